/*
 * An Android activity for creating and editing bills declares all of its state here, as fields
 * only. It extends BaseActivity and is also a click listener, a pricing PriceCallback and a PDA
 * ScanListener. It holds widget references for the shipper, consignee, goods, fee and print
 * sections. Many CheckBox and EditText fields carry a DbColumn annotation that pairs the widget
 * with a column name, and some also give a view id and PType. The remaining fields hold map and
 * route helpers, dialogs, pop-ups, number and date formatters, listener references, handlers and
 * runnables, counters and boolean flags.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.route.RouteSearch;
import com.qualaro.t9.adapter.DuoPinMingAdapter;
import com.qualaro.t9.adapter.MenuAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.BaseModel;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.PDA.PdaDevice;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.IdCardUtil;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NfcIdCardReader;
import com.qualaro.t9.utils.ResourceHelper;
import com.qualaro.t9.widget.AreaPickDialog;
import com.qualaro.t9.widget.DropDownPopup;
import com.qualaro.t9.widget.KDGridView;
import com.qualaro.t9.widget.OrderDialog;
import com.qualaro.t9.widget.WTOrderView;
import com.qualaro.t9.widget.PaymentDialog;
import com.qualaro.t9.widget.RecentPriceDialog;
import com.qualaro.t9.widget.UiDialog;
import com.qualaro.t9.widget.VolumeCalcDialog;
import com.qualaro.t9.widget.WGClearEditText;
import com.qualaro.t9.widget.myGridView;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.adapter.PhotoGridAdapter2;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.IdCard;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.address;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.ImageUtils;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.CalculatorDialog;
import com.qualaro.t9.widget.ParcelSummaryDialog;
import com.qualaro.t9.widget.SearchSingleDialog;
import com.qualaro.t9.widget.WeightCalcDialog;
import java.util.Date;
import java.util.Locale;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.qualaro.t9.R;
import com.qualaro.t9.utils.PrintUtils;
import java.util.Map;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.WindowManager;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.model.Vehicles;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.SoftKeyboardWatcher;
import com.qualaro.t9.utils.UriUtils;
import com.qualaro.t9.widget.FetchSelectDialog;
import com.qualaro.t9.widget.VehicleSearchDialog;
import android.view.KeyEvent;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.qualaro.t9.adapter.MenuAdapter3;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.dao.PayTypeDao;
import com.qualaro.t9.data.RemarkDao;
import com.qualaro.t9.model.CYSMode;
import com.qualaro.t9.model.Remark;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.CachePicHelper;
import com.qualaro.t9.widget.BottomMenuDialog;
import com.qualaro.t9.widget.CarrierSearchDialog2;
import com.qualaro.t9.widget.DatePickerDialog2;
import card.session.CardReader;
import java.io.File;
import java.util.Calendar;
import java.util.List;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.utils.pricing.FeeCalculator;
import com.qualaro.t9.utils.pricing.FreightPriceCalculator;
import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.os.SystemClock;
import android.widget.AdapterView;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDDefaultActivity;
import com.qualaro.t9.activity.YingYunCenter.CreateTYDNew.KDFieldSettingActivity;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.BluetoothDialogs;
import com.qualaro.t9.widget.SearchDialog2;
import com.qualaro.t9.widget.SetLineChooseDialog;
import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.reader.IDecodeIDServerListener;
import com.qualaro.t9.utils.pricing.BestRatePricer;
import com.qualaro.t9.utils.pricing.BillHelperAcc;
import com.qualaro.t9.utils.pricing.BillHelperBsFull;
import com.qualaro.t9.utils.pricing.BillHelperSimple;
import com.qualaro.t9.utils.pricing.BsPriceCalculator;
import com.qualaro.t9.utils.pricing.CommissionCalculator;
import com.qualaro.t9.utils.pricing.FixedPriceFiller;
import com.qualaro.t9.utils.pricing.FreightPriceCalc;
import com.qualaro.t9.utils.pricing.LinePriceCalculator;
import com.qualaro.t9.utils.pricing.PriceCalculator;
import com.qualaro.t9.utils.pricing.PriceRangeCalculator;
import com.qualaro.t9.utils.pricing.ProductPriceCalculator;
import com.qualaro.t9.utils.pricing.SpecPriceCalculator;
import android.widget.CompoundButton;
import com.qualaro.t9.model.ShipperNoMode;
import android.widget.TableLayout;
import android.database.Cursor;
import com.qualaro.t9.service.TydBackupService;
import com.qualaro.t9.utils.ServiceRequest2;
import java.text.ParseException;
import android.widget.BaseAdapter;
import com.qualaro.t9.utils.HttpPostTask;
import android.text.Html;
import com.qualaro.t9.model.UserKdSection;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.widget.OptionPickerDialog;
import java.io.IOException;
import java.math.BigDecimal;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.utils.OcrUtil;
import java.lang.reflect.Field;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import com.qualaro.t9.adapter.PersonAdapter;
import com.qualaro.t9.adapter.ShipperSpinnerAdapter;
import com.qualaro.t9.model.Consignee;
import com.qualaro.t9.model.Shipper;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.widget.SimpleAdapter;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.qualaro.t9.adapter.FilterableSpinnerAdapter;
import com.qualaro.t9.base.ReceivablesNew85969Activity;
import com.qualaro.t9.base.ReceivablesNewActivity;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.data.WeixinPusher;
import com.qualaro.t9.utils.FieldFilterMode;
import com.qualaro.t9.utils.SqliteHelper;
import android.annotation.SuppressLint;
import com.qualaro.t9.model.PicPath;
import com.qualaro.t9.service.UpdateImageService;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.print.utils.PrinterUtils;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import android.util.TypedValue;

/**
 * 开单页面
 */
public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, com.qualaro.t9.utils.pricing.PriceCallback, ScanListener {
    /**
     * Because this field is static, it is shared by every instance of the activity and keeps its
     * value from one instance to the next while the process lives. It starts at -1, not at the
     * default 0.
     */
    /**
     * Static, so the value is shared by every instance and survives the activity. -1 means no
     * style is set, and InitUI overwrites it from arg each time it runs.
     */
	/**
	 * Static, so its value is shared by every instance of this screen and survives until the
	 * process ends; -1 is the initial value passed to buildMenuItems.
	 */
    /**
     * Static, so one value is shared by every instance of this screen. It selects the prefix and
     * record key in buildSerialNo, and any value outside 0 to 6, including the initial -1, takes
     * the default branch there.
     */
    //订单模式
    private static int billMode = -1;
    private View shipperCompanyLayout;
    private View shipperAddressLayout;
    private View shipperMbLayout;
    private View consigneeLayout;
    /**
     * LatLonPoint is the AMap type that holds a latitude and longitude pair. It stays null until
     * it is assigned, like bsitePoint's counterpart esitePoint further down.
     */
    /**
     * Set by updateSitePoints like endPoint, but from the site matching the origin field edBsite.
     */
    // 发货网点坐标
    private LatLonPoint bsitePoint;
    private View consigneeCompanyLayout;
    /**
     * Two separate RouteSearch instances are declared, this one and routeSearch2. Each can carry
     * its own listener and query, so changing one does not reconfigure the other.
     */
    private RouteSearch routeSearch;
    private View addrLayout;
    /**
     * Plans routes that start at bsitePoint and writes the result to edExtra; routeSearch plans
     * routes that start at endPoint.
     */
    private RouteSearch routeSearch2;
    private View consigneePhoneLayout;
    private View consigneeMbLayout;
    private GeocodeSearch geocodeSearch;
    private TableRow idCardRow;
    private TableRow paymentRow;
    private DuoPinMing duoPinMing;
    private TableRow modifiedRemarkRow;
    private DuoPinMingAdapter duoPinMingAdapter;
    private TableRow carFollowingRow;
    private MenuAdapter menuAdapter;
    /**
     * This is the only protected field among these widget and helper references, so subclasses and
     * classes in the same package can reach it directly.
     */
    protected PdaDevice pdaDevice;
    private TableRow consigneeIdRow;
    private PhotoGridAdapter2 photoGridAdapter;
    private TableRow labRow;
    private TableRow bankCardRow;
    private TableRow bankCardDetailRow;
    private TableRow localExpenseRow;
    private TableRow fetchRow;
    /**
     * Four more DropDownPopup fields are declared further down: shipperPopup, shipperTelPopup,
     * consigneePopup and consigneeTelPopup. This one and consigneeCompanyPopup are separate
     * instances from those.
     */
    private DropDownPopup shipperCompanyPopup;
    private TableRow fetchRow2;
    private DropDownPopup consigneeCompanyPopup;
    private View popupContentView;
    private KDGridView costGridView;
    private PaymentDialog paymentDialog;
    private KDGridView serviceGridView;
    private OrderDialog orderDialog;
    private KDGridView printOptionGridView;
    private AreaPickDialog areaPickDialog;
    private GridView photoGridView;
    private com.qualaro.t9.widget.FetchSelectDialog fetchSelectDialog;
    private ListView menuListView;
    private RecentPriceDialog recentPriceDialog;
    private ImageView menuImage;
    private ImageView scanImage;
    private TableRow extraFeeRow;
    private LinearLayout drawerMenuLayout;
    private EditText startAddressEdit;
    private LinearLayout menuLayout;
    private VolumeCalcDialog volumeCalcDialog;
    private EditText endAddressEdit;
    private DrawerLayout drawerLayout;
    private EditText distanceEdit;
    /**
     * From here on, the CheckBox fields give only DBName in their DbColumn annotation, with no ID
     * or PType. Whatever defaults DbColumn declares for those two elements apply to them.
     */
    /**
     * 垫付已付
     */
    @DbColumn(DBName = "\u57ab\u4ed8\u5df2\u4ed8")
    private CheckBox cbDfweifu;
    /**
     * Kept in step with the remark in both directions: ticking it edits edRemark, and the remark
     * watcher re-ticks it when arg.getKonghuo() is "1".
     */
    /**
     * 是否控货
     */
    @DbColumn(DBName = "\u662f\u5426\u63a7\u8d27")
    private CheckBox cbDfyifan;
    @DbColumn(DBName = "\u7535\u8111\u6807\u7b7e")
    private CheckBox cbDnbq;
    @DbColumn(DBName = "\u7535\u8111\u5355")
    private CheckBox cbDnd;
    //打印标签
    @DbColumn(DBName = "\u6253\u5370\u6807\u7b7e")
    private CheckBox cbDybq;
    //打印
    //打印运单
    @DbColumn(DBName = "\u6253\u5370\u8fd0\u5355")
    private CheckBox cbDyyd;
    //返款凭证
    @DbColumn(DBName = "\u8fd4\u6b3e\u51ed\u8bc1")
    private CheckBox cbFkpz;
    //回单凭证
    @DbColumn(DBName = "\u56de\u5355\u51ed\u8bc1")
    private CheckBox cbHdpz;
    //货款凭证
    @DbColumn(DBName = "\u8d27\u6b3e\u51ed\u8bc1")
    private CheckBox cbHkpz;
    /**
     * 回扣已返
     */
    @DbColumn(DBName = "\u56de\u6263\u5df2\u8fd4")
    private CheckBox cbHkyifan;
    @DbColumn(DBName = "\u4e2d\u8f6c\u53e6\u8ba1")
    private CheckBox cbIsOutAnother;
    //总费用
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u8d39\u7528")
    private CheckBox cbNoAcc;
    //代收费用
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u4ee3\u6536\u8d27\u6b3e")
    private CheckBox cbNoAccdaishou;
    //送货费用
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u9001\u8d27\u8d39")
    private CheckBox cbNoAccsend;
    //基本费用
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u57fa\u672c\u8fd0\u8d39")
    private CheckBox cbNoAcctrans;
    //中转费用
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u4e2d\u8f6c\u8d39")
    private CheckBox cbNoAcczz;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u8eab\u4efd\u8bc1\u53f7")
    private CheckBox cbNoCardID;
	/**
	 * 是否保留发货信息
	 */
    @DbColumn(DBName = "\u4fdd\u7559\u53d1\u8d27\u4fe1\u606f")
    private CheckBox cbNoClearS;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u6536\u8d27\u4eba\u59d3\u540d")
    private CheckBox cbNoConsigneeName;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u6536\u8d27\u7535\u8bdd")
    private CheckBox cbNoConsigneetel;
    /**
     * Each DbColumn names the column a widget maps to; ID is given only for some widgets.
     */
    /**
     * 不打印回扣
     */
    @DbColumn(DBName = "\u4e0d\u6253\u5370\u56de\u6263")
    private CheckBox cbNoPrinthuikou;
    //备注
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u5907\u6ce8")
    private CheckBox cbNoRemark;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u53d1\u8d27\u4eba\u59d3\u540d")
    private CheckBox cbNoShipperName;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u53d1\u8d27\u7535\u8bdd")
    private CheckBox cbNoShippertel;
    /**
     * When checked, a billing SMS is sent for the saved snapshot after each save.
     */
    @DbColumn(DBName = "\u63d0\u9192\u6536\u8d27\u4eba")
    private CheckBox cbTxshr;
    /**
     * 现付尚欠
     */
    @DbColumn(DBName = "\u73b0\u4ed8\u5c1a\u6b20")
    private CheckBox cbXfqiantiao;
    /**
     * Its click listener unticks it again when arg has no member id, except for company 12346.
     */
    /**
     * When checked, a successful save may open a receivables screen, depending on companyCode and
     * payment type.
     */
    @DbColumn(DBName = "\u5728\u7ebf\u6536\u6b3e")
    private CheckBox cbZxsk;
    private TextView menuTitleText;
    private LatLonPoint esitePoint;
    private ImageView clearImage;
    private com.qualaro.t9.utils.pricing.BillHelper billHelper;
    /**
     * This field sets all three annotation elements: DBName, ID and PType = 2. The other fields
     * with PType = 2 are edAccback, edAcchuokuankou, edAccmonth, edAccnow, edTotal, edsendkm and
     * tbbdqita. Any code that selects fields by PType will treat exactly these eight alike.
     */
	/**
	 * DBName ties each widget to a column. Some annotations, such as those on the acchuikou and
	 * acczz fields, carry only the column name and no ID or PType.
	 */
    /**
     * Each annotation ties the control to a view ID and a column name; the five payment amount
     * fields here all carry PType 2.
     */
	/**
	 * Fee inputs; hasChanged reads them as numbers, with empty text taken as zero.
	 */
    @DbColumn(DBName = "accarrived", ID = com.qualaro.t9.R.id.edAccarrived, PType = 2)
    private EditText edAccarrived;
    /**
     * Only the four payment-split amounts, edTotal and edAcchuokuankou are marked PType = 2; these
     * are the fields the pay-type consistency and split-sum checks below read.
     */
    @DbColumn(DBName = "accback", ID = com.qualaro.t9.R.id.edAccback, PType = 2)
    private EditText edAccback;
    /**
     * Like many fields below, this one names a column but gives no view ID. The ID is therefore
     * left to the annotation's default, not tied to a layout resource.
     */
    /**
     * These views are declared but not assigned here, so they stay null until the activity binds
     * them. Any listener that touches them must therefore be attached after that binding.
     */
    @DbColumn(DBName = "accbaoguan")
    private EditText edAccbaoguan;
    @DbColumn(DBName = "acccc")
    private EditText edAcccc;
    @DbColumn(DBName = "accdaidian")
    private EditText edAccdaidian;
    @DbColumn(DBName = "accdaishou")
    private EditText edAccdaishou;
    @DbColumn(DBName = "accdeclare")
    private EditText edAccdeclare;
    @DbColumn(DBName = "accfactduantu")
    private EditText edAccfactduantu;
    @DbColumn(DBName = "accfetch")
    private EditText edAccfetch;
    @DbColumn(DBName = "acchuikou")
    private EditText edAcchuikou;
    /**
     * This field and the three after it carry only a column name. In the BS edition,
     * resolveFieldValue adds each qf/xf pair to answer "acchuikou" or "acczz".
     */
    @DbColumn(DBName = "acchuikou_qf")
    private EditText edAcchuikou_qf;
    // 下浮部分
    @DbColumn(DBName = "acchuikou_xf")
    private EditText edAcchuikou_xf;
    //货款扣
    @DbColumn(DBName = "acchuokuankou", ID = com.qualaro.t9.R.id.edAcchuokuankou, PType = 2)
    private EditText edAcchuokuankou;
    @DbColumn(DBName = "accmonth", ID = com.qualaro.t9.R.id.edAccmonth, PType = 2)
    private EditText edAccmonth;
    //费用字段
    @DbColumn(DBName = "accnow", ID = com.qualaro.t9.R.id.edAccnow, PType = 2)
    private EditText edAccnow;
    /**
     * This field gives an ID but no PType, so PType falls back to the annotation default, unlike
     * edAccarrived just above.
     */
    @DbColumn(DBName = "accoutbz", ID = com.qualaro.t9.R.id.edAccoutbz)
    private EditText edAccoutbz;
    @DbColumn(DBName = "accpackage")
    private EditText edAccpackage;
    // 保价费
    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;
    @DbColumn(DBName = "accsend")
    private EditText edAccsend;
    @DbColumn(DBName = "accsend_c")
    private EditText edAccsend_c;
    @DbColumn(DBName = "acctax")
    private EditText edAcctax;
    // 运费
    @DbColumn(DBName = "acctrans")
    private EditText edAcctrans;
    /**
     * itemWatcher compares this field's text with "货款扣". On a match, edTotal is subtracted from
     * the base used for the handling fee.
     */
    /**
     * Each annotation pairs a layout id with a column name. InitUI never looks these views up with
     * findViewById, yet it calls methods on them, so they must already be filled in by the time
     * the listener wiring runs.
     */
    // 费用类别
    @DbColumn(DBName = "acctype", ID = com.qualaro.t9.R.id.edAcctype)
    private EditText edAcctype;
    @DbColumn(DBName = "acczx")
    private EditText edAcczx;
    @DbColumn(DBName = "acczz")
    private EditText edAcczz;
    @DbColumn(DBName = "acczz_qf")
    private EditText edAcczz_qf;
    @DbColumn(DBName = "acczz_xf")
    private EditText edAcczz_xf;
    /**
     * AutoCompleteTextView extends EditText. Fields declared with this type can still be handled
     * as EditText by code that works through the annotation.
     */
    /**
     * The tag of this view is read as an address object whose lat and lng strings give the point
     * for route planning.
     */
    /**
     * Binds this field to the "address" column and the edAddress view through DbColumn.
     */
    /**
     * form fields bound to DB via @DbColumn
     */
    //收货地址
    /*----- 运单基本信息 -----*/
    // 收货地址
    /**
     * The text is the typed address, and the tag may hold an address object whose province, city,
     * county and township feed the transfer-fee quote.
     */
    @DbColumn(DBName = "address", ID = com.qualaro.t9.R.id.edAddress)
    private AutoCompleteTextView edAddress;
    /**
     * Bound to the "backqty" column by name only, with no view id given.
     */
    @DbColumn(DBName = "backqty")
    private EditText edBackqty;
    /*----- 银行卡信息 -----*/
    //银行卡号
    @DbColumn(DBName = "bankcode", ID = com.qualaro.t9.R.id.edBankcode)
    private EditText edBankcode;
    //持卡人
    @DbColumn(DBName = "bankman", ID = com.qualaro.t9.R.id.edBankman)
    private EditText edBankman;
    //银行名称
    @DbColumn(DBName = "bankname", ID = com.qualaro.t9.R.id.edBankname)
    private EditText edBankname;
    /**
     * The view id here is R.id.billno, not one built from the field name. Its type is the
     * WGClearEditText widget, not a plain EditText.
     */
    //region 组件声明
    //基本数据字段
    // 运单号
    @DbColumn(DBName = "billno", ID = com.qualaro.t9.R.id.billno)
    private WGClearEditText edBillno;
    /**
     * When billsendtype is set to "三方" in BS edition, this field is cleared and made editable. Any
     * other choice restores the user's own site.
     */
    //始发地
    // 起始站
    /**
     * The annotation pairs this view with column "bsite" and layout id edBsite. Its text is also
     * looked up as a site code when buildSerialNo builds the number prefix.
     */
    /**
     * Binds this input to the "bsite" column and to the view id edBsite.
     */
    @DbColumn(DBName = "bsite", ID = com.qualaro.t9.R.id.edBsite)
    private EditText edBsite;
    //承运电话
    @DbColumn(DBName = "CYBPhone", ID = com.qualaro.t9.R.id.edCYBPhone)
    private EditText edCYBPhone;
    /**
     * The column name gbsite does not follow the field name edCYBsite. Column names must be read
     * from DBName and cannot be derived from field names.
     */
    //承运网点
    @DbColumn(DBName = "gbsite", ID = com.qualaro.t9.R.id.edCYBsite)
    private EditText edCYBsite;
    @DbColumn(DBName = "CYEPhone", ID = com.qualaro.t9.R.id.edCYEPhone)
    private EditText edCYEPhone;
    @DbColumn(DBName = "CYEsite", ID = com.qualaro.t9.R.id.edCYEsite)
    private EditText edCYEsite;
    /**
     * The column here is outcygs, while the field and view id use CYGS.
     */
    //承运公司
    @DbColumn(DBName = "outcygs", ID = com.qualaro.t9.R.id.edCYGS)
    private AutoCompleteTextView edCYGS;
    //收件人姓名
    // 收货人
    @DbColumn(DBName = "consignee", ID = com.qualaro.t9.R.id.edConsignee)
    private AutoCompleteTextView edConsignee;
    //收件人单位
    // 收货人公司
    @DbColumn(DBName = "consigneecompany", ID = com.qualaro.t9.R.id.edConsigneeCompany)
    private AutoCompleteTextView edConsigneeCompany;
    // 收货人手机
    @DbColumn(DBName = "consigneemb", ID = com.qualaro.t9.R.id.edConsigneeMb)
    private AutoCompleteTextView edConsigneeMb;
    //收货人电话
    @DbColumn(DBName = "consigneetel", ID = com.qualaro.t9.R.id.edConsigneetel)
    private AutoCompleteTextView edConsigneetel;
    //所到网点
    // 目的站
    @DbColumn(DBName = "esite", ID = com.qualaro.t9.R.id.edEsite)
    private EditText edEsite;
    @DbColumn(DBName = "esitefc", ID = com.qualaro.t9.R.id.edEsitefc)
    private EditText edEsitefc;
    /**
     * This annotation carries only a column name and no id, and InitUI looks the view up itself
     * with findViewById(R.id.edEwebid).
     */
	/**
	 * Unlike the fields above, this mapping gives only a DBName and no view id.
	 */
    /**
     * Unlike the other bound fields, this one carries only a column name and no view ID.
     */
    @DbColumn(DBName = "ewebid")
    private EditText edEwebid;
    //接货司机
    /**
     * Maps the view to the DB column "fetchchauffer"; the vehicle picker fills this field together
     * with edFetchVehicleno.
     */
    @DbColumn(DBName = "fetchchauffer", ID = com.qualaro.t9.R.id.edFetchChauffer)
    private AutoCompleteTextView edFetchChauffer;
    //接货车号
    @DbColumn(DBName = "fetchvehicleno", ID = com.qualaro.t9.R.id.edFetchVehicleno)
    private EditText edFetchVehicleno;
    /**
     * This ID-card field maps to the column shipperId, not to anything named after the card.
     */
    @DbColumn(DBName = "shipperId", ID = com.qualaro.t9.R.id.edIdCard)
    private EditText edIdCard;
	/**
	 * The DbColumn annotation pairs this view id with the "middlesite" column name.
	 */
    // 中转目的站
    //中转
    @DbColumn(DBName = "middlesite", ID = com.qualaro.t9.R.id.edMiddlesite)
    private EditText edMiddlesite;
    //交接方式
    /**
     * If this text contains "送", picking a delivery address from the suggestions triggers route
     * planning.
     */
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;
    @DbColumn(DBName = "outacc_c")
    private EditText edOutacc_c;
    // 件数
    @DbColumn(DBName = "packages")
    private EditText edPackages;
    /**
     * The field is named for the payment method, but the column it maps to is paytype.
     */
    @DbColumn(DBName = "paytype", ID = com.qualaro.t9.R.id.edPaymentMethod)
    private EditText edPaymentMethod;
    // 货物
    /*----- 货物信息 -----*/
    @DbColumn(DBName = "product")
    private EditText edProduct;
    // 数量
    /**
     * Read as a whole number by generateBillNo only when duoPinMingList is empty.
     */
    @DbColumn(DBName = "qty")
    private EditText edQty;
    // 数量单价
    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;
    @DbColumn(DBName = "remark", ID = com.qualaro.t9.R.id.edRemark)
    private EditText edRemark;
    //寄件人姓名
    // 发货人
	/**
	 * Each annotated view pairs a column name (DBName) with its layout id (ID); the fee fields
	 * further down also carry PType = 2.
	 */
    @DbColumn(DBName = "shipper", ID = com.qualaro.t9.R.id.edShipper)
    private AutoCompleteTextView edShipper;
    /**
     * The shipper address field maps to the short column name saddr.
     */
    @DbColumn(DBName = "saddr", ID = com.qualaro.t9.R.id.edShipperAddress)
    private AutoCompleteTextView edShipperAddress;
    //寄件人单位
    // 发货人公司
    @DbColumn(DBName = "shippercompany", ID = com.qualaro.t9.R.id.edShipperCompany)
    private AutoCompleteTextView edShipperCompany;
    // 发货人手机
    @DbColumn(DBName = "shippermb", ID = com.qualaro.t9.R.id.edShipperMb)
    private AutoCompleteTextView edShipperMb;
    //发货人电话
    @DbColumn(DBName = "shippertel", ID = com.qualaro.t9.R.id.edShippertel)
    private AutoCompleteTextView edShippertel;
    @DbColumn(DBName = "sxf")
    private EditText edSxf;
    //接货方式
    @DbColumn(DBName = "taketype")
    private EditText edTaketype;
    /**
     * The field edTotal maps to the column acctotal and is one of the PType = 2 fields.
     */
    /**
     * itemWatcher reads this total as accsum only when the payment type is "货款扣".
     */
    //总金额
    /**
     * updateTotals writes this field and nothing in this class reads it back.
     */
    // 总计
    /**
     * This is the only binding here that sets PType. The field's text answers "[acctotal]" in
     * conditions when no configured field claims that name.
     */
    @DbColumn(DBName = "acctotal", ID = com.qualaro.t9.R.id.edTotal, PType = 2)
    private EditText edTotal;
    /**
     * From here on, most fields give only DBName in the annotation and no view ID, unlike the few
     * above that name an R.id.
     */
    //运输方式
    // 交货要求
    @DbColumn(DBName = "transneed")
    private EditText edTransneed;
    /**
     * As with edBillno, the view id here is R.id.unit, without the ed prefix. A rename of the
     * layout id has to be matched here.
     */
    /**
     * 运单号*
     */
    // 运单号
    /**
     * Waybill number; onSaveSuccess parses it as a long to compute the next number.
     */
	/**
	 * 单位
	 */
    @DbColumn(DBName = "unit", ID = com.qualaro.t9.R.id.unit)
    private EditText edUnit;
    /*----- 客户信息 -----*/
    @DbColumn(DBName = "vipno", ID = com.qualaro.t9.R.id.edVipno)
    private AutoCompleteTextView edVipno;
    /**
     * The view tag holds the list of volume calculator records, and the text holds their sum.
     * Reopening the calculator restores the earlier entries from the tag.
     */
    /**
     * 体积
     */
    // 体积
    /**
     * fillFormFromModel matches this annotation's DBName against the auto-field name, and it
     * compares the input by identity to choose volumeFormat over amountFormat2.
     */
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    @DbColumn(DBName = "volumn_c")
    private EditText edVolumn_c;
    // 体积单价
    @DbColumn(DBName = "vprice")
    private EditText edVprice;
    /**
     * The weight calculator uses the same scheme: its records list is kept on the tag and their
     * "Result" total is shown as the text.
     */
    /**
     * 重量
     */
    // 实重
    /**
     * Written from the scale confirmation dialog. The 1009 handler case makes it editable again
     * when a scale status message does not report success.
     */
    /**
     * Matched by identity in fillFormFromModel so that weight values go through volumeFormat2.
     */
    /**
     * Its view tag may hold an ArrayList of weight entries, which fillPinMing serializes into the
     * row and then clears; edVolumn's tag is handled the same way.
     */
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    @DbColumn(DBName = "weight_c")
    private EditText edWeight_c;
    // 重量单价
    @DbColumn(DBName = "wprice")
    private EditText edWprice;
    // 业务员
    /**
     * After the reset, this value is restored for the company codes listed in onSaveSuccess.
     */
    @DbColumn(DBName = "yewuyuan")
    private EditText edYewuyuan;
    @DbColumn(DBName = "zxgroup", ID = com.qualaro.t9.R.id.edZxgroup)
    private EditText edZxgroup;
    @DbColumn(DBName = "accchauffer_c")
    private EditText edaccchauffer_c;
    @DbColumn(DBName = "acccreateby")
    private EditText edacccreateby;
    @DbColumn(DBName = "acccreateby_c")
    private EditText edacccreateby_c;
    @DbColumn(DBName = "accluodi")
    private EditText edaccluodi;
    @DbColumn(DBName = "accoper_pt")
    private EditText edaccoper_pt;
    @DbColumn(DBName = "acctrans_fh")
    private EditText edacctrans_fh;
    @DbColumn(DBName = "acctransbili")
    private EditText edacctransbili;
    @DbColumn(DBName = "acctransdiscount")
    private EditText edacctransdiscount;
    @DbColumn(DBName = "billsendtype")
    private EditText edbillsendtype;
    @DbColumn(DBName = "cangwei")
    private EditText edcangwei;
    @DbColumn(DBName = "dxacctype")
    private EditText eddxacctype;
    @DbColumn(DBName = "dxcnt")
    private EditText eddxcnt;
    /**
     * Dimensions are entered here in centimetres as length, width and height. guigeWatcher turns
     * them into a volume in cubic metres.
     */
    /**
     * These four carry no layout ID, and the shipper branch null-checks edguige and edsinglelength
     * before writing to them.
     */
    @DbColumn(DBName = "guige")
    private EditText edguige;
    @DbColumn(DBName = "isdx")
    private EditText edisdx;
    /**
     * Most lower-case ed fields from here back to edaccchauffer_c give no ID. edkdunit,
     * edmodifiedRemark and edsendkm are the exceptions.
     */
    @DbColumn(DBName = "kdunit", ID = com.qualaro.t9.R.id.edkdunit)
    private EditText edkdunit;
    /**
     * The field name says modifiedRemark, but the column is modifyremark, without the d.
     */
    /**
     * 修改备注
     */
    @DbColumn(DBName = "modifyremark", ID = com.qualaro.t9.R.id.edmodifiedRemark)
    private EditText edmodifiedRemark;
    /**
     * Receives the driving distance in km from endPoint to the chosen address.
     */
    /**
     * Distance used by the transfer-fee quote; text that does not parse counts as 0.
     */
    @DbColumn(DBName = "sendkm", ID = com.qualaro.t9.R.id.edsendkm, PType = 2)
    private EditText edsendkm;
    @DbColumn(DBName = "shipperno")
    private EditText edshipperno;
    @DbColumn(DBName = "singleVolumn")
    private EditText edsingleVolumn;
    @DbColumn(DBName = "singlehighth")
    private EditText edsinglehighth;
    @DbColumn(DBName = "singlelength")
    private EditText edsinglelength;
    @DbColumn(DBName = "singleweight")
    private EditText edsingleweight;
    @DbColumn(DBName = "singlewithth")
    private EditText edsinglewithth;
    private ScrollView scrollView;
    /**
     * CardReader is referenced by its fully qualified name from the card.session package; it is
     * not imported.
     */
    private card.session.CardReader cardReader;
    /**
     * NfcAdapter.getDefaultAdapter returns null on devices without NFC hardware. Any code that
     * uses this field must allow for null.
     */
    private NfcAdapter nfcAdapter;
	/**
	 * Gives a 150 ms buzz when a new ID card is read.
	 */
    private Vibrator vibrator;
    private TextView titleText;
    /**
     * The three edBeiyong fields carry no DbColumn annotation. Unlike the annotated EditText
     * fields, they have no declared column.
     */
    private EditText edBeiyong2;
    private EditText edBeiyong3;
    private com.qualaro.t9.data.OrderFieldHelper orderFieldHelper;
    private UiDialog uiDialog;
    private EditText edBeiyong1;
    private MessageHelper messageHelper;
    private TextView shipperLabel;
    private com.qualaro.t9.data.PartyDao partyDao;
    private ResourceHelper resourceHelper;
    private TextView consigneeLabel;
    private RelativeLayout bottomLayout;
    private TextView goodsLabel;
    private RelativeLayout mainLayout;
    private TextView feeLabel;
    private TextView printLabel;
    /*region---视图控件---*/
    private TextView statusText;
    /**
     * These tb-prefixed fields follow the same annotation pattern as the ed fields. tbbdqita sets
     * PType = 2, and the other two do not.
     */
    @DbColumn(DBName = "consigneeidno", ID = com.qualaro.t9.R.id.tbConsigneeidno)
    private EditText tbConsigneeidno;
    @DbColumn(DBName = "bdqita", ID = com.qualaro.t9.R.id.tbbdqita, PType = 2)
    private EditText tbbdqita;
    @DbColumn(DBName = "bdqitaremark", ID = com.qualaro.t9.R.id.tbbdqitaremark)
    private EditText tbbdqitaremark;
    private TextView billLabel;
    private myGridView goodsGridView;
    private Button saveButton;
    private Button printButton;
    /** 提交按钮 */
    private Button submitButton;
    // 消息提示
    private Toast toast;
    private View shipperLayout;
    /**
     * The pattern #.## prints at most two fraction digits and drops trailing zeros. Using the
     * default HALF_EVEN rounding, 12.50 prints as 12.5, 3.456 as 3.46 and 2.0 as 2. The five
     * formatters are separate instances with the same pattern, so calling applyPattern on one
     * leaves the others unchanged.
     */
    public DecimalFormat defaultFormat = new DecimalFormat("#.##");
    public DecimalFormat weightFormat = new DecimalFormat("#.##");
    /**
     * Both formats print at most two decimals and drop trailing zeros, e.g. 2.0 gives "2" and
     * 1.236 gives "1.24".
     */
	/**
	 * With pattern "#.##", 1.234 formats as "1.23" and 2.0 as "2", so trailing zeros are dropped.
	 */
    /**
     * "#.##" keeps at most two decimals and drops trailing zeros, so 3.456 becomes "3.46" and 2.0
     * becomes "2".
     */
    /**
     * The "#.##" pattern gives at most two decimals and no trailing zeros, so 0.18 prints "0.18"
     * and 10.0 prints "10".
     */
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat priceFormat = new DecimalFormat("#.##");
    /**
     * The pattern "#.##" keeps at most two decimals and drops trailing zeros. For example, 12.5
     * gives "12.5", 3.0 gives "3" and 1.234 gives "1.23". A very small value such as 0.004 formats
     * as "0", which guigeWatcher relies on.
     */
    /**
     * Each of these starts with a two-decimal pattern, so 3.14159 prints as "3.14" and 2.0 as "2".
     * InitUI later replaces all but amountFormat2 with patterns built from the configured
     * precision.
     */
	/**
	 * Shows at most two decimals and drops trailing zeros, so 12.50 becomes "12.5" and 3.456
	 * becomes "3.46". The same instance is handed to PaymentDialog.
	 */
    /**
     * Passed to billCalculator.setup, so the pricing helpers format amounts with at most two
     * decimals and no trailing zeros, e.g. 2.0 gives "2" and 3.5 gives "3.5".
     */
    //四个精度格式
    /**
     * The "#.##" pattern prints at most two decimals and drops trailing zeros, so 12.50 becomes
     * "12.5" and 3.0 becomes "3"; the default half-even rounding applies.
     */
    /**
     * Up to two decimals, no trailing zeros: 12.0 becomes "12" and 3.456 becomes "3.46".
     */
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    /**
     * yyyyMMdd gives eight digits with no separators: a four-digit year, then a zero-padded month
     * and day. It uses the default locale and time zone. SimpleDateFormat and DecimalFormat are
     * not synchronized, so each instance must be used from one thread at a time.
     */
    //运单日期格式
    /**
     * Gives the eight-digit year-month-day segment used by the date-based number styles.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Supplies the product and packaging lists for the pickers and the newjgtx value that decides
     * whether the BS edition gets a calculator at all.
     */
    /**
     * Its getKonghuo value decides in initViews whether cbDfyifan stays enabled, so it must be set
     * before initViews runs.
     */
    /**
     * When getCollectCustomer() is 0, saveCustomerInfo returns before saving any contact.
     */
    private Arg arg;
    private User user;
    /**
     * These list references are null until assigned. Code that reads them before they are created
     * would throw NullPointerException.
     */
    /**
     * Built only in initViews from the visible header rows; showSnapshotOnForm loops over it when
     * mode is 1 for one company code, so initViews must run before that.
     */
    private ArrayList<View> viewList;
    private ArrayList<String> itemList;
    /**
     * duoPinMingList is public, unlike its neighbours, so other classes can read or replace the
     * list directly.
     */
    /**
     * Must be non-null before commitDuoPin, which appends to it without a check.
     */
    //多品名列表
    /**
     * When non-empty, updateTotals takes freight and insured-value fees from these items instead
     * of the screen fields; it must not be null when updateTotals runs, because its size() is
     * called.
     */
    // 多品名信息
    //多品名
    /**
     * Items of a multi-product order; at most one has its choice flag set, and that one is held in
     * selectedDuoPinMing.
     */
	/**
	 * When non-empty, hasChanged also compares the multi-item amount fields; resetForm empties it.
	 */
    /**
     * Multi-product rows already added to the order; FieldSyncWatcher adds the selected row here
     * only when this list already has at least one entry.
     */
    public ArrayList<DuoPinMing> duoPinMingList;
    /**
     * None of these boolean flags is initialised in its declaration, so each starts as false.
     * Likewise, every int counter and position below starts at 0.
     */
    private boolean isEditMode;
    private boolean isCopyMode;
	/**
	 * When true at the moment a bill-number reply is applied, saveWaybill runs and the flag is
	 * cleared, so one pending save fires once.
	 */
    private boolean isLoaded;
    private boolean isPrinting;
    private boolean isSaving;
    private boolean isInitialized;
    private int selectedPosition;
    private int lastPosition;
    private boolean autoCalc;
    private boolean autoFill;
    private boolean needCheck;
    /**
     * Read only by focusPartyInput in this code, together with isDirty.
     */
    private boolean isSubmitting;
    private boolean isScanMode;
    private String currentBillNo;
    private ArrayList<EditText> feeEditList;
    private DropDownPopup shipperPopup;
    private DropDownPopup shipperTelPopup;
    private DropDownPopup consigneePopup;
    private DropDownPopup consigneeTelPopup;
    private KuaiZhao kuaiZhao;
	/**
	 * Holds the OCR output image path that is passed to the camera screen.
	 */
    private String ocrImagePath;
    /**
     * This long starts at 0. A time difference measured against it before its first assignment is
     * the whole current time value.
     */
    private long lastClickTime;
    private String selectedSite;
    /**
     * Supplies fallback unit prices in checkFreightCharge when the bill's own price fields are
     * zero.
     */
    // 线路对应价格
    /**
     * Supplies fallback volume, weight and quantity unit prices when the matching screen price is
     * zero.
     */
    private LinePrice linePrice;
    private String bsiteName;
    private String esiteName;
    /**
     * Handler fields are null until constructed. A Handler built with no argument binds to the
     * Looper of the constructing thread.
     */
    private Handler handler;
    private Handler priceHandler;
    /**
     * distance and routeDistance are separate doubles, both starting at 0.0.
     */
    private double distance;
    private String orderId;
    private int retryCount;
    private int printCount;
    private int labelCount;
    private int copyCount;
    private int scanCount;
    private boolean isRecalculating;
    /**
     * HashMap accepts a null key and null values. Putting a key that is already present replaces
     * its earlier value.
     */
    private HashMap<String, String> fieldValues;
    private NfcIdCardReader.NfcCallback nfcCallback;
    private int selectedTab;
    private boolean nfcEnabled;
    /**
     * An editMode of 0 is treated as a new bill: autoFillWatcher acts only then. An editMode of 1
     * with a snapshot makes itemWatcher add the snapshot's acchkchangenumber to the fee base.
     */
    /**
     * Comes from the "Ismodify" extra. A value of 0 makes InitUI prefill the start and end site
     * from the user and arg.
     */
	/**
	 * 0 lets onResume fill the current time and always allows the date picker.
	 */
	/**
	 * Set to 1 when an order is loaded from the list picker; it is also passed to buildMenuItems
	 * when the drawer menu is built.
	 */
    /**
     * 0 新建，1 修改
     */
    /**
     * Only editMode 0 can take the automatic bill-number branch in validateBeforeSave.
     */
    //初始状态:0 编辑:1
    /**
     * 0 marks a new order: it gets notifications, waybill increment and the "开单" toast, while
     * other values show "修改".
     */
    // 操作模式
    /**
     * 0 selects the new-waybill rules in generateBillNo; any other value selects the rules that
     * rebuild from an existing number.
     */
    //变量
    private int editMode;
    private float lastTouchY;
    private String idCardNo;
    private IdCardUtil idCardUtil;
    private int photoIndex;
    /**
     * photoArray and feeArray use the fastjson JSONArray type imported at the top. They are null
     * until assigned.
     */
    private JSONArray photoArray;
    /**
     * Holds the path of the most recently saved ID card image. It is overwritten on every
     * successful card read.
     */
    /**
     * The gallery branch of onActivityResult sets this before calling addPhoto. The camera branch
     * calls addPhoto with whatever value is already stored.
     */
    /**
     * Holds the camera output path before addPhoto and the scaled copy's path after it.
     */
    private String photoPath;
    private JSONArray feeArray;
    private int routeStatus;
    private double routeDistance;
    private boolean autoFetchBill;
    /**
     * These four int state fields all start at 0, so 0 is the value any check sees before they are
     * assigned.
     */
    private int maintainState;
    /**
     * Set back to 0 as the first step of onSaveSuccess.
     */
    private int saveState;
    private int defaultState;
    private int deleteState;
    private boolean submitReview;
    /**
     * ValueCallback is the interface imported from the app's base package, not Android's WebView
     * type. Both callbacks are null until assigned.
     */
    private ValueCallback shipperCallback;
    private ValueCallback consigneeCallback;
    /**
     * Reused for the ewebid field when MenuManager enables it, so that field reacts to touch the
     * same way as the start-site field.
     */
    private View.OnTouchListener bsiteTouchListener;
    private View.OnFocusChangeListener shipperFocusListener;
    private View.OnFocusChangeListener consigneeFocusListener;
    /**
     * A TextWatcher added with addTextChangedListener stays attached until removed with the same
     * reference. Setting text from code also triggers it, so programmatic updates to the watched
     * fields run these watchers too.
     */
    private TextWatcher qtyWatcher;
    private TextWatcher weightWatcher;
    private TextWatcher volumeWatcher;
    /**
     * Three Handler and Runnable pairs are declared. Handler.removeCallbacks matches by the exact
     * Runnable instance, so a pending post can only be cancelled through the reference held in
     * these fields.
     */
    private Handler searchHandler;
    private Handler shipperSearchHandler;
    private Handler consigneeSearchHandler;
    private Runnable searchRunnable;
    private Runnable shipperSearchRunnable;
    private Runnable consigneeSearchRunnable;
    /**
     * feeFocusListener has no access modifier, so it is package-private. Any class in the same
     * package can read or replace it, unlike the private listeners around it.
     */
    View.OnFocusChangeListener feeFocusListener;
    private TextWatcher feeWatcher;
    private TextWatcher shipperTelWatcher;
    private TextWatcher consigneeTelWatcher;
    private View.OnFocusChangeListener telFocusListener;
    /**
     * KDAutoFieldClickListener comes from the app's base package and is null until assigned.
     */
    private KDAutoFieldClickListener autoFieldClickListener;
    /**
     * totalWatcher and paymentWatcher are further TextWatcher references. Like the others, each
     * must be kept to detach it later.
     */
    private TextWatcher totalWatcher;
    private TextWatcher paymentWatcher;
    private TextWatcher siteTimeWatcher;
    private TextWatcher esiteWatcher;
    private TextWatcher okProcessWatcher;
    private TextWatcher guigeQtyWatcher;
    private TextWatcher sxfCalcWatcher;
    private TextWatcher declareWatcher;
    private View.OnFocusChangeListener customerFocusListener;
    private View.OnFocusChangeListener siteFocusListener;
    private View.OnFocusChangeListener vipnoFocusListener;
    private Handler refreshHandler;
    private Handler autoFillHandler;
    private Runnable refreshTask;
    private Runnable autoFillTask;
    private boolean extraFlag;
    private JSONArray sxfLevels;
    private int sxfMode;
    private double sxfRate;
    private HashMap<String, String> productSpecs = new HashMap<>();
    private MessageHelper toastHelper;
    private DecimalFormat moneyFormat = new DecimalFormat("#.##");

/*
 * This constructor prepares the state and the callbacks for a waybill entry screen. It reads the
 * shared settings and the current user, sets the starting flags, and builds the handlers that the
 * rest of the activity attaches to its inputs: an NFC ID card callback, field click handlers,
 * touch and focus listeners, text watchers and delayed runnables. Most watchers return at once
 * while calcLocked is true, so filling fields in code does not set off chains of recalculation.
 * Edits are debounced through refreshHandler and autoFillHandler, which cancel any pending task
 * before posting it again. Derived values such as the insurance fee, the handling fee (sxf),
 * weight and volume are recomputed from other fields' text each time that text changes.
 */
/**
 * The activity acts as its own click listener, pricing callback and scanner listener. Each
 * DbColumn annotation below pairs an input view with the column key given in DBName, and where ID
 * is set, with a layout view id.
 */

    private View panelView;
    private View headerView;
    private View filterPanel;
    /**
     * Cleared in bindGridAdapter whenever a fresh adapter replaces the grid contents.
     */
    /**
     * The multi-product row that FieldSyncWatcher writes edits into; when it is null, that syncing
     * is skipped.
     */
    private DuoPinMing selectedDuoPinMing;
    private DuoPinMingAdapter adapter;
    /**
     * Replaced by a new adapter over the cleared photoPaths after photos are queued, which empties
     * the grid.
     */
    // 照片显示适配器
    private PhotoGridAdapter2 imageAdapter;
    //endregion
    /**
     * 图片的GridView
     */
    /**
     * GridView图片列表
     */
    //照片
    private GridView photoGrid;
    private ListView listView;
    private ImageView addressButton2;
    /**
     * timeText acts as an input in two places: it feeds siteTimeWatcher when billType is 5, and it
     * becomes clickable when the bill date may be changed.
     */
	/**
	 * resetForm sets this to the current time in "MM-dd HH:mm" form.
	 */
    private TextView timeText;
    /**
     * Supplies dupFields, whose inputs each get a FieldSyncWatcher at the start of setupListeners.
     */
    /**
     * Supplies dupFields, the inputs that fillFormFromModel fills from a DuoPinMing.
     */
    //页面组件
    private OrderFieldHelper fieldManager;
    /**
     * Shown in beforeRequest and dismissed first thing in each onResponse, before any error
     * message is shown.
     */
    private MessageHelper loadingDialog;
    /**
     * Stores the snapshot's contacts locally in saveCustomerInfo before the remote save.
     */
    private PartyDao dataHelper;
    private TextView billnoLabel;
    // 获取修改的字段
    public DecimalFormat volumeFormat2 = new DecimalFormat("#.##");
    /**
     * Prints at most two decimals and drops trailing zeros, so 12.5 prints as "12.5" and 3.0
     * prints as "3". It is used for scale weights and for the summed amounts in resolveFieldValue.
     */
    /**
     * Keeps at most two decimals and drops trailing zeros, so 8.5 km is shown as "8.5" and 15.0 km
     * as "15".
     */
    /**
     * Formats every other numeric auto field and the outacc amount in notifyOrderAccepted.
     */
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");
    public DecimalFormat amountFormat3 = new DecimalFormat("#.##");
    /** 登录用户 */
    private User currentUser;
    /**
     * The same list object is handed to the photo adapter. Paths added here appear in the grid
     * after notifyDataSetChanged is called.
     */
    /**
     * Same list instance the photo adapter is built on, so entries added here show in the grid
     * after a notify.
     */
    /**
     * 拍照存储的图片路径列表
     */
    //图片路径列表
    private ArrayList<String> photoPaths;
    /**
     * Read only by focusPartyInput in this code, and only matters when isSubmitting is also true.
     */
    /**
     * With arg.getFhdw() > 0, this copies the shipper's company name into edShipperCompany. With
     * isSubmitting, it sends focus to an empty shipper company after a consignee pick.
     */
    private boolean isDirty;
    //收货单位是否启用
    private boolean consigneeCompanyEnabled;
    /**
     * When true, a consignee pick that has a phone moves focus to product or quantity instead of
     * back to the shipper inputs.
     */
    private boolean consigneeFlagged;
    private boolean consigneeUnitSwapped;
    /**
     * When true, the bill number is assigned automatically. This affects how long textWatcher
     * waits before it refreshes. When false, tapping the unit field can open the offline edit
     * dialog.
     */
	/**
	 * When true, onDestroy calls saveCurrentUnit before releasing devices.
	 */
    /**
     * Together with autoPrint, selects which branch of generateBillNo builds the number: the style
     * branch runs only when this is true and autoPrint is false.
     */
    private boolean autoBillNo;
    /**
     * A mode of 3 keeps the origin site editable after a non "三方" send type is chosen.
     */
    /**
     * Comes from the "IsOut" extra, default 0. A value of 2 shows the camera icon and restores a
     * snapshot at the end of InitUI.
     */
	/**
	 * Set to 4 when an order arrives from the arrival dialog; it is also passed to buildMenuItems.
	 */
    /**
     * Values tested in this class are 0, 2, 3, 5, 6 and 8. Mode 2 forces submitDirect on and free
     * unit entry, mode 5 enables the company and snapshot specific unit rules, and modes 6 and 8
     * show the modified-remark row.
     */
    /**
     * 开单窗口的操作标识
     */
    /**
     * fillUnit compares this against 2 and 5 to decide where the waybill number comes from.
     */
    /**
     * Compared with 5 for the bill date fallback and with 1 for the read-only layout in
     * showSnapshotOnForm.
     */
    /**
     * The value 4 makes onSaveSuccess call notifyOrderAccepted and then set it back to 0.
     */
    /*region---订单相关参数---*/
    // 操作类型
	/**
	 * Steers resetForm: mode 2 moves focus to the unit field, mode 5 returns RESULT_OK and
	 * finishes, mode 4 just finishes, and modes 1 and 6 end an edit instead of starting a new
	 * bill.
	 */
    private int mode;
    private boolean autoPrint;
    /**
     * This guard is shared by most watchers here. While it is true they return without deriving
     * values, so code can fill many fields without set-off recalculation.
     */
	/**
	 * Held true only while edMiddlesite is cleared and rewritten during an esite pick, and
	 * released before edEsite is set.
	 */
    // 为 true 时不计算运费
    /**
     * While true, the address watcher sends no input-tips query.
     */
    /**
     * True only between the first and last lines of fillFormFromModel; each field's exceptions are
     * caught inside the loop, so the reset to false is always reached.
     */
	/**
	 * Held true for the whole body of resetForm and set back to false after its try block.
	 */
    /**
     * While true, most watchers return at once, so fields can be filled in code without starting
     * searches or recalculation. OkProcessWatcher, FeeEstimateWatcher and TextSizeWatcher do not
     * check it.
     */
    private boolean calcLocked;
    //是否正在生成货号
	/**
	 * Set when a bill-number request is sent and cleared only once a successful reply has been
	 * handled on the UI thread.
	 */
    private boolean isFetchingBillNo;
	/**
	 * Raised only while an esite pick is being applied, from before the fields change until
	 * queryByClient returns.
	 */
    private boolean isValidated;
    /**
     * updateTotals sums these fields; null entries are skipped, and edAcctrans and edAccsafe are
     * recognised by reference, not by value.
     */
    private ArrayList<EditText> amountFields;
    /**
     * Built once on first use in showBsiteDropdown and reused afterwards.
     */
    // 发货地下拉框
    private DropDownPopup bsitePopup;
    private DropDownPopup esiteSearch;
    private DropDownPopup ewebSearch;
    //middlesite
    private DropDownPopup middleSitePopup;
    /**
     * In edit mode this supplies acchkchangenumber to the handling fee calculation in itemWatcher.
     */
    /**
     * May be null when the "KuaiZhao" extra is absent. In mode 2 it can be replaced by the
     * "kuaizhao" extra.
     */
    /**
     * 当前运单数据
     */
    /**
     * Shared waybill data: validation compares its qty, and printing both edits it and passes it
     * to every printLabel call.
     */
    /**
     * Waybill as loaded; its quantities feed the vehicle dialog message.
     */
    /**
     * Saved order read throughout onSaveSuccess for notifications, SMS, payment type and the
     * salesperson value.
     */
    //订单快照
	/**
	 * resetForm sets this to null after each clear.
	 */
    private KuaiZhao snapshot;
    /**
     * This company id is captured once at construction. siteWatcher instead reads AppSettings'
     * companyId each time it runs.
     */
    //公司代码
    /**
     * Compared against fixed codes in saveWaybill to switch on per-company behaviour, so it must
     * be set before saving.
     */
    /**
     * Compared literally against fixed company codes in showSnapshotOnForm, which calls equals on
     * it, so it must be non-null by then.
     */
    /**
     * saveCustomerInfo calls equals on this value, so it must be set before that method runs.
     */
    private String companyCode;
    /**
     * -1 means no number is loaded yet; fillUnit reads it from the "ZDSCUnit" setting the first
     * time it is needed.
     */
    // 上次录单的整型编号
    /**
     * Next waybill number, stored under the setting key "ZDSCUnit".
     */
    private long lastRecordId;
	/**
	 * Empty means no date was picked yet; onResume and the date picker then fall back to the
	 * current time.
	 */
    //录单时间
	/**
	 * 开单日期
	 */
    private String billDate;
	/**
	 * Compared with "NFC识别" and "蓝牙识别" when the ID-card button is tapped; any other value does
	 * nothing.
	 */
    /*身份证识别方式*/
	/**
	 * Read from the "ScanIDCard" setting; together with bluetoothAddress it decides whether the
	 * card reader is set up at all.
	 */
    private String identifyMode;
    private String bluetoothAddress;
    private Handler workHandler;
    /**
     * Holds the last weight offered in the scale dialog. A repeated identical reading is ignored,
     * so the dialog does not pop up twice for the same weight.
     */
    private double scaleWeight;
    /**
     * Value 1 lets the shipper's account type fill edAcctype and value 2 the consignee's. Any
     * other value leaves the field to the user.
     */
    private int accTypeSetting;
    private int secondaryState;
    /**
     * Picks the initial focus in applyDefaultValues: 2 to 5 select shipper, shipper mobile,
     * consignee or consignee mobile; any other value selects edEsite.
     */
    private int consigneeFocusIndex;
    private int extraState;
    private int auxState;
    /**
     * When false, applyDefaultValues hides edPaymentMethod and never fills it with the cash value.
     */
    //是否启用现付现金
    /**
     * Together with the "现付" settlement type, decides whether the payment method row is shown.
     */
    private boolean cashEnabled;
    private HashMap<String, String> extraFields;
    private int selectedIndex;
    private boolean allowSelect;
    /**
     * A value of 0 or 2 makes the unit label show a camera icon and become clickable.
     */
    private int billType;
    /**
     * Distance in km from endPoint; reset to 0 at the start of every route plan.
     */
    private float sendDistance;
    private String cityName;

    /**
     * When the constructor runs, the view fields are still null. The listeners built here only
     * dereference them when they later fire.
     */
    public KaiDanActivityNew() {
        super();
        // arg keeps the settings object that exists at construction. declareWatcher, however,
        // reads its rate through AppSettings each time, so the two can differ if argConfig is
        // replaced.
        arg = AppSettings.getInstance().argConfig;
        userinfo = currentUser = AppSettings.getInstance().getCurrentUser();
        viewList = new ArrayList<>();
        photoPaths = new ArrayList<>();
        duoPinMingList = new ArrayList<>();
        isDirty = false;
        consigneeCompanyEnabled = false;
        consigneeFlagged = false;
        isSubmitting = false;
        canSubmit = true;
        consigneeUnitSwapped = false;
        autoBillNo = true;
        mode = 0;
        editMode = 0;
        autoPrint = false;
        calcLocked = false;
        isFetchingBillNo = false;
        isLoaded = false;
        isValidated = false;
        photoPath = "";
        amountFields = new ArrayList<>();
        bsitePopup = null;
        esiteSearch = null;
        ewebSearch = null;
        middleSitePopup = null;
        snapshot = null;
        companyCode = AppSettings.getInstance().companyId;
        lastRecordId = -1L;
        billDate = "";
        linePrice = null;
        identifyMode = "";
        bluetoothAddress = "";
        handler = null;
        workHandler = null;
        scaleWeight = 0.0;
        ocrImagePath = "";
        accTypeSetting = 0;
        secondaryState = 0;
        consigneeFocusIndex = 1;
        extraState = 0;
        auxState = 0;
        // Cash is enabled only when MenuManager.edition is T9 or C9.
        cashEnabled = (MenuManager.edition == InputMode.T9 || MenuManager.edition == InputMode.C9);
        extraFields = new HashMap<>();

        // 读取身份证信息的回调
        idCardListener = new NfcIdCardReader.NfcCallback() {

            @Override
            public void onCardRead(String readResult) {
                // A result of "-1" is treated as a failed read, and nothing on the form changes.
                if (readResult.equals("-1")) {
                    return;
                }
                IdCard idCard = JSON.parseObject(readResult, IdCard.class);
                // The ID number goes into the shipper ID field and the card holder's name into the
                // shipper field.
                edIdCard.setText(idCard.getIdCardInfot().getIdnum());
                edShipper.setText(idCard.getIdCardInfot().getName());
                Bitmap bm2 = ImageUtils.createIdCardBitmapFromCard(KaiDanActivityNew.this, idCard);
                // The file name has second resolution, so two card reads within the same second
                // write to the same path.
                SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
                photoPath = AppSettings.storageRoot + "/" + sdf.format(new Date()) + ".jpg";
                photoGrid.setVisibility(View.VISIBLE);
                ImageUtils.saveBitmap(photoPath, bm2);
                // The adapter is created on first use and bound to photoPaths. Later reads only
                // add to that list.
                if (imageAdapter == null) {
                    imageAdapter = new PhotoGridAdapter2(KaiDanActivityNew.this, photoPaths);
                    photoGrid.setAdapter(imageAdapter);
                }
                if (null != bm2) {
                    // 将图片路径添加到列表中
                    photoPaths.add(photoPath);
                    // Once a fourth path is added, the grid height is set to the screen width so
                    // more rows can show. This callback never reduces the height again.
                    if (photoPaths.size() > 3) {
                        ViewGroup.LayoutParams pctparam = photoGrid.getLayoutParams();
                        pctparam.height = AppSettings.screenWidth;
                        photoGrid.setLayoutParams(pctparam);
                    }
                    // 通知适配器数据集已刷新
                    imageAdapter.notifyDataSetChanged();
                } else {
                    // If the bitmap could not be created, its path is not added to the list. The
                    // success toast below is still shown.
                    loadingDialog.showError("缩放图片失败!");
                }
                Toast.makeText(KaiDanActivityNew.this, "读卡成功", Toast.LENGTH_LONG).show();

            }
        };

        selectedIndex = 0;
        allowSelect = true;
        billType = 1;
        sendDistance = 0.0F;
        cityName = "";
        idCardUtil = new IdCardUtil();
        addressSearchMode = 1;
        vehicleList = null;
        lastNote = "";
        sxfLevels = null;
        sxfMode = -1;
        sxfRate = 0.0;
        billNoBusy = false;
        focusLock = 0;
        consigneeAutoFill = 1;
        autoFillMode = 1;
        billRequestSeq = -1;
        extraFlag = false;

        // 品名、运费、回扣、重量、体积等字段的点击处理
        mainFieldListener = new KDAutoFieldClickListener() {
            @Override
            public void onFieldClick(KDAutoField field, View view) {
                // Committing a product line needs both a product name and a quantity. If either is
                // empty, the user gets a toast and nothing is committed.
                if (field.getDBField().equals("product")) {
                    if (TextUtils.isEmpty(edProduct.getText().toString())
                            || TextUtils.isEmpty(edQty.getText().toString())) {
                        Toast.makeText(KaiDanActivityNew.this, "请输入品名或者件数再操作...", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        commitDuoPin();
                    }

                }
                if (field.getDBField().equals("acctrans")) {
                    // Freight fields with PType 3 do not open the calculator.
                    if (field.getPType() != 3) {
                        CalculatorDialog calculatorDialog = new CalculatorDialog(KaiDanActivityNew.this);
                        CalculatorDialog.ResultListener resultListener = new CalculatorDialog.ResultListener() {
                            @Override
                            public void OnClick(Object o) {
                                try {
                                    // An empty calculator result counts as 0. A result that cannot
                                    // be parsed leaves the freight field unchanged.
                                    float amount = Float.parseFloat(o.toString().equals("") ? "0" : o.toString());
                                    edAcctrans.setText(amountFormat.format(amount));
                                } catch (Exception e) {
                                }
                            }
                        };
                        calculatorDialog.setResultListener(resultListener);
                        calculatorDialog.show();
                    }
                }

                if (field.getDBField().equals("acchuikou")) {
                    CalculatorDialog calculatorDialog = new CalculatorDialog(KaiDanActivityNew.this);
                    CalculatorDialog.ResultListener resultListener = new CalculatorDialog.ResultListener() {
                        @Override
                        public void OnClick(Object o) {
                            try {
                                float amount = Float.parseFloat(o.toString().equals("") ? "0" : o.toString());
                                edAcchuikou.setText(amountFormat2.format(amount));
                            } catch (Exception e) {
                            }
                        }
                    };
                    calculatorDialog.setResultListener(resultListener);
                    calculatorDialog.show();
                }
                if (field.getDBField().equals("weight")) {
                    WeightCalcDialog dialogVolum = new WeightCalcDialog(KaiDanActivityNew.this, "",
                            "重量计算器", "保存", "加入", "取消");
                    // The record list from the previous session is taken from the view tag. When
                    // there is none, the dialog starts with an empty list.
                    ArrayList<HashMap<String, Object>> records = (ArrayList<HashMap<String, Object>>) edWeight.getTag();
                    if (records == null) records = new ArrayList<>();
                    dialogVolum.updateRecords(records);
                    dialogVolum.show();
                    dialogVolum.setCallback(new WeightCalcDialog.OnSaveListener() {
                        @Override
                        public void onSaved(View view) {
                            // The dialog is fetched from the saved view's tag, not from the
                            // enclosing variable.
                            WeightCalcDialog dialogVolum = (WeightCalcDialog) view.getTag();
                            ArrayList<HashMap<String, Object>> records = dialogVolum.records;
                            // Sums the "Result" value of every record and skips any that fail to
                            // parse. For example, records of 12.5 and 7.5 give 20, which is shown
                            // as "20".
                            double amout = 0f;
                            for (int i = 0; i < records.size(); i++) {
                                try {
                                    double qty = Double.parseDouble(records.get(i).get("Result").toString());
                                    amout += qty;
                                } catch (Exception e) {
                                }
                            }
                            // The records are stored back on the tag so the next time the
                            // calculator opens it shows the same entries.
                            edWeight.setTag(records);
                            edWeight.setText(volumeFormat2.format(amout));
                        }
                    });
                } else if (field.getDBField().equals("volumn")) {
                    VolumeCalcDialog dialogVolum = new VolumeCalcDialog(KaiDanActivityNew.this, "", "体积计算器",
                            "保存", "加入", "取消");
                    ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) edVolumn.getTag();
                    if (items == null) items = new ArrayList<HashMap<String, Object>>();
                    dialogVolum.setItems(items);
                    dialogVolum.show();
                    dialogVolum.setOnSaveListener(new VolumeCalcDialog.OnSaveListener() {
                        @Override
                        public void onSave(View view) {
                            VolumeCalcDialog dialogVolum = (VolumeCalcDialog) view.getTag();
                            ArrayList<HashMap<String, Object>> records = dialogVolum.items;
                            double amout = 0f;
                            for (int i = 0; i < records.size(); i++) {
                                try {
                                    double qty = Double.parseDouble(records.get(i).get("Volume").toString());
                                    amout += qty;
                                } catch (Exception e) {
                                }
                            }
                            edVolumn.setTag(records);
                            edVolumn.setText(volumeFormat.format(amout));
                        }
                    });
                }
            }
        };

        // 下拉选择类字段的点击处理
        bottomFieldListener = new KDAutoFieldClickListener() {
            @Override
            public void onFieldClick(KDAutoField field, View view) {
                // The single choice dialog is titled with the field's name. A field name that no
                // case matches opens the dialog with no items set.
                final SearchSingleDialog<String> dialog = new SearchSingleDialog<String>(KaiDanActivityNew.this);
                dialog.setTitle(field.getName());
                switch (field.getDBField()) {
                    case "okprocess":
                        dialog.setItemsArray(arg.getArrayOkprocesssort());
                        // Fixed short lists hide the search box and buttons. backqty and yewuyuan
                        // allow custom input instead.
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "backqty":
                        dialog.setItemsArray(arg.getArrayBackqtysort());
                        dialog.setAllowCustomInput(true);
                        break;
                    case "transneed":
                        dialog.setItemsArray(arg.getArrayTransneedsort());
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "yewuyuan":
                        dialog.setItemsArray(arg.getArrayYewuyuans());
                        dialog.setAllowCustomInput(true);
                        break;
                    case "billsendtype":
                        dialog.setItemsArray(new String[]{"专线", "三方"});
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "isdx":
                        dialog.setItemsArray(new String[]{"是", "否"});
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setSingleColumn(true);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "dxacctype":
                        dialog.setItemsArray(new String[]{"现付", "到付"});
                        dialog.setSingleColumn(true);
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                    case "taketype":
                        dialog.setItemsArray(arg.getArrayTaketypestr());
                        dialog.setSearchVisibility(View.GONE);
                        dialog.setButtonVisibility(View.GONE);
                        break;
                }
                dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                    @Override
                    public void OnClick(Object o) {
                        String data = o.toString();
                        // Choosing an okprocess value that contains "送" plans a driving route to
                        // the address stored on the address field's tag. If there is no tag, or
                        // its coordinates do not parse, nothing happens.
                        if (view == edOkprocess) {
                            if (data.contains("送")) {
                                if (edAddress.getTag() != null) {
                                    try {
                                        address addressTag = (address) edAddress.getTag();
                                        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(addressTag.getLat()),
                                                Double.parseDouble(addressTag.getLng()));
                                        planDriveRoute(latLonPoint);
                                    } catch (Exception ex) {
                                    }
                                }

                            }
                        }
                        // This applies only to new bills in BS edition. "三方" clears the origin
                        // site, focuses it and unlocks it. Any other choice restores the user's
                        // site, which stays editable only if lockbsite is "0" or mode is 3.
                        if (editMode == 0 && view == edbillsendtype && MenuManager.edition == InputMode.BS) {
                            if (data.equals("三方")) {
                                edBsite.setText("");
                                edBsite.requestFocus();
                                setBsiteEditable(true);
                            }
                            else {
                                setBsiteEditable(arg.getLockbsite().equals("0") || mode == 3);
                                edBsite.setText(currentUser.getBSite());
                            }
                        }
                        ((EditText) view).setText(data);
                    }
                });
                dialog.show();
            }
        };

        // 输入框的触摸监听：抬起时弹出对应的选择
        bsiteTouchListener = new View.OnTouchListener() {

            private View targetView;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The target is recorded on ACTION_DOWN and replaced by the next press. Move
                // events do nothing because only ACTION_UP is acted on.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    targetView = view;
                } else if (targetView != null) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP && view == targetView) {
                        EditText editText = (EditText) view;
                        // Focusability is switched on before focusAndSelectEnd so that the tap can
                        // give the field focus.
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        focusAndSelectEnd(editText);
                        if (view == edProduct) {
                            setupProductSearch();
                        }
                        if (view == edPackages) {
                            setupPackagesSearch();
                        }
                        if (view == edEsite) {
                            setupEsiteSearch();
                        }
                        if (view == edMiddlesite) {
                            setupMiddleSiteSearch();
                        }
                        // The origin site, ewebid and unit checks form one else-if chain. The
                        // checks above them are independent ifs.
                        if (view == edBsite) {
                            showBsiteDropdown();
                        }
                        else if (view == edEwebid) {
                            setupEwebSearch();
                        }
                        else if (view == edUnit) {
                            // The offline edit dialog opens only when all of these hold: the bill
                            // number is manual, the bill is new, the unit is not empty and
                            // focusLock equals 1.
                            if (!autoBillNo && editMode == 0 && !TextUtils.isEmpty(edUnit.getText().toString()) && focusLock == 1) {
                                showOfflineEditDialog();
                            }
                        }
                    }
                }

                return false;
            }
        };

        /* 品名/包装的焦点监听 */
        siteFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    if (view == edProduct) {
                        setupProductSearch();
                    }
                    if (view == edPackages) {
                        setupPackagesSearch();
                    }
                }
            }
        };

        // 会员号失焦时，本地没有记录则查询会员
        vipnoFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On leaving a non-empty VIP number field, the VIP is queried on the server only
                // if no local shipper record has that number.
                if (!hasFocus) {
                    if (edVipno.getText().toString().equals("")) return;
                    int vipno = dataHelper.findVipShipperByCid(edVipno.getText().toString()).size();
                    if (vipno == 0) {
                        queryVip(AppSettings.getInstance().companyId, ((AutoCompleteTextView) view).getText().toString());
                    }
                }
            }
        };

        // Reacts to changes in destination text. It refreshes the unit, recomputes site points,
        // then fills the transfer site and runs the client query.
        esiteWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (calcLocked) {
                    return;
                }
                try {
                    refreshUnit();
                    // For one company code, isValidated is reset before updateSitePoints runs. If
                    // it is true afterwards, middle-site matching and the client query are
                    // skipped.
                    if (AppSettings.getInstance().companyId.equals("56649")) {
                        isValidated = false;
                    }
                    updateSitePoints();
                    if (isValidated) return;
                    // For one company code, a destination that matches no site's bsite puts a
                    // fixed transfer site in place and returns early. A matching destination
                    // clears the transfer site and carries on.
                    if (AppSettings.getInstance().companyId.equals("75930")) {
                        boolean flag = false;
                        String esiteText = edEsite.getText().toString();
                        for (Site site : AppSettings.getInstance().getSites()) {
                            if (site.getBsite().equals(esiteText)) {
                                flag = true;
                                break;
                            }
                        }
                        if (!flag) {
                            edMiddlesite.setText("海晟明");
                            return;
                        } else {
                            edMiddlesite.setText("");
                        }
                    }

                    // The first middle site whose site equals the typed destination supplies its
                    // parent site as the transfer site. For example, typing "A" where
                    // MiddleSite(site "A", parent "B") exists sets "B". If nothing matches, the
                    // field is left as it is.
                    for (MiddleSite middleSite : AppSettings.getInstance().getMiddleSites()) {
                        String txt = editable.toString();
                        if (txt.equals(middleSite.getSite())) {
                            edMiddlesite.setText(middleSite.getParentsite());
                            break;
                        }
                    }

                    queryByClient();
                    if (AppSettings.getInstance().companyId.equals("52817")) {
                    }
                } catch (Exception ex) {
                }
            }
        };

        // Debounces automatic filling for new bills. Each change cancels any pending refreshTask
        // and autoFillTask, then posts autoFillTask again, so autoFillUnit(false) runs 800 ms
        // after the last keystroke.
        siteTimeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (calcLocked) return;
                if (editMode != 0) {
                    return;
                }
                if (autoFillTask != null) {
                    refreshHandler.removeCallbacks(refreshTask);
                    autoFillHandler.removeCallbacks(autoFillTask);
                }
                autoFillHandler.postDelayed(autoFillTask, 800);

            }
        };

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (calcLocked) {
                    return;
                }
                // For one company code, the baoguan fee is the quantity times 30. For example, a
                // quantity of 4 gives "120". An empty quantity counts as 0.
                if (companyCode.equals("63825")) {
                    try {
                        int qty = Integer.parseInt(edQty.getText().toString().equals("") ? "0" : edQty.getText().toString());
                        edAccbaoguan.setText(amountFormat2.format(qty * 30f));
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                }
                // billNoBusy is set on every edit. Nothing in this watcher clears it.
                billNoBusy = true;
                int billnostyle = arg.getBillnostyle();
                if (refreshTask != null) refreshHandler.removeCallbacks(refreshTask);
                // A manual bill number or auto print always uses a 200 ms delay. With automatic
                // numbering, bill number styles 2, 3 and 4 on a new bill, or style 9 in BS
                // edition, wait 500 ms instead.
                if (!autoBillNo || autoPrint) {
                    refreshHandler.postDelayed(refreshTask, 200L);
                } else {
                    if (editMode == 0) {
                        if (billnostyle == 2 || billnostyle == 3 || billnostyle == 4 || (MenuManager.edition == InputMode.BS && billnostyle == 9)) {
                            refreshHandler.postDelayed(refreshTask, 500L);
                        } else {
                            refreshHandler.postDelayed(refreshTask, 200L);
                        }
                    } else {
                        if (MenuManager.edition == InputMode.BS && billnostyle == 9) {
                            refreshHandler.postDelayed(refreshTask, 500L);
                        } else {
                            refreshHandler.postDelayed(refreshTask, 200L);
                        }
                    }
                }
            }
        };

        // A Handler created with no arguments binds to the looper of the constructing thread, so
        // the tasks posted here run on that thread.
        refreshHandler = new Handler();
        autoFillHandler = new Handler();
        delayedSearchHandler = new Handler();
        // Each runnable is created once and reused, so removeCallbacks can cancel a pending post
        // by its identity.
        delayedSearchTask = new Runnable() {
            @Override
            public void run() {
                requestPriceQuote();
            }
        };
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshUnit();
            }
        };
        autoFillTask = new Runnable() {
            @Override
            public void run() {
                autoFillUnit(false);
            }
        };

        // Runs the client query when a field loses focus, unless fields are being filled in code.
        customerFocusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (calcLocked) return;

                if (!hasFocus) {
                    queryByClient();
                }
            }
        };

        // 规格（长×宽×高，厘米）变化时按件数计算体积
        guigeQtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (calcLocked) {
                    return;
                }
                try {
                    String guigeStr = edguige.getText().toString();
                    String[] split = guigeStr.split("×|x|X|\\*");
                    // Input with fewer than three parts leaves the volume untouched. Parts after
                    // the third are ignored.
                    if (split.length < 3) return;
                    float length = Float.parseFloat(split[0]);
                    float width = Float.parseFloat(split[1]);
                    float height = Float.parseFloat(split[2]);
                    int pieces = 0;
                    if (!TextUtils.isEmpty(edQty.getText().toString())) {
                        pieces = Integer.parseInt(edQty.getText().toString());
                    }
                    float dimension = length * width * height / 1000000;
                    // The volume is written only when there is a positive quantity and the
                    // formatted result is not "0". For example, "10x10x10" with a quantity of 1
                    // gives 0.001, which formats as "0" and is skipped.
                    if (pieces > 0 && !volumeFormat.format(dimension * pieces).equals("0")) {
                        edVolumn.setText(volumeFormat.format(dimension * pieces));//体积单位是方
                    }
                } catch (Exception e) {

                }
            }
        };

        /* 保价金额变化时联动计算保价费 */
        declareWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (calcLocked) return;
                try {

                    double amount = Double.parseDouble(s.toString().equals("") ? "0" : s.toString());
                    if (amount > 0) {
                        double accsaferate = AppSettings.getInstance().argConfig.getAccsaferate();
                        // A rate of zero or less leaves the insurance fee field unchanged. In BS
                        // edition the fee is raised to at least arg.getPremiumMin().
                        if (accsaferate > 0) {
                            double divide2 = NumberUtils.multiply2(amount, NumberUtils.divide2(accsaferate, 1000, 3));
                            if (MenuManager.edition == InputMode.BS && divide2 < arg.getPremiumMin())
                                divide2 = arg.getPremiumMin();
                            edAccsafe.setText(amountFormat3.format(divide2));
                        }
                    } else {
                        edAccsafe.setText("0");
                    }
                    // A limit of -1 turns this off. Above the limit the configured remark is
                    // appended once. At or below it, every occurrence of that remark is removed
                    // from the remark text.
                    if (MenuManager.edition == InputMode.BS && arg.getAccdeclareLimit1() != -1) {
                        if (amount > arg.getAccdeclareLimit1()) {
                            if (!edRemark.getText().toString().contains(arg.getAccdeclareRemarks())) edRemark.setText(edRemark.getText().toString() + arg.getAccdeclareRemarks());
                        } else {
                            edRemark.setText(edRemark.getText().toString().replace(arg.getAccdeclareRemarks(), ""));
                        }
                    }
                } catch (NumberFormatException ex) {
                }
            }
        };

        /* 代收金额变化时：更新手续费和备注 */
        itemWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (calcLocked) return;
                try {
                    if (MenuManager.edition == InputMode.BS) {
                        double amount = 0;
                        // The amount is read from edAccdaishou rather than from the changed
                        // editable. An empty field counts as 0.
                        if (!TextUtils.isEmpty(edAccdaishou.getText())) {
                            amount = Double.parseDouble(edAccdaishou.getText().toString());
                        }
                        if (arg.getIscalculatehksxf() == 1) {
                            String billon = DateUtils2.now();
                            String signdate = timeText.getText().toString();
                            String bsite = edBsite.getText().toString();
                            String middlesite = edMiddlesite.getText().toString();
                            String esite = edEsite.getText().toString();
                            double accdaidian = NumberUtils.parseDoubleOrZero(edAccdaidian.getText().toString());
                            double accsum = 0;
                            double acchkchangenumber = 0;
                            if (TextUtils.equals("货款扣", edAcctype.getText().toString())) {
                                accsum = NumberUtils.parseDoubleOrZero(edTotal.getText().toString());
                            }
                            if (editMode == 1 && snapshot != null) {
                                acchkchangenumber = NumberUtils.parseDoubleOrZero(snapshot.getAcchkchangenumber());
                            }
                            // The fee base is accdaidian + collection amount + snapshot change −
                            // accsum. For example, 100 + 500 + 0 − 50 with "货款扣" gives 550.
                            double feeBaseAmount = accdaidian + amount + acchkchangenumber - accsum;
                            String sxf = AppHelper.calculateFee(
                                    billon, signdate, String.valueOf(feeBaseAmount), bsite, middlesite, esite);

                            edSxf.setText(sxf + "");
                        }
                        // Works like the declared value remark: above the limit the collection
                        // remark is appended once, otherwise it is removed.
                        if (amount > arg.getAccdaishouLimit1()) {
                            if (!edRemark.getText().toString().contains(arg.getAccdaishouRemarks())) edRemark.setText(edRemark.getText().toString() + arg.getAccdaishouRemarks());
                        } else {
                            edRemark.setText(edRemark.getText().toString().replace(arg.getAccdaishouRemarks(), ""));
                        }
                        // For one company code, when there is no bank code, a collection above 0
                        // fills in a fixed bank name and a collection of 0 clears it.
                        if (companyCode.equals("75930") && TextUtils.isEmpty(edBankcode.getText())) {
                            edBankname.setText(amount > 0 ? "农业银行" : "");
                        }
                    } else {
                        if (companyCode.equals("63389")) {
                            // For one company code, sxf is the amount times the scale divided by
                            // 100. For example, 1000 at scale 1.5 gives 15. A result of 0 or less
                            // leaves sxf unchanged.
                            float amount = TextUtils.isEmpty(editable.toString()) ? 0 : Float.parseFloat(editable.toString());
                            if (edSxf != null && AppSettings.getInstance().getScale() != 0) {
                                float kdfflost = amount * AppSettings.getInstance().getScale() / 100;
                                if (kdfflost > 0) {
                                    edSxf.setText(amountFormat2.format(kdfflost));
                                }
                            }
                        }
                        // For these company codes, the whole remark is replaced with "见款发货" while
                        // the collection amount is non-empty, and cleared when it is empty.
                        if (companyCode.equals("57781") || companyCode.equals("58061")) {
                            if (!TextUtils.isEmpty(editable)) {
                                if (!companyCode.equals("63890"))
                                    edRemark.setText("见款发货");
                            } else {
                                edRemark.setText("");
                            }
                        }
                    }
                } catch (NumberFormatException ex) {
                }
            }
        };

        /* 失焦时按目的站匹配送货地址 */
        focusListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    bindAddressSuggestions(edAddress, edEsite.getText().toString());
                }
            }
        };

        // 多品名列表的修改、删除、显示操作
        baseHelper = new ValueCallback() {
            @Override
            public void onTextConfirmed(String action, int position) {
                if (action.equals("修改")) {
                    selectDuoPinMing(duoPinMingList.get(position));
                } else if (action.equals("删除")) {
                    duoPinMingList.remove(position);
                    if (duoPinMingList.size() > 0) {
                        selectDuoPinMing(duoPinMingList.get(duoPinMingList.size() - 1));
                    } else {
                        selectedDuoPinMing = null;
                        // When the last entry is deleted, every field in fieldManager is cleared,
                        // not only the product fields.
                        for (KDAutoField field : fieldManager.mainFields) {
                            field.tbInput.setText("");
                        }
                    }
                    // The list adapter is refreshed only after a delete. Edits go through
                    // selectDuoPinMing.
                    adapter.notifyDataSetChanged();
                } else if (action.equals("显示")) {
                    new ParcelSummaryDialog(KaiDanActivityNew.this, "", "多品名", "刷新", "取消").showSummary(duoPinMingList);
                }
            }
        };

        // This watcher does not check calcLocked, so it recalculates even while fields are being
        // filled in code. Exceptions are printed and otherwise ignored.
        okProcessWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    updateAccsafeFee();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // 按手续费阶梯表或费率计算手续费
        sxfCalcWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (sxfLevels == null) {
                    return;
                }
                if (calcLocked) {
                    return;
                }
                try {
                    double value;
                    if (TextUtils.isEmpty(editable)) {
                        value = 0.0;
                    } else {
                        value = Double.parseDouble(editable.toString());
                    }
                    double sxf = -1.0;
                    // For a positive amount with sxfMode -1, the watcher returns and sxf stays as
                    // it is. An amount of zero or less clears sxf.
                    if (value > 0.0) {
                        if (sxfMode == -1) {
                            return;
                        }
                        if (sxfMode == 0) {
                            // The first tier where uplevel ≤ value ≤ downlevel wins, with both
                            // bounds inclusive. For example, with tiers [0,1000] → 5 and
                            // [1000,5000] → 10, a value of 1000 gives 5 and 3000 gives 10.
                            for (int i = 0; i < sxfLevels.size(); i++) {
                                JSONObject level = sxfLevels.getJSONObject(i);
                                if (value >= level.getDouble("uplevel") && value <= level.getDouble("downlevel")) {
                                    sxf = level.getDouble("sxf");
                                    break;
                                }
                            }
                        } else {
                            // Percentage mode: for example, an amount of 2000 at sxfRate 0.5 gives
                            // 2000 × 0.5 / 100 = 10.
                            sxf = value * sxfRate / 100.0;
                        }
                    } else {
                        edSxf.setText("");
                    }
                    // sxf starts at -1, so if no tier matches, the field is not changed.
                    if (sxf >= 0.0) {
                        edSxf.setText(amountFormat2.format(sxf));
                    }
                } catch (NumberFormatException ex) {
                }
            }
        };
    }

/*
 * Order-entry screen logic: it turns a chosen address suggestion into a
 * province/city/county/township record and pushes the loaded order data into the form. getDistrict
 * either parses the suggestion text locally or, when the suggestion has a POI ID, starts an
 * asynchronous reverse-geocode whose callback fills the same fields later. The parsed record is
 * stored as the field's view tag, and for the receiver field the region text also goes into
 * addressEdit. DataToUI reads the mode, editMode, submitDirect, snapshot, companyCode and
 * currentUser fields, so these must be set before it runs.
 */
    //region 变量定义
    private View rootView;
    /** 高德逆地理编码 用于地址解析 */
    private GeocodeSearch geocodeLookup;
    private EditText addressEdit;
    private ArrayList<String> optionList;
    /**
     * Set only when mode is below 2, and then true only when the "isLX" setting is 0 or missing.
     * Otherwise it keeps its default of false.
     */
	/**
	 * When true, the mode-switch dialog asks for a password before clearing it; when false,
	 * confirming sets it back to true; its inverse is saved as "isLX".
	 */
    //是否直接提交
    /**
     * Chooses the post-save branch in onSaveSuccess and the rule for bumping the stored waybill
     * number.
     */
    private boolean submitDirect;
    //endregion

    /**
     * 将地址提示项解析后填充到目标控件
     * @param edt 目标控件
     * @param item 选择的提示项
     * @return 无 POI 时已直接填充收货地址返回 true
     */
    private boolean getDistrict(final AutoCompleteTextView edt, final Tip item) {
        // With no POI ID, there is no point to reverse-geocode, so the district plus the name is
        // parsed as plain text instead.
        if (TextUtils.isEmpty(item.getPoiID())) {
            try {
                Map<String, String> add = PrintUtils.parseAddress(item.getDistrict() + item.getName());
                // An empty parse result leaves the tag untouched and ends in the false return at
                // the bottom.
                if (add.size() > 0) {
                    final address pt = new address();
                    pt.setProvince(add.get("province"));
                    pt.setCity(add.get("city"));
                    pt.setCounty(add.get("county"));
                    pt.setTownship(add.get("town"));
                    // Coordinates are copied only when the tip has a point; otherwise lat/lng stay
                    // unset on the record.
                    if (item.getPoint() != null) {
                        pt.setLat("" + item.getPoint().getLatitude());
                        pt.setLng("" + item.getPoint().getLongitude());
                    }
                    edt.setTag(pt);

                    // Only the receiver field is cleared, with its region put into addressEdit and
                    // true returned; other fields keep their text, get only the tag and return
                    // false.
                    if (edt == edAddress) {
                        edt.setText("");
                        addressEdit.setText(add.get("province") + add.get("city") + add.get("county") + add.get("town"));
                        return true;
                    }
                }
            } catch (Exception ignored) {
                // 解析失败时忽略
            }

        } else {
            // Created once on first use and reused by later calls.
            if (geocodeLookup == null) {
                geocodeLookup = new GeocodeSearch(KaiDanActivityNew.this);
            }
            // Uses a 10-unit search radius and the autonavi coordinate type around the tip's
            // point.
            RegeocodeQuery query = new RegeocodeQuery(item.getPoint(), 10, "autonavi");// 点的坐标，范围，坐标类型
            geocodeLookup.getFromLocationAsyn(query);
            geocodeLookup.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // 1000 is the AMap success code; any other code is shown as a toast and
                    // nothing is filled.
                    if (rCode == 1000) {
                        if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                            RegeocodeAddress addresst = regeocodeResult.getRegeocodeAddress();
                            address pt = new address();
                            pt.setProvince(addresst.getProvince());
                            pt.setCity(addresst.getCity());
                            pt.setCounty(addresst.getDistrict());
                            pt.setTownship(addresst.getTownship());
                            // Only this branch keeps the tip's detailed address, because the
                            // text-parse branch has none.
                            pt.setDetailedAdd(item.getAddress());
                            pt.setLat("" + item.getPoint().getLatitude());
                            pt.setLng("" + item.getPoint().getLongitude());

                            if (edt == edAddress) {
                                addressEdit.setText(addresst.getProvince() + addresst.getCity() + addresst.getDistrict() + addresst.getTownship());
                                // The route is planned from the lat/lng strings just written,
                                // parsed back to doubles.
                                planDriveRoute(new LatLonPoint(Double.parseDouble(pt.getLat()),Double.parseDouble(pt.getLng())));
                            }

                            edt.setTag(pt);
                            // The distance quote is requested only in the BS edition, and only
                            // after the new tag is on the field.
                            if (MenuManager.edition == InputMode.BS)
                                requestDistanceQuote();
                        }
                    } else {
                        showToast("Amap:" + rCode);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            // Returns at once; the field is filled later, when the callback runs.
            return false;
        }
        // Also reached when the text parse throws, leaving the field and its tag as they were.
        return false;
    }
    /** 将已加载的数据显示到界面 */
    @Override
    public void DataToUI() {
        // Units are filled only when editMode is 0.
        if (editMode == 0)
            fillUnit();

        // The submit button is shown only for editMode 0 with mode 0 or 2. The null checks cover
        // layouts without the button.
        if (editMode == 0 && (mode == 0 || mode == 2)) {
            if (submitButton != null)
                submitButton.setVisibility(View.VISIBLE);
        } else if (submitButton != null)
            submitButton.setVisibility(View.GONE);

        // 更新标题区
        updateTitle();

        // Decryption replaces the direct fill only when editing, the encryption flag is 1 and
        // submitDirect is set.
        if (editMode != 0 && AppSettings.isEncrypted == 1 && submitDirect) {

            decryptSensitiveData();
        } else
            fillOrderInfo();
        // 特定公司非 888 组时隐藏总价
        if (companyCode.equals("77065") && !currentUser.getGroupid().equals("888")) {
            edTotal.setVisibility(View.INVISIBLE);
            findViewById(R.id.labTotal).setVisibility(View.INVISIBLE);
        }

        // The snapshot null check comes before getState, so a missing snapshot skips loading
        // instead of throwing.
        if (mode == 6 && (MenuManager.edition == InputMode.T9 || MenuManager.edition == InputMode.C9) && snapshot != null && !snapshot.getState().equals("0"))
            loadVehicleInfo();


    }

/*
 * A form screen for creating or editing a shipment bill. InitUI runs first: it checks the base
 * data in arg and reads the intent extras and stored settings into fields. It then looks up the
 * views, routes most clicks to this activity's onClick and attaches suggestion adapters. Next it
 * builds the number formats from configured precision and calls the setup helpers in a fixed
 * order. onActivityResult later routes camera, gallery, scan and card-recognition results back
 * into fields, open dialogs or photo handling by request code. State shared between the two
 * includes arg, snapshot, mode, photoPath and the arrivalDialog and listPicker dialogs.
 */
    private View shipperTelLayout;
    private View shipperAddrLayout;
    private View shipperLatelyLayout;
    private TableRow otherRow;
    private TableRow bsTypeRow;
    private TableRow zxGroupRow;
    private KDGridView goodsGrid;
    private FetchSelectDialog listPicker;
    private KDGridView choiceGrid;
    private OrderDialog arrivalDialog;
    private KDGridView checkGrid;
    private ImageView addressButton;
    private ImageView shipperAddressButton;
    private EditText carFollowManEdit;
    private LinearLayout settingLayout;
    private EditText carFollowTelEdit;
    private EditText kilometerEdit;
    private ImageView scanButton;
    /*-识别身份证按钮*/
    private TextView distinguishButton;
    private EditText districtEdit;
    private EditText startEdit;
    private EditText tagNumEdit;
    private TextView payTypeText;
    private TextView unitLabel;
    private RelativeLayout consigneeTelOcrLayout;
    private RelativeLayout shipperTelOcrLayout;
    private TextView saveTextView;
    private TextView remarkButton;
    private TextView menuText;
    private TextView goodsText;
    private myGridView dpmGrid;
    private Button clearButton;
    private Button photoButton;
    public DecimalFormat safeFormat = new DecimalFormat("#.##");
    /**
     * Only ever switched to true here, when arg reports ncbill_online as 1.
     */
    private boolean onlineBill;
    /**
     * These switches come from stored settings. They default to 0, except withCursor, which
     * defaults to 1.
     */
    private int withAcctype;
    private int withYwy;
    private int withCursor;
    private int withProduct;
    private int withPackages;

    /**
     * Order matters throughout. Views must exist before listeners are attached, fieldManager must
     * exist before the formats are built, and the site texts are read for address suggestions
     * before the new-bill prefill writes them.
     */
    public void InitUI() {
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With no base data, the screen shows a toast and closes. The early return stops every
        // later step from dereferencing a null arg.
        if (arg == null) {
            Toast.makeText(KaiDanActivityNew.this, "基础数据有误,请重新打开程序...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Gives tag a default when it is empty.
        if (TextUtils.isEmpty(tag)) {
            tag = "app_11";
        }
        billMode = arg.getNcbillstyle();
        // Any configured bill style marks the MenuManager singleton as loaded.
        if (billMode != -1) {
            MenuManager.getInstance().loaded = true;
        }
        if (arg.getNcbill_online() == 1) {
            onlineBill = true;
        }
        // bindViews runs before saveCustomSettings. The same helper later turns precision settings
        // into DecimalFormat patterns.
        fieldManager = new OrderFieldHelper(this);
        fieldManager.bindViews();
        saveCustomSettings();
        Intent intent = getIntent();
        // The extras are read after the helper is bound. Missing ints default to 0, meaning a new
        // bill that is not in mode 2.
        entity = snapshot = (KuaiZhao) intent.getSerializableExtra("KuaiZhao");
        editMode = intent.getIntExtra("Ismodify", 0);
        mode = intent.getIntExtra("IsOut", 0);
        // Syncs the line settings against the personal database before any field is populated.
        new SetLineDao().syncSetLines(AppSettings.getInstance().personDb);

        // Modes 2 and above skip this unless the caller says (IsLX), so submitDirect stays false
        // for them; 代理到货 (mode 3) follows the setting as 开单 does.
        if (mode < 2 || mode == 3 || intent.hasExtra("IsLX")) {
            submitDirect = intent.getIntExtra("IsLX", AppSettings.getInt(this, "isLX", 0)) == 0;
        }
        withAcctype = accTypeSetting = AppSettings.getInt(this, "D_with_acctype", 0);
        withYwy = salesmanFillMode = AppSettings.getInt(this, "D_with_ywy", 0);
        withCursor = consigneeFocusIndex = AppSettings.getInt(this, "D_with_cursor", 1);

        withProduct = productFillMode = AppSettings.getInt(this, "D_with_product", 0);
        withPackages = packagesFillMode = AppSettings.getInt(this, "D_with_Packages", 0);

        // Plain views that carry no column annotation are looked up by id here.
        edExtra = kilometerEdit = (EditText) findViewById(R.id.edKilometer);
        scrollView = (ScrollView) findViewById(R.id.sclkandan);
        modifiedRemarkRow = (TableRow) findViewById(R.id.trmodifiedRemark);


        billLabel = menuText = (TextView) findViewById(R.id.tvMenu);
        spState = (TextView) findViewById(R.id.spState);
        saveTextView = (TextView) findViewById(R.id.tvSave);
        edEwebid = (EditText) findViewById(R.id.edEwebid);
        edCount = startEdit = (EditText) findViewById(R.id.edStart);
        differenceEdit = tagNumEdit = (EditText) findViewById(R.id.edTagNum);
        unitLabel = statusText = (TextView) findViewById(R.id.labUnit);
        billnoLabel = (TextView) findViewById(R.id.labBillno);
        buttonW = saveButton = (Button) findViewById(R.id.btnSave);
        clearButton = (Button) findViewById(R.id.btnClear);
        photoButton = (Button) findViewById(R.id.btnCamera);
        addrLayout = findViewById(R.id.rlayAddr);
        findViewById(R.id.rlayUnit);
        findViewById(R.id.rlayBillno);
        shipperLayout = findViewById(R.id.rlayShipper);
        filterPanel = shipperAddressLayout = shipperAddrLayout = findViewById(R.id.rlayShipperAddr);
        shipperLatelyLayout = bottomView = findViewById(R.id.rlayShipperLately);
        shipperPhoneLayout = shipperTelLayout = findViewById(R.id.rlayShippertel);
        shipperPhoneRow = shipperMobileLayout = shipperMbLayout = findViewById(R.id.rlayShipperMb);
        consigneePhoneLayout = findViewById(R.id.rlayConsigneetel);
        consigneeMbLayout = findViewById(R.id.rlyConsigneeMb);

        consigneeCompanyLayout = findViewById(R.id.rlayConsigneeCompany);
        shipperCompanyLayout = findViewById(R.id.rlayShipperCompany);
        bankCardRow = (TableRow) findViewById(R.id.trCard);
        labRow = (TableRow) findViewById(R.id.trlab);
        bankCardDetailRow = (TableRow) findViewById(R.id.trCardName);
        idCardRow = (TableRow) findViewById(R.id.trIdCard);
        fetchRow = (TableRow) findViewById(R.id.trFetch);
        // This local is kept only inside InitUI. Unlike the other rows, it is not stored in a
        // field.
        TableRow remarkRaw = (TableRow) findViewById(R.id.trRemark);
        accountSummaryText = twFeepay = payTypeText = (TextView) findViewById(R.id.tvPayType);
        rlayPaytype = paymentRow = (TableRow) findViewById(R.id.trPaymentMethod);
        localExpenseRow = otherRow = (TableRow) findViewById(R.id.trqita);
        consigneeIdRow = (TableRow) findViewById(R.id.trConsigneeidno);
        bsTypeRow = (TableRow) findViewById(R.id.trBSType_zd);
        zxgroupRow = zxGroupRow = (TableRow) findViewById(R.id.trzxgroup);

        carFollowingRow = (TableRow) findViewById(R.id.carfollowing);
        edCarFollowMan = carFollowManEdit = (EditText) findViewById(R.id.edCarfollowman);
        edCarFollowTel = carFollowTelEdit = (EditText) findViewById(R.id.edCarfollowtel);
        addressButton = (ImageView) findViewById(R.id.btnAddress);
        shipperAddressButton = addressButton2 = (ImageView) findViewById(R.id.btnShipperAddress);
        remarkButton = (TextView) findViewById(R.id.btnRemark);

        gridViewA = goodsGrid = (KDGridView) findViewById(R.id.gvKaiDan);
        gridView2 = dpmGrid = (myGridView) findViewById(R.id.lvDPM);
        gridViewF = checkGrid = (KDGridView) findViewById(R.id.gvCheck);
        gridViewB = choiceGrid = (KDGridView) findViewById(R.id.gvChoice);
        goodsText = (TextView) findViewById(R.id.tvGoods);
        settingLayout = drawerToggleView = (LinearLayout) findViewById(R.id.llaySet);
        menuLayout = (LinearLayout) findViewById(R.id.llayMenu);
        listView = (ListView) findViewById(R.id.lvMenu);
        drawerLayout = (DrawerLayout) findViewById(R.id.slidingLayout);
        photoGrid = (GridView) findViewById(R.id.gv_Photos);
        distinguishButton = (TextView) findViewById(R.id.btnDistinguish);
        timeText = (TextView) findViewById(R.id.labBillDate);
        addressEdit = districtEdit = (EditText) findViewById(R.id.edDistrict);

        consigneeTelOcrLayout = (RelativeLayout) findViewById(R.id.rlayConsigneetelOCR);
        shipperTelOcrLayout = mainLayout = (RelativeLayout) findViewById(R.id.rlayShippertelOCR);
        scanButton = (ImageView) findViewById(R.id.iv_scan);

        // The two RouteSearch objects are created against this activity's context.
        loadingDialog = new MessageHelper(this);
        toaster = loadingDialog;
        toastHelper = loadingDialog;
        routeSearch = new RouteSearch(this);
        routeSearch2 = new RouteSearch(this);
        // All of these views dispatch to this activity's onClick. A null view here would throw, so
        // the annotated fields must be bound before this point.
        saveTextView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        edPaymentMethod.setOnClickListener(this);
        shipperLatelyLayout.setOnClickListener(this);
        addressButton.setOnClickListener(this);
        shipperAddressButton.setOnClickListener(this);
        goodsText.setOnClickListener(this);
        remarkButton.setOnClickListener(this);
        distinguishButton.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        edAcctype.setOnClickListener(this);
        shipperTelOcrLayout.setOnClickListener(this);
        consigneeTelOcrLayout.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        edCYGS.setOnClickListener(this);
        // VIP numbers and company names use simple keyed suggestion lists, and the fetch driver
        // field gets vehicle suggestions.
        setSuggestionAdapter(edVipno, "ShipperVIP");
        bindVehicleSuggestions(edFetchChauffer);
        // The name, mobile and phone fields each receive the same four target views. Picking a
        // suggestion from any of them can fill the company, name, mobile and phone together. The
        // shipper block below mirrors this.
        bindDropdownSuggestions(edConsignee, "Consignee", edConsigneeCompany, edConsignee, edConsigneeMb, edConsigneetel);
        bindDropdownSuggestions(edConsigneeMb, "Consignee", edConsigneeCompany,
                edConsignee, edConsigneeMb, edConsigneetel);
        bindDropdownSuggestions(edConsigneetel, "Consignee", edConsigneeCompany,
                edConsignee, edConsigneeMb, edConsigneetel);

        bindDropdownSuggestions(edShipper, "Shipper", edShipperCompany, edShipper, edShipperMb, edShippertel);
        bindDropdownSuggestions(edShipperMb, "Shipper", edShipperCompany,
                edShipper, edShipperMb, edShippertel);
        bindDropdownSuggestions(edShippertel, "Shipper", edShipperCompany,
                edShipper, edShipperMb, edShippertel);

        setSuggestionAdapter(edShipperCompany, "ShipperCompany");
        setSuggestionAdapter(edConsigneeCompany, "ConsigneeCompany");
        // The site texts are read now, before the editMode 0 prefill further down sets them. So
        // the address suggestions see whatever the site fields held at this moment.
        bindAddressSuggestions(edAddress, edEsite.getText().toString());
        bindAddressSuggestions(edShipperAddress, edBsite.getText().toString());
        // TYPE_NULL keeps the soft keyboard away, so the plate number can only be set through the
        // search dialog.
        edFetchVehicleno.setInputType(InputType.TYPE_NULL);
        edFetchVehicleno.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VehicleSearchDialog dialog = new VehicleSearchDialog(KaiDanActivityNew.this);
                        dialog.setSearchText(edFetchVehicleno.getText().toString());
                        dialog.setSaveMode(true);
                        dialog.setListener(new VehicleSearchDialog.VehicleSelectListener() {
                            @Override
                            public void OnClick(Object selectedItem) {
                                // A plain string result fills only the plate. A Vehicles result
                                // also copies its driver into the fetch driver field.
                                if (selectedItem instanceof String) {
                                    edFetchVehicleno.setText(selectedItem.toString());
                                } else if (selectedItem instanceof Vehicles) {
                                    Vehicles vh = (Vehicles) selectedItem;
                                    edFetchVehicleno.setText(vh.getVehicleno());
                                    edFetchChauffer.setText(vh.getchauffer());
                                }
                            }
                        });
                        dialog.show();
                    }
                }
        );

        // 数值格式化
        String dacc = fieldManager.repeatHash(AppSettings.getInstance().argConfig.getDacc());

        amountFormat = new DecimalFormat(dacc);

        String volumePattern = fieldManager.repeatHash(AppSettings.getInstance().argConfig.getDv());

        volumeFormat = new DecimalFormat(volumePattern);
        String weightPattern = fieldManager.repeatHash(AppSettings.getInstance().argConfig.getDw());
        weightFormat = new DecimalFormat(weightPattern);


        String safePattern = fieldManager.repeatHash(AppSettings.getInstance().argConfig.getDsafe());
        safeFormat = new DecimalFormat(safePattern);

        // New bills start with the start site from the current user and the end site from arg.
        if (editMode == 0) {
            edBsite.setText(currentUser.getBSite());
            edEsite.setText(arg.getEsite());
        }
        // updateTitle, initInputs, initViews and setupBsType run after the formats and sites are
        // ready.
        updateTitle();

        initInputs();
        initViews();
        setupListeners();

        //动态显示拍照功能按钮
        if (billType == 0 || billType == 2 || mode == 2) {
            unitLabel.setCompoundDrawablesWithIntrinsicBounds(
                    getResources()
                            .getDrawable(
                                    R.mipmap.icon_camera_15
                            ),
                    null,
                    null,
                    null
            );
            unitLabel.setOnClickListener(this);
            unitLabel.invalidate();
        }
        billnoLabel.setOnClickListener(this);
        // Defaults are applied before the grid adapter, the calculator and the ID card reader are
        // set up.
        applyDefaultValues();
        bindGridAdapter();
        setupCalculator();
        initIdCardReader();
        // The extra standard is loaded only when arg enables it with the value 1.
        if (arg.getIsEnableSxfCalculateByKd() == 1) {
            loadHkStandard();
        }
        // A stored value of -1 means no keyboard height has been saved yet. The listener is
        // attached only in that case, and it rechecks inside, so only the first hidden event
        // writes a height.
        if (AppSettings.getInt(this, "keyboard", -1) == -1) {
            SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.OnKeyboardListener() {
                @Override
                public void onKeyboardShown(int height) {
                }

                @Override
                public void onKeyboardHidden(int height) {
                    // 只记录第一次得到的键盘高度
                    if (-1 == AppSettings.getInt(KaiDanActivityNew.this, "keyboard", -1)) {
                        AppSettings.saveValue(KaiDanActivityNew.this, "keyboard", height);
                    }
                }
            });
        }
        // The drawer menu is rebuilt every time the drawer finishes opening. The other drawer
        // events do nothing.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                setupDrawerMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // The message handler is created only when arg enables this feature with the value 1.
        if (arg.getOpen_elebalance() == 1) {
            initMessageHandler();
        }

        // A PDA scanner is created only in the BS edition, and only when some flag is set. Its
        // results arrive through this activity's ScanListener methods.
        if (MenuManager.edition == InputMode.BS) {
            AppSettings bsSettings = AppSettings.getInstance();
            if (bsSettings.hasEnabledXmOption()) {
                pdaDevice = new PdaScanHelper(this).createPdaDevice();
                pdaDevice.setListener(this);
            }
        }

        // Mode 2 reads a second extra, keyed "kuaizhao" in lowercase. When present, it replaces
        // snapshot and runs showSnapshotOnForm at the very end, after all setup.
        if (mode==2){
           KuaiZhao k = (KuaiZhao) getIntent().getSerializableExtra("kuaizhao");
            if (k!=null) {
                snapshot = k;
                showSnapshotOnForm();
            }
        }
    }

    /**
     * Results are routed by request code. Codes 1 and 2 are photos, the dialog scan codes feed
     * open dialogs, 11 and 12 are card recognition, 22 is a scan, and 33 and 34 are scans into the
     * unit and bill number fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, before the super call.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            // Camera result: addPhoto works with the photoPath stored before the capture began.
            if (requestCode == 1) {
                addPhoto();
            } else if (requestCode == 2) {
                // Gallery result: the picked content uri is resolved to a file path first.
                photoPath = UriUtils.getFilePath(this, data.getData());
                addPhoto();
            } else if (requestCode == WTOrderView.REQUEST_CODE_SCAN) {
                // A scan result is delivered only if the matching dialog is still held. The same
                // holds for listPicker below.
                if (arrivalDialog != null) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result", "");
                    arrivalDialog.setOrderText(scanResult);
                }
            } else if (requestCode == FetchSelectDialog.scanRequestCode) {
                if (listPicker != null) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result", "");
                    listPicker.setSearchText(scanResult);
                }
            } else if (requestCode == 11) {
                // The request code is passed on unchanged, so recognizeCard can tell the two card
                // sources apart.
                recognizeCard(11);
            } else if (requestCode == 12) {
                recognizeCard(12);
            } else if (requestCode == 22) {
                // A missing "result" extra is handed over as an empty string.
                lookupExpressCompany(data.getExtras().getString("result", ""));
            } else if (requestCode == 33) {
                String result = data.getExtras().getString("result", "");
                // An empty scan leaves the existing unit text unchanged. Code 34 does the same for
                // the bill number.
                if (!TextUtils.isEmpty(result)) {
                    edUnit.setText(result);
                }
            } else if (requestCode == 34) {
                String result = data.getExtras().getString("result", "");
                if (!TextUtils.isEmpty(result)) {
                    edBillno.setText(result);
                }
            } else {
                // Any other successful request code closes this screen.
                finish();
            }
        } catch (Exception e) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

/*
 * Runs the form for creating a consignment bill. Each view the user taps is routed through the
 * single onClick, which compares it with stored references and opens a dialog, picker, scanner or
 * camera screen whose result is written back into the form fields. Fields tagged with DbColumn
 * link an input widget to a database column name. The PDA scanner is registered in onResume,
 * unregistered in onPause and stopped in onDestroy, together with the Bluetooth card reader and
 * resourceHelper. Child activities are started with distinct request codes so their results can be
 * told apart.
 */
/**
 * One click listener serves every clickable view, so adding a control means adding both a field
 * reference and a branch in onClick.
 */

	/**
	 * Tapping this view opens the dialog of recent prices for the shipper typed in edShipper.
	 */
	private  View bottomView;//最近价格见面

	private MenuAdapter3 drawerMenuAdapter;

	private TableRow optionalRow;

	private PaymentDialog acctypePicker;

	private BottomMenuDialog photoDialog;

	private RecentPriceDialog priceDialog;

	private LinearLayout drawerToggleView;

	private AreaPickDialog addressPicker;

	private MessageHelper toaster;

	private TextView accountSummaryText;

	private PayTypeDao payTypeDao;

	private Button buttonW;

	private boolean hasChanges;

	/**
	 * Passed to NfcIdCardReader.startReading as the callback for NFC ID-card reads.
	 */
	private NfcIdCardReader.NfcCallback idCardListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photoPath", "");
		}
		getSupportActionBar().hide();
		// The layout must be set before InitUI looks up views, and DataToUI fills them afterwards.
		setContentView(R.layout.activity_kai_dan_new);
		InitUI();
		DataToUI();

		// companyCode must be non-null here, or equals throws. Only for the two listed codes is
		// price data queried, and only a non-null result is shown as an error.
		if(companyCode.equals("80499")||companyCode.equals("89338")){
			com.qualaro.t9.utils.AppHelper.queryPriceData(this, new ResultCallback() {
				@Override
				public void onResult(Object data) {
					if(null!=data){
						toaster.showError(data.toString());
					}

				}
			},false);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onDestroy() {
		if (autoBillNo) {
			// Runs before the devices are released.
			saveCurrentUnit();
		}

		// Failures while disconnecting are swallowed so the rest of the cleanup and
		// super.onDestroy still run.
		try {
			if (resourceHelper!= null) {
				resourceHelper.disconnect();
			}
		} catch (Exception e) {
		}
		if (pdaDevice!=null) {
			pdaDevice.stop();
		}

		try {
			if (null != cardReader) {
				cardReader.disconnectReader();
			}
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (pdaDevice!=null) {
			// Every key goes to the PDA first, and super still receives it, so back and other keys
			// keep their normal behaviour.
			pdaDevice.onKeyEvent(keyCode,event);
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {

		if (pdaDevice!=null) {
			// Paired with register in onResume so the scanner only listens while the form is in
			// front.
			pdaDevice.unregister();

		}

		super.onPause();
	}

	@Override
	protected void onResume() {

		if (pdaDevice!=null) {
			pdaDevice.register();
		}
		if (editMode == 0) {

			// Shows the current time only when no bill date has been chosen, so a picked date
			// survives pause and resume.
			if(TextUtils.isEmpty(billDate)&&null!=timeText){
				timeText.setText(DateUtils2.formatCurrentTime("MM-dd HH:mm"));
			}


		}
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if (v == drawerToggleView) {
			// The drawer menu is built lazily on first open and reused afterwards.
			if (drawerMenuAdapter == null) {
				setupDrawerMenu();
			}
			drawerLayout.openDrawer(menuLayout);

		} else if (v == edAcctype) {
			// The payment dialog is created once, but its total, items and current amounts are
			// refreshed on every open.
			if (acctypePicker == null) {
				acctypePicker = new PaymentDialog(this, amountFormat);

			}

				acctypePicker.setTotalAmount(edTotal.getText().toString());
				acctypePicker.setItems(AppSettings.getInstance().argConfig.getArrayAcctypesort());
				acctypePicker.setValues(edAccnow.getText().toString(), edAccarrived.getText().toString(),
						edAccback.getText().toString(), edAccmonth.getText().toString(),
						edAcchuokuankou.getText().toString());
				acctypePicker.setPaymentCallback(new PaymentDialog.PaymentCallback() {
					@Override
					public void OnClick(String accnow, String accarrived, String accback, String accmonth, String acchuokuankou, String paytype, String desc) {
						accountSummaryText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
						accountSummaryText.setText(desc);
						// Only for "两笔付" are the five split amounts copied back. For any other
						// type the fields are left as they are, and applyPaymentType receives the
						// type either way.
						if (paytype.equals("两笔付")) {
							edAccnow.setText(accnow);
							edAccarrived.setText(accarrived);
							edAccback.setText(accback);
							edAccmonth.setText(accmonth);
							edAcchuokuankou.setText(acchuokuankou);
						}
						applyPaymentType(paytype);
						// An empty total counts as 0. Non-numeric text makes parseDouble throw.
						double totalAmount = TextUtils.isEmpty(edTotal.getText().toString()) ? 0 : Double.parseDouble(edTotal.getText().toString());
						resolveAcctType(edAcctype.getText().toString().trim(), totalAmount);

					}
				});
				acctypePicker.showPayment(edAcctype.getText().toString());

		}else if (v == buttonW||v==clearButton) {
			// Only in the BS edition with getFkOverIsMsg() == 1 is the basic freight compared with
			// the four rebate fields. For example, acctrans 100 against 30 + 40 + 20 + 20 = 110
			// asks for confirmation first, and 100 against 90 saves directly.
			if (MenuManager.edition == InputMode.BS) {
				float acctran = TextUtils.isEmpty(edAcctrans.getText())? 0 : Float
						.parseFloat(edAcctrans.getText().toString());
				float accxf = TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0
						: Float.parseFloat(edAcchuikou_xf.getText().toString());
				float accqf = TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0
						: Float.parseFloat(edAcchuikou_qf.getText().toString());
				float accxf2 = TextUtils.isEmpty(edAcczz_xf.getText()) ? 0
						: Float.parseFloat(edAcczz_xf.getText().toString());
				float accqf2 = TextUtils.isEmpty(edAcczz_qf.getText()) ? 0
						: Float.parseFloat(edAcczz_qf.getText().toString());
				if (arg.getFkOverIsMsg() == 1) {
					if (acctran < (accxf + accqf + accxf2 + accqf2)) {
						UiDialog priceDialog = new UiDialog(this);
						priceDialog.setMessage("返款大于基本运费,是否继续保存?");
						// The cancel button has no listener, so choosing it closes the dialog
						// without saving.
						priceDialog.addPlainButton("取消");
						priceDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
							@Override
							public void onButtonClick(UiDialog dialog, String value) {
								// buttonW and clearButton both end in validateBeforeSave.
								validateBeforeSave();
							}
						});
						priceDialog.show();
					}else{
						validateBeforeSave();
					}
				} else {
					validateBeforeSave();
				}
			} else {
				validateBeforeSave();
			}
		} else if (v == submitButton) {
			// Calls resetForm with false.
			resetForm(false);

		} else if (v == photoButton) {

			if (photoPaths.size() >= arg.getMax_img_num()) {
				Toast.makeText(this, String.format("最多只能拍照%s张图片...", arg.getMax_img_num()), Toast.LENGTH_SHORT).show();
				return;
			}

			// The photo menu is built once. Camera captures use request code 1 and the gallery
			// picker uses 2.
			if (null == photoDialog) {
				photoDialog = new BottomMenuDialog(this);
				photoDialog.setItems(new String[] { "拍照", "从相册选择" });
				photoDialog.setOnItemSelectListener(new BottomMenuDialog.OnItemSelectListener() {
					@Override
					public void onItemSelected(String name, int position) {
						if (name.equals("拍照")) {


							// The file name is a yyMMddHHmmss timestamp. photoPath keeps the
							// absolute path so the captured file can be found when the camera
							// returns.
							File cameraImage = new File(AppSettings.imageDir,
									new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".jpg");

							photoPath = cameraImage.getAbsolutePath();
							com.qualaro.t9.utils.ImageUtils.startCameraCapture(KaiDanActivityNew.this, photoPath, 1);
						} else {

							com.qualaro.t9.utils.ImageUtils.openFilePicker(KaiDanActivityNew.this, 2);
						}

					}
				});
			}
			if (!photoDialog.isShowing()) {
				photoDialog.show();
			}

		} else if (v == bottomView) {
			// Nothing opens until the shipper field has text. The dialog is created on first use
			// and reused with the current shipper.
			if(edShipper.getText().toString().equals("")){
				showToast("请先填写收货人");
			}else{
				if(null!=priceDialog){
					priceDialog.showWithMan(edShipper.getText().toString());
				}else{
					priceDialog=new RecentPriceDialog(this,"","客户托运最近十次发货价格","刷新","取消");
					priceDialog.showWithMan(edShipper.getText().toString());
				}
			}

		} else if (v == remarkButton) {

			RemarkDao dao=new RemarkDao();
			// Remarks are reloaded from the personal database on every tap, so new entries appear
			// without restarting.
			ArrayList<Remark> remarks=dao.loadRemarks(AppSettings.getInstance().personDb);
			final SearchSingleDialog remarkDialog = new SearchSingleDialog(KaiDanActivityNew.this);
			remarkDialog.setItems(remarks);
			remarkDialog.setSpanCount(2);
			remarkDialog.setTitle("请选择备注");
			remarkDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
				@Override
				public void OnClick(Object selected) {
					try {
						String v = edRemark.getText().toString();
						String vt = selected.toString();
						if (TextUtils.isEmpty(vt)) {
							edRemark.setText(v);
						} else {
							// A choice is appended with "|" unless the text already contains it.
							// For example, "易碎" then "防潮" gives "易碎|防潮", and picking "易碎" again
							// leaves it unchanged. contains is a substring test, so a pick that is
							// part of an existing remark is skipped as well.
							if (!v.contains(vt)) {
								v = v + (TextUtils.isEmpty(v) ? "" : "|") + vt;
							}

							edRemark.setText(v);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			remarkDialog.setSearchVisibility(View.GONE);
			remarkDialog.setButtonVisibility(View.GONE);
			remarkDialog.show();



		} else if (v == timeText) {
			// The date can change on a new bill, or on an edit unless mode is 3.
			if (editMode == 0 || mode != 3) {
				int days;
				// tyddays -1 means a 90-day window. 0 blocks picking for every group except "888".
				if(arg.getTyddays() ==-1){
					days=90;
				}else{
					days=arg.getTyddays();
				}

				if (days==0&&!AppSettings.getInstance().getCurrentUser().getGroupid().equals("888")){
					Toast.makeText(this,"请联系管理员设置允许最近开单的天数...",Toast.LENGTH_SHORT).show();
					return;
				}
				DatePickerDialog2.DatePickListener listener=new DatePickerDialog2.DatePickListener() {
					@Override
					public void onDatePicked(String dateString) {
						// 所选时间与当前时间相差的秒数超出允许天数时拒绝
						if (Math.abs(DateUtils2.diffMillisWithFormat(DateUtils2.formatNow("yyyy-MM-dd HH:mm"), dateString, "yyyy-MM-dd HH:mm") / 1000L)
								> arg.getTyddays() * 86400
								&& arg.getTyddays() != -1
								&& !AppSettings.getInstance().getCurrentUser().getGroupid().equals("888")) {
							// Reached when the picked time is farther from now than tyddays ×
							// 86400 in the units diffSecondsWithFormat returns divided by 1000.
							// When tyddays is -1, or the user's group is "888", this check is
							// skipped and only the picker's range applies.
							Toast.makeText(KaiDanActivityNew.this, "管理员设置允许最近开单的天数为" + arg.getTyddays() + "天...", Toast.LENGTH_SHORT).show();
							return;
						}
						// The full "yyyy-MM-dd HH:mm" value is kept, the short form is displayed,
						// and refreshUnit runs for the new date.
						billDate=dateString;
						timeText.setText(DateUtils2.formatSlashDate(billDate, "MM-dd HH:mm"));
						refreshUnit();
					}
				};
				Calendar calendar = Calendar.getInstance();
				// The range runs from days before today to days after today, both at 00:00. The
				// calendar moves back days and then forward 2 × days, so with 7 it spans from 7
				// days ago to 7 days ahead.
				calendar.add(Calendar.DAY_OF_YEAR, -days);
				String min = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd") + " 00:00";
				calendar.add(Calendar.DAY_OF_YEAR, days * 2);
				String max = DateUtils2.formatDate(calendar.getTime(), "yyyy-MM-dd") + " 00:00";
				DatePickerDialog2 datePickerDialog2 = new DatePickerDialog2(this, listener, min, max);
				String _dateTime = TextUtils.isEmpty(billDate) ? DateUtils2.formatCurrentTime("yyyy-MM-dd HH:mm") : billDate;
				datePickerDialog2.showWithDate(_dateTime);
			}

		} else if (v == addressButton) {
			addressPicker = new AreaPickDialog(this);
			addressPicker.setListener(new AreaPickDialog.AreaSelectListener() {
				@Override
				public void OnClick(String province, String city, String county,
									String quarter, String dtl, String lat, String lng) {
					// The address text is the parts joined without separators. lat and lng must be
					// numeric, or parseDouble throws before planDriveRoute gets the point.
					addressEdit.setText(province + city + county + quarter + dtl);
					planDriveRoute(new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng)));
				}
			});
			addressPicker.show();

		} else if (v == addressButton2) {
			AreaPickDialog addressPicker = new AreaPickDialog(this);
			addressPicker.setListener(new AreaPickDialog.AreaSelectListener() {

				@Override
				public void OnClick(String province, String city, String county, String quarter, String dtl, String lat, String lng) {
					// The structured address is stored as the field's tag so its parts and
					// coordinates travel with the displayed text.
					address item2 = new address();
					item2.setProvince(province);
					item2.setCity(province);
					item2.setCounty(city);
					item2.setTownship(county);
					item2.setDetailedAdd(quarter);
					item2.setLat(lat);
					item2.setLng(lng);
					edShipperAddress.setTag(item2);
					edShipperAddress.setText(province + city + county + quarter + dtl);
				}
			});
			addressPicker.show();

		} else if (v == distinguishButton) {
			// Switching on a null identifyMode throws NullPointerException.
			switch (identifyMode) {
				case "NFC识别":
					// Reading starts only when the device has an NFC adapter and it is enabled.
					// Otherwise a message explains which one is missing.
					nfcAdapter = NfcAdapter.getDefaultAdapter(this);
					if (nfcAdapter == null) {
						Toast.makeText(this, "设备不支持NFC", Toast.LENGTH_LONG).show();
					} else if (!nfcAdapter.isEnabled()) {
						Toast.makeText(this, "请在系统设置中先启用NFC功能", Toast.LENGTH_LONG).show();
					} else {
						NfcIdCardReader reader = new NfcIdCardReader(this);
						reader.startReading(nfcAdapter, idCardListener);
						Toast.makeText(this, "请把身份证慢慢贴近NFC模块...", Toast.LENGTH_LONG).show();
					}
					break;
				case "蓝牙识别":
					// Without a saved reader address initIdCardReader made no cardReader.
					if (cardReader == null) {
						Toast.makeText(this, "请配对身份识别设备或选择身份识别设备", Toast.LENGTH_LONG).show();
						break;
					}
					// Connecting and reading block, so they run off the UI thread.
					new Thread(new Runnable() {/*-开启线程进行身份证识别-*/

						@Override
						public void run() {

							if (cardReader.connectReader(bluetoothAddress)) {

								cardReader.readCardWithTimeout(30);
							} else {
								toaster.showError("蓝牙识别器连接失败...");

							}

						}
					}).start();
					break;
			}
		} else if (v == edPaymentMethod) {
			SearchSingleDialog paymentDialog = new SearchSingleDialog(KaiDanActivityNew.this);
			paymentDialog.setItemsArray(AppSettings.getInstance().argConfig.getArrayPaytypesort());
			// Custom input lets a payment method outside the configured list be typed in.
			paymentDialog.setAllowCustomInput(true);
			paymentDialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {

				@Override
				public void OnClick(Object selected) {
					edPaymentMethod.setText(selected.toString());
				}
			});
			paymentDialog.setSearchVisibility(View.GONE);
			paymentDialog.setButtonVisibility(View.GONE);
			paymentDialog.show();

		}  else if (v == consigneeTelOcrLayout) {
			// The OCR image goes to a cached path. Request code 12 marks the consignee-phone
			// capture, and 11 marks the capture started from mainLayout.
			ocrImagePath = CachePicHelper.getCachePicPath(this, "OCR");
			Intent intent1 = new Intent(this,  CameraActivity.class);
			intent1.putExtra("outputFilePath", ocrImagePath);
			intent1.putExtra("contentType", "general");

			startActivityForResult(intent1, 12);

		}  else if (v == mainLayout) {
			ocrImagePath = CachePicHelper.getCachePicPath(this, "OCR");
			Intent intent1 = new Intent(this,  CameraActivity.class);
			intent1.putExtra("outputFilePath", ocrImagePath);
			intent1.putExtra("contentType", "general");

			startActivityForResult(intent1, 11);

		} else if (v == scanButton) {

			// The three QR scans differ only in request code: 22, 33 and 34.
			startActivityForResult(new Intent(this, QR_ScanActivityCapture.class), 22);

		}else if(v==statusText){
			startActivityForResult(new Intent(this, QR_ScanActivityCapture.class), 33);
		}else if(v==billnoLabel){
			startActivityForResult(new Intent(this, QR_ScanActivityCapture.class), 34);
		}else if(v==edCYGS){
			// The carrier list comes from the "cysList" cache entry.
			CarrierSearchDialog2 dialog=new CarrierSearchDialog2(this, (List) AppSettings.getInstance().getCacheValue("cysList"));
			dialog.setSearchText(edCYGS.getText().toString());
			dialog.setOnSelectListener(new CarrierSearchDialog2.OnSelectListener() {
				@Override
				public void OnClick(Object selected) {
					if(selected==null){
						// A null selection clears the carrier name, its tag, its site and its
						// phone together.
						edCYGS.setTag("");
						edCYGS.setText("");
						edCYBsite.setText("");
						edCYBPhone.setText("");
					}else{
						CYSMode item=(CYSMode)selected;
						// The tag keeps the carrier's rTmscode, while the text shows the company
						// name.
						edCYGS.setTag(item.getrTmscode());
						edCYGS.setText(item.getR_comp_name());
						edCYBsite.setText(item.getBsite());
						edCYBPhone.setText(item.getTel());
					}

				}
			});
			dialog.show();
		}

	}

/*
 * Drives the freight bill entry screen: widgets annotated with DbColumn hold the bill fields, and
 * helper methods fill defaults, build the departure-site picker and compute fees from those
 * widgets. applyDefaultValues seeds a new bill from saved settings, the Arg configuration and
 * per-company values, and returns early when editing. requestPriceQuote and requestDistanceQuote
 * pass the current field text to billCalculator. updateAccsafeFee and checkFreightCharge write
 * their results straight back into edAccsafe and edAcctrans. saveCustomSettings compares stored
 * settings with the current company, edition and Arg switches to decide whether the OrderAutoField
 * table is recreated.
 */

    private View topPanel;
    private View middlePanel;
    private View bottomPanel;
    private View leftPanel;
    private View rightPanel;
    private View extraPanel;
    private View morePanel;
    private View optionPanel;

    /**
     * Holds either a FeeCalculator or a FreightPriceCalculator; requestDistanceQuote casts it by
     * companyCode, so the instance must match that choice.
     */
    // 运费计算器
    private BillHelper billCalculator;

    /**
     * An empty box means one label; other text goes through Integer.parseInt, so it must be a
     * whole number.
     */
    //标签数
	/**
	 * 隐藏的控件
	 */
    //件数
    private EditText edCount;

    private myGridView gridView2;
    // 地址搜索
    private int addressSearchMode;
    // 离线开单时锁定运单号的标记
    /**
     * When this is 1, fillUnit makes a prefilled manual waybill number non-focusable.
     */
    private int focusLock;

    /**
     * Value 1 lets a non-empty okprocess value from the chosen consignee fill edOkprocess.
     */
    private int consigneeAutoFill;
    //自动填充模式
    /**
     * Value 1 turns on the cross-fill dropdowns. After a shipper pick, an empty consignee field
     * gets a list built from that shipper, and the reverse happens after a consignee pick.
     */
    private int autoFillMode;
    private ValueCallback baseHelper;

    /**
     * 计算保价费：到达或中转部门不在山东省时按申明价值分档收取，否则按保价费率计算
     */
    private void updateAccsafeFee() {
        final String beginSite = edEsite.getText().toString();
        final String terminalSite = edMiddlesite.getText().toString();
        final double leadValue = NumberUtils.parseDoubleOrZero(edAccdeclare.getText().toString());

        // 监测到达省份
        boolean targetFound = false;
        // Only sites whose province is 山东省 count, and a match on either edEsite or edMiddlesite is
        // enough.
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            Site site = AppSettings.getInstance().getSites().get(i);
            if (TextUtils.equals("山东省", site.getSheng())) {
                if (TextUtils.equals(beginSite, site.getBsite()) || TextUtils.equals(terminalSite, site.getBsite())) {
                    targetFound = true;
                    break;
                }
            }
        }
        if (!targetFound) {
            // Tiered fee outside that province: declared value 300 gives 1, 800 gives 2, 2600
            // gives ceil(5.2) = 6.
            double fee = leadValue <= 500.0 ? 1.0 : leadValue <= 1000.0 ? 2.0 : Math.ceil(leadValue * 0.002);
            edAccsafe.setText("" + amountFormat3.format(fee));
        } else if (leadValue > 0.0) {
            // The configured rate is per thousand, e.g. rate 3 becomes 0.003, so a declared value
            // of 2000 gives a fee of 6.
            double value2 = NumberUtils.divide2(AppSettings.getInstance().argConfig.getAccsaferate(), 1000.0, 3);
            edAccsafe.setText(amountFormat3.format(NumberUtils.multiply2(leadValue, value2)));
        }
    }

    /**
     * 将当前开单信息交给算费模块
     */
    private void requestPriceQuote() {
        // No quote is requested until a calculator has been assigned.
        if (billCalculator == null) {
            return;
        }
        billCalculator.calculate(
                edBsite.getText().toString(),
                edEsite.getText().toString(),
                edMiddlesite.getText().toString(),
                edProduct.getText().toString(),
                edQty.getText().toString(),
                edWeight.getText().toString(),
                edVolumn.getText().toString(),
                edOkprocess.getText().toString(),
                edTransneed.getText().toString(),
                edQtyprice.getText().toString(),
                edVprice.getText().toString(),
                edWprice.getText().toString()
        );
    }

    /**
     * 请求公里运算
     */
    private void requestDistanceQuote() {
        // For this company code billCalculator must be a FeeCalculator; for every other code it
        // must be a FreightPriceCalculator, or the cast throws.
        if (companyCode.equals("80499")) {
            FeeCalculator freightCalculator = (FeeCalculator) billCalculator;
            float kmValue = 0;
            try {
                // An empty or unparsable kilometre field leaves kmValue at 0 rather than aborting
                // the quote.
                if (!TextUtils.isEmpty(edsendkm.getText())) {
                    kmValue = Float.parseFloat(edsendkm.getText().toString());
                }
            } catch (NumberFormatException ignored) {
            }
            String province = "";
            String city = "";
            String county = "";
            String township = "";
            // The structured address parts come from the address object stored as the view's tag;
            // without a tag they stay empty and only the typed address text is sent.
            if(edAddress.getTag() != null){
               address currentAddress = (address)edAddress.getTag();
                province = currentAddress.getProvince();
                city = currentAddress.getCity();
                county = currentAddress.getCounty();
                township = currentAddress.getTownship();
            }
            freightCalculator.calculateDeliveryFee(
                    edBsite.getText().toString(),   // 始发部门
                    edEsite.getText().toString(),   // 到达部门
                    edMiddlesite.getText().toString(),  // 中转部门
                    edQty.getText().toString(),     // 件数
                    edWeight.getText().toString(),  // 重量
                    edVolumn.getText().toString(),  // 体积
                    province,  // 省
                    city,  // 市
                    county,  // 区县
                    township,  // 村镇
                    edAddress.getText().toString(),  // 地址
                    kmValue     // 公里数
            );
        } else {
            // Same argument building as the branch above, sent through the FreightPriceCalculator
            // type instead.
            FreightPriceCalculator freightCalculator = (FreightPriceCalculator) billCalculator;
            float kmValue = 0;
            try {
                if (!TextUtils.isEmpty(edsendkm.getText())) {
                    kmValue = Float.parseFloat(edsendkm.getText().toString());
                }
            } catch (NumberFormatException ignored) {
            }
            String province = "";
            String city = "";
            String county = "";
            String township = "";
            // As above, no tag means empty province, city, county and township.
            if(edAddress.getTag() != null){
                address currentAddress = (address)edAddress.getTag();
                province = currentAddress.getProvince();
                city = currentAddress.getCity();
                county = currentAddress.getCounty();
                township = currentAddress.getTownship();
            }
            freightCalculator.calculateDeliveryFee(
                    edBsite.getText().toString(),   // 始发部门
                    edEsite.getText().toString(),   // 到达部门
                    edMiddlesite.getText().toString(),  // 中转部门
                    edQty.getText().toString(),     // 件数
                    edWeight.getText().toString(),  // 重量
                    edVolumn.getText().toString(),  // 体积
                    province,  // 省
                    city,  // 市
                    county,  // 区县
                    township,  // 村镇
                    edAddress.getText().toString(),  // 地址
                    kmValue     // 公里数
            );
        }
    }

    /**检查运单运费不低于价格体系标准运价，低于时提示并改为标准运价*/
    private boolean checkFreightCharge() {
        final String vVolume = edVolumn.getText().toString();
        final String vVprice = edVprice.getText().toString();
        final String vWeight = edWeight.getText().toString();
        final String vWprice = edWprice.getText().toString();

        final double vv = NumberUtils.parseDoubleScaled(vVprice, 4);
        final double vw = NumberUtils.parseDoubleScaled(vWprice, 4);
        final double volume = NumberUtils.parseDoubleScaled(vVolume, 4);
        final double weight = NumberUtils.parseDoubleScaled(vWeight, 4);
        double billFreight = NumberUtils.parseDoubleOrZero(edAcctrans.getText().toString());

        // Stays 0 when acctranstype is outside 1 to 5, so only the per-piece amount can set the
        // minimum.
        double fValue = 0;
        try {
            double vv2 = vv;
            double vw2 = vw;

            // 单价为0时用线路单价
            if (linePrice != null) {
                if (vv2 == 0) {
                    vv2 = NumberUtils.parseDoubleScaled(linePrice.getVprice(), 4);
                }
                if (vw2 == 0) {
                    vw2 = NumberUtils.parseDoubleScaled(linePrice.getWprice(), 4);
                }
            }
            int pricing = AppSettings.getInstance().argConfig.getAcctranstype();
            // Example for type 2: volume 2 at 50 gives 100, weight 300 at 0.5 gives 150, so fValue
            // is 150.
            switch (pricing) {
            case 1:
                // 重量 + 体积
                fValue = volume * vv2 + weight * vw2;break;
            case 2:
                // 最大值（体积 or 重量）
                fValue = Math.max(volume * vv2, weight * vw2);break;
            case 3:
                // 最小值（体积 or 重量）
                fValue = Math.min(volume * vv2, weight * vw2);break;
            case 4:
                // 公斤
                fValue = weight * vw2;break;
            case 5:
                // 体积
                fValue = volume * vv2;break;
            default:
                break;
            }
        } catch(Exception e){

        }

        try {
            final double qtyValue = NumberUtils.parseDoubleOrZero(edQty.getText().toString());
            double qtyPrice = 0;
            qtyPrice = NumberUtils.parseDoubleScaled(edQtyprice.getText().toString(), 4);
            // A zero per-piece price also falls back to the line price, when one is loaded.
            if(qtyPrice == 0 && linePrice != null){
                qtyPrice = NumberUtils.parseDoubleScaled(linePrice.getQtyprice(), 4);
            }
            final double qtyBilling = qtyValue * qtyPrice;
            // The per-piece amount wins only when larger, e.g. 10 pieces at 20 give 200, which
            // replaces 150.
            if (qtyBilling > 0 && qtyBilling > fValue) {
                fValue = qtyBilling;
            }

            // Continuing the example, a bill freight of 180 is below 200, so the user is warned,
            // the field becomes 200 and false is returned.
            if (billFreight < fValue) {
                try {
                    Toast.makeText(getApplicationContext(), "运单运费(" + billFreight + ")不能低于价格体系标准运价" + fValue, Toast.LENGTH_LONG).show();
                }catch (Exception e){
                    // If the warning cannot be shown, the check is treated as passed and the field
                    // is left alone.
                    return true;
                }
                try {
                    edAcctrans.setText("" + fValue);
                }catch (Exception e){

                }
                return false;
            }
        } catch (Exception e) {

        }

        return true;
    }

    /**
     * 机构号、版本或开单参数变化时重建 OrderAutoField 表，并保存当前值
     */
    private void saveCustomSettings() {
        String customId = AppSettings.getString(this, "KDCustomID", "");
        String version = AppSettings.getString(this, "KDVersion", "");
        // Checks for a rebuild only when a company id was saved before; on first run the values
        // are just stored.
        boolean rebuildTable = false;
        int orignalCkg = AppSettings.getInt(this, "isckg", 0);
        int origignalDx = AppSettings.getInt(this, "isopendx", 0);
        if (!TextUtils.isEmpty(customId)) {
            // A company change triggers a rebuild only if the saved edition is missing or differs
            // from the current one.
            if (!companyCode.equals(customId) && (TextUtils.isEmpty(version) || !version.equals(MenuManager.edition.name()))) {
                rebuildTable = true;
            }
            if (!rebuildTable) {
                // A change in either Arg switch (isckg or isopendx) since the last save also
                // forces a rebuild.
                if (orignalCkg != this.arg.getIsckg()) {
                    rebuildTable = true;
                }
            }
            if (!rebuildTable) {
                if (origignalDx != this.arg.getIsopendx()) {
                    rebuildTable = true;
                }
            }
            if (rebuildTable) {
                // Drop and recreate run back to back so the table always exists with the current
                // schema afterwards.
                AppSettings.getInstance().personDb.dropTable("OrderAutoField");
                DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
            }
        }

        // Always saved, so the next call compares against the values in use now.
        AppSettings.saveValue(this, "KDCustomID", companyCode);
        AppSettings.saveValue(this, "KDVersion", MenuManager.edition.name());
        AppSettings.saveValue(this, "isckg", this.arg.getIsckg());
        AppSettings.saveValue(this, "isopendx", this.arg.getIsopendx());
    }

    /**
     * 下拉框：发货地
     */
    private void showBsiteDropdown() {
        if (bsitePopup == null) {
            bsitePopup = new DropDownPopup<>(this, edBsite, 1);
            ArrayList<SetLine> setlineList = new SetLineDao().loadSetLines(AppSettings.getInstance().personDb);
            ArrayList<MySearchDialog> searchDialogList = new ArrayList<MySearchDialog>();
            // A site is offered only if a SetLine for it has IsChoice 1, and never at all under
            // company code 71560.
            for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
                Site site = AppSettings.getInstance().getSites().get(i);
                boolean isChoice = false;
                for (SetLine setline : setlineList) {
                    if (site.getBsite().equals(setline.getSite())) {
                        if (setline.IsChoice == 1) {
                            isChoice = true;
                            // Removing while iterating is safe here because the loop breaks at
                            // once; the consumed SetLine can no longer match a middle site below.
                            setlineList.remove(setline);
                            break;
                        }
                    }
                }
                if (!isChoice) {
                    continue;
                }
                if (!companyCode.equals("71560")) {
                    searchDialogList.add(new MySearchDialog(site.getBsite(), 1));
                }
            }
            for (int i = 0; i < AppSettings.getInstance().getMiddleSites().size(); i++) {
                MiddleSite middleSite = AppSettings.getInstance().getMiddleSites().get(i);
                // Middle sites with accbili 1 are never offered.
                if (middleSite.getAccbili() != 1) {
                    // 上级部门已有未选中的线路时不加入
                    boolean matched = false;
                    // Each unchosen SetLine for the parent site is consumed once, so a second
                    // middle site under the same parent is still added.
                    for (SetLine setline : setlineList) {
                        if (setline.getSite().equals(middleSite.getParentsite())) {
                            if (setline.IsChoice == 0) {
                                setlineList.remove(setline);
                                matched = true;
                                break;
                            }
                        }
                    }
                    if (!matched) {
                        // The second MySearchDialog argument marks middle sites with 0 and
                        // ordinary sites with 1.
                        searchDialogList.add(new MySearchDialog(middleSite.getSite(), 0));
                    }
                }
            }
            bsitePopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                @Override
                public void OnClick(Object item) {
                    MySearchDialog mySearchDialog = (MySearchDialog) item;
                    // Choosing an entry fills the departure site, moves focus to the arrival site
                    // and runs the client query.
                    edBsite.setText(mySearchDialog.getTitle());
                    focusAndSelectEnd(edEsite);
                    queryByClient();
                }
            });
            bsitePopup.setData(searchDialogList);
        }
        // Every call resets and refreshes the existing popup before showing it under edBsite.
        bsitePopup.refreshList();
        bsitePopup.bindTextWatcher();
        bsitePopup.showDropDown(edBsite);
    }

    private void bindGridAdapter() {
        // The previous selection belonged to the old adapter, so it is dropped before the new one
        // is bound.
        selectedDuoPinMing = null;
        adapter = new DuoPinMingAdapter(this, duoPinMingList);
        // 设置条目回调
        adapter.listener = baseHelper;
        gridView2.setAdapter(adapter);
    }

    /**
     * 默认值处理
     */
    private void applyDefaultValues() {
        // These settings are read before the editMode check, so they also apply when editing an
        // existing bill.
        addressSearchMode = AppSettings.getInt(this, "D_Address_Searching", 1);
        AppSettings.getInt(this, "D_Business_Type", 1);
        AppSettings.getInt(this, "D_Product_relevancy", 1);
        consigneeAutoFill = AppSettings.getInt(this, "D_Okprocess_relevancy", 1);
        autoFillMode = AppSettings.getInt(this, "D_KHZL_relevancy", 1);
        timeText.setText(DateUtils2.formatCurrentTime("MM-dd HH:mm"));

        // Everything below fills defaults for a new bill only; any non-zero editMode keeps the
        // loaded values.
        if (editMode != 0){
            return;
        }

        
        if (this.arg != null) {
            // A saved D_acctype setting takes priority over the Arg default payment type.
            String accountType = AppSettings.getSetting(this, "D_acctype");
            if (TextUtils.isEmpty(accountType)) {
                accountType = this.arg.getAcctype().trim();
            }
            
            applyPaymentType(accountType);
            if (accountType.equals("现付") && cashEnabled) {
                edPaymentMethod.setText("现金");
            }
        }
        
        focusLock = this.arg.getIsOfflineLockUnit();
        if (!cashEnabled) {
            edPaymentMethod.setVisibility(View.GONE);
        }
        // 货品名称
        if (TextUtils.isEmpty(edProduct.getText().toString()) && this.arg.getArrayProducts() != null && this.arg.getArrayProducts().length > 0) {
            edProduct.setText(this.arg.getArrayProducts()[0]);
        }

        // 包装方式
        if (TextUtils.isEmpty(edPackages.getText().toString()) && this.arg.getArrayPackages() != null && this.arg.getArrayPackages().length > 0) {
            edPackages.setText(this.arg.getArrayPackages()[0]);
        }

        // 运输要求
        if (TextUtils.isEmpty(edTransneed.getText().toString()) && this.arg.getArrayTransneedsort() != null && this.arg.getArrayTransneedsort().length > 0) {
            edTransneed.setText(this.arg.getArrayTransneedsort()[0]);
        }

        if (TextUtils.isEmpty(edOkprocess.getText().toString()) && this.arg.getArrayOkprocesssort() != null && this.arg.getArrayOkprocesssort().length > 0) {
            edOkprocess.setText(this.arg.getArrayOkprocesssort()[0]);
        }

        if (TextUtils.isEmpty(edBackqty.getText().toString())) {
            edBackqty.setText("" + this.arg.getDefaultbackqty());
        }
        
        if(eddxacctype != null){
            eddxacctype.setText("到付");
        }
        // Saved arrival and transfer sites are applied first, so the Arg arrival site fills
        // edEsite only when no saved value exists.
        edMiddlesite.setText(AppSettings.getSetting(this, "D_middlesite"));
        edEsite.setText(AppSettings.getSetting(this, "D_esite"));
        // The departure site is prefilled only when it is not locked ("0") or mode is 3,
        // preferring D_sjbsite over the user's own site.
        if (this.arg.getLockbsite().equals("0") || this.mode == 3) {
            String sjBsite = AppSettings.getSetting(this, "D_sjbsite");
            edBsite.setText(TextUtils.isEmpty(sjBsite) ? currentUser.getBSite() : sjBsite);
        }
        // 设置 默认到达地
        if (TextUtils.isEmpty(edEsite.getText().toString()) && !TextUtils.isEmpty(this.arg.getEsite())) {
            edEsite.setText(this.arg.getEsite());
        }

        // 默认申明价值
        if (this.arg != null) {
            // The default declared value is applied only in the BS edition and only when positive.
            if (MenuManager.edition == InputMode.BS) {
                if (this.arg.getDefaultaccdeclare() > 0) {
                    if (this.edAccdeclare != null) {
                        edAccdeclare.setText("" + this.arg.getDefaultaccdeclare());
                    }
                }
            }
        }
        
        companyCode.equals("62091");
        // Fixed per-company starting values follow; they overwrite the generic defaults set above.
        if (companyCode.equals("63825")) {
            edAccbaoguan.setText("30");
            edAccsafe.setText("2");
        }
        if (companyCode.equals("64439")) {
            edAccbaoguan.setText("2");
        }
        if (companyCode.equals("75930")) {
            edAcctax.setText("1");
            edAccdeclare.setText("300");
            edAccsafe.setText("2");
        }
        if (companyCode.equals("77065")) {
            edShipper.setText("示例货主");
            edProduct.setText("PTA");
            edQty.setText("1");
        }
        if (companyCode.equals("69858")) {
            edAccbaoguan.setText("1");
        }
        
        edQty.setMaxEms(5);
        edCount.setText("1");
        
        // This branch also refills the departure site and makes it editable; every other case gets
        // the 专线 send type.
        if (companyCode.equals("82431") || this.arg.getDefaultBillsendtype() == 1) {
            edbillsendtype.setText("三方");
            String defaultReceiveBsite = AppSettings.getSetting(this, "D_sjbsite");
            edBsite.setText(TextUtils.isEmpty(defaultReceiveBsite) ? currentUser.getBSite() : defaultReceiveBsite);
            edBsite.requestFocus();
            setBsiteEditable(true);
        }else{
            edbillsendtype.setText("专线");
        }

        // 指定部门 默认包装费
        if (this.arg.getIsNeedAccpackageSite().contains(AppSettings.getInstance().getCurrentUser().getBSite()) || TextUtils.equals("全部", this.arg.getIsNeedAccpackageSite())) {
            edAccpackage.setText("" + this.arg.getIsDefaultAccpackage());
        }
        
        // 设置 默认焦点
        switch (this.consigneeFocusIndex) {
        case 2:
            focusAndSelectEnd((EditText) edShipper);
            break;
        case 3:
            focusAndSelectEnd((EditText) edShipperMb);
            break;
        case 4:
            focusAndSelectEnd((EditText) edConsignee);
            break;
        case 5:
            focusAndSelectEnd((EditText) edConsigneeMb);
            break;
        case 1:
        // Values 1, 0 and anything outside 2 to 5 all focus the arrival site.
        default:
            focusAndSelectEnd(edEsite);
            break;
        }

        // 打印回扣设置
        if (MenuManager.edition == InputMode.BS) {
            // In the BS edition a missing checkbox means the layout lacks it, so the user is told
            // to reset the bill screen layout.
            if (this.cbNoPrinthuikou == null) {
                Toast.makeText(this, "请在界面设置点击右上角图标回复开单界面初始化状态...", Toast.LENGTH_SHORT).show();
            }
        }
        if (MenuManager.edition == InputMode.BS) {
            if (this.cbNoPrinthuikou != null) {
                // The checkbox is ticked only when the saved D_noPrinthuikou value is exactly 1.
                this.cbNoPrinthuikou.setChecked(AppSettings.getInt(this, "D_noPrinthuikou", 0) == 1);
            }
        }
        
        if (MenuManager.edition == InputMode.BS) {
            if(this.edTaketype != null){
                this.edTaketype.setText("" + this.arg.getTaketype());
            }
        }
        // 机构号为 81763 时使用保存的默认发货人
        if(AppSettings.companyId.equals("81763")){
            edShipper.setText(AppSettings.getString(this,"D_shipper",""));
        }
    }

/*
 * Drives an order-entry screen: it fills destination-site and web pickers from cached settings,
 * optionally wires an ID-card reader whose results reach the screen through a Handler, and builds
 * a side-drawer menu whose entries open dialogs or other screens. Site choices feed the edEsite
 * and edMiddlesite fields and then trigger focusPartyInput and queryByClient. Loading an existing
 * order follows the same order each time: reset the form, store the KuaiZhao in snapshot, then
 * render it. The flags isValidated, calcLocked, submitDirect, editMode and mode are shared between
 * the picker callbacks and the menu handlers.
 */

	private TableRow rowR;
	private TableRow rowSectionK;
    /**
     * An empty box means 0; the value becomes the fourth printLabel argument for both label types.
     */
	/**
	 * Shows how far the label index has passed the piece count; updateSurplus writes it.
	 */
    //中差
	private EditText differenceEdit;

	private CardReader idCardReader;

	/**
	 * Builds the esite drop-down list only once and caches it in esiteSearch; later calls just
	 * refilter and show it until a line change sets esiteSearch back to null.
	 */
	private void setupEsiteSearch() {
		// 公司 89802 不使用网点快速检索
		if (companyCode.equals("89802")) {
			return;
		}
		if (esiteSearch == null) {
			esiteSearch = new DropDownPopup<>(this, edEsite, 1);
			// Line records are loaded fresh from personDb; removing a matched line means no later
			// site can match that line again.
			ArrayList<SetLine> setLines = new SetLineDao().loadSetLines(AppSettings.getInstance().personDb);
			ArrayList<Object> data = new ArrayList<>();

			//上级网点ID
			ArrayList<String> parentWebID=new ArrayList<>();

			// For each site, the inner loop finds at most one chosen line (IsChoice == 1) with the
			// same site name. The break right after remove ends the inner loop before the list is
			// walked again, so the for-each never continues over the list it just changed.
			for (Site site : AppSettings.getInstance().getSites()) {
				for (SetLine line : setLines) {
					if (site.getBsite().equals(line.getSite())) {
						if ((line.IsChoice == 1)){

							// The company-specific branches differ only in which matched lines get
							// listed: one lists a site only if its isfbcentre is "1", another
							// skips lines belonging to the current user's web, and the rest list
							// every match.
							if(AppSettings.getInstance().companyId.equals("83190")) {
								//只有对方网点是营运中心才能加入检索
								if (site.getIsfbcentre().equals("1")) {
									setLines.remove(line);
									data.add(new MySearchDialog(site.getBsite(), 1, site.getEasycode()));
									parentWebID.add(line.getSite());
									// cityName keeps the city of the last site added, so with
									// several matches only the last one is kept.
									cityName = site.getCity();
									break;
								}
							}else if(AppSettings.getInstance().companyId.equals("86339")){
								// 本网点的线路不加入检索
								if(line.getSite().equals(AppSettings.getInstance().getCurrentUser().getWebid())){
									continue;
								}
								setLines.remove(line);
								data.add(new MySearchDialog(site.getBsite(),1,site.getEasycode()));
								parentWebID.add(line.getSite());
								cityName = site.getCity();
								break;
							}
							else{
								setLines.remove(line);
								data.add(new MySearchDialog(site.getBsite(),1,site.getEasycode()));
								parentWebID.add(line.getSite());
								cityName = site.getCity();
								break;
							}
						}
					}
				}
			}
			//是否仅默认中转网点
			if(arg.getKdOnlyMiddlesite()==1){
				// With the middle-site-only option on, the direct sites are dropped, but
				// parentWebID keeps them, so middle sites are still added below.
				data.clear();
			}

			for(int i=0;i<AppSettings.getInstance().getMiddleSites().size();i++){
				MiddleSite ms = AppSettings.getInstance().getMiddleSites().get(i);
				// A middle site is listed only if its accbili is not 1 and its parent is one of
				// the matched lines. It is added once for each matching entry in parentWebID, so a
				// parent listed twice gives a duplicate row.
				if(ms.getAccbili()!=1f){
					for(String parentSite:parentWebID){
						if(parentSite.equals(ms.getParentsite())){
							data.add(new MySearchDialog(ms.getSite(),0));
						}
					}
				}
			}

			esiteSearch.setSelectListener(new DropDownPopup.OnItemSelectListener() {
				@Override
				public void OnClick(Object item) {
					isValidated = true;
					calcLocked = true;
					edMiddlesite.setText("");
					MySearchDialog dialog2 = (MySearchDialog) item;
					// Tag 1 marks a direct site and tag 0 a middle site. For a middle site named
					// "B" whose parent is "A", edMiddlesite becomes "A" and edEsite becomes "B";
					// for a direct site edMiddlesite stays empty.
					if (dialog2.getTag() != 1) {
                        for (MiddleSite ms : AppSettings.getInstance().getMiddleSites()) {
                            if (dialog2.getTitle().equals(ms.getSite())) {
                                edMiddlesite.setText(ms.getParentsite());
                                break;
                            }
                        }
                    }
					calcLocked = false;
					edEsite.setText(dialog2.getTitle());
					focusPartyInput();
					queryByClient();
					isValidated = false;
				}
			});
			esiteSearch.setData(data);
		}
		// With the "kdesitefilter" setting at 1, typing filters the list, and an empty field
		// refreshes the list in full first.
		if (AppSettings.getInt(this, "kdesitefilter", 0) == 1) {
			if (TextUtils.isEmpty(edEsite.getText().toString())) {
				esiteSearch.refreshList();
			}
			esiteSearch.bindTextWatcher();
		}
		esiteSearch.showDropDown(edEsite);
	}

	/**
	 * Unlike the esite list, the web list is rebuilt from getWebs on every call, and a new select
	 * listener is set each time.
	 */
	private void setupEwebSearch() {
		if(ewebSearch==null){
			ewebSearch = new DropDownPopup<>(this,edEwebid,1);
		}
		ArrayList<Object> webItems = new ArrayList<>();
		for(int i=0;i<AppSettings.getInstance().getWebs().size();i++){
			MySearchDialog webItem = new MySearchDialog();
			webItem.setTitle(AppSettings.getInstance().getWebs().get(i).getSite());
			webItems.add(webItem);
		}
		ewebSearch.setSelectListener(new DropDownPopup.OnItemSelectListener() {
			@Override
			public void OnClick(Object item) {
				edEwebid.setText(item.toString());
				focusPartyInput();
			}
		});
		// The popup is shown before setData, so the list it displays is the data set on this call.
		ewebSearch.showDropDown(edEwebid);
		ewebSearch.setData(webItems);
	}

	/**
	 * Returns without creating a handler or reader unless the NFC mode is set or a device address
	 * is saved.
	 */
	private void initIdCardReader() {
		identifyMode = AppSettings.getString(this, "ScanIDCard", "");
		bluetoothAddress = AppSettings.getString(this, "SRAdress", "");
		if (!identifyMode.equals("NFC识别") && TextUtils.isEmpty(bluetoothAddress)) {
			return;
		} else {
			handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message message) {
					// Message 0 carries an IdentityCardZ for handleIdCard; 6 reports an
					// unauthorized device; every other code, including 5555 sent by the listener
					// below, returns false without further action.
					switch (message.what) {
						case 0:
							// 读到身份证信息
							try {
								IdentityCardZ msg = (IdentityCardZ) message.obj;
								handleIdCard(msg);
							} catch (Exception e) {
								// 读卡结果无法处理时忽略
							}
							break;
						case 6:
							toaster.showError("识别设备未授权");
							break;
						case 20000002:
							AppLog.debug("MainActivity", message.obj.toString());
							break;
						default:
							break;
					}
					return false;
				}
			});


			try {
				cardReader = idCardReader = new CardReader(handler, this, "YOUR_ACCOUNT", "YOUR_PASSWORD",
						"YOUR_APP_KEY");
			} catch (Exception e) {
				AppLog.debug("------------>", e.toString());
			}

			idCardReader.setListener(new IDecodeIDServerListener() {
				@Override
				public void getThisServer(String s, int i) {
					handler.obtainMessage(5555, s + "-" + i).sendToTarget();
				}
			});
			// The vibrator is obtained only on this path, so it stays null when no reader is set
			// up.
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
	}

	/**
	 * Builds the drawer from fieldManager menu items. The adapter's value callback handles the
	 * online/offline switch, and item clicks dispatch on the item's "Name" text.
	 */
	private void setupDrawerMenu() {

		drawerMenuAdapter = new MenuAdapter3(this, fieldManager.buildMenuItems(billMode,editMode,mode));
		drawerMenuAdapter.listener = new ValueCallback() {
			@Override
			public void onTextConfirmed(String value, int position) {
				// 切换在线/离线开单
				final UiDialog yugao = new UiDialog(KaiDanActivityNew.this);
				LinearLayout layout=new LinearLayout(KaiDanActivityNew.this);
					layout.setOrientation(LinearLayout.VERTICAL);
				TextView tvTip = new TextView(KaiDanActivityNew.this);
				tvTip.setTextSize(AppSettings.mediumTextSize);
				tvTip.setTextColor(Color.RED);
				final EditText editText = new EditText(KaiDanActivityNew.this);
				editText.setHint("请输入开启密码");
				editText.setBackgroundResource(R.drawable.edittext_global_selector);

				layout.addView(tvTip);

				if (submitDirect==true) {
					tvTip.setText("是否要切换为离线开单?切换后可能对造成数据同步不及时，并且设备本身原因具有数据丢失风险");
					layout.addView(editText);
				} else {
					tvTip.setText("是否要切换是否要切换为在线开单?切换前请及时上传离线开单数据");
				}

				yugao.setContentView(layout);
				yugao.addButton("取消", new UiDialog.OnButtonClickListener() {
					@Override
					public void onButtonClick(UiDialog dialog, String value) {
						dialog.dismiss();
					}
				});
				// Auto-dismiss is off, so a wrong password leaves the dialog open for another try;
				// only the confirm path calls dismiss.
				yugao.setAutoDismiss(false);
				yugao.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
					@Override
					public void onButtonClick(UiDialog dialog, String value) {
						if (submitDirect==true) {
							// 开启密码为当天日期(yyyyMMdd)
							String xx = DateUtils2.formatCurrentTime("yyyyMMdd");
							if (!editText.getText().toString().trim().equals(xx)) {
								toaster.showError("开启密码错误，请联系服务顾问获取");
								return;
							}
							if(submitDirect==true){
								saveCurrentUnit();
								// When leaving the submitDirect state, saveCurrentUnit runs and the
								// thread then sleeps 100 ms before the flag changes and the form
								// is reset.
								SystemClock.sleep(100);
							}
							submitDirect = false;
						}else {
							submitDirect = true;
						}
						// After the mode flips, the form is cleared and inputs rebuilt, the new
						// state is saved and shown in the title and in this menu row's "State" (1
						// when submitDirect is false), the drawer closes, and fillUnit runs last.
						resetForm(false);
						initInputs();
						AppSettings.saveValue(KaiDanActivityNew.this,"isLX",!submitDirect?1:0);
						updateTitle();
						drawerMenuAdapter.getItem(position).put("State",!submitDirect?1:0);
						drawerMenuAdapter.notifyDataSetChanged();
						drawerLayout.closeDrawer(menuLayout);
						fillUnit();
						dialog.dismiss();
					}
				});
				yugao.show();
			}
		};
		listView.setAdapter(drawerMenuAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = drawerMenuAdapter.getItem(position).get("Name").toString();

				switch (name){
					case "物通来货了":{
						String tag = MenuManager.getInstance().getTagByName("网络订单");
						boolean hasPermission=false;

						// The permission code is the tag of the "网络订单" menu plus "_04"; if no tag
						// is found, permission is treated as missing.
						if (!TextUtils.isEmpty(tag)) {
							String code = tag + "_04";
							hasPermission = AppSettings.getInstance().hasPermission(code);
						}
						if(!hasPermission) {
							showToast("请先联系系统管理员设置来货了权限...");
						} else {
							// The dialog and its listener are created once and reused on later
							// clicks.
							if (arrivalDialog==null) {
								arrivalDialog = new OrderDialog(KaiDanActivityNew.this);
								arrivalDialog.setListener(new OrderDialog.ResultListener() {
									@Override
									public void onResult(Object data) {
										// The form is reset before snapshot is replaced, and mode
										// 4 is set before fillOrderInfo. A unit refresh follows
										// only when that fill left the bill number blank.
										resetForm(false);
										snapshot = (KuaiZhao) data;
										mode = 4;

										fillOrderInfo();
										if (TextUtils.isEmpty(edBillno.getText().toString().trim())){
											refreshUnit();
										}
									}
								});
								arrivalDialog.show();
							}else {
								arrivalDialog.show();
							}

						}
						break;
					}

					case"设置线路":{
						SetLineChooseDialog alSet=new SetLineChooseDialog(KaiDanActivityNew.this);
						alSet.setListener(new ResultCallback() {
							@Override
							public void onResult(Object args) {
								if (esiteSearch != null) {esiteSearch.hidePopup();}
								if (middleSitePopup != null) {middleSitePopup.hidePopup();}
								// Setting the pickers to null makes the next setupEsiteSearch
								// rebuild its list from the lines just chosen, not from the cached
								// list.
								esiteSearch = null;
								middleSitePopup = null;
							}
						});
						alSet.show();
						break;
					}

					case "今日开单":
					case "今日代理到货":{
						listPicker=new FetchSelectDialog(KaiDanActivityNew.this,name);

						listPicker.setOnSelectListener(new FetchSelectDialog.OnSelectListener() {
							@Override
							public void onSelect(Object object) {
								// For company "69789", orders whose acctype equals "现付" are
								// refused here, and nothing on the form changes.
								if(AppSettings.getInstance().companyId.equals("69789")&&TextUtils.equals(((KuaiZhao)object).getAcctype(),"现付")){
									toaster.showError("现付运单请到PC端修改...");
									return;
								}
								if(submitDirect==true){
									saveCurrentUnit();
								}
								// Same order as the arrival path: set edit mode, clear the form,
								// store the snapshot, then DataToUI renders it.
								editMode=1;
								resetForm(false);
								snapshot = (KuaiZhao) object;
								DataToUI();
							}
						});
						listPicker.show();
						break;
					}

					case "自定义备注":{
						final RemarkDao remarkDao=new RemarkDao();
						ArrayList<Remark> list=new ArrayList<>();
						list=remarkDao.loadRemarks(AppSettings.getInstance().personDb);
						SearchDialog2 alert=new SearchDialog2(KaiDanActivityNew.this);
						alert.setItems(list);
						alert.setOkText("添加");
						alert.setCancelText("退出");
						alert.setColumnCount(2);
						alert.setSelectable(true);
						alert.setOnItemSelectedListener(new SearchDialog2.OnItemSelectedListener() {
							@Override
							public void OnClick(Object remark) {
								// An empty entry only shows a message. After a successful save the
								// list is reloaded from personDb and the search text cleared, so
								// the new remark shows up in the list.
								if(remark.toString().equals("")){
									showToast("请输入内容");
								}else{
									Remark r=new Remark();
									r.setName(remark.toString());
									if(remarkDao.saveRemark(AppSettings.getInstance().personDb,r)){
										showToast("保存成功");
										alert.setItems(remarkDao.loadRemarks(AppSettings.getInstance().personDb));
										alert.setSearchText("");
									}else{
										showToast("保存失败，请重新操作");
									}
								}
							}
						});
						alert.setTitle("请输入要添加的备注，输入完请按保存键");
						alert.show();
						break;
					}

					case "设置初始运单号":{
						showInitialOrderDialog();
						break;
					}

					case "费用显示个数":{
						AppHelper.showBillItemCountDialog(KaiDanActivityNew.this, new BluetoothDialogs.TemplateCallback() {
							@Override
							public void onResult(Object result) {
								showToast("重新进入开单界面设置生效...");
							}
						});
						break;
					}

                    case "基础资料更新":{
                        AppHelper.exportCustomerInfo(KaiDanActivityNew.this,toaster);
                        break;
                    }

                    case "托运单打印份数设置":{
                        AppHelper.showPrintPageCountDialog(KaiDanActivityNew.this,null);
                        break;
                    }

                    case "托运单打印机设置":{
                        AppHelper.openBluetoothSearch(KaiDanActivityNew.this,0,null);
                        break;
                    }

                    case "标签打印机设置":{
                        AppHelper.openBluetoothSearch(KaiDanActivityNew.this,1,null);
                        break;
                    }

                    case "局域网IP设置":{
                        AppHelper.showLanIpDialog(KaiDanActivityNew.this,null);
                        break;
                    }

                    case "价格体系资料更新":{
                        AppHelper.queryPriceData(KaiDanActivityNew.this, new ResultCallback() {
                            @Override
                            public void onResult(Object error) {
                                if (error != null) {
                                    toaster.showError(error.toString());
                                }
                            }
                        });
                        break;
                    }

					case "界面设置":{
						Intent intent1=new Intent(KaiDanActivityNew.this,KDFieldSettingActivity.class);
						// Request code 10 is what the result of the field-setting screen comes
						// back with.
						KaiDanActivityNew.this.startActivityForResult(intent1, 10);
						break;
					}
					case "流水号设置":{
						showFlowNumberDialog();
						break;
					}
					case "重置开单字段":{
						// The table is dropped, recreated and then refilled by createAutoFields,
						// in that order; the new values apply only after the screen is reopened.
						AppSettings.getInstance().personDb.dropTable("OrderAutoField");
						DbSchema.createOrderAutoFieldTable(AppSettings.getInstance().personDb.getDatabase());
						fieldManager.createAutoFields();
						showToast("重置完毕,重新进入开单界面生效...");
						break;
					}

					case"默认设置":{
						Intent intent=new Intent(KaiDanActivityNew.this,  KDDefaultActivity.class);
						intent.putExtra("Title","开单默认设置");
						startActivity(intent);
						break;
					}

					case "预打标签":{
						Intent intent=new Intent(KaiDanActivityNew.this,  PerLabelActivity.class);
						intent.putExtra("Title","预打标签");
						startActivity(intent);
						break;
					}

					default:
						break;
				}

				//开单状态不关闭菜单
				if(!name.equals("开单状态")){
					drawerLayout.closeDrawer(menuLayout);
				}
			}
		});
	}

/*
 * Holds a shipment entry form whose fields are tied to named database columns, and wires pickers
 * and pricing helpers to those fields. Drop-down pickers for the transfer site, packaging and
 * product are created on first use from AppSettings sites, saved line settings and lists held in
 * arg, then reused on later calls. setupCalculator picks one BillHelper subclass from the edition
 * and companyCode, hands it the fields it reads and writes, and registers this activity as its
 * PriceCallback. updateSitePoints turns the typed destination and origin site names into
 * coordinates kept in fields, and plans a drive route when the address field carries a parsed
 * address. companyCode and arg must be set before any setup method runs, and loadingDialog before
 * setupProductSearch.
 */
    private TableRow surchargeRow;
    private DropDownPopup productPopup; //product
    private DropDownPopup packagesPopup; //package
    /**
     * May be null, so setupListeners null-checks it before adding its search watcher.
     */
    /**
     * Receives the driving distance in km from bsitePoint.
     */
    private EditText edExtra;
    /**
     * Set by updateSitePoints from the destination site's coordinates; it is null when that site's
     * latitude or longitude text does not parse.
     */
    /**
     * Start point of the route whose length goes into edsendkm; onTipSelected plans no route while
     * it is null.
     */
    private LatLonPoint endPoint;

    private TextWatcher textWatcher;

    /**
     * Builds the transfer-site picker once, does nothing when companyCode is "89802", and always
     * ends by showing the drop-down under edMiddlesite.
     */
    private void setupMiddleSiteSearch() {
        if (!companyCode.equals("89802")) {
            //中转站选择
            if (middleSitePopup == null) {
                middleSitePopup = new DropDownPopup<MySearchDialog>(this, edMiddlesite, 1);
                SetLineDao setLineDao = new SetLineDao();
                // Saved line settings are loaded from the personal database; only sites whose
                // entry has IsChoice == 1 make it into the picker.
                ArrayList<SetLine> arrSetLine = setLineDao.loadSetLines(AppSettings.getInstance().personDb);
                ArrayList<MySearchDialog> arraySite = new ArrayList<>();
                //查找出当前公司已经设置为选中的中转站列表
                for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
                    boolean flag = false;
                    String strSite = AppSettings.getInstance().getSites().get(i).getBsite();
                    // For companyId "86339", the current user's own web id is left out of the
                    // list.
                    if (AppSettings.getInstance().companyId.equals("86339") && strSite.equals(AppSettings.getInstance().getCurrentUser().getWebid()))
                        continue;
                    for (SetLine setline : arrSetLine) {
                        if (strSite.equals(setline.getSite()) && setline.IsChoice == 1) {
                            // Removing the matched entry is safe here because the loop breaks at
                            // once; it also means a site name listed twice in getSites matches
                            // only one saved entry.
                            arrSetLine.remove(setline);
                            flag = true;
                            break;
                        }
                    }
                    // flag=true表示是已设置选中的site
                    if (flag)
                        arraySite.add(new MySearchDialog(strSite, 0, AppSettings.getInstance().getSites().get(i).getEasycode()));
                }

                middleSitePopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                    @Override
                    public void OnClick(Object item) {
                        // After a pick, focus goes to edEwebid when MenuManager is enabled,
                        // otherwise to the party input.
                        edMiddlesite.setText(item.toString());
                        if (MenuManager.getInstance().enabled)
                            focusAndSelectEnd((EditText) edEwebid);
                        else
                            focusPartyInput();
                    }
                });
                middleSitePopup.setData(arraySite);
            }
            // With the "kdesitefilter" setting at 1, the list is refreshed only while the field is
            // empty and the picker is bound to the field's text; this runs on every call, not only
            // when the picker is built.
            if (AppSettings.getInt(this, "kdesitefilter", 0) == 1) {
                if (TextUtils.isEmpty(edMiddlesite.getText().toString()))
                    middleSitePopup.refreshList();
                middleSitePopup.bindTextWatcher();
            }

            middleSitePopup.showDropDown(edMiddlesite);
        }
    }

    /**
     * Like the transfer-site picker, skipped when companyCode is "89802"; the list comes from arg
     * once and is not reloaded later.
     */
    private void setupPackagesSearch() {
        if (!companyCode.equals("89802")) {
            //包装方式
            if (packagesPopup == null) {
                packagesPopup = new DropDownPopup<MySearchDialog>(this, edPackages, 1);
                packagesPopup.setItems(arg.getArrayPackages());
                packagesPopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                    @Override
                    public void OnClick(Object item) {
                        edPackages.setText(item.toString());
                        focusNextField(edPackages);
                    }
                });
            }

            // Moves the cursor to the end of any existing text before the list opens below the
            // field.
            if (edPackages.getText().length() > 0)
                edPackages.setSelection(edPackages.getText().length());
            packagesPopup.showBelow(edPackages);
        }
    }

    /**
     * Neither lookup uses a distance or a search; each walks the site list in order and takes the
     * first site whose name equals the field text exactly. If no site matches, endPoint or
     * bsitePoint keeps whatever value it had before.
     */
    private void updateSitePoints() {

        // 找到目的站的经纬度
        for (Site s : AppSettings.getInstance().getSites()) {
            if (s.getBsite().equals(edEsite.getText().toString())) {
                try {
                    // Any parse failure, such as an empty latitude string, clears the point rather
                    // than leaving a stale one.
                    endPoint = new LatLonPoint(Double.parseDouble(s.getLat()), Double.parseDouble(s.getLng()));
                } catch (Exception ex) {
                    endPoint = null;
                }
                break;
            }
        }
        // 找到发货点的经纬度
        for (Site s : AppSettings.getInstance().getSites()) {
            if (s.getBsite().equals(edBsite.getText().toString())) {
                try {
                    bsitePoint = new LatLonPoint(Double.parseDouble(s.getLat()), Double.parseDouble(s.getLng()));
                } catch (Exception ex) {
                    bsitePoint = null;
                }
                break;
            }
        }
        // A route is planned only when the address field's tag holds an address object whose
        // latitude and longitude both parse; otherwise the parse error is swallowed and nothing
        // happens.
        if (edAddress.getTag() != null && edAddress.getTag() instanceof address) {
            // 收货点的经纬度
            LatLonPoint consigneePoint = null;
            try {
                address ad = (address) edAddress.getTag();
                consigneePoint = new LatLonPoint(Double.parseDouble(ad.getLat()), Double.parseDouble(ad.getLng()));
            } catch (Exception ex) {
            }
            if (consigneePoint != null)
                planDriveRoute(consigneePoint);
        }
    }

    // 按公司代码选择计费方式
    private void setupCalculator() {
        if (MenuManager.edition == InputMode.BS) {
            if (!TextUtils.isEmpty(arg.getNewjgtx()) && !arg.getNewjgtx().equals("0") || companyCode.equals("90525")) {
                if (companyCode.equals("82431")) {
                    billCalculator = new BillHelperBsFull();
                    billCalculator.bindFields(edAcctrans, edShipper, edConsignee, edAccsend, edAccfetch, edWeight_c, edVolumn_c,
                            edacccreateby, edacccreateby_c, edaccchauffer_c, edaccoper_pt, edacctrans_fh);
                } else if (companyCode.equals("90525")) {
                    billCalculator = new BsPriceCalculator();
                    billCalculator.bindFields(edAcctrans);
                } else if (companyCode.equals("80499")) {
                    billCalculator = new FeeCalculator();
                    billCalculator.bindFields(edAcctrans, edShipper, edConsignee, edAccsend, edAccfetch, edWeight_c, edVolumn_c);
                } else if (companyCode.equals("92811")) {
                    billCalculator = new PriceRangeCalculator();
                    billCalculator.bindFields(edAcctrans, edAcccc, edAccsafe, edWeight, edWprice);
                } else if (companyCode.equals("95066")) {
                    billCalculator = new FreightPriceCalc();
                    billCalculator.bindFields(edAcctrans, edShipper, edConsignee, edAccsend, edAccfetch, edWeight_c, edVolumn_c,
                            edQtyprice, edWprice, edVprice, edbillsendtype, edExtra, edAddress, edTransneed, edOutacc_c);
                } else if (!companyCode.equals("95306")) {
                    billCalculator = new FreightPriceCalculator();
                    billCalculator.bindFields(edAcctrans, edShipper, edConsignee, edAccsend, edAccfetch, edWeight_c, edVolumn_c,
                            edQtyprice, edWprice, edVprice);
                } else {
                    billCalculator = new SpecPriceCalculator();
                    billCalculator.bindFields(edAcctrans, edShipper, edConsignee, edAccsend, edAccfetch, edWeight_c, edVolumn_c, edQtyprice, edWprice, edVprice, edguige);
                }
            } else
                return;
        } else {
            // Outside the BS edition a calculator is always created, with FixedPriceFiller on the
            // three unit-price fields as the fallback.
            switch (companyCode) {
                case "66716":
                case "72552":
                    billCalculator = new CommissionCalculator();
                    billCalculator.bindFields(edAcctrans, edOutacc_c);
                    break;
                case "65766":
                case "73788":
                    // Only for these two codes does the surcharge row become visible, since
                    // PriceCalculator is bound to edAccoutbz, which sits in that row.
                    surchargeRow = (TableRow) edAccoutbz.getParent();
                    surchargeRow.setVisibility(View.VISIBLE);
                    billCalculator = new PriceCalculator();
                    billCalculator.bindFields(edAcctrans, edAccoutbz, edAcchuikou, edAccsend, edEsitefc, edWprice);
                    break;
                case "55246":
                    billCalculator = new BillHelperSimple();
                    billCalculator.bindFields(edAcctrans, edWprice);
                    break;
                case "64606":
                    billCalculator = new BillHelperAcc();
                    billCalculator.bindFields(edAcctrans, edAcchuikou, edAccsend, edAccsafe, edAccdeclare);
                    break;
                case "73763":
                    billCalculator = new BestRatePricer();
                    billCalculator.bindFields(edVprice, edWprice, edQtyprice, edAcctrans, edAccsend);
                    break;
                case "55758":
                    billCalculator = new ProductPriceCalculator();
                    billCalculator.bindFields(edQtyprice, edProduct, edYewuyuan, edConsignee, edConsigneeCompany);
                    break;
                case "81587":
                    billCalculator = new LinePriceCalculator();
                    billCalculator.bindFields(edVprice, edWprice, edQtyprice, edAcctrans, edAccsend, edAccsafe, edAcchuikou,
                            edPackages, edAcctype, edProduct, edaccluodi);
                    // Line prices are loaded right after binding, so the helper has its fields
                    // before any price comes back.
                    loadLinePrice();
                    break;
                default:
                    billCalculator = new FixedPriceFiller();
                    billCalculator.bindFields(edVprice, edWprice, edQtyprice);
                    break;
            }
        }
        // Setup and callback registration happen after the choice, so whichever helper was picked
        // reports its results back to this activity.
        billCalculator.setup(this, amountFormat);
        billCalculator.setCallback(this);
    }

    /**
     * Unlike the other two pickers, this one has no companyCode guard, and choosing a product also
     * triggers queryByClient after moving focus on.
     */
    private void setupProductSearch() {
        //货物名称
        if (productPopup == null) {
            productPopup = new DropDownPopup<>(this, edProduct, 1);
            productPopup.setItems(arg.getArrayProducts());
            productPopup.setSelectListener(new DropDownPopup.OnItemSelectListener() {
                @Override
                public void OnClick(Object item) {
                    edProduct.setText(item.toString());
                    focusNextField(edProduct);
                    queryByClient();
                }
            });
        }

        if (edProduct.getText().length() > 0)
            edProduct.setSelection(edProduct.getText().length());
        // The list opens 200 ms later through loadingDialog's handler, which needs loadingDialog
        // to be non-null; showAdjusted is given scrollView so it can place the list relative to
        // the scrolled form.
        loadingDialog.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                productPopup.showAdjusted(edProduct, scrollView);
            }
        }, 200L);
    }

/*
 * Attaches the listeners of a shipment order entry form: text watchers, focus, touch, click and
 * checkbox listeners on the fields bound below. Which listeners go on which fields depends on the
 * argConfig flags in AppSettings, MenuManager.edition, the company id or code, billType, mode and
 * the flags on arg. Fee fields are first gathered into amountFields, and each gets an
 * ItemRefreshWatcher. Several company-specific watchers compute a fee directly, such as freight
 * from weight, insurance from quantity and a handling fee from the collection amount. Those
 * watchers write other fields with setText, which fires the watchers of those fields in turn, so
 * the calcLocked guards and the emptiness checks keep the chains short. setupListeners
 * dereferences most views, fieldManager, arg and companyCode without null checks, so those must be
 * set before it runs.
 */
    private TextView hintText;
    private TableRow extraRow;

    /**
     * Called once the views are bound; every call adds another copy of each listener to the same
     * views.
     */
    private void setupListeners() {
        // Each duplicated field gets its own FieldSyncWatcher, bound to that field's input.
        for (final KDAutoField f : fieldManager.dupFields) {
            final EditText e = f.tbInput;
            e.addTextChangedListener(new FieldSyncWatcher(e));
        }


        // Cleared so the list holds only the fee fields enabled by the current settings.
        amountFields.clear();
        if (AppSettings.getInstance().argConfig.getA1() == 1)
            amountFields.add(edAcctrans);
        if (AppSettings.getInstance().argConfig.getA2() == 1)
            amountFields.add(edAccsafe);

        // With the A3 flag on, the BS edition or the acczz/acchuikou flag swaps the single acczz
        // field for its xf and qf pair. A5 does the same for acchuikou just below.
        if (AppSettings.getInstance().argConfig.getA3() == 1) {
            if (MenuManager.edition == InputMode.BS || arg.getIsEnableAcczzAndAcchuikou() == 1) {
                amountFields.add(edAcczz_xf);
                amountFields.add(edAcczz_qf);
            } else
                amountFields.add(edAcczz);
        }

        if (AppSettings.getInstance().argConfig.getA4() == 1)
            amountFields.add(edAccsend);

        if (AppSettings.getInstance().argConfig.getA5() == 1) {
            if (MenuManager.edition == InputMode.BS || arg.getIsEnableAcczzAndAcchuikou() == 1) {
                amountFields.add(edAcchuikou_xf);
                amountFields.add(edAcchuikou_qf);
            } else
                amountFields.add(edAcchuikou);
        }

        if (AppSettings.getInstance().argConfig.getA6() == 1)
            amountFields.add(edAccpackage);

        if (MenuManager.edition != InputMode.BS || (MenuManager.edition != InputMode.C9BS && MenuManager.edition != InputMode.F9BS)) {
            if (AppSettings.getInstance().argConfig.getA7() == 1)
                amountFields.add(edAccfetch);
            if (AppSettings.getInstance().argConfig.getA8() == 1)
                amountFields.add(edAccdaishou);
        }

        if (AppSettings.getInstance().argConfig.getA9() == 1)
            amountFields.add(edAccdaidian);

        if (AppSettings.getInstance().argConfig.getA10() == 1)
            amountFields.add(edSxf);

        if (AppSettings.getInstance().argConfig.getA12() == 1)
            amountFields.add(edAcczx);

        if (AppSettings.getInstance().argConfig.getA13() == 1)
            amountFields.add(edAcccc);

        if (AppSettings.getInstance().argConfig.getA14() == 1)
            amountFields.add(edAccbaoguan);

        if (AppSettings.getInstance().argConfig.getA15() == 1)
            amountFields.add(edAcctax);

        if (AppSettings.getInstance().argConfig.getA17() == 1)
            amountFields.add(edOutacc_c);

        // Company-specific fee fields are added on top of whatever the flags selected.
        if (AppSettings.getInstance().companyId.equals("62731")) {
            amountFields.add(edOutacc_c);
            amountFields.add(edAccsend_c);
        }
        if (AppSettings.getInstance().companyId.equals("81587")) {
            amountFields.add(edaccluodi);
        }
        // acctype is added whatever the settings are.
        amountFields.add(edAcctype);

        // Entries are added with no null check, so a null entry is skipped here rather than
        // dereferenced.
        for (EditText e : amountFields) {
            if (e == null) continue;
            e.addTextChangedListener(new ItemRefreshWatcher(e));
        }
        // acctransbili is not in amountFields but gets the same refresh watcher.
        if (edacctransbili != null)
            edacctransbili.addTextChangedListener(new ItemRefreshWatcher(edacctransbili));


//公共字段监听：开始
        edBsite.addTextChangedListener(new DelayedSearchWatcher(edBsite));
        // Sites, quantity, weight and volume all trigger the delayed search watcher. Weight and
        // volume pick up several more watchers further down, and all of them run on each edit in
        // the order they were added.
        edEsite.addTextChangedListener(new DelayedSearchWatcher(edEsite));
        edMiddlesite.addTextChangedListener(new DelayedSearchWatcher(edMiddlesite));
        edQty.addTextChangedListener(new DelayedSearchWatcher(edQty));
        edWeight.addTextChangedListener(new DelayedSearchWatcher(edWeight));
        edVolumn.addTextChangedListener(new DelayedSearchWatcher(edVolumn));
        // Only the search watcher is skipped for company 89802. The delivery-fee clearing watcher
        // below is added for every company.
        if(!companyCode.equals("89802"))
            edOkprocess.addTextChangedListener(new DelayedSearchWatcher(edOkprocess));
        edOkprocess.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //不送货时清空送货费
                if (!edOkprocess.getText().toString().contains("送") && !TextUtils.isEmpty(edAccsend.getText().toString())) {
                    edAccsend.setText("");
                }
            }
        });
        edTransneed.addTextChangedListener(new DelayedSearchWatcher(edTransneed));
        edProduct.addTextChangedListener(new DelayedSearchWatcher(edProduct));
        // BsSiteWatcher runs after the DelayedSearchWatcher already on these fields.
        edWeight.addTextChangedListener(new BsSiteWatcher(edWeight));
        edVolumn.addTextChangedListener(new BsSiteWatcher(edVolumn));
//公共字段监听：结束

        //以下按公司编号启用特殊规则
        if (companyCode.equals("66716") || companyCode.equals("72552")) {
            edAcctrans.addTextChangedListener(new DelayedSearchWatcher(edAcctrans));
        }

        // For these two companies, edits to freight, delivery fee and acchuikou also start the
        // delayed search.
        if (companyCode.equals("65766") || companyCode.equals("73788")) {
            edAcctrans.addTextChangedListener(new DelayedSearchWatcher(edAcctrans));
            edAccsend.addTextChangedListener(new DelayedSearchWatcher(edAccsend));
            edAcchuikou.addTextChangedListener(new DelayedSearchWatcher(edAcchuikou));
        }
        //运费 = 重量向上取整 + 7
        if (companyCode.equals("84375")) {
            edWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: a weight of 2.3 rounds up to 3, and 3 + 8 - 1 gives a freight of
                    // 10. A result of 0 or below clears the freight instead. The setText also
                    // fires the watchers on edAcctrans, such as its ItemRefreshWatcher when A1 is
                    // on.
                    int number = (int) Math.ceil(NumberUtils.parseDoubleOrZero(edWeight.getText().toString()));
                    if (number <= 0) {
                        edAcctrans.setText("");
                    } else {
                        edAcctrans.setText((number + 8 - 1) + "");
                    }
                }
            });
        }
        if (companyCode.equals("55758")) {
            edYewuyuan.addTextChangedListener(new DelayedSearchWatcher(edYewuyuan));
        }
        // Shipper and consignee get search watchers only in the BS edition. In every other edition
        // they get customerFocusListener instead.
        if (MenuManager.edition == InputMode.BS) {
            edShipper.addTextChangedListener(new DelayedSearchWatcher(edShipper));
            edConsignee.addTextChangedListener(new DelayedSearchWatcher(edConsignee));
        }
        if (edguige != null)
            edguige.addTextChangedListener(new DelayedSearchWatcher(edguige));
        if (edExtra != null)
            edExtra.addTextChangedListener(new DelayedSearchWatcher(edExtra));
        if (edbillsendtype != null)
            edbillsendtype.addTextChangedListener(new DelayedSearchWatcher(edbillsendtype));

        if (companyCode.equals("73763")) {
            // Every change to the product text re-runs queryByClient, with no delay.
            edProduct.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    queryByClient();
                }
            });
        }
        if (MenuManager.edition != InputMode.BS) {
            edShipper.setOnFocusChangeListener(customerFocusListener);
            edConsignee.setOnFocusChangeListener(customerFocusListener);
        }
        // Quantity, weight, volume and the three unit prices each trigger a recalculation.
        edQty.addTextChangedListener(new RecalcWatcher(edQty));
        edWeight.addTextChangedListener(new RecalcWatcher(edWeight));
        edVolumn.addTextChangedListener(new RecalcWatcher(edVolumn));
        edQtyprice.addTextChangedListener(new RecalcWatcher(edQtyprice));
        edVprice.addTextChangedListener(new RecalcWatcher(edVprice));
        edWprice.addTextChangedListener(new RecalcWatcher(edWprice));
        // Destination, middle site, weight and volume each trigger a fee estimate.
        edEsite.addTextChangedListener(new FeeEstimateWatcher(edEsite));
        edMiddlesite.addTextChangedListener(new FeeEstimateWatcher(edMiddlesite));
        edWeight.addTextChangedListener(new FeeEstimateWatcher(edWeight));
        edVolumn.addTextChangedListener(new FeeEstimateWatcher(edVolumn));

        if (companyCode.equals("52817")) {
            edEsite.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The package fee is cleared only when the destination equals that exact site
                    // name and the fee is exactly 1.
                    String esite = edEsite.getText().toString();
                    double num1 = NumberUtils.parseDoubleOrZero(edAccpackage.getText().toString());
                    if (TextUtils.equals("兴和", esite) && num1 == 1) {
                        edAccpackage.setText("");
                    }
                }
            });
        }


        //监听单件长宽高、单件重量和件数
        if (arg.getIsckg() == 1) {
            if(edsinglelength != null)
            {
                edsinglelength.addTextChangedListener(new PieceSizeWatcher(edsinglelength));
            }
            if(edsinglewithth != null){
                edsinglewithth.addTextChangedListener(new PieceSizeWatcher(edsinglewithth));
            }
            if(edsinglehighth != null)
            {
                edsinglehighth.addTextChangedListener(new PieceSizeWatcher(edsinglehighth));
            }
            if(edsingleweight != null)
            {
                edsingleweight.addTextChangedListener(new PieceSizeWatcher(edsingleweight));
            }
            edQty.addTextChangedListener(new PieceSizeWatcher(edQty));
        }

        // One shared guigeQtyWatcher instance serves both the spec field and the quantity field.
        if (MenuManager.edition == InputMode.BS) {
            if (edguige != null) {
                edguige.addTextChangedListener(guigeQtyWatcher);
                edQty.addTextChangedListener(guigeQtyWatcher);
            }
        }
        // For billType 5, the three sites and the bill time all feed siteTimeWatcher.
        if (billType == 5) {
            edBsite.addTextChangedListener(siteTimeWatcher);
            edMiddlesite.addTextChangedListener(siteTimeWatcher);
            edEsite.addTextChangedListener(siteTimeWatcher);
            timeText.addTextChangedListener(siteTimeWatcher);
        }
        // Unit is watched only for mode 2 or a billType other than 1. Quantity and middle site are
        // always watched.
        if (mode == 2 || billType != 1)
            edUnit.addTextChangedListener(textWatcher);
        edQty.addTextChangedListener(textWatcher);

        edMiddlesite.addTextChangedListener(textWatcher);
        edUnit.addTextChangedListener(new TextSizeWatcher(edUnit));
        edBillno.addTextChangedListener(new TextSizeWatcher(edBillno));
        edEsite.addTextChangedListener(esiteWatcher);
        edEsite.setOnFocusChangeListener(focusListener);
        // A new OkProcessWatcher is created for edAccsend. It is a separate object from the
        // okProcessWatcher field used for company 62091.
        edAccsend.addTextChangedListener(new OkProcessWatcher());

        // TYPE_NULL turns off keyboard input, so the insurance fee is only ever filled in by the
        // watcher below.
        if (companyCode.equals("66256") || companyCode.equals("72802") || companyCode.equals("78656")) {
            //保险费按总件数每件5元计算
            edAccsafe.setInputType(InputType.TYPE_NULL);

            edQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // While calcLocked is set, the insurance fee is left untouched.
                    if (calcLocked)
                        return;
                    try {
                        int sumQty = 0;
                        // When there are several products, their quantities are summed and the
                        // main quantity field is ignored. Example: item quantities "3" and "" give
                        // 3, so the fee is 15. A non-integer such as "2.5" throws, and the fee
                        // keeps its old value.
                        if (duoPinMingList != null && duoPinMingList.size() > 0) {
                            for (DuoPinMing p : duoPinMingList)
                                sumQty += TextUtils.isEmpty(p.getQty()) ? 0
                                        : Integer.parseInt(p.getQty());
                        } else {
                            sumQty += TextUtils.isEmpty(edQty.getText().toString()) ? 0
                                    : Integer.parseInt(edQty.getText().toString());
                        }
                        edAccsafe.setText(moneyFormat.format(sumQty * 5));
                    } catch (NumberFormatException e) {
                    }
                }
            });
        } else if (companyCode.equals("62091")) {
            // Company 62091 sends the declared value and both sites to okProcessWatcher. Every
            // other company sends only the declared value, to declareWatcher.
            edAccdeclare.addTextChangedListener(okProcessWatcher);
            edEsite.addTextChangedListener(okProcessWatcher);
            edMiddlesite.addTextChangedListener(okProcessWatcher);
        } else edAccdeclare.addTextChangedListener(declareWatcher);

        // A company in this list that also runs the BS edition gets itemWatcher on edAccdaishou
        // twice.
        if (companyCode.equals("63389") || companyCode.equals("57781")) {
            edAccdaishou.addTextChangedListener(itemWatcher);
        }

        if (MenuManager.edition == InputMode.BS) {
            edBsite.addTextChangedListener(itemWatcher);
            edMiddlesite.addTextChangedListener(itemWatcher);
            edEsite.addTextChangedListener(itemWatcher);
            edAccdaishou.addTextChangedListener(itemWatcher);
        }
        if (cbDfyifan != null) {
            cbDfyifan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The text is appended unless the remark already has the pickup phrase and
                    // lacks the delivery phrase. A separator "|" goes in only when the remark is
                    // not empty. Unticking wipes the whole remark, not just the phrase.
                    String remark = edRemark.getText().toString();
                    if (isChecked) {
                        //先判断是否有等通知放货，再判断是否有等通知送货
                        if (!remark.contains("等通知放货") || remark.contains("等通知送货")) {
                            if (TextUtils.isEmpty(remark))
                                remark = remark + "等通知放货";
                            else
                                remark = remark + "|等通知放货";
                        }
                    } else {
                        remark = "";
                    }
                    // This setText fires the remark watcher. That watcher only re-applies the same
                    // ticked state, so the loop ends after one pass.
                    edRemark.setText(remark);
                }
            });
        }
        if (cbZxsk != null) {
            cbZxsk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is handled after the box has toggled, so setChecked(false) undoes
                    // a tick made without a member id.
                    if (!AppSettings.getInstance().companyId.equals("12346") && TextUtils.isEmpty(arg.getMEMBERID())) {
                        AppHelper.showBluetoothUnpaidDialog(KaiDanActivityNew.this);
                        cbZxsk.setChecked(false);
                    }
                }
            });
        }
        // The start site can be edited when it is not locked ("0") or when mode is 3.
        if (arg.getLockbsite().equals("0") || mode == 3) {
            setBsiteEditable(true);
        }
        // Clicks on timeText go to this activity's onClick. They are enabled when the bill date is
        // unlocked, or in the BS edition when tyddays is non-zero.
        if (arg.getLockbilldate() == 0 || (MenuManager.edition == InputMode.BS && arg.getTyddays() != 0))//允许修改时间
            timeText.setOnClickListener(this);
        edEsite.setOnTouchListener(bsiteTouchListener);
        edMiddlesite.setOnTouchListener(bsiteTouchListener);
        edProduct.setOnTouchListener(bsiteTouchListener);
        edPackages.setOnTouchListener(bsiteTouchListener);
        edEsite.setOnFocusChangeListener(siteFocusListener);
        edMiddlesite.setOnFocusChangeListener(siteFocusListener);
        edPackages.setOnFocusChangeListener(siteFocusListener);
        edPackages.setOnFocusChangeListener(siteFocusListener);
        // Only users whose start site contains either of these city names get the vipno focus
        // listener.
        String site = AppSettings.getInstance().getCurrentUser().getBSite();
        if (site.contains("济南") || site.contains("临沂")) {
            edVipno.setOnFocusChangeListener(vipnoFocusListener);
        }

        // The handling fee is only refreshed when the collection amount changes; while calcLocked
        // is set, it is left as it is.
        if (AppSettings.getInstance().companyId.equals("75930")) {
            //手续费按代收货款的千分之五计算，最低5元，最高50元
            edAccdaishou.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (calcLocked)
                        return;
                    try {
                        // With the five-per-thousand rate, 3000 gives 15, 500 gives 2.5 which is
                        // raised to 5, and 20000 gives 100 which is capped at 50. A zero, negative
                        // or empty amount clears the fee. Text that won't parse leaves the fee
                        // unchanged.
                        double sum = TextUtils.isEmpty(s) ? 0
                                : Double.parseDouble(s.toString());

                        if (sum > 0) {
                            double cur = NumberUtils.multiply2(sum,
                                    NumberUtils.divide2(5, 1000, 3));
                            if (cur > 0) {
                                if (cur < 5) cur = 5;
                                if (cur > 50) cur = 50;
                                edSxf.setText(moneyFormat.format(cur));
                            } else edSxf.setText("");
                        } else edSxf.setText("");

                    } catch (NumberFormatException e) {
                    }
                }
            });

            edBackqty.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (calcLocked)
                        return;
                    // Any return quantity at all sets the customs fee to a flat "10". Clearing the
                    // quantity clears the fee.
                    if (TextUtils.isEmpty(s)) {
                        edAccbaoguan.setText("");
                    } else {
                        edAccbaoguan.setText("10");
                    }
                    // A non-empty return quantity replaces the whole remark with the receipt
                    // remarks. That edit can then re-tick cbDfyifan through the remark watcher.
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(arg.getReceiptRemarks()))
                        edRemark.setText(arg.getReceiptRemarks());
                }
            });
        } else {
            edBackqty.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // For other companies only the receipt remark is copied; no fee is set.
                    if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(arg.getReceiptRemarks()))
                        edRemark.setText(arg.getReceiptRemarks());
                }
            });
        }
        if (AppSettings.getInstance().companyId.equals("73379")) {
            edAccsend.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (calcLocked)
                        return;
                    try {
                        //填了送货费且未选送货时，送货方式改为送货
                        double sendprice = TextUtils.isEmpty(edAccsend.getText().toString()) ? 0 : Double.parseDouble(edAccsend.getText().toString());
                        String sendmode = edOkprocess.getText().toString();
                        if (sendprice > 0 && !sendmode.contains("送")) {
                            edOkprocess.setText("送货");
                        }
                    } catch (NumberFormatException e) {


                    }
                }
            });
        }


        edRemark.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (calcLocked)
                    return;
                // Keeps the hold-goods checkbox in step with whether the remark mentions "等通知".
                if (arg.getKonghuo().equals("1")) {
                    cbDfyifan.setChecked(s.toString().contains("等通知"));
                }
            }

        });

        if (edguige != null) {
            //格式: 全部规格(空格分隔)@品名&规格(逗号分隔)@...
            productSpecs.clear();
            if (!TextUtils.isEmpty(AppSettings.getInstance().searchText)) {
                String dialogArray[] = AppSettings.getInstance().searchText.split("@");
                // Example: "A B C@Box&X,Y@Bag&全部" maps "Box" to "X,Y", and "Bag" and "全部" to
                // "A,B,C". A segment without "&" is dropped.
                String allArray = dialogArray[0].replace(" ", ",");
                for (int d = 1; d < dialogArray.length; d++) {
                    String dstr[] = dialogArray[d].split("&");
                    if (dstr.length > 1)
                        productSpecs.put(dstr[0], dstr[1].equals("全部") ? allArray : dstr[1]);
                }
                productSpecs.put("全部", allArray);
            }
        }


        // The spec picker is attached only when the spec text above yielded at least one entry.
        if (productSpecs.size() > 0) { //需要判断是否有读取到规格
            edguige.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productSpecs.size() == 0) return;
                    String productName = edProduct.getText().toString();
                    // The lookup uses the exact product text, and the dialog opens only when that
                    // product has a non-empty spec list.
                    String dialogValue = productSpecs.get(productName);
                    if (!TextUtils.isEmpty(dialogValue)) {
                        SearchSingleDialog dialog = new SearchSingleDialog<String>(KaiDanActivityNew.this);
                        dialog.setTitle("请选择或输入规格");
                        dialog.setAllowCustomInput(true);
                        dialog.setSearchText(edguige.getText().toString());
                        if (TextUtils.isEmpty(dialogValue))
                            dialogValue = productSpecs.get("全部");
                        String[] dialogvArray = dialogValue.split(",");
                        dialog.setItemsArray(dialogvArray);
                        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                            @Override
                            public void OnClick(Object item) {
                                edguige.setText(item.toString());
                            }
                        });
                        dialog.show();
                    }
                }
            });
        }

        if (AppSettings.getInstance().shipperNoModes != null && AppSettings.getInstance().shipperNoModes.size() > 0 && edshipperno != null) {
            // Typing is turned off, so the shipper number comes from the picker dialog.
            edshipperno.setInputType(InputType.TYPE_NULL);
            edshipperno.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchSingleDialog dialog = new SearchSingleDialog<ShipperNoMode>(KaiDanActivityNew.this);
                    dialog.setTitle("请选择或者输入厂家单号");
                    dialog.setAllowCustomInput(true);
                    dialog.setSearchText(edshipperno.getText().toString());
                    dialog.setItems((ArrayList<ShipperNoMode>) AppSettings.getInstance().shipperNoModes);
                    dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                        @Override
                        public void OnClick(Object item) {
                            // Custom input is allowed, so the selected item may be a plain value
                            // instead of a ShipperNoMode. Its toString() is used in that case.
                            if (item instanceof ShipperNoMode) {
                                ShipperNoMode mode = (ShipperNoMode) item;
                                edshipperno.setText(mode.getShipperno());
                            } else {
                                edshipperno.setText(item.toString());
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }

        // The handling fee is recalculated from the collection amount only when arg enables it.
        // This watcher runs after any company-specific watcher already on edAccdaishou.
        if (arg.getIsEnableSxfCalculateByKd() == 1) {
            //代收货款输入以后是否启用自动计算手续费
            edAccdaishou.addTextChangedListener(sxfCalcWatcher);
        }
        // For company 73626, standard freight and the volume, weight and piece prices are
        // read-only.
        if (AppSettings.getInstance().companyId.equals("73626")) {//不允许修改标准运费、体积单价、磅单价和件单价
            edTransneed.setEnabled(false);
            edVprice.setEnabled(false);
            edWprice.setEnabled(false);
            edQtyprice.setEnabled(false);
        }
        // When this flag is 1, the destination can't be typed into or focused. The touch listener
        // attached earlier stays on it.
        if (arg.getIsEnableEditEsite() == 1) {//禁止编辑到货地
            edEsite.setInputType(InputType.TYPE_NULL);
            edEsite.setFocusable(false);
        }
    }

/*
 * Sets up the order-entry ("kaidan") form: it decides how the date, the piece count and the bill
 * number may be entered, records the next number for range-style bill numbers, and shows, hides,
 * reorders and stripes the form rows. initInputs reads the shared settings (AppSettings, arg)
 * together with the fields mode, editMode, submitDirect, companyCode and snapshot, and narrows the
 * input types of edUnit and edBillno. applyFieldVisibility walks the configured field list in
 * fieldManager.hiddenFields, toggles rows and sets the infoSwapped, shipperSwapped,
 * consigneeSwapped and company-enabled flags, then colors the rows. fillBillnoRange reads the bill
 * number and the site fields and passes the next range value to recordBillCode.
 */
/**
 * Acts as its own click listener, as the PriceCallback for pricing results and as the ScanListener
 * for PDA scans, so those callbacks all reach this one instance and its shared form state.
 */
    private View shipperPhoneLayout;
    private View shipperMobileLayout;
    private TableRow zxgroupRow;
    private EditText edInput;
    private boolean shipperCompanyEnabled;//发货单位是否启用
    private boolean infoSwapped;//收发货信息位置是否对换
    private boolean shipperSwapped;//发货人和单位位置是否对换
    private boolean consigneeSwapped;//收货人和单位位置是否对换
    /**
     * Starts from arg.getUnitgentype() and may be rewritten in initInputs. With submitDirect set,
     * values 1 and 5 make the piece count non-typeable.
     */
    private int unitGenType; //件数生成方式
    /**
     * Recomputed on every initInputs call: true only for mode 5 with company code 81580 or 57187.
     */
    private boolean isSpecialDaiban;

    private void initInputs() {
        // 初始化运单显示的日期格式
        AppSettings.getInstance();
        // The default label comes before "年月日" with no break, so any unrecognized date type falls
        // through to the full yyyyMMdd format.
        switch (AppSettings.argConfig.getDatetype()) {
            default:
            case "年月日":
                dateFormat = new SimpleDateFormat("yyyyMMdd");
                break;
            case "月日":
                dateFormat = new SimpleDateFormat("MMdd");
                break;
            case "日":
                dateFormat = new SimpleDateFormat("dd");
                break;
        }

        unitGenType = arg.getUnitgentype();
        int billNoConfig = arg.getBillnostyle();

        // BS 版本下根据开单方式及公司调整件数生成方式
        if (MenuManager.edition == InputMode.BS) {
            // In the BS edition, method 3 becomes method 1 for modes 0, 3 and 5. For example,
            // unitGenType 3 with mode 0 becomes 1, which then locks edUnit if submitDirect is set.
            if (unitGenType == 3) {
                if (mode == 0 || mode == 3 || mode == 5) {
                    unitGenType = 1;
                }
            }

            // The following mode-5 rules each force method 0, so a scanned snapshot (isscan == 1)
            // or one of these two company codes overrides the remap above.
            if (mode == 5 && companyCode.equals("81786")) {
                unitGenType = 0;
            }

            if(mode ==5&&companyCode.equals("84375")){
                unitGenType=0;
            }

            if (mode == 5 && snapshot != null) {
                if (snapshot.getIsscan() == 1) {
                    unitGenType = 0;
                }
            }
        }

        // 根据传过来的方式设置件数录入方式
        if (submitDirect) {
            if (unitGenType == 1 || unitGenType == 5) {
                edUnit.setInputType(InputType.TYPE_NULL);
            } else {
                edUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
                edUnit.setEnabled(true);
            }
        } else {
            edUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edUnit.setEnabled(true);
        }

        // 根据公司号对单号进行处理
        AppSettings.getInstance();
        String companyId = AppSettings.companyId;
        if (companyId.equals("52094")) {
            edBillno.setInputType(InputType.TYPE_NULL);
        }

        // This runs after the submitDirect check above. Mode 2 therefore sets submitDirect for
        // later code but does not change the branch already taken, and it reopens numeric unit
        // entry.
        if (mode == 2) {
            submitDirect = true;
            edUnit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edUnit.setEnabled(true);
        }

        // Placed after the mode-2 block, so edit mode 1 wins and the unit field ends up
        // non-typeable even in mode 2.
        if (editMode == 1) {
            edUnit.setInputType(InputType.TYPE_NULL);
        }

        // Bill-number styles 2, 3, 4 and 9 block typing and hide the clear icon, except in mode 2,
        // where typing stays allowed.
        if (mode != 2 && (billNoConfig == 2 || billNoConfig == 3 || billNoConfig == 4
                || billNoConfig == 9)) { //这些单号方式下单号不能手动输入
            edBillno.setInputType(InputType.TYPE_NULL);
            edBillno.setNoShowDelIcon(true);
        }

        if (mode == 5 && (companyCode.equals("81580") || companyCode.equals("57187"))) {
            isSpecialDaiban = true;
        } else {
            isSpecialDaiban = false;
        }

        if(mode==6||mode==8){
            modifiedRemarkRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 单号区间类需要记录上一单区间
     */
    private void fillBillnoRange() {
        // Expects a "prefix-number" value. Only the second dash-separated segment is parsed, so
        // "A100-25" yields 25, and a value without a dash returns without recording anything.
        String[] split = edBillno.getText().toString().split("-");
        if (split.length < 2) {
            return;
        }

        int baseBillNo;

        try {
            baseBillNo = Integer.parseInt(split[1]);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 当不是区间单号时,直接返回
            return;
        } catch (NumberFormatException e) {
            // On a non-numeric range part an error is shown, but recording still goes on, with 1
            // used as the base, so "2" is recorded.
            loadingDialog.showError("未设置好区间段");

            baseBillNo = 1;
        }

        String bSiteID = AppSettings.getInstance().getLineCodeOf(edBsite.getText().toString());// 出发站的网点ID
        String eSiteId = AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString());// 目的地的网点ID
        String ewebId;
        // The destination site's line code is preferred. If it is empty, the middle site's code is
        // used as the web ID instead.
        if (TextUtils.isEmpty(eSiteId)) {
            ewebId = AppSettings.getInstance().getLineCodeOf(edMiddlesite.getText().toString());
        } else {
            ewebId = eSiteId;
        }

        // 这里记录上一单区间信息
        recordBillCode(bSiteID, ewebId, String.valueOf(baseBillNo + 1));
    }

    /**
     * 根据开单项目设置显示或隐藏各栏目，并为可见行交替着色
     */
    private void applyFieldVisibility() {
        if (MenuManager.getInstance().enabled) {
            findViewById(R.id.rlayEwebid).setVisibility(View.VISIBLE);

            edEwebid.setOnTouchListener(bsiteTouchListener);
        }

        // The loading-group row and its picker are only set up for company code 85147. The picker
        // accepts custom text as well as the arg list.
        if (companyCode.equals("85147")) {
            zxgroupRow.setVisibility(View.VISIBLE);
            edZxgroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchSingleDialog dialog = new SearchSingleDialog<>(KaiDanActivityNew.this);
                    dialog.setTitle("装卸组");//设置标题
                    dialog.setItemsArray(arg.getArrayZxgroups());
                    dialog.setAllowCustomInput(true);
                    dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
                        @Override
                        public void OnClick(Object value) {
                            String zxgroup = value.toString();
                            edZxgroup.setText(zxgroup);
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            zxgroupRow.setVisibility(View.GONE);
        }

        if (companyCode.equals("92811")) {
            carFollowingRow.setVisibility(View.VISIBLE);
        } else {
            carFollowingRow.setVisibility(View.GONE);
        }


        TableLayout Consignee = (TableLayout) findViewById(R.id.tlayConsignee);

        TableLayout Shipper = (TableLayout) findViewById(R.id.tlayShipper);

        TableLayout viewGroup = (TableLayout) findViewById(R.id.tlayhead);
        // Each configured field with getSelected() == 1 is shown and any other value hides it. The
        // swap entries only move views when selected and never move them back, so running this
        // twice with a swap selected would move the view again.
        for (KDAutoField topKaiDanItem : fieldManager.hiddenFields) {
            switch (topKaiDanItem.getName()) {
                case "收发货信息位置对换":
                    if (topKaiDanItem.getSelected() == 1) {
                        // Removes the consignee table and re-inserts it at child index 4 of the
                        // header table. The index counts whatever children tlayhead holds at that
                        // moment.
                        viewGroup.removeView(Consignee);
                        viewGroup.addView(Consignee, 4);
                        viewGroup.requestLayout();
                        viewGroup.invalidate();
                        infoSwapped = true;
                    }
                    break;
                case "发货人":
                    shipperLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.rlayShipper1).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "发货人手机":
                    //发货人手机
                    shipperMobileLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "发货人电话":
                    //发货人电话
                    shipperPhoneLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "发货人地址":
                    shipperAddressLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);//发货人地址
                    break;
                case "发货单位":
                    //发货单位
                    shipperCompanyLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    // Besides visibility, these enabled flags keep whether the company fields are
                    // in use, for code that reads them later.
                    shipperCompanyEnabled = topKaiDanItem.getSelected() == 1;
                    break;
                case "发货人身份证号码":
                    //发货人身份证号码
                    idCardRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "银行卡信息":
                    //银行卡信息
                    bankCardRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    bankCardDetailRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "收货人电话":
                    //收货人电话
                    consigneePhoneLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "收货人手机":
                    //收货人手机
                    consigneeMbLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "收货单位":
                    //收货单位
                    consigneeCompanyLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    consigneeCompanyEnabled = topKaiDanItem.getSelected() == 1;
                    break;
                case "收货地址":
                    addrLayout.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);//收货人地址
                    break;
                case "区域距离":
                    findViewById(R.id.trDistrict).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "收货人身份证号码":
                    //收货人身份证号码
                    consigneeIdRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "本地其他费支出":
                    //本地其他费支出
                    localExpenseRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "拍照":
                    if (photoButton != null) {
                        photoButton.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    }
                    break;
                case "接货车号":
                    //接货车号
                    fetchRow.setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "快递单号":
                    //快递单号
                    findViewById(R.id.trKDUnit).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "承运商":
                    //承运商
                    findViewById(R.id.trCYS).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.trCYS1).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.trCYS2).setVisibility(topKaiDanItem.getSelected() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case "发货人和单位位置对换":
                    if (topKaiDanItem.getSelected() == 1) {
                        //发货单位放到第一条
                        Shipper.removeView(shipperCompanyLayout);

                        Shipper.addView(shipperCompanyLayout, 0);
                        Shipper.requestLayout();
                        Shipper.invalidate();
                        shipperSwapped = true;
                    }
                    break;
                case "收货人和单位位置对换":
                    if (topKaiDanItem.getSelected() == 1) {
                        //收货单位放到第一条
                        Consignee.removeView(consigneeCompanyLayout);
                        Consignee.addView(consigneeCompanyLayout, 0);
                        Consignee.requestLayout();
                        Consignee.invalidate();
                        consigneeSwapped = true;
                    }
                    break;
            }

        }
        // Striping runs after all visibility changes and moves, so it counts only rows that end up
        // visible and follows their new order.
        int ribCOlor = getResources().getColor(R.color.LightBlue); //颜色条LightBlue为淡蓝色，DeepBlue为深蓝色
        int RibSColor = getResources().getColor(R.color.DeepBlue);
        int rowIndex = 0;

        for (int i = 0; i < viewGroup.getChildCount(); i++) {

            View child = viewGroup.getChildAt(i);
            // Hidden children, the goods grid and the payment row take no stripe and do not
            // advance rowIndex.
            if (child.getVisibility() == View.GONE || child == goodsGrid || child == paymentRow
            ) {
                continue;
            }
            // The consignee, shipper and choice groups are striped per visible inner row rather
            // than as one block. For example, one top-level row (index 0, LightBlue) followed by a
            // shipper table with three visible rows gives DeepBlue, LightBlue, DeepBlue.
            if (child == Consignee || child == Shipper || child == choiceGrid) {
                // 分组内的每一个可见行分别交替着色
                ViewGroup group = (ViewGroup) child;

                for (int j = 0; j < group.getChildCount(); j++) {
                    if (group.getChildAt(j).getVisibility() != View.GONE) {
                        // Even indexes get LightBlue and odd indexes get DeepBlue. The counter is
                        // shared across groups and top-level rows so the alternation never
                        // restarts.
                        int bgColor = rowIndex % 2 == 0 ? ribCOlor : RibSColor;
                        setChildBackground(group.getChildAt(j), bgColor);
                        rowIndex++;
                    }
                }
            } else {
                setChildBackground(child, rowIndex % 2 == 0 ? ribCOlor : RibSColor);
                rowIndex++;
            }
        }
    }

/*
 * Builds and stores the waybill (KuaiZhao) entered on the order-entry screen. saveWaybill runs a
 * fixed chain: busy guards, an early modification-request path, permission and write-off checks,
 * validateInput, then copying checkboxes, address, field values, weight and volume details and
 * advance amounts into snapshot. After company- and mode-specific rules it either submits the
 * waybill to the server or writes it to the local kaiDanLX table. isFetchingBillNo, billNoBusy and
 * canSubmit gate entry, while editMode, mode and submitDirect choose the branch. snapshot is
 * shared state, changed in place except on the mode 8 edit path, which works on a deep clone.
 */
    /**
     * Used as the inonevehicleflag of the waybill when a mode 6 bill is submitted directly outside
     * the BS edition.
     */
    /**
     * Set by the vehicle dialog to the chosen row's inonevehicleflag, or to empty when that row is
     * unchecked.
     */
    private String lastNote;

    private KDGridView gridView;
    private boolean billNoBusy;  //是否正在生成货号
    // 是否允许再次提交
    private boolean canSubmit; //为 false 时正在提交数据

    /**
     * 保存运单信息
     */
    private void saveWaybill() {
        // Saving is refused while a bill number is still being generated, so the number read from
        // edUnit is final.
        if (isFetchingBillNo || billNoBusy) {
            showToast("正在生成货号,请稍候再执行保存操作");
            return;
        }
        // Blocks a second save while an earlier submission is still in flight.
        if (!canSubmit) {
            showToast("正在提交数据中，请稍后...");
            return;
        }
        // Edit path for mode 8: a modification request is built from a deep clone and submitted,
        // and the method returns, so snapshot itself and the offline tables are never touched
        // here.
        if (editMode == 1 && mode == 8) {
            KuaiZhao zhao2 = (KuaiZhao) snapshot.deepClone();
            String[] contents = diffFields(zhao2);
            // diffFields returns the changed content in [0], the changed items in [1] and a value
            // for ToSubmitXML in [2]; with nothing changed there is no request to send.
            if (TextUtils.isEmpty(contents[0])) {
                loadingDialog.showError("暂无内容修改，无法提交改单申请");
                return;
            }

            zhao2.setModifycenten(contents[0]);
            zhao2.setModifyxm(contents[1]);

            if (edAddress.getTag() != null) {
                try {
                    // The tag holds the address picked from the suggestions; if it is not an
                    // address the exception is swallowed and the location fields keep their old
                    // values.
                    address address = (address) edAddress.getTag();
                    zhao2.setProvince(address.getProvince());
                    zhao2.setCity(address.getCity());
                    zhao2.setCounty(address.getCounty());
                    zhao2.setTown(address.getTownship());
                    zhao2.setLng(address.getLng());
                    zhao2.setLat(address.getLat());
                } catch (Exception err) {
                }
            }

            //回扣已返
            zhao2.setHkyifan("" + (cbHkyifan.isChecked() ? 1 : 0));
            //垫付已付
            zhao2.setDfweifu("" + (cbDfweifu.isChecked() ? 1 : 0));
            //是否控货
            zhao2.setDfyifan(cbDfyifan.isChecked() ? "1" : "0");
            //现付尚欠
            zhao2.setXfqiantiao(cbXfqiantiao.isChecked() ? "1" : "0");
            //不打印回扣
            if (cbNoPrinthuikou != null) {
                zhao2.setIsnoprinthuikou(cbNoPrinthuikou.isChecked() ? "1" : "0");
            } else {
                zhao2.setIsnoprinthuikou("0");
            }
            //中转另计
            if (cbIsOutAnother != null) {
                zhao2.setIsOutAnother(cbIsOutAnother.isChecked() ? "1" : "0");
            }

            // 使用字段管理器读取UI数据到模型
            fieldManager.readUiToData(zhao2);
            fieldManager.mergeDuoPinMing(zhao2, duoPinMingList, amountFormat, volumeFormat, volumeFormat2, amountFormat2);

            //保存混合费用中的垫资信息 acczz,acczz_xf,acczz_qf,acchuikou,acchuikou_xf,acchuikou_qf
            if (MenuManager.edition == InputMode.BS || arg.getIsEnableAcczzAndAcchuikou() == 1) {
                // An empty box counts as 0, and the total is the sum of the two parts, e.g. 12.5
                // and 3.25 give "15.75".
                float acczz_xf = TextUtils.isEmpty(edAcczz_xf.getText()) ? 0 : Float.parseFloat(edAcczz_xf.getText().toString());
                float acczz_qf = TextUtils.isEmpty(edAcczz_qf.getText()) ? 0 : Float.parseFloat(edAcczz_qf.getText().toString());
                zhao2.setAcczz(amountFormat2.format(acczz_xf + acczz_qf));
                float acchuikou_xf = TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0 : Float.parseFloat(edAcchuikou_xf.getText().toString());
                float acchuikou_qf = TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0 : Float.parseFloat(edAcchuikou_qf.getText().toString());
                zhao2.setAcchuikou(amountFormat2.format(acchuikou_xf + acchuikou_qf));
            }

            //重新获得线路信息
            zhao2.setLine(findSiteLine(edBsite.getText().toString(), TextUtils.isEmpty(zhao2.getMiddlesite()) ? zhao2.getEsite() : zhao2.getMiddlesite()));


            submitOrder(zhao2.ToSubmitXML(contents[2]));

            return;
        } else if (editMode == 1 && MenuManager.edition == InputMode.BS) {
            //修改内容变更
            String[] strings = diffFields((KuaiZhao) snapshot.deepClone());
            // In the BS edition an edit only records what changed on snapshot and then goes on
            // through the normal save below.
            if (!TextUtils.isEmpty(strings[0])) {
                snapshot.setModifycenten(strings[0]);
                snapshot.setModifyxm(strings[1]);
            }
        }
        //修改运单时的权限校验
        if (editMode == 1 && mode != 5) {
            // Mode 5 skips all edit checks; in mode 1 the user needs at least one of the two menu
            // permissions to edit at all.
            if (mode == 1 && !AppSettings.getInstance().hasAppPermission(tag, 1)
                    && !AppSettings.getInstance().hasAppPermission(tag, 2)) {
                loadingDialog.showError("暂无修改运单权限...");
                return;
            }
            // Set only for mode 6 without app_t0102, so a changed bill is rejected by the shared
            // check below.
            boolean modifyMode = false;
            //已核销的运单不能修改相关费用
            if (mode == 6) {
                //开启核销后修改权限控制
                if (AppSettings.getInstance().hasPermission("app_t0102")) {
                    // An empty write-off state counts as 0; once the rebate is written off, the
                    // edit is blocked whenever hasAccountConflict reports true.
                    if ((TextUtils.isEmpty(snapshot.getHuikouhxstate()) ? 0 : Integer.parseInt(snapshot.getHuikouhxstate())) > 0) {
                        if (hasAccountConflict(snapshot)) {
                            loadingDialog.showError("该运单已经核销回扣，不能修改回扣信息...");
                            return;
                        }
                    }
                    // Likewise, once the bill is written off, any change reported by hasChanged
                    // blocks the edit.
                    if ((TextUtils.isEmpty(snapshot.getHxstate()) ? 0 : Integer.parseInt(snapshot.getHxstate())) > 0) {
                        if (hasChanged(snapshot)) {
                            loadingDialog.showError("该运单已经核销，不能修改费用信息...");
                            return;
                        }
                    }
                } else {
                    modifyMode = hasChanged(snapshot);
                }

            }
            // Outside mode 6, a user without app_11_02 may not save an edit that changes fees or
            // accounts; in mode 6 only modifyMode decides.
            if (((mode != 6 && !AppSettings.getInstance().hasPermission("app_11_02")) && (hasChanged(snapshot) || hasAccountConflict(snapshot))) || modifyMode) {
                loadingDialog.showError("暂无修改运费权限，请联系系统管理员...");
                return;
            }
        }
        // All permission checks run before validation, and nothing has been written yet, so an
        // early return leaves no partial state.
        if (!validateInput()) return;


        //离线修改时先保存修改前的数据
        if (snapshot != null && editMode == 1) {
            if (!submitDirect) {
                // The pre-edit copy goes into kaiDanLX_Modify; ID and TableName are put back
                // afterwards so the later Update targets the original kaiDanLX row.
                int id = snapshot.ID;
                snapshot.TableName = "kaiDanLX_Modify";
                snapshot.Create(AppSettings.getInstance().personDb);
                snapshot.ID = id;
                snapshot.TableName = "kaiDanLX";

                // The log note is empty unless the bill number was changed, in which case it
                // records the old and new numbers; it is logged under the old number.
                String note = snapshot.getUnit().equals(edUnit.getText().toString()) ? "" : String.format("运单号:%s改为%s", snapshot.getUnit(), edUnit.getText().toString());
                AppHelper.insertOperationLog(snapshot.getUnit(), "APP离线改单", note);
            }
        }

        //如果修改信息为空，则直接新建一个对象
        if (snapshot == null)
            snapshot = new KuaiZhao();

        //状态
        if (editMode == 0) {
            // New bills start in state "0"; mode 3 later overrides this to "2".
            snapshot.setState("0");
        }

        //创建人
        if (editMode == 0) {
            // createby is left unset only for mode 2 under one company code; webid is always taken
            // from the current user.
            if (!(mode == 2 && companyCode.equals("92811")))
                snapshot.setCreateby(currentUser.getUsername());
            snapshot.setWebid(currentUser.getWebid());
            //如果有录单时间，则优先使用
            if (TextUtils.isEmpty(billDate)) {
                // Devicestate "0" marks a bill date taken from the current time; "1" marks a date
                // that was shifted or supplied.
                snapshot.setDevicestate("0");
                snapshot.setBilldate(DateUtils2.now());
                //当前时间早于日界时间时，录单时间记为前一天
                SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // reducedate is a day-boundary time like "06:00"; "00:00" or empty means no shift.
                if (!TextUtils.isEmpty(arg.getReducedate()) && !arg.getReducedate().equals("00:00")) {
                    Date date = null;
                    try {
                        date = dateformat1.parse(DateUtils2.formatCurrentTime("yyyy-MM-dd") + " " + arg.getReducedate());
                        // sec is negative while the current time is still before today's boundary.
                        long millisecond = Calendar.getInstance().getTime().getTime() - date.getTime();
                        long sec = millisecond / 1000;
                        if (sec < 0) {
                            //录单时间
                            Calendar c = Calendar.getInstance();
                            c.set(Calendar.HOUR_OF_DAY, 0);//时
                            c.set(Calendar.MINUTE, 0);//分
                            c.set(Calendar.SECOND, 0);//秒
                            // Midnight today plus the negative offset lands on the previous day:
                            // boundary 06:00, now 02:00 gives sec -14400 and a bill date of
                            // yesterday 20:00.
                            c.add(Calendar.SECOND, (int) sec);


                            snapshot.setDevicestate("1");
                            snapshot.setBilldate(DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd HH:mm:ss"));
                        }
                    } catch (ParseException e) {
                        snapshot.setDevicestate("0");
                    }
                }
                //运单延时
                if (!TextUtils.isEmpty(arg.getUnitdelay()) && !arg.getUnitdelay().equals("0")) {
                    Calendar c = Calendar.getInstance();
                    // Calendar is lenient, so the hour can run past 23: delay "2" at 23:10 yields
                    // 01:10 the next day. This runs after the boundary shift and overwrites its
                    // date.
                    c.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY) + Integer.parseInt(arg.getUnitdelay()));


                    snapshot.setDevicestate("1");
                    snapshot.setBilldate(DateUtils2.formatDate(c.getTime(), "yyyy-MM-dd HH:mm:ss"));
                }
            } else {
                // An explicitly entered bill date wins over both adjustments.
                snapshot.setDevicestate("1");
                snapshot.setBilldate(billDate);
            }
            //开单类型
            snapshot.setBilltype(mode == 2 ? "0" : "1");
        } else {
            // On edit the original bill date is kept unless a new one was entered.
            if (!TextUtils.isEmpty(billDate)) snapshot.setBilldate(billDate);
        }


        // Same address copy as on the mode 8 path, here applied to snapshot itself.
        if (edAddress.getTag() != null) {
            try {
                address address = (address) edAddress.getTag();
                snapshot.setProvince(address.getProvince());
                snapshot.setCity(address.getCity());
                snapshot.setCounty(address.getCounty());
                snapshot.setTown(address.getTownship());
                snapshot.setLng(address.getLng());
                snapshot.setLat(address.getLat());
            } catch (Exception err) {
            }
        }

        //回扣已返
        snapshot.setHkyifan(cbHkyifan.isChecked() ? "1" : "0");
        //垫付已付
        snapshot.setDfweifu(cbDfweifu.isChecked() ? "1" : "0");
        //是否控货
        snapshot.setDfyifan(cbDfyifan.isChecked() ? "1" : "0");
        //现付尚欠
        snapshot.setXfqiantiao(cbXfqiantiao.isChecked() ? "1" : "0");
        //不打印回扣
        if (cbNoPrinthuikou != null) {
            snapshot.setIsnoprinthuikou(cbNoPrinthuikou.isChecked() ? "1" : "0");
        } else {
            snapshot.setIsnoprinthuikou("0");
        }
        //中转另计
        if (cbIsOutAnother != null) {
            snapshot.setIsOutAnother(cbIsOutAnother.isChecked() ? "1" : "0");
        }
        //记录原始发站
        String bsite = snapshot.getBsite();
        // 使用字段管理器读取UI数据到模型
        fieldManager.readUiToData(snapshot);
        // Merges the multi-product list into the model using the four number formats; this runs
        // after readUiToData so the merged values are not overwritten by it.
        fieldManager.mergeDuoPinMing(snapshot, duoPinMingList, amountFormat, volumeFormat, volumeFormat2, amountFormat2);
        if (companyCode.equals("92811")) {
            //跟车信息
            snapshot.setCarfollowman(TextUtils.isEmpty(carFollowManEdit.getText().toString()) ? "" : carFollowManEdit.getText().toString());
            snapshot.setCarfollowtel(TextUtils.isEmpty(carFollowTelEdit.getText().toString()) ? "" : carFollowTelEdit.getText().toString());
        }


        // weightInfo/volumnInfo hold the first product's details and the *str variants hold the
        // other products, each closed by "@".
        String weightInfo = "";
        String weightInfostr = "";
        String volumnInfo = "";
        String volumnInfostr = "";
        // Each weight entry renders as "(Weight-Packing)xNum=Result|Alone|/" and the last "/" is
        // trimmed. With three products where the second has no details: weightInfo is the first's
        // entries and weightInfostr is "@" plus the third's entries plus "@".
        if (duoPinMingList != null && duoPinMingList.size() > 0) {
            //启用多品名
            for (int i = 0; i < duoPinMingList.size(); i++) {
                DuoPinMing duo = duoPinMingList.get(i);
                if (!TextUtils.isEmpty(duo.getWeightinfo())) {
                    JSONArray jsonval = JSON.parseArray(duo.getWeightinfo());
                    String w1 = "";
                    for (int k = 0; k < jsonval.size(); k++) {
                        JSONObject jsonObject = jsonval.getJSONObject(k);
                        w1 += "(" + jsonObject.getDouble("Weight") + "-" + jsonObject.getDouble("Packing") + ")x" + jsonObject.getInteger("Num") + "=" + jsonObject.getDouble("Result") + "|" + jsonObject.getInteger("Alone") + "|/";
                    }
                    if (i == 0) {
                        if (w1.length() > 0) {
                            w1 = w1.substring(0, w1.length() - 1);
                        }
                        weightInfo = w1;
                    } else {
                        if (w1.length() > 0) {
                            w1 = w1.substring(0, w1.length() - 1);
                        }
                        weightInfostr += w1 + "@";
                    }
                } else {
                    // A product without details still adds "@" so positions stay aligned; this
                    // happens even for the first product.
                    weightInfostr += "@";
                }


                if (!TextUtils.isEmpty(duo.getVolumninfo())) {
                    JSONArray jsonval = JSON.parseArray(duo.getVolumninfo());
                    String v1 = "";
                    for (int k = 0; k < jsonval.size(); k++) {
                        JSONObject jsonObject = jsonval.getJSONObject(k);
                        // Volume entries render as "LongxWidexHighxNum=Volume|1|/", grouped the
                        // same way as weights.
                        v1 += jsonObject.getDouble("Long") + "x" + jsonObject.getDouble("Wide") + "x" + jsonObject.getInteger("High") + "x" + jsonObject.getDouble("Num") + "=" + jsonObject.getDouble("Volume") + "|1|/";
                    }
                    if (i == 0) {
                        if (v1.length() > 0)
                            v1 = v1.substring(0, v1.length() - 1);
                        volumnInfo = v1;
                    } else {
                        if (v1.length() > 0)
                            v1 = v1.substring(0, v1.length() - 1);
                        volumnInfostr += v1 + "@";
                    }
                } else {
                    volumnInfostr += "@";
                }
            }
        } else {
            // Without multiple products the details come from the list kept in the weight and
            // volume fields' tags, joined without any "@" grouping.
            ArrayList<HashMap<String, Object>> weights = (ArrayList<HashMap<String, Object>>) edWeight.getTag();
            if (weights != null && weights.size() != 0) {
                for (int i = 0; i < weights.size(); i++) {
                    HashMap<String, Object> weight = weights.get(i);
                    weightInfo += "(" + weight.get("Weight") + "-" + weight.get("Packing") + ")x" + weight.get("Num") + "=" + weight.get("Result") + "|" + weight.get("Alone") + "|/";
                }
            }
            ArrayList<HashMap<String, Object>> volumes = (ArrayList<HashMap<String, Object>>) edVolumn.getTag();
            if (volumes != null && volumes.size() != 0) {
                for (int i = 0; i < volumes.size(); i++) {
                    HashMap<String, Object> volume = volumes.get(i);
                    volumnInfo += volume.get("Long") + "x" + volume.get("Wide") + "x" + volume.get("High") + "x" + volume.get("Num") + "=" + volume.get("Volume") + "|1|/";
                }
            }
        }

        //重量、体积明细
        snapshot.setWeightinfo(weightInfo);
        snapshot.setWeightinfostr(weightInfostr);
        snapshot.setVolumninfo(volumnInfo);
        snapshot.setVolumninfostr(volumnInfostr);

        //保存混合费用中的垫资信息 acczz,acczz_xf,acczz_qf,acchuikou,acchuikou_xf,acchuikou_qf
        if (edAcczz_xf != null && (MenuManager.edition == InputMode.BS || arg.getIsEnableAcczzAndAcchuikou() == 1)) {
            // The totals are only written when the advance fields exist and the BS edition or the
            // setting enables them.
            float acczz_xf = TextUtils.isEmpty(edAcczz_xf.getText()) ? 0 : Float.parseFloat(edAcczz_xf.getText().toString());
            float acczz_qf = TextUtils.isEmpty(edAcczz_qf.getText()) ? 0 : Float.parseFloat(edAcczz_qf.getText().toString());
            snapshot.setAcczz(amountFormat2.format(acczz_xf + acczz_qf));
            float acchuikou_xf = TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0 : Float.parseFloat(edAcchuikou_xf.getText().toString());
            float acchuikou_qf = TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0 : Float.parseFloat(edAcchuikou_qf.getText().toString());
            snapshot.setAcchuikou(amountFormat2.format(acchuikou_xf + acchuikou_qf));
        }

        if (companyCode.equals("80893")) {
            //shipperno 为空时取 kdunit 的值
            if (TextUtils.isEmpty(edshipperno.getText().toString())) {
                String value = edkdunit.getText().toString();
                snapshot.setShipperno(value);
            }
        }
        //读取线路的财务隶属名称
        AppSettings.getInstance();
        // When financial ownership is enforced, a route with no ownership name aborts the save
        // before anything is stored.
        if (AppSettings.argConfig.getIsopenls_f9() == 1) {
            String ls = OrderFieldHelper.findLineName(snapshot.getBsite(), snapshot.getEsite(), snapshot.getMiddlesite());
            if (TextUtils.isEmpty(ls)) {
                loadingDialog.showError("该线路未设置财务隶属关系，无法开单，请联系系统管理员设置...");
                return;
            }
            snapshot.setLsname(ls);

        }
        //保存线路信息
        snapshot.setLine(findSiteLine(edBsite.getText().toString(), TextUtils.isEmpty(snapshot.getMiddlesite()) ? snapshot.getEsite() : snapshot.getMiddlesite()));

        // For mode 3, a new bill is stored in state "2" and flagged as an agent bill.
        if (editMode == 0 && mode == 3) {
            snapshot.setState("2");
            snapshot.setIsagent("1");
        }
        //修改时备注为空则填 |
        if (editMode == 1)
            if (TextUtils.isEmpty(edmodifiedRemark.getText())) {
                // An empty modification remark is stored as "|".
                snapshot.setModifyremark("|");
            }

        //发站与当前用户网点不同时，按代理开单记录
        if (mode != 5 && !companyCode.equals("81786") && MenuManager.edition == InputMode.BS && !currentUser.getBSite().equals(edBsite.getText().toString())) {
            // bsite holds the departure site from before readUiToData. Example: user site A,
            // entered site B, new bill: bsite becomes A and dailibsite becomes B; on edit the
            // earlier bsite is kept instead.
            snapshot.setBsite(editMode == 0 ? currentUser.getBSite() : bsite);
            snapshot.setDailibsite(edBsite.getText().toString());
        }
        if (mode == 3) {
            snapshot.setBillsendtype("代理到货");
        }

        //承运公司
        if (companyCode.equals("82635") || companyCode.equals("81786")) {
            // The carrier id comes from the tag set on edCYGS, or "" when none was picked.
            snapshot.setOutcompanyid(TextUtils.isEmpty((String) edCYGS.getTag()) ? "" : (String) edCYGS.getTag());
        }

        //有垫付中转费时只能开提付单
        if (arg.getAcczzCanAccarrived() == 1) {
            // When the setting is on, any advance transfer fee above zero, e.g. 5 + 0, requires
            // the payment type "提付".
            double accall = NumberUtils.parseDoubleOrZero(snapshot.getAcczz_xf()) + NumberUtils.parseDoubleOrZero(snapshot.getAcczz_qf());
            if (accall > 0d) {
                if (!snapshot.getAcctype().equals("提付")) {
                    loadingDialog.showError("有垫付中转费,只能开提付的单...");
                    return;
                }
            }
        }


        //如果选择了保存并提交
        if (submitDirect) {
            ServiceRequest2 serviceRequest;
            // Mode 6 uses ToFCDXML with lastNote outside the BS edition and ToXML(2) inside it;
            // other modes pass editMode to ToXML.
            if (mode == 6) {
                if (MenuManager.edition != InputMode.BS) {
                    snapshot.setInonevehicleflag(lastNote);
                    serviceRequest = snapshot.ToFCDXML(editMode);
                } else {
                    serviceRequest = snapshot.ToXML(2);
                }
            } else {
                serviceRequest = snapshot.ToXML(editMode);
            }
            saveOrder(serviceRequest, null);
        } else {
            //离线保存
            if (editMode == 0) {
                //开单先判断单号是否重复
                Cursor cursor = AppSettings.getInstance().personDb.rawQueryWithArgs(String.format("Select count(1) from kaiDanLX  where unit=?"), new String[]{edUnit.getText().toString()});
                // A new offline bill is refused when kaiDanLX already holds a row with the same
                // bill number.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    loadingDialog.showError("保存离线运单失败,已经存在相同运单号的记录了...");
                    return;
                }
                if (!snapshot.Create(AppSettings.getInstance().personDb)) {
                    loadingDialog.showError("保存运单失败...");
                    return;
                }
                //离线开单时锁定运单号
                focusLock = arg.getIsOfflineLockUnit();
                //保存联系人
                dataHelper.saveContact(snapshot);
            } else {
                if (!snapshot.Update(AppSettings.getInstance().personDb)) {
                    loadingDialog.showError("修改运单失败...");
                    return;
                }
            }
            //开启自动离线备份时启动备份服务
            if (AppSettings.getInt(this, "AUTOOFFLINE", 0) == 1) {
                // With AUTOOFFLINE set to 1, the backup service gets the bill number and whether
                // this was an edit ("1") or a new bill ("0").
                Intent intent = new Intent(this, TydBackupService.class);
                intent.putExtra("unit", snapshot.getUnit());
                intent.putExtra("offline_ismodify", "" + editMode);
                startService(intent);
            }
            // Reached only after a successful offline create or update; the direct-submit branch
            // hands off to saveOrder instead.
            onSaveSuccess((List) null);
        }
    }

/*
 * Backs the waybill-entry screen (开单). Annotated form fields pair DB column names with views, and
 * the methods here read those widgets together with the shared KuaiZhao snapshot, the Arg settings
 * and companyCode. validateBeforeSave totals quantities and picks between the vehicle dialog,
 * bill-number padding, a unit refresh or saveWaybill. commitDuoPin keeps the multi-product list in
 * sync with its adapter. printSelectedTasks rewrites the snapshot's display fields from the hide
 * checkboxes, then queues print jobs in the order set by AppSettings.printerOrder. Snapshot and
 * companyCode are dereferenced without null checks, so both must be set before these methods run.
 */
/**
 * 开单主界面
 */
    /**
     * When non-empty, validateBeforeSave compares the summed quantity against the snapshot.
     */
	/**
	 * Set to null on every reset.
	 */
    private JSONArray vehicleList;
    private DuoPinMing selectDuoPinMing; //多品明信息

    /**
     * 将焦点移到当前应填写的收件人或寄件人输入框
     */
    private void focusPartyInput() {
        // When consigneeFlagged is false, focus stays on the consignee side. Otherwise the shipper
        // company box is chosen only when isSubmitting and isDirty are both true.
        if (!consigneeFlagged) {
            if (consigneeUnitSwapped && consigneeCompanyEnabled)
                focusAndSelectEnd(edConsigneeCompany);
            else
                focusAndSelectEnd(edConsignee);
        } else if (isSubmitting && isDirty)
            focusAndSelectEnd(edShipperCompany);
        else
            focusAndSelectEnd(edShipper);
    }

    //根据选择的信息进行打印
    private void printSelectedTasks() {
        int count = TextUtils.isEmpty(edCount.getText().toString()) ? 1 : Integer.parseInt(edCount.getText().toString());
        int difference = TextUtils.isEmpty(differenceEdit.getText().toString()) ? 0 : Integer.parseInt(differenceEdit.getText().toString());
        // Checked stores "1" and unchecked stores "0".
        snapshot.setIsShowTotal(cbNoAcc.isChecked() ? "1" : "0");
        // Each fee follows the same rule: a checked box blanks the *_show field, and an unchecked
        // box copies the real amount into it. A null checkbox counts as unchecked.
        if (cbNoAccdaishou != null && cbNoAccdaishou.isChecked()) {
            snapshot.setAccdaishou_show("");
        } else {
            snapshot.setAccdaishou_show(snapshot.getAccdaishou());
        }

        if (cbNoAcczz != null && cbNoAcczz.isChecked()) {
            snapshot.setAcczz_show("");
        } else {
            snapshot.setAcczz_show(snapshot.getAcczz());
        }

        if (cbNoAcctrans != null && cbNoAcctrans.isChecked()) {
            snapshot.setAcctrans_show("");
        } else {
            snapshot.setAcctrans_show(snapshot.getAcctrans());
        }

        if (cbNoAccsend != null && cbNoAccsend.isChecked()) {
            snapshot.setAccsend_show("");
        } else {
            snapshot.setAccsend_show(snapshot.getAccsend());
        }


        // Unlike the fees, this clears the snapshot's own remark rather than a display copy, so
        // later prints from the same snapshot also have no remark.
        if (cbNoRemark != null && cbNoRemark.isChecked()) {
            snapshot.setRemark("");
        } else {
            snapshot.setRemark(snapshot.getRemark());
        }


        // 0 prints waybills before labels, and any other value reverses that. In both orders,
        // vouchers are queued right after the waybills.
        if (AppSettings.printerOrder == 0) {     //先打印运单再打印标签
            if (cbDyyd.isChecked()) {      //打印运单
                printLabel(0, snapshot, 1, AppSettings.tydPrinterInputCount);
                showToast("打印运单已经添加到后台任务了...");
            }
            if (cbDnd.isChecked()) {
                printLabel(5, snapshot, 1, AppSettings.tydPrinterInputCount);
                showToast("电脑单已经添加到后台任务了...");
            }
            queueVouchers();
            if (cbDybq.isChecked()) {      //打印标签
                // The label job uses the entered count, while the computer label is always queued
                // with 1.
                printLabel(1, snapshot, count, difference);
                showToast("打印标签已经添加到后台任务了...");
            }
            if (cbDnbq.isChecked()) {
                printLabel(6, snapshot, 1, difference);
                showToast("电脑标签已经添加到后台任务了...");
            }
        } else {      //先打印标签再打印运单
            if (cbDybq.isChecked()) {      //打印标签
                printLabel(1, snapshot, count, difference);
                showToast("打印标签已经添加到后台任务了...");
            }
            if (cbDnbq.isChecked()) {
                printLabel(6, snapshot, 1, difference);
                showToast("电脑标签已经添加到后台任务了...");
            }
            if (cbDyyd.isChecked()) {      //打印运单
                printLabel(0, snapshot, 1, AppSettings.tydPrinterInputCount);
                showToast("打印运单已经添加到后台任务了...");
            }
            if (cbDnd.isChecked()) {
                printLabel(5, snapshot, 1, AppSettings.tydPrinterInputCount);
                showToast("电脑单已经添加到后台任务了...");
            }
            queueVouchers();
        }
    }

    /**
     * 保存
     */
    private void validateBeforeSave() {
        //验证
        lastNote = "";
        // The size is the sum of the product lines' quantities, where a blank quantity adds 0. For
        // example, lines "3", "" and "2" give 5. With no lines, a quantity containing "." gives 0.
        boolean qtyChanged = false;
        int size = 0;
        if (vehicleList != null && vehicleList.size() > 0) {
            if (duoPinMingList != null && duoPinMingList.size() > 0) {
                for (DuoPinMing pm : duoPinMingList) {
                    size += TextUtils.isEmpty(pm.getQty()) ? 0 : Integer.parseInt(pm.getQty());
                }
            } else {
                size = edQty.getText().toString().contains(".") ? 0 : Integer.parseInt(edQty.getText().toString());
            }
            // The check compares strings, so a snapshot qty of "5.0" counts as changed against a
            // size of 5.
            qtyChanged = !snapshot.getQty().equals("" + size);
        }
        // For company code 64300, a changed quantity opens the vehicle dialog instead of saving.
        if (companyCode.equals("64300") && qtyChanged) {
            showVehicleDialog(size);
        } else {
            // The automatic bill-number path applies only to a new entry (editMode 0) with
            // autoBillNo on, autoPrint off and billnostyle 2, 3, 4 or 9.
            if (editMode == 0 && autoBillNo && !autoPrint && (arg.getBillnostyle() == 2 || arg.getBillnostyle() == 3 || arg.getBillnostyle() == 4 || arg.getBillnostyle() == 9)) {
                if (companyCode.equals("85388")) {
                    if (!TextUtils.isEmpty(edBillno.getText().toString())) {
                        // Only numbers with exactly three dash-separated parts are padded. The
                        // middle part is left-padded to three digits, so "A-7-B" becomes
                        // "A-007-B", and longer middles are kept as they are.
                        String[] strings = edBillno.getText().toString().split("-");
                        if (strings.length == 3) {
                            while (strings[1].length() < 3) {
                                strings[1] = "0" + strings[1];
                            }
                            edBillno.setText(strings[0] + "-" + strings[1] + "-" + strings[2]);
                        }
                    }
                    saveWaybill();
                } else {
                    // This branch calls refreshUnit instead of saveWaybill, so no save happens
                    // directly here.
                    isLoaded = true;
                    refreshUnit();
                }
            } else {
                saveWaybill();
            }
        }

    }

    //多品名
    private void commitDuoPin() {
        // Editing a selected item overwrites it, and with no selection a new item is appended
        // first.
        DuoPinMing dp = selectedDuoPinMing;
        if (dp == null) {
            dp = new DuoPinMing();
            duoPinMingList.add(dp);
        }
        fillPinMing(dp);
        // Held true only while the product inputs are cleared below.
        calcLocked = true;

        selectedDuoPinMing = null;
        for (KDAutoField field : fieldManager.dupFields) {
            field.tbInput.setText("");
        }
        calcLocked = false;
        // Every item is deselected, then a fresh blank item becomes the chosen selection.
        for (DuoPinMing dpm : duoPinMingList) {
            dpm.setChoice(false);
        }

        selectedDuoPinMing = new DuoPinMing();
        selectedDuoPinMing.setChoice(true);
        BaseAdapter baseAdapter = adapter;
        // The adapter may be null, so the refresh is skipped in that case.
        if (baseAdapter != null)
            baseAdapter.notifyDataSetChanged();

        focusAndSelectEnd(edProduct);
    }

    //打印凭证
    private void queueVouchers() {
        // For codes other than 89338 and 67659, the refund voucher follows its checkbox. For those
        // two codes, it prints whenever either acchuikou value parses above zero, whatever the
        // checkbox says.
        if (!companyCode.equals("89338") && !companyCode.equals("67659")) {
            if (cbFkpz.isChecked()) {
                printLabel(2, snapshot, 1, AppSettings.fkpzPrinterInputCount);
                showToast("返款凭证已经添加到后台任务了...");
            }
        } else if (NumberUtils.parseDoubleOrZero(snapshot.getAcchuikou_xf()) > 0.0 || NumberUtils.parseDoubleOrZero(snapshot.getAcchuikou_qf()) > 0.0) {
            printLabel(2, snapshot, 1, AppSettings.fkpzPrinterInputCount);
            showToast("返款凭证已经添加到后台任务了...");
        }
        // The goods-payment and receipt vouchers follow only their checkboxes and always print one
        // copy.
        if (cbHkpz.isChecked()) {
            printLabel(10, snapshot, 1, 1);
            showToast("货款凭证已经添加到后台任务了...");
        }
        if (cbHdpz.isChecked()) {
            printLabel(11, snapshot, 1, 1);
            showToast("回单凭证已经添加到后台任务了...");
        }
    }

    //判定网点是否在配置里面
    private boolean isEsiteKnown() {
        String esite = edEsite.getText().toString();
        // Looks for an exact, case-sensitive match on bsite first, then on middle-site names.
        // Returns false when neither list has a match.
        for (Site site : AppSettings.getInstance().getSites()) {
            if (site.getBsite().equals(esite))
                return true;
        }

        for (MiddleSite site : AppSettings.getInstance().getMiddleSites()) {
            if (site.getSite().equals(esite))
                return true;
        }

        return false;
    }

/*
 * Decides whether a bill-entry form may be saved, in one long method, validateInput, that reads
 * the on-screen fields together with the configuration object arg, the companyCode, AppSettings
 * and MenuManager.edition. The checks run in a fixed order, and the first one that fails shows a
 * toast and returns false, so the order decides which single message the user sees. Some checks
 * apply to every company. Others are gated by arg flags, by the BS edition, or by a specific
 * company code. Later checks reuse the freight total computed earlier (from the multi-product list
 * when it has rows), the freight-table validation of the BillHelper, lookups of customers marked
 * VIP in the local cache database, and a configurable rule string evaluated one condition at a
 * time.
 */
/**
 * Declares the click, price-callback and scan-listener interfaces; validateInput below reads only
 * form text and configuration and does not go through any of these callbacks.
 */


    /**
     * Returns true only when every check passes; each failure shows one message and returns
     * immediately, so later checks may read values already proven present or parsed by earlier
     * ones.
     */
    private boolean validateInput() {
        // The destination is the only field required for every company and edition, and it is
        // checked first.
        if (TextUtils.isEmpty(edEsite.getText().toString())) {
            showToast("请选择到站");
            return false;
        }

        // The BS branch further down repeats this same flag check, so any form that reaches it has
        // already passed this one.
        if (arg.getNeedmiddlesite() == 1 && TextUtils.isEmpty(edMiddlesite.getText().toString().trim())) {
            showToast("请选择中转地");
            return false;
        }

        // Unlike the flag above, this asks for a middle site only when isEsiteKnown() reports the
        // destination as not known; an empty middle site with a known destination passes.
        if (arg.getRequiredmiddlesite() == 1) {
            if (edMiddlesite.getText().toString().equals("") && !isEsiteKnown()) {
                if (TextUtils.isEmpty(edMiddlesite.getText().toString().trim())) {
                    showToast("需要非直达地区填写中转地才能保存");
                    return false;
                }
            }
        }
        // The int flag is turned into a string and compared with "1", which behaves like == 1: any
        // other value switches the requirement off.
        if (("" + arg.getNeedconsignee()).equals("1") && edConsignee.getText().toString().equals("")) {
            showToast("请选择收货人");
            return false;
        }

        // Either the landline or the mobile field is enough. When the tel-format flag is 1, a
        // mobile number must be exactly 11 characters or empty: "1380013800" (10 characters) is
        // rejected, and an empty mobile with a landline passes.
        if (("" + arg.getNeedconsigneetel()).equals("1")) {
            if (edConsigneetel.getText().toString().equals("") && edConsigneeMb.getText().toString().equals("")) {
                showToast("请输入收货人电话");
                return false;
            } else {
                if (arg.getNeedtelformat() == 1) {
                    if (edConsigneeMb.getText().toString().length() != 11 && edConsigneeMb.getText().toString().length() != 0) {
                        showToast("请输入11位的收货人手机号");
                        return false;
                    }
                }
            }

        } else {
            // The format rule runs even when a phone number is not required, so a partly typed
            // mobile number is rejected either way.
            if (arg.getNeedtelformat() == 1) {
                if (edConsigneeMb.getText().toString().length() != 11 && edConsigneeMb.getText().toString().length() != 0) {
                    showToast("请输入11位的收货人手机号");
                    return false;
                }
            }
        }

        // The shipper checks mirror the consignee checks: a name when flagged, then phone presence
        // and the 11-character mobile rule.
        if (("" + arg.getNeedshipper()).equals("1") && edShipper.getText().toString().equals("")) {
            showToast("请选择发货人");
            return false;
        }
        if (("" + arg.getNeedshippertel()).equals("1")) {

            if (edShippertel.getText().toString().equals("") && edShipperMb.getText().toString().equals("")) {
                showToast("请输入发货人电话");
                return false;
            } else {
                if (arg.getNeedtelformat() == 1) {
                    if (edShipperMb.getText().toString().length() != 11 && edShipperMb.getText().toString().length() != 0) {
                        showToast("请输入11位的发货人手机号");
                        return false;
                    }
                }
            }


        } else {
            if (arg.getNeedtelformat() == 1) {
                if (edShipperMb.getText().toString().length() != 11 && edShipperMb.getText().toString().length() != 0) {
                    showToast("请输入11位的发货人手机号");
                    return false;
                }
            }

        }

        // For these two companies both names must be at least two characters, so a one-character
        // name such as "王" is rejected.
        if (companyCode.equals("62091") || companyCode.equals("67659")) {
            if (edShipper.getText().toString().length() < 2) {
                showToast("发货人名字不能为一个字!");
                return false;
            }
            if (edConsignee.getText().toString().length() < 2) {
                showToast("收货人名字不能为一个字!");
                return false;
            }
        }
        // This company requires both the shipper and the consignee mobile fields, compared after
        // trimming.
        if (companyCode.equals("40374")) {
            String shipperMb = edShipperMb.getText().toString().trim();
            String consigneeMb = edConsigneeMb.getText().toString().trim();
            if (TextUtils.isEmpty(shipperMb) || shipperMb.equals("") || TextUtils.isEmpty(consigneeMb) || shipperMb.equals("")) {
                showToast("发货人、收货人的联系方式必须填！");
                return false;
            }
        }
        // Format is checked whenever an ID number is entered, whatever the required flags; whether
        // an ID is required at all is decided below, per edition.
        if (!TextUtils.isEmpty(edIdCard.getText().toString().trim())) {
            if (!IdCardUtil.isValidIdCard(edIdCard.getText().toString())) {
                showToast("发货人身份证号码格式不对,请检查");
                return false;
            }
        }
        if (!TextUtils.isEmpty(tbConsigneeidno.getText().toString().trim())) {
            if (!IdCardUtil.isValidIdCard(tbConsigneeidno.getText().toString())) {
                showToast("收货人身份证号码格式不对,请检查");
                return false;
            }
        }
        // 身份证验证
        if (MenuManager.edition == InputMode.BS) {
            if (arg.getNeedidentitycard() == 1 && TextUtils.isEmpty(edIdCard.getText().toString().trim())) {

                showToast("请输入发货人身份证号码...");
                return false;
            }
            if (arg.getNeedconsigneeidno() == 1 && TextUtils.isEmpty(tbConsigneeidno.getText().toString().trim())) {

                showToast("请输入收货人身份证号码...");
                return false;
            }
            // 是否允许有代收货款
            if (arg.getIsdaishou() == 1) {
                String day = edAccdaishou.getText().toString().trim();
                double daidaishou = NumberUtils.parseDoubleOrZero(day);
                if (daidaishou > 0) {

                    showToast("已暂停代收业务,不能开有代收货款的运单！");
                    return false;
                }
            }
        } else {
            if (arg.getNeedshipperid() == 1 && TextUtils.isEmpty(edIdCard.getText().toString().trim())) {

                showToast("请输入发货人身份证号码...");
                return false;
            }

        }

        if (arg.getNeedaddr() == 1 && TextUtils.isEmpty(edAddress.getText().toString().trim())) {
            showToast("请输入收货地址...");
            return false;
        }

        // Only empty text or the exact text "0" counts as no quantity here; other spellings such
        // as "00" pass this check. Committed goods rows hold their quantities, so the form, cleared
        // for a next row, is not checked then.
        if ((duoPinMingList == null || duoPinMingList.isEmpty()) && (edQty.getText().toString().equals("") || edQty.getText().toString().equals("0"))) {
            showToast("请输入件数");
            return false;
        }

        // acctrans and safeFee are computed once and reused by the minimum-freight, pay-type,
        // goods-deduction and kickback checks further down.
        double acctrans = 0;
        double safeFee = 0;
        try {
            // When the multi-product list has rows, their per-row freight and insurance are summed
            // and the single-product fields are ignored. For example, rows with freight "30" and
            // "" give acctrans = 30.
            if (duoPinMingList != null && duoPinMingList.size() > 0) {
                for (DuoPinMing fp : duoPinMingList) {
                    acctrans += (TextUtils.isEmpty(fp.getAcctrans()) ? 0 : Double.parseDouble(fp.getAcctrans()));
                    safeFee += TextUtils.isEmpty(fp.getAccsafe()) ? 0 : Double.parseDouble(fp.getAccsafe());
                }
            } else {
                acctrans = TextUtils.isEmpty(edAcctrans.getText().toString().trim())
                        ? 0 : Double.parseDouble(edAcctrans.getText().toString().trim());
                safeFee = TextUtils.isEmpty(edAccsafe.getText().toString().trim())
                        ? 0 : Double.parseDouble(edAccsafe.getText().toString().trim());
            }

        } catch (NumberFormatException e) {
            toastHelper.showToast("运费输入有误...");
            return false;
        }
        String payTypeText = edAcctype.getText().toString();
        // Pay type "免费" is exempt from the nonzero-freight rule.
        if (("" + arg.getNeedacctrans()).equals("1")) {
            if (!payTypeText.equals("免费") && acctrans == 0) {
                showToast("请输入运费");
                return false;
            }
            // 最低运费5元
            if (companyCode.equals("63575") || companyCode.equals("64068") || companyCode.equals("50250")) {
                if (acctrans < 5) {
                    showToast(" 不能保存低于5元的运单");
                    return false;
                }
            }
            if (companyCode.equals("64439")) {
                if (!payTypeText.equals("免费") && acctrans < 10) {
                    showToast(" 运费不能低于10元，请检查...");
                    return false;
                }
            }
        }

        // When there is freight, the amount field that matches the chosen pay type must not be
        // empty; the codes 01 to 05 tell which one is missing. For example, "现付" with an empty
        // edAccnow gives (01).
        if (acctrans > 0) {
            if (payTypeText.equals("现付") && TextUtils.isEmpty(edAccnow.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择付款方式（01）...");
                return false;
            }
            if (payTypeText.equals("提付") && TextUtils.isEmpty(edAccarrived.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择付款方式（02）...");
                return false;
            }
            if (payTypeText.equals("回单付") && TextUtils.isEmpty(edAccback.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择付款方式（03）...");
                return false;
            }
            if (payTypeText.equals("月结") && TextUtils.isEmpty(edAccmonth.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择付款方式（04）...");
                return false;
            }
            if (payTypeText.equals("货款扣") && TextUtils.isEmpty(edAcchuokuankou.getText().toString().trim())) {
                showToast("付款方式与总运费不一致，请重新选择一下付款方式（05）...");
                return false;
            }
        }

        if (("" + arg.getNeedproduct()).equals("1") && edProduct.getText().toString().equals("")) {
            showToast("请输入品名");
            return false;
        }

        // Empty weight or volume counts as 0. A value that is not a number stops validation
        // instead of being treated as 0.
        double weight;
        double volumn;
        try {
            weight = TextUtils.isEmpty(edWeight.getText().toString()) ? 0 : Double.parseDouble(edWeight.getText().toString());
            volumn = TextUtils.isEmpty(edVolumn.getText().toString()) ? 0 : Double.parseDouble(edVolumn.getText().toString());

        } catch (NumberFormatException e) {
            showToast("输入的重量或者体积数值有误,请检查...");
            return false;
        }
        // 判断是否录入重量体积
        int needwvValue = arg.getNeedwv();
        // getNeedwv selects the rule: 1 needs weight, 2 needs volume, 3 needs both, 4 needs at
        // least one; any other value sets no requirement.
        switch (needwvValue) {
            case 1:
                if (weight == 0) {
                    showToast("请输入重量,重量必填");
                    return false;
                }
                break;
            case 2:
                if (volumn == 0) {
                    showToast("请输入体积,体积必填");
                    return false;
                }
                break;
            case 3:
                if (weight == 0) {
                    showToast("请输入重量,重量必填");
                    return false;
                }
                if (volumn == 0) {
                    showToast("请输入体积,体积必填");
                    return false;
                }
                break;
            case 4:
                if (weight == 0 && volumn == 0) {
                    showToast("重量体积至少填写一个");
                    return false;
                }
                break;
        }

        // For "两笔付", the total must exactly equal the sum of the five split amounts, compared as
        // floats, with empty fields counted as 0. For example, a total of 100 with 40 paid now and
        // 60 on arrival passes.
        if (edAcctype.getText().toString().equals("两笔付")) {
            float total2fen = Float.parseFloat(edTotal.getText().toString().equals("") ? "0" : edTotal.getText().toString());
            float allfen = Float.parseFloat(edAccnow.getText().toString().equals("") ? "0" : edAccnow.getText().toString()) +
                    Float.parseFloat(edAccarrived.getText().toString().equals("") ? "0" : edAccarrived.getText().toString()) +
                    Float.parseFloat(edAccback.getText().toString().equals("") ? "0" : edAccback.getText().toString()) +
                    Float.parseFloat(edAccmonth.getText().toString().equals("") ? "0" : edAccmonth.getText().toString()) +
                    Float.parseFloat(edAcchuokuankou.getText().toString().equals("") ? "0" : edAcchuokuankou.getText().toString());
            if (total2fen != allfen) {
                showToast("两笔付金额不等于总运费，请检查！");
                return false;
            }
        }
        // The unit number is trimmed, then must be non-empty and must not start with "0", so
        // "0123" is rejected.
        String tempUnitNo = edUnit.getText().toString().trim();

        if (TextUtils.isEmpty(tempUnitNo)) {
            showToast("运单号不能为空,请检查");
            return false;
        }

        if (tempUnitNo.startsWith("0")) {
            showToast("运单号首位不能为0");
            return false;
        }


        if (TextUtils.isEmpty(edBillno.getText().toString())) {
            showToast("货号不能为空,请检查");
            return false;
        }

        // The pay type is required here, after earlier checks already compared payTypeText; an
        // empty pay type matches none of those named types, so those checks passed without effect.
        if (TextUtils.isEmpty(edAcctype.getText().toString())) {
            showToast("请选择付款方式");
            return false;
        }
        // This company always needs a middle site. The next company needs one only when
        // isEsiteKnown() is false.
        if (companyCode.equals("67237")) {
            String middleSitetxt = edMiddlesite.getText().toString();
            if (middleSitetxt.equals("")) {
                showToast("请输入中转地");
                return false;
            }
        }

        if (companyCode.equals("64606")) {
            String middleSitetxt = edMiddlesite.getText().toString();
            if (middleSitetxt.equals("") && !isEsiteKnown()) {
                showToast("请输入中转地");
                return false;
            }
        }


        // Rejects the literal text "null", which the earlier emptiness checks accept as a value.
        if (edShipper.getText().toString().equals("null")) {
            showToast("请填写发货人姓名");
            return false;
        }
        if (edShipperMb.getText().toString().equals("null")) {
            showToast("请填写发货人电话");
            return false;
        }
        if (companyCode.equals("69797")) {
            if (TextUtils.isEmpty(edFetchVehicleno.getText().toString().trim())) {
                showToast("请输入接货车号");
                return false;
            }

        }
        // For this company, when the freight field has text, transfer advances (acczz_xf plus
        // acczz_qf) are allowed only if the on-arrival amount is nonzero.
        if (companyCode.equals("77077")) {
            if (!TextUtils.isEmpty(edAcctrans.getText().toString())) {
                float acctransx = TextUtils.isEmpty(edAccarrived.getText()) ? 0 : Float.parseFloat(edAccarrived.getText().toString());
                float acczzxf = TextUtils.isEmpty(edAcczz_xf.getText()) ? 0 : Float.parseFloat(edAcczz_xf.getText().toString());
                float acczz_qf = TextUtils.isEmpty(edAcczz_qf.getText()) ? 0 : Float.parseFloat(edAcczz_qf.getText().toString());
                if (acctransx == 0 && acczzxf + acczz_qf > 0) {
                    showToast("付款方式非提付不能填垫付中转费");
                    return false;
                }
            }
        }
        // A positive return-receipt payment needs a return requirement in edBackqty.
        if (arg.getNeedbackqty() == 1) {
            double accback = TextUtils.isEmpty(edAccback.getText().toString().trim()) ? 0 : Double.parseDouble(edAccback.getText().toString());
            if (accback > 0 && TextUtils.isEmpty(edBackqty.getText().toString())) {
                Toast.makeText(this, "请选择回单要求", Toast.LENGTH_LONG).show();

                return false;
            }
        }
        if (arg.getNeedremarks() == 1) {

            if (TextUtils.isEmpty(edRemark.getText().toString().trim())) {
                Toast.makeText(this, "请填写备注内容", Toast.LENGTH_LONG).show();

                return false;
            }
        }

        // For this company, a monthly amount needs a return requirement, and a positive collection
        // needs a bank card number and an account holder.
        if (companyCode.equals("69151")) {
            double accmonth = TextUtils.isEmpty(edAccmonth.getText().toString().trim()) ? 0 : Double.parseDouble(edAccmonth.getText().toString());
            if (accmonth > 0) {
                if (TextUtils.isEmpty(edBackqty.getText().toString())) {
                    Toast.makeText(this, "请选择回单要求", Toast.LENGTH_LONG).show();
                    return false;
                }
            }

            // 代收货款检查
            String acctext = edAccdaishou.getText().toString();
            double daishou = TextUtils.isEmpty(acctext) ? 0 : Double.parseDouble(acctext);
            if (daishou > 0 &&
                    (TextUtils.isEmpty(edBankcode.getText().toString().trim())
                            || TextUtils.isEmpty(edBankman.getText().toString().trim()))) {
                toastHelper.showToast("有代收货款的请输入银行卡号信息...");
                return false;
            }
        }
        // When part of the freight is deducted from the goods payment, a collection or advance
        // amount must be entered, and each entered one must be at least the freight. For example,
        // with acctrans 50, a collection of 40 is rejected and 50 passes.
        double higouaccount = TextUtils.isEmpty(edAcchuokuankou.getText()) ? 0 : Double.parseDouble(edAcchuokuankou.getText().toString());
        if (higouaccount > 0) {
            double dsAccount = TextUtils.isEmpty(edAccdaishou.getText()) ? 0 : Double.parseDouble(edAccdaishou.getText().toString());
            double ddaccount = TextUtils.isEmpty(edAccdaidian.getText()) ? 0 : Double.parseDouble(edAccdaidian.getText().toString());
            if (dsAccount > 0 && dsAccount < acctrans) {
                toastHelper.showToast("代收货款必须要大于基本运费...");
                return false;
            }
            if (ddaccount > 0 && ddaccount < acctrans) {
                toastHelper.showToast("垫付货款必须要大于基本运费...");
                return false;
            }
            if (dsAccount == 0 && ddaccount == 0) {
                toastHelper.showToast("请输入代收货款或者代垫货款金额...");
                return false;
            }

        }
        // Transfer advances are not allowed with pay type "现付" for this company.
        if (companyCode.equals("73379")) {
            double moneyType1 = NumberUtils.parseDoubleOrZero(edAcczz_xf.getText().toString());
            double moneyType2 = NumberUtils.parseDoubleOrZero(edAcczz_qf.getText().toString());
            if (moneyType1 + moneyType2 > 0) {
                String PayType = edAcctype.getText().toString();
                if (PayType.equals("现付")) {
                    showToast("运单填写了垫付费，付款方式不能为现付,请调整!");
                    return false;
                }
            }
        }

        // This company needs an ID number and a transport mode, and the express mode "特快件" is
        // refused for the two named stations.
        if (companyCode.equals("73626")) {
            if (edIdCard.getText().toString().equals("")) {
                toastHelper.showToast("请输入身份证号码...");
                return false;
            }
            String transneed = edTransneed.getText().toString().trim();
            if (TextUtils.isEmpty(transneed)) {
                toastHelper.showToast("请选择运输方式...");
                return false;
            }
            if (transneed.equals("特快件")) {
                String esite = edEsite.getText().toString();
                if (esite.equals("中山市公司") || esite.equals("汕头市公司")) {
                    toastHelper.showToast("到站的运输方式占不支持特快件，请选择其他运输方式");
                    return false;
                }
                String midsite = edMiddlesite.getText().toString();
                if (!TextUtils.isEmpty(midsite) && midsite.equals("中山市公司") || midsite.equals("汕头市公司")) {
                    toastHelper.showToast("到站的运输方式占不支持特快件，请选择其他运输方式");
                    return false;
                }
            }
        }

        // The site to check is the middle site when one is entered, otherwise the destination. It
        // must match the bsite of a configured Site or the site of a MiddleSite.
        if (companyCode.equals("61412") || companyCode.equals("61171")) {
            String sitecode = TextUtils.isEmpty(edMiddlesite.getText()) ? edEsite.getText().toString() : edMiddlesite.getText().toString();
            boolean isSiteInList = false;
            for (Site site : AppSettings.getInstance().getSites()) {
                if (site.getBsite().equals(sitecode)) {
                    isSiteInList = true;
                    break;
                }
            }
            if (!isSiteInList) {
                for (MiddleSite ms : AppSettings.getInstance().getMiddleSites()) {
                    if (ms.getSite().equals(sitecode)) {
                        isSiteInList = true;
                        break;
                    }
                }
            }
            if (!isSiteInList) {
                showToast("请输入或者选择组织架构的直达城市或者二级中转城市1");
                return false;
            }
        }
        // 运费计算 BS
        if(MenuManager.edition == InputMode.BS && billCalculator != null){
            if(billCalculator instanceof FreightPriceCalculator){
                boolean isCheckFinish;
                FreightPriceCalculator fb = (FreightPriceCalculator)billCalculator;
                String bsite = edBsite.getText().toString();// 始发地
                String esite = edEsite.getText().toString(); // 到站
                String middlesite = edMiddlesite.getText().toString();
                String okprocess = edOkprocess.getText().toString();
                String transneed = edTransneed.getText().toString();

                // These companies go through validateSpecialFreight and all others through
                // validateFreight; both get the same arguments. Each multi-product row is checked
                // with its 1-based row number (i + 1), and the first failing row stops validation.
                // A form without rows is checked once, as row 1.
                if (AppSettings.getInstance().companyId.equals("81530")||AppSettings.getInstance().companyId.equals("89802")||AppSettings.getInstance().companyId.equals("67659")) {
                    if (duoPinMingList != null && duoPinMingList.size() > 0) {
                        for (int i = 0; i < duoPinMingList.size(); i++) {
                            DuoPinMing item = duoPinMingList.get(i);
                            double acctrans_a = TextUtils.isEmpty(item.getAcctrans()) ? 0 :  Double.parseDouble(item.getAcctrans()) ;
                            isCheckFinish = fb.calculateFreightByRow(bsite, esite, middlesite, item.getProduct(), item.getQty(), item.getWeight(), item.getVolumn(), okprocess, transneed, item.getQtyprice(), item.getVprice(), item.getWprice(), i + 1, acctrans_a);
                            if (!isCheckFinish) {
                                return false;
                            }
                        }
                    } else {
                        double acctrans_a = TextUtils.isEmpty(edAcctrans.getText().toString()) ? 0 : Double.parseDouble(edAcctrans.getText().toString());
                        isCheckFinish = fb.calculateFreightByRow(bsite, esite, middlesite, edProduct.getText().toString(), edQty.getText().toString(), edWeight.getText().toString(),
                                edVolumn.getText().toString(), okprocess, transneed, edQtyprice.getText().toString(),
                                edVprice.getText().toString(), edWprice.getText().toString(), 1, acctrans_a);
                        if (!isCheckFinish) {
                            return false;
                        }
                    }
                }else{
                    // 运费检查
                    if(duoPinMingList!=null&& duoPinMingList.size()>0) {
                        for (int i = 0; i < duoPinMingList.size(); i++) {
                            DuoPinMing item = duoPinMingList.get(i);
                            double acctrans_a = TextUtils.isEmpty(item.getAcctrans()) ? 0 :  Double.parseDouble(item.getAcctrans()) ;
                            isCheckFinish = fb.calculateFreightWithMinimumCheck(bsite, esite, middlesite, item.getProduct(), item.getQty(), item.getWeight(), item.getVolumn(), okprocess, transneed, item.getQtyprice(), item.getVprice(), item.getWprice(), i + 1, acctrans_a);
                            if (!isCheckFinish) {
                                return false;
                            }
                        }

                    }else{
                        double acctrans_a= TextUtils.isEmpty(edAcctrans.getText().toString())?0:Double.parseDouble(edAcctrans.getText().toString());
                        isCheckFinish=fb.calculateFreightWithMinimumCheck(bsite,esite,middlesite,edProduct.getText().toString(),edQty.getText().toString(),edWeight.getText().toString(),
                                edVolumn.getText().toString(),okprocess,transneed,edQtyprice.getText().toString(),
                                edVprice.getText().toString(),edWprice.getText().toString(),1,acctrans_a);
                        if(!isCheckFinish){
                            return false;
                        }
                    }
                }
            }
        }
        // This company gets one more freight-charge check from checkFreightCharge, after the table
        // check.
        if (TextUtils.equals("89802", AppSettings.getInstance().companyId)) {
          boolean b =  checkFreightCharge();
          if(!b){
              return false;
          }
        }

        // For this company, a bank account holder, when entered, must match the shipper name
        // exactly. The two kickback amounts together must not exceed the freight, so freight 20
        // with kickbacks 15 + 10 is rejected.
        if(AppSettings.getInstance().companyId.equals("75930")){
            // 如果发货人 和 银行账号不一致不能保存
            if(!TextUtils.isEmpty(edBankman.getText().toString())&&!TextUtils.equals(edBankman.getText().toString(),edShipper.getText().toString())){
                toastHelper.showToast("发货人和银行户名必须一致...");
                return false;
            }
            double huikou=0;
            if(edAcchuikou_qf!=null){
                huikou+=(TextUtils.isEmpty(edAcchuikou_qf.getText().toString()) ? 0 : Double.parseDouble(edAcchuikou_qf.getText().toString()));
            }
            if(edAcchuikou_xf!=null){
                huikou+=(TextUtils.isEmpty(edAcchuikou_xf.getText().toString()) ? 0 : Double.parseDouble(edAcchuikou_xf.getText().toString()));
            }
            if(acctrans<huikou){
                toastHelper.showToast("回扣金额不能大于基本运费...");
                return false;
            }
        }
        if(MenuManager.edition == InputMode.BS) {

            // The local named bsite holds the parsed insurance fee from edAccsafe, not a site.
            double accdaishou = TextUtils.isEmpty(edAccdaishou.getText().toString()) ? 0 : Double.parseDouble(edAccdaishou.getText().toString());
            double accdeclare = TextUtils.isEmpty(edAccdeclare.getText().toString()) ? 0 : Double.parseDouble(edAccdeclare.getText().toString());
            double bsite = TextUtils.isEmpty(edAccsafe.getText().toString()) ? 0 : Double.parseDouble(edAccsafe.getText().toString());
            // 多品名时按各品名汇总声明金额和保费
            if (duoPinMingList != null && duoPinMingList.size() > 0) {
                double ts_accdeclare = 0;
                double ts_accsafe = 0;
                for (DuoPinMing dp : duoPinMingList) {
                    ts_accdeclare += TextUtils.isEmpty(dp.getAccdeclare()) ? 0 : Double.parseDouble(dp.getAccdeclare());
                    ts_accsafe += TextUtils.isEmpty(dp.getAccsafe()) ? 0 : Double.parseDouble(dp.getAccsafe());
                }
                accdeclare = ts_accdeclare;
                bsite = ts_accsafe;
            }

            // 是否允许保费为 0
            if (arg.getIsaccsafe() > 0 && bsite == 0) {
                Toast.makeText(this, "保费不能为空!", Toast.LENGTH_LONG).show();
                return false;
            }
            // getPremiumMin 保费最低收费
            if (!edAcctype.getText().toString().equals("免费") && bsite > 0 && bsite < arg.getPremiumMin()) {
                Toast.makeText(this, String.format("保费最低收费%s元", amountFormat3.format(arg.getPremiumMin())), Toast.LENGTH_LONG).show();
                return false;
            }

            // 代收金额限制
            if (arg.getAccdaishouLimit2() != -1 && accdaishou > arg.getAccdaishouLimit2()) {

                Toast.makeText(this, "代收金额过大，不允许开单...", Toast.LENGTH_LONG).show();
                return false;
            }

            // 声明金额限制
            if (arg.getAccdeclareLimit2() != -1 && accdeclare > arg.getAccdeclareLimit2()) {

                Toast.makeText(this, "声明金额过大，不允许开单...", Toast.LENGTH_LONG).show();
                return false;
            }

        }

        // For this company the route site (middle site if entered, otherwise destination) must
        // pass isSiteOrMiddle.
        if(AppSettings.getInstance().companyId.equals("73091")){
            String middlesite = TextUtils.isEmpty(edMiddlesite.getText()) ? edEsite.getText().toString() : edMiddlesite.getText().toString();
            boolean isCorrectSite=OrderFieldHelper.isSiteOrMiddle(middlesite,true);
            if(!isCorrectSite){
                showToast("录入经由或到站时到站必须在组织架构中存在");
                return false;
            }
        }





        // When the destination is not in the organization for this company, a middle site becomes
        // required and must pass isSiteAvailable.
        if(AppSettings.getInstance().companyId.equals("95035")){
            String esite = edEsite.getText().toString();
            String middlesite = edMiddlesite.getText().toString();
            boolean isCorrectEsite=OrderFieldHelper.isSiteOrMiddle(esite,true);
            if(!isCorrectEsite){
                if(TextUtils.isEmpty(middlesite)){
                    showToast("到站不在组织架构里,经由必须 填写");
                    return false;
                }else {
                    boolean isCorrectMiddleSite=OrderFieldHelper.isSiteAvailable(middlesite,true);
                    if(!isCorrectMiddleSite){
                        showToast("到站不在组织架构里,经由必须在组织架构中存在");
                        return false;
                    }
                }
            }
        }


        // The middle site is checked only for "专线" bills whose hand-over mode is not "司机直送". The
        // name "广州中心" is accepted without the organization lookup.
        if(AppSettings.getInstance().companyId.equals("89462")) {
            // 运单做 专线 而且 交接方式 不是司机直送 下面校验
            if(TextUtils.equals(edbillsendtype.getText().toString(),"专线") && !TextUtils.equals(edOkprocess.getText().toString(),"司机直送")) {
                // 判断 经由是否在组织架构中
                String middlesite = edMiddlesite.getText().toString();
                boolean isMiddleGx=  TextUtils.equals(middlesite,"广州中心");
                if(!isMiddleGx&&!OrderFieldHelper.isSiteOrMiddle(middlesite, true)) {
                        showToast("录入经由必须在组织架构中存在");
                        return false;

                }
            }
        }


        // accback is the return-receipt amount plus the monthly amount, and stays 0 if either
        // cannot be parsed. In the condition, && binds tighter than ||: "回单付" and "月结" always need
        // a VIP, and any other type except the two listed pay-before types needs one when accback
        // > 0. For example, "现付" with a monthly amount of 20 needs a VIP shipper.
        if(companyCode.equals("55625")){
            if(AppSettings.getInstance().argConfig.getVip().equals("1")){
                double accback = 0;
                try{
                    String accbackText=TextUtils.isEmpty(edAccback.getText().toString())?"0":Double.parseDouble(edAccback.getText().toString())+"";
                    String accmonthText=TextUtils.isEmpty(edAccmonth.getText().toString())?"0":Double.parseDouble(edAccmonth.getText().toString())+"";
                     accback = Double.parseDouble(accbackText)+Double.parseDouble(accmonthText);
                }catch (NumberFormatException ne){
                    // 金额无法解析时按0处理
                }

                if(payTypeText.equals("回单付")||payTypeText.equals("月结")||accback>0&&!payTypeText.equals("货到前付")&&!payTypeText.equals("发货第二天付")){
                    String shipper = edShipper.getText().toString();
                    // The shipper counts as VIP when a b_shipper row in group VIP has its cname or
                    // man equal to the entered name; the name is passed as a bound argument.
                    Cursor cursor = AppSettings.getInstance().cacheDb.rawQueryWithArgs(String.format("SELECT cgroup,cname,man FROM b_shipper WHERE  cgroup='VIP' and (cname=? or man=?)"),new String[]{shipper,shipper});
                    if (cursor==null||cursor.getCount()==0){
                        toastHelper.showToast(String.format("VIP客户才能开【%s】付款方式的运单...",payTypeText));
                        return false;
                    }else {
                        cursor.close();
                    }
                }
            }

            // "短欠" has its own VIP switch, getVip_dq, and is checked even when the general VIP
            // switch is off.
            if(AppSettings.getInstance().argConfig.getVip_dq().equals("1")&&payTypeText.equals("短欠")){
                String shipper = edShipper.getText().toString();
                Cursor cursor = AppSettings.getInstance().cacheDb.rawQueryWithArgs(String.format("SELECT cgroup,cname,man FROM b_shipper WHERE  cgroup='VIP' and (cname=? or man=?)"),new String[]{shipper,shipper});
                if (cursor==null||cursor.getCount()==0){
                    toastHelper.showToast(String.format("VIP客户才能开【%s】付款方式的运单...",payTypeText));
                    return false;
                }else {
                    cursor.close();
                }
            }

        }else if(AppSettings.getInstance().argConfig.getVip().equals("1")){
            double accback = 0;
            try{

                String accbackText=TextUtils.isEmpty(edAccback.getText().toString())?"0":Double.parseDouble(edAccback.getText().toString())+"";
                String accmonthText=TextUtils.isEmpty(edAccmonth.getText().toString())?"0":Double.parseDouble(edAccmonth.getText().toString())+"";
                accback = Double.parseDouble(accbackText)+Double.parseDouble(accmonthText);
            }catch (NumberFormatException ne){
                // 金额无法解析时按0处理
            }

            boolean isCheckPayType= false;
            if(companyCode.equals("80499")){
                if(payTypeText.equals("回单付")||payTypeText.equals("月结")||accback>0&&!payTypeText.equals("货到前付")&&!payTypeText.equals("发货第二天付")){
                    isCheckPayType = true;
                }
            }else if(companyCode.equals("62091")){
                if(payTypeText.equals("回单付")||payTypeText.equals("月结")||payTypeText.equals("短欠")){
                    isCheckPayType = true;
                }
            } else {
                if(payTypeText.equals("回单付")||payTypeText.equals("短欠")||payTypeText.equals("月结")||accback>0&&!payTypeText.equals("货到前付")&&!payTypeText.equals("发货第二天付")){
                    isCheckPayType = true;
                }
            }

            if(isCheckPayType){

                //检查客户是否VIP客户
                String vipno = edVipno.getText().toString();
                if(!AppSettings.getInstance().companyId.equals("62091")){
                    if(TextUtils.isEmpty(vipno)){
                        toastHelper.showToast(String.format("请填写VIP号,VIP客户才能开【%s】付款方式的运单",payTypeText));
                        return false;
                    }
                }

                // 客户名字
                String shipper = edShipper.getText().toString();
                String tel = edShipperMb.getText().toString();
                Cursor cursor = AppSettings.getInstance().cacheDb.rawQueryWithArgs(String.format("SELECT cgroup,cname,man FROM b_shipper WHERE  cgroup='VIP' and (cname=? or man=?) and cid=? and (mb=? or tel=?)"),new String[]{shipper,shipper,vipno,tel,tel});
                if (cursor==null||cursor.getCount()==0){
                    toastHelper.showToast(String.format("请核对VIP客户信息,只有VIP客户才能开【%s】付款方式的运单...",payTypeText));
                    return false;
                }
                else
                {
                    cursor.close();
                }

            }

        }
        // 自定义条件，格式为 条件:提示@条件:提示，条件之间用 && 或 || 连接
        try {
            String  sql = arg.getKdfilter();
            if (!TextUtils.isEmpty(sql)) {
                String[] sqlArr = sql.split("@");
                for (String item : sqlArr) {
                    String[] paramArr = item.split(":");
                    if (paramArr.length > 1) {
                        // The split drops the operators, so the combining mode comes from the
                        // whole rule text. Text with no "&&" is treated as OR, and text with any
                        // "&&" needs every condition true, even when || also appears. For example,
                        // "A||B:msg" blocks when either A or B is true.
                        String[] arr = paramArr[0].split("&&|\\|\\|");

                        boolean[] result = new boolean[arr.length];
                        for (int i = 0; i < arr.length; i++) {
                            String condition = arr[i];
                            result[i] = evaluateCondition(condition);
                        }

                        boolean finalResult = false;
                        if (!item.contains("&&")) {
                            boolean isContainTrue = false;
                            for (boolean value : result) {
                                // 只要有一个true, 则判定为true
                                if (value) {
                                    isContainTrue = true;
                                    break;
                                }
                            }
                            finalResult = isContainTrue;

                        } else {
                            // 包含 && 时 有一个false 结果为false
                            boolean isContainFalse = false;
                            for (boolean value : result) {
                                if (!value) {
                                    isContainFalse = true;
                                    break;
                                }
                            }

                            finalResult = !isContainFalse;
                        }

                        if (finalResult == true) {
                            showToast(paramArr[1]);
                            return false;
                        }

                    }
                }

            }
        }catch (Exception ex){
            toastHelper.showError("自定义条件有误:"+ex.getMessage());
        }

        // In the BS edition the getEsitecheck and getMiddlesitecheck switches drive the site
        // checks, except that two companies have their own rules.
        if(MenuManager.edition== InputMode.BS) {
            boolean esiteCheck = AppSettings.getInstance().argConfig.getEsitecheck().equals("1");
            boolean middleSiteCheck = AppSettings.getInstance().argConfig.getMiddlesitecheck().equals("1");
            String esite = edEsite.getText().toString();
            String middlesite = edMiddlesite.getText().toString();
            if(companyCode.equals("85147")) {
                if(esiteCheck && !OrderFieldHelper.isSiteOrMiddle(esite,true)){
                    showToast("录入经由或到站时到站必须在组织架构中存在");
                    return false;
                }
            }else if(companyCode.equals("92811")){
                // For this company the destination must be a configured Site bsite, or the entered
                // middle site must be the parentsite of some MiddleSite.
                boolean isExit=false;
                for (Site site : AppSettings.getInstance().getSites()) {
                    if(site.getBsite().equals(esite)){
                        isExit=true;
                        break;
                    }
                }
                if(!isExit){
                    for (MiddleSite ms : AppSettings.getInstance().getMiddleSites()) {
                        if (ms.getParentsite().equals(middlesite)) {
                            isExit=true;
                            break;
                        }
                    }
                }
                if(!isExit){
                    showToast("请输入或者选择组织架构的直达城市或者二级中转城市3");
                    return false;
                }
            }else{
                // 直达且交接方式不是司机直送时，到站必须在组织架构中存在；经由必须在组织架构中存在
                if(esiteCheck && TextUtils.isEmpty(middlesite) ){
                    if(!OrderFieldHelper.isSiteOrMiddle(esite,true) && !TextUtils.equals("司机直送",edOkprocess.getText().toString())){
                        showToast("直达时录入到站必须在组织架构中存在");
                        return false;
                    }
                }
                if(middleSiteCheck && !OrderFieldHelper.isSiteOrMiddle(middlesite,false)){
                    showToast("录入经由时经由必须在组织架构中存在");
                    return false;
                }
            }
        }

        // Here the kickback must be strictly less than the freight unless the pay type is "免费", so
        // freight 20 with a kickback of 20 is rejected.
        if(companyCode.equals("86339")){
            double huikou=0;
            if(edAcchuikou_qf!=null){
                huikou+=(TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0 : Double.parseDouble(edAcchuikou_qf.getText().toString()));
            }
            if(edAcchuikou_xf!=null){
                huikou+=(TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0 : Double.parseDouble(edAcchuikou_xf.getText().toString()));
            }
            if(acctrans<=huikou&&!TextUtils.equals("免费",payTypeText)){
                toastHelper.showToast("回扣金额不能大于等于基本运费...");
                return false;
            }
        }
        // For this company a "免费" bill must carry no freight, using the acctrans total from above.
        if(AppSettings.getInstance().companyId.equals("66716")){
            if(edAcctype.getText().toString().equals("免费")&&acctrans>0){
                showToast("免费不能填运费");
                return false;
            }

        }

        // With getIsMustaccdaishou set to 1, a positive collection needs all three bank fields:
        // card number, holder and bank name.
        if(arg.getIsMustaccdaishou()==1){
            double accdaishou = NumberUtils.parseDoubleOrZero(edAccdaishou.getText().toString());
            if(accdaishou>0){
                if(TextUtils.isEmpty(edBankcode.getText().toString())
                        ||TextUtils.isEmpty(edBankman.getText().toString())
                        ||TextUtils.isEmpty(edBankname.getText().toString())){
                    Toast.makeText(this, "本单有代收货款，必须填写发货人账号信息[卡号、户名、开户行]...", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }

        // When getB1 is 1, any hand-over mode whose text contains "送货" requires a delivery
        // address.
        if(AppSettings.getInstance().argConfig.getB1()==1){
            String okprocess = edOkprocess.getText().toString();
            if(okprocess.contains("送货")&&TextUtils.isEmpty(edAddress.getText().toString())){
                showToast("交接方式为送货,必填收货地址!");
                return false;
            }
        }
        // These BS-only requirements follow the same pattern as before: each flag set to 1 makes
        // its field required after trimming.
        if(MenuManager.edition== InputMode.BS) {

            // 中转地必填
            if (arg.getNeedmiddlesite() == 1 && TextUtils.isEmpty(edMiddlesite.getText().toString().trim())) {
                showToast("请选择中转地");
                return false;
            }

            // 接货方式
            if (arg.getNeedtaketype() == 1 && TextUtils.isEmpty(edTaketype.getText().toString().trim())) {
                showToast("请选择接货方式");
                return false;
            }

            // 交接方式必填
            if (arg.getNeedokprocess() == 1 && TextUtils.isEmpty(edOkprocess.getText().toString().trim())) {
                showToast("请选择交接方式");
                return false;
            }


            // 接货车号
            if (arg.getNeedfetchvehicleno() == 1 && TextUtils.isEmpty(edFetchVehicleno.getText().toString().trim())) {
                showToast("请输入接货车号");
                return false;
            }

            // 接货司机
            if (arg.getNeedfetchchauffer() == 1 && TextUtils.isEmpty(edFetchChauffer.getText().toString().trim())) {
                showToast("请输入接货司机");
                return false;
            }
        }

        if(arg.getSalesPersonRequired() > 0 && TextUtils.isEmpty(edYewuyuan.getText().toString().trim())){
            Toast.makeText(this, "请输入业务员!", Toast.LENGTH_LONG).show();
            return false;
        }
        // Reached only when no check above returned false.
        return true;
    }

/*
 * Runs a waybill entry screen. Each input view is paired through DbColumn with a column name and,
 * where given, a layout id. calculateFreight turns weight, volume and unit prices into freight,
 * and updateTotals adds every amount field into the total after the freight discount. fillUnit and
 * checkUnitDuplicate fill in the waybill number, either from a server procedure or from a locally
 * stored last number. queryByClient picks which BillHelper price query to run from companyCode and
 * the query type. These methods share calcLocked, linePrice, duoPinMingList and the mode and type
 * flags.
 */
/**
 * Each view field is paired with a column name through its DbColumn annotation, and views that
 * carry an ID are also tied to that layout id.
 */
    /**
     * Set to true on any successful duplicate-check response, even when the server returns an
     * error message.
     */
    private boolean unitChecked;// 运单号重复校验已返回

    private void updateTotals() {
        float rate;
        try {
            // A missing view, empty text or unparsable text all give rate 0, which turns the
            // discount off below.
            if (edacctransbili != null && !TextUtils.isEmpty(edacctransbili.getText())) {
                rate = Float.parseFloat(edacctransbili.getText().toString());
            } else {
                rate = 0.0F;
            }
        } catch (NumberFormatException e) {
            rate = 0.0F;
        }

        float sumAcctrans = 0.0F;  // 运费合计
        float baseSum = 0.0F;  // 运费以外的其它字段之和（含保价费）

        for (EditText et : amountFields) {
            if (et == null) continue;
            try {
                // With several products, the freight and insured-value totals are the sums of each
                // item's value, and every other amount still comes from its screen field.
                if (duoPinMingList.size() > 0) {
                    if (et == edAcctrans) {
                        for (DuoPinMing item : duoPinMingList) {
                            String v = item.getAcctrans();
                            sumAcctrans += TextUtils.isEmpty(v) ? 0F : Float.parseFloat(v);
                        }
                    } else if (et == edAccsafe) {
                        for (DuoPinMing item : duoPinMingList) {
                            String v = item.getAccsafe();
                            baseSum += TextUtils.isEmpty(v) ? 0F : Float.parseFloat(v);
                        }
                    } else {
                        // 其它字段照常累加
                        String v = et.getText().toString().trim();
                        // The trimmed copy is used only for the empty check; Float.parseFloat
                        // ignores surrounding whitespace anyway. A bad value drops only this
                        // field's contribution.
                        float val = TextUtils.isEmpty(v) ? 0F : Float.parseFloat(et.getText().toString());
                        baseSum += val;
                    }
                } else {
                    if (et == edAcctrans) {
                        String v = et.getText().toString().trim();
                        float val = TextUtils.isEmpty(v) ? 0F : Float.parseFloat(et.getText().toString());
                        sumAcctrans += val;
                    } else {
                        String v = et.getText().toString().trim();
                        float val = TextUtils.isEmpty(v) ? 0F : Float.parseFloat(et.getText().toString());
                        baseSum += val;
                    }
                }

            } catch (NumberFormatException ignore) {/* 跳过无法解析的内容 */}
        }

        float acctransAfterDiscount, discounted;
        // The rate is on a ten-point scale: rate 8 with freight 200 charges 8*200/10 = 160 and
        // records 40 as the discount. A rate of 0, 10 or more charges full freight with no
        // discount.
        if (rate > 0 && rate < 10) {
            acctransAfterDiscount = rate * sumAcctrans / 10F;
            // The discount is taken against the two-decimal string of the charged freight so it
            // matches what is shown: rate 7 on 33.33 gives 23.331, formatted as 23.33, so the
            // discount is 10.
            discounted = sumAcctrans - Float.parseFloat(amountFormat.format(acctransAfterDiscount));
        } else {
            acctransAfterDiscount = sumAcctrans;
            discounted = 0;
        }

        // The unrounded discounted freight is used here, so with other fees of 15 and charged
        // freight 160 the total is 175.
        float total = baseSum + acctransAfterDiscount;
        if (edacctransdiscount != null) edacctransdiscount.setText(amountFormat2.format(discounted));
        edTotal.setText(amountFormat.format(total));

        if (edAcctype != null) {
            // The fee type and the new total are passed on so dependent fields can be updated.
            resolveAcctType(edAcctype.getText().toString().trim(), total);
        }
    }


    /** 更新运单号 */
    private void refreshUnit() {
        // Always uses false; checkUnitDuplicate is the caller that passes true after taking a
        // server-issued number.
        generateBillNo(false);

    }

    /** 填充运单号 */
    private void fillUnit() {
        String str = billType + " " + mode + " " + autoBillNo + " " + lastRecordId;
        // When true, the number comes from the locally stored last record id instead of the
        // server.
        boolean flag = true;
        if (autoBillNo) {// 单号自动
            // Automatic numbering for bill type 1 outside mode 2 asks the server, sending the
            // user's start site and webid.
            if (billType == 1 && mode != 2) {
                String unit = "";
                if (TextUtils.isEmpty(unit)) {// 运单号为空，则提交服务器
                    ServiceRequest2 serviceRequest = new ServiceRequest2("QSP_GET_UNIT_AUTO_APP_V3");
                    serviceRequest.putParam("bsite", currentUser.getBSite());
                    serviceRequest.putParam("webid", currentUser.getWebid());
                    final HttpPostTask task = new HttpPostTask(serviceRequest) {
                        @Override
                        public void onResponse(String result, boolean isSuccessful) {
                            if (isSuccessful) {
                                try {
                                    JSONArray jsonArray = JSONArray.parseArray(result);
                                    // Takes Column1 of the first row. An empty array or a bad
                                    // result throws, and the raw result is shown as an error.
                                    String unitNo = jsonArray.getJSONObject(0).getString("Column1");
                                    // In mode 5 for this company code, a number already on screen
                                    // is kept and the server's number goes to saveUnitName.
                                    if (mode == 5 && companyCode.equals("81933") && !TextUtils.isEmpty(edUnit.getText())) {
                                        saveUnitName(unitNo);
                                    } else {
                                        edUnit.setText(unitNo);
                                    }
                                    refreshUnit();// 分方式执行
                                } catch (Exception ex) {
                                    loadingDialog.showError(result);
                                }
                            } else {
                                loadingDialog.showError(result);
                            }
                        }
                    };
                } else {
                    edUnit.setText("");
                    refreshUnit();// 分方式执行
                }
                flag = false;
            } else if (billType >= 2 && billType != 5) {
                flag = true;
            } else {
                flag = false;
            }
        }
        if (flag) {
            // The stored number is read only while lastRecordId is still -1; a failed read keeps
            // -1, and the field is then cleared.
            if (lastRecordId == -1) {// 获取上次保存的运单号
                try {
                    lastRecordId = AppSettings.getLong(this, "ZDSCUnit", -1L);
                } catch (Exception ex) {
                }
            }
            if (lastRecordId != -1) {
                edUnit.setText("" + lastRecordId);
            } else {
                edUnit.setText("");
            }
            // With manual numbering, editMode 0 and focusLock 1, a prefilled number cannot take
            // keyboard focus and touches go to bsiteTouchListener.
            if(!autoBillNo){
                if(editMode==0){
                    if(!TextUtils.isEmpty(edUnit.getText().toString())){
                        if(focusLock == 1){
                            edUnit.setFocusable(false);
                            edUnit.setOnTouchListener(bsiteTouchListener);
                        }

                    }
                }
            }
            refreshUnit();
        }
        // This runs after the branches above, so in mode 5 a scanned snapshot (isscan 1) with a
        // non-empty number replaces any number set earlier.
        if(mode == 5 && snapshot!=null) {
            if (snapshot.getIsscan() == 1) {
                if (!TextUtils.isEmpty(snapshot.getUnit())) {
                    edUnit.setText(snapshot.getUnit());
                }
            }
        }
    }

    /** 获取配载信息 */
    private void loadVehicleInfo() {
        // Requests stowage data for the snapshot's waybill number, so snapshot must be non-null.
        ServiceRequest2 request = new ServiceRequest2("QSP_DZY_GET_DUP_VEHICLE_APP_V3");
        request.putParam("unit", snapshot.getUnit());
        final HttpPostTask task = new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean isSuccessful) {
                if (isSuccessful) {
                    try {
                        // On success the parsed array replaces vehicleList; if parsing throws, the
                        // previous list is kept.
                        vehicleList = JSON.parseArray(result);
                    } catch (Exception ex) {
                    }
                } else {
                    showToast("配载信息:" + result);
                }
            }
        };
    }

    /** 根据客户的不同计算方法，查询运费等 */
    private void queryByClient() {
        // With no BillHelper there is nothing to query. companyCode must be non-null because
        // equals is called on it.
        if (billCalculator == null) return;
        if (companyCode.equals("64606")) {
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString());
        } else if (companyCode.equals("65766") || companyCode.equals("73788")) {
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(),
                    edMiddlesite.getText().toString());
        } else if (companyCode.equals("55758")) {
            // The consignee's personal name is used, falling back to the company name when the
            // name is empty.
            String customerName = TextUtils.isEmpty(edConsignee.getText()) ? edConsigneeCompany.getText().toString()
                    : edConsignee.getText().toString();
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), customerName,
                    edProduct.getText().toString(), edYewuyuan.getText().toString());
        } else if (companyCode.equals("73763")) {
            String shipName = TextUtils.isEmpty(edShipper.getText()) ? edShipperCompany.getText().toString()
                    : edShipper.getText().toString();
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), shipName,
                    edProduct.getText().toString());
        }
        else if (companyCode.equals("81587")) {
            String customerName = TextUtils.isEmpty(edConsignee.getText()) ? edConsigneeCompany.getText().toString()
                    : edConsignee.getText().toString();
            // Weight is sent as the string form of a double, so 12.5 becomes "12.5".
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(),
                    edConsignee.getText().toString(), edProduct.getText().toString(), edAcctype.getText().toString(),
                    edPackages.getText().toString(), ""+ NumberUtils.parseDoubleOrZero(edWeight.getText().toString()));
        } else if (companyCode.equals("95066")) {
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), edShipper.getText().toString(),
                    edConsignee.getText().toString(), "" + NumberUtils.parseDoubleOrZero(edWeight.getText().toString()), "" + NumberUtils.parseDoubleOrZero(edVolumn.getText().toString()));
        } else if (companyCode.equals("95306")) {
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), edShipper.getText().toString(),
                    edConsignee.getText().toString(), "" + NumberUtils.parseDoubleOrZero(edWeight.getText().toString()), "" + NumberUtils.parseDoubleOrZero(edVolumn.getText().toString()));
        } else if (MenuManager.edition != InputMode.BS) {// 非BS版，按查询方式提取报价
            if (billCalculator.getQueryType() == 0) {// 起始站
                return;
            }
            if (billCalculator.getQueryType() == 1) {// 发货人
                if (TextUtils.isEmpty(edProduct.getText().toString()) || TextUtils.isEmpty(edEsite.getText().toString())
                        || TextUtils.isEmpty(edShipper.getText().toString())) {
                    return;
                }
                billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(),
                        edShipper.getText().toString(), edProduct.getText().toString());
            }
            if (billCalculator.getQueryType() == 2) {// 收货人
                if (TextUtils.isEmpty(edProduct.getText().toString()) || TextUtils.isEmpty(edEsite.getText().toString())
                        || TextUtils.isEmpty(edConsignee.getText().toString())) {
                    return;
                }
                billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(),
                        edConsignee.getText().toString(), edProduct.getText().toString(), edAcctype.getText().toString());
            }
        } else {// BS版，查询运费提取报价
            // The BS edition queries by both parties and the delivery requirement, with no
            // empty-field checks.
            billCalculator.queryPrice(edBsite.getText().toString(), edEsite.getText().toString(), edShipper.getText().toString(),
                    edConsignee.getText().toString(), edTransneed.getText().toString());
        }
    }

    private void checkUnitDuplicate() {// 检测运单号是否重复
        // Sends the current number, the current user's start site and webid, and both parties'
        // names and mobiles.
        ServiceRequest2 request = new ServiceRequest2("QSP_CHECK_UNIT_ex_APP_V3");
        request.putParam("unit", edUnit.getText().toString());
        request.putParam("bsite", AppSettings.getInstance().getCurrentUser().getBSite());
        request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());
        request.putParam("shipper", edShipper.getText().toString());
        request.putParam("shippermb", edShipperMb.getText().toString());
        request.putParam("consignee", edConsignee.getText().toString());
        request.putParam("consigneemb", edConsigneeMb.getText().toString());
        final HttpPostTask task = new HttpPostTask(request) {
            @Override
            public void onResponse(String result, boolean isSuccessful) {
                if (isSuccessful) {
                    unitChecked = true;
                    try {
                        JSONArray jsonArray = JSONArray.parseArray(result);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String msg = jsonObject.getString("msg");
                        // An empty msg means the number was taken and the server issued a
                        // replacement. The field is updated and generateBillNo(true) runs, then
                        // the save starts after a one-second pause. A non-empty msg is shown as
                        // the error.
                        if (TextUtils.isEmpty(msg)) {// 使用服务器返回的新单号
                            String newUnitNo = jsonObject.getString("unit");
                            Toast.makeText(KaiDanActivityNew.this, String.format("运单号重复，已为您重新生成新的单号【%s】", newUnitNo), Toast.LENGTH_SHORT).show();
                            edUnit.setText(newUnitNo);
                            generateBillNo(true);
                            SystemClock.sleep(1000);
                            saveWaybill();
                        } else {
                            loadingDialog.showError(jsonObject.getString("msg"));
                        }
                    } catch (Exception ex) {
                        loadingDialog.showError(result);
                    }
                } else {
                    loadingDialog.showError(result);
                }
            }
        };

    }

    private void calculateFreight() {
        // While calcLocked is set, calculateFreight changes nothing, so values loaded or typed
        // into the fields stay as they are.
        if (calcLocked) return;

        String volumnStr = edVolumn.getText().toString();
        String vpriceStr = edVprice.getText().toString();
        String weightStr = edWeight.getText().toString();
        String wpriceStr = edWprice.getText().toString();

        double weightPrice = 0, volumePrice = 0;
        double acctrans = 0F, qtyprice = 0F, amt = 0F, weight = 0F, volumn = 0F;
        // Values are parsed in order, so one bad entry shows a toast and leaves every later value
        // at 0; a bad weight price, for example, also zeroes volume, weight and freight.
        try {
            volumePrice = TextUtils.isEmpty(vpriceStr) ? 0 : Double.parseDouble(vpriceStr);
            weightPrice = TextUtils.isEmpty(wpriceStr) ? 0 : Double.parseDouble(wpriceStr);
            volumn = TextUtils.isEmpty(volumnStr) ? 0 : Double.parseDouble(volumnStr);
            weight = TextUtils.isEmpty(weightStr) ? 0 : Double.parseDouble(weightStr);
            acctrans = TextUtils.isEmpty(edAcctrans.getText().toString()) ? 0 : Double.parseDouble(edAcctrans.getText().toString());

        } catch (NumberFormatException e) {
            Toast.makeText(this, "输入的非法字符:" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        try {
            // The line's prices fill in only unit prices that are still zero; a nonzero screen
            // price wins.
            if (linePrice != null) {
                if (volumePrice == 0) {
                    volumePrice = TextUtils.isEmpty(linePrice.getVprice()) ? 0 : Double.parseDouble(linePrice.getVprice());
                }

                if (weightPrice == 0) {
                    weightPrice = TextUtils.isEmpty(linePrice.getWprice()) ? 0 : Double.parseDouble(linePrice.getWprice());
                }

            }

            // The configured method picks the formula. With volume 2 at 100 and weight 150 at 1,
            // method 1 gives 350, method 2 gives 200 and method 3 gives 150. Any other value keeps
            // the freight typed on screen.
            switch (AppSettings.getInstance().argConfig.getAcctranstype()) {
                case 1:// 1按体积+按重量相加
                    acctrans = volumePrice * volumn + weightPrice * weight;
                    break;
                case 2:// 2取最大的
                    acctrans = Math.max(volumn * volumePrice, weight * weightPrice);
                    break;
                case 3:// 3取最小的
                    acctrans = Math.min(volumn * volumePrice, weight * weightPrice);
                    break;
                case 4:// 4只按重量计算
                    acctrans = weight * weightPrice;
                    break;
                case 5:// 5只按体积计算
                    acctrans = volumePrice * volumn;
                    break;
            }
            // A zero result does not overwrite the freight field.
            if (acctrans > 0) {
                edAcctrans.setText(amountFormat.format(acctrans));
            }
            AppLog.debug("计算运费啦", amountFormat.format(acctrans));
        } catch (Exception ex) {// 未知错误
        }

        try {
            if (AppSettings.getInstance().companyId.equals("77993")) {
                // For this company id the markdown field is weight × 0.2, so 50 becomes 10.
                double xf = weight * 0.2;
                edAcchuikou_xf.setText(amountFormat2.format(xf));

                // 运费个位为1~5的改为5，为6~9的进到下一个整十
                if (acctrans > 0) {
                    // The cast binds before %, so i is the integer ones digit. 123.4 has i = 3 and
                    // becomes 125, and 127 becomes 130. A ones digit of 0 leaves the value
                    // unchanged, fraction included, so 120.6 stays 120.6.
                    int i = (int) acctrans % 10;
                    int base = (int) (acctrans - i);
                    if (i > 0) {
                        acctrans = base + 5;
                    }
                    if (i > 5) {
                        base += 10;
                        acctrans = base;
                    }
                    edAcctrans.setText(amountFormat.format(acctrans));
                }
            }
            // Quantity pricing is a minimum charge: 10 × 25 = 250 replaces freight of 200. If the
            // screen quantity price is zero, the line price is used. A parse failure here skips
            // the minimum without any message.
            qtyprice = TextUtils.isEmpty(edQtyprice.getText().toString()) ? 0
                    : Double.parseDouble(edQtyprice.getText().toString());
            double qty = TextUtils.isEmpty(edQty.getText().toString()) ? 0
                    : Double.parseDouble(edQty.getText().toString());
            if (qtyprice == 0 && linePrice != null) {
                qtyprice = TextUtils.isEmpty(linePrice.getQtyprice()) ? 0 : Double.parseDouble(linePrice.getQtyprice());
            }

            amt = qty * qtyprice;

            if (amt > 0F && amt > acctrans) {
                edAcctrans.setText(amountFormat.format(amt));
            }
        } catch (Exception ex) {// 未知错误
        }
    }

/*
 * Drives an order-entry screen whose fields are bound to column names through DbColumn
 * annotations. It loads a collection fee standard into shared fields and builds waybill numbers
 * from site codes plus per-key date and serial records read from local settings. Scale readings
 * arrive as Handler messages and fill the weight field only after a confirmation dialog. Free-form
 * conditions are checked against live field text, with resolveFieldValue reading fieldManager's
 * field lists first. Order data can be posted to an outsourcing carrier's service. A waybill
 * number can be matched to carrier names by a lookup service, with results applied on the UI
 * thread.
 */
// Order-entry (waybill) screen.
    private UiDialog dialogHelper;
    private ResourceHelper weigherHelper;
    /**
     * loadHkStandard sets these three fields from the first row of the fee standard. If a request
     * fails or the list is empty, they keep their earlier values.
     */
    private JSONArray hkStandardList;
    private int hkStandardType;
    private double hkRate;

    // Loads the collection fee standard and keeps the first row's type and rate.
    private void loadHkStandard() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_HK_STANDARD_APP_V3");
        new ApiClient().postRequest(request, new ApiClient.StringCallback() {
            @Override
            public void onSuccess(String data, int code) {
                try {
                    hkStandardList = JSON.parseArray(data);
                    // Only the first row decides the type and rate. An empty or null list leaves
                    // everything unchanged.
                    if (hkStandardList != null && hkStandardList.size() > 0) {
                        JSONObject firstItem = hkStandardList.getJSONObject(0);
                        float downlevel = firstItem.getFloat("downlevel");
                        float uplevel = firstItem.getFloat("uplevel");
                        float sxf = firstItem.getFloat("sxf");
                        // Because && binds tighter than ||, type 2 is chosen when there is a
                        // single all-zero row, or whenever bfb is above zero. For example, sxf 0
                        // with bfb 0.3 gives rate 0.3, and sxf 1 with bfb 0.2 gives rate 1.
                        if (hkStandardList.size() == 1 && downlevel == 0.0f && uplevel == 0.0f && sxf == 0.0f || firstItem.getDouble("bfb") > 0d) {
                            hkStandardType = 2;
                            if (sxf > 0) {
                                hkRate = sxf;
                            } else {
                                hkRate = firstItem.getDouble("bfb");
                            }
                        } else {
                            // This branch runs only when bfb is not above zero. The type then
                            // takes bfb's integer value and the rate comes from sxf.
                            hkStandardType = firstItem.getInteger("bfb");
                            hkRate = firstItem.getDouble("sxf");
                        }
                    }
                } catch (Exception e) {
                    // A missing numeric key unboxes null and throws, and bad JSON throws too.
                    // Either way the raw response is shown as an error.
                    loadingDialog.showError(data);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Returns "" when no record key is found; otherwise it returns prefix, MMdd date, serial and
     * suffix joined with dashes. For example, codes "A" and "B" with billMode 1 give prefix "AB"
     * and key "A". If nothing is stored and the user has no minimum, the result is "AB" + MMdd +
     * "-1-" + suffix. The stored strings are only read here, so the appended entry exists only in
     * local variables.
     */
    private String buildSerialNo(String suffix) {
        // 取始发站、终点站对应的编码，终点站无编码时取中转站的编码
        String bsiteCode = AppSettings.getInstance().getCodeForSite(edBsite.getText().toString());
        String BEsite = AppSettings.getInstance().getCodeForSite(edEsite.getText().toString());
        if (TextUtils.isEmpty(BEsite)) {
            BEsite = AppSettings.getInstance().getCodeForSite(edMiddlesite.getText().toString());
        }
        // 根据billMode取其前缀和起点
        String prefix;
        String startString;

        // These are the two site codes joined together. Modes 1 and 2 use it as the prefix, and
        // the default branch uses it as the record key.
        String prefix2 = bsiteCode + BEsite;

        // 根据始发地和目的地，在用户的线路分段中查找对应的分段
        List<UserKdSection> sectionList = JSON.parseArray(AppSettings.getInstance().getCurrentUser().getLineSectionJson(), UserKdSection.class);
        if (sectionList == null) {
            sectionList = new ArrayList<>();
        }

        UserKdSection currentSection = null;
        for (int i = 0; i < sectionList.size(); i++) {
            UserKdSection section = sectionList.get(i);
            // The match compares the two site names joined together. Because the loop does not
            // stop at the first hit, the last matching section in the list wins.
            if ((edBsite.getText().toString() + edEsite.getText().toString()).equals(section.getBsite() + section.getEsite()))
                currentSection = section;
        }

        // Each mode picks a prefix written into the number and a startString used as the record
        // key. Modes 3 to 5 use only the destination code as the prefix, and mode 6 uses only the
        // origin code.
        switch (billMode) {

            case 0: {
                startString = bsiteCode + BEsite;
                prefix = bsiteCode + BEsite;
                break;
            }

            case 1: {
                prefix = prefix2;
                startString = bsiteCode;
                break;
            }
            case 2: {
                prefix = prefix2;
                startString = BEsite;
                break;
            }
            case 3: {
                prefix = BEsite;
                startString = bsiteCode + BEsite;
                break;
            }
            case 4: {
                prefix = BEsite;
                startString = bsiteCode;
                break;
            }
            case 5: {
                prefix = BEsite;
                startString = BEsite;
                break;
            }

            case 6: {

                prefix = bsiteCode;
                startString = bsiteCode;
                break;
            }

            default: {
                // For modes outside 0 to 6, this literal text becomes the number prefix and the
                // joined codes become the key.
                prefix = "billtype有误";
                startString = prefix2;
                break;
            }

        }
        // 本地按起点记录日期和流水号（以@分隔），当天沿用记录的流水号，否则从最小号开始
        String nowDate;
        String nextUnit = "";
        String serialNum;
        boolean existed = false;

        nowDate = DateUtils2.formatCurrentTime("MMdd");
        String prefixTemp = "";//prefix首标识

        int indexof_BECODE = -1;//始发地和目的地在全部始发地目的地中顺序


        // These are three parallel '@'-separated lists: record keys, the MMdd date of each key,
        // and the serial of each key. Entries line up by position.
        String BECODE = AppSettings.getString(this, "BECODE", "");
        String BEDATE = AppSettings.getString(this, "BEDATE", "");
        String SERIALNUM = AppSettings.getString(this, "SERIALNUM", "");


        // The trailing "@" in the check keeps a key from being treated as present only because the
        // start of another key is the same. A missing key gets today's date and a starting serial.
        if (TextUtils.isEmpty(BECODE) || !BECODE.contains(startString + "@")) {
            BECODE += startString + "@";
            BEDATE += nowDate + "@";
            // The starting serial is the matched section's minimum. Without a section it is the
            // user's minimum, or "1" if that is empty.
            if (currentSection == null)
                SERIALNUM += TextUtils.isEmpty(AppSettings.getInstance().getCurrentUser().getSerialnummin()) ? "1@" : AppSettings.getInstance().getCurrentUser().getSerialnummin() + "@";
            else
                SERIALNUM += currentSection.getSerialnummin() + "@";
        }


        String[] BECODESTR = BECODE.split("@");
        String[] BEDATESTR = BEDATE.split("@");
        String[] SERIALNUMSTR = SERIALNUM.split("@");


        // Modes 0 and 6 search by prefix, which equals startString in both modes. All other modes
        // search by startString.
        switch (billMode) {
            case 0:
            case 6:
                for (int i = 0; i < BECODESTR.length; i++) {
                    if (BECODESTR[i].equals(prefix)) {
                        existed = true;
                        indexof_BECODE = i;
                        nextUnit = SERIALNUMSTR[indexof_BECODE];
                        break;
                    }
                }
                if (existed) {
                    // When the stored date is not today, the serial restarts at the section or
                    // user minimum. Otherwise the stored serial is reused as it is.
                    if (!BEDATESTR[indexof_BECODE].equals(nowDate)) {
                        //指定线号的最小号，或者系统默认为1
                        nextUnit = currentSection == null ? (TextUtils.isEmpty(AppSettings.getInstance().getCurrentUser().getSerialnummin()) ? "1" : AppSettings.getInstance().getCurrentUser().getSerialnummin()) : currentSection.getSerialnummin() + "";
                    }
                    prefixTemp = prefix;
                    // billMode为6时单号不带前缀
                    serialNum = billMode == 6
                            ? String.format("%s-%s-%s", nowDate, nextUnit, suffix)
                            : String.format("%s%s-%s-%s", prefixTemp, nowDate, nextUnit, suffix);
                } else {
                    return "";
                }

                break;
            default:
                existed = false;
                for (int i = 0; i < BECODESTR.length; i++) {
                    if (BECODESTR[i].equals(startString)) {
                        existed = true;
                        indexof_BECODE = i;
                        nextUnit = SERIALNUMSTR[indexof_BECODE];
                        break;
                    }
                }
                if (existed) {
                    if (!BEDATESTR[indexof_BECODE].equals(nowDate)) {
                        //指定线号的最小号，或者系统默认为1
                        nextUnit = currentSection == null ? (TextUtils.isEmpty(AppSettings.getInstance().getCurrentUser().getSerialnummin()) ? "1" : AppSettings.getInstance().getCurrentUser().getSerialnummin()) : currentSection.getSerialnummin() + "";
                    }


                    prefixTemp = prefix;
                    serialNum = String.format("%s%s-%s-%s", prefixTemp, nowDate, nextUnit, suffix);
                } else {
                    return "";
                }
                break;
        }
        return serialNum;
    }

    // initMessageHandler(): handles handler messages (1008 = weight read from the scale,
    // 1009 = scale status message) and, when a scale address is configured, connects the scale
    // and builds the weight confirmation dialog.
    private void initMessageHandler() {

        workHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {

                    // This case handles scale status text. When the text lacks the success word,
                    // the weight field is made enabled and focusable so the weight can be typed by
                    // hand.
                    case 1009: {
                        String message2 = (String) msg.obj;

                        Toast.makeText(KaiDanActivityNew.this, message2, Toast.LENGTH_LONG).show();
                        if (!message2.contains("成功")) {
                            edWeight.setEnabled(true);
                            edWeight.setFocusable(true);
                            edWeight.setFocusableInTouchMode(true);
                        }
                        break;
                    }
                    case 1008: {

                        String message = (String) msg.obj;

                        // A reading is offered only if all of these hold: the weight field is
                        // empty or "0", the dialog exists and is not already showing, and the
                        // weight is positive and differs from the last offer. For example, "12.5"
                        // shows the dialog once, and a second "12.5" is ignored.
                        if (TextUtils.isEmpty(message)) {
                            return false;
                        }
                        if (edWeight == null) {
                            return false;
                        }
                        if (!(TextUtils.isEmpty(edWeight.getText().toString()) || edWeight.getText().toString().equals("0"))) {
                            return false;
                        }

                        double weight = Double.parseDouble(message);
                        if (dialogHelper == null || dialogHelper.isShowing()) {
                            return false;
                        }
                        if (weight <= 0 || weight == scaleWeight) {
                            return false;
                        }

                        // The new weight is stored before the dialog shows, so the confirm button
                        // copies exactly the number displayed.
                        scaleWeight = weight;
                        dialogHelper.setSpannedMessage(Html.fromHtml(String.format("此单重量为: <font color='#FF0000'>%s  请注意确认之后不可修改！</font> ", weight)));
                        dialogHelper.show();

                        break;
                    }
                }
                // Returning false from the callback lets the Handler's own handleMessage run as
                // well.
                return false;
            }
        });
        // Without a configured scale address, no scale or dialog is created. Weight messages then
        // stop at the null dialog check.
        String eleWeigherAdress = AppSettings.getSetting(this, "EleWeigherAdress");
        if (TextUtils.isEmpty(eleWeigherAdress)) {
            return;
        }

        weigherHelper = new ResourceHelper(this, workHandler);
        weigherHelper.connect();
        // The dialog is built only once. Confirm writes the formatted scaleWeight into the weight
        // field, and cancel leaves the field untouched.
        if (dialogHelper == null) {
            dialogHelper = new UiDialog(this);
            dialogHelper.addPlainButton("取消");
            dialogHelper.addBlueButton("确认", new UiDialog.OnButtonClickListener() {
                @Override
                public void onButtonClick(UiDialog dialog, String text) {
                    if (scaleWeight > 0) {
                        edWeight.setText(amountFormat2.format(scaleWeight));
                    }
                }
            });
        }
    }

    // Evaluates a simple comparison such as "[field]>value" against the current field values.
    private boolean evaluateCondition(String condition) {
        // The split removes the operator and keeps the two operands. For example, "[acctotal]>100"
        // splits into "[acctotal]" and "100", and with edTotal at "150" the result is true.
        String[] comparisionOperators = condition.split(">|<|!=|==");
        boolean isValid = false;

        String value1 = resolveFieldValue(comparisionOperators[0].trim());
        String value2 = comparisionOperators.length > 1 ? resolveFieldValue(comparisionOperators[1].trim()) : "";
        // ">" and "<" compare the operands as BigDecimal, with an empty left side counted as 0, so
        // the right side must be numeric. "!=" and "==" compare text. A condition with no operator
        // counts as true.
        if (condition.contains(">")) {

            BigDecimal isValidConditionDecimal = new BigDecimal(value2);
            BigDecimal decimal = new BigDecimal(TextUtils.isEmpty(value1) ? "0" : value1);
            isValid = decimal.compareTo(isValidConditionDecimal) > 0;
        } else if (condition.contains("<")) {

            BigDecimal isValidConditionDecimal = new BigDecimal(value2);
            BigDecimal decimal = new BigDecimal(TextUtils.isEmpty(value1) ? "0" : value1);
            isValid = decimal.compareTo(isValidConditionDecimal) < 0;
        } else if (condition.contains("!=")) {
            isValid = !value1.equals(value2);
        } else if (condition.contains("==")) {
            isValid = value1.equals(value2);
        } else {
            isValid = true;
        }
        return isValid;
    }

    // Posts the order to the outsourcing carrier's order service when a carrier is set.
    private void postOrderInfo() {

        // Nothing is sent unless a carrier is entered. Reading snapshot below requires it to be
        // non-null by then.
        if (TextUtils.isEmpty(edCYGS.getText().toString())) {
            return;
        }
        String url = AppSettings.outsideUrl("https://order-service.example/order/OrderInfoOutSource_?");
        // The query string is built from the company code, snapshot's carrier id and unit, and the
        // carrier origin site. The token is sent empty, and units ends with "@".
        String uname = "loginname=" + companyCode;
        String token = "&token=";
        String appid = "&appid=APP_ID_PLACEHOLDER";
        String tmscode = "&tmscode=" + companyCode;
        String dncoid = "&dncoid=" + snapshot.getOutcompanyid();


        String units = "&units=" + snapshot.getUnit() + "@";
        String site = "&site=" + edCYBsite.getText().toString();

        String childurl = uname + token + appid + tmscode + dncoid + units + site;
        String url1 = url + childurl;

        //post提交
        OkHttpClient client = AppSettings.getInstance().getHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        // This is a POST with an empty form, so all data travels in the query string.
        Request request = new Request.Builder().url(url1).post(builder.build()).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Common connection errors and empty messages are replaced by one generic
                // network-timeout text before being shown.
                String s2 = e.getMessage();
                if (TextUtils.isEmpty(s2) ||
                        s2.contains("failed to connect to") ||
                        s2.contains("Connection timed out")
                        || s2.contains("Unable to resolve host")) {
                    s2 = "连接网络服务器超时，请检查网络是否畅通...";
                }
                loadingDialog.showError(s2);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    try {

                        // The body is read and thrown away. Only failures reach the user.
                        response.body().string();
                    } catch (Exception ex) {
                        loadingDialog.showError("物通天下:" + ex.getMessage());
                    }

                } else {
                    response.close();
                    loadingDialog.showError(String.format("网络请求失败,请重新尝试连接(%s)...", response.code()));
                }
            }
        });

    }

    // lookupExpressCompany(): when enabled and a kuaidi100 key is set, looks up the carrier
    // names for the waybill number and fills edkdunit with "carrier-number"; otherwise just the number.
    private void lookupExpressCompany(String kd) {

        // An empty number leaves edkdunit unchanged.
        if (TextUtils.isEmpty(kd))
            return;

        // The lookup runs only when an Xm flag is set and a lookup key exists. Otherwise the bare
        // number is written at once.
        if (AppSettings.getInstance().hasEnabledXmOption() && !TextUtils.isEmpty(arg.getKd100key())) {

            String url = String.format("http://www.kuaidi100.com/autonumber/auto?num=%s&key=%s", kd, arg.getKd100key());

            Request request = new Request.Builder().url(url).addHeader("Connection", "close").build();

            AppSettings.getInstance().getHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String debug = response.body().string();
                        try {
                            // Each result row contributes its "name" field. An empty array makes
                            // no change at all.
                            JSONArray temp = JSON.parseArray(debug);
                            if (temp.size() > 0) {
                                ArrayList<String> nameString = new ArrayList<>();
                                for (int i = 0; i < temp.size(); i++) {

                                    nameString.add(temp.getJSONObject(i).getString("name"));
                                }

                                // OkHttp calls back on a background thread, so the view updates
                                // are posted to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With several names the user picks one. For example,
                                        // names X and Y with number 123 give "X-123" if X is
                                        // chosen, and a single name is applied without asking.
                                        if (nameString.size() > 1) {
                                            OptionPickerDialog<String> dialogHelper = new OptionPickerDialog<>(KaiDanActivityNew.this);
                                            dialogHelper.setItems(nameString);
                                            dialogHelper.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
                                                @Override
                                                public void OnClick(Object item) {
                                                    edkdunit.setText(String.format("%s-%s", item.toString(), kd));
                                                    focusAndSelectEnd(edkdunit);
                                                }
                                            });
                                            dialogHelper.show();

                                        } else {
                                            if (nameString.size() == 1) {
                                                edkdunit.setText(String.format("%s-%s", nameString.get(0), kd));
                                                focusAndSelectEnd(edkdunit);
                                            } else {
                                                edkdunit.setText(kd);
                                                focusAndSelectEnd(edkdunit);
                                            }

                                        }
                                    }
                                });
                            }

                        } catch (Exception ex) {

                            // A body that does not parse is shown as a toast, and the bare number
                            // is written instead.
                            loadingDialog.showToast(debug);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    edkdunit.setText(kd);
                                    focusAndSelectEnd(edkdunit);
                                }
                            });
                        }

                    } else {
                        response.close();
                    }
                }
            });
        } else {
            edkdunit.setText(kd);
            focusAndSelectEnd(edkdunit);
        }

    }

    // showInitialOrderDialog(): prompts for the starting order number; it takes effect the next
    // time the order screen is opened.
    private void showInitialOrderDialog() {

        // Reading is wrapped because a stored value of another type may throw. In that case the
        // start value stays 0 and the box is left empty.
        long unit = 0;
        try {
            unit = AppSettings.getLong(this, "ZDSCUnit", 0L);
        } catch (Exception ex) {

        }

        OptionPickerDialog<String> dialogHelper = new OptionPickerDialog<String>(this);
        dialogHelper.setTitle("请输入初始单号,再次进来开单界面生效");
        dialogHelper.getSearchEdit().setText(unit > 0 ? String.valueOf(unit) : "");
        dialogHelper.setOkText("保存并退出");
        dialogHelper.setCancelText("取消");
        dialogHelper.setAllowCustomInput(true);
        dialogHelper.getSearchEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogHelper.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(Object item) {
                // Empty input is rejected and the dialog stays open. Input longer than 13 digits
                // is rejected too, and a 13-digit value always fits in a long.
                if (TextUtils.isEmpty(item.toString())) {
                    Toast.makeText(KaiDanActivityNew.this, "请输入正确的单号", Toast.LENGTH_LONG).show();
                    return;
                }


                if (item.toString().length() > 13) {
                    Toast.makeText(KaiDanActivityNew.this, "初始单号不能大于13位！请检查", Toast.LENGTH_LONG).show();
                    return;
                }
                // The value is parsed from the search box's text. Finishing the screen makes the
                // saved start number take effect the next time it opens.
                AppSettings.saveValue(KaiDanActivityNew.this, "ZDSCUnit", Long.valueOf(Long.parseLong(dialogHelper.getSearchEdit().getText().toString())));
                KaiDanActivityNew.this.showToast("保存成功");
                finish();

            }
        });
        dialogHelper.show();
    }

    // Resolves "[dbField]" to the current text of that field; other values are returned as they are.
    private String resolveFieldValue(String value1) {
        String valueString = null;
        // Only bracketed names are resolved. Anything else, such as "100", is returned unchanged.
        if (value1.startsWith("[") && value1.endsWith("]")) {
            value1 = value1.substring(1, value1.length() - 1);
            // The lookup order is configured fields, then extra fields, then the fixed acctype,
            // acctotal and remark views, then the BS-edition sums. A field without an input view
            // resolves to "".
            for (KDAutoField field : fieldManager.mainFields) {
                if (value1.equals(field.getDBField())) {
                    valueString = field.tbInput != null ? field.tbInput.getText().toString() : "";
                    break;
                }
            }
            if (valueString == null) {
                for (KDAutoField field : fieldManager.bottomFields) {
                    if (value1.equals(field.getDBField())) {
                        valueString = field.tbInput != null ? field.tbInput.getText().toString() : "";
                        break;
                    }
                }
            }
            if (valueString == null && value1.equals("acctype"))
                valueString = edAcctype.getText().toString();
            if (valueString == null && value1.equals("acctotal"))
                valueString = edTotal.getText().toString();
            if (valueString == null && value1.equals("remark"))
                valueString = edRemark.getText().toString();
            if (MenuManager.edition == InputMode.BS && valueString == null && value1.equals("acchuikou")) {
                // Empty parts count as 0. For example, qf "10" with an empty xf gives "10", and qf
                // 2.5 with xf 1 gives "3.5".
                valueString = amountFormat2.format((TextUtils.isEmpty(edAcchuikou_qf.getText()) ? 0 : Double.parseDouble(edAcchuikou_qf.getText().toString())) +
                        (TextUtils.isEmpty(edAcchuikou_xf.getText()) ? 0 : Double.parseDouble(edAcchuikou_xf.getText().toString())));
            }
            if (MenuManager.edition == InputMode.BS && valueString == null && value1.equals("acczz")) {

                double sum = (TextUtils.isEmpty(edAcczz_qf.getText()) ? 0 : Double.parseDouble(edAcczz_qf.getText().toString()));
                sum += (TextUtils.isEmpty(edAcczz_xf.getText()) ? 0 : Double.parseDouble(edAcczz_xf.getText().toString()));
                valueString = amountFormat2.format(sum);
            }


            // A bracketed name that matches nothing becomes "", so a comparison such as "!=" sees
            // an empty string.
            value1 = valueString == null ? "" : valueString;
        }
        return value1;
    }


    private TableRow secondRow;
    private void applyPaymentType(String typeName) {
        if (calcLocked) {
            edAcctype.setText(typeName);
            return;
        }
        if (typeName.equals("现付") && cashEnabled) {
            paymentRow.setVisibility(View.VISIBLE);
            edPaymentMethod.setText("现金");
        } else {
            paymentRow.setVisibility(View.GONE);
            edPaymentMethod.setText("");
        }
        if(edBackqty!=null){
            if (typeName.equals("回单付")) {
                if (TextUtils.isEmpty(edBackqty.getText()) || edBackqty.getText().toString().equals("无回单")) {
                    edBackqty.setText("签回单");
                }
            } else {
                AppSettings.getInstance();
                String argBackqty = AppSettings.argConfig.getDefaultbackqty();
                if (TextUtils.isEmpty(argBackqty)) {
                    argBackqty = AppSettings.getString(this, "D_backqty", "");
                }
                edBackqty.setText("" + argBackqty);
            }
        }
        //回单付、月结时设为无回单
        if(edBackqty!=null){
            AppSettings.getInstance();
            if (AppSettings.companyId.equals("69151") && (typeName.equals("回单付") || typeName.equals("月结"))) {
                edBackqty.setText("无回单");
            }
        }
        edAcctype.setText(typeName);
    }
    private void showFlowNumberDialog() {
        final OptionPickerDialog modDialog = new OptionPickerDialog<>(this);
        modDialog.setItems(AppSettings.getInstance().getSites());
        modDialog.setOnSelectListener(new OptionPickerDialog.OptionClickListener() {
            @Override
            public void OnClick(final Object item) {
                final EditText ed = new EditText(KaiDanActivityNew.this);
                ed.setInputType(InputType.TYPE_CLASS_NUMBER);
                final UiDialog mDialog = new UiDialog(KaiDanActivityNew.this);
                mDialog.setTitle("请输入流水号");
                mDialog.setContentView(ed);
                mDialog.addPlainButton("取消");
                mDialog.setCancelable(false);
                mDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(UiDialog d, String tag) {
                        if (TextUtils.isEmpty(ed.getText().toString()))
                            return;
                        String flowNumber = ed.getText().toString();
                        String bsiteCode = AppSettings.getInstance().getLineCodeOf(edBsite.getText().toString());
                        String itemCode = AppSettings.getInstance().getLineCodeOf(item.toString());
                        AppHelper.insertOperationLog("-1", "APP流水号修改", "流水号改为:" + flowNumber);
                        recordBillCode(bsiteCode, itemCode, flowNumber);
                        d.dismiss();
                    }
                });
                mDialog.show();
            }
        });
        modDialog.show();
    }
    private void updateTitle() {
        if (billLabel == null) {
            showToast("标题有误...");
            return;
        }
        if (editMode == 0) {

            switch (mode) {
                case 5:
                    billLabel.setText("生成运单");
                    break;
                case 7:
                    billLabel.setText("订单受理");
                    break;
                default:
                    billLabel.setText((autoBillNo ? "" : "(离线)") + title);
                    break;
            }
        } else {
            if (mode == 8) {
                billLabel.setText("改单申请");
            } else {
                billLabel.setText(autoBillNo ? "修改运单" : "(离线)修改运单");
            }
        }
        billLabel.setText(billLabel.getText().toString() + "\r\n货号:" + edBillno.getText().toString());
    }
    private void fillOrderInfo()//填充运单信息
    {
        if (snapshot != null) {
            calcLocked = true;
            String originalUnit = edUnit.getText().toString();
            showSnapshotOnForm();
            bindGridAdapter();

            int numberQty = TextUtils.isEmpty(edQty.getText().toString()) ? 0 : Integer.parseInt(edQty.getText().toString());
            if (duoPinMingList.size() > 0) {
                updateTotals();
                numberQty = 0;
                for (DuoPinMing dp : duoPinMingList) {
                    numberQty += (TextUtils.isEmpty(dp.getQty()) ? 0 : Integer.parseInt(dp.getQty()));
                }
                selectedDuoPinMing = duoPinMingList.get(0);
            }
            edCount.setText("1");
            reloadRow(numberQty);
            if (mode == 1 && companyCode.equals("75930")) {//离线时代收及银行信息不可输入
                edAccdaishou.setInputType(InputType.TYPE_NULL);
                edBankname.setInputType(InputType.TYPE_NULL);
                edBankcode.setInputType(InputType.TYPE_NULL);
                edBankman.setInputType(InputType.TYPE_NULL);
            }
            if (editMode == 0) {
                if (companyCode.equals("81933")) {//暂存原单号,填入订单号
                    if (!TextUtils.isEmpty(originalUnit)) saveUnitName(originalUnit);
                    edUnit.setText(snapshot.getOrderno());
                } else {
                    edUnit.setText(originalUnit);
                }
            } else {
                queryByClient();
            }
            if (editMode == 1) {//改单不自动打印
                cbDyyd.setChecked(false);
                cbDybq.setChecked(false);
                cbDnd.setChecked(false);
                cbDnbq.setChecked(false);
            }
            calcLocked = false;
            if ((mode == 5 || mode == 7) && !TextUtils.isEmpty(edAccdeclare.getText()) && TextUtils.isEmpty(edAccsafe.getText())) {
                edAccdeclare.setText(snapshot.getAccdeclare());
            }
            if (mode == 5 && companyCode.equals("84375")) {
                edUnit.setText(snapshot == null ? "" : snapshot.getOrderno());
            }
        }
    }
    private void showOfflineEditDialog() {
        UiDialog uiDialog = new UiDialog(this);
        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        TextView content = new TextView(this);
        content.setTextSize(AppSettings.mediumTextSize);
        content.setTextColor(0xffff0000);
        final EditText pass = new EditText(this);
        pass.setHint("请输入离线改单密码");
        pass.setBackgroundResource(R.drawable.edittext_global_selector);
        contentLayout.addView(content);
        content.setText("是否要手动修改离线单号？");
        contentLayout.addView(pass);
        uiDialog.setContentView(contentLayout);
        uiDialog.addButton("取消", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog d, String tag) {
                d.dismiss();
            }
        });
        uiDialog.setAutoDismiss(false);
        uiDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog d, String tag) {
                String today = DateUtils2.formatCurrentTime("yyyyMMdd");
                if (pass.getText().toString().trim().equals(today)) {
                    focusLock = 0;
                    edUnit.setFocusable(true);
                    edUnit.setEnabled(true);
                    edUnit.setOnClickListener(null);
                    focusAndSelectEnd(edUnit);
                    d.dismiss();
                } else {
                    loadingDialog.showError("开启密码错误，请联系服务顾问获取");
                }
            }
        });
        uiDialog.show();
    }
    private void decryptSensitiveData() {
        final List<EncryptionValue> values = new ArrayList<>();
        values.add(new EncryptionValue("shippermb", snapshot.getShippermb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("consigneemb", snapshot.getConsigneemb(), MaskTypes.mobileNum));
        values.add(new EncryptionValue("shippertel", snapshot.getShippertel(), MaskTypes.telephoneNum));
        values.add(new EncryptionValue("consigneetel", snapshot.getConsigneetel(), MaskTypes.telephoneNum));
        values.add(new EncryptionValue("shipperId", snapshot.getShipperId(), MaskTypes.idNum));
        values.add(new EncryptionValue("consigneeidno", snapshot.getConsigneeidno(), MaskTypes.idNum));
        values.add(new EncryptionValue("bankcode", snapshot.getBankcode(), MaskTypes.cardNo));
        EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onSuccess(String resultMsg) {
                loadingDialog.dismissDialog();
                if (TextUtils.isEmpty(resultMsg))
                    EncryptedValueHelper.applyValuesToModel(snapshot, values);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fillOrderInfo();
                    }
                });
            }
            @Override
            public void onFailure(String err) {
                loadingDialog.dismissDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UiDialog uiDialog = new UiDialog(KaiDanActivityNew.this);
                        uiDialog.setMessage("数据解密失败,请退出页面重新操作!");
                        uiDialog.addButton("确定", new UiDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(UiDialog d, String tag) {
                                finish();
                            }
                        });
                        uiDialog.show();
                    }
                });

                ApiClient apiClient = new ApiClient();
                apiClient.submitOpinion("安全改造", "开单脱敏解密失败:" + err, null);

            }

            @Override
            public void onStart() {
                loadingDialog.showDialog();
            }
        });
    }

/*
 * Fills and prepares a waybill entry screen from a snapshot (kz) and keeps its fields, print
 * options and shared settings in step. initViews must run first: it loads field definitions
 * through fieldManager, lays them out in three grids, wires listeners that save checkbox states,
 * and collects the visible header inputs into viewList. showSnapshotOnForm then copies the
 * snapshot onto the form. It turns packed weight and volume text into lists of maps, which go on
 * view tags and into each DuoPinMing as JSON. It also sums the fee parts into the total and shows
 * or hides payment rows by settlement type. loadLinePrice defines a request whose successful
 * response replaces the shared line price list in AppSettings.
 */

    private View rlayConsigneeCompany;
    private View rlayShipperCompany;
    private TableRow rlayShipperAdress;
    private TableRow rlayPaytype;
    private TableRow rlayConsignee;
    // 字段布局编辑器
    private KDGridView gridViewA;
    // 选择字段布局编辑器
    private KDGridView gridViewB;
    // 自动标签操作选项
    private KDGridView gridViewF;
    private EditText edCarFollowMan;
    private EditText edCarFollowTel;
    private TextView twFeepay;
    private TextView spState;

    // 费用小计显示格式
    public DecimalFormat df = new DecimalFormat("#.##");
    /**
     * dfV2, dfV and dfWV are handed to showDataOnUi, and dfWV also formats each part of the
     * two-part fee summary; "#.##" keeps at most two decimals and drops trailing zeros, so 12.50
     * shows as 12.5, 3.0 as 3 and 2.456 as 2.46.
     */
    public DecimalFormat dfV2 = new DecimalFormat("#.##");
    public DecimalFormat dfV = new DecimalFormat("#.##");
    public DecimalFormat dfWV = new DecimalFormat("#.##");
    /**
     * Snapshot whose data showSnapshotOnForm writes to the form; while it is null that method
     * changes nothing.
     */
    private KuaiZhao kz;
    private KDAutoFieldClickListener mainFieldListener;
    private KDAutoFieldClickListener bottomFieldListener;

    // 将快照中的运单数据显示到界面上
    public void showSnapshotOnForm() {
        kz = snapshot;
        // Without a snapshot the form is left exactly as it is.
        if (kz == null) {
            return;
        }
        // Only in mode 5 does a blank bill date fall back to the current time; in every other case
        // the snapshot's date is formatted as stored.
        if (TextUtils.isEmpty(kz.getBilldate()) && mode == 5) {
            timeText.setText(DateUtils2.formatCurrentTime("MM-dd HH:mm"));
        } else {
            timeText.setText(DateUtils2.formatSlashDate(kz.getBilldate(), "MM-dd HH:mm"));
        }
        // The top-level weight and volume strings describe the first goods line and are read here
        // before the per-line entries are processed.
        String weight = kz.getWeightinfo();
        String volumn = kz.getVolumninfo();

        // The explicit setText calls further down run after this, so for any control both touch,
        // the later value wins.
        fieldManager.showDataOnUi(kz, dfWV, dfV, dfV2);
        // The list is used without a null check, so the snapshot must always supply one, even if
        // it is empty.
        duoPinMingList = kz.getDuopinmings();
        // 重量体积信息由文本格式转换为 JSON 列表
        if (duoPinMingList.size() > 0) {
            for (int i = 0; i < duoPinMingList.size(); i++) {
                DuoPinMing tag = duoPinMingList.get(i);
                String weightinfo = "";
                String volumninfo = "";
                if (i == 0) {
                    weightinfo = weight;
                    volumninfo = volumn;
                } else {
                    weightinfo = tag.getWeightinfo();
                    volumninfo = tag.getVolumninfo();
                }

                //重量信息解析
                if (!TextUtils.isEmpty(weightinfo)) {
                    List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();
                    // Segments are split on "/" and each is read by marker position; for
                    // "(12-box)x3=36|0)" this gives Weight 12, Packing box, Num 3, Result 36 and
                    // Alone 0, with the last character dropped. Every segment must contain "-",
                    // ")", "x", "=" and "|" in that order, because substring relies on them.
                    String[] weights = weightinfo.split("/");
                    for (int j = 0; j < weights.length; j++) {

                        String s = weights[j];
                        String s2 = s.substring(1, s.indexOf("-"));
                        String s3 = s.substring(s.indexOf("-") + 1, s.indexOf(")"));
                        String s4 = s.substring(s.indexOf("x") + 1, s.indexOf("="));
                        String s5 = s.substring(s.indexOf("=") + 1, s.indexOf("|"));
                        String s6 = s.substring(s.indexOf("|") + 1, s.length() - 1);

                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("Weight", s2);
                        map2.put("Packing", s3);
                        map2.put("Num", s4);
                        map2.put("Result", s5);
                        map2.put("Alone", s6);

                        maps2.add(map2);
                    }
                    // The map keys become the JSON field names, so anything reading the stored
                    // weight info expects Weight, Packing, Num, Result and Alone.
                    String json = JSON.toJSONString(maps2);
                    tag.setWeightinfo(json);
                    if (i == 0) {
                        // Only the first goods line's parsed list is attached to the weight input.
                        edWeight.setTag(maps2);
                    }
                }

                //体积信息解析
                if (!TextUtils.isEmpty(volumninfo)) {
                    // Each segment is split on "x" into length, width, height and a tail of the
                    // form "N=V|A" plus one trailing character; "40x30x20x2=0.048|0)" gives Long
                    // 40, Wide 30, High 20, Num 2, Volume 0.048 and Alone 0. At least four "x"
                    // parts are required.
                    String[] weights = volumninfo.split("/");
                    List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();
                    for (int j = 0; j < weights.length; j++) {
                        String[] volums = weights[j].split("x");
                        String s2 = volums[0];
                        String s3 = volums[1];
                        String s4 = volums[2];
                        String s5 = volums[3].substring(0, volums[3].indexOf("="));
                        String s6 = volums[3].substring(volums[3].indexOf("=") + 1, volums[3].indexOf("|"));
                        String s7 = volums[3].substring(volums[3].indexOf("|") + 1, volums[3].length() - 1);

                        Map<String, Object> map2 = new HashMap<String, Object>();
                        map2.put("Long", s2);
                        map2.put("Wide", s3);
                        map2.put("High", s4);
                        map2.put("Num", s5);
                        map2.put("Volume", s6);
                        map2.put("Alone", s7);

                        maps2.add(map2);
                    }
                    String json = JSON.toJSONString(maps2);
                    // Stored back as JSON with the keys Long, Wide, High, Num, Volume and Alone.
                    tag.setVolumninfo(json);
                    if (i == 0) {
                        edVolumn.setTag(maps2);
                    }
                }
            }
        } else {
            //重量信息解析
            if (!TextUtils.isEmpty(weight)) {
                // Without goods lines the same two formats are parsed, but the results go only
                // onto the weight and volume view tags.
                List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();
                String[] weights = weight.split("/");
                for (int i = 0; i < weights.length; i++) {

                    String s = weights[i];
                    String s2 = s.substring(1, s.indexOf("-"));
                    String s3 = s.substring(s.indexOf("-") + 1, s.indexOf(")"));
                    String s4 = s.substring(s.indexOf("x") + 1, s.indexOf("="));
                    String s5 = s.substring(s.indexOf("=") + 1, s.indexOf("|"));
                    String s6 = s.substring(s.indexOf("|") + 1, s.length() - 1);

                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("Weight", s2);
                    map2.put("Packing", s3);
                    map2.put("Num", s4);
                    map2.put("Result", s5);
                    map2.put("Alone", s6);

                    maps2.add(map2);
                }
                String json = JSON.toJSONString(maps2);
                edWeight.setTag(maps2);
            }

            //体积信息解析
            if (!TextUtils.isEmpty(volumn)) {
                // Same length x width x height x "N=V|A" layout as in the per-line branch.
                String[] weights = volumn.split("/");
                List<Map<String, Object>> maps2 = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < weights.length; i++) {
                    String[] volums = weights[i].split("x");
                    String s2 = volums[0];
                    String s3 = volums[1];
                    String s4 = volums[2];
                    String s5 = volums[3].substring(0, volums[3].indexOf("="));
                    String s6 = volums[3].substring(volums[3].indexOf("=") + 1, volums[3].indexOf("|"));
                    String s7 = volums[3].substring(volums[3].indexOf("|") + 1, volums[3].length() - 1);

                    Map<String, Object> map2 = new HashMap<String, Object>();
                    map2.put("Long", s2);
                    map2.put("Wide", s3);
                    map2.put("High", s4);
                    map2.put("Num", s5);
                    map2.put("Volume", s6);
                    map2.put("Alone", s7);

                    maps2.add(map2);
                }
                String json = JSON.toJSONString(maps2);
                edVolumn.setTag(maps2);
            }
        }

        // The isdx value is copied only when that control exists in the current layout.
        if (edisdx != null) {
            if (edisdx != null) {
                edisdx.setText(kz.getIsdx());
            }
        }

        // acctype is used without a null check, so it must be non-null. For "两笔付" a summary lists
        // only the positive parts, and blank parts count as 0. For example, accnow "30",
        // accarrived "" and accback "20.50" give " 现付 30 回单付 20.5". If any part is not numeric,
        // the whole summary is skipped and twFeepay keeps its previous text.
        if (kz.getAcctype().equals("两笔付")) {
            try {
                double accnow;
                if (TextUtils.isEmpty(kz.getAccnow()))
                    accnow = 0;
                else
                    accnow = Double.parseDouble(kz.getAccnow());
                double accarrived;
                if (TextUtils.isEmpty(kz.getAccarrived()))
                    accarrived = 0;
                else
                    accarrived = Double.parseDouble(kz.getAccarrived());
                double accback;
                if (TextUtils.isEmpty(kz.getAccback()))
                    accback = 0;
                else
                    accback = Double.parseDouble(kz.getAccback());
                double accmonth;
                if (TextUtils.isEmpty(kz.getAccmonth()))
                    accmonth = 0;
                else
                    accmonth = Double.parseDouble(kz.getAccmonth());
                double acchuokuankou;
                if (TextUtils.isEmpty(kz.getAcchuokuankou()))
                    acchuokuankou = 0;
                else
                    acchuokuankou = Double.parseDouble(kz.getAcchuokuankou());

                String text = "";
                if (accnow > 0) {
                    text += " 现付 " + dfWV.format(accnow);
                }
                if (accarrived > 0) {
                    text += " 提付 " + dfWV.format(accarrived);
                }
                if (accback > 0) {
                    text += " 回单付 " + dfWV.format(accback);
                }
                if (accmonth > 0) {
                    text += " 月结 " + dfWV.format(accmonth);
                }
                if (acchuokuankou > 0) {
                    text += " 货款扣 " + dfWV.format(acchuokuankou);
                }
                twFeepay.setText(text);
                twFeepay.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                AppLog.debug("数字转换", e.getMessage());
            }
        }

        //支付方式
        if (kz.getAcctype().equals("现付") && cashEnabled) {
            rlayPaytype.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(kz.getPaytype()))
                edPaymentMethod.setText("现金");
            else
                edPaymentMethod.setText(kz.getPaytype());

        } else {
            rlayPaytype.setVisibility(View.GONE);
            edPaymentMethod.setText("");
        }
        //网点 电话 手机
        if (!TextUtils.isEmpty(kz.getDailibsite()))
            edBsite.setText(kz.getDailibsite());
        edConsigneetel.setText(kz.getConsigneetel());
        edShippertel.setText(kz.getShippertel());
        edConsigneeMb.setText(kz.getConsigneemb());
        edShipperMb.setText(kz.getShippermb());

        //结算方式
        applyPaymentType(kz.getAcctype().trim());
        // This runs after applyPaymentType and does not depend on cashEnabled, so a "现付" bill
        // keeps a payment method text even when the row above was hidden.
        if (kz.getAcctype().equals("现付")) {
            edPaymentMethod.setText(TextUtils.isEmpty(kz.getPaytype()) ? "现金" : kz.getPaytype());
        }

        // The five fee parts are summed as floats, with blanks counted as 0. For example, "30",
        // "", "20.5", "", "" gives 50.5, which df shows as 50.5. Unlike the summary above, this
        // parse has no catch around it, so each part must be numeric or blank.
        float edFeepay = Float.parseFloat(kz.getAccnow().equals("") ? "0" : kz.getAccnow()) +
                Float.parseFloat(kz.getAccarrived().equals("") ? "0" : kz.getAccarrived()) +
                Float.parseFloat(kz.getAccback().equals("") ? "0" : kz.getAccback()) +
                Float.parseFloat(kz.getAccmonth().equals("") ? "0" : kz.getAccmonth()) +
                Float.parseFloat(kz.getAcchuokuankou().equals("") ? "0" : kz.getAcchuokuankou());
        edTotal.setText(df.format(edFeepay));

        // For mode 1 with this company code, every collected header input is disabled first, then
        // only product, quantity, packaging, weight and volume are re-enabled, so only the goods
        // details stay editable.
        if (mode == 1 && companyCode.equals("80499")) {
            for (View view : viewList) {
                view.setEnabled(false);
            }
            edProduct.setEnabled(true);
            edQty.setEnabled(true);
            edPackages.setEnabled(true);
            edWeight.setEnabled(true);
            edVolumn.setEnabled(true);
        }
        if (!TextUtils.isEmpty(kz.getSheng())) {
            // The region parts are joined with no separator, and only when a province is present.
            addressEdit.setText(kz.getSheng() + kz.getCity() + kz.getArea() + kz.getTown());
        }
        updateSitePoints();
        // A non-blank latitude is taken to mean the longitude is also present and numeric, since
        // both are parsed together for the route target.
        if (!TextUtils.isEmpty(kz.getLat())) {
            planDriveRoute(new LatLonPoint(Double.parseDouble(kz.getLat()), Double.parseDouble(kz.getLng())));
        }
        // Only these two company codes keep the outside carrier's company id on the carrier
        // input's tag.
        if (companyCode.equals("82635") || companyCode.equals("81786")) {
            edCYGS.setTag(kz.getOutcompanyid());
        }
        if (MenuManager.edition == InputMode.BS) {
            // Only the exact value "1" checks the box; anything else, including null, leaves it
            // unchecked.
            cbNoPrinthuikou.setChecked(TextUtils.equals(kz.getIsnoprinthuikou(), "1"));
        }
        // The car follower name and phone are filled only for this one company code.
        if (companyCode.equals("92811")) edCarFollowMan.setText(kz.getCarfollowman());
        if (companyCode.equals("92811")) edCarFollowTel.setText(kz.getCarfollowtel());
    }

    /*
     * 初始化控件
     */
    public void initViews() {
        // Field definitions have to be loaded before the grids can lay them out. The main grid's
        // column count comes from AppSettings.tydInputCount, while the bottom grid and the
        // checkbox grid use a fixed 3.
        fieldManager.loadFields();
        gridViewA.layoutFields(fieldManager.mainFields, AppSettings.tydInputCount, 0);
        gridViewB.layoutFields(fieldManager.bottomFields, 3, 1);
        gridViewF.layoutCheckBoxes(fieldManager.checkFields, 3);
        gridViewA.setOnClickListener(mainFieldListener);
        gridViewB.setOnClickListener(bottomFieldListener);
        // A checked box stores "1" and an unchecked one stores an empty string. Names containing
        // "打印" or "电脑" save only the DValue column. Fields with no DB field whose name lacks "控货"
        // save the whole record and also update the matching AppSettings flag and stored
        // preference. A field can pass through both branches.
        gridViewF.setOnClickListener(new KDAutoFieldClickListener() {
            @Override
            public void onFieldClick(KDAutoField field, View view) {
                if (field.getName().contains("打印") || field.getName().contains("电脑")) {
                    field.setDValue(field.chb.isChecked() ? "1" : "");

                    if (!field.Update(AppSettings.getInstance().personDb, "DValue")) {
                        AppLog.debug("数据库操作", "保存勾选框失败");
                    }
                }
                if (TextUtils.isEmpty(field.getDBField()) && !field.getName().contains("控货")) {
                    field.setDValue(field.chb.isChecked() ? "1" : "");
                    if (!field.Update(AppSettings.getInstance().personDb)) {
                        AppLog.debug("数据库操作", "保存勾选框失败");
                    }
                    // The clicked view is compared by identity with each known checkbox, so only
                    // the flag belonging to that box is updated and saved under its key.
                    if (cbNoConsigneetel != null) {
                        if (view == cbNoConsigneetel) {
                            AppSettings.printHideConsigneeTel = cbNoConsigneetel.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOCTEL", AppSettings.printHideConsigneeTel);
                        }
                    }
                    if (cbNoShippertel != null) {
                        if (view == cbNoShippertel) {
                            AppSettings.printHideTel = cbNoShippertel.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOSTEL", AppSettings.printHideTel);
                        }
                    }

                    if (cbNoCardID != null) {
                        if (view == cbNoCardID) {
                            AppSettings.printNoCardId = cbNoCardID.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOCARDID", AppSettings.printNoCardId);
                        }
                    }

                    if (cbNoCardID != null) {
                        if (view == cbNoShipperName) {
                            AppSettings.printHideSenderName = cbNoShipperName.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOSNAME", AppSettings.printHideSenderName);
                        }
                    }

                    if (cbNoCardID != null) {
                        if (view == cbNoConsigneeName) {
                            AppSettings.printHideConsigneeName = cbNoConsigneeName.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOCNAME", AppSettings.printHideConsigneeName);
                        }
                    }

                    if (cbNoRemark != null) {
                        if (view == cbNoRemark) {
                            AppSettings.isDebugMode = cbNoRemark.isChecked();
                            AppSettings.saveValue(getApplicationContext(), "PRINTNOREMARK", AppSettings.isDebugMode);
                        }
                    }
                }
            }
        });
        fieldManager.bindInputs();
        rlayConsigneeCompany = findViewById(R.id.rlayConsigneeCompany);
        rlayShipperCompany = findViewById(R.id.rlayShipperCompany);
        // This runs before the header scan below, which reads each row's visibility, so the order
        // decides which rows end up in viewList.
        applyFieldVisibility();

        viewList = new ArrayList<View>();
        TableLayout tlayHead = (TableLayout) findViewById(R.id.tlayhead);
        // 收集表头中可见行里的输入控件
        for (int i = 1; i < tlayHead.getChildCount(); i++) {
            View item = tlayHead.getChildAt(i);
            if (item.getVisibility() != View.GONE) {
                collectFocusViews(item);
            }
        }
        // The label row is hidden only when neither the print waybill box nor the print label box
        // is visible.
        if (cbDyyd.getVisibility() != View.VISIBLE && cbDybq.getVisibility() != View.VISIBLE)
            labRow.setVisibility(View.GONE);
        else
            labRow.setVisibility(View.VISIBLE);

        // The shared print flags are seeded from the checkbox states as laid out, so they match
        // the screen before any click happens.
        if (cbNoConsigneetel != null) {
            AppSettings.printHideConsigneeTel = cbNoConsigneetel.isChecked();
        }
        if (cbNoShippertel != null) {
            AppSettings.printHideTel = cbNoShippertel.isChecked();
        }
        if (cbNoCardID != null) {
            AppSettings.printNoCardId = cbNoCardID.isChecked();
        }

        // The control-goods box stays enabled only when arg's konghuo value is exactly "1"; this
        // calls equals, so the value must be non-null.
        if (cbDfyifan != null) {
            if (!arg.getKonghuo().equals("1")) {
                cbDfyifan.setEnabled(false);
            }
        }
        // Focus goes to spState first and then to the destination site input, so the destination
        // site input ends up focused.
        spState.requestFocus();
        focusAndSelectEnd(edEsite);
    }

    public void saveCurrentUnit() {
        // Passes the unit text to saveUnitName exactly as typed, including an empty string.
        String auditname = edUnit.getText().toString();
        saveUnitName(auditname);
    }

    //加载最新的线路价格信息
    public void loadLinePrice() {
        // The request targets this fixed procedure name.
        String url = "QSP_GET__PRICE_APP_V3_81587";
        ServiceRequest2 svcRequest = new ServiceRequest2(url);
        HttpPostTask task = new HttpPostTask(svcRequest) {
            @Override
            public void onResponse(String respString, boolean result) {
                // A failed request leaves the shared price list untouched.
                if (result) {
                    try {
                        String tag = "通用价格体系_81587==" + respString;
                        // A null or empty parse result is replaced by an empty list, so linePrices
                        // is never set to null here. A parse exception is swallowed and the
                        // previous list stays in place.
                        List<LinePrice> list = JSON.parseArray(respString, LinePrice.class);
                        if (list == null || list.size() == 0) {
                            list = new ArrayList<>();
                        }
                        AppSettings settings = AppSettings.getInstance();
                        settings.linePrices = list;
                    } catch (Exception e) {
                    }
                }
            }
        };
    }


    private TableRow tableRow;
    /**
     * Counter read by handleSaveError: zero takes the duplicate-check path, any other value is
     * incremented and the error message is shown.
     */
    private int duplicateErrorCount;


    // 拍照
    public boolean addPhoto() {
        // photoPath must already point at the camera output; if that file is missing, nothing is
        // added and the call returns false.
        File photoFile = new File(photoPath);
        if (!photoFile.exists()) {
            loadingDialog.showError("拍照图片失败!");
            return false;
        }
        photoGrid.setVisibility(View.VISIBLE);
        // Second-resolution timestamp, so two captures within the same second get the same target
        // name.
        String timeStamp = DateUtils2.formatCurrentTime("yyMMddHHmmss");
        String newPath = AppSettings.imageDir + "/" + timeStamp + ".jpg";
        // 压缩图片并保存
        Bitmap bmp = ImageUtils.loadScaledBitmap(photoPath, newPath);
        // Reassigned before the null check, so photoPath names the new file even when scaling
        // fails.
        photoPath = newPath;

        // Adapter is built once, on the first photo, over the shared photoPaths list.
        if (imageAdapter == null) {
            imageAdapter = new PhotoGridAdapter2(this, photoPaths);
            photoGrid.setAdapter(imageAdapter);
        }

        if (bmp != null) {
            photoPaths.add(photoPath);
            // From the fourth photo on (size 4 > 3), the grid height is set to the screen width so
            // that extra rows have room.
            if (photoPaths.size() > 3) {
                ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
                params.height = AppSettings.screenWidth;
                photoGrid.setLayoutParams(params);
            }
            imageAdapter.notifyDataSetChanged();
            return true;
        }
        // Reached only when scaling returned no bitmap; the path is then left out of the list.
        loadingDialog.showError("缩放图片失败!");
        return false;
    }

    // OCR 识别
    private void recognizeCard(final int identify) {
        // The loading dialog is closed here only on a null result, too few words, or an OCR error.
        loadingDialog.showDialog();
        OcrUtil.recognizeText(this, ocrImagePath, new OcrUtil.OcrCallback() {
            @Override
            public void onResult2(GeneralResult result) {
                try {
                    if (result == null) {
                        loadingDialog.dismissDialog();
                        return;
                    }
                    String[] oList = OcrUtil.splitWords(result.getWordList());
                    // At least four words are needed before fillFromSelection runs with the
                    // caller's identify value; three or fewer count as a failed parse.
                    if (oList.length >= 4) {
                        fillFromSelection(identify, oList);
                    } else {
                        loadingDialog.dismissDialog();
                        loadingDialog.showToast("OCR解析失败");
                    }
                } catch (Exception ex) {
                    // Exceptions are only printed, so the loading dialog stays as it was when the
                    // result handler throws.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError2(OCRError oCRError) {
                loadingDialog.dismissDialog();
                loadingDialog.showToast("OCR解析失败" + oCRError.getMessage());
            }
        });
    }

    private void reloadRow(int index) {
        // Delegates to updateSurplus with false for the given row.
        updateSurplus(index, false);
    }

    // 更改费车单
    private void showVehicleDialog(int allQty) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_modify_fcd, null);
        RadioButton rbFHKC = dialogView.findViewById(R.id.rb_fhkc);
        RadioButton rbFCJL = dialogView.findViewById(R.id.rb_fcjl);
        RecyclerView rlvFCD = dialogView.findViewById(R.id.rlv_fcd);
        // Rows are read from vehicleList; each row's "check" key holds the checkbox state the
        // adapter draws.
        List<JSONObject> fcdData = new ArrayList<>();
        for (int i = 0; i < vehicleList.size(); i++) {
            fcdData.add(vehicleList.getJSONObject(i));
        }
        rbFHKC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing this option clears every row's check, so a row picked earlier does not
                // stay selected.
                if (rbFHKC.isChecked()) {
                    for (JSONObject jsonObject : fcdData) {
                        jsonObject.put("check", false);
                    }
                }
                if (rlvFCD.getAdapter() != null) {
                    rlvFCD.getAdapter().notifyDataSetChanged();
                }
            }
        });
        CommonRecyclerAdapter<JSONObject> fcdAdapter = new CommonRecyclerAdapter<JSONObject>(this, R.layout.layout_dialog_modify_fcd_list, fcdData) {
            @Override
            public void convert(CommonViewHolder holder, final JSONObject item, int position) {
                holder.setText(R.id.inonevehicleflagTv, item.getString("inonevehicleflag"));
                holder.setText(R.id.labChePai, item.getString("vehicleno"));
                holder.setText(R.id.labDriver, item.getString("chauffer"));
                holder.setText(R.id.labsenddate, DateUtils2.formatSlashDate(item.getString("senddate"), "MM-dd HH:mm"));
                holder.setText(R.id.labBSite, item.getString("bsite"));
                holder.setText(R.id.labESite, item.getString("esite"));
                final CheckBox btnCheck = holder.getView(R.id.btn_choice);
                btnCheck.setChecked(item.getBooleanValue("check"));
                btnCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All checks are cleared first, so at most one row is ever checked; a row
                        // keeps its check only while the rbFCJL option is selected.
                        for (JSONObject jsonObject : fcdData) {
                            jsonObject.put("check", false);
                        }
                        if (rbFCJL.isChecked()) {
                            item.put("check", btnCheck.isChecked());
                            // Picking a row records its inonevehicleflag; unchecking it resets
                            // lastNote to empty.
                            lastNote = btnCheck.isChecked() ? item.getString("inonevehicleflag") : "";
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rlvFCD.setLayoutManager(new LinearLayoutManager(this));
        rlvFCD.setAdapter(fcdAdapter);

        UiDialog dialog = new UiDialog(this);
        // Shows the snapshot's original and remaining counts next to the new total passed in as
        // allQty.
        dialog.setMessage(String.format("原件数:%s 剩余件数:%s新件数:%s", snapshot.getQty(), snapshot.getRemainqty(), allQty));
        dialog.setContentView(dialogView);
        dialog.addPlainButton("取消");
        dialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(UiDialog dialog, String caption) {
                // Confirm goes straight to saveWaybill; cancel only closes the dialog.
                saveWaybill();
            }
        });
        dialog.show();
    }

    // 处理保存错误
    private void handleSaveError(String tag) {
        // Counts as a duplicate key when the message names PK_B_TYD and also has either the
        // upper-cased duplicate-key phrase or the full constraint text; an empty tag skips this
        // and is shown as is.
        if (!TextUtils.isEmpty(tag) && (tag.toUpperCase().contains("插入重复键")
                || tag.contains("PRIMARY KEY constraint 'PK_B_TYD'")) && tag.toUpperCase().contains("PK_B_TYD")) {
            // Mode 2 never takes the retry paths and always gets the reused-number message.
            if (mode != 2) {
                // Type 1 bills, except for one company code, retry via checkUnitDuplicate only
                // while duplicateErrorCount is 0; after that the counter moves on and the message is shown.
                if (billType == 1 && !companyCode.equals("72921")) {
                    if (duplicateErrorCount == 0) {
                        checkUnitDuplicate();
                        return;
                    } else {
                        duplicateErrorCount++;
                    }
                } else if (billType == 5) {
                    autoFillUnit(true);
                    return;
                }
            }
            tag = "该运单号已被使用，如果是手动输入单号请输入新的单号...";
        }
        loadingDialog.showError("保存异常：" + tag);
    }

    // 保存
    public void saveUnitName(String billno) {
        // Only type 1 bills, in editMode 0 and any mode other than 2, build this request; all
        // other combinations do nothing.
        if (billType == 1) {
            if (editMode == 0 && mode != 2) {
                String unittype = "";
                // BS edition always uses the code for the current user's site; otherwise
                // arg.getUnittype() picks site code (0) or the code for the user's web id (any
                // other value).
                if (MenuManager.edition == InputMode.BS) {
                    unittype = AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite());
                } else {
                    if (arg.getUnittype() == 0) {
                        unittype = AppSettings.getInstance().getCodeForSite(AppSettings.getInstance().getCurrentUser().getBSite());
                    } else {
                        unittype = AppSettings.getInstance().getWebCode(AppSettings.getInstance().getCurrentUser().getWebid());
                    }
                }
                ServiceRequest2 sr2 = new ServiceRequest2("USP_SAVE_UNIT_APP_V3");
                sr2.putParam("code", unittype);
                sr2.putParam("unit", billno);
                new HttpPostTask(sr2) {
                    @Override
                    public void onResponse(String result, boolean isSuccess) {
                        if (isSuccess) {
                            try {
                                // On success both stored auto-number values are reset to empty; if
                                // storing fails, the server result is shown as an error.
                                AppSettings.saveValue(KaiDanActivityNew.this, "NewAutoUnit", "");
                                AppSettings.saveValue(KaiDanActivityNew.this, "AutoUnitSaveLocal", "");
                            } catch (Exception e) {
                                loadingDialog.showError(result);
                            }
                        } else {
                            loadingDialog.showError(result);
                        }
                    }
                };
            }
        }
    }

    public void showToast(String tag) {
        // Cancels the previous toast so fast calls replace each other instead of queuing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, tag, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns {diff, fields, flag}: diff entries look like "name=old改为new" joined by ';', fields
     * lists changed names joined by ',', and flag is "1" when payment type, return requirement or
     * a money-like field changed.
     */
    private String[] diffFields(KuaiZhao waybill) {
        String diff = "";
        String fields = "";
        boolean skipChk = false;
        boolean isChange = false;
        // Payment type and return requirement are always compared as exact text and set the flag
        // on any change.
        if (!waybill.getAcctype().equals(edAcctype.getText().toString())) {
            isChange = true;
            diff += String.format("%s=%s改为%s;", "付款方式", waybill.getAcctype(), edAcctype.getText().toString());
            fields += "付款方式,";
        }
        if (!waybill.getBackqty().equals(edBackqty.getText().toString())) {
            isChange = true;
            diff += String.format("%s=%s改为%s;", "回单要求", waybill.getBackqty(), edBackqty.getText().toString());
            fields += "回单要求,";
        }
        Class<? extends KuaiZhao> cls = waybill.getClass();
        // With items on screen, main-form checks skip the "dupproduct" alias, because item rows
        // are compared one by one below.
        if (duoPinMingList.size() > 0) {
            skipChk = true;
            Class<? extends DuoPinMing> cls2 = duoPinMingList.get(0).getClass();
            Field[] duopinFields = cls2.getDeclaredFields();
            HashMap<String, KDAutoField> DuoPinMingNameList = new HashMap<>();
            // Keeps only DuoPinMing fields annotated with DbColumn whose DB name matches an entry
            // in dupFields, keyed by that name.
            for (Field field : duopinFields) {
                DbColumn col = field.getAnnotation(DbColumn.class);
                if (col != null) {
                    for (int ui = 0; ui < fieldManager.dupFields.size(); ui++) {
                        if (fieldManager.dupFields.get(ui).getDBField().equals(col.DBName())) {
                            DuoPinMingNameList.put(col.DBName(), fieldManager.dupFields.get(ui));
                            break;
                        }
                    }
                }
            }
            ArrayList<DuoPinMing> cos = waybill.getDuopinmings();
            // Compares only up to the shorter list: old 3 items against new 2 gives count 2, so
            // the added or dropped items are not logged.
            int count = cos.size() > duoPinMingList.size() ? duoPinMingList.size() : cos.size();
            for (int idx = 0; idx < count; idx++) {
                DuoPinMing dpmOrign = cos.get(idx);
                DuoPinMing dpm = duoPinMingList.get(idx);
                for (Map.Entry<String, KDAutoField> entry : DuoPinMingNameList.entrySet()) {
                    String duooldval = fieldManager.getFieldValue(cls2, dpmOrign, entry.getKey());
                    String duonewval = fieldManager.getFieldValue(cls2, dpm, entry.getKey());
                    KDAutoField field = entry.getValue();
                    // PType 0 and 3 are compared as exact strings; other types go through
                    // isValueDiff.
                    if (field.getPType() == 0 || field.getPType() == 3) {
                        if (!duooldval.equals(duonewval)) {
                            // Item labels carry a 1-based suffix, so the first item's field
                            // appears as its name followed by 1.
                            diff += String.format("%s=%s改为%s;", field.getName() + (idx + 1), duooldval, duonewval);
                            fields += field.getName() + (idx + 1) + ",";
                        }
                    } else {
                        if (isValueDiff(duooldval, duonewval)) {
                            diff += String.format("%s=%s改为%s;", field.getName() + (idx + 1), duooldval, duonewval);
                            fields += field.getName() + (idx + 1) + ",";
                            // A change to a DB field starting with "acc", or equal to "sxf", marks
                            // the result as a money change.
                            if (field.getDBField().startsWith("acc") || field.getDBField().equals("sxf")) {
                                isChange = true;
                            }
                        }
                    }
                }
            }
        }
        for (int i = 0; i < fieldManager.mainFields.size(); i++) {
            KDAutoField field = fieldManager.mainFields.get(i);
            if (skipChk && field.getAlias().equals("dupproduct")) {
                continue;
            }
            if (field.getPType() == 0 || field.getPType() == 3) {
                String oldval = fieldManager.getFieldValue(cls, waybill, field.getDBField());
                // Compares the live input text with the snapshot value read by DB field name
                // through fieldManager.
                if (!field.tbInput.getText().toString().equals(oldval)) {
                    diff += String.format("%s=%s改为%s;", field.getName(), oldval, field.tbInput.getText().toString());
                    fields += field.getName() + ",";
                }
            } else {
                String oldval = fieldManager.getFieldValue(cls, waybill, field.getDBField());
                if (isValueDiff(field.tbInput.getText().toString(), oldval)) {
                    diff += String.format("%s=%s改为%s;", field.getName(), oldval, field.tbInput.getText().toString());
                    fields += field.getName() + ",";
                    if (field.getDBField().startsWith("acc") || field.getDBField().equals("sxf")) {
                        isChange = true;
                    }
                }
            }
        }
        // diff and fields are always appended together, so a non-empty diff means fields is
        // non-empty too, and both lose their trailing separator.
        if (diff.length() > 0) {
            diff = diff.substring(0, diff.length() - 1);
            fields = fields.substring(0, fields.length() - 1);
        }
        return new String[]{diff, fields, !isChange ? "0" : "1"};
    }

    /**
     * Walks the tree recursively, skipping hidden (GONE) children and three excluded views.
     */
    private void setChildBackground(View view1, int bgcolor) {
        if (view1 instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view1;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt.getVisibility() == View.GONE) continue;
                if (childAt == distinguishButton || childAt == timeText || childAt == accountSummaryText)// 过滤一些特殊按钮
                    continue;
                // Matches by exact runtime class name, so subclasses such as AppCompatEditText are
                // recursed into rather than colored, and leaves that are not ViewGroups are left
                // unchanged.
                if (childAt.getClass().getSimpleName().equals("AppCompatTextView")) {
                    childAt.setBackgroundColor(bgcolor);
                } else {
                    setChildBackground(childAt, bgcolor);
                }
            }
        }
    }

    /**
     * Toggles the start-site input as a whole: the touch listener, input type, focus and enabled
     * state change together.
     */
    private void setBsiteEditable(boolean editable) {
        if (editable) {
            this.edBsite.setOnTouchListener(this.bsiteTouchListener);
            // The TYPE_NULL below turns off the keyboard.
            this.edBsite.setInputType(InputType.TYPE_CLASS_TEXT);
            this.edBsite.setFocusable(true);
            this.edBsite.setEnabled(true);
        } else {
            this.edBsite.setOnTouchListener(null);
            this.edBsite.setInputType(InputType.TYPE_NULL);
            this.edBsite.setFocusable(false);
            this.edBsite.setEnabled(false);
        }
    }




    private void setSuggestionAdapter(final AutoCompleteTextView target, String listType) {
        if (dataHelper == null) {
            dataHelper = new PartyDao();
        }
        target.setDropDownWidth(AppSettings.screenWidth - 100);
        if (target == edConsigneeCompany) {
            final PersonAdapter adapter = new PersonAdapter<>(this, dataHelper, listType, "", edConsigneeCompany, edConsignee, edConsigneeMb, edConsigneetel);
            target.setAdapter(adapter);
            edConsigneeCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Consignee consignee = (Consignee) adapter.getItem(i);

                    edConsigneeCompany.setText(consignee.getCname());
                    edConsignee.setText(consignee.getMan());
                    edConsigneeMb.setText(consignee.getMb());
                    edConsigneetel.setText(consignee.getTel());
                    tbConsigneeidno.setText(consignee.getConsigneeid());
                    if (!TextUtils.isEmpty(consignee.getConsigneeokprocess()) && consigneeAutoFill == 1) {
                        edOkprocess.setText(consignee.getConsigneeokprocess());
                    }
                    if (!TextUtils.isEmpty(consignee.getAddress())) {
                        edAddress.setText(consignee.getAddress());
                    }
                    if (companyCode.equals("61299") && !TextUtils.isEmpty(consignee.getEsite())) {
                        edEsite.setText(consignee.getEsite());
                    }

                    if (companyCode.equals("81273") || AppSettings.argConfig.getRelateconsigneeprice() == 1) {
                        if (NumberUtils.parseDoubleOrZero(consignee.getQTYPRICE()) > 0) {
                            edQtyprice.setText(NumberUtils.parseDoubleOrZero(consignee.getQTYPRICE()) + "");
                        }
                        if (NumberUtils.parseDoubleOrZero(consignee.getWprice()) > 0) {
                            edWprice.setText(NumberUtils.parseDoubleOrZero(consignee.getWprice()) + "");
                        }
                        if (NumberUtils.parseDoubleOrZero(consignee.getVprice()) > 0) {
                            edVprice.setText(NumberUtils.parseDoubleOrZero(consignee.getVprice()) + "");
                        }

                    }
                    if (AppSettings.getInt(KaiDanActivityNew.this, "D_ConsigneeToesite", 0) == 1) {
                        //到件人信息带入目的站
                        if (!TextUtils.isEmpty(consignee.getEsite())) {
                            edEsite.setText(consignee.getEsite());
                        }
                    }
                    if (TextUtils.isEmpty(edShipper.getText().toString()) && !TextUtils.isEmpty(consignee.getParentid()) && autoFillMode == 1) {

                        final PersonAdapter adapter = new PersonAdapter<>(KaiDanActivityNew.this, dataHelper, "Shipper", consignee.getMan(), edShipperCompany, edShipper, edShipperMb, edShippertel);
                        edShipper.setAdapter(adapter);
                        edShipper.setOnItemClickListener(new AutoFillItemClickListener(edShipper));
                        edShipper.showDropDown();
                    }

                }
            });
        } else if (target == edShipperCompany) {
            final PersonAdapter adapter = new PersonAdapter<>(KaiDanActivityNew.this, dataHelper, listType, "", edShipperCompany, edShipper, edShipperMb, edShippertel);
            edShipperCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Shipper shipper = (Shipper) adapter.getItem(i);
                    edShipperCompany.setText(shipper.getCname());
                    edShipper.setText(shipper.getMan());
                    edShipperMb.setText(shipper.getMb());
                    edShippertel.setText(shipper.getTel());
                    edIdCard.setText(shipper.getShipperId());

                    if (!TextUtils.isEmpty(shipper.getAddress())) {
                        edShipperAddress.setText(shipper.getAddress());
                    }

                    if (AppSettings.getInt(KaiDanActivityNew.this, "D_shipperToesite", 0) == 1) {
                        //寄件人信息带入目的站

                        if (!TextUtils.isEmpty(shipper.getEsite())) {

                            edEsite.setText(shipper.getEsite());
                        }

                    }

                    //自动联动到件
                    if (TextUtils.isEmpty(edConsignee.getText().toString().trim()) && autoFillMode == 1) {
                        final PersonAdapter adapter = new PersonAdapter<>(KaiDanActivityNew.this, dataHelper, "Consignee", shipper.getMan(), edConsigneeCompany, edConsignee, edConsigneeMb, edConsigneetel);
                        edConsignee.setAdapter(adapter);
                        edConsignee.setOnItemClickListener(new AutoFillItemClickListener(edConsignee));
                        edConsignee.showDropDown();
                    }
                }
            });
            target.setAdapter(adapter);
        }



        if (target == edVipno) {
            final ShipperSpinnerAdapter<Shipper> adapter = new ShipperSpinnerAdapter<>(this, dataHelper, "ShipperVIP");
            edVipno.setAdapter(adapter);
            edVipno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Shipper shipper = adapter.getItem(i);
                    edVipno.setText(shipper.getCid());
                    edShipper.setText(shipper.getMan());
                    edShipperCompany.setText(shipper.getCname());
                    edShipperMb.setText(shipper.getMb().equals("") ? "" : shipper.getMb());
                    edShippertel.setText(shipper.getTel().equals("") ? "" : shipper.getTel());
                    edIdCard.setText(shipper.getShipperId());
                    edBankcode.setText(shipper.getBankcode());

                    edBankman.setText(shipper.getBankman());
                    edBankname.setText(shipper.getBankname());

                    if (MenuManager.edition == InputMode.C9)
                        edShipperMb.setText(TextUtils.isEmpty(shipper.getMb()) ? "" : shipper.getMb());
                    if (companyCode.equals("55006") || companyCode.equals("81786")) {
                        if (!TextUtils.isEmpty(shipper.getYewuyuan())) {
                            edYewuyuan.setText(shipper.getYewuyuan());
                        }
                    }
                    edShipperAddress.setText(shipper.getAddress());
                    focusAndSelectEnd(edProduct);

                }

            });

        }

    }

    /**
     * 按配置查询VIP信息
     */

    private void queryVip(String companyId, String vipno) {
        AppSettings.getInstance();
        final int islsbank;
        if (!TextUtils.isEmpty(AppSettings.argConfig.getIslsbank()) && !AppSettings.argConfig.getIslsbank().equals("0")) {
            islsbank = 0;

        } else {
            islsbank = 1;
        }

        if (islsbank == 0) {

            final ServiceRequest2 request = new ServiceRequest2("LinShangBank", "LinShangBank");
            request.putParam("vipno", vipno);
            new HttpPostTask(request) {
                @Override
                public void onResponse(String result, boolean ret) {
                    if (ret) {
                        try {
                            JSONObject resultObject = JSON.parseArray(result).getJSONObject(0);
                            String msg = resultObject.getString("msg");
                            if (msg.equals("success")) {
                                JSONObject jsonObject = resultObject.getJSONArray("data").getJSONObject(0);
                                edShipper.setText(jsonObject.getString("accountname"));

                                if (!TextUtils.isEmpty(jsonObject.getString("mobile")))
                                    edShipperMb.setText(jsonObject.getString("mobile"));

                                edBankcode.setText(jsonObject.getString("bankcode"));
                                edBankname.setText(jsonObject.getString("bankname"));
                                edBankman.setText(jsonObject.getString("accountname"));

                            }
                        } catch (Exception e) {

                        }
                    }

                }
            };


        } else {
            String encodevipno = "";
            try {
                encodevipno = URLEncoder.encode(vipno, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url = AppSettings.outsideUrl("http://vip-query.example:9002/msvip.ashx?oper=getinfoly&companyid=") + companyId +
                    "&code=" + encodevipno;
            AppLog.debug("---------->", url);

            new ApiClient().getWithCallback(url, 0, new ApiClient.StringCallback() {
                @Override
                public void onFailure(String error) {
                    loadingDialog.showError("获取VIP号出错：" + error);
                }

                @Override
                public void onSuccess(String json, int id) {
                    try {
                        JSONObject result = JSON.parseObject(json);
                        final JSONObject mJSONObject = result.getJSONObject("Msg");

                        JSONObject jsonHeader= mJSONObject.getJSONObject("Header");
                        String ret = jsonHeader.getString("Result");
                        String msg = jsonHeader.getString("ResultMsg");

                        if (ret.equals("1")) {
                            final JSONObject member = mJSONObject.getJSONObject("Body").getJSONObject("Member");
                            KaiDanActivityNew.this.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String man = member.getString("Name");
                                            String shiperVipcard = member.getString("Card");
                                            String Mb = member.getString("Mb");
                                            String banknale = member.getString("Bn");
                                            String baddr = member.getString("Baddr");
                                            if (man.equals("null")) {
                                                return;
                                            }
                                            edShipper.setText(man);
                                            edShipperMb.setText(Mb);
                                            edBankcode.setText(shiperVipcard);
                                            edBankname.setText(banknale);
                                            edBankman.setText(man);

                                        }
                                    });
                        } else {

                            Toast.makeText(KaiDanActivityNew.this, "没有查询到该vip", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {

                    }

                }

                @Override
                public void onStart() {

                }
            });
        }


    }

    private void uploadKuaiZhao(KuaiZhao kuaiZhao) {
        final String[] unit = new String[]{kuaiZhao.getUnit(), kuaiZhao.getUnit(), kuaiZhao.getUnit(), kuaiZhao.getUnit(), kuaiZhao.getUnit(), kuaiZhao.getUnit(), kuaiZhao.getUnit()};
        final String[] INONEFLAG = new String[]{"", "", "", "", "", "", ""};
        final String[] ID = new String[]{"", "", "", "", "", "", ""};
        final String[] b_tyd = new String[]{"b_tyd", "b_tyd", "b_tyd", "b_tyd", "b_tyd", "b_tyd", "b_tyd"};
        final String[] fileNames = new String[]{"shippermb", "consigneemb", "shippertel", "consigneetel", "shipperId", "bankcode", "consigneeidno"};

        final String[] value = new String[]{kuaiZhao.getShippermb(), kuaiZhao.getConsigneemb(),
                kuaiZhao.getShippertel(), kuaiZhao.getConsigneetel(), kuaiZhao.getShipperId(), kuaiZhao.getBankcode(), kuaiZhao.getConsigneeidno()};

        JSONObject object = new JSONObject();
        object.put("UNIT", unit);
        object.put("INONEFLAG", INONEFLAG);
        object.put("ID", ID);
        object.put("TABLENAME", b_tyd);
        object.put("FILENAME", fileNames);
        object.put("VALUENAME", value);

        EncryptedValueHelper.sendWriteData(object, new EncryptedValueHelper.RequestCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String json) {
                String s = "onSuccess-----" + json;
            }

            @Override
            public void onFailure(String msg) {
                String s = "onFailure-----" + msg;
            }
        });
    }

    private void autoFillUnit(final boolean andStore) {
        if (billType == 2)
            return;
        if (!autoBillNo)
            return;
        String bcode = AppSettings.getInstance().getCurrentUser().getBSite();
        String unitBcode = AppSettings.getInstance().getCodeForSite(edBsite.getText().toString());
        //如果通过行政名称找不到编码，并且业务部名称不等于发货部名称，就取业务部编码
        if (TextUtils.isEmpty(unitBcode) && !edBsite.getText().toString().equals(bcode)) {
            unitBcode = AppSettings.getInstance().getCodeForSite(bcode);
        }
        String unitMcode = AppSettings.getInstance().getCodeForSite(edMiddlesite.getText().toString());
        String unitEcode = AppSettings.getInstance().getCodeForSite(edEsite.getText().toString());

        final ServiceRequest2 unitRequest = new ServiceRequest2("QSP_GET_UNIT_AUTO_CUSTOMIZING_APP_V3");
        unitRequest.putParam("unitbcode", unitBcode);
        unitRequest.putParam("unitmcode", unitMcode);
        unitRequest.putParam("unitecode", unitEcode);
        unitRequest.putParam("billdate", billDate);

        new HttpPostTask(unitRequest) {
            @Override
            public void onResponse(String result, boolean ret) {
                if (ret) {
                    boolean autoFill = true;
                    try {
                        JSONObject jbRet = JSON.parseArray(result).getJSONObject(0);
                        String unitStr = jbRet.getString("Column1");
                        edUnit.setText(unitStr);

                    } catch (Exception ex) {
                        autoFill = false;
                    }

                    if (autoFill && andStore) {
                        SystemClock.sleep(1000);
                        saveWaybill();
                    }
                } else {
                    loadingDialog.showError(result);
                }
            }
        };
    }

    /**
     * 根据到达部获取获取路线
     */
    private String findSiteLine(String par, String esite) {
        if (AppSettings.getInstance().getSites() != null) {
            if (!TextUtils.isEmpty(esite)) {
                par = esite;
            }
            for (Site site : AppSettings.getInstance().getSites()) {
                if (site.getBsite().contains(par)) {
                    return site.getLine();
                }
            }


            return "";
        } else {
            return "";
        }
    }


    private void focusAndSelectEnd(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }


    /**
     * 收集所有可能输入的文本框
     *
     * @param parent 父容器
     */
    private void collectFocusViews(View parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v.getVisibility() == View.GONE || v == distinguishButton)
                    continue;

                if (v instanceof ViewGroup) {
                    collectFocusViews(v);
                } else if (v instanceof AppCompatAutoCompleteTextView || v instanceof EditText) {
                    viewList.add(v);
                }
            }
        }
    }

    @Override
    public void onScanResult(String code) {
        lookupExpressCompany(code);
    }

    private void focusNextField(View currentView) {
        int index = viewList.indexOf(currentView);
        if (index != -1 && (index + 1) < viewList.size()) {
            EditText nextView = (EditText) viewList.get(index + 1);
            if (nextView.getInputType() == InputType.TYPE_NULL) {
                focusNextField(nextView);
            } else {
                focusAndSelectEnd(nextView);
            }

        }
    }

/*
 * Order-entry screen logic: form fields bound to database columns, address and vehicle
 * suggestions, distance pricing and the steps that follow a successful save. Typing in an address
 * field asks the AMap input-tips service for suggestions. Picking one can start two asynchronous
 * driving-route queries whose distances fill edsendkm and edExtra and then call
 * requestDistanceQuote. Picking a multi-product item copies it into the form. After a save, the
 * saved snapshot drives notifications, printing, the payment screen, waybill-number increment and
 * the form reset. Shared flags (calcLocked, addressSuggestEnabled, addressSearchMode, submitDirect, mode,
 * editMode, billType) choose which of these paths run.
 */
/**
 * Acts as the click, pricing-callback and scan listener for the order form, so all three kinds of
 * event land in this one instance.
 */

    /**
     * Returns true as soon as a priced field (PType not 0) whose DB column starts with "acchuikou"
     * holds text that isValueDiff treats as different from the same column in the snapshot.
     * Multi-product fields are checked only when duoPinMingList has entries. A false result means
     * every such field matches the snapshot.
     */
    private boolean hasAccountConflict(KuaiZhao snapshot) {
        // The snapshot's runtime class is looked up once and passed with the object, so
        // getFieldValue can read any column by its DB name.
        final Class<? extends KuaiZhao> snapshotClass = snapshot.getClass();
        // Assumes duoPinMingList is not null; an empty list skips the multi-product fields
        // entirely.
        if (duoPinMingList.size() > 0) {
            for (int i = 0; i < fieldManager.dupFields.size(); i++) {
                KDAutoField x = fieldManager.dupFields.get(i);
                if (x.getPType() != 0 && x.getDBField().startsWith("acchuikou")) {
                    String fieldValue = fieldManager.getFieldValue(snapshotClass, snapshot, x.getDBField());
                    if (isValueDiff(x.tbInput.getText().toString(), fieldValue)) {
                        return true;
                    }
                }
            }
        }

        for (int i = 0; i < fieldManager.mainFields.size(); i++) {
            KDAutoField x = fieldManager.mainFields.get(i);
            if (x.getPType() == 0) {
                continue;
            }
            // Fields aliased "dupproduct" are skipped here, so only the other main fields are
            // compared.
            if (x.getAlias().equals("dupproduct")) {
                continue;
            }
            if (x.getDBField().startsWith("acchuikou")) {
                String fieldValue = fieldManager.getFieldValue(snapshotClass, snapshot, x.getDBField());
                if (isValueDiff(x.tbInput.getText().toString(), fieldValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Must be true for address suggestions to be requested.
     */
    private boolean addressSuggestEnabled;
    private TextView tvInfo;

    /**
     * The debounced search job that DelayedSearchWatcher reposts on each edit, so it runs only
     * after typing stops.
     */
    private Runnable delayedSearchTask;

    /**
     * The watcher queries with the field cityName rather than the city argument. Every query
     * result builds a new adapter with Name/Info rows and keeps the Tip itself under "Tag", which
     * the item-click handler reads back.
     */
    private void bindAddressSuggestions(final AutoCompleteTextView v, String city) {
        v.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Single characters never query: "北" is ignored while "北京" sends a request,
                // provided none of the gates are closed.
                if (calcLocked || !addressSuggestEnabled || addressSearchMode == 0 || TextUtils.isEmpty(s) || s.length() <= 1) {
                    return;
                }
                //afterTextChanged方法就是输入框文本变化后会立即回调该方法，当然中文输入法拼音也会回调；
                InputtipsQuery inputquery = new InputtipsQuery(s.toString(), cityName);
                Inputtips inputTips = new Inputtips(KaiDanActivityNew.this, inputquery);
                inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tipList, int rCode) {
                        // An empty or null list returns before rCode is checked, so a failed
                        // lookup with no tips shows no toast.
                        if (tipList == null || tipList.size() == 0) {
                            return;
                        }
                        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                            List<HashMap<String, Object>> listString = new ArrayList<>();
                            for (int i = 0; i < tipList.size(); i++) {
                                Tip aTip = tipList.get(i);
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Name", aTip.getName());
                                // The detail row joins district and street address with no
                                // separator.
                                String d = aTip.getDistrict() + aTip.getAddress();
                                map.put("Info", d);
                                map.put("Tag", aTip);
                                listString.add(map);
                            }

                            String[] from = {"Name", "Info"};
                            // Each response replaces the dropdown's adapter, so only the latest
                            // result list is shown.
                            final SimpleAdapter aAdapter = new SimpleAdapter(KaiDanActivityNew.this, listString, R.layout.route_inputs, from, new int[]{R.id.labName, R.id.labDetail});
                            v.setAdapter(aAdapter);
                            aAdapter.notifyDataSetChanged();
                        } else {
                            showToast("高德关键字搜索出错：" + rCode);
                            return;
                        }
                    }
                });
                inputTips.requestInputtipsAsyn();
            }
        });

        // The dropdown is 100 px narrower than the screen width stored in AppSettings.
        v.setDropDownWidth(AppSettings.screenWidth - 100);

        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {//实现地址信息加载
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Rows are the HashMaps built from the tips; any cast or lookup error is
                    // swallowed, so a bad click does nothing.
                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> map = (HashMap<String, Object>) adapterView.getAdapter().getItem(position);
                    Tip aTip = (Tip) map.get("Tag");
                    onTipSelected(v, aTip);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Clears sendDistance and both distance fields first, so a stale distance is never priced while new
     * routes are pending. It then starts up to two asynchronous driving queries to pt, and each
     * result calls requestDistanceQuote. When both run, pricing happens twice, in whichever order
     * the results arrive.
     */
    private void planDriveRoute(LatLonPoint pt) {
        sendDistance = 0;
        edsendkm.setText("");
        edExtra.setText("");
        String tag = "mBPoint=" + bsitePoint;
        // With no branch coordinate, only the endPoint route is planned and edExtra stays empty.
        if (bsitePoint != null) {
            String tag1 = "mBPoint=" + bsitePoint;
            RouteSearch.FromAndTo ft = new RouteSearch.FromAndTo(bsitePoint, pt);
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(ft,
                    10, null, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch2.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
            String tag2 = "mBPoint=" + bsitePoint;
            routeSearch2.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                    if (driveRouteResult != null && driveRouteResult.getPaths() != null
                            && driveRouteResult.getPaths().size() > 0) {
                        // Only the first returned path is used.
                        DrivePath drivePath = driveRouteResult.getPaths().get(0);
                        String tag4 = "drivePath.getDistance() =" + drivePath.getDistance();
                        // Metres become km: 8500 m gives 8.5, written to the field as "8.5".
                        float mSendDistance = drivePath.getDistance() / 1000f; //以米为单位，转成公里
                        String tag2 = "mSendDistance1=" + amountFormat2.format(mSendDistance);
                        edExtra.setText(amountFormat2.format(mSendDistance));
                        requestDistanceQuote();
                    }
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

                }

                @Override
                public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

                }
            });
        }

        // Callers reach here only after checking that endPoint is not null.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(endPoint, pt);
        String tag4 = "mEPoint=" + endPoint;
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                10, null, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        routeSearch.calculateDriveRouteAsyn(query);//异步路径规划驾车模式查询
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null
                        && driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    String tag5 = "111drivePath.getDistance()=" + drivePath.getDistance();
                    // Same conversion as above: 12340 m gives sendDistance 12.34 and the text "12.34".
                    sendDistance = drivePath.getDistance() / 1000f; //以米为单位，转成公里

                    String tag1 = "mSendDistance=" + sendDistance;
                    edsendkm.setText(amountFormat2.format(sendDistance));

                    requestDistanceQuote();
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
    }

    /**
     * selectedDuoPinMing stays null while fillFormFromModel copies the item into the form, and is
     * set only after the choice flags are updated. Exactly one item ends up with its choice flag
     * set.
     */
    private void selectDuoPinMing(DuoPinMing duoPinMing) {
        selectedDuoPinMing = null;
        fillFormFromModel(duoPinMing);

        for (DuoPinMing x : duoPinMingList) {
            x.setChoice(false);
        }

        duoPinMing.setChoice(true);
        selectedDuoPinMing = duoPinMing;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        String weightinfo = duoPinMing.getWeightinfo();
        // The item's weight-detail JSON array becomes a list of maps stored as edWeight's tag. An
        // empty string clears the tag, so no earlier item's detail remains.
        if (!TextUtils.isEmpty(weightinfo)) {
            ArrayList<Map<String, Object>> weightList = new ArrayList<>();
            // Each element gives the keys Weight, Packing, Num, Result and Alone, with Num read as
            // an integer.
            JSONArray array = JSON.parseArray(weightinfo);
            for (int i = 0; i < array.size(); i++) {
                com.alibaba.fastjson.JSONObject item = array.getJSONObject(i);
                Map<String, Object> weight = new HashMap<>();
                weight.put("Weight", item.getDouble("Weight"));
                weight.put("Packing", item.getDouble("Packing"));
                weight.put("Num", item.getInteger("Num"));
                weight.put("Result", item.getDouble("Result"));
                weight.put("Alone", item.getDouble("Alone"));
                weightList.add(weight);
            }
            edWeight.setTag(weightList);
        } else {
            edWeight.setTag(null);
        }

        String volumninfo = duoPinMing.getVolumninfo();
        // The volume detail is handled the same way and stored as edVolumn's tag, with keys Long,
        // Wide, High, Num, Volume and Alone.
        if (!TextUtils.isEmpty(volumninfo)) {
            ArrayList<Map<String, Object>> volumeList = new ArrayList<>();
            JSONArray array = JSON.parseArray(volumninfo);
            for (int i = 0; i < array.size(); i++) {
                com.alibaba.fastjson.JSONObject item = array.getJSONObject(i);
                Map<String, Object> volume = new HashMap<>();
                volume.put("Long", item.getDouble("Long"));
                volume.put("Wide", item.getDouble("Wide"));
                volume.put("High", item.getInteger("High"));
                volume.put("Num", item.getDouble("Num"));
                volume.put("Volume", item.getDouble("Volume"));
                volume.put("Alone", item.getDouble("Alone"));
                volumeList.add(volume);
            }
            edVolumn.setTag(volumeList);
        } else {
            edVolumn.setTag(null);
        }
    }


    /**
     * Route planning runs only for the delivery-address field, with endPoint known, a tip present
     * and "送" in edOkprocess. Field text is set only when getDistrict returns false. The shipper
     * address then gets district+address+name, and any other field gets just the tip name. Focus
     * then moves to the next field.
     */
    private void onTipSelected(AutoCompleteTextView v, Tip tip) {
        if (v == edAddress) {
            if (endPoint != null) {
                if (tip != null) {
                    if (edOkprocess.getText().toString().contains("送")) {
                        planDriveRoute(tip.getPoint());
                    }
                }
            }
        }
        if (!getDistrict(v, tip)) {
            v.setText((v == edShipperAddress ? tip.getDistrict() + tip.getAddress() : "") + tip.getName());
        }
        focusNextField(v);
    }

    /**
     * Steps run in this order: customer info and notifications, then print, then the payment
     * screen, then waybill increment, then reset. printSelectedTasks and the payment screen read
     * the snapshot before resetForm runs.
     */
    private void onSaveSuccess(List<EncryptionValue> enList) {
        saveState = 0;

        boolean newOrder = false;

        // Saving customer information and the notifications run only in this branch.
        if (submitDirect) {
            saveCustomerInfo(enList);

            if (editMode == 0) {
                // The BS edition pushes through WeixinPusher; other editions notify through
                // WeixinNotifier, which also gets the payment-send type and the loading dialog.
                if (MenuManager.edition == InputMode.BS) {
                    new WeixinPusher(this, "新开单", "开单", snapshot);
                } else {
                    new WeixinNotifier(this, snapshot.getUnit(), "新开单", arg.getWxsendtype(), loadingDialog);
                }

                if (companyCode.equals("64606")) {
                    AppHelper.sendRedPack(snapshot.getUnit());
                }
                if (MenuManager.getInstance().loaded) {
                    if (autoPrint) {
                        fillBillnoRange();
                    }
                }
            }


            if (mode == 4) {
                notifyOrderAccepted(snapshot);
                mode = 0;
            }

            if (cbTxshr.isChecked()) {
                new com.qualaro.t9.label.SmsSender(this).sendBillingSms(snapshot);
            }

            // In this branch a new order bumps the waybill number only when billType is at least 2
            // and not 5; otherwise every new order (editMode 0) does.
            if (billType >= 2 && editMode == 0) {
                if (billType != 5) {
                    newOrder = true;
                }
            }

            if (companyCode.equals("82635") || companyCode.equals("81786")) {
                if (editMode == 0 || editMode == 1 || editMode == 2) {
                    postOrderInfo();
                }
            }

        } else {
            if (MenuManager.getInstance().loaded) {
                if (editMode == 0) {
                    fillBillnoRange();
                }
            }
            if (editMode == 0) {
                newOrder = true;
            }
        }
        // The multi-product list is attached before printing so the printout can include every
        // item.
        snapshot.setDuoPingMingPrinter(duoPinMingList);

        showToast((editMode == 0 ? "开单" : "修改") + "成功");

        printSelectedTasks();

        /** 收款模块*/
        if (cbZxsk != null) {
            if (companyCode.equals("56942")) {
                if (cbZxsk.isChecked()) {
                    if (AppSettings.showPrices) {
                        Intent intent = new Intent(KaiDanActivityNew.this, ReceivablesNewActivity.class);
                        intent.putExtra("UnitStr", edUnit.getText().toString() + "@");
                        intent.putExtra("PayType", 0);
                        intent.putExtra("AccType", snapshot.getAcctype());
                        double accsrjincang;
                        // An empty amount counts as 0. So "提付" with an empty or "0" amount opens
                        // nothing, while "现付" always opens the screen.
                        if (TextUtils.isEmpty(snapshot.getAccsrjincang())) {
                            accsrjincang = 0.00;
                        } else {
                            accsrjincang = Double.parseDouble(snapshot.getAccsrjincang());
                        }

                        // For this company the screen opens for cash payments, and for "提付", "月结"
                        // or "回单付" only when accsrjincang is positive.
                        if ((snapshot.getAcctype().equals("提付") && accsrjincang > 0d) ||
                                (snapshot.getAcctype().equals("月结") && accsrjincang > 0d) ||
                                (snapshot.getAcctype().equals("回单付") && accsrjincang > 0d) ||
                                (snapshot.getAcctype().equals("现付"))
                        ) {
                            startActivity(intent);
                        }
                    }
                }
            } else if (companyCode.equals("85969")) {
                if (cbZxsk.isChecked()) {
                    if (AppSettings.showPrices) {
                        Intent intent = new Intent(KaiDanActivityNew.this, ReceivablesNew85969Activity.class);
                        intent.putExtra("UnitStr", edUnit.getText().toString() + "@");
                        intent.putExtra("PayType", 0);
                        intent.putExtra("AccType", snapshot.getAcctype());

                        if (snapshot.getAcctype().equals("现付")) {
                            startActivity(intent);
                        }
                    }
                }
            } else {
                if (cbZxsk.isChecked()) {
                    if (AppSettings.showPrices) {
                        // Other companies open the receivables screen only for "现付", and without
                        // the AccType extra.
                        if (snapshot.getAcctype().equals("现付")) {
                            Intent intent = new Intent(KaiDanActivityNew.this, ReceivablesNewActivity.class);
                            intent.putExtra("UnitStr", edUnit.getText().toString() + "@");
                            intent.putExtra("PayType", 0);
                            startActivity(intent);
                        }
                    }
                }
            }
        }

        // 运单号自增
        if (newOrder) {
            // An empty waybill field becomes -1, so no number is stored. Non-numeric text throws
            // inside the try, is logged, and leaves lastRecordId unchanged.
            long unitCode;
            try {
                if (TextUtils.isEmpty(edUnit.getText().toString())) {
                    unitCode = -1;
                } else {
                    unitCode = Long.parseLong(edUnit.getText().toString());
                }

                if (submitDirect) {
                    if (unitCode > -1) {
                        if (billType >= 2 && editMode == 0) {
                            // Here the next number is always the saved number plus one, even if it
                            // is lower than lastRecordId.
                            lastRecordId = unitCode + 1;
                            AppSettings.saveValue(KaiDanActivityNew.this, "ZDSCUnit", Long.valueOf(lastRecordId));
                        }
                    }
                } else {
                    if (unitCode > -1) {
                        // Never moves the counter backwards: with lastRecordId 1005, saving 1003
                        // changes nothing and saving 1005 stores 1006.
                        if (unitCode >= lastRecordId) {
                            lastRecordId = unitCode + 1;
                            AppSettings.saveValue(KaiDanActivityNew.this, "ZDSCUnit", Long.valueOf(lastRecordId));
                        }
                    }
                }

            } catch (Exception e) {
                AppLog.debug("保存运单号失败", e.getMessage());
            }
        }

        // The salesperson is read from the snapshot before resetForm(true) clears the form.
        String shr;
        if (TextUtils.isEmpty(snapshot.getYewuyuan())) {
            shr = "";
        } else {
            shr = snapshot.getYewuyuan();
        }
        resetForm(true);
        // For the listed company codes (the second only for a new order in mode 0), the
        // salesperson becomes the stored default for the "yewuyuan" field and is put back into the
        // field after the reset.
        if (companyCode.equals("67659") || (companyCode.equals("89588") && mode == 0 && editMode == 0)) {
            SqliteHelper sqliteHelper = AppSettings.getInstance().personDb;
            try {
                // Single quotes are doubled for the SQL literal, so O'Neil becomes O''Neil.
                // Database errors are ignored and leave the field empty.
                sqliteHelper.execSql(String.format("update OrderAutoField set DValue='%s' where DBField='%s'", shr.replace("'", "''"), "yewuyuan"));
                edYewuyuan.setText(shr);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * PartyDao is created on first use and shared by every field bound later. The width is set
     * even when personMode is 无; in that case no adapter or click handler is attached. The adapter
     * gets the code, address, phone and mobile fields for the chosen party to fill.
     */
    private void bindDropdownSuggestions(AutoCompleteTextView v, String fieldName, EditText codeEdit, EditText addressEdit, EditText phoneEdit, EditText mobileEdit) {
        if (dataHelper == null) {
            dataHelper = new com.qualaro.t9.data.PartyDao();
        }
        v.setDropDownWidth(AppSettings.screenWidth - 100);
        if (AppSettings.personMode == FieldFilterMode.无) {
            //不填充
            return;
        }
        v.setAdapter(new PersonAdapter<>(this, dataHelper, fieldName, "", codeEdit, addressEdit, phoneEdit, mobileEdit));
        v.setOnItemClickListener(new AutoFillItemClickListener(v));
    }

    private void bindVehicleSuggestions(AutoCompleteTextView v) {
        v.setDropDownWidth(AppSettings.screenWidth - 100);

        // The vehicle list is loaded once at binding, so vehicles added later do not appear until
        // the field is bound again.
        ArrayList<Vehicles> vehicles = AppSettings.getInstance().getVehicles();
        final FilterableSpinnerAdapter<Vehicles> filterableSpinnerAdapter = new FilterableSpinnerAdapter<>(this, new ArrayList<BaseModel>(vehicles));
        v.setAdapter(filterableSpinnerAdapter);
        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position refers to the adapter's current filtered list, and the item is read
                // from that same adapter. Picking a vehicle fills both the plate and the driver
                // fields.
                Vehicles item = (Vehicles) filterableSpinnerAdapter.getItem(i);
                edFetchVehicleno.setText(item.getVehicleno());
                edFetchChauffer.setText(item.getchauffer());
            }
        });
    }

/*
 * Provides order-entry logic for an Android activity that sends freight orders through
 * HttpPostTask and its callbacks. When AppSettings.isEncrypted is 1, it encrypts sensitive contact
 * fields just before sending. Once a save or an order-change request succeeds, captured photos are
 * written to the local database under the order's unit and a background upload service is started.
 * The shared KuaiZhao snapshot links the steps: saveOrder copies the unit returned by the server
 * into it before photos are tagged, and customer saving and acceptance notices read from it.
 * canSubmit is false while a request is in flight, and calcLocked is true only while
 * fillFormFromModel fills the form.
 */
/**
 * 开单界面
 */

    /**
     * Sends an order-change request. On success it does not update the snapshot from the response,
     * so snapshot.getUnit() must already hold the order's unit before photos are tagged with it.
     */
    private void submitOrder(ServiceRequest2 service) {
        new HttpPostTask(service) {

            @Override
            public void beforeRequest() {
                // Blocks a second submit until onResponse sets it back to true, which happens on
                // every path, including errors and exceptions.
                canSubmit = false;
                loadingDialog.showDialog();
            }

            @Override
            public void onResponse(String res, boolean success) {
                loadingDialog.dismissDialog();
                if (success) {
                    try {
                        // Expects a JSON array whose first object has an integer "num". An empty
                        // array or num <= 0 shows nothing and leaves the activity open. A missing
                        // num unboxes null and throws, which the catch below reports.
                        JSONArray jsonArray = JSON.parseArray(res);
                        if (jsonArray.size() > 0) {
                            JSONObject result0 = (JSONObject) jsonArray.get(0);
                            if (result0.getInteger("num") > 0) {
                                loadingDialog.showError("改单申请提交成功");

                                // Each photo path becomes a PicPath row of type "0" in personDb,
                                // keyed by the snapshot unit so the upload service can find it.
                                if (photoPaths != null && photoPaths.size() > 0) {
                                    for (int i = 0; i < photoPaths.size(); i++) {
                                        PicPath picPath = new PicPath();
                                        picPath.setPath(photoPaths.get(i));
                                        picPath.setType("0");
                                        //添加快照的unit
                                        picPath.setUnit(snapshot.getUnit());
                                        picPath.Create(AppSettings.getInstance().personDb);
                                    }
                                    // The list is cleared and handed to a fresh adapter so the
                                    // grid shows nothing once the photos are queued.
                                    photoPaths.clear();
                                    imageAdapter = new PhotoGridAdapter2(KaiDanActivityNew.this, photoPaths);
                                    photoGrid.setAdapter(imageAdapter);
                                    Toast.makeText(KaiDanActivityNew.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                                    //启动图片上传服务
                                    Intent intent = new Intent(KaiDanActivityNew.this, UpdateImageService.class);//启动上传服务
                                    //传入参数
                                    intent.putExtra("LQ_INTENT_UPDATE_UNIT", snapshot.getUnit());
                                    // The unit extra tells UpdateImageService which order's queued
                                    // pictures to send.
                                    startService(intent);
                                }
                                // Returns RESULT_OK and closes whether or not any photos were
                                // queued.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } catch (Exception ex) {
                        loadingDialog.showError(ex.getMessage());
                    }
                } else {
                    loadingDialog.showError(TextUtils.isEmpty(res) ? "数据加密失败,请重新操作!" : res);
                }
                canSubmit = true;
            }

            @Override
            public boolean validate(ServiceRequest2 service) {
                // Without encryption mode, parameters go out unchanged; validate always returns
                // true, so it never blocks the request.
                if (AppSettings.isEncrypted != 1) return true;
                List<EncryptionValue> encryptionValues = new ArrayList<>();
                // The consignee ID is read from "consigneecid" here, while saveOrder reads
                // "consigneeidno".
                encryptionValues.add(new EncryptionValue("shippermb", service.getParam("shippermb"), MaskTypes.mobileNum));
                encryptionValues.add(new EncryptionValue("consigneemb", service.getParam("consigneemb"), MaskTypes.mobileNum));
                encryptionValues.add(new EncryptionValue("shippertel", service.getParam("shippertel"), MaskTypes.telephoneNum));
                encryptionValues.add(new EncryptionValue("consigneetel", service.getParam("consigneetel"), MaskTypes.telephoneNum));
                encryptionValues.add(new EncryptionValue("shipperId", service.getParam("shipperId"), MaskTypes.idNum));
                encryptionValues.add(new EncryptionValue("consigneecid", service.getParam("consigneecid"), MaskTypes.idNum));
                encryptionValues.add(new EncryptionValue("bankcode", service.getParam("bankcode"), MaskTypes.cardNo));
                // 加密失败时重试
                boolean encrypted = false;
                for (int retryCount = 0; !(encrypted = EncryptedValueHelper.encryptValues(encryptionValues)) && retryCount != 3; retryCount++) {
                }
                // encryptValues runs once per loop test, at retryCount 0, 1, 2 and 3, and stops at
                // the first success, so it runs at most four times. If none succeeded nothing is sent.
                if (!encrypted) return false;
                for (EncryptionValue encry : encryptionValues) {
                    service.putParam(encry.name, encry.value);
                }
                return true;
            }
        };

    }

    /**
     * Saves a new order. On success it copies unit, billno, billdate and, if present, hkcode from
     * the first result row into the snapshot, queues photos under that unit, then calls
     * onSaveSuccess.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveOrder(ServiceRequest2 service, List<EncryptionValue> encryptionValues) {
        // Filled by validate and read by onResponse. It is created for each call so earlier saves
        // add nothing, and it stays empty when encryption is off.
        List<EncryptionValue> encryptedParams = new ArrayList<>();
        new HttpPostTask(service) {

            @Override
            public void beforeRequest() {
                // Same in-flight guard as in submitOrder; it is restored at the end of onResponse.
                canSubmit = false;
                loadingDialog.showDialog();
            }

            @Override
            public void onResponse(String res, boolean success) {
                loadingDialog.dismissDialog();
                if (success) {
                    // Keeps parsing apart from the follow-up steps, so a parse exception shows an
                    // error and skips both photo queueing and onSaveSuccess.
                    boolean saved = false;
                    try {
                        JSONArray jsonArray = JSON.parseArray(res);
                        if (jsonArray.size() > 0) {
                            JSONObject result0 = (JSONObject) jsonArray.get(0);
                            if (result0.getInteger("num") > 0) {
                                // Must run before the photo loop, because each PicPath and the
                                // upload intent take this unit.
                                snapshot.setUnit(result0.getString("unit"));
                                snapshot.setBillno(result0.getString("billno"));
                                snapshot.setBilldate(result0.getString("billdate"));
                                // When the response has no hkcode, the snapshot keeps whatever
                                // value it already held.
                                if (result0.containsKey("hkcode")) {
                                    snapshot.setHkcode(result0.getString("hkcode"));
                                }
                                saved = true;
                                if (editMode != 0 && editMode == 1) {
                                    int currentMode = mode;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // Shows the raw response together with the exception text to help diagnose
                        // unexpected formats.
                        handleSaveError(res + "-->" + ex.getMessage());
                    }
                    if (saved) {
                        if (photoPaths != null && photoPaths.size() > 0) {
                            for (int i = 0; i < photoPaths.size(); i++) {
                                PicPath picPath = new PicPath();
                                picPath.setPath(photoPaths.get(i));
                                picPath.setType("0");
                                //添加订单保存时返回的unit
                                picPath.setUnit(snapshot.getUnit());
                                picPath.Create(AppSettings.getInstance().personDb);
                            }
                            photoPaths.clear();
                            imageAdapter = new PhotoGridAdapter2(KaiDanActivityNew.this, photoPaths);
                            photoGrid.setAdapter(imageAdapter);
                            Toast.makeText(KaiDanActivityNew.this, "图片进入后台上传。。。", Toast.LENGTH_LONG).show();
                            //启动图片上传服务
                            Intent intent = new Intent(KaiDanActivityNew.this, UpdateImageService.class);
                            intent.putExtra("LQ_INTENT_UPDATE_UNIT", snapshot.getUnit());
                            startService(intent);
                        }
                        // Receives the list filled in validate, which is empty unless encryption
                        // mode is on.
                        onSaveSuccess(encryptedParams);
                    }
                } else {
                    // On failure, res holds the error text from HttpPostTask; it is empty when validate refused.
                    handleSaveError(TextUtils.isEmpty(res) ? "数据加密失败,请重新操作!" : res);
                }
                canSubmit = true;
            }

            @Override
            public boolean validate(ServiceRequest2 request) {
                // Leaves encryptedParams empty when encryption is off, so onSaveSuccess gets
                // nothing to override.
                if (AppSettings.isEncrypted != 1) return true;
                encryptedParams.add(new EncryptionValue("shippermb", request.getParam("shippermb"), MaskTypes.mobileNum));
                encryptedParams.add(new EncryptionValue("consigneemb", request.getParam("consigneemb"), MaskTypes.mobileNum));
                encryptedParams.add(new EncryptionValue("shippertel", request.getParam("shippertel"), MaskTypes.telephoneNum));
                encryptedParams.add(new EncryptionValue("consigneetel", request.getParam("consigneetel"), MaskTypes.telephoneNum));
                encryptedParams.add(new EncryptionValue("shipperId", request.getParam("shipperId"), MaskTypes.idNum));
                // The key matches the "consigneeidno" parameter that saveCustomerInfo sends.
                encryptedParams.add(new EncryptionValue("consigneeidno", request.getParam("consigneeidno"), MaskTypes.idNum));
                encryptedParams.add(new EncryptionValue("bankcode", request.getParam("bankcode"), MaskTypes.cardNo));
                // 加密失败时重试
                boolean encrypted = false;
                for (int retryCount = 0; !(encrypted = EncryptedValueHelper.encryptValues(encryptedParams)) && retryCount != 3; retryCount++) {
                }
                // The loop above gives up to four encryption attempts; if none succeeded nothing is sent.
                if (!encrypted) return false;
                for (EncryptionValue encry : encryptedParams) {
                    request.putParam(encry.name, encry.value);
                }
                return true;
            }
        };
    }

    /**
     * Keeps three "@"-separated lists in settings, aligned by index: BECODE holds categories,
     * BEDATE holds a month-day for each, and SERIALNUM holds smIf for each. A matching category is
     * updated; otherwise one is appended.
     */
    private void recordBillCode(String billno, String outid, String smIf) {
        String currentBillNo;

        // 根据订单生成模式确定单号类别
        switch (billMode) {
            // Modes 0 and 3 and unknown modes join billno and outid. Modes 1, 4 and 6 use billno
            // alone, and modes 2 and 5 use outid alone. With billno "AB" and outid "12", mode 0
            // gives "AB12" and mode 2 gives "12".
            case 0:
                currentBillNo = billno + outid;
                break;
            case 1:
            case 4:
            case 6:
                currentBillNo = billno;
                break;
            case 2:
            case 5:
                currentBillNo = outid;
                break;
            case 3:
                currentBillNo = billno + outid;
                break;
            default:
                currentBillNo = billno + outid;
                break;

        }

        // 判断该类别是否已经存在，并更新当前类别的日期
        String BECODE = AppSettings.getString(KaiDanActivityNew.this, "BECODE", "");
        String BEDATE = AppSettings.getString(KaiDanActivityNew.this, "BEDATE", "");
        String SMIF = AppSettings.getString(KaiDanActivityNew.this, "SERIALNUM", "");

        // The three arrays are indexed together, so the stored strings must have the same number
        // of entries; this method keeps them aligned by rewriting all three each time.
        String[] BECODELIST = BECODE.split("@");
        String[] BEDATELIST = BEDATE.split("@");
        String[] SMIFLIST = SMIF.split("@");

        String newBecode = "";
        String newBedate = "";
        String newSmif = "";

        Boolean isExistType = false;

        // Month and day as four digits, stored for the matched or appended category.
        String date = DateUtils2.formatCurrentTime("MMdd");

        for (int i = 0; i < BECODELIST.length; i++) {
            // Every entry equal to the category is updated, not only the first.
            if (BECODELIST[i].equals(currentBillNo)) {
                BEDATELIST[i] = date;
                SMIFLIST[i] = smIf;
                isExistType = true;
            }
            // Each entry is rebuilt with a trailing "@". split drops trailing empty strings, so
            // the next split does not grow the list.
            newBecode = newBecode + BECODELIST[i] + "@";
            newBedate = newBedate + BEDATELIST[i] + "@";
            newSmif = newSmif + SMIFLIST[i] + "@";
        }

        // An unseen category is appended at the end, in the same position in all three lists.
        if (!isExistType) {
            newBecode = newBecode + currentBillNo + "@";
            newBedate = newBedate + date + "@";
            newSmif = newSmif + smIf + "@";
        }

        // All three keys are written together so that their entries stay in step.
        AppSettings.saveValue(KaiDanActivityNew.this, "BECODE", newBecode);
        AppSettings.saveValue(KaiDanActivityNew.this, "BEDATE", newBedate);
        AppSettings.saveValue(KaiDanActivityNew.this, "SERIALNUM", newSmif);
    }

    /**
     * 保存或更新客户信息
     */
    private void saveCustomerInfo(List<EncryptionValue> encryptionValues) {
        // Runs before the collect check, so the snapshot is uploaded in encryption mode even when
        // customer collection is off.
        if (AppSettings.isEncrypted == 1) {
            uploadKuaiZhao(snapshot);
        }
        // A setting of 0 skips both the local contact save and the remote USP_ADD_PEOPLE_APP_V3
        // call.
        if (arg.getCollectCustomer() == 0) {
            return;
        }
        dataHelper.saveContact(snapshot);
        ServiceRequest2 service = new ServiceRequest2("USP_ADD_PEOPLE_APP_V3");
        service.putParam("bsite", snapshot.getBsite());
        service.putParam("shippercompany", snapshot.getShippercompany());
        service.putParam("shipper", snapshot.getShipper());
        service.putParam("shippertel", snapshot.getShippertel());
        service.putParam("shippermb", snapshot.getShippermb());
        service.putParam("bankcode", snapshot.getBankcode());
        service.putParam("bankname", snapshot.getBankname());
        service.putParam("bankman", snapshot.getBankman());
        service.putParam("vipno", snapshot.getVipno());
        service.putParam("saddr", snapshot.getSaddr());
        service.putParam("shipperId", snapshot.getShipperId());
        service.putParam("consigneecompany", snapshot.getConsigneecompany());
        service.putParam("consignee", snapshot.getConsignee());
        service.putParam("consigneetel", snapshot.getConsigneetel());
        service.putParam("consigneemb", snapshot.getConsigneemb());
        service.putParam("consigneeidno", snapshot.getConsigneeidno());
        service.putParam("address", snapshot.getAddress());
        service.putParam("product", snapshot.getProduct());
        service.putParam("package", snapshot.getPackages());
        service.putParam("yewuyuan", snapshot.getYewuyuan());
        service.putParam("acctype", snapshot.getAcctype());
        service.putParam("remark", snapshot.getRemark());
        // esite and middlesite go out for the BS edition, and separately for company code "61299".
        if (MenuManager.edition == InputMode.BS) {
            service.putParam("esite", snapshot.getEsite());
            service.putParam("middlesite", snapshot.getMiddlesite());
        }
        //中转网点、目的网点
        if (companyCode.equals("61299")) {
            service.putParam("esite", snapshot.getEsite());
            service.putParam("middlesite", snapshot.getMiddlesite());
        }
        if (companyCode.equals("62450")) {
            service.putParam("guige", snapshot.getGuige());
        }
        // Unit prices are sent only for these two company codes.
        if (companyCode.equals("86466") || companyCode.equals("81273")) {
            service.putParam("qtyprice", snapshot.getQtyprice());
            service.putParam("wprice", snapshot.getWprice());
            service.putParam("vprice", snapshot.getVprice());
        }
        if (companyCode.equals("69099")) {
            service.putParam("consigneeokprocess", snapshot.getOkprocess());
        }
        // Encrypted values are put after the plain snapshot fields with the same names.
        if (encryptionValues != null) {
            for (EncryptionValue encry : encryptionValues) {
                service.putParam(encry.name, encry.value);
            }
        }
        // For these codes, shipper and consignee names are also passed through transliterate and
        // sent as s_easycode and c_easycode.
        if (companyCode.equals("82635") || companyCode.equals("77713")) {
            String shipper_easycode = transliterate(snapshot.getShipper(), true);
            String consignee_easycode = transliterate(snapshot.getConsignee(), true);
            service.putParam("s_easycode", shipper_easycode);
            service.putParam("c_easycode", consignee_easycode);
        }

        // Only problems are reported. A first row whose num is not 1, a parse error or a failed
        // request shows an error, and success shows nothing.
        new ApiClient().postRequest(service, new ApiClient.StringCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result, int statusCode) {
                try {
                    JSONArray jsonArray = JSON.parseArray(result);
                    JSONObject jsonRow = jsonArray.getJSONObject(0);
                    int num = jsonRow.getIntValue("num");
                    // 客户资料保存失败
                    if (num != 1) {
                        loadingDialog.showError("保存客户资料失败：" + result);
                        return;
                    }
                } catch (Exception ex) {
                    loadingDialog.showError("客户资料：" + result + ex.getMessage());
                    return;
                }
            }

            @Override
            public void onFailure(String errMessage) {
                loadingDialog.showError("" + errMessage);
            }

        });
    }

    /**
     * Computes outacc as accarrived minus acchuikou minus acczz when accarrived is positive, and 0
     * otherwise. For example, 100 - 20 - 5 gives "75". An empty amount counts as 0; a value that
     * parseDouble rejects throws here, before any request is made.
     */
    private void notifyOrderAccepted(KuaiZhao order) {
        double outbillno = 0;
        double accarrived = TextUtils.isEmpty(order.getAccarrived()) ? 0 : Double.parseDouble(order.getAccarrived());
        if (accarrived > 0) {
            outbillno = accarrived - (TextUtils.isEmpty(order.getAcchuikou()) ? 0 : Double.parseDouble(order.getAcchuikou()))
                    - (TextUtils.isEmpty(order.getAcczz()) ? 0 : Double.parseDouble(order.getAcczz()));
        }
        String source = "";
        try {
            // If encoding fails, source stays empty and the request still goes out.
            source = URLEncoder.encode(order.getSource(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = AppSettings.orderAcceptUrl + "&loginname=" + AppSettings.getInstance().companyId;
        // units is the order id followed by "@", and outbillno carries the snapshot unit.
        url = url + "&token=&appid=tms&units=" + order.getId() + "@&source=" + source;
        url = url + "&outbillno=" + order.getUnit() + "&outaccpackage=0&outacczx=0&outacccc=0&outacc=" + amountFormat2.format(outbillno);

        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // All data travels in the query string; the POST body is an empty form, and the connection
        // is asked to close.
        Request request = new Request.Builder().url(url).addHeader("Connection", "close").post(formBodyBuilder.build()).build();

        Call call = AppSettings.getInstance().getHttpClient().newCall(request);

        // enqueue runs the call on OkHttp's thread. onFailure posts its toast back through
        // runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("受理订单:" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String err = "";
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        JSONObject jo = JSON.parseObject(body);
                        // _success is compared as the string "true". A missing key throws, and the
                        // exception text becomes the error.
                        if (jo.getString("_success").equals("true")) {
                            AppLog.info("来货了微信", "订单受理成功");
                        } else {
                            err = jo.getString("msg");
                        }

                    } catch (Exception ex) {
                        err = "" + ex.getMessage();
                    }
                } else {
                    response.close();
                    err = "网络连接失败...";
                }
                // Only failures produce a toast; success is only logged.
                if (!TextUtils.isEmpty(err)) {
                    showToast("受理订单:" + err);
                }
            }
        });
    }

    /**
     * For each auto-field input, finds the DuoPinMing field whose DbColumn DBName matches and
     * writes its value. For PType 1 or 2, a zero or empty value shows as blank, so 12.5 shows
     * "12.5" and 0 shows "". Any exception skips just that input.
     */
    private void fillFormFromModel(DuoPinMing duoPinMing) {
        calcLocked = true;
        // getDeclaredFields returns only DuoPinMing's own fields, not inherited ones.
        Field[] fields = duoPinMing.getClass().getDeclaredFields();

        // 遍历自动开单字段的输入框
        for (KDAutoField f : fieldManager.dupFields) {
            EditText tbInput = f.tbInput;
            // 根据字段名称判断填充的栏位
            try {
                for (Field field : fields) {
                    if (field.isAnnotationPresent(DbColumn.class)) {
                        // Lets private annotated fields be read by reflection.
                        field.setAccessible(true);
                        DbColumn annotation = field.getAnnotation(DbColumn.class);
                        if (f.getDBField().equals(annotation.DBName())) {
                            // A null field value throws here, and the per-input catch skips that
                            // input silently.
                            String val = field.get(duoPinMing).toString();
                            if (annotation.PType() == 1 || annotation.PType() == 2) {
                                double num = TextUtils.isEmpty(val) ? 0 : Double.parseDouble(val);
                                if (num == 0) {
                                    tbInput.setText("");
                                } else {
                                    if (tbInput == edVolumn)
                                        tbInput.setText(volumeFormat.format(num));
                                    else if (tbInput == edWeight)
                                        tbInput.setText(volumeFormat2.format(num));
                                    else {
                                        tbInput.setText(amountFormat2.format(num));
                                    }
                                }
                            } else {
                                tbInput.setText(val);
                            }
                            // Stops at the first matching field, so each input gets at most one
                            // value.
                            break;
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
        calcLocked = false;
    }

/*
 * Builds and keeps the goods number (billno) on a waybill entry screen, sets the default payment
 * split, and copies entry fields into a multi-item (DuoPinMing) row. generateBillNo reads the
 * unit, the quantity and the site fields and picks a numbering style from Arg, company and
 * edition. It then either formats the number locally or has it fetched (loadBillNo,
 * requestBillNo). requestId orders server replies, and isWaybillLoaded makes a reply trigger
 * saveWaybill. locked is raised by fillPinMing and makes generateBillNo return at once.
 * resolveAcctType turns a payment name into one of five amount fields that receives the total.
 */
    private User userinfo;
    /**
     * When non-empty, the sum of its item quantities replaces edQty as the quantity in the number.
     */
    public ArrayList<DuoPinMing> duolist;
    /**
     * While true, generateBillNo returns at once; fillPinMing holds it for its whole run.
     */
    private boolean locked;
    private boolean isLoading;
    /**
     * When true, a server number reply calls saveWaybill, and generateBillNo skips updateSurplus.
     */
    private boolean isWaybillLoaded;
    /**
     * Existing waybill whose billno is reused or re-suffixed in edit mode and when
     * keepEntityBillno is set.
     */
    private KuaiZhao entity;
    private String last_billno;
    private boolean generating;
    /**
     * 请求流水号，防止按照错序返回
     */
    private int requestId;
    /**
     * When true and entity has a non-empty billno, that number wins over any generated one.
     */
    private boolean keepEntityBillno;

    /**
     * Sends the procedure request with the origin, middle site, destination and quantity, tagged
     * with a new sequence number. On success it writes the first row's Column1 into the number
     * field on the UI thread, then saves if a loaded waybill is waiting.
     */
    private void requestBillNo(String bsite, String esite, int qty) {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_BILLNOTEN_APP_V3");
        request.putParam("bsite", bsite);
        request.putParam("esite", edEsite.getText().toString());
        request.putParam("middlesite", edMiddlesite.getText().toString());
        request.putParam("qty", qty + "");
        // Pre-increment gives every request a larger sequence than all earlier ones. If request 3
        // answers after request 4, the check below sees 3 < 4 and drops it.
        int seq = ++requestId;
        isLoading = true;
        ApiClient client = new ApiClient();
        client.postParsWithCode(request.buildJson(), seq, new ApiClient.StringCallback() {
            @Override
            public void onFailure(String msg) {
                // A failure only shows the message; the fields and flags are left as they are.
                loadingDialog.showError(msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(final String response, final int seq) {
                if (seq < requestId) return;//检测到失效请求则返回
                // The widget updates and saveWaybill run on the main thread because the callback
                // may arrive on another thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        billNoBusy = false;
                        try {
                            // An empty array or a non-array reply throws here, and the raw reply
                            // is shown in the error text.
                            JSONArray arr = JSON.parseArray(response);
                            JSONObject obj = arr.getJSONObject(0);
                            edBillno.setText(obj.getString("Column1"));
                        } catch (Exception e) {
                            loadingDialog.showError("返回货号异常" + response);
                        }
                        isLoading = false;
                        if (isWaybillLoaded) {
                            saveWaybill();
                        }
                        // Cleared after the save so that one reply triggers at most one
                        // saveWaybill.
                        isWaybillLoaded = false;
                    }
                });
            }
        });
    }

    /**
     * Returns without doing anything when locked or when the unit is empty, because every local
     * style uses the unit as a segment.
     */
    private void generateBillNo(boolean isQtyUpdate) {
        if (locked || TextUtils.isEmpty(edUnit.getText().toString())) {
            isWaybillLoaded = false;
            return;
        }
        // A value that is not a number stops the sum where it is: items "2", "x", "3" give 2,
        // since the exception leaves the loop.
        int qty = 0;
        try {
            if (duoPinMingList.size() > 0) {
                for (DuoPinMing pinming : duoPinMingList) {
                    qty += TextUtils.isEmpty(pinming.getQty()) ? 0 : Integer.parseInt(pinming.getQty());
                }
            } else if (!TextUtils.isEmpty(edQty.getText().toString())) {
                qty = Integer.parseInt(edQty.getText().toString());
            }
        } catch (NumberFormatException e) {
        }
        // The surplus is not updated while a loaded waybill is waiting to be saved.
        if (!isWaybillLoaded) {
            updateSurplus(qty, isQtyUpdate);
        }
        // In this mode and order-number type, only the surplus update runs and the number is left
        // untouched.
        if (mode == 5 && arg.getKd_orderno_type() == 1) {
            billNoBusy = false;
            return;
        }
        // A bill date picked on the screen replaces today's date in the date segment; if
        // reformatting throws, today's date is kept.
        String dateString = dateFormat.format(new Date());
        if (!TextUtils.isEmpty(billDate)) {
            try {
                dateString = DateUtils2.reformatDate(billDate, dateFormat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // In several styles only the unit's last four characters are used when it is longer than
        // three: "XY12345" gives "2345", while "ABC" is kept whole.
        String guige = edUnit.getText().toString();
        String billno = "";
        if (autoBillNo && !autoPrint) {
            //自动获取单号的开始
            int style = arg.getBillnostyle();
            // For the listed companies in mode 2, style becomes 5, which no case handles. billno
            // stays empty, so the field keeps its text unless keepEntityBillno applies.
            if (mode == 2) {
                if (AppSettings.getInstance().companyId.equals("66716") ||
                        AppSettings.getInstance().companyId.equals("72552") ||
                        AppSettings.getInstance().companyId.equals("73091") ||
                        AppSettings.getInstance().companyId.equals("73117")) {
                    style = 5;
                } else if (AppSettings.getInstance().companyId.equals("62047")) {
                    style = 5;
                }
            }
            String sb = edBsite.getText().toString();
            // The middle site, when present, supplies the second line code instead of the
            // destination.
            String res = TextUtils.isEmpty(edMiddlesite.getText().toString()) ? edEsite.getText().toString() : edMiddlesite.getText().toString();
            String bslinecode = AppSettings.getInstance().getLineCodeOf(edBsite.getText().toString());
            String midslinecode = AppSettings.getInstance().getLineCodeOf(res);
            String webNo = AppSettings.getInstance().getWebCode(userinfo.getLoginwebid());
            // Only warns; the empty web code is still passed on to loadBillNo.
            if (webNo.equals("") && MenuManager.edition != InputMode.BS)
                Toast.makeText(KaiDanActivityNew.this, String.format("请检查该账号对应的网点(%s)是否存在", userinfo.getLoginwebid()), Toast.LENGTH_SHORT).show();
            // For this company the preference is reversed: destination first, and its line code
            // falls back to the middle site's when empty.
            if (companyCode.equals("89802")) {
                res = TextUtils.isEmpty(edEsite.getText().toString()) ? edMiddlesite.getText().toString() : edEsite.getText().toString();
                midslinecode = TextUtils.isEmpty(AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString())) ? AppSettings.getInstance().getLineCodeOf(edMiddlesite.getText().toString()) : AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString());
            }
            if (editMode == 0) {
                switch (style) {
                    // With unit "A12" and quantity 5, a rebuilt number is "A12-5".
                    case 1:
                        billno = edBillno.getText().toString();
                        if (!AppSettings.getInstance().companyId.equals("52094")) {
                            // 手填且不含"-"的单号保留，否则重新生成
                            if (TextUtils.isEmpty(billno) || billno.contains("-"))
                                billno = String.format("%s-%s", guige, qty);
                        } else {
                            billno = String.format("%s-%s", guige, qty);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // billno stays empty here, so the final setText is skipped and the field
                        // is left to loadBillNo.
                        loadBillNo(sb, res, bslinecode, midslinecode, webNo, guige, qty, false);
                        break;
                    case 6:
                        // With origin code "A", middle code "B", unit "XY12345" and quantity 3,
                        // the general form gives "AB-2345-3"; company 76652 drops the origin code,
                        // giving "B-2345-3".
                        if (companyCode.equals("76652"))

                            billno = String.format("%s-%s-%s", midslinecode, guige.length() > 3 ? guige.substring(guige.length() - 4) : guige, qty);
                        else
                            billno = String.format("%s%s-%s-%s", bslinecode, midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        break;
                    case 7:
                        //日期 + 尺码 + 流水
                        billno = String.format("%s-%s-%s", dateString, guige, qty);
                        break;
                    case 8:
                        //日期 + 尺码后四位 + 流水
                        if (AppSettings.getInstance().companyId.equals("59872"))
                            billno = String.format("%s-%s", guige.length() > 3 ? guige.substring(guige.length() - 4) : guige, qty);
                        else
                            billno = String.format("%s-%s-%s", dateString, guige.length() > 3 ? guige.substring(guige.length() - 4) : guige, qty);
                        break;
                    case 9:
                        // Only the BS edition fetches the number; other editions build it locally
                        // in the case-6 format.
                        if (MenuManager.edition == InputMode.BS) {
                            loadBillNo(sb, res, bslinecode, midslinecode, webNo, guige, qty, true);
                        } else {
                            billno = String.format("%s%s-%s-%s", bslinecode, midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        }
                        break;
                    case 10:
                        // The number arrives later through requestBillNo's callback; billno stays
                        // empty here.
                        requestBillNo(sb, res, qty);
                        break;
                }
            } else {
                // Edit mode: most styles keep the existing number's prefix and only change the
                // quantity suffix.
                switch (style) {
                    case 1:
                        //规格+流水
                        billno = String.format("%s-%s", guige, qty);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        if (companyCode.equals("89802")) {
                            res = TextUtils.isEmpty(edEsite.getText().toString()) ? edMiddlesite.getText().toString() : edEsite.getText().toString();
                            midslinecode = TextUtils.isEmpty(AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString())) ? AppSettings.getInstance().getLineCodeOf(edMiddlesite.getText().toString()) : AppSettings.getInstance().getLineCodeOf(edEsite.getText().toString());
                            loadBillNo(sb, res, bslinecode, midslinecode, webNo, guige, qty, false);
                        } else {
                            // Every segment but the last is kept: entity "AB-77-2" with quantity 4
                            // gives "AB-77-4". A number without "-" is kept whole, and a null
                            // entity leaves billno empty.
                            if (entity != null) {
                                String enName = entity.getBillno();
                                String[] enNames = enName.split("-");
                                if (enNames.length > 1) {
                                    String listBillnos = "";
                                    for (int i = 0; i < enNames.length - 1; i++) {
                                        listBillnos += enNames[i] + "-";
                                    }
                                    billno = listBillnos + qty;
                                } else {
                                    billno = entity.getBillno();
                                }
                            }
                        }
                        break;
                    case 6:
                        //订单地点目的地点流水号
                        if (companyCode.equals("76652"))
                            billno = String.format("%s-%s-%s", midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        else
                            billno = String.format("%s%s-%s-%s", bslinecode, midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        break;
                    // lastIndexOf keeps everything before the final dash, so "X-Y-Z-2" with
                    // quantity 6 becomes "X-Y-Z-6". With no dash, a fresh date-unit-quantity
                    // number is built; with no entity, the field is left as is.
                    case 7:
                        if (entity != null) {
                            String billnoTmp = entity.getBillno();
                            if (!TextUtils.isEmpty(billnoTmp) && billnoTmp.contains("-")) {
                                int index = billnoTmp.lastIndexOf("-");
                                String tmpBill = billnoTmp.substring(0, index);
                                billno = tmpBill + "-" + qty;
                            } else {
                                //日期 + 尺码 + 流水
                                billno = String.format("%s-%s-%s", dateString, edUnit.getText().toString(), qty);
                            }
                        }
                        break;
                    case 8:
                        // This company always gets the short unit-quantity form, even when entity
                        // is null.
                        if (AppSettings.getInstance().companyId.equals("59872"))
                            billno = String.format("%s-%s", (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        else if (entity != null) {
                            String billnoTmp = entity.getBillno();
                            if (!TextUtils.isEmpty(billnoTmp) && billnoTmp.contains("-")) {
                                int index = billnoTmp.lastIndexOf("-");
                                String tmpBill = billnoTmp.substring(0, index);
                                billno = tmpBill + "-" + qty;
                            } else {
                                //日期 + 尺码后四位 + 流水
                                String tmpBill = dateString + "-" + (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige);
                                billno = tmpBill + "-" + qty;
                            }
                        }
                        break;
                    case 9:
                        // The locally built number for this company is overwritten only if the BS
                        // branch below also runs loadBillNo; otherwise it is written at the end.
                        if (AppSettings.getInstance().companyId.equals("50250")) {
                            billno = String.format("%s%s-%s-%s", bslinecode, midslinecode, (guige.length() > 3 ? guige.substring(guige.length() - 4) : guige), qty);
                        }
                        if (MenuManager.edition == InputMode.BS) {
                            loadBillNo(sb, res, bslinecode, midslinecode, webNo, guige, qty, true);
                        }
                        break;
                    case 10:
                        requestBillNo(sb, res, qty);
                        break;
                }
            }
        } else {
            // Non-automatic branch: when the menu is loaded, new waybills get buildSerialNo's
            // result; edited ones have their last segment swapped for the quantity.
            if (MenuManager.getInstance().loaded) {
                if (editMode == 0) {
                    billno = buildSerialNo(qty + "");
                } else {
                    // 只替换现有单号最后一段的件数
                    String billnoTmp = edBillno.getText().toString();
                    // "X-Y-3" with quantity 5 is written directly as "X-Y-5". billno is then
                    // emptied so the final write does not repeat it, and a number without "-" is
                    // left untouched.
                    String[] bills = billnoTmp.split("-");
                    if (bills.length > 1) {
                        String listbills = "";
                        for (int i = 0; i < bills.length - 1; i++) {
                            listbills += bills[i] + "-";
                        }
                        billno = listbills + qty;
                        edBillno.setText(billno);
                    }
                    billno = "";
                }
            } else if (AppSettings.getInstance().companyId.equals("40872")) {
                billno = String.format("%s-%s-%s", dateString, guige, qty);
            } else {
                billno = String.format("%s-%s", guige, qty);
            }
        }
        // Applied after every branch, so it also overrides the local formats above.
        if (keepEntityBillno) {
            if (entity != null && !TextUtils.isEmpty(entity.getBillno())) {
                billno = entity.getBillno();
            }
        }
        // An empty result never clears the field; existing text or an asynchronously filled number
        // stays.
        if (!TextUtils.isEmpty(billno))
            edBillno.setText(billno);
        billNoBusy = false;
    }

    /**
     * Maps a payment name to one of five standard types and returns it. The total goes into the
     * matching amount field and the other four are cleared. custom_acctype holds comma-separated
     * "name|code" entries, with codes 0 to 4 for the five standard types.
     */
    private String resolveAcctType(String acctype, double total) {
        // 根据custom_acctype设置默认选中的支付方式
        String retype = acctype;
        String custom_acctype = arg.getCustom_acctype();
        // Standard names skip the mapping. Custom "卡|3,扫码|0" with acctype "扫码" skips the first
        // entry and matches the second, so code "0" maps it to 现付.
        if (!TextUtils.isEmpty(custom_acctype)
                && !acctype.equals("现付")
                && !acctype.equals("提付")
                && !acctype.equals("回单付")
                && !acctype.equals("月结")
                && !acctype.equals("货款扣")) {
            String[] types = custom_acctype.split(",");
            for (String type : types) {
                // contains, not equals, is used, so a custom name that is part of a longer entry
                // also matches that entry.
                if (type.contains(acctype)) {
                    String[] t = type.split("\\|");
                    if (t.length > 1) {
                        switch (t[1]) {
                            case "0":
                                retype = "现付";
                                break;
                            case "1":
                                retype = "提付";
                                break;
                            case "2":
                                retype = "回单付";
                                break;
                            case "3":
                                retype = "月结";
                                break;
                            case "4":
                                retype = "货款扣";
                                break;
                        }
                    }
                    // The loop stops at the first entry containing the name, even if that entry
                    // has no "|code" part; retype then stays unmapped.
                    break;
                }
            }
        }
        if (companyCode.equals("62325") && retype.equals("打卡")) {
            retype = "现付";
        }
        // Wallet names not listed in the configuration fall back to 现付, and so does this company's
        // 打卡.
        if (!TextUtils.isEmpty(custom_acctype)) {
            if (retype.equals("微信") && !custom_acctype.contains("微信")) {
                retype = "现付";
            }
            if (retype.equals("支付宝") && !custom_acctype.contains("支付宝")) {
                retype = "现付";
            }
        }
        // The split payment keeps whatever amounts are already in the five fields.
        if (retype.equals("两笔付")) {   // 两笔付不做处理
            return retype;
        }
        if (retype.equals("现付")) {
            // A total of 12.0 is written as "12".
            edAccnow.setText(amountFormat.format(total));
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText("");
            edAcchuokuankou.setText("");
        } else if (retype.equals("提付")) {
            edAccnow.setText("");
            edAccarrived.setText(amountFormat.format(total));
            edAccmonth.setText("");
            edAccback.setText("");
            edAcchuokuankou.setText("");
        } else if (retype.equals("月结") || retype.equals("货到打卡") ||
                retype.equals("提付月结")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText(amountFormat.format(total));
            edAccback.setText("");
            edAcchuokuankou.setText("");
        } else if (retype.equals("回单付") || retype.equals("短欠") ||
                retype.equals("回付")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText(amountFormat.format(total));
            edAcchuokuankou.setText("");
        } else if (retype.equals("货款扣") || retype.equals("货到前付")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText("");
            edAcchuokuankou.setText(amountFormat.format(total));
        } else if (retype.equals("免费")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText("");
            edAcchuokuankou.setText("");
        } else if (!retype.equals("两笔付")) {
            edAccnow.setText("");
            edAccarrived.setText("");
            edAccmonth.setText("");
            edAccback.setText(amountFormat.format(total));
            edAcchuokuankou.setText("");
        }
        return retype;
    }

    /**
     * Copies the entry controls into the given row and attaches the pending weight and volume
     * lists.
     */
    private void fillPinMing(final DuoPinMing pinMing) {
        locked = true;
        Field[] fields = pinMing.getClass().getDeclaredFields();
        // Each control is matched to the row's field with the same DbColumn name. PType 1 or 2
        // fields receive "0" in place of empty text. An exception skips only that control.
        for (KDAutoField autoField : fieldManager.dupFields) {
            EditText control = autoField.tbInput;
            try {
                for (Field field : fields) {
                    if (field.isAnnotationPresent(DbColumn.class)) {
                        field.setAccessible(true);
                        DbColumn column = field.getAnnotation(DbColumn.class);
                        if (autoField.getDBField().equals(column.DBName())) {
                            field.set(pinMing, column.PType() == 1 || column.PType() == 2 ? (TextUtils.isEmpty(control.getText().toString()) ? "0" : control.getText().toString()) : control.getText().toString());
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        // A missing list is stored as an empty JSON array. Clearing the tag makes the next row
        // start without these entries.
        ArrayList weights = (ArrayList) edWeight.getTag();
        if (weights == null) {
            weights = new ArrayList();
        }
        pinMing.setWeightinfo(JSON.toJSONString(weights));
        edWeight.setTag(null);
        ArrayList volumns = (ArrayList) edVolumn.getTag();
        if (volumns == null) {
            volumns = new ArrayList();
        }
        pinMing.setVolumninfo(JSON.toJSONString(volumns));
        edVolumn.setTag(null);
        // Reopens number generation once the row has been filled.
        locked = false;
    }

/*
 * Drives a waybill entry form: each @DbColumn field ties a view id to a database column name, and
 * the rest of the class fills, clears and checks those views. loadBillNo asks the server for a
 * bill number and writes it into edBillno; if isLoaded is set when the reply arrives, saveWaybill
 * runs straight away. resetForm clears the form after a bill, keeping shipper details when
 * cbNoClearS is checked, then either prepares the next bill or finishes, depending on editMode and
 * mode. hasChanged compares the on-screen amounts with a KuaiZhao snapshot. Other helpers handle
 * piece-count surplus, label printing, ID-card reads and customer picks.
 */
	/**
	 * Raised once per bill-number request; a reply whose seq is lower than the current value is
	 * dropped, so only the newest request fills edBillno.
	 */
	private int billRequestSeq;


	/**
	 * 从网络获取运单编号
	 */
	private void loadBillNo(String bSite, String eSite, String bCode, String eCode,
							String webCode, String unit, int qty, boolean isCustomizing) {

		ServiceRequest2 req;

		// Two server procedures: the standard one sends the passed-in codes and webcode, while the
		// customizing one works out the to-station and transfer codes from the site names in the
		// form.
		if (!isCustomizing) {
			req = new ServiceRequest2("QSP_GET_BILLNO_APP_V3");
			req.putParam("bsite", bSite);
			req.putParam("esite", eSite);
			req.putParam("bcode", bCode);
			req.putParam("ecode", eCode);
			req.putParam("webcode", webCode);


			// Uses today's date when no bill date is set (resetForm blanks it); otherwise the
			// stored slash date is turned into yyyy-MM-dd.
			req.putParam("billdate", TextUtils.isEmpty(billDate) ? DateUtils2.formatCurrentTime
					("yyyy-MM-dd") : DateUtils2.formatSlashDate(billDate, "yyyy-MM-dd"));
			req.putParam("unit", unit);
			req.putParam("qty", "" + qty);
			req.putParam("username", currentUser.getUsername());
			// For these two company codes, esite is sent again as the raw to-station text and
			// middlesite is added; the later putParam overwrites the earlier esite.
			if (companyCode.equals("87929") || companyCode.equals("87930")) {
				req.putParam("esite", edEsite.getText().toString());
				req.putParam("middlesite", edMiddlesite.getText().toString());
			}
		} else {
			//定制单号规则：按到站、中转站编码生成
			String eCodeAuto = AppSettings.getInstance().getCodeForSite(edEsite.getText().toString());
			String mCode = AppSettings.getInstance().getCodeForSite(edMiddlesite.getText().toString());
			req = new ServiceRequest2("QSP_GET_BILLNO_AUTO_CUSTOMIZING_APP_V3");
			req.putParam("bsite", bSite);
			req.putParam("esite", edEsite.getText().toString());
			req.putParam("bcode", bCode);
			req.putParam("mcode", mCode);
			req.putParam("ecode", eCodeAuto);
			req.putParam("billdate", TextUtils.isEmpty(billDate) ? DateUtils2.formatCurrentTime
					("yyyy-MM-dd") : DateUtils2.formatSlashDate(billDate, "yyyy-MM-dd"));
			req.putParam("unit", unit);
			req.putParam("qty", "" + qty);
			req.putParam("userid", currentUser.getUserid());
			// Sends the current editMode as the ismodify flag.
			req.putParam("ismodify", "" + editMode);
		}

		billRequestSeq++;
		// Example: three requests go out with ids 1, 2 and 3; if the reply for 2 comes after 3 was
		// sent, 2 < 3 and it is ignored.
		final int requestId = billRequestSeq;
		isFetchingBillNo = true;
		new ApiClient().postParsWithCode(req.buildJson(), requestId, new ApiClient.StringCallback() {
			@Override
			public void onFailure(String msg) {
				loadingDialog.showError(msg);
			}

			@Override
			public void onSuccess(final String string, int seq) {

				// 只处理最后一次请求的结果
				if (seq < billRequestSeq) return;

				// The check on seq runs on the callback thread; the view updates are posted to the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						billNoBusy = false;

						try {
							// Expects a JSON array whose first object holds the number under
							// Column1; any parse failure shows the raw reply in an error.
							JSONObject jobj = JSON.parseArray(string).getJSONObject(0);

							edBillno.setText(jobj.getString("Column1"));
						} catch (Exception ex) {

							loadingDialog.showError("返回货号异常" + string);
						}

						isFetchingBillNo = false;

						// Saving has to wait until the number is in edBillno, which is why
						// saveWaybill runs here and not when the save was first asked for.
						if (isLoaded) {
							saveWaybill();
						}
						isLoaded = false;
					}
				});
			}

			@Override
			public void onStart() {
			}
		});
	}


	/**
	 * 重置方法
	 * @param clrWayBill
	 */
	private void resetForm(boolean clrWayBill) {

		// The captured unit, bill number and start site are put back later when the waybill itself
		// is not being cleared.
		calcLocked = true;

		String cunit = edUnit.getText().toString();
		String cbillno = edBillno.getText().toString();
		String cbsite = edBsite.getText().toString();

		try {
			//--------保留发货信息
			boolean needReserve = clrWayBill && cbNoClearS != null && cbNoClearS.isChecked();
			// Slot order must match the restore block below: name, mobile, company, ID, address,
			// then bank code, holder and bank name.
			String[] scopy = new String[8];
			if (needReserve) {
				scopy[0] = edShipper.getText().toString();
				scopy[1] = edShipperMb.getText().toString();
				scopy[2] = edShipperCompany.getText().toString();
				scopy[3] = edIdCard.getText().toString();
				scopy[4] = edShipperAddress.getText().toString();
				scopy[5] = edBankcode.getText().toString();
				scopy[6] = edBankman.getText().toString();
				scopy[7] = edBankname.getText().toString();
			}
			
			// Each clearable field is read by reflection from this activity and cast to TextView,
			// so it must hold a TextView or a subclass; null views are skipped.
			for (Field field : fieldManager.boundFields) {
				field.setAccessible(true);
				
				TextView view = (TextView) field.get(KaiDanActivityNew.this);
				if (view == null) continue;

				view.setText("");


			}
			
			// The piece count goes back to 1, which updateSurplus also uses when the field is
			// empty.
			if (edCount != null) {
				edCount.setText("1");
			}
				
			if (differenceEdit != null) {
				differenceEdit.setText("");
			}

			if (timeText != null) {
				timeText.setText(DateUtils2.formatCurrentTime("MM-dd HH:mm"));
			}

			if (billDate != null) {
				billDate = "";
			}

			scaleWeight = 0;

			// Configured input fields go back to their default values, and check fields are ticked
			// only when their default is "1".
			for (KDAutoField dlm : fieldManager.mainFields) {
				dlm.tbInput.setText(dlm.getDValue());
			}

			for (KDAutoField zkm : fieldManager.bottomFields) {
				zkm.tbInput.setText(zkm.getDValue());
			}

			for (KDAutoField ckm : fieldManager.checkFields) {
				ckm.chb.setChecked(ckm.getDValue().equals("1"));
			}

			findViewById(R.id.sclkandan).scrollTo(0,0);
			
			// New bills put focus on the consignee for one company code and on the to-station for
			// all others; mode 2 then moves focus to the unit field.
			if (editMode == 0) {

				if (companyCode.equals("80893")) {
					focusAndSelectEnd(edConsignee);

				} else {
					focusAndSelectEnd(edEsite);
				}
			}

			if (mode == 2) {
				focusAndSelectEnd( edUnit);
			}

			// The submit button shows only for a new bill in mode 0 or 2. The null checks cover
			// layouts without the button.
			if (editMode == 0 && (mode == 0 || mode == 2)) {
				if (submitButton != null)
					submitButton.setVisibility(View.VISIBLE);
			} else if (submitButton != null) {
				submitButton.setVisibility(View.GONE);
			}

			// 发货信息：
			if (needReserve) {

				edShipper.setText(scopy[0]);
				edShipperMb.setText(scopy[1]);
				edShipperCompany.setText(scopy[2]);
				edIdCard.setText(scopy[3]);
				edShipperAddress.setText(scopy[4]);
				edBankcode.setText(scopy[5]);
				edBankman.setText(scopy[6]);
				edBankname.setText(scopy[7]);

				if (cbNoClearS != null ) {
					cbNoClearS.setChecked(needReserve);
				}

			} else {
				
				// Without reservation, the stored tags on the two address fields are cleared as
				// well.
				edShipperAddress.setTag(null);
				edAddress.setTag(null);
			}
			
			duoPinMingList.clear();

			cityName = "";
			addressEdit.setText("");



		} catch (Exception e) {
			// Any failure in the clearing steps is logged, and the method carries on with the
			// steps below.
			AppLog.debug("新版开单界面", e.getMessage() + "");
		}

		snapshot = null;
		calcLocked = false;

		// After a full clear, a new bill takes the next number; an edit in modes other than 1
		// and 6 switches to new-bill mode, while modes 1 and 6 return RESULT_OK and close.
		if (clrWayBill) {
			edBsite.setText(currentUser.getBSite());

			if (editMode == 0) {
				fillUnit();

				if (mode == 5) {
					setResult(RESULT_OK);
					finish();
				} else if (mode == 4) {
					finish();
				}

			} else if( editMode == 1) {

				if (mode != 1 && mode != 6) {
					editMode = 0;
					refreshUnit();
				} else {
					setResult(RESULT_OK, getIntent());
					finish();
				}

			}
		} else {

			edUnit.setText(cunit);
			edBillno.setText(cbillno);
			edBsite.setText(cbsite);
		}

		vehicleList = null;

		lastNote = "";

		//清除承运公司对接

		edCYGS.setTag("");
		edCYGS.setText("");
		edCYBsite.setText("");
		edCYBPhone.setText("");
		
		scrollView.scrollTo(0,0);
		// The title, grid adapter and default values are refreshed last, after all fields are set.
		updateTitle();
		bindGridAdapter();
		applyDefaultValues();

	}


	/**
	 * 判断当前金额与运单快照是否不同
	 * @param zhao
	 * @return
	 */

	private boolean hasChanged(KuaiZhao zhao) {
		
		// Empty total counts as 0; any non-numeric text throws NumberFormatException.
		float tq = TextUtils.isEmpty(edTotal.getText().toString())
				? 0f : Float.parseFloat(edTotal.getText().toString()); 
		
		// Example: snapshot accnow "10", accarrived "", accback "5", accmonth "", acchuokuankou ""
		// gives 15; a total of 15 passes on to the next checks, 16 returns true.
		float qc = Float.parseFloat(zhao.getAccnow().equals("") ?
					"0" : zhao.getAccnow()) +
				Float.parseFloat(zhao.getAccarrived().equals("") ?
					"0" : zhao.getAccarrived()) +
				Float.parseFloat(zhao.getAccback().equals("") ?
					"0" : zhao.getAccback()) +
				Float.parseFloat(zhao.getAccmonth().equals("") ?
					"0" : zhao.getAccmonth()) +
				Float.parseFloat(zhao.getAcchuokuankou().equals("") ?
					"0" : zhao.getAcchuokuankou());
					
		if(tq != qc) {
			return true;
		}

		// A different payment type counts as a change on its own.
		if (!zhao.getAcctype().equals(edAcctype.getText().toString())) {
			return true;
		}
		
		Class<? extends KuaiZhao> Te = zhao.getClass();

		if (duoPinMingList.size() > 0) {
			for (int i = 0; i < fieldManager.dupFields.size(); i++) {

				KDAutoField am = fieldManager.dupFields.get(i);
				if (am.getPType() == 0) continue;

				// acchuikou 字段仅在 BS 版本中比较
				if (am.getDBField().startsWith("acchuikou") && MenuManager.edition != InputMode.BS) continue;

				String qr = "";

				// Only fields whose column starts with acc, or equals sxf, are compared; the
				// snapshot value comes from fieldManager.getFieldValue.
				if (am.getDBField().startsWith("acc") || am.getDBField()
						.equals("sxf")) {

					qr = fieldManager.getFieldValue(Te, zhao, am.getDBField());

				} else {
					continue;
				}

				if (isValueDiff(am.tbInput.getText().toString(), qr)) return true;
			}
		}
		
		for (int i = 0; i < fieldManager.mainFields.size(); i++) {
			
			KDAutoField dlm = fieldManager.mainFields.get(i);
			if (dlm.getPType() == 0) continue;

			String qr = "";
			
			// The dupproduct alias is skipped in the main field loop.
			if (dlm.getAlias().equals("dupproduct")) continue;

			if (dlm.getDBField().startsWith("acc") || dlm.getDBField()
					.equals("sxf")) {

				qr = fieldManager.getFieldValue(Te, zhao, dlm.getDBField());
			} else {
				continue;
			}
			if (isValueDiff(dlm.tbInput.getText().toString(), qr)) return true;
		}

		// Each fee field is then checked one by one, so equal totals with amounts moved between
		// fields still count as a change.
		if (isValueDiff(edAccnow.getText().toString(), zhao.getAccnow())) return true;
		if (isValueDiff(edAccarrived.getText().toString(), zhao.getAccarrived())) return true;
		if (isValueDiff(edAccmonth.getText().toString(), zhao.getAccmonth())) return true;
		if (isValueDiff(edAccback.getText().toString(), zhao.getAccback())) return true;
		if (isValueDiff(edAcchuokuankou.getText().toString(), zhao.getAcchuokuankou())) return true;
		
		return !TextUtils.equals(edAcctype.getText().toString(), zhao.getAcctype());

	}

	/**
	 * 判断金额是否不同
	 * @param current
	 * @param old
	 * @return
	 */
	private boolean isValueDiff(String current, String old) {

		// Empty text counts as 0, so "" vs "0" and "5" vs "5.00" are both equal; non-numeric text
		// throws.
		double a = TextUtils.isEmpty(current) ? 0 : Double.parseDouble(current);
		double b = TextUtils.isEmpty(old) ? 0 : Double.parseDouble(old);
		return a != b;
	}

	//------------------------------------print----------------------------------

	/**
	 * 执行更新差异
	 * @param i
	 * @param duoYunDan
	 */
	private void updateSurplus(int i, boolean duoYunDan) {
		// Skipped entirely for multi-waybill printing.
		if (duoYunDan) return;

		int cx = 1;
		// 序号从0开始
		i += 1;
		if (!TextUtils.isEmpty(edCount.getText().toString())) {
			cx = Integer.parseInt(edCount.getText().toString());
		}
		if (i > cx) {
			differenceEdit.setText("" + (i - cx));
		} else {
			differenceEdit.setText("");
		}
	}
	/**
	 * 打印货签
	 * @param type
	 * @param zhao
	 * @param idx
	 * @param number
	 */

	private void printLabel(int type, KuaiZhao zhao, int idx, int number) {

		String brr =  number + "=num";

		PrintCommand command = new PrintCommand();
		// FirstNum is the starting label index and Count the total pieces carried by the command.
		command.Type = type;
		command.kz = zhao;
		command.FirstNum = idx;
		command.Count = number;//总件数

		// Printer mode 0 sets up PrintThread and PrinterUtils with this context and hands the
		// command straight to the thread; any other mode puts it on the PrintManager queue.
		if (AppSettings.printerMode == 0) {

			// 交给打印机线程执行
			PrintThread.getInstance();
			PrintThread.setContext(this);
			PrinterUtils.getInstance(this);
			PrintThread.getInstance().addCommand(command);

		} else {
			// 使用队列
			PrintManager.getInstance().enqueueCommand(command);
		}
	}

	/**
	 * 身份证信息
	 * @param itemCard
	 */
	private void handleIdCard(IdentityCardZ itemCard) {

        if (itemCard != null) {

			// The fill-in block needs the card number to differ from the text already in the ID
			// field, so rereading the same card causes no vibration, field rewrite or new photo.
			if ((!edIdCard.getText().equals("") && !edIdCard.getText().toString().equals(itemCard.cardNo))) {

				vibrator.vibrate(150);

				edIdCard.setText(itemCard.cardNo);
				edShipper.setText(itemCard.name);

				Bitmap head = ImageUtils.createIdCardBitmap(this, itemCard);

				photoGrid.setVisibility(View.VISIBLE);
				// The photo is saved under the storage root, named by timestamp down to the
				// second.
				String str = AppSettings.storageRoot + "/" + new SimpleDateFormat("yyMMddHHmmss", Locale
						.getDefault())
						.format(new Date()) + ".jpg";

				ImageUtils.saveBitmap(str, head);
				photoPath = str;

				if (imageAdapter == null) {

					// Created on first use over the shared photoPaths list, so adding to that list
					// and notifying is enough to show new photos.
					imageAdapter = new PhotoGridAdapter2(KaiDanActivityNew.this, photoPaths);
					photoGrid.setAdapter(imageAdapter);
				}

				if (head != null) {

					photoPaths.add(str);

					// Once there are more than three photos, the grid height is set to the screen
					// width.
					if (photoPaths.size() > 3) {
						ViewGroup.LayoutParams params = photoGrid.getLayoutParams();
						params.height = AppSettings.screenWidth;
						photoGrid.setLayoutParams(params);
					}
					imageAdapter.notifyDataSetChanged();
				} else {
					loadingDialog.showError("缩放图片失败!");
				}
				Toast.makeText(this, "读卡成功", Toast.LENGTH_LONG).show();

			}

			// Extra card data is shown only when the card carries a UUID.
			if (itemCard.UUID != null && !itemCard.UUID.equals("")) {
				Toast.makeText(this, "UUID: " + itemCard.UUID + " timeTag: " + itemCard
						.timeTag + " sign: " + itemCard.nfcSignature, Toast.LENGTH_LONG).show();
			}
			AppLog.debug("新版开单界面", "读卡成功!");
		} else {
			AppLog.debug("DEBUG", "数据为空,无法显示");
		}
	}


	/** 填充发货/收货信息 */

	private void fillFromSelection(int flag, String[] arr) {

		// Expects at least four entries: [0] company, [1] address, [2] name, [3] phone; shorter or
		// null input fills nothing, and the dialog is dismissed either way.
		if (arr != null && arr.length >= 4) {

			for (KDAutoField am : fieldManager.mainFields) {

				switch (am.getName()) {
					case "发货单位":
						// Flag 11 fills shipper fields and flag 12 consignee fields, each only
						// when that config entry has getSelected() == 1.
						if (am.getSelected() == 1 && flag == 11 && edShipperCompany != null) {
							edShipperCompany.setText(arr[0]);
						}
						break;
					case "发货人地址":
						if (am.getSelected() == 1 && flag == 11 && edShipperAddress != null) {
							edShipperAddress.setText(arr[1]);
						}
						break;
					case "发货人":
						if (am.getSelected() == 1 && flag == 11 && edShipper != null) {
							edShipper.setText(arr[2]);

						}
						break;
					case "发货人电话":
						if (am.getSelected() == 1 && flag == 11 && edShipperMb != null) {
							edShipperMb.setText(arr[3]);
						}
						break;
					case "收货单位":
						if (am.getSelected() == 1 && flag == 12 && edConsigneeCompany != null) {
							edConsigneeCompany.setText(arr[0]);
						}
						break;
					case "收货地址":
						if (am.getSelected() == 1 && flag == 12 && edAddress != null) {
							edAddress.setText(arr[1]);
						}
						break;
					case "收货人电话":
						// The consignee phone entry fills both the phone and the consignee name.
						if (am.getSelected() == 1 && flag == 12) {

							if (edConsigneeMb != null) {
								edConsigneeMb.setText(arr[3]);
							}

							if (edConsignee != null) {

								edConsignee.setText(arr[2]);

							}
						}
						break;
				}
			}

			loadingDialog.dismissDialog();
		} else {
			loadingDialog.dismissDialog();
		}
	}

	/**
	 * Characters above 128 are replaced by the first letter of their pinyin, and all
	 * others are copied; for example "A1" comes back as "A1", or "A1" again when uppercased. Empty
	 * input returns an empty string.
	 */
	public  String transliterate(String pinyin, boolean toUpper) {

		StringBuilder sb = new StringBuilder();

		char[] rtc = pinyin.toCharArray();

		for (int i = 0; i < rtc.length; i++) {

			// 非 ASCII 字符取拼音首字母
			if (rtc[i] > 128) {
				sb.append(PartyDao.pinyinInitial(rtc[i]));
			} else {
				sb.append(rtc[i]);
			}
		}

		String str = sb.toString();

		if (toUpper) {
			return str.toUpperCase();
		}
		return str;
	}

	private void reserved() {
	}


	@Override
	public void onPricesReady(double... arr) {
	}

/*
 * Part of the order-entry (waybill) screen, as a set of text watchers that react to edits in the
 * bound input fields. Most watchers first check the shared calcLocked flag, so programmatic field
 * updates can happen without starting recalculation. Edits feed four paths: totals refresh
 * (updateTotals), freight recalculation (calculateFreight), a debounced search through delayedSearchHandler,
 * and a distance quote in BS edition. Other watchers derive values in place: total weight and
 * volume from per-piece sizes, the delivery mode from an amount, and a transfer fee from
 * middle-site prices. FieldSyncWatcher copies edits back into the selected multi-product row and
 * adds that row to duoPinMingList once it is complete.
 */
/**
 * The activity is also the PriceCallback and ScanListener, so pricing results and scan events come
 * back to this same instance and can update these fields.
 */
    private TextWatcher itemWatcher;
    private TextWatcher priceWatcher;
    private android.view.View.OnFocusChangeListener focusListener;
    private Handler delayedSearchHandler;

    /**
     * Shrinks the font as the text grows so longer values still fit. The unit field uses its own,
     * smaller steps.
     */
    private class TextSizeWatcher implements TextWatcher {
        EditText editField;

        public TextSizeWatcher(EditText editField) {
            this.editField = editField;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text returns here, so clearing a field keeps the last font size, and the bill
            // label is not updated.
            if (TextUtils.isEmpty(s))
                return;
            // Example for the unit field: 9 characters is over 8 but not over 10, so the size is
            // 12sp. For other fields, 11 characters gives 13sp.
            if (editField == edUnit) {
                if (s.length() > 10) {
                    editField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                } else if (s.length() > 8) {
                    editField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                } else if (s.length() > 6) {
                    editField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    editField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                if (s.length() > 10) {
                    editField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else if (s.length() > 8) {
                    editField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    editField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }

            reserved();
            if (editField == edBillno) {
                String text = billLabel.getText().toString();
                // Keeps everything before the goods-number marker and appends the current bill
                // number. For example, "ABC\r\n货号:123" with bill number 456 becomes
                // "ABC\r\n货号:456". If the marker is missing, parts[0] is the whole label and the
                // marker is appended to it.
                String[] parts = text.split("\r\n货号:");
                String strs = "\r\n货号:";
                billLabel.setText(parts[0] + strs + edBillno.getText().toString());
            }
        }
    }

    /**
     * Parses the watched field's text as an amount and sets the delivery mode from it. It can also
     * copy the amount into the delivery-collection field.
     */
    public class OkProcessWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            double price = 0;
            if (edOkprocess != null) {
                // 将字符转换为金额
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // Text that is empty or not a number counts as 0, so the checks below
                        // always have a value.
                        price = Double.parseDouble(s.toString());
                    } else {
                        price = 0;
                    }
                } catch (NumberFormatException e) {
                    price = 0;
                }
                // 如果代收的钱大于0 并且交付方式为空或交付方式中没有'送'字  则自动把交付方式置为送货
                if (price > 0 && (TextUtils.isEmpty(edOkprocess.getText().toString()) || !edOkprocess.getText().toString()
                        .contains("送"))) {
                    edOkprocess.setText("送货");
                } else {
                    if (TextUtils.isEmpty(edOkprocess.getText().toString())) {
                        AppSettings.getInstance();
                        // The first configured delivery mode is used as the default, with "自提" as
                        // the fallback when none is configured.
                        String[] okprocesssorts = AppSettings.argConfig.getArrayOkprocesssort();
                        if (okprocesssorts != null && okprocesssorts.length > 0)
                            edOkprocess.setText(okprocesssorts[0]);
                        else
                            edOkprocess.setText("自提");
                    }
                    // For this company code, an amount of 0 always resets the mode to "自提", even
                    // when a mode was already set.
                    if (companyCode.equals("89802")) {
                        if (price == 0) {
                            edOkprocess.setText("自提");
                        }
                    }
                }
            }

            if (companyCode.equals("86275") || arg.getOpen_accSend() == 1) {
                // Written as a double's string, so 12 becomes "12.0" and text that does not parse
                // becomes "0.0".
                edAccsend_c.setText("" + price);
            }

        }
    }

    /**
     * Debounces searching: each edit cancels any pending run of delayedSearchTask and schedules it
     * again, so it runs only once typing has paused.
     */
    private class DelayedSearchWatcher implements TextWatcher {

        private EditText editField;

        DelayedSearchWatcher(EditText editField) {
            this.editField = editField;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (calcLocked)
                return;

            if (editField == edMiddlesite) {
                // The client query runs on every middle-site edit, without the delay.
                queryByClient();
            }

            // 延迟执行检索任务
            if (delayedSearchTask != null) {
                delayedSearchHandler.removeCallbacks(delayedSearchTask);
            }
            // An 800 ms delay: three keystrokes 300 ms apart start one search, 800 ms after the
            // last one.
            delayedSearchHandler.postDelayed(delayedSearchTask, 800);

        }
    }

    /**
     * Refreshes order totals on each edit unless calcLocked is set. The constructor argument is
     * ignored.
     */
    private class ItemRefreshWatcher implements TextWatcher {

        public ItemRefreshWatcher(EditText editField) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (calcLocked)
                return;
            updateTotals();
        }
    }

    /**
     * Recalculates freight on each edit unless calcLocked is set. The constructor argument is
     * ignored.
     */
    private class RecalcWatcher implements TextWatcher {

        public RecalcWatcher(EditText editField) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (calcLocked)
                return;
            calculateFreight();
        }
    }


    /**
     * Estimates the middle-site transfer fee. One company code hands the work to the pricing
     * calculator; every other code uses a local max-of-two-rates calculation.
     */
    private class FeeEstimateWatcher implements TextWatcher {

        public FeeEstimateWatcher(EditText editField) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (companyCode.equals("95066")) {
                // This branch casts billCalculator to FreightPriceCalc, so for this company code
                // the calculator must be that type. Its result arrives through the PriceCallback
                // methods, not by writing fields here.
                if (billCalculator == null) {
                    return;
                }
                float sendkm = 0f;
                try {
                    if (!TextUtils.isEmpty(edsendkm.getText()))
                        sendkm = Float.parseFloat(edsendkm.getText().toString());
                } catch (NumberFormatException nfe) {
                }
                String senderProvince = "",senderCity = "",senderCounty = "",senderTown = "";
                if(edAddress.getTag()!=null) {
                    address address = (address) edAddress.getTag();
                    senderProvince = address.getProvince();
                    senderCity = address.getCity();
                    senderCounty = address.getCounty();
                    senderTown = address.getTownship();
                }

                ((FreightPriceCalc) billCalculator).calcTransferFee(edBsite.getText().toString()
                        , edEsite.getText().toString()
                        , edMiddlesite.getText().toString()
                        , edQty.getText().toString()
                        , edWeight.getText().toString()
                        , edVolumn.getText().toString()
                        , senderProvince
                        , senderCity
                        , senderCounty
                        , senderTown
                        , edAddress.getText().toString()
                        , sendkm, edOkprocess.getText().toString());

                return;
            }
            // With no middle site there is no transfer, so the fee field is cleared.
            if (TextUtils.isEmpty(edMiddlesite.getText().toString())) {
                edOutacc_c.setText("");
            } else {
                String query = edEsite.getText().toString();
                AppSettings config = AppSettings.getInstance();
                ArrayList<MiddleSite> sites = config.getMiddleSites();
                MiddleSite matchedSite = null;
                // The loop does not break, so when several sites share a name, the last match is
                // used. If none matches, the fee field is left as it was.
                for (int i = 0; i < sites.size(); i++) {
                    MiddleSite ms = sites.get(i);
                    if (ms.getSite().equals(query)) {
                        matchedSite = ms;
                    }
                }
                if (matchedSite != null) {
                    double price1 = NumberUtils.parseDoubleOrZero(matchedSite
                            .getOutvolumnprice());
                    double price2 = NumberUtils.parseDoubleOrZero(matchedSite
                            .getOutweightprice());
                    double fee1 = price1
                            * NumberUtils.parseDoubleOrZero(edVolumn.getText()
                            .toString());
                    double fee2 = price2
                            * NumberUtils.parseDoubleOrZero(edWeight.getText()
                            .toString());
                    // The fee is the larger of volume and weight pricing. Example: volume price
                    // 100 × volume 0.5 = 50, and weight price 0.2 × weight 300 = 60, so "60.0" is
                    // written.
                    double fee = fee1 > fee2 ? fee1 : fee2;
                    edOutacc_c.setText(fee + "");
                }
            }
        }
    }

    /**
     * Requests a distance-based quote, but only in BS edition, with a calculator present, and with
     * calcLocked clear.
     */
    private class BsSiteWatcher implements TextWatcher {

        BsSiteWatcher(EditText editField) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (calcLocked)
                return;
            if (MenuManager.edition != InputMode.BS)
                return;
            if (billCalculator == null)
                return;
            requestDistanceQuote();
        }
    }

    /**
     * Derives the size text, per-piece volume, total volume and total weight from quantity and
     * per-piece measurements.
     */
    private class PieceSizeWatcher implements TextWatcher {
        PieceSizeWatcher(EditText editField) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (calcLocked)
                return;
            // A NumberFormatException in any field ends the update silently, so values already
            // written earlier in this pass stay.
            try {
                int itemCount = 0;
                if (!TextUtils.isEmpty(edQty.getText().toString())) {
                    itemCount = Integer.parseInt(edQty.getText().toString());
                }
                float length = 0, width = 0, height = 0, pieceWeight = 0, volume;
                if (edsinglelength != null
                        && !TextUtils.isEmpty(edsinglelength.getText()
                        .toString())) {
                    length = Float.parseFloat(edsinglelength.getText().toString());
                }
                if (edsinglewithth != null
                        && !TextUtils.isEmpty(edsinglewithth.getText()
                        .toString())) {
                    width = Float.parseFloat(edsinglewithth.getText().toString());
                }
                if (edsinglehighth != null
                        && !TextUtils.isEmpty(edsinglehighth.getText()
                        .toString())) {
                    height = Float.parseFloat(edsinglehighth.getText().toString());
                }
                // 设定单件重量和件数会改变重量
                if (edsingleweight != null
                        && !TextUtils.isEmpty(edsingleweight.getText()
                        .toString())) {
                    pieceWeight = Float.parseFloat(edsingleweight.getText()
                            .toString());
                }
                // Total weight is changed only when both per-piece weight and quantity are
                // positive. Example: 2.5 × 4 writes "10".
                if (pieceWeight > 0 && itemCount > 0) {
                    double cal = pieceWeight * itemCount;
                    edWeight.setText(amountFormat2.format(cal));
                }
                // With no dimensions, the derived size and per-piece volume are cleared, but total
                // volume is left alone.
                if (length == 0f && width == 0f && height == 0f) {
                    if (edsingleVolumn != null)
                        edsingleVolumn.setText("");
                    if (edguige != null)
                        edguige.setText("");
                    return;
                }
                edguige.setText(String.format("%s×%s×%s",
                        amountFormat2.format(length),
                        amountFormat2.format(width),
                        amountFormat2.format(height)));
                // Dividing by 1,000,000 gives the volume: 50 × 40 × 30 = 60000, which becomes
                // 0.06.
                volume = (length * width * height / 1000000);
                if (edsingleVolumn != null)
                    edsingleVolumn.setText(volumeFormat.format(volume));// 单件体积
                // 单件体积和件数会改变总体积
                if (itemCount > 0) {
                    double vl = volume * itemCount;
                    // Totals that round to "0" under #.## (for example 0.004) do not overwrite the
                    // total volume. Example: 0.06 × 3 writes "0.18".
                    if (!volumeFormat.format(vl).equals("0"))
                        edVolumn.setText(volumeFormat.format(vl));
                }
            } catch (NumberFormatException nfe) {
            }
        }
    }

    /**
     * Copies an edit in a multi-product field back onto the selected row, matching on column name
     * through reflection.
     */
    private class FieldSyncWatcher implements TextWatcher {
        public EditText editField;

        public FieldSyncWatcher(EditText editField) {

            this.editField = editField;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (calcLocked)
                return;
            if (selectedDuoPinMing == null)
                return;
            if (duoPinMingList.size() == 0) {
                return;
            }
            Class<?> dplClass = selectedDuoPinMing.getClass();
            Field[] fields = dplClass.getDeclaredFields();
            // Finds the KDAutoField bound to this input. Then it finds the row's field whose
            // DbColumn DBName equals that KDAutoField's DB field, and stores the text there as a
            // String.
            for (KDAutoField field : fieldManager.dupFields) {
                try {
                    if (field.tbInput != editField) {
                        continue;
                    }
                    for (Field f : fields) {
                        if (!f.isAnnotationPresent(DbColumn.class))
                            continue;
                        f.setAccessible(true);
                        // 找到字段的DbColumn描述
                        DbColumn dbc = f.getAnnotation(DbColumn.class);
                        if (field.getDBField().equals(dbc.DBName())) {
                            f.set(selectedDuoPinMing, field.tbInput.getText()
                                    .toString());
                            break;
                        }
                    }
                    // Only the first KDAutoField bound to this input is handled. Exceptions move
                    // on to the next one.
                    break;
                } catch (Exception ex) {
                    continue;
                }
            }

            if (!duoPinMingList.contains(selectedDuoPinMing)) {
                // A row joins the list only once it has a product and a quantity other than "0".
                // The unit display is then refreshed.
                if (!TextUtils
                        .isEmpty(selectedDuoPinMing.getProduct())
                        && !TextUtils.isEmpty(selectedDuoPinMing.getQty())
                        && !(selectedDuoPinMing.getQty().equals("0"))) {
                    duoPinMingList.add(selectedDuoPinMing);
                    refreshUnit();
                }
            }

            // 此处也需要更新双品名的重泡数据

            ArrayList weighteliminfo = (ArrayList) edWeight
                    .getTag();
            if (weighteliminfo == null)
                weighteliminfo = new ArrayList();
            String weightJSON = JSON.toJSONString(weighteliminfo);
            selectedDuoPinMing.setWeightinfo(weightJSON);

            ArrayList volumneliminfo = (ArrayList) edVolumn.getTag();
            if (volumneliminfo == null)
                volumneliminfo = new ArrayList();
            String volumnJSON = JSON.toJSONString(volumneliminfo);
            selectedDuoPinMing.setVolumninfo(volumnJSON);
            if (adapter != null) {
                // Redraws the list so the edited row shows its new values.
                adapter.notifyDataSetChanged();
            }
        }
    }

/*
 * Declares the order-entry screen's fields and the dropdown handler that fills them when a saved
 * shipper or consignee is picked. Each input is a view annotated with a column name, and the
 * handler writes the chosen record's values into those views. What it writes is decided by company
 * codes, app settings and the fill-mode integers held as fields. Picking one party can open the
 * other party's dropdown, wired to a fresh handler, so one selection may lead into the other
 * branch. After filling, the handler moves focus to the next empty or required input and shows a
 * toast when several saved parties share one company name.
 */

    /**
     * The visibility of these three views decides where focus lands after a shipper is chosen.
     * They carry no column annotation and are never filled from a record.
     */
    private View shipperPhoneRow;
    /**
     * Same 1-versus-2 rule for product, packages and salesman: 1 takes the value from the chosen
     * shipper, 2 from the chosen consignee. From a shipper, product and packages fill only an
     * empty field. From a consignee, they overwrite the field whenever the record's value is
     * non-empty.
     */
    private int productFillMode, packagesFillMode, salesmanFillMode;
    private boolean optionEnabled;

    /**
     * Holds the field whose dropdown it serves. Comparing that reference against the shipper and
     * consignee fields decides which record type is read, so an instance must be attached to the
     * same view it was built with.
     */
    private class AutoFillItemClickListener implements AdapterView.OnItemClickListener {
        private AutoCompleteTextView view;

        AutoFillItemClickListener(AutoCompleteTextView textView) {
            this.view = textView;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            // The cast requires a PersonAdapter, and the item casts below assume its items match
            // the branch taken.
            PersonAdapter adapter = (PersonAdapter) adapterView.getAdapter();
            // All three shipper inputs share this branch, and edShipper always receives the name,
            // even when the pick came from a phone field. The empty-string prefix turns a null
            // name into the text "null" rather than throwing.
            if (view == edShipper || view == edShipperMb || view == edShippertel) {
                Shipper shipper = (Shipper) adapter.getItem(position);
                edShipper.setText("" + shipper.getMan());

                //付款方式等字段的自动填充
                edBankcode.setText(shipper.getBankcode());
                edBankname.setText(shipper.getBankname());
                edBankman.setText(shipper.getBankman());
                edIdCard.setText(shipper.getShipperId());
                edVipno.setText(shipper.getCid());
                if (accTypeSetting == 1 && !TextUtils.isEmpty(shipper.getAcctype()))
                    edAcctype.setText(shipper.getAcctype());

                if (salesmanFillMode == 1 && !TextUtils.isEmpty(shipper.getYewuyuan()))
                    edYewuyuan.setText(shipper.getYewuyuan());

                // The setting is read on every pick with a default of 0, so the site is copied
                // only when the setting is stored as 1 and the shipper has a site.
                if (AppSettings.getInt(KaiDanActivityNew.this, "D_shipperToesite", 0) == 1)
                    if (!TextUtils.isEmpty(shipper.getEsite()))
                        edEsite.setText(shipper.getEsite());

                if (!TextUtils.isEmpty(shipper.getAddress()))
                    edShipperAddress.setText(shipper.getAddress());

                // 发货方手机为空
                if (shipperPhoneRow.getVisibility() == View.VISIBLE
                        && TextUtils.isEmpty(shipper.getTel()) && TextUtils.isEmpty(shipper.getMb())) {
                    // Focus goes to the first match in this order: shipper mobile when the phone
                    // row shows and the record has no phone, then address when the filter panel
                    // shows, then ID card when its row shows, then product when it is empty, else
                    // quantity.
                    focusAndSelectEnd(edShipperMb);
                } else if (filterPanel.getVisibility() == View.VISIBLE) {
                    focusAndSelectEnd(edShipperAddress);
                } else if (idCardRow.getVisibility() == View.VISIBLE) {
                    focusAndSelectEnd(edIdCard);
                } else if (TextUtils.isEmpty(edProduct.getText().toString())) {
                    focusAndSelectEnd(edProduct);
                } else {
                    focusAndSelectEnd(edQty);
                }
                // For every company code but this one, both phone fields are replaced, and a
                // missing number clears the field instead of keeping typed text.
                if (!companyCode.equals("86415")) {
                    edShipperMb.setText(TextUtils.isEmpty(shipper.getMb()) ? "" : shipper.getMb());
                    edShippertel.setText(TextUtils.isEmpty(shipper.getTel()) ? "" : shipper.getTel());
                }
                //如果是"发货单位"，则把同名的发货公司也带出来
                if (isDirty && arg.getFhdw() > 0) {
                    edShipperCompany.setText(shipper.getCname());
                }

                // Looks up saved shippers by the picked shipper's company name. A toast warns if
                // any entry with that exact name has a different telephone, and break stops after
                // the first hit so only one toast shows.
                ArrayList<Shipper> sResult = dataHelper.findShippersByMan(shipper.getCname());
                if (sResult.size() > 0) {
                    for (int i = 0; i < sResult.size(); i++) {
                        Shipper shipper2 = sResult.get(i);
                        if (shipper2.getCname().equals(shipper.getCname()) && !shipper2.getTel().equals(shipper.getTel())) {
                            Toast.makeText(KaiDanActivityNew.this,
                                    "至少有两个或两个以上叫'" + shipper.getCname() + "'的发货方，请询问发货方，以确定发货方电话", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                //自动带出业务员
                if (!TextUtils.isEmpty(shipper.getYewuyuan())) {
                    // The returned instance is discarded. This check reads the static companyId
                    // rather than the companyCode field used elsewhere, and it overwrites the
                    // salesman whether or not the field was empty.
                    AppSettings.getInstance();
                    if (AppSettings.companyId.equals("55006")) {
                        edYewuyuan.setText(shipper.getYewuyuan());
                    }
                }

                //规格自动带出，并将*和x转换成×后拆分为长宽高
                if (!TextUtils.isEmpty(shipper.getGuige())) {
                    if (edguige != null) {
                        edguige.setText(shipper.getGuige() + "");
                        if (edsinglelength != null) {
                            try {
                                // Both * and x become × before splitting, so "10*20x30" gives
                                // length 10, width 20 and height 30. With "10*20", reading the
                                // third index throws after length and width are set, so height
                                // keeps its old value.
                                String[] sg = shipper.getGuige().replace("*", "×").replace("x", "×").split("×");
                                edsinglelength.setText(sg[0]);
                                edsinglewithth.setText(sg[1]);
                                edsinglehighth.setText(sg[2]);
                            } catch (Exception e) {
                                // 规格格式不完整时忽略
                            }
                        }
                    }
                }
                //自动填写收件人
                if (TextUtils.isEmpty(edConsignee.getText().toString().trim()) && autoFillMode == 1) {
                    // Only while the consignee field is empty, a new adapter scoped to the
                    // shipper's name replaces the consignee dropdown. The new listener routes the
                    // choice into the consignee branch below.
                    PersonAdapter<Consignee> adapter2 = new PersonAdapter<Consignee>(KaiDanActivityNew.this, dataHelper, "Consignee",
                            shipper.getMan(), edConsigneeCompany, edConsignee, edConsigneeMb, edConsigneetel);
                    edConsignee.setAdapter(adapter2);
                    edConsignee.setOnItemClickListener(new AutoFillItemClickListener(edConsignee));
                    edConsignee.showDropDown();
                }

                //货名
                if (TextUtils.isEmpty(edProduct.getText().toString())) {
                    if (productFillMode == 1) {
                        edProduct.setText(shipper.getProduct());
                    }
                }
                //包装
                if (TextUtils.isEmpty(edPackages.getText().toString())) {
                    if (packagesFillMode == 1) {
                        edPackages.setText(shipper.getPackages());
                    }
                }

            } else if (view == edConsignee || view == edConsigneeMb || view == edConsigneetel) {
                Consignee consignee = (Consignee) adapter.getItem(position);
                // The duplicate-name lookup runs before any field is filled, but its warning is
                // shown only near the end of the branch.
                ArrayList<Consignee> cResult = dataHelper.findConsigneesByMan(consignee.getCname());

                // 收货人姓名为空时使用单位名称
                if(consignee.getMan() == null){
                    // The fallback is stored on the returned record itself, so later reads of that
                    // object see the company name as its man.
                    consignee.setMan(consignee.getCname());
                }
                edConsignee.setText(consignee.getMan());
                tbConsigneeidno.setText(consignee.getConsigneeid());

                if(!TextUtils.isEmpty(consignee.getConsigneeokprocess()) && consigneeAutoFill==1){
                    edOkprocess.setText(consignee.getConsigneeokprocess());
                }

                if (AppSettings.getInt(KaiDanActivityNew.this, "D_ConsigneeToesite", 0) == 1)
                    if (!TextUtils.isEmpty(consignee.getEsite()))
                        edEsite.setText(consignee.getEsite());

                //品名与包装自动带出原来的值
                if (!companyCode.equals("66716")) {
                    if (!TextUtils.isEmpty(consignee.getProduct())) {
                        if (productFillMode == 2) {
                            edProduct.setText(consignee.getProduct());
                        }
                    }
                    if (!TextUtils.isEmpty(consignee.getPackages())) {
                        if (packagesFillMode == 2) {
                            edPackages.setText(consignee.getPackages());
                        }
                    }
                }

                //付款方式
                if (accTypeSetting == 2 && !TextUtils.isEmpty(consignee.getAcctype()))
                    edAcctype.setText(consignee.getAcctype());

                if (salesmanFillMode == 2 && !TextUtils.isEmpty(consignee.getYewuyuan()))
                    edYewuyuan.setText(consignee.getYewuyuan());

                // 收件人电话为空
                if (TextUtils.isEmpty(consignee.getTel()) && TextUtils.isEmpty(consignee.getMb())) {
                    // A record without any phone sends focus to the mobile field. Otherwise
                    // consigneeFlagged decides between moving on to the goods inputs and going
                    // back to an empty shipper company or shipper name.
                    focusAndSelectEnd(edConsigneeMb);
                } else {
                    if (consigneeFlagged) {
                        if (edProduct.getText().toString().equals("")) {
                            focusAndSelectEnd(edProduct);
                        } else {
                            focusAndSelectEnd(edQty);
                        }

                    } else {
                        // Shipper company takes priority only while isSubmitting and isDirty are
                        // both set. If no condition matches, for example the shipper is already
                        // filled or hidden, focus stays where it was.
                        if (isSubmitting && isDirty && (TextUtils.isEmpty(edShipperCompany.getText().toString()))) {
                            focusAndSelectEnd(edShipperCompany);
                        } else if (edShipper.getVisibility() == View.VISIBLE
                                && TextUtils.isEmpty(edShipper.getText().toString())) {
                            focusAndSelectEnd(edShipper);
                        }
                    }
                }
                // Unlike the shipper branch, the record's values are written as they are, with no
                // empty-string substitution.
                if (!companyCode.equals("86415")) {
                    edConsigneetel.setText(consignee.getTel());
                    edConsigneeMb.setText(consignee.getMb());
                }
                if (companyCode.equals("61299")) {
                    if (!TextUtils.isEmpty(consignee.getEsite())) {
                        edEsite.setText(consignee.getEsite());
                    }
                }
                //自动写入价格
                if (companyCode.equals("81273")) {
                    // Prices are parsed with a zero fallback and written only when positive, so
                    // "0" leaves the typed price in place. "12" is written back as "12.0" because
                    // a double is concatenated to a string.
                    if (NumberUtils.parseDoubleOrZero(consignee.getQTYPRICE()) > 0) {
                        edQtyprice.setText(NumberUtils.parseDoubleOrZero(consignee.getQTYPRICE()) + "");
                    }
                    if (NumberUtils.parseDoubleOrZero(consignee.getWprice()) > 0) {
                        edWprice.setText(NumberUtils.parseDoubleOrZero(consignee.getWprice()) + "");
                    }
                    if (NumberUtils.parseDoubleOrZero(consignee.getVprice()) > 0) {
                        edVprice.setText(NumberUtils.parseDoubleOrZero(consignee.getVprice()) + "");
                    }
                }

                //如果是"收货单位"，则把同名的收货公司也带出来
                if (consigneeCompanyEnabled && arg.getFhdw() > 0) {
                    edConsigneeCompany.setText(consignee.getCname());
                }
                if (cResult.size() > 0) {
                    for (int i = 0; i < cResult.size(); i++) {
                        Consignee consignee2 = cResult.get(i);
                        if (consignee2.getCname().equals(consignee.getCname()) && !consignee2.getTel().equals(consignee.getTel())) {
                            Toast.makeText(KaiDanActivityNew.this,
                                    "至少有两个或两个以上叫'" + consignee.getCname() + "'的收货方，请询问收货方，以确定收货方电话", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }

                // The address is always overwritten, even when the record has none.
                edAddress.setText(consignee.getAddress());
                //自动带出业务员
                if (!TextUtils.isEmpty(consignee.getYewuyuan())) {
                    AppSettings.getInstance();
                    if (AppSettings.companyId.equals("55006")) {
                        // Here the salesman fills only an empty field, whereas the shipper branch
                        // overwrites it.
                        if (TextUtils.isEmpty(edYewuyuan.getText().toString())) {
                            edYewuyuan.setText(consignee.getYewuyuan());
                        }
                    }
                }

                // Reverse cross-fill: a consignee with a parent id, while the shipper field is
                // empty, opens a shipper list scoped to the consignee's name. Because edConsignee
                // was already filled above, a pick from that list will not open the consignee list
                // again.
                if (TextUtils.isEmpty(edShipper.getText().toString()) && !TextUtils.isEmpty(consignee.getParentid()) && autoFillMode == 1) {
                    PersonAdapter<Shipper> adapter1 = new PersonAdapter<Shipper>(KaiDanActivityNew.this, dataHelper, "Shipper",
                            consignee.getMan(), edShipperCompany, edShipper, edShipperMb, edShippertel);
                    edShipper.setAdapter(adapter1);
                    edShipper.setOnItemClickListener(new AutoFillItemClickListener(edShipper));
                    edShipper.showDropDown();
                }
            }
        }
    }
}
