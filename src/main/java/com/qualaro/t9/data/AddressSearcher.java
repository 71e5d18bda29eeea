/*
 * Searches the area database for detailed addresses that contain a keyword and turns each matching
 * row into an address object. The database is opened through the shared settings at the start of
 * every search. When it is unavailable or the keyword is empty, an empty list comes back, never
 * null.
 */
package com.qualaro.t9.data;

import android.database.Cursor;
import android.text.TextUtils;

import com.qualaro.t9.model.address;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

public class AddressSearcher {
    public ArrayList<address> searchAddress(String keyword){
        AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath);
        ArrayList<address> addresses =new ArrayList<>();
        // The doubled percent signs in the format become literal ones, so the keyword Main turns
        // into like '%Main%', a substring match; limit 0,300 keeps only the first 300 rows.
        if (AppSettings.getInstance().areaDb != null&&!TextUtils.isEmpty(keyword)) {
            // single quotes are doubled so the keyword cannot break out of the SQL literal
            Cursor cursor = AppSettings.getInstance().areaDb.rawQuery(String.format("SELECT *  FROM  DetailAddress where address  like '%%%s%%' limit 0,300",keyword.replace("'", "''") ));
            // The cursor is closed in finally, so it is released even when reading a row throws.
            try {
            if (cursor != null && cursor.getCount() > 0 ) {
                address ad;
                // Column positions are looked up once, before the loop, rather than for every row.
                int town_index =cursor.getColumnIndex("town");
                int county_index = cursor.getColumnIndex("county");
                int city_index = cursor.getColumnIndex("city");
                int province_index = cursor.getColumnIndex("province");
                int address_index = cursor.getColumnIndex("address");
                int lng_index = cursor.getColumnIndex("lng");
                int lat_index = cursor.getColumnIndex("lat");
                while (cursor.moveToNext()) {
                    String town = cursor.getString(town_index);
                    String county = cursor.getString(county_index);
                    String city =cursor.getString(city_index);
                    String province =  cursor.getString(province_index);
                    String detail = cursor.getString(address_index);
                    String lng = cursor.getString(lng_index);
                    String lat = cursor.getString(lat_index);
                    // Every column is read as a string, including lng and lat.
                    ad = new address();
                    ad.setProvince(province);
                    ad.setCity(city);
                    ad.setCounty(county);
                    ad.setTownship(town);
                    ad.setDetailedAdd(detail);
                    ad.setLng(lng);
                    ad.setLat(lat);
                    addresses.add(ad);
                }
            }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return addresses;
    }
}
