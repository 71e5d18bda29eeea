/*
 * Shows a dialog, built from the dialog_update_money layout, where the user types an amount and
 * then either cancels or saves it. The constructor inflates the layout, binds the views, and then
 * attaches this dialog as the click handler for the cancel and save buttons. On save, the input is
 * trimmed, and the trimmed text goes to the registered listener only when it is non-empty. The
 * dialog does not dismiss itself on save, so the listener has to close it.
 */
package com.qualaro.t9.model.Verification;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;

/**
 * 用于修改核销金额
 */
public class UpdateMoneyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    //进入页面更新UI界面的显示文字
    private TextView tvUpdateField;
    private TextView tvUpdateName;
    private EditText etInputMoney;
    private TextView tvCancel;
    private TextView tvSave;
    private UpdateMoneyDialog.OnSaveBtnClickListener onSaveBtnClickListener;

    /**
     * Needs an Activity context, because the cast for setOwnerActivity throws ClassCastException
     * for any other Context.
     */
    public UpdateMoneyDialog(Context context) {
        this(context, R.style.FiltrateDialog);
        setOwnerActivity((Activity) context);
    }

    public UpdateMoneyDialog(Context context, int themeResId) {

        super(context, themeResId);
        this.mContext = context;
        // The layout must be set before initView, since findViewById returns null until the
        // content view is inflated.
        setContentView(R.layout.dialog_update_money);
        initView();
        initData();
    }

    private void initData() {
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }


    private void initView() {
        tvUpdateName = findViewById(R.id.tvUpdateName);
        tvUpdateField = findViewById(R.id.tvUpdateField);

        etInputMoney = findViewById(R.id.etInputMoney);
        tvCancel = findViewById(R.id.tvCancel);
        tvSave = findViewById(R.id.tvSave);
    }


    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            this.dismiss();
        } else if (v == tvSave) {
            /*
             * 点击保存按钮,如果输入框内没有输入,提示输入,否则回传输入的金额
             */
            saveFinish();
        }
    }

    /**
     * Input of only spaces fails this check, and the user is then prompted to enter an amount.
     */
    private void saveFinish() {
        if (!etInputMoney.getText().toString().trim().equals("")) {
            if (onSaveBtnClickListener != null) {
                onSaveBtnClickListener.OnSaveBtnClick(etInputMoney.getText().toString().trim());
            }
        } else {
            Toast.makeText(mContext, "请输入核销金额", Toast.LENGTH_SHORT).show();
        }
    }

    public interface OnSaveBtnClickListener {
        void OnSaveBtnClick(String input);
    }

    public void setOnSaveBtnClickListener(UpdateMoneyDialog.OnSaveBtnClickListener onSaveBtnClickListener) {
        this.onSaveBtnClickListener = onSaveBtnClickListener;
    }
    /**
     * Can be called any time after construction, because the views are bound in the constructor.
     */
    public void setUpdateField(String UpdateField){
        tvUpdateField.setText(UpdateField);
    }
}
