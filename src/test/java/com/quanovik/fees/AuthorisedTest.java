/*
 * Tests the authorised-persons screens for parents and teachers. The list screen loads people from
 * the fake server's fees area. The update screen adds or edits one person, with a photo read
 * through the content resolver. loaded waits for an exact adapter count. row builds and binds a
 * fresh view holder at a position instead of reading a laid-out child. person searches the stored
 * array by name, and the tests use it to confirm what was saved or deleted.
 */
package com.quanovik.fees;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.AuthorisedActivity;
import com.quanovik.activity.AuthorisedUpdateActivity;
import com.quanovik.activity.TStudentActivity;
import com.quanovik.model.Authorised;
import com.quanovik.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthorisedTest extends AppTestSupport {

    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView loaded(Activity activity, int count) {
        RecyclerView recycler = activity.findViewById(R.id.auth_recycler);
        // The adapter must exist and report exactly count items; children are not required to be
        // laid out.
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count);
        return recycler;
    }

    private static View row(RecyclerView recycler, int position) {
        // The holder's view is never attached to the list, so child counts are unaffected; view
        // type 0 is used for every position.
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private JsonElement person(String name) {
        for (JsonElement e : server.data.getAsJsonObject("fees").getAsJsonArray("authorised")) {
            // Linear search comparing Name with equals; returns the first match, or null when none
            // is stored.
            if (SchoolServer.str(e.getAsJsonObject(), "Name").equals(name)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void aParentSeesTheAuthorisedPersonsAndDeletesOne() {
        loginParent("1", "9900000001");
        Activity activity = start(AuthorisedActivity.class, new Intent());
        RecyclerView recycler = loaded(activity, 2);
        View kamala = row(recycler, 0);
        assertEquals("Kamala Sharma", text(kamala, R.id.auth_p_name));
        assertEquals("Relation: Grandmother", text(kamala, R.id.authPRelation));
        // The second person's delete control is hidden.
        assertEquals(View.GONE, row(recycler, 1).findViewById(R.id.authListDelete).getVisibility());

        row(recycler, 1).findViewById(R.id.authListEdit).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorisedUpdateActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the person at row 1 as a Serializable extra under authObj.
        assertEquals("Mohan Das", ((Authorised) edit.getSerializableExtra("authObj")).getAuthPName());
        activity.findViewById(R.id.fab).performClick();
        // The add button starts the update screen with no extras, the same empty intent the add
        // test uses.
        assertNull(shadowOf(activity).getNextStartedActivity().getExtras());

        // The row at position 0 bound earlier still deletes that person, leaving 1 row and no
        // stored record.
        kamala.findViewById(R.id.authListDelete).performClick();
        loaded(activity, 1);
        assertNull(person("Kamala Sharma"));
    }

    @Test
    public void deletingTheLastPersonEmptiesTheList() {
        loginParent("3", "9900000003");
        Activity activity = start(AuthorisedActivity.class, new Intent());
        RecyclerView recycler = loaded(activity, 1);
        // Advancing 100 ms lets the list lay out its single child before the child count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, recycler.getChildCount());
        row(recycler, 0).findViewById(R.id.authListDelete).performClick();
        // Both the stored record and the adapter must be empty; the second idle then lets the
        // laid-out children drop to 0.
        waitFor(() -> person("Lata Nair") == null && recycler.getAdapter().getItemCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, recycler.getChildCount());
    }

    @Test
    public void aParentAddsAPersonWithAPhoto() {
        loginParent("1", "9900000001");
        Activity activity = start(AuthorisedUpdateActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.authNameEditText)).setText("Sita Rao");
        ((EditText) activity.findViewById(R.id.authRelationEditText)).setText("Aunt");
        activity.findViewById(R.id.authSaveButton).performClick();
        // Saving without an image is refused with a toast.
        assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.authImageView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Clearing the started list means the later peek sees only the save's navigation, not the
        // image-pick request.
        shadowOf(activity).clearNextStartedActivities();
        Uri uri = Uri.parse("content://media/external/images/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("PHOTO".getBytes()));
        // The registered content URI with the bytes PHOTO is returned as the pick result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        activity.findViewById(R.id.authSaveButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthorisedActivity.class.getName(), back.getComponent().getClassName());
        String image = SchoolServer.str(person("Sita Rao").getAsJsonObject(), "Image");
        // The stored Image value names a server file whose bytes must be the PHOTO bytes given to
        // the resolver.
        assertEquals("PHOTO", new String(server.file(image)));
        // The returned intent rebuilds the list, which now has 3 people with the new one at
        // position 2.
        View sita = row(loaded(start(AuthorisedActivity.class, back), 3), 2);
        assertEquals("Relation: Aunt", text(sita, R.id.authPRelation));
    }

    @Test
    public void editingAPersonKeepsTheIdAndThePhoto() {
        loginParent("1", "9900000001");
        // The existing ID 1 and photo URL are passed in; after saving, the stored Image stays
        // auth_1.png and the array stays at 3 entries.
        Authorised kamala = new Authorised("1", server.fileUrl("auth_1.png"), "Kamala Sharma", "1", "Grandmother", "1");
        Activity activity = start(AuthorisedUpdateActivity.class, new Intent().putExtra("authObj", kamala));
        assertEquals("Kamala Sharma", ((EditText) activity.findViewById(R.id.authNameEditText)).getText().toString());
        ((EditText) activity.findViewById(R.id.authRelationEditText)).setText("Grandma");
        activity.findViewById(R.id.authSaveButton).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Grandma", SchoolServer.str(person("Kamala Sharma").getAsJsonObject(), "Relation"));
        assertEquals("auth_1.png", SchoolServer.str(person("Kamala Sharma").getAsJsonObject(), "Image"));
        assertEquals(3, server.data.getAsJsonObject("fees").getAsJsonArray("authorised").size());
    }

    @Test
    public void aTeacherPicksAClassAndGetsItsStudents() {
        loginTeacher("101");
        Activity activity = start(AuthorisedActivity.class, new Intent());
        RecyclerView recycler = activity.findViewById(R.id.auth_recycler);
        waitFor(() -> recycler.getAdapter() != null);
        // For a teacher the add button is hidden and the list holds 2 rows.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(2, recycler.getAdapter().getItemCount());
        row(recycler, 0).performClick();
        // The row click starts the student screen after a delay; 250 ms of looper time passes
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent students = shadowOf(activity).getNextStartedActivity();
        assertEquals(TStudentActivity.class.getName(), students.getComponent().getClassName());
        // The intent marks the caller with rec set to authorised and carries the class and
        // employee IDs.
        assertEquals("authorised", students.getStringExtra("rec"));
        assertEquals("1", students.getStringExtra("classId"));
        assertEquals("101", students.getStringExtra("EmpId"));
    }
}
