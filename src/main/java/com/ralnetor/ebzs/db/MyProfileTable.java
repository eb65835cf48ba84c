/*
 * Keeps student profile records in one SQLite table of sixteen text columns and converts them to
 * and from StudentDetails objects, matching rows by the id column. The insert, update, lookup and
 * delete methods each hold the shared lock, get the database from AppDB for this table, run one
 * statement and close the database in a finally block. insertAndUpdateData uses isPresent to
 * choose between updateData and insertData, and getOneData builds its result through getData.
 * Exceptions are caught and printed, so callers learn of failure only from the return value: ""
 * for insert, -1 for update and delete, and false or null for the lookups.
 */
package com.ralnetor.ebzs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnetor.ebzs.model.StudentDetails;

public class MyProfileTable {

	/**
	 * Every statement here names the table through this constant, and the same value is passed to
	 * getWritableDatabase.
	 */
	public static final String TABLE_NAME = "profile_children_table";

	private static final String COL_id = "id";
	private static final String COL_status = "status";
	private static final String COL_name = "name";
	private static final String COL_childimg = "childimg";
	private static final String COL_corsename = "corsename";
	private static final String COL_Sectionname = "Sectionname";
	private static final String COL_teachername  = "teachername";
	private static final String COL_father_name = "father_name";
	private static final String COL_f_Phone = "f_Phone";
	private static final String COL_F_email = "F_email";
	private static final String COL_Countryname = "Countryname";
	private static final String COL_Statename = "Statename";
	private static final String COL_Cityname = "Cityname";
	private static final String COL_add_1 = "add_1";
	private static final String COL_add_2 = "add_2";
	private static final String COL_skey = "skey";

	/**
	 * Supplies a writable database for each call, and each locked method closes it through
	 * closeDB.
	 */
	private AppDB appDb;

	public MyProfileTable(AppDB appDb) {
		this.appDb = appDb;
	}

	/**
	 * Every column is text with no primary key or unique constraint, so nothing in the schema
	 * stops two rows from sharing an id. IF NOT EXISTS lets this run again on an existing database
	 * without error.
	 */
	public void createTable(SQLiteDatabase db) {

		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
				+ COL_id + " text," +
				COL_status + " text," +
				COL_name + " text," +
				COL_childimg + " text," +
				COL_corsename + " text," +
				COL_Sectionname + " text," +
				COL_teachername + " text," +
				COL_father_name + " text," +
				COL_f_Phone + " text," +
				COL_F_email  + " text," +
				COL_Countryname + " text," +
				COL_Statename + " text," +
				COL_Cityname + " text," +
				COL_add_1 + " text," +
				COL_add_2 + " text," +
				COL_skey + " text" +
				")");
	}

	/**
	 * Empty body, so a version change leaves the table and its rows as they are.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * An instance field, so it only serializes calls made on the same MyProfileTable object; two
	 * instances sharing one AppDB do not exclude each other.
	 */
	Object lock = new Object();
	private String mTAG = this.getClass().getName();

	/*************************************************************************************************************************************/
	/**
	 * ************ INSERT STUDENT PROFILE DATA ************
	 *
	 * @return "0" if the row was inserted, "" otherwise
	 */
	public String insertData(StudentDetails studentDetails, Context context) {
		synchronized (lock) {
			long i = 0;

			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				ContentValues cv = new ContentValues();

				// Clears the previously set data in contentvalues
				cv.clear();

				// Each field is normalized the same way. A null value, the text "null" in any
				// letter case, or a value that is blank after trimming is stored as "". Any other
				// value is stored as given, without trimming. For example, "NULL" and "  " both
				// become "", while " Ann " is stored with its spaces.
				if (studentDetails.getStatus() != null && !studentDetails.getStatus().equalsIgnoreCase("null") && studentDetails.getStatus().trim().length() > 0) {
					cv.put(COL_status, studentDetails.getStatus());
				} else {
					cv.put(COL_status, "");
				}
				if (studentDetails.getId() != null && !studentDetails.getId().equalsIgnoreCase("null") && studentDetails.getId().trim().length() > 0) {
					cv.put(COL_id, studentDetails.getId());
				} else {
					cv.put(COL_id, "");
				}
				if (studentDetails.getName() != null && !studentDetails.getName().equalsIgnoreCase("null") && studentDetails.getName().trim().length() > 0) {
					cv.put(COL_name, studentDetails.getName());
				} else {
					cv.put(COL_name, "");
				}
				if (studentDetails.getChildimg() != null && !studentDetails.getChildimg().equalsIgnoreCase("null") && studentDetails.getChildimg().trim().length() > 0) {
					cv.put(COL_childimg, studentDetails.getChildimg());
				} else {
					cv.put(COL_childimg, "");
				}

				if (studentDetails.getCorsename() != null && !studentDetails.getCorsename().equalsIgnoreCase("null") && studentDetails.getCorsename().trim().length() > 0) {
					cv.put(COL_corsename, studentDetails.getCorsename());
				} else {
					cv.put(COL_corsename, "");
				}
				if (studentDetails.getSectionname() != null && !studentDetails.getSectionname().equalsIgnoreCase("null") && studentDetails.getSectionname().trim().length() > 0) {
					cv.put(COL_Sectionname, studentDetails.getSectionname());
				} else {
					cv.put(COL_Sectionname, "");
				}
				if (studentDetails.getTeachername() != null && !studentDetails.getTeachername().equalsIgnoreCase("null") && studentDetails.getTeachername().trim().length() > 0) {
					cv.put(COL_teachername, studentDetails.getTeachername());
				} else {
					cv.put(COL_teachername, "");
				}

				if (studentDetails.getFather_name() != null && !studentDetails.getFather_name().equalsIgnoreCase("null") && studentDetails.getFather_name().trim().length() > 0) {
					cv.put(COL_father_name, studentDetails.getFather_name());
				} else {
					cv.put(COL_father_name, "");
				}
				if (studentDetails.getF_Phone() != null && !studentDetails.getF_Phone().equalsIgnoreCase("null") && studentDetails.getF_Phone().trim().length() > 0) {
					cv.put(COL_f_Phone, studentDetails.getF_Phone());
				} else {
					cv.put(COL_f_Phone, "");
				}
				if (studentDetails.getF_email() != null && !studentDetails.getF_email().equalsIgnoreCase("null") && studentDetails.getF_email().trim().length() > 0) {
					cv.put(COL_F_email, studentDetails.getF_email());
				} else {
					cv.put(COL_F_email, "");
				}
				if (studentDetails.getCountryname() != null && !studentDetails.getCountryname().equalsIgnoreCase("null") && studentDetails.getCountryname().trim().length() > 0) {
					cv.put(COL_Countryname, studentDetails.getCountryname());
				} else {
					cv.put(COL_Countryname, "");
				}

				if (studentDetails.getStatename() != null && !studentDetails.getStatename().equalsIgnoreCase("null") && studentDetails.getStatename().trim().length() > 0) {
					cv.put(COL_Statename, studentDetails.getStatename());
				} else {
					cv.put(COL_Statename, "");
				}
				if (studentDetails.getCityname() != null && !studentDetails.getCityname().equalsIgnoreCase("null") && studentDetails.getCityname().trim().length() > 0) {
					cv.put(COL_Cityname, studentDetails.getCityname());
				} else {
					cv.put(COL_Cityname, "");
				}
				if (studentDetails.getAdd_1() != null && !studentDetails.getAdd_1().equalsIgnoreCase("null") && studentDetails.getAdd_1().trim().length() > 0) {
					cv.put(COL_add_1, studentDetails.getAdd_1());
				} else {
					cv.put(COL_add_1, "");
				}
				if (studentDetails.getAdd_2() != null && !studentDetails.getAdd_2().equalsIgnoreCase("null") && studentDetails.getAdd_2().trim().length() > 0) {
					cv.put(COL_add_2, studentDetails.getAdd_2());
				} else {
					cv.put(COL_add_2, "");
				}
				if (studentDetails.getSkey() != null && !studentDetails.getSkey().equalsIgnoreCase("null") && studentDetails.getSkey().trim().length() > 0) {
					cv.put(COL_skey, studentDetails.getSkey());
				} else {
					cv.put(COL_skey, "");
				}

				// SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, so only
				// a positive i counts as success below.
				i = db.insert(TABLE_NAME, null, cv);

			} catch (Exception e) {
				e.printStackTrace();
				// Resets the result so that an exception is reported the same way as a failed
				// insert.
				i = 0;
			} finally {
				appDb.closeDB();
			}

			/*
			 * Returns "" if the data insertion is unsuccessful and "0"
			 * if it is successful
			 */
			if (i > 0) {
				// The row id is not returned, only the fixed string "0". A row id of 5 gives "0",
				// while -1 or an exception gives "".
				return String.valueOf(0L);
			} else {
				return "";
			}

		}
	}


	/*************************************************************************************************************************************/

	/**
	 * ************ UPDATE STUDENT PROFILE DATA ************
	 *
	 * @return number of updated rows, or -1 on failure
	 */
	public int updateData(StudentDetails studentDetails, Context context) {


		synchronized (lock) {
			int i = -1;
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				try {
					ContentValues cv = new ContentValues();

					// Unlike insertData, values are stored exactly as given, so null becomes SQL
					// NULL and the text "null" is kept as written. skey is not in the set, so the
					// stored skey of a matching row keeps its old value.
					cv.put(COL_id, studentDetails.getId());
					cv.put(COL_status, studentDetails.getStatus());
					cv.put(COL_name, studentDetails.getName());
					cv.put(COL_childimg, studentDetails.getChildimg());
					cv.put(COL_corsename, studentDetails.getCorsename());
					cv.put(COL_Sectionname, studentDetails.getSectionname());
					cv.put(COL_teachername, studentDetails.getTeachername());
					cv.put(COL_father_name, studentDetails.getFather_name());
					cv.put(COL_f_Phone, studentDetails.getF_Phone());
					cv.put(COL_F_email, studentDetails.getF_email());
					cv.put(COL_Countryname, studentDetails.getCountryname());
					cv.put(COL_Statename, studentDetails.getStatename());
					cv.put(COL_Cityname, studentDetails.getCityname());
					cv.put(COL_add_1, studentDetails.getAdd_1());
					cv.put(COL_add_2, studentDetails.getAdd_2());

					// Returns the number of rows whose id matches. This can be 0 when no row
					// matches, and more than 1 when rows share the id.
					i = db.update(TABLE_NAME, cv,
							COL_id + "=? ",
							new String[] { studentDetails.getId() });

				} catch (Exception e) {
					// The inner catch does not change i, so a failure inside it still returns -1,
					// the same as the outer catch.
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
				i = -1;
			} finally {
				appDb.closeDB();
			}
			return i;
		}

	}


	/***************************************************************************************************************************************/

	/**
	 * ************ INSERT & UPDATE STUDENT DETAILS  DATA ************
	 */
	public void insertAndUpdateData(StudentDetails studentDetails, Context context) {

		// isPresent opens and closes the database by itself, and the method it chooses then opens
		// it again. The result of either call is not passed back to the caller.
		if (isPresent(studentDetails.getId())) {

			updateData(studentDetails, context);

		} else {

			insertData(studentDetails, context);

		}

	}

	/*************************************************************************************************************************************/
	/**
	 * ************ CHECK THE PRESENCE OF A STUDENT ID ************
	 *
	 * @return available or not
	 */
	public boolean isPresent(String pId) {
		synchronized (lock) {
			// Return variable
			boolean isPresent = false;
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);

				// Selects the whole matching rows only to count them. A count of one or more makes
				// the result true.
				String sQuery = "SELECT * FROM " + TABLE_NAME + " where "
						+ COL_id + "=?;";
				Cursor c = db.rawQuery(sQuery,
						new String[] { pId });
				if (c.getCount() > 0) {
					isPresent = true;
				} else {
					isPresent = false;
				}
				c.close();

			} catch (Exception e) {

				// isPresent is still false at this point, so a failed query reads the same as an
				// id that is absent.
				e.printStackTrace();
			} finally {
				appDb.closeDB();
			}

			return isPresent;
		}
	}

	/*************************************************************************************************************************************/

	/**
	 * ************ GET ONE DETAILS OF STUDENT TABLE ************
	 */
	public StudentDetails getOneData(Context context, String id) {

		synchronized (lock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			StudentDetails studentDetails = null;
			try {
				db = appDb.getWritableDatabase(TABLE_NAME);
				// The first argument asks for a DISTINCT query over all sixteen columns, limited
				// to rows whose id equals the argument.
				cursor = db.query(true, TABLE_NAME,
						(new String[]{COL_id, COL_status, COL_name, COL_childimg,
								COL_corsename, COL_Sectionname, COL_teachername, COL_father_name,
								COL_f_Phone, COL_F_email,COL_Countryname,
								COL_Statename, COL_Cityname, COL_add_1, COL_add_2, COL_skey}),
						COL_id + "=? ", new String[]{id}, null, null, null, null);

				// Every matching row replaces the previous result, so the last row the cursor
				// returns is the one returned. With no match, or after an exception, the result
				// stays null.
				if (cursor.moveToFirst()) {
					do {
						// This object is replaced right away by the one getData builds.
						studentDetails = new StudentDetails();

						studentDetails = getData(cursor);

					} while (cursor.moveToNext());
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor can still be null if the query threw, so it is only closed when it
				// was created.
				if (cursor != null) {
					cursor.close();
				}

				appDb.closeDB();
			}
			return studentDetails;
		}
	}

	/***************************************************************************************************************************************/
	/**
	 * ************ BUILD STUDENT DETAILS FROM THE CURSOR ROW ************
	 */
	private StudentDetails getData(Cursor c) {

		// Each value is read by column name, so the result does not depend on the order of the
		// columns. Every name must be in the cursor's projection, which getOneData makes sure of
		// by asking for all sixteen columns.
		String id = c.getString(c.getColumnIndex(COL_id));
		String status = c.getString(c.getColumnIndex(COL_status));
		String name = c.getString(c.getColumnIndex(COL_name));
		String childimg = c.getString(c.getColumnIndex(COL_childimg));
		String corsename = c.getString(c.getColumnIndex(COL_corsename));
		String sectionname = c.getString(c.getColumnIndex(COL_Sectionname));
		String teachername = c.getString(c.getColumnIndex(COL_teachername));
		String father_name = c.getString(c.getColumnIndex(COL_father_name));
		String f_Phone = c.getString(c.getColumnIndex(COL_f_Phone));
		String f_email = c.getString(c.getColumnIndex(COL_F_email));
		String countryname = c.getString(c.getColumnIndex(COL_Countryname));
		String statename = c.getString(c.getColumnIndex(COL_Statename));
		String cityname = c.getString(c.getColumnIndex(COL_Cityname));
		String add_1 = c.getString(c.getColumnIndex(COL_add_1));
		String add_2 = c.getString(c.getColumnIndex(COL_add_2));
		String skey = c.getString(c.getColumnIndex(COL_skey));


		// Builds a new object from the row and sets all sixteen fields, including skey, which
		// updateData never writes.
		StudentDetails studentDetails = new StudentDetails();

		studentDetails.setId(id);
		studentDetails.setStatus(status);
		studentDetails.setName(name);
		studentDetails.setChildimg(childimg);
		studentDetails.setCorsename(corsename);
		studentDetails.setSectionname(sectionname);
		studentDetails.setTeachername(teachername);
		studentDetails.setFather_name(father_name);
		studentDetails.setF_Phone(f_Phone);
		studentDetails.setF_email(f_email);
		studentDetails.setCountryname(countryname);
		studentDetails.setStatename(statename);
		studentDetails.setCityname(cityname);
		studentDetails.setAdd_1(add_1);
		studentDetails.setAdd_2(add_2);
		studentDetails.setSkey(skey);


		return studentDetails;
	}

	/*************************************************************************************************************************************/
	/**
	 * ************ DELETE ONE STUDENT PROFILE BY ID ************
	 *
	 * @return number of deleted rows, or -1 on failure
	 */
	public int deleteData(String pId, Context context) {
		synchronized (lock) {
			int i = -1;
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				// Returns the number of rows removed: 0 when no row has this id, and all of them
				// when several share it. It stays -1 only if the delete throws.
				i = db.delete(TABLE_NAME, COL_id
						+ "=? ", new String[] { pId });
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				appDb.closeDB();
			}
			return i;
		}
	}

	/*************************************************************************************************************************************/
	/**
	 * ************ DELETE ALL STUDENT PROFILE DATA ************
	 */
	public int deleteAllData(Context context) {
		synchronized (lock) {
			int i = -1;
			try {
				SQLiteDatabase db = appDb.getWritableDatabase(TABLE_NAME);
				// A null where clause makes SQLiteDatabase.delete remove every row and return how
				// many were removed. An empty table gives 0, and an exception leaves -1.
				i = db.delete(TABLE_NAME, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				appDb.closeDB();
			}
			return i;
		}
	}

}
