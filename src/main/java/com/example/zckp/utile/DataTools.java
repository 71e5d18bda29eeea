/*
 * Splits a Chinese address into province, city, county and town with one regex and returns the
 * parts in a map.
 */
package com.example.zckp.utile;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataTools {


    public static Map<String,String> addressResolution(String address){
        String regex = "((?<province>[^省]+省|.+自治区)|上海|北京|天津|重庆)(?<city>[^市]+市|.+自治州)(?<county>[^县]+县|.+区|.+镇|.+局)?(?<town>[^区]+区|.+镇)?(?<village>.*)";
        Matcher m = Pattern.compile(regex).matcher(address);
        String province = null,city = null,county = null,village=null;
        Map<String,String> row = new HashMap<String, String>();
        // Groups are counted by opening parenthesis: 1 is the province or municipality, 2 the
        // named province inside it, 3 city, 4 county, 5 town. With no match every value stays
        // null, and if there are several matches the last one wins.
        while(m.find()){
            province = m.group(1);
            city = m.group(3);
            county = m.group(4);
            village = m.group(5);
        }
        row.put("province", province);
        row.put("city", city);
        row.put("county", county);
        row.put("town", TextUtils.isEmpty(village)? "" : village);
        return row;
    }
}
