/*
 * Lists label records fetched from the server and lets the user filter them by search text, delete
 * one, or open one in KaiDanActivityNew. It also handles PDA scans. A scanned unit that matches a
 * shown record opens that record. Otherwise loadSnapshot fetches the waybill into snapshot and,
 * when its state is "0", calls messageHelper.refreshData(1); the position 1 branch of
 * OnRefreshData builds a dialog for adding weight. That dialog recomputes weight and freight from
 * a local price table as the user types, then posts the new totals along with the last raw scan
 * held in scanCode. allRecords holds the last server result and shownRecords the filtered rows the
 * adapter draws, so both lists are changed in place rather than replaced.
 */
package com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.adapter.PackageLoadAdapter2;
import com.qualaro.t9.base.PDABaseActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ScanSource;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.WGClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YuKaiDanRecordsActivity extends PDABaseActivity implements MessageHelper.RefreshListener, ScanListener {
    /**
     * Handed to recordAdapter in initViews and only cleared and refilled afterwards, so the
     * adapter always reads the same list. Positions from item clicks, deletes and scans all index
     * into this list.
     */
    private List<Package_load> shownRecords = new ArrayList<>();
    /**
     * Full result of the last loadRecords reply; the search box filters from here into
     * shownRecords.
     */
    private List<Package_load> allRecords = new ArrayList<>();
    private PackageLoadAdapter2 recordAdapter;
    private ListView recordList;
    private WGClearEditText searchBox;
    /**
     * Waybill loaded by loadSnapshot. The weight dialog reads its route, weight and payment fields
     * and writes new payment values back into it.
     */
    private KuaiZhao snapshot;

    /**
     * Raw text of the last scan, before parseCodeHead cuts out the unit. It stays empty until the
     * first scan.
     */
    private String scanCode = "";

    @Override
    public void DataToUI() {
        loadRecords();
    }

    @Override
    public void OnRefreshData(int position) {
        if (position == 0) {
            loadRecords();
        } else if (position == 1) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_add_weight_92811, null);
            final TextView consigneeLabel = view.findViewById(R.id.labConsignee);
            consigneeLabel.setText(snapshot.getConsignee());
            final TextView oldWeightLabel = view.findViewById(R.id.labOldWeight);
            oldWeightLabel.setText(""+ NumberUtils.parseDoubleOrZero(snapshot.getWeight()));
            final TextView oldAcctransLabel = view.findViewById(R.id.labOldAcctrans);
            oldAcctransLabel.setText(""+snapshot.getAcctrans());
            final TextView nowWeightLabel = view.findViewById(R.id.labNowWeight);
            final TextView nowAcctransLabel = view.findViewById(R.id.labNowAcctrans);
            final EditText edWeight = view.findViewById(R.id.tb_Input);
            // The "now" labels start equal to the old weight and freight, so the dialog already
            // shows consistent values before anything is typed.
            nowAcctransLabel.setText(""+snapshot.getAcctrans());
            nowWeightLabel.setText(""+NumberUtils.parseDoubleOrZero(snapshot.getWeight()));

            edWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The typed amount is added to the stored weight rather than replacing it:
                    // stored 10 plus typed 5 gives 15. This runs on every edit, so the label
                    // follows the field.
                    double dweight = NumberUtils.parseDoubleOrZero(snapshot.getWeight()) + NumberUtils.parseDoubleOrZero(edWeight.getText().toString());
                    nowWeightLabel.setText("" + dweight);
                    // Bsite, esite and middlesite from snapshot must all match one price row
                    // exactly.
                    String sql = String.format("SELECT bsite,esite,middlesite,transneed,qtyprice1,qtyprice2,qtyprice3 FROM  price WHERE (bsite='%s' and esite='%s' and middlesite ='%s') ", escapeSql(snapshot.getBsite()), escapeSql(snapshot.getEsite()), escapeSql(snapshot.getMiddlesite()));
                    String map = "cmdtext=" + sql;
                    // Without a local database the weight label has already changed, but freight
                    // keeps its previous text.
                    if (AppSettings.getInstance().imDb == null) {
                        return;
                    }
                    JSONArray js = AppSettings.getInstance().imDb.queryToJson(sql);
                    String result = js.toJSONString();
                    // If no price row matches the route, nowAcctransLabel keeps its last value. At first
                    // that is the snapshot's old acctrans, so the new weight can be saved with
                    // unchanged freight.
                    if (js.size() > 0) {
                        // Only the first matching row is used.
                        JSONObject JS2 = js.getJSONObject(0);
                        double qtyprice1 = NumberUtils.parseDoubleOrZero(JS2.getString("qtyprice1"));
                        double qtyprice2 = NumberUtils.parseDoubleOrZero(JS2.getString("qtyprice2"));
                        double qtyprice3 = NumberUtils.parseDoubleOrZero(JS2.getString("qtyprice3"));
                        // Freight is qtyprice1 times the combined weight. With qtyprice1 2.5 and
                        // weight 15, nowAcctransLabel shows 37.5.
                        double total = qtyprice1 * dweight;
                        nowAcctransLabel.setText("" + NumberUtils.roundToTwoPlaces(total));
                    }
                }
            });

            final UiDialog dialog = new UiDialog(this);
            dialog.setTitle("补充重量:" + snapshot.getUnit());
            dialog.setMessageVisible(false);
            dialog.setContentView(view);
            // With auto dismiss off, each button closes the dialog itself.
            dialog.setAutoDismiss(false);
            dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    dialog.dismiss();
                }
            });
            dialog.addButton("确定", new UiDialog.OnButtonClickListener() {

                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    // snapshot's acctrans still holds the freight from loadSnapshot, so the old
                    // freight is what gets subtracted.
                    double acctrans = NumberUtils.parseDoubleOrZero(snapshot.getAcctrans());
                    // The new total swaps the old freight for the new one: with acctotal 100, old
                    // acctrans 40 and a new freight of 60 shown in nowAcctransLabel, it becomes 100 - 40 +
                    // 60 = 120.
                    double acctotal = NumberUtils.parseDoubleOrZero(snapshot.getAcctotal()) - acctrans + NumberUtils.parseDoubleOrZero(nowAcctransLabel.getText().toString());

                    // Unless acctype equals the literal compared here, every payment field that is
                    // already positive is set to the whole new total, and zero fields stay zero.
                    // With accnow 0, accarrived 100 and acctotal 120, only accarrived becomes 120.
                    // For that one acctype the fields are sent unchanged.
                    if (!TextUtils.equals(snapshot.getAcctype(), "两笔付")) {
                        if (NumberUtils.parseDoubleOrZero(snapshot.getAccnow()) > 0) {
                            snapshot.setAccnow("" + acctotal);
                        }
                        if (NumberUtils.parseDoubleOrZero(snapshot.getAccarrived()) > 0) {
                            snapshot.setAccarrived("" + acctotal);
                        }
                        if (NumberUtils.parseDoubleOrZero(snapshot.getAccback()) > 0) {
                            snapshot.setAccback("" + acctotal);
                        }
                        if (NumberUtils.parseDoubleOrZero(snapshot.getAccmonth()) > 0) {
                            snapshot.setAccmonth("" + acctotal);
                        }
                        if (NumberUtils.parseDoubleOrZero(snapshot.getAcchuokuankou()) > 0) {
                            snapshot.setAcchuokuankou("" + acctotal);
                        }
                    }
                    dialog.dismiss();
                    // The request sends the typed increment and the new absolute weight
                    // separately. Freight is taken as the label shows it, so if no price row
                    // matched it is still the old freight.
                    ServiceRequest2 serviceRequest2 = new ServiceRequest2("USP_UPDATE_TYD_WEIGHT_APP");
                    serviceRequest2.putParam("unit", snapshot.getUnit());
                    serviceRequest2.putParam("add_weight", "" + NumberUtils.parseDoubleOrZero(edWeight.getText().toString()));
                    serviceRequest2.putParam("weight", "" + NumberUtils.parseDoubleOrZero(nowWeightLabel.getText().toString()));
                    serviceRequest2.putParam("acctrans", "" + NumberUtils.parseDoubleOrZero(nowAcctransLabel.getText().toString()));
                    serviceRequest2.putParam("accnow", snapshot.getAccnow());
                    serviceRequest2.putParam("accarrived", snapshot.getAccarrived());
                    serviceRequest2.putParam("accback", snapshot.getAccback());
                    serviceRequest2.putParam("accmonth", snapshot.getAccmonth());
                    serviceRequest2.putParam("acchuokuankou", snapshot.getAcchuokuankou());
                    serviceRequest2.putParam("acctotal", "" + acctotal);
                    // unitCode is the full scanned text, not just the unit that was looked up.
                    serviceRequest2.putParam("unitCode", ""+scanCode);
                    new ApiClient().postJson(serviceRequest2.buildJson(), 1, new ApiClient.StringCallback() {
                        @Override
                        public void onSuccess(String json, int id) {
                            messageHelper.dismissDialog();
                            try {
                                JSONArray array = JSON.parseArray(json);
                                JSONObject jsonObject = (JSONObject) array.get(0);
                                // Success means the num field of the first returned object is
                                // positive. A reply that is not such an array lands in the catch
                                // and is shown as raw text.
                                int flag = jsonObject.getInteger("num");
                                if (flag > 0) {
                                    messageHelper.showError("修改成功");
                                } else {
                                    messageHelper.showError("修改失败失败");
                                }
                            } catch (Exception ex) {
                                messageHelper.showError(json);
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            messageHelper.dismissDialog();
                            messageHelper.showError(error);
                        }

                        @Override
                        public void onStart() {
                            messageHelper.showDialog();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    // Doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuItemId = item.getItemId();
        if (menuItemId == R.id.action_refresh) {
            loadRecords();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onRestart() {
        // Reloads whenever the activity comes back to the foreground, for example from the screen
        // opened by openCreateOrder, so changes made there appear in the list.
        super.onRestart();
        loadRecords();
    }

    private void loadRecords() {
        // Fetches the whole record list with default flags. Each successful reply replaces both
        // lists.
        ServiceRequest2 serviceRequest2 = new ServiceRequest2("QSP_TYD_PRINT_BIAOQIAN_APP_V3");
        serviceRequest2.setDefaultFlags();
        new HttpPostTask(serviceRequest2) {
            @Override
            public void onPreExecute() {
                messageHelper.showDialog();
            }

            @Override
            public void onResponse(String result, boolean success) {
                messageHelper.dismissDialog();
                if (success) {
                    try {
                        // The reply is parsed before the lists are cleared, so a reply that fails
                        // to parse leaves the old rows on screen and shows the raw reply.
                        List<Package_load> rows = JSON.parseArray(result, Package_load.class);
                        shownRecords.clear();
                        allRecords.clear();
                        allRecords.addAll(rows);
                        // The search filter is not applied again here. shownRecords holds every
                        // row even if the search box still has text, until that text next changes.
                        shownRecords.addAll(allRecords);
                        recordAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        messageHelper.showError(result);
                    }
                } else {
                    messageHelper.showError(result);
                }
            }
        };
    }

    private void openCreateOrder(Package_load record) {
        // Returns without doing anything for null.
        if (record == null) {
            return;
        }
        String jsonString = JSON.toJSONString(record);
        JSONObject js = new JSONObject();
        Intent intent = new Intent(YuKaiDanRecordsActivity.this, KaiDanActivityNew.class);
        intent.putExtra("Title", "补单");
        intent.putExtra("Tag", "app_111");
        intent.putExtra("NoteCount", 0);
        intent.putExtra("Ismodify", 0);
        intent.putExtra("IsOut", 2);
        // The record becomes a KuaiZhao by a fastjson round trip, so values carry over only where
        // field names match between the two models.
        KuaiZhao kz = JSON.parseObject(jsonString, KuaiZhao.class);
        intent.putExtra("kuaizhao", (Serializable) kz);
        startActivity(intent);
    }

    private void loadSnapshot(String unit) {
        // Looks up one waybill by unit. An empty reply, a reply that fails to parse and a state
        // other than "0" each end in an error message instead of the weight dialog.
        ServiceRequest2 serviceRequest2 = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
        serviceRequest2.putParam("unit",unit);
        new ApiClient().postJson(serviceRequest2.buildJson(), 1, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String json, int id) {
                messageHelper.dismissDialog();
                try {
                    List<KuaiZhao> mdata=JSON.parseArray(json, KuaiZhao.class);
                    if(mdata==null||mdata.size()==0){
                        messageHelper.showError("查无运单...");
                        return;
                    }
                    // Only the first returned row is kept, and it replaces any earlier snapshot.
                    snapshot=mdata.get(0);
                    snapshot.adapterKztoUI();
                    if(snapshot.getState().equals("0")){
                        messageHelper.refreshData(1);
                    }else{
                        messageHelper.showError("该运单已发车...");
                    }
                } catch (Exception ex) {
                    messageHelper.showError(json);
                }
            }

            @Override
            public void onFailure(String error) {
                messageHelper.dismissDialog();
                messageHelper.showError(error);
            }

            @Override
            public void onStart() {
                messageHelper.showDialog();
            }
        });
    }


    @Override
    protected void initViews() {
        // The scanner listener and device are wired up before the layout is set. Views are looked
        // up only after setContentView, because findViewById searches that layout.
        pageMode = 6;
        scanSource = ScanSource.PDA扫描;
        messageHelper.setRefreshListener(this);
        pdaDevice = new PdaScanHelper(this).createPdaDevice();
        pdaDevice.setListener(this);
        setContentView(R.layout.activity_yukaidai_records);
        setTitle("补充开单");

        recordList = (ListView) findViewById(R.id.lvRecords);
        searchBox = (WGClearEditText) findViewById(R.id.tbSearch);
        recordAdapter = new PackageLoadAdapter2(this, shownRecords );
        recordAdapter.setDeleteListener(new PackageLoadAdapter2.OnDeleteListener() {
            @Override
            public void onDelete(String clickCmd, int position) {
                // The record is taken from shownRecords at click time, so the delete sends that
                // record's unit even if the list changes before the user confirms.
                final Package_load record = shownRecords.get(position);
                // Only the delete command is acted on; any other command from the adapter is
                // ignored.
                if (clickCmd.equals("删除")) {
                    final UiDialog dialog = new UiDialog(YuKaiDanRecordsActivity.this);
                    dialog.setMessage("确定删除?");
                    dialog.addPlainButton("取消");
                    dialog.addButton("删除", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog dialog, String text) {
                            ServiceRequest2 serviceRequest2 = new ServiceRequest2("USP_DELETE_TYD_PRINT_BIAOQIAN_APP_V3");
                            serviceRequest2.putParam("unit", record.getUnit());
                            new ApiClient().postRequest(serviceRequest2, new ApiClient.StringCallback() {
                                @Override
                                public void onSuccess(String json, int id) {
                                    messageHelper.dismissDialog();
                                    try {
                                        JSONArray array = JSON.parseArray(json);
                                        JSONObject jsonObject = (JSONObject) array.get(0);
                                        int flag = jsonObject.getInteger("num");
                                        if (flag > 0) {
                                            messageHelper.showError("删除成功");
                                            // After a successful delete, refresh position 0
                                            // reloads the list from the server.
                                            messageHelper.refreshData(0);
                                        } else {
                                            messageHelper.showError("删除失败");
                                        }
                                    } catch (Exception ex) {
                                        messageHelper.showError(json);
                                    }
                                }

                                @Override
                                public void onFailure(String error) {
                                    messageHelper.dismissDialog();
                                    messageHelper.showError(error);
                                }

                                @Override
                                public void onStart() {
                                    messageHelper.showDialog();
                                }
                            });

                        }
                    });
                    dialog.show();
                }

            }
        });
        recordList.setAdapter(recordAdapter);

        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shownRecords, which is the filtered list the adapter shows.
                openCreateOrder(shownRecords.get(position));
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing does nothing until a list has been loaded.
                if (allRecords.size() == 0) {
                    return;
                }

                String searchText = searchBox.getText().toString();
                // Empty text restores every row. Otherwise SearchFilter picks from allRecords, so
                // both narrowing and widening the query start from the full set.
                if (TextUtils.isEmpty(searchText)) {
                    shownRecords.clear();
                    shownRecords.addAll(allRecords);
                } else {
                     shownRecords.clear();
                     shownRecords.addAll(SearchFilter.filterPackageLoads(allRecords,searchText));
                }
                recordAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScanResult(String strResult) {
        String logText = "strResult="+strResult;
        scanCode=strResult;
        // Only the unit part of the scan is compared with records; the full text was kept in
        // scanCode above.
        String unit=PdaScanHelper.parseCodeHead(strResult);
        Package_load target=null;
        // Only shownRecords is searched, so a record hidden by the search text counts as not
        // found. The loop does not stop early, so with duplicate units the last match wins.
        for (int i=0;i<shownRecords.size();i++){
            Package_load item=shownRecords.get(i);
            if (unit.equals(item.getUnit())){
                target=item;
            }
        }
        if(target!=null){
            openCreateOrder(target);
        }else{
            // A unit that matches no shown record falls through to a server lookup that may open
            // the weight dialog.
            loadSnapshot(unit);
        }

    }


    /**
     * Left empty: the list here is filled only by loadRecords and the search box.
     */
    @Override
    public void onPackageLoadsReceived(ArrayList<Package_load> myWaitInPackageLoads) {
    }

    @Override
    protected void onPackageLoadChanged(Package_load currentPackageLoad, int arg0) {

    }

    @Override
    protected void handleUnit(String unit) {

    }
}
