/*
 * Shows a checkbox list of class names for a selection dialog and records each row's tick as "1"
 * or "0" in the model's dCheckStatus. The constructor uses activityName to pick one of four
 * activities and registers the adapter with it as a StatusInfo listener. Those activities can
 * later push a new switch state and dCheck mode through statusData, and the new values apply the
 * next time rows are bound. While switchStatus is true, every row is shown ticked and locked, and
 * its dCheckStatus is written as "0".
 */
package com.quanovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.CircularNotifyActivity;
import com.quanovik.activity.ImageUploadActivity;
import com.quanovik.activity.NotifyActivity;
import com.quanovik.activity.PlannerNotifyActivity;
import com.quanovik.model.ClassDialogModel;
import com.quanovik.utility.StatusInfo;

import java.util.ArrayList;

public class ClassListDialogAdapter extends BaseAdapter implements StatusInfo {
    Context context;
    private LayoutInflater inflater;
    ArrayList<ClassDialogModel> dialogArrayList;
    /**
     * When true, getView shows every row checked and unclickable, and the change listener leaves
     * the model alone.
     */
    boolean switchStatus = false;
    /**
     * Chooses which model field supplies the tick that is shown; see getView.
     */
    String dCheck = "false";
    /**
     * Shared by all getView calls; it holds the holder of the row being bound at that moment.
     */
    VHolder holder = null;
    String activityName = "";

    public ClassListDialogAdapter(Context ctx, ArrayList<ClassDialogModel> dAdapter, boolean sts, String dC, String aName) {
        this.context = ctx;
        this.dialogArrayList = dAdapter;
        this.switchStatus = sts;
        this.dCheck = dC;
        this.activityName = aName;
        // Matching ignores case. An activityName that matches none of the four registers with no
        // activity, so statusData is never called and the constructor's values stay as they are.
        if (activityName.equalsIgnoreCase("Circular"))
            CircularNotifyActivity.statusInfoListener(this);
        else if (activityName.equalsIgnoreCase("Notification"))
            NotifyActivity.statusInfoListener(this);
        else if (activityName.equalsIgnoreCase("Gallery"))
            ImageUploadActivity.statusInfoListener(this);
        else if (activityName.equalsIgnoreCase("Planner"))
            PlannerNotifyActivity.statusInfoListener(this);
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
        // The row id is just the position, so ids don't follow an item when the list changes.
        return position;
    }

    @Override
    public void statusData(boolean sts, String dC) {
        // Only stores the values. Nothing here refreshes the list, so rows already on screen keep
        // their old look until they are bound again.
        this.switchStatus = sts;
        this.dCheck = dC;

    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.classlist_dialog_adapter, null);
            holder = new VHolder();
            holder.classNameTextView = convertView.findViewById(R.id.clNameTextView);
            holder.csCheckBox = convertView.findViewById(R.id.csCheckBox);
            convertView.setTag(holder);

        } else {
            holder = (VHolder) convertView.getTag();
        }

        final ClassDialogModel adapterModel = dialogArrayList.get(position);

        holder.classNameTextView.setText(adapterModel.getdClassName());

        // a recycled row still carries the listener of its previous item
        holder.csCheckBox.setOnCheckedChangeListener(null);
        // Clear the tick first so a recycled row never keeps the tick of the item it showed
        // before; the branches below can only turn it on.
        holder.csCheckBox.setChecked(false);

        if (switchStatus) {
            holder.csCheckBox.setChecked(true);
            holder.csCheckBox.setClickable(false);
            // In switch mode the model stores "0" while the box is shown checked.
            adapterModel.setdCheckStatus("0");
        } else {
            holder.csCheckBox.setClickable(true);
            // dCheck "false" takes the checked state from fCheckStatus, and any other value takes
            // it from dCheckStatus. Only "1" counts as checked. Save reads dCheckStatus, so it is set
            // to the shown fCheckStatus, dropping the ticks of a dialog that was cancelled.
            if (dCheck.equalsIgnoreCase("false")) {
                adapterModel.setdCheckStatus(adapterModel.getfCheckStatus());

                if (adapterModel.getfCheckStatus().equalsIgnoreCase("1"))
                    holder.csCheckBox.setChecked(true);

            } else {
                // Reached when dCheck is anything other than "false" (ignoring case), so a tick
                // made earlier in the dialog and kept in dCheckStatus is redrawn unchanged.
                if (adapterModel.getdCheckStatus().equalsIgnoreCase("1"))
                    holder.csCheckBox.setChecked(true);
            }
        }

        // The listener is attached only after setChecked above, so setChecked during binding is
        // never written back to the model.
        holder.csCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The box can't be clicked in switch mode, and this guard also keeps any
                    // change made there from reaching the model.
                    if (!switchStatus)
                        adapterModel.setdCheckStatus("1");
                } else {
                    if (!switchStatus)
                        adapterModel.setdCheckStatus("0");
                }
            }
        });

        return convertView;
    }


    public static class VHolder {
        TextView classNameTextView;
        CheckBox csCheckBox;
    }
}
