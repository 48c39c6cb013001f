/*
 * Builds the home screen for a teacher (user type T) or a parent (S): a three-column grid of
 * module tiles, a navigation drawer and notification badges. onCreate fixes the user type from the
 * session first, because the toolbar, the drawer and the tile list all branch on it. It then drops
 * any tile the stored module rights do not allow. When online, it also sends the messaging token
 * with a device id and uploads stored tile-use counts. All three request kinds share one
 * onResponse, keyed by request id: badge data refreshes the adapter, a token success saves the
 * token and version, and a stats success deletes the sent rows.
 */
package com.quanovik.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quanovik.R;
import com.quanovik.adapter.HomeAdapter;
import com.quanovik.db.DbHandler;
import com.quanovik.model.Home;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.ModuleUsesStatsModel;
import com.quanovik.model.NStats;
import com.quanovik.model.NotificationStatusModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class HomeActivity extends AppCompatActivity implements ResponseListener, HomeAdapter.OnItemClickListener {

    private FirebaseAnalytics mFirebaseAnalytics;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    ListView navListView;
    RecyclerView homeRecyclerView;
    CircleImageView userImageView;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    Handler handler;
    HomeAdapter homeAdapter;

    /**
     * The three endpoints this screen posts to, all built from the shared base address.
     */
    String notificationStatusUrl = GlobalVariable.BASE_URL + "NotificationStatus";
    String gcmUrl = GlobalVariable.BASE_URL + "Gcm";
    String moduleUsesStatsUrl = GlobalVariable.BASE_URL + "ModuleUsesStats";

    /**
     * Filled by getUserData from either the teacher map or the student session; the teacher-only
     * fields stay null for a parent.
     */
    String userType, userId, branchId, teacherSchoolId, teacherSchoolName, teacherName, t_imageUrl, t_mobileNumber;
    /**
     * Both are kept between a request and its response: onResponse saves the same token that was
     * sent and deletes with the same date that selected the sent rows.
     */
    String fcmToken, statsDate;
    /**
     * Set by sendFcmToken and saved together with the token once the server accepts it.
     */
    int appVersion;

    /**
     * homeDataList holds every tile for the role; mrHomeDataList is the rights-filtered subset
     * that the adapter shows.
     */
    ArrayList<Home> homeDataList = new ArrayList<Home>();
    ArrayList<Home> mrHomeDataList = new ArrayList<Home>();
    /**
     * Passed to HomeAdapter once, then cleared and refilled in place rather than replaced,
     * followed by notifyDataSetChanged.
     */
    ArrayList<NotificationStatusModel> notificationStatusList = new ArrayList<NotificationStatusModel>();
    ArrayList<ModuleRightModel> mrModelArrayList = new ArrayList<>();
    /**
     * Drawer entries; onNavItemClick dispatches on their titles, so each title must match its case
     * label exactly.
     */
    ArrayList<NStats> navList = new ArrayList<NStats>();

    /**
     * Any broadcast with the notification_count_update action asks for badge data again; the
     * receiver is registered only between onResume and onPause.
     */
    BroadcastReceiver countReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNotificationStatus();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(this);
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this, mFirebaseAnalytics, "Home");

        // CommunicationActivity reads the notification status at once, so it must never be null.
        if (sessionManager.notificationUpdate() == null) {
            sessionManager.notificationStatus("true");
        }

        // Looked up before getUserData, which loads the profile picture into it.
        userImageView = findViewById(R.id.userImageView);
        // Order matters: getUserData sets userType, and initToolBar, initNavMenu and
        // initializeDataList all call userType.equalsIgnoreCase.
        getUserData();
        initToolBar();
        initNavMenu();

        homeRecyclerView = findViewById(R.id.home_recycler);
        homeRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        initializeDataList();
        // Module Rights Data: a tile stays when the right of its name is "true"; Profile and
        // Settings are the user's own, no right governs them.
        mrModelArrayList = sessionManager.getModuleRightData();
        mrHomeDataList.clear();
        for (int j = 0; j < homeDataList.size(); j++) {
            String menuName = homeDataList.get(j).getMenuName();
            boolean kept = menuName.equals("Profile") || menuName.equals("Settings");
            // A null rights list skips this loop, so only Profile and Settings remain.
            for (int i = 0; mrModelArrayList != null && i < mrModelArrayList.size(); i++) {
                ModuleRightModel rightModel = mrModelArrayList.get(i);
                // Names and statuses compare ignoring case. A right named gallery with status TRUE
                // keeps the Gallery tile; a status of false, or no right of that name, drops it.
                // Further matches change nothing once kept is true.
                if (rightModel.getModuleRightStatus().equalsIgnoreCase("true")
                        && rightModel.getModuleRightName().equalsIgnoreCase(menuName)) {
                    kept = true;
                }
            }
            if (kept) {
                // Kept tiles stay in the order of homeDataList.
                mrHomeDataList.add(homeDataList.get(j));
            }
        }

        // The adapter also gets the user type and the shared badge list.
        homeAdapter = new HomeAdapter(this, mrHomeDataList, notificationStatusList, userType);
        homeAdapter.setOnItemClickListener(this);
        homeRecyclerView.setAdapter(homeAdapter);

        // When offline, both uploads are skipped; the token check and the stats upload run again
        // on a later onCreate.
        if (detector.isConnectedToInternet()) {
            // The token goes with the device id (READ_PHONE_STATE), which Settings also sends.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                sendFcmToken();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PermissionScreen.HOME_PERMISSION);
            }
            // Runs whether or not the phone-state permission is already held.
            sendModuleUsesStats();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Sends the token whatever the user chose; if the permission was refused, getImei yields
        // an empty device id.
        if (requestCode == PermissionScreen.HOME_PERMISSION) {
            sendFcmToken();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, which keeps the pair balanced;
        // the badges are also fetched fresh each time the screen returns.
        registerReceiver(countReceiver, new IntentFilter("notification_count_update"));
        getNotificationStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(countReceiver);
    }

    public void getUserData() {
        HashMap<String, String> teacherInfo = sessionManager.getTeacherInfo();
        String t_userType = teacherInfo.get("user_type");
        // Any type other than T, including a missing one, is treated as a parent and read from the
        // student session.
        if (t_userType != null && t_userType.equalsIgnoreCase("T")) {
            userType = "T";
            userId = teacherInfo.get("teacher_id");
            branchId = teacherInfo.get("teacher_bId");
            teacherName = teacherInfo.get("teacher_name");
            teacherSchoolId = teacherInfo.get("schoolid");
            teacherSchoolName = teacherInfo.get("schoolname");
            t_imageUrl = teacherInfo.get("teacherImage");
            t_mobileNumber = teacherInfo.get("teacher_mobilenumber");
            // The picture is cropped to at most 200 by 200, never scaled up, with user_dummy as
            // the placeholder.
            Picasso.with(this).load(t_imageUrl).resize(200, 200)
                    .centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(userImageView);
        } else {
            userType = "S";
            userId = intelliSession.getStudent_id();
            branchId = intelliSession.getStudent_branchId();
            Picasso.with(this).load(intelliSession.getStudent_image()).resize(200, 200)
                    .centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(userImageView);
        }

        // Tapping the avatar opens the same profile screen as the Profile tile.
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, ProfileMActivity.class));
            }
        });
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A teacher's title comes from the teacher map, a parent's from the student session.
        if (userType.equalsIgnoreCase("T")) {
            getSupportActionBar().setTitle(teacherSchoolName);
        } else {
            getSupportActionBar().setTitle(intelliSession.getSchool_name());
        }
        drawerLayout = findViewById(R.id.drawerLayout);
        // Links the drawer to the toolbar's navigation button; syncState then shows the icon for
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.home_drawer_open, R.string.home_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    public void initNavMenu() {
        TextView navUserName = findViewById(R.id.navUserName);
        navUserName.setText(userType.equalsIgnoreCase("T") ? teacherName : intelliSession.getStudent_name());

        // Cleared first so a rebuild never doubles the entries. A parent gets five items, a
        // teacher three.
        navList.clear();
        if (!userType.equalsIgnoreCase("T")) {
            navList.add(new NStats("", "Switch Child"));
            navList.add(new NStats("", "Change Branch"));
        }
        navList.add(new NStats("", "Change Role"));
        navList.add(new NStats("", "Settings"));
        navList.add(new NStats("", "Logout"));

        navListView = findViewById(R.id.navListView);
        navListView.setAdapter(new ArrayAdapter<NStats>(this, android.R.layout.simple_list_item_1, navList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the stock one-line row but sets the title text itself instead of relying
                // on the item's string form.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(navList.get(position).getNavTitleName());
                return textView;
            }
        });
        navListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer before acting, so it is shut when the user comes back.
                drawerLayout.closeDrawer(GravityCompat.START);
                onNavItemClick(navList.get(position).getNavTitleName());
            }
        });
    }

    public void onNavItemClick(String title) {
        switch (title) {
            case "Switch Child":
                Intent childIntent = new Intent(HomeActivity.this, ChildListActivity.class);
                childIntent.putExtra("Home", "Home");
                startActivity(childIntent);
                break;
            case "Change Branch":
                startActivity(new Intent(HomeActivity.this, BranchSelectionActivity.class));
                break;
            case "Change Role":
                Intent roleIntent;
                // A teacher goes to ChildListActivity marked Change Role, with school data from
                // the teacher map. A parent goes to TChangeRoleActivity with the student session's
                // school data. Both get the branch id.
                if (userType.equalsIgnoreCase("T")) {
                    roleIntent = new Intent(HomeActivity.this, ChildListActivity.class);
                    roleIntent.putExtra("Home", "Change Role");
                    roleIntent.putExtra("school_id", teacherSchoolId);
                    roleIntent.putExtra("school_name", teacherSchoolName);
                    roleIntent.putExtra("userMobile_number", t_mobileNumber);
                } else {
                    roleIntent = new Intent(HomeActivity.this, TChangeRoleActivity.class);
                    roleIntent.putExtra("school_id", intelliSession.getSchool_id());
                    roleIntent.putExtra("school_name", intelliSession.getSchool_name());
                    roleIntent.putExtra("userMobile_number", intelliSession.getUserMobileNumber());
                }
                roleIntent.putExtra("branchId", branchId);
                startActivity(roleIntent);
                break;
            case "Settings":
                // Same screen as the Settings tile, with the same title extra.
                Intent settingsIntent = new Intent(HomeActivity.this, CommunicationActivity.class);
                settingsIntent.putExtra("title", "Settings");
                startActivity(settingsIntent);
                break;
            case "Logout":
                new AlertDialog.Builder(this)
                        .setMessage("Do you want to logout?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Clears the session only on Yes, then closes the home screen.
                                sessionManager.logoutUser();
                                finish();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                break;
        }
    }

    public void initializeDataList() {
        // Ids follow a fixed number per module, so a teacher's list skips 16 and 17 and a parent's
        // skips 5 and 15. Meal keeps id 14 for both roles but sits after Transport and Fees for a
        // parent. Either role gets 18 tiles before rights filtering.
        homeDataList.clear();
        homeDataList.add(new Home(0, "Home Work", R.drawable.home_homework));
        homeDataList.add(new Home(1, "Communique", R.drawable.home_communique));
        homeDataList.add(new Home(2, "Circular", R.drawable.home_circular));
        homeDataList.add(new Home(3, "Notification", R.drawable.home_notification));
        homeDataList.add(new Home(4, "Feedback", R.drawable.home_feedback));
        if (userType.equalsIgnoreCase("T")) {
            homeDataList.add(new Home(5, "Feedback Approval", R.drawable.home_feedback_approval));
        }
        homeDataList.add(new Home(6, "Gallery", R.drawable.home_gallery));
        homeDataList.add(new Home(7, "Planner", R.drawable.home_planner));
        homeDataList.add(new Home(8, "Calendar", R.drawable.home_calendar));
        homeDataList.add(new Home(9, "Authorised", R.drawable.home_authorised));
        homeDataList.add(new Home(10, "Voice Feedback", R.drawable.home_voice_feedback));
        homeDataList.add(new Home(11, "Day Care", R.drawable.home_daycare));
        homeDataList.add(new Home(12, "Attendance", R.drawable.home_attendance));
        homeDataList.add(new Home(13, "Leave", R.drawable.home_leave));
        if (userType.equalsIgnoreCase("T")) {
            homeDataList.add(new Home(14, "Meal", R.drawable.home_meal));
            homeDataList.add(new Home(15, "Student Profile", R.drawable.home_student_profile));
        } else {
            homeDataList.add(new Home(16, "Transport", R.drawable.home_transport));
            homeDataList.add(new Home(17, "Fees", R.drawable.home_fees));
            homeDataList.add(new Home(14, "Meal", R.drawable.home_meal));
        }
        homeDataList.add(new Home(18, "Profile", R.drawable.home_profile));
        homeDataList.add(new Home(19, "Settings", R.drawable.home_settings));
    }

    /**
     * The screen each tile opens.
     */
    public Class<?> getModuleClass(String menuName) {
        // Role-specific names are tried first, so one name can open different screens: Meal opens
        // TMealActivity for a teacher and SParentMealActivity for a parent. Names in neither role
        // switch fall through to the shared one. Every name that initializeDataList builds for a
        // role has a case here; an unknown name gives null.
        if (userType.equalsIgnoreCase("T")) {
            switch (menuName) {
                case "Feedback Approval": return FeedbackReviewActivity.class;
                case "Attendance": return AttClassListActivity.class;
                case "Leave": return TLeaveActivity.class;
                case "Meal": return TMealActivity.class;
                case "Student Profile": return TStudentProfileActivity.class;
            }
        } else {
            switch (menuName) {
                case "Fees": return FeesActivity.class;
                case "Meal": return SParentMealActivity.class;
                case "Attendance": return SAttendanceActivity.class;
                case "Leave": return SLeaveActivity.class;
                case "Transport": return TransportActivity.class;
            }
        }
        switch (menuName) {
            case "Home Work": return HomeWorkActivity.class;
            case "Communique": return AlertActivity.class;
            case "Circular": return CircularActivity.class;
            case "Notification": return NotificationActivity.class;
            case "Gallery": return IsGalleryActivity.class;
            case "Planner": return PlannerActivity.class;
            case "Authorised": return AuthorisedActivity.class;
            case "Day Care": return DayCareActivity.class;
            case "Feedback": return FeedbackActivity.class;
            case "Calendar": return CalendarActivity.class;
            case "Voice Feedback": return AudioFeedbackActivity.class;
            case "Profile": return ProfileMActivity.class;
            case "Settings": return CommunicationActivity.class;
        }
        return null;
    }

    @Override
    public void onItemClick(View view, Home homeData) {
        // The tile's name is also passed as the title extra for the screen it opens.
        Intent intent = new Intent(HomeActivity.this, getModuleClass(homeData.getMenuName()));
        intent.putExtra("title", homeData.getMenuName());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is shut.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //NotificationStatus: the badges
    public void getNotificationStatus() {
        // No loading indicator is shown for badge requests, since they repeat on every resume and
        // broadcast.
        ServerRequest.postRequest(notificationStatusUrl, requestNStatusParam(), this, REQUEST_NOTIFICATIONSTATUS);
    }

    public JSONObject requestNStatusParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The user id goes under the key studentid for both roles, alongside the user type.
            jsonObject.put("studentid", userId);
            jsonObject.put("usertype", userType);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        // A JSON failure here returns the object as filled so far, not null.
        return jsonObject;
    }

    //Messaging token: sent when not yet sent for this user and app version
    public void sendFcmToken() {
        try {
            // The installed package's versionCode; a lookup failure is rethrown unchecked.
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        // Posts only when no id is stored yet or the stored version differs. For example, a stored
        // version of 12 and a current version of 13 trigger a resend after an update. A null token
        // skips the post, and the check runs again next time.
        if (sessionManager.getFcmRegId().equals("") || sessionManager.getFcmAppVersion() != appVersion) {
            fcmToken = FirebaseInstanceId.getInstance().getToken();
            if (fcmToken != null) {
                ServerRequest.postRequest(gcmUrl, getGcmJson(), this, REQUEST_GCM);
            }
        }
    }

    public JSONObject getGcmJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("studentid", userId);
            json.put("usertype", userType);
            json.put("branchid", branchId);
            json.put("regid", fcmToken);
            // Device id from getImei; it is empty when the phone-state permission is missing or
            // the system returns none.
            json.put("imei", getImei());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return json;
    }

    public String getImei() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        // Reached only with READ_PHONE_STATE granted, which getDeviceId needs.
        String deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    //Module uses of the days before today: sent, then deleted
    public void sendModuleUsesStats() {
        // Today's date in the stats format with a fixed US locale, so the string does not depend
        // on device settings; it is kept in the field for the delete after success.
        statsDate = new SimpleDateFormat(Utils.STATS_DATE_FORMAT, Locale.US).format(new Date());
        // Reads the stored counts that DbHandler selects for statsDate; each row becomes one
        // object in statsArray.
        ArrayList<ModuleUsesStatsModel> statsList = new DbHandler(this).getPreviousDayModuleStats(statsDate);
        JSONArray statsArray = new JSONArray();
        try {
            for (int i = 0; i < statsList.size(); i++) {
                ModuleUsesStatsModel model = statsList.get(i);
                JSONObject json = new JSONObject();
                json.put("Date", model.getDate());
                json.put("UserType", model.getUserType());
                json.put("UserId", model.getUserId());
                json.put("BranchId", model.getBranchId());
                // The module id is sent under the key ModuleName.
                json.put("ModuleName", model.getModuleId());
                json.put("ClickCount", model.getClickCount());
                statsArray.put(json);
            }
            // The array is posted, wrapped under ModuleStats, only when Utils.getError returns
            // true for it; otherwise nothing is sent and nothing is deleted.
            if (Utils.getError(statsArray)) {
                JSONObject json = new JSONObject();
                json.put("ModuleStats", statsArray);
                ServerRequest.postRequest(moduleUsesStatsUrl, json, this, REQUEST_MODULEUSESSTATS);
            }
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only a badge request's error is shown. A failed token or stats post is silent,
                // which leaves the token unsaved and the rows stored, so both are tried again
                // later.
                if (response.isError()) {
                    if (rid == REQUEST_NOTIFICATIONSTATUS) {
                        Toast.makeText(HomeActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else if (rid == REQUEST_NOTIFICATIONSTATUS) {
                    notificationStatusList.clear();
                    notificationStatusList.addAll(ResponseParser.notificationStatusResponse(response.getData()));
                    homeAdapter.notifyDataSetChanged();
                } else if (rid == REQUEST_GCM) {
                    // Storing the token with the version is what stops sendFcmToken from resending
                    // it on later launches.
                    sessionManager.saveFcmRegIdAndVersion(fcmToken, appVersion);
                } else if (rid == REQUEST_MODULEUSESSTATS) {
                    // Deletes using the same statsDate that selected the rows that were sent.
                    new DbHandler(HomeActivity.this).deletePreviousDayUses(statsDate);
                }
            }
        });
    }
}
