package com.quanovik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.quanovik.server.SchoolServer.status;
import static com.quanovik.server.SchoolServer.str;

/**
 * The replacement server's methods for fees and authorised pick-up persons. The "fees" object
 * holds the academic year's months, each class's monthly fee heads, the payments made, and the
 * authorised persons {ID, StudentId, Name, Relation, Image (a stored file's name), Permission}.
 */
class FeesMethods {

    static void register(SchoolServer server) {
        // {AYear, branchid, ClassId, StudentId}: the year's months, "Paid" or "Pending".
        server.on("GETSTUDENTFEESDETAIL", request -> {
            JsonArray months = new JsonArray();
            for (JsonElement m : fees(server).getAsJsonArray("months")) {
                JsonObject o = new JsonObject();
                o.addProperty("Month", m.getAsString() + " - " + year(str(request, "AYear"), m.getAsString()));
                o.addProperty("Status", payment(server, request, m.getAsString()) == null ? "Pending" : "Paid");
                months.add(o);
            }
            JsonObject detail = new JsonObject();
            detail.add("MDetail", months);
            JsonArray reply = new JsonArray();
            reply.add(detail);
            return reply;
        });
        // {AYear, Month, branchid, ClassId, StudentId}: the month's fee heads, totals and payment note.
        server.on("GetFeeDetailMonthly", request -> {
            JsonObject detail = new JsonObject();
            JsonArray heads = new JsonArray();
            JsonArray middle = new JsonArray();
            JsonArray bottom = new JsonArray();
            int total = 0;
            for (JsonObject head : heads(server, str(request, "ClassId"))) {
                heads.add(head);
                total += Integer.parseInt(str(head, "Amount"));
            }
            JsonObject paid = payment(server, request, str(request, "Month"));
            middle.add(amount("Total", total));
            middle.add(amount("Paid", paid == null ? 0 : total));
            middle.add(amount("Balance", paid == null ? total : 0));
            JsonObject note = new JsonObject();
            note.addProperty("Amount", "");
            note.addProperty("Lable", paid == null ? "Payment due by the 10th of " + str(request, "Month")
                    : "Paid by " + str(paid, "Mode") + " on " + str(paid, "Date"));
            bottom.add(note);
            detail.add("FeeHeadDtl", heads);
            detail.add("FeeMiddleDtl", middle);
            detail.add("FeeBottomDtl", bottom);
            JsonArray reply = new JsonArray();
            reply.add(detail);
            return reply;
        });
        // The same keys: [{Message: the URL of the month's invoice, a PDF made from its fees}].
        server.on("GetInvoice", request -> {
            JsonObject s = server.find("students", "ID", str(request, "StudentId"));
            List<String> lines = new ArrayList<>();
            lines.add("Invoice: " + str(request, "Month") + " " + str(request, "AYear"));
            lines.add(str(s, "Name") + " (" + str(s, "EnrollmentNo") + ")");
            int total = 0;
            for (JsonObject head : heads(server, str(request, "ClassId"))) {
                lines.add(str(head, "Lable") + ": " + str(head, "Amount"));
                total += Integer.parseInt(str(head, "Amount"));
            }
            JsonObject paid = payment(server, request, str(request, "Month"));
            lines.add("Total: " + total);
            lines.add(paid == null ? "Pending" : "Paid by " + str(paid, "Mode") + " on " + str(paid, "Date"));
            String pdf = pdf(lines);
            String name = server.store("Invoice_" + str(s, "ID") + "_" + str(request, "Month") + ".pdf",
                    pdf.getBytes(StandardCharsets.ISO_8859_1));
            JsonObject o = new JsonObject();
            o.addProperty("Message", server.fileUrl(name));
            JsonArray reply = new JsonArray();
            reply.add(o);
            return reply;
        });
        // {studentid, branchid}: the child's authorised persons.
        server.on("AuthroisedImage", request -> authorised(server, str(request, "studentid")));
        // {id, branchid}
        server.on("DeleteAuthorisedImage", request -> {
            JsonArray list = fees(server).getAsJsonArray("authorised");
            for (int i = 0; i < list.size(); i++) {
                if (str(list.get(i).getAsJsonObject(), "ID").equals(str(request, "id"))) {
                    list.remove(i);
                    return status("1", "Deleted successfully");
                }
            }
            return status("0", "No such person");
        });
        // {id (0 for a new person), studentid, branchid, name, relation, imagename (stored upload, "" keeps the photo)}
        server.on("AuthorisedPersonImageData", request -> {
            JsonArray list = fees(server).getAsJsonArray("authorised");
            JsonObject person = null;
            for (JsonElement e : list) {
                if (str(e.getAsJsonObject(), "ID").equals(str(request, "id"))) {
                    person = e.getAsJsonObject();
                }
            }
            if (person == null) {
                person = new JsonObject();
                person.addProperty("ID", server.nextId());
                person.addProperty("StudentId", str(request, "studentid"));
                person.addProperty("Image", "");
                person.addProperty("Permission", "1");
                list.add(person);
            }
            person.addProperty("Name", str(request, "name"));
            person.addProperty("Relation", str(request, "relation"));
            if (!str(request, "imagename").isEmpty()) {
                person.addProperty("Image", str(request, "imagename"));
            }
            return status("1", "Saved successfully");
        });
    }

    /** The authorised persons of a child as the app reads them (also for other areas' lists). */
    static JsonArray authorised(SchoolServer server, String studentId) {
        JsonArray reply = new JsonArray();
        for (JsonElement e : fees(server).getAsJsonArray("authorised")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "StudentId").equals(studentId)) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", str(p, "ID"));
                o.addProperty("ImageUrl", ProfileMethods.image(server, str(p, "Image")));
                o.addProperty("Name", str(p, "Name"));
                o.addProperty("Permission", str(p, "Permission"));
                o.addProperty("Relation", str(p, "Relation"));
                o.addProperty("StudentId", str(p, "StudentId"));
                reply.add(o);
            }
        }
        return reply;
    }

    static JsonObject fees(SchoolServer server) {
        return server.data.getAsJsonObject("fees");
    }

    static List<JsonObject> heads(SchoolServer server, String classId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : fees(server).getAsJsonArray("classFees")) {
            if (str(e.getAsJsonObject(), "ClassID").equals(classId)) {
                for (JsonElement h : e.getAsJsonObject().getAsJsonArray("Heads")) {
                    list.add(h.getAsJsonObject().deepCopy());
                }
            }
        }
        return list;
    }

    static JsonObject payment(SchoolServer server, JsonObject request, String month) {
        for (JsonElement e : fees(server).getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "StudentId").equals(str(request, "StudentId")) && str(p, "AYear").equals(str(request, "AYear"))
                    && str(p, "Month").equalsIgnoreCase(month)) {
                return p;
            }
        }
        return null;
    }

    /** The calendar year of a month of the academic year "2026-2027": April to December the first. */
    static String year(String academicYear, String month) {
        String[] years = academicYear.split("-");
        boolean late = month.equals("January") || month.equals("February") || month.equals("March");
        return years.length == 2 && late ? years[1] : years[0];
    }

    static JsonObject amount(String label, int amount) {
        JsonObject o = new JsonObject();
        o.addProperty("Amount", String.valueOf(amount));
        o.addProperty("Lable", label);
        return o;
    }

    /** A one-page PDF with the lines in Helvetica, all ASCII. */
    static String pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 790 Td 20 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replaceAll("[^ -~]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.toString().getBytes(StandardCharsets.UTF_8).length));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        return pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }
}
