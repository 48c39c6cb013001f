/*
 * Fills legend rows for attendance statuses. Each row has a swatch tinted with the status colour
 * and labelled with its alias, with the status text beside it. Rows are reused through
 * convertView, with a ViewHolder kept in the view tag, so view lookups happen only when a row is
 * first inflated.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.StudentAttModel;

import java.util.ArrayList;

/**
 * Legend rows for the attendance calendar: a swatch in the status's colour with its alias, and
 * the status's text.
 */
public class AttIndicatorAdapter extends BaseAdapter {
    Context context;
    ArrayList<StudentAttModel> list;
    LayoutInflater inflater;

    public AttIndicatorAdapter(ArrayList<StudentAttModel> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout_ attributes on the row's root are not
            // applied from the list.
            convertView = inflater.inflate(R.layout.slice_list_row, null);
            holder = new ViewHolder();
            holder.color_text = convertView.findViewById(R.id.reason_color_text);
            holder.name_text = convertView.findViewById(R.id.reason_name_text);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        StudentAttModel model = list.get(position);
        ((GradientDrawable) holder.color_text.getBackground().mutate()).setColor(Color.parseColor("#" + model.getAttColor()));
        holder.color_text.setText(model.getAttAlias());
        holder.name_text.setText(model.getIndText());
        return convertView;
    }

    public class ViewHolder {
        public TextView color_text;
        public TextView name_text;
    }
}
