/*
 * Holds the database name, version, table name and column names for the click-count table, plus
 * the SQL that creates and drops it. DbHandler reads the private values through the static getters
 * and uses the two SQL strings directly.
 */
package com.quanovik.db;

public class DbMembers {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes DbHandler.onUpgrade drop and recreate the
     * table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "QuanoVik";
    private static final String TABLE_MODULE_USES_STATS = "ModuleUsesStats";
    private static final String KEY_ID = "id";
    private static final String KEY_DATE = "date";
    private static final String KEY_USER_TYPE = "userType";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_BRANCH_ID = "branchId";
    private static final String KEY_MODULE_ID = "moduleId";
    private static final String KEY_CLICK_COUNT = "clickCount";

    /**
     * id is INTEGER PRIMARY KEY, so SQLite fills it when an insert leaves it out. Every other
     * column, clickCount included, is TEXT. The column order here fixes the cursor indexes
     * DbHandler uses when it builds models from rows.
     */
    public static final String CREATE_TABLE_MODULE_USES_STATS = "CREATE TABLE " + TABLE_MODULE_USES_STATS + "("
            + KEY_ID + " INTEGER PRIMARY KEY, "
            + KEY_DATE + " TEXT, "
            + KEY_USER_TYPE + " TEXT, "
            + KEY_USER_ID + " TEXT, "
            + KEY_BRANCH_ID + " TEXT ,"
            + KEY_MODULE_ID + " TEXT, "
            + KEY_CLICK_COUNT + " TEXT " + ")";

    /**
     * IF EXISTS lets the drop run even when the table was never created.
     */
    public static final String DROP_TABLE_MODULE_USES_STATS = " DROP TABLE IF EXISTS " + TABLE_MODULE_USES_STATS;

    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    public static String getDatabaseName() {
        return DATABASE_NAME;
    }

    public static String getTableModuleUsesStats() {
        return TABLE_MODULE_USES_STATS;
    }

    public static String getKeyId() {
        return KEY_ID;
    }

    public static String getKeyDate() {
        return KEY_DATE;
    }

    public static String getKeyUserType() {
        return KEY_USER_TYPE;
    }

    public static String getKeyUserId() {
        return KEY_USER_ID;
    }

    public static String getKeyBranchId() {
        return KEY_BRANCH_ID;
    }

    public static String getKeyModuleId() {
        return KEY_MODULE_ID;
    }

    public static String getKeyClickCount() {
        return KEY_CLICK_COUNT;
    }
}
