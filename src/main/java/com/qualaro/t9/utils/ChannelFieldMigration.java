/*
 * Writes values into rows of the local channel table, matched by their Chinese name: a dbfield
 * text in one method, a type code in the other. Each method first tries to add its target column
 * and ignores any failure, such as the column already existing. It then runs one UPDATE per map
 * entry, all inside a single transaction. It returns true once that transaction has been marked
 * successful and ended, and false if any exception occurs during the updates. A name with no
 * matching row changes nothing and raises no error.
 */
package com.qualaro.t9.utils;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class ChannelFieldMigration {

    public static boolean migrateChannelDbFields(ChannelDatabaseHelper dbHelper) {
        // Maps 35 channel names to the text stored in their dbfield column. HashMap order gives no
        // fixed update sequence, which does not matter because each name targets its own rows.
        HashMap<String, String> mapList = new HashMap<>();
        mapList.put("品名", "product");
        mapList.put("件数", "qty");
        mapList.put("包装", "package");
        mapList.put("运费", "acctrans");
        mapList.put("重量", "weight");
        mapList.put("体积", "volumn");
        mapList.put("回扣", "acchuikou");
        mapList.put("代收货款", "accdaishou");
        mapList.put("送货费", "accsend");
        mapList.put("声明价值", "accdeclare");
        mapList.put("保费", "accsafe");
        mapList.put("进仓费", "accjincang");
        mapList.put("报关费", "accbaoguan");
        mapList.put("叉车费", "acccc");
        mapList.put("垫付货款", "accdaidian");
        mapList.put("费率%", "accsaferate");
        mapList.put("手续费", "sxf");
        mapList.put("计费体积", "volumn_c");
        mapList.put("计费重量", "weight_c");
        mapList.put("实际接货费", "accfactduantu");
        mapList.put("税金", "acctax");
        mapList.put("装卸费", "acczx");
        mapList.put("其它费", "accpackage");
        mapList.put("接货费", "accfetch");
        mapList.put("垫付中转费", "acczz");
        mapList.put("结算中转费", "outacc_c");
        mapList.put("体积单价", "vprice");
        mapList.put("重量单价", "wprice");
        mapList.put("件数单价", "qtyprice");
        mapList.put("结算送货费", "accsend_c");
        mapList.put("交接方式", "okprocess");
        mapList.put("回单要求", "backqty");
        mapList.put("运输方式", "transneed");
        mapList.put("业务类型", "billsendtype");
        mapList.put("业务员", "yewuyuan");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Adding a column that already exists throws; swallowing it lets the updates still run
            // on databases migrated before.
            db.execSQL("alter table channel add column dbfield varchar(30)");
        } catch (Exception exx) {
        }
        try {
            // One transaction covers all 35 UPDATE statements, so they are committed together
            // rather than one by one.
            db.beginTransaction();
            for (Map.Entry<String, String> entry : mapList.entrySet()) {
                // A name matching several rows updates all of them.
                db.execSQL(String.format("update channel set dbfield='%s' where name='%s'", entry.getValue(), entry.getKey()));
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            // True is returned only after setTransactionSuccessful and endTransaction have both
            // run, meaning the changes were committed.
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean migrateChannelTypes(ChannelDatabaseHelper dbHelper) {
        // Type codes: 0 only for 件数; 2 for 品名, 包装 and the five entries from 交接方式 to 业务员; 1 for the
        // other 28 entries.
        HashMap<String,String> mapList = new HashMap<>();
        mapList.put("品名","2");
        mapList.put("件数","0");
        mapList.put("包装","2");
        mapList.put("运费","1");
        mapList.put("重量","1");
        mapList.put("体积","1");
        mapList.put("回扣","1");
        mapList.put("代收货款","1");
        mapList.put("送货费","1");
        mapList.put("声明价值","1");
        mapList.put("保费","1");
        mapList.put("进仓费","1");
        mapList.put("报关费","1");
        mapList.put("叉车费","1");
        mapList.put("垫付货款","1");
        mapList.put("费率%","1");
        mapList.put("手续费","1");

        mapList.put("计费体积","1");
        mapList.put("计费重量","1");
        mapList.put("实际接货费","1");
        mapList.put("税金","1");
        mapList.put("装卸费","1");
        mapList.put("其它费","1");
        mapList.put("接货费","1");
        mapList.put("垫付中转费","1");
        mapList.put("结算中转费","1");

        mapList.put("体积单价","1");
        mapList.put("重量单价","1");
        mapList.put("件数单价","1");
        mapList.put("结算送货费","1");

        mapList.put("交接方式","2");
        mapList.put("回单要求","2");
        mapList.put("运输方式","2");
        mapList.put("业务类型","2");
        mapList.put("业务员","2");

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The column is declared int while the values below are written as quoted strings.
            // SQLite's integer affinity stores '1' as the integer 1.
            db.execSQL("alter table channel add column type int");
        }
        catch(Exception exx){//字段已经存在
        }

        try {
            db.beginTransaction();
            for(Map.Entry<String,String> entry:mapList.entrySet())
            {
                db.execSQL(String.format("update channel set type='%s' where name='%s'",entry.getValue(),entry.getKey()));
                System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            db.setTransactionSuccessful();
            db.endTransaction();
            return true;
        }
        catch(Exception ex){
            return false;
        }
    }
}
