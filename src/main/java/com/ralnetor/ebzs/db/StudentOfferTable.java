/*
 * Keeps special-offer entries per user in a SQLite table whose six columns are all text, and turns
 * SpecialOffer.ResultBean objects into rows and back. insertAndUpdateData is the sync path: for
 * each bean it asks isPresent whether a row with the same userId and id exists, then calls
 * updateData or insertData. The read methods build beans through getData, and the delete methods
 * remove rows by id or clear the table. Every method that uses appDb holds the instance lock and
 * calls appDb.closeDB in a finally block before returning.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.model.SpecialOffer;

import java.util.ArrayList;
import java.util.List;

public class StudentOfferTable {
    public static final String TABLE_NAME = "student_offer_table";
    private static final String COL_id = "id";
    private static final String COL_userId = "userId";
    private static final String COL_date = "date";
    private static final String COL_title = "title";
    private static final String COL_desc = "desc";
    private static final String COL_isread = "isread";


    /**
     * Guards every appDb access in this class; it is an instance field, so only calls on the same
     * StudentOfferTable object exclude one another.
     */
    Object lock = new Object();
    private String mTAG = getClass().getName();
    private AppDB appDb;

    public StudentOfferTable(AppDB appDb) {
        this.appDb = appDb;
    }

    public void createTable(SQLiteDatabase db) {
        // No primary key or unique constraint is declared, so the table itself allows several rows
        // with the same userId and id; insertAndUpdateData is what keeps one row per pair.
        String createStatement = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                COL_id + " text" + "," +
                COL_userId + " text" + "," +
                COL_date + " text" + "," +
                COL_title + " text" + "," +
                COL_desc + " text" + "," +
                COL_isread + " text" +

                ")";
        db.execSQL(createStatement);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { //not using
    }

    // method to insert data
    public String insertData(SpecialOffer.ResultBean bean, Context ctx, String userId) {
        // Returns "0" when SQLite gives back a positive row id and "" when the insert fails or
        // throws; for example row id 7 gives "0", while -1 gives "".
        synchronized (lock) {
            long returnVal = 0;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues contentValues = new ContentValues();
                contentValues.clear();

                // Each field follows the same rule: null, blank after trim, or the text "null" in
                // any case is stored as ""; a title of "NULL" or "  " becomes "", while "Offer A"
                // is stored as is.
                if (bean.getId() != null && !bean.getId().equalsIgnoreCase("null") && bean.getId().trim().length() > 0) {
                    contentValues.put(COL_id, bean.getId());
                } else {
                    contentValues.put(COL_id, "");
                }

                // userId gets the "null"/blank rule but no null test, so a null userId throws
                // inside the try, is caught, nothing is inserted and "" is returned.
                if (!userId.equalsIgnoreCase("null") && userId.trim().length() > 0) {
                    contentValues.put(COL_userId, userId);
                } else {
                    contentValues.put(COL_userId, "");
                }

                if (bean.getDate() != null && !bean.getDate().equalsIgnoreCase("null") && bean.getDate().trim().length() > 0) {
                    contentValues.put(COL_date, bean.getDate());
                } else {
                    contentValues.put(COL_date, "");
                }
                if (bean.getTitle() != null && !bean.getTitle().equalsIgnoreCase("null") && bean.getTitle().trim().length() > 0) {
                    contentValues.put(COL_title, bean.getTitle());
                } else {
                    contentValues.put(COL_title, "");
                }
                if (bean.getDesc() != null && !bean.getDesc().equalsIgnoreCase("null") && bean.getDesc().trim().length() > 0) {
                    contentValues.put(COL_desc, bean.getDesc());
                } else {
                    contentValues.put(COL_desc, "");
                }
                if (bean.getIsread() != null && !bean.getIsread().equalsIgnoreCase("null") && bean.getIsread().trim().length() > 0) {
                    contentValues.put(COL_isread, bean.getIsread());
                } else {
                    contentValues.put(COL_isread, "");
                }

                // insert yields the new row id, or -1 on error, which decides the result below.
                returnVal = db.insert(TABLE_NAME, null, contentValues);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
            if (returnVal > 0) {
                return String.valueOf(0);
            } else {
                return "";
            }
        }
    }

    /**
     * Upserts each bean in list order by the pair (userId, id). isPresent and the write each take
     * the lock on their own, so the check and the write are two locked steps, not one. An empty
     * list does nothing, and the write results are ignored.
     */
    public void insertAndUpdateData(List<SpecialOffer.ResultBean> beanList, Context ctx, String userId) {
        for (int i = 0; i < beanList.size(); i++) {

            if (isPresent(beanList.get(i), ctx, userId)) {
                updateData(beanList.get(i), ctx, userId);
            } else {
                insertData(beanList.get(i), ctx, userId);
            }
        }
    }

    //to Check wether value Presnet or aot
    public boolean isPresent(SpecialOffer.ResultBean bean, Context ctx, String userId) {
        // Stays false when the query throws, so an error reads as absent and makes
        // insertAndUpdateData insert.
        boolean returnValue = false;
        synchronized (lock) {
            try {
                String sql = "SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=? and " + COL_id + " =?;";
                // Matches only rows with both this userId and the bean's id; rows of other users
                // with the same id do not count.
                Cursor mcursor = appDb.getWritableDatabase(TABLE_NAME).rawQuery(sql, new String[]{userId, bean.getId()});
                if (mcursor.getCount() > 0) {
                    returnValue = true;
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
    public int updateData(SpecialOffer.ResultBean bean, Context ctx, String userId) {
        synchronized (lock) {
            // Stays -1 when getting the database or the update throws; otherwise it becomes the
            // count of rows with this userId and id, 0 when none match.
            int rowsAffected = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                try {
                    ContentValues cv = new ContentValues();

                    // Unlike insertData, values go in unchanged, so a null or "null" field is
                    // written as given instead of being turned into "".
                    cv.put(COL_id, bean.getId());
                    cv.put(COL_userId, userId);
                    cv.put(COL_date, bean.getDate());
                    cv.put(COL_title, bean.getTitle());
                    cv.put(COL_desc, bean.getDesc());
                    cv.put(COL_isread, bean.getIsread());

                    //updating row
                    rowsAffected = db.update(TABLE_NAME, cv,
                            COL_userId + "=? and " + COL_id + "=? ",
                            new String[]{userId, bean.getId()});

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

    /**
     * Does the same as updateData: overwrites all six columns of the rows matching userId and the
     * bean's id, returning the row count or -1 on error.
     */
    public int updateSingleBean(SpecialOffer.ResultBean bean, Context ctx, String userId) {
        synchronized (lock) {
            int rowsAffected = -1;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                try {
                    ContentValues cv = new ContentValues();

                    cv.put(COL_id, bean.getId());
                    cv.put(COL_userId, userId);
                    cv.put(COL_date, bean.getDate());
                    cv.put(COL_title, bean.getTitle());
                    cv.put(COL_desc, bean.getDesc());
                    cv.put(COL_isread, bean.getIsread());
                    //updating row
                    rowsAffected = db.update(TABLE_NAME, cv,
                            COL_userId + "=? and " + COL_id + "=? ",
                            new String[]{userId, bean.getId()});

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

    //get all offers of a user
    public ArrayList<SpecialOffer.ResultBean> getAllData(Context ctx, String userId) {
        // Created before the lock, so an empty list, never null, comes back when no rows match or
        // the query throws.
        ArrayList<SpecialOffer.ResultBean> beansList = new ArrayList<>();
        synchronized (lock) {
            Cursor cursor = null;
            try {
                String[] columns = {COL_id, COL_userId, COL_date, COL_title, COL_desc, COL_isread};
                // Distinct query filtered on userId with no ordering, so rows come in SQLite's own
                // order and fully identical rows appear once.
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

    /**
     * Walks all of the user's distinct rows and keeps the last one read; returns null when the
     * user has none or the query throws.
     */
    public SpecialOffer.ResultBean getOneData(Context ctx, String userId) {
        synchronized (lock) {
            Cursor cursor = null;
            SpecialOffer.ResultBean bean = null;
            try {
                String[] columns = {COL_id, COL_userId, COL_date, COL_title, COL_desc, COL_isread};
                cursor = appDb.getWritableDatabase(TABLE_NAME).query(true, TABLE_NAME, columns, COL_userId + "=? "
                        , new String[]{userId}, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        bean = new SpecialOffer.ResultBean();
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
            return bean;
        }
    }

    /**
     * Reads columns by name, so the cursor must include all six columns; the caller owns the
     * cursor, its position and closing it.
     */
    private SpecialOffer.ResultBean getData(Cursor cursor) {

        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String date = cursor.getString(cursor.getColumnIndex(COL_date));
        String title = cursor.getString(cursor.getColumnIndex(COL_title));
        String desc = cursor.getString(cursor.getColumnIndex(COL_desc));
        String isread = cursor.getString(cursor.getColumnIndex(COL_isread));
        SpecialOffer.ResultBean bean = new SpecialOffer.ResultBean();
        bean.setId(id);
        bean.setUserId(userId);
        bean.setDate(date);
        bean.setTitle(title);
        bean.setDesc(desc);
        bean.setIsread(isread);
        return bean;
    }

    //method to delete one entry of table
    public int deleteData(String id, Context ctx) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Deletes by id alone, so matching rows of every user are removed; returns how
                // many were deleted, or -1 if an exception is caught.
                int returnValue = db.delete(TABLE_NAME, COL_id + "=? ",
                        new String[]{id});
                // The finally block still runs closeDB before this value reaches the caller.
                return returnValue;

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }

            return -1;
        }
    }

    //method to truncate Entire Table
    public int deleteAllData(Context ctx) {
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // A null where clause makes delete remove every row and return how many there
                // were.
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
