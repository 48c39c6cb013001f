package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.quanovik.server.SchoolServer.status;
import static com.quanovik.server.SchoolServer.str;

/** The replacement server's methods for the app's day-care area. */
class DayCareMethods {

    static void register(SchoolServer server) {
        // {branchid, empid}: the teacher's day-care students with today's drop/pick-up and their pick-up persons.
        server.on("StudentTimingList", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject s : dayCareStudents(server, request)) {
                JsonObject o = student(server, s, "ID", "Image", "Name");
                JsonArray times = new JsonArray();
                for (JsonObject t : today(server.list("daycare", "timing"), str(s, "ID"))) {
                    JsonObject e = new JsonObject();
                    e.addProperty("Relation", str(t, "UserName"));
                    e.addProperty("Time", str(t, "Time"));
                    e.addProperty("TimeZone", str(t, "Period"));
                    times.add(e);
                }
                o.add("TimeList", times);
                JsonArray auth = new JsonArray();
                for (String who : new String[]{"Father", "Mother"}) {
                    if (!str(s, who + "Name").isEmpty()) {
                        JsonObject a = new JsonObject();
                        a.addProperty("Name", str(s, who + "Name"));
                        a.addProperty("Relation", who);
                        auth.add(a);
                    }
                }
                // and the persons the parents authorised (AuthroisedImage)
                for (JsonElement p : FeesMethods.authorised(server, str(s, "ID"))) {
                    JsonObject a = new JsonObject();
                    a.addProperty("Name", str(p.getAsJsonObject(), "Name"));
                    a.addProperty("Relation", str(p.getAsJsonObject(), "Relation"));
                    auth.add(a);
                }
                o.add("AuthList", auth);
                reply.add(o);
            }
            return reply;
        });
        // {id, studentid, period "1"/"2", username, time, branchid, userid}: today's drop-off or pick-up.
        server.on("SaveTiming", request -> {
            JsonObject saved = null;
            for (JsonObject t : today(server.list("daycare", "timing"), str(request, "studentid"))) {
                if (str(t, "Period").equals(str(request, "period"))) {
                    saved = t;
                }
            }
            if (saved == null) {
                saved = entry(server, "timing", str(request, "studentid"));
                saved.addProperty("Period", str(request, "period"));
            }
            saved.addProperty("UserName", str(request, "username"));
            saved.addProperty("Time", str(request, "time"));
            return status("1", "Timing Saved Successfully");
        });
        // {branchid, cloth, empid}: the teacher's day-care students with stock, today's uses and the reasons.
        server.on("StudentDiaperDetails", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject s : dayCareStudents(server, request)) {
                String id = str(s, "ID");
                List<JsonObject> used = today(server.list("daycare", "cloths"), id);
                JsonObject o = new JsonObject();
                o.addProperty("StudentId", id);
                o.addProperty("StudentName", str(s, "Name"));
                o.addProperty("ClothCount", String.valueOf(stock(server, id)));
                o.addProperty("ClothUsed", String.valueOf(used.size()));
                o.add("Reason", server.list("daycare", "reasons"));
                JsonArray items = new JsonArray();
                for (JsonObject u : used) {
                    JsonObject e = new JsonObject();
                    e.addProperty("ID", str(u, "ID"));
                    e.addProperty("Reason", str(u, "Reason"));
                    e.addProperty("Time", str(u, "Time"));
                    items.add(e);
                }
                o.add("UsedItem", items);
                reply.add(o);
            }
            return reply;
        });
        // {id, studentid, clothtype, clothcount, branchid, userid}: diapers the parents provided.
        server.on("SaveClothStore", request -> {
            entry(server, "clothStore", str(request, "studentid")).addProperty("Count", str(request, "clothcount"));
            return status("1", "Diaper Stock Updated");
        });
        // {Cloth: [{ID, StudentId, ClothType, BranchId, UserId, Reason, Time}]}: today's diaper changes.
        server.on("SaveCloths", request -> {
            JsonArray cloths = request.getAsJsonArray("Cloth");
            for (JsonElement e : cloths) {
                JsonObject c = e.getAsJsonObject();
                String id = str(c, "StudentId");
                if (stock(server, id) - today(server.list("daycare", "cloths"), id).size() < 1) {
                    return status("0", "No Diaper Left");
                }
                JsonObject saved = entry(server, "cloths", id);
                saved.addProperty("Reason", str(c, "Reason"));
                saved.addProperty("Time", str(c, "Time"));
            }
            return status("1", "Diaper Details Saved Successfully");
        });
        // {branchid, empid}: food types, serve sizes and the teacher's day-care students.
        server.on("FoodInfoList", request -> choices(server, dayCareStudents(server, request), false));
        // {id, foodtypeid, serveid, studentid (comma list), branchid, userid}
        server.on("FoodInfoSave", request -> saveServed(server, "food", request, "foodtypeid"));
        // {branchid, empid}: meal types, serve sizes and the students of the teacher's classes.
        server.on("MealInfoList", request -> choices(server, classStudents(server, request), true));
        // {id, mealtypeid, serveid, studentid (comma list), branchid, userid}
        server.on("MealInfoSave", request -> saveServed(server, "meals", request, "mealtypeid"));
        // {branchid, empid}: the teacher's day-care students.
        server.on("NapInfoList", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject s : dayCareStudents(server, request)) {
                reply.add(student(server, s, "ID", "Image", "Name"));
            }
            return reply;
        });
        // {id, studentid (comma list), fromtime, totime, branchid, userid}
        server.on("NapInfoSave", request -> {
            for (String id : str(request, "studentid").split(",")) {
                JsonObject saved = entry(server, "naps", id.trim());
                saved.addProperty("From", str(request, "fromtime"));
                saved.addProperty("To", str(request, "totime"));
            }
            return status("1", "Nap Saved Successfully");
        });
        // The parent's views: {branchid, studentid(, clothtype)} -> today's [{Message(, Period)}] or all days' [{Date, Message(, Period)}].
        server.on("StudentTiming", request -> parentView(server, "timing", request, false));
        server.on("StudentTimingHistory", request -> parentView(server, "timing", request, true));
        server.on("StudentFood", request -> parentView(server, "food", request, false));
        server.on("StudentFoodHistory", request -> parentView(server, "food", request, true));
        server.on("StudentCloth", request -> parentView(server, "cloths", request, false));
        server.on("StudentClothHistory", request -> parentView(server, "cloths", request, true));
        server.on("StudentNap", request -> parentView(server, "naps", request, false));
        server.on("StudentNapHistory", request -> parentView(server, "naps", request, true));
        server.on("StudentMeal", request -> parentView(server, "meals", request, false));
        server.on("StudentMealHistory", request -> parentView(server, "meals", request, true));
    }

    static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
    }

    /** A new entry of the list for the student, dated today, with an ID. */
    private static JsonObject entry(SchoolServer server, String key, String studentId) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", String.valueOf(server.nextId()));
        o.addProperty("StudentID", studentId);
        o.addProperty("Date", today());
        server.list("daycare", key).add(o);
        return o;
    }

    private static List<JsonObject> today(JsonArray entries, String studentId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "StudentID").equals(studentId) && str(o, "Date").equals(today())) {
                found.add(o);
            }
        }
        return found;
    }

    /** Diapers provided for the student, less those used before today. */
    private static int stock(SchoolServer server, String studentId) {
        int count = 0;
        for (JsonElement e : server.list("daycare", "clothStore")) {
            if (str(e.getAsJsonObject(), "StudentID").equals(studentId)) {
                count += Integer.parseInt(str(e.getAsJsonObject(), "Count"));
            }
        }
        for (JsonElement e : server.list("daycare", "cloths")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "StudentID").equals(studentId) && !str(o, "Date").equals(today())) {
                count--;
            }
        }
        return count;
    }

    private static JsonObject teacher(SchoolServer server, JsonObject request) {
        return server.find("teachers", "ID", str(request, "empid"));
    }

    /** The day-care students of the class and section whose class teacher asks, in the branch. */
    private static List<JsonObject> dayCareStudents(SchoolServer server, JsonObject request) {
        JsonObject t = teacher(server, request);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.list("students")) {
            JsonObject s = e.getAsJsonObject();
            if (t != null && str(s, "BranchID").equals(str(request, "branchid")) && str(s, "DayCare").equalsIgnoreCase("Yes")
                    && str(s, "ClassID").equals(str(t, "ClassID")) && str(s, "SectionID").equals(str(t, "SectionID"))) {
                found.add(s);
            }
        }
        return found;
    }

    /** The students of the branch in every class and section the teacher has or teaches. */
    private static List<JsonObject> classStudents(SchoolServer server, JsonObject request) {
        JsonObject t = teacher(server, request);
        List<String> sections = new ArrayList<>();
        if (t != null) {
            sections.add(str(t, "ClassID") + "/" + str(t, "SectionID"));
            if (t.has("Subjects")) {
                for (JsonElement e : t.getAsJsonArray("Subjects")) {
                    sections.add(str(e.getAsJsonObject(), "ClassID") + "/" + str(e.getAsJsonObject(), "SectionID"));
                }
            }
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.list("students")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "BranchID").equals(str(request, "branchid")) && sections.contains(str(s, "ClassID") + "/" + str(s, "SectionID"))) {
                found.add(s);
            }
        }
        return found;
    }

    private static JsonObject student(SchoolServer server, JsonObject s, String id, String image, String name) {
        JsonObject o = new JsonObject();
        o.addProperty(id, str(s, "ID"));
        o.addProperty(image, server.fileUrl(str(s, "Image")));
        o.addProperty(name, str(s, "Name"));
        return o;
    }

    private static JsonArray choices(SchoolServer server, List<JsonObject> students, boolean withClass) {
        JsonArray studentList = new JsonArray();
        for (JsonObject s : students) {
            JsonObject o = student(server, s, "ID", "Image", "Name");
            if (withClass) {
                String className = str(server.find("classes", "ID", str(s, "ClassID")), "ClassName");
                String sectionName = str(server.find("sections", "ID", str(s, "SectionID")), "SectionName");
                o.addProperty("ClassId", str(s, "ClassID"));
                o.addProperty("ClassName", className);
                o.addProperty("ClassSection", className + " " + sectionName);
                o.addProperty("SectionId", str(s, "SectionID"));
                o.addProperty("sectionName", sectionName);
            }
            studentList.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("FoodTypeList", server.list("daycare", "foodTypes"));
        o.add("ServeList", server.list("daycare", "serves"));
        o.add("StudentList", studentList);
        JsonArray reply = new JsonArray();
        reply.add(o);
        return reply;
    }

    private static JsonArray saveServed(SchoolServer server, String key, JsonObject request, String typeKey) {
        JsonObject type = null;
        JsonObject serve = null;
        for (JsonElement e : server.list("daycare", "foodTypes")) {
            if (str(e.getAsJsonObject(), "ID").equals(str(request, typeKey))) {
                type = e.getAsJsonObject();
            }
        }
        for (JsonElement e : server.list("daycare", "serves")) {
            if (str(e.getAsJsonObject(), "ID").equals(str(request, "serveid"))) {
                serve = e.getAsJsonObject();
            }
        }
        if (type == null || serve == null || str(request, "studentid").isEmpty()) {
            return status("0", "Please Select Type, Serve and Student");
        }
        for (String id : str(request, "studentid").split(",")) {
            JsonObject saved = entry(server, key, id.trim());
            saved.addProperty("Type", str(type, "Item"));
            saved.addProperty("Serve", str(serve, "Name"));
        }
        return status("1", "Saved Successfully");
    }

    private static String message(String key, JsonObject o) {
        switch (key) {
            case "timing":
                return (str(o, "Period").equals("1") ? "Dropped by " : "Picked up by ") + str(o, "UserName") + " at " + str(o, "Time");
            case "cloths":
                return "Diaper changed at " + str(o, "Time") + " (" + str(o, "Reason") + ")";
            case "naps":
                return "Slept from " + str(o, "From") + " to " + str(o, "To");
            default:
                return str(o, "Type") + " - " + str(o, "Serve");
        }
    }

    private static JsonArray parentView(SchoolServer server, String key, JsonObject request, boolean history) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : server.list("daycare", key)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "StudentID").equals(str(request, "studentid")) && (history || str(o, "Date").equals(today()))) {
                entries.add(o);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        entries.sort((a, b) -> {
            try {
                return format.parse(str(b, "Date")).compareTo(format.parse(str(a, "Date")));
            } catch (Exception ex) {
                return 0;
            }
        });
        JsonArray reply = new JsonArray();
        for (JsonObject o : entries) {
            JsonObject m = new JsonObject();
            if (history) {
                m.addProperty("Date", str(o, "Date"));
            }
            m.addProperty("Message", message(key, o));
            if (key.equals("timing")) {
                m.addProperty("Period", str(o, "Period").equals("1") ? "IN" : "OUT");
            }
            reply.add(m);
        }
        return reply;
    }
}
