/*
 * Lets a teacher write a notification for one, several or all classes, with a type, a date range,
 * a title, a description and an optional image. On start it reads the teacher's branch from the
 * session and builds the type list from the launching intent. It then posts the branch id to fetch
 * the class list; every server reply is handled in onResponse on the main thread through a
 * Handler. Send checks the form in a fixed order, then either posts the notification at once or
 * first compresses and uploads the attached image, whose returned value onResponse feeds into the
 * same save request. A successful save resets every field, and resets the class selection to all
 * classes.
 */
package com.quanovik.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.ClassListDialogAdapter;
import com.quanovik.adapter.DialogListAdapter;
import com.quanovik.model.ClassDetails;
import com.quanovik.model.ClassDialogModel;
import com.quanovik.model.DialogAdapterModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.NotificationModel;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.StatusInfo;
import com.quanovik.utility.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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
 * Serves as the ResponseListener for every request it starts, and tells the replies apart by the
 * request id passed with each post.
 */
public class NotifyActivity extends AppCompatActivity implements ResponseListener {
    Toolbar toolbar;
    TextView classText, nTypeText, fromDateText, toDateText, attachButton;
    EditText titleEditText, descEditText;
    ImageView attachImage, removeImage;
    Button sendButton;
    /**
     * Shows picked dates and parses them back for comparison, so the date text fields always hold
     * strings this formatter can read; the US locale keeps the month abbreviations in English on
     * any device language.
     */
    SimpleDateFormat dateFormatter;
    /**
     * Today as formatted text, computed once in onCreate; the picker's lower bound comes from this
     * value rather than being recomputed on each pick.
     */
    String currentDate;
    Date selectedNDate, currentDateNotification;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    Handler handler;
    ConnectionDetector detector;
    /**
     * Types passed in by the launching screen; getIntentData replaces this whole list.
     */
    ArrayList<NotificationModel> notificationList = new ArrayList<>();
    /**
     * Classes built from the server reply. Each model carries a committed flag (getfCheckStatus),
     * read by getSelectedClassIds, and a dialog flag (getdCheckStatus), read when the class dialog
     * is saved.
     */
    ArrayList<ClassDialogModel> classDialogList = new ArrayList<>();
    /**
     * Notification types reshaped into id/value pairs for the searchable single-choice dialog.
     */
    ArrayList<DialogAdapterModel> nTypeDialogList = new ArrayList<>();
    /**
     * Filtered subset currently shown in the search dialog; list clicks index into this list, so
     * it must stay in step with the adapter on screen.
     */
    private ArrayList<DialogAdapterModel> array_sort = new ArrayList<DialogAdapterModel>();
    DialogListAdapter adapter;
    ListView listview;
    int textlength = 0;
    /**
     * Kept so a list click can dismiss the open single-choice dialog.
     */
    private AlertDialog myalertDialog = null;
    /**
     * Class list endpoint, posted with only the branch id.
     */
    String classListUrl = "https://203.0.113.10/SchoolService/Service1.svc/ClassSectionDetail";
    ArrayList<ClassDetails> tClass_list = new ArrayList<ClassDetails>();
    /**
     * Save endpoint that receives the assembled notification JSON, including the image value or an
     * empty string.
     */
    String saveNotificationUrl = "https://203.0.113.10/SchoolService/Service1.svc/MultipleNotificationSave";
    /**
     * selectedNTypeId is set only when an item is picked from the type dialog; selectedClassId is
     * recomputed just before each save.
     */
    String selectedClassId = "", selectedNTypeId = "";
    String teacherSchoolId, teacherSchoolName, teacherId, teacherName, t_branchId, userType, t_imageUrl;
    int id = 0;
    String sfilename = "tt.jpg";
    /**
     * The camera output file and its path are static, so they belong to the class rather than to
     * this instance; onActivityResult decodes the photo from path.
     */
    static File cameraFile;
    public static String path;
    /**
     * newBitmap is the image that is previewed and uploaded; bitmaps mirrors it after each pick.
     * Both are nulled on removal and after a successful save.
     */
    Bitmap newBitmap, bitmaps;
    Matrix mat;
    File uploadFile;
    /**
     * Kept in a field so the All Class checkbox listener can refresh the list rows.
     */
    ClassListDialogAdapter dAdapter = null;
    /**
     * Number of classes committed by the last multi-selection; 0 stands for All Class, and it
     * decides whether the next class dialog opens with the All Class box ticked.
     */
    int sCount = 0;
    String toDate = "";

    /**
     * Static callback supplied through statusInfoListener; the All Class checkbox reports its
     * state to it.
     */
    private static StatusInfo mStatusInfo;
    /**
     * Asked for together before an attachment: camera, plus read and write access to external
     * storage.
     */
    private String[] nfPermissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Records which attachment action was waiting on a permission prompt, so
     * onRequestPermissionsResult can resume it.
     */
    boolean camFlag = false, galFlag = false;


    /**
     * Binds the form views, loads session and intent data, fetches classes, and attaches every
     * click handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        classText = findViewById(R.id.classText);
        nTypeText = findViewById(R.id.nType);
        fromDateText = findViewById(R.id.fromDate);
        toDateText = findViewById(R.id.toDate);
        titleEditText = findViewById(R.id.titleEditText);
        descEditText = findViewById(R.id.nDescEditText);
        sendButton = findViewById(R.id.sendButton);
        attachButton = findViewById(R.id.attachButton);
        attachImage = findViewById(R.id.attachImage);
        removeImage = findViewById(R.id.removeImage);
        dateFormatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        // Formatted with no time part, so parsing it gives midnight of today, which the date
        // picker uses as its lower bound.
        currentDate = dateFormatter.format(System.currentTimeMillis()) + "";
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        handler = new Handler();
        detector = new ConnectionDetector(this);
        // Asks for any missing permission up front; the result is ignored here and checked again
        // when an attachment is chosen.
        checkPermissions();
        initToolBar();
        // Must run before the class list request, which reads the t_branchId set here.
        getTeacherData();
        getIntentData();
        // getClassListInformationData is called only here, so without a connection the class
        // dialog has no rows until the activity is created again.
        if (detector.isConnectedToInternet()) {
            getClassListInformationData();
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
        fromDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateView(v, "from");
            }
        });
        toDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDateView(v, "to");
            }
        });
        nTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking an item writes its text into this view and stores the type id in
                // selectedNTypeId.
                createDialog("Select Notification Type", nTypeDialogList, v);
            }
        });
        classText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Multi-select checklist; its save button writes either All Class or "N Selected"
                // into this view.
                createMultiSelectionDialog("Select Class", classDialogList, v);
            }
        });
        attachButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        attachImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full preview opens only once an image is attached.
                if (newBitmap != null) {
                    getProfileImage(newBitmap);
                } else {
                    Toast.makeText(NotifyActivity.this, "Please Capture or Select Image", Toast.LENGTH_SHORT).show();
                }
            }
        });
        removeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the preview and drops both bitmap references, so the next Send takes the
                // no-image path.
                attachImage.setVisibility(View.GONE);
                removeImage.setVisibility(View.GONE);
                newBitmap = null;
                bitmaps = null;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure. Unset pickers are
                // recognised by their placeholder text, so these strings must match the
                // placeholders set wherever the fields are reset.
                if (classText.getText().toString().trim().equalsIgnoreCase("Select Class")) {
                    Toast.makeText(NotifyActivity.this, "Please Select Class", Toast.LENGTH_SHORT).show();
                } else if (nTypeText.getText().toString().trim().equalsIgnoreCase("Select Notification Type")) {
                    Toast.makeText(NotifyActivity.this, "Please Select Notification Type", Toast.LENGTH_SHORT).show();
                } else if (fromDateText.getText().toString().trim().equalsIgnoreCase("From Date")) {
                    Toast.makeText(NotifyActivity.this, "Please Select From Date", Toast.LENGTH_SHORT).show();
                } else if (toDateText.getText().toString().trim().equalsIgnoreCase("To Date")) {
                    Toast.makeText(NotifyActivity.this, "Please Select To Date", Toast.LENGTH_SHORT).show();
                } else if (titleEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NotifyActivity.this, "Please Enter Notification Title", Toast.LENGTH_SHORT).show();
                } else if (descEditText.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(NotifyActivity.this, "Please Enter Notification Description", Toast.LENGTH_SHORT).show();
                } else if (titleEditText.getText().toString().trim().length() > 500) {
                    Toast.makeText(NotifyActivity.this, "Notification title must have less than 500 character", Toast.LENGTH_SHORT).show();
                } else if (descEditText.getText().toString().trim().length() > 2000) {
                    Toast.makeText(NotifyActivity.this, "Notification description must have less than 2000 character", Toast.LENGTH_SHORT).show();
                } else if (detector.isConnectedToInternet()) {
                    // With an image the save is deferred: compressImage uploads the file first,
                    // and onResponse sends the notification when the upload reply arrives.
                    if (newBitmap != null) {
                        compressImage();
                    } else {
                        // All Class sends every loaded class id; otherwise only the committed
                        // selection is sent. On this path the status is always "true" and the
                        // image is empty.
                        if (classText.getText().toString().trim().equalsIgnoreCase("All Class")) {
                            // The loading overlay is stopped in the save branch of onResponse.
                            Utils.startLoading(NotifyActivity.this);
                            selectedClassId = getSelectedClassIds("AllClass");
                            sendNotification(t_branchId, selectedClassId, selectedNTypeId, titleEditText.getText().toString().trim(), descEditText.getText().toString().trim(), fromDateText.getText().toString().trim(), toDateText.getText().toString().trim(), "true", teacherId, "");
                        } else {
                            Utils.startLoading(NotifyActivity.this);
                            selectedClassId = getSelectedClassIds("");
                            sendNotification(t_branchId, selectedClassId, selectedNTypeId, titleEditText.getText().toString().trim(), descEditText.getText().toString().trim(), fromDateText.getText().toString().trim(), toDateText.getText().toString().trim(), "true", teacherId, "");
                        }
                    }
                } else {
                    Toast.makeText(NotifyActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (bitmaps != null) {
            if (bitmaps.getWidth() > bitmaps.getHeight()) {
                mat = new Matrix();
                mat.postRotate(90);
                bitmaps = Bitmap.createBitmap(bitmaps, 0, 0, bitmaps.getWidth(), bitmaps.getHeight(), mat, true);
                attachImage.setImageBitmap(bitmaps);
                newBitmap = bitmaps;
            } else {
                newBitmap = bitmaps;
                attachImage.setImageBitmap(newBitmap);
            }
        }

        // Let the description field scroll on its own instead of the parent layout
        descEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (view.getId() == R.id.nDescEditText)
                {
                    // Stops the parent from taking over the gesture while the finger is down, so
                    // the field scrolls its own text; the hold is released on ACTION_UP.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the EditText's normal handling, so typing
                // and cursor placement still work.
                return false;
            }
        });
    }

    /**
     * Installs the toolbar as the action bar with an up arrow; taps on the arrow reach
     * onOptionsItemSelected as android.R.id.home.
     */
    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Notification");
    }

    /**
     * Reads the serialized type list from the extra typeData. If the extra is missing or the list
     * is empty, nTypeDialogList stays as it was and the type dialog has nothing to show.
     */
    public void getIntentData() {
        notificationList = (ArrayList<NotificationModel>) getIntent().getSerializableExtra("typeData");
        if (notificationList != null) {
            if (notificationList.size() > 0) {
                nTypeDialogList.clear();
                for (int i = 0; i < notificationList.size(); i++) {
                    NotificationModel model = notificationList.get(i);
                    DialogAdapterModel dModel = new DialogAdapterModel(model.getnId(), model.getnTitle(), "");
                    nTypeDialogList.add(dModel);
                }
            }
        }
    }

    /**
     * Collects only the permissions not yet granted and requests them in one prompt under
     * NOTIFICATION_PERMISSION. Returns true only when all three are already granted, so the caller
     * either acts at once or waits for onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();

        for (String p : nfPermissions) {
            result = ContextCompat.checkSelfPermission(this, p);

            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PermissionScreen.NOTIFICATION_PERMISSION);
            return false;
        }

        return true;
    }

    /**
     * On a full grant, runs whichever attachment action set its flag and then clears that flag;
     * any denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionScreen.NOTIFICATION_PERMISSION:
                if (Utils.allGranted(grantResults)) {
                    if (camFlag) {
                        performCameraSelection();
                        camFlag = false;
                    }
                    if (galFlag) {
                        performGallerySelection();
                        galFlag = false;
                    }
                } else {
                    Toast.makeText(this, "Please Grant Permission for Attachment", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * Copies the signed-in teacher's values out of the session map, and a key missing from the map
     * leaves its field null; teacherId and t_branchId are the values sent to the server.
     */
    public void getTeacherData() {
        HashMap<String, String> teacherData = sessionManager.getTeacherInfo();
        teacherId = teacherData.get("teacher_id");
        teacherName = teacherData.get("teacher_name");
        teacherSchoolId = teacherData.get("schoolid");
        teacherSchoolName = teacherData.get("schoolname");
        userType = teacherData.get("user_type");
        t_imageUrl = teacherData.get("teacherImage");
        t_branchId = teacherData.get("teacher_bId");
    }

    /**
     * Stores the callback the All Class checkbox reports to; it is held statically and must be set
     * before that checkbox is toggled.
     */
    public static void statusInfoListener(StatusInfo statusInfo) {
        mStatusInfo = statusInfo;
    }


    /**
     * Returns true without inflating anything, so the toolbar shows only the up arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow does the same as back: it brings the notification list to the front and
            // closes this screen.
            case android.R.id.home:
                Intent intent = new Intent(this, NotificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra("title", "Notification");
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // REORDER_TO_FRONT moves an existing NotificationActivity in the task to the top instead
        // of starting a second one; the title extra is passed either way before this screen
        // finishes.
        Intent intent = new Intent(this, NotificationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("title", "Notification");
        startActivity(intent);
        finish();
    }

    /**
     * Opens a picker preset to today and checks the chosen day before writing it into the clicked
     * view; a dateType of "to" checks against the from field, and any other value checks against
     * the to field.
     */
    public void getDateView(final View view, final String dateType) {
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar date = Calendar.getInstance();
                date.set(year, month, day);
                try {
                    // Formatting and then parsing drops the time of day, so picking today compares
                    // equal to currentDate instead of later than it.
                    Date d_Date = dateFormatter.parse(dateFormatter.format(date.getTime()));
                    // Rejects any day before today; today itself is accepted.
                    if (d_Date.compareTo(dateFormatter.parse(currentDate)) >= 0) {
                        if (dateType.equalsIgnoreCase("to")) {
                            // While no from date is set, any to date from today on is accepted;
                            // otherwise the to date may equal or follow the from date, so a
                            // one-day range is allowed.
                            if (fromDateText.getText().toString().trim().equalsIgnoreCase("") || fromDateText.getText().toString().trim().equalsIgnoreCase("From Date")) {
                                ((TextView)view).setText(dateFormatter.format(date.getTime()));
                            } else {
                                Date toDate = dateFormatter.parse(fromDateText.getText().toString().trim());
                                if (d_Date.compareTo(toDate) >= 0) {
                                    ((TextView)view).setText(dateFormatter.format(date.getTime()));
                                } else {
                                    Toast.makeText(NotifyActivity.this, "To Date Must be Greater than From Date", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            // Same rule in reverse: a from date is accepted freely while To Date
                            // is unset, but otherwise it may not fall after the chosen to date.
                            if (toDateText.getText().toString().trim().equalsIgnoreCase("") || toDateText.getText().toString().trim().equalsIgnoreCase("To Date")) {
                                ((TextView)view).setText(dateFormatter.format(date.getTime()));
                            } else {
                                Date fromDate = dateFormatter.parse(toDateText.getText().toString().trim());
                                if (d_Date.compareTo(fromDate) <= 0) {
                                    ((TextView)view).setText(dateFormatter.format(date.getTime()));
                                } else {
                                    Toast.makeText(NotifyActivity.this, "From Date Must be less than To Date", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(NotifyActivity.this, "Please Select Current Date or Onwards", Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * Builds a searchable single-choice dialog: a search box above a list backed by array_sort,
     * which starts as a copy of the full dialog_list.
     */
    public void createDialog(final String title,
                             final ArrayList<DialogAdapterModel> dialog_list, final View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView dailogTitle = new TextView(this);
        dailogTitle.setPadding(0, 25, 0, 25);
        dailogTitle.setTextSize(18);
        dailogTitle.setText(title);
        dailogTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        dailogTitle.setTextColor(Color.parseColor("#FFFFFF"));
        dailogTitle.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(dailogTitle);

        final EditText editText = new EditText(this);
        if (Build.VERSION.SDK_INT >= 21) {
            ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor("#db515d"));
            editText.setBackgroundTintList(colorStateList);
        }
        editText.setPadding(20, 20, 0, 20);
        editText.setHint("Search");
        listview = new ListView(this);

        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        // array_sort is shared by every dialog this method opens, so results left from an earlier
        // search are removed first.
        array_sort.clear();
        array_sort.addAll(dialog_list);

        adapter = new DialogListAdapter(this, array_sort);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(listview);
        builder.setView(layout);
        listview.setAdapter(adapter);

        editText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("State List Size" + dialog_list.size());
                // Keeps items whose value is at least as long as the query and starts with it,
                // ignoring case. For example, typing "ex" keeps "Exam" and drops "Next"; an empty
                // query keeps every item.
                for (int i = 0; i < dialog_list.size(); i++) {
                    if (textlength <= dialog_list.get(i).getValue().length()) {
                        System.out.println("State List Size" + dialog_list.size());
                        if (dialog_list.get(i).getValue().toLowerCase()
                                .startsWith(editText.getText().toString().toLowerCase().trim())) {
                            array_sort.add(dialog_list.get(i));
                        }
                    }
                }
                // A fresh adapter over array_sort is set on each keystroke, so list positions
                // always index the filtered list.
                adapter = new DialogListAdapter(NotifyActivity.this, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        builder.setNegativeButton("cancel",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // show() both creates and displays the dialog; the item listener is attached afterwards to
        // the same ListView.
        myalertDialog = builder.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                myalertDialog.dismiss();
                // The position refers to the filtered list, so the model is read from array_sort,
                // not from dialog_list.
                DialogAdapterModel m = array_sort.get(position);
                String s_value = m.getValue();
                ((TextView) view).setText(s_value);

                System.out.println(m.getId());
                // Only the type dialog stores an id; for any other title, only the text of the
                // clicked view changes.
                if (title.equalsIgnoreCase("Select Notification Type")) {
                    selectedNTypeId = m.getId();
                }
            }
        });
    }

    /**
     * Shows the class checklist with an All Class box; the box starts ticked when sCount is 0,
     * meaning all classes were chosen last time.
     */
    public void createMultiSelectionDialog(final String title, final ArrayList<ClassDialogModel> dialog_list, final View view) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.classlist_dialog);

        TextView titleTextView=dialog.findViewById(R.id.titleTextView);
        TextView allClassTextView=dialog.findViewById(R.id.allClassTextView);
        TextView saveText = dialog.findViewById(R.id.saveText);
        final CheckBox allCheckBox = dialog.findViewById(R.id.csSwitchButton);
        ListView classNameList = dialog.findViewById(R.id.classNameList);

        titleTextView.setText(title);
        if (sCount == 0) {
            dAdapter = new ClassListDialogAdapter(NotifyActivity.this, dialog_list, true, "false", "Notification");
            // The checkbox listener is attached only after setChecked, so this initial state does
            // not call mStatusInfo.
            allCheckBox.setChecked(true);
        } else {
            dAdapter = new ClassListDialogAdapter(NotifyActivity.this, dialog_list, false, "false", "Notification");
            allCheckBox.setChecked(false);
        }
        classNameList.setAdapter(dAdapter);
        // Sizes the list to its items inside the dialog layout.
        Utils.setListViewHeightBasedOnItems(classNameList);

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean allClassChecked = allCheckBox.isChecked();
                // All Class takes priority over single ticks: every committed flag is cleared and
                // sCount is reset. Later, getSelectedClassIds sends all ids because the label
                // reads All Class.
                if (allClassChecked) {
                    dialog.dismiss();
                    ((TextView) view).setText("All Class");
                    sCount = 0;
                    for (int i = 0; i < dialog_list.size(); i++) {
                        ClassDialogModel model = dialog_list.get(i);
                        model.setfCheckStatus("0");
                    }
                } else {
                    // The first pass only counts dialog ticks, so nothing is committed when none
                    // are set.
                    int d_count = 0;
                    for (int i = 0; i < dialog_list.size(); i++) {
                        ClassDialogModel model = dialog_list.get(i);
                        String cStatus = model.getdCheckStatus();
                        if (cStatus.equalsIgnoreCase("1")) {
                            d_count++;
                        }
                    }
                    // The second pass copies the dialog ticks into the committed flags, clears the
                    // rest, and counts them. For example, 3 of 5 ticked gives sCount 3 and the
                    // label "3 Selected".
                    if (d_count >= 1) {
                        sCount = 0;
                        for (int i = 0; i < dialog_list.size(); i++) {
                            ClassDialogModel model = dialog_list.get(i);
                            String cStatus = model.getdCheckStatus();
                            model.setfCheckStatus("0");
                            if (cStatus.equalsIgnoreCase("1")) {
                                sCount = sCount + 1;
                                model.setfCheckStatus("1");
                            }
                        }
                    }
                    // With no ticks the dialog stays open, and the earlier committed selection is
                    // left as it was.
                    if (d_count == 0) {
                        Toast.makeText(NotifyActivity.this, "Please Select Class", Toast.LENGTH_LONG).show();
                    } else {
                        dialog.dismiss();
                        ((TextView) view).setText(sCount + " Selected");
                    }
                }
            }
        });

        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes the box state to the registered StatusInfo, then redraws the list so the
                // rows can reflect it.
                if (isChecked) {
                    mStatusInfo.statusData(true, "true");
                    dAdapter.notifyDataSetChanged();
                } else {
                    mStatusInfo.statusData(false, "true");
                    dAdapter.notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    /**
     * Joins class ids with commas. "AllClass" takes every loaded class; any other type takes the
     * classes whose committed flag is "1". For example, ids 4, 7 and 9 give "4,7,9", and an empty
     * or null list gives an empty string.
     */
    public String getSelectedClassIds(String type) {
        String selectedId = "";
        if (classDialogList != null) {
            if (classDialogList.size() > 0) {
                if (type.equalsIgnoreCase("AllClass")) {
                    for (int i = 0; i < classDialogList.size(); i++) {
                        ClassDialogModel model = classDialogList.get(i);
                        // An empty accumulator marks the first id, so no leading comma is written.
                        if (selectedId.equalsIgnoreCase("")) {
                            selectedId = model.getdClassId();
                        } else {
                            selectedId = selectedId + "," + model.getdClassId();
                        }
                    }
                } else {
                    for (int i = 0; i < classDialogList.size(); i++) {
                        ClassDialogModel model = classDialogList.get(i);
                        String cStatus = model.getfCheckStatus();
                        if (cStatus.equalsIgnoreCase("1")) {
                            if (selectedId.equalsIgnoreCase("")) {
                                selectedId = model.getdClassId();
                            } else {
                                selectedId = selectedId + "," + model.getdClassId();
                            }
                        }
                    }
                }
            }
        }

        return selectedId;
    }

    public void getClassListInformationData() {
        // The class-details branch of onResponse stops this overlay, whether or not the call
        // failed.
        Utils.startLoading(NotifyActivity.this);
        ServerRequest.postRequest(classListUrl, getClassListRequestJson(), this, REQUEST_CLASSDETAILS);
    }

    /**
     * The request body carries only the branch id; on an exception it returns null instead of a
     * partial object.
     */
    public JSONObject getClassListRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("branchid", t_branchId);
            System.out.println(json.toString());
            return json;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    public void sendNotification(String branchId, String classId, String typeId, String title, String desc, String fDate,
                                 String tDate, String status, String userId, String image) {
        // The result arrives in onResponse under the save request id, where the loading overlay is
        // stopped.
        ServerRequest.postRequest(saveNotificationUrl, requestParamNotification(branchId, classId, typeId, title, desc, fDate, tDate, status, userId, image), this, REQUEST_SAVENOTIFICATION);
    }

    /**
     * Maps the form values to the JSON keys posted to the save endpoint, with the key names
     * exactly as written. The dates are the picker's dd-MMM-yyyy text; status and image go as
     * strings.
     */
    public JSONObject requestParamNotification(String branchId, String classId, String typeId, String title, String desc, String fDate,
                                               String tDate, String status, String userId, String image) {
        JSONObject json = new JSONObject();
        try {
            json.put("BranchId", branchId);
            json.put("ClassId", classId);
            json.put("NotifyId", typeId);
            json.put("NotifyTittle", title);
            json.put("NotifyDesc", desc);
            json.put("NotifyDate", fDate);
            json.put("NotifyEndDate", tDate);
            json.put("Status", status);
            json.put("UserId", userId);
            json.put("image", image);
            System.out.println(json.toString());
            return json;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
            return null;
        }
    }

    @Override
    public void onResponse(final Response r, final int rid) {
        // Each reply is posted through the Handler created on the main thread in onCreate, so the
        // view updates below run on the UI thread whichever thread delivered the reply.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (rid == REQUEST_CLASSDETAILS) {
                    Utils.stopLoading();
                    if (r.isError()) {
                        Toast.makeText(NotifyActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Rebuilds the class list from scratch; a null or empty parse leaves it
                        // empty.
                        tClass_list = ResponseParser.classDetailsResponse(r.getData());
                        classDialogList.clear();
                        if (tClass_list != null) {
                            if (tClass_list.size() > 0) {
                                for (int i = 0; i < tClass_list.size(); i++) {
                                    ClassDetails classDetails = tClass_list.get(i);
                                    ClassDialogModel model = new ClassDialogModel(classDetails.getClassId(), classDetails.getClassName());
                                    classDialogList.add(model);
                                }
                            }
                        }
                    }
                } else if (rid == REQUEST_SAVENOTIFICATIONIMAGE) {
                    // After an upload error the overlay is stopped here; after a success it stays
                    // up through the save request and is stopped in the save branch.
                    if (r.isError()) {
                        Utils.stopLoading();
                        Toast.makeText(NotifyActivity.this, r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        if (r.getData() != null) {
                            // The upload reply body is sent as the image value of the save
                            // request.
                            String imageUrl = r.getData();
                            System.out.println("Image Response " + imageUrl);
                            if (classText.getText().toString().trim().equalsIgnoreCase("All Class")) {
                                selectedClassId = getSelectedClassIds("AllClass");
                                sendNotification(t_branchId, selectedClassId, selectedNTypeId, titleEditText.getText().toString().trim(), descEditText.getText().toString().trim(), fromDateText.getText().toString().trim(), toDateText.getText().toString().trim(), "true", teacherId, "" + imageUrl);
                            } else {
                                selectedClassId = getSelectedClassIds("");
                                sendNotification(t_branchId, selectedClassId, selectedNTypeId, titleEditText.getText().toString().trim(), descEditText.getText().toString().trim(), fromDateText.getText().toString().trim(), toDateText.getText().toString().trim(), "true", teacherId, "" + imageUrl);
                            }
                        }
                    }
                } else if (rid == REQUEST_SAVENOTIFICATION) {
                    Utils.stopLoading();
                    if (r.isError()) {
                        Toast.makeText(NotifyActivity.this, "" + r.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            if (r.getData()!= null) {
                                // The save reply is a JSON array of objects holding Message and
                                // Status. Each element's message is shown, and a Status of "1"
                                // also resets the form.
                                JSONArray reqArray = new JSONArray(r.getData());
                                for (int i = 0; i < reqArray.length(); i++) {
                                    JSONObject obj = reqArray.getJSONObject(i);
                                    String message = obj.getString("Message");
                                    String status = obj.getString("Status");
                                    if (status != null && status.equalsIgnoreCase("1")) {
                                        Toast.makeText(NotifyActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                        // Resets the class selection to All Class (sCount 0, every
                                        // committed flag cleared) and restores the placeholders
                                        // that the Send checks look for.
                                        classText.setText("All Class");
                                        sCount = 0;
                                        for (int j = 0; j < classDialogList.size(); j++) {
                                            ClassDialogModel model = classDialogList.get(j);
                                            model.setfCheckStatus("0");
                                        }
                                        nTypeText.setText("Select Notification Type");
                                        fromDateText.setText("From Date");
                                        toDateText.setText("To Date");
                                        titleEditText.setText("");
                                        descEditText.setText("");
                                        attachImage.setImageDrawable(getResources().getDrawable(R.drawable.user_dummy));
                                        attachImage.setVisibility(View.GONE);
                                        removeImage.setVisibility(View.GONE);
                                        newBitmap = null;
                                        bitmaps = null;
                                    } else {
                                        Toast.makeText(NotifyActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that does not parse, or a missing Message or Status key, ends
                            // here with only a stack trace; the loading overlay was already
                            // stopped above.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the attached image at full size in a dialog with no title bar.
     */
    public void getProfileImage(Bitmap imageBitmap) {
        Dialog dialog = new Dialog(NotifyActivity.this);
        dialog.getWindow().setWindowAnimations(R.style.DialogFadeAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_dialog);
        ImageView profilePhoto = dialog.findViewById(R.id.uploadImage);
        profilePhoto.setImageBitmap(imageBitmap);
        dialog.show();
    }

    /**
     * Offers camera or gallery. The flag records the choice so a permission prompt can resume it;
     * when every permission is already granted, the action runs at once.
     */
    public void selectImage() {
        final String[] array = {"Capture From Camera", "Select From Gallery"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(NotifyActivity.this, android.R.layout.simple_list_item_1, array);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(NotifyActivity.this);
        TextView mAlertTitle = new TextView(getApplicationContext());
        mAlertTitle.setPadding(0, 25, 0, 25);
        mAlertTitle.setTextSize(18);
        mAlertTitle.setText("Select Image");
        mAlertTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        mAlertTitle.setTextColor(Color.parseColor("#FFFFFF"));
        mAlertTitle.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(mAlertTitle);
        ListView imgList = new ListView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(imgList);
        builder.setView(layout);
        imgList.setAdapter(adapter);
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();
        imgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                dialog.dismiss();
                if (position == 0) {
                    camFlag = true;
                    if (checkPermissions()) {
                        performCameraSelection();
                    }
                } else {
                    galFlag = true;
                    if (checkPermissions()) {
                        performGallerySelection();
                    }
                }
            }
        });
    }

    /**
     * Each capture gets a new timestamped file in external storage, passed to the camera app as a
     * FileProvider content URI; the authority string must match a provider declared for the app.
     */
    public void performCameraSelection() {
        Intent chooseImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        sfilename = "cn_"+ String.valueOf(System.currentTimeMillis()) +".jpg";
        cameraFile = new File(Environment.getExternalStorageDirectory(), sfilename);
        path = cameraFile.getAbsolutePath();
        Uri fileUri;
        fileUri = FileProvider.getUriForFile(this, "com.littleplanet.provider", cameraFile);
        chooseImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The front-camera and portrait requests are passed as plain intent extras.
        chooseImageIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
        chooseImageIntent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Request code 1 sends the result to the camera branch of onActivityResult.
        startActivityForResult(chooseImageIntent, 1);
    }

    public void performGallerySelection() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 sends the picked image to the gallery branch of onActivityResult.
        startActivityForResult(galleryIntent, 2);
    }

    @SuppressLint("LongLogTag")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        String filePath = "";
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        System.gc();
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        // inSampleSize 2 halves each dimension, so a 4000x3000 photo decodes to
                        // 2000x1500, a quarter of the pixels.
                        o2.inSampleSize = 2;
                        newBitmap = BitmapFactory.decodeFile(path, o2);
                        ExifInterface ei = new ExifInterface(path);
                        String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                        // A missing orientation tag counts as normal; only the 90, 180 and 270
                        // rotations map to an angle, and any other tag value leaves the angle at
                        // 0.
                        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
                        int rotationAngle = 0;
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotationAngle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotationAngle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotationAngle = 270;
                                break;

                        }
                        mat = new Matrix();
                        mat.postRotate(rotationAngle);
                        // With angle 0 the matrix is the identity and the image keeps its
                        // orientation; the result becomes the image that is previewed and
                        // uploaded.
                        newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mat, true);
                        attachImage.setVisibility(View.VISIBLE);
                        removeImage.setVisibility(View.VISIBLE);
                        attachImage.setImageBitmap(newBitmap);
                        bitmaps = newBitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 2:
                try {
                    // A cancelled pick changes nothing.
                    if (resultCode == RESULT_OK) {
                        Uri selectedImage = imageReturnedIntent.getData();
                        // Resolves the picked content URI to a file path through the DATA column,
                        // so BitmapFactory and ExifInterface can read the file directly.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        filePath = cursor.getString(columnIndex);
                        cursor.close();
                        Log.w("path of image from gallery", filePath + "");
                        BitmapFactory.Options o2 = new BitmapFactory.Options();
                        o2.inSampleSize = 2;
                        newBitmap = BitmapFactory.decodeFile(filePath, o2);
                        bitmaps = newBitmap;
                        ExifInterface ei = new ExifInterface(filePath);
                        String orientString = ei.getAttribute(ExifInterface.TAG_ORIENTATION);
                        int orientation = orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
                        int rotationAngle = 0;
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotationAngle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotationAngle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotationAngle = 270;
                                break;

                        }
                        mat = new Matrix();
                        mat.postRotate(rotationAngle);
                        newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), mat, true);
                        attachImage.setVisibility(View.VISIBLE);
                        removeImage.setVisibility(View.VISIBLE);
                        attachImage.setImageBitmap(newBitmap);
                        bitmaps = newBitmap;
                    }
                    // Any exception in this branch, such as a null cursor or path, is shown as a
                    // toast.
                    break;
                } catch (Exception e) {
                    Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
                }
        }
    }

    /**
     * Encodes newBitmap as a JPEG at quality 100 into a fixed file in the cache directory, so each
     * send overwrites the last one, then uploads it when a connection is available.
     */
    public void compressImage() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        try {
            uploadFile = new File(getCacheDir(), "N_IMAGE");
            uploadFile.createNewFile();
            // FileOutputStream truncates an existing file, so a larger file from an earlier send
            // leaves no trailing bytes.
            FileOutputStream fos = new FileOutputStream(uploadFile);
            fos.write(byte_arr);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detector.isConnectedToInternet()) {
            if (uploadFile != null) {
                SendFile(uploadFile);
            } else {
                Toast.makeText(this, "Please Select or Capture Image", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads only a file that exists; the loading overlay starts here, and the reply returns to
     * onResponse under the image request id.
     */
    public void SendFile(File file) {
        if (file.exists()) {
            Utils.startLoading(NotifyActivity.this);
            ServerRequest.PostFile(file, "https://203.0.113.10/SchoolService/AndroidNotificationImage.aspx/", this, REQUEST_SAVENOTIFICATIONIMAGE);
        }
    }
}
