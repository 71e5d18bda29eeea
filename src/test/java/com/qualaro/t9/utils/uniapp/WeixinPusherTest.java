/*
 * Checks the text of the WeChat push that WeixinPusher sends for a waybill event, with the server
 * base URL pointed at a loopback HttpServer. A request to SendMsgWl.ashx is treated as the push
 * itself: its content query parameter is decoded into a queue and answered with result 1. Every
 * other request gets a table with one recipient row (type, openid, shipper, mobile), which answers
 * the pusher's recipient lookup. Setup fills the static login user and config; tearDown resets
 * them along with the template list the test installs.
 */
package com.qualaro.t9.utils.uniapp;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.SMSTemplate;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The WeChat text a waybill status push sends, as the push server receives it, against a loopback
 * server that also answers the recipient lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class WeixinPusherTest {
    private HttpServer server;
    private final BlockingQueue<String> pushed = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            // The body is read and discarded; only the path and query decide the reply.
            while (in.read(new byte[4096]) > 0) {
            }
            // Default reply, used for the recipient lookup and any other request that is not the
            // push.
            String reply = "{\"result\":0,\"msg\":\"\",\"table\":[{\"type\":\"0\",\"openid\":\"o-1\",\"shipper\":\"张三\",\"mb\":\"13800000001\"}]}";
            // The raw query keeps its percent-encoding, so splitting on & happens before decoding
            // and an encoded & inside the content cannot split it.
            String query = exchange.getRequestURI().getRawQuery();
            if (exchange.getRequestURI().getPath().endsWith("SendMsgWl.ashx")) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith("content=")) {
                        // substring(8) drops the eight characters of "content=" before decoding.
                        pushed.add(URLDecoder.decode(pair.substring(8), "UTF-8"));
                    }
                }
                reply = "{\"result\":1}";
            }
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
        AppSettings.initServerUrls();
        User user = new User();
        user.setGsname("示例物流");
        AppSettings.getInstance().setLoginUser(user);
        AppSettings.argConfig = JSON.parseObject("{\"gsname\":\"示例物流\",\"wxsendtype\":\"2\"}", Arg.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
        AppSettings.initServerUrls();
        AppSettings.smsTemplateList = null;
        AppSettings.argConfig = null;
    }

    /** A bill made at half past noon shows hour 12 in the shipper's sign-off push. */
    @Test
    public void billMadeAtNoonShowsHourTwelve() throws Exception {
        SMSTemplate template = new SMSTemplate();
        template.setXm("提货签收");
        // [hh] and [mm] take the hour and minute of billdate. With 12:30:00 the expected text
        // reads 12点30分, so the noon hour prints as 12.
        template.setToshipper("[a]的运单[e]于[hh]点[mm]分开单，已签收");
        AppSettings.smsTemplateList = new ArrayList<>(Collections.singletonList(template));
        GlobalBean bill = new GlobalBean();
        bill.setUnit("YD20240001");
        bill.setShipper("张三");
        bill.setBilldate("2024-05-01 12:30:00");

        // Constructing the pusher is enough to send; no other call is made.
        new WeixinPusher(RuntimeEnvironment.getApplication(), "已提货签收", "提货签收", bill, null);

        // poll returns null after ten seconds without a push, which fails the equality.
        assertEquals("张三的运单YD20240001于12点30分开单，已签收", pushed.poll(10, TimeUnit.SECONDS));
    }
}
