/*
 * Robolectric tests that drive the fee screens as a logged-in parent: the list of months and its
 * click through to the detail screen, then the detail screen of a paid month with its fee rows and
 * its invoice PDF. Each test logs in, builds the activity, waits for the views that fill in later,
 * and then checks text, visibility and the intents the screens start.
 */
package com.quanovik.fees;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.quanovik.AppTestSupport;
import com.quanovik.R;
import com.quanovik.activity.FeesActivity;
import com.quanovik.activity.FeesDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeesTest extends AppTestSupport {

    @Test
    public void aParentSeesTheMonthsAndOpensOne() {
        loginParent("1", "9900000001");
        FeesActivity activity = Robolectric.buildActivity(FeesActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.fees_recycler);
        waitFor(() -> recycler.getAdapter() != null);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        // Twelve rows are expected. Binding positions 1 and 11 by hand shows that position 1 reads
        // May - 2026 and the last position, 11, reads March - 2027.
        assertEquals(12, adapter.getItemCount());
        // Creating a holder with view type 0 and binding it directly builds a row off-screen, so
        // its text can be read without laying out the recycler.
        RecyclerView.ViewHolder may = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(may, 1);
        assertEquals("May - 2026", text(may.itemView, R.id.feeQuarterTextView));
        RecyclerView.ViewHolder march = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(march, 11);
        assertEquals("March - 2027", text(march.itemView, R.id.feeQuarterTextView));

        march.itemView.performClick();
        // The paused main looper is advanced by 250 ms before the started intent is read, so any
        // work the click posts with a delay has run by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeesDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes its label and status to the detail screen as the string extras "month"
        // and "status". March - 2027 is expected to be Pending.
        assertEquals("March - 2027", detail.getStringExtra("month"));
        assertEquals("Pending", detail.getStringExtra("status"));
    }

    @Test
    public void aParentReadsAPaidMonthAndOpensItsInvoice() throws Exception {
        loginParent("1", "9900000001");
        // The detail screen is built from an intent that carries the same two extras the list
        // sends, so it can be tested without the list screen.
        Intent intent = new Intent().putExtra("month", "April - 2026").putExtra("status", "Paid");
        FeesDetailActivity activity = Robolectric.buildActivity(FeesDetailActivity.class, intent).setup().get();
        LinearLayout items = activity.findViewById(R.id.feeItemLayout);
        // The rows are added later, so the test waits until all seven exist. The checks below then
        // read rows by index: 0 is the first fee's name, 3 and 5 are values, and 6 is the payment
        // note.
        waitFor(() -> items.getChildCount() == 7);
        assertEquals("Tuition Fee", text(items.getChildAt(0), R.id.nameTextView));
        assertEquals("7700", text(items.getChildAt(3), R.id.valueTextView));
        assertEquals("0", text(items.getChildAt(5), R.id.valueTextView));
        assertEquals("* Paid by Online on 05-Apr-2026", text(items.getChildAt(6), R.id.nTextView));
        // For a month whose status is Paid, the pay button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.payNowButton).getVisibility());

        activity.findViewById(R.id.iImageView).performClick();
        // The viewer intent appears only after the invoice has been produced. The test peeks until
        // it is there and then takes it with getNextStartedActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        assertEquals("com.littleplanet.provider", view.getData().getAuthority());
        // The PDF is read back from the Fee_Invoice folder on external storage, under the last
        // path segment of the content URI. This only works if the file name in the URI matches the
        // file on disk.
        File pdf = new File(Environment.getExternalStorageDirectory(), "Fee_Invoice/" + view.getData().getLastPathSegment());
        String content = new String(Files.readAllBytes(pdf.toPath()), "UTF-8");
        // The test checks the PDF header and a text-showing operator with the tuition line.
        // Searching the raw bytes for "Tj" works only if the content stream is stored
        // uncompressed.
        assertTrue(content.startsWith("%PDF") && content.contains("(Tuition Fee: 4000) Tj"));
    }
}
