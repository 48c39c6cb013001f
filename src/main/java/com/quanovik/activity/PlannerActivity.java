/*
 * Fetches planner entries from a web service, lists them, and downloads and opens the attachment
 * of a tapped entry. The session's user type decides the path: a teacher ("T") first loads their
 * class list, which fills the class filter dialog and then requests entries for one class, or for
 * all classes with class id "0"; any other user requests entries for their own class, branch and
 * student id at once. Every reply comes back through onResponse, which is posted to the main
 * thread and branches on the request id. Tapping an entry stores its name and URL in fields,
 * checks storage permissions and runs the Download task, which writes the file into a Planner
 * folder on external storage and opens it with a viewer chosen by extension. Leaving through home
 * or back deletes that folder.
 */
package com.quanovik.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.PlannerAdapter;
import com.quanovik.model.AttClassList;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.PlannerModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PlannerActivity extends AppCompatActivity implements ResponseListener, PlannerAdapter.OnItemClickListener {
    IntelliSession intelliSession;
    SessionManager sessionManager;
    Toolbar toolbar;
    /**
     * Full parsed reply for the last planner request. Each reply replaces it, and student
     * filtering reads from it.
     */
    ArrayList<PlannerModel> plannerModelArrayList= new ArrayList<>();
    RecyclerView plannerRecycler;
    String plannerUrl="https://203.0.113.10/ExampleService/Service1.svc/PlannerInfo";
    String attClassListUrl="https://203.0.113.10/ExampleService/Service1.svc/ClassList";
    LinearLayoutManager linearLayoutManager;
    Handler handler;
    ConnectionDetector detector;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<AttClassList> attClassLists=new ArrayList<>();
    /**
     * Rows currently shown in the filter dialog. The text watcher and the item click listener
     * share it, so a clicked position always indexes this list and not the dialog's source list.
     */
    private ArrayList<String> array_sort=new ArrayList<String>();
    ListView listview;
    ArrayAdapter<String> adapter;
    int textlength=0;
    private AlertDialog myalertDialog = null;
    /**
     * Teacher filter entries, each "class - section", in the same order as attClassLists. When
     * planner permission is "1", "All Class" comes first, so every index here is one more than the
     * matching attClassLists index.
     */
    ArrayList<String> classDialogFList=new ArrayList<>();
    /**
     * "All Class" followed by each distinct class name found in the student's planner reply.
     */
    ArrayList<String> stdClassArrayList=new ArrayList<>();
    /**
     * Entries handed to the recycler: the de-duplicated full list, or the entries of one selected
     * class.
     */
    ArrayList<PlannerModel> plannerFilterList = new ArrayList<>();
    /**
     * Keys of the form name_type_url, used to skip entries already added to plannerFilterList.
     */
    ArrayList<String> urlList = new ArrayList<>();
    String notificationUpdateUrl = "https://203.0.113.10/ExampleService/Service1.svc/UpdateNotification";
    /*For teacher*/
    TextView classFilterTextView;
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, userType, t_imageUrl, t_branchId;
    String tPlanPermission;
    ArrayList<ModuleRightModel> mrModelArrayList = new ArrayList<>();
    FloatingActionButton plannerFab;
    /**
     * Switched between "left" and "right" on each long press of the button.
     */
    String flagLeft = "left";
    /*For teacher*/
    /*for download*/
    File file;
    /**
     * Set by callAsyncFromAdapter before Download runs. locationName is also the file name on disk
     * and decides the viewer type.
     */
    String location, locationName;
    private String[] plPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Marks a download waiting on the permission dialog, so a grant starts it and the request made
     * in onCreate does not.
     */
    boolean readFlag = false;
    /*for download*/
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner);
        sessionManager= new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        handler= new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(PlannerActivity.this);
        Utils.captureScreenOpenEvent(PlannerActivity.this, mFirebaseAnalytics, "Planner");
        // Must run before the userType checks below, which read the fields it sets.
        getTeacherData();
        plannerRecycler=findViewById(R.id.plannerRecycler);
        linearLayoutManager= new LinearLayoutManager(PlannerActivity.this);
        plannerRecycler.setLayoutManager(linearLayoutManager);
        detector= new ConnectionDetector(PlannerActivity.this);
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        classFilterTextView=findViewById(R.id.classFilter);
        plannerFab = findViewById(R.id.plannerFab);
        initToolBar();

        /*for download*/
        checkPermissions();
        /*for download*/

        if (detector.isConnectedToInternet()) {
            if (userType != null && userType.equalsIgnoreCase("T")) {
                getAttClassListData();
                updateNotificationStatus(teacherId, "T", "Planner");
                plannerFab.setVisibility(View.VISIBLE);
                classFilterTextView.setVisibility(View.VISIBLE);
                classFilterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createClassFilterDialog("Select Class", classDialogFList, classFilterTextView);
                    }
                });
            } else {
                // The student request path starts the loader here because getPlannerDetail does
                // not start one, unlike getPlannerTeacherDetail.
                Utils.startLoading(PlannerActivity.this);
                getPlannerDetail();
                updateNotificationStatus(intelliSession.getStudent_id(), "S", "Planner");
                /* for student filter hide */
                classFilterTextView.setVisibility(View.GONE);
                classFilterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createClassFilterDialog("Select Class", stdClassArrayList, classFilterTextView);
                    }
                });
            }
        }else{
            Toast.makeText(PlannerActivity.this,"Please check your internet connection",Toast.LENGTH_LONG).show();
        }
        // Usage stats are recorded whether or not the device is online.
        if (userType != null && userType.equalsIgnoreCase("T")) {
            Utils.collectModuleUsesStats(PlannerActivity.this, "T", "Planner", teacherId, t_branchId);
        } else {
            Utils.collectModuleUsesStats(PlannerActivity.this, "S", "Planner", intelliSession.getStudent_id(),
                    intelliSession.getStudent_branchId());
        }

        plannerFab.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(View v) {
                Intent intent = new Intent(PlannerActivity.this, PlannerNotifyActivity.class);
                startActivity(intent);
            }
        });

        plannerFab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press moves the button 200 pixels to the left, and the next long press
                // moves it back. Returning true stops the press from also counting as a click.
                if (flagLeft.equalsIgnoreCase("left")) {
                    v.animate().translationX(-200);
                    flagLeft = "right";
                } else if (flagLeft.equalsIgnoreCase("right")) {
                    v.animate().translationX(0);
                    flagLeft = "left";
                }
                return true;
            }
        });
    }
    public  void initToolBar() {
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Planner");
    }
    /*for download*/
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : plPermissions) {
            result = ContextCompat.checkSelfPermission(PlannerActivity.this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(PlannerActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PermissionScreen.PLANNER_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionScreen.PLANNER_PERMISSION: {
                // Only the first result is checked, so the first permission requested decides
                // whether the download goes ahead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // readFlag is true only after a tap, so the request made from onCreate shows
                    // no download. It is cleared so a later grant does not repeat this download.
                    if (readFlag) {
                        new Download().execute();
                        readFlag = false;
                    }
                } else {
                    Toast.makeText(PlannerActivity.this, "Please grant permission to view attachments", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /*for download*/

    public void getTeacherData(){
        // HashMap.get returns null for a missing key, so any of these fields can be null. The
        // userType checks allow for that.
        HashMap<String, String> details = sessionManager.getTeacherInfo();
        teacherId = details.get("teacher_id");
        teacherName = details.get("teacher_name");
        teacherSchoolId =details.get("schoolid");
        teacherSchoolName=details.get("schoolname");
        userType = details.get("user_type");
        t_imageUrl = details.get("teacherImage");
        t_branchId = details.get("teacher_bId");
        tPlanPermission = details.get("planner_permission");
    }
    public void initRecycler(ArrayList<PlannerModel> data){
        // A new adapter is built on every call, with this activity set as its click listener.
        PlannerAdapter plannerAdapter=new PlannerAdapter(data,PlannerActivity.this);
        plannerAdapter.setOnItemClickListener(PlannerActivity.this);
        plannerRecycler.setAdapter(plannerAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The downloaded files are removed before leaving. REORDER_TO_FRONT brings an
                // existing HomeActivity forward instead of starting another copy.
                deleteFolder();
                Intent intent = new Intent(PlannerActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void deleteFolder() {
        // Each entry inside the Planner folder is deleted before the folder itself, because
        // File.delete removes only an empty directory.
        File dir = new File(Environment.getExternalStorageDirectory()+ "/Planner");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
            dir.delete();
        }
    }

    @Override
    public void onBackPressed() {
        deleteFolder();
        Intent intent = new Intent(PlannerActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            if (userType != null && userType.equalsIgnoreCase("T")) {
                // A teacher's list is reloaded for the class shown in the filter text, with "All
                // Class" sent as class id "0".
                if (classFilterTextView.getText().toString().trim().equalsIgnoreCase("All Class")) {
                    getPlannerTeacherDetail("0");
                } else {
                    int dialogPosition = getIndex(classDialogFList, classFilterTextView.getText().toString().trim());
                    int classFilterPosition = 0;
                    // Maps the dialog position back to attClassLists. Example: with permission "1"
                    // and the list ["All Class", "V - A", "VI - B"], "VI - B" is at 2, and 2 - 1 =
                    // 1 selects attClassLists[1].
                    if (tPlanPermission.equalsIgnoreCase("1")) {
                        classFilterPosition = dialogPosition - 1;
                    } else {
                        classFilterPosition = dialogPosition;
                    }
                    AttClassList filterSelection = attClassLists.get(classFilterPosition);
                    String classId = filterSelection.getClassId();
                    String secId = filterSelection.getSectionId();
                    getPlannerTeacherDetail(classId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, PlannerModel obj) {
        // Spaces become %20 in both values. The changed type string is used from here on as the
        // file name and for choosing a viewer.
        String url = obj.getPlannerUrl().replaceAll(" ", "%20");
        String type = obj.getType().replaceAll(" ", "%20");
        System.out.println("url " + url + " type " + type);
        callAsyncFromAdapter(type, url);
    }

    /*for student*/
    public void getPlannerDetail(){
        // Student request. The caller starts the loading indicator, and the reply is handled in
        // onResponse under REQUEST_PLANNERDETAIL.
        ServerRequest.postRequest(plannerUrl,getPlannerRequestJson(),PlannerActivity.this,REQUEST_PLANNERDETAIL);
    }
    public JSONObject getPlannerRequestJson(){
        JSONObject js= new JSONObject();
        try {
            js.put("classid", intelliSession.getStudent_classId());
            js.put("branchid", intelliSession.getStudent_branchId());
            js.put("studentid", intelliSession.getStudent_id());
            System.out.println(js.toString());

        }catch (Exception e){
            System.out.println(""+e.getMessage());
            // A failed put gives null in place of a body.
            return null;
        }
        return js;
    }
    /*for student*/
    /*for teacher*/
    public void getPlannerTeacherDetail(String classId){
        Utils.startLoading(PlannerActivity.this);
        ServerRequest.postRequest(plannerUrl,getPlannerTeacherRequestJson(classId),PlannerActivity.this,REQUEST_PLANNERDETAIL);
    }
    public JSONObject getPlannerTeacherRequestJson(String classID){
        JSONObject js= new JSONObject();
        try {
            // Class id "0" is the value sent for "All Class". Teachers always send student id "0".
            js.put("classid", classID);
            js.put("branchid", t_branchId);
            js.put("studentid", "0");
            System.out.println(js.toString());

        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
        return js;
    }

    public void getAttClassListData(){
        Utils.startLoading(PlannerActivity.this);
        ServerRequest.postRequest(attClassListUrl,getAttClassListRequestJson(),PlannerActivity.this,REQUEST_ATTCLASSLIST);
    }
    public JSONObject getAttClassListRequestJson(){
        JSONObject js= new JSONObject();
        try {
            js.put("empid", teacherId);
            js.put("branchid", t_branchId);
            System.out.println(js.toString());

        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
        return js;
    }

    /*for teacher*/

    @Override
    public void onResponse(final Response r, final int rid) {
        // handler was made on the main thread in onCreate, so all UI work below runs there,
        // whichever thread delivers the reply.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loader stops for every reply, including the notification update, whose id
                // matches neither branch.
                Utils.stopLoading();
                if (rid == REQUEST_PLANNERDETAIL) {
                    if (r.isError()) {
                        Toast.makeText(PlannerActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    plannerModelArrayList.clear();
                    plannerFilterList.clear();
                    stdClassArrayList.clear();
                    urlList.clear();
                    // "All Class" is always the first filter entry for students.
                    stdClassArrayList.add("All Class");
                    plannerModelArrayList = ResponseParser.plannerDetailResponse(r.getData());
                    if (plannerModelArrayList != null && plannerModelArrayList.size() > 0) {
                        for (int i = 0; i < plannerModelArrayList.size(); i++) {
                            PlannerModel filterModel = plannerModelArrayList.get(i);
                            String pClassName = filterModel.getpClassName();
                            if (!stdClassArrayList.contains(pClassName)) {
                                stdClassArrayList.add("" + pClassName);
                            }
                        }
                        // The filter is shown only when at least two distinct classes exist and no
                        // user type was stored. Example: entries from "V" and "VI" give ["All
                        // Class", "V", "VI"], size 3, so the filter appears.
                        if (stdClassArrayList != null && stdClassArrayList.size() > 2 && userType == null) {
                            classFilterTextView.setVisibility(View.VISIBLE);
                            classFilterTextView.setText("All Class");
                        }
                        for (int i = 0; i < plannerModelArrayList.size(); i++) {
                            PlannerModel newUrlModel = plannerModelArrayList.get(i);
                            // Entries with the same name, type and URL are shown once, even when
                            // they belong to different classes. The first one found is kept.
                            if (!urlList.contains(newUrlModel.getPlannerName() + "_" + newUrlModel.getType() + "_" + newUrlModel.getPlannerUrl())) {
                                urlList.add(newUrlModel.getPlannerName() + "_" + newUrlModel.getType() + "_" + newUrlModel.getPlannerUrl());
                                plannerFilterList.add(newUrlModel);
                            }
                        }
                    }
                    // Runs even when the reply had no entries, leaving the recycler empty.
                    initRecycler(plannerFilterList);
                }else if(rid == REQUEST_ATTCLASSLIST){
                    if (r.isError()) {
                        Toast.makeText(PlannerActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    classDialogFList.clear();
                    attClassLists=ResponseParser.attClassListResponse(r.getData());
                    if(attClassLists!=null && attClassLists.size()>0){
                        // "All Class" is offered only with planner permission "1", which also
                        // decides the first request below.
                        if(tPlanPermission.equalsIgnoreCase("1")){
                            classDialogFList.add("All Class");
                        }
                        for(int i=0;i<attClassLists.size();i++){
                            AttClassList attClassList=attClassLists.get(i);
                            classDialogFList.add(attClassList.getClassName() + " - " + attClassList.getSectionName());
                        }
                        // The first selection is either all classes (id "0") or the first class in
                        // the list.
                        if (tPlanPermission.equalsIgnoreCase("1")) {
                            classFilterTextView.setText("All Class");
                            getPlannerTeacherDetail("0");
                        } else {
                            classFilterTextView.setText(classDialogFList.get(0));
                            AttClassList filterSelection = attClassLists.get(0);
                            String classId = filterSelection.getClassId();
                            String secId = filterSelection.getSectionId();
                            getPlannerTeacherDetail(classId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a dialog with a search box over dialogList. Picking an item writes it into v and then
     * reloads from the server for teachers, or filters locally for students.
     */
    public void createClassFilterDialog(String title, final ArrayList<String> dialogList, final View v) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PlannerActivity.this);
        TextView tv = new TextView(this);
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(tv);
        final EditText editText = new EditText(this);
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        listview = new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The dialog starts with every item shown, copied into the shared array_sort.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array_sort);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editText);
        linearLayout.addView(listview);
        builder.setView(linearLayout);
        listview.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Filtering is a case-insensitive prefix match on the trimmed text. Example:
                // typing "v" keeps "V - A" and "VI - B" but not "All Class".
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("State List Size" + dialogList.size());
                for (int i = 0; i < dialogList.size(); i++) {
                    // Items shorter than the typed text cannot start with it, so they are skipped.
                    if (textlength <= dialogList.get(i).length()) {
                        System.out.println("State List Size" + dialogList.size());

                        String stand = dialogList.get(i).toLowerCase();
                        String typedStand = editText.getText().toString().toLowerCase().trim();
                        if (stand.startsWith(typedStand)) {
                            array_sort.add(dialogList.get(i));
                        }
                    }
                }

                // Each keystroke sets a new adapter over the refilled array_sort.
                adapter = new ArrayAdapter<>(PlannerActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show returns the dialog, which is kept so the item listener can dismiss it.
        myalertDialog = builder.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myalertDialog.dismiss();
                // The position indexes array_sort, the filtered rows. For teachers, getIndex maps
                // the chosen text back to its place in dialogList.
                String selectedFilter = array_sort.get(position);
                ((TextView)v).setText(selectedFilter);
                if (userType != null && userType.equalsIgnoreCase("T")) {
                    /* if filter is all class*/
                    if (selectedFilter.equalsIgnoreCase("All Class")) {
                        getPlannerTeacherDetail("0");
                    } else {
                        int dialogPosition = getIndex(dialogList, selectedFilter);
                        int classFilterPosition = 0;
                        if (tPlanPermission.equalsIgnoreCase("1")) {
                            classFilterPosition = dialogPosition - 1;
                        } else {
                            classFilterPosition = dialogPosition;
                        }
                        AttClassList filterSelection = attClassLists.get(classFilterPosition);
                        String classId = filterSelection.getClassId();
                        String secId = filterSelection.getSectionId();
                        getPlannerTeacherDetail(classId);
                    }
                }else{
                    // Students filter on the device with no request. "All Class" rebuilds the
                    // de-duplicated list, while a single class shows every entry whose class name
                    // matches, without de-duplication.
                    if (selectedFilter.equalsIgnoreCase("All Class")) {
                        plannerFilterList.clear();
                        urlList.clear();
                        for (int i = 0; i < plannerModelArrayList.size(); i++) {
                            PlannerModel newUrlModel = plannerModelArrayList.get(i);
                            if (!urlList.contains(newUrlModel.getPlannerName() + "_" + newUrlModel.getType() + "_" + newUrlModel.getPlannerUrl())) {
                                urlList.add(newUrlModel.getPlannerName() + "_" + newUrlModel.getType() + "_" + newUrlModel.getPlannerUrl());
                                plannerFilterList.add(newUrlModel);
                            }
                        }
                        initRecycler(plannerFilterList);
                    } else {
                        plannerFilterList.clear();
                        for (int i = 0; i < plannerModelArrayList.size(); i++) {
                            PlannerModel filterModel = plannerModelArrayList.get(i);
                            if (selectedFilter.equalsIgnoreCase(filterModel.getpClassName())) {
                                plannerFilterList.add(filterModel);
                            }
                        }
                        initRecycler(plannerFilterList);
                    }
                }
            }
        });
    }

    /**
     * Returns the index of the first match, or -1 when a is absent.
     */
    public int getIndex(ArrayList<String> list,String a){
        if(list.contains(a)){
            return list.indexOf(a);
        }
        return -1;
    }

    /*for download pdf and other files*/
    private void callAsyncFromAdapter(String name, String url) {
        // Download reads these fields, so they must be set before it starts.
        locationName = name;
        location = url;
        readFlag = true;
        // When permission is missing, readFlag lets onRequestPermissionsResult start the download
        // after the user grants it.
        if (checkPermissions()) {
            new Download().execute();
        }
    }

    public void showPdf() {
        // Opens the downloaded file through a FileProvider content URI. The read grant flag lets
        // the chosen viewer app open it.
        File file = new File(Environment.getExternalStorageDirectory() + "/Planner/" + locationName);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(PlannerActivity.this, "com.littleplanet.provider", file);
        setType(uri, locationName, intent);
    }

    public void setType(Uri path, String locationName, Intent intent){
        // Extensions are matched with contains, in this order, so the first match wins. A name
        // containing ".docx" already matches ".doc", and "notes.pdf" reaches the PDF branch. Every
        // image extension is given "image/jpeg". The media scan broadcast uses the file field set
        // by Download.
        if (locationName.toString().contains(".doc") || locationName.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(path, "application/msword");
        } else if(locationName.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(path, "application/pdf");
        } else if(locationName.toString().contains(".xls") || locationName.toString().contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(path, "application/vnd.ms-excel");
        } else if(locationName.toString().contains(".jpg") || locationName.toString().contains(".jpeg") || locationName.toString().contains(".png") || locationName.toString().contains(".bmp")) {
            // Image file
            intent.setDataAndType(path, "image/jpeg");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(file));
                PlannerActivity.this.sendBroadcast(mediaScanIntent);
            }else{
                PlannerActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, path));
            }
        } else if(locationName.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(path, "image/gif");
        } else {
            // Other files
            intent.setDataAndType(path, "*/*");
        }
        // With no app able to open the type, a toast is shown instead.
        try {
            PlannerActivity.this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(PlannerActivity.this, "No Application available to view " + locationName, Toast.LENGTH_SHORT).show();
        }
    }

    public static class Downloader{
        /**
         * Streams the URL into the given file in 1 KB chunks. ok becomes true only after the whole
         * body is written, so any exception leads to the file being deleted after the streams and
         * connection close.
         */
        public static void DownloadFile(String fileURL, File directory) {
            FileOutputStream f = null;
            HttpURLConnection c = null;
            InputStream in = null;
            boolean ok = false;
            try {
                f = new FileOutputStream(directory);
                URL u = new URL(fileURL);
                c = (HttpURLConnection) u.openConnection();
                c.connect();
                in = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len1 = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len1);
                }
                f.close();
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try { in.close(); } catch (IOException ignored) { }
                }
                if (f != null) {
                    try { f.close(); } catch (IOException ignored) { }
                }
                if (c != null) {
                    c.disconnect();
                }
            }
            if (!ok) {
                directory.delete();
            }
        }
    }

    /**
     * Runs the download off the main thread with the loader showing. The file field tells
     * onPostExecute whether a file is ready, and null means it is not.
     */
    public class Download extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.startLoading(PlannerActivity.this);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Planner");
            // The result of mkdir is ignored, so a folder that already exists is fine.
            folder.mkdir();
            file = new File(folder, locationName);
            // A name that resolves outside the Planner folder stops the download. Example: with
            // the folder at /sdcard/Planner, "../x" resolves to /sdcard/x, which lacks the prefix
            // "/sdcard/Planner/".
            if (!isInsideFolder(folder, file)) {
                file = null;
                return null;
            }
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Downloader.DownloadFile(location, file);
            // If the download failed, Downloader deleted the file, so the missing file is reported
            // as a failure.
            if (!file.exists()) {
                file = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Utils.stopLoading();
            if (file != null) {
                showPdf();
            } else {
                Toast.makeText(PlannerActivity.this, "Unable to download attachment", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The separator is added to the base so that a sibling such as "Planner2" does not pass the
     * prefix test. Any path that cannot be resolved counts as outside.
     */
    private boolean isInsideFolder(File folder, File candidate) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return candidate.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reports that this module was opened. The reply reaches onResponse, which only stops the
     * loader for this id.
     */
    public void updateNotificationStatus(String userID, String userType, String module) {
        ServerRequest.postRequest(notificationUpdateUrl, requestNStatusUpdateParam(userID, userType, module), PlannerActivity.this, REQUEST_UPDATENOTIFICATIONSTATUS);
    }

    /**
     * Returns null when a value cannot be put into the JSON body.
     */
    public JSONObject requestNStatusUpdateParam(String userID, String userType, String module) {
        JSONObject js = new JSONObject();
        try {
            js.put("userid", userID);
            js.put("usertype", userType);
            js.put("module",module);
            System.out.println(js.toString());

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return js;
    }

}
