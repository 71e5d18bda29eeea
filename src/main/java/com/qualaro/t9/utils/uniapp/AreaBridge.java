/*
 * Answers the JS area picker's cascading lookups from a local SQLite file, area.db, under external
 * storage. query dispatches on "type" to one of four helpers. Each helper opens the database
 * through AppSettings, runs a DISTINCT query on DetailAddress and returns a list, which query
 * sends back as a JSON array string under a key named for the level. The levels chain: a province
 * is passed as "sheng" to get cities, a city as "city" to get counties, and a county as "area" to
 * get towns.
 */
package com.qualaro.t9.utils.uniapp;

import android.database.Cursor;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.utils.AppSettings;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;

public class AreaBridge {

    public static void query(JSONObject jsonobj, UniJSCallback callback) {
        JSONObject jb=new JSONObject();
        // Only the four known types set code "1"; an unrecognized type sends back an empty object
        // with no code. The helpers return an empty list rather than null when the database is
        // missing or a query fails, so a recognized type answers code "1" with "[]" when nothing
        // is found.
        if (jsonobj.getString("type").equals("getSheng")){
            ArrayList<String> list = getProvinces();
            jb.put("code","1");
            jb.put("sheng",JSON.toJSON(list).toString());
        }else if (jsonobj.getString("type").equals("getCity")){
            ArrayList<String> list = getCities(jsonobj.getString("sheng"));
            jb.put("code","1");
            jb.put("city",JSON.toJSON(list).toString());
        }else if (jsonobj.getString("type").equals("getArea")){
            ArrayList<String> list = getAreas(jsonobj.getString("city"));
            jb.put("code","1");
            jb.put("area",JSON.toJSON(list).toString());
        }else if (jsonobj.getString("type").equals("getTown")){
            ArrayList<String> list = getTowns(jsonobj.getString("area"));
            jb.put("code","1");
            jb.put("town",JSON.toJSON(list).toString());
        }
        if (callback != null) {
            callback.invoke(jb);
        }
    }

    private static ArrayList<String> getCities(String sheng) {
        //    获取省下的城市数据
        // 数据库路径
        String dbPath = Environment.getExternalStorageDirectory() + "/QualaRoT9_V3/area.db";
        Cursor cursor = null;
        // openAreaDb reports whether the file could be opened. When it returns false, or when
        // areaDb is still null, the empty list is returned without running a query.
        boolean exists = AppSettings.getInstance().openAreaDb(dbPath);
        ArrayList<String> cityList = new ArrayList<String>();
        if (!exists) {
            return cityList;
        }
        if (AppSettings.getInstance().areaDb == null) {
            return cityList;
        }
        try {
            // 转义单引号，避免拼接进 SQL 时被注入
            String sql = "SELECT DISTINCT city FROM DetailAddress where province like '%" + String.valueOf(sheng).replace("'", "''") + "%'";

            // String.valueOf turns a null province into the text "null", so the filter becomes
            // like '%null%' instead of throwing. Because the name is wrapped in % on both sides, a
            // short or partial name matches every province that contains it, and the result can
            // mix cities from several provinces.
            cursor = AppSettings.getInstance().areaDb.rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                cityList.clear();
                while (cursor.moveToNext()) {
                    // The column is looked up by name, so renaming the selected column in the SQL
                    // above means changing this name too.
                    cityList.add(cursor.getString(cursor.getColumnIndex("city")));
                }
            }

        } catch (Exception ex) {
            // Errors are only printed. Rows added before the failure are still returned, and the
            // finally block closes any cursor that was opened.
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cityList;
    }

    private static ArrayList<String> getAreas(String city) {
        //    获取城市下的区县数据
        // 数据库路径
        String dbPath = Environment.getExternalStorageDirectory() + "/QualaRoT9_V3/area.db";
        Cursor cursor = null;
        boolean exists = AppSettings.getInstance().openAreaDb(dbPath);
        ArrayList<String> mAreaList = new ArrayList<String>();
        ;
        if (!exists) {
            return mAreaList;
        }
        if (AppSettings.getInstance().areaDb == null) {
            return mAreaList;
        }
        try {
            // 转义单引号，避免拼接进 SQL 时被注入
            String sql = "SELECT DISTINCT county FROM DetailAddress where  city like '%" + String.valueOf(city).replace("'", "''") + "%'";
            // Works like getCities one level down: it selects the county column, filtered by a
            // two-sided LIKE on city. A null city and partial names therefore behave as they do
            // there.
            cursor = AppSettings.getInstance().areaDb.rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                mAreaList.clear();
                while (cursor.moveToNext()) {
                    mAreaList.add(cursor.getString(cursor.getColumnIndex("county")));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();


        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mAreaList;
    }

    private static ArrayList<String> getTowns(String area) {
        //    获取区县下的乡镇数据
        // 数据库路径
        String dbPath = Environment.getExternalStorageDirectory() + "/QualaRoT9_V3/area.db";
        Cursor cursor = null;
        boolean exists = AppSettings.getInstance().openAreaDb(dbPath);
        ArrayList<String> mTownList = new ArrayList<String>();
        ;
        if (!exists) {
            return mTownList;
        }
        if (AppSettings.getInstance().areaDb == null) {
            return mTownList;
        }
        try {
            // 转义单引号，避免拼接进 SQL 时被注入
            String sql = "SELECT  DISTINCT town FROM DetailAddress where county like '%" + String.valueOf(area).replace("'", "''") + "%'";
            // Towns are filtered by the county column, but the value comes from the request's
            // "area" key.
            cursor = AppSettings.getInstance().areaDb.rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                mTownList.clear();
                while (cursor.moveToNext()) {
                    mTownList.add(cursor.getString(cursor.getColumnIndex("town")));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mTownList;
    }

    private static ArrayList<String> getProvinces() {
//    获取所有的省数据
        // 数据库路径
        String dbPath = Environment.getExternalStorageDirectory() + "/QualaRoT9_V3/area.db";
        Cursor cursor = null;
        boolean exists = AppSettings.getInstance().openAreaDb(dbPath);
        ArrayList<String> mshengList = new ArrayList<String>();
        ;
        if (!exists) {
            return mshengList;
        }
        if (AppSettings.getInstance().areaDb == null) {
            return mshengList;
        }
        try {
            // Of the four queries, only this one takes no input and has no filter, so it is the
            // only one built without escaping.
            String sql = "SELECT DISTINCT province FROM DetailAddress ";

            cursor = AppSettings.getInstance().areaDb.rawQuery(sql);
            if (cursor != null && cursor.getCount() > 0) {
                mshengList.clear();
                while (cursor.moveToNext()) {
                    mshengList.add(cursor.getString(cursor.getColumnIndex("province")));
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();


        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mshengList;
    }


}
