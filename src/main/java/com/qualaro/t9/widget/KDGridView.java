/*
 * Builds a table of form inputs from a list of KDAutoField objects. Each layout method sorts the
 * fields by their selected flag and lays the selected ones out row by row in equal-width cells,
 * padding the last row with transparent fillers. Each visible field is set up through bindField,
 * and each hidden field gets a detached EditText or CheckBox that holds its default value. The
 * widgets are stored back on the fields. getEditView and getNoShowEditView return the lists built
 * by the last layout call, so they are null until one runs. Icon clicks, checkbox clicks and taps
 * on drop-down inputs all reach one KDAutoFieldClickListener, with the field taken from the view's
 * tag.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

/**
 * 功能描述: 自定义gridview
 * 用户可输入固件类型
 */
public class KDGridView extends TableLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Visible cells from the last layout call: the inflated item layouts for text fields, or the
     * CheckBox itself in layoutCheckBoxes.
     */
    private ArrayList<View> editViews;//可以输入的editview
    /**
     * Detached widgets for fields whose selected flag is not 1. They are never added to the table,
     * but they keep the field's default value readable.
     */
    private ArrayList<View> noShowEditViews;//可以隐藏展示的数据
    /**
     * Kept from the constructor and used to inflate items and to create rows, fillers and detached
     * widgets.
     */
    private Context context;
    /**
     * View that got the last ACTION_DOWN in onTouch. An ACTION_UP counts as a tap only on this
     * same view.
     */
    private View pressedView;

    /**
     * Receiver of every field click. While it is null, clicks and taps are ignored.
     */
    private KDAutoFieldClickListener clickListener;


    public KDGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public KDGridView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 固件展示的配置方法
     *
     * @param fieldList   字段列表
     * @param columnCount 列数
     * @param orientation 0为竖向
     */
    public void layoutFields(final ArrayList<KDAutoField> fieldList, final int columnCount, int orientation) {
        // Clears the rows of any earlier layout, so a repeated call replaces the table instead of
        // appending to it.
        removeAllViews();
        ArrayList<KDAutoField> selected = new ArrayList<>();//展示的固件
        ArrayList<KDAutoField> unSelected = new ArrayList<>();//不展示的固件
        editViews = new ArrayList<>();
        // Only a selected value of exactly 1 makes a field visible. Any other value sends it to
        // the hidden list.
        for (KDAutoField f : fieldList) {
            if (f.getSelected() == 1) {
                selected.add(f);
            } else {
                unSelected.add(f);
            }
        }
        // Ceiling division. For example, 5 selected fields in 2 columns give 5/2 = 2 with
        // remainder 1, so 3 rows, and the last row holds one field and one filler. A columnCount
        // of zero throws ArithmeticException here.
        int rowCount = selected.size() / columnCount;
        if (selected.size() % columnCount != 0) {
            rowCount += 1;
        }
        // i indexes selected across all rows and advances with every cell, filler or not, while m
        // counts rows from 1.
        for (int i = 0, m = 1; m <= rowCount; m++) {
            final TableRow row = new TableRow(context);
            for (int j = 0; j < columnCount; j++, i++) {
                // Width 0 with weight 1 gives each cell an equal share of the row width.
                TableRow.LayoutParams param = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                if (i < selected.size()) {
                    final KDAutoField field = selected.get(i);
                    //按方向选择布局
                    View layout = LayoutInflater.from(context).inflate(orientation == 0 ? R.layout.kd_field_item
                            : R.layout.kd_field_item_h, null);
                    // The input widget is stored on the field itself, so callers read values
                    // through field.tbInput rather than through this view.
                    field.tbInput = (EditText) layout.findViewById(R.id.edContent);
                    TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);

                    // Icons are set up only for orientation 0. Other orientations leave the icon
                    // as the inflated layout has it.
                    if (orientation == 0) {
                        ImageView ivClu = (ImageView) layout.findViewById(R.id.ivCalculator);
                        // The product field gets an add icon. Its click reaches onClick with the
                        // field as the tag.
                        if (field.getDBField().equals("product")) {
                            ivClu.setVisibility(View.VISIBLE);
                            ivClu.setBackgroundResource(R.mipmap.add);
                            ivClu.setOnClickListener(this);
                            ivClu.setTag(field);
                        }
                        //重量计算器 体积计算器 计算器
                        if (field.getDBField().equals("acctrans") || field.getDBField().equals("weight")
                                || field.getDBField().equals("volumn") || field.getDBField().equals("acchuikou")) {
                            ivClu.setVisibility(View.VISIBLE);
                            ivClu.setBackgroundResource(R.drawable.calculator);
                            ivClu.setOnClickListener(this);
                            ivClu.setTag(field);
                        }
                    }
                    // For product and packages fields only, any edit that brings in a character
                    // hasInvalidChar refuses is undone by putting back the last accepted text.
                    field.tbInput.addTextChangedListener(new TextWatcher() {
                        // Last text that passed the check. It starts null, so a first bad edit
                        // clears the field.
                        private String lastValid;

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                            if (field.getDBField().equals("product") || field.getDBField().equals("packages")) {
                                String tempStr = s.toString();
                                if (hasInvalidChar(tempStr)) {
                                    //把存在光标上次的数据放进去
                                    String ssw = lastValid;
                                    // Calling setText here runs this watcher again. The restored
                                    // text passes the check, so the second pass only stores it and
                                    // the recursion stops.
                                    if (TextUtils.isEmpty(ssw)) {
                                        field.tbInput.setText("");
                                    } else {
                                        field.tbInput.setText(ssw);
                                    }
                                    if (field.tbInput.length() > 0) {
                                        // Moves the cursor to the end of the restored text,
                                        // because setText does not keep it where the user was
                                        // typing.
                                        field.tbInput.setSelection(field.tbInput.getText().length());
                                    }
                                } else {
                                    lastValid = tempStr;
                                }
                            }
                        }
                    });

                    // Runs after the watcher is attached, so the default value set in bindField
                    // also passes the filter and seeds the last valid text.
                    bindField(tvTitle, field.tbInput, field);
                    // The whole item layout is stored, not the EditText.
                    editViews.add(layout);

                    layout.setLayoutParams(param);
                    row.addView(layout);
                } else {
                    // A transparent filler with the same weight keeps the last row's cells aligned
                    // with the columns above.
                    View view = new View(context);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    view.setLayoutParams(param);
                    row.addView(view);
                }
            }
            addView(row);
        }
        //后台数据
        noShowEditViews = new ArrayList<>();
        // Hidden fields get an EditText that is never attached, so that tbInput is non-null and
        // holds the default value.
        for (KDAutoField f : unSelected) {
            f.tbInput = new EditText(context);
            f.tbInput.setText(f.getDValue());
            noShowEditViews.add(f.tbInput);
        }
    }

    /**
     * 固件展示的配置方法
     *
     * @param fieldList   字段列表
     * @param columnCount 列数
     * @param orientation 0为竖向
     */
    public void layoutFieldsSimple(final ArrayList<KDAutoField> fieldList, final int columnCount, int orientation) {
        // Same grid and hidden-field handling as layoutFields, but with no invalid-character
        // watcher and no add icon. Calculator icons use the ivCalculator1 view and are set up for
        // any orientation.
        removeAllViews();
        ArrayList<KDAutoField> selected = new ArrayList<>();//展示的固件
        ArrayList<KDAutoField> unSelected = new ArrayList<>();//不展示的固件
        editViews = new ArrayList<>();
        for (KDAutoField f : fieldList) {
            if (f.getSelected() == 1) {
                selected.add(f);
            } else {
                unSelected.add(f);
            }
        }
        int rowCount = selected.size() / columnCount;
        if (selected.size() % columnCount != 0) {
            rowCount += 1;
        }
        for (int i = 0, m = 1; m <= rowCount; m++) {
            final TableRow row = new TableRow(context);
            for (int j = 0; j < columnCount; j++, i++) {
                TableRow.LayoutParams param = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                if (i < selected.size()) {
                    final KDAutoField field = selected.get(i);
                    //按方向选择布局
                    View layout = LayoutInflater.from(context).inflate(orientation == 0 ? R.layout.kd_field_item
                            : R.layout.kd_field_item_h, null);
                    field.tbInput = (EditText) layout.findViewById(R.id.edContent);
                    TextView tvTitle = (TextView) layout.findViewById(R.id.tvTitle);

                    ImageView ivClu = (ImageView) layout.findViewById(R.id.ivCalculator1);
                    //重量计算器 体积计算器 计算器
                    if (field.getDBField().equals("acctrans") || field.getDBField().equals("weight")
                                || field.getDBField().equals("volumn") || field.getDBField().equals("acchuikou")) {
                            ivClu.setVisibility(View.VISIBLE);
                            ivClu.setBackgroundResource(R.drawable.calculator);
                            ivClu.setOnClickListener(this);
                            ivClu.setTag(field);
                        }
                    bindField(tvTitle, field.tbInput, field);
                    editViews.add(layout);

                    layout.setLayoutParams(param);
                    row.addView(layout);
                } else {
                    View view = new View(context);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    view.setLayoutParams(param);
                    row.addView(view);
                }
            }
            addView(row);
        }
        //后台数据
        noShowEditViews = new ArrayList<>();
        for (KDAutoField f : unSelected) {
            f.tbInput = new EditText(context);
            f.tbInput.setText(f.getDValue());
            noShowEditViews.add(f.tbInput);
        }
    }

    /**
     * Returns the list from the last layout call, or null if none has run.
     */
    public ArrayList<View> getEditView() {
        return editViews;
    }
    public ArrayList<View> getNoShowEditView() {
        return noShowEditViews;
    }

    @Override
    public void onClick(View v) {
        // Each tag is set together with its listener in this class, so the tag is the KDAutoField
        // of the clicked icon or checkbox.
        if (clickListener != null)
            clickListener.onFieldClick((KDAutoField) v.getTag(), v);
    }

    /**
     * 按钮点击
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only drop-down inputs (pType 3) get this listener. A down followed by an up on the same
        // input counts as a tap and calls the listener. Only that matched ACTION_UP returns true;
        // ACTION_DOWN and all other events return false and are left to the EditText.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedView = v;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (pressedView != null && pressedView == v) {
                if (clickListener != null)
                    clickListener.onFieldClick((KDAutoField) v.getTag(), v);
                return true;
            }
        }
        return false;
    }


    /**
     * This overloads View.setOnClickListener rather than overriding it, because the parameter type
     * differs.
     */
    public void setOnClickListener(KDAutoFieldClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * 是否存在非法字符,如果存在返回true,不存在返回false
     */
    public boolean hasInvalidChar(String value) {
        StringBuilder stringBuffer = new StringBuilder();
        int length = value.length();
        boolean isTrue = false;
        // Returns true at the first character outside the allowed set: CJK ideographs from 0x4E00
        // to 0x9FA5, ASCII digits and letters, space, and the listed punctuation. For example,
        // "10kg*2" passes, while "a#b" stops at '#'. An empty string returns false.
        for (int ii = 0; ii < length; ii++) {
            char ch = value.charAt(ii);
            if (ch >= 0x4e00 && ch <= 0X9fa5 || ch >= '0' && ch <= '9' ||
                    ch >= 'A' && ch <= 'Z' || ch >= 'a' && ch <= 'z') {
                // 过滤完输入后的内容不做任何处理
                stringBuffer.append(ch);
            } else if (ch == '/' || ch == '-' || ch == '+' || ch == ',' || ch == '.' || ch == '*'
                    || ch == '、' || ch == '。' || ch == '·' || ch == '~' || ch == '，' || ch == '_'
                    || ch == '^' || ch == '×' || ch == '÷' || ch == '＋' || ch == '﹢'
                    || ch == '°' || ch == ';' || ch == '；' || ch == '：' || ch == ':' || ch == '|'
                    || ch == '%' || ch == ')' || ch == '(' || ch == ' ') {
                // 允许的符号,不做处理
            } else {
                return true;
            }
        }
        return isTrue;
    }

    /**
     * 设置checkbox的展示方式
     *
     * @param fieldList   字段列表
     * @param columnCount 列数
     */
    public void layoutCheckBoxes(ArrayList<KDAutoField> fieldList, int columnCount) {
        // Same row arithmetic and filler cells as layoutFields, but each selected field becomes a
        // CheckBox.
        removeAllViews();
        ArrayList<KDAutoField> selected = new ArrayList<>();//展示的固件
        ArrayList<KDAutoField> unSelected = new ArrayList<>();//不展示的固件
        editViews = new ArrayList<>();
        for (KDAutoField f : fieldList) {
            if (f.getSelected() == 1) {
                selected.add(f);
            } else {
                unSelected.add(f);
            }
        }

        int rowCount = selected.size() / columnCount;
        if (selected.size() % columnCount != 0) {
            rowCount += 1;
        }
        for (int i = 0, m = 1; m <= rowCount; m++) {
            final TableRow row = new TableRow(context);
            for (int j = 0; j < columnCount; j++, i++) {

                TableRow.LayoutParams param = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                if (i < selected.size()) {
                    final KDAutoField field = selected.get(i);
                    CheckBox v = new CheckBox(context);
                    v.setText(field.getName());
                    // The box is checked only when the default value is exactly "1". Any other
                    // text, "true" included, leaves it unchecked.
                    v.setChecked(field.getDValue().equals("1"));
                    v.setTextSize(AppSettings.mediumTextSize);
                    v.setGravity(Gravity.CENTER_VERTICAL);
                    v.setOnClickListener(this);
                    v.setTag(field);
                    v.setLayoutParams(param);
                    row.addView(v);
                    // field.chb keeps the box so its state can be read from the field later.
                    field.chb = v;
                    editViews.add(v);
                } else {
                    View view = new View(context);
                    view.setBackgroundColor(Color.TRANSPARENT);
                    view.setLayoutParams(param);
                    row.addView(view);
                }
            }
            addView(row);
        }
        noShowEditViews = new ArrayList<>();
        for (KDAutoField f : unSelected) {
            // Hidden fields get a detached CheckBox carrying the default state, in the same way
            // layoutFields gives them detached EditTexts.
            f.chb = new CheckBox(context);
            f.chb.setChecked(f.getDValue().equals("1"));
            noShowEditViews.add(f.chb);
        }
    }


    /**
     * Sets the title, configures the EditText for the field's pType, then writes the default
     * value. The filters are set before setText, so LengthFilter also trims the default: a numeric
     * default "123456789" shows as "12345678". setFilters replaces any filters the layout
     * declared.
     */
    private void bindField(TextView tv, EditText et, KDAutoField f) {
        tv.setText(f.getName());
        switch (f.getPType()) {
            case 0://文本
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1://数字
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case 2://数字和小数点
                et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                //限制数字最大长度为8
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                break;
            case 3://下拉列表
                // TYPE_NULL gives no text input type. Taps go to onTouch with the field as the
                // tag, for the listener to handle.
                et.setInputType(InputType.TYPE_NULL);
                et.setOnTouchListener(this);
                et.setTag(f);
                break;
            // Other pType values keep the input type from the inflated layout.
            default:
                break;
        }
        et.setText(f.getDValue());
    }
}
