/*
 * Stores class teacher records, received as ClassTeacher.ResultBean, in one SQLite table whose six
 * columns are all text and whose rows are looked up by id. Every method that touches the database
 * takes this object's lock, gets a handle from AppDB.getWritableDatabase and calls closeDB in a
 * finally block, so the shared open count stays balanced. insertAndUpdateData checks isPresent and
 * then calls either updateData or insertData, and getOneData rebuilds a bean from a row through
 * getData. Exceptions are printed and turned into default results: "", -1, false or null.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.ebzs.model.ClassTeacher;

public class ClassTeacherTable {

    /**
     * Used by AppDB.getTableObject for lookup as well as in every SQL statement here.
     */
    public static final String TABLE_NAME = "my_classTeacher_table";
    private static final String COL_id = "id";
    private static final String COL_Schoolname = "Schoolname";
    private static final String COL_teachername = "teachername";
    private static final String COL_address = "address";
    private static final String COL_phoneno = "phoneno";
    private static final String COL_img_teacher = "img_teacher";


    private AppDB appDb;
    /**
     * Per-table lock that serializes this object's operations with each other; AppDB's own methods
     * are synchronized separately.
     */
    Object lock = new Object();
    private String mTAG = getClass().getName();

    public ClassTeacherTable(AppDB appDb) {
        this.appDb = appDb;
    }

    /**
     * Builds "CREATE TABLE IF NOT EXISTS my_classTeacher_table (id text,Schoolname
     * text,teachername text,address text,phoneno text,img_teacher text)". IF NOT EXISTS makes a
     * repeat call harmless. There is no primary key or unique constraint, so the table keeps one
     * row per id only when callers go through insertAndUpdateData.
     */
    public void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(TABLE_NAME);
        sb.append(" (");
        sb.append(COL_id).append(" text,");
        sb.append(COL_Schoolname).append(" text,");
        sb.append(COL_teachername).append(" text,");
        sb.append(COL_address).append(" text,");
        sb.append(COL_phoneno).append(" text,");
        sb.append(COL_img_teacher).append(" text)");
        db.execSQL(sb.toString());

    }

    /**
     * Empty, so raising AppDB's version leaves this table's schema and rows unchanged.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Upsert by id, where the presence check and the write run as two separate locked calls. A
     * null id is reported as not present, so that bean is inserted with an empty id.
     */
    public void insertAndUpdateData(ClassTeacher.ResultBean resultBean, Context context) {
        if (isPresent(resultBean.getId())) {
            Log.e(mTAG, "updateData");
            updateData(resultBean, context);
        } else {
            Log.e(mTAG, "insertData");
            insertData(resultBean, context);
        }
    }

    /**
     * Returns "0" when SQLite gave a positive row id, and "" when the insert returned -1 or threw.
     * Each field is written as given unless it is null, the text "null" in any letter case, or
     * only whitespace; in those cases "" is stored. For example, a phone number of "NULL" or "   "
     * is saved as "".
     */
    public String insertData(ClassTeacher.ResultBean resultBean, Context context) {
        Log.e(mTAG, " insertData  beanList " + resultBean.getId() );
        long rowId = 0; ///_id of data from which row inserted
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

                ContentValues values = new ContentValues();
                values.clear();

                if (resultBean.getId() != null && !resultBean.getId().equalsIgnoreCase("null") && resultBean.getId().trim().length() > 0) {
                    values.put(COL_id, resultBean.getId());
                } else {
                    values.put(COL_id, "");
                }

                if (resultBean.getSchoolname() != null && !resultBean.getSchoolname().equalsIgnoreCase("null") && resultBean.getSchoolname().trim().length() > 0) {
                    values.put(COL_Schoolname, resultBean.getSchoolname());
                } else {
                    values.put(COL_Schoolname, "");
                }

                if (resultBean.getTeachername() != null && !resultBean.getTeachername().equalsIgnoreCase("null") && resultBean.getTeachername().trim().length() > 0) {
                    values.put(COL_teachername, resultBean.getTeachername());
                } else {
                    values.put(COL_teachername, "");
                }

                if (resultBean.getAddress() != null && !resultBean.getAddress().equalsIgnoreCase("null") && resultBean.getAddress().trim().length() > 0) {
                    values.put(COL_address, resultBean.getAddress());
                } else {
                    values.put(COL_address, "");
                }

                if (resultBean.getPhoneno() != null && !resultBean.getPhoneno().equalsIgnoreCase("null") && resultBean.getPhoneno().trim().length() > 0) {
                    values.put(COL_phoneno, resultBean.getPhoneno());
                } else {
                    values.put(COL_phoneno, "");
                }

                if (resultBean.getImg_teacher() != null && !resultBean.getImg_teacher().equalsIgnoreCase("null") && resultBean.getImg_teacher().trim().length() > 0) {
                    values.put(COL_img_teacher, resultBean.getImg_teacher());
                } else {
                    values.put(COL_img_teacher, "");
                }


                // db.insert reports SQL errors by returning -1 rather than throwing, so rowId is
                // not positive and the result is "".
                rowId = db.insert(TABLE_NAME, null, values);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        if (rowId > 0) {
            return String.valueOf(0L);
        }
        return "";
    }



    /**
     * Rewrites every column of the rows whose id equals the bean's id. Unlike insertData, this
     * stores values as given, so a null field becomes SQL NULL and the text "null" is kept.
     * Returns the number of rows changed, 0 if none match, or -1 if an exception was caught.
     */
    public int  updateData(ClassTeacher.ResultBean resultBean, Context context) {
        int noOfAffectedRows = -1; // -1 in case the update fails
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // The inner catch covers building and running the update and the outer catch
                // covers failing to open the database; in both cases the finally block still
                // balances the open count.
                try {
                    ContentValues values = new ContentValues();

                    values.put(COL_id, resultBean.getId());
                    values.put(COL_Schoolname, resultBean.getSchoolname());
                    values.put(COL_teachername, resultBean.getTeachername());
                    values.put(COL_address, resultBean.getAddress());
                    values.put(COL_phoneno, resultBean.getPhoneno());
                    values.put(COL_img_teacher, resultBean.getImg_teacher());

                    String[] whereArgs;
                    whereArgs = new String[]{resultBean.getId()};

                    String whereClause = COL_id + "=? ";
                    // db.update returns the number of rows changed; -1 is kept only
                    // if an exception is thrown.
                    noOfAffectedRows = db.update(TABLE_NAME, values, whereClause, whereArgs);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return noOfAffectedRows;

    }

    /**
     * A null id makes rawQuery throw, which is caught and reported as not present.
     */
    public boolean isPresent(String id) {
        boolean isPresent = false;
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                // Any matching row makes the result true, so duplicate ids also count as present.
                String query = "SELECT * FROM " + TABLE_NAME + " where " + COL_id + "=?;";
                Cursor cursor = db.rawQuery(query, new String[]{id});
                if (cursor.getCount() > 0) {
                    isPresent = true;
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return isPresent;
    }

    /**
     * Returns the bean for the given id, or null if no row matches or the query fails. Because
     * distinct is set, identical rows collapse into one; if different rows share the id, the loop
     * keeps the last one it reads.
     */
    public ClassTeacher.ResultBean getOneData(Context con, String id) {

        synchronized (lock) {

            ClassTeacher.ResultBean resultBean = null;
            Cursor cursor = null;
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String[] whereArgs = {id};
                String whereClause = COL_id + "=? ";
                String columns[] = new String[]{COL_id, COL_Schoolname, COL_teachername, COL_address, COL_phoneno, COL_img_teacher};


                cursor = db.query(true, TABLE_NAME, columns, whereClause, whereArgs, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {
                        resultBean = new ClassTeacher.ResultBean();
                        resultBean = getData(cursor);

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
            return resultBean;
        }
    }

    /**
     * Reads the current row by column name into a new bean; getOneData requests all six columns,
     * so each index lookup finds its column. Rows written by insertData hold "" instead of null,
     * while rows changed by updateData may hold null.
     */
    private ClassTeacher.ResultBean getData(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(COL_id));
        String schoolname = cursor.getString(cursor.getColumnIndex(COL_Schoolname));
        String teachername = cursor.getString(cursor.getColumnIndex(COL_teachername));
        String address = cursor.getString(cursor.getColumnIndex(COL_address));
        String phoneno = cursor.getString(cursor.getColumnIndex(COL_phoneno));
        String img_teacher = cursor.getString(cursor.getColumnIndex(COL_img_teacher));


        ClassTeacher.ResultBean resultBean = new ClassTeacher.ResultBean();

        resultBean.setId(id);
        resultBean.setSchoolname(schoolname);
        resultBean.setTeachername(teachername);
        resultBean.setAddress(address);
        resultBean.setPhoneno(phoneno);
        resultBean.setImg_teacher(img_teacher);

        return resultBean;
    }

    /**
     * Removes every row with this id and returns how many were removed, 0 if none match, or -1 if
     * an exception was caught.
     */
    public int deleteData(String id, Context context) {
        int noOfAffectedRows = -1; // -1 in case the delete fails
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String[] whereArgs;


                whereArgs = new String[]{id};
                String whereClause = COL_id + "=? ";
                noOfAffectedRows = db.delete(TABLE_NAME, whereClause, whereArgs);


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return noOfAffectedRows;

    }

    /**
     * A null where clause removes every row. Android returns 0 rather than a row count when the
     * where clause is null, so success gives 0 and only a caught exception gives -1.
     */
    public int deleteAllData(Context context) {
        int noOfAffectedRows = -1; // -1 in case the delete fails
        synchronized (lock) {
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
                String[] whereArgs;

                whereArgs = null;
                String whereClause = null;
                noOfAffectedRows = db.delete(TABLE_NAME, whereClause, whereArgs);


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                appDb.closeDB();
            }
        }
        return noOfAffectedRows;

    }


}
