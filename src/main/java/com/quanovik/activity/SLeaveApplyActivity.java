/*
 * Lets a student apply for leave: it shows a from date, a to date, a leave reason and a free-text
 * description, checks them, and posts them to the leave service. onCreate loads the session, fills
 * both dates with today and, when online, requests the branch's leave reasons. onResponse handles
 * both server calls by request id on the main thread. The reason reply fills reasonArrayList and
 * dialogList in the same order, which the searchable reason dialog relies on to turn a chosen name
 * back into reasonId. A successful apply returns to SLeaveActivity with a "refresh" extra.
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
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.LeaveReason;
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
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SLeaveApplyActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    SimpleDateFormat dateFormatter;
    TextView fromDate, toDate, reasonText;
    Button applyButton;
    EditText laEditText;
    CircleImageView studentImage;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    SessionManager sessionManager;
    Handler handler;
    CoordinatorLayout snackBarPosition;
    String leaveApplyUrl = "https://203.0.113.10/SchoolService/Service1.svc/StuLeaveInfoSave";
    String currentDate;
    /**
     * Sent as the ID field of every apply request; nothing in this class changes it from 0.
     */
    int id = 0;
    /**
     * Filtered reason names currently shown in the dialog's list; list positions index into this
     * list, not into dialogList.
     */
    private ArrayList<String> array_sort = new ArrayList<>();
    ListView listview;
    ArrayAdapter<String> adapter;
    int textlength = 0;
    private AlertDialog myalertDialog = null;
    /**
     * Reason names in the same order as reasonArrayList, so an index found in one is valid in the
     * other.
     */
    ArrayList<String> dialogList = new ArrayList<>();
    ArrayList<LeaveReason> reasonArrayList = new ArrayList<>();
    String title;
    String leaveReasonUrl = "https://203.0.113.10/SchoolService/Service1.svc/LeaveReason";
    /**
     * Server id of the chosen reason, set when a dialog row is picked; stays 0 if the user never
     * picks one.
     */
    int reasonId = 0;
    /**
     * Passed to SLeaveActivity as the "refresh" extra; it becomes "refresh" only after the server
     * confirms an application.
     */
    String refreshExtra = "no_refresh";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleave_apply);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        // Created on the main thread, so onResponse can post UI work back to it from whatever
        // thread delivers the reply.
        handler = new Handler();
        fromDate = findViewById(R.id.fromDate);
        toDate = findViewById(R.id.toDate);
        reasonText = findViewById(R.id.reason);
        studentImage = findViewById(R.id.sImageView);
        applyButton = findViewById(R.id.applyButton);
        laEditText = findViewById(R.id.laEditTextView);
        detector = new ConnectionDetector(SLeaveApplyActivity.this);
        snackBarPosition = findViewById(R.id.snackbarPosition);
        // Every date shown and sent uses this one pattern, and validation parses the text back
        // with it, so the two must stay the same.
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Formatting and then re-parsing drops the time of day, so the date checks compare whole
        // days.
        currentDate = "" + dateFormatter.format(System.currentTimeMillis());
        fromDate.setText(currentDate);
        toDate.setText(currentDate);
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateView(fromDate);
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateView(toDate);
            }
        });
        initToolBar();
        sImageListener();
        Picasso.with(SLeaveApplyActivity.this)
                .load(intelliSession.getStudent_image())
                .resize(200,200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(studentImage);
        // The reason list is only requested, and the reason field only made clickable, when
        // online; offline, the user sees a toast and cannot choose a reason on this screen.
        if(detector.isConnectedToInternet())
        {
            leaveReason();
            reasonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){

                    leaveReasonDialog("Select Reason For Leave", dialogList);

                }
            });
        }else
        {
            Toast.makeText(SLeaveApplyActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }


        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The validation reads back the displayed text rather than keeping Date fields, so
                // the TextViews are the only store of the chosen dates.
                String fDate = fromDate.getText().toString().trim();
                String tDate = toDate.getText().toString().trim();
                try {
                    Date fromDate = dateFormatter.parse(fDate);
                    Date toDate = dateFormatter.parse(tDate);
                    Date current = dateFormatter.parse(currentDate);
                    // Checks run in order and only the first failure is shown: connectivity, from
                    // date not before today, to date not before today, to date not before from
                    // date, a reason chosen, and a non-empty description.
                    if (!detector.isConnectedToInternet()){
                        Snackbar snackbar = Snackbar
                                .make(snackBarPosition, "Please Check Your Internet Connection", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.parseColor("#333333"));
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        snackbar.show();
                    }else if (fromDate.compareTo(current)<0){
                        Snackbar snackbar = Snackbar
                                .make(snackBarPosition, "Please Select Current Date or OnWards", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.parseColor("#333333"));
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        snackbar.show();
                    }else if (toDate.compareTo(current)<0){
                        Snackbar snackbar = Snackbar
                                .make(snackBarPosition, "Please Select Current Date or OnWards", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.parseColor("#333333"));
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        snackbar.show();
                    }else if (toDate.compareTo(fromDate)<0){
                        Snackbar snackbar = Snackbar
                                .make(snackBarPosition, "To Date can't be Less than From Date", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.parseColor("#333333"));
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        snackbar.show();
                    }
                    else if(reasonText.getText().toString().trim().equalsIgnoreCase("")||
                            reasonText.getText().toString().trim().equalsIgnoreCase("Select Reason For Leave"))
                    {
                        // An empty reason field and one still showing the dialog title both count
                        // as no reason chosen.
                        Snackbar snackbar = Snackbar
                                .make(snackBarPosition, "Please Select Reason For Leave", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.parseColor("#333333"));
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        snackbar.show();

                    }
                    else if(laEditText.getText().toString().trim().equalsIgnoreCase("")){
                        Snackbar snackbar = Snackbar
                                .make(snackBarPosition, "Please Enter Description for Leave", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.parseColor("#333333"));
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                        snackbar.show();
                    }
                    else {
                        // Sends the trimmed description and the displayed date strings as they
                        // are, in dd-MMM-yyyy form, together with the session's student and branch
                        // ids.
                        applyLeave(id,
                                intelliSession.getStudent_id(),
                                laEditText.getText().toString().trim(),
                                fDate,
                                tDate,
                                intelliSession.getStudent_branchId(),
                                reasonId);
                    }

                } catch (Exception e) {
                    // A date string that fails to parse lands here and only prints a stack trace,
                    // so the user sees no message.
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Opens a date picker that starts on today and writes the chosen day into the given view in
     * dateFormatter's pattern; the view must be a TextView because of the cast on set.
     */
    public void getDateView(final View textView){
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog;

        datePickerDialog = new DatePickerDialog(SLeaveApplyActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                //on set date
                Calendar newDate = Calendar.getInstance();
                // The picker's month is zero-based, the same as Calendar's, so it is passed
                // through unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);
                ((TextView)textView).setText(dateFormatter.format(newDate.getTime()));
            }
        },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }

    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave");
    }

    public void sImageListener(){
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SLeaveApplyActivity.this, ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Builds a dialog with a search box above a list of the given names. Typing narrows the list,
     * picking a row sets reasonText and reasonId, and Cancel closes the dialog without changing
     * either.
     */
    public void leaveReasonDialog(String titleText, final ArrayList<String> list){

        AlertDialog.Builder builder = new AlertDialog.Builder(SLeaveApplyActivity.this);

        TextView titletext = new TextView(SLeaveApplyActivity.this);
        // You Can Customise your Title here
        titletext.setPadding(0,25,0,25);
        titletext.setTextSize(18);
        titletext.setText(titleText);
        titletext.setGravity(Gravity.CENTER);
        titletext.setTextColor(Color.parseColor("#FFFFFF"));
        titletext.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(titletext);

        final EditText editText = new EditText(SLeaveApplyActivity.this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20,20,0,20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        listview = new ListView(SLeaveApplyActivity.this);

        editText.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        // Starts each dialog with the full list; array_sort is shared across dialogs, so it must
        // be refilled here.
        array_sort.clear();
        array_sort.addAll(list);
        adapter = new ArrayAdapter<>(SLeaveApplyActivity.this, android.R.layout.simple_list_item_1, array_sort);
        LinearLayout lila1= new LinearLayout(SLeaveApplyActivity.this);
        lila1.setOrientation(LinearLayout.VERTICAL);
        lila1.addView(editText); // add edittext to linear layout
        lila1.addView(listview); // add Listview to linear layout
        builder.setView(lila1);
        listview.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Trimmed length of the search text, used to skip names shorter than what was
                // typed.
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("reason List Size"+list.size());
                for (int i = 0; i < list.size(); i++) {
                    // Only names at least as long as the text can start with it; for example,
                    // typing "sick l" (6 characters) skips "Sick" (4), and a name is kept when it
                    // starts with the text, ignoring case.
                    if (textlength <= list.get(i).length()) {
                        System.out.println("reason List Size"+list.size());
                        if (list.get(i).toLowerCase().startsWith(
                                editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(list.get(i));
                        }
                    }
                }
                // A new adapter is set over the refiltered array_sort, so row positions always
                // match array_sort's current contents.
                adapter = new ArrayAdapter<>(SLeaveApplyActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in a field so the row click listener, set after the dialog is shown, can dismiss
        // it.
        myalertDialog = builder.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myalertDialog.dismiss();
                // The position refers to the filtered list, so the name is read from array_sort
                // before it is looked up in the full list.
                String value = array_sort.get(position);

                    reasonText.setText(value);
                    // Looks up the name's position in the full list, which equals its position in
                    // reasonArrayList; with duplicate names the first match wins.
                    int i = getIndex(list,value);
                    String reason = reasonArrayList.get(i).getReasonId();
                    reasonId = Integer.parseInt(reason);




            }
        });
    }


    /**
     * Returns the first index of myString in list, or -1 when it is absent.
     */
    public int getIndex(ArrayList<String> list, String myString)
    {
        int index = -1;
        if(list.contains(myString)) {
            index = list.indexOf(myString);
        }
        return index;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow goes back to SLeaveActivity, reusing an existing instance if one
        // is in the task, and closes this screen.
        if(item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(SLeaveApplyActivity.this, SLeaveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("refresh", refreshExtra);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The back key does the same as the up arrow, passing the current refreshExtra.
        Intent intent = new Intent(SLeaveApplyActivity.this, SLeaveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("refresh", refreshExtra);
        startActivity(intent);
        finish();
    }

    /**
     * Shows the loading indicator; onResponse hides it when the reply for REQUEST_APPLYLEAVE
     * arrives.
     */
    public void applyLeave(int id, String stuId, String description, String fDate, String tDate, String branchId, int reasonId){
        Utils.startLoading(SLeaveApplyActivity.this);
        ServerRequest.postRequest(leaveApplyUrl, getLeaveRequestJson(id, stuId, description, fDate, tDate, branchId, reasonId), this, REQUEST_APPLYLEAVE);
    }

    /**
     * Builds the apply request body under the field names the service reads; returns null only if
     * a put throws.
     */
    public JSONObject getLeaveRequestJson(int id, String stuId, String description, String fDate, String tDate, String branchId, int reasonId){
        JSONObject requestObject = new JSONObject();
        try{
            requestObject.put("ID", id);
            requestObject.put("Stuid", stuId);
            requestObject.put("LeaveDesc", description);
            requestObject.put("FDate", fDate);
            requestObject.put("TDate", tDate);
            requestObject.put("Branchid", branchId);
            requestObject.put("ReasonId", reasonId);
            System.out.println(requestObject.toString());
            return requestObject;
        }
        catch (Exception e){
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    /**
     * Requests the branch's leave reasons; the reply arrives in onResponse under
     * REQUEST_LEAVEREASON.
     */
    public void leaveReason(){
        Utils.startLoading(SLeaveApplyActivity.this);
        ServerRequest.postRequest(leaveReasonUrl, getLeaveReasonJson(), this, REQUEST_LEAVEREASON);
    }

    /**
     * The body carries only the session's branch id under the key "branchid".
     */
    public JSONObject getLeaveReasonJson(){
        JSONObject requestObject = new JSONObject();
        try{
            requestObject.put("branchid", intelliSession.getStudent_branchId());
            System.out.println(requestObject.toString());
            return requestObject;
        }
        catch (Exception e){
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        // Both replies change views and show toasts, so the handling runs through handler on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                if(requestId == REQUEST_APPLYLEAVE){
                    if (response.isError())
                    {
                        Toast.makeText(SLeaveApplyActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            if (response.getData() != null){
                                // The apply reply is read as a JSON array of objects, each with
                                // Message and Status; each object's message is shown.
                                JSONArray jsonArray = new JSONArray(response.getData());
                                for (int i = 0; i < jsonArray.length() ; i++){
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String message = jsonObject.getString("Message");
                                    String status = jsonObject.getString("Status");
                                    // Status "1" means accepted: the form is reset, refreshExtra
                                    // is set so SLeaveActivity reloads, and this screen finishes.
                                    if ( status != null && status.equalsIgnoreCase("1")){
                                        Toast.makeText(SLeaveApplyActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                        fromDate.setText(currentDate);
                                        toDate.setText(currentDate);
                                        laEditText.setText("");
                                        refreshExtra = "refresh";
                                        Intent intent = new Intent(SLeaveApplyActivity.this, SLeaveActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        intent.putExtra("refresh", refreshExtra);
                                        startActivity(intent);
                                        finish();
                                    }else{
                                        Toast.makeText(SLeaveApplyActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not the expected JSON is reported as unconfirmed
                            // rather than failed, since the server may still have stored the
                            // leave.
                            Toast.makeText(SLeaveApplyActivity.this, "Could not confirm leave submission, please check and try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else if(requestId == REQUEST_LEAVEREASON){
                    if (response.isError())
                    {
                        Toast.makeText(SLeaveApplyActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        // Replaces the reason list, then rebuilds dialogList from it in the same
                        // order so indexes stay aligned.
                        reasonArrayList = ResponseParser.leaveReasonResponse(response.getData());
                        dialogList.clear();
                        if (reasonArrayList.size() != 0 && reasonArrayList != null){
                            for (int i = 0; i < reasonArrayList.size(); i++){
                                LeaveReason leaveReason = reasonArrayList.get(i);
                                dialogList.add(leaveReason.getReason());
                            }
                        }
                    }
                }
            }
        });
    }
}
