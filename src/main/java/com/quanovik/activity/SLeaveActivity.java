/*
 * Shows a student's leave records: it posts the session's student and branch ids to the leave-list
 * service, parses the JSON array reply into LeaveModel objects, and filters them by a from/to date
 * range. The filtered list drives three status counts, a pie chart of reasons and a legend list,
 * and tapping a status row or a pie slice opens SLeaveDetailActivity with the matching subset. The
 * range starts at the financial-year date of the first record with no upper bound. It is edited
 * through a date picker whose checks keep the from date before the to date, and it takes effect in
 * clickDateFilterApply. A 'refresh' extra delivered to onNewIntent reloads the list while keeping
 * the last applied range.
 */
package com.quanovik.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pie-slice taps and server replies; both callbacks read the shared lists built by
 * fillingListByDateFilter and setPieChartData.
 */
public class SLeaveActivity extends AppCompatActivity implements
        PieView.OnPieClickListener, ResponseListener {

    Toolbar toolbar;
    TextView from_date_txt, to_date_txt, approved_count_txt, pending_count_txt, rejected_count_txt;
    /**
     * clickFrom records which date field the picker is editing ("fromDate" or "toDate"); cFromDate
     * and cToDate keep the range last applied so that a refresh can put it back on screen.
     */
    String clickFrom = "", cFromDate, cToDate;
    ListView reasonIndicatorListView;
    SimpleDateFormat dateFormat;
    CircleImageView tImage;
    private int year;
    private int month;
    private int day;
    static final int DATE_DIALOG_ID = 999;
    /**
     * Recomputed from the filtered list by setStatusCount each time the range changes.
     */
    int pending_count, approved_count, rejected_count;
    PieView pieView;
    ArrayList<PieHelper> pieHelperArrayList;
    /**
     * leaveModelArrayList holds every leave from the last reply; leaveModelArrayListFilterBydate
     * is the subset inside the current date range and is the list that the status rows and pie
     * slices read.
     */
    ArrayList<LeaveModel> leaveModelArrayList, leaveModelArrayListFilterBydate;
    /**
     * Kept in the same order as the pie slices, so onPieClick can map a slice index straight to a
     * reason.
     */
    ArrayList<LeaveUniqueModel> uniqueReasonList;
    ArrayList<String> uniqueReasonNameList;
    FloatingActionButton fab;
    RelativeLayout approvedLayout, pendingLayout, rejectedLayout;
    Handler handler;
    /**
     * Financial-year date of the first record; it stays empty until a non-empty reply arrives, and
     * while it is empty the from-date picker accepts any date.
     */
    String financialYearDate = "";
    ConnectionDetector detector;
    String leaveListUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentLeaveInfo";
    SessionManager sessionManager;
    IntelliSession intelliSession;
    private FirebaseAnalytics mFirebaseAnalytics;
    ScrollView scrollView;
    /**
     * Set when a refresh request is sent, so the reply restores cFromDate and cToDate instead of
     * resetting the range; nothing here clears it again.
     */
    boolean oneTimeFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleave);

        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();

        // Created on the main thread in onCreate, so runnables posted from onResponse run on the
        // UI thread.
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this,mFirebaseAnalytics,"Leave");
        // Same pattern and locale that fillingListByDateFilter parses, so dates written into the
        // text views by the picker can be read back as range bounds.
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Leave");

        detector = new ConnectionDetector(SLeaveActivity.this);
        scrollView=findViewById(R.id.scrollView) ;
        tImage=findViewById(R.id.tImageView) ;
        from_date_txt = findViewById(R.id.from_date);
        to_date_txt = findViewById(R.id.to_date);
        pending_count_txt = findViewById(R.id.pending_count_txt);
        approved_count_txt = findViewById(R.id.approved_count_txt);
        rejected_count_txt = findViewById(R.id.rejected_count_txt);

        pieView = findViewById(R.id.pie_view);
        reasonIndicatorListView = findViewById(R.id.reason_indicator_listview);
        fab = findViewById(R.id.fab);
        pendingLayout = findViewById(R.id.pendingLayout);
        approvedLayout = findViewById(R.id.approvedLayout);
        rejectedLayout = findViewById(R.id.rejectedLayout);

        // The picker opens on today's date until the user picks one; after that it reopens on the
        // last pick.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        pieHelperArrayList = new ArrayList<>();

        // With no connection only a toast is shown and the lists stay empty, so tapping a status
        // row or a slice ends in the "No data" toast.
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(SLeaveActivity.this);
            // 65 is the request id of the leave list request
            ServerRequest.postRequest(leaveListUrl, getRequestJson(), SLeaveActivity.this, REQUEST_LEAVE_LIST_BY_STUDENT);

        } else {
            Toast.makeText(SLeaveActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Creating the lists after the request is sent is still in time: reply parsing runs in a
        // runnable posted to the main-thread handler, and that runnable cannot run before onCreate
        // returns.
        leaveModelArrayList = new ArrayList<>();
        leaveModelArrayListFilterBydate = new ArrayList<>();

        Picasso.with(SLeaveActivity.this).load(intelliSession.getStudent_image())
                .resize(200,200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(tImage);

        // Opens the profile screen and finishes this one, so going back from the profile does not
        // return here.
        tImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SLeaveActivity.this, ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Each status row passes the date-filtered list, not the full one, so the detail screen
        // shows only leaves inside the current range.
        pendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTransfer(leaveModelArrayListFilterBydate, "PENDING", "S");
            }
        });
        approvedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTransfer(leaveModelArrayListFilterBydate, "APPROVED", "S");
            }
        });
        rejectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTransfer(leaveModelArrayListFilterBydate, "REJECTED", "S");
            }
        });

        // Opens the apply screen without finishing this one.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SLeaveActivity.this, SLeaveApplyActivity.class);
                startActivity(intent);}});

        Utils.collectModuleUsesStats(this,"S","Leave",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
    }


    /**
     * No menu is inflated; returning true still lets the options menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up navigation goes to HomeActivity with REORDER_TO_FRONT, which brings an existing
            // instance forward instead of stacking a new one, and then finishes this screen.
            case android.R.id.home:
                Intent intent = new Intent(SLeaveActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                SLeaveActivity.this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back behaves exactly like the Up button instead of popping the task stack.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SLeaveActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        SLeaveActivity.this.finish();
    }

    /**
     * Only a "refresh" extra, in any letter case, triggers a reload; unlike onCreate, no loading
     * indicator is started here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String flag = intent.getStringExtra("refresh");

        if(flag!=null) {
            if (flag.equalsIgnoreCase("refresh")) {
                if (detector.isConnectedToInternet()) {
                    // Set before sending so that the reply keeps the range the user last applied.
                    oneTimeFlag = true;
                    ServerRequest.postRequest(leaveListUrl, getRequestJson(), SLeaveActivity.this, REQUEST_LEAVE_LIST_BY_STUDENT);

                } else {
                    Toast.makeText(SLeaveActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Slice index i maps to entry i of uniqueReasonList because fillingDataToPiechart adds slices
     * in that list's order; an index outside the list, or a list not built yet, throws an
     * exception that is only printed.
     */
    @Override
    public void onPieClick(int i) {
        try {
            dataTransfer(leaveModelArrayListFilterBydate, uniqueReasonList.get(i).getReason_name(), "R");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps leaves whose status (sOrR "S") or, for any other sOrR, whose reason equals data,
     * ignoring case. It then opens SLeaveDetailActivity with data as the "status" extra and the
     * matches as "dataList". For example, tapping the pending row with 2 pending leaves among 5
     * sends those 2; with none, a toast such as "No data for pending" is shown instead. A null or
     * empty input list also ends at the toast.
     */
    public void dataTransfer(ArrayList<LeaveModel> leaveModelList, String data, String sOrR) {
        // A new list on each call, so the extra handed to the detail screen is not the shared
        // filtered list.
        ArrayList<LeaveModel> leaveModelArrayListCopy = new ArrayList<>();
        leaveModelArrayListCopy.clear();
        if (leaveModelList != null && leaveModelList.size() > 0) {
            if (sOrR.equalsIgnoreCase("S")) {
                for (int i = 0; i < leaveModelList.size(); i++) {
                    LeaveModel leaveModel = leaveModelList.get(i);
                    if (leaveModel.getStatus().equalsIgnoreCase(data)) {
                        leaveModelArrayListCopy.add(leaveModel);
                    }
                }
            } else {
                for (int i = 0; i < leaveModelList.size(); i++) {
                    LeaveModel leaveModel = leaveModelList.get(i);
                    if (leaveModel.getReason().equalsIgnoreCase(data)) {
                        leaveModelArrayListCopy.add(leaveModel);
                    }
                }
            }
        }

        if (leaveModelArrayListCopy != null && leaveModelArrayListCopy.size() > 0) {
            Intent intent = new Intent(SLeaveActivity.this, SLeaveDetailActivity.class);
            intent.putExtra("status", data);
            intent.putExtra("dataList", leaveModelArrayListCopy);
            startActivity(intent);
        } else {
            Toast.makeText(SLeaveActivity.this, "No data for " + data.toLowerCase(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Statuses other than the three named ones are not counted anywhere, so the three numbers can
     * add up to less than the list size.
     */
    public void setStatusCount(ArrayList<LeaveModel> leaveModelArrayListCopy) {
        approved_count = 0;
        pending_count = 0;
        rejected_count = 0;
        for (int i = 0; i < leaveModelArrayListCopy.size(); i++) {
            if (leaveModelArrayListCopy.get(i).getStatus().equalsIgnoreCase("APPROVED")) {
                approved_count++;
            } else if (leaveModelArrayListCopy.get(i).getStatus().equalsIgnoreCase("PENDING")) {
                pending_count++;
            } else if (leaveModelArrayListCopy.get(i).getStatus().equalsIgnoreCase("REJECTED")) {
                rejected_count++;
            }
        }
        pending_count_txt.setText("(" + pending_count + ")");
        approved_count_txt.setText("(" + approved_count + ")");
        rejected_count_txt.setText("(" + rejected_count + ")");
    }


    /**
     * Each slice's percent is the reason's count over the filtered list size: 3 leaves for one
     * reason out of 12 gives 25.0. An empty filtered list yields no reasons, so the loop is
     * skipped and there is no division by zero.
     */
    public void fillingDataToPiechart(ArrayList<LeaveUniqueModel> uniqueReasonList, ArrayList<LeaveModel> leaveModelArrayListCopy) {
        pieHelperArrayList.clear();
        for (int i = 0; i < uniqueReasonList.size(); i++) {
            float percent = ((float) uniqueReasonList.get(i).getCount() / (float) leaveModelArrayListCopy.size()) * 100;
            // "#" is prepended to the stored colour; Color.parseColor throws
            // IllegalArgumentException when the result is not a colour it recognises.
            PieHelper pieHelper = new PieHelper(percent, uniqueReasonList.get(i).getReason_name(), Color.parseColor("#" + uniqueReasonList.get(i).getColor()), uniqueReasonList.get(i).getCount());
            pieHelperArrayList.add(pieHelper);
            Log.d("uniqueReasonName" + i, uniqueReasonList.get(i).getReason_name());
        }
        // Hands the rebuilt slice list to the pie view, replacing the previous slices.
        pieView.setDate(pieHelperArrayList);
    }

    /**
     * Collects reason names in first-seen order; the duplicate check uses contains, which compares
     * case-sensitively.
     */
    public void getUniqueReasonNameList(ArrayList<LeaveModel> leaveModelArrayListCopy) {
        uniqueReasonNameList = new ArrayList<>();
        for (int i = 0; i < leaveModelArrayListCopy.size(); i++) {
            if (!uniqueReasonNameList.contains(leaveModelArrayListCopy.get(i).getReason())) {
                uniqueReasonNameList.add(leaveModelArrayListCopy.get(i).getReason());
                Log.d("UniqueReasonName" + i, leaveModelArrayListCopy.get(i).getReason());
            }
        }
    }

    /**
     * For each distinct reason name it counts the matching leaves, ignoring case, and fills one
     * LeaveUniqueModel; the last matching leave supplies its colour, name and reason id. The
     * resulting list feeds both the pie chart and the legend adapter, which gets the filtered size
     * as its total, so the legend rows and slices share one order.
     */
    public void setPieChartData(ArrayList<LeaveModel> leaveModelArrayListCopy) {
        uniqueReasonList = new ArrayList<>();
        getUniqueReasonNameList(leaveModelArrayListCopy);
        for (int j = 0; j < uniqueReasonNameList.size(); j++) {
            LeaveUniqueModel uniqueReason = new LeaveUniqueModel();
            int tempCount = 0;
            for (int i = 0; i < leaveModelArrayListCopy.size(); i++) {
                if (leaveModelArrayListCopy.get(i).getReason().equalsIgnoreCase(uniqueReasonNameList.get(j))) {
                    tempCount++;
                    uniqueReason.setColor(leaveModelArrayListCopy.get(i).getColor());
                    uniqueReason.setReason_name(leaveModelArrayListCopy.get(i).getReason());
                    uniqueReason.setReasonId(leaveModelArrayListCopy.get(i).getReason_id());
                }
            }
            if (tempCount != 0) {
                uniqueReason.setCount(tempCount);
                uniqueReasonList.add(uniqueReason);
            }
        }
        fillingDataToPiechart(uniqueReasonList, leaveModelArrayListCopy);
        ReasonIndicatorAdapter rAdapter = new ReasonIndicatorAdapter(SLeaveActivity.this, uniqueReasonList, leaveModelArrayListCopy.size());
        reasonIndicatorListView.setAdapter(rAdapter);
        Utils.setListViewHeightBasedOnItems(reasonIndicatorListView);
    }

    /**
     * Marks the to field as the one being edited; the picker's set and cancel callbacks both read
     * clickFrom.
     */
    public void clickToDate(View view) {
        clickFrom = "toDate";
        showDatePicker();
    }


    /**
     * Marks the from field as the one being edited before opening the same picker.
     */
    public void clickFromDate(View view) {
        clickFrom = "fromDate";
        showDatePicker();
    }


    /**
     * Applies the range currently shown. cFromDate and cToDate are updated after filtering, so
     * they hold the range that a later refresh will restore.
     */
    public void clickDateFilterApply(View view) {
        fillingListByDateFilter(from_date_txt.getText().toString(), to_date_txt.getText().toString());
        cFromDate = from_date_txt.getText().toString().trim();
        cToDate = to_date_txt.getText().toString().trim();

    }

    @SuppressWarnings("deprecation")
    public void showDatePicker() {
        // The dialog opens on the year, month and day fields, that is, on the last picked date or
        // on today.
        DatePickerDialog datepickerdialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                        // Stored so that the next opening of the picker starts from this date,
                        // even if the pick is rejected below.
                        year = selectedYear;
                        month = selectedMonth;
                        day = selectedDay;
                        Date d = Utils.getSFormatedDate(day, month, year);
                        String date = dateFormat.format(d);
                        Log.d("date", date);
                        // While the from field still reads "From Date", any to date is accepted.
                        // Otherwise the pick is kept only when Utils.dateSComparison of the from
                        // text against it is negative; a rejected pick leaves the old text and
                        // shows a toast.
                        if (clickFrom.equalsIgnoreCase("toDate")) {
                            if (!from_date_txt.getText().toString().trim().equalsIgnoreCase("From Date")) {
                                if (Utils.dateSComparison(from_date_txt.getText().toString(),d)<0) {
                                    to_date_txt.setText(date);
                                } else {
                                    Toast.makeText(SLeaveActivity.this, "please select date which is greater than 'FromDate'", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                to_date_txt.setText(date);
                            }

                        } else if (clickFrom.equalsIgnoreCase("fromDate")) {
                            // When no upper bound is set ("All dates" or "To Date"), the pick is
                            // checked only against financialYearDate and accepted when the
                            // comparison is zero or below, so a pick equal to that date passes.
                            // Otherwise the to-date text must compare strictly positive against
                            // the pick.
                            String toDateStr = to_date_txt.getText().toString().trim() + "";
                            if (toDateStr.equalsIgnoreCase("All dates") || toDateStr.equalsIgnoreCase("To Date")) {
                                if (financialYearDate.equalsIgnoreCase("")) {
                                    from_date_txt.setText(date);
                                } else {
                                    if (Utils.dateSComparison(financialYearDate, d) <= 0) {
                                        from_date_txt.setText(date);
                                    } else {
                                        Toast.makeText(SLeaveActivity.this, "please select date which is greater than " + financialYearDate, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } else {
                                if (Utils.dateSComparison(to_date_txt.getText().toString(), d) > 0) {
                                    from_date_txt.setText(date);
                                } else {
                                    Toast.makeText(SLeaveActivity.this, "please select date which is less than from 'ToDate'", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }

                }, year, month, day);
        // Cancelling while editing the to date clears the upper bound, because "All dates" is the
        // text fillingListByDateFilter reads as no end date; cancelling a from-date pick changes
        // nothing.
        datepickerdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (clickFrom.equalsIgnoreCase("toDate")) {
                    to_date_txt.setText("All dates");
                }
            }
        });
        datepickerdialog.show();
    }


    /**
     * Builds the request body from the session's student and branch ids; on any exception the
     * message is printed and null is returned.
     */
    public JSONObject getRequestJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("studentid", intelliSession.getStudent_id());
            object.put("branchid", intelliSession.getStudent_branchId());
            System.out.println(object.toString());
            return object;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }

    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        // The loading indicator is stopped before the runnable is posted, so it is dismissed on
        // error replies as well.
        Utils.stopLoading();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // On an error reply only a toast is shown; the lists and display keep their
                    // previous contents.
                    if (response.isError()) {
                        Toast.makeText(SLeaveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (requestId == REQUEST_LEAVE_LIST_BY_STUDENT && response.getData() != null) {
                        // Every element must carry each key read below. A missing key or a wrong
                        // type throws JSONException, which stops parsing and is only printed,
                        // leaving the entries parsed before it in leaveModelArrayList and the
                        // screen not refreshed.
                        JSONArray jsonArray = new JSONArray(response.getData());
                        // Cleared first so that a refresh replaces the previous records instead of
                        // appending to them.
                        leaveModelArrayList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            LeaveModel leaveModel = new LeaveModel();
                            leaveModel.setColor(jObj.getString("Color"));
                            leaveModel.setF_date(jObj.getString("Fdate"));
                            leaveModel.setFinancial_year(jObj.getString("FinancialYear"));
                            leaveModel.setId(jObj.getInt("Id"));
                            leaveModel.setLeave_description(jObj.getString("LeaveDesc"));
                            leaveModel.setReason(jObj.getString("Reason"));
                            leaveModel.setReason_id(jObj.getInt("ReasonId"));
                            leaveModel.setStatus(jObj.getString("Status"));
                            leaveModel.setStatus_id(jObj.getInt("StatusId"));
                            leaveModel.setStudent_id(jObj.getInt("StudentId"));
                            leaveModel.setTo_date(jObj.getString("Tdate"));
                            leaveModel.setUnapprove(jObj.getString("UnApprove"));
                            leaveModelArrayList.add(leaveModel);
                        }
                        // An empty array leaves the range, counts, chart and title as they were.
                        if (leaveModelArrayList.size() > 0)
                        {
                            // Refresh path: puts back the range the user last applied.
                            if(oneTimeFlag)
                            {
                                from_date_txt.setText(cFromDate);
                                to_date_txt.setText(cToDate);
                                // If no range had been applied yet, it falls back to the default:
                                // the financial-year date and no end date.
                                if(cFromDate==null || cFromDate.equalsIgnoreCase("") || cFromDate.equalsIgnoreCase("From Date"))
                                {
                                    SLeaveActivity.this.getSupportActionBar().setTitle("Leave ("+leaveModelArrayList.size()+")");
                                    financialYearDate=leaveModelArrayList.get(0).getFinancial_year();
                                    from_date_txt.setText(financialYearDate);
                                    to_date_txt.setText("All Dates");
                                }
                            }
                            else
                            {
                                // First load: the default range runs from the financial-year date
                                // of the first record with no upper bound.
                                SLeaveActivity.this.getSupportActionBar().setTitle("Leave ("+leaveModelArrayList.size()+")");
                                financialYearDate=leaveModelArrayList.get(0).getFinancial_year();
                                from_date_txt.setText(financialYearDate);
                                to_date_txt.setText("All Dates");
                            }

                            // Saves the range now shown so that a later refresh restores it.
                            cFromDate=from_date_txt.getText().toString().trim();
                            cToDate=to_date_txt.getText().toString().trim();
                            // fillingListByDateFilter already refreshes the counts, chart and
                            // title; the two calls after it rebuild them from the same filtered
                            // list, and slice taps are then routed to onPieClick.
                            fillingListByDateFilter(from_date_txt.getText().toString().trim(), to_date_txt.getText().toString().trim());
                            setStatusCount(leaveModelArrayListFilterBydate);
                            setPieChartData(leaveModelArrayListFilterBydate);
                            pieView.setOnPieClickListener(SLeaveActivity.this);
                            pieView.showPercentLabel(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds leaveModelArrayListFilterBydate from the full list. A leave is kept when its from
     * date compares at or after the from bound and, unless the to text is "All dates" in any
     * letter case, at or before the to bound, so both bounds are inclusive. It then refreshes the
     * counts, chart and title from the result.
     */
    public void fillingListByDateFilter(String cFromDate, String cToDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Date sFromDate = null, sToDate = null;
        try {
            sFromDate = sdf.parse(cFromDate);
            if (!cToDate.equalsIgnoreCase("All dates")) {
                sToDate = sdf.parse(cToDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Rebuilt in place on every call, so the status-row handlers, which read this field,
        // always see the current range.
        leaveModelArrayListFilterBydate.clear();
        for (int i = 0; i < leaveModelArrayList.size(); i++) {
            if (sToDate == null) {
                if (Utils.dateSComparison(leaveModelArrayList.get(i).getF_date(), sFromDate) >= 0) {
                    leaveModelArrayListFilterBydate.add(leaveModelArrayList.get(i));
                }
            } else {
                if (Utils.dateSComparison(leaveModelArrayList.get(i).getF_date(), sFromDate) >= 0 && Utils.dateSComparison(leaveModelArrayList.get(i).getF_date(), sToDate) <= 0) {
                    leaveModelArrayListFilterBydate.add(leaveModelArrayList.get(i));
                }
            }
        }
        setStatusCount(leaveModelArrayListFilterBydate);
        setPieChartData(leaveModelArrayListFilterBydate);
        // The title shows the filtered count, replacing the total count set in onResponse.
        getSupportActionBar().setTitle("Leave (" + leaveModelArrayListFilterBydate.size() + ")");
    }
}
