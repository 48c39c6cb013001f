package com.quanovik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.Utils;

public class CircularWebViewActivity extends AppCompatActivity {
    Toolbar toolbar;
    ConnectionDetector detector;
    WebView wv;
    String url, activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circular_web_view);
        initToolBar();
        detector = new ConnectionDetector(this);
        wv = findViewById(R.id.circular_webview);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            activity = extras.getString("activity");
        }

        if (url != null && !url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        if (detector.isConnectedToInternet()) {
            Utils.startLoading(this);
            wv.setWebViewClient(new myWebClient());
            wv.getSettings().setJavaScriptEnabled(true);
            wv.loadUrl(url);
        } else {
            Toast.makeText(CircularWebViewActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Circular");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if ("Circular".equalsIgnoreCase(activity)) {
            Intent intent = new Intent(this, CircularActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Toast.makeText(CircularWebViewActivity.this, "Page Not Available", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Utils.stopLoading();
            super.onPageFinished(view, url);
        }
    }
}
