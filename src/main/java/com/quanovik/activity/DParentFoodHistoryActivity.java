/*
 * Lists the food history of the session's student. onCreate loads the session and sets up the
 * toolbar and list. When online, it starts a loader and posts studentid and branchid to the food
 * history endpoint. onResponse moves onto the main thread through handler, stops the loader and,
 * when the parsed list has entries, attaches a new adapter through initRecycler. Up returns to the
 * current food screen and finishes this one.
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
import com.quanovik.adapter.DParentFoodHistoryAdapter;
import com.quanovik.model.DParentFoodHistory;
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

public class DParentFoodHistoryActivity extends AppCompatActivity implements ResponseListener, DParentFoodHistoryAdapter.OnItemClickListener {

    /**
     * Bound to the main thread by being created in onCreate, so the runnable posted from
     * onResponse may touch views.
     */
    Handler handler;
    Toolbar toolbar;
    ConnectionDetector detector;
    RecyclerView pFoodHistoryInfoRecycler;
    LinearLayoutManager linearLayoutManager;

    SessionManager sessionManager;
    /**
     * Read once in onCreate; requestFoodHistoryJson takes the student and branch ids from it.
     */
    IntelliSession intelliSession;

    /**
     * Endpoint that getFoodHistoryInfoData posts the request body to.
     */
    String pFoodHistoryInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentFoodHistory";
    /**
     * Replaced wholesale by each successful parse in onResponse.
     */
    ArrayList<DParentFoodHistory> parentFoodHistoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dparent_food_history);
        sessionManager          = new SessionManager(getApplicationContext());
        intelliSession          = sessionManager.getUserDetails();
        detector                = new ConnectionDetector(DParentFoodHistoryActivity.this);
        handler                 = new Handler();

        initToolBar();
        pFoodHistoryInfoRecycler = findViewById(R.id.pFoodHistoryInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(DParentFoodHistoryActivity.this);
        pFoodHistoryInfoRecycler.setLayoutManager(linearLayoutManager);

        // Offline, only a toast is shown: no loader starts, no request is sent, and the list stays
        // without an adapter.
        if (detector.isConnectedToInternet()) {
            // Raised before the request so that stopLoading in onResponse can dismiss it.
            Utils.startLoading(DParentFoodHistoryActivity.this);
            getFoodHistoryInfoData();
        } else {
            Toast.makeText(DParentFoodHistoryActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works only after setContentView, and the toolbar must be installed as the action bar before
     * getSupportActionBar is configured.
     */
    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if("com.example.brightstart".equalsIgnoreCase("com.example.slateboard")) {
            getSupportActionBar().setTitle("Day Care - Food History");
        }else{
            getSupportActionBar().setTitle("Day Care - Meal History");
        }
    }

    /**
     * Builds a new adapter on every call and sets it on the list, with this activity as the
     * row-click listener.
     */
    public void initRecycler(ArrayList<DParentFoodHistory> parentFoodHistoryList){
        DParentFoodHistoryAdapter dParentFoodHistoryAdapter = new DParentFoodHistoryAdapter(parentFoodHistoryList, DParentFoodHistoryActivity.this);
        dParentFoodHistoryAdapter.setOnItemClickListener(this);
        pFoodHistoryInfoRecycler.setAdapter(dParentFoodHistoryAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Allows the options menu to show, with no items inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // Starts DParentFoodActivity with REORDER_TO_FRONT, bringing the instance that opened
            // this screen forward instead of stacking another, then finishes this one.
            case android.R.id.home:
                Intent intent = new Intent(DParentFoodHistoryActivity.this,DParentFoodActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View view, DParentFoodHistory dParentFoodHistory) {

    }

    /**
     * Returns immediately; the reply is delivered to onResponse, tagged with
     * REQUEST_PFOODHISTORYINFO.
     */
    public void getFoodHistoryInfoData() {
        ServerRequest.postRequest(pFoodHistoryInfoUrl, requestFoodHistoryJson(), DParentFoodHistoryActivity.this, REQUEST_PFOODHISTORYINFO);
    }

    /**
     * Holds studentid and branchid only, with no clothtype key. On any exception the message is
     * printed and null is returned as the body.
     */
    public JSONObject requestFoodHistoryJson() {
        JSONObject checkListAcceptanceObj = new JSONObject();
        try {
            checkListAcceptanceObj.put("studentid", intelliSession.getStudent_id());
            checkListAcceptanceObj.put("branchid", intelliSession.getStudent_branchId());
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
                // Cleared for every reply, before the id check.
                Utils.stopLoading();
                if (rid == REQUEST_PFOODHISTORYINFO) {
                    // Failures show only the server's message in a toast, and any list already
                    // shown stays.
                    if (r.isError()) {
                        Toast.makeText(DParentFoodHistoryActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentFoodHistoryList = ResponseParser.pFoodHistoryInfoResponse(r.getData());
                        // An empty history attaches no adapter and shows no message.
                        if (parentFoodHistoryList.size() > 0 && parentFoodHistoryList != null) {
                            initRecycler(parentFoodHistoryList);
                        }
                    }
                }
            }
        });
    }
}
