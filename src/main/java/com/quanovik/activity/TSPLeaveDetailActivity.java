/*
 * Shows one student's leave requests in a list and lets the teacher approve or reject a request
 * through a dialog. The starting list, the filter value and the student ID arrive in the launching
 * Intent, while the teacher ID, branch ID and photo come from SessionManager. Approving or
 * rejecting posts a status update. When the server answers with Status 1, the screen fetches the
 * student profiles for the teacher's branch, picks the one whose ID matches studentId, and filters
 * its leaves again by the same status or reason before rebuilding the adapter. Both server replies
 * come back through onResponse, which branches on the request ID.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.TSPLeaveDetailAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.LeaveModel;
import com.quanovik.model.TStudentProfileList;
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

/**
 * Acts as the ResponseListener for both of its POST requests and as the click listener of each
 * adapter it creates.
 */
public class TSPLeaveDetailActivity extends AppCompatActivity implements ResponseListener,TSPLeaveDetailAdapter.OnItemClickListener {

    Toolbar toolbar;
    RecyclerView lDetailRecyclerView;
    LinearLayoutManager linearLayoutManager;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    CircleImageView actionBarImage;
    ConnectionDetector detector;
    Handler handler;
    /**
     * Set from the latest profile reply; null when no profile in that reply has studentId.
     */
    TStudentProfileList selectedStudentProfileModel;
    ArrayList<TStudentProfileList>tStudentProfileListArrayList;

    /**
     * Replaced by the list passed in the Intent, then later cleared and refilled in place by
     * fillingListByReasonAndStatusFilter.
     */
    ArrayList<LeaveModel>tpslDetailLists=new ArrayList<>();
    ArrayList<LeaveModel>leaveModelArrayList;
    /**
     * status is both the toolbar title text and the value leaves are matched against. rec equal to
     * S, in any case, makes the match use each leave's status; any other value, or null, makes it
     * use the leave's reason.
     */
    String status,rec;
    /**
     * Stays 0 when the Intent carries no studentId extra.
     */
    int studentId;

    String approveLeaveUrl="https://203.0.113.10/SchoolService/Service1.svc/LeaveStatusUpdate";
    String tStudentProfileUrl="https://203.0.113.10/SchoolService/Service1.svc/StudentProfile";
    String teacherId,t_imageUrl,t_branchId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tspleave_deatil);

        sessionManager=new SessionManager(getApplicationContext());
        intelliSession=sessionManager.getUserDetails();
        handler=new Handler();
        lDetailRecyclerView=findViewById(R.id.tsplDetail_recycler);

        linearLayoutManager=new LinearLayoutManager(this);
        lDetailRecyclerView.setLayoutManager(linearLayoutManager);

        actionBarImage=findViewById(R.id.sImageView);

        detector=new ConnectionDetector(this);

        // Order matters here. The toolbar must be the support action bar before getIntentData sets
        // its title. The recycler and its layout manager must exist before getIntentData builds
        // the adapter. getTeacherData must fill t_imageUrl before sImageListener loads it.
        initToolBar();
        getIntentData();
        getTeacherData();
        sImageListener();
    }

    public void initToolBar(){
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Temporary title; getIntentData replaces it with the status and the count.
        getSupportActionBar().setTitle("Leave");
    }

    public void getIntentData(){
        Intent intent=getIntent();
        // The Intent must carry this list, because its size is read for the title a few lines
        // below.
        tpslDetailLists=(ArrayList<LeaveModel>) intent.getSerializableExtra("dataList");
        status=intent.getStringExtra("status");
        rec=intent.getStringExtra("rec");
        studentId=intent.getIntExtra("studentId",0);
        initRecycler(tpslDetailLists);
        // Example: status Pending with three leaves gives the title Pending (3).
        getSupportActionBar().setTitle(status+ " ("+tpslDetailLists.size()+")");
    }

    public void getTeacherData(){
        // Reads the teacher values once; the branch and teacher IDs are reused for every profile
        // refresh after a status update.
        HashMap<String,String>hashMap=sessionManager.getTeacherInfo();
        teacherId=hashMap.get("teacher_id");
        t_imageUrl=hashMap.get("teacherImage");
        t_branchId=hashMap.get("teacher_bId");
    }

    public void sImageListener(){
        // onlyScaleDown leaves images smaller than 200 by 200 at their own size instead of
        // enlarging them, and the placeholder shows while the photo loads.
        Picasso.with(this).load(t_imageUrl).resize(200,200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(actionBarImage);

        actionBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TSPLeaveDetailActivity.this, ProfileMActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the profile screen
                // does not return here.
                finish();
            }
        });
    }

    public void initRecycler(ArrayList<LeaveModel>arrayList){
       // A new adapter is built on every call, so each refresh swaps out the whole list rather
       // than notifying the previous adapter.
       TSPLeaveDetailAdapter tspLeaveDetailAdapter=new TSPLeaveDetailAdapter(arrayList,this);
        tspLeaveDetailAdapter.setOnItemClickListener(this);
        lDetailRecyclerView.setAdapter(tspLeaveDetailAdapter);
    }


    @Override
    public void onItemClick(View view, LeaveModel obj) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Up navigation does exactly what onBackPressed does.
            case android.R.id.home:
                Intent intent=new Intent(TSPLeaveDetailActivity.this,TStudentProfileDetailActivity.class);
                // REORDER_TO_FRONT brings an existing TStudentProfileDetailActivity forward
                // instead of stacking a second copy, and finish then drops this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(TSPLeaveDetailActivity.this,TStudentProfileDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
        startActivity(intent);
        finish();
    }

    /**
     * Shared by approveDialog (status 1, empty description) and discardDialog (status 0, typed
     * reason). The loading indicator started here is stopped in onResponse.
     */
    public void approveLeave(String leaveId,String desc,String statusValue){
        Utils.startLoading(TSPLeaveDetailActivity.this);
        ServerRequest.postRequest(approveLeaveUrl,getApproveRequestJson(leaveId,desc,statusValue),this,REQUEST_LEAVESTATUS);
    }

    public JSONObject getApproveRequestJson(String leaveId,String desc,String status1){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ID",leaveId);
            jsonObject.put("UnaproveDesc",desc);
            jsonObject.put("Status",status1);

            System.out.println(jsonObject.toString());

        } catch (Exception e) {
            System.out.println(""+e.getMessage());
            // On failure the method returns null, and that null is what approveLeave passes to
            // postRequest.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        // Posting to the Handler created in onCreate runs the toasts and list updates on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Called for both request types, although only approveLeave starts the indicator.
                Utils.stopLoading();

                if(requestId==REQUEST_LEAVESTATUS){
                    if (response.isError()) {
                        Toast.makeText(TSPLeaveDetailActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                JSONArray jsonArray;
                                // The reply is a JSON array whose elements each carry Message and
                                // Status; Status 1 means the update was applied.
                                jsonArray = new JSONArray(response.getData());

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String message = jsonObject.getString("Message");
                                    String stats = jsonObject.getString("Status");
                                    // Only a successful update refetches the profiles, so the list
                                    // picks up the changed leave; on any other status the server
                                    // message is the only feedback.
                                    if (stats != null && stats.equalsIgnoreCase("1")) {
                                        Toast.makeText(TSPLeaveDetailActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                                        if (detector.isConnectedToInternet()) {
                                            getStudentProfileData(t_branchId, teacherId);

                                        } else {
                                            Toast.makeText(TSPLeaveDetailActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(TSPLeaveDetailActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the reply is not a JSON array or an element lacks
                            // Message or Status.
                            Toast.makeText(TSPLeaveDetailActivity.this, "Could not confirm the update, please check and try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                else if(requestId==REQUEST_STUDENT_PROFILE){
                    if (response.isError()) {
                        Toast.makeText(TSPLeaveDetailActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.getData() != null) {
                            tStudentProfileListArrayList= ResponseParser.tStudentProfileListResponse(response.getData());
                            // Picks the profile of the student this screen was opened for.
                            selectedStudentProfileModel=getSelectedStudentProfileModel(tStudentProfileListArrayList,studentId);
                            if(selectedStudentProfileModel!=null){
                                leaveModelArrayList=selectedStudentProfileModel.getLeaveList();
                                // A missing or empty leave list leaves the current rows and title
                                // as they were.
                                if(leaveModelArrayList!=null && leaveModelArrayList.size()>0)
                                   fillingListByReasonAndStatusFilter();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Confirmation only: the request goes out with status 1 and an empty description. Nothing is
     * sent if the teacher cancels or there is no connection.
     */
    public void approveDialog(final String lId){
        final AlertDialog.Builder builder=new AlertDialog.Builder(this);
        TextView t=new TextView(this);
        t.setPadding(0,25,0,25);
        t.setTextSize(18);
        t.setText("Alert");
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.parseColor("#FFFFFF"));
        t.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(t);
        builder.setMessage("Are you sure to approve leave ?");

        builder.setPositiveButton("Approve", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (detector.isConnectedToInternet()) {
                    approveLeave(lId,"","1");

                } else {
                    Toast.makeText(TSPLeaveDetailActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

    public void discardDialog(final String lId){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        TextView t=new TextView(this);
        t.setPadding(0,25,0,25);
        t.setTextSize(18);
        t.setText("Reason For Rejection");
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.parseColor("#FFFFFF"));
        t.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(t);

        final EditText editText=new EditText(this);

        // Background tint lists need API 21, so older devices keep the default field styling.
        if(Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(15,25,15,25);
        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editText);
        builder.setView(linearLayout);

        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (detector.isConnectedToInternet()) {
                    // The reason is trimmed and may be empty; it is sent as the description with
                    // status 0.
                    approveLeave(lId,""+editText.getText().toString().trim(),"0");

                } else {
                    Toast.makeText(TSPLeaveDetailActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

    public void getStudentProfileData(String schoolId,String empId){
        // Uses the branch and teacher IDs read from the session. No loading indicator is shown for
        // this request.
        ServerRequest.postRequest(tStudentProfileUrl,getStudentProfileRequestJson(schoolId,empId),this,REQUEST_STUDENT_PROFILE);
    }

    public JSONObject getStudentProfileRequestJson(String schoolId,String empId){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("branchid",schoolId);
            jsonObject.put("empid",empId);

            System.out.println(jsonObject.toString());

        } catch (Exception e) {
            System.out.println(""+e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Linear search that returns the first profile with a matching ID; an empty list or no match
     * gives null. Example: with profile IDs 4, 7 and 9 and an id of 7, the second entry is
     * returned.
     */
    public TStudentProfileList getSelectedStudentProfileModel(ArrayList<TStudentProfileList>list,int id){
        TStudentProfileList studentProfileList=null;
        for(int i=0;i<list.size();i++){
            if(list.get(i).getID()==id){
                studentProfileList=list.get(i);
                return studentProfileList;
            }
        }
        return studentProfileList;
    }

    public void fillingListByReasonAndStatusFilter(){
        // Clears the same list object the current adapter holds, then refills it from the fresh
        // leaves.
        tpslDetailLists.clear();

        for(int i=0;i<leaveModelArrayList.size();i++){
            // Example: rec S and status Approved keep leaves whose status is approved in any
            // letter case. rec R and status Sick keep leaves whose reason is sick.
            if(rec!=null && rec.equalsIgnoreCase("S")){
               if(status.equalsIgnoreCase(leaveModelArrayList.get(i).getStatus())){
                   tpslDetailLists.add(leaveModelArrayList.get(i));
               }
            }
            else{
                if(status.equalsIgnoreCase(leaveModelArrayList.get(i).getReason())){
                    tpslDetailLists.add(leaveModelArrayList.get(i));
                }
            }
        }
        // Rebuilds the adapter and sets the title count to match the filtered list.
        initRecycler(tpslDetailLists);
        getSupportActionBar().setTitle(status+ " ("+tpslDetailLists.size()+")");
    }
}
