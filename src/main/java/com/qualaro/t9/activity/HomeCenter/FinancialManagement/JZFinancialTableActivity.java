package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.TableRow;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Vouchers (记账凭证) of the chosen dates: 财务日记账 opens the chosen voucher in the manual entry
 * form; 会计审核, 凭证反审核, 运单审核 and 费用审核 send that step for the chosen vouchers.
 */
public class JZFinancialTableActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_ACCOUNT_APP_V3";
    }

    @Override
    protected String titleParam() {
        return "oper";
    }

    @Override
    protected String confirmText() {
        return xmType.equals("财务日记账") ? "修改" : xmType;
    }

    /** A tap shows what the voucher was booked for (HeXiaoDetailActivity). */
    @Override
    protected void onRowClick(JSONObject row) {
        Intent intent = new Intent(this, HeXiaoDetailActivity.class);
        intent.putExtra("data", new HashMap<String, Object>(row));
        startActivity(intent);
    }

    @Override
    protected void onConfirm(ArrayList<TableRow> selected) {
        if (xmType.equals("财务日记账")) {
            Intent intent = new Intent(this, ManualAccountingActivity.class);
            intent.putExtra("Title", "手工记账");
            intent.putExtra("id", ((JSONObject) selected.get(0).Tag).getString("id"));
            startActivityForResult(intent, 1);
        } else {
            submitRows("USP_SET_ACCOUNT_APP_V3", selected, "id");
        }
    }
}
