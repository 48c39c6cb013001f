/*
 * Shows a teacher's classes for attendance taking and opens a student list when a class is tapped.
 * onCreate reads the teacher's details from the session into fields, and the class-list request is
 * built from those fields. The request is posted asynchronously and its answer comes back through
 * onResponse. onResponse parses the data and installs a fresh adapter. Pull-to-refresh sends the
 * same request again, and the toolbar's up arrow and the profile image leave this screen for other
 * activities.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.AttClassListAdapter;
import com.quanovik.model.AttClassList;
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
import java.util.HashMap;

import org.json.JSONObject;

public class AttClassListActivity extends AppCompatActivity implements ResponseListener, AttClassListAdapter.OnItemClickListener {

    Toolbar toolbar;
    ArrayList<AttClassList> attClassLists = new ArrayList<AttClassList>();
    SessionManager sessionManager;

    IntelliSession intelliSession;
    Handler handler;
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, t_BranchId;
    String userType;

    String title;

    ConnectionDetector detector;
    String attClassListUrl = "https://203.0.113.10/SchoolService/Service1.svc/ClassList";

    RecyclerView attRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayoutManager linearLayoutManager;

    private FirebaseAnalytics mFirebaseAnalytics;

    CircleImageView teacherImage;
    String t_imageUrl;

    /**
     * The order matters: getTeacherData must run before the user-type check and before any
     * request, because it fills userType, teacherId and t_BranchId. sImageListener must run after
     * teacherImage is found, or it would attach to a null view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_class_list);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this,mFirebaseAnalytics,"Teacher_Attendance");
        handler = new Handler();

        detector = new ConnectionDetector(this);

        attRecyclerView = findViewById(R.id.attclasslist_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        attRecyclerView.setLayoutManager(linearLayoutManager);
        teacherImage = findViewById(R.id.sImageView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        initToolBar();
        getTeacherData();
        sImageListener();

        // The profile image and the loading indicator are handled only when a connection exists
        // and the user type is "T" in any letter case. Otherwise nothing is loaded on open, but
        // pull-to-refresh is still wired below.
        if(detector.isConnectedToInternet()) {
            if (userType != null && userType.equalsIgnoreCase("T")) {

                Picasso.with(this).load(t_imageUrl).resize(200,200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(teacherImage);

                Utils.startLoading(this);
                getAttClassListData();
            }
        }else{
            Toast.makeText(this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }
        refreshRecycler();

        if (userType != null && userType.equalsIgnoreCase("T")) {
            Utils.collectModuleUsesStats(this, "T", "Attendance", teacherId, t_BranchId);
        }

    }

    public void refreshRecycler() {

        // A refresh does not call Utils.startLoading. The swipe layout shows its own spinner, and
        // onResponse clears it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(detector.isConnectedToInternet()) {
                    getAttClassListData();
                }else{
                    Toast.makeText(AttClassListActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);


    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attendance");

    }

    /**
     * A key missing from the teacher-info map leaves its field null. userType is null-checked
     * before use, but the id fields are put into the request as they are.
     */
    public void getTeacherData(){
        HashMap<String, String> t = sessionManager.getTeacherInfo();

        teacherId = t.get("teacher_id");
        teacherName = t.get("teacher_name");
        teacherSchoolId = t.get("schoolid");
        teacherSchoolName = t.get("schoolname");
        userType = t.get("user_type");
        t_imageUrl = t.get("teacherImage");
        t_BranchId = t.get("teacher_bId");
    }

    public void sImageListener(){
        teacherImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start new activity
                Intent i = new Intent(AttClassListActivity.this, ProfileMActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent i = new Intent(this, HomeActivity.class);
            // With REORDER_TO_FRONT, an existing HomeActivity in the task is brought forward
            // rather than a second one being created, and this screen is then finished.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void initRecycler(ArrayList<AttClassList> list) {
        // A new adapter is built and set on each successful load, replacing the old one instead of
        // updating it.
        AttClassListAdapter adapter = new AttClassListAdapter(list);
        adapter.setOnItemClickListener(this);
        attRecyclerView.setAdapter(adapter);
    }

    public void getAttClassListData() {

        ServerRequest.postRequest(attClassListUrl, getAttClassListRequestJson(), this, REQUEST_ATTCLASSLIST);

    }

    /**
     * Returns null if building the JSON throws, and that null is passed straight to postRequest.
     */
    public JSONObject getAttClassListRequestJson() {
        JSONObject request = new JSONObject();
        try {
            request.put("empid",teacherId);
            request.put("branchid", t_BranchId);
            System.out.println( request.toString());
            return request;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(final Response r, final int rid) {

        // The listener may be called off the main thread. Posting to the handler, which was
        // created in onCreate on the UI thread, lets the views and Toasts be touched safely.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loading indicator and the refresh spinner are cleared for every response,
                // before the request id is checked, so neither stays stuck after an error.
                Utils.stopLoading();
                swipeRefreshLayout.setRefreshing(false);
                // 50 is the request id used for the class list call
                if (rid == REQUEST_ATTCLASSLIST) {
                    if (r.isError()) {
                        Toast.makeText(AttClassListActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // If parsing returns null, the field becomes null but the adapter already
                        // shown is left in place.
                        attClassLists = ResponseParser.attClassListResponse(r.getData());
                        if(attClassLists != null){
                            initRecycler(attClassLists);
                        }
                    }
                }
            }
        });


    }

    @Override
    public void onItemClassListClick(View v, AttClassList aList) {
        Intent intent = new Intent(AttClassListActivity.this,AttStudentListActivity.class);
        // Passing the model object directly as an extra requires AttClassList to be Serializable
        // or Parcelable for this putExtra overload to compile.
        intent.putExtra("attObj",aList);
        startActivity(intent);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown, although no items are added to it.
        return true;
    }
}
