package com.quanovik.activity;

import android.content.DialogInterface;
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
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.HwAListAdapter;
import com.quanovik.adapter.HwArchiveAdapter;
import com.quanovik.model.AHomeWork;
import com.quanovik.model.THomeWork;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A teacher's past homework: the classes and subjects the teacher takes, the homework given to the
 * chosen one, and an edit of a homework saved under its ID.
 */
public class HomeWorkArchiveActivity extends AppCompatActivity implements ResponseListener,
        HwArchiveAdapter.OnItemTClickListener, HwAListAdapter.OnItemArchiveListClickListener {

    String hwSubjectInfUrl = "https://203.0.113.10/SchoolService/Service1.svc/EmpSubjectList";
    String archiveHwUrl = "https://203.0.113.10/SchoolService/Service1.svc/ArchiveHomeWork";
    String saveHwUrl = "https://203.0.113.10/SchoolService/Service1.svc/SaveHomeWorkAndroid";
    SessionManager sessionManager;
    ConnectionDetector detector;
    Handler handler;
    Toolbar toolbar;
    RecyclerView classRecyclerView, archiveRecyclerView;
    TextView archiveTitleText;
    String teacherId, tBranchId;
    ArrayList<THomeWork> tHomeWork_list = new ArrayList<>();
    ArrayList<AHomeWork> aHomeWork_list = new ArrayList<>();
    THomeWork selectedClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_archive);

        sessionManager = new SessionManager(getApplicationContext());
        detector = new ConnectionDetector(this);
        handler = new Handler();
        HashMap<String, String> teacherData = sessionManager.getTeacherInfo();
        teacherId = teacherData.get("teacher_id");
        tBranchId = teacherData.get("teacher_bId");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Archive Home Work");

        classRecyclerView = findViewById(R.id.hwClass_recycler);
        classRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        archiveRecyclerView = findViewById(R.id.hwArchive_recycler);
        archiveRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        archiveTitleText = findViewById(R.id.archiveTitleText);

        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            ServerRequest.postRequest(hwSubjectInfUrl, getSubjectHwRequestJson(), this, REQUEST_SUBJECTHWINFORMATION);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public JSONObject getSubjectHwRequestJson() {
        JSONObject req = new JSONObject();
        try {
            req.put("Empid", teacherId);
            req.put("branchid", tBranchId);
            return req;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    @Override
    public void onItemTClick(View view, THomeWork tHomeWork) {
        selectedClass = tHomeWork;
        archiveTitleText.setText(tHomeWork.getClassName() + " - " + tHomeWork.getSection() + " - " + tHomeWork.getSubjectName());
        getArchiveHwData();
    }

    public void getArchiveHwData() {
        Utils.startLoading(this);
        JSONObject req = new JSONObject();
        try {
            req.put("EmpId", teacherId);
            req.put("ClassId", selectedClass.getClassId());
            req.put("SubId", selectedClass.getSubjectId());
            req.put("SecId", selectedClass.getSectionId());
            req.put("branchid", selectedClass.getBranchId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerRequest.postRequest(archiveHwUrl, req, this, REQUEST_ARCHIVEHOMEWORK);
    }

    @Override
    public void onItemAListClick(View view, final AHomeWork aHomeWork) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setPadding(0, 25, 0, 25);
        title.setTextSize(18);
        title.setText("Update Home Work");
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(title);

        final EditText editText = new EditText(this);
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(10, 20, 10, 20);
        editText.append(aHomeWork.getaHomeWork());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        builder.setView(layout);

        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String homeWork = editText.getText().toString().trim();
                if (homeWork.equalsIgnoreCase("")) {
                    Toast.makeText(HomeWorkArchiveActivity.this, "Please Enter Home work", Toast.LENGTH_LONG).show();
                } else {
                    saveHwData(aHomeWork, homeWork);
                }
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

    public void saveHwData(AHomeWork aHomeWork, String description) {
        Utils.startLoading(this);
        JSONObject req = new JSONObject();
        try {
            req.put("ID", Integer.parseInt(aHomeWork.getaHomeWorkId()));
            req.put("SubId", aHomeWork.getaSubjectId());
            req.put("Description", description);
            req.put("ClassId", aHomeWork.getaClassId());
            req.put("EmpId", teacherId);
            req.put("BranchId", aHomeWork.getaBranchId());
            req.put("SectionId", aHomeWork.getaSectionId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerRequest.postRequest(saveHwUrl, req, this, REQUEST_SAVEHWINFORMATION);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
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
    public void onResponse(final Response response, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                if (response.isError()) {
                    Toast.makeText(HomeWorkArchiveActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (rid == REQUEST_SUBJECTHWINFORMATION) {
                    tHomeWork_list = ResponseParser.tHomeworkResponse(response.getData());
                    HwArchiveAdapter adapter = new HwArchiveAdapter(tHomeWork_list);
                    adapter.setOnItemClickListener(HomeWorkArchiveActivity.this);
                    classRecyclerView.setAdapter(adapter);
                } else if (rid == REQUEST_ARCHIVEHOMEWORK) {
                    aHomeWork_list = ResponseParser.archiveHwResponse(response.getData());
                    if (aHomeWork_list.size() == 0) {
                        Toast.makeText(HomeWorkArchiveActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    }
                    HwAListAdapter adapter = new HwAListAdapter(aHomeWork_list);
                    adapter.setOnItemClickListener(HomeWorkArchiveActivity.this);
                    archiveRecyclerView.setAdapter(adapter);
                } else if (rid == REQUEST_SAVEHWINFORMATION) {
                    try {
                        JSONArray jray = new JSONArray(response.getData());
                        for (int a = 0; a < jray.length(); a++) {
                            JSONObject req = jray.getJSONObject(a);
                            Toast.makeText(HomeWorkArchiveActivity.this, "" + req.getString("Message"), Toast.LENGTH_SHORT).show();
                            if (req.getString("Status").equalsIgnoreCase("1")) {
                                getArchiveHwData();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
