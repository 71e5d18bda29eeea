/*
 * Takes over uncaught exceptions once init has made the single shared instance the default
 * handler, keeping the earlier default aside. For a non-null exception it shows a toast from its
 * own looper thread, fills deviceInfo with package version and Build fields, writes a report with
 * every stack trace under a Crash folder when external storage is mounted, and submits the same
 * text through ApiClient. It then waits, finishes all activities and kills the process. init must
 * run first, because the toast and the package lookup use the stored context.
 */
package com.qualaro.t9.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.qualaro.t9.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 用来存储设备信息

    private Map<String, String> deviceInfo = new HashMap<String, String>();

    // 用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

    // 单例
    private static CrashHandler instance = new CrashHandler();

    private Context context;

    // CrashHandler实例
    private CrashHandler() {
    }

    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // The earlier handler is kept so that a null throwable can still be handed to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, so the saved handler sees only
        // that case. Every other crash, and a null throwable with no saved handler, takes the
        // shutdown branch.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Sleep一会后结束程序
            try {
                // The toast is shown from another thread, so this pause keeps the process alive
                // long enough for it to appear before the kill.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                AppLog.error("CrashHandler", "error : ", e);
            }
                ActivityManager2.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);

        }
    }

    /**
     * 自定义错误处理,收集错误信息 发送错误报告等操作均在此完成.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(final Throwable ex) {
        if (ex == null) {
            return false;
        }
        // 使用Toast来显示异常信息
        ex.printStackTrace();
        // Toast.show needs a Looper on its thread, so a new thread prepares one. Looper.loop does
        // not return, so this thread lives until the process is killed.
        new Thread() {
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "很抱歉,程序出现异常,即将退出." + ex.getMessage(), Toast.LENGTH_LONG).show();
                Looper.loop();
            }

        }.start();
        // 收集设备参数信息
        collectDeviceInfo(context);
        // 保存日志文件
        saveCrashLog(ex);
        return true;
    }

    /**
     * 保存错误信息到文件中,并上报到服务器
     *
     * @return 返回文件名称
     */
    private String saveCrashLog(Throwable ex) {
        // Reads deviceInfo, so collectDeviceInfo must run first, as handleException does. The
        // report starts with the current activity's class, then one key=value line per entry, then
        // the traces.
        StringBuffer sb = new StringBuffer();
        sb.append("使用界面:" + BaseActivity.currentActivity.getClass().getName() + "\n");
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // 循环着把所有的异常信息写入writer中
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // A formatted local time followed by the raw millisecond count, so two crashes within
            // the same second still get different file names.
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // Without mounted external storage no file is written, but the report is still
            // submitted and the file name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = AppSettings.storageRoot + "/Crash";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(path + "/" + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }
            }
            SystemClock.sleep(200);
            ApiClient apiClient = new ApiClient();
            // The same report text is sent to the server as an opinion entry; only a success
            // response is logged.
            apiClient.submitOpinion("异常信息收集_V3", sb.toString(), new ApiClient.StringCallback() {
                @Override
                public void onSuccess(String res, int code) {
                    AppLog.debug("异常采集", res);
                }

                @Override
                public void onFailure(String error) {

                }

                @Override
                public void onStart() {

                }
            });
            return fileName;
        } catch (Exception e) {
            AppLog.error("CrashHandler", "an error occured while writing file...", e);
        }
        return null;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.error("CrashHandler", "an error occured when collect package info", e);
        }
        // Each declared field of Build is read as a static with get(null). A field whose value is
        // null or unreadable throws inside its own try, so it is logged and skipped without
        // stopping the rest.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                AppLog.info("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                AppLog.error("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

}
