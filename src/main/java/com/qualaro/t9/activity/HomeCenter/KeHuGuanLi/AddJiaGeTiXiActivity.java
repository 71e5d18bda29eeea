/*
 * Lets the user add or edit one price entry for a shipper or consignee and post it to the server.
 * onCreate reads the shipper, the optional existing entry and the type from the intent extras,
 * builds the form with InitUI and, when an entry was passed, pre-fills it in DataToUI. Pressing
 * the confirm button validates the inputs in onClick, then save builds the request and
 * submitRequest posts it. A reply whose first row has num "1" leads to refreshData(2), and
 * OnRefreshData closes the screen when it gets 2.
 */
package com.qualaro.t9.activity.HomeCenter.KeHuGuanLi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.JageTiXi;
import com.qualaro.t9.model.Shipper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.SearchSingleDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddJiaGeTiXiActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, CompoundButton.OnCheckedChangeListener {

    private ImageView ivJBXX;
    private LinearLayout llJBXX;
    private EditText etDZ,etProduct,etWprice,etVprice,etQprice;
    private Button btnQR;
    private MessageHelper loadingHelper;
    private ArrayList<String> deliverySites = new ArrayList<>();
    /**
     * Entry passed as the extra jagetixi. Null means a new entry and non-null means editing; when
     * set, it also supplies the names and ids that save sends in place of the shipper's.
     */
    private JageTiXi priceInfo;
    private Shipper shipper;
    /**
     * Request kind: "0" selects the shipper price procedure, which is sent shippername. Any other
     * value selects the consignee procedure, which is sent id, unittype and acctype.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_jia_ge_ti_xi);
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        // The activity is registered as MessageHelper's refresh listener just above. A missing
        // extras bundle throws here and lands in the catch, which finishes the screen.
        try {
            priceInfo = (JageTiXi) this.getIntent().getExtras().get("jagetixi");
            shipper = (Shipper)this.getIntent().getExtras().get("shipper");
            type = getIntent().getStringExtra("type");
            if(type==null||shipper==null){
                finish();
            }
            InitUI();
            DataToUI();
        }catch (Exception ex){
            ex.printStackTrace();
            finish();
        }
    }


    /**
     * Posts reqData and drives the loading dialog, showing it in onStart and dismissing it after a
     * failure or after the reply is handled. num says which caller is waiting: 0 and 1 leave the
     * reply unread, while any other value parses it as a JSON array and checks the first row.
     * Example: a reply [{"num":"1"}] leads to refreshData(2), [{"num":"0"}] shows the failure text
     * with the raw reply, and [] shows nothing.
     */
    private void submitRequest(ServiceRequest2 reqData, final int num) {

        ApiClient _client = new ApiClient();
        _client.postRequest(reqData, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loadingHelper.showDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                loadingHelper.dismissDialog();
                loadingHelper.showError(errorMessage);
            }

            @Override
            public void onSuccess(String responseDatas, int requestID) {
                try {

                    if (num == 0 || 1 == num) {

                    } else {
                        JSONArray data = new JSONArray(responseDatas);
                        if (data.length() > 0) {
                            JSONObject jo = (JSONObject)data.get(0);
                            if ("1".equals(jo.getString("num"))) {
                                loadingHelper.refreshData(2);
                            } else {
                                loadingHelper.showError("操作失败" + responseDatas);
                            }
                        }
                    }
                } catch (Exception ex) {
                    loadingHelper.showError(ex.getMessage());
                }

                loadingHelper.dismissDialog();
            }

        });

    }
    /**
     * Blank price fields are sent as "0", so an empty weight price posts wprice=0. The text is
     * read again from the fields rather than taken from the numbers parsed in onClick, so it goes
     * out untrimmed.
     */
    private void save(){
        ServiceRequest2 reqData ;
        if(type.equals("0")) {
            reqData = new ServiceRequest2("USP_ADD_SHIPPER_PRICE_APP_V3");
        }else{
            reqData = new ServiceRequest2("USP_ADD_CONSIGNEE_PRICE_APP_V3");
        }
        reqData.putParam("product",etProduct.getText().toString());
        reqData.putParam("wprice",TextUtils.isEmpty(etWprice.getText().toString())?"0":etWprice.getText().toString());
        reqData.putParam("vprice",TextUtils.isEmpty(etVprice.getText().toString())?"0":etVprice.getText().toString());
        reqData.putParam("qtyprice",TextUtils.isEmpty(etQprice.getText().toString())?"0":etQprice.getText().toString());
        reqData.putParam("esite",etDZ.getText().toString());
        // For a new entry priceInfo is null, so the shipper's man or id is used instead, and
        // unittype and acctype go out as empty strings.
        if(type.equals("0")) {
            reqData.putParam("shippername",priceInfo!=null?priceInfo.getShippername():shipper.getMan());
        }else {
            reqData.putParam("id", priceInfo!=null?priceInfo.getParentid():shipper.getId());
            reqData.putParam("unittype",priceInfo!=null?priceInfo.getUnittype():"");
            reqData.putParam("acctype",priceInfo!=null?priceInfo.getAcctype():"");
        }
        submitRequest(reqData,2);

    }
    @Override
    public void DataToUI() {
        if(priceInfo!=null){//编辑
            etDZ.setText(priceInfo.getEsite());
            etProduct.setText(priceInfo.getProduct());
            etWprice.setText(priceInfo.getWprice());
            etVprice.setText(priceInfo.getVprice());
            etQprice.setText(priceInfo.getQtyprice());

        }

    }


    /**
     * Looks up the views, wires the click listeners and copies each configured site's toString
     * into deliverySites, which the etDZ picker offers. It must run before DataToUI, which writes
     * into these fields.
     */
    public void InitUI() {
        setTitle("增加/修改");
        ivJBXX = (ImageView) findViewById(R.id.ivJBXX);
        llJBXX = (LinearLayout) findViewById(R.id.llJBXX);
        ivJBXX.setOnClickListener(this);

        etDZ = (EditText) findViewById(R.id.etDZ);
        etDZ.setOnClickListener(this);
        LinearLayout llDZ = (LinearLayout) findViewById(R.id.llDZ);

        etProduct = (EditText) findViewById(R.id.etProduct);
        etWprice = (EditText) findViewById(R.id.etWprice);
        etVprice = (EditText) findViewById(R.id.etVprice);
        etQprice = (EditText) findViewById(R.id.etQprice);

        btnQR = (Button) findViewById(R.id.btnQR);
        btnQR.setOnClickListener(this);
        deliverySites.clear();
        for (int i = 0; i < AppSettings.getInstance().getSites().size(); i++) {
            deliverySites.add(AppSettings.getInstance().getSites().get(i).toString());
        }
    }

    @Override
    public void OnRefreshData(int num) {

        // 2 is the code that submitRequest's success branch passes to refreshData, so a saved
        // entry closes the screen.
        if (num == 2) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivJBXX) {
            // Toggles the section, then sets the arrow from the new visibility: upward when
            // collapsed, down when open.
            llJBXX.setVisibility(llJBXX.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            if (llJBXX.getVisibility() == View.GONE) {
                ivJBXX.setImageResource(R.mipmap.icon_upward_h2);
            } else {
                ivJBXX.setImageResource(R.mipmap.icon_down2_h2);
            }
        } else if (v == etDZ) {
            showPicker(etDZ, deliverySites);
        }else if(v==btnQR){
            if(TextUtils.isEmpty(etDZ.getText().toString())){
                Toast.makeText(AddJiaGeTiXiActivity.this, "到站不能为空", Toast.LENGTH_LONG).show();
            }
            else if(TextUtils.isEmpty(etProduct.getText().toString())){
                Toast.makeText(AddJiaGeTiXiActivity.this, "品名不能为空", Toast.LENGTH_LONG).show();
            }else{
                // Checks run in order, and the first failure shows a toast and stops. A field
                // holding only spaces passes the isEmpty test, trims to "" and fails parseDouble,
                // giving the format toast; "-1" parses and triggers the negative-price toast.
                double wprice, vprice, qtyprice;
                try {
                    wprice = TextUtils.isEmpty(etWprice.getText().toString())?0:Double.parseDouble(etWprice.getText().toString().trim());
                    vprice = TextUtils.isEmpty(etVprice.getText().toString())?0:Double.parseDouble(etVprice.getText().toString().trim());
                    qtyprice = TextUtils.isEmpty(etQprice.getText().toString())?0:Double.parseDouble(etQprice.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(AddJiaGeTiXiActivity.this, "单价格式不正确", Toast.LENGTH_LONG).show();
                    return;
                }
                if(wprice<0){
                    Toast.makeText(AddJiaGeTiXiActivity.this, "重量单价不能小于0", Toast.LENGTH_LONG).show();
                }else if(vprice<0){
                    Toast.makeText(AddJiaGeTiXiActivity.this, "体积单价不能小于0", Toast.LENGTH_LONG).show();
                }else if(qtyprice<0){
                    Toast.makeText(AddJiaGeTiXiActivity.this, "件数单价不能小于0", Toast.LENGTH_LONG).show();
                }else{
                    save();
                }

            }
        }

    }


    /**
     * Opens the searchable list over data and writes the picked item's toString into view,
     * replacing what was there.
     */
    private void showPicker(final EditText view, ArrayList<String> data) {
        SearchSingleDialog<String> dialog = new SearchSingleDialog<String>(AddJiaGeTiXiActivity.this);
        dialog.show();
        dialog.setItems(data);
        dialog.setOnSelectListener(new SearchSingleDialog.OnSelectListener() {
            @Override
            public void OnClick(Object selectObj) {
                view.setText(selectObj.toString());
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }
}
