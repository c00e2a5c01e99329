/*
 * Keeps a local SQLite ledger of coin amounts in one table and reads the balance back as the sum
 * of every row. Callers add rows through insertTransaction, which stamps the current date and
 * time, and read either the summed total or a raw cursor over all rows. Withdrawals are stored as
 * negative amounts, so the sum stays the running balance.
 */
package com.solrivo.scratchtowin.spinandearn;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionDatabase extends SQLiteOpenHelper {
    public TransactionDatabase(Context c) {
        // Schema version 1; raising it runs onUpgrade, which drops the table together with every
        // stored row.
        super(c, "database1.db", null, 1);
    }

    public String getTotalAmount() {
        String selectQuery = "select SUM(amount) as Total FROM tranjection";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        // With no rows SUM yields NULL, so this returns null rather than "0".
        String total = cursor.getString(cursor.getColumnIndex("Total"));
        cursor.close();
        return total;
    }

    public void insertTransaction(String category, int cost) {
        SQLiteDatabase db = this.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put("main_cat", category);
        values.put("amount", cost);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        values.put("date", sdf.format(new Date()));
        Date date1 = new Date();
        // Date and time are stored as text, the date as day-month-year and the time on a 12-hour
        // clock with an AM/PM marker, such as 02:15:09 PM.
        SimpleDateFormat sdfp = new SimpleDateFormat("hh:mm:ss a");
        values.put("time", sdfp.format(date1));
        long rowId = db.insertWithOnConflict("tranjection", null, values, SQLiteDatabase.CONFLICT_REPLACE);

        Log.e("insert_db", "insert_data:" + rowId);
        db.close();

    }

    public Cursor getAllTransactions() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The cursor is left open; the caller must close it.
        Cursor cursor = db.rawQuery("select * from tranjection", null);
        return cursor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query1 = "create table tranjection(id integer primary key AUTOINCREMENT,main_cat text,amount integer,date text,time text)";

        db.execSQL(query1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table tranjection");
        onCreate(db);

    }



}
