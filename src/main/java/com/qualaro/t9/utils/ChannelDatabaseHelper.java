/*
 * Manages a SQLite file named database.db at schema version 3, which holds one channel table of
 * named rows. insertChannel adds a name only if no row has it yet, and gives fixed id and orderId
 * values to a few known names. renameChannel updates rows by name, while recreateChannelTable and
 * resetChannelTable drop the table and build it again through onCreate. SQLException is logged
 * through AppLog rather than thrown, and renameChannel, insertChannel and recreateChannelTable
 * return true whatever happens.
 */
package com.qualaro.t9.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class ChannelDatabaseHelper extends SQLiteOpenHelper {
    private Context context;

    public ChannelDatabaseHelper(Context context) {
        // If the stored database has a lower version than 3, opening it runs onUpgrade, which only
        // reruns the create-if-not-exists statement.
        super(context, "database.db", null, 3);
        this.context = context;
    }

    public boolean renameChannel(String oldName, String newName) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Both names are bound as parameters, so quotes in them need no escaping; every row
            // whose name equals oldName is renamed, and zero matching rows is not an error.
            db.execSQL(String.format("update %s set name=? where name=?", "channel"),
                    new Object[] { String.valueOf(newName), String.valueOf(oldName) });
        } catch (SQLException e) {
            AppLog.debug("SqliteError", e.getMessage());
        }

        return true;
    }

    public boolean insertChannel(String name) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Looks for an existing row with exactly this name; the insert only runs when none is
            // found, so repeated calls with the same name leave a single row.
            Cursor cursor = db.rawQuery(String.format("select *  from  %s  where name=?", "channel"),
                    new String[] { String.valueOf(name) });
            int count = cursor.getCount();
            if (cursor.getCount() == 0) {
                SQLiteDatabase checkDB = this.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                // A few known names get matching fixed id and orderId values, for example 31 for
                // the single-space name; any other name leaves both columns null.
                if (name.equals(" ")) {
                    cv.put("id", 31);
                    cv.put("orderId", 31);
                }
                else if (name.equals("重量单价")) {
                    cv.put("id", 40);
                    cv.put("orderId", 40);
                }
                else if (name.equals("件数单价")) {
                    cv.put("id", 33);
                    cv.put("orderId", 33);
                }
                else if (name.equals("结算送货费")) {
                    cv.put("id", 34);
                    cv.put("orderId", 34);
                }
                else if (name.equals("业务类型")) {
                    cv.put("id", 41);
                    cv.put("orderId", 41);
                }
                else if (name.equals("进仓费收入")) {
                    cv.put("id", 42);
                    cv.put("orderId", 42);
                }

                // Only 业务类型 is stored with selected 3; every other new row starts at 0.
                if (name.equals("业务类型")) {
                    cv.put("selected", 3);
                }
                else {
                    cv.put("selected", 0);
                }

                // insert returns the new row id, or -1 when it fails; the method's return value
                // does not depend on this outcome.
                long row = checkDB.insert("channel", null, cv);
                int state = row < -1L ? -1 : (row == -1L ? 0 : 1);
                checkDB.close();
            }

            if (!cursor.isClosed()) {
                cursor.close();
            }
        } catch (SQLException e) {
            AppLog.debug("SqliteError", e.getMessage());
        }

        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of "if not exists", onUpgrade and the drop-then-create paths can call this
        // freely; _id is the autoincrement key, while id and orderId are separate numbers set by
        // insertChannel.
        db.execSQL("create table if not exists channel(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER , name TEXT , orderId INTEGER , type INTEGER , dbfield TEXT ,  selected SELECTED)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows survive an upgrade: the table is created only if it is missing and no
        // columns are altered.
        this.onCreate(db);
        AppLog.debug("----------->", "走A");
        Toast.makeText(this.context, "走A", Toast.LENGTH_SHORT).show();
    }

    public boolean recreateChannelTable(String name) {

        try {
            SQLiteDatabase checkDB = this.getWritableDatabase();
            Cursor cursor = checkDB.rawQuery(String.format("select *  from  %s  where name=?", "channel"),
                    new String[] { String.valueOf(name) });
            int count = cursor.getCount();
            cursor.close();
            // Drops and recreates the table, erasing every row, only when at least one row already
            // has this name; otherwise the table is left as it is.
            if (cursor == null || count != 0) {
                checkDB = this.getWritableDatabase();
                checkDB.execSQL("drop  table  channel");
                this.onCreate(checkDB);
            }
        } catch (SQLException e) {
            AppLog.debug("SqliteError", e.getMessage());
        }

        return true;
    }

    public boolean resetChannelTable() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Drops every channel unconditionally and recreates an empty table; any exception,
            // such as the table not existing, is logged and reported as false.
            db.execSQL("drop  table  channel");
            this.onCreate(db);
            return true;
        } catch (Exception e) {
            AppLog.debug("SQLITE_ERROR", e.getMessage());
            return false;
        }

    }
}
