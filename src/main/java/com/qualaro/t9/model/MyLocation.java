/*
 * Stores a location record (longitude, latitude, address, time, user name, all strings) and saves
 * it to the Mylocation SQLite table. Create builds an INSERT whose columns come from AppSettings'
 * model list for that table, reads each listed field by reflection, then finds the generated ID by
 * GUID and deletes rows older than a week. Reflection by name is the only link between that list
 * and the fields here.
 */
package com.qualaro.t9.model;

import android.database.Cursor;

import com.qualaro.t9.base.TextItem;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SqliteHelper;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class MyLocation extends BaseModel
{
    public MyLocation()
    {
        // Create inserts into and queries back from whatever TableName holds; the five-argument
        // constructor below does not set it.
        TableName = "Mylocation";
    }

    /**
     * Create matches model list entries to these names character for character, so renaming a
     * field, including the capitalised Time and UserName, makes getDeclaredField throw and that
     * column is skipped after a debug log.
     */
    private String longitude;//经度
    private String latitude;//纬度
    private String address;//地址
    private String Time;//时间
    private String UserName;//用户名

    @Override
    public boolean Create(SqliteHelper sqliteHelper)
    {
        if (sqliteHelper == null) {
            return false;
        }

        // A GUID that is already set is reused; only an empty one gets a fresh random UUID.
        if (GUID.equals("")) {
            GUID = UUID.randomUUID().toString();
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("INSERT INTO ");
        stringBuffer.append(TableName);

        StringBuffer field = new StringBuffer();
        StringBuffer values = new StringBuffer();

        field.append("(");
        values.append("(");

        ArrayList<TextItem> mList = AppSettings.getInstance().getModelList(TableName);

        // GUID always comes first, so both lists end in a comma and the deleteCharAt calls below
        // always strip a comma.
        field.append("GUID,");
        values.append("'" + GUID + "',");

        for (TextItem item : mList) {
            try {
                Field f = MyLocation.class.getDeclaredField(item.text);
                if (f == null) continue;
                f.setAccessible(true);
                field.append(item.text + ",");

                // Example: with TEXT entries longitude and address holding 116.4 and it's, the SQL
                // is INSERT INTO Mylocation(GUID,longitude,address) VALUES ('the
                // GUID','116.4','it''s'). A null TEXT field becomes the unquoted keyword NULL.
                switch (item.type) {
                    case TEXT:
                        // escape single quotes so text values cannot break out of the SQL literal
                        Object v = f.get(this);
                        values.append(v == null ? "NULL," : "'" + String.valueOf(v).replace("'", "''") + "',");
                        break;
                    case FLOAT:
                        values.append(f.getFloat(this) + ",");
                        break;
                    case INT:
                        values.append(f.getInt(this) + ",");
                        break;
                }
            } catch (Exception e) {
                AppLog.debug("CREATE", item.text);
            }

        }

        field.deleteCharAt(field.length() - 1);
        values.deleteCharAt(values.length() - 1);

        stringBuffer.append(field + ")");
        stringBuffer.append(" VALUES ");
        stringBuffer.append(values + ")");

        AppLog.debug("CREATE_SQL", stringBuffer.toString());

        // A failed insert skips the lookup, leaves ID unchanged and makes Create return false.
        boolean strBoolean = sqliteHelper.execSql(stringBuffer.toString());

        boolean found = false;
        if (strBoolean) {
            // The insert is looked up by GUID to get the auto-assigned ID. The cleanup below runs
            // whether or not the row is found.
            Cursor cursor = sqliteHelper.rawQuery(String.format("SELECT ID FROM %s WHERE GUID='%s'", TableName, GUID));
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        ID = cursor.getInt(0);
                        found = true;
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        // 604800000 ms is 7 × 24 × 3600 × 1000. The cutoff is formatted as year-month-day plus a
        // trailing space and compared as text against Time. Errors are only printed and do not
        // change the result.
        try {
            Date date = new Date();
            // remove records older than seven days
            sqliteHelper.execSql("delete from  mylocation where Time< '" + new SimpleDateFormat(
                    "yyyy-MM-dd ").format(new Date(date.getTime() - 604800000L)) + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }

    public String getAddress()
    {
        return this.address;
    }

    public String getLatitude()
    {
        return this.latitude;
    }

    public String getLongitude()
    {
        return this.longitude;
    }

    public String getTime()
    {
        return this.Time;
    }

    public String getUserName()
    {
        return this.UserName;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public void setTime(String time)
    {
        this.Time = time;
    }

    public void setUserName(String userName)
    {
        this.UserName = userName;
    }

    @Override
    public String getfilterStr()
    {
        return "";
    }

    /**
     * The later assignments win: longitude2 and latitude2 overwrite the first pair. Time and
     * UserName stay unset.
     */
    public MyLocation(String longitude, String latitude, String longitude2, String latitude2, String address)
    {
        this.longitude = longitude;//经度
        this.latitude = latitude;//纬度
        this.longitude = longitude2;//经度
        this.latitude = latitude2;//纬度
        this.address = address;
    }
}
