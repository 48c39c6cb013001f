/*
 * Shows the children linked to a parent's mobile number as a list, lets the user pick one, and
 * signs that child in before opening the home screen. The list comes either from a serialized
 * intent extra or from a server fetch keyed by school, mobile number and branch, and each fetch
 * reply rebuilds the adapter; pull-to-refresh repeats that fetch. Picking a child writes a fresh
 * login session, then posts three requests in a fixed order: notification stats, alert list and
 * module rights. onResponse starts each step when the one before it returns. All replies pass
 * through onResponse on the main thread, keyed by request id, and read fields such as student_id
 * and student_classId that were set at pick time. A separate class-list request opens a dialog,
 * and the class chosen there edits the tapped list entry.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.ChildListAdapter;
import com.quanovik.adapter.StClassListDialogAdapter;
import com.quanovik.model.Alert;
import com.quanovik.model.Child;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.NStats;
import com.quanovik.model.StClassListModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as its own row click listener and as the listener for every request it posts, so all server
 * replies arrive in one onResponse.
 */
public class ChildListActivity extends AppCompatActivity implements ChildListAdapter.OnItemClickListener, ResponseListener {

    RecyclerView childRecyclerView;
    /**
     * Created in onCreate, which runs on the main thread, so runnables posted to it run there and
     * can touch views.
     */
    Handler handler;
    Toolbar toolbar;
    SessionManager sessionManager;
    LinearLayoutManager linearLayoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    IntelliSession intelliSession;
    ConnectionDetector detector;

    /**
     * Values copied from the tapped Child in onItemClick and handed to the login session;
     * student_id, student_branchId and student_classId are also read by the chained requests in
     * onResponse, so onItemClick must set them before those replies arrive.
     */
    String student_name;
    String student_class;
    String student_id;
    String student_branchId;
    String student_classId;
    String student_sectionId;
    String student_section;
    String student_year;
    String student_image;
    String student_branchCity;
    /**
     * School, mobile number and branch of the list itself, filled in onCreate from the session or
     * the intent and reused by every refresh.
     */
    String child_schoolName;
    String childSchool_id;
    String child_branchId;
    String child_branchName;
    String branchId;
    String branchCity;
    String userMobileNumber;
    String pt_type;
    String enrollmentNo;
    String stu_fb_Link;
    String dcName;
    String fatherMobile;
    String motherMobile;

    /**
     * Backs the recycler and is replaced, not appended to, when a list reply arrives;
     * getStudentClassList indexes into it by row position.
     */
    ArrayList<Child> childList = new ArrayList<Child>();
    /**
     * Endpoints on one service; each is posted with its own request id, which onResponse uses to
     * tell the replies apart.
     */
    String stdDetailUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentInfo";

    String statsUrl = "https://203.0.113.10/SchoolService/Service1.svc/NotificationStats";
    ArrayList<NStats> nStatsArrayList = new ArrayList<NStats>();
    ArrayList<Alert> alertDataList = new ArrayList<Alert>();
    String alertUrl = "https://203.0.113.10/SchoolService/Service1.svc/MessageList";
    String refreshUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetStudentData";
    String moduleRightUrl = "https://203.0.113.10/SchoolService/Service1.svc/ModuleRightAndroid";
    ArrayList<ModuleRightModel> moduleRightModelArrayList = new ArrayList<ModuleRightModel>();

    String stu_class_count;
    String stu_class_style;

    String stClassListUrl = "https://203.0.113.10/SchoolService/Service1.svc/StuClassList";
    /**
     * stClassList holds the latest parsed reply; stClassDialogList is the single list object the
     * dialog adapter reads and the dialog click indexes, refilled on each open.
     */
    ArrayList<StClassListModel> stClassList = new ArrayList<StClassListModel>();
    ArrayList<StClassListModel> stClassDialogList = new ArrayList<StClassListModel>();
    ListView stClassListView;
    TextView classNameTextView;
    StClassListDialogAdapter classListDialogAdapter;
    /**
     * Set by getStudentClassList so the dialog's click handler knows which row, label and Child to
     * update.
     */
    int listPos;
    Child selectedChild;
    /**
     * Holds the open class dialog so its row click can dismiss it.
     */
    private android.support.v7.app.AlertDialog myAlertDialog=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_list);

        sessionManager = new SessionManager(getApplicationContext());
        detector = new ConnectionDetector(this);
        // Snapshot of the stored login; the Home branch reads school, mobile number and branch
        // from it.
        intelliSession = sessionManager.getUserDetails();
        handler=new Handler();

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        childRecyclerView = findViewById(R.id.child_recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        childRecyclerView.setLayoutManager(linearLayoutManager);

        // The Home extra selects the list source: Home reuses the stored session, Change Role
        // reads ids from named extras, and any other value, including a missing extra, takes a
        // ready list from the intent with no network call.
        Intent intent = getIntent();
        String home = intent.getStringExtra("Home");
        if (home != null && home.equalsIgnoreCase("Home")) {
            childSchool_id = intelliSession.getSchool_id();
            child_schoolName = intelliSession.getSchool_name();
            userMobileNumber = intelliSession.getUserMobileNumber();
            child_branchId = intelliSession.getStudent_branchId();
            initToolBar();
            // The loader stays up until the REQUEST_OTPCONFIRMATION reply stops it in onResponse.
            Utils.startLoading(this);
            refreshList(childSchool_id, userMobileNumber, "S",child_branchId);
        }else if (home != null && home.equalsIgnoreCase("Change Role")) {
            childSchool_id=intent.getStringExtra("school_id");
            child_schoolName=intent.getStringExtra("school_name");
            userMobileNumber=intent.getStringExtra("userMobile_number");
            child_branchId=intent.getStringExtra("branchId");
            initToolBar();
            Utils.startLoading(this);
            refreshList(childSchool_id, userMobileNumber, "S",child_branchId);
        } else {
            // No loader on this path, because the list is shown straight from the extras.
            childList = getIntentData();
            initToolBar();
            initRecycler(childList);
        }
        // Runs on every path, so pull-to-refresh works whatever the first source was.
        refreshRecycler();
    }

    public void refreshRecycler(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the school, mobile number and branch captured in onCreate; when
                // offline the spinner is stopped here, because no reply will arrive to stop it.
                if(detector.isConnectedToInternet()){
                    refreshList(childSchool_id, userMobileNumber, "S",child_branchId);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(ChildListActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // These four colors cycle in the refresh spinner.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,android.R.color.holo_blue_bright,android.R.color.holo_green_light,android.R.color.holo_orange_light);

    }

    public ArrayList<Child> getIntentData() {

        Intent intent = getIntent();
        // An unchecked cast of the Serializable extra; the element type is not checked at this
        // point, and a missing extra yields null.
        childList = (ArrayList<Child>) intent.getSerializableExtra("childData");
        childSchool_id = intent.getStringExtra("childSchool_id");
        child_schoolName = intent.getStringExtra("school_name");
        userMobileNumber = intent.getStringExtra("userMobileNumber");
        child_branchId = intent.getStringExtra("branch_id");
        child_branchName = intent.getStringExtra("branch_name");
        // Saves the list into the session as well as returning it.
        sessionManager.createChildListResponse(childList);
        return childList;
    }

    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is the school name, so child_schoolName must be set before this call; every
        // onCreate branch sets it first.
        getSupportActionBar().setTitle(child_schoolName);
    }

    public void initRecycler(final ArrayList<Child> child) {

        // Builds a new adapter on every call, so each list reply replaces the whole list rather
        // than updating rows.
        ChildListAdapter childListAdapter = new ChildListAdapter(child, this);
        childListAdapter.setOnItemClickListener(this);
        childRecyclerView.setAdapter(childListAdapter);
    }

    @Override
    public void onItemClick(View view, Child child) {

        student_id = child.getChildId();
        student_name = child.getName();
        student_branchId = child.getBranchId();
        student_branchCity = child.getCity();
        student_class = child.getChildClass();
        student_classId = child.getClassID();
        student_section = child.getSectionName();
        student_sectionId = child.getSection();
        student_year = child.getYear();
        student_image = child.getImageUrl();
        pt_type = child.getPt_type();
        enrollmentNo = child.getEnrolmentNo();
        dcName = child.getDayCare();
        fatherMobile = child.getFatherMobile();
        motherMobile = child.getMotherMobile();
        stu_fb_Link = child.getFacebookLink();
        stu_class_count=child.getClassCount();
        stu_class_style=child.getClassStyle();

        // Wipes the stored data first so nothing from a previously chosen child carries into the
        // new login session.
        sessionManager.clear_data();
        sessionManager.createLoginSession(childSchool_id, child_schoolName, student_id, student_name, student_class, student_sectionId,
                student_section, student_year, student_branchId, student_classId, student_image, student_branchCity, userMobileNumber,
                pt_type, enrollmentNo, stu_fb_Link, dcName, fatherMobile, motherMobile, stu_class_count, stu_class_style);

        // Starts the chain of stats, then alerts, then module rights; only the module-rights reply
        // leaves this screen.
        if (detector.isConnectedToInternet()) {
            getNotificationStats(student_classId, student_branchId);
        } else {
            // When offline the chain never starts, but the session has already been rewritten for
            // this child.
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void stdDetail(Child child) {
        Utils.startLoading(this);
        ServerRequest.postRequest(stdDetailUrl, getStudentDetailJson(child), this, REQUEST_STUDENTDETAIL);
    }

    /**
     * With org.json, put with a null value removes the key, so a null id sends a body without that
     * key; null is returned only if building the object throws. The student id comes from the
     * child, but the branch comes from the list-level child_branchId.
     */
    public JSONObject getStudentDetailJson(Child child) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("studentid", child.getChildId());
            obj.put("branchid", child_branchId);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        return null;
    }

    public void getAlertListData(String student_id, String student_branchId) {
        ServerRequest.postRequest(alertUrl, getAlertListJson(student_id, student_branchId), this, REQUEST_ALERTLIST);
    }

    /**
     * Same shape as the other body builders: the ids go under studentid and branchid, and the
     * method returns null only on an exception.
     */
    public JSONObject getAlertListJson(String student_id, String student_branchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("studentid", student_id);
            obj.put("branchid", student_branchId);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        return null;
    }


    public void getNotificationStats(String student_classId, String student_branchId) {
        ServerRequest.postRequest(statsUrl, getNStatsJson(student_classId, student_branchId), this, REQUEST_NOTIFICATIONSTATS);
    }

    /**
     * Sends the class id rather than the student id, together with the branch.
     */
    public JSONObject getNStatsJson(String student_classId, String student_branchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("classid", student_classId);
            obj.put("branchid", student_branchId);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        return null;
    }



    @Override
    public void onResponse(final Response response, final int rid) {

        // Moves all reply handling onto the main thread, where views, toasts and startActivity can
        // be used.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Every reply, whatever its id, ends a pull-to-refresh spinner.
                swipeRefreshLayout.setRefreshing(false);

                if (rid == REQUEST_NOTIFICATIONSTATS) {
                    response.isError();
                    // Stats are saved only when at least one entry parsed; with an empty or null
                    // result nothing is saved, but the chain still moves on.
                    nStatsArrayList = ResponseParser.nStatsResponse(response.getData());
                    if (nStatsArrayList != null && nStatsArrayList.size() > 0) {
                        sessionManager.createNStatResponse(nStatsArrayList);
                    }
                    // Uses the fields set in onItemClick, not values taken from this reply.
                    getAlertListData(student_id, student_branchId);

                }else if (rid == REQUEST_ALERTLIST) {
                    response.isError();
                    alertDataList = ResponseParser.alertListResponse(response.getData());
                    if (alertDataList != null && alertDataList.size() > 0) {
                        sessionManager.createAlertListResponse(alertDataList);
                    }
                    // The role id is the fixed string 2; the class and student ids come from the
                    // tapped child.
                    getModuleRightStatus("2",student_classId,student_id);

                } else if (rid == REQUEST_MODULE_RIGHTS) {
                    // This reply ends the chain, so the loader is stopped here on both outcomes;
                    // on error the user stays on this screen with the session already rewritten.
                    Utils.stopLoading();
                    if (response.isError()) {
                        Toast.makeText(ChildListActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        moduleRightModelArrayList = ResponseParser.moduleRightResponse(response.getData());
                        sessionManager.createModuleRightResponse(moduleRightModelArrayList);
                        Intent i = new Intent(ChildListActivity.this, HomeActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the current task before HomeActivity
                        // starts, so Back from home does not return to this list; finish also
                        // closes this instance.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }

                }
                else if (rid == REQUEST_OTPCONFIRMATION) {
                    Utils.stopLoading();
                    if (response.isError()) {
                        Toast.makeText(ChildListActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Empties the old list object, then points the field at the parsed list;
                        // initRecycler builds a fresh adapter from it.
                        childList.clear();
                        childList = ResponseParser.otpConfirmationResponse(response.getData());
                        initRecycler(childList);
                    }

                } else if (rid == REQUEST_STDCLASSLIST) {
                    Utils.stopLoading();
                    if (response.isError()) {
                        Toast.makeText(ChildListActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The parsed list is passed straight to the dialog, which copies its items
                        // into stClassDialogList.
                        stClassList.clear();
                        stClassList = ResponseParser.stClassListResponse(response.getData());
                        stuClassListDialog(stClassList);
                    }

                }
            }
        });
    }



    public void refreshList(final String childSchool_id,String userMobileNumber,String studentType,final String child_branchId) {
        // The usertype is the fixed S; the reply comes back under REQUEST_OTPCONFIRMATION and
        // replaces the shown list.
        ServerRequest.postRequest(refreshUrl, getConfirmationOtpJson(childSchool_id,userMobileNumber, studentType,child_branchId), this, REQUEST_OTPCONFIRMATION);
    }

    public JSONObject getConfirmationOtpJson(String childSchool_id,String userMobileNumber,String studentType,String child_branchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("schoolid", childSchool_id);
            obj.put("mobileno", userMobileNumber);
            obj.put("usertype", studentType);
            obj.put("branchid",child_branchId);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        return null;
    }

    public void getModuleRightStatus(String user_RoleId,String student_classId,String student_id) {
        ServerRequest.postRequest(moduleRightUrl, getMrJson(user_RoleId, student_classId, student_id), this, REQUEST_MODULE_RIGHTS);
    }

    /**
     * The class id goes under the empid key and the student id under studentid.
     */
    public JSONObject getMrJson(String user_RoleId, String student_classId,String student_id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("roleid", user_RoleId);
            obj.put("empid", student_classId);
            obj.put("studentid", student_id);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        return null;
    }

    /**
     * Records the tapped label, row position and Child before posting, so the later dialog click
     * can update them; position must be a valid index into childList or get throws
     * IndexOutOfBoundsException, and view must be a TextView or the cast throws
     * ClassCastException.
     */
    public void getStudentClassList(String student_id, String child_branchId,View view, int position) {
        Utils.startLoading(this);
        classNameTextView=(TextView)view;
        listPos=position;
        selectedChild=childList.get(position);
        ServerRequest.postRequest(stClassListUrl, getStdClassListJson(student_id, child_branchId), this, REQUEST_STDCLASSLIST);
    }

    public JSONObject getStdClassListJson(String student_id,String child_branchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("StudentId", student_id);
            obj.put("branchid",child_branchId);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }

        return null;
    }


    /**
     * Builds a red title bar and a ListView inside a vertical LinearLayout; cancel only dismisses
     * the dialog and changes nothing.
     */
    public void stuClassListDialog(ArrayList<StClassListModel> stuClassList) {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        TextView title=new TextView(this);
        title.setPadding(0,25,0,25);
        title.setTextSize(18);
        title.setText("Select Class");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(title);

        stClassListView=new ListView(this);
        // Refilled in place so the adapter and the click handler index the same list; with three
        // classes, tapping position 1 picks the second class.
        if(stClassDialogList.size()>0)stClassDialogList.clear();
        stClassDialogList.addAll(stuClassList);
        classListDialogAdapter=new StClassListDialogAdapter(this,stClassDialogList);

        LinearLayout ll=new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(stClassListView);

        builder.setView(ll);
        stClassListView.setAdapter(classListDialogAdapter);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        // show returns the dialog, so myAlertDialog is set before any row can be tapped.
        myAlertDialog=builder.show();

        stClassListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myAlertDialog.dismiss();
                StClassListModel dModel=stClassDialogList.get(position);
                // The label shows the class, then the section in brackets, so class 5 with section
                // A reads 5 (A).
                classNameTextView.setText(dModel.getClassName() + " (" + dModel.getSection() + ")");
                // selectedChild is the object stored in childList at the tapped position, so these
                // setters change that list entry in place; nothing is written to the session here.
                Child child=selectedChild;
                child.setChildClass(dModel.getClassName());
                child.setClassID(dModel.getClassId());
                child.setSectionName(dModel.getSection());
                // setSection takes the section id while setSectionName takes its name, matching
                // onItemClick, which reads getSection as the section id.
                child.setSection(dModel.getSectionId());
                child.setClassStyle(dModel.getS_classStyle());
            }
        });

    }
}
