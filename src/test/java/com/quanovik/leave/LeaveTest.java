/*
 * Robolectric tests of the leave screens for parents and teachers, run against the test server's
 * "leave" data. A parent sees status counts and a reason legend, taps the pie chart and the
 * rejected count to open leave groups, and applies for a leave. A parent on an empty list sees a
 * newly added leave after a refresh intent. A teacher approves and rejects pending leaves and
 * browses student profiles down to one student's leave. Detail screens are fed by the intents the
 * list screens record, read back through the "dataList" extra. The store is checked directly
 * through leaves() and find(); approving sets StatusId to 2 and rejecting to 3.
 */
package com.quanovik.leave;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.LeaveDetailActivity;
import com.quanovik.activity.SLeaveActivity;
import com.quanovik.activity.SLeaveApplyActivity;
import com.quanovik.activity.SLeaveDetailActivity;
import com.quanovik.activity.TLeaveActivity;
import com.quanovik.activity.TStudentProfileActivity;
import com.quanovik.activity.TSPLeaveDetailActivity;
import com.quanovik.activity.TStudentProfileDetailActivity;
import com.quanovik.model.LeaveModel;
import com.quanovik.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends AppTestSupport {

    /**
     * Reads the text of the TextView with that id in the activity.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<LeaveModel> dataList(Intent intent) {
        return (ArrayList<LeaveModel>) intent.getSerializableExtra("dataList");
    }

    private JsonArray leaves() {
        return server.data.getAsJsonObject("leave").getAsJsonArray("leaves");
    }

    /**
     * Linear search of the stored leaves comparing each "Id" as a string, so a numeric 9 and "9"
     * both match; returns null when no record has that id.
     */
    private JsonObject find(String id) {
        JsonArray leaves = leaves();
        for (int i = 0; i < leaves.size(); i++) {
            if (leaves.get(i).getAsJsonObject().get("Id").getAsString().equals(id)) {
                return leaves.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void parentSeesCountsAndOpensALeaveGroup() {
        loginParent("1", "9900000001");
        SLeaveActivity activity = Robolectric.buildActivity(SLeaveActivity.class).setup().get();
        ListView legend = activity.findViewById(R.id.reason_indicator_listview);
        // The legend's adapter is set when the leave data has arrived, so the counts below are
        // filled by then.
        waitFor(() -> legend.getAdapter() != null);
        // Parent 1 has one pending, one approved and one rejected leave.
        assertEquals("(1)", text(activity, R.id.pending_count_txt));
        assertEquals("(1)", text(activity, R.id.approved_count_txt));
        assertEquals("(1)", text(activity, R.id.rejected_count_txt));
        assertEquals(2, legend.getAdapter().getCount());
        // getCreatedFromResId names the drawable resource the button's image was made from.
        assertEquals(R.drawable.notifications_add, shadowOf(((ImageView) activity.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId());

        View pie = activity.findViewById(R.id.pie_view);
        // The touch lands at 90% of the width and half the height, on the right side of the pie,
        // and selects the slice whose intent carries status "Sick" and two leaves. Down and up
        // share one time, making an immediate tap.
        float x = pie.getWidth() * 0.9f, y = pie.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pie.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Intent sick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SLeaveDetailActivity.class.getName(), sick.getComponent().getClassName());
        assertEquals("Sick", sick.getStringExtra("status"));
        assertEquals(2, dataList(sick).size());

        // The rejected row opens a detail intent whose first leave keeps its rejection reason.
        activity.findViewById(R.id.rejectedLayout).performClick();
        Intent rejected = shadowOf(activity).getNextStartedActivity();
        assertEquals("Exam week", dataList(rejected).get(0).getUnapprove());
    }

    @Test
    public void parentAppliesForLeave() {
        loginParent("1", "9900000001");
        SLeaveApplyActivity activity = Robolectric.buildActivity(SLeaveApplyActivity.class).setup().get();
        // The form's data has loaded once the shared loader is hidden.
        waitFor(() -> !com.quanovik.utility.Utils.loader.isShowing());
        activity.findViewById(R.id.applyButton).performClick();
        waitFor(() -> true);
        assertEquals(5, leaves().size());

        activity.findViewById(R.id.reason).performClick();
        ListView reasons = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Three reasons are offered. Position 2 is saved as ReasonId "3", so here the position and
        // the id differ by one.
        assertEquals(3, reasons.getCount());
        reasons.performItemClick(null, 2, 2);
        ((EditText) activity.findViewById(R.id.laEditTextView)).setText("Visiting grandparents");
        activity.findViewById(R.id.applyButton).performClick();
        // The screen finishes once the leave is saved.
        waitFor(activity::isFinishing);

        // The new leave is stored under Id "1001" with StatusId 1, the value that approval and
        // rejection change to 2 and 3.
        JsonObject saved = find("1001");
        assertEquals("3", saved.get("ReasonId").getAsString());
        assertEquals(1, saved.get("StatusId").getAsInt());
        // The screen sends back an intent with "refresh" as its extra, the same extra the
        // empty-list test delivers to SLeaveActivity.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals("refresh", back.getStringExtra("refresh"));
    }

    @Test
    public void teacherSeesTheStudentsLeaveAndApprovesAndRejects() {
        loginTeacher("101");
        TLeaveActivity leaves = Robolectric.buildActivity(TLeaveActivity.class).setup().get();
        ListView legend = leaves.findViewById(R.id.reason_indicator_listview);
        waitFor(() -> legend.getAdapter() != null);
        // Teacher 101 sees two pending and two approved leaves and three reasons in the legend.
        assertEquals("(2)", text(leaves, R.id.pending_count_txt));
        assertEquals("(2)", text(leaves, R.id.approved_count_txt));
        assertEquals(3, legend.getAdapter().getCount());
        leaves.findViewById(R.id.pendingLayout).performClick();
        Intent pending = shadowOf(leaves).getNextStartedActivity();
        assertEquals(2, dataList(pending).size());

        LeaveDetailActivity detail = Robolectric.buildActivity(LeaveDetailActivity.class, pending).setup().get();
        RecyclerView list = detail.findViewById(R.id.lDetail_recycler);
        // getChildCount counts the laid-out rows, so it drops as approved or rejected leaves leave
        // the list.
        waitFor(() -> list.getChildCount() == 2);
        // Approving the first row and confirming the dialog sets leave 2 to StatusId 2 and leaves
        // one row.
        list.getChildAt(0).findViewById(R.id.approveButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(2, find("2").get("StatusId").getAsInt());

        // The remaining row is leave 4. Its reject dialog takes a reason, found with editIn, which
        // is stored in UnApprove, and StatusId becomes 3.
        list.getChildAt(0).findViewById(R.id.unApproveButton).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        editIn(reject.getWindow().getDecorView()).setText("Term exams");
        ((AlertDialog) reject).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait reads the store, not the list, since the reason is checked there next.
        waitFor(() -> find("4").get("StatusId").getAsInt() == 3);
        assertEquals("Term exams", find("4").get("UnApprove").getAsString());
    }

    @Test
    public void aParentWhoPressedApplyOnAnEmptyListSeesTheFirstLeaveAfterApplying() {
        loginParent("4", "9900000005");
        ActivityController<SLeaveActivity> controller = Robolectric.buildActivity(SLeaveActivity.class).setup();
        waitFor(() -> !Utils.loader.isShowing());
        // The date filter is applied while this parent's screen shows no leaves.
        controller.get().findViewById(R.id.date_filter_apply).performClick();
        // A copy of the first stored leave is given Id 9 and StudentId 4 so it belongs to this
        // parent.
        JsonObject leave = leaves().get(0).getAsJsonObject().deepCopy();
        leave.addProperty("Id", 9);
        leave.addProperty("StudentId", "4");
        leaves().add(leave);
        // newIntent delivers the refresh extra to the running activity, as the apply screen does
        // when it returns.
        controller.newIntent(new Intent().putExtra("refresh", "refresh"));
        waitFor(() -> text(controller.get(), R.id.approved_count_txt).equals("(1)"));
    }

    @Test
    public void teacherBrowsesProfilesAndSeesOne() {
        loginTeacher("101");
        TStudentProfileActivity profiles = Robolectric.buildActivity(TStudentProfileActivity.class).setup().get();
        RecyclerView list = profiles.findViewById(R.id.tStudentProfile_recycler);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(profiles).peekNextStartedActivity() != null);
        Intent open = shadowOf(profiles).getNextStartedActivity();
        // The first profile carries studentId 1 as an int extra.
        assertEquals(1, open.getIntExtra("studentId", 0));

        TStudentProfileDetailActivity detail = Robolectric.buildActivity(TStudentProfileDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail, R.id.profileChildName).equals("Aarav Sharma"));
        assertEquals("(1)", text(detail, R.id.pending_count_txt));
        detail.findViewById(R.id.callIconViewF).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        // The call icon dials the number parent 1 logs in with.
        assertEquals("tel:9900000001", dial.getDataString());

        detail.findViewById(R.id.school_profile).performClick();
        detail.findViewById(R.id.pendingLayout).performClick();
        Intent pending = shadowOf(detail).getNextStartedActivity();
        TSPLeaveDetailActivity leaves = Robolectric.buildActivity(TSPLeaveDetailActivity.class, pending).setup().get();
        RecyclerView rows = leaves.findViewById(R.id.tsplDetail_recycler);
        // Student 1 has one pending leave; approving it empties the list and sets leave 2 to
        // StatusId 2.
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.approveButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getChildCount() == 0);
        assertEquals(2, find("2").get("StatusId").getAsInt());

        // A student who has left the class since the list was read: the photo opens nothing.
        TStudentProfileDetailActivity gone = Robolectric.buildActivity(TStudentProfileDetailActivity.class,
                new Intent(open).putExtra("studentId", 99)).setup().get();
        waitFor(() -> !Utils.loader.isShowing());
        // No assertion follows: the click only has to complete without an exception.
        gone.findViewById(R.id.profileImageView).performClick();
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null; the loop
     * condition keeps non-group views from being cast.
     */
    private static EditText editIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
