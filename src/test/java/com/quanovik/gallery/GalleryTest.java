/*
 * Robolectric tests of the gallery screens: the month list with its swipe-card stacks, a teacher's
 * class filter, the path from a month to its events, and the full-screen photo view. Two static
 * helpers are shared. monthOfRow forces a layout so the recycler's rows exist and then reads a
 * row's month. pick clicks the entry of the latest dialog's list that has the given text, and
 * ImageUploadTest reuses it. Where a case needs different data, a test edits the fake server's
 * data before logging in.
 */
package com.quanovik.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.EImageDetailActivity;
import com.quanovik.activity.IsGalleryActivity;
import com.quanovik.activity.IsGalleryEventImgActivity;
import com.quanovik.model.ImageLink;
import com.quanovik.utility.SwipeStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends AppTestSupport {

    /**
     * A RecyclerView creates child views only during layout. Measuring and laying it out in a 1000
     * by 4000 area makes the rows exist. row indexes the laid-out children, not adapter positions,
     * so it only works for rows that fit in that area.
     */
    static String monthOfRow(RecyclerView list, int row) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.eventMonth)).getText().toString();
    }

    /** Clicks the dialog list's entry with the given text. */
    static void pick(String text) {
        // The helper looks up the ListView inside the latest dialog's window. It then lays the
        // list out so getChildAt below returns real rows.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Each adapter item is compared to text with equals, so the items must be strings that
        // match exactly. The first match is clicked with i as both its position and its id. If
        // nothing matches, an AssertionError names the missing entry and the test fails.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    @Test
    public void aParentBrowsesTheChildsSectionByMonth() {
        loginParent("1", "9900000001");
        IsGalleryActivity activity = Robolectric.buildActivity(IsGalleryActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.gImage_recycler);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // The parent's section has two months, with November 2026 in row 0 and October 2026 in row
        // 1.
        assertEquals("November 2026", monthOfRow(list, 0));
        SwipeStack stack = list.getChildAt(0).findViewById(R.id.swipeStack);
        // The first month's SwipeStack holds three cards.
        assertEquals(3, stack.getChildCount());
        assertFalse(stack.getClipToPadding()); // the lower cards lie in the padding
        assertEquals("October 2026", monthOfRow(list, 1));
    }

    @Test
    public void aTeacherFiltersTheGalleryByClass() {
        server.find("teachers", "ID", "101").addProperty("GalleryForAll", "0"); // starts on the own class, not "All Class"
        loginTeacher("101");
        IsGalleryActivity activity = Robolectric.buildActivity(IsGalleryActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.gImage_recycler);
        waitFor(() -> list.getAdapter() != null);
        TextView filter = activity.findViewById(R.id.classFilter);
        assertEquals("Nursery - A", filter.getText().toString());
        // The teacher's own class, Nursery - A, is preselected and has two months.
        assertEquals(2, list.getAdapter().getItemCount());

        filter.performClick();
        pick("LKG - A");
        // Picking a class reloads the list later, so the test waits for the count to become 1
        // instead of asserting it right away.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("October 2026", monthOfRow(list, 0));
    }

    @Test
    public void aClassWithoutPhotosShowsAnEmptyGallery() {
        server.find("teachers", "ID", "101").addProperty("GalleryForAll", "0");
        alsoTeaches("101", 1, 2); // Nursery - B, which has no photos
        loginTeacher("101");
        IsGalleryActivity activity = Robolectric.buildActivity(IsGalleryActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.gImage_recycler);
        waitFor(() -> list.getAdapter() != null);
        // This call is made only to force a layout, so getChildCount counts the two drawn rows
        // before the class is switched.
        monthOfRow(list, 0);
        assertEquals(2, list.getChildCount());

        activity.findViewById(R.id.classFilter).performClick();
        pick("Nursery - B");
        // Drawn children are counted rather than the adapter's items, because the point is that no
        // rows from the previous class stay on screen.
        waitFor(() -> list.getChildCount() == 0); // not the last class's months
    }

    @Test
    public void aMonthShowsItsPhotosByEvent() {
        loginParent("1", "9900000001");
        IsGalleryActivity gallery = Robolectric.buildActivity(IsGalleryActivity.class).setup().get();
        final RecyclerView list = gallery.findViewById(R.id.gImage_recycler);
        waitFor(() -> list.getAdapter() != null);
        monthOfRow(list, 0);
        // Clicking a month row starts the month screen with the month's name in "monthName". That
        // intent is then used to build IsGalleryEventImgActivity directly.
        list.getChildAt(0).performClick();
        waitFor(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent month = shadowOf(gallery).getNextStartedActivity();
        assertEquals("November 2026", month.getStringExtra("monthName"));

        Activity activity = Robolectric.buildActivity(IsGalleryEventImgActivity.class, month).setup().get();
        // The event screen shows a dialog list of events. Choosing Diwali shows the counter 1/2,
        // the first of two photos.
        pick("Diwali");
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.imageCountText)).getText().toString());
        activity.findViewById(R.id.largeImageView).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // Clicking the large image opens the detail screen with the URL of gallery_4.jpg and both
        // of the event's photos as a serializable list.
        assertEquals(server.fileUrl("gallery_4.jpg"), detail.getStringExtra("imageLink"));
        assertEquals(2, ((ArrayList<?>) detail.getSerializableExtra("imageData")).size());
    }

    @Test
    public void aPhotoIsShownFullScreenAndItsSaveFollowsItsStatus() {
        ArrayList<ImageLink> links = new ArrayList<>();
        links.add(new ImageLink(server.fileUrl("gallery_3.jpg"), "Diwali", "YES"));
        links.add(new ImageLink(server.fileUrl("gallery_5.jpg"), "Sports Day", "NO"));
        // The detail screen is fed two ImageLink entries directly and opened on the second one,
        // whose status extra is "NO".
        Intent intent = new Intent(context, EImageDetailActivity.class).putExtra("imageLink", server.fileUrl("gallery_5.jpg"))
                .putExtra("imgTitle", "Sports Day").putExtra("imgStatus", "NO").putExtra("imageData", links);
        Activity activity = Robolectric.buildActivity(EImageDetailActivity.class, intent).setup().get();
        // Opening on the second of two entries gives the counter 2/2. The "NO" status hides the
        // save icon.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.imgCountText)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.saveImageView).getVisibility());
        assertNotNull(activity.findViewById(R.id.detailPager));
    }
}
