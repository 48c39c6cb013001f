/*
 * Lets a teacher pick up to eight images, choose target classes, enter an event name and
 * description, and send them to the server as one gallery event. onCreate loads the teacher
 * profile and requests the class list. Picker results are merged into the mMedia set, and
 * showMedia rebuilds imageModelArrayList from that set for the horizontal strip. The upload button
 * sends the image at uploadCount with sendFile, and each file response in onResponse records the
 * returned name in responseList and sends the next image. Once every image has a name, one JSON
 * request with the event details and all names is posted. uploadCount, responseList, sLimit and
 * sCount are shared across these callbacks and reset on success or failure.
 */
package com.quanovik.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.ClassListDialogAdapter;
import com.quanovik.adapter.ImageUploadAdapter;
import com.quanovik.model.ClassDetails;
import com.quanovik.model.ClassDialogModel;
import com.quanovik.model.ImageUploadModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.StatusInfo;
import com.quanovik.utility.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import nl.changer.polypicker.Config;
import nl.changer.polypicker.ImagePickerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own adapter click listener and network response listener, so every ServerRequest
 * call passes this and the integer request id tells onResponse which request has finished.
 */
public class ImageUploadActivity extends AppCompatActivity implements ImageUploadAdapter.OnItemClickListener,ResponseListener
{
    private static final String TAG = "ImageUploadActivity";
    /**
     * Request code for the picker; onActivityResult ignores any result that carries a different
     * code.
     */
    private static final int INTENT_REQUEST_GET_N_IMAGES = 14;
    /**
     * Static, so it is shared by every instance; it must have been set through statusInfoListener
     * before the class dialog's check box is toggled, because that listener calls it directly.
     */
    private static StatusInfo mStatusInfo;
    private Context mContext;
    RecyclerView imageRecyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * The set makes a URI picked twice count once; showMedia rebuilds the list from it, so list
     * order follows the set's iteration order, not the order of picking.
     */
    HashSet<Uri> mMedia = new HashSet<Uri>();
    Button uploadButton;
    Toolbar toolbar;
    EditText eventName,eventDesc;
    RelativeLayout addImageLayout,addImageButtonLayout,viewAllLayout,avLayout;

    /**
     * Backs the adapter; positions in this list are what selectImage, onNewIntent and the upload
     * chain index into.
     */
    ArrayList<ImageUploadModel> imageModelArrayList = new ArrayList<ImageUploadModel>();
    ArrayList<String> viewAllArrayList = new ArrayList<String>();

    ImageUploadAdapter imageAdapter = null;
    /**
     * Remaining slots passed to the picker as its selection limit, recomputed as tLimit minus the
     * current image count, e.g. 3 images leave 5.
     */
    int sLimit = 8;
    /**
     * Fixed cap that sLimit is derived from and reset to.
     */
    int tLimit = 8;
    TextView addImageCountText;

    /**
     * Holds the last "edited" extra received in onNewIntent.
     */
    String edited = "";

    // session manager
    SessionManager sessionManager;
    ConnectionDetector detector;
    IntelliSession intelliSession;
    Handler handler;
    /**
     * Endpoint for the final gallery save, posted by uploadGalleryImage with the JSON from
     * getProfilePicJson.
     */
    String uploadUrl = "https://203.0.113.10/SchoolService/Service1.svc/SaveMultiGalleryImage";

    String teacherId,teacherName,teacherSchoolId,teacherSchoolName,userType,t_imageUrl,t_branchId;
    /**
     * Server-returned file names collected in upload order; when its size equals the image count,
     * every file has been sent.
     */
    ArrayList<String> responseList = new ArrayList<>();
    TextView loaderTextView;
    /**
     * Index of the image currently being sent; starts the chain at 0 and is reset to 0 after any
     * failure or a successful save.
     */
    int uploadCount = 0;
    TextView classListTextView;
    /**
     * Endpoint that getClassListInformationData posts to for the teacher's classes.
     */
    String classListUrl = "https://203.0.113.10/SchoolService/Service1.svc/ClassEmpDetail";
    ArrayList<ClassDetails> tClass_list = new ArrayList<>();
    ArrayList<ClassDialogModel> classDialogList = new ArrayList<>();
    /**
     * Captured when the upload button is clicked and read later by getProfilePicJson; only cId is
     * initialised to "", so eName and eDesc stay null until the first upload.
     */
    String eName,eDesc,cId = "";
    /**
     * Byte count of the file that showMedia is checking, compared against the compression
     * threshold.
     */
    int size = 0;
    /**
     * Rebuilt each time the class dialog opens; the dialog's check box listener refreshes it.
     */
    ClassListDialogAdapter dAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_upload);

        mContext = this;

        // session manager
        sessionManager = new SessionManager(getApplicationContext());
        // User details are loaded once here; teacher-specific fields come from getTeacherData
        // below.
        intelliSession = sessionManager.getUserDetails();
        detector = new ConnectionDetector(this);
        // Created on the main thread, so runnables posted to it from onResponse run on the UI
        // thread.
        handler = new Handler();

        initToolBar();
        // Must run before getClassListInformationData, whose request JSON reads t_branchId and
        // teacherId.
        getTeacherData();

        // Asks for camera and storage access up front; the return value is ignored here because
        // the add-image click checks again.
        checkPermissions();

        imageRecyclerView = findViewById(R.id.image_recycler);
        // Horizontal strip of thumbnails.
        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        imageRecyclerView.setLayoutManager(linearLayoutManager);

        imageAdapter = new ImageUploadAdapter(imageModelArrayList,this);
        imageAdapter.setOnItemClickListener(this);
        imageRecyclerView.setAdapter(imageAdapter);

        imageRecyclerView.setHasFixedSize(true);

        eventName = findViewById(R.id.evName);
        eventDesc = findViewById(R.id.evDesc);
        classListTextView = findViewById(R.id.selectClassText);

        addImageLayout = findViewById(R.id.addImageLayout);

        avLayout = findViewById(R.id.avLayout);
        addImageButtonLayout = findViewById(R.id.addImageButtonLayout);
        viewAllLayout = findViewById(R.id.viewAllLayout);
        addImageCountText = findViewById(R.id.addImageCountText);
        uploadButton = findViewById(R.id.uploadButton);


        // Without a connection the class list is never fetched, so classDialogList stays empty,
        // the dialog shows no classes and getSelectedClassIds returns "".
        if (detector.isConnectedToInternet())
        {
            getClassListInformationData();
        }
        else
        {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }


        classListTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped TextView so the dialog can write its summary ("All Class" or
                // "N Selected") back into it.
                createMultiSelectionDialog("Select Class", classDialogList, v);
            }
        });

        //************After Clicking The Add Image Layout*************//

        addImageLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Remembers that a picker launch is pending, so onRequestPermissionsResult can
                // open the picker once permission is granted.
                imgFlag = true;
                if (checkPermissions()) {
                    getNImages(sLimit);
                }
            }
        });

        //************After Adding the Images & Click Add Button*************//

        addImageButtonLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // sLimit is 0 once eight images are listed, so the picker is not opened again.
                if(sLimit > 0)
                {
                    getNImages(sLimit);
                }
                else{
                    Toast.makeText(ImageUploadActivity.this,"You can't add more than 8 image",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //*******************After Clicking View All Layout*********************//

        viewAllLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Does nothing when no images are listed.
                if(imageModelArrayList.size() > 0)
                {
                    // Rebuilt on every click so the viewer sees the current URIs, including any
                    // edited ones.
                    viewAllArrayList.clear();
                    for(int i=0;i<imageModelArrayList.size();i++)
                    {
                        ImageUploadModel model = imageModelArrayList.get(i);
                        viewAllArrayList.add(model.getUri().toString());
                    }

                    Intent viewAllIntent = new Intent(ImageUploadActivity.this,ViewAllImageActivity.class);
                    // Sent as an ArrayList of URI strings, which goes into the intent as a
                    // Serializable extra.
                    viewAllIntent.putExtra("imageData",viewAllArrayList);
                    startActivity(viewAllIntent);
                }

            }
        });

        //*************************After Clicking Upload Button***************************//

        uploadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The literal "Select Class" marks that no class choice has been made; checks run
                // in order class, event name, description, connectivity, then image count, and the
                // first failure shows its toast.
                if (classListTextView.getText().toString().trim().equalsIgnoreCase("Select Class"))
                {
                    Toast.makeText(ImageUploadActivity.this,"Please Select Class",Toast.LENGTH_SHORT).show();
                }

                else if (eventName.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(ImageUploadActivity.this,"Please Enter Image Event Name",Toast.LENGTH_SHORT).show();
                }
                else if (eventDesc.getText().toString().trim().equalsIgnoreCase(""))
                {
                    Toast.makeText(ImageUploadActivity.this,"Please Enter Image Description",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (detector.isConnectedToInternet())
                    {
                        if(imageModelArrayList.size() > 0)
                        {
                            eName = eventName.getText().toString().trim();
                            eDesc = eventDesc.getText().toString().trim();


                            // "All Class" sends every class id; any other label sends only the
                            // classes committed in the dialog.
                            if (classListTextView.getText().toString().trim().equalsIgnoreCase("All Class"))
                            {
                                cId = getSelectedClassIds("AllClass");
                            }
                            else
                            {
                                cId = getSelectedClassIds("");
                            }

                            // uploadCount is 0 here after any earlier reset, so the chain starts
                            // with the first image.
                            ImageUploadModel model = imageModelArrayList.get(uploadCount);
                            File file = new File(model.getUri().getPath());
                            if (file != null)
                            {

                                // The loader stays up across the whole chain and is stopped only
                                // on an error or after the final save response.
                                Utils.startLoading(ImageUploadActivity.this);
                                loaderTextView = Utils.loader.getLoadingTextView();
                                loaderTextView.setText("Uploading...");
                                // Sends only one file; onResponse sends each following file after
                                // the previous one succeeds.
                                sendFile(file);

                            }

                            else
                            {
                                Toast.makeText(ImageUploadActivity.this,"Add Image First",Toast.LENGTH_SHORT).show();
                            }

                        }


                        else
                        {
                            Toast.makeText(ImageUploadActivity.this,"Add Image First",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(ImageUploadActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }


    //*********************tool bar*********************//

    public void initToolBar()
    {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, handled as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Image Upload");


    }

    /**
     * Set by the add-image click and cleared once the deferred picker launch happens.
     */
    boolean imgFlag = false;
    private String[] galPermissions = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Returns true only when all three permissions are already granted; otherwise it requests just
     * the missing ones and returns false, with the answer arriving in onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();
        for (String s : galPermissions){
            int result = ContextCompat.checkSelfPermission(this, s);
            boolean galPermission = result == PackageManager.PERMISSION_GRANTED;
            if (!galPermission){
                permissionsNeeded.add(s);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,permissionsNeeded.toArray(new String[permissionsNeeded.size()]), PermissionScreen.GALLERY_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionScreen.GALLERY_PERMISSIONS:
                // Opens the picker only if the request came from the add-image click; a denial of
                // any permission shows a toast instead.
                if (Utils.allGranted(grantResults)){
                    if(imgFlag){
                        imgFlag =false;
                        getNImages(sLimit);
                    }
                } else {
                    Toast.makeText(this, "Please grant permission to access Camera and Gallery", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                // Up navigation starts the gallery screen explicitly and finishes this one instead
                // of relying on the back stack.
                startActivity(new Intent(this,IsGalleryActivity.class));
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back also opens the gallery screen after the default handling finishes this activity.
        super.onBackPressed();
        startActivity(new Intent(this,IsGalleryActivity.class));
        finish();
    }

    //*************************Teachers Details************************************//
    public void getTeacherData()
    {
        // Keys absent from the stored profile give null fields, which then flow into both request
        // bodies.
        HashMap<String, String> profile = sessionManager.getTeacherInfo();
        teacherId = profile.get("teacher_id");
        teacherName = profile.get("teacher_name");
        teacherSchoolId = profile.get("schoolid");
        teacherSchoolName = profile.get("schoolname");
        userType = profile.get("user_type");
        t_imageUrl = profile.get("teacherImage");
        t_branchId = profile.get("teacher_bId");
    }


    /**
     * Handles an intent delivered to the existing instance, expected to carry the result of an
     * image edit.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);

        edited = intent.getStringExtra("edited");

        String editedImage = intent.getStringExtra("editedImage");

        // Arrives as a string and is parsed as an index into imageModelArrayList, so it must be a
        // valid position or parseInt or get will throw.
        String imagePosition = intent.getStringExtra("eImgPosition");

        if(edited != null && edited.equalsIgnoreCase("true"))
        {
            ImageUploadModel model = imageModelArrayList.get(Integer.parseInt(imagePosition));

            Uri uri = Uri.parse(model.getUri().toString().replace("file://",""));
            mMedia.remove(uri);
            // The edited path joins the set so a later showMedia rebuild keeps the edit instead of
            // the original.
            mMedia.add(Uri.parse(editedImage));

            model.setUri(Uri.parse(editedImage.contains("file://")?editedImage:("file://"+editedImage)));
            imageAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Registration point for the StatusInfo callback used by the class dialog.
     */
    public static void statusInfoListener(StatusInfo statusInfo){
        mStatusInfo = statusInfo;
    }
    /**
     * Opens the multi-image picker with the given selection limit, e.g. 5 when three images are
     * already listed.
     */
    private void getNImages(int limit) {
        // Launch picker to choose photos
        Intent intent = new Intent(mContext, ImagePickerActivity.class);
        Config config = new Config.Builder()
                .setTabBackgroundColor(R.color.white)
                .setTabSelectionIndicatorColor(R.color.blue)
                .setCameraButtonColor(R.color.uImageColor)
                .setSelectionLimit(limit)
                .build();
        // The picker reads a static configuration, so it is set before the activity is started.
        ImagePickerActivity.setConfig(config);
        startActivityForResult(intent, INTENT_REQUEST_GET_N_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri[] mediaUris = null;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_REQUEST_GET_N_IMAGES) {
                // Reads the picker's result extra; a missing array ends handling without touching
                // the list.
                Parcelable[] parcelableUris = intent.getParcelableArrayExtra("nl.changer.changer.nl.polypicker.extra.selected_image_uris");
                if (parcelableUris == null) {
                    return;
                }
                // Java doesn't allow array casting, this is a little hack
                mediaUris = new Uri[parcelableUris.length];
                // arraycopy checks each element's runtime type, so every parcelable must be a Uri
                // or an ArrayStoreException is thrown.
                System.arraycopy(parcelableUris, 0, mediaUris, 0, parcelableUris.length);
                if (mediaUris != null) {
                    for (Uri uri : mediaUris) {
                        Log.i(TAG, " uri: " + uri);
                        // Adding to the set drops any URI that was already picked.
                        mMedia.add(uri);
                    }
                    showMedia();
                }
            }
        }
    }

    /**
     * Rebuilds the whole model list from mMedia on each call, so the list is cleared first and
     * every model is recreated.
     */
    private void showMedia()
    {
        Iterator<Uri> iterator = mMedia.iterator();
        imageModelArrayList.clear();
        while (iterator.hasNext()) {
            // Handle adding Media
            Uri uri = iterator.next();
            if(!uri.toString().contains("content://")){
                uri = Uri.fromFile(new File(uri.toString()));
                Log.i(TAG, " uri: " + uri);
            }
            File file = new File(uri.getPath());

            try
            {
                FileInputStream fis = new FileInputStream(file);
                try
                {
                    // available() on a local file stream serves as the size estimate; a failure to
                    // open the file is only logged.
                    size = fis.available();
                }
                finally
                {
                    fis.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Files above 2,097,152 bytes (2 × 1024 × 1024) are passed to Utils.compressImage
            // before being listed; the model keeps the same URI.
            if(size>2097152)
            {
                Utils.compressImage(uri);
            }


            ImageUploadModel model = new ImageUploadModel(uri);
            imageModelArrayList.add(model);
        }

        imageAdapter.notifyDataSetChanged();
        // Once images exist, the empty-state layout is hidden and the strip and view-all row are
        // shown.
        addImageLayout.setVisibility(View.GONE);
        imageRecyclerView.setVisibility(View.VISIBLE);
        avLayout.setVisibility(View.VISIBLE);
        // Example: 3 images give sLimit 5 and the label "3/8 Images".
        sLimit = tLimit-imageModelArrayList.size();
        addImageCountText.setText(imageModelArrayList.size()+"/8 Images");
    }

    /**
     * Shows an option list for the image at pos: index 0 edits, 1 deletes that image, 2 deletes
     * all.
     */
    public void selectImage(final  int pos)
    {
        String[] choices = {"Edit Image","Delete Image","Delete All"};
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(ImageUploadActivity.this, android.R.layout.simple_list_item_1, choices);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView edPlainTitle = new TextView(getApplicationContext());
        edPlainTitle.setPadding(0,20,0,20);
        edPlainTitle.setTextSize(18);
        edPlainTitle.setText("Choose Option");
        edPlainTitle.setGravity(Gravity.CENTER);
        edPlainTitle.setTextColor(Color.parseColor("#FFFFFF"));
        edPlainTitle.setBackgroundColor(Color.parseColor("#db515d"));

        builder.setCustomTitle(edPlainTitle);

        final ListView modeList = new ListView(ImageUploadActivity.this);

        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(modeList);

        builder.setView(ll);
        modeList.setAdapter(modeAdapter);
        // The dialog is kept in a final local so the item listener can dismiss it.
        final AlertDialog dialog = builder.create();
        dialog.show();
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Delete removes the image from both mMedia and the list so a later rebuild does
                // not bring it back.
                if(position == 1)
                {
                    Uri uri = Uri.parse(imageModelArrayList.get(pos).getUri().toString().replace("file://",""));
                    mMedia.remove(uri);
                    imageModelArrayList.remove(pos);
                    imageAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                    // Frees the slot so the picker can select one more image.
                    sLimit = tLimit-imageModelArrayList.size();
                    addImageCountText.setText(imageModelArrayList.size()+"/8 Images");
                    System.out.println(""+mMedia.size());
                    // Removing the last image returns the screen to its empty-state layout.
                    if(imageModelArrayList.size() == 0)
                    {
                        addImageLayout.setVisibility(View.VISIBLE);
                        imageRecyclerView.setVisibility(View.GONE);
                        avLayout.setVisibility(View.GONE);
                    }
                }
                else if(position == 0)
                {
                    // The position goes as a string extra; onNewIntent expects it back under
                    // "eImgPosition" to replace this entry.
                    String imagePath = imageModelArrayList.get(pos).getUri().toString();
                    Intent editImageIntent = new Intent(ImageUploadActivity.this,ImageEditActivity.class);
                    editImageIntent.putExtra("imageEdit",imagePath);
                    editImageIntent.putExtra("imgPos",""+pos);
                    startActivity(editImageIntent);
                    dialog.dismiss();
                }
                else if(position == 2)
                {
                    // Delete all empties both collections and restores the full eight-image limit.
                    mMedia.clear();
                    imageModelArrayList.clear();
                    imageAdapter.notifyDataSetChanged();
                    if(imageModelArrayList.size() == 0)
                    {
                        addImageLayout.setVisibility(View.VISIBLE);
                        imageRecyclerView.setVisibility(View.GONE);
                        avLayout.setVisibility(View.GONE);
                    }
                    dialog.dismiss();

                    sLimit = tLimit;
                }

            }


        });

    }

    /**
     * Opening through the content resolver works for both file and content URIs; decodeStream
     * returns null when the data can't be decoded, and that null is passed on to the preview.
     */
    @Override
    public void onItemClick(View view, ImageUploadModel model)
    {
        Bitmap bitmap = null;
        Uri uri = model.getUri();
        try
        {
            InputStream in = getContentResolver().openInputStream(uri);
            try
            {
                bitmap = BitmapFactory.decodeStream(in);
            }
            finally
            {
                // The stream is closed even when decoding throws.
                if (in != null)
                {
                    in.close();
                }
            }
            getProfileImage(bitmap);
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }


    // ************Pop Up Image dialog******************//

    public void getProfileImage(Bitmap bitmap)
    {
        // Shows the decoded bitmap full-size in a dialog without a title bar.
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
        // Must come before setContentView, since window features can't be requested after content
        // is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_dialog);
        ImageView iv = dialog.findViewById(R.id.uploadImage);
        iv.setImageBitmap(bitmap);

        dialog.show();
    }

    /**
     * Tagged REQUEST_IMAGEUPLOAD so onResponse handles the server's final save result.
     */
    public void uploadGalleryImage(JSONArray jsonArray)
    {
        ServerRequest.postRequest(uploadUrl,getProfilePicJson(jsonArray),ImageUploadActivity.this,REQUEST_IMAGEUPLOAD);
    }

    //*****************Json For Uploading The Image Data*****************//

    public JSONObject getProfilePicJson(JSONArray jsonArray)
    {
        // Builds the save body: event name, description, branch, comma-joined class ids, teacher
        // id, and GalData, an array of {"ImageName": name} objects; returns null if building
        // fails.
        JSONObject obj = new JSONObject();

        try
        {
            obj.put("imageurl","");
            obj.put("id","0");
            obj.put("eventname",eName);
            obj.put("description",eDesc);
            obj.put("branchid",t_branchId);
            obj.put("classid",cId);
            obj.put("empid",teacherId);
            obj.put("GalData",jsonArray);

            System.out.println(obj.toString());

            return obj;

        }catch (Exception e)
        {
            System.out.println(""+e.getMessage());
        }

        return null;
    }

    //*********Handle The Response from server****************//

    @Override
    public void onResponse(final Response r, final int rid)
    {
        // Network callbacks are re-posted to the main-thread handler because every branch updates
        // views.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // class list
                if (rid == REQUEST_CLASSDETAILS)
                {
                    // Stops the loader started in getClassListInformationData.
                    Utils.stopLoading();
                    if (r.isError())
                    {
                        Toast.makeText(ImageUploadActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }

                    else
                    {
                        // Rebuilding classDialogList from the response drops any earlier dialog
                        // selection.
                        tClass_list = ResponseParser.classDetailsResponse(r.getData());
                        classDialogList.clear();

                        if (tClass_list != null && tClass_list.size() > 0)
                        {
                            for (int i = 0; i < tClass_list.size(); i++)
                            {
                                ClassDetails classDetails = tClass_list.get(i);

                                ClassDialogModel model = new ClassDialogModel(classDetails.getClassId(),classDetails.getClassName());
                                classDialogList.add(model);


                            }
                        }

                    }
                }
                // single file upload
                else if (rid == REQUEST_IMAGEFILEUPLOAD)
                {
                    // A failure on any single file aborts the whole chain: the loader stops and
                    // both the index and collected names reset.
                    if (r.isError())
                    {
                        Utils.stopLoading();
                        uploadCount = 0;
                        responseList.clear();
                        Toast.makeText(ImageUploadActivity.this,r.getErrorMsg(),Toast.LENGTH_SHORT).show();

                    }
                    else
                    {
                        if(r.getData() != null)
                        {
                            String imageName = r.getData();
                            responseList.add(imageName);
                            loaderTextView = Utils.loader.getLoadingTextView();
                            // Example with 3 images: after the first response uploadCount is 0, so
                            // the loader shows "Uploading...1/3".
                            int uCount = uploadCount+1;
                            loaderTextView.setText("Uploading..."+uCount+"/"+imageModelArrayList.size());

                            // All files are uploaded once the name count equals the image count;
                            // names go into the array in upload order.
                            if (responseList.size() == imageModelArrayList.size())
                            {
                                JSONArray mainArray = new JSONArray();
                                for (int i=0;i<responseList .size();i++)
                                {
                                    try
                                    {
                                        JSONObject imageObj = new JSONObject();
                                        imageObj.put("ImageName",responseList.get(i));

                                        mainArray.put(imageObj);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                // The loader keeps running until the save response arrives.
                                uploadGalleryImage(mainArray);

                            }

                            else
                            {
                                // Otherwise the index advances and the next file is sent, e.g.
                                // after the first of three, uploadCount becomes 1.
                                uploadCount = uploadCount+1;
                                ImageUploadModel model = imageModelArrayList.get(uploadCount);
                                File file = new File(model.getUri().getPath());
                                if (file != null)
                                {
                                    sendFile(file);
                                }
                                else
                                {
                                    Toast.makeText(ImageUploadActivity.this,"Add Image First",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }


                    }
                }

                // gallery save
                else if(rid == REQUEST_IMAGEUPLOAD)
                {
                    // The loader is stopped whatever the save result.
                    Utils.stopLoading();
                    if (r.isError())
                    {
                        Toast.makeText(ImageUploadActivity.this,"Image size is too large",Toast.LENGTH_SHORT).show();
                        uploadCount = 0;
                        responseList.clear();
                    }
                    else
                    {
                        try
                        {
                            if(r.getData() != null)
                            {
                                // Expects a JSON array of objects with Message and Status strings;
                                // a missing key throws a JSONException, which is caught below.
                                JSONArray dataArray = new JSONArray(r.getData());

                                for(int i=0; i<dataArray.length(); i++)
                                {
                                    JSONObject statusMsg = dataArray.getJSONObject(i);
                                    String message= statusMsg.getString("Message");
                                    String status= statusMsg.getString("Status");

                                    // Status "1" means saved: the screen returns to its initial
                                    // state with no images, empty fields and every class
                                    // uncommitted.
                                    if (status != null && status.equalsIgnoreCase("1"))
                                    {
                                        Toast.makeText(ImageUploadActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                        mMedia.clear();
                                        imageModelArrayList.clear();
                                        responseList.clear();
                                        imageAdapter.notifyDataSetChanged();

                                        if(imageModelArrayList.size() == 0)
                                        {
                                            addImageLayout.setVisibility(View.VISIBLE);
                                            imageRecyclerView.setVisibility(View.GONE);
                                            avLayout.setVisibility(View.GONE);
                                            eventName.setText("");
                                            eventDesc.setText("");
                                            // Resetting the label to "All Class" lets the next
                                            // upload pass validation and send every class id.
                                            classListTextView.setText("All Class");
                                            classListTextView.setTextColor(Color.parseColor("#9e9e9e"));
                                            // sCount 0 makes the next class dialog open with the
                                            // all-classes box checked.
                                            sCount = 0;
                                            for (int j=0;j<classDialogList.size();j++)
                                            {
                                                ClassDialogModel classDialogModel = classDialogList.get(j);
                                                classDialogModel.setfCheckStatus("0");
                                            }
                                        }

                                        sLimit = tLimit;
                                        uploadCount = 0;

                                    }
                                    else
                                    {
                                        // On a rejected save the images stay listed, so the next
                                        // upload restarts from the first file.
                                        Toast.makeText(ImageUploadActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                        uploadCount = 0;
                                        responseList.clear();
                                    }
                                }
                            }

                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends one file if it exists; a missing file ends the chain the same way a server error does.
     */
    public void sendFile(File file)
    {
        if (file.exists())
        {
            // Tagged REQUEST_IMAGEFILEUPLOAD so its response drives the next step of the chain.
            ServerRequest.PostFile(file,"https://203.0.113.10/SchoolService/webform1.aspx/",this,REQUEST_IMAGEFILEUPLOAD);
        }
        else
        {
            Utils.stopLoading();
            uploadCount = 0;
            responseList.clear();
            Toast.makeText(ImageUploadActivity.this,"Add Image First",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Number of classes in the last committed selection; 0 means all-classes mode.
     */
    int sCount = 0;
    /**
     * Opens the class picker for dialogList. Saving copies each row's dCheckStatus into
     * fCheckStatus, the status getSelectedClassIds reads, and writes a summary into view.
     */
    public void createMultiSelectionDialog(String title, final ArrayList<ClassDialogModel> dialogList, final View view)
    {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.classlist_dialog);

        TextView titleTextView = dialog.findViewById(R.id.titleTextView);
        TextView classTextView = dialog.findViewById(R.id.allClassTextView);
        TextView saveText = dialog.findViewById(R.id.saveText);
        final CheckBox checkBox=dialog.findViewById(R.id.csSwitchButton);
        ListView listView = dialog.findViewById(R.id.classNameList);

        titleTextView.setText(title);

        // The sCount mode decides whether the adapter is built with true and the all-classes box
        // starts checked, or built with false and unchecked.
        if (sCount == 0)
        {
            dAdapter = new ClassListDialogAdapter(this, dialogList, true,"false","Gallery");
            checkBox.setChecked(true);

        }
        else
        {
            dAdapter = new ClassListDialogAdapter(this,dialogList,false,"false","Gallery");
            checkBox.setChecked(false);
        }


        listView.setAdapter(dAdapter);
        Utils.setListViewHeightBasedOnItems(listView);

        saveText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // With the box checked, the choice is "All Class": every committed status is
                // cleared and sCount becomes 0.
                if (checkBox.isChecked())
                {
                    dialog.dismiss();
                    TextView textView = (TextView) view;
                    textView.setText("All Class");

                    sCount = 0;

                    for (int i = 0; i < dialogList.size(); i++)
                    {
                        ClassDialogModel model = dialogList.get(i);
                        model.setfCheckStatus("0");

                    }
                }
                else
                {
                    // Counts rows whose dialog status is "1", the rows ticked in this dialog.
                    int selectedCount = 0;

                    for (int i = 0; i < dialogList.size(); i++)
                    {
                        ClassDialogModel model = dialogList.get(i);

                        String status = model.getdCheckStatus();
                        if (status.equalsIgnoreCase("1"))
                        {
                            selectedCount = selectedCount+1;
                        }
                    }

                    // Commits the selection: every fCheckStatus resets to "0", then rows ticked
                    // here become "1"; e.g. 2 of 5 ticked gives sCount 2 and the label "2
                    // Selected".
                    if (selectedCount >= 1)
                    {
                        sCount = 0;

                        for (int i = 0; i < dialogList.size(); i++)
                        {
                            ClassDialogModel model = dialogList.get(i);

                            String status = model.getdCheckStatus();
                            model.setfCheckStatus("0");

                                if (status.equalsIgnoreCase("1"))
                                {
                                    sCount = sCount+1;
                                    model.setfCheckStatus("1");
                                }


                        }
                    }

                    // With the box unchecked and nothing ticked, the dialog stays open and asks
                    // for a class.
                    if (selectedCount == 0)
                    {
                        Toast.makeText(ImageUploadActivity.this,"Please Select Class",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        dialog.dismiss();
                        TextView textView = (TextView) view;
                        textView.setText(sCount+" Selected");
                    }

                }
            }
        });

        // Forwards the box state to the registered StatusInfo callback, then redraws the rows.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(isChecked)
                {
                    mStatusInfo.statusData(true,"true");
                    dAdapter.notifyDataSetChanged();


                }
                else {
                    mStatusInfo.statusData(false,"true");
                    dAdapter.notifyDataSetChanged();

                }
            }
        });

        dialog.show();
    }

    /**
     * Returns comma-joined class ids: every class for "AllClass", otherwise only rows whose
     * fCheckStatus is "1". Example: ids 4, 7, 9 with 7 and 9 committed give "7,9"; an empty list
     * gives "".
     */
    public String getSelectedClassIds(String ss)
    {
        String classId = "";
        if (classDialogList != null && classDialogList.size() > 0)
        {
            if (ss.equalsIgnoreCase("AllClass"))
            {
                for (int i=0;i<classDialogList.size();i++)
                {
                    ClassDialogModel classDialogModel = classDialogList.get(i);

                    // The first id is taken alone, and each later one is appended after a comma.
                    classId = classId.equalsIgnoreCase("")?classDialogModel.getdClassId():classId+","+classDialogModel.getdClassId();
                }
            }

            else
            {
                for (int i=0;i<classDialogList.size();i++)
                {
                    ClassDialogModel classDialogModel = classDialogList.get(i);

                    if (classDialogModel.getfCheckStatus().equalsIgnoreCase("1"))
                    {
                        classId = classId.equalsIgnoreCase("")?classDialogModel.getdClassId():classId+","+classDialogModel.getdClassId();
                    }

                }
            }


        }
        return classId;
    }

    public void getClassListInformationData()
    {
        // The loader stays up until the REQUEST_CLASSDETAILS response arrives in onResponse.
        Utils.startLoading(ImageUploadActivity.this);
        ServerRequest.postRequest(classListUrl,getClassListRequestJson(),ImageUploadActivity.this,REQUEST_CLASSDETAILS);
    }

    /**
     * Request body with the branch and employee ids loaded by getTeacherData; returns null if
     * building fails.
     */
    public JSONObject getClassListRequestJson()
    {
        JSONObject obj =new JSONObject();
        try
        {
            obj.put("branchid",t_branchId);
            obj.put("empid",teacherId);

            System.out.println(obj.toString());

            return obj;

        }catch (Exception e)
        {
            System.out.println(""+e.getMessage());
        }

        return null;
    }

}
