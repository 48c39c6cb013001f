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
import com.quanovik.activity.DNapActivity;
import com.quanovik.model.DStNapInfoModel;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for nap cards. Each row shows one student, colored by nap status. Tapping the card
 * toggles that status in place. A tap elsewhere on the row is passed to the item click listener.
 */
public class StudentNapInfoAdapter extends RecyclerView.Adapter<StudentNapInfoAdapter.ViewHolder> implements  View.OnClickListener {

    String resp;
    ArrayList<DStNapInfoModel> nStudent_list;
    // Define listener member variable
    StudentNapInfoAdapter.OnItemClickListener itemClickListener;
    DNapActivity context;

    // Define the listener interface
    public interface OnItemClickListener {
        void onItemStudentListClick(View itemView, DStNapInfoModel student);
    }

    // Define the method that allows the parent activity or fragment to define the listener
    public void setOnItemClickListener(StudentNapInfoAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // Pass in the student list into the constructor
    public StudentNapInfoAdapter(ArrayList<DStNapInfoModel> nStudent_list, String resp, DNapActivity context) {
        this.nStudent_list = nStudent_list;
        this.resp = resp;
        this.context = context;
    }

    @Override
    public StudentNapInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false keeps the layout params of
        // adapter_snapinfo and lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snapinfo, parent, false);
        StudentNapInfoAdapter.ViewHolder viewHolder = new StudentNapInfoAdapter.ViewHolder(view);
        // This one adapter is the click listener for every row. onClick finds the row's student
        // through the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return nStudent_list.size();
    }

    @Override

    public void onBindViewHolder(final StudentNapInfoAdapter.ViewHolder holder, int position) {
        DStNapInfoModel napInfoModel = nStudent_list.get(position);

        // The card listener is replaced on every bind. A recycled holder therefore toggles the
        // model of the row it now shows.
        holder.dataBind(napInfoModel, context);
        // A load starts only for a non-null, non-empty image URL. Otherwise any pending load is
        // cancelled and the view shows the default drawable.
        if (napInfoModel.getStudentImage() != null && !napInfoModel.getStudentImage().equalsIgnoreCase("")) {
            // The image is cropped to fill a 200x200 square. onlyScaleDown stops smaller images
            // from being enlarged.
            Picasso.with(context).load(napInfoModel.getStudentImage()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(holder.nStudentImage);
        } else {
            Picasso.with(context).cancelRequest(holder.nStudentImage);
            holder.nStudentImage.setImageResource(R.drawable.user_dummy);
        }
        holder.nStudentName.setText(napInfoModel.getStudentName());
        // Status "1" (any case) gives a teal card, a white name and light accents. Any other value
        // gives a white card with red accents. getStatus must not be null. Both branches set all
        // four properties, so a recycled holder keeps none of its old row's colors.
        if(napInfoModel.getStatus().equalsIgnoreCase("1")){
            holder.cardView.setCardBackgroundColor(Color.parseColor("#009688"));
            holder.nStudentName.setTextColor(Color.parseColor("#FFFFFF"));
            holder.napInfo.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.info_light) );
            holder.nStudentImage.setBorderColor(Color.parseColor("#B3E0DC"));
        }else{
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.nStudentName.setTextColor(Color.parseColor("#db515d"));
            holder.napInfo.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.info_red) );
            holder.nStudentImage.setBorderColor(Color.parseColor("#db515d"));

        }
        // Store the student object as the row's tag
        holder.itemView.setTag(napInfoModel);
    }

    @Override
    public void onClick(final View v) {
        // Passes the row click up to the listener
        if (itemClickListener != null) {
            // The listener call is posted to the current thread's looper, so it runs after this
            // click has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v, (DStNapInfoModel) v.getTag());
                }
            });

        }
    }
    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public CircleImageView nStudentImage;
        public TextView nStudentName;
        public CardView cardView;
        public TextView napInfo;


        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            // nStudent_image must be a CircleImageView, because setBorderColor is called on it.
            nStudentImage = itemView.findViewById(R.id.nStudent_image);
            nStudentName = itemView.findViewById(R.id.nStudent_name);
            cardView = itemView.findViewById(R.id.cv);
            napInfo = itemView.findViewById(R.id.napInfo);
        }

        // Toggles the nap status and its colors when the card is tapped
        public void dataBind(final DStNapInfoModel infoModel, final Context context){

            // The toggle changes the model and repaints the views directly, without notifying the
            // adapter. Its colors must match the ones in onBindViewHolder, or a later rebind of
            // the row would look different.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(infoModel.getStatus().equalsIgnoreCase("1")){
                        infoModel.setStatus("0");
                        cardView.setCardBackgroundColor(Color.parseColor("#ffffff"));
                        nStudentName.setTextColor(Color.parseColor("#db515d"));
                        napInfo.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.info_red) );
                        nStudentImage.setBorderColor(Color.parseColor("#db515d"));
                    }else{
                        infoModel.setStatus("1");
                        cardView.setCardBackgroundColor(Color.parseColor("#009688"));
                        nStudentName.setTextColor(Color.parseColor("#FFFFFF"));
                        napInfo.setBackgroundDrawable( context.getResources().getDrawable(R.drawable.info_light) );
                        nStudentImage.setBorderColor(Color.parseColor("#B3E0DC"));
                    }
                }
            });
        }

    }
}
