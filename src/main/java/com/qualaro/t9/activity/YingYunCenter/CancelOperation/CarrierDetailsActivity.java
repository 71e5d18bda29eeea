/*
 * Shows one carrier's details and lets the user call it, edit it, delete it or open its price
 * list. `initViews` takes the `cygs` passed as extra "obj" and queries the server by its `gsname`.
 * A type 0 refresh then fills the text views from the first record in `carrierList`. Deleting goes
 * through a confirm dialog and a delete request, and a type 2 refresh closes the screen with
 * result 1. Editing opens `AddCarrierActivity`, and a result of 1 brings back a name that replaces
 * `gsname` before reloading.
 */
package com.qualaro.t9.activity.YingYunCenter.CancelOperation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.model.cygs;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.ScrollListener;
import com.qualaro.t9.widget.ConfirmDialog;
import com.qualaro.t9.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.List;

public class CarrierDetailsActivity extends BaseActivity implements View.OnClickListener, MessageHelper.RefreshListener, ScrollListener {
    MessageHelper loadingHelper;
    /**
     * Records loaded for this carrier. `fillDetails` and the edit action both use only the first
     * entry, so both need this list to be non-empty.
     */
    List<cygs> carrierList = new ArrayList<>();
    List<cygs> pendingList = new ArrayList<>();
    private ObservableScrollView scrollView;                    // 滚动视图
    private RelativeLayout titleLayout;                         // 标题返回按钮组件
    private Button deleteButton, modifyButton;                  // 删除、编辑按钮
    private ImageView dialIcon, backIcon;                       // 拨号图标、 返回图标
    private RelativeLayout detailsLayout;                       // 运价查看项
    private TextView gsnameView, bsite1View, bsiteView, manView, loadAddrView, remoteAddrView, mbView, hoursView,
            chairmanView, dlevelView, siteView, wpriceView, vpriceView, qtyPriceView;                                // 基本信息：公司名称、站点、联系人、装货地址、卸货地址、移动电话、营业时间、总负责人、企业分类、地区等
    /**
     * The carrier passed in through extra "obj". Its `gsname` keys both the load and the delete
     * requests, and it is overwritten after a successful edit.
     */
    private cygs carrier;

    /**
     * Sends the delete procedure keyed by the carrier's `gsname`, and `DeleteCarrierCallback`
     * handles the reply. The screen itself closes only when a type 2 refresh arrives in
     * `OnRefreshData`.
     */
    final void deleteCarrier() {
        ServiceRequest2 pq = new ServiceRequest2("USP_DElete_CYGS_APP_V3");
        pq.putParam("gsname", carrier.getGsname());
        (new ApiClient()).request(pq, new DeleteCarrierCallback(this));
    }

    /**
     * Nothing is sent until the user confirms. The positive button hands off to
     * `DeleteConfirmListener`, and the negative button is given no listener here.
     */
    private void showDeleteConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("确定删除车辆" + carrier.getGsname() + "吗？");
        dialog.setNegativeButton("关闭");
        dialog.setPositiveButton("确定", new DeleteConfirmListener(this));
        dialog.show();
    }

    private void fillDetails() {
        // Reads the first loaded record rather than the `carrier` field, which it shadows.
        // `get(0)` throws `IndexOutOfBoundsException` when `carrierList` is empty.
        cygs carrier = carrierList.get(0);

        gsnameView.setText(carrier.getGsname());
        // The station value goes into both the title view and the body view.
        bsiteView.setText(carrier.getBsite());
        bsite1View.setText(carrier.getBsite());
        manView.setText(carrier.getMan());
        loadAddrView.setText(carrier.getLoaladdr());
        remoteAddrView.setText(carrier.getRemoteaddr());
        mbView.setText(carrier.getMb());
        hoursView.setText(carrier.getHours());
        chairmanView.setText(carrier.getChairman());
        dlevelView.setText(carrier.getDlevel());
        siteView.setText(carrier.getSite());
        wpriceView.setText(carrier.getWprice());
        vpriceView.setText(carrier.getVprice());
        // The record supplies no quantity price, so this view is blanked on every fill.
        qtyPriceView.setText("");
    }

    @Override
    public void onScrollChanged(ObservableScrollView view, int x, int y, int oldX, int oldY) {
        if (view == scrollView) {
            // At exactly 200 neither branch runs, so the title keeps its current state. For
            // example, a scroll to 250 hides it and a scroll to 150 shows it again.
            if (y > 200) {
                titleLayout.setVisibility(View.GONE);
            } else if (y < 200) {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void OnRefreshData(int requestType) {
        // Type 0 fills the screen, and type 2 reports a successful delete and returns result 1 to
        // the caller. Any other type does nothing here.
        if (requestType == 0) {
            fillDetails();
        }
        if (requestType == 2) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
            this.setResult(1, null);
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than 1, which the edit screen returns after a save, stop here and never
        // reach the base class.
        if (resultCode != 1) {
            return;
        }

        if (resultCode == 1) {
            // `data` must be non-null with a "result" extra. The returned name replaces `gsname`
            // so that the reload fetches the edited record.
            String result = data.getExtras().getString("result");
            carrier.setGsname(result);
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against a different view, so at most one of them runs per click.
        if (v == deleteButton) {
            showDeleteConfirm();
        }
        if (v == modifyButton) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The edit screen receives the last loaded record, not the intent object. Its answer
            // comes back through `onActivityResult` with result code 1.
            bundle.putSerializable("obj", carrierList.get(0));
            intent.setClass(this, AddCarrierActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("title", "修改承运商");
            startActivityForResult(intent, 0);
        }
        if (dialIcon == v) {
            // 优先拨打移动电话，没有时拨打固定电话
            String tel = carrier.getMb().equals("") ? carrier.getTel() : carrier.getMb();
            // `getMb` and the chosen number must be non-null for these `equals` calls.
            // `ACTION_CALL` places the call directly instead of opening the dialer.
            if (!tel.equals("")) {
                Intent telIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(telIntent);
            } else {
                Toast.makeText(this, "该公司没有留下联系方式！", Toast.LENGTH_LONG).show();
            }
        }
        if (backIcon == v) {
            finish();
        }
        if (v == detailsLayout) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The price list receives the `carrier` field, whose `gsname` `OutCygsActivity` uses
            // as its query key.
            bundle.putSerializable("obj", carrier);
            intent.setClass(this, OutCygsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrier_details);
        getSupportActionBar().hide();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public void loadData() {
        ServiceRequest2 pq = new ServiceRequest2("QSP_GET_CYGS_GSNAME_APP_V3");
        pq.putParam("gsname", carrier.getGsname());
        (new ApiClient()).request(pq, new LoadCarrierCallback(this));
    }

    public void initViews() {
        //  获取对象数据
        loadingHelper = new MessageHelper(this);
        loadingHelper.setRefreshListener(this);
        // The helper is created and wired first so it can report the load started at the end of
        // this method.
        loadingHelper.setShowProgress(true);
        Intent intent = getIntent();
        // This must be set before `loadData`, which reads `carrier.getGsname()`. A missing "obj"
        // extra leaves it null.
        carrier = (cygs) intent.getSerializableExtra("obj");
        scrollView = (ObservableScrollView) findViewById(R.id.sv_carrier);          // 滚动视图
        scrollView.setScrollViewListener(this);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);                 // 标题返回
        gsnameView = (TextView) findViewById(R.id.tv_gsname);                       // 公司名称
        bsite1View = (TextView) findViewById(R.id.tv_bsite1);                       // 站点
        bsiteView = (TextView) findViewById(R.id.tv_bsite);                         // 站点标题内容
        manView = (TextView) findViewById(R.id.tv_man);                             // 联系人
        loadAddrView = (TextView) findViewById(R.id.tv_loaladdr);                   // 装货地址
        remoteAddrView = (TextView) findViewById(R.id.tv_remoteaddr);               // 卸货地址
        mbView = (TextView) findViewById(R.id.tv_mb);                               // 移动电话
        hoursView = (TextView) findViewById(R.id.tv_hours);                         // 营业时间
        chairmanView = (TextView) findViewById(R.id.tv_chairman);                   // 总负责人
        dlevelView = (TextView) findViewById(R.id.tv_dlevel);                       // 企业分类
        siteView = (TextView) findViewById(R.id.tv_site);                           // 地区
        wpriceView = (TextView) findViewById(R.id.tv_wprice);
        vpriceView = (TextView) findViewById(R.id.tv_vprice);
        qtyPriceView = (TextView) findViewById(R.id.tv_qtyprice);
        deleteButton = (Button) findViewById(R.id.bt_delete);                     // 删除按钮
        deleteButton = (Button) findViewById(R.id.bt_delete);                     // 删除按钮
        modifyButton = (Button) findViewById(R.id.bt_modify);                     // 编辑按钮
        dialIcon = (ImageView) findViewById(R.id.iv_dial);                     // 拨号图标
        backIcon = (ImageView) findViewById(R.id.iv_back);                     // 返回图标
        detailsLayout = (RelativeLayout) findViewById(R.id.rl_chakanxiangqing);             // 运价查看项
        deleteButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);
        dialIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        detailsLayout.setOnClickListener(this);
        // The first load starts only after every view is found and every listener is attached.
        loadData();
    }

    @Override
    public void DataToUI() {
    }
}
