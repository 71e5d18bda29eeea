/*
 * Runs a two-tab waybill lookup screen: a simple keyword search that fills a UITable, and an
 * advanced search with up to three name/operator/content conditions whose rows fill a ListView.
 * onCreate builds the text watcher, InitUI wires both tabs, and DataToUI loads the table's column
 * layout before any simple search runs. Both searches report through loadingHelper.refreshData
 * with a type code, and this activity, registered as its refresh listener, rebuilds the views in
 * OnRefreshData. Camera scans, PDA scans and bill-number entry all end by opening the
 * quickSearchRoot mini-program page with the bill as its unit parameter.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.base.ItemClickListener;
import com.qualaro.t9.base.TableCellClickListener;
import com.qualaro.t9.data.TableDataBuilder;
import com.qualaro.t9.data.TableDataFiller;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.KuaizhaoFieldModel;
import com.qualaro.t9.model.TableCell;
import com.qualaro.t9.model.TableRow;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.CryptoUtils;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.UITable;
import com.qualaro.t9.widget.UIViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every view listener registered in InitUI is this activity, so onClick tells the buttons apart by
 * comparing the view against the stored fields. Refresh callbacks come back through OnRefreshData,
 * and PDA scans come back through onScanResult.
 */
public class MultipleKuanZhaoNewActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, ScanListener {
    private TextView titleText;
    private TextView messageText;
    private Button negButton;
    private Button posButton;
    private ListView resultList;
    private ResultAdapter resultAdapter;
    private Spinner dateSpinner;
    private Spinner nameSpinner1;
    private EditText content1Edit;
    private Spinner charSpinner1;
    private Spinner nameSpinner2;
    private EditText content2Edit;
    private Spinner charSpinner2;
    private EditText content3Edit;
    private Spinner charSpinner3;
    private Spinner nameSpinner3;
    /**
     * Both search paths share this helper for the loading dialog, error messages and refresh
     * codes. It is created in InitUI, so nothing that shows a dialog may run before InitUI.
     */
    private MessageHelper loadingHelper;
    private Context context;

    /**
     * The pager holds the simple-search page as the first tab and the advanced-search page as the
     * second. InitUI turns off scrolling between the pages.
     */
    private UIViewPager viewPager;
    private UITable resultTable;
    /**
     * Holds the columns that DataToUI loads and the rows that searchByKeyword parses. Its rows,
     * header and sums are handed together to resultTable, so the columns must be loaded before
     * rows are parsed against them.
     */
    private TableDataBuilder tableManager;
    /**
     * Built in onCreate before InitUI attaches it to searchEdit. Reversing that order would attach
     * a listener that had not been built yet.
     */
    private TextWatcher searchWatcher;

    //基础搜索
    private ImageView settingImage;
    private EditText searchEdit;
    private ImageView fieldToggleImage;
    private ImageView dateImage;
    private LinearLayout fieldSearchLayout;
    private RecyclerView fieldRecycler;
    private TextView searchTextView;
    /**
     * Tracks whether fieldSearchLayout is open. It is set when the toggle opens the panel, and
     * cleared when the toggle closes it, when a field row is picked and when the search text is
     * emptied.
     */
    private boolean fieldListShown = false;//用来判断是需要显示列表
    private CommonRecyclerAdapter<KuaizhaoFieldModel> fieldAdapter;
    /**
     * An empty string means the keyword is matched against no particular column. Picking a row in
     * the field list sets it to that row's column name before the search runs.
     */
    private String selectedColumn = "";
    private String keyword = "";
    /**
     * Rows from the advanced search, read by ResultAdapter. It stays null until the first response
     * arrives, and it becomes an empty array when a response fails to parse, so the list then
     * shows zero rows.
     */
    private JSONArray resultArray = null;
    /**
     * The one list object that backs fieldAdapter. loadSelectedFields clears it and refills it in
     * place, so the adapter, which was built around this list, sees new data after
     * notifyDataSetChanged.
     */
    private List<KuaizhaoFieldModel> fieldModels = new ArrayList<>();
    /**
     * Created on the first tap of dateImage and reused for every later tap.
     */
    private SearchSingleDialog timeDialog;
    /**
     * Sent as the "day" parameter of each simple search. InitUI raises it to 9999 for one
     * companyId, and the date dialog replaces it with 30 through 1095.
     */
    private String dayRange = "365"; //时间默认范围

    //高级搜索
    private ImageView qrcodeImage;
    private EditText billSearchEdit;
    private Button scanButton;
    private RelativeLayout headLayout;
    private TextView searchButton;
    private ImageView lineImage;

    /**
     * Stays null unless hasEnabledXmOption is true in InitUI, which is why every lifecycle and key
     * hook checks it before use.
     */
    private PdaDevice scanManager;// pda扫码管理器

    /**
     * Clears the list first, so calling this again after the settings page returns adds no
     * duplicates. With no saved "FieldList" setting, every default field from AppHelper is used.
     * Otherwise only the saved entries whose isSelect is true are kept; for example, a saved list
     * of five fields with two selected yields two rows.
     */
    private void loadSelectedFields() {
        fieldModels.clear();
        //从sp里面读取
        String fieldListString = AppSettings.getSetting(this, "FieldList");
        if (TextUtils.isEmpty(fieldListString)) {
            //尝试拿默认值
            List<KuaizhaoFieldModel> fieldData = AppHelper.getKuaizhaoFields();
            fieldModels.addAll(fieldData);
        } else {
            //查找选中模块数据
            List<KuaizhaoFieldModel> fieldList = JSON.parseArray(fieldListString, KuaizhaoFieldModel.class);
            for (KuaizhaoFieldModel fieldModel : fieldList) {
                if (fieldModel.isSelect()) {
                    fieldModels.add(fieldModel);
                }
            }
        }
    }

    // 恢复下拉框的选择...
    private void restoreSpinners() {
        // Reads the indexes that saveSpinners wrote under the same keys, with 0 for any key never
        // saved. This must run after InitUI has set the name spinner adapters, because the range
        // checks below read each adapter's count.
        int datePos = AppSettings.getInt(this, "spDate1", 0);
        int char1Pos = AppSettings.getInt(this, "spChar1", 0);
        int char2Pos = AppSettings.getInt(this, "spChar2", 0);
        int char3Pos = AppSettings.getInt(this, "spChar3", 0);
        int name1Pos = AppSettings.getInt(this, "spName1", 0);
        int name2Pos = AppSettings.getInt(this, "spName2", 0);
        int name3Pos = AppSettings.getInt(this, "spName3", 0);

        // Outside the BS edition, a saved index past the last item is reset to 0. For example, a
        // saved spName1 of 4 with only three options becomes 0. In the BS edition the saved
        // indexes are applied unchanged.
        if (MenuManager.edition != InputMode.BS) {
            // 保存的位置超出当前选项范围时回到第一项
            if (char1Pos > charSpinner1.getAdapter().getCount() - 1)
                char1Pos = 0;
            if (char2Pos > charSpinner2.getAdapter().getCount() - 1)
                char2Pos = 0;
            if (char3Pos > charSpinner3.getAdapter().getCount() - 1)
                char3Pos = 0;
            if (name1Pos > nameSpinner1.getAdapter().getCount() - 1)
                name1Pos = 0;
            if (name2Pos > nameSpinner2.getAdapter().getCount() - 1)
                name2Pos = 0;
            if (name3Pos > nameSpinner3.getAdapter().getCount() - 1)
                name3Pos = 0;
        }

        dateSpinner.setSelection(datePos);
        charSpinner1.setSelection(char1Pos);
        charSpinner2.setSelection(char2Pos);
        charSpinner3.setSelection(char3Pos);
        nameSpinner1.setSelection(name1Pos);
        nameSpinner2.setSelection(name2Pos);
        nameSpinner3.setSelection(name3Pos);
    }

    //通过高级搜索
    private void submitSearch() {
        // Reads the three conditions, adds site and creator limits taken from the current user,
        // and posts QSP_QUICKSERARCH_MANY_APP_V3_1. Any condition on "电话" is first sent through
        // encryption on a worker thread. Only the first content field is required.
        String nr1, spName1, spChar1, spName2, spChar2, nr2, spName3, spChar3, nr3, strDate, webid, site, createby;

        nr1 = content1Edit.getText().toString();
        if (TextUtils.isEmpty(nr1)) {
            loadingHelper.showError("第一个搜索条件为必填项");
            return;
        } else {
            webid = "";
            site = "";
            createby = "";

            // Without permission app_6102, site is set to the user's BSite. webid is also set to
            // BSite in the BS edition and to the user's own webid in other editions. With the
            // permission, both stay empty.
            if (!AppSettings.getInstance().hasPermission("app_6102")) {
                site = AppSettings.getInstance().getCurrentUser().getBSite();
                if (MenuManager.edition == InputMode.BS) {
                    webid = site;
                } else {
                    webid = AppSettings.getInstance().getCurrentUser().getWebid();
                }

            }

            // Without permission app_6107, the request carries the user's username as createby.
            // With it, createby stays empty.
            if (!AppSettings.getInstance().hasPermission("app_6107")) {
                createby = AppSettings.getInstance().getCurrentUser().getUsername();
            }

            // A spinner with no selected item contributes an empty string rather than null, so
            // every parameter put below is a non-null string.
            if (dateSpinner.getSelectedItem() != null)
                strDate = dateSpinner.getSelectedItem().toString();
            else
                strDate = "";

            if (nameSpinner1.getSelectedItem() != null)
                spName1 = nameSpinner1.getSelectedItem().toString();
            else
                spName1 = "";
            if (charSpinner1.getSelectedItem() != null)
                spChar1 = charSpinner1.getSelectedItem().toString();
            else
                spChar1 = "";

            if (nameSpinner2.getSelectedItem() != null)
                spName2 = nameSpinner2.getSelectedItem().toString();
            else
                spName2 = "";
            if (charSpinner2.getSelectedItem() != null)
                spChar2 = charSpinner2.getSelectedItem().toString();
            else
                spChar2 = "";
            nr2 = content2Edit.getText().toString();

            if (nameSpinner3.getSelectedItem() != null)
                spName3 = nameSpinner3.getSelectedItem().toString();
            else
                spName3 = "";
            if (charSpinner3.getSelectedItem() != null)
                spChar3 = charSpinner3.getSelectedItem().toString();
            else
                spChar3 = "";
            nr3 = content3Edit.getText().toString();
            boolean encrypted = false;
            // When AppSettings.isEncrypted is 1, each condition whose name is "电话" and whose
            // content is non-empty is queued in condition order as a shippermb value with the
            // mobile-number mask.
            if (AppSettings.isEncrypted == 1) {
                final List<EncryptionValue> encList = new ArrayList();

                if (!TextUtils.isEmpty(spName1) && spName1.equals("电话") && !TextUtils.isEmpty(nr1)) {
                    encList.add(new EncryptionValue("shippermb", nr1, MaskTypes.mobileNum));
                }
                if (!TextUtils.isEmpty(spName2) && spName2.equals("电话") && !TextUtils.isEmpty(nr2)) {
                    encList.add(new EncryptionValue("shippermb", nr2, MaskTypes.mobileNum));
                }
                if (!TextUtils.isEmpty(spName3) && spName3.equals("电话") && !TextUtils.isEmpty(nr3)) {
                    encList.add(new EncryptionValue("shippermb", nr3, MaskTypes.mobileNum));
                }
                // If nothing was queued, encrypted stays false and the plain request further down
                // is sent instead. Exactly one of the two branches posts the search.
                encrypted = encList.size() > 0;
                if (encrypted) {

                    // These final copies let the anonymous Runnable below capture the local
                    // values.
                    final String finalNr1 = nr1;
                    final String finalStrDate = strDate;
                    final String finalSpName1 = spName1;
                    final String finalSpChar1 = spChar1;
                    final String finalSpName2 = spName2;
                    final String finalSpChar2 = spChar2;
                    final String finalNr2 = nr2;
                    final String finalSpName3 = spName3;
                    final String finalSpChar3 = spChar3;
                    final String finalNr3 = nr3;
                    final String finalWebid = webid;
                    final String finalSite = site;
                    final String finalCreateby = createby;
                    // Encryption and building the request run on a new thread, and the post is
                    // started from that thread.
                    Thread submitThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // 加密电话号码,最多尝试3次
                            boolean res = false;
                            int count = 0;
                            // Calls encryptValues until it returns true or has been tried three
                            // times. The request is built after the loop whether or not the last
                            // try succeeded.
                            while (!res && count != 3) {
                                res = EncryptedValueHelper.encryptValues(encList);
                                count++;
                            }
                            ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_MANY_APP_V3_1");
                            request.putParam("timestr", finalStrDate);
                            request.putParam("strname1", finalSpName1);
                            request.putParam("where1", finalSpChar1);
                            // Each "电话" condition takes the head of encList, so the removes must
                            // happen in the same order as the adds. For example, with conditions 1
                            // and 3 on "电话", the queue is [v1, v3]: content1 takes v1, content2
                            // keeps nr2, and content3 takes v3. The raw text is used only when the
                            // queue is already empty.
                            if (finalSpName1.equals("电话")) {
                                request.putParam("content1", encList.size() > 0 ? encList.remove(0).value : finalNr1);
                            } else
                                request.putParam("content1", finalNr1);

                            request.putParam("strname2", finalSpName2);
                            request.putParam("where2", finalSpChar2);
                            if (finalSpName2.equals("电话"))
                                request.putParam("content2", encList.size() > 0 ? encList.remove(0).value : finalNr2);
                            else
                                request.putParam("content2", finalNr2);

                            request.putParam("strname3", finalSpName3);
                            request.putParam("where3", finalSpChar3);
                            if (finalSpName3.equals("电话"))
                                request.putParam("content3", encList.size() > 0 ? encList.remove(0).value : finalNr3);
                            else
                                request.putParam("content3", finalNr3);

                            request.putParam("site", finalSite);
                            request.putParam("webid", finalWebid);
                            request.putParam("createby", finalCreateby);
                            // Saves the spinner positions for restoreSpinners before the post, the
                            // same as in the plain branch.
                            saveSpinners();
                            ApiClient apiClient = new ApiClient();
                            // Request code 0 routes the result to the list. On a parse failure the
                            // raw response and exception text are shown, and resultArray becomes
                            // empty. refreshData(0) matches no case in OnRefreshData's switch, but
                            // that method still rebuilds the list adapter.
                            apiClient.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {

                                @Override
                                public void onStart() {
                                    //显示加载提示框
                                    loadingHelper.showDialog();
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    loadingHelper.dismissDialog();
                                    loadingHelper.showError(errorMsg);
                                }


                                @Override
                                public void onSuccess(String resultString, int requestCode) {
                                    try {
                                        resultArray = JSON.parseArray(resultString);
                                    } catch (Exception e) {
                                        loadingHelper.showError(resultString + e.getMessage());
                                        resultArray = new JSONArray();
                                    }
                                    loadingHelper.dismissDialog();
                                    loadingHelper.refreshData(0);
                                }

                            });

                        }
                    });
                    submitThread.start();
                }
            }

            // Reached when encryption is off or no "电话" condition had content. It sends the same
            // parameters with the raw content values on the calling thread.
            if (encrypted == false) {
                ServiceRequest2 request = new ServiceRequest2("QSP_QUICKSERARCH_MANY_APP_V3_1");
                request.putParam("timestr", strDate);
                request.putParam("strname1", spName1);
                request.putParam("where1", spChar1);
                request.putParam("content1", nr1);

                request.putParam("strname2", spName2);
                request.putParam("where2", spChar2);
                request.putParam("content2", nr2);

                request.putParam("strname3", spName3);
                request.putParam("where3", spChar3);
                request.putParam("content3", nr3);
                request.putParam("site", site);
                request.putParam("webid", webid);
                request.putParam("createby", createby);
                saveSpinners();
                ApiClient apiClient = new ApiClient();
                // Same callbacks as the encrypted branch: a dialog while loading, resultArray
                // filled or emptied, then refresh code 0 to redraw the list.
                apiClient.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {

                    @Override
                    public void onStart() {
                        //显示加载提示框
                        loadingHelper.showDialog();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        loadingHelper.dismissDialog();
                        loadingHelper.showError(errorMsg);
                    }


                    @Override
                    public void onSuccess(String resultString, int requestCode) {
                        try {
                            resultArray = JSON.parseArray(resultString);
                        } catch (Exception e) {
                            loadingHelper.showError(resultString + e.getMessage());
                            resultArray = new JSONArray();
                        }
                        loadingHelper.dismissDialog();
                        loadingHelper.refreshData(0);
                    }

                });

            }
        }
    }

    // 保存...
    private void saveSpinners() {
        // Uses the same seven keys that restoreSpinners reads, so the last search's selections
        // come back on the next visit.
        AppSettings.saveValue(this, "spDate1", dateSpinner.getSelectedItemPosition());
        AppSettings.saveValue(this, "spChar1", charSpinner1.getSelectedItemPosition());
        AppSettings.saveValue(this, "spChar2", charSpinner2.getSelectedItemPosition());
        AppSettings.saveValue(this, "spChar3", charSpinner3.getSelectedItemPosition());
        AppSettings.saveValue(this, "spName1", nameSpinner1.getSelectedItemPosition());
        AppSettings.saveValue(this, "spName2", nameSpinner2.getSelectedItemPosition());
        AppSettings.saveValue(this, "spName3", nameSpinner3.getSelectedItemPosition());
    }

    /**
     * Must run after searchEdit is found, because each row's text is read from it at bind time.
     * The adapter shares the fieldModels list that loadSelectedFields fills.
     */
    private void initFieldSearch() {
        loadSelectedFields();
        fieldAdapter = new CommonRecyclerAdapter<KuaizhaoFieldModel>(this, R.layout.layout_item_search_tyd_simple, fieldModels) {
            @Override
            public void convert(CommonViewHolder holder, final KuaizhaoFieldModel data, int position) {
                holder.setText(R.id.tvFieldName, data.getColCaption());
                // Each row shows "包含" followed by the current search text. The text watcher and
                // the panel toggle call notifyDataSetChanged so this text follows the user's
                // typing.
                holder.setText(R.id.tvSearchContent, "包含" + searchEdit.getText().toString());
            }
        };
        fieldAdapter.setItemClickListener(new ItemClickListener<KuaizhaoFieldModel>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, KuaizhaoFieldModel kuaizhaoFieldModel, int position) {
                // Picking a field closes the panel the same way the toggle does, then searches the
                // typed keyword in that field's column only.
                fieldToggleImage.setImageDrawable(getResources().getDrawable(R.mipmap.kz_icon_tj));
                fieldSearchLayout.setVisibility(View.GONE);
                fieldListShown = false;

                selectedColumn = kuaizhaoFieldModel.getColName();
                keyword = searchEdit.getText().toString();
                searchByKeyword(keyword, selectedColumn);

                String logMessage = "setOnItemClickListener onItemClick position = " + position + ",kuaizhaoFieldModel = " + kuaizhaoFieldModel.toString();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, KuaizhaoFieldModel kuaizhaoFieldModel, int position) {
                return false;
            }
        });
        fieldRecycler.setAdapter(fieldAdapter);
    }

    // 获取表格数据
    // region,获取表格数据
    @Override
    public void DataToUI() {
        // Asks QSP_GET_TABLE_COL_APP_V3 for the column layout of the advanced-search procedure. It
        // uses refresh type 1, which is the only request code that loadTableData's success handler
        // acts on.
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_TABLE_COL_APP_V3");
        request.putParam("proc", "QSP_QUICKSERARCH_MANY_APP_V3_1");
        loadTableData(request, 1);
    }
    //endregion

    // 初始化视图...
    // region, 初始化视图
    public void InitUI() {
        // The static companyId is read only after getInstance(). One companyId widens the default
        // day range from 365 to 9999.
        AppSettings.getInstance();
        if (AppSettings.companyId.equals("85730")) {
            dayRange = "9999";
        }
        context = this;

        viewPager = findViewById(R.id.view_pager);
        viewPager.setNoScroll(true);

        // Both pages are inflated without a parent and added to the pager as tabs, so every view
        // on them must be found from these two roots, not from the activity.
        View simpleSearchView = LayoutInflater.from(MultipleKuanZhaoNewActivity.this).inflate(R.layout.activity_search_tyd_simple, null);
        View advancedSearchView = LayoutInflater.from(MultipleKuanZhaoNewActivity.this).inflate(R.layout.activity_multiple_kuan_zhao, null);
        viewPager.addTab("简易查询", simpleSearchView);
        viewPager.addTab("高级查询", advancedSearchView);

        // 初始化简易搜索相关视图
        settingImage = simpleSearchView.findViewById(R.id.ivSearchSetting);
        searchEdit = simpleSearchView.findViewById(R.id.etSearchContent);
        fieldToggleImage = simpleSearchView.findViewById(R.id.ivSearchFieldContain);
        dateImage = simpleSearchView.findViewById(R.id.ivSearchDate);
        fieldSearchLayout = simpleSearchView.findViewById(R.id.llFieldSearch);
        fieldRecycler = simpleSearchView.findViewById(R.id.rvFieldSearch);
        searchTextView = simpleSearchView.findViewById(R.id.tvSearch);
        resultTable = simpleSearchView.findViewById(R.id.lltable);
        resultTable.setShowinfotype(0);
        resultTable.setShowSearch(false);
        // Only clicks in the first column act. The row's Tag is the row's JSONObject, and a row
        // without a "unit" key is ignored. Otherwise the unit value opens the quickSearchRoot
        // page.
        resultTable.setTableCellClickListener(new TableCellClickListener() {
            @Override
            public void onCellClick(int rowIndex, int colIndex, TableRow row, TableCell cell) {
                if (colIndex == 0) {
                    JSONObject obj = (JSONObject) row.Tag;
                    if (obj.containsKey("unit") == false) return;

                    Intent searchBillIntent = new Intent(MultipleKuanZhaoNewActivity.this, SearchBillActivity.class);
                    searchBillIntent.putExtra("bn", obj.getString("unit"));
                    UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + obj.getString("unit"), MultipleKuanZhaoNewActivity.this);
                }

            }
        });
        resultTable.setProcName("QSP_QUICKSERARCH_MANY_APP_V3_1");
        // Created before DataToUI runs, since loading the columns writes into this builder.
        tableManager = new TableDataBuilder();
        fieldRecycler.setLayoutManager(new LinearLayoutManager(this));
        searchTextView.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        fieldToggleImage.setOnClickListener(this);
        dateImage.setOnClickListener(this);
        // searchWatcher is non-null here only because onCreate builds it before calling InitUI.
        searchEdit.addTextChangedListener(searchWatcher);
        initFieldSearch();

        titleText = (TextView) advancedSearchView.findViewById(R.id.txt_title);
        titleText.setVisibility(View.GONE);
        messageText = (TextView) advancedSearchView.findViewById(R.id.txt_msg);
        messageText.setVisibility(View.GONE);
        negButton = (Button) advancedSearchView.findViewById(R.id.btn_neg);
        posButton = (Button) advancedSearchView.findViewById(R.id.btn_pos);
        lineImage = (ImageView) advancedSearchView.findViewById(R.id.img_line);
        lineImage.setVisibility(View.GONE);
        resultList = (ListView) advancedSearchView.findViewById(R.id.lvTable);
        LinearLayout sumLayout = advancedSearchView.findViewById(R.id.llayAmount);
        EditText sumEdit = advancedSearchView.findViewById(R.id.edAmount);
        headLayout = (RelativeLayout) advancedSearchView.findViewById(R.id.head);
        dateSpinner = (Spinner) advancedSearchView.findViewById(R.id.spDate1);
        nameSpinner1 = (Spinner) advancedSearchView.findViewById(R.id.spName1);
        charSpinner1 = (Spinner) advancedSearchView.findViewById(R.id.spChar1);
        content1Edit = (EditText) advancedSearchView.findViewById(R.id.edContent1);
        nameSpinner2 = (Spinner) advancedSearchView.findViewById(R.id.spName2);
        charSpinner2 = (Spinner) advancedSearchView.findViewById(R.id.spChar2);
        content2Edit = (EditText) advancedSearchView.findViewById(R.id.edContent2);
        nameSpinner3 = (Spinner) advancedSearchView.findViewById(R.id.spName3);
        charSpinner3 = (Spinner) advancedSearchView.findViewById(R.id.spChar3);
        content3Edit = (EditText) advancedSearchView.findViewById(R.id.edContent3);
        searchButton = (TextView) advancedSearchView.findViewById(R.id.btnSearch);
        // 二维码检查功能
        qrcodeImage = advancedSearchView.findViewById(R.id.iv_qrcode);
        billSearchEdit = advancedSearchView.findViewById(R.id.tbSearch);
        scanButton = advancedSearchView.findViewById(R.id.btnScan);

        searchButton.setOnClickListener(this);
        qrcodeImage.setOnClickListener(this);

        // The header and the result list both forward their touches to the header's horizontal
        // scroll view, so a drag on either one moves the header columns.
        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        headLayout.setBackgroundColor(Color.parseColor("#b2d235"));
        headLayout.setOnTouchListener(new HorizontalTouchListener());
        resultList.setOnTouchListener(new HorizontalTouchListener());
        negButton.setOnClickListener(this);
        posButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);

        // Created here, after the views above and before DataToUI. The searches and column loading
        // call into this helper.
        loadingHelper = new MessageHelper(context);
        loadingHelper.setRefreshListener(this);

        AppSettings.getInstance();
        // One companyId gets a fixed three-entry list of names. The BS edition adds "厂家单号" to the
        // spname resource array, and other editions use that array as it is. The adapters are set
        // before restoreSpinners so its range checks see the final counts.
        if (AppSettings.companyId.equals("62004"))
        {
            String[] BillDateNames = new String[]{"运单号", "货号", "品名"};
            ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, BillDateNames);
            nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nameSpinner1.setAdapter(nameAdapter);
            nameSpinner2.setAdapter(nameAdapter);
            nameSpinner3.setAdapter(nameAdapter);
        } else if (MenuManager.edition == InputMode.BS) {
            // 添加厂家单号
            List<String> stringList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.spname)));
            stringList.add("厂家单号");
            setSpinnerItems(stringList.toArray(new String[stringList.size()]));
        } else {
            setSpinnerItems(getResources().getStringArray(R.array.spname));
        }
        restoreSpinners();

        // The PDA scanner exists only when the option is enabled. Its results arrive in
        // onScanResult, and the lifecycle hooks below register it, unregister it and stop it.
        if (AppSettings.getInstance().hasEnabledXmOption()) {
            scanManager = new PdaScanHelper(this).createPdaDevice();
            scanManager.setListener(this);
        }
    }
    // endregion

    // 刷新数据...
    // region,刷新数据
    @Override
    public void OnRefreshData(int refreshType) {
        // Code 1 follows column loading and code 2 follows a simple search, and both reload the
        // table. Every code, including 0 from the advanced search, then builds a new ResultAdapter
        // so the list re-reads resultArray.
        switch (refreshType) {
            case 1://刷新界面
                resultTable.reloadTable();
                break;
            case 2:
                resultTable.reloadTable();
                break;
        }
        resultAdapter = new ResultAdapter();
        resultList.setAdapter(resultAdapter);
    }
    // endregion

    // region, 页面返回值回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. Code 999 returns from the field settings page and
        // reloads the selected fields in place. Code 22 is a bill scan, handled like a PDA scan.
        // Code 23 is a QR check. A missing "result" extra becomes an empty string.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 999:
                    loadSelectedFields();
                    fieldAdapter.notifyDataSetChanged();
                    break;
                case 22:
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result", "");
                    onScanResult(scanResult);
                    break;
                case 23:
                    Bundle bundle1 = data.getExtras();
                    verifyQrCode(bundle1.getString("result", ""));
                    break;
                default:
                    break;
            }
        }
    }
    // endregion

    // region, 页面控件点击相关响应事件
    @Override
    public void onClick(View v) {
        // Compares the clicked view against each stored field, so each registered view must be
        // assigned to its field before its click listener is set.
        if (v == settingImage) {
            //打开设置页面
            startActivityForResult(new Intent(MultipleKuanZhaoNewActivity.this, KuaiZhaoFieldActivity.class), 999);
        } else if (v == searchTextView) {
            //搜索
            String searchString = searchEdit.getText().toString();
            // Empty input and short numeric input stop the search with a toast. For example, "123"
            // is rejected when NumberUtils.isValidNumber accepts it, while a four-character entry
            // passes.
            if (TextUtils.isEmpty(searchString)) {
                Toast.makeText(getApplicationContext(), "请录入查询内容！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (NumberUtils.isValidNumber(searchString) && searchString.length() < 4) {
                Toast.makeText(getApplicationContext(), "纯数字至少输入4位！", Toast.LENGTH_SHORT).show();
                return;
            }

            // The toolbar search clears selectedColumn, so the keyword is not tied to any one
            // column, and it hides the field panel.
            selectedColumn = "";
            keyword = searchString;
            searchByKeyword(keyword, selectedColumn);
            fieldSearchLayout.setVisibility(View.GONE);
        } else if (v == fieldToggleImage) {
            // Opening the panel switches the icon, sets the window background alpha to 120 and
            // rebinds the rows so they show the current text. Closing it only restores the icon
            // and hides the panel.
            if (fieldListShown) {
                fieldListShown = false;
                //将图标按照回去
                fieldToggleImage.setImageDrawable(getResources().getDrawable(R.mipmap.kz_icon_tj));
                fieldSearchLayout.setVisibility(View.GONE);
            } else {
                fieldListShown = true;
                fieldToggleImage.setImageDrawable(getResources().getDrawable(R.mipmap.kz_icon_tj_p));
                fieldSearchLayout.setVisibility(View.VISIBLE);
                getWindow().getDecorView().getBackground().setAlpha(120);
                if (fieldAdapter != null) {
                    fieldAdapter.notifyDataSetChanged();
                }
            }
        } else if (v == negButton) {
            // negButton runs the advanced search and posButton closes the screen.
            submitSearch();
        } else if (v == posButton) {
            finish();
        } else if (v == searchButton) {
            // Without permission app_61 only a toast is shown. Otherwise the text in
            // billSearchEdit, even if empty, becomes the unit parameter of the quickSearchRoot
            // page.
            if (!AppSettings.getInstance().hasPermission("app_61")) {
                Toast.makeText(context, "暂无权限使用该功能,请联系系统管理员...", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Intent searchBillIntent = new Intent(context, SearchBillActivity.class);
                searchBillIntent.putExtra("bn", billSearchEdit.getText().toString());
                UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + billSearchEdit.getText().toString(), context);
            }
        } else if (v == qrcodeImage) {
            // The camera scan for a bill also needs app_61. Its result comes back under request
            // code 22.
            if (!AppSettings.getInstance().hasPermission("app_61")) {
                Toast.makeText(context, "暂无权限使用该功能,请联系系统管理员...", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Intent scanIntent = new Intent(context, QR_ScanActivityCapture.class);
                startActivityForResult(scanIntent, 22);
            }
        } else if (v == scanButton) {//二维码检查
            // The QR check needs no permission. Its result comes back under request code 23 and
            // goes to verifyQrCode.
            Intent scanIntent = new Intent(context, QR_ScanActivityCapture.class);
            startActivityForResult(scanIntent, 23);
        } else if (v == dateImage) {
            // Each label maps to a day count. For example, "三月内" sets dayRange to "90" and "三年内"
            // sets it to "1095". After a choice, the current text is checked like the toolbar
            // search, but failures return silently without a toast, and a valid text is searched
            // again across all fields with the new range.
            if (timeDialog == null) {
                ArrayList<String> items = new ArrayList<>();
                items.add("一月内");
                items.add("三月内");
                items.add("六月内");
                items.add("一年内");
                items.add("两年内");
                items.add("三年内");
                timeDialog = new SearchSingleDialog<>(this);
                timeDialog.setTitle("请选择时间");
                timeDialog.setItems(items);
                timeDialog.setAllowCustomInput(false);
                timeDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                    @Override
                    public void OnClick(Object object) {
                        String timeType = object.toString();
                        if (timeType.equals("一月内")) {
                            dayRange = "30";
                        } else if (timeType.equals("三月内")) {
                            dayRange = "90";
                        } else if (timeType.equals("六月内")) {
                            dayRange = "180";
                        } else if (timeType.equals("一年内")) {
                            dayRange = "365";
                        } else if (timeType.equals("两年内")) {
                            dayRange = "730";
                        } else if (timeType.equals("三年内")) {
                            dayRange = "1095";
                        }

                        String searchString = searchEdit.getText().toString();
                        if (TextUtils.isEmpty(searchString)) {
                            return;
                        }
                        if (NumberUtils.isValidNumber(searchString) && searchString.length() < 4) {
                            return;
                        }

                        selectedColumn = "";
                        keyword = searchString;
                        searchByKeyword(keyword, selectedColumn);
                        fieldSearchLayout.setVisibility(View.GONE);
                    }
                });
            }
            timeDialog.show();
        }
    }
    // endregion

    // region, 初始化页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before InitUI looks up the pager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuaizhao_main);
        setTitle("快找");

        // Empty text hides the toggle and the panel and clears fieldListShown. Non-empty text
        // shows the toggle. In both cases the field rows are rebound so their "包含" text follows
        // the input.
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (TextUtils.isEmpty(s.toString())) {
                        fieldToggleImage.setVisibility(View.GONE);
                        fieldToggleImage.setImageDrawable(getResources().getDrawable(R.mipmap.kz_icon_tj));
                        fieldSearchLayout.setVisibility(View.GONE);
                        fieldListShown = false;
                    } else {
                        fieldToggleImage.setVisibility(View.VISIBLE);
                    }
                    if (fieldAdapter != null) {
                        fieldAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // InitUI must come first, because DataToUI posts through loadingHelper and writes into
        // tableManager, and both are created there.
        InitUI();
        DataToUI();
    }
    // endregion

    class HorizontalTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView headHScrollView = (HorizontalScrollView) headLayout.findViewById(R.id.horizontalScrollView1);
            headHScrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * Shows resultArray as the advanced-search list, and reports zero rows while resultArray is
     * null. viewHolders collects every holder this adapter inflates.
     */
    public class ResultAdapter extends BaseAdapter {
        public List<ResultViewHolder> viewHolders = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            return resultArray == null ? 0 : resultArray.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId both return the position itself. getView reads the row
            // straight from resultArray instead.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            final JSONObject item = resultArray.getJSONObject(position);
            ResultViewHolder viewHolder = null;

            // A new row is inflated only when no recycled view is given. Its holder is stored as
            // the view's tag, so a recycled view reuses the holder's lookups.
            if (convertView == null) {
                synchronized (context) {
                    convertView = inflater.inflate(R.layout.item_kuaizhao, null);
                    viewHolder = new ResultViewHolder();
                    viewHolder.unitText = (TextView) convertView.findViewById(R.id.textView1);
                    viewHolder.billNoText = (TextView) convertView.findViewById(R.id.textView2);
                    viewHolder.billDateText = (TextView) convertView.findViewById(R.id.textView3);
                    viewHolder.shipperText = (TextView) convertView.findViewById(R.id.textView4);
                    viewHolder.consigneeText = (TextView) convertView.findViewById(R.id.textView5);
                    viewHolder.productText = (TextView) convertView.findViewById(R.id.textView6);
                    viewHolder.quantityText = (TextView) convertView.findViewById(R.id.textView7);
                    viewHolder.webIdText = (TextView) convertView.findViewById(R.id.textView8);
                    viewHolder.stateText = (TextView) convertView.findViewById(R.id.textView9);
                    viewHolder.esiteText = (TextView) convertView.findViewById(R.id.textView10);
                    viewHolder.vipNoText = (TextView) convertView.findViewById(R.id.textView11);

                    viewHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rlayMain);
                    convertView.setTag(viewHolder);
                    viewHolders.add(viewHolder);
                }
            } else viewHolder = (ResultViewHolder) convertView.getTag();

            //处理颜色
            if (position % 2 == 0)
                viewHolder.rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            else
                viewHolder.rowLayout.setBackgroundColor(Color.rgb(240, 246, 250));

            // The click listener is replaced on every bind, so a recycled row opens the item it
            // shows now. context was set to this activity in InitUI, so the first branch opens
            // quickSearchRoot with the row's unit.
            viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Activity activity = (Activity) context;

                        if (activity instanceof MultipleKuanZhaoNewActivity) {
                            Intent searchBillIntent = new Intent(context, SearchBillActivity.class);
                            searchBillIntent.putExtra("bn", item.getString("unit"));
                            UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + item.getString("unit"), context);
                        }
                        if (activity instanceof SearchBillActivity) {
                            ((SearchBillActivity) context).searchUnit(item.getString("unit"));
                            finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // Copies the row's JSON fields into the text views. The state code is shown through
            // DateUtils2.getShipmentStatus instead of as raw text.
            viewHolder.unitText.setText(item.getString("unit"));
            viewHolder.billNoText.setText(item.getString("billno"));
            viewHolder.billDateText.setText(item.getString("billdate"));
            viewHolder.shipperText.setText(item.getString("shipper"));
            viewHolder.consigneeText.setText(item.getString("consignee"));
            viewHolder.productText.setText(item.getString("product"));
            viewHolder.quantityText.setText(item.getString("qty"));
            viewHolder.webIdText.setText(item.getString("webid"));
            viewHolder.stateText.setText(DateUtils2.getShipmentStatus(item.getString("state")));
            viewHolder.esiteText.setText(item.getString("esite"));
            viewHolder.vipNoText.setText(item.getString("vipno"));
            return convertView;
        }

        class ResultViewHolder {
            TextView unitText;
            TextView billNoText;
            TextView billDateText;
            TextView shipperText;
            TextView consigneeText;
            TextView productText;
            TextView quantityText;
            TextView webIdText;
            TextView stateText;
            TextView esiteText;
            TextView vipNoText;

            RelativeLayout rowLayout;
        }
    }

    @Override
    protected void onDestroy() {
        // The scanner is stopped before the activity's own teardown.
        if (scanManager != null) {
            scanManager.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the scanner first, and default key handling still runs afterward.
        if (scanManager != null)
            scanManager.onKeyEvent(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Unregistering on pause and registering on resume tie the scanner listener to the screen
        // being in the foreground.
        if (scanManager != null)
            scanManager.unregister();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (scanManager != null)
            scanManager.register();
        super.onResume();
    }

    /**
     * Expects text after "?" with at least three "&"-separated parts. The unit id is five
     * characters taken after the first part's first three; for example, "abc12345678" gives
     * "12345". The time follows the second part's first seven characters, and the sign follows the
     * third part's first two. The key is the first ten characters of selectedSite, then "_", then
     * the unit id.
     */
    private void verifyQrCode(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            Toast.makeText(this, "内容有误,无法识别...", Toast.LENGTH_LONG).show();
            return;
        }

        try {
            // Input without a "?", with fewer than three parts, or with any part too short throws
            // an exception here or below. The catch turns each of these into the same
            // unreadable-content toast.
            String[] stringArr = qrCode.split("\\?")[1].split("&");
            String unitid = stringArr[0].substring(3).substring(0, 5);
            String signTime = stringArr[1].substring(7);
            String signStr = stringArr[2].substring(2);

            String singKey = AppSettings.selectedSite.substring(0, 10) + "_" + unitid;

            // The QR code passes only if the sign rebuilt from its own time and this site key
            // equals the sign it carries.
            String signStr2 = CryptoUtils.buildSign(signTime, singKey);

            if (signStr.equals(signStr2)) {
                Toast.makeText(this, "二维码正常", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "二维码正常有误，请联系系统管理员...", Toast.LENGTH_LONG).show();
            }


        } catch (Exception ex) {
            Toast.makeText(this, "内容有误,无法识别...", Toast.LENGTH_LONG).show();
            return;
        }
    }

    @Override
    public void onScanResult(String result) {
        // Called for PDA scans and for camera scans under request code 22. A result from which
        // parseCodeHead gets nothing is ignored. Otherwise the bill number is extracted,
        // quickSearchRoot is opened and this screen finishes.
        String unit = PdaScanHelper.parseCodeHead(result);
        if (!TextUtils.isEmpty(unit)) {
            unit = PdaScanHelper.extractBillNo(unit);
            Intent searchBillIntent = new Intent(context, SearchBillActivity.class);
            searchBillIntent.putExtra("bn", unit);
            UniMpLauncher.openUniMP2("pages/quickSearch/quickSearchRoot?unit=" + unit, context);
            finish();
        }
    }


    private void setSpinnerItems(String[] itemStr) {
        // One adapter is shared by all three name spinners, so they always offer the same options
        // in the same order.
        ArrayAdapter<String> nameAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, itemStr);
        nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nameSpinner1.setAdapter(nameAdapter);
        nameSpinner2.setAdapter(nameAdapter);
        nameSpinner3.setAdapter(nameAdapter);
    }


    // 获取表格数据...
    public void loadTableData(final ServiceRequest2 request, final int refreshType) {
        // With refresh type 2, the table is emptied and the request is handed to tableManager
        // before posting. The refresh type is also sent as the request code.
        if (refreshType == 2){
            resultTable.clearData(false);
            tableManager.setListener(request);
        }

        AppLog.debug("计时", System.currentTimeMillis() + " ---");

        ApiClient apiClient = new ApiClient();
        // Only request code 1 is acted on. It loads the "table" column definition for
        // resultTable's procedure name and then signals refresh 1. A failure while loading shows
        // the response's "msg" with the exception text.
        apiClient.postJsonWithCallback(request.buildJson(), refreshType, new ApiClient.JsonResultCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onSuccess(JSONObject resultObject, int requestCode) {
                if (1 == requestCode) {
                    try {
                        tableManager.loadColumns(resultObject.getString("table"), resultTable.getProcName());
                        loadingHelper.refreshData(1);
                        loadingHelper.dismissDialog();
                    } catch (Exception ex) {
                        loadingHelper.dismissDialog();
                        loadingHelper.showError(resultObject.getString("msg") + ex.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMsg);
            }
        });
    }

    // 快找
    private void searchByKeyword(String keyword, String fieldName) {
        // Clears the table, then asks SearchTyd for the first page of ten rows within dayRange
        // days. An empty fieldname leaves the keyword unbound to any one column.
        resultTable.clearData();
        final ServiceRequest2 request = new ServiceRequest2("SearchTyd", "SearchTyd");
        request.putParam("keyword", keyword);
        request.putParam("pagenum", "1");
        request.putParam("pagesize", "10");
        request.putParam("day", dayRange);
        request.putParam("fieldname", fieldName);

        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                super.beforeRequest();
                loadingHelper.showDialog();
                loadingHelper.setMessage("正在查询中...");
            }

            // Closes the dialog. On success it signals refresh 2 so the table reloads. On failure,
            // a response containing "没有获取到数据" is shown as a no-match message and any other text is
            // shown as it is.
            @Override
            public void onResponse(String strResult, boolean isSuccess) {
                String logMessage = "postToSearchTydInfo strResult = " + strResult + ",isSuccess = " + isSuccess;
                loadingHelper.dismissDialog();
                if (isSuccess) {
                    AppLog.debug("计时3", System.currentTimeMillis() + " ---");
                    loadingHelper.refreshData(2);
                    loadingHelper.dismissDialog();
                } else {
                    if (strResult.contains("没有获取到数据")) {
                        loadingHelper.showError("无符合条件的运单!");
                    } else {
                        loadingHelper.showError(strResult);
                    }
                }
            }

            @Override
            public void onResult(String result, boolean isSuccess) {
                if(isSuccess){
                    try {
                        List<KuaiZhao> list = JSON.parseArray(result, KuaiZhao.class);
                        String listMessage = "list=" + result;
                        // Walks the list backwards, so removing a row does not shift the rows
                        // still to be checked.
                        for (int i = list.size() - 1; i >= 0; i--) {
                            KuaiZhao temp = list.get(i);

                            boolean canSearch = false;
                            // Without permission app_6102, a row is kept only if its webid equals
                            // the user's webid or its bsite, middlesite or esite equals the user's
                            // BSite. With the permission, every row passes this step.
                            if (!AppSettings.getInstance().hasPermission("app_6102")) {
                                if (temp.getWebid().equals(AppSettings.getInstance().getCurrentUser().getWebid()) || temp.getBsite().equals(AppSettings.getInstance().getCurrentUser().getBSite()) || temp.getMiddlesite().equals(AppSettings.getInstance().getCurrentUser().getBSite()) || temp.getEsite().equals(AppSettings.getInstance().getCurrentUser().getBSite()))
                                    canSearch = true;
                            } else {
                                canSearch = true;
                            }

                            // Without permission app_6107, rows created by other users are dropped
                            // as well. For example, a user lacking both permissions loses a row
                            // from their own site that someone else created.
                            if (!AppSettings.getInstance().hasPermission("app_6107")) {
                                if (!temp.getCreateby().equals(AppSettings.getInstance().getCurrentUser().getUsername())) {
                                    canSearch = false;
                                }
                            }

                            if (canSearch == false) {
                                list.remove(temp);
                            }
                        }
                        // The filtered list is written back to JSON so the table builder parses
                        // only the rows that were kept.
                        result = JSON.toJSONString(list);
                        String resultMessage = "222222reuslt=" + result;

                        // For the "hkyifan" column, the cell shows "√" when the row's hkyifan
                        // value is 1 and is blank otherwise. The row's Tag holds its JSONObject.
                        tableManager.parseRowsWithHook(result, new TableDataFiller.RowCellListener() {
                            @Override
                            public void onCellLoaded(TableRow row, TableCell field, TableCell cell) {
                                if (field.DBField.equals("hkyifan")) {
                                    JSONObject hook = (JSONObject) row.Tag;
                                    if (hook.getIntValue("hkyifan") == 1)
                                        cell.Value = "√";
                                    else
                                        cell.Value = "";
                                }
                            }
                        }, null);
                        AppLog.debug("计时2", System.currentTimeMillis() + " ---");
                        // Rows, header and sums from the builder go to the table together.
                        resultTable.setData(tableManager.rows, tableManager.header, tableManager.sums);
                    } catch (Exception ex) {
                        // A failure while parsing or filtering shows the raw result text with the
                        // exception message.
                        loadingHelper.showError(result + ex.getMessage());
                    }
                }
            }
        };
    }
}
