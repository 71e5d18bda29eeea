package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;

import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PrintUtilsTest {

    private static Site site(String bsite, String line) {
        Site site = new Site();
        site.setBsite(bsite);
        site.setLine(line);
        return site;
    }

    @After
    public void clear() {
        AppSettings.getInstance().setSites(null);
    }

    /** 本区: the end sites offered are the sites on the user's line, not that line's name again. */
    @Test
    public void regionSearchLineListsTheSitesOnTheUsersLine() {
        User user = new User();
        user.setLoginsite("杭州");
        user.setEsiteSearchLine("本区");
        AppSettings.getInstance().setLoginUser(user);
        AppSettings.getInstance().setSites(new ArrayList<>(Arrays.asList(
                site("杭州", "华东线"), site("上海", "华东线"), site("北京", "华北线"))));

        assertEquals(Arrays.asList("杭州", "上海"), PrintUtils.getEsiteLineList(user));
    }
}
