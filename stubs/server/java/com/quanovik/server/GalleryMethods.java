package com.quanovik.server;

/** The replacement server's methods for the app's gallery area. */
class GalleryMethods {

    static void register(SchoolServer server) {
    }
}
