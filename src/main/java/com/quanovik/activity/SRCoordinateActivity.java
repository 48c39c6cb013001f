/*
 * Loads a route's stops from the server into a list, lets the driver save the device's position as
 * a stop's coordinates, and posts that position every 10 seconds while a trip runs. onCreate reads
 * the driver and route identifiers, builds a Google API client for fused location, and asks for
 * the stop list. The three server calls share onResponse, which tells them apart by request id.
 * The timer field is both the repeating task and the flag for a running trip; onDestroy cancels it
 * and disconnects the client.
 */
package com.quanovik.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.quanovik.R;
import com.quanovik.adapter.SRCoordinateAdapter;
import com.quanovik.model.SRModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A route's stops for its driver (extras routeId, routeName): each stop's recorded coordinates and
 * a button that saves the device's current position as that stop's; "Start Trip" sends the
 * device's position every 10 s until the trip is stopped or the screen closes, so parents can
 * track the bus.
 */
public class SRCoordinateActivity extends AppCompatActivity implements ResponseListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    Toolbar toolbar;
    SessionManager sessionManager;
    ConnectionDetector detector;
    Handler handler;
    RecyclerView srRecyclerView;
    Button tripButton;
    GoogleApiClient mGoogleApiClient;
    /**
     * Non-null only while a trip runs; the trip button and stopTrip read it as that flag.
     */
    Timer timer;
    /**
     * driverId and d_branchId come from the session, routeId and routeName from the launching
     * intent. All four go into request bodies as strings, and each is null if its key or extra is
     * absent.
     */
    String routeId, routeName, driverId, d_branchId;
    String srCoordinateUrl = GlobalVariable.BASE_URL + "SRCord";
    String srCoordinateSaveUrl = GlobalVariable.BASE_URL + "SRCordSave";
    String latLongUrl = GlobalVariable.BASE_URL + "LatLong";
    /**
     * Replaced as a whole on each stop-list response rather than updated in place.
     */
    ArrayList<SRModel> srCoordinateList = new ArrayList<>();
    /**
     * Index 0 (fine) and index 1 (coarse) are checked one by one but requested together.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_srcoordinate);

        sessionManager = new SessionManager(getApplicationContext());
        detector = new ConnectionDetector(SRCoordinateActivity.this);
        handler = new Handler();
        HashMap<String, String> driverInfo = sessionManager.getDriverInfo();
        driverId = driverInfo.get("driver_id");
        d_branchId = driverInfo.get("driver_bId");
        routeId = getIntent().getStringExtra("routeId");
        routeName = getIntent().getStringExtra("routeName");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Route : " + routeName);

        srRecyclerView = findViewById(R.id.sr_recycler);
        srRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Connecting is asynchronous. currentLocation checks isConnected before reading, so a tap
        // before the client is ready gives the no-location toast.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
        // Called here only to show the permission prompt early; its result is ignored.
        hasLocationPermission();

        tripButton = findViewById(R.id.tripButton);
        tripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the same button stops the trip. Starting needs permission; when
                // it is missing, the prompt appears and nothing starts until the user taps again.
                if (timer != null) {
                    stopTrip();
                } else if (hasLocationPermission()) {
                    startTrip();
                }
            }
        });

        if (detector.isConnectedToInternet()) {
            getSRCoordinates();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When the condition holds, the prompt is shown and false comes back at once, so the caller's
     * action does not wait for the user's answer.
     */
    private boolean hasLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, PermissionScreen.DRIVER_PERMISSION);
            return false;
        }
        return true;
    }

    /** The device's current position, or null (with a toast) when there is none. */
    private Location currentLocation() {
        Location location = null;
        // getLastLocation returns the fused provider's cached fix, which can be null, for example
        // when no fix has been made since location was turned on.
        if (hasLocationPermission() && mGoogleApiClient.isConnected()) {
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        if (location == null) {
            Toast.makeText(this, "Couldn't get the location. Make sure location is enabled on the device", Toast.LENGTH_LONG).show();
        }
        return location;
    }

    public void getSRCoordinates() {
        // The indicator is dismissed in onResponse for this request.
        Utils.startLoading(SRCoordinateActivity.this);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("routeid", routeId);
            jsonObject.put("branchid", d_branchId);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        ServerRequest.postRequest(srCoordinateUrl, jsonObject, SRCoordinateActivity.this, REQUEST_SRCORD);
    }

    /** Saves the device's current position as the coordinates of stop srId. */
    public void displayLocation(String srId) {
        // startLoading comes after this check, so an early return never leaves the indicator
        // showing.
        Location location = currentLocation();
        if (location == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("stopid", srId);
            // Coordinates are sent as decimal strings, e.g. 12.9716 becomes "12.9716".
            jsonObject.put("latitude", String.valueOf(location.getLatitude()));
            jsonObject.put("longitude", String.valueOf(location.getLongitude()));
            jsonObject.put("driverid", driverId);
            jsonObject.put("branchid", d_branchId);
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        Utils.startLoading(SRCoordinateActivity.this);
        ServerRequest.postRequest(srCoordinateSaveUrl, jsonObject, SRCoordinateActivity.this, REQUEST_SRCORDSAVE);
    }

    public void startTrip() {
        tripButton.setText("Stop Trip");
        // java.util.Timer runs the task on its own background thread. Each tick therefore hands
        // sendLocation to handler, which was created on the main thread in onCreate. A delay of 0
        // sends the first fix at once, then one every 10 * 1000 = 10000 ms.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sendLocation();
                    }
                });
            }
        }, 0, 10 * 1000);
    }

    public void stopTrip() {
        // The null check lets onDestroy call this when no trip was started. Nulling the field
        // makes the next start build a new Timer, because a cancelled Timer cannot schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        tripButton.setText("Start Trip");
    }

    /** Sends the bus's current position for this route. */
    public void sendLocation() {
        Location location = currentLocation();
        // A tick with no fix or no network is skipped, apart from currentLocation's toast. The
        // timer keeps running, so the next tick tries again 10 s later.
        if (location == null || !detector.isConnectedToInternet()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("routeid", routeId);
            jsonObject.put("driverid", driverId);
            jsonObject.put("branchid", d_branchId);
            jsonObject.put("latitude", String.valueOf(location.getLatitude()));
            jsonObject.put("longitude", String.valueOf(location.getLongitude()));
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        // No loading indicator here, and onResponse drops this reply by its id.
        ServerRequest.postRequest(latLongUrl, jsonObject, SRCoordinateActivity.this, REQUEST_LATLONG);
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        // Posted to handler so that toasts and adapter changes run on the main thread, whatever
        // thread delivers the reply.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Returns before stopLoading. sendLocation never starts the indicator, and a
                // periodic reply must not dismiss one opened by a load or save still in flight, or
                // toast every 10 s.
                if (requestId == REQUEST_LATLONG) {
                    return;
                }
                Utils.stopLoading();
                if (response.isError()) {
                    Toast.makeText(SRCoordinateActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (requestId == REQUEST_SRCORD) {
                    srCoordinateList = ResponseParser.srCoordinateResponse(response.getData());
                    // A new adapter replaces the old one on every load and receives the driver id,
                    // this activity and the detector.
                    srRecyclerView.setAdapter(new SRCoordinateAdapter(srCoordinateList, driverId, SRCoordinateActivity.this, detector));
                } else if (requestId == REQUEST_SRCORDSAVE) {
                    try {
                        // The save reply is a JSON array. Its first object holds Message, shown
                        // whether or not the save worked, and Status; "1" reloads the stops so the
                        // new coordinates appear. Parse failures are only logged.
                        JSONObject status = new JSONArray(response.getData()).getJSONObject(0);
                        Toast.makeText(SRCoordinateActivity.this, status.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (status.getString("Status").equalsIgnoreCase("1")) {
                            getSRCoordinates();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Location is read on demand through isConnected, so connect, suspend and failure need no
     * handling here.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this screen, uncovering whichever screen lies below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer first, so no tick can post sendLocation after the screen is gone, then
        // releases the location client.
        stopTrip();
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }
}
