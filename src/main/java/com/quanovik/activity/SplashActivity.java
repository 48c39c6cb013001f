/*
 * Decides which screen follows the launch screen, and for a logged-in user with a connection it
 * first refreshes the stored profile and module rights. onCreate reads the stored session. When
 * offline, or online for a driver or a user who is not logged in, it waits 2000 ms and opens the
 * screen that matches the session flags. For a logged-in teacher or parent it posts a profile
 * request. onResponse, run through the main-thread handler, rewrites the session from that reply
 * and then posts a module-rights request. That reply is stored and, like any error along the way,
 * ends at HomeActivity.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.model.Child;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.Teacher;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Both network requests report back through onResponse, which tells them apart by the request id.
 */
public class SplashActivity extends AppCompatActivity implements ResponseListener {
    ConnectionDetector detector;
    /**
     * Copy of the stored user read once in onCreate and never reloaded, so the parent branch of
     * onResponse still reads the earlier student id, class id and class style after the session is
     * rewritten.
     */
    IntelliSession intelliSession;
    SessionManager sessionManager;
    /**
     * Created in onCreate on the main thread, so posting to it moves response handling onto the
     * thread that may show toasts and start activities.
     */
    Handler handler;
    String moduleRightUrl = "https://203.0.113.10/SchoolService/Service1.svc/ModuleRightAndroid";
    ArrayList<ModuleRightModel> moduleRightModelArrayList =new ArrayList<>();
    ArrayList<Child> childList=new ArrayList<>();
    ArrayList<Teacher> teacherList=new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;
    String updateProfileUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetStudentDataSplash";
    /**
     * Set to "F" or "M" in onCreate when the user's mobile matches the father's or the mother's
     * number. onResponse uses it to pick which parent number goes into the rebuilt login session.
     * It stays empty on the teacher path, where onResponse branches on t_userType instead.
     */
    String userFm="";
    /**
     * Filled by getTeacherData. A value equal to "T", in any case, selects the teacher path both
     * when the request is sent and when its reply is handled.
     */
    String t_userType;
    String teacherId,teacherName,teacherSchoolId,teacherSchoolName,t_imageUrl
            ,t_pttype,t_fbLink,t_mobileNumber,tBranchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Runs before any branching, so the screen-open event is logged on every launch path.
        Utils.captureScreenOpenEvent(this,mFirebaseAnalytics,"Splash");

        detector = new ConnectionDetector(this);
        // Offline, routing rests only on the stored flags. A regular login is checked before a
        // driver login, so a session with both flags opens HomeActivity.
        if (!detector.isConnectedToInternet()) {
            /*****************************************************************
             * Check for session and start HomeScreen or RegisterScreen if OFFLINE
             ****************************************************************/
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 2000 ms delay keeps the splash layout on screen. finish() after each
                    // start removes the splash from the back stack, so Back does not return to it.
                    if (sessionManager.isLoggedIn()) {
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (sessionManager.isDriverLoggedIn()) {
                        Intent intent = new Intent(SplashActivity.this, DriverActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(SplashActivity.this, RegisterOneActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }, 2000);
        }
        /*****************************************************************
         * Check for session and start HomeScreen or RegisterScreen if ONLINE
         ****************************************************************/
        else if (sessionManager.isLoggedIn()) {
            // Teacher fields are loaded first because t_userType decides which refresh to send.
            // The null check lets a missing user type fall through to the parent path.
            getTeacherData();
            if(t_userType!= null && t_userType.equalsIgnoreCase("T")){
                // A teacher is refreshed by teacher id and teacher branch id, with "F" as the
                // parent flag and "T" as the user type.
                updateProfile(teacherId, "F", t_userType, tBranchId);
            }else {
                // The logged-in number is compared, ignoring case, first with the stored father's
                // number and then with the mother's. The first match decides which parent flag is
                // sent and which number is kept as the user's.
                if (intelliSession.getUserMobileNumber().equalsIgnoreCase(intelliSession.getFatherMobile())) {
                    userFm = "F";
                    updateProfile(intelliSession.getStudent_id(), "F", "S", intelliSession.getStudent_branchId());
                } else if (intelliSession.getUserMobileNumber().equalsIgnoreCase(intelliSession.getMotherMobile())) {
                    userFm = "M";
                    updateProfile(intelliSession.getStudent_id(), "M", "S", intelliSession.getStudent_branchId());
                } else {
                    // If the number matches neither parent, no refresh is sent and the stored
                    // session is used unchanged after the usual wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
            }
        }
        else if (sessionManager.isDriverLoggedIn()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, DriverActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, RegisterOneActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, 2000);

        }

    }


    /*****************************************************************
     * getData
     ****************************************************************/
    public void getTeacherData() {
        // Copies teacher fields from the session map into fields. A key absent from the map leaves
        // its field null.
        HashMap<String,String > user = sessionManager.getTeacherInfo();
        teacherId = user.get("teacher_id");
        teacherName = user.get("teacher_name");
        teacherSchoolId = user.get("schoolid");
        teacherSchoolName = user.get("schoolname");
        t_userType = user.get("user_type");
        t_imageUrl = user.get("teacherImage");
        t_pttype = user.get("pt_type");
        t_mobileNumber = user.get("teacher_mobilenumber");
        t_fbLink = user.get("teacher_facebook");
        tBranchId = user.get("teacher_bId");
    }

/*****************************************************************
     * CALL MODULE RIGHT API
    ****************************************************************/

    public void getModuleRightStatus(String roleId,String studentClass,String studentId){
        // Its reply arrives in onResponse under REQUEST_MODULE_RIGHTS, and every outcome of that
        // reply opens HomeActivity.
        ServerRequest.postRequest(moduleRightUrl,getMrJson(roleId,studentClass,studentId), this,REQUEST_MODULE_RIGHTS);
    }

    /**
     * Fills the keys roleid, empid and studentid, in that order, from the three arguments. If
     * building throws, the message is printed and null is returned. Example: the teacher path
     * passes "1", the teacher id and "0".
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


    @Override
    public void onResponse(final Response response, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both outcomes of the module-rights reply open HomeActivity. On success the
                // parsed rights are stored in the session first, so the home screen can read them.
                if(rid == REQUEST_MODULE_RIGHTS){
                    if(response.isError()){
                        Toast.makeText(SplashActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);

                        startActivity(intent);
                        finish();
                    }else {
                        moduleRightModelArrayList = ResponseParser.moduleRightResponse(response.getData());
                        sessionManager.createModuleRightResponse(moduleRightModelArrayList);

                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                    }

                }else if(rid==REQUEST_OTPCONFIRMATION){
                    // A failed profile refresh still opens HomeActivity with the session as it
                    // was, and no module-rights request is sent.
                    if(response.isError()){
                        Toast.makeText(SplashActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SplashActivity.this,HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        // Uses the same user-type test as onCreate, so the reply is parsed to
                        // match the request that was sent.
                        if(t_userType != null && t_userType.equalsIgnoreCase("T")){ //TEACHER

                            teacherList = ResponseParser.otpTeacherConfirmationResponse(response.getData());
                            // Only the first teacher is stored, and only when the list is
                            // non-empty. School id, school name and user type are carried over
                            // from the earlier session.
                            if (teacherList!=null && teacherList.size()>0){
                                Teacher teacher = teacherList.get(0);

                                sessionManager.createTeacherInfo(teacher.gettBranchId(),teacher.getTeacherId(),teacher.getTeacherName(),teacher.gettSection(),teacherSchoolId,teacherSchoolName
                                        ,t_userType,teacher.getTeacherImageUrl(),teacher.gettCity(),teacher.getPt_type(),teacher.getT_fatherMobile(),teacher.getT_fb(),teacher.getT_fatherMobile()
                                        ,teacher.getGalleryPermission(),teacher.getPlannerPermission());
                            }


                            // Module rights are requested even when the reply held no teacher,
                            // using the teacher id read in onCreate.
                            getModuleRightStatus("1", teacherId, "0");

                        }else { //PARENTS
                            childList = ResponseParser.otpConfirmationResponse(response.getData());
                            // Only the child whose id matches the stored student id, ignoring
                            // case, is written back. Other children in the reply are skipped.
                            String classStyle = "";
                            for(int i=0;i<childList.size();i++){
                                Child child = childList.get(i);
                                if (child.getChildId().equalsIgnoreCase(intelliSession.getStudent_id())){
                                    // A class style already in the session takes precedence over
                                    // the one in the reply.
                                    if(intelliSession.getStu_class_style() != null){
                                        classStyle = intelliSession.getStu_class_style();
                                    }else{
                                        classStyle = child.getClassStyle();
                                    }
                                    // The father and mother calls differ only in the user-mobile
                                    // argument: "F" stores the father's number and "M" stores the
                                    // mother's.
                                    if(userFm.equalsIgnoreCase("F")){
                                        sessionManager.createLoginSession(intelliSession.getSchool_id(), intelliSession.getSchool_name(),
                                                child.getChildId(), child.getName(),child.getChildClass(),child.getSection(),child.getSectionName(),child.getYear(),
                                                child.getBranchId(),child.getClassID(),child.getImageUrl(),child.getCity(),child.getFatherMobile(),child.getPt_type(),child.getEnrolmentNo(),child.getFacebookLink()
                                                ,child.getDayCare(),child.getFatherMobile(),child.getMotherMobile(),child.getClassCount(),classStyle);
                                    }else if(userFm.equalsIgnoreCase("M")){
                                        sessionManager.createLoginSession(intelliSession.getSchool_id(), intelliSession.getSchool_name(),
                                                child.getChildId(), child.getName(),child.getChildClass(),child.getSection(),child.getSectionName(),child.getYear(),
                                                child.getBranchId(),child.getClassID(),child.getImageUrl(),child.getCity(),child.getMotherMobile(),child.getPt_type(),
                                                child.getEnrolmentNo(),child.getFacebookLink(),child.getDayCare(),child.getFatherMobile(),child.getMotherMobile(),child.getClassCount(),classStyle);
                                    }
                                }

                            }
                            // Role "2", with the class id and student id taken from the session
                            // copy read in onCreate.
                            getModuleRightStatus("2", intelliSession.getStudent_classId(),intelliSession.getStudent_id());
                        }
                    }
                }
            }
        });
    }

    public void updateProfile(String studentId, String userFm, String userType, String branchId){
        ServerRequest.postRequest(updateProfileUrl,getConfirmationOtpJson(studentId,userFm,userType, branchId),this,REQUEST_OTPCONFIRMATION);
    }

    /**
     * Fills the keys studentid, userfm, usertype and branchid, and returns null if building
     * throws. Example: a mother login sends the student id, "M", "S" and the student's branch id.
     */
    public JSONObject getConfirmationOtpJson(String studentId, String userFm, String userType, String branchId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentid",studentId);
            jsonObject.put("userfm",userFm);
            jsonObject.put("usertype",userType);
            jsonObject.put("branchid",branchId);

            System.out.println(jsonObject.toString());
            return jsonObject;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
    }

}
