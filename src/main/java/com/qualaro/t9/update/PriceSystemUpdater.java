/*
 * Downloads the price-system database package over HTTP and makes it the app's system database,
 * showing progress in a dialog. confirmAndDownload can ask the user first; startDownload then
 * closes the open database, shows the progress dialog and enqueues an OkHttp request. The callback
 * runs on a worker thread and streams the body to AppSettings.cacheSystemDbPath. That thread never
 * touches views: it posts what codes to the handler (1 progress, 2 finished, 3 error through
 * reportError), and the handler updates the bar, reopens the database and shows toasts. The
 * progress, downloading and dialog fields are shared between the two threads.
 */
package com.qualaro.t9.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.SqliteHelper;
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

/**
 * 价格体系资料包更新
 */
public class PriceSystemUpdater {
    private Context context;
    private UiDialog dialog;
    private ProgressBar progressBar;
    /**
     * Default text of the confirmation prompt shown by confirmAndDownload; nothing in this class
     * changes it.
     */
    private String updateMessage = "有最新的客户资料包，快下载吧！";
    private String url = "";
    /**
     * Set true when streaming starts and checked on every chunk, so the cancel button can stop the
     * read loop early; it is cleared after a successful run.
     */
    private boolean downloading = false;
    /**
     * Percentage written by the download thread and read by the handler when message 1 arrives.
     */
    private int progress = 0;
    /**
     * Built when the object is constructed, so its messages are delivered on the looper of the
     * constructing thread, which must have one; all UI work from the network callback goes through
     * here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String message = "";
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(progress);
                    break;
                case 2:
                    dialog.dismiss();
                    Toast.makeText(context, "下载完成！", Toast.LENGTH_SHORT).show();
                    AppSettings settings = AppSettings.getInstance();
                    // The freshly written file is opened as the system database, and tables are
                    // renamed only if that open succeeds.
                    if (!settings.openSystemDb(AppSettings.cacheSystemDbPath)) { //开启系统数据库
                        Toast.makeText(context, "打开价格体系资料失败！", Toast.LENGTH_SHORT).show();
                    } else {
                        // In the BS edition the package's generic Table1 to Table5 are renamed to
                        // price names such as PRICE_CUSTOMER_SIGN and price_send; other editions
                        // keep the tables as delivered.
                        if (MenuManager.edition == InputMode.BS) { //将表名做一下调整
                            settings.imDb.execSql("ALTER TABLE Table1 RENAME TO PRICE_CUSTOMER_SIGN");
                            settings.imDb.execSql("ALTER TABLE Table2 RENAME TO PRICE_CUSTOMER_SIGN_consignee");
                            settings.imDb.execSql("ALTER TABLE Table3 RENAME TO PRICE_RANGE");
                            settings.imDb.execSql("ALTER TABLE Table4 RENAME TO price");
                            settings.imDb.execSql("ALTER TABLE Table5 RENAME TO price_send");
                        }
                    }
                    break;
                case 3:
                    // Error text from reportError; a null object shows as empty parentheses in the
                    // toast.
                    if (msg.obj == null) message = ""; else message = msg.obj.toString();
                    if (dialog != null) dialog.dismiss();
                    //重新打开下载前关闭的系统数据库
                    if (AppSettings.getInstance().imDb != null) AppSettings.getInstance().openSystemDb(AppSettings.cacheSystemDbPath);
                    Toast.makeText(context, String.format("下载失败(%s)！", message), Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });

    /**
     * 构造方法
     * @param context
     * @param url
     */
    public PriceSystemUpdater(Context context, String url) {
        this.context = context;
        // An address containing "http" is used as given; anything else is treated as a path on the
        // fixed host prefix. Backslashes become slashes in both cases, e.g. \pkg\price.db is
        // appended as /pkg/price.db.
        if (!TextUtils.isEmpty(url) && url.contains("http")) this.url = String.format("%s", url.replace("\\", "/"));
        else this.url = String.format("%s%s", "https://app.example", url.replace("\\", "/"));
    }

    /**
     * 下载资料包
     * @param updateNow 为true时先弹窗确认再下载
     */
    public void confirmAndDownload(boolean updateNow) {
        // With false the download starts at once; with true it starts only when the user taps the
        // 下载 button in the prompt.
        if (updateNow) {
            UiDialog dialog = new UiDialog(context);
            dialog.setTitle("价格体系资料更新");
            dialog.setMessage(updateMessage);
            dialog.addPlainButton("取消");
            dialog.addBlueButton("下载", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {
                    startDownload();
                }
            });
            dialog.show();
        } else startDownload();
    }

    //开始下载
    private void startDownload() {
        //先关闭现在打开的客户资料db
        if (AppSettings.getInstance().imDb != null) AppSettings.getInstance().imDb.close();
        // The progress dialog and its buttons are built once and reused by later downloads from
        // the same instance.
        if (dialog == null) {
            dialog = new UiDialog(context);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            dialog.setContentView(progressBar);
            dialog.addBlueButton("后台下载", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {
                    // Only hides the dialog; the transfer keeps running and the handler still
                    // reports completion or errors.
                    PriceSystemUpdater.this.dialog.dismiss();
                }
            });
            dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String tag) {
                    // Stops the read loop at its next chunk; the loop then reports 已取消 through
                    // reportError, which makes the handler reopen the system database.
                    downloading = false;
                }
            });
        }
        dialog.show();
        // enqueue returns at once; onFailure or onResponse then runs on an OkHttp worker thread.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportError(e.getMessage() + "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    FileOutputStream fos = null;
                    try {
                        Long contentLength = response.body().contentLength();
                        InputStream is = response.body().byteStream();
                        // 存储目录
                        File apkFile = new File(AppSettings.storageRoot);
                        if (!apkFile.exists()) {// 如果不存在建立目录
                            apkFile.mkdir();
                        } else {// 如果存在则删除后重新创建
                            apkFile.delete();
                            apkFile.mkdir();
                        }

                        String localPath = AppSettings.cacheSystemDbPath;
                        SqliteHelper.deleteDatabaseFile(localPath);
                        apkFile = new File(localPath);
                        fos = new FileOutputStream(apkFile);
                        int ch = 0;
                        int count = 0;
                        byte[] buff = new byte[1024];
                        downloading = true;
                        // 开始下载
                        while ((ch = is.read(buff)) != -1) {
                            if (!downloading) break;
                            fos.write(buff, 0, ch);
                            // Running byte total; e.g. after 512,000 of 1,024,000 bytes the
                            // percentage becomes 50, which the handler shows on message 1.
                            count += ch;
                            //计算百分比
                            progress = (int) (((float) count / contentLength) * 100.0f);
                            //发送消息
                            handler.sendEmptyMessage(1);
                        }
                        // Still true only if the stream ended without a cancel; message 2 makes
                        // the handler open the new file, while a cancel leads to message 3.
                        if (downloading) {
                            handler.sendEmptyMessage(2);
                            downloading = false;
                        } else reportError("已取消");
                        fos.close();
                        is.close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        reportError(e.getMessage() + "");
                    } catch (IOException e) {
                        e.printStackTrace();
                        reportError(e.getMessage() + "");
                    } finally {
                        // Closing the stream again here covers paths where an exception skipped
                        // the close in the try block; response.close releases the connection in
                        // every case.
                        if (fos != null) try { fos.close(); } catch (IOException ignored) { }
                        response.close();
                    }
                } else {
                    response.close();
                    // The HTTP status code, e.g. 404, is shown in the toast.
                    String s = String.format("网络请求失败,请重新尝试连接(%s)...", response.code());
                    reportError(s);
                }
            }
        });
    }

    //报错
    private void reportError(String error) {
        // Runs on the OkHttp thread, so the error is posted to the handler rather than touching
        // the dialog directly.
        Message message = new Message();
        message.what = 3;
        message.obj = error;
        handler.sendMessage(message);
    }
}
