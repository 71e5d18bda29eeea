/*
 * Bridges a uni-app JavaScript page to native Android features. AppAsyncFunc reads the "type"
 * field of its options and then does one of four things: passes the options to a helper class,
 * opens a screen or dialog, returns data at once, or stores the options as a setting and binds to
 * MessengerService. For the bound cases, conn sends the service a message whose replyTo points at
 * messengerHandler. The handler later turns the service's answer into a share dialog or a JS
 * callback, then unbinds. mContext and myCallback are overwritten on every async call and read
 * when an answer arrives, so the answer goes to the callback stored by the latest call.
 */
package com.qualaro.t9.utils.uniapp;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.print.utils.LabelDatabaseReader;
import com.qualaro.t9.service.uniservice.MessengerService;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.widget.UiDialog;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyUniAppModule extends UniModule {

    /**
     * Context of the hosting uni-app instance, refreshed at the start of each AppAsyncFunc call.
     * The reply handler and the share dialogs use it to show UI, start activities and unbind the
     * service.
     */
    private Context mContext;
    /**
     * Callback of the latest AppAsyncFunc call. The reply handler invokes it with the service's
     * answer unless that answer is an Excel-share result.
     */
    private UniJSCallback myCallback;
    public JSONObject myOptions;

    /**
     * Finds the name of the current process by matching its pid against the list of running app
     * processes. Returns null when the system service or the list is unavailable, or when no entry
     * has a matching pid. Here the result is only logged.
     */
    public static String getCurrentProcessNameByActivityManager(Context context) {
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (appProcess.pid == pid)
                        return appProcess.processName;
                }
            }
        }
        return null;
    }

    /**
     * 发送异步消息
     */
    @UniJSMethod(uiThread = true)
    public void AppAsyncFunc(JSONObject options, UniJSCallback callback) {
        try {
            // Context and callback are stored in fields before any branch runs, because a service
            // answer arrives later on messengerHandler and reads them from there.
            mContext = mWXSDKInstance.getContext();
            String processName = getCurrentProcessNameByActivityManager(mContext);
            myCallback = callback;
            Log.e("MyUniAppModule=====", "" + processName);
            // Settings are loaded on every call, before any branch reads AppSettings values such
            // as the template path.
            AppSettings.loadAllSettings(mContext);
            // Two separate if-chains follow, and each type string appears in only one of them, so
            // at most one branch acts. A type that matches neither chain does nothing, and the
            // callback is never invoked.
            if (options.getString("type").equals("export")) {

                String path = TableExportBridge.exportExcel(options, mContext);
                // A null or empty path means no file was produced. In that case no dialog is shown
                // and this branch does not call the callback.
                if (!TextUtils.isEmpty(path)) {

                    UiDialog dialog = new UiDialog(mContext);
                    dialog.setMessage("生成Excel成功,是否要分享?");
                    dialog.addPlainButton("否");
                    dialog.addBlueButton("是", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog d, String tag) {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(mContext, "com.qualaro.t9.fileprovider", new File(path));
                            } else {
                                uri = Uri.fromFile(new File(path));
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("application/vnd.ms-excel");
                            mContext.startActivity(Intent.createChooser(intent, "分享到"));
                        }

                    });
                    dialog.show();
                }
            } else if (options.getString("type").equals("Notifying")) {
                SmsDispatcher.sendSmsForListData(options, mContext, callback);
            } else if (options.getString("type").equals("arrivalConfirmSMS")) {
                // The options are stored under the key "options" before binding. The message later
                // sent to the service carries an empty bundle, so this setting is the only place
                // this code leaves them for the service.
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                // BIND_AUTO_CREATE starts the service if it is not running. conn then sends it the
                // reply messenger, and messengerHandler unbinds once the answer comes back.
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("ToWeixin")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("arrivalConfirmToWeixin")) {
                ShipStatusNotifier.notifyBatchStatus(options, mContext, callback);
            } else if (options.getString("type").equals("pustDeliver")) {
                SmsDispatcher.pushDispatchMessage(options, mContext, callback);
            }
            if (options.getString("type").equals("Print_TYD")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("UploadTYD")) {

            } else if (options.getString("type").equals("PrintListPaper")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("PrintZDListPaper")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("GetTemplateName")) {
                // Template view names for the requested Templatetype are read and returned at
                // once, without involving the service.
                ArrayList<String> names = LabelDatabaseReader.queryViewNames(AppSettings.tydTemplatePath, options.getString("Templatetype"));
                JSONObject tempObj = new JSONObject();
                // The list is serialized to a JSON array string, so names A and B reach JS as the
                // string ["A","B"] in mTemplates, not as an array.
                tempObj.put("mTemplates", JSON.toJSON(names).toString());
                tempObj.put("code", "1");
                callback.invoke(tempObj);
            } else if (options.getString("type").equals("MoreTYDPrinter")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("Print_Sign")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("pushWaybillView")) {
                // getIntValue yields 0 when waybillType is absent, and 0 selects the
                // modify-waybill branch.
                int waybillType = options.getIntValue("waybillType");
                String dataModel = options.getString("dataModel");
                // dataModel is a JSON string that is parsed into KuaiZhao and passed as an intent
                // extra. That extra requires KuaiZhao to be Serializable or Parcelable.
                KuaiZhao  kuaiZhao = JSON.parseObject(dataModel,KuaiZhao.class);
                Intent intent = new Intent();
                // Type 0 opens KaiDanActivityNew as an edit with a title. Any other value, e.g. 2,
                // opens it with IsOut 6 and with IsBS set to 2 under the BS edition, or 0
                // otherwise.
                if(waybillType == 0){
                    intent.setClass(mContext, KaiDanActivityNew.class);
                    intent.putExtra("KuaiZhao", kuaiZhao);
                    intent.putExtra("Ismodify",1);
                    intent.putExtra("IsOut", 1);
                    intent.putExtra("IsLX", 0);
                    intent.putExtra("Title", "修改运单");
                }else{
                    intent.setClass(mContext, KaiDanActivityNew.class);
                    intent.putExtra("IsOut", 6);
                    intent.putExtra("KuaiZhao",kuaiZhao);
                    intent.putExtra("Ismodify", 1);
                    intent.putExtra("IsLX", 0);
                    intent.putExtra("IsBS", MenuManager.edition == InputMode.BS ? 2 : 0);
                }
                mContext.startActivity(intent);
            } else if (options.getString("type").equals("getSheng") || options.getString("type").equals("getCity") || options.getString("type").equals("getArea") || options.getString("type").equals("getTown")) {
                AreaBridge.query(options, callback);
            } else if (options.getString("type").equals("print")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("getCrarLengtheAndCarType")) {
                OrderBridge.loadTruckLengthAndType(options, mContext, callback);
            } else if (options.getString("type").equals("appShipperPerformanc")) {
                OrderBridge.submitOrder(options, mContext, callback);
            } else if (options.getString("type").equals("quickSearchShareUnit")) {
                ShareUnitSearchHelper.quickSearch(options, mContext, callback);
            } else if (options.getString("type").equals("getManYunBaoLXR")) {
                OrderBridge.loadContacts(options, mContext, callback);
            }  else if (options.getString("type").equals("getCustomer")) {
                CustomerBridge.searchCustomer(options, mContext, callback);
            } else if (options.getString("type").equals("openPDAActivity")) {
                ActivityNavigator.openAddGoods(options, mContext, callback);
            } else if (options.getString("type").equals("MoreTYDSignPrinter")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("openKaiDanActivity")) {
                ActivityNavigator.openSupplementOrder(options, mContext, callback);
            }else if (options.getString("type").equals("readyPrint_92811")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("getShipperInfo")) {
                ContactBridge.searchShipper(options, callback);
            } else if (options.getString("type").equals("getConsigneeInfo")) {
                ContactBridge.searchConsignee(options, callback);
            } else if (options.getString("type").equals("getSite")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("getWeb")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            } else if (options.getString("type").equals("getMaker")) {
                AppSettings.saveValue(mContext, "options", options.toJSONString());
                Intent intent = new Intent(mContext, MessengerService.class);
                mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure stops here, including a missing "type" that makes equals throw. The JS
            // callback then receives an error result.
            Log.e("testAsyncFunc", "testAsyncFunc--Exception" + e.getMessage());
            if (callback != null) {
                JSONObject errObj = new JSONObject();
                errObj.put("code", "-1");
                errObj.put("msg", e.getMessage());
                callback.invoke(errObj);
            }
        }
    }

    /**
     * 同步消息
     */
    @UniJSMethod(uiThread = false)
    public JSONObject AppSyncFunc(JSONObject options, UniJSCallback callback) {
        // Runs off the UI thread and returns its value directly to JS. The options are only
        // logged, and the result is code "success" whenever initialization returns without
        // throwing.
        Log.e("绑定原生222服务", options.toJSONString());
        AppSettings.getInstance().initialize(mWXSDKInstance.getContext());

        JSONObject backObj = new JSONObject();
        backObj.put("code", "success");
        return backObj;
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the looper of the thread
     * that constructs this module. It receives the service's answers sent to mReplyMessenger.
     */
    private Handler messengerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The answer is a JSON string stored under the bundle key "date".
            String dateMsg = msg.getData().getString("date");
            JSONObject orginObj = JSON.parseObject(dateMsg);
            Log.e("dateMsg：", dateMsg);
            // Code "1001" marks a generated Excel file. If a path is present, the same share
            // dialog as the export branch is offered and JS is not called back. Any other answer
            // is passed to the latest callback as parsed JSON.
            if (orginObj.containsKey("code")&&orginObj.getString("code").equals("1001")) {
                String path = orginObj.getString("path");
                if (!TextUtils.isEmpty(path)) {
                    UiDialog dialog = new UiDialog(mContext);
                    dialog.setMessage("生成Excel成功,是否要分享?");
                    dialog.addPlainButton("否");
                    dialog.addBlueButton("是", new UiDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(UiDialog d, String tag) {
                            Uri uri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                uri = FileProvider.getUriForFile(mContext, "com.qualaro.t9.fileprovider", new File(path));
                            } else {
                                uri = Uri.fromFile(new File(path));
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.setType("application/vnd.ms-excel");
                            mContext.startActivity(Intent.createChooser(intent, "分享到"));
                        }

                    });
                    dialog.show();
                }
            }else{
                JSONObject jsonObject = JSON.parseObject(dateMsg);
                if (myCallback != null){
                    myCallback.invoke(jsonObject);
                }
            }
            // Unbinding runs after every answer, whatever its code, which ends the binding made
            // for this request. The next bound request binds again through the same conn.
            mContext.unbindService(conn);
        }
    };

    //初始化信使
    private Messenger mReplyMessenger = new Messenger(messengerHandler);

    //和服务端建立连接
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("onServiceConnected", name + "");
            // The binder from MessengerService is wrapped so this side can send it a message.
            Messenger sayHelloMessenger = new Messenger(service);

            // The message keeps its default what of 0 and an empty bundle. Only replyTo carries
            // information, telling the service where to answer.
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            message.setData(bundle);

            //需要发送信使
            message.replyTo = mReplyMessenger;
            try {
                // If sending fails, the error is only printed. Nothing then reaches
                // messengerHandler, so the JS callback gets no answer and unbindService is not
                // called for this binding.
                sayHelloMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

}
