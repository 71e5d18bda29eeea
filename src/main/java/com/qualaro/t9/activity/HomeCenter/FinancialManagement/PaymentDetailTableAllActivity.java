package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import com.qualaro.t9.model.PaymentDetailParm;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * The rows a payment entry was written off for, asked with the entry's detail parameters
 * ("paymentDetailParm": unit, xmtype, inoneflag, site, fytype, paccount); only looked at.
 */
public class PaymentDetailTableAllActivity extends FinancialTableActivity {

    @Override
    protected String listProc() {
        return "QSP_GET_CN_HX_DETAIL_APP_V3";
    }

    @Override
    protected boolean canConfirm() {
        return false;
    }

    @Override
    protected ServiceRequest2 buildListRequest() {
        PaymentDetailParm parm = (PaymentDetailParm) getIntent().getSerializableExtra("paymentDetailParm");
        ServiceRequest2 request = new ServiceRequest2(listProc());
        request.putParam("unit", parm.getUnit());
        request.putParam("xmtype", parm.getXmtype());
        request.putParam("inoneflag", parm.getInoneflag());
        request.putParam("site", parm.getSite());
        request.putParam("fytype", parm.getFytype());
        request.putParam("paccount", parm.getPaccount());
        return request;
    }
}
