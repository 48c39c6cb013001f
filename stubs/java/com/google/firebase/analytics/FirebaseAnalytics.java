// Stand-in for Firebase Analytics, which is not to be had here: it keeps the events the app logs
// in memory and sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    public static final class Param {
        public static final String ITEM_NAME = "item_name";
    }

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
    }

    private static FirebaseAnalytics instance;
    private final List<String> events = new ArrayList<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        events.add(name + ":" + (params == null ? "" : params.getString(Param.ITEM_NAME)));
    }
}
