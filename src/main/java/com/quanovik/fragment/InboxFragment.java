/*
 * Shows a feedback inbox as a pull-to-refresh list, loading either a teacher inbox or a student
 * inbox depending on the user type read from the session. Each load posts a JSON body through
 * ServerRequest, and onResponse moves back onto the main thread through a Handler, rebuilds the
 * list from ResponseParser output and sets a fresh RecyclerView adapter. The first view creation,
 * pull-to-refresh, onResumeFragment and a successful delete all run the same user-type check
 * before sending the request. Deleting goes through a confirmation dialog, then one of two delete
 * endpoints, and a reply with status 1 triggers a reload. Tapping a row opens
 * FeedbackDetailActivity with that item attached.
 */
package com.quanovik.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.activity.FeedbackDetailActivity;
import com.quanovik.adapter.InboxDataAdapter;
import com.quanovik.adapter.TInboxAdapter;
import com.quanovik.model.InboxData;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.TInbox;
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
 * Implements both adapters' click interfaces, so whichever adapter is currently set reports taps
 * to the matching onItemClick overload, and it implements ResponseListener so one onResponse
 * handles the inbox, teacher inbox and delete replies by request id.
 */
public class InboxFragment extends Fragment implements ResponseListener, TInboxAdapter.OnItemClickListener,
        InboxDataAdapter.OnItemClickListener, FragmentLifecycle {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    RecyclerView inboxRecyclerView;
    LinearLayoutManager linearLayoutManager;
    ArrayList<InboxData> inboxDataList = new ArrayList<>();
    ArrayList<TInbox> tInboxDataList = new ArrayList<>();
    /**
     * Created in onCreateView, which runs on the main thread, so runnables posted to it in
     * onResponse run on the main thread, where view and Toast calls are allowed.
     */
    Handler handler;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    /**
     * Endpoints for the student inbox, teacher inbox, first delete and repeat delete; each
     * receives the JSON body built by the matching get...Json or deleteInboxListJson method.
     */
    String inUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentFeedbackInbox";
    String tInUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherFeedbackInbox";
    String deleteUrl = "https://203.0.113.10/SchoolService/Service1.svc/DeleteFeedback";
    String deleteAgainUrl = "https://203.0.113.10/SchoolService/Service1.svc/DeleteFeedbackAgain";
    ProgressBar progressBar;
    String teacherId;
    String teacherName;
    String teacherSchoolId;
    String teacherSchoolName;
    String userType;
    String t_imageUrl;
    String tBranchId;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Lives on the fragment instance, not the view, so when the view is recreated the first load
     * in onCreateView is not sent again; later loads come from refresh, resume or delete.
     */
    Boolean fCheck = false;
    public InboxFragment() {
    }

    public static InboxFragment newInstance(String param1, String param2) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inbox, container, false);
        inboxRecyclerView = view.findViewById(R.id.inbox_recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        sessionManager = new SessionManager(getActivity());
        intelliSession = sessionManager.getUserDetails();
        handler = new Handler();
        progressBar = view.findViewById(R.id.progressCircle);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        inboxRecyclerView.setLayoutManager(linearLayoutManager);
        // Must run before the userType check below, or userType would still be null on first
        // creation and the student branch would always be taken.
        getTeacherData();
        if(!fCheck){
            // A null user type or any value other than "T" in either case takes the student
            // branch; for example user_type "t" loads the teacher inbox.
            if (userType != null && userType.equalsIgnoreCase("T")) {
                progressBar.setVisibility(View.VISIBLE);
                getTInboxListData();
                fCheck = true;
                System.out.println("oncreate calling");
            } else {
                progressBar.setVisibility(View.VISIBLE);
                getInboxDataList();
                fCheck = true;
                System.out.println("oncreate calling");
            }
        }

        // Registered on each newly inflated SwipeRefreshLayout, since the old listener belonged to
        // the previous view.
        refreshRecycler();
        return view;
    }
    /**
     * Copies the teacher fields from the session map; a key that is absent leaves its field null,
     * and a null userType then selects the student paths everywhere.
     */
    public void getTeacherData(){
        HashMap<String, String> teacherDetails = sessionManager.getTeacherInfo();
        teacherId = teacherDetails.get("teacher_id");
        teacherName = teacherDetails.get("teacher_name");
        teacherSchoolId = teacherDetails.get("schoolid");
        teacherSchoolName = teacherDetails.get("schoolname");
        userType = teacherDetails.get("user_type");
        t_imageUrl = teacherDetails.get("teacherImage");
        tBranchId = teacherDetails.get("teacher_bId");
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
     * Builds a new adapter on every reply instead of updating the old one, passing this fragment
     * both to the constructor and as the click listener.
     */
    public void initRecycler(ArrayList<InboxData> inboxDataList) {
        InboxDataAdapter inboxDataAdapter = new InboxDataAdapter(inboxDataList, this);
        inboxDataAdapter.setOnItemClickListener(this);
        inboxRecyclerView.setAdapter(inboxDataAdapter);
    }

    public void initTInboxRecycler(ArrayList<TInbox> tInboxDataList){
        TInboxAdapter tInboxAdapter = new TInboxAdapter(tInboxDataList, this);
        tInboxAdapter.setOnItemClickListener(this);
        inboxRecyclerView.setAdapter(tInboxAdapter);
    }
    public void refreshRecycler(){
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The refresh spinner started by the swipe is stopped in onResponse,
                        // whatever the reply.
                        if (userType != null && userType.equalsIgnoreCase("T")) {
                            getTInboxListData();
                        } else {
                            getInboxDataList();
                        }
                    }
                }
        );
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
    }
    /**
     * Student-row taps; the item goes in "sInbox" next to a constant "sData" extra, mirroring the
     * "tInbox" and "tData" pair in the teacher overload, and InboxData must be Serializable or
     * Parcelable for this putExtra to compile.
     */
    @Override
    public void onItemClick(View view, InboxData inboxData) {
        Intent intent = new Intent(getActivity(), FeedbackDetailActivity.class);
        intent.putExtra("sInbox", inboxData);
        intent.putExtra("sData", "sData");
        startActivity(intent);
    }

    public void getInboxDataList() {
        // If building the body fails, the null returned by getInboxListJson is passed to
        // postRequest unchanged.
        ServerRequest.postRequest(inUrl, getInboxListJson(), this, REQUEST_INBOXDATA);
    }

    /**
     * The student body pairs the student id and branch id from IntelliSession.
     */
    public JSONObject getInboxListJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentid", intelliSession.getStudent_id());
            jsonObject.put("branchid", intelliSession.getStudent_branchId());
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    public void getTInboxListData() {
        ServerRequest.postRequest(tInUrl, getTInboxListJson(), this, REQUEST_TEACHERINBOXDATA);
    }

    /**
     * The teacher body sends teacherId as employeeid with the teacher's branch id, both taken from
     * getTeacherData.
     */
    public JSONObject getTInboxListJson() {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("employeeid", teacherId);
            jsonObject.put("branchid", tBranchId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        }catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
    }

    // Request ids: 25 student inbox, 26 teacher inbox, 62 delete
    @Override
    public void onResponse(final Response response, final int requestId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If the fragment is no longer attached when the reply is handled, all UI work is
                // skipped.
                if (getActivity() == null) {
                    return;
                }
                // Both loading indicators are cleared for every request id, including deletes.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (requestId == REQUEST_INBOXDATA) {
                    // The error Toast does not stop processing; the list is still replaced by
                    // whatever the parser returns for the response data.
                    if (response.isError()) {
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    inboxDataList.clear();
                    // clear empties the old list object, and the field then refers to the new list
                    // the parser returns.
                    inboxDataList = ResponseParser.inboxDataResponse(response.getData());
                    initRecycler(inboxDataList);
                } else if(requestId == REQUEST_TEACHERINBOXDATA){
                    if (response.isError()) {
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    tInboxDataList.clear();
                    tInboxDataList = ResponseParser.TeacherInboxDataResponse(response.getData());
                    initTInboxRecycler(tInboxDataList);
                } else if (requestId == REQUEST_DELETEFEEDBACK) {
                    if (response.isError()) {
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                // The reply is expected to be a JSON array of objects, each with
                                // Message and Status; getString throws JSONException if either key
                                // is missing, which is caught below and skips the rest of the
                                // array.
                                JSONArray jsonArray = new JSONArray(response.getData());
                                for (int i = 0; i < jsonArray.length();i++){
                                    JSONObject res = jsonArray.getJSONObject(i);
                                    String message = res.getString("Message");
                                    String status = res.getString("Status");
                                    // Status "1" shows the message and reloads the current user's
                                    // inbox, once per successful entry, so two successful entries
                                    // send two reloads; any other status only shows the message.
                                    if(status != null && status.equalsIgnoreCase("1")){
                                        Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
                                        if(userType != null && userType.equalsIgnoreCase("T")){
                                            getTInboxListData();
                                        }else {
                                            getInboxDataList();
                                        }
                                    }else{
                                        Toast.makeText(getActivity(), ""+message, Toast.LENGTH_SHORT).show();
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
    public void onResumeFragment() {
           // Unlike onCreateView this ignores fCheck, so every call shows the progress bar and
           // sends a fresh request.
           if (userType != null && userType.equalsIgnoreCase("T")) {
               progressBar.setVisibility(View.VISIBLE);
               getTInboxListData();
               System.out.println("resume calling");
           } else {
               progressBar.setVisibility(View.VISIBLE);
               getInboxDataList();
               System.out.println("resume calling");

        }
    }

    @Override
    public void onPauseFragment() {

    }

    /**
     * Teacher-row taps; same pattern as the student overload with the "tInbox" and "tData" extras.
     */
    @Override
    public void onItemClick(View view, TInbox tInbox) {
        Intent intent = new Intent(getActivity(), FeedbackDetailActivity.class);
        intent.putExtra("tInbox", tInbox);
        intent.putExtra("tData", "tData");
        startActivity(intent);
    }
    /**
     * deltedby 0 selects deleteUrl and any other value, for example 1, selects deleteAgainUrl; the
     * type sent is "T" for teachers, else "S". The progress bar shown here is hidden again in
     * onResponse.
     */
    public void deleteInboxDataList(final int id, final int deltedby) {
        progressBar.setVisibility(View.VISIBLE);
        if(deltedby == 0){
            if (userType != null && userType.equalsIgnoreCase("T")) {
                ServerRequest.postRequest(deleteUrl, deleteInboxListJson(id, "T"), this, REQUEST_DELETEFEEDBACK);
            } else {
                ServerRequest.postRequest(deleteUrl, deleteInboxListJson(id, "S"), this, REQUEST_DELETEFEEDBACK);
            }

        }else{
            if (userType != null && userType.equalsIgnoreCase("T")) {
                ServerRequest.postRequest(deleteAgainUrl, deleteInboxListJson(id, "T"), this, REQUEST_DELETEFEEDBACK);
            }else{
                ServerRequest.postRequest(deleteAgainUrl, deleteInboxListJson(id, "S"), this, REQUEST_DELETEFEEDBACK);
            }
        }
    }

    /**
     * Produces a body such as {"id":42,"type":"T"} for id 42 deleted by a teacher; returns null if
     * building fails.
     */
    public JSONObject deleteInboxListJson(int id, String type) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }
    /**
     * Nothing is sent until Delete is pressed, and deleteTime is forwarded unchanged as deltedby,
     * so it picks the endpoint; Cancel only dismisses the dialog.
     */
    public void deleteConfirmationDialog(final int id, final int deleteTime) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView textView = new TextView(getActivity());
        // The padding values are pixels, while setTextSize(18) with a float argument is in scaled
        // pixels.
        textView.setPadding(0, 25, 0, 25);
        textView.setTextSize(18);
        textView.setText("Alert");
        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(textView);
        builder.setMessage("Are you sure you want to delete?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteInboxDataList(id, deleteTime);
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
    public void getSObject(InboxData inboxData, boolean z, ViewPager pager) {
    }

    @Override
    public void getTObject(TInbox tInbox, boolean z, ViewPager pager) {
    }
}
