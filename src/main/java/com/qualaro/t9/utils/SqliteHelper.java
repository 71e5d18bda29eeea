/*
 * Wraps one SQLiteDatabase with helpers that catch SQLiteException or SQLException, log through
 * AppLog, and return null, false or an empty or partial result instead of throwing. Queries go
 * through rawQuery or rawQueryWithArgs. queryToJson and queryModels consume those cursors, turn
 * each row into a JSONObject or a BaseModel subclass filled by reflection, and close the cursor
 * themselves. Callers of the raw cursor methods must close them. Static helpers delete a database
 * file's -shm and -wal companions.
 */
package com.qualaro.t9.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.base.TextItem;
import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.model.Fetch;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class SqliteHelper
{
    private SQLiteDatabase database;
    public String path;

    /**
     * The database must not be null here, since its path is read immediately.
     */
    public SqliteHelper(SQLiteDatabase database)
    {
        this.database = database;
        path=database.getPath();
        String name=path.substring(path.lastIndexOf("/")+1);
    }

    /**
     * Results of File.delete are ignored, so this returns true even if a file could not be
     * removed; false comes only from an exception. The main file is removed only when deleteMain
     * is true.
     */
    public static boolean deleteDatabaseFiles(String database,boolean deleteMain){
        try {
            File file=new File(database);
            File shmFile = new File(database + "-shm");
            File walFile = new File(database + "-wal");
            if (deleteMain&&file.exists())
                file.delete();
            if (shmFile.exists())
                shmFile.delete();
            if (walFile.exists())
                walFile.delete();
            return true;
        }catch (Exception e){
            return false;
        }
    }
    /**
     * Keeps the main database file and removes only its -shm and -wal companions.
     */
    public static boolean deleteDatabaseFile(String database){
        return deleteDatabaseFiles(database,false);
    }



    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Returns null when the database is null or closed, or when the SQL fails; the caller owns and
     * must close a returned cursor.
     */
    public Cursor rawQuery(String sql)
    {
        if (database==null||!database.isOpen()){
            return null;
        }
        Cursor cursor=null;
        try
        {
            cursor = database.rawQuery(sql, null);
        }
        catch (SQLiteException e)
        {
            AppLog.debug("SQLITE ERROR", e.getMessage());
        }
        return cursor;
    }

    public JSONArray queryToJson(String sql){
        JSONArray json=new JSONArray();
        // The cast relies on rawQuery returning an SQLiteCursor or null.
        SQLiteCursor cursor=(SQLiteCursor)rawQuery(sql);
        if (cursor!=null&&cursor.getCount()>0){
            JSONObject jsonObject;
            try
            {
                String[] names=cursor.getColumnNames();
                while (cursor.moveToNext())
                {
                    jsonObject = new JSONObject();
                    for (int i=0;i<cursor.getColumnNames().length;i++){
                        String name=names[i];
                        // The type is read per cell, so a column holding mixed types maps row by
                        // row. FIELD_TYPE_NULL matches no case, so a null cell leaves its key out
                        // of the object. All integers become long and all floats double.
                        int type=cursor.getType(i);
                        switch (type){
                            case Cursor.FIELD_TYPE_BLOB:
                                jsonObject.put(name,cursor.getBlob(i));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                jsonObject.put(name,cursor.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_INTEGER:
                                jsonObject.put(name,cursor.getLong(i));
                                break;
                            case Cursor.FIELD_TYPE_STRING:
                                jsonObject.put(name,cursor.getString(i));
                                break;
                        }
                    }
                    json.add(jsonObject);
                }
            }
            catch (Exception e)
            {
                AppLog.debug("SQLITE2JSON",e.getMessage());
            }

        }
        if (cursor!=null){
            cursor.close();
        }
        return json;
    }

    public ArrayList<Fetch> queryFetchList(String sql)
    {
        return  queryModels(sql, Fetch.class);
    }


    /**
     * Binds args to the ? placeholders in sql; behaves like rawQuery on a closed database or an
     * error.
     */
    public Cursor rawQueryWithArgs(String sql,String[] args)
    {
        if (database==null||!database.isOpen()){
            return null;
        }
        Cursor cursor=null;
        try
        {
            cursor = database.rawQuery(sql, args);
        }
        catch (SQLiteException e)
        {
            AppLog.debug("SQLITE ERROR", e.getMessage());
        }

        return cursor;
    }
    /**
     * 带参数的operationSQL
     */
    public boolean execSql(String sql,Object[] params)
    {
        boolean isCorrect = false;
        try
        {
            database.execSQL(sql, params);
            isCorrect = true;
        }
        catch (SQLException e)
        {
            AppLog.debug("SQLITE ERROR", e.getMessage());
        }
        return isCorrect;
    }


    public boolean execSql(String sql)
    {
        boolean isCorrect = false;
        try
        {
            database.execSQL(sql);
            isCorrect = true;
        }
        catch (SQLException e)
        {
            AppLog.debug("SQLITE ERROR", e.getMessage());
        }
        return isCorrect;
    }


    /**
     * Does nothing when the database is null or already closed.
     */
    public void close()
    {
        if (database!=null&&database.isOpen()){
            database.close();
        }
    }


    /**
     * 一个结果集转换成javabean
     */
    public <T extends BaseModel> ArrayList<T> queryModels(String sql,Class<T> clazz){
        ArrayList<T> models = new ArrayList<>();
        Cursor cursor = rawQuery(sql);


        if(cursor != null && cursor.getCount() > 0)
        {
            try
            {
                // ID and GUID are read separately into BaseModel's fields; "ID" is tried first,
                // then lower-case "id".
                int id=cursor.getColumnIndex("ID");
                int guid=cursor.getColumnIndex("GUID");
                if (id==-1)
                {
                    id=cursor.getColumnIndex("id");
                }

                // This instance only supplies TableName and the reflection source; it is not
                // returned.
                T model=clazz.newInstance();
                ArrayList<TextItem> cs=AppSettings.getInstance().getModelList(model.TableName);
                if (cs==null||cs.size()==0){
                    cs=getColumnSpecs(model);
                }

                for (int i = 0; i < cs.size(); i++)
                {
                    TextItem column=cs.get(i);
                    // getColumnIndex gives -1 for a column absent from the result, so that spec is
                    // skipped for every row.
                    column.selectedIndex=cursor.getColumnIndex(column.text);
                    Field field=null;
                    try
                    {
                        field=clazz.getDeclaredField(column.text);
                    }
                    catch (NoSuchFieldException nse)
                    {
                        AppLog.debug("Reocrd2Object_ERROR",nse.getMessage()+"字段错误:"+column.text);
                        column.selectedIndex=-1;
                    }

                    if (field==null){
                        column.selectedIndex=-1;
                    }
                }
                while (cursor.moveToNext())
                {
                    T object=clazz.newInstance();

                    if (id!=-1){
                        object.ID=cursor.getInt(id);
                    }
                    if (guid!=-1){
                        object.GUID=cursor.getString(guid);
                    }
                    for (int i = 0; i < cs.size(); i++)
                    {
                        TextItem column=cs.get(i);
                        if (column.selectedIndex==-1){
                            continue;
                        }
                        Field field=clazz.getDeclaredField(column.text);
                        if (field!=null){
                            field.setAccessible(true);
                            // Only INT, FLOAT and TEXT specs are filled; a BLOB spec is resolved
                            // but never assigned.
                            switch (column.type)
                            {
                                case INT:
                                    field.set(object,cursor.getInt(column.selectedIndex));
                                    break;
                                case FLOAT:
                                    field.set(object,cursor.getFloat(column.selectedIndex));
                                    break;
                                case TEXT:
                                    field.set(object,cursor.getString(column.selectedIndex));
                                    break;
                            }
                        }
                    }
                    models.add(object);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                AppLog.debug("Reocrd2Object_ERROR",e.getMessage());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return models;
    }

    /**
     * Maps each declared field of the concrete class by its upper-cased simple type name. byte[]
     * maps to BLOB, double or float (either case) to FLOAT, int to INT, and String to TEXT. Other
     * types, such as long or Integer, get no spec. Inherited fields like ID and GUID are not
     * included.
     */
    private <T extends BaseModel> ArrayList<TextItem> getColumnSpecs(T model){
        ArrayList<TextItem> textItems=new ArrayList<>();
        Field[] fields=model.getClass().getDeclaredFields();
        for (Field field:fields)
        {
            field.setAccessible(true);
            SqlColumnType type = null;
            switch (field.getType().getSimpleName().toUpperCase())
            {
                case "BYTE[]":
                    type=SqlColumnType.BLOB;
                    break;
                case "DOUBLE":
                case "FLOAT":
                    type=SqlColumnType.FLOAT;
                    break;
                case "INT":
                    type=SqlColumnType.INT;
                    break;
                case "STRING":
                    type=SqlColumnType.TEXT;
                    break;
            }
            if(type!=null)
            {
                textItems.add(new TextItem(field.getName(),type));
            }
        }
        return textItems;
    }

    /**
     * True only when the insert returns a positive row id; insert yields -1 on failure.
     */
    public boolean insert(String table, ContentValues values){
        return database!=null&&database.isOpen()&&database.insert(table,null,values)>0;
    }

    /**
     * False when no row matched the where clause, as well as when the database is null or closed.
     */
    public boolean update(String table,ContentValues values,String whereClause,String[] whereArgs){
        return database!=null&&database.isOpen()&&database.update(table,values,whereClause,whereArgs)>0;
    }

    public Cursor rawQueryArgs(String sql,String[] args){
        if (database==null||!database.isOpen()){
            return null;
        }
        Cursor cursor=null;
        try
        {
            cursor = database.rawQuery(sql, args);
        }
        catch (SQLiteException e)
        {
            AppLog.debug("SQLITE ERROR", e.getMessage());
        }
        return cursor;
    }

    /**
     * No IF EXISTS is used, so dropping a missing table fails and returns false.
     */
    public boolean dropTable(String tableName){
        return execSql(String.format("DROP TABLE %s ",tableName));
    }

    /**
     * The name is bound as a parameter. A failed query counts as not existing.
     */
    public boolean tableExists(String tableName){
        Cursor cursor=rawQueryWithArgs("SELECT name FROM sqlite_master WHERE type='table' AND name=?",new String[]{tableName});
        if (cursor==null){
            return false;
        }
        boolean exists=cursor.getCount()>0;
        cursor.close();
        return exists;
    }
}
