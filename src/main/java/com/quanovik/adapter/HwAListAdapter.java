/*
 * Shows archived homework entries in a RecyclerView, each row with the homework text and its date
 * split into a day label and a "month / year" label. Each row is inflated in onCreateViewHolder
 * with the adapter itself as its click listener. onBindViewHolder stores the bound AHomeWork as
 * the row's tag, and onClick reads that tag back and hands the item to the registered listener
 * about 100 ms later.
 */
package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.AHomeWork;

import java.util.ArrayList;

public class HwAListAdapter extends RecyclerView.Adapter<HwAListAdapter.ViewHolder>
	implements View.OnClickListener{

	/**
	 * May stay null, in which case row clicks do nothing.
	 */
	OnItemArchiveListClickListener itemClickListener;
	ArrayList<AHomeWork> aHomeWork_list;

	public HwAListAdapter(ArrayList<AHomeWork> aHomeWork_list) {
		this.aHomeWork_list = aHomeWork_list;
	}

	public void setOnItemClickListener(HwAListAdapter.OnItemArchiveListClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	@Override
	public HwAListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_hwalist, viewGroup, false);
		HwAListAdapter.ViewHolder hwViewHolder = new HwAListAdapter.ViewHolder(view);
		view.setOnClickListener(this);
		return hwViewHolder;
	}

	@Override
	public int getItemCount() {
		return aHomeWork_list.size();
	}

	@Override
	public void onBindViewHolder(HwAListAdapter.ViewHolder holder, int position) {
		AHomeWork aHomeWork = aHomeWork_list.get(position);
		String mMonth = "";
		String mYear = "";
		String mDay = "";
		// The date's text is split on single spaces, and the first three tokens are taken as day,
		// month and year. With "12 Mar 2016" the row shows "12" and "Mar / 2016". Text with fewer
		// than three tokens throws ArrayIndexOutOfBoundsException.
		for (int i=0; i< 1; i++) {
			String cDate = aHomeWork.getaHwDate().toString();
			String[] datesplit = cDate.split(" ");
			for(int s=0; s<datesplit.length; s++){
				mDay = datesplit[0];
				mMonth = datesplit[1];
				mYear = datesplit[2];
			}
		}

		holder.hwArchiveText.setText(aHomeWork.getaHomeWork());
		holder.mYearTextView.setText(mMonth + " / " + mYear);
		holder.aDayTextView.setText(mDay);
		// onClick casts this tag back to AHomeWork, so it has to be set on every bind, including
		// for recycled rows.
		holder.itemView.setTag(aHomeWork);
	}

	public static class ViewHolder extends  RecyclerView.ViewHolder{
		public TextView hwArchiveText, mYearTextView, aDayTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			mYearTextView = itemView.findViewById(R.id.mYearText);
			aDayTextView = itemView.findViewById(R.id.dayText);
			hwArchiveText = itemView.findViewById(R.id.hwArchiveText);
		}
	}

	public interface OnItemArchiveListClickListener {
		void onItemAListClick(View view, AHomeWork aHomeWork);
	}

	@Override
	public void onClick(final View v) {
		if(itemClickListener != null){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					itemClickListener.onItemAListClick(v, (AHomeWork) v.getTag());
				}
			},100);
		}
	}
}
