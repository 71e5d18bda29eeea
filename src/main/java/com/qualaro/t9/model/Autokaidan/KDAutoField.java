/*
 * Holds one configurable field of a record kept under the table name "OrderAutoField": display
 * name, selection flag, ordering number, database and parameter field names, field type, parameter
 * type, alias, a default value and a current value. An instance can also carry references to an
 * input box, a text label and a check box, so a screen can tie the widgets it builds to the field
 * they edit. getfilterStr and toString both return Name, so any code using either method sees the
 * same text.
 */
package com.qualaro.t9.model.Autokaidan;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.qualaro.t9.model.BaseModel;

public class KDAutoField extends BaseModel {

    /**
     * Every field starts non-null ("" or 0), so a record built with the no-argument constructor
     * can be read at once; setters store whatever they get, including null.
     */
    private String Name = "";
    private int Selected = 0;
    private int OrderID = 0;
    private String DBField = "";
    private String PField = "";
    private String FieldType = "";
    private int PType = 0;
    private String Alias = "";
    private String DValue = "";
    private String Value = "";


    /**
     * These are public and null until a screen assigns them; nothing here creates or clears these
     * widgets.
     */
    public EditText tbInput = null;
    public TextView tbContent = null;
    public CheckBox chb = null;

    /**
     * Sets only the inherited table name; all other fields keep their defaults.
     */
    public KDAutoField() {
        TableName = "OrderAutoField";

    }

    public String getAlias() {
        return Alias;
    }

    public String getDBField() {
        return DBField;
    }

    public String getDValue() {
        return DValue;
    }

    public String getFieldType() {
        return FieldType;
    }

    public String getName() {
        return Name;
    }

    public int getOrderID() {
        return OrderID;
    }

    public String getPField() {
        return PField;
    }

    public int getPType() {
        return PType;
    }

    public int getSelected() {
        return Selected;
    }

    public String getValue() {
        return Value;
    }

    @Override
    public String getfilterStr() {
        return Name;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setDBField(String DBField) {
        this.DBField = DBField;
    }

    public void setDValue(String DValue) {
        this.DValue = DValue;
    }

    public void setFieldType(String fieldType) {
        FieldType = fieldType;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public void setPField(String PField) {
        this.PField = PField;
    }

    public void setPType(int PType) {
        this.PType = PType;
    }

    public void setSelected(int selected) {
        this.Selected = selected;
    }

    public void setValue(String value) {
        this.Value = value;
    }

    @Override
    public String toString() {
        return Name;
    }

    /**
     * 构造方法
     *
     * @param Name
     * @param Selected
     * @param OrderID
     * @param DBField
     * @param PField
     * @param FieldType
     * @param PType
     */
    public KDAutoField(String Name, int Selected, int OrderID, String DBField, String PField, String FieldType, int PType) {
        // Delegates with an empty alias, so the field has no alias unless setAlias is called
        // later.
        this(Name, Selected, OrderID, DBField, PField, FieldType, PType, "");
    }

    /**
     * 构造方法
     *
     * @param Name
     * @param Selected
     * @param OrderID
     * @param DBField
     * @param PField
     * @param FieldType
     * @param PType
     * @param Alias
     */
    public KDAutoField(String Name, int Selected, int OrderID, String DBField, String PField, String FieldType, int PType, String Alias) {
        // This constructor does not chain to the no-argument one, so the table name is set again
        // here; DValue, Value and the widget references keep their defaults.
        TableName = "OrderAutoField";
        this.Name = Name;
        this.Selected = Selected;
        this.OrderID = OrderID;
        this.DBField = DBField;
        this.PField = PField;
        this.FieldType = FieldType;
        this.PType = PType;
        this.Alias = Alias;

    }


}
