package com.qualaro.t9.activity.YingYunCenter.CreateTYD;

import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.route.RouteSearch;
import com.qualaro.t9.R;
import com.qualaro.t9.adapter.PersonAdapter;
import com.qualaro.t9.adapter.ShipperSpinnerAdapter;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.DbColumn;
import com.qualaro.t9.base.ValueCallback;
import com.qualaro.t9.data.PartyDao;
import com.qualaro.t9.model.Consignee;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.model.Site;
import com.qualaro.t9.model.User;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.InputMode;
import com.qualaro.t9.utils.MenuManager;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.PDA.ScanListener;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.pricing.PriceCallback;
import com.qualaro.t9.widget.KDGridView;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class KaiDanActivityNew extends BaseActivity implements View.OnClickListener,
        PriceCallback, ScanListener {

    /*----- 运单基本信息 -----*/
    @DbColumn(DBName = "address", ID = R.id.edAddress)
    private AutoCompleteTextView edAddress;
    @DbColumn(DBName = "okprocess")
    private EditText edOkprocess;
    @DbColumn(DBName = "bsite", ID = R.id.edBsite)
    private EditText edBsite;
    @DbColumn(DBName = "middlesite", ID = R.id.edMiddlesite)
    private EditText edMiddlesite;
    @DbColumn(DBName = "esite", ID = R.id.edEsite)
    private EditText edEsite;
    @DbColumn(DBName = "unit", ID = R.id.unit)
    private EditText edUnit;

    @DbColumn(DBName = "yewuyuan")
    private EditText edYewuyuan;

    /*----- 客户信息 -----*/
    @DbColumn(DBName = "vipno", ID = R.id.edVipno)
    private AutoCompleteTextView edVipno;

    @DbColumn(DBName = "shippercompany", ID = R.id.edShipperCompany)
    private AutoCompleteTextView edShipperCompany;
    @DbColumn(DBName = "shipper", ID = R.id.edShipper)
    private AutoCompleteTextView edShipper;
    @DbColumn(DBName = "shippermb", ID = R.id.edShipperMb)
    private AutoCompleteTextView edShipperMb;
    @DbColumn(DBName = "shippertel", ID = R.id.edShippertel)
    private AutoCompleteTextView edShippertel;
    @DbColumn(DBName = "saddr", ID = R.id.edShipperAddress)
    private AutoCompleteTextView edShipperAddress;

    @DbColumn(DBName = "consigneecompany", ID = R.id.edConsigneeCompany)
    private AutoCompleteTextView edConsigneeCompany;
    @DbColumn(DBName = "consignee", ID = R.id.edConsignee)
    private AutoCompleteTextView edConsignee;
    @DbColumn(DBName = "consigneemb", ID = R.id.edConsigneeMb)
    private AutoCompleteTextView edConsigneeMb;
    @DbColumn(DBName = "consigneetel", ID = R.id.edConsigneetel)
    private AutoCompleteTextView edConsigneetel;

    /*----- 货物信息 -----*/
    @DbColumn(DBName = "product")
    private EditText edProduct;
    @DbColumn(DBName = "qtyprice")
    private EditText edQtyprice;
    @DbColumn(DBName = "vprice")
    private EditText edVprice;
    @DbColumn(DBName = "wprice")
    private EditText edWprice;

    /*----- 银行卡信息 -----*/
    @DbColumn(DBName = "bankcode", ID = R.id.edBankcode)
    private EditText edBankcode;
    @DbColumn(DBName = "bankname", ID = R.id.edBankname)
    private EditText edBankname;
    @DbColumn(DBName = "bankman", ID = R.id.edBankman)
    private EditText edBankman;

    private MessageHelper loadingDialog;

    @DbColumn(DBName = "shipperId", ID = R.id.edIdCard)
    private EditText edIdCard;
    @DbColumn(DBName = "consigneeidno", ID = R.id.tbConsigneeidno)
    private EditText tbConsigneeidno;


    private User currentUser;


    private String companyCode;
    private int autoFillMode;//自动填充模式
    private boolean autoBillNo;
    private int consigneeAutoFill;
    private int billType;
    private String billDate;
    private RouteSearch routeSearch2;

    private String lastBillNo;
    private ValueCallback baseHelper;
    private TextView billnoLabel;
    private TextView distinguishButton;


    private EditText differenceEdit;
    private EditText edCount;
    private PartyDao dataHelper;
    private TextView statusText;


    private KDGridView gridView;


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
                        if (NumberUtils.toDouble(consignee.getQTYPRICE()) > 0) {
                            edQtyprice.setText(NumberUtils.toDouble(consignee.getQTYPRICE()) + "");
                        }
                        if (NumberUtils.toDouble(consignee.getWprice()) > 0) {
                            edWprice.setText(NumberUtils.toDouble(consignee.getWprice()) + "");
                        }
                        if (NumberUtils.toDouble(consignee.getVprice()) > 0) {
                            edVprice.setText(NumberUtils.toDouble(consignee.getVprice()) + "");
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

            String url = "http://vip-query.example:9002/msvip.ashx?oper=getinfoly&companyid=" + companyId +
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

        EncryptedValueHelper.submitValues(object, new EncryptedValueHelper.RequestCallback() {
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

    private ArrayList<View> viewList;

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
        processScanCode(code);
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


}
