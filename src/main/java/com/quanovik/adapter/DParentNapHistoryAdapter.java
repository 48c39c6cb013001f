/*
 * Shows DParentNapHistory entries grouped by date, using the same header-hiding scheme as the
 * other history lists. Binding compares each entry's date with the previous entry's, records "1"
 * or "0" through setStatus, and hides the header when the status is "1". Every row gets an "N"
 * badge colored from the entry's own color string, on the shared adapter_dparent_diaper_history
 * layout. Clicks reach the registered listener through the tag set during binding, posted through
 * a Handler.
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
import com.quanovik.model.DParentNapHistory;

import java.util.ArrayList;

public class DParentNapHistoryAdapter extends RecyclerView.Adapter<DParentNapHistoryAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, and its order decides grouping because each entry is compared only with
     * its predecessor.
     */
    ArrayList<DParentNapHistory> napHistoryArrayList;
    Context context;
    DParentNapHistoryAdapter.OnItemClickListener itemClickListener;

    public DParentNapHistoryAdapter(ArrayList<DParentNapHistory> napHistoryArrayList, Context context) {
        this.napHistoryArrayList = napHistoryArrayList;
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

    public void setOnItemClickListener(DParentNapHistoryAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DParentNapHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dparent_diaper_history, parent, false);
        DParentNapHistoryAdapter.ViewHolder vh = new DParentNapHistoryAdapter.ViewHolder(v);
        // One adapter instance handles clicks for all rows.
        v.setOnClickListener(this);
        return vh;

    }

    @Override
    public int getItemCount() {
        return napHistoryArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DParentNapHistory napHistory = napHistoryArrayList.get(position);
        // Status "1" marks an entry sharing its date with the previous one, so its date header is hidden
        if (position > 0)
        {
            // For dates "A", "A", "B", positions 1 and 2 get "1" and "0", so headers show at
            // positions 0 and 2 only. The comparison ignores case.
            String prevDate = napHistoryArrayList.get(position - 1).getnHDate();
            if (prevDate.equalsIgnoreCase(napHistory.getnHDate()) )
            {
                napHistory.setStatus("1");
            }
            else
            {
                napHistory.setStatus("0");
            }
        }


        // Position 0 never passes through the comparison, so its header depends on the status it
        // already carries.
        if(napHistory.getStatus().equalsIgnoreCase("1"))
        {
            // GONE removes the header from layout, so the entries of one date stack without a gap.
            holder.dateLayout.setVisibility(View.GONE);
        }
        else {
            // Set explicitly because a recycled holder may arrive with its header hidden.
            holder.dateLayout.setVisibility(View.VISIBLE);
        }


        holder.dHistoryDate.setText(napHistory.getnHDate());
        holder.dHistoryDetail.setText(napHistory.getnHMessage());

        // The letter is fixed for every row, because this list has no category lookup.
        holder.dHistoryCategoryText.setText("N");
        // parseColor throws IllegalArgumentException if getnHColor returns a string it cannot
        // parse.
        holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor(napHistory.getnHColor()));


        // onClick casts the tag back to DParentNapHistory.
        holder.itemView.setTag(napHistory);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // Defers the listener to a later message on the clicking thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DParentNapHistory) v.getTag());
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, DParentNapHistory napHistory);
    }
}
