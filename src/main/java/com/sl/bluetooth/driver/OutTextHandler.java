/*
 * Updates a BluetoothOutText on the handler's thread. Messages with what 1 turn the state in arg1
 * into a status line. Messages with what 2 show the first arg1 bytes of the byte array in obj,
 * decoded with the platform charset, while other what values and unlisted states such as
 * STATE_LOST leave the text unchanged.
 */
package com.sl.bluetooth.driver;

import android.os.Handler;
import android.os.Message;

final class OutTextHandler extends Handler {
		private BluetoothOutText view;

		OutTextHandler(BluetoothOutText view) {
			this.view = view;
		}

		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String os = "MESSAGE_STATE_CHANGE: " + msg.arg1;
				switch (msg.arg1) {
				case ConnectionManager.STATE_CONNECTED:
					view.setText("已连接到Nokia 6111");
					break;
				case ConnectionManager.STATE_CONNECTING:
					view.setText("正在连接到Nokia 6111............");
					break;
				case ConnectionManager.STATE_LISTEN:
					view.setText("等待连接");
					break;
				case ConnectionManager.STATE_NONE:
					view.setText("未连接");
					break;
				default:
					break;
				}
				break;
			case 2:
				byte[] abyte = (byte[]) msg.obj;
				String s = new String(abyte, 0, msg.arg1);
				String s1 = "蓝牙传入的数据是"+s;
				this.view.setText(s);
				break;
			}
		}
	}
