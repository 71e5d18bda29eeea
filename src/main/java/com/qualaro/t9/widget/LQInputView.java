/*
 * Builds one labeled input row from an LQDefaultValue. The model picks the layout by direction and
 * view type, the keyboard by pType, the colours, and the icon by dbName. Clicking the icon opens a
 * calculator, weight or volume dialog depending on dbName, and the dialog's result is written back
 * into the EditText. For dbName "address", a search drawable at the right of the input opens an
 * address search dialog instead. The constructors taking an AttributeSet leave the model null, so
 * initView returns early and nothing is inflated.
 */
package com.qualaro.t9.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.Autokaidan.LQDefaultValue;
import com.qualaro.t9.model.address;

import java.util.ArrayList;
import java.util.HashMap;

public class LQInputView extends RelativeLayout implements View.OnClickListener {

    private EditText inputEdit;//输入框对象
    private TextView label;
    private ImageView iconView;
    private Context context;
    private LQDefaultValue defaultValue;
    /**
     * name and dbName start empty, so without a model the switch in onClick falls to default
     * instead of switching on null.
     */
    private String name = "";
    private String dbName = "";
    /**
     * Background for the label's parent. initView replaces it with an opaque colour in both layout
     * branches.
     */
    private int bgColor = Color.TRANSPARENT;
    private int textColor = Color.BLACK;
    private int inputTextColor = Color.BLACK;
    public LQInputView(Context context, LQDefaultValue model) {
        super(context);
        this.defaultValue = model;
        this.context = context;
        initView();
    }

    public EditText getEditeView(){
        return this.inputEdit;
    }

    public TextView getTextView(){
        return this.label;
    }

    @Override
    public void onClick(View v) {

        // Only these dbName values open a dialog. The icon listener is set on every row, so any
        // other name does nothing on click.
        switch (dbName){
            case "acctrants":
                CalculatorDialog calculatorDialog = new CalculatorDialog(context);
                calculatorDialog.setResultListener(new CalculatorDialog.ResultListener() {
                    @Override
                    public void OnClick(Object o) {
                        // An empty calculator result is shown as "0".
                        inputEdit.setText(TextUtils.isEmpty(o.toString()) ? "0" : o.toString());
                    }
                });
                calculatorDialog.show();
                break;
            case "weight":
                WeightCalcDialog wdialog = new WeightCalcDialog(context,"","重量计算器","保存","加入","取消");
                wdialog.show();
                wdialog.setCallback(new WeightCalcDialog.OnSaveListener() {
                    @Override
                    public void onSaved(View v) {
                        WeightCalcDialog fromDia = (WeightCalcDialog) v.getTag();
                        ArrayList<HashMap<String,Object>> records = fromDia.records;
                        // Sums the "Result" entry of every record. A missing entry or unparseable
                        // text throws and is skipped. For example, "1.5", "2" and "abc" give 3.5,
                        // shown as "3.5".
                        Double resultD = 0d;
                        Double temp = 0d;
                        for (int i = 0; i < records.size(); i++) {
                            try{
                                String d = records.get(i).get("Result").toString();
                                temp = Double.parseDouble(d);
                                resultD = resultD + temp;
                            }
                            catch (Exception e){

                            }
                        }
                        inputEdit.setText(""+resultD);

                    }
                });
                break;
            case "volumn":
                VolumeCalcDialog dialog = new VolumeCalcDialog(context,"","体积计算器","保存","加入","取消");
                dialog.show();
                dialog.setOnSaveListener(new VolumeCalcDialog.OnSaveListener() {
                    @Override
                    public void onSave(View v) {
                        VolumeCalcDialog fromDia = (VolumeCalcDialog) v.getTag();
                        ArrayList<HashMap<String,Object>> items = fromDia.items;
                        // Same summing over the "Volume" entry of each item. With no items, the
                        // field shows "0.0".
                        Double resultD = 0d;
                        Double temp = 0d;
                        for (int i = 0; i < items.size(); i++) {
                            try {
                                String d = items.get(i).get("Volume").toString();
                                temp = Double.parseDouble(d);
                                resultD = resultD + temp;
                            }
                            catch (Exception e){

                            }

                        }
                        inputEdit.setText(""+resultD);
                    }
                });
                break;
            default:
                break;

        }
    }

    private void initView() {
        // The constructors taking an AttributeSet never set defaultValue, so they return here with
        // no child views, and the getters return null.
        if(defaultValue == null){
            return;
        }
        name = defaultValue.getName();
        dbName = defaultValue.getDBName();
        // Direction 0 inflates the horizontal layouts with a grey label background. Any other
        // value inflates the vertical ones with a green background and white label text. viewType
        // 0 selects the first layout of each pair, and any other value selects the second.
        if(defaultValue.getDirection() == 0){ //横向
            LayoutInflater.from(context).inflate((defaultValue.getViewType() == 0 ?
                    R.layout.layout_kd_auto_h_item:R.layout.layout_kd_auto_h_item1),this);
            bgColor = Color.parseColor("#CDCDCD");
        }
        else {  //竖向
            LayoutInflater.from(context).inflate((defaultValue.getViewType() == 0 ?
                    R.layout.layout_kd_auto_v_item:R.layout.layout_kd_auto_v_item1),this);
            bgColor = Color.parseColor("#449142");
            textColor = Color.WHITE;

        }
        inputTextColor = Color.parseColor("#449142");

        // These ids must exist in all four layouts, because the code below uses each view without
        // a null check.
        label = findViewById(R.id.labName);
        inputEdit = findViewById(R.id.tbInput);
        iconView = findViewById(R.id.iv_ICO);


        // pType sets the keyboard. 0 keeps the layout's type, 1 is integers, 2 is decimals, 3 is
        // the OR of the text and phone classes, 4 is decimals in orange text, and 5 is no input
        // type and not focusable by touch.
        switch (defaultValue.getPType()){
            case 0:
                break;
            case 1:
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
            case 3:
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_PHONE);
                break;
            case 4:
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                inputTextColor = getResources().getColor(R.color.goods_information_text_orange);
                break;
            case 5:
                inputEdit.setInputType(InputType.TYPE_NULL);
                inputEdit.setFocusableInTouchMode(false);
                break;
            default:

                break;
        }
        inputEdit.setTextColor(inputTextColor);
        defaultValue.getViewType();
        label.setText(name);
        inputEdit.setText(defaultValue.getValue());
        // Both direction branches set an opaque colour, so this condition holds whenever initView
        // reaches it.
        if(bgColor != Color.TRANSPARENT) {
            ((View) label.getParent()).setBackgroundColor(bgColor);
        }
        label.setTextColor(textColor);
        // Picks the icon by dbName. The address row gets no icon image; it gets a right-hand
        // search drawable, handled by React.
        switch (dbName){
            case "product":
                iconView.setImageResource(R.mipmap.icon_list_add);
                break;

            case "acctrants":
                iconView.setImageResource(R.drawable.calculator);
                break;
            case "weight":  //重量
                iconView.setImageResource(R.drawable.calculator);
                break;
            case "volumn":  //体积
                iconView.setImageResource(R.drawable.calculator);
                break;
            case "address":   //选择地址
                inputEdit.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.tab_search_b,0);
                inputEdit.setOnTouchListener(new React(inputEdit));
                break;
            default:
                break;
        }

        // Set on every row. onClick decides by dbName whether anything happens.
        iconView.setOnClickListener(this);

    }

    /**
     * Touch handler for the address input. It opens the search dialog only when the press lands on
     * the right compound drawable.
     */
    class React implements OnTouchListener {
        private EditText editText;
        public React(EditText editText) {
            this.editText = editText;
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Index 2 of getCompoundDrawables is the right drawable. Without one, every
                    // touch falls through to normal editing.
                    Drawable backSearch = editText.getCompoundDrawables()[2];
                    if(backSearch != null){
                        //开始位置
                        float startLocation = editText.getWidth() - editText.getTotalPaddingRight();
                        //结束位置
                        float endLocation = editText.getWidth() - editText.getPaddingRight();
                        //判断是否点击在图片上
                        boolean tappedIn = event.getX() > startLocation && event.getX() < endLocation ? true : false;

                        // The drawable's zone runs from the width minus the total right padding to
                        // the width minus the plain right padding. For example, a width of 300,
                        // padding of 10 and a 48 px drawable with no compound padding give a total
                        // right padding of 58, so x must lie strictly between 242 and 290.
                        if (tappedIn) {
                            AddressSearchDialog addressSearchDialog= new AddressSearchDialog(context,"","选择到货地址","搜索","取消");
                            addressSearchDialog.setOnAddressSelectedListener(new AddressSearchDialog.OnAddressSelectedListener() {
                                @Override
                                public void onAddressSelected(address selectedAddress) {
                                    inputEdit.setText(selectedAddress.getDetailedAdd());
                                }
                            });
                            addressSearchDialog.showWithKeyword("");
                            // Consuming the down keeps the EditText from handling this touch, so a
                            // tap on the icon only opens the dialog.
                            return true;
                        }
                    }
                    break;

            }
            return false;
        }
    }

    public LQInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LQInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

}
