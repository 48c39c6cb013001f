/*
 * Tests how the app starts from its launcher intent. launch builds each activity with Robolectric
 * and prints its name. It then polls the main looper for the next activity that screen starts and
 * feeds that intent to the next round, so one call follows a chain of screens. An empty session
 * must end on RegisterOneActivity. A parent session whose rights were emptied must reach
 * HomeActivity, with 22 rights, the student name and the logged-in state all present afterwards.
 */
package com.quanovik;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.quanovik.activity.HomeActivity;
import com.quanovik.activity.RegisterOneActivity;
import com.quanovik.utility.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app from its launcher activity against the replacement server, as
 * Android would, and prints each screen it reaches (README: `mvn test -Dtest=Start`).
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestSupport {

    /** Starts the launcher activity, then each screen that the one before starts; gives the last. */
    private Activity launch(int screens) throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // Ends early when a screen starts nothing within 10 s, because the intent is then null.
        for (int i = 0; i < screens && intent != null; i++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            final Activity current = activity;
            long end = System.currentTimeMillis() + 10000;
            Intent next = null;
            // The last screen isn't waited on, since i + 1 < screens fails for it.
            while (next == null && System.currentTimeMillis() < end && i + 1 < screens) {
                // Moving the looper clock forward 100 ms runs delayed posts too, not only those
                // that are ready now.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(current).getNextStartedActivity();
                Thread.sleep(20);
            }
            intent = next;
        }
        return activity;
    }

    @Test
    public void anEmptySessionGoesToTheRegistrationScreen() throws Exception {
        assertEquals(RegisterOneActivity.class, launch(2).getClass());
    }

    @Test
    public void aParentSessionIsRefreshedFromTheServer() throws Exception {
        SessionManager session = loginParent("1", "9900000001");
        // Emptying the rights means the 22 rights asserted below can only come from what the
        // launch loads.
        session.createModuleRightResponse(new java.util.ArrayList<com.quanovik.model.ModuleRightModel>());
        assertEquals(HomeActivity.class, launch(2).getClass());
        assertEquals(22, session.getModuleRightData().size());
        assertEquals("Aarav Sharma", session.getUserDetails().getStudent_name());
        assertTrue(session.isLoggedIn());
    }
}
