package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static com.quanovik.server.SchoolServer.status;
import static com.quanovik.server.SchoolServer.str;

/**
 * The replacement server's methods for the app's transport area. transport.routes (with driver,
 * vehicle, conductor, coordinator), transport.stops (per route, the school first; pickup and drop
 * times; coordinates, empty until a driver records them) and transport.positions (what drivers'
 * phones sent, the newest last).
 */
class TransportMethods {

    static void register(SchoolServer server) {
        // {studentid, branchid}: the child's route, stop, people, vehicle and the route's stops.
        server.on("TransportDetails", request -> {
            JsonObject reply = new JsonObject();
            JsonArray details = new JsonArray(), people = new JsonArray(), pickup = new JsonArray(), drop = new JsonArray();
            JsonObject student = server.find("students", "ID", str(request, "studentid"));
            JsonObject route = find(server, "routes", str(student, "RouteID"));
            JsonObject stop = find(server, "stops", str(student, "StopID"));
            if (route != null && stop != null && str(route, "BranchID").equals(str(request, "branchid"))) {
                JsonObject d = new JsonObject();
                d.addProperty("PickupRoute", str(route, "RouteName"));
                d.addProperty("PickupLocation", str(stop, "StopName"));
                d.addProperty("PickupTime", str(stop, "PickupTime"));
                d.addProperty("DropRoute", str(route, "RouteName"));
                d.addProperty("DropLocation", str(stop, "StopName"));
                d.addProperty("DropTime", str(stop, "DropTime"));
                d.addProperty("PickupRouteId", str(route, "ID"));
                details.add(d);
                JsonObject driver = server.find("teachers", "ID", str(route, "DriverID"));
                JsonObject p = new JsonObject();
                p.addProperty("DriverName", str(driver, "Name"));
                p.addProperty("DriverContactNo", str(driver, "Mobile"));
                p.addProperty("DriverImage", image(server, str(driver, "Image")));
                for (String key : new String[]{"ConductorName", "ConductorContactNo", "CoordinatorName", "CoordinateContactNo", "Vehicle", "VehicleNo"}) {
                    p.addProperty(key, str(route, key));
                }
                p.addProperty("ConductorImage", image(server, str(route, "ConductorImage")));
                p.addProperty("CoordinatorImage", image(server, str(route, "CoordinatorImage")));
                people.add(p);
                addStops(server, pickup, str(route, "ID"), "PickupTime");
                addStops(server, drop, str(route, "ID"), "DropTime");
            }
            reply.add("TransportDetails", details);
            reply.add("TransportPickup", people);
            reply.add("TransportDrop", people);
            reply.add("TransportPickupLocation", pickup);
            reply.add("TransportDropLocation", drop);
            JsonArray array = new JsonArray();
            array.add(reply);
            return array;
        });
        // {routeid, branchid}: the route's stops that have coordinates, the school first.
        server.on("GetStopsCoordinates", request -> stops(server, request, false));
        // {routeid, branchid}: every stop of the route, for the driver to record coordinates.
        server.on("SRCord", request -> stops(server, request, true));
        // {stopid, latitude, longitude, driverid, branchid}: the stop's coordinates, as recorded.
        server.on("SRCordSave", request -> {
            JsonObject stop = find(server, "stops", str(request, "stopid"));
            if (stop == null || str(request, "latitude").isEmpty()) {
                return status("0", "Stop Not Found");
            }
            stop.addProperty("Latitude", str(request, "latitude"));
            stop.addProperty("Longitude", str(request, "longitude"));
            return status("1", "Coordinates Saved");
        });
        // {driverid, branchid}: the driver's routes with their number of stops.
        server.on("DriverRoute", request -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : transport(server, "routes")) {
                JsonObject r = e.getAsJsonObject();
                if (str(r, "DriverID").equals(str(request, "driverid")) && str(r, "BranchID").equals(str(request, "branchid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", str(r, "ID"));
                    o.addProperty("RouteName", str(r, "RouteName"));
                    o.addProperty("TotalCount", String.valueOf(routeStops(server, str(r, "ID")).size() - 1));
                    reply.add(o);
                }
            }
            return reply;
        });
        // {routeid, driverid, branchid, latitude, longitude}: the bus's position now.
        server.on("LatLong", request -> {
            JsonObject p = new JsonObject();
            for (String key : new String[]{"routeid", "driverid", "latitude", "longitude"}) {
                p.addProperty(key, str(request, key));
            }
            transport(server, "positions").add(p);
            return status("1", "Location Saved");
        });
        // {routeid, branchid, studentid}: the bus's newest position (at the school before the
        // driver sent one) and the child's stop.
        server.on("ParentsCoordinates", request -> {
            List<JsonObject> stops = routeStops(server, str(request, "routeid"));
            JsonObject student = server.find("students", "ID", str(request, "studentid"));
            JsonObject stop = find(server, "stops", str(student, "StopID"));
            if (stops.isEmpty() || stop == null) {
                return new JsonArray();
            }
            String lat = str(stops.get(0), "Latitude"), lng = str(stops.get(0), "Longitude");
            for (JsonElement e : transport(server, "positions")) {
                if (str(e.getAsJsonObject(), "routeid").equals(str(request, "routeid"))) {
                    lat = str(e.getAsJsonObject(), "latitude");
                    lng = str(e.getAsJsonObject(), "longitude");
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("CurrLatitude", lat);
            o.addProperty("CurrLongitude", lng);
            o.addProperty("StopLatitude", str(stop, "Latitude"));
            o.addProperty("StopLongitude", str(stop, "Longitude"));
            o.addProperty("StopName", str(stop, "StopName"));
            o.addProperty("RouteId", Integer.parseInt(str(request, "routeid")));
            JsonArray reply = new JsonArray();
            reply.add(o);
            return reply;
        });
    }

    static JsonArray transport(SchoolServer server, String key) {
        return server.data.getAsJsonObject("transport").getAsJsonArray(key);
    }

    static JsonObject find(SchoolServer server, String key, String id) {
        for (JsonElement e : transport(server, key)) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stops of a route in the data file's order, the school first. */
    static List<JsonObject> routeStops(SchoolServer server, String routeId) {
        List<JsonObject> stops = new ArrayList<>();
        for (JsonElement e : transport(server, "stops")) {
            if (str(e.getAsJsonObject(), "RouteID").equals(routeId)) {
                stops.add(e.getAsJsonObject());
            }
        }
        return stops;
    }

    static JsonArray stops(SchoolServer server, JsonObject request, boolean all) {
        JsonArray reply = new JsonArray();
        JsonObject route = find(server, "routes", str(request, "routeid"));
        if (route == null || !str(route, "BranchID").equals(str(request, "branchid"))) {
            return reply;
        }
        for (JsonObject s : routeStops(server, str(route, "ID"))) {
            if (all || !str(s, "Latitude").isEmpty()) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", str(s, "ID"));
                o.addProperty("Latitude", str(s, "Latitude"));
                o.addProperty("Longitude", str(s, "Longitude"));
                o.addProperty("StopName", str(s, "StopName"));
                reply.add(o);
            }
        }
        return reply;
    }

    /** The route's stops but the school, in the order of the given time, as {Location, Priority, StopTime}. */
    static void addStops(SchoolServer server, JsonArray into, String routeId, final String timeKey) {
        List<JsonObject> stops = routeStops(server, routeId);
        stops.remove(0);
        final SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        stops.sort(Comparator.comparing(s -> {
            try {
                return format.parse(str(s, timeKey));
            } catch (Exception e) {
                return new java.util.Date(0);
            }
        }));
        for (int i = 0; i < stops.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("Location", str(stops.get(i), "StopName"));
            o.addProperty("Priority", String.valueOf(i + 1));
            o.addProperty("StopTime", str(stops.get(i), timeKey));
            into.add(o);
        }
    }

    static String image(SchoolServer server, String name) {
        return name.isEmpty() ? "" : server.fileUrl(name);
    }
}
