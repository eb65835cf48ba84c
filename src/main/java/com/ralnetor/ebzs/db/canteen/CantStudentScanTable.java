package com.ralnetor.ebzs.db.canteen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralnetor.ebzs.db.AppDB;
import com.ralnetor.ebzs.model.UserModel;

import java.util.ArrayList;

/**
 * Scan records kept as five text columns, with all access serialized on a per-instance lock.
 */
public class CantStudentScanTable {
	public static final String TABLE_NAME = "student_details_table";
	private Object lock = new Object();
	private AppDB appDb;
	private String mTAG=getClass().getName();
	private static final String COL_id = "id";
	private static final String COL_status = "status";
	private static final String COL_name = "name";
	private static final String COL_qrcode = "qrcode";
	private static final String COL_skey = "skey";

	public CantStudentScanTable(AppDB appDb) {
		this.appDb = appDb;
	}

	public void createTable(SQLiteDatabase db) {
		String CREATE_table = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+  COL_id + " text"
				+ "," +  COL_status + " text"
				+ "," +  COL_name + " text"
				+ "," +  COL_qrcode + " text"
				+ "," +  COL_skey + " text" + ")";
		db.execSQL(CREATE_table);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}




	/**
	 * This is used to insert the Student scan  data
	 * @param data
	 * @param mContext
	 * @return
	 */
	public String insertData(UserModel data, Context mContext) {
		SQLiteDatabase db;
		long returnValue = 0;
		Log.e(mTAG," insertData  beanList "+data.getId());
		synchronized (lock){
			try
			{
				db = appDb.getWritableDatabase(TABLE_NAME);
				ContentValues values = new ContentValues();
				values.clear();
				if(data.getId()!=null&&!data.getId().equalsIgnoreCase("null")&&data.getId().trim().length()>0){
					values.put(COL_id, data.getId());
				}else {
					values.put(COL_id, "");
				}
				if(data.getStatus()!=null&&!data.getStatus().equalsIgnoreCase("null")&&data.getStatus().trim().length()>0){
					values.put(COL_status, data.getStatus());
				}else {
					values.put(COL_status, "");
				}
				if(data.getName()!=null&&!data.getName().equalsIgnoreCase("null")&&data.getName().trim().length()>0){
					values.put(COL_name, data.getName());
				}else {
					values.put(COL_name, "");
				}
				if(data.getQrcode()!=null&&!data.getQrcode().equalsIgnoreCase("null")&&data.getQrcode().trim().length()>0){
					values.put(COL_qrcode, data.getQrcode());
				}else {
					values.put(COL_qrcode, "");
				}
				if(data.getSkey()!=null&&!data.getSkey().equalsIgnoreCase("null")&&data.getSkey().trim().length()>0){
					values.put(COL_skey, data.getSkey());
				}else {
					values.put(COL_skey, "");
				}

				returnValue = db.insert(TABLE_NAME, null, values);

			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				appDb.closeDB();
			}
		}
		return returnValue > 0 ? String.valueOf(0) : "";

	}

	/**
	 * This is used to update the Student Scan  data
	 * @param bean
	 * @param mContext
	 * @return
	 */
	public int updateData(UserModel bean, Context mContext) {
		SQLiteDatabase db;
		int result=-1;
		synchronized (lock){
			try
			{
				db = appDb.getWritableDatabase(TABLE_NAME);
				try {
					ContentValues cv = new ContentValues();

					cv.put(COL_id, bean.getId());
					cv.put(COL_status, bean.getStatus());
					cv.put(COL_name, bean.getName());
					cv.put(COL_qrcode, bean.getQrcode());
					cv.put(COL_skey, bean.getSkey());
					// Matches by id, the column isPresent checks, so a changed qrcode is saved too.
					result = db.update(TABLE_NAME, cv, COL_id+"=? ", new String[]{bean.getId()});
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
	 * This is used to get the all the data of Student Scan
	 * @param mContext
	 * @return
	 */
	public ArrayList<UserModel> getAllData(Context mContext) {
		SQLiteDatabase db;
		Cursor cursor = null;
		synchronized (lock){
			ArrayList<UserModel> dataList = new ArrayList<UserModel>();
			try
			{
				db = appDb.getWritableDatabase(TABLE_NAME);
				cursor = db.query(true, TABLE_NAME,
						new String[]{COL_id,COL_status, COL_name, COL_qrcode, COL_skey}, null, null, null, null, null,
						null);
				if (cursor.moveToFirst())
				{
					do
					{

						// This new model is replaced straight away by getData's result.
						UserModel bean = new UserModel();
						bean = getData(cursor);
						dataList.add(bean);
					} while (cursor.moveToNext());
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				if (null != cursor)
				{
					cursor.close();
				}
				// Close database
				appDb.closeDB();
			}
			return dataList;
		}

	}

	/**
	 * Its used to get the values of Student Scan
	 * @param cursor
	 * @return
	 */
	private UserModel getData(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex(COL_id));
		String status = cursor.getString(cursor.getColumnIndex(COL_status));
		String sname = cursor.getString(cursor.getColumnIndex(COL_name));
		String qrcode = cursor.getString(cursor.getColumnIndex(COL_qrcode));
		String skey = cursor.getString(cursor.getColumnIndex(COL_skey));

		UserModel bean = new UserModel();
		bean.setId(id);
		bean.setStatus(status);
		bean.setName(sname);
		bean.setQrcode(qrcode);
		bean.setSkey(skey);

		return bean;
	}



	/**
	 * This is used to call update or insert for the Student Scan
	 * @param bean
	 * @param mContext
	 */
	public void insertAndUpdateData(UserModel bean, Context mContext){
		if(isPresent(bean.getId())){
			updateData(bean, mContext);
		}else {
			insertData(bean, mContext);
		}
	}

	/**
	 * This is check the value is present or not in table
	 * @param id
	 * @return
	 */
	public boolean isPresent(String id){
		SQLiteDatabase db;
		boolean result = false;
		Cursor cursor ;
		synchronized (lock){
			try
			{
				db = appDb.getWritableDatabase(TABLE_NAME);
				// Uses the id column by name, not the COL_id constant.
				cursor=db.rawQuery("SELECT * FROM "+TABLE_NAME +" where id=?;",new String[]{id});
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



	/**
	 * This is used to get the values of Single  Student Scan
	 * @param mContext
	 * @param key
	 * @return
	 */
	public UserModel getOneData(Context mContext, String key) {
		SQLiteDatabase db;
		Cursor cursor = null;
		synchronized (lock){
			UserModel bean = null;
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				String whereClause = COL_qrcode;
				String whereArgs[] = {key};
				cursor = db.query(true, TABLE_NAME,
						new String[]{COL_id,COL_status, COL_name, COL_qrcode, COL_skey}, whereClause + "=? ", whereArgs, null, null, null, null);
				if (cursor.moveToFirst())
				{
					do
					{
						bean = new UserModel();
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
	 * This is use to delete all the data of the table
	 * @param mContext
	 * @return
	 */
	public int deleteData(Context mContext){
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
	 * This is use to delete all the data of the table
	 * @param mContext
	 * @return
	 */
	public int deleteAllData(Context mContext){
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
}
