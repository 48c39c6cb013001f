/*
 * Adapts a list of DialogAdapterModel entries to a ListView, one text row per entry showing its
 * value. Rows are recycled, and a VHolder kept in the view tag holds each row's TextView, so only
 * newly inflated rows look it up.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.DialogAdapterModel;

import java.util.ArrayList;

public class DialogListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    Context context;
    ArrayList<DialogAdapterModel> dialogArrayList;

    public DialogListAdapter(Context mContext, ArrayList<DialogAdapterModel> dialogArrayList) {
        context = mContext;
        this.dialogArrayList = dialogArrayList;
    }

    @Override
    public int getCount() {
        return dialogArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        VHolder holder;
        // Inflating without a parent means the inflater does not apply the root layout parameters
        // from the XML.
        if (v == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.dialog_adapter_list, null);
            holder = new VHolder();

            holder.valueText = v.findViewById(R.id.dialogValue);


            v.setTag(holder);
        } else
            holder = (VHolder) v.getTag();

        DialogAdapterModel dialogModels = dialogArrayList.get(position);
        // Only the text changes per row, so a recycled row needs nothing else reset.
        holder.valueText.setText(dialogModels.getValue());

        return v;
    }

    public static class VHolder {

        TextView valueText;
    }
}
