/*
 * Covers the feedback mailbox for both roles: composing, reading the inbox and outbox, opening a
 * detail and replying, recreating the activity, and deleting. Tests seed items with item and log
 * in as a parent or teacher. They then use page to select a ViewPager page, and rows to wait for a
 * list of known size before reading its children. Results are checked against the feedback items
 * array, which item and the screens write to.
 */
package com.quanovik.feedback;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanovik.R;
import com.quanovik.activity.FeedbackActivity;
import com.quanovik.activity.FeedbackDetailActivity;
import com.quanovik.fragment.ComposeFragment;
import com.quanovik.fragment.InboxFragment;
import com.quanovik.fragment.OutboxFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.quanovik.server.SchoolServer.str;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackMailboxTest extends FeedbackTestSupport {

    /**
     * A null intent builds the mailbox normally; an intent from another screen, such as a detail's
     * reply, is passed to the new activity.
     */
    FeedbackActivity mailbox(Intent intent) {
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /**
     * Type and recipient are each chosen through pick, which must follow the click that opens its
     * dialog; the text is set last and submitted.
     */
    void write(View compose, String type, String to, String text) {
        compose.findViewById(R.id.feedbackType).performClick();
        pick(type);
        compose.findViewById(R.id.feedbackTo).performClick();
        pick(to);
        ((EditText) compose.findViewById(R.id.feedbackEditText)).setText(text);
        compose.findViewById(R.id.submitButton).performClick();
    }

    @Test
    public void aParentWritesToATeacherOfTheClassWithAnOtherType() {
        loginParent("1", "9900000001");
        // Page 2 is compose; the other tests use 0 for the inbox and 1 for the outbox.
        View compose = page(mailbox(null), 2, ComposeFragment.class).getView();
        compose.findViewById(R.id.feedbackType).performClick();
        // Choosing Others reveals a free-text type field, which must be visible before it is
        // filled.
        pick("Others");
        assertEquals(View.VISIBLE, compose.findViewById(R.id.otherFType).getVisibility());
        ((EditText) compose.findViewById(R.id.otherFType)).setText("Bus");
        write(compose, "Others", "Ravi Kumar-Art", "Please start the bus earlier.");
        waitFor(() -> items().size() == 1);
        JsonObject f = items().get(0).getAsJsonObject();
        // Joins the stored fields into one string so a single assertion checks sender S, student
        // 1, employee 102, subject 3, type 4 and the text.
        assertEquals("S 1 102 3 4 Please start the bus earlier.", str(f, "From") + " " + str(f, "StudentID") + " "
                + str(f, "EmployeeID") + " " + str(f, "SubjectID") + " " + str(f, "FeedbackID") + " " + str(f, "Feedback"));
    }

    @Test
    public void aTeacherWritesToTheParentsOfAStudent() {
        loginTeacher("101");
        View compose = page(mailbox(null), 2, ComposeFragment.class).getView();
        write(compose, "Complaint", "Kabir Nair", "Kabir forgot his bag.");
        waitFor(() -> items().size() == 1);
        JsonObject f = items().get(0).getAsJsonObject();
        // A teacher's item is stored with From T and Approve set to Pending.
        assertEquals("T 3 101 3 Pending", str(f, "From") + " " + str(f, "StudentID") + " " + str(f, "EmployeeID") + " "
                + str(f, "FeedbackID") + " " + str(f, "Approve"));
    }

    @Test
    public void eachSideReadsWhatTheOtherSentAndWhatItSentItself() {
        // Seeds one parent item and two teacher items, one approved and one pending; the parent's
        // inbox then holds only the approved one, and the teacher's outbox holds both.
        item("S", "1", "101", "From the parent", "");
        item("T", "1", "101", "From the teacher", "Approved");
        item("T", "1", "101", "Not approved yet", "Pending");
        loginParent("1", "9900000001");
        FeedbackActivity parent = mailbox(null);
        RecyclerView inbox = rows(page(parent, 0, InboxFragment.class), R.id.inbox_recycler, 1);
        assertEquals("From the teacher", text(inbox.getChildAt(0), R.id.feedback));
        RecyclerView outbox = rows(page(parent, 1, OutboxFragment.class), R.id.outbox_recycler, 1);
        assertEquals("From the parent", text(outbox.getChildAt(0), R.id.feedback));

        loginTeacher("101");
        FeedbackActivity teacher = mailbox(null);
        inbox = rows(page(teacher, 0, InboxFragment.class), R.id.inbox_recycler, 1);
        // The teacher's inbox row shows the student's name beside the text.
        assertEquals("From the parent Aarav Sharma", text(inbox.getChildAt(0), R.id.feedback) + " " + text(inbox.getChildAt(0), R.id.fTeacherName));
        outbox = rows(page(teacher, 1, OutboxFragment.class), R.id.outbox_recycler, 2);
        // In the teacher's outbox the pending item is at row 0.
        assertEquals("Not approved yet", text(outbox.getChildAt(0), R.id.feedback));
    }

    @Test
    public void aMailboxRecreatedOnTurningStillLoadsThePageSwipedTo() {
        item("S", "1", "101", "From the parent", "");
        loginParent("1", "9900000001");
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        // recreate destroys and rebuilds the activity as a configuration change would; page then
        // selects the outbox on the new instance, whose list must still load.
        controller.recreate();
        RecyclerView outbox = rows(page(controller.get(), 1, OutboxFragment.class), R.id.outbox_recycler, 1);
        assertEquals("From the parent", text(outbox.getChildAt(0), R.id.feedback));
    }

    @Test
    public void aParentRepliesFromTheDetailAndTheOriginalShowsAsReplied() {
        JsonObject original = item("T", "1", "101", "Aarav did well today.", "Approved");
        loginParent("1", "9900000001");
        FeedbackActivity parent = mailbox(null);
        RecyclerView inbox = rows(page(parent, 0, InboxFragment.class), R.id.inbox_recycler, 1);
        inbox.getChildAt(0).performClick();
        // The row click starts the detail after a delay, so the looper is advanced before the
        // started intent is read.
        later();
        FeedbackDetailActivity detail = Robolectric.buildActivity(FeedbackDetailActivity.class,
                shadowOf(parent).getNextStartedActivity()).setup().get();
        assertEquals("Aarav did well today.", text(detail.getWindow().getDecorView(), R.id.feedback));
        detail.findViewById(R.id.reply).performClick();
        // The reply is composed in a mailbox built from the detail's intent; only the text is
        // entered before submit, so the picks come from that intent.
        FeedbackActivity reply = mailbox(shadowOf(detail).getNextStartedActivity());
        View compose = page(reply, 2, ComposeFragment.class).getView();
        ((EditText) compose.findViewById(R.id.feedbackEditText)).setText("Thank you!");
        compose.findViewById(R.id.submitButton).performClick();
        waitFor(() -> items().size() == 2);
        JsonObject answer = items().get(1).getAsJsonObject();
        // The answer has From S and ReplyTo set to the original's ID, and the original's Replied
        // becomes R.
        assertEquals("S " + str(original, "ID") + " R", str(answer, "From") + " " + str(answer, "ReplyTo") + " " + str(original, "Replied"));
        RecyclerView list = rows(page(reply, 0, InboxFragment.class), R.id.inbox_recycler, 1);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.repliedIcon).getVisibility());
    }

    @Test
    public void feedbackDeletedByBothSidesIsGone() {
        item("S", "1", "101", "Lunch was cold.", "");
        loginParent("1", "9900000001");
        OutboxFragment outbox = page(mailbox(null), 1, OutboxFragment.class);
        rows(outbox, R.id.outbox_recycler, 1).getChildAt(0).findViewById(R.id.fDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A count of 0 waits for the outbox to empty.
        rows(outbox, R.id.outbox_recycler, 0);
        // Deleting from the parent's side only sets DeletedS; the item stays until the teacher
        // also deletes it, after which the array is empty.
        assertEquals(true, items().get(0).getAsJsonObject().get("DeletedS").getAsBoolean());

        loginTeacher("101");
        InboxFragment inbox = page(mailbox(null), 0, InboxFragment.class);
        rows(inbox, R.id.inbox_recycler, 1).getChildAt(0).findViewById(R.id.fDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> items().size() == 0);
    }
}
