package com.quanovik.homework;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.quanovik.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the homework area's screen tests share: starting screens, reading rows, picking in dialogs. */
abstract class HomeworkScreens extends AppTestSupport {

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    JsonArray saved(String key) {
        return server.data.getAsJsonObject("homework").getAsJsonArray(key);
    }

    static int count(Activity a, int recyclerId) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(recyclerId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** The row at position, after laying the list out. */
    static View row(Activity a, int recyclerId, int position) {
        RecyclerView list = (RecyclerView) a.findViewById(recyclerId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks and lets the adapters' delayed callbacks run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the item at position in the list of the latest dialog. */
    static void pick(int position) {
        ListView list = find(dialog().getWindow().getDecorView(), ListView.class);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
