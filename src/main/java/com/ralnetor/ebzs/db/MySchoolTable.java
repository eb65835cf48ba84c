/*
 * Keeps school records in a single SQLite table of text columns, each row tagged with a userId.
 * insertAndUpdateData asks isPresent whether the bean's userId already has rows. If it does, those
 * rows are updated; otherwise a new row is inserted. getAllData and getOneData turn rows back into
 * SchoolDetails through getData. Every method that touches the database runs in a synchronized
 * block on this instance's lock, gets the database from AppDB and calls closeDB in a finally
 * block, so closeDB runs even when the open or the statement throws; errors are printed and turned
 * into a default return value instead of being thrown.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.ebzs.model.SchoolDetails;

import java.util.ArrayList;

public class MySchoolTable {

    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String mTAG = getClass().getName();
    /**
     * Monitor for every database method of this instance; it belongs to the object, so two
     * MySchoolTable instances do not exclude each other.
     */
    Object lock = new Object();

    public static final String TABLE_NAME = "my_school_table";

    private static final String COL_id = "id";
    private static final String COL_status = "status";
    private static final String COL_schoolname = "schoolname";
    private static final String COL_childimg = "childimg";
    private static final String COL_Address = "Address";
    private static final String COL_Phone = "Phone";
    private static final String COL_Email = "Email";
    private static final String COL_Website = "Website";
    private static final String COL_schoolimg = "schoolimg";
    private static final String COL_skey = "skey";
    private static final String COL_userId = "userId";

    private AppDB appDb;

    public MySchoolTable(AppDB appDb) {
        this.appDb = appDb;
    }

    /**
     * Every column is text and there is no primary key or unique constraint, so the schema does
     * not stop two rows sharing a userId; IF NOT EXISTS makes a repeated call leave an existing
     * table untouched.
     */
    public void createTable(SQLiteDatabase db) {
        db.execSQL(

                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("

                        + COL_status + " text,"
                        + COL_id + " text,"
                        + COL_schoolname + " text,"
                        + COL_childimg + " text,"
                        + COL_Address + " text,"
                        + COL_Phone + " text,"
                        + COL_Email + " text,"
                        + COL_Website + " text,"
                        + COL_schoolimg + " text,"
                        + COL_skey + " text,"
                        + COL_userId + " text)"
        );
    }


    /**
     * Each field is stored as given unless it is null, the word null in any letter case, or only
     * whitespace, in which case an empty string is stored: "NULL" and "   " both become "", while
     * " Main St " keeps its spaces.
     */
    public String insertData(SchoolDetails bean, Context context) {
        long returnValue = 0;
        // This read of the bean sits outside the try, so a null bean throws to the caller before
        // the lock is taken.
        Log.e(mTAG, " insertData  beanList " + bean.getId());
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
                if (bean.getStatus() != null && !bean.getStatus().equalsIgnoreCase("null") && bean.getStatus().trim().length() > 0) {
                    cv.put(COL_status, bean.getStatus());
                } else {
                    cv.put(COL_status, "");
                }
                if (bean.getSchoolname() != null && !bean.getSchoolname().equalsIgnoreCase("null") && bean.getSchoolname().trim().length() > 0) {
                    cv.put(COL_schoolname, bean.getSchoolname());
                } else {
                    cv.put(COL_schoolname, "");
                }
                if (bean.getChildimg() != null && !bean.getChildimg().equalsIgnoreCase("null") && bean.getChildimg().trim().length() > 0) {
                    cv.put(COL_childimg, bean.getChildimg());
                } else {
                    cv.put(COL_childimg, "");
                }
                if (bean.getAddress() != null && !bean.getAddress().equalsIgnoreCase("null") && bean.getAddress().trim().length() > 0) {
                    cv.put(COL_Address, bean.getAddress());
                } else {
                    cv.put(COL_Address, "");
                }
                if (bean.getPhone() != null && !bean.getPhone().equalsIgnoreCase("null") && bean.getPhone().trim().length() > 0) {
                    cv.put(COL_Phone, bean.getPhone());
                } else {
                    cv.put(COL_Phone, "");
                }
                if (bean.getEmail() != null && !bean.getEmail().equalsIgnoreCase("null") && bean.getEmail().trim().length() > 0) {
                    cv.put(COL_Email, bean.getEmail());
                } else {
                    cv.put(COL_Email, "");
                }
                if (bean.getWebsite() != null && !bean.getWebsite().equalsIgnoreCase("null") && bean.getWebsite().trim().length() > 0) {
                    cv.put(COL_Website, bean.getWebsite());
                } else {
                    cv.put(COL_Website, "");
                }
                if (bean.getSchoolimg() != null && !bean.getSchoolimg().equalsIgnoreCase("null") && bean.getSchoolimg().trim().length() > 0) {
                    cv.put(COL_schoolimg, bean.getSchoolimg());
                } else {
                    cv.put(COL_schoolimg, "");
                }

                if (bean.getSkey() != null && !bean.getSkey().equalsIgnoreCase("null") && bean.getSkey().trim().length() > 0) {
                    cv.put(COL_skey, bean.getSkey());
                } else {
                    cv.put(COL_skey, "");
                }
                if (bean.getUserId() != null && !bean.getUserId().equalsIgnoreCase("null") && bean.getUserId().trim().length() > 0) {
                    cv.put(COL_userId, bean.getUserId());
                } else {
                    cv.put(COL_userId, "");
                }

                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and
                // the check below maps that to "".
                returnValue = db.insert(TABLE_NAME, null, cv);
                Log.e(mTAG, " returnValue " + returnValue);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        // Example: a new row id of 7 gives "0"; -1 from a failed insert, or the initial 0 left by
        // an exception, gives "".
        return returnValue > 0 ? "0" : "";
    }


    /**
     * Returns the number of rows changed, or -1 if opening the database or the update threw. The
     * rows of the bean's userId get all the bean's fields, written as given.
     */
    public int updateData(SchoolDetails bean, Context context) {
        synchronized (lock) {
            int returnValue = -1;
            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues cv = new ContentValues();

                    // Values are put without the normalisation done in insertData, so a null
                    // getter writes SQL NULL; the userId column is not in cv, so matched rows keep
                    // their userId.
                    cv.put(COL_id, bean.getId());
                    cv.put(COL_status, bean.getStatus());
                    cv.put(COL_schoolname, bean.getSchoolname());
                    cv.put(COL_childimg, bean.getChildimg());
                    cv.put(COL_Address, bean.getAddress());
                    cv.put(COL_Phone, bean.getPhone());
                    cv.put(COL_Email, bean.getEmail());
                    cv.put(COL_Website, bean.getWebsite());
                    cv.put(COL_schoolimg, bean.getSchoolimg());
                    cv.put(COL_skey, bean.getSkey());

                    // When no row has this userId the call changes nothing and returns 0, not -1.
                    returnValue = db.update(TABLE_NAME, cv, COL_userId + "=? ", new String[]{bean.getUserId()});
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
     * The choice between update and insert rests on isPresent, which looks for the bean's userId.
     * The check and the write take the lock separately, so another thread can change the table
     * in between.
     */
    public void insertAndUpdateData(SchoolDetails bean, Context context) {
        if (isPresent(bean.getUserId())) {
            Log.e(mTAG, "updateData");
            updateData(bean, context);
        } else {
            Log.e(mTAG, "insertData");
            insertData(bean, context);
        }
    }


    /**
     * True when at least one row has a userId equal to mUserId; false when none does or when the
     * query throws.
     */
    public boolean isPresent(String mUserId) {


        synchronized (lock) {

            SQLiteDatabase db = null;
            boolean value = false;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // The id is a bind argument compared as text, so "7" does not match a stored "07".
                Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " where " + COL_userId + "=?;", new String[]{mUserId});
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
     * Reads every row and keeps those whose id column equals fid exactly, letter case included;
     * the userId column plays no part. Returns an empty list when nothing matches or the query
     * fails, and an exception part way through leaves only the rows gathered so far.
     */
    public ArrayList<SchoolDetails> getAllData(Context context, String fid) {
        Log.e(mTAG, "getAllData mUserId " );
        Cursor cursor = null;
        ArrayList<SchoolDetails> list = new ArrayList<>();
        synchronized (lock) {


            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // Distinct over the ten selected columns, which leave out userId, so two rows
                // differing only in userId come back as one bean and appear once in the list.
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_status, COL_id, COL_schoolname,
                                COL_childimg, COL_Address, COL_Phone,
                                COL_Email, COL_Website, COL_schoolimg,
                                COL_skey},

                        null,
                        null,
                        null, null, null, null);

                Log.e(mTAG, "getAllData cursor count " + cursor.getCount());


                if (cursor.moveToFirst()) {
                    do {
                        SchoolDetails bean = getData(cursor);
                        Log.e(mTAG, "bean id " + bean.getId() + " id " + fid);

                        // Rows written by insertData never have a null id, since missing values
                        // are stored as ""; a null fid never equals anything and yields an empty
                        // list.
                        if (bean.getId().equals(fid)) {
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
     * Selects rows by userId and returns the bean for the last row the cursor yields, so with
     * several matches the earlier ones are discarded. With no match or on error it returns the
     * empty SchoolDetails created up front, never null.
     */
    public SchoolDetails getOneData(Context context, String fId) {
        Cursor cursor = null;
        SchoolDetails bean = new SchoolDetails();
        Log.e(mTAG, "getOneData mUserId " + fId);
        synchronized (lock) {

            SQLiteDatabase db = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // userId is used in the selection but not fetched, so getData does not set the
                // returned bean's userId from the row.
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_status, COL_id, COL_schoolname,
                                COL_childimg, COL_Address, COL_Phone,
                                COL_Email, COL_Website, COL_schoolimg,
                                COL_skey},

                        COL_userId + "=? ",
                        new String[]{fId},
                        null, null, null, null);

                Log.e(mTAG, "cursor count " + cursor.getCount());


                if (cursor.moveToFirst()) {
                    do {
                        bean = getData(cursor);
                        Log.e(mTAG, " list one Id " + bean.getUserId());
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
     * Looks up each column by name, so the cursor must include all ten of these columns; both
     * queries above select exactly these. userId is neither read nor set.
     */
    private SchoolDetails getData(Cursor cursor) {

        String status = cursor.getString(cursor.getColumnIndex(COL_status));
        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String schoolname = cursor.getString(cursor.getColumnIndex(COL_schoolname));
        String childimg = cursor.getString(cursor.getColumnIndex(COL_childimg));
        String Address = cursor.getString(cursor.getColumnIndex(COL_Address));
        String Phone = cursor.getString(cursor.getColumnIndex(COL_Phone));
        String Email = cursor.getString(cursor.getColumnIndex(COL_Email));
        String Website = cursor.getString(cursor.getColumnIndex(COL_Website));
        String schoolimg = cursor.getString(cursor.getColumnIndex(COL_schoolimg));
        String skey = cursor.getString(cursor.getColumnIndex(COL_skey));

        SchoolDetails bean = new SchoolDetails();
        bean.setStatus(status);
        bean.setId(id);
        bean.setSchoolname(schoolname);
        bean.setChildimg(childimg);
        bean.setAddress(Address);
        bean.setPhone(Phone);
        bean.setEmail(Email);
        bean.setWebsite(Website);
        bean.setSchoolimg(schoolimg);
        bean.setSkey(skey);

        return bean;
    }


    /**
     * No where clause, so it removes every row for every user, the same as deleteAllData; returns
     * the number removed or -1 on error.
     */
    public int deleteData(Context context) {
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
     * Returns the count removed, 0 for an empty table, or -1 when opening or deleting throws.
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
     * Makes no change to this table for any pair of versions.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


}
