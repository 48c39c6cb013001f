/*
 * Supplies rows for a list-style dialog, each showing a class name followed by its section in
 * parentheses. For example, class "5" with section "A" shows "5 (A) ", including the trailing
 * space.
 */
package com.quanovik.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.StClassListModel;

import java.util.ArrayList;

public class StClassListDialogAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<StClassListModel> stClassList;
    private LayoutInflater inflater;

    public StClassListDialogAdapter(Activity activity, ArrayList<StClassListModel> stClassList) {
        this.activity = activity;
        this.stClassList = stClassList;
    }

    @Override
    public int getCount() {
        return stClassList.size();
    }

    @Override
    public Object getItem(int i) {
        return stClassList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids change whenever items are added or removed.
        return i;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup viewGroup) {
        StClassListModel aStClassList = stClassList.get(position);
        // A new row is inflated with no parent on every call, so the incoming rowView is replaced
        // rather than reused.
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.adapter_tclassdialoglist, null);

        TextView teacherClassCombine = ((TextView) rowView.findViewById(R.id.classSectionText));
        teacherClassCombine.setText(aStClassList.getClassName() + " (" + aStClassList.getSection() + ") ");

        return rowView;
    }
}
