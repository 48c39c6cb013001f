/*
 * Lists a diaper history in the order given and shows a date header only above the first entry of
 * each run of equal dates. onBindViewHolder compares each entry's date with the entry just before
 * it and stores the result in the entry's status: "1" hides the header and "0" shows it. The row
 * is then drawn from that status. Row clicks pass the entry stored as the row tag to the
 * registered OnItemClickListener on a later pass of the main loop.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.DParentDiaperHistory;

import java.util.ArrayList;

//extend the RecyclerView.Adapter class
public class DParentDiaperHistoryAdapter extends RecyclerView.Adapter<DParentDiaperHistoryAdapter.ViewHolder> implements View.OnClickListener {

    //data shown by this adapter
    ArrayList<DParentDiaperHistory> diaperHistoryArrayList;
    Context context;

    //attach the click listener
    OnItemClickListener itemClickListener;

    //constructor
    public DParentDiaperHistoryAdapter(ArrayList<DParentDiaperHistory> diaperHistoryArrayList, Context context) {
        this.diaperHistoryArrayList = diaperHistoryArrayList;
        this.context = context;
    }

    //this method is for attaching the click event for a list item
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //callback for a clicked list item
    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, DParentDiaperHistory dHData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dparent_diaper_history, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return diaperHistoryArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //getting the history entry of the specified position
        final DParentDiaperHistory dHData = diaperHistoryArrayList.get(position);

        // hide the date header when the previous entry has the same date
        if (position > 0) {
            DParentDiaperHistory dParentDiaperHistory = diaperHistoryArrayList.get(position - 1);
            // Dates are compared as text, ignoring case, so only the same text counts as the same
            // day.
            if (dParentDiaperHistory.getdHDate().equalsIgnoreCase(dHData.getdHDate()))
                dHData.setStatus("1");
            else
                dHData.setStatus("0");
        }

        // The status is written into the shared model, so the data list itself keeps the header
        // decision.
        if (dHData.getStatus().equalsIgnoreCase("1")) {
            holder.dateLayout.setVisibility(View.GONE);
        } else {
            holder.dateLayout.setVisibility(View.VISIBLE);
        }

        //binding the data with the viewholder views
        holder.dHistoryDate.setText(dHData.getdHDate());
        holder.dHistoryDetail.setText(dHData.getdHMessage());
        // parseColor throws IllegalArgumentException on a colour string it can't read.
        holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor(dHData.getdHColor()));

        // onClick reads this tag back to know which history entry was tapped.
        holder.itemView.setTag(dHData);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            /* This code is used for delay the view */
            final Handler handler = new Handler();
            // Posting puts off the listener call until the current touch event has been handled.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DParentDiaperHistory) v.getTag());
                }
            });

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dHistoryCategoryText;
        public TextView dHistoryDetail;
        public RelativeLayout dHistoryCategoryLayout;
        public TextView dHistoryDate;
        public CardView dateLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            dHistoryCategoryText = itemView.findViewById(R.id.dHistoryCategoryText);
            dHistoryDetail = itemView.findViewById(R.id.dHistoryDetail);
            dHistoryCategoryLayout = itemView.findViewById(R.id.dHistoryCategoryLayout);
            dHistoryDate = itemView.findViewById(R.id.dHistoryDate);
            dateLayout = itemView.findViewById(R.id.adapterDateLayout);
        }
    }
}
