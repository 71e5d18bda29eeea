/*
 * Text element carrying font, alignment, angle and formatting settings, plus a DBFieldName naming
 * the property of a data object whose value it shows. Both readers resolve that name by reflection
 * against whatever object is passed, so one label can bind to different record types.
 */
package com.qualaro.t9.print.model;

import com.qualaro.t9.print.enums.Alignment;
import com.qualaro.t9.print.enums.DataSourceType;
import com.qualaro.t9.print.enums.FontStyle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LabelView extends BaseView {
    private static final long serialVersionUID = 1L;

    public Alignment TextAlign = Alignment.left;
    public float TextSize;
    public String Content = "";
    public String DBFieldName = "";
    public FontStyle TextTypeface = FontStyle.Regular;

    public float Angle = 0;
    public int IsFormula = 0;
    public DataSourceType FunctionType = DataSourceType.默认;
    public int IsDBField = 0;
    public int MaxWidth = 0;
    public int IsToUpper = 0;
    public int IsNumber = 0;
    public String Format = "";


    /**
     * Calls a public no-argument method named exactly DBFieldName and falls back to a public field
     * of that name. It returns "0" when the name is empty or both lookups fail.
     */
    public String getDoubleValue(Object o) {
        if (DBFieldName.equals("")) return "0";
        String strReturn = "0";

        try {
            Method method = o.getClass().getMethod(DBFieldName);
            if (method == null) {
                Field field = o.getClass().getField(DBFieldName);
                if (field != null) {
                    strReturn = field.get(o).toString();
                }
            } else {
                strReturn = method.invoke(o).toString();
            }

        } catch (Exception e) {
            // Reached when no such method exists or its result is null and toString throws; errors
            // from the field fallback are only printed, so the default survives.
            try {
                Field field = o.getClass().getField(DBFieldName);
                if (field != null) {
                    strReturn = field.get(o).toString();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }


        }

        return strReturn;

    }

    /**
     * Works like getDoubleValue, but the method name gets a "get" prefix and the default is an
     * empty string.
     */
    public String getValue(Object o) {
        if (DBFieldName.equals("")) return "";
        String strReturn = "";
        try {

            // The prefix is joined without changing case, and getMethod matches exactly, so on a
            // bean exposing getBillno the name "Billno" works and "billno" does not.
            Method method = o.getClass().getMethod("get" + DBFieldName);

            if (method == null) {
                Field field = o.getClass().getField(DBFieldName);
                if (field != null) {
                    strReturn = field.get(o).toString();
                }
            } else {
                strReturn = method.invoke(o).toString();
            }

        } catch (Exception e) {
            try {
                Field field = o.getClass().getField(DBFieldName);
                if (field != null) {
                    strReturn = field.get(o).toString();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }


        }

        return strReturn;
    }

}
