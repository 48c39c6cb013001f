/*
 * Fills a RecyclerView of home menu tiles from a list of Home entries, each with a name, an icon
 * and an optional badge count. Badge counts come from a second list of NotificationStatusModel,
 * matched to each tile by menu name ignoring case; userType changes only the label of the Profile
 * tile. Taps go to the adapter, which spins the tile icon with R.anim.rotetion and, 400 ms later,
 * hands the tile's Home model, stored in its tag during binding, to the registered
 * OnItemClickListener.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.Home;
import com.quanovik.model.NotificationStatusModel;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> implements View.OnClickListener {

    ArrayList<Home> homeDataList;
    ArrayList<NotificationStatusModel> notificationStatusList;
    Context context;
    OnItemClickListener onItemClickListener;
    /**
     * Compared with "S" ignoring case; any other value keeps the menu names as given.
     */
    String userType = "";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView menuName;
        ImageView menuIcon;
        TextView countText;

        public ViewHolder(View v) {
            super(v);
            menuName = v.findViewById(R.id.homeMenuName);
            menuIcon = v.findViewById(R.id.homeMenuIcon);
            countText = v.findViewById(R.id.countText);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public HomeAdapter(Context context, ArrayList<Home> homeDataList, ArrayList<NotificationStatusModel> notificationStatusList,String userType) {
        this.context = context;
        this.homeDataList = homeDataList;
        this.notificationStatusList = notificationStatusList;
        this.userType = userType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home, parent, false);

        ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Home homeData = homeDataList.get(position);
        // For example, a tile named "profile" with userType "s" reads "Student Profile", while
        // with userType "P" it keeps its own name.
        if (homeData.getMenuName().equalsIgnoreCase("Profile") && userType.equalsIgnoreCase("S")) {
            holder.menuName.setText("Student Profile");
        } else {
            holder.menuName.setText(homeData.getMenuName());
        }

        holder.menuIcon.setImageResource(homeData.getBackgroundImage());
        // The badge is hidden first so a recycled tile drops a badge from its previous item, and
        // it is shown again only if a matching status has a positive count.
        holder.countText.setVisibility(View.GONE);
        if (notificationStatusList != null && notificationStatusList.size() > 0) {
            // Every status is checked, so with duplicate menu names the last matching entry
            // decides the badge.
            for (int i = 0; i < notificationStatusList.size(); i++) {
                NotificationStatusModel notificationStatusModel = notificationStatusList.get(i);
                if (homeData.getMenuName().equalsIgnoreCase(notificationStatusModel.getMenuName())) {

                    // The count string must parse as an int, or NumberFormatException is thrown
                    // during binding. For example, "3" shows a badge reading "3", while "0" keeps
                    // it hidden.
                    if (Integer.parseInt(notificationStatusModel.getCount()) > 0) {
                        holder.countText.setVisibility(View.VISIBLE);
                        holder.countText.setText(notificationStatusModel.getCount());
                    } else {
                        holder.countText.setVisibility(View.GONE);
                    }

                }
            }
        }

        holder.itemView.setTag(homeData);
    }

    @Override
    public int getItemCount() {
        return homeDataList.size();
    }

    @Override
    public void onClick(final View v) {

        if (onItemClickListener != null) {
            // The icon is looked up inside the tapped tile itself, and the animation runs only
            // when a listener is registered.
            ImageView imageView1 = v.findViewById(R.id.homeMenuIcon);
            Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.rotetion);
            imageView1.startAnimation(animation1);
            // The listener is called 400 ms after the animation starts, so the spin is visible
            // before the listener runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onItemClickListener.onItemClick(v, (Home) v.getTag());
                }
            }, 400);

        }

    }

    public static interface OnItemClickListener {

        public void onItemClick(View view, Home homeData);
    }
}
