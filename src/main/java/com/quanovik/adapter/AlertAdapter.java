/*
 * Lists teachers' messages for a parent, one row per Alert. Every row shares this adapter as its
 * click handler. The Alert travels in the row's view tag, set during binding, and reaches the
 * listener after a short delay.
 */
package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.Alert;

import java.util.ArrayList;

/**
 * Recycler adapter for the teachers' messages a parent reads: teacher, subject, date and message.
 * Each row's view tag holds its Alert, which onClick hands to the listener.
 */
public class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference rather than copied; changes made elsewhere show only after a notify call.
     */
    ArrayList<Alert> alertList;
    OnItemClickListener itemClickListener;

    public AlertAdapter(ArrayList<Alert> alertList) {
        this.alertList = alertList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Alert alert);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_alert, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // A single handler serves every row, which is why each row's item is carried in its tag.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return alertList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Alert alert = alertList.get(position);
        holder.teacherName.setText(alert.getTeacherName());
        holder.subjectName.setText(alert.getSubjectName());
        holder.messageDate.setText(alert.getMessageDate());
        holder.message.setText(alert.getTeacherMessage());
        // Reset on each bind, so a recycled row reports its current Alert, not the one it first
        // showed.
        holder.itemView.setTag(alert);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // The listener fires 200 ms after the tap through a Handler on the main thread, and
            // the tag is read when it fires. If no listener is set, taps are ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (Alert) v.getTag());
                }
            }, 200);
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binding only sets text.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView teacherName, subjectName, messageDate, message;

        public ViewHolder(View itemView) {
            super(itemView);
            teacherName = itemView.findViewById(R.id.alertTeacherName);
            subjectName = itemView.findViewById(R.id.alertSubject);
            messageDate = itemView.findViewById(R.id.alertDate);
            message = itemView.findViewById(R.id.alertMessage);
        }
    }
}
