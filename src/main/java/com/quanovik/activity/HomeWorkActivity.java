/*
 * Shows a screen of homework rows loaded from a web service, in one of two modes chosen by the
 * stored userType. When userType is "T", it requests a subject list for the stored teacher id and
 * branch and shows THomeWork rows, and the header image opens an archive screen. Otherwise it
 * requests the student's homework, posts a notification status update for the module, and offers
 * subject and date filters over the loaded list. Every request goes through
 * ServerRequest.postRequest with this activity as listener and a request id, and onResponse
 * branches on that id. The filter handlers share homeWork_list and the two filter TextViews, whose
 * texts "All Subject" and "All Date" mark "no filter".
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
import com.quanovik.BuildConfig;
import com.quanovik.R;
import com.quanovik.adapter.HomeWorkAdapter;
import com.quanovik.adapter.THomeWorkAdapter;
import com.quanovik.model.HomeWork;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for both adapters and as the listener for every server response
 * sent from here, so all results come back through onResponse.
 */
public class HomeWorkActivity extends AppCompatActivity implements HomeWorkAdapter.OnItemClickListener, THomeWorkAdapter.OnItemTClickListener, ResponseListener {

    RecyclerView homeWorkRecyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Holds the student list from the latest homework response and is replaced on each successful
     * one; the filters only read it and rebuild their own lists from it.
     */
    ArrayList<HomeWork> homeWork_list = new ArrayList<>();
    /**
     * Holds the result of the date picker handlers; it is cleared and refilled on each pick or
     * cancel, then handed to a new adapter.
     */
    ArrayList<HomeWork> dateFilterHomeWorkList = new ArrayList<>();
    /**
     * Holds the result of the subject dialog; it is cleared and refilled on each pick, then handed
     * to a new adapter.
     */
    ArrayList<HomeWork> subjectFilterHomeWorkList = new ArrayList<>();
    ArrayList<THomeWork> tHomeWork_list = new ArrayList<>();
    SessionManager sessionManager;
    IntelliSession intelliSession;
    Toolbar toolbar;
    String title;
    /**
     * Filled by getTeacherData from the session; userType decides the mode, so these must be
     * loaded before anything reads them.
     */
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, tBranchId;
    String userType;
    ConnectionDetector detector;
    SwipeRefreshLayout swipeRefreshLayout;
    CircleImageView studentImage;
    /**
     * Endpoint for the student homework request; the body comes from getHwRequestJson.
     */
    String hwInfUrl = "https://203.0.113.10/SchoolService/Service1.svc/HomeWorkInformation";
    /**
     * Endpoint for the "T" mode subject list request; the body comes from getSubjectHwRequestJson.
     */
    String hwSubjectInfUrl = "https://203.0.113.10/SchoolService/Service1.svc/EmpSubjectList";
    /**
     * Endpoint for saving a homework text; the body comes from saveHwRequestJson.
     */
    String saveHwUrl = "https://203.0.113.10/SchoolService/Service1.svc/SaveHomeWorkAndroid";
    /**
     * Created on the main thread in onCreate, so the runnables that onResponse posts to it run on
     * the UI thread.
     */
    Handler handler;
    /**
     * hwEditText, submitButton and thw are set by saveHwData so that the save response can update
     * the row that sent it.
     */
    EditText hwEditText;
    TextView submitButton;
    THomeWork thw;
    int ID = 0;
    LinearLayout hwFilterLayout;
    TextView subjectFilterText, dateFilterText;
    /**
     * Choices for the subject dialog, rebuilt in onResponse with "All Subject" first and then each
     * distinct subject.
     */
    ArrayList<String> subjectDialogList = new ArrayList<>();
    ListView listview;
    THomeWorkAdapter thomeWorkAdapter;
    /**
     * Rows the search dialog currently shows; the TextWatcher rebuilds it, and item clicks index
     * into it, so a clicked position maps to the filtered row.
     */
    private ArrayList<String> array_sort = new ArrayList<>();
    /**
     * Trimmed length of the search text, used to skip items shorter than the query.
     */
    int textlength = 0;
    /**
     * The subject dialog last shown; item clicks dismiss it.
     */
    private AlertDialog myalertDialog = null;
    ArrayAdapter<String> adapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Endpoint for the notification status update sent in student mode.
     */
    String notificationUpdateUrl = "https://203.0.113.10/SchoolService/Service1.svc/UpdateNotification";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work);

        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(this);

        // Must run before initToolBar and the branch below, since both read userType and the
        // teacher fields it loads.
        getTeacherData();

        initToolBar();

        intentData();

        // Created before any request is sent, because onResponse posts to it and would fail if it
        // were still null.
        handler = new Handler();



        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this,mFirebaseAnalytics,"HomeWork");

        homeWorkRecyclerView = findViewById(R.id.homeWork_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        homeWorkRecyclerView.setLayoutManager(linearLayoutManager);

        studentImage = findViewById(R.id.sImageView);


        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // Without a connection, no request is sent and the filter layout stays hidden, but the
        // image and refresh listeners are still set below, so a later pull to refresh can load
        // data.
        if(detector.isConnectedToInternet()) {
            // A null userType falls into the student branch, as in every userType check here.
            if (userType != null && userType.equalsIgnoreCase("T")) {
                Utils.startLoading(this);
                getSubjectHWInformationData();
                studentImage.setImageResource(R.drawable.archive_icon);
            } else {
                Utils.startLoading(this);
                getHWInformationData();
                // The application id picks the module name, "Updates" or "HomeWork", to match the
                // title set in initToolBar.
                if(BuildConfig.APPLICATION_ID.equalsIgnoreCase("com.chalktree")) {
                    updateNotificationStatus(intelliSession.getStudent_id(), "S", "Updates");
                }else{
                    updateNotificationStatus(intelliSession.getStudent_id(), "S", "HomeWork");
                }
                // Picasso loads the student photo, resized to 200 by 200 with a centre crop, only
                // shrinking larger images, and shows user_dummy until the load finishes.
                Picasso.with(HomeWorkActivity.this).load(intelliSession.getStudent_image()).resize(200,200)
                        .centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy)
                        .into(studentImage);

                // filter layout
                hwFilterLayout = findViewById(R.id.hwFilterLayout);
                // The filter layout is shown only in student mode; in "T" mode subjectFilterText
                // and dateFilterText stay null, which refreshRecycler checks for.
                hwFilterLayout.setVisibility(View.VISIBLE);

                subjectFilterText = findViewById(R.id.subjectFilter);
                // These exact texts are the markers the filter code compares against, ignoring
                // case; if a label changes, every comparison must change with it.
                subjectFilterText.setText("All Subject");
                dateFilterText = findViewById(R.id.dateFilter);
                dateFilterText.setText("All Date");

                subjectFilterText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Until the first homework response arrives, subjectDialogList is empty,
                        // so the dialog opens with no rows.
                        createDialog("Select Subject", subjectDialogList, view);
                    }
                });

                // Needs dateFilterText to be set already, which is why it runs only here, after
                // the lookup above.
                initDateView();
            }
        }else {
            Toast.makeText(this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }

        sImageListener();
        refreshRecycler();

    }

    /**
     * Opens a DatePickerDialog preset to today when the date label is tapped. A pick applies that
     * date together with the current subject label; a cancel resets the date to "All Date" and
     * applies the subject label alone.
     */
    public void initDateView(){

        // The formatted text is compared with HomeWork.getDate, so this pattern (two-digit day,
        // short month name, four-digit year) must match the server's date strings; Locale.US keeps
        // month names in English whatever the device locale is.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        dateFilterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog StartTime = new DatePickerDialog(HomeWorkActivity.this, new DatePickerDialog.OnDateSetListener(){
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // DatePicker gives a zero-based month, the same convention Calendar.set
                        // expects, so it is passed straight through.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        dateFilterText.setText(dateFormatter.format(newDate.getTime()));
                        dateFilterHomeWorkList.clear();

                        // The text is read back from the label so that the comparison uses exactly
                        // the string shown to the user.
                        String dateFilter = dateFilterText.getText().toString().trim();

                        // Uses four branches on the two labels: both set requires a match on both
                        // date and subject; subject only or date only requires a match on that
                        // field; neither passes every row. A picked date is never "All Date", so
                        // here only the first and fourth branches can apply; for example, subject
                        // "Maths" with a picked date keeps only Maths rows on that date.
                        for(int i=0;i<homeWork_list.size();i++){
                            HomeWork fhw = homeWork_list.get(i);
                            if(!subjectFilterText.getText().toString().trim().equalsIgnoreCase("All Subject") && !dateFilter.equalsIgnoreCase("All Date")){
                                String subjectFilter = subjectFilterText.getText().toString().trim();
                                if(dateFilter.equalsIgnoreCase(fhw.getDate()) && subjectFilter.equalsIgnoreCase(fhw.getHw_subject())){
                                    dateFilterHomeWorkList.add(homeWork_list.get(i));
                                }
                            }else if(!subjectFilterText.getText().toString().trim().equalsIgnoreCase("All Subject") && dateFilter.equalsIgnoreCase("All Date")){
                                String subjectFilter = subjectFilterText.getText().toString().trim();
                                if(subjectFilter.equalsIgnoreCase(fhw.getHw_subject())){
                                    dateFilterHomeWorkList.add(homeWork_list.get(i));
                                }
                            }else if(subjectFilterText.getText().toString().trim().equalsIgnoreCase("All Subject") && dateFilter.equalsIgnoreCase("All Date")){
                                dateFilterHomeWorkList.add(homeWork_list.get(i));
                            }else if(subjectFilterText.getText().toString().trim().equalsIgnoreCase("All Subject") && !dateFilter.equalsIgnoreCase("All Date")){
                                if(dateFilter.equalsIgnoreCase(fhw.getDate())){
                                    dateFilterHomeWorkList.add(homeWork_list.get(i));
                                }
                            }
                        }

                        // The adapter is rebound even when the result is empty, so that old rows
                        // disappear, and the toast explains the blank list.
                        if(dateFilterHomeWorkList!=null && dateFilterHomeWorkList.size()>0){
                            initRecycler(dateFilterHomeWorkList);
                        }else {
                            Toast.makeText(HomeWorkActivity.this,"No Record Found",Toast.LENGTH_SHORT).show();
                            initRecycler(dateFilterHomeWorkList);

                        }

                    }
                },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

                // Cancelling the picker clears the date filter instead of leaving the last date in
                // place.
                StartTime.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        // With the date reset to "All Date", only the second and third branches
                        // below can match: either the subject label filters the rows or every row
                        // is kept.
                        dateFilterText.setText("All Date");
                        dateFilterHomeWorkList.clear();

                        String dateFilter = dateFilterText.getText().toString().trim();

                        for(int i=0;i<homeWork_list.size();i++){
                            HomeWork fhw = homeWork_list.get(i);
                            if(!subjectFilterText.getText().toString().trim().equalsIgnoreCase("All Subject") && !dateFilter.equalsIgnoreCase("All Date")){
                                String subjectFilter = subjectFilterText.getText().toString().trim();
                                if(dateFilter.equalsIgnoreCase(fhw.getDate()) && subjectFilter.equalsIgnoreCase(fhw.getHw_subject())){
                                    dateFilterHomeWorkList.add(homeWork_list.get(i));
                                }
                            }else if(!subjectFilterText.getText().toString().trim().equalsIgnoreCase("All Subject") && dateFilter.equalsIgnoreCase("All Date")){
                                String subjectFilter = subjectFilterText.getText().toString().trim();
                                if(subjectFilter.equalsIgnoreCase(fhw.getHw_subject())){
                                    dateFilterHomeWorkList.add(homeWork_list.get(i));
                                }
                            }else if(subjectFilterText.getText().toString().trim().equalsIgnoreCase("All Subject") && dateFilter.equalsIgnoreCase("All Date")){
                                dateFilterHomeWorkList.add(homeWork_list.get(i));
                            }else if(subjectFilterText.getText().toString().trim().equalsIgnoreCase("All Subject") && !dateFilter.equalsIgnoreCase("All Date")){
                                if(dateFilter.equalsIgnoreCase(fhw.getDate())){
                                    dateFilterHomeWorkList.add(homeWork_list.get(i));
                                }
                            }
                        }

                        if(dateFilterHomeWorkList!=null && dateFilterHomeWorkList.size()>0){
                            initRecycler(dateFilterHomeWorkList);
                        }else {
                            Toast.makeText(HomeWorkActivity.this,"No Record Found",Toast.LENGTH_SHORT).show();
                            initRecycler(dateFilterHomeWorkList);

                        }

                        initRecycler(dateFilterHomeWorkList);

                    }
                });

                // The listeners are attached before show so that both pick and cancel are handled.
                StartTime.show();
            }
        });
    }


    /**
     * Builds a searchable list dialog over list2. Picking a row writes it into view, which must be
     * a TextView (the caller passes subjectFilterText), and then filters homeWork_list by that
     * subject and the current date label.
     */
    public void createDialog(String title, final ArrayList<String> list2, final View view) {

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(HomeWorkActivity.this);
        TextView myMsg = new TextView(this);
        myMsg.setPadding(0, 25, 0, 25);
        myMsg.setTextSize((float) 18);
        myMsg.setText(title);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextColor(Color.parseColor("#FFFFFF"));
        myMsg.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(myMsg);
        final EditText editText = new EditText(this);

        // setBackgroundTintList exists only from API 21, so older devices keep the default tint.
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        listview = new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // array_sort starts as a full copy of list2, so the dialog opens unfiltered.
        array_sort.clear();
        array_sort.addAll(list2);

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, array_sort);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(listview);

        builder.setView(layout);

        listview.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Only items at least as long as the trimmed query can start with it, so shorter
                // ones are skipped before the prefix test; for example, the query "ma" keeps
                // "Maths" and drops "Art" and "English", ignoring case.
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("List Size" + list2.size());
                // Loops over list2, the unchanged source, because array_sort was just cleared.
                for (int i = 0; i < list2.size(); i++) {
                    if (textlength <= list2.get(i).length()) {
                        System.out.println("List Size" + list2.size());
                        if (list2
                                .get(i)
                                .toLowerCase()
                                .startsWith(
                                        editText.getText().toString()
                                                .toLowerCase().trim())) {
                            array_sort.add(list2.get(i));
                        }
                    }
                }

                // A new adapter is bound on every keystroke, so the ListView always shows the
                // current array_sort.
                adapter = new ArrayAdapter<>(HomeWorkActivity.this,
                        android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);

            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        // The dialog returned by show is kept so the item listener can dismiss it; the listener is
        // attached afterwards on the same ListView instance.
        myalertDialog = builder.show();


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if (myalertDialog.isShowing()) {
                    myalertDialog.dismiss();
                }

                // position indexes array_sort, which holds the filtered rows in display order, not
                // list2.
                String selectedSubject = array_sort.get(position);

                ((TextView) view).setText(selectedSubject);

                // Filter query
                subjectFilterHomeWorkList.clear();

                // Uses the same four-way rule as the date handler, but takes the subject from the
                // picked row rather than from the label.
                for (int i = 0; i < homeWork_list.size(); i++) {
                    HomeWork shw = homeWork_list.get(i);

                    if (!dateFilterText.getText().toString().trim().equalsIgnoreCase("All Date") && !selectedSubject.equalsIgnoreCase("All Subject")) {
                        if (dateFilterText.getText().toString().trim().equalsIgnoreCase(shw.getDate()) && selectedSubject.equalsIgnoreCase(shw.getHw_subject())) {
                            subjectFilterHomeWorkList.add(homeWork_list.get(i));
                        }
                    } else if (!selectedSubject.equalsIgnoreCase("All Subject") && dateFilterText.getText().toString().trim().equalsIgnoreCase("All Date")) {
                        if (selectedSubject.equalsIgnoreCase(shw.getHw_subject())) {
                            subjectFilterHomeWorkList.add(homeWork_list.get(i));
                        }
                    } else if (selectedSubject.equalsIgnoreCase("All Subject") && dateFilterText.getText().toString().trim().equalsIgnoreCase("All Date")) {
                        subjectFilterHomeWorkList.add(homeWork_list.get(i));
                    } else if (selectedSubject.equalsIgnoreCase("All Subject") && !dateFilterText.getText().toString().trim().equalsIgnoreCase("All Date")) {
                        if (dateFilterText.getText().toString().trim().equalsIgnoreCase(shw.getDate())) {
                            subjectFilterHomeWorkList.add(homeWork_list.get(i));
                        }
                    }
                }

                // An empty result still rebinds the adapter, so the stale rows are cleared.
                if(subjectFilterHomeWorkList!=null && subjectFilterHomeWorkList.size()>0){
                    initRecycler(subjectFilterHomeWorkList);
                }else {
                    Toast.makeText(HomeWorkActivity.this,"No Record Found",Toast.LENGTH_SHORT).show();
                    initRecycler(subjectFilterHomeWorkList);

                }
            }
        });
    }

    /**
     * Sets the toolbar title and reports module usage. In "T" mode the usage is reported with
     * teacherId and tBranchId; otherwise with the student id and branch from intelliSession. The
     * application id chooses between the "Updates" and "Home Work" names.
     */
    public void initToolBar(){

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles through android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(BuildConfig.APPLICATION_ID.equalsIgnoreCase("com.chalktree")) {
            getSupportActionBar().setTitle("Updates");
            if (userType != null && userType.equalsIgnoreCase("T")) {
                Utils.collectModuleUsesStats(this,"T","Updates",teacherId,tBranchId);
            } else {
                Utils.collectModuleUsesStats(this,"S","Updates",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
            }
        }else {
            getSupportActionBar().setTitle("Home Work");
            if (userType != null && userType.equalsIgnoreCase("T")) {
                Utils.collectModuleUsesStats(this,"T","Home Work",teacherId,tBranchId);
            } else {
                Utils.collectModuleUsesStats(this,"S","Home Work",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
            }
        }
    }

    public void intentData(){
        title = getIntent().getStringExtra("title");
    }

    /**
     * Reads fixed keys from the session map; a missing key gives null, and a null userType leads
     * to student mode everywhere in this class.
     */
    public void getTeacherData(){

        HashMap<String,String> teacherData = sessionManager.getTeacherInfo();
        teacherId = teacherData.get("teacher_id");
        teacherName = teacherData.get("teacher_name");
        teacherSchoolId = teacherData.get("schoolid");
        teacherSchoolName = teacherData.get("schoolname");
        userType = teacherData.get("user_type");
        tBranchId = teacherData.get("teacher_bId");

    }

    /**
     * Creates a fresh adapter on each call, whether the list is full or filtered, and registers
     * this activity for its clicks.
     */
    public void initRecycler(ArrayList<HomeWork> homeWork_list){
        HomeWorkAdapter homeWorkAdapter = new HomeWorkAdapter(homeWork_list);
        homeWorkAdapter.setOnItemClickListener(HomeWorkActivity.this);
        homeWorkRecyclerView.setAdapter(homeWorkAdapter);
    }

    /**
     * The THomeWork adapter is kept in a field and receives this activity as well as the list.
     */
    public void initRecyclerTHomeWork(ArrayList<THomeWork> tHomeWork_list){
        thomeWorkAdapter = new THomeWorkAdapter(tHomeWork_list,HomeWorkActivity.this);
        thomeWorkAdapter.setOnItemClickListener(HomeWorkActivity.this);
        homeWorkRecyclerView.setAdapter(thomeWorkAdapter);
    }

    /**
     * Reloads data on pull to refresh. In "T" mode only the subject list is reloaded; otherwise
     * the homework is reloaded, the filter labels are reset to their markers, since the new list
     * is shown unfiltered, and the notification update is sent again. The spinner stops in
     * onResponse.
     */
    public void refreshRecycler(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(userType!=null && userType.equalsIgnoreCase("T")){
                    getSubjectHWInformationData();
                }else {
                    getHWInformationData();
                    // The labels exist only when onCreate ran the student branch while online,
                    // hence the null check.
                    if(subjectFilterText!=null && dateFilterText!=null) {
                        subjectFilterText.setText("All Subject");
                        dateFilterText.setText("All Date");
                    }
                    if(BuildConfig.APPLICATION_ID.equalsIgnoreCase("com.chalktree")) {
                        updateNotificationStatus(intelliSession.getStudent_id(), "S", "Updates");
                    }else{
                        updateNotificationStatus(intelliSession.getStudent_id(), "S", "HomeWork");
                    }
                }
            }
        });

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light);

    }

    /**
     * In "T" mode the image opens HomeWorkArchiveActivity and this screen stays open; otherwise it
     * opens ProfileMActivity and finishes this screen.
     */
    public void sImageListener(){
        if(userType!=null && userType.equalsIgnoreCase("T")){
            studentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeWorkActivity.this,HomeWorkArchiveActivity.class);
                    startActivity(intent);
                }
            });
        }else {
            studentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent sprofile = new Intent(HomeWorkActivity.this, ProfileMActivity.class);
                    startActivity(sprofile);
                    finish();
                }
            });
        }
    }

    @Override
    public void onItemClick(View view, HomeWork shw) {

    }

    @Override
    public void onItemTClick(View view, THomeWork thw) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Up navigation and back both go to HomeActivity; REORDER_TO_FRONT brings an existing
     * HomeActivity in the task forward instead of creating another, and then this screen finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(HomeWorkActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(HomeWorkActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * When a new intent arrives for this instance, the homework and the notification update are
     * reloaded only if userType is null; with any non-null userType, nothing is requested here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(detector.isConnectedToInternet()){
            if(userType==null){
                getHWInformationData();
                if(BuildConfig.APPLICATION_ID.equalsIgnoreCase("com.chalktree")) {
                    updateNotificationStatus(intelliSession.getStudent_id(), "S", "Updates");
                }else{
                    updateNotificationStatus(intelliSession.getStudent_id(), "S", "HomeWork");
                }
            }
        }else {
            Toast.makeText(this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * The result returns to onResponse under REQUEST_HWINFORMATION.
     */
    public void getHWInformationData(){
        ServerRequest.postRequest(hwInfUrl,getHwRequestJson(),this,REQUEST_HWINFORMATION);
    }

    /**
     * Sends studentid and branchid from the session; if a put throws, null is returned and passed
     * on to postRequest as it is.
     */
    public JSONObject getHwRequestJson(){
        JSONObject req = new JSONObject();
        try {
            req.put("studentid",intelliSession.getStudent_id());
            req.put("branchid",intelliSession.getStudent_branchId());

            System.out.println(req.toString());

            return req;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    public void getSubjectHWInformationData(){
        ServerRequest.postRequest(hwSubjectInfUrl,getSubjectHwRequestJson(),this,REQUEST_SUBJECTHWINFORMATION);
    }

    /**
     * Sends Empid and branchid from the teacher fields; returns null on an exception, like the
     * other builders.
     */
    public JSONObject getSubjectHwRequestJson(){
        JSONObject req = new JSONObject();
        try {
            req.put("Empid",teacherId);
            req.put("branchid",tBranchId);

            System.out.println(req.toString());

            return req;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    /**
     * Keeps the row's EditText, submit view and THomeWork in fields so the save response can clear
     * and hide them. A second call before the first response overwrites these fields, so the
     * response then acts on the newer row.
     */
    public void saveHwData(int id, String subId, String description, String classId, String branchId, String sectionId, EditText editText, TextView textView, THomeWork thw){

        Utils.startLoading(HomeWorkActivity.this);

        hwEditText = editText;
        submitButton = textView;
        this.thw = thw;

        ServerRequest.postRequest(saveHwUrl,saveHwRequestJson(id,subId,description,classId,branchId,sectionId),this,REQUEST_SAVEHWINFORMATION);

    }

    /**
     * EmpId is taken from the teacherId field; all other values come from the arguments.
     */
    public JSONObject saveHwRequestJson(int id, String subId, String description, String classId, String branchId, String sectionId){
        JSONObject req = new JSONObject();
        try {
            req.put("ID",id);
            req.put("SubId",subId);
            req.put("Description",description);
            req.put("ClassId",classId);
            req.put("EmpId",teacherId);
            req.put("BranchId",branchId);
            req.put("SectionId",sectionId);
            System.out.println(req.toString());
            return req;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    /**
     * Used in student mode with module "Updates" or "HomeWork"; the reply is handled under
     * REQUEST_UPDATENOTIFICATIONSTATUS.
     */
    public void updateNotificationStatus(String studentId,String userType , String module){
        ServerRequest.postRequest(notificationUpdateUrl,requestNStatusUpdateParam(studentId,userType,module),this,REQUEST_UPDATENOTIFICATIONSTATUS);
    }

    /**
     * Sends the keys userid, usertype and module; returns null on an exception.
     */
    public JSONObject requestNStatusUpdateParam(String studentId,String userType,String module){
        JSONObject req = new JSONObject();
        try {
            req.put("userid",studentId);
            req.put("usertype",userType);
            req.put("module",module);


            System.out.println(req.toString());


            return req;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    /**
     * Moves the work onto the UI thread through handler. Every response, including notification
     * updates, stops the loading overlay and the refresh spinner first.
     */
    @Override
    public void onResponse(final Response response, final int rid) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                swipeRefreshLayout.setRefreshing(false);
                if(rid==REQUEST_HWINFORMATION){
                    if(response.isError()){
                        Toast.makeText(HomeWorkActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {

                        // Reassigning the field means the filter handlers read the new list from
                        // now on.
                        homeWork_list = ResponseParser.hwInfResponse(response.getData());
                        if(homeWork_list!=null && homeWork_list.size()>0){

                            // Builds the subject choices: "All Subject" first, then each subject
                            // in order of first appearance; for example, rows Maths, English,
                            // Maths give [All Subject, Maths, English]. contains compares exact
                            // strings, while the filters ignore case.
                            subjectDialogList.clear();
                            subjectDialogList.add("All Subject");

                            for(int i=0;i<homeWork_list.size();i++){
                                HomeWork shw = homeWork_list.get(i);
                                if(!subjectDialogList.contains(shw.getHw_subject())){
                                    subjectDialogList.add(""+shw.getHw_subject());
                                }
                            }

                            initRecycler(homeWork_list);
                        }else {
                            // For an empty or null result, the dialog keeps only the marker and an
                            // empty adapter clears the old rows.
                            subjectDialogList.clear();
                            subjectDialogList.add("All Subject");
                            initRecycler(new ArrayList<HomeWork>());
                        }
                    }
                }else if(rid==REQUEST_SUBJECTHWINFORMATION){
                    if(response.isError()){
                        Toast.makeText(HomeWorkActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {
                        tHomeWork_list = ResponseParser.tHomeworkResponse(response.getData());
                        if(tHomeWork_list!=null && tHomeWork_list.size()>0){
                            initRecyclerTHomeWork(tHomeWork_list);
                        }else {
                            // An empty adapter replaces the old one, so a blank response clears
                            // the screen.
                            initRecyclerTHomeWork(new ArrayList<THomeWork>());
                        }
                    }
                }else if(rid==REQUEST_SAVEHWINFORMATION){
                    if(response.isError()){
                        Toast.makeText(HomeWorkActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else {

                        try {
                            if (response.getData() != null) {
                                // The save reply is a JSON array; for an element with Status "1",
                                // the message is shown, the input is cleared and hidden along with
                                // the submit view, and thw's status is set to "0". Any other
                                // status only shows the message.
                                JSONArray jray = new JSONArray(response.getData());
                                for (int a = 0; a < jray.length(); a++) {
                                    JSONObject req = jray.getJSONObject(a);
                                    String message = req.getString("Message");
                                    String status = req.getString("Status");
                                    if(status !=null && status.equalsIgnoreCase("1")){
                                        Toast.makeText(HomeWorkActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                        hwEditText.setText("");
                                        hwEditText.setVisibility(View.GONE);
                                        submitButton.setVisibility(View.GONE);
                                        thw.setStatus("0");
                                    }else {
                                        Toast.makeText(HomeWorkActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(HomeWorkActivity.this, "Unable to save home work", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if(rid==REQUEST_UPDATENOTIFICATIONSTATUS){
                    if (response.isError()) {
                        Toast.makeText(HomeWorkActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {

                        try {
                            if (response.getData() != null) {
                                JSONArray jray = new JSONArray(response.getData());
                                for (int a = 0; a < jray.length(); a++) {
                                    JSONObject req = jray.getJSONObject(a);
                                    String message = req.getString("Message");
                                    String status = req.getString("Status");
                                    // For notification updates, only a status other than "1" shows
                                    // the message; parse errors are just logged.
                                    if(status == null || !status.equalsIgnoreCase("1")){
                                        Toast.makeText(HomeWorkActivity.this, "" + message, Toast.LENGTH_SHORT).show();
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
}
