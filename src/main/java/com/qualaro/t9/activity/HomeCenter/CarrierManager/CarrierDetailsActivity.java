/*
 * Shows one carrier's details and lets the user edit, delete or dial it, or open its OutCygs list.
 * onCreate binds the views in InitUI, which ends by calling DataToUI to fetch the carrier rows for
 * the gsname of the cygs passed under "obj". Each successful request passes a result id to
 * helper.refreshData, and OnRefreshData handles that id: 0 fills the views, 2 closes after a
 * delete and 3 shows a decrypted mb. The loaded rows live in carriers, and fillDetials and the
 * modify button read its first row. Masked mb handling shares isExpandMb and mbDecode between the
 * tap handler, the decryption callback and OnRefreshData.
 */
package com.qualaro.t9.activity.HomeCenter.CarrierManager;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.EncryptionValue;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.AppHelper;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.EncryptedValueHelper;
import com.qualaro.t9.utils.MaskTypes;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ScrollListener;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.widget.ObservableScrollView;
import com.qualaro.t9.widget.UiDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, scroll and refresh listener, so each handler below tells its sources
 * apart by view identity or result id.
 */
public class CarrierDetailsActivity extends BaseActivity implements View.OnClickListener,
        ScrollListener, MessageHelper.RefreshListener {

    private ObservableScrollView carrierScrollView;
    private RelativeLayout titleLayout, detailsLayout;
    private TextView gsnameText, bsiteText, bsite1Text, manText, loalAddrText, remoteAddrText,
            mbText, hoursText, chairmanText, dlevelText, siteText, wpriceText, vpriceText,
            qtypriceText;
    private Button deleteButton, modifyButton;
    private ImageView dialImage, backImage;

    /**
     * Set from the intent under "obj"; its gsname keys the load and delete requests, and the dial
     * button reads its mb and tel directly.
     */
    private cygs carrier;
    /**
     * list receives each freshly parsed reply and is replaced on every load, while carriers keeps
     * the rows that fillDetials and the modify button read, both taking the first one.
     */
    private List<cygs> carriers = new ArrayList<>();
    private List<cygs> list = new ArrayList<>();

    /**
     * Created in InitUI with this activity as refresh listener; it shows and dismisses the
     * progress dialog around each request and reports errors.
     */
    private MessageHelper helper;
    // 是否展开信息
    private boolean isExpandMb = false;
    // 解密后运力公司的联系方式
    private String mbDecode = "";

    // 初始化UI
    public void InitUI() {
        setTitle("承运商详情");
        helper = new MessageHelper(this);
        helper.setRefreshListener(this);
        helper.setCancelable(true);

        // The intent must carry a cygs under "obj" before DataToUI runs at the end of this method,
        // since the request reads its gsname.
        carrier = (cygs) (getIntent().getSerializableExtra("obj"));

        carrierScrollView = findViewById(R.id.sv_carrier);

        titleLayout = findViewById(R.id.rl_title);

        gsnameText = findViewById(R.id.tv_gsname);
        bsite1Text = findViewById(R.id.tv_bsite1);
        bsiteText = findViewById(R.id.tv_bsite);
        manText = findViewById(R.id.tv_man);
        loalAddrText = findViewById(R.id.tv_loaladdr);
        remoteAddrText = findViewById(R.id.tv_remoteaddr);
        mbText = findViewById(R.id.tv_mb);
        hoursText = findViewById(R.id.tv_hours);
        chairmanText = findViewById(R.id.tv_chairman);
        dlevelText = findViewById(R.id.tv_dlevel);
        siteText = findViewById(R.id.tv_site);
        wpriceText = findViewById(R.id.tv_wprice);
        vpriceText = findViewById(R.id.tv_vprice);
        qtypriceText = findViewById(R.id.tv_qtyprice);

        deleteButton = findViewById(R.id.bt_delete);
        deleteButton = findViewById(R.id.bt_delete);
        modifyButton = findViewById(R.id.bt_modify);
        dialImage = findViewById(R.id.iv_dial);

        backImage = findViewById(R.id.iv_back);
        detailsLayout = findViewById(R.id.rl_chakanxiangqing);

        // All five clickable views share onClick, which compares the clicked view against each
        // field.
        deleteButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        dialImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        detailsLayout.setOnClickListener(this);

        // Loading starts as soon as the views are bound.
        DataToUI();
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldX, int oldY) {
        if (scrollView == carrierScrollView) {
            // The title row hides once the scroll passes 200 pixels and returns below that; at
            // exactly 200 neither branch runs, so it keeps its current state.
            if (y > 200) {
                titleLayout.setVisibility(View.GONE);
            } else if (y < 200) {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    // 数据填充
    @Override
    public void DataToUI() {
        // Requests the carrier rows matching the current gsname; after an edit, onActivityResult
        // updates gsname and calls this again.
        ServiceRequest2 serviceRequest2 = new ServiceRequest2("QSP_GET_CYGS_GSNAME_APP_V3");
        serviceRequest2.putParam("gsname", carrier.getGsname());
        ApiClient apiClient = new ApiClient();

        apiClient.sendRequest(serviceRequest2, new ApiClient.StringCallback() {

            @Override
            public void onSuccess(String content, int tag) {
                helper.dismissDialog();
                // carriers is emptied first, so a null or empty reply leaves it empty and returns
                // without refreshData, and the views keep their earlier text.
                carriers.clear();
                list.clear();
                try {
                    list = JSON.parseArray(content, cygs.class);
                    if (list == null) {
                        return;
                    } else if (list.size() == 0) {
                        return;
                    }
                } catch (Exception e) {
                    // A reply that does not parse as a JSON array of cygs is shown as the error
                    // text itself.
                    helper.showError(content);
                    return;
                }
                carriers.addAll(list);
                // Id 0 makes OnRefreshData call fillDetials on the first row.
                helper.refreshData(0);
            }

            @Override
            public void onFailure(String error) {
                helper.dismissDialog();
                helper.showError(error);
            }

            @Override
            public void onStart() {
                helper.showDialog();
            }

        });

    }

    @Override
    public void OnRefreshData(int resultId) {

        if (resultId == 0) {
            fillDetials();
        }
        if (resultId == 2) {
            // Id 2 follows a confirmed delete: RESULT_OK goes back to the caller before this
            // screen closes.
            Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        }

        if (resultId == 3) {
            // Id 3 follows a successful decryption; an empty mbDecode leaves the masked text in
            // place.
            if (!TextUtils.isEmpty(mbDecode)) {
                mbText.setText(mbDecode);
                // The _n icon marks the revealed state, while fillDetials and the collapse branch
                // use the _y icon for the masked state.
                Drawable icon_bottom = getResources()
                        .getDrawable(R.mipmap.list_icon_w_mgxx_n);
                // 计算Drawable 的宽Bounds
                Paint textPaint = new Paint();
                textPaint.setTextSize(mbText.getTextSize());
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                double textHeight = Math.ceil(fontMetrics.bottom
                        - fontMetrics.top);
                // setCompoundDrawables uses the drawable's bounds as set, so they are sized by
                // hand: width is the icon's minimum width and height is the text line height, e.g.
                // top -21.8 and bottom 5.2 give ceil(27.0) = 27 pixels.
                icon_bottom
                        .setBounds(0, 0, icon_bottom.getMinimumWidth(),
                                (int) textHeight);
                mbText.setCompoundDrawables(null, null, icon_bottom,
                        null);
            }
        }

    }

    private void fillDetials() {
        // Only reached through id 0, which DataToUI sends only after adding at least one row to
        // carriers.
        final cygs item = carriers.get(0);
        gsnameText.setText(item.getGsname());
        bsiteText.setText(item.getBsite());
        // Both bsite views show the same value.
        bsite1Text.setText(item.getBsite());
        manText.setText(item.getMan());
        loalAddrText.setText(item.getLoaladdr());
        remoteAddrText.setText(item.getRemoteaddr());
        hoursText.setText(item.getHours());
        chairmanText.setText(item.getChairman());
        dlevelText.setText(item.getDlevel());
        siteText.setText(item.getSite());
        wpriceText.setText(item.getWprice());
        vpriceText.setText(item.getVprice());
        // The qtyprice field is always cleared rather than filled from the row.
        qtypriceText.setText("");
        // Plain value first; the encrypted branch below overwrites it with the masked form.
        mbText.setText(item.getMb());

        // 判断是否加密
        if (AppSettings.isEncrypted == 1) {
            mbText.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, item.getMb()));
            // The icon and the tap handler are added only when the masked text is not empty.
            if (!TextUtils.isEmpty(mbText.getText()))
            {
                Drawable icon_bottom = getResources().getDrawable(R.mipmap.list_icon_w_mgxx_y);
                // 计算Drawable 的宽Bounds
                Paint textPaint = new Paint();
                textPaint.setTextSize(mbText.getTextSize());
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                double textHeight = Math.ceil(fontMetrics.bottom
                        - fontMetrics.top);
                icon_bottom
                        .setBounds(0, 0, icon_bottom.getMinimumWidth(),
                                (int) textHeight);
                mbText.setCompoundDrawables(null, null, icon_bottom,null);

                mbText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collapsing re-masks the raw value and restores the _y icon.
                        if (isExpandMb) {
                            isExpandMb = false;
                            mbText.setText(EncryptedValueHelper.maskValue(MaskTypes.mobileNum, item.getMb()));
                            Drawable icon_bottom = getResources()
                                    .getDrawable(R.mipmap.list_icon_w_mgxx_y);
                            // 计算Drawable 的宽Bounds
                            Paint textPaint = new Paint();
                            textPaint.setTextSize(mbText.getTextSize());
                            Paint.FontMetrics fontMetrics = textPaint
                                    .getFontMetrics();
                            double textHeight = Math.ceil(fontMetrics.bottom
                                    - fontMetrics.top);
                            icon_bottom
                                    .setBounds(0, 0, icon_bottom.getMinimumWidth(),
                                            (int) textHeight);
                            mbText.setCompoundDrawables(null, null,
                                    icon_bottom, null);
                        } else {
                            // Expanding flips the flag before any request, so the flag reads
                            // expanded even while decryption is still pending.
                            isExpandMb = true;
                            // A value decrypted earlier is reused without a new request.
                            if (!TextUtils.isEmpty(mbDecode)) {
                                mbText.setText(mbDecode);
                                Drawable icon_bottom = getResources()
                                        .getDrawable(R.mipmap.list_icon_w_mgxx_n);
                                // 计算Drawable 的宽Bounds
                                Paint textPaint = new Paint();
                                textPaint.setTextSize(mbText.getTextSize());
                                Paint.FontMetrics fontMetrics = textPaint
                                        .getFontMetrics();
                                double textHeight = Math
                                        .ceil(fontMetrics.bottom
                                                - fontMetrics.top);
                                icon_bottom
                                        .setBounds(0, 0, icon_bottom.getMinimumWidth(),
                                                (int) textHeight);
                                mbText.setCompoundDrawables(null, null,
                                        icon_bottom, null);
                            } else {
                                JSONObject jsonObject = new JSONObject();
                                List<String> mobileNums = new ArrayList<>();
                                List<String> telephoneNums = new ArrayList<>();
                                List<String> idNums = new ArrayList<>();
                                List<String> cards = new ArrayList<>();
                                mobileNums.add(item.getMb());
                                jsonObject.put(MaskTypes.mobileNum, mobileNums);
                                jsonObject.put(MaskTypes.telephoneNum, telephoneNums);
                                jsonObject.put(MaskTypes.idNum, idNums);
                                jsonObject.put(MaskTypes.cardNo, cards);
                                final List<EncryptionValue> values = new ArrayList<>();
                                // One EncryptionValue keyed "mb" is sent; the success callback
                                // reads the decrypted text back from that same object through
                                // values.get(0).value.
                                values.add(new EncryptionValue("mb", item.getMb(), MaskTypes.telephoneNum));
                                EncryptedValueHelper.processValues(values, new EncryptedValueHelper.RequestCallback() {
                                    @Override
                                    public void onSuccess(String content) {
                                        helper.dismissDialog();
                                        mbDecode = values.get(0).value;
                                        // The view itself is updated through id 3 in OnRefreshData
                                        // rather than here.
                                        helper.refreshData(3);

                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        helper.dismissDialog();
                                        helper.showError(error);
                                    }

                                    @Override
                                    public void onStart() {
                                        helper.showDialog();
                                    }
                                });

                            }

                        }
                    }
                });
            }

            // When fetchCounter is 1 a simulated tap runs the toggle at once; if the masked text
            // was empty no listener was set and the click does nothing.
            if (AppSettings.isEncrypted == 1 && AppSettings.fetchCounter == 1)
            {
                mbText.performClick();
            }



        }else {
            // Without encryption the raw value is shown and no tap handler is added.
            mbText.setText(item.getMb());
        }






    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK returns without reaching super.onActivityResult.
        if (resultCode == RESULT_OK) {
            // Request 0 is the edit screen: its "result" extra becomes the new gsname and the
            // details reload under it.
            if (requestCode == 0) {
                String gsname = intent.getExtras().getString("result");
                carrier.setGsname(gsname);
                DataToUI();
            } else {
                // Any other request code passes RESULT_OK back and closes this screen.
                setResult(RESULT_OK);
                finish();
            }

        } else {
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        // The checks are separate ifs, but a view matches at most one of them.
        if (v == deleteButton) {
            confirmDelete();
        }

        if (v == modifyButton) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Edits the reloaded first row rather than the intent's carrier; request code 0 routes
            // the reply to the reload branch of onActivityResult.
            final cygs item = carriers.get(0);
            bundle.putSerializable("obj", item);
            intent.setClass(CarrierDetailsActivity.this, AddCarrierActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("title", "修改承运商");
            startActivityForResult(intent, 0);
        }

        if (dialImage == v) {
            // mb is preferred and tel is used only when mb is the empty string; both come from the
            // intent's carrier, so the raw field is dialed, not the masked text on screen.
            String tel = "";
            if (carrier.getMb().equals("")) {
                tel = carrier.getTel();
            } else {
                tel = carrier.getMb();
            }

            // With both fields empty a toast replaces the dial.
            if (tel.equals("")) {
                Toast.makeText(this, "该公司没有留下联系方式！", Toast.LENGTH_LONG).show();
            } else {
                // 调用拨打电话的函数
                AppHelper.dialPhone(CarrierDetailsActivity.this, tel);
            }
        }
        if (backImage == v) {
            finish();
        }

        if (v == detailsLayout) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // OutCygsActivity reads this carrier under "obj" and uses its gsname for its own
            // request.
            bundle.putSerializable("obj", carrier);
            intent.setClass(CarrierDetailsActivity.this, OutCygsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    // 确认删除
    private void confirmDelete() {
        // Only the confirm button has a listener, so the plain button just closes the dialog.
        final UiDialog mDialog = new UiDialog(this);
        mDialog.setMessage("确定删除车辆" + carrier.getGsname() + "吗？");
        mDialog.addPlainButton("关闭");
        mDialog.addBlueButton("确定", new UiDialog.OnButtonClickListener() {

            @Override
            public void onButtonClick(UiDialog dialog, String text) {
                deleteCarrier();
            }
        });
        mDialog.show();
    }

    // 删除承运商
    private void deleteCarrier() {
        // Deletes by gsname, the same key used for loading.
        ServiceRequest2 serviceRequest2 = new ServiceRequest2("USP_DElete_CYGS_APP_V3");
        serviceRequest2.putParam("gsname", carrier.getGsname());
        ApiClient apiClient = new ApiClient();

        apiClient.sendRequest(serviceRequest2, new ApiClient.StringCallback() {

            @Override
            public void onSuccess(String content, int tag) {
                helper.dismissDialog();
                try {
                    // The reply must be a JSON array whose first object holds an integer num above
                    // 0 to count as deleted, e.g. [{"num":1}] leads to id 2 and [{"num":0}] to the
                    // error.
                    JSONArray jsonarr = JSON.parseArray(content);
                    JSONObject jsonobj = (JSONObject) jsonarr.get(0);
                    int num = jsonobj.getInteger("num");
                    if (num > 0) {
                        helper.refreshData(2);

                    } else {
                        helper.showError("删除失败:" + content);
                    }
                } catch (Exception e) {
                    helper.showError("删除失败:" + content);

                }
            }

            @Override
            public void onFailure(String error) {
                helper.dismissDialog();
                helper.showError(error);
            }

            @Override
            public void onStart() {
                helper.showDialog();
            }

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrier_details);
        // The action bar is hidden, so backImage handles closing the screen.
        getSupportActionBar().hide();
        // InitUI binds the views and starts the first load.
        InitUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
