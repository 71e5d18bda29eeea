/*
 * Shows a dialog that fuzzy-searches the DetailAddress table of the area database and lists the
 * matching rows for the user to pick. searchAddress is the one path that fills the list: it runs a
 * LIKE query, turns each row into an address object and installs a new AddressAdapter. It is
 * reached from showWithKeyword, from every edit of the input box and from the left button. Tapping
 * a row passes that address to the registered listener and dismisses the dialog. Touches on the
 * list and on the header are also fed to the header's horizontal scroll view.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualaro.t9.R;
import com.qualaro.t9.model.address;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址检索对话框：按关键字在地址库中模糊查询，并以列表形式供用户选择。
 */

public class AddressSearchDialog extends Dialog implements android.text.TextWatcher {


    /**左按钮**/
    private Button negativeButton;
    /**右按钮**/
    private Button positiveButton;
    private TextView titleView;
    private TextView messageView;
    /**表体*/
    private ListView listView;
    /**输入*/
    public EditText amountEdit;

    /**
     * The texts are stored before initViews runs because initViews copies them into the title,
     * message and button views. The field initializers declared further down have already run by
     * this point.
     */
    public AddressSearchDialog(Context context, String title, String message, String negativeText,
                               String positiveText) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        initViews();
    }

    public void initViews(){
        setContentView(R.layout.my_view_alertdialog_add);
        titleView = (TextView) findViewById(R.id.txt_title);
        messageView = (TextView) findViewById(R.id.txt_msg);

        negativeButton = (Button) findViewById(R.id.btn_neg);
        positiveButton = (Button) findViewById(R.id.btn_pos);
        listView = (ListView)findViewById(R.id.lvTable);
        LinearLayout llayAmount = (LinearLayout)findViewById(R.id.llayAmount);
        amountEdit = (EditText)findViewById(R.id.edAmount);


        headLayout=(RelativeLayout)findViewById(R.id.head);

        // Being clickable lets the header keep receiving the rest of a gesture after ACTION_DOWN.
        // The touch listener returns false, so the view's own onTouchEvent then claims the
        // gesture.
        headLayout.setFocusable(true);
        headLayout.setClickable(true);

        headLayout.setBackgroundColor(Color.parseColor("#b2d235"));

        // Both listeners replay the same events on the header's scroll view, so a drag on the list
        // is also delivered to the header.
        headLayout.setOnTouchListener(new ScrollTouchListener());
        listView.setOnTouchListener(new ScrollTouchListener());

        titleView.setText(title);
        messageView.setText(message);
        negativeButton.setText(negativeText);
        positiveButton.setText(positiveText);

        negativeButton.setOnClickListener(new ButtonClickListener());
        positiveButton.setOnClickListener(new ButtonClickListener());

        //打开数据库并用于检索。
        if(!AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath)){
            // A failed open only shows a warning and the dialog is still built; searchAddress then
            // refuses to query while areaDb is null.
            Toast.makeText(context, "打开数据库失败!", Toast.LENGTH_SHORT).show();
        }

        // From here on, every change to the input box re-runs searchAddress through
        // afterTextChanged.
        amountEdit.addTextChangedListener(this);

    }
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    private ArrayList<address> addresses = null;

    private AddressAdapter adapter;

    private RelativeLayout headLayout;

    /**
     * Fallback search term that afterTextChanged uses when the input box is emptied. It is empty
     * until showWithKeyword sets it.
     */
    private String keyword = "";

    /**
     * 带关键字进行匹配。
     * @param keyword
     */
    public void showWithKeyword(String keyword){
        // The keyword is saved before searching, so clearing the input box later brings back this
        // same result set.
        this.keyword = keyword;
        searchAddress(keyword);
        this.show();
    }

    private OnAddressSelectedListener listener = null;

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }


    public interface OnAddressSelectedListener {
        void onAddressSelected(address model);
    }
    public class AddressAdapter extends BaseAdapter {

        int layoutId;
        LayoutInflater inflater;
        private ArrayList<address> addresses;

        /**
         * Each holder created for a newly inflated row is appended here; recycled views reuse
         * their holder and add nothing.
         */
        public List<AddressViewHolder> holders = new ArrayList<AddressViewHolder>();

        public AddressAdapter(Context context, int layoutId,
                              ArrayList<address> addresses) {
            this.layoutId = layoutId;
            this.inflater = LayoutInflater.from(context);
            this.addresses = addresses;
        }
        public int getCount() {
            return this.addresses.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // Row views are recycled, so the click listener below is replaced on every bind and
            // captures the item for this position.
            final address item = addresses.get(position);
            AddressViewHolder holder = null;
            if (view == null) {
                synchronized (context) {
                    view = inflater.inflate(layoutId, null);
                    holder = new AddressViewHolder();
                    holder.addressText = (TextView)view.findViewById(R.id.textView1);
                    holder.provinceText = (TextView)view.findViewById(R.id.textView2);
                    holder.cityText = (TextView)view.findViewById(R.id.textView3);
                    holder.countyText = (TextView)view.findViewById(R.id.textView4);
                    holder.townshipText = (TextView)view.findViewById(R.id.textView5);
                    holder.rowLayout = (RelativeLayout)view.findViewById(R.id.rlayMain);
                    view.setTag(holder);
                    holders.add(holder);
                }
            } else {
                holder = (AddressViewHolder) view.getTag();
            }
            // Rows alternate by position: even positions (0, 2, ...) are white and odd ones are
            // light gray (236, 236, 236).
            if(position % 2 == 0)
                holder.rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            else
                holder.rowLayout.setBackgroundColor(Color.rgb(236, 236, 236));


            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (listener != null)
                        listener.onAddressSelected(item);
                    // The dialog is dismissed after any row tap, even when no listener is
                    // registered.
                    dismiss();
                }
            });
            holder.addressText.setText(item.getDetailedAdd());
            holder.provinceText.setText( item.getProvince() );
            holder.cityText.setText(item.getCity() );
            holder.countyText.setText( item.getCounty() );
            holder.townshipText.setText( item.getTownship());

            holder.addressText.setSelected(true);
            holder.townshipText.setSelected(true);
            return view;
        }
        class AddressViewHolder {
            TextView addressText;
            TextView provinceText;
            TextView cityText;
            TextView countyText;
            TextView townshipText;
            RelativeLayout rowLayout;

        }
    }

    /**
     * 将触摸事件转给表头的横向滚动视图；部分手机上可能抛出数组溢出异常，此时只记录日志。
     */
    class ScrollTouchListener implements View.OnTouchListener {

        public boolean onTouch(View view, MotionEvent me) {

            HorizontalScrollView hsv =  (HorizontalScrollView)headLayout.findViewById(R.id.horizontalScrollView1);

            try {
                hsv.onTouchEvent(me);
            } catch (Exception e) {
                AppLog.debug("MyAlartAddress", "有些手机可能出现数组溢出处理");
            }

            // Returning false lets the touched view handle the event as usual; the scroll view
            // only gets a copy of it.
            return false;
        }
    }

    /**
     * 按钮事件监听
     */
    private class ButtonClickListener implements android.view.View.OnClickListener {

        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_neg:
                    // Searches the box text directly. Unlike afterTextChanged, an empty box shows
                    // a toast instead of falling back to the saved keyword.
                    String keyword = amountEdit.getText().toString();
                    if(keyword == null || keyword.equals("")){
                        Toast.makeText(context, "搜索内容为空", Toast.LENGTH_SHORT).show();
                    } else {
                        searchAddress(keyword);
                    }
                    break;
                case R.id.btn_pos:
                    dismiss();
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box falls back to the saved keyword. With none saved, it searches for the empty
        // string, which the pattern turns into %% so that every non-null address up to the row
        // limit matches.
        if(TextUtils.isEmpty(s.toString())){
            this.searchAddress(this.keyword);
        } else {
            this.searchAddress(s.toString());
        }
    }

    /**
     * 按关键字在地址库中模糊查询，并刷新列表。
     * @param keyword 关键字
     */
    public void searchAddress(String keyword){

        //要是数据库打不开，是不允许操作的。
        if(AppSettings.getInstance().areaDb == null){
            // Returning here leaves the current adapter and list untouched.
            return;
        }

        addresses = new ArrayList<address>();

        //在数据库中找到数据。
        // 转义单引号，避免拼接出错误的 SQL
        String safeKeyword = keyword == null ? null : keyword.replace("'", "''");
        // Each %% becomes a literal percent sign, so keyword abc yields like '%abc%' limit 0,1000:
        // a substring match that returns at most the first 1000 rows. A quote arrives doubled, so
        // a'b becomes '%a''b%', and a null keyword is formatted as the text null.
        String sql = String.format("SELECT *  FROM  DetailAddress where address  like '%%%s%%' limit 0,1000",safeKeyword);
        Cursor cursor = AppSettings.getInstance().areaDb.rawQuery(sql);
        // A null or empty cursor skips row reading and leaves the new list empty, so the dialog
        // shows no rows.
        if (cursor != null && cursor.getCount() > 0) {
            String town = "";
            String county = "";
            String city = "";
            String province = "";
            String detailAddress = "";
            String lng = "";
            String lat = "";

            // Column indexes are looked up once before the loop. Array order is town, county,
            // city, province, address, lng, lat.
            int[] cols = new int[]{
                    cursor.getColumnIndex("town"),      //镇
                    cursor.getColumnIndex("county"),    //县、区
                    cursor.getColumnIndex("city"),      //城市
                    cursor.getColumnIndex("province"),  //省
                    cursor.getColumnIndex("address"),   //详细地址
                    cursor.getColumnIndex("lng"),   //经度
                    cursor.getColumnIndex("lat")    //纬度
            };

            // Each cursor row yields one new address; the locals are overwritten on every pass.
            while (cursor.moveToNext()) {
                town = cursor.getString(cols[0]);
                county = cursor.getString(cols[1]);
                city = cursor.getString(cols[2]);
                province = cursor.getString(cols[3]);
                detailAddress = cursor.getString(cols[4]);
                lng = cursor.getString(cols[5]);
                lat = cursor.getString(cols[6]);

                address ad = new address();
                ad.setProvince(province);
                ad.setCity(city);
                ad.setCounty(county);
                ad.setTownship(town);
                ad.setDetailedAdd(detailAddress);
                ad.setLng(lng);
                ad.setLat(lat);

                addresses.add(ad);
            }

        }
        // The cursor is closed on both the empty path and the filled path, after every row has
        // been copied out.
        if (cursor != null) {
            cursor.close();
        }


        // A fresh adapter over the new list replaces the old one instead of notifying it of
        // changes.
        adapter = new AddressAdapter(context, R.layout.item_address2, addresses);
        listView.setAdapter(adapter);
    }

}
