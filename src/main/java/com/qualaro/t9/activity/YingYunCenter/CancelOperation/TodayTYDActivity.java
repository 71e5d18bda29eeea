/*
 * Lists the waybills created by the current user, fetched from the server, or in offline mode the
 * locally stored records that have not been uploaded yet. From this list the user can search,
 * scan, sort, multi-select, print, collect payment, modify, delete, void and upload. allFetchList
 * holds every loaded record, while fetchList holds the filtered view that the list shows and the
 * totals line sums; every removal touches both lists. Server and database results come back
 * through callbacks that call refreshData with a numeric code, and OnRefreshData dispatches on
 * that code. Offline upload works through fetchList from its head one request at a time, and each
 * success removes the record and starts the next upload.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.ChangeRecordActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.adapter.TydListAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ReceivablesNewActivity;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.print.model.ViewManger;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.print.utils.ReflectPrintRenderer;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.SearchFilter;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ListSortUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.widget.BottomMenuDialog;
import com.qualaro.t9.widget.InsuranceDialog;
import com.qualaro.t9.widget.PrintChoiceDialog;
import com.qualaro.t9.widget.UiDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the text watcher for live search, the refresh listener for the refresh codes, the
 * scan listener for PDA and camera scans, and the adapter's selection listener for the checked-row
 * count.
 */
public class TodayTYDActivity extends BaseActivity implements TextWatcher, MessageHelper.RefreshListener, ScanListener, TydListAdapter.OnSelectionChangedListener {
    private LinearLayout confirmLayout;
    private EditText searchBox;
    private ListView listView;
    private TextView totalText;
    private TydListAdapter adapter;
    /**
     * 加载列表信息对话框
     */
    private MessageHelper listLoader;
    /**
     * Created from PdaScanHelper in InitUI and kept for the screen's lifetime, with its lifecycle
     * tied to onResume, onPause and onDestroy below.
     */
    private PdaDevice pdaDevice;
    /**
     * 等待加载修改Dialog
     */
    private MessageHelper loadingDialog;
    /**
     * Refilled in place with clear, addAll and remove and never reassigned, so any holder of this
     * reference, such as the cached print menu listener, sees its current contents.
     */
    private List<Fetch> fetchList = new ArrayList<>();
    /**
     * Unlike fetchList, this list is reassigned on every load. Search filtering and scan lookup
     * both read from it, so they see records that the current filter hides.
     */
    private List<Fetch> allFetchList = new ArrayList<>();
    private int actionType = 0; //0-打印运单 1-修改运单 2-电子面单
    /**
     * Full record of the row last loaded by loadForModify or loadOfflineRecord; refresh code 1
     * acts on it according to actionType.
     */
    private KuaiZhao currentRecord;
    /**
     * Read from the isLX setting in InitUI: 1 lists unuploaded local records and shows the upload
     * button, while 0 works against the server.
     */
    private int offlineMode = 0;
    private TextView uploadText;
    /**
     * During an upload run, uploadTotal is fixed at the list size when the run starts, and this
     * counter rises by one per record, which produces the n/total progress text.
     */
    private int uploadedCount = 0;
    private int uploadTotal = 0;
    private boolean uploading = false;
    /**
     * Set for one company id after any successful return from another screen. Refresh code 0
     * honours it only when savedPosition is positive, and then resets both.
     */
    private boolean restorePosition = false;
    private int savedPosition = 0;
    /**
     * Read once when the activity is created; the upload run uses its wxsendtype for the notices
     * sent at the end.
     */
    private Arg printArg = AppSettings.getInstance().argConfig;
    private InsuranceDialog ticketDialog;
    /**
     * Units sent during the current upload run; InitUI clears it on each upload tap, and a
     * WeixinNotifier is created for each entry once fetchList is empty.
     */
    private ArrayList<String> unitsToUpload = new ArrayList<String>();

    // =============================================================================
    // 复选支持
    // =============================================================================
    private LinearLayout selectAllLayout;
    private LinearLayout bottomLayout;
    private ImageView selectAllIcon;
    private ImageView refreshIcon;
    private ImageView scanIcon;
    private ImageView sortIcon;
    private ImageView backIcon;
    private TextView countsText;
    /**
     * Checked-row count reported by the adapter; showPrintOrPayDialog refuses to open while it is
     * zero.
     */
    private int selectedCount;
    private TextView lineLabel;
    /**
     * Built on first use and reused afterwards.
     */
    private BottomMenuDialog printMenu;

    /**
     * Sums weight, volume, the acchuikou value (labelled 回扣), quantity and total freight over
     * fetchList, counting empty strings as zero, then writes one summary line.
     */
    private void showTotal() {
        float weight = 0.0f;
        float volumn = 0.0f;
        float acchuikou = 0.0f;
        int qty = 0;
        float totalPrice = 0;

        for (Fetch fetch : fetchList) {
            // A bad number ends the additions for that record only, and fields already added stay
            // in the sums: weight "2" with volume "x" adds 2 to the weight, shows the toast, and
            // skips volume, acchuikou, qty and acctotal for that record.
            try {
                weight += TextUtils.isEmpty(fetch.getWeight()) ? 0 : Float.parseFloat(fetch.getWeight());
                volumn += TextUtils.isEmpty(fetch.getVolumn()) ? 0 : Float.parseFloat(fetch.getVolumn());
                acchuikou += TextUtils.isEmpty(fetch.getAcchuikou()) ? 0 : Float.parseFloat(fetch.getAcchuikou());
                // Quantity is parsed as an integer through parseIntOrZero rather than as a float,
                // so it cannot raise the exception caught below.
                qty += NumberUtils.parseIntOrZero(fetch.getQty());
                totalPrice += TextUtils.isEmpty(fetch.getAcctotal()) ? 0 : Float.parseFloat(fetch.getAcctotal());
            } catch (NumberFormatException ex) {
                Toast.makeText(this, String.format("运单号[%s]重量或者体积或者回扣输入的数字有误", fetch.getUnit()), Toast.LENGTH_LONG).show();
            }
        }

        DecimalFormat amountDecimalFormat = AppSettings.getInstance().amountFormat;
        DecimalFormat quantityDecimalFormat = AppSettings.getInstance().quantityFormat;
        AppSettings.getInstance();
        // The summary depends on companyId: one id appends the acchuikou sum, another appends
        // piece count and total freight, and every other id shows only record count, weight and
        // volume. Weight is formatted with amountFormat and volume with quantityFormat.
        if (AppSettings.companyId.equals("59903"))
            totalText.setText(String.format("合计:%s条记录,重量：%s，体积：%s，回扣：%s", fetchList.size(), amountDecimalFormat.format(weight), quantityDecimalFormat.format(volumn), acchuikou));
        else {
            AppSettings.getInstance();
            if (AppSettings.companyId.equals("76929"))
                totalText.setText(String.format("合计:%s条记录,重量：%s，体积：%s，件数：%s，总运费：%s", fetchList.size(), amountDecimalFormat.format(weight), quantityDecimalFormat.format(volumn), qty, totalPrice));
            else

                totalText.setText(String.format("合计:%s条记录,重量：%s，体积：%s", fetchList.size(), amountDecimalFormat.format(weight), quantityDecimalFormat.format(volumn)));

        }
    }

    /**
     * Record currently being uploaded; uploadNextRecord sets it and the response callback uses it
     * to remove exactly that object from both lists.
     */
    private Fetch fetch;

    /**
     * Quotes a value for splicing into SQL: sqlEscapeString wraps it in single quotes and doubles
     * inner quotes, so it's becomes 'it''s'. String.valueOf turns null into the text null, which
     * is then quoted like any other value.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Uploads the head of fetchList and calls itself again from the success callback, so records
     * go one at a time in list order. The upload button must reset unitsToUpload, uploadedCount
     * and uploadTotal before the first call. With three records the messages read 1/3, 2/3 and
     * 3/3, each success removes the head, and the fourth call finds the list empty, resets the
     * counters and notifies the three units before closing the dialog.
     */
    private void uploadNextRecord() {

        if (fetchList == null || fetchList.size() == 0) {
            uploadedCount = 0;
            uploadTotal = 0;
            // Notices go out only from this branch, once fetchList has been emptied; a run stopped
            // by an error reaches no notices.
            if (unitsToUpload != null && unitsToUpload.size() > 0) {
                for (String unit : unitsToUpload) {
                    new WeixinNotifier(this, unit, "新开单", printArg.getWxsendtype(), loadingDialog);
                }
            }
            loadingDialog.dismissDialog();
            return;
        }
        loadingDialog.showDialog();
        // The head is kept in the shared field so the response callback can remove that same
        // object afterwards.
        fetch = fetchList.get(0);
        uploadedCount = uploadedCount + 1;
        unitsToUpload.add(fetch.getUnit());
        loadingDialog.setMessage(String.format("正在上传数据%s/%s", uploadedCount, uploadTotal));
        try {
            List<KuaiZhao> kuaiZhaos = null;

            // Finds the full local row for this unit. Rows stamped with the current company id or
            // with an empty or null company id are accepted, and only the first match is sent.
            kuaiZhaos = AppSettings.getInstance().personDb.queryModels("select * From kaiDanLX where unit=" + sqlLiteral(fetch.getUnit()) + " and (customId=" + sqlLiteral(AppSettings.companyId)
                    + " or customId='' or customId IS NULL)", KuaiZhao.class);
            if (kuaiZhaos != null && kuaiZhaos.size() > 0) {
                final KuaiZhao kuaiZhao = kuaiZhaos.get(0);
                ServiceRequest2 request;
                // devicestate is set to 1 on the record before it is converted into the request.
                kuaiZhao.setDevicestate("1");
                if (kuaiZhao != null && !TextUtils.isEmpty(kuaiZhao.getUnit())) {
                    // remarkFlag chooses the request format: ToXML(0), or the map that KZtoMap
                    // builds from the record and its DuoPinMing lines.
                    if (AppSettings.remarkFlag)
                        request = kuaiZhao.ToXML(0);
                    else {
                        ArrayList<DuoPinMing> dpms = kuaiZhao.AdapterDPMUi(kuaiZhao);
                        request = kuaiZhao.KZtoMap(dpms);
                    }

                    // The request is handed to HttpPostTask; validate may rewrite its sensitive
                    // parameters, and onResponse handles the reply.
                    new HttpPostTask(request) {

                        // Stays null when encryption is off, in which case savePeopleInfo sends
                        // the plain values.
                        private List<EncryptionValue> encryptedValues = null;

                        @Override
                        public boolean validate(ServiceRequest2 request) {
                            // Sensitive fields are replaced only when isEncrypted equals 1.
                            if (AppSettings.isEncrypted != 1) {
                                return true;
                            }
                            // When remarkFlag is false this list stays empty, nothing is
                            // encrypted, and validate still returns true with encryptedValues set
                            // to the empty list.
                            List<EncryptionValue> encryptionValues = new ArrayList<>();
                            if (AppSettings.remarkFlag) {
                                // Each entry pairs a request parameter name with its current value
                                // and the mask type for that kind of data: mobile numbers,
                                // telephone numbers, ID numbers and the bank card number.
                                encryptionValues.add(new EncryptionValue("shippermb", request.getParam("shippermb"), MaskTypes.mobileNum));
                                encryptionValues.add(new EncryptionValue("consigneemb", request.getParam("consigneemb"), MaskTypes.mobileNum));

                                encryptionValues.add(new EncryptionValue("shippertel", request.getParam("shippertel"), MaskTypes.telephoneNum));
                                encryptionValues.add(new EncryptionValue("consigneetel", request.getParam("consigneetel"), MaskTypes.telephoneNum));

                                encryptionValues.add(new EncryptionValue("shipperId", request.getParam("shipperId"), MaskTypes.idNum));
                                encryptionValues.add(new EncryptionValue("consigneeidno", request.getParam("consigneeidno"), MaskTypes.idNum));
                                encryptionValues.add(new EncryptionValue("bankcode", request.getParam("bankcode"), MaskTypes.cardNo));

                                // The loop allows at most four encryptValues calls in total: the
                                // first attempt and up to three retries. If all fail nothing is sent.
                                int tryCount = 0;
                                while (!EncryptedValueHelper.encryptValues(encryptionValues)) {
                                    if (tryCount != 3) { //加密失败时最多重试三次
                                        tryCount++;
                                    } else {
                                        return false;
                                    }
                                }
                            }
                            // Encrypted results overwrite the original parameters under the same
                            // names, and the list is kept so savePeopleInfo can apply the same
                            // replacements.
                            for (EncryptionValue value : encryptionValues) {
                                request.putParam(value.name, value.value);
                            }
                            encryptedValues = encryptionValues;
                            return true;
                        }

                        @Override
                        public void onResponse(String strResult, boolean isSuccessful) {
                            // A reply counts as success only with a non-empty JSON array. When the
                            // first object's num is above zero, the local row gets an uploaddate,
                            // and the offline query, which selects only rows with an empty
                            // uploaddate, stops listing it.
                            if (isSuccessful) {
                                try {
                                    JSONArray jsonArray = JSON.parseArray(strResult);
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                                        if (jsonObject.getInteger("num") > 0)
                                            AppSettings.getInstance().personDb.execSql(String.format("UPDATE %s set uploaddate='%s' WHERE unit=%s", "kaiDanLX", DateUtils2.now(), sqlLiteral(jsonObject.getString("unit"))));

                                        // The next upload starts right after savePeopleInfo is
                                        // called, without waiting for its reply.
                                        savePeopleInfo(kuaiZhao, encryptedValues);


                                        // The record is removed and the run continues even when
                                        // num is not above zero; in that case only the uploaddate
                                        // stamp is skipped.
                                        if (fetch != null) {
                                            fetchList.remove(fetch);
                                            allFetchList.remove(fetch);
                                            adapter.notifyDataSetChanged();
                                        }
                                        uploadNextRecord();
                                    } else {
                                        // An empty or missing array stops the run and shows the
                                        // raw response; the records still in fetchList stay for a
                                        // later attempt.
                                        loadingDialog.showError(strResult);
                                        loadingDialog.dismissDialog();
                                    }
                                } catch (Exception e) {
                                    loadingDialog.showError(strResult);
                                    loadingDialog.dismissDialog();

                                }

                            } else {
                                // A failed post shows its message, or the data-encryption-failure
                                // text when the message is empty.
                                loadingDialog.showError(TextUtils.isEmpty(strResult) ? "数据加密失败,请重新操作!" : strResult);
                                loadingDialog.dismissDialog();
                            }
                        }
                    };
                }

            }

        } catch (Exception e) {
            loadingDialog.showError(e.getMessage());
            loadingDialog.dismissDialog();
        }
    }

    private boolean allSelected = false;
    /**
     * Receives the action chosen on row i of fetchList. Print, electronic waybill and modify only
     * set actionType and load the full record, online through loadForModify and offline through
     * loadOfflineRecord; refresh code 1 then acts on it.
     */
    ValueCallback actionListener = new ValueCallback() {
        @Override
        public void onTextConfirmed(String ActionName, int i) {
            if (ActionName.equals("补打印")) {

                actionType = 0; //打印
                // Printing stops here when enableBluetooth returns false for the waybill template
                // path.
                if (!PrinterUtils.enableBluetooth(TodayTYDActivity.this, AppSettings.tydTemplatePath))
                    return;
                if (offlineMode == 0)
                    loadForModify(i);
                else
                    loadOfflineRecord(i);
            } else if (ActionName.equals("电子面单")) {
                actionType = 2; //电子面单
                if (offlineMode == 0)
                    loadForModify(i);
                else
                    loadOfflineRecord(i);
            } else if (ActionName.equals("修改")) {
                actionType = 1; //修改
                if (offlineMode == 0)
                    loadForModify(i);
                else
                    loadOfflineRecord(i);
                // Kept so the list can scroll back to this row after editing when restorePosition
                // is also set.
                savedPosition = i;
            } else if (ActionName.equals("删除")) {
                // Users without the app_21_021 permission may delete only records whose billdate,
                // with its slashes reformatted to yyyy-MM-dd, equals today's date in the same
                // format.
                boolean isRright = AppSettings.getInstance().hasPermission("app_21_021");

                if (!isRright) {

                    String strBillDate = fetchList.get(i).getBilldate();

                    //时间格式化为yyyy-MM-dd
                    strBillDate = DateUtils2.reformatDateReplacingChar(strBillDate, '/', "yyyy-MM-dd");

                    String strNowDate = DateUtils2.formatNow("yyyy-MM-dd");

                    isRright = strNowDate.equals(strBillDate);

                    if (!isRright) {
                        Toast.makeText(TodayTYDActivity.this, "只可删除当日运单", Toast.LENGTH_LONG).show();
                    }


                }

                if (isRright)
                    showDeleteDialog(i);
            } else if (ActionName.equals("作废"))
                showDiscardDialog(i);
            else {
                // Insurance opens a single reused InsuranceDialog for one company id only, and
                // passes it currentRecord, the record last loaded, rather than row i. For any
                // other company, this action falls through the checks below to the change-record
                // screen.
                if (ActionName.equals("投保")) {
                    AppSettings.getInstance();
                    if (AppSettings.companyId.equals("12346")) {
                        if (ticketDialog == null) {
                            ticketDialog = new InsuranceDialog(TodayTYDActivity.this, "单票");
                        }
                        ticketDialog.setOrder(currentRecord);
                        if (!ticketDialog.isShowing())
                            ticketDialog.show();

                        return;
                    }

                }
                if (ActionName.equals("收款")) {
                    AppSettings.getInstance();
                    // Without a MEMBERID the unpaid dialog appears. Otherwise the cashier screen
                    // opens for this unit, written with a trailing @ in the same form the
                    // multi-select list uses.
                    if (TextUtils.isEmpty(AppSettings.argConfig.getMEMBERID())) {
                        AppHelper.showBluetoothUnpaidDialog(TodayTYDActivity.this);
                    } else {
                        Intent intent = new Intent(TodayTYDActivity.this, ReceivablesNewActivity.class);
                        intent.putExtra("UnitStr", fetchList.get(i).getUnit() + "@");
                        intent.putExtra("PayType", 0);
                        intent.putExtra("Title", "扫码支付收银台");
                        startActivity(intent);
                    }

                } else if (TextUtils.equals("上传图片", ActionName)) {
                    Intent intent = new Intent(TodayTYDActivity.this, SendGoodsRecordNewPhotoActivity.class);
                    intent.putExtra("unit", fetchList.get(i).getUnit());
                    startActivity(intent);
                } else {
                    // Any action not matched above opens the unit's change history, marked offline
                    // or online from offlineMode.
                    Intent intent = new Intent(TodayTYDActivity.this, ChangeRecordActivity.class);
                    intent.putExtra("isOffLine", offlineMode == 1);
                    intent.putExtra("unit", fetchList.get(i).getUnit());
                    intent.putExtra("Title", offlineMode == 1 ? "离线改单记录" : "改单记录");
                    startActivity(intent);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including a missing action bar or view, shows a toast and
        // closes the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_today_tyd);
            setTitle("今日运单");
            getSupportActionBar().hide();

            InitUI();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "程序出现异常，即将退出", Toast.LENGTH_LONG).show();
            finish();

        }
    }

    @Override
    public void DataToUI() {
        fetchList.clear();
        allFetchList.clear();
        if (offlineMode == 0) {
            ServiceRequest2 request = new ServiceRequest2("QSP_GET_UNITRECORD_APP_V3");
            request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());

            new ApiClient().post(request.buildJson(), 0, (ApiClient.Callback) new ApiClient.StringCallback() {
                @Override
                public void onSuccess(String strResult, int state) {
                    listLoader.dismissDialog();
                    fetchList.clear();
                    try {
                        allFetchList = JSON.parseArray(strResult, Fetch.class);
                        // An empty or null result still issues code 0, so the adapter is rebuilt
                        // over an empty list and the totals show zero records.
                        if (allFetchList == null || allFetchList.size() == 0) {
                            listLoader.refreshData(0);
                            return;
                        }
                    } catch (Exception e) {
                        listLoader.showError(strResult);
                        return;
                    }

                    fetchList.addAll(allFetchList);
                    listLoader.refreshData(0);
                }

                @Override
                public void onFailure(String msg) {
                    listLoader.dismissDialog();
                    listLoader.showError(msg);
                }

                @Override
                public void onStart() {

                    listLoader.showDialog();
                }
            });
        } else {
            String sql = String.format("select unit,billno,bsite,esite,billdate,shipper,consignee,product,qty,packages,weight,volumn,acctrans,acchuikou  from kaiDanLX where (customId=%s OR ifnull(customId,'')='') and ifnull(uploaddate,'')='' order by unit desc ", sqlLiteral(AppSettings.getInstance().companyId));
            allFetchList = AppSettings.getInstance().personDb.queryFetchList(sql);
            fetchList.addAll(allFetchList);
            listLoader.refreshData(0);
        }
    }

    /**
     * Binds the views and click handlers, reads offline mode, and then triggers the first load;
     * the select-all and confirm handlers are attached after that call.
     */
    public void InitUI() {
        uploadText = (TextView) findViewById(R.id.tvUpload);
        uploadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each run starts from zero and counts the visible list, so an active search
                // filter limits which records get uploaded.
                unitsToUpload.clear();
                uploadedCount = 0;
                uploadTotal = fetchList != null ? fetchList.size() : 0;
                uploadNextRecord();
            }
        });
        listView = (ListView) findViewById(R.id.lv);
        totalText = (TextView) findViewById(R.id.labTotal);
        searchBox = (EditText) findViewById(R.id.tbSearch);
        searchBox.addTextChangedListener(this);
        listLoader = new MessageHelper(this);
        listLoader.setRefreshListener(this);
        listLoader.setCancelable(true);
        // The PDA scanner reports codes through onScanResult, the same entry that camera scans
        // returned under request code 22 reach.
        pdaDevice = new PdaScanHelper(this).createPdaDevice();
        pdaDevice.setListener((ScanListener) this);

        // Second MessageHelper, used for uploads, deletes and customer saves; it also has this
        // activity as refresh listener, and deleteRecord relies on that when it calls
        // refreshData(4) on it.
        loadingDialog = new MessageHelper(this);
        loadingDialog.setRefreshListener(this);
        // =============================================================================
        // 复选功能
        // =============================================================================
        selectAllLayout = (LinearLayout) findViewById(R.id.llSelectAll);
        selectAllIcon = (ImageView) findViewById(R.id.ivSelectAll);
        countsText = (TextView) findViewById(R.id.tvCounts);
        confirmLayout = (LinearLayout) findViewById(R.id.llConfirmA);
        RelativeLayout realt = (RelativeLayout) findViewById(R.id.realt);
        bottomLayout = (LinearLayout) findViewById(R.id.llConfirmBottom);
        bottomLayout.setVisibility(View.VISIBLE);


        lineLabel = (TextView) findViewById(R.id.labLine);
        refreshIcon = (ImageView) findViewById(R.id.iv_refresh);
        scanIcon = (ImageView) findViewById(R.id.iv_scan);
        sortIcon = (ImageView) findViewById(R.id.iv_sort);
        backIcon = (ImageView) findViewById(R.id.iv_back);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual reload also resets the checked-count label to 0.
                DataToUI();
                countsText.setText("0");
            }
        });
        scanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera scanner's result returns to onActivityResult under request code 22.
                Intent intent = new Intent(TodayTYDActivity.this, QR_ScanActivityCapture.class);
                startActivityForResult(intent, 22);
            }
        });
        sortIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting is skipped on an empty list; ListSortUtils receives fetchList and the
                // adapter to reorder and redraw.
                if (fetchList == null || fetchList.size() == 0) return;
                ListSortUtils.showSortDialog(TodayTYDActivity.this, fetchList, adapter);
            }
        });

        // Offline mode labels the list as offline records and keeps the upload button; online mode
        // hides it.
        offlineMode = AppSettings.getInt(this, "isLX", 0);
        if (offlineMode == 1) {
            lineLabel.setText("离线单");
        } else {
            lineLabel.setText("当日运单");
            uploadText.setVisibility(View.GONE);
        }
        DataToUI();
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // allSelected flips on each tap and drives both the adapter and the icon; with
                    // no adapter or no rows only a toast appears.
                    if (adapter == null || fetchList.size() <= 0)
                        Toast.makeText(TodayTYDActivity.this, "列表没有数据", Toast.LENGTH_SHORT).show();
                    else {
                        allSelected = !allSelected;
                        adapter.selectAll(allSelected);
                        selectAllIcon.setImageResource(allSelected ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug("1111", "333");
                // fetchList is the list whose checked rows the print or payment menu collects.
                showPrintOrPayDialog((ArrayList<Fetch>) fetchList);
            }
        });
    }

    @Override
    public void OnRefreshData(int refreshType) {
        if (refreshType == 0) {
            {
                // Adapter flags come from permission checks on tag with indices 1, 3, 2 and 4, and
                // the fourth is always false offline. The last flag is true when the user lacks
                // the tag_05 permission or belongs to group 888.
                adapter = new TydListAdapter(this, 1, fetchList,
                        AppSettings.getInstance().hasAppPermission(tag, 1),
                        AppSettings.getInstance().hasAppPermission(tag, 3),
                        AppSettings.getInstance().hasAppPermission(tag, 2),
                        (offlineMode != 1) && AppSettings.getInstance().hasAppPermission(tag, 4),
                        !AppSettings.getInstance().hasPermission((tag + "_05")) || AppSettings.getInstance().getCurrentUser().getGroupid().equals("888")
                );
            }

            // A fresh adapter is built on every code 0, so both listeners are reattached each
            // time.
            adapter.setListener(actionListener);
            adapter.setSelectionListener(this);
            listView.setAdapter(adapter);

            showTotal();
            if (restorePosition) { //刷新当日列表，需要恢复到原来的位置
                if (savedPosition > 0) {
                    listView.setSelection(savedPosition);
                    restorePosition = false;
                    savedPosition = 0;
                }
            }
        } else if (refreshType == 1) {
            // Reached after a load; a missing record shows a toast and opens nothing.
            if (currentRecord == null) {
                Toast.makeText(this, "获取数据出错...", Toast.LENGTH_LONG).show();
                return;
            }
            if (actionType == 0) {
                // actionType 0 opens the print choice dialog for the loaded record.
                PrintChoiceDialog choiceDialog = new PrintChoiceDialog(this, currentRecord);
                choiceDialog.show();
            } else if (actionType == 2) {
                // Electronic waybill: loads the label layout from the template path, paper
                // template and company id, renders currentRecord into a bitmap with print index
                // -1, and shows it in a dialog with a close button.
                UiDialog uiDialog = new UiDialog(this);
                uiDialog.setTitle("电子面单");

                View dzmdView = LayoutInflater.from(this).inflate(R.layout.layout_dzmd, null, false);
                ImageView dzmdImage = dzmdView.findViewById(R.id.ivDZMD);
                String templateFile = AppSettings.tydPaperTemplate;
                String configFile = AppSettings.tydTemplatePath;
                ViewManger viewManger = LabelDatabaseReader.loadManager(configFile, AppSettings.getInstance().companyId, templateFile);
                ReflectPrintRenderer renderer = new ReflectPrintRenderer(viewManger);
                renderer.setBean(currentRecord);

                renderer.resetCanvas();
                renderer.setPrintIndex(-1);
                renderer.drawViews();
                dzmdImage.setImageBitmap(renderer.getBitmap());
                uiDialog.setContentView(dzmdView);
                uiDialog.addPlainButton("关闭");
                uiDialog.show();
            } else {
                AppSettings.getInstance();
                // Modify is refused for one company id when the payment type is 现付, and for any
                // record whose state is non-empty and not 0 while isagent is 0. Otherwise the edit
                // screen opens in modify mode with the record attached.
                if (AppSettings.companyId.equals("69789") && TextUtils.equals(currentRecord.getAcctype(), "现付")) {
                    loadingDialog.showError("现付运单请到PC端修改...");
                    return;
                }
                if (!TextUtils.isEmpty(currentRecord.getState()) && !currentRecord.getState().equals("0"))
                    if (currentRecord.getIsagent().equals("0")) {
                        loadingDialog.showError("发车后的运单请通过财务改单修改...");
                        return;
                    }

                Intent intent = new Intent(this, KaiDanActivityNew.class);
                intent.putExtra("KuaiZhao", currentRecord);
                intent.putExtra("Ismodify", 1);
                intent.putExtra("IsOut", 1);
                intent.putExtra("IsLX", offlineMode);
                intent.putExtra("Title", "修改运单");
                // Clears the last scanned unit before leaving for the edit screen.
                unitStr = "";
                // Request code 10 marks an online edit and 11 an offline one; onActivityResult
                // reloads after either, and after 10 it also clears the search box.
                if (offlineMode == 0)
                    startActivityForResult(intent, 10);
                else if (offlineMode == 1)
                    startActivityForResult(intent, 11);

            }


        } else if (refreshType == 2) {
            // While uploading is set, this code advances the progress bar by one; otherwise it
            // reloads the list.
            if (uploading) {
                uploadedCount++;
                listLoader.getProgressDialog().setProgress(uploadedCount);
            } else
                DataToUI();
        } else if (refreshType == 3) {
            if (currentRecord == null) {
                currentRecord = new KuaiZhao();
            }
        } else if (refreshType == 4) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showTotal();

        } else if (refreshType == 5) {
        } else if (refreshType == 66) {
            // setText fires afterTextChanged, which refilters fetchList by the scanned unit.
            searchBox.setText(unitStr);
        } else if (refreshType == 7) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (allFetchList == null || adapter == null)
            return;
        String strSearch = editable.toString();
        fetchList.clear();
        if (strSearch.equals(""))
            fetchList.addAll(allFetchList);
        else {
            fetchList.addAll(SearchFilter.filterFetches(allFetchList, strSearch));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Last scanned unit found in allFetchList; refresh code 66 copies it into the search box.
     */
    private String unitStr = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug("TodayTYDActivity", "onActivityResult requestCode :" + requestCode + ",resultCode: " + resultCode);
        if (resultCode != RESULT_OK)
            return;

        AppSettings.getInstance();
        if (AppSettings.companyId.equals("73023"))
            restorePosition = true;
        if (requestCode == 10) {
            searchBox.setText("");
            DataToUI();
        }

        if (requestCode == 11)
            DataToUI();

        if (requestCode == 22) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result", "");
            onScanResult(result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops the scanner before the activity is torn down.
        if (pdaDevice != null)
            pdaDevice.stop();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys go to the scanner first and then to default handling, so the scanner never consumes
        // a key here.
        if (pdaDevice != null)
            pdaDevice.onKeyEvent(keyCode, event);

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The scanner listens only while the screen is in front: it is unregistered here and
        // registered again in onResume.
        if (pdaDevice != null)
            pdaDevice.unregister();

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (pdaDevice != null)
            pdaDevice.register();
        super.onResume();
    }

    /**
     * 显示作废原因输入对话框
     */
    private void showDiscardDialog(final int position) {
        final EditText txtInput = new EditText(this);
        txtInput.setText("");
        UiDialog uiDialog = new UiDialog(this);
        uiDialog.setTitle("请输入作废运单的原因");
        uiDialog.setContentView(txtInput);
        uiDialog.addPlainButton("取消");
        uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String text) {
                if (txtInput.getText().toString().equals("")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TodayTYDActivity.this, "请输入作废原因", Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                discardRecord(position, txtInput.getText().toString());
            }
        });
        uiDialog.show();
    }

    /**
     * 显示删除原因输入对话框
     */
    private void showDeleteDialog(final int position) {
        final EditText txtInput = new EditText(this);
        txtInput.setText("");
        UiDialog uiDialog = new UiDialog(this);
        if (offlineMode == 1) {
            uiDialog.setTitle("温馨提示");
            uiDialog.setMessage("确定删除选中的离线运单吗？");
        } else {
            uiDialog.setTitle("请输入删除运单的原因");
            uiDialog.setContentView(txtInput);
        }
        uiDialog.addPlainButton("取消");
        uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String text) {
                if (offlineMode != 1) {
                    if (TextUtils.isEmpty(txtInput.getText().toString())) {
                        Toast.makeText(TodayTYDActivity.this, "请输入删除原因", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    deleteRecord(fetchList.get(position), txtInput.getText().toString());
                } else if (offlineMode == 1) {
                    String strUnit = fetchList.get(position).getUnit();
                    // Offline deletion removes the unit's rows from kaiDanLX and kaiDanLX_Modify;
                    // only the first statement's result decides whether the delete counts as a
                    // success.
                    boolean flag = AppSettings.getInstance().personDb.execSql(String.format("DELETE FROM %s WHERE unit=%s", "kaiDanLX", sqlLiteral(strUnit)));
                    AppSettings.getInstance().personDb.execSql(String.format("DELETE FROM %s WHERE unit=%s", "kaiDanLX_Modify", sqlLiteral(strUnit)));
                    if (flag) {
                        // The operation log takes the text box content as its note, alongside the
                        // unit and the offline-delete action text.
                        AppHelper.insertOperationLog(strUnit, "APP离线删除运单", txtInput.getText().toString());
                        Toast.makeText(TodayTYDActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // fetchList.remove returns the removed record, which is then removed from
                        // allFetchList as well; code 4 redraws the rows and totals.
                        allFetchList.remove(fetchList.remove(position));
                        listLoader.refreshData(4);
                    } else
                        listLoader.showToast("删除失败");
                }
            }
        });
        uiDialog.show();
    }

    /**
     * Loads the full record for row selectPosition and issues refresh code 1 on success. Without
     * remarkFlag it calls the modify query and adapts the parsed record for display and printing.
     * With remarkFlag it uses AppHelper.queryKuaiZhaoBill and accepts only a KuaiZhao result.
     */
    private void loadForModify(final int selectPosition) {
        final String unit = fetchList.get(selectPosition).getUnit();
        if (!AppSettings.remarkFlag) {
            ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
            request.putParam("unit", unit);

            new ApiClient().post(request.buildJson(), 1, (ApiClient.Callback) new ApiClient.StringCallback() {
                @Override
                public void onSuccess(String strResult, int state) {
                    AppLog.debug("TodayTYDActivity", "getTydData onSuccess strResult : " + strResult);
                    listLoader.dismissDialog();
                    try {
                        // This local list shadows the fetchList field inside the callback; only
                        // its first element becomes currentRecord.
                        List<KuaiZhao> fetchList = JSON.parseArray(strResult, KuaiZhao.class);
                        if (fetchList == null || fetchList.size() == 0) {
                            listLoader.showError("查无运单...");
                            return;
                        }
                        currentRecord = fetchList.get(0);
                        currentRecord.adapterKztoUI();
                        JSONArray jsonArray = JSON.parseArray(strResult);
                        // Copies the package key into packages while consecutive elements carry
                        // it, so the last such element wins. For example, elements with package A,
                        // then B, then one without the key leave B and end the loop.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.containsKey("package")) {
                                currentRecord.setPackages(jsonObject.getString("package"));
                            } else {
                                break;
                            }
                        }
                        // The DuoPinMing lines are read from the record and applied for printing;
                        // for the print action only, adapterKzAdd merges them back into the
                        // record.
                        ArrayList<DuoPinMing> dpms = currentRecord.AdapterDPMUi(currentRecord);
                        currentRecord.PrintDPM(dpms);
                        if (actionType == 0) {
                            currentRecord.adapterKzAdd(dpms);
                        }

                    } catch (Exception e) {
                        listLoader.showError(strResult);
                        return;
                    }
                    listLoader.refreshData(1);
                }

                @Override
                public void onFailure(String msg) {
                    listLoader.dismissDialog();
                    listLoader.showError(msg);
                }

                @Override
                public void onStart() {

                    listLoader.showDialog();
                }
            });
        } else {
            loadingDialog.showDialog();
            AppHelper.queryKuaiZhaoBill(unit, "1", new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    loadingDialog.dismissDialog();
                    if (result instanceof KuaiZhao) {
                        currentRecord = (KuaiZhao) result;
                        listLoader.refreshData(1);
                    } else {
                        // Any non-KuaiZhao result is shown as an error through its toString text.
                        listLoader.showError(result.toString());
                    }
                }
            });
        }

    }

    /**
     * 读取本地离线运单
     */
    private void loadOfflineRecord(int position) {


        Fetch fetch = fetchList.get(position);
        currentRecord = AppHelper.queryKuaiZhao(fetch.ID, fetch.getUnit(), false);
        if (currentRecord != null)
            listLoader.refreshData(1);
    }

    /**
     * 扫描结果处理入口
     */
    @Override
    public void onScanResult(String strResult) {
        strResult = PdaScanHelper.extractBillNo(strResult);
        if (AppSettings.getInstance().hasEnabledXmOption()) {
            Toast.makeText(this, "请联系管理员获取修改的权限", Toast.LENGTH_LONG).show();
            return;
        }
        AppLog.debug("TodayTYDActivity", "OnResult strResult = " + strResult);
        try {
            checkScannedUnit(strResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        countsText.setText("" + count);
        this.selectedCount = count;
        selectAllIcon.setImageResource(count == fetchList.size() ? R.mipmap.freeze_table_checked : R.mipmap.freeze_table_normal);
    }

    /**
     * 删除选中的运单
     */
    private void deleteRecord(final Fetch fetch, String reason) {
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_TYD_APP_V3");
        request.putParam("unit", fetch.getUnit());
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        request.putParam("delreson", reason);
        new ApiClient().post(request.buildJson(), 1, (ApiClient.Callback) new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String strResult, int state) {
                listLoader.dismissDialog();
                try {
                JSONArray jsonArray = JSON.parseArray(strResult);
                if (jsonArray != null && jsonArray.size() > 0) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    if (jsonObject.getInteger("num") > 0) {
                        if (fetch != null) {
                            fetchList.remove(fetch);
                            allFetchList.remove(fetch);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(TodayTYDActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // loadingDialog also has this activity as refresh listener, and code 4
                            // redraws the rows and totals.
                            loadingDialog.refreshData(4);
                        }
                    }
                } else {
                    // An empty or missing reply array is reported as a failed delete along with
                    // the raw response.
                    loadingDialog.showError("删除运单失败:" + strResult);
                }
                } catch (Exception e) {
                    loadingDialog.showError("删除运单失败:" + strResult);
                }

            }

            @Override
            public void onFailure(String msg) {
                listLoader.dismissDialog();
                listLoader.showError(msg);
            }

            @Override
            public void onStart() {
                listLoader.showDialog();
            }
        });
    }

    /**
     * 验证扫描的运单号合法性
     */
    private void checkScannedUnit(String strResult) {
        String strunit = PdaScanHelper.parseCodeHead(strResult);
        AppLog.debug("TodayTYDActivity", "OnResult scanResultInspect strunit = " + strunit);
        for (Fetch fetch : allFetchList) {

            if (fetch.getUnit().equals(strunit)) {
                AppLog.debug("TodayTYDActivity", "strunit = " + strunit);
                unitStr = strunit;
                listLoader.refreshData(66);
                return;
            }

        }
        Toast.makeText(this, "运单号：[" + strunit + "]不存在！", Toast.LENGTH_SHORT).show();
    }

    /**
     * Voids the unit through USP_ADD_ZUOFEI_APP_V3. On success it removes the first row with that
     * unit from each list. Refresh code 7 redraws the rows whether or not anything was removed,
     * and the totals line is left as it was.
     */
    private void discardRecord(int position, String reason) {
        // The unit is read now so that removal afterwards can match by unit rather than by
        // position.
        final String unit = fetchList.get(position).getUnit();
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_ZUOFEI_APP_V3");
        request.putParam("unit", fetchList.get(position).getUnit());
        request.putParam("zuofeiren", AppSettings.getInstance().getCurrentUser().getUsername());

        new ApiClient().post(request.buildJson(), 1, (ApiClient.Callback) new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String strResult, int state) {
                listLoader.dismissDialog();
                try {
                    JSONArray jsonArray = JSON.parseArray(strResult);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        if (jsonObject.getInteger("num") > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(TodayTYDActivity.this, "作废成功", Toast.LENGTH_SHORT).show();
                                }
                            });
                            for (int i = 0; i < fetchList.size(); i++) {
                                if (fetchList.get(i).getUnit().equals(unit)) {
                                    fetchList.remove(i);
                                    break;
                                }
                            }
                            for (int i = 0; i < allFetchList.size(); i++) {
                                if (allFetchList.get(i).getUnit().equals(unit)) {
                                    allFetchList.remove(i);
                                    break;
                                }

                            }
                        }
                    }
                    listLoader.refreshData(7);
                } catch (Exception e) {
                    e.printStackTrace();
                    listLoader.showError(strResult);
                }
            }

            @Override
            public void onFailure(String msg) {

                listLoader.dismissDialog();
                listLoader.showError(msg);
            }

            @Override
            public void onStart() {
                listLoader.showDialog();

            }
        });


    }

    /**
     * Refuses when no row is checked. The menu and its listener are built only once, so showPrices
     * is read at first use and the listener keeps the list passed then; callers pass fetchList,
     * which is never reassigned.
     */
    public void showPrintOrPayDialog(final ArrayList<Fetch> detailEntities) {
        if (selectedCount == 0) {
            Toast.makeText(this, "请选择运单", Toast.LENGTH_SHORT).show();
            return;
        }


        if (printMenu == null) {
            printMenu = new BottomMenuDialog(this);
            printMenu.setItems(AppSettings.showPrices ? new String[]{"打印运单", "在线收款"} : new String[]{"打印运单"});
            printMenu.setOnItemSelectListener(new BottomMenuDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(String itemText, int position) {
                    // Checked units are joined with a trailing @ each, so checked units A and C
                    // give A@C@; with none checked the handler returns without action.
                    String unitStr = "";
                    if (itemText.equals("打印运单")) {
                        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                        // A device without Bluetooth only gets a toast.
                        if (bluetoothAdapter == null) {
                            Toast.makeText(TodayTYDActivity.this, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // A disabled adapter triggers the enable request with code 2, and printing
                        // does not continue from here; the user chooses print again once Bluetooth
                        // is on.
                        if (!bluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, 2);
                        } else {
                            for (int i = 0; i < detailEntities.size(); i++) {
                                if (detailEntities.get(i).isSelect())
                                    unitStr = unitStr + detailEntities.get(i).getUnit() + "@";
                            }
                            if (TextUtils.isEmpty(unitStr.trim())) {
                                return;
                            }
                            // PrintUtils receives the @ list, loadingDialog for progress, and mode
                            // 0.
                            PrintUtils.showPrintTypeDialog(unitStr, TodayTYDActivity.this, loadingDialog, 0);
                        }
                    } else {
                        for (Fetch en : detailEntities) {
                            if (en.isSelect())
                                unitStr = unitStr + en.getUnit() + "@";
                        }
                        if (TextUtils.isEmpty(unitStr.trim())) {
                            return;
                        }
                        AppSettings.getInstance();
                        // Payment needs a MEMBERID; without one the unpaid dialog appears, and
                        // with one the cashier opens for every checked unit.
                        if (TextUtils.isEmpty(AppSettings.argConfig.getMEMBERID()))
                            AppHelper.showBluetoothUnpaidDialog(TodayTYDActivity.this);
                        else {
                            Intent intent = new Intent(TodayTYDActivity.this, ReceivablesNewActivity.class);
                            intent.putExtra("UnitStr", unitStr);
                            intent.putExtra("PayType", 0); //扫码收款入口
                            intent.putExtra("Title", "扫码支付收银台");
                            startActivity(intent);
                        }
                    }
                }
            });

        }


        printMenu.show();
    }

    /**
     * 保存客户信息
     */
    private void savePeopleInfo(KuaiZhao order, List<EncryptionValue> encryptionValues) {
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_PEOPLE_APP_V3");
        request.putParam("bsite", order.getBsite());
        request.putParam("shippercompany", order.getShippercompany());
        request.putParam("shipper", order.getShipper());
        request.putParam("shippertel", order.getShippertel());
        request.putParam("shippermb", order.getShippermb());

        request.putParam("bankcode", order.getBankcode());
        request.putParam("bankname", order.getBankname());
        request.putParam("bankman", order.getBankman());

        request.putParam("vipno", order.getVipno());
        request.putParam("saddr", order.getSaddr());
        request.putParam("shipperId", order.getShipperId());
        request.putParam("consigneecompany", order.getConsigneecompany());
        request.putParam("consignee", order.getConsignee());
        request.putParam("consigneetel", order.getConsigneetel());
        request.putParam("consigneemb", order.getConsigneemb());
        request.putParam("consigneeidno", order.getConsigneeidno());
        request.putParam("address", order.getAddress());
        request.putParam("product", order.getProduct());
        request.putParam("package", order.getPackages());
        request.putParam("yewuyuan", order.getYewuyuan());
        request.putParam("acctype", order.getAcctype());
        request.putParam("remark", order.getRemark());

        if (encryptionValues != null && encryptionValues.size() > 0) {
            for (EncryptionValue value : encryptionValues) {
                request.putParam(value.name, value.value);
            }
        }

        new ApiClient().postRequestWithCallback(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String strResult, int state) {
                try {
                    // Any reply whose first num is not exactly 1, or that cannot be parsed, shows
                    // as an error; the upload run has already moved on and is not stopped.
                    if (JSON.parseArray(strResult).getJSONObject(0).getInteger("num") != 1) {
                        loadingDialog.showError(strResult);
                    }
                } catch (Exception e) {
                    loadingDialog.showError(strResult + "\r\n" + e.getMessage());

                }

            }

            @Override
            public void onFailure(String msg) {

                loadingDialog.showError(msg);
            }

            @Override
            public void onStart() {

            }
        });
    }
}
