/*
 * Requests AMap location fixes in the background and stores each successful fix in the person
 * database. onCreate starts a high-accuracy client that requests a fix every 10 minutes. Each fix
 * copies the address, coordinates, current user name and a timestamp into one reused MyLocation,
 * calls Create with the database, then passes the object to onLocationUpdated. onStartCommand only
 * updates the user name used for later fixes, and onDestroy stops and releases the client.
 */
package com.qualaro.t9.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualaro.t9.model.MyLocation;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.AppSettings;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LBS_Service extends Service {
	/**
	 * One instance is reused for every fix, so any reference handed out through onLocationUpdated
	 * changes on the next fix.
	 */
	private MyLocation myLocation = new MyLocation();
	private AMapLocationClientOption locationOption;// 定位参数的对象
	private AMapLocationClient locationClient = null;
	/**
	 * Stays empty until a start command carries a username extra, so fixes before that are stored
	 * with an empty name.
	 */
	private String userName = "";

	@Override
	public IBinder onBind(Intent intent) {
		AppLog.debug("", "Service1------------IBinder");
		return null;
	}

	@Override
	public void onCreate() {
		AppLog.debug("", "Service1------------onCreate");
		try {
			startLocating();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.debug("", "Service1------------onStartCommand");
		if (intent != null && intent.getStringExtra("username") != null) {
			userName = intent.getStringExtra("username");
		}
		// START_STICKY: after being killed the service is restarted, possibly with a null
		// intent, hence the null check above.
		return START_STICKY;
	}

	@Override
	public void onTrimMemory(int level) {
		AppLog.debug("", "Service1------------onTrimMemory");
	}

	@Override
	public void onDestroy() {
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
			locationClient = null;
		}
		super.onDestroy();
	}

	private void startLocating(){
		try {
			// This guard keeps a repeated call from creating and starting a second client.
			if (locationClient == null) {
				// 初始化定位
				locationClient = new AMapLocationClient(this);
				// 初始化定位参数
				locationOption = new AMapLocationClientOption();
				// 设置定位回调监听
				locationClient.setLocationListener(new AMapLocationListener() {
					@Override
					public void onLocationChanged(AMapLocation location)  {
						// Error code 0 means success; a null fix or any other code is dropped
						// without being saved.
						if (location == null || location.getErrorCode() != 0) {
							return;
						}
						AppLog.debug("", "arg0.getAddress()1=="
								+ location.getAddress() + "      "
								+ location.getLongitude() + "    "
								+ location.getLatitude());
						myLocation.setAddress(location.getAddress());
						myLocation.setLatitude("" + location.getLatitude());
						myLocation.setLongitude("" + location.getLongitude());
						myLocation.setUserName(userName);
						Date d = new Date();
						// The pattern ends with a space, so the stored time string has a trailing
						// space.
						String time = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss ").format(d);
						myLocation.setTime(time);
						myLocation.Create(AppSettings.getInstance().personDb);
						onLocationUpdated(myLocation);
					}
				});
				// 设置 定位参数
				locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 高精度定位模式
				// 10 * 60 * 1000 = 600000 ms, which is one request every 10 minutes.
				locationOption.setInterval(10*60*1000);// 设置发起定位请求的间隔，单位ms
				locationClient.setLocationOption(locationOption);
				// 开始定位
				locationClient.startLocation();
				AppLog.debug("", "getLocation1-------------------getLocation1");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty hook called after each saved fix; it receives the shared MyLocation instance.
	 */
	public void onLocationUpdated(MyLocation location) {

	}

}
