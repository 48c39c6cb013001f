/*
 * Binds a RecyclerView list of class-teacher cards showing a photo, name, phone and mail, with
 * dial and email actions on the icons. Row clicks go to the adapter's own onClick, which reads the
 * ClassTeacherInfo stored as the row tag in onBindViewHolder and hands it to the registered
 * OnItemClickListener. A phone field holding several comma-separated numbers opens
 * dialNumberDialog, whose list is built through the shared numberArrayList and array_sort fields;
 * a single number goes straight to the dialer. In both cases only the text before the first space
 * of a number is dialed.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.ClassTeacherInfo;
import com.quanovik.utility.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

//extend the RecyclerView.Adapter class
public class ClassTeacherInfoAdapter extends RecyclerView.Adapter<ClassTeacherInfoAdapter.ViewHolder> implements View.OnClickListener {

    //data shown by this adapter
    ArrayList<ClassTeacherInfo> classTeacherInfoList;
    Context context;


    //attach the click listener
    OnItemClickListener itemClickListener;
    /**
     * Backing list of the number picker's ArrayAdapter. It is refilled on every dialNumberDialog
     * call and read again when a number is picked.
     */
    private ArrayList<String> array_sort = new ArrayList<String>();
    int textlength = 0;
    /**
     * The dialog most recently shown by dialNumberDialog; the item click handler dismisses it.
     */
    private AlertDialog myalertDialog = null;

    /**
     * Scratch list filled from a comma-separated phone string just before dialNumberDialog copies
     * it into array_sort.
     */
    ArrayList<String> numberArrayList = new ArrayList<String>();

    ListView listview;

    //constructor
    public ClassTeacherInfoAdapter(ArrayList<ClassTeacherInfo> classTeacherInfoList, Context context) {
        this.classTeacherInfoList = classTeacherInfoList;
        this.context = context;
    }

    /**
     * Only one listener is kept. A later call replaces the earlier one, and null turns row clicks
     * off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, ClassTeacherInfo classTeacherInfo);
    }

    @Override
    public ClassTeacherInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_classteacher_info, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // One adapter instance is the click listener of every row, and each row is told apart by
        // the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }


    @Override
    public int getItemCount() {
        return classTeacherInfoList.size();
    }

    @Override
    public void onBindViewHolder(ClassTeacherInfoAdapter.ViewHolder holder, int position) {

        //getting the class teacher of the specified position
        final ClassTeacherInfo classTeacherInfo = classTeacherInfoList.get(position);

        // Start with all contact views hidden so a recycled holder doesn't show the phone or mail
        // of its previous teacher; the checks below make them visible again only when there is
        // data.
        holder.phoneLayout.setVisibility(View.GONE);
        holder.mailLayout.setVisibility(View.GONE);
        holder.phoneIcon.setVisibility(View.GONE);
        holder.mailIcon.setVisibility(View.GONE);

        //binding the data with the viewholder views
        if (classTeacherInfo.getCtImage() != null && !classTeacherInfo.getCtImage().equalsIgnoreCase(""))
            Picasso.with(context)
                    .load(classTeacherInfo.getCtImage())
                    .fit()
                    .placeholder(R.drawable.user_dummy)
                    .into(holder.ctImage);
        else {
            // Cancel any Picasso load still pending for this recycled ImageView, so a late image
            // of another teacher can't replace the placeholder.
            Picasso.with(context).cancelRequest(holder.ctImage);
            holder.ctImage.setImageResource(R.drawable.user_dummy);
        }

        holder.ctName.setText(classTeacherInfo.getCtName());

        // An empty phone string leaves the phone row hidden, and no new dial listener is set on
        // the icon.
        if (!classTeacherInfo.getCtPhone().equalsIgnoreCase("")) {

            holder.phoneLayout.setVisibility(View.VISIBLE);
            holder.phoneIcon.setVisibility(View.VISIBLE);
            holder.ctPhone.setText(classTeacherInfo.getCtPhone());

            holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String pNumber = classTeacherInfo.getCtPhone().trim();
                    // For example, "12345, 67890 office" splits into "12345" and "67890 office"
                    // after trimming. The picker shows both, and picking the second dials only
                    // "67890".
                    if (pNumber.contains(",")) {
                        numberArrayList.clear();
                        String[] phoneNumbers = pNumber.toString().trim().split(",");
                        for (int a = 0; a < phoneNumbers.length; a++) {
                            numberArrayList.add(phoneNumbers[a].toString().trim());
                        }

                        dialNumberDialog("Select Number", numberArrayList);

                    } else if (pNumber != null && !pNumber.equalsIgnoreCase("")) {
                        // Without commas, the text up to the first space is dialed, so "12345
                        // office" dials "12345". ACTION_DIAL opens the dialer with the number
                        // filled in; it does not place the call itself.
                        String[] phoneNumber = pNumber.toString().trim().split(" ");
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber[0]));
                        context.startActivity(intent);
                    }
                }
            });


        }

        if (!classTeacherInfo.getCtMail().equalsIgnoreCase("")) {
            holder.mailLayout.setVisibility(View.VISIBLE);
            holder.mailIcon.setVisibility(View.VISIBLE);
            holder.ctMail.setText(classTeacherInfo.getCtMail());

            holder.mailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ctEmail = classTeacherInfo.getCtMail().trim();
                    if (ctEmail != null && !ctEmail.equalsIgnoreCase("")) {
                        // ACTION_SEND with the "message/rfc822" type, wrapped in a chooser, lets
                        // the user pick an email app, with the address filled in as the recipient.
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ctEmail});
                        emailIntent.setType("message/rfc822");
                        context.startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                    }
                }
            });
        }

        // onClick uses this tag to find which teacher a tapped row shows.
        holder.itemView.setTag(classTeacherInfo);
    }


    @Override
    public void onClick(final View v) {

        if (itemClickListener != null) {
            /* This code is used for delay the view */
            final Handler handler = new Handler();
            // The callback runs on a later pass of the main thread's message loop, not inside the
            // touch event itself.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (ClassTeacherInfo) v.getTag());
                }
            });

        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView ctImage;
        public TextView ctName;
        public TextView ctPhone;
        public TextView ctMail;
        public ImageView phoneIcon;
        public ImageView mailIcon;

        public LinearLayout phoneLayout;
        public LinearLayout mailLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            ctImage = itemView.findViewById(R.id.clTeacherImage);
            ctName = itemView.findViewById(R.id.clTeacherName);
            ctPhone = itemView.findViewById(R.id.teacherPhone);
            ctMail = itemView.findViewById(R.id.teacherMail);
            phoneIcon = itemView.findViewById(R.id.phoneIcon);
            mailIcon = itemView.findViewById(R.id.mailIcon);

            phoneLayout = itemView.findViewById(R.id.phoneLayout);
            mailLayout = itemView.findViewById(R.id.mailLayout);

        }


    }

    /**
     * Shows a titled dialog listing dialList. Tapping an entry closes the dialog and opens the
     * dialer with that entry's text up to its first space; cancel just closes it. The entries are
     * copied into array_sort, so the caller's list can be refilled afterward.
     */
    public void dialNumberDialog(String title, ArrayList<String> dialList) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        TextView myMsg = new TextView(context);
        myMsg.setPadding(0, 25, 0, 25);
        myMsg.setTextSize(18);
        myMsg.setText(title);
        myMsg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        myMsg.setTextColor(Color.parseColor("#FFFFFF"));
        myMsg.setBackgroundColor(Color.parseColor("#db515d"));
        builderSingle.setCustomTitle(myMsg);

        // A new ListView and ArrayAdapter are made on every call, while array_sort is cleared and
        // refilled in place.
        listview = new ListView(context);
        array_sort.clear();
        array_sort.addAll(dialList);

        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, array_sort);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(listview);
        builderSingle.setView(layout);
        listview.setAdapter(adapter);
        builderSingle.setNegativeButton("cancel", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        // show() returns the dialog, so the item click handler can dismiss it. The listener is
        // attached after showing, and taps are only handled once this method has returned.
        myalertDialog = builderSingle.show();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myalertDialog.dismiss();
                // The position indexes array_sort, which matches the list on screen because the
                // ArrayAdapter was built on that same list.
                String selectNumber = array_sort.get(position);
                if (selectNumber != null && !selectNumber.equalsIgnoreCase("")) {
                    String[] phoneNumber = selectNumber.toString().trim().split(" ");
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber[0]));
                    context.startActivity(intent);
                }

            }
        });

    }


    /**
     * Adapter of the number picker's list; it is replaced on each dialNumberDialog call.
     */
    ArrayAdapter<String> adapter;
}
