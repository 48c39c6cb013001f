/*
 * Records a meal served to chosen students. One server call fills the meal-type list, the serve
 * list and the student grid; the save button posts the picked meal type, the serve and the
 * comma-joined student ids. The two picker dialogs set mealTypeId and serveId, and
 * selectedStudents reads each student's status at save time. Both calls share onResponse, keyed by
 * request id. After a successful save every status is reset to "0", the bottom card is hidden and
 * the grid is rebuilt.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.StudentMealInfoAdapter;
import com.quanovik.model.MealServeModel;
import com.quanovik.model.MealTypeModel;
import com.quanovik.model.MealStudentInfoModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The item-click callback is left empty; the saved selection comes only from the status values of
 * the models in studentList.
 */
public class TMealActivity extends AppCompatActivity implements ResponseListener, StudentMealInfoAdapter.OnItemClickListener {

    Toolbar toolbar;
    String mealInfoUrl = GlobalVariable.BASE_URL + "MealInfoList";
    String mealInfoSaveUrl = GlobalVariable.BASE_URL + "MealInfoSave";

    RecyclerView studentMealRecycler;
    TextView mealTypeText, mealServeText;
    Button saveMealButton;
    CardView bottomCard;
    TextView selectedCountText;
    /**
     * Only shown in selectedCountText; saving reads model statuses, not this number.
     */
    int selectedCount = 0;
    Handler handler;
    ConnectionDetector cd;
    SessionManager sessionManager;

    /**
     * All three are replaced by the list response. The pickers read the first two when opened, so
     * before data arrives their dialogs have no items.
     */
    ArrayList<MealTypeModel> mealTypeList = new ArrayList<MealTypeModel>();
    ArrayList<MealServeModel> serveList = new ArrayList<MealServeModel>();
    ArrayList<MealStudentInfoModel> studentList = new ArrayList<MealStudentInfoModel>();

    String teacherId, t_branchId, t_userType;
    /**
     * An empty string means nothing has been picked yet; the save checks for "" and each picker
     * overwrites its own id.
     */
    String mealTypeId = "", serveId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tmeal);

        sessionManager = new SessionManager(getApplicationContext());
        cd = new ConnectionDetector(this);
        handler = new Handler();

        initToolBar();
        // Must run before the list request and the usage stats, both of which send teacherId and
        // t_branchId.
        getTeacherData();

        mealTypeText = findViewById(R.id.mealTypeText);
        mealServeText = findViewById(R.id.mealServeText);
        saveMealButton = findViewById(R.id.saveMealButton);
        bottomCard = findViewById(R.id.bottomCard);
        selectedCountText = findViewById(R.id.selectedCountText);
        studentMealRecycler = findViewById(R.id.studentMealRecycler);
        // Three students per row.
        studentMealRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        if (cd.isConnectedToInternet()) {
            // Stopped in onResponse, which stops loading for every reply on this screen.
            Utils.startLoading(this);
            getMealInfoData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        mealTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are built at tap time from the current list, so the position the user
                // taps maps to the same index in mealTypeList to fetch the id.
                final String[] items = new String[mealTypeList.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = mealTypeList.get(i).getItem();
                }
                new AlertDialog.Builder(TMealActivity.this).setTitle("Select Meal Type").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mealTypeText.setText(items[which]);
                        mealTypeId = mealTypeList.get(which).getId();
                    }
                }).show();
            }
        });

        mealServeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same scheme as the meal-type picker, over serveList.
                final String[] items = new String[serveList.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = serveList.get(i).getServeName();
                }
                new AlertDialog.Builder(TMealActivity.this).setTitle("Select Serve").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mealServeText.setText(items[which]);
                        serveId = serveList.get(which).getId();
                    }
                }).show();
            }
        });

        saveMealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (meal type, then serve, then students), and only the first
                // one missing is reported.
                String students = selectedStudents();
                if (mealTypeId.equals("")) {
                    Toast.makeText(TMealActivity.this, "Please Select Meal Type", Toast.LENGTH_SHORT).show();
                } else if (serveId.equals("")) {
                    Toast.makeText(TMealActivity.this, "Please Select Serve", Toast.LENGTH_SHORT).show();
                } else if (students.equals("")) {
                    Toast.makeText(TMealActivity.this, "Please Select Student", Toast.LENGTH_SHORT).show();
                } else if (cd.isConnectedToInternet()) {
                    Utils.startLoading(TMealActivity.this);
                    ServerRequest.postRequest(mealInfoSaveUrl, saveMealInfoJson(students), TMealActivity.this, REQUEST_MEALINFOSAVE);
                } else {
                    Toast.makeText(TMealActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Usage is recorded only for user type "T", matched case-insensitively; a null type skips
        // it.
        if (t_userType != null && t_userType.equalsIgnoreCase("T")) {
            Utils.collectModuleUsesStats(this, "T", "Meal", teacherId, t_branchId);
        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Meal");
    }

    public void getTeacherData() {
        HashMap<String, String> teacher = sessionManager.getTeacherInfo();
        teacherId = teacher.get("teacher_id");
        t_userType = teacher.get("user_type");
        t_branchId = teacher.get("teacher_bId");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new
            // one, and this screen then finishes.
            Intent intent = new Intent(TMealActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call moves the count by one and rewrites the label, e.g. a count of 2 becomes "3
     * Selected".
     */
    public void receiveSelectedCount() {
        selectedCount++;
        selectedCountText.setText(selectedCount + " Selected");
    }

    public void receiveNegativeCount() {
        selectedCount--;
        selectedCountText.setText(selectedCount + " Selected");
    }

    /**
     * Slides in only when the card is hidden, so repeated calls don't replay the animation.
     * Passing false does nothing; the card is hidden in onResponse after a save.
     */
    public void cardBottomAnimation(boolean show) {
        if (show && bottomCard.getVisibility() != View.VISIBLE) {
            bottomCard.setVisibility(View.VISIBLE);
            bottomCard.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_ad_up));
        }
    }

    /**
     * The count is reset to 0 to match a newly built adapter. This runs on load and after a
     * successful save, when every status is "0".
     */
    public void initRecycler(ArrayList<MealStudentInfoModel> students) {
        selectedCount = 0;
        selectedCountText.setText("0 Selected");
        StudentMealInfoAdapter adapter = new StudentMealInfoAdapter(students, this);
        adapter.setOnItemClickListener(this);
        studentMealRecycler.setAdapter(adapter);
    }

    @Override
    public void onItemStudentListClick(View view, MealStudentInfoModel anItem) {
    }

    /**
     * Joins the ids of students whose status is "1" with commas and no spaces, e.g. 12, 15 and 40
     * give "12,15,40". With none selected it returns "", which the save button rejects.
     */
    public String selectedStudents() {
        String ids = "";
        for (MealStudentInfoModel s : studentList) {
            if (s.getStatus().equalsIgnoreCase("1")) {
                ids = ids.equals("") ? s.getsId() : ids + "," + s.getsId();
            }
        }
        return ids;
    }

    public void getMealInfoData() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("branchid", t_branchId);
            jobj.put("empid", teacherId);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        // The reply carries the meal types, serves and students together and is parsed in
        // onResponse.
        ServerRequest.postRequest(mealInfoUrl, jobj, this, REQUEST_MEALINFOLIST);
    }

    /**
     * Builds the save body from the current picks plus the given ids. It returns null if any put
     * throws.
     */
    public JSONObject saveMealInfoJson(String students) {
        JSONObject jobj = new JSONObject();
        try {
            // The literal "0" is sent as id with every save.
            jobj.put("id", "0");
            jobj.put("mealtypeid", mealTypeId);
            jobj.put("serveid", serveId);
            jobj.put("studentid", students);
            jobj.put("branchid", t_branchId);
            jobj.put("userid", teacherId);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
        return jobj;
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                if (response.isError()) {
                    Toast.makeText(TMealActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (requestId == REQUEST_MEALINFOLIST) {
                    // One response body feeds three parsers, each taking its own list from it.
                    mealTypeList = ResponseParser.mealTypeResponse(response.getData());
                    serveList = ResponseParser.mealServeResponse(response.getData());
                    studentList = ResponseParser.mealStudentInfoResponse(response.getData());
                    initRecycler(studentList);
                } else if (requestId == REQUEST_MEALINFOSAVE) {
                    try {
                        // The first object of the reply array holds Message, shown either way, and
                        // Status.
                        JSONObject obj = new JSONArray(response.getData()).getJSONObject(0);
                        Toast.makeText(TMealActivity.this, "" + obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (obj.getString("Status").equalsIgnoreCase("1")) {
                            // On Status "1" every status is cleared, so the rebuilt grid shows no
                            // picks and selectedStudents returns "" until new ones are made.
                            // mealTypeId and serveId keep their values for the next save.
                            for (MealStudentInfoModel s : studentList) {
                                s.setStatus("0");
                            }
                            bottomCard.setVisibility(View.GONE);
                            initRecycler(studentList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
