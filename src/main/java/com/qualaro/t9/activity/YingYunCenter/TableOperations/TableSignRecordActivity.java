package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

/**
 * 签收记录 (A024, A027): the waybills signed for (picked up or delivered) in a date range. With
 * permission 5 (只看操作人自己) only the user's own sign-fors are listed.
 */
public class TableSignRecordActivity extends RecordTableActivity {

    @Override
    protected String procName() {
        return "QSP_GET_FETCH_APP_V3";
    }

    @Override
    protected void putSearchParams(ServiceRequest2 request) {
        request.putParam("t1", startTime);
        request.putParam("t2", endTime);
        request.putParam("bsite", startSite);
        request.putParam("esite", endSite);
        request.putParam("fetchmadeby", AppSettings.getInstance().hasAppPermission(tag, 5)
                ? AppSettings.getInstance().getCurrentUser().getUsername() : "%%");
    }
}
