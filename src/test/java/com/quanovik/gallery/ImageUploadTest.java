/*
 * Robolectric tests of a teacher's photo upload and of saving a gallery photo to the device.
 * uploadScreenWith logs in teacher 101, waits for the loader dialog to close, taps the add button,
 * and answers the picker request with file URIs, so each test starts with a known set of pictures.
 * The tests then check the upload against the fake server's gallery data, the round trip through
 * edit and View All, and the saving of a photo that was first posted to the fake server's upload
 * endpoint.
 */
package com.quanovik.gallery;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.EImageDetailActivity;
import com.quanovik.activity.ImageEditActivity;
import com.quanovik.activity.ImageUploadActivity;
import com.quanovik.activity.ViewAllImageActivity;
import com.quanovik.model.ImageLink;
import com.quanovik.server.SchoolServer;
import com.quanovik.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageUploadTest extends AppTestSupport {

    @Before
    public void grant() {
        // Camera and storage permissions are granted before every test, so no runtime permission
        // request stands in the way.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File picture(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // The helper writes a 40 by 20 RGB JPEG into the cache directory with ImageIO. A new
        // BufferedImage has all-zero pixels, so the picture is plain black. Reusing a name
        // overwrites the earlier file.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Starts the upload screen for teacher 101 and hands it the pictures as the picker would. */
    private ActivityController<ImageUploadActivity> uploadScreenWith(File... files) {
        loginTeacher("101");
        ActivityController<ImageUploadActivity> controller = Robolectric.buildActivity(ImageUploadActivity.class).setup();
        ImageUploadActivity activity = controller.get();
        // Utils.loader is a static dialog. The test waits until it is hidden so the screen's first
        // load is done before the add tap.
        waitFor(() -> !Utils.loader.isShowing());
        activity.findViewById(R.id.addImageLayout).performClick();
        // getNextStartedActivityForResult takes the picker request off the queue. receiveResult
        // needs that same intent to route the result back to the activity.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        Parcelable[] uris = new Parcelable[files.length];
        for (int i = 0; i < files.length; i++) {
            uris[i] = Uri.parse(files[i].getAbsolutePath());
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("nl.changer.changer.nl.polypicker.extra.selected_image_uris", uris));
        return controller;
    }

    @Test
    public void aTeacherUploadsPhotosThatTheGalleryThenServes() throws Exception {
        ImageUploadActivity activity = uploadScreenWith(picture("a.jpg"), picture("b.jpg")).get();
        // Two picked pictures show as two of the eight allowed.
        assertEquals("2/8 Images", ((TextView) activity.findViewById(R.id.addImageCountText)).getText().toString());
        activity.findViewById(R.id.selectClassText).performClick();
        // The main looper is idled so the class dialog is showing before the latest dialog is
        // read. Saving it unchanged leaves "All Class" selected.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.saveText).performClick();
        assertEquals("All Class", ((TextView) activity.findViewById(R.id.selectClassText)).getText().toString());
        ((EditText) activity.findViewById(R.id.evName)).setText("Annual Day");
        ((EditText) activity.findViewById(R.id.evDesc)).setText("On stage");
        activity.findViewById(R.id.uploadButton).performClick();
        // The upload counts as finished only when its success toast appears.
        waitFor(() -> "Images Uploaded Successfully".equals(ShadowToast.getTextOfLatestToast()));

        int saved = 0;
        // The test counts the gallery entries whose Event is Annual Day and checks that each
        // entry's Image names a file stored on the fake server.
        for (JsonElement e : server.data.getAsJsonObject("gallery").getAsJsonArray("images")) {
            JsonObject g = e.getAsJsonObject();
            if (SchoolServer.str(g, "Event").equals("Annual Day")) {
                assertNotNull(server.file(SchoolServer.str(g, "Image")));
                saved++;
            }
        }
        // Two pictures uploaded for All Class are expected to produce four entries.
        assertEquals(4, saved);
    }

    @Test
    public void anEditedPhotoReplacesThePickedOneAndViewAllShowsIt() throws Exception {
        File original = picture("c.jpg");
        ActivityController<ImageUploadActivity> controller = uploadScreenWith(original);
        ImageUploadActivity upload = controller.get();
        // selectImage(0) opens the options dialog for the first picture. pick then chooses an
        // entry by its text.
        upload.selectImage(0);
        GalleryTest.pick("Edit Image");
        Intent edit = shadowOf(upload).getNextStartedActivity();
        assertEquals("file://" + original.getAbsolutePath(), edit.getStringExtra("imageEdit"));

        Activity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        // Rotating and then saving ends the editor with a result intent. It carries edited "true",
        // position "0" and the path of a non-empty edited file.
        editor.findViewById(R.id.rotateButton).performClick();
        editor.findViewById(R.id.saveEditButton).performClick();
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals("true", back.getStringExtra("edited"));
        assertEquals("0", back.getStringExtra("eImgPosition"));
        assertTrue(new File(back.getStringExtra("editedImage")).length() > 0);

        // The editor's result goes back to the upload screen through newIntent. That is what puts
        // the edited file in place of picture 0.
        controller.newIntent(back);
        upload.findViewById(R.id.viewAllLayout).performClick();
        Intent viewAll = shadowOf(upload).getNextStartedActivity();
        assertEquals(ViewAllImageActivity.class.getName(), viewAll.getComponent().getClassName());
        ArrayList<String> shown = viewAll.getStringArrayListExtra("imageData");
        assertEquals("file://" + back.getStringExtra("editedImage"), shown.get(0));
        // Building the View All screen from that intent checks that it starts with the list it was
        // given.
        Robolectric.buildActivity(ViewAllImageActivity.class, viewAll).setup();

        upload.selectImage(0);
        GalleryTest.pick("Delete Image");
        // Deleting the only picture brings the counter back to 0/8.
        assertEquals("0/8 Images", ((TextView) upload.findViewById(R.id.addImageCountText)).getText().toString());
    }

    @Test
    public void aPhotoIsSavedToTheDevice() throws Exception {
        // The raw bytes are posted to the fake server's upload path with a FileName header. The
        // response body is the stored name, which fileUrl turns into a link.
        HttpURLConnection post = (HttpURLConnection) new URL(server.baseUrl() + "/SchoolService/webform1.aspx/").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("FileName", "d.jpg");
        try (OutputStream out = post.getOutputStream()) {
            out.write(Files.readAllBytes(picture("d.jpg").toPath()));
        }
        String link = server.fileUrl(new String(post.getInputStream().readAllBytes(), "UTF-8"));
        ArrayList<ImageLink> links = new ArrayList<>();
        links.add(new ImageLink(link, "Annual Day", "YES"));
        Intent intent = new Intent(context, EImageDetailActivity.class).putExtra("imageLink", link)
                .putExtra("imgTitle", "Annual Day").putExtra("imgStatus", "YES").putExtra("imageData", links);
        Activity activity = Robolectric.buildActivity(EImageDetailActivity.class, intent).setup().get();
        activity.findViewById(R.id.saveImageView).performClick();
        // Picasso hands its results over in batches after 200 ms of the (paused) clock.
        waitFor(() -> {
            // Each check moves the paused clock 50 ms, so about four checks cover the 200 ms batch
            // delay and let the toast appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "Image Saved Successfully to Gallery".equals(ShadowToast.getTextOfLatestToast());
        });
    }
}
