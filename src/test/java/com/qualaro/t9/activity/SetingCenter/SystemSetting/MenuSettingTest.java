/*
 * Drives the newer menu settings screen with menus placed directly in the MenuManager singleton,
 * then reads the saved layout from AppSettings.localMenuItems. Both tests replace the operation
 * menu list and fill the extra items. The fields therefore capture the original lists when the
 * test instance is built, and the @After method puts them back and empties the extras. One test
 * hides a tapped menu and expects it after the shown one; the other resets to defaults and expects
 * a hidden operation menu to come back shown.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.withText;

import android.widget.GridView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Menu settings: a menu tapped in the shown grid is hidden, and the new layout is kept locally. */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingTest {
    /**
     * Captured when the test instance is created, before any test swaps the list, so restoreMenus
     * can put the original back.
     */
    private final List<MenuItem> localMenus = AppSettings.localMenuItems;
    private final java.util.ArrayList<MenuItem> operationMenus = MenuManager.getInstance().operationMenuItems;

    @After
    public void restoreMenus() {
        MenuManager.getInstance().extraItems.clear();
        AppSettings.localMenuItems = localMenus;
        MenuManager.getInstance().operationMenuItems = operationMenus;
    }

    @Test
    public void aHiddenMenuIsKeptHiddenAfterTheShownOnes() {
        MenuItem fetch = new MenuItem();
        fetch.Name = "提货";
        fetch.Visibility = 1;
        MenuItem load = new MenuItem();
        load.Name = "配载";
        load.Visibility = 1;
        MenuManager.getInstance().extraItems.clear();
        // only the menus given here, whatever menus an earlier login left
        MenuManager.getInstance().operationMenuItems = new java.util.ArrayList<>();
        MenuManager.getInstance().extraItems.add(fetch);
        MenuManager.getInstance().extraItems.add(load);

        MenuSettingNewActivity settings = Robolectric.buildActivity(MenuSettingNewActivity.class).setup().get();
        GridView shown = settings.findViewById(R.id.gv_show);
        // Clicking position 0 of the shown grid hides the first menu, 提货, which leaves 配载 as the
        // only shown one.
        shown.performItemClick(null, 0, 0);
        settings.findViewById(R.id.btnSave).performClick();

        // Shown menus come first. 配载 at index 0 stays visible, and the hidden 提货 follows with
        // Visibility 0 and M_Index 1.
        assertEquals("配载", AppSettings.localMenuItems.get(0).Name);
        assertEquals(1, AppSettings.localMenuItems.get(0).Visibility);
        assertEquals("提货", AppSettings.localMenuItems.get(1).Name);
        assertEquals(0, AppSettings.localMenuItems.get(1).Visibility);
        assertEquals(1, AppSettings.localMenuItems.get(1).M_Index);
    }

    @Test
    public void aResetKeepsTheOperationMenusShown() {
        MenuItem receipt = new MenuItem();
        receipt.Name = "回单";
        receipt.ParentGUID = "节点操作";
        // Starts hidden, so only the reset below can turn it back to shown.
        receipt.Visibility = 0;
        receipt.MenuType = 0;
        MenuManager.getInstance().extraItems.clear();
        MenuManager.getInstance().operationMenuItems = new java.util.ArrayList<>();
        MenuManager.getInstance().operationMenuItems.add(receipt);

        MenuSettingNewActivity settings = Robolectric.buildActivity(MenuSettingNewActivity.class).setup().get();
        // Picks the reset-to-default item from the options menu, then confirms the dialog it opens
        // before saving.
        shadowOf(settings).clickMenuItem(R.id.action_default);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        settings.findViewById(R.id.btnSave).performClick();

        assertEquals("回单", AppSettings.localMenuItems.get(0).Name);
        assertEquals(1, AppSettings.localMenuItems.get(0).Visibility);
    }
}
