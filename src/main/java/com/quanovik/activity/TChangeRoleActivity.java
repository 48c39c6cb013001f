/*
 * Switches the session to a teacher role by fetching the teacher's data for the school, branch and
 * mobile number passed in the launching intent. It then chains two more requests before opening
 * the home screen. onResponse handles each reply after a 1500 ms delay on the main-thread handler,
 * and each step posts the next request: teacher data, then notification stats, then module rights.
 * The session is cleared and rebuilt from the first teacher in the reply, so later steps read the
 * new teacher id from it. Only a successful module-rights reply leaves this screen, opening
 * HomeActivity in a fresh task.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.NStats;
import com.quanovik.model.Teacher;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TChangeRoleActivity extends AppCompatActivity implements ResponseListener {
    ProgressBar progressBar;
    ConnectionDetector detector;
    /**
     * Read in onCreate from the intent extras school_id, school_name, userMobile_number and
     * branchId. A missing extra leaves its field null.
     */
    String i_schoolid,i_schoolname,i_userMobileNumber,i_branchId;
    SessionManager sessionManager;
    Handler handler;
    String moduleRightUrl = "https://203.0.113.10/SchoolService/Service1.svc/ModuleRightAndroid";
    ArrayList<ModuleRightModel> moduleRightModelArrayList =new ArrayList<>();
    ArrayList<Teacher> teacherList=new ArrayList<>();
    String statsUrl="https://203.0.113.10/SchoolService/Service1.svc/TeacherNotifyStats";
    ArrayList<NStats> nStatsArrayList=new ArrayList<>();
    String tDataUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetStudentData";

    /**
     * Fixed to "T". It is sent as the user type in the teacher-data request and stored as the user
     * type in the rebuilt session.
     */
    String i_userType = "T";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tchange_role);
        progressBar = findViewById(R.id.progressCircle);
        handler = new Handler();
        detector = new ConnectionDetector(this);
        sessionManager = new SessionManager(getApplicationContext());
        //get Intent Extra

        Intent intent = getIntent();
        i_schoolid = intent.getStringExtra("school_id");
        i_schoolname = intent.getStringExtra("school_name");
        i_userMobileNumber = intent.getStringExtra("userMobile_number");
        i_branchId = intent.getStringExtra("branchId");

        // Offline, only a toast is shown, no request is sent and the screen stays open.
        if (detector.isConnectedToInternet()){
            progressBar.setVisibility(View.VISIBLE);
            getTeacherData(i_schoolid,i_userMobileNumber,i_userType,i_branchId);
        }else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        // Every reply waits 1500 ms before it is handled, so across the three chained replies at
        // least 4500 ms is added on top of network time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(rid==REQUEST_OTPCONFIRMATION){
                    if(response.isError()){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(TChangeRoleActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }else {

                        teacherList = ResponseParser.otpTeacherConfirmationResponse(response.getData());
                        // The old session is cleared only when the reply holds at least one
                        // teacher, so an empty reply or an error leaves the previous role in place
                        // and ends the chain here.
                        if (teacherList!=null && teacherList.size()>0){
                            Teacher teacher = teacherList.get(0);

                            sessionManager.clear_data();//clear data

                            // School id, school name, user type and mobile number come from the
                            // intent, not from the reply.
                            sessionManager.createTeacherInfo(teacher.gettBranchId(),teacher.getTeacherId(),teacher.getTeacherName(),teacher.gettSection(),i_schoolid,i_schoolname
                                    ,i_userType,teacher.getTeacherImageUrl(),teacher.gettCity(),teacher.getPt_type(),i_userMobileNumber,teacher.getT_fb(),teacher.getT_fatherMobile(),teacher.getGalleryPermission()
                                    ,teacher.getPlannerPermission());

                            getNotificationStats(teacher.getTeacherId(), teacher.gettBranchId());
                        }else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(TChangeRoleActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if(rid==REQUEST_NOTIFICATIONSTATS){
                    // A stats failure is not reported, and the chain still goes on to module
                    // rights.
                    if(!response.isError()){
                        nStatsArrayList = ResponseParser.nStatsResponse(response.getData());
                        sessionManager.createNStatResponse(nStatsArrayList);
                    }

                    // The teacher id is read back from the session rebuilt after clear_data, so it
                    // is the new teacher's id.
                    HashMap<String,String > user = sessionManager.getTeacherInfo();
                    String t_id = user.get("teacher_id");

                    getModuleRightStatus("1", t_id, "0");
                }else if(rid == REQUEST_MODULE_RIGHTS){
                    // The progress bar is hidden at this last step whatever the outcome. On error
                    // the user stays on this screen.
                    progressBar.setVisibility(View.GONE);
                    if(response.isError()){
                        Toast.makeText(TChangeRoleActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        moduleRightModelArrayList = ResponseParser.moduleRightResponse(response.getData());
                        sessionManager.createModuleRightResponse(moduleRightModelArrayList);

                        Intent intent = new Intent(TChangeRoleActivity.this, HomeActivity.class);
                        // Together these flags start HomeActivity in a new, cleared task, so this
                        // screen and earlier activities leave the back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_left);

                        finish();

                    }
                }
            }
        }, 1500);
    }

    /*****************************************************************
     * getData
     ****************************************************************/
    public void getTeacherData(String schoolId, String mobileNumber, String userType, String branchId){
        ServerRequest.postRequest(tDataUrl,getConfirmationOtpJson(schoolId,mobileNumber,userType,branchId),this,REQUEST_OTPCONFIRMATION);
    }

    /**
     * Fills the keys schoolid, mobileno, usertype and branchid, and returns null if building
     * throws. Example: it sends the intent's school id, the mobile number, "T" and the branch id.
     */
    public JSONObject getConfirmationOtpJson(String schoolId, String mobileNo, String userType, String branchId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("schoolid",schoolId);
            jsonObject.put("mobileno",mobileNo);
            jsonObject.put("usertype",userType);
            jsonObject.put("branchid",branchId);

            System.out.println(jsonObject.toString());
            return jsonObject;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
    }


    /*****************************************************************
     * CALL MODULE RIGHT API
     ****************************************************************/

    public void getModuleRightStatus(String roleId,String studentClass,String studentId){
        ServerRequest.postRequest(moduleRightUrl,getMrJson(roleId,studentClass,studentId), this,REQUEST_MODULE_RIGHTS);
    }

    /**
     * Fills roleid, empid and studentid from the three arguments in order. Here it is called with
     * "1", the new teacher id and "0".
     */
    public JSONObject getMrJson(String roleId, String studentClass, String studentId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("roleid",roleId);
            jsonObject.put("empid",studentClass);
            jsonObject.put("studentid",studentId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
    }

    /**
     * The reply is handled under REQUEST_NOTIFICATIONSTATS in onResponse, which then asks for
     * module rights.
     */
    public void getNotificationStats(String empId, String branchId){
        ServerRequest.postRequest(statsUrl,getNStatsJson(empId,branchId), this,REQUEST_NOTIFICATIONSTATS);
    }

    /**
     * The employee key is spelled "Empid" with a capital E, unlike the lowercase keys in the other
     * bodies. Returns null if building throws.
     */
    public JSONObject getNStatsJson(String empId, String branchId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Empid",empId);
            jsonObject.put("branchid",branchId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
    }


}
