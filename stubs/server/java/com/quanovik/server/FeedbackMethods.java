package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import static com.quanovik.server.SchoolServer.status;
import static com.quanovik.server.SchoolServer.str;

/**
 * The replacement server's methods for the app's feedback area. Saved feedback is kept in the
 * list "items" of the "feedback" seed object: {ID, From "S" (a parent wrote it) or "T" (a teacher),
 * StudentID, EmployeeID, SubjectID, BranchID, FeedbackID (its type), Others, Feedback, ReplyTo,
 * Replied, CreatedDate, DeletedS, DeletedT, and for a teacher's feedback Approve}. A teacher's
 * feedback reaches the parents once approved (FeedbackReviewActivity).
 */
class FeedbackMethods {

    static void register(SchoolServer server) {
        // {branchid, classid}: the feedback types, and each teacher-subject pair of that class.
        server.on("FeedbackDetails", request -> {
            JsonArray teachers = new JsonArray();
            for (JsonElement e : server.list("teachers")) {
                JsonObject t = e.getAsJsonObject();
                if (!str(t, "BranchID").equals(str(request, "branchid")) || !t.has("Subjects")) {
                    continue;
                }
                for (JsonElement s : t.getAsJsonArray("Subjects")) {
                    String subjectId = str(s.getAsJsonObject(), "SubjectID");
                    if (str(s.getAsJsonObject(), "ClassID").equals(str(request, "classid"))) {
                        teachers.add(pair(str(t, "ID") + "-" + subjectId, str(t, "Name") + "-" + subjectName(server, subjectId)));
                    }
                }
            }
            return details(server, teachers);
        });
        // {employeeid}: the feedback types, and the students of the teacher's classes and sections.
        server.on("EmployeeFeedbackDetails", request -> {
            JsonObject t = server.find("teachers", "ID", str(request, "employeeid"));
            JsonArray students = new JsonArray();
            for (JsonElement e : server.list("students")) {
                JsonObject s = e.getAsJsonObject();
                if (t != null && str(s, "BranchID").equals(str(t, "BranchID")) && teaches(t, s)) {
                    students.add(pair(str(s, "ID"), str(s, "Name")));
                }
            }
            return details(server, students);
        });
        // {studentid, branchid, feedbackid, feedback, employeeid, subjectid, others}
        server.on("SaveFeedbackAndroid", request -> save(server, request, "S", "", "Feedback Sent"));
        server.on("SaveFeedbackAndroidTeacher", request -> save(server, request, "T", "", "Feedback Sent"));
        // {id, fid, feedback, employeeid, studentid[, branchid]}: answers feedback fid; fid shows as replied.
        server.on("StudentFeedbackReplyAndroid", request -> reply(server, request, "S"));
        server.on("TeacherFeedbackReplyAndroid", request -> reply(server, request, "T"));
        // {studentid, branchid}: to the parents, what teachers wrote and was approved; from them, what they wrote.
        server.on("StudentFeedbackInbox", request -> box(server, "T", "StudentID", str(request, "studentid"), str(request, "branchid"), "S"));
        server.on("StudentFeedbackOutbox", request -> box(server, "S", "StudentID", str(request, "studentid"), str(request, "branchid"), "S"));
        // {employeeid, branchid}
        server.on("TeacherFeedbackInbox", request -> box(server, "S", "EmployeeID", str(request, "employeeid"), str(request, "branchid"), "T"));
        server.on("TeacherFeedbackOutBox", request -> box(server, "T", "EmployeeID", str(request, "employeeid"), str(request, "branchid"), "T"));
        // {id, type "S"/"T"}: deleted for that side; gone once both sides deleted it.
        server.on("DeleteFeedback", request -> delete(server, request));
        server.on("DeleteFeedbackAgain", request -> delete(server, request));
        // {branchid}: the voice feedback settings of the branch.
        server.on("Settings", request -> {
            JsonArray reply = new JsonArray();
            for (JsonElement e : server.list("feedback", "voice")) {
                if (str(e.getAsJsonObject(), "BranchID").equals(str(request, "branchid"))) {
                    JsonObject v = e.getAsJsonObject().deepCopy();
                    v.remove("BranchID");
                    reply.add(v);
                }
            }
            return reply;
        });
        // {branchid}: the branch's homework, messages and teachers' feedback with their approval state.
        server.on("Approval", request -> approval(server, str(request, "branchid")));
        // {msglst|hmelst|feedbcklst: [{ID, text, Status "1" approve / "2" discard}]}
        server.on("StuMessageApproval", request -> approve(server, request, "msglst", server.list("homework", "messages"), "Messages"));
        server.on("SaveHomeWorkApproval", request -> approve(server, request, "hmelst", server.list("homework", "homework"), "Description"));
        server.on("SaveFeedbackApproval", request -> approve(server, request, "feedbcklst", server.list("feedback", "items"), "Feedback"));
    }

    static JsonObject pair(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", id);
        o.addProperty("Teacher", name);
        return o;
    }

    static JsonArray details(SchoolServer server, JsonArray people) {
        JsonArray types = new JsonArray();
        for (JsonElement e : server.list("feedback", "types")) {
            types.add(pairOf(e.getAsJsonObject()));
        }
        JsonObject o = new JsonObject();
        o.add("Feedback", types);
        o.add("TeacherDetails", people);
        JsonArray reply = new JsonArray();
        reply.add(o);
        return reply;
    }

    static JsonObject pairOf(JsonObject type) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", str(type, "ID"));
        o.addProperty("Name", str(type, "Name"));
        return o;
    }

    static boolean teaches(JsonObject t, JsonObject s) {
        if (str(t, "ClassID").equals(str(s, "ClassID")) && str(t, "SectionID").equals(str(s, "SectionID"))) {
            return true;
        }
        for (JsonElement e : t.getAsJsonArray("Subjects")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "ClassID").equals(str(s, "ClassID")) && str(c, "SectionID").equals(str(s, "SectionID"))) {
                return true;
            }
        }
        return false;
    }

    static String subjectName(SchoolServer server, String id) {
        return str(server.find("subjects", "ID", id), "SubjectName");
    }

    static String now() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date());
    }

    static JsonArray save(SchoolServer server, JsonObject request, String from, String replyTo, String message) {
        JsonObject s = server.find("students", "ID", str(request, "studentid"));
        if (s == null || server.find("teachers", "ID", str(request, "employeeid")) == null) {
            return status("0", "Feedback Not Sent");
        }
        JsonObject item = new JsonObject();
        item.addProperty("ID", String.valueOf(server.nextId()));
        item.addProperty("From", from);
        item.addProperty("StudentID", str(request, "studentid"));
        item.addProperty("EmployeeID", str(request, "employeeid"));
        item.addProperty("SubjectID", str(request, "subjectid"));
        item.addProperty("BranchID", str(request, "branchid").isEmpty() ? str(s, "BranchID") : str(request, "branchid"));
        item.addProperty("FeedbackID", str(request, "feedbackid"));
        item.addProperty("Others", str(request, "others"));
        item.addProperty("Feedback", str(request, "feedback"));
        item.addProperty("ReplyTo", replyTo);
        item.addProperty("Replied", "");
        item.addProperty("CreatedDate", now());
        item.addProperty("DeletedS", false);
        item.addProperty("DeletedT", false);
        if (from.equals("T")) {
            item.addProperty("Approve", "Pending");
        }
        server.list("feedback", "items").add(item);
        return status("1", message);
    }

    static JsonArray reply(SchoolServer server, JsonObject request, String from) {
        JsonObject original = find(server, str(request, "fid"));
        if (original == null) {
            return status("0", "Feedback not found");
        }
        JsonObject r = request.deepCopy();
        r.addProperty("subjectid", str(original, "SubjectID"));
        r.addProperty("branchid", str(original, "BranchID"));
        r.addProperty("feedbackid", str(original, "FeedbackID"));
        r.addProperty("others", str(original, "Others"));
        JsonArray reply = save(server, r, from, str(original, "ID"), "Reply Sent");
        if (str(reply.get(0).getAsJsonObject(), "Status").equals("1")) {
            original.addProperty("Replied", "R");
        }
        return reply;
    }

    static JsonObject typeOf(SchoolServer server, JsonObject f) {
        for (JsonElement e : server.list("feedback", "types")) {
            if (str(e.getAsJsonObject(), "ID").equals(str(f, "FeedbackID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject find(SchoolServer server, String id) {
        for (JsonElement e : server.list("feedback", "items")) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The items written by from whose field is id, in the branch, not deleted by side, newest first. */
    static JsonArray box(SchoolServer server, String from, String field, String id, String branchId, String side) {
        JsonArray reply = new JsonArray();
        JsonArray items = server.list("feedback", "items");
        for (int i = items.size() - 1; i >= 0; i--) {
            JsonObject f = items.get(i).getAsJsonObject();
            boolean toParents = side.equals("S") && from.equals("T");
            if (!str(f, "From").equals(from) || !str(f, field).equals(id) || f.get("Deleted" + side).getAsBoolean()
                    || (!branchId.isEmpty() && !str(f, "BranchID").equals(branchId))
                    || (toParents && !str(f, "Approve").equals("Approved"))) {
                continue;
            }
            reply.add(boxEntry(server, f, side));
        }
        return reply;
    }

    static JsonObject boxEntry(SchoolServer server, JsonObject f, String side) {
        JsonObject s = server.find("students", "ID", str(f, "StudentID"));
        JsonObject type = typeOf(server, f);
        JsonObject original = str(f, "ReplyTo").isEmpty() ? null : find(server, str(f, "ReplyTo"));
        JsonObject o = new JsonObject();
        o.addProperty("Classes", str(server.find("classes", "ID", str(s, "ClassID")), "ClassName"));
        o.addProperty("CreatedDate", str(f, "CreatedDate"));
        o.addProperty("DeleteID", str(f, "ID"));
        o.addProperty("DeletedBy", f.get(side.equals("S") ? "DeletedT" : "DeletedS").getAsBoolean() ? "1" : "0");
        o.addProperty("EmployeeID", str(f, "EmployeeID"));
        // The other side's name: the teacher's for a parent, the child's for a teacher.
        o.addProperty("EmployeeName", side.equals("S") ? str(server.find("teachers", "ID", str(f, "EmployeeID")), "Name") : str(s, "Name"));
        // A teacher's answer carries the parent's feedback it answers.
        o.addProperty("Feedback", str(original == null || str(f, "From").equals("S") ? f : original, "Feedback"));
        o.addProperty("FeedbackAlias", str(type, "Alias"));
        o.addProperty("FeedbackName", str(type, "Name"));
        o.addProperty("FeedbackReplyMsg", str(f, "Feedback"));
        o.addProperty("ID", str(f, "ID"));
        o.addProperty("Others", str(f, "Others"));
        o.addProperty("Replied", str(f, "Replied"));
        o.addProperty("Section", str(server.find("sections", "ID", str(s, "SectionID")), "SectionName"));
        o.addProperty("StudentID", str(f, "StudentID"));
        o.addProperty("SubjectName", subjectName(server, str(f, "SubjectID")));
        return o;
    }

    static JsonArray delete(SchoolServer server, JsonObject request) {
        String side = str(request, "type").equalsIgnoreCase("T") ? "T" : "S";
        Iterator<JsonElement> it = server.list("feedback", "items").iterator();
        while (it.hasNext()) {
            JsonObject f = it.next().getAsJsonObject();
            if (str(f, "ID").equals(str(request, "id"))) {
                f.addProperty("Deleted" + side, true);
                if (f.get("DeletedS").getAsBoolean() && f.get("DeletedT").getAsBoolean()) {
                    it.remove();
                }
                return status("1", "Feedback Deleted Successfully");
            }
        }
        return status("0", "Feedback not found");
    }

    static JsonArray approval(SchoolServer server, String branchId) {
        JsonArray messages = new JsonArray();
        for (JsonElement e : server.list("homework", "messages")) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "branchid").equals(branchId)) {
                StringBuilder names = new StringBuilder();
                for (String id : str(m, "Stuid").split(",")) {
                    names.append(names.length() > 0 ? ", " : "").append(str(server.find("students", "ID", id.trim()), "Name"));
                }
                JsonObject o = new JsonObject();
                o.addProperty("Approve", approveOf(m));
                o.addProperty("ID", str(m, "ID"));
                o.addProperty("Message", str(m, "Messages"));
                o.addProperty("MessageDate", str(m, "CreatedDate"));
                o.addProperty("StudentId", str(m, "Stuid"));
                o.addProperty("StudentName", names.toString());
                o.addProperty("Subject", subjectName(server, str(m, "Subid")));
                o.addProperty("TeacherName", str(server.find("teachers", "ID", str(m, "Empid")), "Name"));
                messages.add(o);
            }
        }
        JsonArray feedback = new JsonArray();
        for (JsonElement e : server.list("feedback", "items")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "From").equals("T") && str(f, "BranchID").equals(branchId)) {
                JsonObject o = new JsonObject();
                o.addProperty("Approve", approveOf(f));
                o.addProperty("CreatedDate", str(f, "CreatedDate"));
                o.addProperty("EmployeeName", str(server.find("teachers", "ID", str(f, "EmployeeID")), "Name"));
                o.addProperty("Feedback", str(f, "Feedback"));
                o.addProperty("FeedbackName", str(typeOf(server, f), "Name"));
                o.addProperty("ID", str(f, "ID"));
                o.addProperty("Module", str(f, "ReplyTo").isEmpty() ? "Feedback" : "Reply");
                o.addProperty("StudentID", str(f, "StudentID"));
                o.addProperty("StudentName", str(server.find("students", "ID", str(f, "StudentID")), "Name"));
                feedback.add(o);
            }
        }
        JsonArray homework = new JsonArray();
        for (JsonElement e : server.list("homework", "homework")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "BranchId").equals(branchId)) {
                String section = str(server.find("sections", "ID", str(h, "SectionId")), "SectionName");
                JsonObject o = new JsonObject();
                o.addProperty("Approve", approveOf(h));
                o.addProperty("ClassId", str(h, "ClassId"));
                o.addProperty("ClassName", str(server.find("classes", "ID", str(h, "ClassId")), "ClassName")
                        + (section.isEmpty() ? "" : " (" + section + ")"));
                o.addProperty("HomeWork", str(h, "Description"));
                o.addProperty("HomeWorkDate", str(h, "CreatedDate"));
                o.addProperty("ID", str(h, "ID"));
                o.addProperty("Subject", subjectName(server, str(h, "SubId")));
                homework.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("Communique", messages);
        o.add("Feedback", feedback);
        o.add("Homework", homework);
        JsonArray reply = new JsonArray();
        reply.add(o);
        return reply;
    }

    static String approveOf(JsonObject o) {
        return str(o, "Approve").isEmpty() ? "Pending" : str(o, "Approve");
    }

    /** Sets Approve (and the text, edited or not) on each listed item found by ID. */
    static JsonArray approve(SchoolServer server, JsonObject request, String listKey, JsonArray items, String textKey) {
        int done = 0;
        String state = "";
        for (JsonElement e : request.has(listKey) ? request.getAsJsonArray(listKey) : new JsonArray()) {
            JsonObject a = e.getAsJsonObject();
            state = str(a, "Status").equals("1") ? "Approved" : "Discard";
            for (JsonElement i : items) {
                if (str(i.getAsJsonObject(), "ID").equals(str(a, "ID"))) {
                    i.getAsJsonObject().addProperty("Approve", state);
                    if (a.has(textKey)) {
                        i.getAsJsonObject().addProperty(textKey, str(a, textKey));
                    }
                    done++;
                }
            }
        }
        if (done == 0) {
            return status("0", "Nothing to save");
        }
        return status("1", state.equals("Approved") ? "Approved Successfully" : "Discarded Successfully");
    }
}
