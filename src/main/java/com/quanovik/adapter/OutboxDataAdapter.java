/*
 * Binds outbox feedback entries to RecyclerView rows. Each row shows an alias badge coloured by
 * its letter, the teacher name, an optional class-and-section line, the feedback text and a
 * reformatted date. Tapping the delete control passes the entry's two ids, parsed as integers, to
 * the owning OutboxFragment's deleteConfirmationDialog. onBindViewHolder stores each entry as the
 * row view's tag, and onCreateViewHolder makes the adapter the click listener of every row.
 * onClick then reads the tag back and forwards it to the registered OnItemClickListener after a
 * short delay.
 */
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
import com.quanovik.model.OutboxData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class OutboxDataAdapter extends RecyclerView.Adapter<OutboxDataAdapter.ViewHolder> implements View.OnClickListener{
    ArrayList<OutboxData> outboxDataList;
    /**
     * The hosting fragment, kept as the receiver of delete requests rather than used as an Android
     * Context.
     */
    OutboxFragment context;
    /**
     * Null until setOnItemClickListener is called, and while it is null, row taps do nothing.
     */
    OnItemClickListener itemClickListener;



    public OutboxDataAdapter(ArrayList<OutboxData> outboxDataList, OutboxFragment context) {
        this.outboxDataList = outboxDataList;
        this.context=context;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v, OutboxData mData);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_outbox,parent,false);

        ViewHolder vh = new ViewHolder(v);
        // One adapter-wide listener serves all rows, and the tapped entry is recovered from the
        // view tag that onBindViewHolder sets.
        v.setOnClickListener(this);
        return vh;
    }

    @Override
    public int getItemCount() {
        return outboxDataList.size();
    }

    @Override
    public void onBindViewHolder(OutboxDataAdapter.ViewHolder holder, int position) {
        final OutboxData outboxData  = outboxDataList.get(position);
        holder.feedbackType.setText(outboxData.getfAlias());

        // Matching ignores case, so "f" and "F" take the same colour. mutate() gives this row's
        // background its own drawable state, so recolouring one badge does not change others
        // inflated from the same resource. An alias outside these four leaves the colour
        // unchanged, which on a recycled row is the colour of its previous entry.
        if (outboxData.getfAlias().equalsIgnoreCase("F")){
            ((GradientDrawable)holder.feedbackType.getBackground().mutate()).setColor(Color.parseColor("#5a8d00"));
        }else if (outboxData.getfAlias().equalsIgnoreCase("S")){
            ((GradientDrawable)holder.feedbackType.getBackground().mutate()).setColor(Color.parseColor("#FAAC58"));
        }else if (outboxData.getfAlias().equalsIgnoreCase("C")){
            ((GradientDrawable)holder.feedbackType.getBackground().mutate()).setColor(Color.parseColor("#db515d"));
        }else if (outboxData.getfAlias().equalsIgnoreCase("O")){
            ((GradientDrawable)holder.feedbackType.getBackground().mutate()).setColor(Color.parseColor("#00BFFF"));
        }

        holder.f_teacherName.setText(outboxData.getfTeacherName());

        // A null or empty class hides the line. Otherwise class "5" with section "A" shows as "5
        // (A)".
        if (outboxData.getfClass() != null && !outboxData.getfClass().equalsIgnoreCase("")){
            holder.f_subject.setVisibility(View.VISIBLE);
            holder.f_subject.setText(outboxData.getfClass()+ " ("+outboxData.getfSection()+")");
        }else {
            holder.f_subject.setVisibility(View.GONE);
        }
        holder.feedbackText.setText(outboxData.getFeedback());

        try {
            // Locale.US keeps month names and AM/PM in English whatever the device locale. The
            // input carries seconds and the output drops them. If parsing fails, the date text is
            // cleared in this bind.
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US);
            SimpleDateFormat formatIn = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            Date datenew = formatIn.parse(outboxData.getfDate().toString());
            holder.f_date.setText(formatter.format(datenew));

        } catch (ParseException e) {
            holder.f_date.setText("");
            e.printStackTrace();
        }

        holder.fDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ids must be integer strings. A non-numeric value throws
                // NumberFormatException when the control is tapped, not during the bind.
                context.deleteConfirmationDialog(Integer.parseInt(outboxData.getDeleteId()),Integer.parseInt(outboxData.getDeletedBy()));
            }
        });




        // onClick hands this tag to the listener, so it is set on every bind to follow the view as
        // it is recycled.
        holder.itemView.setTag(outboxData);

    }



    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // Created on the thread that runs onClick, the UI thread, so the callback is delivered
            // on that thread too.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    itemClickListener.onItemClick(v, (OutboxData) v.getTag());
                }
            };

            // The listener runs 200 ms after the tap and reads the view's tag only at that moment.
            handler.postDelayed(r, 200);
        }
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView feedbackType,f_teacherName,f_subject,feedbackText,f_date,fDelete;

        public ViewHolder(View v) {
            super(v);
            feedbackType = v.findViewById(R.id.feedbackType);
            f_teacherName = v.findViewById(R.id.fTeacherName);
            f_subject = v.findViewById(R.id.fSubject);
            feedbackText = v.findViewById(R.id.feedback);
            f_date = v.findViewById(R.id.fDate);
            fDelete = v.findViewById(R.id.fDelete);

        }
    }

}
