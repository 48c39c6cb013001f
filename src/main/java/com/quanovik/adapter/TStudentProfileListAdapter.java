/*
 * Lists student profiles in a RecyclerView, each row showing a name and a photo, with the row
 * layout's checkbox hidden. Each bind stores the item as the row's tag. The adapter is registered
 * as every row's click listener and posts the tagged item to the OnItemClickListener set through
 * setOnItemClickListener. The adapter reads the list passed to the constructor directly, so later
 * edits to that list show after a notify call.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.TStudentProfileList;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TStudentProfileListAdapter extends RecyclerView.Adapter<TStudentProfileListAdapter.ViewHolder> implements View.OnClickListener {

    ArrayList<TStudentProfileList> tStudentProfile_list;
    Context context ;
    OnItemClickListener itemClickListener;

    public TStudentProfileListAdapter(ArrayList<TStudentProfileList> sList, Context context) {
        this.tStudentProfile_list = sList;
        this.context = context;
    }

    public void setOnItemClickListener(final OnItemClickListener item) {
        itemClickListener = item;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attstudentlist, parent, false);

        ViewHolder recViewHolder = new ViewHolder(view);
        // One listener serves every row, so the clicked item comes from the tag, not from an
        // adapter position.
        view.setOnClickListener(this);
        return recViewHolder;
    }

    @Override
    public int getItemCount() {
        return tStudentProfile_list.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TStudentProfileList tpList = tStudentProfile_list.get(position);

        // A null or empty URL goes to the else branch. A URL that does not load leaves the
        // user_dummy placeholder in place.
        if (tpList.getImgUrl() != null && !tpList.getImgUrl().equalsIgnoreCase("")) {
            Picasso.with(context).load(tpList.getImgUrl()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(holder.studentImage);
        } else {
            // Cancelling matters on a recycled holder: an earlier row's request still in flight
            // could otherwise replace the placeholder with the wrong photo.
            Picasso.with(context).cancelRequest(holder.studentImage);
            holder.studentImage.setImageResource(R.drawable.user_dummy);
        }

        holder.tStudentProfileNameText.setText(tpList.getStudentName());
        // Hidden on every bind, because this list never uses the checkbox that the shared layout
        // contains.
        holder.sCheckBox.setVisibility(View.GONE);
        // onClick reads this tag, so it must be set again on each bind for a recycled row to
        // report its current item.
        holder.itemView.setTag(tpList);


    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // Posted to the current thread's looper, so the listener runs after the click event
            // finishes rather than inside it.
            new Handler().post(new Runnable() {
                @Override public void run() {
                    itemClickListener.onItemStudentListClick(v, (TStudentProfileList) v.getTag());
                }
            });
        }
    }

    /**
     * Looks up the photo, name and checkbox views once when a row is inflated.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView studentImage;
        public TextView tStudentProfileNameText;
        public CheckBox sCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);

            studentImage = itemView.findViewById(R.id.attStudent_image);
            tStudentProfileNameText = itemView.findViewById(R.id.attStudent_name);
            sCheckBox = itemView.findViewById(R.id.sCheckBox);

        }
    }


    public interface OnItemClickListener {
        void onItemStudentListClick(View view, TStudentProfileList tpl);
    }

}
