/*
 * Keeps a bounded list of start records in starttable, each holding posted text and a count of
 * upload attempts. Every public method is synchronized on the store and opens a database from the
 * shared helper. It then runs its SQL, closes the database in finally and reports any exception
 * instead of throwing. Inserts cap the table at fifty rows, and reads return RegisterRecord
 * objects typed "register". Upload counters are raised per row or for all rows, and rows reaching
 * the configured limit are deleted in the same call.
 */
package com.testin.agent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.SQLiteInstrumentation;
import com.testin.agent.config.AgentConfig;
import com.testin.agent.net.ErrorReporter;
import com.testin.agent.report.RegisterRecord;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class StartRecordStore {

	private Context context;

	/**
	 * Created once by openHelper() and reused by every method; it fixes the database file name and
	 * schema version.
	 */
	private DatabaseHelper2 openHelper = null;

	public StartRecordStore(Context context) {
		super();
		this.context= context;
		openHelper();
	}

	/**
	 * Creates the helper only if none exists, so repeated calls keep the same instance; the
	 * constructor calls it, so the field is set before any other method runs.
	 */
	public synchronized void  openHelper() {
		if (openHelper == null) {
			openHelper = new DatabaseHelper2(context, "TestinAgent.db", 14);
		}
	}

	/**
	 * 删除id为id的启动日志，id为-1时删除最新的一条
	 * 
	 * @param id
	 *            启动日志在数据库中的id
	 */
	public synchronized void deleteRecord(int id) {
		String sql;
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			// With -1 the subquery picks the highest _id, which autoincrement gives to the newest
			// row; for rows 3, 4 and 7, row 7 is removed.
			if (id == -1) {
				sql = "Delete From starttable where _id" + "=(select max(_id) from starttable)";
			} else {
				sql = "Delete From starttable where _id" + "=" + id;
			}
	
			
			if(db instanceof SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql);
			}else{
				db.execSQL(sql);
			}
			
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			if (db != null)
				db.close();
		}
	}


	/**
	 * 向数据库中写入一条启动日志记录
	 * 
	 * @param post
	 *            启动日志的内容
	 * @return 是否写入成功
	 */
	public synchronized boolean insertRecord(String post) {
		boolean res = false;
		SQLiteDatabase db = null;
		ContentValues cv = null;
		Cursor c = null;
		try {
			db = this.openHelper.getWritableDatabase();
			String RAWQUERY = "SELECT * FROM starttable";
			 if(db instanceof SQLiteDatabase){
				 c = SQLiteInstrumentation.rawQuery(db,RAWQUERY,null);
			 }else {
				 c = db.rawQuery(RAWQUERY, null);
			 }
			c.moveToFirst();
			int num = c.getCount();
			// 已存满50条时删除最早的一条
			if (num == 50) {
				// Column 0 is _id and the cursor sits on the first returned row, so that row is
				// removed before the new one is added, holding the count at fifty.
				String sql_id = "Delete From starttable where _id" + "=" + c.getInt(0);
				if(db instanceof SQLiteDatabase){
					SQLiteInstrumentation.execSQL(db,sql_id);
				}else {
					db.execSQL(sql_id);
				}
			}
			cv = new ContentValues();
			cv.put("post", post);
			// New records start with zero upload attempts.
			cv.put("max_upload_num", 0);
			 if(db instanceof SQLiteDatabase){
				 SQLiteInstrumentation.insert(db,"starttable", null, cv);
			 }else {
				 db.insert("starttable", null, cv);
			 }
			// Reached only when every statement above completed without throwing.
			res = true;
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			if (c != null)
				c.close();
			if (cv != null)
				cv.clear();
			if (db != null)
				db.close();
		}
		return res;
	}

	/**
	 * 取出最近写入的一条启动日志
	 * 
	 * @return 最近的一条记录，没有记录时返回null
	 */
	public synchronized RegisterRecord getLastRecord() {
		RegisterRecord record = null;

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = this.openHelper.getReadableDatabase();
			String RAWQUERY = "SELECT * FROM starttable";
			if(db instanceof  SQLiteDatabase){
				c = SQLiteInstrumentation.rawQuery(db,RAWQUERY,null);
			}else {
				 c = db.rawQuery(RAWQUERY, null);
			}

			if (c.getCount() > 0) {
				// Takes whichever row the unordered query returns last; column 1 is post, the text
				// written by insertRecord.
				c.moveToLast();
				record = new RegisterRecord();
				record.setType("register");
				record.setData(c.getString(1));
			}
			c.close();

		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return record;
	}

	/**
	 * 将id为id的启动日志的上传次数加一（id为-1时为最新的一条），并删除上传次数达到上限的日志
	 * 
	 * @param id
	 *            日志在数据库中的id
	 */
	public synchronized void incrementUploadCountById(int id) {
		String sql = "";
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getReadableDatabase();
			if (id == -1) {
				sql = "update starttable set max_upload_num=max_upload_num+1 where _id" + "=(select max(_id) from starttable)";
			} else {
				sql = "update starttable set max_upload_num=max_upload_num+1 where _id" + "=" + id;
			}
			if(db instanceof  SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql);
			}else {
				 db.execSQL(sql);
			}

			// Prunes every row whose count reached the configured limit, not only the one just
			// raised; with a limit of 3, a row at 2 moves to 3 and is deleted.
			String sql2 = "Delete From starttable where max_upload_num" + ">=" + AgentConfig.getMaxUploadNum(context);
			if(db instanceof  SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql2);
			}else {
				 db.execSQL(sql2);
			}

		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

	/**
	 * 从数据库取出所有的日志记录
	 * 
	 * @return 所有的日志记录
	 */
	public synchronized List getAllRecords() {
		// Returned even on failure, so callers get an empty list rather than null when there are
		// no rows; rows added before an exception stay in it.
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = this.openHelper.getReadableDatabase();
			String RAWQUERY = "SELECT * FROM starttable";
			if(db instanceof  SQLiteDatabase){
				c = SQLiteInstrumentation.rawQuery(db,RAWQUERY,null);
			}else {
				 c = db.rawQuery(RAWQUERY, null);
			}

			RegisterRecord record;
			if (c.getCount() > 0) {
				c.moveToFirst();
				do {
					record = new RegisterRecord();
					record.setType("register");
					record.setData(c.getString(1));
					list.add(record);
				} while (c.moveToNext());

			}

			c.close();
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			if (c != null)
				c.close();
			if (db != null)
				db.close();
		}
		return list;
	}

	/**
	 * 清除表内所有的内容
	 */
	public synchronized void clearAll() {
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getReadableDatabase();
			String sql1 = "delete from starttable;";
			if(db instanceof  SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql1);
			}else {
				db.execSQL(sql1);
			}
			// AUTOINCREMENT keeps the last used _id in sqlite_sequence; resetting it makes the
			// next insert get _id 1 instead of continuing from the old maximum.
			String sql2 = "update sqlite_sequence set seq=0 where name='starttable';";
			if(db instanceof  SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql2);

			}else {
				db.execSQL(sql2);
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			if (db != null)
				db.close();
		}

	}

	/**
	 * Counts one upload attempt for every stored row at once, then deletes all rows at or above
	 * the configured limit, the same pruning rule as incrementUploadCountById.
	 */
	public synchronized void increaseUploadCount() {
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getReadableDatabase();
			String sql = "update starttable set max_upload_num=max_upload_num+1";
			if(db instanceof  SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql);

			}else {
				 db.execSQL(sql);
			}

			String sql2 = "delete From starttable where max_upload_num" + ">=" + AgentConfig.getMaxUploadNum(context);
			if(db instanceof  SQLiteDatabase){
				SQLiteInstrumentation.execSQL(db,sql2);

			}else {
				db.execSQL(sql2);
			}

		} catch (Exception e) {
			ErrorReporter.report(e);
		} finally {
			if (db != null)
				db.close();
		}
	}

}
