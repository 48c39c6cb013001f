/*
 * Supplies rows for a class list, each showing the class with its section in brackets and the
 * subject, inflating a new row on every getView call.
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
import com.quanovik.model.TClassListModel;

import java.util.ArrayList;

public class TClassListDialogAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    ArrayList<TClassListModel> tClassList;

    public TClassListDialogAdapter(Activity activity, ArrayList<TClassListModel> tClassList) {
        this.activity = activity;
        this.tClassList = tClassList;
    }

    @Override
    public int getCount() {
        return tClassList.size();
    }

    @Override
    public Object getItem(int i) {
        return tClassList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final TClassListModel tClassListModel = tClassList.get(i);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row;
        // convertView is ignored, so every call inflates a new row.
        row = inflater.inflate(R.layout.adapter_tclassdialoglist, null);
        TextView classSection = row.findViewById(R.id.classSectionText);
        TextView subjectName = row.findViewById(R.id.subjectNameText);
        // For class "5" and section "A" this shows "5 (A) ", with a trailing space.
        classSection.setText(tClassListModel.getClassName() + " (" + tClassListModel.getSection() + ") ");
        subjectName.setText(tClassListModel.getSubject());
        return row;
    }
}
