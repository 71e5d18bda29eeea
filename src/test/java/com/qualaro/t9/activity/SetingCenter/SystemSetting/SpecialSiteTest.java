/*
 * Checks the special site form against a TestServer started before and stopped after each test.
 * The form helper opens the add form with type add and an empty site list. One test saves a full
 * setting and reads it back from the list screen and from the server's SPECIAL_SITE_MANAG data.
 * The other leaves arrival sites empty and checks that nothing is stored and the form stays open.
 */
package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.SpecialSiteModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import server.TestServer;


/** Special sites: a setting saved in the form is stored by the server and listed. */
@RunWith(RobolectricTestRunner.class)
public class SpecialSiteTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @Before
    public void startServer() throws Exception {
        server = new TestServer(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private AddSpecialSiteActivity form() {
        Intent intent = new Intent().putExtra("type", "add").putExtra("siteList", new ArrayList<SpecialSiteModel>());
        return Robolectric.buildActivity(AddSpecialSiteActivity.class, intent).setup().get();
    }

    @Test
    public void aSavedSettingIsStoredAndListed() throws Exception {
        final AddSpecialSiteActivity form = form();
        ((EditText) form.findViewById(R.id.etSite)).setText("广州");
        ((EditText) form.findViewById(R.id.etEndsite)).setText("深圳,,佛山,");
        ((EditText) form.findViewById(R.id.etSendsite)).setText("深圳");
        // Calls the options handler directly with a fake save item.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // The form finishing is taken as the sign that the save went through.
        TestServer.await(form::isFinishing);

        final SpecialSiteActivity list = Robolectric.buildActivity(SpecialSiteActivity.class).setup().get();
        final ListView rows = list.findViewById(R.id.lv);
        // The list loads from the server after it opens, so the test waits for the one row.
        TestServer.await(() -> rows.getAdapter().getCount() == 1);
        SpecialSiteModel saved = (SpecialSiteModel) rows.getAdapter().getItem(0);
        assertEquals("广州", saved.getSite());
        // The arrival text 深圳,,佛山, is split on commas with the empty parts dropped, and each part
        // is wrapped as a site object, which gives two entries.
        assertEquals("[{\"site\":\"深圳\"},{\"site\":\"佛山\"}]", saved.getEndsite());
        assertTrue(server.stored("SPECIAL_SITE_MANAG").contains("广州"));
    }

    @Test
    public void aSettingWithoutArrivalSitesIsNotSent() throws Exception {
        AddSpecialSiteActivity form = form();
        ((EditText) form.findViewById(R.id.etSite)).setText("广州");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Idling the main looper lets any posted work run, so the checks below would see a send if
        // one had started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        // An empty string from stored means the server kept nothing under that name.
        assertEquals("", server.stored("SPECIAL_SITE_MANAG"));
    }
}
