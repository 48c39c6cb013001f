/*
 * Lets a user record a voice feedback clip from the microphone, play it back in another app, and
 * send it as an email attachment. On creation it loads session data, shows the teacher's or
 * student's picture, and posts the branch id to a settings service. The reply comes back through
 * onResponse on the main thread and supplies the email address, a notice shown in a dialog, and a
 * duration in minutes used to build the countdown. The buttons move in a fixed order: record
 * enables stop, and stop or the end of the countdown enables play and mail. The recorder, timer
 * and output path are shared fields, and stopTimerAndRecorder releases them when the user leaves
 * the screen.
 */
package com.quanovik.activity;

import android.Manifest.permission;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so ServerRequest can hand the settings reply back to onResponse.
 */
public class AudioFeedbackActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    TextView timerText;

    /**
     * A new recorder is created for each recording and set to null after stop and release, so null
     * means no recorder is held.
     */
    private MediaRecorder myAudioRecorder;
    /**
     * Built only by myTimer after a settings reply with a duration of 1 or more; while it is null,
     * a recording has no time limit and runs until stop is pressed.
     */
    CountDownTimer countDownTimer;
    Button play, stop, record, mailButton;
    /**
     * Stays null until the first call to recordFeedback; the play and mail buttons both build a
     * File from this path.
     */
    private String outputFile = null;
    CircleImageView studentImage;
    Handler handler;

    ConnectionDetector detector;
    String voiceEmail, voiceMessage;
    /**
     * Duration limit in minutes, parsed from the VoiceDuration field of the settings reply.
     */
    int voiceDuration;
    /**
     * Set once a recorder has started, so stopTimerAndRecorder does not call stop on a recorder
     * that was never started.
     */
    boolean startFlag = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, userType, t_imageUrl, t_branchId;
    SessionManager sessionManager;
    IntelliSession intelliSession;

    String vFeedbackSettingsUrl = "https://203.0.113.10/SchoolService/Service1.svc/Settings";

    /**
     * Recording starts only when all three of these are granted.
     */
    private String[] afPermissions = {
            permission.RECORD_AUDIO,
            permission.READ_EXTERNAL_STORAGE,
            permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Marks that the permission request came from the record button, so a later grant starts
     * recording; the request made from onCreate leaves it false.
     */
    boolean afFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_feedback);

        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(this);
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this, mFirebaseAnalytics, "Voice_Feedback");

        studentImage = findViewById(R.id.sImageView);
        record = findViewById(R.id.recordButton);
        stop = findViewById(R.id.stopButton);
        play = findViewById(R.id.playButton);
        mailButton = findViewById(R.id.mailButton);
        timerText = findViewById(R.id.recordTimer);

        initToolBar();
        getTeacherData();

        // When offline, no settings request is sent, so voiceEmail stays null and no countdown
        // timer is built.
        if (detector.isConnectedToInternet()) {
            // A userType of "T", in any letter case, selects the teacher's image and branch; any
            // other value, including null, uses the student's.
            if (userType != null && userType.equalsIgnoreCase("T")) {
                Picasso.with(this)
                        .load(t_imageUrl)
                        .resize(200, 200)
                        .centerCrop()
                        .onlyScaleDown()
                        .placeholder(R.drawable.user_dummy)
                        .into(studentImage);
                // The loading indicator shown here is stopped in onResponse.
                Utils.startLoading(this);
                getVoiceFeedbackSettingsData(t_branchId);
            } else {
                Picasso.with(this)
                        .load(intelliSession.getStudent_image())
                        .resize(200, 200)
                        .centerCrop()
                        .onlyScaleDown()
                        .placeholder(R.drawable.user_dummy)
                        .into(studentImage);
                Utils.startLoading(this);
                getVoiceFeedbackSettingsData(intelliSession.getStudent_branchId());
            }
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Finishes this screen on the way to the profile, and stops any running timer and
        // recorder.
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AudioFeedbackActivity.this, ProfileMActivity.class);
                startActivity(intent);
                finish();
                stopTimerAndRecorder();
            }
        });


        // At the start only record is enabled; stop, play and mail are enabled later by the
        // recording steps.
        stop.setEnabled(false);
        play.setEnabled(false);
        mailButton.setEnabled(false);

        // Asks up front for any missing permissions; afFlag is still false, so a grant from this
        // request does not start recording.
        checkPermissions();

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afFlag = true;
                // If the permissions are granted, recording starts now; otherwise the system
                // dialog is shown and onRequestPermissionsResult resumes the recording.
                if (checkPermissions()) {
                    recordFeedback();
                }
            }
        });


        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the recorder after release lets stopTimerAndRecorder skip it, and
                // cancelling the timer keeps onFinish from running on the released recorder.
                myAudioRecorder.stop();
                myAudioRecorder.release();
                myAudioRecorder = null;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                stop.setEnabled(false);
                play.setEnabled(true);
                mailButton.setEnabled(true);
                Toast.makeText(getApplicationContext(), "Feedback Recorded Successfully", Toast.LENGTH_LONG).show();

            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new File(outputFile);
                    // createNewFile leaves an existing recording untouched and otherwise makes an
                    // empty file, which the length check below reports as not recorded.
                    file.createNewFile();

                    // FileProvider turns the file path into a content URI, and the read-grant flag
                    // below lets the chosen player app open it.
                    Uri path = FileProvider.getUriForFile(AudioFeedbackActivity.this, "com.littleplanet.provider", file);
                    if (file.exists() && file.length() > 0) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(path, "audio");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } else {
                        Toast.makeText(AudioFeedbackActivity.this, "Please Record Your Feedback First", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File file = new File(outputFile);
                    file.createNewFile();

                    // The same content URI is attached to the email; the recipient is voiceEmail
                    // from the settings reply.
                    Uri uri = FileProvider.getUriForFile(AudioFeedbackActivity.this, "com.littleplanet.provider", file);
                    if (file.exists() && file.length() > 0) {
                        email(AudioFeedbackActivity.this, voiceEmail, uri);
                    } else {
                        Toast.makeText(AudioFeedbackActivity.this, "Please Record Your Feedback First", Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Records a module-usage event under the same teacher/student split used for the image and
        // branch above.
        if (userType != null && userType.equalsIgnoreCase("T")) {
            Utils.collectModuleUsesStats(this, "T", "Voice Feedback", teacherId, t_branchId);
        } else {
            Utils.collectModuleUsesStats(this, "S", "Voice Feedback", intelliSession.getStudent_id(), intelliSession.getStudent_branchId());
        }

    }

    //to record the parent feedback in devices audio format.
    private void recordFeedback() {
        // Each recording writes to the same fixed path on external storage and replaces the
        // previous clip; the two calls below set the data to a 3GPP container with AMR narrowband
        // audio.
        outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/voice_feedback.mp3";
        myAudioRecorder = new MediaRecorder();
        myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        myAudioRecorder.setOutputFile(outputFile);


        // If prepare or start throws, this stays false, so the recorder is released and the
        // buttons stay as they were, which lets the user retry.
        boolean started = false;
        try {
            myAudioRecorder.prepare();
            myAudioRecorder.start();
            // The countdown starts together with the recording, but only if a settings reply has
            // already built it.
            if (countDownTimer != null) {
                countDownTimer.start();
            }
            startFlag = true;
            started = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!started) {
            myAudioRecorder.release();
            myAudioRecorder = null;
            Toast.makeText(getApplicationContext(), "Unable to Start Recording", Toast.LENGTH_LONG).show();
            return;
        }

        // Disabling record stops a second recorder from being created while this one is running.
        record.setEnabled(false);
        stop.setEnabled(true);

        Toast.makeText(getApplicationContext(), "Recording Started", Toast.LENGTH_LONG).show();
    }


    //function to display the recording timer
    public void myTimer(int duration) {
        countDownTimer = new CountDownTimer((duration * 60000), 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows minutes and the remaining seconds; for example, 95000 ms left gives 1
                // minute and 95 - 60 = 35 seconds, which is shown as "01 : 35 ".
                timerText.setText("" + String.format("%02d : %02d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                ));
            }

            @Override
            public void onFinish() {
                // When the limit is reached, this does the same work as the stop button and then
                // resets the display to zero.
                myAudioRecorder.stop();
                myAudioRecorder.release();
                myAudioRecorder = null;
                countDownTimer.cancel();
                stop.setEnabled(false);
                play.setEnabled(true);
                mailButton.setEnabled(true);
                timerText.setText("00 : 00");

            }
        };
    }

    /**
     * Collects only the permissions not yet granted and requests just those; returns true only
     * when none are missing, so callers must not record on false.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : afPermissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new
                    String[listPermissionsNeeded.size()]), PermissionScreen.AUDIO_FEEDBACK_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionScreen.AUDIO_FEEDBACK_PERMISSION:
                if (Utils.allGranted(grantResults)) {
                    if (afFlag) {
                        recordFeedback();
                        afFlag = false;
                    }
                } else {
                    Toast.makeText(this, "Please Grant Permission to Record Your Feedback", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Voice Feedback");
    }

    public void getTeacherData() {
        // Loads stored teacher fields; userType read here decides the teacher or student path used
        // throughout onCreate.
        HashMap<String, String> teacherDataMap = sessionManager.getTeacherInfo();

        teacherId = teacherDataMap.get("teacher_id");
        teacherName = teacherDataMap.get("teacher_name");
        teacherSchoolId = teacherDataMap.get("schoolid");
        teacherSchoolName = teacherDataMap.get("schoolname");
        userType = teacherDataMap.get("user_type");
        t_imageUrl = teacherDataMap.get("teacherImage");
        t_branchId = teacherDataMap.get("teacher_bId");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow returns to HomeActivity; REORDER_TO_FRONT brings an existing instance
        // forward instead of stacking a new one.
        if (id == android.R.id.home) {
            Intent intent = new Intent(AudioFeedbackActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            stopTimerAndRecorder();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //stop the timer and the recorder on back button pressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so that a recording in progress is stopped and its
        // recorder released.
        stopTimerAndRecorder();
    }

    private void stopTimerAndRecorder() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The null check skips a recorder already released by the stop button or the timer, and
        // startFlag skips one that was never started.
        if (myAudioRecorder != null && startFlag) {
            myAudioRecorder.stop();
            myAudioRecorder.release();
            myAudioRecorder = null;
        }
    }


    /**
     * Sends an ACTION_SEND chooser; the rfc822 type steers it toward email apps, and EXTRA_EMAIL
     * takes an array even for a single recipient.
     */
    public void email(Context context, String emailTo, Uri uri) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(emailIntent, "Send Voice Feedback"));

    }

    /**
     * Builds an alert with a custom centred title in white on a coloured bar; OK only dismisses
     * the dialog.
     */
    public void timeNotificationDialog(String title, String message) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(AudioFeedbackActivity.this);

        TextView titleView = new TextView(this);
        titleView.setPadding(0, 25, 0, 25);
        titleView.setTextSize(18);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        titleView.setTextColor(Color.parseColor("#FFFFFF"));
        titleView.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(titleView);
        builder.setMessage(message);

        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    // Call to Voice Feedback Settings service
    public void getVoiceFeedbackSettingsData(String branchId) {
        // The reply arrives in onResponse tagged with REQUEST_VFSETTINGS, which is how it is told
        // apart from other requests.
        ServerRequest.postRequest(vFeedbackSettingsUrl, getVoiceFeedbackRequestJson(branchId), this, REQUEST_VFSETTINGS);
    }

    // Request body for the Voice Feedback Settings service
    public JSONObject getVoiceFeedbackRequestJson(String branchId) {
        // The request body has the single key "branchid"; the method returns null if building it
        // throws.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("branchid", branchId);
            System.out.println(requestJson.toString());
            return requestJson;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }


    // To get the response from ResponseListener
    @Override
    public void onResponse(final Response response, final int requestId) {
        // Posting to the Handler created in onCreate runs the UI updates below on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is stopped for every reply, including error replies.
                Utils.stopLoading();
                if (requestId == REQUEST_VFSETTINGS) {
                    if (response.isError()) {
                        Toast.makeText(AudioFeedbackActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        if (response.getData() != null) {
                            // The data is parsed as a JSON array; each element overwrites the
                            // email, message and duration and shows its own dialog, so the last
                            // element's values are the ones kept.
                            JSONArray jsonArray = new JSONArray(response.getData());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String vDuration = jsonObject.getString("VoiceDuration");
                                voiceEmail = jsonObject.getString("VoiceEmail");
                                voiceMessage = jsonObject.getString("VoiceMessage");

                                voiceDuration = Integer.parseInt(vDuration);

                                timeNotificationDialog("Alert !!", voiceMessage);

                                // A duration below 1 builds no timer; for example, 5 rebuilds the
                                // countdown for 300000 ms and shows "05 : 00".
                                if (voiceDuration >= 1) {
                                    myTimer(voiceDuration);
                                    timerText.setText("0" + voiceDuration + " : 00");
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
