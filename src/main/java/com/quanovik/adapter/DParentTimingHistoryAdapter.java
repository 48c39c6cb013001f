/*
 * Shows DParentTimingHistory entries grouped by date. Each row has a date header, the raw period
 * text as a badge and the message, and the badge is colored by whether the period is "IN". Binding
 * compares each entry's date with the previous entry's, stores "1" or "0" on the model through
 * setStatus, and hides the header for "1". Rows reuse the adapter_dparent_diaper_history layout,
 * and clicks reach the registered listener through the tag set during binding.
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
import com.quanovik.model.DParentTimingHistory;

import java.util.ArrayList;

public class DParentTimingHistoryAdapter extends RecyclerView.Adapter<DParentTimingHistoryAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, and its order decides grouping because each entry is compared only with
     * the entry just before it.
     */
    ArrayList<DParentTimingHistory> timingHistoryList;
    Context context;
    /**
     * Stays null until setOnItemClickListener is called, and clicks made before then are ignored.
     */
    DParentTimingHistoryAdapter.OnItemClickListener itemClickListener;

    public DParentTimingHistoryAdapter(ArrayList<DParentTimingHistory> timingHistoryList, Context context) {
        this.timingHistoryList = timingHistoryList;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dHistoryCategoryText;
        public TextView dHistoryDetail;
        public RelativeLayout dHistoryCategoryLayout;
        public TextView dHistoryDate;
        public CardView dateLayout;


        public ViewHolder(View v) {
            super(v);
            dHistoryCategoryText = v.findViewById(R.id.dHistoryCategoryText);
            dHistoryDetail = v.findViewById(R.id.dHistoryDetail);
            dHistoryCategoryLayout = v.findViewById(R.id.dHistoryCategoryLayout);
            dHistoryDate = v.findViewById(R.id.dHistoryDate);
            dateLayout = v.findViewById(R.id.adapterDateLayout);

        }
    }

    public void setOnItemClickListener(DParentTimingHistoryAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DParentTimingHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dparent_diaper_history, parent, false);
        DParentTimingHistoryAdapter.ViewHolder vh = new DParentTimingHistoryAdapter.ViewHolder(v);
        // One adapter instance handles clicks for every row.
        v.setOnClickListener(this);
        return vh;

    }

    @Override
    public int getItemCount() {
        return timingHistoryList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DParentTimingHistory history = timingHistoryList.get(position);
        // Status "1" marks an entry sharing its date with the previous one, so its date header is hidden
        if (position > 0)
        {
            // For dates "A", "A", "B", positions 1 and 2 get "1" and "0", so headers show at
            // positions 0 and 2. Equal dates that are not adjacent each start a new header.
            String prevDate = timingHistoryList.get(position - 1).gettHDate();
            if (prevDate.equalsIgnoreCase(history.gettHDate()) )
            {
                history.setStatus("1");
            }
            else
            {
                history.setStatus("0");
            }
        }


        // Position 0 skips the comparison, so its header depends on the status the entry already
        // holds.
        if(history.getStatus().equalsIgnoreCase("1"))
        {
            // GONE rather than INVISIBLE, so hidden headers leave no gap.
            holder.dateLayout.setVisibility(View.GONE);
        }
        else {
            // Set explicitly because a recycled holder may arrive with its header hidden.
            holder.dateLayout.setVisibility(View.VISIBLE);
        }


        holder.dHistoryDate.setText(history.gettHDate());
        // The badge shows the period string as stored, so a long value fills the badge instead of
        // a single letter.
        holder.dHistoryCategoryText.setText(history.gettHPeriod());
        holder.dHistoryDetail.setText(history.gettHMessage());

        // Only "IN", ignoring case, picks the first color, and every other period gets the second.
        if(history.gettHPeriod().equalsIgnoreCase("IN") )
        {
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#468C5F"));
        }
        else
        {
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#D9923B"));
        }

        // onClick casts the tag back to DParentTimingHistory.
        holder.itemView.setTag(history);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // Defers the listener to a later message on the clicking thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DParentTimingHistory) v.getTag());
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, DParentTimingHistory history);
    }
}
