/*
 * Fetches the fee invoice for one month and shows it in an embedded WebView. onCreate reads the
 * month from the Intent and, when online, shows a loading indicator and posts a JSON body built
 * from the session's student data. The response listener hops onto the main thread through a
 * Handler, reads each "Message" in the returned array and loads it into the WebView. The loading
 * indicator is stopped when the page finishes, when parsing fails, or when the server reports an
 * error.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeeInvoiceActivity extends AppCompatActivity implements ResponseListener{
    Toolbar toolbar;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    SessionManager sessionManager;
    Handler handler;
    WebView wv;
    ProgressBar progressBar;
    /**
     * sMonth stays empty when the launching Intent has no extras, and is then sent as an empty
     * Month; url holds the address last loaded.
     */
    String sMonth="", url;

    /**
     * Endpoint the invoice request is posted to.
     */
    String invoiceUrl = "https://203.0.113.10/LittlePlanetService/Service1.svc/GetInvoice";
    String screenName = "Fee Invoice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_invoice);
        initToolBar();
        // Created on the main thread, so runnables posted from onResponse run on the UI thread
        // where the WebView and toasts can be used.
        handler = new Handler();
        detector = new ConnectionDetector(this);
        wv = findViewById(R.id.fee_webview);
        progressBar = findViewById(R.id.progressCircle);

        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();

        Bundle extras = getIntent().getExtras();
        if(extras!=null) {
            sMonth = extras.getString("month");
        }

        // When offline no request is sent and no loading indicator is started, so the WebView
        // stays blank.
        if (detector.isConnectedToInternet()){
            Utils.startLoading(this);
            getFeeInvoice();
        }
        else {
            Toast.makeText(FeeInvoiceActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    public void initToolBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(screenName);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                Intent iActivity = new Intent(this, FeesDetailActivity.class);
                iActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(iActivity);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Sends the request asynchronously; the result comes back through onResponse tagged with
     * REQUEST_FEE_INVOICE.
     */
    public void getFeeInvoice() { ServerRequest.postRequest(invoiceUrl, getFeeInvoiceJson(), this, REQUEST_FEE_INVOICE);}

    /**
     * Builds the request body from the stored student session plus the chosen month. It returns
     * null if building the JSON throws.
     */
    public JSONObject getFeeInvoiceJson(){
        JSONObject parent = new JSONObject();
        try {
            parent.put("AYear",intelliSession.getStudent_year());
            parent.put("Month",sMonth);
            parent.put("branchid",intelliSession.getStudent_branchId());
            parent.put("ClassId",intelliSession.getStudent_classId());
            parent.put("StudentId",intelliSession.getStudent_id());
            System.out.println(parent.toString());

        } catch (Exception e) {
            System.out.println(""+e.getMessage());
            return null;
        }
        return parent;
    }

    @Override
    public void onResponse(final Response response, final int rid) {
        // The network callback may arrive off the UI thread, so all view work is posted to the
        // handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Responses carrying another request id are ignored.
                if (rid == REQUEST_FEE_INVOICE){
                    if(!response.isError()){
                        try{
                            if (response.getData()!=null){
                                // Expects the data to be a JSON array of objects with a "Message"
                                // field. Each entry loads in turn, so with several entries the
                                // last one stays on screen. An empty array loads nothing.
                                JSONArray jsonArray = new JSONArray(response.getData());
                                for(int i=0; i<jsonArray.length();i++ ) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String x = jsonObject.getString("Message");
                                    // The returned value is appended as the url parameter of an
                                    // embedded document viewer, so the invoice file is rendered
                                    // inside the WebView.
                                    url = "https://docs.google.com/gview?embedded=true&url="+x;
                                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                                        url = "http://" + url;

                                    // JavaScript is enabled because the embedded viewer page needs
                                    // it to render.
                                    wv.setWebViewClient(new myWebClient());
                                    wv.getSettings().setJavaScriptEnabled(true);
                                    wv.loadUrl(url);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed array or a missing "Message" field ends up here and is
                            // reported as an unavailable invoice.
                            e.printStackTrace();
                            Utils.stopLoading();
                            Toast.makeText(FeeInvoiceActivity.this, "Invoice Not Available", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Shows the server's own error text.
                        Utils.stopLoading();
                        Toast.makeText(FeeInvoiceActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Keeps navigation inside the WebView and ties the loading indicator to page completion.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Follows every link in this WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // Load errors are shown to the user only as a short toast.
            Toast.makeText(FeeInvoiceActivity.this, "Page Not Available", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the loading indicator started in onCreate once a page has finished loading.
            Utils.stopLoading();
            super.onPageFinished(view, url);
        }

    }
}
