/*
 * Binds HomeWork entries to RecyclerView cards showing date, subject, status and detail, with a
 * card color and a header background resource taken from each entry. The adapter listens for
 * clicks on every card, and the tapped card's HomeWork, stored in its tag while binding, is passed
 * to the OnItemClickListener 200 ms after the tap.
 */
package com.quanovik.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.HomeWork;

import java.util.ArrayList;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> implements View.OnClickListener{

    ArrayList<HomeWork> homeWork_list;
   OnItemClickListener itemClickListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView hw_date, hw_subject, hw_status, hw_detail;
        public CardView cv;
        public LinearLayout headerLayout;

        public ViewHolder(View v) {
            super(v);
            hw_date = v.findViewById(R.id.hw_date);
            hw_subject = v.findViewById(R.id.hw_subjectName);
            hw_status = v.findViewById(R.id.hw_status);
            hw_detail = v.findViewById(R.id.hw_detail);
            cv = v.findViewById(R.id.cv);
            headerLayout = v.findViewById(R.id.headerLayout);

        }
    }

    public static interface OnItemClickListener {

        public void onItemClick(View view, HomeWork homeWork);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Takes no Context; onCreateViewHolder inflates with the parent view group's context, and the
     * given list is kept itself rather than copied.
     */
    public HomeWorkAdapter(ArrayList<HomeWork> homeWork_list) {
        this.homeWork_list = homeWork_list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_homework, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        // One listener serves every card; the tapped card is known only from the tag set when
        // binding.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        return homeWork_list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeWork homeWork = homeWork_list.get(position);
        holder.hw_date.setText(homeWork.getDate());
        // getDateColor must be a color string Color.parseColor accepts, such as "#RRGGBB";
        // anything else throws IllegalArgumentException while binding.
        holder.cv.setCardBackgroundColor(Color.parseColor(homeWork.getDateColor()));
        holder.hw_subject.setText(homeWork.getHw_subject());
        holder.hw_status.setText(homeWork.getHw_status());
        holder.hw_detail.setText(homeWork.getHw_detail());

        // getDetailBackground supplies a drawable resource id, not a color value.
        holder.headerLayout.setBackgroundResource(homeWork.getDetailBackground());

        // Set on each bind so a recycled card reports its current HomeWork when tapped.
        holder.itemView.setTag(homeWork);
    }

    @Override
    public void onClick(final View v) {

        // Taps are ignored until a listener is set; the tag is read when the delayed runnable
        // runs, 200 ms after the tap.
        if (itemClickListener != null) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (HomeWork) v.getTag());
                }
            }, 200);

        }

    }
}
