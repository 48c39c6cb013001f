/*
 * Shows one filtered list of leave requests passed in by the launching screen, and lets the user
 * approve or reject entries through the leave web service. The list, its title, the date range,
 * the status or reason value and the filter mode all come from the launch intent. An approval or
 * rejection posts a status update; when the server answers success, the activity fetches the full
 * leave list again, rebuilds the models and filters them locally by the stored dates and value.
 * Network replies arrive through onResponse, are moved to the main thread, and are routed by
 * request id to the matching parser.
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
import com.quanovik.adapter.LeaveDetailAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.LeaveModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for both network calls, which are told apart by the request id passed to
 * ServerRequest.postRequest, and as the click listener for adapter rows.
 */
public class LeaveDetailActivity extends AppCompatActivity implements ResponseListener, LeaveDetailAdapter.OnItemClickListener {

    Toolbar toolbar;
    /**
     * The rows on screen. The list from the intent replaces this one in getIntentData, and
     * fillingListByDateFilter later clears and refills that same list in place.
     */
    ArrayList<LeaveModel> lDetailLists = new ArrayList<>();
    RecyclerView lDetailRecyclerView;
    LinearLayoutManager linearLayoutManager;
    CircleImageView actionBarImage;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from onResponse run on the
     * UI thread.
     */
    Handler handler;
    ConnectionDetector detector;
    /**
     * rec selects the filter mode used in fillingListByDateFilter, and status holds the value rows
     * must match in that mode; the dates are kept as the raw strings from the intent.
     */
    String teacherId, t_imageUrl,t_branchId,status,fromDate,toDate,rec;
    String approveLeaveUrl="https://203.0.113.10/SchoolService/Service1.svc/LeaveStatusUpdate";
    String tStudentListUrl="https://203.0.113.10/SchoolService/Service1.svc/LeaveListByEmp";
    /**
     * Full unfiltered result of the last list fetch, rebuilt from scratch on every successful
     * reply; fillingListByDateFilter reads it to refill lDetailLists.
     */
    ArrayList<LeaveModel> leaveModelArrayList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail);
        sessionManager=new SessionManager(getApplicationContext());
        intelliSession=sessionManager.getUserDetails();
        handler=new Handler();
        lDetailRecyclerView= findViewById(R.id.lDetail_recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        lDetailRecyclerView.setLayoutManager(linearLayoutManager);
        actionBarImage= findViewById(R.id.sImageView);
        detector=new ConnectionDetector(this);

        // The order matters: the toolbar must be set as the action bar before getIntentData sets
        // its title, and the recycler view must be found before getIntentData builds its adapter.
        // Teacher data must be loaded before sImageListener reads the image URL.
        initToolBar();
        getIntentData();
        getTeacherData();
        sImageListener();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true so the options menu is shown, but no items are added to it.
        return true;
    }

    public  void initToolBar(){
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave");
    }

    public void getIntentData(){
        Intent intent=getIntent();
        // The list arrives as a serializable extra and is cast unchecked; the adapter and the
        // title both use it directly.
        lDetailLists= (ArrayList) intent.getSerializableExtra("dataList");
        status=intent.getStringExtra("status");
        fromDate=intent.getStringExtra("fromDate");
        toDate=intent.getStringExtra("toDate");
        rec=intent.getStringExtra("rec");
        initRecycler(lDetailLists);
        // The title shows the matched value and the row count, for example a status of Approved
        // with three rows gives "Approved (3)".
        getSupportActionBar().setTitle(status+" ("+lDetailLists.size()+")");
    }

    public void getTeacherData(){
        // Teacher id, image URL and branch id come from the stored session map; the id and branch
        // id are later sent with every list fetch.
        HashMap<String,String> map=sessionManager.getTeacherInfo();
        teacherId=map.get("teacher_id");
        t_imageUrl=map.get("teacherImage");
        t_branchId=map.get("teacher_bId");

    }

    public void sImageListener(){
        // Loads the teacher photo scaled down to at most 200 by 200 and centre-cropped, showing
        // the dummy user image until it arrives.
        Picasso.with(this).load(t_imageUrl).resize(200, 200).centerCrop().onlyScaleDown()
                .placeholder(R.drawable.user_dummy).into(actionBarImage);

        actionBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(LeaveDetailActivity.this,ProfileMActivity.class);
                startActivity(intent);
                // Finishes this screen after opening the profile, so returning from the profile
                // does not come back here.
                finish();
            }
        });

    }

    public void initRecycler(ArrayList<LeaveModel> lists){
        // A new adapter is built each time rather than updating the old one, so each call redraws
        // the whole list.
        LeaveDetailAdapter adapter=new LeaveDetailAdapter(lists,this);
        adapter.setOnItemClickListener(this);
        lDetailRecyclerView.setAdapter(adapter);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Bringing this activity back with a new intent triggers a fresh list fetch. The extras of
        // the new intent are not read; filtering still uses the values stored from the first
        // launch.
        if (detector.isConnectedToInternet()) {
            getStudentListData(t_branchId, teacherId);

        } else {

            Toast.makeText(LeaveDetailActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id==android.R.id.home)
        {
            Intent intent=new Intent(LeaveDetailActivity.this,TLeaveActivity.class);
            // REORDER_TO_FRONT brings an existing leave screen forward instead of stacking a new
            // one, and finish removes this screen; the back key does the same below.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent=new Intent(LeaveDetailActivity.this,TLeaveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemClick(View view, LeaveModel model) {

    }


    public void approveLeave(String lId,String desp,String status){
        // The loading indicator started here is stopped at the top of onResponse, which runs for
        // either request type.
        Utils.startLoading(LeaveDetailActivity.this);
        JSONObject requestJson=getApproveRequestJson(lId,desp,status);
        // Sends the update to the status service; the reply comes back to onResponse with the
        // status request id.
        ServerRequest.postRequest(approveLeaveUrl,requestJson,this,REQUEST_LEAVESTATUS);
    }
    /**
     * Builds the status update body: ID is the leave id, UnaproveDesc the rejection text (empty
     * for an approval) and Status the decision, "1" to approve or "0" to reject. Returns null if
     * building the object throws.
     */
    public JSONObject getApproveRequestJson(String lId,String desp,String status){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ID",lId);
            jsonObject.put("UnaproveDesc",desp);
            jsonObject.put("Status",status);

            System.out.println(jsonObject.toString());

        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
        return jsonObject;

    }
    @Override
    public void onResponse(final Response response, final int requestId) {
        // Reply callbacks may not run on the main thread, so all toasts and list changes are
        // posted to the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {

                Utils.stopLoading();
                if (requestId==REQUEST_LEAVESTATUS){
                    if(response.isError()){
                        Toast.makeText(LeaveDetailActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {
                        try{
                            if (response.getData()!=null){
                                // The status reply is a JSON array; each element carries a Message
                                // shown to the user and a Status where "1" means success.
                                JSONArray jsonArray=new JSONArray(response.getData());
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    String msg=jsonObject.getString("Message");
                                    String status=jsonObject.getString("Status");
                                    if (status!=null&&status.equalsIgnoreCase("1")){
                                        Toast.makeText(LeaveDetailActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                                        // After a successful update the list is fetched again so
                                        // the screen reflects the new state; this runs once for
                                        // each element that reports success.
                                        if(detector.isConnectedToInternet()){
                                            getStudentListData(t_branchId,teacherId);
                                        }else {
                                            Toast.makeText(LeaveDetailActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                                        }
                                    }else {
                                        Toast.makeText(LeaveDetailActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                }else if (requestId==REQUEST_LEAVESTULIST){

                    if(response.isError()){
                        Toast.makeText(LeaveDetailActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {

                        if (response.getData()!=null){

                            try{
                                JSONArray jsonArray=new JSONArray(response.getData());
                                // The full list is replaced before parsing. If any element lacks
                                // one of the keys read below, getString or getInt throws, the loop
                                // stops, and filtering is skipped, so the screen keeps the
                                // previous rows.
                                leaveModelArrayList=new ArrayList<>();
                                for (int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject =jsonArray.getJSONObject(i);
                                    LeaveModel lModel=new LeaveModel();

                                    lModel.setColor(jsonObject.getString("Color"));
                                    lModel.setF_date(jsonObject.getString("Fdate"));
                                    lModel.setFinancial_year(jsonObject.getString("FinancialYear"));
                                    lModel.setId(jsonObject.getInt("Id"));
                                    lModel.setImg_url(jsonObject.getString("ImageUrl"));
                                    lModel.setLeave_description(jsonObject.getString("LeaveDesc"));
                                    lModel.setName(jsonObject.getString("Name"));
                                    lModel.setReason(jsonObject.getString("Reason"));
                                    lModel.setReason_id(jsonObject.getInt("ReasonId"));
                                    lModel.setStatus(jsonObject.getString("Status"));
                                    lModel.setStatus_id(jsonObject.getInt("StatusId"));
                                    lModel.setStudent_id(jsonObject.getInt("StudentId"));
                                    lModel.setTo_date(jsonObject.getString("Tdate"));
                                    lModel.setUnapprove(jsonObject.getString("UnApprove"));

                                    leaveModelArrayList.add(lModel);

                                }

                                // Filters the fresh list with the dates saved from the launch
                                // intent and redraws the recycler.
                                fillingListByDateFilter(fromDate,toDate);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }

                        }
                    }

                }

            }
        });
    }



    /**
     * Asks for confirmation, then sends an approval with an empty description and status "1", but
     * only when a connection is available.
     */
    public void approveDialog(final String lId){

        AlertDialog.Builder builder=new AlertDialog.Builder(LeaveDetailActivity.this);
        TextView tvTitle=new TextView(LeaveDetailActivity.this);
        tvTitle.setPadding(0,25,0,25);
        tvTitle.setTextSize(18);
        tvTitle.setText("Alert");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        tvTitle.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(tvTitle);
        builder.setMessage("Are you sure to approve leave ?");
        builder.setPositiveButton("Approve", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (detector.isConnectedToInternet()){

                    approveLeave(lId,"","1");

                }else {

                    Toast.makeText(LeaveDetailActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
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

    /**
     * Collects a rejection reason in an input field and sends it, trimmed, with status "0".
     */
    public void discardDialog(final String lId){

        AlertDialog.Builder builder=new AlertDialog.Builder(LeaveDetailActivity.this);
        TextView tvTitle=new TextView(LeaveDetailActivity.this);
        tvTitle.setPadding(0,25,0,25);
        tvTitle.setTextSize(18);
        tvTitle.setText("Reason For Rejection");
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.parseColor("#FFFFFF"));
        tvTitle.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(tvTitle);

        final EditText editText=new EditText(LeaveDetailActivity.this);
        // setBackgroundTintList exists only from API 21, so older devices keep the default field
        // tint.
        if (Build.VERSION.SDK_INT>=21){
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(15,25,15,25);
        LinearLayout container=new LinearLayout(LeaveDetailActivity.this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(editText);
        builder.setView(container);
        builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (detector.isConnectedToInternet()){

                    approveLeave(lId,""+editText.getText().toString().trim(),"0");

                }else {

                    Toast.makeText(LeaveDetailActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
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


    /**
     * Fetches every leave entry for the branch and employee; this call starts no loading
     * indicator, and the reply is handled under the list request id.
     */
    public void getStudentListData(String branch_id,String teacher_id){
        JSONObject jsonObject=getStudentListRequestJson(branch_id,teacher_id);
        ServerRequest.postRequest(tStudentListUrl,jsonObject,this,REQUEST_LEAVESTULIST);
    }
    public JSONObject getStudentListRequestJson(String branchId,String empId){

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("Bid",branchId);
            jsonObject.put("EmpId",empId);
            // The branch id is sent twice, under both "Bid" and "branchid".
            jsonObject.put("branchid",branchId);

            System.out.println(jsonObject.toString());

        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
        return jsonObject;

    }

    /**
     * Rebuilds the visible rows from the full list, keeping entries whose from-date falls in the
     * range and whose status or reason equals the saved value, ignoring case.
     */
    public  void fillingListByDateFilter(String fromDate,String toDate){

        // Dates from the intent are expected in day-month-year form with dashes; the Locale keeps
        // parsing independent of the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        Date startDate=null,endDate=null;
        try {
            startDate=sdf.parse(fromDate);
            // The text "All dates" as the end date leaves endDate null, which removes the upper
            // bound so every entry on or after the start date can match.
            if (!toDate.equalsIgnoreCase("All dates")){
                endDate=sdf.parse(toDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        lDetailLists.clear();
        // Only each entry's from-date is compared, never its to-date; both bounds are inclusive
        // because the comparisons allow zero.
        for (int i=0;i<leaveModelArrayList.size();i++){

            // rec "S" filters by leave status, otherwise by leave reason
            if (rec!=null&&rec.equalsIgnoreCase("S")){

                if (endDate==null){
                    if ((Utils.dateComparison(leaveModelArrayList.get(i).getF_date(),startDate)>=0)&&status.equalsIgnoreCase(leaveModelArrayList.get(i).getStatus())){
                        lDetailLists.add(leaveModelArrayList.get(i));
                    }
                }else {
                    if ((Utils.dateComparison(leaveModelArrayList.get(i).getF_date(),startDate)>=0)&&(Utils.dateComparison(leaveModelArrayList.get(i).getF_date(),endDate)<=0)&&status.equalsIgnoreCase(leaveModelArrayList.get(i).getStatus())){
                        lDetailLists.add(leaveModelArrayList.get(i));
                    }
                }
            }else {
                if (endDate==null){
                    if ((Utils.dateComparison(leaveModelArrayList.get(i).getF_date(),startDate)>=0)&&status.equalsIgnoreCase(leaveModelArrayList.get(i).getReason())){
                        lDetailLists.add(leaveModelArrayList.get(i));
                    }
                }else {
                    if ((Utils.dateComparison(leaveModelArrayList.get(i).getF_date(),startDate)>=0)&&(Utils.dateComparison(leaveModelArrayList.get(i).getF_date(),endDate)<=0)&&status.equalsIgnoreCase(leaveModelArrayList.get(i).getReason())){
                        lDetailLists.add(leaveModelArrayList.get(i));
                    }
                }

            }

        }


        // The title count is recomputed from the filtered rows, so it matches what the recycler
        // now shows.
        initRecycler(lDetailLists);
        getSupportActionBar().setTitle(status+" ("+lDetailLists.size()+")");
    }
}
