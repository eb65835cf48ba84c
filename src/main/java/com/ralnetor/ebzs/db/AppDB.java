/*
 * Holds the app's single SQLite database and the table objects that read and write it. The
 * constructor builds an SQLiteOpenHelper whose onCreate and onUpgrade pass the raw database to
 * each table in a fixed order, then creates the tables, giving each one this object. Table code
 * gets a handle from getWritableDatabase and hands it back with closeDB. A shared counter opens
 * the handle for the first outstanding caller and closes it when the last caller returns it.
 * getInstance keeps one shared AppDB, getTableObject looks up a table by name, and
 * truncateAllTables empties every table.
 */
package com.ralnetor.ebzs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralnetor.ebzs.db.canteen.CantStudentScanTable;
import com.ralnetor.ebzs.db.canteen.CanteenItemsTable;
import com.ralnetor.ebzs.db.canteen.ItemDetailsTable;
import com.ralnetor.ebzs.utility.Utils;

import java.util.concurrent.atomic.AtomicInteger;

public class AppDB {

	
	/** Database Name */
	private static final String DATABASE_NAME = Utils.APPDBNAME;

	/** Database current VERSION */
	private static final int DATABASE_VERSION =  1;


	/**
	 * Opens and versions the database file; its callbacks read the table fields below, which are
	 * assigned only after the helper is built.
	 */
	private SQLiteOpenHelper helper;
	/**
	 * Handle shared by every caller that has it open; it is set when the open count goes from 0 to
	 * 1 and closed when the count falls back to 0.
	 */
	private SQLiteDatabase mDatabase;
	private static AppDB instance = null;
	private String mTAG = getClass().getName();

	/**
	 * Number of getWritableDatabase calls not yet matched by closeDB. ClassTeacherTable pairs the
	 * two in a finally block, so the count returns to zero after each of its operations.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();

	private CantStudentScanTable sutdentDetails;
	private ViewChildrenTable viewChildrenTable;
	private MyProfileTable myProfileTable;

	private StudentHolidayTable studentHolidayTable;
	private StudentHomeWorkTable studentHomeWorkTable;
    private OfflineStorageTable offlineStorageTable;
    private MySchoolTable mySchoolTable;

	private SyllabusTable syllabusTable;
	private ClassTeacherTable classTeacherTable;
    private NoticeTable noticeTable;
    private NotificationTableSorT notificationTable;
    private StudentMessageTable studentMessageTable;
    private NewsTable newsTable;

    private StudentOfferTable studentOfferTable;
    private StudentAssignmentTable studentAssignmentTable;
    private CanteenItemsTable canteenItemsTable;
    private ItemDetailsTable itemDetailsTable;


    public AppDB(Context context) {

		// The helper runs onCreate and onUpgrade only when it first opens the file from
		// getWritableDatabase, not during this constructor, so by then every table field below has
		// been assigned.
		helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {

				// Runs once for a new database file; each table issues its own CREATE statement on
				// the same db.
				sutdentDetails.createTable(db);
				viewChildrenTable.createTable(db);
				myProfileTable.createTable(db);

				studentHolidayTable.createTable(db);
				studentHomeWorkTable.createTable(db);
                offlineStorageTable.createTable(db);
                mySchoolTable.createTable(db);

				syllabusTable.createTable(db);
				classTeacherTable.createTable(db);
                noticeTable.createTable(db);
                notificationTable.createTable(db);
                studentMessageTable.createTable(db);
                newsTable.createTable(db);
                studentOfferTable.createTable(db);
                studentAssignmentTable.createTable(db);
                canteenItemsTable.createTable(db);
                itemDetailsTable.createTable(db);
			}

			// Runs when an existing file's version is lower than DATABASE_VERSION; each table
			// decides what to change, and ClassTeacherTable's version does nothing.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,int newVersion) {
				sutdentDetails.onUpgrade(db, oldVersion, newVersion);
				viewChildrenTable.onUpgrade(db, oldVersion, newVersion);
				myProfileTable.onUpgrade(db, oldVersion, newVersion);

				studentHolidayTable.onUpgrade(db, oldVersion, newVersion);
				studentHomeWorkTable.onUpgrade(db, oldVersion, newVersion);
                offlineStorageTable.onUpgrade(db, oldVersion, newVersion);
                mySchoolTable.onUpgrade(db, oldVersion, newVersion);
				syllabusTable.onUpgrade(db, oldVersion, newVersion);
				classTeacherTable.onUpgrade(db, oldVersion, newVersion);
                noticeTable.onUpgrade(db, oldVersion, newVersion);
                notificationTable.onUpgrade(db, oldVersion, newVersion);

                studentMessageTable.onUpgrade(db, oldVersion, newVersion);
                newsTable.onUpgrade(db, oldVersion, newVersion);
                studentOfferTable.onUpgrade(db, oldVersion, newVersion);
                studentAssignmentTable.onUpgrade(db, oldVersion, newVersion);

                canteenItemsTable.onUpgrade(db, oldVersion, newVersion);
                itemDetailsTable.onUpgrade(db, oldVersion, newVersion);

			}
		};

		// Each table keeps this AppDB so it can open and close the shared handle itself.
		sutdentDetails = new CantStudentScanTable(this);
		viewChildrenTable = new ViewChildrenTable(this);
		myProfileTable = new MyProfileTable(this);

		studentHolidayTable = new StudentHolidayTable(this);
		studentHomeWorkTable = new StudentHomeWorkTable(this);
        offlineStorageTable = new OfflineStorageTable(this);
        mySchoolTable = new MySchoolTable(this);
		syllabusTable = new SyllabusTable(this);

		classTeacherTable = new ClassTeacherTable(this);
        noticeTable = new NoticeTable(this);
        notificationTable = new NotificationTableSorT(this);
        studentMessageTable = new StudentMessageTable(this);
        newsTable = new NewsTable(this);
        studentOfferTable = new StudentOfferTable(this);
        studentAssignmentTable = new StudentAssignmentTable(this);

        canteenItemsTable = new CanteenItemsTable(this);
        itemDetailsTable = new ItemDetailsTable(this);
	}

	/**
	 * Only the caller that moves the count from 0 to 1 asks the helper for a database; later
	 * callers get the stored handle. Example: three nested opens give counts 1, 2 and 3 but only
	 * one real open, and the third closeDB brings the count to 0 and closes the handle.
	 */
	public synchronized SQLiteDatabase getWritableDatabase(String tableName){
		if(mOpenCounter.incrementAndGet() == 1) {
			if(helper != null){
				mDatabase = helper.getWritableDatabase();
			}
		}
		return mDatabase;
	}

	/**
	 * Creates the shared AppDB on the first call, using that caller's context; later calls ignore
	 * their context and return the same object.
	 */
	public static synchronized AppDB getInstance(Context context){
		if(instance == null){
			instance = new AppDB(context);
		}
		return instance;
	}

	/**
	 * Clears the shared reference so the next getInstance builds a new AppDB; this object and its
	 * open state are left as they are.
	 */
	public void distroyInstance(){
		instance = null;
	}

	/**
	 * Matches the name case-insensitively against fixed strings, and the class teacher entry uses
	 * ClassTeacherTable.TABLE_NAME. The result is typed Object, so callers cast it to the table
	 * class. An unmatched name gives null, and a null name throws NullPointerException at the
	 * first comparison.
	 */
	public Object getTableObject(String tableName){

		if(tableName.equalsIgnoreCase("student_details_table")){
			return sutdentDetails;
		}else if(tableName.equalsIgnoreCase("view_children_table")){
			return viewChildrenTable;
		}else if(tableName.equalsIgnoreCase("profile_children_table")){
			return myProfileTable;
		}else if(tableName.equalsIgnoreCase("student_holiday_table")){
			return studentHolidayTable;
		}else if(tableName.equalsIgnoreCase("student_Homework_table")){
			return studentHomeWorkTable;
		}else if(tableName.equalsIgnoreCase("offline_storage_table")){
			return offlineStorageTable;
		}else if(tableName.equalsIgnoreCase("my_school_table")){
			return mySchoolTable;
		}else if(tableName.equalsIgnoreCase("syllabus_table")){
			return syllabusTable;
		}else if(tableName.equalsIgnoreCase(ClassTeacherTable.TABLE_NAME)){
			return classTeacherTable;
		}else if(tableName.equalsIgnoreCase("notice_table")){
			return noticeTable;
		}else if(tableName.equalsIgnoreCase("notification_table")){
			return notificationTable;
		}else if(tableName.equalsIgnoreCase("student_message_table")){
			return studentMessageTable;
		}else if(tableName.equalsIgnoreCase("news_table")){
			return newsTable;
		}else if(tableName.equalsIgnoreCase("student_offer_table")){
			return studentOfferTable;
		}else if(tableName.equalsIgnoreCase("student_assignment_table")){
			return studentAssignmentTable;
		}else if(tableName.equalsIgnoreCase("canteen_item_table")){
			return canteenItemsTable;
		}else if(tableName.equalsIgnoreCase("student_itemdetail_table")){
			return itemDetailsTable;
		}else {
			return null;
		}
	}

	public synchronized void  closeDB(){
		// Closes only when the count returns to zero. A close without a matching open drives the
		// count below zero, and no later open will then reach 1 to reopen the handle. It holds the
		// same lock as getWritableDatabase, so no other thread is handed the handle between the
		// count reaching zero and the close.
		if(mOpenCounter.decrementAndGet() == 0) {
			if(helper != null){
				if(mDatabase !=null) {
					mDatabase.close();
				}
			}
		}
	}

	/**
	 * Deletes all rows from each table in the same order the tables are created; each
	 * deleteAllData call opens and closes the handle through the counter on its own.
	 */
	public void truncateAllTables(Context context){
		Log.e(mTAG, "truncateAllTables ");
		sutdentDetails.deleteAllData(context);
		viewChildrenTable.deleteAllData(context);
		myProfileTable.deleteAllData(context);

		studentHolidayTable.deleteAllData(context);
		studentHomeWorkTable.deleteAllData(context);
        offlineStorageTable.deleteAllData(context);
        mySchoolTable.deleteAllData(context);

		syllabusTable.deleteAllData(context);
		classTeacherTable.deleteAllData(context);
        noticeTable.deleteAllData(context);
        notificationTable.deleteAllData(context);
        studentMessageTable.deleteAllData(context);
        newsTable.deleteAllData(context);

        studentOfferTable.deleteAllData(context);
        studentAssignmentTable.deleteAllData(context);
        canteenItemsTable.deleteAllData(context);
        itemDetailsTable.deleteAllData(context);

    }


}
