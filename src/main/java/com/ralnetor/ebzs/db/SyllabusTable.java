/*
 * Stores syllabus entries, a subject name and description, per user in a four-column text table
 * and maps SyllabusBean.ResultBean objects to rows and back. insertAndUpdateData drives syncing:
 * for each bean isPresent checks for a row with the same userId and id, then updateData or
 * insertData writes it. getAllData returns a user's rows through getData, and deleteAllData clears
 * the table. Each method that uses appDb holds the instance lock and calls appDb.closeDB in a
 * finally block, and several log their steps under mTAG.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.ebzs.model.SyllabusBean;

import java.util.ArrayList;
import java.util.List;

public class SyllabusTable {
    public static final String TABLE_NAME = "syllabus_table";
    private static final String COL_id = "id";
    private static final String COL_userId = "userId";
    private static final String COL_subname = "subname";
    private static final String COL_description = "description";


    /**
     * Per-instance lock; only calls on this same SyllabusTable object exclude one another.
     */
    Object lock = new Object();
    private String mTAG = getClass().getName();
    private AppDB appDb;

    public SyllabusTable(AppDB appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // userId is the last column here; with no key or unique constraint, duplicate (userId, id)
        // rows can exist unless writes go through insertAndUpdateData.
        String createStatement = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COL_id + " text" + "," +
                COL_subname + " text" + "," +
                COL_description + " text" + "," +
                COL_userId + " text" +
                ")";
        db.execSQL(createStatement);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { //not using
    }

    // method to insert data
    public String insertData(SyllabusBean.ResultBean bean, Context ctx, String userId) {
        // Runs before the lock is taken and prints the bean's own userId, not the userId argument
        // that gets stored.
        Log.e(mTAG, " insertData  beanList " + bean.getUserId());
        synchronized (lock) {
            long returnVal = 0;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues contentValues = new ContentValues();
                contentValues.clear();

                // Same rule for each field: null, blank after trim, or "null" in any case is
                // stored as ""; a subname "Null" is saved as "" while "Physics" is kept.
                if (bean.getId() != null && !bean.getId().equalsIgnoreCase("null") && bean.getId().trim().length() > 0) {
                    contentValues.put(COL_id, bean.getId());
                } else {
                    contentValues.put(COL_id, "");
                }

                if (bean.getSubname() != null && !bean.getSubname().equalsIgnoreCase("null") && bean.getSubname().trim().length() > 0) {
                    contentValues.put(COL_subname, bean.getSubname());
                } else {
                    contentValues.put(COL_subname, "");
                }
                if (bean.getDescription() != null && !bean.getDescription().equalsIgnoreCase("null") && bean.getDescription().trim().length() > 0) {
                    contentValues.put(COL_description, bean.getDescription());
                } else {
                    contentValues.put(COL_description, "");
                }

                // userId is checked for null here, so a null userId stores "" instead of throwing.
                if (userId != null && !userId.equalsIgnoreCase("null") && userId.trim().length() > 0) {
                    contentValues.put(COL_userId, userId);
                } else {
                    contentValues.put(COL_userId, "");
                }

                returnVal = db.insert(TABLE_NAME, null, contentValues);
                Log.e(mTAG, " returnValue " + returnVal);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            // A positive row id gives "0"; a -1 from insert or a caught exception gives "".
            if (returnVal > 0) {
                return String.valueOf(0);
            } else {
                return "";
            }
        }
    }

    /**
     * Per bean, in list order, updates or inserts by (userId, id); the lock is released between
     * the check and the write, and the write results are dropped.
     */
    public void insertAndUpdateData(List<SyllabusBean.ResultBean> beanList, Context ctx, String userId) {
        for (int i = 0; i < beanList.size(); i++) {

            if (isPresent(beanList.get(i), ctx, userId)) {
                updateData(beanList.get(i), ctx, userId);
            } else {
                insertData(beanList.get(i), ctx, userId);
            }
        }
    }

    //to Check wether value Presnet or aot
    public boolean isPresent(SyllabusBean.ResultBean bean, Context ctx, String userId) {
        boolean returnValue = false;
        synchronized (lock) {
            try {
                // Both userId and id must match; a query error leaves the result false, which
                // leads to an insert.
                String sql = "SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=? and " + COL_id + " =?;";
                Cursor mcursor = appDb.getWritableDatabase(TABLE_NAME).rawQuery(sql, new String[]{userId, bean.getId()});
                if (mcursor.getCount() > 0) {
                    Log.e(mTAG, "yo Present");
                    returnValue = true;
                } else {
                    Log.e(mTAG, "yo not Present");

                }
                mcursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return returnValue;
    }

    // method to update
    public int updateData(SyllabusBean.ResultBean bean, Context ctx, String userId) {
        synchronized (lock) {
            // Stays -1 on an exception; otherwise holds the number of matching rows, 0 if none.
            int rowsAffected = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                try {
                    ContentValues cv = new ContentValues();

                    // Values are stored as given, so nulls stay null here, whereas insertData
                    // would write "".
                    cv.put(COL_id, bean.getId());
                    cv.put(COL_userId, userId);
                    cv.put(COL_description, bean.getDescription());
                    cv.put(COL_subname, bean.getSubname());
                    //updating row
                    rowsAffected = db.update(TABLE_NAME, cv,
                            COL_userId + "=? and " + COL_id + "=? ",
                            new String[]{userId, bean.getId()});
                    Log.e(mTAG, "rowsAffected " + rowsAffected);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return rowsAffected;
        }
    }

    //get all syllabus entries of a user
    public ArrayList<SyllabusBean.ResultBean> getAllData(Context ctx, String userId) {
        ArrayList<SyllabusBean.ResultBean> beansList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                String[] columns = {COL_id, COL_userId, COL_subname, COL_description, COL_userId};
                // Distinct, filtered by userId and unordered; no match or an error yields an empty
                // list.
                cursor = appDb.getWritableDatabase(TABLE_NAME).query(true, TABLE_NAME, columns, COL_userId + "=?",
                        new String[]{userId}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        beansList.add(getData(cursor));

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                appDb.closeDB();
            }
        }
        return beansList;
    }

    private SyllabusBean.ResultBean getData(Cursor cursor) {

        // Looks columns up by name, so the cursor needs id, userId, subname and description.
        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String name = cursor.getString(cursor.getColumnIndex(COL_subname));
        String description = cursor.getString(cursor.getColumnIndex(COL_description));
        SyllabusBean.ResultBean bean = new SyllabusBean.ResultBean();
        bean.setId(id);
        bean.setUserId(userId);
        bean.setSubname(name);
        bean.setDescription(description);
        return bean;
    }


    //method to truncate Entire Table
    public int deleteAllData(Context ctx) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // A null where clause removes every row of every user and returns the count; -1
                // comes back after a caught exception.
                int returnValue = db.delete(TABLE_NAME, null, null);
                return returnValue;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }

            return -1;
        }
    }

}
