/*
 * Base class for the Robolectric tests. Before each test it starts a SchoolServer, publishes the
 * server's base URL in the system property named by ServerRequest.SERVER_SETTING, and takes the
 * application context. After each test it clears that property and stops the server, so each test
 * gets its own server. The login helpers build a SessionManager from the server's records and
 * attach module rights read from the server data by role key, "2" for parents and "1" for
 * teachers. waitFor, find and text help tests drive screens and read them.
 */
package com.quanovik;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.net.ServerRequest;
import com.quanovik.server.SchoolServer;
import com.quanovik.utility.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server for each test, points the app at it, and makes sessions. */
public abstract class AppTestSupport {
    protected SchoolServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        System.setProperty(ServerRequest.SERVER_SETTING, server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots in a static cache; each test has its own storage folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The field is private, hence setAccessible, and get(null) can read it because it is
        // static.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerRequest.SERVER_SETTING);
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs the main looper's queued work, checks the condition, then sleeps 20
            // ms so work on other threads can progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked only after an idle, so posted results are seen even on the
            // first pass.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** The first view of the type in the tree under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // Searches depth-first in child order, so the first match lies along the earliest branch,
        // which is not always the shallowest.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the TextView with the id under v. */
    public static String text(View v, int id) {
        // findViewById gives null for an id that isn't under v, and this line then throws a
        // NullPointerException.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The session a parent has after picking the child in ChildListActivity, with the parent's rights. */
    protected SessionManager loginParent(String studentId, String mobile) {
        JsonObject s = server.find("students", "ID", studentId);
        JsonObject school = server.find("schools", "BranchID", SchoolServer.str(s, "BranchID"));
        SessionManager session = new SessionManager(context);
        // Arguments follow the order createLoginSession takes; the image becomes a server file
        // URL, and the class and section names come from the classes and sections records.
        session.createLoginSession(SchoolServer.str(school, "ID"), SchoolServer.str(school, "Name"), studentId,
                SchoolServer.str(s, "Name"), className(s), SchoolServer.str(s, "SectionID"), sectionName(s),
                SchoolServer.str(s, "Year"), SchoolServer.str(s, "BranchID"), SchoolServer.str(s, "ClassID"),
                server.fileUrl(SchoolServer.str(s, "Image")), "Bengaluru", mobile, "", SchoolServer.str(s, "EnrollmentNo"), "",
                SchoolServer.dayCareName(s), SchoolServer.str(s, "FatherMobile"), SchoolServer.str(s, "MotherMobile"),
                SchoolServer.str(s, "ClassCount"), SchoolServer.str(s, "ClassStyle"));
        // Role key "2" selects the parent rights list in the server data.
        session.createModuleRightResponse(rights("2"));
        return session;
    }

    /** The session a teacher has after confirming the OTP, with the teacher's rights. */
    protected SessionManager loginTeacher(String teacherId) {
        JsonObject t = server.find("teachers", "ID", teacherId);
        JsonObject school = server.find("schools", "BranchID", SchoolServer.str(t, "BranchID"));
        SessionManager session = new SessionManager(context);
        // Passes user type "T" and puts the teacher's mobile in two places.
        session.createTeacherInfo(SchoolServer.str(t, "BranchID"), teacherId, SchoolServer.str(t, "Name"),
                SchoolServer.str(t, "SectionID"), SchoolServer.str(school, "ID"), SchoolServer.str(school, "Name"), "T",
                server.fileUrl(SchoolServer.str(t, "Image")), SchoolServer.str(t, "City"), "", SchoolServer.str(t, "Mobile"),
                "", SchoolServer.str(t, "Mobile"), SchoolServer.str(t, "GalleryForAll"), SchoolServer.str(t, "PlannerForAll"));
        // Role key "1" selects the teacher list.
        session.createModuleRightResponse(rights("1"));
        return session;
    }

    /** Gives the teacher one more class and section to teach, and so to pick in the class filters. */
    protected void alsoTeaches(String teacherId, int classId, int sectionId) {
        JsonObject subject = new JsonObject();
        subject.addProperty("ClassID", classId);
        subject.addProperty("SectionID", sectionId);
        subject.addProperty("SubjectID", 1);
        // Appends to the Subjects array of the record server.find returns; the subject id is fixed
        // at 1.
        server.find("teachers", "ID", teacherId).getAsJsonArray("Subjects").add(subject);
    }

    protected ArrayList<ModuleRightModel> rights(String role) {
        ArrayList<ModuleRightModel> list = new ArrayList<>();
        // Each entry becomes a ModuleRightModel of its ID, RightName and Status strings, kept in
        // the array's order.
        for (JsonElement e : server.data.getAsJsonObject("rights").getAsJsonArray(role)) {
            JsonObject r = e.getAsJsonObject();
            list.add(new ModuleRightModel(SchoolServer.str(r, "ID"), SchoolServer.str(r, "RightName"), SchoolServer.str(r, "Status")));
        }
        return list;
    }

    private String className(JsonObject s) {
        // Looks up the student's class by its ClassID and gives its ClassName.
        return SchoolServer.str(server.find("classes", "ID", SchoolServer.str(s, "ClassID")), "ClassName");
    }

    private String sectionName(JsonObject s) {
        return SchoolServer.str(server.find("sections", "ID", SchoolServer.str(s, "SectionID")), "SectionName");
    }
}
