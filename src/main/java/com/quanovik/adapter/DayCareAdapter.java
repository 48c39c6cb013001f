/*
 * Binds a list of DayCareModel entries to RecyclerView tiles, each showing a menu name, an icon
 * and two colors taken from the model. The adapter itself is the click listener of every tile:
 * onBindViewHolder stores the model in the item view's tag, and onClick reads it back and hands it
 * to the registered OnItemClickListener 100 ms later.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.DayCareModel;

import java.util.ArrayList;

public class DayCareAdapter extends
        RecyclerView.Adapter<DayCareAdapter.ViewHolder> implements
        View.OnClickListener {

    ArrayList<DayCareModel> dcDataList;
    Context context;
    OnItemClickListener onItemClickListener;

    /**
     * Caches a tile's name, icon and card views so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView menuName;
        ImageView menuIcon;
        CardView cardView;

        public ViewHolder(View v) {
            super(v);
            menuName = v.findViewById(R.id.daycareMenuName);
            menuIcon = v.findViewById(R.id.daycareHomeMenuIcon);
            cardView = v.findViewById(R.id.dcHomeCardView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public DayCareAdapter(Context context, ArrayList<DayCareModel> dcDataList) {
        this.context = context;
        this.dcDataList = dcDataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_daycarehome, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // One listener is shared by all tiles, so the tapped item is known only from the tag set
        // in onBindViewHolder.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DayCareModel dcData = dcDataList.get(position);
        holder.menuName.setText(dcData.getMenuName());
        holder.menuIcon.setImageResource(dcData.getMenuIconImage());
        // getMainBgColor and getTextStripColor must be strings Color.parseColor accepts, such as
        // "#RRGGBB"; anything else throws IllegalArgumentException while binding.
        holder.cardView.setCardBackgroundColor(Color.parseColor(dcData.getMainBgColor()));
        holder.menuName.setBackgroundColor(Color.parseColor(dcData.getTextStripColor()));

        // The tag is overwritten on every bind, so a recycled tile reports its current item.
        holder.itemView.setTag(dcData);

    }

    @Override
    public int getItemCount() {
        return dcDataList.size();
    }

    public static interface OnItemClickListener {

        public void onItemClick(View view, DayCareModel dcData);
    }

    @Override
    public void onClick(final View v) {
        // Taps before a listener is set are ignored. Otherwise the callback is posted 100 ms later
        // to the queue of the thread handling the click, and the model is read from the tag only
        // when it runs.
        if (onItemClickListener != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (DayCareModel) v.getTag());
                }
            }, 100);

        }
    }
}
