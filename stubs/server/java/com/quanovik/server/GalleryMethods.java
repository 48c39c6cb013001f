package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.quanovik.server.SchoolServer.str;

/**
 * The replacement server's methods for the app's gallery area. Gallery pictures are kept in
 * gallery.images, one per picture and section (ID, BranchID, SectionID, Event, Description,
 * CreatedDate, Months, Image, ImageStatus), the newest last.
 */
class GalleryMethods {

    static void register(SchoolServer server) {
        // {branchid, classid, sectionid, type, studentid}: the pictures of a section ("0": the
        // whole branch), newest first, with the months they fall in.
        server.on("Gallery", request -> {
            JsonArray details = new JsonArray();
            JsonArray months = new JsonArray();
            List<String> seen = new ArrayList<>();
            JsonArray images = server.data.getAsJsonObject("gallery").getAsJsonArray("images");
            for (int i = images.size() - 1; i >= 0; i--) {
                JsonObject g = images.get(i).getAsJsonObject();
                JsonObject section = server.find("sections", "ID", str(g, "SectionID"));
                boolean all = str(request, "sectionid").equals("0") || str(request, "sectionid").isEmpty();
                if (!str(g, "BranchID").equals(str(request, "branchid"))
                        || !all && !(str(g, "SectionID").equals(str(request, "sectionid"))
                        && str(section, "ClassID").equals(str(request, "classid")))) {
                    continue;
                }
                JsonObject d = new JsonObject();
                d.addProperty("CreatedDate", str(g, "CreatedDate"));
                d.addProperty("Description", str(g, "Description"));
                d.addProperty("Event", str(g, "Event"));
                d.addProperty("ID", str(g, "ID"));
                d.addProperty("ImageStatus", str(g, "ImageStatus"));
                d.addProperty("Months", str(g, "Months"));
                d.addProperty("Url", server.fileUrl(str(g, "Image")));
                d.addProperty("ClassName", sectionName(server, section));
                details.add(d);
                if (!seen.contains(str(g, "Months"))) {
                    seen.add(str(g, "Months"));
                    JsonObject m = new JsonObject();
                    m.addProperty("Months", str(g, "Months"));
                    months.add(m);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("GInfo", months);
            reply.add("GDetails", details);
            JsonArray array = new JsonArray();
            array.add(reply);
            return array;
        });
        // ClassList ({empid, branchid}), which the gallery's class filter shares with the
        // planner and attendance, is PlannerMethods'.
        // {branchid, empid}: the sections a teacher may post pictures to, as "Class - Section".
        server.on("ClassEmpDetail", request -> {
            JsonArray reply = new JsonArray();
            for (JsonObject section : teacherSections(server, str(request, "empid"), str(request, "branchid"))) {
                JsonObject c = new JsonObject();
                c.addProperty("ID", str(section, "ID"));
                c.addProperty("ClassName", sectionName(server, section));
                reply.add(c);
            }
            return reply;
        });
        // {eventname, description, branchid, classid (section ids, comma separated), empid,
        // GalData:[{ImageName}]}: one gallery picture per uploaded name and section.
        server.on("SaveMultiGalleryImage", request -> {
            JsonArray images = server.data.getAsJsonObject("gallery").getAsJsonArray("images");
            Date now = new Date();
            int saved = 0;
            for (String sectionId : str(request, "classid").split(",")) {
                if (server.find("sections", "ID", sectionId.trim()) == null) {
                    continue;
                }
                for (JsonElement e : request.getAsJsonArray("GalData")) {
                    JsonObject g = new JsonObject();
                    g.addProperty("ID", server.nextId());
                    g.addProperty("BranchID", str(request, "branchid"));
                    g.addProperty("SectionID", sectionId.trim());
                    g.addProperty("Event", str(request, "eventname"));
                    g.addProperty("Description", str(request, "description"));
                    g.addProperty("CreatedDate", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(now));
                    g.addProperty("Months", new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(now));
                    g.addProperty("Image", str(e.getAsJsonObject(), "ImageName"));
                    g.addProperty("ImageStatus", "YES");
                    images.add(g);
                    saved++;
                }
            }
            JsonObject status = new JsonObject();
            status.addProperty("Message", saved > 0 ? "Images Uploaded Successfully" : "Please Select Class");
            status.addProperty("Status", saved > 0 ? "1" : "0");
            JsonArray reply = new JsonArray();
            reply.add(status);
            return reply;
        });
    }

    /** The sections of a branch that a teacher is class teacher of or teaches a subject in. */
    static List<JsonObject> teacherSections(SchoolServer server, String empId, String branchId) {
        List<JsonObject> sections = new ArrayList<>();
        JsonObject teacher = server.find("teachers", "ID", empId);
        if (teacher == null || !str(teacher, "BranchID").equals(branchId)) {
            return sections;
        }
        List<String> ids = new ArrayList<>();
        ids.add(str(teacher, "SectionID"));
        for (JsonElement e : teacher.getAsJsonArray("Subjects")) {
            ids.add(str(e.getAsJsonObject(), "SectionID"));
        }
        for (JsonElement e : server.list("sections")) {
            if (ids.contains(str(e.getAsJsonObject(), "ID"))) {
                sections.add(e.getAsJsonObject());
            }
        }
        return sections;
    }

    static String sectionName(SchoolServer server, JsonObject section) {
        return str(server.find("classes", "ID", str(section, "ClassID")), "ClassName") + " - " + str(section, "SectionName");
    }
}
