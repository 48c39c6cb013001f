/*
 * Shows inbox feedback items in a RecyclerView, one row per TInbox, with a colored type badge,
 * student name, class and section, feedback text, a reply icon and a reformatted date. Tapping the
 * delete control asks InboxFragment for a delete confirmation with the item's numeric ids. A tap
 * on the row reaches the registered OnItemClickListener 200 ms later, with the item taken from the
 * row's tag. The constructor stores the list itself rather than a copy, so its size and contents
 * at bind time decide what is drawn.
 */
package com.quanovik.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.fragment.InboxFragment;
import com.quanovik.model.TInbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TInboxAdapter extends RecyclerView.Adapter<TInboxAdapter.ViewHolder> implements  View.OnClickListener {

    InboxFragment context;
    OnItemClickListener itemClickListener;
    ArrayList<TInbox> tInboxDataList;

    public TInboxAdapter(ArrayList<TInbox> tInboxList, InboxFragment context){
        this.tInboxDataList = tInboxList;
        this.context = context;
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, TInbox tInboxData);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView  feedbackType;
        public TextView f_teacherName;
        public TextView f_subject;
        public TextView feedbackText;
        public TextView f_date;
        public TextView fDelete;
        public ImageView repliedIcon;

        public ViewHolder(View view){
            super(view);

            feedbackType = view.findViewById(R.id.feedbackType);
            f_teacherName = view.findViewById(R.id.fTeacherName);
            f_subject = view.findViewById(R.id.fSubject);
            feedbackText = view.findViewById(R.id.feedback);
            f_date = view.findViewById(R.id.fDate);
            repliedIcon = view.findViewById(R.id.repliedIcon);
            fDelete = view.findViewById(R.id.fDelete);
        }

    }

    @Override
    public TInboxAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows reuse the adapter_outbox layout; the ViewHolder looks up every view, including
        // repliedIcon, by id inside it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_outbox, viewGroup, false);
        TInboxAdapter.ViewHolder viewHolder = new TInboxAdapter.ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return tInboxDataList.size();
    }

    @Override
    public void onBindViewHolder(final TInboxAdapter.ViewHolder viewHolder, final int i) {

        final TInbox tInbox = tInboxDataList.get(i);

        viewHolder.feedbackType.setText(tInbox.getfAlias());
        // mutate() gives this view its own drawable state, so recoloring one badge does not change
        // others sharing the same background; the cast requires that background to be a
        // GradientDrawable. Each of the letters F, S, C and O, compared case-insensitively,
        // selects one fixed color, and any other alias leaves the color from the holder's previous
        // bind.
        if(tInbox.getfAlias().equalsIgnoreCase("F")){
            GradientDrawable drawable = (GradientDrawable)viewHolder.feedbackType.getBackground().mutate();
            drawable.setColor(Color.parseColor("#5a8d00"));
        }
        else if(tInbox.getfAlias().equalsIgnoreCase("S")){
            GradientDrawable drawable = (GradientDrawable)viewHolder.feedbackType.getBackground().mutate();
            drawable.setColor(Color.parseColor("#FAAC58"));
        }
        else if(tInbox.getfAlias().equalsIgnoreCase("C")){
            GradientDrawable drawable = (GradientDrawable)viewHolder.feedbackType.getBackground().mutate();
            drawable.setColor(Color.parseColor("#db515d"));
        }
        else if(tInbox.getfAlias().equalsIgnoreCase("O")){
            GradientDrawable drawable = (GradientDrawable)viewHolder.feedbackType.getBackground().mutate();
            drawable.setColor(Color.parseColor("#00BFFF"));
        }
        viewHolder.f_teacherName.setText(tInbox.getfStudentName());
        viewHolder.f_subject.setText(tInbox.getfClass()+" ("+tInbox.getfSection()+")");
        viewHolder.feedbackText.setText(tInbox.getFeedback());

        // Only "R", in any case, hides the icon. A null or other value shows it.
        if(tInbox.getReplied()!=null && tInbox.getReplied().equalsIgnoreCase("R"))
        {
            viewHolder.repliedIcon.setVisibility(View.GONE);
        }
        else
        {
            viewHolder.repliedIcon.setVisibility(View.VISIBLE);
        }

        try {
            // sdf parses the stored string as month/day/year with seconds and AM/PM, and inputDate
            // writes it back as day, abbreviated month, year and time without seconds. Locale.US
            // keeps month names and AM/PM markers in English on any device.
            SimpleDateFormat inputDate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            Date convertedDate = sdf.parse(tInbox.getfDate().toString());
            viewHolder.f_date.setText(inputDate.format(convertedDate));
        } catch (ParseException e) {
            // A string that does not match the parse pattern blanks the date, so no text from the
            // recycled row stays visible.
            viewHolder.f_date.setText("");
            e.printStackTrace();
        }

        viewHolder.fDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids are kept as strings and parsed only at click time, so a non-numeric
                // value throws NumberFormatException from this listener.
                context.deleteConfirmationDialog(Integer.parseInt(tInbox.getDeleteId()),Integer.parseInt(tInbox.getDeletedBy()));
            }
        });
        viewHolder.itemView.setTag(tInbox);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // The Handler is tied to the current thread's Looper and delivers the callback after
            // 200 ms, using the tag the view holds at that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (TInbox) v.getTag());
                }
            }, 200L);

        }
    }
}
