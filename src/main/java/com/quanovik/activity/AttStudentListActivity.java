package com.quanovik.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.AttStudentListAdapter;
import com.quanovik.model.AttClassList;
import com.quanovik.model.AttStudentList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A teacher marks today's attendance of one class and section (extra "attObj", an AttClassList):
 * each student present or absent, with select all, then saves.
 */
public class AttStudentListActivity extends AppCompatActivity implements ResponseListener {
    public CheckBox saCheckBox;
    RecyclerView attStudentRecycler;
    Button saveButton;
    Handler handler;
    ConnectionDetector detector;
    AttClassList attClassList;
    ArrayList<AttStudentList> attStudentLists = new ArrayList<>();
    String teacherId, t_branchId;
    String attDate = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    String attStudentListUrl = GlobalVariable.BASE_URL + "AttStudentList";
    String saveAttListUrl = GlobalVariable.BASE_URL + "SaveAttList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_att_student_list);
        handler = new Handler();
        detector = new ConnectionDetector(this);
        HashMap<String, String> t = new SessionManager(getApplicationContext()).getTeacherInfo();
        teacherId = t.get("teacher_id");
        t_branchId = t.get("teacher_bId");
        attClassList = (AttClassList) getIntent().getSerializableExtra("attObj");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(attClassList.getClassName() + " - " + attClassList.getSectionName());
        ((TextView) findViewById(R.id.attDateText)).setText(attDate);
        saCheckBox = findViewById(R.id.saCheckBox);
        attStudentRecycler = findViewById(R.id.attStudentRecycler);
        attStudentRecycler.setLayoutManager(new LinearLayoutManager(this));
        saveButton = findViewById(R.id.attSaveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attStudentLists.isEmpty()) {
                    Toast.makeText(AttStudentListActivity.this, "No students to save", Toast.LENGTH_SHORT).show();
                } else if (detector.isConnectedToInternet()) {
                    Utils.startLoading(AttStudentListActivity.this);
                    ServerRequest.postRequest(saveAttListUrl, getSaveJson(), AttStudentListActivity.this, REQUEST_SAVEATTLIST);
                } else {
                    Toast.makeText(AttStudentListActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            ServerRequest.postRequest(attStudentListUrl, getClassJson(), this, REQUEST_ATTSTUDENTLIST);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void initRecycler(ArrayList<AttStudentList> list) {
        attStudentRecycler.setAdapter(new AttStudentListAdapter(list, this));
    }

    public JSONObject getClassJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("classid", attClassList.getClassId());
            js.put("sectionid", attClassList.getSectionId());
            js.put("branchid", t_branchId);
            js.put("empid", teacherId);
            js.put("date", attDate);
            return js;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    public JSONObject getSaveJson() {
        JSONObject js = getClassJson();
        try {
            JSONArray marks = new JSONArray();
            for (AttStudentList s : attStudentLists) {
                JSONObject mark = new JSONObject();
                mark.put("StudentID", s.getStudentId());
                mark.put("Presence", s.getPresence());
                marks.put(mark);
            }
            js.put("attlist", marks);
            return js;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(final Response r, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                if (r.isError()) {
                    Toast.makeText(AttStudentListActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (rid == REQUEST_ATTSTUDENTLIST) {
                    attStudentLists = ResponseParser.attStudentListResponse(r.getData());
                    boolean all = !attStudentLists.isEmpty();
                    for (AttStudentList s : attStudentLists) {
                        all &= s.getPresence().equals("1");
                    }
                    saCheckBox.setChecked(all);
                    initRecycler(attStudentLists);
                } else if (rid == REQUEST_SAVEATTLIST) {
                    try {
                        JSONObject reply = new JSONArray(r.getData()).getJSONObject(0);
                        Toast.makeText(AttStudentListActivity.this, reply.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (reply.getString("Status").equalsIgnoreCase("1")) {
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
