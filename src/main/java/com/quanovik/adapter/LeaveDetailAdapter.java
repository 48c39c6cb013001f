/*
 * Renders leave requests: each row has the student's photo (via Picasso), name, reason,
 * description, dates and a colour-coded status. Approve and reject buttons appear only for pending
 * requests, and they call approveDialog or discardDialog on the hosting LeaveDetailActivity with
 * the leave id as a string. Tapping the student section opens TStudentProfileDetailActivity for
 * that student. A whole-row click stores the bound LeaveModel in the row tag, and onClick posts
 * its delivery to the OnItemClickListener.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quanovik.activity.LeaveDetailActivity;
import com.quanovik.activity.TStudentProfileDetailActivity;
import com.quanovik.model.LeaveModel;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class LeaveDetailAdapter extends RecyclerView.Adapter<LeaveDetailAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Holds the views of one row, looked up once per inflated layout. discardButton is bound to
     * the unApproveButton id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView leaveReason;
        public TextView leaveDesc;
        public TextView leaveFromDate;
        public TextView leaveToDate;
        public TextView leaveStatus;
        public TextView reason;
        public TextView statusColor;

        public CircleImageView ldStudentImage;
        public TextView ldStudentName;

        public TextView approveButton;
        public TextView discardButton;

        public RelativeLayout buttonLayout;
        public RelativeLayout reasonLayout;

        public RelativeLayout leaveStudentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            leaveReason = itemView.findViewById(R.id.leaveReasonDetail);
            leaveDesc = itemView.findViewById(R.id.leaveDesc);
            leaveFromDate = itemView.findViewById(R.id.leaveFromDate);
            leaveToDate = itemView.findViewById(R.id.leaveToDate);
            leaveStatus = itemView.findViewById(R.id.leaveStatus);
            reason = itemView.findViewById(R.id.reason);
            statusColor = itemView.findViewById(R.id.statusColor);

            ldStudentImage = itemView.findViewById(R.id.ldStudent_image);
            ldStudentName = itemView.findViewById(R.id.ldStudent_name);

            approveButton = itemView.findViewById(R.id.approveButton);
            discardButton = itemView.findViewById(R.id.unApproveButton);
            buttonLayout = itemView.findViewById(R.id.buttonLayout);

            reasonLayout = itemView.findViewById(R.id.reasonLayout);

            leaveStudentLayout = itemView.findViewById(R.id.ldStudentLayout);
        }
    }

    /**
     * The context must actually be a LeaveDetailActivity. onBindViewHolder casts it, so any other
     * Context fails with a ClassCastException on the first bind.
     */
    public LeaveDetailAdapter(ArrayList<LeaveModel> leaveDetailList,
                                   Context context) {
        this.leaveDetailList = leaveDetailList;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, LeaveModel data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    OnItemClickListener itemClickListener;
    ArrayList<LeaveModel> leaveDetailList;
    Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_leavedetail, parent,
                false);

        ViewHolder vh = new ViewHolder(v);
        // The adapter itself handles whole-row clicks. The buttons and the student section get
        // their own listeners in onBindViewHolder.
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public int getItemCount() {
        return leaveDetailList.size();
    }

    /**
     * One AlphaAnimation, fading from full opacity to 0.8, is shared as tap feedback by the
     * approve and reject buttons of every row.
     */
    AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final LeaveModel leaveModel = leaveDetailList.get(position);

        // Picasso shows user_dummy until the student's image has loaded into the circular view.
        Picasso.with(context).load(leaveModel.getImg_url()).placeholder(R.drawable.user_dummy).into(viewHolder.ldStudentImage);
        viewHolder.ldStudentName.setText(leaveModel.getName());

        viewHolder.leaveReason.setText(leaveModel.getReason());
        viewHolder.leaveDesc.setText(leaveModel.getLeave_description());
        // Each value gets a ": " prefix, so a status of PENDING is displayed as ": PENDING".
        viewHolder.leaveFromDate.setText(": " + leaveModel.getF_date());
        viewHolder.leaveToDate.setText(": " + leaveModel.getTo_date());
        viewHolder.leaveStatus.setText(": " + leaveModel.getStatus());

        // The status must be non-null, or equalsIgnoreCase throws. Visibility is set in both
        // branches because a recycled holder keeps whatever its previous row set.
        if (leaveModel.getStatus().equalsIgnoreCase("PENDING")) {
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }

        // Each of the three statuses maps to one colour, which is applied to both the side strip
        // background and the status text. The comparison ignores case, so "approved" gets the same
        // colour as "APPROVED".
        if (leaveModel.getStatus().equalsIgnoreCase("PENDING")) {
            viewHolder.statusColor.setBackgroundColor(Color.parseColor("#F0B51B"));
            viewHolder.leaveStatus.setTextColor(Color.parseColor("#F0B51B"));
        } else if (leaveModel.getStatus().equalsIgnoreCase("APPROVED")) {
            viewHolder.statusColor.setBackgroundColor(Color.parseColor("#1AB51B"));
            viewHolder.leaveStatus.setTextColor(Color.parseColor("#1AB51B"));
        } else if (leaveModel.getStatus().equalsIgnoreCase("REJECTED")) {
            viewHolder.statusColor.setBackgroundColor(Color.parseColor("#E4746B"));
            viewHolder.leaveStatus.setTextColor(Color.parseColor("#E4746B"));
        }

        // The unapproval reason row appears only when getUnapprove is non-null and non-empty. For
        // example, a reason "Absent twice" is shown as ": Absent twice".
        if (leaveModel.getUnapprove() != null && !leaveModel.getUnapprove().equalsIgnoreCase("")) {
            viewHolder.reasonLayout.setVisibility(View.VISIBLE);
            viewHolder.reason.setText(": " + leaveModel.getUnapprove());
        } else {
            viewHolder.reasonLayout.setVisibility(View.GONE);
        }

        // Listeners are recreated on every bind so that each one captures the LeaveModel of the
        // row now shown, not a row the holder displayed earlier.
        final LeaveDetailActivity activity = (LeaveDetailActivity) context;
        viewHolder.approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                // Prefixing "" turns the id into a String, whatever type getId returns.
                activity.approveDialog("" + leaveModel.getId());
            }
        });

        viewHolder.discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                activity.discardDialog("" + leaveModel.getId());
            }
        });

        viewHolder.leaveStudentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The student id travels as the "studentId" extra. "screen" is set to
                // "LeaveDetail" so the profile screen can tell where it was opened from.
                Intent intent = new Intent(activity, TStudentProfileDetailActivity.class);
                intent.putExtra("studentId", leaveModel.getStudent_id());
                intent.putExtra("screen","LeaveDetail");
                activity.startActivity(intent);
            }
        });

        // The tag is what onClick later casts back to LeaveModel.
        viewHolder.itemView.setTag(leaveModel);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // Delivery is posted to the main thread's queue, so the listener runs after the
            // current click event has been handled.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (LeaveModel) v.getTag());
                }
            });
        }
    }
}
