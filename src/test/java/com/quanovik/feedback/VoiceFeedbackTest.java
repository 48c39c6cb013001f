/*
 * Walks a parent through the voice feedback screen. Audio and storage permissions are granted
 * before the activity is built. The countdown, a short recording, playback and mailing are then
 * checked through the views and the intents the activity starts. The test writes the recording
 * file itself after stop, so play and mail find a three-byte file.
 */
package com.quanovik.feedback;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.AudioFeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceFeedbackTest extends FeedbackTestSupport {

    @Test
    public void aParentRecordsWithTheBranchCountdownAndMailsItToTheSchool() throws Exception {
        loginParent("1", "9900000001");
        // Granting the permissions on the application before setup lets the screen record without
        // a permission prompt.
        shadowOf((android.app.Application) context).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioFeedbackActivity a = Robolectric.buildActivity(AudioFeedbackActivity.class).setup().get();
        TextView timer = a.findViewById(R.id.recordTimer);
        // The countdown starts at two minutes, and the dialog shown on opening states the limit.
        waitFor(() -> timer.getText().toString().equals("02 : 00"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Record up to 2 minutes, then send it to the school by mail.", message.getText().toString());

        a.findViewById(R.id.recordButton).performClick();
        // Three seconds of looper time after record moves the timer from 02 : 00 into the 01 : 5x
        // range, for example 01 : 57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(timer.getText().toString().startsWith("01 : 5"));
        a.findViewById(R.id.stopButton).performClick();
        Files.write(new File(Environment.getExternalStorageDirectory(), "voice_feedback.mp3").toPath(), new byte[] {1, 2, 3});
        a.findViewById(R.id.playButton).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        // Playback must be a view intent with an audio type and read permission granted on the
        // file URI.
        assertEquals(Intent.ACTION_VIEW + " audio true", play.getAction() + " " + play.getType() + " "
                + ((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0));
        a.findViewById(R.id.mailButton).performClick();
        // Mail goes through a chooser; the wrapped intent carries exactly one recipient address.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"indiranagar@school.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
