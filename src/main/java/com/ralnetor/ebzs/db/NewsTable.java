/*
 * Caches news items per user in a table of text columns. Rows are found by the pair of userId and
 * item id, though the schema sets no key. insertAndUpdateData walks a list and, for each item,
 * uses isPresent on that pair to choose between updateData and insertData. getAllData filters the
 * whole table by numeric userId in Java, and getOneData selects by userId in SQL; both build beans
 * through getData. Each database method holds this instance's lock, gets the database from AppDB
 * and calls closeDB in its finally block, and failures are printed and reported through default
 * returns.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.model.News;

import java.util.ArrayList;
import java.util.List;

public class NewsTable {

    private String mTAG = getClass().getName();
    /**
     * Monitor for this instance's database methods; separate NewsTable objects do not share it.
     */
    Object lock = new Object();

    public static final String TABLE_NAME = "news_table";

    private static final String COL_id = "id";
    private static final String COL_title = "title";
    private static final String COL_date = "date";
    private static final String COL_desc = "desc";
    private static final String COL_userId = "userId";
    private static final String COL_isread = "isread";

    private AppDB appDb;

    public NewsTable(AppDB appDb) {
        this.appDb = appDb;
    }

    /**
     * No key or unique constraint, so keeping one row per userId and id pair depends on
     * insertAndUpdateData checking before it inserts.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL(

                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("

                        + COL_id + " text,"
                        + COL_date + " text,"
                        + COL_title + " text,"
                        + COL_desc + " text,"
                        + COL_userId + " text,"
                        + COL_isread + " text)"
        );
    }


    /**
     * The user id comes from mUserId, not the bean. A null mUserId throws at its check inside the
     * try, so nothing is inserted and "" is returned; "null" or a blank value stores "". The
     * bean's fields follow the same null, "null" and blank rule. Returns "0" on a positive row id,
     * otherwise "".
     */
    public String insertData(News.ResultBean bean, Context context, String mUserId) {
        long returnValue = 0;

        synchronized (lock) {

            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues cv = new ContentValues();
                cv.clear();


                if (bean.getId() != null && !bean.getId().equalsIgnoreCase("null") && bean.getId().trim().length() > 0) {
                    cv.put(COL_id, bean.getId());
                } else {
                    cv.put(COL_id, "");
                }
                if (!mUserId.equalsIgnoreCase("null") && mUserId.trim().length() > 0) {
                    cv.put(COL_userId, mUserId);
                } else {
                    cv.put(COL_userId, "");
                }
                if (bean.getDate() != null && !bean.getDate().equalsIgnoreCase("null") && bean.getDate().trim().length() > 0) {
                    cv.put(COL_date, bean.getDate());
                } else {
                    cv.put(COL_date, "");
                }
                if (bean.getTitle() != null && !bean.getTitle().equalsIgnoreCase("null") && bean.getTitle().trim().length() > 0) {
                    cv.put(COL_title, bean.getTitle());
                } else {
                    cv.put(COL_title, "");
                }
                if (bean.getDesc() != null && !bean.getDesc().equalsIgnoreCase("null") && bean.getDesc().trim().length() > 0) {
                    cv.put(COL_desc, bean.getDesc());
                } else {
                    cv.put(COL_desc, "");
                }
                if (bean.getIsread() != null && !bean.getIsread().equalsIgnoreCase("null") && bean.getIsread().trim().length() > 0) {
                    cv.put(COL_isread, bean.getIsread());
                } else {
                    cv.put(COL_isread, "");
                }

                returnValue = db.insert(TABLE_NAME, null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return returnValue > 0 ? "0" : "";
    }


    /**
     * Each item gets its own check and write, each taking the lock separately. If the list holds
     * the same id twice, the first copy is inserted; isPresent then finds it, so the second copy
     * updates that row. An empty list does nothing; a null list throws.
     */
    public void insertAndUpdateData(List<News.ResultBean> beanList, Context context, String userId) {
        for (int i = 0; i < beanList.size(); i++) {
            if (isPresent(beanList.get(i), context, userId)) {
                updateData(beanList.get(i), context, userId);
            } else {
                insertData(beanList.get(i), context, userId);
            }
        }
    }


    /**
     * Returns false both when no row matches and when the query throws.
     */
    public boolean isPresent(News.ResultBean bean, Context context, String userId) {

        synchronized (lock) {

            SQLiteDatabase db = null;
            boolean value = false;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Matches on the pair of userId and id.
                Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=? and id" + " =?;", new String[]{userId, bean.getId()});
                if (cursor.getCount() > 0) {
                    value = true;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return value;
        }
    }


    /**
     * Writes every field without the "null" normalisation done on insert, so a null getter stores
     * SQL NULL. The where clause uses the userId parameter, as isPresent does. Returns the rows
     * changed, or -1 on error.
     */
    public int updateData(News.ResultBean bean, Context context, String userId) {
        synchronized (lock) {
            int returnValue = -1;
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues cv = new ContentValues();

                    cv.put(COL_id, bean.getId());
                    cv.put(COL_date, bean.getDate());
                    cv.put(COL_title, bean.getTitle());
                    cv.put(COL_desc, bean.getDesc());
                    // userId is rewritten with the same value the where clause matches on, so the
                    // row stays with that user.
                    cv.put(COL_userId, userId);
                    cv.put(COL_isread, bean.getIsread());

                    // Returns 0 when the pair is absent.
                    returnValue = db.update(TABLE_NAME, cv, COL_userId + "=? and " + COL_id + "=? ", new String[]{userId, bean.getId()});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return returnValue;
        }
    }


    /**
     * Filters in Java by comparing user ids numerically, so "007" matches "7". A row whose stored
     * userId is "" or not numeric is skipped.
     */
    public List<News.ResultBean> getAllData(Context context, String userId) {
        Cursor cursor = null;
        List<News.ResultBean> list = new ArrayList<>();
        synchronized (lock) {


            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // No selection, so the whole table is read, distinct over all six columns, and
                // rows that are exact duplicates collapse into one bean.
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_id, COL_date, COL_title, COL_desc, COL_isread, COL_userId},

                        null,
                        null,
                        null, null, null, null);

                if (cursor.moveToFirst()) {
                    do {
                        News.ResultBean bean = getData(cursor);
                        // The digit check runs first, so the row's userId is parsed only when it
                        // is all digits. Example: an argument "12" and a stored "0012" give 12 ==
                        // 12 and the row is kept. If the userId argument is not numeric, or a
                        // stored digit string is beyond int range, parseInt throws, the catch ends
                        // the scan and the rows gathered so far are returned.
                        if (bean.getUserId().matches("\\d+") && Integer.parseInt(userId) == Integer.parseInt(bean.getUserId())) {
                            list.add(bean);
                        }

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
        return list;
    }


    /**
     * Returns null when no row has this userId or the query fails, unlike
     * MySchoolTable.getOneData, which returns an empty bean. With several rows, the last one the
     * cursor yields wins.
     */
    public News.ResultBean getOneData(Context context, String userId) {
        Cursor cursor = null;
        News.ResultBean bean = null;
        synchronized (lock) {

            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_id, COL_date, COL_title, COL_desc, COL_isread, COL_userId},

                        COL_userId + "=? ",
                        new String[]{userId},
                        null, null, null, null);


                if (cursor.moveToFirst()) {
                    do {
                        bean = getData(cursor);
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
        return bean;
    }


    /**
     * Reads six columns by name, userId included, so each caller's query must select all of them,
     * which both do.
     */
    private News.ResultBean getData(Cursor cursor) {

        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String date = cursor.getString(cursor.getColumnIndex(COL_date));
        String title = cursor.getString(cursor.getColumnIndex(COL_title));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String desc = cursor.getString(cursor.getColumnIndex(COL_desc));
        String isread = cursor.getString(cursor.getColumnIndex(COL_isread));

        News.ResultBean bean = new News.ResultBean();
        bean.setId(id);
        bean.setDate(date);
        bean.setTitle(title);
        bean.setUserId(userId);
        bean.setDesc(desc);
        bean.setIsread(isread);

        return bean;
    }


    /**
     * Matches on id alone, so rows with that id are removed for every user. Returns the count
     * deleted, or -1 on error.
     */
    public int deleteData(String id, Context context) {
        synchronized (lock) {
            int returnValue = -1;

            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                returnValue = db.delete(TABLE_NAME, COL_id + "=? ", new String[]{id});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return returnValue;
        }
    }


    /**
     * Removes every row for every user and returns the count, or -1 if opening or deleting throws.
     */
    public int deleteAllData(Context context) {
        synchronized (lock) {
            int returnValue = -1;
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                returnValue = db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return returnValue;
        }
    }

    /**
     * Leaves the table as it is for any version change.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
