package com.qualaro.t9.activity.HomeCenter.BaoXian;

import static org.junit.Assert.assertEquals;

import com.qualaro.t9.model.SafeCompany;
import com.qualaro.t9.utils.AppSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SafeRecordActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private TestServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The screen fetches the insurer list as XML, converts it to JSON and reads it as companies. */
    @Test
    public void insurerXmlReplyIsReadAsCompanies() throws Exception {
        File data = folder.newFolder("server");
        server = new TestServer(data);
        File files = new File(data, "files");
        files.mkdirs();
        Files.write(new File(files, "insurers.xml").toPath(), ("<COMPANYINFOINSURERSIGNLIST>"
                + "<COMPANYINFOINSURERSIGN><COID>7</COID><DefaultPayMethod>月结</DefaultPayMethod></COMPANYINFOINSURERSIGN>"
                + "<COMPANYINFOINSURERSIGN><COID>9</COID><DefaultPayMethod>现付</DefaultPayMethod></COMPANYINFOINSURERSIGN>"
                + "</COMPANYINFOINSURERSIGNLIST>").getBytes(StandardCharsets.UTF_8));
        AppSettings.argConfig.setWttx_getnameurl(AppSettings.appApiUrl.replaceAll("^(https?://[^/]+).*", "$1") + "/files/insurers.xml");

        SafeRecordActivity screen = Robolectric.buildActivity(SafeRecordActivity.class).setup().get();
        Field field = SafeRecordActivity.class.getDeclaredField("safeCompanies");
        field.setAccessible(true);
        TestServer.await(() -> field.get(screen) != null);

        @SuppressWarnings("unchecked")
        List<SafeCompany> companies = (List<SafeCompany>) field.get(screen);
        assertEquals(2, companies.size());
        assertEquals("7", companies.get(0).getCOID());
        assertEquals("现付", companies.get(1).getDefaultPayMethod());
    }
}
