/*
 * Shows each class as "class - section", so class "5" with section "A" reads "5 - A", and reports
 * taps with the tapped AttClassList. Binding stores the item in the row's view tag, so the single
 * click handler set at creation needs no position lookup.
 */
package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.AttClassList;

import java.util.ArrayList;

/**
 * Adapter for the teacher's classes on the attendance screen: one row per class and section.
 */
public class AttClassListAdapter extends RecyclerView.Adapter<AttClassListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Held by reference rather than copied.
     */
    ArrayList<AttClassList> attClassLists;
    OnItemClickListener itemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView classNameText;

        public ViewHolder(View view) {
            super(view);
            classNameText = view.findViewById(R.id.attClassName);
        }
    }

    public AttClassListAdapter(ArrayList<AttClassList> attClassLists) {
        this.attClassLists = attClassLists;
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and with none set taps are
     * ignored.
     */
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClassListClick(View v, AttClassList aList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attclasslist, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return attClassLists.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttClassList aList = attClassLists.get(position);
        holder.classNameText.setText(aList.getClassName() + " - " + aList.getSectionName());
        holder.itemView.setTag(aList);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // post has no delay: the listener runs on a later pass of the main loop, after the
            // click dispatch has returned, and reads the tag then.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClassListClick(v, (AttClassList) v.getTag());
                }
            });
        }
    }
}
