/*
 * Opens native order screens for the uni-app JavaScript side. Each method reads fields from the
 * incoming JSON, builds an Intent with the extras the target activity reads, starts it and then
 * invokes the callback with an empty JSON object. The callback fires as soon as startActivity
 * returns, so it tells JS only that navigation was requested, not what happened on the opened
 * screen.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.activity.YingYunCenter.PickUpGoods.DeliverGoodsAddActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.ShortBarInfoAddActivity;
import com.qualaro.t9.activity.YingYunCenter.VehiclesToTransport.VehiclesToTransportAdd_PDA_Activity;
import com.qualaro.t9.model.DuanBo;
import com.qualaro.t9.model.GlobalBean;
import com.qualaro.t9.model.KuaiZhao;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.io.Serializable;

public class ActivityNavigator {

    public static void openSupplementOrder(JSONObject jsonObject, Context context, UniJSCallback callback) {
        String kz = jsonObject.getString("kz");
        JSONObject jb=new JSONObject();
        Intent intent = new Intent(context, KaiDanActivityNew.class);
        intent.putExtra("Title", "补单");
        intent.putExtra("Tag", "app_111");
        intent.putExtra("NoteCount", 0);
        intent.putExtra("Ismodify", 0);
        intent.putExtra("IsOut", 2);
        // The "kz" text is parsed into a KuaiZhao. The cast selects the putExtra(String,
        // Serializable) overload, so a KuaiZhao that is not Serializable fails here with
        // ClassCastException.
        KuaiZhao kuaiZhao = JSON.parseObject(kz, KuaiZhao.class);
        intent.putExtra("kuaizhao", (Serializable) kuaiZhao);
        context.startActivity(intent);

        if (callback!=null)
            callback.invoke(jb);
    }


    public static void openAddGoods(JSONObject jsonObject, Context context, UniJSCallback callback) {
        String title = jsonObject.getString("Title");
        String maoliJson = jsonObject.getString("maoli");

        JSONObject jb=new JSONObject();

        // Title picks both the target screen and the model type "maoli" is parsed into: GlobalBean
        // for 配载加货 and 送货上门调整, DuanBo for 短驳加货. Any other title starts nothing, but the empty
        // callback still fires below.
        if (title.equals("配载加货")){
            GlobalBean maoli = JSON.parseObject(maoliJson, GlobalBean.class);
            Intent intent1 = new Intent(context, VehiclesToTransportAdd_PDA_Activity.class);
            intent1.putExtra("Title", title);
            intent1.putExtra("maoli", maoli);
            intent1.putExtra("position", 0);
            context.startActivity(intent1);
        }else if (title.equals("短驳加货")){
            DuanBo duanBo = JSON.parseObject(maoliJson, DuanBo.class);
            Intent intent1 = new Intent(context, ShortBarInfoAddActivity.class);
            intent1.putExtra("duanbo", duanBo);
            context.startActivity(intent1);
        }else if (title.equals("送货上门调整")){
            GlobalBean maoli = JSON.parseObject(maoliJson, GlobalBean.class);
            Intent intent = new Intent(context, DeliverGoodsAddActivity.class);
            intent.putExtra("GlobalBean", maoli);
            intent.putExtra("Title", "送货上门调整");
            context.startActivity(intent);
        }
        if (callback!=null)
            callback.invoke(jb);
    }

}
