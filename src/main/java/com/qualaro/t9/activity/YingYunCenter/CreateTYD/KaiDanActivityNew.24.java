/*
 * Part of the order-entry (waybill) screen, as a set of text watchers that react to edits in the
 * bound input fields. Most watchers first check the shared calcLocked flag, so programmatic field
 * updates can happen without starting recalculation. Edits feed four paths: totals refresh
 * (updateTotals), freight recalculation (calculateFreight), a debounced search through handler2,
 * and a distance quote in BS edition. Other watchers derive values in place: total weight and
 * volume from per-piece sizes, the delivery mode from an amount, and a transfer fee from
 * middle-site prices. FieldSyncWatcher copies edits back into the selected multi-product row and
 * adds that row to duoPinMingList once it is complete.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.route.RouteSearch;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.DuoPinMingAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.OrderFieldHelper;
import com.qualaro.t9.model.Arg;
import com.qualaro.t9.model.Autokaidan.KDAutoField;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.MiddleSite;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.address;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.pricing.BillHelper;
import com.qualaro.t9.utils.pricing.FreightPriceCalc;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.WGClearEditText;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The activity is also the PriceCallback and ScanListener, so pricing results and scan events come
 * back to this same instance and can update these fields.
 */
public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {




    private RouteSearch routeSearch2;
    /**
     * The debounced search job that DelayedSearchWatcher reposts on each edit, so it runs only
     * after typing stops.
     */
    private Runnable delayedSearchTask;

    private BillHelper billCalculator;
    /**
     * The multi-product row that FieldSyncWatcher writes edits into; when it is null, that syncing
     * is skipped.
     */
    private DuoPinMing selectedDuoPinMing;
    private DuoPinMingAdapter adapter;
    private TextWatcher itemWatcher;
    private TextWatcher priceWatcher;
    private android.view.View.OnFocusChangeListener focusListener;
    private boolean autoBillNo;
    private String companyCode;
    /**
     * Multi-product rows already added to the order; FieldSyncWatcher adds the selected row here
     * only when this list already has at least one entry.
     */
    public ArrayList<DuoPinMing> duoPinMingList;
    /**
     * While true, most watchers return at once, so fields can be filled in code without starting
     * searches or recalculation. OkProcessWatcher, FeeEstimateWatcher and TextSizeWatcher do not
     * check it.
     */
    private boolean calcLocked;


    /**
     * The text is the typed address, and the tag may hold an address object whose province, city,
     * county and township feed the transfer-fee quote.
     */
    @DbColumn(DBName = "address", ID = R.id.edAddress)
    private AutoCompleteTextView edAddress;

    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;

    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
    private EditText edMiddlesite;

    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;
    @DbColumn(DBName = "qty")
    private EditText edQty;


    @DbColumn(DBName = "weight")
    private EditText edWeight;
    @DbColumn(DBName = "volumn")
    private EditText edVolumn;
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;
    @DbColumn(DBName = "outacc_c")
    private EditText edOutacc_c;
    @DbColumn(DBName = "accsend_c")
    private EditText edAccsend_c;
    @DbColumn(DBName = "guige")
    private EditText edguige;
    /**
     * Distance used by the transfer-fee quote; text that does not parse counts as 0.
     */
    @DbColumn(DBName = "sendkm", ID = R.id.edsendkm, PType = 2)
    private EditText edsendkm;
    @DbColumn(DBName = "singleweight")
    private EditText edsingleweight;
    @DbColumn(DBName = "singlelength")
    private EditText edsinglelength;
    @DbColumn(DBName = "singlewithth")
    private EditText edsinglewithth;
    @DbColumn(DBName = "singlehighth")
    private EditText edsinglehighth;
    @DbColumn(DBName = "singleVolumn")
    private EditText edsingleVolumn;

    @DbColumn(DBName = "billno", ID = R.id.billno)
    private WGClearEditText edBillno;
    private OrderFieldHelper fieldManager;
    /**
     * The "#.##" pattern gives at most two decimals and no trailing zeros, so 0.18 prints "0.18"
     * and 10.0 prints "10".
     */
    public DecimalFormat volumeFormat = new DecimalFormat("#.##");
    public DecimalFormat amountFormat2 = new DecimalFormat("#.##");
    private Toast toast;
    private TextView timeText;
    private TextView statusText;
    private TextView billnoLabel;
    private TextView billLabel;
    private View rootView;
    private Handler handler2;
    private Arg arg;
    private User currentUser;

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
                handler2.removeCallbacks(delayedSearchTask);
            }
            // An 800 ms delay: three keystrokes 300 ms apart start one search, 800 ms after the
            // last one.
            handler2.postDelayed(delayedSearchTask, 800);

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
                MiddleSite ss = null;
                // The loop does not break, so when several sites share a name, the last match is
                // used. If none matches, the fee field is left as it was.
                for (int i = 0; i < sites.size(); i++) {
                    MiddleSite ms = sites.get(i);
                    if (ms.getSite().equals(query)) {
                        ss = ms;
                    }
                }
                if (ss != null) {
                    double price1 = NumberUtils.parseDoubleOrZero(ss
                            .getOutvolumnprice());
                    double price2 = NumberUtils.parseDoubleOrZero(ss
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
}
