/*
 * Shows student cards in a RecyclerView, each with a name, a Picasso-loaded photo and card and
 * text colors given as hex strings. The text color picks what an expanded row shows: with
 * "#FFFFFF" it is a list of authorised contacts parsed from authContactData for that student,
 * otherwise a message field and a submit view. The adapter only reads isExpanded on each
 * TStudentList, so a row changes only when its item's flag changes and the row is bound again.
 * Each bind stores the item as the row's tag. The adapter listens to every row's clicks and passes
 * that tagged item to the OnItemClickListener.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.TStudentActivity;
import com.quanovik.model.Authorised;
import com.quanovik.model.TStudentList;
import com.quanovik.net.ResponseParser;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TStudentListAdapter extends RecyclerView.Adapter<TStudentListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Kept by reference rather than copied, so changes to this list show once the adapter is
     * notified.
     */
    ArrayList<TStudentList> tStudentLists;
    /**
     * Replaced on every expanded bind in contact mode, so it holds only the contacts of the row
     * bound that way most recently.
     */
    ArrayList<Authorised> authCtcList = new ArrayList<>();
    Context context ;
    OnItemClickListener itemClickListener;
    /**
     * Hex color strings passed to Color.parseColor on every bind, which throws
     * IllegalArgumentException for a string it cannot parse.
     */
    String color;
    String textColor;
    /**
     * Raw contact data, parsed again with a student id each time an expanded row is bound in
     * contact mode.
     */
    String authContactData;

    public TStudentListAdapter(ArrayList<TStudentList> tStudentLists, Context context,String color,String textColor,String authContactData) {
        this.tStudentLists = tStudentLists;
        this.context = context;
        this.color = color;
        this.textColor = textColor;
        this.authContactData = authContactData;
    }

    public void setOnItemClickListener(final OnItemClickListener item) {
        itemClickListener = item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_studentlist, parent, false);

        ViewHolder recViewHolder = new ViewHolder(view);
        // One listener serves all rows, so onClick finds its item through the view tag, not a
        // position.
        view.setOnClickListener(this);
        return recViewHolder;
    }

    @Override
    public int getItemCount() {
        return tStudentLists.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TStudentList tStudent = tStudentLists.get(position);
        holder.tStudent_name.setText(tStudent.getT_studentName());
        holder.tStudent_name.setTextColor(Color.parseColor(textColor));

        // The image is resized to 200x200 and center-cropped, onlyScaleDown keeps smaller images
        // from being enlarged, and user_dummy shows until the load finishes.
        Picasso.with(context).load(tStudent.getT_imageUrl()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(holder.tStudent_Image);
        holder.cardView.setCardBackgroundColor(Color.parseColor(color));

        // The comparison ignores case, so "#ffffff" also selects contact mode. Any other color
        // selects message mode.
        if(textColor.equalsIgnoreCase("#FFFFFF")){

            //Student Arrow Image
            holder.authContactListView.setVisibility(View.GONE);
            // The collapsed state is set first because a recycled holder may still show the
            // expanded views of an earlier row.
            holder.arrowImage.setImageResource(R.drawable.down_arrow);
            if(tStudent.isExpanded()){
                holder.authContactListView.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.drawable.up_arrow);

                // Contacts are selected by this student's id. A null or empty result leaves the
                // ListView's adapter as it was.
                authCtcList = ResponseParser.tAuthPResponse(authContactData,tStudent.getT_studentId());
                if(authCtcList != null && authCtcList.size()>0) {
                    // Precondition: the context must be a TStudentActivity, or this cast throws
                    // ClassCastException.
                    TAuthorisedAdapter authAdapter = new TAuthorisedAdapter((TStudentActivity) context, authCtcList);
                    holder.authContactListView.setAdapter(authAdapter);
                    // Runs after setAdapter so the helper works on the ListView already filled
                    // with this student's contacts.
                    Utils.setListViewHeightBasedOnItems(holder.authContactListView);
                }
            }
        }
        else {

            // Same reset-then-expand order as contact mode, applied to the message views.
            holder.sMessageEditText.setVisibility(View.GONE);
            holder.submitButton.setVisibility(View.GONE);
            holder.arrowImage.setImageResource(R.drawable.down_arrow);

            if(tStudent.isExpanded()){
                holder.sMessageEditText.setVisibility(View.VISIBLE);
                holder.submitButton.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.drawable.up_arrow);
            }
        }

        // Rewritten on every bind, so a recycled view always reports the item it currently shows.
        holder.itemView.setTag(tStudent);
    }

    @Override
    public void onClick(final View v) {
        // With no listener set, clicks are ignored.
        if (itemClickListener != null) {
            // new Handler() binds to the current thread's looper. The callback therefore runs on a
            // later pass, after this touch event has been handled.
            new Handler().post(new Runnable() {
                @Override public void run() {
                    itemClickListener.onItemClick(v,
                            (TStudentList) v.getTag());
                }
            });
        }
    }

    /**
     * Finds every child view once per inflated row. Views for both modes exist in each row, and
     * bind only toggles their visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {



        public CircleImageView tStudent_Image;
        public TextView tStudent_name;
        public CardView cardView;
        public ListView authContactListView;
        public ImageView arrowImage;
        public EditText sMessageEditText;
        public TextView submitButton;

        public ViewHolder(View itemView) {
            super(itemView);

            tStudent_Image = itemView.findViewById(R.id.tStudent_image);
            tStudent_name = itemView.findViewById(R.id.tStudent_name);
            cardView = itemView.findViewById(R.id.cv);
            authContactListView = itemView.findViewById(R.id.authContactList);
            arrowImage = itemView.findViewById(R.id.arrowImage);
            sMessageEditText = itemView.findViewById(R.id.sMessageEditTExt);
            submitButton = itemView.findViewById(R.id.submit);

        }
    }


    /**
     * Receives the clicked row view together with the TStudentList bound to it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, TStudentList student);
    }
}
