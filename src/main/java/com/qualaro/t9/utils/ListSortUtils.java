/*
 * Sorts a list of model objects in place by one named String field, read through reflection, and
 * then refreshes the list's adapter. showSortDialog opens a SortDialog whose width is the stored
 * screen width less 32 dp; when a field and direction are chosen, it calls sortList. sortList
 * compares a field named date (in any letter case) as dates and the field unit as numbers. Any
 * other field is compared as text using Chinese collation, which is also the fallback when parsing
 * a date or number throws. The order is ascending only when the sort type is exactly 升序; any other
 * value sorts descending.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.qualaro.t9.widget.SortDialog;

import java.lang.reflect.Field;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListSortUtils {

    /**
     * Date-field values must match yyyy-MM-dd HH:mm; any other shape throws in parse and the pair
     * is compared as text instead.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Looks only at fields declared on the object's own class, not its superclasses. A missing
     * field or a non-String value prints the exception and yields an empty string. A null object
     * also yields an empty string, but a field holding null returns null.
     */
    private static String getFieldValue(Object obj, String fieldName) {
        if (obj == null) return "";
        String filedValue = "";
        try {
            Field field = obj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            filedValue = (String) field.get(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filedValue;
    }

    public static void showSortDialog(Context context, List<?> list,BaseAdapter adapter) {
        SortDialog sortDialog = new SortDialog(context);
        sortDialog.setSortListener(new SortDialog.OnSortListener() {
            @Override
            public void onSort(String sortField, String sortFieldText, String sortType) {
                sortList(list, sortType, sortField, adapter);
                String msg = "showListSortTipDialog onListSortClick sortField = " + sortField
                        + ",sortFieldText = " + sortFieldText
                        + ",sortType = " + sortType;
            }
        });
        sortDialog.show();
        int width = AppSettings.screenWidth - NumberUtils.dpToPx(context, 32);
        sortDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public static void sortList(List<?> list, String sortType, String sortField,BaseAdapter adapter) {
        try {
            // A missing or empty list, field name or direction leaves both the list and the
            // adapter untouched.
            if (list == null || list.size() == 0) return;
            if (list.size() == 0) return;
            if (TextUtils.isEmpty(sortField)) return;
            if (TextUtils.isEmpty(sortType)) return;

            // 2 selects date comparison, 1 numeric and 0 text. The value is copied into sortKind
            // because the anonymous comparator can only capture an effectively final variable.
            int type = 0;
            if (TextUtils.equals("DATE",sortField.toUpperCase())) {
                type = 2;
            }
            else if (TextUtils.equals("unit",sortField)) {
                type = 1;
            }
            int sortKind = type;
            Collections.sort(list, new Comparator<Object>() {
                Collator collator = Collator.getInstance(java.util.Locale.CHINA);
                @Override
                public int compare(Object o1, Object o2) {
                    String value1 = getFieldValue(o1, sortField);
                    String value2 = getFieldValue(o2, sortField);
                    if (sortKind == 2) {
                        try {
                            Date date1 = dateFormat.parse(value1);
                            Date date2 = dateFormat.parse(value2);
                            if (TextUtils.equals("升序",sortType)) {
                                return date1.compareTo(date2);
                            } else {
                                return date2.compareTo(date1);
                            }
                        } catch (Exception e) {//异常时走默认排序逻辑
                            AppLog.debug("ListSortUtils", "时间排序异常" + e.getMessage());
                        }
                    } else if (sortKind == 1) {
                        try {
                            // Only NumberFormatException falls back to text comparison here. Other
                            // exceptions escape compare, reach the outer catch and skip the
                            // adapter refresh.
                            Double d1 = NumberUtils.parseDoubleScaled(value1, 3);
                            Double d2 = NumberUtils.parseDoubleScaled(value2, 3);
                            if (TextUtils.equals("升序",sortType)) {
                                return d1.compareTo(d2);
                            } else {
                                return d2.compareTo(d1);
                            }

                        } catch (NumberFormatException e) {//异常时走默认排序逻辑
                            AppLog.debug("ListSortUtils", "数字排序异常" + e.getMessage());
                        }
                    }
                    // Null values compare as empty strings, so they come first ascending and last
                    // descending.
                    if (value1 == null) value1 = "";
                    if (value2 == null) value2 = "";
                    if (TextUtils.equals("升序",sortType)) {
                        return collator.compare(value1, value2);
                    } else {
                        return collator.compare(value2, value1);
                    }
                }
            });

            if (adapter != null) {
                // Redraws the rows in their new order; a null adapter just leaves the list sorted.
                adapter.notifyDataSetChanged();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
