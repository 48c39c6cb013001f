/*
 * Shows one month's event photos. The list of all events is read from the static
 * Application.eventImageFilterList, and only entries whose month matches the "monthName" intent
 * extra are kept as cards. A picker dialog, built from the distinct event titles plus "All
 * Events", refills filterImageList. The horizontal RecyclerView shows that list, and the first
 * match is shown large with a "1/n" counter. Tapping a thumbnail replaces the large image and
 * counter, and tapping the large image opens EImageDetailActivity.
 */
package com.quanovik.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.adapter.IsGalleryEventImageAdapter;
import com.quanovik.model.EventGallery;
import com.quanovik.model.ImageLink;
import com.quanovik.model.IntelliSession;
import com.quanovik.utility.Application;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.SessionManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the adapter's click listener so the thumbnail adapter calls back into onItemClick
 * with the tapped ImageLink.
 */
public class IsGalleryEventImgActivity  extends AppCompatActivity implements IsGalleryEventImageAdapter.OnItemClickListener{


    Toolbar toolbar;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    CircleImageView studentImage;
    private TextView eFilterTextView;
    /**
     * Copy of every event photo across all months, taken from the shared Application list rather
     * than the intent.
     */
    ArrayList<EventGallery> eventImageList = new ArrayList<>();
    String iMonthName;
    ImageLoader imageLoader;
    RecyclerView imageRecyclerView;
    IsGalleryEventImageAdapter imageAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Photos of the requested month only; the source that every picker selection filters from,
     * never shown directly.
     */
    ArrayList<ImageLink>  listCard = new ArrayList<>();
    ImageView largeImageView;
    Animation animationScale;
    String teacherId,teacherName,teacherSchoolId,teacherSchoolName,userType,t_imageUrl;
    /**
     * The adapter is built on this exact list, so it is cleared and refilled in place and then
     * notified, rather than replaced.
     */
    ArrayList<ImageLink>  filterImageList=new ArrayList<>();
    DisplayImageOptions options;
    /**
     * Rows currently visible in the picker; list positions from clicks index into this list, not
     * into the full title list.
     */
    private ArrayList<String> array_sort=new ArrayList<>();

    ListView  listview;
    int textlength=0;
    ArrayAdapter<String> adapter;
    private AlertDialog myalertDialog=null;
    /**
     * Distinct event titles of the month, followed by "All Events" when at least one photo exists.
     */
    ArrayList<String> eventDialogList = new ArrayList<>() ;
    TextView imgCountText;
    /**
     * The photo currently shown large. All three stay empty until a picker item or thumbnail is
     * chosen, which keeps the large-image click inert before then.
     */
    String imgLink="",imgTitle="",imgStatus="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_gallery_event_img);
        sessionManager = new SessionManager(getApplicationContext());
        intelliSession = sessionManager.getUserDetails();
        studentImage =findViewById(R.id.sImageView);
        eFilterTextView = findViewById(R.id.eventFilter);
        eFilterTextView.setText("Select Event");

        // Shows the place_holder drawable while loading, on failure and for an empty URI, and
        // caches decoded images in memory and on disc.
        imageLoader = ImageLoader.getInstance(); // Get singleton instance
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(getResources().getDrawable(R.drawable.place_holder))
                .showImageOnFail(getResources().getDrawable(R.drawable.place_holder))
                .showImageOnLoading(getResources().getDrawable(R.drawable.place_holder)).build();

        // Order matters: userType is read later when choosing the profile image, and listCard must
        // be filled before initFilterTextView derives the titles from it.
        getTeacherData();
        getIntentData();
        initToolBar();

        initFilterTextView();
        imageRecyclerView = findViewById(R.id.geImg_recycler);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        imageRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with an empty list, so no thumbnails appear until an event is picked.
        imageAdapter = new IsGalleryEventImageAdapter(filterImageList,this);
        imageAdapter.setOnItemClickListener(this);
        imageRecyclerView.setAdapter(imageAdapter);

        imageRecyclerView.setHasFixedSize(true);
        largeImageView = findViewById(R.id.largeImageView);
        animationScale = AnimationUtils.loadAnimation(this,R.anim.scale_anim);


        imgCountText = findViewById(R.id.imageCountText);

        // The picker opens straight away. When the month has photos it cannot be cancelled, so the
        // user must choose an event before the gallery shows anything.
        createDialog("Select Event", eventDialogList, eFilterTextView);


        // A user type of "T" shows the teacher image stored in the session; any other type,
        // including none, shows the student image.
        if(userType!=null && userType.equalsIgnoreCase("T"))
        {
            Picasso.with(IsGalleryEventImgActivity.this).load(t_imageUrl).resize(200, 200).centerCrop().onlyScaleDown().
                    placeholder(R.drawable.user_dummy).into(studentImage);
        }
        else
        {
            Picasso.with(IsGalleryEventImgActivity.this).load(intelliSession.getStudent_image()).resize(200, 200).centerCrop().onlyScaleDown().
                    placeholder(R.drawable.user_dummy).into(studentImage);
        }






        studentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent profileIntent = new Intent(IsGalleryEventImgActivity.this, ProfileMActivity.class);
                startActivity(profileIntent);
                // Finishing removes this screen, so back from the profile does not return here.
                finish();

            }
        });

        largeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!imgLink.equalsIgnoreCase(""))
                {
                    Intent galleryIntent = new Intent(IsGalleryEventImgActivity.this,EImageDetailActivity.class);
                    galleryIntent.putExtra("imageLink",imgLink);
                    galleryIntent.putExtra("imgTitle",imgTitle);
                    galleryIntent.putExtra("imgStatus",imgStatus);
                    // The whole filtered list goes along, so the detail screen receives every
                    // photo of the current selection, not just the tapped one.
                    galleryIntent.putExtra("imageData",filterImageList);
                    startActivity(galleryIntent);
                }
            }
        });

    }

    /**
     * Called after filterImageList has been refilled so the thumbnail strip redraws with the new
     * contents.
     */
    public void adapterSetting()
    {
        imageAdapter.notifyDataSetChanged();
    }
    public void getTeacherData()
    {
        HashMap<String, String> teacher = sessionManager.getTeacherInfo();
        teacherId = teacher.get("teacher_id");
        teacherName = teacher.get("teacher_name");
        teacherSchoolId = teacher.get("schoolid");
        teacherSchoolName = teacher.get("schoolname");
        userType = teacher.get("user_type");
        t_imageUrl = teacher.get("teacherImage");
    }

    /**
     * Fills listCard from the shared list, keeping entries whose month equals the extra ignoring
     * case; for example, "March" keeps entries with month "march" or "MARCH".
     */
    public void getIntentData()
    {
        Intent intent= getIntent();
        eventImageList.addAll(Application.eventImageFilterList);
        iMonthName = intent.getStringExtra("monthName");

        if (eventImageList!=null && eventImageList.size()>0)
        {
            for (int i=0;i<eventImageList.size();i++)
            {
                EventGallery eventImage = eventImageList.get(i);
                if (iMonthName.equalsIgnoreCase(eventImage.getImgMonth())) {
                    listCard.add(new ImageLink(eventImage.getImgUrl(),eventImage.getImgEvent(),eventImage.getImgStatus()));
                }
            }
        }
    }

    public void initToolBar()
    {
        toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Gallery");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
            case android.R.id.home:
                // REORDER_TO_FRONT brings an existing IsGalleryActivity forward instead of
                // stacking a new one, and finish drops this screen.
                Intent intent = new Intent(this,IsGalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true without inflating anything shows an empty options menu, leaving only the
        // up arrow.
        return true;
    }

    /**
     * Titles are collected once, in listCard order, skipping ones already present. For an empty
     * month nothing is added, not even "All Events", so the picker is empty and can be cancelled.
     */
    public void initFilterTextView()
    {
        if(listCard!=null && listCard.size()>0)
        {
            for(int i=0;i<listCard.size();i++)
            {
                ImageLink imageLink = listCard.get(i);
                if(!eventDialogList.contains(imageLink.getImgTitle()))
                {
                    eventDialogList.add(""+imageLink.getImgTitle());
                }
            }
            eventDialogList.add("All Events");

        }

        // Each tap builds a brand new dialog from the same title list, which also resets the
        // search results.
        eFilterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog("Select Event", eventDialogList, eFilterTextView);

            }
        });

    }


    /**
     * Builds a dialog with a coloured custom title, a search field and a list stacked vertically.
     * The list is backed by the shared array_sort field. Picking a row filters listCard into
     * filterImageList and shows the first match large.
     */
    public void createDialog(String title, final ArrayList<String> dialogList, final View v) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView myMsg = new TextView(this);
        myMsg.setPadding(0,25,0,25);
        myMsg.setTextSize(18);
        myMsg.setText(title);
        myMsg.setGravity(Gravity.CENTER);
        myMsg.setTextColor(Color.parseColor("#FFFFFF"));
        myMsg.setBackgroundColor(Color.parseColor("#db515d"));
        builder.setCustomTitle(myMsg);
        final EditText editText = new EditText(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#db515d")));
        }
        editText.setPadding(20,20,0,20);
        editText.setHint("Search");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        listview = new ListView(this);
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);


        // Resets the visible rows to the full list, because a previous dialog's search may have
        // narrowed array_sort.
        array_sort.clear();
        array_sort.addAll(dialogList);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, array_sort);

        LinearLayout layout = new LinearLayout(IsGalleryEventImgActivity.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(editText);
        layout.addView(listview);

        builder.setView(layout);

        listview.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Both the length and the prefix test use the trimmed text.
                textlength = editText.getText().toString().trim().length();
                array_sort.clear();
                System.out.println("State List Size" + dialogList.size());
                // Keeps titles whose lowercased text starts with the trimmed, lowercased query.
                // For example, typing " Sp" gives "sp" of length 2, so "Sports Day" is kept and
                // "All Events" is dropped. The length check skips titles shorter than the query,
                // which could not match anyway.
                for (int i = 0; i < dialogList.size(); i++) {
                    if (textlength <= dialogList.get(i).length()) {
                        System.out.println("State List Size" + dialogList.size());
                        if (dialogList.get(i).toLowerCase().startsWith(editText.getText().toString().toLowerCase().trim())) {

                            array_sort.add(dialogList.get(i));
                        }
                    }
                }
                // A fresh adapter is attached on every keystroke over the same array_sort list.
                adapter = new ArrayAdapter<String>(IsGalleryEventImgActivity.this, android.R.layout.simple_list_item_1, array_sort);
                adapter.notifyDataSetChanged();
                listview.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        myalertDialog = builder.show();
        // When there are items, back and outside taps do not close the picker, so it only closes
        // when an item is picked.
        myalertDialog.setCancelable(dialogList.isEmpty());

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                myalertDialog.dismiss();
                // Reading from array_sort maps the clicked position to the row actually shown
                // after searching.
                String selectedItemText = array_sort.get(position);

                ((TextView) v).setText(selectedItemText);

                filterImageList.clear();

                // "All Events" copies every card of the month; any other title copies cards whose
                // title matches ignoring case.
                for (int i=0;i<listCard.size();i++)
                {
                    if (selectedItemText.equalsIgnoreCase("All Events"))
                    {
                        filterImageList.add(listCard.get(i));
                    }
                    else
                    {
                        if (selectedItemText.equalsIgnoreCase(listCard.get(i).getImgTitle()))
                        {
                            filterImageList.add(listCard.get(i));
                        }

                    }


                }
                // Notify first so the strip matches the list before its first entry is read below.
                adapterSetting();

                // Uses the first filtered photo as the large image. The list is non-empty here
                // because every title came from a card in listCard.
                imgLink = filterImageList.get(0).getImgLink();
                imgTitle = filterImageList.get(0).getImgTitle();
                imgStatus = filterImageList.get(0).getImgStatus();

                imageLoader.displayImage(imgLink,largeImageView,options);
                largeImageView.startAnimation(animationScale);

                // The counter shows the large photo's 1-based position out of the filtered total,
                // starting at the first.
                imgCountText.setText("1/"+filterImageList.size());
                imgCountText.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onItemClick(View view, ImageLink obj) {

        imgLink = obj.getImgLink();
        imgTitle = obj.getImgTitle();
        imgStatus = obj.getImgStatus();

        imageLoader.displayImage(imgLink,largeImageView,options);
        largeImageView.startAnimation(animationScale);
        // For example, tapping the third of five filtered photos gives 3 and the text "3/5". A
        // result of -1 means the link was not found, and the previous counter text stays.
        int lCount = getSelectedImageCount(imgLink,filterImageList);
        if (lCount>0)
        {
            imgCountText.setText(""+lCount+"/"+filterImageList.size());
        }

    }

    // Returns the 1-based position of the image with the given link, or -1 if it is not in the list.
    private int getSelectedImageCount(String imgURL,ArrayList<ImageLink> filterImageList)
    {
        int limage_position=-1;

        // Links are compared ignoring case and the loop stops at the first match, so duplicate
        // links report the earliest position.
        for (int i=0;i<filterImageList.size();i++)
        {
            ImageLink imageLink = filterImageList.get(i);
            if (imgURL.equalsIgnoreCase(imageLink.getImgLink()))
            {
                limage_position = i + 1;
                break;
            }

        }
        return limage_position;
    }
}
