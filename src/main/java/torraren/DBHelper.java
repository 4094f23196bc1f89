/*
 * Manages a local SQLite database with three tables: underwayTble for order rows, driverMessage
 * for the driver record and underwayState. The schema is built on first open at version 2, and
 * onUpgrade does nothing, so an older database file keeps its old tables. The insert methods open,
 * write and close the database on each call. The query methods return a cursor on a database they
 * leave open. The update and delete methods reuse the db field and reopen it only when it is null
 * or closed.
 */
package torraren;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "truck_hrie_database.db";
	/**
	 * Set by onCreate and by the update and delete methods when they reopen; colse() closes it.
	 */
	public SQLiteDatabase db;

	public DBHelper(Context c) {
		// Version 2: a newer number would call onUpgrade, which changes nothing.
		super(c, DB_NAME, null,2);
		
	}
	public void onCreate(SQLiteDatabase db) {
		this.db=db;
		db.execSQL("create table underwayTble(_id integer primary key autoincrement,order_id text, custom_id text, address_id text, driver_id text,order_code text, origin_price text,"
				+ "contact_name text,contact_phone text,contact_message text, detailed_order_id text, address text, lat text, lng text, detailed_address text, total_stay_time text, stay_start_time text,stay_stop_time text);");
		db.execSQL(" create table driverMessage(_id integer primary key autoincrement, iD text, phone text, password text,carModelID text,code text,title text);");
		db.execSQL(" create table underwayState(_id integer primary key autoincrement, stsy_total_time_repeat text, i_pause text, time_button_pause text); ");
	}

	/**
	 * Returns the new row id, or -1 if SQLite rejects the row.
	 */
	public long insert(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		System.out.println(values);
		long insert_state = db.insert("underwayTble", null, values);
		db.close();
		return insert_state;
	}
	public long insert_driverMessage(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		System.out.println(values);
		long insert_commdity_state = db.insert("driverMessage", null, values);
		System.out.println("2222");
		db.close();
		return insert_commdity_state;
	}
	public long insert_underwayState(ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		System.out.println(values);
		long insert_underwayState = db.insert("underwayState", null, values);
		System.out.println("2222");
		db.close();
		return insert_underwayState;
	}

	/**
	 * The returned cursor reads from an open database; the caller closes the cursor, then the
	 * helper.
	 */
	public Cursor query() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("underwayTble", null, null, null, null, null, null);
		return c;
	}
	public Cursor query_driverMessage() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("driverMessage", null, null, null, null, null, null);
		return c;
	}
	public Cursor query_underwayState() {
		SQLiteDatabase db = getWritableDatabase();
		Cursor c = db.query("underwayState", null, null, null, null, null, null);
		return c;
	}

	/**
	 * Rows are matched on address_id, not _id, and the count of changed rows is returned; for
	 * example, two orders sharing one address_id give 2.
	 */
	public long update(ContentValues values,String id) {
		// SQLiteOpenHelper hands out one cached database, and the insert methods close it, so the
		// field can hold a closed handle; this check reopens it.
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		long update_state = db.update("underwayTble", values, "address_id=?", new String[] {id });
		System.out.println("update_state+++++++++"+update_state);
		return update_state;
	}
	public long updateUnderwayState(ContentValues values,String id) {
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		// Unlike update, this matches on the row's _id.
		long update_UnderwayState = db.update("underwayState", values, "_id=?", new String[] {id });
		System.out.println("update_state+++++++++"+update_UnderwayState);
		return update_UnderwayState;
	}
	/**
	 * Deletes one order row by its _id.
	 */
	public void del(int id) {
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		db.delete("underwayTble", "_id=?",
				new String[] { String.valueOf(id) });
	}
	/**
	 * Removes a driverMessage row by _id, not an order row.
	 */
	public void del_order(int id) {
		if (db == null || !db.isOpen()) {
			db = getWritableDatabase();
		}
		db.delete("driverMessage", "_id=?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Closes only what the db field holds; if the field was never set, nothing is closed.
	 */
	public void colse() {
		if (db != null) {
			db.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 


	} 
	/**
	 * Drops and recreates underwayTble, emptying all order rows; this schema must match the one in
	 * onCreate.
	 */
	public void deleteDatabase()
	{
	    SQLiteDatabase db = getWritableDatabase();
	    db.execSQL("DROP TABLE IF EXISTS underwayTble");
	    db.execSQL("create table underwayTble(_id integer primary key autoincrement,order_id text, custom_id text, address_id text, driver_id text,order_code text, origin_price text,"
				+ "contact_name text,contact_phone text,contact_message text, detailed_order_id text, address text, lat text, lng text, detailed_address text, total_stay_time text, stay_start_time text,stay_stop_time text);");
	    db.close();
	}
	/**
	 * Drops and recreates driverMessage, so the stored driver record is gone and the location
	 * service will find no id.
	 */
	public void quitDeleteDatabase()
	{
	    SQLiteDatabase db = getWritableDatabase();
	    db.execSQL("DROP TABLE IF EXISTS driverMessage");
	    db.execSQL(" create table driverMessage(_id integer primary key autoincrement, iD text, phone text, password text,carModelID text,code text,title text); ");
	    db.close();
	}
	public void cleanDatabase()
	 {
	     // Only opens the database, creating the schema if needed; no rows are deleted.
	     getWritableDatabase();
	 }
	
}
