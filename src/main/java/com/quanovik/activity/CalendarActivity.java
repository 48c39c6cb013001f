/*
 * Shows school calendar events for the signed-in teacher or student, fetched from a remote service
 * and narrowed by month. onCreate reads the stored teacher info to decide the user type, loads the
 * profile picture and, when a connection exists, posts one request whose reply arrives in
 * onResponse. onResponse parses the events and the month list, builds the month choices and shows
 * the current month's events when the server lists that month, else every event. Tapping the month
 * bar opens a searchable dialog whose choice re-filters the shared event list and swaps the banner
 * image.
 */
package com.quanovik.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.CalendarAdapter;
import com.quanovik.model.CalendarModel;
import com.quanovik.model.CalendarMonthModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as its own network listener for the calendar reply, and registers itself as the item
 * click listener of each CalendarAdapter it creates.
 */
@SuppressLint("SimpleDateFormat")
public class CalendarActivity extends AppCompatActivity implements ResponseListener, CalendarAdapter.OnItemClickListener {

    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    RecyclerView calRecyclerView;
    LinearLayoutManager linearLayoutManager;
    RelativeLayout monthLayout;
    TextView monthName;
    ImageView monthImageView;
    ArrayAdapter<String> adapter;
    ListView listview;
    SimpleDateFormat dateFormatter;
    CircleImageView studentImage;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Created in onCreate on the UI thread; onResponse posts through it so view changes run on
     * that thread whatever thread delivers the reply.
     */
    Handler handler;

    /**
     * Set on each successful reply to the present month, formatted to match the month names the
     * server sends.
     */
    String currentMonth;
    /**
     * Full parsed event list, replaced on each reply and used as the source for every month
     * filter.
     */
    ArrayList<CalendarModel> calendarDataList = new ArrayList<>();
    /**
     * Holds one month's events; onResponse and the month dialog both clear and refill this same
     * list before handing it to a new adapter.
     */
    ArrayList<CalendarModel> calendarDataFilterList = new ArrayList<>();
    /**
     * Month entries pairing a name with a banner image URL; their names feed dialogList and select
     * the banner.
     */
    ArrayList<CalendarMonthModel> calMonthList = new ArrayList<>();

    /** Toolbar Declaration **/
    String title = "Calendar";
    Toolbar toolbar;
    String calendarDataUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetEventCalenderData";

    /** Teacher Data **/
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, userType,t_imageUrl,t_branchId;

    /** Search Dialog Data **/
    private ArrayList<String> array_sort = new ArrayList<>();
    /**
     * Trimmed length of the search text, recomputed on every keystroke in the month dialog.
     */
    int textlength = 0;
    /**
     * Kept so the list's item click can dismiss the dialog that is showing.
     */
    private AlertDialog myalertDialog = null;
    /**
     * Month dialog choices: "All Months" followed by each server month name, rebuilt on each
     * successful reply.
     */
    ArrayList<String> dialogList = new ArrayList<>();

    /** Firebase Analytics **/
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        sessionManager = new SessionManager(getApplicationContext());
        // Student details, used whenever the user type is not a teacher.
        intelliSession = sessionManager.getUserDetails();

        /** Initializing Firebase Analytics **/
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs the screen opening under the name "Calendar".
        Utils.captureScreenOpenEvent(CalendarActivity.this, mFirebaseAnalytics, "Calendar");

        detector = new ConnectionDetector(this);

        studentImage = findViewById(R.id.sImageView);

        /** Initializing Toolbar **/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists here because the toolbar was installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        // Must run before the userType checks below and before getCalDataList, since all of them
        // branch on the values it loads.
        getTeacherData();

        // Created before getCalDataList sends the request, because onResponse depends on it.
        handler = new Handler();

        imageLoader = ImageLoader.getInstance();
        // Banner options: cache in memory and on disk, clear the view before each load, and show
        // the same placeholder while loading, on failure or for an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.def_place_holder))
                .showImageOnFail(getResources().getDrawable(R.drawable.def_place_holder))
                .showImageOnLoading(getResources().getDrawable(R.drawable.def_place_holder)).build();

        calRecyclerView = findViewById(R.id.calendar_recycler);
        linearLayoutManager = new LinearLayoutManager(CalendarActivity.this);
        calRecyclerView.setLayoutManager(linearLayoutManager);
        monthLayout = findViewById(R.id.monthLayout);
        monthName = findViewById(R.id.sMonthName);
        monthImageView = findViewById(R.id.monthBannerImage);
        // A user type of "T", in any case, takes the teacher's photo; null or any other type falls
        // back to the student's photo from the session.
        if(userType!=null && userType.equalsIgnoreCase("T")){
            Picasso.with(this)
                    .load(t_imageUrl)
                    .resize(200, 200)
                    .centerCrop()
                    .onlyScaleDown()
                    .placeholder(R.drawable.user_dummy)
                    .into(studentImage);

        }
        else{
            Picasso.with(this)
                    .load(intelliSession.getStudent_image())
                    .resize(200, 200)
                    .centerCrop()
                    .onlyScaleDown()
                    .placeholder(R.drawable.user_dummy)
                    .into(studentImage);
        }

        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the profile screen and finishes this one, so going back from the profile
                // does not return here.
                Intent intent = new Intent(CalendarActivity.this, ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Without a connection no request is sent, so the lists stay empty and the month dialog
        // has no entries.
        if (detector.isConnectedToInternet()) {
            // The loader started here is stopped at the start of onResponse, whatever the outcome.
            Utils.startLoading(this);
            getCalDataList();
        } else {
            Toast.makeText(CalendarActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        monthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers whatever the last successful reply built; before any reply the list is
                // empty.
                monthListDialog("Select Month",dialogList);
            }
        });

        /** Recording Module Usage **/
        if (userType != null && userType.equalsIgnoreCase("T")) {
            // Usage is recorded under the teacher id and branch for teachers, otherwise under the
            // student's id and branch.
            Utils.collectModuleUsesStats(CalendarActivity.this, "T", "Calendar", teacherId, t_branchId);
        } else {
            Utils.collectModuleUsesStats(CalendarActivity.this, "S", "Calendar", intelliSession.getStudent_id(), intelliSession.getStudent_branchId());
        }

    }

    /**
     *
     *
     * Month List Popup Menu
     *
     * **/

        public void monthListDialog(String title, final ArrayList<String> dialogList) {
        // The dialog is rebuilt each time it opens: a coloured title, a search box, and a list
        // backed by array_sort.
        AlertDialog.Builder myDialog = new AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));
        myDialog.setCustomTitle(tv);

        final EditText editText = new EditText(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        listview = new ListView(this);

        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // array_sort starts as a copy of all choices rather than sharing dialogList, because
        // filtering clears and refills it while dialogList must keep every entry.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_sort);
        LinearLayout linear = new LinearLayout(this);
        linear.setOrientation(LinearLayout.VERTICAL);
        linear.addView(editText);
        linear.addView(listview);
        myDialog.setView(linear);
        listview.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Keeps entries whose lowercase form starts with the trimmed lowercase text and is
                // at least as long; for example "all m" (5 characters) keeps "All Months" (10
                // characters). Empty text keeps every entry.
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("reason List Size" + dialogList.size());
                for (int i = 0; i < dialogList.size(); i++) {
                    if (textlength <= dialogList.get(i).length()) {
                        System.out.println("reason List Size" + dialogList.size());
                        if (dialogList.get(i).toLowerCase().startsWith(editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(dialogList.get(i));
                        }
                    }
                }

                // Each keystroke replaces the list's adapter with a new one over the refilled
                // array_sort.
                adapter = new ArrayAdapter<>(CalendarActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);

            }
        });

        myDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // show() returns the dialog, which is stored so the item click below can dismiss it.
        myalertDialog = myDialog.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                myalertDialog.dismiss();
                int listItemPosition = position;
                // position indexes array_sort, the filtered list, so the picked month is correct
                // even after searching.
                String selectedMonth = array_sort.get(listItemPosition);
                monthName.setText(selectedMonth);
                // "All Months" shows the full event list again with the default banner.
                if(selectedMonth.equalsIgnoreCase("All Months")){
                    initRecycler(calendarDataList);
                    monthImageView.setImageResource(R.drawable.month_banner);
                    }
                else{

                    // Clearing first drops the previously filtered month; if calendarDataList is
                    // empty nothing below runs and only the title text changes.
                    calendarDataFilterList.clear();
                    String calImgUrl = "";
                    if(calendarDataList!=null && calendarDataList.size()>0){
                        for(int k =0;k<calendarDataList.size();k++){
                            // An event belongs to the month when its filter date equals the month
                            // name, ignoring case.
                            if(calendarDataList.get(k).getFilterDate().equalsIgnoreCase(selectedMonth)){
                                calendarDataFilterList.add(calendarDataList.get(k));
                            }
                        }

                        // Each month entry whose name matches starts a banner load into the same
                        // view.
                        for(int t=0;t<calMonthList.size();t++){
                            if(calMonthList.get(t).getMonthName().equalsIgnoreCase(selectedMonth)){
                                calImgUrl = calMonthList.get(t).getImgUrl();
                                imageLoader.displayImage(calImgUrl,monthImageView, options);
                            }
                        }

                        initRecycler(calendarDataFilterList);
                    }

                }
            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Returns home with REORDER_TO_FRONT, which brings an existing home screen forward
                // rather than stacking a new one, then finishes this screen.
                Intent intent = new Intent(CalendarActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu is shown but holds nothing.
        return true;
    }


    public void getCalDataList() {
        // Both user types hit the same endpoint with the same request id; only the request body
        // differs.
        if(userType !=null && userType.equalsIgnoreCase("T")){
            ServerRequest.postRequest(calendarDataUrl, getTeacherCalListJson(), CalendarActivity.this, REQUEST_CALENDARDATALIST);
        }
        else
        {
            ServerRequest.postRequest(calendarDataUrl, getCalListJson(), CalendarActivity.this, REQUEST_CALENDARDATALIST);
        }
    }

    /**
     * Teacher body: class id fixed at "0", the teacher id sent as EmpId, the teacher's branch and
     * user type "T". Returns null if building the object throws.
     */
    public JSONObject getTeacherCalListJson() {
        JSONObject requestMsg = new JSONObject();
        try {
            requestMsg.put("classid", "0");
            requestMsg.put("EmpId", teacherId);
            requestMsg.put("branchid", t_branchId);
            requestMsg.put("UserType", "T");
            System.out.println(requestMsg.toString());
            return requestMsg;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    /**
     * Student body built from the session: class id, student id sent as EmpId, branch and user
     * type "S". Returns null if building the object throws.
     */
    public JSONObject getCalListJson() {
        JSONObject requestMsg = new JSONObject();
        try {
            requestMsg.put("classid", intelliSession.getStudent_classId());
            requestMsg.put("EmpId", intelliSession.getStudent_id());
            requestMsg.put("branchid", intelliSession.getStudent_branchId());
            requestMsg.put("UserType", "S");
            System.out.println(requestMsg.toString());
            return requestMsg;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    /**
     * Copies teacher fields from the stored session map; a key missing from the map leaves its
     * field null, and a null userType is treated as a student everywhere.
     */
    public void getTeacherData() {
        HashMap<String, String> teacher = sessionManager.getTeacherInfo();
        teacherId = teacher.get("teacher_id");
        teacherName = teacher.get("teacher_name");
        teacherSchoolId = teacher.get("schoolid");
        teacherSchoolName = teacher.get("schoolname");
        userType = teacher.get("user_type");
        t_imageUrl = teacher.get("teacherImage");
        t_branchId = teacher.get("teacher_bId");
    }

    public void initRecycler(ArrayList<CalendarModel> calDataList) {
        // A new adapter is made for every list shown, with this activity registered for its item
        // clicks.
        CalendarAdapter calendarAdapter = new CalendarAdapter(calDataList, CalendarActivity.this);
        calendarAdapter.setOnItemClickListener(this);
        calRecyclerView.setAdapter(calendarAdapter);
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        // The whole reply is handled inside the posted task, on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                switch (rid) {
                    case REQUEST_CALENDARDATALIST:
                        // An error reply shows the server message and leaves the current lists and
                        // display untouched.
                        if (response.isError()) {
                            Toast.makeText(CalendarActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();

                        } else {
                            if (response.getData() != null) {
                                // The old lists are cleared, then the event and month lists are
                                // replaced by freshly parsed ones; dialogList and the filter list
                                // are kept and refilled below.
                                calMonthList.clear();
                                calendarDataList.clear();
                                dialogList.clear();
                                calendarDataFilterList.clear();
                                calendarDataList = ResponseParser.calendarDataResponse(response.getData());
                                calMonthList = ResponseParser.calendarMonthResponse(response.getData());

                                /**
                                 * Current Month Name
                                 **/

                                dateFormatter = new SimpleDateFormat("MMMM-yyyy", Locale.US);
                                // Current month as the full US English month name, a hyphen and
                                // the four-digit year, matched ignoring case against the server's
                                // month names.
                                currentMonth = dateFormatter.format(System.currentTimeMillis()) + "";

                                String currentMonthImgUrl ="";
                                String currentMonthName = "";

                                // When the parser yields no months, dialogList stays empty and no
                                // current month can be found.
                                if(calMonthList!=null && calMonthList.size()>0){
                                    dialogList.add("All Months");
                                    for(int m=0;m<calMonthList.size();m++){
                                        String monthNames = calMonthList.get(m).getMonthName();
                                        dialogList.add(monthNames);
                                        // If several entries match, the last one sets both the
                                        // banner URL and the month name.
                                        if(monthNames.equalsIgnoreCase(currentMonth)){
                                            currentMonthImgUrl = calMonthList.get(m).getImgUrl();
                                            currentMonthName = calMonthList.get(m).getMonthName();
                                        }
                                    }

                                }

                                // When no events arrive, the recycler, title and banner keep
                                // whatever they showed before.
                                if (calendarDataList != null && calendarDataList.size() > 0){
                                    // An empty currentMonthName means the server's month list
                                    // lacks the present month, so all events are shown under "All
                                    // Months".
                                    if(!currentMonthName.equalsIgnoreCase("")){
                                        for(int n=0;n<calendarDataList.size();n++){
                                            if(calendarDataList.get(n).getFilterDate().equalsIgnoreCase(currentMonthName))
                                            {
                                                calendarDataFilterList.add(calendarDataList.get(n));
                                            }
                                        }
                                        initRecycler(calendarDataFilterList);
                                        monthName.setText(currentMonthName);
                                        imageLoader.displayImage(currentMonthImgUrl,monthImageView, options);

                                    }else{
                                        initRecycler(calendarDataList);
                                        monthName.setText("All Months");
                                        monthImageView.setImageResource(R.drawable.month_banner);
                                    }

                                }

                            }
                        }

                        break;
                }
            }
        });

    }

    public int getIndex(ArrayList<String> monthList, String monthName){

        if(monthList.contains(monthName)){
            return monthList.indexOf(monthName);
        }
        return  -1;
    }

    @Override
    public void onItemClick(View v, CalendarModel calModel) {

    }



}
