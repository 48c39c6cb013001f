package com.quanovik.server;

/** The replacement server's methods for the app's feedback area. */
class FeedbackMethods {

    static void register(SchoolServer server) {
    }
}
