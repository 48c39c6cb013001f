/*
 * Shows a card for each student with a photo and name; tapping the card switches the student's
 * status between "1" and "0" and recolours the card at once. onBindViewHolder first attaches that
 * toggle through dataBind, then loads the photo with Picasso and paints the card from the current
 * status, so a recycled card always matches its model. The status is kept in the model, so it
 * survives scrolling. Clicks on the row's item view also reach an optional OnItemClickListener
 * through the model stored as the view's tag.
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
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.DStudentInfoModel;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentFoodInfoAdapter extends RecyclerView.Adapter<StudentFoodInfoAdapter.ViewHolder> implements View.OnClickListener{
    ArrayList<DStudentInfoModel> fStudent_list;
    Context context;
    OnItemClickListener itemClickListener;

    public StudentFoodInfoAdapter(ArrayList<DStudentInfoModel> fStudent_list,Context context){
        this.fStudent_list = fStudent_list;this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener anItemClickListener) {
        this.itemClickListener = anItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sfoodinfo, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return fStudent_list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final DStudentInfoModel infoModel = fStudent_list.get(position);
        // dataBind replaces the card's click listener, so the toggle acts on this position's model
        // and not on the one the recycled holder showed before.
        holder.dataBind(infoModel);

        // A null or empty image path falls back to the placeholder.
        if (infoModel.getsImage()!=null && !infoModel.getsImage().equalsIgnoreCase("")){
            // The image is cropped to a 200 by 200 square to fill the circle; onlyScaleDown keeps
            // smaller images from being enlarged.
            Picasso.with(context).load(infoModel.getsImage()).resize(200, 200).centerCrop().onlyScaleDown().
                    placeholder(R.drawable.user_dummy).into(holder.studentImage);
        } else {
            // Cancelling stops an earlier load for this recycled view from finishing later and
            // overwriting the placeholder.
            Picasso.with(context).cancelRequest(holder.studentImage);
            holder.studentImage.setImageResource(R.drawable.user_dummy);
        }

        holder.fStudentName.setText(infoModel.getsName());

        // Status "1" gives the selected look, and every other value gives the unselected one;
        // these colours must match those in the dataBind toggle.
        if (infoModel.getStatus().equalsIgnoreCase("1")){
            holder.cardView.setCardBackgroundColor(Color.parseColor("#009688"));
            holder.fStudentName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.studentImage.setBorderColor(Color.parseColor("#B3E0DC"));
        }else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.fStudentName.setTextColor(Color.parseColor("#db515d"));
            holder.studentImage.setBorderColor(Color.parseColor("#db515d"));
        }

        holder.itemView.setTag(infoModel);
    }

    public interface OnItemClickListener {
        void onItemStudentListClick(View view , DStudentInfoModel anItem);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v,(DStudentInfoModel) v.getTag());
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView studentImage;
        public TextView fStudentName;
        public CardView cardView;

        public ViewHolder(View view){
            super(view);
            studentImage = view.findViewById(R.id.fStudent_image);
            fStudentName = view.findViewById(R.id.fStudent_name);
            cardView = view.findViewById(R.id.cv);
        }

        /**
         * The toggle changes the status in the model and repaints the views directly, without
         * notifying the adapter, so no rebind is needed to show it.
         */
        public void dataBind(final DStudentInfoModel infoModel) {

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (infoModel.getStatus().equalsIgnoreCase("1")){
                        infoModel.setStatus("0");
                        cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                        fStudentName.setTextColor(Color.parseColor("#db515d"));
                        studentImage.setBorderColor(Color.parseColor("#db515d"));
                    }else {
                        infoModel.setStatus("1");
                        cardView.setCardBackgroundColor(Color.parseColor("#009688"));
                        fStudentName.setTextColor(Color.parseColor("#FFFFFF"));
                        studentImage.setBorderColor(Color.parseColor("#B3E0DC"));
                    }
                }
            });
        }
    }
}
