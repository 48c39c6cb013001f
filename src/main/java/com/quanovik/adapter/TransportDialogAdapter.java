/*
 * Supplies Location entries to an AdapterView, each row showing a stop's location and time from
 * the transport_dailog layout. Items are read from the given list by position, and the position
 * also serves as the item id.
 */
package com.quanovik.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.Location;

import java.util.ArrayList;

public class TransportDialogAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    ArrayList<Location> locationList;


    public TransportDialogAdapter(Activity activity,  ArrayList<Location> locList) {

        this.activity = activity;
        this.locationList = locList;

    }

    @Override
    public int getCount() {
        return locationList.size();
    }

    @Override
    public Object getItem(int location) {
        return locationList.get(location);
    }


    @Override
    public long getItemId(int position) {
        // The position is the id, so ids follow list order, not the identity of each Location.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Location loc = locationList.get(position);
        // Each call builds a fresh row and overwrites convertView, so no row view is recycled.
        inflater =  (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.transport_dailog, null);

        // Both TextViews are looked up on the newly inflated row every time, since there is no
        // holder.
        TextView stopLoc = convertView.findViewById(R.id.stopLocation);
        TextView stopTime = convertView.findViewById(R.id.stopTime);

        stopLoc.setText(loc.getStopLocation());
        stopTime.setText(loc.getStopTime());

        return convertView;

    }


}
