/*
 * Drives the sign-in flow under Robolectric. Each test builds the OTP screen with the expected
 * code "4321" in its extras, types a code and taps verify, then follows the intent that screen
 * starts into the next activity. User type S with a parent's number leads through the child list
 * to home. User type T leads to home or to the driver screen, depending on the mobile number.
 * After each step a fresh SessionManager is read back to check what the screens stored, and the
 * branch tests walk the state, city and school choices in order.
 */
package com.quanovik.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.BranchSelectionActivity;
import com.quanovik.activity.ChildListActivity;
import com.quanovik.activity.DriverActivity;
import com.quanovik.activity.HomeActivity;
import com.quanovik.activity.RegisterActivity;
import com.quanovik.activity.VerificationActivity;
import com.quanovik.model.Child;
import com.quanovik.utility.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static com.quanovik.login.RegistrationTest.next;
import static com.quanovik.login.RegistrationTest.offered;
import static com.quanovik.login.RegistrationTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The OTP screen and what follows it: child list, home, driver screen, branch and role changes. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    /**
     * Every login extra is fixed except the user type, mobile number and typed code, so the
     * outcome depends only on those. Passing "4321" matches the expected code, "1111" is refused,
     * and "" leaves the field empty. The verify click happens before the activity is returned, so
     * callers only inspect its result.
     */
    private VerificationActivity otpScreen(String type, String mobile, String typed) {
        Intent start = new Intent(context, VerificationActivity.class).putExtra("otp", "4321")
                .putExtra("userMobileNumber", mobile).putExtra("school_id", "1").putExtra("school_name", "Little Planet School")
                .putExtra("usertype", type).putExtra("branchId", "1").putExtra("branchName", "Indiranagar");
        VerificationActivity a = Robolectric.buildActivity(VerificationActivity.class, start).setup().get();
        ((EditText) a.findViewById(R.id.otpEditText)).setText(typed);
        a.findViewById(R.id.verifyButton).performClick();
        return a;
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and the layout into 480 by 800 pixels makes the
     * RecyclerView create its row views. Without that layout, getChildAt(0) would be null.
     */
    public static void clickFirstRow(ChildListActivity a) {
        RecyclerView list = a.findViewById(R.id.child_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        // Advances the main looper by 300 ms, so work the row click posts with a short delay runs
        // before the caller looks for the started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void aParentReachesTheChildListAndThenHome() {
        Intent i = next(otpScreen("S", "9900000002", "4321"));
        assertEquals(ChildListActivity.class.getName(), i.getComponent().getClassName());
        // The unchecked cast relies on the screen putting a serializable ArrayList of Child under
        // "childData"; this number has two children.
        ArrayList<Child> children = (ArrayList<Child>) i.getSerializableExtra("childData");
        assertEquals(2, children.size());
        ChildListActivity list = Robolectric.buildActivity(ChildListActivity.class, i).setup().get();
        clickFirstRow(list);
        Intent home = next(list);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // A new SessionManager reads what the OTP and child-list screens saved, so these checks
        // see the state left by the flow.
        SessionManager session = new SessionManager(context);
        assertEquals("1", session.getUserDetails().getStudent_id());
        assertEquals("9900000002", session.getUserDetails().getUserMobileNumber());
        assertEquals("Day care", session.getUserDetails().getDcName());
        assertEquals("2", session.getNstatData().get(0).getCount());
        assertTrue(session.getModuleRightData().size() > 0);
    }

    @Test
    public void aWrongOtpIsRefused() {
        VerificationActivity a = otpScreen("S", "9900000001", "1111");
        assertEquals("Please Enter Valid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aTeacherReachesHome() {
        // Same user type T as the driver test; only the mobile number decides between home and the
        // driver screen.
        Intent i = next(otpScreen("T", "9800000001", "4321"));
        assertEquals(HomeActivity.class.getName(), i.getComponent().getClassName());
        SessionManager session = new SessionManager(context);
        assertEquals("101", session.getTeacherInfo().get("teacher_id"));
        assertEquals("T", session.getTeacherInfo().get("user_type"));
        assertEquals(rights("1").size(), session.getModuleRightData().size());
    }

    @Test
    public void aDriverReachesTheDriverScreen() {
        Intent i = next(otpScreen("T", "9800000009", "4321"));
        assertEquals(DriverActivity.class.getName(), i.getComponent().getClassName());
        SessionManager session = new SessionManager(context);
        // A driver login sets the driver flag without the ordinary logged-in flag, so both halves
        // are checked together.
        assertTrue(session.isDriverLoggedIn() && !session.isLoggedIn());
        assertEquals("201", session.getDriverInfo().get("driver_id"));
    }

    @Test
    public void backReturnsToTheNumberScreen() {
        // An empty code is submitted, which leaves the screen in place for the back press.
        VerificationActivity a = otpScreen("S", "9900000001", "");
        a.onBackPressed();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("VerifyReg", i.getStringExtra("VerifyReg"));
    }

    @Test
    public void switchingChildFromHomeReloadsTheList() {
        // The first argument is the student id the session holds, as the final check expects "3"
        // after the row is picked.
        loginParent("3", "9900000003");
        ChildListActivity a = Robolectric.buildActivity(ChildListActivity.class,
                new Intent(context, ChildListActivity.class).putExtra("Home", "Home")).setup().get();
        RecyclerView list = a.findViewById(R.id.child_recycler_view);
        // With the "Home" extra the list loads asynchronously instead of arriving in the intent,
        // so the test waits until the adapter holds the one expected row before clicking.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        clickFirstRow(a);
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("3", new SessionManager(context).getUserDetails().getStudent_id());
    }

    /** A parent of two children in Indiranagar picks this Bengaluru branch and taps Next. */
    BranchSelectionActivity chooseBranch(String branch) {
        // Each dropdown is filled only after the previous pick, so the test waits for two offered
        // entries before every pick. Next is then tapped, and the caller checks the outcome: a
        // child list or a toast.
        loginParent("1", "9900000001");
        BranchSelectionActivity a = Robolectric.buildActivity(BranchSelectionActivity.class).setup().get();
        waitFor(() -> offered(a, R.id.stateText) == 2);
        pick("Karnataka");
        waitFor(() -> offered(a, R.id.cityText) == 2);
        pick("Bengaluru");
        waitFor(() -> offered(a, R.id.schoolText) == 2);
        pick(branch);
        a.findViewById(R.id.nextButton).performClick();
        return a;
    }

    @Test
    public void changingBranchOpensTheChildList() {
        BranchSelectionActivity a = chooseBranch("Indiranagar");
        Intent i = next(a);
        assertEquals(ChildListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, ((ArrayList<Child>) i.getSerializableExtra("childData")).size());
        // Indiranagar carries branch id "1", the same id the OTP screen extras use for it.
        assertEquals("1", i.getStringExtra("branch_id"));
    }

    @Test
    public void aBranchWithoutTheParentsChildSaysSo() {
        chooseBranch("Jayanagar");
        // The toast comes after an asynchronous lookup, so the test polls for its text instead of
        // reading it once.
        waitFor(() -> "No Student Found for This Branch".equals(ShadowToast.getTextOfLatestToast()));
    }
}
