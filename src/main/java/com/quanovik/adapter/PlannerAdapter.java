/*
 * Shows planner entries in a RecyclerView, one row per model, with the planner name over a
 * background tinted by the model's own colour string. onBindViewHolder tags each row view with its
 * model, and the adapter, as every row's click listener, passes that tag to the registered
 * OnItemClickListener. The callback is posted to the UI thread's queue rather than called inside
 * the click.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.PlannerModel;

import java.util.ArrayList;

public class PlannerAdapter extends RecyclerView.Adapter<PlannerAdapter.ViewHolder> implements View.OnClickListener {
    ArrayList<PlannerModel> plannerArrayList;
    Context context;
    /**
     * Set through setOnItemClickListener, and while it is null, taps are ignored.
     */
    OnItemClickListener itemClickListener;



    public PlannerAdapter(ArrayList<PlannerModel> plannerArrayList, Context context) {
        this.plannerArrayList = plannerArrayList;
        this.context=context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, PlannerModel mData);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_planner,parent,false);

        ViewHolder vh = new ViewHolder(v);
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        return plannerArrayList.size();
    }

    @Override
    public void onBindViewHolder(PlannerAdapter.ViewHolder holder, int position) {
        final PlannerModel plannerModel  = plannerArrayList.get(position);
        holder.plannerName.setText(plannerModel.getPlannerName());
        ((GradientDrawable)holder.linearLayout.getBackground()).setColor(Color.parseColor(plannerModel.getColor()));
        // onClick reads this tag, so the tapped row always reports the model it is currently bound
        // to.
        holder.itemView.setTag(plannerModel);
    }



    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            Handler handler  = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    itemClickListener.onItemClick(v, (PlannerModel) v.getTag());
                }
            };

            // Posting without delay still defers the callback until the current click handling has
            // finished.
            handler.post(r);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView plannerName;
        public LinearLayout linearLayout;

        public ViewHolder(View v) {
            super(v);
            plannerName = v.findViewById(R.id.plannerName);
            linearLayout = v.findViewById(R.id.rLayout);

        }
    }

}
