/*
 * Base for the status readers: it holds the USB pipe and a polling interval, and wraps two fixed
 * control transfers that each fill a fresh buffer, or yield null when the pipe reports -1.
 */
package com.fendario.print.PrinterStatus;

import com.fendario.print.Transmission.UsbPipe;

/**
 * Printer Status总类，提供了一些共有函数
 *
 */
class PrinterStatus{
	
	protected UsbPipe pipe;
	protected int sleep = 500;
	
	protected PrinterStatus(UsbPipe pipe) {
		this.pipe = pipe;
	}

	/**
	 * <p>获取打印机DeviceID</p>
	 *
	 * @return 传送回打印机DeviceId，如果打印机未连接或传输出现问题时
	 *  返回null
	 */
	protected final byte[] getDeviceID() {
		int result;
		byte[] deviceID = new byte[4096];
		result = pipe.controlTransfer(0xa1, 0x00, 0x00, 0x00, deviceID, 4096);
		if (result != -1) {
			return deviceID;
		}
		return null;
	}
	
	/**
	 * <p>获取sleep的时间</p>
	 *
	 * <p>当需要阻塞住的sleep时间，就可以通过这个函数来获取</p>
	 *
	 * <p>注意：sleep的时间默认为500ms</p>
	 *
	 * @return sleep时间
	 *
	 */
	protected int getSleep()
	{
		return sleep;
	}
	/**
	 * <p>获取打印机状态</p>
	 *
	 * @return 如果传输失败或设备未连接，返回null
	 * 否则返回打印机状态字内容
	 */
	protected final byte[] obtainStatus() {
		int result;
		byte[] status = new byte[64];
		// A pipe with no open connection also returns -1 here. Any other count returns the whole
		// 64-byte buffer, even if fewer bytes arrived.
		result = pipe.controlTransfer(0xc1, 0x06, 0x00, 0x00, status, 64);
		if (result != -1) {
			return status;
		}
		return null;
	}

	/**
	 * <p>设置sleep时间</p>
	 *
	 * <p>阻塞等待时每次轮询之间sleep的时间</p>
	 *
	 * <p>注意：sleep的时间默认为500ms</p>
	 *
	 * @param time sleep的时间
	 *
	 */
	protected void setSleep(final int time){
		this.sleep = time;
	}
}
