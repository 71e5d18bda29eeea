/*
 * Makes one outgoing RFCOMM connection attempt for a ConnectionManager. The constructor creates
 * the socket, and run blocks in connect. On success, run clears the manager's connectThread and
 * passes the socket to connected, which starts the reading thread. On failure, run sets
 * STATE_LOST, posts a toast message and stops the manager, unless the manager has already replaced
 * this thread.
 */
package com.sl.bluetooth.driver;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;

import java.lang.reflect.Method;

final class ConnectThread extends Thread {
		private ConnectionManager manager;
		private final BluetoothSocket socket;
		private final BluetoothDevice device; 
		public ConnectThread(ConnectionManager manager, BluetoothDevice device) {
			this.manager = manager;
			this.device = device;
			BluetoothSocket tmp = null;
			try {
				// createRfcommSocket(int) is not in the public BluetoothDevice API, so it is
				// reached by reflection; the argument 1 is the RFCOMM channel.
				Class<?> clazz = this.device.getClass();
				Class<?>[] paramTypes = new Class<?>[] { Integer.TYPE };
				Method createRfcommSocket = clazz.getMethod("createRfcommSocket", paramTypes);
				Object[] params = new Object[] { Integer.valueOf(1) };
				tmp = (BluetoothSocket) createRfcommSocket.invoke(this.device, params);
			} catch (Exception e) {
				// A failure here is reported as STATE_LOST plus a TEXTER_MESSAGE_TOAST whose
				// bundle holds the text under the key toast.
				this.manager.setState2(ConnectionManager.STATE_LOST);
				Message msg = manager.handler.obtainMessage(ConnectionManager.TEXTER_MESSAGE_TOAST);
				Bundle bundle = new Bundle();
				bundle.putString("toast", "连接失败，请尝试重新启动蓝牙服务或查看设备电源是否打开");
				msg.setData(bundle);
				manager.handler.sendMessage(msg);
				tmp = null; 
			}
			this.socket = tmp;
		}
		public final void cancel() {
			
			try {
				this.socket.close();
				return;
			} catch (Exception ioe) {
			}
		}
		@Override
		public final void run() {
			setName("ConnectThread");
			// Discovery is cancelled first because an active scan slows down connecting.
			manager.adapter.cancelDiscovery();
			try {
				this.socket.connect();
			} catch (Exception ioe) {
				// A thread that has been replaced or cancelled leaves the manager's state alone.
				synchronized (this.manager) {
					if (this.manager.connectThread != this) {
						return;
					}
				}
				manager.setState2(ConnectionManager.STATE_LOST);		
				Message msg = manager.handler.obtainMessage(ConnectionManager.TEXTER_MESSAGE_TOAST);
				Bundle bundle = new Bundle();
				bundle.putString("toast", "连接失败，请尝试重新启动蓝牙服务或查看设备电源是否打开");
				msg.setData(bundle);
				manager.handler.sendMessage(msg);
				try {
					this.socket.close();
				} catch (Exception ioe1) {
				}
				// stop cancels this same thread, which closes the socket again; close errors are
				// ignored.
				this.manager.stop();
				return;
			}
			// Clearing the field under the manager's lock before calling connected stops connected
			// from cancelling this thread and closing the socket it is handing over.
			synchronized (this.manager) {
				this.manager.connectThread = null;
			}
			this.manager.connected(this.socket, this.device);
		}
	}
