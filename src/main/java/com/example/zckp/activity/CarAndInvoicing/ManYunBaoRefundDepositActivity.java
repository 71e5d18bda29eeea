/*
 * Refunds an order's deposit. The screen shows the original deposit, pre-fills the refund with the
 * full amount, and takes a reason choice plus optional text. After the user confirms in a dialog,
 * it posts the request. onCreate runs InitUI, which binds the views and registers this class as
 * both refresh callback and click listener, then DataToUI, which reads the order and fills the
 * amounts. On success the callback calls RefreshData(0), which the registered OnRefreshData
 * handles by setting RESULT_OK and finishing.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.XMLHelper_ManYunBao;
import com.example.zckp.widget.UIDialog;

/**
 *   退还订金
 */

public class ManYunBaoRefundDepositActivity extends BaseActivity implements View.OnClickListener, HandlerUtils.RefreshCallBack {

    /**
     * Set in DataToUI from the intent. It supplies the deposit shown and the order id sent.
     */
    private OrderRecord mOrderRecord;
    private HandlerUtils handlerUtils;//消息分发
    private EditText etOriginalDeposit;
    private EditText etRefundDeposit;
    private TextView tvSureRefund;
    private EditText etRefundReason;
    // 退单原因
    private RadioButton rbDriverToFactory;
    private RadioButton rbSendOver ;
    private RadioButton rbFactoryNotSend;
    private RadioButton rbOtherRoad;
    private RadioButton rbDriver;
    private RadioButton rbWeather;
    /**
     * When this is checked, onClick requires the reason text. It also falls through to reason code
     * "0" in postRefundDepositData.
     */
    private RadioButton rbOther; // 其它

    /**
     * 数据赋值到控件/初始化空间下的数据
     */
    @Override
    public void DataToUI() {
        try {
            // If the extra is missing, the user sees a toast and the activity is asked to finish.
            mOrderRecord = (OrderRecord) getIntent().getSerializableExtra("OrderRecord"); // 获取传参数据
            if (mOrderRecord == null){
                Toast.makeText(getApplicationContext(),"退还信息数据异常,请重新打开！",Toast.LENGTH_SHORT).show();
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        etOriginalDeposit.setText(mOrderRecord.getDeposit() + ""); // 填充原订金数
        // The refund amount stays editable. postRefundDepositData sends whatever text it holds.
        etRefundDeposit.setText(mOrderRecord.getDeposit() + ""); // 填充退还订金数(默认退全部)
    }

    /**
     * 控件初始化
     */
    @Override
    public void InitUI() {
        setTitle("退还订金");
        handlerUtils = new HandlerUtils(this);
        // Registering here lets RefreshData calls reach OnRefreshData in this class.
        handlerUtils.setOnRefreshCallBack(this);
        etOriginalDeposit = findViewById(R.id.etOriginalDeposit);
        etRefundDeposit = findViewById(R.id.etRefundDeposit);
        tvSureRefund = findViewById(R.id.tvSureRefund);
        etRefundReason = findViewById(R.id.etRefundReason);
        // 退单原因
        rbDriverToFactory = findViewById(R.id.rbDriverToFactory);
        rbSendOver = findViewById(R.id.rbSendOver) ;
        rbFactoryNotSend = findViewById(R.id.rbFactoryNotSend);
        rbOtherRoad = findViewById(R.id.rbOtherRoad);
        rbDriver = findViewById(R.id.rbDriver);
        rbWeather = findViewById(R.id.rbWeather);
        rbOther = findViewById(R.id.rbOther); // 其它

        // The confirm label is the only view routed to onClick.
        this.tvSureRefund.setOnClickListener(this);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // InitUI must come before DataToUI, which writes into fields bound there. Any
            // exception thrown during setup is printed and not rethrown.
            setContentView(R.layout.activity_manyunbao_refund_deposit);
            InitUI();
            DataToUI();
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void OnRefreshData(int code) {
        // Only code 0 is acted on. Any other code is ignored.
        if (code == 0){ // 操作成功后刷新
            Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
            // RESULT_OK tells the calling screen that the refund went through.
            this.setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this.tvSureRefund) { // 确认退回订金操作弹窗
            // The reason text is required only when "other" is checked. Every other reason accepts
            // empty text.
            if (TextUtils.isEmpty(etRefundReason.getText().toString())
                    && rbOther.isChecked()
            ){ // 如果选择退还其它原因，则必填写退还详细原因
                Toast.makeText(getApplicationContext(),"请填写退还订金原因！",Toast.LENGTH_SHORT).show();
                return;
            }else {
                UIDialog uiDialog = new UIDialog(this);
                uiDialog.setMessage("是否确认退还订金？");
                uiDialog.AddButton("取消");
                // Only the confirm button posts the request. The cancel button has no listener
                // attached.
                uiDialog.AddButton("确认退还", new UIDialog.OnClickListener() {
                    @Override
                    public void OnClick(UIDialog dialog, String button) {
                        postRefundDepositData();
                    }
                });
                uiDialog.show(); // 显示
            }
        }
    }

    /**
     * 提交接口请求
     */
    private void postRefundDepositData() {
        String reasonText = etRefundReason.getText().toString(); // 退还原因说明
        String reasonType; // 退还原因类型
        // The first checked button in this order decides the code. With none checked, the code is
        // "0".
        if (rbDriverToFactory.isChecked()) {
            reasonType = "5";
        } else if (rbSendOver.isChecked()) {
            reasonType = "4";
        } else if (rbFactoryNotSend.isChecked()) {
            reasonType = "3";
        } else if (rbOtherRoad.isChecked()) {
            reasonType = "1";
        } else if (rbDriver.isChecked()) {
            reasonType = "2";
        } else if (rbWeather.isChecked()) {
            reasonType = "4";
        } else {
            reasonType = "0";
        }

        // The amount goes as raw field text, and the reason text goes even when it is empty.
        XMLHelper_ManYunBao request = new XMLHelper_ManYunBao("SureRefundDeposit");
        request.AddParams("orderId", mOrderRecord.getManbangorderid());
        request.AddParams("refundAmount", etRefundDeposit.getText().toString());//退还金额
        request.AddParams("refundReasonType", reasonType);
        request.AddParams("refundReasonDesc", reasonText);

        // Failure shows the "msg" field of the JSON error, or the raw text. Success closes the
        // progress dialog and triggers the refresh path that finishes the screen.
        new HttpUtils().POST_ManYunBao(request, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String error) {
                JSONObject jsonObject = JSON.parseObject(error);
                handlerUtils.CloseProgressDialog();
                if (jsonObject.containsKey("msg"))
                    handlerUtils.ShowError(jsonObject.getString("msg"));
                else
                    handlerUtils.ShowError(error);
            }

            @Override
            public void onStart() {
                handlerUtils.SHOWPROGRESSDIALOG();
            }

            @Override
            public void onSuccess(String data, int flag) {
                handlerUtils.CloseProgressDialog();
                handlerUtils.RefreshData(0);
            }
        });
    }

}
