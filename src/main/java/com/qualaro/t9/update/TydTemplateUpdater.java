/*
 * Downloads a consignment-note (托运单) template as a gzip archive, unpacks it under the app's
 * storage root and records its version in settings. Callers either pass a direct URL or only a
 * template name, in which case the second constructor builds the company-specific URL. They may
 * set version and then call start, which shows a progress dialog and enqueues the OkHttp request.
 * The callback thread streams the body to <storageRoot>/<templateName>.tyd.rar, decompresses it
 * with gunzipFile and signals the handler with 1 (progress), 2 (done) or 3 (error). On 2 the
 * handler runs installTemplate. The name TYDTemplate is special-cased: its file goes to
 * AppSettings.tydTemplatePath and its version key is tyd_template_version.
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
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 托运单模板更新类
 */
public class TydTemplateUpdater {
    private UiDialog dialog;
    private Context context;
    private ProgressBar progressBar;
    private String url = "";
    private int progress;
    /**
     * Initial value is replaced by downloadFile before anything is written.
     */
    private String localPath = AppSettings.tydTemplatePath + ".rar";
    /**
     * Set true when streaming starts and checked on each chunk; it is cleared only after
     * unpacking.
     */
    private boolean downloading = false;
    private String templateName = "";//模板名称
    /**
     * Version stored by installTemplate on success; callers set it before start, otherwise 0 is
     * saved.
     */
    public int version = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * construction has to happen on a looper thread such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //进度
                    progressBar.setProgress(progress);
                    break;
                case 2: //下载完成
                    dialog.dismiss();
                    installTemplate();
                    break;
                case 3: //下载错误
                    // Appends the text from reportError; onFailure can pass a null message, which
                    // shows as nothing after the colon.
                    Toast.makeText(context, "下载出错:" + (msg.obj == null ? "" : msg.obj.toString()), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * 构造方法
     *
     * @param context
     * @param url
     * @param templateName
     */
    public TydTemplateUpdater(Context context, String url, String templateName) {
        this.context = context;
        this.templateName = templateName;
        this.url = url;
        //对URL中的文件名做编码
        String name = url.substring(url.lastIndexOf("/") + 1);
        try {
            this.url = this.url.substring(0, this.url.lastIndexOf("/")) + "/" + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the company id and the encoded template name; e.g. the name
     * TYDTemplate asks UpLoadTyd.aspx for filename=TYDTemplate.tyd.rar.
     */
    public TydTemplateUpdater(Context context, String templateName) {
        this.context = context;
        this.templateName = templateName;

        try {
            this.url = String.format("%s/UpLoadTyd.aspx?CustomerId=%s&filename=%s.tyd.rar", "https://app.example", AppSettings.getInstance().companyId, URLEncoder.encode(this.templateName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            this.url = String.format("%s/UpLoadTyd.aspx?CustomerId=%s&filename=%s.tyd.rar", "https://app.example", this.templateName);
        }
    }

    //安装模板
    private void installTemplate() {
        // Must match the target chosen in downloadFile: TYDTemplate is unpacked to
        // tydTemplatePath, and any other name to <storageRoot>/<name>.tyd.
        if (templateName.equals("TYDTemplate")) {
            File file = new File(AppSettings.tydTemplatePath);
            // No unpacked file means nothing is recorded, so the previously saved version number
            // stays.
            if (!file.exists()) {
                Toast.makeText(context, String.format("下载%s模板失败!", "托运单"), Toast.LENGTH_SHORT).show();
                return;
            }
            SqliteHelper.deleteDatabaseFile(file.getAbsolutePath());
            Toast.makeText(context, String.format("下载%s模板成功!", "托运单"), Toast.LENGTH_SHORT).show();
            // Version key for the default template; named templates use <name>_VER instead.
            AppSettings.saveValue(context, "tyd_template_version", version);
        } else {
            File file = new File(String.format("%s/%s.tyd", AppSettings.storageRoot, templateName));
            if (!file.exists()) {
                Toast.makeText(context, String.format("下载%s模板失败!", templateName), Toast.LENGTH_SHORT).show();
                return;
            }
            SqliteHelper.deleteDatabaseFile(file.getAbsolutePath());
            Toast.makeText(context, String.format("下载%s模板成功!", templateName), Toast.LENGTH_SHORT).show();
            AppSettings.saveValue(context, templateName + "_VER", version);
        }
    }

    private void prepareDialog() {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        dialog = new UiDialog(context);
        dialog.setTitle("托运单模板版本更新");
        dialog.setCancelable(false);
        dialog.setContentView(progressBar);
        // The only button ends every activity through ActivityManager2.finishAll; it does not set
        // downloading or touch the transfer.
        dialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String tag) {
                ActivityManager2.getInstance().finishAll();
            }
        });
        dialog.show();
        // The request is enqueued only after progressBar and dialog are set, so the handler's
        // messages find both ready.
        downloadFile();
    }

    private void launch() {
        prepareDialog();
    }

    //下载
    private void downloadFile() {
        String message = "apkUrl=" + url;
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reportError(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        Long contentLength = response.body().contentLength();
                        InputStream is = response.body().byteStream();
                        // 存储目录
                        File apkFile = new File(AppSettings.storageRoot);
                        if (!apkFile.exists()) {// 如果不存在建立目录
                            apkFile.mkdir();
                        } else if (!apkFile.isDirectory()) {// 如果存在但不是目录则删除后重新创建
                            apkFile.delete();
                            apkFile.mkdir();
                        }

                        // Archive path, e.g. template A gives <storageRoot>/A.tyd.rar; it is
                        // stored in the field so gunzipFile below reads the same file.
                        localPath = String.format("%s/%s.tyd.rar", AppSettings.storageRoot, templateName);

                        apkFile = new File(localPath);
                        FileOutputStream fos = new FileOutputStream(apkFile);
                        // The inner finally closes both streams even if a read or write fails,
                        // before the outer catch reports the error.
                        try {
                            SqliteHelper.deleteDatabaseFiles(localPath, false);
                            int ch = 0;
                            int count = 0;
                            byte[] buff = new byte[1024];
                            downloading = true;
                            // 开始下载
                            while ((ch = is.read(buff)) != -1) {
                                if (!downloading) break;
                                fos.write(buff, 0, ch);
                                // Running total; e.g. 256,000 of 1,024,000 bytes gives 25 percent.
                                count += ch;
                                //计算百分比
                                progress = (int) (((float) count / contentLength) * 100.0f);
                                //发送消息
                                handler.sendEmptyMessage(1);
                            }
                        } finally {
                            fos.close();
                            is.close();
                        }
                        // Unpacking runs on this worker thread, and message 2 is sent only if
                        // gunzipFile succeeds; a corrupt or non-gzip archive gives the 解压文件出错
                        // error instead.
                        if (downloading) {
                            File targetFile = null;
                            if (!templateName.equals("TYDTemplate")) {
                                targetFile = new File(String.format("%s/%s.tyd", AppSettings.storageRoot, templateName));
                            } else targetFile = new File(AppSettings.tydTemplatePath);
                            if (gunzipFile(new File(localPath), targetFile)) handler.sendEmptyMessage(2);
                            else reportError("解压文件出错...");
                            downloading = false;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        reportError(e.getMessage());
                    } catch (IOException e) {
                        e.printStackTrace();
                        reportError(e.getMessage());
                    } finally {
                        // Releases the body on both the success and the exception paths.
                        response.body().close();
                    }
                } else {
                    response.close();
                    // Shows the HTTP status code, e.g. 500, in the toast.
                    String s = String.format("网络请求失败,请重新尝试连接(%s)...", response.code());
                    reportError(s);
                }
            }
        });
    }

    //解压文件
    public static boolean gunzipFile(File source, File targetFile) {
        // Returns true only when the whole gzip stream was copied into targetFile; any open, read
        // or write failure is caught, printed and turned into false.
        boolean succeed = true;
        int BUFFER = 1024000;
        try {
            FileInputStream fis = new FileInputStream(source);
            try {
                FileOutputStream fos = new FileOutputStream(targetFile);
                try {
                    // The archive is read as a gzip stream whatever its .rar name; input without a
                    // gzip header makes this constructor throw an IOException, so the method
                    // returns false.
                    GZIPInputStream gzino = new GZIPInputStream(fis);
                    int count = 0;
                    byte[] buffer = new byte[BUFFER];
                    while ((count = gzino.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                    gzino.close();
                } finally {
                    // Nested finally blocks close the output and then the input even when the copy
                    // throws.
                    fos.close();
                }
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            succeed = false;
            e.printStackTrace();
        } catch (IOException e) {
            succeed = false;
            e.printStackTrace();
        }
        // The downloaded archive is deleted only after a successful unpack; on failure it stays at
        // its path.
        if (succeed) {
            source.delete();
        }
        return succeed;
    }

    /**
     * 开始下载
     */
    public void start() {
        launch();
    }

    /**
     * 错误报告
     *
     * @param status
     */
    private void reportError(String status) {
        // Called from the OkHttp thread; the handler shows the toast and closes the dialog on its
        // own thread.
        Message message = new Message();
        message.what = 3;
        message.obj = status;
        handler.sendMessage(message);
    }
}
