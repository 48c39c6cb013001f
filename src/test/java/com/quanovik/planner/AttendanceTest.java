/*
 * Robolectric tests of the attendance screens, run against the JSON held in server.data. The
 * parent test seeds one mark for today and opens the monthly view. It then clicks today's calendar
 * cell and reads the status shown. The teacher test goes from the class list into the student
 * list, changes the marks, saves, and reads the stored marks back from the same JSON. The helpers
 * find a stored mark by student and date, and find a date's calendar cell by walking the view
 * tree.
 */
package com.quanovik.planner;

import android.content.Intent;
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
import com.quanovik.activity.AttClassListActivity;
import com.quanovik.activity.AttStudentListActivity;
import com.quanovik.activity.SAttendanceActivity;
import com.quanovik.calendar.CellView;
import com.quanovik.model.AttClassList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTestSupport {
    /**
     * One formatter serves the seeded mark, the saved-mark lookup and the cell search; Locale.US
     * keeps month names such as "Feb" the same on any device locale, so the strings compare equal.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("dd MMM yyyy", Locale.US);

    @Test
    public void parentSeesTheDayMarkedOnTheMonth() {
        JsonObject mark = new JsonObject();
        mark.addProperty("StudentID", "1");
        mark.addProperty("Date", day.format(new Date()));
        // Presence "0" is expected to appear as "Absent" in the detail title below.
        mark.addProperty("Presence", "0");
        server.data.getAsJsonObject("planner").getAsJsonArray("attendance").add(mark);
        loginParent("1", "9900000001");
        SAttendanceActivity activity = Robolectric.buildActivity(SAttendanceActivity.class).setup().get();
        ListView legend = activity.findViewById(R.id.att_indicator_listview);
        // The legend is counted only after its adapter is set; the test expects two entries.
        waitFor(() -> legend.getAdapter() != null);
        assertEquals(2, legend.getAdapter().getCount());

        // The search starts at the calendar view and returns the cell whose Date tag formats to
        // today.
        CellView today = cellOf(activity.findViewById(R.id.calendar1), day.format(new Date()));
        today.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.event_detail_layout).getVisibility());
        assertEquals("Absent", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
    }

    @Test
    public void teacherMarksTheClassAndSaves() {
        loginTeacher("101");
        AttClassListActivity classes = Robolectric.buildActivity(AttClassListActivity.class).setup().get();
        RecyclerView classList = classes.findViewById(R.id.attclasslist_recycler);
        waitFor(() -> classList.getChildCount() == 2);
        classList.getChildAt(0).performClick();
        waitFor(() -> shadowOf(classes).peekNextStartedActivity() != null);
        Intent next = shadowOf(classes).getNextStartedActivity();
        assertEquals("Nursery", ((AttClassList) next.getSerializableExtra("attObj")).getClassName());

        AttStudentListActivity marks = Robolectric.buildActivity(AttStudentListActivity.class, next).setup().get();
        RecyclerView students = marks.findViewById(R.id.attStudentRecycler);
        waitFor(() -> students.getChildCount() == 2);
        // The select-all box is clicked first, then the second row's box is toggled; the
        // assertions below expect student "1" present ("1") and student "3" absent ("0").
        marks.saCheckBox.performClick();
        waitFor(() -> students.getChildCount() == 2);
        ((CheckBox) students.getChildAt(1).findViewById(R.id.sCheckBox)).performClick();
        marks.findViewById(R.id.attSaveButton).performClick();
        // Finishing is taken as the end of the save, so the stored marks are read only after it.
        waitFor(marks::isFinishing);

        JsonArray saved = server.data.getAsJsonObject("planner").getAsJsonArray("attendance");
        String today = day.format(new Date());
        assertEquals("1", presence(saved, "1", today));
        assertEquals("0", presence(saved, "3", today));
    }

    /**
     * Linear scan that returns the Presence of the first mark matching both student and date, or
     * null when none matches; a missing save then fails the assertEquals.
     */
    private static String presence(JsonArray marks, String studentId, String date) {
        for (int i = 0; i < marks.size(); i++) {
            JsonObject m = marks.get(i).getAsJsonObject();
            if (m.get("StudentID").getAsString().equals(studentId) && m.get("Date").getAsString().equals(date)) {
                return m.get("Presence").getAsString();
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first CellView whose tag, expected to be a Date, formats
     * to the given day. A leaf view ends the loop at once because the instanceof test is part of
     * the loop condition.
     */
    private CellView cellOf(View view, String date) {
        if (view instanceof CellView && day.format((Date) view.getTag()).equals(date)) {
            return (CellView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CellView found = cellOf(((ViewGroup) view).getChildAt(i), date);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
