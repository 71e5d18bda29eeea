/*
 * Holds one ConnectionManager for a connection to the device whose address is in the static
 * address field, and reports through a ServiceHandler. start must run after address is set. It
 * connects only while connection is null, and ServiceHandler resets connection to null on
 * STATE_NONE or STATE_LOST, so a later start reconnects. sendState replays the current state
 * through the same handler. showNotification posts an ongoing notice that launches a fixed
 * activity.
 */
package com.sl.bluetooth.driver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

public class BluetoothService {
	/**
	 * Static, so it is shared by every instance; showNotification adds it to the text only when it
	 * is non-empty.
	 */
	public static String deviceName="";
	public static String address="";

	Context context;
	private BluetoothAdapter adapter = null;
	ConnectionManager connection = null;
	private final Handler handler = new ServiceHandler(this);
	boolean connecting;
	public BluetoothService(Context context) {
		super();
		this.context = context;
	}

	public void sendState(){
		// Without a manager the state is reported as STATE_NONE, so listeners still get a
		// not-connected state.
		int state = ConnectionManager.STATE_NONE;
		if (connection != null) {
			state = connection.getState();
		}
		handler.obtainMessage(ConnectionManager.TEXTER_MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}
	public void start(Context context) {
		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			Toast.makeText(context, "你的手机不支持蓝牙服务", Toast.LENGTH_SHORT).show();
			return;
		}
		if (connection == null) {
			connection = new ConnectionManager(context, handler);
			try {
				// getRemoteDevice throws for a malformed address; the catch resets connection so a
				// later start can try again.
				BluetoothDevice device = adapter.getRemoteDevice(address);
				connection.connect(device);
			} catch (Exception e) {
				e.printStackTrace();
				connection = null;
			}
		}
	}
	protected void showNotification() {
		String msg="service run";
		if(!"".equals(deviceName)){
			msg+=" connecting:"+deviceName;
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.longcheer.imm", "com.longcheer.imm.activitys.LoginActivity"));
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		// Request code 0 with no flags means a later call with an equal intent gets back the
		// existing PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		Notification notice = new Notification(android.R.drawable.stat_sys_data_bluetooth, null,
				System.currentTimeMillis());
		notice.setLatestEventInfo(context, "bluetooth", msg, pendingIntent);
		// 放置在"正在运行"栏目中
		notice.flags |= Notification.FLAG_ONGOING_EVENT;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Id 1 is the id ServiceHandler cancels on disconnect, and each call replaces the previous
		// notice.
		mNotificationManager.notify(1, notice);
	}

}
