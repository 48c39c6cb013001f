/*
 * Shows DParentTiming entries with one row each. Each row has the period text, the message and a
 * period block in one of two colors, chosen by whether the period is "IN". As in the other lists,
 * the adapter listens to every row, binding stores the entry in the row's tag, and onClick posts
 * that entry to the listener registered through setOnItemClickListener.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.DParentTiming;

import java.util.ArrayList;

public class DParentTimingAdapter extends RecyclerView.Adapter<DParentTimingAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, and its size is the row count.
     */
    ArrayList<DParentTiming> timingList;
    Context context;
    /**
     * Stays null until set, and clicks are dropped while it is null.
     */
    DParentTimingAdapter.OnItemClickListener itemClickListener;

    public DParentTimingAdapter(ArrayList<DParentTiming> timingList, Context context) {
        this.timingList = timingList;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView periodText;
        public TextView timingDetail;
        public RelativeLayout periodLayout;

        public ViewHolder(View v) {
            super(v);
            // The view ids in this layout are inPeriod, inDetail and inPeriodLayout.
            periodText = v.findViewById(R.id.inPeriod);
            timingDetail = v.findViewById(R.id.inDetail);
            periodLayout = v.findViewById(R.id.inPeriodLayout);

        }
    }

    public void setOnItemClickListener(DParentTimingAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DParentTimingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dparent_timing, parent, false);
        DParentTimingAdapter.ViewHolder vh = new DParentTimingAdapter.ViewHolder(v);
        // A single adapter instance serves as the click listener for all rows.
        v.setOnClickListener(this);
        return vh;

    }

    @Override
    public int getItemCount() {
        return timingList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DParentTiming timing = timingList.get(position);
        // The period text is shown exactly as given, and the check below affects only the color.
        holder.periodText.setText(timing.gettPeriod());
        holder.timingDetail.setText(timing.gettMessage());

        // Only "IN", ignoring case, picks the first color. "OUT", an empty string or any other
        // value all get the second color.
        if(timing.gettPeriod().equalsIgnoreCase("IN") )
        {
            holder.periodLayout.setBackgroundColor(Color.parseColor("#468C5F"));
        }
        else
        {
            holder.periodLayout.setBackgroundColor(Color.parseColor("#D9923B"));
        }

        // The tag is refreshed on each bind so that a recycled row reports its current entry.
        holder.itemView.setTag(timing);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // The listener runs in a later message on the clicking thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DParentTiming) v.getTag());
                }
            });
        }
    }

    /**
     * Receives the clicked row view and its bound DParentTiming.
     */
    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, DParentTiming timing);
    }
}
