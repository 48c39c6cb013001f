/*
 * Fetches the full nap history of the session's student and shows it as a list. onCreate sets up
 * the toolbar and recycler. If a connection is present, it starts a loader and posts the student
 * and branch ids as JSON to the history service. onResponse switches to the main thread through
 * the handler. It either shows the server's error text in a toast or parses the reply, and only a
 * non-empty list gets an adapter. Toolbar up goes back to the nap screen.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.DParentNapHistoryAdapter;
import com.quanovik.model.DParentNapHistory;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registered as both the response listener for the history request and the click listener of its
 * adapter.
 */
public class DParentNapHistoryActivity extends AppCompatActivity implements ResponseListener, DParentNapHistoryAdapter.OnItemClickListener {


    Toolbar toolbar;
    RecyclerView pNapHistoryInfoRecycler;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    /**
     * Bound to the main thread because it is built in onCreate; used to bring network replies onto
     * that thread.
     */
    Handler handler;
    LinearLayoutManager linearLayoutManager;

    /**
     * Service endpoint for past nap records, called with a POST body holding the student and
     * branch ids.
     */
    String pNapHistoryInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentNapHistory";
    /**
     * Replaced by the parser's result on each successful reply; that result may be null.
     */
    ArrayList<DParentNapHistory> parentNapHistoryList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dparent_nap_history);

        sessionManager = new SessionManager(getApplicationContext());
        // Student and branch ids come from this session object; it must be loaded before
        // requestNapHistoryJson runs.
        intelliSession = sessionManager.getUserDetails();

        detector = new ConnectionDetector(DParentNapHistoryActivity.this);
        handler = new Handler();

        initToolBar();

        pNapHistoryInfoRecycler = findViewById(R.id.pNapHistoryInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(DParentNapHistoryActivity.this);
        pNapHistoryInfoRecycler.setLayoutManager(linearLayoutManager);


        // Offline, the user only gets a toast, no loader starts and the list remains empty.
        if (detector.isConnectedToInternet()) {
            // Started before the request because the response callback is what stops it.
            Utils.startLoading(DParentNapHistoryActivity.this);
            getNapHistoryInfoData();

        } else {
            Toast.makeText(DParentNapHistoryActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Nap History");
    }

    public void initRecycler(ArrayList<DParentNapHistory> napHistoryList) {

        // Each call creates a new adapter over the given list, replacing whatever the recycler
        // showed.
        DParentNapHistoryAdapter napHistoryAdapter = new DParentNapHistoryAdapter(napHistoryList, DParentNapHistoryActivity.this);
        napHistoryAdapter.setOnItemClickListener(this);
        pNapHistoryInfoRecycler.setAdapter(napHistoryAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(DParentNapHistoryActivity.this, DParentNapActivity.class);
            // Brings an existing nap screen forward rather than creating another, and finish
            // removes the history screen from the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View itemView, DParentNapHistory parentNap) {

    }

    public void getNapHistoryInfoData() {
        // The request id given here is matched in onResponse to recognise this reply.
        ServerRequest.postRequest(pNapHistoryInfoUrl, requestNapHistoryJson(), DParentNapHistoryActivity.this, REQUEST_PNAPHISTORYINFO);
    }

    public JSONObject requestNapHistoryJson() {
        JSONObject baseObj = new JSONObject();
        try {
            baseObj.put("studentid", intelliSession.getStudent_id());
            baseObj.put("branchid", intelliSession.getStudent_branchId());
            System.out.println(baseObj.toString());

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            // If building the JSON throws, null is returned in place of a body.
            return null;
        }
        return baseObj;
    }

    @Override
    public void onResponse(final Response r, final int rid) {

        // Work is posted to the main-thread handler, since the callback's thread is not assumed to
        // be the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dismissed for every reply before the id is checked, even for a different id.
                Utils.stopLoading();
                if (rid == REQUEST_PNAPHISTORYINFO) {
                    if (r.isError()) {
                        Toast.makeText(DParentNapHistoryActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentNapHistoryList = ResponseParser.pNapHistoryInfoResponse(r.getData());
                        // Empty or null results are silently ignored, so the screen keeps no rows
                        // and shows no notice.
                        if (parentNapHistoryList != null && parentNapHistoryList.size() > 0) {
                            initRecycler(parentNapHistoryList);
                        }
                    }
                }
            }
        });
    }
}
