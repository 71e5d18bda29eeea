/*
 * Base class for records that persist themselves through SqliteHelper by reflection. The column
 * list comes from AppSettings for TableName, or else from the subclass's own declared fields, and
 * each column is filled from the field of the same name. Create assigns a GUID when none is set,
 * inserts the row, and then reads back the database ID by GUID. Both Update methods and Delete
 * find the row by ID, while DeleteByGUID uses GUID, and TableName must be set before any of these
 * calls. deepClone copies an instance through Java serialization.
 */
package com.qualaro.t9.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualaro.t9.base.TextItem;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SqlColumnType;
import com.qualaro.t9.utils.SqliteHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.UUID;

public abstract class BaseModel implements Serializable {

    /**
     * Stays -1 until Create reads back the row's ID or a setter assigns it.
     */
    public int ID = -1;

    /**
     * Empty means unassigned, and Create then fills it with a random UUID so that it can find the
     * inserted row again.
     */
    public String GUID = "";

    public String TableName = "";

    public abstract String getfilterStr();

    /**
     * Returns toString(), or an empty string when that is null or empty.
     */
    public String searchTextMatching() {
        if (TextUtils.isEmpty(toString())) {
            return "";
        }

        return toString();
    }

    public void setID(int _id) {
        ID = _id;
    }

    /**
     * ChannelItem and CYSMode override this to set their own id field and leave ID unchanged,
     * while setID still sets ID for them.
     */
    public void setId(int _id) {
        ID = _id;
    }

    /**
     * @return 用到的表字段都要有类型
     */
    private ArrayList<TextItem> getLocalFields() {
        ArrayList<TextItem> result = new ArrayList<TextItem>();
        // Only fields declared on the concrete class are seen, not inherited ones such as ID, GUID
        // and TableName.
        Field[] dFields = getClass().getDeclaredFields();
        for (Field f : dFields) {
            f.setAccessible(true);
            // The upper-cased simple name decides the type: int gives INT, String gives TEXT,
            // byte[] gives BLOB, and float or double gives FLOAT. Integer, long, boolean and other
            // types get no column.
            String fType = f.getType().getSimpleName().toUpperCase();
            SqlColumnType sqlColumnType = null;
            switch (fType) {
                case "INT":
                    sqlColumnType = SqlColumnType.INT;
                    break;
                case "STRING":
                    sqlColumnType = SqlColumnType.TEXT;
                    break;
                case "BYTE[]":
                    sqlColumnType = SqlColumnType.BLOB;
                    break;
                case "FLOAT":
                case "DOUBLE":
                    sqlColumnType = SqlColumnType.FLOAT;
                    break;
            }
            if (sqlColumnType != null)
                result.add(new TextItem(f.getName(), sqlColumnType));
        }

        return result;
    }

    public boolean Create(SqliteHelper helper) {
        if (helper == null) {
            return false;
        }

        if (GUID.equals("")) {
            GUID = UUID.randomUUID().toString();
        }
        Class<? extends BaseModel> modelClass = this.getClass();
        ContentValues contentValues = new ContentValues();
        // getModelList must return a non-null list, and an empty one makes the model fall back to
        // reflection.
        ArrayList<TextItem> fields = AppSettings.getInstance().getModelList(TableName);
        if (fields.size() == 0) {
            fields = getLocalFields();
        }
        contentValues.put("GUID", GUID);
        for(TextItem field : fields){
            try {
                Field dField = modelClass.getDeclaredField(field.text);
                if(dField == null) continue;
                dField.setAccessible(true);
                switch (field.type) {
                    case TEXT:
                        // Concatenation stores a null field as the text "null", not as a SQL NULL.
                        String value = "" + dField.get(this);
                        contentValues.put(field.text, value);
                        break;
                    case INT:
                        // getInt fails for a field that is not a primitive int or a narrower
                        // primitive, and the catch below then skips that column.
                        Integer iv = dField.getInt(this);
                        contentValues.put(field.text, iv);
                        break;
                    case FLOAT:
                        // getDouble widens int, long, float and double primitives, so a float 1.5f
                        // is stored as 1.5.
                        Double fv = dField.getDouble(this);
                        contentValues.put(field.text, fv);
                        break;
                }
            } catch (Exception ex) {
                // A failing field is logged and left out, and the insert still goes ahead with the
                // remaining columns.
                AppLog.debug("CREATE", field.text);
            }
        }
        if (helper.insert(TableName, contentValues)) {
            // insert reports only success, so the row is found again by GUID. If no row comes
            // back, ID keeps its old value, yet the method still returns true.
            Cursor cr = helper.rawQueryArgs(String.format("SELECT ID FROM %s WHERE GUID=?", TableName), new String[]{GUID});
            if (cr != null && cr.getCount() > 0) {
                cr.moveToFirst();
                this.ID = cr.getInt(0);
            }
            if (cr != null) {
                cr.close();
            }
            return true;
        }

        return false;
    }

    public boolean Delete(SqliteHelper helper) {
        // Matches on ID, so an instance whose ID is still -1 removes only rows stored with ID -1.
        return helper.execSql(String.format("DELETE FROM %s WHERE ID=?", TableName), new Object[]{ID});
    }

    public boolean DeleteByGUID(SqliteHelper helper) {
        String sql = String.format("DELETE FROM %s WHERE GUID=?", TableName);
        return helper.execSql(sql, (Object[]) new String[]{GUID});
    }

    public boolean Update(SqliteHelper helper) {
        Class<? extends BaseModel> modelClass = this.getClass();
        ContentValues contentValues = new ContentValues();
        contentValues.put("GUID", GUID);
        ArrayList<TextItem> fields = AppSettings.getInstance().getModelList(TableName);
        if (fields.size() == 0) {
            fields = getLocalFields();
        }
        for (TextItem field : fields) {
            try {
                Field dField = modelClass.getDeclaredField(field.text);
                if (dField == null) {
                    continue;
                }
                dField.setAccessible(true);
                switch (field.type) {
                    case TEXT:
                        String value = "" + dField.get(this);
                        contentValues.put(field.text, value);
                        break;
                    case INT:
                        Integer iv = dField.getInt(this);
                        contentValues.put(field.text, iv);
                        break;
                    case FLOAT:
                        Double fv = dField.getDouble(this);
                        contentValues.put(field.text, fv);
                        break;
                }
            } catch (Exception ex) {
                AppLog.debug("UPDATE", field.text);
            }
        }
        return helper.update(TableName, contentValues, "ID=?", new String[]{ID + ""});
    }

    /**
     * 深拷贝
     */
    public Object deepClone() {

        try {

            // 将对象写到流里
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            // Every object reachable from this one must be Serializable, or writeObject throws and
            // the method returns null.
            oo.writeObject(this);

            // 从流里读出来
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);

            return (oi.readObject());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存改动的字段
     */
    public boolean Update(SqliteHelper helper, String fieldName) {
        Class<? extends BaseModel> modelClass = this.getClass();
        try {
            // Only fields declared on the concrete class are found, and an unknown name throws and
            // ends with false.
            Field dField = modelClass.getDeclaredField(fieldName);
            if (dField == null) {
                return false;
            }
            dField.setAccessible(true);

            // String, int, double and float values are written as toString text, for example an
            // int 3 as "3". A field of any other type returns true without touching the database.
            if (dField.getType().getSimpleName().equals("String")) {
                // A null String field throws here and ends in the catch, so the method returns
                // false.
                return helper.execSql(String.format("UPDATE %s SET %s=? WHERE ID=?", TableName, fieldName), new Object[]{dField.get(this).toString(), ID});
            } else if (dField.getType().getSimpleName().equals("int")
                    || dField.getType().getSimpleName().equals("double")
                    || dField.getType().getSimpleName().equals("float")) {
                return helper.execSql(String.format("UPDATE %s SET %s=? WHERE ID=?", TableName, fieldName), new Object[]{dField.get(this).toString(), ID});
            }

            return true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }
}
