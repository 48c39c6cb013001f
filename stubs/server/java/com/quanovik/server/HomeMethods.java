package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.quanovik.server.SchoolServer.str;

/** The replacement server's methods for the app's home area. */
class HomeMethods {

    static void register(SchoolServer server) {
        JsonObject home = server.data.getAsJsonObject("home");

        // {studentid, usertype, branchid, regid, imei}: the device's messaging token and user.
        server.on("Gcm", request -> {
            JsonObject device = device(home, str(request, "imei"));
            for (String key : new String[]{"studentid", "usertype", "branchid", "regid"}) {
                device.addProperty(key, str(request, key));
            }
            return device;
        });
        // {id "1"/"0", imei}: whether the device gets push messages.
        server.on("NotificationUpdate", request -> {
            JsonObject device = device(home, str(request, "imei"));
            device.addProperty("Notification", str(request, "id"));
            return device;
        });
        // {ModuleStats: [{Date, UserType, UserId, BranchId, ModuleName, ClickCount}]}: kept as sent.
        server.on("ModuleUsesStats", request -> {
            JsonArray rows = request.has("ModuleStats") ? request.getAsJsonArray("ModuleStats") : new JsonArray();
            home.getAsJsonArray("moduleUses").addAll(rows);
            JsonObject reply = new JsonObject();
            reply.addProperty("Saved", rows.size());
            return reply;
        });
        // {schoolid, studentid}: the contact details of the child's branch.
        server.on("StudentInformation", request -> {
            JsonArray reply = new JsonArray();
            JsonObject student = server.find("students", "ID", str(request, "studentid"));
            JsonObject school = server.find("schools", "BranchID", str(student, "BranchID"));
            if (student != null && school != null && str(school, "ID").equals(str(request, "schoolid"))) {
                JsonObject c = new JsonObject();
                c.addProperty("Schoolemail", str(school, "Email"));
                c.addProperty("SchoolPhone", str(school, "Phone"));
                c.addProperty("SchoolAddress", str(school, "Address"));
                c.addProperty("WebUrl", str(school, "WebUrl"));
                c.addProperty("ImageUrl", server.fileUrl(str(school, "Image")));
                reply.add(c);
            }
            return reply;
        });
        // {Empid}: the contact details of the teacher's or driver's branch.
        server.on("TeacherInfo", request -> {
            JsonArray reply = new JsonArray();
            JsonObject teacher = server.find("teachers", "ID", str(request, "Empid"));
            JsonObject school = server.find("schools", "BranchID", str(teacher, "BranchID"));
            if (teacher != null && school != null) {
                JsonObject c = new JsonObject();
                c.addProperty("SEmail", str(school, "Email"));
                c.addProperty("Landline1", str(school, "Phone"));
                c.addProperty("Landline2", str(school, "Landline2"));
                c.addProperty("BranchName", str(school, "BranchName"));
                c.addProperty("WebUrl", str(school, "WebUrl"));
                c.addProperty("ImageUrl", server.fileUrl(str(school, "Image")));
                reply.add(c);
            }
            return reply;
        });
    }

    /** The kept entry of a device, made when new. */
    private static JsonObject device(JsonObject home, String imei) {
        for (JsonElement e : home.getAsJsonArray("devices")) {
            if (str(e.getAsJsonObject(), "imei").equals(imei)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject device = new JsonObject();
        device.addProperty("imei", imei);
        home.getAsJsonArray("devices").add(device);
        return device;
    }
}
