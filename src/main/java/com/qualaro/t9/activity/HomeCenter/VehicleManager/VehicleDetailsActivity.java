/*
 * Shows the details of one vehicle, loaded from the server by plate number. The six personal
 * fields (driver mobile, owner phone, driver phone, owner ID, driver ID and driver licence) are
 * masked on screen. The user can reveal decrypted values, edit the vehicle in AddVehicleActivity,
 * delete it or dial the driver. Network and decryption callbacks pass codes 0, 2 and 3 to
 * loadingHelper.refreshData, and OnRefreshData has a branch for each of those codes. The fields
 * vehicle, safetyValues and safetyShown hold the state these paths share, and InitUI must run
 * before DataToUI because it sets vehicle and loadingHelper.
 */
package com.qualaro.t9.activity.HomeCenter.VehicleManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ScrollListener;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ObservableScrollView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车辆详情
 *
 */
public class VehicleDetailsActivity extends BaseActivity implements View.OnClickListener, ScrollListener,
        MessageHelper.RefreshListener {

    // VEHICLENO 车牌号
    private TextView vehicleNoText;
    // VEHICLETYPE1 车型
    private TextView vehicleTypeText1;
    // MAINCHAUFFER 司机
    private TextView mainChaufferText;
    // SITE
    private TextView siteText;
    // COMEFROM 车辆类别：挂靠、合同、临时、自有
    private TextView comeFromText;
    // LENGTH 车厢长度
    private TextView lengthText;
    // HEIGHT 车厢高
    private TextView heightText;
    // WIDTH 车厢宽
    private TextView widthText;
    // WEIGHT 重量
    private TextView weightText;
    // VOLUMN 车厢体积
    private TextView volumeText;
    // VEHICLENO 车牌号
    private TextView vehicleNoText1;
    // MAINCHAUFFER 司机
    private TextView mainChaufferText1;
    // SJMB 司机手机
    private TextView driverMobileText;
    // VEHICLETYPE 车型
    private TextView vehicleTypeText;
    // GCNO
    private TextView gcNoText;
    // BUYDATE 购买时间
    private TextView buyDateText;
    // COLOR 颜色
    private TextView colorText;
    // FJFNO
    private TextView fjfnoText;
    // JLPNO
    private TextView jlpnoText;
    // TAGNO
    private TextView tagNoText;
    // CPUNO
    private TextView cpuNoText;
    // TXDAY
    private TextView txDayText;
    // JQXENDDATE
    private TextView jqxEndDateText;
    // SYXENDDATE
    private TextView syxEndDateText;
    // YYZENDDATE
    private TextView yyzEndDateText;
    // NSENDDATE
    private TextView nsEndDateText;
    // SAFENO 保险单号
    private TextView safeNoText;
    // SAFEUNIT 保险公司
    private TextView safeUnitText;
    // 车牌号
    private TextView vehicleNoSummaryText;
    // OWNERCODE 车主身份证号
    private TextView ownerCodeText;
    // OWNERTEL 车主电话
    private TextView ownerTelText;
    // OWNERADDRESS 车主地址
    private TextView ownerAddressText;
    // CHEDW
    private TextView chedwText;
    // VADDRESS
    private TextView vAddressText;
    // SJSFZ 司机身份证
    private TextView driverIdText;
    // SJTEL 司机电话
    private TextView driverTelText;
    // SJJSZ 司机驾驶证号
    private TextView driverLicenseText;
    // SJADDRESS 司机地址
    private TextView driverAddressText;
    // 其他信息开关
    private ImageView otherInfoArrowImage;
    // 司机信息开关
    private ImageView driverInfoArrowImage;
    // 删除按钮
    private Button deleteButton;
    // 修改按钮
    private Button modifyButton;
    // 返回按钮
    private ImageView backImage;
    // 拨打司机电话按钮
    private ImageView dialImage;
    // 掩码开关
    private ImageView safetyImage;
    /**
     * Its scroll offset drives onScrollChanged, which hides or shows titleLayout.
     */
    private ObservableScrollView scrollView;
    // 标头
    private RelativeLayout titleLayout;
    // 司机信息
    private LinearLayout driverInfoLayout;
    // 其他信息
    private LinearLayout otherInfoLayout;
    // 其他信息打开和隐藏
    private LinearLayout otherInfoToggle;
    // 司机信息打开和隐藏
    private LinearLayout driverInfoToggle;
    /**
     * Both sections start expanded, so the first tap on either toggle collapses it.
     */
    private boolean otherInfoExpanded = true;
    private boolean driverInfoExpanded = true;
    /**
     * True while decrypted values are on screen (or being fetched); onClick flips it, and
     * OnRefreshData(0) resets it to false.
     */
    private boolean safetyShown = false;
    // 加载进度对话框
    private MessageHelper loadingHelper;
    // 车辆信息
    private Vehicles vehicle;
    /**
     * Cache of decrypted values keyed "Sjmb", "Ownertel", "Sjtel", "Ownercode", "Sjsfz" and
     * "Sjjsz". loadSafetyInfo fills it, OnRefreshData(3) reads it, and DataToUI empties it
     * whenever a new vehicle record replaces the old one.
     */
    private HashMap<String, String> safetyValues = new HashMap<>();

    /**
     * Puts the masked forms of the six sensitive fields back on screen and sets the "hidden" icon.
     * It masks whatever the model holds; fetchSafetyInfo puts the stored values back into vehicle
     * once the edit page has been started.
     */
    private void showMaskedDetails() {
        Vehicles vehicles = vehicle;

        driverMobileText.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, vehicles.getSjmb()));
        ownerCodeText.setText(EncryptedValueHelper.maskValue(MaskTypes.idNum, vehicles.getOwnercode()));
        ownerTelText.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, vehicles.getOwnertel()));
        driverTelText.setText(EncryptedValueHelper.maskValue(MaskTypes.telephoneNum, vehicles.getSjtel()));
        driverIdText.setText(EncryptedValueHelper.maskValue(MaskTypes.idNum, vehicles.getSjsfz()));
        driverLicenseText.setText(EncryptedValueHelper.maskValue(MaskTypes.idNum, vehicles.getSjjsz()));
        // This icon marks the hidden state, matching safetyShown being false in the onClick path
        // that calls this.
        safetyImage.setImageResource(R.mipmap.icon_list_mgxx_n);
    }

    /**
     * Decrypts the six personal fields and opens the edit page with them, so the edit form shows
     * real values rather than the stored ones. It is used only when AppSettings.isEncrypted is 1.
     */
    private void fetchSafetyInfo() {
        // Each entry pairs a field name with its current stored value and the mask type that
        // fillFields uses for the same field.
        List<EncryptionValue> values = new ArrayList<>();
        values.add(new EncryptionValue("sjmb", vehicle.getSjmb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("ownertel", vehicle.getOwnertel(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("sjtel", vehicle.getSjtel(), MaskTypes.telephoneNum));
        values.add(new EncryptionValue("ownercode", vehicle.getOwnercode(), MaskTypes.idNum));
        values.add(new EncryptionValue("sjsfz", vehicle.getSjsfz(), MaskTypes.idNum));
        values.add(new EncryptionValue("sjjsz", vehicle.getSjjsz(), MaskTypes.idNum));
        // A copy of the stored values, put back into the model once the edit page has started.
        final List<EncryptionValue> stored = new ArrayList<>();
        // New EncryptionValue objects are built here so that later changes to the entries in
        // values do not reach the copy.
        for (EncryptionValue value : values) {
            stored.add(new EncryptionValue(value.name, value.value, value.type));
        }
        // processValues shows the loading dialog through onStart. The code after success reads the
        // same values list, so it relies on the decrypted results being written into those
        // entries.
        EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String message) {
                loadingHelper.dismissDialog();
                // An empty message means success. Any other message is shown as a toast, and the
                // edit page is not opened.
                if (TextUtils.isEmpty(message)) {
                    // Only a clean result opens the edit page. The decrypted values go into the
                    // vehicle model just long enough to start it; then the stored ones return.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EncryptedValueHelper.applyValuesToModel(vehicle, values);
                            // This call must stay between the two applyValuesToModel calls, so the
                            // intent is started while the model holds decrypted values and this
                            // page then returns to the stored ones.
                            openModifyPage();
                            EncryptedValueHelper.applyValuesToModel(vehicle, stored);
                        }
                    });
                } else {
                    loadingHelper.showToast(message);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On failure the dialog closes and the error is shown; vehicle is left unchanged.
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMessage);
            }
        });
    }

    /**
     * Asks the server to delete the vehicle identified by its plate number. Success is judged from
     * the "num" field of the first row in the reply.
     */
    private void deleteVehicle() {
        ServiceRequest2 request = new ServiceRequest2("USP_DELETE_VEHICLE_APP_V3");
        request.putParam("vehicleno", vehicle.getVehicleno());
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int count) {
                loadingHelper.dismissDialog();
                try {
                    // For example, a reply of [{"num":1}] takes the success path, and [{"num":0}]
                    // shows the raw reply as an error. An empty array, a missing "num" or text
                    // that is not JSON throws, and the catch shows the same error.
                    JSONObject json = (JSONObject) JSON.parseArray(result).get(0);
                    if (json.getInteger("num") > 0) {
                        // Code 2 matches the OnRefreshData branch that shows a toast, sets result
                        // 1 and finishes.
                        loadingHelper.refreshData(2);
                    } else {
                        loadingHelper.showError("删除失败:" + result);
                    }
                } catch (Exception e) {
                    loadingHelper.showError("删除失败:" + result);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMessage);
            }
        });
    }

    /**
     * Deletion happens only through the blue confirm button. The plain button has no listener, so
     * it does nothing beyond whatever UiDialog does by default.
     */
    private void confirmDelete() {
        UiDialog dialog = new UiDialog(this);
        dialog.setTitle("系统提示");
        dialog.setMessage("确定删除车辆" + vehicle.getVehicleno() + "吗？");
        dialog.addPlainButton("关闭");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                deleteVehicle();
            }
        });
        dialog.show();
    }

    /**
     * Passes the whole vehicle under "obj", which is the same key InitUI reads. It uses request
     * code 0, and onActivityResult reloads the vehicle only on RESULT_OK.
     */
    private void openModifyPage() {
        Intent intent = new Intent(this, AddVehicleActivity.class);
        intent.putExtra("obj", vehicle);
        intent.putExtra("Title", "修改车辆");
        startActivityForResult(intent, 0);
    }

    /**
     * Decrypts one driver phone value and dials the result. The list holds a single entry, so
     * index 0 is the decrypted number after success.
     */
    private void dialDecrypted(String sjtel) {
        final List<EncryptionValue> values = new ArrayList<>();
        values.add(new EncryptionValue("sjtel", sjtel, MaskTypes.telephoneNum));
        EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String message) {
                loadingHelper.dismissDialog();
                if (TextUtils.isEmpty(message)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Dialing happens through runOnUiThread, as in fetchSafetyInfo, since
                            // the dialer is started from an activity context.
                            AppHelper.dialPhone(VehicleDetailsActivity.this, values.get(0).value);
                        }
                    });
                } else {
                    // A non-empty message means nothing is dialed; the user sees the toast only.
                    loadingHelper.showToast(message);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMessage);
            }
        });
    }

    /**
     * Reveals the six personal fields, either from the safetyValues cache or by decrypting them
     * first. In both cases it finishes by sending code 3, which puts the plain values on screen.
     */
    private void loadSafetyInfo() {
        // Guards against a null map before the size check below.
        if (safetyValues == null) {
            safetyValues = new HashMap<>();
        }
        // An empty cache means there has been no reveal since the last load, so the values are
        // decrypted now.
        if (safetyValues.size() == 0) {
            final List<EncryptionValue> values = new ArrayList<>();
            values.add(new EncryptionValue("sjmb", vehicle.getSjmb(), MaskTypes.mobileNum));
            values.add(new EncryptionValue("ownertel", vehicle.getOwnertel(), MaskTypes.mobileNum));
            values.add(new EncryptionValue("sjtel", vehicle.getSjtel(), MaskTypes.telephoneNum));
            values.add(new EncryptionValue("ownercode", vehicle.getOwnercode(), MaskTypes.idNum));
            values.add(new EncryptionValue("sjsfz", vehicle.getSjsfz(), MaskTypes.idNum));
            values.add(new EncryptionValue("sjjsz", vehicle.getSjjsz(), MaskTypes.idNum));
            EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
                @Override
                public void onStart() {
                    loadingHelper.showDialog();
                }

                @Override
                public void onSuccess(String message) {
                    loadingHelper.dismissDialog();
                    if (TextUtils.isEmpty(message)) {
                        // The map is cleared before filling it, so every key always comes from the
                        // same decryption run.
                        safetyValues.clear();
                        // The indices follow the order in which entries were added above: 0 sjmb,
                        // 1 ownertel, 2 sjtel, 3 ownercode, 4 sjsfz, 5 sjjsz. Reordering the adds
                        // would put values under the wrong keys.
                        safetyValues.put("Sjmb", values.get(0).value);
                        safetyValues.put("Ownertel", values.get(1).value);
                        safetyValues.put("Sjtel", values.get(2).value);
                        safetyValues.put("Ownercode", values.get(3).value);
                        safetyValues.put("Sjsfz", values.get(4).value);
                        safetyValues.put("Sjjsz", values.get(5).value);
                        // Code 3 matches the OnRefreshData branch that writes the cached values
                        // into the six text views.
                        loadingHelper.refreshData(3);
                    } else {
                        loadingHelper.showToast(message);
                    }
                }

                @Override
                public void onFailure(String errorMessage) {
                    loadingHelper.dismissDialog();
                    loadingHelper.showError(errorMessage);
                }
            });
        } else {
            // Cached values are reused; DataToUI empties the cache when it reloads the vehicle.
            loadingHelper.refreshData(3);
        }
    }

    /**
     * Fetches the latest record for the current plate number and replaces vehicle with the first
     * row returned. It runs from onCreate and again after a successful edit.
     */
    @Override
    public void DataToUI() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_VEHICLE_vehicleno_APP_V3");
        request.putParam("vehicleno", vehicle.getVehicleno());
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(String result, int count) {
                loadingHelper.dismissDialog();
                List<Vehicles> items = null;
                // If parsing fails, the raw reply is shown as an error and items stays null, so
                // the screen keeps its previous contents.
                try {
                    items = JSON.parseArray(result, Vehicles.class);
                } catch (final Exception e) {
                    loadingHelper.showError(result);
                }
                // An empty result list changes nothing; only the loading dialog is closed.
                if (items != null && items.size() != 0) {
                    vehicle = items.get(0);
                    // Clearing the cache forces the next reveal to decrypt the newly loaded values
                    // instead of showing values from the old record.
                    safetyValues.clear();
                    loadingHelper.refreshData(0);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMessage);
            }
        });
    }

    /**
     * Binds every view and sets up the click and scroll listeners. It must run after
     * setContentView and before DataToUI, which reads vehicle and loadingHelper set here.
     */
    public void InitUI() {
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        loadingHelper.setCancelable(true);
        // The starting intent must carry a Vehicles under "obj"; its plate number is the key
        // DataToUI uses to load the full record.
        vehicle = (Vehicles) getIntent().getSerializableExtra("obj");
        scrollView = findViewById(R.id.sv_vehicle);
        titleLayout = findViewById(R.id.rl_title);
        vehicleNoText = findViewById(R.id.tv_vehticleno);
        vehicleTypeText1 = findViewById(R.id.tv_vehicletype1);
        mainChaufferText = findViewById(R.id.tv_mainchauffer);
        siteText = findViewById(R.id.tv_site);
        comeFromText = findViewById(R.id.tv_comefrom);
        lengthText = findViewById(R.id.tv_length);
        heightText = findViewById(R.id.tv_height);
        widthText = findViewById(R.id.tv_width);
        weightText = findViewById(R.id.tv_weight);
        volumeText = findViewById(R.id.tv_volumn);
        LinearLayout vehicleLayout = findViewById(R.id.ll_vehiclexinxi);
        vehicleNoText1 = findViewById(R.id.tv_vehticleno1);
        mainChaufferText1 = findViewById(R.id.tv_mainchauffer1);
        driverMobileText = findViewById(R.id.tv_sjmb);
        vehicleTypeText = findViewById(R.id.tv_vehicletype);
        gcNoText = findViewById(R.id.tv_gcno);
        buyDateText = findViewById(R.id.tv_buydae);
        colorText = findViewById(R.id.tv_color);
        fjfnoText = findViewById(R.id.fjfno);
        jlpnoText = findViewById(R.id.jlpno);
        tagNoText = findViewById(R.id.tv_tagno);
        cpuNoText = findViewById(R.id.tv_cpuno);
        txDayText = findViewById(R.id.tv_txday);
        jqxEndDateText = findViewById(R.id.tv_jqxenddate);
        syxEndDateText = findViewById(R.id.tv_syxenddate);
        yyzEndDateText = findViewById(R.id.tv_yyzenddate);
        nsEndDateText = findViewById(R.id.tv_nsenddate);
        safeNoText = findViewById(R.id.tv_safeno);
        safeUnitText = findViewById(R.id.tv_safeunit);
        vehicleNoSummaryText = findViewById(R.id.tv_vehticleno2);
        ownerCodeText = findViewById(R.id.tv_ownercode);
        ownerTelText = findViewById(R.id.tv_ownertel);
        ownerAddressText = findViewById(R.id.tv_owneraddress);
        chedwText = findViewById(R.id.tv_chedw);
        vAddressText = findViewById(R.id.tv_vaddress);
        driverIdText = findViewById(R.id.tv_sjsfz);
        driverTelText = findViewById(R.id.tv_sjtel);
        driverLicenseText = findViewById(R.id.tv_sjjsz);
        driverAddressText = findViewById(R.id.tv_sjaddress);
        TextView contractVehicleText = findViewById(R.id.tv_hetong);
        TextView temporaryVehicleText = findViewById(R.id.tv_linshi);
        backImage = findViewById(R.id.iv_back);
        otherInfoArrowImage = findViewById(R.id.iv_qitaxinxi);
        driverInfoArrowImage = findViewById(R.id.iv_sjxinxi);
        driverInfoLayout = findViewById(R.id.ll_sjxinxi);
        otherInfoLayout = findViewById(R.id.ll_qitaxinxi);
        deleteButton = findViewById(R.id.bt_delete);
        modifyButton = findViewById(R.id.bt_modify);
        otherInfoToggle = findViewById(R.id.ll_qitaxinxion_off);
        driverInfoToggle = findViewById(R.id.ll_sjxinxino_off);
        dialImage = findViewById(R.id.iv_dial);
        safetyImage = findViewById(R.id.ivSafety);
        // Every toggle, button and image below is routed to the single onClick method in this
        // class.
        scrollView.setScrollViewListener(this);
        otherInfoArrowImage.setOnClickListener(this);
        driverInfoArrowImage.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        otherInfoToggle.setOnClickListener(this);
        driverInfoToggle.setOnClickListener(this);
        backImage.setOnClickListener(this);
        dialImage.setOnClickListener(this);
        safetyImage.setOnClickListener(this);
    }

    /**
     * Handles the codes sent through loadingHelper.refreshData: 0 after a load, 2 after a delete
     * and 3 when decrypted values are ready.
     */
    @Override
    public void OnRefreshData(int i) {
        if (i == 0) {
            // fillFields always writes masked values, so the hidden state is set to match right
            // after.
            fillFields();
            safetyShown = false;
            safetyImage.setImageResource(R.mipmap.icon_list_mgxx_n);
            // performClick goes through onClick, so it toggles safetyShown. The flag is reset
            // above, so it reveals the freshly masked values.
            if (AppSettings.isEncrypted == 1 && AppSettings.fetchCounter == 1) {
                safetyImage.performClick();
            }
        }
        if (i == 2) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
            // Result code 1 tells the calling screen that this vehicle was deleted.
            setResult(1, null);
            finish();
        }
        // The icon for the revealed state is set here, after the values are ready rather than on
        // the tap itself.
        if (i == 3) {
            safetyImage.setImageResource(R.mipmap.icon_list_mgxx_y);
            if (safetyValues != null) {
                driverMobileText.setText(safetyValues.get("Sjmb"));
                ownerCodeText.setText(safetyValues.get("Ownercode"));
                ownerTelText.setText(safetyValues.get("Ownertel"));
                driverTelText.setText(safetyValues.get("Sjtel"));
                driverLicenseText.setText(safetyValues.get("Sjjsz"));
                driverIdText.setText(safetyValues.get("Sjsfz"));
            }
        }
    }

    /**
     * Any result other than RESULT_OK, including a cancelled edit, leaves the screen as it is.
     * Otherwise the vehicle is reloaded so that edits show up. requestCode is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        DataToUI();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler for every clickable view, matched by identity against the fields set in InitUI.
     * Each branch is a separate if, but a view can match at most one of them.
     */
    @Override
    public void onClick(View v) {
        if (v == otherInfoToggle) {
            // Collapsing hides the section and swaps the arrow icon; expanding does the reverse.
            // The flag records which state is shown.
            if (otherInfoExpanded) {
                otherInfoLayout.setVisibility(View.GONE);
                otherInfoArrowImage.setImageResource(R.mipmap.icon_upward_h2);
                otherInfoExpanded = false;
            } else {
                otherInfoLayout.setVisibility(View.VISIBLE);
                otherInfoArrowImage.setImageResource(R.mipmap.icon_down2_h2);
                otherInfoExpanded = true;
            }
        }
        if (v == driverInfoToggle) {
            if (driverInfoExpanded) {
                driverInfoLayout.setVisibility(View.GONE);
                driverInfoArrowImage.setImageResource(R.mipmap.icon_upward_h2);
                driverInfoExpanded = false;
            } else {
                driverInfoLayout.setVisibility(View.VISIBLE);
                driverInfoArrowImage.setImageResource(R.mipmap.icon_down2_h2);
                driverInfoExpanded = true;
            }
        }
        if (v == deleteButton) {
            confirmDelete();
        }
        if (v == modifyButton) {
            // With encryption on, the edit page is opened only after the personal fields are
            // decrypted. Otherwise the stored vehicle is passed as it is.
            if (AppSettings.isEncrypted == 1) {
                fetchSafetyInfo();
            } else {
                openModifyPage();
            }
        }
        if (v == backImage) {
            finish();
        }
        if (v == dialImage) {
            // The number dialed comes from the stored value (decrypted first when encryption is
            // on), not the masked text on screen. Empty or null shows a toast instead.
            String sjtel = vehicle.getSjtel();
            if (!TextUtils.isEmpty(sjtel) && AppSettings.isEncrypted == 1) {
                dialDecrypted(sjtel);
            } else if (!TextUtils.isEmpty(sjtel)) {
                AppHelper.dialPhone(this, sjtel);
            } else {
                Toast.makeText(this, "该车辆没有留下联系方式！", Toast.LENGTH_LONG).show();
            }
        }
        // The flag is flipped before the work starts, so a second tap always does the opposite of
        // the first. Hiding is immediate, while revealing may wait on decryption.
        if (v == safetyImage) {
            if (safetyShown) {
                safetyShown = false;
                showMaskedDetails();
            } else {
                safetyShown = true;
                loadSafetyInfo();
            }
        }
    }

    /**
     * The action bar is hidden because the layout has its own title bar in titleLayout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicledetails);
        getSupportActionBar().hide();
        setTitle("详情");
        // InitUI comes first so that the views and vehicle exist before DataToUI starts the load.
        InitUI();
        DataToUI();
    }

    /**
     * Passes every key event to the superclass unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies vehicle into every text view. The six personal fields go through maskValue, and all
     * other fields are shown as stored.
     */
    public void fillFields() {
        Vehicles vehicles = vehicle;
        vehicleNoText.setText(vehicles.getVehicleno());
        vehicleTypeText1.setText(vehicles.getVehicletype1());
        mainChaufferText.setText(vehicles.getMAINCHAUFFER());
        siteText.setText(vehicles.getSite());
        comeFromText.setText(vehicles.getComefrom());
        lengthText.setText(vehicles.getLength());
        heightText.setText(vehicles.getHeight());
        widthText.setText(vehicles.getWidth());
        weightText.setText(vehicles.getWeight());
        volumeText.setText(vehicles.getVolumn());

        vehicleNoText1.setText(vehicles.getVehicleno());
        mainChaufferText1.setText(vehicles.getMAINCHAUFFER());
        driverMobileText.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, vehicles.getSjmb()));
        vehicleTypeText.setText(vehicles.getVehicletype());
        gcNoText.setText(vehicles.getGcno());
        buyDateText.setText(vehicles.getBuydate());
        colorText.setText(vehicles.getColor());
        fjfnoText.setText(vehicles.getFjfno());
        jlpnoText.setText(vehicles.getJlpno());
        tagNoText.setText(vehicles.getTagno());
        cpuNoText.setText(vehicles.getCpuno());
        txDayText.setText(vehicles.getTxday());
        jqxEndDateText.setText(vehicles.getJqxenddate());
        syxEndDateText.setText(vehicles.getSyxenddate());
        yyzEndDateText.setText(vehicles.getYyzenddate());
        nsEndDateText.setText(vehicles.getNsenddate());
        safeNoText.setText(vehicles.getSafeno());
        safeUnitText.setText(vehicles.getSafeunit());
        vehicleNoSummaryText.setText(vehicles.getVehicleno());
        ownerCodeText.setText(EncryptedValueHelper.maskValue(MaskTypes.idNum, vehicles.getOwnercode()));
        ownerTelText.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, vehicles.getOwnertel()));
        ownerAddressText.setText(vehicles.getOwneraddress());
        chedwText.setText(vehicles.getChedw());
        vAddressText.setText(vehicles.getVaddress());
        driverIdText.setText(EncryptedValueHelper.maskValue(MaskTypes.idNum, vehicles.getSjsfz()));
        driverTelText.setText(EncryptedValueHelper.maskValue(MaskTypes.telephoneNum, vehicles.getSjtel()));
        driverLicenseText.setText(EncryptedValueHelper.maskValue(MaskTypes.idNum, vehicles.getSjjsz()));
        driverAddressText.setText(vehicles.getSjaddress());
        // Colours the category label for the four known categories. Any other value leaves the
        // background as it was.
        if (vehicles.getComefrom().equals("挂靠")) {
            comeFromText.setBackgroundColor(getResources().getColor(R.color.comefrom_gk));
        } else if (vehicles.getComefrom().equals("合同")) {
            comeFromText.setBackgroundColor(getResources().getColor(R.color.comefrom_ht));
        } else if (vehicles.getComefrom().equals("临时")) {
            comeFromText.setBackgroundColor(getResources().getColor(R.color.comefrom_ls));
        } else if (vehicles.getComefrom().equals("自有")) {
            comeFromText.setBackgroundColor(getResources().getColor(R.color.comefrom_zy));
        }
    }

    /**
     * Hides the title bar once the content scrolls past 200 and shows it again above that. For
     * example, y = 250 hides it and y = 150 shows it; at exactly 200 neither branch runs, so the
     * visibility stays unchanged.
     */
    @Override
    public void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldx, int oldy) {
        if (observableScrollView == scrollView) {
            if (y > 200) {
                titleLayout.setVisibility(View.GONE);
            } else if (y < 200) {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
