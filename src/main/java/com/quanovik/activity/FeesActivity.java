/*
 * Shows a student's fee months in a list and opens the detail screen for the month the user taps.
 * onCreate reads the logged-in student from SessionManager, fills the header and sets up
 * pull-to-refresh. When the device is online it also posts a JSON request built from that session.
 * onResponse runs on the main thread through the Handler: it clears both loading indicators,
 * parses the reply into FeeModel rows and installs a new FeesAdapter. Back and Up both return to
 * HomeActivity instead of simply closing this screen.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.FeesAdapter;
import com.quanovik.model.FeeModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

public class FeesActivity extends AppCompatActivity implements ResponseListener, FeesAdapter.OnItemClickListener
{

    Toolbar toolbar;
    RecyclerView feesRecycler;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView nameTextView , classSectionTextView , enrollmentTextView;
    CircleImageView studentImageView;
    ImageView inImageView;
    ConnectionDetector detector;
    Handler handler;
    String feeMonthListUrl = "https://203.0.113.10/SchoolService/Service1.svc/GETSTUDENTFEESDETAIL";
    /**
     * Each successful parse in onResponse replaces this list with a new one, and that list object
     * is handed to the adapter.
     */
    ArrayList <FeeModel> feeMonthList = new ArrayList<>();
    IntelliSession intelliSession;
    SessionManager sessionManager;
    LinearLayoutManager linearLayoutManager;
    FeesAdapter adapter;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee);

        // The header, every request body and the usage stats read from this intelliSession object,
        // so it must be loaded before configHeader, getFeesData and the stats call below.
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        // This Handler is created in onCreate, so it is tied to the main thread. onResponse posts
        // its work here so that view updates run on that thread, whatever thread delivers the
        // reply.
        handler = new Handler();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(FeesActivity.this, mFirebaseAnalytics, "Fees");

        detector = new ConnectionDetector(this);
        initToolBar();

        feesRecycler = findViewById(R.id.fees_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        feesRecycler.setLayoutManager(linearLayoutManager);

        studentImageView = findViewById(R.id.sImageView);
        inImageView = findViewById(R.id.inImageView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        nameTextView = findViewById(R.id.nameTextView);
        classSectionTextView = findViewById(R.id.classSectionTextView);
        enrollmentTextView = findViewById(R.id.enrollmentTextView);

        configHeader();
        // This only registers the pull-to-refresh listener; the first load is started by the
        // connectivity check below.
        refreshRecycler();

        if (detector.isConnectedToInternet())
        {
            // The loading indicator started here is stopped in onResponse. When the device is
            // offline it is never started.
            Utils.startLoading(FeesActivity.this);
            getFeesData();
        }
        else
        {
            Toast.makeText(FeesActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Usage is recorded whether or not the fee request was sent.
        Utils.collectModuleUsesStats(FeesActivity.this, "S", "Fees", intelliSession.getStudent_id(), intelliSession.getStudent_branchId());

    }

    private void configHeader()
    {
        Picasso.with(this)
                .load(intelliSession.getStudent_image())
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(studentImageView);

        nameTextView.setText(intelliSession.getStudent_name());
        // A null or empty enrollment number hides the row completely instead of showing "Enroll No
        // - " with no value.
        if(intelliSession.getEnrollmentNo()==null || intelliSession.getEnrollmentNo().equalsIgnoreCase(""))
        {
            enrollmentTextView.setVisibility(View.GONE);
        }
        else
        {
            enrollmentTextView.setText("Enroll No - " + intelliSession.getEnrollmentNo());
        }

        // Example: class "5", section "A" and dcName "Main" produce "5 (A), Main".
        classSectionTextView.setText(intelliSession.getStudent_class() + " (" + intelliSession.getStudent_section() + "), " + intelliSession.getDcName());
    }

    public void initToolBar()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fees");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent intent = new Intent(this, HomeActivity.class);
                // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a
                // new one, and finish() then removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // The hardware back button behaves exactly like the toolbar Up button.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    public void refreshRecycler()
    {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh shows only the swipe spinner, and onResponse clears it. When offline
                // no reply will come, so the spinner has to be cleared here.
                if (detector.isConnectedToInternet())
                {
                    getFeesData();
                }
                else
                {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(FeesActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }


            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);



    }

    public void getFeesData()
    {
        // The request id is sent along with the request so that onResponse can tell which request
        // a reply belongs to.
        ServerRequest.postRequest(feeMonthListUrl, getFeeJson(), this, REQUEST_FEESINFO);
    }

    public void initRecycler(ArrayList<FeeModel> feeMonthList)
    {
        // A new adapter is built on every successful load and replaces the previous one.
        adapter = new FeesAdapter(feeMonthList, this);
        adapter.setOnItemClickListener(this);
        feesRecycler.setAdapter(adapter);
    }

    public JSONObject getFeeJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            // The server reads the year, branch, class and student id under these exact keys.
            jsonObject.put("AYear", intelliSession.getStudent_year());
            jsonObject.put("branchid", intelliSession.getStudent_branchId());
            jsonObject.put("ClassId", intelliSession.getStudent_classId());
            jsonObject.put("StudentId", intelliSession.getStudent_id());

            System.out.println(jsonObject.toString());
        }
        catch (Exception e)
        {
            System.out.println(""+e.getMessage());

            return null;
        }
        return jsonObject;
    }

    @Override
    public void onResponse(final Response response , final int requestId)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Both indicators are cleared before the request id is checked, so an error reply
                // also stops them.
                Utils.stopLoading();
                swipeRefreshLayout.setRefreshing(false);

                if (requestId == REQUEST_FEESINFO)
                {
                    if (response.isError())
                    {
                        Toast.makeText(FeesActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        feeMonthList = ResponseParser.feeMonthListInfoResponse(response.getData());

                        // A null or empty result leaves the adapter and rows from the previous
                        // load on screen.
                        if (feeMonthList != null && feeMonthList.size() > 0)
                        {
                            initRecycler(feeMonthList);
                        }

                    }
                }

            }
        });

    }

    @Override
    public void onItemClick(View view, FeeModel obj)
    {
        Intent intent = new Intent(FeesActivity.this, FeesDetailActivity.class);
        // The month label and payment status are passed as they are. FeesDetailActivity cuts the
        // month at " - " and uses the status to pick the paid or pending stamp.
        intent.putExtra("month" , obj.getMonth());
        intent.putExtra("status" , obj.getPaymentStatus());
        startActivity(intent);
    }
}
