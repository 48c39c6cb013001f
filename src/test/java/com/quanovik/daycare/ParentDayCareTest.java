/*
 * Checks the parent day-care screens against records seeded in the server data. Each test logs in
 * as the parent of student 1. saved adds one of today's records to a daycare array, and each
 * screen is then built fresh and one row of its recycler read through TeacherDayCareTest.row. The
 * second test clicks a tile and a menu and checks, by class name, which activity each one starts.
 */
package com.quanovik.daycare;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.DParentDiaperActivity;
import com.quanovik.activity.DParentFoodActivity;
import com.quanovik.activity.DParentFoodHistoryActivity;
import com.quanovik.activity.DParentNapActivity;
import com.quanovik.activity.DParentTimingActivity;
import com.quanovik.activity.DayCareActivity;
import com.quanovik.activity.SParentMealActivity;
import com.quanovik.activity.SParentMealHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static com.quanovik.daycare.TeacherDayCareTest.row;
import static com.quanovik.daycare.TeacherDayCareTest.today;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A parent sees what the teachers saved today, and the history. */
@RunWith(RobolectricTestRunner.class)
public class ParentDayCareTest extends AppTestSupport {

    /** A teacher's save for student 1 today, as the day-care methods keep it. */
    private void saved(String key, String... fields) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", String.valueOf(server.nextId()));
        o.addProperty("StudentID", "1");
        o.addProperty("Date", today());
        // fields come in key and value pairs, so "Type", "Lunch" adds Type = Lunch; an odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        // The first argument names the daycare array: timing, food, cloths, naps or meals in the
        // test below.
        server.data.getAsJsonObject("daycare").getAsJsonArray(key).add(o);
    }

    private String text(Class<? extends Activity> screen, int recycler, int index, int view) {
        // Builds and sets up a new activity on every call, so each assertion reads a fresh screen.
        Activity a = Robolectric.buildActivity(screen).setup().get();
        return ((TextView) row(a, recycler, index).findViewById(view)).getText().toString();
    }

    @Test
    public void aParentSeesTodayAndTheHistory() {
        loginParent("1", "9900000001");
        // Period "1" is expected to show as IN, together with a dropped-by line.
        saved("timing", "Period", "1", "UserName", "Father - Rahul Sharma", "Time", "09:05 AM");
        saved("food", "Type", "Breakfast", "Serve", "Full");
        saved("cloths", "Reason", "Soiled", "Time", "10:30 AM");
        saved("naps", "From", "01:00 PM", "To", "02:00 PM");
        saved("meals", "Type", "Lunch", "Serve", "Half");

        assertEquals("Dropped by Father - Rahul Sharma at 09:05 AM", text(DParentTimingActivity.class, R.id.pTimeInfoRecycler, 0, R.id.inDetail));
        assertEquals("IN", text(DParentTimingActivity.class, R.id.pTimeInfoRecycler, 0, R.id.inPeriod));
        // Category letters: B for the Breakfast record and L for the Lunch meal below, with D and
        // N expected on the diaper and nap screens.
        assertEquals("B", text(DParentFoodActivity.class, R.id.pFoodInfoRecycler, 0, R.id.foodCategoryText));
        assertEquals("Diaper changed at 10:30 AM (Soiled)", text(DParentDiaperActivity.class, R.id.pDiaperInfoRecycler, 0, R.id.diaperDetail));
        assertEquals("Slept from 01:00 PM to 02:00 PM", text(DParentNapActivity.class, R.id.pNapInfoRecycler, 0, R.id.napDetail));
        assertEquals("D", text(DParentDiaperActivity.class, R.id.pDiaperInfoRecycler, 0, R.id.diaperCategoryText));
        assertEquals("N", text(DParentNapActivity.class, R.id.pNapInfoRecycler, 0, R.id.napCategoryText));
        assertEquals("Lunch - Half", text(SParentMealActivity.class, R.id.pFoodInfoRecycler, 0, R.id.foodDetail));
        assertEquals("L", text(SParentMealActivity.class, R.id.pFoodInfoRecycler, 0, R.id.foodCategoryText));

        // History row 0 carries today's date from the seeded records; row 1 of both histories
        // holds records this test did not add.
        assertEquals(today(), text(DParentFoodHistoryActivity.class, R.id.pFoodHistoryInfoRecycler, 0, R.id.dHistoryDate));
        assertEquals("Lunch - Full", text(DParentFoodHistoryActivity.class, R.id.pFoodHistoryInfoRecycler, 1, R.id.dHistoryDetail));
        assertEquals("10 Dec 2026", text(SParentMealHistoryActivity.class, R.id.pFoodHistoryInfoRecycler, 1, R.id.dHistoryDate));
    }

    @Test
    public void aParentsTilesOpenTheParentScreens() {
        loginParent("1", "9900000001");
        DayCareActivity home = Robolectric.buildActivity(DayCareActivity.class).setup().get();
        // Tile index 3 of the day-care home opens the parent nap screen; idling 200 ms lets the
        // click's posted work run before the check.
        row(home, R.id.daycare_home_recycler, 3).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // getNextStartedActivity returns the intent the activity started, or null when there is
        // none, so a missing start fails here with a NullPointerException.
        assertEquals(DParentNapActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        DParentTimingActivity timing = Robolectric.buildActivity(DParentTimingActivity.class).setup().get();
        timing.findViewById(R.id.tHistoryInfoMenu).performClick();
        assertEquals("com.quanovik.activity.DParentTimingHistoryActivity", shadowOf(timing).getNextStartedActivity().getComponent().getClassName());
    }
}
