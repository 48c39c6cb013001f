/*
 * A Robolectric test of CommArchiveActivity, where teacher 101 browses messages already sent. The
 * teacher narrows them by class and then by student, opens the one match in an edit dialog, and
 * saves new text. It then checks the server store, where the edited record keeps its student list
 * and the message count does not grow.
 */
package com.quanovik.homework;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.quanovik.R;
import com.quanovik.activity.CommArchiveActivity;
import com.quanovik.server.SchoolServer;
import com.quanovik.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommArchiveActivityTest extends HomeworkScreens {

    @Test
    public void aTeacherFindsASentMessageByStudentAndEditsIt() {
        loginTeacher("101");
        CommArchiveActivity screen = start(CommArchiveActivity.class, new Intent());
        // Before any filter there is one archived message, and its day cell shows "15".
        waitFor(() -> count(screen, R.id.commArchive_recycler) == 1);
        assertEquals("15", text(row(screen, R.id.commArchive_recycler, 0), R.id.dayText));

        click(screen.findViewById(R.id.classSelectionText));
        // Picks the first class; the selection text then names class, section and subject.
        pick(0);
        assertEquals("Nursery - A - English", text(screen.getWindow().getDecorView(), R.id.classSelectionText));
        // Choosing a class loads its students, so the loader must be hidden before the student
        // dialog is opened.
        waitFor(() -> !Utils.loader.isShowing());
        click(screen.findViewById(R.id.studentSelectionText));
        // The second student offered is Kabir Nair.
        pick(1);
        assertEquals("Kabir Nair", text(screen.getWindow().getDecorView(), R.id.studentSelectionText));
        waitFor(() -> count(screen, R.id.commArchive_recycler) == 1);

        click(row(screen, R.id.commArchive_recycler, 0));
        AlertDialog edit = (AlertDialog) dialog();
        // The dialog's text field is located by type through the shared find helper.
        find(edit.getWindow().getDecorView(), EditText.class).setText("Please send a family photo by Friday.");
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        // The wait needs both conditions because the list is reloaded after the save: the row
        // count alone would hold before the new text arrives.
        waitFor(() -> count(screen, R.id.commArchive_recycler) == 1 && text(row(screen, R.id.commArchive_recycler, 0),
                R.id.aMessageText).equals("Please send a family photo by Friday."));
        // StudID "1,3" holds the ids of both students the message went to, comma separated. Three
        // records, as before, show the edit changed record 0 in place and did not add a new one.
        assertEquals("1,3", SchoolServer.str(saved("messages").get(0).getAsJsonObject(), "StudID"));
        assertEquals(3, saved("messages").size());
    }
}
