package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.quanovik.server.SchoolServer.str;

/** The methods that the start calls, and the shapes of a child and a teacher that login shares. */
class CoreMethods {

    static void register(SchoolServer server) {
        // {studentid, userfm, usertype, branchid}: the parent's children, or the teacher, again.
        server.on("GetStudentDataSplash", request -> {
            if (str(request, "usertype").equalsIgnoreCase("T")) {
                JsonArray reply = new JsonArray();
                JsonObject teacher = server.find("teachers", "ID", str(request, "studentid"));
                if (teacher != null) {
                    reply.add(teacherJson(server, teacher));
                }
                return reply;
            }
            JsonObject student = server.find("students", "ID", str(request, "studentid"));
            if (student == null) {
                return new JsonArray();
            }
            String mobile = str(student, str(request, "userfm").equalsIgnoreCase("M") ? "MotherMobile" : "FatherMobile");
            return children(server, mobile, str(request, "branchid"));
        });
        // {roleid, empid, studentid}: the rights of the role (1 teacher, 2 parent).
        server.on("ModuleRightAndroid", request -> {
            JsonObject rights = server.data.getAsJsonObject("rights");
            String role = str(request, "roleid");
            return rights.has(role) ? rights.getAsJsonArray(role) : new JsonArray();
        });
    }

    /** The children in a branch whose father's or mother's number is mobile, as the app reads them. */
    static JsonArray children(SchoolServer server, String mobile, String branchId) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : server.list("students")) {
            JsonObject s = e.getAsJsonObject();
            if ((str(s, "FatherMobile").equals(mobile) || str(s, "MotherMobile").equals(mobile))
                    && (branchId.isEmpty() || str(s, "BranchID").equals(branchId))) {
                reply.add(childJson(server, s));
            }
        }
        return reply;
    }

    static JsonObject childJson(SchoolServer server, JsonObject s) {
        JsonObject c = new JsonObject();
        c.addProperty("Class", str(server.find("classes", "ID", str(s, "ClassID")), "ClassName"));
        c.addProperty("EnrollmentNo", str(s, "EnrollmentNo"));
        c.addProperty("ID", str(s, "ID"));
        c.addProperty("ImageUrl", server.fileUrl(str(s, "Image")));
        c.addProperty("Name", str(s, "Name"));
        c.addProperty("Section", str(s, "SectionID"));
        c.addProperty("SectionName", str(server.find("sections", "ID", str(s, "SectionID")), "SectionName"));
        c.addProperty("UserType", "S");
        c.addProperty("Year", str(s, "Year"));
        c.addProperty("BranchId", str(s, "BranchID"));
        c.addProperty("ClassId", str(s, "ClassID"));
        c.addProperty("Facebook", "");
        c.addProperty("City", cityOfBranch(server, str(s, "BranchID")));
        c.addProperty("DayCare", SchoolServer.dayCareName(s));
        c.addProperty("FatherMobile", str(s, "FatherMobile"));
        c.addProperty("MotherMobile", str(s, "MotherMobile"));
        c.addProperty("ClassCount", str(s, "ClassCount"));
        c.addProperty("ClassStyle", str(s, "ClassStyle"));
        return c;
    }

    static JsonObject teacherJson(SchoolServer server, JsonObject t) {
        JsonObject c = new JsonObject();
        c.addProperty("BranchId", str(t, "BranchID"));
        c.addProperty("City", str(t, "City"));
        c.addProperty("Class", str(server.find("classes", "ID", str(t, "ClassID")), "ClassName"));
        c.addProperty("Designation", str(t, "Designation"));
        c.addProperty("ID", str(t, "ID"));
        c.addProperty("ImageUrl", server.fileUrl(str(t, "Image")));
        c.addProperty("Name", str(t, "Name"));
        c.addProperty("Section", str(t, "SectionID"));
        c.addProperty("UserType", "T");
        c.addProperty("Year", str(t, "Year"));
        c.addProperty("Facebook", str(t, "Facebook"));
        c.addProperty("FatherMobile", str(t, "Mobile"));
        c.addProperty("GalleryForAll", str(t, "GalleryForAll"));
        c.addProperty("PlannerForAll", str(t, "PlannerForAll"));
        return c;
    }

    static String cityOfBranch(SchoolServer server, String branchId) {
        JsonObject school = server.find("schools", "BranchID", branchId);
        return str(server.find("cities", "ID", str(school, "CityID")), "CityName");
    }
}
