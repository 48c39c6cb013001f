/*
 * Builds the day-care home screen: a two-column grid of menu tiles (Timing, Meal, Diaper, Nap)
 * that is cut down to the modules the session's module rights enable, plus a profile image in the
 * toolbar area. onCreate reads the session first, then loads the teacher info, because both the
 * profile image and every tile click depend on the stored user type. The full tile list is built
 * before the rights filter runs, and only the filtered list reaches the adapter. A tile click
 * opens a teacher screen or a parent screen for that module, depending on whether the user type is
 * "T".
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.DayCareAdapter;
import com.quanovik.model.DayCareModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Receives tile clicks from DayCareAdapter through onItemClick; the listener is registered at the
 * end of onCreate.
 */
public class DayCareActivity extends AppCompatActivity implements DayCareAdapter.OnItemClickListener {
    private FirebaseAnalytics mFirebaseAnalytics;
    Toolbar toolbar;
    IntelliSession intelliSession;
    SessionManager sessionManager;
    ConnectionDetector detector;
    Handler handler;
    RecyclerView dcRecyclerView;
    GridLayoutManager gridLayoutManager;

    /**
     * Every tile the screen can show, filled by initializeDataList; it is never handed to the
     * adapter directly.
     */
    ArrayList<DayCareModel> dcDataList = new ArrayList<DayCareModel>();
    /**
     * Tiles the user's module rights allow; this is the list the grid displays.
     */
    ArrayList<DayCareModel> mrDcDataList = new ArrayList<DayCareModel>();
    ArrayList<ModuleRightModel> mrModelArrayList = new ArrayList<>();
    /**
     * Filled from the session's teacher info in getTeacherData; t_userType decides both the
     * profile image source and which activity each tile opens.
     */
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, t_userType, t_pttype, t_imageUrl;
    CircleImageView userImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_care);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(this);
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Utils.captureScreenOpenEvent(this, mFirebaseAnalytics, "Day_Care");

        userImageView = findViewById(R.id.userImageView);

        initToolBar();
        // Must run before any tile can be clicked, since onItemClick reads t_userType, which is
        // set here.
        getTeacherData();

        dcRecyclerView = findViewById(R.id.daycare_home_recycler);
        gridLayoutManager = new GridLayoutManager(this,2);
        dcRecyclerView.setLayoutManager(gridLayoutManager);

        // The rights loop below matches against dcDataList, so the list has to be filled first or
        // nothing would be shown.
        initializeDataList();
        // Module Rights Data
        mrModelArrayList = sessionManager.getModuleRightData();
        // Cleared so the filtered list only ever holds the result of this pass.
        mrDcDataList.clear();

        // Output order follows the order of the rights, not the tile order. Example: rights
        // [Nap=true, Food=true, Diaper=false] against tiles [Timing, Meal, Diaper, Nap] give [Nap,
        // Meal]. Diaper is skipped because its status is not "true", and Timing because no right
        // names it. A null or empty rights list leaves the grid empty. A right listed twice adds
        // its tile twice.
        if (mrModelArrayList!=null && mrModelArrayList.size()>0){
            for (int i=0; i<mrModelArrayList.size();i++){
                ModuleRightModel rightModel = mrModelArrayList.get(i);
                if (rightModel.getModuleRightStatus().equalsIgnoreCase("true")){
                    for (int j=0;j<dcDataList.size();j++){
                        if (rightModel.getModuleRightName().equalsIgnoreCase(dcDataList.get(j).getMenuName())){
                            // A right literally named "Meal" adds nothing; the Meal tile is
                            // reached only through the "Food" right below.
                            if (!rightModel.getModuleRightName().equalsIgnoreCase("Meal"))
                                mrDcDataList.add(dcDataList.get(j));
                        }
                        // Maps the "Food" right onto the tile labelled "Meal", so the server-side
                        // right name and the displayed name can differ.
                        if (rightModel.getModuleRightName().equalsIgnoreCase("Food") && dcDataList.get(j).getMenuName().equalsIgnoreCase("Meal")){
                            mrDcDataList.add(dcDataList.get(j));
                        }
                    }
                }
            }
        }

        // The adapter gets the filtered list, so grid positions do not match tile ids; clicks are
        // routed by id for that reason.
        DayCareAdapter adapter = new DayCareAdapter(this, mrDcDataList);
        adapter.setOnItemClickListener(this);
        dcRecyclerView.setAdapter(adapter);
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Day Care");
    }

    /**
     * Reads the teacher info map from the session. Missing keys come back as null and are stored
     * as null.
     */
    public void getTeacherData() {
        HashMap<String, String> teacherdata = sessionManager.getTeacherInfo();
        teacherId = teacherdata.get("teacher_id");

        teacherName = teacherdata.get("teacher_name");
        teacherSchoolId = teacherdata.get("schoolid");
        teacherSchoolName = teacherdata.get("schoolname");
        t_userType = teacherdata.get("user_type");
        t_imageUrl = teacherdata.get("teacherImage");
        t_pttype = teacherdata.get("pt_type");

        // For teachers ("T", any case) the image comes from the teacher info. Every other user
        // type, including a missing one, gets the student image from the user session. The image
        // is cropped to 200x200 and is only ever scaled down, never up.
        if (t_userType != null && t_userType.equalsIgnoreCase("T")) {
            Picasso.with(this).load(t_imageUrl).resize(200, 200)
                    .centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(userImageView);
        } else {
            Picasso.with(this).load(intelliSession.getStudent_image()).resize(200, 200)
                    .centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(userImageView);
        }

        // Tapping the profile image opens the profile screen and finishes this one, so Back from
        // the profile does not return here.
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DayCareActivity.this, ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up navigation brings an existing HomeActivity to the front instead of stacking a new
            // copy, then closes this screen.
            case android.R.id.home:
                Intent intent = new Intent(DayCareActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DayCareActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The ids 0 to 3 given here are the keys onItemClick switches on, so they must stay in step
     * with its cases. The two colour strings are ARGB hex values passed to the model.
     */
    public void initializeDataList(){
        dcDataList.add(new DayCareModel(0,"Timing",R.drawable.daycarehome_timing,"#CC29d2db","#590c565a"));
        // The two string literals differ, so the comparison is false and the second tile is always
        // created as "Meal" with id 1.
        if ("com.littleplanet".equalsIgnoreCase("com.chalktree"))
            dcDataList.add(new DayCareModel(1,"Food",R.drawable.daycarehome_food,"#CC5ba044","#592d5c1e"));
        else
            dcDataList.add(new DayCareModel(1,"Meal",R.drawable.daycarehome_food,"#CC5ba044","#592d5c1e"));
        dcDataList.add(new DayCareModel(2,"Diaper",R.drawable.daycarehome_diaper,"#CC197fd5","#5912538a"));
        dcDataList.add(new DayCareModel(3,"Nap",R.drawable.daycarehome_nap,"#CCdf544f","#59771e26"));
    }

    @Override
    public void onItemClick(View view, DayCareModel obj) {
        // Switches on the model id rather than the grid position, so a filtered grid still opens
        // the right module. Ids outside 0 to 3 do nothing.
        switch (obj.getId()){
            case 0:
                // A user type of "T" opens the teacher version; any other or null type opens the
                // parent version.
                if (t_userType!=null && t_userType.equalsIgnoreCase("T")) {
                    Intent timingIntent = new Intent(DayCareActivity.this, DTimingActivity.class);
                    startActivity(timingIntent);
                }
                else {
                    Intent ptTimingIntent = new Intent(DayCareActivity.this, DParentTimingActivity.class);
                    startActivity(ptTimingIntent);
                }
                break;

            case 1:
                if (t_userType!=null && t_userType.equalsIgnoreCase("T")) {
                    Intent foodIntent = new Intent(DayCareActivity.this, DFoodActivity.class);
                    startActivity(foodIntent);
                }
                else {
                    Intent ptFoodIntent = new Intent(DayCareActivity.this, DParentFoodActivity.class);
                    startActivity(ptFoodIntent);
                }
                break;
                
            case 2:
                if (t_userType!=null && t_userType.equalsIgnoreCase("T")) {
                    Intent diaperIntent = new Intent(DayCareActivity.this, DDiaperActivity.class);
                    startActivity(diaperIntent);
                }
                else {
                    Intent ptDiaperIntent = new Intent(DayCareActivity.this, DParentDiaperActivity.class);
                    startActivity(ptDiaperIntent);
                }
                break;

            case 3:
                if (t_userType!=null && t_userType.equalsIgnoreCase("T")) {
                    Intent napIntent = new Intent(DayCareActivity.this, DNapActivity.class);
                    startActivity(napIntent);
                }
                else {
                    Intent ptNapIntent = new Intent(DayCareActivity.this, DParentNapActivity.class);
                    startActivity(ptNapIntent);
                }
                break;
        }
    }
}
