/*
 * Shows a top-anchored panel with two icon grids and turns a tap on either grid into an action.
 * The first grid holds up to eight recent functions and the second up to four fixed shortcuts. The
 * constructor only sets up the window and views, so the grids stay empty until loadFunctions or
 * setFunctionsWithIcons fills lastTimeItems from the per-user database and buildMenuItems fills
 * commonItems. Both load methods then route grid clicks to onItemClick. There a tap launches the
 * activity whose class name is recovered from the item's PName, opens a mini-program or web page,
 * or, when no class resolves, is dispatched by display name to printer connection, site switching
 * or the FallbackListener.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.MultipleKuanZhaoActivity;
import com.qualaro.t9.activity.MainFunciton.MainFunctionActivity;
import com.qualaro.t9.activity.MainFunciton.Other.MenuModuleWebActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.BuleToothAndPrintSettingActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.MenuSettingActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.encoding.Base64Helper;
import com.qualaro.t9.model.CommonFunction;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.print.utils.PrinterManager;
import com.qualaro.t9.service.AppStatusService;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.utils.CryptoUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.ArrayList;

/**
 * 控制面板
 * 顶部工具栏的快捷按钮
 */
public class ControlDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used for inflating grid cells, building intents and, in site switching and menu settings,
     * cast to the hosting activity type.
     */
    private Context context;
    private GridView lastTimeGrid;
    private GridView commonGrid;
    private ImageView closeButton;
    /**
     * Backs the first grid; onItemClick indexes it by the tapped position, so it must be the same
     * list handed to that grid's adapter.
     */
    private ArrayList<CommonFunction> lastTimeItems;
    /**
     * Rebuilt from scratch by buildMenuItems on every load, so shortcut state such as printer
     * icons reflects the moment of loading.
     */
    private ArrayList<CommonFunction> commonItems;
    private AppSettings config = AppSettings.getInstance();
    /**
     * May be null; consulted only when a tapped item resolves to no class and is not one of the
     * built-in shortcut names.
     */
    private FallbackListener fallbackListener;

    /**
     * Passed to MainFunctionActivity.changeLoginSite; switchSite updates the current user and
     * reloads from inside this callback.
     */
    public interface SiteSwitchListener {
        void onSiteSwitched();
    }

    /**
     * 切换站点
     */
    private void showSitePicker() {
        // In non-BS editions a site maps to the Webs whose parentsite equals its bsite: no match
        // does nothing, one match switches at once, and several open a second picker without
        // search. In BS edition the site is switched with a null web.
        OptionPickerDialog picker = new OptionPickerDialog<Site>(context);
        picker.setButtonVisibility(View.GONE);
        picker.setItems(AppSettings.getInstance().getSites());
        picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object o) {
                Site site = (Site) o;
                if (MenuManager.edition != InputMode.BS) {
                    ArrayList<Web> matchedWebs = new ArrayList<>();
                    for (Web website : AppSettings.getInstance().getWebs())
                        if (website.getParentsite().equals(site.getBsite()))
                            matchedWebs.add(website);

                    if (matchedWebs.size() == 0)
                        return;

                    // For example, two Webs under the chosen site show a second list, and the
                    // user's pick decides which Web is passed to switchSite.
                    if (matchedWebs.size() > 1) {
                        OptionPickerDialog picker = new OptionPickerDialog<Web>(context);
                        picker.setButtonVisibility(View.GONE);
                        picker.setSearchVisibility(View.GONE);
                        picker.setItems(matchedWebs);
                        picker.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                            @Override
                            public void OnClick(Object o) {
                                Web selectedWeb = (Web) o;
                                switchSite(site, selectedWeb);
                            }
                        });
                        picker.show();
                    } else
                        switchSite(site, matchedWebs.get(0));
                } else {
                    // With a null web, switchSite logs in with the site's own bsite and code.
                    switchSite(site, null);
                }
            }
        });
        picker.show();
    }

    public void setFallbackListener(FallbackListener listener) {
        this.fallbackListener = listener;
    }

    /**
     * Only the window and views are prepared here; callers must call loadFunctions or
     * setFunctionsWithIcons before the grids show anything or accept taps.
     */
    public ControlDialog(Context context) {
        super(context, R.style.Bottom_Menu_style);
        this.context = context;

        initViews();
    }

    /**
     * Caps how many entries are shown while keeping the full list, so positions passed to getItem
     * and onItemClick always index the complete list.
     */
    class FunctionAdapter extends BaseAdapter {
        private int maxCount = 4;
        private ArrayList<CommonFunction> items;

        public FunctionAdapter(ArrayList<CommonFunction> items, int maxCount) {
            this.items = items;
            this.maxCount = maxCount;
        }

        @Override
        public int getCount() {
            // For example, ten items with a cap of eight show eight cells, and three items show
            // three.
            return items.size() <= this.maxCount ? items.size() : this.maxCount;
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every id is zero; onItemClick relies on the position, never the id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh cell is inflated on every call, and the recycled view is ignored.
            view = LayoutInflater.from(context).inflate(R.layout.layout_list_control_item, viewGroup, false);
            ImageView iv = view.findViewById(R.id.iv);
            TextView name = view.findViewById(R.id.labName);

            CommonFunction item = items.get(i);
            try {
                // An empty ResourceUrl means a bundled icon resource id; otherwise Glide loads the
                // URL, showing a fixed icon while loading and on error.
                if (TextUtils.isEmpty(item.ResourceUrl))
                    iv.setImageResource(item.getResource());
                else
                    com.bumptech.glide.Glide.with(context).load(item.ResourceUrl)
                            .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.icon_ope_node_1slkd)).error(R.mipmap.icon_ope_node_1slkd)
                            .into(iv);
            } catch (Exception ex) {
                // An image failure is only logged, and the label below is still set.
                AppLog.debug("error", ex.getMessage());
            }

            name.setText(item.getFName());

            return view;
        }
    }

    /**
     * Entries are added in a fixed order: quick-find (when permitted), then printer entries chosen
     * by printerMode, then site switching. At most four are added, matching the common grid's cap
     * of four.
     */
    private void buildMenuItems() {
        commonItems = new ArrayList<>();
        try {
            if (AppSettings.getInstance().hasPermission("app_61")) {
                // The class name is encrypted with selectedSite as key, the same key onItemClick
                // uses to decrypt it back into a class.
                MenuItem kuanzhaoItem = new MenuItem("快找", R.mipmap.icon_control__kz, 0, 1, 1, "", MultipleKuanZhaoActivity.class);
                //快找固定显示
                CommonFunction kuanzhao = new CommonFunction(kuanzhaoItem, 0,
                        CryptoUtils.encrypt(kuanzhaoItem.ClassObj.getName(), AppSettings.selectedSite), kuanzhaoItem.Name, kuanzhaoItem.Tag, kuanzhaoItem.Resource);
                commonItems.add(kuanzhao);
            }

            // In printer mode 0 a single shortcut opens the Bluetooth and print settings screen
            // instead of showing printer status.
            if (AppSettings.printerMode == 0) {
                MenuItem bluetoothItem = new MenuItem("蓝牙及打印相关设置", R.mipmap.tab_shezhi_pre, 0x6, 1, 1, "", BuleToothAndPrintSettingActivity.class, "");
                CommonFunction setting = new CommonFunction(bluetoothItem, 7,
                        CryptoUtils.encrypt(bluetoothItem.ClassObj.getName(), AppSettings.selectedSite), bluetoothItem.Name, bluetoothItem.Tag, bluetoothItem.Resource);
                commonItems.add(setting);
            } else {
                // Connection state is sampled once here to choose a connected or disconnected
                // icon, and is not refreshed until the next load.
                boolean tydReady = PrintManager.getInstance().isConnected(0);
                boolean lableReady = PrintManager.getInstance().isConnected(1);

                MenuItem tydItem = new MenuItem("运单机状态", tydReady ? R.mipmap.icon_ope_other_ksdy : R.mipmap.icon_ope_other_ksdy_n,
                        0x6, 1, 1, "", null, "");
                // These status entries carry no class and an empty PName; onItemClick handles a
                // tap on them through its branch that matches the display name.
                CommonFunction tydStatus = new CommonFunction(tydItem, -1, "", tydItem.Name, tydItem.Tag, tydItem.Resource);

                MenuItem lableItem = new MenuItem("标签机状态", lableReady ? R.mipmap.icon_ope_other_ksdy : R.mipmap.icon_ope_other_ksdy_n,
                        0x6, 1, 1, "", null, "");
                CommonFunction lableStatus = new CommonFunction(lableItem, -1, "", lableItem.Name, lableItem.Tag, lableItem.Resource);

                commonItems.add(tydStatus);
                commonItems.add(lableStatus);
            }

            // Site switching is offered only when permitted and when the host is
            // MainFunctionActivity, because switchSite casts the context to that type.
            if (AppSettings.getInstance().hasPermission("app_516") && context instanceof MainFunctionActivity) {

                MenuItem item = new MenuItem("切换站点", R.mipmap.icon_control_qhzd, 0x1, 1, 1, "", null, "");
                CommonFunction site = new CommonFunction(item, 7, "", "切换站点", "app_516", R.mipmap.icon_control_qhzd);
                commonItems.add(site);
            }
        } catch (Exception ex) {
            // Any failure stops building, so commonItems keeps only the entries added before it.
            AppLog.debug("Error", "" + ex.getMessage());
        }
    }

    private void initViews() {
        Window dialogWindow = this.getWindow();
        // Ten density-independent pixels on the sides and bottom; for example, a density of 3
        // gives 30 px.
        int padding = (int) (10 * AppSettings.screenDensity);
        dialogWindow.getDecorView().setPadding(padding, 0, padding, padding);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialogWindow.setAttributes(lp);
        this.setContentView(R.layout.layout_control);

        TextView topText = findViewById(R.id.labControl);

        TextView all = findViewById(R.id.labCommon);

        closeButton = findViewById(R.id.iv_close);

        lastTimeGrid = findViewById(R.id.gv_LastTime);
        commonGrid = findViewById(R.id.gv_Common);

        // Only the close button is wired here; the grids get their click listener from the load
        // methods.
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton)
            this.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The source list is chosen by which grid was tapped, and the position indexes that full
        // list.
        CommonFunction item = adapterView == lastTimeGrid ? lastTimeItems.get(i) : commonItems.get(i);

        // 原生及未知类型都按类名打开
        if (TextUtils.isEmpty(item.getMenuurltype()) || TextUtils.equals("原生", item.getMenuurltype())
                || (!TextUtils.equals("uniApp", item.getMenuurltype()) && !TextUtils.equals("H5", item.getMenuurltype()))) {
            Class<?> target = null;

            // Resolution tries decrypting PName with the selectedSite key, then Base64 decoding,
            // then the raw string. These match the encodings written by buildMenuItems and
            // setFunctionsWithIcons, and the first form that loads a class wins.
            try {
                target = Class.forName(CryptoUtils.decrypt(item.getPName(), AppSettings.selectedSite));
            } catch (Exception ex) {
                try {
                    target = Class.forName(Base64Helper.decode(item.getPName()));
                } catch (Exception ex2) {
                    try {
                        target = Class.forName(item.getPName());
                    } catch (Exception e) {
                        ex2.printStackTrace();
                    }
                }
            }

            // Items without a loadable class are dispatched by display name; names not matched
            // here go to the FallbackListener with a null class.
            if (target == null) {
                if (item.getFName().equals("运单机状态"))
                    connectPrinter(0);
                else if (item.getFName().equals("标签机状态"))
                    connectPrinter(1);
                else if (item.getFName().equals("切换站点"))
                    showSitePicker();
                else if (fallbackListener != null) {
                    fallbackListener.onFallback(item.getFName(), null);
                }
                // Returning here keeps the intent-building code below from running with a null
                // class.
                this.dismiss();
                return;
            }

            if (target == KaiDanActivityNew.class && AppSettings.remarkFlag)
                target = KaiDanActivityNew.class;

            // Every native launch carries the title, permission tag, FType and icon resource as
            // extras.
            Intent intent = new Intent(context, target);
            intent.putExtra("Title", item.getFName());
            intent.putExtra("Tag", item.getRemark());
            intent.putExtra("NoteCount", item.getFType());
            intent.putExtra("Resource", item.getResource());
            // For example, "代理到货" sends Ismodify 0 and IsOut 3, while "补单" sends Ismodify 0 and
            // IsOut 2.
            if (item.getFName().equals("代理到货")) {
                intent.putExtra("Ismodify", 0);
                intent.putExtra("IsOut", 3);
            }
            if (item.getFName().equals("补单")) {
                intent.putExtra("Ismodify", 0);
                intent.putExtra("IsOut", 2);
            }
            // The menu settings screen is started for a result with request code 6, which requires
            // the host context to be a BaseActivity.
            if (target == MenuSettingActivity.class)
                ((BaseActivity) context).startActivityForResult(intent, 6);

            else
                context.startActivity(intent);
        } else {
            // Non-native items open by menu URL, either as a mini-program or in the web module
            // activity with a progress indicator.
            if (TextUtils.equals("uniApp", item.getMenuurltype())) {
                //小程序
                UniMpLauncher.openUniMP2(item.getMenuurl(), context);
            } else if (TextUtils.equals("H5", item.getMenuurltype())) {
                Intent intent = new Intent(context, MenuModuleWebActivity.class);
                intent.putExtra("SettingUrl", item.getMenuurl());
                intent.putExtra("Title", "" + item.getFName());
                intent.putExtra("Show_Progress", true);
                context.startActivity(intent);
            }

        }
        // The panel closes after any launch or dispatch.
        this.dismiss();
    }

    /**
     * Takes the top eight stored functions, ordered by open count and then most recent use, and
     * drops those the user lacks permission for, so the grid can show fewer than eight.
     */
    public void loadFunctions() {
        lastTimeItems = this.filterVisible((ArrayList<CommonFunction>) config.personDb.queryModels("SELECT *  FROM CommonFunction ORDER BY Opencount DESC,LastTime  DESC LIMIT 0,8", CommonFunction.class));
        buildMenuItems();

        FunctionAdapter adapter = new FunctionAdapter(lastTimeItems, 8);
        lastTimeGrid.setAdapter(adapter);

        FunctionAdapter commmonAdapter = new FunctionAdapter(commonItems, 4);
        commonGrid.setAdapter(commmonAdapter);

        // Clicks are wired only after both adapters are set, so a tap never indexes a list that
        // was not loaded yet.
        lastTimeGrid.setOnItemClickListener(this);
        commonGrid.setOnItemClickListener(this);
    }

    /**
     * Without icons, names that match no menu entry get the default icon.
     */
    public void setFunctions(String[] functionNames) {
        setFunctionsWithIcons(functionNames, null);
    }

    /**
     * Lists the caller's named functions first and fills the rest of the recent grid from the
     * database, excluding those names. When icons is non-null, it must have at least as many
     * entries as functionNames, because icons[i] is read for each unmatched name.
     */
    public void setFunctionsWithIcons(String[] functionNames, int[] icons) {
        // Null or empty input returns early, so the grids keep whatever was loaded before.
        if (functionNames == null || functionNames.length == 0)
            return;

        lastTimeItems = new ArrayList<>();

        String idString = "";
        for (int i = 0; i < functionNames.length; i++) {
            String name = functionNames[i];
            // 单引号转义，避免拼接 SQL 出错
            idString += "'" + name.replace("'", "''") + "',";

            CommonFunction cf = new CommonFunction();

            MenuItem item = null;
            // Defaults to 3; findMenuItem's result replaces it when a menu entry is found.
            int fType = 3;
            Object[] result = findMenuItem(name);
            if (result[0] != null) {
                item = (MenuItem) result[0];
                fType = (int) result[1];
                cf.setFType(fType);
            } else {
                // An unmatched name becomes a placeholder with FType -1 and no class, so a tap on
                // it falls through to the name dispatch in onItemClick.
                cf.setFType(-1);
                item = new MenuItem(name, icons == null ? R.mipmap.icon_ope_other_mricon : icons[i], i, 0, 0, "", null);
            }

            //快找固定显示
            if (name.equals("快找") && AppSettings.getInstance().hasPermission("app_61"))
                item = new MenuItem("快找", R.mipmap.icon_control__kz, 0, 1, 1, "", MultipleKuanZhaoActivity.class);

            if (item == null)
                continue;

            // Entries whose tag the user lacks permission for are skipped, so the list can be
            // shorter than functionNames.
            if (!TextUtils.isEmpty(item.Tag)) {
                if (!config.hasPermission(item.Tag))
                    continue;
            }

            // Encryption with the selectedSite key is tried first, and Base64 is the fallback;
            // onItemClick decodes in that same order.
            if (item.ClassObj != null) {
                try {
                    cf.setPName(CryptoUtils.encrypt(item.ClassObj.getName(), AppSettings.selectedSite));
                } catch (Exception ex2) {
                    cf.setPName(Base64Helper.encode(item.ClassObj.getName()));
                }
            }
            cf.setFName(item.Name);
            cf.setRemark(item.Tag);
            cf.setResource(item.Resource);
            cf.setMenuurl(item.menuurl);
            cf.setMenuurltype(item.menuurltype);
            cf.setResourceUrl(item.ResourceUrl);

            lastTimeItems.add(cf);
        }

        // Drops the trailing comma; for example, names A and B'C give 'A','B''C'.
        if (idString.length() > 0)
            idString = idString.substring(0, idString.length() - 1);

        // Each name enters the exclusion list before its lookup and permission check, so skipped
        // names are also kept out of this database fill. The list is never empty here, since the
        // early return guarantees at least one name.
        ArrayList<CommonFunction> moreItems = AppSettings.getInstance().personDb.queryModels((String.format("SELECT *  FROM CommonFunction WHERE FName NOT IN(%s) ORDER BY Opencount DESC,LastTime  DESC LIMIT 0,8", idString)), CommonFunction.class);
        // Up to eight permitted database rows are appended after the named entries, and the
        // adapter shows only the first eight of the combined list.
        lastTimeItems.addAll(this.filterVisible(moreItems));
        buildMenuItems();

        FunctionAdapter adapter = new FunctionAdapter(lastTimeItems, 8);
        lastTimeGrid.setAdapter(adapter);

        FunctionAdapter commmonAdapter = new FunctionAdapter(commonItems, 4);
        commonGrid.setAdapter(commmonAdapter);

        lastTimeGrid.setOnItemClickListener(this);
        commonGrid.setOnItemClickListener(this);
    }

    /**
     * Returns a pair of a MenuItem (or null) and an FType. With server menu data, a match by
     * menuname is built from JSON and FType is 0. Otherwise primary and secondary items give 0,
     * finance menus give 2, receipt and payment menus give 3, and no match also gives 3.
     */
    private Object[] findMenuItem(String name) {

        Object[] result = new Object[2];
        MenuItem targetItem = null;
        int fType = 3;

        if (MenuManager.getInstance().menuData != null && MenuManager.getInstance().menuData.size() > 0) {
            for (int m = 0; m < MenuManager.getInstance().menuData.size(); m++) {
                JSONObject menu = MenuManager.getInstance().menuData.getJSONObject(m);
                if (TextUtils.equals(name, menu.getString("menuname"))) {
                    // The activity class is looked up by the menu URL code, and the last argument
                    // records whether the user holds the entry's tag permission.
                    targetItem = new MenuItem(menu.getString("menuname"), menu.getString("resource"),
                            menu.getInteger("menuindex"), 1, 1, menu.getString("parentmenu"),
                            MenuManager.getInstance().activityByCode.get(menu.getString("menuurl")), menu.getString("tag")
                            , "", menu.getString("menuurltype"), menu.getString("menuurl"), AppSettings.getInstance().hasPermission(menu.getString("tag")) ? 1 : 0);
                    break;
                }
            }
            // FType is 0 even when no JSON entry matched; callers check the item slot for null
            // before using it.
            fType = 0;
        } else {
            for (MenuItem item : MenuManager.getInstance().primaryItems) {
                if (name.equals(item.Name)) {
                    targetItem = item;
                    break;
                }
            }

            if (targetItem == null) {
                for (MenuItem item : MenuManager.getInstance().secondaryItems) {
                    if (name.equals(item.Name)) {
                        targetItem = item;
                        break;
                    }
                }
            }

            if (targetItem == null) {
                boolean found = false;
                // Set before searching, so a finance match keeps FType 2 and skips the receipt and
                // payment searches below.
                fType = 2;
                for (ArrayList<MenuItem> nodeItems : MenuManager.getInstance().getFinanceMenus()) {
                    for (MenuItem item : nodeItems) {
                        if (name.equals(item.Name)) {
                            targetItem = item;
                            found = true;
                            break;
                        }
                    }

                    if (found)
                        break;
                }
            } else {
                fType = 0;
            }

            if (targetItem == null) {
                boolean found = false;
                // Reset to 3 because the finance search found nothing.
                fType = 3;
                for (ArrayList<MenuItem> nodeItems : MenuManager.getInstance().getReceiptMenus()) {
                    for (MenuItem item : nodeItems) {
                        if (name.equals(item.Name)) {
                            targetItem = item;
                            found = true;
                            break;
                        }
                    }

                    if (found)
                        break;
                }
            }

            if (targetItem == null) {
                boolean found = false;
                fType = 3;
                for (ArrayList<MenuItem> nodeItems : MenuManager.getInstance().getPaymentMenus()) {
                    for (MenuItem item : nodeItems) {
                        if (name.equals(item.Name)) {
                            targetItem = item;
                            found = true;
                            break;
                        }
                    }

                    if (found)
                        break;
                }
            }
        }

        result[0] = targetItem;
        result[1] = fType;

        return result;
    }

    /**
     * Keeps entries with an empty permission tag and those whose tag the user holds, in their
     * original order.
     */
    private ArrayList<CommonFunction> filterVisible(ArrayList<CommonFunction> functions) {
        ArrayList<CommonFunction> visibleItems = new ArrayList<>();

        for (CommonFunction cf : functions) {
            if (!TextUtils.isEmpty(cf.getRemark())) {
                if (!config.hasPermission(cf.getRemark()))
                    continue;
            }
            visibleItems.add(cf);
        }
        return visibleItems;
    }

    private void switchSite(Site site, Web web) {
        // The login target is the chosen Web's site when a Web was picked, otherwise the site's
        // own bsite.
        String selectedSiteBsite = web == null ? site.getBsite() : web.getSite();
        ((MainFunctionActivity) context).changeLoginSite(selectedSiteBsite, new SiteSwitchListener() {
            @Override
            public void onSiteSwitched() {
                User currentUser = AppSettings.getInstance().getCurrentUser();
                currentUser.setLoginsite(site.getBsite());
                if (MenuManager.edition != InputMode.BS) {
                    // In non-BS editions showSitePicker always passes a Web, so its site and code
                    // become the login web values.
                    currentUser.setLoginwebid(web.getSite());
                    currentUser.setLoginwebcode(web.getWebcode());
                } else {
                    currentUser.setLoginwebid(site.getBsite());
                    currentUser.setLoginwebcode(site.getCode());
                }
                // Only after the host confirms the switch are the two background services stopped
                // and the cached menus cleared, ahead of the reload.
                Intent stopIntent = new Intent(context, AppStatusService.class);
                context.stopService(stopIntent);

                Intent stopIntent2 = new Intent(context, UpdateImageService.class);
                context.stopService(stopIntent2);
                MenuManager.getInstance().clearMenus();
                ((MainFunctionActivity) context).reload();

            }
        });

    }

    private void connectPrinter(int printer) {
        // Printer 0 uses the waybill printer address and printer 1 the label printer address.
        String settingAddress = printer == 0 ? AppSettings.tydAddress : AppSettings.lablePrinterAddress;

        if (TextUtils.isEmpty(settingAddress)) {
            // With no saved address, a Bluetooth search is opened and its result is ignored here.
            AppHelper.openBluetoothSearch(context, printer, new BluetoothDialogs.TemplateCallback() {
                @Override
                public void onResult(Object o) {
                }
            });
            return;
        }

        PrinterManager currentPrinter = PrintManager.getInstance().getConnection(printer);
        // Nothing happens when there is no connection object or it is already ready.
        if (currentPrinter == null || currentPrinter.isReady())
            return;

        // Connects on the calling thread and reports success or failure with a short toast.
        if (currentPrinter.connect())
            Toast.makeText(context, "连接成功", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(context, "连接失败", Toast.LENGTH_SHORT).show();

    }

    /**
     * Receives the display name and a null class from onItemClick for items that resolve to no
     * activity and match no built-in shortcut.
     */
    public interface FallbackListener {
        void onFallback(String FName, Class<?> targetClass);
    }
}
