/*
 * Shows a two-column grid of photo gallery months fetched from the school service and opens a
 * month's event images when a tile is tapped. onCreate reads the session and branches on user
 * type: a teacher ("T") first requests the class list, and that reply picks the starting class (or
 * all classes when gallery permission is "1") and requests the gallery; any other user requests
 * the gallery for the session's branch, class and section directly. Both replies reach onResponse,
 * which runs on the main thread through the shared Handler, rebuilds the month and event lists and
 * rebinds the adapter. The class filter dialog either sends a new teacher request or, for
 * students, refilters the already fetched events locally.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.ImageGalleryAdapter;
import com.quanovik.model.AttClassList;
import com.quanovik.model.EventGallery;
import com.quanovik.model.ImgGallery;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.Application;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Receives network replies through onResponse and tile taps through onItemClick, both wired to
 * this activity.
 */
public class IsGalleryActivity extends AppCompatActivity implements ResponseListener,ImageGalleryAdapter.OnItemClickListener{
    Toolbar toolbar;
    IntelliSession intelliSession;
    SessionManager sessionManager;
    CircleImageView studentImage;
    Handler handler;
    RecyclerView gImageRecyclerView;
    FloatingActionButton fab;
    LinearLayoutManager linearLayoutManager;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Uri mImageCaptureUri;
    /**
     * Both the student and teacher gallery requests post to this endpoint; the "type" field in the
     * body tells them apart.
     */
    String gUrl = "https://203.0.113.10/SchoolService/Service1.svc/Gallery";
    /**
     * Full event list from the last gallery reply; student filtering always starts from it, so an
     * earlier filter never narrows a later one.
     */
    ArrayList<EventGallery> eventImageList = new ArrayList<>();
    /**
     * Replaced by the parser's output on each successful gallery reply.
     */
    ArrayList<String> gMonthInfoList = new ArrayList<>();
     /**
      * Months that already have a tile in the current pass, used so each month appears once.
      */
     ArrayList<String> mList = new ArrayList<>();
    String userType;
    String teacherId;
    String teacherName;
    String teacherSchoolId;
    String teacherSchoolName;
    String t_imageUrl;
    String t_branchId;
    ConnectionDetector detector;
    /**
     * "1" gives the teacher's class list a leading "All Class" entry and makes the first request
     * cover all classes.
     */
    String tGalPermission;
    String attClassListUrl = "https://203.0.113.10/SchoolService/Service1.svc/ClassList";
    /**
     * Parsed class and section entries, in the same order as classDialogFList minus its optional
     * leading "All Class"; the dialog maps a chosen row back to this list by that order.
     */
    ArrayList<AttClassList> attClassLists = new ArrayList<>();
    /**
     * Rows currently shown in the filter dialog; a tapped position is read from here, so it must
     * stay in step with the list view's adapter.
     */
    private ArrayList<String> array_sort = new ArrayList<String>();

    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    /**
     * Trimmed length of the dialog's search text, compared with each entry's length before the
     * prefix test.
     */
    int textlength = 0;
    private AlertDialog myalertDialog = null;
    TextView classFilterTextView;
    ListView listview;
    ArrayAdapter<String> adapter;
    /**
     * Teacher dialog entries, each "ClassName - SectionName", filled from the class list reply.
     */
    ArrayList<String> classDialogFList = new ArrayList<>();
    /**
     * Student dialog entries: "All Class" followed by each distinct class name in the gallery
     * reply, in order of first appearance.
     */
    ArrayList<String> stdClassArrayList =  new ArrayList<>();
    /**
     * Events passed to the adapter and, on a tile tap, handed on to the month screen.
     */
    ArrayList<EventGallery> eventImageFilterList = new ArrayList<>();
    /**
     * One entry per month, using the first kept event's image url as that month's cover.
     */
    ArrayList<ImgGallery> imgGalleryFilterList = new ArrayList<>();
    /**
     * Image urls already kept in the current pass, so a repeated url is counted once.
     */
    ArrayList<String>  urlList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_gallery);

        sessionManager = new SessionManager(getApplicationContext());
        detector = new ConnectionDetector(IsGalleryActivity.this);
        intelliSession = sessionManager.getUserDetails();
        studentImage = findViewById(R.id.sImageView);
        handler = new Handler();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(IsGalleryActivity.this,mFirebaseAnalytics,"Gallery");

        gImageRecyclerView = findViewById(R.id.gImage_recycler);
        // GridLayoutManager extends LinearLayoutManager, so the two-column grid fits the field's
        // declared type.
        linearLayoutManager = new GridLayoutManager(IsGalleryActivity.this, 2);

        gImageRecyclerView.setLayoutManager(linearLayoutManager);
        classFilterTextView = findViewById(R.id.classFilter);

        // Must run before the branch below, which reads userType, t_imageUrl and t_branchId set
        // here.
        getTeacherData();
        initToolBar();
        // Without a connection no request is sent and no filter click listener is attached, so the
        // grid stays empty.
        if(detector.isConnectedToInternet())
        {
            if (userType!=null && userType.equalsIgnoreCase("T"))
            {
                Picasso.with(IsGalleryActivity.this).load(t_imageUrl).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);

                // The teacher's gallery is not requested here; the class list reply decides which
                // class to fetch first.
                getAttClassListData();

                fab = findViewById(R.id.fab);
                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent imageUploadIntent = new Intent(IsGalleryActivity.this,ImageUploadActivity.class);
                        startActivity(imageUploadIntent);
                        // finish() removes this screen from the back stack, so leaving the upload
                        // screen does not return to this instance.
                        finish();
                    }
                });

                classFilterTextView.setVisibility(View.VISIBLE);
                classFilterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // classDialogFList is filled only by the class list reply, so the dialog
                        // lists nothing until that reply arrives.
                        createClassFilterDialog("Select Class",classDialogFList,classFilterTextView);
                    }
                });

            }
            else
                {
                Picasso.with(IsGalleryActivity.this).load(intelliSession.getStudent_image()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);

                getGImageData(intelliSession.getStudent_branchId());

                TextView poweredBy = findViewById(R.id.poweredBy);
                poweredBy.setVisibility(View.VISIBLE);

                // The filter text is made visible only when a gallery reply holds two or more
                // distinct classes and userType is null, so this listener can fire only then.
                classFilterTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        createClassFilterDialog("Select Class",stdClassArrayList,classFilterTextView);
                    }
                });

            }
        }
        else
        {
            Toast.makeText(IsGalleryActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }

        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(IsGalleryActivity.this,ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Usage is recorded whether or not a connection was found, keyed by teacher ids for "T"
        // and by student ids otherwise.
        if (userType!=null && userType.equalsIgnoreCase("T"))
        {
            Utils.collectModuleUsesStats(IsGalleryActivity.this,"T","Gallery", teacherId,t_branchId);
        }
        else
        {
            Utils.collectModuleUsesStats(IsGalleryActivity.this,"S","Gallery", intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
        }
    }

    /**
     * A key absent from the map leaves its field null, since HashMap.get returns null; a null
     * userType sends onCreate down the non-teacher path.
     */
    public void getTeacherData() {

        HashMap<String,String> teacherData = sessionManager.getTeacherInfo();
        teacherId = teacherData.get("teacher_id");
        teacherName = teacherData.get("teacher_name");
        teacherSchoolId = teacherData.get("schoolid");
        teacherSchoolName = teacherData.get("schoolname");
        userType = teacherData.get("user_type");
        t_imageUrl = teacherData.get("teacherImage");
        t_branchId = teacherData.get("teacher_bId");
        tGalPermission = teacherData.get("gallery_permission");
    }

    public void initToolBar() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id)
        {
            case android.R.id.home:
                // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a
                // new one, and finish() then drops this screen.
                Intent intent = new Intent(IsGalleryActivity.this,HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so each reply or filter
     * change fully replaces the grid.
     */
    public void initGRecycler(ArrayList<ImgGallery> imageList, ArrayList<EventGallery> eventImageList)
    {
        ImageGalleryAdapter imageGalleryAdapter = new ImageGalleryAdapter(this,imageList,eventImageList);
        imageGalleryAdapter.setOnItemClickListener(this);
        gImageRecyclerView.setAdapter(imageGalleryAdapter);
    }

    @Override
    public void onItemClick(View view, ImgGallery obj) {
        // Only the month name travels as an extra; the events go through the static
        // Application.eventImageFilterList, which is cleared and refilled from the active filtered
        // list before the screen starts.
        Intent monthEventIntent = new Intent(IsGalleryActivity.this,IsGalleryEventImgActivity.class);
        monthEventIntent.putExtra("monthName",obj.getImgMonths());
        if (Application.eventImageFilterList == null){
            Application.eventImageFilterList = new  ArrayList<>();
        }
        Application.eventImageFilterList.clear();
        Application.eventImageFilterList.addAll(eventImageFilterList);
        startActivity(monthEventIntent);
    }

    /**
     * Shows the loading indicator that onResponse stops; the reply is handled there under
     * REQUEST_GIMAGE.
     */
    public void getGImageData(String branchId) {

        Utils.startLoading(IsGalleryActivity.this);
        ServerRequest.postRequest(gUrl, getGimageJson(branchId), IsGalleryActivity.this, REQUEST_GIMAGE);
    }

    /**
     * Student request body: branch, class and section from the session, type "S" and the student's
     * id; any exception makes it return null instead of a partial body.
     */
    public JSONObject getGimageJson(String branchId) {

        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("branchid",branchId);
            jsonObject.put("classid",intelliSession.getStudent_classId());
            jsonObject.put("sectionid",intelliSession.getStudent_sectionId());
            jsonObject.put("type","S");
            jsonObject.put("studentid",intelliSession.getStudent_id());

            System.out.println(jsonObject.toString());

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    public void getGImageTeacherData(String branchId,String classId, String sectionId) {

        Utils.startLoading(IsGalleryActivity.this);
        ServerRequest.postRequest(gUrl, getGimageTeacherJson(branchId,classId,sectionId), IsGalleryActivity.this, REQUEST_GIMAGE);
    }

    /**
     * Teacher request body with type "T" and studentid "0"; the all-classes selections pass "0"
     * for both class and section.
     */
    public JSONObject getGimageTeacherJson(String branchId,String classId,String sectionId) {

        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("branchid",branchId);
            jsonObject.put("classid",classId);
            jsonObject.put("sectionid",sectionId);
            jsonObject.put("type","T");
            jsonObject.put("studentid","0");

            System.out.println(jsonObject.toString());

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * The reply is handled under REQUEST_ATTCLASSLIST, and that handler sends the first teacher
     * gallery request.
     */
    public void getAttClassListData() {

        Utils.startLoading(IsGalleryActivity.this);
        ServerRequest.postRequest(attClassListUrl,getAttClassListRequestJson() , IsGalleryActivity.this,REQUEST_ATTCLASSLIST);
    }

    public JSONObject getAttClassListRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("empid",teacherId);
            jsonObject.put("branchid", t_branchId);
            System.out.println(jsonObject.toString());

        }
        catch (Exception e)
        {
            System.out.println("" + e.getMessage());
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void onResponse(final Response response, final int requestId) {

        // The Handler was created in onCreate on the main thread, so posting here runs the list
        // and view updates on that thread whatever thread delivers the reply.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The loading indicator is stopped for every reply, error or not.
                Utils.stopLoading();

                if (requestId == REQUEST_GIMAGE)
                {
                    if(response.isError())
                    {
                        Toast.makeText(IsGalleryActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // All derived lists are reset before rebuilding, so repeated requests, as
                        // after a teacher filter change, do not pile up entries.
                        gMonthInfoList.clear();
                        eventImageList.clear();
                        mList.clear();
                        imgGalleryFilterList.clear();
                        eventImageFilterList.clear();
                        urlList.clear();
                        stdClassArrayList.clear();

                        stdClassArrayList.add("All Class");
                        // These assignments replace the lists with the parser's results rather
                        // than filling them in place.
                        gMonthInfoList =  ResponseParser.gMonthInfoResponse(response.getData());
                        eventImageList = ResponseParser.eventImageResponse(response.getData());

                        // A null or empty event list skips the building loops, but the adapter is
                        // still rebound below with the emptied lists, which clears the grid.
                        if (eventImageList!=null && eventImageList.size()>0)
                        {
                            for (int i=0;i<eventImageList.size();i++)
                            {
                                EventGallery eventGallery = eventImageList.get(i);
                                // For example, events in classes A, B, A give ["All Class", "A",
                                // "B"].
                                if (!stdClassArrayList.contains(eventGallery.getStdClassName()))
                                {
                                    stdClassArrayList.add(""+eventGallery.getStdClassName());
                                }
                            }

                            // More than two entries means at least two distinct classes besides
                            // "All Class"; with a single class the filter would have nothing to
                            // narrow.
                            if (stdClassArrayList.size()>2 && userType==null)
                            {
                                classFilterTextView.setVisibility(View.VISIBLE);
                                classFilterTextView.setText("All Class");
                            }

                            for (int i=0;i<eventImageList.size();i++)
                            {
                                EventGallery eventGallery = eventImageList.get(i);
                                // Example: events (u1, Jan), (u1, Jan), (u2, Jan), (u3, Feb) keep
                                // u1, u2 and u3, and give tiles Jan with cover u1 and Feb with
                                // cover u3.
                                if (!urlList.contains(eventGallery.getImgUrl()))
                                {
                                    urlList.add(""+eventGallery.getImgUrl());
                                    eventImageFilterList.add(eventGallery);

                                    // Months are checked only for newly kept urls, so the first
                                    // kept image of each month becomes its cover.
                                    if (!mList.contains(eventGallery.getImgMonth()))
                                    {
                                        mList.add(""+eventGallery.getImgMonth());
                                        imgGalleryFilterList.add(new ImgGallery(eventGallery.getImgUrl(),eventGallery.getImgMonth()));
                                    }
                                }
                            }
                        }
                        initGRecycler(imgGalleryFilterList,eventImageFilterList);
                    }
                }
               else if (requestId == REQUEST_ATTCLASSLIST)
                {
                    if(response.isError())
                    {
                        Toast.makeText(IsGalleryActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The dialog list is rebuilt from scratch on each class list reply.
                        classDialogFList.clear();
                        attClassLists = ResponseParser.attClassListResponse(response.getData());

                        if (attClassLists!=null && attClassLists.size()>0)
                        {
                            // With permission "1" the leading "All Class" shifts every class entry
                            // down one place; the dialog's selection handler subtracts one to undo
                            // that shift.
                            if (tGalPermission.equalsIgnoreCase("1"))
                            {
                                classDialogFList.add("All Class");
                            }

                            for (int i=0;i<attClassLists.size();i++)
                            {
                                AttClassList attClassList = attClassLists.get(i);
                                // Entries are added in attClassLists order, which the dialog
                                // relies on to map a row back to its class and section ids.
                                classDialogFList.add(attClassList.getClassName()+" - "+attClassList.getSectionName());
                            }

                            // Permission "1" fetches all classes with ids "0"; otherwise the first
                            // class in the list is shown and fetched. An empty class list sends no
                            // gallery request at all.
                            if (tGalPermission.equalsIgnoreCase("1"))
                            {
                                classFilterTextView.setText("All Class");
                                getGImageTeacherData(t_branchId,"0","0");
                            }
                            else
                                {
                                classFilterTextView.setText(classDialogFList.get(0));
                                AttClassList list = attClassLists.get(0);
                                String classId = list.getClassId();
                                String sectionId = list.getSectionId();
                                getGImageTeacherData(t_branchId,classId,sectionId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds a dialog with a search box over a list: dList is the full source, array_sort holds
     * the rows shown, and v is the text view that displays the chosen entry.
     */
    public void createClassFilterDialog(String type,final ArrayList<String> dList,final View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(IsGalleryActivity.this);
        TextView title = new TextView(this);
        title.setPadding(0,25,0,25);
        title.setTextSize(18);
        title.setText(type);
        title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#db515d"));
        dialog.setCustomTitle(title);
        final EditText editText = new EditText(IsGalleryActivity.this);
        if (Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20,20,0,20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        listview = new ListView(IsGalleryActivity.this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // The rows are copied into array_sort, so filtering never changes dList itself.
        array_sort.clear();
        array_sort.addAll(dList);

        adapter = new ArrayAdapter<String>(IsGalleryActivity.this, android.R.layout.simple_list_item_1, array_sort);

        LinearLayout layout = new LinearLayout(IsGalleryActivity.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(listview);

        dialog.setView(layout);

        listview.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps entries whose lowercase text starts with the trimmed lowercase query; typing
            // "cl" over ["All Class", "Class 1 - A"] keeps only "Class 1 - A". Entries shorter
            // than the query are skipped before the prefix test, and a new adapter over array_sort
            // is then set on the list.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("State List Size"+dList.size());
                for (int i = 0; i < dList.size(); i++) {


                    if (textlength <= dList.get(i).length()) {
                        System.out.println("State List Size"+dList.size());
                        if (dList.get(i).toLowerCase().startsWith(editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(dList.get(i));
                        }
                    }
                }
                adapter = new ArrayAdapter<String>(IsGalleryActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);

            }
        });

        dialog.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() returns the dialog, kept in myalertDialog so a row click can dismiss it; the row
        // listener is attached just after showing.
        myalertDialog = dialog.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                myalertDialog.dismiss();

                // position indexes the visible filtered rows in array_sort, not dList, so the
                // entry's text is read first and mapped back afterwards.
                String selectedClass = array_sort.get(position);
                ((TextView)v).setText(selectedClass);

                if (userType!=null && userType.equalsIgnoreCase("T"))
                {
                    if (selectedClass.equalsIgnoreCase("All Class"))
                    {
                        getGImageTeacherData(t_branchId,"0","0");
                    }
                    else
                    {
                        // With permission "1", dList ["All Class", "6 - A", "7 - B"] and choice "7
                        // - B" give index 2, reduced to 1 below, which selects attClassLists[1].
                        int selIndex = getIndex(dList,selectedClass);

                        // The list starts with "All Class" when gallery permission is granted
                        if (tGalPermission.equalsIgnoreCase("1"))
                        {
                            selIndex = selIndex-1;
                        }

                        AttClassList list = attClassLists.get(selIndex);
                        String classId = list.getClassId();
                        String sectionId = list.getSectionId();
                        getGImageTeacherData(t_branchId,classId,sectionId);
                    }
                }
                else
                {
                    // The student path sends no request; it refilters the events already held in
                    // eventImageList.
                    if (selectedClass.equalsIgnoreCase("All Class"))
                    {
                        // Choosing "All Class" repeats the same url and month pass that onResponse
                        // runs.
                        imgGalleryFilterList.clear();
                        eventImageFilterList.clear();
                        mList.clear();
                        urlList.clear();

                        for (int i=0;i<eventImageList.size();i++)
                        {
                            EventGallery eventGallery = eventImageList.get(i);
                            if (!urlList.contains(eventGallery.getImgUrl()))
                            {
                                urlList.add(""+eventGallery.getImgUrl());
                                eventImageFilterList.add(eventGallery);

                                if (!mList.contains(eventGallery.getImgMonth()))
                                {
                                    mList.add(""+eventGallery.getImgMonth());
                                    imgGalleryFilterList.add(new ImgGallery(eventGallery.getImgUrl(),eventGallery.getImgMonth()));

                                }
                            }

                        }
                        initGRecycler(imgGalleryFilterList,eventImageFilterList);

                    }
                    else
                    {
                        // For a single class, every event whose class name matches, ignoring case,
                        // is kept, without the url de-duplication of the all-classes pass.
                        imgGalleryFilterList.clear();
                        eventImageFilterList.clear();
                        mList.clear();

                        for (int i=0;i<eventImageList.size();i++)
                        {
                            EventGallery eventGallery = eventImageList.get(i);
                            if (selectedClass.equalsIgnoreCase(eventGallery.getStdClassName()))
                            {
                                eventImageFilterList.add(eventGallery);


                            }
                        }

                        // One tile per month among the matching events, with the first match of
                        // each month as its cover.
                        for (int i=0;i<eventImageFilterList.size();i++)
                        {
                            EventGallery eventGallery = eventImageFilterList.get(i);
                            if (!mList.contains(eventGallery.getImgMonth()))
                            {
                                mList.add(""+eventGallery.getImgMonth());
                                imgGalleryFilterList.add(new ImgGallery(eventGallery.getImgUrl(),eventGallery.getImgMonth()));
                            }
                        }

                        initGRecycler(imgGalleryFilterList,eventImageFilterList);

                    }

                }
            }
        });
    }

    /**
     * Returns the position of the first occurrence of value, or -1 when data does not contain it.
     */
    public int getIndex(ArrayList<String> data,String value)
    {
        int index = -1;
        if (data.contains(value))
        {
            index = data.indexOf(value);
        }
        return index;
    }
}
