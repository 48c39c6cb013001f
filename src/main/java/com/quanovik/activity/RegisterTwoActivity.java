/*
 * Lets the user pick a school branch during registration, then passes the choice to the next
 * registration screen. onCreate gets the city id in one of two ways: from the session when the
 * intent extra "fromReg" equals "fromReg", otherwise from the "cityId" extra, which is then saved
 * to the session. initializeView posts a request for that city's schools when a connection is
 * available. The response fills two lists in the same order: the parsed SchoolList records and
 * their branch names, so a name's position also locates its record. Tapping the branch text opens
 * a searchable dialog over the names, and the chosen record's ids go into the Next button's
 * intent.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.SchoolList;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ResponseParser;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class RegisterTwoActivity extends AppCompatActivity implements ResponseListener {

    /**
     * Filtered copy of the branch names that backs the dialog's list; positions reported by list
     * clicks index into this list, not into schoolDialogList.
     */
    private ArrayList<String> array_sort = new ArrayList<String>();
    int textlength = 0;
    ListView listview;
    private AlertDialog myalertDialog = null;
    ArrayAdapter<String> adapter;
    Button nextButton;
    SessionManager sessionManager;
    TextView schoolTextView;
    /**
     * Branch names in response order; entry i is the branch name of schoolLists entry i, and the
     * selection lookup relies on that pairing.
     */
    ArrayList<String> schoolDialogList = new ArrayList<>();
    ArrayList<SchoolList> schoolLists = new ArrayList<>();
    /**
     * Set only when a branch is picked in the dialog; the Next button goes no further while it is
     * null or empty.
     */
    String school_id;
    String branchId;
    CoordinatorLayout cLayout;
    String cityId;
    String schoolListUrl="https://203.0.113.10/SchoolService/Service1.svc/SchoolDetails";
    ConnectionDetector detector;
    Handler handler;
    Toolbar toolbar;
    String schoolName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        initToolBar();
        handler=new Handler();
        detector=new ConnectionDetector(RegisterTwoActivity.this);
        sessionManager=new SessionManager(getApplicationContext());
        nextButton=findViewById(R.id.nextButton);
        cLayout = findViewById(R.id.snackbarPosition);
        schoolTextView=findViewById(R.id.schoolText);
        // This placeholder text is also the "nothing chosen" marker that the Next button compares
        // against, so both strings must stay identical.
        schoolTextView.setText("Select Branch");
        String from_reg=getIntent().getStringExtra("fromReg");
        // The null check comes first so a missing extra falls to the intent path instead of
        // throwing.
        if(from_reg!=null && from_reg.equalsIgnoreCase("fromReg")){
            cityId=sessionManager.getCityIdP();
        }else {
            getIntentData();
        }
        initializeView();
        addListenerToTextView();
    }
    public void initToolBar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    public void getIntentData(){
        // Stores the received city id in the session, which is where the "fromReg" path in
        // onCreate reads it back.
        cityId=getIntent().getStringExtra("cityId");
        sessionManager.createCityId(cityId);
    }
    public void addListenerToTextView(){
        schoolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder( RegisterTwoActivity.this);
                TextView title = new TextView( RegisterTwoActivity.this);
                title.setPadding(0, 25, 0, 25);
                title.setTextSize(18);
                title.setText("Select Branch");
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.parseColor("#FFFFFF"));
                title.setBackgroundColor(Color.parseColor("#db515d"));
                builder.setCustomTitle(title);
                final EditText editText = new EditText( RegisterTwoActivity.this);
                if (Build.VERSION.SDK_INT >= 21) {
                    editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
                }
                editText.setHint("Search");
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
                editText.setPadding(20, 20, 0, 20);
                listview = new ListView( RegisterTwoActivity.this);
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // The list is reset to every branch name each time the dialog opens, so an earlier
                // search does not carry over.
                array_sort.clear();
                array_sort.addAll(schoolDialogList);
                adapter = new ArrayAdapter<String>(RegisterTwoActivity.this,android.R.layout.simple_list_item_1, array_sort);

                LinearLayout layout = new LinearLayout( RegisterTwoActivity.this);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.addView(editText);
                layout.addView(listview);
                builder.setView(layout);
                listview.setAdapter(adapter);
                editText.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable s) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before,
                                              int count) {
                        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        // Length of the trimmed query, used only to skip names shorter than the
                        // query, which could not start with it anyway.
                        textlength = editText.getText().toString().trim().length();
                        array_sort.clear();
                        System.out.println("School List Size" + schoolDialogList.size());
                        // Keeps names that start with the trimmed query, ignoring case; an empty
                        // query matches every name. With names "North Campus" and "South Campus"
                        // and the query " no", only "North Campus" remains.
                        for (int i = 0; i < schoolDialogList.size(); i++) {
                            if (textlength <= schoolDialogList.get(i).length()) {
                                System.out.println("School List Size" + schoolDialogList.size());
                                if (schoolDialogList.get(i).toLowerCase().startsWith(editText.getText().toString().toLowerCase().trim())) {
                                    array_sort.add(schoolDialogList.get(i));
                                }
                            }
                        }
                        // A new adapter over the refilled array_sort replaces the previous one on
                        // each keystroke.
                        adapter = new ArrayAdapter<String>(RegisterTwoActivity.this,
                                android.R.layout.simple_list_item_1, array_sort);
                        adapter.notifyDataSetChanged();
                        listview.setAdapter(adapter);
                    }
                });

                builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // show() returns the dialog, kept so the item click below can close it.
                myalertDialog=builder.show();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        myalertDialog.dismiss();
                        String selectedSchool = array_sort.get(position);
                        schoolTextView.setText(selectedSchool);
                        // Counts identical names above the tapped row so that, when several
                        // branches share a name, the tapped copy maps to the copy of the same rank
                        // in the full list.
                        int occurrence = 0;
                        for (int i = 0; i < position; i++) {
                            if (array_sort.get(i).equals(selectedSchool)) {
                                occurrence++;
                            }
                        }
                        // getIndex gives the first match or -1; the loop below replaces it with
                        // the match of the right rank.
                        int index = getIndex(schoolDialogList, selectedSchool);
                        for (int i = 0; i < schoolDialogList.size(); i++) {
                            // The && short-circuit means occurrence is decremented only on equal
                            // names, so the loop stops at the equal name of matching rank. With
                            // the full list North, South, North and the filtered list North,
                            // North, tapping row 1 gives occurrence 1: i=0 matches and decrements
                            // it to 0, then i=2 matches with 0 and sets index to 2.
                            if (schoolDialogList.get(i).equals(selectedSchool) && occurrence-- == 0) {
                                index = i;
                                break;
                            }
                        }
                        // Works because onResponse fills schoolLists and schoolDialogList in the
                        // same order.
                        SchoolList schoolList1 = schoolLists.get(index);
                        school_id=schoolList1.getSchoolId();
                        branchId=schoolList1.getBranchId();
                        schoolName=schoolList1.getSchoolName();
                        System.out.println("selected school id"+school_id+" BranchId"+branchId);
                    }
                });

            }
        });
    }
    /**
     * Returns the position of the first element equal to val, or -1 when none is.
     */
    public int getIndex(ArrayList<String> myList, String val) {

        if (myList.contains(val)) {
            return myList.indexOf(val);

        } else {
            return -1;
        }

    }
    public void initializeView(){
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the placeholder is still showing, no branch has been picked yet, so a
                // Snackbar asks for one instead of navigating.
                if(schoolTextView.getText().toString().equals("Select Branch")){
                    Snackbar snackbar = Snackbar.make(cLayout,"Please Select Branch", Snackbar.LENGTH_LONG);
                    View view=snackbar.getView();
                    view.setBackgroundColor(Color.parseColor("#333333"));
                    TextView txtv = view.findViewById(R.id.snackbar_text);
                    txtv.setGravity(Gravity.CENTER_HORIZONTAL);
                    snackbar.show();
                }else {
                    if(school_id!=null && !school_id.equalsIgnoreCase(""))
                    {
                        Intent registerActivity = new Intent(RegisterTwoActivity.this,
                                RegisterActivity.class);
                        // Passes the school id, the trimmed school name, the branch id and the
                        // displayed branch name, which is the text set from the tapped row.
                        registerActivity.putExtra("schoolid",school_id);
                        registerActivity.putExtra("school_name",schoolName.trim());
                        registerActivity.putExtra("branch_Id",branchId);
                        registerActivity.putExtra("branch_Name",schoolTextView.getText().toString().trim());
                        startActivity(registerActivity);
                        overridePendingTransition(R.anim.slide_right_to_center, R.anim.slide_left);
                        finish();
                    }
                }

            }
        });
        // The loading indicator started here is stopped in onResponse; without a connection no
        // request is sent and the branch list stays empty.
        if (detector.isConnectedToInternet()){
            Utils.startLoading(this);
            getSchoolList();
        }else{
            Toast.makeText(RegisterTwoActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow returns explicitly to RegisterOneActivity with a sliding
        // transition and closes this screen.
        if (id == android.R.id.home) {
            Intent registerActivity = new Intent(RegisterTwoActivity.this,
                    RegisterOneActivity.class);
            startActivity(registerActivity);
            overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_right);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back also starts RegisterOneActivity with the same transition as the up arrow.
        super.onBackPressed();
        Intent registerActivity = new Intent(RegisterTwoActivity.this,
                RegisterOneActivity.class);
        startActivity(registerActivity);
        overridePendingTransition(R.anim.slide_left_to_center, R.anim.slide_right);
        finish();
    }
    public void getSchoolList(){
        // The result arrives later through onResponse, identified by REQUEST_SCHOOLLIST.
        ServerRequest.postRequest(schoolListUrl, getSchoolListRequestJson(), RegisterTwoActivity.this, REQUEST_SCHOOLLIST);
    }
    /**
     * Request body holding only the city id under "cityid"; returns null if building it throws.
     */
    public JSONObject getSchoolListRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityid", cityId);
            System.out.println(jsonObject.toString());
            return jsonObject;
        } catch (Exception e) {

            System.out.println(""+e.getMessage());
            return null;
        }
    }
    @Override
    public void onResponse(final Response response, final int rid) {
        // The work is posted to the Handler created in onCreate, so the UI updates run on the main
        // thread that created it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.stopLoading();
                if(rid==REQUEST_SCHOOLLIST)
                {
                    if(response.isError()){
                        Toast.makeText(RegisterTwoActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    }else {
                        // Replaces the record list, then appends each record's branch name to
                        // schoolDialogList so both lists line up by index.
                        schoolLists = ResponseParser.schoolListResponse(response.getData());
                        if(schoolLists.size()!=0 && schoolLists!=null){
                            for (int i=0;i<schoolLists.size();i++){
                                SchoolList schoolList=schoolLists.get(i);
                                schoolDialogList.add(schoolList.getBranchName());
                            }
                        }

                    }
                }
            }
        });
    }
}
