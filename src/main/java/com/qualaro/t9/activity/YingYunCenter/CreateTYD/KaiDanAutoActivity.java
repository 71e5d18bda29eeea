/*
 * Builds a data-entry form at run time from a fixed list of field descriptors, fills its unit
 * field from the server, and keeps a total field in step with selected fee fields. onCreate leads
 * to initForm, which lays the fields out in a 12-row table and records each field's EditText in
 * editsByName under its DB name. loadUnit then requests a value for the unit field.
 * bindTotalWatchers uses configuration flags to choose which fee fields feed acctotal. When the
 * activity is destroyed, saveUnit posts the unit field's current text back to the server.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.LQDefaultValue;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.LQInputView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KaiDanAutoActivity extends BaseActivity {

    private TableLayout tlView;
    private TextView labSetting;
    private TextView labTitle;
    private TextView labSave;
    private Button btnSave;

    /**
     * Maps each descriptor's DB name to its input box and is filled by buildFieldDefaults. A
     * lookup for a name not in that list returns null.
     */
    private HashMap<String, EditText> editsByName = new HashMap<String, EditText>();
    /**
     * Holds the fee boxes chosen by bindTotalWatchers. Any text change in any of them re-sums all
     * entries into acctotal.
     */
    private HashMap<String, EditText> sumEdits = new HashMap<String, EditText>();
    /**
     * Formats the total with at most two decimals and no trailing zeros, e.g. 7.0 shows as "7" and
     * 10.5 as "10.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * Stays "" until loadUnit succeeds. saveUnit sends the unit field's text, which the user may edit.
     */
    private String unit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kai_dan_auto);
        ActionBarHide();
        InitUI();
        DataToUI();
    }


    @Override
    public void DataToUI() {
    }

    /**
     * saveUnit runs before super.onDestroy. The unit box it reads is always present, because
     * buildFieldDefaults adds it.
     */
    @Override
    protected void onDestroy() {
        saveUnit();
        super.onDestroy();
    }

    public void InitUI() {
        labSetting = (TextView) findViewById(R.id.labSetting);
        labTitle = (TextView) findViewById(R.id.labTitle);
        labSave = (TextView) findViewById(R.id.labSave);
        btnSave = (Button) findViewById(R.id.btnSave);
        tlView = (TableLayout) findViewById(R.id.tlView);

        labTitle.setText(getIntent().getStringExtra("Title"));
        initForm();
    }

    /**
     * buildFieldDefaults must run first, because loadUnit's callback and bindTotalWatchers look
     * fields up in editsByName.
     */
    private void initForm() {
        buildFieldDefaults();
        loadUnit();
        //然后，计算总和
        bindTotalWatchers();
    }

    /**
     * Sends the code for the current user's site together with the unit box's current text, which
     * may differ from the value that was loaded. The callback ignores both the response and the
     * success flag, so a failed save is not reported.
     */
    private void saveUnit() {
        ServiceRequest2 req = new ServiceRequest2("USP_SAVE_UNIT_APP_V3");
        req.putParam("code", AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite()));
        req.putParam("unit", editsByName.get("unit").getText().toString());
        new HttpPostTask(req) {
            @Override
            public void onResponse(String response, boolean success) {
            }
        };

    }

    /**
     * 创建界面并将设定显示在界面上
     */
    private void buildFieldDefaults() {
        // The layout loop below uses only getRowIndex and getColSpan from each descriptor. A field
        // whose row index falls outside 0 to 11 is never added to the table or to editsByName.
        ArrayList<LQDefaultValue> fields = new ArrayList<LQDefaultValue>();
        fields.add(new LQDefaultValue("运单号", "unit", 0, 0, 0, 1, 1));
        fields.add(new LQDefaultValue("货号", "billno", 0, 0, 1, 1, 1));
        fields.add(new LQDefaultValue("发站", "bsite", 0, 1, 0, 1, 1));
        fields.add(new LQDefaultValue("到站", "esite", 0, 1, 1, 1, 1));
        fields.add(new LQDefaultValue("经由", "middlesite", 0, 1, 2, 1, 1));
        fields.add(new LQDefaultValue("发货方", "shipper", 0, 2, 0, 1, 1));
        fields.add(new LQDefaultValue("手机", "shippermb", 0, 2, 1, 2, 1));
        fields.add(new LQDefaultValue("收货方", "consignee", 0, 3, 0, 1, 1));
        fields.add(new LQDefaultValue("手机", "consigneemb", 0, 3, 1, 2, 1));
        fields.add(new LQDefaultValue("地址", "address", 0, 4, 0, 1, 0));
        fields.add(new LQDefaultValue("品名", "product", 1, 5, 0, 1, 0));
        fields.add(new LQDefaultValue("件数", "qty", "qty", 1, 1, 5, 1, 1, 1));
        fields.add(new LQDefaultValue("包装", "package", 1, 5, 2, 1, 1));
        fields.add(new LQDefaultValue("运费", "acctrans", "acctrans", 4, 1, 5, 3, 1, 0));
        fields.add(new LQDefaultValue("重量", "weight", "weight", 2, 1, 6, 0, 1, 0));
        fields.add(new LQDefaultValue("体积", "volumn", "volumn", 2, 1, 6, 1, 1, 0));
        fields.add(new LQDefaultValue("重量单价", "wprice", "wprice", 4, 1, 6, 2, 1, 1));
        fields.add(new LQDefaultValue("体积单价", "vprice", "vprice", 4, 1, 6, 3, 1, 1));
        fields.add(new LQDefaultValue("送货费", "accsend", "accsend", 4, 1, 7, 0, 1, 1));
        fields.add(new LQDefaultValue("声明价值", "accdeclare", "accdeclare", 4, 1, 7, 1, 1, 1));
        fields.add(new LQDefaultValue("保费", "accsafe", "accsafe", 4, 1, 7, 2, 1, 1));
        fields.add(new LQDefaultValue("代收货款", "accdaishou", "accdaishou", 4, 1, 7, 3, 1, 1));
        fields.add(new LQDefaultValue("付款方式", "acctype", 0, 8, 0, 1, 1));
        LQDefaultValue lqDefaultValue1 = new LQDefaultValue("运费合计", "acctotal", 0, 8, 1, 1, 1);
        lqDefaultValue1.setPType(5);
        fields.add(lqDefaultValue1);
        fields.add(new LQDefaultValue("交接方式", "okprocess", 0, 9, 0, 1, 1));
        fields.add(new LQDefaultValue("回单要求", "backqty", 0, 9, 1, 1, 1));
        fields.add(new LQDefaultValue("运输方式", "tranneed", 0, 9, 2, 1, 1));
        fields.add(new LQDefaultValue("备注", "remark", 0, 10, 0, 1, 1));
        fields.add(new LQDefaultValue("起止页", "startnum", 0, 11, 0, 1, 1));
        fields.add(new LQDefaultValue("标签数", "labelcount", 0, 11, 1, 2, 1));

        // The cast truncates the density, e.g. a density of 2.75 gives a 2 px margin.
        int margin = (int) AppSettings.screenDensity;//转换成px
        int index = 0;
        for (int rowIndex = 0; rowIndex < 12; rowIndex++) {  //固定12行
            TableRow tr = new TableRow(this);
            tr.setBackgroundColor(getResources().getColor(R.color.transparent_background_30));
            int columnIndex = 0;
            // Scans the whole list for each row, so the fields in a row appear in list order.
            // columnIndex counts the views already placed in this row and decides which one gets
            // the left margin.
            for (int i = 0; i < fields.size(); i++) {
                LQDefaultValue fieldDefaultValue = fields.get(i);
                if (fieldDefaultValue.getRowIndex() != rowIndex)
                    continue;

                // Width 0 with the column span as weight divides the row by weight. For example,
                // spans 1 and 2 in one row take about a third and two thirds.
                TableRow.LayoutParams trParam = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, fieldDefaultValue.getColSpan());
                LQInputView inputView = new LQInputView(this, fieldDefaultValue);
                // Row 0 gets a 1 px top margin and other rows get none. Only the first view of a
                // row gets a left margin, so the gaps between neighbours come from the right
                // margin alone.
                if (rowIndex != 0) {
                    trParam.setMargins(columnIndex == 0 ? margin : 0, 0, margin, margin);
                } else {
                    trParam.setMargins(columnIndex == 0 ? margin : 0, 1, margin, margin);
                }
                inputView.setLayoutParams(trParam);
                // Ids are assigned in creation order, starting at 0, across the whole form.
                inputView.setId(index++);
                tr.addView(inputView);
                // If a DB name appeared twice, the later box would replace the earlier one in the
                // map.
                editsByName.put(fieldDefaultValue.getDBName(), inputView.getEditeView());
                columnIndex++;
            }
            tr.setTag(rowIndex);
            tlView.addView(tr);
        }
    }

    /**
     * Expects a JSON array whose first object holds the value under "Column1". A failed request
     * returns quietly. A reply that does not parse, or an empty array, throws inside the try, and
     * the raw response is shown as a toast.
     */
    private void loadUnit() {
        ServiceRequest2 req = new ServiceRequest2("QSP_GET_UNIT_AUTO_APP_V3");
        req.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        req.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        new HttpPostTask(req) {
            @Override
            public void onResponse(String response, boolean success) {
                if (!success) return;

                try {
                    JSONArray ary = JSON.parseArray(response);
                    JSONObject obj = ary.getJSONObject(0);
                    unit = obj.getString("Column1");
                    editsByName.get("unit").setText(unit);

                } catch (Exception ex) {
                    showToast(response);
                }
            }
        };
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 根据设置的结果，将需要计算的费用求出来
     */
    private void bindTotalWatchers() {
        // A fee joins the total only when its flag equals 1 and the form has a box with that name.
        // Of the names checked here, buildFieldDefaults builds only acctrans, accsafe, accsend and
        // accdaishou, so the other flags have no effect on this form.
        AppSettings.getInstance();
        Arg arg = AppSettings.argConfig;
        boolean A1 = arg.getA1() == 1;
        boolean A2 = arg.getA2() == 1;
        boolean A3 = arg.getA3() == 1;
        boolean A4 = arg.getA4() == 1;
        boolean A5 = arg.getA5() == 1;
        boolean A6 = arg.getA6() == 1;
        boolean A7 = arg.getA7() == 1;
        boolean A8 = arg.getA8() == 1;
        boolean A9 = arg.getA9() == 1;
        boolean A10 = arg.getA10() == 1;
        boolean A12 = arg.getA12() == 1;
        boolean A13 = arg.getA13() == 1;
        boolean A14 = arg.getA14() == 1;
        boolean A15 = arg.getA15() == 1;
        //接着尝试自动计算总和
        if (A1 && editsByName.get("acctrans") != null)
            sumEdits.put("acctrans", editsByName.get("acctrans"));
        if (A2 && editsByName.get("accsafe") != null)
            sumEdits.put("accsafe", editsByName.get("accsafe")); //保费
        if (A3 && editsByName.get("acczz") != null)
            sumEdits.put("acczz", editsByName.get("acczz"));
        if (A4 && editsByName.get("accsend") != null)
            sumEdits.put("accsend", editsByName.get("accsend"));
        if (A5 && editsByName.get("acchuikou") != null)
            sumEdits.put("acchuikou", editsByName.get("acchuikou"));//回扣
        if (A6 && editsByName.get("accpackage") != null)
            sumEdits.put("accpackage", editsByName.get("accpackage"));//包装
        if (A7 && editsByName.get("accfetch") != null)
            sumEdits.put("accfetch", editsByName.get("accfetch"));//提货
        if (A8 && editsByName.get("accdaishou") != null)
            sumEdits.put("accdaishou", editsByName.get("accdaishou"));//代收
        if (A9 && editsByName.get("accdaidian") != null)
            sumEdits.put("accdaidian", editsByName.get("accdaidian"));//代垫
        if (A10 && editsByName.get("sxf") != null)
            sumEdits.put("sxf", editsByName.get("sxf"));//手续费
        if (A12 && editsByName.get("acccc") != null)
            sumEdits.put("acccc", editsByName.get("acccc"));//仓储
        if (A13 && editsByName.get("acczx") != null)
            sumEdits.put("acczx", editsByName.get("acczx"));//装卸
        if (A14 && editsByName.get("accbaoguan") != null)
            sumEdits.put("accbaoguan", editsByName.get("accbaoguan"));
        if (A15 && editsByName.get("acctax") != null)
            sumEdits.put("acctax", editsByName.get("acctax"));//税费

        // One shared watcher is attached to each chosen box, so editing any of them recomputes the
        // whole total.
        for (Map.Entry<String, EditText> entry : sumEdits.entrySet()) {
            entry.getValue().addTextChangedListener(totalWatcher);
        }
    }

    private TextWatcher totalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-sums every chosen box from scratch instead of adjusting by the change. Example:
            // acctrans "10", accsafe "2.5" and an empty accsend give 12.5, shown as "12.5". A box
            // whose text is not a number triggers a toast and adds nothing, while the other boxes
            // still count.
            double total = 0;
            for (Iterator it = sumEdits.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, EditText> entity = (Map.Entry<String, EditText>) it.next();
                try {
                    total += TextUtils.isEmpty(entity.getValue().getText()) ? 0 :
                            Double.parseDouble(entity.getValue().getText().toString());
                } catch (NumberFormatException e) {
                    showToast("错误值：" + entity.getValue().getText().toString());
                }
            }
            // acctotal has no watcher of its own, so writing the total here does not start another
            // recalculation.
            if (editsByName.get("acctotal") != null)
                editsByName.get("acctotal").setText(decimalFormat.format(total));

        }
    };
}
