/*
 * Holds the app's process-wide configuration. Static fields keep server addresses, printer,
 * scanner and display settings, storage paths and login data, read from the MMKV store "LQAPP".
 * The single instance from getInstance keeps caches such as sites, webs, vehicles, permission
 * groups, price lists and opened SQLite helpers. loadSettings (directly or through initialize) or
 * loadAllSettings must run before callers rely on the static fields; both call initServerUrls
 * first, then read stored values, then build every database and image path from storageRoot.
 * loadAllSettings also parses the login JSON and sets MenuManager's editions, which hasPermission
 * and hasAppPermission consult later.
 */
package com.qualaro.t9.utils;

import android.app.Activity;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.TextItem;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.EncryColKey;
import com.qualaro.t9.model.F9LS;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.model.MenuItem;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.PriceAcczx;
import com.qualaro.t9.model.PriceLine;
import com.qualaro.t9.model.PriceZhongZhuan;
import com.qualaro.t9.model.SMSTemplate;
import com.qualaro.t9.model.SMSTemplateTel;
import com.qualaro.t9.model.SelfPickUpPriceStandardModel;
import com.qualaro.t9.model.ShipperNoMode;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.UserGroup;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.model.Web;
import com.qualaro.t9.model.ZPRatioModel;
import com.qualaro.t9.model.line_price;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Static members are shared by every caller, while instance members belong to the object created
 * when the class loads and handed out by getInstance. An AppSettings built with the public
 * constructor would start with its own empty caches and null database helpers, apart from the
 * static loginUser, which all instances share.
 */
public class AppSettings {
    /**
     * These three stay empty until initServerUrls runs, which both loadSettings and
     * loadAllSettings do before anything else.
     */
    public static String appApiUrl = "";
    public static String wxPushUrl = "";
    public static String wxPushWlUrl = "";
    /**
     * These defaults are used as written unless a ServerBaseUrl setting exists when initServerUrls
     * runs; in that case each one is rebuilt from that base.
     */
    public static String fileUploadUrl = "https://files.tms.example:28030/FileUpLoadApp.ashx";
    public static String fileBaseUrl = "https://files.tms.example:28030/";
    public static String imageBaseUrl = "https://files.tms.example:28030/";
    public static String appFileApiUrl = "https://appfile.app.example/AppAPis.ashx";
    public static String feedbackUrl = "https://appfile.app.example/FeedBack.ashx";
    /** The pay service that makes the collection QR codes of ReceivablesNewActivity and tells their state. */
    public static String payInfoUrl = "https://payments.example/PayInfo.ashx";
    public static String vehiclePointUrl = "https://api.tms.example/VehiclePoint.ashx";
    public static String dncoStatusUrl = "https://api.tms.example/DncoStatus.ashx";
    /** MMKV key (or system property) of a base URL that replaces every server URL above. */
    public static final String SERVER_BASE_URL_KEY = "ServerBaseUrl";
    /** MMKV key (or system property) of a base URL for the outside services the code calls at fixed addresses (see outsideUrl). */
    public static final String OUTSIDE_BASE_URL_KEY = "OutsideBaseUrl";
    public static String dbPath;
    public static String qualaroDbPath;
    public static String areaDbPath;
    public static String cacheT9DbPath;
    public static String personDbPath;
    public static String cacheSystemDbPath;
    public static String imDbPath;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean isDebugMode;
    public static int lastVersionCode;
    /**
     * Being final, these addresses are fixed when the class loads and initServerUrls cannot change
     * them; outsideUrl can swap their scheme and host when a caller passes them through it.
     * String.format with no arguments returns its pattern unchanged, since the pattern contains no
     * format specifiers.
     */
    public static final String allOutsourceUrl = "https://orders.tms.example/"
            + String.format("order/GetALLOutSourceByWhere/?");
    public static final String orderAcceptUrl = "https://orders.tms.example/"
            + String.format("order/OrderAccept_/?");
    public static final String orderOutsourceUrl = "https://orders.tms.example/"
            + String.format("order/OrderOutsourceAndAccept?");
    public static String deviceAddressKey = "device_address";
    public static String deviceNameKey = "device_name";
    public static String connectedDeviceAddress = "";
    /**
     * Computed once at class load from external storage; loadSettings and loadAllSettings may
     * replace it with the app's private files directory when this folder cannot be created.
     */
    public static String storageRoot = Environment.getExternalStorageDirectory() + "/QualaRoT9_V3";
    public static String imageDir = "";
    /**
     * Built from the first storageRoot at class load, and rebuilt from the final root by
     * loadSettings and loadAllSettings.
     */
    public static String cacheDir = storageRoot + "/Cache/";
    /**
     * Starts as a bare file name and becomes an absolute path under storageRoot once settings are
     * loaded.
     */
    public static String tydTemplatePath = "/TYDTemplate.tyd";
    /**
     * Stays 1.0 until initScreenMetrics runs, so the text sizes below are the plain defaults until
     * then.
     */
    public static float screenDensity = 1.0f;
    public static int gridColumnCount = 4;
    public static int spanCount = 3;
    public static int tydInputCount = 5;
    public static int tydPrinterInputCount = 1;
    public static int fkpzPrinterInputCount = 1;
    public static int labelMaxCount = 200;
    public static String tydPaperTemplate = "";
    public static String labelTemplate = "";
    public static String tydPaperTemplate92811 = "";
    public static String labelTemplate92811 = "";
    public static String tihuoTemplate = "";
    public static int fetchPrinterCount = 1;
    public static int gPrinterSendMode = 0;
    public static String labelGPrinterSendMode = "";
    public static String gpTextType = "关闭";
    public static String gpCutPager = "关闭";
    public static int netPrintMode = 0;
    /**
     * loadSettings replaces this by reading a stored ordinal, so the constant order of
     * FieldFilterMode fixes which mode a stored number selects.
     */
    public static FieldFilterMode personMode = FieldFilterMode.姓名;
    public static ScanGranularity scanMode = ScanGranularity.按票扫描;
    public static boolean argUpdateAuto = true;
    public static boolean siteUpdateAuto = true;
    public static boolean webUpdateAuto = true;
    public static boolean vehiclesUpdateAuto = true;
    public static boolean autoUpdateEnabled = true;
    public static String connectIp = "";
    public static String lablePrinterAddress = "";
    public static String tydAddress = "";
    public static String tydDeviceName = "";
    public static String lableDeviceName = "";
    public static String netTydPrinterIp = "";
    /**
     * 9100 is also the fallback used when loadSettings reads the stored port, so a missing setting
     * leaves the value unchanged.
     */
    public static int netTydPrinterPort = 9100;
    public static String netTydPrinterType = "";
    public static String netLabelPrintIp = "";
    public static int netLabelPrinterPort = 9100;
    public static String netLabelPrinterType = "";
    public static int netReconnectTime = 5;
    public static int netReconnectCount = 5;
    public static int netDelayTime = 13;
    public static boolean isPlaySound = false;
    public static int pdaSoundType = 0;
    public static String[] readModeNames = new String[]{"NFC识别", "蓝牙识别"};
    public static int printerMode = 0;
    public static int printerOrder = 0;
    /**
     * initScreenMetrics overwrites these with sizes from a layout, converted from pixels by
     * screenDensity.
     */
    public static float smallTextSize = 10f;
    public static float mediumTextSize = 12f;
    public static float largeTextSize = 15f;
    public static float defaultTextSize = 12f;
    public static int defaultCopyCount = 1;
    public static int zkBluetoothMode = 0;
    public static boolean showPrices = true;
    public static String selectedSite = "";
    public static String token = "";
    public static boolean printHideTel = false;
    public static boolean printHideConsigneeTel = false;
    public static boolean printHideSenderName = false;
    public static boolean printHideConsigneeName = false;
    public static int pbackQtyMode = 0;
    public static boolean printNoCardId = true;
    public static boolean remarkFlag = false;
    public static boolean batchMode = false;
    public static String userName = "";
    public static String lastUserPhone = "";
    public static String lastPrinterName = "";
    public static String lastSiteCode = "";
    /**
     * Set from the arg configuration's isencrypt value in loadAllSettings; loadSettings does not
     * touch it.
     */
    public static int isEncrypted = 0;
    public static int fetchCounter = 0;
    public static int batchCount = 500;
    /** Bills open in KaiDanActivityNew (the new waybill template) rather than KaiDanActivity. */
    public static boolean useNewKaiDan = true;
    /** PDA saves send the scanned barcodes too. */
    public static boolean uploadBarcode = false;
    /** The pickup screen offers taking payment. */
    public static boolean paymentEnabled = false;
    /** 1: a desensitized bill is decrypted as soon as it loads. */
    public static int decryptOnLoad = 0;
    /** Pixels between table rows. */
    public static int dividerSize = 1;
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AppSettings instance = new AppSettings();
    /**
     * These stay null until loadAllSettings parses the matching JSON settings saved at login.
     */
    public static ArrayList<User> userList = null;
    public static ArrayList<SMSTemplate> smsTemplates = null;
    public static ArrayList<SMSTemplateTel> smsTemplateTels = null;
    public static ArrayList<SMSTemplate> smsTemplateList = null;
    public static Arg argConfig = null;

    public static String companyId = "";
    /**
     * Static, so every AppSettings shares one login user; loadAllSettings, setLoginUser and
     * loadLoginUser are the only writers.
     */
    private static User loginUser = null;
    /**
     * Replaced by the "EDColKeys" list in loadAllSettings.
     */
    public static List<EncryColKey> encryColKeys = new ArrayList<>();
    public static int fetchState = 0;
    /** The print mode and skip that end a label on the Qirui label printer (PrinterManager). */
    public static int qiruiPrintParam = 0, qiruiPrintValue = 0;
    /**
     * Filled from the setting "localMenu" plus companyId in loadSettings, so companyId must
     * already hold the right company when that runs.
     */
    public static List<MenuItem> localMenuItems = new ArrayList<>();


    /**
     * A string setting with "" as fallback; because getString returns its fallback for a null
     * context, a null context also yields "".
     */
    public static String getSetting(Context context, String paramString) {
        return getString(context, paramString, "");
    }

    public SqliteHelper dbHelper;
    public List<LinePrice> linePrices;
    public List<ShipperNoMode> shipperNoModes;
    public ArrayList<UserGroup> userGroups;
    public ArrayList<UserGroup> tempUserGroups;
    /**
     * The pattern keeps at most two decimals and drops trailing zeros: 3.456 prints as "3.46" and
     * 2.0 as "2".
     */
    public DecimalFormat priceFormat = new DecimalFormat("#.##");
    public DecimalFormat quantityFormat = new DecimalFormat("#.##");
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    public String searchText = "";
    /**
     * These helpers are filled by different openers: openAreaDb sets areaDb, openLocalDb and
     * loadLoginUser set personDb, openPersonDb sets cacheDb and openSystemDb sets imDb.
     */
    public SqliteHelper areaDb = null;
    public SqliteHelper personDb = null;
    public SqliteHelper cacheDb = null;
    public SqliteHelper imDb = null;
    /**
     * Built lazily by getHttpClient and reused afterwards.
     */
    private OkHttpClient httpClient = null;
    /**
     * These lists may be null; their getters replace a null or empty list with a fresh one before
     * returning it.
     */
    private ArrayList<Site> sites = null;
    private ArrayList<Web> webs = null;
    private ArrayList<Vehicles> vehicles = null;
    private ArrayList<MiddleSite> middleSites = null;
    private ArrayList<UserGroup> userGroupList = new ArrayList<>();
    private ArrayList<F9LS> f9List = new ArrayList<>();
    public List<PriceZhongZhuan> zhongZhuanPrices = new ArrayList<>();
    public List<PriceAcczx> accZxPrices = new ArrayList<>();
    public List<PriceLine> priceLines = new ArrayList<>();
    public String keyword = "";
    /**
     * Free-form key/value cache for putCache, getCacheValue and clearCache.
     */
    private HashMap<String, Object> cacheMap = new HashMap<>();
    /**
     * Filled once by getModelList; each list's position is the index its switch returns.
     */
    private ArrayList<ArrayList<TextItem>> modelLists = new ArrayList<>();
    /**
     * Replaced through setExtraJson, which also reconfigures the PDA scanner.
     */
    private JSONObject extraJson = new JSONObject();
    public boolean scanFlag = false;
    public JSONArray jsonArray = new JSONArray();
    public List<ZPRatioModel> zpRatios = new ArrayList<>();
    public List<SelfPickUpPriceStandardModel> selfPickUpPrices = new ArrayList<>();
    public List<SelfPickUpPriceStandardModel> selfPickUpPricesBackup = new ArrayList<>();
    public List<SelfPickUpPriceStandardModel> selfPickUpPricesExtra = new ArrayList<>();
    public List<SelfPickUpPriceStandardModel> selfPickUpPricesOther = new ArrayList<>();
    private float scale = 0;
    private List<line_price> linePriceItems = new ArrayList<>();

    public AppSettings() {
    }

    /**
     * The context must be an Activity, because it is cast to reach the window manager; any other
     * Context throws ClassCastException. It records density and pixel size, then inflates a layout
     * only to read four TextViews' sizes. getTextSize returns pixels, so dividing by density gives
     * density-independent sizes: 36 px at density 3.0 becomes 12.
     */
    public static void initScreenMetrics(Context context) {
        Display latestDisplay = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        latestDisplay.getMetrics(metrics);
        screenDensity = metrics.density;
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent and never attached; only its TextViews' configured
        // sizes are read.
        View view = inflater.inflate(R.layout.layout_base_textsize, null);
        TextView s_textsize = (TextView) view.findViewById(R.id.s_textsize);
        TextView m_textsize = (TextView) view.findViewById(R.id.m_textsize);
        TextView l_textsize = (TextView) view.findViewById(R.id.l_textsize);
        TextView default_textsize = (TextView) view.findViewById(R.id.default_textsize);
        smallTextSize = s_textsize.getTextSize() / screenDensity;
        mediumTextSize = m_textsize.getTextSize() / screenDensity;
        largeTextSize = l_textsize.getTextSize() / screenDensity;
        defaultTextSize = default_textsize.getTextSize() / screenDensity;
    }

    /**
     * Reloads every device setting from MMKV into the static fields. Here context is used for the
     * application context, the error Toast and the private-directory fallback, and getString
     * returns its fallback when context is null. Nothing here parses the login JSON or changes the
     * menu editions; loadAllSettings does that.
     */
    public static void loadSettings(Context context) {
        // Runs first, so the URLs reflect the ServerBaseUrl setting as it stands at each load.
        initServerUrls();
        spanCount = getInt(context, "Span_Count", 3);
        tydInputCount = getInt(context, "TYD_Input_Count", 5);
        tydPrinterInputCount = getInt(context, "TYD_printer_Input_Count", 1);
        fkpzPrinterInputCount = getInt(context, "FKPZ_printer_Input_Count", 1);
        lablePrinterAddress = AppSettings.getString(context, "lableAdress", "");
        lableDeviceName = AppSettings.getString(context, "lableDeviceName", "");
        tydAddress = AppSettings.getString(context, "TYDAdress", "");
        tydDeviceName = AppSettings.getString(context, "TYDDeviceName", "");
        connectIp = getString(context, "ConnectIP", "");
        fetchPrinterCount = getInt(context, "Fetch_Printer_Count", 1);
        isPlaySound = getBoolean(context, "IsPlaySound", false);
        pdaSoundType = getInt(context, "PDA_SoundTYPE", 0);
        // When no template name is stored, each of these falls back to its built-in template name.
        tydPaperTemplate = getString(context, "TYDPaper_Template", "开单模板");
        labelTemplate = getString(context, "label_Template", "标签模板");
        tydPaperTemplate92811 = getString(context, "TYDPaper_Template_92811", "开单模板");
        labelTemplate92811 = getString(context, "label_Template_92811", "标签模板");
        tihuoTemplate = getString(context, "tihuo_Template", "提货签收");
        labelMaxCount = getInt(context, "Label_Max_Count", 200);
        zkBluetoothMode = getInt(context, "ZKBluetoothMode", 0);
        // getBoolean never uses its context, so the application context here does not change which
        // store is read; every value still comes from "LQAPP".
        printHideSenderName = getBoolean(context.getApplicationContext(), "PRINTNOSNAME", false);
        printHideConsigneeName = getBoolean(context.getApplicationContext(), "PRINTNOCNAME", false);
        printHideTel = getBoolean(context.getApplicationContext(), "PRINTNOSTEL", false);
        printHideConsigneeTel = getBoolean(context.getApplicationContext(), "PRINTNOCTEL", false);
        printNoCardId = getBoolean(context.getApplicationContext(), "PRINTNOCARDID", false);
        isDebugMode = getBoolean(context.getApplicationContext(), "PRINTNOREMARK", false);
        pbackQtyMode = getInt(context, "PBACKQTYMODE", 0);
        gPrinterSendMode = getInt(context, "GPrinterSendMode", 0);
        gPrinterSendMode = getInt(context, "GPrinterSendMode", 0);
        labelGPrinterSendMode = getString(context, "LabelGPrinterSendMode", "");
        netTydPrinterIp = getString(context, "NetTydPrinterIp", "");
        netTydPrinterPort = getInt(context, "NetTydPrinterPort", 9100);
        netTydPrinterType = getString(context, "NetTydPrinterType", "");
        netLabelPrintIp = getString(context, "NetLabelPrintIp", "");
        netLabelPrinterPort = getInt(context, "NetLabelPrinterPort", 9100);
        netLabelPrinterType = getString(context, "NetLabelPrinterType", "");
        netPrintMode = getInt(context, "NetPrintMode", 0);
        netReconnectTime = getInt(context, "NetReconnectTime", 5);
        netReconnectCount = getInt(context, "NetReconnectCount", 5);
        netDelayTime = getInt(context, "NetDelayTime", 13);
        // The folder test below is true only when the path does not exist at all; an existing
        // plain file at that path is left alone.
        File dir = new File(storageRoot);

        // Fall back to the app's private files directory when external storage cannot be used
        if (!dir.exists() && !dir.isDirectory()) {
            boolean ok = false;
            try {
                ok = dir.mkdirs();
            } catch (Exception ex) {
                ok = false;
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            // storageRoot is static, so switching it here moves every path built below, and every
            // later load then checks the private directory, which already exists.
            if (!ok) {
                storageRoot = context.getFilesDir().getAbsolutePath();
            }
        }
        // These paths must be built after the fallback above, or they would point into a folder
        // that could not be created.
        qualaroDbPath = storageRoot + "/qualaroT9.db";
        tydTemplatePath = storageRoot + "/TYDTemplate.tyd";
        tydTemplatePath = storageRoot + "/TYDTemplate.tyd";
        areaDbPath = storageRoot + "/area.db";
        cacheT9DbPath = storageRoot + "/cache_T9.db";
        cacheDir = storageRoot + "/Cache/";
        imDbPath = storageRoot + "/lanqiaoim.db";
        cacheSystemDbPath = storageRoot + "/cache_system.db";
        imageDir = storageRoot + "/Image/";
        // The image folder is created on demand; whether mkdirs succeeds is not checked.
        File imgDir = new File(imageDir);
        if (!imgDir.exists() && !imgDir.isDirectory()) {
            imgDir.mkdirs();
        }
        // These four auto-update switches default to on when nothing is stored.
        argUpdateAuto = getBoolean(context, "ARG_UPDATE_AUTO", true);
        siteUpdateAuto = getBoolean(context, "SITE_UPDATE_AUTO", true);
        webUpdateAuto = getBoolean(context, "WEB_UPDATE_AUTO", true);
        vehiclesUpdateAuto = getBoolean(context, "VEHICLES_UPDATE_AUTO", true);

        // The stored value is used as an ordinal, so it must lie within FieldFilterMode's range, or
        // values() throws ArrayIndexOutOfBoundsException. The default of 3 needs at least four
        // constants.
        personMode = FieldFilterMode.values()[getInt(context, "Person_MODE", 3)];
        // Both printer values are plain integers with 0 as fallback.
        printerMode = getInt(context, "PRINTERMODE", 0);
        printerOrder = getInt(context, "PRINTERORDER", 0);

        // Defaults to 500 when no batch size has been saved.
        batchCount = getInt(context, "batch_count", 500);
        // Called only for its side effect: getInstance creates the LocalBroadcastManager singleton
        // for the application if it does not exist yet.
        LocalBroadcastManager.getInstance(context);
        // With an empty companyId the key is plain "localMenu". The list is parsed only when
        // something is stored, so otherwise the previous localMenuItems stay.
        if (!TextUtils.isEmpty(getString(context, "localMenu" + AppSettings.companyId, "")))
            localMenuItems = JSON.parseArray(getString(context, "localMenu" + AppSettings.companyId, ""), MenuItem.class);

        // Both fall back to the same built-in text when not set.
        gpTextType = getString(context, "GPTextType", "关闭");
        gpCutPager = getString(context, "GPCutPager", "关闭");
    }

    /**
     * Does what loadSettings does, apart from the two 92811 templates, isDebugMode and the local
     * menu. It also parses the data saved at login and picks the menu editions. It needs "arg" to
     * hold a parsable Arg with a version, since argConfig.getIsencrypt() and getVersion() are
     * called on the result without a null check.
     */
    public static void loadAllSettings(Context context) {
        initServerUrls();
        spanCount = getInt(context, "Span_Count", 3);
        tydInputCount = getInt(context, "TYD_Input_Count", 5);
        tydPrinterInputCount = getInt(context, "TYD_printer_Input_Count", 1);
        fkpzPrinterInputCount = getInt(context, "FKPZ_printer_Input_Count", 1);
        lablePrinterAddress = AppSettings.getString(context, "lableAdress", "");
        lableDeviceName = AppSettings.getString(context, "lableDeviceName", "");
        tydAddress = AppSettings.getString(context, "TYDAdress", "");
        tydDeviceName = AppSettings.getString(context, "TYDDeviceName", "");
        connectIp = getString(context, "ConnectIP", "");
        fetchPrinterCount = getInt(context, "Fetch_Printer_Count", 1);
        isPlaySound = getBoolean(context, "IsPlaySound", false);
        pdaSoundType = getInt(context, "PDA_SoundTYPE", 0);
        tydPaperTemplate = getString(context, "TYDPaper_Template", "开单模板");
        labelTemplate = getString(context, "label_Template", "标签模板");
        tihuoTemplate = getString(context, "tihuo_Template", "提货签收");
        labelMaxCount = getInt(context, "Label_Max_Count", 200);
        zkBluetoothMode = getInt(context, "ZKBluetoothMode", 0);
        printHideSenderName = getBoolean(context.getApplicationContext(), "PRINTNOSNAME", false);
        printHideConsigneeName = getBoolean(context.getApplicationContext(), "PRINTNOCNAME", false);
        printHideTel = getBoolean(context.getApplicationContext(), "PRINTNOSTEL", false);
        printHideConsigneeTel = getBoolean(context.getApplicationContext(), "PRINTNOCTEL", false);
        printNoCardId = getBoolean(context.getApplicationContext(), "PRINTNOCARDID", false);
        pbackQtyMode = getInt(context, "PBACKQTYMODE", 0);
        gPrinterSendMode = getInt(context, "GPrinterSendMode", 0);
        gPrinterSendMode = getInt(context, "GPrinterSendMode", 0);
        labelGPrinterSendMode = getString(context, "LabelGPrinterSendMode", "");
        netTydPrinterIp = getString(context, "NetTydPrinterIp", "");
        netTydPrinterPort = getInt(context, "NetTydPrinterPort", 9100);
        netTydPrinterType = getString(context, "NetTydPrinterType", "");
        netLabelPrintIp = getString(context, "NetLabelPrintIp", "");
        netLabelPrinterPort = getInt(context, "NetLabelPrinterPort", 9100);
        netLabelPrinterType = getString(context, "NetLabelPrinterType", "");
        netPrintMode = getInt(context, "NetPrintMode", 0);
        netReconnectTime = getInt(context, "NetReconnectTime", 5);
        netReconnectCount = getInt(context, "NetReconnectCount", 5);
        netDelayTime = getInt(context, "NetDelayTime", 13);
        // Same storage fallback as loadSettings: if the external folder cannot be made, every path
        // below moves to the app's private files directory.
        File dir = new File(storageRoot);
        if (!dir.exists() && !dir.isDirectory()) {
            boolean ok = false;
            try {
                ok = dir.mkdirs();
            } catch (Exception ex) {
                ok = false;
                Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            if (!ok) {
                storageRoot = context.getFilesDir().getAbsolutePath();
            }
        }
        qualaroDbPath = storageRoot + "/qualaroT9.db";
        tydTemplatePath = storageRoot + "/TYDTemplate.tyd";
        tydTemplatePath = storageRoot + "/TYDTemplate.tyd";
        areaDbPath = storageRoot + "/area.db";
        cacheT9DbPath = storageRoot + "/cache_T9.db";
        cacheDir = storageRoot + "/Cache/";
        imDbPath = storageRoot + "/lanqiaoim.db";
        cacheSystemDbPath = storageRoot + "/cache_system.db";
        imageDir = storageRoot + "/Image/";
        File imgDir = new File(imageDir);
        if (!imgDir.exists() && !imgDir.isDirectory()) {
            imgDir.mkdirs();
        }
        argUpdateAuto = getBoolean(context, "ARG_UPDATE_AUTO", true);
        siteUpdateAuto = getBoolean(context, "SITE_UPDATE_AUTO", true);
        webUpdateAuto = getBoolean(context, "WEB_UPDATE_AUTO", true);
        vehiclesUpdateAuto = getBoolean(context, "VEHICLES_UPDATE_AUTO", true);
        personMode = FieldFilterMode.values()[getInt(context, "Person_MODE", 3)];
        printerMode = getInt(context, "PRINTERMODE", 0);
        printerOrder = getInt(context, "PRINTERORDER", 0);
        batchCount = getInt(context, "batch_count", 500);
        LocalBroadcastManager.getInstance(context);
        // Each list below is rebuilt from the JSON string saved under its key, replacing whatever
        // the static field held before.
        smsTemplateTels = (ArrayList<SMSTemplateTel>) JSON.parseArray(getSetting(context, "allSMSTel"), SMSTemplateTel.class);
        // companyId is set only here, so a later loadSettings reads the local menu for this
        // company.
        companyId = getSetting(context, "companyid");
        loginUser = JSON.parseObject(getSetting(context, "loginuser"), User.class);
        argConfig = JSON.parseObject(getSetting(context, "arg"), Arg.class);
        // Requires argConfig to be non-null; a missing or unparsable "arg" setting stops the
        // method here.
        isEncrypted = argConfig.getIsencrypt();
        smsTemplates = (ArrayList<SMSTemplate>) JSON.parseArray(getSetting(context, "allSMS"), SMSTemplate.class);
        smsTemplateList = (ArrayList<SMSTemplate>) JSON.parseArray(getSetting(context, "SMSTemplate"), SMSTemplate.class);
        userList = (ArrayList<User>) JSON.parseArray(getSetting(context, "alluser"), User.class);
        encryColKeys = JSON.parseArray(getSetting(context, "EDColKeys"), EncryColKey.class);
        token = AppSettings.getSetting(context, "token");
        // Map the configured product version onto the menu editions
        String version = argConfig.getVersion().toUpperCase();
        switch (version) {
            case "T9":
                MenuManager.edition = InputMode.T9;
                MenuManager.currentEdition = InputMode.T9;
                break;
            case "F9":
                MenuManager.edition = InputMode.F9;
                MenuManager.currentEdition = InputMode.F9;
                break;
            // BS and T9BS always set edition to BS, but the current edition is refined: version1
            // "F9BS" or "NF9BS" gives F9BS; otherwise versionnew "C9BS" gives C9BS. Concatenating
            // with "" turns a null versionnew into "null", so that test cannot throw. Example:
            // version "bs" and version1 "NF9BS" give edition BS and current edition F9BS.
            case "BS":
            case "T9BS":
                MenuManager.edition = InputMode.BS;
                if (TextUtils.equals("F9BS", AppSettings.argConfig.getVersion1()) || TextUtils.equals("NF9BS", AppSettings.argConfig.getVersion1()))
                    MenuManager.currentEdition = InputMode.F9BS;
                else if (("" + AppSettings.argConfig.getVersionnew()).equals("C9BS"))
                    MenuManager.currentEdition = InputMode.C9BS;
                else
                    MenuManager.currentEdition = InputMode.BS;
                break;
            case "F9BS":
            case "NF9BS":
                MenuManager.edition = InputMode.BS;
                MenuManager.currentEdition = InputMode.F9BS;
                break;
            // Any other version text, including an empty one, falls back to C9 for both editions.
            default:
                MenuManager.edition = InputMode.C9;
                MenuManager.currentEdition = InputMode.C9;
                break;
        }
    }

    /**
     * Reloads the arg settings stored at login, if there are any.
     */
    public static void loadConfig() {
        // Unlike loadAllSettings, this leaves argConfig as it is when nothing is stored and does
        // not refresh isEncrypted or the menu editions.
        String arg = MMKV.mmkvWithID("LQAPP", 2).decodeString("arg", "");
        if (!TextUtils.isEmpty(arg)) {
            argConfig = JSON.parseObject(arg, Arg.class);
        }
    }

    /**
     * Returns the upper-cased ANDROID_ID, or "" when reading it throws or it is empty.
     */
    private static String getAndroidId(Context context) {
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            androidID = "";
        }
        return !TextUtils.isEmpty(androidID) ? androidID.toUpperCase() : "";
    }

    /**
     * The result is whatever getAndroidId gives: the upper-cased ANDROID_ID, or "".
     */
    public static String getDeviceId(Context context) {
        String id = "";
        if (TextUtils.isEmpty(id)) {
            return getAndroidId(context);
        }
        return id.toUpperCase();
    }

    /**
     * Returns 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * appApiUrl and the two push URLs are reset to fixed addresses on every call. The other URLs
     * are rewritten only when a base is set, and otherwise keep whatever they last held.
     */
    public static void initServerUrls() {
        appApiUrl = String.format("%s/%s", "https://api.tms.example", "AppApis.ashx");
        wxPushUrl = "https://push.tms.example/SendMsg.ashx";
        wxPushWlUrl = "https://push.tms.example/SendMsgWl.ashx";
        // One setting points the business server, the app's own service, uploads and files at
        // another base, e.g. http://127.0.0.1:8080
        String base = setting(SERVER_BASE_URL_KEY);
        if (!TextUtils.isEmpty(base)) {
            // One trailing slash is dropped so each joined path has a single separator: a base
            // ending in "/" loses that slash before "/AppApis.ashx" is appended.
            base = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
            appApiUrl = base + "/AppApis.ashx";
            wxPushUrl = base + "/SendMsg.ashx";
            wxPushWlUrl = base + "/SendMsgWl.ashx";
            // The app file service and feedback sit under an extra "/app" path segment on the same
            // base.
            appFileApiUrl = base + "/app/AppAPis.ashx";
            feedbackUrl = base + "/app/FeedBack.ashx";
            payInfoUrl = base + "/PayInfo.ashx";
            vehiclePointUrl = base + "/VehiclePoint.ashx";
            dncoStatusUrl = base + "/DncoStatus.ashx";
            fileUploadUrl = base + "/FileUpLoadApp.ashx";
            fileBaseUrl = base + "/";
            imageBaseUrl = base + "/";
        }
    }

    /** A setting of the MMKV store LQAPP, or the system property of that name ("" when neither is set). */
    public static String setting(String key) {
        // A JVM system property of the same name wins over the MMKV value; any exception from MMKV
        // gives "".
        String value = System.getProperty(key, "");
        if (TextUtils.isEmpty(value)) {
            try {
                value = MMKV.mmkvWithID("LQAPP", 2).decodeString(key, "");
            } catch (Exception e) {
                value = "";
            }
        }
        return value;
    }

    /**
     * An outside service the code calls at a fixed address (positioning, VIP cards, outsourced orders
     * and their tracking, pay): that address, its scheme and host replaced by the OutsideBaseUrl
     * setting when it is set, e.g. http://127.0.0.1:8080
     */
    public static String outsideUrl(String fixedUrl) {
        String base = setting(OUTSIDE_BASE_URL_KEY);
        return TextUtils.isEmpty(base) ? fixedUrl : fixedUrl.replaceFirst("^https?://[^/]+", base.replaceAll("/+$", ""));
    }

    /**
     * Returns the instance created at class load; the lock only orders concurrent callers and
     * creates nothing.
     */
    public static synchronized AppSettings getInstance() {
        return instance;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getLinePrices.
     */
    public void setLinePrices(List<line_price> prices) {
        linePriceItems = prices;
    }

    public List<line_price> getLinePrices() {
        return linePriceItems;
    }

    /**
     * Never returns null. A stored list that is empty is swapped for a new one, so the returned
     * list is the object given to setSites only when that list had entries.
     */
    public ArrayList<Site> getSites() {
        if (sites == null || sites.size() == 0) {
            sites = new ArrayList<>();
        }
        String mSite = "mSite=" + sites.size();
        return sites;
    }

    public void setSites(ArrayList<Site> sites) {
        this.sites = sites;
    }

    public ArrayList<Web> getWebs() {
        if (webs == null || webs.size() == 0) {
            webs = new ArrayList<>();
        }
        return webs;
    }

    public void setWebs(ArrayList<Web> webs) {
        this.webs = webs;
    }

    public ArrayList<UserGroup> getUserGroups() {
        return userGroupList;
    }

    public void setUserGroups(ArrayList<UserGroup> userGroups) {
        this.userGroupList = userGroups;
    }

    /**
     * Reads the sites field directly, not through getSites, so setSites must have stored a list
     * first. When no site's bsite matches, the input itself is returned, unlike getLineCodeOf,
     * which returns "". The first matching site wins.
     */
    public String resolveLineCode(String bsite) {
        String code = bsite;

        for (Site site : sites) {
            if (site.getBsite().equals(bsite)) {
                code = site.getLinecode();
                break;
            }
        }
        return code;
    }

    /**
     * Returns the code of the first site whose bsite equals the station, or "" when none matches.
     */
    public String getCodeForSite(String station) {
        ArrayList<Site> sites = getSites();
        for (int i = 0; i < sites.size(); i++) {
            Site site = sites.get(i);
            if (site.getBsite().equals(station)) {
                return site.getCode();
            }
        }
        return "";
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    /**
     * The field is replaced before the scan type is worked out. scantype is honoured only when the
     * map has it and the user holds app_56; otherwise "0" is passed. The permission check loads
     * the login user if it is not cached yet.
     */
    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        String scanType = "0";
        if (extraJson != null && extraJson.containsKey("scantype") && getInstance().hasPermission("app_56")) {
            scanType = extraJson.getString("scantype");
        }
        // The scanner is configured against whatever activity BaseActivity currently records.
        PdaScanHelper.setScanDevice(BaseActivity.currentActivity, scanType);
    }

    /**
     * keys and values are parallel lists indexed together, and the loop runs over keys, so values
     * must be at least as long. Null entries are skipped, as are values that are not String,
     * Boolean, Integer, Float or Long. A null context or values list stops the method before
     * anything is written.
     */
    public static void saveBatch(Context mContext, ArrayList<String> keys, ArrayList<Object> values) {
        if (mContext == null || values == null) return;
        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        for (int i = 0; i < keys.size(); i++) {
            Object value = values.get(i);
            String key = keys.get(i);
            if (value != null) {
                if (value instanceof String) {
                    mmkv.encode(key, value.toString());
                } else if (value instanceof Boolean) {
                    mmkv.encode(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    mmkv.encode(key, (Integer) value);
                } else if (value instanceof Float) {
                    mmkv.encode(key, (Float) value);
                } else if (value instanceof Long) {
                    mmkv.encode(key, (Long) value);
                }
            }
        }
    }

    /**
     * Returns "" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return version;
    }

    public void clearCache() {
        cacheMap.clear();
    }

    /**
     * Opens the file, creating it if absent, and keeps it as imDb. An empty path or any exception
     * returns false and leaves imDb unchanged.
     */
    public boolean openSystemDb(String systemDbPath) {
        if (TextUtils.isEmpty(systemDbPath)) return false;
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(systemDbPath), null);
            imDb = new SqliteHelper(db);
        } catch (Exception exception) {
            return false;
        }
        return true;
    }

    /**
     * On first use, builds 23 column lists in a fixed order; the switch returns the list at each
     * table's position, so both orders must change together. b_shipper and b_consignee map to
     * empty lists. Names are case-sensitive, and an unknown name gets a new empty list that is not
     * cached. tableName must not be null, because switching on a null String throws
     * NullPointerException.
     */
    public ArrayList<TextItem> getModelList(String tableName) {
        if (modelLists.size() == 0) {
            modelLists.clear();
            modelLists.add(DbSchema.getArgColumns());
            modelLists.add(DbSchema.getSiteColumns());
            modelLists.add(DbSchema.getWebColumns());
            modelLists.add(DbSchema.getFunctionMenuColumns());
            modelLists.add(new ArrayList<>());
            modelLists.add(new ArrayList<>());
            modelLists.add(DbSchema.getUserColumns());
            modelLists.add(DbSchema.getMyLocationColumns());
            modelLists.add(DbSchema.getKaiDanLXColumns());
            modelLists.add(DbSchema.getStockWarningColumns());
            modelLists.add(DbSchema.getPicPathColumns());
            modelLists.add(DbSchema.getChartSettingColumns());
            modelLists.add(DbSchema.getReportFieldColumns());
            modelLists.add(DbSchema.getRoleColumns());
            modelLists.add(DbSchema.getKaiDanLXModifyColumns());
            modelLists.add(DbSchema.getDuoPinMingColumns());
            modelLists.add(DbSchema.getFreezeSortColumns());
            modelLists.add(DbSchema.getTableColAppColumns());
            modelLists.add(DbSchema.getWarningColumns());
            modelLists.add(DbSchema.getCommonFunctionColumns());
            modelLists.add(DbSchema.getOrderAutoFieldColumns());
            modelLists.add(DbSchema.getRemarkColumns());
            modelLists.add(DbSchema.getMonitorColumns());
        }
        switch (tableName) {
            case "Arg":
                return modelLists.get(0);
            case "Site":
                return modelLists.get(1);
            case "Web":
                return modelLists.get(2);
            case "FuncitonMenu":
                return modelLists.get(3);
            case "b_shipper":
                return modelLists.get(4);
            case "b_consignee":
                return modelLists.get(5);
            case "User":
                return modelLists.get(6);
            case "Mylocation":
                return modelLists.get(7);
            case "kaiDanLX":
                return modelLists.get(8);
            case "StockWarning":
                return modelLists.get(9);
            case "PicPath":
                return modelLists.get(10);
            case "ReportManger":
                return modelLists.get(11);
            case "ReportHeader":
                return modelLists.get(12);
            case "ReportRole":
                return modelLists.get(13);
            case "kaiDanLX_Modify":
                return modelLists.get(14);
            case "DuoPinMing":
                return modelLists.get(15);
            case "FreezeSortSelect":
                return modelLists.get(16);
            case "TableColAPP":
                return modelLists.get(17);
            case "Warning":
                return modelLists.get(18);
            case "CommonFunction":
                return modelLists.get(19);
            case "OrderAutoField":
                return modelLists.get(20);
            case "Remark":
                return modelLists.get(21);
            case "LQ_Monitor":
                return modelLists.get(22);
            default:
                return new ArrayList<>();
        }
    }

    public ArrayList<MiddleSite> getMiddleSites() {
        if (middleSites == null || middleSites.size() == 0) {
            middleSites = new ArrayList<>();
        }
        return middleSites;
    }

    public void setMiddleSites(ArrayList<MiddleSite> middleSites) {
        this.middleSites = middleSites;
    }


    /**
     * Built once on first call and returned afterwards. On KitKat and older,
     * SSLSocketFactoryCompat is installed; if that throws, the error is only printed and the
     * client is built without it. Connect and read timeouts are 300 seconds each. The dispatcher
     * allows 256 requests at once and 10 per host, above OkHttp's defaults of 64 and 5.
     */
    public OkHttpClient getHttpClient() {
        if (null == httpClient) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                try {
                    builder.sslSocketFactory(new SSLSocketFactoryCompat());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            httpClient = builder
                    .connectTimeout(300L, TimeUnit.SECONDS)
                    .readTimeout(300L, TimeUnit.SECONDS)
                    .dns(new TimeoutDns(10L))
                    .build();
            httpClient.dispatcher().setMaxRequests(256);
            httpClient.dispatcher().setMaxRequestsPerHost(10);

        }
        return httpClient;
    }


    /**
     * Returns the line code of the first site whose bsite matches, or "" when none does; it goes
     * through getSites, so an unset list simply finds nothing.
     */
    public String getLineCodeOf(String bsite) {
        ArrayList<Site> sites = getSites();
        for (int i = 0; i < sites.size(); i++) {
            Site site = sites.get(i);
            if (site.getBsite().equals(bsite)) {
                return site.getLinecode();
            }
        }
        return "";
    }

    /**
     * The steps run in order and the first that answers wins: the group 888 shortcut, then the
     * user's group entry for the exact tag, then codes granted by default, then the edition rule,
     * then two prefix grants. Example: "app_17_05" with no group entry falls through every equals
     * test; under C9 the edition test fails and the result is false, while under any other edition
     * it is true.
     */
    public boolean hasPermission(String actionCode) {

        // Group 888 passes every check except app_56
        if (getCurrentUser().getGroupid().equals("888") && !actionCode.equals("app_56"))
            return true;
        if (userGroupList != null)
            for (UserGroup ugp : userGroupList) {
                // Only the first entry whose tag matches is used, and only a flag of exactly "1"
                // grants; any other flag denies even when the code is in the default list below.
                if (ugp.getTag().equals(actionCode)) {
                    String positiveChecked = ugp.getFlag();
                    String CheckRPGS = "CheckRPGS  tag = " + actionCode + ":" + positiveChecked;
                    return positiveChecked.equals("1");
                }
            }
        // Codes without an explicit group entry that are granted by default
        if (actionCode.equals("app_61")) {
            return true;
        } else if (actionCode.equals("app_55")) {
            return true;
        } else if (actionCode.equals("app_56")) {
            return true;
        } else if (actionCode.equals("app_57")) {
            return true;
        } else if (actionCode.equals("app_6104")) {
            return true;
        } else if (actionCode.startsWith("app_3_")) {
            return true;
        } else if (actionCode.startsWith("app_4_")) {
            return true;
        } else if (actionCode.equals("app_21_021")) {
            return true;
        } else if (actionCode.equals("app_15_03")) {
            return true;
        } else if (actionCode.equals("app_17_01")) {
            return true;
        } else if (actionCode.equals("app_17_02")) {
            return true;
        } else if (actionCode.equals("app_17_03")) {
            return true;
        } else if (actionCode.equals("app_14_03")) {
            return true;
        } else if (actionCode.equals("app_16_01")) {
            return true;
        } else if (actionCode.equals("app_16_02")) {
            return true;
        } else if (actionCode.equals("app_16_03")) {
            return true;
        } else if (actionCode.equals("app_t0102")) {
            return true;
        } else if (actionCode.equals("app_510")) {
            return true;
        } else if (actionCode.equals("app_511")) {
            return true;
        } else if (actionCode.equals("app_512")) {
            return true;
        } else if (actionCode.equals("app_513")) {
            return true;
        } else if (actionCode.equals("app_514")) {
            return true;
        } else if (actionCode.equals("app_515")) {
            return true;
        } else if (actionCode.equals("app_517")) {
            return true;
        } else if (actionCode.equals("app_h702")) {
            return true;
        } else if (actionCode.equals("app_6107")) {
            return true;
        } else if (actionCode.startsWith("app_14_")) {
            return true;
        } else if (MenuManager.edition == InputMode.C9) {
            if (actionCode.equals("app_14_05") || actionCode.equals("app_16_05"))
                return true;
        } else {
            if (actionCode.equals("app_15_05") || actionCode.equals("app_17_05"))
                return true;
        }
        // These are prefix tests, so "app_5181" and "app_114_0119" are granted as well as the bare
        // codes.
        if (actionCode.startsWith("app_518")) {
            return true;
        }

        if (actionCode.startsWith("app_114_011")) {
            return true;
        }
        return false;
    }

    /**
     * Matches each Web's site, not a code, against bsite and returns the first web code found, or
     * "".
     */
    public String getWebCode(String bsite) {
        ArrayList<Web> webs = getWebs();
        for (int i = 0; i < webs.size(); i++) {
            Web web = webs.get(i);
            if (web.getSite().equals(bsite)) {
                return web.getWebcode();
            }
        }
        return "";
    }

    /**
     * Like getSites, never returns null and replaces an empty stored list with a new one.
     */
    public ArrayList<Vehicles> getVehicles() {
        if (vehicles == null || vehicles.size() == 0) {
            vehicles = new ArrayList<>();
        }
        return vehicles;
    }

    public void setVehicles(ArrayList<Vehicles> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * The loop does not stop at a match, so the last user with that name decides. The mb value is
     * preferred and userphone is used only when mb is empty. Returns "" when userList is null or
     * no name matches.
     */
    public String getUserPhone(String userName) {
        String phone = "";
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).getUsername().equals(userName)) {
                    if (TextUtils.isEmpty(userList.get(i).getMb())) {
                        phone = userList.get(i).getUserphone();
                    } else {
                        phone = userList.get(i).getMb();
                    }
                }
            }

        }
        return phone;
    }

    /**
     * Never returns null, but a replacement list made for a null field is not stored, so adding to
     * it changes nothing kept here.
     */
    public ArrayList<F9LS> getF9List() {
        return f9List == null ? new ArrayList<>() : f9List;
    }

    public void setF9List(ArrayList<F9LS> f9List) {
        this.f9List = f9List;
    }

    /**
     * Group 888 passes every check here, app_56 included, unlike hasPermission. Three tag forms
     * are tried: module name plus id, module name plus a two-digit id, and "module_NN". For
     * "app_3" and 5 these are "app_35", "app_305" and "app_3_05". Without a matching entry,
     * "app_3_05" is granted by its "app_3_" prefix.
     */
    public boolean hasAppPermission(String moduleName, int actionId) {
        if (getCurrentUser().getGroupid().equals("888")) {
            return true;
        }
        String actionCode = moduleName + "" + actionId;
        String actionCode2 = moduleName + "" + (actionId < 10 ? "0" + actionId : actionId);
        if (userGroupList != null) {
            for (UserGroup ugp : userGroupList) {
                if (ugp.getTag().equals(actionCode) || ugp.getTag().equals(actionCode2) || ugp.getTag().equals(String.format("%s_%02d", moduleName, actionId))) {
                    return ugp.getFlag().equals("1");
                }
            }
        }
        // The fallback grants test only the "module_NN" form; %02d pads single digits and leaves
        // larger ids as they are, so 123 gives "_123".
        actionCode = String.format("%s_%02d", moduleName, actionId);
        if (actionCode.startsWith("app_3_")) {
            return true;
        }
        if (actionCode.startsWith("app_4_")) {
            return true;
        }
        if (actionCode.startsWith("app_a03")) {
            return true;
        }
        if (actionCode.startsWith("app_14_")) {
            return true;
        }
        // Edition decides which of the two "_03" codes is granted by default: app_24_03 outside
        // C9, app_23_03 under C9.
        if (MenuManager.edition != InputMode.C9 && actionCode.equals("app_24_03") && actionId == 3) {
            return true;
        }
        if (MenuManager.edition == InputMode.C9 && actionCode.equals("app_23_03") && actionId == 3) {
            return true;
        }
        return false;
    }

    /**
     * Opens or creates the file and keeps it as personDb; failures are logged and give false,
     * leaving personDb unchanged.
     */
    public boolean openLocalDb(String localDbPath) {
        File file = new File(localDbPath);
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            personDb = new SqliteHelper(db);
            return true;
        } catch (Exception exception) {
            AppLog.error("数据库异常", "异常:" + exception.getMessage(), exception);
            return false;
        }
    }

    /**
     * True when a PDA scanner was set up (PdaScanHelper stores its type under "isopenpda", "0"
     * for none).
     */
    public boolean isPdaDevice() {
        String device = MMKV.mmkvWithID("LQAPP", 2).decodeString("isopenpda", "0");
        return !TextUtils.isEmpty(device) && !"0".equals(device);
    }

    /**
     * TextUtils.equals accepts a null group id and then returns false.
     */
    public boolean isAdminGroup() {
        if (TextUtils.equals("888", getCurrentUser().getGroupid())) {
            return true;
        }
        return false;
    }

    /**
     * Needs the key present, a non-empty map and the app_56 permission; only an integer value of 1
     * counts as enabled.
     */
    public boolean isExtraOptionEnabled(String key) {
        if (extraJson != null && extraJson.size() != 0 && extraJson.containsKey(key) && hasPermission("app_56")) {
            return extraJson.getIntValue(key) == 1;
        }
        return false;
    }

    // True when any "xm" option in the extra settings is switched on
    public boolean hasEnabledXmOption() {
        // Unlike isExtraOptionEnabled, this scan does not check app_56, and the first "xm" key
        // with value 1 returns true.
        if (extraJson != null && extraJson.size() != 0) {
            for (String key : extraJson.keySet()) {
                if (key.startsWith("xm") && extraJson.getIntValue(key) == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens or creates the file and keeps it as areaDb; any exception returns false, leaving
     * areaDb unchanged.
     */
    public boolean openAreaDb(String areaDbPath) {
        File file = new File(areaDbPath);
        try {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            areaDb = new SqliteHelper(db);
        } catch (Exception exception) {
            return false;
        }
        return true;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Chooses how to open by checking whether "cache_T9.db" exists under storageRoot, whatever
     * path is passed. If it does, the given path is opened without creating it; otherwise it is
     * opened or created. A SQLException on that first attempt leads to one retry of the plain
     * open, and any other exception, including one from the retry, returns false. On success the
     * helper is kept as cacheDb.
     */
    public boolean openPersonDb(String personDbPath) {
        if (personDbPath == null) return false;
        try {
            File dbPath = new File(personDbPath);
            SQLiteDatabase db;
            try {
                db = FileUtils.exists(storageRoot, "cache_T9.db") ? SQLiteDatabase.openDatabase(personDbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS) : SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            } catch (SQLException ex) {
                ex.printStackTrace();
                db = SQLiteDatabase.openDatabase(personDbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                AppLog.error("ConstValues", " OpenPersonDataBase SQLException " + ex.getMessage(), ex);
            }
            cacheDb = new SqliteHelper(db);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Writes one value to "LQAPP" using the MMKV overload for its type. A null context or value
     * writes nothing, and other types are dropped silently: a Double 1.5 is not stored, while a
     * Float 1.5f is.
     */
    public static void saveValue(Context mContext, String key, Object value) {
        if (mContext == null || value == null) return;

        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        if (value instanceof String) {
            mmkv.encode(key, value.toString());
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        }
    }

    /**
     * The only reader here that checks its context; a null context returns the fallback without
     * touching MMKV.
     */
    public static String getString(Context cxt, String key, String defaultValue) {
        if (cxt == null) {
            return defaultValue;
        }
        String value;
        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        value = mmkv.decodeString(key, defaultValue);
        return value;
    }

    /**
     * The context is not used; the value comes from "LQAPP" whatever context is passed, and the
     * fallback is returned when the key is absent.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        int ret = defaultValue;
        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        ret = mmkv.decodeInt(key, defaultValue);
        return ret;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean ret = defaultValue;

        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        ret = mmkv.decodeBool(key, defaultValue);
        return ret;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        long ret = defaultValue;
        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        ret = mmkv.decodeLong(key, defaultValue);
        return ret;
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        float ret = defaultValue;
        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        ret = mmkv.decodeFloat(key, defaultValue);
        return ret;
    }

    /**
     * True when the key holds any stored value in "LQAPP", of any type.
     */
    public static boolean containsKey(Context context, String key) {
        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        return mmkv.contains(key);
    }

    /**
     * Removes each listed key from "LQAPP"; keys that are not stored are simply skipped by MMKV.
     */
    public static void removeKeys(Context context, String[] keys) {
        MMKV mmkv = MMKV.mmkvWithID("LQAPP", 2);
        for (String key :
                keys) {
            mmkv.remove(key);
        }
    }

    /**
     * HashMap accepts null values, so getCacheValue returns null both for a missing key and for a
     * key stored with null.
     */
    public void putCache(String key, Object value) {
        cacheMap.put(key, value);
    }

    public Object getCacheValue(String key) {
        return cacheMap.get(key);
    }

    /**
     * Passes a null context; loadLoginUser uses its context only when personDb is still null and
     * no user is cached.
     */
    public User getCurrentUser() {
        return loadLoginUser(null);
    }

    /**
     * Changes the given User in place by prefixing its picture path with fileBaseUrl as it stands
     * now, so initServerUrls should have run first. Passing the same object again would add the
     * prefix a second time. A null user clears the cached login user, so the next getCurrentUser
     * looks it up again.
     */
    public void setLoginUser(User user) {
        if (user != null && !TextUtils.isEmpty(user.getUserpic())) {
            user.setUserpic(fileBaseUrl + user.getUserpic());
        }
        loginUser = user;
    }

    /**
     * Caches the user in the static loginUser on first call. The user name is always read through
     * BaseActivity.currentActivity, and the argument is used only to open "qualaroT9.db" when personDb is
     * still null. If the database can't be opened or no row matches, an empty User is cached.
     * Later calls then return that empty User until setLoginUser replaces it.
     */
    public User loadLoginUser(Context context) {
        if (loginUser == null) {
            String userName = getSetting(BaseActivity.currentActivity, "username");

            if (AppSettings.getInstance().personDb == null) {

                SqliteHelper sqliteHelper = DatabaseOpener.openDatabase(context, "qualaroT9.db");

                if (sqliteHelper == null) {
                    loginUser = new User();
                    return loginUser;
                } else {
                    AppSettings.getInstance().personDb = sqliteHelper;
                }
            }

            // Single quotes are doubled so the name stays one SQL literal: ab'c becomes ab''c. A
            // null name is formatted as the text "null".
            String safeUserName = userName == null ? null : userName.replace("'", "''");
            // The first matching row becomes the cached login user; any further rows with the same
            // name are ignored.
            List<User> users = AppSettings.getInstance().personDb.queryModels(String.format("select  *  from  User where username='%s' ", safeUserName), User.class);
            if (users != null && users.size() > 0) {
                loginUser = users.get(0);
            } else {
                loginUser = new User();
            }
        }
        return loginUser;
    }

    /**
     * Runs only loadSettings, so the login JSON, companyId, argConfig and the menu editions are
     * not loaded here; loadAllSettings does that.
     */
    public void initialize(Context context) {
        loadSettings(context);
    }

}
