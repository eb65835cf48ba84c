/*
 * Owns the holiday table's schema and a full wipe of its rows, and gets the database handle from
 * the shared AppDB.
 */
package com.ralnetor.ebzs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the student's holidays, one row a holiday (name and date) per user.
 */
public class StudentHolidayTable {

    public static final String TABLE_NAME = "student_holiday_table";

    private static final String COL_id = "id";
    private static final String COL_userId = "userId";
    private static final String COL_holidayname = "holidayname";
    private static final String COL_holidaydate = "holidaydate";

    private AppDB appDb;
    /**
     * Lock for this instance only, so two StudentHolidayTable objects do not block each other.
     */
    Object lock = new Object();

    public StudentHolidayTable(AppDB appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS makes a repeat call harmless; every column is text with no key, so
        // duplicate rows are allowed.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COL_id + " text,"
                + COL_userId + " text,"
                + COL_holidayname + " text,"
                + COL_holidaydate + " text"
                + ")");
    }

    /**
     * Empty, so the table is left as it is when the database version changes.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Removes every user's rows; returns the count deleted, or -1 on error.
     */
    public int deleteAllData(Context ctx) {
        synchronized (lock) {
            int res = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Passing null as the where clause is what makes this a full wipe; the return is
                // the number of rows removed.
                res = db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on error, so the handle is closed before res is returned.
                appDb.closeDB();
            }
            return res;
        }
    }
}
