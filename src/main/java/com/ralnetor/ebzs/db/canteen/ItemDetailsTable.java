/*
 * Keeps the line items of canteen orders in a SQLite table: one text row per student, item and
 * transaction date string, plus the student name, prices and quantity. Every database method holds
 * the instance lock, opens a writable database through AppDB, and closes it in a finally block.
 * The methods select rows in different ways. isPresent and updateData match on the triple of
 * student id, item id and transaction date. deleteData matches on item id and date. getAllData
 * matches on the date alone and rebuilds OfflineOrderBean objects through getData. Failures are
 * printed and swallowed, leaving a default return value.
 */
package com.ralnetor.ebzs.db.canteen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.canteen.model.OfflineOrderBean;
import com.ralnetor.ebzs.db.AppDB;

import java.util.ArrayList;

public class ItemDetailsTable {
    public static final String TABLE_NAME = "student_itemdetail_table";
    /**
     * Per-instance monitor around each database call, so calls on one ItemDetailsTable run one at
     * a time.
     */
    private final Object lock = new Object();
    private String mTAG = getClass().getSimpleName();
    private AppDB appDb;
    private static final String COL_studentId = "studentId";
    private static final String COL_studentName = "studentName";
    private static final String COL_itemid = "itemid";
    private static final String COL_itemname = "itemname";
    private static final String COL_itemprice = "itemprice";
    private static final String COL_itemtotalprice = "itemtotalprice";
    private static final String COL_transactionDateNTime = "transactionDateNTime";
    private static final String COL_quantity = "quantity";

    public ItemDetailsTable(AppDB appDb) {
        this.appDb = appDb;
    }

    /**
     * Create student Item table
     *
     * @param db db instance of SQLiteDatabase
     */
    public void createTable(SQLiteDatabase db) {
        // There is no key or unique constraint, and quantities and prices are text. The table
        // therefore accepts duplicate rows and any string values.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + COL_studentId + " text, "
                + COL_studentName + " text, "
                + COL_itemid + " text, "
                + COL_itemname + " text, "
                + COL_itemprice + " text, "
                + COL_itemtotalprice + " text, "
                + COL_transactionDateNTime + " text, "
                + COL_quantity + " text"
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
     * insert student Item Into DB
     *
     * @param items instance of ArrayList<OfflineOrderBean>
     * @param _Ctx  _Ctx instance of Context
     */
    public String insertData(ArrayList<OfflineOrderBean> items, Context _Ctx) {
        synchronized (lock) {
            long id = 0;
            SQLiteDatabase db = null;
            try {
                // Opened once for the whole list and closed in the finally block, even when a row
                // throws part way through. Rows inserted before the exception stay in the table.
                db = appDb.getWritableDatabase(TABLE_NAME);
                int i = 0;
                for (i = 0; i < items.size(); i++) {
                    ContentValues values = new ContentValues();
                    values.clear();
                    OfflineOrderBean item = items.get(i);

                    // Each field is stored as "" when it is null, the text "null" in any case, or
                    // only whitespace. Otherwise the value is stored as given, untrimmed.
                    if (item.getStudentId() != null && !item.getStudentId().equalsIgnoreCase("null") && item.getStudentId().trim().length() > 0) {
                        values.put(COL_studentId, item.getStudentId());
                    } else {
                        values.put(COL_studentId, "");
                    }
                    if (item.getStudentName() != null && !item.getStudentName().equalsIgnoreCase("null") && item.getStudentName().trim().length() > 0) {
                        values.put(COL_studentName, item.getStudentName());
                    } else {
                        values.put(COL_studentName, "");
                    }
                    if (item.getItemid() != null && !item.getItemid().equalsIgnoreCase("null") && item.getItemid().trim().length() > 0) {
                        values.put(COL_itemid, item.getItemid());
                    } else {
                        values.put(COL_itemid, "");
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
                    if (item.getItemtotalprice() != null && !item.getItemtotalprice().equalsIgnoreCase("null") && item.getItemtotalprice().trim().length() > 0) {
                        values.put(COL_itemtotalprice, item.getItemtotalprice());
                    } else {
                        values.put(COL_itemtotalprice, "");
                    }
                    if (item.getQuantity() != null && !item.getQuantity().equalsIgnoreCase("null") && item.getQuantity().trim().length() > 0) {
                        values.put(COL_quantity, item.getQuantity());
                    } else {
                        values.put(COL_quantity, "");
                    }
                    // The bean's date becomes the transactionDateNTime column that updateData,
                    // isPresent, getAllData and deleteData match on. A blank date is stored as "",
                    // so such rows are found only by an empty date string.
                    if (item.getDate() != null && !item.getDate().equalsIgnoreCase("null") && item.getDate().trim().length() > 0) {
                        values.put(COL_transactionDateNTime, item.getDate());
                    } else {
                        values.put(COL_transactionDateNTime, "");
                    }
                    // Overwritten on each row, so only the last insert's id reaches the result;
                    // that id is -1 if the insert failed.
                    id = db.insert(TABLE_NAME, null, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            // Returns "0" when the last insert gave a row id, not the id itself. It returns "" for
            // an empty list, for a failed last insert, or for an exception before any insert
            // succeeded.
            if (id > 0) {
                return String.valueOf(0L);
            }
            return "";
        }
    }

    /**
     * update student Item Into DB
     *
     * @param item               instance of OfflineOrderBean
     * @param _ctx               _ctx instance of Context
     * @param muserId            muserId instance of String
     * @param transactionDateNTime transactionDateNTime instance of String
     */
    public int updateData(OfflineOrderBean item, Context _ctx, String transactionDateNTime, String muserId) {
        // Matches on muserId, the item's id and the transactionDateNTime argument, then overwrites
        // all eight columns of the matching rows. Returns the number of rows changed: 0 for no
        // match, or -1 if it threw.
        synchronized (lock) {
            int update = -1;
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues values = new ContentValues();

                    // The stored studentId comes from the bean, while the match uses muserId. For
                    // example, muserId "7" with a bean whose studentId is "9" moves the matched
                    // row to "9". Values are not normalized, so nulls become SQL NULL.
                    values.put(COL_studentId, item.getStudentId());
                    values.put(COL_studentName, item.getStudentName());
                    values.put(COL_itemid, item.getItemid());
                    values.put(COL_itemname, item.getItemname());
                    values.put(COL_itemprice, item.getItemprice());
                    values.put(COL_itemtotalprice, item.getItemtotalprice());
                    values.put(COL_quantity, item.getQuantity());
                    // The argument both sets and matches the date, so the row keeps its date and
                    // the bean's own date is not used here.
                    values.put(COL_transactionDateNTime, transactionDateNTime);
                    // Matches the student's row of this item in this transaction only.
                    update = db.update(TABLE_NAME, values, COL_studentId + "=? and " + COL_itemid + "=? and " + COL_transactionDateNTime + "=? ", new String[]{muserId, item.getItemid(), transactionDateNTime});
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
     * @param item instance of OfflineOrderBean
     * @param _ctx _ctx instance of Context
     * @param muserId muserId muserId instance of String
     */
    public boolean isPresent(OfflineOrderBean item, Context _ctx, String muserId) {
        // Uses the bean's getDate() as the transaction date, whereas updateData takes the date as
        // an argument. The two address the same row only when that argument equals item.getDate().
        synchronized (lock) {
            SQLiteDatabase db = null;
            boolean flag = false;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Checks whether the student has a row of this item in the item's transaction.
                String sqlSearch = "SELECT * FROM " + TABLE_NAME + " where " + COL_studentId + "=? and " + COL_itemid + "=? and " + COL_transactionDateNTime + "=?";
                // A null muserId, item id or date makes rawQuery throw; it is caught and reported as
                // not present.
                Cursor cursor = db.rawQuery(sqlSearch, new String[]{muserId, item.getItemid(), item.getDate()});
                // Any count above zero means present, including duplicate rows.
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
     * get student Item from DB
     *
     * @param _ctx           _ctx instance of Context
     * @param transactionDateNTime transactionDateNTime instance of String
     * @return ArrayList<OfflineOrderBean>
     */
    public ArrayList<OfflineOrderBean> getAllData(Context _ctx, String transactionDateNTime) {
        ArrayList<OfflineOrderBean> items = new ArrayList<>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Distinct query over every column, filtered by transaction date alone. It returns
                // the items of all students in that transaction, with identical duplicate rows
                // merged.
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_studentId, COL_studentName, COL_itemid, COL_itemname, COL_itemprice, COL_itemtotalprice, COL_quantity, COL_transactionDateNTime},
                        COL_transactionDateNTime + "=?",
                        new String[]{transactionDateNTime}, null, null, null, null);
                // No match or a failed query leaves the list empty. A read that fails part way
                // keeps the rows added before the error.
                if (cursor.moveToFirst()) {
                    do {
                        OfflineOrderBean item = getData(cursor);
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
     * parsing student item from the Cursor
     *
     * @param cursor cursor instance of Cursor
     */
    private OfflineOrderBean getData(Cursor cursor) {
        // Columns are read by name, so the cursor needs all eight from the getAllData projection.
        // Values come back as stored, with "" for fields blanked on insert.
        String studentId = cursor.getString(cursor.getColumnIndex(COL_studentId));
        String studentName = cursor.getString(cursor.getColumnIndex(COL_studentName));
        String itemid = cursor.getString(cursor.getColumnIndex(COL_itemid));
        String itemname = cursor.getString(cursor.getColumnIndex(COL_itemname));
        String itemprice = cursor.getString(cursor.getColumnIndex(COL_itemprice));
        String itemtotalprice = cursor.getString(cursor.getColumnIndex(COL_itemtotalprice));
        String quantity = cursor.getString(cursor.getColumnIndex(COL_quantity));
        String transactionDate = cursor.getString(cursor.getColumnIndex(COL_transactionDateNTime));

        OfflineOrderBean item = new OfflineOrderBean();
        item.setStudentId(studentId);
        item.setStudentName(studentName);
        item.setItemid(itemid);
        item.setItemprice(itemprice);
        item.setItemname(itemname);
        item.setItemtotalprice(itemtotalprice);
        item.setQuantity(quantity);
        // The transactionDateNTime column fills the bean's date, the same field that insertData
        // writes into that column.
        item.setDate(transactionDate);

        return item;
    }

    /**
     * Delete student item data
     *
     * @param _ctx           _ctx instance of Context
     * @param itemId         itemId instance of String
     * @param transactionDateNTime transactionDateNTime instance of String
     */
    public int deleteData(Context _ctx, String itemId, String transactionDateNTime) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            int delete = -1;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Removes the item from that transaction for every student. Returns the number of
                // rows deleted, or -1 if it threw.
                delete = db.delete(TABLE_NAME, COL_itemid + "=? and " + COL_transactionDateNTime + "=? ", new String[]{itemId, transactionDateNTime});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            return delete;
        }
    }

    /**
     * Delete All Data student item data
     *
     * @param _ctx _ctx instance of Context
     */
    public int deleteAllData(Context _ctx) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            int delete = -1;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // A null where clause removes every row of every transaction.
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
