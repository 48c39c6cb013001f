/*
 * Shows a student roster for attendance, each row with a photo, a name and a checkbox bound to the
 * student's presence string "1" or "0", and keeps it in step with the activity's select-all
 * checkbox saCheckBox. Two static flags coordinate the two directions. sflag marks a row change
 * that began with a touch, so only those recount whether every student is present and update
 * saCheckBox. cflag is held true while the adapter sets saCheckBox itself, so that box's listener
 * does not then rewrite the whole list. Toggling saCheckBox by hand sets every student's presence
 * and hands the list back to the activity's initRecycler.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.AttStudentListActivity;
import com.quanovik.model.AttStudentList;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AttStudentListAdapter extends RecyclerView.Adapter<AttStudentListAdapter.ViewHolder> implements View.OnClickListener {

    OnItemClickListener itemClickListener;
    Context context;
    /**
     * Static, so it is shared by every holder and adapter instance. It is true between a touch on
     * a row checkbox and the end of that box's change handling, and false during binding.
     */
    static boolean sflag ;
    /**
     * Static, and true only while this adapter itself checks or unchecks the activity's
     * saCheckBox, which tells that box's listener to leave the presences alone.
     */
    static boolean cflag ;

    /**
     * create objects of all the UI elements of the view here.
     * Cast view found by the layoutInflator in onCreateViewHolder to objects
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox sCheckBox;
        public TextView attStudentNameText;
        public CircleImageView studentImage;
        /**
         * Number of present students, recounted from zero on each checkbox change.
         */
        int presenceCount = 0;

        public ViewHolder(View view) {
            super(view);
            studentImage = view.findViewById(R.id.attStudent_image);
            attStudentNameText = view.findViewById(R.id.attStudent_name);
            sCheckBox = view.findViewById(R.id.sCheckBox);
        }

        /**
         * Installs fresh listeners for the bound student, replacing those a recycled row kept from
         * its previous item, so later checks write to the right student.
         */
        public void dataBind(final AttStudentList studentList, final ArrayList<AttStudentList> attStudent_list, final Context context, final int position) {
            sCheckBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    sflag = true;
                    // Returning false lets the CheckBox handle the touch as usual, so it still
                    // toggles.
                    return false;
                }
            });
            sCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                    presenceCount = 0;
                    if (flag) {
                        studentList.setPresence("1");
                    } else {
                        studentList.setPresence("0");
                    }
                    AttStudentListActivity activity=(AttStudentListActivity)context;
                    for (int i = 0; i < attStudent_list.size(); i++) {
                            // Each presence must be a numeric string, because parseInt throws on
                            // null or on text.
                            if (Integer.parseInt(attStudent_list.get(i).getPresence()) == 1) {
                                presenceCount++;
                            }
                    }
                    // Skipped for programmatic changes made during binding, where sflag is false.
                    if (sflag) {
                        // Example: with three students and two present, ticking the third gives
                        // presenceCount 3, equal to size 3, so saCheckBox becomes checked;
                        // unticking any one then gives 2 and clears it.
                        if (presenceCount == attStudent_list.size()) {
                            // Raised before setChecked so that the saCheckBox listener, which runs
                            // synchronously, sees it and does not reset every student.
                            cflag = true;
                            activity.saCheckBox.setChecked(true);
                        } else {
                            cflag = true;
                            activity.saCheckBox.setChecked(false);
                        }
                        // Both flags drop once saCheckBox is updated, ready for the next touch.
                        cflag = false;
                        sflag = false;
                    }

                }
            });
        }

    }

    /**
     * create constructor to sent data
     *
     * @param date
     */
    ArrayList<AttStudentList> attStudent_list;

    /**
     * Keeps the caller's list itself, so presence changes made here are visible to whoever holds
     * that list.
     */
    public AttStudentListAdapter(ArrayList<AttStudentList> date, Context context) {
        this.attStudent_list = date;
        this.context = context;
    }

    /**
     * define custom click listener
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * define our own interface
     */
    public interface OnItemClickListener {
        void onItemStudentListClick(View v, AttStudentList studentList);
    }

    /**
     * use layout inflater to create object of that layout and assign on click listener to returned view
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_attstudentlist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    /**
     * return size of data list
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return attStudent_list.size();
    }

    /**
     * set data to views and set data to tag of this view for further use
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final AttStudentList studentList=attStudent_list.get(position);
        // Listeners go on before the setChecked calls below, so the state change updates this
        // student rather than the row's earlier one.
        holder.dataBind(studentList, attStudent_list, context, position);
        // Rows without an image URL cancel any pending load for the recycled ImageView, so a late
        // download cannot overwrite the placeholder.
        if(studentList.getImageUrl() != null && !studentList.getImageUrl().equalsIgnoreCase("")){
            Picasso.with(context)
                    .load(studentList.getImageUrl())
                    .resize(150, 150)
                    .centerCrop()
                    .onlyScaleDown()
                    .placeholder(R.drawable.user_dummy)
                    .into(holder.studentImage);
        } else {
            Picasso.with(context).cancelRequest(holder.studentImage);
            holder.studentImage.setImageResource(R.drawable.user_dummy);
        }
        holder.attStudentNameText.setText(studentList.getStudentName());
        // Clearing sflag makes the setChecked calls below count as programmatic, which leaves
        // saCheckBox untouched.
        sflag = false;
        int presence = Integer.parseInt(studentList.getPresence());
        // Reset first so that a recycled, checked box is cleared for an absent student.
        holder.sCheckBox.setChecked(false);
        if (presence == 1) {
            holder.sCheckBox.setChecked(true);
        }
        final AttStudentListActivity activity=(AttStudentListActivity)context;
        // The activity has a single saCheckBox, so each bind replaces its listener with one tied
        // to this holder.
        activity.saCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean flag) {
                if (flag) {
                    // Ignored while cflag is set, that is, while a row change is updating
                    // saCheckBox.
                    if (!cflag) {
                        for (int i = 0; i < attStudent_list.size(); i++) {
                            // Marks every student present, checks this holder's box and hands the
                            // updated list to the activity's initRecycler.
                            attStudent_list.get(i).setPresence("1");
                            holder.sCheckBox.setChecked(true);
                            activity.initRecycler(attStudent_list);
                        }

                    }
                } else {
                    if (!cflag) {
                        for (int i = 0; i < attStudent_list.size(); i++) {
                            attStudent_list.get(i).setPresence("0");
                            holder.sCheckBox.setChecked(false);
                            activity.initRecycler(attStudent_list);
                        }
                    }
                }
            }
        });


        holder.itemView.setTag(studentList);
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
            // Posted to the Handler of the creating thread, so the listener runs after the current
            // click dispatch returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (AttStudentList) v.getTag());
                }
            });
        }
    }
}
