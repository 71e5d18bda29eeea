/*
 * Shows a table of a shipper's recent priced bills. showWithMan fills the man field, shows the
 * dialog and triggers loadRecentPrices. The refresh button repeats that load. Each load runs on a
 * new thread and builds a ServiceRequest2 from man, the user's site and webid, and a t1/t2 range
 * that applyDateRange derives from the date spinner. It then posts the request through ApiClient.
 * On success the JSON becomes a KuaiZhao list that a new BillAdapter shows on the UI thread.
 * Tapping a row opens a page for that bill's unit and hides the dialog. Touches on the header and
 * the list are both fed to the header's HorizontalScrollView.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualaro.t9.R;
import com.qualaro.t9.activity.HomeCenter.KuaiZhao.SearchBillActivity;
import com.qualaro.t9.model.KuaiZhao;
import com.qualaro.t9.utils.ApiClient;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;
import com.qualaro.t9.utils.ServiceRequest2;
import com.qualaro.t9.utils.UniMpLauncher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentPriceDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private ListView listView;
    private BillAdapter adapter;
    private ImageView divider;
    private EditText manEdit;
    private String message;
    private String title;
    private String negativeText;
    private String positiveText;
    private Context context;
    private MessageHelper loader;
    private RelativeLayout headLayout;
    private List<KuaiZhao> kuaiZhaoList = null;

    /**
     * Shared by every applyDateRange call, which resets it to the current time first.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * These hold the last computed range and persist between calls, so a spinner value that
     * matches no case reuses the previous range; they stay empty only until a range is first
     * computed.
     */
    String startDate = "";
    String endDate = "";
    /**
     * Date-only pattern; most cases append " 23:59:59" to the end value so the whole last day is
     * covered.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.getDefault());

    private Spinner dateSpinner;

    public RecentPriceDialog(Context context, String title, String message,
                             String negativeText, String positiveText) {
        super(context, R.style.AlertDialogStyle);

        // The strings are stored before initViews, which copies them into the title, message and
        // button views.
        this.context = context;
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        initViews();
    }

    private void loadRecentPrices() {
        // Each call starts a new thread, so every refresh tap sends its own independent request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ServiceRequest2 request = new ServiceRequest2("QSP_GET_RECENT_PRICE_APP_V3");
                // man comes from the editable field, while site and webid come from the logged-in
                // user's settings.
                request.putParam("man", manEdit.getText().toString());
                String bsite = AppSettings.getInstance().getCurrentUser().getBSite();
                request.putParam("site", bsite);
                request.putParam("webid", AppSettings.getInstance().getCurrentUser().getWebid());

                // The spinner must hold a selection; its text selects the t1/t2 range through
                // applyDateRange.
                String date = RecentPriceDialog.this.dateSpinner.getSelectedItem().toString();
                applyDateRange(request, date);
                request.buildJson();
                ApiClient apiClient = new ApiClient();

                apiClient.postParsWithCode(request.buildJson(), 0, new ApiClient.StringCallback() {
                    @Override
                    public void onFailure(String failureInfo) {
                        // On failure the progress dialog is closed before the error is shown.
                        RecentPriceDialog.this.loader.dismissDialog();
                        RecentPriceDialog.this.loader.showError(failureInfo);
                    }

                    @Override
                    public void onStart() {
                        RecentPriceDialog.this.loader.showDialog();
                    }

                    @Override
                    public void onSuccess(String result,int code) {
                        RecentPriceDialog.this.loader.dismissDialog();
                        // The parsed list is stored in the field, and the posted Runnable reads
                        // that field when it runs.
                        kuaiZhaoList = com.alibaba.fastjson.JSON.parseArray(result, KuaiZhao.class);

                        // Posting to the main looper makes the adapter swap happen on the UI
                        // thread, whatever thread delivers the callback. Each success builds a new
                        // BillAdapter instead of updating the old one.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new RecentPriceDialog.BillAdapter(context, R.layout.item_kuaizhao4, kuaiZhaoList);
                                listView.setAdapter(adapter);
                            }
                        });
                        loader.refreshData(0);
                    }
                });


            }
        }).start();
    }

    private void initViews() {
        setContentView(R.layout.my_view_alertdialog_lately);
        loader = new MessageHelper(this.context);
        titleView = (TextView) findViewById(R.id.txt_title);
        messageView = (TextView) findViewById(R.id.txt_msg);
        negativeButton = (Button) findViewById(R.id.btn_neg);
        positiveButton = (Button) findViewById(R.id.btn_pos);
        divider = (ImageView) findViewById(R.id.img_line);
        divider.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.lvTable);
        LinearLayout amountlayout = findViewById(R.id.llayAmount);
        EditText amountEditText = findViewById(R.id.edAmount);


        headLayout = (RelativeLayout) findViewById(R.id.head);
        dateSpinner = (Spinner) findViewById(R.id.spDate1);
        headLayout.setFocusable(true);
        // Being clickable makes the header's own onTouchEvent claim the ACTION_DOWN, so the later
        // MOVE and UP events of the same gesture keep reaching its touch listener.
        headLayout.setClickable(true);
        headLayout.setBackgroundColor(Color.parseColor("#b2d235"));
        headLayout.setOnTouchListener(new HorizontalTouchListener());
        listView.setOnTouchListener(new HorizontalTouchListener());

        manEdit = (EditText) findViewById(R.id.etMan);

        messageView.setVisibility(View.VISIBLE);
        titleView.setText(this.title);
        messageView.setText(this.message);
        negativeButton.setText(this.negativeText);
        positiveButton.setText(this.positiveText);
        negativeButton.setOnClickListener(new ButtonClickListener());
        positiveButton.setOnClickListener(new ButtonClickListener());
    }

    /**
     * Feeds each touch it receives into the header's HorizontalScrollView, looked up on every
     * event. It then returns false, so the touched view also handles the event itself; a drag on
     * the list both scrolls the list and moves the header sideways.
     */
    class HorizontalTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HorizontalScrollView scrollView = (HorizontalScrollView) headLayout.findViewById(R.id.horizontalScrollView1);
            scrollView.onTouchEvent(event);
            return false;
        }
    }

    /**
     * The positive button (取消) closes the dialog; the negative one (刷新) loads the prices again
     * with the shipper and date range now shown.
     */
    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ids other than the two buttons are ignored.
            switch (v.getId()) {
                case R.id.btn_pos:
                    dismiss();
                    break;
                case R.id.btn_neg:
                    loadRecentPrices();
                    break;
            }

        }
    }

    public void showWithMan(String man) {
        // The text must be set first because loadRecentPrices reads manEdit for the man parameter.
        manEdit.setText(man);
        super.show();

        loadRecentPrices();
    }

    /**
     * Maps the spinner label to a range type, fills startDate and endDate, and writes them as t1
     * and t2.
     */
    private void applyDateRange(ServiceRequest2 request, String date) {
        // start from the current time on every call
        calendar.setTime(new Date());

        int type = -1;

        // "今天" gives 0, "昨天" 1, "本周" 2, "本月" 3 and "本年" 4; "本年" falls into default, which only
        // breaks, so type stays 4. Any other label leaves type at -1 and no case below runs.
        switch (date) {
            case "今天":
                type = 0;
                break;
            case "昨天":
                type = 1;
                break;
            case "本周":
                type = 2;
                break;
            case "本月":
                type = 3;
                break;
            case "本年":
                type = 4;
            default:
                break;
        }
        switch (type) {
            case 0:
                // For today D, t1 is "D" and t2 is "D 23:59:59", covering the whole day.
                startDate = dateFormat.format(calendar.getTime());
                endDate = startDate + " 23:59:59";
                break;
            case 1:
                // Stepping DAY_OF_YEAR back by one also crosses month and year boundaries, e.g.
                // from the first of a month to the last day of the month before.
                calendar.add(Calendar.DAY_OF_YEAR, -1);
                startDate = dateFormat.format(calendar.getTime());
                endDate = startDate + " 23:59:59";
                break;
            case 2:
                // The end is today's date alone, without the " 23:59:59" suffix the other cases
                // add. The start moves back to the calendar's first day of the current week, which
                // depends on the locale (Sunday in some, Monday in others).
                endDate = dateFormat.format(calendar.getTime());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.clear(Calendar.MINUTE);
                calendar.clear(Calendar.SECOND);
                calendar.clear(Calendar.MILLISECOND);
                calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
                // SimpleDateFormat.format accepts the millisecond long as a Number.
                startDate = dateFormat.format(calendar.getTimeInMillis());
                break;
            case 3:
                Date curDate = new Date();// 获取当前时间
                // Reset to now again. With day 1 set, the start is the first of this month, and
                // getActualMaximum gives 28, 29, 30 or 31 for the end, e.g. day 30 in a 30-day
                // month.
                calendar.setTime(curDate);
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                calendar.set(Calendar.DAY_OF_MONTH, 1);//每月1日
                startDate = dateFormat.format(calendar.getTime());
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));// 每月最后一天
                endDate = dateFormat.format(calendar.getTime()) + " 23:59:59";

                break;
            case 4:
                //第一天
                calendar.set(Calendar.MONTH, Calendar.JANUARY);//每年1月1日
                // January plus day 1 gives the first day of the current year. December's actual
                // maximum is 31, so the end is the last day of the year with " 23:59:59".
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                startDate = dateFormat.format(calendar.getTime());
                //最后一天
                calendar.set(Calendar.MONTH, Calendar.DECEMBER);//每年12月31日
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endDate = dateFormat.format(calendar.getTime()) + " 23:59:59";
                break;
        }

        // The "%%" fallback applies only while a field is still empty, which here happens only
        // before any range has been computed.
        if (startDate.equals("")) startDate = "%%";
        if (endDate.equals("")) endDate = "%%";
        request.putParam("t1", startDate);
        request.putParam("t2", endDate);

    }



    /**
     * Binds a fixed KuaiZhao list to table rows; the list must be non-null, since getCount reads
     * its size.
     */
    public class BillAdapter extends BaseAdapter {
        int layoutId;
        LayoutInflater inflater;
        /**
         * Gains one holder for each newly inflated row and keeps it for the adapter's lifetime;
         * recycled rows reuse their existing holder.
         */
        public List<ViewHolder2> holders = new ArrayList<ViewHolder2>();
        private List<KuaiZhao> items;

        public BillAdapter(Context context, int resourceId,
                           List<KuaiZhao> items) {
            this.layoutId = resourceId;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself, not the KuaiZhao at that position.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        class ViewHolder2 {
            TextView billDate;
            TextView product;
            TextView billNo;
            TextView esite;
            TextView consignee;
            TextView weight;
            TextView volumn;
            TextView acctrans;
            TextView wprice;
            TextView vprice;
            TextView qtyprice;
            TextView unit;
            TextView bsite;
            TextView shipper;
            TextView qty;
            TextView accnow;
            TextView accarrived;
            TextView accback;
            TextView accmonth;
            TextView acchuikou;
            RelativeLayout rowLayout;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {

            final KuaiZhao bill = items.get(arg0);
            ViewHolder2 holder;
            // A row is inflated only when no recycled view is supplied. The holder is stored as
            // the view's tag, so a recycled row skips the findViewById lookups.
            if (arg1 == null) {
                synchronized (context) {
                    arg1 = inflater.inflate(layoutId, null);
                    holder = new ViewHolder2();
                    holder.billDate = (TextView) arg1
                            .findViewById(R.id.textView1); // 开单时间
                    holder.product = (TextView) arg1.findViewById(R.id.textView2);
                    holder.billNo = (TextView) arg1.findViewById(R.id.textView3); // 货号
                    holder.esite = (TextView) arg1.findViewById(R.id.textView4); // 目的站
                    holder.consignee = (TextView) arg1
                            .findViewById(R.id.textView5); // 收件人
                    holder.weight = (TextView) arg1.findViewById(R.id.textView6);
                    holder.volumn = (TextView) arg1.findViewById(R.id.textView7);
                    holder.acctrans = (TextView) arg1
                            .findViewById(R.id.textView8);
                    holder.wprice = (TextView) arg1.findViewById(R.id.textView9);
                    holder.vprice = (TextView) arg1.findViewById(R.id.textView10);
                    holder.qtyprice = (TextView) arg1
                            .findViewById(R.id.textView11);
                    holder.unit = (TextView) arg1.findViewById(R.id.textView12);
                    holder.bsite = (TextView) arg1.findViewById(R.id.textView13);
                    holder.shipper = (TextView) arg1
                            .findViewById(R.id.textView14);
                    holder.qty = (TextView) arg1.findViewById(R.id.textView15);
                    holder.accnow = (TextView) arg1.findViewById(R.id.textView16);
                    holder.accarrived = (TextView) arg1
                            .findViewById(R.id.textView17);
                    holder.accback = (TextView) arg1.findViewById(R.id.textView18);
                    holder.accmonth = (TextView) arg1
                            .findViewById(R.id.textView19);
                    holder.acchuikou = (TextView) arg1
                            .findViewById(R.id.textView20);
                    holder.rowLayout = (RelativeLayout) arg1
                            .findViewById(R.id.rlayMain);

                    arg1.setTag(holder);

                    holders.add(holder);
                }
            } else {
                holder = (ViewHolder2) arg1.getTag();
            }

            // Even positions are white and odd ones light grey (236, 236, 236), e.g. position 3 is
            // grey, which gives alternating stripes.
            if (arg0 % 2 == 0) {
                holder.rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            } else {
                holder.rowLayout.setBackgroundColor(Color.rgb(236, 236, 236));
            }
            // The listener is set on every bind, so a recycled row opens the bill now bound to it
            // rather than the one it first showed.
            holder.rowLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(context, SearchBillActivity.class);
                        intent.putExtra("bn", bill.getUnit());
                        // The page path carries the bill's unit as a query parameter.
                        String path = "pages/quickSearch/quickSearchRoot?unit="+bill.getUnit();
                        UniMpLauncher.openUniMP2(path, context);
                        // hide, not dismiss, is called both on success and after any exception, so
                        // the dialog object and its current list are kept and it can be shown
                        // again.
                        hide();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        hide();
                    }
                }
            });
            // Every field is rewritten on each bind, so no text from a recycled row's earlier bill
            // stays visible.
            holder.billDate.setText(bill.getBilldate());
            holder.product.setText(bill.getProduct());
            holder.billNo.setText(bill.getBillno());
            holder.esite.setText(bill.getEsite());
            holder.consignee.setText(bill.getConsignee());
            holder.weight.setText(bill.getWeight());
            holder.volumn.setText(bill.getVolumn());
            holder.acctrans.setText(bill.getAcctrans());
            holder.wprice.setText(bill.getWprice());
            holder.vprice.setText(bill.getVprice());
            holder.qtyprice.setText(bill.getQtyprice());
            holder.unit.setText(bill.getUnit());
            holder.bsite.setText(bill.getBsite());
            holder.shipper.setText(bill.getShipper());
            holder.qty.setText(bill.getQty());
            holder.accnow.setText(bill.getAccnow());
            holder.accarrived.setText(bill.getAccarrived());
            holder.accback.setText(bill.getAccback());
            holder.accmonth.setText(bill.getAccmonth());
            holder.acchuikou.setText(bill.getAcchuikou());

            return arg1;
        }

    }

}
