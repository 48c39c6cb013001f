package com.quanovik.server;

/** The replacement server's methods for the app's transport area. */
class TransportMethods {

    static void register(SchoolServer server) {
    }
}
