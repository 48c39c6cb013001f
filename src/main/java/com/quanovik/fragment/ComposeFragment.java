/*
 * Provides the feedback compose screen for two roles: a teacher (userType "T") and, for any other
 * or missing userType, a student. After the view is built, onResumeFragment asks the server for
 * feedback types and recipients unless a reply is in progress. onResponse turns the results into
 * the two dialog lists that createDialog shows as searchable pickers, and each pick stores the
 * chosen ids in fields. On submit, the displayed labels are checked, and then one of four requests
 * is posted: a new message or a reply, for each role. Reply mode starts when getTObject or
 * getSObject stores an inbox item and sets flag. Only a successful reply clears flag and sends the
 * pager back to its first page.
 */
package com.quanovik.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.DialogListAdapter;
import com.quanovik.model.DialogAdapterModel;
import com.quanovik.model.FeedbackType;
import com.quanovik.model.InboxData;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.TInbox;
import com.quanovik.model.TUserType;
import com.quanovik.model.UserType;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.FragmentLifecycle;
import com.quanovik.utility.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies arrive through onResponse with the request id each call was sent with.
 * FragmentLifecycle supplies the pause and resume hooks and the two methods that hand over an
 * inbox item for a reply.
 */
public class ComposeFragment extends Fragment implements ResponseListener, FragmentLifecycle {
    View convertView;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ProgressBar progressBar;
    Handler handler;
    /**
     * These labels also hold form state: submit compares their text with the placeholders
     * "Feedback Type" and "Select User" to decide whether anything has been chosen.
     */
    TextView feedbackTypeTextView,feedbackToTextView;
    EditText feedbackEditText,otherFTypeEditText;
    /**
     * onResponse fills these lists and createDialog reads them. Each load clears a list before
     * refilling it, so reloading never duplicates entries.
     */
    ArrayList<DialogAdapterModel> feedbackTypeDialogList=new ArrayList<>(),feedbackToDialogList=new ArrayList<>();
    Button submitButton;
    ArrayList<UserType> userTypeList=new ArrayList<>();
    ArrayList<FeedbackType> feedbackTypeList=new ArrayList<>();
    /**
     * Endpoints come in student and teacher pairs. The ones prefixed with t are used only when
     * userType is "T".
     */
    String feedbackTypeUrl="https://203.0.113.10/SchoolService/Service1.svc/FeedbackDetails";
    String feedbackSaveUrl="https://203.0.113.10/SchoolService/Service1.svc/SaveFeedbackAndroid";
    String sFeedbackReplyUrl="https://203.0.113.10/SchoolService/Service1.svc/StudentFeedbackReplyAndroid";
    String tFeedbackTypeUrl="https://203.0.113.10/SchoolService/Service1.svc/EmployeeFeedbackDetails";
    String tFeedbackSaveUrl="https://203.0.113.10/SchoolService/Service1.svc/SaveFeedbackAndroidTeacher";
    String tFeedbackReplyUrl="https://203.0.113.10/SchoolService/Service1.svc/TeacherFeedbackReplyAndroid";
    /**
     * The selected ids stay empty until a dialog pick sets them. selectedStudentId is used only on
     * the teacher path, and the employee and subject ids only on the student path.
     */
    String selectedFeedbackTypeId="";
    String selectedStudentId="";
    String selectedEmployeeId="";
    String selectedEmpSubjectId="";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Holds the filtered entries that back the open dialog's adapter. Item clicks index into it,
     * so it must always be the adapter's current list.
     */
    private ArrayList<DialogAdapterModel> array_sort=new ArrayList<DialogAdapterModel>();
    ListView listview;
    DialogListAdapter adapter;
    /**
     * Trimmed length of the search text. It is recomputed on every keystroke in the dialog.
     */
    int textlength=0;
    /**
     * getTeacherData fills these from the session. userType alone chooses between the teacher and
     * student branches across the class.
     */
    String userType,teacherId,teacherName,teacherSchoolId,teacherSchoolName,t_imageUrl,t_branchId;
    private android.support.v7.app.AlertDialog myalertDialog = null;
    Animation slide_down;
    ArrayList<TUserType> tUserTypeList=new ArrayList<>();
    /**
     * Free text sent with a new message. It matters when the chosen type is "Others".
     */
    String others ="";
    /**
     * True while replying to an inbox item. getTObject and getSObject set it, and only a
     * successful reply clears it.
     */
    boolean flag = false;
    /**
     * Only the inbox item that matches the current role is read: tInbox for a teacher, sInbox for
     * a student.
     */
    TInbox tInbox = null;
    InboxData sInbox = null;
    /**
     * Supplied with the reply item and used to jump to the first page after a successful reply.
     */
    ViewPager mViewPager = null;
    boolean sFlag = false;
    /**
     * Sent as the "id" field of both reply requests. Nothing in this class reassigns it, so
     * replies send 0.
     */
    int id = 0;

    /**
     * Puts both strings in the argument bundle. onCreate reads them back under the same keys.
     */
    public static ComposeFragment newInstance(String param1, String param2) {
        ComposeFragment fragment = new ComposeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
    public ComposeFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it itself.
        convertView=inflater.inflate(R.layout.fragment_compose, container, false);
        sessionManager=new SessionManager(getActivity());
        // The student path takes its student, branch and class ids from this session object.
        intelliSession=sessionManager.getUserDetails();
        // Created here on the main thread, so runnables posted from onResponse update views on
        // that thread.
        handler=new Handler();
        progressBar=convertView.findViewById(R.id.progressCircle);
        feedbackTypeTextView=convertView.findViewById(R.id.feedbackType);
        feedbackToTextView=convertView.findViewById(R.id.feedbackTo);
        otherFTypeEditText=convertView.findViewById(R.id.otherFType);
        feedbackEditText=convertView.findViewById(R.id.feedbackEditText);
        submitButton=convertView.findViewById(R.id.submitButton);
        // Played whenever the "Others" input is revealed.
        slide_down = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_down);
        // Must run before addListenerToTextView and onViewCreated, because both branch on
        // userType.
        getTeacherData();

        addListenerToTextView();

        return convertView;
    }
    /**
     * Copies the teacher entries from the session map into fields. HashMap.get returns null for a
     * missing key, so a missing "user_type" sends every later branch down the student path.
     */
    public void getTeacherData(){
        HashMap<String, String> teacherInfo;
        teacherInfo = sessionManager.getTeacherInfo();
        teacherId=teacherInfo.get("teacher_id");
        teacherName=teacherInfo.get("teacher_name");
        teacherSchoolId=teacherInfo.get("schoolid");
        teacherSchoolName=teacherInfo.get("schoolname");
        userType=teacherInfo.get("user_type");
        t_imageUrl=teacherInfo.get("teacherImage");
        t_branchId=teacherInfo.get("teacher_bId");
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * In reply mode, fills the labels from the inbox item so the user only writes the message.
     * flag must already be true when the view is created, or nothing is prefilled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(userType!=null &&
                userType.equalsIgnoreCase("T")){
            if(flag) {
                feedbackTypeTextView.setTextColor(Color.parseColor("#333333"));
                feedbackToTextView.setTextColor(Color.parseColor("#333333"));
                feedbackTypeTextView.setText(tInbox.getfName());
                feedbackToTextView.setText(tInbox.getfStudentName());
                // For a reply to an "Others" message, shows the extra field with the stored text;
                // otherwise hides it.
                if(tInbox.getfName().equalsIgnoreCase("Others")){
                    otherFTypeEditText.setVisibility(View.VISIBLE);
                    otherFTypeEditText.startAnimation(slide_down);
                    otherFTypeEditText.setText(tInbox.getOthers());
                } else {
                    otherFTypeEditText.setVisibility(View.GONE);
                }
            }
        } else {
            if(flag){
                feedbackTypeTextView.setTextColor(Color.parseColor("#333333"));
                feedbackToTextView.setTextColor(Color.parseColor("#333333"));
                feedbackTypeTextView.setText(sInbox.getiFName());
                // A student reply shows the recipient as teacher and subject joined by a dash, for
                // example "T" and "Physics" give "T-Physics". A null or empty subject shows the
                // teacher name alone.
                if(sInbox.getiFSubjectName() != null && !sInbox.getiFSubjectName().equalsIgnoreCase("")) {
                    feedbackToTextView.setText(sInbox.getiFTeacherName() + "-" + sInbox.getiFSubjectName());
                } else {
                    feedbackToTextView.setText(sInbox.getiFTeacherName());
                }
                if(sInbox.getiFName().equalsIgnoreCase("Others")){
                    otherFTypeEditText.setVisibility(View.VISIBLE);
                    otherFTypeEditText.startAnimation(slide_down);
                    otherFTypeEditText.setText(sInbox.getiFOthers());
                } else {
                    otherFTypeEditText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The type picker is attached only outside reply mode, because a reply keeps the inbox item's
     * type. flag is read once, when the view is built. The submit handler is attached in every
     * case.
     */
    public void addListenerToTextView(){
        if(!flag) {
            feedbackTypeTextView.setTextColor(Color.parseColor("#333333"));
            feedbackTypeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createDialog("Feedback Type", feedbackTypeDialogList, view);
                }
            });
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and the first failure shows a snackbar and sends nothing.
                // For example, type "Others" with blank extra text reports that before the
                // recipient is even checked.
                if(feedbackTypeTextView.getText().toString().trim().equalsIgnoreCase("Others") && otherFTypeEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar snackbar=Snackbar.make(convertView, "Please Enter Other Feedback", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(Color.parseColor("#333333"));
                    snackbar.show();
                }
                else if(feedbackTypeTextView.getText().toString().trim().equalsIgnoreCase("Feedback Type")){
                    Snackbar snackbar=Snackbar.make(convertView, "Please Select Feedback Type", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(Color.parseColor("#333333"));
                    snackbar.show();
                }
                else if(feedbackToTextView.getText().toString().trim().equalsIgnoreCase("Select User")){
                    Snackbar snackbar=Snackbar.make(convertView, "Please Select User Type", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(Color.parseColor("#333333"));
                    snackbar.show();
                }
                else if(feedbackEditText.getText().toString().trim().equalsIgnoreCase("")){
                    Snackbar snackbar=Snackbar.make(convertView, "Please Enter Your Feedback", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(Color.parseColor("#333333"));
                    snackbar.show();
                }
                else{
                    // Chooses one of four requests: a teacher reply, a new teacher message, a
                    // student reply or a new student message.
                    if(userType!=null &&
                            userType.equalsIgnoreCase("T")){
                        if(flag) {
                            String feedback=feedbackEditText.getText().toString().trim();
                            // A teacher reply sends the teacher as employee and the student taken
                            // from the inbox item.
                            tFeedbackReply(id, tInbox.getfId(), feedback, teacherId, tInbox.getStudentId(), t_branchId);
                        } else {
                            others = otherFTypeEditText.getText().toString().trim();
                            String feedback = feedbackEditText.getText().toString().trim();
                            // A new teacher message goes to the student picked in the dialog, with
                            // subject id fixed at "0".
                            saveTDFeedbackData(selectedStudentId, t_branchId, selectedFeedbackTypeId, feedback, teacherId, "0", others);
                        }
                    }
                    else {
                        if(flag){
                            String feedback = feedbackEditText.getText().toString().trim();
                            // A student reply addresses the teacher id stored on the inbox item.
                            sFeedbackReply(id, sInbox.getiFId(), feedback, sInbox.getfTeacherId(), intelliSession.getStudent_id());
                        } else {
                            others = otherFTypeEditText.getText().toString().trim();
                            String feedback = feedbackEditText.getText().toString().trim();
                            // A new student message uses the employee and subject ids stored by
                            // the recipient pick.
                            saveFeedbackData(intelliSession.getStudent_id(), intelliSession.getStudent_branchId(), selectedFeedbackTypeId, feedback, selectedEmployeeId, selectedEmpSubjectId, others);
                        }
                    }
                }
                // Hides the keyboard after every tap, including taps that failed validation.
                View view2 = getActivity().getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Builds a new searchable list dialog on each call. dialogTitle also acts as a key: the item
     * handler compares it with "Feedback Type" and "Select User", so titles passed by callers must
     * match those strings exactly.
     */
    public void createDialog(final String dialogTitle, final ArrayList<DialogAdapterModel> dialogList, final View anchor)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        TextView tv = new TextView(getActivity());
        tv.setPadding(0, 25, 0, 25);
        tv.setTextSize(18);
        tv.setText(dialogTitle);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(tv);

        // Search box above the list. The watcher below filters array_sort as the user types.
        final EditText editText = new EditText(getActivity());
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20,20,0,20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);


        listview = new ListView(getActivity());

        editText.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);

        // Resets the filter to the full list. Filtering only changes array_sort, never dialogList.
        array_sort.clear();
        array_sort.addAll(dialogList);

        adapter = new DialogListAdapter(getActivity(), array_sort);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(editText);
        layout.addView(listview);
        builder.setView(layout);

        listview.setAdapter(adapter);

        // Filters the list to entries starting with the typed text
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                editText.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
                // Keeps entries whose value starts with the trimmed query, ignoring case. Entries
                // shorter than the query are skipped. For example, " ma" becomes "ma" (length 2):
                // "Maths" is kept, "M" is skipped by length and "Admin" fails the prefix test. An
                // empty query keeps every entry, since every string starts with "".
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("State List Size"+dialogList.size());
                for (int i3 = 0; i3 < dialogList.size(); i3++)
                {
                    if (textlength <= dialogList.get(i3).getValue().length())
                    {
                        System.out.println("State List Size"+dialogList.size());
                        if(dialogList.get(i3).getValue().toLowerCase().startsWith(
                                editText.getText().toString().toLowerCase().trim()))
                        {
                            array_sort.add(dialogList.get(i3));
                        }
                    }
                }
                // A new adapter is set on each keystroke, so list positions line up with the
                // filtered array_sort.
                adapter = new DialogListAdapter(getActivity(), array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.dismiss();

            }
        });
        // The dialog is shown before the item listener is set, so that myalertDialog already
        // refers to it when the listener dismisses it.
        myalertDialog=builder.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                myalertDialog.dismiss();
                // Position i refers to the filtered array_sort, not the full dialogList.
                DialogAdapterModel pos = array_sort.get(i);
                String value=pos.getValue();
                ((TextView)anchor).setText(value);
                // A type pick stores its id and resets the recipient label. "Others" reveals the
                // extra text field, and any other type hides it.
                if(dialogTitle.equalsIgnoreCase("Feedback Type")){
                    feedbackToTextView.setText("Select User");
                    selectedFeedbackTypeId=pos.getId();
                    if(value.equalsIgnoreCase("Others")){
                        otherFTypeEditText.setVisibility(View.VISIBLE);
                        otherFTypeEditText.startAnimation(slide_down);
                    }
                    else{
                        otherFTypeEditText.setVisibility(View.GONE);
                    }
                }
                feedbackToTextView.setTextColor(Color.parseColor("#333333"));
                // The recipient picker becomes clickable only after a first pick in any dialog. It
                // is re-attached on every pick.
                feedbackToTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDialog("Select User", feedbackToDialogList, view);
                    }
                });
                // A recipient id means a student id for a teacher. For a student it means an
                // employee id, and the entry's extra value carries the subject id.
                if(dialogTitle.equalsIgnoreCase("Select User")){
                    if(userType!=null &&
                            userType.equalsIgnoreCase("T")){
                        selectedStudentId=pos.getId();
                    }
                    else{
                        selectedEmployeeId=pos.getId();
                        selectedEmpSubjectId=pos.getExtraValue();
                    }
                }
            }
        });
    }
    /**
     * Returns the position of the first equal element, or -1 when absent. For example, ["a","b"]
     * with "b" gives 1, and with "c" gives -1.
     */
    public int getIndex(ArrayList<String> list, String val) {
        int pos = -1;
        if (list.contains(val)) {
            pos = list.indexOf(val);
        }
        return pos;
    }

    /**
     * Shows the spinner, which onResponse hides when any reply arrives. The body carries the
     * student's branch and class.
     */
    public void getFeedbackListData(final String branchId, final String classId){
        progressBar.setVisibility(View.VISIBLE);
        ServerRequest.postRequest(feedbackTypeUrl,getFeedbackTypeRequestJson(branchId, classId),this,REQUEST_FEEDBACKTYPE);
    }
    /**
     * Each request builder returns null if building the object throws. The exception message is
     * only printed.
     */
    public JSONObject getFeedbackTypeRequestJson(String branchId, String classId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("branchid", branchId);
            jsonObject.put("classid", classId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    /**
     * Posts a new student message. Its reply is handled under REQUEST_FEEDBACKSAVE, the same id
     * the teacher save uses, so one branch of onResponse covers both.
     */
    public void saveFeedbackData(String studentid, String branchid, String feedbackid, String feedback, String employeeid, String subjectid, String others){
        progressBar.setVisibility(View.VISIBLE);
        ServerRequest.postRequest(feedbackSaveUrl,saveFeedbackRequestJson(studentid, branchid, feedbackid, feedback, employeeid, subjectid, others),this,REQUEST_FEEDBACKSAVE);
    }
    public JSONObject saveFeedbackRequestJson(String studentid, String branchid, String feedbackid, String feedback, String employeeid, String subjectid, String others){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentid", studentid);
            jsonObject.put("branchid", branchid);
            jsonObject.put("feedbackid", feedbackid);
            jsonObject.put("feedback", feedback);
            jsonObject.put("employeeid", employeeid);
            jsonObject.put("subjectid", subjectid);
            jsonObject.put("others", others);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }
    /**
     * A student reply is tagged REQUEST_TEACHERREPLY, the same id as a teacher reply, so both
     * share the success handling that leaves reply mode.
     */
    public void sFeedbackReply(int id, String fid, String feedback, String employeeid, String studentid){
        progressBar.setVisibility(View.VISIBLE);
        ServerRequest.postRequest(sFeedbackReplyUrl,sFeedbackReplyJson(id, fid, feedback, employeeid, studentid),this,REQUEST_TEACHERREPLY);
    }
    public JSONObject sFeedbackReplyJson(int id, String fid, String feedback, String employeeid, String studentid){
        JSONObject jsonObject = new JSONObject();
        try {
            // Sent as a JSON number, not a string.
            jsonObject.put("id", id);
            jsonObject.put("fid", fid);
            jsonObject.put("feedback", feedback);
            jsonObject.put("employeeid", employeeid);
            jsonObject.put("studentid", studentid);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    /**
     * Teacher list request. Its body holds only the teacher's id, and the response supplies both
     * the feedback types and the student recipients.
     */
    public void getTFeedbackTypeListData(){
        progressBar.setVisibility(View.VISIBLE);
        ServerRequest.postRequest(tFeedbackTypeUrl,getTFeedbackTypeRequestJson(),this,REQUEST_TEACHERFEEDBACKTYPE);
    }
    public JSONObject getTFeedbackTypeRequestJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("employeeid", teacherId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }
    /**
     * Teacher reply. Compared with the student reply, it adds the branch id.
     */
    public void tFeedbackReply(int id, String fid, String feedback, String employeeid, String studentid, String branchid){
        progressBar.setVisibility(View.VISIBLE);
        ServerRequest.postRequest(tFeedbackReplyUrl,tFeedbackReplyJson(id, fid, feedback, employeeid, studentid, branchid),this,REQUEST_TEACHERREPLY);
    }
    public JSONObject tFeedbackReplyJson(int id, String fid, String feedback, String employeeid, String studentid, String branchid){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("fid", fid);
            jsonObject.put("feedback", feedback);
            jsonObject.put("employeeid", employeeid);
            jsonObject.put("studentid", studentid);
            jsonObject.put("branchid", branchid);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    /**
     * New teacher message. It has the same fields as the student save but posts to the teacher
     * endpoint.
     */
    public void saveTDFeedbackData(String studentid, String branchid, String feedbackid, String feedback, String employeeid, String subjectid, String others){
        progressBar.setVisibility(View.VISIBLE);
        ServerRequest.postRequest(tFeedbackSaveUrl,saveTDFeedbackRequestJson(studentid, branchid, feedbackid, feedback, employeeid, subjectid, others),this,REQUEST_FEEDBACKSAVE);
    }
    public JSONObject saveTDFeedbackRequestJson(String studentid, String branchid, String feedbackid, String feedback, String employeeid, String subjectid, String others){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentid", studentid);
            jsonObject.put("branchid", branchid);
            jsonObject.put("feedbackid", feedbackid);
            jsonObject.put("feedback", feedback);
            jsonObject.put("employeeid", employeeid);
            jsonObject.put("subjectid", subjectid);
            jsonObject.put("others", others);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e){
            System.out.println(""+e.getMessage());
        }
        return null;
    }
    @Override
    public void onPauseFragment() {
    }

    /**
     * Loads the picker lists only outside reply mode. The teacher request needs only teacherId;
     * the student request uses the branch and class from the session.
     */
    @Override
    public void onResumeFragment() {
        if(userType!=null &&
                userType.equalsIgnoreCase("T")){
            if(!flag) {
                getTFeedbackTypeListData();
            }
        }
        else {
            if(!flag) {
                getFeedbackListData(intelliSession.getStudent_branchId(), intelliSession.getStudent_classId());
            }
        }
    }

    /**
     * Posts the work to handler so that views are touched on the thread that created it. If the
     * fragment is no longer attached, getActivity is null and the reply is dropped. The spinner is
     * hidden for every request id.
     */
    @Override
    public void onResponse(final Response response, final int requestId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
            if(requestId==REQUEST_FEEDBACKTYPE){
                if(response.isError()){
                    Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                else{
                    feedbackTypeDialogList.clear();
                    // The same response data is parsed twice: once for feedback types and once for
                    // recipients. A null or empty parse leaves the matching list empty.
                    feedbackTypeList=ResponseParser.feedbackTypeResponse(response.getData());
                    if(feedbackTypeList!=null && feedbackTypeList.size()>0){
                        for(int i=0;i<feedbackTypeList.size();i++){
                            FeedbackType feedbackType = feedbackTypeList.get(i);
                            DialogAdapterModel dialogAdapterModel=new DialogAdapterModel(feedbackType.getFeedbackTypeId(),
                                    feedbackType.getFeedbackTypeTitle(),"");
                            feedbackTypeDialogList.add(dialogAdapterModel);
                        }
                    }

                    feedbackToDialogList.clear();
                    userTypeList =ResponseParser.userTypeResponse(response.getData());
                    if(userTypeList!=null && userTypeList.size()>0){
                        for(int i=0;i<userTypeList.size();i++){
                            UserType userType = userTypeList.get(i);
                            // The subject id rides in the extra value, which createDialog reads
                            // when a recipient is picked.
                            DialogAdapterModel dialogAdapterModel=new DialogAdapterModel(userType.getF_empId(),
                                    userType.getF_empName(), userType.getF_subjectId());
                            feedbackToDialogList.add(dialogAdapterModel);
                        }
                    }
                }
            }
            else if(requestId==REQUEST_FEEDBACKSAVE) {
                if(response.isError()){
                    Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                else{
                    try {
                        if (response.getData()!=null) {
                            // The save reply is a JSON array whose objects carry "Status". Status
                            // "1" shows success and resets the labels to their placeholders, so
                            // submit blocks until new picks are made. getString throws when a key
                            // is absent, and that exception lands in the catch below without any
                            // toast.
                            JSONArray jsonArray = new JSONArray(response.getData());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                jsonObject.getString("Message");
                                String status = jsonObject.getString("Status");
                                if(status != null && status.equalsIgnoreCase("1")){
                                    Toast.makeText(getActivity(), "Feedback Sent Successfully", Toast.LENGTH_SHORT).show();
                                    feedbackTypeTextView.setText("Feedback Type");
                                    feedbackToTextView.setText("Select User");
                                    feedbackEditText.setText("");
                                    otherFTypeEditText.setText("");
                                }
                                else{
                                    Toast.makeText(getActivity(), "Feedback Not Sent", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(requestId==REQUEST_TEACHERFEEDBACKTYPE){
                if(response.isError()){
                    Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                else{
                    feedbackTypeDialogList.clear();
                    feedbackTypeList=ResponseParser.feedbackTypeResponse(response.getData());
                    if(feedbackTypeList!=null && feedbackTypeList.size()>0){
                        for(int i=0;i<feedbackTypeList.size();i++){
                            FeedbackType feedbackType = feedbackTypeList.get(i);
                            DialogAdapterModel dialogAdapterModel=new DialogAdapterModel(feedbackType.getFeedbackTypeId(),
                                    feedbackType.getFeedbackTypeTitle(),"");
                            feedbackTypeDialogList.add(dialogAdapterModel);
                        }
                    }

                    feedbackToDialogList.clear();
                    // For a teacher, recipients are students, and their extra value is left empty.
                    tUserTypeList =ResponseParser.TUserTypeResponse(response.getData());
                    if(tUserTypeList!=null && tUserTypeList.size()>0){
                        for(int i=0;i<tUserTypeList.size();i++){
                            TUserType userType = tUserTypeList.get(i);
                            DialogAdapterModel dialogAdapterModel=new DialogAdapterModel(userType.getStudentId(),
                                    userType.getStudentName(), "");
                            feedbackToDialogList.add(dialogAdapterModel);
                        }
                    }
                }
            }
            else if(requestId == REQUEST_TEACHERREPLY){
                if(response.isError()){
                    Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
                else{
                    try {
                        if (response.getData()!=null) {
                            JSONArray jsonArray = new JSONArray(response.getData());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                jsonObject.getString("Message");
                                String status = jsonObject.getString("Status");
                                // A successful reply leaves reply mode, resets the form and moves
                                // the pager to its first page. mViewPager was set together with
                                // the inbox item.
                                if(status != null && status.equalsIgnoreCase("1")){
                                    Toast.makeText(getActivity(), "Reply Sent Successfully", Toast.LENGTH_SHORT).show();
                                    flag = false;
                                    feedbackTypeTextView.setText("Feedback Type");
                                    feedbackToTextView.setText("Select User");
                                    feedbackEditText.setText("");
                                    otherFTypeEditText.setText("");
                                    mViewPager.setCurrentItem(0);
                                }
                                else{
                                    Toast.makeText(getActivity(), "Reply Not Sent", Toast.LENGTH_SHORT).show();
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
    /**
     * Enters reply mode for a teacher. this.flag becomes true whatever the flag argument says; the
     * argument only appears in the log line.
     */
    @Override
    public void getTObject(TInbox tInbox, boolean flag, ViewPager mViewPager){
        this.flag = true;
        this.tInbox = tInbox;
        this.mViewPager = mViewPager;
        System.out.println("tInboxfd"+tInbox.getfName() + " flag"+flag);
    }
    /**
     * Enters reply mode for a student, setting this.flag to true regardless of the argument, in
     * the same way as getTObject.
     */
    @Override
    public void getSObject(InboxData sInbox, boolean flag, ViewPager mViewPager){
        this.flag = true;
        this.sInbox = sInbox;
        this.mViewPager = mViewPager;
        System.out.println("sInboxfd"+sInbox.getiFName() + " sflag"+ this.flag);
    }
}
