/*
 * Runs the main screen. It first fetches the user's groups, then builds a four-page pager with a
 * bottom tab bar and a left drawer that lists companies for either the operation set or the report
 * set. Steps are chained through MessageHelper task ids: code posts loader.refreshData(n) and
 * OnRefreshData(n) runs the matching step, such as 100 to build the views, 0 to fetch the drawer
 * list, and 1 or 2 to show it. currentTab picks which company lists, ids and search results every
 * drawer action uses, and the OK button turns the ticked companies into the id list handed to
 * OperationView.refreshData. A second back press within two seconds ends the process.
 */
package com.qualaro.t9.x9;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.SYCompany;
import com.qualaro.t9.model.UserGroup;
import com.qualaro.t9.service.AppStatusService;
import com.qualaro.t9.update.AppUpdater;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest;
import com.qualaro.t9.widget.DateRangeDialog;
import com.qualaro.t9.widget.NoScrollViewPager;
import com.qualaro.t9.x9.Control.DataView;
import com.qualaro.t9.x9.Control.OperationView;
import com.qualaro.t9.x9.Control.ReportView;
import com.qualaro.t9.x9.Control.SetUpView;
import com.qualaro.t9.x9.adapter.CompanyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * X9版本主页面
 */
public class X9MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MessageHelper.RefreshListener {
    private static final String TAG = "X9MainActivity";
    /**
     * Title colours are read in InitUI before the first tab selection, because onPageSelected sets
     * the title to the black colour and then to the blue one on page 0.
     */
    private int blackTextColor;
    private int blueTextColor;

    private TextView titleLabel;
    private TextView operationMenuLabel;
    private TextView reportMenuLabel;
    private LinearLayout menuLayout;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView rightLabel;
    private LinearLayout topMenuLayout;
    private DrawerLayout drawerLayout;

    //下方导航
    private ProgressBar progressBar;
    private View tabInfo0;
    private View tabInfo1;
    private View tabInfo2;
    private View tabInfo3;
    private String tabTitles[] = {"运营", "报表", "看板", "设置"};
    /**
     * Icon pairs are indexed by tab position, in the same 0 to 3 order as the tags and the
     * tabViews entries set in InitUI; onPageSelected picks the selected or normal icon for each
     * tab.
     */
    private final int[] normalTabIcons = {R.mipmap.tab_yy, R.mipmap.tab_bb, R.mipmap.tab_kb, R.mipmap.tab_set};
    private final int[] selectedTabIcons = {R.mipmap.tab_yy_pre, R.mipmap.tab_bb_pre, R.mipmap.tab_kb_pre, R.mipmap.tab_set_pre};

    private OperationView operationView;
    /**
     * Built once in InitUI and reused by pagerAdapter. Index 1 must stay the ReportView, because
     * the right-icon handler casts the current page to ReportView when the pager is on item 1.
     */
    private ArrayList<View> pageViews = new ArrayList<>();

    private NoScrollViewPager contentPager;
    private ArrayList<View> tabViews = new ArrayList<>();

    //左侧菜单栏
    private int currentTab = 0; // 0 运营，1，报表

    //全局加载
    private MessageHelper loader;
    //搜索框
    private EditText searchEdit;

    //列表菜单
    private CheckBox selectAllBox;
    private ListView menuList;
    private TextView cancelLabel;
    private TextView okLabel;
    private CompanyAdapter companyAdapter;
    /**
     * Both full lists stay empty until obtainCompanyList succeeds for that tab. The shown lists are
     * the filtered lists the drawer displays and are only cleared and refilled.
     */
    private List<SYCompany> allOperationCompanies = new ArrayList<>();
    private List<SYCompany> shownOperationCompanies = new ArrayList<>();
    private List<SYCompany> allReportCompanies = new ArrayList<>();
    private List<SYCompany> shownReportCompanies = new ArrayList<>();

    /**
     * Company ids last confirmed with OK for each set. They are cleared on every OK and reused
     * when the top labels, the right icon or task 3 refresh OperationView. Confirming with every
     * company ticked leaves the list empty.
     */
    private List<String> selectedOperationIds = new ArrayList<>();
    private List<String> selectedReportIds = new ArrayList<>();

    //判断退出
    private long lastBackPressTime = 0;
    /**
     * Pager index 0 to 3, written by onPageSelected. Unlike currentTab, which only chooses the
     * operation or report company set, it tells onActivityResult which page a search result
     * belongs to.
     */
    private int currentPage = 0;

    /**
     * 初始化一些常规功能数据
     */
    private void loadUserGroups() {
        // The loader must exist before anything else uses it, because building the UI and the
        // later drawer steps are all reached through its refreshData calls.
        loader = new MessageHelper(this);
        loader.setRefreshListener(this);
        //保存配置信息
        ServiceRequest request = new ServiceRequest("QSP_GET_GROUPS_APP_V3");
        request.putPar("groupid", AppSettings.getInstance().getCurrentUser().getGroupidapp());

        // Every outcome posts task 100: failure, success and a parse error alike. So the UI is
        // built even when the groups could not be loaded, and only a parsed Table replaces the
        // stored groups.
        new ApiClient().postApiRequest(request, 0, new ApiClient.JsonCallback() {
            @Override
            public void onFailure(String strError) {
                AppLog.debug(TAG, "onFailure" + strError);
                loader.refreshData(100);
            }

            @Override
            public void onStart() {
                AppLog.debug(TAG, "onStart");
            }

            @Override
            public void onSuccess(JSONObject jOb, int messageType) {
                try {
                    AppLog.debug(TAG, "onSuccess");
                    // The Table field holds a JSON array that is parsed into UserGroup objects and
                    // stored in AppSettings.
                    ArrayList<UserGroup> arr = (ArrayList<UserGroup>) JSON.parseArray(jOb.getString("Table"), UserGroup.class);
                    AppSettings.getInstance().setUserGroups(arr);
                    loader.refreshData(100);
                } catch (Exception ex) {
                    loader.refreshData(100);
                }
            }
        });
    }

    private void initMenuViews() {
        selectAllBox = (CheckBox) findViewById(R.id.chbALL);
        menuList = (ListView) findViewById(R.id.lvMenu);
        cancelLabel = (TextView) findViewById(R.id.labCacel);
        okLabel = (TextView) findViewById(R.id.labOK);



        // The adapter starts on the operation list because currentTab starts at 0; tasks 1 and 2
        // later swap it to the shown list of whichever set was fetched.
        companyAdapter = new CompanyAdapter(this, shownOperationCompanies);
        menuList.setAdapter(companyAdapter);

        okLabel.setOnClickListener(this);
        cancelLabel.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
    }

    /**
     * 彻底退出app
     */
    private void exitApp() {
        //停后服务
        stopService(new Intent(this, AppStatusService.class));
        // Blocks the calling thread for 200 ms after asking the service to stop, then calls
        // finishAll on ActivityManager2 before System.exit(0) ends the process.
        SystemClock.sleep(200);
        ActivityManager2.getInstance().finishAll();
        System.exit(0);
    }


    ///////////////////////////////////////////////////////////////////////////
    // region System
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x9_main);
        ActionBarHide();
        // InitUI and DataToUI are not called here. They run from OnRefreshData(100), which the
        // group request posts on success or failure, so no view field is set until that response
        // arrives.
        loadUserGroups();
    }



    @Override
    public void DataToUI() {
        // Runs right after InitUI as part of task 100, so the update check starts only once the
        // group request has answered.
        AppHelper.checkAppUpdate(this, false);// 检查APP更新
    }

    public void InitUI() {
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
        // The drawer starts unlocked; onPageSelected later locks it closed on pages 1 to 3 and
        // unlocks it again on page 0.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        titleLabel =  (TextView) findViewById(R.id.labTitle);
        rightLabel = (TextView) findViewById(R.id.labRight);
        operationMenuLabel = (TextView) findViewById(R.id.labMenu);
        reportMenuLabel = (TextView) findViewById(R.id.labMenu1);
        menuLayout = (LinearLayout) findViewById(R.id.llMenu);
        leftIcon = (ImageView) findViewById(R.id.iv_Left);
        rightIcon = (ImageView) findViewById(R.id.iv_Right);
        topMenuLayout = (LinearLayout) findViewById(R.id.lltopMenu);
        searchEdit = (EditText) findViewById(R.id.search_et);

        operationMenuLabel.setOnClickListener(this);
        reportMenuLabel.setOnClickListener(this);


        contentPager = (NoScrollViewPager) findViewById(R.id.view_content);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        tabInfo0 = findViewById(R.id.labInfo);
        tabInfo1 = findViewById(R.id.labInfo1);
        tabInfo2 = findViewById(R.id.labInfo2);
        tabInfo3 = findViewById(R.id.labInfo3);

        initMenuViews();

        // Tags 0 to 3 are the pager indexes that tabClickListener reads back, and the order of
        // tabViews must match them and the two icon arrays.
        tabInfo0.setTag(0);
        tabInfo1.setTag(1);
        tabInfo2.setTag(2);
        tabInfo3.setTag(3);
        tabViews.clear();
        tabViews.add(tabInfo0);
        tabViews.add(tabInfo1);
        tabViews.add(tabInfo2);
        tabViews.add(tabInfo3);
        tabInfo0.setOnClickListener(tabClickListener);
        tabInfo1.setOnClickListener(tabClickListener);
        tabInfo2.setOnClickListener(tabClickListener);
        tabInfo3.setOnClickListener(tabClickListener);


        operationView = new OperationView(this);
        ReportView reportView = new ReportView(this);
        DataView dataView = new DataView(this);
        SetUpView setUpView = new SetUpView(this);
        pageViews.clear();
        pageViews.add(operationView);
        pageViews.add(reportView);
        pageViews.add(dataView);
        pageViews.add(setUpView);

        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(this);

        blackTextColor = getResources().getColor(R.color.default_black_color);
        blueTextColor = getResources().getColor(R.color.default_blue_color);

        // Selects page 0 only after the adapter, page listener, page views and title colours are
        // ready, because onPageSelected restyles every tab and draws the page-0 title in blue.
        tabClickListener.onClick(tabInfo0);

        progressBar.setVisibility(View.GONE);//progress默认是gone
        contentPager.setNoScroll(false);

        // onPageSelected resets this listener: page 0 keeps it, and the other pages clear it so
        // the title no longer opens the drawer.
        titleLabel.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters whichever shown list belongs to currentTab. Empty text restores the full
                // list; otherwise a company stays when its id or name contains the text as a
                // case-sensitive substring, for example "12" keeps id "A120".
                String searchText = editable.toString();
                if (currentTab == 0) {//搜索运营
                    if (TextUtils.isEmpty(searchText)) {
                        // The shown lists hold the same SYCompany objects as the full lists,
                        // because addAll copies references. Ticks made while a filter is active
                        // therefore stay on the companies after the filter changes.
                        shownOperationCompanies.clear();
                        shownOperationCompanies.addAll(allOperationCompanies);
                        companyAdapter.notifyDataSetChanged();
                    } else {
                        shownOperationCompanies.clear();
                        for (int i = 0; i < allOperationCompanies.size(); i++) {
                            SYCompany company = allOperationCompanies.get(i);
                            if (company.getCompanyid().contains(searchText) || company.getCygsname().contains(searchText)) {
                                shownOperationCompanies.add(company);
                            }
                        }
                        companyAdapter.notifyDataSetChanged();
                    }
                } else {//搜索报表
                    if (TextUtils.isEmpty(searchText)) {
                        shownReportCompanies.clear();
                        shownReportCompanies.addAll(allReportCompanies);
                        companyAdapter.notifyDataSetChanged();
                    } else {
                        shownReportCompanies.clear();
                        for (int i = 0; i < allReportCompanies.size(); i++) {
                            SYCompany company = allReportCompanies.get(i);
                            if (company.getCompanyid().contains(searchText) || company.getCygsname().contains(searchText)) {
                                shownReportCompanies.add(company);
                            }
                        }
                        companyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void OnRefreshData(int taskId) {
        // Task ids arrive from loader.refreshData. Tasks 1 and 2 point the shared adapter at one
        // set's shown list, which is how the drawer switches between operation and report
        // companies.
        switch (taskId) {
            case 0://获取当前标签的公司列表
                obtainCompanyList(currentTab);
                break;
            case 1://运营公司显示列表
                companyAdapter.setList(shownOperationCompanies);
                companyAdapter.refresh();
                break;
            case 2://报表公司显示列表
                companyAdapter.setList(shownReportCompanies);
                companyAdapter.refresh();
                break;
            case 3://运营公司刷新公司数据信息
                // Reloads with the ids last confirmed for the current set and mode 1, the same
                // mode the OK handler sends for a partial selection.
                operationView.refreshData(currentTab,"", "", currentTab == 0 ? selectedOperationIds : selectedReportIds, 1);
                break;
            case 4://版本更新
                AppUpdater updater = new AppUpdater(this, "0");
                updater.start();
                break;
            case 5://版本状态 更新
                AppUpdater updaterResult = new AppUpdater(this, "1");
                updaterResult.start();
                break;
            case 100://初始化界面
                // InitUI must run before DataToUI, and both run only after the group request has
                // answered, so no view field is usable before this task.
                InitUI();
                DataToUI();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so the branches below only ever see
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 888 re-runs task 3, which reloads OperationView with the current set's confirmed
        // ids.
        if (resultCode == RESULT_OK && requestCode == 888) {
            AppLog.debug(TAG, "onActivityResult: 签收关闭--------------");
            loader.refreshData(3);
        }
        // Request 22 reads the result string from the extras, defaulting to empty. It is passed to
        // OperationView with currentTab only while the pager is on page 0; on page 1 it is only
        // logged.
        if (requestCode ==22) {
            String  result = data.getExtras().getString("result", "");
            if(currentPage==0){//运营页面
                operationView.applySearchResult(result,currentTab);
                AppLog.debug(TAG, "onActivityResult: 运营--------------"+result);
            }else if(currentPage==1){//报表
                AppLog.debug(TAG, "onActivityResult: 报表--------------"+result);
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Opening the drawer from the title or left icon clears select-all and posts task 0, so
        // the current set's company list is fetched again on every such open.
        if (v == titleLabel||v==leftIcon) {//点击标题和左边图标打开菜单
            drawerLayout.openDrawer(Gravity.LEFT);
            selectAllBox.setChecked(false);
            loader.refreshData(0);
        } else if (v == cancelLabel) {//点击取消关闭菜单
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (v == selectAllBox) {//点击全选check
            // Select-all ticks or unticks only the shown list, so companies hidden by the current
            // search keep their previous state.
            if (currentTab == 0) {
                if (selectAllBox.isChecked()) {
                    for (int i = 0; i < shownOperationCompanies.size(); i++) {
                        shownOperationCompanies.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < shownOperationCompanies.size(); i++) {
                        shownOperationCompanies.get(i).setChecked(false);
                    }
                }
                companyAdapter.refresh();
            } else {
                if (selectAllBox.isChecked()) {
                    for (int i = 0; i < shownReportCompanies.size(); i++) {
                        shownReportCompanies.get(i).setChecked(true);
                    }
                } else {
                    for (int i = 0; i < shownReportCompanies.size(); i++) {
                        shownReportCompanies.get(i).setChecked(false);
                    }
                }
                companyAdapter.refresh();
            }
        } else if (v == operationMenuLabel) {//点击运营标题
            operationMenuLabel.setBackgroundResource(R.drawable.home_selected_bg);
            reportMenuLabel.setBackgroundResource(R.drawable.home_normal_bg);
            operationMenuLabel.setTextColor(getResources().getColor(R.color.white));
            reportMenuLabel.setTextColor(getResources().getColor(R.color.default_blue_color));
            // Switching the set changes currentTab, which every later search, select-all and OK
            // action reads. It also reloads OperationView with that set's kept ids in mode 1.
            currentTab = 0;
            operationView.refreshData(currentTab,"", "", selectedOperationIds, 1);
        } else if (v == reportMenuLabel) {//点击报表标题
            reportMenuLabel.setBackgroundResource(R.drawable.home_selected_bg);
            operationMenuLabel.setBackgroundResource(R.drawable.home_normal_bg);
            reportMenuLabel.setTextColor(getResources().getColor(R.color.white));
            operationMenuLabel.setTextColor(getResources().getColor(R.color.default_blue_color));
            currentTab = 1;
            operationView.refreshData(currentTab,"", "", selectedReportIds, 1);
        } else if (v == rightIcon) {//点击右边图标
            // Page 1 opens a date range dialog, and the chosen range queries the ReportView at the
            // current pager index. Other pages reload OperationView in mode 0 with the current
            // set's kept ids.
            if(contentPager.getCurrentItem()==1){//报表页面的搜索
                DateRangeDialog dateRangeDialog = new DateRangeDialog(this);
                dateRangeDialog.setOnRangeSelectListener(new DateRangeDialog.OnRangeSelectListener() {
                    @Override
                    public void OnClick(String beginTimer, String endTimer) {
                        ((ReportView)pageViews.get(contentPager.getCurrentItem())).queryReport(0,beginTimer,endTimer,"");
                    }
                });
                dateRangeDialog.show();

            } else {//其他页面
                if (currentTab == 0) {
                    operationView.refreshData(currentTab, "", "", selectedOperationIds, 0);
                } else {
                    operationView.refreshData(currentTab, "", "", selectedReportIds, 0);

                }

            }


        } else if (v == okLabel) {//点击确定（运营和报表通用）
            drawerLayout.closeDrawer(Gravity.LEFT);
            // Select-all is read before it is cleared. Clearing the search text fires the watcher
            // from InitUI, which refills the current set's shown list from its full list before
            // the checks below run.
            boolean allSelected = selectAllBox.isChecked();
            selectAllBox.setChecked(false);
            searchEdit.setText("");
            // Select-all counts only while no company was unticked after it.
            for (SYCompany company : companyAdapter.getList()) {
                if (!company.isChecked()) allSelected = false;
            }
            // Example with three companies. If select-all was ticked and then one company
            // unticked, allSelected becomes false and the two ticked ids are sent with mode 1. If
            // all three are still ticked, the id list stays empty and mode 0 is sent.
            if (currentTab == 0) {
                selectedOperationIds.clear();
                if(allSelected){

                    operationView.refreshData(currentTab, "", "", selectedOperationIds, 0);

                }else {
                    for(int i=0;i<companyAdapter.getList().size();i++){
                        if(companyAdapter.getList().get(i).isChecked()){
                            selectedOperationIds.add(companyAdapter.getList().get(i).getCompanyid());
                        }
                    }
                    AppLog.debug(TAG, "onClick: 选中的公司id"+selectedOperationIds.size());
                    operationView.refreshData(currentTab, "", "", selectedOperationIds, 1);
                }
            } else {
                selectedReportIds.clear();
                if(allSelected){

                    operationView.refreshData(currentTab, "", "", selectedReportIds, 0);

                }else {
                    for(int i=0;i<companyAdapter.getList().size();i++){
                        if(companyAdapter.getList().get(i).isChecked()){
                            selectedReportIds.add(companyAdapter.getList().get(i).getCompanyid());
                        }
                    }
                    AppLog.debug(TAG, "onClick: 选中的公司id"+selectedReportIds.size());
                    operationView.refreshData(currentTab, "", "", selectedReportIds, 1);
                }
            }
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A press more than 2000 ms after the last recorded one only shows a toast and records
            // its time; a press within that window exits. Presses at 0 and 1500 ms exit, while
            // presses at 0 and 2500 ms show the toast twice. Because lastBackPressTime starts at
            // 0, the first press always shows the toast.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitApp();
            }

            // Returning true consumes the back press, so the default back handling does not run.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Each tab is either a RelativeLayout whose child 0 is the icon and child 1 the label, or
        // the icon view itself with no label. The tab at index i gets the selected icon and blue
        // text, and the others get the normal icon and gray text.
        for (int t = 0; t < tabViews.size(); t++) {
            View tab = tabViews.get(t);
            ImageView iconView;
            TextView textView =null;
            if (tab instanceof RelativeLayout) {
                iconView = (ImageView) ((RelativeLayout) tab).getChildAt(0);
                textView = (TextView) ((RelativeLayout) tab).getChildAt(1);
            } else {
                iconView = (ImageView) tab;
            }

            if (t == i) {
                iconView.setImageResource(selectedTabIcons[t]);
                if(textView!=null){
                    textView.setTextColor(getResources().getColor(R.color.global_text_blue));
                }
            } else {
                iconView.setImageResource(normalTabIcons[t]);
                if(textView!=null){
                    textView.setTextColor(Color.GRAY);
                }
            }

        }

        // Header defaults are reset first, so each case below sets only what differs. Page 0 alone
        // shows the menu, the left icon and a clickable blue title with an unlocked drawer.
        titleLabel.setTextColor(blackTextColor);
        menuLayout.setVisibility(View.INVISIBLE);
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightLabel.setVisibility(View.GONE);
        topMenuLayout.setVisibility(View.VISIBLE);
         currentPage = i;
        switch (i) {
            case 0:
                menuLayout.setVisibility(View.VISIBLE);
                leftIcon.setVisibility(View.VISIBLE);
                titleLabel.setText("上游");
                titleLabel.setFocusable(true);
                titleLabel.setOnClickListener(this);
                titleLabel.setTextColor(blueTextColor);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                break;

            case 1:
                titleLabel.setText("报表");
                titleLabel.setFocusable(false);
                titleLabel.setOnClickListener(null);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;

            case 2:
                // Page 2 hides both the right icon and the whole top menu layout.
                rightIcon.setVisibility(View.GONE);
                titleLabel.setText("看板");
                titleLabel.setFocusable(false);
                titleLabel.setOnClickListener(null);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                topMenuLayout.setVisibility(View.GONE);
                break;

            case 3:
                rightIcon.setVisibility(View.GONE);
                titleLabel.setText("设置");
                titleLabel.setFocusable(false);
                titleLabel.setOnClickListener(null);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    ///////////////////////////////////////////////////////////////////////////
    // endregion
    ///////////////////////////////////////////////////////////////////////////

    PagerAdapter pagerAdapter = new PagerAdapter() {
        // Pages are the fixed views from pageViews, added and removed rather than created. Each
        // view is its own key, which is why isViewFromObject compares by identity.
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    };
    /**
     * 获取左侧侧滑Drawlayout通栏数据
     */
    private void obtainCompanyList(int thisTab) {
        // The state parameter carries the tab index as text, and thisTab decides which pair of
        // lists the answer fills and whether task 1 or task 2 follows.
        ServiceRequest request = new ServiceRequest("QSP_FIND_ORDERINFO_GROUP_APP", "0");
        request.putPar("state", thisTab + "");
        ApiClient client = new ApiClient();
        client.postApiRequest(request, 1, new ApiClient.JsonCallback() {
            @Override
            public void onStart() {
                // The progress dialog opened here is dismissed on both success and failure.
                loader.showDialog();
            }

            @Override
            public void onSuccess(JSONObject jOb, int messageType) {
                loader.dismissDialog();
                AppLog.debug(TAG, "onSuccess: 获取左侧通栏" + jOb);
                try {
                    // Only result 0 is parsed. Any other result, or an exception while reading or
                    // parsing, shows the raw response through the loader's error display.
                    JSONObject json = new JSONObject(jOb);
                    int iResult = json.getInteger("result");
                    if (iResult == 0) {
                        String strData = json.getString("Table");
                        if(thisTab==0){
                            // The full list is replaced by the parsed list, while the shown list
                            // keeps its identity and is only refilled, so task 1 or 2 hands that
                            // same object to the adapter.
                            allOperationCompanies = JSON.parseArray(strData, SYCompany.class);
                            shownOperationCompanies.clear();
                            shownOperationCompanies.addAll(allOperationCompanies);
                            AppLog.debug(TAG, "onSuccess: 获取到的公司" + shownOperationCompanies.size());
                            loader.refreshData(1);
                        }else{
                            allReportCompanies = JSON.parseArray(strData, SYCompany.class);
                            shownReportCompanies.clear();
                            shownReportCompanies.addAll(allReportCompanies);
                            AppLog.debug(TAG, "onSuccess: 获取到的公司" + shownReportCompanies.size());
                            loader.refreshData(2);
                        }

                    } else {
                        loader.showError("" + jOb);
                    }
                } catch (Exception e) {
                    loader.showError("" + jOb);
                }
            }

            @Override
            public void onFailure(String strError) {
                loader.dismissDialog();
                loader.showError(strError);
                AppLog.debug(TAG, "obtainLineInformationList onFailure strError = " + strError);
            }
        });
    }
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only views with a tag switch pages; the tag is the page index set in InitUI.
            // onPageSelected is called directly so the tab icons and header follow the click.
            if (view.getTag() != null) {
                int num = (int) view.getTag();
                contentPager.setCurrentItem(num);
                onPageSelected(num);
            }
        }
    };
}
