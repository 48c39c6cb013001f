/*
 * Lists homework entries in a RecyclerView, showing class, section and subject on each row, with
 * an entry field and submit control that a tap on the row header shows or hides. The open or
 * closed state lives in each THomeWork's status string, "1" meaning open, so onBindViewHolder can
 * restore it when a holder is recycled. Submitting passes the typed text and the entry's ids to
 * HomeWorkActivity.saveHwData. A tap anywhere on the row root reaches the registered
 * OnItemTClickListener 200 ms later, with the item stored as the view's tag.
 */
package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanovik.R;
import com.quanovik.activity.HomeWorkActivity;
import com.quanovik.model.THomeWork;

import java.util.ArrayList;

public class THomeWorkAdapter extends RecyclerView.Adapter<THomeWorkAdapter.ViewHolder> implements View.OnClickListener
{
    HomeWorkActivity context;
    OnItemTClickListener itemClickListener;
    ArrayList<THomeWork> tHomeWork_list;
    /**
     * ID starts at 0 and nothing in this class changes it, so each saveHwData call made here
     * receives 0.
     */
    int  ID = 0;

    public THomeWorkAdapter(ArrayList<THomeWork> tHomeWork_list, HomeWorkActivity context)
    {
        this.tHomeWork_list = tHomeWork_list;
        this.context = context;
    }

    public static interface OnItemTClickListener {
        public void onItemTClick(View view, THomeWork teacherHomeWork);
    }

    public void setOnItemClickListener(OnItemTClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tHomeWorkText;
        public TextView thwSubjectText;
        public EditText hwEditText;
        public TextView submitButton;
        public RelativeLayout headerLayout;

        public ViewHolder(View view){
            super(view);
            tHomeWorkText = view.findViewById(R.id.tHomeWorkText);
            thwSubjectText = view.findViewById(R.id.tHWSubjectText);
            headerLayout = view.findViewById(R.id.headerLayout);
            hwEditText = view.findViewById(R.id.homeWorkEditTExt);
            submitButton = view.findViewById(R.id.submit);
        }

    }



    @Override
    public THomeWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_thomework, viewGroup, false);
        THomeWorkAdapter.ViewHolder viewHolder = new THomeWorkAdapter.ViewHolder(view);
        // The row root routes its clicks to this adapter's onClick, which reads the bound item
        // from the view tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }



    @Override
    public int getItemCount() {
        return tHomeWork_list.size();
    }


    @Override
    public void onBindViewHolder(final THomeWorkAdapter.ViewHolder viewHolder, final int i) {

        final THomeWork teacherHomeWork = tHomeWork_list.get(i);

        viewHolder.tHomeWorkText.setText(teacherHomeWork.getClassName()+" - "+teacherHomeWork.getSection());
        viewHolder.thwSubjectText.setText(teacherHomeWork.getSubjectName());


        // Both controls are hidden first because a recycled holder keeps the visibility of its
        // previous row; only a status of "1", in any case, shows them again. getStatus must not
        // return null.
        viewHolder.hwEditText.setVisibility(View.GONE);
        viewHolder.submitButton.setVisibility(View.GONE);

        if(teacherHomeWork.getStatus().equalsIgnoreCase("1"))
        {
            viewHolder.hwEditText.setVisibility(View.VISIBLE);
            viewHolder.submitButton.setVisibility(View.VISIBLE);
        }

        viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is trimmed, so input of only spaces counts as empty and shows the toast
                // instead of calling saveHwData.
                String homeWork = viewHolder.hwEditText.getText().toString().trim();

                if(homeWork==null || homeWork.equalsIgnoreCase(""))
                {
                    Toast.makeText(context,"Please Enter Home work",Toast.LENGTH_LONG).show();
                }
                else {
                    context.saveHwData(ID,teacherHomeWork.getSubjectId(),homeWork, teacherHomeWork.getClassId(), teacherHomeWork.getBranchId(), teacherHomeWork.getSectionId(), viewHolder.hwEditText, viewHolder.submitButton,teacherHomeWork);
                }

            }
        });

        viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggles the row and writes the new status back to the model, so a later rebind
                // of this item, such as after scrolling, shows the same open or closed state.
                if(teacherHomeWork.getStatus().equalsIgnoreCase("1"))
                {
                    viewHolder.hwEditText.setVisibility(View.GONE);
                    viewHolder.submitButton.setVisibility(View.GONE);
                    teacherHomeWork.setStatus("0");
                }
                else {

                        viewHolder.hwEditText.setVisibility(View.VISIBLE);
                        viewHolder.submitButton.setVisibility(View.VISIBLE);
                        teacherHomeWork.setStatus("1");
                    }
                }
        });

        viewHolder.itemView.setTag(teacherHomeWork);
    }

    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            // Handler() binds to the calling thread's Looper; the listener runs 200 ms later and
            // gets whatever item the view is tagged with at that moment, which may differ if the
            // holder was rebound meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemTClick(v, (THomeWork) v.getTag());
                }
            }, 200L);
         }

    }
}
