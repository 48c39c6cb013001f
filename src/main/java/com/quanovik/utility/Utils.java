/*
 * Static helpers for screens. A single loading dialog is kept in the shared loader field:
 * startLoading dismisses any that is showing and then shows a new one, and stopLoading dismisses
 * it. Module use counts go through DbHandler, keyed by today's date in STATS_DATE_FORMAT plus
 * module, user type, user and branch. Date texts are parsed in one of two patterns by compare and
 * checked against dates built by dateOf. The remaining helpers size lists, check permissions and
 * screen size, and shrink pictures.
 */
package com.quanovik.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanovik.db.DbHandler;
import com.quanovik.model.ModuleUsesStatsModel;

import org.json.JSONArray;

import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static final String STATS_DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Public and static, so any caller may replace it; stopLoading acts only on the dialog last
     * stored here.
     */
    public static Loader loader;

    /** A small modal dialog with a spinner and a text that callers may change. */
    public static class Loader extends Dialog {
        private TextView loadingTextView;

        public Loader(Context context) {
            super(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setPadding(40, 40, 40, 40);
            layout.addView(new ProgressBar(context));
            loadingTextView = new TextView(context);
            loadingTextView.setText("Loading...");
            loadingTextView.setPadding(30, 0, 0, 0);
            layout.addView(loadingTextView);
            setContentView(layout);
            // Back presses and outside taps don't close it; only stopLoading or a direct dismiss
            // does.
            setCancelable(false);
        }

        public TextView getLoadingTextView() {
            return loadingTextView;
        }
    }

    public static void startLoading(Context context) {
        // Dismissing first keeps two spinners from stacking when starts repeat without a stop.
        stopLoading();
        loader = new Loader(context);
        loader.show();
    }

    public static void stopLoading() {
        if (loader != null && loader.isShowing()) {
            try {
                loader.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void captureScreenOpenEvent(Context context, FirebaseAnalytics analytics, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /** Counts one use of a module today: today's row gets count 1, or its count goes up by one. */
    public static void collectModuleUsesStats(Context context, String userType, String moduleId, String userId, String branchId) {
        // Locale.US keeps the digits ASCII whatever the device locale, so stored day keys match
        // across settings.
        String today = new SimpleDateFormat(STATS_DATE_FORMAT, Locale.US).format(new Date());
        DbHandler dbHandler = new DbHandler(context);
        ArrayList<ModuleUsesStatsModel> rows = dbHandler.getModuleStats(today, moduleId, userType, userId, branchId);
        // With no row yet for this day and key, the count starts at "1"; otherwise only the first
        // row found is raised, so "4" becomes "5".
        if (rows.isEmpty()) {
            dbHandler.insertModuleUsesStats(new ModuleUsesStatsModel(today, userType, userId, branchId, moduleId, "1"));
        } else {
            ModuleUsesStatsModel row = rows.get(0);
            row.setClickCount(String.valueOf(Integer.parseInt(row.getClickCount()) + 1));
            dbHandler.updateModuleUsesStats(row);
        }
    }

    /** Compares a "dd-MM-yyyy" date text with a date: below 0 when the text is earlier. */
    public static int dateComparison(String date, Date other) {
        return compare(date, "dd-MM-yyyy", other);
    }

    /** Compares a "dd-MMM-yyyy" date text with a date: below 0 when the text is earlier. */
    public static int dateSComparison(String date, Date other) {
        return compare(date, "dd-MMM-yyyy", other);
    }

    private static int compare(String date, String format, Date other) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date).compareTo(other);
        } catch (ParseException e) {
            // Unparsable text counts as earlier than the date.
            return -1;
        }
    }

    public static Date getFormatedDate(int day, int month, int year) {
        return dateOf(day, month, year);
    }

    public static Date getSFormatedDate(int day, int month, int year) {
        return dateOf(day, month, year);
    }

    private static Date dateOf(int day, int month, int year) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the Date falls at midnight and compares by day only;
        // month is Calendar's zero-based one, where 0 is January.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /** Makes a ListView inside a scrolling parent as tall as all its rows. */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return false;
        }
        // A list that was just made visible has no width yet: it gets the content width of its first laid-out ancestor.
        int listWidth = listView.getWidth();
        // Climbs until some parent has a width, stopping at the root; if none has one, the width
        // stays 0.
        for (View v = listView; listWidth == 0 && v.getParent() instanceof View; ) {
            v = (View) v.getParent();
            listWidth = Math.max(0, v.getWidth() - v.getPaddingLeft() - v.getPaddingRight());
        }
        int width = View.MeasureSpec.makeMeasureSpec(listWidth, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The rows plus one divider between each pair: three rows of 100 px with 2 px dividers
        // give 304.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
        return true;
    }

    /** True when there is something to send. */
    public static boolean getError(JSONArray array) {
        return array != null && array.length() > 0;
    }

    /** True when permissions were asked and every one of them was granted. */
    public static boolean allGranted(int[] grantResults) {
        for (int g : grantResults) {
            if (g != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty result array gives false, since no permission was granted.
        return grantResults.length > 0;
    }

    public static boolean isTablet(Context context) {
        // Large and extra-large screens both pass, because the masked size is compared as at least
        // large.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 decodes half the width and half the height, a quarter of the pixels.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the picture at the file Uri again as a JPEG of lower quality. */
    public static void compressImage(Uri uri) {
        Bitmap bitmap = decodeSampledBitmapFromFile(uri.getPath(), 2);
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(uri.getPath());
            // Overwrites the same file at quality 70; a file that doesn't decode is left as it is.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
