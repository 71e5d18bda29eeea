/*
 * Stores and looks up shippers and consignees in the cached tables b_shipper and b_consignee,
 * looks up fetchers in b_fetcher, and deletes rows from LocalConsignee in the person database.
 * saveContact takes one waybill and upserts first its shipper and then its consignee. Each upsert
 * matches an existing row on name and phone fields, and otherwise inserts a new row whose easycode
 * comes from toEasyCode. The search methods build WHERE clauses by string formatting, passing text
 * arguments through escapeSql first. Many of them add a createby filter for users who hold the
 * app_11_04 permission and are outside the admin group. Results are limited to 100 or 200 rows,
 * newest modifydate first.
 */
package com.qualaro.t9.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qualaro.t9.model.Consignee;
import com.qualaro.t9.model.Fetcher;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;

/**
 * 收发货人数据存取类
 */
public class PartyDao {

	/**
	 * Reused by every toEasyCode call on this instance. Each call clears it first, so the returned
	 * string holds only that call's text.
	 */
	StringBuilder buffer = new StringBuilder();

	/**
	 * Saves the shipper and then the consignee of one waybill. The result is true whenever neither
	 * step throws, whatever each step returned. Any exception, including one from toEasyCode on a
	 * null name, is logged and gives false.
	 */
	public boolean saveContact(final KuaiZhao kuaiZhao) {

		boolean flag = false;
		try {
			flag = saveShipper(kuaiZhao);
			AppLog.debug("Shipper", "更新发货方数据" + flag);
			flag = saveConsignee(kuaiZhao);
			AppLog.debug("Shipper", "更新收货方数据" + flag);
			// Earlier step results are overwritten here, so a call that throws nothing always
			// reports success.
			flag = true;
		} catch (Exception e) {
			flag = false;
			AppLog.debug("Shipper", "保存收发货人" + e.getMessage());

		}

		return flag;

	}

	/**
	 * Finds the newest b_consignee row with the same man, cname, tel and mb. If one exists, it
	 * refreshes that row. Otherwise it inserts a new row from the waybill. Returns whether the
	 * final update or insert touched a row.
	 */
	private boolean saveConsignee(KuaiZhao kuaiZhao) {
		SQLiteDatabase sqlReader = AppSettings.getInstance().cacheDb
				.getDatabase();// 获得数据库操作引用

		// A null field becomes null after escapeSql, and String.format writes it as the text null.
		// So a null tel is matched against the literal 'null', not against SQL NULL.
		String strSQL = String
				.format("SELECT id FROM b_consignee WHERE man = '%s' and cname = '%s' AND tel='%s' and mb='%s' ORDER BY modifydate desc limit 0,1",
						escapeSql(kuaiZhao.getConsignee()), escapeSql(kuaiZhao.getConsigneecompany()), escapeSql(kuaiZhao.getConsigneetel()), escapeSql(kuaiZhao.getConsigneemb()));

		boolean flag = false;
		Cursor cursor = AppSettings.getInstance().cacheDb.rawQuery(strSQL);
		ContentValues values = new ContentValues();

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();

			int id = cursor.getInt(0);
			// The cursor is closed before any write. The following updates use only the copied id.
			cursor.close();

			/*
			 * 更新修改时间
			 */
			 values.put("modifydate", DateUtils2.now());

			// The stored ID number and esite are overwritten only when the waybill carries a
			// non-empty value, so an empty value keeps what is already stored.
			if (!TextUtils.isEmpty(kuaiZhao.getConsigneeidno())) {

				sqlReader
						.execSQL(String
								.format("UPDATE %s SET consigneeid='%s' WHERE id ='%s'",
										"b_consignee",
										escapeSql(kuaiZhao.getConsigneeidno()), id));

			}
			if (!TextUtils.isEmpty(kuaiZhao.getEsite())) {

				sqlReader.execSQL(String
						.format("UPDATE %s SET esite='%s' WHERE id ='%s'",
								"b_consignee", escapeSql(kuaiZhao.getEsite()),
								id));
			}
			// ShipperId is "id", so this updates the matched row by primary key. It returns true
			// when at least one row changed.
			flag = sqlReader.update(
					"b_consignee", values, ShipperId + "=?",
					new String[] { id + "" }) > 0;

		} else {
			// An empty or null cursor falls through to insert a new consignee row.
			if (cursor != null)
				cursor.close();
			/*
			 * 插入收发货人字段（cname,man,tel,mb）
			 */
			values.put("cgroup", "收录");
			values.put("cname", kuaiZhao.getConsigneecompany());
			values.put("man", kuaiZhao.getConsignee());
			values.put("tel", kuaiZhao.getConsigneetel());
			values.put("mb", kuaiZhao.getConsigneemb());
			/*
			 * 从运单读取的信息（product,package,acctype,wprice,vprice,QTYPRICE,address）
			 */
			values.put("product", kuaiZhao.getProduct());
			values.put("package", kuaiZhao.getPackage());
			values.put("acctype", kuaiZhao.getAcctype());
			values.put("wprice", kuaiZhao.getWprice());
			values.put("vprice", kuaiZhao.getVprice());
			values.put("QTYPRICE", kuaiZhao.getQtyprice());
			values.put("address", kuaiZhao.getAddress());
			// easycode is first set empty and then replaced further down by the upper-case pinyin
			// initials of the consignee name.
			values.put("easycode", "");
			values.put("modifydate", DateUtils2.now());
			values.put("consigneeid", kuaiZhao.getConsigneeidno());
			// parentid holds the shipper's name. findShippersByConsigneeMan uses it to go from a
			// consignee back to its shippers.
			values.put("parentid", kuaiZhao.getShipper());
			values.put("consigneeokprocess", kuaiZhao.getOkprocess());
			values.put("easycode", toEasyCode(kuaiZhao.getConsignee(), true));

			// The creator's username is stored so the createby filters in the search methods can
			// limit results per user.
			values.put("createby", AppSettings.getInstance().getCurrentUser().getUsername());

			flag = sqlReader.insert(
					"b_consignee", "", values) > 0;
		}
		return flag;

	}

	/**
	 * Upserts the waybill's shipper into b_shipper in the same way saveConsignee handles
	 * consignees. The match key, however, depends on whether a shipper company is given, and some
	 * columns are written only for particular company IDs.
	 */
	private boolean saveShipper(KuaiZhao kuaiZhao) {

		final SQLiteDatabase sqlReader = AppSettings.getInstance().cacheDb
				.getDatabase();// 获得数据库操作引用

		/*
		 * 判断发货方关键字 当发货方公司字段为空：man + tel + mb
		 */
		String strSQL = "";
		// With no company, rows match on man, tel and mb alone. A shipper saved once without a
		// company and once with one can therefore produce two rows.
		if (TextUtils.isEmpty(kuaiZhao.getShippercompany())) {
			strSQL = String
					.format("SELECT id FROM b_shipper WHERE man = '%s'  AND tel='%s' and mb='%s' ORDER BY modifydate desc limit 0,1",
							escapeSql(kuaiZhao.getShipper()), escapeSql(kuaiZhao.getShippertel()), escapeSql(kuaiZhao.getShippermb()));
		} else {
			/*
			 * 当发货方公司字段有值：man + cname + tel + mb
			 */
			strSQL = String
					.format("SELECT id FROM b_shipper WHERE man = '%s' and cname = '%s' AND tel='%s' and mb='%s' ORDER BY modifydate desc limit 0,1",
							escapeSql(kuaiZhao.getShipper()),
							escapeSql(kuaiZhao.getShippercompany()),
							escapeSql(kuaiZhao.getShippertel()), escapeSql(kuaiZhao.getShippermb()));

		}

		Cursor cursor = AppSettings.getInstance().cacheDb.rawQuery(strSQL);
		boolean flag = false;
		ContentValues values = new ContentValues();

		if (cursor != null && cursor.getCount() > 0) {

			cursor.moveToFirst();

			int id = cursor.getInt(0);
			cursor.close();

			/*
			 * 更新修改时间等字段（modifydate,address,guige）
			 */

			values.put("modifydate", DateUtils2.now());
			// 需要新增保存发货地址的请加在这里
			if (AppSettings.companyId.equals("69520")||AppSettings.companyId.equals("76929")) {

				// On an existing row, the address is refreshed only for these two company IDs. For
				// every other company the stored address stays as first inserted.
				values.put("address", kuaiZhao.getSaddr());
			}
			if (AppSettings.companyId.equals("62450")) {

				values.put("guige", kuaiZhao.getGuige());
			}
			// shipperId is written only when the waybill carries one, so an empty value never
			// clears a stored one.
			if (!TextUtils.isEmpty(kuaiZhao.getShipperId())) {

				// id is an int read from the row, so it is placed unquoted as a number.
				sqlReader.execSQL(String.format(
						"update b_shipper set shipperId='%s' where id=%s",
						escapeSql(kuaiZhao.getShipperId()), id + ""));

			}
			flag = sqlReader.update(
					"b_shipper", values, ShipperId + "=?",
					new String[] { id + "" }) > 0;

		} else {
			if (cursor != null)
				cursor.close();
			/*
			 * 插入收发货人字段（cname,cgroup,tel,mb,yewuyuan）
			 */
			values.put("cname", kuaiZhao.getShippercompany());
			values.put("cgroup", "收录");
			values.put("tel", kuaiZhao.getShippertel());
			values.put("mb", kuaiZhao.getShippermb());
			values.put("yewuyuan", kuaiZhao.getYewuyuan());
			values.put("modifydate", DateUtils2.now());
			/*
			 * 从运单读取的信息（product,package,bankcode,bankman,bankname,shipperId）
			 */
			values.put("product", kuaiZhao.getProduct());
			values.put("package", kuaiZhao.getPackages());

			values.put("bankcode", kuaiZhao.getBankcode());
			values.put("bankman", kuaiZhao.getBankman());
			values.put("bankname", kuaiZhao.getBankname());
			values.put("shipperId", kuaiZhao.getShipperId());

			values.put("man", kuaiZhao.getShipper());
			values.put("easycode", toEasyCode(kuaiZhao.getShipper(), true));
			// 需要新增保存发货地址的请加在这里
			if (!AppSettings.companyId.equals("69520")) {
				// On insert the address is stored for every company except this one ID. This
				// differs from the update branch above.
				values.put("address", kuaiZhao.getSaddr());
			}
			if (AppSettings.companyId.equals("62450")) {

				values.put("guige", kuaiZhao.getGuige());
			}


			values.put("createby", AppSettings.getInstance().getCurrentUser().getUsername());

			flag = sqlReader.insert(
					"b_shipper", "", values) > 0;

		}

		return flag;

	}

	/**
	 * Exact match on man. Only cname, man, tel and mb are selected, so other fields of the
	 * returned Shipper objects are left unfilled. An empty or null name returns an empty list
	 * without querying.
	 */
	public ArrayList<Shipper> findShippersByMan(String man) {

		ArrayList<Shipper> shippers = new ArrayList<>();
		if (TextUtils.isEmpty(man))
			return shippers;
		man = escapeSql(man);
		// The createby clause is added only when the user has app_11_04 and is not in the admin
		// group. Otherwise the third %s is empty and every creator's rows match.
		String strSQL = String
				.format("SELECT cname,man,tel,mb FROM %s WHERE man='%s' %s ORDER BY datetime(modifydate) desc limit 0,100","b_shipper",man,
						AppSettings.getInstance().hasPermission("app_11_04")&&!AppSettings.getInstance().isAdminGroup()?String.format(" and createby='%s' ",AppSettings.getInstance().getCurrentUser().getUsername()):"");

		return AppSettings.getInstance().cacheDb.queryModels(strSQL,
				Shipper.class);

	}

    /**
     * Returns shippers whose man equals the parentid of any consignee with this exact name;
     * saveConsignee stores the shipper's name as parentid. Rows with an empty parentid are
     * excluded.
     */
    public ArrayList<Shipper> findShippersByConsigneeMan(String man) {
        man = escapeSql(man);
        String strSQL = String
                .format("SELECT * FROM b_shipper WHERE man in(SELECT parentid FROM b_consignee WHERE man='%s' and parentid<>'') ORDER BY datetime(modifydate) desc limit 0,100",man);
        return AppSettings.getInstance().cacheDb.queryModels(strSQL,
                Shipper.class);
    }

	/**
	 * Substring search on the shipper name and, when mb is given, on either mb or tel. Given terms
	 * are ANDed together. If both are empty, an empty list is returned without querying.
	 */
	public ArrayList<Shipper> searchShippersByManOrTel(String man, String mb){

		ArrayList<Shipper> shippers = new ArrayList<>();
		if(TextUtils.isEmpty(man) && TextUtils.isEmpty(mb))
			return shippers;
		man = escapeSql(man);
		mb = escapeSql(mb);

		String strSQL = "";
		String strCondition = "";
		if(!TextUtils.isEmpty(man)) {
			// %% in the format yields a literal %, so man "Li" becomes man like '%Li%', which
			// matches anywhere in the column.
			strCondition += String.format(" man like '%%%s%%' and ", man);
		}
		if(!TextUtils.isEmpty(mb)) {
			strCondition += String.format("( mb like '%%%s%%' or tel like  '%%%s%%' ) and ", mb, mb);
		}

		// Removes the trailing "and ". For example, " man like '%Li%' and " becomes " man like
		// '%Li%' ". At least one clause exists, because both-empty input returned earlier.
		if(strCondition.lastIndexOf("and ")!=-1)
			strCondition = strCondition.substring(0,strCondition.lastIndexOf("and "));

		strSQL = String.format("SELECT * FROM %s WHERE %s ORDER BY datetime(modifydate) desc limit 0,100", "b_shipper",strCondition );

		return AppSettings.getInstance().cacheDb.queryModels(strSQL,Shipper.class);

	}


	/**
	 * Substring search on each non-empty field, ANDed together. When cname or man is given, the
	 * search also ORs in a match on easycode, and it then applies per-user creator filters. An
	 * all-empty input returns an empty list.
	 */
	public ArrayList<Shipper> searchShippers(String cname, String man, String mb, String tel) {
		ArrayList<Shipper> shippers = new ArrayList<>();
		if(TextUtils.isEmpty(cname) && TextUtils.isEmpty(man) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(mb))
			return shippers;
		cname = escapeSql(cname);
		man = escapeSql(man);
		mb = escapeSql(mb);
		tel = escapeSql(tel);

		String condition = "";
		if(!TextUtils.isEmpty(cname)) {
			condition += String.format(" cname like '%%%s%%' and ",cname);
		}
		if(!TextUtils.isEmpty(man)) {
			condition += String.format(" man like '%%%s%%' and ",man);
		}
		if(!TextUtils.isEmpty(tel)) {
			condition += String.format(" tel like'%%%s%%' and ",tel);
		}
		if(!TextUtils.isEmpty(mb)) {
			condition += String.format(" mb like '%%%s%%' and ",mb);
		}

		if(condition.lastIndexOf("and ")!=-1)
			condition = condition.substring(0,condition.lastIndexOf("and "));

		// The easycode term uses cname if given, else man. For example, cname "ZS" gives "( cname
		// like '%ZS%' ) OR easycode like '%ZS%'", so typed pinyin initials also find rows.
		if(!TextUtils.isEmpty(cname) || !TextUtils.isEmpty(man)){
			//简码查询条件
			condition = String.format("(%s) OR easycode like '%%%s%%'",condition,TextUtils.isEmpty(cname)?man:cname);
		}

		// For this company ID, the whole condition is wrapped in parentheses before the createby
		// clause so the filter covers both OR branches. Users without that exact userid also see
		// rows with an empty createby.
		if(AppSettings.companyId.equals("63204")){//特定公司的特殊处理
			if(AppSettings.getInstance().hasPermission("app_11_04")&&!AppSettings.getInstance().isAdminGroup()&&AppSettings.getInstance().getCurrentUser().getUserid().equals("123123")){
				condition = String.format("(%s) and createby ='%s' ",condition,AppSettings.getInstance().getCurrentUser().getUsername());
			}else {
				condition = String.format("(%s) and (createby ='%s' or createby = '')", condition, AppSettings.getInstance().getCurrentUser().getUsername());
			}
		}else
		if(AppSettings.getInstance().hasPermission("app_11_04")&&!AppSettings.getInstance().isAdminGroup()){
			condition = String.format("(%s) and createby ='%s' ",condition,AppSettings.getInstance().getCurrentUser().getUsername());
		}

		// cid desc breaks ties between rows with equal modifydate, so equal timestamps still come
		// back in a fixed order.
		String strSQL = String.format("SELECT * FROM %s WHERE %s ORDER BY datetime(modifydate) desc,cid desc limit 0,100", "b_shipper",condition );

		ArrayList<Shipper> arrayList = AppSettings.getInstance().cacheDb.queryModels(strSQL,Shipper.class);
		return arrayList;

	}

	/**
	 * Like searchShippers, but each non-empty term is ORed. The cname argument is compared with
	 * man, tel with tel, and man with mb. No createby filter is applied.
	 */
	public ArrayList<Shipper> searchShippersAny(String cname, String man, String tel) {
		ArrayList<Shipper> shippers = new ArrayList<>();
		if(TextUtils.isEmpty(cname) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(man))
			return shippers;
		cname = escapeSql(cname);
		man = escapeSql(man);
		tel = escapeSql(tel);

		String condition = "";
		if(!TextUtils.isEmpty(cname)) {
			condition += String.format(" man like '%%%s%%' or ",cname);
		}
		if(!TextUtils.isEmpty(tel)) {
			condition += String.format(" tel like'%%%s%%' or ",tel);
		}
		if(!TextUtils.isEmpty(man)) {
			condition += String.format(" mb like '%%%s%%' or ",man);
		}


		// Removes the trailing "or " in the same way the AND searches remove "and ".
		if(condition.lastIndexOf("or ")!=-1)
			condition = condition.substring(0,condition.lastIndexOf("or "));

		String strSQL = String.format("SELECT * FROM %s WHERE %s ORDER BY datetime(modifydate) desc limit 0,100", "b_shipper",condition );


		return AppSettings.getInstance().cacheDb.queryModels(strSQL,Shipper.class);

	}

	/**
	 * Substring match on cid among rows in the VIP group, with up to 200 rows and the same
	 * optional createby filter as findShippersByMan. An empty strCid produces like '%%', which
	 * matches every VIP row.
	 */
	public ArrayList<Shipper> findVipShippersByCid(String strCid) {
		strCid = escapeSql(strCid);

		String strSQL = String
				.format("SELECT * FROM %s WHERE cgroup='VIP' and (cid like '%%%s%%') %s ORDER BY modifydate desc limit 0,200","b_shipper",strCid,
						AppSettings.getInstance().hasPermission("app_11_04")&&!AppSettings.getInstance().isAdminGroup()?String.format(" and createby='%s' ",AppSettings.getInstance().getCurrentUser().getUsername()):"");



		return AppSettings.getInstance().cacheDb.queryModels(strSQL,
				Shipper.class);

	}

	/**
	 * Same as findVipShippersByCid, but cid must match exactly.
	 */
	public ArrayList<Shipper> findVipShipperByCid(String cid) {
		cid = escapeSql(cid);

		String strSQL = String
				.format("SELECT * FROM %s WHERE cgroup='VIP' and (cid = '%s') %s ORDER BY modifydate desc limit 0,200","b_shipper",cid,
						AppSettings.getInstance().hasPermission("app_11_04")&&!AppSettings.getInstance().isAdminGroup()?String.format(" and createby='%s' ",AppSettings.getInstance().getCurrentUser().getUsername()):"");
		return AppSettings.getInstance().cacheDb.queryModels(strSQL,
				Shipper.class);

	}

	/**
	 * Deletes from LocalConsignee in personDb, not the cache database. Every row with this exact
	 * cname and tel is removed. Returns execSql's result.
	 */
	public boolean deleteLocalConsignee(String cname , String tel){
		cname = escapeSql(cname);
		tel = escapeSql(tel);

		boolean bFlag = false;
		String strSQL = String.format("delete from %s WHERE cname = '%s' and tel ='%s'", "LocalConsignee",cname,tel);
		bFlag = AppSettings.getInstance().personDb.execSql(strSQL);
		return bFlag;
	}


	/**
	 * Searches consignees like searchShippers does, with the same easycode alternative and
	 * createby rules, and returns Consignee models.
	 */
	public ArrayList<Consignee> searchConsignees(String cname, String man, String mb, String tel) {

			ArrayList<Consignee> list = new ArrayList<>();
			if(TextUtils.isEmpty(cname) && TextUtils.isEmpty(man) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(mb) )
				return list;
			cname = escapeSql(cname);
			man = escapeSql(man);
			mb = escapeSql(mb);
			tel = escapeSql(tel);

			String condition = "";
			// cconditionStr is the clause actually sent in the query below.
			String cconditionStr = "";
			if(!TextUtils.isEmpty(cname)) {
				condition += String.format(" cname like '%%%s%%' and ",cname);
				cconditionStr = String.format(" cname like '%%%s%%' and ",cname);
			}
			if(!TextUtils.isEmpty(man)) {
				condition += String.format(" man like '%%%s%%' and ",man);
				cconditionStr += String.format(" man like '%%%s%%' and ",man);
			}
			if(!TextUtils.isEmpty(tel)) {
				condition += String.format(" tel like'%%%s%%' and ",tel);
				cconditionStr += String.format(" tel like'%%%s%%' and ",tel);
			}
			if(!TextUtils.isEmpty(mb)) {
				condition += String.format(" mb like'%%%s%%' and ",mb);
				cconditionStr += String.format(" mb like'%%%s%%' and ",mb);
			}


			if(condition.lastIndexOf("and ")!=-1)
				condition = condition.substring(0,condition.lastIndexOf("and "));

			if(cconditionStr.lastIndexOf("and ")!=-1)
				cconditionStr = cconditionStr.substring(0,cconditionStr.lastIndexOf("and "));

			// The easycode term is ORed onto the field terms before the creator filter wraps both,
			// so the filter applies to easycode matches as well.
			if(!TextUtils.isEmpty(cname) || !TextUtils.isEmpty(man)){
				//简码查询条件

				cconditionStr = String.format("(%s) OR easycode like '%%%s%%'",cconditionStr,TextUtils.isEmpty(cname)?man:cname);
			}

            if(AppSettings.companyId.equals("63204")){//特定公司的特殊处理
                if(AppSettings.getInstance().hasPermission("app_11_04")&&!AppSettings.getInstance().isAdminGroup()&&AppSettings.getInstance().getCurrentUser().getUserid().equals("123123")){
                    cconditionStr = String.format("(%s) and createby ='%s' ",cconditionStr,AppSettings.getInstance().getCurrentUser().getUsername());
                }else {
                    cconditionStr = String.format("(%s) and (createby ='%s' or createby = '')", cconditionStr, AppSettings.getInstance().getCurrentUser().getUsername());
                }
            }else{
            if(AppSettings.getInstance().hasPermission("app_11_04")&&!AppSettings.getInstance().isAdminGroup()){
                cconditionStr = String.format("(%s) and createby='%s' ",cconditionStr,AppSettings.getInstance().getCurrentUser().getUsername());
            }
            }
			// package is also returned under the name packages alongside all columns.
			String strSQL = String.format("SELECT *,package as packages FROM %s WHERE %s ORDER BY datetime(modifydate) desc limit 0,100", "b_consignee",cconditionStr );

			return AppSettings.getInstance().cacheDb.queryModels(strSQL,Consignee.class);
	}

	/**
	 * Matches man as a substring and, when mb is given, mb or tel as a substring, ANDed together.
	 * No createby filter is applied.
	 */
	public ArrayList<Consignee> searchConsigneesByManOrTel(String man, String mb) {

		ArrayList<Consignee> list = new ArrayList<>();
		if(TextUtils.isEmpty(man)  && TextUtils.isEmpty(mb) )
			return list;
		man = escapeSql(man);
		mb = escapeSql(mb);

		String condition = "";
		String cconditionStr = "";
		if(!TextUtils.isEmpty(man)) {
			condition = String.format(" man like '%%%s%%' and ",man);
			cconditionStr = String.format(" man like '%%%s%%' and ",man);
		}

		if(!TextUtils.isEmpty(mb)) {
			condition += String.format(" (mb like'%%%s%%' or tel like'%%%s%%') and ",mb,mb);
			cconditionStr += String.format(" (mb like'%%%s%%' or tel like'%%%s%%') and ",mb,mb);
		}


		if(condition.lastIndexOf("and ")!=-1)
			condition = condition.substring(0,condition.lastIndexOf("and "));

		if(cconditionStr.lastIndexOf("and ")!=-1)
			cconditionStr = cconditionStr.substring(0,cconditionStr.lastIndexOf("and "));


		String strSQL = String.format("SELECT *,package as packages FROM %s WHERE %s ORDER BY datetime(modifydate) desc limit 0,100", "b_consignee",cconditionStr );

		return AppSettings.getInstance().cacheDb.queryModels(strSQL,Consignee.class);
	}

	/**
	 * Each non-empty term is ORed. cname is compared with man, tel with tel, and man with mb. The
	 * query uses neither easycode nor a createby filter.
	 */
	public ArrayList<Consignee> searchConsigneesAny(String cname, String man, String tel) {

		ArrayList<Consignee> list = new ArrayList<>();
		if(TextUtils.isEmpty(cname) && TextUtils.isEmpty(tel) && TextUtils.isEmpty(man) )
			return list;
		cname = escapeSql(cname);
		man = escapeSql(man);
		tel = escapeSql(tel);

		String condition = "";
		if(!TextUtils.isEmpty(cname)) {
			condition += String.format(" man like '%%%s%%' or ",cname);

		}
		if(!TextUtils.isEmpty(tel)) {
			condition += String.format(" tel like'%%%s%%' or ",tel);
		}
		if(!TextUtils.isEmpty(man)) {
			condition += String.format(" mb like'%%%s%%' or ",man);
		}


		if(condition.lastIndexOf("or ")!=-1)
			condition = condition.substring(0,condition.lastIndexOf("or "));

		String strSQL = String.format("SELECT *,package as packages FROM %s WHERE %s ORDER BY datetime(modifydate) desc limit 0,100", "b_consignee",condition );

		return AppSettings.getInstance().cacheDb.queryModels(strSQL,Consignee.class);
	}

	/**
	 * Lists consignees whose parentid equals the given shipper name exactly, newest first, up to
	 * 100 rows.
	 */
	public ArrayList<Consignee> findConsigneesByParent(String parentid) {
		parentid = escapeSql(parentid);

		String strSQL = String
				.format("SELECT * FROM %s WHERE parentid= '%s' ORDER BY datetime(modifydate) desc limit 0,100",
						"b_consignee", parentid);

		return AppSettings.getInstance().cacheDb.queryModels(strSQL,
				Consignee.class);
	}

	/**
	 * Exact match on man. Only cname, man, tel and mb are filled, and the same optional createby
	 * filter applies. An empty or null name returns an empty list.
	 */
	public ArrayList<Consignee> findConsigneesByMan(String man){


		ArrayList<Consignee> consignees = new ArrayList<Consignee>();
		if(TextUtils.isEmpty(man))return consignees;
		man = escapeSql(man);
		String strSQL = String.format("SELECT cname,man,tel,mb FROM %s WHERE man='%s' %s ORDER BY datetime(modifydate) desc limit 0,100","b_consignee",man,
				AppSettings.getInstance().hasPermission("app_11_04")&&!AppSettings.getInstance().isAdminGroup()?String.format(" and createby='%s' ",AppSettings.getInstance().getCurrentUser().getUsername()):"");

		consignees = AppSettings.getInstance().cacheDb.queryModels(strSQL,
				Consignee.class);
		return consignees;
	}

	/**
	 * Builds one Fetcher from the fetcher and fetchmancode columns of each row. The cursor is
	 * closed here only when it had rows. An empty cursor is left for the caller to close.
	 */
	public ArrayList<Fetcher> readFetchers(Cursor cursor) {

		ArrayList<Fetcher> fetchers = new ArrayList<Fetcher>();
		if (cursor != null && cursor.getCount() > 0) {// 数据不为空时遍历获取所有数据

			cursor.moveToFirst();

			// Column positions are looked up once and reused for every row.
			int feterIndex = cursor.getColumnIndex("fetcher");
			int fetchercodeIndex = cursor.getColumnIndex("fetchmancode");
			Fetcher item = new Fetcher();
			item.setFetcher(cursor.getString(feterIndex));
			item.setFetchmancode(cursor.getString(fetchercodeIndex));
			fetchers.add(item);
			while (cursor.moveToNext()) {
				item = new Fetcher();
				item.setFetcher(cursor.getString(feterIndex));
				item.setFetchmancode(cursor.getString(fetchercodeIndex));
				fetchers.add(item);
			}
			// findFetchersByName checks isClosed afterwards because this close happens only on the
			// non-empty path.
			cursor.close();
		}

		return fetchers;
	}

	/**
	 * The first letter of a Chinese character's pinyin, or the character itself when it has none.
	 */
	public static char pinyinInitial(char c) {
		// pinyin4j returns null for characters it does not know. For characters with several
		// readings, the first reading is taken, and its first letter is the result; for example, a
		// reading "zhang1" gives 'z'.
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
		return pinyin == null || pinyin.length == 0 ? c : pinyin[0].charAt(0);
	}

	/**
	 * Maps each character above code 128 to its pinyin initial and keeps lower characters as they
	 * are. For example, a two-character Chinese name followed by "A" gives two initials plus 'A',
	 * and with isUpper the result is upper-cased, such as "ZSA". originString must not be null.
	 */
	public String toEasyCode(String originString, boolean isUpper) {
		buffer.setLength(0);
		char[] chars = originString.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			// Code 128 itself is kept as is. Only codes above it are looked up.
			if (chars[i] > 128)
				buffer.append(pinyinInitial(chars[i]));
			else
				buffer.append(chars[i]);
		}
		return isUpper ? buffer.toString().toUpperCase() : buffer.toString();
	}

	/**
	 * Substring search on the fetcher name, newest billdate first, up to 100 rows.
	 */
	public ArrayList<Fetcher> findFetchersByName(String companyName) {
		companyName = escapeSql(companyName);

		String strSQL = String
				.format("SELECT * FROM %s WHERE fetcher like '%%%s%%'  ORDER BY billdate desc limit 0,100",
						"b_fetcher",
						companyName);

		Cursor cursor = AppSettings.getInstance().cacheDb.rawQuery(strSQL);

		ArrayList<Fetcher> fetchers = readFetchers(cursor);
		// Closes the cursor when readFetchers left it open, which happens when the cursor exists
		// but has no rows.
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		return fetchers;

	}

	/**
	 * Name of the primary-key column used in the update calls for both b_shipper and b_consignee.
	 */
	private static final String ShipperId = "id";

	/**
	 * Doubles each single quote so the value stays inside its single-quoted SQL literal; for
	 * example, O'Neil becomes O''Neil. null passes through unchanged.
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
