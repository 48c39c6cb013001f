package com.quanovik.server;

/** The replacement server's methods for the app's leave area. */
class LeaveMethods {

    static void register(SchoolServer server) {
    }
}
