/*
 * Lists THomeWork entries in a RecyclerView, each row showing "class - section" and the subject
 * name. The adapter is the click listener of every row view. Binding tags each row with its
 * THomeWork, and a click posts a call, delayed 200 ms, that passes the tagged item to the listener
 * set through setOnItemClickListener.
 */
package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.THomeWork;

import java.util.ArrayList;

public class HwArchiveAdapter extends RecyclerView.Adapter<HwArchiveAdapter.ViewHolder>
	implements View.OnClickListener {

	OnItemTClickListener itemClickListener;
	ArrayList<THomeWork> tHomeWork_list;

	public HwArchiveAdapter(ArrayList<THomeWork> tHomeWork_list) {
		this.tHomeWork_list = tHomeWork_list;
	}

	public void setOnItemClickListener(OnItemTClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hwarchive, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public int getItemCount() {
		return tHomeWork_list.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		THomeWork tHomeWork = tHomeWork_list.get(position);
		// Example: class "5" with section "B" is shown as "5 - B".
		holder.tClassText.setText(tHomeWork.getClassName() + " - " + tHomeWork.getSection());
		holder.tSubjectText.setText(tHomeWork.getSubjectName());
		holder.itemView.setTag(tHomeWork);
	}

	@Override
	public void onClick(final View v) {
		// With no listener set, clicks are dropped. The field is read again when the delayed call
		// runs on the clicking thread's looper, so it must still be non-null then.
		if(itemClickListener != null){
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					itemClickListener.onItemTClick(v, (THomeWork) v.getTag());
				}
			},200);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView tClassText, tSubjectText;

		public ViewHolder(View itemView) {
			super(itemView);
			tClassText = itemView.findViewById(R.id.tClassText);
			tSubjectText = itemView.findViewById(R.id.tSubjectText);
		}
	}

	public interface OnItemTClickListener {
		void onItemTClick(View view, THomeWork tHomeWork);
	}

}
