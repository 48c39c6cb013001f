/*
 * Robolectric tests of the transport screens for a parent and for a driver, run against the
 * in-memory server and its TransportService endpoints. Location permissions are granted before
 * each test. deviceAt sets a GPS last known location for screens that read the device position,
 * and loginDriver writes a driver session directly. call posts JSON straight to the server, so a
 * test can check what a driver action stored and what a parent is served. The map test appends a
 * bus position to server.data and advances the main looper until the bus marker moves.
 */
package com.quanovik.transport;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.CommunicationActivity;
import com.quanovik.activity.DriverActivity;
import com.quanovik.activity.MapsActivity;
import com.quanovik.activity.SRCoordinateActivity;
import com.quanovik.activity.TransportActivity;
import com.quanovik.server.SchoolServer;
import com.quanovik.utility.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransportTest extends AppTestSupport {

    @Before
    public void grantLocation() {
        // Both location permissions are granted before every test, so position reads are not
        // stopped by a runtime request.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void loginDriver() {
        // A driver session is created directly through SessionManager, so the driver screens start
        // as logged in; the logout test later checks that it was cleared.
        new SessionManager(context).createDriverInfo("1", "Bengaluru", "201", "Suresh Gowda", "1", "Little Planet School",
                server.fileUrl("driver_201.png"));
    }

    /** Puts the device at the given position, as its GPS would. */
    private void deviceAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time, like a fresh GPS reading.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);
        // The provider is enabled as well as given a last known location, so a check on the
        // provider sees it as on.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Calls a server method as the app would and gives its reply's first element. */
    private JsonObject call(String method, String body) throws Exception {
        // Opens the service method under the server's base URL; setDoOutput makes
        // HttpURLConnection send the body as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/TransportService/Service1.svc/" + method).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        JsonArray reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        // Returns the last element of the reply array, or null for an empty reply. For route 2
        // before any recording, the only element is the school; after a stop is saved, that stop
        // is last.
        return reply.size() == 0 ? null : reply.get(reply.size() - 1).getAsJsonObject();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // measure(0, 0) passes UNSPECIFIED for both axes; the 1000 by 4000 layout then gives the
        // RecyclerView room to create both rows as children for getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    @Test
    public void aParentSeesTheTransportDetails() {
        loginParent("1", "9900000001");
        TransportActivity activity = Robolectric.buildActivity(TransportActivity.class).setup().get();
        // The route text is filled once details load, so a non-empty value marks the load as done.
        waitFor(() -> !text(activity, R.id.pickupRoute).isEmpty());
        assertEquals("HAL 2nd Stage", text(activity, R.id.pickupLocation));
        assertEquals("08:15 AM", text(activity, R.id.pickupTime));
        assertEquals("Suresh Gowda", text(activity, R.id.pDriverName));
        assertEquals("KA 03 AB 1234", text(activity, R.id.dVehicleNumber));

        // The drop tab shows the drop layout, whose call button is expected to dial
        // tel:9800000009.
        activity.findViewById(R.id.dropTab).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dropLayout).getVisibility());
        activity.findViewById(R.id.dDriverCall).performClick();
        assertEquals("tel:9800000009", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.dDriverImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.uploadImage) != null);

        // The route click opens a dialog whose list is expected to hold two stops.
        activity.findViewById(R.id.dropRoute).performClick();
        ListView stops = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, stops.getAdapter().getCount());
    }

    @Test
    public void aParentTracksTheBus() {
        loginParent("1", "9900000001");
        TransportActivity transport = Robolectric.buildActivity(TransportActivity.class).setup().get();
        waitFor(() -> !text(transport, R.id.pickupRoute).isEmpty());
        transport.findViewById(R.id.trackRoute).performClick();
        Intent intent = shadowOf(transport).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("routeid"));

        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Five markers are expected: the school at index 0, the bus at index 3 and the parent's
        // stop at index 4.
        waitFor(() -> map[0] != null && map[0].getMarkers().size() == 5);
        List<Marker> markers = map[0].getMarkers();
        assertEquals("Little Planet School, Indiranagar", markers.get(0).getTitle());
        assertEquals("HAL 2nd Stage", markers.get(4).getTitle());
        Marker bus = markers.get(3);
        assertEquals(12.9719, bus.getPosition().latitude, 1e-4);

        JsonObject position = new JsonObject();
        position.addProperty("routeid", "1");
        position.addProperty("latitude", "12.9680");
        position.addProperty("longitude", "77.6450");
        server.data.getAsJsonObject("transport").getAsJsonArray("positions").add(position);
        // Each poll advances the main looper by 100 ms so any delayed position refresh can run;
        // the loop ends once the bus marker reaches the appended latitude 12.9680.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Math.abs(bus.getPosition().latitude - 12.9680) < 1e-4;
        });
        assertEquals(77.6450, bus.getPosition().longitude, 1e-4);
        activity.onBackPressed();
    }

    @Test
    public void aDriverSeesTheRoutesAndOpensOne() {
        loginDriver();
        DriverActivity activity = Robolectric.buildActivity(DriverActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.route_recycler)).getAdapter() != null);
        RecyclerView routes = laidOut(activity, R.id.route_recycler);
        assertEquals(2, routes.getAdapter().getItemCount());
        assertEquals("Route : HAL - Defence Colony", ((TextView) routes.getChildAt(0).findViewById(R.id.routeName)).getText());
        assertEquals("(2 Stoppage)", ((TextView) routes.getChildAt(0).findViewById(R.id.stopCount)).getText());

        routes.getChildAt(0).performClick();
        // Idling the main looper runs whatever the click posted before the started route screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(SRCoordinateActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("1", route.getStringExtra("routeId"));

        // The settings item is expected to open the communication screen; logout shows a
        // confirmation alert whose positive button should clear the session and finish the
        // activity.
        shadowOf(activity).clickMenuItem(R.id.driver_settings);
        assertEquals(CommunicationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.driver_logout);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SessionManager(context).isDriverLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDriverRecordsAStopsCoordinates() throws Exception {
        loginDriver();
        deviceAt(12.9610, 77.6387);
        Intent intent = new Intent(context, SRCoordinateActivity.class).putExtra("routeId", "2").putExtra("routeName", "Domlur");
        SRCoordinateActivity activity = Robolectric.buildActivity(SRCoordinateActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.sr_recycler)).getAdapter() != null);
        // Before: only the school has coordinates, so the map shows no stop of this route.
        assertEquals("Little Planet School, Indiranagar", SchoolServer.str(call("GetStopsCoordinates", "{\"routeid\":\"2\",\"branchid\":\"1\"}"), "StopName"));
        RecyclerView stops = laidOut(activity, R.id.sr_recycler);
        assertEquals(2, stops.getAdapter().getItemCount());

        // Row 1 is the stop "Domlur Layout"; its button records the device position set above,
        // 12.9610, 77.6387.
        stops.getChildAt(1).findViewById(R.id.getSRCButton).performClick();
        waitFor(() -> "Coordinates Saved".equals(ShadowToast.getTextOfLatestToast()));
        // After the save, the recorded stop is expected as the last element that call returns.
        JsonObject stop = call("GetStopsCoordinates", "{\"routeid\":\"2\",\"branchid\":\"1\"}");
        assertEquals("Domlur Layout", SchoolServer.str(stop, "StopName"));
        assertEquals(12.9610, Double.parseDouble(SchoolServer.str(stop, "Latitude")), 1e-6);
        // The row shows the longitude with a ": " prefix; the list is laid out again on each poll
        // so the refreshed row is read.
        waitFor(() -> ": 77.6387".equals(((TextView) laidOut(activity, R.id.sr_recycler).getChildAt(1).findViewById(R.id.srLong)).getText().toString()));
    }

    @Test
    public void theDriversPositionIsWhatParentsTrack() throws Exception {
        loginDriver();
        deviceAt(12.9690, 77.6440);
        Intent intent = new Intent(context, SRCoordinateActivity.class).putExtra("routeId", "1").putExtra("routeName", "HAL - Defence Colony");
        SRCoordinateActivity activity = Robolectric.buildActivity(SRCoordinateActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.sr_recycler)).getAdapter() != null);
        // Starting the trip flips the button label, and one entry in positions is awaited.
        activity.findViewById(R.id.tripButton).performClick();
        assertEquals("Stop Trip", text(activity, R.id.tripButton));
        JsonArray positions = server.data.getAsJsonObject("transport").getAsJsonArray("positions");
        waitFor(() -> positions.size() == 1);

        // A parent query for student 3 on route 1 is expected to return the driver's posted
        // position and the stop name "Defence Colony".
        JsonObject bus = call("ParentsCoordinates", "{\"routeid\":\"1\",\"branchid\":\"1\",\"studentid\":\"3\"}");
        assertEquals(12.9690, Double.parseDouble(SchoolServer.str(bus, "CurrLatitude")), 1e-6);
        assertEquals(77.6440, Double.parseDouble(SchoolServer.str(bus, "CurrLongitude")), 1e-6);
        assertEquals("Defence Colony", SchoolServer.str(bus, "StopName"));
        // A second tap stops the trip and restores the label.
        activity.findViewById(R.id.tripButton).performClick();
        assertEquals("Start Trip", text(activity, R.id.tripButton));
    }
}
