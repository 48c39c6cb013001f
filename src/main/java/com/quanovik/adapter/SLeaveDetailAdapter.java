/*
 * Binds a student's own leave requests to RecyclerView rows in a shared leave-detail layout. Each
 * row shows reason, description, from and to dates, and status, with the status coloured by its
 * value and an optional rejection-reason line. Parts of that layout meant for a student picture, a
 * name and action buttons are hidden on every bind. Each row view is tagged with its LeaveModel,
 * and the adapter, as the common click listener, posts that model to the registered
 * OnItemClickListener.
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
import com.quanovik.model.LeaveModel;
import com.quanovik.utility.CircleImageView;

import java.util.ArrayList;

public class SLeaveDetailAdapter extends RecyclerView.Adapter<SLeaveDetailAdapter.ViewHolder> implements View.OnClickListener {
    ArrayList<LeaveModel> leaveDetailList;
    Context context;
    /**
     * Null until setOnItemClickListener is called, and taps do nothing while it is null.
     */
    OnItemClickListener itemClickListener;



    public SLeaveDetailAdapter(ArrayList<LeaveModel> leaveDetailList, Context context) {
        this.leaveDetailList = leaveDetailList;
        this.context=context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, LeaveModel mData);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_leavedetail,parent,false);
        ViewHolder vh = new ViewHolder(v);
        // A single listener instance handles every row, and the view tag identifies which leave
        // was tapped.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        return leaveDetailList.size();
    }

    @Override
    public void onBindViewHolder(SLeaveDetailAdapter.ViewHolder holder, int position) {
        final LeaveModel leaveModel  = leaveDetailList.get(position);

        // These four views are hidden on every bind rather than once, so a recycled row never
        // shows them whatever the layout's defaults are.
        holder.ldStudentImage.setVisibility(View.GONE);
        holder.ldStudentName.setVisibility(View.GONE);
        holder.leaveStudentLayout.setVisibility(View.GONE);
        holder.buttonLayout.setVisibility(View.GONE);
        holder.leaveReason.setText(leaveModel.getReason());
        holder.leaveDesc.setText(leaveModel.getLeave_description());
        // The ": " prefix pairs each value with a label in the layout, so "12-03" displays as ":
        // 12-03".
        holder.leaveFromDate.setText(": "+leaveModel.getF_date());
        holder.leaveToDate.setText(": "+leaveModel.getTo_date());
        holder.leaveStatus.setText(": "+leaveModel.getStatus());
        // Compared without regard to case, so "Pending" and "PENDING" match. Both the colour strip
        // and the status text get the same colour. Any other status leaves both colours as they
        // were, which on a recycled row means the previous leave's colours.
        if (leaveModel.getStatus().equalsIgnoreCase("PENDING")){
            holder.statusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
            holder.leaveStatus.setTextColor(Color.parseColor("#F0B51B"));
        }else if (leaveModel.getStatus().equalsIgnoreCase("APPROVED")){
            holder.statusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
            holder.leaveStatus.setTextColor(Color.parseColor("#1AB51B"));
        }else if (leaveModel.getStatus().equalsIgnoreCase("REJECTED")){
            holder.statusColor.setBackgroundColor(Color.parseColor("#E4746B"));
            holder.leaveStatus.setTextColor(Color.parseColor("#E4746B"));
        }

        // The extra reason line appears only for a non-null, non-empty value. Otherwise its whole
        // layout is removed from the row's space with GONE.
        if (leaveModel.getUnapprove()!= null && !leaveModel.getUnapprove().equalsIgnoreCase("")){
            holder.reasonLayout.setVisibility(View.VISIBLE);
            holder.reason.setText(": "+leaveModel.getUnapprove());
        }else {
            holder.reasonLayout.setVisibility(View.GONE);
        }

        // onClick reads this tag, so it must be refreshed on each bind as rows are recycled.
        holder.itemView.setTag(leaveModel);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    itemClickListener.onItemClick(v, (LeaveModel) v.getTag());
                }
            };

            // The listener call is queued on the UI thread and runs after the current click
            // handling finishes.
            handler.post(r);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hidden on every bind, together with the name and student layout.
         */
        public CircleImageView ldStudentImage;
        public TextView ldStudentName;
        public TextView leaveReason;
        public TextView leaveDesc;
        public TextView leaveFromDate;
        public TextView leaveToDate;
        public TextView leaveStatus;
        public TextView reason;
        public TextView statusColor;
        /**
         * Looked up here, but onBindViewHolder attaches no listener and hides their containing
         * buttonLayout.
         */
        public TextView approveButton;
        public TextView discardButton;
        public RelativeLayout leaveStudentLayout;
        public RelativeLayout buttonLayout;
        public RelativeLayout reasonLayout;

        public ViewHolder(View v) {
            super(v);
            ldStudentImage = v.findViewById(R.id.ldStudent_image);
            ldStudentName = v.findViewById(R.id.ldStudent_name);
            leaveReason = v.findViewById(R.id.leaveReasonDetail);
            leaveDesc = v.findViewById(R.id.leaveDesc);
            leaveFromDate = v.findViewById(R.id.leaveFromDate);
            leaveToDate = v.findViewById(R.id.leaveToDate);
            leaveStatus = v.findViewById(R.id.leaveStatus);
            reason = v.findViewById(R.id.reason);
            statusColor = v.findViewById(R.id.statusColor);
            approveButton= v.findViewById(R.id.approveButton);
            discardButton= v.findViewById(R.id.unApproveButton);
            buttonLayout= v.findViewById(R.id.buttonLayout);
            reasonLayout= v.findViewById(R.id.reasonLayout);
            leaveStudentLayout= v.findViewById(R.id.ldStudentLayout);
        }
    }

}
