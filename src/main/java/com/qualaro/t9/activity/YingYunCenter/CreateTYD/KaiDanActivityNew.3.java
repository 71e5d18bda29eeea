/*
 * Order-entry screen logic: it turns a chosen address suggestion into a
 * province/city/county/township record and pushes the loaded order data into the form. getDistrict
 * either parses the suggestion text locally or, when the suggestion has a POI ID, starts an
 * asynchronous reverse-geocode whose callback fills the same fields later. The parsed record is
 * stored as the field's view tag, and for the receiver field the region text also goes into
 * addressEdit. DataToUI reads the mode, editMode, submitDirect, snapshot, companyCode and
 * currentUser fields, so these must be set before it runs.
 */
package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.address;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.PrintUtils;
import com.qualaro.t9.utils.pricing.PriceCallback;
import java.util.ArrayList;
import java.util.Map;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener, PriceCallback, ScanListener {
    //region 变量定义
    private View rootView;
    /** 高德逆地理编码 用于地址解析 */
    private GeocodeSearch geocodeLookup;
    /**
     * Binds this field to the "address" column and the edAddress view through DbColumn.
     */
    @DbColumn(DBName = "address", ID = R.id.edAddress)
    private AutoCompleteTextView edAddress;
    @DbColumn(DBName = "acctotal", ID = R.id.edTotal, PType = 2)
    private EditText edTotal;
    private ScrollView scrollView;
    private EditText addressEdit;
    private PartyDao dataHelper;
    private TextView billnoLabel;
    /** 提交按钮 */
    private Button submitButton;
    /** 登录用户 */
    private User currentUser;
    private ArrayList<String> optionList;
    private boolean submitDirect;
    private int mode;
    private int editMode;
    private KuaiZhao snapshot;
    private String companyCode;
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

}
