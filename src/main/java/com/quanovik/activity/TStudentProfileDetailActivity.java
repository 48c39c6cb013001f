/*
 * Shows one student's profile and leave summary to a logged-in teacher, selected by the
 * "studentId" extra. onCreate binds views, reads the teacher's branch and employee id from the
 * session, and posts them to the profile service. onResponse runs on the main thread: it picks the
 * matching student from the returned list, fills the personal rows, hiding rows whose value is
 * empty, and builds status counts, a per-reason pie chart and a legend from the student's leave
 * list. Status rows and pie slices open TSPLeaveDetailActivity with the leaves filtered by status
 * or reason. Scrolling fades in the toolbar and moves the header for a parallax effect.
 */
package com.quanovik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.quanovik.R;
import com.quanovik.adapter.ReasonIndicatorAdapter;
import com.quanovik.model.LeaveModel;
import com.quanovik.model.LeaveUniqueModel;
import com.quanovik.model.TStudentProfileList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PieHelper;
import com.quanovik.utility.PieView;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements three callback interfaces: scroll callbacks drive the toolbar fade, the response
 * listener receives the profile request result, and the pie click listener opens leaves for the
 * tapped reason.
 */
public class TStudentProfileDetailActivity extends AppCompatActivity implements ObservableScrollViewCallbacks, ResponseListener, PieView.OnPieClickListener {
    Handler handler;
    ConnectionDetector detector;
    SessionManager sessionManager;
    LinearLayout tabLayout;
    TextView profileTitleTextView,
    //tab
    personalProfile,
            schoolProfile;

    RelativeLayout pprofileLayout,
            sprofileLayout;
    ScrollView pscrollView,
            sscrollView;

    String userType, tpt_type;

    //teacherData
    String teacherId,
            teacherName,
            teacherSchoolId,
            teacherSchoolName,
            t_imageUrl,
            teacherSection,
            tBranchId,
            teacherCity;

    Toolbar toolbar;
    String title;
    /**
     * Endpoint that getStudentProfileData posts to; the reply is a list of student profiles, not a
     * single one.
     */
    String studentProfileUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentProfile";
    /**
     * Every profile in the last response; only the entry whose ID equals studentId is shown.
     */
    ArrayList<TStudentProfileList> tStudentProfileListArrayList;
    /**
     * Stays 0 when the activity is started without extras, and then no profile matches unless one
     * has ID 0.
     */
    int studentId;

    CircleImageView studentImage;

    TextView studentNameText;
    TextView studentClassText;
    TextView studentYearText;
    TextView studentFatherText;
    TextView studentMotherText;
    TextView studentBgText;
    TextView studentEmailText;
    TextView studentPhoneTextF;
    TextView studentPhoneTextM;
    TextView studentAddressText;
    TextView studentDcNameText;
    TextView allergiesValue;

    ImageView studentEmailPersonal;
    ImageView callStudentF;
    ImageView callStudentM;
    ImageView callStudentCt;
    ImageView emailStudentSchool;
    ImageView callStudentSchool;
    /**
     * Set from the selected profile in onResponse and read when a call icon is tapped, so the dial
     * listeners added earlier in callFeature still get the numbers once the response arrives.
     */
    String numberFather, numberMother;

    /**
     * Null until a response with a matching ID arrives; getProfileImage returns early while it is
     * null.
     */
    TStudentProfileList selectedStudentProfileModel;
    CircleImageView fatherImageView;
    CircleImageView motherImageView;

    //image loader
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Both start empty, so taps on the parent photos do nothing until onResponse stores non-empty
     * URLs.
     */
    String fatherImageUrl = "";
    String motherImageUrl = "";
    RelativeLayout cNameLayout, fnLayout, mnLayout, bgLayout, emailLayout, phLayout, dcNameLayout, addressLayout, enrollLayout;

    //parallax view
    private ObservableScrollView mScrollView;
    private View mToolbarView;
    private RelativeLayout mImageView;
    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to opaque in
     * onScrollChanged.
     */
    private int mParallaxImageHeight;

    //PieChart initialization
    PieView pieView;
    TextView pending_count_txt,
            approved_count_txt,
            rejected_count_txt,
            from_date_txt,
            to_date_txt;
    ListView reasonIndicatorListView;
    RelativeLayout pendingLayout,
            approvedLayout,
            rejectedLayout;

    /**
     * Recounted from zero on every call to setStatusCount.
     */
    int pending_count, approved_count, rejected_count;

    /**
     * Pie slices, one per entry in uniqueReasonList and in the same order, so a slice index from
     * onPieClick also indexes uniqueReasonList.
     */
    ArrayList<PieHelper> pieHelperArrayList;

    ArrayList<LeaveModel> leaveModelArrayList;
    ArrayList<String> uniqueReasonNameList;
    /**
     * One entry per distinct leave reason with its count, color and id; rebuilt by setPieChartData
     * on each response.
     */
    ArrayList<LeaveUniqueModel> uniqueReasonList;

    //screen check
    String screen;

    /**
     * Setup order matters: setContentView must come before every findViewById, the session data
     * must be loaded before the request body is built, and all views must be bound before
     * addingDataToView starts the request whose response fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tstudent_profile_detail);
        sessionManager = new SessionManager(getApplicationContext());
        // Loads tBranchId and teacherId, which getProfileJson sends to the server.
        getTeacherData();

        initToolBar();
        // Created on the main thread, so runnables posted from onResponse run there and may touch
        // views.
        handler = new Handler();
        detector = new ConnectionDetector(this);
        profileTitleTextView = findViewById(R.id.profile_title);

        //tab
        pscrollView = findViewById(R.id.personalPScroll);
        sscrollView = findViewById(R.id.leave_detail_scroll);

        pprofileLayout = findViewById(R.id.personalPLayout);
        sprofileLayout = findViewById(R.id.schoolPLayout);

        personalProfile = findViewById(R.id.personal_profile);
        schoolProfile = findViewById(R.id.school_profile);

        tabLayout = findViewById(R.id.tabLayout);

        profileTitleTextView.setText("Student Profile");
        tabLayout.setVisibility(View.VISIBLE);
        pscrollView.setVisibility(View.VISIBLE);
        pprofileLayout.setVisibility(View.VISIBLE);

        listenerOnTab();

        imageLoader = ImageLoader.getInstance();

        // Shared by the parent photo thumbnails and the enlarged-photo dialog; the placeholder
        // drawable appears while loading, on failure and for an empty URI.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.user_dummy))
                .showImageOnFail(getResources().getDrawable(R.drawable.user_dummy))
                .showImageOnLoading(getResources().getDrawable(R.drawable.user_dummy))
                .build();

        mImageView = findViewById(R.id.userLayout);
        mToolbarView = findViewById(R.id.toolbar);
        mScrollView = findViewById(R.id.scroll);
        // Routes scroll events to onScrollChanged for the toolbar fade and header parallax.
        mScrollView.setScrollViewCallbacks(this);

        pending_count_txt = findViewById(R.id.pending_count_txt);
        approved_count_txt = findViewById(R.id.approved_count_txt);
        rejected_count_txt = findViewById(R.id.rejected_count_txt);

        pieView = findViewById(R.id.pie_view);

        reasonIndicatorListView = findViewById(R.id.reason_indicator_listview);

        pendingLayout = findViewById(R.id.pendingLayout);
        approvedLayout = findViewById(R.id.approvedLayout);
        rejectedLayout = findViewById(R.id.rejectedLayout);

        // The fade distance reuses the drawer menu width dimension.
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.drawer_menu_width);

        // The "screen" extra chooses where back and up navigation go; without extras, studentId
        // stays 0 and screen stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            studentId = bundle.getInt("studentId");
            screen = bundle.getString("screen");
        }

        // Created before the request so onPieClick and fillingDataToPiechart never see a null
        // list.
        pieHelperArrayList = new ArrayList<>();

        // initializeView and initLayout must run before addingDataToView, because callFeature sets
        // listeners on the icons and the response writes into the text views and layouts.
        initializeView();
        initLayout();
        addingDataToView();

        //image listener
        fatherImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the enlarged photo only after a non-empty URL has come back with the
                // profile.
                if (fatherImageUrl != null && !fatherImageUrl.equalsIgnoreCase("")) {
                    getStudentParentsImage(fatherImageUrl);
                }
            }
        });

        motherImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (motherImageUrl != null && !motherImageUrl.equalsIgnoreCase("")) {
                    getStudentParentsImage(motherImageUrl);
                }
            }
        });

        // The three status rows read leaveModelArrayList when tapped; it is null before the
        // response, and dataTransfer then shows a "No data" toast.
        pendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTransfer(leaveModelArrayList, "PENDING", "S");
            }
        });

        approvedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTransfer(leaveModelArrayList, "APPROVED", "S");
            }
        });

        rejectedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataTransfer(leaveModelArrayList, "REJECTED", "S");
            }
        });
    }

    /**
     * Copies the teacher's details from the session map into fields; any key missing from the map
     * yields null in that field.
     */
    public void getTeacherData() {
        HashMap<String, String> teacher = sessionManager.getTeacherInfo();
        teacherId = teacher.get("teacher_id");
        teacherName = teacher.get("teacher_name");
        teacherSchoolId = teacher.get("schoolid");
        teacherSchoolName = teacher.get("schoolname");
        userType = teacher.get("user_type");
        t_imageUrl = teacher.get("teacherImage");
        tBranchId = teacher.get("teacher_bId");
        teacherSection = teacher.get("section");
        teacherCity = teacher.get("teacher_city");
        tpt_type = teacher.get("pt_type");
    }

    /**
     * Uses the layout's toolbar as the action bar and shows the up arrow that
     * onOptionsItemSelected handles as android.R.id.home.
     */
    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Binds the profile text views and icons, then attaches the tap on the student photo that
     * opens getProfileImage.
     */
    public void initializeView() {
        studentImage = findViewById(R.id.profileImageView);

        studentNameText = findViewById(R.id.profileChildName);
        studentClassText = findViewById(R.id.profileChildClassV);
        studentYearText = findViewById(R.id.profileChildClassYearV);
        studentDcNameText = findViewById(R.id.dcNameV);
        studentFatherText = findViewById(R.id.studentFNValue);
        studentMotherText = findViewById(R.id.mnValue);
        studentBgText = findViewById(R.id.bgValue);
        studentEmailText = findViewById(R.id.emValue);
        studentPhoneTextF = findViewById(R.id.phoneNumberF);
        studentPhoneTextM = findViewById(R.id.phoneNumberM);
        studentAddressText = findViewById(R.id.addressValue);
        allergiesValue = findViewById(R.id.allergiesValue);
        studentEmailPersonal = findViewById(R.id.emailIconView);
        callStudentF = findViewById(R.id.callIconViewF);
        callStudentM = findViewById(R.id.callIconViewM);
        callStudentCt = findViewById(R.id.callIconTeacher);
        emailStudentSchool = findViewById(R.id.emailIconSchool);
        callStudentSchool = findViewById(R.id.callIconSchool);


        fatherImageView = findViewById(R.id.fatherImageView);
        motherImageView = findViewById(R.id.motherImageView);

        listenerOnImage();
    }

    /**
     * Binds the row containers that onResponse hides when a value is missing or shows when
     * present.
     */
    public void initLayout() {
        fnLayout = findViewById(R.id.fnLayout);
        mnLayout = findViewById(R.id.mnLayout);
        bgLayout = findViewById(R.id.bgLayout);
        emailLayout = findViewById(R.id.emailLayout);
        phLayout = findViewById(R.id.phLayout);
        addressLayout = findViewById(R.id.addressLayout);
        dcNameLayout = findViewById(R.id.dcNameLayout);
        enrollLayout = findViewById(R.id.enrollNoLayout);
        cNameLayout = findViewById(R.id.cNameLayout);

    }

    /**
     * Starts the loading indicator before posting the request; onResponse stops it. Offline, only
     * a toast appears, and neither the request nor the call and email listeners are set up.
     */
    public void addingDataToView() {
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            getStudentProfileData();
            callFeature();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A new intent delivered to this running instance fetches the profile again with the current
     * session values; studentId keeps its old value because the new intent's extras are not read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getStudentProfileData();
    }

    /**
     * Shows a parent photo enlarged in a dialog, loaded through Universal Image Loader with the
     * shared options; the dialog's edit button is hidden because the photo here is view-only.
     */
    public void getStudentParentsImage(String imageUrl) {
        Dialog dialog = new Dialog(TStudentProfileDetailActivity.this, R.style.DialogSlideFadeAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mf_image_dialog);
        ImageView mProfileImage = dialog.findViewById(R.id.mProfileImage);
        TextView editButton = dialog.findViewById(R.id.editButton);
        editButton.setVisibility(View.GONE);

        if (!imageUrl.equalsIgnoreCase("")) {
            imageLoader.displayImage(imageUrl, mProfileImage, options);
        }
        dialog.show();
    }

    /**
     * Sets the tap handlers for the two call icons and the email icon; each reads its value at tap
     * time and does nothing when that value is empty.
     */
    public void callFeature() {
        callStudentF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberFather != null && !numberFather.equalsIgnoreCase("")) {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + numberFather));
                    startActivity(intent);
                }
            }
        });

        callStudentM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (numberMother != null && !numberMother.equalsIgnoreCase("")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + numberMother));
                    startActivity(intent);
                }
            }
        });

        studentEmailPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the address from the text view that onResponse filled, so it shows
                // whatever text is currently displayed.
                String email = studentEmailText.getText().toString().trim();
                if (email != null && !email.equalsIgnoreCase("")) {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
                    // The message/rfc822 type limits the chooser to apps that handle email.
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                }

            }
        });
    }

    /**
     * Switches between the two profile panes: the tapped tab gets the first color and the other
     * tab the second, and each tab shows its own scroll view and layout and hides the other's.
     */
    public void listenerOnTab() {

        personalProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalProfile.setBackgroundColor(Color.parseColor("#c93b47"));
                schoolProfile.setBackgroundColor(Color.parseColor("#db515d"));

                pscrollView.setVisibility(View.VISIBLE);
                pprofileLayout.setVisibility(View.VISIBLE);

                sscrollView.setVisibility(View.GONE);
                sprofileLayout.setVisibility(View.GONE);
            }
        });

        schoolProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolProfile.setBackgroundColor(Color.parseColor("#c93b47"));
                personalProfile.setBackgroundColor(Color.parseColor("#db515d"));

                pscrollView.setVisibility(View.GONE);
                pprofileLayout.setVisibility(View.GONE);

                sscrollView.setVisibility(View.VISIBLE);
                sprofileLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets the tap handler on the student photo to open the enlarged image.
     */
    public void listenerOnImage() {
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProfileImage();
            }
        });
    }

    public void getProfileImage() {

        // Before a matching profile has arrived there is no image URL, so no dialog opens.
        if (selectedStudentProfileModel == null) {
            return;
        }
        Dialog dialog = new Dialog(TStudentProfileDetailActivity.this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        ImageView mImage = dialog.findViewById(R.id.profileImage);

        // Loads into a 300 by 400 box with center crop; onlyScaleDown shrinks larger images but
        // does not enlarge smaller ones.
        Picasso.with(TStudentProfileDetailActivity.this)
                .load(selectedStudentProfileModel.getImgUrl())
                .resize(300, 400)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(mImage);

        TextView cancleButton = dialog.findViewById(R.id.editButton);
        dialog.show();
        cancleButton.setVisibility(View.GONE);
    }

    /**
     * Up navigation returns to the screen that opened this one: "LeaveDetail" in the screen extra,
     * in any letter case, leads to LeaveDetailActivity; anything else, null included, leads to the
     * student list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (screen != null && screen.equalsIgnoreCase("LeaveDetail")) {
                Intent intent = new Intent(this, LeaveDetailActivity.class);
                // CLEAR_TOP reuses an existing instance of the target in the back stack and
                // removes the activities above it; finish then closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, TStudentProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Back follows the same routing as up navigation rather than simply popping the stack.
     */
    @Override
    public void onBackPressed() {
        if (screen != null && screen.equalsIgnoreCase("LeaveDetail")) {
            Intent intent = new Intent(this, LeaveDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, TStudentProfileActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Applies the fade and parallax again for the restored scroll position, so the toolbar doesn't
     * show its default look until the next scroll.
     */
    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        final int baseColor = this.getResources().getColor(R.color.theme_dialer_primary);
        // The alpha grows linearly and stops at 1: with a height of 400 px, scrollY 100 gives 1 -
        // 300/400 = 0.25, and any scrollY of 400 or more gives 1 - 0/400 = 1.
        float alpha = 1 - (float) Math.max(0, mParallaxImageHeight - scrollY) / mParallaxImageHeight;
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // The header moves at half the scroll speed; integer division rounds down, so scrollY 101
        // gives 50.
        ViewHelper.setTranslationY(mImageView, scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Returning true without adding items leaves the options menu empty while the up arrow still
     * works.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    /**
     * Posts the teacher's branch and employee id; the result reaches onResponse with the
     * REQUEST_STUDENT_PROFILE id.
     */
    public void getStudentProfileData() {
        ServerRequest.postRequest(studentProfileUrl, getProfileJson(), this, REQUEST_STUDENT_PROFILE);
    }

    /**
     * The body identifies only the teacher; the student is chosen later on the client by
     * studentId.
     */
    public JSONObject getProfileJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("branchid", tBranchId);
            jsonObject.put("empid", teacherId);
            System.out.println(jsonObject.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            // On a failure while building, the caller receives null as the request body.
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Fills the whole profile from one response. Parsing and filling sit in a single try block, so
     * any exception stops the filling at that point and is only printed, leaving the rows after it
     * as they were.
     */
    @Override
    public void onResponse(final Response response, final int requestId) {
        // The listener may be called off the main thread; posting to the handler moves all view
        // updates onto it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the loading indicator for every response, errors included.
                Utils.stopLoading();
                if (requestId == REQUEST_STUDENT_PROFILE) {
                    if (response.isError()) {
                        Toast.makeText(TStudentProfileDetailActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        try {
                            if (response.getData() != null) {
                                // An empty list or one without the requested ID yields null, and
                                // then nothing on screen changes.
                                tStudentProfileListArrayList = ResponseParser.tStudentProfileListResponse(response.getData());
                                selectedStudentProfileModel = getSelectedStudentProfileModel(tStudentProfileListArrayList, studentId);
                                if (selectedStudentProfileModel != null) {
                                    studentNameText.setText("" + selectedStudentProfileModel.getStudentName());
                                    cNameLayout.setVisibility(View.VISIBLE);
                                    // Class and section are joined as, for example, "5 (B) "
                                    // including the trailing space.
                                    studentClassText.setText(selectedStudentProfileModel.getClassName() + " (" + selectedStudentProfileModel.getSectionName() + ") ");
                                    Picasso.with(TStudentProfileDetailActivity.this)
                                            .load(selectedStudentProfileModel.getImgUrl())
                                            .resize(200, 200)
                                            .centerCrop()
                                            .onlyScaleDown()
                                            .placeholder(R.drawable.user_dummy)
                                            .into(studentImage);


                                    // The enrollment number and day care rows are the only ones
                                    // here that are set visible again when a later response has a
                                    // value.
                                    if (selectedStudentProfileModel.getEnrollmentNumber() != null && !selectedStudentProfileModel.getEnrollmentNumber().equalsIgnoreCase("")) {
                                        enrollLayout.setVisibility(View.VISIBLE);
                                        studentYearText.setText(selectedStudentProfileModel.getEnrollmentNumber());
                                    } else {
                                        enrollLayout.setVisibility(View.GONE);
                                    }

                                    if (selectedStudentProfileModel.getDayCareName() != null && !selectedStudentProfileModel.getDayCareName().equalsIgnoreCase("")) {
                                        dcNameLayout.setVisibility(View.VISIBLE);
                                        studentDcNameText.setText(selectedStudentProfileModel.getDayCareName());
                                    } else {
                                        dcNameLayout.setVisibility(View.GONE);
                                    }

                                    String fatherName = selectedStudentProfileModel.getFatherName();

                                    if (fatherName != null && !fatherName.equalsIgnoreCase("")) {
                                        studentFatherText.setText(fatherName);
                                    } else {
                                        fnLayout.setVisibility(View.GONE);
                                    }

                                    String motherName = selectedStudentProfileModel.getMotherName();
                                    if (motherName != null && !motherName.equalsIgnoreCase("")) {
                                        studentMotherText.setText(motherName);
                                    } else {
                                        mnLayout.setVisibility(View.GONE);
                                    }

                                    //image
                                    fatherImageUrl = selectedStudentProfileModel.getFatherImageUrl();
                                    if (fatherImageUrl != null && !fatherImageUrl.equalsIgnoreCase("")) {
                                        imageLoader.displayImage(fatherImageUrl, fatherImageView, options);
                                    }

                                    motherImageUrl = selectedStudentProfileModel.getMotherImageUrl();
                                    if (motherImageUrl != null && !motherImageUrl.equalsIgnoreCase("")) {
                                        imageLoader.displayImage(motherImageUrl, motherImageView, options);
                                    }

                                    String bg = selectedStudentProfileModel.getBloodGroup();
                                    if (bg != null && !bg.equalsIgnoreCase("")) {
                                        studentBgText.setText(bg);
                                    } else {
                                        bgLayout.setVisibility(View.GONE);
                                    }


                                    String emailId = selectedStudentProfileModel.getEmailID();

                                    if (emailId != null && !emailId.equalsIgnoreCase("")) {
                                        studentEmailText.setText(emailId);
                                    } else {
                                        emailLayout.setVisibility(View.GONE);
                                    }

                                    // An empty father number hides only the call icon; the phone
                                    // row stays unless both numbers are empty.
                                    numberFather = selectedStudentProfileModel.getFatherMobileNumber();
                                    if (numberFather != null && !numberFather.equalsIgnoreCase("")) {
                                        studentPhoneTextF.setText(numberFather + " (F)");
                                    } else {
                                        callStudentF.setVisibility(View.GONE);
                                    }

                                    numberMother = selectedStudentProfileModel.getMotherMobileNumber();
                                    if (numberMother != null && !numberMother.equalsIgnoreCase("")) {
                                        studentPhoneTextM.setText(numberMother + " (M)");
                                    } else {
                                        callStudentM.setVisibility(View.GONE);
                                    }

                                    // Hides the whole phone row when each number is null or empty.
                                    if ((numberFather == null) && (numberMother == null)) {
                                        phLayout.setVisibility(View.GONE);
                                    } else if ((numberFather == null || numberFather.equalsIgnoreCase("")) && (numberMother == null || numberMother.equalsIgnoreCase(""))) {
                                        phLayout.setVisibility(View.GONE);
                                    }

                                    String studentAddress = selectedStudentProfileModel.getStudentAddress();

                                    if (studentAddress != null && !studentAddress.equalsIgnoreCase("")) {
                                        studentAddressText.setText(studentAddress);
                                    } else {
                                        addressLayout.setVisibility(View.GONE);
                                    }

                                    //allergies
                                    String allergies = selectedStudentProfileModel.getAllergies();
                                    // The allergies row has no hide branch and stays visible
                                    // whatever the value.
                                    allergiesValue.setText(""+allergies);

                                    // Counts, pie chart and the pie click listener are set up only
                                    // when the student has at least one leave; with none they keep
                                    // their previous state.
                                    leaveModelArrayList = selectedStudentProfileModel.getLeaveList();
                                    if (leaveModelArrayList != null && leaveModelArrayList.size() > 0) {
                                        setStatusCount(leaveModelArrayList);
                                        setPieChartData(leaveModelArrayList);
                                        pieView.setOnPieClickListener(TStudentProfileDetailActivity.this);
                                        pieView.showPercentLabel(true);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Linear search that returns the first profile whose ID equals studentId, or null for an empty
     * list or no match.
     */
    public TStudentProfileList getSelectedStudentProfileModel(ArrayList<TStudentProfileList> tStudentProfileListArrayList, int studentId) {
        for (int i = 0; i < tStudentProfileListArrayList.size(); i++) {
            if (tStudentProfileListArrayList.get(i).getID() == studentId) {
                return tStudentProfileListArrayList.get(i);
            }
        }
        return null;
    }

    /**
     * The slice index also indexes uniqueReasonList because fillingDataToPiechart adds one slice
     * per reason in that list's order.
     */
    @Override
    public void onPieClick(int index) {
        Log.d("click", pieHelperArrayList.get(index).getTitle() + " clicked");
        try {
            // "R" makes dataTransfer filter by reason name instead of status.
            dataTransfer(leaveModelArrayList, uniqueReasonList.get(index).getReason_name(), "R");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the subset of leaves that matches status, ignoring case, and opens
     * TSPLeaveDetailActivity with it. rec "S" compares against each leave's status and any other
     * value against its reason. A null or empty input list, or an empty result, gives a "No data
     * for" toast and no navigation.
     */
    public void dataTransfer(ArrayList<LeaveModel> leaveModelArrayList, String status, String rec) {
        ArrayList<LeaveModel> filteredLeaveByStatus = new ArrayList<>();
        filteredLeaveByStatus.clear();
        if (leaveModelArrayList != null && leaveModelArrayList.size() > 0) {
            if (rec.equalsIgnoreCase("S")) {
                for (int i = 0; i < leaveModelArrayList.size(); i++) {
                    LeaveModel l = leaveModelArrayList.get(i);
                    if (l.getStatus().equalsIgnoreCase(status)) {
                        filteredLeaveByStatus.add(l);
                    }
                }
            } else {
                for (int i = 0; i < leaveModelArrayList.size(); i++) {
                    LeaveModel l = leaveModelArrayList.get(i);
                    if (l.getReason().equalsIgnoreCase(status)) {
                        filteredLeaveByStatus.add(l);
                    }
                }
            }

        } else {
            Toast.makeText(this, "No data for " + status.toLowerCase(), Toast.LENGTH_SHORT).show();
        }
        // TSPLeaveDetailActivity receives the label, the filtered list, the filter mode and
        // studentId.
        if (filteredLeaveByStatus != null && filteredLeaveByStatus.size() > 0) {
            Intent intent = new Intent(this, TSPLeaveDetailActivity.class);
            intent.putExtra("status", status);
            // An ArrayList is passed through the Serializable overload of putExtra.
            intent.putExtra("dataList", filteredLeaveByStatus);
            intent.putExtra("rec", rec);
            intent.putExtra("studentId", studentId);
            startActivity(intent);

        } else {
            Toast.makeText(this, "No data for " + status.toLowerCase(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts leaves by status, ignoring case; statuses other than the three listed are not counted
     * anywhere.
     */
    public void setStatusCount(ArrayList<LeaveModel> leaveModelArrayList) {
        approved_count = 0;
        pending_count = 0;
        rejected_count = 0;
        for (int i = 0; i < leaveModelArrayList.size(); i++) {
            if (leaveModelArrayList.get(i).getStatus().equalsIgnoreCase("APPROVED")) {
                approved_count++;
            } else if (leaveModelArrayList.get(i).getStatus().equalsIgnoreCase("PENDING")) {
                pending_count++;
            } else if (leaveModelArrayList.get(i).getStatus().equalsIgnoreCase("REJECTED")) {
                rejected_count++;
            }
        }
        // Shown in parentheses, for example "(3)".
        pending_count_txt.setText("(" + pending_count + ")");
        approved_count_txt.setText("(" + approved_count + ")");
        rejected_count_txt.setText("(" + rejected_count + ")");
    }

    /**
     * Turns each reason's count into a percentage share of all leaves and hands the slices to the
     * pie view; clearing first stops slices from a previous response from piling up.
     */
    public void fillingDataToPiechart(ArrayList<LeaveUniqueModel> uniqueReasonList, ArrayList<LeaveModel> leaveModelArrayList) {
        pieHelperArrayList.clear();
        for (int i = 0; i < uniqueReasonList.size(); i++) {
            float val = 0;
            // Example: 3 leaves for a reason out of 12 in total gives 3 / 12 * 100 = 25.0.
            val = ((float) uniqueReasonList.get(i).getCount() / (float) leaveModelArrayList.size()) * 100;
            // The stored color has "#" put in front before parsing, so it must be a hex value that
            // Color.parseColor accepts, or an exception ends the filling in onResponse.
            PieHelper pieHelper = new PieHelper(val, uniqueReasonList.get(i).getReason_name(), Color.parseColor("#" + uniqueReasonList.get(i).getColor()), uniqueReasonList.get(i).getCount());
            pieHelperArrayList.add(pieHelper);
            Log.d("uniqueReasonName" + i, uniqueReasonList.get(i).getReason_name());
        }

        // Passes the slices in uniqueReasonList order, which keeps slice indexes aligned with that
        // list.
        pieView.setDate(pieHelperArrayList);
    }

    /**
     * Collects reason names in order of first appearance; contains uses exact, case-sensitive
     * equality.
     */
    public void getUniqueReasonNameList(ArrayList<LeaveModel> leaveModelArrayList) {
        uniqueReasonNameList = new ArrayList<>();
        for (int i = 0; i < leaveModelArrayList.size(); i++) {
            if (!uniqueReasonNameList.contains(leaveModelArrayList.get(i).getReason())) {
                uniqueReasonNameList.add(leaveModelArrayList.get(i).getReason());
                Log.d("UniqueReasonName" + i, leaveModelArrayList.get(i).getReason());
            }
        }
    }

    /**
     * Groups the leaves by reason into uniqueReasonList, then draws the pie and the legend from
     * it. The pie percentages and the legend share the same total, the size of the full leave
     * list.
     */
    public void setPieChartData(ArrayList<LeaveModel> leaveModelArrayList) {
        uniqueReasonList = new ArrayList<>();
        getUniqueReasonNameList(leaveModelArrayList);
        for (int i = 0; i < uniqueReasonNameList.size(); i++) {
            LeaveUniqueModel model = new LeaveUniqueModel();
            int count = 0;
            for (int j = 0; j < leaveModelArrayList.size(); j++) {
                // Matching here ignores case, so each count adds every leave whose reason equals
                // the name in any case.
                if (leaveModelArrayList.get(j).getReason().equalsIgnoreCase(uniqueReasonNameList.get(i))) {
                    count++;
                    // When several leaves share a reason, the color, name and id of the last
                    // matching leave are the ones kept.
                    model.setColor(leaveModelArrayList.get(j).getColor());
                    model.setReason_name(leaveModelArrayList.get(j).getReason());
                    model.setReasonId(leaveModelArrayList.get(j).getReason_id());
                }
            }
            if (count != 0) {
                model.setCount(count);
                uniqueReasonList.add(model);
            }
        }
        //fill all value to PieView
        fillingDataToPiechart(uniqueReasonList, leaveModelArrayList);
        // The legend adapter gets the same reason list and the total leave count that the slices
        // use.
        reasonIndicatorListView.setAdapter(new ReasonIndicatorAdapter(this, uniqueReasonList, leaveModelArrayList.size()));
        // Sets the list height from its items so the whole legend shows inside the scrolling page.
        Utils.setListViewHeightBasedOnItems(reasonIndicatorListView);
    }
}
