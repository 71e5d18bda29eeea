/*
 * Builds a grid menu of operation entries and opens the matching screen when an entry is tapped.
 * The menu is built by loadMenus from MenuManager's operationMenuItems, filtered by AppSettings
 * permissions and visibility, and sorted by M_Index. The result is a header for node operations,
 * their tiles, a header for other operations, their tiles, and a fixed "添加" tile. The click
 * listener reads the same menus list by position and chooses a native activity, a uniApp mini
 * program or an H5 web page from each item's menuurltype.
 */
package com.qualaro.t9.activity.MainFunciton;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.Other.MenuModuleWebActivity;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.MenuSettingNewActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.DeliverGoodsActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.ArrivalGoodsActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.ShortBarInfoActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.TransitWarehouseActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportPreActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.YuKaiDanRecordsActivity;
import com.qualaro.t9.adapter.MenuAdapter4;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class OperateControl2 extends RelativeLayout {

    private Context context;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Rows in display order, with group headers and tiles mixed. Positions in this list are what
     * the span lookup and the click listener index into.
     */
    private ArrayList<MenuItem> menus = new ArrayList<>();
    private MenuAdapter4 adapter;
    private HashMap<String,  MenuItem> menuItemMap = new HashMap<>();
    // 标记是否首次加载菜单
    private boolean needLoad = true;

    public OperateControl2(Context context) {
        super(context);
        this.context = context;
        initViews();
        loadMenus();
    }

    private void initViews() {
        // Passing this view as root attaches layout_operate as its child, so findViewById below
        // can find the RecyclerView.
        LayoutInflater.from(context).inflate(R.layout.layout_operate, this);

        // 获取子视图引用
        recyclerView = findViewById(R.id.recyclerView);

        // 初始化数据
        adapter = new MenuAdapter4(context, menus);
        recyclerView.setAdapter(adapter);

        // The column count is read from AppSettings only here, so a later change to
        // gridColumnCount does not affect this view.
        layoutManager = new GridLayoutManager(context, AppSettings.gridColumnCount);
        // 配置布局管理器，分组标题占满整行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Any non-null item whose MenuType is not 1 is a header and takes the whole row. A
                // type-1 tile or a null entry takes one cell. With 4 columns, a header spans 4 and
                // each tile spans 1.
                return ((menus.get(position) != null) && (menus.get(position).MenuType != 1)) ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // 设置Item的点击监听
        adapter.setOnItemClickListener(new MenuAdapter4.OnMenuItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The checks run in order: headers are ignored, disabled tiles show a permission
                // toast, and no tile opens while AppSettings scanFlag is false, which shows a
                // loading toast instead.
                final MenuItem item = menus.get(position); //获取当前点击项的MeauItem数据对象
                // 分组标题不响应点击
                if (item.MenuType != 1) return;
                if (item.IsEnable == 0) {
                    Toast.makeText(context,
                            "请联系管理员设置可用的权限...", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!AppSettings.getInstance().scanFlag) {
                    Toast.makeText(context,
                            "正在加载数据，请稍候...", Toast.LENGTH_LONG).show();
                    return;
                }
                // "原生" launches item.ClassObj directly. Other types go to uniApp or H5, and an
                // unrecognised type does nothing.
                if (TextUtils.equals("原生", item.menuurltype)) {
                    if (item.ClassObj == null) {
                        return;
                    }
                    if (item.ClassObj == KaiDanActivityNew.class && AppSettings.remarkFlag) {
                        item.ClassObj = KaiDanActivityNew.class;
                    }
                    // Every native screen gets the title, tag, resource fields, a zero NoteCount
                    // and the whole MenuItem as extras.
                    Intent intent = new Intent(context, item.ClassObj);
                    intent.putExtra("Title", item.Name);
                    intent.putExtra("Tag", item.Tag);
                    intent.putExtra("Resource", item.Resource);
                    intent.putExtra("NoteCount", 0);
                    intent.putExtra("MenuItem", item);
                    intent.putExtra("ResourceUrl", item.ResourceUrl);

                    //代理到货
                    if (item.Name.equals("代理到货")) {
                        // These two entries also pass Ismodify 0 and an IsOut mode, 3 for "代理到货"
                        // and 2 for "补单", which the target screen reads.
                        intent.putExtra("Ismodify", 0);
                        intent.putExtra("IsOut", 3);
                        intent.putExtra("Title", item.Name);
                        intent.putExtra("Tag", item.Tag);
                    } else if (item.Name.equals("补单")) {
                        intent.putExtra("Ismodify", 0);
                        intent.putExtra("IsOut", 2);
                        intent.putExtra("Title", item.Name);
                        intent.putExtra("Tag", item.Tag);
                    }

                    // The menu settings screen is started for a result with request code 6. This
                    // cast requires the hosting context to be a BaseActivity.
                    if (item.ClassObj == MenuSettingNewActivity.class) {
                        ((BaseActivity) context).startActivityForResult(intent, 6);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    if (TextUtils.equals("uniApp", item.menuurltype)) {  // uniApp 模式打开
                        String xm = "";
                        ArrayList<String> funcMenus = new ArrayList<>(
                                Arrays.asList("短途接驳", "配载发车", "到货确认","送货上门",
                                        "中转出库","预配载", "补充开单"));  // 存放有内置模块的菜单
                        // Names in this list have a built-in screen. Assigning ClassObj changes
                        // the shared MenuItem, so the class stays set for later clicks and
                        // reloads.
                        if(funcMenus.contains(item.Name)){
                            // 映射到对应的内置模块和开关标识
                            if(item.Name.equals("短途接驳")){
                                item.ClassObj = ShortBarInfoActivity.class;
                                xm = "xm1";
                            }else if(item.Name.equals("配载发车")){
                                item.ClassObj = VehiclesToTransportActivity.class;
                                xm = "xm3";
                            }else if(item.Name.equals("到货确认")){
                                item.ClassObj = ArrivalGoodsActivity.class;
                                xm = "xm4";
                            }else if(item.Name.equals("送货上门")){
                                item.ClassObj = DeliverGoodsActivity.class;
                                xm = "xm5";
                            }else if(item.Name.equals("中转出库")){
                                item.ClassObj = TransitWarehouseActivity.class;
                                xm = "xm8";
                            }else if(item.Name.equals("预配载")){
                                item.ClassObj = VehiclesToTransportPreActivity.class;
                                xm = "xm9";
                            }else if(item.Name.equals("补充开单")){
                                item.ClassObj = YuKaiDanRecordsActivity.class;
                                xm = "xm9";
                            }
                            // 开关开启或补充开单时打开内置界面，否则以 uniApp 打开
                            if(AppSettings.getInstance().isExtraOptionEnabled(xm) || item.Name.equals("补充开单")){
                                // A built-in screen opens when its xm switch is enabled, and
                                // "补充开单" always opens natively. Returning here skips the uniApp
                                // launch.
                                Intent intent = new Intent(context, item.ClassObj);
                                intent.putExtra("Title", item.Name);
                                intent.putExtra("Tag", item.Tag);
                                intent.putExtra("Resource", item.Resource);
                                intent.putExtra("ResourceUrl", item.ResourceUrl);
                                intent.putExtra("NoteCount", 0);
                                intent.putExtra("MenuItem", item);
                                context.startActivity(intent);
                                return;
                            }
                        }
                        // The title is added as a query string. For example, menuurl "pages/a"
                        // with name "到货确认" gives "pages/a?title=到货确认".
                        UniMpLauncher.openUniMPWithMenu(item, item.menuurl + "?title=" + item.Name,context);
                    } else if (TextUtils.equals("H5", item.menuurltype)) {
                        // H5 entries open in the web activity, which gets the URL through
                        // SettingUrl and shows a progress bar.
                        Intent intent = new Intent(context, MenuModuleWebActivity.class);
                        intent.putExtra("SettingUrl", item.menuurl);
                        intent.putExtra("Title", "" + item.Name);
                        intent.putExtra("Show_Progress", true);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }


    public void loadMenus(){
        // The first call uses the lists as they are. Later calls empty menus and re-sort
        // MenuManager's three lists before rebuilding, so tiles are not added twice.
        if (!needLoad) {
            // 清除全部原有菜单数据
            menus.clear();
            // 重新排序菜单
            Collections.sort(MenuManager.getInstance().extraItems, new MenuItemComparator());
            Collections.sort(MenuManager.getInstance().tempItems, new MenuItemComparator());
            Collections.sort(MenuManager.getInstance().operationMenuItems, new MenuItemComparator());
        }
        ArrayList<MenuItem> optionMenus = new ArrayList<>();
        ArrayList<MenuItem> functionMenus = new ArrayList<>();
        // 重置菜单
        MenuManager.getInstance().applyVisibility();
        // These hold the two group headers found under parent "营运". If either header is missing,
        // null is added in its place.
        MenuItem item0 = null, item1 = null;
        for(int i = 0; i < MenuManager.getInstance().operationMenuItems.size(); i++){
            MenuItem item = MenuManager.getInstance().operationMenuItems.get(i);
            if (item != null) {
                if (item.ParentGUID.equals("营运") && item.Name.equals("节点操作")) {
                    item0 = item;
                } else if (item.ParentGUID.equals("营运") && item.Name.equals("其他操作")) {
                    item1 = item;
                } else {
                    // A tile that is not SingleRole gets a tag from its list position. For
                    // example, index 4 gives "app_15", and index 9 gives "app_110".
                    item.Tag = item.SingleRole ? item.Tag : "app_1" + (i + 1);
                    // IsEnable is 1 only with permission. A tile is added to its group only when
                    // it is enabled and its Visibility is not 0, so tiles without permission never
                    // appear.
                    if (AppSettings.getInstance().hasPermission(item.Tag) || item.MenuType <= 0) {
                        //设置是否可编辑数据
                        item.IsEnable = AppSettings.getInstance().hasPermission(item.Tag) ? 1 : 0;
                        String msg = "menuItem.IsEnable = "+item.IsEnable+",CheckRPGS = "+AppSettings.getInstance().hasPermission(item.Tag);
                        //设置是否可见数据
                        if (item.ParentGUID.equals("节点操作")) {
                            if (item.Visibility != 0 && item.IsEnable != 0) {
                                optionMenus.add(item);
                            }
                        } else if (item.ParentGUID.equals("其他操作")) {
                            if (item.Visibility != 0 && item.IsEnable != 0) {
                                functionMenus.add(item);
                            }
                        }
                    }
                }
            }
        }
        Collections.sort(optionMenus, new MenuItemComparator());
        Collections.sort(functionMenus, new MenuItemComparator());
        // The final order is header, sorted node tiles, header, sorted other tiles, then the add
        // tile. The span lookup relies on this to put each header on its own row.
        menus.add(item0);
        menus.addAll(optionMenus);
        menus.add(item1);
        menus.addAll(functionMenus);

        // The fixed add tile is always enabled and native. It opens MenuSettingNewActivity, which
        // the click listener starts for result code 6.
        MenuItem item2 = new MenuItem("添加", R.mipmap.icon_ope_other_tj, 1, 1, 1, "",
                MenuSettingNewActivity.class);
        item2.IsEnable = 1;
        item2.menuurltype = "原生";
        item2.TextColor = context.getResources().getColor(R.color.default_blue_color);
        menus.add(item2);

        // The whole data set is reported changed because the list was rebuilt rather than edited
        // item by item.
        adapter.notifyDataSetChanged();

        needLoad = false;   // 之后再加载时先清空原有数据
        AppLog.debug("OperateControl2", "DataToUI mMenus = " + menus.size()
                + "," + menus.toString());
    }


    /**
     * Unlike the one-argument constructor, this one does not call loadMenus. The grid stays empty
     * until loadMenus is called.
     */
    public OperateControl2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    // 自定义比较器,根据 排序字段 升序 排序
    private static class MenuItemComparator implements Comparator<MenuItem> {
        /**
         * Sorts ascending by M_Index, and equal indexes compare as equal. Collections.sort is
         * stable, so tiles with the same index keep their list order.
         */
        @Override
        public int compare(MenuItem item1, MenuItem item2) {
            // 指定比较 MenuItem 的 排序字段
            if (item1.M_Index < item2.M_Index) {
                return -1;
            } else {
                // For example, indexes 3 and 5 give -1, 5 and 3 give 1, and 4 and 4 give 0.
                return item1.M_Index == item2.M_Index ? 0 : 1;
            }
        }

    }

}
