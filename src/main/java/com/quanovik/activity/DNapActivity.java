package com.quanovik.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.StudentNapInfoAdapter;
import com.quanovik.model.DStNapInfoModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DNapActivity extends AppCompatActivity implements ResponseListener, StudentNapInfoAdapter.OnItemClickListener {

    Toolbar toolbar;
    String napInfoUrl = GlobalVariable.BASE_URL + "NapInfoList";
    String napInfoSaveUrl = GlobalVariable.BASE_URL + "NapInfoSave";

    RecyclerView napInfoRecycler;
    TextView fromTimeText, toTimeText;
    Button saveNapButton;
    Handler handler;
    ConnectionDetector cd;
    SessionManager sessionManager;

    ArrayList<DStNapInfoModel> napStudentList = new ArrayList<DStNapInfoModel>();
    String resp = "";
    String teacherId, t_branchId, t_userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dnap);

        sessionManager = new SessionManager(getApplicationContext());
        cd = new ConnectionDetector(this);
        handler = new Handler();

        initToolBar();
        getTeacherData();

        fromTimeText = findViewById(R.id.fromTimeText);
        toTimeText = findViewById(R.id.toTimeText);
        saveNapButton = findViewById(R.id.saveNapButton);
        napInfoRecycler = findViewById(R.id.napInfoRecycler);
        napInfoRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        if (cd.isConnectedToInternet()) {
            Utils.startLoading(this);
            getNapInfoData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        fromTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTimePicker(fromTimeText);
            }
        });
        toTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTimePicker(toTimeText);
            }
        });

        saveNapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String students = selectedStudents();
                String from = fromTimeText.getText().toString().trim();
                String to = toTimeText.getText().toString().trim();
                if (from.equalsIgnoreCase("From") || to.equalsIgnoreCase("To")) {
                    Toast.makeText(DNapActivity.this, "Please Select Nap Time", Toast.LENGTH_SHORT).show();
                } else if (!isBefore(from, to)) {
                    Toast.makeText(DNapActivity.this, "Wake up time must be greater than sleep time", Toast.LENGTH_SHORT).show();
                } else if (students.equals("")) {
                    Toast.makeText(DNapActivity.this, "Please Select Student", Toast.LENGTH_SHORT).show();
                } else if (cd.isConnectedToInternet()) {
                    Utils.startLoading(DNapActivity.this);
                    ServerRequest.postRequest(napInfoSaveUrl, saveNapInfoJson(students, from, to), DNapActivity.this, REQUEST_NAPINFOSAVE);
                } else {
                    Toast.makeText(DNapActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (t_userType != null && t_userType.equalsIgnoreCase("T")) {
            Utils.collectModuleUsesStats(this, "T", "Nap", teacherId, t_branchId);
        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Day Care - Nap");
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
            Intent intent = new Intent(DNapActivity.this, DayCareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initRecycler(ArrayList<DStNapInfoModel> students, String response) {
        StudentNapInfoAdapter adapter = new StudentNapInfoAdapter(students, response, DNapActivity.this);
        adapter.setOnItemClickListener(this);
        napInfoRecycler.setAdapter(adapter);
    }

    @Override
    public void onItemStudentListClick(View itemView, DStNapInfoModel student) {
    }

    public String selectedStudents() {
        String ids = "";
        for (DStNapInfoModel s : napStudentList) {
            if (s.getStatus().equalsIgnoreCase("1")) {
                ids = ids.equals("") ? s.getStudentId() : ids + "," + s.getStudentId();
            }
        }
        return ids;
    }

    public boolean isBefore(String from, String to) {
        try {
            SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
            return df.parse(from).before(df.parse(to));
        } catch (ParseException e) {
            return false;
        }
    }

    public void getTimePicker(final TextView view) {
        Calendar c = Calendar.getInstance();
        new TimePickerDialog(DNapActivity.this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hours, int mins) {
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, hours);
                time.set(Calendar.MINUTE, mins);
                view.setText(new SimpleDateFormat("hh:mm a", Locale.US).format(time.getTime()));
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    public void getNapInfoData() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("branchid", t_branchId);
            jobj.put("empid", teacherId);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        ServerRequest.postRequest(napInfoUrl, jobj, this, REQUEST_NAPINFOLIST);
    }

    public JSONObject saveNapInfoJson(String students, String from, String to) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", "0");
            jobj.put("studentid", students);
            jobj.put("fromtime", from);
            jobj.put("totime", to);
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
                    Toast.makeText(DNapActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (requestId == REQUEST_NAPINFOLIST) {
                    resp = "" + response.getData();
                    napStudentList = ResponseParser.studentNapInfoResponse(response.getData());
                    initRecycler(napStudentList, resp);
                } else if (requestId == REQUEST_NAPINFOSAVE) {
                    try {
                        JSONObject obj = new JSONArray(response.getData()).getJSONObject(0);
                        Toast.makeText(DNapActivity.this, "" + obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (obj.getString("Status").equalsIgnoreCase("1")) {
                            getNapInfoData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
