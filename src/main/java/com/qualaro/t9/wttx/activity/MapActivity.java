/*
 * Lets the user choose a point on an AMap map and hands it back, reverse-geocoded, inside a
 * WebInformation result. onCreate reads the "WebInfo" extra and builds the map UI. It then centres
 * either on the coordinates passed in or, when those are missing or do not parse, on the first
 * device fix from location updates. A marker placed at the screen-centre pixel marks the choice.
 * Tapping it geocodes its position and toasts the street part. The confirm button sets
 * saveOnRegeocode, so the same async callback copies the address and coordinates into webInfo,
 * sets RESULT_OK and finishes. As the map's LocationSource, activate and deactivate share
 * locationClient with initLocation.
 */
package com.qualaro.t9.wttx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.qualaro.t9.R;
import com.qualaro.t9.base.BaseActivity;
import com.qualaro.t9.adapter3.TipSearchAdapter;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.wttx.model.WebInformation;

public class MapActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AMap.OnMarkerClickListener, AMapLocationListener, LocationSource {
    /**
     * Entry being edited. It stays null when no extra was passed, and then confirming never
     * produces a result.
     */
    private WebInformation webInfo = null;
    private MapView mapView;//地图view
    private AMap aMap;//地图对象
    private ImageView locationButton;//我的位置按钮图片，手动绘制
    private Button confirmButton;
    private UiSettings uiSettings;//地图属性设置对象
    private AutoCompleteTextView searchInput;//输入框
    protected AMapLocationClient locationClient = null;
    protected AMapLocationClientOption locationOption;
    /**
     * Set only when the extra's lat and lon both parse. Once set, it takes precedence over the
     * device position for the location button.
     */
    private LatLng startLatLng = null; //接口传入位置信息
    private LatLng currentLatLng = null;//定位到得当前位置信息
    /**
     * Stays true until the camera has been centred once, by start coordinates or by the first
     * successful fix. While true, a fix stops the client and recentres.
     */
    private boolean firstLocate = true;//首次定位后自动刷新坐标
    /**
     * Set by the confirm button and never cleared. From then on, any successful reverse-geocode,
     * including one started by a marker tap, returns the result and finishes.
     */
    private boolean saveOnRegeocode = false;
    private TipSearchAdapter tipAdapter = null;
    /**
     * Handed over by the map in activate and cleared in deactivate. Successful fixes are forwarded
     * to it so the map can draw the device position.
     */
    private OnLocationChangedListener locationChangedListener = null;
    /**
     * Runs from onCreate only while firstLocate is still true. It assigns a new client to
     * locationClient and starts continuous updates until onLocationChanged stops them after the
     * first fix.
     */
    private void initLocation() {
        AppLog.debug("MapActivity", "InitLocation 初始化定位");
        //初始化AMapLocationClient
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        locationOption.setInterval(6000);//定位间隔,单位毫秒
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationListener(this);
        //设置定位参数
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Needs mapView already assigned and created, which onCreate does before calling this.
     */
    public void InitUI() {
        searchInput = findViewById(R.id.tbSearch);
        TextView labSearch = findViewById(R.id.labSearch);
        confirmButton = findViewById(R.id.btnOK);
        locationButton = findViewById(R.id.iv_loction);
        confirmButton.setOnClickListener(this);
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        // Together with setLocationSource, this makes the map call activate to obtain positions
        // from this activity.
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        aMap.setOnMarkerClickListener(this);
        aMap.setLocationSource(this);
        //初始化搜索适配器
        tipAdapter = new TipSearchAdapter(this, webInfo == null ? "" : webInfo.getCity());
        searchInput.setAdapter(tipAdapter);
        //选择提示事件
        searchInput.setOnItemClickListener(this);
        // Puts the camera target at the screen-centre pixel, the same pixel the marker is placed
        // at. A camera move therefore lines that target up with the marker.
        aMap.setPointToCenter(AppSettings.screenWidth / 2, AppSettings.screenHeight / 2);
        mapView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        selectedMarker = aMap.addMarker(new MarkerOptions().icon(
                BitmapDescriptorFactory.fromResource(R.mipmap.icon_btn_wdwz)).draggable(true));

        // Example: on a 1080x1920 screen the marker goes to pixel (540, 960).
        selectedMarker.setPositionByPixels(AppSettings.screenWidth / 2, AppSettings.screenHeight / 2);
        selectedMarker.showInfoWindow();
        // With neither start coordinates nor a fix yet, the target is null and moveCameraTo does
        // nothing.
        locationButton.setOnClickListener(v -> {
            moveCameraTo(startLatLng != null ? startLatLng : currentLatLng);
        });
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        AppLog.warn("ABSMap", "---activate----");
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            locationOption.setNeedAddress(true);
            //设置是否只定位一次
            locationOption.setOnceLocation(false);
            //设置是否强制刷新WIFI
            locationOption.setWifiActiveScan(true);
            //设置是否允许模拟位置
            locationOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            locationOption.setInterval(6000);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void DataToUI() {}

    @Override
    public void onClick(View view) {
        // The geocode runs asynchronously, so the flag set just after the call is already in place
        // when the callback reads it.
        if (view == confirmButton) {
            if (selectedMarker != null) {
                reverseGeocode(selectedMarker.getPosition());
                saveOnRegeocode = true;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // The same key is used for the result in reverseGeocode.
        webInfo = (WebInformation) getIntent().getSerializableExtra("WebInfo");
        InitUI();
        DataToUI();
        // The extra is read before InitUI, whose place search keeps to the site's city. Start
        // coordinates are used only when both lat and lon are non-empty and parse as doubles.
        if (webInfo != null && !TextUtils.isEmpty(webInfo.getLat()) && !TextUtils.isEmpty(webInfo.getLon())) {
            // A parse failure only prints the trace. firstLocate stays true, so the device
            // location is used instead; for example, lat "abc" throws and initLocation runs.
            try {
                startLatLng = new LatLng(Double.parseDouble(webInfo.getLat()), Double.parseDouble(webInfo.getLon()));
                firstLocate = false;
                moveCameraTo(startLatLng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (firstLocate) {
            initLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        Tip tip = tipAdapter.getItem(i);
        searchInput.setText(tip.getName());
        if(tip.getPoint() == null) {
            return;
        }
        LatLng latLng = new LatLng(tip.getPoint().getLatitude(), tip.getPoint().getLongitude());
        moveCameraTo(latLng);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                currentLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                if (locationChangedListener != null) {
                    locationChangedListener.onLocationChanged(amapLocation);
                }
                if (firstLocate) {
                    locationClient.stopLocation();//停止定位
                    moveCameraTo(currentLatLng);
                    firstLocate = false;
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                AppLog.debug("MapActivity", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker != null) {
            reverseGeocode(marker.getPosition());
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Builds a new GeocodeSearch per call. The result arrives later in onRegeocodeSearched, which
     * either saves and finishes or just toasts.
     */
    private void reverseGeocode(LatLng latlng) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // 1000 is the AMap search success code. Other codes are only logged, and then
                // nothing is saved even when confirming.
                if (rCode == 1000) {
                    if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                        // Strips the province, city and district prefix from the formatted
                        // address. Example: province "P", city "C", district "D" and formatted
                        // "PCDNo. 5 Road" leave "No. 5 Road".
                        String fullAddress = regeocodeAddress.getProvince() + regeocodeAddress.getCity() + regeocodeAddress.getDistrict();
                        String detailAddress = regeocodeAddress.getFormatAddress().replace(fullAddress, "");
                        if (saveOnRegeocode && webInfo != null) {
                            // Saved coordinates come from the marker's current position, not from
                            // the point that was queried.
                            LatLng position = selectedMarker.getPosition();
                            webInfo.setPro(regeocodeAddress.getProvince());
                            webInfo.setCity(regeocodeAddress.getCity());
                            webInfo.setArea(regeocodeAddress.getDistrict());
                            webInfo.setTown(regeocodeAddress.getTownship());
                            webInfo.setAddr(detailAddress);
                            // Lat and lon are stored as decimal strings, the form onCreate parses
                            // back.
                            webInfo.setLat(position.latitude + "");
                            webInfo.setLon(position.longitude + "");

                            Intent intent = new Intent();
                            intent.putExtra("WebInfo", webInfo);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(MapActivity.this, detailAddress, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    AppLog.debug("高德地图", rCode + "");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
        //逆地址转换，200表示范围，单位米，GeocodeSearch.AMAP表示高德坐标系，其它可选GPS，即GPS坐标系
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        //逆地址转换,异步方法
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);
    }

    private Marker selectedMarker;

    /**
     * Moves the camera without animation and keeps the zoom level. A null target is ignored.
     */
    private void moveCameraTo(LatLng latLng) {
        if (latLng != null) {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }
}
