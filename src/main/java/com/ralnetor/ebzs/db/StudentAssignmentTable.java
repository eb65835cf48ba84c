/*
 * Caches assignment ResultBean records per user in a SQLite table with six text columns and no
 * key. A row is identified by userId and id. insertAndUpdateData walks a list, asks isPresent
 * about each bean and then calls updateData or insertData, and getAllData returns a user's rows
 * built by getData. Each data method holds the instance's lock, gets the database from appDb and
 * calls appDb.closeDB in its finally block, so exceptions are printed and replaced by a default
 * result instead of reaching the caller.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.model.StudentAssignmentResponse.ResultBean;

import java.util.ArrayList;
import java.util.List;

public class StudentAssignmentTable {
    private String mTAG = this.getClass().getName();
    public static final String TABLE_NAME = "student_assignment_table";
    private static final String COL_id = "id";
    private static final String COL_userId = "userId";
    private static final String COL_date = "date";
    private static final String COL_title = "title";
    private static final String COL_desc = "desc";
    private static final String COL_isread = "isread";
    private AppDB appDb;
    /**
     * Held by every database method of this object so their work runs one at a time; because it is
     * an instance field, separate StudentAssignmentTable objects do not share it.
     */
    Object lock = new Object();

    public StudentAssignmentTable(AppDB appDb) {
        this.appDb = appDb;
    }

    /**
     * IF NOT EXISTS makes this a no-op when the table is already present.
     */
    public void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        builder.append(COL_id).append(" text,");
        builder.append(COL_userId).append(" text,");
        builder.append(COL_date).append(" text,");
        builder.append(COL_title).append(" text,");
        builder.append(COL_desc).append(" text,");
        builder.append(COL_isread).append(" text");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    /**
     * Fields that are null, "null" in any case, or only whitespace are stored as "". userId is
     * checked only for "null" and blank, so a null userId throws inside the try, the exception is
     * printed, and no row is inserted.
     */
    public String insertData(ResultBean data, Context _context, String userId) {
        synchronized (lock) {
            long id = 0;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.clear();
                if (data.getId() != null && !data.getId().equalsIgnoreCase("null") && data.getId().trim().length() > 0) {
                    values.put(COL_id, data.getId());
                } else {
                    values.put(COL_id, "");
                }
                if (!userId.equalsIgnoreCase("null") && userId.trim().length() > 0) {
                    values.put(COL_userId, userId);
                } else {
                    values.put(COL_userId, "");
                }
                if (data.getDate() != null && !data.getDate().equalsIgnoreCase("null") && data.getDate().trim().length() > 0) {
                    values.put(COL_date, data.getDate());
                } else {
                    values.put(COL_date, "");
                }
                if (data.getTitle() != null && !data.getTitle().equalsIgnoreCase("null") && data.getTitle().trim().length() > 0) {
                    values.put(COL_title, data.getTitle());
                } else {
                    values.put(COL_title, "");
                }
                if (data.getDesc() != null && !data.getDesc().equalsIgnoreCase("null") && data.getDesc().trim().length() > 0) {
                    values.put(COL_desc, data.getDesc());
                } else {
                    values.put(COL_desc, "");
                }
                if (data.getIsread() != null && !data.getIsread().equalsIgnoreCase("null") && data.getIsread().trim().length() > 0) {
                    values.put(COL_isread, data.getIsread());
                } else {
                    values.put(COL_isread, "");
                }
                // Appends unconditionally; with no unique constraint, a second call for the same
                // user and id leaves two rows.
                id = db.insert(TABLE_NAME, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            // Returns "0" when insert gives a positive row id, and "" when it returns -1 or an
            // exception was caught.
            return id > 0 ? String.valueOf(0) : "";
        }
    }

    /**
     * Beans are handled in list order, and an empty list does nothing. A bean whose userId and id
     * already exist overwrites that row; any other bean is appended.
     */
    public void insertAndUpdateData(List<ResultBean> dataBean, Context _context, String userId) {
        for (int i = 0; i < dataBean.size(); i++) {
            // check data is already present or not
            if (isPresent(dataBean.get(i), _context, userId)) {
                // update data
                updateData(dataBean.get(i), _context, userId);
            } else {
                // insert data
                insertData(dataBean.get(i), _context, userId);
            }
        }
    }

    /**
     * Matches on userId and id only, so title, date and the other fields play no part. Any
     * exception, including SQLite refusing a null bind argument such as a null id, is caught and
     * yields false, which sends insertAndUpdateData down the insert branch.
     */
    public boolean isPresent(ResultBean data, Context _context, String userId) {
        synchronized (lock) {
            boolean currentStatus = false;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=? and " + COL_id + " =?;";
                Cursor cursor = db.rawQuery(selectQuery, new String[]{userId, data.getId()});
                int mCount = cursor.getCount();
                cursor.close();
                if (mCount > 0) {
                    currentStatus = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return currentStatus;
        }
    }

    /**
     * The where clause uses the userId argument, as isPresent does. Returns the number of rows
     * changed, or -1 on an exception.
     */
    public int updateData(ResultBean data, Context _context, String userId) {
        synchronized (lock) {
            int updateId = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues values = new ContentValues();
                    // Values are written without the "" substitution insertData applies, so a null
                    // getter result becomes SQL NULL.
                    values.put(COL_id, data.getId());
                    values.put(COL_userId, userId);
                    values.put(COL_date, data.getDate());
                    values.put(COL_title, data.getTitle());
                    values.put(COL_desc, data.getDesc());
                    values.put(COL_isread, data.getIsread());
                    // If several rows share this userId and id, all of them are overwritten and
                    // each one counts toward the return value.
                    updateId = db.update(TABLE_NAME, values, COL_userId + "=? and " + COL_id + "=? ", new String[]{userId, data.getId()});
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return updateId;
        }
    }

    /**
     * Returns a fresh list, which is empty when nothing matches or an error occurs. DISTINCT over
     * all six columns merges rows that are identical in every column; for example, two plain
     * inserts of the same bean come back once.
     */
    public ArrayList<ResultBean> getAllData(Context _context, String userId) {
        ArrayList<ResultBean> psList = new ArrayList<ResultBean>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String[] whereArgs = new String[]{userId};
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_id, COL_userId, COL_date, COL_title, COL_desc, COL_isread},
                        COL_userId + "=?", whereArgs, null, null, null, null);
                // An empty result makes moveToFirst false, so the loop is skipped.
                if (cursor.moveToFirst()) {
                    do {
                        ResultBean beanFromCursor = getData(cursor);
                        psList.add(beanFromCursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // cursor stays null if getting the database or running the query threw before
                // assignment.
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return psList;
    }

    /**
     * Reads the cursor's current row; all six columns are in the projection getAllData requests,
     * so each getColumnIndex lookup succeeds.
     */
    private ResultBean getData(Cursor cursor) {
        String tempId = cursor.getString(cursor.getColumnIndex(COL_id));
        String tempUserId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String tempDate = cursor.getString(cursor.getColumnIndex(COL_date));
        String tempTitle = cursor.getString(cursor.getColumnIndex(COL_title));
        String tempDesc = cursor.getString(cursor.getColumnIndex(COL_desc));
        String temp_isread = cursor.getString(cursor.getColumnIndex(COL_isread));

        ResultBean dataRead = new ResultBean();
        dataRead.setId(tempId);
        dataRead.setUserId(tempUserId);
        dataRead.setDate(tempDate);
        dataRead.setTitle(tempTitle);
        dataRead.setDesc(tempDesc);
        dataRead.setIsread(temp_isread);
        return dataRead;
    }

    /**
     * Deletes by id alone, across every user, so an id stored under two users removes both rows.
     * Returns the deleted count, or -1 after an exception.
     */
    public int deleteData(String data_id, Context _context) {
        synchronized (lock) {
            int deleteId = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                deleteId = db.delete(TABLE_NAME, COL_id + "=? ", new String[]{data_id});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return deleteId;
        }
    }

    /**
     * No where clause, so every user's rows are cleared; returns what SQLiteDatabase.delete
     * reports, or -1 on an exception.
     */
    public int deleteAllData(Context _context) {
        synchronized (lock) {
            int deleteId = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                deleteId = db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return deleteId;
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
