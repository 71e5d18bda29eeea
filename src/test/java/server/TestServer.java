package server;

import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Arg;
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

/**
 * The stand-in server (stubs/server) for the screen tests: started on a free loopback port over a
 * data folder holding the given rows, the app pointed at it by its setting, logged in as the
 * seeded admin, with the local database the start screen opens.
 */
public class TestServer {
    private final StandInServer server;
    private final File dataDir;

    /** rows: entity name, then its rows as a JSON array, pairwise. */
    public TestServer(File dataDir, String... rows) throws Exception {
        this.dataDir = dataDir;
        for (int i = 0; i < rows.length; i += 2)
            Files.write(new File(dataDir, rows[i] + ".json").toPath(), rows[i + 1].getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(dataDir, 0, new File("stubs/server/seed.json"));
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + server.start());
        System.setProperty(AppSettings.OUTSIDE_BASE_URL_KEY, System.getProperty(AppSettings.SERVER_BASE_URL_KEY));
        AppSettings.initServerUrls();
        AppSettings.companyId = "10001";
        login("admin", "Admin123");
        // The local database: column layouts, scan records, photos.
        AppSettings.getInstance().openLocalDb(new File(dataDir, "person.db").getPath());
        SQLiteDatabase db = AppSettings.getInstance().personDb.getDatabase();
        DbSchema.createTableColAppTable(db);
        DbSchema.createFreezeSortSelectTable(db);
        DbSchema.createPdaCodeTable(db);
        DbSchema.createScanListTable(db);
        DbSchema.createPicPathTable(db);
    }

    /** Logs in as a seeded user: the app then works as that user, at the user's site. */
    public void login(String username, String password) throws Exception {
        AppSettings.getInstance().setLoginUser(new User());
        ServiceRequest2 login = new ServiceRequest2("QSP_LOGIN_APP_V3");
        login.putParam("username", username);
        login.putParam("password", password);
        JSONObject reply = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder().url(AppSettings.appApiUrl)
                .post(new FormBody.Builder().add("pars", login.buildJson()).build()).build()).execute().body().string());
        AppSettings.token = reply.getString("token");
        AppSettings.getInstance().setLoginUser(reply.getJSONArray("table").getObject(0, User.class));
        // As at login, the company's settings come with the reply.
        AppSettings.argConfig = reply.getJSONArray("table1").getObject(0, Arg.class);
    }

    /** The rows the server keeps for an entity, as stored ("" when it has none). */
    public String stored(String entity) throws Exception {
        File file = new File(dataDir, entity + ".json");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Runs the action while the server holds its answers back (it answers one request at a time), so
     * that what a screen posts to itself before a request is handled before the answer comes.
     */
    public void holdingAnswers(Runnable action) {
        synchronized (server) {
            action.run();
        }
    }

    public void stop() {
        server.stop();
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
        System.clearProperty(AppSettings.OUTSIDE_BASE_URL_KEY);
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
