package com.qualaro.t9.activity.YingYunCenter.TableOperations;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.DispatchOrder.DispatchOrderAddActivity;
import com.qualaro.t9.activity.YingYunCenter.DispatchOrder.DispatchOrderRelationActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

/**
 * 派单记录 (A013): the dispatch orders of a date range. Each row offers modify (permission 3),
 * delete (4), dispatch (5) and link waybills (6), unless its account state locks it.
 */
public class TableDispatchOrderActivity extends RecordTableActivity {

    @Override
    protected String procName() {
        return "QSP_GET_DUANTU_APP_V3";
    }

    @Override
    protected void putSearchParams(ServiceRequest2 request) {
        request.putParam("t1", startTime);
        request.putParam("t2", endTime);
        request.putParam("bsite", startSite);
    }

    @Override
    protected void onRecordsLoaded() {
        AppSettings settings = AppSettings.getInstance();
        DispatchOrderAdapter adapter = new DispatchOrderAdapter(this, settings.hasAppPermission(tag, 3),
                settings.hasAppPermission(tag, 4), settings.hasAppPermission(tag, 5), settings.hasAppPermission(tag, 6));
        adapter.setTable(table);
        adapter.setOnItemButtonClickListener(new ValueCallback() {
            @Override
            public void onTextConfirmed(String action, int position) {
                final JSONObject row = (JSONObject) table.getRows().get(position).Tag;
                Dispatch dispatch = JSON.parseObject(row.toJSONString(), Dispatch.class);
                switch (action) {
                    case "修改":
                    case "调度":
                        Intent edit = new Intent(TableDispatchOrderActivity.this, DispatchOrderAddActivity.class);
                        edit.putExtra("ACTIVITY_TYPE", action.equals("调度") ? 777 : 888);
                        edit.putExtra("Dispatch", dispatch);
                        startActivityForResult(edit, 15);
                        break;
                    case "关联":
                        Intent relation = new Intent(TableDispatchOrderActivity.this, DispatchOrderRelationActivity.class);
                        relation.putExtra("Dispatch", dispatch);
                        startActivityForResult(relation, 15);
                        break;
                    case "取消":
                        UiDialog dialog = new UiDialog(TableDispatchOrderActivity.this);
                        dialog.setMessage("确定要删除[" + row.getString("billno") + "]派车单么？");
                        dialog.addPlainButton("取消");
                        dialog.addBlueButton("删除", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog d, String button) {
                                deleteOrder(row.getString("billno"));
                            }
                        });
                        dialog.show();
                        break;
                }
            }
        });
        table.setListAdapter(adapter);
        table.reloadTable();
    }

    void deleteOrder(String billno) {
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_DUANTU_APP_V3");
        request.putParam("billno", billno);
        new ApiClient().postRequest(request, new ApiClient.DialogCallback(messageHelper) {
            @Override
            public void onSuccess(String result, int code) {
                messageHelper.dismissDialog();
                try {
                    JSONArray array = JSON.parseArray(result);
                    if (array.getJSONObject(0).getIntValue("num") > 0) {
                        messageHelper.refreshData(0);
                        return;
                    }
                } catch (Exception ignored) {
                }
                messageHelper.showError("删除失败:" + result);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 15 && resultCode == RESULT_OK) queryRecords();
    }
}
