/*
 * Lists leave requests in a RecyclerView with reason, description, date range, a colored status
 * and, when present, the unapprove text. Approve and discard controls appear only while a request
 * is pending. Those controls play a short fade and hand the request id, as a string, to
 * approveDialog or discardDialog on the hosting TSPLeaveDetailActivity, so the Context passed in
 * must be that activity. A tap on the row itself reaches the registered OnItemClickListener
 * through a Handler post, with the LeaveModel stored as the view's tag.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.TSPLeaveDetailActivity;
import com.quanovik.model.LeaveModel;
import com.quanovik.utility.CircleImageView;

import java.util.ArrayList;

public class TSPLeaveDetailAdapter extends RecyclerView.Adapter<TSPLeaveDetailAdapter.ViewHolder>implements View.OnClickListener{

    OnItemClickListener itemClickListener;
    ArrayList<LeaveModel> leaveDetailList;
    Context context;
    /**
     * One AlphaAnimation from full to 0.8 opacity is shared by every row's buttons and started on
     * whichever button is tapped.
     */
    AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);


    public TSPLeaveDetailAdapter(ArrayList<LeaveModel> leaveList, Context context){
        this.leaveDetailList = leaveList;
        this.context = context;
    }
    //  RecyclerView position click event handling with in a page
    public static interface OnItemClickListener {
        public void onItemClick(View view, LeaveModel leaveDetail);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView  leaveReason;
        public TextView leaveDesc;
        public TextView leaveFromDate;
        public TextView leaveToDate;
        public TextView leaveStatus;
        public TextView reason;
        public CircleImageView ldStudentImage;
        public TextView ldStudentName;
        public TextView statusColor;
        public TextView approveButton;
        public TextView discardButton;
        public RelativeLayout buttonLayout;
        public RelativeLayout reasonLayout;
        public RelativeLayout leaveStudentLayout;

        public ViewHolder(View view){
            super(view);

            leaveReason = view.findViewById(R.id.leaveReasonDetail);
            leaveDesc = view.findViewById(R.id.leaveDesc);
            leaveFromDate = view.findViewById(R.id.leaveFromDate);
            leaveToDate = view.findViewById(R.id.leaveToDate);
            leaveStatus = view.findViewById(R.id.leaveStatus);
            reason = view.findViewById(R.id.reason);
            statusColor = view.findViewById(R.id.statusColor);
            ldStudentImage = view.findViewById(R.id.ldStudent_image);
            ldStudentName = view.findViewById(R.id.ldStudent_name);
            approveButton = view.findViewById(R.id.approveButton);
            discardButton = view.findViewById(R.id.unApproveButton);
            buttonLayout = view.findViewById(R.id.buttonLayout);
            reasonLayout = view.findViewById(R.id.reasonLayout);
            leaveStudentLayout = view.findViewById(R.id.ldStudentLayout);
        }

    }

    //   Create new views (invoked by the layout manager)
    @Override
    public TSPLeaveDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_leavedetail, viewGroup, false);

        TSPLeaveDetailAdapter.ViewHolder viewHolder = new TSPLeaveDetailAdapter.ViewHolder(view);
        // Clicks on the row root go to this adapter's onClick; the approve and discard buttons
        // have their own listeners, so taps on them are handled there instead.
        view.setOnClickListener(this);

        return viewHolder;
    }

    //Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return leaveDetailList.size();
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final TSPLeaveDetailAdapter.ViewHolder viewHolder, final int i) {

        final LeaveModel leaveDetail = leaveDetailList.get(i);

        // The student image, name and their layout are hidden on every bind, so this adapter never
        // shows them, whatever the model holds.
        viewHolder.ldStudentImage.setVisibility(View.GONE);
        viewHolder.ldStudentName.setVisibility(View.GONE);
        viewHolder.leaveStudentLayout.setVisibility(View.GONE);
        viewHolder.leaveReason.setText(leaveDetail.getReason());
        viewHolder.leaveDesc.setText(leaveDetail.getLeave_description());
        viewHolder.leaveFromDate.setText(": "+leaveDetail.getF_date());
        viewHolder.leaveToDate.setText(": "+leaveDetail.getTo_date());
        viewHolder.leaveStatus.setText(": "+leaveDetail.getStatus());
        // getStatus must not be null; the comparison is case-insensitive, so "pending" also shows
        // the buttons.
        if(leaveDetail.getStatus().equalsIgnoreCase("PENDING")){
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }
        // Each of PENDING, APPROVED and REJECTED sets one fixed color on both the side strip and
        // the status text; any other status leaves the colors from the holder's previous bind.
        if(leaveDetail.getStatus().equalsIgnoreCase("PENDING")){

            viewHolder.statusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
            viewHolder.leaveStatus.setTextColor(Color.parseColor("#F0B51B"));
        }
        else if(leaveDetail.getStatus().equalsIgnoreCase("APPROVED")){

            viewHolder.statusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
            viewHolder.leaveStatus.setTextColor(Color.parseColor("#1AB51B"));
        }
        else if(leaveDetail.getStatus().equalsIgnoreCase("REJECTED")){

            viewHolder.statusColor.setBackgroundColor(Color.parseColor("#E4746B"));
            viewHolder.leaveStatus.setTextColor(Color.parseColor("#E4746B"));
        }

        // The reason row shows only for a non-null, non-empty unapprove value; a string of spaces
        // still counts as present because it is not trimmed.
        if(leaveDetail.getUnapprove()!=null && !leaveDetail.getUnapprove().equalsIgnoreCase("")){
            viewHolder.reasonLayout.setVisibility(View.VISIBLE);
            viewHolder.reason.setText(": "+leaveDetail.getUnapprove());
        }
        else {
            viewHolder.reasonLayout.setVisibility(View.GONE);
        }

        // The cast runs on every bind and throws ClassCastException if the adapter was built with
        // any other Context.
        final TSPLeaveDetailActivity activity = ((TSPLeaveDetailActivity) context);

        viewHolder.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                // Concatenating with an empty string turns the id into the string the dialog
                // method takes.
                activity.approveDialog(leaveDetail.getId()+"");
            }
        });

        viewHolder.discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                activity.discardDialog(leaveDetail.getId()+"");
            }
        });

        //put the data in the tag so that can be accessed latter in onClick() method
        viewHolder.itemView.setTag(leaveDetail);

    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // post queues the listener call on the current thread's Looper with no delay, so it
            // runs after this click handling returns and uses the tag the view holds at that time.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (LeaveModel) v.getTag());
                }
            });
        }

    }
}
