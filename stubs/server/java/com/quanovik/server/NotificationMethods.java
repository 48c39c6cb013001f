package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import static com.quanovik.server.SchoolServer.str;

/**
 * The replacement server's methods for the app's notification area: notification types and
 * notifications, circulars, the classes a teacher addresses, and the unread counts per module
 * ("notifications".unread: {usertype: {userid: {module: count}}}) that the home screen reads too.
 */
class NotificationMethods {

    static void register(SchoolServer server) {
        // {BranchId}: the branch's notification types.
        server.on("NotificationTypeList", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject t : each(area(server).getAsJsonArray("types"))) {
                if (str(t, "BranchID").equals(str(request, "BranchId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("Name", str(t, "Name"));
                    o.addProperty("ImageUrl", server.fileUrl(str(t, "Image")));
                    o.addProperty("NID", str(t, "NID"));
                    reply.add(o);
                }
            }
            return reply;
        });
        // {studentid, usertype}: the user's unread count per module; "Notification" sums the types'.
        server.on("NotificationStatus", request -> {
            JsonObject counts = unread(server, str(request, "usertype"), str(request, "studentid"));
            JsonArray reply = new JsonArray();
            int notifications = 0;
            for (String module : counts.keySet()) {
                if (typeNamed(server, module) != null) {
                    notifications += counts.get(module).getAsInt();
                }
                reply.add(status(module, counts.get(module).getAsInt()));
            }
            if (!counts.has("Notification")) {
                reply.add(status("Notification", notifications));
            }
            return reply;
        });
        // {userid, usertype, module}: that module read; "HomeWork" names the "Home Work" count.
        server.on("UpdateNotification", request -> {
            JsonObject counts = unread(server, str(request, "usertype"), str(request, "userid"));
            String module = str(request, "module");
            for (String name : counts.keySet()) {
                if (name.replace(" ", "").equalsIgnoreCase(module.replace(" ", ""))) {
                    module = name;
                }
            }
            counts.addProperty(module, 0);
            return SchoolServer.status("1", "Updated");
        });
        // {classid, branchid, sectionid}: the notifications sent to the student's class.
        server.on("NotificationList", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject n : each(area(server).getAsJsonArray("notifications"))) {
                if (str(n, "BranchId").equals(str(request, "branchid")) && sections(n).contains(str(request, "sectionid"))) {
                    reply.add(notificationJson(server, n));
                }
            }
            return reply;
        });
        // {Empid, branchid}: what the teacher sent, and what was sent to the classes the teacher teaches.
        server.on("TeacherNotificationList", request -> {
            JsonObject teacher = server.find("teachers", "ID", str(request, "Empid"));
            JsonArray reply = new JsonArray();
            for (JsonObject n : each(area(server).getAsJsonArray("notifications"))) {
                if (str(n, "BranchId").equals(str(request, "branchid"))
                        && (str(n, "UserId").equals(str(request, "Empid")) || teaches(teacher, sections(n)))) {
                    reply.add(notificationJson(server, n));
                }
            }
            return reply;
        });
        // {branchid}: one entry per class and section of the branch; ID is the section's.
        server.on("ClassSectionDetail", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject c : each(server.list("classes"))) {
                if (str(c, "BranchID").equals(str(request, "branchid"))) {
                    for (JsonObject s : each(server.list("sections"))) {
                        if (str(s, "ClassID").equals(str(c, "ID"))) {
                            JsonObject o = new JsonObject();
                            o.addProperty("ID", str(s, "ID"));
                            o.addProperty("ClassName", str(c, "ClassName") + " " + str(s, "SectionName"));
                            reply.add(o);
                        }
                    }
                }
            }
            return reply;
        });
        // {BranchId, ClassId "1,3", NotifyId, NotifyTittle, NotifyDesc, NotifyDate, NotifyEndDate, Status, UserId, image}
        server.on("MultipleNotificationSave", request -> {
            JsonObject type = find(area(server).getAsJsonArray("types"), "NID", str(request, "NotifyId"));
            if (type == null || str(request, "ClassId").isEmpty()) {
                return SchoolServer.status("0", "Please Select Class and Notification Type");
            }
            JsonObject n = request.deepCopy();
            n.addProperty("ID", server.nextId());
            area(server).getAsJsonArray("notifications").add(n);
            addUnreadForSections(server, str(request, "BranchId"), sections(n), str(type, "Name"));
            return SchoolServer.status("1", "Notification Sent Successfully");
        });
        // {branchid, classid, sectionid, type}: a parent's class's circulars; all the branch's for "T".
        server.on("GetCircular", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject c : each(area(server).getAsJsonArray("circulars"))) {
                if (str(c, "BranchId").equals(str(request, "branchid"))
                        && (str(request, "type").equalsIgnoreCase("T") || sections(c).contains(str(request, "sectionid")))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("CircularDate", str(c, "CircularDate"));
                    o.addProperty("Description", str(c, "Description"));
                    o.addProperty("ID", str(c, "ID"));
                    o.addProperty("Link", str(c, "Link"));
                    o.addProperty("Title", str(c, "Title"));
                    String file = str(c, "Image");
                    o.addProperty("Location", file.isEmpty() ? "" : server.fileUrl(file));
                    // The app opens the download by the extension of this name; a camera picture has none.
                    o.addProperty("LocationName", file.isEmpty() || file.contains(".") ? file : file + ".jpg");
                    reply.add(o);
                }
            }
            return reply;
        });
        // {Title, Description, Link, CircularDate, ClassId "1,3", BranchId, Status, Image, UserId}
        server.on("MultipleCircularSave", request -> {
            if (str(request, "ClassId").isEmpty()) {
                return SchoolServer.status("0", "Please Select Class");
            }
            JsonObject c = request.deepCopy();
            c.addProperty("ID", server.nextId());
            area(server).getAsJsonArray("circulars").add(c);
            addUnreadForSections(server, str(request, "BranchId"), sections(c), "Circular");
            return SchoolServer.status("1", "Circular Sent Successfully");
        });
    }

    /** Counts one more unread item of module for the student (a parent's session). */
    static void addUnread(SchoolServer server, String studentId, String module) {
        JsonObject counts = unread(server, "S", studentId);
        counts.addProperty(module, (counts.has(module) ? counts.get(module).getAsInt() : 0) + 1);
    }

    private static void addUnreadForSections(SchoolServer server, String branchId, List<String> sections, String module) {
        for (JsonObject s : each(server.list("students"))) {
            if (str(s, "BranchID").equals(branchId) && sections.contains(str(s, "SectionID"))) {
                addUnread(server, str(s, "ID"), module);
            }
        }
    }

    private static JsonObject unread(SchoolServer server, String userType, String userId) {
        JsonObject all = area(server).getAsJsonObject("unread");
        String type = userType.equalsIgnoreCase("T") ? "T" : "S";
        if (!all.has(type)) {
            all.add(type, new JsonObject());
        }
        if (!all.getAsJsonObject(type).has(userId)) {
            all.getAsJsonObject(type).add(userId, new JsonObject());
        }
        return all.getAsJsonObject(type).getAsJsonObject(userId);
    }

    private static JsonObject area(SchoolServer server) {
        JsonObject area = server.data.getAsJsonObject("notifications");
        for (String list : new String[]{"types", "notifications", "circulars"}) {
            if (!area.has(list)) {
                area.add(list, new JsonArray());
            }
        }
        if (!area.has("unread")) {
            area.add("unread", new JsonObject());
        }
        return area;
    }

    private static JsonObject typeNamed(SchoolServer server, String name) {
        return find(area(server).getAsJsonArray("types"), "Name", name);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonObject o : each(list)) {
            if (str(o, field).equalsIgnoreCase(value)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject notificationJson(SchoolServer server, JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("Description", str(n, "NotifyDesc"));
        o.addProperty("NotifyDate", str(n, "NotifyDate"));
        o.addProperty("NotifyEndDate", str(n, "NotifyEndDate"));
        o.addProperty("NotifyName", str(find(area(server).getAsJsonArray("types"), "NID", str(n, "NotifyId")), "Name"));
        o.addProperty("Title", str(n, "NotifyTittle"));
        o.addProperty("ImageName", str(n, "image").isEmpty() ? "" : server.fileUrl(str(n, "image")));
        return o;
    }

    /** The section ids a notification or circular was sent to ("ClassId": "1,3"). */
    private static List<String> sections(JsonObject o) {
        return Arrays.asList(str(o, "ClassId").replace(" ", "").split(","));
    }

    private static boolean teaches(JsonObject teacher, List<String> sections) {
        if (teacher == null) {
            return false;
        }
        if (sections.contains(str(teacher, "SectionID"))) {
            return true;
        }
        for (JsonObject s : each(teacher.getAsJsonArray("Subjects"))) {
            if (sections.contains(str(s, "SectionID"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject status(String name, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("Count", String.valueOf(count));
        o.addProperty("Name", name);
        return o;
    }

    private static Iterable<JsonObject> each(JsonArray list) {
        java.util.ArrayList<JsonObject> out = new java.util.ArrayList<>();
        if (list != null) {
            for (JsonElement e : list) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }
}
