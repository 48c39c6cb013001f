/*
 * Shows DParentNap entries with one row each. Each row has the message and a category block
 * colored with the entry's own color string rather than a fixed mapping. Rows register the adapter
 * as their click listener, binding stores the entry in the row's tag, and onClick posts that entry
 * to the listener set through setOnItemClickListener.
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
import com.quanovik.model.DParentNap;

import java.util.ArrayList;

public class DParentNapAdapter extends RecyclerView.Adapter<DParentNapAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, and its size is the row count.
     */
    ArrayList<DParentNap> napArrayList;
    Context context;
    /**
     * Stays null until set, and clicks are ignored while it is null.
     */
    DParentNapAdapter.OnItemClickListener itemClickListener;

    public DParentNapAdapter(ArrayList<DParentNap> napArrayList, Context context) {
        this.napArrayList = napArrayList;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView napCategoryText;
        public TextView napDetail;
        public RelativeLayout napCategoryLayout;


        public ViewHolder(View v) {
            super(v);
            napCategoryText = v.findViewById(R.id.napCategoryText);
            napDetail = v.findViewById(R.id.napDetail);
            napCategoryLayout = v.findViewById(R.id.napCategoryLayout);

        }
    }

    public void setOnItemClickListener(DParentNapAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DParentNapAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dparent_nap, parent, false);
        DParentNapAdapter.ViewHolder vh = new DParentNapAdapter.ViewHolder(v);
        // One adapter instance listens to every row and identifies the row through its tag.
        v.setOnClickListener(this);
        return vh;

    }

    @Override
    public int getItemCount() {
        return napArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DParentNap nap = napArrayList.get(position);
        holder.napDetail.setText(nap.getnMessage());

        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on a string it cannot parse, so getnColor must return a
        // parseable value for binding to succeed.
        holder.napCategoryLayout.setBackgroundColor(Color.parseColor(nap.getnColor()));

        // The tag is rewritten on each bind so that a recycled row reports the entry it now shows.
        holder.itemView.setTag(nap);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // The listener call is deferred to a later message on the clicking thread's looper.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DParentNap) v.getTag());
                }
            });
        }
    }

    /**
     * Receives the clicked row view and its bound DParentNap.
     */
    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, DParentNap nap);
    }
}
