/*
 * Loads shared reference data (the arg configuration, sites, middle sites, webs and vehicles)
 * either from a remote service or from the local person database, and keeps it in the AppSettings
 * singleton. Each fetch method posts a named request with a message code and passes this object as
 * the callback. onSuccess uses that code to pick the model class to parse and to decide whether
 * each record is also written to personDb. Each fetch picks between its pair of codes by its toDB
 * flag; for example, the arg request uses 0 or 5. The load methods read the tables directly, and
 * loadAllData chooses fetch or load for each data kind from AppSettings flags.
 */
package com.qualaro.t9.data;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.ServiceRequest2;

import java.util.ArrayList;
import java.util.List;

public class SyncManager implements ApiClient.StringCallback {

    // message codes 0-4 only keep the results in memory, 5-9 also store them in the local database
    @Override
    public void onSuccess(String content, int message) {
        // The list is typed List<?> so each case can hold a different model class; the casts below
        // rely on each case matching the class it passed to parseArray.
        List<?> list=null;
        switch ( message) {
            case 0:
                list = JSON.parseArray(content, Arg.class);
                // A null or empty reply returns before AppSettings is touched, and every case does
                // the same, so the values held before stay in place.
                if (list==null || list.size() == 0)
                    return;
                // Only the first parsed Arg is kept.
                AppSettings.getInstance().argConfig = (Arg) list.get(0);
                if (AppSettings.getInstance().argConfig != null) {
                    // Any version other than exactly "T9" selects C9. Only this memory-only path
                    // sets the input mode; case 5 stores the config without changing it.
                    MenuManager.edition = AppSettings.getInstance().argConfig.getVersion().equals("T9") ? InputMode.T9 : InputMode.C9;
                }
                break;
            case 1:
                list = JSON.parseArray(content, Site.class);
                if (list==null || list.size() == 0)
                    return;
                for(Site site:(List<Site>)list) {
                    // A site that arrives without an easycode gets one built from its bsite name
                    // through toPinyin, uppercased; codes sent by the server are left as they are.
                    // The stored reply in case 6 skips this step.
                    if (TextUtils.isEmpty(site.getEasycode())) {
                        String easycode = toPinyin(site.getBsite(), true);
                        site.setEasycode(easycode);
                    }
                }
                AppSettings.getInstance().setSites((ArrayList<Site>) list);
                break;
                case 4:
                list = JSON.parseArray(content, MiddleSite.class);
                    if (list==null || list.size() == 0)
                        return;
                // The same easycode fill as for sites, here built from the site field of each
                // middle site.
                for (MiddleSite site : (List<MiddleSite>) list) {
                    if (TextUtils.isEmpty(site.getEasycode())) {
                        String easycode = toPinyin(site.getSite(), true);
                        site.setEasycode(easycode);
                    }
                }
                AppSettings.getInstance()
                        .setMiddleSites((ArrayList<MiddleSite>) list);
                break;
            case 2:
                list = JSON.parseArray(content,Web.class);
                if (list==null || list.size() == 0)
                    return;
                AppSettings.getInstance().setWebs((ArrayList<Web>) list);
                break;
            case 3:
                list = JSON.parseArray(content, Vehicles.class);
                if (list==null || list.size() == 0)
                    return;
                AppSettings.getInstance().setVehicles((ArrayList<Vehicles>) list);
                break;
            case 5:
                list = JSON.parseArray(content, Arg.class);
                if (list==null || list.size() == 0)
                    return;
                AppSettings.getInstance().argConfig = (Arg) list.get(0);
                // The config is kept in memory and also written to personDb through its own Create
                // method.
                AppSettings.getInstance().argConfig.Create(AppSettings.getInstance().personDb);
                break;
            case 6:
                list = JSON.parseArray(content,Site.class);
                    if (list==null || list.size() == 0)
                        return;
                // The in-memory list is set before the records are written, so it is already
                // replaced even if a Create call throws partway through.
                AppSettings.getInstance().setSites((ArrayList<Site>) list);
                for (Site site : (List<Site>) list) {
                    site.Create(AppSettings.getInstance().personDb);
                }
                break;
            case 7:
                list = JSON.parseArray(content,Web.class);
                    if (list==null || list.size() == 0)
                        return;
                AppSettings.getInstance().setWebs((ArrayList<Web>) list);
                for (Web web : (List<Web>) list) {
                    web.Create(AppSettings.getInstance().personDb);
                }
                break;
            case 8:
                list = JSON.parseArray(content, Vehicles.class);
                    if (list==null || list.size() == 0)
                        return;
                AppSettings.getInstance().setVehicles((ArrayList<Vehicles>) list);
                for (Vehicles vehicle : (List<Vehicles>) list) {
                    vehicle.Create(AppSettings.getInstance().personDb);
                }
                break;
            case 9:
                list = JSON.parseArray(content, MiddleSite.class);
                    if (list==null || list.size() == 0)
                        return;

                AppSettings.getInstance()
                        .setMiddleSites((ArrayList<MiddleSite>) list);
                for (MiddleSite site : (List<MiddleSite>) list) {
                    site.Create(AppSettings.getInstance().personDb);
                }
                break;
        }
    }

    /**
     * onFailure and onStart do nothing, so a failed request leaves AppSettings as it was.
     */
    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void onStart() {

    }

    /**
     * One ApiClient is shared by every fetch, and this object is the callback for all of them, so
     * replies are told apart only by their message code.
     */
    private ApiClient requester=new ApiClient();

    /**
     * For each data kind, an AppSettings flag chooses between a server fetch kept in memory (toDB
     * false) and a read from personDb. Middle sites depend on autoUpdateEnabled rather than a flag
     * of their own, and the arg configuration is not part of this sequence. Fetched data reaches
     * AppSettings only through onSuccess.
     */
    public void loadAllData(Context context)
    {
        if(AppSettings.siteUpdateAuto)
            fetchSites(false );
        else
            loadSitesLocal();
        if(AppSettings.autoUpdateEnabled)
            fetchMiddleSites( false);
        else
            loadMiddleSitesLocal();

        if(AppSettings.webUpdateAuto)
            fetchWebs( false);
        else
            loadWebsLocal();

        if(AppSettings.vehiclesUpdateAuto)
            fetchVehiclesWithLogin( false,context);
        else
            loadVehiclesLocal();

    }

    /**
     * Requests the arg configuration: code 5 stores it in personDb, and code 0 keeps it in memory
     * and also sets the input mode.
     */
    public void fetchArg(boolean toDB)
    {
        int msgtype=0;
        if(toDB)
            msgtype=5;
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_ARG_APP_V3");
        requester.postParsWithCode(request2.buildJson(), msgtype, this);
    }
    /**
     * Requests all sites: code 1 keeps them in memory after filling missing easycodes, and code 6
     * also stores them.
     */
    public void fetchSites( boolean toDB)
    {
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_SITE_APP_V3");
        int msgtype=1;
        if(toDB)
            msgtype=6;
            requester.postParsWithCode(request2.buildJson(), msgtype, this);
    }

    /**
     * Requests all middle sites: code 4 keeps them in memory after filling missing easycodes, and
     * code 9 also stores them.
     */
    public void fetchMiddleSites( boolean toDB)
    {
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_MIDDLESITE_ALL_APP_V3");
        int msgtype=4;
        if(toDB)
            msgtype=9;
        requester.postParsWithCode(request2.buildJson(), msgtype, this);
    }
    /**
     * Requests webs: code 2 keeps them in memory, and code 7 also stores them.
     */
    public void fetchWebs( boolean toDB)
    {
        int msgtype=2;
        if(toDB)
            msgtype=7;
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_WEB_APP_V3");
        requester.postParsWithCode(request2.buildJson(), msgtype, this);
    }
    public void fetchVehicles( boolean toDB )
    {
        // Passes a null context on to the login-user lookup that is logged.
        fetchVehiclesWithLogin(toDB,null);
    }
    public void fetchVehiclesWithLogin( boolean toDB,Context context  )
    {

        int msgtype=3;
        if(toDB)
            msgtype=8;
        // The login-user lookup runs only as part of this debug message, with the given context,
        // which is null when the call comes through fetchVehicles.
        AppLog.debug("ConstValues "," LoginUser = "+AppSettings.getInstance().loadLoginUser(context));
        ServiceRequest2 request2 = new ServiceRequest2("QSP_GET_VEHICLE_APP_V3");
        // The request is limited to the current user's bsite and to a fixed vehicle type value, so
        // getCurrentUser must already return a user before this call.
        request2.putParam("site",AppSettings.getInstance().getCurrentUser().getBSite());
        request2.putParam("vehicletype1","大车");
        requester.postParsWithCode(request2.buildJson(), msgtype, this);
    }

        /**
         * One buffer is shared by every toPinyin call. It is cleared at the start of each call and
         * the result is copied out with toString, so strings already returned are not changed by
         * later calls.
         */
        StringBuilder   pinyinBuffer =new StringBuilder();
    // replaces every non-ASCII character by the first letter of its pinyin
    public String toPinyin( String content ,boolean upper_case) {
        pinyinBuffer.setLength(0);
        char[] chars=content.toCharArray();
        for (int i = 0; i <chars.length ; i++) {
            // Characters up to and including 128 are copied unchanged. Every other character is
            // replaced by the first letter of its pinyin.
            if(chars[i]>128) {
                pinyinBuffer.append(PartyDao.pinyinInitial(chars[i]));
            }else
                pinyinBuffer.append(chars[i]);
        }
        String ret=pinyinBuffer.toString();
        // Uppercasing runs after the conversion, so it covers the initials too. For example, "Ab1"
        // has no character above 128 and comes back as "Ab1", or as "AB1" when upper_case is true.
        if(upper_case)
            ret=ret.toUpperCase();
        return ret;
    }
    public void fetchAllFromServer()
    {

        // Every request here uses toDB true, so the replies arrive as codes 5 to 8 and are written
        // to personDb. Middle sites are not requested in this sequence.
        fetchArg( true);

        fetchSites( true);

        fetchWebs( true);

        fetchVehicles(true);
    }

    public void loadAllLocal()
    {
        // Reads every data kind from personDb, including the arg configuration and middle sites,
        // with no server call.
        loadArgLocal();
        loadSitesLocal();
        loadWebsLocal();
        loadVehiclesLocal();
        loadMiddleSitesLocal();
    }

    public void loadArgLocal()
    {
        // Only the first row of Arg is read. A fresh Arg replaces argConfig only when the table
        // has rows; an empty table leaves the previous config in place.
        Cursor cursor = AppSettings.getInstance().personDb.rawQuery("SELECT *  FROM  Arg");
        if(cursor!=null&&cursor.getCount()>0){
            AppSettings.getInstance().argConfig =new Arg();
            Arg arg = AppSettings.getInstance().argConfig;
            // moveToFirst is needed because a new cursor is positioned before the first row.
            cursor.moveToFirst();
            arg.ID =cursor.getInt(cursor.getColumnIndex("ID"));
            arg.GUID =cursor.getString(cursor.getColumnIndex("GUID"));
            arg.setA1(cursor.getInt(cursor.getColumnIndex("a1")));
            arg.setA2(cursor.getInt(cursor.getColumnIndex("a2")));
            arg.setA3(cursor.getInt(cursor.getColumnIndex("a3")));
            arg.setA4(cursor.getInt(cursor.getColumnIndex("a4")));
            arg.setA5(cursor.getInt(cursor.getColumnIndex("a5")));
            arg.setA6(cursor.getInt(cursor.getColumnIndex("a6")));
            arg.setA7(cursor.getInt(cursor.getColumnIndex("a7")));
            arg.setA8(cursor.getInt(cursor.getColumnIndex("a8")));
            arg.setA9(cursor.getInt(cursor.getColumnIndex("a9")));
            arg.setA10(cursor.getInt(cursor.getColumnIndex("a10")));
            arg.setA12(cursor.getInt(cursor.getColumnIndex("a12")));
            arg.setA13(cursor.getInt(cursor.getColumnIndex("a13")));
            arg.setA14(cursor.getInt(cursor.getColumnIndex("a14")));
            arg.setA15(cursor.getInt(cursor.getColumnIndex("a15")));
            arg.setProducts(cursor.getString(cursor.getColumnIndex("products")));
            arg.setPackages(cursor.getString(cursor.getColumnIndex("packages")));
            arg.setAcctypesort(cursor.getString(cursor.getColumnIndex("acctypesort")));
            arg.setTransneedsort(cursor.getString(cursor.getColumnIndex("transneedsort")));
            arg.setBackqtysort(cursor.getString(cursor.getColumnIndex("backqtysort")));
            arg.setOkprocesssort(cursor.getString(cursor.getColumnIndex("okprocesssort")));
            arg.setAccsaferate(cursor.getInt(cursor.getColumnIndex("accsaferate")));
            arg.setAcctype(cursor.getString(cursor.getColumnIndex("acctype")));
            arg.setYewuyuans(cursor.getString(cursor.getColumnIndex("yewuyuans")));
            arg.setUnitgentype(cursor.getInt(cursor.getColumnIndex("unitgentype")));
            arg.setBillnostyle(cursor.getInt(cursor.getColumnIndex("billnostyle")));
            arg.setAcctranstype(cursor.getInt(cursor.getColumnIndex("acctranstype")));
        }
        if(cursor!=null)
            cursor.close();
    }
    public void loadSitesLocal()
    {
        // queryModels maps the rows to Site objects directly, and setSites is called whatever it
        // returns. The other loaders skip their setter when the table is empty.
        ArrayList<Site> sites=AppSettings.getInstance().personDb.queryModels("SELECT *  FROM  Site",Site.class);
        AppSettings.getInstance().setSites(sites);
    }
    public void loadMiddleSitesLocal()
    {
        // Each row yields a MiddleSite holding only its ID, GUID, the two ratio columns and
        // backday1. The double columns are narrowed to float.
        Cursor cursor = AppSettings.getInstance().personDb.rawQuery("SELECT *  FROM  MiddleSite");
        if(cursor!=null&&cursor.getCount()>0){
            ArrayList<MiddleSite> middleSites=new ArrayList<>();
            MiddleSite middleSite;
            // Starting from the position before the first row, moveToNext visits each row once.
            while (cursor.moveToNext()){
                middleSite=  new MiddleSite();
                middleSite.ID =cursor.getInt(cursor.getColumnIndex("ID"));
                middleSite.GUID =cursor.getString(cursor.getColumnIndex("GUID"));
                middleSite.setAccbili((float) cursor.getDouble(cursor.getColumnIndex("accbili")));
                middleSite.setEaccbili((float) cursor.getDouble(cursor.getColumnIndex("eaccbili")));
                middleSite.setBackday1(cursor.getInt(cursor.getColumnIndex("backday1")));
                middleSites.add(middleSite);
            }
            AppSettings.getInstance().setMiddleSites(middleSites);
        }
        // The cursor is closed after reading, and also when the table was empty.
        if(cursor!=null)
            cursor.close();
    }
    public void loadWebsLocal()
    {
        // Follows the same pattern as the middle-site loader: one Web per row with parentsite,
        // site and webcode, handed to AppSettings only when rows exist.
        Cursor cursor = AppSettings.getInstance().personDb.rawQuery("SELECT *  FROM  Web");
        if(cursor!=null&&cursor.getCount()>0){
            ArrayList<Web> webs=new ArrayList<>();
            Web web;
            while (cursor.moveToNext()){
                web=  new Web();
                web.ID =cursor.getInt(cursor.getColumnIndex("ID"));
                web.GUID =cursor.getString(cursor.getColumnIndex("GUID"));
                web.setParentsite(cursor.getString(cursor.getColumnIndex("parentsite")));
                web.setSite(cursor.getString(cursor.getColumnIndex("site")));
                web.setWebcode(cursor.getString(cursor.getColumnIndex("webcode")));
                webs.add(web);
            }
            AppSettings.getInstance().setWebs(webs);
        }
        if(cursor!=null)
            cursor.close();
    }
    public void loadVehiclesLocal()
    {
        // Builds one Vehicles object per row with vehicleno, MAINCHAUFFER and sjmb. An empty table
        // leaves the vehicles already held in AppSettings unchanged.
        Cursor cursor = AppSettings.getInstance().personDb.rawQuery("SELECT *  FROM  Vehicles");
        if(cursor!=null&&cursor.getCount()>0){
            ArrayList<Vehicles> vehicles=new ArrayList<>();
            Vehicles vehicle;
            while (cursor.moveToNext()){
                vehicle=  new Vehicles();
                vehicle.ID =cursor.getInt(cursor.getColumnIndex("ID"));
                vehicle.GUID =cursor.getString(cursor.getColumnIndex("GUID"));
                vehicle.setVehicleno(cursor.getString(cursor.getColumnIndex("vehicleno")));
                vehicle.setMAINCHAUFFER(cursor.getString(cursor.getColumnIndex("MAINCHAUFFER")));
                vehicle.setSjmb(cursor.getString(cursor.getColumnIndex("sjmb")));
                vehicles.add(vehicle);
            }
            AppSettings.getInstance().setVehicles(vehicles);
        }
        if(cursor!=null)
            cursor.close();
    }


}
