package com.belnonex.sdk;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * This class communicates with a BT printer, sending commands and receiving
 * data.
 */
public class Printer {
	// Interface constants
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	// Message types sent from the BluetoothChatService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;
	// Connection states
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;
	private static final String TAG = "Printer";

	/**	-1 is returned when there's no bluetooth chat service */
	private static final int ER_NOCHATSERVICE = -1;
	/** -2 is returned when there is a problem with the communication */
	protected static final int ER_COMWRITEFAIL = -2;
	/** -4 is returned when there is a problem with the NFCP_Wake */
	private static final int ER_INTERRUPT = -4;
	/** -3 is returned when there is replaced data by default data of parameters is out of range */
	private static final int ER_COMMRANGE = -3;

	/**
	 * Bluetooth chat service stored here for convenience
	 */
	protected BluetoothChatService mChatService = null;
	/**
	 * Context handed to the chat service
	 */
	private Context mContext;
	/**
	 * Store a (external) context handler for convenience
	 */
	private Handler mContextHandler;

	/**
	 * Handler is used to peek data from the chat service.
	 */
	public Printer(Context context, Handler handler) {
		mContextHandler = handler;
	}

	public int printContent(String content) {
		try {
			if (mChatService != null) {
				mChatService.write(content.getBytes("GBK"));
			} else {
				return ER_NOCHATSERVICE;
			}
			return 0;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return ER_COMWRITEFAIL;
		}
	}

	/**
	 * Sends a preformatted command letting the printer do the internal
	 * execution. E.g. word-break, line spacing, paper switch position
	 * 
	 * @param command
	 */
	public int sendCommand(byte[] command) {
		try {
			if (mChatService != null) {
				mChatService.write(command);
			} else {
				return ER_NOCHATSERVICE;
			}
			return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return ER_COMWRITEFAIL;
		}

	}

	/**
	 * The Handler that gets information back from the BluetoothChatService
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Message contextMessage;
			Bundle bundle;
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				String tag = "MESSAGE_STATE_CHANGE: " + msg.arg1;
				contextMessage = mContextHandler.obtainMessage(MESSAGE_STATE_CHANGE, msg.arg1, -1);
				contextMessage.sendToTarget();
				break;
			case MESSAGE_READ:
				contextMessage = mContextHandler.obtainMessage(MESSAGE_READ, msg.arg1, -1, msg.obj);
				contextMessage.sendToTarget();
				break;
			case MESSAGE_WRITE:
				contextMessage = mContextHandler.obtainMessage(MESSAGE_WRITE, -1, -1, msg.obj);
				contextMessage.sendToTarget();
				break;
			case MESSAGE_DEVICE_NAME:
				// forward the connected device's name
				contextMessage = mContextHandler.obtainMessage(Printer.MESSAGE_DEVICE_NAME);
				bundle = new Bundle();
				bundle.putString(DEVICE_NAME, msg.getData().getString(DEVICE_NAME));
				contextMessage.setData(bundle);
				mContextHandler.sendMessage(contextMessage);
				break;
			case MESSAGE_TOAST:
				contextMessage = mContextHandler.obtainMessage(Printer.MESSAGE_TOAST);
				bundle = new Bundle();
				bundle.putString(TOAST, msg.getData().getString(TOAST));
				contextMessage.setData(bundle);
				mContextHandler.sendMessage(contextMessage);
				break;
			}
		}
	};

	/**
	 * Print the string out directly with printer.
	 * 
	 * @param content
	 *            printed out string
	 * @return state
	 */
	public int NFCP_printStr(String content) {
		return printContent(content);
	}

	/**
	 * Print the string and a new line (CR/LF) following.
	 * 
	 * @param content
	 *            printed out string
	 * @return state
	 */
	public int NFCP_printStrLine(String content) {
		return printContent(content + "\r\n");
	}

	/**
	 * Sends the carriage return command.
	 * 
	 * @return state
	 */
	public int NFCP_printCR() {
		byte[] tempCommand = new byte[] {};
		return sendCommand(tempCommand);
	}

	/**
	 * Sends the feed to black mark command.
	 * 
	 * @return state
	 */
	public int NFCP_feedToBlack() {
		byte[] tempCmd;
		tempCmd = new byte[] {};
		return sendCommand(tempCmd);
	}

	/**
	 * Sends the line feed command.
	 * 
	 * @return state
	 */
	public int NFCP_printLF() {
		byte[] tempCommand = new byte[] {};
		return sendCommand(tempCommand);
	}

	/**
	 * Feeds the paper by the given number of points.
	 * 
	 * @param points
	 *            Range:0x00-0xFF(unit:point).
	 * @return state
	 */
	public int NFCP_feed(int points) {
		byte[] tempCommand = new byte[] { 0x1B, 0x4A, (byte) points };
		return sendCommand(tempCommand);
	}

	/**
	 * Set the left margin of line printing.
	 * 
	 * @param dots
	 *            margin in dots, sent as low and high byte
	 * @return status
	 */
	public int NFCP_setLeftMargin(int dots) {
		byte[] tempCommand = new byte[] { 0x1D, 0x4C, (byte) (dots % 256), (byte) (dots / 256) };
		return sendCommand(tempCommand);
	}

	/**
	 * Set the absolute print position.
	 * 
	 * @param dots
	 *            position in dots, sent as low and high byte
	 * @return status
	 */
	public int NFCP_setAbsPosition(int dots) {
		byte[] tempCommand = new byte[] { 0x1B, 0x24, (byte) (dots % 256), (byte) (dots / 256) };
		return sendCommand(tempCommand);
	}

	/**
	 * Relatively set the print position.
	 * 
	 * @param dots
	 *            offset in dots, sent as low and high byte
	 * @return status
	 */
	public int NFCP_setRelPosition(int dots) {
		byte[] tempCommand = new byte[] { 0x1B, 0x5C, (byte) (dots % 256), (byte) (dots / 256) };
		return sendCommand(tempCommand);
	}

	/**
	 * Set the line spacing.
	 * 
	 * @param points
	 *            line spacing in points
	 * @return status
	 */
	public int NFCP_setLineSpace(int points) {
		byte[] tempCommand = new byte[] { 0x1B, 0x33, (byte) points };
		return sendCommand(tempCommand);
	}

	/**
	 * Sends the rotation command.
	 * 
	 * @param mode
	 *            not used
	 * @return status
	 */
	public int NFCP_setRotation(int mode) {
		byte[] tempCommand = new byte[] {};
		return sendCommand(tempCommand);
	}

	/**
	 * Set the spacing width.
	 * 
	 * @param spacing
	 *            character spacing
	 * @return status
	 */
	public int NFCP_setCharSpace(int spacing) {
		byte[] tempCommand = new byte[] { 0x1B, 0x20, (byte) spacing };
		return sendCommand(tempCommand);
	}

	/**
	 * Set bold font for Alphanumeric.
	 * 
	 * @param mode
	 *            1:on; 0:off.
	 * @return status
	 */
	public int NFCP_setFontBold(int mode) {
		byte[] tempCommand = new byte[] { 0x1b, 0x45, (byte) mode };
		if (mode != 1 && mode != 0) {
			tempCommand[2] = 0;
		}
		return sendCommand(tempCommand);
	}

	/**
	 * Select or release double-wide font for Alphanumeric.
	 * 
	 * @param mode
	 *            1:on; 0:off.
	 * @return status
	 */
	public int NFCP_setFontDouble(int mode) {
		byte[] tempCommand = new byte[] { 0x1b, 0x47, (byte) mode };
		if (mode != 1 && mode != 0) {
			tempCommand[2] = 0;
		}
		return sendCommand(tempCommand);
	}

	/**
	 * Select or release underline mode for Alphanumeric.
	 * 
	 * @param mode
	 *            0: Release underline mode; 1: 1-dot underline mode (basic
	 *            line); 2: 2-dot underline mode (duplicate line).
	 * @return status
	 */
	public int NFCP_setUnderLine(int mode) {
		if (mode > 2 || mode < 0) {
			return ER_COMMRANGE;
		}
		byte[] tempCommand = new byte[] { 0x1b, 0x2d, (byte) mode };
		return sendCommand(tempCommand);
	}

	/**
	 * Select or release snap mode.
	 * 
	 * @param mode
	 *            0: Release snap mode; 1, 2: snap modes.
	 * @return status
	 */
	public int NFCP_setSnapMode(int mode) {
		if (mode > 2 || mode < 0) {
			return ER_COMMRANGE;
		}
		byte[] tempCommand = new byte[] { 0x1b, 0x61, (byte) mode };
		return sendCommand(tempCommand);
	}

	/**
	 * Sends the beep command.
	 * 
	 * @return status
	 */
	public int NFCP_printerBeep() {
		byte[] tempCommand = new byte[] {};
		return sendCommand(tempCommand);
	}

	/**
	 * Reset printer
	 * 
	 * @return status
	 */
	public int NFCP_printerReset() {
		byte[] tempCommand = new byte[] {};
		return sendCommand(tempCommand);
	}

	/**
	 * Wake up printer or keep alive
	 * 
	 * @return status
	 */
	public int NFCP_printerWake() {
		try {
			byte[] tempCommand = new byte[6];
			sendCommand(tempCommand);
			Thread.sleep(100);
		} catch (InterruptedException e) {
			return ER_INTERRUPT;
		}
		return 0;
	}

	/**
	 * Opens connection with printer. Does nothing if a connection is already
	 * established.
	 * 
	 * @param device
	 */
	public void openDevice(BluetoothDevice device) {
		if (isDeviceConnected()) {
			// don't connect again, bluetooth.connect() must not be issued
			// twice!
		} else {
			closeDevice();
			mChatService = new BluetoothChatService(mContext, mHandler);
			UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
			try {
				device.createRfcommSocketToServiceRecord(sppUuid);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mChatService.connect(device);
		}
	}

	public boolean isDeviceConnected() {
		return mChatService != null && mChatService.getState() == STATE_CONNECTED;
	}

	/**
	 * Closes bluetooth connection to printer.
	 */
	public void closeDevice() {
		/* closes any open connections, make sure only one instance is open */
		if (mChatService != null) {
			mChatService.stop();
		}
	}

	/**
	 * Restarts the chat service if it is in {@link #STATE_NONE}.
	 */
	public void resumeService() {
		if (mChatService != null && mChatService.getState() == STATE_NONE) {
			mChatService.start();
		}
	}
}
