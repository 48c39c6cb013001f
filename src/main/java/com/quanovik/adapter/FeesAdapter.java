/*
 * Shows one RecyclerView row per FeeModel with its month and a payment-status icon.
 * onBindViewHolder puts the model in the row's tag. The adapter, registered in onCreateViewHolder
 * as the click listener of every row, reads the tag back and passes it to the OnItemClickListener
 * after a 200 ms delay.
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
import com.quanovik.model.FeeModel;

import java.util.ArrayList;

public class FeesAdapter extends RecyclerView.Adapter<FeesAdapter.ViewHolder> implements View.OnClickListener{

    ArrayList<FeeModel> feeQuarterList;
    Context context;
   OnItemClickListener itemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView feeQuarterTextView, feeStatusColor;
        public ImageView statusIcon;

        public ViewHolder(View v) {
            super(v);
            feeQuarterTextView = v.findViewById(R.id.feeQuarterTextView);
            feeStatusColor = v.findViewById(R.id.feeStatusColor);
            statusIcon = v.findViewById(R.id.statusIcon);

        }
    }

    public static interface OnItemClickListener {

        public void onItemClick(View view, FeeModel feeQuarter);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Keeps the given list itself rather than a copy; getItemCount and binding read it directly.
     */
    public FeesAdapter(ArrayList<FeeModel> feeQuarterList, Context context) {
        this.feeQuarterList = feeQuarterList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_fees, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        // A single listener serves every row; the tapped row is identified only by its tag.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        return feeQuarterList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FeeModel feeQuarter = feeQuarterList.get(position);
        holder.feeQuarterTextView.setText(feeQuarter.getMonth());
        // Status is compared ignoring case, so "paid" and "PAID" both pick the paid icon;
        // getPaymentStatus must not return null.
        if(feeQuarter.getPaymentStatus().equalsIgnoreCase("Paid")){
            holder.statusIcon.setImageResource(R.drawable.paid);
        }else if(feeQuarter.getPaymentStatus().equalsIgnoreCase("Pending")){
            holder.statusIcon.setImageResource(R.drawable.pending); 
        }

        // Set on each bind so a recycled row hands its current FeeModel to the click listener.
        holder.itemView.setTag(feeQuarter);
    }

    @Override
    public void onClick(final View v) {

        // With no listener registered, taps do nothing. Otherwise the model is read from the tag
        // 200 ms after the tap, when the posted runnable runs.
        if (itemClickListener != null) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (FeeModel) v.getTag());
                }
            }, 200);

        }

    }
}
