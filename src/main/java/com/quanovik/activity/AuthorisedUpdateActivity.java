package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.Authorised;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.GlobalVariable;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds an authorised pick-up person (no extras) or edits one ("authObj"): name, relation and a
 * photo, uploaded to AUTH_IMAGE_URL, then saved with the person's ID (0 for a new one).
 */
public class AuthorisedUpdateActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    CircleImageView authImageView;
    EditText nameEditText, relationEditText;
    Button saveButton;
    Handler handler;
    ConnectionDetector detector;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    Authorised authorised;
    File imageFile;
    String saveUrl = GlobalVariable.BASE_URL + "AuthorisedPersonImageData";
    int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorised_update);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        handler = new Handler();
        detector = new ConnectionDetector(this);

        authImageView = findViewById(R.id.authImageView);
        nameEditText = findViewById(R.id.authNameEditText);
        relationEditText = findViewById(R.id.authRelationEditText);
        saveButton = findViewById(R.id.authSaveButton);

        authorised = (Authorised) getIntent().getSerializableExtra("authObj");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(authorised == null ? "Add Authorised Person" : "Edit Authorised Person");

        if (authorised != null) {
            nameEditText.setText(authorised.getAuthPName());
            relationEditText.setText(authorised.getAuthPRelation());
            Picasso.with(this).load(authorised.getAuthPImage()).resize(200, 200).centerCrop()
                    .onlyScaleDown().placeholder(R.drawable.user_dummy).into(authImageView);
        }

        authImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameEditText.getText().toString().trim().equals("") || relationEditText.getText().toString().trim().equals("")) {
                    Toast.makeText(AuthorisedUpdateActivity.this, "Please enter name and relation", Toast.LENGTH_SHORT).show();
                } else if (imageFile == null && authorised == null) {
                    Toast.makeText(AuthorisedUpdateActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                } else if (!detector.isConnectedToInternet()) {
                    Toast.makeText(AuthorisedUpdateActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    Utils.startLoading(AuthorisedUpdateActivity.this);
                    if (imageFile != null) {
                        ServerRequest.PostFile(imageFile, GlobalVariable.AUTH_IMAGE_URL, AuthorisedUpdateActivity.this, REQUEST_AUTHORISEDPERSONIMAGE);
                    } else {
                        saveAuthorisedPerson("");
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getContentResolver().openInputStream(data.getData());
            imageFile = new File(getCacheDir(), "A_IMAGE.jpg");
            out = new FileOutputStream(imageFile);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            Picasso.with(this).load(imageFile).resize(200, 200).centerCrop().onlyScaleDown().into(authImageView);
        } catch (Exception e) {
            imageFile = null;
            Toast.makeText(this, "Please Select Image", Toast.LENGTH_SHORT).show();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void saveAuthorisedPerson(String imageName) {
        JSONObject object = new JSONObject();
        try {
            object.put("id", authorised == null ? "0" : authorised.getAuthPId());
            object.put("studentid", intelliSession.getStudent_id());
            object.put("branchid", intelliSession.getStudent_branchId());
            object.put("name", nameEditText.getText().toString().trim());
            object.put("relation", relationEditText.getText().toString().trim());
            object.put("imagename", imageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServerRequest.postRequest(saveUrl, object, this, REQUEST_AUTHORISEDPERSONIMAGEDATA);
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (response.isError()) {
                    Utils.stopLoading();
                    Toast.makeText(AuthorisedUpdateActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                } else if (rid == REQUEST_AUTHORISEDPERSONIMAGE) {
                    saveAuthorisedPerson(response.getData().trim());
                } else if (rid == REQUEST_AUTHORISEDPERSONIMAGEDATA) {
                    Utils.stopLoading();
                    try {
                        JSONObject object = new JSONArray(response.getData()).getJSONObject(0);
                        Toast.makeText(AuthorisedUpdateActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            goBack();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** Back to AuthorisedActivity, which loads the list again. */
    public void goBack() {
        Intent intent = new Intent(this, AuthorisedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
