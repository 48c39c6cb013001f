/*
 * Tests the notification screens for parents and teachers against the test server's JSON data.
 * Parents see each type with its unread badge, open one type to list and mark it read, and open a
 * picture full screen. A teacher posts a notification with a camera picture to one class, and the
 * test then checks the stored record, per-student unread counts and the cleared form. The static
 * helpers rows and find are shared with the circular tests: rows lays a list out and returns its
 * shown rows.
 */
package com.quanovik.notifications;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.NImageDisplayActivity;
import com.quanovik.activity.NotificationActivity;
import com.quanovik.activity.NotificationItemActivity;
import com.quanovik.activity.NotifyActivity;
import com.quanovik.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest extends AppTestSupport {

    @Test
    public void aParentSeesTheTypesWithUnreadCounts() {
        loginParent("2", "9900000001");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notification_recycler);
        waitFor(() -> list.getAdapter() != null);

        // Student 2 has one unread Event and no unread Meeting, so the Meeting badge is hidden
        // rather than showing zero. The add button is hidden for a parent.
        assertEquals("1", badge(rows(list), "Event").getText().toString());
        assertEquals(View.GONE, badge(rows(list), "Meeting").getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void readingATypeListsItsNotificationsAndMarksItRead() {
        loginParent("1", "9900000001");
        NotificationItemActivity activity = Robolectric.buildActivity(NotificationItemActivity.class,
                new Intent().putExtra("title", "Holiday")).setup().get();
        RecyclerView list = activity.findViewById(R.id.notificationList_recycler_view);
        // Opening the Holiday list resets student 1's Holiday count to zero, so the test waits for
        // both the adapter and that reset.
        waitFor(() -> list.getAdapter() != null && unread("1").get("Holiday").getAsInt() == 0);

        List<View> rows = rows(list);
        assertEquals(1, rows.size());
        assertEquals("Winter break", ((TextView) rows.get(0).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aNotificationsPictureOpensFullScreen() {
        loginParent("2", "9900000001");
        NotificationItemActivity items = Robolectric.buildActivity(NotificationItemActivity.class,
                new Intent().putExtra("title", "Event")).setup().get();
        RecyclerView list = items.findViewById(R.id.notificationList_recycler_view);
        waitFor(() -> list.getAdapter() != null);

        rows(list).get(0).findViewById(R.id.infoImage).performClick();
        Intent intent = shadowOf(items).getNextStartedActivity();
        // The intent carries the server's URL for the picture, and the picture screen takes its
        // title from the notification, "Sports day".
        assertEquals(server.fileUrl("notify_sports_day.png"), intent.getStringExtra("imageLink"));
        NImageDisplayActivity picture = Robolectric.buildActivity(NImageDisplayActivity.class, intent).setup().get();
        assertEquals("Sports day", picture.getSupportActionBar().getTitle());
    }

    @Test
    public void aTeacherPostsANotificationWithAPictureToOneClass() throws Exception {
        loginTeacher("101");
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NotificationActivity types = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) types.findViewById(R.id.notification_recycler)).getAdapter() != null);
        // The add button that parents do not see starts NotifyActivity, and that intent is used to
        // build the compose screen.
        types.findViewById(R.id.fab).performClick();
        NotifyActivity activity = Robolectric.buildActivity(NotifyActivity.class,
                shadowOf(types).getNextStartedActivity()).setup().get();
        waitFor(() -> !Utils.loader.isShowing());

        activity.findViewById(R.id.classText).performClick();
        Dialog classes = ShadowDialog.getLatestDialog();
        ((CheckBox) classes.findViewById(R.id.csSwitchButton)).performClick();
        List<View> classRows = rows(classes.findViewById(R.id.classNameList));
        for (View row : classRows) {
            // Rows are matched by their class name rather than position, so list order does not
            // matter.
            if (((TextView) row.findViewById(R.id.clNameTextView)).getText().toString().equals("LKG A")) {
                row.findViewById(R.id.csCheckBox).performClick();
            }
        }
        classes.findViewById(R.id.saveText).performClick();
        assertEquals("1 Selected", ((TextView) activity.findViewById(R.id.classText)).getText().toString());

        activity.findViewById(R.id.nType).performClick();
        ListView typeList = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        typeList.performItemClick(null, 1, 1);
        // From-date today and to-date tomorrow.
        pickDate(activity.findViewById(R.id.fromDate), 0);
        pickDate(activity.findViewById(R.id.toDate), 1);
        ((TextView) activity.findViewById(R.id.titleEditText)).setText("Field trip");
        ((TextView) activity.findViewById(R.id.nDescEditText)).setText("LKG visits the zoo.");

        activity.findViewById(R.id.attachButton).performClick();
        // Chooser position 0 starts the camera. A 40 by 30 JPEG is written to NotifyActivity.path
        // where the camera would save it, then RESULT_OK arrives with no data intent, so the
        // screen must read the picture from that path.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(NotifyActivity.path));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        activity.findViewById(R.id.sendButton).performClick();
        // saved is the live array, so polling its size sees the server's addition.
        JsonArray saved = server.data.getAsJsonObject("notifications").getAsJsonArray("notifications");
        waitFor(() -> saved.size() == 3 && !Utils.loader.isShowing());

        JsonObject n = saved.get(2).getAsJsonObject();
        assertEquals("Field trip", n.get("NotifyTittle").getAsString());
        // Picking only LKG A sends ClassId "3". Student 2 gets the Event count raised to 2, while
        // student 1 has no Event entry at all.
        assertEquals("3", n.get("ClassId").getAsString());
        assertNotNull(server.file(n.get("image").getAsString()));
        assertEquals(2, unread("2").get("Event").getAsInt());
        assertTrue(!unread("1").has("Event"));
        // The title field is empty again after a successful send.
        assertEquals("", ((TextView) activity.findViewById(R.id.titleEditText)).getText().toString());
    }

    private JsonObject unread(String studentId) {
        return server.data.getAsJsonObject("notifications").getAsJsonObject("unread")
                .getAsJsonObject("S").getAsJsonObject(studentId);
    }

    /**
     * daysAhead is added with Calendar.add, which rolls over month and year; for example, 31
     * December plus 1 gives 1 January. MONTH stays zero-based, which matches what updateDate
     * expects.
     */
    private static void pickDate(View field, int daysAhead) {
        field.performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Finds the row whose type label equals type. An AssertionError naming the type fails the test
     * if no shown row has it.
     */
    private static TextView badge(List<View> rows, String type) {
        for (View row : rows) {
            if (((TextView) row.findViewById(R.id.naTextView)).getText().toString().equals(type)) {
                return row.findViewById(R.id.naCountText);
            }
        }
        throw new AssertionError("no row " + type);
    }

    /** Lays the list out and gives its visible rows. */
    static List<View> rows(ViewGroup list) {
        // Exact specs of 1080 by 4000 pixels give the list room to create many rows; rows beyond
        // that height are never created. Rows whose nlistLayout exists but is not visible count as
        // filtered out, and rows without that id are always kept.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View inner = row.findViewById(R.id.nlistLayout);
            if (inner == null || inner.getVisibility() == View.VISIBLE) {
                rows.add(row);
            }
        }
        return rows;
    }
}
