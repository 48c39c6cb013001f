/*
 * Supplies rows of authorised contacts, each with a photo, a name and a "Relation: " line, and
 * tapping a row opens a dialog with that contact's photo enlarged. Every getView call inflates a
 * new row without reusing convertView and loads the photo through Picasso with a placeholder.
 */
package com.quanovik.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.Authorised;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TAuthorisedAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    ArrayList<Authorised> authContactList;

    public TAuthorisedAdapter(Activity activity, ArrayList<Authorised> authContactList) {
        this.activity = activity;
        this.authContactList = authContactList;
    }

    @Override
    public int getCount() {
        return authContactList.size();
    }

    @Override
    public Object getItem(int i) {
        return authContactList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final Authorised authorised = authContactList.get(i);

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;

        // A new row is inflated on every call; with a null parent the root layout's XML layout
        // parameters are not applied.
        row = inflater.inflate(R.layout.adapter_tauth, null);

        CircleImageView authPImage = row.findViewById(R.id.auth_p_image);
        TextView authPName = row.findViewById(R.id.auth_p_name);
        TextView authPRelation = row.findViewById(R.id.authPRelation);

        authPName.setText(authorised.getAuthPName());
        authPRelation.setText("Relation: " + authorised.getAuthPRelation());

        Picasso.with(activity).load(authorised.getAuthPImage()).resize(200, 200).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(authPImage);

        // The listener captures this row's model, so the dialog shows the image of the contact
        // that was tapped.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getProfileImage(authorised.getAuthPImage());
            }
        });

        return row;
    }

    // Shows the image enlarged in a dialog without the edit button
    public void getProfileImage(String imageURI) {
        // Builds a new dialog on each call. requestWindowFeature must come before setContentView,
        // which the order here keeps.
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().setWindowAnimations(
                R.style.DialogFadeAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);

        ImageView imageView = dialog.findViewById(R.id.profileImage);

        TextView editButton = dialog.findViewById(R.id.editButton);
        // The shared dialog layout has an edit button, which this read-only view hides.
        editButton.setVisibility(View.GONE);
        // A larger center-cropped copy (at most 300x300) than the 200x200 row thumbnail.
        Picasso.with(activity).load(imageURI).resize(300, 300).centerCrop().onlyScaleDown().placeholder(R.drawable.user_dummy).into(imageView);
        dialog.show();
    }

}
