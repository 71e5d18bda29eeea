/*
 * Reads an identity card over NFC through a reader SDK and turns the read into card data from a
 * back-end service. startReading stores the callback, creates the reader bound to a main-thread
 * Handler and enables reader mode on the Activity; the SDK then reports its state to that Handler
 * by message code. On a successful read, reader mode is switched off and the request ID in msg.obj
 * is sent as an HTTP GET through the shared OkHttp client. The response body, or "-1" on any
 * failure, goes to the callback. The context must be an Activity, because it is cast for reader
 * mode and for runOnUiThread.
 */
package com.qualaro.t9.utils;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.veltefen.idocr.sdk.VelteFenSE;
import com.veltefen.idocr.sdk.VelteFenSEFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用eidlink sdk通过NFC读取二代证
 */
public class NfcIdCardReader {

    /**
     * Set by startReading; receives either the card data text or "-1".
     */
    private NfcCallback callback;
    /**
     * Created in startReading. The Handler uses it to turn reader mode off, so messages are
     * expected only after startReading.
     */
    private VelteFenSE eidReader;
    private String appId = "YOUR_EID_APP_ID";
    private String serverHost = "testnidocr.veltefen.com";
    private int serverPort = 9989;
    /**
     * Bound to the main looper, so the toasts and reader calls here run on the UI thread whatever
     * thread the SDK posts from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000001:
                    // 开始读卡
                    Toast.makeText(context, "开始读卡", Toast.LENGTH_LONG).show();
                    break;
                case 30000003: {
                    // 读卡成功，reqID由后台解析
                    String result = (String) msg.obj;
                    AppLog.debug("NFCTest", "   读卡成功    salt    " + result);
                    eidReader.disableReaderMode();
                    // The ID-card check service is found by the "IdCardCheckUrl" setting (a system
                    // property or the LQAPP store).
                    String url = String.format("%s?reqID=%s", System.getProperty("IdCardCheckUrl", AppSettings.getString(context,
                            "IdCardCheckUrl", "http://203.0.113.10:8080/info/idCardCheck")), result);
                    // The request runs on OkHttp's threads. Only a successful body is moved back
                    // to the UI thread; failures reach the callback directly from the OkHttp
                    // thread.
                    AppSettings.getInstance().getHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            callback.onCardRead("-1");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                // The body is read here, off the UI thread, and captured as final
                                // for the Runnable.
                                final String body = response.body().string();
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onCardRead(body);
                                        }
                                    }
                                });
                            } else {
                                // Closed explicitly because the body is not read on this branch.
                                response.close();
                                callback.onCardRead("-1");
                            }
                        }
                    });
                    break;
                }
                case 40000004:
                    // 读卡进度
                    AppLog.debug("TAG", "ss    " + msg.arg1);
                    break;
                case 90000009: {
                    // 读卡失败
                    int errorCode = msg.arg1;
                    Toast.makeText(context, "读卡失败", Toast.LENGTH_LONG).show();
                    if (callback != null) {
                        callback.onCardRead("-1");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    private Context context;

    public NfcIdCardReader(Context context) {
        this.context = context;
    }

    public void startReading(NfcAdapter nfcAdapter, NfcCallback callback) {
        this.callback = callback;
        eidReader = VelteFenSEFactory.getVelteFenSEForNfc(handler, context, appId, serverHost, serverPort, 1);
        eidReader.enableReaderMode(nfcAdapter, (Activity) context);
    }

    public interface NfcCallback {
        void onCardRead(String cardInfo);
    }
}
