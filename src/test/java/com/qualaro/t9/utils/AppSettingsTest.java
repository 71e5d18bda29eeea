/*
 * loggedIn puts a user with a group id, and a list of UserGroup tag and flag entries, onto the
 * shared AppSettings instance. The tests then query hasPermission and hasAppPermission against it.
 * The last test sets the base URL property and calls initServerUrls to check that every URL is
 * derived from it.
 */
package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qualaro.t9.model.User;
import com.qualaro.t9.model.UserGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The permission rules menus and screens rest on, and the one setting that moves every server URL.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Arguments alternate tag, flag, tag, flag, so an odd count throws at tagFlagPairs[i + 1] on
     * the last tag.
     */
    private static AppSettings loggedIn(String groupId, String... tagFlagPairs) {
        User user = new User();
        user.setGroupid(groupId);
        AppSettings settings = AppSettings.getInstance();
        settings.setLoginUser(user);
        ArrayList<UserGroup> groups = new ArrayList<>();
        for (int i = 0; i < tagFlagPairs.length; i += 2) {
            UserGroup group = new UserGroup();
            group.setTag(tagFlagPairs[i]);
            group.setFlag(tagFlagPairs[i + 1]);
            groups.add(group);
        }
        settings.setUserGroups(groups);
        return settings;
    }

    @After
    public void clear() {
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
    }

    @Test
    public void group888PassesEverythingButTheExtraOptions() {
        // For group 888, app_9 passes even though its flag is "0", while app_56 with flag "0" is
        // refused.
        AppSettings settings = loggedIn("888", "app_56", "0", "app_9", "0");

        assertTrue(settings.hasPermission("app_9"));
        // hasAppPermission("app_9", 3) passes for group 888 as well.
        assertTrue(settings.hasAppPermission("app_9", 3));
        assertFalse(settings.hasPermission("app_56"));
    }

    @Test
    public void aGroupEntryDecidesAndDefaultsApplyOnlyWithoutOne() {
        AppSettings settings = loggedIn("1", "app_3_05", "0", "app_7", "1");

        // An entry with flag "0" refuses app_3_05, while app_3_06, which has no entry, passes by
        // default.
        assertFalse(settings.hasPermission("app_3_05"));
        assertTrue(settings.hasPermission("app_3_06"));
        assertTrue(settings.hasPermission("app_7"));
        // app_8 has no entry either, yet it is refused, so the default depends on the tag.
        assertFalse(settings.hasPermission("app_8"));
        // As these pairs show, hasAppPermission("app_3", 5) answers like
        // hasPermission("app_3_05"), and 6 like "app_3_06".
        assertFalse(settings.hasAppPermission("app_3", 5));
        assertTrue(settings.hasAppPermission("app_3", 6));
    }

    @Test
    public void oneSettingPointsEveryServerUrlAtAnotherBase() {
        // The base ends with "/", and the expected URLs below show that no second slash is
        // inserted after it.
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:8080/");
        AppSettings.initServerUrls();

        assertEquals("http://127.0.0.1:8080/AppApis.ashx", AppSettings.appApiUrl);
        assertEquals("http://127.0.0.1:8080/FileUpLoadApp.ashx", AppSettings.fileUploadUrl);
        assertEquals("http://127.0.0.1:8080/", AppSettings.fileBaseUrl);
        assertTrue(AppSettings.appFileApiUrl.startsWith("http://127.0.0.1:8080/"));
        assertTrue(AppSettings.wxPushUrl.startsWith("http://127.0.0.1:8080/"));
    }
}
