// Stand-in for Firebase Instance ID, which is not to be had here: it gives this install a
// messaging token of its own, made once per process, and talks to no cloud.
package com.google.firebase.iid;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
