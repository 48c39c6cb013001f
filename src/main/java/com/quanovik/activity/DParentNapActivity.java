/*
 * Fetches the session student's nap entries for the day care module, lists them under a header
 * with today's date, and opens the nap history screen. onCreate reads the student and branch ids
 * from the stored session and builds the views. If a connection is present, it starts a loader and
 * posts the ids as JSON to the nap service. The reply reaches onResponse, which moves onto the
 * main thread through the handler, parses the data and gives a non-empty list to a new adapter.
 * Toolbar up returns to the day care screen.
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
import com.quanovik.adapter.DParentNapAdapter;
import com.quanovik.model.DParentNap;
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
 * The activity is both the network response listener and the adapter's item-click listener, so
 * both kinds of callback are delivered to this instance.
 */
public class DParentNapActivity extends AppCompatActivity implements ResponseListener, DParentNapAdapter.OnItemClickListener {

    Toolbar toolbar;
    RecyclerView pNapInfoRecycler;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    /**
     * Created in onCreate with no Looper argument, so it is bound to the main thread; onResponse
     * relies on that to touch views.
     */
    Handler handler;
    CircleImageView historyInfo;
    LinearLayoutManager linearLayoutManager;
    TextView currentDate;


    /**
     * Service endpoint that receives the branch and student ids as a POST body.
     */
    String pNapInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentNap";
    /**
     * Starts empty and is replaced as a whole by whatever the parser returns, which can be null.
     */
    ArrayList<DParentNap> parentNapList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dparent_nap);

        sessionManager = new SessionManager(getApplicationContext());
        // The session supplies the student id and branch id for both the request body and the
        // usage stats call, so it must be read before either is built.
        intelliSession = sessionManager.getUserDetails();

        detector = new ConnectionDetector(DParentNapActivity.this);
        handler = new Handler();

        initToolBar();

        historyInfo = findViewById(R.id.nHistoryInfoMenu);
        pNapInfoRecycler = findViewById(R.id.pNapInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(DParentNapActivity.this);
        pNapInfoRecycler.setLayoutManager(linearLayoutManager);

        currentDate = findViewById(R.id.currentDate);
        String nowdate = "";
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // Locale.US keeps the month abbreviation in English whatever the device language; the
        // pattern yields a two-digit day, a short month name and a four-digit year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        nowdate = nowdate + dateFormat.format(currentTime);
        // Turns the dashes into spaces, so the header shows day, month and year separated by
        // blanks.
        nowdate = nowdate.replace("-", " ");
        currentDate.setText(nowdate);


        // With no connection, no loader is shown and no request is sent, so the list stays blank;
        // the history button below is still wired either way.
        if (detector.isConnectedToInternet()) {
            // The loader has to start before the request goes out, because onResponse dismisses it
            // as soon as any reply arrives.
            Utils.startLoading(DParentNapActivity.this);
            getNapInfoData();

        } else {
            Toast.makeText(DParentNapActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        historyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DParentNapActivity.this, DParentNapHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Collect Module Uses nap Info
        Utils.collectModuleUsesStats(DParentNapActivity.this, "S", "Nap", intelliSession.getStudent_id(), intelliSession.getStudent_branchId());
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Day Care - Nap");
    }

    public void initRecycler(ArrayList<DParentNap> napList) {

        // A new adapter is built on each call, so calling again replaces the shown rows rather
        // than appending to them.
        DParentNapAdapter napAdapter = new DParentNapAdapter(napList, DParentNapActivity.this);
        napAdapter.setOnItemClickListener(this);
        pNapInfoRecycler.setAdapter(napAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent = new Intent(DParentNapActivity.this, DayCareActivity.class);
            // REORDER_TO_FRONT brings an existing day care screen in the task forward instead of
            // stacking a new copy; finish then drops this screen so back does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View itemView, DParentNap parentNap) {

    }

    public void getNapInfoData() {
        // The request id travels with the call and comes back in onResponse, where it singles out
        // this reply.
        ServerRequest.postRequest(pNapInfoUrl, requestNapJson(), DParentNapActivity.this, REQUEST_PNAPINFO);
    }

    public JSONObject requestNapJson() {
        JSONObject baseObj = new JSONObject();
        try {
            baseObj.put("branchid", intelliSession.getStudent_branchId());
            baseObj.put("studentid", intelliSession.getStudent_id());
            System.out.println(baseObj.toString());

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            // Any JSON error makes the caller receive null in place of a body.
            return null;
        }
        return baseObj;
    }

    @Override
    public void onResponse(final Response r, final int rid) {

        // Posting to the handler keeps parsing and view changes on the main thread, whichever
        // thread delivers the callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs before the id check, so a reply with any id hides the loader.
                Utils.stopLoading();
                if (rid == REQUEST_PNAPINFO) {
                    if (r.isError()) {
                        Toast.makeText(DParentNapActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentNapList = ResponseParser.pNapInfoResponse(r.getData());
                        // A null or empty result leaves the recycler as it was, so nothing is
                        // listed and no message is shown.
                        if (parentNapList != null && parentNapList.size() > 0) {
                            initRecycler(parentNapList);
                        }
                    }
                }
            }
        });
    }
}
