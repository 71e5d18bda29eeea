/*
 * Checks that menu entries on the home and company-info screens start the expected activity with
 * the expected Title extra. The home test stores a login user in AppSettings before the screen is
 * built.
 */
package com.qualaro.t9.wttx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WuTong home (menu A008) and company info: their menus open the screens behind them. */
@RunWith(RobolectricTestRunner.class)
public class WtHomeTest {
    @Test
    public void theGoodsSourcesOpenFromTheMenu() {
        User admin = new User();
        // The home screen reads the login user from AppSettings, so one with group id 888 is
        // stored first.
        admin.setGroupid("888");
        AppSettings.getInstance().setLoginUser(admin);
        WtHomeActivity home = Robolectric.buildActivity(WtHomeActivity.class).setup().get();
        RecyclerView menu = home.findViewById(R.id.recyclerView);
        // A RecyclerView creates its child views only on layout, so it is measured and laid out by
        // hand before getChildAt can return an item.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        // The item at index 1 is expected to open the goods-source screen titled 货源信息.
        menu.getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodSourceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("货源信息", opened.getStringExtra("Title"));
    }

    @Test
    public void theCompanyMenuOpensTheSites() {
        CompanyInfoActivity company = Robolectric.buildActivity(CompanyInfoActivity.class).setup().get();
        RecyclerView menu = company.findViewById(R.id.rlv);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        // Index 2 on the company menu is expected to open the site list titled 网点信息.
        menu.getChildAt(2).performClick();
        Intent opened = shadowOf(company).getNextStartedActivity();
        assertEquals(WebInfoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("网点信息", opened.getStringExtra("Title"));
    }
}
