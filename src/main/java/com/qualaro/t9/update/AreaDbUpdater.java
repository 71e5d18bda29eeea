/*
 * Downloads a zipped address database with OkHttp, saves the archive under storageRoot and unpacks
 * area.db from it. The dialog's progress bar and the final toasts are driven through a Handler on
 * the thread that built this object. start shows a progress dialog and enqueues the request. The
 * callback thread copies bytes and posts 1 for progress, 2 for completion and 3 with error text in
 * msg.obj. downloading is set when copying begins, ends the loop when cleared and gates the
 * completion message.
 */
package com.qualaro.t9.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.utils.ZipUtil;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AreaDbUpdater {
    private Context context;
    private ProgressBar progressBar;
    private boolean downloading;
    private String downloadUrl = "";
    private int progress;
    /**
     * The archive is stored beside the database path with an added suffix, then handed to
     * ZipUtil.unzip.
     */
    private static final String archivePath = AppSettings.areaDbPath + ".rar";
    private UiDialog dialog;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The horizontal ProgressBar's default maximum is 100, matching the percent in
                    // progress.
                    progressBar.setProgress(progress);
                    break;
                case 2:
                    dialog.dismiss();
                    // Dismisses first, then runs the completion step on this thread.
                    onDownloadComplete();
                    break;
                case 3:
                    dialog.dismiss();
                    // Every failure path posts its text in msg.obj as a String.
                    Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public AreaDbUpdater(Context context) {
        this.context = context;
        downloadUrl = String.format("%s/file/area.zip", "https://app.freight.example");
    }

    private void downloadArea() {
        Request request = new Request.Builder().url(downloadUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Appending "" turns a null message into the text "null", so the cast in the
                // Handler always gets a String.
                showError(e.getMessage() + "");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        Long contentLength = response.body().contentLength();
                        InputStream is = response.body().byteStream();
                        File dir = new File(AppSettings.storageRoot);
                        if (!dir.exists()) {
                            dir.mkdir();
                        } else {
                            dir.delete();
                            dir.mkdir();
                        }
                        File file = new File(archivePath);
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[1024];
                            int len = 0;
                            int total = 0;
                            downloading = true;
                            // Stops at end of stream, or at the next chunk once downloading is
                            // false.
                            while ((len = is.read(buf)) != -1) {
                                if (!downloading)
                                    break;

                                fos.write(buf, 0, len);
                                total += len;
                                // 512 000 of 2 048 000 bytes gives 25. An unknown length of -1
                                // makes the value negative.
                                progress = (int) ((float) total / (float) contentLength * 100);
                                handler.sendEmptyMessage(1);
                            }
                        } finally {
                            fos.close();
                            is.close();
                        }

                        // Runs whenever the copy finished without an exception, including after
                        // downloading was cleared.
                        ZipUtil.unzip(new File(archivePath), AppSettings.storageRoot, "area.db");
                        // Completion is posted only while downloading is still true, then the flag
                        // is cleared.
                        if (downloading) {
                            handler.sendEmptyMessage(2);
                            downloading = false;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        showError(e.getMessage() + "");
                    } catch (IOException e) {
                        e.printStackTrace();
                        showError(e.getMessage() + "");
                    }
                } else {
                    response.close();
                    // The status code is kept after close, for example a 404 shows as (404).
                    showError(String.format("网络请求失败,请重新尝试连接(%s)...", response.code()));
                }
            }
        });
    }

    private void onDownloadComplete() {
        // Runs on the Handler's thread after message 2, once the archive has been unpacked.
        SqliteHelper.deleteDatabaseFile(AppSettings.storageRoot + "/area.db");
        Toast.makeText(context, "四级地址库下载完成!", Toast.LENGTH_LONG).show();
    }

    private void showProgressDialog() {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        dialog = new UiDialog(context);
        dialog.setTitle("四级地址库数据更新");
        dialog.setCancelable(false);
        dialog.setContentView(progressBar);
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog sender, String buttonText) {
                // Cancel only finishes all activities; it does not clear downloading.
                ActivityManager2.getInstance().finishAll();
            }
        });
        dialog.show();
        // The request is queued after the dialog is shown, since the Handler uses dialog and
        // progressBar.
        downloadArea();
    }

    private void prepareDownload() {
        showProgressDialog();
    }

    public void start() {
        prepareDownload();
    }

    /**
     * Posts message 3 with the text so that the toast runs on the Handler's thread.
     */
    private void showError(String msg) {
        Message message = new Message();
        message.what = 3;
        message.obj = msg;
        handler.sendMessage(message);
    }

}
