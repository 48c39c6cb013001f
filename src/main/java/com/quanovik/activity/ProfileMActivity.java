/*
 * Shows the signed-in user's profile and lets it be edited. onCreate reads the session and picks
 * the parent or teacher view, then getProfileData posts the profile request. Every server reply
 * comes back through onResponse, which tells the replies apart by their rid and either fills the
 * lists, continues a chain or reloads the profile. Picture edits run in order: a dialog's edit
 * button stores photoType, the picker result copies the image and uploads it, and the upload
 * reply's image name is saved with saveProfilePicture. Contact edits run in order too:
 * UpdateContact, then the OTP dialog, then UpdateOtpConfirmation, with the two numbers kept in
 * fields between the steps.
 */
package com.quanovik.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.DStudentInfoAdapter;
import com.quanovik.adapter.DStudentPersonalInfoAdapter;
import com.quanovik.adapter.DTeacherInfoAdapter;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile: a parent sees the child's personal and school rows (REQUEST_STUDENTDYNAMICINFO), a
 * teacher the own rows (REQUEST_TEACHERDYNAMICINFO). A parent changes a contact number with an OTP
 * and the allergies; pictures (child, father, mother, teacher) are uploaded and their names saved.
 */
public class ProfileMActivity extends AppCompatActivity implements ResponseListener {

    Handler handler;
    ConnectionDetector detector;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    Toolbar toolbar;
    CircleImageView profileImageView;
    TextView profileName, personalProfile, schoolProfile;
    LinearLayout tabLayout;
    ListView personalListView, schoolListView;
    /**
     * Filled from the session's teacher info; isTeacher compares userType with "T", so these are
     * used only on the teacher path.
     */
    String userType, teacherId, teacherName, tBranchId;
    /**
     * Set by showProfileImage from the profile reply; while it is still empty, the enlarged dialog
     * falls back to the options' empty-URI placeholder.
     */
    String imageUrl = "";
    /* S child, F father, M mother, T teacher: whose picture the next upload is */
    String photoType = "";
    /**
     * Kept as fields because otpDialog sends the same pair again after the UpdateContact reply.
     */
    String oldNumber = "", newNumber = "";
    /**
     * Request code that onActivityResult checks before it handles a picked image.
     */
    int PICK_IMAGE = 1;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_m);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        HashMap<String, String> teacherInfo = sessionManager.getTeacherInfo();
        userType = teacherInfo.get("user_type");
        teacherId = teacherInfo.get("teacher_id");
        teacherName = teacherInfo.get("teacher_name");
        tBranchId = teacherInfo.get("teacher_bId");
        handler = new Handler();
        detector = new ConnectionDetector(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Profile");

        profileImageView = findViewById(R.id.profileImageView);
        profileName = findViewById(R.id.profileName);
        tabLayout = findViewById(R.id.tabLayout);
        personalProfile = findViewById(R.id.personal_profile);
        schoolProfile = findViewById(R.id.school_profile);
        personalListView = findViewById(R.id.personalListView);
        schoolListView = findViewById(R.id.schoolListView);

        imageLoader = ImageLoader.getInstance();
        // The same dummy drawable is shown for an empty URI, a failed load and while loading, so a
        // photo slot never appears blank.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.user_dummy))
                .showImageOnFail(getResources().getDrawable(R.drawable.user_dummy))
                .showImageOnLoading(getResources().getDrawable(R.drawable.user_dummy)).build();

        // A teacher has a single row list, so the tabs and the school list are hidden and only
        // personalListView is used.
        if (isTeacher()) {
            tabLayout.setVisibility(View.GONE);
            schoolListView.setVisibility(View.GONE);
            profileName.setText(teacherName);
        } else {
            profileName.setText(intelliSession.getStudent_name());
            listenerOnTab();
        }

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProfileImage();
            }
        });

        getProfileData();
    }

    /**
     * Null-safe and case-insensitive, so "t" also counts; a missing user_type makes the user a
     * parent.
     */
    public boolean isTeacher() {
        return userType != null && userType.equalsIgnoreCase("T");
    }

    public void listenerOnTab() {
        personalProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected tab gets the darker red, the other one the lighter red, and only
                // that tab's list stays visible.
                personalProfile.setBackgroundColor(Color.parseColor("#c93b47"));
                schoolProfile.setBackgroundColor(Color.parseColor("#db515d"));
                personalListView.setVisibility(View.VISIBLE);
                schoolListView.setVisibility(View.GONE);
            }
        });
        schoolProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolProfile.setBackgroundColor(Color.parseColor("#c93b47"));
                personalProfile.setBackgroundColor(Color.parseColor("#db515d"));
                schoolListView.setVisibility(View.VISIBLE);
                personalListView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Without a connection it only shows a toast, so no loading indicator is started. The reply
     * reaches onResponse as REQUEST_TEACHERDYNAMICINFO or REQUEST_STUDENTDYNAMICINFO.
     */
    public void getProfileData() {
        if (!detector.isConnectedToInternet()) {
            Toast.makeText(this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        Utils.startLoading(this);
        JSONObject object = new JSONObject();
        try {
            if (isTeacher()) {
                object.put("empid", teacherId);
                object.put("branchid", tBranchId);
                ServerRequest.postRequest(GlobalVariable.BASE_URL + "TeacherDynamicInfo", object, this, REQUEST_TEACHERDYNAMICINFO);
            } else {
                object.put("studentid", intelliSession.getStudent_id());
                object.put("branchid", intelliSession.getStudent_branchId());
                object.put("schoolid", intelliSession.getSchool_id());
                ServerRequest.postRequest(GlobalVariable.BASE_URL + "StudentDynamicInfo", object, this, REQUEST_STUDENTDYNAMICINFO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Posts {studentid, branchid} and the given keys and values to method. */
    public void postStudentRequest(String method, int rid, String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            object.put("studentid", intelliSession.getStudent_id());
            object.put("branchid", intelliSession.getStudent_branchId());
            // keyValues is read in pairs, so it must hold an even count: ("oldmobile", a,
            // "newmobile", b) puts keys at i = 0 and 2. An odd trailing key makes keyValues[i + 1]
            // throw ArrayIndexOutOfBoundsException.
            for (int i = 0; i < keyValues.length; i += 2) {
                object.put(keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading indicator started here is stopped at the top of onResponse.
        Utils.startLoading(this);
        ServerRequest.postRequest(GlobalVariable.BASE_URL + method, object, this, rid);
    }

    /** The child's or teacher's photo, enlarged, with an edit button. */
    public void getProfileImage() {
        Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        ImageView mImage = dialog.findViewById(R.id.profileImage);
        imageLoader.displayImage(imageUrl, mImage, options);
        // The child's picture is "S" and the teacher's is "T"; this tag later chooses the upload
        // URL and the saved type.
        editButton(dialog, (TextView) dialog.findViewById(R.id.editButton), isTeacher() ? "T" : "S");
        dialog.show();
    }

    /** A father's ("F") or mother's ("M") photo from a profile row, enlarged, with an edit button. */
    public void getProfileAdapterImage(String url, String fm) {
        Dialog dialog = new Dialog(this, R.style.DialogSlideFadeAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.mf_image_dialog);
        ImageView mImage = dialog.findViewById(R.id.mProfileImage);
        imageLoader.displayImage(url, mImage, options);
        editButton(dialog, (TextView) dialog.findViewById(R.id.editButton), fm);
        dialog.show();
    }

    /**
     * Stores type in photoType only when Edit is tapped, because onActivityResult runs later and
     * knows nothing of the dialog. The dialog is dismissed first so it does not stay over the
     * picker.
     */
    public void editButton(final Dialog dialog, TextView editButton, final String type) {
        editButton.setText("Edit");
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                photoType = type;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result with no content URI.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // Copies the picked content into a fixed cache file, so each pick overwrites the
            // previous copy.
            InputStream in = getContentResolver().openInputStream(data.getData());
            File file = new File(getCacheDir(), "P_IMAGE.jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // The nested finally closes out even if in.close() throws.
                try {
                    in.close();
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
            Utils.startLoading(this);
            // "T" goes to the teacher URL and "S" to the student URL. Any other value, "F" or "M",
            // goes to the parent URL. onResponse sends all three rids to saveProfilePicture.
            if (photoType.equals("T")) {
                ServerRequest.PostFile(file, GlobalVariable.PROFILE_TEACHER_IMAGE_URL, this, REQUEST_PARENT_PROFILE_IMAGE_DATA);
            } else if (photoType.equals("S")) {
                ServerRequest.PostFile(file, GlobalVariable.PROFILE_STUDENT_IMAGE_URL, this, REQUEST_PROFILEPICTURE);
            } else {
                ServerRequest.PostFile(file, GlobalVariable.PROFILE_PARENT_IMAGE_URL, this, REQUEST_PARENT_PROFILE_IMAGE);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Please Select Image", Toast.LENGTH_SHORT).show();
        }
    }

    /** Saves the stored picture's name for the child, a parent or the teacher. */
    public void saveProfilePicture(String imageName) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", photoType.equals("T") ? teacherId : intelliSession.getStudent_id());
            object.put("branchid", photoType.equals("T") ? tBranchId : intelliSession.getStudent_branchId());
            object.put("type", photoType);
            object.put("imagename", imageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerRequest.postRequest(GlobalVariable.BASE_URL + "ProfilePictureData", object, this, REQUEST_PROFILEPICTUREDATA);
    }

    /** Pick one of the numbers ("9900000001 (F)") and type the new one; an OTP confirms it. */
    public void myContactEditDialog(String title, final ArrayList<String> numbers) {
        // A one-element array so the anonymous listener can change it; it starts at 0 to match the
        // item checked by default.
        final int[] selected = {0};
        final EditText editText = new EditText(this);
        editText.setHint("New mobile number");
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(this).setTitle("Change Contact Number")
                .setSingleChoiceItems(numbers.toArray(new String[0]), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selected[0] = which;
                    }
                })
                .setView(editText)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The old number is the text before the first space, so an entry "<number>
                        // (F)" yields just the number.
                        oldNumber = numbers.get(selected[0]).trim().split(" ")[0];
                        newNumber = editText.getText().toString().trim();
                        // Only the length is checked, exactly 10 characters after trimming.
                        // Because the positive button closes the dialog, a bad entry means
                        // reopening it.
                        if (newNumber.length() != 10) {
                            Toast.makeText(ProfileMActivity.this, "Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // If the reply's Status is "1", onResponse opens otpDialog.
                        postStudentRequest("UpdateContact", REQUEST_UPDATECONTACT, "oldmobile", oldNumber, "newmobile", newNumber);
                    }
                }).show();
    }

    /**
     * Sends the old and new numbers kept from myContactEditDialog together with the typed OTP; if
     * Status is "1", the profile is reloaded.
     */
    public void otpDialog() {
        final EditText editText = new EditText(this);
        editText.setHint("OTP");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this).setTitle("Enter the OTP sent to " + newNumber).setView(editText)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postStudentRequest("UpdateOtpConfirmation", REQUEST_UPDATEOTPCONFIRMATION, "oldmobile", oldNumber,
                                "newmobile", newNumber, "otp", editText.getText().toString().trim());
                    }
                }).show();
    }

    /**
     * Prefilled with the current text, so Update sends the whole edited value rather than an
     * addition.
     */
    public void allergiesEditDialog(String allergies) {
        final EditText editText = new EditText(this);
        editText.setText(allergies);
        new AlertDialog.Builder(this).setTitle("Allergies/Phobia").setView(editText)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        postStudentRequest("AllergiesUpdate", REQUEST_ALLERGIESUPDATE, "allergies", editText.getText().toString().trim());
                    }
                }).show();
    }

    /** The photo's URL: the Name of the reply's "ImgUrl" row, which the row parsers leave out. */
    public void showProfileImage(String data) {
        try {
            JSONArray array = new JSONArray(data);
            // Every row is checked, so if several "ImgUrl" rows exist the last one wins; with
            // none, imageUrl keeps its earlier value.
            for (int i = 0; i < array.length(); i++) {
                if (array.getJSONObject(i).getString("Header").equalsIgnoreCase("ImgUrl")) {
                    imageUrl = array.getJSONObject(i).getString("Name");
                    imageLoader.displayImage(imageUrl, profileImageView, options);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        // Posts to the Handler made in onCreate, so the body runs on the main thread's looper
        // whichever thread calls onResponse.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stopped first for every reply, error or not, matching the startLoading that
                // preceded each request.
                Utils.stopLoading();
                if (response.isError()) {
                    Toast.makeText(ProfileMActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (rid == REQUEST_STUDENTDYNAMICINFO) {
                    showProfileImage(response.getData());
                    personalListView.setAdapter(new DStudentPersonalInfoAdapter(ProfileMActivity.this,
                            ResponseParser.dynamicStudentPersonalInfoResponse(response.getData())));
                    schoolListView.setAdapter(new DStudentInfoAdapter(ProfileMActivity.this,
                            ResponseParser.dynamicStudentSchoolInfoResponse(response.getData())));
                } else if (rid == REQUEST_TEACHERDYNAMICINFO) {
                    showProfileImage(response.getData());
                    personalListView.setAdapter(new DTeacherInfoAdapter(ProfileMActivity.this,
                            ResponseParser.dynamicTeacherInfoResponse(response.getData())));
                } else if (rid == REQUEST_PROFILEPICTURE || rid == REQUEST_PARENT_PROFILE_IMAGE || rid == REQUEST_PARENT_PROFILE_IMAGE_DATA) {
                    saveProfilePicture(response.getData().trim());
                } else {
                    // Replies here are an array whose first object carries Message and Status. The
                    // message is always shown; only Status "1" continues. A reply that is not in
                    // this form only prints the JSONException.
                    try {
                        JSONObject object = new JSONArray(response.getData()).getJSONObject(0);
                        Toast.makeText(ProfileMActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            // A successful UpdateContact leads to the OTP step. Every other
                            // request reaching here reloads the profile on success: OTP
                            // confirmation, allergies and picture data.
                            if (rid == REQUEST_UPDATECONTACT) {
                                otpDialog();
                            } else {
                                getProfileData();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * REORDER_TO_FRONT brings an existing HomeActivity forward instead of stacking a new one, and
     * finish() removes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
