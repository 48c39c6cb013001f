/*
 * Shows, in one RecyclerView, either the persons authorised for the logged-in student or, for a
 * teacher login, the teacher's classes with one row per class and section. onCreate reads the
 * teacher session map first, because its user type chooses the branch: "T" posts a class-list
 * request, and any other value, including null, posts an authorised-person request built from the
 * student session. Swipe-to-refresh repeats the same branch. Every server reply comes back through
 * onResponse, which hops to the main thread and dispatches on the request id, swapping the list's
 * adapter.
 */
package com.quanovik.activity;

import android.content.Intent;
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
import com.quanovik.adapter.AuthorisedAdapter;
import com.quanovik.adapter.TAlertAdapter;
import com.quanovik.model.Authorised;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.THomeWork;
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
 * Registers itself as the network reply listener and as the click listener for both adapters, so
 * one instance handles every request id and row tap below.
 */
public class AuthorisedActivity extends AppCompatActivity implements ResponseListener, AuthorisedAdapter.OnAuthItemClickListener,TAlertAdapter.OnItemTClickListener {

    Toolbar toolbar;
    RecyclerView authRecyclerView;
    CircleImageView studentImage;
    ConnectionDetector detector;
    IntelliSession intelliSession;
    SessionManager sessionManager;
    SwipeRefreshLayout swipeRefreshLayout;
    FloatingActionButton fab;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by the parsed list on each successful fetch, and handed straight to the adapter.
     */
    ArrayList<Authorised> authPersonList = new ArrayList<>();
    String authPUrl = "https://203.0.113.10/SchoolService/Service1.svc/AuthroisedImage",
            deletePUrl = "https://203.0.113.10/SchoolService/Service1.svc/DeleteAuthorisedImage";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Filled by getTeacherData from the session; a missing key leaves the field null, and a null
     * userType sends every role check to the student branch.
     */
    String teacherId,teacherName,teacherSchoolId,teacherSchoolName,userType,t_imageUrl,t_BranchId;
    String alertSubjectInfUrl = "https://203.0.113.10/SchoolService/Service1.svc/EmpSubjectList";
    ArrayList<THomeWork> tClass_list = new ArrayList<>();
    /**
     * Holds class name plus section strings used as dedupe keys while building tClassSectionList;
     * both lists are cleared before each rebuild.
     */
    ArrayList<String> filterList = new ArrayList<>();
    ArrayList<THomeWork> tClassSectionList = new ArrayList<THomeWork>();

    String title;
    /**
     * Created in onCreate on the main thread, so runnables posted from onResponse run on that
     * thread's looper.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorised);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this,mFirebaseAnalytics,"Authorised");

        detector = new ConnectionDetector(AuthorisedActivity.this);
        authRecyclerView = findViewById(R.id.auth_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        authRecyclerView.setLayoutManager(linearLayoutManager);
        studentImage = findViewById(R.id.sImageView);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        fab = findViewById(R.id.fab);
        initToolBar();

        // Must run before the role checks below, which read userType, teacherId, t_imageUrl and
        // t_BranchId.
        getTeacherData();
        // The add button gets its listener for both roles, but the teacher branch hides it right
        // after.
        sImageListener();

        if (detector.isConnectedToInternet()){
            if (userType!=null && userType.equalsIgnoreCase("T")){
                Picasso.with(this).load(t_imageUrl).resize(200,200).centerCrop()
                        .onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);
                // The loading indicator started here is stopped in the matching request-id branch
                // of onResponse.
                Utils.startLoading(AuthorisedActivity.this);
                getClassListInformationData();
                fab.setVisibility(View.GONE);
            }else {
                Picasso.with(this).load(intelliSession.getStudent_image()).resize(200,200).centerCrop()
                        .onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);
                Utils.startLoading(AuthorisedActivity.this);
                getAuthorisedPersonData();
            }
        }else {
            // Offline, no request is sent and no loader is started, so the list stays empty until
            // a later refresh succeeds.
            Toast.makeText(AuthorisedActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }
        // Attached even when offline, so the user can retry by pulling down.
        refreshRecycler();

        // Usage stats take the teacher's id and branch for a teacher, otherwise the student's id
        // and branch from the session.
        if (userType!=null && userType.equalsIgnoreCase("T")){
            Utils.collectModuleUsesStats(this,"T","Authorised",teacherId,t_BranchId);
        }else {
            Utils.collectModuleUsesStats(this,"S","Authorised",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
        }
    }

    public void refreshRecycler(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh does not start the loading indicator; onResponse clears the spinner on
                // every reply. The offline branch clears it itself, because no reply will arrive.
                if (detector.isConnectedToInternet()){

                    if (userType!=null && userType.equalsIgnoreCase("T")){
                        getClassListInformationData();
                    }else {
                        getAuthorisedPersonData();
                    }
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(AuthorisedActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
    }

    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because the toolbar was installed on the line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Authorised");
    }

    public void getTeacherData(){
        HashMap<String, String> teacherInfo = sessionManager.getTeacherInfo();
        // getting the data
        teacherId = teacherInfo.get("teacher_id");
        teacherName = teacherInfo.get("teacher_name");
        teacherSchoolId = teacherInfo.get("schoolid");
        teacherSchoolName = teacherInfo.get("schoolname");
        userType = teacherInfo.get("user_type");
        t_imageUrl = teacherInfo.get("teacherImage");
        t_BranchId = teacherInfo.get("teacher_bId");
    }

    /**
     * Opening the profile finishes this screen, so Back will not return to it; the add button
     * leaves this screen on the stack.
     */
    public void sImageListener(){
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthorisedActivity.this,ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AuthorisedActivity.this, AuthorisedUpdateActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true without inflating anything, so the only item handled below is the Up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){

            // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new
            // one, and finish removes this screen.
            case android.R.id.home:
                Intent intent = new Intent(AuthorisedActivity.this,HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Builds a fresh adapter on every call, replacing whatever adapter the list held, including
     * the teacher class adapter.
     */
    public void initRecycler(ArrayList<Authorised> authorisedArrayList){
        AuthorisedAdapter authorisedAdapter = new AuthorisedAdapter(authorisedArrayList,AuthorisedActivity.this, detector);
        authorisedAdapter.setOnItemClickListener(this);
        authRecyclerView.setAdapter(authorisedAdapter);
    }

    public void getAuthorisedPersonData(){
        ServerRequest.postRequest(authPUrl, getAuthPersonRequestJson(), AuthorisedActivity.this, REQUEST_AUTHORISEDPERSON);
    }

    /**
     * Body for the student's authorised list; a JSON failure returns null, and that null is passed
     * on to postRequest as is.
     */
    public JSONObject getAuthPersonRequestJson(){
        JSONObject apObj = new JSONObject();

        try {
            apObj.put("studentid",intelliSession.getStudent_id());
            apObj.put("branchid",intelliSession.getStudent_branchId());

            System.out.println(apObj.toString());

        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
        return apObj;
    }

    /**
     * Starts the loader that the delete branch of onResponse stops.
     */
    public void deleteAuthorisedPersonData(int authorisedId){
        Utils.startLoading(AuthorisedActivity.this);
        ServerRequest.postRequest(deletePUrl, deleteRequestJson(authorisedId), AuthorisedActivity.this, REQUEST_DELETEAPERSONDATA);
    }

    /**
     * "id" is the authorised record to delete; the branch comes from the student session, not from
     * the record.
     */
    public JSONObject deleteRequestJson(int authorisedId){
        JSONObject dObj = new JSONObject();

        try {
            dObj.put("id",authorisedId);
            dObj.put("branchid",intelliSession.getStudent_branchId());

            System.out.println(dObj.toString());

        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
        return dObj;
    }

    @Override
    public void onAuthItemClick(View view, Authorised authorised) {
    }

    @Override
    public void onResponse(final Response response, final int requestId) {

        // Posting here makes every view update below run on the main thread, whichever thread
        // delivered the reply.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Done first for every request id, so any reply ends a pull-to-refresh.
                swipeRefreshLayout.setRefreshing(false);

                if (requestId == REQUEST_AUTHORISEDPERSON){
                    Utils.stopLoading();
                    if (response.isError()){
                        Toast.makeText(AuthorisedActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {
                        // A null parse result leaves the field null and skips the block below, so
                        // the adapter and button visibility stay as they were.
                        if (authPersonList!=null){
                            authPersonList.clear();
                        }
                        authPersonList = ResponseParser.authPResponse(response.getData());
                        if (authPersonList!=null){
                            initRecycler(authPersonList);
                            // The add button shows only while there are at most four persons: five
                            // entries hide it, four show it.
                            if (authPersonList.size()>4){
                                fab.setVisibility(View.GONE);
                            }else {
                                fab.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else if (requestId == REQUEST_DELETEAPERSONDATA){
                    Utils.stopLoading();
                    if (response.isError()){
                        Toast.makeText(AuthorisedActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {
                        try {

                            if (response.getData()!=null){

                                // The reply is read as an array of objects, each with Message and
                                // Status; getString throws on a missing key, and the catch below
                                // only prints it, with no toast.
                                JSONArray dArray = new JSONArray(response.getData());

                                for (int i=0;i<dArray.length();i++){

                                    JSONObject dObj = dArray.getJSONObject(i);

                                    String message = dObj.getString("Message");
                                    String status = dObj.getString("Status");

                                    // Status "1" shows the message and reloads the list; any other
                                    // status only shows the message.
                                    if (status!=null && status.equalsIgnoreCase("1")){
                                        Toast.makeText(AuthorisedActivity.this,""+message,Toast.LENGTH_SHORT).show();
                                        // Runs once per successful element, so an array with two
                                        // successes would send two reload requests.
                                        getAuthorisedPersonData();
                                    }else {
                                        Toast.makeText(AuthorisedActivity.this,""+message,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                } else if (requestId == REQUEST_SUBJECTHWINFORMATION){
                    Utils.stopLoading();
                    if (response.isError()){
                        Toast.makeText(AuthorisedActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {
                        // A null or empty parse skips the rebuild, leaving the previous adapter in
                        // place.
                        tClass_list = ResponseParser.tHomeworkResponse(response.getData());
                        if (tClass_list!=null && tClass_list.size()>0){

                            filterList.clear();
                            tClassSectionList.clear();
                            // keep one entry per class and section
                            for (int i=0;i<tClass_list.size();i++){

                                THomeWork tAlert = tClass_list.get(i);

                                // Keeps the first entry for each class and section. For example,
                                // entries (5, A, Maths), (5, A, Science) and (5, B, Maths) give
                                // keys "5A", "5A" and "5B", so only the first and third are kept,
                                // and Maths is the subject of the kept 5A row.
                                if (!filterList.contains(tAlert.getClassName()+tAlert.getSection())){
                                    filterList.add(tAlert.getClassName()+tAlert.getSection());
                                    tClassSectionList.add(tAlert);
                                }
                            }

                            initRecyclerTClassList(tClassSectionList);

                        }
                    }
                }
            }
        });
    }

    public void getClassListInformationData(){
        ServerRequest.postRequest(alertSubjectInfUrl, getClassListRequestJson(), AuthorisedActivity.this, REQUEST_SUBJECTHWINFORMATION);
    }

    /**
     * Body for the teacher's class list, using the employee id and branch from the teacher
     * session; on a JSON failure it returns null.
     */
    public JSONObject getClassListRequestJson(){
        JSONObject cObj = new JSONObject();

        try {
            cObj.put("Empid",teacherId);
            cObj.put("branchid",t_BranchId);

            System.out.println(cObj.toString());

        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
        return cObj;
    }

    public void initRecyclerTClassList(ArrayList<THomeWork> tHomeWorkArrayList){
        TAlertAdapter tAlertAdapter = new TAlertAdapter(tHomeWorkArrayList,true);
        tAlertAdapter.setOnItemClickListener(this);
        authRecyclerView.setAdapter(tAlertAdapter);
    }

    @Override
    public void onItemTClick(View view, THomeWork tHomeWork) {

        // The class, subject and section ids come from the deduplicated row, so SubId is the first
        // subject seen for that class and section; the teacher id and branch come from the session
        // fields.
        Intent intent = new Intent(AuthorisedActivity.this,TStudentActivity.class);
        intent.putExtra("title","Student List");
        intent.putExtra("classId",tHomeWork.getClassId());
        intent.putExtra("SubId",tHomeWork.getSubjectId());
        intent.putExtra("SecId",tHomeWork.getSectionId());
        intent.putExtra("EmpId",teacherId);
        intent.putExtra("rec","authorised");
        intent.putExtra("EmpBranchId",t_BranchId);
        startActivity(intent);
    }
}
