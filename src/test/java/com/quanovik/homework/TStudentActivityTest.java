/*
 * A Robolectric test of TStudentActivity listing a class's students and, on a click, each
 * student's authorised pick-up persons. One person for student 1 is seeded into the server's fees
 * data before the screen starts with the class and teacher extras. Expanding the first student
 * shows that person. The test also checks that the person list's height, set before its first
 * layout, matches one row measured at the width the list then receives. The second student has no
 * person and gets the "No Record Found" toast.
 */
package com.quanovik.homework;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanovik.R;
import com.quanovik.activity.TStudentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TStudentActivityTest extends HomeworkScreens {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text wraps at the width it is measured at
    public void aTeacherSeesEachStudentsAuthorisedPickUpPersons() {
        // One authorised person belonging to StudentId "1".
        JsonObject person = new JsonObject();
        person.addProperty("ID", 7);
        person.addProperty("Image", "person_7.png");
        person.addProperty("Name", "Kamala Sharma");
        person.addProperty("Permission", "1");
        person.addProperty("Relation", "Grandmother");
        person.addProperty("StudentId", "1");
        // JsonObject.add replaces any array already under "authorised", so this person is the only
        // one on record.
        server.data.getAsJsonObject("fees").add("authorised", new JsonArray());
        server.data.getAsJsonObject("fees").getAsJsonArray("authorised").add(person);
        loginTeacher("101");
        // "rec" is "authorised", the same key the person was stored under.
        Intent intent = new Intent().putExtra("title", "Student List").putExtra("classId", "1").putExtra("SubId", "1")
                .putExtra("SecId", "1").putExtra("EmpId", "101").putExtra("rec", "authorised").putExtra("EmpBranchId", "1");
        Activity screen = start(TStudentActivity.class, intent);
        waitFor(() -> count(screen, R.id.tStudent_recycler) == 2);

        View aarav = row(screen, R.id.tStudent_recycler, 0);
        click(aarav);
        ListView persons = (ListView) aarav.findViewById(R.id.authContactList);
        assertEquals(View.VISIBLE, persons.getVisibility());
        assertEquals("Kamala Sharma", text(persons.getAdapter().getView(0, null, persons), R.id.auth_p_name));
        // The list was sized before its first layout, at the width it then gets.
        int height = persons.getLayoutParams().height;
        // Laying the list out again gives the person list its real width. One row is then measured
        // at most that wide with free height, so the two heights can be compared.
        row(screen, R.id.tStudent_recycler, 0);
        View kamala = persons.getAdapter().getView(0, null, persons);
        kamala.measure(View.MeasureSpec.makeMeasureSpec(persons.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
        assertEquals(kamala.getMeasuredHeight(), height);

        // The second student has no authorised person seeded, so the click shows the toast.
        click(row(screen, R.id.tStudent_recycler, 1));
        assertTrue(ShadowToast.showedToast("No Record Found"));
    }
}
