/*
 * Wraps a Bluetooth socket as a Pipe. Each public constructor obtains or receives a socket, and
 * setBluetoothSocket connects it when needed and caches its input and output streams. read and
 * send go straight to those streams and turn IOExceptions into -1 or false. setTimeOut reaches the
 * socket's internal LocalSocket by reflection to set a read timeout. close releases the streams,
 * then the socket, and clears each field.
 */
package com.fendario.print.Transmission;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.net.LocalSocket;
import android.os.Looper;

import com.fendario.print.Utils.BluetoothUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * 蓝牙：
 * <p>负责蓝牙打印机连接、断开以及数据读写等功能，需在主线程外调用</p>
 *   
 */
public final class BluetoothPipe extends Pipe{
	private BluetoothSocket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	private LocalSocket localSocket;
	private BluetoothUtils bluetoothUtils;

	
	/**
	 * 初始化时获取BluetoothUtils实例
	 *
	 */
	private BluetoothPipe() {
		// Only the constructors that call this() set bluetoothUtils. The socket and device
		// constructors skip it, so the field stays null on those paths.
		bluetoothUtils = BluetoothUtils.getInstance();
		if (bluetoothUtils == null) {
			throw new RuntimeException("该设备不支持蓝牙功能");
		}
	}

	/**
	 * <p>设置是否已经连接的蓝牙连接</p>
	 *
	 * <p>未连接则会阻塞</p>
	 *
	 * @param socket 已经连接的蓝牙连接
	 *
	 * @throws IOException 当Bluetooth未开启时抛出异常
	 *
	 */
	private void setBluetoothSocket(final BluetoothSocket socket)
		    throws IOException {
		if (socket == null) {
			throw new IOException("Bluetooth is not enabled");
		}

		// A failed connect closes the socket before rethrowing. The fields are assigned only after
		// connection succeeds, so a failed constructor caches no streams.
		if (!socket.isConnected()) {
			try {
				socket.connect();
			} catch (IOException e) {
				try {
					socket.close();
				} catch (IOException ignored) {
				}
				throw e;
			}
		}

		this.socket = socket;
		inputStream = this.socket.getInputStream();
		outputStream = this.socket.getOutputStream();
	}

	/**
	 * <p>连接蓝牙通道</p>
	 *
	 * @param address 目标蓝牙设备物理地址
	 */
	public BluetoothPipe(final String address) throws IOException {
		this();
		setBluetoothSocket(bluetoothUtils.getConnectBluetoothSocket(address));
	}
	
	/**
	 * <p>连接蓝牙通道</p>
	 *
	 * <p>
	 * 接收一个蓝牙连接，未连接时会先进行连接
	 * </p>
	 *
	 */
	public BluetoothPipe(final BluetoothSocket socket) throws IOException {
		setBluetoothSocket(socket);
	}
	
	/**
	 * <p>构造函数，配对并连接蓝牙设备</p>
	 *
	 * @param address 目标蓝牙设备物理地址
	 *
	 * @param password 连接密码
	 */
	public BluetoothPipe(final Context context, final String address, final String password) throws IOException {
		this();
		BluetoothDevice device;
		BluetoothSocket socket;
		// Pairing and connecting block, so a call from the main thread throws before any Bluetooth
		// work starts.
		if(Looper.getMainLooper() == Looper.myLooper()){
			throw new RuntimeException("you should call this method  at sub thread");
		}
		device = bluetoothUtils.getBluetoothDevice(address);
		// Pairing is attempted only for an unbonded device; an already bonded device goes straight
		// to socket creation.
		if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			bluetoothUtils.pairBluetoothDevice(context, address, password);
		}
		socket = BluetoothUtils.getConnectBluetoothSocket(device);
		// Connection failures are rethrown wrapped in a new IOException. The finally block runs
		// either way: if the device is still unbonded afterwards, the pending pairing is
		// cancelled.
		try {
			setBluetoothSocket(socket);
		} catch ( IOException e) {
			throw new IOException(e);
		}finally {
			if (device.getBondState() == BluetoothDevice.BOND_NONE) {
				bluetoothUtils.cancelPairBluetoothDevice();
			}
		}
	}

	/**
	 * <p>蓝牙通道构造函数，连接蓝牙设备</p>
	 *
	 * @param device 蓝牙设备
	 */
	public BluetoothPipe(final BluetoothDevice device) throws IOException { 
		// The static helper builds the socket from the device alone, without the instance set up
		// by this().
		setBluetoothSocket(BluetoothUtils.getConnectBluetoothSocket(device));
	}

	/**
	 * <p>关闭蓝牙通道函数</p>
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
	 * <p>获取蓝牙是否连接</p>
	 *
	 */
	@Override
	public boolean isConnected() {
		// After close() the socket field is null, so this reports false.
		return socket !=null ? socket.isConnected() : false;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) {
		// Returns the stream's byte count, or -1 at end of stream, after an IOException, or when
		// no stream is open.
		if (inputStream != null) {
			try {
				return inputStream.read(buffer, offset, length);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public boolean send(byte[] buffer, int offset, int length) {
		// A true result only means the write call finished without an IOException.
		if (outputStream != null) {
			try {
				outputStream.write(buffer, offset, length);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}
	

	@Override
	public boolean setTimeOut(int timeOut) {
		// localSocket is fetched by reflection from the "mSocket" field on first use and cached,
		// then the timeout is applied. A null socket ends in false.
		try {
			if (localSocket == null) {
				// 通过反射取得蓝牙连接内部的LocalSocket
				Field field = socket.getClass().getDeclaredField("mSocket");
				field.setAccessible(true);
				localSocket = (LocalSocket) field.get(socket);
			}
			if (localSocket != null) {
				localSocket.setSoTimeout(timeOut);
				// timeOut is recorded only after the LocalSocket accepted the value, so getTimeOut
				// keeps the old value on failure.
				this.timeOut = timeOut;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
