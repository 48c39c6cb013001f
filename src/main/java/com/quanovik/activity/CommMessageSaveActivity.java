/*
 * Shows a teacher the students of one class section fetched from a remote service, lets them
 * filter the list by a typed or spoken name prefix, mark students, and save a typed message for
 * the marked students. Intent extras read in onCreate supply the ids that both POST requests send,
 * and every reply comes back through onResponse, which branches on the request id and runs on the
 * main thread through the handler. studentInfoList holds the full fetched list and
 * studentInfoSortedList holds the current filter result; both hold the same model objects, so
 * status set on filtered items is seen when ids are gathered from the full list. A successful save
 * refetches the list, which also clears the search and message fields.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.CommMsgSaveAdapter;
import com.quanovik.model.CommMsgSaveModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the ResponseListener for both server requests and as the adapter's item-click
 * listener.
 */
public class CommMessageSaveActivity extends AppCompatActivity implements ResponseListener, CommMsgSaveAdapter.OnItemClickListener {

    /**
     * Endpoint that returns the students for the class, subject, section and branch sent by
     * getStudentListRequestJson.
     */
    String tStudentListUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherStudList";
    /**
     * Endpoint that stores one message against a comma-separated list of student ids.
     */
    String saveMessageUrl = "https://203.0.113.10/SchoolService/Service1.svc/StuMessageSaveAndroidNew";
    IntelliSession intelliSession;
    ConnectionDetector detector;
    SessionManager sessionManager;
    LinearLayoutManager linearLayoutManager;

    Handler handler;
    RecyclerView sListRecycler;
    CardView cardViewBottom;

    /**
     * Full fetched list; each successful student-list response replaces this reference with the
     * parser's new list rather than refilling it.
     */
    ArrayList<CommMsgSaveModel> studentInfoList = new ArrayList<>();
    /**
     * Search result, rebuilt on every text change; it holds references into studentInfoList, not
     * copies.
     */
    ArrayList<CommMsgSaveModel> studentInfoSortedList = new ArrayList<>();

    EditText messageEditText;
    EditText stuSearchEditText;
    TextView submitButton;
    CircleImageView archiveMessageView;
    TextView selectTextView;
    TextView deselectTextView;
    TextView voiceSearch;

    /**
     * Trimmed length of the search text, used to skip names shorter than the query, which can
     * never start with it.
     */
    int textlength = 0;
    /**
     * Ties the voice-recognition launch to its result in onActivityResult.
     */
    int REQUEST_CODE = 100;

    CommMsgSaveAdapter commMsgSaveAdapter;
    Animation slide_ad_up;
    /**
     * Set from the argument of cardBottomAnimation and reset to false once the card has been
     * shown.
     */
    boolean sdFlag = false;
    Toolbar toolbar;

    String teacherId;
    String teacherName;
    String teacherSchoolId;
    String teacherSchoolName;
    String t_userType;
    String t_branchId;

    String title;
    String classId;
    String subId;
    String secId;
    String EmpId;
    String recFlag;
    String empBranchId;

    String t_imageUrl;
    /**
     * Sent as "ID" in the save request; nothing in this class assigns it, so here it stays 0.
     */
    int ID = 0;
    String msgDescription = "";
    String studentIds = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_message_save);

        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(this);

        // A Handler built with no arguments binds to the looper of the creating thread, here the
        // main thread, so onResponse can post UI work through it.
        handler = new Handler();
        // Must run before getIntentData, which sets the title through getSupportActionBar and
        // would get null before setSupportActionBar is called.
        initToolBar();
        getTeacherData();
        getIntentData();

        archiveMessageView = findViewById(R.id.archiveMessageView);
        messageEditText = findViewById(R.id.messageEditText);
        submitButton = findViewById(R.id.submit);
        sListRecycler = findViewById(R.id.sListRecycler);
        linearLayoutManager = new LinearLayoutManager(CommMessageSaveActivity.this);
        sListRecycler.setLayoutManager(linearLayoutManager);
        stuSearchEditText = findViewById(R.id.studentSearch);
        voiceSearch = findViewById(R.id.voiceSearch);
        cardViewBottom = findViewById(R.id.cvBottom);
        selectTextView = findViewById(R.id.selectTextView);
        deselectTextView = findViewById(R.id.deselectTextView);

        slide_ad_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_ad_up);
        // The list is fetched only when a connection exists; otherwise the screen stays empty and
        // nothing here retries.
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(CommMessageSaveActivity.this);
            getStudentListData();
        } else {
            Toast.makeText(CommMessageSaveActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // The watcher attached here also fires when onResponse clears the search field.
        performStudentSearch();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pattern gives day-ShortMonth-year text such as "dd-MMM-yyyy"; the steps
                // below turn the hyphens into spaces and add the "Today's Date - " prefix, and the
                // result becomes the dialog title.
                String currentDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(System.currentTimeMillis());
                currentDate = "" + currentDate;
                currentDate = currentDate.replace("-", " ");
                currentDate = "Today's Date - " + currentDate;

                msgDescription = messageEditText.getText().toString().trim();
                // Ids are collected from the full list, so students marked before a filter
                // narrowed the view are still included.
                studentIds = getSelectedStudentIds(studentInfoList);
                // Message text is checked first, so an empty message and no selection show only
                // the message prompt.
                if (msgDescription.equalsIgnoreCase("")) {
                    Toast.makeText(CommMessageSaveActivity.this, "Please Enter Message", Toast.LENGTH_SHORT).show();
                } else if (studentIds.equalsIgnoreCase("")) {
                    Toast.makeText(CommMessageSaveActivity.this, "Please Select Student", Toast.LENGTH_SHORT).show();
                } else {
                    dateConfirmationDialog(currentDate, "Are you sure you want to save?", msgDescription, studentIds);
                }

            }
        });

        selectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all acts on the filtered list when it has entries, marking only the
                // visible students; with an empty filter it marks the whole list.
                if (studentInfoSortedList != null && studentInfoSortedList.size() > 0) {
                    for (int i = 0; i < studentInfoSortedList.size(); i++) {
                        studentInfoSortedList.get(i).setStatus("1");
                    }
                    // The status changes sit in the models, so rebuilding the adapter is what
                    // redraws the marks.
                    initRecycler(studentInfoSortedList);
                } else {
                    for (int i = 0; i < studentInfoList.size(); i++) {
                        studentInfoList.get(i).setStatus("1");
                    }
                    initRecycler(studentInfoList);
                }
            }
        });
        deselectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors select-all: clears only the visible students when a filter result
                // exists, else clears everyone.
                if (studentInfoSortedList != null && studentInfoSortedList.size() > 0) {
                    for (int i = 0; i < studentInfoSortedList.size(); i++) {
                        studentInfoSortedList.get(i).setStatus("0");
                    }
                    initRecycler(studentInfoSortedList);
                } else {
                    for (int i = 0; i < studentInfoList.size(); i++) {
                        studentInfoList.get(i).setStatus("0");
                    }
                    initRecycler(studentInfoList);
                }
            }
        });
        archiveMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the archive screen on top of this one; this activity is not finished.
                Intent intent = new Intent(CommMessageSaveActivity.this,CommArchiveActivity.class);
                startActivity(intent);

            }
        });
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Student List");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu item) {
        // Returns true without inflating a menu, so the toolbar shows only the home arrow.
        return true;
    }

    public void getTeacherData() {
        // Reads the teacher fields stored by the session; the requests in this class send the
        // intent's ids, not these.
        HashMap<String, String> teacherMap = sessionManager.getTeacherInfo();
        teacherId = teacherMap.get("teacher_id");
        teacherName = teacherMap.get("teacher_name");
        teacherSchoolId = teacherMap.get("schoolid");
        teacherSchoolName = teacherMap.get("schoolname");
        t_userType = teacherMap.get("user_type");
        t_branchId = teacherMap.get("teacher_bId");
    }

    /**
     * Discards the previous adapter and binds a fresh one over the given list, so each call
     * redraws the whole list from the models' current status.
     */
    public void initRecycler(ArrayList<CommMsgSaveModel> studentInfoList) {
        commMsgSaveAdapter = null;
        commMsgSaveAdapter = new CommMsgSaveAdapter(studentInfoList, CommMessageSaveActivity.this);
        commMsgSaveAdapter.setOnItemClickListener(this);
        sListRecycler.setAdapter(commMsgSaveAdapter);
    }

    /**
     * Shows the bottom card with the slide-up animation only when it is not already visible and
     * the argument is true; a hidden card with false, or a visible card, is left as is.
     */
    public void cardBottomAnimation(boolean itemstatus) {
        sdFlag = itemstatus;
        if (cardViewBottom.getVisibility() != View.VISIBLE) {
            if (sdFlag) {
                cardViewBottom.setVisibility(View.VISIBLE);
                cardViewBottom.startAnimation(slide_ad_up);
                sdFlag = false;
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // REORDER_TO_FRONT brings an existing AlertActivity forward instead of stacking a
                // new one, and finish removes this screen from the back stack.
                Intent intent = new Intent(this, AlertActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void getIntentData() {
        Intent intent = getIntent();
        // A missing extra yields null, and org.json's put with a null value leaves that key out of
        // the request body.
        title = intent.getStringExtra("title");
        classId = intent.getStringExtra("classId");
        subId = intent.getStringExtra("SubId");
        secId = intent.getStringExtra("SecId");
        EmpId = intent.getStringExtra("EmpId");
        recFlag = intent.getStringExtra("rec");
        empBranchId = intent.getStringExtra("EmpBranchId");
        // Replaces the "Student List" title set in initToolBar with the caller's title.
        getSupportActionBar().setTitle(title);

    }

    //Method to hit Student list Api.
    public void getStudentListData() {
        // The reply arrives in onResponse with rid REQUEST_TSTUDENTLIST; the caller starts the
        // loading indicator before this.
        ServerRequest.postRequest(tStudentListUrl, getStudentListRequestJson(), this, REQUEST_TSTUDENTLIST);
    }

    //Method to create student List JSon
    public JSONObject getStudentListRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClassId", classId);
            jsonObject.put("SubId", subId);
            jsonObject.put("SecId", secId);
            jsonObject.put("EmpId", EmpId);
            jsonObject.put("branchid", empBranchId);
            String sJson = jsonObject.toString();
            // Prints the request body to standard output.
            System.out.println(sJson);
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            // A failure while building yields null, which is then passed to ServerRequest as the
            // body.
            return null;

        }
    }

    public void saveMessageData(int id, String empid, String subjectid, String studentIds, String msgDescription, String classId, String secId, String empBranchId) {
        // The indicator started here is stopped by onResponse on an error or failed status, or
        // after the follow-up list reload on success.
        Utils.startLoading(CommMessageSaveActivity.this);
        ServerRequest.postRequest(saveMessageUrl, saveMessageRequestJson(id, empid, subjectid, studentIds, msgDescription, classId, secId, empBranchId), this, REQUEST_SAVEMESSAGEINFORMATION);
    }


    public JSONObject saveMessageRequestJson(int id, String empid, String subjectid, String studentIds, String msgDescription, String classId, String secId, String empBranchId) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Key spellings differ from the list request (Empid, Subid, Classid, Sectionid) and
            // must match what the save endpoint expects.
            jsonObject.put("ID", id);
            jsonObject.put("Empid", empid);
            jsonObject.put("Subid", subjectid);
            // Student ids arrive already joined with commas by getSelectedStudentIds.
            jsonObject.put("Stuid", studentIds);
            jsonObject.put("Messages", msgDescription);
            jsonObject.put("Classid", classId);
            jsonObject.put("Sectionid", secId);
            jsonObject.put("branchid", empBranchId);
            String sJson = jsonObject.toString();
            System.out.println(sJson);
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        // Posting to the main-thread handler lets the branches below touch views whatever thread
        // ServerRequest calls back on.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rid == REQUEST_TSTUDENTLIST) {
                    //Response of Student List
                    Utils.stopLoading();
                    if (response.isError()) {
                        Toast.makeText(CommMessageSaveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();

                    } else {
                        // Both lists are emptied before the search field is cleared, so the
                        // watcher fired by setText("") builds an empty filter result and shows an
                        // empty list until the new data is bound.
                        studentInfoList.clear();
                        studentInfoSortedList.clear();
                        stuSearchEditText.setText("");
                        messageEditText.setText("");
                        studentInfoList = ResponseParser.commMsgSaveStudentListResponse(response.getData());
                        if (studentInfoList != null && studentInfoList.size() > 0) {
                            initRecycler(studentInfoList);
                            // With title "Class 5A" and 32 students this gives "Class 5A (32) ";
                            // an empty result leaves the title and the emptied list as they are.
                            getSupportActionBar().setTitle(title + " (" + studentInfoList.size() + ") ");

                        }
                    }
                } else if (rid == REQUEST_SAVEMESSAGEINFORMATION) {
                    //Response of Save Message
                    if (response.isError()) {
                        Utils.stopLoading();
                        Toast.makeText(CommMessageSaveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                // The save reply is a JSON array whose objects carry "Message" and
                                // "Status"; status "1" counts as success.
                                JSONArray jsonArray = new JSONArray(response.getData());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject messageObject = jsonArray.getJSONObject(i);
                                    String messageText = messageObject.getString("Message");
                                    String messageStatus = messageObject.getString("Status");
                                    if (messageStatus != null && messageStatus.equalsIgnoreCase("1")) {
                                        Toast.makeText(CommMessageSaveActivity.this, "" + messageText, Toast.LENGTH_SHORT).show();
                                        // On success the indicator is not stopped here, so it
                                        // stays up through the list reload and is cleared by its
                                        // response.
                                        getStudentListData();
                                    } else {
                                        Utils.stopLoading();
                                        Toast.makeText(CommMessageSaveActivity.this, "" + messageText, Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed reply JSON or a missing key lands here, stopping the
                            // indicator and showing a generic failure toast.
                            e.printStackTrace();
                            Utils.stopLoading();
                            Toast.makeText(CommMessageSaveActivity.this, "Unable to save message", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    public void performStudentSearch() {
        stuSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering is a case-insensitive prefix match on the trimmed query: "an" keeps
                // "Anita" but not "Sanjay", and an empty query keeps every student in original
                // order.
                textlength = stuSearchEditText.getText().toString().trim().length();
                // Cleared in place, so this list keeps its identity while its contents are
                // replaced.
                studentInfoSortedList.clear();
                ArrayList<CommMsgSaveModel> commMsgSaveModelArrayList = studentInfoList;
                for (int Tcnt = 0; Tcnt < commMsgSaveModelArrayList.size(); Tcnt++) {
                    CommMsgSaveModel commMsgSaveModel = commMsgSaveModelArrayList.get(Tcnt);
                    if (textlength <= commMsgSaveModel.getsName().length()) {
                        System.out.println("List Size" + commMsgSaveModelArrayList.size());
                        if (commMsgSaveModel.getsName().toLowerCase().startsWith(stuSearchEditText.getText().toString().toLowerCase().trim())) {
                            studentInfoSortedList.add(commMsgSaveModelArrayList.get(Tcnt));
                        }
                    }
                }
                // The filtered list is bound even when empty, so a query with no matches shows an
                // empty list.
                initRecycler(studentInfoSortedList);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        voiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free-form recognition; the result returns to onActivityResult under
                // REQUEST_CODE.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Student");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (!result.isEmpty()) {
                        // Only the first, highest-ranked transcript is used; writing it into the
                        // search field triggers the same prefix filter as typing.
                        String str = result.get(0);
                        stuSearchEditText.setText(str);
                    }
                }
            }
        }
    }

    @Override
    public void onItemStudentListClick(View view, CommMsgSaveModel commMsgSaveModel) {

    }

    /**
     * The positive button captures the message and ids from the moment of submit, so edits made
     * while the dialog is open are not sent.
     */
    public void dateConfirmationDialog(String title, String message, final String msgDescription, final String studentIds) {
        AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
        TextView txtvw = new TextView(this);

        // Padding is in pixels and setTextSize(float) is in scaled pixels.
        txtvw.setPadding(0, 25, 0, 25);
        txtvw.setTextSize(18);
        txtvw.setText(title);
        txtvw.setGravity(Gravity.CENTER);
        txtvw.setTextColor(Color.parseColor("#FFFFFF"));
        txtvw.setBackgroundColor(Color.parseColor("#db515d"));
        exitDialog.setCustomTitle(txtvw);

        exitDialog.setMessage(message);
        exitDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Connectivity is checked again at confirm time, since it may have dropped while
                // the dialog was open.
                if (detector.isConnectedToInternet()) {
                    if (!studentIds.equalsIgnoreCase("")) {
                        saveMessageData(ID, EmpId, subId, studentIds, msgDescription, classId, secId, empBranchId);
                    } else {
                        Toast.makeText(CommMessageSaveActivity.this, "Please Select Student", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CommMessageSaveActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        exitDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        exitDialog.show();

    }

    /**
     * Joins the sId of every model whose status equals "1", in list order, with commas and no
     * trailing separator; for statuses "1","0","1" on ids 11, 12, 13 it returns "11,13", and a
     * null list, an empty list or no marked student gives "".
     */
    public  String getSelectedStudentIds(ArrayList<CommMsgSaveModel> studentInfoList){
        String studentIds ="";
        if(studentInfoList!=null&&studentInfoList.size()>0){
            for (int i=0;i<studentInfoList.size();i++){
                CommMsgSaveModel commMsgSaveModel = studentInfoList.get(i);
                if(commMsgSaveModel.getStatus().equalsIgnoreCase("1")){
                    if(studentIds.equalsIgnoreCase("")){
                        studentIds = commMsgSaveModel.getsId();
                    }
                    else{
                        studentIds = studentIds+","+commMsgSaveModel.getsId();
                    }
                }
            }
        }
        return studentIds;
    }

}
