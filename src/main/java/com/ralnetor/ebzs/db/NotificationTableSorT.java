/*
 * Keeps notification messages in a local SQLite table of six text columns, where rows are matched
 * by the pair of userId and id. insertAndUpdateData syncs a list of beans: for each one, isPresent
 * decides between updateData and insertData. Each of those runs under the instance lock and ends
 * with appDb.closeDB() in finally. getAllData and getOneData read rows for one user back through
 * getData, while the two delete methods remove rows by id or clear the table.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.model.NotificationResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationTableSorT {

    public static final String TABLE_NAME = "notification_table";
    /**
     * Log tag taken from the runtime class name.
     */
    private String mTAG = getClass().getName();
    private AppDB appDb;
    /**
     * Per-instance monitor shared by all methods below. It does not order access from other
     * instances or other tables using the same AppDB.
     */
    Object lock = new Object();
    private static final String COL_userId = "userId";
    private static final String COL_messagedate = "messagedate";
    private static final String COL_messagetitle = "messagetitle";
    private static final String COL_messagedesc = "messagedesc";
    private static final String COL_isread = "isread";
    private static final String COL_id = "id";


    public NotificationTableSorT(AppDB dbInstance) {
        this.appDb = dbInstance;
    }


    public void createTable(SQLiteDatabase db) {
        // userId comes first here, but every read and write goes by column name, so column order
        // has no effect on this code. There is no key constraint, so duplicate (userId, id) rows
        // are prevented only by the isPresent check in insertAndUpdateData.
        String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_userId + " text,"
                + COL_messagedate + " text," + COL_messagetitle + " text," + COL_messagedesc + " text," + COL_isread + " text," + COL_id + " text)";
        db.execSQL(CREATE_TABLE);
    }


    /**
     * Returns "0" when SQLite reports a positive row id, otherwise "". The new row id is not
     * returned.
     */
    public String insertData(NotificationResponse.ResultBean bean, Context ctx, String userId) {
        long rowId = 0;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues values = new ContentValues();


                values.clear();

                // Each bean field is stored untrimmed unless it is null, the text "null" in any
                // case, or whitespace-only, in which case it is stored as "". For example, "Null"
                // becomes "", and " Hi" stays " Hi".
                if (bean.getId() != null && !bean.getId().equalsIgnoreCase("null") && bean.getId().trim().length() > 0) {
                    values.put(COL_id, bean.getId());

                } else {
                    values.put(COL_id, "");
                }

                // userId is not checked for null here. A null userId makes equalsIgnoreCase throw,
                // the catch logs it, nothing is inserted, and "" is returned.
                if (!userId.equalsIgnoreCase("null") && userId.trim().length() > 0) {
                    values.put(COL_userId, userId);

                } else {
                    values.put(COL_userId, "");
                }
                if (bean.getMessagedate() != null && !bean.getMessagedate().equalsIgnoreCase("null") && bean.getMessagedate().trim().length() > 0) {
                    values.put(COL_messagedate, bean.getMessagedate());

                } else {
                    values.put(COL_messagedate, "");
                }
                if (bean.getMessagetitle() != null && !bean.getMessagetitle().equalsIgnoreCase("null") && bean.getMessagetitle().trim().length() > 0) {
                    values.put(COL_messagetitle, bean.getMessagetitle());

                } else {
                    values.put(COL_messagetitle, "");
                }
                if (bean.getMessagedesc() != null && !bean.getMessagedesc().equalsIgnoreCase("null") && bean.getMessagedesc().trim().length() > 0) {
                    values.put(COL_messagedesc, bean.getMessagedesc());

                } else {
                    values.put(COL_messagedesc, "");
                }
                if (bean.getIsread() != null && !bean.getIsread().equalsIgnoreCase("null") && bean.getIsread().trim().length() > 0) {
                    values.put(COL_isread, bean.getIsread());

                } else {
                    values.put(COL_isread, "");
                }
                // db.insert reports failure by returning -1 rather than throwing, which the check
                // below handles the same way as an exception.
                rowId = db.insert(TABLE_NAME, null, values);


            } catch (Exception e) {
                e.printStackTrace();
            } finally {

                appDb.closeDB();
            }
        }
        // rowId remains 0 if an exception came before this assignment, so both that case and -1
        // give "".
        if (rowId > 0) {
            return String.valueOf(0L);
        } else {
            return "";
        }
    }


    /**
     * isPresent and the chosen write take the lock separately, so the lock is released between the
     * check and the write. An empty list does nothing.
     */
    public void insertAndUpdateData(List<NotificationResponse.ResultBean> beanList, Context ctx, String userId) {


        for (int i = 0; i < beanList.size(); i++) {
            if (isPresent(beanList.get(i), ctx, userId)) {
                updateData(beanList.get(i), ctx, userId);
            } else {
                insertData(beanList.get(i), ctx, userId);
            }
        }


    }

    /**
     * Returns true when at least one row matches both userId and bean id. Any exception during the
     * query is logged and gives false, which steers insertAndUpdateData to insert.
     */
    public boolean isPresent(NotificationResponse.ResultBean bean, Context ctx, String userId) {
        boolean flag = false;
        synchronized (lock) {

            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=? and " + COL_id + " =?;";

                Cursor cursor = db.rawQuery(selectQuery, new String[]{userId, bean.getId()});
                if (cursor.getCount() > 0) {
                    flag = true;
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
     * Replaces all six columns in rows matching userId and bean id. Values go in unmodified,
     * unlike insertData, so a null field becomes SQL NULL rather than "". Returns the count of
     * rows changed, 0 when nothing matched, or -1 if an exception came first.
     */
    public int updateData(NotificationResponse.ResultBean updateBean, Context ctx, String userId) {
        int rowAffected = -1;

        synchronized (lock) {

            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                // The inner catch handles failures while building or running the update. The outer
                // one handles failures in getting the database. Both leave rowAffected at -1
                // unless update already returned.
                try {
                    ContentValues values = new ContentValues();


                    values.put(COL_id, updateBean.getId());
                    values.put(COL_userId, userId);
                    values.put(COL_messagedate, updateBean.getMessagedate());
                    values.put(COL_messagetitle, updateBean.getMessagetitle());
                    values.put(COL_messagedesc, updateBean.getMessagedesc());
                    values.put(COL_isread, updateBean.getIsread());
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
     * Performs exactly the same update as updateData: same columns, same values, same userId and
     * id filter, same -1 on failure. It is a second entry point with identical results.
     */
    public int updateSingleBean(NotificationResponse.ResultBean updateBean, Context ctx, String userId) {
        int rowAffected = -1;

        synchronized (lock) {

            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                try {
                    ContentValues values = new ContentValues();
                    values.put(COL_id, updateBean.getId());
                    values.put(COL_userId, userId);
                    values.put(COL_messagedate, updateBean.getMessagedate());
                    values.put(COL_messagetitle, updateBean.getMessagetitle());
                    values.put(COL_messagedesc, updateBean.getMessagedesc());
                    values.put(COL_isread, updateBean.getIsread());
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
     * Distinct query on exact userId text, so identical rows are returned once. Every matching row
     * is added without further checks. An empty list comes back when nothing matches or the query
     * fails, and a partial list if a row fails mid-loop.
     */
    public ArrayList<NotificationResponse.ResultBean> getAllData(Context ctx, String userId) {
        ArrayList<NotificationResponse.ResultBean> notificationList = new ArrayList<NotificationResponse.ResultBean>();
        Cursor cursor = null;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(true, TABLE_NAME, new String[]{COL_id, COL_userId, COL_messagedate, COL_messagetitle, COL_messagedesc, COL_isread}, COL_userId + "=?", new String[]{userId}, null, null, null, null);
                NotificationResponse.ResultBean data = null;
                if (cursor.moveToFirst()) {
                    do {
                        data = getData(cursor);
                        notificationList.add(data);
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
        return notificationList;
    }


    /**
     * The loop overwrites data on each row, so the result is the last row the cursor yields for
     * userId. It is null if there are no rows or the query throws.
     */
    public NotificationResponse.ResultBean getOneData(Context ctx, String userId) {
        NotificationResponse.ResultBean data = null;

        synchronized (lock) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                cursor = db.query(true, TABLE_NAME, new String[]{COL_id, COL_userId, COL_messagedate, COL_messagetitle, COL_messagedesc, COL_isread}, COL_userId + "=? ", new String[]{userId}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        data = getData(cursor);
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
        return data;
    }

    /**
     * Reads each column by name from the cursor's current row without moving the cursor. Both
     * queries select all six columns, so every lookup finds its column.
     */
    private NotificationResponse.ResultBean getData(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String user_id = cursor.getString(cursor.getColumnIndex(COL_userId));
        String messagedate = cursor.getString(cursor.getColumnIndex(COL_messagedate));
        String messagetitle = cursor.getString(cursor.getColumnIndex(COL_messagetitle));
        String messagedesc = cursor.getString(cursor.getColumnIndex(COL_messagedesc));
        String isread = cursor.getString(cursor.getColumnIndex(COL_isread));
        NotificationResponse.ResultBean data = new NotificationResponse.ResultBean();
        data.setId(id);
        data.setUserId(user_id);
        data.setMessagedate(messagedate);
        data.setMessagetitle(messagetitle);
        data.setMessagedesc(messagedesc);
        data.setIsread(isread);
        return data;
    }


    /**
     * Filters on id only, so a matching id is deleted for all users at once. Returns the delete
     * result, or -1 on an exception.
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
     * Passing a null where clause deletes every row in the table, regardless of userId. -1 means
     * the call threw.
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
