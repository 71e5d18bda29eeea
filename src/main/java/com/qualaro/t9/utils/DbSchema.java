/*
 * Defines the app's local SQLite tables as ordered lists of column names with types, turns each
 * list into a CREATE TABLE statement and runs it against a SQLiteDatabase the caller supplies.
 * Each createXTable method pairs one column list with a table name, passes both to
 * buildCreateTableSql, and hands the resulting SQL to executeSql, which reports success as a
 * boolean instead of throwing SQLiteException. Every generated table starts with an autoincrement
 * ID and a GUID column, followed by the listed ones. The statement uses "if not exists", so an
 * existing table is left as it is, and a column added to a list later reaches that table only
 * through addColumn, with columnExists available to check first. dropTable removes a table
 * outright. The create methods need no particular call order, because no generated table refers to
 * another.
 */
package com.qualaro.t9.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.qualaro.t9.base.TextItem;

import java.util.ArrayList;

/**
 * Every member is static and nothing is kept between calls. Each column getter builds a new
 * ArrayList, so a caller may append to or reorder the returned list without changing what later
 * calls return.
 */
public class DbSchema
{
	/**
	 * Nine columns for TableColAPP. OrderID and ShowType are INT and become INTEGER, and the other
	 * seven are TEXT and become varchar(255). List order is the column order after the automatic
	 * ID and GUID, so the table has eleven columns.
	 */
	public static ArrayList<TextItem> getTableColAppColumns()
	{
		ArrayList<TextItem> getTableColAppColumns = new ArrayList<TextItem>();
		getTableColAppColumns.add(new TextItem("ColName", SqlColumnType.TEXT));
		getTableColAppColumns.add(new TextItem("ColCaption", SqlColumnType.TEXT));
		getTableColAppColumns.add(new TextItem("AllowSummary", SqlColumnType.TEXT));
		getTableColAppColumns.add(new TextItem("ColFormat", SqlColumnType.TEXT));
		getTableColAppColumns.add(new TextItem("ColColor", SqlColumnType.TEXT));
		getTableColAppColumns.add(new TextItem("OrderID", SqlColumnType.INT));
		getTableColAppColumns.add(new TextItem("LastUpdate", SqlColumnType.TEXT));
		getTableColAppColumns.add(new TextItem("FromProc", SqlColumnType.TEXT));
		getTableColAppColumns.add(new TextItem("ShowType", SqlColumnType.INT));

		return getTableColAppColumns;
	}

	/**
	 * All nineteen columns are TEXT, userid and customId included. SQLite does not enforce the 255
	 * in varchar(255); it only gives the column text affinity, so a number written to any of these
	 * columns is stored and compared as text.
	 */
	public static ArrayList<TextItem> getUserColumns()
	{
		ArrayList<TextItem> getUserColumns = new ArrayList<TextItem>();
		getUserColumns.add(new TextItem("username", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("password", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("CusName", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("company", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("loginsite", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("loginwebid", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("tel", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("address", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("mb", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("email", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("qq", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("birth", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("gexingqianming", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("sex", SqlColumnType.TEXT));

		getUserColumns.add(new TextItem("zhiwei", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("groupid", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("groupidapp", SqlColumnType.TEXT));

		getUserColumns.add(new TextItem("userid", SqlColumnType.TEXT));
		getUserColumns.add(new TextItem("customId", SqlColumnType.TEXT));

		return getUserColumns;
	}

	/**
	 * Three TEXT columns for the Vehicles table. MAINCHAUFFER keeps its upper case in the schema,
	 * but SQLite matches column names without regard to case, so queries may spell it in any case.
	 */
	public static ArrayList<TextItem> getVehicleColumns()
	{
		ArrayList<TextItem> getVehicleColumns = new ArrayList<TextItem>();
		getVehicleColumns.add(new TextItem("vehicleno", SqlColumnType.TEXT));
		getVehicleColumns.add(new TextItem("MAINCHAUFFER", SqlColumnType.TEXT));
		getVehicleColumns.add(new TextItem("sjmb", SqlColumnType.TEXT));
		return getVehicleColumns;
	}

	/**
	 * Nine TEXT columns for Warning. The date-like columns RevDate, ReadDate, OverBDate and
	 * OverEDate and the flag IsRead are all text, so any ORDER BY or comparison on them works on
	 * strings, not on numbers or dates.
	 */
	public static ArrayList<TextItem> getWarningColumns()
	{
		ArrayList<TextItem> getWarningColumns = new ArrayList<TextItem>();
		getWarningColumns.add(new TextItem("UserID", SqlColumnType.TEXT));

		getWarningColumns.add(new TextItem("IsRead", SqlColumnType.TEXT));
		getWarningColumns.add(new TextItem("Content", SqlColumnType.TEXT));
		getWarningColumns.add(new TextItem("RevDate", SqlColumnType.TEXT));
		getWarningColumns.add(new TextItem("ReadDate", SqlColumnType.TEXT));
		getWarningColumns.add(new TextItem("OverType", SqlColumnType.TEXT));
		getWarningColumns.add(new TextItem("OverBDate", SqlColumnType.TEXT));
		getWarningColumns.add(new TextItem("OverEDate", SqlColumnType.TEXT));
		getWarningColumns.add(new TextItem("Remark", SqlColumnType.TEXT));
		return getWarningColumns;
	}

	/**
	 * Three TEXT columns for the Web table, in the order parentsite, site, webcode.
	 */
	public static ArrayList<TextItem> getWebColumns()
	{
		ArrayList<TextItem> getWebColumns = new ArrayList<TextItem>();
		getWebColumns.add(new TextItem("parentsite", SqlColumnType.TEXT));
		getWebColumns.add(new TextItem("site", SqlColumnType.TEXT));
		getWebColumns.add(new TextItem("webcode", SqlColumnType.TEXT));
		return getWebColumns;
	}

	/**
	 * Twenty-seven columns for Arg. gsname is TEXT. a1 to a10, a12 to a15 and accsaferate are INT
	 * and become INTEGER. The six *sort entries and the other names are TEXT. A new entry goes
	 * into the table only when Arg does not yet exist; an existing Arg table needs addColumn.
	 */
	public static ArrayList<TextItem> getArgColumns()
	{
		ArrayList<TextItem> getArgColumns = new ArrayList<TextItem>();
		getArgColumns.add(new TextItem("gsname", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("a1", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a2", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a3", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a4", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a5", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a6", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a7", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a8", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a9", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a10", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a12", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a13", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a14", SqlColumnType.INT));
		getArgColumns.add(new TextItem("a15", SqlColumnType.INT));

		getArgColumns.add(new TextItem("products", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("packages", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("acctypesort", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("transneedsort", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("backqtysort", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("okprocesssort", SqlColumnType.TEXT));

		getArgColumns.add(new TextItem("accsaferate", SqlColumnType.INT));
		getArgColumns.add(new TextItem("acctype", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("yewuyuans", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("unitgentype", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("billnostyle", SqlColumnType.TEXT));
		getArgColumns.add(new TextItem("acctranstype", SqlColumnType.TEXT));

		return getArgColumns;
	}

	/**
	 * Twelve columns for CommonFunction. Opencount, FType, TitmeCount and Resource are INTEGER and
	 * the rest varchar(255). UserName and Remark have the same spelling as columns in other
	 * tables, which is allowed because names only need to be unique within one table.
	 */
	public static ArrayList<TextItem> getCommonFunctionColumns()
	{
		ArrayList<TextItem> getCommonFunctionColumns = new ArrayList<TextItem>();
		getCommonFunctionColumns.add(new TextItem("Opencount", SqlColumnType.INT));
		getCommonFunctionColumns.add(new TextItem("FType", SqlColumnType.INT));
		getCommonFunctionColumns.add(new TextItem("Remark", SqlColumnType.TEXT));
		getCommonFunctionColumns.add(new TextItem("PName", SqlColumnType.TEXT));
		getCommonFunctionColumns.add(new TextItem("FName", SqlColumnType.TEXT));
		getCommonFunctionColumns.add(new TextItem("UserName", SqlColumnType.TEXT));
		getCommonFunctionColumns.add(new TextItem("TitmeCount", SqlColumnType.INT));
		getCommonFunctionColumns.add(new TextItem("LastTime", SqlColumnType.TEXT));
		getCommonFunctionColumns.add(new TextItem("Resource", SqlColumnType.INT));
		getCommonFunctionColumns.add(new TextItem("ResourceUrl", SqlColumnType.TEXT));
		getCommonFunctionColumns.add(new TextItem("menuurltype", SqlColumnType.TEXT));
		getCommonFunctionColumns.add(new TextItem("menuurl", SqlColumnType.TEXT));
		return getCommonFunctionColumns;
	}

	/**
	 * Twenty columns for b_consignee. package and packages are separate columns. Names in one list
	 * must differ even when case is ignored, and must not be ID or GUID, which buildCreateTableSql
	 * adds itself, or SQLite rejects the CREATE and executeSql returns false.
	 */
	public static ArrayList<TextItem> getConsigneeColumns()
	{
		ArrayList<TextItem> getConsigneeColumns = new ArrayList<TextItem>();
		getConsigneeColumns.add(new TextItem("cname", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("cgroup", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("tel", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("mb", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("man", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("address", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("product", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("package", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("acctype", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("wprice", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("vprice", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("QTYPRICE", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("easycode", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("modifydate", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("consigneeid", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("parentid", SqlColumnType.TEXT));

		getConsigneeColumns.add(new TextItem("esite", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("consigneeokprocess", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("packages", SqlColumnType.TEXT));
		getConsigneeColumns.add(new TextItem("createby", SqlColumnType.TEXT));
		return getConsigneeColumns;
	}

	/**
	 * Twelve TEXT columns for DuoPinMing. Qty, weight, volumn and the three price columns hold
	 * text, so summing or sorting them numerically in SQL needs a CAST.
	 */
	public static ArrayList<TextItem> getDuoPinMingColumns()
	{
		ArrayList<TextItem> getDuoPinMingColumns = new ArrayList<TextItem>();
		getDuoPinMingColumns.add(new TextItem("unit", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("Product", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("Qty", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("Packages", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("acctrans", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("weight", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("volumn", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("accdeclare", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("accsafe", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("wprice", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("vprice", SqlColumnType.TEXT));
		getDuoPinMingColumns.add(new TextItem("qtyprice", SqlColumnType.TEXT));
		return getDuoPinMingColumns;
	}

	/**
	 * Three TEXT columns: proName, field, fieldName. They are used by createFreezeSortSelectTable
	 * at the end of the class, which names the table FreezeSortSelect rather than after this
	 * getter.
	 */
	public static ArrayList<TextItem> getFreezeSortColumns()
	{
		ArrayList<TextItem> getFreezeSortColumns = new ArrayList<TextItem>();
		getFreezeSortColumns.add(new TextItem("proName", SqlColumnType.TEXT));
		getFreezeSortColumns.add(new TextItem("field", SqlColumnType.TEXT));
		getFreezeSortColumns.add(new TextItem("fieldName", SqlColumnType.TEXT));
		return getFreezeSortColumns;
	}

	/**
	 * The widest list, 124 columns for kaiDanLX, all TEXT except isbackups, which is INT.
	 * getKaiDanLXModifyColumns starts from this list, so an entry added or removed here also
	 * changes kaiDanLX_Modify the next time that table is created from scratch.
	 */
	public static ArrayList<TextItem> getKaiDanLXColumns()
	{
		ArrayList<TextItem> getKaiDanLXColumns = new ArrayList<TextItem>();
		getKaiDanLXColumns.add(new TextItem("unit", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("billno", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("billdate", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("bsite", SqlColumnType.TEXT));

		getKaiDanLXColumns.add(new TextItem("esite", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("middlesite", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("okprocess", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("backqty", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("shippercompany", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("shipper", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("shippertel", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("shippermb", SqlColumnType.TEXT));

		getKaiDanLXColumns.add(new TextItem("consigneecompany", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("consignee", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("consigneetel", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("consigneemb", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("product", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("qty", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("remainqty", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("packages", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("weight", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("volumn", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acctrans", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accsafe", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accsend", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acczz", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accfetch", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accdaishou", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accdaidian", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accnow", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accarrived", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accback", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accmonth", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acchuokuankou", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acchuikou", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acctype", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("isdupproduct", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("yewuyuan", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("createby", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("state", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("remark", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("transneed", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("webid", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accdeclare", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accsaferate", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("address", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("ismodify", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("billtype", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("localremark", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accpackage", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accfactduantu", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("billsendtype", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("sxf", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("saddr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("fapiaono", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("xfqiantiao", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("hkyifan", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("dfyifan", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("wprice", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("vprice", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("fetchvehicleno", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("fetchchauffer", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acccc", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acczx", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("line", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("bdqita", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("bdqitaremark", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accbaoguan", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acctax", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("weight_c", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("volumn_c", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accsend_c", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("outacc_c", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("bankcode", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("bankname", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("bankman", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("vipno", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("sheng", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("city", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("area", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("town", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("lat", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("lng", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accjincang", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("isagent", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("shipperId", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("dfweifu", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("productstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("packagestr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("qtystr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("weightstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("volumnstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accdeclarestr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("accsafestr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("wpricestr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("vpricestr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acctransstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("qtypricestr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("customId", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("paytype", SqlColumnType.TEXT));

		getKaiDanLXColumns.add(new TextItem("acchuikou_xf", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acchuikou_qf", SqlColumnType.TEXT));

		getKaiDanLXColumns.add(new TextItem("acczz_xf", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("acczz_qf", SqlColumnType.TEXT));

		getKaiDanLXColumns.add(new TextItem("isnoprinthuikou", SqlColumnType.TEXT));

		getKaiDanLXColumns.add(new TextItem("guigestr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singlelengthstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singlewiththstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singlehighthstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singleweightstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singleVolumnstr", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("cangweistr", SqlColumnType.TEXT));

		getKaiDanLXColumns.add(new TextItem("guige", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("shipperno", SqlColumnType.TEXT));

		getKaiDanLXColumns.add(new TextItem("singlelength", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singlewithth", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singlehighth", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singleweight", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("singleVolumn", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("kdunit", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("cangwei", SqlColumnType.TEXT));

		// These are the last three entries. getKaiDanLXModifyColumns appends after them, so in
		// kaiDanLX_Modify modifydate and oper come directly after accsrjincang.
		getKaiDanLXColumns.add(new TextItem("uploaddate", SqlColumnType.TEXT));
		getKaiDanLXColumns.add(new TextItem("isbackups", SqlColumnType.INT));
		getKaiDanLXColumns.add(new TextItem("accsrjincang", SqlColumnType.TEXT));
		return getKaiDanLXColumns;
	}

	/**
	 * Returns the kaiDanLX columns unchanged and in the same order, plus modifydate and oper at
	 * the end: 126 listed columns, 128 once ID and GUID are added. getKaiDanLXColumns returns a
	 * fresh list, so the two appends here never show up in its later results.
	 */
	public static ArrayList<TextItem> getKaiDanLXModifyColumns()
	{
		ArrayList<TextItem> getKaiDanLXModifyColumns = getKaiDanLXColumns();
		getKaiDanLXModifyColumns.add(new TextItem("modifydate", SqlColumnType.TEXT));
		getKaiDanLXModifyColumns.add(new TextItem("oper", SqlColumnType.TEXT));

		return getKaiDanLXModifyColumns;
	}

	/**
	 * Fourteen TEXT columns, every one of which also appears in getConsigneeColumns. It lacks mb,
	 * man, package, parentid, esite and createby, and places packages earlier. The two lists are
	 * built separately, so editing one does not change the other.
	 */
	public static ArrayList<TextItem> getLocalConsigneeColumns()
	{
		ArrayList<TextItem> getLocalConsigneeColumns = new ArrayList<TextItem>();
		getLocalConsigneeColumns.add(new TextItem("cname", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("cgroup", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("tel", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("address", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("product", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("packages", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("acctype", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("wprice", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("vprice", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("QTYPRICE", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("easycode", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("modifydate", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("consigneeid", SqlColumnType.TEXT));
		getLocalConsigneeColumns.add(new TextItem("consigneeokprocess", SqlColumnType.TEXT));

		return getLocalConsigneeColumns;
	}

	/**
	 * Five TEXT columns for Mylocation. latitude and longitude have text affinity, so a value such
	 * as 31.2 is stored as the string "31.2", and a range check in SQL needs a CAST to REAL.
	 */
	public static ArrayList<TextItem> getMyLocationColumns()
	{
		ArrayList<TextItem> getMyLocationColumns = new ArrayList<TextItem>();
		getMyLocationColumns.add(new TextItem("UserName", SqlColumnType.TEXT));
		getMyLocationColumns.add(new TextItem("Time", SqlColumnType.TEXT));
		getMyLocationColumns.add(new TextItem("address", SqlColumnType.TEXT));
		getMyLocationColumns.add(new TextItem("latitude", SqlColumnType.TEXT));
		getMyLocationColumns.add(new TextItem("longitude", SqlColumnType.TEXT));
		return getMyLocationColumns;
	}

	/**
	 * Six columns. Visibility, M_Index and IsEnable are INTEGER. createFunctionMenuTable puts them
	 * in a table named FuncitonMenu, and queries must use that exact table name.
	 */
	public static ArrayList<TextItem> getFunctionMenuColumns()
	{
		ArrayList<TextItem> getFunctionMenuColumns = new ArrayList<TextItem>();

		getFunctionMenuColumns.add(new TextItem("Name", SqlColumnType.TEXT));
		getFunctionMenuColumns.add(new TextItem("Visibility", SqlColumnType.INT));
		getFunctionMenuColumns.add(new TextItem("ParentGUID", SqlColumnType.TEXT));
		getFunctionMenuColumns.add(new TextItem("M_Index", SqlColumnType.INT));
		getFunctionMenuColumns.add(new TextItem("IsEnable", SqlColumnType.INT));
		getFunctionMenuColumns.add(new TextItem("uniPath", SqlColumnType.TEXT));

		return getFunctionMenuColumns;
	}

	/**
	 * Eight columns for LQ_Monitor, and the only list that uses FLOAT, which gives Speed REAL
	 * affinity. StartMillis and TotalMillis become INTEGER, which SQLite stores in up to eight
	 * bytes, so millisecond timestamps fit without truncation.
	 */
	public static ArrayList<TextItem> getMonitorColumns()
	{
		ArrayList<TextItem> getMonitorColumns = new ArrayList<TextItem>();
		getMonitorColumns.add(new TextItem("Proc", SqlColumnType.TEXT));
		getMonitorColumns.add(new TextItem("Parms", SqlColumnType.TEXT));
		getMonitorColumns.add(new TextItem("StartMillis", SqlColumnType.INT));
		getMonitorColumns.add(new TextItem("TotalMillis", SqlColumnType.INT));
		getMonitorColumns.add(new TextItem("Remark", SqlColumnType.TEXT));
		getMonitorColumns.add(new TextItem("CreateDate", SqlColumnType.TEXT));
		getMonitorColumns.add(new TextItem("IsUpload", SqlColumnType.INT));
		getMonitorColumns.add(new TextItem("Speed", SqlColumnType.FLOAT));
		return getMonitorColumns;
	}

	/**
	 * Seven TEXT columns for B_Operation. isupload here is TEXT, while IsUpload in
	 * getMonitorColumns is INT, so a flag written as 1 is kept here as the string "1".
	 */
	public static ArrayList<TextItem> getOperationColumns()
	{
		ArrayList<TextItem> getOperationColumns = new ArrayList<TextItem>();
		getOperationColumns.add(new TextItem("name", SqlColumnType.TEXT));
		getOperationColumns.add(new TextItem("unit", SqlColumnType.TEXT));
		getOperationColumns.add(new TextItem("type", SqlColumnType.TEXT));
		getOperationColumns.add(new TextItem("content", SqlColumnType.TEXT));
		getOperationColumns.add(new TextItem("createby", SqlColumnType.TEXT));
		getOperationColumns.add(new TextItem("createdate", SqlColumnType.TEXT));
		getOperationColumns.add(new TextItem("isupload", SqlColumnType.TEXT));
		return getOperationColumns;
	}

	/**
	 * Ten columns for OrderAutoField. Selected, OrderID and PType are INTEGER, and the other
	 * seven, including DValue and Pinyin, are varchar(255).
	 */
	public static ArrayList<TextItem> getOrderAutoFieldColumns()
	{
		ArrayList<TextItem> getOrderAutoFieldColumns = new ArrayList<TextItem>();
		getOrderAutoFieldColumns.add(new TextItem("Name", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("Selected", SqlColumnType.INT));
		getOrderAutoFieldColumns.add(new TextItem("OrderID", SqlColumnType.INT));
		getOrderAutoFieldColumns.add(new TextItem("DBField", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("PField", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("PType", SqlColumnType.INT));
		getOrderAutoFieldColumns.add(new TextItem("FieldType", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("Alias", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("DValue", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("Pinyin", SqlColumnType.TEXT));
		return getOrderAutoFieldColumns;
	}

	/**
	 * Seven columns for Scan_List. scanqty is the only INTEGER. unit, inonevehicleflag, createy,
	 * scantype and scantime have the same spelling in getScanCodeColumns, so the two tables can be
	 * joined on those names.
	 */
	public static ArrayList<TextItem> getScanListColumns()
	{
		ArrayList<TextItem> getOrderAutoFieldColumns = new ArrayList<TextItem>();
		getOrderAutoFieldColumns.add(new TextItem("scantype", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("unit", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("inonevehicleflag", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("scanqty", SqlColumnType.INT));
		getOrderAutoFieldColumns.add(new TextItem("createy", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("scantime", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("inputtype", SqlColumnType.TEXT));

		return getOrderAutoFieldColumns;
	}

	/**
	 * Seven TEXT columns for ScanCode. It shares five names with the Scan_List list, and has
	 * barcode and remark where that list has scanqty and inputtype. Its order differs, with unit
	 * first and scantype near the end.
	 */
	public static ArrayList<TextItem> getScanCodeColumns()
	{
		ArrayList<TextItem> getOrderAutoFieldColumns = new ArrayList<TextItem>();
		getOrderAutoFieldColumns.add(new TextItem("unit", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("inonevehicleflag", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("barcode", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("createy", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("remark", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("scantype", SqlColumnType.TEXT));
		getOrderAutoFieldColumns.add(new TextItem("scantime", SqlColumnType.TEXT));
		return getOrderAutoFieldColumns;
	}

	/**
	 * Five columns for PDACode. PDAUnit and Type are INTEGER, and Code, scantime and
	 * inonevehicleflag are varchar(255).
	 */
	public static ArrayList<TextItem> getPdaCodeColumns()
	{
		ArrayList<TextItem> getPdaCodeColumns = new ArrayList<TextItem>();
		getPdaCodeColumns.add(new TextItem("PDAUnit", SqlColumnType.INT));
		getPdaCodeColumns.add(new TextItem("Type", SqlColumnType.INT));
		getPdaCodeColumns.add(new TextItem("Code", SqlColumnType.TEXT));
		getPdaCodeColumns.add(new TextItem("scantime", SqlColumnType.TEXT));
		getPdaCodeColumns.add(new TextItem("inonevehicleflag", SqlColumnType.TEXT));
		return getPdaCodeColumns;
	}

	/**
	 * Four TEXT columns for PicPath: path, unit, type and remark.
	 */
	public static ArrayList<TextItem> getPicPathColumns()
	{
		ArrayList<TextItem> getPicPathColumns = new ArrayList<TextItem>();
		getPicPathColumns.add(new TextItem("path", SqlColumnType.TEXT));
		getPicPathColumns.add(new TextItem("unit", SqlColumnType.TEXT));
		getPicPathColumns.add(new TextItem("type", SqlColumnType.TEXT));
		getPicPathColumns.add(new TextItem("remark", SqlColumnType.TEXT));
		return getPicPathColumns;
	}

	/**
	 * Five columns for PrintCommand. Type, Count, FirstNum and State are INTEGER, and only Message
	 * is varchar(255).
	 */
	public static ArrayList<TextItem> getPrintCommandColumns()
	{
		ArrayList<TextItem> getPrintCommandColumns = new ArrayList<TextItem>();
		getPrintCommandColumns.add(new TextItem("Type", SqlColumnType.INT));
		getPrintCommandColumns.add(new TextItem("Count", SqlColumnType.INT));
		getPrintCommandColumns.add(new TextItem("FirstNum", SqlColumnType.INT));
		getPrintCommandColumns.add(new TextItem("Message", SqlColumnType.TEXT));
		getPrintCommandColumns.add(new TextItem("State", SqlColumnType.INT));
		return getPrintCommandColumns;
	}

	/**
	 * The smallest list: name as varchar(255) and M_Index as INTEGER, giving a four-column Remark
	 * table with ID and GUID.
	 */
	public static ArrayList<TextItem> getRemarkColumns()
	{
		ArrayList<TextItem> getRemarkColumns = new ArrayList<TextItem>();
		getRemarkColumns.add(new TextItem("name", SqlColumnType.TEXT));
		getRemarkColumns.add(new TextItem("M_Index", SqlColumnType.INT));
		return getRemarkColumns;
	}

	/**
	 * Eight columns. DBType, ColumnIndex, ShowType and CellColor are INTEGER, and DBField, Title,
	 * ReportName and Format are TEXT. This getter has no create method in this class.
	 */
	public static ArrayList<TextItem> getReportFieldColumns()
	{
		ArrayList<TextItem> getReportFieldColumns = new ArrayList<TextItem>();
		getReportFieldColumns.add(new TextItem("DBField", SqlColumnType.TEXT));
		getReportFieldColumns.add(new TextItem("Title", SqlColumnType.TEXT));
		getReportFieldColumns.add(new TextItem("ReportName", SqlColumnType.TEXT));
		getReportFieldColumns.add(new TextItem("DBType", SqlColumnType.INT));
		getReportFieldColumns.add(new TextItem("ColumnIndex", SqlColumnType.INT));
		getReportFieldColumns.add(new TextItem("Format", SqlColumnType.TEXT));
		getReportFieldColumns.add(new TextItem("ShowType", SqlColumnType.INT));
		getReportFieldColumns.add(new TextItem("CellColor", SqlColumnType.INT));
		return getReportFieldColumns;
	}

	/**
	 * Sixteen columns. The five color columns, from HeaderColor to RowColor, are INTEGER. The five
	 * chart names, ICOURL and ModifyDate are TEXT. No create method here uses this list.
	 */
	public static ArrayList<TextItem> getChartSettingColumns()
	{
		ArrayList<TextItem> getChartSettingColumns = new ArrayList<TextItem>();
		getChartSettingColumns.add(new TextItem("Name", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("ProcName", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("QueryType", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("RoleType", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("HeaderColor", SqlColumnType.INT));
		getChartSettingColumns.add(new TextItem("HeaderTextColor", SqlColumnType.INT));

		getChartSettingColumns.add(new TextItem("TextColor", SqlColumnType.INT));
		getChartSettingColumns.add(new TextItem("LineColor", SqlColumnType.INT));
		getChartSettingColumns.add(new TextItem("RowColor", SqlColumnType.INT));
		getChartSettingColumns.add(new TextItem("BarChart", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("PieChart", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("LineChart", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("SplineChart", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("DountChart", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("ICOURL", SqlColumnType.TEXT));
		getChartSettingColumns.add(new TextItem("ModifyDate", SqlColumnType.TEXT));
		return getChartSettingColumns;
	}

	/**
	 * Five columns. Role, Content and SelectColor are INTEGER, and ReportName and RowColor are
	 * TEXT; RowColor is INT in getChartSettingColumns. No create method here uses this list.
	 */
	public static ArrayList<TextItem> getRoleColumns()
	{
		ArrayList<TextItem> getRoleColumns = new ArrayList<TextItem>();
		getRoleColumns.add(new TextItem("ReportName", SqlColumnType.TEXT));
		getRoleColumns.add(new TextItem("Role", SqlColumnType.INT));
		getRoleColumns.add(new TextItem("Content", SqlColumnType.INT));
		getRoleColumns.add(new TextItem("RowColor", SqlColumnType.TEXT));
		getRoleColumns.add(new TextItem("SelectColor", SqlColumnType.INT));
		return getRoleColumns;
	}

	/**
	 * Two columns, Site as varchar(255) and IsChoice as INTEGER. The worked statement in
	 * buildCreateTableSql is built from this list.
	 */
	public static ArrayList<TextItem> getSetLineColumns()
	{
		ArrayList<TextItem> getSetLineColumns = new ArrayList<TextItem>();
		getSetLineColumns.add(new TextItem("Site", SqlColumnType.TEXT));
		getSetLineColumns.add(new TextItem("IsChoice", SqlColumnType.INT));
		return getSetLineColumns;
	}

	/**
	 * Eighteen TEXT columns for b_shipper. Like the consignee list, it holds both package and
	 * packages as separate columns, and adds the bank fields, shipperId, yewuyuan and cid.
	 */
	public static ArrayList<TextItem> getShipperColumns()
	{
		ArrayList<TextItem> getShipperColumns = new ArrayList<TextItem>();
		getShipperColumns.add(new TextItem("cname", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("cgroup", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("tel", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("mb", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("man", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("address", SqlColumnType.TEXT));

		getShipperColumns.add(new TextItem("bankcode", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("bankname", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("bankman", SqlColumnType.TEXT));

		getShipperColumns.add(new TextItem("product", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("package", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("easycode", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("modifydate", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("shipperId", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("yewuyuan", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("packages", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("createby", SqlColumnType.TEXT));
		getShipperColumns.add(new TextItem("cid", SqlColumnType.TEXT));
		return getShipperColumns;
	}

	/**
	 * Eight TEXT columns for the Site table, with bsite first and linecode last.
	 */
	public static ArrayList<TextItem> getSiteColumns()
	{
		ArrayList<TextItem> getSiteColumns = new ArrayList<TextItem>();
		getSiteColumns.add(new TextItem("bsite", SqlColumnType.TEXT));
		getSiteColumns.add(new TextItem("code", SqlColumnType.TEXT));
		getSiteColumns.add(new TextItem("tel", SqlColumnType.TEXT));
		getSiteColumns.add(new TextItem("mb", SqlColumnType.TEXT));
		getSiteColumns.add(new TextItem("fetchaddr", SqlColumnType.TEXT));
		getSiteColumns.add(new TextItem("fetchtel", SqlColumnType.TEXT));
		getSiteColumns.add(new TextItem("fetchmb", SqlColumnType.TEXT));
		getSiteColumns.add(new TextItem("linecode", SqlColumnType.TEXT));
		return getSiteColumns;
	}

	/**
	 * Eleven TEXT columns for StockWarning. The count, quantity, volume and weight fields are
	 * text, so adding them up in SQL needs a CAST. Mydate and CompanyidUserid close the list.
	 */
	public static ArrayList<TextItem> getStockWarningColumns()
	{
		ArrayList<TextItem> getStockWarningColumns = new ArrayList<TextItem>();
		getStockWarningColumns.add(new TextItem("dhNum", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("fhNum", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("dhQty", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("fhQty", SqlColumnType.TEXT));

		getStockWarningColumns.add(new TextItem("dhvolume", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("dhweight", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("fhvolume", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("fhweight", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("type", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("Mydate", SqlColumnType.TEXT));
		getStockWarningColumns.add(new TextItem("CompanyidUserid", SqlColumnType.TEXT));
		return getStockWarningColumns;

	}

	/**
	 * Creates kaiDanLX from the 124-column list. It returns true both when the table is created
	 * and when it already exists; in the second case the existing columns are not compared with
	 * the list.
	 */
	public static boolean createKaiDanLXTable(SQLiteDatabase SQLiteDatabase)
	{
		return executeSql(buildCreateTableSql(DbSchema.getKaiDanLXColumns(), "kaiDanLX"), SQLiteDatabase);

	}

	/**
	 * Creates Remark from getRemarkColumns. The result comes straight from executeSql, so false
	 * means execSQL raised SQLiteException.
	 */
	public static boolean createRemarkTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getRemarkColumns(), "Remark"), SQLiteDatabase);
	}

	/**
	 * Creates StockWarning with ID, GUID and the eleven TEXT columns.
	 */
	public static boolean createStockWarningTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getStockWarningColumns(), "StockWarning"), SQLiteDatabase);
	}

	/**
	 * Creates DuoPinMing. The table name is the only thing this method adds to the shared
	 * build-and-execute path.
	 */
	public static boolean createDuoPinMingTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getDuoPinMingColumns(), "DuoPinMing"), SQLiteDatabase);
	}

	/**
	 * Creates Scan_List. The table name includes an underscore and does not match the getter's
	 * name.
	 */
	public static boolean createScanListTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getScanListColumns(), "Scan_List"), SQLiteDatabase);
	}

	/**
	 * Creates LQ_Monitor. Its Speed column is FLOAT, the only FLOAT column in any generated table.
	 */
	public static boolean createMonitorTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getMonitorColumns(), "LQ_Monitor"), SQLiteDatabase);
	}

	/**
	 * Creates ScanCode from getScanCodeColumns. It has no ordering dependency on Scan_List, which
	 * shares several column names with it.
	 */
	public static boolean createScanCodeTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getScanCodeColumns(), "ScanCode"), SQLiteDatabase);
	}

	/**
	 * Creates PicPath with ID, GUID and four TEXT columns.
	 */
	public static boolean createPicPathTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getPicPathColumns(), "PicPath"), SQLiteDatabase);
	}

	/**
	 * Creates Site. An existing Site table is kept as it is even if getSiteColumns has changed
	 * since it was made.
	 */
	public static boolean createSiteTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getSiteColumns(), "Site"), SQLiteDatabase);
	}

	/**
	 * Creates LocalConsignee from the fourteen-column subset, separate from b_consignee.
	 */
	public static boolean createLocalConsigneeTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getLocalConsigneeColumns(), "LocalConsignee"), SQLiteDatabase);
	}

	/**
	 * Creates the table under the name FuncitonMenu; other code that queries it must use that same
	 * spelling.
	 */
	public static boolean createFunctionMenuTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getFunctionMenuColumns(), "FuncitonMenu"), SQLiteDatabase);
	}

	/**
	 * Creates OrderAutoField from getOrderAutoFieldColumns.
	 */
	public static boolean createOrderAutoFieldTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getOrderAutoFieldColumns(), "OrderAutoField"), SQLiteDatabase);
	}

	/**
	 * Creates PDACode with upper-case PDA in the table name. SQLite matches table names without
	 * regard to case.
	 */
	public static boolean createPdaCodeTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getPdaCodeColumns(), "PDACode"), SQLiteDatabase);
	}

	/**
	 * Creates Mylocation with a lower-case l, as the name is passed here.
	 */
	public static boolean createMyLocationTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getMyLocationColumns(), "Mylocation"), SQLiteDatabase);
	}

	/**
	 * Creates SetLine; see buildCreateTableSql for the exact statement this produces.
	 */
	public static boolean createSetLineTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getSetLineColumns(), "SetLine"), SQLiteDatabase);
	}

	/**
	 * Creates User from the nineteen TEXT columns. The name goes into the SQL unquoted, as every
	 * table name here does.
	 */
	public static boolean createUserTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getUserColumns(), "User"), SQLiteDatabase);
	}

	/**
	 * Creates Warning. Its UserID column is separate from the automatic ID key.
	 */
	public static boolean createWarningTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getWarningColumns(), "Warning"), SQLiteDatabase);
	}

	/**
	 * Creates B_Operation from getOperationColumns.
	 */
	public static boolean createOperationTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getOperationColumns(), "B_Operation"), SQLiteDatabase);
	}

	/**
	 * Creates Vehicles, plural, from getVehicleColumns.
	 */
	public static boolean createVehicleTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getVehicleColumns(), "Vehicles"), SQLiteDatabase);
	}

	/**
	 * Creates PrintCommand from getPrintCommandColumns.
	 */
	public static boolean createPrintCommandTable(SQLiteDatabase SQLiteDatabase)
	{

		return executeSql(buildCreateTableSql(DbSchema.getPrintCommandColumns(), "PrintCommand"), SQLiteDatabase);
	}

	/**
	 * Creates b_consignee. An existing table keeps its old column set, so consignee columns added
	 * later need addColumn.
	 */
	public static boolean createConsigneeTable(SQLiteDatabase SQLiteDatabase)
	{
		return executeSql(buildCreateTableSql(DbSchema.getConsigneeColumns(), "b_consignee"), SQLiteDatabase);

	}

	/**
	 * Creates kaiDanLX_Modify with the kaiDanLX columns plus modifydate and oper. It does not
	 * depend on kaiDanLX existing, because the column list is built in memory.
	 */
	public static boolean createKaiDanLXModifyTable(SQLiteDatabase SQLiteDatabase)
	{
		return executeSql(buildCreateTableSql(DbSchema.getKaiDanLXModifyColumns(), "kaiDanLX_Modify"), SQLiteDatabase);

	}

	/**
	 * Creates b_shipper from the eighteen-column shipper list.
	 */
	public static boolean createShipperTable(SQLiteDatabase SQLiteDatabase)
	{
		return executeSql(buildCreateTableSql(DbSchema.getShipperColumns(), "b_shipper"), SQLiteDatabase);

	}

	/**
	 * Creates TableColAPP from getTableColAppColumns.
	 */
	public static boolean createTableColAppTable(SQLiteDatabase SQLiteDatabase)
	{
		return executeSql(buildCreateTableSql(DbSchema.getTableColAppColumns(), "TableColAPP"), SQLiteDatabase);

	}

	/**
	 * Creates Web from its three TEXT columns.
	 */
	public static boolean createWebTable(SQLiteDatabase SQLiteDatabase)
	{
		return executeSql(buildCreateTableSql(DbSchema.getWebColumns(), "Web"), SQLiteDatabase);

	}

	/**
	 * Creates CommonFunction from getCommonFunctionColumns.
	 */
	public static boolean createCommonFunctionTable(SQLiteDatabase SQLiteDatabase)
	{
		return executeSql(buildCreateTableSql(DbSchema.getCommonFunctionColumns(), "CommonFunction"), SQLiteDatabase);

	}

	/**
	 * Creates Arg. The handle parameter is named mDb here and SQLiteDatabase elsewhere, which
	 * makes no difference to the result.
	 */
	public static boolean createArgTable(SQLiteDatabase mDb)
	{
		return executeSql(buildCreateTableSql(DbSchema.getArgColumns(), "Arg"), mDb);
	}

	/**
	 * Runs one SQL statement and turns a SQLiteException into a false return. Despite the
	 * parameter name, it works for any single statement that returns no rows. Other exceptions,
	 * such as a NullPointerException from a null database, are not caught and reach the caller.
	 */
	public static boolean executeSql(String sqlCreateTable, SQLiteDatabase SQLiteDatabase)
	{
		try
		{
			// execSQL runs a single statement, so the string must not join several statements with
			// semicolons.
			SQLiteDatabase.execSQL(sqlCreateTable);
			return true;
		}
		catch (SQLiteException e)
		{
			// The failure is logged under the Table_Error tag and then reported as false. The
			// exception itself is not rethrown, so callers see only the boolean.
			AppLog.debug("Table_Error", e.getMessage());
			return false;
		}
	}

	/**
	 * Builds the CREATE statement by appending, in list order, each column name and the SQL type
	 * for its SqlColumnType after a fixed ID and GUID prefix. For example, the SetLine list gives
	 * "create table if not exists SetLine(ID INTEGER PRIMARY KEY AUTOINCREMENT,GUID
	 * varchar(40),Site varchar(255),IsChoice INTEGER)". Names are inserted unquoted, so they must
	 * already be valid SQLite identifiers.
	 */
	public static String buildCreateTableSql(ArrayList<TextItem> getConsigneeColumns2, String tabName)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("create table if not exists ");
		buffer.append(tabName);
		// The prefix ends with a comma, just as every column fragment does. Trimming one trailing
		// character is therefore correct for any list, and an empty list still yields a valid
		// two-column table.
		buffer.append("(ID INTEGER PRIMARY KEY AUTOINCREMENT,GUID varchar(40),");
		// An item whose type matches none of the five branches adds nothing to the statement, so
		// that column is left out of the table without any error.
		for (TextItem context : getConsigneeColumns2)
		{
			if (context.type == SqlColumnType.TEXT)
			{
				// TEXT maps to varchar(255), which SQLite treats as text affinity with no length
				// limit.
				buffer.append(context.text + " varchar(255),");
			}
			else if (context.type == SqlColumnType.INT)
			{
				buffer.append(context.text + " INTEGER,");
			}
			else if (context.type == SqlColumnType.FLOAT)
			{
				buffer.append(context.text + " FLOAT,");
			}
			else if (context.type == SqlColumnType.BLOB)
			{
				// No list in this class uses BLOB or MAXTEXT; these two branches serve callers
				// that pass their own lists.
				buffer.append(context.text + " BLOB,");
			}
			else if (context.type == SqlColumnType.MAXTEXT)
			{
				buffer.append(context.text + " TEXT,");
			}
		}
		// drop the trailing comma and close the column list
		String sql = buffer.toString().substring(0, buffer.length() - 1) + ")";
		// Logs the complete statement under SQLITE_CREATE before returning it. The log comes from
		// building, not running, so a logged statement may still fail in executeSql.
		AppLog.debug("SQLITE_CREATE", sql);
		return sql;
	}

	/**
	 * Adds one column to an existing table with ALTER TABLE ... ADD. The new column goes after
	 * every existing column, and existing rows read NULL in it because no default is given. It
	 * returns false when the column already exists, the table is missing or any other exception
	 * occurs.
	 */
	public static boolean addColumn(SQLiteDatabase SQLiteDatabase, String tableName, String columnName,
			SqlColumnType columnType)
	{
		// Only TEXT is translated. Other types use the enum constant's name as the SQL type: INT
		// gives "INT" (integer affinity), FLOAT gives "FLOAT" (REAL), BLOB gives "BLOB", and
		// MAXTEXT gives "MAXTEXT", which has text affinity because it contains TEXT.
		String type = columnType == SqlColumnType.TEXT ? "varchar(255)" : columnType.name();

		try
		{
			// The table and column names are formatted in unquoted, so both must be valid
			// identifiers, as they are in buildCreateTableSql.
			SQLiteDatabase.execSQL(String.format("ALTER TABLE %s ADD %s %s ", tableName, columnName, type));
			return true;
		}
		catch (Exception e)
		{
			// Every exception is caught here, not only SQLiteException. The stack trace is printed
			// and execution falls through to the false return below.
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Drops a table with no IF EXISTS clause. A missing table therefore raises an exception, which
	 * is swallowed without logging and reported as false, the same result as any other failure.
	 */
	public static boolean dropTable(SQLiteDatabase SQLiteDatabase, String tableName)
	{

		try
		{
			SQLiteDatabase.execSQL(String.format("Drop TABLE %s", tableName));
			return true;
		}
		catch (Exception e)
		{
		}
		return false;

	}

	/**
	 * Returns true when the table has a column named exactly columnName, ignoring case, as listed
	 * by PRAGMA table_info. Columns added later through addColumn are listed as well. Any
	 * exception, a missing table or no matching column all yield false.
	 */
	public static boolean columnExists(SQLiteDatabase sqliteDB, String tableName, String columnName)
	{
		// Starts as false and becomes true only at a matching row, so every path that does not
		// find a match returns false.
		boolean isColumnExists = false;
		// Declared outside the try so that finally can close a cursor that was opened even when
		// reading from it throws.
		Cursor cursor = null;
		try
		{
			// compares the name of each column of the table with columnName
			cursor = sqliteDB.rawQuery("PRAGMA table_info(" + tableName + ")", null);
			// A missing table gives an empty result, so it or no match leaves the answer false.
			while (cursor != null && cursor.moveToNext())
			{
				if (columnName.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("name"))))
				{
					isColumnExists = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			AppLog.debug("SQLITE", "checkColumnExists2..." + e.getMessage());
		}
		finally
		{
			// Closes the cursor on every path, including the early break and an exception thrown
			// after the query returned.
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}

		return isColumnExists;
	}

	/**
	 * Creates FreezeSortSelect from getFreezeSortColumns. It follows the same build-and-execute
	 * path as the other create methods, even though it comes after the utilities.
	 */
	public static boolean createFreezeSortSelectTable(SQLiteDatabase SQLiteDatabase)
	{
		return executeSql(buildCreateTableSql(DbSchema.getFreezeSortColumns(), "FreezeSortSelect"), SQLiteDatabase);
	}

}
