/*
 * Screen where a teacher reviews home work (or updates), communique and feedback items and
 * approves or discards them in bulk. On creation it reads the teacher's ids from the session and
 * posts two requests: one fetches the review data, the other updates the notification status. The
 * parsed FeedbackReviewModel is stored in fReviewDataList and shown once a filter is picked or
 * edit mode is toggled. In edit mode a bottom bar appears. Its Approve and Discard buttons open a
 * confirmation dialog per module, which gathers the checked items into saveArray, records the
 * action in pendingAction and posts them. Each reply comes back through onResponse, which runs on
 * the main thread and, on success, marks the checked items and rebuilds the adapter.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.FeedbackReviewAdapter;
import com.quanovik.model.FeedbackReviewCommModel;
import com.quanovik.model.FeedbackReviewFeedbackModel;
import com.quanovik.model.FeedbackReviewHomeModel;
import com.quanovik.model.FeedbackReviewModel;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ResponseListener for every request it posts, telling replies apart by the
 * request-type constant given to ServerRequest.postRequest. It also listens for the bar's
 * slide-out animation and for the adapter's item clicks.
 */
public class FeedbackReviewActivity extends AppCompatActivity implements ResponseListener, Animation.AnimationListener, FeedbackReviewAdapter.OnItemClickListener {

    Toolbar toolbar;
    RecyclerView fReviewRecyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Created in onCreate on the main thread; onResponse posts all of its work here so toasts and
     * adapter changes run on the UI thread.
     */
    Handler handler;
    /**
     * Holds the parsed server data; every reader uses only element 0, whose home work, communique
     * and feedback lists are shared by the dialogs, the adapter and the response handler.
     */
    ArrayList<FeedbackReviewModel> fReviewDataList = new ArrayList<>();
    /**
     * Working references to the three lists inside element 0 of fReviewDataList; they are
     * reassigned right before each use, so they hold whatever was read last.
     */
    ArrayList<FeedbackReviewCommModel> commList=new ArrayList<>();
    ArrayList<FeedbackReviewHomeModel> homeList=new ArrayList<>();
    ArrayList<FeedbackReviewFeedbackModel> fbList=new ArrayList<>();
    ConnectionDetector detector;
    String feedbackInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/Approval";
    String notificationUpdateUrl="https://203.0.113.10/SchoolService/Service1.svc/UpdateNotification";
    // Session Manager Class
    SessionManager sessionManager;
    /**
     * slide_ad_up shows the bottom bar; only slide_ad_down gets this activity as listener, so
     * onAnimationEnd can set the bar to GONE once it has slid out.
     */
    Animation slide_ad_up, slide_ad_down;
    String teacherSchoolId, teacherId, teacherName, teacherSchoolName, userType,t_branchId;
    CardView cardViewBottom;
    CircleImageView editMenuButton;
    TextView moduleFilterText,categoryFilterText,approveTextView,discardTextView;
    /**
     * Fixed option lists for the module and category filter dialogs, filled once in onCreate and
     * never changed afterwards.
     */
    ArrayList<String> moduleDialogList = new ArrayList<>();
    ArrayList<String> categoryDialogList = new ArrayList<>();
    ArrayAdapter<String> adapter;
    /**
     * Items shown in the open filter dialog. It is reset to the full list when a dialog opens,
     * refilled on every keystroke and read by position on a tap, so a tapped position always
     * matches the filtered list.
     */
    private ArrayList<String> array_sort = new ArrayList<>();
    /**
     * Trimmed length of the search text, set on each keystroke and used to skip options shorter
     * than what was typed.
     */
    int textlength = 0;
    ListView listview;
    private AlertDialog myalertDialog = null;
    /**
     * True while the bottom Approve/Discard bar is shown; passed to each new adapter so items are
     * drawn in edit mode.
     */
    boolean editFlag=false;
    /**
     * Rebuilt on every Save press in a confirmation dialog and read by the matching request
     * builder when the save request is posted right after.
     */
    JSONArray saveArray=new JSONArray();
    String commDataSaveUrl="https://203.0.113.10/SchoolService/Service1.svc/StuMessageApproval";
    String fbDataSaveUrl="https://203.0.113.10/SchoolService/Service1.svc/SaveFeedbackApproval";
    String hwDataSaveUrl="https://203.0.113.10/SchoolService/Service1.svc/SaveHomeWorkApproval";
    String refresh="false";
    String message="";
    /**
     * Approve or Discard from the most recent Save press; the save-response branches read it to
     * decide which approve status the checked items receive.
     */
    String pendingAction="";
    /**
     * Replaced by a new instance on every initRecycler call.
     */
    FeedbackReviewAdapter reviewAdapter=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_review);
        sessionManager = new SessionManager(getApplicationContext());

        detector = new ConnectionDetector(FeedbackReviewActivity.this);

        // Must run after sessionManager is built and before the requests below, because
        // getFeedbackReviewData and updateNotificationStatus read t_branchId and teacherId.
        getTeacherData();

        initToolBar();
        // Created before any request is posted in the connectivity branch, since onResponse posts
        // onto it.
        handler = new Handler();

        fReviewRecyclerView = findViewById(R.id.fReview_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        fReviewRecyclerView.setLayoutManager(linearLayoutManager);

        //..........Edit Menu button....
        editMenuButton = findViewById(R.id.editImageView);
        cardViewBottom = findViewById(R.id.cvBottom);
        slide_ad_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_ad_up);
        slide_ad_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_ad_down);
        // Only the slide-down animation needs the listener: its end is where the bar becomes GONE,
        // while slide-up is preceded by setting it VISIBLE.
        slide_ad_down.setAnimationListener(this);

        moduleFilterText = findViewById(R.id.moduleFilterText);

        categoryFilterText = findViewById(R.id.categoryFilterText);


        approveTextView = findViewById(R.id.approveTextView);
        discardTextView = findViewById(R.id.discardTextView);

        // Both requests are posted only when connected; otherwise nothing is fetched,
        // fReviewDataList stays empty and later Save presses stop at the empty check in the
        // confirmation dialogs.
        if (detector.isConnectedToInternet()) {
            // The loading indicator is stopped in onResponse for every response type, so whichever
            // of the two replies arrives first ends it.
            Utils.startLoading(FeedbackReviewActivity.this);
            getFeedbackReviewData();
            // Update the notification status of the feedback approval module for this teacher
            updateNotificationStatus(teacherId,"T","FeedbackApproval");
        } else {
            Toast.makeText(FeedbackReviewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        editMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Edit mode needs a chosen module (the label still reading Select Module means
                // none) and a category other than All or Approved.
                if (moduleFilterText.getText().toString().trim().equalsIgnoreCase("Select Module")){
                    Toast.makeText(FeedbackReviewActivity.this, "Please Select Module",Toast.LENGTH_SHORT).show();
                }
                else if (categoryFilterText.getText().toString().trim().equalsIgnoreCase("All")
                        || categoryFilterText.getText().toString().trim().equalsIgnoreCase("Approved")){
                    Toast.makeText(FeedbackReviewActivity.this, "Please Select Pending or Discard Category to Edit",Toast.LENGTH_SHORT).show();
                }else {
                    // Toggles the bar: the first press shows it and rebuilds the adapter in edit
                    // mode. The next press slides it down, onAnimationEnd hides it, and the
                    // adapter is rebuilt without edit mode.
                    if (!editFlag) {
                        cardViewBottom.setVisibility(View.VISIBLE);
                        cardViewBottom.startAnimation(slide_ad_up);
                        editFlag = true;
                        initRecycler(fReviewDataList,editFlag, moduleFilterText.getText().toString().trim(),categoryFilterText.getText().toString().trim());
                    } else {
                        cardViewBottom.startAnimation(slide_ad_down);
                        editFlag = false;
                        initRecycler(fReviewDataList,editFlag, moduleFilterText.getText().toString().trim(),categoryFilterText.getText().toString().trim());
                    }
                }

            }
        });

        //--------Add Module List--------//
        if ("com.example.school".equalsIgnoreCase("com.example.updates")) {
            moduleDialogList.add("Updates");
        } else {
            moduleDialogList.add("Home Work");
        }
        moduleDialogList.add("Communique");
        moduleDialogList.add("Feedback");
        //--------Add Module List--------//

        //--------Add Status List--------//
        categoryDialogList.add("All");
        categoryDialogList.add("Approved");
        categoryDialogList.add("Discard");
        categoryDialogList.add("Pending");
        //-------End Status List--------//

        moduleFilterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // createDialog writes the picked option straight into the TextView passed as its
                // last argument.
                createDialog("Select Module",moduleDialogList,moduleFilterText);
            }
        });

        categoryFilterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog("Select Category",categoryDialogList,categoryFilterText);
            }
        });

        approveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pattern with Locale.US gives a two-digit day, an English short month and a
                // four-digit year joined by dashes; the dashes become spaces in the dialog title.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
                String displayDate = "Today's Date - " + currentDateandTime.replace("-", " ");

                // The module label picks the dialog, with Home Work and Updates sharing one; a
                // label matching none of them, such as Select Module, does nothing.
                if (moduleFilterText.getText().toString().trim().equalsIgnoreCase("Communique")){
                    dateConfirmationCommDialog(displayDate,"Are you sure you want to Approve?","Approve");
                }else if (moduleFilterText.getText().toString().trim().equalsIgnoreCase("Home Work") || moduleFilterText.getText().toString().trim().equalsIgnoreCase("Updates")){
                    dateConfirmationHwDialog(displayDate,"Are you sure you want to Approve?","Approve");
                }else if (moduleFilterText.getText().toString().trim().equalsIgnoreCase("Feedback")){
                    dateConfirmationFBDialog(displayDate,"Are you sure you want to Approve?","Approve");
                }
            }
        });

        // Same routing as Approve, but passing Discard so the chosen dialog sends Status 2 and the
        // reply marks items Discard.
        discardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
                String displayDate = "Today's Date - " + currentDateandTime.replace("-", " ");

                if (moduleFilterText.getText().toString().trim().equalsIgnoreCase("Communique")){
                    dateConfirmationCommDialog(displayDate,"Are you sure you want to Discard?","Discard");
                }else if (moduleFilterText.getText().toString().trim().equalsIgnoreCase("Home Work") || moduleFilterText.getText().toString().trim().equalsIgnoreCase("Updates")){
                    dateConfirmationHwDialog(displayDate,"Are you sure you want to Discard?","Discard");
                }else if (moduleFilterText.getText().toString().trim().equalsIgnoreCase("Feedback")){
                    dateConfirmationFBDialog(displayDate,"Are you sure you want to Discard?","Discard");
                }
            }
        });
    }

    // header initialization
    public void initToolBar() {
        // Set a Toolbar to replace the ActionBar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run, so this is the toolbar's action bar; the up arrow it
        // enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback Approval");
    }

    // get Teacher Details From the session
    public void getTeacherData() {
        // Reads the teacher's fields by key from the session map; a missing key leaves the
        // matching field null, which then goes into request bodies as is.
        HashMap<String, String> user = sessionManager.getTeacherInfo();
        teacherId = user.get("teacher_id");
        teacherName = user.get("teacher_name");
        teacherSchoolId = user.get("schoolid");
        teacherSchoolName = user.get("schoolname");
        userType = user.get("user_type");
        t_branchId = user.get("teacher_bId");
    }


    /**
     * Builds a new adapter each time rather than updating the old one, so every filter change,
     * edit toggle or save result is drawn from scratch with the given module, category and edit
     * mode.
     */
    public void initRecycler(ArrayList<FeedbackReviewModel> fReviewDataList,boolean editflag, String moduleName, String categoryName) {

        reviewAdapter=null;
        reviewAdapter = new FeedbackReviewAdapter(fReviewDataList,editflag, this, moduleName,categoryName);
        // Registers this activity for item clicks, which onItemClick receives.
        reviewAdapter.setOnItemClickListener(this);
        fReviewRecyclerView.setAdapter(reviewAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // The up arrow returns to HomeActivity; REORDER_TO_FRONT brings an existing instance
            // forward instead of stacking a new one, and finish removes this screen.
            case android.R.id.home:
                Intent in = new Intent(this, HomeActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(in);
                finish();
                break;
            default:
                // Any other menu item is left to the default handling.
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the up arrow rather than simply popping this activity.
        Intent in = new Intent(this, HomeActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(in);
        finish();
    }

    public void getFeedbackReviewData() {

        // The reply comes back in onResponse under REQUEST_FEEDBACKREVIEWDATA.
        ServerRequest.postRequest(feedbackInfoUrl, getFRRequestJson(), this, REQUEST_FEEDBACKREVIEWDATA);
    }

    public JSONObject getFRRequestJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is a single object keyed branchid holding the teacher's branch id.
            jsonObject.put("branchid", t_branchId);

            System.out.println(jsonObject.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            // On any failure the body is null, and that null is what gets posted.
            return null;
        }
        return jsonObject;
    }

    @Override
    public void onResponse(final Response response, final int requestType) {
        // Replies may arrive off the main thread; posting through the handler keeps all UI work on
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the indicator for every request type, including the silent notification
                // update.
                Utils.stopLoading();
                if (requestType == REQUEST_FEEDBACKREVIEWDATA) {
                    if (response.isError()) {
                        Toast.makeText(FeedbackReviewActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The parsed list replaces fReviewDataList, but the recycler is not
                        // rebuilt here; the data appears when a filter is picked or edit mode is
                        // toggled.
                        fReviewDataList = ResponseParser.feedbackReviewResponse(response.getData());
                    }
                }
                else if (requestType == REQUEST_COMMINFOSAVE) {
                    if (response.isError()) {
                        Toast.makeText(FeedbackReviewActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                JSONArray jArray = new JSONArray(response.getData());
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject = jArray.getJSONObject(i);
                                    message = jObject.getString("Message");
                                    String status = jObject.getString("Status");
                                    if (status != null && status.equalsIgnoreCase("1")) {

                                        // Relies on fReviewDataList having an element, which the
                                        // confirmation dialog checked before sending.
                                        commList = fReviewDataList.get(0).getCommList();
                                        homeList = fReviewDataList.get(0).getHomeWorkList();
                                        fbList = fReviewDataList.get(0).getFeedbackList();

                                        // Only items still checked change. For example, with
                                        // pendingAction Approve, a checked item becomes Approved
                                        // with checkStatus 0, so a second Status 1 object in the
                                        // same reply finds nothing left to change.
                                        for (int i1 = 0; i1 < commList.size(); i1++) {
                                            FeedbackReviewCommModel model = commList.get(i1);
                                            if (model.getCheckStatus().equalsIgnoreCase("1")) {
                                                if (pendingAction.equalsIgnoreCase("Approve")){
                                                    model.setApproveStatus("Approved");
                                                    model.setCheckStatus("0");
                                                }else if (pendingAction.equalsIgnoreCase("Discard")){
                                                    model.setApproveStatus("Discard");
                                                    model.setCheckStatus("0");
                                                }
                                            }
                                        }

                                        // Wraps the same three lists in a fresh
                                        // FeedbackReviewModel, then a new adapter keeps the
                                        // current module, category and edit mode.
                                        fReviewDataList.clear();
                                        FeedbackReviewModel frm=new FeedbackReviewModel(homeList,commList,fbList);
                                        fReviewDataList.add(frm);
                                        initRecycler(fReviewDataList,editFlag, moduleFilterText.getText().toString().toString(),categoryFilterText.getText().toString().trim());

                                        Toast.makeText(FeedbackReviewActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                                    } else {
                                        // A failed entry leaves every item's status and check
                                        // untouched, so the user can retry the same selection.
                                        Toast.makeText(FeedbackReviewActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FeedbackReviewActivity.this, "Unable to read the server response", Toast.LENGTH_SHORT).show();
                        }

                    }
                }else if (requestType == REQUEST_HWINFOSAVE) {
                    if (response.isError()) {
                        Toast.makeText(FeedbackReviewActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                JSONArray jArray = new JSONArray(response.getData());
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject = jArray.getJSONObject(i);
                                    message = jObject.getString("Message");
                                    String status = jObject.getString("Status");
                                    if (status != null && status.equalsIgnoreCase("1")) {

                                        commList = fReviewDataList.get(0).getCommList();
                                        homeList = fReviewDataList.get(0).getHomeWorkList();
                                        fbList = fReviewDataList.get(0).getFeedbackList();

                                        // Changes only the home work items still checked, setting
                                        // their status from pendingAction and clearing the check.
                                        for (int i1 = 0; i1 < homeList.size(); i1++) {
                                            FeedbackReviewHomeModel model = homeList.get(i1);
                                            if (model.getCheckStatus().equalsIgnoreCase("1")) {
                                                if (pendingAction.equalsIgnoreCase("Approve")){
                                                    model.setApproveStatus("Approved");
                                                    model.setCheckStatus("0");
                                                }else if (pendingAction.equalsIgnoreCase("Discard")){
                                                    model.setApproveStatus("Discard");
                                                    model.setCheckStatus("0");
                                                }
                                            }
                                        }

                                        fReviewDataList.clear();
                                        FeedbackReviewModel frm=new FeedbackReviewModel(homeList,commList,fbList);
                                        fReviewDataList.add(frm);
                                        initRecycler(fReviewDataList,editFlag, moduleFilterText.getText().toString().toString(),categoryFilterText.getText().toString().trim());

                                        Toast.makeText(FeedbackReviewActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(FeedbackReviewActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FeedbackReviewActivity.this, "Unable to read the server response", Toast.LENGTH_SHORT).show();
                        }

                    }
                }else if (requestType == REQUEST_FBINFOSAVE) {
                    if (response.isError()) {
                        Toast.makeText(FeedbackReviewActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                JSONArray jArray = new JSONArray(response.getData());
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject = jArray.getJSONObject(i);
                                    message = jObject.getString("Message");
                                    String status = jObject.getString("Status");
                                    if (status != null && status.equalsIgnoreCase("1")) {

                                        commList = fReviewDataList.get(0).getCommList();
                                        homeList = fReviewDataList.get(0).getHomeWorkList();
                                        fbList = fReviewDataList.get(0).getFeedbackList();

                                        // Changes only the feedback items still checked, setting
                                        // their status from pendingAction and clearing the check.
                                        for (int i1 = 0; i1 < fbList.size(); i1++) {
                                            FeedbackReviewFeedbackModel model = fbList.get(i1);
                                            if (model.getCheckStatus().equalsIgnoreCase("1")) {
                                                if (pendingAction.equalsIgnoreCase("Approve")){
                                                    model.setApproveStatus("Approved");
                                                    model.setCheckStatus("0");
                                                }else if (pendingAction.equalsIgnoreCase("Discard")){
                                                    model.setApproveStatus("Discard");
                                                    model.setCheckStatus("0");
                                                }
                                            }
                                        }

                                        fReviewDataList.clear();
                                        FeedbackReviewModel frm=new FeedbackReviewModel(homeList,commList,fbList);
                                        fReviewDataList.add(frm);
                                        initRecycler(fReviewDataList,editFlag, moduleFilterText.getText().toString().toString(),categoryFilterText.getText().toString().trim());

                                        Toast.makeText(FeedbackReviewActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(FeedbackReviewActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FeedbackReviewActivity.this, "Unable to read the server response", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                else if (requestType == REQUEST_UPDATENOTIFICATIONSTATUS) {
                    if (response.isError()) {
                        Toast.makeText(FeedbackReviewActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                JSONArray jArray = new JSONArray(response.getData());
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject jObject = jArray.getJSONObject(i);
                                    // A local variable, so this reply never overwrites the message
                                    // field used by the save branches.
                                    String message = jObject.getString("Message");
                                    String status = jObject.getString("Status");
                                    if (status == null || !status.equalsIgnoreCase("1")) {
                                        Toast.makeText(FeedbackReviewActivity.this, "" + message, Toast.LENGTH_SHORT).show();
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


    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Runs only for slide_ad_down, the single animation given this listener, so the bar is
        // hidden after it finishes sliding out.
        cardViewBottom.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Shows a dialog with a search box over a list of dialogList. Typing filters the list by
     * prefix, and tapping an option writes it into the given view, closes the dialog and rebuilds
     * the adapter for the new filters.
     */
    public void createDialog(String title, ArrayList<String> dialogList, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackReviewActivity.this);
        TextView tv = new TextView(this);
        // Setting Dialog Title
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(title);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(tv);
        // Kept as a final copy so the item-click listener can write the picked option into it.
        final View view1 = view;
        final EditText editText = new EditText(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        listview = new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Starts the dialog with every option, discarding any filter left from a dialog opened
        // earlier.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array_sort);
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(editText);
        ll.addView(listview);

        //set up dialog
        builder.setView(ll);

        listview.setAdapter(adapter);

        // Filter the list by the typed prefix
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                // Uses the trimmed length, so leading or trailing spaces in the search box don't
                // affect matching.
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("List Size" + dialogList.size());
                // Prefix match ignoring case. For example, typing "pe" gives a length of 2, so
                // Pending is kept, while All and Approved are dropped because they don't start
                // with "pe".
                for (int i3 = 0; i3 < dialogList.size(); i3++) {
                    // Options shorter than the typed text cannot match and are skipped before the
                    // prefix test.
                    if (textlength <= dialogList.get(i3).length()) {
                        System.out.println("List Size" + dialogList.size());
                        if (dialogList.get(i3).toLowerCase().startsWith(editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(dialogList.get(i3));
                        }
                    }
                }
                // A new adapter is set on each keystroke, so the list always shows exactly the
                // current array_sort.
                adapter = new ArrayAdapter<String>(FeedbackReviewActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // The dialog is assigned here, before any option can be tapped, so the click listener
        // below can dismiss it.
        myalertDialog = builder.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (myalertDialog.isShowing()) {
                    myalertDialog.dismiss();
                }

                // The position refers to the filtered list, which is why the option is read from
                // array_sort and not from dialogList.
                String selectedFromList = array_sort.get(position);
                ((TextView) view1).setText(selectedFromList);

                // Picking All or Approved leaves edit mode: the adapter is rebuilt read-only and
                // the bar slides down, ending up GONE through onAnimationEnd even if it was
                // already hidden.
                if (categoryFilterText.getText().toString().trim().equalsIgnoreCase("All")
                        || categoryFilterText.getText().toString().trim().equalsIgnoreCase("Approved")){
                    initRecycler(fReviewDataList,false, moduleFilterText.getText().toString().trim(),categoryFilterText.getText().toString().trim());
                    editFlag=false;
                    cardViewBottom.startAnimation(slide_ad_down);
                }else {
                    // For any other category the current edit mode is kept and only the filters
                    // change.
                    if (editFlag) {
                        initRecycler(fReviewDataList,true, moduleFilterText.getText().toString().trim(),categoryFilterText.getText().toString().trim());
                    } else {
                        initRecycler(fReviewDataList,false, moduleFilterText.getText().toString().trim(),categoryFilterText.getText().toString().trim());
                    }
                }


            }
        });
    }

    //Save or Discard Confirmation Dialog Communique---//
    public void dateConfirmationCommDialog(String dateTitle, String message, final String action) {
        // Confirms an Approve or Discard for communique items. On Save it collects every checked
        // message into saveArray, with Status 1 for Approve or 2 for Discard, and posts them when
        // connected.
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackReviewActivity.this);
        TextView tv = new TextView(this);
        // Setting Dialog Title
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(dateTitle);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(tv);
        // Setting Dialog Message
        builder.setMessage(message);

        // Setting Positive "Save" Button
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A fresh array on each Save press, so entries from an earlier attempt are never
                // sent again.
                saveArray = null;
                saveArray=new JSONArray();

                // Guards the get(0) below when no data was fetched.
                if (fReviewDataList.isEmpty()) {
                    Toast.makeText(FeedbackReviewActivity.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    return;
                }
                commList = fReviewDataList.get(0).getCommList();
                // Recorded before sending so the reply handler knows which status to give the
                // checked items.
                pendingAction=action;
                for (int i = 0; i < commList.size(); i++) {
                    FeedbackReviewCommModel model = commList.get(i);
                    // Only items whose checkStatus is 1 are included; unchecked items are left out
                    // of the request.
                    if (model.getCheckStatus().equalsIgnoreCase("1")) {


                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ID", model.getComId());

                            jsonObject.put("Stuid", model.getComStuId());
                            // When an item's edit status equals its own id, the text from getfDesc
                            // is sent instead of the stored description.
                            if (model.getEditStatus().equalsIgnoreCase(model.getComId())){
                                jsonObject.put("Messages", model.getfDesc());
                            }else {
                                jsonObject.put("Messages",model.getComDescription());
                            }
                            if (action.equalsIgnoreCase("Approve")){
                                jsonObject.put("Status","1");
                            }else if (action.equalsIgnoreCase("Discard")){
                                jsonObject.put("Status","2");
                            }

                            saveArray.put(jsonObject);
                        }catch (Exception m) {
                            m.printStackTrace();
                        }

                    }
                }

                if (detector.isConnectedToInternet()) {
                    // The request goes out only when Utils.getError returns true for the built
                    // array; otherwise the user is asked to select items.
                    boolean errorFlag=Utils.getError(saveArray);
                    if (errorFlag) {
                        Utils.startLoading(FeedbackReviewActivity.this);
                        saveCommInfoListData();
                    }else {
                        Toast.makeText(FeedbackReviewActivity.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeedbackReviewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Setting Negative "Cancel" Button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        builder.show();
    }

    /**
     * Reads saveArray at call time, so it must run after the dialog has filled it.
     */
    public void saveCommInfoListData(){
        ServerRequest.postRequest(commDataSaveUrl, saveCommInfoListRequestJson(), this, REQUEST_COMMINFOSAVE);
    }

    public JSONObject saveCommInfoListRequestJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            // Wraps the entries under the key msglst.
            jsonObject.put("msglst", saveArray); // root parent name

            System.out.println(jsonObject.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return jsonObject;
    }
    //End Save or Discard Confirmation Dialog


    //Save or Discard Confirmation Dialog Home Work--...//
    public void dateConfirmationHwDialog(String dateTitle, String message, final String action) {
        // Same confirmation flow for home work items. Each entry sends the description, the class
        // id and the teacher's branch id instead of a student id.
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackReviewActivity.this);
        TextView tv = new TextView(this);
        // Setting Dialog Title
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(dateTitle);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(tv);
        // Setting Dialog Message
        builder.setMessage(message);

        // Setting Positive "Save" Button
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveArray = null;
                saveArray=new JSONArray();

                if (fReviewDataList.isEmpty()) {
                    Toast.makeText(FeedbackReviewActivity.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    return;
                }
                homeList = fReviewDataList.get(0).getHomeWorkList();
                // Recorded before sending so the home work reply branch applies the right status.
                pendingAction=action;
                for (int i = 0; i < homeList.size(); i++) {
                    FeedbackReviewHomeModel model = homeList.get(i);
                    if (model.getCheckStatus().equalsIgnoreCase("1")) {


                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ID", model.getHwId());

                            // As with communique, text from getfDesc replaces the stored
                            // description when the item's edit status equals its own id.
                            if (model.getEditStatus().equalsIgnoreCase(model.getHwId())){
                                jsonObject.put("Description", model.getfDesc());
                            }else {
                                jsonObject.put("Description", model.getHwDescription());
                            }
                            jsonObject.put("ClassId", model.getHwClassId());

                            jsonObject.put("BranchId ", t_branchId);
                            if (action.equalsIgnoreCase("Approve")){
                                jsonObject.put("Status","1");
                            }else if (action.equalsIgnoreCase("Discard")){
                                jsonObject.put("Status","2");
                            }

                            saveArray.put(jsonObject);
                        }catch (Exception m) {
                            m.printStackTrace();
                        }

                    }
                }

                // Sends only when connected and when Utils.getError returns true; otherwise a
                // toast explains why nothing was sent.
                if (detector.isConnectedToInternet()) {
                    boolean errorFlag=Utils.getError(saveArray);
                    if (errorFlag) {
                        Utils.startLoading(FeedbackReviewActivity.this);
                        saveHwInfoListData();
                    }else {
                        Toast.makeText(FeedbackReviewActivity.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeedbackReviewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Setting Negative "Cancel" Button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        builder.show();
    }

    /**
     * Reads saveArray as filled by the home work dialog just before this call.
     */
    public void saveHwInfoListData(){
        ServerRequest.postRequest(hwDataSaveUrl, saveHwInfoListRequestJson(), this, REQUEST_HWINFOSAVE);
    }

    public JSONObject saveHwInfoListRequestJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            // Wraps the entries under the key hmelst.
            jsonObject.put("hmelst", saveArray); // root parent name

            System.out.println(jsonObject.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return jsonObject;
    }
    //End Save or Discard Confirmation Dialog---//

    //Save or Discard Confirmation Dialog Feedback---//
    public void dateConfirmationFBDialog(String dateTitle, String message, final String action) {
        // Same confirmation flow for feedback items. Each entry sends the student id, the feedback
        // text and the item's module.
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackReviewActivity.this);
        TextView tv = new TextView(this);
        // Setting Dialog Title
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(dateTitle);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(tv);
        // Setting Dialog Message
        builder.setMessage(message);

        // Setting Positive "Save" Button
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                saveArray = null;
                saveArray=new JSONArray();

                if (fReviewDataList.isEmpty()) {
                    Toast.makeText(FeedbackReviewActivity.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    return;
                }
                fbList = fReviewDataList.get(0).getFeedbackList();
                // Recorded before sending so the feedback reply branch applies the right status.
                pendingAction=action;
                for (int i = 0; i < fbList.size(); i++) {
                    FeedbackReviewFeedbackModel model = fbList.get(i);
                    if (model.getCheckStatus().equalsIgnoreCase("1")) {


                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ID", model.getFbId());

                            jsonObject.put("StudentId", model.getFbStuId());
                            // Text from getfDesc replaces the stored feedback when the item's edit
                            // status equals its own id.
                            if (model.getEditStatus().equalsIgnoreCase(model.getFbId())){
                                jsonObject.put("Feedback", model.getfDesc());
                            }else {
                                jsonObject.put("Feedback",model.getFbDescription());
                            }
                            jsonObject.put("Modules", model.getFbModule());

                            if (action.equalsIgnoreCase("Approve")){
                                jsonObject.put("Status","1");
                            }else if (action.equalsIgnoreCase("Discard")){
                                jsonObject.put("Status","2");
                            }

                            saveArray.put(jsonObject);
                        }catch (Exception m) {
                            m.printStackTrace();
                        }

                    }
                }

                // Sends only when connected and when Utils.getError returns true; otherwise a
                // toast explains why nothing was sent.
                if (detector.isConnectedToInternet()) {
                    boolean errorFlag=Utils.getError(saveArray);
                    if (errorFlag) {
                        Utils.startLoading(FeedbackReviewActivity.this);
                        saveFeedbackInfoListData();
                    }else {
                        Toast.makeText(FeedbackReviewActivity.this, "Please Select Items", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(FeedbackReviewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }

        });

        // Setting Negative "Cancel" Button
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Showing Alert Message
        builder.show();
    }

    /**
     * Reads saveArray as filled by the feedback dialog just before this call.
     */
    public void saveFeedbackInfoListData(){
        ServerRequest.postRequest(fbDataSaveUrl, saveFeedbackInfoListRequestJson(), this, REQUEST_FBINFOSAVE);
    }

    public JSONObject saveFeedbackInfoListRequestJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            // Wraps the entries under the key feedbcklst.
            jsonObject.put("feedbcklst", saveArray); // root parent name

            System.out.println(jsonObject.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return jsonObject;
    }
    //End Save or Discard Confirmation Dialog---//

    public void updateNotificationStatus(String refenceId,String adStatus,String moduleStatus){
        // Called from onCreate with the teacher id, "T" and "FeedbackApproval"; the reply is
        // handled under REQUEST_UPDATENOTIFICATIONSTATUS.
        ServerRequest.postRequest(notificationUpdateUrl, requestNStatusUpdateParam(refenceId,adStatus,moduleStatus), this, REQUEST_UPDATENOTIFICATIONSTATUS);
    }

    public JSONObject requestNStatusUpdateParam( String refenceId,String adStatus,String moduleStatus){

        JSONObject jsonObject = new JSONObject();
        try {
            // The three arguments map in order to the keys userid, usertype and module; on failure
            // the body is null.
            jsonObject.put("userid",refenceId);
            jsonObject.put("usertype",adStatus);

            jsonObject.put("module",moduleStatus);


            System.out.println(jsonObject.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return jsonObject;
    }

    /**
     * Item clicks from the adapter are received and ignored; the confirmation dialogs read each
     * item's check status directly from the models instead.
     */
    @Override
    public void onItemClick(View v, FeedbackReviewModel obj) {

    }
}
