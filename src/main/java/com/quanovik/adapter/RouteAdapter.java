/*
 * Lists transport routes in a RecyclerView, showing each route's name and stop count.
 * onBindViewHolder tags each row view with its RouteModel. The adapter, installed as every row's
 * click listener, posts that model to the registered listener's onItemRClick on the UI thread
 * queue.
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
import com.quanovik.model.RouteModel;

import java.util.ArrayList;

public class RouteAdapter extends RecyclerView.Adapter<RouteAdapter.ViewHolder> implements View.OnClickListener {
    ArrayList<RouteModel> routeList;
    Context context;
    /**
     * Remains null until setOnItemClickListener is called, and taps are ignored until then.
     */
    OnItemClickListener itemClickListener;



    public RouteAdapter(ArrayList<RouteModel> routeList, Context context) {
        this.routeList = routeList;
        this.context=context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemRClick(View v, RouteModel mData);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_route,parent,false);

        ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        return routeList.size();
    }

    @Override
    public void onBindViewHolder(RouteAdapter.ViewHolder holder, int position) {
        final RouteModel routeModel  = routeList.get(position);
        // Both labels are built by concatenation. A route named "North" with count 4 reads "Route
        // : North" and "(4 Stoppage)".
        holder.routeText.setText("Route : "+routeModel.getRouteName());


        holder.stopCount.setText("("+routeModel.getRouteCount()+ " "+"Stoppage)");

        // This tag is the model that onClick later hands to the listener, so it is reset on each
        // bind.
        holder.itemView.setTag(routeModel);
    }



    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            Handler handler  = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    itemClickListener.onItemRClick(v, (RouteModel) v.getTag());
                }
            };

            // Queues the callback instead of calling it directly, so the listener runs after the
            // click event has been handled.
            handler.post(r);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView routeText,stopCount;

        public ViewHolder(View v) {
            super(v);
            routeText = v.findViewById(R.id.routeName);
            stopCount = v.findViewById(R.id.stopCount);
        }
    }

}
