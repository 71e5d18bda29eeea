/*
 * Drives a USB card reader through Android's USB host API. connect finds the device and requests
 * permission if needed, and configure opens the device and picks the interrupt in and out
 * endpoints. Commands go out as 64-byte blocks through writeBytes. Replies come back through
 * readFrame for transceive or through readResponse for send_cmd_to_reader; the two read the length
 * header differently. release drops the connection, after which connect must run again.
 */
package com.renletro.reader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.renletro.apdu.ApduCommand;
import com.renletro.hex.HexUtils;

import java.io.IOException;
import java.util.HashMap;

public class UsbReaderDriver {

	private ReaderStateListener stateListener;
	private UsbEndpoint inEndpoint;// 读取端点
	private UsbEndpoint outEndpoint;// 写数据端点

	private int state = 0;

	private UsbManager usbManager;
	private Context context;
	private UsbDeviceConnection connection;
	private android.app.PendingIntent permissionIntent;

	/**
	 * 将写的命令通过usb口发送到控制设备上
	 * 
	 * @param commBackString 
	 */
	private int writeBytes(byte[] commBackString) {

		// Every transfer is exactly 64 bytes with a 100 ms timeout, and short commands are
		// zero-padded. Returns 0 on success and -1 if there is no connection or a transfer fails.
		byte[] pbyte = new byte[64];
		int len = commBackString.length;
		if (connection == null) {
			return -1;
		}
		if (commBackString.length < 64) {
			System.arraycopy(commBackString, 0, pbyte, 0, commBackString.length);

			int usbResult = connection.bulkTransfer(outEndpoint, pbyte, 64, 100);
			// A single short command must transfer all 64 bytes, while the multi-block path below
			// accepts any positive count.
			if (usbResult != 64) {
				return -1;
			}
		} else {
			// Blocks are taken at offsets 0, 64, 128 and so on. A 150-byte command sends three
			// blocks, the last one carrying 22 command bytes.
			for (int pos = 0; pos < commBackString.length;) {
				if (len < 64) {
					System.arraycopy(commBackString, pos, pbyte, 0, len);
				} else {
					System.arraycopy(commBackString, pos, pbyte, 0, 64);
				}
				if (connection == null) {
					return -1;
				}
				int usbResult = connection.bulkTransfer(outEndpoint, pbyte, 64, 100);
				if (usbResult <= 0) {
					return -1;
				}
				pos += 64;
				len = len - 64;
			}
		}
		return 0;
	}

	/**
	 * 配置usb 进出端点
	 */
	private boolean configure(UsbDevice usbDevice) {
		// Only interface 0 and its first two endpoints are examined, and only interrupt-type
		// endpoints are accepted.
		UsbInterface usbInterface = usbDevice.getInterface(0);
		UsbEndpoint point0 = usbInterface.getEndpoint(0);
		UsbEndpoint point1 = usbInterface.getEndpoint(1);
		if (point0 == null || point1 == null) {
			return false;
		}

		if (point0.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
			if (point0.getDirection() == UsbConstants.USB_DIR_IN)
				inEndpoint = point0;
			if (point0.getDirection() == UsbConstants.USB_DIR_OUT)
				outEndpoint = point0;
		}

		if (point1.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
			if (point1.getDirection() == UsbConstants.USB_DIR_IN)
				inEndpoint = point1;
			else if (point1.getDirection() == UsbConstants.USB_DIR_OUT)
				outEndpoint = point1;
		}

		if (inEndpoint == null || outEndpoint == null) {
			return false;
		}
		if (usbDevice != null) {
			UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
			// The interface is claimed with force set to true, detaching any kernel driver;
			// connection stays null if opening or claiming fails.
			this.connection = connection != null && connection.claimInterface(usbInterface, true) ? connection : null;
		}
		return this.connection != null;
	}

	private byte[] readFrame() {
		byte[] tmpBuffer = new byte[64];
		int usbResult = 0;
		// Polls up to 10000 times, each wait lasting up to 5 s, until a transfer returns non-zero;
		// that first packet must be a full 64 bytes.
		for (int i = 0; i < 10000; i++) {
			if (connection == null) {
				return null;
			}
			usbResult = connection.bulkTransfer(inEndpoint, tmpBuffer, tmpBuffer.length, 5000);

			if (usbResult != 0) {
				break;
			}
		}
		if (usbResult != 64) {
			return null;
		}
		// The length is little-endian in bytes 2 and 3, plus 5. For example, bytes 0x3C and 0x00
		// give 65, so one more packet is read and 1 byte of it kept.
		int totalLen = (tmpBuffer[2] & 0xff) + ((tmpBuffer[3] & 0xff) << 8) + 5;
		byte[] rsp = new byte[totalLen];
		if (totalLen < 64) {
			System.arraycopy(tmpBuffer, 0, rsp, 0, totalLen);
			return rsp;
		}
		System.arraycopy(tmpBuffer, 0, rsp, 0, 64);
		for (int i = 64; i < totalLen;) {
			tmpBuffer = new byte[64];
			if (connection == null) {
				return null;
			}
			usbResult = connection.bulkTransfer(inEndpoint, tmpBuffer, tmpBuffer.length, 5000);
			if (usbResult != 64) {
				return null;
			}
			if (totalLen - i < 64) {
				System.arraycopy(tmpBuffer, 0, rsp, i, totalLen - i);
			} else {
				System.arraycopy(tmpBuffer, 0, rsp, i, 64);
			}
			i += 64;
		}
		return rsp;
	}

	private byte[] readResponse() {
		byte[] tmpBuffer = new byte[64];
		int usbResult = 0;
		for (int i = 0; i < 10000; i++) {
			if (connection == null) {
				// Failures here return a one-byte array rather than null.
				return new byte[1];
			}
			usbResult = connection.bulkTransfer(inEndpoint, tmpBuffer, tmpBuffer.length, 5000);
			if (usbResult != 0) {
				break;
			}
		}
		if (usbResult != 64) {
			return new byte[1];
		}
		// Unlike readFrame, the length here is big-endian in bytes 2 and 3 with nothing added. For
		// example, 0x00 and 0x80 give 128, which is read as two packets.
		int totalLen = ((tmpBuffer[3] & 0xff)) + ((tmpBuffer[2] & 0xff) << 8);
		byte[] rsp = new byte[totalLen];
		if (totalLen < 64) {
			System.arraycopy(tmpBuffer, 0, rsp, 0, totalLen);
			return rsp;
		}
		System.arraycopy(tmpBuffer, 0, rsp, 0, 64);
		for (int i = 64; i < totalLen;) {
			tmpBuffer = new byte[64];
			if (connection == null) {
				return new byte[1];
			}
			usbResult = connection.bulkTransfer(inEndpoint, tmpBuffer, tmpBuffer.length, 5000);
			if (usbResult != 64) {
				return new byte[1];
			}
			if (totalLen - i < 64) {
				System.arraycopy(tmpBuffer, 0, rsp, i, totalLen - i);
			} else {
				System.arraycopy(tmpBuffer, 0, rsp, i, 64);
			}
			i += 64;
		}
		return rsp;
	}

	public int getState() {
		return state;
	}

	public ApduCommand transceive(ApduCommand cmd) {
		try {
			if (cmd.getStatus() != 0)
				return null;// 判断指令是否执行成功
			// Only the listed command codes are sent; any other code, or a non-zero status, yields
			// null without touching the device.
			if (cmd.getCommand() != -112 && cmd.getCommand() != -92
					&& cmd.getCommand() != -91 && cmd.getCommand() != -111 && cmd.getCommand() != 17
					&& cmd.getCommand() != 0x12 && cmd.getCommand() != 0x26 && cmd.getCommand() != 0x28 && cmd.getCommand() != 0x19)
				return null;// 其他的指令直接返回
			// Commands over 64 bytes are split into 64-byte blocks here, each written as its own
			// frame, and the writeBytes results are not checked.
			if (cmd.toBytes().length > 64) {
				for (int i = 0; i < cmd.toBytes().length; i += 64) {
					byte[] ava = new byte[64];
					if (cmd.toBytes().length - i < 64)
						System.arraycopy(cmd.toBytes(), i, ava, 0, cmd.toBytes().length - i);
					else
						System.arraycopy(cmd.toBytes(), i, ava, 0, ava.length);
					writeBytes(ava);
				}
			} else
				writeBytes(cmd.toBytes());
			byte[] rsp = readFrame();// 读取设备的响应指令
			if (rsp == null) {
				return null;
			} else {
				ApduCommand rspCmd = new ApduCommand();
				rspCmd.parse(rsp);
				return rspCmd;
			}
		} catch (IOException e) {
			// An IOException ends in a null result, like the other failure paths.
			Log.getStackTraceString(e);
		}
		return null;
	}

	public void setState(int state) {
		DebugPrinter.print("READER_STATE:" + state);
		this.state = state;
		if (this.stateListener != null)
			this.stateListener.stateChanged(state);
	}

	/**
	 * 释放本地连接
	 */
	public void release() {
		if (connection != null)
			connection.close();
		// With the endpoints cleared, configure must run again through connect before any
		// transfer.
		connection = null;
		inEndpoint = null;
		outEndpoint = null;
	}

	public boolean connect() {
		try {
			usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
			for (UsbDevice usbDevice : deviceList.values()) {
				if (usbDevice.getVendorId() == 8213 && usbDevice.getProductId() == 8) {

					if (usbManager.hasPermission(usbDevice)) {
						return configure(usbDevice);
					} else {
						// Without permission, a request is issued and false returned; connect has
						// to be called again once permission is granted.
						permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED), 0);
						usbManager.requestPermission(usbDevice, permissionIntent);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 *
	 * @param context android Context
	 */
	public UsbReaderDriver(Context context) {
		this.context = context;
	}

	public byte[] powerOn() {
		try {
			// A null reply from transceive throws on toBytes and is caught, so powerOn then
			// returns null.
			ApduCommand result = transceive(new ApduCommand().setCommand((byte) -111).setStatus((byte) 0).setType((byte) -111));

			return result.toBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] send_cmd_to_reader(byte[] apdu) {
		byte[] rPackData = null;
		try {
			writeBytes(apdu);
			// readResponse returns a one-byte array on failure, so a failed read reaches the
			// caller as that array.
			rPackData = readResponse();
			if (rPackData == null) {
				DebugPrinter.print("recive from reader fail:" + HexUtils.toHex(apdu, 0, 0, apdu.length));
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rPackData;
	}

}
