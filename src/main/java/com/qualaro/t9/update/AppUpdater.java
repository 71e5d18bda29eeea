/*
 * Downloads a new APK with OkHttp while a non-cancellable dialog shows progress, then opens it
 * with the system package viewer and finishes all activities. start shows the dialog and enqueues
 * the request. The OkHttp callback writes the file on its own thread and posts messages to a
 * Handler bound to the thread that built this object: 1 for progress, 2 for done, 3 for error.
 * progress and cancelled are shared between those threads, and cancelled both ends the copy loop
 * and stops the install.
 */
package com.qualaro.t9.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.AppSettings;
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

public class AppUpdater {
    private Context context;
    private String downloadUrl = "";
    private String apkPath;
    /**
     * Percent downloaded, written by the download thread and read when message 1 is handled.
     */
    private int progress;
    private HorizontalTipProgressBar progressBar;
    private TextView tipView;
    /**
     * Set only by the Cancel button; checked by the copy loop and by installApk.
     */
    private boolean cancelled;
    private UiDialog dialog;
    /**
     * Text shown in the dialog, so it must be set before start.
     */
    public String updateInfo = "";
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The bar's animation starts on the first 0% tick and stops once 100% is
                    // reached.
                    if (progress == 0) {
                        progressBar.startAnimation();
                    }

                    progressBar.setProgress(progress);
                    if (progress == 100) {
                        progressBar.cancelAnimation();
                    }
                    break;
                case 2:
                    // Dismisses the dialog and then installs; this arrives even after a cancel,
                    // which installApk checks.
                    dialog.dismiss();
                    installApk();
                    break;
                case 3:
                    // The text carried in msg.obj is not shown; every failure shows this same
                    // message.
                    Toast.makeText(context, "更新文件不存在，请联系服务顾问...", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Type "0" downloads the common APK and "1" a per-company file, for example companyId 42 gives
     * T9_V3_42.apk. Any other type leaves downloadUrl empty.
     */
    public AppUpdater(Context context, String type) {
        this.context = context;
        apkPath = AppSettings.storageRoot + "/T9_V3.apk";
        if (type.equals("0")) {
            downloadUrl = String.format("%s/appfile/T9_V3.apk", "https://appfile.freight.example");
        } else if (type.equals("1")) {
            downloadUrl = String.format("%s/appfile/T9_V3_%s.apk", "https://appfile.freight.example", AppSettings.getInstance().companyId);
        }
    }

    /**
     * downloadName is used as the complete download URL.
     */
    public AppUpdater(Context context, String type, String downloadName) {
        this.context = context;
        apkPath = AppSettings.storageRoot + "/T9_V3.apk";
        downloadUrl = downloadName;
    }

    private void downloadApk() {
        Request request = new Request.Builder().url(downloadUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                showError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    Long contentLength = response.body().contentLength();
                    InputStream is = response.body().byteStream();
                    // Bodies under 2048 bytes are treated as a missing update file. OkHttp reports
                    // an unknown length as -1, which also lands here.
                    if (contentLength < 2048) {
                        handler.sendEmptyMessage(3);
                        response.close();
                        return;
                    }
                    File dir = new File(AppSettings.storageRoot);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File file = new File(apkPath);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[1024 * 4];
                        int len = 0;
                        int total = 0;
                        // The loop reads at least once and checks cancelled after each 4 KB chunk;
                        // a read of 0 or -1 ends it.
                        do {
                            len = is.read(buf);
                            if (len <= 0)
                                break;

                            total += len;
                            // Computed in float: 3 000 000 of 6 000 000 bytes gives 50.
                            progress = (int) ((float) total / (float) contentLength * 100);
                            handler.sendEmptyMessage(1);

                            fos.write(buf, 0, len);
                        } while (!cancelled);
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        is.close();
                    }
                    handler.sendEmptyMessage(2);
                } else {
                    response.close();
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void installApk() {
        if (cancelled) {
            return;
        }
        File file = new File(apkPath);

        // A file under 1024 bytes or a missing file ends the install silently.
        if (file.exists() && file.length() >= 1024) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Uri contentUri = FileProvider.getUriForFile(context, "com.qualaro.t9.fileprovider", file);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
            // All activities finish once the installer intent has been started.
            ActivityManager2.getInstance().finishAll();
        }
    }

    private void showUpdateDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_appupdate, null);
        progressBar = (HorizontalTipProgressBar) view.findViewById(R.id.loadProgressBar);
        tipView = (TextView) view.findViewById(R.id.labUpdateInfo);
        dialog = new UiDialog(context);
        dialog.setTitle("APP程序版本更新...");
        // Not cancellable, so the only way out while downloading is the Cancel button.
        dialog.setCancelable(false);
        tipView.setText(updateInfo);
        dialog.setContentView(view);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String buttonText) {
                // Cancelling also finishes all activities; the download thread sees the flag at
                // its next chunk.
                cancelled = true;
                ActivityManager2.getInstance().finishAll();
            }
        });
        dialog.show();
        // The request is queued only after the dialog and its views exist, since the Handler uses
        // progressBar and dialog.
        downloadApk();
    }

    private void prepareUpdate() {
        showUpdateDialog();
    }

    public void start() {
        prepareUpdate();
    }

    /**
     * Wraps the text as message 3 so that the toast is shown on the Handler's thread.
     */
    private void showError(String msg) {
        Message message = new Message();
        message.what = 3;
        message.obj = msg;
        handler.sendMessage(message);
    }
}
