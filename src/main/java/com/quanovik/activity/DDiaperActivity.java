/*
 * Records diaper use for day-care students. It loads each student's provided and used counts, used
 * entries and reason names from a web service, lets the user pick a student and add to that
 * student's provided stock, and lets the user append used entries, each with a time and a reason.
 * The new entries are then posted to the service. Replies come back through onResponse, which
 * branches on the request code; the list reply fills diaperInfoList and the name list
 * dDialogStudentList, whose positions match. Picking a student points usedList and
 * dDialogReasonList at that student's data, rebuilds the recycler and sets totalLeft from the
 * leading numbers of the two count labels, so those labels double as state. A save whose reply
 * element has status "1" triggers a fresh load, and the reply to that load stops the loading
 * indicator.
 */
package com.quanovik.activity;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.StudentDiaperInfoAdapter;
import com.quanovik.model.DiaperInfoModel;
import com.quanovik.model.DiaperReasonModel;
import com.quanovik.model.DiaperUsedInfoModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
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
 * The activity is both the network callback for its three posts and the item listener for the
 * used-entry adapter, and both kinds of callback write into the shared fields below.
 */
public class DDiaperActivity extends AppCompatActivity implements ResponseListener, StudentDiaperInfoAdapter.OnItemClickListener{

    CircleImageView saveDiaperInfoMenu;
    /**
     * The count labels hold text such as "3 Diaper Provided". Other code parses the first
     * space-separated token back as an int, so once a student is picked each label must start with
     * a number.
     */
    TextView stSelectionText,pdCountText,udCountText;
    LinearLayout usedLayout,providedLayout;
    Toolbar toolbar;
    FloatingActionButton fab;

    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    Handler handler;

    /**
     * Filled by getTeacherData before any request body is built; the bodies read t_branchId and
     * teacherId.
     */
    String teacherId,teacherName,teacherSchoolId,teacherSchoolName,t_branchId,t_userType,t_imageUrl;

    /**
     * Three endpoints: the student details load, the provided-count save and the used-entry save.
     * Each is posted through ServerRequest.postRequest and matched back in onResponse by its
     * request code.
     */
    String diaperInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentDiaperDetails";
    String diaperCountSaveUrl = "https://203.0.113.10/SchoolService/Service1.svc/SaveClothStore";
    String diaperInfoSaveUrl = "https://203.0.113.10/SchoolService/Service1.svc/SaveCloths";

    /**
     * One model per student from the last list load. Its order matches dDialogStudentList, so an
     * index found by name in that list is used here.
     */
    ArrayList<DiaperInfoModel> diaperInfoList = new ArrayList<>();
    /**
     * Student names in the same order as diaperInfoList. This list feeds the student picker and
     * every name-to-index lookup.
     */
    ArrayList<String> dDialogStudentList = new ArrayList<>();

    /**
     * Used rows of the picked student, as returned by the model's getUsedList, with rows added by
     * the fab appended at the end. Rows with an empty used id are the ones sent on save.
     */
    ArrayList<DiaperUsedInfoModel> usedList = new ArrayList<>();
    ArrayList<DiaperReasonModel> reasonList = new ArrayList<>();

    /**
     * Reason names for the picked student, rebuilt on each pick or reload and passed to both the
     * adapter and the reason picker.
     */
    ArrayList<String> dDialogReasonList = new ArrayList<>();

    RecyclerView diaperInfoRecycler;
    LinearLayoutManager linearLayoutManager;

    ListView listview;
    ArrayAdapter<String> adapter;
    /**
     * Filtered contents of the student picker. Item clicks index into this list rather than the
     * full one, so the chosen name is mapped back with getIndex.
     */
    private ArrayList<String> array_sort=new ArrayList<String>();
    /**
     * Holds the dialog returned by show() so the list click listener can dismiss it.
     */
    private AlertDialog myalertDialog = null;
    /**
     * Trimmed length of the search text, compared against each name's length while filtering.
     */
    int textlength=0;

    ListView reasonListview;
    ArrayAdapter<String> adapterReason;
    /**
     * Filtered reason names shown in the reason picker; it plays the same role as array_sort.
     */
    private ArrayList<String> array_sortReason=new ArrayList<String>();
    private AlertDialog myReasonAlertDialog = null;
    /**
     * Untrimmed length of the reason search text, so trailing spaces count toward the length test.
     */
    int textlengthr=0;
    /**
     * Diapers still available for the picked student: provided minus used. The fab lowers it by
     * one for each row it adds and refuses to add a row once it reaches zero.
     */
    int totalLeft = 0;
    /**
     * Rebuilt on each save confirmation from the unsaved complete rows;
     * saveDiaperInfoListRequestJson sends it under the key "Cloth".
     */
    JSONArray saveArray = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ddiaper);

        // The session and teacher data are read first because the first request body needs
        // t_branchId and teacherId.
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(DDiaperActivity.this);
        // Created on the main thread here, so the Runnables that onResponse posts run their UI
        // updates on that thread.
        handler = new Handler();
        initToolBar();
        getTeacherData();

        saveDiaperInfoMenu = findViewById(R.id.saveDiaperInfoMenu);
        stSelectionText = findViewById(R.id.sStudentText);
        pdCountText = findViewById(R.id.pdCountText);
        udCountText = findViewById(R.id.udCountText);
        providedLayout = findViewById(R.id.providedLayout);
        usedLayout = findViewById(R.id.usedLayout);

        diaperInfoRecycler = findViewById(R.id.diaperInfoRecycler);
        linearLayoutManager = new LinearLayoutManager(this);
        diaperInfoRecycler.setLayoutManager(linearLayoutManager);

        fab = findViewById(R.id.fab);

        // The first load runs only when the device is online. Without it the student list stays
        // empty and the picker shows no names.
        if(detector.isConnectedToInternet()){
            Utils.startLoading(DDiaperActivity.this);
            getStudentDiaperInfoData();
        }else{
            Toast.makeText(DDiaperActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }

        stSelectionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the searchable student picker; the chosen name is written into
                // stSelectionText itself.
                createStudentListDialog("Select Student",dDialogStudentList,stSelectionText);
            }
        });

        providedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the label still shows its placeholder, no student has been picked. The fab
                // and save buttons use the same check.
                if(stSelectionText.getText().toString().trim().equalsIgnoreCase("Select Student")){
                    Toast.makeText(DDiaperActivity.this,"Please Select Student",Toast.LENGTH_SHORT).show();
                }else {
                    // Maps the name to its position in dDialogStudentList, which lines up with
                    // diaperInfoList.
                    int index = getIndex(dDialogStudentList,stSelectionText.getText().toString().trim());
                    DiaperInfoModel diaperInfoModel = diaperInfoList.get(index);
                    // Passes the current provided count so the dialog can keep the new total at or
                    // below 999.
                    updateDiaperCountDialog(diaperInfoModel.getStdId(),Integer.parseInt(diaperInfoModel.getClothCount()));
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(stSelectionText.getText().toString().trim().equalsIgnoreCase("Select Student")){
                    Toast.makeText(DDiaperActivity.this,"Please Select Student",Toast.LENGTH_SHORT).show();
                }else if(totalLeft > 0) {
                    if (usedList.size() > 0) {
                        DiaperUsedInfoModel usedInfoModel = usedList.get(usedList.size()-1);
                        // A row is added only when the current last row has both a time and a
                        // reason, so at most one incomplete row sits at the end of the list.
                        if(!usedInfoModel.getTime().equalsIgnoreCase("") && !usedInfoModel.getReasonName().equalsIgnoreCase("")){
                            // One diaper is reserved for the new row before the row is shown.
                            totalLeft = totalLeft-1;
                            DiaperUsedInfoModel usedInfoModel1 = new DiaperUsedInfoModel("","","");
                            usedList.add(usedInfoModel1);
                            // A new adapter is built so the appended row appears; the list then
                            // scrolls to it.
                            initRecycler(usedList,dDialogReasonList);
                            linearLayoutManager.scrollToPosition(usedList.size()-1);
                            // The reason picker opens at once for the new row. The empty ref sends
                            // a pick down the branch that rebuilds the recycler.
                            createReasonListDialog("Select Reason",dDialogReasonList,usedList.get(usedList.size()-1),"",fab);
                        }else{
                            Toast.makeText(DDiaperActivity.this,"Please Update Time & Reason",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // The first row of an empty list needs no completeness check.
                        totalLeft = totalLeft - 1;
                        DiaperUsedInfoModel usedInfoModel = new DiaperUsedInfoModel("","","");
                        usedList.add(usedInfoModel);
                        initRecycler(usedList,dDialogReasonList);
                        createReasonListDialog("Select Reason",dDialogReasonList,usedList.get(usedList.size()-1),"",fab);
                    }
                }else{
                    Toast.makeText(DDiaperActivity.this,"You Have No Diaper Left",Toast.LENGTH_LONG).show();
                }
            }
        });

        saveDiaperInfoMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Long tsLong = System.currentTimeMillis();

                // Builds today's date in "dd MMM yyyy" form (dashes swapped for spaces, US month
                // names); it is used only in the confirmation title.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                String rightNow = "" + sdf.format(tsLong);
                rightNow = rightNow.replace("-", " ");

                // The used count currently on the label, which is the number the server reported.
                int uClothCount = Integer.parseInt(udCountText.getText().toString().trim().split(" ")[0]);

                if(stSelectionText.getText().toString().trim().equalsIgnoreCase("Select Student")){
                    Toast.makeText(DDiaperActivity.this,"Please Select Student",Toast.LENGTH_SHORT).show();
                }else if(usedList.size() <= uClothCount){
                    Toast.makeText(DDiaperActivity.this,"Please Add Used Diaper",Toast.LENGTH_SHORT).show();
                }else {
                    int index = getIndex(dDialogStudentList,stSelectionText.getText().toString().trim());
                    DiaperInfoModel diaperInfoModel = diaperInfoList.get(index);

                    // Nothing is posted until the user confirms in this dialog.
                    dateConfirmationDialog("Today's Date - "+rightNow,"Are You Sure You Want to Save?",diaperInfoModel.getStdId());
                }
            }
        });


        // Module usage is reported only for users of type "T".
        if(t_userType != null && t_userType.equalsIgnoreCase("T")){
            Utils.collectModuleUsesStats(DDiaperActivity.this,"T","Diaper",teacherId,t_branchId);
        }
    }
    /**
     * Sets up the toolbar with an up arrow, whose press is handled in onOptionsItemSelected.
     */
    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Day Care - Diaper");
    }

    /**
     * Copies the teacher's identity from the session map into fields. t_userType gates the usage
     * report, and t_branchId and teacherId go into every request body.
     */
    public void getTeacherData(){
        HashMap<String,String> intelliTeacher = sessionManager.getTeacherInfo();
        teacherId = intelliTeacher.get("teacher_id");
        teacherName = intelliTeacher.get("teacher_name");
        teacherSchoolId = intelliTeacher.get("schoolid");
        teacherSchoolName = intelliTeacher.get("schoolname");
        t_userType = intelliTeacher.get("user_type");
        t_branchId = intelliTeacher.get("teacher_bId");
    }

    /**
     * Builds a new adapter on every call rather than updating an existing one, and registers this
     * activity as its item listener. It is called after each change to usedList or the reason
     * names.
     */
    public void initRecycler(ArrayList<DiaperUsedInfoModel> usedInfoList, ArrayList<String> dialogList) {

        StudentDiaperInfoAdapter adapter = new StudentDiaperInfoAdapter(usedInfoList,dialogList, DDiaperActivity.this);
        adapter.setOnItemClickListener(this);
        diaperInfoRecycler.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow brings DayCareActivity to the front with REORDER_TO_FRONT, which reuses an
        // existing instance instead of stacking a new one, and then closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(DDiaperActivity.this, DayCareActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onItemStudentListClick(View view, DiaperUsedInfoModel usedInfoModel) {
    }

    /**
     * Requests every student's counts, used rows and reasons for this branch; the reply arrives in
     * onResponse under REQUEST_DIAPERINFOLIST.
     */
    public void getStudentDiaperInfoData(){
        ServerRequest.postRequest(diaperInfoUrl,requestStudentDiaperJson(),DDiaperActivity.this, REQUEST_DIAPERINFOLIST);
    }
    /**
     * Sends the keys branchid, cloth and empid. The cloth value "1" matches the clothtype and
     * ClothType "1" sent by the saves. Returns null only if a put throws.
     */
    public JSONObject requestStudentDiaperJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("branchid",t_branchId);
            jsonObject.put("cloth","1");
            jsonObject.put("empid",teacherId);

            System.out.println("" + jsonObject.toString());
            return jsonObject;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    @Override
    public void onResponse(final Response response, final int requestcode) {
        // Moves the work onto the handler's main thread, since toasts and views must be touched
        // there whatever thread delivers the reply.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 74: student diaper list, 75: provided count saved, 76: used diapers saved
                if(requestcode == REQUEST_DIAPERINFOLIST){
                    // Loading stops on every list reply, including the reload that follows a save.
                    Utils.stopLoading();
                    if(response.isError()){
                        Toast.makeText(DDiaperActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else{
                        if(response.getData() != null){
                            // The old data is cleared before the new list is parsed.
                            diaperInfoList.clear();
                            dDialogStudentList.clear();

                            // Replaces the list object with the parser's result. The name list is
                            // then rebuilt from it so the positions stay aligned.
                            diaperInfoList = ResponseParser.diaperInfoResponse(response.getData());

                            if(diaperInfoList.size() > 0 && diaperInfoList != null){
                                for(int i=0; i<diaperInfoList.size();i++){
                                    DiaperInfoModel diaperInfoModel = diaperInfoList.get(i);
                                    dDialogStudentList.add(diaperInfoModel.getStdName());
                                }

                                // After a reload with a student already picked, that student's
                                // labels, rows and reasons are refreshed from the new data.
                                if(!stSelectionText.getText().toString().trim().equalsIgnoreCase("Select Student")){
                                    int index = getIndex(dDialogStudentList,stSelectionText.getText().toString().trim());
                                    DiaperInfoModel diaperInfoModel = diaperInfoList.get(index);
                                    int cloth = Integer.parseInt(pdCountText.getText().toString().trim().split(" ")[0]);
                                    // The label changes only when the server count is larger than
                                    // the one shown. For example, if the label shows 5 and the
                                    // server returns 8, it becomes 8; if the server returns 5, it
                                    // is left unchanged.
                                    if(Integer.parseInt(diaperInfoModel.getClothCount()) > cloth){
                                        pdCountText.setText(diaperInfoModel.getClothCount()+" Diaper Provided");
                                        pdCountText.setTextColor(Color.parseColor("#333333"));
                                    }

                                    int uCloth = Integer.parseInt(udCountText.getText().toString().trim().split(" ")[0]);
                                    if(Integer.parseInt(diaperInfoModel.getClothUsedCount()) > uCloth){
                                        udCountText.setText(diaperInfoModel.getClothUsedCount()+" Diaper Used");
                                        udCountText.setTextColor(Color.parseColor("#333333"));
                                    }

                                    // usedList now refers to the server's rows for the picked
                                    // student, so locally added rows are no longer shown.
                                    usedList = diaperInfoModel.getUsedList();
                                    reasonList = diaperInfoModel.getReasonList();

                                    dDialogReasonList.clear();
                                    if(reasonList.size() > 0 && reasonList != null){
                                        for(int k=0;k<reasonList.size();k++){
                                            DiaperReasonModel reasonModel = reasonList.get(k);
                                            dDialogReasonList.add(reasonModel.getReasonName());
                                        }
                                    }

                                    initRecycler(usedList,dDialogReasonList);

                                    String leftCloth = pdCountText.getText().toString().trim();
                                    String usedCloth = udCountText.getText().toString().trim();

                                    String leftCloth1[] = leftCloth.split(" ");
                                    String usedCloth1[] = usedCloth.split(" ");

                                    // totalLeft is recomputed from the label numbers. For example,
                                    // 8 provided and 3 used give 5.
                                    int left = Integer.parseInt(leftCloth1[0]);
                                    int used = Integer.parseInt(usedCloth1[0]);
                                    totalLeft = left - used;
                                }
                            }
                        }
                    }
                }else if(requestcode == REQUEST_DIAPERCOUNTSAVE){
                    // Reply to the provided-quantity save.
                    if(response.isError()){
                        Utils.stopLoading();
                        Toast.makeText(DDiaperActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else{
                        String msg="",status="";
                        try {
                            if(response.getData() != null){
                                // This local array shadows the saveArray field, so the field built
                                // for the used-entry save is left untouched.
                                JSONArray saveArray = new JSONArray(response.getData());

                                // Each element carries Message and Status. Status "1" shows the
                                // message and starts a reload, leaving the indicator on until that
                                // reload's reply stops it; any other status stops it here.
                                for(int i=0;i<saveArray.length();i++){
                                    JSONObject jsonObject = saveArray.getJSONObject(i);
                                    msg = jsonObject.getString("Message");
                                    status = jsonObject.getString("Status");

                                    if(status != null && status.equalsIgnoreCase("1")){
                                        Toast.makeText(DDiaperActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                                        getStudentDiaperInfoData();
                                    }else{
                                        Utils.stopLoading();
                                        Toast.makeText(DDiaperActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array, or an element missing a key, ends
                            // up here; loading stops and a generic message is shown.
                            e.printStackTrace();
                            Utils.stopLoading();
                            Toast.makeText(DDiaperActivity.this,"Something went wrong, please try again",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if(requestcode == REQUEST_DIAPERINFOSAVE){
                    // Reply to the used-entry save, handled the same way as the count save.
                    if(response.isError()){
                        Utils.stopLoading();
                        Toast.makeText(DDiaperActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else{
                        String msg="",status="";
                        try {
                            if(response.getData() != null){
                                JSONArray saveArray = new JSONArray(response.getData());

                                for(int i=0;i<saveArray.length();i++){
                                    JSONObject jsonObject = saveArray.getJSONObject(i);
                                    msg = jsonObject.getString("Message");
                                    status = jsonObject.getString("Status");

                                    if(status != null && status.equalsIgnoreCase("1")){
                                        Toast.makeText(DDiaperActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                                        // The reload replaces usedList with the server's rows for
                                        // the picked student.
                                        getStudentDiaperInfoData();
                                    }else{
                                        Utils.stopLoading();
                                        Toast.makeText(DDiaperActivity.this,""+msg,Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.stopLoading();
                            Toast.makeText(DDiaperActivity.this,"Something went wrong, please try again",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows a searchable single-choice dialog with a search field above a list filtered by name
     * prefix. On a pick it writes the name into v, which must be a TextView, fills both count
     * labels and loads that student's rows and reasons.
     */
    public void createStudentListDialog(String title, final ArrayList<String> dialogList,final View v){
        final AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));
        alertDialog.setCustomTitle(tv);

        final EditText editText=new EditText(this);
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        listview=new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // array_sort is shared across openings, so it is reset to the full list each time.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array_sort);

        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editText);
        linearLayout.addView(listview);
        alertDialog.setView(linearLayout);
        listview.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // The filter keeps a name when the name is at least as long as the query and
                // starts with it, ignoring case. For example, "an" keeps "Anna" and "ANDY" but
                // drops "Dan".
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();

                System.out.println("List Size" +dialogList.size());
                for (int i = 0; i < dialogList.size(); i++) {
                    if (textlength <= dialogList.get(i).length()) {
                        System.out.println("List Size" +dialogList.size());
                        if(dialogList.get(i).toLowerCase().startsWith(
                                editText.getText().toString().toLowerCase().trim())){
                            array_sort.add(dialogList.get(i));
                        }
                    }
                }

                // A new adapter over the refilled array_sort is set on each keystroke.
                adapter = new ArrayAdapter<String>(DDiaperActivity.this, android.R.layout.simple_list_item_1, array_sort);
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

        // Cancel only closes the dialog; the labels and lists stay as they were.
        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {

                dialog.dismiss();
            }
        });

        myalertDialog = alertDialog.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(myalertDialog.isShowing()){
                    myalertDialog.dismiss();
                }

                // The position refers to the filtered list, so the name is read from array_sort
                // and then looked up in the full list.
                String name = array_sort.get(position);
                ((TextView) v).setText(name);
                ((TextView) v).setTextColor(Color.parseColor("#333333"));

                int index = getIndex(dialogList,name);
                DiaperInfoModel diaperInfoModel = diaperInfoList.get(index);
                int cloth = Integer.parseInt(diaperInfoModel.getClothCount());
                int uCloth = Integer.parseInt(diaperInfoModel.getClothUsedCount());

                // Both labels get the "N Diaper ..." form that later code parses back.
                pdCountText.setText(cloth+" Diaper Provided");
                udCountText.setText(uCloth+" Diaper Used");

                // A zero count is shown in a lighter colour than a positive one.
                if(cloth > 0){
                    pdCountText.setTextColor(Color.parseColor("#333333"));
                }else{
                    pdCountText.setTextColor(Color.parseColor("#9E9E9E"));
                }

                if(uCloth > 0){
                    udCountText.setTextColor(Color.parseColor("#333333"));
                }else{
                    udCountText.setTextColor(Color.parseColor("#9E9E9E"));
                }

                // usedList and reasonList now refer to the picked student's lists, which the
                // recycler is rebuilt from below.
                usedList = diaperInfoModel.getUsedList();
                reasonList = diaperInfoModel.getReasonList();

                dDialogReasonList.clear();
                if(reasonList.size() > 0 && reasonList != null){
                    for(int k=0;k<reasonList.size();k++){
                        DiaperReasonModel reasonModel = reasonList.get(k);
                        dDialogReasonList.add(reasonModel.getReasonName());
                    }
                }
                initRecycler(usedList,dDialogReasonList);

                String leftCloth = pdCountText.getText().toString().trim();
                String usedCloth = udCountText.getText().toString().trim();

                String leftCloth1[] = leftCloth.split(" ");
                String usedCloth1[] = usedCloth.split(" ");

                int left = Integer.parseInt(leftCloth1[0]);
                int used = Integer.parseInt(usedCloth1[0]);
                // For example, "6 Diaper Provided" and "4 Diaper Used" give totalLeft 2.
                totalLeft = left - used;
            }
        });
    }

    /**
     * Returns the position of the first match, or -1 when the name is absent, so with duplicate
     * names the first one wins.
     */
    public int getIndex(ArrayList<String> dialogList,String name) {

        if (dialogList.contains(name)) {
            return dialogList.indexOf(name);

        } else {
            return -1;
        }
    }

    /**
     * Asks for a number to add to a student's provided stock and posts it. provDiaCount is the
     * current stock, used to cap the new total at 999.
     */
    public void updateDiaperCountDialog(final String studentId, final int provDiaCount){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText("Add Provided Diaper");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));
        alertDialogBuilder.setCustomTitle(tv);

        final EditText editText = new EditText(this);
        editText.setPadding(20,20,20,20);
        editText.setHint("Enter Quantity");
        editText.setBackgroundColor(Color.parseColor("#dedede"));
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editText);
        alertDialogBuilder.setView(linearLayout);

        alertDialogBuilder.setPositiveButton("Add", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Checks run in order: connection, then empty input, then range. Each failure
                // shows a toast, and the dialog closes either way.
                if(!detector.isConnectedToInternet()) {
                    Toast.makeText(DDiaperActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }else if(editText.getText().toString().trim().equalsIgnoreCase("")){
                    Toast.makeText(DDiaperActivity.this,"Please Enter Quantity",Toast.LENGTH_LONG).show();
                }else if(parseQuantity(editText.getText().toString().trim()) > 0 && parseQuantity(editText.getText().toString().trim()) <= 999 - provDiaCount){
                    int diaperCount = parseQuantity(editText.getText().toString().trim());
                    updateDiaperQuantity(studentId,diaperCount);
                }else{
                    Toast.makeText(DDiaperActivity.this,"Please Enter Valid Quantity",Toast.LENGTH_LONG).show();
                }
                dialogInterface.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Maps any NumberFormatException, including text past the int range, to -1, which fails the
     * caller's greater-than-zero test.
     */
    private int parseQuantity(String text){
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Shows loading before the post; the REQUEST_DIAPERCOUNTSAVE branch of onResponse either stops
     * it or hands off to a reload.
     */
    public void  updateDiaperQuantity(String studentId, int diaperCount){
        Utils.startLoading(DDiaperActivity.this);
        ServerRequest.postRequest(diaperCountSaveUrl,requestUpdateDiaperJson(studentId,diaperCount),DDiaperActivity.this, REQUEST_DIAPERCOUNTSAVE);
    }
    /**
     * Sends id "0", clothtype "1" and clothcount as a number, with the teacher id as userid.
     */
    public JSONObject requestUpdateDiaperJson(String studentId, int diaperCount) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id","0");
            jsonObject.put("studentid",studentId);
            jsonObject.put("clothtype","1");
            jsonObject.put("clothcount",diaperCount);
            jsonObject.put("branchid",t_branchId);
            jsonObject.put("userid",teacherId);

            System.out.println("" + jsonObject.toString());
            return jsonObject;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    /**
     * Opens a 24-hour time picker starting at the current hour and minute. On set, it writes a
     * 12-hour label into view, which must be a TextView, and stores the same text as the model's
     * time.
     */
    public void getTimePicker(final View view, final DiaperUsedInfoModel usedInfoModel){
        Calendar c = Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(DDiaperActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int mins) {
                if(hours >= 0 && mins >=0) {
                    // For example, 21:05 gives "21:5", which parses with HH:mm and is reformatted
                    // as "09:05 PM".
                    String getTime = hours + ":" + mins;
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                        Date date = dateFormat.parse(getTime);
                        System.out.println(date);
                        // KK counts hours from 0 to 11, so midnight and noon come out as "00";
                        // timeFormatter turns that into "12".
                        SimpleDateFormat dateformat = new SimpleDateFormat("KK:mm a", Locale.US);
                        String rightNow = "" + dateformat.format(date);

                        ((TextView) view).setText(timeFormatter(rightNow));
                        ((TextView) view).setTextColor(Color.parseColor("#333333"));
                        // The model's time is read back from the label, so it holds formatted text
                        // such as "12:15 AM".
                        usedInfoModel.setTime(((TextView) view).getText().toString().trim());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),true);
        dialog.show();
    }

    /**
     * Splits "hh:mm a" text on the colon and then on the space, so both parts must be present. For
     * example, "00:30 PM" becomes "12:30 PM" and "07:45 AM" is unchanged.
     */
    public String timeFormatter(String time){
        String hrs,min_Format,min,format;
        String time1[] = time.split(":");
        hrs = time1[0];
        min_Format = time1[1];
        String time2[] = min_Format.split(" ");
        min = time2[0];
        format = time2[1];
        System.out.println("hrs "+hrs+"min "+min+"format "+format);
        if(hrs.equalsIgnoreCase("00")){
            hrs = "12";
        }
        return hrs+":"+min+" "+format;
    }

    /**
     * Confirmation dialog whose Save button collects the unsaved complete rows and posts them.
     */
    public void dateConfirmationDialog(String dateTitle, String alertMessage, final String studentId){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(dateTitle);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));
        alertDialogBuilder.setCustomTitle(tv);
        alertDialogBuilder.setMessage(alertMessage);

        alertDialogBuilder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A fresh array is built on every confirmation, so rows from an earlier attempt
                // are not included twice.
                saveArray = null;
                saveArray = new JSONArray();

                // only new entries (no used id yet) with both reason and time set are sent
                for(int l=0;l<usedList.size();l++){
                    DiaperUsedInfoModel infoModel = usedList.get(l);
                    if(infoModel.getUsedId().equalsIgnoreCase("") && !infoModel.getReasonName().equalsIgnoreCase("") && !infoModel.getTime().equalsIgnoreCase("")) {
                        JSONObject saveObject = null;
                        try {
                            saveObject = new JSONObject();
                            // Each row becomes one object holding the student, branch and user ids
                            // plus the reason and time text.
                            saveObject.put("ID", "0");
                            saveObject.put("StudentId", studentId);
                            saveObject.put("ClothType", "1");
                            saveObject.put("BranchId", t_branchId);
                            saveObject.put("UserId", teacherId);
                            saveObject.put("Reason", infoModel.getReasonName());
                            saveObject.put("Time", infoModel.getTime());
                            saveArray.put(saveObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(detector.isConnectedToInternet()){
                    // Utils.getError decides whether the built array is posted; loading is shown
                    // and the post made only when it returns true.
                    if(Utils.getError(saveArray)){
                        Utils.startLoading(DDiaperActivity.this);
                        saveDiaperInfoListData();
                    }else{
                        Toast.makeText(DDiaperActivity.this,"Please Update Time & Reason",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(DDiaperActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    public void saveDiaperInfoListData(){
        // Posts saveArray; the reply arrives under REQUEST_DIAPERINFOSAVE.
        ServerRequest.postRequest(diaperInfoSaveUrl,saveDiaperInfoListRequestJson(),DDiaperActivity.this, REQUEST_DIAPERINFOSAVE);
    }
    /**
     * Wraps saveArray under "Cloth". The array must already have been built by the Save button in
     * dateConfirmationDialog.
     */
    public JSONObject saveDiaperInfoListRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cloth",saveArray);
            System.out.println("" + jsonObject.toString());
            return jsonObject;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    /**
     * Reason picker using the same prefix filter as the student picker; a pick sets the reason on
     * model in place. With ref "adapter", v is a TextView that is updated directly; any other ref
     * rebuilds the recycler and scrolls to the last row.
     */
    public void createReasonListDialog(String title, final ArrayList<String> dialogList,final DiaperUsedInfoModel model,final String ref,final View v){
        final AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
        TextView tv = new TextView(this);
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));
        alertDialog.setCustomTitle(tv);

        final EditText editText=new EditText(this);
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        reasonListview=new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The shared filter list is reset to all reasons each time the picker opens.
        array_sortReason.clear();
        array_sortReason.addAll(dialogList);
        adapterReason = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array_sortReason);

        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editText);
        linearLayout.addView(reasonListview);
        alertDialog.setView(linearLayout);
        reasonListview.setAdapter(adapterReason);

        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // Unlike the student picker, this length is not trimmed. For example, the query
                // "wet " has length 4, so a three-letter reason is dropped even though the trimmed
                // prefix matches.
                textlengthr = editText.getText().length();
                array_sortReason.clear();

                System.out.println("List Size" +dialogList.size());
                for (int i = 0; i < dialogList.size(); i++) {
                    if (textlengthr <= dialogList.get(i).length()) {
                        System.out.println("List Size" +dialogList.size());
                        if(dialogList.get(i).toLowerCase().startsWith(
                                editText.getText().toString().toLowerCase().trim())){
                            array_sortReason.add(dialogList.get(i));
                        }
                    }
                }

                adapterReason = new ArrayAdapter<String>(DDiaperActivity.this, android.R.layout.simple_list_item_1, array_sortReason);
                adapterReason.notifyDataSetChanged();
                reasonListview.setAdapter(adapterReason);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {

                dialog.dismiss();
            }
        });

        myReasonAlertDialog = alertDialog.show();

        reasonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(myReasonAlertDialog.isShowing()){
                    myReasonAlertDialog.dismiss();
                }

                // The position refers to the filtered reason list.
                String name = array_sortReason.get(position);
                // On the fab path, model is the last row of usedList, so the new reason shows once
                // the recycler is rebuilt.
                model.setReasonName(name);

                if(ref.equalsIgnoreCase("adapter")){
                    ((TextView) v).setText(name);
                    ((TextView) v).setTextColor(Color.parseColor("#333333"));
                }else{
                    // On the fab path, v is the fab rather than a label, so the row is shown by
                    // rebuilding the recycler.
                    initRecycler(usedList,dDialogReasonList);
                    linearLayoutManager.scrollToPosition(usedList.size()-1);
                }

            }
        });

    }
}
