/*
 * Shows one image, loaded from a link passed in the launching intent, under a toolbar titled by a
 * second extra. A pinch-zoom attacher is added to the image when it is touched, and the Up button
 * returns to NotificationItemActivity.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quanovik.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class NImageDisplayActivity extends AppCompatActivity {
    String imageLink,imgTitle;
    ImageView detailImageView;
    ImageLoader imageLoader;
    PhotoViewAttacher mAttacher;
    DisplayImageOptions options;

    // Function executes default code on creating the  NImageDisplayActivity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nimage_display);

        detailImageView=findViewById(R.id.nDetailImage);

        Intent intent=getIntent();
        imageLink= intent.getStringExtra("imageLink");
        imgTitle=intent.getStringExtra("imgTitle");
        System.out.println(imageLink);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(imgTitle);//setting title on tool bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Imgae options and loading setup
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.def_place_holder))
                .showImageOnFail(getResources().getDrawable(R.drawable.def_place_holder))
                .showImageOnLoading(getResources().getDrawable(R.drawable.def_place_holder)).build();
        // The shared ImageLoader instance loads imageLink asynchronously into the view with these
        // options.
        imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(imageLink,detailImageView,options);
        // Each touch event reaching this listener builds a PhotoViewAttacher on the view for zoom
        // and pan; returning true consumes the event.
        detailImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mAttacher=new PhotoViewAttacher(detailImageView);
                return true;
            }
        });

    }
    // Function for interacting agents as back button on the toolbar will go back to previous activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // REORDER_TO_FRONT brings an existing NotificationItemActivity forward rather than
                // creating another; finish closes this screen.
                Intent i = new Intent(NImageDisplayActivity.this, NotificationItemActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows an options menu with no items inflated.
        return true;
    }
}
