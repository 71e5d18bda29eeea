/*
 * Updates a BluetoothOutTextView on the handler's thread. For what 1 it turns the state in arg1
 * into a status line, and STATE_LISTEN and STATE_NONE share the same not-connected text. For what
 * 2 it shows obj's toString unchanged, while other values leave the text alone.
 */
package com.sl.bluetooth.driver;

import android.os.Handler;
import android.os.Message;

final class OutTextViewHandler extends Handler {
		private BluetoothOutTextView view;

		OutTextViewHandler(BluetoothOutTextView view) {
			this.view = view;
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String os = "MESSAGE_STATE_CHANGE: " + msg.arg1;
				switch (msg.arg1) {
				case ConnectionManager.STATE_CONNECTED:
					view.setText("已连接到 MS33900002");
					break;
				case ConnectionManager.STATE_CONNECTING:
					view.setText("正在连接到 MS33900002");
					break;
				case ConnectionManager.STATE_LISTEN:
					view.setText("未连接到 MS33900002");
					break;
				case ConnectionManager.STATE_NONE:
					view.setText("未连接到 MS33900002");
					break;
				default:
					break;
				}
				break;
			case 2:
				// obj must be non-null here, or toString throws.
				String s =  msg.obj.toString();
				String s1 = "蓝牙传入的数据是"+s;
				this.view.setText(s);
				break;
			}
		}
	}
