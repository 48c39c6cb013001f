/*
 * Robolectric tests for the messages screen, AlertActivity, as seen by a parent and by a teacher,
 * all running against the test server and session set up by AppTestSupport. A parent reads the
 * messages and narrows them by teacher and then by date. A parent who opened the screen offline
 * loads the messages with a pull-to-refresh once back online. A parent whose load failed can still
 * use the date picker. A teacher picks a row, is taken to CommMessageSaveActivity to search for a
 * student and send a message, and the parent of that student then reads it after the session is
 * switched.
 */
package com.quanovik.homework;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quanovik.R;
import com.quanovik.activity.AlertActivity;
import com.quanovik.activity.CommMessageSaveActivity;
import com.quanovik.server.SchoolServer;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlertActivityTest extends HomeworkScreens {

    @Test
    public void aParentReadsTheTeachersMessagesAndFiltersThem() {
        loginParent("1", "9900000001");
        AlertActivity screen = start(AlertActivity.class, new Intent());
        // Parent 1 has two messages; count reports 0 until the adapter is set, so the wait also
        // covers the list not having one yet.
        waitFor(() -> count(screen, R.id.alert_recycler) == 2);
        View newest = row(screen, R.id.alert_recycler, 0);
        assertEquals("Ravi Kumar", text(newest, R.id.alertTeacherName));
        // The first row's date is shown as month/day/year with a 12-hour clock.
        assertEquals("12/16/2026 12:05:00 PM", text(newest, R.id.alertDate));

        click(screen.findViewById(R.id.teacherFilter));
        // Picks the third entry of the teacher dialog, which leaves one message.
        pick(2);
        assertEquals(1, count(screen, R.id.alert_recycler));
        assertEquals("Please send a family photo for the class board.", text(row(screen, R.id.alert_recycler, 0), R.id.alertMessage));

        click(screen.findViewById(R.id.dateFilter));
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // DatePicker months count from zero, so 11 is December and this is 15 Dec 2026, which
        // still matches the one message left by the teacher filter.
        picker.updateDate(2026, 11, 15);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(1, count(screen, R.id.alert_recycler));
        // The date filter opens a fresh dialog each time. With the teacher filter still applied,
        // 16 Dec matches nothing, even though the first unfiltered row was dated that day, so the
        // two filters combine.
        click(screen.findViewById(R.id.dateFilter));
        picker = (DatePickerDialog) dialog();
        picker.updateDate(2026, 11, 16);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, count(screen, R.id.alert_recycler));
        assertTrue(ShadowToast.showedToast("No Record Found"));
    }

    @Test
    public void aParentWhoOpenedTheMessagesOfflineGetsThemByPullingDownOnline() {
        loginParent("1", "9900000001");
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(manager);
        // The active network is kept so it can be restored; setting it to null makes the screen
        // start with no connection.
        NetworkInfo online = manager.getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        AlertActivity screen = start(AlertActivity.class, new Intent());
        assertTrue(ShadowToast.showedToast("Please Check Your Internet Connection"));
        network.setActiveNetworkInfo(online);
        // SwipeRefreshLayout has no public call that fires a refresh, so its listener is read from
        // the private mListener field by reflection and invoked directly, in place of a pull
        // gesture.
        SwipeRefreshLayout pull = screen.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        waitFor(() -> count(screen, R.id.alert_recycler) == 2);
    }

    @Test
    public void aParentWhoseMessagesFailedToLoadCanStillPickADate() {
        loginParent("1", "9900000001");
        // Stopping the test server makes the screen's first load fail.
        server.stop();
        AlertActivity screen = start(AlertActivity.class, new Intent());
        // Utils.loader is a shared static dialog; once it is hidden, the failed request has
        // finished.
        waitFor(() -> !Utils.loader.isShowing());
        click(screen.findViewById(R.id.dateFilter));
        // OK is pressed without changing the date. With no list loaded, the filter still answers
        // with the "No Record Found" toast and does not fail.
        click(((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(ShadowToast.showedToast("No Record Found"));
    }

    @Test
    public void aTeacherSendsAMessageThatTheChosenStudentsParentsRead() {
        loginTeacher("101");
        AlertActivity classes = start(AlertActivity.class, new Intent());
        // For teacher 101 the same screen shows three rows, and a row click starts
        // CommMessageSaveActivity.
        waitFor(() -> count(classes, R.id.alert_recycler) == 3);
        click(row(classes, R.id.alert_recycler, 0));
        // Robolectric only records the started intent, so the test starts the next screen itself
        // with that intent and the extras it carries.
        Intent students = shadowOf(classes).getNextStartedActivity();
        assertEquals(CommMessageSaveActivity.class.getName(), students.getComponent().getClassName());

        CommMessageSaveActivity screen = start(CommMessageSaveActivity.class, students);
        waitFor(() -> count(screen, R.id.sListRecycler) == 2);
        ((EditText) screen.findViewById(R.id.studentSearch)).setText("ka");
        // Typing "ka" narrows the two students to one, Kabir Nair.
        assertEquals(1, count(screen, R.id.sListRecycler));
        View kabir = row(screen, R.id.sListRecycler, 0);
        assertEquals("Kabir Nair", text(kabir, R.id.cStudent_name));
        // Selecting the student's card brings up the bottom panel that holds the message field and
        // submit button.
        click(kabir.findViewById(R.id.cv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cvBottom).getVisibility());
        ((EditText) screen.findViewById(R.id.messageEditText)).setText("Kabir's shoes are in the office.");
        click(screen.findViewById(R.id.submit));
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The store had three messages, so the new one is at index 3, and its StudID "3" is the
        // chosen student's id.
        waitFor(() -> saved("messages").size() == 4);
        assertEquals("3", SchoolServer.str(saved("messages").get(3).getAsJsonObject(), "StudID"));

        // The teacher's session is cleared before logging in as the parent of student 3, who must
        // then see the new message first.
        new SessionManager(context).clear_data();
        loginParent("3", "9900000003");
        AlertActivity parent = start(AlertActivity.class, new Intent());
        waitFor(() -> count(parent, R.id.alert_recycler) == 2);
        assertEquals("Kabir's shoes are in the office.", text(row(parent, R.id.alert_recycler, 0), R.id.alertMessage));
    }
}
