/*
 * Lets a user fill in a consignment form and queue label printing for it. With per-label mode off,
 * the OK button queues the print job at once. With it on, the OK button saves the form to the
 * server first and prints only when the reply reports a positive num. onCreate reads the
 * configuration, InitUI binds views and listeners, and DataToUI fetches an automatic unit and
 * fills in defaults. Edits to unit or qty, and site picks, rebuild billno either locally or
 * through a server request, and a sequence counter drops replies that arrive late. The options
 * menu can load an earlier record into the form, which marks the next save as a modification;
 * unitName is shared by the text watcher, loadUnit and saveUnit.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.model.User;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.DateSelectDialog;
import com.qualaro.t9.widget.DropDownPopup;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.VolumeCalcDialog;
import com.qualaro.t9.widget.WeightCalcDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own click and touch listener, so onClick and onTouch tell views apart by comparing
 * the passed view with the fields below.
 */
public class YuKaiDanActivity extends BaseActivity implements
        View.OnClickListener, View.OnTouchListener {

    /**
     * All of these are assigned in InitUI, so nothing that reads them may run before it.
     */
    private EditText esite, middlesite, billno, shipper, product, qty, weight,
            volume, packages, okprocess, transneed, consignee, address,
            startNumEdit, tagCount, unit, billdate,remark,sjName,sjMb;
    private ImageView weightIcon, volumeIcon;
    private DateSelectDialog dateDialog;
    private MessageHelper loadingHelper;

    private DropDownPopup middleSitePopup = null;
    private DropDownPopup esitePopup = null;
    private DropDownPopup packagesPopup=null;
    private DropDownPopup productPopup=null;
    /**
     * Used only for dates picked in the dialog; it matches the pattern DataToUI uses for the
     * initial billdate.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private Button cancelButton = null, okButton = null;

    // 当前运单号
    private String unitName = "";
    /**
     * Read only in onDestroy: when it is 1, saveUnit is called even if the unit field is empty.
     */
    private int unitGenType = 0;
    /**
     * Chooses the code that saveUnit sends: 0 sends the site code of the login bsite, and any
     * other value sends the login web code.
     */
    private int unitType = 0;
    /**
     * Selects the branch in generateBillNo; a value with no case, such as 0 or 5, takes the
     * default branch and so sets billno to an empty string.
     */
    private int billNoStyle = 0;
    /**
     * True after a record is loaded through setPackageData. While it is true, the watcher leaves
     * unitName alone and saveBill sends ismodify as 1.
     */
    private boolean isModify=false;
    /**
     * Bumped for every bill-number request and by setPackageData. A reply is applied only if the
     * number it captured is still current; for example, if requests 1 and 2 are in flight, a late
     * reply to 1 is ignored.
     */
    private int billNoRequestSeq = 0;
    /**
     * Set in onCreate before InitUI. It controls the OK button label and action, the menu, unit
     * loading, unit saving and bill number generation.
     */
    private boolean perLabelEnabled;

    /**
     * Attached to both unit and qty, so it fires on every keystroke and also when code sets their
     * text, including clearing, loading a unit or loading a record.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The label count follows qty on every edit of unit or qty, replacing anything typed
            // into tagCount by hand. A record picked for editing leaves unitName at the number to
            // save back.
            if (!isModify) unitName = unit.getText().toString();
            tagCount.setText(qty.getText().toString());
            // Billno has no watcher, so this cannot recurse. In styles 2 to 4 each keystroke sends
            // a request, and billNoRequestSeq keeps only the newest reply.
            generateBillNo();
        }
    };

    /**
     * Writes real text into the fields (not hints) from AppSettings keys prefixed YuKaiDan_D_.
     * Because DataToUI calls it last, whatever these settings return replaces the transneed and
     * okprocess defaults set just before.
     */
    private void setLabelHints() {
        middlesite.setText(AppSettings.getSetting(this, "YuKaiDan_D_middlesite"));
        esite.setText(AppSettings.getSetting(this, "YuKaiDan_D_esite"));
        product.setText(AppSettings.getSetting(this, "YuKaiDan_D_product"));
        packages.setText(AppSettings.getSetting(this, "YuKaiDan_D_packages"));
        okprocess.setText(AppSettings.getSetting(this, "YuKaiDan_D_okprocess"));
        transneed.setText(AppSettings.getSetting(this, "YuKaiDan_D_transneed"));
        // Setting qty fires the watcher, which copies the value into tagCount and regenerates
        // billno.
        qty.setText(AppSettings.getSetting(this, "YuKaiDan_D_qty"));
        sjName.setText(AppSettings.getSetting(this, "YuKaiDan_D_sjname"));
        sjMb.setText(AppSettings.getSetting(this, "YuKaiDan_D_sjmb"));
    }

    /**
     * The request carries no parameters. A successful reply is parsed into Package_load records
     * and shown in a popup, and a failed request shows its text as an error.
     */
    private void loadPackageList(){
        ServiceRequest2 request=new ServiceRequest2("QSP_TYD_PRINT_BIAOQIAN_APP_V3");
        new HttpPostTask(request){

            @Override
            public void beforeRequest() {
                loadingHelper.showDialog();
            }

            @Override
            public void onResponse(String results, boolean success) {
                loadingHelper.dismissDialog();
                if(success){
                    try{
                        // Any parse exception is swallowed, so a malformed reply shows neither the
                        // list nor an error.
                        ArrayList<Package_load> list= (ArrayList<Package_load>) JSON.parseArray(results,Package_load.class);
                        showPackageList(list);
                    }catch (Exception ex){

                    }
                }else {
                    loadingHelper.showError(results);
                }
            }
        };
    }

    /**
     * Copies the form into a KuaiZhao snapshot, wraps it in a type 1 PrintCommand, queues it and
     * then clears the form. isModify is reset first, so the watcher fired by clearing unit sets
     * unitName to empty until loadUnit's reply brings a new one.
     */
    private void addLabelPrintJob(){
        isModify=false;
        KuaiZhao kz = new KuaiZhao();
        kz.setUnit(unit.getText().toString());
        kz.setBsite(AppSettings.getInstance().getCurrentUser().getBSite());
        kz.setEsite(esite.getText().toString());
        kz.setMiddlesite(middlesite.getText().toString());
        kz.setBillno(billno.getText().toString());
        kz.setProduct(product.getText().toString());
        kz.setQty(qty.getText().toString());
        kz.setTransneed(transneed.getText().toString());
        kz.setWeight(weight.getText().toString());
        kz.setVolumn(volume.getText().toString());
        kz.setConsignee(consignee.getText().toString());
        kz.setShipper(shipper.getText().toString());
        kz.setBilldate(billdate.getText().toString());
        kz.setPackages(packages.getText().toString());
        kz.setWebid(AppSettings.getInstance().getCurrentUser().getWebid());
        kz.setOkprocess(okprocess.getText().toString());
        kz.setAddress(address.getText().toString());
        kz.setRemark(remark.getText().toString());

        // Empty fields default to a first number of 1 and a count of 0. For example, start "1" and
        // tagCount "3" give FirstNum 1 and Count 3. Non-numeric text makes parseInt throw here,
        // because nothing catches it.
        int startNum = TextUtils.isEmpty(startNumEdit.getText().toString())?1:Integer.parseInt(startNumEdit.getText().toString());
        int count = TextUtils.isEmpty(tagCount.getText().toString())?0:Integer.parseInt(tagCount.getText().toString());
        PrintCommand command = new PrintCommand();
        command.Type = 1;
        command.kz = kz;
        command.FirstNum = startNum;
        command.Count = count;
        // With printer mode 0, the PrintThread singleton receives this activity as context and
        // PrinterUtils is initialised before the command is added. Any other mode hands the
        // command to the PrintManager queue.
        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance().setContext(this);
            PrinterUtils.getInstance(this);
            PrintThread.getInstance().addCommand(command);
        } else {
            PrintManager.getInstance().enqueueCommand(command);
        }
        // The toast only confirms queuing; printing runs in the background and is not awaited.
        Toast.makeText(this, "标签打印已经添加到后台任务了...", Toast.LENGTH_SHORT).show();

        // Clears the entry fields but keeps billdate, startNumEdit, sjName and sjMb. Clearing qty
        // fires the watcher, which also empties tagCount.
        unit.setText("");
        billno.setText("");
        esite.setText("");
        middlesite.setText("");
        consignee.setText("");
        shipper.setText("");
        address.setText("");
        product.setText("");
        packages.setText("");
        qty.setText("");
        weight.setText("");
        volume.setText("");
        okprocess.setText("");
        transneed.setText("");
        remark.setText("");
        // In per-label mode the next automatic unit is fetched for the following form.
        if(perLabelEnabled){
            loadUnit();
        }
    }

    /**
     * Returns at once when per-label mode is off, so callers such as onDestroy and the record
     * picker need not check the mode.
     */
    private void saveUnit(){
        if(!perLabelEnabled){
            return;
        }
        String code = unitType == 0 ? AppSettings.getInstance().getCodeForSite(
                AppSettings.getInstance().getCurrentUser().getBSite())
                : AppSettings.getInstance().getCurrentUser().getLoginwebcode();
        ServiceRequest2 request = new ServiceRequest2(
                "USP_SAVE_UNIT_APP_V3");
        request.putParam("code", code);
        // Sends unitName, the last value fetched by loadUnit or typed into the unit field, not
        // the unit of a picked record. The reply is ignored.
        request.putParam("unit", unitName);
        // No beforeRequest is overridden, so no loading dialog appears for this request.
        new HttpPostTask(request){

            @Override
            public void onResponse(String results, boolean success) {

            }
        };
    }

    /**
     * Sends the form to the server and prints only after the server accepts it. startNumEdit and
     * tagCount are not sent; they are used only by the print job.
     */
    private void saveBill(){
        // Because the text is trimmed, a billno of only spaces is also rejected and nothing is
        // sent.
        if(TextUtils.isEmpty(billno.getText().toString().trim())){
            Toast.makeText(this,"货号不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        User loginInfo = AppSettings.getInstance().getCurrentUser();
        ServiceRequest2 request = new ServiceRequest2(
                "USP_ADD_TYD_PRINT_BIAOQIAN_APP_V3");
        request.putParam("unit", unit.getText().toString());
        request.putParam("billno", billno.getText().toString());
        request.putParam("bsite", loginInfo.getBSite());
        request.putParam("webid", loginInfo.getWebid());
        request.putParam("esite", esite.getText().toString());
        request.putParam("middlesite", middlesite.getText().toString());
        request.putParam("consignee", consignee.getText().toString());
        request.putParam("shipper", shipper.getText().toString());
        // Empty qty, weight and volume are sent as "0" rather than as empty strings.
        request.putParam("qty", TextUtils.isEmpty(qty.getText().toString()) ? "0" : qty.getText().toString());
        request.putParam("product", product.getText().toString());
        request.putParam("weight", TextUtils.isEmpty(weight.getText().toString())?"0":weight.getText().toString());
        request.putParam("volumn", TextUtils.isEmpty(volume.getText().toString())?"0":volume.getText().toString());
        request.putParam("package", packages.getText().toString());
        request.putParam("transneed", transneed.getText().toString());
        request.putParam("okprocess", okprocess.getText().toString());
        request.putParam("address", address.getText().toString());
        request.putParam("remark", remark.getText().toString());
        // This is 1 only after a record was loaded through setPackageData; addLabelPrintJob
        // resets it to 0.
        request.putParam("ismodify",isModify?"1":"0");

        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                loadingHelper.showDialog();
            }

            @Override
            public void onResponse(String results, boolean success) {
                loadingHelper.dismissDialog();
                if (success) {
                    try {
                        // Expects an array whose first object has an integer num. An empty array
                        // or a missing num throws inside the try and ends in showError with the
                        // raw reply.
                        JSONArray jsonArray=JSON.parseArray(results);
                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        int num=jsonObject.getInteger("num");
                        // A zero or negative num shows the reply as an error and keeps the form
                        // filled, so the user can retry.
                        if(num>0){
                            addLabelPrintJob();
                        }else{
                            loadingHelper.showError(results);
                        }
                    } catch (Exception ex) {
                        loadingHelper.showError(results);
                    }
                } else {
                    loadingHelper.showError(results);
                }

            }
        };
    }

    /**
     * Builds the goods number from the sites, the unit field, qty and date according to billNoStyle.
     * Styles 2-4 ask the server and fill billno when the reply arrives. Does nothing for company
     * id 80129 or when per-label mode is off.
     */
    private void generateBillNo() {
        // 指定公司不在此生成货号
        if (AppSettings.getInstance().companyId.equals("80129")) {
            return;
        }
        if(!perLabelEnabled){
            return;
        }
        // These locals shadow the unitName and esite fields. The unit is read from the text box,
        // so a loaded record's unit is used as shown.
        String unitName = unit.getText().toString();
        String bsite = AppSettings.getInstance().getCurrentUser().getBSite();
        // The site sent to the server is middlesite when it is filled in, and esite otherwise.
        TextView view = TextUtils.isEmpty(middlesite.getText().toString())? esite:middlesite;
        String esite = view.getText().toString();
        String bcode = AppSettings.getInstance().getCodeForSite(bsite);
        // ecode comes from esite unless middlesite is filled in, in which case the code of
        // middlesite replaces it. For example, esite A with middlesite B gives the code of B.
        String ecode = AppSettings.getInstance().getCodeForSite(this.esite.getText().toString());
        String mcode = middlesite.getText().toString();
        String billnoText = "";
        if(!mcode.equals("")){
            ecode = AppSettings.getInstance().getCodeForSite(middlesite.getText().toString());
        }
        String webcode = AppSettings.getInstance().getWebCode(
                AppSettings.getInstance().getCurrentUser().getLoginwebid());
        // An empty web code only raises a warning; generation goes on and sends the empty code.
        if (webcode.equals(""))
            Toast.makeText(YuKaiDanActivity.this,
                    "请检查该账号对应的网点是否存在", Toast.LENGTH_LONG).show();
        // The request always uses today's date, not the value in the billdate field.
        String billdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String date = "";
        // The date prefix used by styles 7 and 8 is 4 digits (month and day) for the first
        // literal, 2 digits (day) for the second, and 8 digits (full date) for anything else.
        switch (AppSettings.getInstance().argConfig.getDatetype()) {
            case "月日":
                date = DateUtils2.formatNow("MMdd");
                break;
            case "日":
                date = DateUtils2.formatNow("dd");
                break;
            default:
                date = DateUtils2.formatNow("yyyyMMdd");
                break;
        }


        String qtyString = TextUtils.isEmpty(qty.getText().toString()) ?
                "0" : qty.getText().toString();
        ServiceRequest2 request = null;
        switch (billNoStyle) {
            case 1:
                // Style 1 is the unit followed by a dash, for example unit 1234 gives "1234-".
                billnoText = String.format("%s-%s", unitName, "");
                break;
            case 2:
            case 3:
            case 4:
                // Styles 2, 3 and 4 build the same request; any difference between them is up to
                // the server.
                request = new ServiceRequest2("QSP_GET_BILLNO_APP_V3");
                request.putParam("bsite", bsite);
                request.putParam("esite", esite);
                request.putParam("bcode", bcode);
                request.putParam("ecode", ecode);
                request.putParam("webcode", webcode);
                request.putParam("billdate", billdate);
                request.putParam("unit", unitName);
                request.putParam("qty", qtyString);
                request.putParam("username", AppSettings.getInstance().getCurrentUser().getUsername());
                break;
            // Style 6 joins bcode and ecode, then the unit and qty. A unit longer than 3
            // characters is cut to its last 4. For example, codes A and B, unit 123456 and qty 5
            // give "AB-3456-5", while unit 12 gives "AB-12-5".
            case 6:
                billnoText = String.format("%s%s-%s-%s", bcode, ecode,
                        unitName, qtyString);
                if (unitName.length() > 3) {
                    billnoText = String.format("%s%s-%s-%s",
                            bcode,
                            ecode,
                            unitName.substring(unitName.length() - 4),
                            qtyString);
                }
                break;
            case 7:
                billnoText = String.format("%s-%s-%s", date, unitName, "");
                break;
            case 8:
                // For company 59872, style 8 leaves out the date. For example, unit 98765 with qty
                // 2 gives "8765-2"; other companies get the date prefix in front.
                if (AppSettings.getInstance().companyId.equals("59872")) {
                    if (unitName.length() > 3) {
                        billnoText = String.format("%s-%s", unitName.substring(unitName.length() - 4), qtyString);
                    } else {
                        billnoText = unitName + "-" + qtyString;
                    }
                } else {
                    if (unitName.length() > 3) {
                        billnoText = date + "-" + unitName.substring(unitName.length() - 4) + "-" + qtyString;
                    } else {
                        billnoText = date + "-" + unitName + "-" + qtyString;
                    }
                }
                break;
            case 9:
                // For any other company, style 9 leaves billnoText empty, so billno is cleared.
                if (AppSettings.getInstance().companyId.equals("50250")) {
                    billnoText = bcode + ecode + "-" + unitName + "-" + qtyString;
                }
                break;
            default:
                break;
        }
        // Local styles write billno synchronously, from inside the watcher call or site pick that
        // triggered generation.
        if (request == null) {
            billno.setText(billnoText);
        } else {
            // The counter is captured before sending, so the reply can later tell whether a newer
            // request or a loaded record has superseded it.
            final int seq = ++billNoRequestSeq;
            new HttpPostTask(request) {
                @Override
                public void onResponse(String results, boolean success) {
                    // The success flag is not consulted. An error reply that fails to parse ends
                    // in the catch and appears in a toast.
                    if (seq != billNoRequestSeq) return;
                    try {
                        JSONArray array = JSON.parseArray(results);
                        JSONObject object = array.getJSONObject(0);
                        billno.setText(object.getString("Column1"));
                    } catch (Exception ex) {
                        Toast.makeText(YuKaiDanActivity.this,
                                results, Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
    }

    /**
     * Fetches the next automatic unit for the login bsite and webid. A failed request is silent,
     * while an unparsable reply is shown as an error.
     */
    private void loadUnit() {
        // 指定公司不在此获取运单号
        if (AppSettings.getInstance().companyId.equals("80129")) {
            return;
        }
        ServiceRequest2 request = new ServiceRequest2(
                "QSP_GET_UNIT_AUTO_APP_V3");
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        new HttpPostTask(request) {
            @Override
            public void onResponse(String results, boolean success) {
                if (success) {
                    try {
                        JSONArray array = JSON.parseArray(results);
                        JSONObject object = array.getJSONObject(0);
                        // unitName is assigned directly, so it holds the fetched unit even if
                        // isModify is true when the reply lands. Setting the field then fires the
                        // watcher and regenerates billno.
                        unitName = object.getString("Column1");
                        unit.setText(unitName);
                    } catch (Exception ex) {
                        loadingHelper.showError(results);
                    }
                }
            }
        };
    }

    /**
     * Runs after InitUI. It starts the unit request, fills in default choices and the current
     * time, and finally applies the stored values through setLabelHints.
     */
    @Override
    public void DataToUI() {
        if(perLabelEnabled) {
            if (!AppSettings.getInstance().companyId.equals("80129")) {
                loadUnit();
            }
        }
        // An empty configured list leaves the field as it is; otherwise its first entry becomes
        // the default.
        String[] transneeds = AppSettings.getInstance().argConfig.getArrayTransneedsort();
        if (transneeds.length > 0) {
            transneed.setText(transneeds[0]);
        }
        billdate.setText(DateUtils2.formatNow("yyyy-MM-dd HH:mm"));
        String[] okprocessses = AppSettings.getInstance().argConfig.getArrayOkprocesssort();
        if (okprocessses.length > 0) {
            okprocess.setText(okprocessses[0]);
        }
        setLabelHints();
    }

    /**
     * Creates loadingHelper, which the network callbacks use, and attaches the watchers last. As a
     * result, only changes made after this point, such as those in DataToUI, trigger bill number
     * generation.
     */
    public void InitUI() {
        esite = (EditText) onfindViewById(R.id.edEsite);
        middlesite = (EditText) onfindViewById(R.id.edMiddlesite);
        unit = (EditText) onfindViewById(R.id.edUnit);
        billno = (EditText) onfindViewById(R.id.edBillno);
        product = (EditText) onfindViewById(R.id.edProduct);
        qty = (EditText) onfindViewById(R.id.edQty);
        weight = (EditText) onfindViewById(R.id.edWeight);
        volume = (EditText) onfindViewById(R.id.edVolume);
        consignee = (EditText) onfindViewById(R.id.edConsignee);
        shipper = (EditText) onfindViewById(R.id.edShipper);
        billdate = (EditText) onfindViewById(R.id.edDate);
        packages = (EditText) onfindViewById(R.id.edPackages);
        okprocess = (EditText) onfindViewById(R.id.edOkprocess);
        transneed = (EditText) onfindViewById(R.id.edTransneed);
        address = (EditText) onfindViewById(R.id.edAddress);
        startNumEdit = (EditText) onfindViewById(R.id.edStart);
        tagCount = (EditText) onfindViewById(R.id.edTagNum);
        remark = (EditText) onfindViewById(R.id.edRemark);
        weightIcon = (ImageView) onfindViewById(R.id.ivWeight);
        volumeIcon = (ImageView) onfindViewById(R.id.ivVolume);
        sjName=(EditText) onfindViewById(R.id.edSJName);
        sjMb=(EditText) onfindViewById(R.id.edSJMb);

        cancelButton = (Button) onfindViewById(R.id.btnCancel);
        okButton = (Button) onfindViewById(R.id.btnOK);

        // Picker fields and icons are handled in onClick, while the site, packages and product
        // fields open drop-downs from onTouch.
        billdate.setOnClickListener(this);
        weightIcon.setOnClickListener(this);
        volumeIcon.setOnClickListener(this);
        transneed.setOnClickListener(this);
        okprocess.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        esite.setOnTouchListener(this);
        middlesite.setOnTouchListener(this);
        packages.setOnTouchListener(this);
        product.setOnTouchListener(this);

        loadingHelper = new MessageHelper(this);

        // Matches the default of 1 that addLabelPrintJob uses when this field is empty.
        startNumEdit.setText("1");//开始打印编号
        // Depends on perLabelEnabled, which onCreate sets before calling InitUI.
        okButton.setText(perLabelEnabled?"保存并打印":"开始打印");
        unit.addTextChangedListener(textWatcher);
        qty.addTextChangedListener(textWatcher);
    }

    /**
     * Each check is independent and at most one view can match, so exactly one branch acts per
     * click.
     */
    @Override
    public void onClick(View v) {
        if (v == billdate) {
            // A new dialog is built on every click, and the chosen date is written with
            // dateFormat.
            dateDialog = new DateSelectDialog(this);
            dateDialog.setOnDateSelectListener(new DateSelectDialog.OnDateSelectListener() {
                @Override
                public void OnSelectDate(Date date) {
                    billdate.setText(dateFormat.format(date));
                }
            });
            dateDialog.show();
        }

        if (v == okprocess) {

            // Search and buttons are hidden, so tapping an entry selects it directly.
            SearchSingleDialog<String> searchSingleDialog = new SearchSingleDialog<String>(this);
            searchSingleDialog.setItemsArray(AppSettings.getInstance().argConfig.getArrayOkprocesssort());
            searchSingleDialog.setSearchVisibility(View.GONE);
            searchSingleDialog.setButtonVisibility(View.GONE);
            searchSingleDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object clicker) {
                    okprocess.setText(clicker.toString());
                }
            });
            searchSingleDialog.show();
        }
        if (transneed == v) {
            SearchSingleDialog<String> searchSingleDialog = new SearchSingleDialog<String>(this);
            searchSingleDialog.setItemsArray(AppSettings.getInstance().argConfig.getArrayTransneedsort());
            searchSingleDialog.setSearchVisibility(View.GONE);
            searchSingleDialog.setButtonVisibility(View.GONE);
            searchSingleDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                @Override
                public void OnClick(Object clicker) {
                    transneed.setText(clicker.toString());
                }
            });
            searchSingleDialog.show();
        }

        if (v == weightIcon) {
            // On save, the Result values of all records are summed, entries that fail to parse are
            // skipped, and the total is written with two decimals. For example, "1.5" and "2" give
            // "3.50".
            WeightCalcDialog dialog = new WeightCalcDialog(this, "", "重量计算器", "保存", "加入", "取消");
            dialog.show();
            dialog.setCallback(new WeightCalcDialog.OnSaveListener() {
                @Override
                public void onSaved(View v) {
                    // The dialog is taken from the tag of the clicked view, and it shadows the
                    // outer variable.
                    WeightCalcDialog dialog = (WeightCalcDialog) v.getTag();
                    ArrayList<HashMap<String, Object>> list = dialog.records;
                    Double sum = 0d;

                    for (int i = 0; i < list.size(); i++) {
                        try {
                            String weight = list.get(i).get("Result").toString();
                            sum += Double.parseDouble(weight);
                        } catch (Exception ex) {

                        }
                    }
                    String formated = String.format("%.2f", sum);
                    weight.setText(formated);
                }
            });
        }
        if (v == volumeIcon) {
            // Same pattern as the weight calculator, but it sums each item's Volume value.
            VolumeCalcDialog dialog = new VolumeCalcDialog(this, "", "体积计算器", "保存", "加入", "取消");
            dialog.show();
            dialog.setOnSaveListener(new VolumeCalcDialog.OnSaveListener() {
                @Override
                public void onSave(View v) {
                    VolumeCalcDialog dialog = (VolumeCalcDialog) v.getTag();
                    ArrayList<HashMap<String, Object>> list = dialog.items;
                    Double sum = 0d;
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            String volume = list.get(i).get("Volume").toString();
                            sum += Double.parseDouble(volume);
                        } catch (Exception ex) {

                        }
                    }
                    String formated = String.format("%.2f", sum);
                    volume.setText(formated);
                }
            });
        }
        if (v == cancelButton) {
            this.finish();
        }
        // In per-label mode printing waits for a successful save; otherwise the label is queued at
        // once without contacting the server.
        if (v == okButton) {
            if(perLabelEnabled){
                saveBill();
            }else {
                addLabelPrintJob();
            }
        }
    }


    /**
     * The configuration must be read before InitUI and DataToUI, because both depend on
     * perLabelEnabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yukaidan);
        Arg settings = AppSettings.getInstance().argConfig;
        unitGenType = settings.getUnitgentype();
        unitType = settings.getUnittype();
        billNoStyle = settings.getBillnostyle();
        perLabelEnabled = settings.getPerlabelstate()>0;
        InitUI();
        DataToUI();
    }

    /**
     * The menu exists only in per-label mode, so the record search and the defaults screen are
     * reachable only then.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(perLabelEnabled){
            getMenuInflater().inflate(R.menu.menu_search_setting, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Saves the unit when unitGenType is 1 or the unit field holds text. The request is sent as
     * the activity goes away, and its reply is ignored.
     */
    @Override
    protected void onDestroy() {
        if(unitGenType == 1 || !TextUtils.isEmpty(unit.getText().toString())){
            saveUnit();
        }
        super.onDestroy();
    }

    /**
     * Search loads earlier records into the popup, and setting opens YuKaiDanDefaultActivity with
     * a title extra.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            loadPackageList();
        }else if(id==R.id.action_setting){
            Intent intent=new Intent(this,YuKaiDanDefaultActivity.class);
            intent.putExtra("Title","预开单默认设置");
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs for every touch event these views receive, not only taps, and rebuilds the lists each
     * time. It returns false so the EditText's own touch handling still runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == esite) {
            // Each popup is created once and reused; its listener and items are replaced on every
            // touch.
            if (esitePopup == null)
                esitePopup = new DropDownPopup(this,esite, 1);
            esite.setTag(R.string.SearchTag,"到达站");
            SetLineDao dao = new SetLineDao();
            ArrayList<SetLine> lines = dao.loadSetLines(AppSettings.getInstance().personDb);
            ArrayList<MySearchDialog> items = new ArrayList<MySearchDialog>();
            // The first loop adds sites whose bsite matches a line with IsChoice 1, tagged 1. The
            // second adds middle sites unless their parent matches a line with IsChoice 0. For
            // example, a middle site whose parent has no line at all is included.
            boolean inLine = false;
            for (int i = 0; i < AppSettings.getInstance().getSites()
                    .size(); i++) {
                inLine = false;
                for (int m = 0; m < lines.size(); m++) {
                    if (AppSettings.getInstance().getSites().get(i).getBsite()
                            .equals(lines.get(m).getSite())
                            && lines.get(m).IsChoice == 1) {
                        inLine = true;
                        break;
                    }
                }
                if (inLine) {
                    MySearchDialog searchDialog = new MySearchDialog();
                    searchDialog.setTag(1);
                    searchDialog.setTitle(AppSettings.getInstance().getSites().get(i).getBsite());
                    items.add(searchDialog);
                }
            }
            for (int i = 0; i < AppSettings.getInstance().getMiddleSites().size(); i++) {
                inLine = false;
                for (int m = 0; m < lines.size(); m++) {
                    if (lines.get(m).getSite()
                            .equals(AppSettings.getInstance().getMiddleSites().get(i).getParentsite())
                            && lines.get(m).IsChoice == 0) {
                        inLine = true;
                        break;
                    }
                }
                if (!inLine) {
                    MySearchDialog searchDialog = new MySearchDialog();
                    searchDialog.setTitle((AppSettings.getInstance().getMiddleSites().get(i)
                            .getSite()));
                    items.add(searchDialog);
                }
            }

            // Picking clears middlesite. If the picked name is a middle site, its parent becomes
            // middlesite and focus moves to shipper; for example, picking M with parent P gives
            // esite M and middlesite P. The bill number is then regenerated.
            esitePopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                @Override
                public void OnClick(Object clicker) {
                    String text = clicker.toString();
                    esite.setText(text);
                    middlesite.setText("");
                    for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
                        if (text.equals(site.getSite())) {
                            middlesite.setText(site.getParentsite());
                            shipper.requestFocus();
                            break;
                        }
                    }
                    generateBillNo();
                }
            });
            esitePopup.showDropDown(v);
            esitePopup.setData(items);


            // Toggles the soft keyboard, waits two seconds on a separate thread so the UI thread
            // is not blocked, and then toggles it again.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        Thread.sleep(2000);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        // This starts a new chain, separate from the esite check, and the packages and product
        // branches below attach to it. The list holds only the sites whose line has IsChoice 1,
        // without a tag.
        if (v == middlesite) {
            if (middleSitePopup == null)
                middleSitePopup = new DropDownPopup(this,middlesite, 1);
            middlesite.setTag(R.string.SearchTag,"中转站");
            SetLineDao dao = new SetLineDao();
            ArrayList<SetLine> lines = dao.loadSetLines(AppSettings.getInstance().personDb);
            ArrayList<MySearchDialog> items = new ArrayList<MySearchDialog>();
            boolean inLine = false;
            for (int i = 0; i < AppSettings.getInstance().getSites()
                    .size(); i++) {
                inLine = false;
                for (int m = 0; m < lines.size(); m++) {
                    if (AppSettings.getInstance().getSites().get(i).getBsite()
                            .equals(lines.get(m).getSite())
                            && lines.get(m).IsChoice == 1) {
                        inLine = true;
                        break;
                    }
                }
                if (inLine) {
                    MySearchDialog searchDialog = new MySearchDialog();
                    searchDialog.setTitle(AppSettings.getInstance().getSites().get(i).getBsite());
                    items.add(searchDialog);
                }
            }

            // A pick writes middlesite and regenerates billno before moving focus to shipper; the
            // esite field is left unchanged.
            middleSitePopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                @Override
                public void OnClick(Object clicker) {
                    String site = clicker.toString();
                    middlesite.setText(site);
                    generateBillNo();
                    shipper.requestFocus();
                }
            });

            middleSitePopup.showDropDown(v);
            middleSitePopup.setData(items);
        } else if (v == packages) {
            // A selection writes packages and moves focus to weight. The items come from the
            // configured packages list.
            if (packagesPopup == null)
                packagesPopup = new DropDownPopup(this,qty, 1);
            packagesPopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                @Override
                public void OnClick(Object clicker) {
                    packages.setText(clicker.toString());
                    weight.requestFocus();
                }
            });

            packagesPopup.showBelow(v);
            packagesPopup.setItems(AppSettings.getInstance().argConfig.getArrayPackages());
        } else if (v == product) {
            // A selection writes product and moves focus to qty. The items come from the
            // configured products list.
            if (productPopup == null)
                productPopup = new DropDownPopup(this,product, 1);
            productPopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                @Override
                public void OnClick(Object clicker) {
                    product.setText(clicker.toString());
                    qty.requestFocus();

                }
            });

            productPopup.showBelow(v);
            productPopup.setItems(AppSettings.getInstance().argConfig.getArrayProducts());
        }
        return false;
    }

    /**
     * Returns for a null or empty list. Each row text is built in the same order as pkltrd, so a
     * clicked position indexes the matching record.
     */
    private void showPackageList(final ArrayList<Package_load> pkltrd){
        if(pkltrd==null||pkltrd.size()==0){
            return;
        }

        ArrayList<String> list=new ArrayList<>();
        for (Package_load item : pkltrd
             ) {
            list.add(String.format("运单号：%s\t\t\t 货号：%s\n发站：%s\t\t\t到站：%s\n预打日期：%s",
                    item.getUnit(), item.getBillno(), item.getBsite(), item.getEsite(), item.getBilldate()));
        }
        LayoutInflater inflater=getLayoutInflater();
        View portraitView=inflater.inflate(R.layout.unitrecord,null);
        //声明显示框
        final PopupWindow popupWindow = new PopupWindow(portraitView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView lv=(ListView)portraitView.findViewById(R.id.unitrecordlist);
        lv.setAdapter(new ArrayAdapter<String>(getApplicationContext(),R.layout.lv_item,list));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // saveUnit runs before the record is loaded, so it sends the unitName that was
                // current before the pick.
                popupWindow.dismiss();
                saveUnit();
                Package_load item=pkltrd.get(position);
                setPackageData(item);
            }
        });
        popupWindow.setOutsideTouchable(true);
        //为PopupWindow设置背景(这里可以用一个透明色)
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(findViewById(R.id.labMenu), 0, 0);
    }

    /**
     * isModify is set first, so the watcher fired by setting unit keeps unitName as it was.
     * Setting qty copies the count into tagCount.
     */
    private void setPackageData(Package_load model){
        isModify=true;
        unit.setText(model.getUnit());
        esite.setText(model.getEsite());
        middlesite.setText(model.getMiddlesite());
        consignee.setText(model.getConsignee());
        shipper.setText(model.getShipper());
        address.setText(model.getAddress());
        product.setText(model.getProduct());
        qty.setText(model.getQty());
        // Setting unit and qty above already ran generateBillNo with partly filled fields. Writing
        // billno afterwards replaces any local result, and bumping the counter drops any server
        // reply still pending.
        billno.setText(model.getBillno());
        billNoRequestSeq++;
        packages.setText(model.getPackages());
        weight.setText(model.getWeight());
        volume.setText(model.getVolumn());
        // The record date is rewritten with the pattern yyyy-MM-dd HH:mm:ss, which includes
        // seconds, unlike the other writes to billdate.
        billdate.setText(DateUtils2.formatSlashDate(model.getBilldate(),"yyyy-MM-dd HH:mm:ss"));
        transneed.setText(model.getTransneed());
        okprocess.setText(model.getOkprocess());
        remark.setText(model.getRemark());
    }
}
