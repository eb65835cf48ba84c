/*
 * Stores notice-board items in a local SQLite table where every column is text and rows are
 * matched by the pair of userId and notice id. insertAndUpdateData is the sync path: for each bean
 * it asks isPresent, then calls updateData or insertData, so repeating a sync overwrites rows
 * instead of duplicating them. Every public method takes the instance lock, gets the database from
 * the shared AppDB, and calls appDb.closeDB() in a finally block. Each call is therefore
 * self-contained, and the lock is released between calls. Read methods rebuild beans from rows
 * through getData.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.ebzs.model.Noticeboard;

import java.util.ArrayList;
import java.util.List;

public class NoticeTable {

    public static final String TABLE_NAME = "notice_table";
    /**
     * Log tag built from the runtime class name, so a subclass would log under its own name.
     */
    private String mTAG = getClass().getName();
    private AppDB appDb;
    /**
     * Per-instance monitor. It orders only callers that share this NoticeTable object, not other
     * instances or other tables using the same AppDB.
     */
    Object lock = new Object();

    public NoticeTable(AppDB dbInstance) {
        this.appDb = dbInstance;
    }

    private static final String COL_id = "id";
    private static final String COL_Noticedate = "Noticedate";
    private static final String COL_Noticetitle = "Noticetitle";
    private static final String COL_Noticedesc = "Noticedesc";
    private static final String COL_isread = "isread";
    private static final String COL_userId = "userId";


    public void createTable(SQLiteDatabase db) {
        // All six columns are text, and there is no primary key or unique constraint. The pair
        // (userId, id) stays unique only while writers go through the isPresent check first. IF
        // NOT EXISTS lets this run on every open without failing on an existing table.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_id + " text,"
                + COL_Noticedate
                + " text," + COL_Noticetitle + " text," + COL_Noticedesc + " text," + COL_isread + " text,"+COL_userId + " text)";
        db.execSQL(CREATE_TABLE);
    }



    /**
     * Returns "0" when SQLite reports a positive row id, and "" when the insert returned -1 or
     * threw. The row id itself is not passed back to the caller.
     */
    public String insertData(Noticeboard.ResultBean bean, Context ctx, String userId) {
        long rowId = 0;

        Log.e(mTAG, " insertData  beanList " + bean.getId());
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues values = new ContentValues();


                values.clear();

                // Each field follows the same rule: null, the text "null" in any letter case, or
                // whitespace-only become "", and any other value is stored untrimmed. For example,
                // " Exam " is stored as " Exam ", while "NULL" is stored as "".
                if (bean.getId() != null && !bean.getId().equalsIgnoreCase("null") && bean.getId().trim().length() > 0) {
                    values.put(COL_id, bean.getId());

                } else {
                    values.put(COL_id, "");
                }
                if (bean.getNoticedate() != null && !bean.getNoticedate().equalsIgnoreCase("null") && bean.getNoticedate().trim().length() > 0) {
                    values.put(COL_Noticedate, bean.getNoticedate());

                } else {
                    values.put(COL_Noticedate, "");
                }

                if (bean.getNoticetitle() != null && !bean.getNoticetitle().equalsIgnoreCase("null") && bean.getNoticetitle().trim().length() > 0) {
                    values.put(COL_Noticetitle, bean.getNoticetitle());

                } else {
                    values.put(COL_Noticetitle, "");
                }


                if (bean.getNoticedesc() != null && !bean.getNoticedesc().equalsIgnoreCase("null") && bean.getNoticedesc().trim().length() > 0) {
                    values.put(COL_Noticedesc, bean.getNoticedesc());

                } else {
                    values.put(COL_Noticedesc, "");
                }
                if (bean.getIsread() != null && !bean.getIsread().equalsIgnoreCase("null") && bean.getIsread().trim().length() > 0) {
                    values.put(COL_isread, bean.getIsread());

                } else {
                    values.put(COL_isread, "");
                }
                // userId follows the same rule, so a blank user id yields a row that only a lookup
                // for "" will match.
                if (userId != null && !userId.equalsIgnoreCase("null") && userId.trim().length() > 0) {
                    values.put(COL_userId, userId);

                } else {
                    values.put(COL_userId, "");
                }


                rowId = db.insert(TABLE_NAME, null, values);


            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                // Runs even when insert throws, so the database is closed before the lock is
                // released.
                appDb.closeDB();
            }
        }
        // rowId stays 0 if an exception came before the insert assigned it, and db.insert gives -1
        // on failure, so both cases return "".
        if (rowId > 0) {
            return String.valueOf(0L);
        } else {
            return "";
        }
    }


    /**
     * Each bean is checked and then written in separate locked calls, so another thread on this
     * instance can write between the check and the write. An empty list does nothing.
     */
    public void insertAndUpdateData(List<Noticeboard.ResultBean> beanList, Context ctx, String userId) {


        for (int i = 0; i < beanList.size(); i++) {
            if (isPresent(beanList.get(i), ctx, userId)) {
                Log.e(mTAG, "updateData");
                updateData(beanList.get(i), ctx, userId);
            } else {
                Log.e(mTAG, "insertData");
                insertData(beanList.get(i), ctx, userId);
            }
        }


    }

    /**
     * Returns true only if at least one row has both the given userId and the bean id. Any
     * exception is logged and gives false, which makes insertAndUpdateData take the insert branch.
     */
    public boolean isPresent(Noticeboard.ResultBean bean,Context ctx, String userId) {
        boolean flag = false;
        synchronized (lock) {

            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=? and " + COL_id + " =?;";
                Cursor cursor = db.rawQuery(selectQuery, new String[]{userId, bean.getId()});
                if (cursor.getCount() > 0) {
                    Log.e(mTAG, "yo Present");
                    flag = true;
                } else {
                    Log.e(mTAG, "yo not Present");
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return flag;
    }


    /**
     * Overwrites all six columns of rows matching userId and bean id. Unlike insertData, values
     * are stored as given, without mapping null or "null" to "", so a null getter leaves SQL NULL
     * in that column. Returns the number of rows changed, 0 when none matched, or -1 if an
     * exception came first.
     */
    public int updateData(Noticeboard.ResultBean updateBean, Context ctx, String userId) {
        int rowAffected = -1;

        synchronized (lock) {

            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                try {
                    ContentValues values = new ContentValues();


                    values.put(COL_id, updateBean.getId());
                    values.put(COL_Noticedate, updateBean.getNoticedate());
                    values.put(COL_Noticetitle, updateBean.getNoticetitle());
                    values.put(COL_Noticedesc, updateBean.getNoticedesc());
                    values.put(COL_isread, updateBean.getIsread());
                    values.put(COL_userId, userId);

                    String strFilter = COL_userId + "=? and " + COL_id + "=? ";

                    rowAffected = db.update(TABLE_NAME, values, strFilter, new String[]{userId, updateBean.getId()});

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return rowAffected;

    }

    /**
     * The first argument true makes the query distinct, so identical rows come back once. Rows are
     * filtered by exact userId text in SQL. An empty list is returned when nothing matches or the
     * query fails.
     */
    public List<Noticeboard.ResultBean> getAllData(Context ctx, String userId) {
        List<Noticeboard.ResultBean> noticeList = new ArrayList<Noticeboard.ResultBean>();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(true, TABLE_NAME, new String[]{COL_id, COL_Noticedate, COL_Noticetitle, COL_Noticedesc, COL_isread, COL_userId}, COL_userId + "=?", new String[]{userId}, null, null, null, null);
                Noticeboard.ResultBean notice = null;
                if (cursor.moveToFirst()) {
                    do {
                        notice = getData(cursor);
                        // Both ids are compared as integers. If either is not a base-10 integer,
                        // for example an empty user id, parseInt throws and the catch ends the
                        // loop, so the list holds only the rows read before that point.
                        if (Integer.parseInt(userId) == Integer.parseInt(notice.getUserId()))
                            noticeList.add(notice);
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
        return noticeList;
    }


    /**
     * Walks every matching row and overwrites notice each time, so it returns the last row the
     * cursor yields for userId. It returns null when there is no such row or the query fails.
     */
    public Noticeboard.ResultBean getOneData(Context ctx, String userId) {
        Noticeboard.ResultBean notice = null;

        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(true, TABLE_NAME, new String[]{COL_id, COL_Noticedate, COL_Noticetitle, COL_Noticedesc, COL_isread, COL_userId}, COL_userId + "=? ", new String[]{userId}, null, null, null, null);

                if (cursor.moveToFirst()) {
                    do {
                        notice = getData(cursor);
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
        return notice;
    }

    /**
     * Maps the current cursor row to a bean by column name, so the cursor must have selected all
     * six columns, as both queries here do. It does not move the cursor.
     */
    private Noticeboard.ResultBean getData(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(COL_id));

        String noticedate = cursor.getString(cursor.getColumnIndex(COL_Noticedate));
        String noticetitle = cursor.getString(cursor.getColumnIndex(COL_Noticetitle));
        String noticedesc = cursor.getString(cursor.getColumnIndex(COL_Noticedesc));
        String isread = cursor.getString(cursor.getColumnIndex(COL_isread));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));

        Noticeboard.ResultBean notice = new Noticeboard.ResultBean();
        notice.setId(id);

        notice.setNoticedate(noticedate);
        notice.setNoticetitle(noticetitle);
        notice.setNoticedesc(noticedesc);
        notice.setIsread(isread);
        notice.setUserId(userId);

        return notice;
    }


    /**
     * Matches on id alone, so rows with that id are removed for every user. Returns the delete
     * result, or -1 if an exception occurred.
     */
    public int deleteData(String row_id, Context ctx) {
        int rowAffected = -1;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String deleteWhereClause = COL_id + "=? ";
                rowAffected = db.delete(TABLE_NAME, deleteWhereClause, new String[]{row_id});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return rowAffected;
    }

    /**
     * A null where clause removes every row for all users. Returns -1 only if the call threw.
     */
    public int deleteAllData(Context ctx) {
        int rowAffected = -1;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                rowAffected = db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return rowAffected;
    }


    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
