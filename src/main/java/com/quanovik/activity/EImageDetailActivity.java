/*
 * Shows a swipeable gallery of event images passed in the launching Intent, starts on the tapped
 * image, and can save the visible image to external storage. Swiping keeps the "n/total" counter
 * and the current download link in sync with the page. Saving needs the read and write storage
 * permissions. If they are missing, the click sets readFlag, and the permission callback resumes
 * the download once access is granted. Picasso delivers the bitmap to a Target field, and a
 * background task writes it as a JPEG, then asks the media scanner to index the file.
 */
package com.quanovik.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.IsGalleryDetailPagerAdapter;
import com.quanovik.model.ImageLink;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.MyViewPager;
import com.quanovik.utility.PermissionScreen;
import com.quanovik.utility.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class EImageDetailActivity extends AppCompatActivity {
    DisplayImageOptions options;
    ImageLoader imageLoader;

    /**
     * imageLink is the image that was tapped, imgStatus controls whether saving is offered, and
     * dwImageLink always holds the link of the page currently shown, which is what Save downloads.
     */
    String imageLink, imgTitle, dwImageLink, imgStatus;
    /**
     * Set by the background save only after the file has been written and closed; it decides the
     * message returned to onPostExecute.
     */
    boolean imgFlag =false;
    ArrayList<ImageLink> imageArrayList = new ArrayList<>();

    ViewPager detailViewPager;
    IsGalleryDetailPagerAdapter adapter;
    TextView imgCountText;
    CircleImageView saveImageMenu;
    PhotoViewAttacher mAttacher;
    private Uri mImageSavedUri;

    /**
     * Both storage permissions are checked together; any that are not granted are requested in one
     * call.
     */
    private String[] imgDetPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Marks that the user pressed Save, so a later permission grant starts the download. Without
     * it, the grant from the startup request would also trigger a save.
     */
    boolean readFlag = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eimage_detail);

        saveImageMenu = findViewById(R.id.saveImageView);

        // Runs first because the toolbar title and the pager adapter both use values read from the
        // Intent.
        getIntentData();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(imgTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgCountText = findViewById(R.id.imgCountText);
        detailViewPager = findViewById(R.id.detailPager);
        adapter = new IsGalleryDetailPagerAdapter(EImageDetailActivity.this, imageArrayList);
        detailViewPager.setAdapter(adapter);
        imgCountText.setVisibility(View.VISIBLE);

        // The pager and counter start at the tapped image. Example: a match at index 2 of 5 images
        // shows "3/5" and sets dwImageLink to that image's link.
        int gPos = getSelectedImageCount(imageLink,imageArrayList);
        detailViewPager.setCurrentItem(gPos);
        imgCountText.setText(gPos + 1 + "/" + imageArrayList.size());
        dwImageLink = imageArrayList.get(gPos).getImgLink();

        // Asks for storage access as soon as the screen opens; the result is not used here, only
        // the system prompt is triggered.
        checkPermissions();

        // Only an exact "NO" (any case) hides the save button; any other value keeps it visible.
        if (imgStatus.equalsIgnoreCase("NO")){
            saveImageMenu.setVisibility(View.GONE);
        }

        saveImageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                readFlag = true;
                // Starts the download straight away when permissions are already held. Otherwise
                // checkPermissions has just requested them, and the download continues in
                // onRequestPermissionsResult.
                if (checkPermissions()){
                    Utils.startLoading(EImageDetailActivity.this);
                    Picasso.with(EImageDetailActivity.this).load(dwImageLink).into(target);
                }
            }
        });

        detailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, hence the +1. The download link is switched so Save
                // always targets the visible image.
                imgCountText.setText(position + 1 + "/" + imageArrayList.size());
                dwImageLink = imageArrayList.get(position).getImgLink();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Returns true only when every listed permission is already granted. Otherwise it launches the
     * request for the missing ones and returns false, so callers must wait for the callback.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : imgDetPermissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The request code lets onRequestPermissionsResult tell this request apart from
            // others.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PermissionScreen.IMAGE_DETAIL_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionScreen.IMAGE_DETAIL_PERMISSIONS: {
                // Only the first result is checked. Example: read granted and write denied still
                // counts as granted here. The download only starts if Save was pressed, and
                // readFlag is then reset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (readFlag){
                        Utils.startLoading(EImageDetailActivity.this);
                        Picasso.with(EImageDetailActivity.this).load(dwImageLink).into(target);
                        readFlag = false;
                    }
                } else {
                    Toast.makeText(EImageDetailActivity.this, "Please Grant Permission to Save Image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Returns the index of the first image whose link matches, ignoring case, or -1 when none
     * matches.
     */
    private int getSelectedImageCount(String aImgLink, ArrayList<ImageLink> aImageArrayList) {
        for (int i=0; i<aImageArrayList.size();i++){
            if (aImgLink.equalsIgnoreCase(aImageArrayList.get(i).getImgLink())){
                return i;
            }
        }
        return -1;
    }

    /**
     * Kept in a field so the object stays referenced while Picasso loads the image. The same
     * instance serves every save, from both the click and the permission callback.
     */
    private Target target = new Target(){

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {

            /* Save Bitmap to Storage */
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    // The current time in milliseconds makes the file name different on each save,
                    // in the root of external storage.
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/IsImg_"+String.valueOf(System.currentTimeMillis())+".jpg");
                    imgFlag = false;
                    FileOutputStream ostream = null;

                    try {
                        file.createNewFile();
                        ostream = new FileOutputStream(file);
                        // JPEG quality 100 keeps the best quality the format allows.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                        ostream.close();
                        // The Uri is stored before imgFlag turns true, so onPostExecute only reads
                        // it after a successful write.
                        mImageSavedUri = Uri.fromFile(file);

                        imgFlag = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the stream even if writing threw; errors from this second close
                        // are ignored.
                        if (ostream != null) try { ostream.close(); } catch (Exception ignored) { }
                    }

                    // The returned word is inserted into the toast text in onPostExecute, so
                    // changing it changes the message the user sees.
                    if (imgFlag) return "Successfully"; else return "Not Saved";
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Runs on the UI thread, which is why the loading indicator is stopped and
                    // toasts are shown here rather than in doInBackground.
                    Utils.stopLoading();
                    /* Update to Gallery */
                    if (s.equalsIgnoreCase("Successfully")) {
                        // From API 19 the single file is announced to the media scanner; older
                        // versions get a media-mounted broadcast instead.
                        if (Build.VERSION.SDK_INT >= 19) {
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            mediaScanIntent.setData(mImageSavedUri);
                            sendBroadcast(mediaScanIntent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, mImageSavedUri));
                        }
                        Toast.makeText(EImageDetailActivity.this, "Image Saved " + s + " to Gallery", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(EImageDetailActivity.this, "Image " + s, Toast.LENGTH_LONG).show();
                    }
                }
            }.execute();

        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // A failed download also stops the loading indicator, so it is never left spinning.
            Utils.stopLoading();
            Toast.makeText(EImageDetailActivity.this, "Image Not Saved", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) { }
    };


    /**
     * Replaces the list with the one serialized into the Intent under "imageData". The cast is
     * unchecked and relies on the sender putting an ArrayList of ImageLink there.
     */
    public void getIntentData() {
        imageArrayList.clear();
        Intent intent = getIntent();
        imageLink = intent.getStringExtra("imageLink");
        imgTitle = intent.getStringExtra("imgTitle");
        imgStatus = intent.getStringExtra("imgStatus");
        imageArrayList = (ArrayList<ImageLink>) intent.getSerializableExtra("imageData");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // Up brings the existing gallery event screen to the front and closes this one.
            case android.R.id.home:
                Intent intent = new Intent(EImageDetailActivity.this, IsGalleryEventImgActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
