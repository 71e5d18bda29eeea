/*
 * Searches the cached local person database for consignees or shippers by name ("name") or phone
 * ("mb") through PartyDao. It returns the matches to JS as a JSON array string with code "1".
 */
package com.qualaro.t9.utils.uniapp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Consignee;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.AppSettings;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;

public class ContactBridge {

    public static void searchConsignee(JSONObject jsonObject, UniJSCallback callback) {
        JSONObject jb = new JSONObject();
        PartyDao partyDao=new PartyDao();
        String name = jsonObject.getString("name");
        String mb = jsonObject.getString("mb");
        // Unlike searchCustomer, this does not check what openPersonDb returns. The search runs,
        // and code "1" is sent, whatever the open reports.
        boolean f = AppSettings.getInstance().openPersonDb(AppSettings.cacheT9DbPath);
        ArrayList<Consignee> consignee = partyDao.searchConsigneesByManOrTel(name, mb);
        jb.put("code","1");
        jb.put("consignee",JSON.toJSON(consignee).toString());
        if (callback != null) {
            callback.invoke(jb);
        }
    }


    public static void searchShipper(JSONObject jsonObject, UniJSCallback callback) {
        JSONObject jb = new JSONObject();
        PartyDao partyDao=new PartyDao();
        String name = jsonObject.getString("name");
        String mb = jsonObject.getString("mb");
        boolean f = AppSettings.getInstance().openPersonDb(AppSettings.cacheT9DbPath);
        // Mirrors searchConsignee, with the shipper search and the "shipper" key in place of the
        // consignee ones.
        ArrayList<Shipper> shipper = partyDao.searchShippersByManOrTel(name, mb);
        jb.put("code","1");
        jb.put("shipper",JSON.toJSON(shipper).toString());
        if (callback != null) {
            callback.invoke(jb);
        }
    }

}
