/*
 * Robolectric tests of registration across its screens. RegisterOneActivity picks state and city,
 * RegisterTwoActivity picks a branch, and RegisterActivity takes a parent or teacher mobile number
 * that leads to the VerificationActivity intent. Each screen is started on its own with the extras
 * the previous one passes, and the recorded intents are checked. Lists come from dialogs, read by
 * pick and offered, and next waits for an intent to be recorded. Location permission is either
 * granted, or asked for and denied, and states are offered in both cases.
 */
package com.quanovik.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.RegisterActivity;
import com.quanovik.activity.RegisterOneActivity;
import com.quanovik.activity.RegisterTwoActivity;
import com.quanovik.activity.VerificationActivity;
import com.quanovik.utility.PermissionScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registration up to the OTP screen: state and city, branch, mobile number. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTestSupport {

    /** Picks the entry named text in the list of the dialog shown last. */
    static void pick(String text) {
        // Matches with equals against each adapter item, so the items must be the label strings;
        // an absent label fails the test.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    /** Clicks the view and gives the number of entries the dialog it opens offers. */
    static int offered(Activity a, int id) {
        // Clicking opens a new dialog each time, so inside waitFor this retries until the list has
        // loaded. A dialog with no list counts as 0.
        a.findViewById(id).performClick();
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        return list == null ? 0 : list.getAdapter().getCount();
    }

    public static Intent next(Activity a) {
        // Waits until the screen has recorded a started activity, then takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void stateAndCityLeadToTheBranchScreen() {
        // With location granted, the screen shows the "Please select state and city" toast.
        shadowOf((android.app.Application) context).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RegisterOneActivity a = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        waitFor(() -> "Please select state and city".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.stateText).performClick();
        pick("Karnataka");
        // Cities load after the state is chosen; the polling leaves the latest dialog open with
        // the one city, which pick then reads.
        waitFor(() -> offered(a, R.id.cityText) == 1);
        pick("Bengaluru");
        a.findViewById(R.id.nextButton).performClick();
        Intent i = next(a);
        assertEquals(RegisterTwoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("cityId"));
    }

    @Test
    public void withoutLocationTheStatesAreStillOffered() {
        RegisterOneActivity a = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        // With no grant, the screen asked for permissions, fine location first.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);
        // Both permissions are denied, and the two states are offered anyway.
        a.onRequestPermissionsResult(PermissionScreen.REGISTER_PERMISSION, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        waitFor(() -> offered(a, R.id.stateText) == 2);
    }

    @Test
    public void theBranchLeadsToTheNumberScreen() {
        RegisterTwoActivity a = Robolectric.buildActivity(RegisterTwoActivity.class,
                new Intent(context, RegisterTwoActivity.class).putExtra("cityId", "1")).setup().get();
        waitFor(() -> offered(a, R.id.schoolText) == 2);
        // Jayanagar in city 1 gives school 1 and branch 2.
        pick("Jayanagar");
        a.findViewById(R.id.nextButton).performClick();
        Intent i = next(a);
        assertEquals(RegisterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("schoolid"));
        assertEquals("2", i.getStringExtra("branch_Id"));
    }

    /**
     * Opens the number screen for school 1, branch 1, Indiranagar.
     */
    private RegisterActivity numberScreen() {
        Intent start = new Intent(context, RegisterActivity.class).putExtra("schoolid", "1")
                .putExtra("school_name", "Little Planet School").putExtra("branch_Id", "1").putExtra("branch_Name", "Indiranagar");
        return Robolectric.buildActivity(RegisterActivity.class, start).setup().get();
    }

    /**
     * Checks the role button and types the number into that role's field.
     */
    private static void enter(RegisterActivity a, int radio, int field, String mobile) {
        ((RadioButton) a.findViewById(radio)).setChecked(true);
        ((EditText) a.findViewById(field)).setText(mobile);
    }

    private RegisterActivity numberScreen(int radio, int field, String mobile) {
        RegisterActivity a = numberScreen();
        enter(a, radio, field, mobile);
        a.findViewById(R.id.nextButton).performClick();
        return a;
    }

    @Test
    public void aKnownNumberGetsAnOtp() {
        // A known teacher number leads to verification with a 4-character OTP, user type "T" and
        // the branch name.
        RegisterActivity a = numberScreen(R.id.teacherRButton, R.id.teacherNumber, "9800000001");
        Intent i = next(a);
        assertEquals(VerificationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getStringExtra("otp").length());
        assertEquals("T", i.getStringExtra("usertype"));
        assertEquals("9800000001", i.getStringExtra("userMobileNumber"));
        assertEquals("Indiranagar", i.getStringExtra("branchName"));
    }

    @Test
    public void aParentNumberTypedBeforeChoosingTeacherIsNotSent() {
        // A parent number typed first is ignored once teacher is chosen; only the teacher field's
        // number is sent.
        RegisterActivity a = numberScreen();
        enter(a, R.id.parentRButton, R.id.parentNumber, "9900000001");
        enter(a, R.id.teacherRButton, R.id.teacherNumber, "9800000002");
        a.findViewById(R.id.nextButton).performClick();
        Intent i = next(a);
        assertEquals("T", i.getStringExtra("usertype"));
        assertEquals("9800000002", i.getStringExtra("userMobileNumber"));
    }

    @Test
    public void anUnknownNumberShowsTheMessage() {
        // 9800000002, accepted as a teacher number above, is unknown as a parent number, so a
        // toast appears and no screen is started.
        RegisterActivity a = numberScreen(R.id.parentRButton, R.id.parentNumber, "9800000002");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This mobile number is not registered with the branch", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
