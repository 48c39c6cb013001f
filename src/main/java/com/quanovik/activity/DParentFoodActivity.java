/*
 * Shows the current food records of the signed-in parent's child, with a button that opens the
 * food history screen. onCreate reads the session, sets up the toolbar, list and a date label for
 * the current day. When online, it shows a loader and posts the session's branch and student ids.
 * onResponse moves onto the main thread through handler, stops the loader, parses the reply and
 * attaches a new adapter through initRecycler. Up returns to the day-care screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.DParentFoodAdapter;
import com.quanovik.model.DParentFood;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class DParentFoodActivity extends AppCompatActivity implements ResponseListener, DParentFoodAdapter.OnItemClickListener {

    /**
     * Created on the main thread in onCreate, so the runnable that onResponse posts updates views
     * on that thread.
     */
    Handler handler;
    Toolbar toolbar;
    TextView currentDate;
    ConnectionDetector detector;
    RecyclerView pFoodInfoRecycler;
    LinearLayoutManager linearLayoutManager;
    CircleImageView historyInfo;

    SessionManager sessionManager;
    /**
     * Read once in onCreate; the request body and the usage stats both take the student and branch
     * ids from it.
     */
    IntelliSession intelliSession;

    /**
     * Endpoint that getFoodInfoData posts to.
     */
    String pFoodInfoUrl       = "https://203.0.113.10/SchoolService/Service1.svc/StudentFood";
    /**
     * Starts empty and is swapped for each parsed reply, not merged with it.
     */
    ArrayList<DParentFood> parentFoodList    = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dparent_food);

        sessionManager = new SessionManager(getApplicationContext());
        // Must be set before getFoodInfoData below, which reads its ids while building the body.
        intelliSession = sessionManager.getUserDetails();
        detector       = new ConnectionDetector(DParentFoodActivity.this);
        handler       = new Handler();
        initToolBar();
        historyInfo = findViewById(R.id.fHistoryInfoMenu);
        pFoodInfoRecycler = findViewById(R.id.pFoodInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(DParentFoodActivity.this);
        pFoodInfoRecycler.setLayoutManager(linearLayoutManager);

        currentDate         = findViewById(R.id.currentDate);
        // Locale.US fixes the month abbreviation to English, and replacing the hyphens of
        // dd-MMM-yyyy turns 09-Jan-yyyy into 09 Jan yyyy.
        String date         =  "" + ("" + new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(System.currentTimeMillis())).replace("-", " ");
        currentDate.setText(date);

        // Offline, only a toast is shown: no loader starts and no request is sent, but the history
        // button is still wired below.
        if (detector.isConnectedToInternet()) {
            // The loader must be up before the request so that onResponse's stopLoading can
            // dismiss it.
            Utils.startLoading(DParentFoodActivity.this);
            getFoodInfoData();
        } else {
            Toast.makeText(DParentFoodActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Opens the food history on top of this screen without finishing it, so Back returns here.
        historyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DParentFoodActivity.this, DParentFoodHistoryActivity.class);
                startActivity(intent);
            }
        });
        // Logged on every creation, whether or not online, under the Food module with the
        // session's student and branch ids.
        Utils.collectModuleUsesStats(DParentFoodActivity.this,"S","Food",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
    }

    /**
     * Depends on setContentView having inflated the toolbar, and on setSupportActionBar running
     * before the action bar is configured.
     */
    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if("com.example.brightstart".equalsIgnoreCase("com.example.slateboard")) {
            getSupportActionBar().setTitle("Day Care - Food");
        }else{
            getSupportActionBar().setTitle("Day Care - Meal");
        }

    }

    /**
     * A fresh adapter is built and set on each call, replacing any previous one, with this
     * activity registered for row clicks.
     */
    public void initRecycler(ArrayList<DParentFood> parentFoodList) {
        DParentFoodAdapter dParentFoodAdapter = new DParentFoodAdapter(parentFoodList, DParentFoodActivity.this);
        dParentFoodAdapter.setOnItemClickListener(this);
        pFoodInfoRecycler.setAdapter(dParentFoodAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Lets the options menu appear, with no items inflated.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // Starts DayCareActivity with REORDER_TO_FRONT so an existing instance is brought
            // forward, then finishes this screen.
            case android.R.id.home:
                Intent intent = new Intent(DParentFoodActivity.this, DayCareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View view, DParentFood dParentFood) {

    }

    /**
     * Non-blocking; the result arrives through onResponse, tagged with REQUEST_PFOODINFO.
     */
    public void getFoodInfoData() {
        ServerRequest.postRequest(pFoodInfoUrl, requestFoodJson(), DParentFoodActivity.this, REQUEST_PFOODINFO);
    }

    /**
     * Unlike the diaper requests, the body holds only branchid and studentid. If building it
     * throws, the message is printed and null is returned.
     */
    public JSONObject requestFoodJson() {
        JSONObject checkListAcceptanceObj = new JSONObject();
        try {
            checkListAcceptanceObj.put("branchid", intelliSession.getStudent_branchId());
            checkListAcceptanceObj.put("studentid", intelliSession.getStudent_id());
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
                // Dismissed for every reply before the id is checked.
                Utils.stopLoading();
                if (rid == REQUEST_PFOODINFO) {
                    // Errors show the server's message as a toast and leave the list unchanged.
                    if (r.isError()) {
                        Toast.makeText(DParentFoodActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentFoodList = ResponseParser.pFoodInfoResponse(r.getData());
                        // No adapter is attached when the parsed list is empty, so the screen
                        // shows a blank list with no message.
                        if (parentFoodList.size() > 0 && parentFoodList != null) {
                            initRecycler(parentFoodList);
                        }
                    }
                }
            }
        });
    }
}
