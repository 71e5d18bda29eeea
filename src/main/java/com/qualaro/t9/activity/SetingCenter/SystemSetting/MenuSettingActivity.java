/*
 * Lets the user choose which menu items show, and in what order, on two tabs, and writes the
 * choice to the person database. InitUI builds one page per tab, each with a draggable grid of
 * visible items and a plain grid of hidden ones. DataToUI then splits MenuManager's extraItems and
 * tempItems into four lists and binds an adapter to each grid. Taps move an item between a tab's
 * visible and hidden lists, drags reorder the visible list, and the options menu saves or resets.
 * Saving renumbers every list into M_Index and updates each item in one transaction.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.MenuSettingAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.widget.DragGridView;
import com.qualaro.t9.widget.UIViewPager;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MenuSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private UIViewPager viewPager;
    private DragGridView showGrid;
    private GridView hideGrid;
    private DragGridView otherShowGrid;
    private GridView otherHideGrid;
    private Button saveButton;

    /**
     * The first pair backs the first tab's grids and the other pair the second tab's; the lists
     * are changed in place and refreshGrids is called after each change.
     */
    ArrayList<MenuItem> visibleMenus = null;
    ArrayList<MenuItem> hiddenMenus = null;

    ArrayList<MenuItem> otherVisibleMenus = null;
    ArrayList<MenuItem> otherHiddenMenus = null;


    /**
     * Callable only after DataToUI has set all four adapters, since each one is cast to
     * BaseAdapter.
     */
    private void refreshGrids() {
        ((BaseAdapter) showGrid.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) otherShowGrid.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) hideGrid.getAdapter()).notifyDataSetChanged();
        ((BaseAdapter) otherHideGrid.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Each tab is numbered on its own: visible items get M_Index 0..n-1 in grid order and hidden
     * ones continue after them, so 3 visible and 2 hidden items get 0,1,2 and then 3,4.
     */
    private void saveMenuSettings() {
        //准备用户数据库
        SqliteHelper db = AppSettings.getInstance().personDb;
        db.getDatabase().beginTransaction();
        MenuItem item;
        for (int i = 0; i < visibleMenus.size(); i++) {
            item = visibleMenus.get(i);
            item.Visibility = 1;
            item.M_Index = i;
            item.Update(db);
        }
        //隐藏的菜单
        for (int i = 0; i < hiddenMenus.size(); i++) {
            item = hiddenMenus.get(i);
            item.Visibility = 0;
            item.M_Index = visibleMenus.size() + i;
            item.Update(db);
        }

        //显示临时菜单
        for (int i = 0; i < otherVisibleMenus.size(); i++) {
            item = otherVisibleMenus.get(i);
            item.Visibility = 1;
            item.M_Index = i;
            item.Update(db);
        }
        //隐藏临时菜单
        for (int i = 0; i < otherHiddenMenus.size(); i++) {
            item = otherHiddenMenus.get(i);
            item.Visibility = 0;
            item.M_Index = otherVisibleMenus.size() + i;
            item.Update(db);
        }

        // Marking the transaction successful before endTransaction commits all Update calls
        // together; ending it without that mark rolls them back.
        db.getDatabase().setTransactionSuccessful();
        db.getDatabase().endTransaction();
        // RESULT_OK tells the calling screen that the settings changed.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 恢复默认状态
     */
    private void resetToDefault() {
        //记录排序位置
        for (int j = 0; j < MenuManager.getInstance().primaryItems.size(); j++) {
            // Each default item in primaryItems gives its position j to the extraItems entry with
            // the same Name; entries with no match keep their old M_Index. These are the same
            // objects DataToUI put into the first tab's lists, so the sort below sees the new
            // indices.
            MenuItem dv = MenuManager.getInstance().primaryItems.get(j);
            for (MenuItem extItem : MenuManager.getInstance().extraItems) {
                if (dv.Name.equals(extItem.Name)) {
                    extItem.M_Index = j;
                    break;
                }
            }

        }
        // The second tab is handled the same way, matching secondaryItems against tempItems.
        for (int j = 0; j < MenuManager.getInstance().secondaryItems.size(); j++) {
            MenuItem dv = MenuManager.getInstance().secondaryItems.get(j);
            for (MenuItem extItem : MenuManager.getInstance().tempItems) {
                if (dv.Name.equals(extItem.Name)) {
                    extItem.M_Index = j;
                    break;
                }
            }
        }

        // After a reset every item that DataToUI offers is visible and the hidden lists are empty.
        visibleMenus.addAll(hiddenMenus);
        hiddenMenus.clear();

        otherVisibleMenus.addAll(otherHiddenMenus);
        otherHiddenMenus.clear();

        // Sorting by the new M_Index puts the visible items into default order; nothing reaches
        // the database until a save.
        Collections.sort(visibleMenus, new MenuItemIndexComparator());
        Collections.sort(otherVisibleMenus, new MenuItemIndexComparator());

        refreshGrids();
    }

    /**
     * Rebuilds all four lists from MenuManager each time it runs and binds fresh adapters and
     * listeners to the grids.
     */
    @Override
    public void DataToUI() {

        visibleMenus = new ArrayList<MenuItem>();
        hiddenMenus = new ArrayList<>();

        otherVisibleMenus = new ArrayList<>();
        otherHiddenMenus = new ArrayList<>();
        // Items with Resource 0 or IsEnable 0 go into neither list, and "扫描入库" is dropped when
        // hasEnabledXmOption is false; the rest are placed by Visibility, where 1 means visible.
        for (MenuItem item : MenuManager.getInstance().extraItems) {
            if (item.Resource == 0 || item.IsEnable == 0) {
                continue;
            }
            if (AppSettings.getInstance().hasEnabledXmOption() == false && item.Name.equals("扫描入库")) {
                continue;
            }
            if (item.Visibility == 1) {
                visibleMenus.add(item);
            } else {
                hiddenMenus.add(item);
            }
        }

        for (MenuItem item : MenuManager.getInstance().tempItems) {


            // In the second tab "添加" is always left out, and "入库记录" falls under the same option
            // check.
            if (item.Name.equals("添加")) {
                continue;
            }
            if (item.Resource == 0 || item.IsEnable == 0) {
                continue;
            }
            if (AppSettings.getInstance().hasEnabledXmOption() == false && item.Name.equals("入库记录")) {
                continue;
            }
            if (item.Visibility == 1) {
                otherVisibleMenus.add(item);
            } else {
                otherHiddenMenus.add(item);
            }
        }

        // One adapter per list; the hidden grids are plain GridViews, so only the visible lists
        // can be reordered by dragging.
        MenuSettingAdapter visUserAdapter = new MenuSettingAdapter(this, visibleMenus);
        MenuSettingAdapter hideUserAdapter = new MenuSettingAdapter(this, hiddenMenus);

        MenuSettingAdapter visOtherAdapter = new MenuSettingAdapter(this, otherVisibleMenus);
        MenuSettingAdapter hideOtherAdapter = new MenuSettingAdapter(this, otherHiddenMenus);
        showGrid.setAdapter(visUserAdapter);
        hideGrid.setAdapter(hideUserAdapter);
        otherShowGrid.setAdapter(visOtherAdapter);
        otherHideGrid.setAdapter(hideOtherAdapter);

        // All four grids share this activity's onItemClick, which tells them apart by the parent
        // view.
        showGrid.setOnItemClickListener(this);
        otherShowGrid.setOnItemClickListener(this);
        hideGrid.setOnItemClickListener(this);
        otherHideGrid.setOnItemClickListener(this);

        // A drag reports the old and new positions, and moveItem reorders the backing list to
        // match.
        showGrid.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {

                moveItem(visibleMenus, showGrid, from, to);

            }
        });


        otherShowGrid.setOnChangeListener(new DragGridView.OnChangeListener() {
            @Override
            public void onChange(int from, int to) {

                moveItem(otherVisibleMenus, otherShowGrid, from, to);

            }
        });
    }

    /**
     * Both pages are inflated from the same layout, so gv_show and gv_gone are looked up inside
     * each inflated view rather than on the activity.
     */
    public void InitUI() {
        viewPager = (UIViewPager) findViewById(R.id.view_Content);
        saveButton = (Button) findViewById(R.id.btnSave);
        viewPager.setNoScroll(true);

        View userMenuView = LayoutInflater.from(this).inflate(R.layout.layout_menu_setting_item, null);
        View tempView = LayoutInflater.from(this).inflate(R.layout.layout_menu_setting_item, null);

        showGrid = (DragGridView) userMenuView.findViewById(R.id.gv_show);
        hideGrid = (GridView) userMenuView.findViewById(R.id.gv_gone);

        otherShowGrid = (DragGridView) tempView.findViewById(R.id.gv_show);
        otherHideGrid = (GridView) tempView.findViewById(R.id.gv_gone);
        showGrid.setNumColumns(AppSettings.gridColumnCount);
        hideGrid.setNumColumns(AppSettings.gridColumnCount);
        otherShowGrid.setNumColumns(AppSettings.gridColumnCount);
        otherHideGrid.setNumColumns(AppSettings.gridColumnCount);

        viewPager.addTab("节点操作", userMenuView);
        viewPager.addTab("其他操作", tempView);

        // The save button and the options-menu save item both end in saveMenuSettings.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMenuSettings();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_setting);

        // InitUI has to run first, because DataToUI binds adapters and listeners to the grids it
        // looks up.
        InitUI();
        DataToUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A tap appends the item to the other list of the same tab. get is read before remove, so
     * tapping position 1 of [A,B,C] leaves [A,C] and appends B.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == showGrid) {
            hiddenMenus.add(visibleMenus.get(position));
            visibleMenus.remove(position);
        } else if (parent == hideGrid) {
            visibleMenus.add(hiddenMenus.get(position));
            hiddenMenus.remove(position);
        } else if (parent == otherShowGrid) {
            otherHiddenMenus.add(otherVisibleMenus.get(position));
            otherVisibleMenus.remove(position);
        } else if (parent == otherHideGrid) {
            otherVisibleMenus.add(otherHiddenMenus.get(position));
            otherHiddenMenus.remove(position);
        }
        refreshGrids();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                saveMenuSettings();
                break;
            case R.id.action_default:
                //恢复初始设置

                UiDialog dlg = new UiDialog(this);
                dlg.setMessage("确定将所有菜单设置为默认状态?");
                dlg.addPlainButton("取消");
                // The reset runs only from the confirm button; the cancel button is added without
                // a listener.
                dlg.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog dialog, String text) {
                        resetToDefault();
                    }
                });
                dlg.show();
                break;
        }
        // Both handled items still fall through to the superclass call.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves the item at fromY to toY by a chain of adjacent swaps, shifting the items in between
     * by one place. With [A,B,C,D], fromY 0 and toY 2, it swaps 0↔1 and then 1↔2, giving
     * [B,C,A,D]; equal positions change nothing but still refresh the grid.
     */
    private void moveItem(ArrayList<MenuItem> items, DragGridView dragGridView, int fromY, int toY) {
        if (fromY < toY) {
            for (int i = fromY; i < toY; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else if (fromY > toY) {
            for (int i = fromY; i > toY; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        ((BaseAdapter) dragGridView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * 比较函数
     */
    private static class MenuItemIndexComparator implements Comparator<MenuItem> {

        /**
         * Orders items by ascending M_Index; Collections.sort is stable, so items with equal
         * indices keep their current order.
         */
        @Override
        public int compare(MenuItem lhs, MenuItem rhs) {
            int m1 = lhs.M_Index;
            int m2 = rhs.M_Index;
            if (m1 < m2) {
                return -1;
            } else if (m1 == m2) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
