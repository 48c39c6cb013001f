package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.quanovik.server.SchoolServer.status;
import static com.quanovik.server.SchoolServer.str;

/**
 * The replacement server's methods for the app's homework area: homework ("homework" list of the
 * "homework" object: ID, EmpID, BranchID, ClassID, SectionID, SubjectID, Homework, Status, Date)
 * and teacher-to-parent messages ("messages" list: ID, EmpID, BranchID, ClassID, SecID, SubjectID,
 * StudID as a comma list, Message, Date). Dates are kept as "yyyy-MM-dd HH:mm:ss".
 */
class HomeworkMethods {

    private static final DateTimeFormatter KEPT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(SchoolServer server) {
        // {Empid, branchid}: the classes, sections and subjects the teacher takes.
        server.on("EmpSubjectList", request -> {
            JsonArray reply = new JsonArray();
            JsonObject t = server.find("teachers", "ID", str(request, "Empid"));
            if (t == null || !matches(request, "branchid", str(t, "BranchID"))) {
                return reply;
            }
            for (JsonElement e : t.getAsJsonArray("Subjects")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("Class", str(server.find("classes", "ID", str(s, "ClassID")), "ClassName"));
                row.addProperty("Section", str(server.find("sections", "ID", str(s, "SectionID")), "SectionName"));
                row.addProperty("SubjectName", subjectName(server, str(s, "SubjectID")));
                row.addProperty("BranchID", str(t, "BranchID"));
                row.addProperty("ClassID", str(s, "ClassID"));
                row.addProperty("SubjectID", str(s, "SubjectID"));
                row.addProperty("SectionID", str(s, "SectionID"));
                reply.add(row);
            }
            return reply;
        });
        // {studentid, branchid}: the homework of the student's class and section, newest first.
        server.on("HomeWorkInformation", request -> {
            JsonArray reply = new JsonArray();
            JsonObject s = server.find("students", "ID", str(request, "studentid"));
            if (s == null) {
                return reply;
            }
            for (JsonObject h : newestFirst(server.list("homework", "homework"))) {
                if (str(h, "BranchID").equals(str(s, "BranchID")) && matches(request, "branchid", str(h, "BranchID"))
                        && str(h, "ClassID").equals(str(s, "ClassID")) && str(h, "SectionID").equals(str(s, "SectionID"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("HomeWorkDate", date(h, "dd-MMM-yyyy"));
                    row.addProperty("Subject", subjectName(server, str(h, "SubjectID")));
                    row.addProperty("Status", str(h, "Status"));
                    row.addProperty("HomeWork", str(h, "Homework"));
                    reply.add(row);
                }
            }
            return reply;
        });
        // {ID, SubId, Description, ClassId, EmpId, BranchId, SectionId}: ID 0 adds, another ID edits.
        server.on("SaveHomeWorkAndroid", request -> {
            if (str(request, "Description").trim().isEmpty()) {
                return status("0", "Please Enter Home work");
            }
            JsonObject h = saved(server, "homework", str(request, "ID"));
            if (h == null) {
                return status("0", "No such home work");
            }
            h.addProperty("EmpID", str(request, "EmpId"));
            h.addProperty("BranchID", str(request, "BranchId"));
            h.addProperty("ClassID", str(request, "ClassId"));
            h.addProperty("SectionID", str(request, "SectionId"));
            h.addProperty("SubjectID", str(request, "SubId"));
            h.addProperty("Homework", str(request, "Description").trim());
            h.addProperty("Status", str(request, "ID").equals("0") ? "New" : "Updated");
            return status("1", "Home Work Saved Successfully");
        });
        // {EmpId, ClassId, SubId, SecId, branchid}: the teacher's homework of one class and subject
        // (REQUEST_ARCHIVEHOMEWORK; the code names no method).
        server.on("ArchiveHomeWork", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject h : newestFirst(server.list("homework", "homework"))) {
                if (str(h, "EmpID").equals(str(request, "EmpId")) && matches(request, "branchid", str(h, "BranchID"))
                        && matches(request, "ClassId", str(h, "ClassID")) && matches(request, "SubId", str(h, "SubjectID"))
                        && matches(request, "SecId", str(h, "SectionID"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("BranchID", str(h, "BranchID"));
                    row.addProperty("ClassID", str(h, "ClassID"));
                    row.addProperty("CreatedDate", date(h, "dd MMM yyyy"));
                    row.addProperty("Homework", str(h, "Homework"));
                    row.addProperty("ID", str(h, "ID"));
                    row.addProperty("SubjectID", str(h, "SubjectID"));
                    row.addProperty("SectionId", str(h, "SectionID"));
                    reply.add(row);
                }
            }
            return reply;
        });
        // {ClassId, SubId, SecId, EmpId, branchid}: the students of a class and section.
        server.on("TeacherStudList", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject s : students(server, str(request, "ClassId"), str(request, "SecId"), str(request, "branchid"))) {
                JsonObject row = new JsonObject();
                row.addProperty("Image", server.fileUrl(str(s, "Image")));
                row.addProperty("StuID", str(s, "ID"));
                row.addProperty("StuName", str(s, "Name"));
                reply.add(row);
            }
            return reply;
        });
        // {ID, Empid, Subid, Stuid (comma list), Messages, Classid, Sectionid, branchid}.
        SchoolServer.Method saveMessage = request -> {
            if (str(request, "Messages").trim().isEmpty()) {
                return status("0", "Please Enter Message");
            }
            if (str(request, "Stuid").trim().isEmpty()) {
                return status("0", "Please Select Student");
            }
            JsonObject m = saved(server, "messages", str(request, "ID"));
            if (m == null) {
                return status("0", "No such message");
            }
            m.addProperty("EmpID", str(request, "Empid"));
            m.addProperty("BranchID", str(request, "branchid"));
            m.addProperty("ClassID", str(request, "Classid"));
            m.addProperty("SecID", str(request, "Sectionid"));
            m.addProperty("SubjectID", str(request, "Subid"));
            m.addProperty("StudID", str(request, "Stuid").replace(" ", ""));
            m.addProperty("Message", str(request, "Messages").trim());
            return status("1", "Message Saved Successfully");
        };
        server.on("StuMessageSaveAndroidNew", saveMessage);
        server.on("StuMessageSaveAndroid", saveMessage);
        // {studentid, branchid}: the messages sent to the student, newest first.
        server.on("MessageList", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject m : newestFirst(server.list("homework", "messages"))) {
                if (ids(m).contains(str(request, "studentid")) && matches(request, "branchid", str(m, "BranchID"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("TeacherName", str(server.find("teachers", "ID", str(m, "EmpID")), "Name"));
                    row.addProperty("Subject", subjectName(server, str(m, "SubjectID")));
                    row.addProperty("Message", str(m, "Message"));
                    row.addProperty("MessageDate", date(m, "MM/dd/yyyy hh:mm:ss a"));
                    reply.add(row);
                }
            }
            return reply;
        });
        // {EmpId, ClassId, SubId, SecId, StudId, branchid}: the teacher's sent messages; "-1" is any.
        server.on("TeacherMessageList", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject m : newestFirst(server.list("homework", "messages"))) {
                if (str(m, "EmpID").equals(str(request, "EmpId")) && matches(request, "branchid", str(m, "BranchID"))
                        && matches(request, "ClassId", str(m, "ClassID")) && matches(request, "SubId", str(m, "SubjectID"))
                        && matches(request, "SecId", str(m, "SecID"))
                        && (matches(request, "StudId", "") || ids(m).contains(str(request, "StudId")))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ClassID", str(m, "ClassID"));
                    row.addProperty("CreatedDate", date(m, "dd MMM yyyy"));
                    row.addProperty("EmpID", str(m, "EmpID"));
                    row.addProperty("ID", str(m, "ID"));
                    row.addProperty("Message", str(m, "Message"));
                    row.addProperty("SecID", str(m, "SecID"));
                    row.addProperty("StudID", str(m, "StudID"));
                    row.addProperty("SubjectID", str(m, "SubjectID"));
                    reply.add(row);
                }
            }
            return reply;
        });
        // {empid, classid, sectionid, branchid}: each student of the class with the authorised
        // pick-up persons that the fees area keeps in its "authorised" list.
        server.on("AuthroisedImageByEmpId", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject s : students(server, str(request, "classid"), str(request, "sectionid"), str(request, "branchid"))) {
                JsonArray list = FeesMethods.authorised(server, str(s, "ID"));
                JsonObject row = new JsonObject();
                row.addProperty("StudentId", str(s, "ID"));
                row.add("AuthorisedList", list);
                reply.add(row);
            }
            return reply;
        });
    }

    /** A new record (ID 0, dated now) added to list key, the record with that ID, or null. */
    private static JsonObject saved(SchoolServer server, String key, String id) {
        if (id.isEmpty() || id.equals("0")) {
            JsonObject record = new JsonObject();
            record.addProperty("ID", server.nextId());
            record.addProperty("Date", LocalDateTime.now().format(KEPT));
            server.list("homework", key).add(record);
            return record;
        }
        for (JsonElement e : server.list("homework", key)) {
            if (str(e.getAsJsonObject(), "ID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> newestFirst(JsonArray records) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : records) {
            sorted.add(e.getAsJsonObject());
        }
        sorted.sort((a, b) -> str(b, "Date").compareTo(str(a, "Date")));
        return sorted;
    }

    private static List<JsonObject> students(SchoolServer server, String classId, String sectionId, String branchId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.list("students")) {
            JsonObject s = e.getAsJsonObject();
            if (str(s, "ClassID").equals(classId) && str(s, "SectionID").equals(sectionId)
                    && (branchId.isEmpty() || str(s, "BranchID").equals(branchId))) {
                found.add(s);
            }
        }
        return found;
    }

    /** True when the request leaves key out, empty or "-1", or gives value. */
    private static boolean matches(JsonObject request, String key, String value) {
        String wanted = str(request, key);
        return wanted.isEmpty() || wanted.equals("-1") || wanted.equals(value);
    }

    private static List<String> ids(JsonObject message) {
        return Arrays.asList(str(message, "StudID").split(","));
    }

    private static String subjectName(SchoolServer server, String subjectId) {
        return str(server.find("subjects", "ID", subjectId), "SubjectName");
    }

    private static String date(JsonObject record, String pattern) {
        return LocalDateTime.parse(str(record, "Date"), KEPT).format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }
}
