/*
 * Bound service that answers requests from another process through a Messenger. Each incoming
 * message triggers dispatch. The request parameters come from the stored setting "options", a JSON
 * object whose type field selects the action, not from the message. Depending on type, dispatch
 * calls a print, SMS or status-notification helper, returns site, web or user lists, or opens the
 * waybill editor. The resulting JSON is sent back to the sender's replyTo Messenger under the
 * bundle key "date".
 */
package com.qualaro.t9.service.uniservice;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.uniapp.ShipStatusNotifier;
import com.qualaro.t9.utils.uniapp.SmsDispatcher;
import com.qualaro.t9.utils.uniapp.WaybillPrintBridge;

public class MessengerService extends Service {
    /**
     * Created at field initialisation on the main thread, so requests are handled one at a time on
     * that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // The request is read from this saved setting on every message, so the caller must
            // store it before sending.
            String options=  AppSettings.getSetting(MessengerService.this,"options");
            String receiveText = "接收uniapp进程传过来的消息：" + options;

            // 从消息中获取数据，在这里方便查看，便不做判断
            JSONObject resp = dispatch(options, msg);

            String result="结果："+resp.toJSONString();

            //           返回消息
            Message message = Message.obtain();
            Bundle data = new Bundle();
            // The reply bundle always uses the key "date", even when dispatch returned an empty
            // object.
            data.putString("date", resp.toJSONString());
            message.setData(data);
            try {
                // The sender must set replyTo. A RemoteException, raised when the caller's process
                // is gone, is only logged.
                msg.replyTo.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
                result="异常了："+e.toString();
            }
        }
    };
    private final Messenger messenger = new Messenger(handler);

    @Override
    public IBinder onBind(Intent i) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns code "1" plus any requested data on success, and an unknown type still gets code
     * "1". Null or malformed options, or a missing type, throw before the code is set. In those
     * cases an empty object comes back, so a missing code marks failure.
     */
    private JSONObject dispatch(String options, Message msg) {
        JSONObject resp = new JSONObject();
        try {
            JSONObject optionsJson = JSON.parseObject(options);
            String optionsText = "options=" + options;
            String type = optionsJson.getString("type");
            String typeText = "type=" + type;
            
            if (type.equals("Print_TYD")) {
                // The print, SMS and notification helpers run with this service as their context.
                // Their own outcome is not reflected in the reply.
                WaybillPrintBridge.printWaybill(optionsJson, this);
            } else if (type.equals("PrintListPaper")) {
                WaybillPrintBridge.printTemplateByFlag(optionsJson, this, null);
            } else if (type.equals("PrintZDListPaper")) {
                WaybillPrintBridge.printTemplateArray(optionsJson, this, null);
            } else if (type.equals("MoreTYDSignPrinter")) {
                WaybillPrintBridge.printUnitsWithRowNumbers(optionsJson, this, null);
            } else if (type.equals("MoreTYDPrinter")) {
                WaybillPrintBridge.printUnits(optionsJson, this, null);
            } else if (type.equals("print")) {
                WaybillPrintBridge.printLabelInBackground(optionsJson, this, null);
            } else if (type.equals("readyPrint_92811")) {
                WaybillPrintBridge.printBatchInBackground(optionsJson, this, null);
            } else if (type.equals("Print_Sign")) {
                WaybillPrintBridge.printSignedWaybill(optionsJson, this, null);
            } else if (type.equals("arrivalConfirmSMS")) {
                SmsDispatcher.sendSmsForListData(optionsJson, this, null);
            } else if (type.equals("ToWeixin")) {
                ShipStatusNotifier.notifySingleStatus(optionsJson, this, null);
            } else if (type.equals("getSite")) {
                // Each list is serialised to JSON text and stored as a string, so the receiver
                // must parse the reply and then this value again.
                resp.put("site", JSON.toJSON(AppSettings.getInstance().getSites()).toString());
            } else if (type.equals("getWeb")) {
                resp.put("web", JSON.toJSON(AppSettings.getInstance().getWebs()).toString());
            } else if (type.equals("getMaker")) {
                AppSettings appSettings = AppSettings.getInstance();
                resp.put("maker", JSON.toJSON(appSettings.userList).toString());
            } else if (type.equals("pushWaybillView")) {
                // 推送开单界面数据
                int openType = optionsJson.getIntValue("waybillType");
                KuaiZhao kuaiZhao = JSON.parseObject(optionsJson.getString("dataModel"), KuaiZhao.class);
                
                Intent it = new Intent();
                // A waybillType of 0 opens the editor with IsOut 1 and an edit title. Any other
                // value uses IsOut 6 and sets IsBS to 2 in the BS edition, or 0 otherwise.
                if (openType == 0) {
                    it.setClass(this, KaiDanActivityNew.class);
                    it.putExtra("KuaiZhao", kuaiZhao);
                    it.putExtra("Ismodify", 1);
                    it.putExtra("IsOut", 1);
                    it.putExtra("IsLX", 0);
                    it.putExtra("Title", "修改运单");
                } else {
                    it.setClass(this, KaiDanActivityNew.class);
                    it.putExtra("IsOut", 6);
                    it.putExtra("KuaiZhao", kuaiZhao);
                    it.putExtra("Ismodify", 1);
                    it.putExtra("IsLX", 0);
                    it.putExtra("IsBS", (MenuManager.edition == InputMode.BS ? 2 : 0));
                }
                startActivity(it);
            }
            resp.put("code", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }
}
