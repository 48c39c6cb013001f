/*
 * Lists students with a circular photo and a name for each. A row click passes that row's
 * LeaveStuListModel, stored as the row tag at bind time, to the registered OnItemClickListener
 * through a posted Handler message; clicks are ignored while no listener is set.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.LeaveStuListModel;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LeaveStudentListAdapter extends RecyclerView.Adapter<LeaveStudentListAdapter.ViewHolder> implements View.OnClickListener {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView lStudent_Image;
        public TextView lStudent_name;

        public ViewHolder(View itemView) {
            super(itemView);
            lStudent_Image = itemView.findViewById(R.id.leaveStudent_image);
            lStudent_name = itemView.findViewById(R.id.leaveStudent_name);
        }
    }

    /**
     * Both the list and the context are only stored here. The list is read on each bind and count,
     * so later changes to it show after the adapter is notified.
     */
    public LeaveStudentListAdapter(ArrayList<LeaveStuListModel> leaveStudentList,
                                   Context context) {
        this.leaveStudentList = leaveStudentList;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, LeaveStuListModel data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    OnItemClickListener itemClickListener;
    ArrayList<LeaveStuListModel> leaveStudentList;
    Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_leavestudentlist, parent,
                false);

        ViewHolder vh = new ViewHolder(v);
        // A single adapter-wide listener handles all rows. The clicked student is identified from
        // the view's tag, not from the position.
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public int getItemCount() {
        return leaveStudentList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        LeaveStuListModel stuListModel = leaveStudentList.get(position);

        viewHolder.lStudent_name.setText(stuListModel.getStuName());

        // centerCrop fills the 200×200 box and trims the overflow. onlyScaleDown skips the resize
        // when the source is already smaller, so small photos are never enlarged. user_dummy shows
        // while the image loads.
        Picasso.with(context).load(stuListModel.getImageUrl()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(viewHolder.lStudent_Image);

        // Resetting the tag on each bind keeps a recycled view pointing at the student it
        // currently shows.
        viewHolder.itemView.setTag(stuListModel);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // Posting defers the callback until the touch event that triggered it has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (LeaveStuListModel) v.getTag());
                }
            });
        }
    }
}
