/*
 * Stores customer records in a local SQLite table with an auto-numbered ID and two text columns,
 * UID and STATUS. The table is created on first open and dropped and rebuilt when the version
 * changes. Callers add rows with insertRecord and read them back through Cursors: all rows, rows
 * whose STATUS is 1, or rows for one UID. They can also count the rows, set STATUS on every row,
 * or delete all rows.
 */
package com.zendetor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    public static final String DATABASE_NAME = "SQLiteDatabase1.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "CUSTOMER";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_UNQID = "UID";
    public static final String COLUMN_STATUS = "STATUS";


    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NAME +" ( "+
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_UNQID + " VARCHAR, " +
                COLUMN_STATUS + " VARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored rows; nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    //insert uid and status into database
    public void insertRecord(String UID, String STATUS) {

        // The connection is closed right after the insert, so each call opens it again.
        database = this.getReadableDatabase();
        ContentValues values = new ContentValues();

        values.put("UID", UID);
        values.put("STATUS", STATUS);
        database.insert("CUSTOMER", null, values);
        database.close();
    }
    //getting records with status 1 in database
    public Cursor getData() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The returned Cursor stays open; the caller must close it after reading.
        return db.rawQuery("select * from " + TABLE_NAME+" where "+COLUMN_STATUS+"="+1, null);
    }
    //getting  No. of rows in database
    public int numberOfRows() {
        SQLiteDatabase db = this.getReadableDatabase();
        return (int) DatabaseUtils.queryNumEntries(db, TABLE_NAME);
    }

    public Cursor getData1() {
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery("select * from " + TABLE_NAME, null);
    }

    //To get Specific UserData
    public Cursor getUData1(String UID) {
        SQLiteDatabase db1 = this.getReadableDatabase();
        // UID is bound as a query argument rather than concatenated into the SQL text.
        return db1.rawQuery("select * from " + TABLE_NAME+" where UID=?", new String[]{String.valueOf(UID)});
    }
    //to delete table from database
    public void delete() {
        SQLiteDatabase db = this.getWritableDatabase();

        // A null where clause deletes every row but keeps the table itself.
        db.delete("CUSTOMER",null,null);
        db.close();

    }
    //to update record in database
    public void updateOrderStatus(String newStatus)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        // With no WHERE clause, this sets STATUS to newStatus on every row in the table.
        db.execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_STATUS + " = ?", new Object[]{newStatus});
    }

}
