package com.quanovik.server;

/** The replacement server's methods for the app's login area. */
class LoginMethods {

    static void register(SchoolServer server) {
    }
}
