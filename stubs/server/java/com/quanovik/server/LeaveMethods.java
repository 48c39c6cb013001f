package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

import static com.quanovik.server.SchoolServer.status;
import static com.quanovik.server.SchoolServer.str;

/** The replacement server's methods for the app's leave area and the teacher's student profiles. */
class LeaveMethods {
    private static final String[] STATUS = {"", "PENDING", "APPROVED", "REJECTED"};

    static void register(SchoolServer server) {
        // {branchid}: the leave reasons.
        server.on("LeaveReason", request -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : leave(server).getAsJsonArray("reasons")) {
                JsonObject r = new JsonObject();
                r.addProperty("Id", str(e.getAsJsonObject(), "Id"));
                r.addProperty("Reason", str(e.getAsJsonObject(), "Reason"));
                reply.add(r);
            }
            return reply;
        });
        // {ID, Stuid, LeaveDesc, FDate, TDate, Branchid, ReasonId} (dates dd-MMM-yyyy): a new pending leave.
        server.on("StuLeaveInfoSave", request -> {
            JsonObject s = server.find("students", "ID", str(request, "Stuid"));
            if (s == null || reason(server, str(request, "ReasonId")) == null || str(request, "LeaveDesc").isEmpty()) {
                return status("0", "Leave not applied");
            }
            JsonObject l = new JsonObject();
            l.addProperty("Id", server.nextId());
            l.addProperty("StudentId", str(request, "Stuid"));
            l.addProperty("ReasonId", str(request, "ReasonId"));
            l.addProperty("Fdate", str(request, "FDate"));
            l.addProperty("Tdate", str(request, "TDate"));
            l.addProperty("LeaveDesc", str(request, "LeaveDesc"));
            l.addProperty("StatusId", 1);
            l.addProperty("UnApprove", "");
            leave(server).getAsJsonArray("leaves").add(l);
            return status("1", "Leave applied successfully");
        });
        // {studentid, branchid}: the child's leaves, dates dd-MMM-yyyy.
        server.on("StudentLeaveInfo", request -> {
            JsonArray reply = new JsonArray();
            JsonObject s = server.find("students", "ID", str(request, "studentid"));
            if (s != null && str(s, "BranchID").equals(str(request, "branchid"))) {
                for (JsonObject l : leavesOf(server, str(s, "ID"))) {
                    reply.add(leaveJson(server, l, s, false));
                }
            }
            return reply;
        });
        // {Bid, EmpId, branchid}: the leaves of the students the teacher teaches, dates dd-MM-yyyy.
        server.on("LeaveListByEmp", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject s : students(server, str(request, "EmpId"), str(request, "branchid"))) {
                for (JsonObject l : leavesOf(server, str(s, "ID"))) {
                    reply.add(leaveJson(server, l, s, true));
                }
            }
            return reply;
        });
        // {ID, UnaproveDesc, Status "1" approve / "0" reject}.
        server.on("LeaveStatusUpdate", request -> {
            for (JsonElement e : leave(server).getAsJsonArray("leaves")) {
                JsonObject l = e.getAsJsonObject();
                if (str(l, "Id").equals(str(request, "ID"))) {
                    boolean approve = str(request, "Status").equals("1");
                    l.addProperty("StatusId", approve ? 2 : 3);
                    l.addProperty("UnApprove", approve ? "" : str(request, "UnaproveDesc"));
                    return status("1", approve ? "Leave approved" : "Leave rejected");
                }
            }
            return status("0", "No such leave");
        });
        // {branchid, empid}: the profiles of the students the teacher teaches, each with its leaves.
        server.on("StudentProfile", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject s : students(server, str(request, "empid"), str(request, "branchid"))) {
                JsonObject p = new JsonObject();
                p.addProperty("Allergies", str(s, "Allergies"));
                p.addProperty("BloodGroup", str(s, "BloodGroup"));
                p.addProperty("ClassName", PlannerMethods.className(server, str(s, "ClassID")));
                p.addProperty("EmailId", str(s, "FatherEmail"));
                p.addProperty("EnrollmentNo", str(s, "EnrollmentNo"));
                p.addProperty("FatherMob", str(s, "FatherMobile"));
                p.addProperty("FatherName", str(s, "FatherName"));
                p.addProperty("ID", Integer.parseInt(str(s, "ID")));
                p.addProperty("ImageUrl", server.fileUrl(str(s, "Image")));
                p.addProperty("MotherMob", str(s, "MotherMobile"));
                p.addProperty("MotherName", str(s, "MotherName"));
                p.addProperty("SectionName", str(server.find("sections", "ID", str(s, "SectionID")), "SectionName"));
                p.addProperty("StudentAddress", str(s, "Address"));
                p.addProperty("StudentName", str(s, "Name"));
                p.addProperty("DayCare", SchoolServer.dayCareName(s));
                p.addProperty("FatherImage", str(s, "FatherImage").isEmpty() ? "" : server.fileUrl(str(s, "FatherImage")));
                p.addProperty("MotherImage", str(s, "MotherImage").isEmpty() ? "" : server.fileUrl(str(s, "MotherImage")));
                JsonArray leaves = new JsonArray();
                for (JsonObject l : leavesOf(server, str(s, "ID"))) {
                    leaves.add(leaveJson(server, l, s, false));
                }
                p.add("LeaveList", leaves);
                reply.add(p);
            }
            return reply;
        });
    }

    private static JsonObject leave(SchoolServer server) {
        return server.data.getAsJsonObject("leave");
    }

    private static JsonObject reason(SchoolServer server, String id) {
        for (JsonElement e : leave(server).getAsJsonArray("reasons")) {
            if (str(e.getAsJsonObject(), "Id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static java.util.List<JsonObject> leavesOf(SchoolServer server, String studentId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : leave(server).getAsJsonArray("leaves")) {
            if (str(e.getAsJsonObject(), "StudentId").equals(studentId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The branch's students in the classes and sections the teacher teaches. */
    private static java.util.List<JsonObject> students(SchoolServer server, String empId, String branchId) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        JsonObject t = server.find("teachers", "ID", empId);
        if (t == null || !str(t, "BranchID").equals(branchId)) {
            return list;
        }
        Set<String> pairs = PlannerMethods.teacherClasses(t);
        for (JsonElement e : server.list("students")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "BranchID").equals(branchId) && pairs.contains(str(s, "ClassID") + "/" + str(s, "SectionID"))) {
                list.add(s);
            }
        }
        return list;
    }

    /** A leave as the screens read it; dates dd-MM-yyyy for the teacher's list, else dd-MMM-yyyy. */
    private static JsonObject leaveJson(SchoolServer server, JsonObject l, JsonObject s, boolean teacher) {
        JsonObject reason = reason(server, str(l, "ReasonId"));
        int status = Integer.parseInt(str(l, "StatusId"));
        String year = str(s, "Year").split("-")[0];
        JsonObject j = new JsonObject();
        j.addProperty("Color", str(reason, "Color"));
        j.addProperty("Fdate", teacher ? numeric(str(l, "Fdate")) : str(l, "Fdate"));
        j.addProperty("FinancialYear", teacher ? "01-04-" + year : "01-Apr-" + year);
        j.addProperty("Id", Integer.parseInt(str(l, "Id")));
        j.addProperty("LeaveDesc", str(l, "LeaveDesc"));
        j.addProperty("Reason", str(reason, "Reason"));
        j.addProperty("ReasonId", Integer.parseInt(str(l, "ReasonId")));
        j.addProperty("Status", STATUS[status]);
        j.addProperty("StatusId", status);
        j.addProperty("StudentId", Integer.parseInt(str(l, "StudentId")));
        j.addProperty("Tdate", teacher ? numeric(str(l, "Tdate")) : str(l, "Tdate"));
        j.addProperty("UnApprove", str(l, "UnApprove"));
        if (teacher) {
            j.addProperty("ImageUrl", server.fileUrl(str(s, "Image")));
            j.addProperty("Name", str(s, "Name"));
        }
        return j;
    }

    /** dd-MMM-yyyy to dd-MM-yyyy. */
    private static String numeric(String date) {
        try {
            return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
