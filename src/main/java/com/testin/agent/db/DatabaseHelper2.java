/*
 * Defines the SQLite schema for the agent's local store. It has two tables: crashtable for crash
 * entries and starttable for start records with an upload counter. IF NOT EXISTS makes creation
 * repeatable, and any version change drops both tables and rebuilds them, discarding stored rows.
 */
package com.testin.agent.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.SQLiteInstrumentation;
import com.testin.agent.net.ErrorReporter;

@Instrumented
public class DatabaseHelper2 extends SQLiteOpenHelper {

	/**
	 * Passes a null cursor factory, so the default cursor type is used; the caller's name and
	 * version decide which file opens and whether an upgrade runs.
	 */
	public DatabaseHelper2(Context context, String name, int version) {
		super(context, name, null, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			String sql = "CREATE TABLE IF NOT EXISTS crashtable (_id integer primary key autoincrement, type varchar(4), time varchar(64), tag varchar(32), dei text, pro varchar(32), mach text, oti text, msg text, nwt varchar(64), act varchar(64), et text, log text, csc text, cpun varchar(32), uuid varchar(128), crashed_num integer, max_upload_num integer, ct integer);";
			if(db instanceof SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql);
			}else{
				db.execSQL(sql);
			}
			String sql2 = "CREATE TABLE IF NOT EXISTS starttable (_id integer primary key autoincrement, post text, max_upload_num integer);";
			if (db instanceof SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql2);
			}else {
				db.execSQL(sql2);
			}
		} catch (SQLException e) {
			// A failing statement is only reported, so a table after it can be left uncreated
			// without the caller seeing an error.
			ErrorReporter.report(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			String sql = "DROP TABLE IF EXISTS crashtable";
			if(db instanceof SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql);
			}else {
				db.execSQL(sql);
			}
			String sql2 = "DROP TABLE IF EXISTS starttable";
			if(db instanceof SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql2);
			}else {
				db.execSQL(sql2);
			}
			// Rebuilds both tables right after dropping them, so an upgrade leaves empty tables
			// rather than none.
			onCreate(db);
		} catch (SQLException e) {
			ErrorReporter.report(e);
		}
	}

}
