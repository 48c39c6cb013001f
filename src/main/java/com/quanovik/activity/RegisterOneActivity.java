/*
 * Drives the first registration screen, where the user picks a state and then a city before moving
 * on to school selection with the chosen city's id. Startup checks location permissions. With them
 * granted, it checks connectivity and Play services, builds a location client whose connection
 * stores the device's last coordinates, wires the pickers and the Next button, and posts a
 * state-list request. Server replies return through onResponse on the main thread. The state reply
 * fills the state names and starts a reverse geocode that preselects the matching state and
 * requests its cities, and each city reply replaces the city names. Names are looked up by
 * position in the dialog lists and mapped to ids in the model lists filled in the same order.
 */
package com.quanovik.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.quanovik.R;
import com.quanovik.model.CityList;
import com.quanovik.model.StateList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.AlertDialogManager;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Serves as its own Play-services connection callback and as the server response listener, so
 * location and network events both arrive in this activity's methods.
 */
public class RegisterOneActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResponseListener {
    private static final String TAG = RegisterOneActivity.class.getSimpleName();
    /**
     * Request code handed to the Play-services error dialog shown by checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
    TextView stateTextView, cityTextView;
    /**
     * Placeholder that the background geocode overwrites; if no address is found, onPostExecute
     * writes this placeholder back into the state view.
     */
    String state = "Select State";
    String city = "Select City";
    double longitude;
    double latitude;
    Toolbar toolbar;
    ListView listview;
    ArrayAdapter<String> adapter;
    /**
     * Filtered list backing the open picker; item clicks index into it, so a position always
     * refers to the row actually displayed.
     */
    private ArrayList<String> array_sort = new ArrayList<String>();
    /**
     * Length of the trimmed search query, rewritten on every keystroke and used to skip names
     * shorter than the query.
     */
    int textlength = 0;
    /**
     * Kept so the list's item-click listener can close the dialog that show() returned.
     */
    private AlertDialog myalertDialog = null;
    Button nextButton;
    CoordinatorLayout cLayout;
    Handler handler;
    /**
     * Names shown in the pickers; entry i of each corresponds to entry i of stateLists or
     * cityLists, which is how getIndex results become ids.
     */
    ArrayList<String> stateDialogList = new ArrayList<>();
    ArrayList<String> cityDialogList = new ArrayList<>();
    ArrayList<StateList> stateLists = new ArrayList<StateList>();
    ArrayList<CityList> cityLists = new ArrayList<CityList>();
    /**
     * Endpoints posted to by getStateList and getCityList respectively.
     */
    String stateListUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetBranchState";
    String cityListUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetBranchCity";
    ConnectionDetector detector;
    AlertDialogManager alertDialogManager;
    /**
     * Both location permissions are checked and requested together in checkPermissions.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,};
    boolean permissionsGranted = false;
    /**
     * Google api callback methods
     */

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logs the error code; no reconnection is attempted here.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = "
                + result.getErrorCode());
    }

    /**
     * Fires after connect(), whether started from onStart, retryDialog or a suspension.
     */
    @Override
    public void onConnected(Bundle arg0) {
        // Once connected with google api, get the location
        displayLocation();
    }

    /**
     * Reconnects immediately; a later onConnected then refreshes the stored location.
     */
    @Override
    public void onConnectionSuspended(int arg0) {
        mGoogleApiClient.connect();
    }

    private Location mLastLocation;

    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;

    /**
     * The placeholder texts set here are the sentinel values that the picker, geocode and
     * Next-button checks compare against. When a permission is missing, setup is deferred to
     * onRequestPermissionsResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
        initToolBar();
        handler = new Handler();
        detector = new ConnectionDetector(this);
        nextButton = findViewById(R.id.nextButton);
        cLayout = findViewById(R.id.snackbarPosition);
        stateTextView = findViewById(R.id.stateText);
        cityTextView = findViewById(R.id.cityText);
        stateTextView.setText("Select State");
        cityTextView.setText("Select City");
        permissionsGranted = checkPermissions();
        if (permissionsGranted) {
            // "Activity" builds the client without connecting, because onStart runs after onCreate
            // and connects it then.
            retryDialog("Activity");
        }
    }

    /**
     * Collects only the permissions not yet granted; returns true when none are missing, otherwise
     * requests the missing ones and returns false.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PermissionScreen.REGISTER_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the result for this activity's request code is handled; other codes fall through
        // and are ignored.
        switch (requestCode) {
            case PermissionScreen.REGISTER_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // "Dialog" connects the client right away, since onStart has already run
                    // before this callback arrives.
                    retryDialog("Dialog");
                } else {
                    // Without location the pickers and state list are still set up; latitude and
                    // longitude keep their default 0.0 and are still passed to the geocoder later.
                    Utils.startLoading(this);
                    addListenerToTextView();
                    initializeView();
                }
                return;
            }
        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * Without internet, only an alert is shown and nothing is wired, so the pickers and Next
     * button stay inactive until the screen is recreated.
     */
    public void retryDialog(final String from) {
        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            // When Play services are unavailable, no client is built, but the pickers and state
            // request still go ahead below.
            if (checkPlayServices()) {
                buildGoogleApiClient();
                if (from.equalsIgnoreCase("Dialog")) {
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    }
                }
            }
            addListenerToTextView();
            initializeView();
        } else {
            alertDialogManager = new AlertDialogManager(this);
            alertDialogManager.showAlertDialog("Connection", "Please Check Your Internet Connection");
        }
    }

    /**
     * The city picker opens only once the state view no longer shows its placeholder.
     */
    public void addListenerToTextView() {
        stateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog("Select State", stateDialogList, v);

            }
        });
        cityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!stateTextView.getText().toString().trim().equalsIgnoreCase("Select State")) {
                    createDialog("Select City", cityDialogList, v);
                } else {
                    Toast.makeText(RegisterOneActivity.this, "Please Select State", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a picker with a search field above a list. dialogList is the full source list, and v
     * is the text view that receives the chosen name.
     */
    public void createDialog(final String title, final ArrayList<String> dialogList, final View v) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        TextView myTitle = new TextView(this);
        myTitle.setPadding(0, 25, 0, 25);
        myTitle.setTextSize(18);
        myTitle.setText(title);
        myTitle.setGravity(Gravity.CENTER);
        myTitle.setTextColor(Color.parseColor("#FFFFFF"));
        myTitle.setBackgroundColor(Color.parseColor("#db515d"));
        builderSingle.setCustomTitle(myTitle);
        final EditText editText = new EditText(this);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        listview = new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // Resets the filtered list from the full list so each opening starts unfiltered.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, array_sort);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(editText);
        linearLayout.addView(listview);
        builderSingle.setView(linearLayout);
        listview.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Matching is a case-insensitive prefix test on the trimmed query. For example,
                // "ka" keeps "Karnataka" but drops "Kerala", and a name shorter than the query is
                // skipped before the test.
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("State List Size" + dialogList.size());
                for (int i = 0; i < dialogList.size(); i++) {
                    if (textlength <= dialogList.get(i).length()) {
                        System.out.println("State List Size" + dialogList.size());
                        if (dialogList.get(i).toLowerCase().startsWith(
                                editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(dialogList.get(i));
                        }
                    }
                }
                // A fresh adapter over the same array_sort is bound on every keystroke, so the
                // list redraws with the current matches.
                adapter = new ArrayAdapter<String>(RegisterOneActivity.this,
                        android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog must exist before the item listener is attached, because that listener
        // dismisses myalertDialog.
        myalertDialog = builderSingle.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                myalertDialog.dismiss();
                // Position refers to the filtered list, so the name is the displayed one even
                // after searching.
                String strName = array_sort.get(position);
                ((TextView) v).setText(strName);
                // Choosing a state clears the city choice and requests that state's cities. The
                // index comes from the full dialogList, whose order matches stateLists, and the
                // loading indicator started here is stopped when the city reply arrives.
                if (title.equalsIgnoreCase("Select State")) {
                    cityTextView.setText("Select City");
                    int index = getIndex(dialogList, strName);
                    String stateId = stateLists.get(index).getStateId();
                    Utils.startLoading(RegisterOneActivity.this);
                    getCityList(stateId);
                }
            }
        });
    }

    /**
     * Returns the first position of strName, or -1 when the list does not contain it.
     */
    public int getIndex(ArrayList<String> list, String strName) {
        if (list.contains(strName)) {
            return list.indexOf(strName);
        } else {
            return -1;
        }
    }

    /**
     * Stores the last known location of the device
     */
    private void displayLocation() {
        // Returns without reading a location when neither permission is held.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // May yield null, in which case the previously stored coordinates are kept and a toast is
        // shown.
        mLastLocation = LocationServices.FusedLocationApi
                .getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            latitude = mLastLocation.getLatitude();
            longitude = mLastLocation.getLongitude();
        } else {
            Toast.makeText(this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reverse-geocodes the stored coordinates on a background thread and keeps the first address's
     * locality and admin area in city and state. An IOException or empty result leaves both fields
     * unchanged.
     */
    public void getAddressFromLatLong() {
        AsyncTask<String, String, String> execute = new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                Geocoder geocoder = new Geocoder(RegisterOneActivity.this, Locale.getDefault());
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addresses != null && addresses.size() > 0) {
                    if (addresses.get(0) != null) {
                        city = addresses.get(0).getLocality();
                        state = addresses.get(0).getAdminArea();
                        System.out.println(("city" + addresses.get(0).getLocality())
                                + "State" + addresses.get(0).getAdminArea());
                    }
                }

                return city;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only the state is written to the screen; the user still picks the city from the
                // list that the following request fills.
                stateTextView.setText(state);
                if (!stateTextView.getText().toString().equals("Select State") || !stateTextView.getText().toString().trim().equalsIgnoreCase("")) {
                    String selectedState = stateTextView.getText().toString().trim();
                    // An exact, case-sensitive match against the server's state names decides
                    // whether the geocoded area is preselected. Without a match, loading stops and
                    // both views reset to their placeholders.
                    int index = getIndex(stateDialogList, selectedState);
                    if (index >= 0) {
                        String stateId = stateLists.get(index).getStateId();
                        getCityList(stateId);
                    } else {
                        Utils.stopLoading();
                        Toast.makeText(RegisterOneActivity.this, "Please select state and city", Toast.LENGTH_SHORT).show();
                        stateTextView.setText("Select State");
                        cityTextView.setText("Select City");
                    }
                }

            }
        };
        execute.execute();
    }

    /**
     * Creating google api client object
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for connection callbacks and adds the location API; the
        // connection itself is started by onStart or retryDialog.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    /**
     * Method to verify google play services on the device
     */
    private boolean checkPlayServices() {
        // Returns true only on SUCCESS. A user-recoverable error shows the Play-services dialog,
        // and any other error shows a toast and closes the screen.
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Toast.makeText(getApplicationContext(),
                        "This device is not supported.", Toast.LENGTH_LONG)
                        .show();
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Connects on every start once a client exists, pairing with the disconnect in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so an unresolved recoverable error shows its dialog again.
        checkPlayServices();

    }


    /**
     * Next validates the state first, then the city, rejecting a placeholder or blank text. The
     * state request is posted only after the button is wired.
     */
    public void initializeView() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stateTextView.getText().toString().equals("Select State") || stateTextView.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(cLayout, "Please Select State", Snackbar.LENGTH_LONG);
                    View snackView = snackbar.getView();
                    snackView.setBackgroundColor(Color.parseColor("#333333"));
                    TextView textView = snackView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    snackbar.show();
                } else if (cityTextView.getText().toString().equals("Select City") || cityTextView.getText().toString().trim().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(cLayout, "Please Select City", Snackbar.LENGTH_LONG);
                    View snackView = snackbar.getView();
                    snackView.setBackgroundColor(Color.parseColor("#333333"));
                    TextView textView = snackView.findViewById(android.support.design.R.id.snackbar_text);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    snackbar.show();
                } else {

                    Utils.startLoading(RegisterOneActivity.this);
                    openSchoolSelection();
                }
            }
        });
        getStateList();
    }

    /**
     * Maps the city name to its id by position in cityDialogList. On success, it passes the id as
     * the "cityId" extra and finishes this screen, so Back from the next screen does not return
     * here.
     */
    public void openSchoolSelection() {
        String selectedCity = cityTextView.getText().toString().trim();
        int indexCity = getIndex(cityDialogList, selectedCity);
        if (indexCity >= 0) {
            String cityId = cityLists.get(indexCity).getCityId();
            Intent registertwointent = new Intent(RegisterOneActivity.this, RegisterTwoActivity.class);
            registertwointent.putExtra("cityId", cityId);
            startActivity(registertwointent);
            overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_left);
            finish();
            Utils.stopLoading();
        } else {
            Utils.stopLoading();
            Toast.makeText(RegisterOneActivity.this, "Please select city", Toast.LENGTH_SHORT).show();
            // An unmatched city name resets the city view so the user must pick again.
            cityTextView.setText("Select City");
        }
    }

    /**
     * Returns true without inflating any menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide of the one used when opening school selection.
        overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_right);
    }

    public void getStateList() {
        JSONObject jsob = getStateListRequestJson();
        // The request id routes the reply to the matching branch in onResponse.
        ServerRequest.postRequest(stateListUrl, jsob, this, REQUEST_STATELIST);
    }

    /**
     * Builds {"countryid":1}; returns null if building the object throws.
     */
    public JSONObject getStateListRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("countryid", 1);
            System.out.println(json.toString());
            return json;

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    public void getCityList(String stateId) {
        JSONObject jsob = getCityListRequestJson(stateId);
        ServerRequest.postRequest(cityListUrl, jsob, this, REQUEST_CITYLIST);
    }

    /**
     * Same body as the state request, with the chosen state's id added under "stateid".
     */
    public JSONObject getCityListRequestJson(String stateId) {
        JSONObject json = new JSONObject();
        try {
            json.put("countryid", 1);
            json.put("stateid", stateId);
            System.out.println(json.toString());
            return json;

        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(final Response r, final int rid) {

        // The handler was created in onCreate on the main thread, so posting to it lets the reply
        // handling touch views and show toasts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rid == REQUEST_STATELIST) {
                    if (r.isError()) {
                        Utils.stopLoading();
                        Toast.makeText(RegisterOneActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Names are appended without clearing stateDialogList, keeping positions
                        // aligned with stateLists for a single reply. The loading indicator stays
                        // up through the geocode and city request that follow.
                        stateLists = (ArrayList<StateList>) ResponseParser.stateListResponse(r.getData());
                        if (stateLists.size() != 0 && stateLists != null) {
                            for (int i = 0; i < stateLists.size(); i++) {
                                StateList stateList = stateLists.get(i);
                                stateDialogList.add(stateList.getStateName());
                            }
                        }
                        getAddressFromLatLong();
                    }

                } else if (rid == REQUEST_CITYLIST) {
                    // Loading stops for both outcomes. An error keeps the previous city lists,
                    // while success replaces cityLists and rebuilds cityDialogList in the same
                    // order.
                    Utils.stopLoading();
                    if (r.isError()) {
                        Toast.makeText(RegisterOneActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        cityLists.clear();
                        cityLists = (ArrayList<CityList>) ResponseParser.cityListResponse(r.getData());
                        cityDialogList.clear();
                        if (cityLists.size() != 0 && cityLists != null) {
                            for (int i = 0; i < cityLists.size(); i++) {
                                CityList cityList = cityLists.get(i);
                                cityDialogList.add(cityList.getCityName());
                            }
                        }

                    }

                }
            }
        });
    }
}
