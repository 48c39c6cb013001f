package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.ChildListActivity;
import com.quanovik.model.Child;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for the parent's children. It shows name, class with section, and optional enrolment
 * number and day-care rows, each with a label, separator and value.
 */
public class ChildListAdapter extends RecyclerView.Adapter<ChildListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * create objects of all the UI elements of the view here.
     * Cast view found by the layoutInflator in onCreateViewHolder to objects
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView childImage;
        public TextView name, className, yearName,yearNameC,yearNameV,dcName,dcNameC,dcNameV;

        public ViewHolder(View view) {
            super(view);
            childImage = view.findViewById(R.id.child_image);
            name       = view.findViewById(R.id.child_name);
            className  = view.findViewById(R.id.class_nameV);
            dcName   = view.findViewById(R.id.dc_name);
            dcNameC  = view.findViewById(R.id.dc_nameC);
            dcNameV  = view.findViewById(R.id.dc_nameV);
            yearName   = view.findViewById(R.id.year_name);
            yearNameC  = view.findViewById(R.id.year_nameC);
            yearNameV  = view.findViewById(R.id.year_nameV);
        }
    }
    /**
     * create constructor to sent data
     * @param childList
     * @param context
     */
    public ChildListAdapter(ArrayList<Child> childList, ChildListActivity context) {
        this.childList = childList;
        this.context = context;

    }

    ArrayList<Child> childList;
    ChildListActivity context;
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
        void onItemClick(View v, Child child);
    }
    /**
     * use layout inflater to create object of that layout and assign on click listener to returned view
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_childlist, parent, false);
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
        return childList.size();
    }
    /**
     * set data to views and set data to tag of this view for further use
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Child child = childList.get(position);
        holder.name.setText(child.getName());
        // Shown as the class followed by the section in parentheses, for example "5 (B)".
        holder.className.setText(child.getChildClass() + " (" + child.getSectionName()+")");
        // A null or empty enrolment number hides the label, separator and value together, so no
        // blank row is left.
        if(child.getEnrolmentNo() != null && !child.getEnrolmentNo().equalsIgnoreCase("")){
            holder.yearNameV.setText(child.getEnrolmentNo());
            holder.yearName.setVisibility(View.VISIBLE);
            holder.yearNameC.setVisibility(View.VISIBLE);
            holder.yearNameV.setVisibility(View.VISIBLE);
        }else{
            holder.yearName.setVisibility(View.GONE);
            holder.yearNameC.setVisibility(View.GONE);
            holder.yearNameV.setVisibility(View.GONE);
        }
        // Day care follows the same rule. When it is null or empty, all three of its views are
        // hidden.
        if(child.getDayCare() != null && !child.getDayCare().equalsIgnoreCase("")){
            holder.dcNameV.setText(child.getDayCare());
            holder.dcName.setVisibility(View.VISIBLE);
            holder.dcNameC.setVisibility(View.VISIBLE);
            holder.dcNameV.setVisibility(View.VISIBLE);
        }else{
            holder.dcName.setVisibility(View.GONE);
            holder.dcNameC.setVisibility(View.GONE);
            holder.dcNameV.setVisibility(View.GONE);
        }
        // Loads the image at 200×200 px with a center crop. It only shrinks larger images and
        // shows the placeholder until loading finishes.
        Picasso.with(context)
                .load(child.getImageUrl())
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(holder.childImage);
        // Stored so onClick can hand the bound child back to the listener.
        holder.itemView.setTag(child);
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
            // The listener gets the row's view and child 200 ms after the tap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Do something after 200ms
                    itemClickListener.onItemClick(v, (Child) v.getTag());
                }
            }, 200);
        }
    }
}
