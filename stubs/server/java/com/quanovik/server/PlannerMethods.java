package com.quanovik.server;

/** The replacement server's methods for the app's planner area. */
class PlannerMethods {

    static void register(SchoolServer server) {
    }
}
