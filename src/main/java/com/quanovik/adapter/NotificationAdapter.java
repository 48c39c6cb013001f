/*
 * Builds the notification menu: each NotificationModel row shows its title, an image loaded with
 * Picasso and an unread-count badge. The count comes from notificationStatusList, matched by
 * comparing each entry's menu name with the row title, ignoring case. When that list is null or
 * empty, no badges are shown. Row clicks put the bound model in the row tag and post it to the
 * OnNotificationItemClickListener.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.NotificationModel;
import com.quanovik.model.NotificationStatusModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Notification main screen page adapter
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> implements View.OnClickListener {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nTitle;
        public ImageView nImage;
        public TextView nCount;

        public ViewHolder(View itemView) {
            super(itemView);

            nTitle = itemView.findViewById(R.id.naTextView);
            nImage = itemView.findViewById(R.id.naImage);
            nCount = itemView.findViewById(R.id.naCountText);
        }
    }

    /**
     * notificationStatusList may be null; onBindViewHolder checks for that before scanning it.
     * nArrayList must be non-null because getItemCount reads its size.
     */
    public NotificationAdapter(ArrayList<NotificationModel> nArrayList,
                               ArrayList<NotificationStatusModel> notificationStatusList,
                               Context context) {
        this.nArrayList = nArrayList;
        this.notificationStatusList = notificationStatusList;
        this.context = context;
    }

    public interface OnNotificationItemClickListener {
        void onNotificationItemClick(View view, NotificationModel data);
    }

    public void setOnNotificationItemClickListener(OnNotificationItemClickListener listener) {
        this.clickListener = listener;
    }

    OnNotificationItemClickListener clickListener;
    ArrayList<NotificationModel> nArrayList;
    ArrayList<NotificationStatusModel> notificationStatusList;
    Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_notification_main, parent,
                false);

        ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public int getItemCount() {
        return nArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        NotificationModel notificationModel = nArrayList.get(position);

        viewHolder.nTitle.setText(notificationModel.getnTitle());

        // The title must be non-null here. A "Holiday" row gets a square 200×200 centre-cropped
        // image, while every other title is resized to 250×200 without cropping. In both cases
        // onlyScaleDown prevents smaller images from being enlarged.
        if (notificationModel.getnTitle().equalsIgnoreCase("Holiday")) {
            Picasso.with(context).load(notificationModel.getnImage()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.no_image_large).into(viewHolder.nImage);
        } else {
            Picasso.with(context).load(notificationModel.getnImage()).resize(250, 200).onlyScaleDown().placeholder(R.drawable.no_image_large).into(viewHolder.nImage);
        }

        // The badge is hidden first, so a recycled holder never keeps the previous row's count.
        // The loop below reveals it only for a matching status entry.
        viewHolder.nCount.setVisibility(View.GONE);
        // Every status entry is checked, so when several menu names match the same title, the last
        // match decides the badge.
        if (notificationStatusList != null && notificationStatusList.size() > 0)
            for (int i = 0 ; i < notificationStatusList.size() ; i++) {
                NotificationStatusModel statusModel = notificationStatusList.get(i);
                // Matching ignores case, so a menu name "holiday" applies to the title "Holiday".
                if (statusModel.getMenuName().equalsIgnoreCase(notificationModel.getnTitle())) {
                    // The count is a string parsed as an int. "3" shows a badge reading 3, "0"
                    // hides it, and a non-numeric value throws a NumberFormatException during the
                    // bind.
                    if (Integer.parseInt(statusModel.getCount()) > 0) {
                        viewHolder.nCount.setVisibility(View.VISIBLE);
                        viewHolder.nCount.setText(statusModel.getCount());
                    } else {
                        viewHolder.nCount.setVisibility(View.GONE);
                    }
                }
            }

        viewHolder.itemView.setTag(notificationModel);
    }

    @Override
    public void onClick(final View v) {
        if (clickListener != null) {
            // The Handler posts to the main thread, so the listener runs after the current click
            // has been dispatched.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    clickListener.onNotificationItemClick(v, (NotificationModel) v.getTag());
                }
            });
        }
    }
}
