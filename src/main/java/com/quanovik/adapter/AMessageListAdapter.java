/*
 * Binds sent messages to rows showing the day, the month and year, and the text, and forwards taps
 * to a listener. onCreateViewHolder attaches this adapter as the click handler of every row. Each
 * bind stores the row's AMessageList in the view tag, so the one handler recovers the item without
 * looking up a position.
 */
package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.AMessageList;

import java.util.ArrayList;

/**
 * Adapter for a teacher's sent messages. The "dd MMM yyyy" date shows as day, and month / year;
 * each row carries its AMessageList as its view tag for onClick.
 */
public class AMessageListAdapter extends RecyclerView.Adapter<AMessageListAdapter.ViewHolder>
        implements View.OnClickListener {

    OnItemAMessageListClickListener itemClickListener;
    /**
     * Held by reference rather than copied.
     */
    ArrayList<AMessageList> aMessageLists;

    public AMessageListAdapter(ArrayList<AMessageList> aMessageLists) {
        this.aMessageLists = aMessageLists;
    }

    public void setOnItemClickListener(OnItemAMessageListClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_amessagelist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return aMessageLists.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AMessageList aMessage = aMessageLists.get(position);
        // The date is split on single spaces. A three-part value gives the first part as the day
        // and "part2 / part3" as month and year. With fewer than three parts, the month/year text
        // is left empty.
        String[] datesplit = aMessage.getaMDate().split(" ");
        holder.aDayTextView.setText(datesplit[0]);
        holder.mYearTextView.setText(datesplit.length > 2 ? datesplit[1] + " / " + datesplit[2] : "");
        holder.aMessageText.setText(aMessage.getaMessage());
        // Set on every bind, so a recycled row reports the item it shows now.
        holder.itemView.setTag(aMessage);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // The listener runs 100 ms later on a main-thread Handler, and the tag is read at that
            // moment, not at the tap. With no listener set, taps do nothing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemAMessageListClick(v, (AMessageList) v.getTag());
                }
            }, 100);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView aMessageText, mYearTextView, aDayTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            mYearTextView = itemView.findViewById(R.id.mYearText);
            aDayTextView = itemView.findViewById(R.id.dayText);
            aMessageText = itemView.findViewById(R.id.aMessageText);
        }
    }

    /**
     * Implemented by the hosting screen; receives the tapped row view and its message.
     */
    public interface OnItemAMessageListClickListener {
        void onItemAMessageListClick(View view, AMessageList amessageList);
    }
}
