/*
 * Sets up the main screen in a fixed order: onCreate builds the tabs, fills the five pages, starts
 * the status, chat and location services and the print queue, and ends with the site and
 * annual-fee check for the login site. The check's reply goes to WebCheckCallback along with the
 * listener of a site switch, which is null at start-up. Its outcomes reach the user through
 * ProgressHandler's codes. A site switch runs the same check and then reload, which stores the
 * user, reloads menus and base data, and rebuilds the pages through DataToUI. Pages change through
 * the tab taps, which keep the pager, the tab styling and the title in step.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.data.SyncManager;
import com.qualaro.t9.model.User;
import com.qualaro.t9.service.AppStatusService;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.service.LBS_Service;
import com.qualaro.t9.service.LQIMService;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ControlDialog;
import com.qualaro.t9.widget.NoScrollViewPager;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;

/**
 * 主界面: the five tabs 首页, 营运, 报表, 看板 and 设置 over the menus loaded at login, the shortcut panel
 * of the top bar, and the annual-fee and site check at start-up and on every site switch.
 */
public class MainFunctionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = "MainFunctionActivity";
    /** The annual-fee and site check (WebCheckCallback reads its first row). */
    public static final String WEB_CHECK_PROC = "QSP_CHECK_WEB_YEARACC_APP_V3";

    /**
     * These three arrays are indexed by tab position, in the same order as the tab ids in InitUI
     * and the pages added in DataToUI, so each holds five entries.
     */
    private final String[] tabTitles = {"首页", "营运", "报表", "看板", "设置"};
    private final int[] normalTabIcons = {R.mipmap.tab_sy, R.mipmap.tab_yy, R.mipmap.tab_bb, R.mipmap.tab_kb, R.mipmap.tab_set};
    private final int[] selectedTabIcons = {R.mipmap.tab_sy_pre, R.mipmap.tab_yy_pre, R.mipmap.tab_bb_pre, R.mipmap.tab_kb_pre, R.mipmap.tab_set_pre};

    /**
     * Public and created in onCreate before the start-up check is sent, so code outside this class
     * can show the progress dialog or post an outcome code through it.
     */
    public ProgressHandler progressHandler;
    private TextView titleLabel;
    private NoScrollViewPager contentPager;
    /**
     * The five tab views; each one's tag is its index, which the click listener turns into the
     * page to show.
     */
    private final ArrayList<View> tabViews = new ArrayList<>();
    /**
     * The pages in tab order; the pager adapter adds these very View instances to the pager, it
     * does not inflate copies.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Kept, along with settingControl, so onActivityResult can reload the menus of the pages that
     * DataToUI built most recently.
     */
    private OperateControl2 operateControl;
    private SettingControl settingControl;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * hint.
     */
    private long lastBackPressTime = 0;

    /**
     * The progress dialog of the checks and their outcomes: 16 no usable site at start-up, 17 the
     * fee expired during a site switch, 18 no usable site during a switch.
     */
    public class ProgressHandler extends Handler {
        private final MessageHelper helper = new MessageHelper(MainFunctionActivity.this);

        ProgressHandler() {
            // Bound to the main looper, so handleMessage runs on the UI thread even when a code is
            // sent from a network callback thread.
            super(Looper.getMainLooper());
        }

        public void show() {
            helper.showDialog();
        }

        public void setMessage(String message) {
            helper.setMessage(message);
        }

        public void dismiss() {
            helper.dismissDialog();
        }

        /**
         * Sends an empty message that carries only the outcome code, which handleMessage switches
         * on.
         */
        public boolean sendMessage(int what) {
            return sendEmptyMessage(what);
        }

        @Override
        public void handleMessage(Message msg) {
            // The dialog is built before the switch, but only the three known codes reach
            // dialog.show().
            UiDialog dialog = new UiDialog(MainFunctionActivity.this);
            switch (msg.what) {
                case 16:
                    dialog.setMessage("没有可用的网点，点确定后退出系统!");
                    dialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog d, String text) {
                            // The start-up case has no way back: confirming closes every screen
                            // through exitSystem.
                            exitSystem();
                        }
                    });
                    break;
                case 17:
                    dialog.setMessage("年费到期，无法切换站点!");
                    dialog.addPlainButton("确定");
                    break;
                case 18:
                    dialog.setMessage("该站点没有可用的网点，无法切换!");
                    dialog.addPlainButton("确定");
                    break;
                // Any other code is ignored and no dialog is shown.
                default:
                    return;
            }
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_function);
        ActionBarHide();
        setTitle("示例软件");
        // Created before InitUI and before the check at the end of onCreate, so it exists by the
        // time any outcome arrives.
        progressHandler = new ProgressHandler();
        // InitUI has to run first: DataToUI sets the adapter on contentPager, and its
        // onPageSelected call uses titleLabel and tabViews, all of which InitUI finds.
        InitUI();
        DataToUI();
        startService(new Intent(this, AppStatusService.class));
        // the IM and location services, and the print queue that logging out stops (SettingControl);
        // the IM service listens where the chat addresses the user: its login name (UserKey)
        User user = AppSettings.getInstance().getCurrentUser();
        startService(new Intent(this, LQIMService.class).putExtra("customid", user.getCustomId())
                .putExtra("webid", user.getWebid()).putExtra("userid", user.getUsername()));
        startService(new Intent(this, LBS_Service.class).putExtra("username", user.getUsername()));
        // printerMode 0 uses the PrintThread queue; any other mode starts PrintManager with this
        // activity.
        if (AppSettings.printerMode == 0) PrintThread.getInstance().start();
        else PrintManager.getInstance().start(this);
        // An empty bsite checks the login site, and a null listener means no switch is waiting to
        // go on.
        checkWebAndYearAcc("", null);
    }

    public void InitUI() {
        titleLabel = findViewById(R.id.labTitle);
        contentPager = findViewById(R.id.view_content);
        // The top-bar icon builds a new ControlDialog on each tap and loads its functions before
        // showing it.
        findViewById(R.id.iv_Right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlDialog controlDialog = new ControlDialog(MainFunctionActivity.this);
                controlDialog.loadFunctions();
                controlDialog.show();
            }
        });
        // The ids are listed in tab order; the tag i set below is the page index a tap selects.
        int[] tabIds = {R.id.labInfo, R.id.labInfo1, R.id.labInfo2, R.id.labInfo3, R.id.labInfo4};
        tabViews.clear();
        for (int i = 0; i < tabIds.length; i++) {
            View tab = findViewById(tabIds[i]);
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentPager.setCurrentItem((int) v.getTag());
                    // Also called directly because ViewPager reports no change when the tapped tab
                    // is already current; when the page does change this runs a second time, which
                    // only restyles again since the board flag is set once.
                    onPageSelected((int) v.getTag());
                }
            });
            tabViews.add(tab);
        }
        contentPager.setNoScroll(true);
        // Page changes come back to onPageSelected, which styles the tabs and sets the title.
        contentPager.addOnPageChangeListener(this);
    }

    /** Builds the tab pages from the loaded menus and shows the first one. */
    @Override
    public void DataToUI() {
        // New page objects on every call, so after reload the fields point at the rebuilt pages.
        operateControl = new OperateControl2(this);
        settingControl = new SettingControl(this);
        // Cleared first so a rebuild from reload replaces the five pages instead of appending five
        // more.
        pageViews.clear();
        pageViews.add(new HomeControl(this));
        pageViews.add(operateControl);
        pageViews.add(new BaoBiaoControl(this));
        pageViews.add(new DataBoardControl(this));
        pageViews.add(settingControl);
        // Setting the adapter again makes the pager drop the old page views and add the new ones.
        contentPager.setAdapter(pagerAdapter);
        contentPager.setCurrentItem(0);
        onPageSelected(0);
        // Runs on every DataToUI, so the update check also repeats after each site switch.
        AppHelper.checkAppUpdate(this, false);
    }

    /** Asks the server for the annual fee and the usable sites of bsite (the login site when empty). */
    private void checkWebAndYearAcc(String bsite, ControlDialog.SiteSwitchListener listener) {
        ServiceRequest2 request = new ServiceRequest2(WEB_CHECK_PROC);
        request.putParam("bsite", bsite);
        AppLog.debug(TAG, "CheckWebAndYearAcc bsite = " + bsite);
        // WebCheckCallback receives both this activity and the listener, so it can show an outcome
        // code or continue a pending switch.
        new ApiClient().postRequestWithCallback(request, new WebCheckCallback(this, listener));
    }

    /** The switch goes on in listener once the check for the new site passes. */
    public void changeLoginSite(String bsite, ControlDialog.SiteSwitchListener listener) {
        checkWebAndYearAcc(bsite, listener);
    }

    /** After a site switch: stores the user's new site, reloads the base data and rebuilds the tabs. */
    public void reload() {
        User user = AppSettings.getInstance().getCurrentUser();
        user.Update(AppSettings.getInstance().personDb);
        // The menus are rebuilt from the menu data MenuManager already holds, serialized back to
        // JSON; this is skipped when none was loaded.
        if (MenuManager.getInstance().menuData != null) {
            MenuManager.getInstance().loadMenus(MenuManager.getInstance().menuData.toJSONString());
        }
        new SyncManager().loadAllData(this);
        // The status service is started again after the base data reload, as it is in onCreate.
        startService(new Intent(this, AppStatusService.class));
        DataToUI();
    }

    /** Logs the exit, stops the services and closes every screen. */
    public void exitSystem() {
        // The exit is logged before the services stop and the screens close.
        AppHelper.logExit();
        stopService(new Intent(this, AppStatusService.class));
        stopService(new Intent(this, UpdateImageService.class));
        // finishAll closes the screens ActivityManager2 tracks, and finish closes this one as
        // well.
        ActivityManager2.getInstance().finishAll();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 6 reloads the operate page's menus, and one for 46 reloads the
        // settings page's menu; any other code does nothing here.
        if (requestCode == 6) {
            operateControl.loadMenus();
        } else if (requestCode == 46) {
            settingControl.loadMenu();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at 10000 ms shows the hint and records 10000; a press at 11500 is
            // 1500 ms later, within 2000, so the app exits; a press at 12500 instead would show
            // the hint again and record 12500.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitSystem();
            }
            // The back key is consumed, so the default handling never finishes the activity on its
            // own.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int t = 0; t < tabViews.size(); t++) {
            // Each tab is cast to a RelativeLayout whose first child is the icon and whose second
            // child is the label.
            RelativeLayout tab = (RelativeLayout) tabViews.get(t);
            ((ImageView) tab.getChildAt(0)).setImageResource(t == position ? selectedTabIcons[t] : normalTabIcons[t]);
            ((TextView) tab.getChildAt(1)).setTextColor(t == position ? getResources().getColor(R.color.global_text_blue) : Color.GRAY);
        }
        titleLabel.setText(tabTitles[position]);
        // The board loads its figures (today's) the first time its tab is shown.
        View page = pageViews.get(position);
        // The enabled flag ensures selectToday runs only on the board's first showing, not on
        // every tab switch.
        if (page instanceof DataBoardControl && !((DataBoardControl) page).enabled) {
            ((DataBoardControl) page).enabled = true;
            ((DataBoardControl) page).selectToday();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Each item's key is the page view itself, which is why isViewFromObject compares identity.
     */
    private final PagerAdapter pagerAdapter = new PagerAdapter() {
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
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the data set changes,
            // so it re-adds them from pageViews.
            return POSITION_NONE;
        }
    };
}
