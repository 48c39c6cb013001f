/*
 * Lists NList entries, but shows only those whose name equals the title given at construction,
 * ignoring case; the other rows stay in the adapter with their layout collapsed. A visible row
 * shows the item title, description, start and end dates, and an image icon when the item has an
 * image URL. Tapping the icon opens NImageDisplayActivity with that URL and title. A row click is
 * delivered to the OnItemClickListener 200 ms later, using the item stored in the row tag.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.NImageDisplayActivity;
import com.quanovik.model.NList;

import java.util.ArrayList;

/**
 * Notification individual item list class
 */
public class NotificationItemListAdapter extends RecyclerView.Adapter<NotificationItemListAdapter.ViewHolder> implements View.OnClickListener {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView description;
        public TextView date;
        public TextView fromDate;

        public RelativeLayout nListLayout;
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);

            nListLayout = itemView.findViewById(R.id.nlistLayout);
            imageView = itemView.findViewById(R.id.infoImage);

            fromDate = itemView.findViewById(R.id.fromDate);
        }
    }

    /**
     * title is the filter for onBindViewHolder. getItemCount still counts every entry, so rows
     * that do not match take a position but are hidden with GONE.
     */
    public NotificationItemListAdapter(ArrayList<NList> nListArrayList,
                                       String title,
                                       Context context) {
        this.nListArrayList = nListArrayList;
        this.title = title;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, NList data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    OnItemClickListener itemClickListener;
    ArrayList<NList> nListArrayList;
    Context context;
    String title;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_notificationlist, parent,
                false);

        ViewHolder vh = new ViewHolder(v);
        // The adapter itself is the row listener. The clicked item is found from the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public int getItemCount() {
        return nListArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final NList nList = nListArrayList.get(position);

        // getnName must be non-null. With a title of "Holiday", an item named "holiday" is shown
        // and an item named "Exam" is collapsed.
        if (nList.getnName().equalsIgnoreCase(title)) {
            viewHolder.nListLayout.setVisibility(View.VISIBLE);

            viewHolder.title.setText(nList.getnItemTitle());
            viewHolder.description.setText(nList.getDescription());

            // fromDate receives getnDate and the view named date receives the end date, so the
            // start date fills fromDate.
            viewHolder.fromDate.setText(nList.getnDate());
            viewHolder.date.setText(nList.getnEndDate());

            // The tag is assigned only in the visible branch.
            viewHolder.itemView.setTag(nList);

            // The icon is hidden first and shown again only for a non-null, non-empty URL, so a
            // recycled holder does not keep the previous row's icon.
            viewHolder.imageView.setVisibility(View.GONE);

            if (nList.getImgUrl() != null && !nList.getImgUrl().equalsIgnoreCase("")) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.nListLayout.setVisibility(View.GONE);
        }

        // The listener is attached on every bind, whatever the visibility, and captures this row's
        // nList. Its URL and title are sent as the "imageLink" and "imgTitle" extras.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NImageDisplayActivity.class);
                intent.putExtra("imageLink", nList.getImgUrl());
                intent.putExtra("imgTitle", nList.getnItemTitle());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // postDelayed holds the callback for 200 ms before passing the tagged NList to the
            // listener.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (NList) v.getTag());
                }
            }, 200);
        }
    }
}
