/*
 * Binds a list of DynamicStudentInfoModel rows into recycled item views and turns each row's phone
 * and mail values into tap actions. getView reuses each row's VHolder, hides every field, then
 * shows only the fields whose strings are non-empty. It also attaches listeners that read the
 * bound model when tapped. A phone value with commas fills numberArrayList and goes to
 * dialNumberDialog, which copies it into array_sort, shows a picker and opens the dialer for the
 * chosen entry. A single number goes straight to the dialer, and a mail tap sends through a
 * chooser of email apps.
 */
package com.quanovik.adapter;

import android.content.Context;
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
import com.quanovik.model.DynamicStudentInfoModel;

import java.util.ArrayList;

public class DStudentInfoAdapter extends BaseAdapter {
	
	Context context;
	
	private LayoutInflater inflater;

	 public static class VHolder {
			TextView headerTextView,nameTextView,phoneTextView,mailTextView;
			ImageView phoneIcon,mailIcon;
		}
	    
	 /**
	  * Holds the row currently being bound; getView overwrites it on every call, so it only means
	  * something during that call.
	  */
	 VHolder holder=null;

	ArrayList<DynamicStudentInfoModel> infoArrayList;
	/**
	 * Backing list of the picker built by dialNumberDialog; the item click indexes into it, so it
	 * must match what the picker shows.
	 */
	private ArrayList<String> array_sort = new ArrayList<String>();
	int textlength = 0;
	ListView listview;
	private AlertDialog myalertDialog = null;
	/**
	 * Scratch list refilled on each multi-number phone tap before being passed to
	 * dialNumberDialog.
	 */
	ArrayList<String> numberArrayList = new ArrayList<String>();
	ArrayAdapter<String> adapter;

	public DStudentInfoAdapter(Context context, ArrayList<DynamicStudentInfoModel> infoArrayList) {

		this.context = context;

		this.infoArrayList=infoArrayList;

		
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
		
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// subviews are looked up once and cached in the tag; recycled rows get their holder back
		// from the tag instead.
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

			convertView.setTag(holder);
		}else {
			
			holder = (VHolder) convertView.getTag();
		}

		// Each getter must return a non-null string, since the checks below call equalsIgnoreCase
		// on it; an empty string marks a field as absent.
		final DynamicStudentInfoModel studentInfoModel=(DynamicStudentInfoModel) infoArrayList.get(position);
		
		// Recycled rows keep the visibility left by the previous row, so every field is hidden
		// first and only this row's non-empty fields are shown again; without this, a row with no
		// phone could still show an earlier row's number.
		holder.phoneIcon.setVisibility(View.GONE);
		holder.phoneTextView.setVisibility(View.GONE);
		holder.mailIcon.setVisibility(View.GONE);
		holder.mailTextView.setVisibility(View.GONE);
		holder.headerTextView.setVisibility(View.GONE);
		holder.nameTextView.setVisibility(View.GONE);
		
		if (!studentInfoModel.getHeader().equalsIgnoreCase("")) {
			
			holder.headerTextView.setVisibility(View.VISIBLE);
			holder.headerTextView.setText(studentInfoModel.getHeader());
		}	
		
		if (!studentInfoModel.getName().equalsIgnoreCase("")) {
						
			holder.nameTextView.setVisibility(View.VISIBLE);
			holder.nameTextView.setText(studentInfoModel.getName());
		}
		
		// The last row shows its header even when it is empty, which leaves an empty header view
		// visible rather than collapsing it.
		if (position == (infoArrayList.size()-1)) {
			
			holder.headerTextView.setVisibility(View.VISIBLE);
			holder.headerTextView.setText(studentInfoModel.getHeader());
		}
		
		// The phone icon is visible only when this row has a phone, so a listener left on a
		// recycled icon by an earlier row cannot be tapped.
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
						numberArrayList.clear();
						// For "111, 222" the split gives "111" and " 222", and trim makes the
						// picker show "111" and "222".
						String[] parts = busphone.toString().trim().split(",");
				        for(int i=0;i<parts.length;i++)
				        {
				        	numberArrayList.add(parts[i].toString().trim());
				        }
				        dialNumberDialog("Select Number",numberArrayList);
					}
					else if (busphone != null && !busphone.equalsIgnoreCase("")) {
					
					// ACTION_DIAL opens the dialer with the number filled in; the user still has
					// to place the call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					
					callIntent.setData(Uri.parse("tel:" + busphone));
					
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
					// The message/rfc822 type asks the chooser for apps that accept email
					// messages.
					i.setType("message/rfc822");
					context.startActivity(Intent.createChooser(i,
							"Choose an Email client :"));
					}
				}
			});
		}
		
		return convertView;
	}

	/**
	 * Shows a dialog headed by title that lists every entry of arrayList, opens the dialer for the
	 * one picked, or just closes on cancel.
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
		// The entries are copied into array_sort, which backs the picker, so clearing or refilling
		// the caller's list afterwards does not change what the picker shows or what a tap dials.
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
		// show() returns the dialog, kept in myalertDialog so the item listener below can dismiss
		// it; setting the listener after show() works because items can only be clicked once the
		// dialog is up.
		myalertDialog = alt_bld.show();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				myalertDialog.dismiss();
				// arg2 is the tapped row's position in the picker, which is also its index in
				// array_sort.
				String NumberPick = array_sort.get(arg2);
				
				if (NumberPick != null && !NumberPick.equalsIgnoreCase("")) {
                
				Intent callIntent = new Intent(Intent.ACTION_DIAL);

				callIntent.setData(Uri.parse("tel:" + NumberPick));

				context.startActivity(callIntent);
				
				}
				
			}
		});
	}
	
}
