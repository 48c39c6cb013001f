/*
 * Runs the feedback screen: a ViewPager with three tabs (Inbox, Outbox, Compose) built by
 * FeedbackPagerAdapter and tied to a PagerSlidingTabStrip. onCreate reads the session's teacher
 * info first, because the userType found there decides several things: whether intent extras are
 * read as a teacher TInbox or a student InboxData, which avatar is loaded, and which id is
 * reported. When the intent carries a detail flag, the pager jumps to the requested tab and hands
 * the message to that tab's fragment. A notification status update for the Feedback module is
 * posted to the server, and its reply is handled on the main thread through a Handler.
 */
package com.quanovik.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.FeedbackPagerAdapter;
import com.quanovik.model.InboxData;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.TInbox;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.FragmentLifecycle;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ResponseListener lets ServerRequest deliver the notification update reply to onResponse.
 */
public class FeedbackActivity extends AppCompatActivity implements ResponseListener {

    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private FeedbackPagerAdapter pagerAdapter;
    ArrayList<String> tabTitleList = null;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    Toolbar toolbar;
    String teacherId, teacherName, teacherSchoolId, teacherSchoolName, userType, t_imageUrl, tBranchId;
    private FirebaseAnalytics mFirebaseAnalytics;
    CircleImageView studentImage;
    /**
     * Teacher-side hand-over state: the message to pass on, and whether to open tab fPosition.
     * fPosition is shared with the student path.
     */
    TInbox tInbox = null;
    boolean flag = false;
    int fPosition = 0;
    /**
     * Student-side counterpart of tInbox and flag, filled only when userType is not T.
     */
    InboxData sInbox = null;
    boolean sFlag = false;
    /**
     * Created in onCreate on the main thread; onResponse posts to it so the Toast work runs there.
     */
    Handler handler;
    String notificationUpdateUrl = "https://203.0.113.10/SchoolService/Service1.svc/UpdateNotification";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(FeedbackActivity.this);
        studentImage = findViewById(R.id.sImageView);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this,mFirebaseAnalytics,"Feedback");
        handler = new Handler();
        // Only warns. The screen still builds and the update request below is still sent while
        // offline.
        if (!detector.isConnectedToInternet()) {
            Toast.makeText(FeedbackActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        mPagerSlidingTabStrip = findViewById(R.id.feedback_sliding_tab);
        mViewPager = findViewById(R.id.feedback_view_pager);
        // Tab order fixes pager positions 0 Inbox, 1 Outbox, 2 Compose; the position extra sent
        // from the detail screen relies on this order.
        tabTitleList = new ArrayList<>();
        tabTitleList.add("Inbox");
        tabTitleList.add("Outbox");
        tabTitleList.add("Compose");
        initToolBar();
        sImageListener();
        // getTeacherData must run before getIntentData and the userType checks below, since both
        // branch on userType read from the session.
        getTeacherData();
        getIntentData();
        // Runs after getIntentData so that flag, sFlag and fPosition are set before the pager
        // picks its start tab.
        tabStripConfiguration();
        // A user type of T (any case) takes the teacher path; any other value, including null, is
        // treated as a student.
        if(userType!=null&&userType.equalsIgnoreCase("T")){
            Picasso.with(FeedbackActivity.this).load(t_imageUrl).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);
            updateNotificationStatus(teacherId,"T","Feedback");
        } else {
            Picasso.with(FeedbackActivity.this).load(intelliSession.getStudent_image()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);
            updateNotificationStatus(intelliSession.getStudent_id(),"S","Feedback");
        }

        if(userType!=null&&userType.equalsIgnoreCase("T")){
            Utils.collectModuleUsesStats(this,"T","Feedback",teacherId,tBranchId);
        } else {
            Utils.collectModuleUsesStats(FeedbackActivity.this,"S","Feedback",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
        }
    }

    /**
     * With no extras both flags stay false and fPosition stays 0, so the pager opens on Inbox with
     * nothing handed over.
     */
    public void getIntentData(){
        Intent intent =getIntent();
        if(userType!=null&&userType.equalsIgnoreCase("T")){
            tInbox = (TInbox) intent.getSerializableExtra("tInbox");
            flag = intent.getBooleanExtra("fDetail", false);
            fPosition = intent.getIntExtra("position", 0);
            if (flag) {
                // The print dereferences tInbox, so fDetail true is expected to arrive together
                // with a tInbox extra.
                System.out.println("tInbox " + tInbox.getfName() + " flag " + flag + " fPosition " + fPosition);
            }
        } else {
            sInbox = (InboxData) intent.getSerializableExtra("sInbox");
            sFlag = intent.getBooleanExtra("sDetail", false);
            fPosition = intent.getIntExtra("position", 0);
            if (sFlag) {
                System.out.println("sInbox " + sInbox.getiFName() + " sflag " + sFlag + " sPosition " + fPosition);
            }
        }
    }

    public void sImageListener(){
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this, ProfileMActivity.class);
                startActivity(intent);
                // finish removes this screen, so going back from the profile screen does not
                // return here.
                finish();
            }
        });
    }



    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");
    }

    public void getTeacherData() {
        HashMap<String, String> teacherInfo = sessionManager.getTeacherInfo();
        teacherId = teacherInfo.get("teacher_id");
        teacherName = teacherInfo.get("teacher_name");
        teacherSchoolId = teacherInfo.get("schoolid");
        teacherSchoolName = teacherInfo.get("schoolname");
        userType = teacherInfo.get("user_type");
        t_imageUrl = teacherInfo.get("teacherImage");
        tBranchId = teacherInfo.get("teacher_bId");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            Intent intent= new Intent(this,HomeActivity.class);
            // CLEAR_TOP removes any activities above an existing HomeActivity in the task instead
            // of stacking on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back behaves like the toolbar Up button: it returns to HomeActivity rather than to whatever
     * screen opened this one.
     */
    public void onBackPressed() {
        Intent intent= new Intent(this,HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    public void tabStripConfiguration() {
        pagerAdapter = new FeedbackPagerAdapter(tabTitleList, getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mPagerSlidingTabStrip.setTextColor(Color.parseColor("#FFFFFF"));
        mPagerSlidingTabStrip.setDividerColor(Color.parseColor("#db515d"));
        // Large and extra-large screen layouts get 18dp tab text and all others 13dp, both
        // converted through dpToPx.
        if (isTablet(this)) {
            mPagerSlidingTabStrip.setTextSize(dpToPx(18));
        } else {
            mPagerSlidingTabStrip.setTextSize(dpToPx(13));
        }
        mPagerSlidingTabStrip.setViewPager(mViewPager);

        // Opened from a feedback detail: jump to the requested tab and hand over the message
        if (flag) {
            // The page is selected before the hand-over. The adapter item at fPosition must
            // implement FragmentLifecycle or the cast throws.
            mViewPager.setCurrentItem(fPosition);
            ((FragmentLifecycle) pagerAdapter.getItem(fPosition)).getTObject(tInbox, flag, mViewPager);
            System.out.println("cflag" + flag);
        } else if(sFlag){
            mViewPager.setCurrentItem(fPosition);
            ((FragmentLifecycle) pagerAdapter.getItem(fPosition)).getSObject(sInbox, sFlag, mViewPager);
            System.out.println("sflag" + sFlag);
        }

        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the previously selected page. It is captured once when the listener is built,
            // so it starts as the start tab (fPosition after a hand-over, otherwise 0) and is
            // updated after each selection.
            int position = mViewPager.getCurrentItem();

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {

                // Resume the newly selected fragment and pause the previously selected one
                ((FragmentLifecycle) pagerAdapter.getItem(i)).onResumeFragment();
                System.out.println("tab position" + i);
                ((FragmentLifecycle) pagerAdapter.getItem(position)).onPauseFragment();
                // Stored after pausing so the next selection pauses this page.
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    public static boolean isTablet(Context context) {
        // Masks out the size bits of screenLayout. Both SIZE_LARGE and SIZE_XLARGE pass the >=
        // test, so both count as tablets.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public int dpToPx(int dp) {

        // Scale is the horizontal physical dpi over the 160 baseline. For example, 320 xdpi gives
        // 2.0, so 13 becomes 26 px after rounding.
        float scale = getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round((float) dp * scale);
    }

    public void updateNotificationStatus(String uId,String uType,String module) {
        // The reply arrives later in onResponse under the same request id.
        ServerRequest.postRequest(notificationUpdateUrl, requestNStatusUpdateParam(uId,uType,module), FeedbackActivity.this, REQUEST_UPDATENOTIFICATIONSTATUS);
    }

    /**
     * Builds the body {userid, usertype, module}. If a put throws, it logs the error and returns
     * null instead of a partial object.
     */
    public JSONObject requestNStatusUpdateParam(String uId,String uType,String module) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", uId);
            jsonObject.put("usertype", uType);
            jsonObject.put("module", module);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        // Moves handling onto the handler's main-thread Looper, since Toasts need a Looper thread
        // and the callback thread is not assumed to have one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray = null;
                // 88 is the notification status update request
                if (requestId == REQUEST_UPDATENOTIFICATIONSTATUS) {
                    if (response.isError()) {
                        Toast.makeText(FeedbackActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (response.getData() != null) {
                                // Data is read as a JSON array of objects with Message and Status
                                // fields. A non-array string throws JSONException, which is only
                                // logged.
                                jsonArray = new JSONArray(response.getData());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String message = jsonObject.getString("Message");
                                    String status = jsonObject.getString("Status");
                                    // Status "1" counts as success and shows nothing. Any other
                                    // status toasts that entry's Message, so two failing entries
                                    // produce two Toasts.
                                    if (status == null || !status.equalsIgnoreCase("1")) {
                                        Toast.makeText(FeedbackActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
