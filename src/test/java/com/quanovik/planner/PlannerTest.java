/*
 * Robolectric tests of the class planner screens. In the first test, a parent opens a planner
 * entry and gets a PDF viewer intent. In the second, a teacher picks one class on the add form,
 * chooses a local file and submits. The intent the form starts back is then delivered to the
 * running planner screen, which reloads, and its class filter narrows the list. In the third,
 * filtering to a class without files leaves the list empty.
 */
package com.quanovik.planner;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.PlannerActivity;
import com.quanovik.activity.PlannerNotifyActivity;
import com.quanovik.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlannerTest extends AppTestSupport {

    @Before
    public void grantStorage() {
        // Storage permissions are granted before every test, so no test stops at a runtime
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void parentOpensTheClassPlannerFile() {
        loginParent("1", "9900000001");
        PlannerActivity activity = Robolectric.buildActivity(PlannerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.plannerRecycler);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Nursery term plan", ((TextView) list.getChildAt(0).findViewById(R.id.plannerName)).getText().toString());

        list.getChildAt(0).performClick();
        // The started intent is peeked until it exists, then taken, so the assertion reads the
        // viewer the click produced.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
    }

    @Test
    public void teacherAddsAPlannerFileThatThePlannerReloads() throws Exception {
        server.find("teachers", "ID", "101").addProperty("PlannerForAll", "0"); // starts on the own class, not "All Class"
        loginTeacher("101");
        ActivityController<PlannerActivity> planner = Robolectric.buildActivity(PlannerActivity.class).setup();
        RecyclerView list = planner.get().findViewById(R.id.plannerRecycler);
        // With PlannerForAll off, the list shows only the teacher's own class, which is expected
        // to have one file.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        PlannerNotifyActivity add = Robolectric.buildActivity(PlannerNotifyActivity.class).setup().get();
        // The form is filled only after the shared loader dialog has closed.
        waitFor(() -> !Utils.loader.isShowing());
        ((EditText) add.findViewById(R.id.plannerNameEdit)).setText("Nursery term 2 plan");
        add.findViewById(R.id.plannerClassText).performClick();
        Dialog classes = ShadowDialog.getLatestDialog();
        ((CheckBox) classes.findViewById(R.id.csSwitchButton)).performClick(); // off "All Class"
        ListView classList = classes.findViewById(R.id.classNameList);
        // The dialog list is measured and laid out at 1080 by 4000 pixels so that its rows exist
        // as children; the tall height fits both class rows read below.
        classList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        classList.layout(0, 0, 1080, 4000);
        assertEquals(2, classList.getChildCount());
        View nurseryA = classList.getChildAt(0);
        assertEquals("Nursery - A", ((TextView) nurseryA.findViewById(R.id.clNameTextView)).getText().toString());
        nurseryA.findViewById(R.id.csCheckBox).performClick();
        classes.findViewById(R.id.saveText).performClick();
        // With one class box checked and saved, the picker label is expected to read "1 Selected".
        assertEquals("1 Selected", ((TextView) add.findViewById(R.id.plannerClassText)).getText().toString());

        // Writes a four-byte file into app storage; its file Uri is handed back as the picker
        // result, so the uploaded content is known.
        File chosen = new File(context.getFilesDir(), "term2.pdf");
        FileOutputStream out = new FileOutputStream(chosen);
        out.write("plan".getBytes());
        out.close();
        add.findViewById(R.id.plannerFileChoose).performClick();
        // receiveResult delivers RESULT_OK to the intent the choose button started, as if the user
        // had picked this file.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(chosen)));
        add.findViewById(R.id.plannerSubmit).performClick();
        JsonArray files = server.data.getAsJsonObject("planner").getAsJsonArray("files");
        // The stored list is expected to grow to three, with the new entry at index 2; its
        // ClassIds must be exactly ["1"], and the stored bytes must equal "plan".
        waitFor(() -> files.size() == 3);
        JsonObject saved = files.get(2).getAsJsonObject();
        assertEquals("[\"1\"]", saved.get("ClassIds").toString());
        assertEquals("plan", new String(server.file(saved.get("File").getAsString())));
        waitFor(add::isFinishing);
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(PlannerActivity.class.getName(), back.getComponent().getClassName());

        // Delivering the form's returned intent to the still-running planner controller through
        // newIntent is what leads to the reload to two items.
        planner.newIntent(back);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        planner.get().findViewById(R.id.classFilter).performClick();
        ListView filter = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Filter position 1 is expected to show only the LKG class's single file.
        filter.performItemClick(null, 1, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("LKG weekly plan", ((TextView) list.getChildAt(0).findViewById(R.id.plannerName)).getText().toString());
    }

    @Test
    public void aClassWithoutPlannerFilesShowsAnEmptyList() {
        server.find("teachers", "ID", "101").addProperty("PlannerForAll", "0");
        alsoTeaches("101", 3, 4); // UKG - A, which has no planner files
        loginTeacher("101");
        PlannerActivity activity = Robolectric.buildActivity(PlannerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.plannerRecycler);
        waitFor(() -> list.getChildCount() == 1);

        activity.findViewById(R.id.classFilter).performClick();
        ListView filter = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Position 2 is expected to be the extra class that alsoTeaches added.
        filter.performItemClick(null, 2, 2);
        waitFor(() -> list.getChildCount() == 0); // not the last class's files
    }
}
