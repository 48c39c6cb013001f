/*
 * Shows the fee breakdown for one month and lets the user download and open that month's invoice
 * PDF. It reads month and status from the launching Intent, derives the short month value sent to
 * the server, sets the paid or pending stamp and posts a detail request. onResponse runs on the
 * main-thread Handler; it parses three lists from that one reply and inflates rows into
 * feeItemLayout. Tapping the invoice image posts a second request whose reply lists file URLs.
 * Each URL is downloaded by the Download task into a Fee_Invoice folder on external storage and
 * opened in a PDF viewer through a FileProvider URI.
 */
package com.quanovik.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.FeeBottomDetailModel;
import com.quanovik.model.FeeMiddleDetailModel;
import com.quanovik.model.FeeTopDetailModel;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesDetailActivity extends AppCompatActivity implements ResponseListener {

    Toolbar toolbar;
    ImageView statusMarkImage,inImageView;
    TextView hNameTextView,hValueTextView;
    Button payNow;
    Handler handler;
    /**
     * month holds the label as received and is used in the heading. sMonth is the part sent to the
     * server. status chooses the stamp.
     */
    String status ,month ,sMonth;
    LinearLayout feeItemLayout;
    IntelliSession intelliSession;
    ConnectionDetector detector;
    SessionManager sessionManager;
    String feeDetailUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetFeeDetailMonthly";
    ArrayList<FeeTopDetailModel> feeTopArrayList = new ArrayList<>();
    ArrayList<FeeMiddleDetailModel> feeMiddleArrayList = new ArrayList<>();
    ArrayList<FeeBottomDetailModel> feeBottomArrayList = new ArrayList<>();
    View v;
    LinearLayout tableHeaderLayout;
    String invoiceUrl = "https://203.0.113.10/SchoolService/Service1.svc/GetInvoice";
    /**
     * callAsyncFromAdapter sets both fields; Download.onPostExecute overwrites fileName on
     * success, and showPdf reads it.
     */
    String pdfUrl = "", fileName = "";
    /**
     * Set from the background thread by Download to the file it is writing.
     */
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_detail);

        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        handler = new Handler();

        detector = new ConnectionDetector(this);
        initToolBar();
        // This must run before status is checked below and before getFeeDetailJson reads sMonth.
        getIntentData();

        feeItemLayout = findViewById(R.id.feeItemLayout);
        statusMarkImage = findViewById(R.id.statusMarkImage);
        payNow = findViewById(R.id.payNowButton);
        inImageView = findViewById(R.id.iImageView);
        tableHeaderLayout = findViewById(R.id.tableHeaderLayout);

        hNameTextView = findViewById(R.id.hNameTextView);
        hValueTextView = findViewById(R.id.hValueTextView);

        // The comparison ignores case. Any status other than Paid or Pending leaves the stamp
        // image and the button as the layout defines them.
        if (status.equalsIgnoreCase("Paid"))
        {
            statusMarkImage.setImageResource(R.drawable.paid);
            payNow.setVisibility(View.GONE);
        }
        else if (status.equalsIgnoreCase("Pending"))
        {
            statusMarkImage.setImageResource(R.drawable.pending);
            payNow.setVisibility(View.VISIBLE);
        }

        if (detector.isConnectedToInternet())
        {
            Utils.startLoading(FeesDetailActivity.this);
            getFeeDetailData();
        }
        else
        {
            Toast.makeText(FeesDetailActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }

        inImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The indicator started here is stopped by an error path in onResponse or by
                // Download.onPostExecute after the file is written.
                Utils.startLoading(FeesDetailActivity.this);
                getFeeInvoice();
            }
        });

    }

    public void getIntentData()
    {
        Intent intent = getIntent();
        // Example: the label "April - Due" gives sMonth "April". A label without " - " is kept
        // whole, only trimmed.
        month = intent.getStringExtra("month");
        status = intent.getStringExtra("status");

        // Keep only the part before " - "
        sMonth = (month.toString().trim().split(" - "))[0].toString().trim();

    }

    public void initToolBar()
    {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Fees Detail");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent intent = new Intent(this, FeesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // Back behaves like Up and brings the existing FeesActivity to the front.
        Intent intent = new Intent(this, FeesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    public void getFeeDetailData()
    {
        // The detail reply and the invoice reply both arrive in onResponse and are told apart by
        // their request ids.
        ServerRequest.postRequest(feeDetailUrl, getFeeDetailJson(), this, REQUEST_FEESDETAILINFO);
    }


    public JSONObject getFeeDetailJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("AYear", intelliSession.getStudent_year());
            // The server gets the short sMonth value, not the full label shown in the heading.
            jsonObject.put("Month", sMonth);
            jsonObject.put("branchid", intelliSession.getStudent_branchId());
            jsonObject.put("ClassId", intelliSession.getStudent_classId());
            jsonObject.put("StudentId", intelliSession.getStudent_id());

            System.out.println(jsonObject.toString());
        }
        catch (Exception e)
        {
            System.out.println(""+e.getMessage());

            return null;
        }
        return jsonObject;

    }

    @Override
    public void onResponse(final Response response, final int requestId)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {

                if (requestId == REQUEST_FEESDETAILINFO)
                {
                    // In this branch the loading indicator is stopped for both the error and the
                    // success reply.
                    Utils.stopLoading();
                    if (response.isError())
                    {
                        Toast.makeText(FeesDetailActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        feeBottomArrayList.clear();
                        feeMiddleArrayList.clear();
                        feeTopArrayList.clear();

                        // All three lists are parsed from the same response data, each by its own
                        // parser.
                        feeTopArrayList = ResponseParser.feeDetailTopInfoResponse(response.getData());
                        feeMiddleArrayList = ResponseParser.feeDetailMiddleInfoResponse(response.getData());
                        feeBottomArrayList = ResponseParser.feeDetailBottomInfoResponse(response.getData());

                        // Rendering depends only on the top list. If it is empty, the middle and
                        // bottom lists are not shown even when they have entries.
                        if (feeTopArrayList.size() > 0)
                        {
                            tableHeaderLayout.setVisibility(View.VISIBLE);
                            hNameTextView.setText("Fee Detail For "+month);
                            // Rows are appended to feeItemLayout; rows already there are not
                            // removed.
                            displayTableData(feeTopArrayList,feeMiddleArrayList,feeBottomArrayList);
                        }

                    }
                }
                else if (requestId == REQUEST_FEE_INVOICE)
                {

                    if (response.isError())
                    {
                        Utils.stopLoading();
                        Toast.makeText(FeesDetailActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {

                        try
                        {
                            if (response.getData() != null)
                            {
                                // The reply is expected to be an array of objects, each with a
                                // "Message" field holding a file URL.
                                JSONArray array = new JSONArray(response.getData());

                                // For an empty array the message is shown, and the loop below then
                                // runs zero times.
                                if (array.length() == 0)
                                {
                                    Utils.stopLoading();
                                    Toast.makeText(FeesDetailActivity.this, "Invoice not available", Toast.LENGTH_SHORT).show();
                                }

                                for (int i = 0; i < array.length(); i++)
                                {
                                    JSONObject object = array.getJSONObject(i);

                                    String msg = object.getString("Message");
                                    // The value stored in mimeType is a file name taken from the
                                    // URL. For example, a URL ending in /inv12.pdf gives
                                    // inv12.pdf.
                                    String mimeType = URLUtil.guessFileName(msg, null, null);

                                    System.out.println("File Name " + mimeType);

                                    // One download starts for each entry. Each download stops the
                                    // loading indicator and opens its own file when it finishes.
                                    callAsyncFromAdapter(msg,mimeType);


                                }
                            }
                            else
                            {
                                Utils.stopLoading();
                                Toast.makeText(FeesDetailActivity.this, "Invoice not available", Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e)
                        {
                            // Malformed JSON, or an entry without "Message", ends up here.
                            e.printStackTrace();
                            Utils.stopLoading();
                            Toast.makeText(FeesDetailActivity.this, "Unable to load invoice", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
    }

    /**
     * Builds three sections in order: top rows as name and amount, middle rows as name and amount
     * with the name right-aligned, and bottom rows as starred notes from fee_mode_layout.
     */
    private void displayTableData(ArrayList<FeeTopDetailModel> feeTopDetailObjArray, ArrayList<FeeMiddleDetailModel> feeMiddleDetailObjArray,ArrayList<FeeBottomDetailModel> feeBottomDetailObjArray)
    {
        for (int i = 0; i < feeTopDetailObjArray.size(); i++)
        {

            if (v != null)
            {
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null)
                    parent.removeView(v);
            }

            // Inflating with a null parent means layout params on the XML root are not applied
            // when the row is added.
            View view = getLayoutInflater().inflate(R.layout.fee_item_layout, null);
            TextView nameTextView = view.findViewById(R.id.nameTextView);
            TextView valueTextView = view.findViewById(R.id.valueTextView);

            FeeTopDetailModel obj = feeTopDetailObjArray.get(i);
            nameTextView.setText(obj.getlName());
            valueTextView.setText(obj.getAmount());

            feeItemLayout.addView(view);

        }

        for (int i = 0; i < feeMiddleDetailObjArray.size(); i++)
        {

            if (v != null)
            {
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null)
                    parent.removeView(v);
            }

            View view = getLayoutInflater().inflate(R.layout.fee_item_layout, null);
            TextView nameTextView = view.findViewById(R.id.nameTextView);
            TextView valueTextView = view.findViewById(R.id.valueTextView);

            FeeMiddleDetailModel obj = feeMiddleDetailObjArray.get(i);
            nameTextView.setText(obj.getlName());
            // Right-aligning the name sets the middle rows apart from the top rows, which use the
            // same layout.
            nameTextView.setGravity(Gravity.RIGHT);
            valueTextView.setText(obj.getAmount());

            feeItemLayout.addView(view);

        }

        for (int i = 0; i < feeBottomDetailObjArray.size(); i++)
        {
            if (v != null)
            {
                ViewGroup parent = (ViewGroup) v.getParent();
                if (parent != null)
                    parent.removeView(v);
            }

            View view = getLayoutInflater().inflate(R.layout.fee_mode_layout, null);
            TextView nTextView = view.findViewById(R.id.nTextView);
            View line = view.findViewById(R.id.lineView3);

            FeeBottomDetailModel obj = feeBottomDetailObjArray.get(i);
            // Example: a bottom entry "Cash" is shown as "* Cash".
            nTextView.setText("* " + obj.getlName());

            // Only the last bottom row keeps its separator line. With three rows, indices 0 and 1
            // hide it and index 2 shows it.
            if (i != feeBottomDetailObjArray.size() - 1)
            {
                line.setVisibility(View.GONE);
            }

            feeItemLayout.addView(view);
        }

    }

    public void getFeeInvoice()
    {
        ServerRequest.postRequest(invoiceUrl, getFeeInvoiceJson(), this, REQUEST_FEE_INVOICE);
    }

    /**
     * The invoice request body has the same shape as the detail request body, so both refer to the
     * same month.
     */
    public JSONObject getFeeInvoiceJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("AYear", intelliSession.getStudent_year());
            jsonObject.put("Month", sMonth);
            jsonObject.put("branchid", intelliSession.getStudent_branchId());
            jsonObject.put("ClassId", intelliSession.getStudent_classId());
            jsonObject.put("StudentId", intelliSession.getStudent_id());

            System.out.println(jsonObject.toString());
        }
        catch (Exception e)
        {
            System.out.println(""+e.getMessage());

            return null;
        }
        return jsonObject;
    }

    private void callAsyncFromAdapter(String str,String fName)
    {
        // With several invoice entries these fields keep only the last URL and name.
        pdfUrl = str;
        fileName = fName;

        new Download().execute(str, fName);

    }

    /**
     * Downloads one invoice on a background thread, then on the main thread stops the loading
     * indicator and opens the file if it is non-empty.
     */
    public class Download extends AsyncTask<String, Void, Void> {

        private String dName;
        private File dFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... arg0) {
            String PATH = Environment.getExternalStorageDirectory().toString();
            // The Fee_Invoice folder is created under the external storage root. If it already
            // exists, mkdir just returns false.
            File folder = new File(PATH, "Fee_Invoice");
            folder.mkdir();
            String url = arg0[0];
            dName = arg0[1];
            dFile = new File(folder, dName);
            file = dFile;
            try {
                // This creates an empty file first; Downloader then overwrites it with the
                // downloaded body.
                dFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // On any failure Downloader deletes dFile, so the exists() check in onPostExecute then
            // fails.
            Downloader.DownloadFile(url, dFile);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            Utils.stopLoading();
            // A download counts as successful only if a non-empty file exists at dFile.
            if (dFile != null && dFile.exists() && dFile.length() > 0) {
                // Setting fileName to this task's own name makes showPdf open the file this task
                // wrote.
                fileName = dName;
                showPdf();
            } else {
                Toast.makeText(FeesDetailActivity.this, "Unable to download invoice", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public static class Downloader {
        /**
         * Streams the response body into the file in 1024-byte chunks. The ok flag is set only
         * after the whole body has been copied; if it was not set, the file is deleted.
         */
        public static void DownloadFile(String fileURL, File fileName) {
            FileOutputStream f = null;
            InputStream in = null;
            HttpURLConnection c = null;
            boolean ok = false;
            try {

                f = new FileOutputStream(fileName);
                URL u = new URL(fileURL);
                c = (HttpURLConnection) u.openConnection();
                c.connect();

                in = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((len1 = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len1);
                }
                f.close();
                ok = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // On success f is already closed, and closing a FileOutputStream again has no
                    // effect.
                    if (f != null) f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (c != null) c.disconnect();
            }
            if (!ok) {
                fileName.delete();
            }
        }
    }

    public void showPdf()
    {
        // The path is rebuilt from fileName and points into the same folder that Download writes
        // to.
        File file = new File(Environment.getExternalStorageDirectory() + "/Fee_Invoice/" + fileName);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The authority must match a FileProvider declared for the app. The read grant lets the
        // viewer app open the content URI.
        intent.setDataAndType(FileProvider.getUriForFile(this, "com.littleplanet.provider", file), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try
        {
            // If no installed app can handle application/pdf, the user sees a toast instead.
            startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            Toast.makeText(FeesDetailActivity.this, "No Application available to view " + fileName,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
