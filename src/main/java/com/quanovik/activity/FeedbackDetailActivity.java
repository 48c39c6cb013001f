/*
 * Shows one feedback message in detail, chosen by user type and by whether it came from an inbox
 * or an outbox. onCreate reads the session's user type before the intent extras, because the type
 * selects which extra keys hold the message (tInbox/tOutbox or sInbox/sOutbox). Outbox messages
 * are read-only. Inbox messages also show a reply button that reopens FeedbackActivity on its
 * Compose tab, passing the message and a detail flag. getBackgroundDrawable colours the type badge
 * and reformats the date shown under it.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.InboxData;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.OutboxData;
import com.quanovik.model.TInbox;
import com.quanovik.model.TOutbox;
import com.quanovik.utility.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FeedbackDetailActivity extends AppCompatActivity {

    TextView feedbackType, fTeacherName, fSubject, feedback, fDate, replyButton;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    Toolbar toolbar;
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, userType, t_imageUrl;
    TInbox tInbox = null;
    InboxData sInbox = null;
    TOutbox tOutbox = null;
    OutboxData sOutboxData = null;
    /**
     * Marker strings from the intent. Only the outbox marker is checked, so any other value,
     * including null, falls back to showing the inbox message.
     */
    String iFlag = "", oFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        feedbackType = findViewById(R.id.feedbackType);
        fTeacherName = findViewById(R.id.fTeacherName);
        fSubject = findViewById(R.id.fSubject);
        feedback = findViewById(R.id.feedback);
        fDate = findViewById(R.id.fDate);
        replyButton = findViewById(R.id.reply);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        initToolBar();
        // Must come before getIntentData and initViewComponent, which both branch on userType.
        getTeacherData();
        getIntentData();
        initViewComponent();

    }


    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback Detail");
    }

    public void getIntentData(){
        Intent intent =getIntent();
        // Both the inbox and the outbox extras are read; whichever one was not sent stays null.
        if(userType!=null&&userType.equalsIgnoreCase("T")){
            tInbox = (TInbox) intent.getSerializableExtra("tInbox");
            iFlag=intent.getStringExtra("tData");
            tOutbox=(TOutbox) intent.getSerializableExtra("tOutbox");
            oFlag=intent.getStringExtra("tObData");
        } else {
            sInbox = (InboxData) intent.getSerializableExtra("sInbox");
            iFlag=intent.getStringExtra("sData");
            sOutboxData=(OutboxData)intent.getSerializableExtra("sOutbox");
            oFlag=intent.getStringExtra("sObData");

        }
    }

    public void getTeacherData() {
        HashMap<String, String> teacherInfo = sessionManager.getTeacherInfo();
        teacherId = teacherInfo.get("teacher_id");
        teacherName = teacherInfo.get("teacher_name");
        teacherSchoolId = teacherInfo.get("schoolid");
        teacherSchoolName = teacherInfo.get("schoolname");
        userType = teacherInfo.get("user_type");
        t_imageUrl = teacherInfo.get("teacherImage");
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up goes back to FeedbackActivity. CLEAR_TOP removes activities above an existing
            // instance of it in the task, and this screen is finished too.
            Intent intent=new Intent(this,FeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    public void initViewComponent() {
        if(userType!=null&&userType.equalsIgnoreCase("T")){
            // The outbox marker must equal its own key name, tObData, ignoring case; otherwise
            // tInbox is assumed to be present.
            if (oFlag!=null&&oFlag.equalsIgnoreCase("tObData")){
                // This branch sets no reply listener, so teacher outbox entries stay read-only.
                feedbackType.setText(tOutbox.getrFAlias());
                getBackgroundDrawable(tOutbox.getrFAlias(), tOutbox.getrFDate());
                fTeacherName.setText(tOutbox.getrFStudentName());
                fSubject.setText(tOutbox.getrFSubjectName());
                feedback.setText(tOutbox.getrFReplyMsg());
            } else {
                feedbackType.setText(tInbox.getfAlias());
                getBackgroundDrawable(tInbox.getfAlias(), tInbox.getfDate());
                fTeacherName.setText(tInbox.getfStudentName());
                fSubject.setText(tInbox.getfSubjectName());
                feedback.setText(tInbox.getFeedback());
                replyButton.setVisibility(View.VISIBLE);
                replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FeedbackDetailActivity.this, FeedbackActivity.class);
                        intent.putExtra("tInbox", tInbox);
                        intent.putExtra("fDetail", true);
                        // Position 2 is the Compose tab in FeedbackActivity's tab list. fDetail
                        // true makes that activity hand tInbox to the Compose fragment.
                        intent.putExtra("position", 2);
                        startActivity(intent);
                        // finish drops this detail screen; going back from Compose then follows
                        // FeedbackActivity's back handling to HomeActivity.
                        finish();
                    }
                });
            }
        } else {
            if(oFlag!=null&&oFlag.equalsIgnoreCase("sObData")){
                feedbackType.setText(sOutboxData.getfAlias());
                getBackgroundDrawable(sOutboxData.getfAlias(), sOutboxData.getfDate());
                fTeacherName.setText(sOutboxData.getfTeacherName());
                fSubject.setText(sOutboxData.getfSubjectName());
                feedback.setText(sOutboxData.getFeedback());
            } else {
                feedbackType.setText(sInbox.getiFAlias());
                getBackgroundDrawable(sInbox.getiFAlias(), sInbox.getiFDate());
                fTeacherName.setText(sInbox.getiFTeacherName());
                fSubject.setText(sInbox.getiFSubjectName());
                // For a student inbox item, the body shown is the reply message rather than the
                // original feedback.
                feedback.setText(sInbox.getiFReplyMsg());
                replyButton.setVisibility(View.VISIBLE);
                replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent= new Intent(FeedbackDetailActivity.this,FeedbackActivity.class);
                        intent.putExtra("sInbox",sInbox);
                        // sDetail plays the role of fDetail on the student path, so
                        // FeedbackActivity hands sInbox to the Compose tab.
                        intent.putExtra("sDetail",true);
                        intent.putExtra("position",2);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }
    }
        // Colours the type badge by feedback type and shows the reformatted date
        public void getBackgroundDrawable(String ftType, String fcDate){

            // Type codes F, S, C and O each map to a badge colour, compared ignoring case; any
            // other code leaves the colour unchanged. mutate gives this view its own drawable
            // state, so the change does not spread to other views sharing the background resource.
            // The background must be a GradientDrawable or the cast throws.
            if (ftType.equalsIgnoreCase("F")) {
                ((GradientDrawable)feedbackType.getBackground().mutate()).setColor(Color.parseColor("#5a8d00"));
            }else if (ftType.equalsIgnoreCase("S")) {
                ((GradientDrawable)feedbackType.getBackground().mutate()).setColor(Color.parseColor("#FAAC58"));
            }else if (ftType.equalsIgnoreCase("C")) {
                ((GradientDrawable)feedbackType.getBackground().mutate()).setColor(Color.parseColor("#db515d"));
            }else if (ftType.equalsIgnoreCase("O")) {
                ((GradientDrawable)feedbackType.getBackground().mutate()).setColor(Color.parseColor("#00BFFF"));
            }
            // Input in MM/dd/yyyy hh:mm:ss a form is shown as dd-MMM-yyyy hh:mm a, dropping the
            // seconds. Locale.US keeps month names and AM/PM in English whatever the device
            // locale.
            try {
                 SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
                SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a",Locale.US);
                Date date = null;
                date = input.parse(fcDate.toString());
                fDate.setText(sdf.format(date));
            } catch (ParseException e) {
                // An unparseable date leaves fDate with its existing text, while the badge colour
                // set above still stays.
                e.printStackTrace();
            }
    }
}
