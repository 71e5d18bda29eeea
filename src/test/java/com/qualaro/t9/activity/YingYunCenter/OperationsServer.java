package com.qualaro.t9.activity.YingYunCenter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SqliteHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.robolectric.RuntimeEnvironment;
import server.StandInServer;

/**
 * The stand-in server (stubs/server) for the operations tests: started on a free loopback port
 * over a data folder holding the given rows, the app pointed at it by its setting, and logged in
 * as the seeded admin.
 */
public final class OperationsServer {

    public final StandInServer server;
    public final File dataDir;

    /** rows: entity name, then its rows as a JSON array, pairwise. */
    public OperationsServer(File dataDir, String... rows) throws Exception {
        this.dataDir = dataDir;
        for (int i = 0; i < rows.length; i += 2)
            Files.write(new File(dataDir, rows[i] + ".json").toPath(), rows[i + 1].getBytes(StandardCharsets.UTF_8));
        // Waybills are keyed by their unit and dispatch orders by their number.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8));
        seed.getJSONObject("_keys").put("TYD", JSON.parseArray("[\"unit\"]"));
        seed.getJSONObject("_keys").put("DUANTU", JSON.parseArray("[\"billno\"]"));
        File seedFile = new File(new File(dataDir, "seed"), "seed.json");
        seedFile.getParentFile().mkdirs();
        Files.write(seedFile.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(dataDir, 0, seedFile);
        int port = server.start();
        // The local database the welcome screen opens: column layouts, scan records, photos.
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("qualaroT9.db", Context.MODE_PRIVATE, null);
        AppSettings.getInstance().personDb = new SqliteHelper(db);
        DbSchema.createTableColAppTable(db);
        DbSchema.createFreezeSortSelectTable(db);
        DbSchema.createPdaCodeTable(db);
        DbSchema.createScanListTable(db);
        DbSchema.createPicPathTable(db);
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + port);
        AppSettings.initServerUrls();
        AppSettings.companyId = "10001";
        AppSettings.getInstance().setLoginUser(new User());
        ServiceRequest2 login = new ServiceRequest2("QSP_LOGIN_APP_V3");
        login.putParam("username", "admin");
        login.putParam("password", "Admin123");
        String body = new OkHttpClient().newCall(new Request.Builder().url(AppSettings.appApiUrl)
                .post(new FormBody.Builder().add("pars", login.buildJson()).build()).build()).execute().body().string();
        JSONObject reply = JSON.parseObject(body);
        AppSettings.token = reply.getString("token");
        AppSettings.getInstance().setLoginUser(reply.getJSONArray("table").getObject(0, User.class));
        // As at login, the company's settings come with the reply.
        AppSettings.argConfig = reply.getJSONArray("table1").getObject(0, Arg.class);
    }

    /** The rows the server now keeps for an entity. */
    public String stored(String entity) throws Exception {
        return new String(Files.readAllBytes(new File(dataDir, entity + ".json").toPath()), StandardCharsets.UTF_8);
    }

    public void stop() {
        server.stop();
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
