/*
 * Checks the one-time code a user received, then sets up the session for that user's role and
 * opens the matching start screen. The mobile number, school, branch, user type and expected code
 * arrive as intent extras. Verify compares the typed code with the expected one before any network
 * call, and Resend asks the verification service again, which can replace the expected code. For
 * user type "S", the confirmation reply becomes a child list for ChildListActivity. For other
 * types it becomes a teacher record: drivers go straight to DriverActivity, while others chain a
 * stats request and a module-rights request before HomeActivity. onResponse handles every reply on
 * the main thread, dispatching on the request id.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.Child;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.NStats;
import com.quanovik.model.Teacher;
import com.quanovik.model.Verification;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class VerificationActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    EditText otpEditText;
    TextView numberText, resendText;
    Button verifyButton;
    Handler handler;
    ConnectionDetector detector;
    SessionManager sessionManager;

    /**
     * otp holds the expected code; it starts from the intent extra and a successful resend
     * replaces it.
     */
    String otp, userMobileNumber, school_id, school_name, userType, branchId, branchName;
    /**
     * Verify uses the first endpoint and Resend the second; the stats and module-rights endpoints
     * are used only in the teacher chain.
     */
    String confirmationUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetStudentData";
    String userVerificationUrl = "https://203.0.113.10/SchoolService/Service1.svc/UserVerification";
    String statsUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherNotifyStats";
    String moduleRightUrl = "https://203.0.113.10/SchoolService/Service1.svc/ModuleRightAndroid";
    /**
     * Set when the teacher record arrives and read again two replies later for the module-rights
     * request.
     */
    String teacherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        handler = new Handler();
        detector = new ConnectionDetector(this);
        sessionManager = new SessionManager(getApplicationContext());

        Intent intent = getIntent();
        otp = intent.getStringExtra("otp");
        userMobileNumber = intent.getStringExtra("userMobileNumber");
        school_id = intent.getStringExtra("school_id");
        school_name = intent.getStringExtra("school_name");
        userType = intent.getStringExtra("usertype");
        branchId = intent.getStringExtra("branchId");
        branchName = intent.getStringExtra("branchName");

        otpEditText = findViewById(R.id.otpEditText);
        numberText = findViewById(R.id.numberText);
        resendText = findViewById(R.id.resendText);
        verifyButton = findViewById(R.id.verifyButton);
        numberText.setText("Enter the OTP sent to " + userMobileNumber);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is trimmed, so spaces around a pasted code still match. If no otp
                // extra was passed, equals against null is false, so every entry is rejected until
                // a resend supplies a code.
                String typed = otpEditText.getText().toString().trim();
                if (typed.equals("") || !typed.equals(otp)) {
                    Toast.makeText(VerificationActivity.this, "Please Enter Valid OTP", Toast.LENGTH_SHORT).show();
                } else if (detector.isConnectedToInternet()) {
                    Utils.startLoading(VerificationActivity.this);
                    // Confirmation sends the same body as Resend; how the reply is parsed depends
                    // on userType.
                    ServerRequest.postRequest(confirmationUrl, getRequestJson(), VerificationActivity.this, REQUEST_OTPCONFIRMATION);
                } else {
                    Toast.makeText(VerificationActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detector.isConnectedToInternet()) {
                    Utils.startLoading(VerificationActivity.this);
                    ServerRequest.postRequest(userVerificationUrl, getRequestJson(), VerificationActivity.this, REQUEST_USERVERIFICATION);
                } else {
                    Toast.makeText(VerificationActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Request body for both confirmation and resend, built from the intent extras. On a JSON
     * exception it logs and returns null.
     */
    public JSONObject getRequestJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("schoolid", school_id);
            obj.put("mobileno", userMobileNumber);
            obj.put("usertype", userType);
            obj.put("branchid", branchId);
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    /**
     * Body for the stats request; note the key Empid here, unlike empid in getMrJson.
     */
    public JSONObject getNStatsJson(String empId, String branchId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("Empid", empId);
            obj.put("branchid", branchId);
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    /**
     * Body for the module-rights request; the teacher chain passes role "1" and student "0".
     */
    public JSONObject getMrJson(String roleId, String empId, String studentId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("roleid", roleId);
            obj.put("empid", empId);
            obj.put("studentid", studentId);
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An error at any step stops the indicator and sends no further request, so the
                // user stays on this screen.
                if (response.isError()) {
                    Utils.stopLoading();
                    Toast.makeText(VerificationActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (rid == REQUEST_USERVERIFICATION) {
                    Utils.stopLoading();
                    ArrayList<Verification> vLists = ResponseParser.userVerificationResponse(response.getData());
                    // Only a first entry with status "1" replaces the expected code, but that
                    // entry's message is shown either way. An empty list changes nothing and shows
                    // no toast.
                    if (vLists.size() > 0 && "1".equals(vLists.get(0).getStatus())) {
                        otp = vLists.get(0).getOtp();
                    }
                    if (vLists.size() > 0) {
                        Toast.makeText(VerificationActivity.this, vLists.get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (rid == REQUEST_OTPCONFIRMATION && userType.equalsIgnoreCase("S")) {
                    Utils.stopLoading();
                    ArrayList<Child> childList = ResponseParser.otpConfirmationResponse(response.getData());
                    if (childList.size() > 0) {
                        Intent intent = new Intent(VerificationActivity.this, ChildListActivity.class);
                        // The child list and the school and branch details are handed on, because
                        // this screen finishes and its fields are lost.
                        intent.putExtra("childData", childList);
                        intent.putExtra("childSchool_id", school_id);
                        intent.putExtra("school_name", school_name);
                        intent.putExtra("userMobileNumber", userMobileNumber);
                        intent.putExtra("branch_id", branchId);
                        intent.putExtra("branch_name", branchName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_left);
                        finish();
                    } else {
                        Toast.makeText(VerificationActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                } else if (rid == REQUEST_OTPCONFIRMATION) {
                    // The loading indicator is not stopped here, because more requests may follow;
                    // each branch that ends the flow stops it itself.
                    ArrayList<Teacher> teacherList = ResponseParser.otpTeacherConfirmationResponse(response.getData());
                    if (teacherList.size() == 0) {
                        Utils.stopLoading();
                        Toast.makeText(VerificationActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Teacher teacher = teacherList.get(0);
                    // The session is cleared before either role's data is written, so nothing from
                    // an earlier login remains alongside it.
                    sessionManager.clear_data();
                    // Any designation containing "driver" in any letter case, such as "Bus
                    // Driver", takes this path and skips the stats and rights requests.
                    if (teacher.getDesignation() != null && teacher.getDesignation().toLowerCase().contains("driver")) {
                        Utils.stopLoading();
                        sessionManager.createDriverInfo(teacher.gettBranchId(), teacher.gettCity(), teacher.getTeacherId(),
                                teacher.getTeacherName(), school_id, school_name, teacher.getTeacherImageUrl());
                        Intent intent = new Intent(VerificationActivity.this, DriverActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the driver
                        // screen cannot return to login.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    teacherId = teacher.getTeacherId();
                    sessionManager.createTeacherInfo(teacher.gettBranchId(), teacherId, teacher.getTeacherName(), teacher.gettSection(),
                            school_id, school_name, userType, teacher.getTeacherImageUrl(), teacher.gettCity(), teacher.getPt_type(),
                            userMobileNumber, teacher.getT_fb(), teacher.getT_fatherMobile(), teacher.getGalleryPermission(),
                            teacher.getPlannerPermission());
                    // Second step of the chain; the indicator stays up until the rights reply.
                    ServerRequest.postRequest(statsUrl, getNStatsJson(teacherId, teacher.gettBranchId()), VerificationActivity.this, REQUEST_NOTIFICATIONSTATS);
                } else if (rid == REQUEST_NOTIFICATIONSTATS) {
                    ArrayList<NStats> nStatsArrayList = ResponseParser.nStatsResponse(response.getData());
                    sessionManager.createNStatResponse(nStatsArrayList);
                    // Third step, using the teacherId saved when the teacher record arrived.
                    ServerRequest.postRequest(moduleRightUrl, getMrJson("1", teacherId, "0"), VerificationActivity.this, REQUEST_MODULE_RIGHTS);
                } else if (rid == REQUEST_MODULE_RIGHTS) {
                    // Final step: store the rights, then open home in a cleared task.
                    Utils.stopLoading();
                    ArrayList<ModuleRightModel> rights = ResponseParser.moduleRightResponse(response.getData());
                    sessionManager.createModuleRightResponse(rights);
                    Intent intent = new Intent(VerificationActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back, and toolbar Up through onOptionsItemSelected, always goes to RegisterActivity with
        // the VerifyReg extra rather than popping the stack.
        Intent intent = new Intent(VerificationActivity.this, RegisterActivity.class);
        intent.putExtra("VerifyReg", "VerifyReg");
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_right);
        finish();
    }
}
