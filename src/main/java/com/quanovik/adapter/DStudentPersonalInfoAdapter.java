/*
 * Binds DynamicStudentPInfoModel rows into recycled item views for ProfileMActivity, which it
 * calls back for edit dialogs and photo taps. getView caches each row's subviews in a VHolder,
 * hides all of them, then shows only the fields with non-empty strings. The trimmed header text
 * decides which action, if any, the edit icon gets. Phone taps go to the dialer directly, or
 * through dialNumberDialog when the value holds commas, and mail taps open an email chooser. The
 * photo is loaded by the shared ImageLoader and reported to the activity with a parent code, and
 * the info icon starts ClassTeacherInfoActivity.
 */
package com.quanovik.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.ClassTeacherInfoActivity;
import com.quanovik.activity.ProfileMActivity;
import com.quanovik.model.DynamicStudentPInfoModel;
import com.quanovik.utility.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DStudentPersonalInfoAdapter extends BaseAdapter {
	
	/**
	 * Typed as ProfileMActivity rather than a plain Context so rows can call its
	 * myContactEditDialog, allergiesEditDialog and getProfileAdapterImage.
	 */
	ProfileMActivity context;
	
	private LayoutInflater inflater;

	 public static class VHolder {
			
			TextView headerTextView,nameTextView,phoneTextView,mailTextView;
			ImageView phoneIcon,mailIcon,editIcon,infoIcon;
			CircleImageView fmImageView;
		}
	    
	 VHolder holder=null;

	ArrayList<DynamicStudentPInfoModel> infoArrayList;
	private ArrayList<String> array_sort = new ArrayList<String>();
	int textlength = 0;
	/**
	 * Taken from ImageLoader.getInstance(), so every row and every adapter instance share one
	 * loader.
	 */
	ImageLoader imageLoader;
	DisplayImageOptions options;
	ListView listview;
	private AlertDialog myalertDialog = null;
	ArrayList<String> numberArrayList = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	public DStudentPersonalInfoAdapter(ProfileMActivity context, ArrayList<DynamicStudentPInfoModel> infoArrayList) {

		this.context = context;

		this.infoArrayList=infoArrayList;
		
		imageLoader = ImageLoader.getInstance();
			
		// Images are cached in memory and on disk, and resetViewBeforeLoading clears a recycled
		// view first so it does not keep showing the previous row's photo; driver_default is shown
		// while loading, for an empty URI and on failure.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.driver_default))
				.showImageOnFail(context.getResources().getDrawable(R.drawable.driver_default))
				.showImageOnLoading(context.getResources().getDrawable(R.drawable.driver_default)).build();
		
	}

	public int getCount() {
        return infoArrayList.size();
    }

    public Object getItem(int position) {
        return infoArrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Without a recycled view, a row is inflated and its subviews are looked up once and
		// stored in the tag; a recycled view returns its holder from the tag.
		if (convertView == null) {

			inflater = (LayoutInflater) context
					.getSystemService(context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater
					.inflate(R.layout.adapter_dync_profile, null);
			
			holder=new VHolder();
			
			holder.headerTextView=convertView.findViewById(R.id.headerTextView);
			holder.nameTextView=convertView.findViewById(R.id.nameTextView);
			holder.phoneTextView=convertView.findViewById(R.id.phoneTextView);
			holder.phoneIcon=convertView.findViewById(R.id.phoneIcon);
			holder.mailTextView=convertView.findViewById(R.id.mailTextView);
			holder.mailIcon=convertView.findViewById(R.id.mailIcon);
			holder.editIcon=convertView.findViewById(R.id.editIcon);
			holder.fmImageView=convertView.findViewById(R.id.parentsImage);
			holder.infoIcon=convertView.findViewById(R.id.infoIcon);

			convertView.setTag(holder);
		}else {
			
			holder = (VHolder) convertView.getTag();
		}

		// Every getter checked below, including getImage and getInfoStatus, must return a non-null
		// string because each is compared with equalsIgnoreCase; an empty string means the field
		// is absent.
		final DynamicStudentPInfoModel studentInfoModel=(DynamicStudentPInfoModel) infoArrayList.get(position);
		
		// Hiding every field first, including the edit, photo and info icons, undoes the state a
		// recycled row keeps from the row it showed before.
		holder.phoneIcon.setVisibility(View.GONE);
		holder.phoneTextView.setVisibility(View.GONE);
		holder.mailIcon.setVisibility(View.GONE);
		holder.mailTextView.setVisibility(View.GONE);
		holder.headerTextView.setVisibility(View.GONE);
		holder.nameTextView.setVisibility(View.GONE);
		holder.editIcon.setVisibility(View.GONE);
		holder.fmImageView.setVisibility(View.GONE);
		holder.infoIcon.setVisibility(View.GONE);
		
		if (!studentInfoModel.getHeader().equalsIgnoreCase("")) {
			
			holder.headerTextView.setVisibility(View.VISIBLE);
			holder.headerTextView.setText(studentInfoModel.getHeader());
			
			// The header is trimmed and compared ignoring case, so " phone number " also matches;
			// only this header and "Allergies/Phobia" get an edit icon.
			if (studentInfoModel.getHeader().trim().equalsIgnoreCase("Phone Number")) {
				
				holder.editIcon.setVisibility(View.VISIBLE);
				
				// The edit listener is attached here only when the row has a phone value.
				if (!studentInfoModel.getPhone().equalsIgnoreCase("")) {
					
					// "111, 222" becomes ["111", "222"]. The edit listener passes a copy of this
					// row's numbers taken at bind time, so later binds or phone taps that refill
					// the adapter's numberArrayList do not change it.
					numberArrayList.clear();
					String[] parts = studentInfoModel.getPhone().toString().trim().split(",");
					for(int i=0;i<parts.length;i++)
					{
						numberArrayList.add(parts[i].toString().trim());
					}
					final ArrayList<String> rowNumbers = new ArrayList<String>(numberArrayList);
					
					holder.editIcon.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
						
							context.myContactEditDialog("", rowNumbers);
						}
					});
				}	
			}
			else if (studentInfoModel.getHeader().trim().equalsIgnoreCase("Allergies/Phobia")) {
				
				holder.editIcon.setVisibility(View.VISIBLE);
				
				holder.editIcon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					
						// The allergies dialog receives this row's name text, the same value shown
						// in nameTextView.
						context.allergiesEditDialog(studentInfoModel.getName());
					}
				});
			}
		}	
		
		if (!studentInfoModel.getName().equalsIgnoreCase("")) {
						
			holder.nameTextView.setVisibility(View.VISIBLE);
			holder.nameTextView.setText(studentInfoModel.getName());
		}
		
		// The last row shows its header even when that header is empty, leaving an empty header
		// view visible.
		if (position == (infoArrayList.size()-1)) {
			
			holder.headerTextView.setVisibility(View.VISIBLE);
			holder.headerTextView.setText(studentInfoModel.getHeader());
		}
		
		// The phone icon appears only when the row has a phone, so a listener left from an earlier
		// row on a recycled icon cannot be reached.
		if (!studentInfoModel.getPhone().equalsIgnoreCase("")) {
			
			holder.phoneIcon.setVisibility(View.VISIBLE);
			holder.phoneTextView.setVisibility(View.VISIBLE);
			holder.phoneTextView.setText(studentInfoModel.getPhone());
			
			holder.phoneIcon.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					String busphone = studentInfoModel.getPhone().trim();
					
					// Several comma-separated numbers: let the user pick one
					if(busphone.contains(","))
					{
						// Refilling numberArrayList here does not alter the lists already given to
						// edit listeners, because those hold their own copies.
						numberArrayList.clear();
						String[] parts = busphone.toString().trim().split(",");
				        for(int i=0;i<parts.length;i++)
				        {
				        	numberArrayList.add(parts[i].toString().trim());
				        }
				        dialNumberDialog("Select Number",numberArrayList);
					}
					else if (busphone != null && !busphone.equalsIgnoreCase("")) {
					
					// Only the part before the first space is dialled
					String[] parts = busphone.toString().trim().split(" ");
				       	
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					
					// For "98765 43210" only "98765" reaches the dialer; a value with no space is
					// dialled whole.
					callIntent.setData(Uri.parse("tel:" + parts[0]));
					
					context.startActivity(callIntent);
					}
				}
			});
		}
		
		if (!studentInfoModel.getMail().equalsIgnoreCase("")) {
			
			holder.mailIcon.setVisibility(View.VISIBLE);
			holder.mailTextView.setVisibility(View.VISIBLE);
			holder.mailTextView.setText(studentInfoModel.getMail());
			
			holder.mailIcon.setOnClickListener(new View.OnClickListener() {
	            
				@Override
				public void onClick(View arg0) {
					String Email = studentInfoModel.getMail().trim();
					
					if (Email != null && !Email.equalsIgnoreCase("")) {
					
					Intent i = new Intent(Intent.ACTION_SEND);
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { Email });
					i.setType("message/rfc822");
					context.startActivity(Intent.createChooser(i,
							"Choose an Email client :"));
					}
				}
			});
		}
		
     	// The photo view is shown and loaded only when the row has an image URL; otherwise it
     	// stays hidden from the reset above.
     	if (!studentInfoModel.getImage().equalsIgnoreCase("")) {
			
			holder.fmImageView.setVisibility(View.VISIBLE);
			
			imageLoader.displayImage(studentInfoModel.getImage(), holder.fmImageView,options);
			
			holder.fmImageView.setOnClickListener(new View.OnClickListener() {
	            
				@Override
				public void onClick(View arg0) {
					// A header of "Father's Name" sends "F" with the image; every other header
					// sends "M".
					if (studentInfoModel.getHeader().trim().equalsIgnoreCase("Father's Name")) {
						
						context.getProfileAdapterImage(studentInfoModel.getImage(), "F");
						
					}else{
						
						context.getProfileAdapterImage(studentInfoModel.getImage(), "M");
						
					}
				}
			});
		}
     	
     	// Any non-empty info status shows the icon; the status value itself is not read further.
     	if (!studentInfoModel.getInfoStatus().equalsIgnoreCase("")) {
			
			holder.infoIcon.setVisibility(View.VISIBLE);
			
			holder.infoIcon.setOnClickListener(new View.OnClickListener() {
	            
				@Override
				public void onClick(View arg0) {
					// The header text is passed to ClassTeacherInfoActivity under the "title"
					// extra.
					Intent intent=new Intent(context,ClassTeacherInfoActivity.class);
					intent.putExtra("title", studentInfoModel.getHeader());
					context.startActivity(intent);
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Shows a dialog listing every entry of arrayList, copied into array_sort so later changes to
	 * the caller's list do not affect it, and dials the picked entry; cancel only closes it.
	 */
	public void dialNumberDialog(String title, ArrayList<String> arrayList) {
		
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
					
		TextView myTitleView = new TextView(context);
		myTitleView.setPadding(0, 25, 0, 25);
		myTitleView.setTextSize(18);
		myTitleView.setText(title);
		myTitleView.setGravity(Gravity.CENTER);
		myTitleView.setTextColor(Color.parseColor("#FFFFFF"));
		myTitleView.setBackgroundColor(Color.parseColor("#db515d"));
		alt_bld.setCustomTitle(myTitleView);
		
		listview = new ListView(context);
		array_sort.clear();
		array_sort.addAll(arrayList);
		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1,
				array_sort);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(listview);
		
		alt_bld.setView(layout);
		listview.setAdapter(adapter);
		alt_bld.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();

			}
		});
		// The shown dialog is kept so the item listener can dismiss it before opening the dialer.
		myalertDialog = alt_bld.show();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				myalertDialog.dismiss();
				// arg2 is the tapped position in the picker and indexes array_sort directly.
				String NumberPick = array_sort.get(arg2);
				
				if (NumberPick != null && !NumberPick.equalsIgnoreCase("")) {
                
				// Only the part before the first space is dialled
				String[] parts = NumberPick.toString().trim().split(" ");
		       	
				Intent callIntent = new Intent(Intent.ACTION_DIAL);

				callIntent.setData(Uri.parse("tel:" + parts[0]));

				context.startActivity(callIntent);
				
				}
				
			}
		});
	}
}
