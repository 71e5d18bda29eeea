/*
 * Lets the user choose which freight portions of an order to pay (prepaid, on arrival, on
 * receipt), shows the resulting total and service charge, and posts a pay request with an
 * operation password. onCreate runs InitUI, which reads the order from the intent, binds the views
 * and calls fillUi; it then runs DataToUI, which wires the pay button. Each portion's selected
 * state lives only in the Boolean tag of its row. onClick toggles that tag, and showTotal rebuilds
 * the sums and payItemType from the three tags. If the order extra is missing, InitUI stops before
 * binding views and DataToUI returns at once.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zckp.R;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.utile.CalculateUtils;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.XMLHelper_ManYunBao;

/**
 * 支付运费
 */

public class ManYunBaoPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used for error messages, the progress dialog and toasts, including from inside the HTTP
     * callbacks.
     */
    private HandlerUtils handlerUtils;

    /**
     * Comes from the "OrderRecord" intent extra. Null stops all setup, so every other method
     * assumes it is set.
     */
    private OrderRecord orderRecord;

    /**
     * Each portion has a row whose tag holds its Boolean selection, an amount label, a check icon
     * and a type label. The type label is shown only for amounts that cannot be selected.
     */
    private LinearLayout llAccfirst;//现付
    private TextView tvAccfirst;
    private ImageView ivAccfirstSelect;
    private TextView tvAccfirstType;

    private LinearLayout llAccarrived;//到付
    private TextView tvAccarrived;
    private ImageView ivAccarrivedSelect;
    private TextView tvAccarrivedType;

    private LinearLayout llAccback;//回单付
    private TextView tvAccback;
    private ImageView ivAccbackSelect;
    private TextView tvAccbackType;

    private EditText etOperationPassword;//支付密码
    private TextView tvAccTotal;//实付金额
    private TextView tvAccServiceCharge;//服务费

    /**
     * Rebuilt by showTotal on every change. It stays empty while nothing is selected, and the pay
     * button refuses to submit in that case.
     */
    private String payItemType = "";//支付款项：0现付 1到付 2回单付 3到付回单付 4现付到付 5现付回单付 6现付到付回单付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_yun_bao_pay);
        // InitUI must come first, because DataToUI reads orderRecord and etOperationPassword,
        // which InitUI sets.
        InitUI();
        DataToUI();
    }

    private void fillUi(){

        llAccfirst.setOnClickListener(this);
        llAccarrived.setOnClickListener(this);
        llAccback.setOnClickListener(this);

        // Every tag starts as false, so the boolean casts in onClick and showTotal never meet a
        // null tag.
        llAccfirst.setTag(false);
        llAccarrived.setTag(false);
        llAccback.setTag(false);

        // Each portion ends in one of three states. Payable means an amount exists and the status
        // is unpaid or failed; it gets the grey background and can be toggled. No amount shows
        // "0元" on a plain grey colour. Any other case gets the orange background and its type
        // label, and onClick ignores it because it repeats the same payable test.
        if(!CalculateUtils.inspectNumberIsNull(orderRecord.getAccfirst())&&
                (orderRecord.getPrePayFreightStatus().equals("未支付")||orderRecord.getPrePayFreightStatus().equals("支付失败"))){
            tvAccfirst.setText(orderRecord.getAccfirst()+"元");
            ivAccfirstSelect.setVisibility(View.INVISIBLE);
            llAccfirst.setBackgroundResource(R.drawable.search_hui_bg);
            llAccfirst.setTag(false);

        }else if(CalculateUtils.inspectNumberIsNull(orderRecord.getAccfirst())){
            tvAccfirst.setText("0元");
            ivAccfirstSelect.setVisibility(View.INVISIBLE);
            llAccfirst.setBackgroundColor(getResources().getColor(R.color.gray_bg3));
            llAccfirst.setTag(false);

        }else{
            tvAccfirst.setText(orderRecord.getAccfirst()+"元");
            ivAccfirstSelect.setVisibility(View.INVISIBLE);
            tvAccfirstType.setVisibility(View.VISIBLE);
            llAccfirst.setBackgroundResource(R.drawable.search_orange_bg);
            llAccfirst.setTag(false);
        }

        if(!CalculateUtils.inspectNumberIsNull(orderRecord.getAccarrived())&&
                (orderRecord.getArrivalPayFreightStatus().equals("未支付")||orderRecord.getArrivalPayFreightStatus().equals("支付失败"))){
            ivAccarrivedSelect.setVisibility(View.INVISIBLE);
            llAccarrived.setBackgroundResource(R.drawable.search_hui_bg);
            llAccarrived.setTag(false);
            tvAccarrived.setText(orderRecord.getAccarrived()+"元");

        }else if(CalculateUtils.inspectNumberIsNull(orderRecord.getAccarrived())){
            tvAccarrived.setText("0元");
            ivAccarrivedSelect.setVisibility(View.INVISIBLE);
            llAccarrived.setBackgroundColor(getResources().getColor(R.color.gray_bg3));
            llAccarrived.setTag(false);

        }else{
            tvAccarrived.setText(orderRecord.getAccarrived()+"元");
            ivAccarrivedSelect.setVisibility(View.INVISIBLE);
            tvAccarrivedType.setVisibility(View.VISIBLE);
            llAccarrived.setBackgroundResource(R.drawable.search_orange_bg);
            llAccarrived.setTag(false);
        }

        if(!CalculateUtils.inspectNumberIsNull(orderRecord.getAccback())&&
                (orderRecord.getReceiptPayFreightStatus().equals("未支付")||orderRecord.getReceiptPayFreightStatus().equals("支付失败"))){
            ivAccbackSelect.setVisibility(View.INVISIBLE);
            llAccback.setBackgroundResource(R.drawable.search_hui_bg);
            llAccback.setTag(false);
            tvAccback.setText(orderRecord.getAccback()+"元");

        }else if(CalculateUtils.inspectNumberIsNull(orderRecord.getAccback())){
            ivAccbackSelect.setVisibility(View.INVISIBLE);
            llAccback.setBackgroundColor(getResources().getColor(R.color.gray_bg3));
            llAccback.setTag(false);
            tvAccback.setText("0元");

        }else{
            tvAccback.setText(orderRecord.getAccback()+"元");
            ivAccbackSelect.setVisibility(View.INVISIBLE);
            tvAccbackType.setVisibility(View.VISIBLE);
            llAccback.setBackgroundResource(R.drawable.search_orange_bg);
            llAccback.setTag(false);
        }

        // All tags are false at this point, so this shows the totals from zero sums and leaves
        // payItemType empty.
        showTotal();
    }


    @Override
    public void InitUI() {
        handlerUtils = new HandlerUtils(this);
        // Null if the caller put no order under this key.
        orderRecord = (OrderRecord) getIntent().getSerializableExtra("OrderRecord");
        if(orderRecord==null){
            handlerUtils.ShowError("订单信息有误!");
            return;
        }

        setTitle("支付运费");

        etOperationPassword = (EditText) findViewById(R.id.etOperationPassword);
        tvAccTotal = (TextView) findViewById(R.id.tvAccTotal);
        tvAccServiceCharge = (TextView) findViewById(R.id.tvAccServiceCharge);
        llAccfirst = (LinearLayout) findViewById(R.id.llAccfirst);
        tvAccfirst = (TextView) findViewById(R.id.tvAccfirst);
        ivAccfirstSelect = (ImageView) findViewById(R.id.ivAccfirstSelect);
        tvAccfirstType = (TextView) findViewById(R.id.tvAccfirstType);
        llAccarrived = (LinearLayout) findViewById(R.id.llAccarrived);
        tvAccarrived = (TextView) findViewById(R.id.tvAccarrived);
        ivAccarrivedSelect = (ImageView) findViewById(R.id.ivAccarrivedSelect);
        tvAccarrivedType = (TextView) findViewById(R.id.tvAccarrivedType);
        llAccback = (LinearLayout) findViewById(R.id.llAccback);
        tvAccback = (TextView) findViewById(R.id.tvAccback);
        ivAccbackSelect = (ImageView) findViewById(R.id.ivAccbackSelect);
        tvAccbackType = (TextView) findViewById(R.id.tvAccbackType);


        // fillUi runs only after every view is bound and the order is known to be non-null.
        fillUi();
    }

    @Override
    public void onClick(View view) {
        // A row toggles only when it passes the same payable test used in fillUi. Clicks on
        // non-payable rows leave the tags unchanged.
        if(view==llAccfirst){
            if(!CalculateUtils.inspectNumberIsNull(orderRecord.getAccfirst())&&
                    (orderRecord.getPrePayFreightStatus().equals("未支付")||orderRecord.getPrePayFreightStatus().equals("支付失败"))){
                // Selecting shows the check icon on a blue background. Deselecting returns the row
                // to the grey payable look.
                boolean llAccfirstIsSelect = (boolean) llAccfirst.getTag();
                if(llAccfirstIsSelect){
                    ivAccfirstSelect.setVisibility(View.INVISIBLE);
                    llAccfirst.setBackgroundResource(R.drawable.search_hui_bg);
                    llAccfirst.setTag(false);
                }else{
                    ivAccfirstSelect.setVisibility(View.VISIBLE);
                    llAccfirst.setBackgroundResource(R.drawable.search_blue_bg);
                    llAccfirst.setTag(true);
                }
            }
        }else if(view==llAccback){
            if(!CalculateUtils.inspectNumberIsNull(orderRecord.getAccback())&&
                    (orderRecord.getReceiptPayFreightStatus().equals("未支付")||orderRecord.getReceiptPayFreightStatus().equals("支付失败"))){
                boolean llAccbackIsSelect = (boolean) llAccback.getTag();
                if(llAccbackIsSelect){
                    ivAccbackSelect.setVisibility(View.INVISIBLE);
                    llAccback.setBackgroundResource(R.drawable.search_hui_bg);
                    llAccback.setTag(false);
                }else{
                    ivAccbackSelect.setVisibility(View.VISIBLE);
                    llAccback.setBackgroundResource(R.drawable.search_blue_bg);
                    llAccback.setTag(true);
                }
            }
        }else if(view==llAccarrived){
            if(!CalculateUtils.inspectNumberIsNull(orderRecord.getAccarrived())&&
                    (orderRecord.getArrivalPayFreightStatus().equals("未支付")||orderRecord.getArrivalPayFreightStatus().equals("支付失败"))){
                boolean llAccarrivedIsSelect = (boolean) llAccarrived.getTag();
                if(llAccarrivedIsSelect){
                    ivAccarrivedSelect.setVisibility(View.INVISIBLE);
                    llAccarrived.setBackgroundResource(R.drawable.search_hui_bg);
                    llAccarrived.setTag(false);
                }else{
                    ivAccarrivedSelect.setVisibility(View.VISIBLE);
                    llAccarrived.setBackgroundResource(R.drawable.search_blue_bg);
                    llAccarrived.setTag(true);
                }
            }
        }

        // Runs after every click, even one that changed nothing.
        showTotal();
    }


    /**
     * Adds the amount and matching service charge of each selected portion, then derives the pay
     * item code from the labels. Example: arrival 100 with charge 2 and receipt 50 with charge 1
     * are selected. Then payType is "到付回单付", the code is "3", the sums are 150 and 3, and 153
     * feeds the total label.
     */
    private void showTotal(){
        boolean currency = (boolean) llAccfirst.getTag();//现付
        boolean arrivePay = (boolean) llAccarrived.getTag();//到付
        boolean accencipt = (boolean) llAccback.getTag();//回单付

        String payType = "";
        double result = 0.0;
        double serviceCharge = 0.0;//服务费
        // The labels are appended in a fixed order (prepaid, then arrival, then receipt), so each
        // combination gives exactly one string for the chain below to match.
        if(currency){
            payType+="现付";
            result+=CalculateUtils.getCustomDouble(orderRecord.getAccfirst());

            serviceCharge+=CalculateUtils.getCustomDouble(orderRecord.getPrepaidServiceCharge());
        }
        if(arrivePay){
            payType+="到付";
            result+=CalculateUtils.getCustomDouble(orderRecord.getAccarrived());

            serviceCharge+=CalculateUtils.getCustomDouble(orderRecord.getArriveServiceCharge());
        }
        if(accencipt){
            payType+="回单付";
            result+=CalculateUtils.getCustomDouble(orderRecord.getAccback());

            serviceCharge+=CalculateUtils.getCustomDouble(orderRecord.getReceiveServiceCharge());
        }

        // Each of the seven non-empty combinations matches one branch, so the final else is
        // reached only when nothing is selected.
        if(payType.equals("现付")){
            payItemType = "0";
        }else if(payType.equals("到付")){
            payItemType = "1";
        }else if(payType.equals("回单付")){
            payItemType = "2";
        }else if(payType.equals("到付回单付")){
            payItemType = "3";
        }else if(payType.equals("现付到付")){
            payItemType = "4";
        }else if(payType.equals("现付回单付")){
            payItemType = "5";
        }else if(payType.equals("现付到付回单付")){
            payItemType = "6";
        }else{
            // 未选择任何款项
            payItemType = "";
        }

        // The displayed total includes the service charges. The service charge is also shown on
        // its own.
        tvAccTotal.setText(""+CalculateUtils.getCustomDouble(result+serviceCharge));
        tvAccServiceCharge.setText(""+CalculateUtils.getCustomDouble(serviceCharge));
    }


    @Override
    public void DataToUI() {
        if(orderRecord==null){
            return;
        }
        // Before building the request, submission needs a non-empty password and then at least one
        // selected portion.
        findViewById(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String operationPassword = etOperationPassword.getText().toString();
                if(TextUtils.isEmpty(operationPassword)){
                    handlerUtils.ShowError("请输入密码");
                    return;
                }

                if(TextUtils.isEmpty(payItemType)){
                    handlerUtils.ShowError("请选择支付款项!");
                    return;
                }

                // Sends the order id, the combination code from showTotal and the password exactly
                // as typed.
                XMLHelper_ManYunBao request = new XMLHelper_ManYunBao("PAY_ORDER");
                request.AddParams("orderId",orderRecord.getManbangorderid());
                request.AddParams("payItemType",payItemType);
                request.AddParams("operationPassword",operationPassword);

                // onStart shows a progress dialog. Failure closes it and shows the error's "msg"
                // field when present, otherwise the raw text. Success closes it, shows a toast and
                // ends the screen.
                new HttpUtils().POST_ManYunBao(request, 0, new HttpUtils.HttpCallBcak() {
                    @Override
                    public void onFailure(String error) {
                        // The error text is parsed as JSON before it is checked for a "msg" key.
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
                        handlerUtils.setMessage("正在提交数据...");
                    }

                    @Override
                    public void onSuccess(String data, int statuCode) {
                        handlerUtils.CloseProgressDialog();
                        handlerUtils.ShowToast("操作成功");
                        // The screen closes without setting a result for the caller.
                        finish();
                    }
                });
            }
        });
    }
}
