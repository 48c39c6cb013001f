package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.quanovik.server.SchoolServer.status;
import static com.quanovik.server.SchoolServer.str;

/** The replacement server's methods for the app's planner area: planner, event calendar, attendance. */
class PlannerMethods {

    static void register(SchoolServer server) {
        // {empid, branchid}: the class and section pairs the teacher teaches or is class teacher of.
        server.on("ClassList", request -> {
            JsonArray reply = new JsonArray();
            JsonObject t = server.find("teachers", "ID", str(request, "empid"));
            if (t == null || !str(t, "BranchID").equals(str(request, "branchid"))) {
                return reply;
            }
            for (String pair : teacherClasses(t)) {
                String[] ids = pair.split("/");
                JsonObject c = new JsonObject();
                c.addProperty("ClassId", ids[0]);
                c.addProperty("ClassName", className(server, ids[0]));
                c.addProperty("SectionID", ids[1]);
                c.addProperty("SectionName", str(server.find("sections", "ID", ids[1]), "SectionName"));
                reply.add(c);
            }
            return reply;
        });
        // {classid ("0": every class of the branch), branchid, studentid}: one row per file and class.
        server.on("PlannerInfo", request -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : planner(server).getAsJsonArray("files")) {
                JsonObject f = e.getAsJsonObject();
                if (!str(f, "BranchID").equals(str(request, "branchid"))) {
                    continue;
                }
                for (JsonElement c : f.getAsJsonArray("ClassIds")) {
                    if (str(request, "classid").equals("0") || c.getAsString().equals(str(request, "classid"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("ClassName", className(server, c.getAsString()));
                        row.addProperty("Name", str(f, "Name"));
                        row.addProperty("Type", str(f, "Type"));
                        row.addProperty("Url", server.fileUrl(str(f, "File")));
                        reply.add(row);
                    }
                }
            }
            return reply;
        });
        // {Name, ClassId "1,2", BranchId, EmpId, FileName (stored), Type (file's name)}: a new planner file.
        server.on("PlannerImageDataUpload", request -> {
            JsonObject f = new JsonObject();
            f.addProperty("ID", server.nextId());
            f.addProperty("BranchID", str(request, "BranchId"));
            JsonArray classes = new JsonArray();
            for (String id : str(request, "ClassId").split(",")) {
                if (!id.trim().isEmpty()) {
                    classes.add(id.trim());
                }
            }
            f.add("ClassIds", classes);
            f.addProperty("Name", str(request, "Name"));
            f.addProperty("Type", str(request, "Type"));
            f.addProperty("File", str(request, "FileName"));
            f.addProperty("EmpId", str(request, "EmpId"));
            if (classes.size() == 0 || str(request, "Name").isEmpty() || server.file(str(request, "FileName")) == null) {
                return status("0", "Planner not saved");
            }
            planner(server).getAsJsonArray("files").add(f);
            return status("1", "Planner saved successfully");
        });
        // {classid ("0": all), EmpId, branchid, UserType}: the branch's events of that class, with their months.
        server.on("GetEventCalenderData", request -> {
            SimpleDateFormat in = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            SimpleDateFormat month = new SimpleDateFormat("MMMM-yyyy", Locale.US);
            SimpleDateFormat day = new SimpleDateFormat("EEE, dd-MMM-yyyy", Locale.US);
            List<JsonObject> events = new ArrayList<>();
            for (JsonElement e : planner(server).getAsJsonArray("events")) {
                JsonObject ev = e.getAsJsonObject();
                String cls = str(ev, "ClassID");
                if (str(ev, "BranchID").equals(str(request, "branchid"))
                        && (str(request, "classid").equals("0") || cls.equals("0") || cls.equals(str(request, "classid")))) {
                    events.add(ev);
                }
            }
            events.sort((a, b) -> Long.compare(parse(in, str(a, "Date")).getTime(), parse(in, str(b, "Date")).getTime()));
            JsonArray dates = new JsonArray();
            JsonArray notes = new JsonArray();
            Set<String> months = new LinkedHashSet<>();
            for (JsonObject ev : events) {
                Date d = parse(in, str(ev, "Date"));
                if (months.add(month.format(d))) {
                    JsonObject m = new JsonObject();
                    m.addProperty("Date", month.format(d));
                    m.addProperty("MonthUrl", server.fileUrl("month_" + new SimpleDateFormat("MMM", Locale.US).format(d).toLowerCase() + ".png"));
                    dates.add(m);
                }
                JsonObject n = new JsonObject();
                n.addProperty("CalendarDate", str(ev, "Date"));
                n.addProperty("Color", str(ev, "Color"));
                n.addProperty("Description", str(ev, "Description"));
                n.addProperty("FDate", month.format(d));
                n.addProperty("ImageName", str(ev, "Image").isEmpty() ? "" : server.fileUrl(str(ev, "Image")));
                n.addProperty("NotifyDate", day.format(d));
                n.addProperty("NotifyName", str(ev, "Type"));
                n.addProperty("Title", str(ev, "Title"));
                notes.add(n);
            }
            JsonObject top = new JsonObject();
            top.add("Datelist", dates);
            top.add("objNotification", notes);
            JsonArray reply = new JsonArray();
            reply.add(top);
            return reply;
        });
        // {classid, sectionid, branchid, empid, date "dd MMM yyyy"}: the section's students with that day's mark.
        server.on("AttStudentList", request -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : server.list("students")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "ClassID").equals(str(request, "classid")) && str(s, "SectionID").equals(str(request, "sectionid"))
                        && str(s, "BranchID").equals(str(request, "branchid"))) {
                    JsonObject mark = mark(server, str(s, "ID"), str(request, "date"));
                    JsonObject row = new JsonObject();
                    row.addProperty("ID", mark == null ? "0" : str(mark, "ID"));
                    row.addProperty("ImageUrl", server.fileUrl(str(s, "Image")));
                    row.addProperty("Presence", mark == null ? "0" : str(mark, "Presence"));
                    row.addProperty("StudentID", str(s, "ID"));
                    row.addProperty("StudentName", str(s, "Name"));
                    reply.add(row);
                }
            }
            return reply;
        });
        // {classid, sectionid, branchid, empid, date, attlist: [{StudentID, Presence}]}: the day's marks.
        server.on("SaveAttList", request -> {
            JsonArray marks = planner(server).getAsJsonArray("attendance");
            for (JsonElement e : request.getAsJsonArray("attlist")) {
                JsonObject row = e.getAsJsonObject();
                JsonObject mark = mark(server, str(row, "StudentID"), str(request, "date"));
                if (mark == null) {
                    mark = new JsonObject();
                    mark.addProperty("ID", server.nextId());
                    mark.addProperty("StudentID", str(row, "StudentID"));
                    mark.addProperty("Date", str(request, "date"));
                    marks.add(mark);
                }
                mark.addProperty("Presence", str(row, "Presence"));
                mark.addProperty("EmpId", str(request, "empid"));
            }
            return status("1", "Attendance saved successfully");
        });
        // {classid, branchid, studentid}: the child's marks, each with its status's alias, colour and names.
        server.on("childattandence", request -> {
            JsonArray reply = new JsonArray();
            JsonObject s = server.find("students", "ID", str(request, "studentid"));
            if (s == null || !str(s, "BranchID").equals(str(request, "branchid"))) {
                return reply;
            }
            for (JsonElement e : planner(server).getAsJsonArray("attendance")) {
                JsonObject mark = e.getAsJsonObject();
                if (str(mark, "StudentID").equals(str(request, "studentid"))) {
                    JsonObject type = null;
                    for (JsonElement t : planner(server).getAsJsonArray("attendanceTypes")) {
                        if (str(t.getAsJsonObject(), "Presence").equals(str(mark, "Presence"))) {
                            type = t.getAsJsonObject();
                        }
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("Alias", str(type, "Alias"));
                    row.addProperty("Color", str(type, "Color"));
                    row.addProperty("Date", str(mark, "Date"));
                    row.addProperty("Name", str(type, "Name"));
                    row.addProperty("SText", str(type, "SText"));
                    reply.add(row);
                }
            }
            return reply;
        });
    }

    /** The "class/section" pairs a teacher is class teacher of or teaches a subject in. */
    static Set<String> teacherClasses(JsonObject t) {
        Set<String> pairs = new LinkedHashSet<>();
        if (!str(t, "ClassID").equals("0")) {
            pairs.add(str(t, "ClassID") + "/" + str(t, "SectionID"));
        }
        for (JsonElement e : t.getAsJsonArray("Subjects")) {
            pairs.add(str(e.getAsJsonObject(), "ClassID") + "/" + str(e.getAsJsonObject(), "SectionID"));
        }
        return pairs;
    }

    static JsonObject planner(SchoolServer server) {
        return server.data.getAsJsonObject("planner");
    }

    static String className(SchoolServer server, String classId) {
        return str(server.find("classes", "ID", classId), "ClassName");
    }

    private static JsonObject mark(SchoolServer server, String studentId, String date) {
        for (JsonElement e : planner(server).getAsJsonArray("attendance")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "StudentID").equals(studentId) && str(m, "Date").equalsIgnoreCase(date)) {
                return m;
            }
        }
        return null;
    }

    private static Date parse(SimpleDateFormat format, String text) {
        try {
            return format.parse(text);
        } catch (Exception e) {
            return new Date(0);
        }
    }
}
