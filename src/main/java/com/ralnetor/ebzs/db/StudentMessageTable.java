/*
 * Keeps a local SQLite copy of student messages per user in one table of six TEXT columns with no
 * key or constraint, so a (userId, id) pair stays unique only through insertAndUpdateData. Every
 * database method takes the instance's lock, gets a writable database from AppDB, runs one
 * statement and calls closeDB in a finally block, so calls on one instance never overlap.
 * StudentMessage.ResultBean fields are mapped to columns on writes, and getData rebuilds beans
 * from rows for both read methods. Errors are printed and returned as default values, never
 * thrown.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.model.StudentMessage;

import java.util.ArrayList;
import java.util.List;

public class StudentMessageTable {


    public static final String TABLE_NAME = "student_message_table";

    private static final String COL_userId = "userId";
    private static final String COL_messagedate = "messagedate";
    private static final String COL_messagetitle = "messagetitle";
    private static final String COL_messagedesc = "messagedesc";
    private static final String COL_isread = "isread";
    private static final String COL_id = "id";


    private String mTAG = this.getClass().getName();
    private AppDB appDb;
    /**
     * Monitor held by one instance only, so it does not order calls made through another
     * StudentMessageTable object.
     */
    Object lock = new Object();

    public StudentMessageTable(AppDB appDB) {
        this.appDb = appDB;
    }

    public void createTable(SQLiteDatabase db) {
        // Columns are declared userId first and id last, unlike the query projections; getData
        // reads by name, so the order does not matter. There is no key or unique constraint, and
        // IF NOT EXISTS keeps an existing table.
        String createStatement = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("

                + COL_userId + " text,"
                + COL_messagedate + " text,"
                + COL_messagetitle + " text,"
                + COL_messagedesc + " text,"
                + COL_isread + " text,"
                + COL_id + " text"
                + ")";
        db.execSQL(createStatement);
    }

    /**
     * Empty, so an upgrade leaves this table and its rows untouched.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Adds one row without checking for an existing (userId, id) row. It returns "0" when the
     * insert gives a positive row id and "" on failure or after a caught exception.
     */
    public String insertData(StudentMessage.ResultBean d, Context ctx, String userId) {
        synchronized (lock) {
            long rowId = 0;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues cv = new ContentValues();
                cv.clear();

                // Same rule for each field: null, "null" in any case, or whitespace only is stored
                // as ""; other values are stored untrimmed, so "Null" becomes "" but "a " stays "a
                // ".
                if (d.getId() != null && !d.getId().equalsIgnoreCase("null") && d.getId().trim().length() > 0)
                    cv.put(COL_id, d.getId());
                else
                    cv.put(COL_id, "");

                // A null userId throws here without a null check; the catch prints it and "" is
                // returned.
                if (!userId.equalsIgnoreCase("null") && userId.trim().length() > 0)
                    cv.put(COL_userId, userId);
                else
                    cv.put(COL_userId, "");

                if (d.getMessagedate() != null && !d.getMessagedate().equalsIgnoreCase("null") && d.getMessagedate().trim().length() > 0)
                    cv.put(COL_messagedate, d.getMessagedate());
                else
                    cv.put(COL_messagedate, "");

                if (d.getMessagetitle() != null && !d.getMessagetitle().equalsIgnoreCase("null") && d.getMessagetitle().trim().length() > 0)
                    cv.put(COL_messagetitle, d.getMessagetitle());
                else
                    cv.put(COL_messagetitle, "");

                if (d.getMessagedesc() != null && !d.getMessagedesc().equalsIgnoreCase("null") && d.getMessagedesc().trim().length() > 0)
                    cv.put(COL_messagedesc, d.getMessagedesc());
                else
                    cv.put(COL_messagedesc, "");

                if (d.getIsread() != null && !d.getIsread().equalsIgnoreCase("null") && d.getIsread().trim().length() > 0)
                    cv.put(COL_isread, d.getIsread());
                else
                    cv.put(COL_isread, "");

                // insert returns -1 on failure, which the rowId > 0 test treats as no insert.
                rowId = db.insert(TABLE_NAME, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            if (rowId > 0)
                return String.valueOf(0);
            return "";
        }
    }

    /**
     * Upsert keyed on (userId, id), with isPresent choosing update or insert for each bean. The
     * check and the write each take the lock and open the database separately, so they are not one
     * atomic step. Inner results are ignored, so one failing bean does not stop the others, and an
     * empty list does nothing.
     */
    public void insertAndUpdateData(List<StudentMessage.ResultBean> list, Context ctx, String userId) {
        for (int i = 0; i < list.size(); i++) {
            if (isPresent(list.get(i), ctx, userId)) {
                updateData(list.get(i), ctx, userId);
            } else {
                insertData(list.get(i), ctx, userId);
            }
        }
    }

    public boolean isPresent(StudentMessage.ResultBean d, Context ctx, String userId) {
        synchronized (lock) {
            boolean isPresent = false;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Binds the bean's raw id, while insertData stores "" for a null or blank id. Only
                // the row count is used.
                Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=?" + " and " + COL_id + " =?;", new String[]{userId, d.getId()});
                if (cursor.getCount() > 0) {
                    isPresent = true;
                } else {
                    isPresent = false;
                }
                cursor.close();
            } catch (Exception e) {
                // Any exception leaves false, so insertAndUpdateData will insert the bean.
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return isPresent;
        }
    }

    /**
     * Writes the bean's six values as they are, with none of insertData's normalisation, to every
     * row matching (userId, id). It returns the number of changed rows, 0 for no match, or -1
     * after a caught exception.
     */
    public int updateData(StudentMessage.ResultBean d, Context ctx, String userId) {
        synchronized (lock) {
            int res = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues cvs = new ContentValues();
                    cvs.put(COL_id, d.getId());
                    cvs.put(COL_userId, userId);
                    cvs.put(COL_messagedate, d.getMessagedate());
                    cvs.put(COL_messagetitle, d.getMessagetitle());
                    cvs.put(COL_messagedesc, d.getMessagedesc());
                    cvs.put(COL_isread, d.getIsread());

                    res = db.update(TABLE_NAME, cvs, COL_userId + "=? and " + COL_id + "=? ", new String[]{userId, d.getId()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return res;
        }
    }

    /**
     * Runs the same update and returns the same values as updateData.
     */
    public int updateSingleBean(StudentMessage.ResultBean d, Context ctx, String userId) {
        synchronized (lock) {
            int res = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues cvs = new ContentValues();
                    cvs.put(COL_id, d.getId());
                    cvs.put(COL_userId, userId);
                    cvs.put(COL_messagedate, d.getMessagedate());
                    cvs.put(COL_messagetitle, d.getMessagetitle());
                    cvs.put(COL_messagedesc, d.getMessagedesc());
                    cvs.put(COL_isread, d.getIsread());

                    res = db.update(TABLE_NAME, cvs, COL_userId + "=? and " + COL_id + "=? ", new String[]{userId, d.getId()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return res;
        }
    }

    /**
     * Returns all rows for userId as beans, empty when none match; if reading fails part-way, the
     * rows already added are returned. DISTINCT folds rows equal in all six columns, and with no
     * ORDER BY the order is left to SQLite.
     */
    public ArrayList<StudentMessage.ResultBean> getAllData(Context ctx, String userId) {
        ArrayList<StudentMessage.ResultBean> list = new ArrayList<StudentMessage.ResultBean>();
        synchronized (lock) {
            Cursor c = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                c = db.query(true, TABLE_NAME, new String[]{
                                COL_id, COL_userId, COL_messagedate, COL_messagetitle,
                                COL_messagedesc, COL_isread},
                        COL_userId + "=?", new String[]{userId}, null, null, null, null);
                if (c.moveToFirst()) {
                    do {
                        list.add(getData(c));
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is null when the failure came before the query returned.
                if (c != null) {
                    c.close();
                }
                appDb.closeDB();
            }
            return list;
        }
    }

    /**
     * Walks every row for userId and returns the last one visited, or null when nothing matches or
     * on error. Without ORDER BY, which row is last is not fixed by the query.
     */
    public StudentMessage.ResultBean getOneData(Context ctx, String userId) {
        synchronized (lock) {
            StudentMessage.ResultBean ad = null;
            Cursor c = null;
            try {
                try {
                    SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                    c = db.query(true, TABLE_NAME, new String[]{
                                    COL_id, COL_userId, COL_messagedate, COL_messagetitle,
                                    COL_messagedesc, COL_isread},
                            COL_userId + "=? ", new String[]{userId}, null, null, null, null);
                    if (c.moveToFirst()) {
                        do {
                            ad = getData(c);
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                if (c != null) {
                    c.close();
                }
                appDb.closeDB();
            }
            return ad;
        }
    }

    /**
     * Reads each column by name through getColumnIndex, so it works with any cursor that selects
     * all six columns; it does not move the cursor.
     */
    private StudentMessage.ResultBean getData(Cursor c) {
        String col_id = c.getString(c.getColumnIndex(COL_id));
        String col_userId = c.getString(c.getColumnIndex(COL_userId));
        String col_messagedate = c.getString(c.getColumnIndex(COL_messagedate));
        String col_messagetitle = c.getString(c.getColumnIndex(COL_messagetitle));
        String col_messagedesc = c.getString(c.getColumnIndex(COL_messagedesc));
        String col_isread = c.getString(c.getColumnIndex(COL_isread));

        StudentMessage.ResultBean ad = new StudentMessage.ResultBean();
        ad.setId(col_id);
        ad.setUserId(col_userId);
        ad.setMessagedate(col_messagedate);
        ad.setMessagetitle(col_messagetitle);
        ad.setMessagedesc(col_messagedesc);
        ad.setIsread(col_isread);
        return ad;
    }


    /**
     * Deletes by id alone, across every userId. It returns the rows removed, or -1 after a caught
     * exception.
     */
    public int deleteData(String id, Context ctx) {
        synchronized (lock) {
            int res = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                res = db.delete(TABLE_NAME, COL_id + "=? ", new String[]{id});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return res;
        }
    }

    /**
     * Clears the rows of all users but keeps the table. It returns -1 after a caught exception.
     */
    public int deleteAllData(Context ctx) {
        synchronized (lock) {
            int res = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                res = db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return res;
        }
    }

}
