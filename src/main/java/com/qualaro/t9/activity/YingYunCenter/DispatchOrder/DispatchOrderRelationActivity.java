/*
 * Links waybills to one dispatch order and splits the dispatch's pickup fee among them. On
 * creation the Dispatch is read from the intent, its header fields are shown, and already linked
 * waybills are loaded into mList and shown in a SimpleTable. Adding a waybill runs query, then a
 * fee check against the dispatch total, then a server add, then appending the row. Removing one
 * runs cell tap, then a confirm dialog, then a server delete, then removing the row. Each server
 * callback passes a numeric code to dialogHelper.refreshData, and OnRefreshData branches on those
 * same codes, with mUnit, mUnitBillno, mData and tablePosition carrying state between the steps.
 */
package com.qualaro.t9.activity.YingYunCenter.DispatchOrder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.Dispatch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SimpleTable;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本车运单关联
 */
public class DispatchOrderRelationActivity extends BaseActivity implements View.OnClickListener, SimpleTable.OnCellCheckedListener, MessageHelper.RefreshListener {

    /**
     * The first four fields show the dispatch itself; unitEt, unitBillnoEt and accfactduantuEt are
     * the inputs for the waybill being added.
     */
    private EditText billnoEt, accduantuEt, vnoEt, chaufferEt, unitEt, unitBillnoEt, accfactduantuEt;
    private LinearLayout bottomBtnLayout;
    private SimpleTable unitTable;

    /**
     * Read once from the intent; its billno is sent with every load, add and delete request below.
     */
    private Dispatch dispatch;
    private MessageHelper dialogHelper;
    private String[] heads;

    /**
     * First record returned by queryWaybillByUnit, read in refresh code 2 to fill whichever of
     * unit or waybill number the user left empty.
     */
    private KuaiZhao mData;

    /**
     * Rows in display order, each with four cells: unit, waybill number, fee, and a blank cell for
     * the delete column. Index i here is row i in unitTable, which onCellChecked and the code 4
     * removal both rely on.
     */
    private ArrayList<TableRow> mList = new ArrayList<TableRow>();

    /**
     * Values captured between the query and the add; code 3 builds the new row from them and
     * clearInputs then resets them to empty.
     */
    private String mUnit = "", mUnitBillno = "", mAccfactduantu = "";
    /**
     * The dispatch's total pickup fee as an int, used as the upper bound for the sum of all
     * allocated fees in code 2.
     */
    private int mAccduantu = 0;
    /**
     * -1 means no delete is pending; confirmDeleteUnit stores the row index before the delete
     * request, and code 4 consumes it and resets it.
     */
    private int tablePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.dispatch_order_relation_activity);

        // Order matters: DataToUI needs both the dispatch loaded first and the views found by
        // InitUI.
        try {
            setTitle("设置关联运单");
            //接受数据
            loadDispatchFromIntent();
            //初始化UI
            InitUI();
            //数据转化为UI
            DataToUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载派车单
     */
    private void loadDispatchFromIntent() {
        dispatch = (Dispatch) getIntent().getSerializableExtra("Dispatch");

        if (dispatch == null) {//判断数据是否获取成功,失败则关闭页面.
            Toast.makeText(getApplicationContext(), "无数据或者获取失败,请重试!", Toast.LENGTH_SHORT).show();
            // finish only schedules closing the screen; the method returns normally and onCreate
            // goes on to InitUI and DataToUI.
            finish();
        }
    }

    public void InitUI() {
        //初始化控件
        billnoEt = (EditText) findViewById(R.id.billnoEt);
        accduantuEt = (EditText) findViewById(R.id.accduantuEt);
        vnoEt = (EditText) findViewById(R.id.vnoEt);
        chaufferEt = (EditText) findViewById(R.id.chaufferEt);
        //------------------表格数据输入框
        unitEt = (EditText) findViewById(R.id.unitEt);
        unitBillnoEt = (EditText) findViewById(R.id.unitBillnoEt);
        accfactduantuEt = (EditText) findViewById(R.id.accfactduantuEt);
        //----------------------
        bottomBtnLayout = (LinearLayout) findViewById(R.id.bottomBtnLl);
        unitTable = (SimpleTable) findViewById(R.id.unitTable);
        //初始化对话框辅助类
        dialogHelper = new MessageHelper(this);
        // Makes this activity the receiver of the codes passed to dialogHelper.refreshData by the
        // request callbacks.
        dialogHelper.setRefreshListener(this);


        // The whole bottom layout acts as the query button handled in onClick.
        bottomBtnLayout.setOnClickListener(this);
        unitTable.setTableLineColor(getResources().getColor(R.color.oa_details_table_line_blue));
    }

    @Override
    public void DataToUI() {
        try {
            // Parsed once here, so later checks compare against this int; for example a dispatch
            // value of "300" gives 300.
            mAccduantu = NumberUtils.parseIntOrZero(dispatch.getAccduantu());
            billnoEt.setText(dispatch.getBillno());
            accduantuEt.setText("" + mAccduantu);
            vnoEt.setText(dispatch.getVno());
            chaufferEt.setText(dispatch.getChauffer());

            // heads must be set before loadRelatedUnits, because refreshTable, reached from that
            // request's callback, builds the header row from it. The empty fourth title sits over
            // the delete column.
            heads = new String[]{"运单号", "货号", "实际接货费", ""};
            loadRelatedUnits();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnRefreshData(int type) {

        // Code 1 comes from loadRelatedUnits after filling mList, 2 from a successful waybill
        // query, 3 from a successful add and 4 from a successful delete.
        if (type == 1) {
            refreshTable();
        } else if (type == 2) {
            //设置运单号或者货号
            if (TextUtils.isEmpty(mUnit)) {
                unitEt.setText(mData.getUnit());
            } else {
                unitBillnoEt.setText(mData.getBillno());
            }

            //把提货运分配到各个单号中
            if (TextUtils.isEmpty(accfactduantuEt.getText().toString())) {
                showToast("请输入本票接货费!");
                return;
            }

            mAccfactduantu = accfactduantuEt.getText().toString();

            float listAccfactduantu = 0;
            if (mList != null && mList.size() > 0) {
                for (int i = 0; i < mList.size(); i++) {
                    // listAccfactduantu is a float, so fractions are kept: rows of 10.5 and 20.7
                    // sum to 31.2.
                    listAccfactduantu += TextUtils.isEmpty(mList.get(i).getCell(2).Value) ? 0 : Float.valueOf(mList.get(i).getCell(2).Value);
                }

            }

            // Example: with mAccduantu 100, existing rows totalling 60 and a new fee of 50, allAcc
            // is 110 and the add is rejected. A fee of 40 gives exactly 100, which passes because
            // only a strictly greater sum fails.
            float allAcc = Float.valueOf(mAccfactduantu) + listAccfactduantu;

            AppLog.debug("DispatchOrderRelation", "allAcc = " + allAcc + ",mAccduantu = " + mAccduantu + ",listAccfactduantu = " + listAccfactduantu + ",mAccfactduantu = " + mAccfactduantu);
            if (allAcc > mAccduantu) {
                dialogHelper.showError("分配的提货费不能超过本车派车费总额" + mAccduantu);
                return;
            }

            // Both fields are read again after the fill, so each now holds a value; mUnit goes to
            // the server here, and both go into the new row in code 3.
            mUnit = unitEt.getText().toString();
            mUnitBillno = unitBillnoEt.getText().toString();
            addUnitRelation(mUnit, dispatch.getBillno(), mAccfactduantu + "");


        } else if (type == 3) {

            TableRow tableRow = new TableRow();
            // The row is built from the saved fields and the still-filled fee input, so this must
            // run before clearInputs clears them.
            tableRow.AddColum(new TableCell(mUnit));
            tableRow.AddColum(new TableCell(mUnitBillno));
            tableRow.AddColum(new TableCell(accfactduantuEt.getText().toString()));
            tableRow.AddColum(new TableCell("", true));
            mList.add(tableRow);

            // With more than one row the table already has its header and listener, so appending
            // is enough. A first row means the initial load returned nothing and refreshTable
            // never ran, so it runs now to set the table up.
            if (mList.size() > 1) {
                unitTable.addRow(tableRow);
                unitTable.refresh();
            } else {
                refreshTable();
            }

            clearInputs();

        } else if (type == 4) {
            // Skips when no confirmed delete is pending.
            if (tablePosition != -1) {
                // The list and the table drop the same index so they stay aligned for later taps.
                mList.remove(tablePosition);
                AppLog.debug("DispatchOrderRelation", "tablePosition = " + tablePosition + ", " + mList.toString());
                unitTable.removeRow(tablePosition);
                unitTable.refresh();
                tablePosition = -1;
            }
        }
    }

    private void clearInputs() {
        //清空数据
        mUnit = "";
        mUnitBillno = "";
        mAccfactduantu = "";
        unitEt.setText("");
        unitBillnoEt.setText("");
        accfactduantuEt.setText("");
    }

    @Override
    public void onClick(View v) {

        // At least one of unit or waybill number is required. Both trimmed values are kept so code
        // 2 can tell which one was blank.
        if (v == bottomBtnLayout) {
            mUnit = unitEt.getText().toString().trim();
            mUnitBillno = unitBillnoEt.getText().toString().trim();
            if (TextUtils.isEmpty(mUnit) && TextUtils.isEmpty(mUnitBillno)) {
                showToast("请输入运单号或者货号!");
                return;
            }

            queryWaybillByUnit(mUnit, mUnitBillno);
        }
    }

    /**
     * Success means the first JSON object's num equals 1, which triggers code 3. Any other value,
     * or a response that fails to parse, shows the raw response in the error.
     */
    private void addUnitRelation(final String unit, String dispatchbillno, String accfactduantu) {

        ServiceRequest2 request = new ServiceRequest2("USP_ADD_WILL_TPL_APP_V3");
        request.putParam("billno", dispatchbillno);
        request.putParam("unit", unit);
        request.putParam("accfactduantu", accfactduantu);
        //提交请求

        ApiClient client = new ApiClient();

        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                dialogHelper.dismissDialog();
                dialogHelper.showError(msg);
            }

            @Override
            public void onStart() {
                //显示对话框
                dialogHelper.showDialog();
                dialogHelper.setMessage("正在关联运单...");
            }

            @Override
            public void onSuccess(String strResult, int tag) {
                //隐藏对话框
                dialogHelper.dismissDialog();
                AppLog.debug("DispatchOrderRelation", "addUnitToDispatch onSuccess strResult = " + strResult);
                try {
                    JSONArray jaData = JSON.parseArray(strResult);
                    JSONObject json = (JSONObject) jaData.get(0);
                    int num = json.getInteger("num");
                    if (num == 1) {
                        dialogHelper.refreshData(3);

                    } else {
                        //错误的提示
                        dialogHelper.showError("关联运单失败:" + strResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //错误的提示
                    dialogHelper.showError("关联运单失败:" + strResult);
                }
            }
        });


    }

    /**
     * 根据运单号或者货号查询运单
     */
    private void queryWaybillByUnit(String unit, String unitBillno) {

        String procName = "QSP_TYD_BILLNO_UNIT_APP_V3";
        ServiceRequest2 request = new ServiceRequest2(procName);
        request.putParam("unit", unit);
        request.putParam("billno", unitBillno);

        ApiClient client = new ApiClient();

        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                dialogHelper.dismissDialog();
                dialogHelper.showError(msg);
            }

            @Override
            public void onStart() {
                //显示对话框
                dialogHelper.showDialog();
                dialogHelper.setMessage("运单查询中...");
            }

            @Override
            public void onSuccess(String strResult, int tag) {
                //隐藏对话框
                dialogHelper.dismissDialog();
                //解析数据

                try {

                    // Only the first record is used; an empty result throws at get(0) and ends in
                    // the catch, which shows the not-found message.
                    List<KuaiZhao> dataList = JSON.parseArray(strResult, KuaiZhao.class);
                    mData = dataList.get(0);
                    if (mData != null) {
                        dialogHelper.refreshData(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //错误的提示
                    dialogHelper.showError("单号或货号不存在或查询失败");
                }


            }
        });


    }

    /**
     * 删除运单关联
     */
    private void deleteUnitRelation(String strUnit) {
        // Deletes by unit within this dispatch; num equal to 1 triggers code 4, which removes the
        // row at tablePosition.
        String procName = "USP_DELETE_WILL_TPL_UNIT_APP_V3";
        ServiceRequest2 request = new ServiceRequest2(procName);
        request.putParam("unit", strUnit);
        request.putParam("billno", dispatch.getBillno());

        ApiClient client = new ApiClient();

        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                dialogHelper.dismissDialog();
                dialogHelper.showError(msg);
            }

            @Override
            public void onStart() {
                //显示对话框
                dialogHelper.showDialog();
                dialogHelper.setMessage("正在移除运单关联...");
            }

            @Override
            public void onSuccess(String strResult, int tag) {
                //隐藏对话框
                dialogHelper.dismissDialog();

                try {
                    JSONArray jaData = JSON.parseArray(strResult);
                    JSONObject json = (JSONObject) jaData.get(0);
                    int num = json.getInteger("num");
                    if (num == 1) {
                        //刷新数据
                        dialogHelper.refreshData(4);


                    } else {
                        //错误的提示
                        dialogHelper.showError("移除运单失败:" + strResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    //错误的提示
                    dialogHelper.showError("移除运单失败:" + strResult);

                }
            }
        });

    }


    /**
     * 加载已关联的货号
     */
    private void loadRelatedUnits() {


        // No progress dialog is shown for this initial load, so onFailure has nothing to dismiss.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_WILL_TPL_BILLNO_APP_V3");
        request.putParam("billno", dispatch.getBillno());

        //提交请求
        ApiClient client = new ApiClient();
        client.postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                dialogHelper.showError(msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String strResult, int tag) {

                AppLog.debug("DispatchOrderRelation", "onSuccess strResult = " + strResult);
                try {
                    // A null or empty result leaves mList empty and sends no code 1, so the table
                    // is first built when a waybill is added.
                    if (strResult != null) {
                        JSONArray jaData = JSON.parseArray(strResult);
                        if (jaData != null && jaData.size() > 0) {
                            for (int i = 0; i < jaData.size(); i++) {
                                TableRow tableRow = new TableRow();
                                JSONObject object = (JSONObject) jaData.get(i);
                                TableCell cell1 = new TableCell(object.getString("unit"));
                                TableCell cell2 = new TableCell(object.getString("billno"));
                                TableCell cell3 = new TableCell(object.getString("accfactduantu"));
                                TableCell cell4 = new TableCell("", true);
                                tableRow.AddColum(cell1);
                                tableRow.AddColum(cell2);
                                tableRow.AddColum(cell3);
                                tableRow.AddColum(cell4);

                                mList.add(tableRow);
                            }
                            dialogHelper.refreshData(1);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * clearRows then setRows replaces the table content with mList. The header and the checked
     * listener are also set here, so delete taps only work after this has run at least once.
     */
    private void refreshTable() {
        unitTable.clearRows();
        unitTable.setRows(mList);
        TableRow headrow = new TableRow();
        for (int i = 0; i < heads.length; i++) {
            headrow.AddColum(new TableCell(heads[i]));
        }

        AppLog.debug("DispatchOrderRelation", "OnRefreshData mData = " + mList.toString());
        unitTable.setHeadTitle(headrow);
        unitTable.adjustHeight(false,3);
        unitTable.setCheckedListener(this);
    }

    @Override
    public void onCellChecked(int row, int column, boolean checked) {
        AppLog.debug("DispatchOrderRelation", "OnSelected rowindex = " + row + ", columnindex = " + column);

        // Column 3 is the blank cell built with TableCell("", true); taps on other columns do
        // nothing. The row index reads mList directly because it stays aligned with the table, and
        // cell 0 gives the unit sent to the delete request.
        if (column == 3) {
            confirmDeleteUnit(row, mList.get(row).getCell(0).Value);
        }
    }

    /**
     * 弹出确认移除运单对话框
     */
    private void confirmDeleteUnit(int position, String unit) {
        UiDialog d = new UiDialog(this);
        d.show();
        d.setMessage("确定要剔除单号" + unit + "?");
        d.addPlainButton("取消");
        d.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String value) {

                // The index is stored only on confirm; pressing cancel leaves any pending delete
                // state unchanged.
                tablePosition = position;
                deleteUnitRelation(unit);
            }
        });
    }

    private void showToast(String s) {
        Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT).show();
    }
}
