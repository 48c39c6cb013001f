/*
 * Defines fifteen int codes, one per screen or feature, numbered 1 to 15 without gaps or repeats;
 * as interface fields they are implicitly public, static and final.
 */
package com.quanovik.utility;

public interface PermissionScreen {
        int REGISTER_PERMISSION = 1;
        int HOME_PERMISSION = 2;
        int PROFILE_SCREEN_PERMISSION = 3;
        int CIRCULAR_SCREEN_PERMISSION = 4;
        int CIRCULAR_NOTIFY_PERMISSION = 5;
        int NOTIFICATION_PERMISSION = 6;
        int GALLERY_PERMISSIONS = 7;
        int IMAGE_DETAIL_PERMISSIONS = 8;
        int AUDIO_FEEDBACK_PERMISSION = 9;
        int AUTHORISED_PERMISSION = 10;
        int PLANNER_PERMISSION = 11;
        int PLANNER_NOTIFY_PERMISSION = 12;
        int TRANSPORT_PERMISSION = 13;
        int DRIVER_PERMISSION = 14;
        int DRIVER_CORD_PERMISSION = 15;
    }
