/*
 * Provides a popup for totalling weights: three numeric fields feed a live result of (weight minus
 * packing) times pieces, and each non-zero result can be appended as a row to a list shown in the
 * dialog. The class is its own TextWatcher, so every edit to any field re-reads all three and
 * recomputes the shared weight, packing, num and result fields. The add button reads that computed
 * state and then clears the inputs. The save button hands the dialog to the caller's
 * OnSaveListener, which can read the public records and result. updateRecords lets a caller
 * preload earlier rows before showing the dialog.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.WeightAdapter;
import com.qualaro.t9.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class WeightCalcDialog extends Dialog implements TextWatcher {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 显示的titleMsg
     */
    private String title;
    /**
     * 显示的内容
     */
    private String message;
    /**
     * 标题控件
     */
    private TextView titleView;
    /**
     * 显示的内容
     */
    private TextView messageView;
    /**
     * 计算结果
     */
    private TextView resultView;
    /**
     * 关闭按钮
     */
    private Button posButton;
    /**
     * 加入按钮
     */
    private Button addButton;
    /**
     * 保存按钮
     */
    private Button negButton;
    /**
     * 文本内容
     */
    private String negText, posText, addText;

    private ImageView lineImage;

    private EditText netWeightEdit;     //毛重
    private EditText packingEdit;       //包材
    private EditText numEdit;           //总件数
    private ListView tableList;         //列表
    private RadioButton aloneRadio;     //单独
    private RadioButton allRadio;       //全部

    private WeightAdapter adapter;

    private Display display;

    private LinearLayout layoutBg;

    /**
     * Last successfully parsed field values; they are overwritten on every text change, and result
     * is public so the save callback can read it.
     */
    private Double weight = .0d;        //净重
    private Double packing = .0d;       //包装
    private int num = 0;                //件数
    public Double result = .0d;         //结果
    private WeightCalcDialog dialog;
    /**
     * Each row is a map with the keys Weight, Packing, Num, Result and Alone, where Alone is 1 or
     * 2 depending on which radio button was checked when the row was added.
     */
    public ArrayList<HashMap<String,Object>> records = new ArrayList<>();

    /**
     * Captures the default display first, because initViews uses its width to size the dialog. It
     * also stores the four texts before initViews runs, since initViews copies them into the
     * views.
     */
    public WeightCalcDialog(Context context, String title, String message,
                         String negText, String addText, String posText) {
        super(context);
        this.context = context;
        WindowManager windowManager = (WindowManager)
                context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        dialog = this;

        this.title = title;
        this.message = message;
        this.negText = negText;
        this.addText = addText;
        this.posText = posText;
        initViews();
    }

    /**
     * Inflates the layout, binds the list to records through WeightAdapter, applies the stored
     * texts, and registers one shared click listener class for the three buttons and this dialog
     * as the watcher for the three fields.
     */
    public void initViews() {
        setContentView(R.layout.my_view_alertdialog_wight);
        layoutBg = (LinearLayout) findViewById(R.id.lLayout_bg);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setVisibility(View.GONE);
        messageView = (TextView) findViewById(R.id.txt_msg);

        negButton = (Button) findViewById(R.id.btn_neg);
        posButton = (Button) findViewById(R.id.btn_pos);
        addButton = (Button) findViewById(R.id.btn_add);
        lineImage = (ImageView) findViewById(R.id.img_line);
        lineImage.setVisibility(View.GONE);
        netWeightEdit = (EditText)findViewById(R.id.etNetWeight);
        packingEdit = (EditText)findViewById(R.id.etPacking);
        numEdit = (EditText)findViewById(R.id.etNum);
        resultView = (TextView)findViewById(R.id.tvResult);
        tableList = (ListView)findViewById(R.id.lvTable);

        aloneRadio = (RadioButton)findViewById(R.id.rdAlone);
        allRadio = (RadioButton)findViewById(R.id.rdAll);

        adapter = new WeightAdapter(context,records);
        tableList.setAdapter(adapter);

        // Sizes the background layout to 85 percent of the display width with wrapping height; for
        // example, a 1080-pixel-wide display gives 918 pixels.
        layoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85),
                FrameLayout.LayoutParams.WRAP_CONTENT));

        messageView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        messageView.setText(message);
        negButton.setText(negText);
        addButton.setText(addText);
        posButton.setText(posText);
        negButton.setOnClickListener(new ButtonClickListener());
        addButton.setOnClickListener(new ButtonClickListener());
        posButton.setOnClickListener(new ButtonClickListener());

        netWeightEdit.addTextChangedListener(this);
        packingEdit.addTextChangedListener(this);
        numEdit.addTextChangedListener(this);
    }

    /**
     * Called on save with the clicked button, whose tag has been set to this dialog so the
     * receiver can reach records and result.
     */
    public interface OnSaveListener{
        void onSaved(View view);
    }
    private OnSaveListener callback;
    public void setCallback(OnSaveListener callback) {
        this.callback = callback;
    }

    /**
     * 点击监听
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add:
                    // Only a non-zero result can be added; a negative result, such as packing
                    // larger than weight, still passes.
                    if (result != 0) {
                        // In single mode the piece count field must be neither empty nor the
                        // literal 0.
                        if (aloneRadio.isChecked()) {
                            if (!numEdit.getText().toString().equals("") && !numEdit.getText().toString().equals("0")) {
                                HashMap<String,Object> map = new HashMap<>();
                                map.put("Weight", weight);
                                map.put("Packing", packing);
                                map.put("Num", num);
                                map.put("Result", result);
                                map.put("Alone", 1);
                                records.add(map);
                                adapter.notifyDataSetChanged();
                                // Clearing triggers afterTextChanged for each field, which also
                                // resets result to 0 once the piece count is empty, so the same
                                // entry cannot be added twice.
                                clearInputs();
                            } else {
                                Toast.makeText(context, "请填写件数", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            HashMap<String,Object> map = new HashMap<>();
                            // In the other mode an empty piece count is treated as 0 before it is
                            // stored in the row.
                            String inputNum = numEdit.getText().toString().equals("") ? "0" : numEdit.getText().toString();
                            num = Integer.parseInt(inputNum);
                            map.put("Weight", weight);
                            map.put("Packing", packing);
                            map.put("Num", num);
                            map.put("Result", result);
                            map.put("Alone", 2);
                            records.add(map);
                            adapter.notifyDataSetChanged();
                            clearInputs();
                        }
                    } else {
                        Toast.makeText(context, "您填写得体积为0，无法加入", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_pos:
                    dismiss();
                    break;
                // Saving with no rows only shows a message and keeps the dialog open.
                case R.id.btn_neg:
                    if(records==null||records.size()<=0){
                        Toast.makeText(context, "暂无记录，无法保存", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The tag is set before the callback so the listener can get the dialog
                        // back from the view; dismiss follows only after the callback returns.
                        v.setTag(dialog);
                        callback.onSaved(v);
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The list is cleared and refilled in place rather than replaced, keeping the same object that
     * was passed to the adapter. The radio selection is then taken from the first row's Alone
     * value: 1 checks single, 2 checks all, and any other value leaves the radios unchanged.
     */
    public void updateRecords(ArrayList<HashMap<String,Object>> data){
        records.clear();
        records.addAll(data);
        adapter.notifyDataSetChanged();
        if(records.size()>0){
            if(NumberUtils.parseIntOrZero(records.get(0).get("Alone") + "") == 1){
                aloneRadio.setChecked(true);
            }
            else if(NumberUtils.parseIntOrZero(records.get(0).get("Alone") + "") == 2){
                allRadio.setChecked(true);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone decimal point is skipped so that starting to type a fraction such as .5 does not
        // blank the result.
        if (s.toString().equals(".")) return;
        // One watcher serves all three fields, so every edit re-reads all of them. Fields are
        // parsed in order: packing, weight, pieces. If a later parse throws, the earlier fields
        // keep their new values and the result is reset to 0.
        try {
            packing = TextUtils.isEmpty(packingEdit.getText().toString()) ? 0 : Double.parseDouble(packingEdit.getText().toString());
            weight = (TextUtils.isEmpty(netWeightEdit.getText().toString())) ? 0 : Double.parseDouble(netWeightEdit.getText().toString());
            num = TextUtils.isEmpty(numEdit.getText().toString()) ? 0 : Integer.parseInt(numEdit.getText().toString());
            // Example: weight 12.5, packing 0.5 and 4 pieces give (12.5 − 0.5) × 4 = 48.0,
            // displayed as 48.00. An empty field counts as 0, so with no piece count the result is
            // 0.
            result = (weight - packing) * num;
            String retString = String.format("%.2f", result);
            resultView.setText(retString);
        }catch (Exception ex){
            result = .0d;
            resultView.setText("");
        }
    }

    /**
     * The piece count is cleared first so that every later recomputation yields 0. The result view
     * is blanked last, overwriting the 0.00 that those recomputations write.
     */
    public void clearInputs(){
        numEdit.setText("");
        netWeightEdit.setText("");
        packingEdit.setText("");
        resultView.setText("");
    }
}
