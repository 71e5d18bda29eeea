/*
 * Runs a keyword search against the SearchTyd service and lists the returned records in a
 * table-like ListView. A click on the search button sends the query. The response is parsed into
 * the shared results array. The inner adapter reads that array directly each time the list
 * redraws, so replacing results and then rebuilding or notifying the adapter is what refreshes the
 * screen. A touch listener is attached to both the header and the list, and it forwards every
 * touch to the header's horizontal scroll view.
 */
package com.qualaro.t9.activity.HomeCenter.KuaiZhao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.utils.DateUtils2;
import com.qualaro.t9.utils.HttpPostTask;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;

import java.util.ArrayList;
import java.util.List;

public class SearchTydSimpleActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText searchEdit;
    private Button searchButton;
    private ListView resultList;
    /**
     * Replaced by a new instance after every successful parse. It stays null until the first
     * response arrives, which is why the response handler checks it before notifying.
     */
    private SearchResultAdapter adapter;
    private RelativeLayout headLayout;
    MessageHelper progressHelper;
    /**
     * Always reset to an empty string before a query, so the service is never sent a specific
     * field to match against.
     */
    private String fieldName = "";
    /**
     * Holds the parsed rows shared between the network callback and SearchResultAdapter. While it
     * is null the adapter reports zero rows.
     */
    private JSONArray results = null;

    /**
     * Creating a fresh adapter, instead of only notifying the old one, also resets the holder list
     * and makes the ListView start again from its first row.
     */
    private void rebuildAdapter() {
        adapter = new SearchResultAdapter();
        resultList.setAdapter(adapter);
    }

    public void InitUI() {
        context = this;
        searchEdit = findViewById(R.id.tbSearch);
        searchButton = findViewById(R.id.btnSearch);
        resultList = findViewById(R.id.lvTable);
        headLayout = findViewById(R.id.head);
        searchButton.setOnClickListener(this);

        progressHelper = new MessageHelper(this);

        headLayout.setFocusable(true);
        headLayout.setClickable(true);
        headLayout.setBackgroundColor(Color.parseColor("#b2d235"));
        // The header and the list share the same forwarding behaviour, so a drag on either one
        // moves the header's horizontal scroll view.
        headLayout.setOnTouchListener(new ScrollSyncTouchListener());
        resultList.setOnTouchListener(new ScrollSyncTouchListener());
    }

    @Override
    public void DataToUI() {

    }

    @Override
    public void onClick(View view) {
        if (view == searchButton) {
            String keyword = searchEdit.getText().toString();
            // Clearing the field before every search means the value from an earlier query is
            // never carried over.
            fieldName = "";
            querySearch(keyword, fieldName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_tyd_simple);
        setTitle("快找");
        InitUI();
        DataToUI();
    }

    private void querySearch(String keyword, String fieldName) {
        // Asks for a single page of up to 1000 rows from the last 365 days, so any matches beyond
        // the first 1000 are not shown.
        ServiceRequest2 request = new ServiceRequest2("SearchTyd", "SearchTyd");
        request.putParam("keyword", keyword);
        request.putParam("pagenum", "1");
        request.putParam("pagesize", "1000");
        request.putParam("day", "365");
        request.putParam("fieldname", fieldName);
        new HttpPostTask(request) {
            @Override
            public void beforeRequest() {
                super.beforeRequest();
                progressHelper.showDialog();
                progressHelper.setMessage("正在查询中...");
            }

            @Override
            public void onResponse(String strResult, boolean isSuccess) {
                String logMsg = "postToSearchTydInfo strResult = " + strResult;
                // The dialog is dismissed before the result is checked, so it closes on success,
                // on a parse failure and on a request failure alike.
                progressHelper.dismissDialog();
                if (isSuccess) {
                    try {
                        // A parse failure replaces results with an empty array and shows the raw
                        // response plus the exception text. Notifying the adapter afterwards then
                        // clears any rows shown earlier.
                        results = JSON.parseArray(strResult);
                        // If the parser returns null, the previous adapter is only notified. Its
                        // getCount sees null and reports zero rows.
                        if (results != null) {
                            rebuildAdapter();
                        } else if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception ex) {
                        progressHelper.showError(strResult + ex.getMessage());
                        results = new JSONArray();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    progressHelper.showError(strResult);
                }
            }
        };
    }

    public class SearchResultAdapter extends BaseAdapter {
        public List<ResultViewHolder> holders = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            // Rows are read live from the activity's results field, so the count follows whatever
            // array the last response left there.
            return results == null ? 0 : results.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the JSON row. Callers that need the data must read
            // results themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final JSONObject item = results.getJSONObject(position);

            ResultViewHolder holder = null;
            if (convertView == null) {
                // Inflation happens only when the ListView supplies no recycled view. Each new
                // holder is tagged onto its view and also kept in holders.
                synchronized (context) {
                    convertView = inflater.inflate(R.layout.item_kuaizhao, null);
                    holder = new ResultViewHolder();
                    holder.unitText = (TextView) convertView.findViewById(R.id.textView1);
                    holder.billNoText = (TextView) convertView.findViewById(R.id.textView2);
                    holder.billDateText = (TextView) convertView.findViewById(R.id.textView3);
                    holder.shipperText = (TextView) convertView.findViewById(R.id.textView4);
                    holder.consigneeText = (TextView) convertView.findViewById(R.id.textView5);
                    holder.productText = (TextView) convertView.findViewById(R.id.textView6);
                    holder.qtyText = (TextView) convertView.findViewById(R.id.textView7);
                    holder.webIdText = (TextView) convertView.findViewById(R.id.textView8);
                    holder.stateText = (TextView) convertView.findViewById(R.id.textView9);
                    holder.esiteText = (TextView) convertView.findViewById(R.id.textView10);
                    holder.vipNoText = (TextView) convertView.findViewById(R.id.textView11);
                    holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rlayMain);

                    convertView.setTag(holder);
                    holders.add(holder);
                }
            } else {
                holder = (ResultViewHolder) convertView.getTag();
            }

            // Rows alternate by position. For example, row 0 is white and row 1 gets the tinted
            // colour, so the stripes stay correct on recycled views.
            if (position % 2 == 0) {
                holder.rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                holder.rowLayout.setBackgroundColor(Color.rgb(240, 246, 250));
            }

            // The listener is set on every bind because recycled rows would otherwise keep the
            // listener, and therefore the item, of an earlier position.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Intent intent = new Intent(context, SearchBillActivity.class);
                        intent.putExtra("bn", item.getString("unit"));
                        // Only the row's unit value is passed on, as the unit query parameter of
                        // the page opened by UniMpLauncher.
                        String inpout = "pages/quickSearch/quickSearchRoot?unit=" + item.getString("unit");
                        UniMpLauncher.openUniMP2(inpout, context);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });


            holder.unitText.setText(item.getString("unit"));
            holder.billNoText.setText(item.getString("billno"));
            holder.billDateText.setText(item.getString("billdate"));
            holder.shipperText.setText(item.getString("shipper"));
            holder.consigneeText.setText(item.getString("consignee"));
            holder.productText.setText(item.getString("product"));
            holder.qtyText.setText(item.getString("qty"));
            holder.webIdText.setText(item.getString("webid"));
            // The raw state code is turned into display text by DateUtils2.getShipmentStatus, not
            // shown as it is.
            holder.stateText.setText(DateUtils2.getShipmentStatus(item.getString("state")));
            holder.esiteText.setText(item.getString("esite"));
            holder.vipNoText.setText(item.getString("vipno"));
            return convertView;
        }

        class ResultViewHolder {
            TextView unitText;
            TextView billNoText;
            TextView billDateText;
            TextView shipperText;
            TextView consigneeText;
            TextView productText;
            TextView qtyText;
            TextView webIdText;
            TextView stateText;
            TextView esiteText;
            TextView vipNoText;
            RelativeLayout rowLayout;
        }
    }

    class ScrollSyncTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The header's scroll view is looked up on every touch rather than cached.
            HorizontalScrollView header = headLayout.findViewById(R.id.horizontalScrollView1);
            header.onTouchEvent(motionEvent);
            // Returning false leaves the event unconsumed, so the touched header or list still
            // handles its own scrolling and clicks.
            return false;
        }
    }
}
