package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.AttClassList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.StatusInfo;
import com.quanovik.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A teacher adds a planner file: a name, the classes it is for, and a file, which is uploaded and
 * then saved; back to the planner, which reloads.
 */
public class PlannerNotifyActivity extends AppCompatActivity implements ResponseListener {
    private static StatusInfo mStatusInfo;
    Handler handler;
    ConnectionDetector detector;
    EditText nameEditText;
    TextView classText, fileNameText;
    File dFile;
    String teacherId, t_branchId;
    ArrayList<AttClassList> attClassLists = new ArrayList<>();
    boolean[] checkedClasses = new boolean[0];
    String classListUrl = GlobalVariable.BASE_URL + "ClassList";
    String plannerSaveUrl = GlobalVariable.BASE_URL + "PlannerImageDataUpload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner_notify);
        handler = new Handler();
        detector = new ConnectionDetector(this);
        HashMap<String, String> t = new SessionManager(getApplicationContext()).getTeacherInfo();
        teacherId = t.get("teacher_id");
        t_branchId = t.get("teacher_bId");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Planner");
        nameEditText = (EditText) findViewById(R.id.plannerNameEdit);
        classText = (TextView) findViewById(R.id.plannerClassText);
        fileNameText = (TextView) findViewById(R.id.plannerFileName);
        classText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createClassDialog();
            }
        });
        findViewById(R.id.plannerFileChoose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), 3);
            }
        });
        findViewById(R.id.plannerSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            ServerRequest.postRequest(classListUrl, getClassListJson(), this, 50);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /** Kept for ClassListDialogAdapter, which registers itself here for the "Planner" screen. */
    public static void statusInfoListener(StatusInfo info) {
        mStatusInfo = info;
    }

    public JSONObject getClassListJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("empid", teacherId);
            js.put("branchid", t_branchId);
            return js;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    public void createClassDialog() {
        String[] names = new String[attClassLists.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = attClassLists.get(i).getClassName() + " - " + attClassLists.get(i).getSectionName();
        }
        new AlertDialog.Builder(this)
                .setTitle("Select Class")
                .setMultiChoiceItems(names, checkedClasses, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checkedClasses[which] = isChecked;
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = "";
                        for (int i = 0; i < checkedClasses.length; i++) {
                            if (checkedClasses[i]) {
                                text += (text.isEmpty() ? "" : ", ") + attClassLists.get(i).getClassName() + " - " + attClassLists.get(i).getSectionName();
                            }
                        }
                        classText.setText(text.isEmpty() ? "Select Class" : text);
                    }
                })
                .show();
    }

    /** The distinct class ids of the checked rows, comma separated. */
    public String getSelectedClassIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < checkedClasses.length; i++) {
            if (checkedClasses[i] && !ids.contains(attClassLists.get(i).getClassId())) {
                ids.add(attClassLists.get(i).getClassId());
            }
        }
        return android.text.TextUtils.join(",", ids);
    }

    public void submit() {
        if (nameEditText.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please enter the planner name", Toast.LENGTH_SHORT).show();
        } else if (getSelectedClassIds().isEmpty()) {
            Toast.makeText(this, "Please select a class", Toast.LENGTH_SHORT).show();
        } else if (dFile == null) {
            Toast.makeText(this, "Please choose a file", Toast.LENGTH_SHORT).show();
        } else if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            ServerRequest.postMultipart(dFile, GlobalVariable.PLANNER_IMAGE_URL_PDF, this, 114);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                File file = new File(getCacheDir(), new File(getFileName(uri)).getName());
                InputStream in = getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.close();
                in.close();
                dFile = file;
                fileNameText.setText(file.getName());
            } catch (Exception e) {
                dFile = null;
                Toast.makeText(this, "No file Selected", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getFileName(Uri uri) {
        String result = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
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
                if (r.isError()) {
                    Utils.stopLoading();
                    Toast.makeText(PlannerNotifyActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (rid == 50) {
                    Utils.stopLoading();
                    attClassLists = ResponseParser.attClassListResponse(r.getData());
                    checkedClasses = new boolean[attClassLists.size()];
                } else if (rid == 114) {
                    ServerRequest.postRequest(plannerSaveUrl, getPlannerSaveJson(r.getData().trim()), PlannerNotifyActivity.this, 115);
                } else if (rid == 115) {
                    Utils.stopLoading();
                    try {
                        JSONObject reply = new JSONArray(r.getData()).getJSONObject(0);
                        Toast.makeText(PlannerNotifyActivity.this, reply.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (reply.getString("Status").equalsIgnoreCase("1")) {
                            Intent intent = new Intent(PlannerNotifyActivity.this, PlannerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public JSONObject getPlannerSaveJson(String storedName) {
        JSONObject js = new JSONObject();
        try {
            js.put("Name", nameEditText.getText().toString().trim());
            js.put("ClassId", getSelectedClassIds());
            js.put("BranchId", t_branchId);
            js.put("EmpId", teacherId);
            js.put("FileName", storedName);
            js.put("Type", dFile.getName());
            return js;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }
}
