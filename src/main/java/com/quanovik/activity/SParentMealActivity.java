/*
 * Fetches the logged-in student's meal information and shows it in a list under today's date, with
 * a button that opens the meal history screen. onCreate reads the saved session first, because
 * both requestFoodJson and the usage-stats call need the student and branch ids from it.
 * getFoodInfoData posts that JSON and passes this activity as the listener. When the reply
 * arrives, onResponse moves onto the main-thread handler to stop the loader, parse the data and
 * bind a new adapter.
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.SParentMealAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.SParentMealModel;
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

public class SParentMealActivity extends AppCompatActivity implements ResponseListener, SParentMealAdapter.OnItemClickListener {

    Toolbar toolbar;
    LinearLayoutManager linearLayoutManager;
    String pFoodInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentMeal";
    CircleImageView historyInfo;
    RecyclerView pFoodInfoRecycler;
    /**
     * Starts empty and is replaced as a whole by each parsed reply, not appended to.
     */
    ArrayList<SParentMealModel> parentFoodList = new ArrayList<>();
    TextView currentDate;
    ConnectionDetector detector;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread in onCreate, so Runnables posted from onResponse can touch views.
     */
    Handler handler;
    IntelliSession intelliSession;
    SessionManager sessionManager;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sparent_meal);

        sessionManager = new SessionManager(getApplicationContext());
        // Must run before getFoodInfoData and the stats call at the end of onCreate, since both
        // read ids from intelliSession.
        intelliSession = sessionManager.getUserDetails();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this, mFirebaseAnalytics, "Meal");

        detector = new ConnectionDetector(this);
        handler = new Handler();

        initToolBar();
        historyInfo = findViewById(R.id.fHistoryInfoMenu);
        pFoodInfoRecycler = findViewById(R.id.pFoodInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(this);
        pFoodInfoRecycler.setLayoutManager(linearLayoutManager);
        currentDate = findViewById(R.id.currentDate);

        // Current date
        String date = "";
        String currentDatePattern = "dd-MMM-yyyy";
        // Locale.US keeps the month abbreviation in English whatever the device language is.
        SimpleDateFormat sdf = new SimpleDateFormat(currentDatePattern, Locale.US);
        date = date + sdf.format(System.currentTimeMillis());

        // Turns a value like 09-Jan-YYYY into 09 Jan YYYY for display.
        date = date.replace("-", " ");
        date = date + "";
        currentDate.setText(date);

        // The loader is started only when a request is actually sent, because the only place that
        // stops it is onResponse. With no connection the screen shows a toast and never retries.
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            getFoodInfoData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();

        }

        historyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SParentMealActivity.this, SParentMealHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Runs whether or not the meal request was sent.
        Utils.collectModuleUsesStats(SParentMealActivity.this, "S", "Meal", intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called with the toolbar, so getSupportActionBar returns it
        // here and the calls do not hit null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set title
        getSupportActionBar().setTitle("Meal");
    }

    public void initRecycler(ArrayList<SParentMealModel> pfoodList) {
        // A fresh adapter is built for each list. Setting this activity as its listener routes
        // item taps to onItemStudentListClick.
        SParentMealAdapter sAdapter = new SParentMealAdapter(pfoodList, this);
        sAdapter.setOnItemClickListener(this);
        pFoodInfoRecycler.setAdapter(sAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // REORDER_TO_FRONT brings an existing HomeActivity in the task forward instead of
            // stacking a new one. finish then removes this screen.
            Intent mIntent = new Intent(this, HomeActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(mIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemStudentListClick(View v, SParentMealModel model) {

    }

    public void getFoodInfoData() {
        ServerRequest.postRequest(pFoodInfoUrl, requestFoodJson(), this, REQUEST_SMEALINFO);
    }

    public JSONObject requestFoodJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("branchid", intelliSession.getStudent_branchId());
            json.put("studentid", intelliSession.getStudent_id());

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
                // The loader is stopped before the request id is checked, so any reply clears it,
                // errors included.
                Utils.stopLoading();
                if (rid == REQUEST_SMEALINFO) {
                    if (r.isError()) {
                        Toast.makeText(SParentMealActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        parentFoodList = ResponseParser.pMealInfoResponse(r.getData());

                        // A null or empty parse leaves the list with no adapter and shows no
                        // message, so the screen simply stays blank.
                        if (parentFoodList != null && parentFoodList.size() > 0)
                            initRecycler(parentFoodList);
                    }
                }
            }
        });
    }
}
