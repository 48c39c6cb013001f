/*
 * Shows a message list for a student, or a class-subject list for a teacher, chosen by the user
 * type read from the session at start. Students get messages from a POST request; the result is
 * cached through SessionManager. Students also get teacher, subject and date filters whose current
 * choices live only in the text of three TextViews, which filter() reads back on every change.
 * Teachers see their classes, and tapping one opens CommMessageSaveActivity for it. Every server
 * reply arrives in onResponse, which branches on the request id and posts the work to the Handler
 * built in onCreate.
 */
package com.quanovik.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.AlertAdapter;
import com.quanovik.adapter.TAlertAdapter;
import com.quanovik.model.Alert;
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
 * Serves as its own click listener for both adapters and as the ResponseListener for every
 * ServerRequest call it makes, so all replies meet in onResponse.
 */
public class AlertActivity extends AppCompatActivity implements AlertAdapter.OnItemClickListener, TAlertAdapter.OnItemTClickListener,ResponseListener{
    RecyclerView alertRecyclerView;
    LinearLayoutManager linearLayoutManager;
    SessionManager sessionManager;
    Toolbar toolbar;
    CircleImageView studentImage;
    IntelliSession intelliSession;
    TextView dateFilter,subjectFilter,teacherFilter;
    SwipeRefreshLayout swipeRefreshLayout;
    Handler handler;
    ConnectionDetector detector;
    CardView cardView;
    /**
     * Filled by getTeacherData from the session; userType decides the teacher or student path, and
     * the teacher id and branch id are sent in the class-list request and passed on to the message
     * screen.
     */
    String title,teacherName,teacherId,teacherSchoolId,teacherSchoolName,userType,t_imageUrl,tBranchId;
    /**
     * Full message list last loaded, first from the session cache and then from each list reply;
     * filter() always starts from this list.
     */
    ArrayList<Alert> alertDataList=new ArrayList<>();
    /**
     * Holds the result of the latest filter() call, so after the first call it is the same object
     * as dateFilterList.
     */
    ArrayList<Alert> teacherFilterList=new ArrayList<>();
    ArrayList<Alert> subjectFilterList=new ArrayList<>();
    /**
     * Reused by filter() as its output list: cleared at the top of every call and returned, so
     * every caller shares this one instance.
     */
    ArrayList<Alert> dateFilterList=new ArrayList<>();
    /**
     * Choices for the teacher and subject dialogs, rebuilt from each message-list reply with an
     * "All ..." entry first and each name only once.
     */
    ArrayList<String> teacherDialogList=new ArrayList<>();
    ArrayList<String>subjectDialogList=new ArrayList<>();
    String alertSubjectInfUrl="https://203.0.113.10/SchoolService/Service1.svc/EmpSubjectList";
    String alertUrl="https://203.0.113.10/SchoolService/Service1.svc/MessageList";
    /**
     * Teacher's class-subject rows from the last class-list reply, shown through TAlertAdapter.
     */
    ArrayList<THomeWork> tClass_list=new ArrayList<>();
    /**
     * Search adapter of the open choice dialog, replaced on each keystroke with a new adapter over
     * array_sort.
     */
    ArrayAdapter<String> adapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Options now visible in the choice dialog; a tap in the list reads its position from this
     * list, so it must stay in step with the list view's adapter.
     */
    private ArrayList<String> array_sort=new ArrayList<>();
    /**
     * Trimmed length of the search text, used to skip options shorter than what was typed.
     */
    int textlength=0;
    String notificationUpdateUrl="https://203.0.113.10/SchoolService/Service1.svc/UpdateNotification";


    /**
     * Order matters here: getTeacherData must run before the connectivity check because userType
     * picks the path, and initToolBar must run before getIntentData, which sets the title on the
     * support action bar that initToolBar installs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        sessionManager=new SessionManager(getApplicationContext());
        intelliSession=sessionManager.getUserDetails();
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(AlertActivity.this,mFirebaseAnalytics,"Communique");
        detector=new ConnectionDetector(this);
        // The cached list becomes the base for filter() until the first list reply replaces it; a
        // null cache is swapped for an empty list so filter() can loop over it without a null
        // check.
        alertDataList=sessionManager.getAlertListData();
        if(alertDataList==null){
            alertDataList=new ArrayList<>();
        }
        alertRecyclerView=findViewById(R.id.alert_recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        alertRecyclerView.setLayoutManager(linearLayoutManager);
        studentImage=findViewById(R.id.sImageView);
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        cardView=findViewById(R.id.commFilterLayout);
        teacherFilter=findViewById(R.id.teacherFilter);
        subjectFilter=findViewById(R.id.subjectFilter);
        dateFilter=findViewById(R.id.dateFilter);
        getTeacherData();
        initToolBar();
        getIntentData();
        sImageListener();

        // With no connection nothing is requested and the student filter listeners are never
        // attached, so the filter card's labels do nothing on this screen instance.
        if(detector.isConnectedToInternet()){
            if(userType!=null&&userType.equalsIgnoreCase("T")){
                Utils.startLoading(this);
                getClassListInformationData();
                // Picasso shrinks the image to 200 by 200 with a centre crop, but onlyScaleDown
                // leaves smaller images at their size; the placeholder shows while loading or on
                // failure.
                Picasso.with(this)
                        .load(t_imageUrl).resize(200, 200).centerCrop().onlyScaleDown()
                        .placeholder(R.drawable.user_dummy)
                        .into(studentImage);
            }else{
                Picasso.with(this)
                        .load(intelliSession.getStudent_image()).resize(200, 200).centerCrop().onlyScaleDown()
                        .placeholder(R.drawable.user_dummy)
                        .into(studentImage);
                Utils.startLoading(this);
                getAlertListData();
                // Reports to the server that the student has opened this module.
                updateNotificationStatus(intelliSession.getStudent_id(),"S","Communique");
                // The filter card is made visible only on the student path; teachers see the class
                // list with no filters.
                cardView.setVisibility(View.VISIBLE);
                teacherFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The clicked view is handed on so the dialog can write the chosen name
                        // back into this same TextView.
                        createDialog("Select Teacher",teacherDialogList,view);
                    }
                });
                subjectFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDialog("Select Subject",subjectDialogList,view);
                    }
                });
                initDateView();
            }

        }else{
            Toast.makeText(this, "Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }

        // The pull-to-refresh listener is attached whether or not the device is online, and usage
        // stats are sent on both paths, as teacher or as student.
        refreshRecycler();
        if(userType!=null&&userType.equalsIgnoreCase("T")){
            Utils.collectModuleUsesStats(this,"T","Communique",teacherId,tBranchId);
        }else{
            Utils.collectModuleUsesStats(this,"S","Communique",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
        }

    }
    /**
     * Attaches a date-picker listener to the date label; picking a date writes it into the label
     * and re-runs filter(), and cancelling resets the label to "All Date".
     */
    public  void initDateView(){

        // This pattern must match the one filter() uses to reformat message dates, because the two
        // strings are compared as text.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        dateFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar c = Calendar.getInstance();
                // The picker opens on today's date each time, not on the date last chosen.
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                final DatePickerDialog datePickerDialog = new DatePickerDialog(AlertActivity.this, new DatePickerDialog.OnDateSetListener() {


                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // show the picked date in the date filter and apply the filters
                        Calendar newDate = Calendar.getInstance();
                        // The picker's month is zero-based, as Calendar.set expects, so it is
                        // passed on unchanged.
                        newDate.set(year,monthOfYear,dayOfMonth);
                        dateFilter.setText(dateFormatter.format(newDate.getTime()));
                        // Clearing here also empties dateFilterList after the first filter() call,
                        // since both fields point to one list; filter() clears it again anyway.
                        teacherFilterList.clear();
                        teacherFilterList=filter();
                        if(teacherFilterList!=null&&teacherFilterList.size()>0){
                            initRecycler(teacherFilterList);
                        }else{
                            Toast.makeText(AlertActivity.this, "No Record Found",Toast.LENGTH_SHORT).show();
                            // The recycler is reset even when nothing matches, so an empty list
                            // replaces the previous results.
                            initRecycler(teacherFilterList);
                        }
                    }

                }, mYear, mMonth, mDay);
                // Cancelling the picker, for example with back or a tap outside, is treated as
                // clearing the date filter while keeping the teacher and subject choices.
                datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dateFilter.setText("All Date");
                        teacherFilterList.clear();
                        teacherFilterList=filter();
                        initRecycler(teacherFilterList);
                    }
                });
                datePickerDialog.show();

            }
        });

    }

    /**
     * Wires pull-to-refresh: teachers reload the class list; students reload messages, reset all
     * three filter labels to "All" so the labels match the fresh unfiltered list, and report the
     * module as opened again.
     */
    public void refreshRecycler(){
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if(detector.isConnectedToInternet()){
                            if(userType!=null&&userType.equalsIgnoreCase("T")){
                                getClassListInformationData();
                            }else{
                                getAlertListData();
                                teacherFilter.setText("All Teacher");
                                subjectFilter.setText("All Subject");
                                dateFilter.setText("All Date");
                                updateNotificationStatus(intelliSession.getStudent_id(),"S","Communique");

                            }

                        }else{
                            // Offline no request is sent, so no reply would ever stop the spinner;
                            // it is stopped here instead.
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(AlertActivity.this, "Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                        }


                    }
                }
        );
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
    }
    /**
     * Must run before any getSupportActionBar call, which returns the action bar only after
     * setSupportActionBar.
     */
    public void initToolBar(){
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    /**
     * The "title" extra is stored, but the bar always shows the fixed title set here.
     */
    public void getIntentData(){
        title=getIntent().getStringExtra("title");
        getSupportActionBar().setTitle("Communique");
    }
    /**
     * Copies the teacher fields out of the session map; for a student session these keys may be
     * missing, leaving null values, which is why userType is null-checked wherever it is read.
     */
    public void getTeacherData(){
        HashMap<String, String> user = sessionManager.getTeacherInfo();
        teacherId = user.get("teacher_id");
        teacherName = user.get("teacher_name");
        teacherSchoolId = user.get("schoolid");
        teacherSchoolName = user.get("schoolname");
        userType=user.get("user_type");
        t_imageUrl=user.get("teacherImage");
        tBranchId=user.get("teacher_bId");
    }
    /**
     * Tapping the profile picture opens ProfileMActivity and closes this screen, so back from the
     * profile does not return here.
     */
    public void sImageListener(){
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AlertActivity.this,ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * No menu is inflated; returning true still lets the options menu be created empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        // Up and back both go to HomeActivity; REORDER_TO_FRONT brings a running instance forward
        // instead of stacking a new one, and finish removes this screen.
        if (id == android.R.id.home) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Taps on a student message row do nothing.
     */
    @Override
    public void onItemClick(View view, Alert obj) {

    }
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
    /**
     * Runs when this activity is started again while it still exists; only sessions with no user
     * type reload messages and mark them read, teachers get nothing reloaded here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(detector.isConnectedToInternet()){
            if(userType==null){
                getAlertListData();
                updateNotificationStatus(intelliSession.getStudent_id(),"S","Communique");
            }

        }else{
            Toast.makeText(this, "Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a new adapter over the given list each time; the adapter holds that list itself, so a
     * later filter() that clears the shared list also changes what this adapter holds until it is
     * replaced.
     */
    public void initRecycler(ArrayList<Alert> alertDataList){
        AlertAdapter adapter=new AlertAdapter(alertDataList);
        adapter.setOnItemClickListener(this);
        alertRecyclerView.setAdapter(adapter);

    }
    public void initRecyclerTClassList(ArrayList<THomeWork> tClass_list){
        // The false argument is passed to TAlertAdapter's constructor as given.
        TAlertAdapter adapter=new TAlertAdapter(tClass_list,false);
        adapter.setOnItemClickListener(this);
        alertRecyclerView.setAdapter(adapter);

    }

    /**
     * Opens the message screen for the tapped class, passing its class, subject and section ids
     * with the teacher id and branch; "rec" is set to "alert" for the next screen.
     */
    @Override
    public void onItemTClick(View view, THomeWork obj) {
        Intent intent = new Intent(this, CommMessageSaveActivity.class);
        intent.putExtra("title","Student List");
        intent.putExtra("classId",obj.getClassId());
        intent.putExtra("SubId",obj.getSubjectId());
        intent.putExtra("SecId",obj.getSectionId());
        intent.putExtra("EmpId",teacherId);
        intent.putExtra("rec","alert");
        intent.putExtra("EmpBranchId",tBranchId);
        startActivity(intent);

    }
    /**
     * The result arrives later in onResponse under REQUEST_ALERTLIST.
     */
    public void getAlertListData() {
        ServerRequest.postRequest(alertUrl, getAlertListJson(), this, REQUEST_ALERTLIST);
    }

    /**
     * Builds the body for the message-list request; any exception while building it yields null,
     * which is then passed to ServerRequest as the body.
     */
    public JSONObject getAlertListJson(){
        JSONObject alertObj = new JSONObject();

        try {
            // With org.json, putting a null value removes the key, so a session without a student
            // id sends a body without "studentid".
            alertObj.put("studentid",intelliSession.getStudent_id());
            alertObj.put("branchid",intelliSession.getStudent_branchId());
            System.out.println(""+alertObj.toString());
            return alertObj;
        } catch (Exception e) {
            System.out.println(""+e.getMessage());
        }

        return null;
    }
    /**
     * The result arrives later in onResponse under REQUEST_SUBJECTHWINFORMATION.
     */
    public void getClassListInformationData() {
        ServerRequest.postRequest(alertSubjectInfUrl, getClassListRequestJson(), this, REQUEST_SUBJECTHWINFORMATION);
    }

    /**
     * Builds the teacher class-list body from the ids read in getTeacherData; returns null if
     * building fails.
     */
    public JSONObject getClassListRequestJson(){
        JSONObject classListObj = new JSONObject();

        try {
            classListObj.put("Empid",teacherId);
            classListObj.put("branchid",tBranchId);
            System.out.println(classListObj.toString());
            return classListObj;
        } catch (Exception e) {
            System.out.println(""+e.getMessage());
        }

        return null;
    }
    /**
     * Sends the user id, role code and module name so the server can update the notification
     * state; the reply is handled under REQUEST_UPDATENOTIFICATIONSTATUS.
     */
    public  void  updateNotificationStatus(String id,String role,String key){
        ServerRequest.postRequest(notificationUpdateUrl, requestNStatusUpdateParam(id,role,key), this, REQUEST_UPDATENOTIFICATIONSTATUS);
    }
    public JSONObject requestNStatusUpdateParam(String id,String role,String key) {
        JSONObject updateGCM = new JSONObject();

        try {
            updateGCM.put("userid", id);
            updateGCM.put("usertype", role);
            updateGCM.put("module", key);
            System.out.println(updateGCM.toString());
            return updateGCM;
        } catch (Exception e) {
            System.out.println(""+e.getMessage());
        }
        return null;
    }
    /**
     * Replies may come from a worker thread, so all work is posted to the Handler built in
     * onCreate on the main thread, which may touch views. Every reply, including the notification
     * update, stops the loading indicator and the refresh spinner first.
     */
    @Override
    public void onResponse(final Response response, final int requestId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                swipeRefreshLayout.setRefreshing(false);
                if(requestId==REQUEST_SUBJECTHWINFORMATION){
                    if(response.isError()){
                        Toast.makeText(AlertActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {
                        // An empty or null class list leaves the previous adapter in place, so an
                        // older list stays on screen.
                        tClass_list=ResponseParser.tHomeworkResponse(response.getData());
                        if(tClass_list!=null&&tClass_list.size()>0){
                            initRecyclerTClassList(tClass_list);

                        }

                    }

                } else if(requestId==REQUEST_ALERTLIST){
                    if(response.isError()){
                        Toast.makeText(AlertActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {
                        // The parsed list replaces the filter base and is saved to the session
                        // before display, so the next start shows it through the cache.
                        alertDataList=ResponseParser.alertListResponse(response.getData());
                        sessionManager.createAlertListResponse(alertDataList);
                        // Showing the fresh list does not reset the filter labels; only
                        // pull-to-refresh resets them.
                        initRecycler(alertDataList);
                        if(alertDataList!=null&&alertDataList.size()>0){
                            // Rebuilt only when the reply has rows; for example teachers A, B, A
                            // give ["All Teacher", A, B], and the "All" entry is what filter()
                            // reads as no filter.
                            subjectDialogList.clear();
                            teacherDialogList.clear();
                            subjectDialogList.add("All Subject");
                            teacherDialogList.add("All Teacher");
                            for(int i=0;i<alertDataList.size();i++){
                                Alert obj=alertDataList.get(i);
                                if(!subjectDialogList.contains(obj.getSubjectName())){
                                    subjectDialogList.add(""+obj.getSubjectName());
                                }
                                if(!teacherDialogList.contains(obj.getTeacherName())){
                                    teacherDialogList.add(""+obj.getTeacherName());
                                }

                            }

                        }

                    }

                }else if(requestId==REQUEST_UPDATENOTIFICATIONSTATUS){
                    if(response.isError()){
                        Toast.makeText(AlertActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else{
                        try {
                            if(response.getData()!=null){
                                // The reply is a JSON array of objects each with "Message" and
                                // "Status"; any status other than "1" shows its message. A missing
                                // key makes getString throw, which ends the loop in the catch
                                // below.
                                JSONArray topPanel=new JSONArray(response.getData());
                                for(int i=0;i<topPanel.length();i++){
                                    JSONObject obj=topPanel.getJSONObject(i);
                                    String msg=obj.getString("Message");
                                    String status=obj.getString("Status");
                                    if(status==null||!status.equalsIgnoreCase("1")){
                                        Toast.makeText(AlertActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                                    }

                                }


                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }





            }
        });
    }
    /**
     * Held so a tap in the list can dismiss the dialog that was just shown.
     */
    private AlertDialog myalertDialog=null;
    /**
     * Shows a searchable single-choice dialog over dialogList; picking an item writes it into the
     * TextView v, then re-runs filter() over all three labels and shows the result.
     */
    public void createDialog(String title,ArrayList<String> dialogList,View v){


         AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView textView=new TextView(this);
        textView.setPadding(0,25,0,25);
        textView.setTextSize(18f);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(textView);
        final EditText editText = new EditText(this);
        // Background tint lists exist only from Lollipop on, so older devices keep the default
        // underline colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20,20,0,20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The listview field is replaced on each call, and the search watcher and item listener
        // below both use the field.
        listview=new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);

                // Search is a case-insensitive prefix match on the trimmed text; for example "ma"
                // over ["All Subject", "Maths", "Music"] keeps only "Maths".
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("List Size"+dialogList.size());
                for (int x=0;x<dialogList.size();x++)
                {
                    // An option shorter than the typed text cannot start with it, so the length
                    // check skips it before the prefix test.
                    if (textlength <= dialogList.get(x).length())
                    {
                        System.out.println("List Size"+dialogList.size());
                        if(dialogList.get(x).toLowerCase().startsWith(editText.getText().toString().toLowerCase().trim()))
                        {
                            array_sort.add(dialogList.get(x));
                        }
                    }
                }
                // A new adapter over the same array_sort list is set each time, so positions in
                // the list view still index array_sort.
                adapter = new ArrayAdapter<String>(AlertActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Before any typing the dialog shows every option, copied into array_sort so that search
        // never changes dialogList.
        array_sort.clear();
        array_sort.addAll(dialogList);

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,array_sort );
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(listview);
        builder.setView(layout);
        listview.setAdapter(adapter);
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // show builds and displays the dialog; the item listener attached after it still works
        // because the list view is the same object.
        myalertDialog=builder.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(myalertDialog.isShowing()){
                    myalertDialog.dismiss();
                }

                // Read from array_sort, not dialogList, because the position is one of the
                // filtered rows.
                String selectedFromList =(array_sort.get(position));
                // v is the filter TextView that was clicked; writing into it is the only way the
                // choice is stored, since filter() reads the labels back.
                TextView selectedItem=(TextView)v;
                selectedItem.setText(selectedFromList);
                teacherFilterList.clear();
                teacherFilterList=filter();
                if(teacherFilterList!=null&&teacherFilterList.size()>0){
                    initRecycler(teacherFilterList);
                }else{
                    Toast.makeText(AlertActivity.this, "No Record Found",Toast.LENGTH_SHORT).show();
                    // Reset even when empty so stale results do not stay on screen.
                    initRecycler(teacherFilterList);
                }
            }
        });
    }
    ListView listview;
    /**
     * Applies the teacher, subject and date labels to alertDataList and returns dateFilterList.
     * Each label is "All ..." or a chosen value, so each message falls into exactly one of eight
     * branches, one for each on/off mix of the three filters. Names are compared
     * case-insensitively; dates by formatted text.
     */
    public ArrayList<Alert> filter() {
        dateFilterList.clear();
        // date is declared outside the loop, so a message date that fails to parse leaves the
        // value from the last message that parsed.
        String date="";
        for(int i=0;i<alertDataList.size();i++){
            Alert obj=alertDataList.get(i);
            // All three labels at "All": every message is kept.
            if(subjectFilter.getText().toString().trim().equalsIgnoreCase("All Subject")
                    &&dateFilter.getText().toString().trim().equalsIgnoreCase("All Date")
                    &&teacherFilter.getText().toString().trim().equalsIgnoreCase("All Teacher")){
                dateFilterList.add(alertDataList.get(i));

            }else if(!subjectFilter.getText().toString().trim().equalsIgnoreCase("All Subject")
                    &&!dateFilter.getText().toString().trim().equalsIgnoreCase("All Date")
                    &&!teacherFilter.getText().toString().trim().equalsIgnoreCase("All Teacher")
                    ){
                String filterSub=subjectFilter.getText().toString().trim();
                String filterTeacher=teacherFilter.getText().toString().trim();
                String filterdate=dateFilter.getText().toString().trim();
                try {
                    // Message dates come as month/day/year with 12-hour time and AM/PM and are
                    // reformatted to day-abbreviated month-year, the same text the date picker
                    // writes into the label.
                    SimpleDateFormat  sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                    Date date1 = sdf.parse(obj.getMessageDate().toString());

                    SimpleDateFormat sdf2=new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    date=""+sdf2.format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(filterdate.equalsIgnoreCase(date)
                        &&filterSub.equalsIgnoreCase(obj.getSubjectName())
                        &&filterTeacher.equalsIgnoreCase(obj.getTeacherName())){
                    System.out.println("all selected inner");
                    dateFilterList.add(alertDataList.get(i));
                }
            }else if(!teacherFilter.getText().toString().trim().equalsIgnoreCase("All Teacher")
                    &&subjectFilter.getText().toString().trim().equalsIgnoreCase("All Subject")
                    &&dateFilter.getText().toString().trim().equalsIgnoreCase("All Date")){
                String filterTeacher=teacherFilter.getText().toString().trim();
                if(filterTeacher.equalsIgnoreCase(obj.getTeacherName())){
                    dateFilterList.add(alertDataList.get(i));
                }
            }else if(!subjectFilter.getText().toString().trim().equalsIgnoreCase("All Subject")
                    &&teacherFilter.getText().toString().trim().equalsIgnoreCase("All Teacher")
                    &&dateFilter.getText().toString().trim().equalsIgnoreCase("All Date")){
                String filterSubject=subjectFilter.getText().toString().trim();
                if(filterSubject.equalsIgnoreCase(obj.getSubjectName())){
                    dateFilterList.add(alertDataList.get(i));
                }
            }else if(!dateFilter.getText().toString().trim().equalsIgnoreCase("All Date")
                    &&teacherFilter.getText().toString().trim().equalsIgnoreCase("All Teacher")
                    &&subjectFilter.getText().toString().trim().equalsIgnoreCase("All Subject")){
                String filterdate=dateFilter.getText().toString().trim();
                try {
                    SimpleDateFormat  sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                    Date date1 = sdf.parse(obj.getMessageDate().toString());

                    SimpleDateFormat sdf2=new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    date=""+sdf2.format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(filterdate.equalsIgnoreCase(date)){
                    dateFilterList.add(alertDataList.get(i));
                }


            }else if(!teacherFilter.getText().toString().trim().equalsIgnoreCase("All Teacher")
                    &&!subjectFilter.getText().toString().trim().equalsIgnoreCase("All Subject")
                    &&dateFilter.getText().toString().trim().equalsIgnoreCase("All Date")){
                String filterSubject=subjectFilter.getText().toString().trim();
                String filterTeacher=teacherFilter.getText().toString().trim();
                if(filterTeacher.equalsIgnoreCase(obj.getTeacherName())
                        &&filterSubject.equalsIgnoreCase(obj.getSubjectName())){
                    dateFilterList.add(alertDataList.get(i));
                }


            }else if(!subjectFilter.getText().toString().trim().equalsIgnoreCase("All Subject")
                    &&!dateFilter.getText().toString().trim().equalsIgnoreCase("All Date")
                    &&teacherFilter.getText().toString().trim().equalsIgnoreCase("All Teacher")){
                String filterSubject=subjectFilter.getText().toString().trim();
                String filterdate=dateFilter.getText().toString().trim();
                try {
                    SimpleDateFormat  sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                    Date date1 = sdf.parse(obj.getMessageDate().toString());

                    SimpleDateFormat sdf2=new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    date=""+sdf2.format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(filterSubject.equalsIgnoreCase(obj.getSubjectName())&&filterdate.equalsIgnoreCase(date)){
                    dateFilterList.add(alertDataList.get(i));
                }

            }else if(!teacherFilter.getText().toString().trim().equalsIgnoreCase("All Teacher")
                    &&!dateFilter.getText().toString().trim().equalsIgnoreCase("All Date")
                    &&subjectFilter.getText().toString().trim().equalsIgnoreCase("All Subject")){
                String filterTeacher=teacherFilter.getText().toString().trim();
                String filterdate=dateFilter.getText().toString().trim();
                try {
                    SimpleDateFormat  sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                    Date date1 = sdf.parse(obj.getMessageDate().toString());

                    SimpleDateFormat sdf2=new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                    date=""+sdf2.format(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if(filterTeacher.equalsIgnoreCase(obj.getTeacherName())&&filterdate.equalsIgnoreCase(date)){
                    dateFilterList.add(alertDataList.get(i));
                }

            }



        }
        // Returns the shared field itself rather than a copy; callers keep it and hand it to the
        // adapter.
        return dateFilterList;
    }

}
