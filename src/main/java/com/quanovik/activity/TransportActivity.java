/*
 * Shows a student's school transport details in a pickup tab and a drop tab, filled from one POST
 * request sent during onCreate. onCreate binds the views and wires the tab, call and image
 * listeners, then sends the student and branch ids. onResponse is posted onto the main-thread
 * handler, where it fills the text views, hides empty sections and builds the two stop lists.
 * Those lists feed createDialog when a route name is tapped. The pickup route id and name from the
 * response go to MapsActivity once location permission is held, and scroll callbacks fade the
 * toolbar and shift the header.
 */
package com.quanovik.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.adapter.TransportDialogAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.Location;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives scroll events from the ObservableScrollView through the scroll callbacks and the
 * network result through ResponseListener.onResponse, which is tagged with REQUEST_TRANSPORT.
 */
public class TransportActivity extends AppCompatActivity implements ObservableScrollViewCallbacks,ResponseListener {

    /**
     * Pickup tab text views, filled from the "TransportDetails" and "TransportPickup" arrays; the
     * number views are also read back by the call buttons in callFeature.
     */
    TextView pickupRouteText,pickupLocationText,pickupTimeText,pDriverNameText,pDriverNumberText,
            pCondNameText,pCondNumberText,pCordNameText,pCordNumberText,pVehicleNameText,pVehicleNumberText;

    /**
     * Endpoint for the transport POST made by getTransportDetail; the body comes from
     * getTransportJson.
     */
    String transportUrl="https://203.0.113.10/SchoolService/Service1.svc/TransportDetails";

    /**
     * Drop tab counterparts of the pickup text views, filled from "TransportDetails" and
     * "TransportDrop".
     */
    TextView dropRouteText,dropLocationText,dropTimeText,dDriverNameText,dDriverNumberText,dCondNameText,dCondNumberText,dCordNameText,dCordNumberText,dVehicleNameText,dVehicleNumberText;

    ImageView pDriverCall,pCondCall,pCordCall,dDriverCall,dCondCall,dCordCall;

    /**
     * Circular photos for the driver, conductor and coordinator on each tab; studentImage shows
     * the session student's picture loaded by Picasso.
     */
    CircleImageView pDriverImage,pConductorImage,pCordImage,dDriverImage,dConductorImage,dCordImage,studentImage;

    /**
     * Shared Universal Image Loader settings used for every staff photo, both inline and in the
     * enlarged dialog.
     */
    DisplayImageOptions options;
    /**
     * Backing list of the adapter in the open stop dialog; createDialog refills it from the pickup
     * or drop list, so list positions match the adapter's rows.
     */
    private ArrayList<Location> locationList=new ArrayList<>();

    Toolbar toolbar;
    SessionManager sessionManager;
    TextView pickupTab,dropTab;
    LinearLayout tabLayout;
    IntelliSession intelliSession;
    TextView profileTitle;
    ImageLoader imageLoader;
    int textlength=0;
    TransportDialogAdapter adapter;
    ListView listview;
    private AlertDialog myalertDialog = null;
    Handler handler;
    /**
     * Section containers that onResponse hides when all of their fields come back empty; nothing
     * here makes them visible again.
     */
    RelativeLayout dRouteLayout,dDriverLayout,dConductorLayout,dCordLayout,dVehicleLayout,pRouteLayout,pDriverLayout,pConductorLayout,dropLayout,pickupLayout,pCordLayout,pVehicleLayout;
    ScrollView dScrollView,pScrollView;
    RelativeLayout trackRoute;
    ConnectionDetector detector;
    /**
     * routeid and pRoute stay null until a response arrives, so tapping track route earlier passes
     * null extras to MapsActivity.
     */
    String title,routeid;
    String pRoute;
    private FirebaseAnalytics mFirebaseAnalytics;

    private RelativeLayout mImageView;
    private View mToolbarView;
    private ObservableScrollView mScrollView;
    /**
     * Scroll distance over which the toolbar goes from transparent to opaque; it is read from a
     * dimension resource in onCreate.
     */
    private int mParallaxImageHeight;

    /**
     * Stops for each route, built up by onResponse and shown by createDialog; they are only
     * appended to, and onCreate sends one request.
     */
    ArrayList<Location> pickupLocationList=new ArrayList<>();
    ArrayList<Location> dropLocationList=new ArrayList<>();
    /**
     * Photo URLs saved from the response; each starts as "" so the photo click handlers open
     * nothing until a non-empty URL arrives.
     */
    String dDriverImageS="",dConductorImageS="",dCordImageS="",pDriverImageS="",pConductorImageS="",pCordImageS="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport);

        //Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Logs a screen-open event under the "Transport" name with the shared Firebase instance.
        Utils.captureScreenOpenEvent(TransportActivity.this, mFirebaseAnalytics,"Transport");

        pScrollView= findViewById(R.id.pickupScroll);
        studentImage= findViewById(R.id.sImageView);
        dScrollView= findViewById(R.id.dropScroll);
        pickupLayout=findViewById(R.id.pickupLayout);
        dropLayout=findViewById(R.id.dropLayout);
        pickupTab =findViewById(R.id.pickupTab);
        // profileTitle must be found before initToolBar, which writes "Transport" into it.
        profileTitle =findViewById(R.id.profile_title);
        dropTab =findViewById(R.id.dropTab);
        // The session supplies the student id, branch id and image used for the request, the
        // analytics call and the header photo.
        sessionManager= new SessionManager(getApplicationContext());
        intelliSession=sessionManager.getUserDetails();
        detector=new ConnectionDetector(TransportActivity.this);
        trackRoute=findViewById(R.id.trackRoute);

        // Order matters from here: listenerOnTab needs the tab, scroll and layout views found
        // above, and the handler, the views from initView and the image loader must all exist
        // before addingDataToView sends the request whose reply uses them.
        initToolBar();
        handler=new Handler();
        tabLayout=findViewById(R.id.tabLayout);
        listenerOnTab();
        initView();
        imageLoader= ImageLoader.getInstance();

        // Loading, failed and empty-URL states all show the default driver drawable;
        // resetViewBeforeLoading clears the view first so an earlier photo isn't left showing
        // while a new one loads.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.driver_default))
                .showImageOnFail(getResources().getDrawable(R.drawable.driver_default))
                .showImageOnLoading(getResources().getDrawable(R.drawable.driver_default))
                .build();

        mImageView = findViewById(R.id.userLayout);
        mToolbarView = findViewById(R.id.toolbar);
        mScrollView = findViewById(R.id.scroll);
        // Registers this activity so onScrollChanged drives the parallax header.
        mScrollView.setScrollViewCallbacks(this);
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.drawer_menu_width);

        // Loads the student photo and, if a connection exists, starts the transport request.
        addingDataToView();

        // Track route opens MapsActivity only when both location permissions are already held;
        // otherwise checkPermissions asks for them and onRequestPermissionsResult launches the map
        // after the user answers.
        trackRoute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                permissionsGranted = checkPermissions();

                if(permissionsGranted)
                {
                    Intent intent = new Intent(TransportActivity.this, MapsActivity.class);
                    intent.putExtra("routeid", routeid);
                    intent.putExtra("routeName", pRoute);
                    startActivity(intent);
                }
            }
        });
        //AnalyticsLogs
        Utils.collectModuleUsesStats(TransportActivity.this,"S","Transport",intelliSession.getStudent_id(),intelliSession.getStudent_branchId());
    }

    /**
     * Both the fine and coarse location permissions are checked; any one of them missing triggers
     * a request.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Holds the result of the last checkPermissions call made from the track route click.
     */
    boolean permissionsGranted = false;

    // Requests any location permission not yet granted; returns true only if all are granted
    private boolean checkPermissions()
    {
        // Collects only the missing permissions. For example, if fine is granted and coarse is
        // not, the request array holds just coarse.
        List<String> permissionsNotGranted = new ArrayList<>();

        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
            {
                permissionsNotGranted.add(permission);
            }
        }
        if (!permissionsNotGranted.isEmpty())
        {
            String[] arr = new String[permissionsNotGranted.size()];
            arr = permissionsNotGranted.toArray(arr);

            // Asynchronous: the answer comes to onRequestPermissionsResult under
            // TRANSPORT_PERMISSION, so false is returned now and the caller doesn't launch the
            // map.
            ActivityCompat.requestPermissions(this, arr, PermissionScreen.TRANSPORT_PERMISSION);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Only the first result is checked: if just one permission was requested it is that
            // one, and if both were it is fine location.
            case PermissionScreen.TRANSPORT_PERMISSION:
                // An empty grantResults array, which can occur when the request is interrupted,
                // falls through to the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(TransportActivity.this, MapsActivity.class);
                    intent.putExtra("routeid", routeid);
                    intent.putExtra("routeName", pRoute);
                    startActivity(intent);
                }
                else {
                    Toast.makeText(this, "Please Grant Permission to Track Route", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Sets the toolbar as the action bar with an up arrow and a blank built-in title; the visible
     * title is the separate profileTitle view.
     */
    public void initToolBar(){
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        profileTitle.setText("Transport");
    }

    /**
     * Binds every pickup and drop view, styles the route names as blue underlined links, and wires
     * call buttons, route dialogs and photo dialogs. It must run before the response arrives,
     * since onResponse writes into these fields.
     */
    public void initView(){
        pickupRouteText=findViewById(R.id.pickupRoute);
        pickupLocationText=findViewById(R.id.pickupLocation);
        pickupTimeText=findViewById(R.id.pickupTime);
        pDriverNameText=findViewById(R.id.pDriverName);
        pDriverNumberText=findViewById(R.id.pDriverNumber);
        pCondNameText=findViewById(R.id.pConductorName);
        pCondNumberText=findViewById(R.id.pCondNumber);
        pCordNameText=findViewById(R.id.pCordName);
        pCordNumberText=findViewById(R.id.pCordPhoneNumber);
        pVehicleNameText=findViewById(R.id.pVehicleName);
        pVehicleNumberText=findViewById(R.id.pVehicleNumber);

        pDriverCall=findViewById(R.id.pDriverCall);
        pCondCall=findViewById(R.id.pCondCall);
        pCordCall=findViewById(R.id.pCordCall);

        pDriverImage=findViewById(R.id.pDriverImage);
        pConductorImage=findViewById(R.id.pConductorImage);
        pCordImage=findViewById(R.id.pCordImage);

        pRouteLayout=findViewById(R.id.pRouteLayout);
        pDriverLayout=findViewById(R.id.pDriverLayout);
        pConductorLayout=findViewById(R.id.pConductorLayout);
        pCordLayout=findViewById(R.id.pCordLayout);
        pVehicleLayout=findViewById(R.id.pVehicleLayout);

        dropRouteText=findViewById(R.id.dropRoute);
        dropLocationText=findViewById(R.id.dropLocation);
        dropTimeText=findViewById(R.id.dropTime);
        dDriverNameText=findViewById(R.id.dDriverName);
        dDriverNumberText=findViewById(R.id.dDriverPhoneNumber);
        dCondNameText=findViewById(R.id.dropConductorName);
        dCondNumberText=findViewById(R.id.dCondPhoneNumber);
        dCordNameText=findViewById(R.id.dCordName);
        dCordNumberText=findViewById(R.id.dCordPhoneNumber);
        dVehicleNameText=findViewById(R.id.dVehicleName);
        dVehicleNumberText=findViewById(R.id.dVehicleNumber);

        dDriverCall=findViewById(R.id.dDriverCall);
        dCondCall=findViewById(R.id.dCondCall);
        dCordCall=findViewById(R.id.dCordCall);

        dDriverImage=findViewById(R.id.dDriverImage);
        dConductorImage=findViewById(R.id.dConductorImage);
        dCordImage=findViewById(R.id.dCordImage);

        dRouteLayout=findViewById(R.id.dRouteLayout);
        dDriverLayout=findViewById(R.id.dDriverLayout);
        dConductorLayout=findViewById(R.id.dConductorLayout);
        dCordLayout=findViewById(R.id.dCordLayout);
        dVehicleLayout=findViewById(R.id.dVehicleLayout);

        // The underline flag is ORed into the existing paint flags so other flags are kept.
        pickupRouteText.setTextColor(Color.parseColor("#0089F7"));
        pickupRouteText.setPaintFlags(pickupRouteText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        dropRouteText.setTextColor(Color.parseColor("#0089F7"));
        dropRouteText.setPaintFlags(dropRouteText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        callFeature();
        pickupRouteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the pickup stop list, which stays empty until the response has been
                // parsed, so an early tap shows an empty list.
                createDialog("Pickup Route",pickupLocationList);

            }
        });

        dropRouteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog("Drop Route",dropLocationList);
            }
        });

        pDriverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty URL means the response had no photo, so tapping opens no enlarged view.
                if(!pDriverImageS.equalsIgnoreCase("")){
                    getProfileImage(pDriverImageS);
                }

            }
        });

        pConductorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!pConductorImageS.equalsIgnoreCase("")){
                    getProfileImage(pConductorImageS);
                }
            }
        });

        pCordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!pCordImageS.equalsIgnoreCase("")){
                    getProfileImage(pCordImageS);
                }
            }
        });

        dDriverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!dDriverImageS.equalsIgnoreCase("")){
                    getProfileImage(dDriverImageS);
                }
            }
        });

        dConductorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!dConductorImageS.equalsIgnoreCase("")){
                    getProfileImage(dConductorImageS);
                }
            }
        });

        dCordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!dCordImageS.equalsIgnoreCase("")){
                    getProfileImage(dCordImageS);
                }
            }
        });
    }



    /**
     * Each button dials the number currently shown in its matching text view, so the buttons pick
     * up whatever onResponse last wrote. ACTION_DIAL only opens the dialer with the number filled
     * in and places no call.
     */
    public void callFeature(){

        pDriverCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so a field holding only spaces counts as empty and opens nothing.
                String number= pDriverNumberText.getText().toString().trim();
                if(number!=null&&!number.equalsIgnoreCase("")){
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // Builds a tel: URI from the raw text, so a shown value of 98765 dials
                    // tel:98765.
                    callIntent.setData(Uri.parse("tel:"+number));
                    startActivity(callIntent);
                }
            }
        });

        pCondCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number= pCondNumberText.getText().toString().trim();
                if(number!=null&&!number.equalsIgnoreCase("")){
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+number));
                    startActivity(callIntent);
                }
            }
        });


        pCordCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number= pCordNumberText.getText().toString().trim();
                if(number!=null&&!number.equalsIgnoreCase("")){
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+number));
                    startActivity(callIntent);
                }
            }
        });


        dDriverCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number= dDriverNumberText.getText().toString().trim();
                if(number!=null&&!number.equalsIgnoreCase("")){
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+number));
                    startActivity(callIntent);
                }
            }
        });

        dCondCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number= dCondNumberText.getText().toString().trim();
                if(number!=null&&!number.equalsIgnoreCase("")){
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+number));
                    startActivity(callIntent);
                }
            }
        });

        dCordCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number= dCordNumberText.getText().toString().trim();
                if(number!=null&&!number.equalsIgnoreCase("")){
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+number));
                    startActivity(callIntent);
                }
            }
        });

    }

    /**
     * Switching tabs recolours both headers, so the selected tab always gets the darker colour,
     * and swaps which scroll view and layout are visible; the hidden pair is GONE so it takes no
     * space.
     */
    public void listenerOnTab(){

        pickupTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickupTab.setBackgroundColor(Color.parseColor("#c93b47"));
                dropTab.setBackgroundColor(Color.parseColor("#db515d"));
                pScrollView.setVisibility(View.VISIBLE);
                pickupLayout.setVisibility(View.VISIBLE);
                dScrollView.setVisibility(View.GONE);
                dropLayout.setVisibility(View.GONE);
            }
        });

        dropTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dropTab.setBackgroundColor(Color.parseColor("#c93b47"));
                pickupTab.setBackgroundColor(Color.parseColor("#db515d"));
                pScrollView.setVisibility(View.GONE);
                pickupLayout.setVisibility(View.GONE);
                dScrollView.setVisibility(View.VISIBLE);
                dropLayout.setVisibility(View.VISIBLE);

            }
        });
    }


    /**
     * With no connection only a toast is shown and nothing retries, so the tabs stay empty until
     * the activity is opened again.
     */
    public void addingDataToView(){

        // Picasso decodes the photo at no more than 200x200 and crops it to fill; onlyScaleDown
        // leaves smaller images at their own size.
        Picasso.with(TransportActivity.this).load(intelliSession.getStudent_image())
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(studentImage);

        if(detector.isConnectedToInternet()){
            getTransportDetail()   ;
        }else{
            Toast.makeText(TransportActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new
            // copy, and finish removes this screen from the back stack.
            Intent i=new Intent(TransportActivity.this,HomeActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back behaves the same as the up arrow, going to HomeActivity rather than just popping
        // this activity.
        Intent i=new Intent(TransportActivity.this,HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
        return;
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the toolbar alpha and header offset for the restored scroll position without
        // waiting for a scroll event.
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    // Fades in the toolbar colour and moves the header at half the scroll speed
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = getResources().getColor(R.color.theme_dialer_primary);
        // alpha = 1 - max(0, H - scrollY) / H. With H = 300: scrollY 0 gives 0, scrollY 150 gives
        // 0.5, and any scrollY of 300 or more gives 1, because the max clamps the remainder at 0.
        float alpha = 1 - (float) Math.max(0, mParallaxImageHeight - scrollY) / mParallaxImageHeight;
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // Integer division halves the offset and rounds down, so scrollY 151 moves the header 75
        // px and it scrolls at half the content's speed.
        ViewHelper.setTranslationY(mImageView, scrollY / 2);
    }

    public void getTransportDetail(){
        // The loading indicator is cleared in onResponse, which calls stopLoading for every
        // response before checking the request id.
        Utils.startLoading(TransportActivity.this);
        ServerRequest.postRequest(transportUrl, getTransportJson(), TransportActivity.this, REQUEST_TRANSPORT);
    }

    /**
     * Builds the request body with "studentid" and "branchid" from the session; if building fails
     * it returns null, and getTransportDetail sends that null as the body.
     */
    public JSONObject getTransportJson(){
        JSONObject js = new JSONObject();
        try {
            js.put("studentid", intelliSession.getStudent_id());
            js.put("branchid",intelliSession.getStudent_branchId());
            System.out.println(js.toString());
            return js;
        } catch (Exception ex) {
            System.out.println(ex.getMessage() + "");
            return null;
        }
    }



    @Override
    public void onResponse(final Response response, final int requestId) {

        // The handler was created on the main thread in onCreate, so posting here runs the view
        // updates on the UI thread whichever thread delivered the response.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                if(requestId==REQUEST_TRANSPORT){

                    // On error only the server's message is shown and the views keep their layout
                    // defaults.
                    if(response.isError()){
                        Toast.makeText(TransportActivity.this,response.getErrorMsg(),Toast.LENGTH_SHORT).show();
                    }else{
                        try {
                            if(response.getData()!=null){
                                // The data is parsed as a top-level array. Each element holds six
                                // named arrays, and getJSONArray throws when one is missing, which
                                // jumps to the catch and skips everything after it.
                                JSONArray jsonArray=new JSONArray(response.getData());
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                                    JSONArray transportDetails=jsonObject.getJSONArray("TransportDetails");

                                    // Every entry overwrites the same views, so the last entry
                                    // wins. With two detail entries, the second one's route and
                                    // times are shown.
                                    for(int j=0;j<transportDetails.length();j++){
                                        JSONObject detailsObject=transportDetails.getJSONObject(j);
                                        pickupRouteText.setText(detailsObject.getString("PickupRoute"));
                                        pickupLocationText.setText(detailsObject.getString("PickupLocation"));
                                        pickupTimeText.setText(detailsObject.getString("PickupTime"));
                                        dropRouteText.setText(detailsObject.getString("DropRoute"));
                                        dropLocationText.setText(detailsObject.getString("DropLocation"));
                                        dropTimeText.setText(detailsObject.getString("DropTime"));
                                        // The pickup route id and name are kept for the
                                        // MapsActivity extras; nothing from the drop route is
                                        // passed on.
                                        routeid=detailsObject.getString("PickupRouteId");
                                        pRoute = detailsObject.getString("PickupRoute");
                                        // Hides the pickup route section only when route, location
                                        // and time are all empty; one non-empty field keeps it
                                        // visible.
                                        if(detailsObject.getString("PickupRoute").equalsIgnoreCase("")&&detailsObject.getString("PickupLocation").equalsIgnoreCase("")&&detailsObject.getString("PickupTime").equalsIgnoreCase("")){
                                            pRouteLayout.setVisibility(View.GONE);
                                        }
                                        if(detailsObject.getString("DropRoute").equalsIgnoreCase("")&&detailsObject.getString("DropLocation").equalsIgnoreCase("")&&detailsObject.getString("DropTime").equalsIgnoreCase("")){
                                            dRouteLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    JSONArray transportPickup=jsonObject.getJSONArray("TransportPickup");
                                    for(int j=0;j<transportPickup.length();j++){
                                        JSONObject transportPickupObject=transportPickup.getJSONObject(j);
                                        pDriverNameText.setText(transportPickupObject.getString("DriverName"));
                                        pDriverNumberText.setText(transportPickupObject.getString("DriverContactNo"));
                                        pCondNameText.setText(transportPickupObject.getString("ConductorName"));
                                        pCondNumberText.setText(transportPickupObject.getString("ConductorContactNo"));
                                        pCordNameText.setText(transportPickupObject.getString("CoordinatorName"));
                                        pCordNumberText.setText(transportPickupObject.getString("CoordinateContactNo"));
                                        pVehicleNameText.setText(transportPickupObject.getString("Vehicle"));
                                        pVehicleNumberText.setText(transportPickupObject.getString("VehicleNo"));
                                        // The URLs are kept for the photo click handlers even when
                                        // empty; an empty one leaves the default drawable in
                                        // place.
                                        pDriverImageS=transportPickupObject.getString("DriverImage");
                                        pConductorImageS=transportPickupObject.getString("ConductorImage");
                                        pCordImageS=transportPickupObject.getString("CoordinatorImage");
                                        if (!pDriverImageS.equalsIgnoreCase("")) {
                                            imageLoader.displayImage(pDriverImageS, pDriverImage, options);
                                        }

                                        if (!pConductorImageS.equalsIgnoreCase("")) {
                                            imageLoader.displayImage(pConductorImageS, pConductorImage, options);
                                        }

                                        if (!pCordImageS.equalsIgnoreCase("")) {
                                            imageLoader.displayImage(pCordImageS, pCordImage, options);
                                        }
                                        // Each contact row is hidden only when both its name and
                                        // number are empty.
                                        if(transportPickupObject.getString("DriverName").equalsIgnoreCase("")&&transportPickupObject.getString("DriverContactNo").equalsIgnoreCase("")){
                                            pDriverLayout.setVisibility(View.GONE);
                                        }
                                        if(transportPickupObject.getString("ConductorName").equalsIgnoreCase("")&&transportPickupObject.getString("ConductorContactNo").equalsIgnoreCase("")){
                                            pConductorLayout.setVisibility(View.GONE);
                                        }
                                        if(transportPickupObject.getString("CoordinatorName").equalsIgnoreCase("")&&transportPickupObject.getString("CoordinateContactNo").equalsIgnoreCase("")){
                                            pCordLayout.setVisibility(View.GONE);
                                        }
                                        if(transportPickupObject.getString("Vehicle").equalsIgnoreCase("")&&transportPickupObject.getString("VehicleNo").equalsIgnoreCase("")){
                                            pVehicleLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    JSONArray transportDrop=jsonObject.getJSONArray("TransportDrop");
                                    for(int j=0;j<transportDrop.length();j++){
                                        JSONObject transportDropObject=transportDrop.getJSONObject(j);
                                        dDriverNameText.setText(transportDropObject.getString("DriverName"));
                                        dDriverNumberText.setText(transportDropObject.getString("DriverContactNo"));
                                        dCondNameText.setText(transportDropObject.getString("ConductorName"));
                                        dCondNumberText.setText(transportDropObject.getString("ConductorContactNo"));
                                        dCordNameText.setText(transportDropObject.getString("CoordinatorName"));
                                        dCordNumberText.setText(transportDropObject.getString("CoordinateContactNo"));
                                        dVehicleNameText.setText(transportDropObject.getString("Vehicle"));
                                        dVehicleNumberText.setText(transportDropObject.getString("VehicleNo"));
                                        dDriverImageS=transportDropObject.getString("DriverImage");
                                        dConductorImageS=transportDropObject.getString("ConductorImage");
                                        dCordImageS=transportDropObject.getString("CoordinatorImage");
                                        if (!dDriverImageS.equalsIgnoreCase("")) {
                                            imageLoader.displayImage(dDriverImageS, dDriverImage, options);
                                        }

                                        if (!dConductorImageS.equalsIgnoreCase("")) {
                                            imageLoader.displayImage(dConductorImageS, dConductorImage, options);
                                        }

                                        if (!dCordImageS.equalsIgnoreCase("")) {
                                            imageLoader.displayImage(dCordImageS, dCordImage, options);
                                        }
                                        if(transportDropObject.getString("DriverName").equalsIgnoreCase("")&&transportDropObject.getString("DriverContactNo").equalsIgnoreCase("")){
                                            dDriverLayout.setVisibility(View.GONE);
                                        }
                                        if(transportDropObject.getString("ConductorName").equalsIgnoreCase("")&&transportDropObject.getString("ConductorContactNo").equalsIgnoreCase("")){
                                            dConductorLayout.setVisibility(View.GONE);
                                        }
                                        if(transportDropObject.getString("CoordinatorName").equalsIgnoreCase("")&&transportDropObject.getString("CoordinateContactNo").equalsIgnoreCase("")){
                                            dCordLayout.setVisibility(View.GONE);
                                        }
                                        if(transportDropObject.getString("Vehicle").equalsIgnoreCase("")&&transportDropObject.getString("VehicleNo").equalsIgnoreCase("")){
                                            dVehicleLayout.setVisibility(View.GONE);
                                        }
                                    }

                                    // Every stop becomes a Location of name, priority and stop
                                    // time in server order; no sorting by priority happens here.
                                    JSONArray transportPickupLocation=jsonObject.getJSONArray("TransportPickupLocation");
                                    for(int j=0;j<transportPickupLocation.length();j++){
                                        JSONObject transportPickupObject=transportPickupLocation.getJSONObject(j);
                                        String locationStr=transportPickupObject.getString("Location");
                                        String priorityStr=transportPickupObject.getString("Priority");
                                        String stopTimeStr=transportPickupObject.getString("StopTime");
                                        Location location=new Location(locationStr,priorityStr,stopTimeStr);
                                        pickupLocationList.add(location);
                                    }

                                    JSONArray transportDropLocation=jsonObject.getJSONArray("TransportDropLocation");
                                    for(int j=0;j<transportDropLocation.length();j++){
                                        JSONObject transportDropObject=transportDropLocation.getJSONObject(j);
                                        String locationStr=transportDropObject.getString("Location");
                                        String priorityStr=transportDropObject.getString("Priority");
                                        String stopTimeStr=transportDropObject.getString("StopTime");
                                        Location location=new Location(locationStr,priorityStr,stopTimeStr);
                                        dropLocationList.add(location);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged; views filled before the failing key
                            // keep their new values and the rest keep their old ones.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows one photo enlarged in a plain dialog. The default drawable is set first so an empty or
     * failing URL still shows a picture.
     */
    public void getProfileImage(String imagesUrl){
        final Dialog myDialog = new Dialog(TransportActivity.this);
        myDialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content is set.
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setContentView(R.layout.upload_dialog);
        ImageView uploadImageView=myDialog.findViewById(R.id.uploadImage);
        uploadImageView.setImageResource(R.drawable.driver_default);

        if(!imagesUrl.equalsIgnoreCase("")){
            imageLoader.displayImage(imagesUrl, uploadImageView, options);
        }
        myDialog.show();
    }

    /**
     * Builds a stop list dialog with a coloured custom title and a ListView inside a vertical
     * LinearLayout, plus a cancel button that only dismisses it.
     */
    public void createDialog(String title,final ArrayList<Location> dialogList) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(
                TransportActivity.this);
        TextView myMsg = new TextView(TransportActivity.this);
        myMsg.setPadding(0, 25, 0, 25);
        myMsg.setTextSize(18);
        myMsg.setText(title);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextColor(Color.parseColor("#FFFFFF"));
        myMsg.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(myMsg);

        listview=new ListView(TransportActivity.this);
        // Cleared before copying so stops from the previously opened route don't stay in the list;
        // the copy lets dialogList itself stay unchanged.
        locationList.clear();
        locationList.addAll(dialogList);
        adapter=new TransportDialogAdapter(TransportActivity.this,locationList);
        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(listview);
        builder.setView(linearLayout);
        listview.setAdapter(adapter);

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() both creates and displays the dialog; the click listener set afterwards still
        // applies because the ListView object is the same.
        myalertDialog = builder.show();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes locationList, the list the adapter shows, so it matches the
                // tapped row.
                Location location=locationList.get(position);

            }
        });
    }

}
