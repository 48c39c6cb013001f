/*
 * Shows a school bus route on a Google map. Once the map is ready and location permission is held,
 * it posts a route request; the reply places the school marker (first list entry) and the stop
 * markers (remaining entries), then starts polling the bus and student-stop coordinates
 * immediately and every 5 seconds. Both replies come back through onResponse, which switches on
 * the request id and runs on the handler created in onCreate. The first position reply creates the
 * bus and student-stop markers and centres the camera; each later one animates the existing bus
 * marker from the previous fix to the new one. The polling timer is cancelled on back press and on
 * destroy.
 */
package com.quanovik.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quanovik.R;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.MapData;
import com.quanovik.model.SRModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MapsActivity is Ui class that displays the school bus location, the school and the route stops on google map for a particular student
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback,ResponseListener {
    /**
     * timer and timerTask hold the 5-second polling job started after the route reply; they are
     * kept as fields so onBackPressed and onDestroy can cancel them.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Created in onCreate on the main thread; onResponse posts through it so map and view updates
     * run on that thread.
     */
    Handler handler;
    Toolbar toolbar;
    IntelliSession intelliSession;
    SessionManager sessionManager;
    TextView focusButton;
    /**
     * busLocation is the latest bus fix and previousLocation the one before it; the pair gives the
     * bearing and distance used for the marker rotation and speed estimate.
     */
    Location busLocation,previousLocation;
    private GoogleMap mMap;
    MapData mapData;
    /**
     * The bus marker, created on the first position reply and moved by animateMarker afterwards.
     */
    private Marker marker;
    /**
     * Read from the launching intent extras; routeid is sent in both request bodies and stays null
     * when the intent carries no extras.
     */
    String routeid,routeName;
    String routeStopUrl = "https://203.0.113.10/TransportService/Service1.svc/GetStopsCoordinates";
    String parentsCoordinateUrl = "https://203.0.113.10/TransportService/Service1.svc/ParentsCoordinates";
    /**
     * Parsed route reply: index 0 is drawn as the school, every later index as a route stop.
     */
    ArrayList<SRModel> srCoordinateList = new ArrayList<>();
    /**
     * False until the first position reply has created the bus marker; it decides between creating
     * markers and animating the existing one.
     */
    boolean busFlag = false;

    // Method will execute default code on creation of  MapsActivity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        initToolBar();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, which is where the first network request
        // is made.
        mapFragment.getMapAsync(this);
        handler = new Handler();
        sessionManager=new SessionManager(getApplicationContext());
        // The student id and branch id from this session go into the request bodies.
        intelliSession=sessionManager.getUserDetails();
        focusButton = findViewById(R.id.focusButton);
        //get bus route id
        Bundle extra=getIntent().getExtras();
        if(extra!=null) {
            routeid = extra.getString("routeid");
            routeName = extra.getString("routeName");
            getSupportActionBar().setTitle("Route : "+routeName);
        }
    }

    // Function for getting ready the google map, enabling my location and requesting the route stops
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Without fine or coarse location permission the method returns here, so neither the route
        // request nor the polling that follows its reply is started.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        // Polling starts only after this route reply, so route markers are added before the first
        // bus position request.
        getTrackRoute(routeid, intelliSession.getStudent_branchId());
    }

    // Initializing App tool bar
    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // Function for interacting agents as back button on the toolbar will go back to previous
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(MapsActivity.this, TransportActivity.class);
                // REORDER_TO_FRONT brings an existing TransportActivity instance forward instead
                // of stacking a new one; finish then removes this screen, and onDestroy cancels
                // the polling timer.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Function for showing animation marker.
    public void animateMarker(final Marker marker, final LatLng toPosition,
                              final boolean hideMarker, float bearing) {
        // Rotation turns the bus icon to the travel bearing; the 0.5 anchor centres the icon on
        // the coordinate so it turns about its middle.
        marker.setRotation(bearing);
        marker.setAnchor(0.5f, 0.5f);
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mMap.getProjection();
        // The start position goes through a screen-pixel round trip of the current projection, so
        // the animation begins from the marker position as resolved at pixel precision.
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        // Five seconds matches the polling period, so each move roughly fills the gap until the
        // next fix.
        final long duration = 5000;
        final Interpolator interpolator = new LinearOutSlowInInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time over 5000 ms gives the raw fraction; at 2500 ms the input is 0.5,
                // and the interpolator maps it to a fraction that decelerates toward the end.
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // Linear blend of start and target: t = 0 gives the start coordinate and t = 1 the
                // target, for longitude and latitude alike.
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));

                // While t is below 1 the runnable reposts itself every 16 ms, about 60 frames per
                // second; once it reaches 1 the marker rests on the target and its visibility is
                // set from hideMarker.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }

    // Response handler for track route api
    @Override
    public void onResponse(final Response response, final int requestId) {
        // The reply is handed to the main-thread handler so markers, camera, toast and button
        // updates happen on the thread that owns the views; the loading indicator is stopped for
        // either request type.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                if (requestId == REQUEST_PARENTS_COORDINATE) {//Bus and student stop coordinates
                    // A position error is dropped silently; the next timer tick sends a fresh
                    // request.
                    if (response.isError()) {
                        return;
                    }
                    try {
                        if (response.getData() != null) {
                            JSONArray jsonArray = new JSONArray(response.getData());
                            // Only the first object of the returned array is read; it carries both
                            // the bus fix and the student's stop.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            MapData mapData = new MapData();
                            mapData.setBus_lat(Float.parseFloat(jsonObject.getString("CurrLatitude")));
                            mapData.setBus_lng(Float.parseFloat(jsonObject.getString("CurrLongitude")));
                            mapData.setStudent_stop_lat(Float.parseFloat(jsonObject.getString("StopLatitude")));
                            mapData.setStudent_stop_lng(Float.parseFloat(jsonObject.getString("StopLongitude")));
                            mapData.setStudent_stop_name(jsonObject.getString("StopName"));
                            mapData.setRouteid(jsonObject.getInt("RouteId"));
                            final LatLng busLatLng = new LatLng(mapData.getBus_lat(), mapData.getBus_lng());
                            final LatLng studentStopLatLng = new LatLng(mapData.getStudent_stop_lat(), mapData.getStudent_stop_lng());

                            // First fix: add bus and student-stop markers, move then zoom to level
                            // 14 on the bus, and store the fix as busLocation for the next
                            // comparison.
                            if (busFlag == false) {
                                marker = mMap.addMarker(new MarkerOptions()
                                        .position(busLatLng).title("School Bus")
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_icon)));
                                mMap.addMarker(new MarkerOptions().position(studentStopLatLng).title(mapData.getStudent_stop_name()).icon(BitmapDescriptorFactory.fromResource(R.drawable.student_stop_icon)));
                                busFlag = true;
                                mMap.moveCamera(CameraUpdateFactory.newLatLng(busLatLng));
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(busLatLng, 14));
                                busLocation = new Location("Bus point");
                                busLocation.setLatitude(mapData.getBus_lat());
                                busLocation.setLongitude(mapData.getBus_lng());

                            } else {
                                previousLocation = new Location("stop point");
                                // The old fix becomes previousLocation before busLocation is
                                // replaced by the new one.
                                previousLocation = busLocation;
                                busLocation = new Location("Bus point");
                                busLocation.setLatitude(mapData.getBus_lat());
                                busLocation.setLongitude(mapData.getBus_lng());
                                double pLat = previousLocation.getLatitude();
                                double pLong = previousLocation.getLongitude();
                                double latitude = busLocation.getLatitude();
                                double longitude = busLocation.getLongitude();
                                // Whole metres between the two fixes divided by the 5-second poll
                                // period gives metres per second; 50 m yields 10 m/s and 36.0
                                // km/h. Long division truncates, so 49 m gives 9 m/s.
                                long result = calculateDistance(pLat, pLong, latitude, longitude);
                                long speed = result / 5;
                                double speedKmph = speed * 3.6;
                                System.out.println("Speed" + speed + "speedKmph" + speedKmph + " pLatLong " + pLat + pLong);

                                // Delay in animation
                                Handler handler = new Handler();
                                // After a 500 ms delay the bearing from the previous to the new
                                // fix, in degrees east of true north, is computed and passed as
                                // the marker rotation.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        float bearing = previousLocation.bearingTo(busLocation);// Bearing is calculating the angle for drawing.
                                        animateMarker(marker, busLatLng, false, bearing);
                                    }
                                }, 500);
                            }

                            // The listener is replaced on every reply so the focus button always
                            // recentres on the latest bus position.
                            focusButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMap.moveCamera(CameraUpdateFactory.newLatLng(busLatLng));
                                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(busLatLng, 14));
                                }
                            });
                            Log.d("json_response", response.getData());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // School and stops coordinates
                } else if (requestId == REQUEST_TRACKROUTE_COORDINATE) {
                    if (response.isError()) {
                        // On a route error a toast shows the message; polling below still starts,
                        // as it does after a parse failure.
                        Toast.makeText(MapsActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else try {
                        srCoordinateList = ResponseParser.srCoordinateResponse(response.getData());
                        if(srCoordinateList.size()==0||srCoordinateList==null){

                        }else{
                            SRModel srModel =  srCoordinateList.get(0);
                            //For School locaton
                            LatLng school = new LatLng(Float.parseFloat(srModel.getSrLat()), Float.parseFloat(srModel.getSrLong()));
                            mMap.addMarker(new MarkerOptions().position(school).title(srModel.getSrStop()).icon(BitmapDescriptorFactory.fromResource(R.drawable.school_icon)));
                            // For Stop locations
                            for (int i = 1; i <srCoordinateList.size() ; i++) {

                                SRModel srModelStops =  srCoordinateList.get(i);
                                LatLng stops = new LatLng(Float.parseFloat(srModelStops.getSrLat()), Float.parseFloat(srModelStops.getSrLong()));
                                //stops
                                mMap.addMarker(new MarkerOptions().position(stops).title(srModelStops.getSrStop()).icon(BitmapDescriptorFactory.fromResource(R.drawable.bus_stop_icon)));
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // One request is sent immediately, then the timer fires every 5 seconds after
                    // a 5-second delay; the TimerTask runs on the Timer thread and posts each
                    // request back to the main handler.
                    getBusCurrentLocation();
                    final Handler handler = new Handler();
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            handler.post(new Runnable() {
                                public void run() {
                                    getBusCurrentLocation();
                                }
                            });
                        }
                    };
                    timer.schedule(timerTask, 5 * 1000, 5 * 1000);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity; cancelling here stops polling without waiting
        // for onDestroy, and the second cancel there has no further effect.
        if(timerTask!=null) {
            timerTask.cancel();
        }
        if(timer!=null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        if(timerTask!=null) {
            timerTask.cancel();
        }
        if(timer!=null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of radius 6371000 m, rounded to
     * whole metres. Example: two points 0.001 degrees of latitude apart on one meridian give dLat
     * ≈ 1.745e-5 rad, c ≈ 1.745e-5 and about 111 m.
     */
    public long calculateDistance(double fromLat, double fromLng, double toLat, double toLng) {
        double Radius = 6371000; //Distance in Meters
        double dLat = Math.toRadians(toLat - fromLat);
        double dLong = Math.toRadians(toLng - fromLng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(fromLat)) * Math.cos(Math.toRadians(toLat)) * Math.sin(dLong / 2) * Math.sin(dLong / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        return Math.round(c * Radius);
    }

    /**<p>getBusCurrentLocation Method is used to get the current coordinates of the bus and the student stop</p>**/
    public void getBusCurrentLocation() {
        // Each call posts a new position request; its reply reaches onResponse tagged
        // REQUEST_PARENTS_COORDINATE.
        ServerRequest.postRequest(parentsCoordinateUrl,getParentsCoordinateJson(routeid, intelliSession.getStudent_id(), intelliSession.getStudent_branchId()), this, REQUEST_PARENTS_COORDINATE);
    }

    /**<p>getParentsCoordinateJson Method is Constructs the Json Object of student location for URL</p>
     * @param routeId, The id of the route on which the student is traveling
     * @param studentId, The student unique id
     * @param branchId, The branch id of the student travelling
     * @return JSONObject
     * */
    public JSONObject getParentsCoordinateJson(String routeId, String studentId, String branchId) {
        // If a put throws, the message is printed and null is returned instead of a body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("routeid", routeId);
            jsonObject.put("branchid", branchId);
            jsonObject.put("studentid", studentId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    /**<p>getTrackRoute Method is used to get the coordinates of the school and the stops of the route</p>
     *
     * @param routeId
     * @param branchId **/
    public void getTrackRoute(String routeId, String branchId) {
        // The loading indicator started here is stopped in onResponse.
        Utils.startLoading(MapsActivity.this);
        ServerRequest.postRequest(routeStopUrl, getTrackRouteJson(routeId, branchId), this, REQUEST_TRACKROUTE_COORDINATE);
    }

    /**<p>getTrackRouteJson Method is Constructs the Json Object of the route stops request for URL</p>
     *
     * @param routeId, The id of the route on which the student is traveling
     * @param branchId, The branch id of the student travelling
     * @return JSONObject
     * */
    public JSONObject getTrackRouteJson(String routeId, String branchId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("routeid", routeId);
            jsonObject.put("branchid", branchId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the options menu without inflating any items, so it is empty.
        return true;
    }
}
