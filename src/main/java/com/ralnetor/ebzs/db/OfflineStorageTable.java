/*
 * Stores OfflineBean records for a user in a SQLite table with five text columns and no key. A row
 * is identified by userId, apiName and id together. insertAndUpdateData sends a bean through
 * isPresent and then to either updateSingleBean or insertData, and getAllData reads back a user's
 * rows for one API name through getData. Each data method holds the instance's lock, gets the
 * database from appDb and calls appDb.closeDB in its finally block, so exceptions are printed and
 * turned into a default result rather than thrown.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.model.OfflineBean;

import java.util.ArrayList;

public class OfflineStorageTable {
    private String mTAG = this.getClass().getName();
    public static final String TABLE_NAME = "offline_storage_table";
    private static final String COL_id = "id";
    private static final String COL_userId = "userId";
    private static final String COL_apiName = "apiName";
    private static final String COL_isRead = "isRead";
    private static final String COL_status = "status";
    private AppDB appDb;
    /**
     * Monitor held by every read and write method here, so their database work never interleaves
     * on one instance; it is an instance field, so two OfflineStorageTable objects do not exclude
     * each other.
     */
    Object lock = new Object();

    public OfflineStorageTable(AppDB appDb) {
        this.appDb = appDb;
    }

    /**
     * IF NOT EXISTS lets this run against a database that already has the table without raising an
     * error.
     */
    public void createTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (");
        builder.append(COL_id).append(" text,");
        builder.append(COL_userId).append(" text,");
        builder.append(COL_apiName).append(" text,");
        builder.append(COL_isRead).append(" text,");
        builder.append(COL_status).append(" text");
        builder.append(")");
        db.execSQL(builder.toString());
    }

    /**
     * A field is stored as given unless it is null, the string "null" in any letter case, or only
     * whitespace; in those cases an empty string is stored, so an isRead of "NULL" or "  " is
     * written as "".
     */
    public String insertData(OfflineBean data, Context _context, String userId) {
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
                // The userId argument is stored, the one isPresent and getAllData look rows up by.
                if (userId != null && !userId.equalsIgnoreCase("null") && userId.trim().length() > 0) {
                    values.put(COL_userId, userId);
                } else {
                    values.put(COL_userId, "");
                }
                if (data.getApiName() != null && !data.getApiName().equalsIgnoreCase("null") && data.getApiName().trim().length() > 0) {
                    values.put(COL_apiName, data.getApiName());
                } else {
                    values.put(COL_apiName, "");
                }
                if (data.getIsRead() != null && !data.getIsRead().equalsIgnoreCase("null") && data.getIsRead().trim().length() > 0) {
                    values.put(COL_isRead, data.getIsRead());
                } else {
                    values.put(COL_isRead, "");
                }
                if (data.getStatus() != null && !data.getStatus().equalsIgnoreCase("null") && data.getStatus().trim().length() > 0) {
                    values.put(COL_status, data.getStatus());
                } else {
                    values.put(COL_status, "");
                }
                // The row is appended even if one with the same userId, apiName and id exists,
                // because the table has no unique constraint; insertAndUpdateData is the path that
                // checks first.
                id = db.insert(TABLE_NAME, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            // Gives "0" when SQLiteDatabase.insert returns a positive row id, and "" when it
            // returns -1 or an exception was caught, so callers learn success or failure but not
            // the row id.
            return id > 0 ? String.valueOf(0) : "";
        }
    }

    /**
     * A bean whose userId, apiName and id match an existing row is rewritten in place, otherwise a
     * new row is added; neither branch reports a result to the caller.
     */
    public void insertAndUpdateData(OfflineBean dataBean, Context _context, String userId) {
        // check data is already present or not
        if (isPresent(dataBean, _context, userId)) {
            // update data
            updateSingleBean(dataBean, _context, userId);
        } else {
            // insert data
            insertData(dataBean, _context, userId);
        }
    }

    /**
     * True only when at least one row matches all three values exactly; any exception, including
     * SQLite refusing a null bind argument such as a null id, is caught and yields false. Because
     * the comparison is exact, a row that insertData stored with id "" matches only an id of "",
     * not null or "null".
     */
    public boolean isPresent(OfflineBean dataBean, Context _context, String userId) {
        synchronized (lock) {
            boolean currentStatus = false;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String selectQuery = "SELECT * FROM offline_storage_table where userId=? and apiName=? and id =?;";
                Cursor cursor = db.rawQuery(selectQuery, new String[]{userId, dataBean.getApiName(), dataBean.getId()});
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
     * Rows are matched on the userId argument, apiName and id, as isPresent matches them. Returns
     * the number of rows changed, or -1 if an exception occurred.
     */
    public int updateSingleBean(OfflineBean dataBean, Context _context, String userId) {
        synchronized (lock) {
            int updateId = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues values = new ContentValues();
                    // Unlike insertData, values are written exactly as the bean holds them, so a
                    // null getter result becomes SQL NULL rather than "".
                    values.put(COL_id, dataBean.getId());
                    values.put(COL_userId, userId);
                    values.put(COL_apiName, dataBean.getApiName());
                    values.put(COL_isRead, dataBean.getIsRead());
                    values.put(COL_status, dataBean.getStatus());
                    updateId = db.update(TABLE_NAME, values, COL_userId + "=? and " + COL_apiName + "=? and " + COL_id + "=? ", new String[]{userId, dataBean.getApiName(), dataBean.getId()});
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
     * Returns a new list, which is empty when nothing matches or an exception occurs. The query is
     * DISTINCT over all five columns, so rows identical in every column come back as a single
     * bean, while rows that differ only in status stay separate.
     */
    public ArrayList<OfflineBean> getAllData(Context _context, String userId, String apiName) {
        ArrayList<OfflineBean> psList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String[] whereArgs = new String[]{userId, apiName};
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_id, COL_userId, COL_apiName, COL_isRead, COL_status},
                        COL_userId + "=? and " + COL_apiName + "=?", whereArgs, null, null, null, null);
                // moveToFirst is false on an empty result, which skips the loop and leaves psList
                // empty.
                if (cursor.moveToFirst()) {
                    do {
                        OfflineBean beanFromCursor = getData(cursor);
                        psList.add(beanFromCursor);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // cursor is still null if getting the database or running the query threw.
                if (cursor != null)
                    cursor.close();
                appDb.closeDB();
            }
        }
        return psList;
    }

    /**
     * Every column looked up here is in the projection getAllData requests, so getColumnIndex
     * finds each one; blanks written by insertData come back as "".
     */
    private OfflineBean getData(Cursor cursor) {
        String tempId = cursor.getString(cursor.getColumnIndex(COL_id));
        String tempUserId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String tempApiName = cursor.getString(cursor.getColumnIndex(COL_apiName));
        String tempIsRead = cursor.getString(cursor.getColumnIndex(COL_isRead));
        String tempStatus = cursor.getString(cursor.getColumnIndex(COL_status));

        OfflineBean dataRead = new OfflineBean();
        dataRead.setId(tempId);
        dataRead.setUserId(tempUserId);
        dataRead.setApiName(tempApiName);
        dataRead.setStatus(tempStatus);
        dataRead.setIsRead(tempIsRead);
        return dataRead;
    }

    /**
     * Removes every row matching userId, apiName and id, which can be more than one because
     * duplicates are allowed; returns the count from SQLiteDatabase.delete, 0 if nothing matched,
     * or -1 after an exception.
     */
    public int deleteData(Context _context, String userId, String apiName, String id) {
        synchronized (lock) {
            int deleteId = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                deleteId = db.delete(TABLE_NAME, COL_userId + "=? and " + COL_apiName + "=? and " + COL_id + "=?", new String[]{userId, apiName, id});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return deleteId;
        }
    }

    /**
     * With no where clause the table is cleared for all users; returns what SQLiteDatabase.delete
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
