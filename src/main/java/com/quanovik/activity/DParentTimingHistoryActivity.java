/*
 * Fetches the timing history of the session's student and lists it. onCreate sets up the toolbar
 * and recycler. If online, it shows a loader and posts the student and branch ids as JSON to the
 * history service. onResponse moves to the main thread through the handler and either toasts the
 * server's error text or parses the reply. A non-empty result is bound to a new adapter. Toolbar
 * up returns to the timing screen.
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
import com.quanovik.adapter.DParentTimingHistoryAdapter;
import com.quanovik.model.DParentTimingHistory;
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
 * Listens both for the history request's reply and for clicks from the history adapter.
 */
public class DParentTimingHistoryActivity extends AppCompatActivity implements ResponseListener, DParentTimingHistoryAdapter.OnItemClickListener {

    Toolbar toolbar;
    RecyclerView pTimingHistoryInfoRecycler;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    /**
     * Built in onCreate without a Looper, so it posts to the main thread, where onResponse needs
     * to run its view updates.
     */
    Handler handler;
    LinearLayoutManager linearLayoutManager;

    /**
     * Service endpoint for past timing records, called with the student and branch ids in a POST
     * body.
     */
    String pTimingHistoryInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentTimingHistory";
    /**
     * Replaced on every successful reply with the parser's output, which may be null.
     */
    ArrayList<DParentTimingHistory> parentTimingHistoryList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dparent_timing_history);

        sessionManager = new SessionManager(getApplicationContext());
        // Provides the student and branch ids, so it has to be loaded before the request body is
        // built.
        intelliSession = sessionManager.getUserDetails();

        detector = new ConnectionDetector(DParentTimingHistoryActivity.this);
        handler = new Handler();

        initToolBar();

        pTimingHistoryInfoRecycler = findViewById(R.id.pTimingHistoryInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(DParentTimingHistoryActivity.this);
        pTimingHistoryInfoRecycler.setLayoutManager(linearLayoutManager);


        // Offline, the screen only shows a toast; no loader starts and no request is sent.
        if (detector.isConnectedToInternet()) {
            // The loader is shown first because the reply handler is what hides it.
            Utils.startLoading(DParentTimingHistoryActivity.this);
            getTimingHistoryInfoData();

        } else {
            Toast.makeText(DParentTimingHistoryActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Timing History");
    }

    public void initRecycler(ArrayList<DParentTimingHistory> timingHistoryList) {

        // Each call binds a new adapter, so the recycler shows only the list passed in.
        DParentTimingHistoryAdapter timingHistoryAdapter = new DParentTimingHistoryAdapter(timingHistoryList, DParentTimingHistoryActivity.this);
        timingHistoryAdapter.setOnItemClickListener(this);
        pTimingHistoryInfoRecycler.setAdapter(timingHistoryAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(DParentTimingHistoryActivity.this, DParentTimingActivity.class);
            // Moves an existing timing screen to the front instead of creating a new one, then
            // finish removes this history screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View itemView, DParentTimingHistory parentTiming) {

    }

    public void getTimingHistoryInfoData() {
        // The id passed here comes back with the reply and is checked in onResponse.
        ServerRequest.postRequest(pTimingHistoryInfoUrl, requestTimingHistoryJson(), DParentTimingHistoryActivity.this, REQUEST_PTIMINGHISTORYINFO);
    }

    public JSONObject requestTimingHistoryJson() {
        JSONObject baseObj = new JSONObject();
        try {
            baseObj.put("studentid", intelliSession.getStudent_id());
            baseObj.put("branchid", intelliSession.getStudent_branchId());
            System.out.println(baseObj.toString());

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            // A failure while building the JSON yields null instead of a request body.
            return null;
        }
        return baseObj;
    }

    @Override
    public void onResponse(final Response r, final int rid) {

        // Runs the handling on the main thread through the handler, whatever thread calls
        // onResponse.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Called for every reply, even before the id is checked, so the loader never
                // lingers after a response.
                Utils.stopLoading();
                if (rid == REQUEST_PTIMINGHISTORYINFO) {
                    if (r.isError()) {
                        Toast.makeText(DParentTimingHistoryActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentTimingHistoryList = ResponseParser.pTimingHistoryInfoResponse(r.getData());
                        // Null or empty results are ignored without any message, so the list
                        // simply stays empty.
                        if (parentTimingHistoryList != null && parentTimingHistoryList.size() > 0) {
                            initRecycler(parentTimingHistoryList);
                        }
                    }
                }
            }
        });
    }
}
