/*
 * Provides order-entry logic for an Android activity that sends freight orders through
 * HttpPostTask and its callbacks. When AppSettings.isEncrypted is 1, it encrypts sensitive contact
 * fields just before sending. Once a save or an order-change request succeeds, captured photos are
 * written to the local database under the order's unit and a background upload service is started.
 * The shared KuaiZhao snapshot links the steps: saveOrder copies the unit returned by the server
 * into it before photos are tagged, and customer saving and acceptance notices read from it.
 * canSubmit is false while a request is in flight, and calcLocked is true only while
 * fillFormFromModel fills the form.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.adapter.PhotoGridAdapter2;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PriceHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 开单界面
 */
public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener,
        PriceHelper.PriceCallback, ScanListener {

    /*region---视图控件---*/
    private TextView statusText;
    private TextView billnoLabel;
    private TextView distinguishButton;

    /**
     * fillFormFromModel matches this annotation's DBName against the auto-field name, and it
     * compares the input by identity to choose volumeFormat over amountFormat2.
     */
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    /**
     * Matched by identity in fillFormFromModel so that weight values go through volumeFormat2.
     */
    @DbColumn(DBName = "weight")
    private EditText edWeight;

    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 becomes "3.46" and 2.0
     * becomes "2".
     */
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat volumeFormat2 = new DecimalFormat("#.##");

    /**
     * Formats every other numeric auto field and the outacc amount in notifyOrderAccepted.
     */
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");

    /**
     * saveCustomerInfo calls equals on this value, so it must be set before that method runs.
     */
    private String companyCode;

    /**
     * When getCollectCustomer() is 0, saveCustomerInfo returns before saving any contact.
     */
    private Arg arg;

    /**
     * True only between the first and last lines of fillFormFromModel; each field's exceptions are
     * caught inside the loop, so the reset to false is always reached.
     */
    private boolean calcLocked;

    //订单模式
    private static int billMode = -1;
    private float amount;
    private boolean autoBillNo;
    private LinePrice linePrice;

    /**
     * Stores the snapshot's contacts locally in saveCustomerInfo before the remote save.
     */
    private PartyDao dataHelper;
    /**
     * Supplies dupFields, the inputs that fillFormFromModel fills from a DuoPinMing.
     */
    private OrderFieldHelper fieldManager;

    /**
     * Shown in beforeRequest and dismissed first thing in each onResponse, before any error
     * message is shown.
     */
    private MessageHelper loadingDialog;

    /*region---订单相关参数---*/
    // 操作类型
    private int mode;
    // 操作模式
    private int editMode;
    private String lastBillNo;
    //订单快照
    private KuaiZhao snapshot;

    private boolean cashEnabled;
    // 是否允许再次提交
    private boolean canSubmit;
    /**
     * GridView图片列表
     */
    private GridView photoGrid;

    /**
     * 拍照存储的图片路径列表
     */
    private ArrayList<String> photoPaths;

    /**
     * Replaced by a new adapter over the cleared photoPaths after photos are queued, which empties
     * the grid.
     */
    private PhotoGridAdapter2 imageAdapter;

    private TableRow modifiedRemarkRow;

    /**
     * Sends an order-change request. On success it does not update the snapshot from the response,
     * so snapshot.getUnit() must already hold the order's unit before photos are tagged with it.
     */
    private void submitOrder(ServiceRequest2 service) {
        new HttpPostTask(service) {

            @Override
            public void beforeRequest() {
                // Blocks a second submit until onResponse sets it back to true, which happens on
                // every path, including errors and exceptions.
                canSubmit = false;
                loadingDialog.showDialog();
            }

            @Override
            public void onResponse(String res, boolean success) {
                loadingDialog.dismissDialog();
                if (success) {
                    try {
                        // Expects a JSON array whose first object has an integer "num". An empty
                        // array or num <= 0 shows nothing and leaves the activity open. A missing
                        // num unboxes null and throws, which the catch below reports.
                        JSONArray jsonArray = JSON.parseArray(res);
                        if (jsonArray.size() > 0) {
                            JSONObject result0 = (JSONObject) jsonArray.get(0);
                            if (result0.getInteger("num") > 0) {
                                loadingDialog.showError("改单申请提交成功");

                                // Each photo path becomes a PicPath row of type "0" in personDb,
                                // keyed by the snapshot unit so the upload service can find it.
                                if (photoPaths != null && photoPaths.size() > 0) {
                                    for (int i = 0; i < photoPaths.size(); i++) {
                                        PicPath picPath = new PicPath();
                                        picPath.setPath(photoPaths.get(i));
                                        picPath.setType("0");
                                        //添加快照的unit
                                        picPath.setUnit(snapshot.getUnit());
                                        picPath.Create(AppSettings.getInstance().personDb);
                                    }
                                    // The list is cleared and handed to a fresh adapter so the
                                    // grid shows nothing once the photos are queued.
                                    photoPaths.clear();
                                    imageAdapter = new PhotoGridAdapter2(KaiDanActivityNew.this, photoPaths);
                                    photoGrid.setAdapter(imageAdapter);
                                    Toast.makeText(KaiDanActivityNew.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                                    //启动图片上传服务
                                    Intent intent = new Intent(KaiDanActivityNew.this, UpdateImageService.class);//启动上传服务
                                    //传入参数
                                    intent.putExtra("LQ_INTENT_UPDATE_UNIT", snapshot.getUnit());
                                    // The unit extra tells UpdateImageService which order's queued
                                    // pictures to send.
                                    startService(intent);
                                }
                                // Returns RESULT_OK and closes whether or not any photos were
                                // queued.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } catch (Exception ex) {
                        loadingDialog.showError(ex.getMessage());
                    }
                } else {
                    loadingDialog.showError(res);
                }
                canSubmit = true;
            }

            @Override
            public boolean validate(ServiceRequest2 service) {
                // Without encryption mode, parameters go out unchanged; validate always returns
                // true, so it never blocks the request.
                if (AppSettings.isEncrypted != 1) return true;
                List<EncryptionValue> encryptionValues = new ArrayList<>();
                // The consignee ID is read from "consigneecid" here, while saveOrder reads
                // "consigneeidno".
                encryptionValues.add(new EncryptionValue("shippermb", service.getParam("shippermb"), MaskTypes.mobileNum));
                encryptionValues.add(new EncryptionValue("consigneemb", service.getParam("consigneemb"), MaskTypes.mobileNum));
                encryptionValues.add(new EncryptionValue("shippertel", service.getParam("shippertel"), MaskTypes.telephoneNum));
                encryptionValues.add(new EncryptionValue("consigneetel", service.getParam("consigneetel"), MaskTypes.telephoneNum));
                encryptionValues.add(new EncryptionValue("shipperId", service.getParam("shipperId"), MaskTypes.idNum));
                encryptionValues.add(new EncryptionValue("consigneecid", service.getParam("consigneecid"), MaskTypes.idNum));
                encryptionValues.add(new EncryptionValue("bankcode", service.getParam("bankcode"), MaskTypes.cardNo));
                // 加密失败时重试
                for (int retryCount = 0; !EncryptedValueHelper.encryptValues(encryptionValues) && retryCount != 3; retryCount++) {
                }
                // encryptValues runs once per loop test, at retryCount 0, 1, 2 and 3, and stops at
                // the first success, so it runs at most four times. The values are written back
                // whether or not the last attempt succeeded.
                for (EncryptionValue encry : encryptionValues) {
                    service.putParam(encry.name, encry.value);
                }
                return true;
            }
        };

    }

    /**
     * Saves a new order. On success it copies unit, billno, billdate and, if present, hkcode from
     * the first result row into the snapshot, queues photos under that unit, then calls
     * afterOrderSaved.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveOrder(ServiceRequest2 service, List<EncryptionValue> encryptionValues) {
        // Filled by validate and read by onResponse. It is created for each call so earlier saves
        // add nothing, and it stays empty when encryption is off.
        List<EncryptionValue> encryptedParams = new ArrayList<>();
        new HttpPostTask(service) {

            @Override
            public void beforeRequest() {
                // Same in-flight guard as in submitOrder; it is restored at the end of onResponse.
                canSubmit = false;
                loadingDialog.showDialog();
            }

            @Override
            public void onResponse(String res, boolean success) {
                loadingDialog.dismissDialog();
                if (success) {
                    // Keeps parsing apart from the follow-up steps, so a parse exception shows an
                    // error and skips both photo queueing and afterOrderSaved.
                    boolean saved = false;
                    try {
                        JSONArray jsonArray = JSON.parseArray(res);
                        if (jsonArray.size() > 0) {
                            JSONObject result0 = (JSONObject) jsonArray.get(0);
                            if (result0.getInteger("num") > 0) {
                                // Must run before the photo loop, because each PicPath and the
                                // upload intent take this unit.
                                snapshot.setUnit(result0.getString("unit"));
                                snapshot.setBillno(result0.getString("billno"));
                                snapshot.setBilldate(result0.getString("billdate"));
                                // When the response has no hkcode, the snapshot keeps whatever
                                // value it already held.
                                if (result0.containsKey("hkcode")) {
                                    snapshot.setHkcode(result0.getString("hkcode"));
                                }
                                saved = true;
                                if (editMode != 0 && editMode == 1) {
                                    int currentMode = mode;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Shows the raw response together with the exception text to help diagnose
                        // unexpected formats.
                        showErrorMessage(res + "-->" + ex.getMessage());
                    }
                    if (saved) {
                        if (photoPaths != null && photoPaths.size() > 0) {
                            for (int i = 0; i < photoPaths.size(); i++) {
                                PicPath picPath = new PicPath();
                                picPath.setPath(photoPaths.get(i));
                                picPath.setType("0");
                                //添加订单保存时返回的unit
                                picPath.setUnit(snapshot.getUnit());
                                picPath.Create(AppSettings.getInstance().personDb);
                            }
                            photoPaths.clear();
                            imageAdapter = new PhotoGridAdapter2(KaiDanActivityNew.this, photoPaths);
                            photoGrid.setAdapter(imageAdapter);
                            Toast.makeText(KaiDanActivityNew.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                            //启动图片上传服务
                            Intent intent = new Intent(KaiDanActivityNew.this, UpdateImageService.class);
                            intent.putExtra("LQ_INTENT_UPDATE_UNIT", snapshot.getUnit());
                            startService(intent);
                        }
                        // Receives the list filled in validate, which is empty unless encryption
                        // mode is on.
                        afterOrderSaved(encryptedParams);
                    }
                } else {
                    // On failure, res holds the error text from HttpPostTask.
                    showErrorMessage(res);
                }
                canSubmit = true;
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // Leaves encryptedParams empty when encryption is off, so afterOrderSaved gets
                // nothing to override.
                if (AppSettings.isEncrypted != 1) return true;
                encryptedParams.add(new EncryptionValue("shippermb", request.getParam("shippermb"), MaskTypes.mobileNum));
                encryptedParams.add(new EncryptionValue("consigneemb", request.getParam("consigneemb"), MaskTypes.mobileNum));
                encryptedParams.add(new EncryptionValue("shippertel", request.getParam("shippertel"), MaskTypes.telephoneNum));
                encryptedParams.add(new EncryptionValue("consigneetel", request.getParam("consigneetel"), MaskTypes.telephoneNum));
                encryptedParams.add(new EncryptionValue("shipperId", request.getParam("shipperId"), MaskTypes.idNum));
                // The key matches the "consigneeidno" parameter that saveCustomerInfo sends.
                encryptedParams.add(new EncryptionValue("consigneeidno", request.getParam("consigneeidno"), MaskTypes.idNum));
                encryptedParams.add(new EncryptionValue("bankcode", request.getParam("bankcode"), MaskTypes.cardNo));
                // 加密失败时重试
                for (int retryCount = 0; !EncryptedValueHelper.encryptValues(encryptedParams) && retryCount != 3; retryCount++) {
                }
                // The loop above gives up to four encryption attempts; the values are copied back
                // even if none succeeded.
                for (EncryptionValue encry : encryptedParams) {
                    request.putParam(encry.name, encry.value);
                }
                return true;
            }
        };
    }

    /**
     * Keeps three "@"-separated lists in settings, aligned by index: BECODE holds categories,
     * BEDATE holds a month-day for each, and SERIALNUM holds smIf for each. A matching category is
     * updated; otherwise one is appended.
     */
    private void recordBillCode(String billno, String outid, String smIf) {
        String currentBillNo;

        // 根据订单生成模式确定单号类别
        switch (billMode) {
            // Modes 0 and 3 and unknown modes join billno and outid. Modes 1, 4 and 6 use billno
            // alone, and modes 2 and 5 use outid alone. With billno "AB" and outid "12", mode 0
            // gives "AB12" and mode 2 gives "12".
            case 0:
                currentBillNo = billno + outid;
                break;
            case 1:
            case 4:
            case 6:
                currentBillNo = billno;
                break;
            case 2:
            case 5:
                currentBillNo = outid;
                break;
            case 3:
                currentBillNo = billno + outid;
                break;
            default:
                currentBillNo = billno + outid;
                break;

        }

        // 判断该类别是否已经存在，并更新当前类别的日期
        String BECODE = AppSettings.getString(KaiDanActivityNew.this, "BECODE", "");
        String BEDATE = AppSettings.getString(KaiDanActivityNew.this, "BEDATE", "");
        String SMIF = AppSettings.getString(KaiDanActivityNew.this, "SERIALNUM", "");

        // The three arrays are indexed together, so the stored strings must have the same number
        // of entries; this method keeps them aligned by rewriting all three each time.
        String[] BECODELIST = BECODE.split("@");
        String[] BEDATELIST = BEDATE.split("@");
        String[] SMIFLIST = SMIF.split("@");

        String newBecode = "";
        String newBedate = "";
        String newSmif = "";

        Boolean isExistType = false;

        // Month and day as four digits, stored for the matched or appended category.
        String date = DateUtils2.formatCurrentTime("MMdd");

        for (int i = 0; i < BECODELIST.length; i++) {
            // Every entry equal to the category is updated, not only the first.
            if (BECODELIST[i].equals(currentBillNo)) {
                BEDATELIST[i] = date;
                SMIFLIST[i] = smIf;
                isExistType = true;
            }
            // Each entry is rebuilt with a trailing "@". split drops trailing empty strings, so
            // the next split does not grow the list.
            newBecode = newBecode + BECODELIST[i] + "@";
            newBedate = newBedate + BEDATELIST[i] + "@";
            newSmif = newSmif + SMIFLIST[i] + "@";
        }

        // An unseen category is appended at the end, in the same position in all three lists.
        if (!isExistType) {
            newBecode = newBecode + currentBillNo + "@";
            newBedate = newBedate + date + "@";
            newSmif = newSmif + smIf + "@";
        }

        // All three keys are written together so that their entries stay in step.
        AppSettings.saveValue(KaiDanActivityNew.this, "BECODE", newBecode);
        AppSettings.saveValue(KaiDanActivityNew.this, "BEDATE", newBedate);
        AppSettings.saveValue(KaiDanActivityNew.this, "SERIALNUM", newSmif);
    }

    /**
     * 保存或更新客户信息
     */
    private void saveCustomerInfo(List<EncryptionValue> encryptionValues) {
        // Runs before the collect check, so the snapshot is uploaded in encryption mode even when
        // customer collection is off.
        if (AppSettings.isEncrypted == 1) {
            uploadKuaiZhao(snapshot);
        }
        // A setting of 0 skips both the local contact save and the remote USP_ADD_PEOPLE_APP_V3
        // call.
        if (arg.getCollectCustomer() == 0) {
            return;
        }
        dataHelper.saveContact(snapshot);
        ServiceRequest2 service = new ServiceRequest2("USP_ADD_PEOPLE_APP_V3");
        service.putParam("bsite", snapshot.getBsite());
        service.putParam("shippercompany", snapshot.getShippercompany());
        service.putParam("shipper", snapshot.getShipper());
        service.putParam("shippertel", snapshot.getShippertel());
        service.putParam("shippermb", snapshot.getShippermb());
        service.putParam("bankcode", snapshot.getBankcode());
        service.putParam("bankname", snapshot.getBankname());
        service.putParam("bankman", snapshot.getBankman());
        service.putParam("vipno", snapshot.getVipno());
        service.putParam("saddr", snapshot.getSaddr());
        service.putParam("shipperId", snapshot.getShipperId());
        service.putParam("consigneecompany", snapshot.getConsigneecompany());
        service.putParam("consignee", snapshot.getConsignee());
        service.putParam("consigneetel", snapshot.getConsigneetel());
        service.putParam("consigneemb", snapshot.getConsigneemb());
        service.putParam("consigneeidno", snapshot.getConsigneeidno());
        service.putParam("address", snapshot.getAddress());
        service.putParam("product", snapshot.getProduct());
        service.putParam("package", snapshot.getPackages());
        service.putParam("yewuyuan", snapshot.getYewuyuan());
        service.putParam("acctype", snapshot.getAcctype());
        service.putParam("remark", snapshot.getRemark());
        // esite and middlesite go out for the BS edition, and separately for company code "61299".
        if (MenuManager.edition == InputMode.BS) {
            service.putParam("esite", snapshot.getEsite());
            service.putParam("middlesite", snapshot.getMiddlesite());
        }
        //中转网点、目的网点
        if (companyCode.equals("61299")) {
            service.putParam("esite", snapshot.getEsite());
            service.putParam("middlesite", snapshot.getMiddlesite());
        }
        if (companyCode.equals("62450")) {
            service.putParam("guige", snapshot.getGuige());
        }
        // Unit prices are sent only for these two company codes.
        if (companyCode.equals("86466") || companyCode.equals("81273")) {
            service.putParam("qtyprice", snapshot.getQtyprice());
            service.putParam("wprice", snapshot.getWprice());
            service.putParam("vprice", snapshot.getVprice());
        }
        if (companyCode.equals("69099")) {
            service.putParam("consigneeokprocess", snapshot.getOkprocess());
        }
        // Encrypted values are put after the plain snapshot fields with the same names.
        if (encryptionValues != null) {
            for (EncryptionValue encry : encryptionValues) {
                service.putParam(encry.name, encry.value);
            }
        }
        // For these codes, shipper and consignee names are also passed through transliterate and
        // sent as s_easycode and c_easycode.
        if (companyCode.equals("82635") || companyCode.equals("77713")) {
            String shipper_easycode = transliterate(snapshot.getShipper(), true);
            String consignee_easycode = transliterate(snapshot.getConsignee(), true);
            service.putParam("s_easycode", shipper_easycode);
            service.putParam("c_easycode", consignee_easycode);
        }

        // Only problems are reported. A first row whose num is not 1, a parse error or a failed
        // request shows an error, and success shows nothing.
        new ApiClient().postRequest(service, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                try {
                    JSONArray jsonArray = JSON.parseArray(result);
                    JSONObject jsonRow = jsonArray.getJSONObject(0);
                    int num = jsonRow.getIntValue("num");
                    // 客户资料保存失败
                    if (num != 1) {
                        loadingDialog.showError("保存客户资料失败：" + result);
                        return;
                    }
                } catch (Exception ex) {
                    loadingDialog.showError("客户资料：" + result + ex.getMessage());
                    return;
                }
            }

            @Override
            public void onFailure(String errMessage) {
                loadingDialog.showError("" + errMessage);
            }

        });
    }

    /**
     * Computes outacc as accarrived minus acchuikou minus acczz when accarrived is positive, and 0
     * otherwise. For example, 100 - 20 - 5 gives "75". A value that parseDouble rejects throws
     * here, before any request is made.
     */
    private void notifyOrderAccepted(KuaiZhao order) {
        double outbillno = 0;
        if (Double.parseDouble(order.getAccarrived()) > 0) {
            outbillno = Double.parseDouble(order.getAccarrived()) - Double.parseDouble(order.getAcchuikou()) - Double.parseDouble(order.getAcczz());
        }
        String source = "";
        try {
            // If encoding fails, source stays empty and the request still goes out.
            source = URLEncoder.encode(order.getSource(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = AppSettings.orderAcceptUrl + "&loginname=" + AppSettings.getInstance().companyId;
        // units is the order id followed by "@", and outbillno carries the snapshot unit.
        url = url + "&token=&appid=tms&units=" + order.getId() + "@&source=" + source;
        url = url + "&outbillno=" + order.getUnit() + "&outaccpackage=0&outacczx=0&outacccc=0&outacc=" + amountFormat2.format(outbillno);

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // All data travels in the query string; the POST body is an empty form, and the connection
        // is asked to close.
        Request request = new Request.Builder().url(url).addHeader("Connection", "close").post(formBodyBuilder.build()).build();

        Call call = AppSettings.getInstance().getHttpClient().newCall(request);

        // enqueue runs the call on OkHttp's thread. onFailure posts its toast back through
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("受理订单:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String err = "";
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        JSONObject jo = JSON.parseObject(body);
                        // _success is compared as the string "true". A missing key throws, and the
                        // exception text becomes the error.
                        if (jo.getString("_success").equals("true")) {
                            AppLog.info("来货了微信", "订单受理成功");
                        } else {
                            err = jo.getString("msg");
                        }

                    } catch (Exception ex) {
                        err = "" + ex.getMessage();
                    }
                } else {
                    err = "网络连接失败...";
                }
                // Only failures produce a toast; success is only logged.
                if (!TextUtils.isEmpty(err)) {
                    showToast("受理订单:" + err);
                }
            }
        });
    }

    /**
     * For each auto-field input, finds the DuoPinMing field whose DbColumn DBName matches and
     * writes its value. For PType 1 or 2, a zero or empty value shows as blank, so 12.5 shows
     * "12.5" and 0 shows "". Any exception skips just that input.
     */
    private void fillFormFromModel(DuoPinMing duoPinMing) {
        calcLocked = true;
        // getDeclaredFields returns only DuoPinMing's own fields, not inherited ones.
        Field[] fields = duoPinMing.getClass().getDeclaredFields();

        // 遍历自动开单字段的输入框
        for (KDAutoField f : fieldManager.dupFields) {
            EditText tbInput = f.tbInput;
            // 根据字段名称判断填充的栏位
            try {
                for (Field field : fields) {
                    if (field.isAnnotationPresent(DbColumn.class)) {
                        // Lets private annotated fields be read by reflection.
                        field.setAccessible(true);
                        DbColumn annotation = field.getAnnotation(DbColumn.class);
                        if (f.getDBField().equals(annotation.DBName())) {
                            // A null field value throws here, and the per-input catch skips that
                            // input silently.
                            String val = field.get(duoPinMing).toString();
                            if (annotation.PType() == 1 || annotation.PType() == 2) {
                                double num = TextUtils.isEmpty(val) ? 0 : Double.parseDouble(val);
                                if (num == 0) {
                                    tbInput.setText("");
                                } else {
                                    if (tbInput == edVolumn)
                                        tbInput.setText(volumeFormat.format(num));
                                    else if (tbInput == edWeight)
                                        tbInput.setText(volumeFormat2.format(num));
                                    else {
                                        tbInput.setText(amountFormat2.format(num));
                                    }
                                }
                            } else {
                                tbInput.setText(val);
                            }
                            // Stops at the first matching field, so each input gets at most one
                            // value.
                            break;
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        calcLocked = false;
    }

}
