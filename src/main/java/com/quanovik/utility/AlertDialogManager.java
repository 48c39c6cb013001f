/*
 * Shows an alert with a centred custom coloured title, the given message and a single Retry button
 * that calls back into the registration activity.
 */
package com.quanovik.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.TextView;

import com.quanovik.activity.RegisterOneActivity;

public class AlertDialogManager {
    private Context context;
    AlertDialog.Builder alertDialog;

    public AlertDialogManager(Context context) {
        this.context = context;
    }


    public void showAlertDialog(String Title, String Message) {
        // A fresh builder is made on each call, so settings from an earlier dialog never carry
        // over.
        alertDialog = new AlertDialog.Builder(context);

        TextView title = new TextView(context);
        title.setPadding(0, 25, 0, 25);
        title.setTextSize(18);
        title.setText(Title);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.parseColor("#FFFFFF"));
        title.setBackgroundColor(Color.parseColor("#db515d"));
        alertDialog.setCustomTitle(title);

        alertDialog.setMessage(Message);

        alertDialog.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
            // Pressing Retry casts the stored context, so the manager must be built with a
            // RegisterOneActivity or the click throws ClassCastException.
            public void onClick(DialogInterface dialog, int which) {
                ((RegisterOneActivity) context).retryDialog("Dialog");
            }
        });

        alertDialog.show();
    }
   
}
