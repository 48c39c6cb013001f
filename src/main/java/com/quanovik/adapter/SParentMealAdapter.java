/*
 * Shows meal messages in a RecyclerView, each row with the full message and a category badge. The
 * badge letter and colour are taken from the message's first space-separated word.
 * onBindViewHolder stores each model as the row view's tag. The adapter, as every row's click
 * listener, posts that model to the registered listener's onItemStudentListClick on the UI thread.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.SParentMealModel;

import java.util.ArrayList;

public class SParentMealAdapter extends RecyclerView.Adapter<SParentMealAdapter.ViewHolder> implements View.OnClickListener {
    ArrayList<SParentMealModel> foodArrayList;
    Context context;
    /**
     * Null until setOnItemClickListener is called, and taps are ignored in that state.
     */
    OnItemClickListener itemClickListener;



    public SParentMealAdapter(ArrayList<SParentMealModel> foodArrayList, Context context) {
        this.foodArrayList = foodArrayList;
        this.context=context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemStudentListClick(View v, SParentMealModel mData);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sparent_meal, parent, false);
        ViewHolder vh = new ViewHolder(v);
        // All rows share this adapter as their click listener, and the tapped model is found
        // through the view tag.
        v.setOnClickListener(this);
        return vh;
    }



    @Override
    public int getItemCount() {
        return foodArrayList.size();
    }

    @Override
    public void onBindViewHolder(SParentMealAdapter.ViewHolder holder, int position) {
        final SParentMealModel feedModel  = foodArrayList.get(position);

        // The whole message is shown unchanged, and only the badge depends on its first word.
        holder.foodDetail.setText(feedModel.getfMessage());

       // Splitting on a single space takes everything before the first space. "Lunch rice and dal"
       // gives "Lunch", but "Lunch: rice" gives "Lunch:" and a leading space gives "". Both of
       // those fall to the last branch. An empty message splits to one empty element, so index 0
       // always exists for a non-null message.
       String title = feedModel.getfMessage().split(" ")[0];
        // Matched case-insensitively. Words other than these five clear the badge letter and
        // colour in this bind.
        if (title.equalsIgnoreCase("Breakfast")){
            holder.foodCategoryText.setText("B");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#5BA044"));
        }else if (title.equalsIgnoreCase("Lunch")){
            holder.foodCategoryText.setText("L");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#FAAC58"));
        }else if (title.equalsIgnoreCase("Snacks")){
            holder.foodCategoryText.setText("S");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#8D448B"));
        }else if (title.equalsIgnoreCase("Fruits")){
            holder.foodCategoryText.setText("F");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#00BFFF"));
        }else if (title.equalsIgnoreCase("Dinner")){
            holder.foodCategoryText.setText("D");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#006573"));
        }else {
            // Setting both values explicitly here means a recycled row never keeps the previous
            // item's letter or colour.
            holder.foodCategoryText.setText("");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#9E9E9E"));
        }



        // The tag is what onClick later passes to the listener, so it is set on each bind.
        holder.itemView.setTag(feedModel);
    }



    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (SParentMealModel) v.getTag());
                }
            };

            // Deferred with post, so the listener runs after the click has been dispatched rather
            // than inside it.
            handler.post(r);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView foodDetail,foodCategoryText;
        /**
         * Background container whose colour marks the meal category, with foodCategoryText drawn
         * inside it.
         */
        public RelativeLayout foodCategoryLayout;


        public ViewHolder(View v) {
            super(v);
           foodCategoryText = v.findViewById(R.id.foodCategoryText);
           foodDetail = v.findViewById(R.id.foodDetail);
           foodCategoryLayout = v.findViewById(R.id.foodCategoryLayout);

        }
    }

}
