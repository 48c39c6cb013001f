/*
 * Shows students as cards that the user taps to mark as chosen ("1") or not chosen ("0") in each
 * model's status. Chosen cards are teal with white text; the others are white with red text.
 * onBindViewHolder paints a card from its status and calls the holder's dataBind, which attaches a
 * tap listener that flips the status and repaints the card in place. The host context must be a
 * CommMessageSaveActivity: the first toggle after an adapter is built calls its
 * cardBottomAnimation, guarded by the static cFlag, which the constructor resets. Row clicks reach
 * the OnItemClickListener separately, through the row tag.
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
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.CommMessageSaveActivity;
import com.quanovik.model.CommMsgSaveModel;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//extend the RecyclerView.Adapter class
public class CommMsgSaveAdapter extends RecyclerView.Adapter<CommMsgSaveAdapter.ViewHolder> implements View.OnClickListener {

    //data shown by this adapter
    ArrayList<CommMsgSaveModel> commStudentList;
    Context context;

    /*Variable for card view flag*/
    static boolean cFlag = true;

    //attach the click listener
    OnItemClickListener itemClickListener;

    //constructor
    public CommMsgSaveAdapter(ArrayList<CommMsgSaveModel> commStudentList, Context context) {
        this.commStudentList = commStudentList;
        this.context = context;
        // Resetting it here lets each new list run the bottom animation once more.
        cFlag = true;
    }

    //this method is for attaching the click event for a list item
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //callback for a clicked list item
    public interface OnItemClickListener {
        public void onItemStudentListClick(View view, CommMsgSaveModel commData);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_commmsgsave, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The row view gets the adapter as its listener, while dataBind puts a separate listener
        // on the CardView inside the row.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return commStudentList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        //getting the student of the specified position
        final CommMsgSaveModel commData = commStudentList.get(position);

        // This cast throws ClassCastException if the adapter was built with any other kind of
        // context.
        holder.dataBind(commData, (CommMessageSaveActivity) context);

        //binding the data with the viewholder views
        if (commData.getImgUrl() != null && !commData.getImgUrl().equalsIgnoreCase(""))
            Picasso.with(context)
                    .load(commData.getImgUrl())
                    .resize(200, 200)
                    .centerCrop()
                    .onlyScaleDown()
                    .placeholder(R.drawable.user_dummy)
                    .into(holder.studentImage);
        else
            Picasso.with(context).load(R.drawable.user_dummy).into(holder.studentImage);

        holder.studentName.setText(commData.getsName());

        // Status "1" (ignoring case) means chosen; any other value, including "0", gets the
        // unchosen look.
        if (commData.getStatus().equalsIgnoreCase("1")) {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#009688"));
            holder.studentName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.studentImage.setBorderColor(Color.parseColor("#B3E0DC"));
        } else {
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.studentName.setTextColor(Color.parseColor("#db515d"));
            holder.studentImage.setBorderColor(Color.parseColor("#db515d"));
        }


        holder.itemView.setTag(commData);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            /* This code is used for delay the view */
            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (CommMsgSaveModel) v.getTag());
                }
            });

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView studentImage;
        public TextView studentName;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            studentImage = itemView.findViewById(R.id.cStudent_image);
            studentName = itemView.findViewById(R.id.cStudent_name);
            cardView = itemView.findViewById(R.id.cv);
        }

        /**
         * A fresh listener is set on each bind, so the card always toggles the model it currently
         * shows, not the one it showed before recycling.
         */
        public void dataBind(final CommMsgSaveModel msgSaveModel, final CommMessageSaveActivity context) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toggle writes the model and the colours directly, without notifying the
                    // adapter. This one listener is what keeps the card and the model in step.
                    if (msgSaveModel.getStatus().equalsIgnoreCase("1")) {
                        msgSaveModel.setStatus("0");
                        cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                        studentName.setTextColor(Color.parseColor("#db515d"));
                        studentImage.setBorderColor(Color.parseColor("#db515d"));
                    } else {
                        msgSaveModel.setStatus("1");
                        cardView.setCardBackgroundColor(Color.parseColor("#009688"));
                        studentName.setTextColor(Color.parseColor("#FFFFFF"));
                        studentImage.setBorderColor(Color.parseColor("#B3E0DC"));
                    }

                    // Only the first toggle since the adapter was built calls cardBottomAnimation,
                    // and it always passes true.
                    if (cFlag) {
                        context.cardBottomAnimation(cFlag);
                        cFlag = false;
                    }
                }
            });
        }

    }
}
