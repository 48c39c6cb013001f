/*
 * Shows the notifications for the category named in the "title" extra and reports that category as
 * seen to the server. On create, when online, it posts two requests without waiting between them.
 * The list request goes to a teacher endpoint (employee id and branch) or a student endpoint
 * (class, branch and section). The status update carries the user id, the type and the title as
 * module. Both replies come back through onResponse on the main thread. Swipe refresh repeats only
 * the list request, and back or up return to NotificationActivity.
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

import com.quanovik.R;
import com.quanovik.adapter.NotificationItemListAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.NList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationItemActivity extends AppCompatActivity implements
        NotificationItemListAdapter.OnItemClickListener, ResponseListener {

    /**
     * Set from the intent and used as the toolbar title, as the module in the status update, as
     * the argument given to the adapter and as the name checked against the loaded list.
     */
    String title;

    IntelliSession intelliSession;
    SessionManager sessionManager;
    ConnectionDetector detector;
    Handler handler;

    Toolbar toolbar;
    RecyclerView nItemRecyclerView;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;



    /**
     * Replaced on each successful list reply with the copy read back from the session.
     */
    ArrayList<NList> nListArrayList = new ArrayList<>();

    String nListUrl = "https://203.0.113.10/SchoolService/Service1.svc/NotificationList";
    String t_nListUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherNotificationList";
    String notificationUpdateUrl = "https://203.0.113.10/SchoolService/Service1.svc/UpdateNotification";

    String teacherId;
    String teacherName;
    String teacherSchoolId;
    String teacherSchoolName;
    String userType;
    String t_imageUrl;
    String tBranchId;

    /**
     * Distinct category names from the latest list reply, rebuilt on every reply to decide whether
     * the current title has any entries.
     */
    ArrayList<String> titleList = new ArrayList<>();

    CircleImageView studentImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationitem);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();

        studentImage = findViewById(R.id.sImageView);
        handler = new Handler();
        detector = new ConnectionDetector(this);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        nItemRecyclerView = findViewById(R.id.notificationList_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        nItemRecyclerView.setLayoutManager(linearLayoutManager);
        getTeacherData();
        initToolBar();
        getIntentData();
        sImageListener();

        // When offline, neither request is sent and no spinner starts, but the refresh listener is
        // still installed below.
        if (detector.isConnectedToInternet()) {
            // One spinner covers both requests, and whichever reply arrives first stops it,
            // because onResponse clears it on every reply.
            Utils.startLoading(this);
            getNotificationList();
            if (userType != null && userType.equalsIgnoreCase("T")) {
                Picasso.with(this)
                        .load(t_imageUrl).resize(200, 200)
                        .centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy)
                        .into(studentImage);

                // title+"" turns a missing extra into the text "null" rather than passing null.
                updateNotificationStatus(teacherId,"T", title+"");
            } else {
                Picasso.with(this)
                        .load(intelliSession.getStudent_image())
                        .resize(200, 200)
                        .centerCrop()
                        .onlyScaleDown()
                        .placeholder(R.drawable.user_dummy)
                        .into(studentImage);
                updateNotificationStatus(intelliSession.getStudent_id(),"S", title+"");
            }

        } else {
            Toast.makeText(NotificationItemActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }
        refreshLayout();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void getIntentData(){
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
    }

    public void sImageListener(){
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotificationItemActivity.this, ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    public void getTeacherData(){
        HashMap<String, String> teacherInfo = sessionManager.getTeacherInfo();
        teacherId = teacherInfo.get("teacher_id");
        teacherName = teacherInfo.get("teacher_name");
        teacherSchoolId = teacherInfo.get("schoolid");
        teacherSchoolName = teacherInfo.get("schoolname");
        userType = teacherInfo.get("user_type");
        t_imageUrl = teacherInfo.get("teacherImage");
        tBranchId = teacherInfo.get("teacher_bId");

    }

    public void initRecycler(ArrayList<NList> nListArrayList){

        // The adapter receives the whole list together with the title; no filtering happens in
        // this activity.
        NotificationItemListAdapter adapter = new NotificationItemListAdapter(nListArrayList,title,this);
        adapter.setOnItemClickListener(this);
        nItemRecyclerView.setAdapter(adapter);

    }

    public void refreshLayout(){

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (detector.isConnectedToInternet()) {
                    getNotificationList();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(NotificationItemActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // REORDER_TO_FRONT brings the existing NotificationActivity forward, which then
                // reloads its data in onNewIntent; onBackPressed does the same.
                Intent intent = new Intent(this,NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("title","Notification");
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this,NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("title","Notification");
        startActivity(intent);
        finish();
    }

    public void getNotificationList(){
        // A teacher posts to the teacher endpoint with the employee id and branch; anyone else
        // posts to the student endpoint. Both use the same request id, so onResponse handles them
        // alike.
        if (userType != null && userType.equalsIgnoreCase("T")) {
            JSONObject jsonObject = getTeacherNListJson();
            ServerRequest.postRequest(t_nListUrl, jsonObject, this, REQUEST_NOTIFICATIONLIST);
        } else {
            JSONObject jsonObject = getNListJson();
            ServerRequest.postRequest(nListUrl, jsonObject, this, REQUEST_NOTIFICATIONLIST);
        }

    }

    /**
     * Keys are "Empid" and "branchid". If building the object throws, null is returned.
     */
    public JSONObject getTeacherNListJson(){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("Empid", teacherId);
            jsonObject.put("branchid", tBranchId);

            System.out.println(jsonObject.toString());
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Keys are "classid", "branchid" and "sectionid", all from the session student. If building
     * the object throws, null is returned.
     */
    public JSONObject getNListJson(){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("classid", intelliSession.getStudent_classId());
            jsonObject.put("branchid", intelliSession.getStudent_branchId());
            jsonObject.put("sectionid", intelliSession.getStudent_sectionId());

            System.out.println(jsonObject.toString());
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    public void updateNotificationStatus(String userId,String userType, String module){
        JSONObject jsonObject = requestNStatusUpdateParam(userId,userType,module);
        ServerRequest.postRequest(notificationUpdateUrl, jsonObject, this, REQUEST_UPDATENOTIFICATIONSTATUS);

    }


    /**
     * The category title goes under "module", so the server is told which category was opened.
     */
    public JSONObject requestNStatusUpdateParam(String userId,String userType, String module){

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("userid", userId);
            jsonObject.put("usertype", userType);
            jsonObject.put("module", module);

            System.out.println(jsonObject.toString());
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void onItemClick(View view, NList nList) {

    }

    @Override
    public void onResponse(final Response response, final int requestId) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs for both reply types before branching, so the status update reply can end
                // the loading indicator before the list reply arrives.
                Utils.stopLoading();
                swipeRefreshLayout.setRefreshing(false);
                if (requestId == REQUEST_NOTIFICATIONLIST) {

                    if (response.isError()) {
                        Toast.makeText(NotificationItemActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    titleList.clear();
                    // The parsed list is saved to the session and read straight back, so the
                    // adapter shows what the session store returns rather than the parse result
                    // itself.
                    nListArrayList = ResponseParser.nListResponse(response.getData());
                    sessionManager.createNListResponse(nListArrayList);
                    nListArrayList = sessionManager.getNListData();

                    // Collects names without duplicates in first-seen order; for example, names A,
                    // B, A give a title list of A and B.
                    for (int i=0;i<nListArrayList.size();i++) {
                        NList nList = nListArrayList.get(i);
                        if (!titleList.contains(nList.getnName())) {
                            titleList.add(nList.getnName());
                        }
                    }

                    // A toast reports an empty category, but the adapter is still built with the
                    // whole list.
                    if (!titleList.contains(title)) {
                        Toast.makeText(NotificationItemActivity.this,"No Notification Available for this Category",Toast.LENGTH_SHORT).show();
                    }
                    initRecycler(nListArrayList);
                } else if (requestId == REQUEST_UPDATENOTIFICATIONSTATUS) {

                    if (response.isError()) {
                        Toast.makeText(NotificationItemActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The update reply is a JSON array of objects with "Message" and "Status".
                    // Each entry whose status is not "1" shows its message; for example, [{Status
                    // "0", Message "m"}] toasts "m", while status "1" stays silent. A missing key
                    // or malformed JSON throws JSONException, which stops the loop and is only
                    // logged.
                    try {
                        if (response.getData() != null) {
                            JSONArray statusArray = new JSONArray(response.getData());

                            for (int i = 0; i < statusArray.length(); i++) {

                                JSONObject statObject = statusArray.getJSONObject(i);

                                String message = statObject.getString("Message");
                                String status = statObject.getString("Status");
                                if (status == null || !status.equalsIgnoreCase("1")) {
                                    Toast.makeText(NotificationItemActivity.this,""+message,Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


}
