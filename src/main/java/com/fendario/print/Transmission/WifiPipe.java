/*
 * Wraps a TCP socket as a Pipe. One constructor connects a socket from WifiUtils to the given
 * address; the other accepts an already connected socket. Both then cache the socket's streams,
 * which read and send use, turning IOExceptions into -1 or false. close shuts the streams, then
 * the socket.
 */
package com.fendario.print.Transmission;

import com.fendario.print.Utils.WifiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * WIFI：
 * <p>负责WiFi打印机连接、断开以及数据读写等功能，需在主线程外调用
 *
 */
public final class WifiPipe extends Pipe{
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;

	private void setWifiSocket(Socket wifiSocket) throws IOException {
		// An unconnected socket is rejected here rather than connected, unlike the ip and port
		// path.
		if (!wifiSocket.isConnected()) {
			throw new SocketException("Socket is not connected");
		}
		this.socket = wifiSocket;
		inputStream = this.socket.getInputStream();
		outputStream = this.socket.getOutputStream();
	}

	/**
	 * <p>构造函数，连接WIFI打印通道</p>
	 *
	 */
	public WifiPipe(final String ip, final int port) throws IOException {
		setWifiSocket(WifiUtils.getConnectWifiSocket(), ip, port);
	}
	
	/**
	 * <p>构造函数，使用已连接的socket建立WIFI打印通道</p>
	 *
	 */
	public WifiPipe(Socket wifiSocket) throws IOException { 
		setWifiSocket(wifiSocket);
	}
	
	private void setWifiSocket(Socket socket, final String ip, final int port) throws IOException {
		try {
			// connect without a timeout argument sets no Java-side time limit. A failure closes
			// the socket before rethrowing, so no fields are assigned.
			socket.connect(new InetSocketAddress(ip, port));
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
		this.socket = socket;
		inputStream = this.socket.getInputStream();
		outputStream = this.socket.getOutputStream();
	}

	/**
	 * <p>关闭WIFI通道输入、输出流以及socket连接函数</p>
	 *
	 */
	@Override
	public void close() {
		// Streams are closed before the socket. An IOException from one close does not skip the
		// closes after it.
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (outputStream != null) {
				outputStream.close();
				outputStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>获取WIFI是否连接</p>
	 *
	 */
	@Override
	public boolean isConnected() {
		return socket !=null ? socket.isConnected() : false;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) {
		if (inputStream != null){
			try {
				// Returns -1 at end of stream, after an IOException, or once close() has cleared
				// the stream.
				return inputStream.read(buffer, offset, length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public boolean send(byte[] buffer, int offset, int length) {
		if (outputStream != null) {
			try {
				outputStream.write(buffer, offset, length);
				// A true result means the write call finished without an IOException.
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	

	@Override
	public boolean setTimeOut(int timeOut) {
		try {
			// Sets the socket read timeout in milliseconds, where 0 means no limit. timeOut
			// changes only when the socket accepted the value.
			socket.setSoTimeout(timeOut);
			this.timeOut = timeOut;
			return true;
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return false;
	}
}
