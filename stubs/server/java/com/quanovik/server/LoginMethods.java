package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static com.quanovik.server.SchoolServer.str;

/** The replacement server's methods for the app's login area. */
class LoginMethods {

    private static final Random RANDOM = new Random();

    static void register(SchoolServer server) {
        // {countryid}: the states that have a school branch.
        server.on("GetBranchState", request -> states(server, request, true));
        // {countryid}: every state of the country.
        server.on("GetState", request -> states(server, request, false));
        // {countryid, stateid}: the state's cities that have a school branch.
        server.on("GetBranchCity", request -> cities(server, request, true));
        // {countryid, stateid}: every city of the state.
        server.on("GetCity", request -> cities(server, request, false));
        // {cityid}: the school branches of the city.
        server.on("SchoolDetails", request -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : server.list("schools")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "CityID").equals(str(request, "cityid"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", str(s, "ID"));
                    o.addProperty("Name", str(s, "Name"));
                    o.addProperty("BranchID", str(s, "BranchID"));
                    o.addProperty("BranchName", str(s, "BranchName"));
                    reply.add(o);
                }
            }
            return reply;
        });
        // {schoolid, mobileno, usertype, branchid}: a known number of the branch gets an OTP.
        server.on("UserVerification", request -> {
            String mobile = str(request, "mobileno");
            String branch = str(request, "branchid");
            boolean known = str(request, "usertype").equalsIgnoreCase("T")
                    ? teacher(server, mobile, branch) != null
                    : CoreMethods.children(server, mobile, branch).size() > 0;
            JsonObject o = new JsonObject();
            o.addProperty("Message", known ? "OTP sent to " + mobile : "This mobile number is not registered with the branch");
            o.addProperty("Otp", known ? String.format("%04d", RANDOM.nextInt(10000)) : "");
            o.addProperty("Status", known ? "1" : "0");
            JsonArray reply = new JsonArray();
            reply.add(o);
            return reply;
        });
        // {schoolid, mobileno, usertype, branchid}: a parent's children in the branch, or the teacher.
        server.on("GetStudentData", request -> {
            String mobile = str(request, "mobileno");
            String branch = str(request, "branchid");
            if (str(request, "usertype").equalsIgnoreCase("T")) {
                JsonArray reply = new JsonArray();
                JsonObject t = teacher(server, mobile, branch);
                if (t != null) {
                    reply.add(CoreMethods.teacherJson(server, t));
                }
                return reply;
            }
            return CoreMethods.children(server, mobile, branch);
        });
        // {classid, branchid}: unread counts per module for a class.
        server.on("NotificationStats", request -> stats(server, "ClassID", str(request, "classid"), str(request, "branchid")));
        // {Empid, branchid}: unread counts per module for a teacher.
        server.on("TeacherNotifyStats", request -> stats(server, "EmpID", str(request, "Empid"), str(request, "branchid")));
    }

    private static JsonObject teacher(SchoolServer server, String mobile, String branch) {
        for (JsonElement e : server.list("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "Mobile").equals(mobile) && str(t, "BranchID").equals(branch)) {
                return t;
            }
        }
        return null;
    }

    private static boolean hasBranch(SchoolServer server, String field, String value) {
        return server.find("schools", field, value) != null;
    }

    private static JsonArray states(SchoolServer server, JsonObject request, boolean withBranch) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : server.list("states")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "CountryID").equals(str(request, "countryid"))
                    && (!withBranch || hasBranch(server, "StateID", str(s, "ID")))) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", str(s, "ID"));
                o.addProperty("StateName", str(s, "StateName"));
                reply.add(o);
            }
        }
        return reply;
    }

    private static JsonArray cities(SchoolServer server, JsonObject request, boolean withBranch) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : server.list("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "StateID").equals(str(request, "stateid"))
                    && (!withBranch || hasBranch(server, "CityID", str(c, "ID")))) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", str(c, "ID"));
                o.addProperty("CityName", str(c, "CityName"));
                reply.add(o);
            }
        }
        return reply;
    }

    /** Counts the login seed's unread items of the branch whose field matches, by module name. */
    private static JsonArray stats(SchoolServer server, String field, String value, String branch) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        JsonObject login = server.data.getAsJsonObject("login");
        JsonArray unread = login.has("unread") ? login.getAsJsonArray("unread") : new JsonArray();
        for (JsonElement e : unread) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, field).equals(value) && str(u, "BranchID").equals(branch)) {
                counts.merge(str(u, "Name"), 1, Integer::sum);
            }
        }
        JsonArray reply = new JsonArray();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("Count", String.valueOf(c.getValue()));
            o.addProperty("Name", c.getKey());
            reply.add(o);
        }
        return reply;
    }
}
