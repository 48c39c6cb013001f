/*
 * Lets a signed-in parent pick a state, then a city, then a branch, and then looks up the students
 * linked to that branch and the mobile number, passing them to the child list screen. Each pick
 * opens a searchable dialog built by createDialog. Choosing an item posts the next web request,
 * and onResponse fills the next dialog's name list and makes its text view tappable, so the steps
 * run in order. Name lists are built in the same order as the parsed model lists, so a tapped name
 * maps back to its id by index.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.model.Child;
import com.quanovik.model.CityList;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.SchoolList;
import com.quanovik.model.StateList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements ResponseListener so each ServerRequest call here reports back to onResponse, where
 * the replies are told apart by request id.
 */
public class BranchSelectionActivity extends AppCompatActivity implements ResponseListener {


    CoordinatorLayout cLayout;
    Handler handler;
    TextView stateTextView, cityTextView, schoolTextView, parentNumber;
    CircleImageView studentImage;
    Button nextButton;
    String userMobileNumber;
    ConnectionDetector detector;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    ListView listview;
    ArrayAdapter<String> adapter;
    String title;
    /**
     * Entries currently shown in the open dialog. The filter, the adapter and the item click
     * handler all share it, so a position in the list view indexes this list rather than the full
     * dialog list.
     */
    private ArrayList<String> array_sort = new ArrayList<>();
    /**
     * Length of the trimmed search text; the filter skips entries shorter than it.
     */
    int textlength = 0;
    /**
     * Kept so a tap on a list item can dismiss the dialog that is showing.
     */
    private AlertDialog myalertDialog = null;
    /**
     * State names are added in the same order as stateLists, so an index in one picks the matching
     * StateList; cityDialogList and schoolDialogList pair with their model lists the same way.
     */
    ArrayList<String> stateDialogList = new ArrayList<>();
    ArrayList<String> cityDialogList = new ArrayList<>();
    ArrayList<StateList> stateLists = new ArrayList<>();
    ArrayList<CityList> cityLists = new ArrayList<>();
    ArrayList<String> schoolDialogList = new ArrayList<>();
    ArrayList<SchoolList> schoolLists = new ArrayList<>();
    /**
     * Students returned by the lookup, passed on whole to the next screen.
     */
    ArrayList<Child> childList = new ArrayList<>();
    /**
     * Endpoints posted to by getStateList, getCityList, getSchoolList and confirmUserOtp.
     */
    String stateListUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetState";
    String cityListUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetCity";
    String schoolListUrl = "https://203.0.113.10/SchoolService/Service1.svc/SchoolDetails";
    String confirmationUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetStudentData";
    Toolbar toolbar;
    /**
     * Set when a branch is picked in the dialog, then sent with the student lookup and passed on
     * as extras.
     */
    String school_name,branch_name, school_id,branch_Id;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_selection);
        sessionManager = new SessionManager(BranchSelectionActivity.this.getApplicationContext());
        // The session is read here because the number field below is filled from it.
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(BranchSelectionActivity.this);
        handler = new Handler();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(BranchSelectionActivity.this);
        // Logs a screen-open event under the name "Change Branch".
        Utils.captureScreenOpenEvent(BranchSelectionActivity.this, mFirebaseAnalytics, "Change Branch");
        studentImage = findViewById(R.id.sImageView);
        nextButton = findViewById(R.id.nextButton);
        cLayout = findViewById(R.id.snackbarPosition);
        stateTextView = findViewById(R.id.stateText);
        cityTextView = findViewById(R.id.cityText);
        schoolTextView = findViewById(R.id.schoolText);
        parentNumber = findViewById(R.id.parentNumber);
        // These placeholder texts are what the next button compares against, so they must match
        // those strings exactly.
        schoolTextView.setText("Select Branch");
        stateTextView.setText("Select State");
        cityTextView.setText("Select City");
        parentNumber.setText(intelliSession.getUserMobileNumber().toString().trim());
        initToolBar();
        // Loads the student photo scaled to at most 200 by 200 pixels, cropped to the centre and
        // never enlarged, with a placeholder shown while it loads.
        Picasso.with(BranchSelectionActivity.this)
                .load(intelliSession.getStudent_image())
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(studentImage);
        // initializeView also sends the state request, the first step of the cascade.
        sImageListener();
        initializeView();
        addListenerToTextView();
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, since it is what makes getSupportActionBar return
        // this toolbar's bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Change Branch");
    }

    /**
     * Tapping the student photo opens the profile screen and finishes this one, so back does not
     * return here.
     */
    public void sImageListener() {
        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BranchSelectionActivity.this,
                        ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * No menu items are added; returning true still lets the menu be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The up arrow goes to the home screen. REORDER_TO_FRONT brings an existing HomeActivity
     * instance forward instead of stacking a new one, and this screen is finished.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(BranchSelectionActivity.this,
                        HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();

                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the state request when online; offline, only a toast is shown and the state dialog has
     * no names to list. It also sets up the next button's checks.
     */
    public void initializeView() {
        /***
         * get StateList from Web service
         */
        if (detector.isConnectedToInternet()) {
            getStateList();
        } else {
            Toast.makeText(BranchSelectionActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in cascade order and stop at the first failure: a field still showing
                // its placeholder or blank text gets a snackbar naming it.
                if (stateTextView.getText().toString().equals("Select State") ||
                        stateTextView.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(cLayout, "Please Select State", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#333333"));
                    snackbar.show();

                } else if (cityTextView.getText().toString().equals("Select City")
                        || cityTextView.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(cLayout, "Please Select City", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#333333"));
                    snackbar.show();

                } else if (schoolTextView.getText().toString().equals("Select Branch") ||
                        schoolTextView.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(cLayout, "Please Select Branch", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#333333"));
                    snackbar.show();

                } else if (parentNumber.getText().toString().trim().length() != 10 || parentNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(cLayout, "Please Enter Registered Mobile No.", Snackbar.LENGTH_LONG);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.parseColor("#333333"));
                    snackbar.show();

                } else {
                    // Connectivity is checked again here because it may have dropped since the
                    // state list loaded.
                    if (!detector.isConnectedToInternet()) {
                        Snackbar snackbar = Snackbar.make(cLayout, "Please Check Your Internet Connection", Snackbar.LENGTH_LONG);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.parseColor("#333333"));
                        snackbar.show();

                    } else {
                        /***
                         * get child Information from Web service
                         */
                        Utils.startLoading(BranchSelectionActivity.this);
                         // The trimmed number is sent with the selected school and branch ids,
                         // with "S" as the user type. The loader started just above is stopped in
                         // onResponse.
                         userMobileNumber = parentNumber.getText().toString().trim();
                        confirmUserOtp(school_id,userMobileNumber, "S",branch_Id);

                    }
                }
            }
        });
    }

    /**
     * Only the state field gets a click listener at start; the city and branch fields get theirs
     * once their lists load in onResponse. The state dialog reads stateDialogList at each click,
     * so it shows whatever the latest state response put there.
     */
    public void addListenerToTextView() {
        stateTextView.setTextColor(Color.parseColor("#333333"));
        stateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog("Select State", stateDialogList, v);

            }
        });
    }

    /***
     * Custom AlertDialog
     */
    public void createDialog(final String dialogTitle, final ArrayList<String> dialogList, final View anchor) {
        // dialogTitle also chooses which cascade step the item click performs, so it must be one
        // of the three placeholder strings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        title.setPadding(0, 25, 0, 25);
        title.setTextSize(18);
        title.setText(dialogTitle);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(title);

        final EditText editText = new EditText(BranchSelectionActivity.this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The list view and adapter fields are replaced on every open, so they refer to the dialog
        // now showing.
        listview = new ListView(this);
        // Left,Top,Right,Bottom
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // The shown list starts as a copy of the full list; filtering rebuilds this copy and
        // leaves dialogList unchanged.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<>(BranchSelectionActivity.this, android.R.layout.simple_list_item_1, array_sort);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(listview);
        builder.setView(layout);
        listview.setAdapter(adapter);


        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();

                System.out.println("State List Size" + dialogList.size());

                // Keep the entries that start with the typed text, ignoring case
                for (int i = 0; i < dialogList.size(); i++) {
                    // For example, with Kerala and Karnataka in the list, typing "KA " lowers and
                    // trims to "ka", so only Karnataka is kept. An empty search keeps every entry.
                    if (textlength <= dialogList.get(i).length()) {

                        System.out.println("State List Size" + dialogList.size());

                        if (dialogList.get(i).toLowerCase()
                                .startsWith(editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(dialogList.get(i));
                        }
                    }
                }

                // A new adapter over the refreshed array_sort is set each time so the list redraws
                // with the filtered entries.
                adapter = new ArrayAdapter<String>(BranchSelectionActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);

            }
        });
        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // show returns the dialog, which is kept so a tapped item can dismiss it.
        myalertDialog = builder.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                myalertDialog.dismiss();
                // The tapped position indexes the filtered list, so the value is read from
                // array_sort and then mapped back to its place in the full list.
                String value = array_sort.get(position);
                ((TextView) anchor).setText(value);
                if (dialogTitle.equalsIgnoreCase("Select State")) {
                    // Picking a state resets the city text to its placeholder and requests that
                    // state's cities; cityDialogList is replaced when the reply arrives.
                    cityTextView.setText("Select City");
                    // getIndex returns the first match, so if two names are equal the first
                    // entry's id is used.
                    int state_id = getIndex(dialogList, value);
                    StateList states = stateLists.get(state_id);
                     String  stateID = states.getStateId();
                    Utils.startLoading(BranchSelectionActivity.this);
                    getCityList(stateID);
                } else if (dialogTitle.equalsIgnoreCase("Select City")) {
                    schoolTextView.setText("Select Branch");
                    int city_id = getIndex(dialogList, value);
                    CityList cities = cityLists.get(city_id);
                    String  cityID = cities.getCityId();
                    Utils.startLoading(BranchSelectionActivity.this);
                    getSchoolList(cityID);
                } else if (dialogTitle.equalsIgnoreCase("Select Branch")) {
                    parentNumber.requestFocus();
                    // Branch names may repeat, so the tap is mapped by occurrence: getListIndex
                    // works out which copy of the name was tapped in the filtered list and returns
                    // the same copy's index in the full list.
                    int school_pos = getListIndex(schoolDialogList, value, position);
                    SchoolList schools = schoolLists.get(school_pos);
                    // These ids and names are kept for the student lookup and for the next screen.
                    school_id = schools.getSchoolId();
                    branch_Id = schools.getBranchId();
                    branch_name = schools.getBranchName();
                    school_name = schools.getSchoolName();
                }
            }
        });
    }

    /***
     * @param searchValue Search Value on ArrayList
     * @return position of the value, or -1 if it is not in the list
     */
    public int getIndex(ArrayList<String> list, String searchValue) {
        int index = -1;
        if (list.contains(searchValue)) {
            index = list.indexOf(searchValue);
        }
        return index;
    }

    /**
     * Counts the copies of value in array_sort before the tapped position, then walks the full
     * list and returns the copy with that rank. With list [A, B, A], a search of "a" shows [A, A];
     * tapping position 1 counts one earlier A, so the walk skips the A at 0 and returns 2. Returns
     * -1 if there is no such copy.
     */
    private int getListIndex(ArrayList<String> list, String value, int position) {
        int occurrence = 0;
        for (int i = 0; i < position; i++) {
            if (array_sort.get(i).equals(value)) occurrence++;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value) && occurrence-- == 0) return i;
        }
        return -1;
    }

    /***
     * Calling State list from Web Service
     */
    public void getStateList() {
        // The state-list branch of onResponse stops this loader.
        Utils.startLoading(BranchSelectionActivity.this);
        ServerRequest.postRequest(stateListUrl, getStateListRequestJson(),
                BranchSelectionActivity.this, REQUEST_STATELIST);
    }

    /***
     * State List Web service Request parameter
     *
     * @return Json object
     */
    public JSONObject getStateListRequestJson() {
        JSONObject object = new JSONObject();
        try {
            // A fixed country id of 1 is sent; the city request sends the same value along with
            // the state id.
            object.put("countryid", 1);
            System.out.println(object.toString());
            return object;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    /***
     * City List Webservice
     */
    public void getCityList(String stateID) {
        // Unlike getStateList, this does not start the loader; the dialog's item click starts it
        // before calling here.
        ServerRequest.postRequest(cityListUrl, getCityListRequestJson(stateID),
                BranchSelectionActivity.this, REQUEST_CITYLIST);
    }

    /***
     * City List Web Service request parameter
     */
    public JSONObject getCityListRequestJson(String stateID) {
        JSONObject object = new JSONObject();
        try {
            object.put("countryid", 1);
            object.put("stateid", stateID);
            System.out.println(object.toString());
            return object;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    /***
     * School Web service
     */
    public void getSchoolList(String cityID) {
        // The reply arrives in onResponse under the school-list request id; the caller has already
        // started the loader.
        ServerRequest.postRequest(schoolListUrl, getSchoolListRequestJson(cityID),
                BranchSelectionActivity.this, REQUEST_SCHOOLLIST);
    }

    /***
     * School Web service request parameter
     */
    public JSONObject getSchoolListRequestJson(String cityID) {
        JSONObject object = new JSONObject();
        try {
            object.put("cityid", cityID);
            System.out.println(object.toString());
            return object;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    /**
     * Confirmation service request
     */
    public void confirmUserOtp(String schoolId, String number, String otpNUmber,String branch_Id) {
        ServerRequest.postRequest(confirmationUrl, getConfirmationOtpJson(schoolId, number, otpNUmber,branch_Id),
                BranchSelectionActivity.this, REQUEST_OTPCONFIRMATION);
    }

    /**
     * Confirmation service request parameter
     */
    public JSONObject getConfirmationOtpJson(String schoolId, String number, String otpNUmber,String branch_Id) {
        JSONObject object = new JSONObject();
        try {
            // "usertype" carries the third argument, which the next button passes as "S".
            object.put("schoolid", schoolId);
            object.put("mobileno", number);
            object.put("usertype", otpNUmber);
            object.put("branchid", branch_Id);
            System.out.println(object.toString());
            return object;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        // Posting to the handler created in onCreate runs the UI work below on the main thread,
        // whatever thread delivered the response.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each branch stops the loader first, whether or not the reply is an error.
                if (requestId == REQUEST_STATELIST) {
                    Utils.stopLoading();
                    if (response.isError()) {
                        Toast.makeText(BranchSelectionActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // State names are rebuilt from scratch in stateLists order, which the
                        // state dialog's index lookup depends on.
                        stateLists = ResponseParser.stateListResponse(response.getData());
                        stateDialogList.clear();
                        if (stateLists.size() != 0 && stateLists != null) {
                            for (int i = 0; i < stateLists.size(); i++) {
                                StateList states = stateLists.get(i);
                                stateDialogList.add(states.getStateName());
                            }
                        }
                    }
                } else if (requestId == REQUEST_CITYLIST) {
                    Utils.stopLoading();
                     if (response.isError()) {
                        Toast.makeText(BranchSelectionActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                         cityLists.clear();
                        // The reply replaces the city models, and the names are rebuilt in the
                        // same order for the city dialog.
                        cityLists = ResponseParser.cityListResponse(response.getData());
                        cityDialogList.clear();
                        if (cityLists.size() != 0 && cityLists != null) {
                            for (int i = 0; i < cityLists.size(); i++) {
                                CityList cities = cityLists.get(i);
                                cityDialogList.add(cities.getCityName());
                            }
                            // The city field is made tappable here, only after a non-empty city
                            // list arrives, so the city dialog cannot open before a state has been
                            // chosen and its cities loaded.
                            cityTextView.setTextColor(Color.parseColor("#333333"));
                            cityTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createDialog("Select City", cityDialogList, v);
                                }
                            });
                        }
                    }

                } else if (requestId == REQUEST_SCHOOLLIST) {
                     Utils.stopLoading();
                    if (response.isError()) {
                        Toast.makeText(BranchSelectionActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        schoolLists.clear();
                        schoolLists = ResponseParser.schoolListResponse(response.getData());
                        schoolDialogList.clear();
                        if (schoolLists.size() != 0 && schoolLists != null) {
                            for (int i = 0; i < schoolLists.size(); i++) {
                                SchoolList school = schoolLists.get(i);
                                // The branch dialog shows branch names, and getListIndex maps a
                                // tapped name back to its SchoolList even when names repeat.
                                schoolDialogList.add(school.getBranchName());
                            }
                            schoolTextView.setTextColor(Color.parseColor("#333333"));
                            schoolTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createDialog("Select Branch", schoolDialogList, v);
                                }
                            });
                        }
                    }
                } else if (requestId == REQUEST_OTPCONFIRMATION) {
                    Utils.stopLoading();
                    if (response.isError()) {
                        // A "No Record Found" error is reworded to name the branch; other errors
                        // are shown as the server sent them.
                        if (response.getErrorMsg().equalsIgnoreCase("No Record Found")) {
                            Toast.makeText(BranchSelectionActivity.this, "No Student Found for This Branch", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BranchSelectionActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        childList = ResponseParser.otpConfirmationResponse(response.getData());
                        if (childList.size() != 0 && childList != null) {
                            Intent intent = new Intent(BranchSelectionActivity.this, ChildListActivity.class);
                            // Together these flags start ChildListActivity as the root of a fresh
                            // task, clearing this screen and everything beneath it, so back does
                            // not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The student list, the selected school and branch ids and names, and
                            // the number as it now reads are handed over as extras.
                            intent.putExtra("childData", childList);
                            intent.putExtra("childSchool_id", school_id);
                            intent.putExtra("school_name", school_name);
                            intent.putExtra("userMobileNumber", parentNumber.getText().toString().trim());
                            intent.putExtra("branch_id", branch_Id);
                            intent.putExtra("branch_name", branch_name);

                            startActivity(intent);
                            finish();
                        } else {
                            // An empty student list gets the same message as the server's
                            // no-record error.
                            Toast.makeText(BranchSelectionActivity.this, "No Student Found for This Branch", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });
    }


}
