package com.quanovik.server;

/** The replacement server's methods for the app's notification area. */
class NotificationMethods {

    static void register(SchoolServer server) {
    }
}
