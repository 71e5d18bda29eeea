/*
 * Uploads locally stored pictures in the background, one queued unit at a time. Each start command
 * appends its unit string to a shared list. If no worker is running, it also starts a worker
 * thread, and every touch of the list is synchronized on the list itself. The worker removes units
 * in arrival order and loads the matching PicPath rows. For each row whose file still exists, it
 * uploads the file, then registers the server's returned value through a stored-procedure request.
 * Only after the server confirms one row does it delete the database record and then the file.
 * Failures reach the user as toasts posted to a handler, and a single notification reports
 * progress when a unit finishes.
 */
package com.qualaro.t9.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ServiceRequest2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UpdateImageService extends Service {
    /**
     * Pending units, shared between onStartCommand and the worker thread, so it is always locked
     * on itself before reading or changing it.
     */
    private ArrayList<String> units = new ArrayList();
    private Thread thread=null;
    private NotificationManager manager;
    private Notification.Builder builder;
    private int notificationId =99;
    /**
     * True while a worker thread is draining the queue. The worker clears it under the list lock
     * when it finds the queue empty, so the next start command spawns a fresh thread.
     */
    private boolean isrun=false;
    /**
     * Built during field initialisation on the thread that creates the service, which is the main
     * thread. Toasts requested from the worker therefore show on the UI thread, with message.obj
     * appended to the prefix.
     */
    private Handler updateHander=new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            Toast.makeText(UpdateImageService.this, "图片上传异常:"+message.obj, Toast.LENGTH_LONG).show();
            return true;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info("UpdateImageService","onCreate");
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // One builder is reused for every unit, so text and progress set for one unit carry over
        // until overwritten.
        builder = new Notification.Builder(UpdateImageService.this)
                .setContentTitle("图片上传")
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    @Override
    public void onDestroy() {
        AppLog.info("UpdateImageService","onDestroy");
        // Clearing the queue makes the worker stop at its next check. A picture upload already in
        // progress still runs to completion.
        if(units != null)
        {
            synchronized (units) {
                units.clear();
            }
        }
        isrun=false;
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.info("UpdateImageService","onStartCommand");
        String unit  = "";
        // After a START_STICKY restart the intent is null, so the call throws and unit stays
        // empty. A missing extra gives null. Both cases make queryPicPaths select every row.
        try {
            unit = intent.getStringExtra(getApplicationContext().getString(R.string.INTENT_UPDATE_UNIT));
        }
        catch (Exception e){

        }
        synchronized (units) {
            units.add( unit);
            // A new thread starts only when none was ever created or the last one has finished.
            // Otherwise the running worker picks up this unit. The same unit queued twice is
            // processed twice.
            if(thread==null||!isrun){
                isrun=true;
                thread = new Thread(runnable);
                thread.start();
            }
        }
        return START_STICKY;
    }

    /**
     * 删除存在图片
     *
     * @return 是否删除成功
     */

    private boolean deleteImage(String path) {
        // Returns the result of File.delete only for an existing regular file. Directories,
        // missing paths and exceptions all give false.
        AppLog.info("UpdateImageService" ,"deleteImage 删除SD卡中的图片");
        File file= new File(path);
        try {
            // 路径为文件且不为空则进行删除
            if (file.isFile() && file.exists())
            {
                AppLog.info("UpdateImageService" ,"deleteImage 删除图片成功");
                return file.delete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private   java.util.List<PicPath> queryPicPaths(String unit)
    {

        // With no database open, the empty list makes the worker skip the unit without any
        // notification.
        if(AppSettings.getInstance().personDb == null)
        {
            return  new ArrayList();
        }

        // Single quotes are doubled, so a unit of A'B yields WHERE unit ='A''B'. An empty or null
        // unit selects the whole table.
        String sql =TextUtils.isEmpty(unit)? String.format("SELECT * FROM PicPath "):String.format("SELECT * FROM PicPath WHERE unit ='%s'",unit.replace("'", "''"));
        return AppSettings.getInstance().personDb.queryModels(sql, PicPath.class);
    }

    private   ServiceRequest2 buildUploadRequest(String unit, String pic, String types, String remark)
    {
        AppLog.info("UpdateImageService","unitAll : "+unit + "  "+pic);
        ServiceRequest2 msc_request_kaiDan_up = new ServiceRequest2("USP_ADD_PIC_APP_V3");
        // The server receives unit and pid with a trailing "@". The remark is sent as pid only
        // when it is non-empty.
        msc_request_kaiDan_up.putParam("unit", unit + "@");
        msc_request_kaiDan_up.putParam("pic", pic);
        msc_request_kaiDan_up.putParam("types", types);
        if(!TextUtils.isEmpty(remark))
        {
            msc_request_kaiDan_up.putParam("pid", remark + "@");
        }
        return msc_request_kaiDan_up;
    }

    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            isrun=true;
            while (true) {
                    String unit;
                    synchronized (units) {
                        // The flag is cleared inside the same lock that onStartCommand uses, so a
                        // unit added at this moment either gets seen by this loop or starts a new
                        // thread.
                        if (units.isEmpty()) {
                            isrun = false;
                            break;
                        }
                        unit = units.remove(0);
                    }



                    java.util.List<PicPath> pics =queryPicPaths(unit);

                if(pics.size() >0)
                {
                    // The builder is updated per file, but notify is called only after the loop.
                    // The posted notification therefore shows the last existing file. For example,
                    // three pictures give "3 / 3" with progress 2 of 3.
                    builder.setProgress(pics.size(), pics.size(), false);

                    for (int i = 0; i < pics.size(); i++) {
                        PicPath pic = pics.get(i);
                        File f = new File(pic.getPath());
                        // Rows whose file is gone are skipped and left in the database.
                        if (f.exists()) {

                            builder.setContentText((i+1)+" / "+pics.size());
                            builder.setProgress(pics.size(), i, false);


                            // An empty response counts as a failed upload and is reported through
                            // the else branch.
                            String result = new ApiClient().uploadImage(pic.getPath());
                            if (!TextUtils.isEmpty(result)) {
                                try {
                                    JSONObject begin_json =JSON.parseObject(result);

                                    // A result of 0 means the file was accepted, and msg carries
                                    // the value the registration request needs.
                                    if (begin_json.getIntValue("result") == 0)
                                    {
                                        String pictrue_json = begin_json.getString("msg");

                                        //上传成功
                                        ServiceRequest2 msc_request_kaiDan_up = buildUploadRequest(pic.getUnit(),  pictrue_json,  pic.getType() ,pic.getRemark());

                                        String ret = new ApiClient().postParsSync(msc_request_kaiDan_up);
                                        try
                                        {
                                            // The reply must be a JSON array whose first object
                                            // has num. A missing num fails on unboxing, and a
                                            // non-array reply fails the cast; both land in the
                                            // outer catch rather than here.
                                            JSONObject ret_json =(JSONObject)JSON.parseArray(ret).get(0);
                                            if(ret_json.getInteger("num")==1)
                                            {   //删除数据库图片记录
                                                // The file is removed only when the record deletion
                                                // succeeds, so a failed database delete keeps both
                                                // for a later run.
                                                if(pic.Delete(AppSettings.getInstance().personDb)){

                                                    //删除SD卡图片
                                                    deleteImage(pic.getPath());
                                                }
                                            }
                                        }
                                        catch (JSONException ex)
                                        {
                                            // The raw server reply is shown when it cannot be
                                            // parsed as JSON.
                                            showToast(ret);
                                        }

                                    } else{
                                        showToast(result);
                                        AppLog.info("UpdateImageService", "图片上传失败:"+pic.getPath());
                                    }

                                } catch (Exception ex) {
                                    showToast(ex.getMessage());
                                    AppLog.info("UpdateImageService", "图片上传失败:"+pic.getPath());
                                }

                            } else {
                                showToast(result);
                                AppLog.info("UpdateImageService", "图片上传失败:"+pic.getPath());
                            }
                        }
                    }
                    manager.notify(notificationId,builder.build());
                }

            }
        }
    };

    /**
     * Toast
     * @param msg
     */
    private void showToast(String msg) {
        // The message is handed to the main-thread handler because the worker thread cannot show a
        // Toast itself.
        Message message = new Message();
        message.what =1;
        message.obj = msg;
        updateHander.sendMessage(message);

    }
}
