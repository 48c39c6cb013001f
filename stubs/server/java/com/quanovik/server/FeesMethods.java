package com.quanovik.server;

/** The replacement server's methods for the app's fees area. */
class FeesMethods {

    static void register(SchoolServer server) {
    }
}
