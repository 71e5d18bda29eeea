/*
 * Lets the user take loaded pieces of freight back off a vehicle. Items start in the inherited
 * pending list. Each scanned code or manual entry raises an item's return count and moves it into
 * the scanned list shown on screen. initViews must run before DataToUI and scanning, because it
 * fills pendingList and the vehicle fields from the shared DataHolder and the intent.
 * handleScanCode, the row actions in onLoadRequested and showUpdateQtyDialog all change the same
 * Package_load objects, then call DataToUI to redraw. Saving joins the scanned items into parallel
 * '@'-separated strings, posts them in one request, and on confirmation returns RESULT_OK and
 * closes.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PackageLoadAdapter4;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.base.PackageLoadCallback;
import com.qualaro.t9.model.DataHolder;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * Acts as the click listener of the OK button and the row-action listener of its own adapter, so
 * both the typed search and the per-row buttons end up in this class.
 */
public class VehiclesToTransportRemoveActivity extends PDABaseActivity implements View.OnClickListener,
        View.OnTouchListener, TextWatcher,
        MessageHelper.RefreshListener, PackageLoadCallback {


    private Button okButton;
    private EditText contentEdit;
    private ListView postDataList;

    private PackageLoadAdapter4 listAdapter;

    /**
     * Both are read from the launching intent's extras and sent back unchanged in the save request
     * as inonevehicleflag and vehicleno.
     */
    String oneVehicleFlag = "";
    String vehicleNo = "";
    /**
     * Holds the pending items as they were when the screen opened. It is a separate list, so
     * moving items between pending and scanned later does not change its membership.
     */
    protected ArrayList<Package_load> packageList;
    // Weight and volume of each item as loaded, before any manual return rescaled them.
    private final IdentityHashMap<Package_load, String[]> baseMeasures = new IdentityHashMap<>();




    @Override
    protected void initViews() {
        setContentView(R.layout.activity_vehicles_to_transport_remove);
        setTitle("超载返库");
        contentEdit = findViewById(R.id.edContent);
        okButton = findViewById(R.id.btnOk);
        okButton.setOnClickListener(this);
        postDataList = findViewById(R.id.lvPostData);


        //获取启动该activity的intent
        Intent intent = this.getIntent();
        try {
            //通过intent取出键值对
            pendingList = (ArrayList<Package_load>) DataHolder.getInstance().getData("mData");//加载已有的数据
            oneVehicleFlag = (String) intent.getSerializableExtra("inonevehicleflag");
            vehicleNo = (String) intent.getSerializableExtra("vehicleno");


            packageList = new ArrayList<>();
            packageList.addAll(pendingList);


        } catch (Exception ex) {
            // Any failure here ends the activity, because later code assumes pendingList is set.
            Toast.makeText(this, "数据有误...", Toast.LENGTH_LONG).show();
            this.finish();

        }
    }

    @Override
    public void DataToUI() {

        // Binds the scanned list, not the pending one. A new adapter is built on every call, so
        // each change to scannedList shows at once.
        listAdapter = new PackageLoadAdapter4(this, scannedList, R.mipmap.delete, true);
        // Row buttons on this adapter come back through onLoadRequested with the adapter as owner.
        listAdapter.setListener(this);   //动态移除数据
        postDataList.setAdapter(listAdapter);

    }


    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // Hands the typed number to the inherited searchBill lookup.
            String bill_no = contentEdit.getText().toString();
            this.searchBill(bill_no);
        }

    }


    @Override
    public void OnRefreshData(int refreshType) {

    }



    @Override
    protected void onPackageChanged(Package_load item, int i) {

    }

    @Override
    public void onDataLoaded(ArrayList<Package_load> list) {

    }



    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }




    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to normal view handling.
        return false;
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_and_sacn_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        int id = item.getItemId();
        //保存
        if (id == R.id.action_save) {


            // The save is refused when nothing has been scanned or returned yet.
            if (scannedList.size() <= 0) {
                this.messageHelper.showError("请添加返库数据...");
            } else {
                uploadRemoveData(scannedList);
            }
        }


        return super.onOptionsItemSelected(item);
    }

    private void uploadRemoveData(ArrayList<Package_load> list) {

        // Units in this list get a manual marker on their scan time. Each unit is removed after
        // its first match, so only the first occurrence of that unit in the list gets the marker.
        ArrayList<String> unitList = getManualUnits();
        String unitStr = "";
        String qtyStr = "";
        String bSiteStr = "";
        String eSiteStr = "";
        String middleSiteStr = "";
        String timeStr = "";

        Package_load item;
        // Every item appends one '@'-terminated segment to each string, so the i-th segments line
        // up. For example, units A and B returning 2 and 1 pieces give unitstr "A@B@" and qtystr
        // "2@1@".
        for (int i = 0; i < list.size(); i++) {
            item = list.get(i);
            unitStr = unitStr + item.getUnit() + "@";

            qtyStr = qtyStr + item.getRemoveqty() + "@";

            bSiteStr = bSiteStr + item.getBsite() + "@";
            eSiteStr = eSiteStr + item.getEsite() + "@";
            middleSiteStr = middleSiteStr + item.getMiddlesite() + "@";
            if(unitList.contains(item.getUnit())) {
                timeStr = timeStr + item.getScantime() +" 手工@";
                unitList.remove(item.getUnit());
            }else {
                timeStr = timeStr + item.getScantime() + "@";
            }
        }


        ServiceRequest2 request = new ServiceRequest2("USP_FCD_SINGLE_PDA_SUM_APP_V3");
        request.putParam("inonevehicleflag", oneVehicleFlag);
        request.putParam("vehicleno", vehicleNo);
        request.putParam("unitstr", unitStr);
        request.putParam("qtystr", qtyStr);
        request.putParam("bsitestr", bSiteStr);
        request.putParam("esitestr", eSiteStr);
        request.putParam("middlesitestr", middleSiteStr);
        request.putParam("excmsg", "");
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("scantime", timeStr);
        request.putParam("uploadflag", "");
        new ApiClient().postParsWithCode(request.buildJson(), 6, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String result, int code) {
                messageHelper.dismissDialog();
                boolean saved = false;
                try {
                    // A normal reply is a JSON array whose first object holds num. Any positive
                    // num means the rows were saved.
                    JSONArray resultList = JSON.parseArray(result);
                    JSONObject msg = (JSONObject) resultList.get(0);
                    if (msg.getInteger("num") > 0) {
                        saved = true;
                    } else {
                        saved = false;
                        messageHelper.showError("添加失败，请检查货物状态...");
                    }
                } catch (Exception e) {
                    // A reply that is not JSON is shown as the error, unless it is exactly the
                    // saved-already message, which counts as success.
                    if (TextUtils.isEmpty(result) || !result.equals("该数据已经保存成功了！")) {
                        saved = false;
                        messageHelper.showError(result);
                    } else {
                        saved = true;
                    }
                }


                if (saved) {
                    Intent intent = new Intent(VehiclesToTransportRemoveActivity.this, VehiclesToTransportActivity.class);


                    // Returns RESULT_OK, so the caller sees the save as done.
                    VehiclesToTransportRemoveActivity.this.setResult(RESULT_OK, intent);
                    messageHelper.showError("该数据已经保存成功了！");
                    // Asks the message helper to refresh with the same code 6 used for the
                    // request, then closes, so the caller reloads its data.
                    messageHelper.refreshData(6);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                messageHelper.dismissDialog();
                messageHelper.showError(msg);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }
        });
    }

    //点击单号删除数据
    @Override
    public void onLoadRequested(Package_load item, BaseAdapter owner, int position, String action) {

        // Only actions raised by this screen's list adapter are handled.
        if (owner == listAdapter) {
            if (action.equals("移除")) {
                final UiDialog uiDialog = new UiDialog(this);
                uiDialog.setMessage("是否移除运单号为:" + item.getUnit() + "的扫描记录");
                uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String text) {
                        // Resets the return count before moving the item back to pending, so a
                        // later scan restarts it at 1.
                        item.setRemoveqty(0);
                        scannedList.remove(item);
                        pendingList.add(item);
                        // Drops its recorded scan codes so the same labels can be scanned again.
                        clearScanRecords(item);
                        DataToUI();
                    }
                });
                uiDialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String text) {
                        dialog.dismiss();
                    }
                });
                uiDialog.show();
            }
        }

        //操作
        if (owner == listAdapter) {
            if (action.equals("操作")) {
                // Passing true selects the branch that also rescales the item's weight and volume.
                this.showUpdateQtyDialog(item, "手工返库", "返库件数", "确认返库",true);
            }
        }
    }

    @Override
    public void clearScanRecords(Package_load item) {
        // Scan codes are only kept for PDA scans. A code belongs to the item when its parsed head
        // equals the item's unit or bill number.
        if (scanSource == ScanSource.PDA扫描 && item != null) {
            ArrayList<String> removeCodes = new ArrayList<>();
            for (String code : scannedCodes) {
                String head = PdaScanHelper.parseCodeHead(code);
                if (item.getUnit().equals(head) || item.getBillno().equals(head)) {
                    removeCodes.add(code);
                }
            }
            scannedCodes.removeAll(removeCodes);
            // Also removes the stored scan records for this unit under the current scan type.
            PdaScanHelper.deleteByUnitAndType(item.getUnit(),scanType);
        }
    }

    @Override
    protected void onScanResult(String code) {

    }



    @Override
    protected void handleScanCode(String code, int codeType, String codeTypeText) {
        // Null and single-character codes are rejected before any lookup.
        if (code == null || code.toString().length() == 1) {
            this.messageHelper.showError("搜索运单号或者结果有误...");
            return;
        }

        // Only exact repeats are refused. Different codes with the same head each count, which is
        // how one item collects several pieces.
        if (scannedCodes.contains(code)) {
            this.messageHelper.showError("运单号：[" + code + "]已经扫描！");
            return;
        }
        boolean isExit = false;
        boolean fromPending = false;

        Package_load item = null;
        // The head, not the full code, is compared with each item's unit and bill number.
        String codeHead = PdaScanHelper.parseCodeHead(code);
        //判断pending列表是否存在该条数据
        for (int i = 0; i < pendingList.size(); i++) {

            item = pendingList.get(i);
            isExit = false;
            if (item.getUnit().equals(codeHead) || item.getBillno().equals(codeHead)) {
                isExit = true;
                break;
            }
        }

        //判断scanned列表是否存在该条数据
        if (!isExit) {
            for (int i = 0; i < scannedList.size(); i++) {

                item = scannedList.get(i);
                isExit = false;
                if (item.getUnit().equals(codeHead) || item.getBillno().equals(codeHead)) {
                    isExit = true;

                    break;
                }
            }

            if (isExit) {
                // Each further scan adds one piece while pieces remain on board. With loadqty 3
                // and removeqty 3, the scan is refused.
                if (item.getLoadqty() - item.getRemoveqty() >= 1) {
                    item.setRemoveqty(item.getRemoveqty()+1);
                } else {
                    this.messageHelper.showError("本票货已经全部返库");
                    return;
                }

            }

        } else {
            fromPending = true;

            // The first scan of a pending item sets its return count to 1.
            if (item.getLoadqty() >= 1) {
                item.setRemoveqty(1);
            }
        }

        if (isExit) {
            // The code is recorded only when a matching item was found, so an unknown code can be
            // scanned again later.
            this.scannedCodes.add(code);

            //从未发送列表加到添加成功列表
            if (fromPending) {
                // The scan time is stamped once, when the item first moves from pending to
                // scanned.
                item.setScantime(DateUtils2.currentDayAndTime());
                scannedList.add(item);
                pendingList.remove(item);
                DataToUI();
            } else {
                DataToUI();
            }

        } else {
            this.messageHelper.showError("本票不在配载清单，请检查");
        }



    }

    @Override
    protected void showUpdateQtyDialog(final Package_load item, String title, String name, String btn_name, final boolean isDelayFlag) {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_oper_update_qty, null);
        TextView labConsignee = view.findViewById(R.id.labConsignee);
        labConsignee.setText(item.getConsignee());
        TextView labQty = view.findViewById(R.id.labQty);
        // labQty shows the remaining quantity, labLoadQty shows pieces still on board (loaded
        // minus returned), and labRemainQty shows pieces already returned.
        labQty.setText(item.getRemainqty() + "");
        TextView labLoadQty = view.findViewById(R.id.labLoadQty);
        labLoadQty.setText((item.getLoadqty() - item.getRemoveqty()) + "");

        TextView labName = view.findViewById(R.id.labName);
        labName.setText(name);

        TextView labRemainQty = view.findViewById(R.id.labRemainQty);
        labRemainQty.setText(item.getRemoveqty() + "");

        TextView labSum = view.findViewById(R.id.labSum);
        labSum.setText("已减");




        final EditText input = view.findViewById(R.id.tb_Input);
        final UiDialog uiDialog = new UiDialog(this);
        uiDialog.setTitle(title);
        uiDialog.setMessageVisible(false);
        uiDialog.setContentView(view);
        // Auto-dismiss is off, so a failed check leaves the dialog open for correction. Cancel and
        // the success path close it explicitly.
        uiDialog.setAutoDismiss(false);
        uiDialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String text) {
                dialog.dismiss();
            }
        });
        uiDialog.addBlueButton(btn_name, new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String text) {
                int qty = 0;
                // A blank entry counts as 0 and is then refused by the check below.
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    qty = 0;
                } else {
                    qty = Integer.parseInt(input.getText().toString());
                }
                if (qty <= 0) {
                    Toast.makeText(VehiclesToTransportRemoveActivity.this, "修改件数必须大于0！", Toast.LENGTH_LONG).show();
                    return;
                }


                // Both branches cap the entry at loaded minus already returned. Only the
                // manual-return branch rescales weight and volume.
                if (!isDelayFlag) {
                    if (qty > item.getLoadqty() - item.getRemoveqty()) {
                        Toast.makeText(VehiclesToTransportRemoveActivity.this, "修改件数不能大于剩余件数！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    item.setRemoveqty(item.getRemoveqty() + qty);
                } else {
                    if (qty > item.getLoadqty() - item.getRemoveqty()) {
                        Toast.makeText(VehiclesToTransportRemoveActivity.this, "返库件数不能大于已装件数！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    item.setRemoveqty(item.getRemoveqty() + qty);

                    float remainWeight = 0;
                    float remainVolume = 0;
                    // The measures are taken on the first manual return of this object. Later
                    // returns scale from them rather than from already reduced values.
                    String[] base = baseMeasures.get(item);
                    if (base == null) {
                        base = new String[]{item.getWeight(), item.getVolumn()};
                        baseMeasures.put(item, base);
                    }
                    // Weight is the base weight times the pieces still on board, divided by the
                    // item's total qty. With base 100, qty "10" and loadqty 10, returning 3 gives
                    // 100*7/10 = 70. Returning 2 more gives 100*5/10 = 50, not 35.
                    remainWeight = (Float.parseFloat(base[0]) * (item.getLoadqty() - (item.getRemoveqty()))) / (Float.parseFloat(item.getQty()));
                    remainVolume = (Float.parseFloat(base[1]) * (item.getLoadqty() - (item.getRemoveqty()))) / (Float.parseFloat(item.getQty()));
                    item.setWeight(weightFormat.format(remainWeight));
                    item.setVolumn(volumeFormat.format(remainVolume));
                }


                // Redraws the list so the new counts and measures show before the dialog closes.
                DataToUI();
                dialog.dismiss();
            }
        });
        uiDialog.show();
    }

}
