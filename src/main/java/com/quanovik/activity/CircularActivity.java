/*
 * Shows the school circular list for the signed-in teacher or student, and opens attachments
 * downloaded from it. onCreate reads session data, asks for storage permission, and posts both the
 * circular request and a notification-status update. It also shows the add button when a module
 * right allows it. Server replies come back through onResponse, which parses the list into the
 * RecyclerView; a date picker narrows the list to one day, and cancelling it restores the full
 * list. The adapter starts an attachment download through callAsyncFromAdapter, which stores the
 * name and address in fields, runs Download once storage permission is held, and then hands the
 * file to a viewer app through a content URI.
 */
package com.quanovik.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.CircularAdapter;
import com.quanovik.model.CircularData;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CircularActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    /**
     * Endpoint for both teacher and student circular requests; getCircularData chooses the request
     * body, not the address.
     */
    String CircularUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetCircular";
    RecyclerView recyclerView;
    /**
     * Full list from the last successful response, replaced by onResponse; it is also what
     * cancelling the date picker shows again.
     */
    ArrayList<CircularData> circularDataList;
    /**
     * Reused buffer for the date filter, cleared and refilled on each picked date before a new
     * adapter is built on it.
     */
    ArrayList<CircularData> dateFilterList;
    LinearLayoutManager linearLayoutManager;
    CircularAdapter adapter;

    /* Swipe Refresh Layout */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled by getTeacherData from the session. A userType equal to T in any case switches the
     * screen to teacher mode; anything else, including null, uses the student fields of
     * intelliSession.
     */
    String userType, teacherId, teacherName, teacherSchoolId, teacherSchoolName, t_imageUrl, t_branchId;
    ConnectionDetector detector;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    Handler handler;
    ArrayList<ModuleRightModel> mrModelArrayList = new ArrayList<>();
    TextView dateFilterText;
    CircleImageView studentImage;
    /**
     * File name and address of the attachment to fetch, set by callAsyncFromAdapter and read by
     * Download and showPdf.
     */
    String locationName, location;

    FloatingActionButton circularFab;
    /**
     * Tracks where the long click left the button: left means it is at its home position and the
     * next long click shifts it.
     */
    String flagLeft = "left";

    String notificationUpdateUrl = "https://203.0.113.10/SchoolService/Service1.svc/UpdateNotification";

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Target of the current download, set in the background step and read by onPostExecute and the
     * media scan; null when the name resolved outside the download folder.
     */
    File file;

    /**
     * Both storage permissions are checked, and only the ones still missing are requested.
     */
    private String[] crPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular);
        initToolBar();

        if(getIntent().getExtras()!=null) {
            getSupportActionBar().setTitle("Circular");
        }

        // Created on the main thread here, so the runnables that onResponse posts run on the UI
        // thread.
        handler = new Handler();

        //Firebase initialize
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(this, mFirebaseAnalytics, "Circular");

        detector = new ConnectionDetector(this);
        dateFilterList = new ArrayList<>();
        circularDataList = new ArrayList<>();
        recyclerView = findViewById(R.id.homeWork_recycler);
        dateFilterText = findViewById(R.id.dateFilter);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        sessionManager = new SessionManager(CircularActivity.this);
        intelliSession = sessionManager.getUserDetails();
        /*Swipe Refresh Layout*/
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        studentImage = findViewById(R.id.sImageView);

        circularFab = findViewById(R.id.circularFab);

        // Must run before getCircularData and the image, notification and stats choices below,
        // which all branch on userType.
        getTeacherData();
        // Asked up front so a later attachment download can usually start at once; the result only
        // triggers a download when one is waiting.
        checkPermissions();

        if (detector.isConnectedToInternet()) {
            // The loading indicator is stopped in onResponse, whichever request id replies first.
            Utils.startLoading(CircularActivity.this);
            getCircularData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Only wires the pull-to-refresh listener and colours; it does not fetch anything.
        refreshRecycler();

        if(userType!=null && userType.equalsIgnoreCase("T")) {
            // Scaled down to fit 200 by 200 and center-cropped; smaller images are not enlarged,
            // and the placeholder shows until loading ends.
            Picasso.with(CircularActivity.this)
                    .load(t_imageUrl)
                    .resize(200, 200)
                    .centerCrop()
                    .onlyScaleDown()
                    .placeholder(R.drawable.user_dummy)
                    .into(studentImage);

            // Posts the teacher id with type T for the Circular module; its reply only ends the
            // loading state in onResponse.
            updateNotificationStatus(teacherId, "T", "Circular");

        } else {
            Picasso.with(CircularActivity.this)
                    .load(intelliSession.getStudent_image())
                    .resize(200, 200)
                    .centerCrop()
                    .onlyScaleDown()
                    .placeholder(R.drawable.user_dummy)
                    .into(studentImage);

            updateNotificationStatus(intelliSession.getStudent_id(), "S", "Circular");
        }

        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircularActivity.this, ProfileMActivity.class);
                startActivity(intent);
                // This screen finishes, so it is not kept beneath the profile screen.
                finish();
            }
        });

        /**
         * Getting ModuleRightModel
         */
        mrModelArrayList = sessionManager.getModuleRightData();
        if(mrModelArrayList!=null && mrModelArrayList.size()>0) {

            for(int l=0; l<mrModelArrayList.size(); l++) {
                ModuleRightModel mrModel = mrModelArrayList.get(l);

                // Each right named Add Circular (any case) with status true shows the button; the
                // loop never hides it, so without a match the button is left as it was.
                if(mrModel.getModuleRightStatus().equalsIgnoreCase("true") && mrModel.getModuleRightName().equalsIgnoreCase("Add Circular")) {
                    circularFab.setVisibility(View.VISIBLE);
                }
            }
        }

        circularFab.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircularActivity.this, CircularNotifyActivity.class);
                startActivity(intent);
            }
        });

        circularFab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Each long click toggles the button between 200 pixels left and home: the first
                // moves it to -200 and sets right, the second moves it back to 0 and sets left.
                if(flagLeft.equalsIgnoreCase("left")) {
                    v.animate().translationX(-200);
                    flagLeft = "right";
                } else if(flagLeft.equalsIgnoreCase("right")) {
                    v.animate().translationX(0);
                    flagLeft = "left";
                }


                return true;
            }
        });

        /**
         * To collect Module Uses Stats
         **/
        if(userType!=null && userType.equalsIgnoreCase("T")) {
            // Teacher stats use the teacher id and branch; the student path below uses the student
            // id and branch from intelliSession.
            Utils.collectModuleUsesStats(CircularActivity.this, "T", "Circular", teacherId, t_branchId);
        } else {
            Utils.collectModuleUsesStats(CircularActivity.this, "S", "Circular", intelliSession.getStudent_id(), intelliSession.getStudent_branchId());
        }

    }

    /**
     * Returns true only when every permission in crPermissions is already granted. Otherwise it
     * requests the missing ones under the circular request code and returns false, so the caller
     * must wait for onRequestPermissionsResult.
     */
    private boolean checkPermissions() {

        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : crPermissions) {
            result = ContextCompat.checkSelfPermission(this, p);

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PermissionScreen.CIRCULAR_SCREEN_PERMISSION);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case PermissionScreen.CIRCULAR_SCREEN_PERMISSION:
                // Only the first entry of grantResults decides. A waiting download starts, and
                // readFlag is cleared so a later grant does not repeat it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (readFlag) {
                        new Download().execute();
                        readFlag = false;
                    }
                } else {
                    Toast.makeText(CircularActivity.this, "Please grant permission to view attachments", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Circular");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow behaves like back: it brings an existing HomeActivity forward rather than
        // stacking a new one, then closes this screen.
        if (id == android.R.id.home) {
            Intent intent = new Intent(CircularActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CircularActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true with no items added to the menu.
        return true;
    }

    public void refreshRecycler() {

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses getCircularData, and onResponse turns off the spinner; the
                // offline path turns it off here because no reply will come.
                if (detector.isConnectedToInternet()) {
                    getCircularData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(CircularActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Fetches again when the running activity is relaunched with a new intent.
        if (detector.isConnectedToInternet()) {
            getCircularData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Missing keys leave the fields null, and a null userType takes the student path everywhere.
     */
    public void getTeacherData() {
        HashMap<String, String> teacher = sessionManager.getTeacherInfo();
        this.teacherId = teacher.get("teacher_id");
        this.teacherName = teacher.get("teacher_name");
        this.teacherSchoolId = teacher.get("schoolid");
        this.teacherSchoolName = teacher.get("schoolname");
        this.userType = teacher.get("user_type");
        this.t_imageUrl = teacher.get("teacherImage");
        this.t_branchId = teacher.get("teacher_bId");
    }

    public void getCircularData() {
        // Teacher and student post to the same URL with different bodies; the reply is matched by
        // the REQUEST_CIRCULAR id.
        if(userType!=null && userType.equalsIgnoreCase("T")) {
            ServerRequest.postRequest(CircularUrl, getCircularTeacherJson(), this, REQUEST_CIRCULAR);
        } else {
            ServerRequest.postRequest(CircularUrl, getCircularJson(), this, REQUEST_CIRCULAR);
        }
    }

    public void performCalendarClick(View v) {
        initDateView();
    }

    public void initDateView() {

        // Produces a two-digit day, a three-letter English month and a four-digit year; Locale.US
        // fixes the month abbreviations so they can match the circular dates.
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);


        final Calendar cal1 = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                Calendar newDate = Calendar.getInstance();
                // DatePicker months are zero-based like Calendar months, so they pass through
                // unchanged.
                newDate.set(year, monthOfYear, dayOfMonth);

                dateFilterText.setText(dateFormatter.format(newDate.getTime()));

                dateFilterList.clear();
                // The text just written is read back as the filter key and compared with each
                // circular date, ignoring case.
                String selectedDate = dateFilterText.getText().toString().trim();

                for (int d = 0; d < circularDataList.size(); d++) {
                    CircularData cData = circularDataList.get(d);

                    if (!selectedDate.equalsIgnoreCase("All Date")) {

                        if (selectedDate.equalsIgnoreCase(cData.getCircularDate())) {

                            dateFilterList.add(cData);
                        }
                    }
                }
                // An empty result still replaces the adapter, so the list clears while the toast
                // reports that no record was found.
                if (dateFilterList != null && dateFilterList.size() > 0) {

                    initRecycler(dateFilterList);
                } else {

                    Toast.makeText(CircularActivity.this, "No Record Found", Toast.LENGTH_SHORT).show();
                    initRecycler(dateFilterList);
                }
            }

        }, cal1.get(Calendar.YEAR), cal1.get(Calendar.MONTH),
                cal1.get(Calendar.DAY_OF_MONTH));

        // Cancelling the dialog resets the label and shows the full list again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dateFilterText.setText("All Date");
                initRecycler(circularDataList);

            }
        });
        dialog.show();
    }

    /**
     * Builds a fresh adapter on each call instead of updating the old one, so the RecyclerView
     * shows the given list as it stands.
     */
    public void initRecycler(ArrayList<CircularData> circularDataArrayList) {

        adapter = new CircularAdapter(circularDataArrayList, CircularActivity.this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Student body holds the branch, class and section from the session with type S; it returns
     * null if building the JSON throws.
     */
    public JSONObject getCircularJson() {
        JSONObject circularJson = new JSONObject();
        try {

            circularJson.put("branchid", intelliSession.getStudent_branchId());
            circularJson.put("classid", intelliSession.getStudent_classId());
            circularJson.put("sectionid", intelliSession.getStudent_sectionId());
            circularJson.put("type", "S");
            System.out.println(""+circularJson.toString());
            return circularJson;
        } catch (Exception e) {
            System.out.println(""+e.getMessage());
        }
        return null;
    }


    /**
     * Teacher body holds the teacher branch, 0 for class and section, and type T; it returns null
     * on a JSON failure.
     */
    public JSONObject getCircularTeacherJson() {
        JSONObject circularJson = new JSONObject();
        try {

            circularJson.put("branchid", t_branchId);
            circularJson.put("classid", "0");
            circularJson.put("sectionid", "0");
            circularJson.put("type", "T");
            System.out.println(""+circularJson.toString());
            return circularJson;
        } catch (Exception e) {
            System.out.println(""+e.getMessage());
        }
        return null;
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs for every reply, including the notification update, so loading and the
                // refresh spinner end whichever request returns.
                Utils.stopLoading();
                swipeRefreshLayout.setRefreshing(false);

                if (requestId == REQUEST_CIRCULAR) {
                    if (response.isError()) {
                        Toast.makeText(CircularActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        circularDataList = ResponseParser.circularResponse(response.getData());

                       // A null parse result leaves the current adapter on screen.
                       if (circularDataList != null) {
                            initRecycler(circularDataList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Set when an attachment is requested, so onRequestPermissionsResult knows a download is
     * waiting for the grant.
     */
    boolean readFlag = false;

    /**
     * Called by the adapter with a file name and address. It downloads at once when permission is
     * held; otherwise the download starts after the grant.
     */
    public void callAsyncFromAdapter(String locName, String loc) {
        this.locationName = locName;
        this.location = loc;

        readFlag = true;

        if (checkPermissions()) {
            new Download().execute();
        }
    }

    /**
     * Downloads the attachment off the main thread and opens it when done; it takes no arguments
     * and reads locationName and location from the activity.
     */
    public class Download extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.startLoading(CircularActivity.this);
        }

        @Override
        protected Void doInBackground(String... arg0) {
            String extstoragedir = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extstoragedir, "IntelliCircular_Download");
            // Creates the folder if it is absent and leaves an existing folder as is.
            folder.mkdir();
            file = new File(folder, locationName);
            // A name such as ../x.pdf resolves outside the folder, so file becomes null and
            // onPostExecute shows nothing.
            if (!isInsideFolder(folder, file)) {
                file = null;
                return null;
            }
            try {
                // A createNewFile failure is only logged; opening the stream in DownloadFile
                // creates or truncates the file anyway.
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Downloader.DownloadFile(location, file);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Utils.stopLoading();
            // The file exists only after a complete download, because DownloadFile deletes it on
            // any failure. A null file means the name was rejected, and no message appears.
            if (file != null && file.exists()) {
                showPdf();
            } else if (file != null) {
                Toast.makeText(CircularActivity.this, "Unable to download attachment", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Compares canonical paths, so dot segments and symbolic links are resolved first. The
     * separator appended to the base stops a sibling such as folder2 from matching folder, and an
     * IOException refuses the download.
     */
    private static boolean isInsideFolder(File folder, File candidate) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return candidate.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public static class Downloader {
        /**
         * Streams the response body from fileURL into the file passed as directory, then cleans up
         * the stream, output and connection in every case.
         */
        public static void DownloadFile(String fileURL, File directory) {
            FileOutputStream f = null;
            InputStream in = null;
            HttpURLConnection c = null;
            boolean ok = false;
            try {
                f = new FileOutputStream(directory);
                URL u = new URL(fileURL);
                c = (HttpURLConnection) u.openConnection();
                c.connect();
                in = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream; a 0
                // return would also stop the loop.
                while ((len1 = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len1);
                }
                // Closed and nulled here so the finally block does not close it twice, and ok is
                // set only after the data is written out.
                f.close();
                f = null;
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try { in.close(); } catch (IOException ignored) { }
                }
                if (f != null) {
                    try { f.close(); } catch (IOException ignored) { }
                }
                if (c != null) {
                    c.disconnect();
                }
                // Any exception, including the IOException that getInputStream throws for an HTTP
                // error status, leaves ok false and deletes the partial file.
                if (!ok) {
                    directory.delete();
                }
            }
        }
    }

    public void showPdf() {
        // Rebuilds the path from the same folder and locationName as Download, then wraps it in a
        // FileProvider content URI with read access granted to the viewer app.
        File file = new File(Environment.getExternalStorageDirectory() + "/IntelliCircular_Download/" + locationName);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(android.content.Intent.ACTION_VIEW);

        Uri photoURI = FileProvider.getUriForFile(this, "com.littleplanet.provider", file);
        setType(photoURI, locationName, intent);
    }

    public void setType(Uri file, String locNmae, Intent intent) {

        // The first match wins and the checks use contains. A name ending .docx is caught by the
        // .doc test, and a name like report.pdf.png gets application/pdf.
        if(locNmae.toString().contains(".doc") || locNmae.toString().contains(".docx")) {
            // Word document
            intent.setDataAndType(file, "application/msword");
        }
        else if(locNmae.toString().contains(".pdf")) {
            // PDF file
            intent.setDataAndType(file, "application/pdf");
        }
        else if(locNmae.toString().contains(".xls") || locNmae.toString().contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(file, "application/vnd.ms-excel");
        }
        else if(locNmae.toString().contains(".jpg") || locNmae.toString().contains(".jpeg") || locNmae.toString().contains(".png") || locNmae.toString().contains(".bmp")) {
            // Image file
            intent.setDataAndType(file, "image/jpeg");

            // Image files are also announced to the media scanner. KitKat and later scan the
            // downloaded file by its file URI; older versions send a media-mounted broadcast with
            // the content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(CircularActivity.this.file));
                sendBroadcast(mediaScanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, file));
            }
        }
        else if(locNmae.toString().contains(".gif")) {
            // GIF file
            intent.setDataAndType(file, "image/gif");
        }
        else {
            // Unknown extension: let any application handle it
            intent.setDataAndType(file, "*/*");
        }

        // When no app handles the chosen type, a toast names the file instead of the activity
        // failing.
        try {
            startActivity(intent);
        }
        catch(ActivityNotFoundException e) {
            Toast.makeText(CircularActivity.this, "No Application available to view "+locNmae, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the user id, user type and module name to the notification-update endpoint under its
     * own request id; onResponse only ends the loading state for it.
     */
    public void updateNotificationStatus(String uId, String uType, String mModule) {
        ServerRequest.postRequest(notificationUpdateUrl, requestNStatusUpdateParam(uId, uType, mModule), this, REQUEST_UPDATENOTIFICATIONSTATUS);
    }

    /**
     * Builds the three-field body for updateNotificationStatus; it returns null if building the
     * JSON throws.
     */
    public JSONObject requestNStatusUpdateParam(String userId, String userType, String mModule) {
        JSONObject upStatusJson = new JSONObject();
        try {

            upStatusJson.put("userid", userId);
            upStatusJson.put("usertype", userType);
            upStatusJson.put("module", mModule);

            System.out.println(""+upStatusJson.toString());
            return upStatusJson;
        } catch (Exception e) {
            System.out.println(""+e.getMessage());
        }
        return null;
    }
}
