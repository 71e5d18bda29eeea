package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;

import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

/**
 * 业务支出请款: business expenses to request payment for. The chosen rows go to the payment request
 * form (PaymentApplyActivity) through the cache keys it reads ("SelectRow_QK", "HeadTitle_QK").
 */
public class FinancialTable_QK_Activity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_QK_LIST_APP_V3";
    }

    @Override
    protected String confirmText() {
        return "请款";
    }

    @Override
    protected void onConfirm(ArrayList<TableRow> selected) {
        AppSettings.getInstance().putCache("SelectRow_QK", new ArrayList<>(selected));
        AppSettings.getInstance().putCache("HeadTitle_QK", table.getHeadTitle());
        Intent intent = new Intent(this, PaymentApplyActivity.class);
        intent.putExtra("proName", listProc());
        intent.putExtra("xmtype", xmType);
        intent.putExtra("billtype", xmType);
        intent.putExtra("FunctionName", xmType);
        intent.putExtra("qkField", "acc");
        intent.putExtra("qkLeftField", "accqk");
        startActivityForResult(intent, 1);
    }
}
