/*
 * A Robolectric test of the homework archive reached from HomeWorkActivity. Teacher 101 opens the
 * archive, chooses a class, opens its one past entry in an edit dialog and saves new text. The
 * server then holds the same number of homework records, with the first one marked as updated.
 */
package com.quanovik.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quanovik.R;
import com.quanovik.activity.HomeWorkActivity;
import com.quanovik.activity.HomeWorkArchiveActivity;
import com.quanovik.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkArchiveActivityTest extends HomeworkScreens {

    @Test
    public void aTeacherEditsPastHomeworkOfAClass() {
        loginTeacher("101");
        HomeWorkActivity homework = start(HomeWorkActivity.class, new Intent());
        // The image in the homework screen opens the archive; the intent is only recorded, so it
        // is started by hand next.
        click(homework.findViewById(R.id.sImageView));
        Intent archive = shadowOf(homework).getNextStartedActivity();
        assertEquals(HomeWorkArchiveActivity.class.getName(), archive.getComponent().getClassName());

        HomeWorkArchiveActivity screen = start(HomeWorkArchiveActivity.class, archive);
        // Three class rows load first; choosing the first loads that class's past homework into
        // the second list.
        waitFor(() -> count(screen, R.id.hwClass_recycler) == 3);
        click(row(screen, R.id.hwClass_recycler, 0));
        waitFor(() -> count(screen, R.id.hwArchive_recycler) == 1);
        View past = row(screen, R.id.hwArchive_recycler, 0);
        assertEquals("14", text(past, R.id.dayText));
        // The date is split into a day cell and a "month / year" cell.
        assertEquals("Dec / 2026", text(past, R.id.mYearText));

        click(past);
        AlertDialog edit = (AlertDialog) dialog();
        find(edit.getWindow().getDecorView(), EditText.class).setText("Trace the letters A to J.");
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        // Both conditions are checked because the archive list is refilled after the save.
        waitFor(() -> count(screen, R.id.hwArchive_recycler) == 1
                && text(row(screen, R.id.hwArchive_recycler, 0), R.id.hwArchiveText).equals("Trace the letters A to J."));
        // The count stays at three and record 0 has Status "Updated", so the edit changed an
        // existing record.
        assertEquals(3, saved("homework").size());
        assertEquals("Updated", SchoolServer.str(saved("homework").get(0).getAsJsonObject(), "Status"));
    }
}
