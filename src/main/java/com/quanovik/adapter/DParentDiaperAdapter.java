/*
 * Lists diaper entries as rows of message text, each on a background coloured from the entry's own
 * colour string. Each row is tagged with its entry in onBindViewHolder. The adapter is set as
 * every row's click listener and passes that entry to the registered OnItemClickListener on the
 * next pass of the main loop.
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
import com.quanovik.model.DParentDiaper;

import java.util.ArrayList;

//extend the RecyclerView.Adapter class
public class DParentDiaperAdapter extends RecyclerView.Adapter<DParentDiaperAdapter.ViewHolder> implements View.OnClickListener {

    //data shown by this adapter
    ArrayList<DParentDiaper> diaperArrayList;
    Context context;

    //attach the click listener
    OnItemClickListener itemClickListener;

    //constructor
    public DParentDiaperAdapter(ArrayList<DParentDiaper> diaperArrayList, Context context) {
        this.diaperArrayList = diaperArrayList;
        this.context = context;
    }

    //this method is for attaching the click event for a list item
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // A later call replaces the earlier listener; with none set, clicks are ignored.
        this.itemClickListener = itemClickListener;
    }

    //callback for a clicked list item
    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, DParentDiaper dData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dparent_diaper, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The adapter itself is the listener of every row, and the row tag tells the rows apart.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return diaperArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //getting the diaper entry of the specified position
        final DParentDiaper dData = diaperArrayList.get(position);

        //binding the data with the viewholder views
        holder.diaperDetail.setText(dData.getdMessage());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and a few colour names.
        // Any other value throws IllegalArgumentException and stops the bind.
        holder.diaperCategoryLayout.setBackgroundColor(Color.parseColor(dData.getdColor()));

        // onClick reads this tag back to know which entry was tapped.
        holder.itemView.setTag(dData);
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
                    itemClickListener.onItemStudentListClick(v, (DParentDiaper) v.getTag());
                }
            });

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView diaperCategoryText;
        public TextView diaperDetail;
        public RelativeLayout diaperCategoryLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            diaperCategoryText = itemView.findViewById(R.id.diaperCategoryText);
            diaperDetail = itemView.findViewById(R.id.diaperDetail);
            diaperCategoryLayout = itemView.findViewById(R.id.diaperCategoryLayout);
        }
    }
}
