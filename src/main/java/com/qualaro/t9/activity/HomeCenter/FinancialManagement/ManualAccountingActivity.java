/*
 * Lets a user enter or edit one cash or bank journal entry, attach photos to it and submit it to
 * the server. onCreate reads an optional record id, then InitUI binds the views and listeners, and
 * DataToUI requests the direction list, the subject list and, when an id is present, the stored
 * record that refills the form. Request results reach OnRefreshData through loadingHelper under an
 * order code. The BS edition saves through saveAccount and other editions through
 * submitSimpleAccount. A successful saveAccount clears the form, registers the local photos under
 * a unit built from the bill number and starts UpdateImageService to upload them.
 */
package com.qualaro.t9.activity.HomeCenter.FinancialManagement;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PhotoAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Verification.DirectionModel;
import com.qualaro.t9.model.Verification.KmModel;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.FileUtils;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.CornerBar;
import com.qualaro.t9.widget.RightPicEditText;
import com.qualaro.t9.widget.PicturePickPopup;
import com.qualaro.t9.widget.MultipleChoiceDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.SearchSingleDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 手工记账界面
 */
public class ManualAccountingActivity extends BaseActivity implements MessageHelper.RefreshListener, View.OnClickListener, RightPicEditText.RightPicClickListener {
        // ==================== 控件 ====================
        private RadioGroup headRadioGroup;
        /**
         * Whether cashRadio is checked drives the cash/bank split everywhere in this class: it
         * filters the directions, sets billtype "0" or "1" on save, picks the "-0" or "-1" suffix
         * of photoUnit and picks the PicPath type "23" or "24". Bank is simply the case where cash
         * is not checked.
         */
        private RadioButton cashRadio;
        private RadioButton bankRadio;
        /**
         * Holds 收入 or 支出 from incomeOptions. saveAccount compares it literally with 收入 to choose
         * the debit or the credit side, so any other text, including an empty field, is booked as
         * 支出.
         */
        private EditText inoutTypeEdit;
        /**
         * Set to the current time in InitUI and changed through the right-icon date picker or by
         * fillFromDetail. submitSimpleAccount sends it as billdate, while saveAccount ignores it
         * and uses DateUtils2.now() or the loaded record's billdate.
         */
        private RightPicEditText voucherDateEdit;
        /**
         * The direction (去向) field is picked from directionNames and must be filled before submit.
         * saveAccount sends it plain as fktype and with an @ suffix as billtypestr.
         * submitSimpleAccount sends it as billtype.
         */
        private EditText billTypeEdit;
        /**
         * First of the four subject levels. Tapping it opens the multi-level dialog with only this
         * level preselected, and confirming the dialog overwrites all four level fields at once.
         */
        private EditText parentSubjectEdit;
        /**
         * The second, third and fourth subject levels open the same dialog from their right icon,
         * preselected up to their own level. Of these, only the second level is required on
         * submit.
         */
        private RightPicEditText childSubjectEdit;
        private RightPicEditText child2Edit;
        private RightPicEditText child3Edit;
        /**
         * Status picker fed by statusOptions with the entries 正常 and 冲销.
         */
        private EditText pzlxEdit;
        /**
         * The amount is kept and sent as the raw trimmed text, never parsed here. saveAccount puts
         * it on the debit side for 收入 and on the credit side otherwise.
         */
        private EditText amountEdit;
        private EditText summaryEdit;
        /**
         * sjno, fpno, zpno and sgpz are optional. saveAccount adds each one only when it is
         * non-empty, while submitSimpleAccount always sends all four, trimmed.
         */
        private EditText sjnoEdit;
        private EditText fpnoEdit;
        private EditText zpNoEdit;
        private EditText sgpzEdit;
        /**
         * Prefilled with the current user's name in InitUI. Both save requests take createby and
         * madeby from the current user, not from this field.
         */
        private EditText tzrEdit;
        /**
         * Filled from the loaded record's appby when editing. Neither save request sends it back.
         */
        private EditText shrEdit;
        /**
         * Filled from hkman when editing, and sent as hkman only by submitSimpleAccount.
         */
        private EditText lkrEdit;
        private Button confirmButton;
        /**
         * jktoSiteEdit and jktoManEdit are shown only in fund-transfer mode, where InitUI turns
         * them into pickers. saveAccount requires both in that mode and sends them as jktosite and
         * jktoman in every mode.
         */
        private EditText jktoSiteEdit;
        private EditText jktoManEdit;
        /**
         * Sent as is_lirun 1 when checked and 0 otherwise. For the F9BS edition, saveAccount puts
         * is_lirun again as 0.
         */
        private CheckBox isLirunCheck;
        private GridView photoGrid;
        /**
         * photoBar works as the add-photo button and shows a count badge that is kept equal to
         * photoList.size(). Its Y position is also the scroll target after any photo change.
         */
        private CornerBar photoBar;
        private RelativeLayout photoLayout;
        /**
         * Shows used against allowed photos as size/limit, e.g. 2/5 with two photos and
         * maxPhotoNum 5.
         */
        private TextView photoCountText;
        // ==================== 工具类 ====================
        private MessageHelper loadingHelper;
        /**
         * Starts as a full date-time pattern for the initial voucher date. The date picker's
         * confirm handler replaces it with a time-only pattern, so any later use gets only the
         * time.
         */
        private SimpleDateFormat dateFormat;
        /**
         * Created by the first refreshPhotos call, so it stays null until a photo is added or
         * loaded. The save handlers check for null before calling refresh().
         */
        private PhotoAdapter photoAdapter;
        // ==================== 数据列表 ====================
        private ArrayList<String> incomeOptions = new ArrayList<>();// 收支选项
        private ArrayList<String> statusOptions = new ArrayList<>();// 状态选项
        /**
         * Raw rows from request code 0. Each row carries a direction name, a bsite and an
         * isdefault flag, which filterDirections uses.
         */
        private ArrayList<DirectionModel> directionModels = new ArrayList<>();// 去向列表
        /**
         * Names shown in the direction picker. The list is replaced on each code-0 response and
         * refilled by filterDirections on each cash/bank toggle.
         */
        private ArrayList<String> directionNames = new ArrayList<>();// 去向名称列表
        /**
         * Subject tree handed to every MultipleChoiceDialog and replaced on the code-1 response.
         * OnRefreshData case 1 turns a null or empty result into a fresh empty list.
         */
        private ArrayList<KmModel> kmModels = new ArrayList<>();// 科目列表
        // ==================== 其他变量 ====================
        private JSONObject detailJson;// 明细JSON数据（编辑已有记录时使用）
        /**
         * Path of the image being processed. It is set to the camera target or to the resolved
         * gallery file, then replaced by the compressed output path. It is kept across activity
         * recreation so the camera result can still find its file.
         */
        private String imagePath = "";
        /**
         * Mixes local file paths and server URLs. A path containing http counts as already on the
         * server, and this decides both how a photo is deleted and which photos are registered for
         * upload after a save.
         */
        private ArrayList<String> photoList = new ArrayList<>();
        /**
         * Upload unit for new photos, set after a save to billno plus -0 for cash or -1 for bank.
         * It is passed to each PicPath and to UpdateImageService.
         */
        private String photoUnit = "";
        /**
         * Sent as comefrom. InitUI switches it to 内部转款 in fund-transfer mode.
         */
        private String sourceFrom = "手工录入";
        /**
         * Sent as xmtype by saveAccount. When it equals 资金调拨, saveAccount also requires the
         * receiver site and person.
         */
        private String xmType = "";
        /**
         * Photo limit read from app config when the activity is constructed. The add-photo tap is
         * refused once photoList.size() reaches this value.
         */
        int maxPhotoNum = AppSettings.getInstance().argConfig.getMax_img_num();
        /**
         * Overwritten in onCreate by the id extra, which can be null. A non-empty id loads the
         * existing record and makes a successful save close the page.
         */
        private String recordId = "";
        /**
         * Kept in a field so that menuItemOnClick can dismiss the popup it was opened from.
         */
        PicturePickPopup photoPopup;
        /**
         * 初始化UI控件（绑定控件、设置监听器）
         */
        public void InitUI() {
                // 初始化提示/等待弹窗（刷新回调用于区分请求结果）
                loadingHelper = new MessageHelper(this);
                // With this activity registered as refresh listener, each
                // loadingHelper.refreshData(n) call in this class is handled by OnRefreshData
                // under order n.
                loadingHelper.setRefreshListener(this);
                // 头部切换（现金/银行）
                headRadioGroup = findViewById(R.id.rgHead);
                cashRadio = findViewById(R.id.rbCash);
                bankRadio = findViewById(R.id.rbBank);

                // 表单输入：收入/支出、日期、去向、科目链路、附件区
                LinearLayout jzfxLayout = findViewById(R.id.llJZFX);
                inoutTypeEdit = findViewById(R.id.etJZFX);
                voucherDateEdit = findViewById(R.id.etPZRQ);
                LinearLayout qxLayout = findViewById(R.id.llQX);
                billTypeEdit = findViewById(R.id.etQX);
                LinearLayout yjkmLayout = findViewById(R.id.llYJKM);
                parentSubjectEdit = findViewById(R.id.etYJKM);
                LinearLayout ejkmLayout = findViewById(R.id.llEJKM);
                childSubjectEdit = findViewById(R.id.etEJKM);
                LinearLayout threeLayout = findViewById(R.id.llTHREE);
                child2Edit = findViewById(R.id.etTHREE);
                LinearLayout fourLayout = findViewById(R.id.llFOUR);
                child3Edit = findViewById(R.id.etFOUR);
                LinearLayout pzlxLayout = findViewById(R.id.llPZLX);
                pzlxEdit = findViewById(R.id.etPZLX);
                amountEdit = findViewById(R.id.etFSJE);
                summaryEdit = findViewById(R.id.etZY);
                sjnoEdit = findViewById(R.id.etSJHM);
                fpnoEdit = findViewById(R.id.etFPHM);
                zpNoEdit = findViewById(R.id.etZPHM);
                sgpzEdit = findViewById(R.id.etSGPZ);
                tzrEdit = findViewById(R.id.etTZR);
                shrEdit = findViewById(R.id.etSHR);
                lkrEdit = findViewById(R.id.etLKR);
                confirmButton = findViewById(R.id.btnQR);
                jktoSiteEdit = findViewById(R.id.tbjktosite);
                jktoManEdit = findViewById(R.id.tbjktoman);
                isLirunCheck = findViewById(R.id.chblirun);
                photoGrid = findViewById(R.id.gvPhotoGridView);
                photoBar = findViewById(R.id.btnTakePhoto);
                // The badge starts at zero. refreshPhotos and the save handlers keep it in step
                // with photoList.
                photoBar.setCount(0);
                photoLayout = findViewById(R.id.rlPhoto);
                // The photo attachment area is shown only in the BS edition.
                photoLayout.setVisibility(MenuManager.edition == InputMode.BS ? View.VISIBLE : View.GONE);
                photoCountText = findViewById(R.id.tvPhotoNumber);
                // 根据版本控制「现金/银行」头部显隐
                headRadioGroup.setVisibility(MenuManager.edition == InputMode.BS ? View.VISIBLE : View.GONE);
                // 头部切换监听：现金/银行切换时重新过滤去向
                headRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                // Toggling cash/bank rebuilds directionNames from the cached
                                // directionModels, so no new request is needed. The setChecked
                                // calls in fillFromRecord fire this listener too.
                                filterDirections();
                        }
                });
                // 填充默认值：当前用户名、凭证日期为当前时间
                tzrEdit.setText(AppSettings.getInstance().getCurrentUser().getUsername());
                // The full date-time pattern makes the initial voucher date read as yyyy-MM-dd
                // HH:mm:ss.
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                voucherDateEdit.setText(dateFormat.format(new Date()));
                // 绑定点击事件
                inoutTypeEdit.setOnClickListener(this);
                // The date field and the lower subject levels respond to their right icon through
                // rightPicClick, not through onClick.
                voucherDateEdit.setOnRightPicClickListener(this);
                billTypeEdit.setOnClickListener(this);
                parentSubjectEdit.setOnClickListener(this);
                childSubjectEdit.setOnRightPicClickListener(this);
                child2Edit.setOnRightPicClickListener(this);
                child3Edit.setOnRightPicClickListener(this);
                pzlxEdit.setOnClickListener(this);
                confirmButton.setOnClickListener(this);
                photoBar.setOnClickListener(this);
                // 从「资金调拨」进入时切换为内部转款模式
                if (title.equals("资金调拨")) {
                        // When the inherited title equals 资金调拨, the entry is tagged as an internal
                        // transfer, the cash/bank header is hidden and the receiver block is
                        // shown.
                        sourceFrom = "内部转款";
                        xmType = "资金调拨";
                        findViewById(R.id.rgHead).setVisibility(View.GONE);
                        findViewById(R.id.llRevice).setVisibility(View.VISIBLE);
                        jktoSiteEdit.setOnClickListener(this);
                        jktoManEdit.setOnClickListener(this);
                        // With no input type and no focus, a tap on these fields only reaches
                        // onClick, which opens the site or user picker instead of the keyboard.
                        jktoSiteEdit.setInputType(InputType.TYPE_NULL);// 禁用输入法
                        jktoManEdit.setInputType(InputType.TYPE_NULL);// 禁用输入法
                        jktoSiteEdit.setFocusable(false);// 禁止获取焦点
                        jktoManEdit.setFocusable(false);// 禁止获取焦点
                }
        }
        /**
         * 初始化数据（发起后台请求、填充默认数据）
         */
        @Override
        public void DataToUI() {
                // 填充收入/支出选项
                incomeOptions.add("收入");
                // Options are appended without clearing the list, so DataToUI must run only once,
                // as onCreate does.
                incomeOptions.add("支出");
                // 请求去向列表
                ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_DIRECTION_APP_V3");
                // Code 0 makes sendRequest parse the reply as DirectionModel rows and then fill
                // directionNames.
                sendRequest(request2, 0);
                // 请求科目列表
                ServiceRequest2 request = new ServiceRequest2("QSP_GET_KM_APP_V3");
                request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
                // Code 1 makes sendRequest parse the reply as the subject tree. The request is
                // scoped to the current user's bsite.
                sendRequest(request, 1);
                // 初始化状态（正常/冲销）
                statusOptions.add("正常");
                statusOptions.add("冲销");
                // 传入了id时加载已有记录
                if (!TextUtils.isEmpty(recordId)) {
                        ServiceRequest2 request1;
                        // The record endpoint depends on the company id: 75776 uses
                        // QSP_GET_ACCOUNT_ID_APP_V3, and every other id uses the F9 endpoint.
                        if (AppSettings.getInstance().companyId.equals("75776")) {
                                request1 = new ServiceRequest2("QSP_GET_ACCOUNT_ID_APP_V3");
                        } else {
                                request1 = new ServiceRequest2("F9_QSP_GET_CN_ID_APP_V3");
                        }
                        request1.putParam("id", recordId);
                        new HttpPostTask(request1, true) {
                                @Override
                                public void onResponse(String result, boolean succeeded) {
                                        if (succeeded) {
                                                JSONObject jsonObject=null;
                                                try {
                                                // If parsing fails, jsonObject stays null and the
                                                // error is shown. Both fill methods then return at
                                                // once on the null.
                                                jsonObject = JSON.parseObject(result);}
                                                catch (Exception e)
                                                {
                                                        loadingHelper.showError(result);
                                                }
                                                // 根据公司编号选择不同的回填方式
                                                if (AppSettings.getInstance().companyId.equals("12346")) {
                                                        // Company 12346 gets the flat layout with uppercase
                                                        // keys, read by fillFromDetail. All other companies
                                                        // get the multi-table layout read by fillFromRecord.
                                                        fillFromDetail(jsonObject);
                                                } else {
                                                        fillFromRecord(jsonObject);
                                                }
                                        } else {
                                                loadingHelper.showError(result);
                                        }
                                        // The wait dialog is dismissed on both the success and the
                                        // failure path.
                                        loadingHelper.dismissDialog();
                                }
                        };
                }

        }
        /**
         * 清空表单（重置所有输入框）
         */
        private void clearForm() {
                // Resets only the entry fields. The in/out type, voucher date, status, preparer,
                // reviewer, receiver fields, profit checkbox and cash/bank choice keep their
                // values for the next entry, and detailJson is not cleared.
                billTypeEdit.setText("");
                parentSubjectEdit.setText("");
                childSubjectEdit.setText("");
                child2Edit.setText("");
                child3Edit.setText("");
                amountEdit.setText("");
                summaryEdit.setText("");
                sjnoEdit.setText("");
                zpNoEdit.setText("");
                sgpzEdit.setText("");
                lkrEdit.setText("");
                fpnoEdit.setText("");

        }
        /**
         * 图片刷新方法（同步图片列表到适配器、刷新UI）
         */
        private void refreshPhotos() {
                // 初始化图片适配器（首次进入）
                if (photoAdapter == null) {
                        // The first call builds the adapter over photoList and attaches the delete
                        // handler. Later calls only notify the adapter and update the counters.
                        photoAdapter = new PhotoAdapter(this, photoList);
                        photoGrid.setAdapter(photoAdapter);
                        // 图片删除监听
                        photoAdapter.setOnPhotoDeleteListener(new PhotoAdapter.OnPhotoDeleteListener() {
                                @Override
                                public void onDelete(String path, int position) {
                                        UiDialog uiDialog = new UiDialog(ManualAccountingActivity.this);
                                        uiDialog.setMessage("是否删除该图片?");
                                        uiDialog.addPlainButton("取消");
                                        uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                                                @Override
                                                public void onButtonClick(UiDialog dialog, String tag) {
                                                        // Server photos (URLs) go through deletePhoto and
                                                        // leave photoList only after the server confirms.
                                                        // Local photos are deleted from disk and removed
                                                        // from the list at once.
                                                        if (photoList.get(position).contains("http")) {
                                                                deletePhoto(photoList.get(position));
                                                        } else {
                                                                try {
                                                                        FileUtils.deleteFile(photoList.get(position));
                                                                        // If deleteFile throws, the remove is skipped and
                                                                        // the entry stays listed. refreshPhotos still runs.
                                                                        photoList.remove(position);
                                                                } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                }
                                                                refreshPhotos();
                                                        }
                                                }
                                        });
                                        uiDialog.show();
                                }
                        });
                }
                photoGrid.setFocusable(true);
                photoBar.setCount(photoList.size());
                photoAdapter.notifyDataSetChanged();
                // Recomputed from photoList on every refresh, so the badge and the text always
                // agree with the list.
                photoCountText.setText(photoList.size() + "/" + maxPhotoNum);
                ((ScrollView) findViewById(R.id.scrMain)).scrollTo(0, (int) photoBar.getY());
        }
        /**
         * 过滤去向列表（根据现金/银行切换展示不同去向）
         */
        private void filterDirections() {
                // 空判断：去向列表为空则直接返回
                if (directionModels == null || directionModels.size() == 0) {
                        // When nothing has loaded yet, the method returns before clearing, so
                        // directionNames keeps its previous contents.
                        return;
                }
                // The list is cleared and rebuilt in place. The three passes select disjoint rows,
                // so no row adds its name twice.
                directionNames.clear();
                // 第一步：筛选无特殊标识的去向（无BSite、无默认标识）
                for (DirectionModel item : directionModels) {
                        // Rows with neither a bsite nor an isdefault flag appear for both cash and
                        // bank.
                        if (TextUtils.isEmpty(item.getBsite()) && TextUtils.isEmpty(item.getIsdefault())) {
                                directionNames.add(item.getDirection());
                        }
                }
                // 第二步：根据现金/银行筛选去向（现金：保留有BSite的，银行：保留无BSite的）
                if (cashRadio.isChecked()) {
                        // Cash adds every row that has a bsite. Example: rows A (no bsite, no
                        // flag), B (bsite set) and C (no bsite, flag set) give [A, B] for cash and
                        // [A, C] for bank.
                        for (DirectionModel item : directionModels) {
                                if (!item.getBsite().equals("")) {
                                        directionNames.add(item.getDirection());
                                }
                        }
                } else {
                        for (DirectionModel item : directionModels) {
                                // Bank adds the rows that have no bsite but do have isdefault set.
                                if (item.getBsite().equals("") && !TextUtils.isEmpty(item.getIsdefault())) {
                                        directionNames.add(item.getDirection());
                                }
                        }
                }
                // Order 0 lets OnRefreshData prefill the first name in the BS edition.
                loadingHelper.refreshData(0);
        }
        /**
         * 刷新数据回调（接收不同类型的后台请求结果）
         * @param order 回调类型：0-去向，1-科目，2/3-保存成功
         */
        @Override
        public void OnRefreshData(int order) {
                // Order codes: 0 means the direction list is ready, 1 means the subject list is
                // ready, and 2 and 3 follow an accepted save. Order 3 comes from the code-2
                // request that submitSimpleAccount sends.
                switch (order) {
                        case 0:
                                // 版本判断：BS版本默认填充第一个去向
                                if (MenuManager.edition == InputMode.BS) {
                                        // Only the BS edition prefills, and an empty list leaves
                                        // the field as it is. Because filterDirections also sends
                                        // order 0, each cash/bank toggle in BS replaces the chosen
                                        // direction with the first name of the new list.
                                        if (directionNames.size() > 0) {
                                                billTypeEdit.setText(directionNames.get(0));
                                        }
                                }
                                break;
                        case 1:
                                // 科目列表空判断
                                if (kmModels == null || kmModels.size() == 0) {
                                        // Keeps kmModels non-null so the subject dialogs always
                                        // receive a list.
                                        kmModels = new ArrayList<>();
                                }
                                break;
                        case 2:
                                // 保存成功：清空表单、刷新图片、上传图片
                                clearForm();
                                // This case repeats saveAccount's post-save photo handling and
                                // relies on photoUnit having been set before refreshData(2).
                                Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
                                boolean hasNewPhotos = false;
                                ArrayList<String> strList = new ArrayList<>();
                                // 筛选本地新增的图片（排除网络图片）
                                for (int i = 0; i < photoList.size(); i++) {
                                        // Only local paths are registered. URLs are already on the
                                        // server.
                                        if (!photoList.get(i).contains("http")) {
                                                strList.add(photoList.get(i));
                                        }
                                }
                                // 登记本地新增图片
                                if (strList.size() > 0) {
                                        for (int item = 0; item < strList.size(); item++) {
                                                PicPath pp = new PicPath();
                                                pp.setPath(strList.get(item));
                                                pp.setType(cashRadio.isChecked() ? "23" : "24");// 现金：23，银行：24
                                                pp.setUnit(photoUnit);
                                                // Each local photo is stored as a PicPath row in
                                                // personDb under photoUnit, before photoList is
                                                // cleared below.
                                                pp.Create(AppSettings.getInstance().personDb);
                                        }
                                        hasNewPhotos = true;
                                }
                                // 重置图片列表、刷新UI
                                photoList.clear();
                                photoBar.setCount(0);
                                photoCountText.setText(0 + "/" + maxPhotoNum);
                                if (photoAdapter != null) {
                                        photoAdapter.refresh();
                                }
                                ((ScrollView) findViewById(R.id.scrMain)).scrollTo(0, (int) photoBar.getY());
                                // 启动后台图片上传服务
                                if (hasNewPhotos) {
                                        // The service receives only the unit. The photo paths
                                        // reach it through the PicPath rows created above.
                                        runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                        Toast.makeText(ManualAccountingActivity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                                                        Intent intent = new Intent(ManualAccountingActivity.this, UpdateImageService.class);
                                                        intent.putExtra("LQ_INTENT_UPDATE_UNIT", photoUnit);
                                                        startService(intent);
                                                }
                                        });
                                }
                                // 编辑已有记录：保存成功后关闭页面
                                if (!TextUtils.isEmpty(recordId)) {
                                        // A new entry keeps the page open for the next one, while
                                        // an edit closes it.
                                        finish();
                                }
                                break;
                        case 3:
                                // 特定公司编辑已有记录时返回结果并关闭页面
                                clearForm();
                                Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
                                // Only company 12346 with a record id returns RESULT_OK and
                                // closes. Otherwise the form is just cleared.
                                if (AppSettings.getInstance().companyId.equals("12346")) {
                                        if (!TextUtils.isEmpty(recordId)) {
                                                setResult(RESULT_OK);
                                                finish();
                                        }
                                }
                                break;
                }
        }
        /**
         * Activity 生命周期方法
         * @param savedInstanceState 状态保存Bundle
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Restores the pending camera path when the system recreated the activity while
                // the camera was open.
                if (savedInstanceState != null) {
                        imagePath = savedInstanceState.getString("imagePath", "");
                }
                setContentView(R.layout.activity_manual_accounting);
                // 获取传入的记录id
                recordId = getIntent().getStringExtra("id");
                // InitUI must run first, because DataToUI and the responses it triggers use the
                // views and the loadingHelper that InitUI creates.
                InitUI();
                DataToUI();
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                // Saved so that the camera result (code 7) can still find its file after the
                // activity is recreated.
                outState.putString("imagePath", imagePath);
        }
        /**
         * 图片拍照/选择回调（处理拍照、相册选择结果）
         * @param requestCode 请求码：6-相册，7-拍照
         * @param resultCode 结果码：RESULT_OK=成功
         * @param data 回调数据
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Cancelled picks and captures are ignored, and imagePath keeps its last value.
                if (resultCode != RESULT_OK) {
                        return;
                }
                // 相册选择图片
                if (requestCode == 6) {
                        try {
                                // Code 6 is the gallery pick started by menuItemOnClick. The
                                // chosen Uri is resolved to a file path before compressing.
                                imagePath = UriUtils.getFilePath(this, data.getData());
                                compressPhoto();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
                // 拍照获取图片
                if (requestCode == 7) {
                        try {
                                // Code 7 is the camera capture. The camera has written to the
                                // imagePath chosen before launch, so only compression is needed.
                                compressPhoto();
                        } catch (FileNotFoundException e) {
                                e.printStackTrace();
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
                super.onActivityResult(requestCode, resultCode, data);
        }
        /**
         * 控件点击事件（统一处理所有点击逻辑）
         * @param v 被点击的控件
         */
        @Override
        public void onClick(View v) {
                // 收入/支出选择器
                if (v == inoutTypeEdit) {
                        // Single pickers write the chosen item's toString() into the field.
                        showSelector(inoutTypeEdit, incomeOptions);
                }
                // 去向选择器
                else if (v == billTypeEdit) {
                        showSelector(billTypeEdit, directionNames);
                }
                // 一级科目选择器（多级联动）
                else if (v == parentSubjectEdit) {
                        MultipleChoiceDialog choiceDialog = new MultipleChoiceDialog(this);
                        choiceDialog.setItems(kmModels);
                        // Only the first level is preselected. Confirming overwrites all four
                        // level fields with the dialog's result.
                        choiceDialog.setSelection(parentSubjectEdit.getText().toString(), "", "", "");
                        choiceDialog.setConfirmListener(new MultipleChoiceDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(String depart1, String depart2, String depart3, String depart4) {
                                        parentSubjectEdit.setText(depart1);
                                        childSubjectEdit.setText(depart2);
                                        child2Edit.setText(depart3);
                                        child3Edit.setText(depart4);
                                }
                        });
                        choiceDialog.show();
                }
                // 凭证类型选择器
                else if (v == pzlxEdit) {
                        showSelector(pzlxEdit, statusOptions);
                }
                // 确认按钮
                else if (v == confirmButton) {
                        // 表单校验（去向、一级科目、二级科目、金额不能为空）
                        if (TextUtils.isEmpty(billTypeEdit.getText().toString().trim())) {
                                // Checks run in order and stop at the first empty field:
                                // direction, first-level subject, second-level subject, amount,
                                // then the summary in BS only. Each failure scrolls to its field.
                                Toast.makeText(this, "请输入去向", Toast.LENGTH_LONG).show();
                                ((ScrollView) findViewById(R.id.scrMain)).scrollTo(0, (int) billTypeEdit.getY());
                        } else if (TextUtils.isEmpty(parentSubjectEdit.getText().toString().trim())) {
                                Toast.makeText(this, "请输入一级科目", Toast.LENGTH_LONG).show();
                                ((ScrollView) findViewById(R.id.scrMain)).scrollTo(0, (int) parentSubjectEdit.getY());
                        } else if (TextUtils.isEmpty(childSubjectEdit.getText().toString().trim())) {
                                Toast.makeText(this, "请输入二级科目", Toast.LENGTH_LONG).show();
                                ((ScrollView) findViewById(R.id.scrMain)).scrollTo(0, (int) childSubjectEdit.getY());
                        } else if (TextUtils.isEmpty(amountEdit.getText().toString().trim())) {
                                Toast.makeText(this, "请输入发生金额", Toast.LENGTH_LONG).show();
                                ((ScrollView) findViewById(R.id.scrMain)).scrollTo(0, (int) amountEdit.getY());
                                amountEdit.requestFocus();
                        } else if (MenuManager.edition == InputMode.BS && TextUtils.isEmpty(summaryEdit.getText())) {
                                // The summary is required only in BS. saveAccount sends its text
                                // with an @ suffix as content.
                                Toast.makeText(this, "请输入摘要内容", Toast.LENGTH_LONG).show();
                                ((ScrollView) findViewById(R.id.scrMain)).scrollTo(0, (int) summaryEdit.getY());
                                summaryEdit.requestFocus();
                        } else {
                                // 非BS版本走简易保存，BS版本走完整保存
                                if (MenuManager.edition != InputMode.BS) {
                                        // Non-BS editions send the flat request. BS builds the
                                        // full request in saveAccount, which adds its own transfer
                                        // checks.
                                        submitSimpleAccount();
                                } else {
                                        saveAccount();
                                }
                        }
                }
                // 拍照按钮（打开图片选择弹窗）
                else if (v == photoBar) {
                        // 图片数量超限判断
                        if (photoList.size() >= maxPhotoNum) {
                                // When the limit is reached the popup never opens; with a limit of
                                // 5, a sixth photo is refused here.
                                Toast.makeText(this, String.format("最多只能拍照%s张图片...", maxPhotoNum), Toast.LENGTH_SHORT).show();
                                return;
                        }
                        // The popup passes the camera and gallery choices to menuItemOnClick.
                        photoPopup = new PicturePickPopup(this, menuItemOnClick);
                        photoPopup.showAtLocation((View) findViewById(R.id.gvPhotoGridView), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                // 网点选择器
                else if (v == jktoSiteEdit) {
                        ArrayList<String> stringArrayList = PrintUtils.getAllBsiteNames();
                        // The 全部 entry is removed so that only real sites can be chosen.
                        stringArrayList.remove("全部");
                        SearchSingleDialog dialog = new SearchSingleDialog(this);
                        dialog.setItems(stringArrayList);
                        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                                @Override
                                public void OnClick(Object item) {
                                        jktoSiteEdit.setText(item.toString());
                                }
                        });
                        dialog.show();
                }
                // 接收人选择器
                else if (v == jktoManEdit) {
                        ArrayList<User> strs = new ArrayList<>();
                        // 无指定网点，展示所有用户；有指定网点，展示该网点下的用户
                        if (TextUtils.isEmpty(jktoSiteEdit.getText().toString())) {
                                // With no site chosen, every user is offered. With a site chosen,
                                // only users whose loginsite equals it are offered.
                                for (User item : AppSettings.getInstance().userList) {
                                        strs.add(item);
                                }
                        } else {
                                for (User item : AppSettings.getInstance().userList) {
                                        if (item.getLoginsite().equals(jktoSiteEdit.getText().toString())) {
                                                strs.add(item);
                                        }
                                }
                        }
                        SearchSingleDialog dialog = new SearchSingleDialog(this);
                        dialog.setItems(strs);
                        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                                @Override
                                public void OnClick(Object item) {
                                        if (item instanceof User) {
                                                // Picking a user while no site is set fills the site
                                                // with that user's loginsite, so the site and person
                                                // stay consistent.
                                                if (TextUtils.isEmpty(jktoSiteEdit.getText().toString())) {
                                                        jktoSiteEdit.setText(((User) item).getLoginsite());
                                                }
                                        }
                                        jktoManEdit.setText(item.toString());
                                }
                        });
                        dialog.show();
                }
        }
        /**
         * 右侧图标点击事件（日期、科目多级选择）
         * @param v 被点击的控件
         */
        @Override
        public void rightPicClick(View v) {
                // 日期选择器
                if (v == voucherDateEdit) {
                        final DatePicker datePicker = new DatePicker(this);
                        UiDialog dateDialog = new UiDialog(this);
                        dateDialog.setTitle("请选择日期");
                        dateDialog.setContentView(datePicker);
                        dateDialog.addPlainButton("取消");
                        dateDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(UiDialog dialog, String tag) {
                                        // Replaces the shared dateFormat with a time-only pattern,
                                        // so the picked day is combined with the current time of
                                        // day.
                                        dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                                        // DatePicker months are zero-based, hence the +1. %d adds
                                        // no padding, so the ninth day of month index 2 in year Y
                                        // gives Y-3-9 followed by the current time.
                                        String selectDate = String.format("%d-%d-%d ", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth())
                                                + dateFormat.format(new Date());
                                        voucherDateEdit.setText(selectDate);
                                }
                        });
                        dateDialog.show();
                }
                // 多级科目选择器（二级/三级/四级）
                else if (v == childSubjectEdit) {
                        // Each lower level opens the same dialog with the levels up to itself
                        // preselected. Confirming overwrites all four fields.
                        MultipleChoiceDialog choiceDialog = new MultipleChoiceDialog(this);
                        choiceDialog.setItems(kmModels);
                        choiceDialog.setSelection(parentSubjectEdit.getText().toString(), childSubjectEdit.getText().toString(), "", "");
                        choiceDialog.setConfirmListener(new MultipleChoiceDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(String depart1, String depart2, String depart3, String depart4) {
                                        parentSubjectEdit.setText(depart1);
                                        childSubjectEdit.setText(depart2);
                                        child2Edit.setText(depart3);
                                        child3Edit.setText(depart4);
                                }
                        });
                        choiceDialog.show();
                } else if (v == child2Edit) {
                        MultipleChoiceDialog choiceDialog = new MultipleChoiceDialog(this);
                        choiceDialog.setItems(kmModels);
                        choiceDialog.setSelection(parentSubjectEdit.getText().toString(), childSubjectEdit.getText().toString(), child2Edit.getText().toString(), "");
                        choiceDialog.setConfirmListener(new MultipleChoiceDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(String depart1, String depart2, String depart3, String depart4) {
                                        parentSubjectEdit.setText(depart1);
                                        childSubjectEdit.setText(depart2);
                                        child2Edit.setText(depart3);
                                        child3Edit.setText(depart4);
                                }
                        });
                        choiceDialog.show();
                } else if (v == child3Edit) {
                        MultipleChoiceDialog choiceDialog = new MultipleChoiceDialog(this);
                        choiceDialog.setItems(kmModels);
                        choiceDialog.setSelection(parentSubjectEdit.getText().toString(), childSubjectEdit.getText().toString(), child2Edit.getText().toString(), child3Edit.getText().toString());
                        choiceDialog.setConfirmListener(new MultipleChoiceDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(String depart1, String depart2, String depart3, String depart4) {
                                        parentSubjectEdit.setText(depart1);
                                        childSubjectEdit.setText(depart2);
                                        child2Edit.setText(depart3);
                                        child3Edit.setText(depart4);
                                }
                        });
                        choiceDialog.show();
                }
        }
        /**
         * 图片菜单点击事件（处理拍照、相册选择）
         */
        private View.OnClickListener menuItemOnClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The popup is dismissed first so it does not stay over the camera or
                        // gallery screen.
                        photoPopup.dismiss();
                        switch (v.getId()) {
                                case R.id.btn_take_photo:
                                        // 拍照逻辑：生成图片路径、调用系统相机
                                        File file = new File(AppSettings.imageDir, new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");
                                        // The target file is named by a second-level timestamp in
                                        // imageDir. It is stored in imagePath, and saved in
                                        // onSaveInstanceState, because the camera result carries
                                        // no path.
                                        imagePath = file.getAbsolutePath();
                                        AppLog.debug("日记账", "onClick: Path=" + file.getPath() + "  strImgPath=" + imagePath);
                                        // Request code 7 routes the result to compressPhoto
                                        // through onActivityResult.
                                        ImageUtils.startCameraCapture(ManualAccountingActivity.this, imagePath, 7);
                                        break;
                                case R.id.btn_pick_photo:
                                        // 相册选择逻辑：打开系统相册
                                        ImageUtils.openFilePicker(ManualAccountingActivity.this, 6);
                                        break;
                        }
                }
        };
        /**
         * 删除网络图片
         * @param path 图片路径
         */
        private void deletePhoto(final String path) {
                // Asks the server to drop one attached picture of the current record.
                ServiceRequest2 request = new ServiceRequest2("USP_DELETE_CW_PIC_APP_V3");
                request.putParam("id", recordId);
                // Strips the fileBaseUrl prefix that fillFromRecord added, so the server receives
                // the stored relative picpath.
                request.putParam("picpath", path.replace(AppSettings.fileBaseUrl, ""));
                loadingHelper.showDialog();
                new HttpPostTask(request) {
                        @Override
                        public void onResponse(String s, boolean b) {
                                loadingHelper.dismissDialog();
                                if (b) {
                                        try {
                                                JSONArray result = JSON.parseArray(s);
                                                JSONObject jsonObject = result.getJSONObject(0);
                                                // Only a positive num in the first row counts as
                                                // deleted. Otherwise the photo stays listed with no
                                                // message, and a malformed reply shows the exception
                                                // text.
                                                if (jsonObject.getInteger("num") > 0) {
                                                        photoList.remove(path);
                                                        refreshPhotos();
                                                }
                                        } catch (Exception ex) {
                                                loadingHelper.showError("" + ex.getMessage());
                                        }
                                } else {
                                        loadingHelper.showError(s);
                                }
                        }
                };
        }
        /**
         * 保存记账（构造请求参数）
         */
        private void saveAccount() {
                // 调拨类型：校验接收网点、接收人
                if (xmType.equals("资金调拨")) {
                        // Transfer mode needs both the receiver site and the receiver person
                        // before anything is sent.
                        if (TextUtils.isEmpty(jktoSiteEdit.getText().toString().trim())) {
                                loadingHelper.showError("请选接受网点");
                                return;
                        }
                        if (TextUtils.isEmpty(jktoManEdit.getText().toString().trim())) {
                                loadingHelper.showError("请选接收人");
                                return;
                        }
                }
                // 金额判断：收入则为借方金额，支出则为贷方金额
                String strCr = amountEdit.getText().toString().trim();
                // Example: 收入 with 120 gives accdr 120 and acccr 0. 支出 with 120 gives accdr 0 and
                // acccr 120. The @-suffixed copies become 120@ and 0@.
                String strDr = "0";
                if (inoutTypeEdit.getText().toString().equals("收入")) {
                        strDr = strCr;// 收入：借方=发生金额，贷方=0
                        strCr = "0";
                }
                User userInfo = AppSettings.getInstance().getCurrentUser();
                // 拼接科目（添加分隔符@）
                String strContent = summaryEdit.getText().toString() + "@";
                // Multi-row fields end with @, matching rows = 1 below. Single values such as
                // accdr and acccr are sent without the suffix.
                String strBillType = billTypeEdit.getText().toString() + "@";
                String strParent = parentSubjectEdit.getText().toString() + "@";
                String strChild = childSubjectEdit.getText().toString() + "@";
                String strChlid2 = child2Edit.getText().toString() + "@";
                String strChild3 = child3Edit.getText().toString() + "@";
                // 基础参数初始化
                String strLineCode = AppSettings.getInstance().getLineCodeOf(userInfo.getBSite());
                // Defaults for a new entry are the line code of the user's bsite, the current time
                // as bill date, and empty cashier and bank fields.
                String billdate = DateUtils2.now();
                String strCnno = "";
                String strZht = "";
                String strJkNo = "";
                String strFkCode = "";
                String strFkBankName = "";
                String strFkBankMan = "";
                String strJkId = "";
                String strHkMan = "";
                String strHkCode = "";
                // 编辑已有记录：填充详情中的基础参数
                if (detailJson != null) {
                        // When editing, the stored record's values replace these defaults,
                        // including its original billdate.
                        strLineCode = detailJson.getString("cnz");
                        strCnno = detailJson.getString("cnno");
                        strZht = detailJson.getString("zht");
                        strJkNo = detailJson.getString("jkno");
                        strFkCode = detailJson.getString("fkbankcode");
                        strFkBankName = detailJson.getString("fkbankname");
                        strFkBankMan = detailJson.getString("fkbankman");
                        strJkId = detailJson.getString("jkid");
                        strHkMan = detailJson.getString("hklkr");
                        strHkCode = detailJson.getString("hklkrcode");
                        billdate = detailJson.getString("billdate");
                }
                // cyear and cmonth are the first two dash-separated parts, so billdate must
                // contain at least one dash.
                String[] strParams = billdate.split("-");
                // 构造请求参数
                ServiceRequest2 request = new ServiceRequest2("F9_USP_ADD_ACCOUNT_CN_APP_V3");
                request.putParam("id", recordId);// 记录id
                request.putParam("cnz", strLineCode);
                request.putParam("cnno", strCnno);
                request.putParam("cyear", strParams[0]);
                request.putParam("cmonth", strParams[1]);
                request.putParam("billdate", billdate);
                request.putParam("accsite", userInfo.getBSite());
                request.putParam("accdrstr", strDr + "@");
                request.putParam("acccrstr", strCr + "@");
                request.putParam("accdr", strDr);
                request.putParam("acccr", strCr);
                request.putParam("createby", userInfo.getUsername());
                request.putParam("content", strContent);
                request.putParam("remark", "@");
                request.putParam("billtypestr", strBillType);
                request.putParam("comefrom", sourceFrom);
                request.putParam("isprint", "0");
                request.putParam("xmtype", xmType);
                request.putParam("unit", "");
                request.putParam("inonevehicleflag", "");
                request.putParam("paccount", "");
                request.putParam("paccount2", "");
                request.putParam("paccount3", "");
                request.putParam("bcode", AppSettings.getInstance().resolveLineCode(userInfo.getBSite()));
                request.putParam("rows", "1");
                request.putParam("madeby", userInfo.getUsername());
                request.putParam("billtype", cashRadio.isChecked() ? "0" : "1");// 现金：0，银行：1
                request.putParam("inouttype", inoutTypeEdit.getText() + "@");
                request.putParam("xm", "@");
                request.putParam("site", "@");
                request.putParam("zht", strZht);
                request.putParam("jkno", strJkNo);
                // The direction is sent twice: plain as fktype and with @ in billtypestr.
                request.putParam("fktype", billTypeEdit.getText().toString());
                request.putParam("fkbankcode", strFkCode);
                request.putParam("fkbankname", strFkBankName);
                request.putParam("fkbankman", strFkBankMan);
                request.putParam("jkid", strJkId);
                request.putParam("jktosite", jktoSiteEdit.getText().toString());
                request.putParam("jktoman", jktoManEdit.getText().toString());
                request.putParam("parent", strParent);
                request.putParam("child", strChild);
                request.putParam("child2", strChlid2);
                request.putParam("child3", strChild3);
                request.putParam("hklkr", strHkMan);
                request.putParam("hklkrcode", strHkCode);
                // 是否计入利润
                String strInLirun = "1";
                if (!isLirunCheck.isChecked()) {
                        strInLirun = "0";
                }
                request.putParam("is_lirun", strInLirun);
                // 选填参数：票据号
                if (!TextUtils.isEmpty(sjnoEdit.getText().toString())) {
                        // Empty optional numbers are left out of the request entirely rather than
                        // sent as empty strings.
                        request.putParam("sjno", sjnoEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(fpnoEdit.getText().toString())) {
                        request.putParam("fpno", fpnoEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(zpNoEdit.getText().toString())) {
                        request.putParam("zpno", zpNoEdit.getText().toString());
                }
                if (!TextUtils.isEmpty(sgpzEdit.getText().toString())) {
                        request.putParam("sgpz", sgpzEdit.getText().toString());
                }
                if (MenuManager.currentEdition == InputMode.F9BS) {
                        // For F9BS, is_lirun is put again as 0 after the checkbox value, and empty
                        // or @ values are added for the classification fields.
                        request.putParam("is_lirun", "0");
                        request.putParam("hesuanxmstr", "@");
                        request.putParam("editremark", "");
                        request.putParam("sftypestr", "@");
                        request.putParam("ispiaoju", "");
                        request.putParam("fytypeStr", "@");
                }
                // 发起请求
                new HttpPostTask(request) {
                        @Override
                        public void beforeRequest() {
                                super.beforeRequest();
                                // The saving dialog is shown before the request starts and is
                                // dismissed first thing in onResponse.
                                loadingHelper.showDialog();
                                loadingHelper.setMessage("正在保存中...");
                        }

                        @Override
                        public void onResponse(String s, boolean b) {
                                loadingHelper.dismissDialog();
                                if (b) {
                                        try {
                                                JSONArray result = JSON.parseArray(s);
                                                if (result.size() > 0) {
                                                        JSONObject jsonObject = result.getJSONObject(0);
                                                        // The save counts as accepted when the first row has
                                                        // a billno or a positive num. An empty array shows
                                                        // nothing.
                                                        if (jsonObject.containsKey("billno") || jsonObject.getInteger("num") > 0) {
                                                                // 提取图片单位号（拼接类型标识）
                                                                String billNo = jsonObject.getString("billno");
                                                                // 编辑已有记录：使用详情中的单号
                                                                if (detailJson != null) {
                                                                        // When editing, the stored billno wins over the
                                                                        // returned one, so new photos join the existing
                                                                        // record's unit. Example: billno B7 saved as cash
                                                                        // gives unit B7-0.
                                                                        billNo = detailJson.getString("billno");
                                                                }
                                                                if (cashRadio.isChecked()) {
                                                                        photoUnit = billNo + "-0";// 现金：单号+0
                                                                } else {
                                                                        photoUnit = billNo + "-1";// 银行：单号+1
                                                                }
                                                                AppLog.debug("日记账", "onSuccess: " + photoUnit);
                                                                // 清空表单、刷新图片、上传新增图片
                                                                clearForm();
                                                                Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
                                                                boolean hasNewPhotos = false;
                                                                // Registers the local photos under photoUnit and
                                                                // resets the photo area, the same way OnRefreshData
                                                                // case 2 does.
                                                                ArrayList<String> strList = new ArrayList<>();
                                                                // 筛选新增的本地图片
                                                                for (int i = 0; i < photoList.size(); i++) {
                                                                        if (!photoList.get(i).contains("http")) {
                                                                                strList.add(photoList.get(i));
                                                                        }
                                                                }
                                                                // 登记待上传的图片
                                                                if (strList.size() > 0) {
                                                                        for (int item = 0; item < strList.size(); item++) {
                                                                                PicPath pp = new PicPath();
                                                                                pp.setPath(strList.get(item));
                                                                                pp.setType(cashRadio.isChecked() ? "23" : "24");
                                                                                pp.setUnit(photoUnit);
                                                                                pp.Create(AppSettings.getInstance().personDb);
                                                                        }
                                                                        hasNewPhotos = true;
                                                                }
                                                                // 重置图片列表、刷新UI
                                                                photoList.clear();
                                                                photoBar.setCount(0);
                                                                photoCountText.setText(0 + "/" + maxPhotoNum);
                                                                if (photoAdapter != null) {
                                                                        photoAdapter.refresh();
                                                                }
                                                                ((ScrollView) findViewById(R.id.scrMain)).scrollTo(0, (int) photoBar.getY());
                                                                // 启动图片后台上传服务
                                                                if (hasNewPhotos) {
                                                                        // The upload service is started from the UI thread
                                                                        // and receives only the unit.
                                                                        runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                        Toast.makeText(ManualAccountingActivity.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                                                                                        Intent intent = new Intent(ManualAccountingActivity.this, UpdateImageService.class);
                                                                                        intent.putExtra("LQ_INTENT_UPDATE_UNIT", photoUnit);
                                                                                        startService(intent);
                                                                                }
                                                                        });
                                                                }
                                                                // 编辑已有记录：关闭页面
                                                                if (!TextUtils.isEmpty(recordId)) {
                                                                        finish();
                                                                }
                                                        } else {
                                                                // When the server reports a failure, the raw
                                                                // response is appended to the error.
                                                                loadingHelper.showError("操作失败" + s);
                                                        }
                                                }
                                        } catch (Exception exx) {
                                                // A reply that is not a JSON array ends here, and so
                                                // does a row that has no billno and no num.
                                                loadingHelper.showError(s);
                                        }
                                } else {
                                        loadingHelper.showError(s);
                                }
                        }

                        @Override
                        public boolean validate(ServiceRequest2 request) {
                                // 未开启加密时直接提交
                                if (AppSettings.isEncrypted != 1) {
                                        // With encryption off, the request goes out unchanged.
                                        return true;
                                }
                                // 无敏感信息，直接提交
                                if (TextUtils.isEmpty(request.getParam("fkbankcode")) && TextUtils.isEmpty(request.getParam("hklkrcode"))) {
                                        // When both the bank account and the receiver code are
                                        // empty, as for a new entry, there is nothing to process.
                                        return true;
                                }
                                // 加密敏感参数（最多重试3次）
                                List<EncryptionValue> values = new ArrayList<>();
                                values.add(new EncryptionValue("fkbankcode", request.getParam("fkbankcode"), MaskTypes.cardNo));
                                values.add(new EncryptionValue("hklkrcode", request.getParam("hklkrcode"), MaskTypes.idNum));
                                // count limits the loop to four encryptValues calls: the first
                                // call plus three retries. The loop breaks when the fourth call
                                // also fails with count already at 3.
                                int count = 0;
                                boolean encrypted;
                                while (!(encrypted = EncryptedValueHelper.encryptValues(values))) {
                                        if (count == 3) {
                                                break;
                                        }
                                        count++;
                                }
                                // 加密未成功时不提交
                                if (!encrypted) {
                                        // The dialog and the message are views, so they are posted
                                        // to the UI thread.
                                        runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                        loadingHelper.dismissDialog();
                                                        loadingHelper.showError("数据加密失败,请稍后重试!");
                                                }
                                        });
                                        return false;
                                }
                                // 将加密后的值覆盖原参数
                                for (EncryptionValue value : values) {
                                        // Each parameter is replaced by its processed value from
                                        // the matching EncryptionValue.
                                        request.putParam(value.name, value.value);
                                }
                                // 加密成功后返回true
                                return true;
                        }
                };
        }
        /**
         * 图片压缩处理
         * @return 1-已处理，0-原图不存在
         * @throws IOException IO异常
         */
        public int compressPhoto() throws IOException {
                // imagePath is either the camera target or the resolved gallery file.
                File file = new File(imagePath);
                if (!file.exists()) {
                        loadingHelper.showError("拍照图片失败!");
                        return 0;
                }
                // 生成压缩后图片路径
                String outPath = AppSettings.imageDir + "/" + new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
                Bitmap postbm;
                // 不同公司适配不同压缩逻辑
                if (AppSettings.getInstance().companyId.equals("71633")) {
                        // Company 71633 decodes with a 1440 by 2560 bound, and all other companies
                        // use loadScaledBitmap. Both receive outPath as the destination.
                        postbm = ImageUtils.decodeSampledBitmapDefault(imagePath, outPath, 1440, 2560);
                } else {
                        postbm = ImageUtils.loadScaledBitmap(imagePath, outPath);
                }
                // imagePath moves to the output path even when scaling fails.
                imagePath = outPath;
                if (postbm != null) {
                        // 添加图片到列表并刷新UI
                        photoList.add(outPath);
                        refreshPhotos();
                } else {
                        loadingHelper.showError("缩放图片失败!");
                }
                // Returns 1 whenever the source existed, whether or not scaling produced a bitmap.
                // It returns 0 only for a missing source.
                return 1;
        }
        // ==================== 简易录账 ====================

        /**
         * 提交简易记账（构造请求参数、发起请求）
         */
        private void submitSimpleAccount() {
                // 构造简易记账请求参数
                ServiceRequest2 request2 = new ServiceRequest2("USP_ADD_ACCOUNT_APP_V3");
                // Flat parameters without @ suffixes, unlike saveAccount.
                request2.putParam("parent", parentSubjectEdit.getText().toString().trim());
                request2.putParam("child", childSubjectEdit.getText().toString().trim());
                request2.putParam("content", summaryEdit.getText().toString().trim());
                // This is the only save path that sends the voucher date the user typed or picked.
                request2.putParam("billdate", voucherDateEdit.getText().toString().trim());
                request2.putParam("account", amountEdit.getText().toString().trim());
                request2.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
                request2.putParam("accsite", AppSettings.getInstance().getCurrentUser().getBSite());
                request2.putParam("accwebid", AppSettings.getInstance().getCurrentUser().getWebid());
                request2.putParam("inouttype", inoutTypeEdit.getText().toString().trim());
                request2.putParam("billtype", billTypeEdit.getText().toString().trim());
                request2.putParam("child2", child2Edit.getText().toString().trim());
                String type = "";
                // xmtype is always empty here, and the simple path never sends the fund-transfer
                // fields.
                request2.putParam("xmtype", type);
                request2.putParam("sjno", sjnoEdit.getText().toString().trim());
                request2.putParam("fpno", fpnoEdit.getText().toString().trim());
                request2.putParam("zpno", zpNoEdit.getText().toString().trim());
                // BILLNO (uppercase) matches the key set read by fillFromDetail. The value 0 marks
                // a new entry.
                request2.putParam("billno", detailJson == null ? "0" : detailJson.getString("BILLNO"));
                request2.putParam("is_lirun", isLirunCheck.isChecked() ? "1" : "0");// 是否利润
                request2.putParam("sgpz", sgpzEdit.getText().toString().trim());
                request2.putParam("child3", child3Edit.getText().toString().trim());
                // An empty or null recordId is sent as 0.
                request2.putParam("id", TextUtils.isEmpty(recordId) ? "0" : recordId);
                request2.putParam("isaccqita", "0");
                request2.putParam("hkman", lkrEdit.getText().toString().trim());
                // Code 2 falls into the last branch of sendRequest, which turns a positive num
                // into OnRefreshData case 3.
                sendRequest(request2, 2);
        }
        /**
         * 解密已有记录中的付款账号、收款人编码
         */
        private void encryptBankFields() {
                // Takes the stored bank account and receiver code of the loaded record.
                List<EncryptionValue> values = new ArrayList<>();
                values.add(new EncryptionValue("fkbankcode", detailJson.getString("fkbankcode"), MaskTypes.cardNo));
                values.add(new EncryptionValue("hklkrcode", detailJson.getString("hklkrcode"), MaskTypes.idNum));
                // processValues reports through the callback: onStart shows the wait dialog, and
                // onSuccess or onFailure dismisses it.
                EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
                        @Override
                        public void onSuccess(String s) {
                                loadingHelper.dismissDialog();
                                // A non-empty message in onSuccess is treated as an error, and
                                // detailJson keeps its original values.
                                if (!TextUtils.isEmpty(s)) {
                                        loadingHelper.showError(s);
                                        return;
                                }
                                for (EncryptionValue item : values) {
                                        // Writes the processed values back into detailJson, which
                                        // saveAccount later sends as fkbankcode and hklkrcode.
                                        detailJson.put(item.name, item.value);
                                }
                        }

                        @Override
                        public void onFailure(String s) {
                                loadingHelper.dismissDialog();
                                // On failure the user can only leave: the dialog's single button
                                // finishes the activity.
                                runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                                UiDialog uiDialog = new UiDialog(ManualAccountingActivity.this);
                                                uiDialog.setMessage("数据解密失败,请退出页面重新操作!");
                                                uiDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                                                        @Override
                                                        public void onButtonClick(UiDialog dialog, String tag) {
                                                                finish();
                                                        }
                                                });
                                                uiDialog.show();
                                        }
                                });
                        }

                        @Override
                        public void onStart() {
                                loadingHelper.showDialog();
                        }
                });
        }
        /**
         * 根据记录详情回填表单（含已有图片）
         */
        private void fillFromRecord(JSONObject jsonObject) {
                // 空判断与容错
                if (jsonObject == null) {
                        // A null response, or one without table, leaves the form unchanged.
                        return;
                }
                if (!jsonObject.containsKey("table")) {
                        return;
                }
                JSONArray dtCnInfo = jsonObject.getJSONArray("table");
                // Only the first row of table is used, and it is kept as detailJson for later
                // saves.
                detailJson = dtCnInfo.getJSONObject(0);
                // 收入/支出逻辑：贷方金额大于0表示支出，否则为收入
                if (detailJson.getFloat("acccr") > 0) {
                        // Reverses saveAccount's split: a positive credit means 支出 with that
                        // amount, and anything else means 收入 with the debit. Example: acccr 0 and
                        // accdr 80 give 收入 with 80.
                        inoutTypeEdit.setText("支出");
                        amountEdit.setText(detailJson.getString("acccr"));
                } else {
                        inoutTypeEdit.setText("收入");
                        amountEdit.setText(detailJson.getString("accdr"));
                }
                // 现金/银行：账单类型为0表示现金
                int billtype = detailJson.getIntValue("billtype");
                // billtype 0 selects cash, matching the 0 that saveAccount sends for cash. Setting
                // a radio fires the header listener, which rebuilds the direction list.
                if (billtype == 0) {
                        cashRadio.setChecked(true);
                } else {
                        bankRadio.setChecked(true);
                }
                if (jsonObject.containsKey("table1")) {
                        // Subjects, summary and direction come from the first row of table1.
                        // Without table1 these fields stay empty.
                        JSONArray dtCnItem = jsonObject.getJSONArray("table1");
                        JSONObject cnItem = dtCnItem.getJSONObject(0);
                        parentSubjectEdit.setText(cnItem.getString("parent"));//一级科目
                        childSubjectEdit.setText(cnItem.getString("child"));//二级科目
                        child2Edit.setText(cnItem.getString("child2"));//三级科目
                        child3Edit.setText(cnItem.getString("child3"));//四级科目
                        summaryEdit.setText(cnItem.getString("content"));//摘要
                        billTypeEdit.setText(cnItem.getString("billtype"));//去向

                }
                // 票据信息
                sjnoEdit.setText(detailJson.getString("sjno"));
                fpnoEdit.setText(detailJson.getString("fpno"));
                zpNoEdit.setText(detailJson.getString("zpno"));
                sgpzEdit.setText(detailJson.getString("sgpz"));
                shrEdit.setText(detailJson.getString("appby"));
                lkrEdit.setText(detailJson.getString("hkman"));
                // 是否利润
                isLirunCheck.setChecked(detailJson.getInteger("is_lirun") == 1);

                // 填充已有图片
                if (jsonObject.containsKey("table2")) {
                        JSONArray dtCnList = jsonObject.getJSONArray("table2");
                        if (dtCnList != null) {
                                for (int i = 0; i < dtCnList.size(); i++) {
                                        // Server paths become full URLs by prefixing fileBaseUrl,
                                        // which also marks them as already uploaded.
                                        photoList.add(AppSettings.fileBaseUrl + dtCnList.getJSONObject(i).getString("picpath"));
                                }
                                refreshPhotos();
                        }
                }
                // With encryption on, the bank fields pass through encryptBankFields before
                // saveAccount can reuse them.
                if (AppSettings.isEncrypted == 1) {
                        encryptBankFields();
                }
        }
        /**
         * 根据记录明细回填表单
         */
        private void fillFromDetail(JSONObject jsonObject) {
                // 解析响应：解析表格的第一行数据
                if (jsonObject == null) {
                        // Uses the same null and table guards as fillFromRecord.
                        return;
                }
                if (!jsonObject.containsKey("table")) {
                        return;
                }
                JSONArray dt = jsonObject.getJSONArray("table");
                // This layout uses uppercase keys for subjects, summary and amount, and lowercase
                // keys for the rest.
                detailJson = dt.getJSONObject(0);
                parentSubjectEdit.setText(detailJson.getString("PARENT"));//一级科目
                childSubjectEdit.setText(detailJson.getString("CHILD"));//二级科目
                summaryEdit.setText(detailJson.getString("CONTENT"));//摘要
                // The voucher date comes from operdate, and submitSimpleAccount then sends it as
                // billdate.
                voucherDateEdit.setText(detailJson.getString("operdate"));//凭证日期
                amountEdit.setText(detailJson.getString("ACCOUNT"));//金额
                // The in/out type and the direction are copied as text without any check against
                // the picker lists.
                inoutTypeEdit.setText(detailJson.getString("inouttype"));
                billTypeEdit.setText(detailJson.getString("billtype"));
                child2Edit.setText(detailJson.getString("child2"));
                sjnoEdit.setText(detailJson.getString("sjno"));
                fpnoEdit.setText(detailJson.getString("fpno"));
                zpNoEdit.setText(detailJson.getString("zpno"));
                sgpzEdit.setText(detailJson.getString("sgpz"));
                child3Edit.setText(detailJson.getString("child3"));
                isLirunCheck.setChecked(detailJson.getInteger("is_lirun") == 1);
        }
        /**
         * 展示单选项选择器（复用方法，减少冗余）
         * @param editText 目标输入框
         * @param list 选项列表
         */
        private void showSelector(final EditText editText, ArrayList<String> list) {
                // Shared by the in/out, direction and status fields. The listener writes the
                // chosen item's toString() into the given field.
                SearchSingleDialog dialog = new SearchSingleDialog(this);
                dialog.show();
                dialog.setItems(list);
                dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                        @Override
                        public void OnClick(Object item) {
                                editText.setText(item.toString());
                        }
                });
        }
        /**
         * 发送请求（封装通用请求逻辑，回调处理不同类型请求的响应）
         * @param params 请求参数
         * @param code 请求类型编码（0-去向，1-科目，其他-保存）
         */
        private void sendRequest(ServiceRequest2 params, int code) {
                // 初始化请求客户端
                ApiClient uhelper = new ApiClient();
                // 发送请求
                uhelper.postParsWithCode(params.buildJson(), code, new ApiClient.StringCallback() {
                        @Override
                        public void onFailure(String msg) {
                                // 请求失败：关闭弹窗、提示错误
                                loadingHelper.dismissDialog();
                                // A failed request of any code only shows the message, and the
                                // matching list keeps its previous contents.
                                loadingHelper.showError(msg);
                        }
                        @Override
                        public void onStart() {
                                // 请求开始：显示弹窗
                                loadingHelper.showDialog();
                        }
                        @Override
                        public void onSuccess(String response, int code) {
                                // 分请求类型处理响应
                                if (code == 0) {
                                        try {
                                                // 去向列表响应解析
                                                directionNames = new ArrayList<>();
                                                // directionNames gets a fresh list before parsing,
                                                // so a failed parse leaves the picker empty.
                                                directionModels = (ArrayList<DirectionModel>) JSON.parseArray(response, DirectionModel.class);
                                                // BS版本：过滤后刷新界面
                                                if (MenuManager.edition == InputMode.BS) {
                                                        // BS filters the directions by cash/bank. Other
                                                        // editions list every direction in server order.
                                                        filterDirections();
                                                } else {
                                                        // 非BS版本：直接刷新界面
                                                        for (DirectionModel dm : directionModels) {
                                                                directionNames.add(dm.getDirection());
                                                        }
                                                        loadingHelper.refreshData(0);
                                                }
                                        } catch (Exception ex) {
                                                loadingHelper.showError(response);
                                        }
                                } else if (1 == code) {
                                        try {
                                                // 科目列表响应解析
                                                kmModels = (ArrayList<KmModel>) JSON.parseArray(response, KmModel.class);
                                                // refreshData(1) lets OnRefreshData make sure the
                                                // list is non-null.
                                                loadingHelper.refreshData(1);
                                        } catch (Exception ex) {
                                                loadingHelper.showError(response);
                                                // Returns early after dismissing, so the final
                                                // dismiss below is skipped on this path.
                                                loadingHelper.dismissDialog();
                                                return;
                                        }
                                } else if (3 == code) {
                                        try {
                                                // 保存结果解析
                                                JSONArray result = JSON.parseArray(response);
                                                if (result.size() > 0) {
                                                        JSONObject jsonObject = result.getJSONObject(0);
                                                        // The save is rejected only when billno is missing
                                                        // and num is not positive. Otherwise the unit is
                                                        // built as in saveAccount before order 2 is raised.
                                                        if (!jsonObject.containsKey("billno") && jsonObject.getInteger("num") <= 0) {
                                                                loadingHelper.showError("操作失败" + response);
                                                        } else {
                                                                // 提取图片单位号
                                                                String billNo = jsonObject.getString("billno");
                                                                if (detailJson != null) {
                                                                        billNo = detailJson.getString("billno");
                                                                }
                                                                if (cashRadio.isChecked()) {
                                                                        photoUnit = billNo + "-0";
                                                                } else {
                                                                        photoUnit = billNo + "-1";
                                                                }
                                                                AppLog.debug("日记账", "onSuccess: " + photoUnit);
                                                                // 刷新UI
                                                                loadingHelper.refreshData(2);
                                                        }
                                                }
                                        } catch (Exception ex) {
                                                loadingHelper.showError(response);
                                        }
                                } else {
                                        try {
                                                // 保存结果解析
                                                JSONArray result = JSON.parseArray(response);
                                                if (result.size() > 0) {
                                                        JSONObject jsonObject = result.getJSONObject(0);
                                                        // Any other code, i.e. 2 from submitSimpleAccount,
                                                        // needs a positive num in the first row to reach
                                                        // order 3.
                                                        if (jsonObject.getInteger("num") > 0) {
                                                                loadingHelper.refreshData(3);
                                                        } else {
                                                                loadingHelper.showError("操作失败" + response);
                                                        }
                                                }
                                        } catch (Exception ex) {
                                                loadingHelper.showError(response);
                                        }
                                }
                                // 关闭加载弹窗
                                loadingHelper.dismissDialog();
                        }
                });
        }
}
