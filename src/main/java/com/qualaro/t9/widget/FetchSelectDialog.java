/*
 * Shows waybill rows in a dialog, loaded either from a server request filtered by the current user
 * or from the local kaiDanLX table, and lets the user filter them by typed or scanned text and
 * sort them by unit number. allFetches holds the rows as loaded and displayList holds the
 * filtered, sorted rows that the adapter draws. Tapping a row or its print area sets actionMode
 * and then loads the full KuaiZhao order into selectedOrder. MessageHelper.refreshData(1) then
 * routes back into OnRefreshData, which opens a print dialog or hands the order to the listener.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.base.ResultCallback;
import com.qualaro.t9.model.DuoPinMing;
import com.qualaro.t9.model.Fetch;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.qrcode.QR_ScanActivityCapture;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.PdaScanHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own MessageHelper refresh listener, click handler for the four controls and text
 * watcher for the search box, so every event funnels into this one object's state.
 */
public class FetchSelectDialog extends Dialog implements MessageHelper.RefreshListener, View.OnClickListener, TextWatcher {

    private Context context;
    private MessageHelper loader;
    private TextView titleView;
    private Button cancelButton;
    private Button okButton;
    private ListView listView;
    private EditText searchBox;
    private ImageView scanIcon;
    private ImageView sortIcon;
    private OnSelectListener listener;
    private OrderAdapter adapter;
    private String titleText;
    /**
     * The request code passed to startActivityForResult when the scan icon is tapped; the hosting
     * activity receives the result, and setSearchText is the public entry that puts a scanned code
     * into the search box.
     */
    public static int scanRequestCode = 79;
    /**
     * Set when an online fetch starts and cleared on success or failure; it blocks a second
     * concurrent fetch and makes afterTextChanged ignore edits in the meantime.
     */
    private boolean requesting = false;
    /**
     * The adapter holds this exact list by reference, so loading, filtering and sorting only clear
     * and refill it in place before notifying.
     */
    private List<Fetch> displayList = new ArrayList<>();
    /**
     * Replaced on each load; search filtering always starts again from this list, never from the
     * already filtered displayList.
     */
    private List<Fetch> allFetches = new ArrayList<>();
    /**
     * Filled by openOrder or loadOfflineOrder just before refreshData(1), and read by
     * OnRefreshData.
     */
    private KuaiZhao selectedOrder;
    private boolean onlineMode = true;
    /**
     * 0 means print and 1 means edit or select; the row click handlers set it before the order is
     * loaded, and openOrder and OnRefreshData both branch on it.
     */
    private int actionMode = 0;
    /**
     * Flipped before each sort, so the first tap after the dialog opens sorts ascending.
     */
    private boolean sortAscending = false;

    /**
     * Builds the views and starts loading at once, so rows begin arriving before show() is called.
     */
    public FetchSelectDialog(Context context, String title) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        titleText = title;
        initViews();
        reloadList();
    }


    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnRefreshData(int msgId) {
        // Message 0 means rows were loaded online; a fresh adapter is bound to the same
        // displayList.
        if (msgId == 0) {
            adapter = new OrderAdapter(context, R.layout.item_goods, displayList);
            listView.setAdapter(adapter);
        } else if (msgId == 1) {
            if (actionMode == 0) {
                new PrintChoiceDialog(context, selectedOrder).show();

            } else if (listener != null) {
                // A non-empty state other than "0" combined with isagent "0" blocks the selection
                // with a toast and leaves the dialog open; otherwise the listener gets the order
                // and the dialog closes.
                if (!TextUtils.isEmpty(selectedOrder.getState()) && !selectedOrder.getState().equals("0") && selectedOrder.getIsagent().equals("0")) {
                    loader.showToast("发车后的运单请通过财务改单修改...");
                } else {
                    listener.onSelect(selectedOrder);
                    dismiss();
                }
            }
        }
    }

    /**
     * Posts a request carrying the current user's username as createby; the callbacks run the
     * progress dialog and fill both lists.
     */
    public void fetchOnlineList() {
        if (requesting) {
            return;
        }
        requesting = true;
        final ServiceRequest2 request = new ServiceRequest2("QSP_GET_UNITRECORD_APP_V3");
        request.putParam("createby", AppSettings.getInstance().getCurrentUser().getUsername());
        ApiClient apiClient = new ApiClient();
        apiClient.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {
            @Override
            public void onStart() {
                loader.showDialog();
            }

            @Override
            public void onSuccess(String json, int code) {
                loader.dismissDialog();
                requesting = false;
                // displayList is cleared before parsing, and the empty-result and parse-error
                // paths return before refreshData(0), so no new adapter is bound on those paths.
                displayList.clear();
                try {
                    allFetches = JSON.parseArray(json, Fetch.class);
                    if (allFetches == null || allFetches.size() == 0) {
                        allFetches = new ArrayList<>();
                        return;
                    }
                } catch (Exception ex) {
                    allFetches = new ArrayList<>();
                    // When the body is not a parsable array, the raw response text itself is shown
                    // as the message.
                    loader.showToast(json);
                    return;
                }
                displayList.addAll(allFetches);
                loader.refreshData(0);
            }

            @Override
            public void onFailure(String msg) {
                requesting = false;
                loader.dismissDialog();
                loader.showToast(msg);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made while an online fetch is running are ignored.
        if (requesting) {
            return;
        }
        String key = s.toString();
        displayList.clear();
        // An empty key restores every row; otherwise a row is kept when its unit, billno or esite
        // contains the key as a case-sensitive substring. For example, the key "12" keeps unit
        // "A120".
        if (TextUtils.isEmpty(key)) {
            displayList.addAll(allFetches);
        } else {
            for (Fetch fetch : allFetches) {
                if (fetch.getUnit().contains(key)
                        || fetch.getBillno().contains(key)
                        || fetch.getEsite().contains(key)) {
                    displayList.add(fetch);
                }
            }
        }
        // Notifies whichever adapter is currently bound; before the first load the list has no
        // adapter.
        if (listView.getAdapter() != null) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dismiss();
        } else if (v == okButton) {
            // The OK button reloads the list; it does not confirm a choice.
            reloadList();
        } else if (v == scanIcon) {
            // The context must be a BaseActivity, because the scan result is delivered to that
            // activity under scanRequestCode.
            Intent intent = new Intent(context, QR_ScanActivityCapture.class);
            ((BaseActivity) context).startActivityForResult(intent, scanRequestCode);
        } else if (v == sortIcon) {
            if (displayList == null || displayList.size() == 0) {
                return;
            }
            sortAscending = !sortAscending;
            // Sorts displayList in place, so allFetches keeps its loaded order and clearing the
            // search brings back the unsorted rows. Units compare as numbers, so ascending order
            // puts "9" before "10", unlike string order.
            Collections.sort(displayList, new Comparator<Fetch>() {
                @Override
                public int compare(Fetch o1, Fetch o2) {
                    Double diff1 = Double.parseDouble(o1.getUnit());
                    Double diff2 = Double.parseDouble(o2.getUnit());
                    if (sortAscending) {
                        return Double.compare(diff1, diff2);
                    }
                    return Double.compare(diff2, diff1);
                }
            });
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Both lists are emptied and the adapter notified first, so stale rows disappear while the new
     * load runs.
     */
    private void reloadList() {
        displayList.clear();
        allFetches.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // When onlineMode is true the rows come from the server; otherwise they come from the
        // local kaiDanLX table.
        if (onlineMode) {
            fetchOnlineList();
        } else {
            if (onlineMode) {
                return;
            }
            // Selects rows for the current company or rows with no customId, keeping only those
            // not yet uploaded, newest unit first. The companyId passes through escapeSqlLiteral
            // before it is placed inside the quoted literal.
            String sql = String.format("select unit,billno,bsite,esite,billdate,shipper,consignee,product,qty,packages,weight,volumn,acctrans,acchuikou  from kaiDanLX where " +
                    "(customId='%s' OR ifnull(customId,'')='') " +
                    "and ifnull(uploaddate,'')='' " +
                    "order by unit desc ", escapeSqlLiteral(String.valueOf(AppSettings.getInstance().companyId)));
            allFetches = AppSettings.getInstance().personDb.queryFetchList(sql);
            displayList.addAll(allFetches);
            // The offline path binds the adapter directly instead of going through refreshData(0).
            adapter = new OrderAdapter(context, R.layout.item_goods, displayList);
            listView.setAdapter(adapter);
        }
    }

    private void initViews() {
        setContentView(R.layout.my_view_alertdialog_goods);
        // onlineMode is true when the "isLX" setting is 0, which is also its default.
        onlineMode = AppSettings.getInt(context, "isLX", 0) == 0;
        titleView = findViewById(R.id.labTitle);
        searchBox = findViewById(R.id.tbSearch);
        scanIcon = findViewById(R.id.iv_scan);
        sortIcon = findViewById(R.id.iv_sort);
        cancelButton = findViewById(R.id.btnCancel);
        okButton = findViewById(R.id.btnOK);
        listView = findViewById(R.id.lvTable);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        sortIcon.setOnClickListener(this);
        loader = new MessageHelper(context);
        loader.setRefreshListener(this);
        searchBox.addTextChangedListener(this);
        // The "(离线)" suffix is shown only when onlineMode is false, i.e. when the local table is
        // the source.
        titleView.setText(titleText + (onlineMode ? "" : "(离线)"));
        Window dialogWindow = getWindow();
        // The height is the screen minus 50dp, e.g. 1920 - 3.0 * 50 = 1770 px.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppSettings.screenHeight - AppSettings.screenDensity * 50));
    }

    /**
     * Keeps only the part that PdaScanHelper.parseCodeHead extracts from the scanned code. setText
     * fires afterTextChanged, so the list filters to that unit immediately.
     */
    public void setSearchText(String code) {
        String unit = PdaScanHelper.parseCodeHead(code);
        searchBox.setText(unit);
    }

    /**
     * AppSettings.remarkFlag chooses between AppHelper's query and a direct server request; both
     * paths set selectedOrder and then call refreshData(1).
     */
    private void openOrder(int pos) {
        String unit = displayList.get(pos).getUnit();
        if (AppSettings.remarkFlag) {
            loader.showDialog();
            AppHelper.queryKuaiZhaoBill(unit, "", new ResultCallback() {
                @Override
                public void onResult(Object data) {
                    loader.dismissDialog();
                    if (data instanceof KuaiZhao) {
                        selectedOrder = (KuaiZhao) data;
                        loader.refreshData(1);
                    } else {
                        // Any result that is not a KuaiZhao is shown as message text.
                        loader.showToast(data.toString());
                    }
                }
            });
        } else {
            final ServiceRequest2 request = new ServiceRequest2("USP_MODIFY_TYD_APP_V3");
            request.putParam("unit", unit);
            ApiClient apiClient = new ApiClient();
            apiClient.postParsWithCode(request.buildJson(), 1, new ApiClient.StringCallback() {
                @Override
                public void onStart() {
                    loader.showDialog();
                }

                @Override
                public void onSuccess(String json, int code) {
                    loader.dismissDialog();
                    try {
                        // Only the first returned order is used.
                        List<KuaiZhao> orders = JSON.parseArray(json, KuaiZhao.class);
                        if (orders == null || orders.size() == 0) {
                            loader.showToast("查无运单...");
                            return;
                        }
                        selectedOrder = orders.get(0);
                        selectedOrder.adapterKztoUI();
                        // When the flag is 1, the yf values are copied into xf and the wf values
                        // into qf for both acchuikou and acczz, before the multi-item (DuoPinMing)
                        // steps run.
                        if (AppSettings.getInstance().argConfig.getIsEnableAcczzAndAcchuikou() == 1) {
                            selectedOrder.setAcchuikou_xf(selectedOrder.getAcchuikou_yf());
                            selectedOrder.setAcchuikou_qf(selectedOrder.getAcchuikou_wf());
                            selectedOrder.setAcczz_xf(selectedOrder.getAcczz_yf());
                            selectedOrder.setAcczz_qf(selectedOrder.getAcczz_wf());
                        }
                        ArrayList<DuoPinMing> duopinming = selectedOrder.AdapterDPMUi(selectedOrder);
                        selectedOrder.PrintDPM(duopinming);

                        // adapterKzAdd is applied only when printing.
                        if(actionMode==0) {
                            selectedOrder.adapterKzAdd(duopinming);
                        }
                    } catch (Exception ex) {
                        loader.showToast(json);
                        return;
                    }
                    loader.refreshData(1);
                }

                @Override
                public void onFailure(String msg) {
                    loader.dismissDialog();
                    loader.showToast(msg);
                }
            });
        }
    }

    /**
     * The result of AppHelper.queryKuaiZhao only decides whether to continue; the order actually
     * used is the first kaiDanLX row with the same unit.
     */
    private void loadOfflineOrder(int position) {
        Fetch selItem = displayList.get(position);
        selectedOrder = AppHelper.queryKuaiZhao(selItem.ID, selItem.getUnit(), false);
        String sql = "select * From kaiDanLX where unit='" + escapeSqlLiteral(displayList.get(position).getUnit()) + "'";
        List<KuaiZhao> orders = AppSettings.getInstance().personDb.queryModels(sql, KuaiZhao.class);
        if (selectedOrder != null) {
            selectedOrder = orders.get(0);
            // remarkFlag selects setDuopinmings(null, false) instead of adapterKztoUI, matching
            // the branch openOrder takes online.
            if (AppSettings.remarkFlag) {
                selectedOrder.setDuopinmings(null, false);
            } else {
                selectedOrder.adapterKztoUI();
            }

            loader.refreshData(1);
        }
    }

    /**
     * Doubles each single quote so the value stays inside a quoted SQL literal, for example a'b
     * becomes a''b; null passes through as null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Receives the selected KuaiZhao, typed as Object.
     */
    public interface OnSelectListener {
        void onSelect(Object obj);
    }

    //适配器
    public class OrderAdapter extends BaseAdapter {
        int layoutId;
        LayoutInflater inflater;
        /**
         * The same list object as displayList, so changes appear after notifyDataSetChanged.
         */
        private List<Fetch> items;
        /**
         * Collects every holder created by inflation; entries are only ever added.
         */
        public List<ViewHolder2> holders = new ArrayList<>();

        public OrderAdapter(Context context, int layoutId, List<Fetch> data) {
            this.layoutId = layoutId;
            inflater = LayoutInflater.from(context);
            items = data;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the Fetch at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            final Fetch bean = items.get(i);
            ViewHolder2 holder;
            if (convertView == null) {
                synchronized (context) {
                    convertView = inflater.inflate(layoutId, null);
                    holder = new ViewHolder2();
                    holder.unitText = convertView.findViewById(R.id.textView1);
                    holder.billnoText = convertView.findViewById(R.id.textView2);
                    holder.routeText = convertView.findViewById(R.id.textView3);
                    holder.otherText = convertView.findViewById(R.id.textView4);
                    TextView tvZyRow = convertView.findViewById(R.id.textView5);
                    TextView tvZylRow = convertView.findViewById(R.id.textView6);
                    TextView tvServiceTypeRow = convertView.findViewById(R.id.textView7);
                    TextView tvPorpetyTypeRow = convertView.findViewById(R.id.textView8);
                    TextView tvCKLBRow = convertView.findViewById(R.id.textView9);
                    TextView tvMaxToWeightRow = convertView.findViewById(R.id.textView10);
                    TextView tvOutSiteCodeRow = convertView.findViewById(R.id.textView11);
                    holder.mainLayout = convertView.findViewById(R.id.rlayMain);
                    holder.printLayout = convertView.findViewById(R.id.printerLl1);
                    // The print area is always shown for this dialog's rows.
                    holder.printLayout.setVisibility(View.VISIBLE);

                    convertView.setTag(holder);
                    holders.add(holder);
                }
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            // Even rows are white and odd rows light gray; the colour is set on every bind because
            // recycled views keep their last colour.
            if (i % 2 == 0) {
                holder.mainLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                holder.mainLayout.setBackgroundColor(Color.rgb(236, 236, 236));
            }
            // The listeners are attached again on every bind, so the captured position i matches
            // the row a recycled view now shows.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either of the two permissions is enough to open an order for editing.
                    if (!AppSettings.getInstance().hasPermission("app_11_02")
                            && !AppSettings.getInstance().hasPermission("app_11_01")) {
                        Toast.makeText(context, "请联系管理员获取修改当日运单的权限", Toast.LENGTH_LONG).show();
                    } else {
                        actionMode = 1;
                        if (onlineMode) {
                            openOrder(i);
                        } else {
                            loadOfflineOrder(i);
                        }
                    }
                }
            });
            holder.printLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reprinting requires the app_21 permission at level 3.
                    if (AppSettings.getInstance().hasAppPermission("app_21", 3)) {
                        actionMode = 0;
                        if (onlineMode) {
                            openOrder(i);
                        } else {
                            loadOfflineOrder(i);
                        }
                    } else {
                        Toast.makeText(context, "请联系管理员获取补打印的权限", Toast.LENGTH_LONG).show();
                    }
                }
            });

            String billDate = DateUtils2.formatSlashDate(bean.getBilldate(), "yyyy-MM-dd HH:mm");
            holder.unitText.setText("运单号:" + bean.getUnit() + "    日期:" + billDate);
            holder.billnoText.setText("货号:" + bean.getBillno());
            holder.routeText.setText(String.format("%s→%s", bean.getBsite(), bean.getEsite()) + "     收货人：" + bean.getConsignee());
            // The extra line is hidden when empty, so a recycled row does not keep showing the
            // previous row's text.
            if (TextUtils.isEmpty(bean.getOthertext())) {
                holder.otherText.setVisibility(View.GONE);
            } else {
                holder.otherText.setVisibility(View.VISIBLE);
                holder.otherText.setText(bean.getOthertext());
            }
            return convertView;
        }

        class ViewHolder2 {
            TextView unitText;
            TextView billnoText;
            TextView routeText;
            TextView otherText;
            RelativeLayout mainLayout;
            LinearLayout printLayout;
        }
    }
}
