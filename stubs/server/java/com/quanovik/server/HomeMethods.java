package com.quanovik.server;

/** The replacement server's methods for the app's home area. */
class HomeMethods {

    static void register(SchoolServer server) {
    }
}
