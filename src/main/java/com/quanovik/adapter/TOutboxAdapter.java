package com.quanovik.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.fragment.OutboxFragment;
import com.quanovik.model.TOutbox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Outbox rows showing the reply message under a coloured alias badge. Delete taps go to the
 * fragment, and row taps go to OnItemClickListener after a 200 ms delay.
 */
public class TOutboxAdapter extends RecyclerView.Adapter<TOutboxAdapter.ViewHolder> implements  View.OnClickListener {

    OutboxFragment context;
    OnItemClickListener itemClickListener;
    ArrayList<TOutbox> tOutboxDataList;

    public TOutboxAdapter(ArrayList<TOutbox> tOutboxList,OutboxFragment context){
        this.tOutboxDataList = tOutboxList;
        this.context = context;
    }
    //  RecyclerView position click event handling with in a page
    public static interface OnItemClickListener {
        public void onItemClick(View view, TOutbox tOutboxData);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView  feedbackType;
        public TextView f_teacherName;
        public TextView f_subject;
        public TextView feedbackText;
        public TextView f_date;
        public TextView fDelete;

        public ViewHolder(View view){
            super(view);

            feedbackType = view.findViewById(R.id.feedbackType);
            f_teacherName = view.findViewById(R.id.fTeacherName);
            f_subject = view.findViewById(R.id.fSubject);
            feedbackText = view.findViewById(R.id.feedback);
            f_date = view.findViewById(R.id.fDate);
            fDelete = view.findViewById(R.id.fDelete);
        }

    }

    //   Create new views (invoked by the layout manager)
    @Override
    public TOutboxAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_outbox, viewGroup, false);

        // Every holder shares this adapter as its click listener, and the tag set in
        // onBindViewHolder tells the rows apart.
        TOutboxAdapter.ViewHolder viewHolder = new TOutboxAdapter.ViewHolder(view);
        view.setOnClickListener(this);

        return viewHolder;
    }

    //Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return tOutboxDataList.size();
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final TOutboxAdapter.ViewHolder viewHolder, final int i) {

        final TOutbox tOutbox = tOutboxDataList.get(i);

        viewHolder.feedbackType.setText(tOutbox.getrFAlias());
        if(tOutbox.getrFAlias().equalsIgnoreCase("F")){
            // The badge background must be a GradientDrawable or the cast throws. getrFAlias()
            // must not be null, and matching ignores case.
            GradientDrawable drawable = (GradientDrawable)viewHolder.feedbackType.getBackground().mutate();
            drawable.setColor(Color.parseColor("#5a8d00"));
        }
        else if(tOutbox.getrFAlias().equalsIgnoreCase("S")){
            GradientDrawable drawable = (GradientDrawable)viewHolder.feedbackType.getBackground().mutate();
            drawable.setColor(Color.parseColor("#FAAC58"));
        }
        else if(tOutbox.getrFAlias().equalsIgnoreCase("C")){
            GradientDrawable drawable = (GradientDrawable)viewHolder.feedbackType.getBackground().mutate();
            drawable.setColor(Color.parseColor("#db515d"));
        }
        else if(tOutbox.getrFAlias().equalsIgnoreCase("O")){
            // Aliases other than F, S, C and O keep the colour the badge already had.
            GradientDrawable drawable = (GradientDrawable)viewHolder.feedbackType.getBackground().mutate();
            drawable.setColor(Color.parseColor("#00BFFF"));
        }
        viewHolder.f_teacherName.setText(tOutbox.getrFStudentName());
        viewHolder.f_subject.setText(tOutbox.getrFClass()+" ("+tOutbox.getrFSection()+")");
        // The body text comes from getrFReplyMsg(), not from a feedback field.
        viewHolder.feedbackText.setText(tOutbox.getrFReplyMsg());

        try {
            // Despite its name, inputDate formats the output. For example, text in the "MM/dd/yyyy
            // hh:mm:ss a" pattern is shown as "dd-MMM-yyyy hh:mm a", dropping the seconds.
            // Locale.US fixes the month names and the AM/PM markers for both parsing and display.
            SimpleDateFormat inputDate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            Date convertedDate = sdf.parse(tOutbox.getrFDate().toString());
            viewHolder.f_date.setText(inputDate.format(convertedDate));
        } catch (ParseException e) {
            // A date that does not match the parse pattern clears the f_date text.
            viewHolder.f_date.setText("");
            e.printStackTrace();
        }

        viewHolder.fDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getDeleteId() and getDeletedBy() must hold integer text, or parseInt throws when
                // delete is tapped.
                context.deleteConfirmationDialog(Integer.parseInt(tOutbox.getDeleteId()),Integer.parseInt(tOutbox.getDeletedBy()));
            }
        });


        //put the data in the tag so that can be accessed latter in onClick() method
        viewHolder.itemView.setTag(tOutbox);

    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // The Handler is bound to the Looper of the tapping thread, and the listener gets the
            // item tagged on the view 200 ms after the tap.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (TOutbox) v.getTag());
                }
            }, 200L);
        }

    }

}
