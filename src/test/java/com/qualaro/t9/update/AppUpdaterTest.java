/*
 * Each test places an APK and a one-row VERSION reply on a TestServer, opens AboutUsActivity,
 * points storageRoot at the activity's files folder and clicks the version row. With server
 * version "1" the test waits for the "already latest" dialog and expects no activity to have
 * started. With "2" it waits for the install intent and checks that the downloaded file holds the
 * server's bytes. storageRoot is static, so its value from before the test is restored afterwards.
 */
package com.qualaro.t9.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static server.Screens.showsDialog;

import android.content.Intent;

import com.qualaro.t9.R;
import com.qualaro.t9.activity.SetingCenter.SystemSetting.AboutUsActivity;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.TestServer;

/** The version check of the about screen against the stand-in server, and the download it starts. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;
    /**
     * Captured when the test instance is created, before any test changes the static root, so
     * stopServer can put it back.
     */
    private final String storageRoot = AppSettings.storageRoot;

    @After
    public void stopServer() {
        if (server != null) server.stop();
        AppSettings.storageRoot = storageRoot;
    }

    /**
     * Builds the server and the screen and clicks the version row; the caller then waits for
     * whichever outcome it expects.
     */
    private AboutUsActivity checkFromAboutScreen(String serverVersion, byte[] apk) throws Exception {
        File data = folder.newFolder("server");
        new File(data, "files").mkdirs();
        Files.write(new File(data, "files/T9_V3.apk").toPath(), apk);
        // The server answers a VERSION request with this JSON array, and its file_url is relative
        // to the data folder where the APK was just written.
        server = new TestServer(data, "VERSION",
                "[{\"app_type\":\"apk\",\"version\":\"" + serverVersion + "\",\"intro\":\"修正\",\"file_url\":\"files/T9_V3.apk\"}]");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Set after setup but before the click, so the download lands under this activity's files
        // folder.
        AppSettings.storageRoot = about.getFilesDir().getPath();
        about.findViewById(R.id.rlVersion).performClick();
        return about;
    }

    @Test
    public void nothingNewerSaysSoAndDownloadsNothing() throws Exception {
        AboutUsActivity about = checkFromAboutScreen("1", new byte[4096]);
        // await polls until the condition holds, which here is the prompt dialog with this exact
        // text being shown.
        TestServer.await(() -> showsDialog("已经是最新版本了...是否还要继续更新?"));
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void newerVersionIsDownloadedFromTheServerAndInstalled() throws Exception {
        byte[] apk = new byte[10000];
        Arrays.fill(apk, (byte) 7);
        AboutUsActivity about = checkFromAboutScreen("2", apk);
        Intent[] install = new Intent[1];
        // A one-element array lets the lambda hand the started intent out to the assertions below.
        TestServer.await(() -> (install[0] = shadowOf(about.getApplication()).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is saved as T9_V3.apk directly under storageRoot, and its 10000 bytes must
        // all match the server's copy.
        assertArrayEquals(apk, Files.readAllBytes(new File(AppSettings.storageRoot, "T9_V3.apk").toPath()));
    }
}
