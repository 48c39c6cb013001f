/*
 * Feeds a ListView with teacher contact rows from a list of DynamicTeacherInfoModel. getView
 * reuses recycled rows through a VHolder kept in the view tag, hides every field, and then shows
 * only the header, name, phone and mail that are non-empty. Tapping the phone icon opens the
 * dialer with the number; when the phone string holds comma-separated numbers, it fills
 * numberArrayList and calls dialNumberDialog, which shows a picker list and dials the chosen
 * entry. Tapping the mail icon opens a chooser for a send-mail intent. numberArrayList,
 * array_sort, adapter, listview and myalertDialog are instance fields shared by the click handlers
 * and the dialog.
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
import com.quanovik.model.DynamicTeacherInfoModel;

import java.util.ArrayList;

public class DTeacherInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	ArrayList<DynamicTeacherInfoModel> infoArrayList;
	/**
	 * Holds the row most recently bound by getView; it is reassigned on every call rather than
	 * kept per row.
	 */
	VHolder holder = null;
	ArrayAdapter<String> adapter;
	ListView listview;
	/**
	 * Backing list of the picker dialog's ArrayAdapter; the item click handler reads the tapped
	 * number from here by position.
	 */
	private ArrayList<String> array_sort = new ArrayList<String>();
	int textlength = 0;
	private AlertDialog myalertDialog = null;
	/**
	 * Numbers split from the tapped phone string; the list is cleared before each split so entries
	 * from an earlier tap do not remain.
	 */
	ArrayList<String> numberArrayList = new ArrayList<String>();

	/**
	 * Stores the given list itself, not a copy, so getCount and getView read whatever the caller's
	 * list holds at that moment.
	 */
	public DTeacherInfoAdapter(Context mContext,
							   ArrayList<DynamicTeacherInfoModel> teacherModels) {
		context = mContext;
		infoArrayList = teacherModels;
	}

	@Override
	public int getCount() {
		return infoArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		// On a row's first use the layout is inflated and its views are looked up once, then
		// parked in a VHolder on the tag so recycled rows skip findViewById.
		if (v == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.adapter_dync_profile, null);
			holder = new VHolder();

			holder.headerTextView = (TextView) v
					.findViewById(R.id.headerTextView);

			holder.nameTextView = v.findViewById(R.id.nameTextView);

			holder.phoneTextView = (TextView) v
					.findViewById(R.id.phoneTextView);

			holder.phoneIcon = v.findViewById(R.id.phoneIcon);

			holder.mailTextView = v.findViewById(R.id.mailTextView);

			holder.mailIcon = v.findViewById(R.id.mailIcon);

			v.setTag(holder);
		} else
			holder = (VHolder) v.getTag();

		final DynamicTeacherInfoModel teacherInfoModel = infoArrayList
				.get(position);

		// Every field starts hidden because a recycled row may still show fields of its previous
		// item; each field below is shown again only if this item has a value for it. getHeader,
		// getName, getPhone and getMail must not return null, or equalsIgnoreCase throws.
		holder.phoneIcon.setVisibility(View.GONE);
		holder.phoneTextView.setVisibility(View.GONE);
		holder.mailIcon.setVisibility(View.GONE);
		holder.mailTextView.setVisibility(View.GONE);
		holder.headerTextView.setVisibility(View.GONE);
		holder.nameTextView.setVisibility(View.GONE);

		if (!teacherInfoModel.getHeader().equalsIgnoreCase("")) {
			holder.headerTextView.setVisibility(View.VISIBLE);
			holder.headerTextView.setText(teacherInfoModel.getHeader());
		}
		if (!teacherInfoModel.getName().equalsIgnoreCase("")) {
			holder.nameTextView.setVisibility(View.VISIBLE);
			holder.nameTextView.setText(teacherInfoModel.getName());
		}
		// The last row shows its header view even when this item's header string is empty.
		if (position == infoArrayList.size() - 1) {
			holder.headerTextView.setVisibility(View.VISIBLE);
		}
		if (!teacherInfoModel.getPhone().equalsIgnoreCase("")) {
			holder.phoneIcon.setVisibility(View.VISIBLE);
			holder.phoneTextView.setVisibility(View.VISIBLE);

			holder.phoneTextView.setText(teacherInfoModel.getPhone());

			// A new listener is set on each bind so the click captures this row's teacherInfoModel
			// and replaces any listener left by a recycled row.
			holder.phoneIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String number = teacherInfoModel.getPhone().trim();
					// several comma-separated numbers: let the user pick one
					if (number.contains(",")) {
						numberArrayList.clear();
						// For example, "555 1234, 555 9876" becomes the two entries "555 1234" and
						// "555 9876". split drops trailing empty pieces but keeps inner ones, so
						// "1,,2" yields an empty middle entry.
						String array[] = number.toString().trim().split(",");
						for (int i = 0; i < array.length; i++) {
							numberArrayList
									.add(array[i].toString().trim());
						}
						dialNumberDialog("Select Number", numberArrayList);
					} else if (number != null && !number.equalsIgnoreCase("")) {
						Intent call = new Intent(Intent.ACTION_DIAL);
						call.setData(Uri.parse("tel:" + number));
						context.startActivity(call);
					}
				}
			});
		}
		if (!teacherInfoModel.getMail().equalsIgnoreCase("")) {
			holder.mailIcon.setVisibility(View.VISIBLE);
			holder.mailTextView.setVisibility(View.VISIBLE);
			holder.mailTextView.setText(teacherInfoModel.getMail());

			holder.mailIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String mail = teacherInfoModel.getMail().trim();
					if (mail != null && !mail.equalsIgnoreCase("")) {
						// Sends an ACTION_SEND intent typed message/rfc822 with the address in
						// EXTRA_EMAIL, shown through a chooser so the user picks the mail app.
						Intent email = new Intent(Intent.ACTION_SEND);
						email.putExtra(Intent.EXTRA_EMAIL,
								new String[] { mail });
						email.setType("message/rfc822");
						context.startActivity(Intent.createChooser(email,
								"Choose an Email client :"));
					}
				}
			});
		}

		return v;
	}

	/**
	 * Views of one inflated row, looked up once and stored in that row's tag.
	 */
	public static class VHolder {

		TextView headerTextView, nameTextView, phoneTextView, mailTextView;
		ImageView phoneIcon, mailIcon;
	}

	/**
	 * Shows a dialog with a colored custom title and a list of the given numbers. Picking one
	 * dismisses the dialog and opens the dialer with that number, while cancel only dismisses. The
	 * strings are copied into array_sort, so clearing the caller's list afterwards does not empty
	 * the open dialog.
	 */
	public void dialNumberDialog(String title, ArrayList<String> stringArrayList) {

		AlertDialog.Builder myalertDialogBuilder = new AlertDialog.Builder(
				context);

		TextView tv = new TextView(context);
		tv.setPadding(0, 25, 0, 25);
		tv.setTextSize(18);
		tv.setText(title);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#FFFFFF"));
		tv.setBackgroundColor(Color.parseColor("#db515d"));
		// set the custom dialog title
		myalertDialogBuilder.setCustomTitle(tv);

		listview = new ListView(context);

		array_sort.clear();
		array_sort.addAll(stringArrayList);

		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, array_sort);

		LinearLayout layoutView = new LinearLayout(context);
		layoutView.setOrientation(LinearLayout.VERTICAL);
		layoutView.addView(listview);
		myalertDialogBuilder.setView(layoutView);

		listview.setAdapter(adapter);
		// handle negative button click
		myalertDialogBuilder.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		// show() builds and displays the dialog; the reference is kept so the item click handler
		// can dismiss it.
		myalertDialog = myalertDialogBuilder.show();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View arg1, int pos, long arg3) {
				myalertDialog.dismiss();
				String subject = array_sort.get(pos);
				// Empty entries, such as the one left by "1,,2", only close the dialog without
				// dialing.
				if (subject != null && !subject.equalsIgnoreCase("")) {
					Intent call = new Intent(Intent.ACTION_DIAL);
					call.setData(Uri.parse("tel:" + subject));
					context.startActivity(call);
				}
			}
		});

	}
}
