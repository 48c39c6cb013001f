/*
 * Shows the signed-in teacher's or student's notification categories, together with their status,
 * in a swipe-to-refresh list. Loading is a two-step chain. getNotificationStats posts the status
 * request, and on success onResponse stores the parsed status list and then posts the category
 * request. Only the category reply stops the spinner and builds the adapter from both lists. The
 * chain starts from onCreate via initView, from a swipe refresh and from onNewIntent. The user
 * type that getTeacherData reads from the session decides which id, branch and image every later
 * step uses.
 */
package com.quanovik.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import com.quanovik.adapter.NotificationAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.NotificationModel;
import com.quanovik.model.NotificationStatusModel;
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

public class NotificationActivity extends AppCompatActivity implements
        ResponseListener, NotificationAdapter.OnNotificationItemClickListener{


    IntelliSession intelliSession;
    SessionManager sessionManager;
    ConnectionDetector detector;
    Handler handler;

    CircleImageView studentImage;

    Toolbar toolbar;
    RecyclerView nRecyclerView;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;

    String teacherId;
    String teacherName;
    String teacherSchoolId;
    String teacherSchoolName;
    String userType;
    String t_imageUrl;
    String t_BranchId;

    /**
     * Endpoint for the first request of the load chain; its reply fills notificationStatusList
     * before the category request is sent.
     */
    String notificationStatusUrl = "https://203.0.113.10/SchoolService/Service1.svc/NotificationStatus";
    ArrayList<NotificationStatusModel> notificationStatusList = new ArrayList<>();

    /**
     * Endpoint for the second request of the chain; its reply replaces notificationList and
     * triggers initRecycler.
     */
    String notificationUrl = "https://203.0.113.10/SchoolService/Service1.svc/NotificationTypeList";
    /**
     * Starts empty, so the floating button does nothing until a non-empty category list has
     * loaded; it may become null if parsing returns null.
     */
    ArrayList<NotificationModel> notificationList = new ArrayList<>();
    FloatingActionButton fab;
    /**
     * Holds "left" or "right" to track where a long press last moved the floating button.
     */
    String flagLeft = "left";
    /**
     * Overwritten in onCreate by the rights stored in the session.
     */
    ArrayList<ModuleRightModel> mrModelArrayList = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        handler = new Handler();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this, mFirebaseAnalytics, "Notification");

        detector = new ConnectionDetector(this);
        studentImage = findViewById(R.id.sImageView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        nRecyclerView = findViewById(R.id.notification_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        nRecyclerView.setLayoutManager(linearLayoutManager);

        fab = findViewById(R.id.fab);

        // getTeacherData runs first because initView, the image choice and the stats call all
        // branch on userType. initToolBar must precede getIntentData, which titles the action bar
        // that initToolBar installs.
        getTeacherData();
        initToolBar();
        getIntentData();

        initView();
        sImageListener();

        // Any other user type, including a missing one, takes the student path and uses the
        // student image from the session.
        if (userType != null && userType.equalsIgnoreCase("T")) {
            Picasso.with(this)
                    .load(t_imageUrl).resize(200, 200)
                    .centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy)
                    .into(studentImage);
        } else {
            Picasso.with(this)
                    .load(intelliSession.getStudent_image())
                    .resize(200, 200)
                    .centerCrop()
                    .onlyScaleDown()
                    .placeholder(R.drawable.user_dummy)
                    .into(studentImage);
        }

        refreshLayout();

        // Each right named "Add Notification" whose status is "true" makes the button visible. The
        // loop never hides it, so one matching entry is enough.
        mrModelArrayList = sessionManager.getModuleRightData();
        if (mrModelArrayList!=null && mrModelArrayList.size()>0) {
            for (int i = 0; i < mrModelArrayList.size(); i++) {
                ModuleRightModel mrModel = mrModelArrayList.get(i);
                if (mrModel.getModuleRightStatus().equalsIgnoreCase("true") &&
                        mrModel.getModuleRightName().equalsIgnoreCase("Add Notification")) {
                    fab.setVisibility(View.VISIBLE);
                }
            }
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View view) {
                // Passes the loaded categories to NotifyActivity under "typeData"; a tap before a
                // successful load, or after an empty one, is ignored.
                if (notificationList != null && notificationList.size() > 0) {
                    Intent intent = new Intent(NotificationActivity.this, NotifyActivity.class);
                    intent.putExtra("typeData", notificationList);
                    startActivity(intent);
                }
            }
        });
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Toggles on each long press: the first slides the button 200 pixels left and sets
                // "right", the second slides it back to 0 and sets "left". Returning true consumes
                // the press, so no click follows.
                if (flagLeft.equalsIgnoreCase("left")) {
                    v.animate().translationX(-200);
                    flagLeft = "right";
                } else if (flagLeft.equalsIgnoreCase("right")) {
                    v.animate().translationX(0);
                    flagLeft = "left";
                }
                return true;
            }
        });

        // Usage stats are reported with the role letter and the matching id and branch, teacher
        // fields for "T" and session student fields otherwise.
        if (userType != null && userType.equalsIgnoreCase("T")) {
            Utils.collectModuleUsesStats(this, "T", "Notification", teacherId, t_BranchId);
        } else {
            Utils.collectModuleUsesStats(this, "S", "Notification", intelliSession.getStudent_id(), intelliSession.getStudent_branchId());
        }

    }

    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void getIntentData(){
        getIntent().getStringExtra("title");
        getSupportActionBar().setTitle("Notification");
    }

    /**
     * Builds a fresh adapter on every successful load, replacing the previous one, and registers
     * this activity so category taps arrive in onNotificationItemClick.
     */
    public void initRecycler(ArrayList<NotificationModel> notificationModelArrayList,
                             ArrayList<NotificationStatusModel> notificationStatusModelArrayList){
        NotificationAdapter adapter = new NotificationAdapter(notificationModelArrayList,
                notificationStatusModelArrayList,this);
        adapter.setOnNotificationItemClickListener(this);
        nRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items are added; the up arrow is
        // handled in onOptionsItemSelected.
        return true;
    }

    public void sImageListener(){
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotificationActivity.this, ProfileMActivity.class);
                startActivity(intent);
                // This screen is closed as the profile opens.
                finish();
            }
        });
    }

    /**
     * Reads every field from the teacher map in the session; for a student, entries may be absent
     * and come back null, which the userType checks treat as the student case.
     */
    public void getTeacherData(){
        HashMap<String, String> teacherInfo = sessionManager.getTeacherInfo();
        teacherId = teacherInfo.get("teacher_id");
        teacherName = teacherInfo.get("teacher_name");
        teacherSchoolId = teacherInfo.get("schoolid");
        teacherSchoolName = teacherInfo.get("schoolname");
        userType = teacherInfo.get("user_type");
        t_imageUrl = teacherInfo.get("teacherImage");
        t_BranchId = teacherInfo.get("teacher_bId");

    }

    public void initView(){

        if (detector.isConnectedToInternet()) {

            // The blocking spinner is started only here, not on refresh or on a new intent;
            // onResponse stops it on a status error or on the category reply.
            Utils.startLoading(this);
            getNotificationStats();
        } else {
            Toast.makeText(NotificationActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    public void refreshLayout(){

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (detector.isConnectedToInternet()) {
                    getNotificationStats();
                } else {
                    // When offline no reply will arrive, so the refresh indicator has to be
                    // cleared here.
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(NotificationActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
    }

    /**
     * NotificationItemActivity returns here with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings this
     * existing instance forward and delivers the intent here instead of creating a new activity,
     * so the chain is rerun to refresh the statuses.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (detector.isConnectedToInternet()) {
            getNotificationStats();
        } else {
            Toast.makeText(NotificationActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a
                // new one, and finish removes this screen; onBackPressed does the same.
                Intent intent = new Intent(this,HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    //NotificationStatus
    public void getNotificationStats(){

        // A teacher sends the teacher id with "T", and anyone else sends the session student id
        // with "S".
        if (userType != null && userType.equalsIgnoreCase("T")) {

            getNotificationStatus(teacherId,"T");
        } else {

            getNotificationStatus(intelliSession.getStudent_id(),"S");
        }
    }


    public void getNotificationStatus(String studentId,String usertype){
        JSONObject jsonObject = requestNStatusParam(studentId,usertype);
        ServerRequest.postRequest(notificationStatusUrl, jsonObject, this, REQUEST_NOTIFICATIONSTATUS);

    }


    /**
     * The id goes under "studentid" for both roles. If building the object throws, null is
     * returned and passed on to ServerRequest.
     */
    public JSONObject requestNStatusParam(String studentId,String usertype){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("studentid", studentId);
            jsonObject.put("usertype", usertype);

            System.out.println(jsonObject.toString());
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }
     // NotificationType list
    public void getNotificationList(String branchId){
        // Second step of the chain, sent only after a successful status reply.
        JSONObject jsonObject = requestNListParam(branchId);
            ServerRequest.postRequest(notificationUrl, jsonObject, this, REQUEST_NTYPELIST);

    }

    /**
     * Sends only the branch id under "BranchId"; as with the status body, an exception yields
     * null.
     */
    public JSONObject requestNListParam(String branchId){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("BranchId", branchId);

            System.out.println(jsonObject.toString());
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }



    /**
     * Replies are posted through the handler created in onCreate, so the view updates and list
     * replacements inside run execute on the main thread.
     */
    @Override
    public void onResponse(final Response response, final int requestId) {

        handler.post(new Runnable() {
            @Override
            public void run() {

                // On a status error the chain stops here and both spinners are cleared. On success
                // the spinner keeps running, because the category request still follows.
                if (requestId == REQUEST_NOTIFICATIONSTATUS) {

                    if (response.isError()) {
                        Utils.stopLoading();
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(NotificationActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        return;
                    }

                    notificationStatusList = ResponseParser.notificationStatusResponse(response.getData());

                    // The branch id comes from the teacher info for "T" and from the session
                    // student otherwise, matching the id chosen in getNotificationStats.
                    if (userType != null && userType.equalsIgnoreCase("T")) {

                        getNotificationList(t_BranchId);
                    } else {
                        getNotificationList(intelliSession.getStudent_branchId());
                    }

                }  else if (requestId == REQUEST_NTYPELIST) {
                    // The category reply clears both spinners before checking for an error, so
                    // they end whether or not it failed.
                    Utils.stopLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    if (response.isError()) {

                        Toast.makeText(NotificationActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        return;
                    }

                    notificationList = ResponseParser.notificationTypeListResponse(response.getData());

                    // A null parse result leaves the previous adapter on screen, while
                    // notificationList is now null, so the floating button ignores taps.
                    if (notificationList != null) {

                        initRecycler(notificationList, notificationStatusList);
                    }
                }
            }
        });
    }

    @Override
    public void onNotificationItemClick(View view, NotificationModel notificationModel) {

        // The item screen uses "title" both as its toolbar title and as the category it reports as
        // seen; "typeId" carries the category id.
        Intent intent = new Intent(this,NotificationItemActivity.class);
        intent.putExtra("title",notificationModel.getnTitle());
        intent.putExtra("typeId",notificationModel.getnId());
        startActivity(intent);
    }
}
