/*
 * Lets a signed-in teacher compose a circular and post it to a school web service, with at most
 * one image or document attached. onCreate reads the teacher's session data, then requests the
 * branch's class list, whose reply fills classDialogList for the class dialog. The send button
 * validates the form. It then uploads the attachment through SendFile, or posts the circular JSON
 * directly. The upload reply's URL feeds the JSON post, and a successful JSON reply resets the
 * form. newBitmap and dFile record which attachment is held.
 */
package com.quanovik.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.ClassListDialogAdapter;
import com.quanovik.model.ClassDetails;
import com.quanovik.model.ClassDialogModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.DocumentPath;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.StatusInfo;
import com.quanovik.utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so that every server reply, whether for the class list, a file
 * upload or the circular save, comes back through onResponse tagged with the request id it was
 * sent with.
 */
public class CircularNotifyActivity extends AppCompatActivity implements ResponseListener
{
        /**
         * The send handler treats the text Select Class as no choice and All Class as every class;
         * the class dialog writes either All Class or a count such as 3 Selected here.
         */
        TextView classText;
        /**
         * Its text is both the shown date and the value sent as CircularDate; the text Select
         * Circular Date means no date has been picked.
         */
        TextView cDateText;
        EditText titleEditText;
        EditText linkEditText;
        EditText descEditText;
        ImageView attachImage;
        ImageView removeImage;
        /**
         * Static, like path, so the target file of a pending camera capture is still known if this
         * activity instance is recreated in the same process while the camera app is in front.
         */
        static File cameraFile;
        TextView attachButton;
        Button sendButton;
        Toolbar toolbar;
        ConnectionDetector detector;
        Handler handler;
        SessionManager sessionManager;
        IntelliSession intelliSession;
        /**
         * newBitmap is the upright image currently attached and also serves as the image-attached
         * marker for the attach, preview and send handlers; bitmaps mirrors it; mat is rebuilt for
         * each rotation.
         */
        Bitmap newBitmap;Matrix mat;Bitmap bitmaps;
        /**
         * Cache file that compressImage writes the JPEG bytes into before upload; its name is
         * fixed, so each send overwrites the previous one.
         */
        File compressedFile;
        /**
         * Shared by the date picker, the send-time check and currentDate, so every date string on
         * this screen has the dd-MMM-yyyy shape with US month names and parses back with the same
         * formatter.
         */
        SimpleDateFormat dateFormatter;
        /**
         * Today's date without a time part; parsing it back gives midnight, which lets a circular
         * dated today pass the not-in-the-past check.
         */
        String currentDate;
        Date selectedCDate;
        Date currentDateCircular;
        /**
         * Document attachment, non-null only while a document is attached; set in onActivityResult
         * and cleared by remove, a rejected pick, a failed pick or a successful save.
         */
        File dFile;

        /**
         * Absolute path of the camera output file, read back in onActivityResult for request code
         * 1.
         */
        public static String path;

        /**
         * Filled by getTeacherData from the session; teacherId is sent as UserId with every
         * circular.
         */
        String teacherId;
        String teacherName;
        String teacherSchoolId;
        String teacherSchoolName;
        String userType;

        String t_imageUrl;
        /**
         * Branch id sent both in the class list request and as BranchId with the circular, so
         * getTeacherData has to run before either request.
         */
        String t_branchId;

        /**
         * Static callback registered through statusInfoListener; the all-classes switch in the
         * class dialog calls it, so it has to be set before that switch is toggled.
         */
        private static StatusInfo mStatusInfo;
        /**
         * One entry per class of the branch, rebuilt on each class list reply; each entry has a
         * dialog-time tick flag and a confirmed fCheckStatus flag, and only the confirmed flag
         * feeds getSelectedClassIds.
         */
        ArrayList<ClassDialogModel>classDialogList=new ArrayList<>();

        String classListUrl="https://203.0.113.10/SchoolService/Service1.svc/ClassSectionDetail";
        ArrayList<ClassDetails>tClass_list=new ArrayList<>();

        String circularDataUploadUrl="https://203.0.113.10/SchoolService/Service1.svc/MultipleCircularSave";
        /**
         * Comma-joined class ids for the circular being sent, recomputed just before each JSON
         * post.
         */
        String selectedClassId="";
        int id=0;
        RelativeLayout fileNameLayout;
        TextView fileNameTextView;
        /**
         * Camera output file name, replaced on each capture with one built from the current time.
         */
        String sfilename="tt.jpg";
        /**
         * Adapter of the most recently opened class dialog, kept in a field so the switch listener
         * can redraw its rows.
         */
        ClassListDialogAdapter dAdapter=null;
        /**
         * Number of classes confirmed in the class dialog; zero stands for all-classes mode, which
         * is also how the dialog decides to open with its switch on.
         */
        int sCount=0;
        /**
         * Checked together: checkPermissions reports success only when all three are granted.
         */
        private String[] cnPermissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        /**
         * Each flag records which attach option was chosen while permissions were being requested,
         * so onRequestPermissionsResult can resume that option once they are granted.
         */
        boolean camFlag = false;
        boolean docFlag = false;
        boolean galFlag = false;


        /**
         * Wires the views, loads session data, fetches the class list when online and installs the
         * handlers; nothing is sent until the send button passes validation.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_circular_notify);

                // Built first because getTeacherData reads from it further down.
                sessionManager=new SessionManager(getApplicationContext());
                intelliSession=sessionManager.getUserDetails();

                // A Handler made here binds to the thread running onCreate, so onResponse can post
                // its view work back onto the thread that owns the views.
                handler=new Handler();
                detector=new ConnectionDetector(this);
                dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                currentDate=dateFormatter.format(System.currentTimeMillis())+"";

                classText=findViewById(R.id.classText);
                cDateText=findViewById(R.id.cDate);
                titleEditText=findViewById(R.id.titleEditText);
                linkEditText=findViewById(R.id.linkEditText);
                descEditText=findViewById(R.id.cDescEditText);
                attachButton=findViewById(R.id.attachButton);
                attachImage=findViewById(R.id.attachImage);
                removeImage=findViewById(R.id.removeImage);

                sendButton=findViewById(R.id.sendButton);
                fileNameLayout=findViewById(R.id.fileNameLayout);
                fileNameTextView=findViewById(R.id.fileNameTextView);

                // Asks up front for any of the three permissions not yet granted; the result is
                // ignored here, and each attach option checks again before use.
                checkPermissions();
                initToolBar();
                // Must come before the class list request, which reads t_branchId.
                getTeacherData();

                // Without a connection the class list is never requested, as nothing else in this
                // class requests it again, and the class dialog opens with no rows.
                if (detector.isConnectedToInternet())
                {
                        getClassListInformationData();
                }
                else
                {
                        Toast.makeText(CircularNotifyActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }

                classText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                        	    // Passes the label view itself so the dialog's save button can
                        	    // write All Class or a count such as 3 Selected into it.
                        	    createMultiSelectionDialog("Select Class", classDialogList, v);
                        }
                });

                cDateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                                getDateView(v);
                        }
                });

                attachButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                                // Only one attachment at a time: an image (newBitmap) or a
                                // document (dFile) has to be removed before another can be chosen.
                                if (newBitmap == null && dFile == null)
                                {
                                        selectImage();
                                }
                                else
                                {
                                
                                        Toast.makeText(CircularNotifyActivity.this, "Please Remove Attachment First", Toast.LENGTH_SHORT).show();
                                }
                        }
                });

                attachImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                              // The preview opens only for an image; a document attachment leaves
                              // newBitmap null and gets the toast instead.
                              if (newBitmap != null)
                              {
                                    getProfileImage(newBitmap);
                              }
                              else
                              {
                                   Toast.makeText(CircularNotifyActivity.this, "Please Capture or Select Image", Toast.LENGTH_SHORT).show();
                              }
                        }
                });

                removeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                                // Clears both kinds of attachment, so the attach button works
                                // again and send posts the circular with an empty image value.
                                attachImage.setVisibility(View.GONE);
                                removeImage.setVisibility(View.GONE);
                                fileNameLayout.setVisibility(View.GONE);
                         
                                newBitmap = null;
                                bitmaps = null;
                                dFile = null;
                           
                        }
                });

                sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                                // The date is parsed only once one has been picked, since the
                                // placeholder text would not parse.
                                String selectedDateString=cDateText.getText().toString().trim();
                                if (!selectedDateString.equalsIgnoreCase("Select Circular Date"))
                                {
                                    try
                                    {
                                        selectedCDate=dateFormatter.parse(selectedDateString);
                                        // Both values parse to midnight because the pattern has no
                                        // time, so picking today gives compareTo 0 and passes the
                                        // past-date check below, while yesterday gives a negative
                                        // result and is refused.
                                        currentDateCircular=dateFormatter.parse(currentDate);
                                    }
                                    catch (ParseException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                // Checks run in this order and stop at the first failure; the
                                // label checks come before the date comparison, which relies on
                                // selectedCDate having been parsed above.
                                if (classText.getText().toString().trim().equalsIgnoreCase("Select Class"))
                                {
                                    Toast.makeText(CircularNotifyActivity.this,"Please Select Class", Toast.LENGTH_SHORT).show();
                                }
                                else if (cDateText.getText().toString().trim().equalsIgnoreCase("Select Circular Date"))
                                {
                                    Toast.makeText(CircularNotifyActivity.this,"Please Select Circular Date", Toast.LENGTH_SHORT).show();
                                }
                                else if (selectedCDate.compareTo(currentDateCircular)<0)
                                {
                                        Toast.makeText(CircularNotifyActivity.this,"Please Select Current Date or OnWards", Toast.LENGTH_SHORT).show();
                                }
                                else if (titleEditText.getText().toString().trim().equalsIgnoreCase(""))
                                {
                                    Toast.makeText(CircularNotifyActivity.this,"Please Enter Circular Title", Toast.LENGTH_SHORT).show();
                                }
                                else if (descEditText.getText().toString().trim().equalsIgnoreCase(""))
                                {
                                    Toast.makeText(CircularNotifyActivity.this,"Please Enter Circular Description", Toast.LENGTH_SHORT).show();
                                }
                                else if (titleEditText.getText().toString().trim().length() > 100)
                                {
                                    Toast.makeText(CircularNotifyActivity.this, "Circular title must have less than 100 character", Toast.LENGTH_SHORT).show();
                                }
                                else if (descEditText.getText().toString().trim().length() > 1000)
                                {
                                    Toast.makeText(CircularNotifyActivity.this, "Circular description must have less than 1000 character", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                        if (detector.isConnectedToInternet())
                                        {
                                            // An image or a document is uploaded through SendFile
                                            // first, and the circular is then posted from the
                                            // upload branch of onResponse with the returned URL;
                                            // with no attachment the circular is posted at once
                                            // with an empty image value.
                                            if (newBitmap != null)
                                            {
                                                // compressImage checks the connection again and
                                                // starts the upload itself.
                                                compressImage();
                                            }
                                            else
                                            {
                                                // A document is uploaded as the file it already is,
                                                // with no conversion step.
                                                if (dFile!=null)
                                                {SendFile(dFile);}
                                                else
                                                {
                                                        // All Class sends every class id of the branch; any
                                                        // other label sends only the confirmed selections.
                                                        if (classText.getText().toString().trim().equalsIgnoreCase("All Class"))
                                                        {
                                                                selectedClassId=getSelectedClassIds("AllClass");
                                                                // The loading indicator started here is stopped in
                                                                // onResponse when the save reply arrives.
                                                                Utils.startLoading(CircularNotifyActivity.this);
                                                                uploadCircularImageData(titleEditText.getText().toString().trim(),descEditText.getText().toString().trim(),linkEditText.getText().toString().trim()+"",
                                                                cDateText.getText().toString().trim(),selectedClassId,t_branchId,"true","",teacherId);
                                                        }
                                                        else
                                                        {
                                                                Utils.startLoading(CircularNotifyActivity.this);
                                                                selectedClassId=getSelectedClassIds("");
                                                                uploadCircularImageData(titleEditText.getText().toString().trim(),descEditText.getText().toString().trim(),linkEditText.getText().toString().trim()+"",
                                                                cDateText.getText().toString().trim(),selectedClassId,t_branchId,"true","",teacherId);
                                                        }

                                                }
                                            }
                                        }
                                        else
                                        {
                                            Toast.makeText(CircularNotifyActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                                        }
                                }
                        }
                });

                if (bitmaps!=null)
                {
                        if(bitmaps.getWidth()>bitmaps.getHeight())
                        {
                                mat=new Matrix();
                                mat.postRotate(90);
                                bitmaps= Bitmap.createBitmap(bitmaps,0,0,bitmaps.getWidth(),bitmaps.getHeight(),mat,true);
                                attachImage.setImageBitmap(bitmaps);
                                newBitmap=bitmaps;
                        }
                        else
                        {
                                newBitmap=bitmaps;
                                attachImage.setImageBitmap(newBitmap);
                        }
                }

                // Lets the multi-line description scroll inside a scrolling parent: the parent is
                // told not to intercept touches while the finger is down and is allowed again on
                // ACTION_UP; returning false keeps normal EditText handling.
                descEditText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                                if (v.getId() == R.id.cDescEditText)
                                {
                                        v.getParent().requestDisallowInterceptTouchEvent(true);
                                        switch (event.getAction() & MotionEvent.ACTION_MASK)
                                        {
                                                case MotionEvent.ACTION_UP:
                                                        v.getParent().requestDisallowInterceptTouchEvent(false);
                                                        break;
                                        }
                                }
                                return false;
                        }
                });
        }

    /**
     * Returns true only when every entry of cnPermissions is already granted; otherwise it
     * requests just the missing ones and returns false, and the chosen action continues in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions()
    {
            int result;
            List<String> listPermissionsNeeded = new ArrayList<>();
            for (String p : cnPermissions)
            {
                    result = ContextCompat.checkSelfPermission(this, p);
                    if (result != PackageManager.PERMISSION_GRANTED)
                    {
                            listPermissionsNeeded.add(p);
                    }
            }
            if (!listPermissionsNeeded.isEmpty())
            {
                    // The request code routes the user's answer to the CIRCULAR_NOTIFY_PERMISSION
                    // case below.
                    ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PermissionScreen.CIRCULAR_NOTIFY_PERMISSION);
                    return false;
            }
            return true;
    }

    /**
     * Runs any attach option whose flag was set by selectImage and then clears that flag, but only
     * when every requested permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {

            switch (requestCode)
            {
                    case PermissionScreen.CIRCULAR_NOTIFY_PERMISSION:
                    {
                            if (Utils.allGranted(grantResults))
                            {
                                    if (camFlag)
                                    {
                                            performCameraSelection();camFlag = false;
                                    }
                                    if (docFlag)
                                    {
                                            performDocumentSelection();docFlag = false;
                                    }
                                    if (galFlag)
                                    {
                                            performGallerySelection();galFlag = false;
                                    }
                            }
                            else
                            {
                                    // On denial no action runs; the user has to pick the attach
                                    // option again.
                                    Toast.makeText(this, "Please Grant Permission to Attach Image or Document", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
            }
    }

    /**
     * Installs the toolbar as the action bar with an up arrow, which the home case in
     * onOptionsItemSelected handles.
     */
    public void initToolBar()
        {
                toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("Add Circular");
        }

        /**
         * Returns true without adding items, so the action bar shows only the title and the up
         * arrow.
         */
        @Override
        public boolean onCreateOptionsMenu(Menu menu)
        {
                return true;
        }

        /**
         * Copies the teacher fields out of the session map; a missing key leaves the matching
         * field null.
         */
        public void getTeacherData()
        {
                HashMap<String, String> user = sessionManager.getTeacherInfo();

                teacherId=user.get("teacher_id");
                teacherName=user.get("teacher_name");
                teacherSchoolId=user.get("schoolid");
                teacherSchoolName=user.get("schoolname");
                userType=user.get("user_type");
                t_imageUrl=user.get("teacherImage");
                t_branchId=user.get("teacher_bId");
        }

        /**
         * Static setter for the callback used by the all-classes switch in the class dialog; the
         * last callback registered replaces any earlier one.
         */
        public static void statusInfoListener(StatusInfo info)
        {
                mStatusInfo = info;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
                int id = item.getItemId();
                switch (id)
                {
                    // Up navigation does the same as back: it brings an existing CircularActivity
                    // forward instead of stacking a new copy, then finishes this screen.
                    case android.R.id.home:
                     Intent circularActivity=new Intent(CircularNotifyActivity.this,CircularActivity.class);
                     circularActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                     startActivity(circularActivity);
                     finish();
                        return true;
                }
                return super.onOptionsItemSelected(item);
        }

        /**
         * Back ends this screen the same way as the toolbar up arrow, so any unsent input is
         * dropped.
         */
        @Override
        public void onBackPressed()
        {
                Intent circularActivity=new Intent(CircularNotifyActivity.this,CircularActivity.class);
                circularActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(circularActivity);
                finish();
        }

        /**
         * Opens a date picker seeded with today and writes the chosen date into the given view in
         * dateFormatter's pattern; past dates can be picked here and are refused only at send
         * time.
         */
        public void getDateView(final View textView)
        {
                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                        {
                                Calendar newDate = Calendar.getInstance();
                                // The picker's month is zero-based like Calendar's, so it is
                                // passed through unchanged.
                                newDate.set(year, monthOfYear, dayOfMonth);
                                ((TextView)textView).setText(dateFormatter.format(newDate.getTime()));
                        }
                },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
        }

        /**
         * Builds the class selection dialog over dialogList. The switch means all classes; with it
         * off the user ticks individual classes. Save copies the ticked state into the confirmed
         * flags and updates the label view, and the dialog stays open if nothing is ticked.
         */
        public void createMultiSelectionDialog(String titleString,final ArrayList<ClassDialogModel> dialogList, final View view)
        {
                    // The dialog is rebuilt on every open, so its switch and adapter are recreated
                    // from sCount and dialogList each time.
                    final Dialog dialog = new Dialog(this);
                    dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.classlist_dialog);

                    TextView titleTextView = dialog.findViewById(R.id.titleTextView);
                    TextView allClassTextView=dialog.findViewById(R.id.allClassTextView);
                    TextView saveText=dialog.findViewById(R.id.saveText);
                    final CheckBox csSwitchButton=dialog.findViewById(R.id.csSwitchButton);
                    ListView classNameList = dialog.findViewById(R.id.classNameList);

                    titleTextView.setText(titleString);
                    // sCount 0 means the last confirmed choice was all classes, so the dialog
                    // reopens with the switch on; otherwise it reopens with the switch off.
                    if (sCount==0)
                    {
                            dAdapter = new ClassListDialogAdapter(CircularNotifyActivity.this, dialogList,true, "false", "Circular");
                            csSwitchButton.setChecked(true);
                    }
                    else
                    {
                            dAdapter = new ClassListDialogAdapter(CircularNotifyActivity.this, dialogList, false, "false", "Circular");
                            csSwitchButton.setChecked(false);
                    }

                    classNameList.setAdapter(dAdapter);
                    Utils.setListViewHeightBasedOnItems(classNameList);

                    saveText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                // All-classes choice: every confirmed flag is cleared and sCount
                                // reset, since getSelectedClassIds ignores the flags in that mode
                                // anyway.
                                if (csSwitchButton.isChecked())
                                {
                                    dialog.dismiss();
                                    ((TextView) view).setText("All Class");
                                    sCount=0;
                                    for (int i = 0; i < dialogList.size(); i++)
                                    {dialogList.get(i).setfCheckStatus("0");}
                                }
                                else
                                {
                                    // The first pass counts ticked rows. The second pass runs only
                                    // when at least one row is ticked: it rewrites every confirmed
                                    // flag from the ticked state and counts them into sCount. For
                                    // example, 8 classes with 3 ticked give sCount 3 and the label
                                    // 3 Selected.
                                    int count=0;
                                    for (int i = 0; i < dialogList.size(); i++)
                                    {
                                        ClassDialogModel model = dialogList.get(i);
                                        if (model.getdCheckStatus().equalsIgnoreCase("1"))
                                        {count++;}
                                    }
                                    if (count>=1)
                                    {
                                        sCount=0;
                                        for (int i = 0; i < dialogList.size(); i++)
                                        {
                                            ClassDialogModel model = dialogList.get(i);
                                            String pos = model.getdCheckStatus();
                                            model.setfCheckStatus("0");
                                            if (pos.equalsIgnoreCase("1"))
                                            {
                                                sCount++;model.setfCheckStatus("1");
                                            }
                                        }

                                    }

                                    // With nothing ticked the dialog stays open, and the earlier
                                    // confirmed flags and sCount are left as they were.
                                    if (count == 0)
                                    {
                                        Toast.makeText(CircularNotifyActivity.this, "Please Select Class", Toast.LENGTH_LONG).show();
                                    }
                                    else
                                    {
                                        dialog.dismiss();
                                        ((TextView) view).setText(sCount + " Selected");
                                    }
                                }
                            }
                    });

                    // Toggling the switch reports the new state through mStatusInfo and redraws
                    // the list so its rows reflect it.
                    csSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                            {
                                if (isChecked)
                                {
                                    mStatusInfo.statusData(true, "true");
                                    dAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    mStatusInfo.statusData(false, "true");
                                    dAdapter.notifyDataSetChanged();
                                }
                            }
                    });
                    dialog.show();
        }

        /**
         * Joins class ids with commas and no spaces, in list order. AllClass takes every entry
         * regardless of flags; any other status takes only entries whose confirmed flag is 1. For
         * example, ids 4, 7 and 9 confirmed give 4,7,9. An empty list or no confirmed entry gives
         * an empty string.
         */
        public String getSelectedClassIds(String status)
        {
               String classId="";
               if (classDialogList!=null&&classDialogList.size()>0)
               {
                       if (status.equalsIgnoreCase("AllClass"))
                       {
                           for (int i = 0; i < classDialogList.size(); i++)
                           {
                               ClassDialogModel model = classDialogList.get(i);
                               if (classId.equalsIgnoreCase(""))
                               {classId=model.getdClassId();}
                               else
                               {classId = classId+ ","+model.getdClassId();}
                           }
                       }
                       else
                       {
                           for (int i = 0; i < classDialogList.size(); i++)
                           {
                               ClassDialogModel model = classDialogList.get(i);
                               if (model.getfCheckStatus().equalsIgnoreCase("1"))
                               {
                                   if (classId.equalsIgnoreCase(""))
                                   {
                                       classId = model.getdClassId();
                                   }
                                   else
                                   {
                                       classId = classId+","+model.getdClassId();
                                   }
                               }
                           }
                       }

               }
               return classId;
        }

        /**
         * Starts the loading indicator and posts the branch id; onResponse stops the indicator in
         * its REQUEST_CLASSDETAILS branch.
         */
        public void getClassListInformationData()
        {
                Utils.startLoading(this);
                ServerRequest.postRequest(classListUrl,getClassListRequestJson(),this,REQUEST_CLASSDETAILS);
        }

        /**
         * Builds the one-field request body from t_branchId; null is returned only if building the
         * JSON throws.
         */
        public JSONObject getClassListRequestJson()
        {
                JSONObject jsonObject = new JSONObject();
                try
                {
                        jsonObject.put("branchid", t_branchId);
                        System.out.println(jsonObject.toString());
                        return jsonObject;
                }
                catch (Exception e)
                {
                        System.out.println(e.getMessage() + "");
                }
                return null;
        }

        /**
         * Every reply is handed to the handler so the view work below runs on the thread that
         * created the views. The branch is chosen by the request id given when the request was
         * sent.
         */
        @Override
        public void onResponse(final Response response, final int requestId)
        {
                handler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            if (requestId==REQUEST_CLASSDETAILS)
                            {
                                Utils.stopLoading();
                                if (response.isError()) {
                                    Toast.makeText(CircularNotifyActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    // The list is cleared and rebuilt from the parsed reply, so a
                                    // later reply replaces the entries rather than adding to them;
                                    // a null or empty parse leaves the list empty.
                                    tClass_list = ResponseParser.classDetailsResponse(response.getData());
                                    classDialogList.clear();
                                    if (tClass_list != null && tClass_list.size() > 0)
                                    {
                                            for (int i = 0; i < tClass_list.size(); i++) {
                                                ClassDetails cModel = tClass_list.get(i);
                                                ClassDialogModel dModel = new ClassDialogModel(cModel.getClassId(), cModel.getClassName());
                                                classDialogList.add(dModel);
                                            }
                                    }
                                }
                            }
                            else if (requestId==REQUEST_CIRCULARIMAGEUPLOAD)
                            {
                                // On error the indicator stops here; on success it is left running
                                // for the circular post that follows.
                                if (response.isError())
                                {
                                    Utils.stopLoading();
                                    Toast.makeText(CircularNotifyActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    if (response.getData()!=null)
                                    {
                                        // The whole reply data, as text, is taken as the uploaded
                                        // file's URL and sent as the Image value.
                                        String imageUrl = response.getData().toString();
                                        System.out.println("Image Response " + imageUrl);
                                        // Class ids are recomputed from the label at this point,
                                        // so the classes sent are the ones selected when the
                                        // upload reply arrives.
                                        if (classText.getText().toString().trim().equalsIgnoreCase("All Class"))
                                        {
                                            selectedClassId=getSelectedClassIds("AllClass");
                                            uploadCircularImageData(titleEditText.getText().toString().trim(),descEditText.getText().toString().trim(),linkEditText.getText().toString().trim()+"",
                                            cDateText.getText().toString().trim(),selectedClassId,t_branchId,"true",""+imageUrl,teacherId);
                                        }
                                        else
                                        {
                                            selectedClassId=getSelectedClassIds("");
                                            uploadCircularImageData(titleEditText.getText().toString().trim(),descEditText.getText().toString().trim(),linkEditText.getText().toString().trim()+"",
                                            cDateText.getText().toString().trim(),selectedClassId,t_branchId,"true",""+imageUrl,teacherId);
                                        }
                                    }
                                }
                            }
                            else if (requestId==REQUEST_CIRCULARIMAGEDATAUPLOAD)
                            {
                                    // Stops the indicator started before the JSON post, whether
                                    // that post began at send time or after an upload.
                                    Utils.stopLoading();
                                    if (response.isError())
                                    {
                                        Toast.makeText(CircularNotifyActivity.this, "" + response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        try
                                        {
                                            if (response.getData()!=null)
                                            {
                                                // Reply data is read as a JSON array of objects with
                                                // Message and Status fields; each element's Message
                                                // is shown, and Status 1 also resets the form. A
                                                // missing field throws JSONException, which ends the
                                                // loop and is only printed.
                                                JSONArray jsonArray=new JSONArray(response.getData().toString());
                                                for (int i=0;i<jsonArray.length();i++)
                                                {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    String message=jsonObject.getString("Message");
                                                    String status=jsonObject.getString("Status");
                                                    if (status!=null&&status.equalsIgnoreCase("1"))
                                                    {
                                                        Toast.makeText(CircularNotifyActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                                        // The reset puts the screen back in all-classes mode
                                                        // with cleared confirmed flags, the placeholder
                                                        // date, empty texts and no attachment.
                                                        classText.setText("All Class");
                                                        sCount=0;

                                                        for (int j = 0; j < classDialogList.size(); j++)
                                                        {
                                                            ClassDialogModel model = classDialogList.get(j);
                                                            model.setfCheckStatus("0");
                                                        }

                                                        cDateText.setText("Select Circular Date");
                                                        titleEditText.setText("");
                                                        linkEditText.setText("");
                                                        descEditText.setText("");
                                                        attachImage.setImageDrawable(getResources().getDrawable(R.drawable.user_dummy));
                                                        attachImage.setVisibility(View.GONE);
                                                        removeImage.setVisibility(View.GONE);
                                                        fileNameLayout.setVisibility(View.GONE);
                                                        newBitmap=null;
                                                        bitmaps=null;
                                                        dFile=null;
                                                    }
                                                    else
                                                    {
                                                        Toast.makeText(CircularNotifyActivity.this, "" + message, Toast.LENGTH_SHORT).show();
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
         * Shows the attached bitmap in a plain dialog for viewing; the attachment is not changed.
         */
        public void getProfileImage(final Bitmap bitmap)
        {
                    final Dialog dialog = new Dialog(this);
                    dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.upload_dialog);

                    ImageView uploadImage = dialog.findViewById(R.id.uploadImage);
                    uploadImage.setImageBitmap(bitmap);

                    dialog.show();
        }

        /**
         * Offers camera, gallery and document in a dialog. The chosen option's flag is set before
         * the permission check, so if permissions still have to be requested, the same option runs
         * from onRequestPermissionsResult once they are granted.
         */
        public void selectImage()
        {
                final String[] items = {"Capture From Camera", "Select From Gallery", "Select Document"};

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                TextView textView = new TextView(getApplicationContext());
                // Custom title: padding is in pixels and text size 18 is in scaled pixels, with
                // white text on a red background.
                textView.setPadding(0, 25, 0, 25);
                textView.setTextSize(18);
                textView.setText("Select Image / Document");
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setBackgroundColor(Color.parseColor("#db515d"));
                builder.setCustomTitle(textView);

                // The list sits in a vertical LinearLayout given to the builder as the dialog's
                // view; the adapter puts the three items at positions 0, 1 and 2.
                ListView listView = new ListView(CircularNotifyActivity.this);

                LinearLayout layout = new LinearLayout(CircularNotifyActivity.this);
                layout.setOrientation(LinearLayout.VERTICAL); layout.addView(listView);
                builder.setView(layout);

                listView.setAdapter(adapter);
                final AlertDialog dialog = builder.create();
                dialog.show();

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                                // The dialog is closed before the chosen action starts another
                                // activity or a permission request.
                                dialog.dismiss();
                                if(position==0)
                                {
                                        camFlag = true;
                                        if (checkPermissions())
                                        {
                                                performCameraSelection();
                                        }
                                }
                                else if(position==1)
                                {
                                        galFlag = true;
                                        if (checkPermissions())
                                        {
                                                performGallerySelection();
                                        }
                                }
                                else if (position == 2)
                                {
                                       docFlag = true;
                                        if (checkPermissions())
                                        {
                                                performDocumentSelection();
                                        }
                                }
                        }
                });
        }

        /**
         * Starts the camera with request code 1 and tells it to write the full photo to a new
         * external-storage file through a FileProvider content URI; the absolute path is saved in
         * path for onActivityResult.
         */
        public void performCameraSelection()
        {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name uses the current time in milliseconds, so each capture gets its own
                // file: cn_, then the millisecond count, then .jpg.
                sfilename="cn_"+String.valueOf(System.currentTimeMillis())+ ".jpg";
                cameraFile = new File(Environment.getExternalStorageDirectory(), sfilename);
                path = cameraFile.getAbsolutePath();

                Uri photoURI = FileProvider.getUriForFile(CircularNotifyActivity.this,"com.littleplanet.provider", cameraFile);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // These two extras ask for the front camera and portrait orientation; they are not
                // part of the standard capture intent, so camera apps may ignore them.
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                cameraIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startActivityForResult(cameraIntent, 1);
        }

        /**
         * Opens the gallery picker for images with request code 2.
         */
        public void performGallerySelection()
        {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 2);
        }

        /**
         * Opens a chooser for any openable content with request code 3; the file type is checked
         * only after the pick, in onActivityResult.
         */
        public void performDocumentSelection()
        {
                Intent intent = new Intent();
                intent.setType("*/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), 3);
        }

        /**
         * Handles the three pick results, and only when RESULT_OK. Codes 1 and 2 decode an image
         * at half size, turn it upright from its EXIF orientation and show it. Code 3 resolves or
         * copies a document and keeps it only when its MIME type looks like a PDF, Word or Excel
         * file.
         */
        @SuppressLint("LongLogTag")
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
                super.onActivityResult(requestCode, resultCode, data);
                if (resultCode == RESULT_OK)
                {
                        if (requestCode == 1)
                        {
                                try
                                {
                                        // Requests a garbage collection before decoding; this is
                                        // only a hint to the runtime.
                                        System.gc();
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        // inSampleSize 2 halves both dimensions, so a 4000 by 3000
                                        // photo decodes to 2000 by 1500, a quarter of the pixels.
                                        options.inSampleSize = 2;
                                        newBitmap = BitmapFactory.decodeFile(path, options);
                                        ExifInterface ei = new ExifInterface(path);
                                        String orientationAttribute = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                                        // A photo without the orientation tag is treated as
                                        // normal; only the three rotation values change the angle,
                                        // and any other value, mirrored ones included, keeps 0.
                                        int orientation = orientationAttribute != null ? Integer.parseInt(orientationAttribute) : ExifInterface.ORIENTATION_NORMAL;
                                        int angle = 0;
                                        switch (orientation)
                                        {
                                                case ExifInterface.ORIENTATION_ROTATE_90:
                                                        angle = 90;
                                                        break;
                                                case ExifInterface.ORIENTATION_ROTATE_180:
                                                        angle = 180;
                                                        break;
                                                case ExifInterface.ORIENTATION_ROTATE_270:
                                                        angle = 270;
                                                        break;
                                        }
                                        mat = new Matrix();
                                        mat.postRotate(angle);
                                        // The rotation is applied to the pixels, so the bitmap
                                        // shown and later uploaded is upright; with angle 0 the
                                        // bitmap keeps its orientation.
                                        newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mat, true);
                               
                                        // Hides the document name row in case it was visible, so
                                        // only the image preview shows.
                                        fileNameLayout.setVisibility(View.GONE);
                               
                                        attachImage.setVisibility(View.VISIBLE);
                                        removeImage.setVisibility(View.VISIBLE);
                                        attachImage.setImageBitmap(newBitmap);
                                        // bitmaps mirrors newBitmap after rotation.
                                        bitmaps=newBitmap;
                                }
                                catch (Exception e)
                                {
                                        e.printStackTrace();
                                }
                        }
                        else if (requestCode == 2)
                        {
                                try
                                {
                                        // The gallery file path is read from the MediaStore DATA
                                        // column of the returned URI, then decoded and rotated the
                                        // same way as a camera photo.
                                        Uri selectedImage = data.getData();
                                        String[] filePath = {MediaStore.Images.Media.DATA};
                                        Cursor c = CircularNotifyActivity.this.getContentResolver().query(selectedImage, filePath, null, null, null);
                                        c.moveToFirst();
                                        int columnIndex = c.getColumnIndex(filePath[0]);
                                        String picturePath = c.getString(columnIndex);
                                        c.close();
                                        Log.w("path of image from gallery", picturePath + "");
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inSampleSize = 2;
                                        newBitmap = BitmapFactory.decodeFile(picturePath, options);
                                        bitmaps=newBitmap;

                                        ExifInterface ei = new ExifInterface(picturePath);
                                        String orientationAttribute = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                                        int orientation = orientationAttribute != null ? Integer.parseInt(orientationAttribute) : ExifInterface.ORIENTATION_NORMAL;
                                        int angle = 0;
                                        switch (orientation)
                                        {
                                                case ExifInterface.ORIENTATION_ROTATE_90:
                                                        angle = 90;
                                                        break;
                                                case ExifInterface.ORIENTATION_ROTATE_180:
                                                        angle = 180;
                                                        break;
                                                case ExifInterface.ORIENTATION_ROTATE_270:
                                                        angle = 270;
                                                        break;
                                        }
                                        mat = new Matrix();
                                        mat.postRotate(angle);
                                        newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mat, true);
                                        fileNameLayout.setVisibility(View.GONE);
                                        attachImage.setVisibility(View.VISIBLE);
                                        removeImage.setVisibility(View.VISIBLE);
                                        attachImage.setImageBitmap(newBitmap);
                                        bitmaps=newBitmap;
                                }
                                catch (Exception e)
                                {
                                        // Failures in the query, the decode or the EXIF read are
                                        // shown to the user as the exception text.
                                        Toast.makeText(CircularNotifyActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                                }
                        }
                        else if (requestCode == 3)
                        {
                                try
                                {
                                        Uri uri = data.getData();
                                        // This local path hides the static camera path field; it
                                        // holds the document's file path when DocumentPath can
                                        // resolve one, or null otherwise.
                                        String path = DocumentPath.getPath(this,uri);
                         
                                        String fileName=null;
                         
                                        Log.i("CircularNotifyActivity", " Selected File Path:" + path);
                         
                                        // Without a file path, the content is copied into the
                                        // cache directory under its display name. getName keeps
                                        // only the last path part, and the canonical-path check
                                        // refuses any name that would still land outside the cache
                                        // directory.
                                        if (path == null)
                                        {
                                                InputStream inputStream = getContentResolver().openInputStream(uri);
                                                fileName = new File(getFileName(uri)).getName();
                                                dFile = new File(getCacheDir(), fileName);
                                                if (!dFile.getCanonicalPath().startsWith(getCacheDir().getCanonicalPath() + File.separator))
                                                {
                                                        dFile = null;
                                                        inputStream.close();
                                                        throw new IOException("Invalid file name");
                                                }
                                                // createNewFile leaves an existing file of the same
                                                // name in place; the copy then overwrites its
                                                // content.
                                                dFile.createNewFile();
                                                copyInputStreamToFile(inputStream, dFile);
                                                Log.i("CircularNotifyActivity", " Selected File Path:" + path);
                                        }
                                        else
                                        {
                                                dFile = new File(path);
                                                fileName = dFile.getName();
                                        }
                                        // Acceptance is by substring of the MIME type, so
                                        // application/pdf and the Word and Excel types pass, while
                                        // a type such as image/jpeg fails and the document is
                                        // dropped.
                                        String type = getMimeType(uri);
                                        if (type.toString().contains("application/pdf")||type.toString().contains("application/vnd.ms-excel")
                                        		||type.toString().contains("application/msword")||type.toString().contains("docx")||type.toString().contains("doc")
                                        		||type.toString().contains("pdf")||type.toString().contains("xls")||type.toString().contains("xlsx"))
                                        {
                                                // When accepted, the image preview is hidden and the
                                                // file name row is shown, with the remove button
                                                // able to clear it.
                                                if (dFile != null)
                                                {
                                                    attachImage.setVisibility(View.GONE);
                                                    fileNameLayout.setVisibility(View.VISIBLE);
                                                    removeImage.setVisibility(View.VISIBLE);
                                                    // fileName is the display name for a copied file or
                                                    // the resolved file's own name.
                                                    fileNameTextView.setText(fileName);
                                                }
                                                else
                                                {
                                                		Toast.makeText(CircularNotifyActivity.this, "No file Selected", Toast.LENGTH_SHORT).show();
                                                }
                                        }
                                        else
                                        {
		                                       	// Rejected types clear dFile, so the attach button
		                                       	// stays usable and no document is sent.
		                                       	dFile = null;
		                                        Toast.makeText(CircularNotifyActivity.this, "Please select only documents(doc, pdf or xls file)", Toast.LENGTH_SHORT).show();
                                        }
                                }
                                catch (Exception e)
                                {
                                        // Any failure in this branch clears the document, so a
                                        // half-resolved file is not kept as attached.
                                        dFile = null;
                                        Toast.makeText(CircularNotifyActivity.this,e.toString(),Toast.LENGTH_LONG).show();
                                }
                        }
                }
        }

        /**
         * Copies in 1 KB chunks until read reports end of stream, then closes both streams. Errors
         * are only printed, so a failed copy can leave a partial file that the caller still treats
         * as attached.
         */
        private void copyInputStreamToFile(InputStream in, File file)
        {
                        OutputStream out = null;
                        try
                        {
                                out = new FileOutputStream(file);
                                byte[] buf = new byte[1024];
                                int len;
                                while ((len = in.read(buf)) > 0)
                                {
                                        out.write(buf, 0, len);
                                }
                        }
                        catch (Exception e)
                        {
                                e.printStackTrace();
                        }
                        finally
                        {
                                try { in.close(); } catch (IOException ignored) { }
                                if (out != null)
                                {
                                        try { out.close(); } catch (IOException ignored) { }
                                }
                        }
        }

     /**
      * Content URIs ask the resolver for their type; other schemes derive it from the lowercased
      * extension in the URI text, so report.PDF gives application/pdf. The result is null when
      * neither source knows the type.
      */
     public String getMimeType(Uri uri)
     {
        String mimeType = null;
         if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT))
         {
             ContentResolver cr = this.getContentResolver();
             mimeType = cr.getType(uri);
         }
         else
         {
             String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
             mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
         }
         return mimeType;
     }

        /**
         * Prefers the provider's display name for content URIs and falls back to the part of the
         * URI path after the last slash, so a path ending in /docs/notes.xls gives notes.xls.
         */
        public String getFileName(Uri uri)
        {
                String result = null;
                if (uri.getScheme().equals("content"))
                {
                        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                        try
                        {
                                if (cursor != null && cursor.moveToFirst())
                                {
                                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                }
                        }
                        finally {if (cursor != null) {cursor.close();}}
                }
                if (result == null)
                {
                        result = uri.getPath();
                        int cut = result.lastIndexOf('/');
                        if (cut != -1)
                        {
                                result = result.substring(cut + 1);
                        }
                }
                return result;
        }

        /**
         * Writes newBitmap as JPEG into the cache file CN_IMAGE, replacing any earlier content,
         * then uploads that file when online. Write errors are only printed, and the upload is
         * still attempted with whatever the file holds.
         */
        public void compressImage()
        {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality 100 keeps full JPEG quality; this step turns the bitmap into upload
                // bytes rather than shrinking it.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                try
                {
                        compressedFile = new File(CircularNotifyActivity.this.getCacheDir(), "CN_IMAGE");
                        compressedFile.createNewFile();
                        //write the bytes in file
                        FileOutputStream fos = new FileOutputStream(compressedFile);
                        fos.write(byteArray);
                        fos.flush();
                        fos.close();
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }

                // A second connection check, needed because this method is the whole image branch
                // of send.
                if (detector.isConnectedToInternet())
                {
                        if (compressedFile != null)
                        {SendFile(compressedFile);}
                        else
                        {Toast.makeText(CircularNotifyActivity.this, "Please Select or Capture Image", Toast.LENGTH_SHORT).show();}
                }
                else
                {
                    Toast.makeText(CircularNotifyActivity.this,"Please Check Your Internet Connection",Toast.LENGTH_SHORT).show();
                }
        }

        /**
         * Uploads a file as multipart with request id 94 and starts the loading indicator; a file
         * that does not exist is skipped without a message and without starting the indicator.
         */
        public void SendFile(File sendFile)
        {
                if (sendFile.exists())
                {
                        Utils.startLoading(this);
                        // The upload endpoint is written inline here, unlike the class list and
                        // save endpoints held in fields.
                        ServerRequest.postMultipart(sendFile,"https://203.0.113.10/SchoolService/IphoneCircularImage.aspx/",this,94);
                }
        }

        /**
         * Posts the circular JSON with request id REQUEST_CIRCULARIMAGEDATAUPLOAD; the caller has
         * already started the loading indicator, and that reply stops it.
         */
        public void uploadCircularImageData(String title, String desc, String link,String cDate, String selectedClassId, String branchId,String status,String imageUrl,String teacherId)
        {
                ServerRequest.postRequest(circularDataUploadUrl,getCircularPicJson(title,desc,link,cDate,selectedClassId,branchId,status,imageUrl,teacherId),this,REQUEST_CIRCULARIMAGEDATAUPLOAD);
        }

        /**
         * Maps the arguments onto the service's field names: Title, Description, Link,
         * CircularDate, ClassId, BranchId, Status, Image and UserId. Callers in this class always
         * pass Status true, and pass an empty Image when nothing was uploaded.
         */
        public JSONObject getCircularPicJson(String title, String desc, String link,String cDate, String selectedClassId, String branchId,String status, String imageUrl, String teacherId)
        {
                JSONObject jsonObject = new JSONObject();
                try
                {
                        jsonObject.put("Title",title);jsonObject.put("Description",desc);jsonObject.put("Link", link);
                        jsonObject.put("CircularDate",cDate);jsonObject.put("ClassId", selectedClassId);
                        jsonObject.put("BranchId", branchId);jsonObject.put("Status",status);
                        jsonObject.put("Image",imageUrl);jsonObject.put("UserId", teacherId);
                        System.out.println(jsonObject.toString());
                        return jsonObject;
                }
                catch (Exception e)
                {
                        System.out.println(e.getMessage() + "");
                }
                return null;
        }
}
