package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.CalendarModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for calendar events. Each row shows the day, month and weekday of the event, plus its
 * title on a background color the server supplies.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * create objects of all the UI elements of the view here.
     * Cast view found by the layoutInflator in onCreateViewHolder to objects
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateNumberText, dateTextView, descTextView;

        public ViewHolder(View view) {
            super(view);
            dateNumberText = view.findViewById(R.id.dateNumber);
            dateTextView = view.findViewById(R.id.dateText);
            descTextView = view.findViewById(R.id.eventDescText);
        }
    }

    /**
     * create constructor to sent data
     * @param calDataList
     * @param context
     */
    public CalendarAdapter(ArrayList<CalendarModel> calDataList, Context context) {
        this.calDataList = calDataList;
        this.context = context;
    }

    ArrayList<CalendarModel> calDataList;
    Context context;
    /**
     * define custom click listener
     * @param itemClickListener
     */
    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * define our own interface
     */
    public interface OnItemClickListener {
        void onItemClick(View v, CalendarModel calendarModel);
    }
    /**
     * use layout inflater to create object of that layout and assign on click listener to returned view
     * @param parent
     * @param viewType
     * @return
     */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_scalendar, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }
    /**
     * return size of data list
     * @return
     */
    @Override
    public int getItemCount() {
        return calDataList.size();
    }
    /**
     * set data to views and set data to tag of this view for further use
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CalendarModel calendarModel = calDataList.get(position);

        try {
            // Locale.US keeps day and month names in English, so parsing and output do not depend
            // on the device language.
            final SimpleDateFormat outputDateDay = new SimpleDateFormat("dd", Locale.US);
            final SimpleDateFormat outputDateMonth = new SimpleDateFormat("MMM", Locale.US);
            final SimpleDateFormat outputDateWeek = new SimpleDateFormat("EEE", Locale.US);
            // Event dates must match this pattern exactly, for example "Tue, 09-Jan-" followed by
            // a four-digit year. Parsing then yields "09 Jan" and "Tue" for the two date fields.
            final SimpleDateFormat inputDate = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.US);
            Date date1 = inputDate.parse(calendarModel.getEventDate().toString());

            holder.dateNumberText.setText(outputDateDay.format(date1) + " " + outputDateMonth.format(date1));
            holder.dateTextView.setText(outputDateWeek.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.descTextView.setText(calendarModel.getEventTitle());
        try {
            // The color is stored without the leading '#', such as RRGGBB or AARRGGBB hex.
            // parseColor throws on anything else. The catch keeps the current background.
            holder.descTextView.setBackgroundColor(Color.parseColor("#" + calendarModel.getDescColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setTag(calendarModel);
    }
    /**
     * return item which is clicked
     *
     * @param v
     */
    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            final Handler handler = new Handler();
            // The listener gets the row's view and event 200 ms after the tap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Do something after 200ms
                    itemClickListener.onItemClick(v, (CalendarModel) v.getTag());
                }
            }, 200);
        }
    }
}
