package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;

import com.qualaro.t9.activity.YingYunCenter.CancelOperation.TodayTYDActivity;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.UserGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The menus MenuManager builds from the flat menu rows the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest {
    private static final String ROWS = "["
            + "{\"menuname\":\"营运\",\"menuindex\":1,\"tag\":\"app_3\"},"
            + "{\"menuname\":\"开单\",\"parentmenu\":\"营运\",\"menuindex\":1,\"tag\":\"app_3_01\"},"
            + "{\"menuname\":\"今日运单\",\"parentmenu\":\"开单\",\"menuindex\":2,\"menuurltype\":\"原生\",\"menuurl\":\"A023\",\"tag\":\"app_90\"},"
            + "{\"menuname\":\"财务\",\"parentmenu\":\"营运\",\"menuindex\":3,\"tag\":\"app_9\"},"
            + "{\"menuname\":\"核销\",\"parentmenu\":\"财务\",\"menuindex\":1,\"tag\":\"app_3_02\"},"
            + "{\"menuname\":\"首页\",\"menuindex\":2,\"tag\":\"app_61\"},"
            + "{\"menuname\":\"快找\",\"parentmenu\":\"首页\",\"menuindex\":1,\"tag\":\"app_61\"},"
            + "{\"menuname\":\"报表\",\"menuindex\":3,\"tag\":\"app_4_01\"},"
            + "{\"menuname\":\"日报\",\"parentmenu\":\"报表\",\"menuindex\":1,\"tag\":\"app_3_03\"}]";

    private static MenuManager loadAs(String groupId) {
        User user = new User();
        user.setGroupid(groupId);
        AppSettings.getInstance().setLoginUser(user);
        UserGroup finance = new UserGroup();
        finance.setTag("app_9");
        finance.setFlag("0");
        AppSettings.getInstance().setUserGroups(new ArrayList<>(Arrays.asList(finance)));
        MenuManager menus = new MenuManager();
        menus.registerActivities();
        menus.loadMenus(ROWS);
        return menus;
    }

    private static List<String> names(List<MenuItem> items) {
        List<String> names = new ArrayList<>();
        for (MenuItem item : items) {
            names.add(item.Name);
        }
        return names;
    }

    @After
    public void clearLocalMenu() {
        AppSettings.localMenuItems = new ArrayList<>();
    }

    @Test
    public void operationGroupsHoldTheirTilesEnabledByTheGroupTag() {
        MenuManager menus = loadAs("1");

        List<MenuItem> operation = menus.operationMenuItems;
        assertEquals(Arrays.asList("开单", "今日运单", "财务", "核销"), names(operation));
        assertEquals(0, operation.get(0).MenuType);
        assertEquals(1, operation.get(1).MenuType);
        assertEquals(TodayTYDActivity.class, operation.get(1).ClassObj);
        assertEquals(1, operation.get(1).IsEnable);
        assertEquals(0, operation.get(3).IsEnable);
        assertEquals(Arrays.asList("快找"), names(menus.homeMenuItems));
        assertEquals(Arrays.asList("日报"), names(menus.reportMenuItems));
    }

    @Test
    public void localSettingsHideAndReorderOperationTiles() {
        MenuItem local = new MenuItem();
        local.Name = "今日运单";
        local.Visibility = 0;
        local.M_Index = 9;
        AppSettings.localMenuItems = new ArrayList<>(Arrays.asList(local));

        MenuItem tile = loadAs("1").operationMenuItems.get(1);

        assertEquals(0, tile.Visibility);
        assertEquals(9, tile.M_Index);
    }
}
