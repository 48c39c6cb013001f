/*
 * Renders inbox feedback entries in a RecyclerView. Each row has a colored type badge, the teacher
 * name, an optional class and section line, the reply text, a formatted date, a replied marker and
 * a delete control. The delete control calls InboxFragment.deleteConfirmationDialog with the
 * entry's ids. A tap on the row passes the tagged InboxData to the registered listener after a 200
 * ms delay.
 */
package com.quanovik.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.fragment.InboxFragment;
import com.quanovik.model.InboxData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class InboxDataAdapter extends RecyclerView.Adapter<InboxDataAdapter.ViewHolder>
	implements View.OnClickListener {

	/**
	 * The owning fragment, used only as the target of delete requests.
	 */
	InboxFragment context;
	ArrayList<InboxData> inboxDataList;

	InboxDataAdapter.OnItemClickListener itemClickListener;

	public InboxDataAdapter(ArrayList<InboxData> inboxDataList, InboxFragment context) {
		this.inboxDataList = inboxDataList;
		this.context = context;
	}

	public void setOnItemClickListener(InboxDataAdapter.OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	@Override
	public InboxDataAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_outbox, viewGroup, false);
		InboxDataAdapter.ViewHolder viewHolder = new InboxDataAdapter.ViewHolder(view);
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public int getItemCount() {
		return inboxDataList.size();
	}

	@Override
	public void onBindViewHolder(InboxDataAdapter.ViewHolder holder, int position) {
		final InboxData inboxData = inboxDataList.get(position);

		holder.feedbackType.setText(inboxData.getiFAlias());

		// The badge background must be a GradientDrawable. mutate gives this row its own drawable
		// state, so the color change does not spread to other views sharing that background.
		// Aliases F, S, C and O each pick a fixed color, ignoring case. Any other alias leaves the
		// badge's current color as it is. A null alias throws NullPointerException here.
		if(inboxData.getiFAlias().equalsIgnoreCase("F")){
			((GradientDrawable)holder.feedbackType.getBackground().mutate()).setColor(Color.parseColor("#5a8d00"));
		} else if(inboxData.getiFAlias().equalsIgnoreCase("S")){
			((GradientDrawable)holder.feedbackType.getBackground().mutate()).setColor(Color.parseColor("#FAAC58"));
		}
		else if(inboxData.getiFAlias().equalsIgnoreCase("C")){
			((GradientDrawable)holder.feedbackType.getBackground().mutate()).setColor(Color.parseColor("#db515d"));
		} else if(inboxData.getiFAlias().equalsIgnoreCase("O")){
			((GradientDrawable)holder.feedbackType.getBackground().mutate()).setColor(Color.parseColor("#00BFFF"));
		}

		holder.f_teacherName.setText(inboxData.getiFTeacherName());
		// A null or empty class hides the line. Otherwise class "7" with section "A" is shown as
		// "7 (A)".
		if(inboxData.getiFClass() != null && ! inboxData.getiFClass().equalsIgnoreCase("") ){
			holder.f_subject.setText(inboxData.getiFClass() + " ("+ inboxData.getiFSection()+")");
			holder.f_subject.setVisibility(View.VISIBLE);
		} else {
			holder.f_subject.setVisibility(View.GONE);
		}
		holder.feedbackText.setText(inboxData.getiFReplyMsg());

		// The replied icon is hidden only when the flag equals "R", ignoring case. Otherwise,
		// including a null flag, it is shown.
		if( inboxData.getReplied() != null && inboxData.getReplied().equalsIgnoreCase("R")){
			holder.repliedIcon.setVisibility(View.GONE);
		} else {
			holder.repliedIcon.setVisibility(View.VISIBLE);
		}

		// Reformats the date: "03/12/2016 04:05:06 PM" becomes "12-Mar-2016 04:05 PM". Locale.US
		// keeps month names and AM/PM in English. If parsing fails, the date text is cleared.
		try {
			SimpleDateFormat formatDate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
			// getiFDate must be non-null; its toString text is what gets parsed.
			Date date = dateFormat.parse(inboxData.getiFDate().toString());
			holder.f_date.setText(formatDate.format(date));
		} catch (ParseException e) {
			holder.f_date.setText("");
			e.printStackTrace();
		}

		holder.fDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both ids are parsed as base-10 integers when the control is tapped, so a
				// non-numeric or null value throws NumberFormatException.
				context.deleteConfirmationDialog(Integer.parseInt(inboxData.getDeleteId()), Integer.parseInt(inboxData.getDeletedBy()));
			}
		});
		// The tag is what onClick hands to the listener, so it is refreshed on each bind.
		holder.itemView.setTag(inboxData);

	}


	@Override
	public void onClick(final View v) {
		if(itemClickListener != null){
			// The listener field is read when the delayed call runs, not at the moment of the
			// click.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					itemClickListener.onItemClick(v, (InboxData) v.getTag());
				}
			},200);
		}
	}

	public static class ViewHolder extends  RecyclerView.ViewHolder{
		public TextView feedbackType, f_teacherName, f_subject, feedbackText, f_date, fDelete;
		public ImageView repliedIcon;

		public ViewHolder(View itemView) {
			super(itemView);
			feedbackType = itemView.findViewById(R.id.feedbackType);
			f_teacherName = itemView.findViewById(R.id.fTeacherName);
			f_subject = itemView.findViewById(R.id.fSubject);
			feedbackText = itemView.findViewById(R.id.feedback);
			f_date = itemView.findViewById(R.id.fDate);
			repliedIcon = itemView.findViewById(R.id.repliedIcon);
			fDelete = itemView.findViewById(R.id.fDelete);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, InboxData inboxData);
	}
}
