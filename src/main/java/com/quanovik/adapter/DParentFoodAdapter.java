/*
 * Shows a list of DParentFood entries with one row per entry. Each row has the full message text
 * and a one-letter badge whose letter and background color come from the message's first word.
 * onCreateViewHolder inflates each row and registers the adapter as that row's click listener, and
 * onBindViewHolder fills the row and stores the entry in the row view's tag. When a row is
 * clicked, onClick reads the tag back and posts the entry to the listener set through
 * setOnItemClickListener.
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
import com.quanovik.model.DParentFood;

import java.util.ArrayList;

public class DParentFoodAdapter extends RecyclerView.Adapter<DParentFoodAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The list is held by reference and its size is the row count, so changes to it show only
     * after the adapter is notified.
     */
    ArrayList<DParentFood> foodArrayList;
    Context context;
    /**
     * Stays null until setOnItemClickListener is called, and clicks made while it is null are
     * dropped.
     */
    DParentFoodAdapter.OnItemClickListener itemClickListener;

    public DParentFoodAdapter(ArrayList<DParentFood> foodArrayList, Context context) {
        this.foodArrayList = foodArrayList;
        this.context = context;
    }

    /**
     * Holds the three views looked up once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView foodCategoryText;
        public TextView foodDetail;
        public RelativeLayout foodCategoryLayout;


        public ViewHolder(View v) {
            super(v);
            foodCategoryText = v.findViewById(R.id.foodCategoryText);
            foodDetail = v.findViewById(R.id.foodDetail);
            foodCategoryLayout = v.findViewById(R.id.foodCategoryLayout);

        }
    }

    public void setOnItemClickListener(DParentFoodAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DParentFoodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dparent_food, parent, false);
        DParentFoodAdapter.ViewHolder vh = new DParentFoodAdapter.ViewHolder(v);
        // One adapter instance listens to every row and tells rows apart only by the tag that
        // onBindViewHolder sets.
        v.setOnClickListener(this);
        return vh;

    }

    @Override
    public int getItemCount() {
        return foodArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DParentFood food = foodArrayList.get(position);
        holder.foodDetail.setText(food.getfMessage());




        // The first word of the message names the meal category
        String category = food.getfMessage().split(" ")[0];

        // The match ignores case, so "lunch rice" gives an "L" badge. A message that is empty or
        // starts with a space splits to an empty first word and falls through to the blank
        // fallback badge.
        if(category.equalsIgnoreCase("Breakfast") )
        {
            holder.foodCategoryText.setText("B");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#5BA044"));
        }
        else if(category.equalsIgnoreCase("Lunch") )
        {
            holder.foodCategoryText.setText("L");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#FAAC58"));
        }
        else if(category.equalsIgnoreCase("Snacks") )
        {
            holder.foodCategoryText.setText("S");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#8D448B"));
        }
        else if(category.equalsIgnoreCase("Fruits") )
        {
            holder.foodCategoryText.setText("F");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#00BFFF"));
        }
        else if(category.equalsIgnoreCase("Dinner") )
        {
            holder.foodCategoryText.setText("D");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#006573"));
        }
        else
        {
            // Both the text and the color are reset because holders are recycled, and without this
            // a row would keep the previous entry's letter and color.
            holder.foodCategoryText.setText("");
            holder.foodCategoryLayout.setBackgroundColor(Color.parseColor("#9E9E9E"));
        }


        // The tag is rewritten on every bind, so after recycling a click reports the entry the row
        // now shows.
        holder.itemView.setTag(food);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // Handler() binds to the calling thread's looper, which is the main thread for clicks,
            // so the listener runs in a later message after click dispatch has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DParentFood) v.getTag());
                }
            });
        }
    }

    /**
     * Receives the clicked row view and the DParentFood that was bound to it.
     */
    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, DParentFood food);
    }
}
