package com.quanovik.server;

/** The replacement server's methods for the app's profile area. */
class ProfileMethods {

    static void register(SchoolServer server) {
    }
}
