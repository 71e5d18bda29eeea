/*
 * Searches the cached person database for customers by a single keyword. customerType chooses
 * between consignees and shippers, and the list goes back to JS under one "customer" key.
 */
package com.qualaro.t9.utils.uniapp;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Consignee;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.AppSettings;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;

public class CustomerBridge {

    public static void searchCustomer(JSONObject jsonObject, Context context, UniJSCallback callback) {
        JSONObject jb=new JSONObject();
        String keyWrod = jsonObject.getString("keyWrod");
        String customerType = jsonObject.getString("customerType");
        PartyDao partyDao = new PartyDao();
        String cacheT9DbPath = AppSettings.cacheT9DbPath;
        boolean ene = AppSettings.getInstance().openPersonDb(cacheT9DbPath);
        // If the database does not open, or customerType is neither 送货 nor 接货, the callback gets
        // an empty object with no code.
        if (ene) {
            if (customerType.equals("送货")) {
                // For consignees the keyword fills all three search terms. The shipper branch
                // below passes it only as the first term, with the other two empty.
                ArrayList<Consignee> consignee = partyDao.searchConsigneesAny(keyWrod, keyWrod, keyWrod);
                jb.put("code", "1");
                jb.put("customer", JSON.toJSON(consignee).toString());
            }else if (customerType.equals("接货")) {
                ArrayList<Shipper> shipperList = partyDao.searchShippersAny(keyWrod, "", "");
                jb.put("code", "1");
                jb.put("customer", JSON.toJSON(shipperList).toString());
            }
        }
        String customer = jb.getString("customer");

        if (callback != null) {
            callback.invoke(jb);
        }
    }

}
