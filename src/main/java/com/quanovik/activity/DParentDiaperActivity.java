/*
 * Shows the signed-in parent's child's current diaper records in a list, with a button that opens
 * the diaper history screen. onCreate reads the session, sets up the toolbar, list and date label.
 * When online, it shows a loader and posts a JSON body built from the session's branch and student
 * ids. The reply arrives through onResponse, which moves onto the main thread through handler,
 * stops the loader, parses the data and attaches a fresh adapter through initRecycler. The Up
 * arrow returns to the day-care screen and closes this one.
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
import com.quanovik.adapter.DParentDiaperAdapter;
import com.quanovik.model.DParentDiaper;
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

public class DParentDiaperActivity extends AppCompatActivity implements ResponseListener, DParentDiaperAdapter.OnItemClickListener {

    /**
     * Created in onCreate on the main thread, so runnables that onResponse posts run on that
     * thread, whichever thread delivers the reply.
     */
    Handler handler;
    Toolbar toolbar;
    TextView currentDate;
    ConnectionDetector detector;
    RecyclerView pDiaperInfoRecycler;
    LinearLayoutManager linearLayoutManager;
    CircleImageView historyInfo;

    SessionManager sessionManager;
    /**
     * Loaded once in onCreate; the request body and the usage stats read the student and branch
     * ids from it, so it must be set before getDiaperInfoData runs.
     */
    IntelliSession intelliSession;

    /**
     * Endpoint that getDiaperInfoData posts the request body to.
     */
    String pDiaperInfoUrl       = "https://203.0.113.10/SchoolService/Service1.svc/StudentCloth";
    /**
     * Starts empty and is replaced, not appended to, by each parsed reply in onResponse.
     */
    ArrayList<DParentDiaper> parentDiaperList    = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dparent_diaper);

        sessionManager = new SessionManager(getApplicationContext());
        // Must come before the network call further down, because requestDiaperJson reads its ids
        // from this object.
        intelliSession = sessionManager.getUserDetails();
        detector       = new ConnectionDetector(DParentDiaperActivity.this);
        handler       = new Handler();
        initToolBar();
        historyInfo = findViewById(R.id.dHistoryInfoMenu);
        pDiaperInfoRecycler = findViewById(R.id.pDiaperInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(DParentDiaperActivity.this);
        pDiaperInfoRecycler.setLayoutManager(linearLayoutManager);

        currentDate         = findViewById(R.id.currentDate);
        // Locale.US keeps the month abbreviation in English whatever the device language, and the
        // hyphens of dd-MMM-yyyy become spaces, so 09-Jan-yyyy shows as 09 Jan yyyy.
        String date         =  "" + ("" + new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(System.currentTimeMillis())).replace("-", " ");
        currentDate.setText(date);


        // Offline, only a toast appears: no loader starts, no request is sent and the list never
        // gets an adapter, while the history button below is still wired.
        if (detector.isConnectedToInternet()) {
            // The loader is shown before posting so that stopLoading in onResponse has something
            // to dismiss.
            Utils.startLoading(DParentDiaperActivity.this);
            getDiaperInfoData();
        } else {
            Toast.makeText(DParentDiaperActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Opens the history screen on top of this one without finishing it, so Back from there
        // lands here.
        historyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DParentDiaperActivity.this, DParentDiaperHistoryActivity.class);
                startActivity(intent);
            }
        });
        // Recorded on every creation, online or not, tagged with the Diaper module and the
        // session's student and branch ids.
        Utils.collectModuleUsesStats(DParentDiaperActivity.this,"S","Diaper",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
    }



    /**
     * Must run after setContentView because it looks the toolbar up in the inflated layout;
     * setSupportActionBar has to come first or getSupportActionBar has no bar to return.
     */
    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Day Care - Diaper");
    }

    /**
     * Builds a new adapter on each call, replacing any adapter already on the list, and registers
     * this activity for row clicks.
     */
    public void initRecycler(ArrayList<DParentDiaper> parentDiaperList) {
        DParentDiaperAdapter dParentDiaperAdapter = new DParentDiaperAdapter(parentDiaperList, DParentDiaperActivity.this);
        dParentDiaperAdapter.setOnItemClickListener(this);
        pDiaperInfoRecycler.setAdapter(dParentDiaperAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown, though no items are inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id) {
            // Starts DayCareActivity with REORDER_TO_FRONT, which brings an existing instance
            // forward instead of stacking a new one, then finishes this screen.
            case android.R.id.home:
                Intent intent = new Intent(DParentDiaperActivity.this,DayCareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View view, DParentDiaper dParentDiaper) {

    }


    /**
     * Returns at once; the result comes later through onResponse, tagged with REQUEST_PDIAPERINFO.
     */
    public void getDiaperInfoData() {
        ServerRequest.postRequest(pDiaperInfoUrl, requestDiaperJson(), DParentDiaperActivity.this, REQUEST_PDIAPERINFO);
    }

    /**
     * The body carries branchid, studentid and a fixed clothtype of "1", the same three keys the
     * history screen sends. If building it throws, the message is printed and null is returned as
     * the body.
     */
    public JSONObject requestDiaperJson() {
        JSONObject checkListAcceptanceObj = new JSONObject();
        try {
            checkListAcceptanceObj.put("branchid", intelliSession.getStudent_branchId());
            checkListAcceptanceObj.put("studentid", intelliSession.getStudent_id());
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
                // The loader is dismissed for every reply before the id is checked, so a reply
                // with another id clears it too.
                Utils.stopLoading();
                if (rid == REQUEST_PDIAPERINFO) {
                    // On error only a toast with the server's message appears, and the list keeps
                    // whatever adapter it had.
                    if (r.isError()) {
                        Toast.makeText(DParentDiaperActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentDiaperList = ResponseParser.pDiaperInfoResponse(r.getData());
                        // An empty parse result attaches no adapter and shows no message, leaving
                        // the list blank.
                        if (parentDiaperList.size() > 0 && parentDiaperList != null) {
                            initRecycler(parentDiaperList);
                        }
                    }
                }
            }
        });
    }
}
