/*
 * Coordinates one outgoing Bluetooth link. connect starts a ConnectThread, whose success calls
 * connected to replace it with a ConnectedThread, and stop cancels whichever threads exist. Every
 * state change goes through setState2, which stores the state and posts
 * TEXTER_MESSAGE_STATE_CHANGE with the state in arg1 to the owner's handler. The methods lock the
 * instance, and the thread classes take the same lock to check or clear connectThread.
 */
package com.sl.bluetooth.driver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import java.util.UUID;

public class ConnectionManager {

	static final int STATE_NONE = 0;
	static final int STATE_LISTEN = 1;
	static final int STATE_CONNECTING = 2;
	static final int STATE_CONNECTED = 3;
	static final int STATE_LOST = 4;

	static final int TEXTER_MESSAGE_STATE_CHANGE = 100;
	static final int TEXTER_MESSAGE_READ = 101;
	static final int TEXTER_MESSAGE_TOAST = 104;

	/**
	 * Static, so every ConnectionManager shares it, and each new instance resets it to STATE_NONE.
	 */
	private static int state = 0;
	private static final UUID mUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private ConnectedThread connectedThread;
	ConnectThread connectThread;
	final Handler handler;
	BluetoothDevice device;
	final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	public ConnectionManager(Context context, Handler handler) {
		state = 0;
		this.handler = handler;
	}

	/**
	 * Posts a message even when the new state equals the old one.
	 */
	synchronized void setState2(int state) {
		String s = "setState() " + this.state + " -> " + state;
		this.state = state;
		handler.obtainMessage(TEXTER_MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return this.state;
	}

	public synchronized void connect(BluetoothDevice device) {
		String s = "connect to: " + device;
		if (this.state == STATE_CONNECTING && connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		// A fast failure in run calls setState2, which waits for this lock, so its STATE_LOST is
		// still posted after STATE_CONNECTING.
		setState2(STATE_CONNECTING);
	}

	public synchronized void connected(BluetoothSocket socket, BluetoothDevice bluetoothDevice) {

		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();
		setState2(STATE_CONNECTED);
	}

	/**
	 * Changes no state and posts nothing; callers report the state themselves.
	 */
	public synchronized void stop() {

		if (connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}
		if (connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}
	}

}
