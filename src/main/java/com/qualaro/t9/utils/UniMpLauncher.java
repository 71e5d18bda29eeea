/*
 * Opens uni-app mini programs through DCUniMPSDK, passing the current user, company id, argument
 * config and print settings as JSON launch data. It also records menu opens in the local
 * CommonFunction table. openUniMP2 and openUniMPWithMenu share the same core payload. The menu
 * variant adds site, web, user-list and font-size data, and calls recordMenuOpen when given a
 * non-null menu item. releaseWgt unpacks a wgt package into the SDK's run path and shows a toast
 * on the result. getProcessName finds this process's name by matching its pid among the running
 * processes.
 */
package com.qualaro.t9.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.CommonFunction;
import com.qualaro.t9.model.MenuItem;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.util.List;

public class UniMpLauncher {
    /**
     * appid is set as the page path inside the mini program; the mini program id passed to
     * openUniMP is a fixed constant.
     */
    public static void openUniMP2(String appid,Context context) {
        try {
            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            configuration.path = appid;
            //在启动前可以携带数据到模板页面
            configuration.extraData.put("username",  AppSettings.getInstance().getCurrentUser().getUserid());
            configuration.extraData.put("mac", "Android");
            configuration.extraData.put("companyid", AppSettings.getInstance().companyId);
            // fastjson serializes the whole current user object, so the mini program receives the
            // full account as one JSON string.
            configuration.extraData.put("accountInfo",JSON.toJSON(AppSettings.getInstance().getCurrentUser()).toString());
            String accountInfo = JSON.toJSON(AppSettings.getInstance().getCurrentUser()).toString();
            configuration.extraData.put("arg",JSON.toJSON(AppSettings.getInstance().argConfig).toString());
            String arg = JSON.toJSON(AppSettings.getInstance().argConfig).toString();

            configuration.extraData.put("UserGroups",JSON.toJSON(AppSettings.getInstance().getUserGroups()).toString());

            // mPDATag is sent only when extra JSON exists, so it may be absent from the launch
            // data.
            if(AppSettings.getInstance().getExtraJson()!=null){
                configuration.extraData.put("mPDATag",JSON.toJSON(AppSettings.getInstance().getExtraJson()).toString());
            }

            // Each setting is read as an int defaulting to 0 and sent as a string; for example, an
            // unset Label_Max_Count is sent as "0".
            com.alibaba.fastjson.JSONObject settingInfo = new com.alibaba.fastjson.JSONObject();
            settingInfo.put("OpenPrintSign", "" + AppSettings.getInt(context, "OpenPrintSign",0));
            settingInfo.put("OpenPCPrintSign", "" + AppSettings.getInt(context, "OpenPCPrintSign",0));
            settingInfo.put("Fetch_Printer_Count", "" + AppSettings.getInt(context, "Fetch_Printer_Count",0));
            settingInfo.put("Label_Max_Count", "" + AppSettings.getInt(context, "Label_Max_Count",0));
            settingInfo.put("TYD_printer_Input_Count", "" + AppSettings.getInt(context, "TYD_printer_Input_Count",0));
            configuration.extraData.put("settingInfo", settingInfo.toJSONString());
            String set = "settingObj="+settingInfo.toJSONString();

            String openUniMP = "openUniMP====" + getProcessName(context);

            DCUniMPSDK.getInstance().openUniMP(context, "__UNI__XXXXXXX", configuration);


                DCUniMPSDK.getInstance().setUniMPOnCloseCallBack(new IUniMPOnCloseCallBack() {
                    @Override
                    public void onClose(String var) {
                        String openUniMP = "setUniMPOnCloseCallBack====" + getProcessName(context);
                        String guanbi = "guanbi:" + var;
                    }
                });


        }
        catch (Exception e){
            // Any failure while building the data or opening is printed and swallowed, so the
            // caller is not told whether the mini program opened.
            e.printStackTrace();
        }

    }

    /**
     * Unlike openUniMP2, this sends site, web and user lists plus the font size, but only two
     * print settings. Passing a null menu item skips recording.
     */
    public static void openUniMPWithMenu(MenuItem m,String appid, Context context){
        try {
            UniMPOpenConfiguration configuration = new UniMPOpenConfiguration();
            configuration.path = appid;
            //在启动前可以携带数据到模板页面

            configuration.extraData.put("username",  AppSettings.getInstance().getCurrentUser().getUserid());
            configuration.extraData.put("mac", "Android");
            configuration.extraData.put("companyid", AppSettings.getInstance().companyId);
            configuration.extraData.put("accountInfo",JSON.toJSON(AppSettings.getInstance().getCurrentUser()).toString());
            String accountInfo = JSON.toJSON(AppSettings.getInstance().getCurrentUser()).toString();
            configuration.extraData.put("arg",JSON.toJSON(AppSettings.getInstance().argConfig).toString());
            String arg = JSON.toJSON(AppSettings.getInstance().argConfig).toString();

            configuration.extraData.put("UserGroups",JSON.toJSON(AppSettings.getInstance().getUserGroups()).toString());
            // siteData, webData and makerData carry the site, web and user lists held in
            // AppSettings, each serialized to a JSON string.
            configuration.extraData.put("siteData",JSON.toJSON(AppSettings.getInstance().getSites()).toString());
            configuration.extraData.put("webData",JSON.toJSON(AppSettings.getInstance().getWebs()).toString());

            configuration.extraData.put("makerData",JSON.toJSON(AppSettings.getInstance().userList).toString());
            // fontResize is sent as a float read from the textSize setting, defaulting to 12.
            configuration.extraData.put("fontResize",AppSettings.getFloat(context,"textSize",12.0F));

            if(AppSettings.getInstance().getExtraJson()!=null){
                configuration.extraData.put("mPDATag",JSON.toJSON(AppSettings.getInstance().getExtraJson()).toString());
            }

            com.alibaba.fastjson.JSONObject settingInfo = new com.alibaba.fastjson.JSONObject();
            settingInfo.put("OpenPrintSign", "" + AppSettings.getInt(context, "OpenPrintSign",0));
            settingInfo.put("OpenPCPrintSign", "" + AppSettings.getInt(context, "OpenPCPrintSign",0));
            configuration.extraData.put("settingInfo", settingInfo.toJSONString());
            String set = "settingObj="+settingInfo.toJSONString();

            DCUniMPSDK.getInstance().openUniMP(context, "__UNI__XXXXXXX", configuration);

            // Recording runs only after openUniMP returns without throwing, so a failed open is
            // not counted.
            if(m!=null){
                recordMenuOpen(m,appid,context);
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Unpacks the wgt file at url into the run path of the fixed mini program id, using the
     * configured decryption password. The outcome arrives later through the callback.
     */
    public static void releaseWgt(final Context context,String url){

        UniMPReleaseConfiguration configuration = new UniMPReleaseConfiguration();
        configuration.wgtPath= url;
        configuration.password = "WGT_PASSWORD_PLACEHOLDER";
        //如果加密请设置解密密码

        DCUniMPSDK.getInstance().releaseWgtToRunPath(
                "__UNI__XXXXXXX",
                configuration,
                new IUniMPReleaseCallBack() {
                    @Override
                    public void onCallBack(int code, Object pArgs) {
                        // Only code 1 counts as success; every other code shows the failure toast.
                        if (code == 1) {
                            Toast.makeText(context, "资源下载完成", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "资源下载失败", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );

    }

    /**
     * Counts one open of menu item on a new thread per call. Rows are matched by menu name with
     * FType 0. The first match gets its count raised; with no match, a row starting at count 1 is
     * inserted.
     */
    public static void recordMenuOpen(MenuItem item,String url,Context context){
        //记录用户点击记录
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
              // Locking on the class serializes every recording in this process. Without it, two
              // quick opens of one menu could both find no row and insert twice, or both read the
              // same count.
              synchronized (UniMpLauncher.class) {
                // When the query throws, nothing is recorded for this open.
                List<CommonFunction> lst = null;
                try {
                    // 单引号转义，避免菜单名破坏查询语句
                    lst = AppSettings.getInstance().personDb.queryModels(String.format("SELECT * FROM CommonFunction WHERE FName='%s'AND FType=%s",String.valueOf(item.Name).replace("'", "''"),0), CommonFunction.class);
                }
                catch (Exception ex){
                    ex.printStackTrace();
                    return;
                }
                // A null result and an empty list both mean this menu name has no record yet.
                if (lst == null || lst.size() == 0) {
                    //没有找到，新增一条记录
                    CommonFunction cf = new CommonFunction();
                    // The new row has count 1 and FType 0, so the next open of the same name
                    // matches it in the query above.
                    cf.setOpencount(1);//打开次数加1
                    cf.setFName(item.Name);
                    cf.setFType(0);
                    cf.setTitmeCount(0);
                    cf.setResourceUrl(item.ResourceUrl);
                    cf.setRemark(item.Tag+"");
                    // The menu URL type, url and user name are written only when the row is
                    // created; the update branch never changes them.
                    cf.setMenuurltype(item.menuurltype);
                    cf.setMenuurl(url);
                    cf.setUserName(AppSettings.getInstance().getCurrentUser().getUsername());
                    cf.setLastTime(DateUtils2.now());
                    cf.Create(AppSettings.getInstance().personDb);
                } else {
                    //有记录，就更新一下
                    CommonFunction c = lst.get(0);
                    c.setOpencount(c.getOpencount()+1);//打开次数加1
                    c.setRemark(item.Tag+"");
                    c.setResourceUrl(item.ResourceUrl);
                    c.setFType(0);
                    c.setLastTime(DateUtils2.now());
                    // Writes back the raised count and refreshes Remark, ResourceUrl and LastTime
                    // from the current menu item.
                    c.Update(AppSettings.getInstance().personDb);
                }
              }
            }
        });
        // start() returns at once, so the caller carries on while the record is written.
        thread.start();

    }

    /**
     * Returns null when the ActivityManager or the process list is unavailable, or when no entry
     * has this pid.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                    activityManager.getRunningAppProcesses();
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        return null;
    }
}
