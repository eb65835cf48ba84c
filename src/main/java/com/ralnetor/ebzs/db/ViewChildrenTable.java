/*
 * Stores children records (sid, userId, name, image) in one SQLite table, reading and writing
 * through the shared AppDB helper. Each public operation takes the instance lock, obtains the
 * database from appDb.getWritableDatabase(TABLE_NAME), and calls appDb.closeDB() in a finally
 * block, so no handle stays open between calls. Exceptions are printed and turned into a default
 * result instead of being thrown. insertAndUpdateData is the bulk entry point: it uses isPresent
 * on each sid to choose between updateData and insertData.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.ebzs.model.ViewChildrenBean;

import java.util.ArrayList;

public class ViewChildrenTable {
    /**
     * Only calls made through this same instance are serialized, because each ViewChildrenTable
     * has its own lock.
     */
    final Object lock = new Object();
    public static final String TABLE_NAME="view_children_table";
    private static final String COL_sid ="sid";
    private static final String COL_userId ="userId";
    private static final String COL_studentname ="studentname";
    private static final String COL_studentimage ="studentimage";
    private String mTAG=getClass().getName();
    private AppDB appDb;

    public ViewChildrenTable(AppDB appDb) {
        this.appDb = appDb;
    }
    /**
     * Every column is untyped text with no key or unique constraint, so the table itself never
     * rejects a second row with the same sid.
     */
    public void createTable(SQLiteDatabase db) {
        String CREATE_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                +  COL_sid + " text"
                + "," +  COL_userId + " text"
                + "," +  COL_studentname + " text"
                + "," +  COL_studentimage + " text" + ")";
        db.execSQL(CREATE_table);
    }
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    /**
     * Returns "0" when a row was added and "" when it was not.
     */
    public String insertData(ViewChildrenBean.ResultBean data, Context mContext, String userId) {
        SQLiteDatabase db;
        long returnValue = 0;
        Log.e(mTAG,"insertData Sid "+data.getSid()+" userId "+userId);
        synchronized (lock){
            try
            {
                db = appDb.getWritableDatabase(TABLE_NAME);
                ContentValues values = new ContentValues();
                values.clear();
                // Null, the literal text "null" in any letter case, and blank values are all
                // stored as "". For example, a sid of " NULL " or "   " is saved as "". The three
                // fields below follow the same rule.
                if(data.getSid()!=null&&!data.getSid().equalsIgnoreCase("null")&&data.getSid().trim().length()>0){
                    values.put(COL_sid,data.getSid() );
                }else {
                    values.put(COL_sid,"" );
                }
                if(userId!=null&&!userId.equalsIgnoreCase("null")&&userId.trim().length()>0){
                    values.put(COL_userId,userId );
                }else {
                    values.put(COL_userId,"" );
                }
                if(data.getStudentname()!=null&&!data.getStudentname().equalsIgnoreCase("null")&&data.getStudentname().trim().length()>0){
                    values.put(COL_studentname,data.getStudentname() );
                }else {
                    values.put(COL_studentname,"" );
                }
                if(data.getStudentimage()!=null&&!data.getStudentimage().equalsIgnoreCase("null")&&data.getStudentimage().trim().length()>0){
                    values.put(COL_studentimage,data.getStudentimage() );
                }else {
                    values.put(COL_studentimage,"" );
                }
                // insert returns the new row id, or -1 on failure.
                returnValue = db.insert(TABLE_NAME, null, values);
                Log.e(mTAG," returnValue "+returnValue);
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                // Runs even after an exception, so the database is closed on every path.
                appDb.closeDB();
            }
        }
        // A row id of 1 or more gives "0". A failure (-1) gives "", and so does an exception,
        // because returnValue then keeps its starting value of 0.
        return returnValue > 0 ? String.valueOf(0) : "";

    }
    /**
     * Returns the number of rows changed, 0 when no row has this sid, or -1 when an exception
     * occurs.
     */
    public int updateData(ViewChildrenBean.ResultBean data, Context mContext,String userId) {
        SQLiteDatabase db;
        int result=-1;
        synchronized (lock){
            try
            {
                db = appDb.getWritableDatabase(TABLE_NAME);
                try {
                    ContentValues cv = new ContentValues();

                    // Unlike insertData, values are written as given, with no mapping of null or
                    // "null" to "".
                    cv.put(COL_sid, data.getSid() );
                    cv.put(COL_userId, userId );
                    cv.put(COL_studentname, data.getStudentname() );
                    cv.put(COL_studentimage, data.getStudentimage() );
                    // Every row whose sid matches is overwritten, and userId is replaced by the
                    // caller's value.
                    result = db.update(TABLE_NAME, cv, COL_sid+"=? ", new String[]{data.getSid()});
                }catch (Exception e){
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                appDb.closeDB();
            }
        }
        return result;
    }
    /**
     * Calling isPresent and then insert or update takes the lock twice, so another thread can
     * change the table between the check and the write.
     */
    public void insertAndUpdateData(ArrayList<ViewChildrenBean.ResultBean> dataList, Context mContext, String userId){
        Log.e(mTAG,"userId "+userId);
        // A null list throws here, before any row is written, and the exception is not caught.
        for (int i=0;i<dataList.size();i++){
            ViewChildrenBean.ResultBean data=dataList.get(i);

            // The lookup uses the raw sid, while insertData may have stored a normalized "" for
            // it.
            if(isPresent(data.getSid())){
                Log.e(mTAG,"isPresent");
                updateData(data, mContext,userId);
            }else {
                Log.e(mTAG,"not Present");
                insertData(data, mContext,userId);
            }
        }

    }
    /**
     * Returns every row in the table, or an empty list when the table is empty or the query fails
     * before any rows are read.
     */
    public ArrayList<ViewChildrenBean.ResultBean> getAllData(Context mContext, String userId) {
        Cursor cursor = null;
        synchronized (lock){
            ArrayList<ViewChildrenBean.ResultBean> dataList = new ArrayList<ViewChildrenBean.ResultBean>();
            try {
                SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);


                // distinct=true and no selection, so all rows are returned with identical rows
                // merged. The userId argument does not filter them and only appears in the logs.
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_sid, COL_userId, COL_studentname, COL_studentimage}, null, null, null, null, null, null);

                Log.e(mTAG,"cursor size "+cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {

                        ViewChildrenBean.ResultBean bean = getData(cursor);
                        Log.e(mTAG,"Sid "+bean.getSid()+" userId "+bean.getUserId()+"name "+bean.getStudentname());
                        Log.e(mTAG,"userId "+userId+"bean userId "+bean.getUserId());
                        dataList.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                // Close database
                appDb.closeDB();
            }
            // If an exception occurs partway through, the rows read before it are still returned.
            return dataList;
        }

    }
    /**
     * Looks up by sid and returns null when nothing matches.
     */
    public ViewChildrenBean.ResultBean getOneData(Context mContext, String id) {
        SQLiteDatabase db;
        Cursor cursor = null;
        synchronized (lock){
            ViewChildrenBean.ResultBean bean = null;
            try {
                db = appDb.getWritableDatabase(TABLE_NAME);
                String whereClause = COL_sid;
                String whereArgs[] = {id};
                cursor = db.query(true, TABLE_NAME,
                        new String[]{COL_sid, COL_userId, COL_studentname, COL_studentimage}, whereClause + "=? ", whereArgs, null, null, null, null);
                if (cursor.moveToFirst()) {
                    do {

                        // Each pass overwrites bean, so when several rows share a sid the last one
                        // the cursor returns wins.
                        bean = getData(cursor);

                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
                // Close database
                appDb.closeDB();
            }
            return bean;
        }

    }
    /**
     * Turns the current cursor row into a bean. The caller must have positioned the cursor on a
     * row.
     */
    private ViewChildrenBean.ResultBean getData(Cursor cursor)
    {
        // Columns are looked up by name. This works because both queries project all four columns.
        String Sid = cursor.getString(cursor.getColumnIndex(COL_sid));
        String userId = cursor.getString(cursor.getColumnIndex(COL_userId));
        String studentname = cursor.getString(cursor.getColumnIndex(COL_studentname));
        String studentimage = cursor.getString(cursor.getColumnIndex(COL_studentimage));

        ViewChildrenBean.ResultBean bean = new ViewChildrenBean.ResultBean();
        bean.setSid(Sid);
        bean.setUserId(userId);
        bean.setStudentname(studentname);
        bean.setStudentimage(studentimage);

        return bean;
    }
    /**
     * Returns the number of rows removed for this sid, or -1 on an exception.
     */
    public int deleteData(String id, Context context) {
        SQLiteDatabase db;
        synchronized (lock){
            try
            {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // The finally block closes the database after this count is computed and before it
                // reaches the caller.
                int result = db.delete(TABLE_NAME, COL_sid+ "=? ",
                        new String[]
                                {id});
                return result;
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                appDb.closeDB();
            }
            return -1;
        }
    }


    /**
     * Passing a null where clause removes every row. The count of removed rows is returned, or -1
     * on an exception.
     */
    public int deleteAllData(Context context){
        SQLiteDatabase db;
        synchronized (lock){
            try
            {
                db = appDb.getWritableDatabase(TABLE_NAME);
                int result = db.delete(TABLE_NAME, null, null);
                return result;
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                appDb.closeDB();
            }
            return -1;
        }
    }

    /**
     * A failed query leaves the result false.
     */
    public boolean isPresent(String id){
        SQLiteDatabase db;
        boolean result = false;
        Cursor cursor ;
        synchronized (lock){
            try
            {
                db = appDb.getWritableDatabase(TABLE_NAME);
                // The sid is passed as a bound argument, so the value is never spliced into the
                // SQL text.
                cursor=db.rawQuery("SELECT * FROM "+TABLE_NAME +" where sid=?;",new String[]{id});
                // Any number of matching rows, including duplicates, counts as present.
                if(cursor.getCount()>0){
                    result=true;
                }
                cursor.close();
            } catch (Exception e){
                e.printStackTrace();
            } finally
            {

                appDb.closeDB();
            }
            return result;
        }
    }
}
