/*
 * Binds a list of student timing models to cards that show a photo, a name, and drop-off and
 * pick-up person and time controls. Binding fills the four labels from the model, using
 * placeholder text when a value is empty, colors and enables the time buttons from the model's
 * in/out status flags, and wires taps to the DTimingActivity's dialog and time-picker methods,
 * handing it the row's views so it can update them. The placeholder labels also serve as state:
 * the pick-up and time-out handlers compare the current text with "Dropped By" and "Time In" to
 * see whether the earlier step is done. A tap on the row root goes to the optional listener
 * through a posted Handler message.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.activity.DTimingActivity;
import com.quanovik.model.DStTimeInfoModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentTimingInfoAdapter extends RecyclerView.Adapter<StudentTimingInfoAdapter.ViewHolder> implements  View.OnClickListener {

    /**
     * Passed unchanged to dataBind and to every dialog and time-picker call on the activity.
     */
    String resp;
    /**
     * Backing list; item count and bind positions index it directly.
     */
    ArrayList<DStTimeInfoModel> tStudent_list;
    // Define listener member variable
    OnItemClickListener itemClickListener;
    /**
     * Used both as the Context for Picasso and Toast and as the target of the dialog, time-picker
     * and dropPickupTime calls.
     */
    DTimingActivity context;

    // Define the listener interface
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the model that onBindViewHolder stored as that view's
         * tag.
         */
        void onItemStudentListClick(View itemView, DStTimeInfoModel student);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // Pass in the student list into the constructor
    public StudentTimingInfoAdapter(ArrayList<DStTimeInfoModel> tStudent_list, String resp, DTimingActivity context) {
        this.tStudent_list = tStudent_list;
        this.resp = resp;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stimeinfo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The adapter handles clicks on every row root and reads the row's model back from the
        // tag.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return tStudent_list.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Final so the listeners below can capture it; they are rebuilt on each bind, so a
        // recycled holder always acts on its current model.
        final DStTimeInfoModel timeInfoModel = tStudent_list.get(position);
        if (timeInfoModel.getStudentImage() != null && !timeInfoModel.getStudentImage().equalsIgnoreCase("")) {
            // The image is scaled down to fit within 300x300 without cropping. With no URL the
            // view shows the placeholder drawable.
            Picasso.with(context).load(timeInfoModel.getStudentImage()).resize(300, 300).onlyScaleDown().placeholder(R.drawable.user_dummy).into(holder.studentImage);
        } else {
            // Cancels any load started for the holder's previous model, so a late result cannot
            // land on this recycled view.
            Picasso.with(context).cancelRequest(holder.studentImage);
            holder.studentImage.setImageResource(R.drawable.user_dummy);
        }
        holder.fStudentName.setText(timeInfoModel.getStudentName());
        // Runs before the labels are filled from the model below, so any change it makes to them
        // at once is overwritten by those setText calls.
        holder.dataBind(timeInfoModel, resp, context);

        // Store the student object as the row's tag
        holder.itemView.setTag(timeInfoModel);
        // The drop-by dialog opens only while the model's in/out list is empty; once any entry
        // exists the tap does nothing. It receives the time-in view and its shape together with
        // "#FFB85F", the same color used below for an enabled time-in button.
        holder.droppedByLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("TimeList Size"+timeInfoModel.getStuInOutInfoList().size());
                    if(timeInfoModel.getStuInOutInfoList().size() < 1) {
                        context.dpPersonDialogList(timeInfoModel.getStudentId(), resp, "Dropped By", holder.dropByText, holder.timeInText, holder.timeInShape, "#FFB85F", timeInfoModel);
                    }
                }
            });

            // Three cases: the drop-by label still shows its placeholder, giving a toast; the
            // in/out list holds exactly two entries, giving no action; otherwise the pick-up
            // dialog opens. For example, a chosen drop-by person and one entry opens the dialog,
            // while two entries are ignored.
            holder.pickUpLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison is with the placeholder set further down, trimmed and
                    // case-insensitive, so the two strings must stay the same.
                    if(holder.dropByText.getText().toString().trim().equalsIgnoreCase("Dropped By")){
                        Toast.makeText(context, "Please Select Dropped By", Toast.LENGTH_LONG).show();
                    }else if(timeInfoModel.getStuInOutInfoList().size() == 2){

                    }else{
                        System.out.println("TimeList Size"+timeInfoModel.getStuInOutInfoList().size());
                        context.dpPersonDialogList(timeInfoModel.getStudentId(), resp, "PickUp By", holder.pickupByText, holder.timeOutText, holder.timeoutShape, "#F9654F", timeInfoModel);
                    }

                }
            });

        // Mode "1" picks the drop time, with the current drop-by text and an empty earlier time.
        // The button is disabled when the time-in status is not "1", and a disabled view delivers
        // no clicks.
        holder.timeInText.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                context.dpTimePicker(holder.timeInText, timeInfoModel.getStudentId(), "1", holder.dropByText.getText().toString().trim(), "", timeInfoModel);

            }
        });

        holder.timeOutText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The time-out picker needs a drop time first, which is known only from the label
                // no longer showing its placeholder.
                if(holder.timeInText.getText().toString().trim().equalsIgnoreCase("Time In")){
                    Toast.makeText(context,"Please Update Drop Time First",Toast.LENGTH_LONG).show();
                }else{
                    // Mode "2" passes the pick-up person and the current time-in text, so the
                    // activity has both ends of the interval.
                    context.dpTimePicker(holder.timeOutText, timeInfoModel.getStudentId(), "2", holder.pickupByText.getText().toString().trim(), holder.timeInText.getText().toString().trim(), timeInfoModel);
                }
            }
        });

        // Each of these getters must return non-null, or equalsIgnoreCase throws; an empty string
        // selects the placeholder label.
        if(!timeInfoModel.getDropBy().equalsIgnoreCase("")){
            holder.dropByText.setText(timeInfoModel.getDropBy());
        }else{
            holder.dropByText.setText("Dropped By");
        }
        if(!timeInfoModel.getPickupBy().equalsIgnoreCase("")){
            holder.pickupByText.setText(timeInfoModel.getPickupBy());
        }else{
            holder.pickupByText.setText("PickUp By");
        }
        if(!timeInfoModel.getTimeIn().equalsIgnoreCase("")){
            holder.timeInText.setText(timeInfoModel.getTimeIn());
        }else{
            holder.timeInText.setText("Time In");
        }
        if(!timeInfoModel.getTimeOut().equalsIgnoreCase("")){
            holder.timeOutText.setText(timeInfoModel.getTimeOut());
        }else{
            holder.timeOutText.setText("Time Out");
        }
        // Status "1" enables the button with its full color; any other value disables it and uses
        // a lighter shade. Both branches set state because holders are recycled.
        if(timeInfoModel.getTimeInStatus().equalsIgnoreCase("1")) {
            holder.timeInText.setEnabled(true);
            holder.timeInShape.setColor(Color.parseColor("#FFB85F"));
        }else{
            holder.timeInText.setEnabled(false);
            holder.timeInShape.setColor(Color.parseColor("#FFCD8F"));
        }
        if(timeInfoModel.getTimeOutStatus().equalsIgnoreCase("1")) {
            holder.timeOutText.setEnabled(true);
            holder.timeoutShape.setColor(Color.parseColor("#F9654F"));
        }else{
            holder.timeOutText.setEnabled(false);
            holder.timeoutShape.setColor(Color.parseColor("#FA8472"));
        }
    }

    @Override
    public void onClick(final View v) {
        // Passes the row click up to the listener
        if (itemClickListener != null) {
            // Posting runs the listener after the current click dispatch ends, on the thread that
            // created the Handler.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DStTimeInfoModel) v.getTag());
                }
            });

        }
    }
    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public ImageView studentImage;
        public TextView fStudentName;
        /**
         * The two tap targets that open the drop-by and pick-up person dialogs.
         */
        public RelativeLayout droppedByLayout, pickUpLayout;
        public TextView pickupByText, dropByText, timeInText, timeOutText;
        /**
         * This row's own background shapes, recolored by status during binding and handed to the
         * activity's dialog.
         */
        public GradientDrawable timeInShape, timeoutShape;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            studentImage = itemView.findViewById(R.id.fStudent_image);
            fStudentName = itemView.findViewById(R.id.fStudent_name);
            droppedByLayout = itemView.findViewById(R.id.droppedByLayout);
            pickUpLayout = itemView.findViewById(R.id.pickupByLayout);

            pickupByText = itemView.findViewById(R.id.pickUpBy);
            dropByText = itemView.findViewById(R.id.dropBy);
            timeInText = itemView.findViewById(R.id.timeInButton);
            timeOutText = itemView.findViewById(R.id.timeOutButton);
            // mutate gives this row its own drawable state, so setColor does not tint other rows
            // that share the background resource. The cast needs the background to be a
            // GradientDrawable.
            timeInShape = (GradientDrawable) timeInText.getBackground().mutate();
            timeoutShape = (GradientDrawable) timeOutText.getBackground().mutate();

        }

        /**
         * Hands all four labels and the model to the activity, which decides what to load or show
         * in them.
         */
        public void dataBind(final DStTimeInfoModel model, final String resp, final DTimingActivity context){
            context.dropPickupTime(model.getStudentId(), resp,  dropByText, timeInText, pickupByText, timeOutText, model);
        }

    }
}
