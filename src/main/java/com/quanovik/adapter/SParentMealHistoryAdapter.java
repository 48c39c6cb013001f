/*
 * Binds meal-history entries to rows that each show a date, a message and a one-letter coloured
 * category badge. For every row after the first, onBindViewHolder compares the entry's date with
 * the previous entry's date. It writes "1" or "0" into the entry's status, and that status hides
 * or shows the row's date header, so a run of entries on the same day shows the date once. Every
 * row view uses this adapter as its click listener, and the entry stored as the view's tag during
 * binding is what the registered OnItemClickListener receives.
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
import com.quanovik.model.SParentMealHistoryModel;

import java.util.ArrayList;

public class SParentMealHistoryAdapter extends RecyclerView.Adapter<SParentMealHistoryAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    OnItemClickListener itemClickListener;
    /**
     * Held by reference, so its order decides which neighbouring rows share a date header.
     */
    ArrayList<SParentMealHistoryModel> foodHistoryArrayList;
    Context context;

    public SParentMealHistoryAdapter(ArrayList<SParentMealHistoryModel> foodHistoryArrayList, Context context){
        this.foodHistoryArrayList = foodHistoryArrayList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener anItemClickListener) {
        this.itemClickListener = anItemClickListener;
    }

    @Override
    public SParentMealHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the layout's own params apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sparent_meal_history, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter handles every row click itself; onClick finds the entry through the tag that
        // onBindViewHolder sets on this view.
        view.setOnClickListener(this);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return foodHistoryArrayList.size();
    }

    @Override
    public void onBindViewHolder(SParentMealHistoryAdapter.ViewHolder holder, final int position) {
        SParentMealHistoryModel sParentMealHistoryModel = foodHistoryArrayList.get(position);

        // Row 0 has no row above it, so its status stays as supplied and alone decides whether the
        // first header shows. For example, dates "Mon", "Mon", "Tue" set rows 1 and 2 to "1" and
        // "0", so headers show on row 2 and on row 0 unless its status is "1".
        if (position > 0){
            SParentMealHistoryModel foodHistoryModel = foodHistoryArrayList.get(position-1);
            // The match ignores case, and the result is written back into the model, so the status
            // reflects the list order at the last bind of that row.
            if (foodHistoryModel.getfHDate().equalsIgnoreCase(sParentMealHistoryModel.getfHDate())) {
                sParentMealHistoryModel.setStatus("1");
            }else {
                sParentMealHistoryModel.setStatus("0");
            }
        }
        // Status "1" means the date matches the row above, so the header hides; any other value
        // shows it. Views are recycled, so both branches must set visibility.
        if (sParentMealHistoryModel.getStatus().equalsIgnoreCase("1")){
            holder.dateLayout.setVisibility(View.GONE);
        }else {
            holder.dateLayout.setVisibility(View.VISIBLE);
        }

        holder.dHistoryDate.setText(sParentMealHistoryModel.getfHDate());
        holder.dHistoryDetail.setText(sParentMealHistoryModel.getfHMessage());

        // The badge comes from the message's first space-separated word. For example, "Lunch with
        // rice" gives "L" on orange. If the first word matches none of the five, the badge is blank
        // on grey.
        String initials = sParentMealHistoryModel.getfHMessage().split(" ")[0];
        // Matching ignores case, so "lunch" also gives "L". A message that starts with a space
        // splits into an empty first word, so " Lunch" gets the blank grey badge.
        if (initials.equalsIgnoreCase("Breakfast")) {
            holder.dHistoryCategoryText.setText("B");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#5BA044"));
        } else if (initials.equalsIgnoreCase("Lunch")) {
            holder.dHistoryCategoryText.setText("L");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#FAAC58"));
        } else if (initials.equalsIgnoreCase("Snacks")) {
            holder.dHistoryCategoryText.setText("S");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#8D448B"));
        } else if (initials.equalsIgnoreCase("Fruits")) {
            holder.dHistoryCategoryText.setText("F");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#00BFFF"));
        } else if (initials.equalsIgnoreCase("Dinner")) {
            holder.dHistoryCategoryText.setText("D");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#006573"));
        } else {
            holder.dHistoryCategoryText.setText("");
            holder.dHistoryCategoryLayout.setBackgroundColor(Color.parseColor("#9E9E9E"));
        }

        // The shared onClick reads this tag to learn which entry the recycled view is showing now.
        holder.itemView.setTag(sParentMealHistoryModel);
    }

    public interface OnItemClickListener {
        void onItemStudentListClick(View view , SParentMealHistoryModel anItem);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // A Handler made on the clicking thread posts the callback to that thread's message
            // loop, so the listener runs after the current touch handling ends instead of inside
            // it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v,(SParentMealHistoryModel) v.getTag());
                }
            });
        }
    }
    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView dHistoryDate,dHistoryDetail,dHistoryCategoryText;
        public RelativeLayout dHistoryCategoryLayout;
        public CardView dateLayout;

        public ViewHolder(View view){
            super(view);
            dHistoryCategoryText = view.findViewById(R.id.dHistoryCategoryText);
            dHistoryDetail = view.findViewById(R.id.dHistoryDetail);
            dHistoryCategoryLayout = view.findViewById(R.id.dHistoryCategoryLayout);
            dHistoryDate = view.findViewById(R.id.dHistoryDate);
            dateLayout = view.findViewById(R.id.adapterDateLayout);
        }

    }
}
