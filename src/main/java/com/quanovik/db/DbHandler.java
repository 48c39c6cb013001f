/*
 * Stores per-day module click counts in one SQLite table, taking the schema, names and version
 * from DbMembers. insertModuleUsesStats adds rows. getModuleStats finds rows for one date, module,
 * user type, user and branch, and updateModuleUsesStats rewrites a row's count by id.
 * getPreviousDayModuleStats and deletePreviousDayUses share one filter, so reading and then
 * deleting with the same date covers the same rows if nothing is inserted between the calls. Each
 * method opens the database and closes it before it returns.
 */
package com.quanovik.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanovik.model.ModuleUsesStatsModel;

import java.util.ArrayList;

public class DbHandler extends SQLiteOpenHelper {

    public DbHandler(Context context) {
        // The null factory selects the default cursor. The version from DbMembers decides whether
        // onCreate or onUpgrade runs when the database is opened.
        super(context, DbMembers.getDatabaseName(), null, DbMembers.getDatabaseVersion());
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbMembers.CREATE_TABLE_MODULE_USES_STATS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all stored counts and then builds it again
        // empty.
        db.execSQL(DbMembers.DROP_TABLE_MODULE_USES_STATS);
        onCreate(db);
    }

    public void insertModuleUsesStats(ModuleUsesStatsModel moduleUsesStatsModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbMembers.getKeyDate(), moduleUsesStatsModel.getDate());
        contentValues.put(DbMembers.getKeyUserType(), moduleUsesStatsModel.getUserType());
        contentValues.put(DbMembers.getKeyUserId(), moduleUsesStatsModel.getUserId());
        contentValues.put(DbMembers.getKeyBranchId(), moduleUsesStatsModel.getBranchId());
        contentValues.put(DbMembers.getKeyModuleId(), moduleUsesStatsModel.getModuleId());
        contentValues.put(DbMembers.getKeyClickCount(), moduleUsesStatsModel.getClickCount());
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // No id is put, so SQLite assigns one through the INTEGER PRIMARY KEY column. The row id
        // that insert returns, or -1 on failure, is not used here.
        sqLiteDatabase.insert(DbMembers.getTableModuleUsesStats(), null, contentValues);
        sqLiteDatabase.close();
    }

    public void updateModuleUsesStats(ModuleUsesStatsModel moduleUsesStatsModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DbMembers.getKeyClickCount(), moduleUsesStatsModel.getClickCount());
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Only the click count is rewritten, and the row is chosen by id alone, so the model must
        // carry an id read back from a query. An id with no matching row changes nothing.
        sqLiteDatabase.update(DbMembers.getTableModuleUsesStats(), contentValues, DbMembers.getKeyId() + "=?",
                new String[]{String.valueOf(moduleUsesStatsModel.getId())});
        sqLiteDatabase.close();
    }

    public ArrayList<ModuleUsesStatsModel> getModuleStats(String date, String moduleId, String userType, String userId, String branchId) {
        ArrayList<ModuleUsesStatsModel> moduleUsesStatsModelArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // A null column list returns every column in table order, and the index reads below depend
        // on that order.
        Cursor cursor = sqLiteDatabase.query(DbMembers.getTableModuleUsesStats(), null, DbMembers.getKeyDate() + "= ? AND " + DbMembers.getKeyModuleId() + " = ? AND " + DbMembers.getKeyUserType() + " = ? AND " + DbMembers.getKeyUserId() + " = ? AND " + DbMembers.getKeyBranchId() + " = ?",
                new String[]{date,moduleId,userType,userId,branchId}, null, null, null, null);
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Indexes follow the CREATE order: 0 id, 1 date, 2 userType, 3 userId, 4
                    // branchId, 5 moduleId, 6 clickCount. The count is read as a string because
                    // its column is TEXT.
                    moduleUsesStatsModelArrayList.add(new ModuleUsesStatsModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
                } while (cursor.moveToNext());
                cursor.close();
                sqLiteDatabase.close();
            }
        }
        else {
            cursor.close();
            sqLiteDatabase.close();
        }
        return moduleUsesStatsModelArrayList;
    }

    public ArrayList<ModuleUsesStatsModel> getPreviousDayModuleStats(String date) {
        ArrayList<ModuleUsesStatsModel> moduleUsesStatsModelArrayList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // Matches every row whose date differs from the one given, so passing today's date returns
        // all other days, not only the day before.
        Cursor cursor = sqLiteDatabase.query(DbMembers.getTableModuleUsesStats(), null, DbMembers.getKeyDate() + " != ? ",
                new String[]{date}, null, null, null, null);
        if(cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    moduleUsesStatsModelArrayList.add(new ModuleUsesStatsModel(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
                } while (cursor.moveToNext());
                cursor.close();
                sqLiteDatabase.close();
            }
        }
        else {
            cursor.close();
            sqLiteDatabase.close();
        }
        return moduleUsesStatsModelArrayList;
    }

    public void deletePreviousDayUses(String date) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Uses the same filter as getPreviousDayModuleStats, so every row not dated with the given
        // date is removed.
        sqLiteDatabase.delete(DbMembers.getTableModuleUsesStats(), DbMembers.getKeyDate() + " != ? ", new String[]{date});
        sqLiteDatabase.close();
    }
}
