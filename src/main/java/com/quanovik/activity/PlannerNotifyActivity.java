package com.quanovik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.ClassListDialogAdapter;
import com.quanovik.model.AttClassList;
import com.quanovik.model.ClassDialogModel;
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
    ArrayList<ClassDialogModel> classDialogList = new ArrayList<>();
    ClassListDialogAdapter dAdapter = null;
    int sCount = 0;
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
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Planner");
        nameEditText = findViewById(R.id.plannerNameEdit);
        classText = findViewById(R.id.plannerClassText);
        fileNameText = findViewById(R.id.plannerFileName);
        classText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createMultiSelectionDialog("Select Class", classDialogList, v);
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
            ServerRequest.postRequest(classListUrl, getClassListJson(), this, REQUEST_ATTCLASSLIST);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /** ClassListDialogAdapter registers itself here when built for the "Planner" screen. */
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

    public void createMultiSelectionDialog(String title, final ArrayList<ClassDialogModel> dialogList, final View view) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.classlist_dialog);

        TextView titleTextView = dialog.findViewById(R.id.titleTextView);
        TextView saveText = dialog.findViewById(R.id.saveText);
        final CheckBox checkBox = dialog.findViewById(R.id.csSwitchButton);
        ListView listView = dialog.findViewById(R.id.classNameList);

        titleTextView.setText(title);
        if (sCount == 0) {
            dAdapter = new ClassListDialogAdapter(this, dialogList, true, "false", "Planner");
            checkBox.setChecked(true);
        } else {
            dAdapter = new ClassListDialogAdapter(this, dialogList, false, "false", "Planner");
            checkBox.setChecked(false);
        }
        listView.setAdapter(dAdapter);
        Utils.setListViewHeightBasedOnItems(listView);

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBox.isChecked()) {
                    dialog.dismiss();
                    ((TextView) view).setText("All Class");
                    sCount = 0;
                    for (int i = 0; i < dialogList.size(); i++) {
                        dialogList.get(i).setfCheckStatus("0");
                    }
                } else {
                    int selectedCount = 0;
                    for (int i = 0; i < dialogList.size(); i++) {
                        if (dialogList.get(i).getdCheckStatus().equalsIgnoreCase("1")) {
                            selectedCount = selectedCount + 1;
                        }
                    }
                    if (selectedCount == 0) {
                        Toast.makeText(PlannerNotifyActivity.this, "Please Select Class", Toast.LENGTH_LONG).show();
                    } else {
                        sCount = 0;
                        for (int i = 0; i < dialogList.size(); i++) {
                            ClassDialogModel model = dialogList.get(i);
                            model.setfCheckStatus("0");
                            if (model.getdCheckStatus().equalsIgnoreCase("1")) {
                                sCount = sCount + 1;
                                model.setfCheckStatus("1");
                            }
                        }
                        dialog.dismiss();
                        ((TextView) view).setText(sCount + " Selected");
                    }
                }
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStatusInfo.statusData(isChecked, "true");
                dAdapter.notifyDataSetChanged();
            }
        });

        dialog.show();
    }

    /** The distinct class ids of the chosen rows (of every row for "All Class"), comma separated. */
    public String getSelectedClassIds() {
        boolean allClass = classText.getText().toString().trim().equalsIgnoreCase("All Class");
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < classDialogList.size(); i++) {
            ClassDialogModel model = classDialogList.get(i);
            if ((allClass || model.getfCheckStatus().equalsIgnoreCase("1")) && !ids.contains(model.getdClassId())) {
                ids.add(model.getdClassId());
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
            InputStream in = null;
            OutputStream out = null;
            try {
                Uri uri = data.getData();
                File file = new File(getCacheDir(), new File(getFileName(uri)).getName());
                in = getContentResolver().openInputStream(uri);
                out = new FileOutputStream(file);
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
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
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
                } else if (rid == REQUEST_ATTCLASSLIST) {
                    Utils.stopLoading();
                    // one row per class and section pair of the reply; the save sends each class id once
                    ArrayList<AttClassList> attClassLists = ResponseParser.attClassListResponse(r.getData());
                    classDialogList.clear();
                    for (int i = 0; i < attClassLists.size(); i++) {
                        AttClassList c = attClassLists.get(i);
                        classDialogList.add(new ClassDialogModel(c.getClassId(), c.getClassName() + " - " + c.getSectionName()));
                    }
                } else if (rid == REQUEST_PLANNERIMAGEUPLOAD) {
                    ServerRequest.postRequest(plannerSaveUrl, getPlannerSaveJson(r.getData().trim()), PlannerNotifyActivity.this, REQUEST_PLANNERIMAGEDATAUPLOAD);
                } else if (rid == REQUEST_PLANNERIMAGEDATAUPLOAD) {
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
                        Toast.makeText(PlannerNotifyActivity.this, "Unable to read the server reply", Toast.LENGTH_SHORT).show();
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
