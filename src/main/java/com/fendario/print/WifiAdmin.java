/*
 * Controls the device's Wi-Fi radio (on/off, scans, saved networks, connection info) and runs a
 * TCP client to a host given as "ip:port". WIFILink stores the address and starts a thread that
 * parses it, opens the socket, reports status strings to the caller's Handler as message 1 under
 * the key "READDATE", and then keeps reading replies into a shared 256-byte buffer. readWifi sends
 * a request through WFSend and polls count, which the reader thread sets, to copy out the reply;
 * both sides lock on the instance when touching buffer and count. WIFIClose tears the socket down,
 * and WFClose also turns Wi-Fi off.
 */
package com.fendario.print;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;

public class WifiAdmin {
	/**
	 * Static, so its value is shared by every instance; set true by the reader thread once the
	 * socket opens, and checked by WFSend and by the read loop.
	 */
	private static boolean isConnecting;
    /**
     * Written by WIFILink before the reader thread starts, which then parses it.
     */
    private static String ipaddress;
    public static String readMessage;
	
	private WifiManager mWifiManager;
	private WifiInfo mWifiInfo;
	private List<ScanResult> listResult;
	private ScanResult mScanResult;



	private List<WifiConfiguration> mWifiConfiguration;
	WifiManager.WifiLock mWifiLock;
	private StringBuffer mStringBuffer = new StringBuffer();
	private final Handler mHandler; // 事件处理对象
	private Socket mSocketClient = null;
	private Thread mThreadClient = null;
	private String recvMessageClient = "";// 收到的消息
	private OutputStream ops = null;
	private int timeout = 10000;
	/**
	 * Holds the latest chunk from the reader thread, starting at index 0 and at most 256 bytes,
	 * the size of its read buffer.
	 */
	byte buffer[] = new byte[256];
	/**
	 * Number of valid bytes in buffer: 0 once readWifi has consumed them, -1 after end of stream;
	 * volatile so readWifi's unlocked polling sees the reader thread's writes.
	 */
	volatile int count = 0;
	private InputStream is = null;

	@SuppressWarnings("static-access")
	public WifiAdmin(Context context, Handler mH) {
		mWifiManager = (WifiManager) context
				.getSystemService(context.WIFI_SERVICE);
		// A snapshot taken once; the info getters below reflect it until connect() refreshes it.
		mWifiInfo = mWifiManager.getConnectionInfo();

		mHandler = mH;

	}

	public void setTimeOut(int t) {
		timeout = t;
	}

	/**
	 * Two uppercase digits per byte, e.g. {0x0A, (byte)0xFF} gives "0AFF".
	 */
	private String bytes2HexString(byte[] b) {
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/**
	 * len must not exceed buff.length, or the copy throws ArrayIndexOutOfBoundsException.
	 */
	private String getInfoBuff(char[] buff, int len) {
		char[] tmp = new char[len];
		for (int i = 0; i < len; i++)
			tmp[i] = buff[i];
		return new String(tmp);
	}

	public static byte[] decodeHex(final char[] data) {

		final int len = data.length;

		// Each byte needs two characters, so odd input is rejected before allocating.
		if ((len & 0x01) != 0) {
			throw new RuntimeException("Odd number of characters.");
		}

		final byte[] out = new byte[len >> 1];

		// two characters form the hex value.
		for (int i = 0, j = 0; j < len; i++) {
			// High nibble shifted left 4, then OR the low nibble: 'F','F' gives 15<<4 | 15 = 255,
			// stored as byte -1.
			int f = toDigit(data[j], j) << 4;
			j++;
			f = f | toDigit(data[j], j);
			j++;
			out[i] = (byte) (f & 0xFF);
		}

		return out;
	}

	protected static int toDigit(final char ch, final int index) {
		// Character.digit in radix 16 accepts 0-9, a-f and A-F and returns -1 for anything else.
		final int digit = Character.digit(ch, 16);
		if (digit == -1) {
			throw new RuntimeException("Illegal hexadecimal character " + ch
					+ " at index " + index);
		}
		return digit;
	}

	public String ReadStat() {

		return recvMessageClient;
	}

	public void WFClose() {
		WIFIClose();
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}

	public void WFOpen() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * Returns false without writing unless the link is up and the output stream exists; a failed
	 * write also returns false.
	 */
	public boolean WFSend(byte[] sp) {

		if ((isConnecting == true) && (mSocketClient != null)
				&& (ops != null)) {
			try {
				ops.write(sp);
			} catch (IOException e) {
				System.out.println("io:" + e.toString());
				e.printStackTrace();
				return false;
			}
			return true;
		}

		return false;
	}

	public int WFStat() {
		return mWifiManager.getWifiState();
	}

	private Runnable mRunnable = new Runnable() {
		public void run() {

			// Status strings sent to the Handler: "1" or " 1" for a malformed address, "2" when
			// connected, "3" plus the exception text when connecting fails.
			if (ipaddress.length() <= 0) {
				recvMessageClient = "1";
				isConnecting = false;
				Message msg1 = mHandler.obtainMessage(1);
				Bundle b = new Bundle();
				b.putString("READDATE", recvMessageClient);
				msg1.setData(b);
				mHandler.sendMessage(msg1);

				return;
			}
			int pos = ipaddress.indexOf(":");
			if (pos == -1) {
				recvMessageClient = " 1";
				Message msg1 = mHandler.obtainMessage(1);
				Bundle b = new Bundle();
				b.putString("READDATE", recvMessageClient);
				msg1.setData(b);
				mHandler.sendMessage(msg1);
				isConnecting = false;
				return;
			}

			pos++;
			// A colon as the last character leaves no port text.
			if (pos >= ipaddress.length()) {
				recvMessageClient = " 1";
				Message msg1 = mHandler.obtainMessage(1);
				Bundle b = new Bundle();
				b.putString("READDATE", recvMessageClient);
				msg1.setData(b);
				mHandler.sendMessage(msg1);
				isConnecting = false;
				return;
			}
			String IP = ipaddress.substring(0, --pos); // 取IP
			pos++;
			try {
				// A non-numeric port throws NumberFormatException and is reported through the
				// catch as status "3".
				int Port = Integer.parseInt(ipaddress.substring(pos));
				String tip = "IP:" + IP + ":" + Port;
				// The Socket constructor blocks until connected, which is why this runs on its own
				// thread; "2" is sent before the streams are fetched, so a WFSend in that gap
				// returns false.
				mSocketClient = new Socket(IP, Port);
				isConnecting = true;
				recvMessageClient = "2";
				Message msg1 = mHandler.obtainMessage(1);
				Bundle b = new Bundle();
				b.putString("READDATE", recvMessageClient);
				msg1.setData(b);
				mHandler.sendMessage(msg1);

				ops = mSocketClient.getOutputStream();
				is = mSocketClient.getInputStream();

			} catch (Exception e) {
				recvMessageClient = "3" + e.toString() + "\n";
				isConnecting = false;
				Message msg1 = mHandler.obtainMessage(1);
				Bundle b = new Bundle();
				b.putString("READDATE", recvMessageClient);
				msg1.setData(b);
				mHandler.sendMessage(msg1);
				// On a timeout, whatever was opened is closed again.
				if (e.toString().contains("SocketTimeoutException")) {
					try {
						isConnecting = false;
						if (ops != null) {
							ops.close();
							ops = null;
						}
						if (is != null) {
							is.close();
							is = null;
						}
						mSocketClient.close();
						mSocketClient = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				return;
			}

			// Each read overwrites buffer from index 0, so a reply readWifi has not yet taken is
			// replaced by the next one; end of stream sets count to -1 and ends the thread.
			byte[] rbuf = new byte[256];
			while (isConnecting) {

				try {
					int n = is.read(rbuf);
					synchronized (WifiAdmin.this) {
						if (n > 0) {
							System.arraycopy(rbuf, 0, buffer, 0, n);
						}
						count = n;
					}
					if (n < 0) {
						return;
					}
				} catch (Exception e) {
					// Any read exception, including the one raised when WIFIClose closes the
					// socket, ends the thread.
					recvMessageClient = ":" + e.getMessage() + "\n";
					System.out.println(recvMessageClient);
					if ("recvfrom failed: EBADF (Bad file number)".equals(e
							.getMessage())) {

						return;
					}
					return;
				}
			}
		}
	};

	public void WIFIClose() {

		try {
			// Closing the streams and socket is what unblocks the reader thread's read; interrupt
			// alone does not wake a blocking socket read.
			if (ops != null) {
				ops.close();
				ops = null;
			}
			if (is != null) {
				is.close();
				is = null;
			}
			if (mSocketClient != null) {
				mSocketClient.close();
				mSocketClient = null;
			}
			isConnecting = false;
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (mThreadClient != null) {
			mThreadClient.interrupt();
			mThreadClient = null;

		}

	}

	/**
	 * The address is stored before the thread starts, so the runnable reads the new value.
	 */
	public void WIFILink(String ip) {
		ipaddress = new String(ip);
		mThreadClient = new Thread(mRunnable);
		mThreadClient.start();
	}

	public boolean WIFIState() {
		return isConnecting;
	}

	public void acquireWifiLock() {
		// mWifiLock is assigned only in creatWifiLock, which must be called first.
		mWifiLock.acquire();
	}

	public int addNetwork(WifiConfiguration wcg) {
		int wcgID = mWifiManager.addNetwork(wcg);
		// Passing true makes Android disable the other configured networks while it attempts this
		// one.
		mWifiManager.enableNetwork(wcgID, true);
		return wcgID;
	}

	public void checkNetWorkState() {
		WifiInfo wifiInfo = mWifiInfo;
	}

	public void connect() {
		mWifiInfo = mWifiManager.getConnectionInfo();
	}

	/**
	 * index is a position in the configured-network list, not a network id; an index past the end
	 * or a null list returns silently.
	 */
	public void connectConfiguration(int index) {
		mWifiConfiguration = mWifiManager.getConfiguredNetworks();
		if (mWifiConfiguration == null || index >= mWifiConfiguration.size()) {
			return;
		}

		mWifiManager.enableNetwork(mWifiConfiguration.get(index).networkId,
				true);
	}

	public void creatWifiLock() {
		mWifiLock = mWifiManager.createWifiLock("Test");
	}

	/**
	 * Uses the snapshot's network id (0 if there is none), then clears the snapshot so the getters
	 * return "NULL" or 0 until connect().
	 */
	public void disconnectWifi() {
		int netId = getNetworkId();
		mWifiManager.disableNetwork(netId);
		mWifiManager.disconnect();
		mWifiInfo = null;
	}

	public String getBSSID() {
		return (mWifiInfo == null) ? "NULL" : mWifiInfo.getBSSID();
	}

	public List<WifiConfiguration> getConfiguration() {
		return mWifiConfiguration;
	}

	public int getIPAddress() {
		return (mWifiInfo == null) ? 0 : mWifiInfo.getIpAddress();
	}

	protected String getIpAddress() {
		String result = "0";
		if (mWifiInfo == null) {
			return result;
		}
		result = String.format("%d.%d.%d.%d",
				(mWifiInfo.getIpAddress() & 0xff),
				(mWifiInfo.getIpAddress() >> 8 & 0xff),
				(mWifiInfo.getIpAddress() >> 16 & 0xff),
				(mWifiInfo.getIpAddress() >> 24 & 0xff));
		return result;
	}

	public String getMacAddress() {
		return (mWifiInfo == null) ? "NULL" : mWifiInfo.getMacAddress();
	}

	public int getNetworkId() {
		return (mWifiInfo == null) ? 0 : mWifiInfo.getNetworkId();
	}

	/**
	 * scan() only starts a scan, and results are read at once, so the list may come from an
	 * earlier scan; each entry is "NO.n :" then SSID, BSSID, capabilities, frequency, level and
	 * describeContents joined by "->".
	 */
	public String getScanResult() {
		if (mStringBuffer != null) {
			mStringBuffer = new StringBuffer();
		}
		scan();
		listResult = mWifiManager.getScanResults();
		if (listResult != null) {
			for (int i = 0; i < listResult.size(); ++i) {
				mScanResult = listResult.get(i);
				mStringBuffer = mStringBuffer
						.append("NO.")
						.append(i + 1)
						.append(" :")
						.append(mScanResult.SSID)
						.append("->")
						.append(mScanResult.BSSID)
						.append("->")
						.append(mScanResult.capabilities)
						.append("->")
						.append(mScanResult.frequency)
						.append("->")
						.append(mScanResult.level)
						.append("->")
						.append(mScanResult.describeContents())
						.append("\n\n");
			}
		}
		mStringBuffer.toString();
		return mStringBuffer.toString();
	}

	public String getWifiInfo() {
		return (mWifiInfo == null) ? "NULL" : mWifiInfo.toString();
	}

	public int readMessageLength() {
		return readMessage.length();
	}

	/**
	 * Sends the request first; on send failure it clears count and buffer so a stale reply is not
	 * returned later.
	 */
	public byte[] readWifi(byte[] dat) {
		System.out.println("before read count=" + count);

		if (!WFSend(dat)) {
			synchronized (this) {
				count = 0;
				buffer = new byte[256];
			}
			
			System.out.println("send failure...");
			return null;
		}

		try {
			int n = 0;
			
			// wait up to about 3 seconds for the reader thread to fill the buffer
			for (n = 0; n < 30; n++) {
				if (count > 0)
					break;
				Thread.sleep(100);
			}

			// Covers both no reply in time and end of stream (count -1).
			if (count <= 0) {
				
				String recvMessageClient = "" + count;
				System.out.println("read failure...");
				return null;
			}
			
			
			byte[] mybuff;
			// Copies under the lock so the reader thread cannot overwrite buffer mid-copy, then
			// zeroes count so the next call waits for fresh data.
			synchronized (this) {
				System.out.println("read num:" + count);
				mybuff = new byte[count];
				for (int i = 0; i < count; i++) {
					mybuff[i] = buffer[i];
				}
				count = 0;
			}

			return mybuff;
		} catch (Exception e) {
			count = 0;
			System.out.println("readWifi:" + e.toString());
			return null;
		}

	}

	public void releaseWifiLock() {
		// Releasing also depends on creatWifiLock having run first.
		if (mWifiLock.isHeld()) {
			mWifiLock.release();
		}
	}

	public void scan() {
		mWifiManager.startScan();
		listResult = mWifiManager.getScanResults();
	}

}
