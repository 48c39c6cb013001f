package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import static com.quanovik.server.SchoolServer.status;
import static com.quanovik.server.SchoolServer.str;

/**
 * The replacement server's methods for the app's profile area. What the app changes (contact
 * numbers, allergies, pictures) is kept in the "profile" object's "saved" list as {Owner ("S" +
 * student id or "T" + teacher id), Key, Value}, over the seed values; pending OTPs in "otps".
 */
class ProfileMethods {

    static void register(SchoolServer server) {
        // {studentid, branchid, schoolid}: the child's rows, Type "School", "Personal" or "Both".
        server.on("StudentDynamicInfo", request -> {
            JsonArray reply = new JsonArray();
            JsonObject s = server.find("students", "ID", str(request, "studentid"));
            if (s == null) {
                return reply;
            }
            String owner = "S" + str(s, "ID");
            JsonObject school = server.find("schools", "BranchID", str(s, "BranchID"));
            reply.add(row("ImgUrl", image(server, saved(server, owner, "ImageS", str(s, "Image"))), "", "", "Personal", "", ""));
            reply.add(row("Student's Name", str(s, "Name"), "", "", "Personal", "", ""));
            reply.add(row("Enrollment No", str(s, "EnrollmentNo"), "", "", "Personal", "", ""));
            reply.add(row("Class", className(server, s), "", "", "Both", "", ""));
            reply.add(row("Date of Birth", str(s, "DOB"), "", "", "Personal", "", ""));
            reply.add(row("Father's Name", str(s, "FatherName"), str(s, "FatherEmail"), "", "Personal",
                    image(server, saved(server, owner, "ImageF", str(s, "FatherImage"))), ""));
            reply.add(row("Mother's Name", str(s, "MotherName"), str(s, "MotherEmail"), "", "Personal",
                    image(server, saved(server, owner, "ImageM", str(s, "MotherImage"))), ""));
            reply.add(row("Phone Number", "", "", saved(server, owner, "MobileF", str(s, "FatherMobile")) + " (F), "
                    + saved(server, owner, "MobileM", str(s, "MotherMobile")) + " (M)", "Personal", "", ""));
            reply.add(row("Address", str(s, "Address"), "", "", "Personal", "", ""));
            reply.add(row("Allergies/Phobia", saved(server, owner, "Allergies", str(s, "Allergies")), "", "", "Personal", "", ""));
            for (JsonObject t : teachers(server, s)) {
                if (str(t, "ClassID").equals(str(s, "ClassID")) && str(t, "SectionID").equals(str(s, "SectionID"))) {
                    reply.add(row("Class Teacher", str(t, "Name"), str(t, "Email"), str(t, "Mobile"), "Both", "", "1"));
                }
            }
            reply.add(row("School", str(school, "Name") + ", " + str(school, "BranchName"), str(school, "Email"),
                    str(school, "Phone") + (str(school, "Landline2").isEmpty() ? "" : ", " + str(school, "Landline2")), "School", "", ""));
            reply.add(row("School Address", str(school, "Address"), "", "", "School", "", ""));
            return reply;
        });
        // {empid, branchid}: the teacher's own rows.
        server.on("TeacherDynamicInfo", request -> {
            JsonArray reply = new JsonArray();
            JsonObject t = server.find("teachers", "ID", str(request, "empid"));
            if (t == null) {
                return reply;
            }
            JsonObject school = server.find("schools", "BranchID", str(t, "BranchID"));
            reply.add(row("ImgUrl", image(server, saved(server, "T" + str(t, "ID"), "ImageT", str(t, "Image"))), "", "", "", "", ""));
            reply.add(row("Name", str(t, "Name"), "", "", "", "", ""));
            reply.add(row("Designation", str(t, "Designation"), "", "", "", "", ""));
            reply.add(row("Class Teacher Of", className(server, t), "", "", "", "", ""));
            reply.add(row("Contact", "", str(t, "Email"), str(t, "Mobile"), "", "", ""));
            reply.add(row("School", str(school, "Name") + ", " + str(school, "BranchName"), str(school, "Email"),
                    str(school, "Phone"), "", "", ""));
            return reply;
        });
        // {studentid, branchid, oldmobile, newmobile}: sends an OTP for the change ("otps" keeps it).
        server.on("UpdateContact", request -> {
            JsonObject s = server.find("students", "ID", str(request, "studentid"));
            String which = parentOf(server, s, str(request, "oldmobile"));
            if (which == null) {
                return status("0", "This number is not registered");
            }
            if (!str(request, "newmobile").matches("\\d{10}")) {
                return status("0", "Please enter a valid mobile number");
            }
            JsonObject otp = new JsonObject();
            otp.addProperty("StudentId", str(s, "ID"));
            otp.addProperty("Key", "Mobile" + which);
            otp.addProperty("NewMobile", str(request, "newmobile"));
            otp.addProperty("Otp", String.valueOf(1000 + new Random().nextInt(9000)));
            JsonArray otps = server.list("profile", "otps");
            otps.add(otp);
            return status("1", "OTP sent to " + str(request, "newmobile"));
        });
        // {studentid, branchid, oldmobile, newmobile, otp}: makes the change when the OTP is right.
        server.on("UpdateOtpConfirmation", request -> {
            JsonArray otps = server.list("profile", "otps");
            for (int i = otps.size() - 1; i >= 0; i--) {
                JsonObject otp = otps.get(i).getAsJsonObject();
                if (str(otp, "StudentId").equals(str(request, "studentid")) && str(otp, "NewMobile").equals(str(request, "newmobile"))) {
                    if (!str(otp, "Otp").equals(str(request, "otp"))) {
                        return status("0", "Invalid OTP");
                    }
                    otps.remove(i);
                    save(server, "S" + str(otp, "StudentId"), str(otp, "Key"), str(otp, "NewMobile"));
                    return status("1", "Contact number updated");
                }
            }
            return status("0", "Invalid OTP");
        });
        // {studentid, branchid, allergies}
        server.on("AllergiesUpdate", request -> {
            save(server, "S" + str(request, "studentid"), "Allergies", str(request, "allergies"));
            return status("1", "Allergies updated");
        });
        // {id, branchid, type ("S" child, "F", "M" parents, "T" teacher), imagename: the stored upload}
        server.on("ProfilePictureData", request -> {
            String type = str(request, "type");
            save(server, (type.equals("T") ? "T" : "S") + str(request, "id"), "Image" + type, str(request, "imagename"));
            return status("1", "Picture updated");
        });
        // {schoolid, studentid, branchid}: the teachers of the child's class and section.
        server.on("TeacherImage", request -> {
            JsonArray reply = new JsonArray();
            JsonObject s = server.find("students", "ID", str(request, "studentid"));
            for (JsonObject t : teachers(server, s)) {
                JsonObject o = new JsonObject();
                o.addProperty("Image", image(server, saved(server, "T" + str(t, "ID"), "ImageT", str(t, "Image"))));
                o.addProperty("Name", str(t, "Name"));
                o.addProperty("Phone", str(t, "Mobile"));
                o.addProperty("Email", str(t, "Email"));
                reply.add(o);
            }
            return reply;
        });
    }

    /** The class teacher of the child's class and section first, then those who teach a subject there. */
    static java.util.List<JsonObject> teachers(SchoolServer server, JsonObject s) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : server.list("teachers")) {
            JsonObject t = e.getAsJsonObject();
            boolean classTeacher = str(t, "ClassID").equals(str(s, "ClassID")) && str(t, "SectionID").equals(str(s, "SectionID"));
            boolean teaches = false;
            for (JsonElement sub : t.getAsJsonArray("Subjects")) {
                teaches |= str(sub.getAsJsonObject(), "ClassID").equals(str(s, "ClassID"))
                        && str(sub.getAsJsonObject(), "SectionID").equals(str(s, "SectionID"));
            }
            if (s != null && str(t, "BranchID").equals(str(s, "BranchID")) && (classTeacher || teaches)) {
                list.add(classTeacher ? 0 : list.size(), t);
            }
        }
        return list;
    }

    static String parentOf(SchoolServer server, JsonObject s, String mobile) {
        String owner = "S" + str(s, "ID");
        if (s != null && saved(server, owner, "MobileF", str(s, "FatherMobile")).equals(mobile)) {
            return "F";
        }
        return s != null && saved(server, owner, "MobileM", str(s, "MotherMobile")).equals(mobile) ? "M" : null;
    }

    static String className(SchoolServer server, JsonObject o) {
        return str(server.find("classes", "ID", str(o, "ClassID")), "ClassName") + " "
                + str(server.find("sections", "ID", str(o, "SectionID")), "SectionName");
    }

    static String image(SchoolServer server, String name) {
        return server.fileUrl(name.isEmpty() ? "no_photo.png" : name);
    }

    /** The saved value of key for owner, or fallback. */
    static String saved(SchoolServer server, String owner, String key, String fallback) {
        for (JsonElement e : server.list("profile", "saved")) {
            if (str(e.getAsJsonObject(), "Owner").equals(owner) && str(e.getAsJsonObject(), "Key").equals(key)) {
                return str(e.getAsJsonObject(), "Value");
            }
        }
        return fallback;
    }

    static void save(SchoolServer server, String owner, String key, String value) {
        for (JsonElement e : server.list("profile", "saved")) {
            if (str(e.getAsJsonObject(), "Owner").equals(owner) && str(e.getAsJsonObject(), "Key").equals(key)) {
                e.getAsJsonObject().addProperty("Value", value);
                return;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Owner", owner);
        o.addProperty("Key", key);
        o.addProperty("Value", value);
        server.list("profile", "saved").add(o);
    }

    static JsonObject row(String header, String name, String email, String phone, String type, String image, String status) {
        JsonObject o = new JsonObject();
        o.addProperty("Header", header);
        o.addProperty("Name", name);
        o.addProperty("Email", email);
        o.addProperty("Phone", phone);
        o.addProperty("Type", type);
        o.addProperty("Image", image);
        o.addProperty("TeacherInfoStatus", status);
        return o;
    }
}
