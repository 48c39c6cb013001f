package com.quanovik.server;

/** The replacement server's methods for the app's daycare area. */
class DayCareMethods {

    static void register(SchoolServer server) {
    }
}
