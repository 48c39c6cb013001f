package com.quanovik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.activity.AuthorisedActivity;
import com.quanovik.activity.AuthorisedUpdateActivity;
import com.quanovik.model.Authorised;
import com.quanovik.utility.CircleImageView;
import com.quanovik.utility.ConnectionDetector;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * This Adapter lists authorised persons with edit and delete actions.
 */
public class AuthorisedAdapter extends RecyclerView.Adapter<AuthorisedAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * create objects of all the UI elements of the view here.
     * Cast view found by the layoutInflator in onCreateViewHolder to objects
     */
    Context context;
    ConnectionDetector detector;
    /**
     * Brief fade from full to 80% opacity, played on the edit and delete buttons when tapped.
     */
    AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView authPersonName, authPersonRelation, editTextView, deleteTextView;
        public CircleImageView authPersonImage;

        public ViewHolder(View view) {
            super(view);

            authPersonName = view.findViewById(R.id.auth_p_name);
            authPersonRelation = view.findViewById(R.id.authPRelation);
            authPersonImage = view.findViewById(R.id.auth_p_image);
            editTextView = view.findViewById(R.id.authListEdit);
            deleteTextView = view.findViewById(R.id.authListDelete);
        }
    }

    /**
     * create constructor to sent data
     *
     * @param authPersonList
     * @param context
     * @param detector
     */
    public AuthorisedAdapter(ArrayList<Authorised> authPersonList, Context context, ConnectionDetector detector) {
        this.authPersonList = authPersonList;
        this.context = context;
        this.detector = detector;
    }

    ArrayList<Authorised> authPersonList;

    /**
     * define custom click listener
     *
     * @param itemClickListener
     */
    OnAuthItemClickListener itemClickListener;

    public void setOnItemClickListener(final OnAuthItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * define our own interface
     */
    public interface OnAuthItemClickListener {
        void onAuthItemClick(View v, Authorised authorisedPerson);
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_athorised, parent, false);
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
        return authPersonList.size();
    }

    /**
     * set data to views and set data to tag of this view for further use
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Binds one authorised person. The delete permission and the person's id must both parse
        // as integers, or binding or delete throws NumberFormatException.
        final Authorised authorised = authPersonList.get(position);
        holder.authPersonName.setText(authorised.getAuthPName());
        holder.authPersonRelation.setText("Relation: " + authorised.getAuthPRelation());
        Picasso.with(context)
                .load(authorised.getAuthPImage())
                .resize(200, 200)
                .centerCrop()
                .onlyScaleDown()
                .placeholder(R.drawable.user_dummy)
                .into(holder.authPersonImage);

        holder.editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                Intent i = new Intent(context, AuthorisedUpdateActivity.class);
                // The whole Authorised object travels in the Intent. It must therefore be a type
                // putExtra accepts, such as Serializable or Parcelable.
                i.putExtra("authObj", authorised);
                context.startActivity(i);
            }
        });
        holder.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                // The context must be an AuthorisedActivity, or this cast throws
                // ClassCastException when delete is tapped.
                AuthorisedActivity a = (AuthorisedActivity) context;
                // Delete needs the network. When offline, nothing is sent and only a toast is
                // shown.
                if (detector.isConnectedToInternet()) {
                    a.deleteAuthorisedPersonData(Integer.parseInt(authorised.getAuthPId()));
                } else {
                    Toast.makeText(context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A delete permission of 0 hides the delete action for this person.
        if (Integer.parseInt(authorised.getDelPermission()) == 0) {
            holder.deleteTextView.setVisibility(View.GONE);
        } else {
            holder.deleteTextView.setVisibility(View.VISIBLE);
        }

        // Stored so onClick can hand the bound item back to the listener.
        holder.itemView.setTag(authorised);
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
            // The listener gets the row's view and item 100 ms after the tap.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Do something after 100ms
                    itemClickListener.onAuthItemClick(v, (Authorised) v.getTag());
                }
            }, 100);
        }
    }
}
