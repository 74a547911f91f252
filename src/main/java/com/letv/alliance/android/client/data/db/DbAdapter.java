/*
 * Keeps one shared handle to the app database, and writes and reads push messages in its table.
 * getInstance creates the adapter once. openDatabase must run before insertMessage or
 * queryMessages, because only it sets mDb. close releases the handle.
 */
package com.letv.alliance.android.client.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.letv.alliance.android.client.data.db.DbTable.PushMessage;
import com.letv.alliance.android.client.message.data.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库管理类
 */
public class DbAdapter {
    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    static DbAdapter mAdapter;
    DbHelper mDBHelper;
    SQLiteDatabase mDb;

    private DbAdapter(Context context) {
        mDBHelper = new DbHelper(context);
    }

    public static DbAdapter getInstance(Context context) {
        if (mAdapter == null) {
            mAdapter = new DbAdapter(context);
        }
        return mAdapter;
    }

    public synchronized void openDatabase() {
        mDb = mDBHelper.getWritableDatabase();
    }

    public void insertMessage(Message message) {
        ContentValues values = new ContentValues();
        values.put(PushMessage.COLUMN_TITLE, message.getTitle());
        values.put(PushMessage.COLUMN_CONTENT, message.getContent());
        values.put(PushMessage.COLUMN_TIME, message.getTime());
        // The row id is left out, so the table's AUTOINCREMENT key assigns it.
        mDb.insert(PushMessage.TABLE_NAME, null, values);
    }

    public List<Message> queryMessages() {
        List<Message> list = new ArrayList<>();
        String[] columns = new String[]{PushMessage._ID, PushMessage.COLUMN_TITLE, PushMessage.COLUMN_CONTENT, PushMessage.COLUMN_TIME};
        // With no selection and no order, every row comes back in the order SQLite returns them.
        Cursor cursor = mDb.query(PushMessage.TABLE_NAME, columns, null, null, null, null, null);
        int idIndex = cursor.getColumnIndex(PushMessage._ID);
        int titleIndex = cursor.getColumnIndex(PushMessage.COLUMN_TITLE);
        int contentIndex = cursor.getColumnIndex(PushMessage.COLUMN_CONTENT);
        int timeIndex = cursor.getColumnIndex(PushMessage.COLUMN_TIME);
        // On an empty table moveToFirst fails and isAfterLast is already true, so an empty list is
        // returned.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            Message message = new Message();
            message.setId(cursor.getLong(idIndex));
            message.setTitle(cursor.getString(titleIndex));
            message.setContent(cursor.getString(contentIndex));
            message.setTime(cursor.getString(timeIndex));
            list.add(message);
        }
        cursor.close();
        return list;
    }

    public void close() {
        if (mDb != null && mDb.isOpen())
            mDb.close();
    }
}
