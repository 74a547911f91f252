/*
 * Opens the union.db SQLite database at schema version 1, and creates the push message table when
 * the database is first made.
 */
package com.letv.alliance.android.client.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.letv.alliance.android.client.data.db.DbTable.PushMessage;

/**
 * DbHelper
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; opening an existing database with a higher value runs onUpgrade.
     */
    private static final int version = 1;
    private static final String DB_NAME = "union.db";

    public DbHelper(Context context) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createMessageTable(db);
    }

    /**
     * Empty, so raising version changes no existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createMessageTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // With the DbTable names this builds CREATE TABLE IF NOT EXISTS push_message (_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time TEXT);
        builder.append("CREATE TABLE IF NOT EXISTS " + PushMessage.TABLE_NAME + " (");
        builder.append(PushMessage._ID + " INTEGER PRIMARY KEY AUTOINCREMENT" + ", ");
        builder.append(PushMessage.COLUMN_TITLE + " TEXT" + ", ");
        builder.append(PushMessage.COLUMN_CONTENT + " TEXT" + ", ");
        builder.append(PushMessage.COLUMN_TIME + " TEXT");
        builder.append(");");
        db.execSQL(builder.toString());
    }
}
