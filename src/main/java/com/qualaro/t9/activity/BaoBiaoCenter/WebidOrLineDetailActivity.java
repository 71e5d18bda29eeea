package com.qualaro.t9.activity.BaoBiaoCenter;

import android.content.Intent;

import com.qualaro.t9.activity.HomeCenter.FinancialManagement.FinancialTableActivity;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * The waybills behind one item of the site or route profit report, for the query that report
 * passes (t1, t2, bsite, esite, parent, child, oper).
 */
public class WebidOrLineDetailActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_WEBID_OR_LINE_PROFIT_DETAIL_APP_V3";
    }

    @Override
    protected boolean canConfirm() {
        return false;
    }

    @Override
    protected ServiceRequest2 buildListRequest() {
        Intent intent = getIntent();
        ServiceRequest2 request = new ServiceRequest2(listProc());
        for (String key : new String[]{"t1", "t2", "bsite", "esite", "parent", "child", "oper"}) {
            request.putParam(key, intent.getStringExtra(key));
        }
        return request;
    }
}
