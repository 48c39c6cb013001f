/*
 * Fetches the logged-in student's past meal records and shows them in a list. onCreate loads the
 * session first, because requestFoodHistoryJson reads the student and branch ids from it.
 * getFoodHistoryInfoData posts that JSON with this activity as the listener. onResponse hops onto
 * the main-thread handler to stop the loader, parse the reply and bind a new adapter. Up
 * navigation returns to SParentMealActivity rather than simply popping back.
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
import com.quanovik.adapter.SParentMealHistoryAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.SParentMealHistoryModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SParentMealHistoryActivity extends AppCompatActivity implements ResponseListener, SParentMealHistoryAdapter.OnItemClickListener {

    String pFoodHistoryInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentMealHistory";

    Toolbar toolbar;
    LinearLayoutManager linearLayoutManager;
    RecyclerView pFoodHistoryInfoRecycler;

    /**
     * Starts empty and is overwritten as a whole by each parsed reply.
     */
    ArrayList<SParentMealHistoryModel> parentFoodHistoryList = new ArrayList<>();
    ConnectionDetector detector;
    Handler handler;
    IntelliSession intelliSession;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sparent_meal_history);

        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(this);
        // Created on the main thread, so the Runnables posted from onResponse run where views may
        // be changed.
        handler = new Handler();

        initToolBar();

        pFoodHistoryInfoRecycler = findViewById(R.id.pFoodHistoryInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(this);
        pFoodHistoryInfoRecycler.setLayoutManager(linearLayoutManager);

        // The loader is started only when the request goes out, since onResponse is what stops it.
        // Offline, the screen shows a toast and does not retry.
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            getFoodHistoryInfoData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to dereference because setSupportActionBar was called with the toolbar just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set title
        getSupportActionBar().setTitle("Meal History");
    }

    public void initRecycler(ArrayList<SParentMealHistoryModel> pfoodHistoryList) {
        // Each reply gets a new adapter. This activity receives its item taps through
        // onItemStudentListClick.
        SParentMealHistoryAdapter sAdapter = new SParentMealHistoryAdapter(pfoodHistoryList, this);
        sAdapter.setOnItemClickListener(this);
        pFoodHistoryInfoRecycler.setAdapter(sAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // If the meal screen is still in the task, REORDER_TO_FRONT brings that instance
            // forward, so its onCreate and meal request do not run again. finish drops this
            // history screen.
            Intent mIntent = new Intent(this, SParentMealActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View v, SParentMealHistoryModel model) {

    }

    public void getFoodHistoryInfoData() {
        ServerRequest.postRequest(pFoodHistoryInfoUrl, requestFoodHistoryJson(), this, REQUEST_SMEALINFOHISTORY);
    }

    public JSONObject requestFoodHistoryJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("studentid", intelliSession.getStudent_id());
            json.put("branchid", intelliSession.getStudent_branchId());

            System.out.println(json.toString());
            return json;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(final Response r, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs before the request id check, so every reply clears the loader, whatever its
                // id or outcome.
                Utils.stopLoading();
                if (rid == REQUEST_SMEALINFOHISTORY) {
                    if (r.isError()) {
                        Toast.makeText(SParentMealHistoryActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentFoodHistoryList = ResponseParser.pMealHistoryInfoResponse(r.getData());

                        // When the parse gives null or no rows, no adapter is set and the list
                        // stays empty without any message.
                        if (parentFoodHistoryList != null && parentFoodHistoryList.size() > 0)
                            initRecycler(parentFoodHistoryList);
                    }
                }
            }
        });
    }
}
