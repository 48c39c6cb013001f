package com.quanovik.server;

/** The replacement server's methods for the app's homework area. */
class HomeworkMethods {

    static void register(SchoolServer server) {
    }
}
