/*
 * Reads label layouts from a SQLite file. A ViewManger row names a layout, and LabelView, LineView
 * and PictureView rows belong to it through MangerGUID. Each public lookup checks that the file
 * exists, opens it, runs its query and closes it again. queryObjects turns each result row into an
 * object by setting the public field that matches each column name, and the enum helpers convert
 * stored integers to enum constants for that mapping.
 */
package com.qualaro.t9.print.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualaro.t9.print.model.BaseView;
import com.qualaro.t9.print.model.LabelView;
import com.qualaro.t9.print.model.LineView;
import com.qualaro.t9.print.model.PictureView;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.SqliteHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LabelDatabaseReader {

	/**
	 * Returns the names of layouts whose Name contains the search text, after every occurrence of
	 * a fixed string is removed from that text; returns an empty list when the file is missing or
	 * nothing matches.
	 */
	public static ArrayList<String> queryViewNames(String dbname, String query) {

		ArrayList<String> appTables = new ArrayList<String>();
		File f = new File(dbname);
		if (!f.exists()) {
			return appTables;
		}

		String newQuery=query.replace("预打", "");

		SQLiteDatabase db = openDatabase(dbname);
		if (db == null) {
			return null;
		}
		SqliteHelper dbHelper = new SqliteHelper(db);
		Cursor c = dbHelper.rawQuery(String.format(
				"SELECT  Name FROM ViewManger WHERE Name like '%%%s%%'", escapeSql(newQuery)));
		if (c == null || c.getCount() == 0) {
			if (c != null)
				c.close();
			db.close();
			return appTables;
		}

		while (c.moveToNext()) {
			appTables.add(c.getString(0));
		}
		c.close();
		db.close();
		return appTables;
	}

	/**
	 * True only if the layout with exactly this name has a PictureView whose upper-cased Content
	 * contains SIGNPIC.
	 */
	public static boolean hasSignPicture(String dbname, String query) {

		ArrayList<String> appTables = new ArrayList<String>();
		File f = new File(dbname);
		if (!f.exists()) {
			return false;
		}

		SQLiteDatabase db = openDatabase(dbname);
		if (db == null) {
			return false;
		}
		SqliteHelper dbHelper = new SqliteHelper(db);
		Cursor c = dbHelper.rawQuery(String.format("SELECT ID FROM PictureView WHERE MangerGUID IN(SELECT GUID FROM ViewManger WHERE Name='%s') and UPPER(Content) like '%%SIGNPIC%%'", escapeSql(query)));
		if (c == null || c.getCount() == 0) {
			if (c != null)
				c.close();
			db.close();
			return false;
		}
		else {
			c.close();
			db.close();
			return true;
		}
	}

	/**
	 * 载入布局
	 */
	public static ViewManger loadManager(String dbname, String appTabName, String query) {
		// Loads the first layout whose Name equals query exactly, with all its views, before
		// closing the database; returns null when the file is missing or no row matches.
		File f = new File(dbname);
		if (!f.exists()) {
			return null;
		}

		SQLiteDatabase db = openDatabase(dbname);
		if (db == null) {
			return null;
		}
		SqliteHelper dbHelper = new SqliteHelper(db);

		long s1=System.currentTimeMillis();

		ArrayList<ViewManger> mls = queryObjects(dbHelper, String.format(
				"SELECT * FROM ViewManger WHERE Name='%s'", escapeSql(query)),ViewManger.class);

		if (mls != null && mls.size() > 0) {
			// Views are loaded while the helper's database is still open.
			loadViews(mls.get(0), dbHelper);
			db.close();

			long s2=System.currentTimeMillis();
			System.out.println("绘制耗时:"+(s2-s1)+"毫秒");
			return mls.get(0);
		} else {
			db.close();
			AppLog.debug("SQLITE_ERROR", "edbsite_4数据出错...");
		}

		return null;
	}

	/**
	 * 载入布局中的各视图，并按ViewIndex排序
	 */
	private static void loadViews(ViewManger manager, SqliteHelper mHelper) {
		if (manager == null)
			return;
		// Views are appended as labels, then lines, then pictures; the sort is stable, so views
		// with equal ViewIndex keep that order.
		ArrayList<LabelView> atvs = queryObjects(mHelper,
				String.format("SELECT * FROM LabelView WHERE MangerGUID='%s'",
						manager.GUID), LabelView.class);
		manager.mView.addAll(atvs);
		ArrayList<LineView> apvs = queryObjects(mHelper,
				String.format("SELECT * FROM LineView WHERE MangerGUID='%s'",
						manager.GUID), LineView.class);
		manager.mView.addAll(apvs);

		ArrayList<PictureView> barvs = queryObjects(mHelper,
				String.format(
						"SELECT * FROM PictureView WHERE MangerGUID='%s'",
						manager.GUID), PictureView.class);
		manager.mView.addAll(barvs);

		if (manager.mView != null && manager.mView.size() > 0)
			Collections.sort(manager.mView, new ViewIndexComparator());
	}

	/**
	 * Orders views by ascending ViewIndex.
	 */
	private static class ViewIndexComparator implements Comparator<BaseView> {
		@Override
		public int compare(BaseView lhs, BaseView rhs) {
			Integer l = lhs.ViewIndex;
			Integer r = rhs.ViewIndex;
			l.compareTo(rhs.ViewIndex);
			return l.compareTo(r);
		}
	}

	/**
	 * 多名字的载入
	 */
	public static ArrayList<ViewManger> loadManagers(String dbname, String query) {
		// Returns up to three layouts in this order: query plus one fixed suffix, query itself,
		// then query plus another suffix. Any layout that is not found is left out.
		File f = new File(dbname);
		if (!f.exists()) {
			return new ArrayList<ViewManger>();
		}
		ArrayList<ViewManger> managers = new ArrayList<>();
		ViewManger manger;
		manger = loadManager(dbname, "", query + "报表头");
		if (manger != null) {
			managers.add(manger);
		}
		manger = loadManager(dbname, "", query);
		if (manger != null) {
			managers.add(manger);
		}
		manger = loadManager(dbname, "", query + "报表尾");
		if (manger != null) {
			managers.add(manger);
		}
		return managers;
	}


	/**
	 * 执行SQL语句查数据等操作
	 */
	public static <T> ArrayList<T> queryObjects(SqliteHelper dbHelper,
			String query, Class<T> type) {
		// Returns one new instance of type per row, built with its no-argument constructor. The
		// list is empty when there are no rows and holds only the rows built so far if
		// instantiation fails.
		ArrayList<T> ts = new ArrayList<T>();
		Cursor c = dbHelper.rawQuery(query);
		if (c != null && c.getCount() > 0) {

			ColumnInfo[] columnInfos = null;
			while (c.moveToNext()) {
				// Column types come from the first row only and are reused for every later row.
				if (columnInfos == null) {
					columnInfos = new ColumnInfo[c.getColumnCount()];
					for (int i = 0; i < c.getColumnCount(); i++) {
						columnInfos[i] = new ColumnInfo(i, c.getColumnName(i),
								c.getType(i));
					}
				}
				Object obj = null;
				try {
					obj = type.newInstance();
				} catch (Exception ex) {
					AppLog.debug("SQLITE_QUERY", "找不到对应的类" + ex.getMessage());
					ex.printStackTrace();
					return ts;
				}
				for (int i = 0; i < columnInfos.length; i++) {
					ColumnInfo columnInfo = columnInfos[i];
					try {
						// getField finds public fields only, including inherited ones; a column
						// with no such field throws, is logged and skipped.
						Field f = obj.getClass()
								.getField(columnInfo.columnName);
						if (f != null) {
							// 如果上次确定了类型，那么可以直接转
							switch (columnInfo.columnType) {
							case Cursor.FIELD_TYPE_BLOB:
								f.set(obj, c.getBlob(columnInfo.columnIndex));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								f.set(obj, c.getFloat(columnInfo.columnIndex));
								break;
							case Cursor.FIELD_TYPE_INTEGER:
								if (f.getType().isEnum())// 枚举类型
								{
									// Class.toString gives "class " plus the name, so substring(6)
									// leaves the name for Class.forName.
									String classStr = f.getType().toString()
											.substring(6);
									f.set(obj, valueToEnum(Class
											.forName(classStr), c
											.getInt(columnInfo.columnIndex)));
								} else
									// 普通int
									f.set(obj, c.getInt(columnInfo.columnIndex));
								break;
							case Cursor.FIELD_TYPE_STRING:
								f
										.set(obj, c
												.getString(columnInfo.columnIndex));
								break;
							// A first-row type such as NULL picks the getter from the field's type
							// and records it for later rows. Example: a NULL Content in row one
							// with a String field records STRING.
							default:// 按字段类型确定列类型，后续行直接使用
								if (f.getType().getName().equals("[B")) {
									f.set(obj, c.getBlob(columnInfo.columnIndex));
									columnInfos[i].columnType = Cursor.FIELD_TYPE_BLOB;
								} else if (f.getType().getSimpleName().equals(
										"String")) {
									f
											.set(obj, c
													.getString(columnInfo.columnIndex));
									columnInfos[i].columnType = Cursor.FIELD_TYPE_STRING;
								} else if (f.getType().getSimpleName().equals(
										"int")) {
									f.set(obj, c.getInt(columnInfo.columnIndex));
									columnInfos[i].columnType = Cursor.FIELD_TYPE_INTEGER;
								} else if (f.getType()
										.getSimpleName().equals("float")
										|| f.getType().getSimpleName().equals(
												"double")) {
									f.set(obj, c.getInt(columnInfo.columnIndex));
									columnInfos[i].columnType = Cursor.FIELD_TYPE_FLOAT;
								} else {
									f.set(obj, null);
								}
								break;
							}
						}
					} catch (Exception ex) {
						AppLog.debug("SQLITE_QUERY",
								obj.getClass().getName() + ":找不到对应的类属性："
										+ ex.getMessage());
					}
				}
				ts.add((T) obj);
			}
			c.close();
		} else if (c != null) {
			c.close();
		}
		return ts;
	}

	/**
	 * Reads the enum's declared field named value, private or not, and parses its string as an
	 * int. An enum without that field uses its ordinal, and other failures return -1.
	 */
	public static int enumToValue(Object obj) {

		Enum<?> enum1 = (Enum<?>) obj;
		try {
			Field f = enum1.getDeclaringClass().getDeclaredField("value");
			f.setAccessible(true);
			return Integer.parseInt(f.get(enum1).toString());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			return enum1.ordinal();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		System.out.println("IMConviert.GetEnumValue()出错");
		return -1;
	}

	/**
	 * Scans the constants in order and returns the first whose enumToValue equals value, or null.
	 * Example: for an enum without a value field, value 2 gives its third constant.
	 */
	public static Enum<?> valueToEnum(Class<?> enumType, int value) {

		if (!enumType.isEnum()) {
			return null;
		}
		for (Object obj : enumType.getEnumConstants()) {
			if (enumToValue(obj) == value) {
				return (Enum<?>) obj;
			}
		}
		return null;
	}

	/**
	 * Column index, name and cursor type; queryObjects may replace the type after the first row.
	 */
	static class ColumnInfo {
		public String columnName;
		public int columnIndex;
		public int columnType;

		public ColumnInfo(int i, String s, int j) {
			columnIndex = i;
			columnName = s;
			columnType = j;
		}

		@Override
		public String toString() {
			return columnName;
		}
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Null stays null, which String.format then writes as the text null.
		if (value == null) {
			return null;
		}
		// Example: a'b becomes a''b.
		return value.replace("'", "''");
	}

	/**
	 * Tries to open or create the file; if that throws, it opens the file with
	 * NO_LOCALIZED_COLLATORS, and an exception from that second attempt goes to the caller.
	 */
	private static SQLiteDatabase openDatabase(String dbPath) {
		// 打开数据库
		try {
			// 尝试读写的打开
			return SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		} catch (Exception ex) {
			return SQLiteDatabase.openDatabase(dbPath, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}

}
