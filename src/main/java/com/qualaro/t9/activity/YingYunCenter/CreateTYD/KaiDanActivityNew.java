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
import com.qualaro.t9.adapter.PhotoGridAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.KDAutoFieldClickListener;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.DuoPinMing;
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

/**
 * 开单页面
 */
public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, com.qualaro.t9.utils.pricing.PriceCallback, ScanListener {
    /**
     * Because this field is static, it is shared by every instance of the activity and keeps its
     * value from one instance to the next while the process lives. It starts at -1, not at the
     * default 0.
     */
    private static int billMode = -1;
    private View shipperCompanyLayout;
    private View shipperAddressLayout;
    private View shipperMbLayout;
    private View consigneeLayout;
    /**
     * LatLonPoint is the AMap type that holds a latitude and longitude pair. It stays null until
     * it is assigned, like bsitePoint's counterpart esitePoint further down.
     */
    private LatLonPoint bsitePoint;
    private View consigneeCompanyLayout;
    /**
     * Two separate RouteSearch instances are declared, this one and routeSearch2. Each can carry
     * its own listener and query, so changing one does not reconfigure the other.
     */
    private RouteSearch routeSearch;
    private View addrLayout;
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
    private PhotoGridAdapter photoGridAdapter;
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
    @DbColumn(DBName = "\u57ab\u4ed8\u5df2\u4ed8")
    private CheckBox cbDfweifu;
    @DbColumn(DBName = "\u662f\u5426\u63a7\u8d27")
    private CheckBox cbDfyifan;
    @DbColumn(DBName = "\u7535\u8111\u6807\u7b7e")
    private CheckBox cbDnbq;
    @DbColumn(DBName = "\u7535\u8111\u5355")
    private CheckBox cbDnd;
    @DbColumn(DBName = "\u6253\u5370\u6807\u7b7e")
    private CheckBox cbDybq;
    @DbColumn(DBName = "\u6253\u5370\u8fd0\u5355")
    private CheckBox cbDyyd;
    @DbColumn(DBName = "\u8fd4\u6b3e\u51ed\u8bc1")
    private CheckBox cbFkpz;
    @DbColumn(DBName = "\u56de\u5355\u51ed\u8bc1")
    private CheckBox cbHdpz;
    @DbColumn(DBName = "\u8d27\u6b3e\u51ed\u8bc1")
    private CheckBox cbHkpz;
    @DbColumn(DBName = "\u56de\u6263\u5df2\u8fd4")
    private CheckBox cbHkyifan;
    @DbColumn(DBName = "\u4e2d\u8f6c\u53e6\u8ba1")
    private CheckBox cbIsOutAnother;
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u8d39\u7528")
    private CheckBox cbNoAcc;
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u4ee3\u6536\u8d27\u6b3e")
    private CheckBox cbNoAccdaishou;
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u9001\u8d27\u8d39")
    private CheckBox cbNoAccsend;
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u57fa\u672c\u8fd0\u8d39")
    private CheckBox cbNoAcctrans;
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u4e2d\u8f6c\u8d39")
    private CheckBox cbNoAcczz;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u8eab\u4efd\u8bc1\u53f7")
    private CheckBox cbNoCardID;
    @DbColumn(DBName = "\u4fdd\u7559\u53d1\u8d27\u4fe1\u606f")
    private CheckBox cbNoClearS;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u6536\u8d27\u4eba\u59d3\u540d")
    private CheckBox cbNoConsigneeName;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u6536\u8d27\u7535\u8bdd")
    private CheckBox cbNoConsigneetel;
    @DbColumn(DBName = "\u4e0d\u6253\u5370\u56de\u6263")
    private CheckBox cbNoPrinthuikou;
    @DbColumn(DBName = "\u6253\u5370\u4e0d\u663e\u793a\u5907\u6ce8")
    private CheckBox cbNoRemark;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u53d1\u8d27\u4eba\u59d3\u540d")
    private CheckBox cbNoShipperName;
    @DbColumn(DBName = "\u6253\u5370\u9690\u85cf\u53d1\u8d27\u7535\u8bdd")
    private CheckBox cbNoShippertel;
    @DbColumn(DBName = "\u63d0\u9192\u6536\u8d27\u4eba")
    private CheckBox cbTxshr;
    @DbColumn(DBName = "\u73b0\u4ed8\u5c1a\u6b20")
    private CheckBox cbXfqiantiao;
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
    @DbColumn(DBName = "accarrived", ID = com.qualaro.t9.R.id.edAccarrived, PType = 2)
    private EditText edAccarrived;
    @DbColumn(DBName = "accback", ID = com.qualaro.t9.R.id.edAccback, PType = 2)
    private EditText edAccback;
    /**
     * Like many fields below, this one names a column but gives no view ID. The ID is therefore
     * left to the annotation's default, not tied to a layout resource.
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
    @DbColumn(DBName = "acchuikou_qf")
    private EditText edAcchuikou_qf;
    @DbColumn(DBName = "acchuikou_xf")
    private EditText edAcchuikou_xf;
    @DbColumn(DBName = "acchuokuankou", ID = com.qualaro.t9.R.id.edAcchuokuankou, PType = 2)
    private EditText edAcchuokuankou;
    @DbColumn(DBName = "accmonth", ID = com.qualaro.t9.R.id.edAccmonth, PType = 2)
    private EditText edAccmonth;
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
    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;
    @DbColumn(DBName = "accsend")
    private EditText edAccsend;
    @DbColumn(DBName = "accsend_c")
    private EditText edAccsend_c;
    @DbColumn(DBName = "acctax")
    private EditText edAcctax;
    @DbColumn(DBName = "acctrans")
    private EditText edAcctrans;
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
    @DbColumn(DBName = "address", ID = com.qualaro.t9.R.id.edAddress)
    private AutoCompleteTextView edAddress;
    @DbColumn(DBName = "backqty")
    private EditText edBackqty;
    @DbColumn(DBName = "bankcode", ID = com.qualaro.t9.R.id.edBankcode)
    private EditText edBankcode;
    @DbColumn(DBName = "bankman", ID = com.qualaro.t9.R.id.edBankman)
    private EditText edBankman;
    @DbColumn(DBName = "bankname", ID = com.qualaro.t9.R.id.edBankname)
    private EditText edBankname;
    /**
     * The view id here is R.id.billno, not one built from the field name. Its type is the
     * WGClearEditText widget, not a plain EditText.
     */
    @DbColumn(DBName = "billno", ID = com.qualaro.t9.R.id.billno)
    private WGClearEditText edBillno;
    @DbColumn(DBName = "bsite", ID = com.qualaro.t9.R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "CYBPhone", ID = com.qualaro.t9.R.id.edCYBPhone)
    private EditText edCYBPhone;
    /**
     * The column name gbsite does not follow the field name edCYBsite. Column names must be read
     * from DBName and cannot be derived from field names.
     */
    @DbColumn(DBName = "gbsite", ID = com.qualaro.t9.R.id.edCYBsite)
    private EditText edCYBsite;
    @DbColumn(DBName = "CYEPhone", ID = com.qualaro.t9.R.id.edCYEPhone)
    private EditText edCYEPhone;
    @DbColumn(DBName = "CYEsite", ID = com.qualaro.t9.R.id.edCYEsite)
    private EditText edCYEsite;
    /**
     * The column here is outcygs, while the field and view id use CYGS.
     */
    @DbColumn(DBName = "outcygs", ID = com.qualaro.t9.R.id.edCYGS)
    private AutoCompleteTextView edCYGS;
    @DbColumn(DBName = "consignee", ID = com.qualaro.t9.R.id.edConsignee)
    private AutoCompleteTextView edConsignee;
    @DbColumn(DBName = "consigneecompany", ID = com.qualaro.t9.R.id.edConsigneeCompany)
    private AutoCompleteTextView edConsigneeCompany;
    @DbColumn(DBName = "consigneemb", ID = com.qualaro.t9.R.id.edConsigneeMb)
    private AutoCompleteTextView edConsigneeMb;
    @DbColumn(DBName = "consigneetel", ID = com.qualaro.t9.R.id.edConsigneetel)
    private AutoCompleteTextView edConsigneetel;
    @DbColumn(DBName = "esite", ID = com.qualaro.t9.R.id.edEsite)
    private EditText edEsite;
    @DbColumn(DBName = "esitefc", ID = com.qualaro.t9.R.id.edEsitefc)
    private EditText edEsitefc;
    @DbColumn(DBName = "ewebid")
    private EditText edEwebid;
    @DbColumn(DBName = "fetchchauffer", ID = com.qualaro.t9.R.id.edFetchChauffer)
    private AutoCompleteTextView edFetchChauffer;
    @DbColumn(DBName = "fetchvehicleno", ID = com.qualaro.t9.R.id.edFetchVehicleno)
    private EditText edFetchVehicleno;
    /**
     * This ID-card field maps to the column shipperId, not to anything named after the card.
     */
    @DbColumn(DBName = "shipperId", ID = com.qualaro.t9.R.id.edIdCard)
    private EditText edIdCard;
    @DbColumn(DBName = "middlesite", ID = com.qualaro.t9.R.id.edMiddlesite)
    private EditText edMiddlesite;
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;
    @DbColumn(DBName = "outacc_c")
    private EditText edOutacc_c;
    @DbColumn(DBName = "packages")
    private EditText edPackages;
    /**
     * The field is named for the payment method, but the column it maps to is paytype.
     */
    @DbColumn(DBName = "paytype", ID = com.qualaro.t9.R.id.edPaymentMethod)
    private EditText edPaymentMethod;
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "qty")
    private EditText edQty;
    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;
    @DbColumn(DBName = "remark", ID = com.qualaro.t9.R.id.edRemark)
    private EditText edRemark;
    @DbColumn(DBName = "shipper", ID = com.qualaro.t9.R.id.edShipper)
    private AutoCompleteTextView edShipper;
    /**
     * The shipper address field maps to the short column name saddr.
     */
    @DbColumn(DBName = "saddr", ID = com.qualaro.t9.R.id.edShipperAddress)
    private AutoCompleteTextView edShipperAddress;
    @DbColumn(DBName = "shippercompany", ID = com.qualaro.t9.R.id.edShipperCompany)
    private AutoCompleteTextView edShipperCompany;
    @DbColumn(DBName = "shippermb", ID = com.qualaro.t9.R.id.edShipperMb)
    private AutoCompleteTextView edShipperMb;
    @DbColumn(DBName = "shippertel", ID = com.qualaro.t9.R.id.edShippertel)
    private AutoCompleteTextView edShippertel;
    @DbColumn(DBName = "sxf")
    private EditText edSxf;
    @DbColumn(DBName = "taketype")
    private EditText edTaketype;
    /**
     * The field edTotal maps to the column acctotal and is one of the PType = 2 fields.
     */
    @DbColumn(DBName = "acctotal", ID = com.qualaro.t9.R.id.edTotal, PType = 2)
    private EditText edTotal;
    @DbColumn(DBName = "transneed")
    private EditText edTransneed;
    /**
     * As with edBillno, the view id here is R.id.unit, without the ed prefix. A rename of the
     * layout id has to be matched here.
     */
    @DbColumn(DBName = "unit", ID = com.qualaro.t9.R.id.unit)
    private EditText edUnit;
    @DbColumn(DBName = "vipno", ID = com.qualaro.t9.R.id.edVipno)
    private AutoCompleteTextView edVipno;
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    @DbColumn(DBName = "volumn_c")
    private EditText edVolumn_c;
    @DbColumn(DBName = "vprice")
    private EditText edVprice;
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    @DbColumn(DBName = "weight_c")
    private EditText edWeight_c;
    @DbColumn(DBName = "wprice")
    private EditText edWprice;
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
    @DbColumn(DBName = "modifyremark", ID = com.qualaro.t9.R.id.edmodifiedRemark)
    private EditText edmodifiedRemark;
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
    private Button submitButton;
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
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat priceFormat = new DecimalFormat("#.##");
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    /**
     * yyyyMMdd gives eight digits with no separators: a four-digit year, then a zero-padded month
     * and day. It uses the default locale and time zone. SimpleDateFormat and DecimalFormat are
     * not synchronized, so each instance must be used from one thread at a time.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private Arg arg;
    private User user;
    /**
     * These list references are null until assigned. Code that reads them before they are created
     * would throw NullPointerException.
     */
    private ArrayList<View> viewList;
    private ArrayList<String> itemList;
    /**
     * duoPinMingList is public, unlike its neighbours, so other classes can read or replace the
     * list directly.
     */
    public ArrayList<DuoPinMing> duoPinMingList;
    /**
     * None of these boolean flags is initialised in its declaration, so each starts as false.
     * Likewise, every int counter and position below starts at 0.
     */
    private boolean isEditMode;
    private boolean isCopyMode;
    private boolean isLoaded;
    private boolean isPrinting;
    private boolean isSaving;
    private boolean isInitialized;
    private int selectedPosition;
    private int lastPosition;
    private boolean autoCalc;
    private boolean autoFill;
    private boolean needCheck;
    private boolean isSubmitting;
    private boolean isScanMode;
    private String currentBillNo;
    private ArrayList<EditText> feeEditList;
    private DropDownPopup shipperPopup;
    private DropDownPopup shipperTelPopup;
    private DropDownPopup consigneePopup;
    private DropDownPopup consigneeTelPopup;
    private KuaiZhao kuaiZhao;
    private String lastBillNo;
    /**
     * This long starts at 0. A time difference measured against it before its first assignment is
     * the whole current time value.
     */
    private long lastClickTime;
    private String selectedSite;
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
}
