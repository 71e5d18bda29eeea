/*
 * Builds and stores the waybill (KuaiZhao) entered on the order-entry screen. saveWaybill runs a
 * fixed chain: busy guards, an early modification-request path, permission and write-off checks,
 * validateInput, then copying checkboxes, address, field values, weight and volume details and
 * advance amounts into snapshot. After company- and mode-specific rules it either submits the
 * waybill to the server or writes it to the local kaiDanLX table. isFetchingBillNo, billNoBusy and
 * canSubmit gate entry, while editMode, mode and submitDirect choose the branch. snapshot is
 * shared state, changed in place except on the mode 8 edit path, which works on a deep clone.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.address;
import com.qualaro.t9.service.TydBackupService;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 开单页面
 */

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {

    /**
     * 开单窗口的操作标识
     */
    private int mode;
    /**
     * 当前运单数据
     */
    private KuaiZhao snapshot;
    /**
     * Used as the inonevehicleflag of the waybill when a mode 6 bill is submitted directly outside
     * the BS edition.
     */
    private String lastNote;
    private String lastBillNo;
    /**
     * 重量
     */
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    /**
     * 体积
     */
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    /**
     * 运单号*
     */
    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;
    /**
     * 修改备注
     */
    @DbColumn(DBName = "modifyremark", ID = R.id.edmodifiedRemark)
    private EditText edmodifiedRemark;
    @DbColumn(DBName = "address", ID = R.id.edAddress)
    private AutoCompleteTextView edAddress;
    @DbColumn(DBName = "shipperno")
    private EditText edshipperno;
    @DbColumn(DBName = "kdunit", ID = R.id.edkdunit)
    private EditText edkdunit;
    @DbColumn(DBName = "acchuikou_qf")
    private EditText edAcchuikou_qf;
    @DbColumn(DBName = "acchuikou_xf")
    private EditText edAcchuikou_xf;
    @DbColumn(DBName = "acczz_qf")
    private EditText edAcczz_qf;
    @DbColumn(DBName = "acczz_xf")
    private EditText edAcczz_xf;
    /**
     * 是否控货
     */
    @DbColumn(DBName = "是否控货")
    private CheckBox cbDfyifan;
    /**
     * 现付尚欠
     */
    @DbColumn(DBName = "现付尚欠")
    private CheckBox cbXfqiantiao;
    @DbColumn(DBName = "中转另计")
    private CheckBox cbIsOutAnother;
    /**
     * 不打印回扣
     */
    @DbColumn(DBName = "不打印回扣")
    private CheckBox cbNoPrinthuikou;
    /**
     * 回扣已返
     */
    @DbColumn(DBName = "回扣已返")
    private CheckBox cbHkyifan;
    /**
     * 垫付已付
     */
    @DbColumn(DBName = "垫付已付")
    private CheckBox cbDfweifu;

    /**
     * Compared against fixed codes in saveWaybill to switch on per-company behaviour, so it must
     * be set before saving.
     */
    private String companyCode;

    @DbColumn(DBName = "outcygs", ID = R.id.edCYGS)
    private AutoCompleteTextView edCYGS;

    private KDGridView gridView;
    private DrawerLayout drawerLayout;
    /**
     * 0 新建，1 修改
     */
    private int editMode;

    private User currentUser;
    private String billDate;//录单时间
    private Arg arg;
    private MessageHelper loadingDialog;
    private int focusLock;// 离线开单时锁定运单号的标记
    private boolean isFetchingBillNo;  //是否正在生成货号
    private boolean billNoBusy;  //是否正在生成货号
    private boolean submitDirect;  //是否直接提交
    //四个精度格式
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat volumeFormat2 = new DecimalFormat("#.##");
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");
    private boolean canSubmit; //为 false 时正在提交数据
    public ArrayList<DuoPinMing> duoPinMingList;
    private OrderFieldHelper fieldManager;
    private PartyDao dataHelper;
    private EditText carFollowManEdit;
    private EditText carFollowTelEdit;

    /**
     * 保存运单信息
     */
    private void saveWaybill() {
        // Saving is refused while a bill number is still being generated, so the number read from
        // edUnit is final.
        if (isFetchingBillNo || billNoBusy) {
            showToast("正在生成货号,请稍候再执行保存操作");
            return;
        }
        // Blocks a second save while an earlier submission is still in flight.
        if (!canSubmit) {
            showToast("正在提交数据中，请稍后...");
            return;
        }
        // Edit path for mode 8: a modification request is built from a deep clone and submitted,
        // and the method returns, so snapshot itself and the offline tables are never touched
        // here.
        if (editMode == 1 && mode == 8) {
            KuaiZhao zhao2 = (KuaiZhao) snapshot.deepClone();
            String[] contents = diffFields(zhao2);
            // diffFields returns the changed content in [0], the changed items in [1] and a value
            // for ToSubmitXML in [2]; with nothing changed there is no request to send.
            if (TextUtils.isEmpty(contents[0])) {
                loadingDialog.showError("暂无内容修改，无法提交改单申请");
                return;
            }

            zhao2.setModifycenten(contents[0]);
            zhao2.setModifyxm(contents[1]);

            if (edAddress.getTag() != null) {
                try {
                    // The tag holds the address picked from the suggestions; if it is not an
                    // address the exception is swallowed and the location fields keep their old
                    // values.
                    address address = (address) edAddress.getTag();
                    zhao2.setProvince(address.getProvince());
                    zhao2.setCity(address.getCity());
                    zhao2.setCounty(address.getCounty());
                    zhao2.setTown(address.getTownship());
                    zhao2.setLng(address.getLng());
                    zhao2.setLat(address.getLat());
                } catch (Exception err) {
                }
            }

            //回扣已返
            zhao2.setHkyifan("" + (cbHkyifan.isChecked() ? 1 : 0));
            //垫付已付
            zhao2.setDfweifu("" + (cbDfweifu.isChecked() ? 1 : 0));
            //是否控货
            zhao2.setDfyifan(cbDfyifan.isChecked() ? "1" : "0");
            //现付尚欠
            zhao2.setXfqiantiao(cbXfqiantiao.isChecked() ? "1" : "0");
            //不打印回扣
            if (cbNoPrinthuikou != null) {
                zhao2.setIsnoprinthuikou(cbNoPrinthuikou.isChecked() ? "1" : "0");
            } else {
                zhao2.setIsnoprinthuikou("0");
            }
            //中转另计
            if (cbIsOutAnother != null) {
                zhao2.setIsOutAnother(cbIsOutAnother.isChecked() ? "1" : "0");
            }

            // 使用字段管理器读取UI数据到模型
            fieldManager.readUiToData(zhao2);
            fieldManager.mergeDuoPinMing(zhao2, duoPinMingList, amountFormat, volumeFormat, volumeFormat2, amountFormat2);

            //保存混合费用中的垫资信息 acczz,acczz_xf,acczz_qf,acchuikou,acchuikou_xf,acchuikou_qf
            if (MenuManager.edition == InputMode.BS || arg.getIsEnableAcczzAndAcchuikou() == 1) {
                // An empty box counts as 0, and the total is the sum of the two parts, e.g. 12.5
                // and 3.25 give "15.75".
                float acczz_xf = TextUtils.isEmpty(edAcczz_xf.getText()) ? 0 : Float.parseFloat(edAcczz_xf.getText().toString());
                float acczz_qf = TextUtils.isEmpty(edAcczz_qf.getText()) ? 0 : Float.parseFloat(edAcczz_qf.getText().toString());
                zhao2.setAcczz(amountFormat2.format(acczz_xf + acczz_qf));
                float acchuikou_xf = TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0 : Float.parseFloat(edAcchuikou_xf.getText().toString());
                float acchuikou_qf = TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0 : Float.parseFloat(edAcchuikou_qf.getText().toString());
                zhao2.setAcchuikou(amountFormat2.format(acchuikou_xf + acchuikou_qf));
            }

            //重新获得线路信息
            zhao2.setLine(findSiteLine(edBsite.getText().toString(), TextUtils.isEmpty(zhao2.getMiddlesite()) ? zhao2.getEsite() : zhao2.getMiddlesite()));


            submitOrder(zhao2.ToSubmitXML(contents[2]));

            return;
        } else if (editMode == 1 && MenuManager.edition == InputMode.BS) {
            //修改内容变更
            String[] strings = diffFields((KuaiZhao) snapshot.deepClone());
            // In the BS edition an edit only records what changed on snapshot and then goes on
            // through the normal save below.
            if (!TextUtils.isEmpty(strings[0])) {
                snapshot.setModifycenten(strings[0]);
                snapshot.setModifyxm(strings[1]);
            }
        }
        //修改运单时的权限校验
        if (editMode == 1 && mode != 5) {
            // Mode 5 skips all edit checks; in mode 1 the user needs at least one of the two menu
            // permissions to edit at all.
            if (mode == 1 && !AppSettings.getInstance().hasAppPermission(menuName, 1)
                    && !AppSettings.getInstance().hasAppPermission(menuName, 2)) {
                loadingDialog.showError("暂无修改运单权限...");
                return;
            }
            // Set only for mode 6 without app_t0102, so a changed bill is rejected by the shared
            // check below.
            boolean modifyMode = false;
            //已核销的运单不能修改相关费用
            if (mode == 6) {
                //开启核销后修改权限控制
                if (AppSettings.getInstance().hasPermission("app_t0102")) {
                    // An empty write-off state counts as 0; once the rebate is written off, the
                    // edit is blocked whenever hasAccountConflict reports true.
                    if ((TextUtils.isEmpty(snapshot.getHuikouhxstate()) ? 0 : Integer.parseInt(snapshot.getHuikouhxstate())) > 0) {
                        if (hasAccountConflict(snapshot)) {
                            loadingDialog.showError("该运单已经核销回扣，不能修改回扣信息...");
                            return;
                        }
                    }
                    // Likewise, once the bill is written off, any change reported by hasChanged
                    // blocks the edit.
                    if ((TextUtils.isEmpty(snapshot.getHxstate()) ? 0 : Integer.parseInt(snapshot.getHxstate())) > 0) {
                        if (hasChanged(snapshot)) {
                            loadingDialog.showError("该运单已经核销，不能修改费用信息...");
                            return;
                        }
                    }
                } else {
                    modifyMode = hasChanged(snapshot);
                }

            }
            // Outside mode 6, a user without app_11_02 may not save an edit that changes fees or
            // accounts; in mode 6 only modifyMode decides.
            if (((mode != 6 && !AppSettings.getInstance().hasPermission("app_11_02")) && (hasChanged(snapshot) || hasAccountConflict(snapshot))) || modifyMode) {
                loadingDialog.showError("暂无修改运费权限，请联系系统管理员...");
                return;
            }
        }
        // All permission checks run before validation, and nothing has been written yet, so an
        // early return leaves no partial state.
        if (!validateInput()) return;


        //离线修改时先保存修改前的数据
        if (snapshot != null && editMode == 1) {
            if (!submitDirect) {
                // The pre-edit copy goes into kaiDanLX_Modify; ID and TableName are put back
                // afterwards so the later Update targets the original kaiDanLX row.
                int id = snapshot.ID;
                snapshot.TableName = "kaiDanLX_Modify";
                snapshot.Create(AppSettings.getInstance().personDb);
                snapshot.ID = id;
                snapshot.TableName = "kaiDanLX";

                // The log note is empty unless the bill number was changed, in which case it
                // records the old and new numbers; it is logged under the old number.
                String note = snapshot.getUnit().equals(edUnit.getText().toString()) ? "" : String.format("运单号:%s改为%s", snapshot.getUnit(), edUnit.getText().toString());
                AppHelper.insertOperationLog(snapshot.getUnit(), "APP离线改单", note);
            }
        }

        //如果修改信息为空，则直接新建一个对象
        if (snapshot == null)
            snapshot = new KuaiZhao();

        //状态
        if (editMode == 0) {
            // New bills start in state "0"; mode 3 later overrides this to "2".
            snapshot.setState("0");
        }

        //创建人
        if (editMode == 0) {
            // createby is left unset only for mode 2 under one company code; webid is always taken
            // from the current user.
            if (!(mode == 2 && companyCode.equals("92811")))
                snapshot.setCreateby(currentUser.getUsername());
            snapshot.setWebid(currentUser.getWebid());
            //如果有录单时间，则优先使用
            if (TextUtils.isEmpty(billDate)) {
                // Devicestate "0" marks a bill date taken from the current time; "1" marks a date
                // that was shifted or supplied.
                snapshot.setDevicestate("0");
                snapshot.setBilldate(DateUtils2.now());
                //当前时间早于日界时间时，录单时间记为前一天
                SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // reducedate is a day-boundary time like "06:00"; "00:00" or empty means no shift.
                if (!TextUtils.isEmpty(arg.getReducedate()) && !arg.getReducedate().equals("00:00")) {
                    Date date = null;
                    try {
                        date = dateformat1.parse(DateUtils2.formatCurrentTime("yyyy-MM-dd") + " " + arg.getReducedate());
                        // sec is negative while the current time is still before today's boundary.
                        long millisecond = Calendar.getInstance().getTime().getTime() - date.getTime();
                        long sec = millisecond / 1000;
                        if (sec < 0) {
                            //录单时间
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.HOUR_OF_DAY, 0);//时
                            c.set(Calendar.MINUTE, 0);//分
                            c.set(Calendar.SECOND, 0);//秒
                            // Midnight today plus the negative offset lands on the previous day:
                            // boundary 06:00, now 02:00 gives sec -14400 and a bill date of
                            // yesterday 20:00.
                            c.add(Calendar.SECOND, (int) sec);


                            snapshot.setDevicestate("1");
                            snapshot.setBilldate(DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    } catch (ParseException e) {
                        snapshot.setDevicestate("0");
                    }
                }
                //运单延时
                if (!TextUtils.isEmpty(arg.getUnitdelay()) && !arg.getUnitdelay().equals("0")) {
                    Calendar c = Calendar.getInstance();
                    // Calendar is lenient, so the hour can run past 23: delay "2" at 23:10 yields
                    // 01:10 the next day. This runs after the boundary shift and overwrites its
                    // date.
                    c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + Integer.parseInt(arg.getUnitdelay()));


                    snapshot.setDevicestate("1");
                    snapshot.setBilldate(DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                // An explicitly entered bill date wins over both adjustments.
                snapshot.setDevicestate("1");
                snapshot.setBilldate(billDate);
            }
            //开单类型
            snapshot.setBilltype(mode == 2 ? "0" : "1");
        } else {
            // On edit the original bill date is kept unless a new one was entered.
            if (!TextUtils.isEmpty(billDate)) snapshot.setBilldate(billDate);
        }


        // Same address copy as on the mode 8 path, here applied to snapshot itself.
        if (edAddress.getTag() != null) {
            try {
                address address = (address) edAddress.getTag();
                snapshot.setProvince(address.getProvince());
                snapshot.setCity(address.getCity());
                snapshot.setCounty(address.getCounty());
                snapshot.setTown(address.getTownship());
                snapshot.setLng(address.getLng());
                snapshot.setLat(address.getLat());
            } catch (Exception err) {
            }
        }

        //回扣已返
        snapshot.setHkyifan(cbHkyifan.isChecked() ? "1" : "0");
        //垫付已付
        snapshot.setDfweifu(cbDfweifu.isChecked() ? "1" : "0");
        //是否控货
        snapshot.setDfyifan(cbDfyifan.isChecked() ? "1" : "0");
        //现付尚欠
        snapshot.setXfqiantiao(cbXfqiantiao.isChecked() ? "1" : "0");
        //不打印回扣
        if (cbNoPrinthuikou != null) {
            snapshot.setIsnoprinthuikou(cbNoPrinthuikou.isChecked() ? "1" : "0");
        } else {
            snapshot.setIsnoprinthuikou("0");
        }
        //中转另计
        if (cbIsOutAnother != null) {
            snapshot.setIsOutAnother(cbIsOutAnother.isChecked() ? "1" : "0");
        }
        //记录原始发站
        String bsite = snapshot.getBsite();
        // 使用字段管理器读取UI数据到模型
        fieldManager.readUiToData(snapshot);
        // Merges the multi-product list into the model using the four number formats; this runs
        // after readUiToData so the merged values are not overwritten by it.
        fieldManager.mergeDuoPinMing(snapshot, duoPinMingList, amountFormat, volumeFormat, volumeFormat2, amountFormat2);
        if (companyCode.equals("92811")) {
            //跟车信息
            snapshot.setCarfollowman(TextUtils.isEmpty(carFollowManEdit.getText().toString()) ? "" : carFollowManEdit.getText().toString());
            snapshot.setCarfollowtel(TextUtils.isEmpty(carFollowTelEdit.getText().toString()) ? "" : carFollowTelEdit.getText().toString());
        }


        // weightInfo/volumnInfo hold the first product's details and the *str variants hold the
        // other products, each closed by "@".
        String weightInfo = "";
        String weightInfostr = "";
        String volumnInfo = "";
        String volumnInfostr = "";
        // Each weight entry renders as "(Weight-Packing)xNum=Result|Alone|/" and the last "/" is
        // trimmed. With three products where the second has no details: weightInfo is the first's
        // entries and weightInfostr is "@" plus the third's entries plus "@".
        if (duoPinMingList != null && duoPinMingList.size() > 0) {
            //启用多品名
            for (int i = 0; i < duoPinMingList.size(); i++) {
                DuoPinMing duo = duoPinMingList.get(i);
                if (!TextUtils.isEmpty(duo.getWeightinfo())) {
                    JSONArray jsonval = JSON.parseArray(duo.getWeightinfo());
                    String w1 = "";
                    for (int k = 0; k < jsonval.size(); k++) {
                        JSONObject jsonObject = jsonval.getJSONObject(k);
                        w1 += "(" + jsonObject.getDouble("Weight") + "-" + jsonObject.getDouble("Packing") + ")x" + jsonObject.getInteger("Num") + "=" + jsonObject.getDouble("Result") + "|" + jsonObject.getInteger("Alone") + "|/";
                    }
                    if (i == 0) {
                        if (w1.length() > 0) {
                            w1 = w1.substring(0, w1.length() - 1);
                        }
                        weightInfo = w1;
                    } else {
                        if (w1.length() > 0) {
                            w1 = w1.substring(0, w1.length() - 1);
                        }
                        weightInfostr += w1 + "@";
                    }
                } else {
                    // A product without details still adds "@" so positions stay aligned; this
                    // happens even for the first product.
                    weightInfostr += "@";
                }


                if (!TextUtils.isEmpty(duo.getVolumninfo())) {
                    JSONArray jsonval = JSON.parseArray(duo.getVolumninfo());
                    String v1 = "";
                    for (int k = 0; k < jsonval.size(); k++) {
                        JSONObject jsonObject = jsonval.getJSONObject(k);
                        // Volume entries render as "LongxWidexHighxNum=Volume|1|/", grouped the
                        // same way as weights.
                        v1 += jsonObject.getDouble("Long") + "x" + jsonObject.getDouble("Wide") + "x" + jsonObject.getInteger("High") + "x" + jsonObject.getDouble("Num") + "=" + jsonObject.getDouble("Volume") + "|1|/";
                    }
                    if (i == 0) {
                        if (v1.length() > 0)
                            v1 = v1.substring(0, v1.length() - 1);
                        volumnInfo = v1;
                    } else {
                        if (v1.length() > 0)
                            v1 = v1.substring(0, v1.length() - 1);
                        volumnInfostr += v1 + "@";
                    }
                } else {
                    volumnInfostr += "@";
                }
            }
        } else {
            // Without multiple products the details come from the list kept in the weight and
            // volume fields' tags, joined without any "@" grouping.
            ArrayList<HashMap<String, Object>> weights = (ArrayList<HashMap<String, Object>>) edWeight.getTag();
            if (weights != null && weights.size() != 0) {
                for (int i = 0; i < weights.size(); i++) {
                    HashMap<String, Object> weight = weights.get(i);
                    weightInfo += "(" + weight.get("Weight") + "-" + weight.get("Packing") + ")x" + weight.get("Num") + "=" + weight.get("Result") + "|" + weight.get("Alone") + "|/";
                }
            }
            ArrayList<HashMap<String, Object>> volumes = (ArrayList<HashMap<String, Object>>) edVolumn.getTag();
            if (volumes != null && volumes.size() != 0) {
                for (int i = 0; i < volumes.size(); i++) {
                    HashMap<String, Object> volume = volumes.get(i);
                    volumnInfo += volume.get("Long") + "x" + volume.get("Wide") + "x" + volume.get("High") + "x" + volume.get("Num") + "=" + volume.get("Volume") + "|1|/";
                }
            }
        }

        //重量、体积明细
        snapshot.setWeightinfo(weightInfo);
        snapshot.setWeightinfostr(weightInfostr);
        snapshot.setVolumninfo(volumnInfo);
        snapshot.setVolumninfostr(volumnInfostr);

        //保存混合费用中的垫资信息 acczz,acczz_xf,acczz_qf,acchuikou,acchuikou_xf,acchuikou_qf
        if (edAcczz_xf != null && (MenuManager.edition == InputMode.BS || arg.getIsEnableAcczzAndAcchuikou() == 1)) {
            // The totals are only written when the advance fields exist and the BS edition or the
            // setting enables them.
            float acczz_xf = TextUtils.isEmpty(edAcczz_xf.getText()) ? 0 : Float.parseFloat(edAcczz_xf.getText().toString());
            float acczz_qf = TextUtils.isEmpty(edAcczz_qf.getText()) ? 0 : Float.parseFloat(edAcczz_qf.getText().toString());
            snapshot.setAcczz(amountFormat2.format(acczz_xf + acczz_qf));
            float acchuikou_xf = TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0 : Float.parseFloat(edAcchuikou_xf.getText().toString());
            float acchuikou_qf = TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0 : Float.parseFloat(edAcchuikou_qf.getText().toString());
            snapshot.setAcchuikou(amountFormat2.format(acchuikou_xf + acchuikou_qf));
        }

        if (companyCode.equals("80893")) {
            //shipperno 为空时取 kdunit 的值
            if (TextUtils.isEmpty(edshipperno.getText().toString())) {
                String value = edkdunit.getText().toString();
                snapshot.setShipperno(value);
            }
        }
        //读取线路的财务隶属名称
        AppSettings.getInstance();
        // When financial ownership is enforced, a route with no ownership name aborts the save
        // before anything is stored.
        if (AppSettings.argConfig.getIsopenls_f9() == 1) {
            String ls = OrderFieldHelper.findLineName(snapshot.getBsite(), snapshot.getEsite(), snapshot.getMiddlesite());
            if (TextUtils.isEmpty(ls)) {
                loadingDialog.showError("该线路未设置财务隶属关系，无法开单，请联系系统管理员设置...");
                return;
            }
            snapshot.setLsname(ls);

        }
        //保存线路信息
        snapshot.setLine(findSiteLine(edBsite.getText().toString(), TextUtils.isEmpty(snapshot.getMiddlesite()) ? snapshot.getEsite() : snapshot.getMiddlesite()));

        // For mode 3, a new bill is stored in state "2" and flagged as an agent bill.
        if (editMode == 0 && mode == 3) {
            snapshot.setState("2");
            snapshot.setIsagent("1");
        }
        //修改时备注为空则填 |
        if (editMode == 1)
            if (TextUtils.isEmpty(edmodifiedRemark.getText())) {
                // An empty modification remark is stored as "|".
                snapshot.setModifyremark("|");
            }

        //发站与当前用户网点不同时，按代理开单记录
        if (mode != 5 && !companyCode.equals("81786") && MenuManager.edition == InputMode.BS && !currentUser.getBSite().equals(edBsite.getText().toString())) {
            // bsite holds the departure site from before readUiToData. Example: user site A,
            // entered site B, new bill: bsite becomes A and dailibsite becomes B; on edit the
            // earlier bsite is kept instead.
            snapshot.setBsite(editMode == 0 ? currentUser.getBSite() : bsite);
            snapshot.setDailibsite(edBsite.getText().toString());
        }
        if (mode == 3) {
            snapshot.setBillsendtype("代理到货");
        }

        //承运公司
        if (companyCode.equals("82635") || companyCode.equals("81786")) {
            // The carrier id comes from the tag set on edCYGS, or "" when none was picked.
            snapshot.setOutcompanyid(TextUtils.isEmpty((String) edCYGS.getTag()) ? "" : (String) edCYGS.getTag());
        }

        //有垫付中转费时只能开提付单
        if (arg.getAcczzCanAccarrived() == 1) {
            // When the setting is on, any advance transfer fee above zero, e.g. 5 + 0, requires
            // the payment type "提付".
            double accall = NumberUtils.parseDoubleOrZero(snapshot.getAcczz_xf()) + NumberUtils.parseDoubleOrZero(snapshot.getAcczz_qf());
            if (accall > 0d) {
                if (!snapshot.getAcctype().equals("提付")) {
                    loadingDialog.showError("有垫付中转费,只能开提付的单...");
                    return;
                }
            }
        }


        //如果选择了保存并提交
        if (submitDirect) {
            ServiceRequest2 serviceRequest;
            // Mode 6 uses ToFCDXML with lastNote outside the BS edition and ToXML(2) inside it;
            // other modes pass editMode to ToXML.
            if (mode == 6) {
                if (MenuManager.edition != InputMode.BS) {
                    snapshot.setInonevehicleflag(lastNote);
                    serviceRequest = snapshot.ToFCDXML(editMode);
                } else {
                    serviceRequest = snapshot.ToXML(2);
                }
            } else {
                serviceRequest = snapshot.ToXML(editMode);
            }
            submitOrderWithExtras(serviceRequest, null);
        } else {
            //离线保存
            if (editMode == 0) {
                //开单先判断单号是否重复
                Cursor cursor = AppSettings.getInstance().personDb.a(String.format("Select count(1) from kaiDanLX  where unit=?"), new String[]{edUnit.getText().toString()});
                // A new offline bill is refused when kaiDanLX already holds a row with the same
                // bill number.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    loadingDialog.showError("保存离线运单失败,已经存在相同运单号的记录了...");
                    return;
                }
                if (!snapshot.Create(AppSettings.getInstance().personDb)) {
                    loadingDialog.showError("保存运单失败...");
                    return;
                }
                //离线开单时锁定运单号
                focusLock = arg.getIsOfflineLockUnit();
                //保存联系人
                dataHelper.saveContact(snapshot);
            } else {
                if (!snapshot.Update(AppSettings.getInstance().personDb)) {
                    loadingDialog.showError("修改运单失败...");
                    return;
                }
            }
            //开启自动离线备份时启动备份服务
            if (AppSettings.getInt(this, "AUTOOFFLINE", 0) == 1) {
                // With AUTOOFFLINE set to 1, the backup service gets the bill number and whether
                // this was an edit ("1") or a new bill ("0").
                Intent intent = new Intent(this, TydBackupService.class);
                intent.putExtra("unit", snapshot.getUnit());
                intent.putExtra("offline_ismodify", "" + editMode);
                startService(intent);
            }
            // Reached only after a successful offline create or update; the direct-submit branch
            // hands off to submitOrderWithExtras instead.
            onSaveSuccess((List) null);
        }
    }

}
