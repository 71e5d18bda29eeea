/*
 * Runs UpdateImageService end to end against a StandInServer whose data lives in a temporary
 * folder. The test logs in through the app API to get a token and records a pending PicPath row
 * for a photo file in a fresh SQLite database. It then starts the service for that waybill and
 * polls until the photo file is gone. Finally it checks that the server's files folder holds the
 * same bytes and that the last PIC.json record points at that file. The server URLs, companyId,
 * token and personDb it sets are static AppSettings state shared with the code under test.
 */
package com.qualaro.t9.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SqliteHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateImageServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;

    @After
    public void stopServer() {
        // The null check keeps the cleanup from throwing when the server was never created.
        if (server != null) {
            server.stop();
        }
    }

    /** A photo taken for a waybill is uploaded to the server's file store, recorded there, and dropped from the phone. */
    @Test
    public void photoIsUploadedAndRecorded() throws Exception {
        File serverData = folder.newFolder("server");
        // The port the server ends up on is only known from start(), and the base URL below is
        // built from its return value.
        server = new StandInServer(serverData, 0, new File("stubs/server/seed.json"));
        // The property has to be set before initServerUrls, which reads it to build appApiUrl and
        // the other server URLs.
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + server.start());
        AppSettings.initServerUrls();
        AppSettings.companyId = "10001";
        AppSettings.getInstance().setLoginUser(new User());
        // The login is posted straight through OkHttp as a form field "pars" that holds the
        // request JSON, the same envelope the app sends.
        ServiceRequest2 login = new ServiceRequest2("QSP_LOGIN_APP_V3");
        login.putParam("username", "admin");
        login.putParam("password", "Admin123");
        String reply = new OkHttpClient().newCall(new Request.Builder().url(AppSettings.appApiUrl)
                .post(new FormBody.Builder().add("pars", login.buildJson()).build()).build()).execute().body().string();
        // The token is kept in AppSettings so the requests the service makes later carry it.
        AppSettings.token = JSON.parseObject(reply).getString("token");

        File photo = folder.newFile("YD20240001_1.jpg");
        // A minimal JPEG: the FF D8 start marker, an APP0 header with "JFIF", then the FF D9 end
        // marker, so the byte comparison below has a known payload.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), jpeg);
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(folder.newFile("cache.db"), null);
        // The table is created by hand before PicPath.Create inserts the pending row into it.
        db.execSQL("CREATE TABLE PicPath (ID INTEGER PRIMARY KEY AUTOINCREMENT, GUID TEXT, path TEXT, unit TEXT, type TEXT, remark TEXT)");
        AppSettings.getInstance().personDb = new SqliteHelper(db);
        PicPath pending = new PicPath();
        pending.setPath(photo.getPath());
        pending.setUnit("YD20240001");
        pending.setType("1");
        // The unit and the path tie this row to the waybill the service is started for and to the
        // file it must upload.
        pending.Create(AppSettings.getInstance().personDb);

        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, UpdateImageService.class)
                .putExtra(context.getString(R.string.INTENT_UPDATE_UNIT), "YD20240001");
        // The service is created and handed the intent through startCommand, the same entry point
        // the system would use.
        Robolectric.buildService(UpdateImageService.class, start).create().startCommand(0, 1);
        // Waits at most 200 × 25 ms = 5 s and stops as soon as the photo has been deleted, which
        // is the last visible step of a successful upload.
        for (int i = 0; i < 200 && photo.exists(); i++) {
            Thread.sleep(25);
        }

        assertFalse("the uploaded photo is removed from the phone", photo.exists());
        File[] stored = new File(serverData, "files").listFiles();
        // Exactly one stored file is expected in the server's files folder, and its bytes must
        // equal the JPEG written above.
        assertEquals(1, stored.length);
        assertArrayEquals(jpeg, Files.readAllBytes(stored[0].toPath()));
        JSONArray records = JSON.parseArray(new String(Files.readAllBytes(new File(serverData, "PIC.json").toPath()), StandardCharsets.UTF_8));
        // The last record is the one this upload added, because the seeded PIC.json may already
        // hold earlier rows.
        JSONObject record = records.getJSONObject(records.size() - 1);
        // The server records the unit with an "@" appended, so "YD20240001" comes back as
        // "YD20240001@".
        assertEquals("YD20240001@", record.getString("unit"));
        assertEquals("files/" + stored[0].getName(), record.getString("pic"));
    }
}
