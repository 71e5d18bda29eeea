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
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.DuoPinMingAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.LinePrice;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.MySearchDialog;
import com.qualaro.t9.model.SetLine;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.address;
import com.qualaro.t9.data.SetLineDao;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.DbSchema;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.widget.DropDownPopup;
import com.qualaro.t9.widget.myGridView;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.utils.pricing.FeeCalculator;
import com.qualaro.t9.utils.pricing.FreightPriceCalculator;
import com.qualaro.t9.utils.pricing.PriceCallback;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {

    private View topPanel;
    private View middlePanel;
    private View bottomPanel;
    private View leftPanel;
    private View rightPanel;
    private View extraPanel;
    private View morePanel;
    private View optionPanel;

    /**
     * Cleared in bindGridAdapter whenever a fresh adapter replaces the grid contents.
     */
    private DuoPinMing selectedDuoPinMing;

    private DuoPinMingAdapter adapter;

    private LinearLayout menuLayout;

    /**
     * Each DbColumn names the column a widget maps to; ID is given only for some widgets.
     */
    @DbColumn(DBName = "不打印回扣")
    private CheckBox cbNoPrinthuikou;

    private TextView timeText;

    /**
     * Holds either a FeeCalculator or a FreightPriceCalculator; requestDistanceQuote casts it by
     * companyCode, so the instance must match that choice.
     */
    private BillHelper billCalculator;

    @DbColumn(DBName = "accbaoguan") private EditText edAccbaoguan;
    @DbColumn(DBName = "accdeclare") private EditText edAccdeclare;
    @DbColumn(DBName = "accpackage") private EditText edAccpackage;
    @DbColumn(DBName = "accsafe") private EditText edAccsafe;
    @DbColumn(DBName = "acctax") private EditText edAcctax;
    @DbColumn(DBName = "acctrans") private EditText edAcctrans;
    @DbColumn(DBName = "address", ID = R.id.edAddress) private AutoCompleteTextView edAddress;
    @DbColumn(DBName = "backqty") private EditText edBackqty;
    @DbColumn(DBName = "bsite", ID = R.id.edBsite) private EditText edBsite;
    @DbColumn(DBName = "consignee", ID = R.id.edConsignee) private AutoCompleteTextView edConsignee;
    @DbColumn(DBName = "consigneemb", ID = R.id.edConsigneeMb) private AutoCompleteTextView edConsigneeMb;
    @DbColumn(DBName = "esite", ID = R.id.edEsite) private EditText edEsite;
    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite) private EditText edMiddlesite;
    @DbColumn(DBName = "okprocess") private EditText edOkprocess;
    @DbColumn(DBName = "packages") private EditText edPackages;
    @DbColumn(DBName = "paytype", ID = R.id.edPaymentMethod) private EditText edPaymentMethod;
    @DbColumn(DBName = "product") private EditText edProduct;
    @DbColumn(DBName = "qty") private EditText edQty;
    @DbColumn(DBName = "qtyprice") private EditText edQtyprice;
    @DbColumn(DBName = "shipper", ID = R.id.edShipper) private AutoCompleteTextView edShipper;
    @DbColumn(DBName = "shippermb", ID = R.id.edShipperMb) private AutoCompleteTextView edShipperMb;
    @DbColumn(DBName = "taketype") private EditText edTaketype;
    @DbColumn(DBName = "transneed") private EditText edTransneed;
    @DbColumn(DBName = "volumn") private EditText edVolumn;
    @DbColumn(DBName = "vprice") private EditText edVprice;
    @DbColumn(DBName = "weight") private EditText edWeight;
    @DbColumn(DBName = "wprice") private EditText edWprice;

    @DbColumn(DBName = "billsendtype") private EditText edbillsendtype;
    @DbColumn(DBName = "dxacctype") private EditText eddxacctype;
    @DbColumn(DBName = "sendkm", ID = R.id.edsendkm, PType = 2) private EditText edsendkm;

    private EditText edCount;
    private TextView statusText;

    private myGridView gridView2;

    /**
     * Both formats print at most two decimals and drop trailing zeros, e.g. 2.0 gives "2" and
     * 1.236 gives "1.24".
     */
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat amountFormat3 = new DecimalFormat("#.##");

    private Arg arg;
    private User currentUser;

    public ArrayList<DuoPinMing> duoPinMingList;

    private boolean autoBillNo;
    private int mode;
    private int editMode;
    /**
     * Built once on first use in showBsiteDropdown and reused afterwards.
     */
    private DropDownPopup bsitePopup;      // 发货地下拉框

    private String companyCode;
    /**
     * Supplies fallback unit prices in checkFreightCharge when the bill's own price fields are
     * zero.
     */
    private LinePrice linePrice;  // 线路对应价格

    /**
     * Picks the initial focus in applyDefaultValues: 2 to 5 select shipper, shipper mobile,
     * consignee or consignee mobile; any other value selects edEsite.
     */
    private int consigneeFocusIndex;
    /**
     * When false, applyDefaultValues hides edPaymentMethod and never fills it with the cash value.
     */
    private boolean cashEnabled;
    private int addressSearchMode;
    private int focusLock;

    private int consigneeAutoFill;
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
            Site site = (Site) AppSettings.getInstance().getSites().get(i);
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
            freightCalculator.calculateWithAddress(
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
            freightCalculator.calculateWithAddress(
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
                Site site = (Site) AppSettings.getInstance().getSites().get(i);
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
                MiddleSite middleSite = (MiddleSite) AppSettings.getInstance().getMiddleSites().get(i);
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
            bsitePopup.setOnItemSelectListener(new DropDownPopup.OnItemSelectListener() {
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
            bsitePopup.setItems(searchDialogList);
        }
        // Every call resets and refreshes the existing popup before showing it under edBsite.
        bsitePopup.reset();
        bsitePopup.refresh();
        bsitePopup.show(edBsite);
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

}
