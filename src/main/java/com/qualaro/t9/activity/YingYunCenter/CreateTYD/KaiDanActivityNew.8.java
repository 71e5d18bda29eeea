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
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;
import com.amap.api.services.core.LatLonPoint;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.address;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.BestRatePricer;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.utils.pricing.BillHelperAcc;
import com.qualaro.t9.utils.pricing.BillHelperBsFull;
import com.qualaro.t9.utils.pricing.BillHelperSimple;
import com.qualaro.t9.utils.pricing.BsPriceCalculator;
import com.qualaro.t9.utils.pricing.CommissionCalculator;
import com.qualaro.t9.utils.pricing.FeeCalculator;
import com.qualaro.t9.utils.pricing.FixedPriceFiller;
import com.qualaro.t9.utils.pricing.FreightPriceCalc;
import com.qualaro.t9.utils.pricing.FreightPriceCalculator;
import com.qualaro.t9.utils.pricing.LinePriceCalculator;
import com.qualaro.t9.utils.pricing.PriceCalculator;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.utils.pricing.PriceRangeCalculator;
import com.qualaro.t9.utils.pricing.ProductPriceCalculator;
import com.qualaro.t9.utils.pricing.SpecPriceCalculator;
import com.qualaro.t9.widget.DropDownPopup;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {

    /**
     * form fields bound to DB via @DbColumn
     */
    @DbColumn(DBName = "address", ID = R.id.edAddress)
    private AutoCompleteTextView edAddress;
    @DbColumn(DBName = "consignee", ID = R.id.edConsignee)
    private AutoCompleteTextView edConsignee;
    @DbColumn(DBName = "shipper", ID = R.id.edShipper)
    private AutoCompleteTextView edShipper;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;
    /**
     * From here on, most fields give only DBName in the annotation and no view ID, unlike the few
     * above that name an R.id.
     */
    @DbColumn(DBName = "transneed")
    private EditText edTransneed;
    @DbColumn(DBName = "packages")
    private EditText edPackages;
    @DbColumn(DBName = "weight")
    private EditText edWeight;
    @DbColumn(DBName = "volumn_c")
    private EditText edVolumn_c;
    @DbColumn(DBName = "yewuyuan")
    private EditText edYewuyuan;
    @DbColumn(DBName = "acccreateby")
    private EditText edacccreateby;
    @DbColumn(DBName = "acccreateby_c")
    private EditText edacccreateby_c;
    @DbColumn(DBName = "accchauffer_c")
    private EditText edaccchauffer_c;
    @DbColumn(DBName = "accfetch")
    private EditText edAccfetch;
    @DbColumn(DBName = "accsend")
    private EditText edAccsend;
    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "vprice")
    private EditText edVprice;
    @DbColumn(DBName = "wprice")
    private EditText edWprice;
    @DbColumn(DBName = "weight_c")
    private EditText edWeight_c;
    @DbColumn(DBName = "acctrans")
    private EditText edAcctrans;
    @DbColumn(DBName = "acchuikou")
    private EditText edAcchuikou;
    @DbColumn(DBName = "accsafe")
    private EditText edAccsafe;
    @DbColumn(DBName = "acctype", ID = R.id.edAcctype)
    private EditText edAcctype;
    @DbColumn(DBName = "accdeclare")
    private EditText edAccdeclare;
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "esitefc", ID = R.id.edEsitefc)
    private EditText edEsitefc;
    @DbColumn(DBName = "ewebid")
    private EditText edEwebid;
    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
    private EditText edMiddlesite;
    @DbColumn(DBName = "outacc_c")
    private EditText edOutacc_c;
    @DbColumn(DBName = "accoper_pt")
    private EditText edaccoper_pt;
    @DbColumn(DBName = "acctrans_fh")
    private EditText edacctrans_fh;
    @DbColumn(DBName = "billsendtype")
    private EditText edbillsendtype;
    @DbColumn(DBName = "guige")
    private EditText edguige;
    @DbColumn(DBName = "acccc")
    private EditText edAcccc;
    @DbColumn(DBName = "accluodi")
    private EditText edaccluodi;
    @DbColumn(DBName = "consigneecompany", ID = R.id.edConsigneeCompany)
    private AutoCompleteTextView edConsigneeCompany;
    @DbColumn(DBName = "accoutbz", ID = R.id.edAccoutbz)
    private EditText edAccoutbz;

    private EditText addressEdit;

    private GridView photoGrid;
    private ScrollView scrollView;
    private BillHelper billCalculator;
    private TextView statusText;
    private TableRow consigneeIdRow;
    private TableRow paymentRow;
    private TableRow modifiedRemarkRow;
    private TableRow localExpenseRow;
    private TableRow surchargeRow;
    private TableRow fetchRow;
    /**
     * Passed to billCalculator.setup, so the pricing helpers format amounts with at most two
     * decimals and no trailing zeros, e.g. 2.0 gives "2" and 3.5 gives "3.5".
     */
    public DecimalFormat amountFormat = new DecimalFormat("#.##");
    private DropDownPopup gridAdapterE; //product
    private DropDownPopup gridAdapterF; //package
    private DropDownPopup fourthPicker; //middlesite
    private EditText edExtra;

    private String companyCode;//公司代码
    /**
     * Set by updateSitePoints from the destination site's coordinates; it is null when that site's
     * latitude or longitude text does not parse.
     */
    private LatLonPoint endPoint;
    private MessageHelper loadingDialog;
    /**
     * Set by updateSitePoints like endPoint, but from the site matching the origin field edBsite.
     */
    private LatLonPoint bsitePoint;

    private TextWatcher textWatcher;
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");

    /**
     * Supplies the product and packaging lists for the pickers and the newjgtx value that decides
     * whether the BS edition gets a calculator at all.
     */
    private Arg arg;
    private float amount;
    private boolean submitDirect;

    /**
     * Builds the transfer-site picker once, does nothing when companyCode is "89802", and always
     * ends by showing the drop-down under edMiddlesite.
     */
    private void setupMiddleSiteSearch() {
        if (!companyCode.equals("89802")) {
            //中转站选择
            if (fourthPicker == null) {
                fourthPicker = new DropDownPopup<MySearchDialog>(this, edMiddlesite, 1);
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

                fourthPicker.setSelectListener(new DropDownPopup.OnItemSelectListener() {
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
                fourthPicker.setData(arraySite);
            }
            // With the "kdesitefilter" setting at 1, the list is refreshed only while the field is
            // empty and the picker is bound to the field's text; this runs on every call, not only
            // when the picker is built.
            if (AppSettings.getInt(this, "kdesitefilter", 0) == 1) {
                if (TextUtils.isEmpty(edMiddlesite.getText().toString()))
                    fourthPicker.refreshList();
                fourthPicker.bindTextWatcher();
            }

            fourthPicker.showDropDown(edMiddlesite);
        }
    }

    /**
     * Like the transfer-site picker, skipped when companyCode is "89802"; the list comes from arg
     * once and is not reloaded later.
     */
    private void setupPackagesSearch() {
        if (!companyCode.equals("89802")) {
            //包装方式
            if (gridAdapterF == null) {
                gridAdapterF = new DropDownPopup<MySearchDialog>(this, edPackages, 1);
                gridAdapterF.setData(arg.getArrayPackages());
                gridAdapterF.setSelectListener(new DropDownPopup.OnItemSelectListener() {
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
            gridAdapterF.showBelow(edPackages);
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
        if (gridAdapterE == null) {
            gridAdapterE = new DropDownPopup<>(this, edProduct, 1);
            gridAdapterE.setData(arg.getArrayProducts());
            gridAdapterE.setSelectListener(new DropDownPopup.OnItemSelectListener() {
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
                gridAdapterE.showAdjusted(edProduct, scrollView);
            }
        }, 200L);
    }
}
