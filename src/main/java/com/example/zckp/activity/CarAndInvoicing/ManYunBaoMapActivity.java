/*
 * Shows the recorded track of one transport order on an AMap map. onCreate keeps the saved state,
 * InitUI builds the map and the dialog helper, and DataToUI reads the order from the intent and
 * posts a track query. On success the points are sorted by creation time, turned into wayPoints by
 * initplan, drawn as one polyline with start, end and intermediate markers, and the camera frames
 * the first and last point. planRoute and onDriveRouteSearched form a separate path: a driving
 * route query whose first path is drawn step by step and gathered into chauffeurpoints.
 */
package com.example.zckp.activity.CarAndInvoicing;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.example.zckp.R;
import com.example.zckp.base.BaseActivity;
import com.example.zckp.mybmodel.OrderRecord;
import com.example.zckp.mybmodel.TrackTransportation;
import com.example.zckp.utile.HandlerUtils;
import com.example.zckp.utile.HttpUtils;
import com.example.zckp.utile.XMLHelper_ManYunBao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ManYunBaoMapActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {
    private static final String TAG="ManYunBaoMapActivity";
    private OrderRecord orderRecord;
    private HandlerUtils handlerUtils;
    private ArrayList<String> colors;
    private Bundle bundle;
    private AMap map;
    private MapView mapview;
    /**
     * Null until initplan runs; after that it holds one LatLng per track record, in the sorted
     * record order, so index i here matches record i.
     */
    private List<LatLng> wayPoints;//运输轨迹
    /**
     * Created with the activity and only ever appended to, so points from each drive route result
     * pile up across searches.
     */
    private List<LatLng> chauffeurpoints = new ArrayList<>();//司机到装货地点的轨迹途径点

     //初始化轨迹信息
    private void initplan(List<TrackTransportation> list) {
        // A fresh list on each call replaces any earlier track rather than extending it.
        wayPoints = new ArrayList<>();
        for (TrackTransportation transportation : list) {
            double lat = transportation.getLat();
            double lon = transportation.getLon();
            wayPoints.add(new LatLng(lat, lon));
        }

        colors = new ArrayList<>();
        colors.add("#32C5FF");
        colors.add("#00A17D");
        colors.add("#FA6400");
        colors.add("#6236FF");
    }

    //查询运输轨迹并显示在地图上
    private void obtainOrderRecordDataAndShowListUI() {
        // The interface name and the order id are the only request data; the response is handled
        // entirely in the callback below.
        XMLHelper_ManYunBao xmlHelper_manYunBao = new XMLHelper_ManYunBao("TrackTransportation");//--与满云帮交互的接口名称
        xmlHelper_manYunBao.AddParams("orderId", orderRecord.getManbangorderid());
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.POST_ManYunBao(xmlHelper_manYunBao, 0, new HttpUtils.HttpCallBcak() {
            @Override
            public void onFailure(String error) {
                // The error text is parsed as JSON; when it carries a msg field only that message
                // is shown, otherwise the whole raw text is.
                JSONObject json_error = JSON.parseObject(error);
                handlerUtils.CloseProgressDialog();
                if (json_error.containsKey("msg")) {
                    handlerUtils.ShowError(json_error.getString("msg"));
                    return;
                }
                handlerUtils.ShowError(error);
            }

            @Override
            public void onStart() {
                // Paired with the CloseProgressDialog calls in onFailure and onSuccess, which
                // close the dialog whatever the outcome.
                handlerUtils.SHOWPROGRESSDIALOG();
                handlerUtils.setMessage("正在查询轨迹记录...");
            }

            @Override
            public void onSuccess(final String strResult, int xmlType) {
                handlerUtils.CloseProgressDialog();
                try {
                    // Parsing and drawing are posted to the UI thread because they touch the map,
                    // the title and toasts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = JSON.parseObject(strResult);
                            // An empty or absent result field ends handling quietly, with no toast
                            // and nothing drawn.
                            if (!TextUtils.isEmpty(jsonObject.getString("result"))) {
                                JSONObject result = JSON.parseObject(jsonObject.getString("result"));
                                String truckNumber = result.getString("truckNumber");
                                if (!TextUtils.isEmpty(truckNumber))
                                    setTitle("运输轨迹[" + truckNumber + "]");

                                List<TrackTransportation> orderPositioninfolist = JSON.parseArray(result.getString("orderPositionInfos"), TrackTransportation.class);
                                // A missing or empty position list shows a toast and returns
                                // before wayPoints is built, so nothing below runs with an empty
                                // list.
                                if (orderPositioninfolist == null || orderPositioninfolist.size() == 0) {
                                    Toast.makeText(getApplicationContext(), "暂无轨迹", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // 按时间正序排序
                                Collections.sort(orderPositioninfolist, new Comparator<TrackTransportation>() {
                                    @Override
                                    public int compare(TrackTransportation o1, TrackTransportation o2) {
                                        if (o1.getCreateTime() > o2.getCreateTime()) {
                                            return 1;
                                        } else if (o1.getCreateTime() < o2.getCreateTime()) {
                                            return -1;
                                        } else {
                                            return 0;
                                        }
                                    }
                                });

                                initplan(orderPositioninfolist);

                                // One polyline covers the whole track, in the same order as the
                                // markers below.
                                map.addPolyline(new PolylineOptions().setUseTexture(true).addAll(wayPoints).width(10f).color(Color.parseColor("#32C5FF")));
                                // For a single record both arguments are the same point, so the
                                // bounds shrink to that point.
                                zoomToSpan(wayPoints.get(0), wayPoints.get(wayPoints.size() - 1), map);
                                // Record 0 gets the start icon, the last record gets the finish
                                // icon, and every record between gets the waypoint icon; with one
                                // record only the start marker appears.
                                for (int i = 0; i < wayPoints.size(); i++) {
                                    if (i == 0) {
                                        map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.page_ydxq_pic_start))).position(wayPoints.get(i)).title("起点").snippet(orderPositioninfolist.get(i).getAddress()));
                                    } else if (i == wayPoints.size() - 1) {
                                        map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.page_ydxq_pic_finish))).position(wayPoints.get(i)).title("终点").snippet(orderPositioninfolist.get(i).getAddress()));
                                    } else {
                                        map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.page_ydxq_map_go_o))).position(wayPoints.get(i)).title("途径").snippet(orderPositioninfolist.get(i).getAddress()));
                                    }
                                }

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void planRoute(LatLonPoint mStartPoint, LatLonPoint mEndPoint) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        // Mode 0 with no waypoints, no avoid areas and an empty avoid road string; the search
        // answers asynchronously.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // A new RouteSearch is built for each call; its answer comes back through
        // onDriveRouteSearched because this activity is set as the listener.
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    /**
     * 拿取UI传过来的数据,进行分析和处理
     */
    @Override
    public void DataToUI() {
        // The record must be put in the intent as a Serializable under the key OrderRecord.
        orderRecord = (OrderRecord) getIntent().getSerializableExtra("OrderRecord");

        // Without an order there is no id to query, so the activity shows a toast, closes itself
        // and returns before any request is made.
        if (orderRecord == null) {
            Toast.makeText(getApplicationContext(), "订单信息异常,请重新打开", Toast.LENGTH_LONG).show();
            ManYunBaoMapActivity.this.finish();
            return;
        }

        obtainOrderRecordDataAndShowListUI();
    }

    /**
     * 初始化UI
     */
    @Override
    public void InitUI() {
        setTitle("运输轨迹");
        handlerUtils = new HandlerUtils(this);
        // The layout must already be set by onCreate, or findViewById finds no map view here.
        mapview = (MapView) findViewById(R.id.mapview);
        // Uses the saved state stored by onCreate, so bundle has to be set before InitUI runs.
        mapview.onCreate(bundle);
        map = mapview.getMap();
        map.setMapType(AMap.MAP_TYPE_NAVI);
    }

    public LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_man_yun_bao_map);
        bundle = savedInstanceState;
        InitUI();
        DataToUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs each activity lifecycle call forwarded to it, here and in onPause and
        // onDestroy.
        mapview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int i) {
        try {
            // Only code 1000 counts as success; any other code, a null result or an empty path
            // list closes the dialog and shows the same failure message.
            if (i == 1000) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        // Only the first of the returned paths is drawn.
                        final DrivePath drivePath = result.getPaths().get(0);
                        zoomToSpan(convertToLatLng(result.getStartPos()), convertToLatLng(result.getTargetPos()), map);
                        // Adds up the duration of each step of the drawn path.
                        float temp = 0;
                        for (DriveStep driveStep : drivePath.getSteps()) {
                            List<LatLonPoint> path = driveStep.getPolyline();
                            ArrayList<LatLng> latLngs = new ArrayList<>();
                            temp += driveStep.getDuration();
                            for (LatLonPoint point : path) {
                                LatLng ll = new LatLng(point.getLatitude(), point.getLongitude());
                                latLngs.add(ll);
                            }
                            chauffeurpoints.addAll(latLngs);
                            // Each step gets its own polyline of width 30, so the route is drawn
                            // as a chain of segments rather than one line.
                            map.addPolyline(new PolylineOptions()
                                    .addAll(latLngs).width(30).setUseTexture(false).geodesic(false)
                                    .color(Color.parseColor("#32C5FF")));
                        }
                        String durationLog = "onDriveRouteSearched: 预计时间" + temp;
                        handlerUtils.CloseProgressDialog();
                    } else {
                        handlerUtils.CloseProgressDialog();
                        handlerUtils.ShowError("路线规划失败!");
                    }
                } else {
                    handlerUtils.CloseProgressDialog();
                    handlerUtils.ShowError("路线规划失败!");
                }
            } else {
                handlerUtils.CloseProgressDialog();
                handlerUtils.ShowError("路线规划失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    /**
     * Does nothing when the first point or the map is null; a null second point makes the bounds
     * builder fail, and that failure is caught and printed.
     */
    public void zoomToSpan(LatLng leftPoint, LatLng ritghPoint, AMap mAmap) {
        if (leftPoint != null) {
            if (mAmap == null)
                return;
            try {
                LatLngBounds bounds = getLatLngBounds(leftPoint, ritghPoint);
                // The 300 is padding around the bounds, so the two points do not sit right at the
                // edge of the view.
                mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the smallest box holding both points, so their order does not matter: for (30, 120)
     * and (31, 121) the south-west corner is (30, 120) and the north-east corner is (31, 121).
     */
    protected LatLngBounds getLatLngBounds(LatLng leftPoint, LatLng ritghPoint) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(new LatLng(leftPoint.latitude, leftPoint.longitude));
        b.include(new LatLng(ritghPoint.latitude, ritghPoint.longitude));
        return b.build();
    }
}
