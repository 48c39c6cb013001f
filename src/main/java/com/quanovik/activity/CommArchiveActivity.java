/*
 * Shows a teacher's archived messages in a list and lets the teacher narrow it by class, by
 * student and by date, and edit a message. The teacher's ids come from the session first, because
 * every request sent to the server is built from them. Each server call goes through ServerRequest
 * with a request id. The replies arrive in onResponse, which uses that id to decide which lists to
 * refill. Picking a class loads its students, and picking a student reloads the archive. The date
 * filter and the message update both work on the last archive list received.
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

import com.quanovik.R;
import com.quanovik.adapter.AMessageListAdapter;
import com.quanovik.model.AMessageList;
import com.quanovik.model.THomeWork;
import com.quanovik.model.TStudentList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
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
 * Receives server replies as the ResponseListener and message taps from AMessageListAdapter. All
 * list state lives in fields that onResponse overwrites and the dialogs read.
 */
public class CommArchiveActivity extends AppCompatActivity implements ResponseListener,
        AMessageListAdapter.OnItemAMessageListClickListener {
    SessionManager sessionManager;
    /**
     * Created in onCreate, so it posts onResponse work back to the thread that built the activity.
     */
    Handler handler;

    /**
     * Filled from the session by getTeacherData, and read by every request builder.
     */
    String teacherId, userType, teacherName, teacherSchoolId, teacherSchoolName, t_imageUrl;
    CircleImageView actionBarImage;
    Toolbar toolbar;
    ArrayList<TStudentList> tStudentLists = new ArrayList<>();
    /**
     * Four service endpoints for the student list, message update, class list and message archive.
     * Each is posted to with its own request id.
     */
    String tStudentListUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherStudList";
    String updateMessageUrl = "https://203.0.113.10/SchoolService/Service1.svc/StuMessageSaveAndroidNew";
    String commSubjectInfUrl = "https://203.0.113.10/SchoolService/Service1.svc/EmpSubjectList";
    String mArchiveListUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherMessageList";

    /**
     * Parallel to classDialogList: entry i here is the class behind dialog label i, since both are
     * filled in the same loop.
     */
    ArrayList<THomeWork> tClass_list = new ArrayList<THomeWork>();
    /**
     * Backing list of the open search dialog. Its contents are what the ListView shows, so a
     * tapped position indexes into it.
     */
    private ArrayList<String> array_sort = new ArrayList<String>();

    LinearLayoutManager linearLayoutManager;
    TextView dateTextView, classListText, studentListText;
    /**
     * Ids of the class last picked in the class dialog, reused when a student is picked to fetch
     * that student's messages.
     */
    String aMClassId, aMSubId, aMSecId;
    RecyclerView commArchiveRecyclerView;
    ListView listview;
    ArrayList<String> classDialogList = new ArrayList<>();
    ArrayList<String> studentDialogList = new ArrayList<>();
    ArrayAdapter<String> adapter;
    int textlength = 0;
    /**
     * The dialog returned by builder.show(), kept so a list tap can dismiss it.
     */
    private android.support.v7.app.AlertDialog myalertDialog = null;
    String tBranchId;
    /**
     * Latest archive reply. The date filter searches it, and cancelling the date picker shows it
     * again.
     */
    ArrayList<AMessageList> aMessage_lists = new ArrayList<>();

    /**
     * Subset of aMessage_lists matching the picked date. It is cleared on every pick, before being
     * shown.
     */
    ArrayList<AMessageList> filterAMsgList = new ArrayList<>();
    /**
     * Ids of the message being edited, copied when Update is pressed so the save reply can refetch
     * the same class.
     */
    String updSubId, updClassId, updSecId, updStudId, upBranchId;
    int ID = 0;
    /**
     * Empty until a student is chosen, then sent as the student id when the archive is reloaded
     * after an update.
     */
    String selectedStudentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_archive);

        sessionManager = new SessionManager(getApplicationContext());
        handler = new Handler();
        // Must run before the class-list request on the next line, which reads teacherId and
        // tBranchId.
        getTeacherData();
        getClassListInformationData();
        commArchiveRecyclerView = findViewById(R.id.commArchive_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        commArchiveRecyclerView.setLayoutManager(linearLayoutManager);
        actionBarImage = findViewById(R.id.sImageView);

        dateTextView = findViewById(R.id.filterDate);
        classListText = findViewById(R.id.classSelectionText);
        studentListText = findViewById(R.id.studentSelectionText);
        classListText.setText("Select Class");
        studentListText.setText("Select Student");
        initToolBar();
        sImageListener();

        addListenerToView();
        // First load with every filter id set to "-1", the same values sent after an update when
        // no class is picked.
        getArchiveMessageListData(teacherId, "-1", "-1", "-1", "-1", tBranchId);
        // Loads the teacher photo into the toolbar image, cropped to at most 200x200 and shrunk
        // only if larger, with a placeholder until it arrives.
        Picasso.with(this)
                .load(t_imageUrl)
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(actionBarImage);
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home arrow enabled here is handled in onOptionsItemSelected, which opens
        // CommMessageSaveActivity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Archive Message");
    }

    public void sImageListener() {
        actionBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommArchiveActivity.this, ProfileMActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the stored teacher values by key. A key that is missing leaves its field as whatever
     * getTeacherInfo's map returns for it.
     */
    public void getTeacherData() {
        HashMap<String, String> teacherInfo = sessionManager.getTeacherInfo();
        teacherId = teacherInfo.get("teacher_id");
        teacherName = teacherInfo.get("teacher_name");
        teacherSchoolId = teacherInfo.get("schoolid");
        teacherSchoolName = teacherInfo.get("schoolname");
        userType = teacherInfo.get("user_type");
        t_imageUrl = teacherInfo.get("teacherImage");
        tBranchId = teacherInfo.get("teacher_bId");
    }

    /**
     * Both labels open the same searchable dialog with their own source list; the dialog title
     * later decides what a pick does.
     */
    public void addListenerToView() {
        classListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog("Select Class", classDialogList, view);
            }
        });
        studentListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog("Select Student", studentDialogList, view);
            }
        });
        initDateView();
    }

    public void initDateView() {
        // Format for the date label. The filter below relies on its three parts being split by
        // '-'.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        dateTextView.setText("All");
        dateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog mdatePickerDialog = new DatePickerDialog(CommArchiveActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        String dayVal = "";
                        String monthVal = "";
                        String yearVal = "";
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, month, day);
                        dateTextView.setText(dateFormatter.format(newDate.getTime()));
                        // Filters only when the label holds a picked date, not the "All"
                        // placeholder.
                        if (!dateTextView.getText().toString().trim().equalsIgnoreCase("All")) {
                            filterAMsgList.clear();
                            String mStr = dateTextView.getText().toString().trim();
                            // Splits the label into day, short month and year. For example, day 5
                            // of month index 2 (Calendar months start at 0) formats as "05-Mar-"
                            // plus the year, giving the three parts "05", "Mar" and the year.
                            String[] date = mStr.split("-");
                            for (int i = 0; i < date.length; i++) {
                                dayVal = date[0];
                                monthVal = date[1];
                                yearVal = date[2];
                            }
                            // Message dates are compared as "dd MMM yyyy"
                            String completeDate = dayVal + " " + monthVal + " " + yearVal;
                            System.out.println(completeDate);
                            for (int i = 0; i < aMessage_lists.size(); i++) {
                                if (completeDate.equalsIgnoreCase(aMessage_lists.get(i).getaMDate())) {
                                    filterAMsgList.add(aMessage_lists.get(i));
                                }
                            }
                            // Both branches show the filtered list, so a date with no messages
                            // empties the list and also shows a toast.
                            if (filterAMsgList != null && filterAMsgList.size() > 0) {
                                initArchiveMessageList(filterAMsgList);
                            } else {
                                Toast.makeText(CommArchiveActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                                initArchiveMessageList(filterAMsgList);
                            }
                        }
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // Cancelling resets the label to "All" and shows the full last archive again,
                // undoing any date filter.
                mdatePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dateTextView.setText("All");
                        initArchiveMessageList(aMessage_lists);
                    }
                });
                mdatePickerDialog.show();
            }
        });
    }

    /**
     * Builds a dialog with a search box over a copy of dialogList. A tap writes the chosen text
     * into anchor, then acts on it according to dialogTitle: a class pick loads students and a
     * student pick loads messages.
     */
    public void createDialog(final String dialogTitle, final ArrayList<String> dialogList, final View anchor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final TextView title = new TextView(this);
        title.setPadding(0, 25, 0, 25);
        title.setTextSize(18);
        title.setText(dialogTitle);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(title);

        final EditText editText = new EditText(this);

        // setBackgroundTintList exists only from API 21, so older devices keep the default
        // underline color.
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        listview = new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Refills the shared array_sort from scratch so the dialog starts with the whole list,
        // whatever an earlier search left in it.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array_sort);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(listview);
        builder.setView(layout);

        listview.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("List Size" + dialogList.size());
                for (int i = 0; i < dialogList.size(); i++) {
                    if (textlength <= dialogList.get(i).length()) {
                        System.out.println("List Size" + dialogList.size());
                        if (dialogList.get(i).toLowerCase().startsWith(editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(dialogList.get(i));
                        }
                    }
                }
                // A new adapter over the same array_sort is set, so the ListView shows the
                // filtered entries.
                adapter = new ArrayAdapter<String>(CommArchiveActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);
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

        // The item listener is attached after show() so that myalertDialog is already set when a
        // tap dismisses it.
        myalertDialog = builder.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (myalertDialog.isShowing())
                    myalertDialog.dismiss();
                // The position belongs to the filtered array_sort. The text is then mapped back to
                // its index in the full dialogList, which lines up with tClass_list or
                // tStudentLists.
                String strVal = array_sort.get(position);
                ((TextView) anchor).setText(strVal);
                // A class pick resets the student and date labels and empties the message list,
                // then loads that class's students and keeps its ids for the student step.
                if (dialogTitle.equalsIgnoreCase("Select Class")) {
                    studentListText.setText("Select Student");
                    dateTextView.setText("All");
                    aMessage_lists.clear();
                    initArchiveMessageList(aMessage_lists);
                    // indexOf returns the first match, so two identical labels both resolve to the
                    // first entry's class.
                    int classIndex = getIndex(dialogList, strVal);
                    THomeWork tHomeWork = tClass_list.get(classIndex);
                    aMClassId = tHomeWork.getClassId();
                    aMSubId = tHomeWork.getSubjectId();
                    aMSecId = tHomeWork.getSectionId();
                    getStudentListData(tHomeWork.getClassId(), tHomeWork.getSubjectId(), tHomeWork.getSectionId(), teacherId, tBranchId);
                } else if (dialogTitle.equalsIgnoreCase("Select Student")) {
                    dateTextView.setText("All");
                    // Proceeds only when the label holds a real name, not the placeholder or a
                    // blank.
                    if (!studentListText.getText().toString().trim().equalsIgnoreCase("Select Student") && !studentListText.getText().toString().trim().equalsIgnoreCase("")) {
                        int studentIndex = getIndex(dialogList, strVal);
                        TStudentList tStudentList = tStudentLists.get(studentIndex);
                        selectedStudentId = tStudentList.getT_studentId();
                        getArchiveMessageListData(teacherId, aMClassId, aMSubId, aMSecId, tStudentList.getT_studentId(), tBranchId);
                    }
                }
            }
        });
    }

    /**
     * Returns the first index of targetStr in list_strings, or -1 when it is absent. For example,
     * "B" in ["A","B"] gives 1, and "Z" gives -1.
     */
    public int getIndex(ArrayList<String> list_strings, String targetStr) {
        int position = -1;
        if (list_strings.contains(targetStr)) {
            position = list_strings.indexOf(targetStr);
        }
        return position;
    }

    /**
     * Makes a new adapter on every call, so whichever list instance is passed becomes what the
     * RecyclerView shows. Taps on it come back to onItemAMessageListClick.
     */
    public void initArchiveMessageList(ArrayList<AMessageList> aMessageLists) {
        AMessageListAdapter adapter = new AMessageListAdapter(aMessageLists);
        adapter.setOnItemClickListener(this);
        commArchiveRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemAMessageListClick(View view, AMessageList amessageList) {
        // The message id must parse as an int; Integer.parseInt throws NumberFormatException
        // otherwise.
        ID = Integer.parseInt(amessageList.getaMessageId());
        createMessageDialog(ID, amessageList.getaMEmpID(), amessageList.getaMSubjectID(), amessageList.getaMStudID(), amessageList.getaMessage(),
                amessageList.getaMClassId(), amessageList.getaMSecID(), tBranchId);
    }

    /**
     * Opens an editor prefilled with the message. Update sends the edited text with the message's
     * own ids and the branch passed in, and Cancel only closes.
     */
    public void createMessageDialog(final int ID, final String Empid, final String subId, final String studId,
                                    String message, final String classId, final String secId, final String tBranchId) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final TextView title = new TextView(this);
        title.setPadding(0, 25, 0, 25);
        title.setTextSize(18);
        title.setText("Update Message");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(title);

        final EditText editText = new EditText(this);

        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(10, 20, 10, 20);
        // Clearing first and then appending leaves the cursor after the existing text.
        editText.setText("");
        editText.append(message);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        builder.setView(layout);

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Saved as strings because the save reply handler refetches the archive with these
                // ids once the server confirms.
                updSubId = "" + subId;
                updClassId = "" + classId;
                updSecId = "" + secId;
                updStudId = "" + studId;
                upBranchId = "" + tBranchId;
                updateMessageData(ID, Empid, subId, studId, editText.getText().toString().trim(), classId, secId, tBranchId);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are inflated; the only toolbar action handled is the home arrow below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Home goes to CommMessageSaveActivity, bringing an existing instance forward if there is
        // one, and closes this screen.
        Intent intent = new Intent(CommArchiveActivity.this, CommMessageSaveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("title", "Student List");
        startActivity(intent);
        finish();
        return true;
    }

    public void getClassListInformationData() {
        // No loading indicator is started for this request, unlike the other three.
        ServerRequest.postRequest(commSubjectInfUrl, getClassListRequestJson(), CommArchiveActivity.this, REQUEST_SUBJECTHWINFORMATION);
    }

    /**
     * Field names and their casing are sent exactly as written and differ between endpoints. If
     * put throws, null is returned and passed on as the request body.
     */
    public JSONObject getClassListRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Empid", teacherId);
            jsonObject.put("branchid", tBranchId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }


    /**
     * Shows the loading indicator, which onResponse stops when any reply arrives.
     */
    public void getStudentListData(String classId, String subId, String secId, String empId, String branchId) {
        Utils.startLoading(CommArchiveActivity.this);
        ServerRequest.postRequest(tStudentListUrl, getStudentListRequestJson(classId, subId, secId, empId, branchId),
                CommArchiveActivity.this, REQUEST_TSTUDENTLIST);
    }

    public JSONObject getStudentListRequestJson(String classId, String subId, String secId, String empId, String branchId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClassId", classId);
            jsonObject.put("SubId", subId);
            jsonObject.put("SecId", secId);
            jsonObject.put("EmpId", empId);
            jsonObject.put("branchid", branchId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    /**
     * Class, subject, section and student ids narrow the archive. The first load and the no-class
     * refetch send "-1" for each of them.
     */
    public void getArchiveMessageListData(String empId, String classId, String subId, String secId, String stuId, String branchId) {
        Utils.startLoading(CommArchiveActivity.this);
        ServerRequest.postRequest(mArchiveListUrl, getAMessageListRequestJson(empId, classId, subId, secId, stuId, branchId),
                CommArchiveActivity.this, REQUEST_ARCHIVEMESSAGE);
    }

    public JSONObject getAMessageListRequestJson(String empId, String classId, String subId, String secId, String stuId, String branchId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("EmpId", empId);
            jsonObject.put("ClassId", classId);
            jsonObject.put("SubId", subId);
            jsonObject.put("SecId", secId);
            jsonObject.put("StudId", stuId);
            jsonObject.put("branchid", branchId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    public void updateMessageData(int ID, String empId, String subId, String stuId, String message, String classId, String secId, String branchId) {
        Utils.startLoading(CommArchiveActivity.this);
        ServerRequest.postRequest(updateMessageUrl, updateMessageRequestJson(ID, empId, subId, stuId, message, classId, secId, branchId),
                CommArchiveActivity.this, REQUEST_SAVEMESSAGEINFORMATION);
    }

    /**
     * ID goes out as a number and the other fields as strings. The edited text is sent under
     * "Messages".
     */
    public JSONObject updateMessageRequestJson(int ID, String empId, String subId, String stuId, String message, String classId, String secId, String branchId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ID", ID);
            jsonObject.put("Empid", empId);
            jsonObject.put("Subid", subId);
            jsonObject.put("Stuid", stuId);
            jsonObject.put("Messages", message);
            jsonObject.put("Classid", classId);
            jsonObject.put("Sectionid", secId);
            jsonObject.put("branchid", branchId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stopped for every reply, including the class-list reply that never started a
                // loading indicator.
                Utils.stopLoading();
                if (rid == REQUEST_SUBJECTHWINFORMATION) {
                    if (response.isError()) {
                        Toast.makeText(CommArchiveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Class labels are appended in the same order as tClass_list, which the
                        // class pick relies on when it maps a label back to its THomeWork.
                        tClass_list = ResponseParser.tHomeworkResponse(response.getData());
                        if (tClass_list != null && tClass_list.size() > 0) {
                            for (int i = 0; i < tClass_list.size(); i++) {
                                THomeWork tHomeWork = tClass_list.get(i);
                                classDialogList.add(tHomeWork.getClassName() + " - " + tHomeWork.getSection() + " - " + tHomeWork.getSubjectName());
                            }
                        }
                    }
                } else if (rid == REQUEST_TSTUDENTLIST) {
                    if (response.isError()) {
                        Toast.makeText(CommArchiveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The student list is replaced and its labels rebuilt from scratch,
                        // keeping both lists index-aligned for the student pick.
                        tStudentLists = ResponseParser.tStudentListResponse(response.getData());
                        studentDialogList.clear();
                        if (tStudentLists != null && tStudentLists.size() > 0) {
                            for (int i = 0; i < tStudentLists.size(); i++) {
                                TStudentList tStudentList = tStudentLists.get(i);
                                studentDialogList.add("" + tStudentList.getT_studentName());
                            }
                        }
                    }
                } else if (rid == REQUEST_ARCHIVEMESSAGE) {
                    if (response.isError()) {
                        Toast.makeText(CommArchiveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Parsed and shown even after an error toast, so the list shows whatever
                    // archiveMessageResponse returns for the error reply's data.
                    aMessage_lists = ResponseParser.archiveMessageResponse(response.getData());
                    initArchiveMessageList(aMessage_lists);
                } else if (rid == REQUEST_SAVEMESSAGEINFORMATION) {
                    if (response.isError()) {
                        Toast.makeText(CommArchiveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray jsonArray = null;
                        try {
                            if (response.getData() != null) {
                                // The save reply is expected as a JSON array of objects, each with
                                // "Message" and "Status". getString throws JSONException if a key
                                // is missing, which the catch below prints.
                                jsonArray = new JSONArray(response.getData());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String msg = jsonObject.getString("Message");
                                    String status = jsonObject.getString("Status");
                                    // Status "1" counts as success: the message is shown and the
                                    // archive reloaded. Any other status only shows the message.
                                    if (status != null && status.equalsIgnoreCase("1")) {
                                        Toast.makeText(CommArchiveActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                                        // With a class picked, the reload uses the edited
                                        // message's ids and the last picked student; otherwise it
                                        // reloads the unfiltered first view.
                                        if (!classListText.getText().toString().trim().equalsIgnoreCase("Select Class") && !classListText.getText().toString().trim().equalsIgnoreCase("")) {
                                            getArchiveMessageListData(teacherId, updClassId, updSubId, updSecId, selectedStudentId, upBranchId);
                                        } else {
                                            getArchiveMessageListData(teacherId, "-1", "-1", "-1", "-1", tBranchId);
                                        }
                                    } else {
                                        Toast.makeText(CommArchiveActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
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
