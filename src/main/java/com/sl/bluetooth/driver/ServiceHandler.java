/*
 * Turns ConnectionManager messages for a BluetoothService into broadcasts, delivered only to
 * receivers holding the BROADCAST_STICKY permission. State changes go out as com.bt.message.state
 * with a text and a state code: 2 for connected, 1 for connecting, 0 for not connected. Read lines
 * go out as com.bt.message.out and toast text as com.bt.message.toast, each in the extra msg.
 * Disconnects also clear the service's connection and cancel its notice.
 */
package com.sl.bluetooth.driver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
		private BluetoothService service;

		ServiceHandler(BluetoothService service) {
			this.service = service;
		}

		@Override
		public final void handleMessage(Message msg) {
			Intent intent = new Intent();
			switch (msg.what) {
			case ConnectionManager.TEXTER_MESSAGE_STATE_CHANGE:
				String s = "MESSAGE_STATE_CHANGE: " + msg.arg1;
				switch (msg.arg1) {
				case ConnectionManager.STATE_CONNECTED:
					intent.setAction("com.bt.message.state");
					intent.putExtra("msg", "已连接");
					intent.putExtra("state", 2);
					service.context.sendBroadcast(intent, "android.permission.BROADCAST_STICKY");
					// The ongoing notice is posted only on STATE_CONNECTED.
					service.showNotification();
					return;
				case ConnectionManager.STATE_CONNECTING:
					intent.setAction("com.bt.message.state");
					intent.putExtra("msg", "正在连接");
					intent.putExtra("state", 1);
					service.context.sendBroadcast(intent, "android.permission.BROADCAST_STICKY");
					return;
				case ConnectionManager.STATE_LOST:
					service.connecting = false;
					// Setting connection to null lets the next BluetoothService.start build a new
					// manager and reconnect.
					service.connection = null;
					intent.setAction("com.bt.message.state");
					intent.putExtra("msg", "未连接");
					intent.putExtra("state", 0);
					service.context.sendBroadcast(intent, "android.permission.BROADCAST_STICKY");
					((NotificationManager)service.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
					return;
				case ConnectionManager.STATE_NONE:
					intent.setAction("com.bt.message.state");
					intent.putExtra("msg", "未连接");
					intent.putExtra("state", 0);
					service.connecting = false;
					service.connection = null;
					service.context.sendBroadcast(intent, "android.permission.BROADCAST_STICKY");
					((NotificationManager)service.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
					break;
				default:
					return;
				}
				return;
			case ConnectionManager.TEXTER_MESSAGE_READ:
				// obj is the assembled line, with its trailing newline.
				String s1 = msg.obj.toString();
				String s4 = "bluetooth new message!-->" + s1;
				intent.setAction("com.bt.message.out");
				intent.putExtra("msg", s1);
				service.context.sendBroadcast(intent, "android.permission.BROADCAST_STICKY");
				break;
			case ConnectionManager.TEXTER_MESSAGE_TOAST:
				String s2 = msg.getData().getString("toast");
				String s5 = "bluetooth new message!-->" + s2;
				intent.setAction("com.bt.message.toast");
				intent.putExtra("msg", s2);
				service.context.sendBroadcast(intent, "android.permission.BROADCAST_STICKY");
				break;
			default:
				break;
			}
		}
	}
