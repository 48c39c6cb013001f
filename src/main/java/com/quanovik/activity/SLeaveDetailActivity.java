/*
 * Shows one group of leave records handed over by another screen: the "dataList" list is put into
 * a RecyclerView and the toolbar title shows the "status" extra with the record count, for example
 * "Approved (3)" for three records. The student's photo in the toolbar opens the profile screen
 * and closes this one. Tapping a row does nothing. The up arrow returns to SLeaveActivity with
 * "no_refresh", so that screen does not reload.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.quanovik.R;
import com.quanovik.adapter.SLeaveDetailAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.LeaveModel;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SLeaveDetailActivity extends AppCompatActivity implements SLeaveDetailAdapter.OnItemClickListener {
    Toolbar toolbar;
    CircleImageView actionBarImage;
    RecyclerView lDetailRecyclerView;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    Handler handler;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by the intent's list in getIntentData; the empty starting list is never shown.
     */
    ArrayList<LeaveModel> lDetailLists = new ArrayList<>();
    String status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_detail);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        handler = new Handler();
        lDetailRecyclerView = findViewById(R.id.lDetail_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        lDetailRecyclerView.setLayoutManager(linearLayoutManager);
        actionBarImage = findViewById(R.id.sImageView);
        initToolBar();
        getIntentData();
        sImageListener();

    }

    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Leave");
    }

    /**
     * Must run after initToolBar, because it sets the action bar title, and after the layout
     * manager is set, because it attaches the adapter.
     */
    public void getIntentData(){
        Intent intent = getIntent();
        // Expects an ArrayList of LeaveModel under "dataList"; the size call below needs it to be
        // present.
        lDetailLists = (ArrayList<LeaveModel>)intent.getSerializableExtra("dataList");
        status = intent.getStringExtra("status");
        initRecycler(lDetailLists);
        getSupportActionBar().setTitle(status + " (" + lDetailLists.size()+")");
    }

    /**
     * Rows are wired to this listener, but a tap has no effect.
     */
    @Override
    public void onItemClick(View v, LeaveModel leaveModel) {

    }

    public void sImageListener(){
        Picasso.with(SLeaveDetailActivity.this)
                .load(intelliSession.getStudent_image())
                .resize(200,200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(actionBarImage);
        actionBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SLeaveDetailActivity.this, ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The adapter shows the given list and reports row taps back to this activity.
     */
    public void initRecycler(ArrayList<LeaveModel> lDetailLists){
        SLeaveDetailAdapter adapter = new SLeaveDetailAdapter(lDetailLists, SLeaveDetailActivity.this);
        adapter.setOnItemClickListener(this);
        lDetailRecyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(SLeaveDetailActivity.this, SLeaveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // "no_refresh" tells SLeaveActivity that nothing changed, so it need not reload its
            // data.
            intent.putExtra("refresh", "no_refresh");
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
