/*
 * Keeps the SetLine table in step with the site list from AppSettings. If the table is empty,
 * every site is inserted as chosen. Otherwise, rows whose site is no longer listed are deleted,
 * and listed sites with no row are added as chosen. Existing rows keep their IsChoice value.
 */
package com.qualaro.t9.data;

import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 线路设置数据存取类
 */
public class SetLineDao {
    /*********************************** 同步线路设置 ********************************/
    public void syncSetLines(SqliteHelper sqliteHelper)
    {
        // Rows are read before the transaction starts. Both loops below compare against this
        // snapshot.
        ArrayList<SetLine>  models = loadSetLines(sqliteHelper);

        sqliteHelper.getDatabase().beginTransaction();
        // An empty table is filled with one row per site, each with a new random GUID and IsChoice
        // 1.
        if(models.size() ==0) {
            //设置线路表，新增所有站点线路，并设置使用
            ArrayList<Site> sites = AppSettings.getInstance(). getSites();
            for(Site site:sites) {//遍历站点，保存到数据库
                sqliteHelper.execSql(String.format("INSERT INTO SetLine (GUID,Site, IsChoice) VALUES ('%s','%s',%s)", UUID.randomUUID(), escapeSql(site.getBsite()), 1));
            }
        }else {//同步到本地数据库没有的线路
            //站点中没有的线路，从设置线路表删除。
            //设置线路表中无，添加，并保存为选中


            boolean bValid = false;

            ArrayList<Site> sites = AppSettings.getInstance().getSites();
            // Each row whose site matches no current site's bsite is deleted by its numeric ID.
            for (SetLine model : models) {

                bValid = false;
                for (Site site : sites) {
                    if (site.getBsite().equals(model.getSite())) {

                        bValid = true;
                        break;
                    }
                }

                if (!bValid) {
                    sqliteHelper.execSql(String.format("delete from SetLine  where ID=%s", model.ID));
                }
            }

            // Each site with no matching row is inserted as chosen. A site that appears twice in
            // the list and has no row is inserted twice.
            for (Site site : sites) {
                bValid = false;
                for (int i = 0; i < models.size(); i++) {

                    if (site.getBsite().equals(models.get(i).getSite())) {
                        bValid = true;
                        break;
                    }
                }

                if (!bValid) {
                    sqliteHelper.execSql(String.format("INSERT INTO SetLine (GUID,Site, IsChoice) VALUES ('%s','%s',%s)", UUID.randomUUID(), escapeSql(site.getBsite()), 1));
                }
            }
        }

        sqliteHelper.getDatabase().setTransactionSuccessful();
        sqliteHelper.getDatabase().endTransaction();
    }
    /*********************************** 同步线路设置 结束********************************/
    /*********************************** 读取线路设置操作********************************/
    public  ArrayList<SetLine> loadSetLines(SqliteHelper sqliteHelper)
    {
        String strSQL = "SELECT  *  FROM SetLine";
        // A null helper gives an empty list instead of a query.
        if(sqliteHelper==null)return new ArrayList<>();
        return sqliteHelper.queryModels(strSQL,SetLine.class);
    }
    /*********************************** 读取线路设置操作 结束********************************/

    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
