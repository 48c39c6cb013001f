package com.quanovik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.utility.Utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Edits one picture picked for upload (extras imageEdit, its Uri as text, and imgPos): rotates it,
 * saves the result as a new file and returns to ImageUploadActivity, whose onNewIntent puts it in
 * place of the old one (edited "true", editedImage the new file's path, eImgPosition).
 */
public class ImageEditActivity extends AppCompatActivity {
    ImageView editImageView;
    Bitmap bitmap;
    String imgPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Edit Image");

        Uri uri = Uri.parse(getIntent().getStringExtra("imageEdit"));
        imgPos = getIntent().getStringExtra("imgPos");
        bitmap = Utils.decodeSampledBitmapFromFile(uri.getPath(), 1);

        editImageView = findViewById(R.id.editImageView);
        editImageView.setImageBitmap(bitmap);

        Button rotateButton = findViewById(R.id.rotateButton);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmap != null) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    editImageView.setImageBitmap(bitmap);
                }
            }
        });

        Button saveButton = findViewById(R.id.saveEditButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    public void saveImage() {
        try {
            File file = new File(getExternalFilesDir(null), "IsEdit_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            boolean written = false;
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                written = true;
            } finally {
                out.close();
                if (!written) {
                    file.delete();
                }
            }

            Intent intent = new Intent(ImageEditActivity.this, ImageUploadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("edited", "true");
            intent.putExtra("editedImage", file.getAbsolutePath());
            intent.putExtra("eImgPosition", imgPos);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            Toast.makeText(ImageEditActivity.this, "Image Not Saved", Toast.LENGTH_SHORT).show();
        }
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
