/*
 * Tests the circular screens for parents and teachers against the test server's JSON data.
 * Permissions are granted before each test. Parents list, filter and open circulars, and teachers
 * compose and post them. Helpers fill in the form, drive the class-choice dialog, attach a file
 * through the document picker, and upload a file straight to the server. The post tests then read
 * server.data back to check what was stored and how unread counts changed.
 */
package com.quanovik.notifications;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.CircularActivity;
import com.quanovik.activity.CircularNotifyActivity;
import com.quanovik.activity.CircularWebViewActivity;
import com.quanovik.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import static com.quanovik.notifications.NotificationsTest.find;
import static com.quanovik.notifications.NotificationsTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircularsTest extends AppTestSupport {

    @Before
    public void grant() throws Exception {
        // Granted before every test, so screens that check camera or storage permission take their
        // granted path instead of asking.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aParentFiltersCircularsByDateAndOpensTheAttachment() throws Exception {
        // The upload's stored name becomes the first circular's Image in the server data, so the
        // list shows that circular with an attachment.
        byte[] pdf = "%PDF-1.4 notice".getBytes("UTF-8");
        JsonObject annualDay = circulars().get(0).getAsJsonObject();
        annualDay.addProperty("Image", upload("notice.pdf", pdf));
        loginParent("1", "9900000001");
        CircularActivity activity = Robolectric.buildActivity(CircularActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.homeWork_recycler);
        // Opening the list resets student 1's unread circular count to zero, so the test waits for
        // both the adapter and that reset.
        waitFor(() -> list.getAdapter() != null && unread("1").get("Circular").getAsInt() == 0);
        assertEquals(2, rows(list).size());

        activity.findViewById(R.id.dateFilter).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming 15 December 2026 leaves one of the two circulars shown. The idle call then
        // runs the posted list update before the rows are counted.
        picker.updateDate(2026, Calendar.DECEMBER, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = rows(list);
        assertEquals(1, rows.size());

        rows.get(0).findViewById(R.id.circular_location_txt).performClick();
        // The attachment is fetched before the viewer intent starts, so the test waits for that
        // intent to appear.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is expected under IntelliCircular_Download on external storage, named by the
        // server's stored name, with bytes identical to those uploaded.
        File downloaded = new File(android.os.Environment.getExternalStorageDirectory(),
                "IntelliCircular_Download/" + annualDay.get("Image").getAsString());
        assertArrayEquals(pdf, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aCircularsLinkOpensInTheWebViewAndBackReturns() {
        loginParent("1", "9900000001");
        CircularActivity activity = Robolectric.buildActivity(CircularActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.homeWork_recycler);
        waitFor(() -> list.getAdapter() != null);

        rows(list).get(0).findViewById(R.id.circular_link_txt).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Feeding the started intent into a new CircularWebViewActivity checks that the intent
        // alone carries the link.
        CircularWebViewActivity web = Robolectric.buildActivity(CircularWebViewActivity.class, intent).setup().get();
        assertEquals("http://school.example/annual-day",
                shadowOf((WebView) web.findViewById(R.id.circular_webview)).getLastLoadedUrl());
        web.onBackPressed();
        assertEquals(CircularActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTeacherPostsACircularWithADocument() throws Exception {
        loginTeacher("101");
        // Robolectric's MimeTypeMap begins without mappings, so pdf is registered here while the
        // .unknown extension stays unmapped.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        CircularNotifyActivity activity = Robolectric.buildActivity(CircularNotifyActivity.class).setup().get();
        // The screen shows Utils.loader while it loads its setup data, and the form is filled only
        // after that closes.
        waitFor(() -> !Utils.loader.isShowing());

        fillIn(activity, "Sports week", "Timetable attached.");
        File notes = new File(context.getFilesDir(), "notes.unknown");
        Files.write(notes.toPath(), "no known type".getBytes("UTF-8"));
        attach(activity, notes); // refused, and leaves nothing attached
        File doc = new File(context.getFilesDir(), "timetable.pdf");
        Files.write(doc.toPath(), "%PDF-1.4 timetable".getBytes("UTF-8"));
        attach(activity, doc);
        // Absence of this toast is how the test confirms the refused file left no attachment to
        // block the second one.
        assertFalse(ShadowToast.showedToast("Please Remove Attachment First"));
        assertEquals("timetable.pdf", ((TextView) activity.findViewById(R.id.fileNameTextView)).getText().toString());

        activity.findViewById(R.id.sendButton).performClick();
        // The new circular is the third entry, and the loader must close too, so the screen has
        // finished handling the reply.
        waitFor(() -> circulars().size() == 3 && !Utils.loader.isShowing());
        JsonObject saved = circulars().get(2).getAsJsonObject();
        assertEquals("Sports week", saved.get("Title").getAsString());
        assertArrayEquals(Files.readAllBytes(doc.toPath()), server.file(saved.get("Image").getAsString()));
        // Posting raises student 1's unread circular count to 2.
        assertEquals(2, unread("1").get("Circular").getAsInt());
    }

    @Test
    public void aClassChoiceThatWasCancelledIsNotSent() {
        loginTeacher("101");
        CircularNotifyActivity activity = Robolectric.buildActivity(CircularNotifyActivity.class).setup().get();
        waitFor(() -> !Utils.loader.isShowing());
        // The first save keeps row 0. The second opening changes the choice to rows 0 and 1 but is
        // cancelled. The third opening, with no taps, is saved. ClassId "1" shows that the
        // cancelled change was not kept.
        tapClasses(activity, 0).findViewById(R.id.saveText).performClick();
        tapClasses(activity, 0, 1).cancel(); // backs out of a changed choice
        tapClasses(activity).findViewById(R.id.saveText).performClick();
        fillIn(activity, "Sports week", "Wear white.");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> circulars().size() == 3);
        assertEquals("1", circulars().get(2).getAsJsonObject().get("ClassId").getAsString());
    }

    /** Picks today's date and types the title and description. */
    private static void fillIn(CircularNotifyActivity activity, String title, String description) {
        // The date picker opens on its default date and is confirmed as is. The idle call runs the
        // work posted by the confirm before the text fields are set.
        activity.findViewById(R.id.cDate).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) activity.findViewById(R.id.titleEditText)).setText(title);
        ((TextView) activity.findViewById(R.id.cDescEditText)).setText(description);
    }

    /** Opens the class choice with "All" off and taps the boxes of these rows. */
    private static Dialog tapClasses(CircularNotifyActivity activity, int... rows) {
        // The idle call after turning "All" off lets the class list rebuild before its rows are
        // read. Rows index ListView children, so only laid-out rows can be tapped, and with no
        // rows given the dialog is returned untouched.
        activity.findViewById(R.id.classText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.csSwitchButton)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = dialog.findViewById(R.id.classNameList);
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.csCheckBox).performClick();
        }
        return dialog;
    }

    /** Attaches a file through the attach button's document choice. */
    private static void attach(CircularNotifyActivity activity, File file) {
        activity.findViewById(R.id.attachButton).performClick();
        // Position 2 of the attach chooser's list is the document choice. receiveResult then
        // answers the picker intent the screen just started with RESULT_OK and the file's URI, as
        // the picker would.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 2, 2);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Returns the live array in server.data, so calls after a post see the entries the server
     * added.
     */
    private JsonArray circulars() {
        return server.data.getAsJsonObject("notifications").getAsJsonArray("circulars");
    }

    /**
     * Unread counts sit under "S" and then the student id, keyed by notification type.
     */
    private JsonObject unread(String studentId) {
        return server.data.getAsJsonObject("notifications").getAsJsonObject("unread")
                .getAsJsonObject("S").getAsJsonObject(studentId);
    }

    /** Stores a file on the server as an upload does; gives its stored name. */
    private String upload(String name, byte[] content) throws Exception {
        // setDoOutput makes the request a POST whose body is the raw bytes, with the name in a
        // FileName header. The response body is read whole as the stored name the server assigned.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/SchoolService/Test.aspx/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("FileName", name);
        try (OutputStream out = c.getOutputStream()) {
            out.write(content);
        }
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }
}
