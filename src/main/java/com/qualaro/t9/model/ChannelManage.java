/*
 * Keeps field entries ("channels") in a SQLite table named channel, where the selected column puts
 * each row into one of four groups. The static block builds one default list per group.
 * InitDefaultChannel drops and recreates the table, then writes each list through saveChannel with
 * its group code. The getters query one or two groups. getUserChannel and getOtherChannel first
 * seed the defaults when the whole table is empty, then hide some entries by name depending on the
 * edition and the company id.
 */
package com.qualaro.t9.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.qualaro.t9.utils.ChannelDatabaseHelper;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.SqliteHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelManage
{
    // 默认的用户选择频道列表
    public static List<ChannelItem> defaultUserChannels;
    // 默认的其他频道列表
    public static List<ChannelItem> defaultOtherChannels;

    /**
     * Written as group 2 by InitDefaultChannel and read back by getChoiceChannel.
     */
    public static List<ChannelItem> defaultChoiceChannels;

    /**
     * Written as group 3. getOthChoicesChannel reads this group, and getNoUseChannelItem returns
     * it together with group 0.
     */
    public static List<ChannelItem> defaultOthChoiceChannels;
    /**
     * May be null when the constructor was given null; every public method then returns an empty
     * list or returns without writing.
     */
    private ChannelDatabaseHelper sqlHelper;

    static
    {
        defaultUserChannels = new ArrayList<>();
        defaultOtherChannels = new ArrayList<>();
        defaultChoiceChannels = new ArrayList<>();
        defaultOthChoiceChannels=new ArrayList<>();
        // saveChannel writes only each item's name, dbfield and type, and the group comes from the
        // list an item is added to. So the four entries here whose fourth argument is 0 (回扣, 送货费,
        // 垫付中转费, 进仓费收入) are still stored as group 1. A stored id is the index in this list, so 运费
        // becomes id 3.
        defaultUserChannels.add(new ChannelItem(1, "品名", 1,1,"product",2));
        defaultUserChannels.add(new ChannelItem(2, "件数", 2,1,"qty",0));
        defaultUserChannels.add(new ChannelItem(3, "包装", 3,1,"package",2));
        defaultUserChannels.add(new ChannelItem(6, "运费", 4,1,"acctrans",1));
        defaultUserChannels.add(new ChannelItem(4, "重量", 5,1,"weight",1));
        defaultUserChannels.add(new ChannelItem(5, "体积", 6,1,"volumn",1));
        defaultUserChannels.add(new ChannelItem(7, "回扣", 7,0,"acchuikou",1));//  回扣
        // Adds to the user and other lists are interleaved; each line goes to the list it names,
        // whatever the line above used.
        defaultOtherChannels.add(new ChannelItem(8, "代收货款", 8,0,"accdaishou",1));
        defaultUserChannels.add(new ChannelItem(9, "送货费", 9,0,"accsend",1));
        defaultOtherChannels.add(new ChannelItem(10, "声明价值", 10,0,"accdeclare",1));
        defaultOtherChannels.add(new ChannelItem(11,"保费", 11,0,"accsafe",1));
        defaultOtherChannels.add(new ChannelItem(12, "进仓费", 12,0,"accjincang",1));
        defaultOtherChannels.add(new ChannelItem(13, "报关费", 13,0,"accbaoguan",1));
        defaultOtherChannels.add(new ChannelItem(14, "叉车费", 14,0,"acccc",1));
        defaultOtherChannels.add(new ChannelItem(15, "垫付货款", 15,0,"accdaidian",1));
        defaultOtherChannels.add(new ChannelItem(17, "费率%", 17,0,"accsaferate",1));
        defaultOtherChannels.add(new ChannelItem(18, "手续费", 18,0,"sxf",1));
        defaultOtherChannels.add(new ChannelItem(19, "计费体积", 19,0,"volumn_c",1));
        defaultOtherChannels.add(new ChannelItem(20, "计费重量", 20,0,"weight_c",1));
        defaultOtherChannels.add(new ChannelItem(24, "实际接货费", 24,0,"accfactduantu",1));
        defaultOtherChannels.add(new ChannelItem(25, "税金", 25,0,"acctax",1));
        defaultOtherChannels.add(new ChannelItem(26, "装卸费", 26,0,"acczx",1));
        defaultOtherChannels.add(new ChannelItem(27, "其它费", 27,0,"accpackage",1));
        defaultOtherChannels.add(new ChannelItem(28, "接货费", 28,0,"accfetch",1));
        defaultUserChannels.add(new ChannelItem(29, "垫付中转费", 29,0,"acczz",1));
        defaultOtherChannels.add(new ChannelItem(30, "结算中转费", 30,0,"outacc_c",1));
        defaultOtherChannels.add(new ChannelItem(31, "体积单价", 31,0,"vprice",1));
        defaultOtherChannels.add(new ChannelItem(32, "重量单价", 32,0,"wprice",1));
        defaultOtherChannels.add(new ChannelItem(33, "结算送货费", 33,0,"accsend_c",1));
        defaultOtherChannels.add(new ChannelItem(40, "件数单价", 40,0,"qtyprice",1));
        defaultUserChannels.add(new ChannelItem(42,"进仓费收入",42,0,"accsrjincang",1));

        defaultChoiceChannels.add(new ChannelItem(36, "交接方式", 36,2,"okprocess",2));
        defaultChoiceChannels.add(new ChannelItem(37, "回单要求", 37,2,"backqty",2));
        defaultChoiceChannels.add(new ChannelItem(38, "运输方式", 38,2,"transneed",2));

        defaultOthChoiceChannels.add(new ChannelItem(39, "业务员", 39,3,"yewuyuan",2));
        defaultOthChoiceChannels.add(new ChannelItem(41, "业务类型", 41,3,"billsendtype",2));


    }
    /**
     * 初始化数据库操作类
     */
    public ChannelManage(ChannelDatabaseHelper sqlHelper)
    {
        // Only keeps the helper; no table is read or written until a getter or InitDefaultChannel
        // runs.
        this.sqlHelper=sqlHelper;
    }
    /**
     * 按 selected 查询频道，isReCall 为真且无数据时先写入默认频道再查询
     */
    private ArrayList<ChannelItem> getChannelItem(String key, boolean isReCall)
    {
        if(sqlHelper==null)
            return  new ArrayList<>();
        // key goes into the SQL unquoted, so it must be one of the numeric group codes; key "1"
        // gives SELECT * FROM  channel WHERE selected=1.
        String sql=String.format("SELECT * FROM  %s WHERE %s=%s","channel","selected",key);
        ArrayList<ChannelItem> channelItems= new SqliteHelper(sqlHelper.getReadableDatabase()).queryModels(sql,ChannelItem.class);
        // A null result counts the same as an empty one. The defaults are written only when the
        // whole table is empty, so a group the user emptied stays empty. Keys 0 and 1 are the only
        // ones called with isReCall true, and both have default rows.
        if(isReCall&&(channelItems==null||channelItems.size()==0)&&isChannelTableEmpty()) {
            InitDefaultChannel();
            // The second call queries the same key against the freshly written default rows.
            return getChannelItem(key, isReCall);
        }
        else
            return channelItems;

    }
    /**
     * Reads every row just to test for none; it has no null check of its own and is reached only
     * after getChannelItem has checked sqlHelper.
     */
    private boolean isChannelTableEmpty()
    {
        ArrayList<ChannelItem> allItems= new SqliteHelper(sqlHelper.getReadableDatabase()).queryModels("SELECT * FROM  channel",ChannelItem.class);
        return allItems==null||allItems.size()==0;
    }
    /**
     * Replaces the whole table with the four default lists, so any stored grouping or order is
     * lost. The drop has to come first, or the defaults would be added next to the existing rows.
     */
    public void InitDefaultChannel()
    {
        AppLog.info("deleteAll","deleteAll");
        deleteAllChannel();
        saveChannel(defaultUserChannels,1);
        saveChannel(defaultOtherChannels,0);
        saveChannel(defaultChoiceChannels,2);
        saveChannel(defaultOthChoiceChannels,3);
    }
    /**
     * Drops the table instead of deleting its rows, then calls the helper's onCreate to build it
     * again; without that call, later queries and inserts would find no channel table.
     */
    public void deleteAllChannel()
    {
        if(sqlHelper==null)
            return;
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        String deletesql = "drop  table  channel";
        db.execSQL(deletesql);
        sqlHelper.onCreate(db);
    }
    public ArrayList<ChannelItem> getChoiceChannel()
    {
        // isReCall is false, so an empty group 2 is returned as the query gave it, with no default
        // seeding.
        return getChannelItem("2",false);
    }
    public ArrayList<ChannelItem> getNoUseChannelItem()
    {
        if(sqlHelper==null)
            return  new ArrayList<>();
        // Produces WHERE selected IN(0,3): groups 0 and 3 in one list, with neither seeding nor
        // name filtering.
        String sql=String.format("SELECT * FROM  %s WHERE %s IN(%s,%s)","channel","selected","0","3");
        return new SqliteHelper(sqlHelper.getReadableDatabase()).queryModels(sql,ChannelItem.class);
    }
    public List<ChannelItem> getOthChoicesChannel()
    {
        return getChannelItem("3",false);
    }
    /**
     * 获取其它的频道
     */

    public ArrayList<ChannelItem> getOtherChannel()
    {
        // Recall is on, so an empty table is first filled with the defaults.
        ArrayList<ChannelItem> channelItems = getChannelItem("0",true);
        if(channelItems!=null&&channelItems.size()>0){
            // Matches are collected here and removed after the loops, because removing from
            // channelItems inside a for-each over it would throw ConcurrentModificationException.
            ArrayList<ChannelItem>deletechannelItems=new ArrayList<>();
            // In the BS edition, 回扣 and 垫付中转费 are hidden.
            if(MenuManager.edition== InputMode.BS)
            {
                for (ChannelItem item : channelItems) {
                    if(item.getName().equals("回扣")||item.getName().equals("垫付中转费"))
                    {
                        deletechannelItems.add(item);
                    }
                }
            }
            // getInstance is called before the static companyId is read.
            AppSettings.getInstance();
            // 进仓费收入 is hidden for every company id other than 56942.
            if(!AppSettings.companyId.equals("56942"))
            {
                for (ChannelItem item : channelItems) {
                    if(item.getName().equals("进仓费收入"))
                    {
                        deletechannelItems.add(item);
                    }
                }
            }
            if(deletechannelItems.size()!=0){
                channelItems.removeAll(deletechannelItems);
            }

        }
        // A null or empty query result comes back unchanged, with no filtering.
        return  channelItems;
    }

    /**
     * 获取用户频道
     */


    public ArrayList<ChannelItem> getUserChannel()
    {
        // Same filters as getOtherChannel, but on group 1; in the default data, 回扣, 垫付中转费 and
        // 进仓费收入 all sit in this group.
        ArrayList<ChannelItem> channelItems = getChannelItem("1",true);
        if(channelItems!=null&&channelItems.size()>0){
            ArrayList<ChannelItem> deletechannelItems=new ArrayList<>();
            if(MenuManager.edition== InputMode.BS)
            {
                for (ChannelItem item : channelItems) {
                    if(item.getName().equals("回扣")||item.getName().equals("垫付中转费"))
                    {
                        deletechannelItems.add(item);
                    }
                }
            }
            AppSettings.getInstance();
            if(!AppSettings.companyId.equals("56942"))
            {
                for (ChannelItem item : channelItems) {
                    if(item.getName().equals("进仓费收入"))
                    {
                        deletechannelItems.add(item);
                    }
                }
            }
            if(deletechannelItems.size()!=0){
                channelItems.removeAll(deletechannelItems);
            }

        }
        return  channelItems;
    }

    /**
     *
     * @param selected 0:没有被选中  1：被选中  2交接需求 3业务员
     */
    public void saveChannel(List<ChannelItem> otherList, int selected)
    {
        if(sqlHelper==null)
            return;
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // All inserts share one transaction. setTransactionSuccessful before endTransaction
        // commits them together; without it, endTransaction would roll them back.
        db.beginTransaction();
        for (int i = 0; i < otherList.size(); i++)
        {
            ChannelItem channelItem = otherList.get(i);
            {
                ContentValues contentValues = new ContentValues();
                contentValues.put("name",channelItem.getName());
                // id and orderId both take the item's position in otherList, counting from 0 on
                // each call. For example, saveChannel(defaultChoiceChannels, 2) writes 交接方式, 回单要求
                // and 运输方式 with ids 0, 1, 2.
                contentValues.put("id",i);
                contentValues.put("orderId",i);
                contentValues.put("selected",selected);
                contentValues.put("dbfield",channelItem.getDbfield());
                contentValues.put("type",channelItem.getType());
                // insert returns -1 on failure; that row is only logged, and the loop and the
                // commit go on for the rest.
                if(db.insert("channel", null, contentValues)<1L)
                    AppLog.debug("开单字段","数据写入失败");
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

}
