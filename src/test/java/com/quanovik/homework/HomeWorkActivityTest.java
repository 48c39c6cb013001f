/*
 * Robolectric tests for HomeWorkActivity from both sides. A parent sees the class homework,
 * narrows it by subject, and finds that a date outside that subject's entries leaves an empty
 * list. A teacher types homework into one class row and submits it, and the test checks the record
 * saved on the server. The test then switches to the parent of student 3, who reads it as the
 * first entry.
 */
package com.quanovik.homework;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quanovik.R;
import com.quanovik.activity.HomeWorkActivity;
import com.quanovik.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkActivityTest extends HomeworkScreens {

    @Test
    public void aParentReadsTheClassHomeworkAndFiltersIt() {
        loginParent("1", "9900000001");
        HomeWorkActivity screen = start(HomeWorkActivity.class, new Intent());
        // Parent 1 sees two homework entries.
        waitFor(() -> count(screen, R.id.homeWork_recycler) == 2);
        View first = row(screen, R.id.homeWork_recycler, 0);
        // Dates are shown as day-month abbreviation-year.
        assertEquals("15-Dec-2026", text(first, R.id.hw_date));
        assertEquals("Numbers", text(first, R.id.hw_subjectName));

        click(screen.findViewById(R.id.subjectFilter));
        // The third subject entry is English; after the pick the filter label shows it and one
        // entry is left.
        pick(2);
        assertEquals("English", text(screen.getWindow().getDecorView(), R.id.subjectFilter));
        assertEquals(1, count(screen, R.id.homeWork_recycler));
        assertEquals("Trace the letters A to E twice.", text(row(screen, R.id.homeWork_recycler, 0), R.id.hw_detail));

        click(screen.findViewById(R.id.dateFilter));
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // Zero-based months make this 15 Dec 2026. That is the date of the Numbers entry, not the
        // English one, so with the subject filter kept the list is empty and the toast appears.
        picker.updateDate(2026, 11, 15);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, count(screen, R.id.homeWork_recycler));
        assertTrue(ShadowToast.showedToast("No Record Found"));
    }

    @Test
    public void aTeacherWritesHomeworkThatTheClassParentsThenRead() {
        loginTeacher("101");
        HomeWorkActivity teacher = start(HomeWorkActivity.class, new Intent());
        // Teacher 101 sees three class rows, the first being Nursery - A.
        waitFor(() -> count(teacher, R.id.homeWork_recycler) == 3);
        View nurseryEnglish = row(teacher, R.id.homeWork_recycler, 0);
        assertEquals("Nursery - A", text(nurseryEnglish, R.id.tHomeWorkText));
        // Clicking the header opens the row's homework field; after saving, the field is hidden
        // again.
        click(nurseryEnglish.findViewById(R.id.headerLayout));
        ((EditText) nurseryEnglish.findViewById(R.id.homeWorkEditTExt)).setText("Draw a sun.");
        click(nurseryEnglish.findViewById(R.id.submit));
        waitFor(() -> ShadowToast.showedToast("Home Work Saved Successfully"));
        // Three homework records already exist, so the new one is at index 3.
        JsonObject saved = saved("homework").get(3).getAsJsonObject();
        // The four ids are joined into one string so one comparison checks them all: employee 101,
        // and class, section and subject 1.
        assertEquals("101 1 1 1", SchoolServer.str(saved, "EmpID") + " " + SchoolServer.str(saved, "ClassID") + " "
                + SchoolServer.str(saved, "SectionID") + " " + SchoolServer.str(saved, "SubjectID"));
        assertEquals(View.GONE, nurseryEnglish.findViewById(R.id.homeWorkEditTExt).getVisibility());

        // The teacher screen is finished before the session is cleared and the parent logs in.
        teacher.finish();
        new com.quanovik.utility.SessionManager(context).clear_data();
        loginParent("3", "9900000003");
        HomeWorkActivity parent = start(HomeWorkActivity.class, new Intent());
        // Parent 3 now sees three entries, with the teacher's new text first.
        waitFor(() -> count(parent, R.id.homeWork_recycler) == 3);
        assertEquals("Draw a sun.", text(row(parent, R.id.homeWork_recycler, 0), R.id.hw_detail));
    }
}
