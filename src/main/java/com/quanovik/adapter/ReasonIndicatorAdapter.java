/*
 * Fills a list of leave reasons, one row each, with a colour swatch, the reason name, its count
 * and the count's share of a fixed total as a percentage. It uses the BaseAdapter view-holder
 * pattern: a row view is inflated only when none is recycled, and its TextViews are cached in a
 * ViewHolder stored as the view's tag. total_count is set once in the constructor and is not
 * recomputed from the list.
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
import com.quanovik.model.LeaveUniqueModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReasonIndicatorAdapter extends BaseAdapter {
    Context context;
    int total_count;
    ArrayList<LeaveUniqueModel> list;
    LayoutInflater inflater;
    DecimalFormat decimalFormat;

    public ReasonIndicatorAdapter(Context context, ArrayList<LeaveUniqueModel> list, int total_count) {
        this.context = context;
        this.list = list;
        this.total_count = total_count;
        inflater = LayoutInflater.from(context);
        // The pattern keeps at most one fraction digit and drops a trailing zero, so 25.0 prints
        // as "25" and 37.5 as "37.5".
        decimalFormat=new DecimalFormat("##.#");
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself as the item, not the list element.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The lookups run only for a fresh view. A recycled convertView already carries its
        // ViewHolder in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.slice_list_row, null);
            holder = new ViewHolder();
            holder.color_text = convertView.findViewById(R.id.reason_color_text);
            holder.reason_name_text = convertView.findViewById(R.id.reason_name_text);
            holder.reason_count_txt = convertView.findViewById(R.id.reason_count_text);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        ((GradientDrawable) holder.color_text.getBackground()).setColor(Color.parseColor("#"+list.get(position).getColor()));
        holder.reason_name_text.setText(list.get(position).getReason_name());
        // Casting to float first avoids integer division. For example, count 3 with total 8 gives
        // 0.375, which becomes "37.5 %" and the row text "- 3 (37.5 % )". A zero total yields an
        // infinite or NaN value rather than an exception.
        float proportion=(float)list.get(position).getCount()/total_count;
        String per=decimalFormat.format(proportion*100)+" %";
        holder.reason_count_txt.setText("- "+list.get(position).getCount()+" "+"("+per+" )");


        return convertView;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView color_text;
        public TextView reason_name_text;
        public TextView reason_count_txt;

    }

}
