package com.quanovik.feedback;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the feedback tests share: the pages of the mailbox, the pick dialogs, the rows of a list. */
abstract class FeedbackTestSupport extends AppTestSupport {

    JsonArray items() {
        return server.data.getAsJsonObject("feedback").getAsJsonArray("items");
    }

    /** A saved feedback item as the server keeps it. */
    JsonObject item(String from, String studentId, String employeeId, String text, String approve) {
        JsonObject f = new JsonObject();
        f.addProperty("ID", String.valueOf(server.nextId()));
        f.addProperty("From", from);
        f.addProperty("StudentID", studentId);
        f.addProperty("EmployeeID", employeeId);
        f.addProperty("SubjectID", "1");
        f.addProperty("BranchID", "1");
        f.addProperty("FeedbackID", "1");
        f.addProperty("Others", "");
        f.addProperty("Feedback", text);
        f.addProperty("ReplyTo", "");
        f.addProperty("Replied", "");
        f.addProperty("CreatedDate", "03/12/2026 04:05:06 PM");
        f.addProperty("DeletedS", false);
        f.addProperty("DeletedT", false);
        f.addProperty("Approve", approve);
        items().add(f);
        return f;
    }

    /** Shows page i of the mailbox and gives its fragment once its list request is answered. */
    static <T extends Fragment> T page(FragmentActivity activity, int i, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) activity.findViewById(R.id.feedback_view_pager)).setCurrentItem(i);
        T fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                fragment = type.cast(f);
            }
        }
        final View progress = fragment.getView().findViewById(R.id.progressCircle);
        waitFor(() -> progress.getVisibility() == View.GONE);
        return fragment;
    }

    /** The rows of a fragment's list once it holds count of them. */
    static RecyclerView rows(Fragment fragment, int id, int count) {
        final RecyclerView list = fragment.getView().findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** Runs the 200 ms delay of a row click. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Picks the entry with this text in the list of the dialog on screen. */
    static void pick(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView t = v instanceof TextView ? (TextView) v : find(v, TextView.class);
            if (t.getText().toString().equals(value)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        fail("no " + value + " to pick");
    }
}
