/*
 * Lets the user pick a loading or unloading address, either from a saved history list or by typing
 * with Amap input tips, and returns it to the caller as province, city, district, town, lat, lng
 * and address extras with RESULT_OK. onCreate reads the Title extra first, because InitUI and
 * DataToUI both compare it to choose the storage key and labels. Typing two or more characters
 * fills the dropdown with tips limited by SearchCity. Picking a tip that has a point
 * reverse-geocodes it, while the save menu item forward-geocodes the region text in tbCity. Both
 * geocode paths share one GeocodeSearch, append the result to the stored JSON history and then
 * finish.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.example.zckp.R;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.base.CommonAdapter;
import com.example.zckp.base.OnItemClickListener;
import com.example.zckp.base.ViewHolder;
import com.example.zckp.mybmodel.MYBAddressInfo;
import com.example.zckp.mybmodel.address;
import com.example.zckp.utile.DataTools;
import com.example.zckp.utile.ManYunBaoConstValues;
import com.example.zckp.widget.ChoiceAddressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceAddrMapActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener,TextWatcher,View.OnClickListener{

    /**
     * Shows the chosen region; filled by the region dialog, by a reverse-geocoded tip or by the
     * "addr" extra, and its text is what the save action geocodes.
     */
    private TextView tbCity;
    /**
     * Free-text address box with the tip dropdown; its tag receives an address object built from a
     * picked tip.
     */
    private AutoCompleteTextView tbAddress;
    private TextView btnClear,labHistory;

    private ImageView iv_Delete;

    /**
     * Shows the saved history entries for the current Title.
     */
    private RecyclerView lv;

    /**
     * Tapping it opens the region dialog.
     */
    private LinearLayout llMore;

    /**
     * Shared by the save path and the tip path; each sets its own listener, and callbacks go to
     * whichever listener was set last.
     */
    private GeocodeSearch geocoderSearch;

    /**
     * History parsed from preferences; the "default" button indexes into it by adapter position.
     */
    private List<MYBAddressInfo> bendi_list;
    private CommonAdapter adapter;

    private ChoiceAddressDialog choiceAddress;

    /**
     * City passed to input-tip and geocode queries; set from the dialog's second level or the
     * "addr" extra, and reset to "" by the clear button.
     */
    private String SearchCity = "";
    /** "装货地址" or "卸货地址", as the caller's "Title" extra says. */
    private String Title = "";

    /**
     * Last geocoded result, copied into both the saved history entry and the result intent.
     */
    private String province,city,district,town;
    private double lat,lng;

    /**
     * The dialog is created once with four selectable levels and reused on later taps. If the
     * levels picked are A, B, C and D, tbCity shows "ABCD" and SearchCity becomes "B".
     */
    private void ChoiceCity(){
        if(choiceAddress == null){
            choiceAddress = new ChoiceAddressDialog(this);

            choiceAddress.setSelectLevel(4);

            choiceAddress.setOnClickListener(new ChoiceAddressDialog.OnClickListener() {

                @Override
                public void OnClick(String strOne, String strTow, String strThree,String strFour, String id_One, String id_Tow, String id_Three) {
                    tbCity.setText(strOne+strTow+strThree+strFour);

                    SearchCity = strTow;
                }
            });
        }

        choiceAddress.show();
    }

    /**
     * Without a POI ID or a point the tip is parsed locally and only tagged on the edit box. With
     * both, it is reverse-geocoded asynchronously and a successful result saves history and finishes the
     * activity. Always returns false, so the caller always replaces the text with the tip name.
     */
    private boolean getDistrict(final AutoCompleteTextView edit, final Tip tip) {

        if(TextUtils.isEmpty(tip.getPoiID()) || tip.getPoint() == null){//poiid为null的时候，不用去编辑

            try {
                // The district and name are joined and split locally into a map read by the keys
                // "province", "city", "county" and "town"; an empty map leaves the tag as it was.
                Map<String,String> mapStr = DataTools.addressResolution(tip.getDistrict() + tip.getName());
                if(mapStr.size()>0){

                    address addr = new address();
                    addr.setProvince(mapStr.get("province"));
                    addr.setCity(mapStr.get("city"));
                    addr.setCounty(mapStr.get("county"));
                    addr.setTownship(mapStr.get("town"));

                    // This branch is also reached when the POI ID is empty but a point exists, so
                    // coordinates are copied when present.
                    if(tip.getPoint()!=null){
                        addr.setLat(tip.getPoint().getLatitude()+"");
                        addr.setLng(tip.getPoint().getLongitude()+"");
                        String strLocation = "lat="+tip.getPoint().getLatitude()+"  lng="+tip.getPoint().getLongitude();

                    }
                    // Any exception in parsing is swallowed and the tag keeps its previous value.
                    edit.setTag(addr);
                }
            }catch(Exception ee){
            }
        }
        else{

            // Normally already created in InitUI; the lazy creation covers a null field.
            if(geocoderSearch == null){
                geocoderSearch = new GeocodeSearch(this);
            }

            //逆编码，返回地址
            RegeocodeQuery query = new RegeocodeQuery(tip.getPoint(), 10,
                    GeocodeSearch.AMAP);
            // The query uses a radius of 10 with Amap coordinates; the listener below replaces the
            // activity's own listener on the shared GeocodeSearch.
            geocoderSearch.getFromLocationAsyn(query);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

                }

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

                    // 1000 is the Amap success code; any other code is shown in a toast, while a
                    // null result or address does nothing.
                    if (rCode == 1000) {
                        if (result != null && result.getRegeocodeAddress() != null
                                ) {
                            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
                            address addr = new address();
                            addr.setProvince(regeocodeAddress.getProvince());
                            addr.setCity(regeocodeAddress.getCity());
                            addr.setCounty(regeocodeAddress.getDistrict());
                            addr.setTownship(regeocodeAddress.getTownship());
                            addr.setDetailedAdd(tip.getName());
                            addr.setLat(tip.getPoint().getLatitude()+"");
                            addr.setLng(tip.getPoint().getLongitude()+"");
                            String strLocation = "lat="+tip.getPoint().getLatitude()+"  lng="+tip.getPoint().getLongitude();



                            // The region view is overwritten with the reverse-geocoded province,
                            // city and district.
                            tbCity.setText(regeocodeAddress.getProvince()+regeocodeAddress.getCity()+regeocodeAddress.getDistrict());
                            edit.setTag(addr);


                            //保存
                            province = regeocodeAddress.getProvince();
                            city = regeocodeAddress.getCity();
                            district = regeocodeAddress.getDistrict();
                            town= regeocodeAddress.getTownship();
                            lat = tip.getPoint().getLatitude();
                            lng = tip.getPoint().getLongitude();

                            // Only the exact "装货地址" title uses the loading key; every other title,
                            // null excepted, shares the unloading key.
                            String key;
                            if(Title.equals("装货地址")){
                                key = "addJsonStr_Z";
                            }
                            else{
                                key = "addJsonStr_X";
                            }

                            // The stored JSON is reread here instead of using bendi_list, so the
                            // append works on what is saved; a missing or empty value starts a new
                            // list.
                            String addJson = ManYunBaoConstValues.getValue(ChoiceAddrMapActivity.this,key);
                            List<MYBAddressInfo> list = null;
                            if(!TextUtils.isEmpty(addJson)) {
                                list = JSON.parseArray(addJson, MYBAddressInfo.class);
                            }

                            if(list==null){
                                list = new ArrayList<>();
                            }

                            MYBAddressInfo mybAddr = new MYBAddressInfo();
                            mybAddr.setProvince(ChoiceAddrMapActivity.this.province);
                            mybAddr.setCity(ChoiceAddrMapActivity.this.city);
                            mybAddr.setDistrict(ChoiceAddrMapActivity.this.district);
                            mybAddr.setTown(ChoiceAddrMapActivity.this.town);
                            mybAddr.setLat(ChoiceAddrMapActivity.this.lat);
                            mybAddr.setLng(ChoiceAddrMapActivity.this.lng);
                            mybAddr.setAddr(tip.getName());
                            // Type is 0 for loading and 1 for any other title.
                            mybAddr.setType(Title.equals("装货地址")?0:1);

                            // The entry is appended without any duplicate check, so picking the
                            // same place twice stores it twice.
                            list.add(mybAddr);

                            String saveJsonStr = JSON.toJSONString(list);
                            ManYunBaoConstValues.SaveValue(ChoiceAddrMapActivity.this,key,saveJsonStr);


                            // Same extra keys as the history click and the save path, so the
                            // caller reads one format whichever way the address was chosen.
                            Intent intent = new Intent();
                            intent.putExtra("province",province);      //省
                            intent.putExtra("city",city);              //市
                            intent.putExtra("district",district);      //区
                            intent.putExtra("town",town);
                            intent.putExtra("lat",lat);
                            intent.putExtra("lng",lng);
                            intent.putExtra("address",tip.getName());         //街道

                            ChoiceAddrMapActivity.this.setResult(Activity.RESULT_OK,intent);
                            ChoiceAddrMapActivity.this.finish();
                        }
                    }
                    else {
                        Toast.makeText(ChoiceAddrMapActivity.this, "Amap:"+rCode,Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        return false;
    }

    /**
     * Prefills from an optional serializable "addr" extra; without it the fields stay empty.
     */
    private void initUiAddr(){
        MYBAddressInfo addr = (MYBAddressInfo) getIntent().getSerializableExtra("addr");
        if(addr != null) {
            tbCity.setText(addr.getProvince() + addr.getCity() +
                    addr.getDistrict() + addr.getTown());

            SearchCity = addr.getCity();
            tbAddress.setText(addr.getAddr());
        }
    }

    @Override
    public void DataToUI() {
        // History is read from the same per-Title key that the geocode paths append to.
        String addJson="";
        String key;
        if(Title.equals("装货地址")){
            key = "addJsonStr_Z";
        }
        else{
            key = "addJsonStr_X";
        }

        addJson = ManYunBaoConstValues.getValue(ChoiceAddrMapActivity.this,key);

        if(!TextUtils.isEmpty(addJson)){
            // An empty or missing value leaves bendi_list null, which the next check turns into an
            // empty list.
            bendi_list = JSON.parseArray(addJson,MYBAddressInfo.class);
        }

        if(bendi_list==null){
            bendi_list = new ArrayList<>();
        }

        // Each row shows the joined region and the detailed address of one saved entry.
        adapter = new CommonAdapter<MYBAddressInfo>(ChoiceAddrMapActivity.this,
                R.layout.layout_map_address_item,bendi_list) {
            @Override
            public void convert(ViewHolder holder, final MYBAddressInfo bendiAddr, final int position) {
                holder.setText(R.id.labName,""+bendiAddr.getProvince()
                        +bendiAddr.getCity()+bendiAddr.getDistrict()
                        +bendiAddr.getTown());
                holder.setText(R.id.labDetailName,bendiAddr.getAddr());

                // Saves just this entry as JSON under a "_default" key for the title, replacing
                // any earlier default; the list itself is not changed.
                holder.setOnClickListener(R.id.tvDefault, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key;
                        if(Title.equals("装货地址")){
                            key = "addJsonStr_Z_default";
                        }
                        else{
                            key = "addJsonStr_X_default";
                        }

                        String saveJsonStr = JSON.toJSONString(bendi_list.get(position));
                        ManYunBaoConstValues.SaveValue(ChoiceAddrMapActivity.this,key,saveJsonStr);

                        Toast.makeText(ChoiceAddrMapActivity.this,"设置成功",Toast.LENGTH_LONG).show();
                    }
                });
            }

        };

        // A history pick returns the stored entry as is, with no new geocoding and no new history
        // entry.
        adapter.setOnItemClickListener(new OnItemClickListener<MYBAddressInfo>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, MYBAddressInfo t, int position) {

                Intent intent = new Intent();
                intent.putExtra("province", t.getProvince());      //省
                intent.putExtra("city", t.getCity());              //市
                intent.putExtra("district", t.getDistrict());      //区
                intent.putExtra("town", t.getTown());
                intent.putExtra("lat",t.getLat());
                intent.putExtra("lng",t.getLng());
                intent.putExtra("address", t.getAddr());         //街道

                String strLocation = "lat="+t.getLat()+"  lng="+t.getLng();

                ChoiceAddrMapActivity.this.setResult(Activity.RESULT_OK,intent);
                ChoiceAddrMapActivity.this.finish();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, MYBAddressInfo t, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        lv.setLayoutManager(new LinearLayoutManager(ChoiceAddrMapActivity.this));
        lv.setAdapter(adapter);
    }

    @Override
    public void InitUI() {
        tbCity = (TextView) findViewById(R.id.tbCity);
        tbAddress = (AutoCompleteTextView) findViewById(R.id.tbAddress);

        btnClear = (TextView) findViewById(R.id.btnClear);
        labHistory = (TextView) findViewById(R.id.labHistory);
        iv_Delete = (ImageView) findViewById(R.id.iv_Delete);

        lv = (RecyclerView)findViewById(R.id.lv);

        llMore = (LinearLayout)findViewById(R.id.llMore);
        // Called before the text watcher is added, so setting the prefilled address does not start
        // a tip request.
        initUiAddr();
        // Created here so the save action can use it; getDistrict reuses the same instance.
        geocoderSearch = new GeocodeSearch(this);

        tbAddress.addTextChangedListener(this);

        // Dropdown items are the HashMaps built in afterTextChanged, whose "Tag" entry holds the
        // Tip.
        tbAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int index, long arg3) {

                // A failed cast or missing tag is ignored and the text is left unchanged.
                try {
                    HashMap<String, Object> map = (HashMap<String, Object>) adapterView
                            .getAdapter().getItem(index);
                    Tip t = (Tip) map.get("Tag");
                    if (!getDistrict(tbAddress, t)) {
                        // Setting the tip name fires afterTextChanged, so a name longer than one
                        // character starts a new tip request.
                        tbAddress.setText(t.getName());
                    }
                }catch(Exception ex){

                }
            }
        });

        // Dropdown width is the screen width minus 16 density-scaled units; with Screen_Width 1080
        // and Density 3.0 this gives 1080 − 48 = 1032.
        float fw =  ManYunBaoConstValues.Screen_Width-16*ManYunBaoConstValues.Density;
        tbAddress.setDropDownWidth((int)fw);

        llMore.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        iv_Delete.setOnClickListener(this);

        // The history label changes only for a title that is neither of the two known values.
        if(!Title.equals("装货地址")&&!Title.equals("卸货地址")){
            labHistory.setText("历史卸货地址");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_addr_map);
        // Must be read before InitUI and DataToUI, which call Title.equals directly and so expect
        // the caller to supply this extra.
        Title = getIntent().getStringExtra("Title");

        InitUI();

        DataToUI();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myb_menu_save, menu);

        MenuItem mSaveItem = menu.findItem(R.id.action_save);
        mSaveItem.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save geocodes the region text in tbCity, not the typed address, limited to SearchCity.
        if (item.getItemId() == R.id.action_save) {

            String  SearchAddr = tbCity.getText().toString();

            GeocodeQuery query = new GeocodeQuery(SearchAddr,SearchCity);
            // The activity is set as listener again because a tip pick may have replaced it with
            // its own listener.
            geocoderSearch.setOnGeocodeSearchListener(this);
            geocoderSearch.getFromLocationNameAsyn(query);
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // 当搜索框内容发生变化的时候，根据输入内容，去掉出提示列表，让用户能够知道高德给我们反馈的信息
        if (!TextUtils.isEmpty(s) && s.length() > 1) {

            InputtipsQuery query = new InputtipsQuery(s.toString(), SearchCity);

            Inputtips inputtips = new Inputtips(this, query);
            inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> tipList, int rCode) {

                    // An empty or null list returns silently, even when rCode reports an error.
                    if (tipList == null || tipList.size() == 0) {
                        return;
                    }

                    if (rCode == 1000) {

                        List<HashMap<String, Object>> listString = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < tipList.size(); i++) {
                            Tip t = tipList.get(i);
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("Name", t.getName());
                            // The second row line joins the tip's district and address.
                            map.put("Info", t.getDistrict() + t.getAddress());
                            map.put("Tag", t);
                            listString.add(map);
                        }
                        // Maps "Name" to labName and "Info" to labDetail in each dropdown row.
                        String[] arrayName = new String[]{"Name", "Info"};
                        int[] rr = new int[]{R.id.labName, R.id.labDetail};
                        SimpleAdapter aAdapter = new SimpleAdapter(
                                ChoiceAddrMapActivity.this, listString,
                                R.layout.route_inputs, arrayName, rr);
                        // A new adapter replaces the dropdown contents on every successful
                        // response.
                        tbAddress.setAdapter(aAdapter);
                        aAdapter.notifyDataSetChanged();

                    }else {
                        Toast.makeText(ChoiceAddrMapActivity.this, "高德关键字搜索出错："+rCode,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
            inputtips.requestInputtipsAsyn();

        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

        // Codes other than 1000 are dropped without a message.
        if (code == 1000) {

            String key;
            if(Title.equals("装货地址")){
                key = "addJsonStr_Z";
            }
            else{
                key = "addJsonStr_X";
            }

            String addJson = ManYunBaoConstValues.getValue(ChoiceAddrMapActivity.this,key);
            List<MYBAddressInfo> list = null;
            if(!TextUtils.isEmpty(addJson)) {
                list = JSON.parseArray(addJson, MYBAddressInfo.class);
            }
            if(list==null){
                list = new ArrayList<>();
            }

            // Only the first match is used; an empty list shows the code in a toast and keeps the
            // activity open.
            if(geocodeResult.getGeocodeAddressList().size()>0) {
                GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                province = geocodeAddress.getProvince();
                city = geocodeAddress.getCity();
                district = geocodeAddress.getDistrict();
                town= geocodeAddress.getTownship();
                lat = geocodeAddress.getLatLonPoint().getLatitude();
                lng = geocodeAddress.getLatLonPoint().getLongitude();

                MYBAddressInfo mybAddr = new MYBAddressInfo();
                mybAddr.setProvince(province);
                mybAddr.setCity(city);
                mybAddr.setDistrict(district);
                mybAddr.setTown(town);
                mybAddr.setLat(lat);
                mybAddr.setLng(lng);
                // The stored address is the typed text, while the coordinates come from geocoding
                // the region text.
                mybAddr.setAddr(tbAddress.getText().toString());
                mybAddr.setType(Title.equals("装货地址")?0:1);

                list.add(mybAddr);

                String saveJsonStr = JSON.toJSONString(list);
                ManYunBaoConstValues.SaveValue(ChoiceAddrMapActivity.this,key,saveJsonStr);


                Intent intent = new Intent();
                intent.putExtra("province",province);      //省
                intent.putExtra("city",city);              //市
                intent.putExtra("district",district);      //区
                intent.putExtra("town",town);
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                intent.putExtra("address", tbAddress.getText().toString());         //街道

                ChoiceAddrMapActivity.this.setResult(Activity.RESULT_OK,intent);
                ChoiceAddrMapActivity.this.finish();
            }
            else{
                Toast.makeText(ChoiceAddrMapActivity.this, "Amap:"+code,Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Empty, because reverse results reach the anonymous listener set in getDistrict.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onClick(View v) {
        if(v == llMore){
            ChoiceCity();
        }

        // Clearing also resets SearchCity, so later tip and geocode queries pass an empty city.
        if(v == btnClear){
            tbCity.setText("");
            tbAddress.setText("");

            this.SearchCity = "";
        }
    }
}
