/*
 * Checks under Robolectric that recording the same module's use twice on one day leaves one
 * statistics row with click count 2.
 */
package com.quanovik.utility;

import com.quanovik.db.DbHandler;
import com.quanovik.model.ModuleUsesStatsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void aSecondUseOnTheSameDayRaisesTheCount() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Utils.collectModuleUsesStats(context, "S", "Home Work", "1", "1");
        Utils.collectModuleUsesStats(context, "S", "Home Work", "1", "1");
        // Another module's use is recorded too, so the single-row result shows it is kept apart
        // from Home Work.
        Utils.collectModuleUsesStats(context, "S", "Gallery", "1", "1");
        // Locale.US keeps the date text independent of the machine's default locale.
        String today = new SimpleDateFormat(Utils.STATS_DATE_FORMAT, Locale.US).format(new Date());
        ArrayList<ModuleUsesStatsModel> rows = new DbHandler(context).getModuleStats(today, "Home Work", "S", "1", "1");
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).getClickCount());
    }
}
