/*
 * Lists stops with their latitude and longitude. Each row has a button that asks the hosting
 * SRCoordinateActivity to display that stop's location, or shows a toast when the detector reports
 * no internet connection. The Context passed in must be that activity, because the button handler
 * casts it. Whole-row clicks go separately through the adapter's onClick to an optional
 * OnItemClickListener, with the bound SRModel taken from the row's tag.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.activity.SRCoordinateActivity;
import com.quanovik.model.SRModel;
import com.quanovik.utility.ConnectionDetector;

import java.util.ArrayList;

public class SRCoordinateAdapter extends RecyclerView.Adapter<SRCoordinateAdapter.ViewHolder> implements View.OnClickListener {

    OnItemClickListener itemClickListener;
    ArrayList<SRModel> srCoordinateList;
    String driverId;
    Context context;
    ConnectionDetector detector;
    /**
     * One animation object serves every row's button; on each press it fades the button from full
     * opacity to 0.8.
     */
    AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);

    public SRCoordinateAdapter(ArrayList<SRModel> srCoordinateList,String driverId, Context context,ConnectionDetector detector){
        this.srCoordinateList = srCoordinateList;
        this.driverId = driverId; this.context = context; this.detector = detector;
    }

    public void setOnItemClickListener(OnItemClickListener anItemClickListener) {
        this.itemClickListener = anItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_srcoordinates, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return srCoordinateList.size();
    }

    @Override
    public void onBindViewHolder(SRCoordinateAdapter.ViewHolder holder, final int position) {
        final SRModel srModel = srCoordinateList.get(position);

        holder.stopNameText.setText(srModel.getSrStop());
        // The ": " prefix places each value after a label in the row layout; the raw values are
        // shown unformatted.
        holder.srLatText.setText(": "+srModel.getSrLat());
        holder.srLongText.setText(": "+srModel.getSrLong());

        // A fresh listener is set on every bind, so a recycled button always acts on the stop this
        // row shows now, captured through the final srModel.
        holder.srcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                // Throws ClassCastException if the adapter was built with any Context other than
                // an SRCoordinateActivity.
                SRCoordinateActivity anActivity = ((SRCoordinateActivity) context);
                // Connectivity is checked when the button is tapped, not when the row is bound.
                if (detector.isConnectedToInternet()){
                    // Only the stop's id is passed; the activity looks up and displays the
                    // location.
                    anActivity.displayLocation(srModel.getSrId());
                }else {
                    Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.itemView.setTag(srModel);
    }

    public interface OnItemClickListener {
        void onItemSRClick(View view, SRModel anItem);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // Posting defers the listener to a later pass of this thread's message loop, after the
            // current click handling.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemSRClick(v, (SRModel) v.getTag());
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView stopNameText,srLatText,srLongText;
        public Button srcButton;
        public ViewHolder(View view){
            super(view);
            stopNameText = view.findViewById(R.id.stopName);
            srLatText = view.findViewById(R.id.srLat);
            srLongText = view.findViewById(R.id.srLong);
            srcButton = view.findViewById(R.id.getSRCButton);
        }
    }
}
