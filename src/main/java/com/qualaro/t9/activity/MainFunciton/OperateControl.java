/*
 * Shows the main function menu as a grid and starts the screen chosen by a tap. At construction it
 * inflates its layout and wires a RecyclerView, its adapter and a GridLayoutManager. It then
 * copies primary and then secondary items from MenuManager into the shared menuItems list the
 * adapter reads. Each copied item gets a permission tag and an enabled flag. Items of type 1 are
 * function tiles taking one cell. Any other type fills a whole row and ignores taps. Clicks go
 * through a chain of guards, then open either a mini-program path or an activity.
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
import com.qualaro.t9.activity.SetingCenter.SystemSetting.MenuSettingActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.adapter.MenuAdapter4;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.ArrayList;
import java.util.HashMap;

public class OperateControl extends RelativeLayout {

    private Context context;
    private RecyclerView recyclerView;
    private MenuAdapter4 adapter;

    private GridLayoutManager layoutManager;

    /**
     * Same list object the adapter was given, so filling it later and calling notifyDataSetChanged
     * is what makes items appear.
     */
    private ArrayList<MenuItem> menuItems = new ArrayList<>();
    /**
     * Keyed by item name, so a later item with the same name replaces the earlier entry while both
     * stay in menuItems.
     */
    private HashMap<String, MenuItem> menuItemMap = new HashMap<>();

    public OperateControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_operate, this, true);

        recyclerView = findViewById(R.id.recyclerView);

        adapter = new MenuAdapter4(context, menuItems);
        recyclerView.setAdapter(adapter);

        // Column count is read once here, so a later change to AppSettings.gridColumnCount affects
        // only controls built afterwards.
        layoutManager = new GridLayoutManager(context, AppSettings.gridColumnCount);
        // 设置合并单元格
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                int type = menuItems.get(position).MenuType;
                // With 4 columns, a type 1 tile takes 1 span, four to a row, while any other type
                // takes all 4 spans and sits alone on its row as a header.
                return type != 1 ? layoutManager.getSpanCount() : 1;
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        adapter.setOnItemClickListener(new MenuAdapter4.OnMenuItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                final MenuItem menuItem = menuItems.get(position);

                // Non-function rows, such as full-width headers, fall through and do nothing.
                if (menuItem.MenuType == 1) { // 当点击项是功能项时才进行任务处理
                    if (menuItem.ClassObj == null) {
                        return;
                    }
                    // IsEnable was set from the permission check during loading, so a disabled
                    // tile shows a contact-the-admin toast instead of opening.
                    if (menuItem.IsEnable == 0) {
                        Toast.makeText(context, "请联系管理员设置可用的权限...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Blocks navigation until AppSettings reports that loading has finished, and
                    // shows a please-wait toast instead.
                    if (!AppSettings.getInstance().scanFlag) {
                        Toast.makeText(context, "正在加载数据，请稍候...", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (menuItem.ClassObj == KaiDanActivityNew.class) {
                        if (AppSettings.remarkFlag) {
                            menuItem.ClassObj = KaiDanActivityNew.class;
                        }
                    }

                    Intent intent = new Intent(context, menuItem.ClassObj);
                    intent.putExtra("Title", menuItem.Name);
                    intent.putExtra("Tag", menuItem.Tag);
                    intent.putExtra("Resource", menuItem.Resource);
                    // Every launch starts with a note count of zero; the two named cases below add
                    // Ismodify and IsOut on top of these extras.
                    intent.putExtra("NoteCount", 0);

                    if (menuItem.Name.equals("代理到货")) {
                        intent.putExtra("Ismodify", 0);
                        // IsOut 3 marks the agent-arrival entry, while the make-up order entry
                        // below passes 2.
                        intent.putExtra("IsOut", 3);
                        intent.putExtra("Title", menuItem.Name);
                        intent.putExtra("Tag", menuItem.Tag);
                    }

                    if (menuItem.Name.equals("补单")) {
                        intent.putExtra("Ismodify", 0);
                        intent.putExtra("IsOut", 2); // 补单
                        intent.putExtra("Title", menuItem.Name);
                        intent.putExtra("Tag", menuItem.Tag);
                    }

                    // 配置了小程序路径时通过小程序打开
                    if (menuItem.uniPath != null && !TextUtils.isEmpty(menuItem.uniPath)) {
                        String uniPath = menuItem.uniPath;
                        if (menuItem.Name.equals("当日运单")) {
                            // For the day's waybills entry, the stored isLX setting (default 0)
                            // and the last printer name are appended as query parameters.
                            uniPath += "?isChoice="
                                    + AppSettings.getInt(context, "isLX", 0)
                                    + "&lqs4="
                                    + AppSettings.lastPrinterName;
                        }
                        UniMpLauncher.openUniMP2(uniPath, context);
                    } else {
                        // Only the menu settings screen is started for a result, with request code
                        // 6, which requires context to be a BaseActivity.
                        if (menuItem.ClassObj == MenuSettingActivity.class) {
                            // 功能菜单编辑页面, 需要关注返回设置结果
                            ((BaseActivity) context).startActivityForResult(intent, 6);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });

        // Primary items are appended before secondary ones, which fixes their order in the grid.
        for (int i = 0; i < MenuManager.getInstance().primaryItems.size(); i++) {
            MenuItem item = MenuManager.getInstance().primaryItems.get(i);
            // Items that are not SingleRole are retagged by position: the first primary item
            // becomes app_11, the third becomes app_13. Secondary items use the app_2 prefix in
            // the same way.
            item.Tag = item.SingleRole ? item.Tag : ("app_1" + (i + 1));
            // The permission check uses the tag just assigned, so a retagged item's permission
            // depends on its position in the list.
            item.IsEnable = (AppSettings.getInstance().hasPermission(item.Tag) ? 1 : 0);
            menuItemMap.put(item.Name, item);
            menuItems.add(item);
        }

        for (int i = 0; i < MenuManager.getInstance().secondaryItems.size(); i++) {
            MenuItem item = MenuManager.getInstance().secondaryItems.get(i);
            item.Tag = item.SingleRole ? item.Tag : ("app_2" + (i + 1));
            item.IsEnable = (AppSettings.getInstance().hasPermission(item.Tag) ? 1 : 0);
            menuItemMap.put(item.Name, item);
            menuItems.add(item);
        }
        // One full refresh after both loops, since items were added straight into the adapter's
        // list.
        adapter.notifyDataSetChanged();


    }
}
