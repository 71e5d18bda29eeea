/*
 * Pushes shipment status changes for one or more units, choosing between two push paths by the
 * "Verson" parameter. notifyBatchStatus parses "listData" into the model the matched "titleName"
 * needs. When Verson is "BS" it joins the unit numbers with "@" and builds one WeixinPusher, or
 * one per arrival group, carrying the vehicle and driver fields from "confirmObj". Any other
 * Verson builds one WeiXinNotifier per unit with the Wxsendtype read from AppSettings.
 * notifySingleStatus does the same for a single KuaiZhao in "dataModel". The class keeps no state,
 * so each call stands alone.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Package_load;
import com.qualaro.t9.utils.AppSettings;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.List;

/**
 * UniApp 运单状态变更通知处理器
 *
 * <p>将运单状态变更（发车、到货、短驳、送货、签收、中转）推送给收发货人：
 * <ul>
 * <li>Verson 为 BS：拼接多单号批量推送</li>
 * <li>否则：逐单推送</li>
 * </ul>
 */
public class ShipStatusNotifier {
    /**
     * "confirmObj" must be a JSON string, and "titleName" and "Verson" must be present, because
     * equals is called on them. A missing one throws before any push. A titleName that matches
     * none of the four branches does nothing.
     */
    public static void notifyBatchStatus(JSONObject params, Context context, UniJSCallback resultLog) {
        JSONObject confirmObj = JSON.parseObject(params.getString("confirmObj"));
        String vehicleno = confirmObj.getString("vehicleno");
        String chauffer = confirmObj.getString("chauffer");
        String chauffermb = confirmObj.getString("chauffermb");
        String inonevehicleflag = confirmObj.getString("inonevehicleflag");
        String verson = params.getString("Verson");
        String listData = params.getString("listData");
        String titleName = params.getString("titleName");

        if (titleName.equals("配载发车")) {
            List<Package_load> list = JSON.parseArray(listData, Package_load.class);
            if (verson.equals("BS")) {
                // Each unit is followed by "@", so units A1 and B2 give "A1@B2@". An empty list
                // gives "", and the pusher is still built with it.
                String msgStr = "";
                for (Package_load tb : list) {
                    msgStr += tb.getUnit() + "@";
                }
                // Building the pusher is the whole action here; the reference is never used again.
                WeixinPusher pusher = new WeixinPusher(context, "已发车", "配载完成", msgStr, inonevehicleflag, vehicleno, chauffer, chauffermb, resultLog);
            } else {
                // An exception from any unit leaves the loop, so the rest of the list gets no push
                // and nothing is sent back through resultLog.
                try {
                    for (Package_load tb : list) {
                        String unitStr = tb.getUnit();

                        // Wxsendtype is read again for each unit, so a settings change during the
                        // loop takes effect on the next unit.
                        String Wxsendtype = AppSettings.getInstance().argConfig.getWxsendtype();
                        WeiXinNotifier pusher = new WeiXinNotifier(context, unitStr, "已发车", Wxsendtype, resultLog);
                    }
                } catch (Exception e) {
                }


            }
        } else if (titleName.equals("到货确认")) {
            // Arrival parses into GlobalBean because it needs okprocess, Esite and Middlesite,
            // which the other branches do not read.
            List<GlobalBean> list = JSON.parseArray(listData, GlobalBean.class);
            if (verson.equals("BS")) {
                String msgStrSelfLift = "";
                String msgStrDelive = "";
                for (int i = 0; i < list.size(); i++) {
                    GlobalBean globalBean = list.get(i);
                    // getOkprocess must not be null. Rows whose value is neither "自提" nor "送货" are
                    // left out of both strings.
                    if (globalBean.getOkprocess().equals("自提")) {
                        msgStrSelfLift += globalBean.getUnit() + "@";
                    } else if (globalBean.getOkprocess().equals("送货")) {
                        msgStrDelive += globalBean.getUnit() + "@";
                    }

                }
                // Each group gets its own push only when it is non-empty, so a call makes zero,
                // one or two pushes. For example, two "自提" units and no "送货" units send one push,
                // with "A1@B2@".
                if (!TextUtils.isEmpty(msgStrSelfLift))
                {
                    WeixinPusher pusher = new WeixinPusher(context, "已到货", "到货通知自提", msgStrSelfLift, inonevehicleflag, vehicleno, chauffer, chauffermb, resultLog);
                }
                if (!TextUtils.isEmpty(msgStrDelive)) {
                    WeixinPusher pusher = new WeixinPusher(context, "已到货", "到货通知送货", msgStrDelive, inonevehicleflag, vehicleno, chauffer, chauffermb, resultLog);
                }
            } else {
                try {
                    // The site is read once before the loop. A row is notified only when its Esite
                    // or Middlesite equals the current user's BSite, and a null getEsite throws
                    // and ends the loop.
                    String Esite = AppSettings.getInstance().getCurrentUser().getBSite();
                    for (int i = 0; i < list.size(); i++) {
                        GlobalBean tb = list.get(i);

                        // 仅通知到站或中转站为本站的运单
                        if (tb.getEsite().equals(Esite) || (tb.getMiddlesite() != null && tb.getMiddlesite().equals(Esite))) {
                            String unitStr = tb.getUnit();

                            String Wxsendtype = AppSettings.getInstance().argConfig.getWxsendtype();
                            WeiXinNotifier pusher = new WeiXinNotifier(context, unitStr, "已到货", Wxsendtype, resultLog);
                        }

                    }
                } catch (Exception e) {

                }

            }
        } else if (titleName.equals("短途接驳")) {
            // In the BS path the status text is fixed. The per-unit path below builds its text
            // from each row's Esite instead.
            List<Package_load> list = JSON.parseArray(listData, Package_load.class);
            if (verson.equals("BS")) {
                String msgStr = "";
                for (Package_load tb : list) {
                    msgStr += tb.getUnit() + "@";
                }
                WeixinPusher pusher = new WeixinPusher(context, "已短驳到", "短驳", msgStr, inonevehicleflag, vehicleno, chauffer, chauffermb, resultLog);
            } else {
                try {
                    for (int i = 0; i < list.size(); i++) {
                        Package_load tb = list.get(i);
                        String unitStr = tb.getUnit();
                        // For example, Esite "X" gives "已短驳到X". A null Esite gives "已短驳到null",
                        // because Java string concatenation renders null as "null".
                        String content = "已短驳到" + tb.getEsite();
                        String Wxsendtype = AppSettings.getInstance().argConfig.getWxsendtype();
                        WeiXinNotifier pusher = new WeiXinNotifier(context, unitStr, content, Wxsendtype, resultLog);
                    }
                } catch (Exception e) {

                }

            }
        } else if (titleName.equals("送货上门")) {
            // Follows the same shape as the "配载发车" branch, with different status and template
            // texts.
            List<Package_load> list = JSON.parseArray(listData, Package_load.class);
            if (verson.equals("BS")) {
                String msgStr = "";
                for (Package_load tb : list) {
                    msgStr += tb.getUnit() + "@";
                }
                WeixinPusher pusher = new WeixinPusher(context, "已送货", "送货完成", msgStr, inonevehicleflag, vehicleno, chauffer, chauffermb, resultLog);

            } else {
                try {
                    for (Package_load tb : list) {
                        String unitStr = tb.getUnit();

                        String Wxsendtype = AppSettings.getInstance().argConfig.getWxsendtype();
                        WeiXinNotifier pusher = new WeiXinNotifier(context, unitStr, "已送货", Wxsendtype, resultLog);
                    }
                } catch (Exception e) {

                }

            }
        }
    }


    /**
     * dataModel is checked before titleName is used, so an empty dataModel returns quietly even
     * when titleName is missing.
     */
    public static void notifySingleStatus(JSONObject params, Context context, UniJSCallback resultLog) {
        String titleName = params.getString("titleName");
        String dataModel = params.getString("dataModel");
        String verson = params.getString("Verson");
        if (TextUtils.isEmpty(dataModel)) return;
        KuaiZhao kuaiZhao = JSON.parseObject(dataModel, KuaiZhao.class);
        // The status text is "已" plus the title, so "提货签收" becomes "已提货签收". The BS path passes the
        // whole KuaiZhao instead of joined unit numbers.
        if (titleName.equals("提货签收") || titleName.equals("送货签收")) {
            if (verson.equals("BS")) {
                String statusText = "已" + titleName;
                WeixinPusher pusher = new WeixinPusher(context, statusText, titleName, kuaiZhao, resultLog);

            } else {
                try {
                    String msgStr = kuaiZhao.getUnit();
                    String statusText = "已" + titleName;

                    String Wxsendtype = AppSettings.getInstance().argConfig.getWxsendtype();
                    WeiXinNotifier pusher = new WeiXinNotifier(context, msgStr, statusText, Wxsendtype, resultLog);
                } catch (Exception e) {

                }
            }

        } else if (titleName.equals("中转完成")) {
            // This branch has no try block, so an exception from either pusher propagates to the
            // caller. BS sends the unit with a trailing "@", while the other path sends the fixed
            // text "已分流出库".
            if (verson.equals("BS")) {
                String msgStr = kuaiZhao.getUnit() + "@";
                WeixinPusher pusher = new WeixinPusher(context, "已中转", "中转完成", msgStr, "", resultLog);
            } else {
                String msgStr = kuaiZhao.getUnit();
                String Wxsendtype = AppSettings.getInstance().argConfig.getWxsendtype();
                WeiXinNotifier pusher = new WeiXinNotifier(context, msgStr, "已分流出库", Wxsendtype, resultLog);
            }

        }

    }
}
