package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.widget.OptionPickerDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.WGClearEditText;
import com.qualaro.t9.widget.myGridView;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, com.qualaro.t9.utils.pricing.PriceCallback, ScanListener {
    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;
    @DbColumn(DBName = "billno",ID = R.id.billno)
    private WGClearEditText edBillno;
    @DbColumn(DBName = "\u7535\u8111\u5355")
    private CheckBox cbDnd;
    @DbColumn(DBName = "\u6253\u5370\u8fd0\u5355")
    private CheckBox cbDyyd;
    @DbColumn(DBName = "\u6253\u5370\u6807\u7b7e")
    private CheckBox cbDybq;
    @DbColumn(DBName = "\u7535\u8111\u6807\u7b7e")
    private CheckBox cbDnbq;

    @DbColumn(DBName = "bsite",ID = R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "acctype",ID = R.id.edAcctype)
    private EditText edAcctype;
    private EditText edCount;
    @DbColumn(DBName = "paytype",ID = R.id.edPaymentMethod)
    private EditText edPaymentMethod;

    @DbColumn(DBName = "bankname",ID = R.id.edBankname)
    private EditText edBankname;

    @DbColumn(DBName = "bankcode",ID = R.id.edBankcode)
    private EditText edBankcode;
    @DbColumn(DBName = "bankman",ID = R.id.edBankman)
    private EditText edBankman;
    @DbColumn(DBName = "accdaishou")
    private EditText edAccdaishou;
    @DbColumn(DBName = "qty")
    private EditText edQty;
    @DbColumn(DBName = "backqty")
    private EditText edBackqty;
    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;
    @DbColumn(DBName = "accdeclare")
    private EditText edAccdeclare;
    private TableRow paymentRow;
    private TableRow secondRow;
    private View bottomView;
    private TextView timeText;
    private TextView billLabel;
    private int editMode;//初始状态:0 编辑:1
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    //是否启用现付现金
    private boolean cashEnabled;

    private String billDate;
    private ArrayList<String> photoPaths;
    private boolean calcLocked, autoBillNo,consigneeUnitSwapped;
    private TextView statusText;
    private int focusLock;

    private KuaiZhao snapshot;

    public ArrayList<DuoPinMing> duoPinMingList;//多品名
    private String identifyMode;
    private String companyCode;
    private myGridView gridView2;
    private int mode;
    private DuoPinMing selectedDuoPinMing;
    private com.qualaro.t9.data.PartyDao dataHelper;
    private MessageHelper loadingDialog;
    private void applyPaymentType(String typeName) {
        if (calcLocked) {
            edAcctype.setText(typeName);
            return;
        }
        if (typeName.equals("现付") && cashEnabled) {
            paymentRow.setVisibility(View.VISIBLE);
            edPaymentMethod.setText("现金");
        } else {
            paymentRow.setVisibility(View.GONE);
            edPaymentMethod.setText("");
        }
        if(edBackqty!=null){
            if (typeName.equals("回单付")) {
                if (TextUtils.isEmpty(edBackqty.getText()) || edBackqty.getText().toString().equals("无回单")) {
                    edBackqty.setText("签回单");
                }
            } else {
                AppSettings.getInstance();
                String argBackqty = AppSettings.argConfig.getDefaultbackqty();
                if (TextUtils.isEmpty(argBackqty)) {
                    argBackqty = AppSettings.getString(this, "D_backqty", "");
                }
                edBackqty.setText("" + argBackqty);
            }
        }
        //回单付、月结时设为无回单
        if(edBackqty!=null){
            AppSettings.getInstance();
            if (AppSettings.companyId.equals("69151") && (typeName.equals("回单付") || typeName.equals("月结"))) {
                edBackqty.setText("无回单");
            }
        }
        edAcctype.setText(typeName);
    }
    private void showFlowNumberDialog() {
        final OptionPickerDialog modDialog = new OptionPickerDialog<>(this);
        modDialog.setItems(AppSettings.getInstance().getSites());
        modDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(final Object item) {
                final EditText ed = new EditText(KaiDanActivityNew.this);
                ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                final UiDialog mDialog = new UiDialog(KaiDanActivityNew.this);
                mDialog.setTitle("请输入流水号");
                mDialog.setContentView(ed);
                mDialog.addPlainButton("取消");
                mDialog.setCancelable(false);
                mDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog d, String tag) {
                        if (TextUtils.isEmpty(ed.getText().toString()))
                            return;
                        String flowNumber = ed.getText().toString();
                        String bsiteCode = AppSettings.getInstance().getLineCodeOf(edBsite.getText().toString());
                        String itemCode = AppSettings.getInstance().getLineCodeOf(item.toString());
                        AppHelper.insertOperationLog("-1", "APP流水号修改", "流水号改为:" + flowNumber);
                        recordBillCode(bsiteCode, itemCode, flowNumber);
                        d.dismiss();
                    }
                });
                mDialog.show();
            }
        });
        modDialog.show();
    }
    private void updateTitle() {
        if (billLabel == null) {
            showToast("标题有误...");
            return;
        }
        if (editMode == 0) {

            switch (mode) {
                case 5:
                    billLabel.setText("生成运单");
                    break;
                case 7:
                    billLabel.setText("订单受理");
                    break;
                default:
                    billLabel.setText((autoBillNo ? "" : "(离线)") + title);
                    break;
            }
        } else {
            if (mode == 8) {
                billLabel.setText("改单申请");
            } else {
                billLabel.setText(autoBillNo ? "修改运单" : "(离线)修改运单");
            }
        }
        billLabel.setText(billLabel.getText().toString() + "\r\n货号:" + edBillno.getText().toString());
    }
    private void fillOrderInfo()//填充运单信息
    {
        if (snapshot != null) {
            calcLocked = true;
            String originalUnit = edUnit.getText().toString();
            saveCommonFunction();
            bindGridAdapter();

            int numberQty = TextUtils.isEmpty(edQty.getText().toString()) ? 0 : Integer.parseInt(edQty.getText().toString());
            if (duoPinMingList.size() > 0) {
                updateTotals();
                numberQty = 0;
                for (DuoPinMing dp : duoPinMingList) {
                    numberQty += (TextUtils.isEmpty(dp.getQty()) ? 0 : Integer.parseInt(dp.getQty()));
                }
                selectedDuoPinMing = duoPinMingList.get(0);
            }
            edCount.setText("1");
            reloadRow(numberQty);
            if (mode == 1 && companyCode.equals("75930")) {//离线时代收及银行信息不可输入
                edAccdaishou.setInputType(InputType.TYPE_NULL);
                edBankname.setInputType(InputType.TYPE_NULL);
                edBankcode.setInputType(InputType.TYPE_NULL);
                edBankman.setInputType(InputType.TYPE_NULL);
            }
            if (editMode == 0) {
                if (companyCode.equals("81933")) {//暂存原单号,填入订单号
                    if (!TextUtils.isEmpty(originalUnit)) saveUnitName(originalUnit);
                    edUnit.setText(snapshot.getOrderno());
                } else {
                    edUnit.setText(originalUnit);
                }
            } else {
                queryByClient();
            }
            if (editMode == 1) {//改单不自动打印
                cbDyyd.setChecked(false);
                cbDybq.setChecked(false);
                cbDnd.setChecked(false);
                cbDnbq.setChecked(false);
            }
            calcLocked = false;
            if ((mode == 5 || mode == 7) && !TextUtils.isEmpty(edAccdeclare.getText()) && TextUtils.isEmpty(edAccsafe.getText())) {
                edAccdeclare.setText(snapshot.getAccdeclare());
            }
            if (mode == 5 && companyCode.equals("84375")) {
                edUnit.setText(snapshot == null ? "" : snapshot.getOrderno());
            }
        }
    }
    private void showOfflineEditDialog() {
        UiDialog uiDialog = new UiDialog(this);
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(this);
        content.setTextSize(AppSettings.mediumTextSize);
        content.setTextColor(0xffff0000);
        final EditText pass = new EditText(this);
        pass.setHint("请输入离线改单密码");
        pass.setBackgroundResource(R.drawable.edittext_global_selector);
        contentLayout.addView(content);
        content.setText("是否要手动修改离线单号？");
        contentLayout.addView(pass);
        uiDialog.setContentView(contentLayout);
        uiDialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog d, String tag) {
                d.dismiss();
            }
        });
        uiDialog.setAutoDismiss(false);
        uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog d, String tag) {
                String today = DateUtils2.formatCurrentTime("yyyyMMdd");
                if (pass.getText().toString().trim().equals(today)) {
                    focusLock = 0;
                    edUnit.setFocusable(true);
                    edUnit.setEnabled(true);
                    edUnit.setOnClickListener(null);
                    focusAndSelectEnd(edUnit);
                    d.dismiss();
                } else {
                    loadingDialog.showError("开启密码错误，请联系服务顾问获取");
                }
            }
        });
        uiDialog.show();
    }
    private void decryptSensitiveData() {
        final List<EncryptionValue> values = new ArrayList<>();
        values.add(new EncryptionValue("shippermb", snapshot.getShippermb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("consigneemb", snapshot.getConsigneemb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("shippertel", snapshot.getShippertel(), MaskTypes.telephoneNum));
        values.add(new EncryptionValue("consigneetel", snapshot.getConsigneetel(), MaskTypes.telephoneNum));
        values.add(new EncryptionValue("shipperId", snapshot.getShipperId(), MaskTypes.idNum));
        values.add(new EncryptionValue("consigneeidno", snapshot.getConsigneeidno(), MaskTypes.idNum));
        values.add(new EncryptionValue("bankcode", snapshot.getBankcode(), MaskTypes.cardNo));
        EncryptedValueHelper.decryptValues(values, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                loadingDialog.dismissDialog();
                if (TextUtils.isEmpty(resultMsg))
                    EncryptedValueHelper.applyValuesToModel(snapshot, values);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillOrderInfo();
                    }
                });
            }
            @Override
            public void onFailure(String err) {
                loadingDialog.dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiDialog uiDialog = new UiDialog(KaiDanActivityNew.this);
                        uiDialog.setMessage("数据解密失败,请退出页面重新操作!");
                        uiDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog d, String tag) {
                                finish();
                            }
                        });
                        uiDialog.show();
                    }
                });

                ApiClient apiClient = new ApiClient();
                apiClient.submitOpinion("安全改造", "开单脱敏解密失败:" + err, null);

            }

            @Override
            public void onStart() {
                loadingDialog.showDialog();
            }
        });
    }
}
