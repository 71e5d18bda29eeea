/*
 * A JDK HttpServer on loopback answers each request with the current reply and stores the decoded
 * "pars" form field in lastPars. setUp points AppSettings at this server and sets the token to T1.
 * post() turns ApiClient's asynchronous callback into a blocking call with a latch. The tests
 * cover returned rows with token renewal and the request envelope, a result-1 error through both
 * postRequest and requestSync, a result-101 jump to LoginActivity, a JSON callback with its tag,
 * and the text shown when no server answers.
 */
package com.qualaro.t9.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.MainFunciton.Other.LoginActivity;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.User;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The reply envelope rules as screens meet them through ApiClient, against a loopback server that
 * answers each request with the next prepared reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads reply and writes lastPars while the test
     * thread sets and reads them.
     */
    private volatile String reply;
    private volatile String lastPars;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the body, or 0 on a zero-length read.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String form = body.toString("UTF-8");
            // "pars=" is 5 characters; the rest is URL-decoded, and a body without that prefix is
            // kept as it came.
            lastPars = form.startsWith("pars=") ? URLDecoder.decode(form.substring(5), "UTF-8") : form;
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the reply goes out with a Content-Length instead of
            // chunked.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Set before initServerUrls, which builds every server URL from this property.
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
        AppSettings.initServerUrls();
        AppSettings.getInstance().setLoginUser(new User());
        // T1 is a known value, so the tests can check that it is sent and whether a reply replaces
        // it.
        AppSettings.token = "T1";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Cleared so later test classes do not build their URLs against this stopped server.
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
    }

    /** Posts request through postRequest and waits for the callback; returns {success, text}. */
    private String[] post(ServiceRequest2 request) throws Exception {
        // Index 0 receives the rows on success and index 1 the error text on failure; the other
        // one stays null.
        final String[] result = new String[2];
        final CountDownLatch done = new CountDownLatch(1);
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String error) {
                result[1] = error;
                done.countDown();
            }

            @Override
            public void onSuccess(String table, int code) {
                result[0] = table;
                done.countDown();
            }
        });
        // The test fails if neither callback arrives within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void rowsReachTheCallbackAndANewTokenIsKept() throws Exception {
        reply = "{\"result\":0,\"msg\":\"\",\"table\":[{\"num\":1}],\"token\":\"T2\"}";
        ServiceRequest2 request = new ServiceRequest2("USP_ADD_VEHICLE_APP_V3");
        request.putParam("vehicleno", "A1");

        String[] result = post(request);

        assertEquals(1, JSON.parseArray(result[0]).getJSONObject(0).getIntValue("num"));
        // A reply that carries a token replaces the stored one, so T1 becomes T2.
        assertEquals("T2", AppSettings.token);
        // The sent envelope holds the procedure name in proc, the current token, and the
        // parameters as the first object of the pars array.
        JSONObject sent = JSON.parseObject(lastPars);
        assertEquals("USP_ADD_VEHICLE_APP_V3", sent.getString("proc"));
        assertEquals("T1", sent.getString("token"));
        assertEquals("A1", sent.getJSONArray("pars").getJSONObject(0).getString("vehicleno"));
    }

    @Test
    public void aServerErrorIsHandedOnAsItsMessage() throws Exception {
        reply = "{\"result\":1,\"msg\":\"找不到存储过程 QSP_X\"}";

        String[] result = post(new ServiceRequest2("QSP_X"));

        assertNull(result[0]);
        assertEquals("找不到存储过程 QSP_X", result[1]);
        // requestSync gets the same result-1 reply and returns its msg as a plain string.
        assertEquals("找不到存储过程 QSP_X", new ApiClient().requestSync(new ServiceRequest2("QSP_X")));
        // A reply without a token leaves the stored T1 in place.
        assertEquals("T1", AppSettings.token);
    }

    @Test
    public void anExpiredLoginGoesBackToTheLoginScreen() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set before create, because AppCompatActivity refuses to create
        // under a non-AppCompat theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity screen = controller.create().get();
        // The login screen is started from currentActivity, which is why the started intent is
        // read from this screen.
        BaseActivity.currentActivity = screen;
        reply = "{\"result\":101,\"msg\":\"登录已过期\"}";

        String[] result = post(new ServiceRequest2("QSP_GET_VEHICLE_APP_V3"));
        // Idling the main looper runs the navigation that the failure handling posts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("登录已过期", result[1]);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aJsonCallbackGetsTheWholeReplyAndAnUnreachableServerTheTimeoutText() throws Exception {
        reply = "{\"result\":0,\"table\":[{\"unit\":\"1\"}],\"table1\":[{\"product\":\"p\"}]}";
        final JSONObject[] whole = new JSONObject[1];
        final CountDownLatch done = new CountDownLatch(1);
        // postJsonApi takes the already built JSON and a tag, which is handed back with the
        // result.
        new ApiClient().postJsonApi(new ServiceRequest2("USP_MODIFY_TYD_APP_V3").buildJson(), 7, new ApiClient.JsonResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String error) {
                done.countDown();
            }

            @Override
            public void onSuccess(JSONObject result, int tag) {
                whole[0] = result;
                assertEquals(7, tag);
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The JSON callback gets the whole reply, so table1 is reachable as well as table.
        assertEquals("p", whole[0].getJSONArray("table1").getJSONObject(0).getString("product"));

        // With the server stopped, the connection fails and the callback receives the timeout
        // text.
        server.stop(0);
        String[] result = post(new ServiceRequest2("QSP_GET_VEHICLE_APP_V3"));
        assertEquals("连接网络服务器超时，请检查网络是否畅通...", result[1]);
    }
}
