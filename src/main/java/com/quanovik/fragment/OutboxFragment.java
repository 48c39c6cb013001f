/*
 * Shows the signed-in user's sent feedback in a swipe-to-refresh list and lets the user delete
 * entries. The stored user type picks the flow: "T" in any case posts the teacher id and branch to
 * the teacher outbox service and binds TOutbox rows, while any other value, null included, posts
 * the student id and branch from the session and binds OutboxData rows. Each request names this
 * fragment as listener, and onResponse hands results to a Handler made in onCreateView, so that
 * view setup has to run before any request is sent. A confirmed delete posts to one of two delete
 * services and, on status "1", reloads the list.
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
import com.quanovik.adapter.OutboxDataAdapter;
import com.quanovik.adapter.TOutboxAdapter;
import com.quanovik.model.InboxData;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.OutboxData;
import com.quanovik.model.TInbox;
import com.quanovik.model.TOutbox;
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
 * Implements both adapters' click listeners so rows from either list open the detail screen, and
 * FragmentLifecycle so the host can start a load through onResumeFragment.
 */
public class OutboxFragment extends Fragment implements ResponseListener, OutboxDataAdapter.OnItemClickListener, FragmentLifecycle, TOutboxAdapter.OnItemClickListener {

    /**
     * Bundle keys under which newInstance stores its two strings and from which onCreate reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    RecyclerView outboxRecyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Both lists are replaced by the parser's result on each response rather than filled in place.
     */
    ArrayList<OutboxData> outboxDataList = new ArrayList<>();
    ArrayList<TOutbox> tOutboxDataList = new ArrayList<>();
    /**
     * Endpoints: the student outbox, the teacher outbox, and the two delete services that
     * deleteOutBoxDataList chooses between by complaint code.
     */
    String obUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentFeedbackOutbox";
    String tObUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherFeedbackOutBox";
    String deleteUrl = "https://203.0.113.10/SchoolService/Service1.svc/DeleteFeedback";
    String deleteAgainUrl = "https://203.0.113.10/SchoolService/Service1.svc/DeleteFeedbackAgain";
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    Handler handler;
    /**
     * Filled by getTeacherData from the session; userType decides teacher or student handling in
     * every branch below.
     */
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, userType, t_imageUrl, tBranchId;

    public OutboxFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OutboxFragment.
     */
    public static OutboxFragment newInstance(String param1, String param2) {
        OutboxFragment fragment = new OutboxFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_outbox, container, false);
        outboxRecyclerView = view.findViewById(R.id.outbox_recycler);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // sessionManager has to be assigned before getTeacherData, which reads teacher info
        // through it.
        sessionManager = new SessionManager(getActivity());
        intelliSession = sessionManager.getUserDetails();
        // Created on the thread running onCreateView, so runnables posted in onResponse run on
        // that same thread.
        handler = new Handler();
        progressBar = view.findViewById(R.id.progressCircle);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        outboxRecyclerView.setLayoutManager(linearLayoutManager);
        // Loads userType before refreshRecycler installs the listener that branches on it.
        getTeacherData();
        // Only wires the swipe gesture; the first fetch comes from onResumeFragment, not from
        // here.
        refreshRecycler();
        return view;
    }

    public void getTeacherData() {
        // Keys absent from the map give null fields, and a null userType sends every later request
        // down the student path.
        HashMap<String, String> tData = sessionManager.getTeacherInfo();
        teacherId = tData.get("teacher_id");
        teacherName = tData.get("teacher_name");
        teacherSchoolId = tData.get("schoolid");
        teacherSchoolName = tData.get("schoolname");
        userType = tData.get("user_type");
        t_imageUrl = tData.get("teacherImage");
        tBranchId = tData.get("teacher_bId");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void initRecycler(ArrayList<OutboxData> outboxDataList) {
        // A new adapter is built on every call and replaces whatever adapter the RecyclerView
        // held, so the view can switch between the student and the teacher adapter.
        OutboxDataAdapter outboxDataAdapter = new OutboxDataAdapter(outboxDataList, this);
        outboxDataAdapter.setOnItemClickListener(this);
        outboxRecyclerView.setAdapter(outboxDataAdapter);
    }


    public void initTOutboxRecycler(ArrayList<TOutbox> outboxDataList) {
        TOutboxAdapter tOutboxAdapter = new TOutboxAdapter(outboxDataList, this);
        tOutboxAdapter.setOnItemClickListener(this);
        outboxRecyclerView.setAdapter(tOutboxAdapter);
    }

    @Override
    public void onItemClick(View view, OutboxData inboxData) {
        Intent feedBackDetailIntent = new Intent(getActivity(), FeedbackDetailActivity.class);
        // Passes the tapped row under "sOutbox" plus a "sObData" marker extra alongside the row,
        // so the detail screen receives the student-outbox item.
        feedBackDetailIntent.putExtra("sOutbox", inboxData);
        feedBackDetailIntent.putExtra("sObData", "sObData");
        startActivity(feedBackDetailIntent);
    }

    public void refreshRecycler() {
        // A pull-to-refresh reloads through the same teacher-or-student test used elsewhere.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // equalsIgnoreCase makes "t" count as a teacher too.
                        if(userType!=null&&userType!=null&&userType.equalsIgnoreCase("T")) {
                            getTOutboxListData();
                        }else
                            getOutboxListData();
                    }
                }
        );
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light
        );
    }

    public void getOutboxListData() {
        JSONObject jsonObject = getOutboxListJson();
        ServerRequest.postRequest(obUrl, jsonObject, this, REQUEST_OUTBOXDATA);
    }

    /**
     * Example body: {"studentid": <session student id>, "branchid": <session branch id>}. On any
     * exception the method returns null instead of an object.
     */
    public JSONObject getOutboxListJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("studentid", intelliSession.getStudent_id());
            jsonObject.put("branchid", intelliSession.getStudent_branchId());
            // Prints the outgoing payload to standard output.
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }

    }


    public void getTOutboxListData() {
        JSONObject jsonObject = getTOutboxListJson();
        ServerRequest.postRequest(tObUrl, jsonObject, this, REQUEST_TEACHEROUTBOX);
    }

    /**
     * Same shape as the student body but keyed "employeeid" and filled from the teacher fields;
     * returns null on any exception.
     */
    public JSONObject getTOutboxListJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("employeeid", teacherId);
            jsonObject.put("branchid", tBranchId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }

    }

    @Override
    public void onResponse(final Response response, final int rid) {
        // The response can arrive off the UI thread, so all view work is posted to the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A detached fragment has no activity to build toasts from, so the result is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                // The spinner and the refresh indicator are cleared for every request id,
                // including deletes.
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                if (rid == REQUEST_OUTBOXDATA) {
                    // An error only raises a toast; the code still goes on to clear the list and
                    // parse getData below.
                    if (response.isError()) {
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // Empties the list the current adapter holds, then swaps in the parser's new
                    // list and binds a fresh adapter to it.
                    outboxDataList.clear();
                    outboxDataList = ResponseParser.outboxDataResponse(response.getData());
                    initRecycler(outboxDataList);
                } else if (rid == REQUEST_TEACHEROUTBOX) {
                    if (response.isError()) {
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    tOutboxDataList.clear();
                    tOutboxDataList = ResponseParser.tOutboxDataResponse(response.getData());
                    initTOutboxRecycler(tOutboxDataList);
                } else if (rid == REQUEST_DELETEFEEDBACK) {
                    if (response.isError()) {
                        Toast.makeText(getActivity(), response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                // The delete reply is parsed as a JSON array of objects that each
                                // carry "Message" and "Status"; a missing key throws
                                // JSONException, which is printed, and the list is not reloaded.
                                JSONArray jsonObjects = new JSONArray(response.getData());
                                for (int i = 0; i < jsonObjects.length(); i++) {
                                    JSONObject listdata = jsonObjects.getJSONObject(i);
                                    String msg = listdata.getString("Message");
                                    String status = listdata.getString("Status");
                                    // Status "1" shows the message and reloads the outbox; any
                                    // other status only shows the message. A reload starts once
                                    // for each element whose status is "1".
                                    if (status != null && status.equalsIgnoreCase("1")) {
                                        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                                        if(userType!=null&&userType!=null&&userType.equalsIgnoreCase("T")) {
                                            getTOutboxListData();
                                        }else
                                            getOutboxListData();

                                    }else
                                        Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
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
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {
        // Both branches show the spinner before fetching, and onResponse hides it again.
        if(userType!=null&&userType!=null&&userType.equalsIgnoreCase("T")){
            progressBar.setVisibility(View.VISIBLE);
            getTOutboxListData();
        }else{
            progressBar.setVisibility(View.VISIBLE);
            getOutboxListData();
        }
    }

    @Override
    public void onItemClick(View view, TOutbox inboxData) {
        Intent feedBackDetailIntent = new Intent(getActivity(), FeedbackDetailActivity.class);
        // Passes the tapped teacher row under "tOutbox" plus a "tObData" marker extra alongside
        // the row for the detail screen.
        feedBackDetailIntent.putExtra("tOutbox", inboxData);
        feedBackDetailIntent.putExtra("tObData", "tObData");
        startActivity(feedBackDetailIntent);
    }

    /**
     * Shows the spinner, then picks the service and type. Example: id 42, complaint_code 0,
     * teacher user sends {"id":42,"type":"T"} to deleteUrl; any nonzero code sends the same body
     * to deleteAgainUrl. Non-teachers send type "S".
     */
    public void deleteOutBoxDataList(int id, int complaint_code) {
        progressBar.setVisibility(View.VISIBLE);
       if (complaint_code==0){
           if(userType!=null&&userType!=null&&userType.equalsIgnoreCase("T")){
               JSONObject jsonObject = deleteOutBoxListJson(id, "T");
               ServerRequest.postRequest(deleteUrl, jsonObject, this, REQUEST_DELETEFEEDBACK);
           }else {
               JSONObject jsonObject = deleteOutBoxListJson(id, "S");
               ServerRequest.postRequest(deleteUrl, jsonObject, this, REQUEST_DELETEFEEDBACK);
           }

        }else{
           if(userType!=null&&userType!=null&&userType.equalsIgnoreCase("T")){
               JSONObject jsonObject = deleteOutBoxListJson(id, "T");
               ServerRequest.postRequest(deleteAgainUrl, jsonObject, this, REQUEST_DELETEFEEDBACK);
           }else {
               JSONObject jsonObject = deleteOutBoxListJson(id, "S");
               ServerRequest.postRequest(deleteAgainUrl, jsonObject, this, REQUEST_DELETEFEEDBACK);
           }

        }
    }

    /**
     * Example: id 7 and type "S" give {"id":7,"type":"S"}; returns null if building the object
     * throws.
     */
    public JSONObject deleteOutBoxListJson(int id, String type) {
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
     * Required by an implemented listener interface; the outbox takes no action for this inbox
     * callback.
     */
    @Override
    public void getSObject(InboxData inboxData, boolean isView, ViewPager viewPager) {

    }

    /**
     * Required by an implemented listener interface; the outbox takes no action for this teacher
     * inbox callback.
     */
    @Override
    public void getTObject(TInbox inboxData, boolean isView, ViewPager viewPager) {

    }

    /**
     * Parameters are final so the anonymous Delete handler can capture them and pass them on
     * unchanged to deleteOutBoxDataList.
     */
    public void deleteConfirmationDialog(final int id, final int complaint_code) {
        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        // A TextView built in code serves as a centered, padded custom title with colored text and
        // background.
        TextView newTextView = new TextView(getActivity());
        newTextView.setPadding(0, 25, 0, 25);
        newTextView.setTextSize(18);
        newTextView.setText("Alert");
        newTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        newTextView.setTextColor(Color.parseColor("#FFFFFF"));
        newTextView.setBackgroundColor(Color.parseColor("#db515d"));
        adb.setCustomTitle(newTextView);
        adb.setMessage("Are you sure you want to delete?");
        // Nothing is sent until the user presses Delete; Cancel only dismisses the dialog.
        adb.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteOutBoxDataList(id, complaint_code);
            }
        });
        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.show();
    }
}
