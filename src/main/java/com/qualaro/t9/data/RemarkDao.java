/*
 * Manages special remarks in the Remark table of a given SqliteHelper: seeding five defaults,
 * loading all rows, saving one through the model's Create, and deleting by name.
 */
package com.qualaro.t9.data;

import com.qualaro.t9.model.Remark;
import com.qualaro.t9.utils.SqliteHelper;

import java.util.ArrayList;

/**
 * 特殊备注存储类
 */
public class RemarkDao {

  /**
   * Inserts the default remarks inside one transaction, so either all of them are committed or
   * none are. Each remark's index is its position, 0 to 4.
   */
  public void initDefaultRemarks(SqliteHelper sqliteHelper) {
    sqliteHelper.getDatabase().beginTransaction();
    String[] remarks = {"等通知放货", "等通知送货", "附单一份", "附送货单", "签收单有附件"};
    for (int i = 0; i < remarks.length; i++) {
      Remark remark = new Remark();
      remark.setName(remarks[i]);
      remark.setM_Index(i);
      remark.Create(sqliteHelper);
    }
    sqliteHelper.getDatabase().setTransactionSuccessful();
    sqliteHelper.getDatabase().endTransaction();
  }
    /*********************************** 读取特殊备注操作********************************/
  public ArrayList<Remark> loadRemarks(SqliteHelper sqliteHelper) {
    // All rows are returned with no ORDER BY clause.
    String strSQL = "SELECT  *  FROM Remark ";
    return sqliteHelper.queryModels(strSQL, Remark.class);
  }
    /*********************************** 读取特殊备注操作 结束********************************/
    /*********************************** 保存特殊备注操作********************************/
  public boolean saveRemark(SqliteHelper sqliteHelper, Remark remark) {

    boolean  bSuccess=remark.Create(sqliteHelper);

    return bSuccess;
  }
    /*********************************** 保存特殊备注操作 结束********************************/
    /*********************************** 删除特殊备注操作********************************/
  public boolean deleteRemarkByName(SqliteHelper sqliteHelper, String remarkname) {
    boolean bSuccess = false;

    // Deletes every row with this exact name, so duplicate names are all removed.
    String strDel = String.format("delete from Remark where name='%s'", escapeSql(remarkname));
    bSuccess = sqliteHelper.execSql(strDel);
    return bSuccess;
  }
    /*********************************** 删除特殊备注操作 结束********************************/

  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }
}
