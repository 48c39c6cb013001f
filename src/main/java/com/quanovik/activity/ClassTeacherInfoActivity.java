/*
 * Shows the class teachers for the logged-in student's school and branch, lets the user narrow
 * them by name prefix, typed or spoken, and opens a teacher's photo in a dialog. onCreate reads
 * the session, builds the views and image options, posts the request when a connection exists, and
 * attaches the search listeners. onResponse fills the full teacher list on the main thread. The
 * text watcher rebuilds a filtered list from that full list on every edit and swaps in a fresh
 * adapter. Voice results are written into the search box, so they pass through the same filter.
 */
package com.quanovik.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.ClassTeacherInfoAdapter;
import com.quanovik.model.ClassTeacherInfo;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClassTeacherInfoActivity extends AppCompatActivity implements ResponseListener, ClassTeacherInfoAdapter.OnItemClickListener {

    /**
     * Created in onCreate on the main thread, so callbacks posted to it run on the UI thread.
     */
    Handler handler;
    ConnectionDetector detector;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    RecyclerView ctRecyclerView;
    LinearLayoutManager linearLayoutManager;
    String title;
    /**
     * Full list from the last successful response; the search filter always reads from this list,
     * never from the filtered one.
     */
    ArrayList<ClassTeacherInfo> teacherInfoArrayList = new ArrayList<>();
    /**
     * Filtered view rebuilt on each keystroke; it is cleared and refilled in place rather than
     * reallocated.
     */
    ArrayList<ClassTeacherInfo> teacherInfoSortedArrayList = new ArrayList<>();
    EditText teacherSearchEditText;
    Toolbar toolbar;
    /*Url*/
    String classTeacherInfoUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherImage";
    /**
     * Trimmed length of the current query, used to skip names shorter than it.
     */
    int textlength = 0;
    TextView voiceSearch;
    /*Voice Search*/
    int REQUEST_CODE = 100;

    DisplayImageOptions options;
    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_teacher_info);
        /*
         * Session Manager
         * */
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        /*
         * Initialize Objects
         * */
        handler = new Handler();
        detector = new ConnectionDetector(ClassTeacherInfoActivity.this);
        /*
         * RecyclerView
         * */
        ctRecyclerView = findViewById(R.id.ctRecyclerView);
        linearLayoutManager = new LinearLayoutManager(ClassTeacherInfoActivity.this);
        ctRecyclerView.setLayoutManager(linearLayoutManager);

        teacherSearchEditText = findViewById(R.id.teacherSearch);

        voiceSearch = findViewById(R.id.voiceSearch);

        /*
        * ToolBar
        * */
        initToolBar();

        imageLoader = ImageLoader.getInstance();

        // Caches loaded photos in memory and on disk, clears the view before each load, and shows
        // the same placeholder while loading, on failure and for an empty address.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.user_dummy))
                .showImageOnFail(getResources().getDrawable(R.drawable.user_dummy))
                .showImageOnLoading(getResources().getDrawable(R.drawable.user_dummy))
                .build();
        /*
        * Network call
        * */
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(ClassTeacherInfoActivity.this);
            getClassTeacherListData();
        } else {
            Toast.makeText(ClassTeacherInfoActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Listeners are attached whether or not the request was sent; with no data the filter
        // simply produces an empty list.
        performStudentSearch();
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(ClassTeacherInfoActivity.this, ProfileMActivity.class);
                // Brings an existing profile screen to the front instead of stacking a new one,
                // and finish removes this screen from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks the home press as handled.
        return true;
    }

    public void initRecycler(ArrayList<ClassTeacherInfo> classTeacherInfoArrayList) {
        // A new adapter is built for every list shown, so item clicks must be re-registered each
        // time.
        ClassTeacherInfoAdapter classTeacherInfoAdapter = new ClassTeacherInfoAdapter(classTeacherInfoArrayList, ClassTeacherInfoActivity.this);
        classTeacherInfoAdapter.setOnItemClickListener(this);
        ctRecyclerView.setAdapter(classTeacherInfoAdapter);
    }

    public void getClassTeacherListData() {
        ServerRequest.postRequest(classTeacherInfoUrl, getClassTeacherRequestJson(), this, REQUEST_CLASS_TEACHER_INFO);
    }

    public JSONObject getClassTeacherRequestJson() {
        // Carries the school, student and branch ids from the stored session; if building it
        // throws, null is returned and passed on to the request as is.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("schoolid", intelliSession.getSchool_id());
            parameters.put("studentid", intelliSession.getStudent_id());
            parameters.put("branchid", intelliSession.getStudent_branchId());
            System.out.println(parameters.toString());
            return parameters;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(final Response r, final int rid) {
        // The reply may arrive off the main thread, so all view work is posted to the handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loading indicator is dismissed before the request id is checked, for any
                // reply.
                Utils.stopLoading();
                if (rid == REQUEST_CLASS_TEACHER_INFO) {
                    if (r.isError()) {
                        Toast.makeText(ClassTeacherInfoActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        teacherInfoArrayList.clear();
                        // The parsed list replaces the field, so later filtering works on the new
                        // data.
                        teacherInfoArrayList = ResponseParser.classTeacherInfoResponse(r.getData());

                        // An empty or null result leaves the previous adapter in place.
                        if (teacherInfoArrayList != null && teacherInfoArrayList.size() > 0) {
                            initRecycler(teacherInfoArrayList);
                            // Empties the search box so the newly loaded list is not left under an
                            // old query.
                            teacherSearchEditText.setText("");
                        }

                    }
                }
            }
        });
    }

    public void performStudentSearch() {
        teacherSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: query " jo " trims to "jo", length 2; "John" has length 4, and "john"
                // starts with "jo", so it is kept, while a one-letter name is skipped by the
                // length check.
                textlength = teacherSearchEditText.getText().toString().trim().length();
                teacherInfoSortedArrayList.clear();
                System.out.println("List Size" + teacherInfoArrayList.size());
                for (int i = 0; i < teacherInfoArrayList.size(); i++) {
                    ClassTeacherInfo teacherInfo = teacherInfoArrayList.get(i);
                    if (textlength <= teacherInfo.getCtName().length()) {
                        System.out.println("List Size" + teacherInfoArrayList.size());
                        // Matching is case-insensitive and by prefix only; an empty query matches
                        // every name, so the full list is shown.
                        if (teacherInfo.getCtName().toLowerCase().startsWith(teacherSearchEditText.getText().toString().toLowerCase().trim()))
                            teacherInfoSortedArrayList.add(teacherInfoArrayList.get(i));
                    }
                }
                // Each edit installs a new adapter over the shared filtered list.
                initRecycler(teacherInfoSortedArrayList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        voiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search");

                // The recognized text comes back through onActivityResult under this request code.
                startActivityForResult(intent, REQUEST_CODE);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> matches;
        // Cancelled or failed recognition leaves the search text unchanged.
        if (requestCode == REQUEST_CODE) {

            if (resultCode == RESULT_OK) {
                if (resultCode == RESULT_OK) {
                    matches = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    if (!matches.isEmpty()) {

                        // Only the first recognized phrase is used; setting it as the search text
                        // fires the text watcher, which filters the list.
                        String str = matches.get(0);
                        teacherSearchEditText.setText(str);
                    }
                }

            }

        }

    }

    @Override
    public void onItemClick(View v, ClassTeacherInfo classTeacherInfo) {

        // Teachers without a photo address do nothing when tapped.
        if (classTeacherInfo.getCtImage() != null && !classTeacherInfo.getCtImage().equalsIgnoreCase(""))
            getClassTeacherImage(classTeacherInfo.getCtImage());


    }

    public void getClassTeacherImage(String classTeacherImageUrl) {
        // Reuses the photo dialog layout but hides its edit button, so it only displays the image.
        final Dialog dialog = new Dialog(ClassTeacherInfoActivity.this, R.style.DialogSlideFadeAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mf_image_dialog);
        ImageView imageView = dialog.findViewById(R.id.mProfileImage);
        TextView editButton = dialog.findViewById(R.id.editButton);
        editButton.setVisibility(View.GONE);

        if (!classTeacherImageUrl.equalsIgnoreCase(""))
            imageLoader.displayImage(classTeacherImageUrl, imageView, options);

        dialog.show();
    }

}
