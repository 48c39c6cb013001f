/*
 * Shows a teacher's student list for one class, section and subject, in one of two modes set by
 * the "rec" intent extra. In "authorised" mode each row expands to list that student's authorised
 * contacts. Otherwise each row expands into a message box whose text is posted to the server for
 * that student. onCreate reads the intent and, in authorised mode, fetches the contact data before
 * the student list; otherwise it fetches the student list at once. Every server reply comes back
 * through onResponse, which branches on the request code, and typed or spoken search text rebuilds
 * the list from a filtered copy.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.adapter.TAuthorisedAdapter;
import com.quanovik.adapter.TStudentListAdapter;
import com.quanovik.model.Authorised;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.TStudentList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TStudentActivity extends AppCompatActivity implements ResponseListener , TStudentListAdapter.OnItemClickListener {


    CircleImageView actionBarImage;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    EditText sMessageEditText;
    TextView submitButton;
    RecyclerView tStudentRecyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Full student list from the last non-empty list reply; a new reply replaces it rather than
     * merging, and search always filters from it.
     */
    ArrayList<TStudentList> tStudentLists = new ArrayList<>();

    Handler handler;
    /**
     * Copied from the launching intent's extras in getIntentData and sent unchanged in every
     * request; recFlag picks the mode for every branch in this class.
     */
    String title,classId,subId,secId,EmpId,recFlag,empBranchId;
    ImageView arrowImage;
    String tStudentListUrl="https://203.0.113.10/SchoolService/Service1.svc/TeacherStudList";
    String saveMessageUrl="https://203.0.113.10/SchoolService/Service1.svc/StuMessageSaveAndroid";
    Toolbar toolbar;
    /**
     * ID is sent as the message ID in each save request and is never reassigned here, so it stays
     * 0; textlength holds the length of the current search text.
     */
    int ID=0,textlength=0;
    EditText stuSearchEditText;
    /**
     * Rows matching the search text; cleared and refilled on every text change, then handed to a
     * new adapter.
     */
    ArrayList<TStudentList> tStudentShortedList=new ArrayList<>();
    TextView voiceSearch;
    /**
     * Lets onActivityResult tell the speech-recognition result apart from other results.
     */
    int REQUEST_CODE=100;
    // Authorised Contact
    String authContactListUrl="https://203.0.113.10/SchoolService/Service1.svc/AuthroisedImageByEmpId";
    ListView authContactListView;
    /**
     * Raw reply of the authorised-contact request, kept as text and parsed per student each time a
     * row is expanded; stays "" if that reply carried no data.
     */
    String authContactData="";
    ArrayList<Authorised> authCtcList =new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tstudent);

        sessionManager=new SessionManager(getApplicationContext());
        intelliSession=sessionManager.getUserDetails();
        // Bound to the thread running onCreate, the main thread; onResponse posts through it so
        // view and toast updates run there.
        handler=new Handler();


        tStudentRecyclerView=findViewById(R.id.tStudent_recycler);
        linearLayoutManager=new LinearLayoutManager(this);
        tStudentRecyclerView.setLayoutManager(linearLayoutManager);

        // xml id
        actionBarImage=findViewById(R.id.sImageView);
        stuSearchEditText=findViewById(R.id.studentSearch);
        voiceSearch=findViewById(R.id.voiceSearch);




        // Order matters: the toolbar must be the support action bar before getIntentData sets its
        // title, and getIntentData must set recFlag before sImageListener and the branch below
        // read it.
        initToolBar();

        getIntentData();

        sImageListener();

        // In authorised mode the student list is requested only once the contact reply arrives
        // (see onResponse), so authContactData is filled before any row is drawn.
        if(recFlag.equalsIgnoreCase("authorised"))
        {
            getStudentAuthContactListData();

        }else
        {
            getStudentListData();
        }

        performStudentSearch();



    }

    //Student Search
    public void performStudentSearch()
    {
        stuSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textlength=stuSearchEditText.getText().length();

                tStudentShortedList.clear();

                System.out.println("List Size"+tStudentLists.size());

                for (int i = 0; i <tStudentLists.size(); i++) {
                TStudentList item = tStudentLists.get(i);

                // Names shorter than the typed text can't match. The length counts untrimmed text
                // while the prefix test trims it, so with "an " (3 chars) a name "An" is skipped.
                // With "an", "Anita" is kept and "Ben" dropped; an empty field matches every name
                // and restores the full list.
                if (textlength <= item.getT_studentName().length()) {

                    System.out.println("List Size"+tStudentLists.size());
                    if (item.getT_studentName().toLowerCase().startsWith(stuSearchEditText.getText().toString().toLowerCase().trim()))
                        tStudentShortedList.add(tStudentLists.get(i));
                }


            }
                // A new adapter is set on every change, even when nothing matched, in which case
                // the list shows no rows.
                initRecyclerStudentList(tStudentShortedList);


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //open Voice dialog Inbuilt of Google
        voiceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Search Student");
                startActivityForResult(intent, REQUEST_CODE); // Initiate voice recognition.
            }
        });

    }

    //On Speech to Text result
    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Check matching REQUEST_CODE upon result return
        if(requestCode==REQUEST_CODE && resultCode==RESULT_OK){

           // To check Valid result
            if (resultCode==RESULT_OK){

                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS); // Return matching sentences
                if (!result.isEmpty()){

                    // The recognizer returns candidate phrases with the most likely first.
                    String match = result.get(0); // Term we want is the first matching sentence

                    // Setting the text fires the TextWatcher, so the spoken phrase filters the
                    // list just as typed text does.
                    stuSearchEditText.setText(match);
                }
            }
        }
    }

    //Toolbar Init
    public  void  initToolBar()
    {
       toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }


    public void getIntentData()
    {
        Intent i=getIntent();
        title=i.getStringExtra("title");
        classId=i.getStringExtra("classId");
        subId=i.getStringExtra("SubId");
        secId=i.getStringExtra("SecId");
        EmpId=i.getStringExtra("EmpId");
        recFlag=i.getStringExtra("rec");
        empBranchId=i.getStringExtra("EmpBranchId");


        getSupportActionBar().setTitle(title);


    }


    public void sImageListener()
    {

        // Authorised mode hides the toolbar image; in the other mode tapping it opens
        // CommArchiveActivity.
        if(recFlag.equalsIgnoreCase("authorised")) {
            actionBarImage.setVisibility(View.GONE);

        }else {

            actionBarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(TStudentActivity.this, CommArchiveActivity.class);
                    startActivity(i);

                }
            });
        }
    }

    public void initRecyclerStudentList(ArrayList<TStudentList> tStudentLists){

        // Both modes use the same adapter class with this activity as click listener; they differ
        // in the colour strings passed and in whether authContactData is handed over.
        if(recFlag.equalsIgnoreCase("authorised"))
        {
            // Authorised Page
            TStudentListAdapter tStudentListAdapter=new TStudentListAdapter(tStudentLists,this,"#728f00","#FFFFFF",authContactData);
            tStudentListAdapter.setOnItemClickListener(this);
            tStudentRecyclerView.setAdapter(tStudentListAdapter);

        }else
        {
            //Teacher Page
            TStudentListAdapter tStudentListAdapter=new TStudentListAdapter(tStudentLists,this,"#FFFFFF","#db515d","");
            tStudentListAdapter.setOnItemClickListener(this);
            tStudentRecyclerView.setAdapter(tStudentListAdapter);
        }

    }

    @Override
    public void onItemClick(View view, final TStudentList tStudentList) {

        if(recFlag.equalsIgnoreCase("authorised"))
        {
            //Authorised Page
            authContactListView=view.findViewById(R.id.authContactList);
            arrowImage=view.findViewById(R.id.arrowImage);

            System.out.println("receive click item");

            // Whether the tapped row's contact list is currently hidden decides between expanding
            // and collapsing.
            if ( authContactListView.getVisibility()== View.GONE){

                //Authorised Contact List  Visible

                authContactListView.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(R.drawable.up_arrow);
                tStudentList.setExpanded(true);

                // Parses the stored contact reply for this student's id only; expanding a row
                // makes no network call.
                authCtcList = ResponseParser.tAuthPResponse(authContactData,tStudentList.getT_studentId());

                // When no contacts are found, the row is collapsed again at once and a toast
                // shown, so a row is not left open and empty.
                if(authCtcList!=null && authCtcList.size()>0 )
                {

                    TAuthorisedAdapter tAuthorisedAdapter=new TAuthorisedAdapter(this,authCtcList);
                    authContactListView.setAdapter(tAuthorisedAdapter);
                    Utils.setListViewHeightBasedOnItems( authContactListView);
                    tStudentList.setExpanded(true);

                }else
                {
                    Toast.makeText(this, "No Record Found", Toast.LENGTH_SHORT).show();
                    authContactListView.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.drawable.down_arrow);
                    tStudentList.setExpanded(false);

                }








            }else {



                //Authorised Contact List  Gone
                authContactListView.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.down_arrow);
                tStudentList.setExpanded(false);


            }

        }else {

            //Teacher Page
        sMessageEditText=view.findViewById(R.id.sMessageEditTExt);
        submitButton=view.findViewById(R.id.submit);
        arrowImage=view.findViewById(R.id.arrowImage);
        arrowImage.setImageResource(R.drawable.up_arrow);

        // Visibility of the row's message box decides between expanding and collapsing.
        if ( sMessageEditText.getVisibility()== View.GONE){

            sMessageEditText.setVisibility(View.VISIBLE);
            sMessageEditText.requestFocus();
            submitButton.setVisibility(View.VISIBLE);
            tStudentList.setExpanded(true);

            // The fields are overwritten by each tap on any row, so this row's own views are
            // captured here. On submit they are written back into the fields, so the save reply in
            // onResponse collapses the row whose message was sent.
            final EditText rowMessageEditText=sMessageEditText;
            final TextView rowSubmitButton=submitButton;
            final ImageView rowArrowImage=arrowImage;
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String message=rowMessageEditText.getText().toString().trim();
                    // Trimming first means whitespace-only text counts as empty and is not sent.
                    if(message!=null && !message.equalsIgnoreCase(""))
                    {
                        sMessageEditText=rowMessageEditText;
                        submitButton=rowSubmitButton;
                        arrowImage=rowArrowImage;
                        // The student id comes from this row's item; the rest come from the intent
                        // extras.
                        saveMessageData(ID,EmpId,subId,tStudentList.getT_studentId(),message,classId,secId,empBranchId);

                    }else
                    {
                        Toast.makeText(TStudentActivity.this, "Please Enter Message", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }else if ( sMessageEditText.getVisibility()== View.VISIBLE){

            sMessageEditText.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            arrowImage.setImageResource(R.drawable.down_arrow);
            tStudentList.setExpanded(false);


        }
    }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating any menu, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()) {

            case android.R.id.home:

                // Up goes to the parent screen of the current mode; FLAG_ACTIVITY_CLEAR_TOP
                // removes activities above an existing instance of it, and finish closes this one.
                if(recFlag.equalsIgnoreCase("authorised")) {

                    Intent intent = new Intent(TStudentActivity.this, AuthorisedActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }else
                {

                    Intent intent = new Intent(TStudentActivity.this, AlertActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("title", "Communique");
                    startActivity(intent);
                    finish();
                }
                return true;

        }

        // Items other than home fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }


    public void getStudentListData(){

        // The loading indicator is stopped in onResponse when the REQUEST_TSTUDENTLIST reply
        // arrives.
        Utils.startLoading(this);
        ServerRequest.postRequest(tStudentListUrl, getStudentListRequestJson(), this, REQUEST_TSTUDENTLIST);

    }



    public JSONObject getStudentListRequestJson()
    {
        // Key spellings differ between this and the other request builders; returns null if
        // building fails.
        JSONObject obj = new JSONObject();

        try {
            obj.put("ClassId", classId);
            obj.put("SubId", subId);
            obj.put("SecId", secId);
            obj.put("EmpId", EmpId);
            obj.put("branchid", empBranchId);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }



    public void saveMessageData(int ID,String empId,String subId,String stuId,String sMessage,String classId,String secId,String ebranchId)
    {
        Utils.startLoading(this);
        // The reply arrives in onResponse under REQUEST_SAVEMESSAGEINFORMATION, which stops the
        // loading indicator.
        ServerRequest.postRequest(saveMessageUrl, saveMessageRequestJson( ID, empId, subId, stuId, sMessage, classId, secId, ebranchId), this, REQUEST_SAVEMESSAGEINFORMATION);

    }

    public JSONObject saveMessageRequestJson(int ID,String empId,String subId,String stuId,String sMessage,String classId,String secId,String ebranchId)
    {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ID",ID);
            obj.put("Empid",empId);
            obj.put("Subid",subId);
            obj.put("Stuid",stuId);
            obj.put("Messages",sMessage);
            obj.put("Classid",classId);
            obj.put("Sectionid", secId);
            obj.put("branchid", ebranchId);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }



    @Override
    public void onResponse(final Response response, final int requestCode) {

        // Replies are handled on the main thread via handler, since they touch views and show
        // toasts.
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Each branch matches the request code passed to ServerRequest.postRequest.
                if (requestCode==REQUEST_TSTUDENTLIST) {

                    Utils.stopLoading();
                    if (response.isError()) {

                        Toast.makeText(TStudentActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();

                    } else {


                        // Replaces the full list, so later search filtering works from the new
                        // data.
                        tStudentLists = ResponseParser.tStudentListResponse(response.getData());

                        // A null or empty list leaves the recycler and title as they were.
                        if(tStudentLists!=null && tStudentLists.size()>0)
                        {

                            initRecyclerStudentList(tStudentLists);
                            // For example, title "Class 5A" with 32 students gives "Class 5A (32)
                            // ".
                            getSupportActionBar().setTitle(title+" ("+tStudentLists.size()+") ");


                        }

                    }
                }else if (requestCode==REQUEST_SAVEMESSAGEINFORMATION){

                    Utils.stopLoading();
                    if (response.isError()) {

                        Toast.makeText(TStudentActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();

                    } else {

                        try {

                            if(response.getData()!=null)
                            {

                                // The save reply is a JSON array of objects with "Message" and
                                // "Status"; each entry shows its message, and status "1" also
                                // collapses the row.
                                JSONArray jsonArray=new JSONArray(response.getData());
                                for(int i=0;i<jsonArray.length();i++) {

                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    String sMessage = jsonObj.getString("Message");
                                    String status = jsonObj.getString("Status");
                                    if (status != null && status.equalsIgnoreCase("1")) {

                                        Toast.makeText(TStudentActivity.this, "" + sMessage, Toast.LENGTH_SHORT).show();

                                        // These fields hold the views of the row that was
                                        // submitted, written back by its submit listener.
                                        sMessageEditText.setText("");
                                        sMessageEditText.setVisibility(View.GONE);
                                        submitButton.setVisibility(View.GONE);
                                        arrowImage.setImageResource(R.drawable.down_arrow);
                                    } else {
                                        Toast.makeText(TStudentActivity.this, "" + sMessage, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }



                        } catch (JSONException e) {
                            // A malformed reply or missing key ends up here, after any earlier
                            // entries were already handled.
                            e.printStackTrace();
                            Toast.makeText(TStudentActivity.this, "Unable to confirm message was saved", Toast.LENGTH_SHORT).show();
                        }


                    }


                }else if (requestCode == REQUEST_TAUTHCONTACTLIST) {

                    // No stopLoading here because the contact request started none; if it fails,
                    // the student list is never requested.
                    if (response.isError()) {
                        Toast.makeText(TStudentActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {

                        if (response.getData() != null) {

                            // Concatenating with "" turns the data into a String for later
                            // parsing.
                            authContactData = "" + response.getData();
                        }
                        // The student list is fetched even when the contact data was null, leaving
                        // authContactData as "".
                        getStudentListData();
                    }
                }
            }
        });

    }

    public void getStudentAuthContactListData() {
        // Starts no loading indicator; getStudentListData starts one once this reply leads to it.
        ServerRequest.postRequest(authContactListUrl, getStudentAuthRequestJson(), this, REQUEST_TAUTHCONTACTLIST);
    }

    public JSONObject getStudentAuthRequestJson() {
        JSONObject obj = new JSONObject();

        try {
            // Keys here are lowercase, unlike the student-list request.
            obj.put("empid", EmpId);
            obj.put("classid", classId);
            obj.put("sectionid", secId);
            obj.put("branchid", empBranchId);
            System.out.println(obj.toString());
            return obj;
        } catch (Exception e) {
            System.out.println("" + e.getMessage());
        }
        return null;
    }
}
