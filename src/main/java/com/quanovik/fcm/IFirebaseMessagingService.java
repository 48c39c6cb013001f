/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived loads the
 * stored user and teacher details into fields and downloads an optional image. It then calls
 * sendNotification, which reads those fields to choose the screen a tap opens, the title, and
 * whether to post at all. A count-update broadcast follows. The fields are overwritten on each
 * message, so sendNotification works only after they are filled. On Android O and later the
 * channel is set up before each post because both builders target NOTIFICATION_CHANNEL_ID.
 */
package com.quanovik.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quanovik.R;
import com.quanovik.activity.AlertActivity;
import com.quanovik.activity.CircularActivity;
import com.quanovik.activity.DParentTimingActivity;
import com.quanovik.activity.FeedbackActivity;
import com.quanovik.activity.HomeActivity;
import com.quanovik.activity.HomeWorkActivity;
import com.quanovik.activity.NotificationActivity;
import com.quanovik.activity.SLeaveActivity;
import com.quanovik.activity.TLeaveActivity;
import com.quanovik.activity.TransportActivity;
import com.quanovik.model.IntelliSession;
import com.quanovik.utility.SessionManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class IFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = IFirebaseMessagingService.class.getSimpleName();
    /**
     * Channel id shared by setupChannels and both builders. On O and later, posts with this id
     * appear only once the channel exists.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "admin_channel";
    String t_userType, t_city, teacherSchoolName;
    HashMap<String, String> teacherInfo;
    SessionManager sessionManager;
    IntelliSession intelliSession;
    private NotificationManager mNotificationManager;
    Bitmap imgBitmap;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages with an empty data map are ignored here, so nothing is posted and no count
        // broadcast is sent.
        if (remoteMessage.getData().size() > 0) {

            sessionManager = new SessionManager(getApplicationContext());
            intelliSession = sessionManager.getUserDetails();
            teacherInfo = sessionManager.getTeacherInfo();
            // A key missing from the teacher map gives null. A null user type sends the message to
            // the logged-in branch of sendNotification.
            teacherSchoolName = teacherInfo.get("schoolname");
            t_userType = teacherInfo.get("user_type");
            t_city = teacherInfo.get("teacher_city");

            imgBitmap = null;
            String url;
            if (remoteMessage.getData().get("image") != null) {
                url = remoteMessage.getData().get("image");
                // The download runs inline and blocks until it finishes or fails. Any failure
                // leaves imgBitmap null, and a text-only notification is built.
                imgBitmap = getBitmapFromUrl(url);
            }

            sendNotification(remoteMessage.getData().get("message"), remoteMessage.getData().get("page"), imgBitmap);
            // This broadcast is sent even when sendNotification posted nothing, for example when
            // the user type is not "T" and no one is logged in.
            updateNotificationCount(this);
        }
    }

    @SuppressLint("LongLogTag")
    private void sendNotification(String messageBody, String page_app, Bitmap imgBm) {
        Log.d(TAG, "Preparing to send notification...: " + messageBody);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int page = 0;
        // A missing or empty page means 0, which opens HomeActivity. A non-numeric value makes
        // parseInt throw NumberFormatException, and nothing here catches it.
        if (page_app != null && !page_app.equalsIgnoreCase("")) {
            page = Integer.parseInt(page_app);
        }
        PendingIntent contentIntent = null;

        // Each listed page number maps to one screen, opened with CLEAR_TOP and SINGLE_TOP so an
        // existing instance comes to the front. Numbers with no branch, such as 1, 6 or 13, leave
        // contentIntent null, and tapping the notification then opens nothing.
        if (page == 2) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeWorkActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        } else if (page == 3) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, AlertActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        } else if (page == 4) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, CircularActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        } else if (page == 5) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, NotificationActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        } else if (page == 7) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, FeedbackActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        } else if (page == 10) {
            // Page 10 depends on the stored user type: "T" in any letter case opens
            // TLeaveActivity, and any other value or null opens SLeaveActivity.
            if (t_userType != null && t_userType.equalsIgnoreCase("T")) {
                contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, TLeaveActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            } else {
                contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SLeaveActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
            }
        } else if (page == 11) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, TransportActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        } else if (page == 12) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, DParentTimingActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        } else if (page == 0) {
            contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }

        // mNotificationManager is set above this point, which matters because setupChannels
        // registers the channel only when the manager is non-null.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }

        // A teacher user type comes first and uses the teacher's school name as the title.
        // Otherwise a notification is posted only for a logged-in session, titled with the school
        // name and branch city. In every other case nothing is shown.
        if (t_userType != null && t_userType.equalsIgnoreCase("T")) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
                    .setContentTitle(teacherSchoolName)
                    .setContentText(messageBody)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            if (imgBm != null) {
                // With an image, the expanded view shows the picture with the message as summary.
                // Without one, it shows the full message text.
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(messageBody).bigPicture(imgBm));
            } else {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
            }

            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            notificationBuilder.setContentIntent(contentIntent); // click

            notificationBuilder.setAutoCancel(true);

            // The id is the current time truncated to int, so posts usually get new ids and stack
            // instead of replacing each other. Two posts in the same millisecond share an id, and
            // the second replaces the first.
            mNotificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

            Log.d(TAG, "Notification sent successfully.");
        } else if (sessionManager.isLoggedIn()) {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(R.drawable.icon_notification)
                    .setLargeIcon(((BitmapDrawable) getResources().getDrawable(R.mipmap.ic_launcher)).getBitmap())
                    .setContentTitle(intelliSession.getSchool_name() + " - " + intelliSession.getBranchCity())
                    .setContentText(messageBody)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            if (imgBm != null) {
                notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().setSummaryText(messageBody).bigPicture(imgBm));
            } else {
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
            }

            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            notificationBuilder.setContentIntent(contentIntent); // click

            notificationBuilder.setAutoCancel(true);

            mNotificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

            Log.d(TAG, "Notification sent successfully.");
        }
    }

    static void updateNotificationCount(Context context) {
        // Implicit broadcast carrying only the action and no extras. Receivers registered for this
        // action decide what to recount.
        Intent notifyNotificationCount = new Intent("notification_count_update");
        context.sendBroadcast(notifyNotificationCount);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = getString(R.string.notifications_channel_name);
        String adminChannelDescription = getString(R.string.notifications_channel_description);

        NotificationChannel adminChannel;
        // Creating a channel whose id already exists does not add a second one; Android only
        // updates its name and description, so repeating this for each message keeps a single
        // channel.
        adminChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        adminChannel.setShowBadge(true);

        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(adminChannel);
        }
    }

    /**
     * Returns null when the URL is malformed, when connecting or reading throws, or when
     * BitmapFactory cannot decode the bytes. The inner finally closes the stream and the outer one
     * disconnects, whether decoding succeeds or not.
     */
    public Bitmap getBitmapFromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
