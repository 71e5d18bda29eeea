/*
 * Reads a connected socket for ConnectionManager and posts each newline-terminated message to the
 * manager's handler as TEXTER_MESSAGE_READ. The loop runs until cancel clears running or a read
 * fails. A failure while still running clears the manager's device, sets STATE_NONE and posts a
 * disconnect toast.
 */
package com.sl.bluetooth.driver;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;

import java.io.InputStream;

final class ConnectedThread extends Thread {

		private ConnectionManager manager;
		private final BluetoothSocket socket;
		private InputStream inputStream;
		private volatile boolean running = true;

		public ConnectedThread(ConnectionManager manager, BluetoothSocket socket) {
			this.manager = manager;
			this.socket = socket;
			InputStream inputStream = null;
			try {
				inputStream = socket.getInputStream();
				socket.getOutputStream();
			} catch (Exception ioe) {
			}
			// If getInputStream threw, this is null, and the first read in run fails and takes the
			// error path.
			this.inputStream = inputStream;
		}

		/**
		 * Clears the flag and stream and closes the socket, so a read already blocked returns.
		 */
		public final void cancel() {
			running = false;
			try {
				inputStream = null;
				socket.close();
			} catch (Exception ioe) {
			}finally{
				running = false;
			}
		}

		private int length;
		@Override
		public final void run() {
			sp = "";
			while (running) {
				try {
					byte[] arrayOfByte = new byte[128];
					// read blocks until data arrives and returns at most 128 bytes. At end of
					// stream it returns -1, the String constructor then throws, and the loop ends
					// through the catch.
					length = inputStream.read(arrayOfByte);
					String line = new String(arrayOfByte, 0, length);
					// A chunk without a newline is appended to sp, which is prefixed to the chunk
					// that ends the message.
					if(line.indexOf("\n")<0){//无\n   (一个消息多次)
						// Trimming strips whitespace, including carriage returns, from partial
						// chunks. For example, "AB " then "C\n" produce the message "ABC\n".
						sp = sp + line.trim();
					}else{//有\n
						line = sp + line;
						// arg1 is only the byte count of the last chunk, not the length of the
						// whole line. Text after the newline in the same chunk, as in "X\nY", goes
						// out with this message.
						manager.handler.obtainMessage(ConnectionManager.TEXTER_MESSAGE_READ,
								length, -1, line).sendToTarget();
						sp = "";
					}
				} catch (Exception ioe) {
					ioe.printStackTrace();
					try {
						this.socket.close();
					} catch (Exception ioe1) {
					}
					// After cancel, running is false, so the error from the closed socket ends the
					// thread without reporting a lost link.
					if (!running) {
						return;
					}
					manager.device = null;
					manager.setState2(ConnectionManager.STATE_NONE);
					Message msg = manager.handler.obtainMessage(ConnectionManager.TEXTER_MESSAGE_TOAST);
					Bundle bundle = new Bundle();
					bundle.putString("toast", "蓝牙连接断开");
					msg.setData(bundle);
					manager.handler.sendMessage(msg);
					return;
				}
			}
		}
		/**
		 * Carries partial text between reads; run clears it when it starts.
		 */
		private String sp = "";
}
