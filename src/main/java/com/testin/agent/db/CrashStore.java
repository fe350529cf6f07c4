/*
 * Stores crash records as rows of the SQLite table crashtable and keeps the table within
 * configured limits. Tag-11 rows are deduplicated by msg and et, with repeats counted in ct. The
 * oldest tag-11 row is trimmed when the sum of ct passes the AgentConfig crash limit. Tag-10 rows
 * are appended, capped by row count. Upload bookkeeping raises max_upload_num and deletes rows
 * once it reaches the AgentConfig upload limit. Each public query and update method is
 * synchronized, takes its database from the one shared helper, closes cursor and database in
 * finally, and reports exceptions to ErrorReporter instead of throwing them.
 */
package com.testin.agent.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.SQLiteInstrumentation;
import com.testin.agent.util.AgentConfig;
import com.testin.agent.net.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class CrashStore {
    /**
     * Used to build the helper and to look up the crash and upload limits in AgentConfig.
     */
    private Context context = null;
    /**
     * Every method takes its database from this single helper.
     */
    private DatabaseHelper2 dbHelper = null;

    public CrashStore(Context context) {
        this.context = context;
        // The helper is built here, so the methods below use dbHelper without a null check.
        ensureHelper();
    }

    /**
     * Make sure the database helper is ready.
     */
    public void ensureHelper() {
        // The helper is created only once; later calls keep the existing instance.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper2(this.context,
                    "TestinAgent.db",
                    14);
        }
    }

    /**
     * Populate a {@link CrashRecord} from a {@link Cursor}.
     *
     * @param cursor the {@link Cursor} from which the new {@link CrashRecord} is populated
     * @return the populated {@link CrashRecord}
     */
    private CrashRecord toRecord(Cursor cursor) {
        // Each column is read by name, so the column order in the table doesn't matter. The cursor
        // must already be positioned on a row; the caller moves and closes it.
        CrashRecord record = new CrashRecord();
        record.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        record.setType(cursor.getString(cursor.getColumnIndex("type")));
        record.setTime(cursor.getString(cursor.getColumnIndex("time")));
        record.setTag(cursor.getString(cursor.getColumnIndex("tag")));
        record.setDeviceId(cursor.getString(cursor.getColumnIndex("dei")));
        record.setProduct(cursor.getString(cursor.getColumnIndex("pro")));
        record.setMachine(cursor.getString(cursor.getColumnIndex("mach")));
        record.setOti(cursor.getString(cursor.getColumnIndex("oti")));
        record.setMessage(cursor.getString(cursor.getColumnIndex("msg")));
        record.setNetworkType(cursor.getString(cursor.getColumnIndex("nwt")));
        record.setActivityTrace(cursor.getString(cursor.getColumnIndex("act")));
        record.setEt(cursor.getString(cursor.getColumnIndex("et")));
        record.setLogTrace(cursor.getString(cursor.getColumnIndex("log")));
        record.setCsc(cursor.getString(cursor.getColumnIndex("csc")));
        record.setCpun(cursor.getString(cursor.getColumnIndex("cpun")));
        record.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
        record.setCrashedNum(cursor.getInt(cursor.getColumnIndex("crashed_num")));
        record.setMaxUploadNum(cursor.getInt(cursor.getColumnIndex("max_upload_num")));
        record.setCount(cursor.getInt(cursor.getColumnIndex("ct")));
        return record;
    }

    /**
     * Populate a {@link ContentValues} from a {@link CrashRecord}.
     *
     * @param record the {@link CrashRecord} from which the new {@link ContentValues} is populated
     * @return the populated {@link ContentValues}
     */
    private ContentValues toValues(CrashRecord record) {
        // _id is left out so the database assigns it.
        ContentValues cv = new ContentValues();
        cv.put("type", record.getType());
        cv.put("time", record.getTime());
        cv.put("tag", record.getTag());
        cv.put("dei", record.getDeviceId());
        cv.put("pro", record.getProduct());
        cv.put("mach", record.getMachine());
        cv.put("oti", record.getOti());
        cv.put("msg", record.getMessage());
        cv.put("nwt", record.getNetworkType());
        cv.put("act", record.getActivityTrace());
        cv.put("et", record.getEt());
        cv.put("log", record.getLogTrace());
        cv.put("csc", record.getCsc());
        cv.put("cpun", record.getCpun());
        cv.put("uuid", record.getUuid());
        cv.put("crashed_num", Integer.valueOf(record.getCrashedNum()));
        cv.put("max_upload_num", Integer.valueOf(record.getMaxUploadNum()));
        // ct is always 1 whatever the record's count, so each newly inserted row starts as one
        // occurrence; saveCrash raises it for repeats.
        cv.put("ct", Integer.valueOf(1));
        return cv;
    }

    /**
     * Delete the oldest crash record tagged 11 when the total crash count exceeds the limit.
     */
    private void trimOldestCrash() {
        // The limit is compared with the sum of ct over tag-11 rows, not the row count, so one row
        // repeated five times weighs 5. Only one row is removed per call: with a limit of 50 and a
        // sum of 53, one row goes, and the sum may still exceed 50 until a later save.
        // getTotalCrashCount is synchronized on this object, which the calling saveCrash already
        // holds, so the reentrant call does not block.
        if (getTotalCrashCount() > AgentConfig.getMaxCrashCount(context)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            Cursor cursor = null;
            // For any non-null db the instanceof test is true, so the statement runs through
            // SQLiteInstrumentation. The same two-branch pattern repeats for every statement in
            // the class.
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT * FROM crashtable where tag=11 ORDER BY time ASC", null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM crashtable where tag=11 ORDER BY time ASC", null);
            }
            // With no tag-11 rows nothing is deleted. Rows are sorted by time ascending, and
            // because saveCrash rewrites time on each repeat, a crash that keeps recurring moves
            // away from the front. Column 0 of the first row is used as the _id to delete.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String sql = "Delete From crashtable where _id=" + cursor.getInt(0);
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    SQLiteInstrumentation.execSQL(db, sql);
                }
            }
            // Any exception thrown here is not caught locally and reaches saveCrash's catch.
            cursor.close();
            db.close();
        }
    }

    /**
     * Save a crash record.
     *
     * @param record the crash record to be saved
     * @return {@code true} if a new record was inserted, or {@code false} otherwise.
     */
    public synchronized boolean saveCrash(CrashRecord record) {
        boolean result = false;
        SQLiteDatabase db = null;
        Cursor dbCursor = null;
        ContentValues cv = null;
        try {
            db = dbHelper.getWritableDatabase();
            // A crash counts as a repeat when an existing tag-11 row has the same msg and et.
            // String.valueOf turns a null message or et into the text "null", so null fields match
            // only rows storing that text.
            String query = "SELECT _id FROM crashtable where tag=11 and msg=? and et=?";
            String[] args = new String[]{String.valueOf(record.getMessage()), String.valueOf(record.getEt())};
            if (!(db instanceof SQLiteDatabase)) {
                dbCursor = db.rawQuery(query, args);
            } else {
                dbCursor = SQLiteInstrumentation.rawQuery(db, query, args);
            }

            // On a repeat, the matching row's ct grows by one (2 becomes 3) and its time becomes
            // the new record's time. result stays false because no row was inserted.
            if (dbCursor.getCount() > 0) { // save as count if it's repeated for number limit
                dbCursor.moveToFirst();
                String sql = "update crashtable set ct=ct+1 , time=" + record.getTime() + " where _id="
                        + dbCursor.getInt(0);
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    SQLiteInstrumentation.execSQL(db, sql);
                }
            } else { // save a no repeated data
                cv = toValues(record);
                long id = -1;
                if (!(db instanceof SQLiteDatabase)) {
                    id = db.insert("crashtable", null, cv);
                } else {
                    id = SQLiteInstrumentation.insert(db, "crashtable", null, cv);
                }

                // insert returns -1 on failure, so only a row that was actually inserted yields
                // true.
                if (id != -1) {
                    result = true;
                }
            }
            // Trimming runs after either branch, so the occurrence just recorded is included in
            // the limit check.
            trimOldestCrash();
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Cleanup runs on success and on error, and touches only the resources that were
            // actually obtained.
            if (cv != null) {
                cv.clear();
            }
            if (db != null) {
                db.close();
            }
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return result;
    }

    /**
     * Get the sum of the counts of the crash records tagged 11.
     *
     * @return the total crash count.
     */
    public synchronized int getTotalCrashCount() {
        // Stays 0 if the query fails.
        int count = 0;
        SQLiteDatabase db = null;
        Cursor dbCursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                dbCursor = db.rawQuery("SELECT sum(ct) FROM crashtable where tag=11", null);
            } else {
                dbCursor = SQLiteInstrumentation.rawQuery(db, "SELECT sum(ct) FROM crashtable where tag=11", null);
            }
            // An aggregate query always yields one row. The value is read through the column name
            // SQLite derives from the expression text, "sum(ct)", so changing the query text means
            // changing this name too.
            if (dbCursor.getCount() > 0) {
                dbCursor.moveToFirst();
                count = dbCursor.getInt(dbCursor.getColumnIndex("sum(ct)"));
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return count;
    }

    /**
     * Insert a crash record, first deleting the first record tagged 10 when their number has
     * reached the limit.
     *
     * @param record the crash record to be saved
     * @return {@code true} if the insertion succeeded, or {@code false} if it failed.
     */
    public synchronized boolean insertCrash(CrashRecord record) {
        boolean result = false;
        SQLiteDatabase db = null;
        ContentValues cv = null;
        Cursor dbCursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                // Tag-10 rows are limited by how many rows exist, not by ct.
                dbCursor = db.rawQuery("SELECT * FROM crashtable where tag=10", null);
            } else {
                dbCursor = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM crashtable where tag=10", null);
            }
            dbCursor.moveToFirst();
            // A row is removed only when the count equals the limit exactly. A table already above
            // the limit is therefore not trimmed. The deleted row is the first one returned, since
            // the query has no ORDER BY. Example: limit 5 with 5 rows, one is deleted and the new
            // insert brings the count back to 5.
            if (dbCursor.getCount() == AgentConfig.getMaxUploadCount(context)) {
                String sql = "Delete From crashtable where _id=" + dbCursor.getInt(0);
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL(sql);
                } else {
                    SQLiteInstrumentation.execSQL(db, sql);
                }
            }
            // create content values
            cv = toValues(record);
            long id = -1;
            if (!(db instanceof SQLiteDatabase)) {
                id = db.insert("crashtable", null, cv);
            } else {
                id = SQLiteInstrumentation.insert(db, "crashtable", null, cv);
            }
            if (id != -1) {
                result = true;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (cv != null) {
                cv.clear();
            }
            if (db != null) {
                db.close();
            }
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return result;
    }

    /**
     * Get the crash records tagged 11.
     *
     * @return a list of crash records tagged 11.
     */
    public synchronized List getCrashes() {
        SQLiteDatabase db = null;
        Cursor dbCursor = null;
        // The list exists before the query, so callers get an empty list, not null, when no rows
        // match or the query fails. If mapping fails partway through, the records already read are
        // still returned.
        List crashes = new ArrayList();
        try {
            db = dbHelper.getWritableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                dbCursor = db.rawQuery("SELECT * FROM crashtable where tag=11", null);
            } else {
                dbCursor = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM crashtable where tag=11", null);
            }
            if (dbCursor.getCount() > 0) {
                dbCursor.moveToFirst();
                do {
                    crashes.add(toRecord(dbCursor));
                } while (dbCursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return crashes;
    }

    /**
     * Get all crash records stored in database.
     *
     * @return a list of crash records stored in database.
     */
    public synchronized List getAllCrashes() {
        SQLiteDatabase db = null;
        Cursor dbCursor = null;
        List crashes = new ArrayList();
        try {
            // Rows of every tag are returned, in whatever order the database yields them.
            db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                dbCursor = db.rawQuery("SELECT * FROM crashtable", null);
            } else {
                dbCursor = SQLiteInstrumentation.rawQuery(db, "SELECT * FROM crashtable", null);
            }
            if (dbCursor.getCount() > 0) {
                dbCursor.moveToFirst();
                do {
                    crashes.add(toRecord(dbCursor));
                } while (dbCursor.moveToNext());
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (db != null) {
                db.close();
            }
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return crashes;
    }

    /**
     * Clear up all records in crash table and reset its id sequence.
     */
    public synchronized void clearAll() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("delete from crashtable;");
            } else {
                SQLiteInstrumentation.execSQL(db, "delete from crashtable;");
            }
            // Resetting the sqlite_sequence entry makes the next generated _id start again from 1.
            // It runs only if the delete succeeded, because an exception jumps to the catch.
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("update sqlite_sequence set seq=0 where name='crashtable';");
            } else {
                SQLiteInstrumentation.execSQL(db, "update sqlite_sequence set seq=0 where name='crashtable';");
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Delete all crash records tagged 11.
     */
    public synchronized void deleteCrashes() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                // Rows tagged 10 are kept.
                db.execSQL("DELETE FROM crashtable where tag=11");
            } else {
                SQLiteInstrumentation.execSQL(db, "DELETE FROM crashtable where tag=11");
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Increase upload count of the records tagged 11 and delete records that reached the max
     * upload count limit.
     */
    public synchronized void markUploadedAndPrune() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                // Only tag-11 rows have their counter raised.
                db.execSQL("UPDATE crashtable set max_upload_num=max_upload_num+1 where tag=11");
            } else {
                SQLiteInstrumentation.execSQL(db, "UPDATE crashtable set max_upload_num=max_upload_num+1 where tag=11");
            }
            // This delete has no tag filter, so rows of any tag whose counter has reached the
            // limit are removed too. The increment runs first, so a row is dropped on the call
            // that brings it to the limit: with a limit of 3, a row at 2 becomes 3 and is deleted
            // at once.
            String sql = "DELETE FROM crashtable where max_upload_num>=" + AgentConfig.getMaxUploadCount(context);
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Increase upload count of all records and delete records that reached the max upload count
     * limit.
     */
    public synchronized void markAllUploadedAndPrune() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                // The counter rises on every row regardless of tag; the pruning step works as in
                // markUploadedAndPrune.
                db.execSQL("UPDATE crashtable set max_upload_num=max_upload_num+1");
            } else {
                SQLiteInstrumentation.execSQL(db, "UPDATE crashtable set max_upload_num=max_upload_num+1");
            }
            String sql = "DELETE FROM crashtable where max_upload_num>=" + AgentConfig.getMaxUploadCount(context);
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(sql);
            } else {
                SQLiteInstrumentation.execSQL(db, sql);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
