/*
 * Robolectric tests of the home screen and the screens it opens, run with a 360 by 1600 dp
 * qualifier. tile searches only laid-out children, so the tall screen lets more tiles be laid out
 * and found. home() grants the phone-state permission, builds HomeActivity and idles the main
 * looper. badge, open and openMenu build on tile and the drawer list to read counts and capture
 * the intents started. The tests cover tiles and badges by right, the count refresh broadcast,
 * child switching, logout, role change, settings, contact details, the upload of the token and
 * usage stats, and push messages.
 */
package com.quanovik.home;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.CalendarActivity;
import com.quanovik.activity.ChildListActivity;
import com.quanovik.activity.CommunicationActivity;
import com.quanovik.activity.ContactUsActivity;
import com.quanovik.activity.HomeActivity;
import com.quanovik.activity.RegisterOneActivity;
import com.quanovik.activity.TChangeRoleActivity;
import com.quanovik.db.DbHandler;
import com.quanovik.fcm.IFirebaseMessagingService;
import com.quanovik.model.ModuleUsesStatsModel;
import com.quanovik.server.SchoolServer;
import com.quanovik.utility.SessionManager;
import com.quanovik.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static com.quanovik.login.RegistrationTest.next;
import static com.quanovik.login.SignInTest.clickFirstRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest extends AppTestSupport {

    /** The home screen of a device that granted the phone-state permission, as the home screen asks. */
    private HomeActivity home() {
        // The permission is granted before the activity is built, so it is already in place while
        // the screen starts.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling runs the work posted to the main looper during setup before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static View tile(Activity home, String name) {
        RecyclerView recycler = (RecyclerView) home.findViewById(R.id.home_recycler);
        // Only laid-out children are searched, for an exact label match. A missing tile returns
        // null, and the tests use that to prove a tile is absent. A tile that was never laid out
        // would also give null.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View v = recycler.getChildAt(i);
            if (((TextView) v.findViewById(R.id.homeMenuName)).getText().toString().equals(name)) {
                return v;
            }
        }
        return null;
    }

    private static String badge(Activity home, String name) {
        TextView count = (TextView) tile(home, name).findViewById(R.id.countText);
        // A hidden count reads as "". If the tile is absent, the tile lookup yields null and this
        // line throws.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static Intent open(Activity home, String name) {
        tile(home, name).performClick();
        // The looper is advanced by 500 ms after the click so any delayed start has happened
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return shadowOf(home).getNextStartedActivity();
    }

    private static Intent openMenu(Activity home, String title) {
        ListView menu = (ListView) home.findViewById(R.id.navListView);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Rows are made fresh with getView, so no layout is needed. Each row is cast to
            // TextView and compared to title. The returned intent is null when the entry starts
            // nothing, as Logout shows.
            View row = menu.getAdapter().getView(i, null, menu);
            if (((TextView) row).getText().toString().equals(title)) {
                menu.performItemClick(row, i, i);
                return shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private JsonObject homeData() {
        return server.data.getAsJsonObject("home");
    }

    @Test
    public void aParentSeesTheTilesOfItsRightsWithBadgesThatTheCountBroadcastRefreshes() {
        // Before login, the server's Gallery right in this rights list is set to "false", so its
        // tile should not appear.
        for (JsonElement r : server.data.getAsJsonObject("rights").getAsJsonArray("2")) {
            if (SchoolServer.str(r.getAsJsonObject(), "RightName").equals("Gallery")) {
                r.getAsJsonObject().addProperty("Status", "false");
            }
        }
        loginParent("1", "9900000001");
        HomeActivity home = home();
        // The counts arrive later, so the test waits for Home Work to read 2. Communique reads ""
        // because its badge is hidden.
        waitFor(() -> badge(home, "Home Work").equals("2"));
        assertEquals("3", badge(home, "Notification"));
        assertEquals("", badge(home, "Communique"));
        assertNotNull(tile(home, "Fees"));
        assertNotNull(tile(home, "Student Profile"));
        // Gallery is missing because of the edited right. Feedback Approval is missing for a
        // parent.
        assertNull(tile(home, "Gallery"));
        assertNull(tile(home, "Feedback Approval"));

        // The server's unread Home Work count is raised to 5 and then the count broadcast is sent.
        // The badge changes only after the screen fetches the counts again.
        server.data.getAsJsonObject("notifications").getAsJsonObject("unread").getAsJsonObject("S").getAsJsonObject("1").addProperty("Home Work", 5);
        context.sendBroadcast(new Intent("notification_count_update"));
        waitFor(() -> badge(home, "Home Work").equals("5"));
    }

    @Test
    public void aTeacherSeesTheTeachersTiles() {
        loginTeacher("101");
        HomeActivity home = home();
        // A teacher gets Feedback Approval with a count of 1, and no Fees tile.
        waitFor(() -> badge(home, "Feedback Approval").equals("1"));
        assertNotNull(tile(home, "Student Profile"));
        assertNotNull(tile(home, "Profile"));
        assertNull(tile(home, "Fees"));
    }

    @Test
    public void aTileOpensItsScreen() {
        loginParent("1", "9900000001");
        Intent next = open(home(), "Calendar");
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMenuSwitchesTheChildAndLogsOut() {
        loginParent("1", "9900000001");
        Intent next = openMenu(home(), "Switch Child");
        assertEquals(ChildListActivity.class.getName(), next.getComponent().getClassName());
        // Switch Child starts the child list with the extra "Home" set to "Home".
        assertEquals("Home", next.getStringExtra("Home"));

        HomeActivity home = home();
        // Logout starts nothing directly, so openMenu returns null. It shows a confirmation dialog
        // instead, whose positive button is clicked next.
        assertNull(openMenu(home, "Logout"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login screen is started through the application context, so it is read from the
        // application's shadow. The session must also be logged out.
        assertEquals(RegisterOneActivity.class.getName(), shadowOf((Application) context).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new SessionManager(context).isLoggedIn());
    }

    @Test
    public void aParentWhoTeachesChangesRoleBothWays() {
        loginParent("3", "9800000001");
        Intent next = openMenu(home(), "Change Role");
        assertEquals(TChangeRoleActivity.class.getName(), next.getComponent().getClassName());
        // The role screen moves on after delayed work. Each check advances the looper 500 ms until
        // it starts an activity, and by then the session holds teacher 101.
        TChangeRoleActivity role = Robolectric.buildActivity(TChangeRoleActivity.class, next).setup().get();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(role).peekNextStartedActivity() != null;
        });
        assertEquals("101", new SessionManager(context).getTeacherInfo().get("teacher_id"));
        next = openMenu(home(), "Change Role");
        // The second Change Role passes "Change Role" in "Home". Picking the first child then goes
        // back home as a parent with student 3.
        assertEquals("Change Role", next.getStringExtra("Home"));
        ChildListActivity children = Robolectric.buildActivity(ChildListActivity.class, next).setup().get();
        waitFor(() -> ((RecyclerView) children.findViewById(R.id.child_recycler_view)).getAdapter() != null);
        clickFirstRow(children);
        assertEquals(HomeActivity.class.getName(), next(children).getComponent().getClassName());
        assertEquals("3", new SessionManager(context).getUserDetails().getStudent_id());
    }

    @Test
    public void theNotificationSwitchReachesTheServer() {
        loginParent("1", "9900000001");
        // A device id is set on the telephony shadow, and the server's devices list later records
        // it as imei.
        shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        Intent next = open(home(), "Settings");
        assertEquals("Settings", next.getStringExtra("title"));
        CommunicationActivity settings = Robolectric.buildActivity(CommunicationActivity.class, next).setup().get();
        assertEquals("2.5", ((TextView) settings.findViewById(R.id.versionTextV)).getText().toString());
        settings.findViewById(R.id.nSwitchButton).performClick();
        // Clicking the switch turns notifications off. The test waits until the server's device
        // entry has Notification "0", and the session then stores "false".
        waitFor(() -> homeData().getAsJsonArray("devices").toString().contains("\"Notification\":\"0\""));
        assertEquals("false", new SessionManager(context).notificationUpdate());
    }

    @Test
    public void settingsWithoutThePhonePermissionStillShowTheVersion() {
        loginParent("1", "9900000001");
        // The phone-state permission is not granted here, and the session's notification status is
        // set to "true" beforehand. The screen must still show the version.
        new SessionManager(context).notificationStatus("true");
        Intent intent = new Intent(context, CommunicationActivity.class).putExtra("title", "Settings");
        CommunicationActivity settings = Robolectric.buildActivity(CommunicationActivity.class, intent).setup().get();
        assertEquals("2.5", ((TextView) settings.findViewById(R.id.versionTextV)).getText().toString());
    }

    @Test
    public void contactUsShowsTheSchoolOfTheChild() {
        loginParent("1", "9900000001");
        new SessionManager(context).notificationStatus("true");
        Intent intent = new Intent(context, CommunicationActivity.class).putExtra("title", "Settings");
        CommunicationActivity settings = Robolectric.buildActivity(CommunicationActivity.class, intent).setup().get();
        settings.findViewById(R.id.contactUs).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, next).setup().get();
        TextView email = (TextView) contact.findViewById(R.id.school_emailV);
        // The child's school contact details are loaded later, so the test waits on the email
        // before reading the phone number.
        waitFor(() -> email.getText().toString().equals("indiranagar@school.example"));
        assertEquals("08041234567", ((TextView) contact.findViewById(R.id.school_phoneV)).getText().toString());
    }

    @Test
    public void aTeachersContactShowsTheSecondLandline() {
        loginTeacher("101");
        Intent intent = new Intent(context, ContactUsActivity.class).putExtra("title", "Contact Us");
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        TextView phone2 = (TextView) contact.findViewById(R.id.school_phoneV1);
        // For a teacher, the second landline fills school_phoneV1, and that view is visible.
        waitFor(() -> phone2.getText().toString().equals("08041234568"));
        assertEquals(View.VISIBLE, phone2.getVisibility());
    }

    @Test
    public void theHomeScreenSendsTheTokenAndYesterdaysModuleUses() {
        SessionManager session = loginParent("1", "9900000001");
        shadowOf((TelephonyManager) context.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        DbHandler db = new DbHandler(context);
        // One stats row is stored with an earlier date, and a Fees use is collected for today.
        // Home should upload the earlier row and drop it locally while keeping today's Fees row.
        db.insertModuleUsesStats(new ModuleUsesStatsModel("01-01-2026", "S", "1", "1", "Calendar", "3"));
        Utils.collectModuleUsesStats(context, "S", "Fees", "1", "1");
        home();
        // The token comes from FirebaseInstanceId after home starts. It must match both the
        // session's stored id and the regid of the server's device entry.
        String token = FirebaseInstanceId.getInstance().getToken();
        waitFor(() -> token.equals(session.getFcmRegId()) && homeData().getAsJsonArray("moduleUses").size() == 1
                && db.getPreviousDayModuleStats(today()).isEmpty());
        JsonObject device = homeData().getAsJsonArray("devices").get(0).getAsJsonObject();
        assertEquals(token, SchoolServer.str(device, "regid"));
        assertEquals("356938035643809", SchoolServer.str(device, "imei"));
        assertEquals("Calendar", SchoolServer.str(homeData().getAsJsonArray("moduleUses").get(0).getAsJsonObject(), "ModuleName"));
        assertEquals(1, db.getModuleStats(today(), "Fees", "S", "1", "1").size());
    }

    private static String today() {
        // Locale.US fixes the digits and month names, so the string matches the rows stored under
        // Utils.STATS_DATE_FORMAT on any default locale.
        return new SimpleDateFormat(Utils.STATS_DATE_FORMAT, Locale.US).format(new Date());
    }

    @Test
    public void aPushMessageForPage5OpensTheNotificationScreen() {
        loginParent("1", "9900000001");
        // The messaging service is created with buildService, and onMessageReceived is called
        // directly with a data-only RemoteMessage.
        IFirebaseMessagingService messaging = Robolectric.buildService(IFirebaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("message", "Sports day on Friday");
        data.put("page", "5");
        messaging.onMessageReceived(new RemoteMessage(data));
        // Page "5" makes the first posted notification open NotificationActivity. The service also
        // sends notification_count_update, the same action that refreshes the home badges in the
        // first test.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(NotificationManager.class))
                .getAllNotifications().get(0);
        assertEquals("com.quanovik.activity.NotificationActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("notification_count_update",
                shadowOf((Application) context).getBroadcastIntents().get(0).getAction());
    }
}
