/*
 * Loads one network order by the order number passed in the intent, lists its detail lines with
 * checkboxes, and lets the user either print a single line or combine the checked lines into a new
 * order. onCreate must run InitUI before DataToUI, because the request reads orderNo and uses the
 * loading dialog that InitUI sets up. A successful load fills snapshot, details and openIdArray,
 * and showDetails then builds the list from them. Both printing and the create button read
 * snapshot, so they only work after the load has succeeded. When the order-creation screen returns
 * RESULT_OK, this screen finishes with RESULT_OK as well.
 */
package com.qualaro.t9.activity.YingYunCenter.NetworkOrder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.YingYunCenter.CreateTYD.KaiDanActivityNew;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.CommonRecyclerAdapter;
import com.qualaro.t9.base.CommonViewHolder;
import com.qualaro.t9.data.WeixinNotifier;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.model.NetworkDetail;
import com.qualaro.t9.model.PrintCommand;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.NumberUtils;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.ListDividerDecoration;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PrintManager;
import com.qualaro.t9.utils.PrintThread;
import com.qualaro.t9.utils.ServiceRequest2;

import java.text.DecimalFormat;
import java.util.List;

public class NetworkOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private String orderNo = "";
    private RecyclerView recyclerView;
    /**
     * Stays null until the order has loaded, which is why the check-all and create handlers test
     * it before looping.
     */
    private List<NetworkDetail> details;
    private CommonRecyclerAdapter<NetworkDetail> adapter;
    private CheckBox checkAll;
    private Button createButton;
    private MessageHelper loadingDialog;
    /**
     * Prints at most two decimals and drops trailing zeros: 3.0 becomes "3" and 2.456 becomes
     * "2.46".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    /**
     * The first row of the response's "table". It is the base for the create intent, which changes
     * it in place, and printLabels clones it for each print.
     */
    KuaiZhao snapshot;
    /**
     * Stays null when the response has no "table2"; each element is read for its "openid" field.
     */
    private JSONArray openIdArray;     //接收通知的openId列表

    @Override
    public void DataToUI() {
        ServiceRequest2 request = new ServiceRequest2("QSP_GET_ORDER_MORE_DETAIL_APP_V3");
        request.putParam("orderno", orderNo);
        loadingDialog.showDialog();

        // The loading dialog is dismissed at the end of onResponse in every branch, including
        // after finish() when the order is missing.
        new HttpPostTask(request, true) {
            @Override
            public void onResponse(String response, boolean success) {
                if (success) {
                    try {
                        JSONObject obj = JSON.parseObject(response);
                        List<KuaiZhao> orderList = JSON.parseArray(obj.getString("table"), KuaiZhao.class);
                        // A missing or empty "table" means the order no longer exists, so the
                        // screen shows an error and closes.
                        if (orderList == null || orderList.size() <= 0) {
                            loadingDialog.showError("网络订单不存在,请检查是否删除或者转运单...");
                            finish();
                        } else {
                            snapshot = orderList.get(0);
                            details = JSON.parseArray(obj.getString("table1"), NetworkDetail.class);
                            if (obj.containsKey("table2")) {
                                openIdArray = obj.getJSONArray("table2");
                            }
                            showDetails();
                        }
                    } catch (Exception e) {
                        loadingDialog.showError(response);
                    }

                } else {
                    loadingDialog.showError(response);
                }

                loadingDialog.dismissDialog();
            }
        };
    }

    private void showDetails() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListDividerDecoration(this, LinearLayoutManager.VERTICAL, NumberUtils.dpToPx(this, 10), getResources().getColor(R.color.global_background_grey)));
        adapter = new CommonRecyclerAdapter<NetworkDetail>(this, R.layout.layout_netorder_detail_item, details) {
            @Override
            public void convert(CommonViewHolder holder, final NetworkDetail detail, final int i) {
                // Joins the address parts with no separators and puts the fetch time on its own
                // line.
                String mAddress = detail.getSheng() + detail.getCity() + detail.getArea() + detail.getTown() + detail.getAddr() + detail.getWholesalemarket() + "\r\n提货时间:" + detail.getFetchtime();
                holder.setText(R.id.shipperTv, detail.getShipper());
                holder.setText(R.id.shipperTelTv, detail.getShippertel());
                holder.setText(R.id.productTv, detail.getProduct());
                holder.setText(R.id.qtyTv, decimalFormat.format(detail.getQty()));
                holder.setText(R.id.packageTv, detail.getPackages() + " " + decimalFormat.format(detail.getWeight()) + "kg " + decimalFormat.format(detail.getVolumn()) + "m³");
                holder.setText(R.id.labOtherText, mAddress);
                TextView labState = (TextView) holder.getView(R.id.labState);
                // Only takestate 1 shows as collected in green; every other value shows in red.
                if (detail.getTakestate() == 1) {
                    labState.setText("已揽收");
                    labState.setTextColor(Color.GREEN);
                } else {
                    labState.setText("未打印");
                    labState.setTextColor(Color.RED);
                }
                holder.setChecked(R.id.chb, detail.isChecked());
                holder.setOnClickListener(R.id.chb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the flag on the model and then rebinds the whole list so the
                        // checkbox reflects it; the check-all box is not updated here.
                        detail.setChecked(!detail.isChecked());
                        notifyDataSetChanged();
                    }
                });

                holder.setOnClickListener(R.id.btnPrint, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        takeAndPrint(detail);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void InitUI() {
        orderNo = getIntent().getStringExtra("orderno");
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        checkAll = (CheckBox) findViewById(R.id.chball);
        createButton = (Button) findViewById(R.id.btnCreate);
        createButton.setOnClickListener(this);
        checkAll.setOnClickListener(this);

        loadingDialog = new MessageHelper(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Copies the check-all state onto every line, then redraws the list.
        if (v == checkAll) {
            if (details == null || details.size() == 0 || adapter == null) {
                return;
            }

            for (NetworkDetail detail : details) {
                detail.setChecked(checkAll.isChecked());
            }

            adapter.notifyDataSetChanged();
        } else {
            // Totals qty, weight and volume over the checked lines only.
            int qty = 0;
            float weight = 0, volumn = 0;

            if (details == null) {
                Toast.makeText(this, "请先选择记录", Toast.LENGTH_LONG).show();
                return;
            }

            for (NetworkDetail detail : details) {
                if (!detail.isChecked()) {
                    continue;
                }

                qty += detail.getQty();
                weight += detail.getWeight();
                volumn += detail.getVolumn();
            }

            // A zero total means nothing is checked, or every checked line has zero quantity.
            // Example: checked lines with qty 3 and 5 and weights 1.5 and 2.25 set the snapshot to
            // qty "8" and weight "3.75".
            if (qty == 0 || snapshot == null) {
                Toast.makeText(this, "请先选择记录", Toast.LENGTH_LONG).show();
                return;
            }

            // The package value always comes from the first line in the list, whether or not that
            // line is checked.
            NetworkDetail detail = details.get(0);
            snapshot.setQty(decimalFormat.format(qty));
            snapshot.setWeight(decimalFormat.format(weight));
            snapshot.setVolumn(decimalFormat.format(volumn));
            snapshot.setPackage(detail.getPackages());
            Intent intent = new Intent(this, KaiDanActivityNew.class);
            intent.putExtra("KuaiZhao", snapshot);
            if (!AppSettings.useNewKaiDan) {
                intent.putExtra("Ismodify", 1);
            }
            intent.putExtra("IsOut", 5);
            intent.putExtra("networkOrder", 1);   //网络来单标记
            // onActivityResult handles what this screen returns.
            startActivityForResult(intent, 555);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        InitUI();
        DataToUI();
    }

    /**
     * A line with takestate 0 is first marked as taken on the server; only on success are notices
     * sent, labels printed and the local state set to 1. Any other state goes straight to
     * printing.
     */
    private void takeAndPrint(final NetworkDetail detail) {
        if (detail.getTakestate() == 0) {
            ServiceRequest2 request = new ServiceRequest2("USP_UPDATE_TAKE_WEBORDERT_APP_V3");
            request.putParam("id", detail.getId());
            loadingDialog.showDialog();

            new HttpPostTask(request) {
                @Override
                public void onResponse(String response, boolean success) {
                    loadingDialog.dismissDialog();
                    if (success) {
                        // Sends one notice to the line's own openid when it is present, and one to
                        // each openid from "table2".
                        if (!TextUtils.isEmpty(detail.getOpenid())) {
                            new WeixinNotifier(NetworkOrderDetailActivity.this).sendReceiptNotice(snapshot.getOrderno(), detail.getOpenid(), detail.getWholesalemarket(), detail.getShipper());
                        }
                        if (openIdArray != null) {
                            for (int i = 0; i < openIdArray.size(); i++) {
                                String openId = openIdArray.getJSONObject(i).getString("openid");
                                new WeixinNotifier(NetworkOrderDetailActivity.this).sendReceiptNotice(snapshot.getOrderno(), openId, detail.getWholesalemarket(), detail.getShipper());
                            }
                        }
                        printLabels(detail);
                        if (adapter != null) {
                            // Setting the state locally means the next print of this line skips
                            // the server call.
                            detail.setTakestate(1);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        loadingDialog.showError(response);
                    }
                }
            };
        } else {
            printLabels(detail);
        }
    }

    private void printLabels(NetworkDetail detail) {
        String address = detail.getSheng() + detail.getCity() + detail.getArea() + detail.getTown() + detail.getAddr() + detail.getWholesalemarket();
        // The clone takes the per-line overrides, so the shared snapshot used by the create button
        // is left unchanged.
        KuaiZhao sp = (KuaiZhao) snapshot.deepClone();

        sp.setProduct(detail.getProduct());
        sp.setPackages(detail.getPackages());
        sp.setQty("" + detail.getQty());
        sp.setWeight("" + detail.getWeight());
        sp.setVolumn("" + detail.getVolumn());
        sp.setProduct(detail.getProduct());
        sp.setShipper(detail.getShipper());
        sp.setShippertel(detail.getShippertel());
        sp.setShipaddr(address);
        sp.setFetchman(detail.getFetchman());
        sp.setFetchdate(detail.getFetchtime());

        // Two jobs are queued: the order sheet, with the copy count taken from settings, and
        // labels, whose count is the line's quantity.
        PrintCommand pc = new PrintCommand();
        pc.Template = "开单模板5";
        pc.Type = 1;
        pc.FirstNum = 1;
        pc.Count = AppSettings.tydPrinterInputCount;
        pc.kz = sp;

        PrintCommand pc1 = new PrintCommand();
        pc1.Template = "标签模板5";
        pc1.Type = 1;
        pc1.FirstNum = 1;
        pc1.Count = detail.getQty();
        pc1.kz = sp;
        // printerMode 0 routes both jobs to PrintThread; any other value sends the same fields to
        // PrintManager.
        if (AppSettings.printerMode == 0) {
            PrintThread.getInstance().addCommand(pc);
            PrintThread.getInstance().addCommand(pc1);
        } else {
            PrintManager.getInstance().addCommandWithTemplate(pc.Type, pc.kz, pc.FirstNum, pc.Count, pc.Template);
            PrintManager.getInstance().addCommandWithTemplate(pc1.Type, pc1.kz, pc1.FirstNum, pc1.Count, pc1.Template);
        }

        // The toast only confirms that the jobs were queued, not that they printed.
        Toast.makeText(this, "打印任务已经添加到后台任务了...", Toast.LENGTH_SHORT).show();
    }
}
