/*
 * Opens or creates a private SQLite database by name and wraps it in a SqliteHelper; a null
 * context or a null database gives null.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseOpener {
    public static SqliteHelper openDatabase(Context context, String dbName) {
        if (context == null) {
            return null;
        }

        SQLiteDatabase db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        if (db == null) {
            return null;
        }
        return new SqliteHelper(db);
    }
}
