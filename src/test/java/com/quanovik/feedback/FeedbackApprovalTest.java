/*
 * Exercises the teacher's feedback review screen. Items are written straight into the fake
 * server's JSON, then the screen is opened and filtered by module and category. It is switched to
 * edit mode, and an approve or discard is confirmed before the stored objects are checked. review
 * returns only after the screen's private list holds data. pending drives that screen's filter
 * dialogs in a fixed order. homework appends rows to the server's homework area, creating the
 * named list when absent.
 */
package com.quanovik.feedback;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanovik.R;
import com.quanovik.activity.FeedbackReviewActivity;
import com.quanovik.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.quanovik.server.SchoolServer.str;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedbackApprovalTest extends FeedbackTestSupport {

    FeedbackReviewActivity review() {
        loginTeacher("101");
        FeedbackReviewActivity a = Robolectric.buildActivity(FeedbackReviewActivity.class).setup().get();
        // Reads the private fReviewDataList field through reflection; a renamed field surfaces as
        // an AssertionError wrapping the lookup failure, and an empty list keeps the condition
        // false.
        waitFor(() -> {
            try {
                java.lang.reflect.Field f = FeedbackReviewActivity.class.getDeclaredField("fReviewDataList");
                f.setAccessible(true);
                return !((List<?>) f.get(a)).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        return a;
    }

    /** Shows one module's pending items in edit mode; gives the list once it has count rows. */
    RecyclerView pending(FeedbackReviewActivity a, String module, int count) {
        // Module first, then category Pending, then the edit toggle; each pick answers the dialog
        // opened by the click just before it.
        a.findViewById(R.id.moduleFilterText).performClick();
        pick(module);
        a.findViewById(R.id.categoryFilterText).performClick();
        pick("Pending");
        a.findViewById(R.id.editImageView).performClick();
        RecyclerView list = a.findViewById(R.id.fReview_recycler);
        // Counts laid-out child views, not adapter items.
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /**
     * Clicks the given action button, then confirms the dialog it opens with the positive button.
     */
    void save(FeedbackReviewActivity a, int button) {
        a.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    JsonObject homework(String list, String... keysAndValues) {
        JsonObject area = server.data.getAsJsonObject("homework");
        if (!area.has(list)) {
            area.add(list, new JsonArray());
        }
        JsonObject o = new JsonObject();
        // Arguments are read in pairs as key then value, so ("ID", "7") sets ID to 7; an odd count
        // makes the last key read past the end and throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The object is returned after being added, so a test can watch the screen change that
        // same instance.
        area.getAsJsonArray(list).add(o);
        return o;
    }

    @Test
    public void aTeacherEditsATeachersFeedbackAndApprovesItForTheParents() {
        // item adds f to the server's array, so str(f, ...) later sees what the screen saved.
        JsonObject f = item("T", "1", "102", "Aarav was late.", "Pending");
        FeedbackReviewActivity a = review();
        View row = pending(a, "Feedback", 1).getChildAt(0);
        EditText text = row.findViewById(R.id.fEditText);
        // The edited text is saved with the row's own save button before the approve action is
        // confirmed.
        text.requestFocus();
        text.setText("Aarav came late today.");
        row.findViewById(R.id.saveButton).performClick();
        save(a, R.id.approveTextView);
        waitFor(() -> str(f, "Approve").equals("Approved"));
        assertEquals("Aarav came late today.", str(f, "Feedback"));
    }

    @Test
    public void aModulePickedWhenNothingLoadedShowsAnEmptyList() {
        loginTeacher("101");
        // Stopping the server before the screen opens makes its load fail; picking a module
        // afterwards must still give zero rows.
        server.stop();
        FeedbackReviewActivity a = Robolectric.buildActivity(FeedbackReviewActivity.class).setup().get();
        waitFor(() -> !Utils.loader.isShowing());
        a.findViewById(R.id.moduleFilterText).performClick();
        pick("Communique");
        // Advances the looper so delayed work runs before the row count is read.
        later();
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.fReview_recycler)).getChildCount());
    }

    @Test
    public void homeworkAndMessagesKeepTheirApprovalState() {
        // Keys are given as each list stores them, with different casing in the homework and
        // message entries.
        JsonObject hw = homework("homework", "ID", "7", "SubId", "1", "Description", "Colour page 4", "ClassId", "1",
                "EmpId", "101", "BranchId", "1", "SectionId", "1", "CreatedDate", "17-Dec-2026");
        // Stuid holds two student IDs, 1 and 3, shown below as two names joined by a comma after a
        // leading colon.
        JsonObject msg = homework("messages", "ID", "8", "Empid", "101", "Subid", "2", "Stuid", "1,3", "Messages",
                "Bring a raincoat", "Classid", "1", "Sectionid", "1", "branchid", "1", "CreatedDate", "17 Dec 2026");
        FeedbackReviewActivity a = review();
        pending(a, "Home Work", 1).getChildAt(0).findViewById(R.id.editCheckBox).performClick();
        save(a, R.id.discardTextView);
        // Discarding the homework entry sets its Approve value to Discard.
        waitFor(() -> str(hw, "Approve").equals("Discard"));

        a.findViewById(R.id.moduleFilterText).performClick();
        pick("Communique");
        RecyclerView list = a.findViewById(R.id.fReview_recycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(" : Aarav Sharma, Kabir Nair", text(list.getChildAt(0), R.id.studentNameText));
        list.getChildAt(0).findViewById(R.id.editCheckBox).performClick();
        save(a, R.id.approveTextView);
        waitFor(() -> str(msg, "Approve").equals("Approved"));
        // A fresh review screen filtered to Discard must still list the homework entry, with its
        // edit card visible.
        FeedbackReviewActivity again = review();
        again.findViewById(R.id.moduleFilterText).performClick();
        pick("Home Work");
        again.findViewById(R.id.categoryFilterText).performClick();
        pick("Discard");
        RecyclerView discarded = again.findViewById(R.id.fReview_recycler);
        waitFor(() -> discarded.getChildCount() == 1);
        assertEquals(View.VISIBLE, discarded.getChildAt(0).findViewById(R.id.editCardView).getVisibility());
    }
}
