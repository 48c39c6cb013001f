/*
 * Robolectric tests of the profile screen for a parent and for a teacher, and of the class teacher
 * list it opens. The helpers find list rows by header text instead of position, fetch the latest
 * shown dialog of a given type, and type into alert dialogs, so the tests drive the same dialogs a
 * user sees. The OTP test asks for a number change and reads the code from the profile.otps array
 * in server.data. It then answers first with a wrong code and then with the right one. The picture
 * test feeds an image stream through the content resolver and compares the bytes the server
 * stored.
 */
package com.quanovik.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.ClassTeacherInfoActivity;
import com.quanovik.activity.ProfileMActivity;
import com.quanovik.model.DynamicStudentPInfoModel;
import com.quanovik.server.SchoolServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileMActivityTest extends AppTestSupport {

    private ProfileMActivity open() {
        // Built with an empty Intent; every test reads rows from the personal list, so its adapter
        // is awaited here.
        ProfileMActivity activity = Robolectric.buildActivity(ProfileMActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.personalListView);
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    private int position(ListView list, String header) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so a row is found
            // even when it is not laid out. The first index whose header matches is returned, and
            // the test fails when none does.
            View v = list.getAdapter().getView(i, null, list);
            if (text(v, R.id.headerTextView).equals(header)) {
                return i;
            }
        }
        throw new AssertionError("no row " + header);
    }

    private View row(ProfileMActivity activity, int listId, String header) {
        ListView list = activity.findViewById(listId);
        // Returns a newly built row view, not the one on screen; clicks on its icons reach the
        // listeners the adapter attached while building it.
        return list.getAdapter().getView(position(list, header), null, list);
    }

    /** The latest shown dialog of the type (the loading dialog is one too). */
    private static <T extends Dialog> T latest(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks backwards so the most recently shown matching dialog is returned; the test fails
        // when none matches.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** Types text into the latest alert dialog and presses its positive button. */
    private static AlertDialog answer(String text) {
        AlertDialog dialog = latest(AlertDialog.class);
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    private String phones(ProfileMActivity activity) {
        // The phone row joins both numbers with (F) and (M) markers, e.g. "9900000001 (F),
        // 9900000002 (M)".
        return text(row(activity, R.id.personalListView, "Phone Number"), R.id.phoneTextView);
    }

    @Test
    public void aParentSeesTheChildsPersonalAndSchoolRows() {
        loginParent("1", "9900000001");
        ProfileMActivity activity = open();
        assertEquals("Aarav Sharma", text(activity.findViewById(android.R.id.content), R.id.profileName));
        assertEquals("Peanuts", text(row(activity, R.id.personalListView, "Allergies/Phobia"), R.id.nameTextView));
        assertEquals("9900000001 (F), 9900000002 (M)", phones(activity));

        activity.findViewById(R.id.school_profile).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.schoolListView).getVisibility());
        row(activity, R.id.schoolListView, "School").findViewById(R.id.mailIcon).performClick();
        // The mail icon starts a chooser; the actual send intent, with the school address, is
        // carried in its EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"indiranagar@school.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        row(activity, R.id.schoolListView, "Class Teacher").findViewById(R.id.phoneIcon).performClick();
        assertEquals("tel:9800000001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTeacherSeesTheOwnProfile() {
        loginTeacher("101");
        ProfileMActivity activity = open();
        // For a teacher the tab layout is gone, so only personal rows are checked.
        assertEquals(View.GONE, activity.findViewById(R.id.tabLayout).getVisibility());
        assertEquals("Nursery A", text(row(activity, R.id.personalListView, "Class Teacher Of"), R.id.nameTextView));
        assertEquals("9800000001", text(row(activity, R.id.personalListView, "Contact"), R.id.phoneTextView));
    }

    /** Asks to change the mother's number; gives the OTP that the server keeps for it. */
    private String requestOtp(ProfileMActivity activity) {
        row(activity, R.id.personalListView, "Phone Number").findViewById(R.id.editIcon).performClick();
        AlertDialog edit = latest(AlertDialog.class);
        // Item 1 picks the second number, shown as (M) in the phone row; answer then types the new
        // number into that dialog.
        edit.getListView().performItemClick(null, 1, 1);
        answer("9911111111");
        // The OTP prompt is a new alert, so otps is read only once the latest alert is no longer
        // the edit dialog.
        waitFor(() -> latest(AlertDialog.class) != edit);
        com.google.gson.JsonArray otps = server.data.getAsJsonObject("profile").getAsJsonArray("otps");
        // The last entry of otps is taken as the code for this request.
        return SchoolServer.str(otps.get(otps.size() - 1).getAsJsonObject(), "Otp");
    }

    @Test
    public void aParentChangesTheContactNumberWithTheRightOtpOnly() {
        loginParent("1", "9900000001");
        ProfileMActivity activity = open();
        String otp = requestOtp(activity);
        // Gives a code that cannot match: "4321" when the real code is "1234", otherwise "1234";
        // the phone row must then stay unchanged.
        answer(otp.equals("1234") ? "4321" : "1234");
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9900000001 (F), 9900000002 (M)", phones(activity));

        // A second request brings a new prompt; answering with its own code changes the (M) number
        // to 9911111111.
        answer(requestOtp(activity));
        waitFor(() -> phones(activity).equals("9900000001 (F), 9911111111 (M)"));
    }

    @Test
    public void aParentEditsTheAllergies() {
        loginParent("1", "9900000001");
        ProfileMActivity activity = open();
        row(activity, R.id.personalListView, "Allergies/Phobia").findViewById(R.id.editIcon).performClick();
        // The edit dialog is expected to open prefilled with the current value "Peanuts".
        assertEquals("Peanuts", editText(latest(AlertDialog.class).getWindow().getDecorView()).getText().toString());
        answer("Peanuts, dust");
        waitFor(() -> text(row(activity, R.id.personalListView, "Allergies/Phobia"), R.id.nameTextView).equals("Peanuts, dust"));
    }

    @Test
    public void aParentChangesTheFathersPictureWhichIsUploadedSavedAndShown() {
        loginParent("1", "9900000001");
        ProfileMActivity activity = open();
        row(activity, R.id.personalListView, "Father's Name").findViewById(R.id.parentsImage).performClick();
        Dialog photo = ShadowDialog.getLatestDialog();
        photo.findViewById(R.id.editButton).performClick();
        // The edit button starts a chooser for a result; the intent it wraps asks for any image
        // type.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        Uri uri = Uri.parse("content://media/external/images/1");
        // Registers a stream for the content Uri, so reading the picked image yields the four
        // bytes "JPEG" that the server must end up storing.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("JPEG".getBytes()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ListView list = activity.findViewById(R.id.personalListView);
        // The test waits until the row's image URL ends in P_IMAGE.jpg; the part after the last
        // '/' is then used as the server's file key.
        waitFor(() -> ((DynamicStudentPInfoModel) list.getAdapter().getItem(position(list, "Father's Name"))).getImage().endsWith("P_IMAGE.jpg"));
        String url = ((DynamicStudentPInfoModel) list.getAdapter().getItem(position(list, "Father's Name"))).getImage();
        assertEquals("JPEG", new String(server.file(url.substring(url.lastIndexOf('/') + 1))));
    }

    @Test
    public void theClassTeachersAreListedAndFiltered() {
        loginParent("1", "9900000001");
        ProfileMActivity profile = open();
        row(profile, R.id.personalListView, "Class Teacher").findViewById(R.id.infoIcon).performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(ClassTeacherInfoActivity.class.getName(), intent.getComponent().getClassName());

        ClassTeacherInfoActivity activity = Robolectric.buildActivity(ClassTeacherInfoActivity.class, intent).setup().get();
        assertEquals("Class Teacher", activity.getSupportActionBar().getTitle());
        RecyclerView recycler = activity.findViewById(R.id.ctRecyclerView);
        waitFor(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 2);
        ((EditText) activity.findViewById(R.id.teacherSearch)).setText("ra");
        RecyclerView.Adapter adapter = recycler.getAdapter();
        assertEquals(1, adapter.getItemCount());
        // A holder is created and bound by hand so the first filtered item can be read without
        // laying out the recycler.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Ravi Kumar", text(holder.itemView, R.id.clTeacherName));
        holder.itemView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.mProfileImage) != null);
        // The photo dialog opened from this list is expected to have its edit button gone.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.editButton).getVisibility());
    }
}
