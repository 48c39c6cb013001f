/*
 * Shows the school's contact details (email, one or two phone numbers, address, website and logo)
 * and lets the user dial, email or browse from them. onCreate reads the logged-in user from
 * SessionManager, sets up the toolbar and tap handlers, then picks a driver, teacher (user type
 * "T") or student path. Each path loads the profile picture with Picasso, starts the loading
 * indicator and posts one request through ServerRequest. onResponse receives the reply with a
 * request id, stops the indicator and fills the views on the UI thread. The tap handlers read the
 * view text only when tapped, so they pick up whatever the response wrote.
 */
package com.quanovik.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.model.IntelliSession;
import com.quanovik.net.Response;
import com.quanovik.net.ResponseListener;
import com.quanovik.net.ServerRequest;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener so ServerRequest can report each reply to onResponse, tagged with
 * the request id it was posted with.
 */
public class ContactUsActivity extends AppCompatActivity implements
		ResponseListener {
	Toolbar toolbar;
	IntelliSession intelliSession;
	TextView schoolEmailText, schoolPhoneText, schoolAddressText,
			websiteText, schoolPhoneText1;
	String studentInfUrl = "https://203.0.113.10/SchoolService/Service1.svc/StudentInformation";
	String teacherInfUrl = "https://203.0.113.10/SchoolService/Service1.svc/TeacherInfo";
	CircleImageView studentImage;
	SessionManager sessionManager;
	/**
	 * userType comes from the teacher info map; "T" selects the teacher path in onCreate, and
	 * anything else, including null, selects the student path.
	 */
	String userType, t_imageUrl;
	ImageView schoolLogo;
	String teacherId, teacherName, teacherSchoolId, teacherSchoolName;
	String driverId, driverName, driverSchoolId, driverSchoolName,
			driver_imageUrl, d_branchId;
	Handler handler;
	ConnectionDetector detector;
	ListView listview;
	/**
	 * Backs the adapter of the number picker; item clicks look numbers up here by position, so it
	 * must hold the same list the adapter shows.
	 */
	private ArrayList<String> array_sort = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	int textlength = 0;
	/**
	 * Kept so the picker's item click can dismiss the dialog that builder.show() returned.
	 */
	private AlertDialog myalertDialog = null;
	/**
	 * Shared by both phone listeners and cleared before each split, so it holds only the numbers
	 * from the latest tap.
	 */
	ArrayList<String> numberArrayList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		sessionManager = new SessionManager(getApplicationContext());
		intelliSession = sessionManager.getUserDetails();
		studentImage = findViewById(R.id.sImageView);
		handler = new Handler();
		detector = new ConnectionDetector(this);
		// initToolBar must run before getIntentData, because the title is set on the action bar
		// that setSupportActionBar installs.
		initToolBar();
		getIntentData();
		// Views and their tap handlers are set up before any request is posted, so onResponse
		// always finds them.
		initializeView();
		// When offline, no request is made and the contact views keep their layout contents; only
		// a toast is shown.
		if (detector.isConnectedToInternet()) {
			if (sessionManager.isDriverLoggedIn()) {
				// Must run before the Picasso call and the request, since it fills driver_imageUrl
				// and driverId from the session.
				getDriverData();
				Picasso.with(this)
						.load(driver_imageUrl).resize(200, 200)
						.centerCrop().onlyScaleDown()
						.placeholder(R.drawable.user_dummy).into(studentImage);
				// Every path starts the indicator just before posting its request;
				// Utils.stopLoading in onResponse closes it.
				Utils.startLoading(ContactUsActivity.this);
				// Drivers use the same teacher-info endpoint, with the driver id sent as Empid, so
				// the reply is handled by the teacher branch of onResponse.
				getTeacherProfileData(driverId);
				// For drivers, tapping the picture opens DriverActivity with CLEAR_TOP and closes
				// this screen.
				studentImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(ContactUsActivity.this,
								DriverActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
						finish();
					}
				});
			} else {
				// Teacher info is read for every non-driver, because userType from that map
				// decides between the teacher and student paths.
				getTeacherData();
				sImageListener();
				if (userType != null && userType.equalsIgnoreCase("T")) {
					Picasso.with(this)
							.load(t_imageUrl).resize(200, 200)
							.centerCrop().onlyScaleDown()
							.placeholder(R.drawable.user_dummy).into(studentImage);
					Utils.startLoading(ContactUsActivity.this);
					getTeacherProfileData(teacherId);
				} else {
					// Students get their picture URL from the session object rather than from a
					// separate map.
					Picasso.with(this)
							.load(intelliSession.getStudent_image()).resize(200, 200)
							.centerCrop().onlyScaleDown()
							.placeholder(R.drawable.user_dummy).into(studentImage);
					Utils.startLoading(ContactUsActivity.this);
					getStudentProfileData();
				}
			}
		} else
			Toast.makeText(this, "Please Check Your Internet Connection",
					Toast.LENGTH_SHORT).show();

	}

	/**
	 * Used by teachers and students: tapping the picture opens ProfileMActivity and finishes this
	 * activity.
	 */
	public void sImageListener() {
		studentImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ContactUsActivity.this,
						ProfileMActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	/**
	 * Copies the session's driver map into fields; a key missing from the map leaves its field
	 * null.
	 */
	public void getDriverData() {
		HashMap<String, String> map = sessionManager.getDriverInfo();
		driverId = map.get("driver_id");
		driverName = map.get("driver_name");
		driverSchoolId = map.get("d_schoolid");
		driverSchoolName = map.get("d_schoolname");
		driver_imageUrl = map.get("driverImage");
		d_branchId = map.get("driver_bId");
	}

	public void initToolBar() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public void getIntentData() {
		String title = getIntent().getStringExtra("title");
		getSupportActionBar().setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating a menu, so the toolbar shows no items; the Up button is
		// still handled in onOptionsItemSelected.
		return true;
	}

	public void initializeView() {
		schoolLogo = findViewById(R.id.schoolLogo);
		schoolPhoneText = findViewById(R.id.school_phoneV);
		schoolPhoneText1 = findViewById(R.id.school_phoneV1);
		schoolEmailText = findViewById(R.id.school_emailV);
		schoolAddressText = findViewById(R.id.addressValue);
		websiteText = findViewById(R.id.website_value);
		callFeature();
	}

	public void getTeacherData() {

		HashMap<String, String> map = sessionManager.getTeacherInfo();

		teacherId = map.get("teacher_id");
		teacherName = map.get("teacher_name");
		teacherSchoolId = map.get("schoolid");
		teacherSchoolName = map.get("schoolname");
		userType = map.get("user_type");
		t_imageUrl = map.get("teacherImage");
	}

	public void callFeature() {

		schoolPhoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String number = schoolPhoneText.getText().toString().trim();
				// The text is trimmed before the empty check, so a view holding only spaces does
				// nothing when tapped.
				if (number != null && !number.equalsIgnoreCase("")) {
					// several numbers separated by commas: let the user pick one
					if (number.contains(",")) {
						 numberArrayList.clear();
						// Example: "0123 456, 0789 012" splits into "0123 456" and "0789 012",
						// each trimmed, and both are offered in the picker.
						String[] otherContactNumber = number.toString().trim().split(",");
						for(int i=0;i<otherContactNumber.length;i++)
						{
							numberArrayList.add(otherContactNumber[i].toString().trim());
						}
						dialNumberDialog("Select Number", numberArrayList);
					}
					else
					{
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					if (number != null && !number.equalsIgnoreCase("")) {
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + number));
						startActivity(callIntent);

					}
				}
			}
		}
		});
		
		// Same handling for the second landline view, which the teacher response makes visible
		// only when Landline2 is non-empty.
		schoolPhoneText1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String number = schoolPhoneText1.getText().toString().trim();
				if (number != null && !number.equalsIgnoreCase("")) {
					if (number.contains(",")) {
						 numberArrayList.clear();
						String[] otherContactNumber = number.toString().trim().split(",");
						for(int i=0;i<otherContactNumber.length;i++)
						{
							numberArrayList.add(otherContactNumber[i].toString().trim());
						}
						dialNumberDialog("Select Number", numberArrayList);
					}
					else
					{
					if (number != null && !number.equalsIgnoreCase("")) {
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + number));
						startActivity(callIntent);

					}
				}
			}
		}
		});

		schoolEmailText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String email = schoolEmailText.getText().toString().trim();
				if (email != null && !email.equalsIgnoreCase("")) {
					// ACTION_SEND with type message/rfc822 and the address in EXTRA_EMAIL steers
					// the chooser towards email apps.
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { email });
					i.setType("message/rfc822");
					startActivity(Intent.createChooser(i,
							"Choose an Email client :"));

				}
			}
		});

		websiteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{

				String websiteValue = websiteText.getText().toString().trim();
				if (websiteValue != null
						&& !websiteValue.equalsIgnoreCase(""))
				{
					try {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(websiteValue));
						startActivity(browserIntent);
					} catch (Exception e) {
						e.printStackTrace();
						// retry with an explicit scheme
						if (!websiteValue.startsWith("http://")
								&& !websiteValue.startsWith("https://"))
							websiteValue = "http://" + websiteValue;
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(websiteValue));
						startActivity(browserIntent);
					}
				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
		// Up goes to CommunicationActivity, brought to the front if already running, with title
		// "Settings", and this activity finishes.
		case android.R.id.home:
			Intent rateIntent = new Intent(this, CommunicationActivity.class);
			rateIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			rateIntent.putExtra("title", "Settings");
			startActivity(rateIntent);
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	public void getStudentProfileData() {
		// Sends school id and student id; the reply comes back through onResponse under
		// REQUEST_STUDENTPROFILE.
		ServerRequest.postRequest(studentInfUrl, getProfileJson(), this, REQUEST_STUDENTPROFILE);

	}

	/**
	 * Returns the body with keys "schoolid" and "studentid", or null if building it throws.
	 */
	public JSONObject getProfileJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("schoolid", intelliSession.getSchool_id());
			json.put("studentid", intelliSession.getStudent_id());
			System.out.println(json.toString());
			return json;
		} catch (Exception e) {
			System.out.println("" + e.getMessage());
		}
		return null;
	}

	public void getTeacherProfileData(String empId) {
		ServerRequest.postRequest(teacherInfUrl, getTeacherProfileJson(empId),
				this, REQUEST_TEACHERPROFILE);

	}

	/**
	 * Builds a one-key body, {"Empid": empId}, used for both teachers and drivers.
	 */
	public JSONObject getTeacherProfileJson(String empId) {
		JSONObject json = new JSONObject();
		try {
			json.put("Empid", empId);

			System.out.println(json.toString());
			return json;
		} catch (Exception e) {
			System.out.println("" + e.getMessage());
		}
		return null;
	}

	@Override
	public void onResponse(final Response r, final int rid) {
		// Posting to the handler made in onCreate runs the update on the UI thread, whatever
		// thread delivers the reply, since views are changed.
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The indicator is stopped before checking the reply, so it closes on errors and
				// parse failures as well.
				Utils.stopLoading();
				// 6: student information, 12: teacher/driver information
				if (rid == REQUEST_STUDENTPROFILE) {
					if (r.isError()) {
						Toast.makeText(ContactUsActivity.this, r.getErrorMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							if( r.getData() != null) {
								// The reply data is parsed as a JSON array, and every element
								// writes to the same views, so with several elements the last one
								// wins; an empty array leaves the views unchanged.
								JSONArray array = new JSONArray(r.getData());
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									// getString throws JSONException for a missing key; the catch
									// below then shows a toast, while fields already set stay
									// filled.
									schoolEmailText.setText(object.getString("Schoolemail"));
									schoolPhoneText.setText(""+object.getString("SchoolPhone"));
									schoolAddressText.setText(object
											.getString("SchoolAddress"));
									websiteText.setText(object
											.getString("WebUrl"));
									if (object.getString("ImageUrl") != null && !object.getString("ImageUrl").equalsIgnoreCase(""))
									{
										// Both caches are skipped, so the logo is fetched from the
										// network on every load.
										Picasso.with(ContactUsActivity.this).load(object.getString("ImageUrl"))
												.networkPolicy(
														NetworkPolicy.NO_CACHE)
												.memoryPolicy(
														MemoryPolicy.NO_CACHE)
												.into(schoolLogo);
									}

								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ContactUsActivity.this, "Unable to load contact details",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else if (rid == REQUEST_TEACHERPROFILE) {
					if (r.isError()) {
						Toast.makeText(ContactUsActivity.this, r.getErrorMsg(),
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							if(r.getData() != null) {
								JSONArray array = new JSONArray(r.getData());
								for (int i = 0; i < array.length(); i++) {
									JSONObject object = array.getJSONObject(i);
									// Teacher and driver replies use different keys from the
									// student reply: SEmail, Landline1, Landline2 and BranchName
									// in place of email, phone and address.
									schoolEmailText.setText(object.getString("SEmail"));
									schoolPhoneText.setText(object.getString("Landline1"));
									String landline2 = object.getString("Landline2");
									// With an empty Landline2, the second phone view keeps
									// whatever visibility it already has.
									if (!landline2.equalsIgnoreCase(""))
									{
										schoolPhoneText1.setVisibility(View.VISIBLE);
										schoolPhoneText1.setText(landline2);
									}
									schoolAddressText.setText(object
											.getString("BranchName"));
									websiteText.setText(object
											.getString("WebUrl"));
									if(object.getString("ImageUrl") != null && !object.getString("ImageUrl").equalsIgnoreCase("")) {
										Picasso.with(ContactUsActivity.this)
												.load(object.getString("ImageUrl"))
												.networkPolicy(NetworkPolicy.NO_CACHE)
												.memoryPolicy(MemoryPolicy.NO_CACHE)
												.into(schoolLogo);
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(ContactUsActivity.this, "Unable to load contact details",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			}
		});
	}

	/**
	 * Shows a list of numbers in a dialog with a custom coloured title; choosing one opens the
	 * dialer with it, and cancel just closes the dialog.
	 */
	public void dialNumberDialog(String title, ArrayList<String> branchNameList) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		TextView txtTitle;
		txtTitle = new TextView(this);
		txtTitle.setPadding(0, 25, 0, 25);
		txtTitle.setTextSize(18);
		txtTitle.setText(title);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setTextColor(Color.parseColor("#FFFFFF"));
		txtTitle.setBackgroundColor(Color.parseColor("#db515d"));
		builder.setCustomTitle(txtTitle);

		listview = new ListView(this);
		// Clearing before copying keeps numbers from an earlier picker out of the new list.
		array_sort.clear();
		array_sort.addAll(branchNameList);
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, array_sort);

		LinearLayout lila1 = new LinearLayout(this);
		lila1.setOrientation(LinearLayout.VERTICAL);
		lila1.addView(listview);
		builder.setView(lila1);

		listview.setAdapter(adapter);

		builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The click listener is attached after show(); this still works because it is set on the
		// same ListView instance the dialog displays.
		myalertDialog = builder.show();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
									long id) {
				// The dialog is closed first, then the number at the tapped position in array_sort
				// is dialed.
				myalertDialog.dismiss();
				String number = array_sort.get(index);
				if (number != null && !number.equalsIgnoreCase("")) {
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + number));
					startActivity(callIntent);
				}
			}
		});

	}

}
