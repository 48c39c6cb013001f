/*
 * Shows picked images in a swipeable pager with a "current/total" counter. The list comes from the
 * imageData string-list extra and defaults to empty, in which case the counter is blank.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.adapter.ViewAllPagerAdapter;

import java.util.ArrayList;

/** Pages through the pictures picked for upload (extra imageData, their Uris as text). */
public class ViewAllImageActivity extends AppCompatActivity {
    ViewPager viewAllPager;
    TextView countText;
    /**
     * Starts empty, so the adapter and the counter still work when the extra is absent.
     */
    ArrayList<String> imageList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_image);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("View All");

        Intent intent = getIntent();
        if (intent.getStringArrayListExtra("imageData") != null) {
            imageList = intent.getStringArrayListExtra("imageData");
        }

        countText = findViewById(R.id.viewAllCountText);
        viewAllPager = findViewById(R.id.viewAllPager);
        viewAllPager.setAdapter(new ViewAllPagerAdapter(this, imageList));
        // The counter starts at "1/n"; an empty list shows nothing instead of "1/0".
        countText.setText(imageList.isEmpty() ? "" : "1/" + imageList.size());
        viewAllPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position starts at 0 and the addition runs before the string join, so the third
                // of five pages shows "3/5".
                countText.setText(position + 1 + "/" + imageList.size());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up just finishes, returning to whichever screen opened this one.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
