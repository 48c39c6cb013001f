/*
 * Shows one row per diaper-use entry with its reason and time, using grey placeholders when either
 * is empty. An entry with an empty used id can be edited: tapping its time or reason area hands
 * the entry and the row's TextView to the DDiaperActivity, which opens a time picker or a reason
 * dialog. Entries that already have a used id get a tinted background, and those taps do nothing.
 * Row clicks reach an optional listener through the entry stored as the view's tag.
 */
package com.quanovik.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.DDiaperActivity;
import com.quanovik.model.DiaperUsedInfoModel;

import java.util.ArrayList;

public class StudentDiaperInfoAdapter extends RecyclerView.Adapter<StudentDiaperInfoAdapter.ViewHolder> implements View.OnClickListener{
    ArrayList<DiaperUsedInfoModel> used_list;
    /**
     * The reason choices; the adapter only forwards them to the activity's dialog.
     */
    ArrayList<String> reasonDialogList;
    /**
     * Typed as DDiaperActivity rather than Context because the row handlers call its picker and
     * dialog methods directly.
     */
    DDiaperActivity context;
    OnItemClickListener itemClickListener;
    public StudentDiaperInfoAdapter(ArrayList<DiaperUsedInfoModel> used_list,ArrayList<String> reasonDialogList,DDiaperActivity context){
        this.used_list = used_list;this.reasonDialogList = reasonDialogList;this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener anItemClickListener) {
        this.itemClickListener = anItemClickListener;
    }

    @Override
    public StudentDiaperInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_sdiaperinfo, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return used_list.size();
    }

    @Override
    public void onBindViewHolder(final StudentDiaperInfoAdapter.ViewHolder holder, final int position) {
        final DiaperUsedInfoModel usedInfoModel = used_list.get(position);

        // An empty reason shows a grey placeholder. Both branches set text and colour because
        // recycled views keep the last row's values.
        if (!usedInfoModel.getReasonName().equalsIgnoreCase("")) {
            holder.reasonText.setText(usedInfoModel.getReasonName());
            holder.reasonText.setTextColor(Color.parseColor("#333333"));
        }else {
            holder.reasonText.setText("Select Reason");
            holder.reasonText.setTextColor(Color.parseColor("#9e9e9e"));
        }

        if (!usedInfoModel.getTime().equalsIgnoreCase("")) {
            holder.dTimeText.setText(usedInfoModel.getTime());
            holder.dTimeText.setTextColor(Color.parseColor("#333333"));
        }else {
            holder.dTimeText.setText("Time");
            holder.dTimeText.setTextColor(Color.parseColor("#9e9e9e"));
        }

         // A non-empty used id marks the entry as already recorded, which the tap handlers below
         // also check.
         if (!usedInfoModel.getUsedId().equalsIgnoreCase("")) {
             holder.statusLayout.setBackgroundColor(Color.parseColor("#1Adb515d"));
        }else {
             holder.statusLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
         }

        // The id is read at tap time, so once an entry gets a used id its row stops opening the
        // picker, even before it is rebound.
        holder.timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (usedInfoModel.getUsedId().equalsIgnoreCase("")) {
                    // The row's TextView is passed along with the entry so the activity can update
                    // this row directly.
                    context.getTimePicker(holder.dTimeText, usedInfoModel);
                }
            }
        });

        holder.reasonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (usedInfoModel.getUsedId().equalsIgnoreCase("")) {
                    // This is the same check as the time picker, so only entries without a used id
                    // open the reason dialog.
                    context.createReasonListDialog("Select Reason", reasonDialogList, usedInfoModel, "adapter", holder.reasonText);
                }
            }
        });

        holder.itemView.setTag(usedInfoModel);
    }

    public interface OnItemClickListener {
        void onItemStudentListClick(View view , DiaperUsedInfoModel anItem);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemStudentListClick(v,(DiaperUsedInfoModel) v.getTag());
                }
            });
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView reasonText, dTimeText;
        public LinearLayout statusLayout;
        public LinearLayout timeLayout,reasonLayout;

        public ViewHolder(View view){
            super(view);
            dTimeText = view.findViewById(R.id.dTimeText);
            reasonText = view.findViewById(R.id.changeReasonText);
            statusLayout = view.findViewById(R.id.dStatusLayout);
            timeLayout = view.findViewById(R.id.dTimeLayout);
            reasonLayout = view.findViewById(R.id.dReasonLayout);
        }

    }
}
