/*
 * Names of the push message table and its columns, shared by DbHelper's schema and DbAdapter's
 * queries.
 */
package com.letv.alliance.android.client.data.db;

import android.provider.BaseColumns;

/**
 * DbTable
 */
public class DbTable {
    public interface PushMessage extends BaseColumns {
        String TABLE_NAME = "push_message";

        // Columns
        String COLUMN_TITLE = "title";
        String COLUMN_CONTENT = "content";
        String COLUMN_TIME = "time";
    }
}
