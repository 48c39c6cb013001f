/*
 * Loads the signed-in teacher's student profiles and lists them, and opens a detail screen for the
 * tapped student. onCreate reads the teacher and branch ids from the session and, when online,
 * posts them to the StudentProfile service. onResponse then parses the reply on the main thread
 * and puts it into a new adapter. The ids must be set before getProfileJson runs, because it
 * copies them into the request body. Without a connection the list stays empty, a toast is shown,
 * and nothing retries.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.TStudentProfileListAdapter;
import com.quanovik.model.TStudentProfileList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A teacher's list of the students' profiles; a tap opens that student's profile.
 */
public class TStudentProfileActivity extends AppCompatActivity implements ResponseListener, TStudentProfileListAdapter.OnItemClickListener {
    RecyclerView profileRecyclerView;
    Handler handler;
    ConnectionDetector detector;
    String teacherId, t_branchId;
    /**
     * Built once from the shared base URL; getProfileJson supplies the body sent to it.
     */
    String studentProfileUrl = GlobalVariable.BASE_URL + "StudentProfile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tstudent_profile);
        handler = new Handler();
        detector = new ConnectionDetector(this);
        // A missing session key gives null here, and JSONObject.put with a null value leaves that
        // key out of the request body.
        HashMap<String, String> t = new SessionManager(getApplicationContext()).getTeacherInfo();
        teacherId = t.get("teacher_id");
        t_branchId = t.get("teacher_bId");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Student Profile");
        profileRecyclerView = findViewById(R.id.tStudentProfile_recycler);
        profileRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The loading indicator started here is stopped in onResponse, whether the reply is an
        // error or a success.
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            ServerRequest.postRequest(studentProfileUrl, getProfileJson(), this, REQUEST_STUDENT_PROFILE);
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds {branchid, empid} from the session ids. On a JSON exception it logs the message and
     * returns null, and that null is passed straight to postRequest.
     */
    public JSONObject getProfileJson() {
        JSONObject js = new JSONObject();
        try {
            js.put("branchid", t_branchId);
            js.put("empid", teacherId);
            return js;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onItemStudentListClick(View view, TStudentProfileList tpl) {
        Intent intent = new Intent(this, TStudentProfileDetailActivity.class);
        // Only the tapped row's id is passed on, under the key studentId.
        intent.putExtra("studentId", tpl.getID());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes to HomeActivity, reusing an existing instance in the task if there is one, and
        // finishes this screen so it is not left on the back stack.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(final Response r, final int rid) {
        // The Handler was created on the main thread in onCreate, so the toast and the adapter
        // change run there whatever thread delivers the reply.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                // An error with any request id ends in a toast; a successful reply is used only
                // when its id is the profile request.
                if (r.isError()) {
                    Toast.makeText(TStudentProfileActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (rid == REQUEST_STUDENT_PROFILE) {
                    ArrayList<TStudentProfileList> list = ResponseParser.tStudentProfileListResponse(r.getData());
                    // Each reply gets a new adapter, which replaces any list shown before rather
                    // than updating it.
                    TStudentProfileListAdapter adapter = new TStudentProfileListAdapter(list, TStudentProfileActivity.this);
                    adapter.setOnItemClickListener(TStudentProfileActivity.this);
                    profileRecyclerView.setAdapter(adapter);
                }
            }
        });
    }
}
