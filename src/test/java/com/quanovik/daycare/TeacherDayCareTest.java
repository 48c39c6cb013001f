/*
 * Drives the teacher's day-care screens under Robolectric, with one test per screen. Each test
 * logs in a teacher, builds the activity, clicks its views and dialogs, then checks two things:
 * what the screen shows and what the fake server stored under its daycare object. The static
 * helpers pick and setTime act on whatever dialog Robolectric recorded last, so each must follow
 * directly after the click that opens that dialog. row lays out a RecyclerView before reading a
 * child view from it. last reads the newest stored record and needs at least one save under its
 * key.
 */
package com.quanovik.daycare;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.DDiaperActivity;
import com.quanovik.activity.DFoodActivity;
import com.quanovik.activity.DNapActivity;
import com.quanovik.activity.DTimingActivity;
import com.quanovik.activity.DayCareActivity;
import com.quanovik.activity.TMealActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A teacher records a child's day: timing, diapers, food, naps and meals. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDayCareTest extends AppTestSupport {

    /**
     * Uses the pattern day, short month name, four-digit year with Locale.US, so the month
     * abbreviation stays English whatever the JVM default locale is; this is the form the timing
     * test expects in the saved Date field.
     */
    static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    }

    /** Picks the entry named text in the list of the dialog shown last. */
    static void pick(String text) {
        // Only the most recent dialog is searched, so calling pick before its dialog opens, or
        // after another dialog appears, reads the wrong list.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matching uses each adapter item's toString rather than the rendered row, so the
            // items must print as their visible label.
            if (list.getAdapter().getItem(i).toString().equals(text)) {
                // A null view is passed, so the click listener receives only the position, with
                // the index also used as the id.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Failing with the missing label stops a test from carrying on with whatever entry was
        // selected by default.
        throw new AssertionError(text + " not offered");
    }

    static void setTime(int hour, int minute) {
        // The cast throws ClassCastException when the newest dialog is not a time picker, so this
        // must follow the click that opens one.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime only moves the picker; the positive-button click delivers the time to the
        // screen, so setTime(9, 5) yields the 09:05 AM read back in the timing test.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Under Robolectric a list that was never measured and laid out has no children, so this
     * forces a pass before getChildAt.
     */
    static View row(Activity a, int recycler, int index) {
        RecyclerView list = a.findViewById(recycler);
        // The adapter must exist and hold more than index items; for example, index 2 needs a
        // count of at least 3.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > index);
        // A fixed 480 by 2000 pixel EXACTLY size creates child views; getChildAt indexes those
        // children, which match adapter positions only while the list is unscrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(index);
    }

    private JsonArray saved(String key) {
        return server.data.getAsJsonObject("daycare").getAsJsonArray(key);
    }

    private JsonObject last(String key) {
        JsonArray list = saved(key);
        // Takes the element at size minus one, the newest record when saves append; an empty array
        // makes get throw IndexOutOfBoundsException.
        return list.get(list.size() - 1).getAsJsonObject();
    }

    @Test
    public void aTeacherRecordsDropOff() {
        loginTeacher("101");
        DTimingActivity a = Robolectric.buildActivity(DTimingActivity.class).setup().get();
        // Tapping the dropped-by area of the first row opens a chooser that pick answers on the
        // next line.
        row(a, R.id.sTimeInfoRecycler, 0).findViewById(R.id.droppedByLayout).performClick();
        pick("Father - Rahul Sharma");
        // Reads the default of the second row's time-in button background color state list, which
        // must be #FFCD8F after the first row was changed.
        GradientDrawable other = (GradientDrawable) row(a, R.id.sTimeInfoRecycler, 1).findViewById(R.id.timeInButton).getBackground();
        assertEquals(Color.parseColor("#FFCD8F"), other.getColor().getDefaultColor());
        // Tapping time-in opens a time picker; the save confirmation toast is what shows the
        // timing was stored.
        row(a, R.id.sTimeInfoRecycler, 0).findViewById(R.id.timeInButton).performClick();
        setTime(9, 5);
        waitFor(() -> "Timing Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The newest timing record must carry today's date, period 1 and the time with a two-digit
        // hour and AM/PM.
        JsonObject t = last("timing");
        assertEquals(today(), t.get("Date").getAsString());
        assertEquals("1", t.get("Period").getAsString());
        assertEquals("09:05 AM", t.get("Time").getAsString());
        // The label is looked up again through row on every check, because the list may rebind and
        // replace the child after the save.
        waitFor(() -> "Father - Rahul Sharma".equals(((TextView) row(a, R.id.sTimeInfoRecycler, 0).findViewById(R.id.dropBy)).getText().toString()));
    }

    @Test
    public void aTeacherRecordsDiapers() {
        loginTeacher("101");
        DDiaperActivity a = Robolectric.buildActivity(DDiaperActivity.class).setup().get();
        TextView provided = a.findViewById(R.id.pdCountText);
        // Each check clicks the student chooser again and inspects the newest dialog; the
        // condition holds once a dialog offers exactly 2 entries, and a null list counts as not
        // yet.
        waitFor(() -> {
            a.findViewById(R.id.sStudentText).performClick();
            ListView l = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
            return l != null && l.getAdapter().getCount() == 2;
        });
        pick("Aarav Sharma");
        // After a student is chosen the provided count reads 4, the base the later addition builds
        // on.
        assertEquals("4 Diaper Provided", provided.getText().toString());
        a.findViewById(R.id.providedLayout).performClick();
        AlertDialog tooMany = (AlertDialog) ShadowDialog.getLatestDialog();
        // Eleven nines exceed the int maximum of 2147483647, and this entry must be refused with
        // the invalid-quantity toast.
        find(tooMany.getWindow().getDecorView(), EditText.class).setText("99999999999");
        tooMany.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Please Enter Valid Quantity".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.providedLayout).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // Entering 2 moves the shown total from 4 to 6, so the dialog adds to the count rather
        // than replacing it.
        find(add.getWindow().getDecorView(), EditText.class).setText("2");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> provided.getText().toString().equals("6 Diaper Provided"));

        // The fab opens a reason chooser; picking Wet adds a row whose time is then set to 10:30.
        a.findViewById(R.id.fab).performClick();
        pick("Wet");
        row(a, R.id.diaperInfoRecycler, 0).findViewById(R.id.dTimeLayout).performClick();
        setTime(10, 30);
        // Saving opens a confirmation, and its positive button completes the save.
        a.findViewById(R.id.saveDiaperInfoMenu).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView used = a.findViewById(R.id.udCountText);
        // One saved diaper entry turns the used count to 1.
        waitFor(() -> used.getText().toString().equals("1 Diaper Used"));
        JsonObject c = last("cloths");
        assertEquals("Wet", c.get("Reason").getAsString());
        assertEquals("10:30 AM", c.get("Time").getAsString());
        // The stored record must also have a non-empty ID besides the picked reason and time.
        assertFalse(c.get("ID").getAsString().isEmpty());
    }

    @Test
    public void theMealTileOpensTheFoodScreenWhereATeacherRecordsFood() {
        loginTeacher("101");
        DayCareActivity home = Robolectric.buildActivity(DayCareActivity.class).setup().get();
        // Clicks the second home tile, then advances the main looper 200 ms so that a delayed
        // activity start has run before the started intent is read.
        row(home, R.id.daycare_home_recycler, 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(DFoodActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Robolectric only records the started intent, so the food screen is built separately
        // here.
        DFoodActivity a = Robolectric.buildActivity(DFoodActivity.class).setup().get();
        // The second student's card is taken before the first save attempt and clicked after type
        // and serve are picked.
        View card = row(a, R.id.studentFoodRecycler, 1).findViewById(R.id.cv);
        // With no food type chosen, saving gives the select-type toast at once, with no waiting.
        a.findViewById(R.id.saveFoodButton).performClick();
        assertEquals("Please Select Food Type", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.foodTypeText).performClick();
        pick("Lunch");
        a.findViewById(R.id.serveText).performClick();
        pick("Half");
        card.performClick();
        a.findViewById(R.id.saveFoodButton).performClick();
        waitFor(() -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject f = last("food");
        // The card at row 1 belongs to the student with ID 3, saved with the type and serve picked
        // above.
        assertEquals("3", f.get("StudentID").getAsString());
        assertEquals("Lunch", f.get("Type").getAsString());
        assertEquals("Half", f.get("Serve").getAsString());
    }

    @Test
    public void aTeacherRecordsNaps() {
        loginTeacher("101");
        DNapActivity a = Robolectric.buildActivity(DNapActivity.class).setup().get();
        // The first student's card is clicked before any time is set.
        row(a, R.id.napInfoRecycler, 0).findViewById(R.id.cv).performClick();
        a.findViewById(R.id.fromTimeText).performClick();
        // A wake time of 13:00 before a sleep time of 14:00 must be refused by a toast shown right
        // after the click.
        setTime(14, 0);
        a.findViewById(R.id.toTimeText).performClick();
        setTime(13, 0);
        a.findViewById(R.id.saveNapButton).performClick();
        assertEquals("Wake up time must be greater than sleep time", ShadowToast.getTextOfLatestToast());
        // Only the wake time changes, to 15:15; the earlier sleep time of 14:00 is kept and saved
        // as 02:00 PM.
        a.findViewById(R.id.toTimeText).performClick();
        setTime(15, 15);
        a.findViewById(R.id.saveNapButton).performClick();
        waitFor(() -> "Nap Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject n = last("naps");
        assertEquals("1", n.get("StudentID").getAsString());
        assertEquals("02:00 PM", n.get("From").getAsString());
        assertEquals("03:15 PM", n.get("To").getAsString());
    }

    @Test
    public void aTeacherRecordsMeals() {
        loginTeacher("101");
        TMealActivity a = Robolectric.buildActivity(TMealActivity.class).setup().get();
        // row waits for more than 2 meal rows; the next check then requires exactly 3.
        View card = row(a, R.id.studentMealRecycler, 2).findViewById(R.id.cv);
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.studentMealRecycler)).getAdapter().getItemCount());
        card.performClick();
        // Selecting one card shows the bottom card with a count of 1.
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomCard).getVisibility());
        assertEquals("1 Selected", ((TextView) a.findViewById(R.id.selectedCountText)).getText().toString());
        a.findViewById(R.id.mealTypeText).performClick();
        pick("Snacks");
        a.findViewById(R.id.mealServeText).performClick();
        pick("Full");
        a.findViewById(R.id.saveMealButton).performClick();
        waitFor(() -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Snacks", last("meals").get("Type").getAsString());
        // After a successful save the bottom card is hidden again.
        assertEquals(View.GONE, a.findViewById(R.id.bottomCard).getVisibility());
    }
}
