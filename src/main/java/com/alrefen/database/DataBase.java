/*
 * Wraps one SQLite database holding a single message table. Callers construct it with a Context,
 * call open() to get a writable connection, then use insert, update, delete, fetch, rawQuery or
 * execSQL on sqLiteDb, and finally call close(). The nested DatabaseHelper builds the table the
 * first time the database file is created. Most calls catch and print SQL errors, returning null
 * or doing nothing, rather than throwing.
 */
package com.alrefen.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DataBase {

	/**
	 * Static, so each new DataBase replaces the context that every instance's open() uses.
	 */
	private static Context HCtx = null;
	/**
	 * onUpgrade is empty, so raising this version changes no schema.
	 */
	private static final int DATABASE_VERSION = 1;
	
	// Database name
	public static final String DATABASE_NAME = "system_process";
	
	// Table constants
	public static final int MESSAGE_TABLE_INT = 0;
	
	/**
	 * The spelling is part of the stored schema, so renaming it would point queries at a table
	 * that does not exist.
	 */
	public static final String MESSAGE_TABLE = "messsage";
	
	// database helper and instance
	public DatabaseHelper dbHelper;
	public SQLiteDatabase sqLiteDb;
	
	/**
	 * Column order in the statement follows HashMap iteration, not the order of the put calls.
	 * SR_NO is a text primary key.
	 */
	private static String buildMessageTableQuery() {
		HashMap<String, String> field = new HashMap<String, String>();
		field.put(DataBaseField.SR_NO, "text primary key");
		field.put("message", "text not null");
		field.put("message_memo", "text not null");
		field.put("timestamp", "text");
		field.put("isfavourite", "integer default 0");
		field.put("extra_1", "text");
		field.put("extra_2", "text");
		field.put("extra_3", "text");
		field.put("extra_4", "text");
		field.put("extra_5", "text");
		
		String query = "create table " + MESSAGE_TABLE + "( ";
		Set<Map.Entry<String, String>> entrySet = field.entrySet();
		for (Map.Entry<String, String> ele : entrySet)
			query += ele.getKey() + " " + ele.getValue() + ",";
		// Drops the trailing comma; for example, "create table messsage( a text,b text," becomes
		// "create table messsage( a text,b text" before ");" is appended.
		query = query.substring(0, query.length() - 1);
		query += ");";

		return (query);
	}

	public DataBase(Context ctx) {
		HCtx = ctx;
	}

	public DataBase open() throws SQLException {
		dbHelper = new DatabaseHelper(HCtx);
		sqLiteDb = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Deletes every row but keeps the table. Unknown table numbers do nothing.
	 */
	public void clean(int tableNo) {
		switch (tableNo) {
		
		case MESSAGE_TABLE_INT:
			try {
				sqLiteDb.delete(MESSAGE_TABLE, null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		}
	}

	/**
	 * Opens a fresh helper and closes it afterwards, so a caller must call open() again before
	 * further queries.
	 */
	public void dropTable(int tableNo) {
		try {
			open();
			switch (tableNo) {
			
			case MESSAGE_TABLE_INT:
				sqLiteDb.execSQL("drop table " + MESSAGE_TABLE);
				break;
			}	
			close();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * SQLiteDatabase.insert returns the new row id, or -1 on failure.
	 */
	public synchronized long insert(String DATABASE_TABLE, ContentValues values) {
		return sqLiteDb.insert(DATABASE_TABLE, null, values);
	}

	/**
	 * The where string is raw SQL with no bound arguments, and null matches every row. Returns
	 * true when at least one row changed.
	 */
	public boolean update(String DATABASE_TABLE, String where, ContentValues cv) {
		return (sqLiteDb.update(DATABASE_TABLE, cv, where, null)) > 0;
	}

	public synchronized boolean delete(String DATABASE_TABLE, String whereClause) {
		return sqLiteDb.delete(DATABASE_TABLE, whereClause, null) > 0;
	}

	public synchronized Cursor fetch(String DATABASE_TABLE, String where) throws SQLException {
		return sqLiteDb.query(DATABASE_TABLE, null, where, null, null,
				null, null);
	}

	public synchronized Cursor fetch(String DATABASE_TABLE, String where,
			String orderby) throws SQLException {
		return sqLiteDb.query(DATABASE_TABLE, null, where, null, null,
				null, orderby);
	}

	public synchronized Cursor fetchAll(String DATABASE_TABLE) {
		Cursor cursor = null;
		try {
			// SR_NO is text, so the descending sort is lexicographic: "9" comes before "10".
			cursor = sqLiteDb.query(DATABASE_TABLE, null, null, null, null, null, DataBaseField.SR_NO + " DESC");
		} catch (Exception e) {
		}
		return cursor;
	}

	public synchronized Cursor rawQuery(String query) {
		Cursor cursor = null;
		try {
			// Returns null when the query fails.
			cursor = sqLiteDb.rawQuery(query, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	public synchronized void execSQL(String query) {
		try {
			sqLiteDb.execSQL(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context ctx) {
			super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				// Runs only when the database file does not yet exist.
				db.execSQL(buildMessageTableQuery());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		@Override
		public synchronized SQLiteDatabase getWritableDatabase() {
			return super.getWritableDatabase();
		}

	}
}
