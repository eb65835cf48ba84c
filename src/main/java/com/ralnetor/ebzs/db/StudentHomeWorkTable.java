/*
 * Keeps a local SQLite copy of homework entries per user in one table of seven TEXT columns with
 * no key or constraint, so a (userId, id) pair stays unique only when callers go through
 * insertAndUpdateData. Each public database method takes the instance's lock, gets a writable
 * database from the shared AppDB, runs one statement and calls closeDB in a finally block, so
 * calls on one instance run one at a time. Writes turn Homework.ResultBean fields into columns,
 * and getData turns cursor rows back into beans for both read methods. Failures are printed and
 * turned into default return values instead of being thrown.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.model.Homework;

import java.util.ArrayList;
import java.util.List;

public class StudentHomeWorkTable {


    /**
     * Used in every SQL string here and also passed to AppDB.getWritableDatabase on each call.
     */
    public static final String TABLE_NAME = "student_Homework_table";

    private static final String COL_id = "id";
    private static final String COL_userId = "userId";
    private static final String COL_Homeworkdate = "homeworkdate";
    private static final String COL_Homeworktitle = "homeworktitle";
    private static final String COL_Homeworkdesc = "homeworkdesc";
    private static final String COL_Filepath = "Filepath";
    private static final String COL_isread = "isread";


    private String mTAG = this.getClass().getName();
    private AppDB appDb;
    /**
     * Monitor held by one instance only, so two StudentHomeWorkTable objects sharing an AppDB do
     * not block each other.
     */
    Object lock = new Object();

    public StudentHomeWorkTable(AppDB appDB) {
        this.appDb = appDB;
    }


    public void createTable(SQLiteDatabase db) {
        // Every column is TEXT and there is no primary key or unique constraint, so the table
        // itself accepts duplicate rows; IF NOT EXISTS leaves an existing table as it is.
        String createStatement = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("

                + COL_id + " text,"
                + COL_userId + " text,"
                + COL_Homeworkdate + " text,"
                + COL_Homeworktitle + " text,"
                + COL_Homeworkdesc + " text,"
                + COL_Filepath + " text,"
                + COL_isread + " text"
                + ")";
        db.execSQL(createStatement);
    }

    /**
     * Does nothing for any version pair, so an existing table keeps its columns and rows across
     * upgrades.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Inserts one row without looking for an existing (userId, id) row. It returns "0" when SQLite
     * reports a positive row id and "" otherwise, including after a caught exception; the new row
     * id itself is never returned.
     */
    public String insertData(Homework.ResultBean d, Context ctx, String userId) {
        synchronized (lock) {
            long rowId = 0;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues cv = new ContentValues();
                cv.clear();

                // Each bean field follows the same rule: null, the text "null" in any letter case,
                // or whitespace only is stored as "", and anything else is stored untrimmed. For
                // example " 7 " is kept as " 7 ", while "NULL" becomes "".
                if (d.getId() != null && !d.getId().equalsIgnoreCase("null") && d.getId().trim().length() > 0)
                    cv.put(COL_id, d.getId());
                else
                    cv.put(COL_id, "");

                // userId has no null check, so a null userId throws here; the catch prints it, no
                // row is written and the method returns "".
                if (!userId.equalsIgnoreCase("null") && userId.trim().length() > 0)
                    cv.put(COL_userId, userId);
                else
                    cv.put(COL_userId, "");

                if (d.getHomeworkdate() != null && !d.getHomeworkdate().equalsIgnoreCase("null") && d.getHomeworkdate().trim().length() > 0)
                    cv.put(COL_Homeworkdate, d.getHomeworkdate());
                else
                    cv.put(COL_Homeworkdate, "");

                if (d.getHomeworktitle() != null && !d.getHomeworktitle().equalsIgnoreCase("null") && d.getHomeworktitle().trim().length() > 0)
                    cv.put(COL_Homeworktitle, d.getHomeworktitle());
                else
                    cv.put(COL_Homeworktitle, "");

                if (d.getHomeworkdesc() != null && !d.getHomeworkdesc().equalsIgnoreCase("null") && d.getHomeworkdesc().trim().length() > 0)
                    cv.put(COL_Homeworkdesc, d.getHomeworkdesc());
                else
                    cv.put(COL_Homeworkdesc, "");

                if (d.getFilepath() != null && !d.getFilepath().equalsIgnoreCase("null") && d.getFilepath().trim().length() > 0)
                    cv.put(COL_Filepath, d.getFilepath());
                else
                    cv.put(COL_Filepath, "");

                if (d.getIsread() != null && !d.getIsread().equalsIgnoreCase("null") && d.getIsread().trim().length() > 0)
                    cv.put(COL_isread, d.getIsread());
                else
                    cv.put(COL_isread, "");


                // SQLiteDatabase.insert returns -1 on failure, which the rowId > 0 test below
                // treats the same as no insert.
                rowId = db.insert(TABLE_NAME, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so closeDB is always called before the return
                // value is chosen.
                appDb.closeDB();
            }
            if (rowId > 0)
                return String.valueOf(0);
            return "";
        }
    }

    /**
     * Upsert keyed on (userId, id): isPresent chooses between update and insert for each bean. The
     * method takes no lock itself, because each inner call takes the lock and opens and closes the
     * database separately, so another thread can act between the check and the write. A list of n
     * beans costs 2n open/close cycles, inner results are ignored, a failed item does not stop the
     * loop, and a null list throws from list.size().
     */
    public void insertAndUpdateData(List<Homework.ResultBean> list, Context ctx, String userId) {
        for (int i = 0; i < list.size(); i++) {
            if (isPresent(list.get(i), ctx, userId)) {
                updateData(list.get(i), ctx, userId);
            } else {
                insertData(list.get(i), ctx, userId);
            }
        }
    }


    public boolean isPresent(Homework.ResultBean d, Context ctx, String userId) {
        synchronized (lock) {
            boolean isPresent = false;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Compares the bean's raw id, not the "" form insertData stores for null or blank
                // ids. Only the row count is used, so SELECT * is enough, and the ? placeholders
                // keep the values out of the SQL text.
                Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=?" + " and " + COL_id + " =?;", new String[]{userId, d.getId()});
                if (cursor.getCount() > 0) {
                    isPresent = true;
                } else {
                    isPresent = false;
                }
                cursor.close();

            } catch (Exception e) {
                // Any failure leaves the result false, which sends insertAndUpdateData down the
                // insert path for that bean.
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return isPresent;
        }
    }

    /**
     * Overwrites all seven columns of rows matching (userId, id) with the bean's values as they
     * are, without insertData's "null"/blank-to-"" step. It returns the number of changed rows, 0
     * when none match, or -1 after a caught exception. id and userId are written back with the
     * same values used in the match, so the key does not change.
     */
    public int updateData(Homework.ResultBean d, Context ctx, String userId) {
        synchronized (lock) {
            int res = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The inner catch covers building the values and the update, and the outer one
                // covers getting the database; either way res stays -1.
                try {
                    ContentValues cvs = new ContentValues();
                    cvs.put(COL_id, d.getId());
                    cvs.put(COL_userId, userId);
                    cvs.put(COL_Homeworkdate, d.getHomeworkdate());
                    cvs.put(COL_Homeworktitle, d.getHomeworktitle());
                    cvs.put(COL_Homeworkdesc, d.getHomeworkdesc());
                    cvs.put(COL_Filepath, d.getFilepath());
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
     * Runs the same statement as updateData and returns the same values.
     */
    public int updateSingleBean(Homework.ResultBean d, Context ctx, String userId) {
        synchronized (lock) {
            int res = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues cvs = new ContentValues();
                    cvs.put(COL_id, d.getId());
                    cvs.put(COL_userId, userId);
                    cvs.put(COL_Homeworkdate, d.getHomeworkdate());
                    cvs.put(COL_Homeworktitle, d.getHomeworktitle());
                    cvs.put(COL_Homeworkdesc, d.getHomeworkdesc());
                    cvs.put(COL_Filepath, d.getFilepath());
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
     * Returns every row for userId as beans, or an empty list when none match. An exception
     * part-way through returns the rows read so far. The first argument true makes the query
     * DISTINCT, so rows equal in all seven columns come back once, and with no ORDER BY the order
     * is whatever SQLite gives.
     */
    public ArrayList<Homework.ResultBean> getAllData(Context ctx, String userId) {
        ArrayList<Homework.ResultBean> list = new ArrayList<Homework.ResultBean>();
        synchronized (lock) {
            Cursor c = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                c = db.query(true, TABLE_NAME, new String[]{
                                COL_id, COL_userId, COL_Homeworkdate, COL_Homeworktitle
                                , COL_Homeworkdesc, COL_Filepath, COL_isread},
                        COL_userId + "=?", new String[]{userId}, null, null, null, null);
                // moveToFirst is false on an empty result, which skips the loop.
                if (c.moveToFirst()) {
                    do {
                        list.add(getData(c));
                    } while (c.moveToNext());
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // c is still null if getting the database or the query threw.
                if (c != null) {
                    c.close();
                }
                appDb.closeDB();
            }
            return list;
        }
    }

    /**
     * Steps through every row for userId and keeps only the last one visited. It returns null when
     * nothing matches or on error. It uses the same DISTINCT query with no ORDER BY as getAllData,
     * so the SQL does not fix which row comes last.
     */
    public Homework.ResultBean getOneData(Context ctx, String userId) {
        synchronized (lock) {
            Homework.ResultBean ad = null;
            Cursor c = null;
            try {
                try {
                    SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                    c = db.query(true, TABLE_NAME, new String[]{
                                    COL_id, COL_userId, COL_Homeworkdate, COL_Homeworktitle
                                    , COL_Homeworkdesc, COL_Filepath, COL_isread},
                            COL_userId + "=? ", new String[]{userId}, null, null, null, null);
                    if (c.moveToFirst()) {
                        do {
                            ad = new Homework.ResultBean();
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
     * Looks columns up by name, so it needs the cursor to carry all seven, as both queries select;
     * their order in the projection does not matter. The caller moves the cursor.
     */
    private Homework.ResultBean getData(Cursor c) {
        String col_id = c.getString(c.getColumnIndex(COL_id));
        String col_userId = c.getString(c.getColumnIndex(COL_userId));
        String col_Homeworkdate = c.getString(c.getColumnIndex(COL_Homeworkdate));
        String col_Homeworktitle = c.getString(c.getColumnIndex(COL_Homeworktitle));
        String col_Homeworkdesc = c.getString(c.getColumnIndex(COL_Homeworkdesc));
        String col_Filepath = c.getString(c.getColumnIndex(COL_Filepath));
        String col_isread = c.getString(c.getColumnIndex(COL_isread));


        Homework.ResultBean ad = new Homework.ResultBean();
        ad.setId(col_id);
        ad.setUserId(col_userId);
        ad.setHomeworkdate(col_Homeworkdate);
        ad.setHomeworktitle(col_Homeworktitle);
        ad.setHomeworkdesc(col_Homeworkdesc);
        ad.setFilepath(col_Filepath);
        ad.setIsread(col_isread);

        return ad;
    }


    /**
     * Matches on id alone, so rows with that id are removed for every userId. It returns the rows
     * deleted, or -1 after a caught exception.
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
     * Removes the rows of every user but leaves the table in place. It returns -1 after a caught
     * exception.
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
