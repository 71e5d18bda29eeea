/*
 * Replaces the local customer cache database with a fresh copy from the server, then widens its
 * schema and fills missing easy codes. checkUpdate may ask first. downloadData closes the open
 * cache database, shows a progress dialog and streams the response over cacheT9DbPath on OkHttp's
 * thread, posting 1 for progress, 2 for done and 3 for error to a Handler on the thread that built
 * this object. Message 2 reopens the database, adds columns and starts a thread that writes easy
 * codes through its own connection. downloading is shared between the Cancel button and the copy
 * loop.
 */
package com.qualaro.t9.update;

import android.content.ContentValues;
import com.qualaro.t9.data.PartyDao;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.SqlColumnType;
import com.qualaro.t9.utils.SqliteHelper;
import com.qualaro.t9.widget.UiDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomerDataUpdater {
    private Context context;
    private ProgressBar progressBar;
    private String promptMessage = "有最新的客户资料包，快下载吧！";
    private String downloadUrl = "";
    /**
     * Percent copied, written by the download thread and read when message 1 is handled.
     */
    private int progress;
    /**
     * Set when copying starts and cleared by Cancel or after completion; the copy loop breaks once
     * it is false.
     */
    private boolean downloading = false;
    private UiDialog dialog;
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(progress);
                    break;
                case 2:
                    dialog.dismiss();
                    Toast.makeText(context, "下载完成！", Toast.LENGTH_SHORT).show();
                    // The database is reopened before the columns are added because downloadData
                    // closed it before overwriting the file.
                    if (!AppSettings.getInstance().openPersonDb(AppSettings.cacheT9DbPath)) {
                        Toast.makeText(context, "打开资料库失败！", Toast.LENGTH_SHORT).show();
                    }
                    SQLiteDatabase cacheDb = AppSettings.getInstance().cacheDb.getDatabase();
                    // Each addColumn runs after every successful download, so a newly downloaded
                    // file gets these columns too.
                    DbSchema.addColumn(cacheDb, "b_shipper", "address", SqlColumnType.TEXT);
                    DbSchema.addColumn(cacheDb, "b_consignee", "consigneeid", SqlColumnType.TEXT);
                    DbSchema.addColumn(cacheDb, "b_consignee", "man", SqlColumnType.TEXT);
                    DbSchema.addColumn(cacheDb, "b_consignee", "esite", SqlColumnType.TEXT);
                    DbSchema.addColumn(cacheDb, "b_consignee", "consigneeokprocess", SqlColumnType.TEXT);
                    // Easy codes are filled off the Handler's thread, through a separate
                    // connection opened in updateEasyCodes.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            updateEasyCodes();
                        }
                    }).start();
                    break;
                case 3:
                    dialog.dismiss();
                    // The same path is reopened so the app has a cache database again after
                    // downloadData closed it.
                    AppSettings.getInstance().openPersonDb(AppSettings.cacheT9DbPath);
                    // A null msg.obj shows as empty parentheses.
                    Toast.makeText(context,
                            String.format("下载失败(%s)！", msg.obj == null ? "" : msg.obj.toString()),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });

    /**
     * An empty sessionId builds the URL from the ServiceRequest2 JSON, URL-encoded. Otherwise
     * sessionId is used as the complete URL.
     */
    public CustomerDataUpdater(Context context, String sessionId) {
        this.context = context;
        if (TextUtils.isEmpty(sessionId)) {
            String json = new ServiceRequest2("CustomerInfo", "CustomerInfo").buildJson();
            try {
                downloadUrl = String.format("%s/downloadcus.aspx?pars=%s", "https://app.freight.example", URLEncoder.encode(json, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();

                downloadUrl = String.format("%s/downloadcus.aspx?pars=%s", "https://app.freight.example", json);
            }
        } else {
            downloadUrl = sessionId;
        }

    }

    /**
     * Opens its own connection; if opening throws SQLException it returns without filling. Each
     * table gets at most one batch of 1000 name pairs per call.
     */
    private void updateEasyCodes() {
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(AppSettings.cacheT9DbPath, null,
                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (SQLException e) {
            return;
        }
        fillEasyCodes(db, "b_shipper", 1000);
        fillEasyCodes(db, "b_consignee", 1000);

        db.close();
    }

    /**
     * true asks through a dialog and downloads only if the user taps the download button; false
     * downloads at once.
     */
    public void checkUpdate(boolean showToast) {
        if (showToast) {
            UiDialog dialog = new UiDialog(context);
            dialog.setTitle("基础资料更新");
            dialog.setMessage(promptMessage);
            dialog.addPlainButton("取消");
            dialog.addBlueButton("下载", new UiDialog.OnButtonClickListener() {

                @Override
                public void onButtonClick(UiDialog sender, String buttonText) {
                    downloadData();

                }
            });
            dialog.show();
        } else {
            downloadData();
        }

    }

    private void downloadData() {
        // The open cache database is closed before its file is overwritten.
        if (AppSettings.getInstance().cacheDb != null)
            AppSettings.getInstance().cacheDb.close();

        // The dialog, progress bar and buttons are built once and reused on later calls.
        if (dialog == null) {
            dialog = new UiDialog(context);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            dialog.setContentView(progressBar);
            dialog.addBlueButton("后台下载", new UiDialog.OnButtonClickListener() {

                @Override
                public void onButtonClick(UiDialog sender, String buttonText) {
                    // Only hides the dialog; the download and its messages carry on.
                    dialog.dismiss();
                }
            });
            dialog.addButton("取消", new UiDialog.OnButtonClickListener() {

                @Override
                public void onButtonClick(UiDialog sender, String buttonText) {
                    // The copy loop breaks at its next chunk and message 2 is not posted.
                    downloading = false;

                }
            });
        }
        dialog.show();
        Request request = new Request.Builder().url(downloadUrl).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                showError(e.getMessage() + "");
            }

            @Override
            public void onResponse(Call call, final Response response) {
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
                        File file = new File(AppSettings.cacheT9DbPath);
                        // try-with-resources closes the file stream whether the copy finishes or
                        // throws.
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            if (AppSettings.getInstance().cacheDb != null)
                                AppSettings.getInstance().cacheDb.close();

                            // The database is closed again and cleared through SqliteHelper after
                            // the output stream is open on the same path.
                            SqliteHelper.deleteDatabaseFiles(AppSettings.cacheT9DbPath, false);
                            byte[] buf = new byte[1024];
                            int len = 0;
                            int total = 0;
                            downloading = true;
                            while ((len = is.read(buf)) != -1) {
                                if (!downloading)
                                    break;
                                fos.write(buf, 0, len);
                                total += len;
                                // 1 048 576 of 4 194 304 bytes gives 25.
                                progress = (int) ((float) total / (float) contentLength * 100);
                                handler.sendEmptyMessage(1);
                            }
                            // Completion is posted only if the loop was not cancelled; the flag is
                            // then reset.
                            if (downloading) {
                                handler.sendEmptyMessage(2);
                                downloading = false;
                            }
                            is.close();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        showError(e.getMessage() + "");
                    } finally {
                        // The response is closed on every path once its status was successful.
                        response.close();
                    }
                } else {
                    response.close();
                    // The status code is shown in the message, for example (500).
                    showError(String.format("网络请求失败,请重新尝试连接(%s)...", response.code()));
                }
            }
        });
    }

    private void showError(String msg) {
        Message message = new Message();
        message.what = 3;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Skips the table when more than 5000 rows have an empty easycode. Otherwise it takes up to
     * bufferSize distinct (cname, man) pairs with an empty easycode and writes one code to every
     * row of each pair. Only the empty string matches in these queries; NULL easycodes are not
     * selected.
     */
    private void fillEasyCodes(SQLiteDatabase db, String tableName, int bufferSize) {
        Cursor cur = db.rawQuery(String.format("SELECT count(*) FROM %s where easycode=''", tableName), null);
        // With a null or empty count cursor the check is skipped and the fill proceeds.
        if (cur != null && cur.moveToFirst()) {
            int count = cur.getInt(0);
            cur.close();
            if (count > 5000)
                return;
        }
        // Offset 0, so each call takes the first bufferSize pairs that are still empty.
        cur = db.rawQuery(String.format("SELECT cname,man FROM %s where easycode='' group by cname,man  limit %s,%s", tableName, 0, bufferSize), null);
        String cname, man;
        while (cur.moveToNext()) {
            cname = cur.getString(0);
            man = cur.getString(1);
            // Pairs with both names empty get no code and are left as they are.
            if (TextUtils.isEmpty(cname) && TextUtils.isEmpty(man))
                continue;

            // The contact name takes precedence over the company name for the easy code
            String source = TextUtils.isEmpty(man) ? cname : man;
            String easyCode = toPinyin(source, true);
            ContentValues cv = new ContentValues();
            cv.put("easycode", easyCode);
            // Nulls become "" so they match the ifnull comparison, which also turns NULL columns
            // into "".
            db.update(tableName, cv, "ifnull(cname,'')=? AND ifnull(man,'')=?", new String[]{cname == null ? "" : cname, man == null ? "" : man});
        }
        cur.close();
    }

    /**
     * Reused by every call of toPinyin, so calls must not overlap.
     */
    StringBuilder pinyinBuffer = new StringBuilder();

    /**
     * Characters above 128 are replaced by PartyDao.pinyinInitial; others, including 128 itself,
     * are copied. Then the result is uppercased if asked, for example "ab1" gives "AB1".
     */
    public String toPinyin(String source, boolean upper) {
        pinyinBuffer.setLength(0);
        char[] chars = source.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] > 128)
                pinyinBuffer.append(PartyDao.pinyinInitial(chars[i]));
            else
                pinyinBuffer.append(chars[i]);
        }
        String pinyin = pinyinBuffer.toString();
        return upper ? pinyin.toUpperCase() : pinyin;
    }
}
