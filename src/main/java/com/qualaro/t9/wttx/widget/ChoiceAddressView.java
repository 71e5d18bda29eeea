/*
 * Lets the user pick an address one level at a time (province, city, area, town) from a local area
 * database. Each level is tagged with a code from 100 to 103; the code travels from the load,
 * through the list adapter and back into onItemClick2. A pick fills that level's header, stores
 * the name in a field, rebuilds the combined address text and notifies the listener. In most cases
 * it also starts an AsyncTask that loads the next level. Tapping a header instead reloads that
 * level on the UI thread and resets the deeper levels. The background query reads provinceName,
 * cityName and areaName, so they must hold the chosen names before a load starts.
 */
package com.qualaro.t9.wttx.widget;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.address.t9_Adapter_Address;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.MessageHelper;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAddressView extends RelativeLayout implements View.OnClickListener, com.qualaro.t9.adapter3.OnItemClickListener2<String> {

    private RecyclerView addressRv;
    /**
     * Names for the level on screen. Each load assigns a new list rather than refilling this one,
     * and the adapter works from whichever list showList handed it.
     */
    private List<String> addressList = new ArrayList<>();
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String townName = "";

    private LinearLayout provinceLayout, cityLayout, areaLayout,townLayout;

    private TextView provinceTv, onProvinceTv,onCityTv,cityTv,areaTv,onAreaTv,townTv;

    private t9_Adapter_Address adapter;

    private AddressLoadTask loadTask;
    /**
     * Combined text passed to the listener; its separators depend on addressType. For example, 广东
     * and 东莞市 give "广东-东莞市" when addressType is 1 and "广东 东莞市" otherwise.
     */
    private String addressText = "";
    private Context context;

    public AddressSelectDialog getAddressSelectedDialog() {
        return addressSelectedDialog;
    }

    public void setAddressSelectedDialog(AddressSelectDialog addressSelectedDialog) {
        this.addressSelectedDialog = addressSelectedDialog;
    }

    /**
     * Set by AddressSelectDialog. When present, it is dismissed after the deepest level the
     * current mode allows has been picked.
     */
    private AddressSelectDialog addressSelectedDialog;
    private AddressSelectedListener addressSelectedListener;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    public int getAddressType() {
        return addressType;
    }

    public void setAddressType(int addressType) {
        this.addressType = addressType;
    }

    // 1: parts of the address text are joined with "-"
    public int addressType = 0;

    /**
     * Together with addressType, this decides the depth: addressType 1 with type 0 stops after the
     * city, and any other pair continues to area and town.
     */
    private int type = 0;


    public AddressSelectedListener getAddressSlectedListener() {
        return addressSelectedListener;
    }

    public void setAddressSlectedListener(AddressSelectedListener addressSlectedListener) {
        this.addressSelectedListener = addressSlectedListener;
    }

    public ChoiceAddressView(Context context) {
        this(context, null);
    }


    public ChoiceAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChoiceAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the inflated children become children of this RelativeLayout,
        // and the findViewById calls below search them.
        View view = LayoutInflater.from(context).inflate(R.layout.wt_view_address_selection, this, true);
        addressRv = findViewById(R.id.addressMatchingRv);
        provinceLayout = findViewById(R.id.choiceProvinceLl);
        cityLayout = findViewById(R.id.choiceCityLl);
        areaLayout = findViewById(R.id.choiceAreaLl);
        townLayout=findViewById(R.id.choiceTownl);

        provinceTv = findViewById(R.id.provinceTv);
        onProvinceTv = findViewById(R.id.onProvinceTv);

        cityTv=findViewById(R.id.cityTv);
        onCityTv=findViewById(R.id.onCityTv);

        areaTv=findViewById(R.id.areaTv);
        onAreaTv=findViewById(R.id.onAreaTv);

        townTv=findViewById(R.id.townTv);
        TextView onTownTv=findViewById(R.id.onTownTv);

        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);

        setupRecycler();
        MessageHelper messageHelper = new MessageHelper(context);
        // The area database must be open before the first load. Every load method returns an empty
        // list while areaDb is null, and loadCities then returns at most its fixed 广东 entry.
        AppSettings.getInstance().openAreaDb(AppSettings.areaDbPath);
        // Loads the provinces in the background. No listener call happens until the user picks
        // one.
        startLoad(100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choiceProvinceLl:
                // Reloads provinces on the UI thread and puts the province header back into its
                // prompt state, which hides the city, area and town headers. The listener then
                // receives empty values for every part.
                addressList.clear();
                 addressList = loadProvinces();
                showList(addressList, 100);
                showProvince("请选择", false);
                onAddressChanged("", "", "", "", "");
                break;
            case R.id.choiceCityLl: {
                // The province header text is used as the province. Cities load synchronously, and
                // the address text shrinks to the province alone with no separator.
                String selectProvince = provinceTv.getText().toString();
                if (!TextUtils.isEmpty(selectProvince)) {
                    addressList.clear();
                    List<String> list = loadCities(selectProvince);
                    addressList = list;
                    showList(addressList, 101);
                    showCity("请选择", false);
                    addressText = selectProvince ;
                    onAddressChanged(selectProvince, "", "", "", addressText);
                }
                break;
            }
            case R.id.choiceAreaLl: {
                // Needs both the province and city header texts. The address text becomes the two
                // names joined with no separator; for example, 广东 and 东莞市 give 广东东莞市.
                String ProvinceName = provinceTv.getText().toString();
                String CityName = cityTv.getText().toString();
                if (!TextUtils.isEmpty(ProvinceName)&&!TextUtils.isEmpty(CityName)) {
                    addressList.clear();
                    List<String> list = loadAreas(ProvinceName, CityName);
                    addressList = list;
                    showArea("请选择", false);
                    showList(addressList, 102);
                    addressText = ProvinceName + CityName ;
                    onAddressChanged(ProvinceName, CityName, "", "", addressText);
                }
                break;
            }

            case R.id.choiceTownl:
                String provName = provinceTv.getText().toString();
                String ctyName = cityTv.getText().toString();
                String areName = areaTv.getText().toString();
                if (!TextUtils.isEmpty(provName)&&!TextUtils.isEmpty(ctyName)) {
                    addressList.clear();
                    addressList = loadTowns(provName, ctyName,areName);
                    showList(addressList, 103);
                    addressText = provName + ctyName ;
                    onAddressChanged(provName, ctyName, "", "", addressText);
                }
                break;
        }
    }



    /**
     * isComplete true means a province was picked: the city level is shown with the prompt text.
     * False resets the city, area and town levels. The field takes the shown text, and background
     * loads read it.
     */
    private void showProvince(String provinceName, boolean isComplete) {
        provinceTv.setText(provinceName);
        if (isComplete) {
            cityLayout.setVisibility(VISIBLE);
            onProvinceTv.setVisibility(GONE);
            cityTv.setText("请选择");
        } else {

            onProvinceTv.setVisibility(VISIBLE);
            cityLayout.setVisibility(GONE);
            areaLayout.setVisibility(GONE);
            townLayout.setVisibility(GONE);
            cityTv.setText("");
            areaTv.setText("");
            townTv.setText("");
        }
        this.provinceName = provinceName;
    }

    private void showCity(String cityName, boolean isComplete) {
        cityTv.setText(cityName);
        if (isComplete) {
            // In the city-only mode (addressType 1, type 0) the city is the last level, so the
            // area header stays hidden and only the city text changes.
            if (addressType != 1 || type != 0) {
                onCityTv.setVisibility(GONE);
                areaLayout.setVisibility(VISIBLE);
                areaTv.setText("请选择");
            }
        } else {
            onCityTv.setVisibility(VISIBLE);
            areaTv.setText("");
            areaLayout.setVisibility(GONE);
            townTv.setText("");
            townLayout.setVisibility(GONE);
        }
        this.cityName = cityName;
    }

    private void showArea(String areaName, boolean isComplete) {
        areaTv.setText(areaName);
        if (isComplete) {
            // Same depth rule as showCity: in the city-only mode the town header is not revealed.
            if (addressType != 1 || type != 0) {
                onAreaTv.setVisibility(GONE);
                townLayout.setVisibility(VISIBLE);
                townTv.setText("请选择");
            }
        } else {
            onAreaTv.setVisibility(VISIBLE);
            townTv.setText("");
            townLayout.setVisibility(GONE);
        }
        this.areaName = areaName;
    }

    private void showTown(String townName, boolean isComplete) {
        townTv.setText(townName);
        // Town is the deepest level, so isComplete makes no difference; only the town prompt is
        // hidden.
        findViewById(R.id.onTownTv).setVisibility(GONE);
        this.townName = townName;
    }

    private void startLoad(int type) {
        // execute runs onPreExecute on the calling thread before returning. Any assignment to
        // addressText that the caller makes afterwards therefore overwrites the value onPreExecute
        // builds.
        loadTask = new AddressLoadTask(type);
        loadTask.execute();
    }

    public class AddressLoadTask extends AsyncTask<String, Integer, Integer> {

        /**
         * Level code for this load. It shadows the outer type field, so inside the task, type
         * means the level and not the view's mode.
         */
        private int type;

        public AddressLoadTask(int type) {
            this.type = type;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs off the UI thread and reads the name fields as they are at that moment. If a
            // required name is empty, addressList stays the empty list left by onPreExecute, and
            // an empty level is shown.
            switch (type) {
                case 100:
                    addressList = loadProvinces();
                    break;
                case 101:
                    if (!TextUtils.isEmpty(provinceName)) {
                        addressList = loadCities(provinceName);

                    }
                    break;
                case 102:
                    if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
                        addressList = loadAreas(provinceName, cityName);
                    }
                    break;
                case 103:
                    if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(areaName)) {
                        addressList = loadTowns(provinceName,cityName,areaName);
                    }
                    break;
            }
            return type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Joins the three names with no separator; for example, 广东, 东莞市 and "" give 广东东莞市.
            // Each pick in onItemClick2 then replaces this with its own separated form.
            addressText = provinceName + cityName + areaName;
            // Empties the current list and asks the adapter to refresh before the query runs.
            addressList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPostExecute(Integer type) {
            // Runs back on the UI thread. The returned level code tags the new adapter, so item
            // clicks report which level was picked.
            showList(addressList, type);

        }
    }

    private void setupRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        addressRv.setLayoutManager(layoutManager);
    }

    /**
     * A new adapter is built for every list, so it takes addressType as it is at this moment;
     * later changes reach the adapter only at the next showList.
     */
    public void showList(List<String> addressList, int type) {
        adapter = new t9_Adapter_Address(context, R.layout.wt_item_address_selceced, addressList, type);
        addressRv.setAdapter(adapter);
        adapter.setAddressType(addressType);
        adapter.setOnItemClickListener(this);
    }



    private List<String> loadAreas(String province, String city) {
        List<String> areas = new ArrayList<>();
        if (AppSettings.getInstance().areaDb != null) {
            String areaSql = "select distinct county from DetailAddress where province like ? and city like ?";
            String[] arealParams = new String[]{province, city};
            Cursor cursor = AppSettings.getInstance().areaDb.rawQueryWithArgs(areaSql, arealParams);
            // A null cursor or zero rows yields an empty list. DISTINCT in the query drops
            // repeated county names among the matching rows.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String county = cursor.getString(0);
                    areas.add(county);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return areas;
    }

    private List<String> loadTowns(String province, String city,String county) {
        List<String> areas = new ArrayList<>();
        if (AppSettings.getInstance().areaDb != null) {
            String areaSql = "select distinct town from DetailAddress where province like ? and city like ? and county like ?";
            String[] arealParams = new String[]{province, city,county};
            Cursor cursor = AppSettings.getInstance().areaDb.rawQueryWithArgs(areaSql, arealParams);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String town = cursor.getString(0);
                    areas.add(town);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return areas;
    }

    private List<String> loadCities(String province) {
        List<String> cities = new ArrayList<>();
        if (AppSettings.getInstance().areaDb != null) {
            String citySql = "select distinct city from DetailAddress where province like ?";
            String[] cityParams = new String[]{province};
            Cursor cursor = AppSettings.getInstance().areaDb.rawQueryWithArgs(citySql, cityParams);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String city = cursor.getString(0);
                    cities.add(city);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        // 东莞市 is appended under 广东 when the query does not return it, even with no database
        // open; other provinces list only their own cities.
        if (province.contains("广东") && !cities.contains("东莞市")) {
            cities.add("东莞市");
        }
        return cities;
    }

    private List<String> loadProvinces() {
        List<String> provinces = new ArrayList<>();
        if (AppSettings.getInstance().areaDb != null) {

            // Uses rawQuery without arguments, since no parent level narrows the provinces.
            String provinceSql = "select distinct province from DetailAddress";
            Cursor cursor =  AppSettings.getInstance().areaDb.rawQuery(provinceSql);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String province = cursor.getString(0);
                    provinces.add(province);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return provinces;
    }

    @Override
    public void onItemClick2(View view, String contentString, int position, int type) {
        // The parameter type is the level code from the adapter, which is why the view's own mode
        // is read as this.type below.
        switch (type) {
            case 100:
                // showProvince sets provinceName before startLoad(101); the background city query
                // depends on that order.
                showProvince(contentString, true);
                startLoad(101);
                addressText = provinceName ;
                onAddressChanged(provinceName, "", "", "", addressText);
                break;
            case 101:
                showCity(contentString, true);
                // In the city-only mode no area load starts, and the dialog is dismissed after the
                // listener call below.
                if (addressType == 1) {
                    addressText = provinceName +"-"+cityName;
                    if(this.type != 0) {
                        startLoad(102);
                    }
                } else {
                    addressText = provinceName +" "+cityName;
                    startLoad(102);
                }
                onAddressChanged(provinceName, cityName, "", "", addressText);
                if (addressType == 1&&this.type ==0) {
                    if(addressSelectedDialog!=null){
                        addressSelectedDialog.dismiss();
                    }
                }
                break;

            case 102:
                showArea(contentString, true);
                if(addressType == 1){
                    addressText = provinceName +"-"+cityName+"-"+areaName;
                    if(this.type != 0) {
                        startLoad(103);
                    }
                }else {
                    addressText = provinceName +" "+cityName+" "+areaName;
                    startLoad(103);
                }
                // No town is chosen yet at this level, so it is passed as "".
                onAddressChanged(provinceName, cityName, areaName, "", addressText);
                break;
            case 103:
                // Town completes the address. The listener receives all four parts and the full
                // string, with the names joined by "-" or by spaces, and then the dialog closes.
                showTown(contentString, true);
                if(addressType == 1){
                    addressText = provinceName +"-"+cityName+"-"+areaName+"-"+townName;
                }else {
                    addressText = provinceName +" "+cityName+" "+areaName+" "+townName;

                }
                onAddressChanged(provinceName, cityName, areaName, townName, addressText);
                if(addressSelectedDialog!=null){
                    addressSelectedDialog.dismiss();
                }
                break;
        }
    }



    /**
     * Does nothing when no listener has been set.
     */
    public void onAddressChanged(String province, String city, String area, String town, String addressString) {
        if (addressSelectedListener != null) {
            addressSelectedListener.onAddressSelected(province, city, area, town, addressString);
        }
    }

    /**
     * Receives each part separately plus the combined text. Parts not yet chosen arrive as empty
     * strings.
     */
    public interface AddressSelectedListener {
        void onAddressSelected(String province, String city, String area, String town, String addressString);
    }
}
