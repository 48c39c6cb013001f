/*
 * Runs the registration step where the user picks the parent or teacher option, types a ten-digit
 * mobile number and asks the server to verify it. School and branch identifiers come from the
 * stored session when the screen is started with the VerifyReg marker; otherwise they come from
 * the launching intent and are saved to the session. The Next button validates the input, shows a
 * loading indicator and posts a JSON body through ServerRequest. The reply returns through
 * onResponse, which moves to the main thread, parses a list of verifications and opens
 * VerificationActivity with the OTP and school details on the first success. Previous, Up and Back
 * all return to RegisterTwoActivity.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.model.Verification;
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
 * Implements ResponseListener so ServerRequest can hand the verification reply back to onResponse,
 * together with the request id it was given.
 */
public class RegisterActivity extends AppCompatActivity implements ResponseListener{

    CoordinatorLayout cLayout;
    RadioButton parentRButton, teacherRButton;
    EditText parentNumber, teacherNumber;
    Button nextButton,preButton;
    Animation slide_down;
    Toolbar toolbar;

    /**
     * Filled in onCreate from either the session or the intent, then sent in the request and
     * forwarded to VerificationActivity.
     */
    String school_id, school_name,branch_id, branch_name;
    ConnectionDetector detector;
    SessionManager sessionManager;
    /**
     * Set in the Next handler just before the request and read back in onResponse, so they
     * describe the request most recently sent: "S" for the parent option and "T" for the teacher
     * option.
     */
    String userType ,userMobileNumber;
    String userVerificationUrl = "https://203.0.113.10/SchoolService/Service1.svc/UserVerification";
    ArrayList<Verification> vLists = new ArrayList<>();
    /**
     * Created in onCreate on the main thread, so the runnables that onResponse posts to it run UI
     * work on that thread.
     */
    Handler handler;
    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        //init Tool Bar
        initToolBar();

        handler = new Handler();

        //Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this, mFirebaseAnalytics, "Registration");

        detector = new ConnectionDetector(this);

        sessionManager = new SessionManager(getApplicationContext());

        parentRButton =findViewById(R.id.parentRButton);
        teacherRButton =findViewById(R.id.teacherRButton);
        parentNumber =findViewById(R.id.parentNumber);
        teacherNumber =findViewById(R.id.teacherNumber);
        nextButton =findViewById(R.id.nextButton);
        preButton =findViewById(R.id.prevButton);
        cLayout =findViewById(R.id.snackbarPosition);

        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        // The VerifyReg extra marks a return to this screen, and the match ignores case. A missing
        // extra, or any other value, takes the intent path instead.
        String checkSchoolIntent = getIntent().getStringExtra("VerifyReg");

        if(checkSchoolIntent!=null&&checkSchoolIntent.equalsIgnoreCase("VerifyReg")){

            HashMap<String, String> school;
            // The keys schoolId, schoolName, branchId and branchName must match what
            // createSchoolInfo stored; a key that is absent leaves its field null.
            school =sessionManager.getSchoolInfo();

            school_id = school.get("schoolId");
            school_name = school.get("schoolName");
            branch_id = school.get("branchId");
            branch_name = school.get("branchName");

        }else {

            getIntentData();

        }

        // Must run after the views and slide_down are assigned above, because the listeners it
        // installs use them.
        componentConfig();

    }
    public  void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    //To get the intent Data such as school_id,school_name and others
    public void getIntentData() {
        Intent intent = getIntent();
        school_id = intent.getStringExtra("schoolid");
        school_name = intent.getStringExtra("school_name");
        branch_id = intent.getStringExtra("branch_Id");
        branch_name = intent.getStringExtra("branch_Name");

        System.out.println("Register Intent selected school id"+school_id);

        // Saving here lets a later launch with the VerifyReg marker recover the same school and
        // branch without extras. Any extra missing from the intent is passed on as null.
        sessionManager.createSchoolInfo(school_id,school_name,branch_id,branch_name);
    }

    public void componentConfig(){

        // The two radio buttons are kept mutually exclusive by hand: checking one unchecks the
        // other and swaps which number field is shown. The unchecking call fires the other
        // listener with b false, which the if(b) guard ignores, so the listeners never loop.
        parentRButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    parentNumber.setVisibility(View.VISIBLE);
                    parentNumber.startAnimation(slide_down);
                    teacherRButton.setChecked(false);
                    teacherNumber.setVisibility(View.GONE);
                }
            }
        });
        teacherRButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    teacherNumber.setVisibility(View.VISIBLE);
                    teacherNumber.startAnimation(slide_down);
                    parentRButton.setChecked(false);
                    parentNumber.setVisibility(View.GONE);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The checks run in a fixed order and only the first failure shows its message:
                // empty visible field, then wrong length, then no option chosen, then no
                // connection. Only visible fields are tested, so text left in a hidden field is
                // ignored.
                if((parentNumber.getVisibility()==View.VISIBLE && parentNumber.getText().toString().trim().equals("")) || (teacherNumber.getVisibility()==View.VISIBLE && teacherNumber.getText().toString().trim().equals(""))){
                    Snackbar snackbar = Snackbar.make(cLayout, "Please Enter the Mobile No.", Snackbar.LENGTH_LONG);
                    // Dark background, centered text
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#333333"));
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    snackbar.show();
                }else if((parentNumber.getVisibility()==View.VISIBLE && parentNumber.getText().toString().trim().length()!=10) || (teacherNumber.getVisibility()==View.VISIBLE && teacherNumber.getText().toString().trim().length()!=10)){

                    Snackbar snackbar = Snackbar.make(cLayout, "Please Enter Valid Mobile No.", Snackbar.LENGTH_LONG);
                    // Dark background, centered text
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#333333"));
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    snackbar.show();
                }else if(!parentRButton.isChecked()&&!teacherRButton.isChecked()){

                    Snackbar snackbar = Snackbar.make(cLayout, "Please Select Suitable Option", Snackbar.LENGTH_LONG);
                    // Dark background, centered text
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#333333"));
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    snackbar.show();

                }else if (detector.isConnectedToInternet()){

                    // The loading indicator started here is stopped in onResponse once the server
                    // reply arrives.
                    Utils.startLoading(RegisterActivity.this);

                    // The parent option is tested first. Every other case falls to the teacher
                    // field, so the teacher number is sent when the parent option is unchecked.
                    if(parentRButton.isChecked()&&!parentNumber.getText().toString().trim().equalsIgnoreCase("")) {
                        userType = "S";
                        userMobileNumber = parentNumber.getText().toString().trim();
                        verifyUser(school_id, userMobileNumber, userType, branch_id);


                    }else if(teacherNumber.getText().toString().trim()!=null&&!teacherNumber.getText().toString().trim().equalsIgnoreCase("")){
                        userType = "T";
                        userMobileNumber = teacherNumber.getText().toString().trim();
                        verifyUser(school_id, userMobileNumber,userType, branch_id);

                    }

                }else{

                    Snackbar snackbar = Snackbar.make(cLayout, "Please Check Your Internet Connection", Snackbar.LENGTH_LONG);
                    // Dark background, centered text
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#333333"));
                    TextView textView = sbView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    snackbar.show();
                }
            }
        });
        preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Previous, Up and Back all open RegisterTwoActivity with the fromReg marker, play
                // the same slide pair and close this screen.
                Intent intent = new Intent(RegisterActivity.this,RegisterTwoActivity.class);
                intent.putExtra("fromReg","fromReg");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_right);
                finish();
            }
        });

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated. Returning true only keeps the menu enabled, and the Up arrow
        // is still handled in onOptionsItemSelected.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

            case android.R.id.home:
                Intent intent =new Intent(RegisterActivity.this,RegisterTwoActivity.class);
                intent.putExtra("fromReg","fromReg");
                // When a RegisterTwoActivity already exists in the task, REORDER_TO_FRONT brings
                // it forward instead of stacking a new copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_right);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(RegisterActivity.this,RegisterTwoActivity.class);
        intent.putExtra("fromReg","fromReg");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_right);
        finish();
    }

    //User Verification
    public void verifyUser(String schoolId, String config_id, String userType, String branch_id) {

        JSONObject userObject = getVerificationJson(schoolId,config_id,userType,branch_id);
        // The reply arrives later in onResponse, tagged with REQUEST_USERVERIFICATION so it can be
        // told apart from other requests.
        ServerRequest.postRequest(userVerificationUrl, userObject, RegisterActivity.this, REQUEST_USERVERIFICATION);
    }

    public JSONObject getVerificationJson(String schoolId, String config_id, String userType, String branch_id) {

        // Builds a body such as {"schoolid":…, "mobileno":…, "usertype":"S", "branchid":…}; the
        // config_id argument carries the mobile number.
        JSONObject obj = new JSONObject();
        try {
            obj.put("schoolid", schoolId);
            obj.put("mobileno", config_id);
            obj.put("usertype", userType);
            obj.put("branchid", branch_id);

            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {

            System.out.println("" + e.getMessage());
        }
        return null;
    }


    @Override
    public void onResponse(final Response response, final int requestId) {

        // The callback may arrive off the main thread, so all UI work is posted to the handler
        // created on that thread.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Runs before the switch, so the indicator is dismissed for errors and successes
                // alike.
                Utils.stopLoading();
                switch (requestId) {


                    /**
                     * User Verification Response
                     * */
                    case REQUEST_USERVERIFICATION:

                        if(!response.isError()){

                            // The parsed list replaces vLists as a whole rather than adding to it.
                            vLists = ResponseParser.userVerificationResponse(response.getData());
                            if(vLists.size()!=0 && vLists!=null){

                                // Entries are scanned in order. Each entry before the first one
                                // with status "1" shows its own message as a toast. The first
                                // status "1" opens verification and returns, skipping the rest.
                                // For example, statuses 0, 1, 0 give one toast and then
                                // navigation.
                                for(int i=0;i<vLists.size();i++){

                                    Verification singleVList = vLists.get(i);
                                    String singleVListStatus = singleVList.getStatus();
                                    if(singleVListStatus!=null && singleVListStatus.equalsIgnoreCase("1")) {

                                        Intent intent = new Intent(RegisterActivity.this, VerificationActivity.class);

                                        // VerificationActivity receives the OTP from the matching
                                        // entry, plus the number, user type and school and branch
                                        // fields held by this screen.
                                        intent.putExtra("otp",singleVList.getOtp());
                                        intent.putExtra("userMobileNumber", userMobileNumber);
                                        intent.putExtra("school_id",school_id);
                                        intent.putExtra("school_name",school_name);
                                        intent.putExtra("usertype",userType);
                                        intent.putExtra("branchId",branch_id);
                                        intent.putExtra("branchName",branch_name);

                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_left);
                                        // Finishing removes this screen from the back stack, so
                                        // Back from verification does not return here.
                                        finish();
                                        return;
                                    }
                                    else{

                                        Toast.makeText(RegisterActivity.this, singleVList.getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                }

                            }
                        }
                        else{

                            // A failed request shows the error text from the Response and leaves
                            // the user on this screen to try again.
                            Toast.makeText(RegisterActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }

                        break;
                }

            }
        });
    }
}
