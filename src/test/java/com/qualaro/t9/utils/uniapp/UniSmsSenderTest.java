/*
 * Verifies the text, recipient and shipper fields of the SMS that UniSmsSender posts, by pointing
 * the app's server base URL at an in-process HttpServer on a loopback port. The server decodes
 * each form body and keeps the first parameter object of every "Sms" procedure call in a queue. It
 * answers every request with the same canned body. setUp also fills the static AppSettings state
 * the sender reads: login user, unencrypted mode, SMS account config and an empty number list.
 * tearDown undoes that state, and each test installs one template for its event before sending.
 */
package com.qualaro.t9.utils.uniapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.SMSTemplate;
import com.qualaro.t9.model.SMSTemplateTel;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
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
 * The SMS a waybill event sends, as the SMS service receives it, against a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class UniSmsSenderTest {
    private HttpServer server;
    /**
     * Filled on the server's handler thread and drained by the test thread; the blocking queue
     * lets the test wait with a timeout for a send that happens off the test thread.
     */
    private final BlockingQueue<JSONObject> sent = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back when the base URL is set; a backlog
        // of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream; 0 also ends the loop, which a blocking
            // stream returns only for a zero-length buffer.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String form = body.toString("UTF-8");
            // Only bodies of the form pars=<url-encoded JSON> are parsed, and substring(5) drops
            // the five characters of "pars=". Other requests still get the reply below.
            if (form.startsWith("pars=")) {
                JSONObject pars = JSON.parseObject(URLDecoder.decode(form.substring(5), "UTF-8"));
                if ("Sms".equals(pars.getString("proc"))) {
                    // Only the first object of the inner pars array is kept, so a call carrying
                    // several messages records just one.
                    sent.add(pars.getJSONArray("pars").getJSONObject(0));
                }
            }
            // The same canned body answers every request, whatever procedure it named.
            byte[] out = "{\"result\":0,\"msg\":\"\",\"table\":[]}".getBytes(StandardCharsets.UTF_8);
            // The length declared here must equal the byte count written below.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The property must be set before initServerUrls so the URLs it derives point at this
        // server; tearDown clears it and recomputes them.
        System.setProperty(AppSettings.SERVER_BASE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort());
        AppSettings.initServerUrls();
        // Set to 0 so the handler sees a plain form body it can decode.
        AppSettings.isEncrypted = 0;
        User user = new User();
        user.setGsname("示例物流");
        AppSettings.getInstance().setLoginUser(user);
        AppSettings.argConfig = JSON.parseObject("{\"gsname\":\"示例物流\",\"smsuserid\":\"1\",\"smsid\":\"sms\",\"smspassword\":\"pw\"}", Arg.class);
        AppSettings.smsTemplateTels = new ArrayList<SMSTemplateTel>();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(AppSettings.SERVER_BASE_URL_KEY);
        AppSettings.initServerUrls();
        // These statics outlive a single test in the same runner, so every one set in setUp or by
        // a test is reset here.
        AppSettings.smsTemplates = null;
        AppSettings.smsTemplateTels = null;
        AppSettings.argConfig = null;
    }

    /**
     * Replaces the template list with one template: xm holds the event name and toshipper the text
     * for the shipper. Each test's expected content comes from this text.
     */
    private static void useTemplate(String event, String toShipper) {
        SMSTemplate template = new SMSTemplate();
        template.setXm(event);
        template.setToshipper(toShipper);
        AppSettings.smsTemplates = new ArrayList<>(Collections.singletonList(template));
    }

    private static GlobalBean bill() {
        GlobalBean bill = new GlobalBean();
        bill.setUnit("YD20240001");
        bill.setShipper("张三");
        bill.setShippermb("13800000001");
        bill.setConsignee("李四");
        bill.setConsigneemb("13800000002");
        bill.setBilldate("2024-05-01 09:30:00");
        return bill;
    }

    /** The shipper's loading-complete SMS names the shipper and fills the company's WeChat id. */
    @Test
    public void loadingCompleteToShipperNamesTheShipperAndFillsTheWeChatId() throws Exception {
        // [T22] in the template is expected to become the WeChat id argument, wx-demo, in the sent
        // content.
        useTemplate("配载完成", "您的货已装车，关注微信[T22]查询");

        // The WeChat id is the fourth argument here but the first after the list in
        // sendDeliveryComplete below.
        new UniSmsSender(RuntimeEnvironment.getApplication(), null).sendLoadingComplete(
                Collections.singletonList(bill()), "login", "0571-1", "wx-demo", UniSmsSender.PartyType.发货人);

        // poll waits up to ten seconds and returns null on timeout, which assertNotNull then
        // reports.
        JSONObject sms = sent.poll(10, TimeUnit.SECONDS);
        assertNotNull(sms);
        assertEquals("您的货已装车，关注微信wx-demo查询", sms.getString("content"));
        assertEquals("13800000001", sms.getString("mb"));
        assertEquals("张三", sms.getString("fshipper"));
    }

    /** A shipper with no mobile but a valid second number gets the delivery SMS on that number. */
    @Test
    public void deliveryCompleteToShipperGoesToTheNumberChosen() throws Exception {
        // The expected content below shows [a] replaced by the shipper name and [e] by the waybill
        // number.
        useTemplate("送货完成", "[a]您好，运单[e]已送达");
        GlobalBean bill = bill();
        // With the mobile empty, the SMS must go to the shippertel number instead.
        bill.setShippermb("");
        bill.setShippertel("13900000003");

        new UniSmsSender(RuntimeEnvironment.getApplication(), null).sendDeliveryComplete(
                Collections.singletonList(bill), "wx-demo", "login", "0571-1", UniSmsSender.PartyType.发货人);

        JSONObject sms = sent.poll(10, TimeUnit.SECONDS);
        assertNotNull(sms);
        assertEquals("13900000003", sms.getString("mb"));
        assertEquals("张三您好，运单YD20240001已送达", sms.getString("content"));
    }
}
