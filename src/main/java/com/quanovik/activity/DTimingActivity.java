/*
 * Shows a day-care timing screen where staff see each student's drop-off and pickup record, choose
 * the person who dropped off or collected the child, and set the time. onCreate reads the
 * teacher's branch and id from the session and posts them to the timing-list service. onResponse
 * parses the reply into student models for a RecyclerView adapter and keeps the raw response
 * string for later per-student parsing. A typed or spoken query filters that list by name prefix.
 * Choosing a person in the searchable dialog marks the model and enables the time view; picking a
 * time posts a save request, and a successful save reloads the whole list.
 */
package com.quanovik.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.StudentTimingInfoAdapter;
import com.quanovik.model.DStAuthInfoModel;
import com.quanovik.model.DStTimeInfoModel;
import com.quanovik.model.DstInOutInfoModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the network callback for both request ids and as the adapter's item-click listener.
 */
public class DTimingActivity extends AppCompatActivity implements ResponseListener, StudentTimingInfoAdapter.OnItemClickListener {

    //Toolbar
    Toolbar toolbar;

    //vars
    String resp = "";
    /**
     * Endpoint that returns the student timing list for the branch and employee sent in the
     * request body.
     */
    String timeInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentTimingList";
    /**
     * Endpoint that stores one drop or pickup time; its reply is handled under
     * REQUEST_TIMEINFOSAVE.
     */
    String timeInfoSaveUrl = "https://203.0.113.10/SchoolService/Service1.svc/SaveTiming";

    //Edit Text
    EditText stuSearchEditText;

    //Recycler
    RecyclerView sTimeInfoRecycler;
    LinearLayoutManager linearLayoutManager;

    //Handlers
    Handler handler;

    //Connection Detector
    ConnectionDetector cd;

    //Session Managers
    SessionManager sessionManager;
    IntelliSession intelliSession;

    //Lists
    ArrayList<DStTimeInfoModel> tStudentInfoList = new ArrayList<DStTimeInfoModel>();
    /**
     * Holds the name-prefix matches from tStudentInfoList; it is cleared and refilled on every
     * change to the search text.
     */
    ArrayList<DStTimeInfoModel> tStudentInfoSortedList = new ArrayList<DStTimeInfoModel>();
    /**
     * Authorized persons for one student, replaced each time the person dialog is requested.
     */
    ArrayList<DStAuthInfoModel> tStudentAuthInfoList = new ArrayList<DStAuthInfoModel>();
    /**
     * Display strings built from tStudentAuthInfoList in the same order, shaped as "Relation -
     * Name"; they are the unfiltered source for the dialog.
     */
    ArrayList<String> authPDialogList = new ArrayList<String>();
    /**
     * Drop and pickup entries parsed for one student, replaced on each call to dropPickupTime.
     */
    ArrayList<DstInOutInfoModel> tStInOutInfoList = new ArrayList<>();

    //vars
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, t_branchId, t_imageUrl, t_userType;

    //Student Search
    ListView listview;
    ArrayAdapter<String> adapter;

    /**
     * Request code for the speech recognizer; onActivityResult handles only results that carry
     * this value.
     */
    int REQUEST_CODE = 100;

    TextView voiceSearch;

    /**
     * Trimmed length of whichever search box changed last; both the student search and the dialog
     * search write to it.
     */
    int textlength = 0;
    /**
     * Items currently shown in the person dialog. The click handler reads from this list, so a
     * position in the filtered list maps to the right entry.
     */
    private ArrayList<String> array_sort = new ArrayList<String>();
    /**
     * Kept so the list click handler can dismiss the dialog that holds the list.
     */
    private AlertDialog myalertDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtiming);

        // The session manager must exist before getTeacherData, which reads the teacher info from
        // it.
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        cd = new ConnectionDetector(this);
        handler = new Handler();

        //init Toolbar
        initToolBar();

        //get Data
        getTeacherData();

        sTimeInfoRecycler = findViewById(R.id.sTimeInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(this);
        sTimeInfoRecycler.setLayoutManager(linearLayoutManager);

        stuSearchEditText = findViewById(R.id.studentSearch);
        voiceSearch = findViewById(R.id.voiceSearch);


        // The list request uses teacherId and t_branchId, so it must run after getTeacherData.
        // When offline, only a toast is shown and no retry is made here.
        if (cd.isConnectedToInternet()) {
            Utils.startLoading(this);
            getStudentTimeInfoData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        //student Search
        performStudentSearch();

        //Tile count Analytics
        if (t_userType != null && t_userType.equalsIgnoreCase("T")) {
            // Usage is recorded only when the session user type is "T", compared without regard to
            // case.
            Utils.collectModuleUsesStats(this, "T", "Timing", teacherId, t_branchId);
        }

    }

    //*****************************************Init Toolbar*************************************/
    public void initToolBar()
    {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Day Care - Timing");
    }

    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> GET TEACHER DATA FROM SESSIONS*/
    public void getTeacherData() {
        // Copies the session's teacher map into fields; a missing key leaves its field null.
        HashMap<String, String> teacher = new HashMap<String, String>();
        teacher = sessionManager.getTeacherInfo();
        teacherId = teacher.get("teacher_id");
        teacherName = teacher.get("teacher_name");
        teacherSchoolId = teacher.get("schoolid");
        teacherSchoolName = teacher.get("schoolname");
        t_userType = teacher.get("user_type");
        t_branchId = teacher.get("teacher_bId");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                //moving back to Day Care Page
                Intent intent = new Intent(DTimingActivity.this,DayCareActivity.class);
                // REORDER_TO_FRONT brings an existing DayCareActivity in the task to the front
                // instead of stacking a new one, and finish then removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //********************************Init recycler*******************************/
    public void initRecycler(ArrayList<DStTimeInfoModel> studentsList, String response) {
        // A new adapter is built on every call, so each filter change or reload replaces the whole
        // list. The raw response string goes to the adapter along with the models.
        StudentTimingInfoAdapter studentTimingInfoAdapter = new StudentTimingInfoAdapter(studentsList, response, DTimingActivity.this);
        studentTimingInfoAdapter.setOnItemClickListener(this);
        sTimeInfoRecycler.setAdapter(studentTimingInfoAdapter);
    }


    /*>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>*STUDENT TIMING INFO DATA*/
    public void getStudentTimeInfoData() {
        // The reply arrives asynchronously in onResponse under REQUEST_TIMEINFOLIST.
        ServerRequest.postRequest(timeInfoUrl, requestStudentTimeJson(), this, REQUEST_TIMEINFOLIST);
    }

    /**
     * Builds a body with branchid and empid; on any exception it returns null rather than a
     * partial object.
     */
    public JSONObject requestStudentTimeJson() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("branchid", t_branchId);
            jobj.put("empid", teacherId);
            System.out.println(jobj.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return jobj;
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        // Posting to the Handler created in onCreate runs the body on the main thread, where
        // toasts and list updates must happen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Loading stops before the branch, so it stops for both request ids and for error
                // replies.
                Utils.stopLoading();
                // 70: timing list, 71: save timing
                if (requestId == REQUEST_TIMEINFOLIST) {
                    if (response.isError()) {
                        Toast.makeText(DTimingActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (response.getData() != null) {
                            // The raw reply is kept as text so each student's person list and
                            // in/out entries can be parsed from it later.
                            resp = "" + response.getData();
                            tStudentInfoList = ResponseParser.studentTimeInfoResponse(response.getData());
                            // An empty parse result leaves the previous adapter on screen.
                            if (tStudentInfoList.size() > 0 && tStudentInfoList != null) {
                                initRecycler(tStudentInfoList, resp);
                            }
                        }
                    }
                } else if (requestId == REQUEST_TIMEINFOSAVE) {
                    if (response.isError()) {
                        Toast.makeText(DTimingActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                // The save reply is a JSON array of objects with Message and
                                // Status. Each element shows its own toast, and each element with
                                // Status "1" triggers a list reload.
                                JSONArray array = new JSONArray(response.getData());
                                String message, status;
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    message = obj.getString("Message");
                                    status = obj.getString("Status");
                                    if (status != null && status.equalsIgnoreCase("1")) {
                                        Toast.makeText(DTimingActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                        getStudentTimeInfoData();
                                    } else {
                                        Toast.makeText(DTimingActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // When the reply is malformed, the list is reloaded so the rows show
                            // the server's state rather than the time set locally.
                            Toast.makeText(DTimingActivity.this, "Unable to save timing", Toast.LENGTH_SHORT).show();
                            getStudentTimeInfoData();
                        }
                    }
                }
            }
        });
    }


    //*************************Student Search**********************//
    public void performStudentSearch() {
        stuSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a case-insensitive prefix test on the trimmed query, and names
                // shorter than the query are skipped first. For "an", "Anna" matches and "Diana"
                // does not; an empty query matches every name and restores the full list.
                textlength = stuSearchEditText.getText().toString().trim().length();
                tStudentInfoSortedList.clear();
                System.out.println("List Size" + tStudentInfoList.size());
                //Traversing
                for (int i = 0; i < tStudentInfoList.size(); i++) {
                    DStTimeInfoModel studentInfo = tStudentInfoList.get(i);
                    if (textlength <= studentInfo.getStudentName().length()) {
                        System.out.println("List Size" + tStudentInfoList.size());
                        if (studentInfo.getStudentName().toLowerCase().startsWith(stuSearchEditText.getText().toString().toLowerCase().trim())) {
                            tStudentInfoSortedList.add(tStudentInfoList.get(i));
                        }
                    }
                }
                // The full response string is passed along so rows in the filtered list still find
                // their data.
                initRecycler(tStudentInfoSortedList, resp);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        voiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses free-form speech. The top match is written into the search box, which fires
                // the text watcher and filters the list.
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Student");
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE that returned RESULT_OK are used; the first entry of
        // EXTRA_RESULTS is the recognizer's best match.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> matches = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (!matches.isEmpty()) {
                    String speechText = matches.get(0);
                    stuSearchEditText.setText(speechText);
                }
            }
        }
    }

    //***********************************************Drop/Pickup Person Dialog List********************************************/
    public void dpPersonDialogList(String studentId, String resp, String dialogTitle, View timeBy, View time, GradientDrawable viewBg, String viewColor, DStTimeInfoModel tStudentInfo) {
        // Parses the authorized persons for studentId from the full list response in the resp
        // parameter, which shadows the field. Each person becomes "Relation - Name", so relation
        // Mother and name Sam give "Mother - Sam". When no persons are found, no dialog is shown.
        tStudentAuthInfoList.clear();
        authPDialogList.clear();
        tStudentAuthInfoList = ResponseParser.stAuthInfoResponse(resp, studentId);
        if (tStudentAuthInfoList.size() != 0 && tStudentAuthInfoList != null) {
            for (int i = 0; i < tStudentAuthInfoList.size(); i++) {
                DStAuthInfoModel authInfoModel = tStudentAuthInfoList.get(i);
                authPDialogList.add(authInfoModel.getrRelation() + " - " + authInfoModel.getrName());
            }
            createAuthPListDialog(dialogTitle, authPDialogList, timeBy, time, viewBg, viewColor, tStudentInfo);
        }
    }

    /************************************************** Drop/Pickup Person and Time*******************************************/
    public void dropPickupTime(String studentId, String resp, View dropBy, View dropTime, View pickupBy, View pickupTime, DStTimeInfoModel tStudentInfo) {

        tStInOutInfoList.clear();
        // Entries with TimeZone "1" fill the drop views and timeIn, and entries with "2" fill the
        // pickup views and timeOut; other values are ignored. Both set their status to "0",
        // whereas choosing a person in the dialog sets it to "1". When several entries share a
        // zone, the last one wins.
        tStInOutInfoList = ResponseParser.stInOutInfoResponse(resp, studentId);
        if (tStInOutInfoList.size() != 0 && tStInOutInfoList != null) {
            for (int i = 0; i < tStInOutInfoList.size(); i++) {
                DstInOutInfoModel tStInOutInfo = tStInOutInfoList.get(i);
                if (tStInOutInfo.getTimeZone().equalsIgnoreCase("1")) {
                    ((TextView) dropBy).setText(tStInOutInfo.getRelation());
                    ((TextView) dropTime).setText(tStInOutInfo.getTime());
                    tStudentInfo.setDropBy(tStInOutInfo.getRelation());
                    tStudentInfo.setTimeIn(tStInOutInfo.getTime());
                    tStudentInfo.setTimeInStatus("0");
                } else if (tStInOutInfo.getTimeZone().equalsIgnoreCase("2")) {
                    ((TextView) pickupBy).setText(tStInOutInfo.getRelation());
                    ((TextView) pickupTime).setText(tStInOutInfo.getTime());
                    tStudentInfo.setPickupBy(tStInOutInfo.getRelation());
                    tStudentInfo.setTimeOut(tStInOutInfo.getTime());
                    tStudentInfo.setTimeOutStatus("0");
                }
            }
        }
    }

    /**
     * Row clicks are received but do nothing here.
     */
    @Override
    public void onItemStudentListClick(View v, DStTimeInfoModel infoModel) {

    }

    /*********************************************Time Picker Dialog*****************************************/
    public void dpTimePicker(final View txtTime, final String studentId, final String period, final String userName, final String inTime, final DStTimeInfoModel tStudentInfoModel) {
        // The dialog opens at the current hour and minute in 24-hour mode.
        final Calendar cal = Calendar.getInstance();
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        //TimePicker Dialog
        new TimePickerDialog(DTimingActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int min) {
                String strsampleTimePeriodTo = "";
                if (hour >= 0 && min >= 0) {
                    // The picked time is rebuilt as H:m, parsed as HH:mm, then formatted in
                    // 12-hour KK:mm a form, where KK runs from 00 to 11. Hour 0 and minute 5 give
                    // "0:5", then "00:05 AM", which timeFormatter turns into "12:05 AM".
                    String selectedTime = hour + ":" + min;
                    try {
                        final Date dateObj2 = new SimpleDateFormat("HH:mm").parse(selectedTime);
                        System.out.println(dateObj2);
                        System.out.println(new SimpleDateFormat("KK:mm a", Locale.US).format(dateObj2));
                        // Period "2" is treated as pickup and must be later than inTime; any other
                        // period is saved as the drop time with no check.
                        if (period.equalsIgnoreCase("2")) {
                            SimpleDateFormat df = new SimpleDateFormat("KK:mm a", Locale.US);
                            // inTime is in display form, so timeFormatterTiming first turns "12"
                            // back into "00" to fit KK. With inTime "12:30 PM" and a pick of
                            // 13:15, the values compare as 12:30 against 13:15, so "01:15 PM" is
                            // saved; a pick of 12:00 is rejected.
                            Date convertedDate1 = df.parse(timeFormatterTiming(inTime));
                            Date convertedDate2 = df.parse(new SimpleDateFormat("KK:mm a", Locale.US).format(dateObj2));
                            if(convertedDate1.compareTo(convertedDate2)>=0){
                                // After a rejection, the view, the model and the server are left
                                // unchanged.
                                Toast.makeText(DTimingActivity.this, "PickUp time must be greater than drop time", Toast.LENGTH_LONG).show();
                            }else if (convertedDate1.compareTo(convertedDate2)<0) {
                                strsampleTimePeriodTo = "" + new SimpleDateFormat("KK:mm a", Locale.US).format(dateObj2);
                                ((TextView) txtTime).setText(timeFormatter(strsampleTimePeriodTo));
                                // The value saved is the exact text in the view, so the server
                                // receives the 12-hour display form.
                                String time = ((TextView) txtTime).getText().toString().trim();
                                tStudentInfoModel.setTimeOut(time);
                                saveStudentTimeInfoData(studentId,period,userName,time,t_branchId,teacherId);
                            }
                        }else{
                            strsampleTimePeriodTo = "" + new SimpleDateFormat("KK:mm a", Locale.US).format(dateObj2);
                            ((TextView) txtTime).setText(timeFormatter(strsampleTimePeriodTo));
                            String time = ((TextView) txtTime).getText().toString().trim();
                            tStudentInfoModel.setTimeIn(time);
                            saveStudentTimeInfoData(studentId,period,userName,time,t_branchId,teacherId);
                        }
                    } catch (ParseException e) {
                        // A parse failure is only logged; it happens before any setText, so the
                        // view and the model stay unchanged.
                        e.printStackTrace();
                    }
                }
            }
        }, hours, minute, true).show();
    }

    /*********************************************************Time Formatter****************************************************************************************/
    public String  timeFormatter(String time) {
        // Expects text shaped like "hh:mm AA"; input without a colon, or without a space after the
        // minutes, throws ArrayIndexOutOfBoundsException. Only the hour "00" changes, to "12", so
        // "05:40 PM" comes back unchanged.
        String[] parts = time.split(":");
        String hrs = parts[0];
        String mins = parts[1];
        String[] partMins = mins.split(" ");
        String minutes = partMins[0];
        String format = partMins[1];
        System.out.println("hrs " + hrs + "min " + minutes + "format " + format);
        if (hrs.equalsIgnoreCase("00")) {
            hrs = "12";
        }
        return hrs + ":" + minutes + " " + format;
    }

    public String timeFormatterTiming(String time)
    {
        // Reverses timeFormatter for the hour: "12:10 AM" becomes "00:10 AM", which fits the 00 to
        // 11 range of KK. Other hours pass through unchanged.
        String[] parts = time.split(":");
        String hrs = parts[0];
        String mins = parts[1];
        String[] partMins = mins.split(" ");
        String minutes = partMins[0];
        String format = partMins[1];
        System.out.println("hrs " + hrs + "min " + minutes + "format " + format);
        if (hrs.equalsIgnoreCase("12")) {
            hrs = "00";
        }
        return hrs + ":" + minutes + " " + format;
    }


    /*****************************************************LIST DIALOG********************************************************/
    public void createAuthPListDialog(final String titleName, final ArrayList<String> dialogList, final View timeBy, final View timeText, final GradientDrawable viewBackground, final String color, final DStTimeInfoModel tStudentInfo) {
        // Builds a searchable list dialog with a colored title, a filter box above a ListView, and
        // a cancel button.
        AlertDialog.Builder alert = new AlertDialog.Builder(DTimingActivity.this);
        TextView title = new TextView(this);
        // You Can Customise your Title here
        title.setPadding(0, 25, 0, 25);
        title.setTextSize(18);
        title.setText(titleName);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#db515d"));
        alert.setCustomTitle(title);

        final EditText editText = new EditText(DTimingActivity.this);
        // Background tint lists exist only from API 21, so older devices keep the default
        // underline.
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        listview = new ListView(DTimingActivity.this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // array_sort starts as a copy of the full list, while dialogList itself stays unfiltered
        // as the search source.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<String>(DTimingActivity.this,
                android.R.layout.simple_list_item_1, array_sort);

        // Search field above the list
        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.addView(editText);
        mainLayout.addView(listview);

        alert.setView(mainLayout);
        listview.setAdapter(adapter);

        // for SearchList Dialog
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Applies the same prefix filter as the student search to the "Relation - Name"
                // strings, so typing "mo" matches "Mother - Sam" but not an entry that only
                // contains "mo" later on.
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("List Size" + dialogList.size());

                // Traversing
                for (int k = 0; k < dialogList.size(); k++) {
                    if (textlength <= dialogList.get(k).length()) {
                        System.out.println("List Size" + dialogList.size());
                        if (dialogList.get(k).toLowerCase().startsWith(editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(dialogList.get(k));
                        }
                    }
                }

                // A new adapter over the refilled array_sort is set on each change.
                adapter = new ArrayAdapter<String>(DTimingActivity.this,
                        android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        alert.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.dismiss();

            }
        });
        // The dialog reference is stored before any list click can arrive, because the click
        // handler dismisses it.
        myalertDialog = alert.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(myalertDialog.isShowing()){
                    myalertDialog.dismiss();
                }
                // The position indexes array_sort, the filtered items on screen, not dialogList.
                String selectedText = array_sort.get(position);
                ((TextView)timeBy).setText(selectedText);
                // Choosing a person enables the time view and recolors its background with the
                // color the caller passed.
                timeText.setEnabled(true);
                viewBackground.setColor(Color.parseColor(color));
                // The title text decides which model fields change, and status "1" marks a person
                // chosen locally. A title other than these two updates only the views.
                if (titleName.equalsIgnoreCase("Dropped By")) {
                    tStudentInfo.setDropBy(selectedText);
                    tStudentInfo.setTimeInStatus("1");
                } else if (titleName.equalsIgnoreCase("PickUp By")) {
                    tStudentInfo.setPickupBy(selectedText);
                    tStudentInfo.setTimeOutStatus("1");
                }
            }
        });
    }

    /**
     * Returns the first position of Id in Idlist, or -1 when it is absent.
     */
    public int getIndex(ArrayList<String> Idlist, String Id) {
        int Index = -1;
        if (Idlist.contains(Id)) {
            Index = Idlist.indexOf(Id);
        }

        return Index;
    }

    //Save Student Time Info
    public void saveStudentTimeInfoData(String studentId, String period ,String userName,String time,String tBranchId,String teacherId) {
        // The loading indicator is stopped in onResponse when the REQUEST_TIMEINFOSAVE reply
        // arrives.
        Utils.startLoading(this);
        ServerRequest.postRequest(timeInfoSaveUrl, requiredStudentTimeInfoJson(studentId, period,userName,time,tBranchId,teacherId), this, REQUEST_TIMEINFOSAVE);
    }

    public JSONObject requiredStudentTimeInfoJson(String studentId, String period ,String userName,String time,String tBranchId,String teacherId) {
        JSONObject jobj = new JSONObject();
        try {
            // id is always "0", time is the 12-hour display text, and username is whatever the
            // caller passes. Any exception returns null instead of a partial body.
            jobj.put("id", "0");
            jobj.put("studentid", studentId);
            jobj.put("period", period);
            jobj.put("username", userName);
            jobj.put("time", time);
            jobj.put("branchid", tBranchId);
            jobj.put("userid", teacherId);
            System.out.println(jobj.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return jobj;
    }
}
