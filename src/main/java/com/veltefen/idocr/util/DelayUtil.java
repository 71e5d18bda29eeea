/*
 * Holds the TCP connection and counters shared by the delay test. getDelayTime checks the probe
 * count and starts a DelayTestTask, which calls tcpInit, then sendTCP once per probe, then
 * closeTcpsocket. These three share the static socket and streams, so each tcpInit replaces the
 * previous connection. sendTCP counts wrong replies in failedTime, and the task stores its mean in
 * average.
 */
package com.veltefen.idocr.util;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DelayUtil {
	public static final int READ_CARD_DELAY = 40000004;

	private static Socket msocket;
	private static OutputStream socketOut;
	private static InputStream socketIn;
	/**
	 * Reset at the start of each run; holds the last mean delay in milliseconds.
	 */
	static long average = 0;
	/**
	 * Counts probes whose reply was not the expected two bytes; reset before a run's first probe.
	 */
	static int failedTime = 0;
	private Handler mhan;

	/**
	 * Closes input, output, then socket; if one close throws, the later ones are skipped and the
	 * exception reaches the caller.
	 */
	static void closeTcpsocket() throws IOException {
		try {
			FlagHelper.handleFlag("closeTcpsocket");
			if (socketIn != null) {
				socketIn.close();
			}
			if (socketOut != null) {
				socketOut.close();
			}
			if (msocket != null) {
				msocket.close();
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	public static void getDelayTime(Handler handler, int times) {
		FlagHelper.handleFlag("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~时延开始~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		// Accepts 1 to 5 probes; otherwise code -13011 is posted at once on the calling thread and
		// no test starts.
		if ((times <= 0) || (times > 5)) {
			Message message = new Message();
			message.what = 40000004;
			message.arg1 = -13011;
			handler.sendMessage(message);
			return;
		}
		new Thread(new DelayTestTask(handler, times)).start();
	}

	/**
	 * Writes the whole array and flushes so the probe leaves immediately; a null stream or array
	 * writes nothing and raises no error.
	 */
	private static void sendcardtran(
			OutputStream stream, byte[] data) throws IOException {
		try {
			if ((data != null) && (stream != null)) {
				stream.write(data, 0,
						data.length);
				stream.flush();
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	static int tcpInit(String host, int port, Handler handler) {
		try {
			msocket = new Socket();
			SocketAddress address = new InetSocketAddress(host, port);
			// Connecting gives up after 3000 ms, and the 5000 ms read timeout below makes a silent
			// server end in SocketTimeoutException instead of a blocked read.
			msocket.connect(address, 3000);
			if (!msocket.isConnected()) {
				msocket.connect(address, 2000);
			}
			msocket.setSoTimeout(5000);
			// Disables Nagle's algorithm so each small probe goes out at once rather than being
			// held back, which would inflate the measured delay.
			msocket.setTcpNoDelay(true);
			socketOut = msocket.getOutputStream();
			socketIn = msocket.getInputStream();
			return 0;
		} catch (SocketTimeoutException e) {
			FlagHelper.handleFlag("  tcpInit SocketTimeoutException   "
					+ e.toString());
			// -20003 marks a timeout and -20004 any other failure; sendTCP returns the same codes.
			return -20003;
		} catch (Exception e) {
			FlagHelper.handleFlag("  tcpInit Exception   "
					+ e.toString());
			return -20004;
		}
	}

	static long sendTCP(byte[] data) {
		long delay = 0L;
		// Only two bytes are read, so a one-byte reply leaves the second slot zero and fails the
		// length check.
		byte[] response = new byte[2];
		int readLength = -1;
		try {
			// Timing starts before the outgoing log call, so it covers logging, write, flush and
			// the wait for the reply.
			long startTime = System.currentTimeMillis();
			FlagHelper.handleFlag("  Delay sendTCP in  "
					+ DeviceUtil.bytesToHex(data));
			sendcardtran(socketOut, data);
			msocket.setSoTimeout(5000);
			readLength = socketIn.read(response);
			// the server answers "OK" (0x4F4B) to each probe
			if (("4F4B".equals(DeviceUtil.bytesToHex(response)))
					&& (readLength == 2)) {
				delay = System.currentTimeMillis() - startTime;
			} else {
				// A wrong reply returns 0 rather than an error code, so the caller keeps sending
				// probes.
				failedTime += 1;
			}
			FlagHelper.handleFlag("  Delay sendTCP out  "
					+ DeviceUtil.bytesToHex(response) + "   length " + readLength
					+ "  时间  " + delay);
			return delay;
		} catch (SocketTimeoutException e) {
			FlagHelper.handleFlag("  sendTCP SocketTimeoutException   "
					+ e.toString());
			return -20003L;
		} catch (Exception e) {
			FlagHelper.handleFlag("  sendTCP Exception   "
					+ e.toString());
		}
		return -20004L;
	}

	private static long sendHttpData() {
		HttpURLConnection con =null;
		PrintWriter out=null;
		BufferedReader in=null;
		long startTime = 0L;
		StringBuffer jsonData = new StringBuffer();
		try {
			URL realUrl =  new URL("http://delaytest.example:18083/idocr-httptest/process/testInfo.do");
					con= (HttpURLConnection) realUrl.openConnection();
			con.setRequestMethod("POST"); // 以POST方式提交表单。默认get方式
			con.setDoOutput(true); // 允许写入请求体
			con.setRequestProperty("User-Agent", "directclient");
			con.setRequestProperty("Connection", "close");
			con.setConnectTimeout(3000);
			 startTime = System.currentTimeMillis();
			FlagHelper.handleFlag("~~~~~~~~~~~~    Delay    stime      "
					+ startTime);
			out = new PrintWriter(new OutputStreamWriter(
					con.getOutputStream()));
			out.println("12345678900987654321");
			out.close();
			String line = null;
			 in = new BufferedReader(new InputStreamReader(
					con.getInputStream()));

			while ((line = in.readLine()) != null) {
				jsonData.append(line);
			}
			in.close();
			long endTime = System.currentTimeMillis();
			long etime = endTime - startTime;
			FlagHelper.handleFlag(" ~~~~~~~~~~~~~   Delay    etime      "
					+ etime);
			con.disconnect();
			return etime;
		} catch (SocketTimeoutException e) {
			FlagHelper.handleFlag("  ConnectTimeoutException   "
					+ e.toString());
			return -20003L;
		} catch (Exception e) {
			FlagHelper.handleFlag("  Exception   " + e.toString());
			return -20004L;
		}finally{
			try {
				if(con!=null)
					con.disconnect();
				if(out!=null)
					out.close();
				if(in!=null)
					in.close();
			} catch (IOException e) {}
		}
	}

}
