/*
 * Shows the signed-in driver's picture, school name and assigned routes, and opens a route's
 * stops, a settings screen or a log-out prompt. onCreate reads the driver fields from
 * SessionManager first, because the toolbar title, the picture and the route request all use them.
 * When a connection exists, it posts the driver and branch ids to the DriverRoute endpoint. The
 * answer comes back through onResponse, which hops onto the handler's thread, fills routeList and
 * installs a RouteAdapter whose clicks return to onItemRClick.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.RouteAdapter;
import com.quanovik.model.RouteModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The driver's home: the driver's routes (a route opens its stops in SRCoordinateActivity),
 * Settings and log out.
 */
public class DriverActivity extends AppCompatActivity implements ResponseListener, RouteAdapter.OnItemClickListener {
    Toolbar toolbar;
    SessionManager sessionManager;
    ConnectionDetector detector;
    Handler handler;
    CircleImageView driverImage;
    RecyclerView routeRecyclerView;
    String driverId, driverName, driverSchoolName, driver_imageUrl, d_branchId;
    /**
     * Endpoint for the route list, built once from the shared base address.
     */
    String driverRouteUrl = GlobalVariable.BASE_URL + "DriverRoute";
    /**
     * Replaced wholesale by each successful route response; it starts empty, so the list shows
     * nothing until then.
     */
    ArrayList<RouteModel> routeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver);

        sessionManager = new SessionManager(getApplicationContext());
        detector = new ConnectionDetector(DriverActivity.this);
        // Created here on the main thread, so the runnables posted to it in onResponse run where
        // views may be touched.
        handler = new Handler();
        // Must run before initToolBar and the image load, which read driverName and
        // driver_imageUrl.
        getDriverData();
        initToolBar();

        driverImage = findViewById(R.id.sImageView);
        // An absent or empty URL skips Picasso and leaves whatever the layout shows. Otherwise the
        // picture is cropped to at most 200 by 200 pixels, never enlarged, with driver_default
        // shown while it loads.
        if (driver_imageUrl != null && !driver_imageUrl.isEmpty())
            Picasso.with(DriverActivity.this).load(driver_imageUrl).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.driver_default).into(driverImage);
        ((TextView) findViewById(R.id.driverSchoolText)).setText(driverSchoolName);

        routeRecyclerView = findViewById(R.id.route_recycler);
        routeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (detector.isConnectedToInternet()) {
            getDriverRoute();
        } else {
            Toast.makeText(DriverActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the stored driver session values into the fields; a key missing from the map leaves
     * its field null.
     */
    public void getDriverData() {
        HashMap<String, String> driverInfo = sessionManager.getDriverInfo();
        driverId = driverInfo.get("driver_id");
        driverName = driverInfo.get("driver_name");
        driverSchoolName = driverInfo.get("d_schoolname");
        driver_imageUrl = driverInfo.get("driverImage");
        d_branchId = driverInfo.get("driver_bId");
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(driverName);
    }

    public void getDriverRoute() {
        Utils.startLoading(DriverActivity.this);
        // The loading indicator started just above is stopped in onResponse.
        ServerRequest.postRequest(driverRouteUrl, getDriverRouteJson(), DriverActivity.this, REQUEST_DRIVERROUTE);
    }

    public JSONObject getDriverRouteJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("driverid", driverId);
            jsonObject.put("branchid", d_branchId);
            System.out.println(jsonObject.toString());
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            // On a JSON failure this returns null instead of a partial object, and that null is
            // what getDriverRoute posts.
            jsonObject = null;
        }
        return jsonObject;
    }

    @Override
    public void onResponse(final Response response, final int requestId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stops the loading indicator for every response, before the request id is
                // checked.
                Utils.stopLoading();
                if (requestId == REQUEST_DRIVERROUTE) {
                    if (response.isError()) {
                        Toast.makeText(DriverActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The parsed list replaces the old one, and a new adapter is set each time
                        // instead of updating the previous adapter.
                        routeList = ResponseParser.srRouteResponse(response.getData());
                        RouteAdapter routeAdapter = new RouteAdapter(routeList, DriverActivity.this);
                        routeAdapter.setOnItemClickListener(DriverActivity.this);
                        routeRecyclerView.setAdapter(routeAdapter);
                        // An empty but successful result still installs the empty adapter, then
                        // tells the driver that no route is assigned.
                        if (routeList.size() == 0) {
                            Toast.makeText(DriverActivity.this, "No Route Assigned", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onItemRClick(View v, RouteModel mData) {
        Intent intent = new Intent(DriverActivity.this, SRCoordinateActivity.class);
        intent.putExtra("routeId", mData.getRouteId());
        intent.putExtra("routeName", mData.getRouteName());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are added in code with ids from resources, in order 0 then 1, so
        // onOptionsItemSelected can match them by id.
        menu.add(Menu.NONE, R.id.driver_settings, 0, "Settings");
        menu.add(Menu.NONE, R.id.driver_logout, 1, "Log Out");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.driver_settings:
                startActivity(new Intent(DriverActivity.this, CommunicationActivity.class));
                return true;
            case R.id.driver_logout:
                new AlertDialog.Builder(DriverActivity.this)
                        .setMessage("Are you sure you want to log out?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clears the session only after confirmation and then finishes
                                // this screen; choosing No just closes the dialog.
                                sessionManager.logoutUser();
                                finish();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
