/*
 * Lists the diaper history of the session's student. onCreate loads the session and sets up the
 * toolbar and list. When online, it starts a loader and posts studentid, branchid and clothtype to
 * the history endpoint. onResponse moves onto the main thread through handler, stops the loader
 * and, when the parsed list has entries, attaches a new adapter through initRecycler. Up returns
 * to the current-diaper screen and finishes this one.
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
import com.quanovik.adapter.DParentDiaperHistoryAdapter;
import com.quanovik.model.DParentDiaperHistory;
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

public class DParentDiaperHistoryActivity extends AppCompatActivity implements ResponseListener, DParentDiaperHistoryAdapter.OnItemClickListener {

    /**
     * Bound to the main thread when created in onCreate, so the runnable posted by onResponse can
     * touch views and show toasts.
     */
    Handler handler;
    Toolbar toolbar;
    ConnectionDetector detector;
    RecyclerView pDiaperHistoryInfoRecycler;
    LinearLayoutManager linearLayoutManager;

    SessionManager sessionManager;
    /**
     * Read once in onCreate; requestDiaperHistoryJson takes the student and branch ids from it, so
     * it must be loaded before the request is sent.
     */
    IntelliSession intelliSession;

    /**
     * Endpoint that getDiaperHistoryInfoData posts to.
     */
    String pDiaperHistoryInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentClothHistory";
    /**
     * Replaced wholesale by each successful parse in onResponse.
     */
    ArrayList<DParentDiaperHistory> parentDiaperHistoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dparent_diaper_history);
        sessionManager          = new SessionManager(getApplicationContext());
        intelliSession          = sessionManager.getUserDetails();
        detector                = new ConnectionDetector(DParentDiaperHistoryActivity.this);
        handler                 = new Handler();

        initToolBar();
        pDiaperHistoryInfoRecycler = findViewById(R.id.pDiaperHistoryInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(DParentDiaperHistoryActivity.this);
        pDiaperHistoryInfoRecycler.setLayoutManager(linearLayoutManager);

        // Offline, only a toast is shown: no loader, no request, and the list stays empty.
        if (detector.isConnectedToInternet()) {
            // Started before the request so that stopLoading in onResponse can dismiss it.
            Utils.startLoading(DParentDiaperHistoryActivity.this);
            getDiaperHistoryInfoData();
        } else {
            Toast.makeText(DParentDiaperHistoryActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Needs the inflated layout from setContentView; the toolbar must be installed before
     * getSupportActionBar is used to set the Up arrow and title.
     */
    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Diaper History");
    }

    /**
     * Each call builds a new adapter and swaps it onto the list, registering this activity for row
     * clicks.
     */
    public void initRecycler(ArrayList<DParentDiaperHistory> parentDiaperHistoryList){
        DParentDiaperHistoryAdapter dParentDiaperHistoryAdapter = new DParentDiaperHistoryAdapter(parentDiaperHistoryList, DParentDiaperHistoryActivity.this);
        dParentDiaperHistoryAdapter.setOnItemClickListener(this);
        pDiaperHistoryInfoRecycler.setAdapter(dParentDiaperHistoryAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Allows the options menu to appear, with no items inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // Starts DParentDiaperActivity with REORDER_TO_FRONT, so an instance already in the
            // task is brought forward instead of a second one being stacked, then finishes this
            // screen.
            case android.R.id.home:
                Intent intent = new Intent(DParentDiaperHistoryActivity.this,DParentDiaperActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View view, DParentDiaperHistory dParentDiaperHistory) {

    }

    /**
     * Asynchronous; the reply comes back through onResponse, tagged with
     * REQUEST_PDIAPERHISTORYINFO.
     */
    public void getDiaperHistoryInfoData() {
        ServerRequest.postRequest(pDiaperHistoryInfoUrl, requestDiaperHistoryJson(), DParentDiaperHistoryActivity.this, REQUEST_PDIAPERHISTORYINFO);
    }

    /**
     * Sends studentid, branchid and a fixed clothtype of "1", matching the current-diaper request.
     * If building the body throws, the message is printed and null is returned instead.
     */
    public JSONObject requestDiaperHistoryJson() {
        JSONObject checkListAcceptanceObj = new JSONObject();
        try {
            checkListAcceptanceObj.put("studentid", intelliSession.getStudent_id());
            checkListAcceptanceObj.put("branchid", intelliSession.getStudent_branchId());
            checkListAcceptanceObj.put("clothtype", "1");
            System.out.println(checkListAcceptanceObj.toString());
            return checkListAcceptanceObj;
        } catch (Exception ex) {
            System.out.println("" + ex.getMessage());
        }
        return null;
    }

    @Override
    public void onResponse(final Response r, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs for every reply, before the id check, so the loader never stays up after a
                // response.
                Utils.stopLoading();
                if (rid == REQUEST_PDIAPERHISTORYINFO) {
                    // Errors surface only as a toast of the server's message, and any list already
                    // shown stays as it was.
                    if (r.isError()) {
                        Toast.makeText(DParentDiaperHistoryActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentDiaperHistoryList = ResponseParser.pDiaperHistoryInfoResponse(r.getData());
                        // An empty history attaches no adapter and shows no message.
                        if (parentDiaperHistoryList.size() > 0 && parentDiaperHistoryList != null) {
                            initRecycler(parentDiaperHistoryList);
                        }
                    }
                }
            }
        });
    }
}
