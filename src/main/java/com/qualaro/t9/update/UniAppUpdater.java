/*
 * Downloads a uni-app .wgt package and hands it to UniMpLauncher once complete. start opens a
 * dialog with info and a tip progress bar, then enqueues an OkHttp request. The callback thread
 * streams the body to localPath and posts what codes to the handler: 1 for progress, 2 when done,
 * 3 for a missing file or any failure. On 2 the handler closes the dialog and calls
 * installPackage; the only button sets cancelled and finishes every activity.
 */
package com.qualaro.t9.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.UniMpLauncher;
import com.qualaro.t9.widget.HorizontalTipProgressBar;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UniAppUpdater {
    private Context context;
    private HorizontalTipProgressBar progressBar;
    private TextView infoLabel;
    private UiDialog dialog;
    private String url = "";
    /**
     * Fixed download target under the storage root; each download overwrites the same file.
     */
    private String localPath = AppSettings.storageRoot + "/__UNI__XXXXXXX.wgt";
    private int progress = 0;
    /**
     * Set by the cancel button and read by the download loop after each write; when true, message
     * 2 is not sent.
     */
    private boolean cancelled = false;
    /**
     * Text shown in the dialog; it must be set before start, because showDialog reads it once.
     */
    public String info = "";
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The bar's animation starts on a 0 percent message and stops at 100; values
                    // in between only move the bar.
                    if (progress == 0) progressBar.startAnimation();
                    progressBar.setProgress(progress);
                    if (progress == 100) progressBar.cancelAnimation();
                    break;
                case 2:
                    dialog.dismiss();
                    installPackage();
                    break;
                case 3:
                    // Every message 3 shows this same text; the error string passed by reportError
                    // is not displayed.
                    Toast.makeText(context, "更新文件不存在，请联系服务顾问...", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context
     * @param version
     * @param url
     */
    public UniAppUpdater(Context context, String version, String url) {
        this.context = context;
        this.url = url;
    }

    //下载
    private void downloadFile() {
        Request.Builder request = new Request.Builder().url(url);
        OkHttpClient client = new OkHttpClient();
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    Long contentLength = response.body().contentLength();
                    InputStream is = response.body().byteStream();
                    // Bodies under 2,048 bytes are treated as a missing update file; an unknown
                    // length, which OkHttp reports as -1, also takes this path.
                    if (contentLength < 1024 * 2) {
                        handler.sendEmptyMessage(3);
                        response.close();
                        return;
                    }
                    File apkFile = new File(AppSettings.storageRoot);
                    // The directory is only created when absent; an existing path is reused as it
                    // is.
                    if (!apkFile.exists()) {// 如果不存在建立目录
                        apkFile.mkdir();
                    }
                    apkFile = new File(localPath);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(apkFile);
                        int ch;
                        int count = 0;
                        byte[] buff = new byte[1024 * 4];
                        // 开始下载
                        while (true) {
                            ch = is.read(buff);
                            // read returns -1 at end of stream; the <= 0 test also ends the loop
                            // on a zero-length read.
                            if (ch <= 0) break;
                            count += ch;
                            // The percentage is computed before the chunk is written; e.g. 8,192
                            // of 409,600 bytes gives 2.
                            progress = (int) ((count / (float) contentLength) * 100);
                            handler.sendEmptyMessage(1);
                            fos.write(buff, 0, ch);
                            // Checked after the write, so the chunk in hand is still saved before
                            // the loop stops.
                            if (cancelled) break;
                        }
                    } finally {
                        if (fos != null) fos.close();
                        is.close();
                    }
                    // A read or write IOException skips this line and propagates out of onResponse
                    // after the finally has closed the streams.
                    if (!cancelled) handler.sendEmptyMessage(2);
                } else {
                    response.close();
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    //安装升级包
    private void installPackage() {
        UniMpLauncher.releaseWgt(context, localPath);
    }

    //显示下载窗体
    private void showDialog() {
        View content = LayoutInflater.from(context).inflate(R.layout.layout_appupdate, null);
        progressBar = content.findViewById(R.id.loadProgressBar);
        infoLabel = content.findViewById(R.id.labUpdateInfo);
        dialog = new UiDialog(context);
        dialog.setTitle("UNIAPP程序版本更新...");
        dialog.setCancelable(false);
        infoLabel.setText(info);
        dialog.setContentView(content);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                // The flag is set before finishAll closes the activities, so the loop stops and no
                // install message follows.
                cancelled = true;
                ActivityManager2.getInstance().finishAll();
            }
        });
        dialog.show();
        downloadFile();
    }

    private void launch() {
        showDialog();
    }

    /**
     * 开始下载
     */
    public void start() {
        launch();
    }

    //报错
    private void reportError(String error) {
        // Posts to the handler from the OkHttp thread; case 3 ignores the message text.
        Message message = new Message();
        message.what = 3;
        message.obj = error;
        handler.sendMessage(message);
    }
}
