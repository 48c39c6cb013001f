/*
 * One Robolectric test: a logged-in parent opens the calendar, picks the third entry in the month
 * dialog, and checks that the header and the event list switch to that month's single event.
 */
package com.quanovik.planner;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest extends AppTestSupport {

    @Test
    public void parentPicksAMonthOfTheClassEvents() {
        loginParent("1", "9900000001");
        CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.calendar_recycler);
        waitFor(() -> list.getAdapter() != null);

        activity.findViewById(R.id.monthLayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list is found by type inside its decor view; it is expected to hold three
        // months, with position 2 being "February-2027".
        ListView months = find(dialog.getWindow().getDecorView(), ListView.class);
        assertEquals(3, months.getCount());
        assertEquals("February-2027", months.getItemAtPosition(2));
        // performItemClick with a null view calls the list's item click listener for position 2
        // (id 2), as a tap would.
        months.performItemClick(null, 2, 2);

        assertEquals("February-2027", ((TextView) activity.findViewById(R.id.sMonthName)).getText().toString());
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Annual day", ((TextView) list.getChildAt(0).findViewById(R.id.eventDescText)).getText().toString());
        assertEquals("26 Feb", ((TextView) list.getChildAt(0).findViewById(R.id.dateNumber)).getText().toString());
    }
}
