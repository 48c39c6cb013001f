/*
 * Fetches the session student's timing entries for the day care module, shows them under today's
 * date, and links to the timing history screen. onCreate loads the student and branch ids from the
 * session, prepares the toolbar, recycler and date header, and posts the ids as JSON to the timing
 * service when online. The reply is handled in onResponse on the main thread through the handler.
 * A parsed non-empty list is bound to a new adapter. Both toolbar up and the back key lead to the
 * day care screen.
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
import com.quanovik.adapter.DParentTimingAdapter;
import com.quanovik.model.DParentTiming;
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
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/**
 * The activity itself receives network replies and adapter item clicks through the two interfaces
 * it implements.
 */
public class DParentTimingActivity extends AppCompatActivity implements ResponseListener, DParentTimingAdapter.OnItemClickListener {

    Toolbar toolbar;
    RecyclerView pTimeInfoRecycler;
    TextView currentDate;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    /**
     * Made on the main thread in onCreate, so runnables posted to it run where views may be
     * changed.
     */
    Handler handler;
    LinearLayoutManager linearLayoutManager;
    CircleImageView historyInfo;


    /**
     * Service endpoint for timing data, posted the branch and student ids.
     */
    String timingInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentTiming";
    /**
     * Holds the latest parsed reply and is overwritten on each success, possibly with null.
     */
    ArrayList<DParentTiming> parentTimingList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dparent_timing);

        sessionManager = new SessionManager(getApplicationContext());
        // The session's student and branch ids feed the request body and the usage stats call, so
        // this read must come first.
        intelliSession = sessionManager.getUserDetails();

        detector = new ConnectionDetector(DParentTimingActivity.this);
        handler = new Handler();
        initToolBar();

        historyInfo = findViewById(R.id.tHistoryInfoMenu);

        pTimeInfoRecycler = findViewById(R.id.pTimeInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(DParentTimingActivity.this);
        pTimeInfoRecycler.setLayoutManager(linearLayoutManager);

        currentDate = findViewById(R.id.currentDate);
        String nowdate = "";
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // The US locale fixes the month abbreviation to English; the pattern gives two-digit day,
        // short month and four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        nowdate = nowdate + dateFormat.format(currentTime);
        // The dashes are swapped for spaces before the header is set.
        nowdate = nowdate.replace("-", " ");
        currentDate.setText(nowdate);


        // No request and no loader without a connection; only a toast is shown, while the history
        // button still works.
        if (detector.isConnectedToInternet()) {
            // Must precede the request, since onResponse dismisses the loader on arrival of any
            // reply.
            Utils.startLoading(DParentTimingActivity.this);
            getStudentTimingInfoData();

        } else {
            Toast.makeText(DParentTimingActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        historyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DParentTimingActivity.this, DParentTimingHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Collect Module Uses timing Info
        Utils.collectModuleUsesStats(DParentTimingActivity.this, "S", "Timing", intelliSession.getStudent_id(), intelliSession.getStudent_branchId());
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Only works after setSupportActionBar, which made the toolbar the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Day Care - Timing");
    }

    public void initRecycler(ArrayList<DParentTiming> timingList) {

        // A new adapter per call means later calls replace the displayed list rather than add to
        // it.
        DParentTimingAdapter timingAdapter = new DParentTimingAdapter(timingList, DParentTimingActivity.this);
        timingAdapter.setOnItemClickListener(this);
        pTimeInfoRecycler.setAdapter(timingAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(DParentTimingActivity.this, DayCareActivity.class);
            // Reuses an existing day care screen in the task by moving it forward, and finish
            // takes this screen off the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back repeats the toolbar up behaviour, so the back key always lands on the day care
        // screen instead of simply popping to the previous activity.
        Intent intent = new Intent(DParentTimingActivity.this, DayCareActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemStudentListClick(View itemView, DParentTiming parentTiming) {

    }

    public void getStudentTimingInfoData() {
        // Passes the request id that onResponse later compares to pick out this reply.
        ServerRequest.postRequest(timingInfoUrl, requestStudentTimingJson(), DParentTimingActivity.this, REQUEST_PTIMINGINFO);
    }

    public JSONObject requestStudentTimingJson() {
        JSONObject baseObj = new JSONObject();
        try {
            baseObj.put("branchid", intelliSession.getStudent_branchId());
            baseObj.put("studentid", intelliSession.getStudent_id());
            System.out.println(baseObj.toString());

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            // On a JSON failure the method returns null rather than a body.
            return null;
        }
        return baseObj;
    }

    @Override
    public void onResponse(final Response r, final int rid) {

        // The handler moves the reply's handling onto the main thread before any view is touched.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stopped before the id comparison, so any incoming reply hides the loader.
                Utils.stopLoading();
                if (rid == REQUEST_PTIMINGINFO) {
                    if (r.isError()) {
                        Toast.makeText(DParentTimingActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentTimingList = ResponseParser.pTimingInfoResponse(r.getData());
                        // A null or empty list is skipped, leaving the recycler with no adapter
                        // and the user with no message.
                        if (parentTimingList != null && parentTimingList.size() > 0) {
                            initRecycler(parentTimingList);
                        }
                    }
                }
            }
        });
    }
}
