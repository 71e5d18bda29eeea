/*
 * Checks the WebView screens and the waybill template viewer, each built directly from an intent
 * under Robolectric while a TestServer runs on a temporary folder. The H5 page test loads a URL
 * and calls the JavaScript bridge handlers through dispatch, comparing their answers with the
 * login's token and user. The template test writes a small SQLite template with one ViewManger row
 * and empty LabelView, LineView and PictureView tables. It then feeds that file back as the open
 * button's activity result, first as a file URI and then as a content URI registered with the
 * shadow content resolver.
 */
package com.qualaro.t9.activity.MainFunciton.Other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;

import server.TestServer;

/** The web pages opened from the H5 menus and settings, the empty test page, and the waybill template viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebAndTemplateScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        // newFolder keeps the server's files in a subfolder, leaving the root free for the
        // template file the viewer test writes.
        server = new TestServer(folder.newFolder("server"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void h5MenuPageLoadsItsUrlAndAnswersTheBridgeWithTheLogin() {
        // as the home screen opens an H5 menu
        Intent intent = new Intent().putExtra("SettingUrl", "https://h5.example/report.html")
                .putExtra("Title", "报表").putExtra("Show_Progress", true);
        MenuModuleWebActivity activity = Robolectric.buildActivity(MenuModuleWebActivity.class, intent).setup().get();
        BridgeWebView web = activity.findViewById(R.id.settingWb);
        // The page must load exactly the URL given in the SettingUrl extra.
        assertEquals("https://h5.example/report.html", shadowOf(web).getLastLoadedUrl());
        // There is one slot per bridge call, and each callback fills its own slot.
        String[] answer = new String[2];
        // Each dispatch must report true, and getToken must answer with the token held in
        // AppSettings.
        assertTrue(web.dispatch("getToken", "", data -> answer[0] = data));
        assertEquals(AppSettings.token, answer[0]);
        assertTrue(web.dispatch("getUserInfo", "", data -> answer[1] = data));
        // Only a substring check: the user info must mention admin.
        assertTrue(answer[1].contains("admin"));
    }

    @Test
    public void settingPageOpensOnTheGivenUrl() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // openSettingWeb starts the settings page from the caller, and the intent it started is
        // then used to build that page.
        AppHelper.openSettingWeb(caller, "https://h5.example/setting.html", "网页设置", false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        SettingWebActivity activity = Robolectric.buildActivity(SettingWebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.settingWb);
        assertEquals("https://h5.example/setting.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void testPageOpensEmpty() {
        TestWebActivity activity = Robolectric.buildActivity(TestWebActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void templateViewerSaysWhenThereIsNoTemplateAndDrawsAChosenOne() throws Exception {
        Intent intent = new Intent().putExtra("Title", "托运单修改");
        LookTYD_Activity activity = Robolectric.buildActivity(LookTYD_Activity.class, intent).setup().get();
        TextView info = activity.findViewById(R.id.labInfo);
        // Before any file is chosen, the viewer reports that no template exists.
        assertEquals("暂无开单模板", info.getText().toString());

        File template = new File(folder.getRoot(), "TYDTemplate.tyd");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(template, null);
        // The Width and Height values of 400 and 300 are what the info label must end with once
        // the template is loaded.
        db.execSQL("CREATE TABLE ViewManger (GUID TEXT, Name TEXT, Width INTEGER, Height INTEGER)");
        db.execSQL("INSERT INTO ViewManger VALUES ('g1', '托运单', 400, 300)");
        // The three view tables exist but stay empty, so the template has a size and no items.
        for (String table : new String[] {"LabelView", "LineView", "PictureView"})
            db.execSQL("CREATE TABLE " + table + " (MangerGUID TEXT)");
        db.close();
        // the file picked with the open button comes back as the result
        activity.findViewById(R.id.btnOpen).performClick();
        // receiveResult answers the open button's started intent with RESULT_OK and the template's
        // file URI, the way a file picker would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(template)));
        assertTrue(info.getText().toString().endsWith("W:400 H:300 "));
        // A drawable that has a bitmap and an enabled print button show that the template was
        // drawn.
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_Photo)).getDrawable()).getBitmap());
        assertTrue(activity.findViewById(R.id.btnPrint).isEnabled());

        // the system document chooser hands the same file back as a content URI
        Uri content = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ATYDTemplate.tyd");
        // The content URI is served from the same file through the shadow resolver, so the second
        // load must report the same size.
        shadowOf(activity.getContentResolver()).registerInputStream(content, new FileInputStream(template));
        activity.findViewById(R.id.btnOpen).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(content));
        assertTrue(info.getText().toString().endsWith("W:400 H:300 "));
    }
}
