/*
 * Shows a student's attendance on a month calendar, with a legend of status kinds and a detail
 * panel for the selected day. onCreate sets up the calendar fragment, either from saved state or
 * on the current month. When online, it also posts a request keyed by the session's class, branch
 * and student ids. onResponse parses the returned JSON array into att_list; dateSelection then
 * marks each record's date on the calendar, and getUniqueIndicatorList builds the legend.
 * Selecting a date looks up att_list by its "dd MMM yyyy" text, so the server's "Date" strings
 * must use that same pattern.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.AttIndicatorAdapter;
import com.quanovik.calendar.CaldroidFragment;
import com.quanovik.calendar.CaldroidListener;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.StudentAttModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SAttendanceActivity extends AppCompatActivity implements ResponseListener{
    private CaldroidFragment caldroidFragment;
    private boolean undo = false;
    /**
     * One pattern serves both for parsing server dates and for formatting selected ones; the US
     * locale keeps English month abbreviations whatever the device language.
     */
    final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    String title="Attendance";
    ArrayList<StudentAttModel> att_list;
    /**
     * calFlag marks whether the current selection matched a record; iFlag remembers whether the
     * detail panel is shown, so it is slid away only once.
     */
    boolean calFlag=false,iFlag=false;
    ConnectionDetector detector;
    String attListUrl="https://203.0.113.10/SchoolService/Service1.svc/childattandence";
    Handler handler;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    Toolbar toolbar;
    TextView event_date_txt,event_title_txt;
    View event_detail_layout,eventDetailRow;
    Animation slide_down,slide_up;
    ListView indicatorListView;
    /**
     * Holds one record per distinct alias, in first-seen order, and backs the legend list.
     */
    ArrayList<StudentAttModel> uniqueIndicatorList;
    CircleImageView studentImage;
    private FirebaseAnalytics mFirebaseAnalytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sattendance);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(SAttendanceActivity.this);
        Utils.captureScreenOpenEvent(SAttendanceActivity.this,mFirebaseAnalytics,"Attendance");
        sessionManager=new SessionManager(getApplicationContext());
        intelliSession=sessionManager.getUserDetails();
        detector=new ConnectionDetector(SAttendanceActivity.this);
        studentImage =findViewById(R.id.studentImageView);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        caldroidFragment = new CaldroidFragment();
        handler=new Handler();
        slide_down= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down_cal);
        slide_up=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up_cal);
        event_title_txt =findViewById(R.id.title_txt);
        event_date_txt =findViewById(R.id.date_txt);
        att_list=new ArrayList<>();
        uniqueIndicatorList=new ArrayList<>();
        event_detail_layout=findViewById(R.id.event_detail_layout);
        eventDetailRow=findViewById(R.id.eventListRow);
        // Hidden until a date with an attendance record is selected.
        event_detail_layout.setVisibility(View.GONE);
        indicatorListView=findViewById(R.id.att_indicator_listview);
        // Loads the student's photo scaled down to fit 200x200 with a center crop, showing a
        // placeholder until it loads.
        Picasso
                .with(SAttendanceActivity.this)
                .load(intelliSession.getStudent_image())
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(studentImage);
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(SAttendanceActivity.this, ProfileMActivity.class);
                startActivity(profileIntent);
                finish();
            }
        });
        // Setup caldroid fragment
        // If Activity is created after rotation
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        // If activity is created from fresh
        else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so one is added to give the fragment a month from 1 to
            // 12.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);

            // Today is highlighted on a fresh start only; after a restore, the saved state
            // supplies the colors.
            caldroidFragment.setBackgroundResourceForDate(R.color.green, cal.getTime());
            caldroidFragment.setTextColorForDate(R.color.current_date_txt_color, cal.getTime());
            caldroidFragment.setArguments(args);
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace puts the fragment into the calendar container, swapping out any fragment already
        // there.
        t.replace(R.id.calendar1, caldroidFragment);

        t.commit();

        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // Matching is by text, so a record matches only if its date string equals this
                // formatting, ignoring case.
                String formatedDate = formatter.format(date);
                calFlag=false;
                // Each matching record rewrites the panel and replays the slide-up; if several
                // records share the day, the last one's values stay.
                for(int i=0;i<att_list.size();i++) {
                    if (att_list.get(i).getAttDate().equalsIgnoreCase(formatedDate)) {
                        event_title_txt.setText(att_list.get(i).getAttStatus());
                        event_date_txt.setText(att_list.get(i).getAttDate());
                        // The server color comes without '#', so it is prefixed here;
                        // Color.parseColor throws IllegalArgumentException if the result is not a
                        // valid color string.
                        eventDetailRow.setBackgroundColor(Color.parseColor("#"+att_list.get(i).getAttColor()));
                        event_detail_layout.setVisibility(View.VISIBLE);
                        event_detail_layout.startAnimation(slide_up);
                        calFlag=true;
                        iFlag=true;
                    }
                }
                // A date without a record hides the panel only if it was shown, so slide_down is
                // not replayed on an already hidden panel.
                if(calFlag==false && iFlag==true){
                    event_detail_layout.startAnimation(slide_down);
                    event_detail_layout.setVisibility(View.GONE);
                    System.out.println("outside visible if");
                    iFlag=false;
                }

            }

            @Override
            public void onChangeMonth(int month, int year) {
            }

            @Override
            public void onLongClickDate(Date date, View view) {

            }

            @Override
            public void onCaldroidViewCreated() {
                caldroidFragment.getLeftArrowButton();
            }

        };

        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);
        // Without a connection no request is sent, and the calendar shows only today's highlight.
        if (detector.isConnectedToInternet()){
            getAttendanceList();
        }else{
            Toast.makeText(SAttendanceActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        Utils.collectModuleUsesStats(SAttendanceActivity.this,"S","Attendance",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent profileIntent = new Intent(SAttendanceActivity.this, HomeActivity.class);
            // REORDER_TO_FRONT brings an existing HomeActivity in this task to the front instead
            // of stacking a new one.
            profileIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(profileIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void getAttendanceList(){
            // The loading indicator is stopped at the start of onResponse.
            Utils.startLoading(SAttendanceActivity.this);
            ServerRequest.postRequest(attListUrl, getAttListJson(),this, REQUEST_ATTSTUDENT);

    }
    /**
     * Request body with the session student's class, branch and student ids; returns null if
     * building it throws.
     */
    public JSONObject getAttListJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("classid", intelliSession.getStudent_classId());
            jsonObject.put("branchid", intelliSession.getStudent_branchId());
            jsonObject.put("studentid", intelliSession.getStudent_id());
            System.out.println("" + jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println(""+e.getMessage());
            return null;
        }
    }
    /**
     * Keeps the first record of each distinct alias, in order; for aliases P, A, P, L the legend
     * gets P, A, L.
     */
    public void getUniqueIndicatorList(ArrayList<StudentAttModel> s_indiList){
        ArrayList<String> temp_indi=new ArrayList<String>();
        temp_indi.clear();
        uniqueIndicatorList.clear();
        for(int j=0;j<s_indiList.size();j++){
            if(!temp_indi.contains(s_indiList.get(j).getAttAlias())){
                temp_indi.add(s_indiList.get(j).getAttAlias());
                uniqueIndicatorList.add(s_indiList.get(j));
            }
        }
        AttIndicatorAdapter indicatorAdapter=new AttIndicatorAdapter(uniqueIndicatorList,SAttendanceActivity.this);
        indicatorListView.setAdapter(indicatorAdapter);
        Utils.setListViewHeightBasedOnItems(indicatorListView);
    }
    /**
     * Parses each record's date with formatter, then gives that day a green background and
     * attaches the record. A record whose date does not parse is printed and skipped, and the
     * calendar is refreshed after each record.
     */
    public void dateSelection(){
        Calendar colors_cal = Calendar.getInstance();
        for(int i=0;i<att_list.size();i++) {
            try {
                colors_cal.setTime(formatter.parse(att_list.get(i).getAttDate()));
                caldroidFragment.setBackgroundResourceForDate(R.color.green, colors_cal.getTime());
                caldroidFragment.setEventModelForSelectedDate(att_list.get(i), colors_cal.getTime());
                caldroidFragment.refreshView();
                Log.d("date format", colors_cal.getTime().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save current states of the Caldroid here
        if(caldroidFragment!=null) {
            // The key must match the one passed to restoreStatesFromKey in onCreate, or rotation
            // loses the calendar state.
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        // Posted to the Handler created in onCreate so the views are touched on the main thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                // Stops the loading indicator before checking the request id, so it stops for any
                // response.
                Utils.stopLoading();
                if(rid==REQUEST_ATTSTUDENT){
                    if(response.isError()){
                        Toast.makeText(SAttendanceActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        JSONObject json_data = null;
                        // A null body skips parsing and leaves the calendar unmarked.
                        if(response.getData()!=null){
                            try {
                                JSONArray att_array = new JSONArray( response.getData());
                                // An empty array marks nothing and leaves the legend empty. Each
                                // element must be an object with Alias, Color, Date, Name and
                                // SText fields; a missing key throws JSONException, caught below.
                                if(att_array.length()>0){
                                    for(int i=0; i<att_array.length(); i++) {
                                        json_data = att_array.getJSONObject(i);
                                        String alias = json_data.getString("Alias");
                                        String color = json_data.getString("Color");
                                        String date = json_data.getString("Date");
                                        String name = json_data.getString("Name");
                                        String status = json_data.getString("SText");
                                        StudentAttModel model=new StudentAttModel(alias,color,date,name,status);
                                        att_list.add(model);
                                    }
                                    // Runs once after all records are added, so the calendar marks
                                    // and the legend cover the whole response.
                                    dateSelection();
                                    getUniqueIndicatorList(att_list);
                                }
                                Log.d("json_response", response.getData());
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                // Clearing drops any records added before the failure, so date
                                // selection then finds nothing and the user is told the load
                                // failed.
                                att_list.clear();
                                Toast.makeText(SAttendanceActivity.this, "Unable to load attendance", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }
            }
        });
    }

}
