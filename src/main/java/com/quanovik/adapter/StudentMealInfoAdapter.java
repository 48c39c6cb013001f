/*
 * Works like StudentFoodInfoAdapter but is tied to TMealActivity: each card tap switches the
 * student's status between "1" and "0", repaints the card, and reports a selected or negative
 * count to the activity. The first card tap after any adapter of this class is constructed also
 * calls cardBottomAnimation once. The Context given to the constructor must be a TMealActivity,
 * because binding casts it. Clicks on the row view reach an optional listener through the model
 * stored as the view's tag.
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
import com.quanovik.activity.TMealActivity;
import com.quanovik.model.MealStudentInfoModel;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentMealInfoAdapter extends RecyclerView.Adapter<StudentMealInfoAdapter.ViewHolder> implements View.OnClickListener{
    ArrayList<MealStudentInfoModel> fStudent_list;
    Context context;
    OnItemClickListener itemClickListener;
    /**
     * Static, so every instance shares it. Constructing an adapter resets it to true, and the
     * first card toggle after that sets it to false.
     */
    static boolean cFlag = true;

    public StudentMealInfoAdapter(ArrayList<MealStudentInfoModel> fStudent_list,Context context){
        this.fStudent_list = fStudent_list;this.context = context;cFlag = true;
    }

    public void setOnItemClickListener(OnItemClickListener anItemClickListener) {
        this.itemClickListener = anItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_smealinfo, parent, false);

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
        final MealStudentInfoModel infoModel = fStudent_list.get(position);
        // The cast runs on every bind; any other Context type throws ClassCastException here.
        holder.dataBind(infoModel,(TMealActivity)context);

        // A null or empty image path falls back to the placeholder; a real path loads a 200 by 200
        // centre crop that is never scaled up.
        if (infoModel.getsImage()!=null && !infoModel.getsImage().equalsIgnoreCase("")){
            Picasso.with(context).load(infoModel.getsImage()).resize(200, 200).centerCrop().onlyScaleDown().
                    placeholder(R.drawable.user_dummy).into(holder.studentImage);
        }else {
            // Cancelling keeps an older request for this recycled view from replacing the
            // placeholder later.
            Picasso.with(context).cancelRequest(holder.studentImage);
            holder.studentImage.setImageResource(R.drawable.user_dummy);
        }

        holder.fStudentName.setText(infoModel.getsName());

        // Status "1" gives the selected look, and any other value gives the unselected one; these
        // colours must match the toggle in dataBind.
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
        void onItemStudentListClick(View view , MealStudentInfoModel anItem);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v,(MealStudentInfoModel) v.getTag());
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
         * The activity is captured so the toggle can report changes, and each bind replaces the
         * card's listener with one for the current model.
         */
        public void dataBind(final MealStudentInfoModel infoModel,final TMealActivity context) {

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (infoModel.getStatus().equalsIgnoreCase("1")){
                        infoModel.setStatus("0");
                        cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                        fStudentName.setTextColor(Color.parseColor("#db515d"));
                        studentImage.setBorderColor(Color.parseColor("#db515d"));
                        // The activity hears of each switch to unselected; for example, selecting
                        // then deselecting one card gives one receiveSelectedCount and one
                        // receiveNegativeCount call.
                        context.receiveNegativeCount();
                    }else {
                        infoModel.setStatus("1");
                        cardView.setCardBackgroundColor(Color.parseColor("#009688"));
                        fStudentName.setTextColor(Color.parseColor("#FFFFFF"));
                        studentImage.setBorderColor(Color.parseColor("#B3E0DC"));
                        context.receiveSelectedCount();
                    }

                    // Because the flag is static, once it is cleared later taps on any card, in
                    // any instance, skip the animation until a new adapter is constructed.
                    if (cFlag) {
                        context.cardBottomAnimation(cFlag);
                        cFlag = false;
                    }
                }
            });
        }
    }
}
