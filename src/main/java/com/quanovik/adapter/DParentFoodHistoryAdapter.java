/*
 * Shows DParentFoodHistory entries grouped by date. Each row has a date header, the message and a
 * meal badge taken from the message's first word, and the header is hidden when the entry's date
 * equals the previous entry's. onBindViewHolder records this grouping on the model through
 * setStatus and then reads it back, so the entry list carries state that binding both writes and
 * depends on. Rows reuse the adapter_dparent_diaper_history layout, which must contain the five
 * ids looked up in ViewHolder. Clicks go through the row tag to the registered listener, posted
 * through a Handler.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.DParentFoodHistory;

import java.util.ArrayList;

public class DParentFoodHistoryAdapter extends RecyclerView.Adapter<DParentFoodHistoryAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference, and its order matters because header visibility compares each entry only
     * with the entry just before it.
     */
    ArrayList<DParentFoodHistory> foodHistoryArrayList;
    Context context;
    /**
     * Stays null until setOnItemClickListener is called, and clicks made before then are ignored.
     */
    DParentFoodHistoryAdapter.OnItemClickListener itemClickListener;

    public DParentFoodHistoryAdapter(ArrayList<DParentFoodHistory> foodHistoryArrayList, Context context) {
        this.foodHistoryArrayList = foodHistoryArrayList;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dHistoryCategoryText;
        public TextView dHistoryDetail;
        public RelativeLayout dHistoryCategoryLayout;
        public TextView dHistoryDate;
        /**
         * Wraps the date header and is the view that is shown or hidden for each row.
         */
        public CardView dateLayout;


        public ViewHolder(View v) {
            super(v);
            dHistoryCategoryText = v.findViewById(R.id.dHistoryCategoryText);
            dHistoryDetail = v.findViewById(R.id.dHistoryDetail);
            dHistoryCategoryLayout = v.findViewById(R.id.dHistoryCategoryLayout);
            dHistoryDate = v.findViewById(R.id.dHistoryDate);
            dateLayout = v.findViewById(R.id.adapterDateLayout);

        }
    }

    public void setOnItemClickListener(DParentFoodHistoryAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DParentFoodHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_dparent_diaper_history, parent, false);
        DParentFoodHistoryAdapter.ViewHolder vh = new DParentFoodHistoryAdapter.ViewHolder(v);
        // A single adapter instance handles clicks for all rows.
        v.setOnClickListener(this);
        return vh;

    }

    @Override
    public int getItemCount() {
        return foodHistoryArrayList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DParentFoodHistory foodHistory = foodHistoryArrayList.get(position);
        // Status "1" marks an entry sharing its date with the previous one, so its date header is hidden
        if (position > 0)
        {
            // For dates "A", "A", "B", positions 1 and 2 get "1" and "0", so only positions 0 and
            // 2 show a header. Two runs of the same date separated by another date each get their
            // own header, because only neighbours are compared.
            String prevDate = foodHistoryArrayList.get(position - 1).getfHDate();
            if (prevDate.equalsIgnoreCase(foodHistory.getfHDate()) )
            {
                foodHistory.setStatus("1");
            }
            else
            {
                foodHistory.setStatus("0");
            }
        }


        // Position 0 skips the comparison above, so its header follows whatever status the entry
        // already holds. Any status other than "1", in any case, shows the header.
        if(foodHistory.getStatus().equalsIgnoreCase("1"))
        {
            // GONE rather than INVISIBLE, so a hidden header takes no space and the entries of one
            // date sit directly under each other.
            holder.dateLayout.setVisibility(View.GONE);
        }
        else {
            // Visibility is set in both branches because a recycled holder may arrive with its
            // header hidden from an earlier row.
            holder.dateLayout.setVisibility(View.VISIBLE);
        }


        holder.dHistoryDate.setText(foodHistory.getfHDate());
        holder.dHistoryDetail.setText(foodHistory.getfHMessage());

        // The first word of the message names the meal category
        String category = foodHistory.getfHMessage().split(" ")[0];

        // Uses the same first-word mapping as the food list: case is ignored, and an empty first
        // word reaches the blank fallback.
        if(category.equalsIgnoreCase("Breakfast") )
        {
            holder.dHistoryCategoryText.setText("B");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#5BA044"));
        }
        else if(category.equalsIgnoreCase("Lunch") )
        {
            holder.dHistoryCategoryText.setText("L");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#FAAC58"));
        }
        else if(category.equalsIgnoreCase("Snacks") )
        {
            holder.dHistoryCategoryText.setText("S");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#8D448B"));
        }
        else if(category.equalsIgnoreCase("Fruits") )
        {
            holder.dHistoryCategoryText.setText("F");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#00BFFF"));
        }
        else if(category.equalsIgnoreCase("Dinner") )
        {
            holder.dHistoryCategoryText.setText("D");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#006573"));
        }
        else
        {
            // Resets the badge so a recycled row does not keep an earlier entry's letter and
            // color.
            holder.dHistoryCategoryText.setText("");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#9E9E9E"));
        }


        // The tag is refreshed on each bind, and onClick casts it back to DParentFoodHistory.
        holder.itemView.setTag(foodHistory);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // Posting defers the listener to a later message on the clicking thread's looper,
            // after click dispatch finishes.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DParentFoodHistory) v.getTag());
                }
            });
        }
    }

    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, DParentFoodHistory foodHistory);
    }
}
