package com.qualaro.t9.activity.SetingCenter.SystemSetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.ServiceRequest2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StandInServer;

/**
 * The stand-in server (stubs/server) for the settings tests: started on a free loopback port over
 * a data folder, the app pointed at it by its setting, logged in as the seeded admin, with the
 * local database open.
 */
public final class SettingsServer {
    private final StandInServer server;
    private final File dataDir;

    /** rows: entity name, then its rows as a JSON array, pairwise. */
    public SettingsServer(File dataDir, String... rows) throws Exception {
        this.dataDir = dataDir;
        for (int i = 0; i < rows.length; i += 2)
            Files.write(new File(dataDir, rows[i] + ".json").toPath(), rows[i + 1].getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(dataDir, 0, new File("stubs/server/seed.json"));
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + server.start());
        AppSettings.initServerUrls();
        AppSettings.companyId = "10001";
        AppSettings.getInstance().setLoginUser(new User());
        ServiceRequest2 login = new ServiceRequest2("QSP_LOGIN_APP_V3");
        login.putParam("username", "admin");
        login.putParam("password", "Admin123");
        JSONObject reply = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(AppSettings.appApiUrl)
                .post(new FormBody.Builder().add("pars", login.buildJson()).build()).build()).execute().body().string());
        AppSettings.token = reply.getString("token");
        AppSettings.getInstance().setLoginUser(reply.getJSONArray("table").getObject(0, User.class));
        // the local database the start screen opens: the tables cache column titles there
        AppSettings.getInstance().openLocalDb(new File(dataDir, "person.db").getPath());
        DbSchema.createTableColAppTable(AppSettings.getInstance().personDb.getDatabase());
    }

    /** The rows the server keeps for an entity, as stored ("" when it has none). */
    public String stored(String entity) throws Exception {
        File file = new File(dataDir, entity + ".json");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    public void stop() {
        server.stop();
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }
}
