/*
 * Shows a teacher's leave records for a chosen date range. onCreate reads the teacher's session
 * info and posts a leave-list request. The response handler parses each JSON entry into a
 * LeaveModel in leaveModelArrayList. fillingListByDateFilter copies the entries whose start date
 * falls in the range into leaveModelArrayListFilterBydate, and that list drives the
 * approved/pending/rejected counts, the per-reason pie chart and its legend list. The date
 * pickers, the apply button and the response handler all read and write the text of the two date
 * fields, so that text is the shared range state. Tapping a status row or a pie slice opens
 * LeaveDetailActivity with the matching subset.
 */
package com.quanovik.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.ReasonIndicatorAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.LeaveModel;
import com.quanovik.model.LeaveUniqueModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PieHelper;
import com.quanovik.utility.PieView;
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
 * Receives pie-slice taps through OnPieClickListener and server replies through ResponseListener.
 */
public class TLeaveActivity extends AppCompatActivity implements PieView.OnPieClickListener, ResponseListener {
    Toolbar toolbar;
    CircleImageView tImage;
    ScrollView scrollView;
    TextView from_date_txt;
    TextView to_date_txt;
    ListView reasonIndicatorListView;

    /**
     * year, month and day are the date the picker opens at. They start as today in onCreate, and
     * each selection overwrites them, so the next picker reopens at the last chosen date.
     */
    private int year;
    private int month;
    private int day;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    String t_imageUrl;
    static final int DATE_DIALOG_ID = 999;
    /**
     * Set to "toDate" or "fromDate" by the click handlers just before showDatePicker, so the
     * shared date listener knows which field to fill.
     */
    String clickFrom = "";
    SimpleDateFormat dateFormat;
    RelativeLayout pendingLayout;
    RelativeLayout approvedLayout;
    RelativeLayout rejectedLayout;
    TextView approved_count_txt;
    TextView pending_count_txt;
    TextView rejected_count_txt;
    /**
     * Reset to zero and recounted on every call to setStatusCount.
     */
    int approved_count;
    int pending_count;
    int rejected_count;
    String leaveListUrl = "https://203.0.113.10/SchoolService/Service1.svc/LeaveListByEmp";
    ConnectionDetector detector;
    private FirebaseAnalytics mFirebaseAnalytics;

    String teacherId;
    String teacherName;
    String teacherSchoolId;
    String teacherSchoolName;
    String t_branchId;

    String userType;

    ArrayList<PieHelper> pieHelperArrayList;
    PieView pieView;
    ArrayList<LeaveModel> leaveModelArrayList;
    /**
     * Cleared and refilled in place by fillingListByDateFilter. The status-row listeners hold this
     * same instance, so they always see the latest filter result.
     */
    ArrayList<LeaveModel> leaveModelArrayListFilterBydate;
    ArrayList<LeaveUniqueModel> uniqueReasonList;
    ArrayList<String> uniqueReasonNameList;
    /**
     * The range last applied. It is sent to the detail screen and written back into the fields
     * after a reload triggered by onNewIntent.
     */
    String cFromDate;
    String cToDate;
    /**
     * Taken from the first record's FinancialYear on the first load. While it is still empty, the
     * from-date picker accepts any date when the to-date is open.
     */
    String financialYearDate = "";
    /**
     * Set true only in onNewIntent. It makes the response handler keep the user's range instead of
     * resetting it to the financial-year default.
     */
    boolean oneTimeFlag = false;
    Handler h;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_leave);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);//FB
        Utils.captureScreenOpenEvent(this, mFirebaseAnalytics, "Teacher_Leave");

        // Created on the main thread inside onCreate, so runnables posted to it from onResponse
        // run on the UI thread whichever thread delivers the response.
        h=new Handler();

        dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave");
        // Must run before getRequestJson and the Picasso load, because both read the ids and the
        // image URL it fills.
        getTeacherData();

        detector = new ConnectionDetector(this);

        scrollView = findViewById(R.id.scrollView);
        tImage = findViewById(R.id.tImageView);

        from_date_txt = findViewById(R.id.from_date);
        to_date_txt = findViewById(R.id.to_date);
        pending_count_txt = findViewById(R.id.pending_count_txt);
        approved_count_txt = findViewById(R.id.approved_count_txt);
        rejected_count_txt = findViewById(R.id.rejected_count_txt);

        pieView = findViewById(R.id.pie_view);
        reasonIndicatorListView = findViewById(R.id.reason_indicator_listview);

        pendingLayout = findViewById(R.id.pendingLayout);
        approvedLayout = findViewById(R.id.approvedLayout);
        rejectedLayout = findViewById(R.id.rejectedLayout);

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        pieHelperArrayList = new ArrayList<>();

        // Without a connection no request is sent, so the lists stay empty and the counts and
        // chart stay blank until onNewIntent fetches again.
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            ServerRequest.postRequest(leaveListUrl, getRequestJson(), this, REQUEST_LEAVE_LIST_BY_EMP);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // These are created after the request is posted. That still works because the runnable
        // that fills them is queued through h and can only run after onCreate returns.
        leaveModelArrayList = new ArrayList<>();
        leaveModelArrayListFilterBydate = new ArrayList<>();

        // user_dummy shows until the image loads. onlyScaleDown keeps images smaller than 200x200
        // from being enlarged.
        Picasso.with(this)
                .load(t_imageUrl)
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(tImage);

        tImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profileIntent = new Intent(TLeaveActivity.this, ProfileMActivity.class);
                startActivity(profileIntent);
                // The leave screen closes when the profile screen opens.
                finish();
            }
        });

        pendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode "S" makes dataTransfer match the status text, and only against the current
                // date-filtered entries.
                dataTransfer(leaveModelArrayListFilterBydate, "PENDING", "S");
            }
        });

        approvedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataTransfer(leaveModelArrayListFilterBydate, "APPROVED", "S");
            }
        });

        rejectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataTransfer(leaveModelArrayListFilterBydate, "REJECTED", "S");
            }
        });


        //-----analytics-----
        if (userType != null && userType.equalsIgnoreCase("T")) {
            // The usage statistic is recorded only for user type "T".
            Utils.collectModuleUsesStats(this,"T","Leave",teacherId,t_branchId);
        }
    }

    /**
     * Each value is null when its key is missing from the teacher info map.
     */
    public void getTeacherData() {
        HashMap<String, String> sessionInfo = sessionManager.getTeacherInfo();
        teacherId = sessionInfo.get("teacher_id");
        teacherName = sessionInfo.get("teacher_name");
        teacherSchoolId = sessionInfo.get("schoolid");
        teacherSchoolName = sessionInfo.get("schoolname");
        userType = sessionInfo.get("user_type");
        t_imageUrl = sessionInfo.get("teacherImage");
        t_branchId = sessionInfo.get("teacher_bId");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:// app icon in action bar clicked; go home
                Intent intent = new Intent(this, HomeActivity.class);
                // REORDER_TO_FRONT brings an existing HomeActivity instance forward instead of
                // stacking a new one, and finish removes this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back behaves exactly like the Up button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPieClick(int pos) {
        try {
            // pos indexes uniqueReasonList, in the same order the slices were built in
            // fillingDataToPiechart. The reason name goes in as the match text with mode "R". Any
            // exception, such as a tap before the first response when the list is still null, is
            // only printed.
            dataTransfer(leaveModelArrayListFilterBydate, uniqueReasonList.get(pos).getReason_name(), "R");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With reason "S" it matches status against getStatus; any other mode matches it against
     * getReason. Both comparisons ignore case. For example, "APPROVED" on five entries with two
     * approved sends those two.
     */
    public void dataTransfer(ArrayList<LeaveModel> savedList, String status, String reason) {
        ArrayList<LeaveModel> dataList = new ArrayList<>();
        dataList.clear();
        if (savedList != null && savedList.size() > 0) {
            if (reason.equalsIgnoreCase("S")) {
                for (int i = 0; i < savedList.size(); i++) {
                    LeaveModel mLeaveModel = savedList.get(i);
                    if (mLeaveModel.getStatus().equalsIgnoreCase(status)) {
                        dataList.add(mLeaveModel);
                    }
                }
            } else {
                for (int i = 0; i < savedList.size(); i++) {
                    LeaveModel mLeaveModel = savedList.get(i);
                    if (mLeaveModel.getReason().equalsIgnoreCase(status)) {
                        dataList.add(mLeaveModel);
                    }
                }
            }
        } else {
            // An empty or null source list gets this message here, and again below, because
            // dataList also stays empty.
            Toast.makeText(this, "No data for " + status.toLowerCase(), Toast.LENGTH_SHORT).show();
        }

        // The ArrayList goes through the Serializable overload of putExtra, so each LeaveModel
        // travels serialized with it.
        if (dataList != null && dataList.size() > 0) {
            Intent intent = new Intent(TLeaveActivity.this, LeaveDetailActivity.class);
            intent.putExtra("status", status);
            intent.putExtra("dataList", dataList);
            intent.putExtra("fromDate", cFromDate);
            intent.putExtra("toDate", cToDate);
            // "rec" carries the mode, so the detail screen can tell whether "status" holds a
            // status or a reason name.
            intent.putExtra("rec", reason);
            startActivity(intent);
        } else {
            Toast.makeText(this, "No data for " + status.toLowerCase(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (detector.isConnectedToInternet()) {
            oneTimeFlag = true;
            ServerRequest.postRequest(leaveListUrl, getRequestJson(), this, REQUEST_LEAVE_LIST_BY_EMP);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the three exact statuses are counted, ignoring case. For example, APPROVED, approved,
     * PENDING and CANCELLED give approved 2, pending 1, rejected 0.
     */
    public void setStatusCount(ArrayList<LeaveModel> filterList) {
        approved_count = 0;
        pending_count = 0;
        rejected_count = 0;
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getStatus().equalsIgnoreCase("APPROVED")) {
                approved_count++;
            } else if (filterList.get(i).getStatus().equalsIgnoreCase("PENDING")) {
                pending_count++;
            } else if (filterList.get(i).getStatus().equalsIgnoreCase("REJECTED")) {
                rejected_count++;
            }
        }
        pending_count_txt.setText("(" + pending_count + ")");
        approved_count_txt.setText("(" + approved_count + ")");
        rejected_count_txt.setText("(" + rejected_count + ")");
    }

    /**
     * Each slice's percent is count / total * 100, with the count cast to float first so the
     * division is not truncated. For example, 3 of 12 entries gives 25.0. The stored color is hex
     * text without '#', and Color.parseColor throws IllegalArgumentException on text it cannot
     * read.
     */
    public void fillingDataToPiechart(ArrayList<LeaveUniqueModel> uniqueReasonList_piechart, ArrayList<LeaveModel> filterList) {
        pieHelperArrayList.clear();

        for (int i = 0; i < uniqueReasonList_piechart.size(); i++) {
            float prc = 0;
            prc = ((float) uniqueReasonList_piechart.get(i).getCount()) / (filterList.size()) * 100;
            PieHelper piehelpersvar = new PieHelper(prc, uniqueReasonList_piechart.get(i).getReason_name(), Color.parseColor("#" + uniqueReasonList_piechart.get(i).getColor()), uniqueReasonList_piechart.get(i).getCount());
            pieHelperArrayList.add(piehelpersvar);
            Log.d("uniqueReasonName" + i, uniqueReasonList_piechart.get(i).getReason_name());
        }
        pieView.setDate(pieHelperArrayList);
    }

    /**
     * Keeps reasons in first-seen order, which later sets the order of the slices and the legend
     * rows. contains compares exact strings.
     */
    public void getUniqueReasonNameList(ArrayList<LeaveModel> filterList) {
        uniqueReasonNameList = new ArrayList<>();
        for (int i = 0; i < filterList.size(); i++) {
            if (!uniqueReasonNameList.contains(filterList.get(i).getReason())) {
                uniqueReasonNameList.add(filterList.get(i).getReason());
                Log.d("UniqueReasonName" + i, filterList.get(i).getReason());
            }
        }
    }

    /**
     * Builds one LeaveUniqueModel per distinct reason with its count. Color, name and id are
     * copied from the last matching entry. A reason with a zero count is left out, so slices and
     * legend rows stay index-aligned with uniqueReasonList.
     */
    public void setPieChartData(ArrayList<LeaveModel> filterList) {
        uniqueReasonList = new ArrayList<>();
        getUniqueReasonNameList(filterList);
        for (int k = 0; k < uniqueReasonNameList.size(); k++) {
            LeaveUniqueModel plm = new LeaveUniqueModel();
            int count = 0;
            for (int i = 0; i < filterList.size(); i++) {
                if (filterList.get(i).getReason().equalsIgnoreCase(uniqueReasonNameList.get(k))) {
                    count++;
                    plm.setColor(filterList.get(i).getColor());
                    plm.setReason_name(filterList.get(i).getReason());
                    plm.setReasonId(filterList.get(i).getReason_id());
                }
            }
            if (count != 0) {
                plm.setCount(count);
                uniqueReasonList.add(plm);
            }
        }
        fillingDataToPiechart(uniqueReasonList, filterList);
        // The adapter gets the reason list together with the filtered total.
        reasonIndicatorListView.setAdapter(new ReasonIndicatorAdapter(this, uniqueReasonList, filterList.size()));
        Utils.setListViewHeightBasedOnItems(reasonIndicatorListView);
    }

    /**
     * Records which field the shared picker listener should fill.
     */
    public void clickToDate(View view) {
        clickFrom = "toDate";
        showDatePicker();
    }

    public void clickFromDate(View view) {
        clickFrom = "fromDate";
        showDatePicker();
    }

    /**
     * Filters straight from the field text. The from field must hold dd-MM-yyyy. The to field
     * holds either dd-MM-yyyy or "All dates", which leaves the range open-ended.
     */
    public void clickDateFilterApply(View view) {
        fillingListByDateFilter(from_date_txt.getText().toString(), to_date_txt.getText().toString());
        cFromDate = from_date_txt.getText().toString().trim();
        cToDate = to_date_txt.getText().toString().trim();
        System.out.println("click on apply");
    }

    public void showDatePicker() {
        // The picker's month is zero-based, like Calendar.MONTH. It is passed unchanged to
        // Utils.getFormatedDate, and the result is shown as dd-MM-yyyy.
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                Date selectedDate = Utils.getFormatedDate(day, month, year);
                String getDate = dateFormat.format(selectedDate);
                Log.d("date", getDate);
                // A to-date is accepted without a check while the from field still shows "From
                // Date". Otherwise it is accepted only when dateComparison against the from text
                // is negative.
                if (clickFrom.equalsIgnoreCase("toDate")) {
                    if (!from_date_txt.getText().toString().trim().equalsIgnoreCase("From Date")) {
                        int flag = Utils.dateComparison(from_date_txt.getText().toString(), selectedDate);
                        if (flag < 0) {
                            to_date_txt.setText(getDate);
                        } else {
                            Toast.makeText(TLeaveActivity.this, "please select date which is greater than 'FromDate'", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        to_date_txt.setText(getDate);
                    }
                } else if (clickFrom.equalsIgnoreCase("fromDate")) {
                    // A from-date with an open to-date ("All dates" or "To Date") is bounded by
                    // financialYearDate once known: it is accepted only when the comparison is <=
                    // 0. With a set to-date, the comparison against it must be > 0.
                    String tDate = to_date_txt.getText().toString().trim() + "";
                    if (tDate.equalsIgnoreCase("All dates") || tDate.equalsIgnoreCase("To Date")) {
                        if (!financialYearDate.equalsIgnoreCase("")) {
                            int flag = Utils.dateComparison(financialYearDate, selectedDate);
                            if (flag <= 0) {
                                from_date_txt.setText(getDate);
                            } else {
                                Toast.makeText(TLeaveActivity.this, "please select date which is greater than " + financialYearDate, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            from_date_txt.setText(getDate);
                        }
                    } else {
                        int flag = Utils.dateComparison(to_date_txt.getText().toString(), selectedDate);
                        if (flag > 0) {
                            from_date_txt.setText(getDate);
                        } else {
                            Toast.makeText(TLeaveActivity.this, "please select date which is less than from 'ToDate'", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }, year, month, day);
        // Cancelling the to-date picker resets that field to "All dates", making the range
        // open-ended. Cancelling the from-date picker changes nothing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (clickFrom.equalsIgnoreCase("toDate")) {
                    to_date_txt.setText("All dates");
                }
            }
        });
        dialog.show();
    }

    /**
     * The branch id is sent under both "Bid" and "branchid", alongside EmpId. org.json drops a key
     * whose value is null instead of sending it. If building the object throws, null is returned.
     */
    public JSONObject getRequestJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("Bid", t_branchId);
            data.put("EmpId", teacherId);
            data.put("branchid", t_branchId);
            System.out.println(data.toString());
        } catch (Exception ex) {
            System.out.println("" + ex.getMessage());
            data = null;
        }
        return data;
    }

    @Override
    public void onResponse(final Response response, final int requestCode) {
        // The loading indicator is stopped for every reply, error or not.
        Utils.stopLoading();
        h.post(new Runnable() {
            @Override
            public void run() {
                // On error the message is shown and the earlier data stays on screen.
                if (response.isError()) {
                    Toast.makeText(TLeaveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Replies with any other request code, or with no data, are ignored.
                if (requestCode == REQUEST_LEAVE_LIST_BY_EMP && response.getData() != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(response.getData());
                        // Cleared before parsing so a reload replaces the old entries. A missing
                        // key makes getString or getInt throw a JSONException, which is caught
                        // below. The entries parsed before it stay in the list, but no filtering
                        // runs.
                        leaveModelArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            LeaveModel lm = new LeaveModel();

                            lm.setColor(c.getString("Color"));
                            lm.setF_date(c.getString("Fdate"));
                            lm.setFinancial_year(c.getString("FinancialYear"));
                            lm.setId(c.getInt("Id"));
                            lm.setImg_url(c.getString("ImageUrl"));
                            lm.setLeave_description(c.getString("LeaveDesc"));
                            lm.setName(c.getString("Name"));
                            lm.setReason(c.getString("Reason"));
                            lm.setReason_id(c.getInt("ReasonId"));
                            lm.setStatus(c.getString("Status"));
                            lm.setStatus_id(c.getInt("StatusId"));
                            lm.setStudent_id(c.getInt("StudentId"));
                            lm.setTo_date(c.getString("Tdate"));
                            lm.setUnapprove(c.getString("UnApprove"));

                            leaveModelArrayList.add(lm);

                        }

                        // An empty array leaves the fields, counts and chart as they were.
                        if (leaveModelArrayList.size() > 0) {
                            if (oneTimeFlag) {
                                from_date_txt.setText(cFromDate);
                                to_date_txt.setText(cToDate);
                            } else {
                                getSupportActionBar().setTitle("Leaves (" + leaveModelArrayList.size() + ")");
                                // The first entry's financial year becomes the default from-date
                                // and the lower bound the from-date picker enforces.
                                financialYearDate = leaveModelArrayList.get(0).getFinancial_year();
                                from_date_txt.setText(financialYearDate);
                                // The filter and the picker compare this text ignoring case, so
                                // "All Dates" counts as the open-ended marker.
                                to_date_txt.setText("All Dates");
                            }
                            cFromDate = from_date_txt.getText().toString().trim();
                            cToDate = to_date_txt.getText().toString().trim();
                            // The range just written to the fields is applied, which also
                            // refreshes the counts, the chart and the title.
                            fillingListByDateFilter(from_date_txt.getText().toString().trim(), to_date_txt.getText().toString().trim());
                            setStatusCount(leaveModelArrayListFilterBydate);
                            setPieChartData(leaveModelArrayListFilterBydate);
                            pieView.setOnPieClickListener(TLeaveActivity.this);
                            pieView.showPercentLabel(true);


                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A leave is kept when dateComparison of its start date against fromDate is >= 0 and, if a
     * to-date is set, against toDate is <= 0. Only the start date is tested, so a leave that
     * starts inside the range but ends after it is still kept. "All dates" leaves toDate null, so
     * only the lower bound applies.
     */
    public void fillingListByDateFilter(String f_date, String t_date) {
        // This local formatter has the same pattern as the field of the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Date fromDate = null;
        Date toDate = null;
        try {
            fromDate = dateFormat.parse(f_date);
            if (!t_date.equalsIgnoreCase("All dates")) {
                toDate = dateFormat.parse(t_date);
            }
        } catch (ParseException e) {
            // A parse failure is only printed, and the date that failed stays null.
            e.printStackTrace();
        }
        // Cleared in place so the status-row listeners see the new contents.
        leaveModelArrayListFilterBydate.clear();
        for (int i = 0; i < leaveModelArrayList.size(); i++) {
            if (toDate == null) {
                int flag = Utils.dateComparison(leaveModelArrayList.get(i).getF_date(), fromDate);
                if (flag >= 0) {
                    leaveModelArrayListFilterBydate.add(leaveModelArrayList.get(i));
                }
            } else if (Utils.dateComparison(leaveModelArrayList.get(i).getF_date(), fromDate) >= 0
                    && Utils.dateComparison(leaveModelArrayList.get(i).getF_date(), toDate) <= 0) {
                leaveModelArrayListFilterBydate.add(leaveModelArrayList.get(i));
            }

        }
        setStatusCount(leaveModelArrayListFilterBydate);
        setPieChartData(leaveModelArrayListFilterBydate);
        // The title shows the filtered count, replacing any earlier total.
        getSupportActionBar().setTitle("Leaves (" + leaveModelArrayListFilterBydate.size() + ")");
    }
}
