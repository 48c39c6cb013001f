package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.StudentFoodInfoAdapter;
import com.quanovik.model.DFoodServeModel;
import com.quanovik.model.DFoodTypeModel;
import com.quanovik.model.DStudentInfoModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DFoodActivity extends AppCompatActivity implements ResponseListener, StudentFoodInfoAdapter.OnItemClickListener {

    Toolbar toolbar;
    String foodInfoUrl = GlobalVariable.BASE_URL + "FoodInfoList";
    String foodInfoSaveUrl = GlobalVariable.BASE_URL + "FoodInfoSave";

    RecyclerView studentFoodRecycler;
    TextView foodTypeText, serveText;
    Button saveFoodButton;
    Handler handler;
    ConnectionDetector cd;
    SessionManager sessionManager;

    ArrayList<DFoodTypeModel> foodTypeList = new ArrayList<DFoodTypeModel>();
    ArrayList<DFoodServeModel> serveList = new ArrayList<DFoodServeModel>();
    ArrayList<DStudentInfoModel> studentList = new ArrayList<DStudentInfoModel>();

    String teacherId, t_branchId, t_userType;
    String foodTypeId = "", serveId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dfood);

        sessionManager = new SessionManager(getApplicationContext());
        cd = new ConnectionDetector(this);
        handler = new Handler();

        initToolBar();
        getTeacherData();

        foodTypeText = findViewById(R.id.foodTypeText);
        serveText = findViewById(R.id.serveText);
        saveFoodButton = findViewById(R.id.saveFoodButton);
        studentFoodRecycler = findViewById(R.id.studentFoodRecycler);
        studentFoodRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        if (cd.isConnectedToInternet()) {
            Utils.startLoading(this);
            getFoodInfoData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        foodTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = new String[foodTypeList.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = foodTypeList.get(i).getItem();
                }
                new AlertDialog.Builder(DFoodActivity.this).setTitle("Select Food Type").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        foodTypeText.setText(items[which]);
                        foodTypeId = foodTypeList.get(which).getId();
                    }
                }).show();
            }
        });

        serveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = new String[serveList.size()];
                for (int i = 0; i < items.length; i++) {
                    items[i] = serveList.get(i).getServeName();
                }
                new AlertDialog.Builder(DFoodActivity.this).setTitle("Select Serve").setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        serveText.setText(items[which]);
                        serveId = serveList.get(which).getId();
                    }
                }).show();
            }
        });

        saveFoodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String students = selectedStudents();
                if (foodTypeId.equals("")) {
                    Toast.makeText(DFoodActivity.this, "Please Select Food Type", Toast.LENGTH_SHORT).show();
                } else if (serveId.equals("")) {
                    Toast.makeText(DFoodActivity.this, "Please Select Serve", Toast.LENGTH_SHORT).show();
                } else if (students.equals("")) {
                    Toast.makeText(DFoodActivity.this, "Please Select Student", Toast.LENGTH_SHORT).show();
                } else if (cd.isConnectedToInternet()) {
                    Utils.startLoading(DFoodActivity.this);
                    ServerRequest.postRequest(foodInfoSaveUrl, saveFoodInfoJson(students), DFoodActivity.this, REQUEST_FOODINFOSAVE);
                } else {
                    Toast.makeText(DFoodActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (t_userType != null && t_userType.equalsIgnoreCase("T")) {
            Utils.collectModuleUsesStats(this, "T", "Food", teacherId, t_branchId);
        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Day Care - Food");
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
            Intent intent = new Intent(DFoodActivity.this, DayCareActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void initRecycler(ArrayList<DStudentInfoModel> students) {
        StudentFoodInfoAdapter adapter = new StudentFoodInfoAdapter(students, this);
        adapter.setOnItemClickListener(this);
        studentFoodRecycler.setAdapter(adapter);
    }

    @Override
    public void onItemStudentListClick(View view, DStudentInfoModel anItem) {
    }

    public String selectedStudents() {
        String ids = "";
        for (DStudentInfoModel s : studentList) {
            if (s.getStatus().equalsIgnoreCase("1")) {
                ids = ids.equals("") ? s.getsId() : ids + "," + s.getsId();
            }
        }
        return ids;
    }

    public void getFoodInfoData() {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("branchid", t_branchId);
            jobj.put("empid", teacherId);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        ServerRequest.postRequest(foodInfoUrl, jobj, this, REQUEST_FOODINFOLIST);
    }

    public JSONObject saveFoodInfoJson(String students) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", "0");
            jobj.put("foodtypeid", foodTypeId);
            jobj.put("serveid", serveId);
            jobj.put("studentid", students);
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
                    Toast.makeText(DFoodActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (requestId == REQUEST_FOODINFOLIST) {
                    foodTypeList = ResponseParser.foodTypeResponse(response.getData());
                    serveList = ResponseParser.serveResponse(response.getData());
                    studentList = ResponseParser.fStudentInfoResponse(response.getData());
                    initRecycler(studentList);
                } else if (requestId == REQUEST_FOODINFOSAVE) {
                    try {
                        JSONObject obj = new JSONArray(response.getData()).getJSONObject(0);
                        Toast.makeText(DFoodActivity.this, "" + obj.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (obj.getString("Status").equalsIgnoreCase("1")) {
                            for (DStudentInfoModel s : studentList) {
                                s.setStatus("0");
                            }
                            initRecycler(studentList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
