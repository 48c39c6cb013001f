/*
 * Builds a settings screen whose rows depend on who is logged in: a driver session gets the
 * contact and upgrade-check rows, while any other session also gets a notification switch and a
 * profile image that opens the profile screen. Session data from SessionManager fills the identity
 * fields and the image, then module-right entries can hide rows, and the installed version name is
 * shown. Toggling the switch posts a small JSON body through ServerRequest, and the result comes
 * back through onResponse on the handler. The upgrade check fetches the store page off the main
 * thread, pulls out a version string and compares it numerically with the installed one to pick a
 * dialog or a toast.
 */
package com.quanovik.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.R;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

import org.htmlcleaner.BaseToken;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;
import org.json.JSONObject;

/**
 * Registers itself as the ResponseListener for the notification POST, so the reply arrives in
 * onResponse tagged with the request id it was sent with.
 */
public class CommunicationActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    /**
     * Filled only by getDriverData in a driver session; in any other session these stay null.
     */
    String userType,driverId,driverName,driverSchoolId,driverSchoolName,d_branchId;
    /**
     * Filled only by getTeacherData in the non-driver branch; userType decides which profile image
     * is loaded.
     */
    String teacherId,teacherName,teacherSchoolId,teacherSchoolName;
    /**
     * deviceId stays null unless READ_PHONE_STATE was granted when onCreate ran;
     * notificationUpdateUrl is the target of every switch-driven POST.
     */
    String deviceId,notificationUpdateUrl="https://203.0.113.10/SchoolService/Service1.svc/NotificationUpdate";

    /**
     * playUrl is the page that getAppVersionInfo downloads and parses; the two image URLs come
     * from the session maps.
     */
    String playUrl="https://play.google.com/store/apps/details?id=com.example.app",driver_imageUrl,t_imageUrl;

    CircleImageView studentImage;
    ConnectionDetector detector;

    RelativeLayout contactUsLayout,updateCheckLayout,notificationSettings;

    SwitchCompat aSwitch;
    /**
     * Created in onCreate on the main thread, so runnables posted from onResponse run on that
     * thread.
     */
    Handler handler;

    TextView versionText;

    /**
     * Replaced by the session copy after the role-specific setup, so the rights apply to both
     * branches.
     */
    ArrayList<ModuleRightModel> mrModelArrayList=new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_communication);

        sessionManager=new SessionManager(getApplicationContext());
        intelliSession=sessionManager.getUserDetails();
        detector=new ConnectionDetector(CommunicationActivity.this);
        studentImage=findViewById(R.id.sImageView);
        handler=new Handler();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Utils.captureScreenOpenEvent(CommunicationActivity.this,mFirebaseAnalytics,"Contact_Us");

        contactUsLayout=findViewById(R.id.contactUs);
        updateCheckLayout=findViewById(R.id.updateCheck);
        notificationSettings=findViewById(R.id.notificationSetting);
        aSwitch=findViewById(R.id.nSwitchButton);
        versionText=findViewById(R.id.versionTextV);




        // Only warns; setup continues offline, and network actions later fail through their own
        // error paths.
        if(!detector.isConnectedToInternet()){
            Toast.makeText(CommunicationActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
        }

        if(sessionManager.isDriverLoggedIn()){
            // The module-right loop below can only hide rows, so this row stays hidden for drivers
            // whatever the rights say.
            notificationSettings.setVisibility(View.GONE);
            // The action bar title is set only after initToolBar has installed the toolbar as the
            // support action bar.
            initToolBar();
            getSupportActionBar().setTitle("Settings");
            // Must run before the Picasso call because it fills driver_imageUrl.
            getDriverData();

            // Shows the placeholder while loading; onlyScaleDown keeps images smaller than 200x200
            // from being enlarged.
            Picasso.with(CommunicationActivity.this).load(driver_imageUrl).resize(200,200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);


            contactUsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommunicationActivity.this,ContactUsActivity.class);
                    intent.putExtra("title", "Contact Us");
                    startActivity(intent);
                }
            });
            updateCheckLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAppUpgradeDialog(playUrl);

                }
            });


            // For drivers the image returns to DriverActivity, clearing activities above it, and
            // closes this screen.
            studentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CommunicationActivity.this,DriverActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                }
            });


        }else {
            // Runs first so userType and t_imageUrl are set before the image choice below.
            getTeacherData();
            initToolBar();
            initView();

            Intent intent = getIntent();
            // Title comes from the launching intent; without that extra the action bar gets a null
            // title.
            String title = intent.getStringExtra("title");

            getSupportActionBar().setTitle(title);
            // Attaching a listener replaces the one set before, so each row and the switch still
            // have a single handler.
            initView();
            sImageListener();


            // Only a user type of "T", in any case, uses the teacher image; every other value
            // loads the student image from IntelliSession.
            if(userType != null && userType.equalsIgnoreCase("T")){

                Picasso.with(CommunicationActivity.this).load(t_imageUrl).resize(200,200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);

            }else {
                Picasso.with(CommunicationActivity.this).load(intelliSession.getStudent_image()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(studentImage);
            }


            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission deviceId stays null; JSONObject.put with a null value removes
            // the key, so the body is then just {"id":"1"} or {"id":"0"}.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId=telephonyManager.getDeviceId();
            }

            // The switch listener is already attached, so unchecking here fires
            // onCheckedChanged(false); since the stored status is "false", that handler sends no
            // request.
            if(sessionManager.notificationUpdate().equalsIgnoreCase("false")){
                aSwitch.setChecked(false);

            }

        }

        mrModelArrayList=sessionManager.getModuleRightData();


        // Names match case-insensitively; only a status of "false" hides a row, and names other
        // than these three are ignored.
        if(mrModelArrayList!=null && mrModelArrayList.size()>0){
            for(int i=0;i<mrModelArrayList.size();i++){
                ModuleRightModel mrModel=mrModelArrayList.get(i);

                if(mrModel.getModuleRightName().equalsIgnoreCase("Contact Us")){
                    if(mrModel.getModuleRightStatus().equalsIgnoreCase("false")){
                        contactUsLayout.setVisibility(View.GONE);
                    }
                }
                else if(mrModel.getModuleRightName().equalsIgnoreCase("NotificationStatus")){
                    if(mrModel.getModuleRightStatus().equalsIgnoreCase("false")){
                        notificationSettings.setVisibility(View.GONE);
                    }

                }
                else if(mrModel.getModuleRightName().equalsIgnoreCase("Upgrade App")){
                    if(mrModel.getModuleRightStatus().equalsIgnoreCase("false")){
                        updateCheckLayout.setVisibility(View.GONE);
                    }

                }

            }

        }

        try {
            // The version name of this app's own package is shown; a lookup failure is rethrown
            // and ends onCreate with an exception.
            String version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
            versionText.setText(version);

        } catch (PackageManager.NameNotFoundException e) {
            Log.d("HomeActivity", "I never expected this!" + e);
            throw new RuntimeException(e);
        }

    }

    /**
     * Must be called before any getSupportActionBar call in onCreate, which relies on this
     * toolbar.
     */
    public void initToolBar(){
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    /**
     * Copies fixed keys from the driver map into fields; a missing key leaves its field null.
     */
    public void getDriverData(){
        HashMap<String,String> driverInfo=sessionManager.getDriverInfo();
        driverId=driverInfo.get("driver_id");
        driverName=driverInfo.get("driver_name");
        driverSchoolId=driverInfo.get("d_schoolid");
        driverSchoolName=driverInfo.get("d_schoolname");
        driver_imageUrl=driverInfo.get("driverImage");
        d_branchId=driverInfo.get("driver_bId");

    }

    /**
     * Wires the contact row, the notification switch and the upgrade row for non-driver sessions.
     */
    public void initView(){

        contactUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommunicationActivity.this,ContactUsActivity.class);
                intent.putExtra("title", "Contact Us");
                startActivity(intent);
            }
        });
        aSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning on always sends "1" and stores "true", even if the stored status was
                // already "true".
                if(b){
                    updateNotification("1",deviceId);
                    Toast.makeText(CommunicationActivity.this,"Notification active",Toast.LENGTH_SHORT).show();
                    sessionManager.notificationStatus("true");
                }else {
                    // Turning off sends "0" only when the stored status is "true", so an unchecked
                    // switch that was already stored as off triggers no request.
                    if(sessionManager.notificationUpdate().equalsIgnoreCase("true")){
                        updateNotification("0",deviceId);
                        Toast.makeText(CommunicationActivity.this,"Notification Deactivated",Toast.LENGTH_SHORT).show();
                        sessionManager.notificationStatus("false");
                    }
                }
            }
        });

        updateCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppUpgradeDialog(playUrl);

            }
        });

    }

    /**
     * Copies fixed keys from the teacher map; user_type here drives the image choice in onCreate.
     */
    public void getTeacherData(){
        HashMap<String,String> teacherInfo=sessionManager.getTeacherInfo();
        teacherId=teacherInfo.get("teacher_id");
        teacherName=teacherInfo.get("teacher_name");
        teacherSchoolId=teacherInfo.get("schoolid");
        teacherSchoolName=teacherInfo.get("schoolname");
        userType=teacherInfo.get("user_type");
        t_imageUrl=teacherInfo.get("teacherImage");

    }

    /**
     * In non-driver sessions the image opens ProfileMActivity and closes this screen.
     */
    public void sImageListener(){

        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CommunicationActivity.this,ProfileMActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items, so no overflow entries appear; only the home button is handled below.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        // The up button routes by session: drivers to DriverActivity, everyone else to
        // HomeActivity, each with CLEAR_TOP so an existing instance is reused.
        if(id==android.R.id.home){
            if(sessionManager.isDriverLoggedIn()){
                Intent intent=new Intent(CommunicationActivity.this,DriverActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }else {
                Intent intent = new Intent(CommunicationActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the session's home screen is still started
        // after it.
        super.onBackPressed();

        if(sessionManager.isDriverLoggedIn()){
            Intent intent=new Intent(CommunicationActivity.this,DriverActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

        }else {
            Intent intent = new Intent(CommunicationActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    public void updateNotification(String str,String deviceId){

        // The loading indicator started here is stopped in onResponse once the request reports
        // back.
        Utils.startLoading(CommunicationActivity.this);
        ServerRequest.postRequest(notificationUpdateUrl,getNUpdateJson(str,deviceId),CommunicationActivity.this, REQUEST_NOTIFICATIONUPDATE);


    }
    /**
     * Builds {"id": str, "imei": deviceId}, with str "1" for on and "0" for off; returns null if a
     * put throws.
     */
    public JSONObject getNUpdateJson(String str,String deviceId){
        JSONObject json=new JSONObject();
        try{
            json.put("id",str);
            json.put("imei",deviceId);

            System.out.println(json.toString());

        }
        catch (Exception e){
            System.out.println(""+e.getMessage());
            return null;
        }
        return json;
    }

    @Override
    public void onResponse(final Response r, final int rid) {
        // Moves the reply onto the handler's thread before touching the loading indicator or
        // showing a toast.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                // Only failures are reported; a successful update finishes silently, as the switch
                // and stored status were already changed.
                if(rid == REQUEST_NOTIFICATIONUPDATE){
                    if(r.isError()){
                        Toast.makeText(CommunicationActivity.this,r.getErrorMsg(),Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });
    }



    public void showAppUpgradeDialog(final String playUrl){

        // onPreExecute and onPostExecute run on the main thread, while doInBackground performs the
        // blocking page download.
        new AsyncTask<String,String,String>(){

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Utils.startLoading(CommunicationActivity.this);

            }

            @Override
            protected String doInBackground(String... params) {
                System.out.println(""+playUrl);
                return getAppVersionInfo(playUrl);

            }

            @Override
            protected void onPostExecute(String o) {
                super.onPostExecute(o);
                Utils.stopLoading();


                // A null result (download or parse failure) or "" (no version element found) just
                // stops the loading indicator with no message.
                if(o!= null && !o.equalsIgnoreCase("")){
                    double latestVersion = 0;
                    double presentVersion = 0;
                    try {
                        // Example: a store version "2.1" against an installed "2.0" gives 2.1 >
                        // 2.0 and opens the update dialog; a value like "1.2.3" throws
                        // NumberFormatException and the method returns after logging.
                        latestVersion = Double.parseDouble(o);

                        String version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
                        presentVersion = Double.parseDouble(version);

                    } catch (PackageManager.NameNotFoundException e) {
                        Log.d("HomeActivity", "I never expected this!" + e);
                        throw new RuntimeException(e);
                    } catch (NumberFormatException e) {
                        Log.d("HomeActivity", "Version not comparable " + e);
                        return;
                    }

                    // Equal or lower store versions fall through to the "No Update Available"
                    // toast.
                    if(Double.compare(latestVersion,presentVersion) > 0){
                        System.out.println("Splash version"+o+latestVersion+presentVersion);

                        createAppUpdateDialog("Update Available", "New Version "+latestVersion+
                                " is Available. Please update to enhance your experience.");

                    }else {
                        System.out.println("Splash version"+o+latestVersion+presentVersion);
                        Toast.makeText(CommunicationActivity.this,"No Update Available", Toast.LENGTH_LONG).show();

                    }
                }

            }
        }.execute();

    }

    // Reads the published version from the store page's HTML
    public String getAppVersionInfo(String url) {
            // These options are set before clean() so they govern how the downloaded HTML is
            // parsed.
            HtmlCleaner cleaner = new HtmlCleaner();
            CleanerProperties props = cleaner.getProperties();
            props.setAllowHtmlInsideAttributes(true);
            props.setAllowMultiWordAttributes(true);
            props.setRecognizeUnicodeChars(true);
            props.setOmitComments(true);
            String latestVer = "";
            InputStreamReader reader = null;
            // Blocking network I/O, so this method must be called off the main thread, as
            // doInBackground does.
            try {
                URL page = new URL(url);
                URLConnection urlConnection = page.openConnection();
                reader = new InputStreamReader(urlConnection.getInputStream());
                TagNode node = cleaner.clean(reader);
                // Both XPath lookups match by exact attribute value, so an element whose class
                // lists several names is not matched.
                Object[] recentChangeNodes = node.evaluateXPath("//*[@class='recent-change']");
                Object[] versionNodes = node.evaluateXPath("//*[@itemprop='softwareVersion']");
                String latestVerUpdateContent = "";
                // Joins the trimmed first child of each matched element into a newline-separated
                // text.
                for (Object token : recentChangeNodes) {
                    TagNode tagNode = (TagNode) token;
                    latestVerUpdateContent = latestVerUpdateContent + ((BaseToken) tagNode.getAllChildren().get(0)).toString().trim() + "\n";
                }
                // Only the first softwareVersion element is used; with none, latestVer stays ""
                // and the caller shows nothing.
                if (versionNodes.length > 0) {
                    TagNode versionNode = (TagNode) versionNodes[0];
                    latestVer = latestVer + ((BaseToken) versionNode.getAllChildren().get(0)).toString().trim();
                }

            } catch (IOException | XPatherException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The reader is closed on both the success and failure paths; a failed close is
                // only printed.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return latestVer;
    }

    /**
     * Builds a dialog with a custom coloured title view and a message inside a vertical
     * LinearLayout; its only button is "Update Now", so other closing relies on the dialog's
     * default cancel behaviour.
     */
    public void createAppUpdateDialog(String title,String message) {
        AlertDialog.Builder builder=new AlertDialog.Builder(CommunicationActivity.this);
        TextView tvd = new TextView(CommunicationActivity.this);
        // Padding values are in pixels, while setTextSize takes scaled points.
        tvd.setPadding(0, 25, 0, 25);
        tvd.setTextSize(18);
        tvd.setText(title);
        tvd.setGravity(Gravity.CENTER);
        tvd.setTextColor(Color.parseColor("#FFFFFF"));
        tvd.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(tvd);
        final TextView messageText = new TextView(CommunicationActivity.this);
        messageText.setPadding(20, 20, 20, 10);
        messageText.setTextSize(16);
        messageText.setText(message);
        LinearLayout ll=new LinearLayout(CommunicationActivity.this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(messageText);

        builder.setView(ll);
        builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Any failure to start the store view, such as no app handling the link, is caught
                // and only printed.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.app")));

                } catch (Exception e) {
                    System.out.println(""+e);

                }
            }
        });
        builder.show();
    }

}
