/*
 * Binds each circular to a card in the adapter_homework layout. The card shows the date on a
 * background tinted by the date color, the title, the description, a header background taken from
 * a resource id, and optional link and location rows. The link row opens CircularWebViewActivity
 * with the circular's URL, and the location row passes the location name and value to the
 * activity's callAsyncFromAdapter. The adapter's own row click handler does nothing, so only those
 * two rows react to taps.
 */
package com.quanovik.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.CircularActivity;
import com.quanovik.activity.CircularWebViewActivity;
import com.quanovik.model.CircularData;

import java.util.ArrayList;

public class CircularAdapter  extends RecyclerView.Adapter<CircularAdapter.ViewHolder> implements View.OnClickListener {
    ArrayList<CircularData> circularData_list;
    /**
     * create objects of all the UI elements of the view here.
     * Cast view found by the layoutInflator in onCreateViewHolder to objects
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView c_title;
        public TextView c_description;
        public TextView c_status;
        public TextView c_date;
        public TextView c_link;
        public TextView c_location;
        public CardView cv;
        public LinearLayout headerLayout;


        public ViewHolder(View view) {
            super(view);
            c_date = view.findViewById(R.id.hw_date);
            c_title = view.findViewById(R.id.hw_subjectName);
            c_description = view.findViewById(R.id.hw_detail);
            c_status = view.findViewById(R.id.hw_status);
            c_link = view.findViewById(R.id.circular_link_txt);
            c_location = view.findViewById(R.id.circular_location_txt);
            cv = view.findViewById(R.id.cv);
            headerLayout = view.findViewById(R.id.headerLayout);
        }



    }
    /**
     * create constructor to sent data
     *
     * @param circularData_list
     * @param activity
     */

    CircularActivity activity;

    /**
     * Needs the concrete CircularActivity, because the location tap calls its
     * callAsyncFromAdapter.
     */
    public CircularAdapter(ArrayList<CircularData> circularData_list, CircularActivity activity) {
        this.circularData_list = circularData_list;
        this.activity = activity;
    }
    /**
     * use layout inflater to create object of that layout and assign on click listener to returned view
     *
     * @param parent
     * @param viewType
     * @return
     */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_homework, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Registered on every row, but onClick below is empty, so taps on the card body do
        // nothing.
        view.setOnClickListener(this);
        return viewHolder;
    }
    /**
     * return size of data list
     *
     * @return
     */

    @Override
    public int getItemCount() {
        return circularData_list.size();
    }
    /**
     * set data to views and set data to tag of this view for further use
     *
     * @param holder
     * @param position
     */

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CircularData circularData = circularData_list.get(position);

        // Status is always hidden. Location and link also start hidden, because recycled holders
        // may still show them from a previous circular.
        holder.c_status.setVisibility(View.GONE);
        holder.c_location.setVisibility(View.GONE);
        holder.c_link.setVisibility(View.GONE);

        // An empty link keeps the row hidden. getLink must not be null, because equalsIgnoreCase
        // would then throw.
        if (!circularData.getLink().equalsIgnoreCase("")) {
            holder.c_link.setVisibility(View.VISIBLE);
        }

        holder.c_date.setText(circularData.getCircularDate());
        // The color string must be in a form Color.parseColor accepts, such as #RRGGBB, or the
        // call throws IllegalArgumentException.
        holder.cv.setCardBackgroundColor(Color.parseColor(circularData.getDateColor()));

        holder.c_title.setText(circularData.getTitle());

        holder.c_description.setText(circularData.getDescription());

        // The span covers all ten characters, underlining the whole label.
        SpannableString content = new SpannableString("Click Here");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        holder.c_link.setText(content);
        // getDetailBackground supplies a resource id, not a color value.
        holder.headerLayout.setBackgroundResource(circularData.getDetailBackground());

        holder.itemView.setTag(circularData);

        // Set on every bind even when the link row is hidden; a GONE view receives no taps.
        holder.c_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CircularWebViewActivity.class);
                intent.putExtra("url", circularData.getLink());
                // Tells the web view which screen opened it.
                intent.putExtra("activity", "Circular");
                activity.startActivity(intent);
            }
        });

        // The same non-null rule applies as for the link. The shown text is the location name,
        // while the location value goes only to callAsyncFromAdapter.
        if (!circularData.getLocation().equalsIgnoreCase("")) {
            holder.c_location.setVisibility(View.VISIBLE);
            SpannableString content1 = new SpannableString(circularData.getLocationName());
            content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
            // TextUtils.concat keeps the underline span and appends two plain spaces after the
            // name.
            holder.c_location.setText(TextUtils.concat(content1, "  "));
        }

        holder.c_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.callAsyncFromAdapter(circularData.getLocationName(),circularData.getLocation());
            }
        });
    }
    /**
     * OnClick method not implemented here, as here there is no need of it
     *
     * @param view
     */

    @Override
    public void onClick(View view) {

    }
}
