/*
 * Holds fixed endpoints as constants: one service base address and a set of page addresses, all on
 * the same host, plus a fixed country id.
 */
package com.quanovik.utility;

public class GlobalVariable {
    /**
     * Every address ends with a slash, so callers can append a path segment directly.
     */
    public static final String BASE_URL="https://203.0.113.10/SchoolService/Service1.svc/";
    public static final String AUTH_IMAGE_URL="https://203.0.113.10/SchoolService/AndroidAuthorised.aspx/";
    public static final String IMAGE_URL="https://203.0.113.10/SchoolService/webform1.aspx/";
    public static final String CIRCULAR_IMAGE_URL="https://203.0.113.10/SchoolService/AndroidCircularImage.aspx/";
    public static final String NOTIFICATION_IMAGE_URL="https://203.0.113.10/SchoolService/AndroidNotificationImage.aspx/";
    public static final String PROFILE_STUDENT_IMAGE_URL="https://203.0.113.10/SchoolService/AndroidStudentImage.aspx/";
    public static final String PROFILE_PARENT_IMAGE_URL="https://203.0.113.10/SchoolService/IphoneStudentImage.aspx/";
    public static final String PROFILE_TEACHER_IMAGE_URL="https://203.0.113.10/SchoolService/AndroidTeacherImage.aspx/";
    /**
     * As a compile-time constant this value is inlined into each class that reads it, so changing
     * it means rebuilding them.
     */
    public static final int countryid=1;

    public static final String CIRCULAR_IMAGE_URL_PDF="https://203.0.113.10/SchoolService/IphoneCircularImage.aspx/";
    public static final String PLANNER_IMAGE_URL_PDF="https://203.0.113.10/SchoolService/PlannerFiles.aspx/";
}
