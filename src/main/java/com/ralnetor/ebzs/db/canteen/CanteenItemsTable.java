/*
 * Keeps canteen menu items in a SQLite table, one text row per item id and student id, with item
 * name and price. Every database method holds the instance lock, opens a writable database through
 * AppDB for one operation, and closes it again in a finally block, so no connection stays open
 * between calls. insertAndUpdateData ties the methods together: for each item it asks isPresent
 * whether the item id and student id already have a row, then calls updateData or insertData.
 * Errors are printed and swallowed, and the method returns a default instead: an empty string,
 * false, -1 or an empty list.
 */
package com.ralnetor.ebzs.db.canteen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.ebzs.canteen.model.MenuItemBean;
import com.ralnetor.ebzs.db.AppDB;

import java.util.ArrayList;
import java.util.List;

public class CanteenItemsTable {
    public static final String TABLE_NAME = "canteen_item_table";
    /**
     * Monitor held by every database method here, so calls on the same instance run one at a time.
     * Separate instances do not share it.
     */
    Object lock = new Object();
    private String mTAG = getClass().getSimpleName();
    private static final String COL_studentId = "studentId";
    private static final String COL_id = "id";
    private static final String COL_itemname = "itemname";
    private static final String COL_itemprice = "itemprice";
    private AppDB appDb;

    public CanteenItemsTable(AppDB appDb) {
        this.appDb = appDb;
    }

    /**
     * Create canteen Item table
     *
     * @param db db instance of SQLiteDatabase
     */
    public void createTable(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so duplicate rows are allowed. Only
        // isPresent and updateData treat the pair of id and studentId as the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COL_studentId + " text, "
                + COL_id + " text, "
                + COL_itemname + " text, "
                + COL_itemprice + " text"
                + ")");
    }

    /**
     * Update table
     *
     * @param db         instance of SQLiteDatabase
     * @param oldVersion current version
     * @param newVersion new version to update
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * insert canteen Item Into DB
     *
     * @param items instance of List<MenuItemBean.ResultBean>
     * @param _Ctx  _Ctx instance of Context
     */
    public String insertData(List<MenuItemBean.ResultBean> items, Context _Ctx, String muserId) {
        synchronized (lock) {
            long id = 0;
            SQLiteDatabase db = null;
            try {
                // Opened once for the whole list and closed in the finally block, even when an
                // insert throws.
                db = appDb.getWritableDatabase(TABLE_NAME);
                int i = 0;
                for (i = 0; i < items.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.clear();
                    MenuItemBean.ResultBean item = items.get(i);
                    // Null, the text "null" in any case, or blank input is stored as an empty
                    // string. For example "NULL" or "  " becomes "", while " 12 " is stored
                    // untrimmed. The same test guards each column below.
                    if (muserId != null && !muserId.equalsIgnoreCase("null") && muserId.trim().length() > 0) {
                        values.put(COL_studentId, muserId);
                    } else {
                        values.put(COL_studentId, "");
                    }
                    if (item.getId() != null && !item.getId().equalsIgnoreCase("null") && item.getId().trim().length() > 0) {
                        values.put(COL_id, item.getId());
                    } else {
                        values.put(COL_id, "");
                    }
                    if (item.getItemname() != null && !item.getItemname().equalsIgnoreCase("null") && item.getItemname().trim().length() > 0) {
                        values.put(COL_itemname, item.getItemname());
                    } else {
                        values.put(COL_itemname, "");
                    }
                    if (item.getItemprice() != null && !item.getItemprice().equalsIgnoreCase("null") && item.getItemprice().trim().length() > 0) {
                        values.put(COL_itemprice, item.getItemprice());
                    } else {
                        values.put(COL_itemprice, "");
                    }
                    // Overwritten on every row, so only the last insert's row id decides the
                    // result. SQLiteDatabase.insert returns -1 on failure rather than throwing.
                    id = db.insert(TABLE_NAME, null, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            // Returns "0" on success, not a row id. An empty list leaves id at 0 and gives "". So
            // does a last insert of -1, even when earlier rows were written.
            if (id > 0) {
                return String.valueOf(0L);
            }
            return "";
        }
    }

    /**
     * Upserts the items one at a time. Each isPresent, updateData and insertData call takes the
     * lock and opens and closes the database on its own, so n items cost 2n such calls. The lock
     * is not held between the check and the write.
     */
    public void insertAndUpdateData(List<MenuItemBean.ResultBean> items, Context ctx, String muserId) {
        for (int i = 0; i < items.size(); i++) {
            if (isPresent(items.get(i), ctx, muserId)) {
                updateData(items.get(i), ctx, muserId);
            } else {
                // subList(i, i + 1) is a one-element view, which lets the list-based insertData
                // add just this item.
                insertData(items.subList(i, i + 1), ctx, muserId);
            }
        }
    }

    public boolean isPresent(MenuItemBean.ResultBean item, Context _ctx, String muserId) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            boolean flag = false;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String sqlSearch = "SELECT * FROM " + TABLE_NAME + " where " + COL_id + "=? and " + COL_studentId + " =?;";
                // A null item id or user id makes binding throw. The exception is caught and the
                // item counts as absent, so insertAndUpdateData inserts it again, with "" stored
                // for that value.
                Cursor cursor = db.rawQuery(sqlSearch, new String[]{item.getId(), muserId});
                if (cursor.getCount() > 0) {
                    flag = true;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return flag;
        }
    }

    /**
     * Update canteen Item into DB
     *
     * @param item item  instance of MenuItemBean.ResultBean
     * @param _ctx _ctx instance of Context
     */
    public int updateData(MenuItemBean.ResultBean item, Context _ctx, String mUserId) {
        synchronized (lock) {
            int update = -1;
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues values = new ContentValues();
                    // Unlike insertData, these values are not normalized: a null getter result is
                    // written as SQL NULL, and "null" text is kept.
                    values.put(COL_studentId, mUserId);
                    values.put(COL_id, item.getId());
                    values.put(COL_itemname, item.getItemname());
                    values.put(COL_itemprice, item.getItemprice());
                    // Returns the number of rows changed: 0 when no row matches, or -1 if the
                    // update threw.
                    update = db.update(TABLE_NAME, values, COL_id + "=? and " + COL_studentId + "=? ", new String[]{item.getId(), mUserId});
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return update;
        }
    }

    /**
     * @param _ctx _ctx instance of Context
     */
    public ArrayList<MenuItemBean.ResultBean> getAllData(Context _ctx, String mUserId) {
        Log.e(mTAG, " getAllData mUserId " + mUserId);
        ArrayList<MenuItemBean.ResultBean> items = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Distinct query over all four columns, so identical duplicate rows come back
                // once. Only rows whose studentId equals mUserId are read, and the list stays
                // empty when none match or the query fails.
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_studentId, COL_id, COL_itemname, COL_itemprice},
                        COL_studentId + "=?",
                        new String[]{mUserId}, null, null, null, null);
                Log.e(mTAG, "cursor count " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        MenuItemBean.ResultBean item = getData(cursor);
                        Log.e(mTAG, "muserId " + mUserId + " id " + item.getStudentId());
                        items.add(item);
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
            return items;
        }
    }

    /**
     * @param cursor cursor instance of Cursor
     */
    private MenuItemBean.ResultBean getData(Cursor cursor) {
        // Columns are looked up by name, which relies on the getAllData projection including all
        // four.
        String studentId = cursor.getString(cursor.getColumnIndex(COL_studentId));
        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String itemname = cursor.getString(cursor.getColumnIndex(COL_itemname));
        String itemprice = cursor.getString(cursor.getColumnIndex(COL_itemprice));

        MenuItemBean.ResultBean item = new MenuItemBean.ResultBean();
        item.setStudentId(studentId);
        item.setId(id);
        item.setItemprice(itemprice);
        item.setItemname(itemname);

        return item;
    }

    /**
     * Delete menu_item data
     *
     * @param id   id instance of String id
     * @param _ctx _ctx instance of Context
     */
    public int deleteData(String id, Context _ctx) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            int delete = -1;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Matches the item id only, so the item is removed for every student id.
                delete = db.delete(TABLE_NAME, COL_id + "=? ", new String[]{id});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return delete;
        }
    }

    /**
     * Delete All Data canteen item data
     *
     * @param _ctx _ctx instance of Context
     */
    public int deleteAllData(Context _ctx) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            int delete = -1;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // A null where clause removes every row for all students.
                delete = db.delete(TABLE_NAME, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return delete;
        }
    }
}
