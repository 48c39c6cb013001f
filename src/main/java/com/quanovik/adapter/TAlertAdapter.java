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

/**
 * Adapter for teacher homework rows. Each row shows the class with its section, and the subject.
 */
public class TAlertAdapter extends RecyclerView.Adapter<TAlertAdapter.ViewHolder> implements  View.OnClickListener{

    ArrayList<THomeWork> tHomeWork_list;
    // Define listener member variable
    OnItemTClickListener itemClickListener;
    /**
     * When true, the subject line is hidden on every row.
     */
    boolean activityFlag = false;

    // Define the listener interface
    public interface OnItemTClickListener {
        void onItemTClick(View itemView, THomeWork thomeWork);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(OnItemTClickListener listener) {
        this.itemClickListener = listener;
    }

    // Pass in the homework list into the constructor
    public TAlertAdapter(ArrayList<THomeWork> tHomeWork_list, boolean activityFlag) {
        this.tHomeWork_list = tHomeWork_list;
        this.activityFlag = activityFlag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_talert, parent, false);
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
        THomeWork thomeWork = tHomeWork_list.get(position);
        // For example, class "5" with section "A" shows as "5 - A".
        holder.tClassText.setText(thomeWork.getClassName()+ " - " + thomeWork.getSection());
        // The view is only ever set to GONE here, never back to VISIBLE. The flag is set only in
        // the constructor, so every row gets the same visibility.
        if(activityFlag){
            holder.tSubjectText.setVisibility(View.GONE);
        }
        holder.tSubjectText.setText(thomeWork.getSubjectName());
        // Store the homework object as the row's tag
        holder.itemView.setTag(thomeWork);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // The listener runs 200 ms after the tap. The tag is read only when the delay ends, so
            // if the view is rebound in the meantime, the new row's homework is the one passed on.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    itemClickListener.onItemTClick(v, (THomeWork) v.getTag());
                }
            }, 200);
        }
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView tClassText;
        public TextView tSubjectText;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            tClassText = itemView.findViewById(R.id.tClassText);
            tSubjectText = itemView.findViewById(R.id.tSubjectText);

        }

    }
}
