package com.fendario.print.PrinterStatus;

import com.fendario.print.Transmission.UsbPipe;

/**
 * DL打印机类，可通过DL对象获取打印机状态
 *
 */
public final class DL extends PrinterStatus {

	/**
	 * <p>打印机构造函数，构造的同时请传入UsbPipe对象</p>
	 *
	 * @param pipe USB管道
	 */
	public DL(UsbPipe pipe) {
		super(pipe);
	}

	/**
	 * 判断打印机是否打印完成
	 * <p>若未打印完成就阻塞等待</p>
	 *
	 * @param pageFlag 打印机状态值最低两个字节
	 * @param target 对应dc2的打印标记
	 *
	 * @return 打印机打印完成返回true否则返回false(dc2_3~dc2_6)
	 */
	private boolean isPrinted(final int pageFlag, final int target) {
		// Polls every getSleep() ms and returns only when isPrinting reports 0 (done) or -1
		// (status unreadable). An interrupt is only printed, and polling goes on.
		while (true) {
			switch (isPrinting(pageFlag, target)) {
				case -1:
					return false;
				case  0:
					return true;
				case  1:
					try {
						Thread.sleep(getSleep());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}


	/**<p>获取DL打印机状态</p>
	 * <pre>1  = 打印机缺纸
	 * 2  = 打印机开盖
	 * 4  = 打印机过热
	 * 8  = 打印机暂停
	 * 16 = 打印机缺打印头(dc2_3)
	 * 32 = 打印机缺色带(dc2_4)
	 * 64 = 打印机碳带打完(dc2_5)
	 * 128 = 打印机拥有打印头(dc2_6)
	 * 256 = 听见转印鼓回码
	 * 512 = SlG拉报警以及打印机硬件是否有问题
	 * 1024 = 标准/宽幅
	 * 2048 = 碳带走完报警
	 * </pre>
	 *
	 * @return 返回-1表示无法获取打印机状态 (dc2_7)
	 */

	public int getDLPrinterStatus() {
		// The status buffer is always 64 bytes, so indexes 0 to 2 are in range whenever the read
		// succeeds.
		byte[] status = obtainStatus();
		if(status == null){
			return -1;
		}
		int bitStatus=0;
		// Values follow the table above; e.g. status[0] = 0x22 (no paper, cover open) gives 1 + 2
		// = 3.
		if((status[0] & 0x02) == 0x02){
			bitStatus+=1;//无纸
		}
		if((status[0] & 0x20) == 0x20){
			bitStatus+=2;//开盖
		}
		if((status[0] & 0x40) == 0x40){
			bitStatus+=4;//过热
		}
		if((status[0] & 0x80) == 0x80){
			bitStatus+=8;//打印机暂停
		}
		if((status[1] & 0x08) == 0x08){
			bitStatus+=16;//缺打印头
		}
		if((status[2] & 0x01) == 0x01){
			bitStatus+=32;//缺碳带 
		}
		if((status[2] & 0x02) == 0x02){
			bitStatus+=64;//碳带打完
		}
		if((status[2] & 0x04) == 0x04){
			bitStatus+=128;//拥有打印头
		}
		if((status[2] & 0x08) == 0x08){
			bitStatus+=256;//听到信号
		}
		if((status[2] & 0x10) == 0x10){
			bitStatus+=512;//狗拉以及硬件问题
		}
		if((status[2] & 0x20) == 0x20){
			bitStatus+=1024;//标准/宽幅
		}
		if((status[2] & 0x40) == 0x40){
			bitStatus+=2048;//碳带走完
		}

		return bitStatus;
	}


	/**
	 * <p>判断打印机状态是否正常</p>
	 * <p>包括卡纸缺纸报警等</p>
	 *
	 * @param flag1 打印机状态
	 * @param flag2 printFlag1里除去DC1_7以及DC1_8之外的值
	 *
	 * @return 当打印机状态正常返回0
	 *         当遇到报警时返回相应的报警码
	 *         当未连接时返回-1
	 */
	private int isPrinterNormal(final int flag1, final int flag2) {
		// -1 is passed through unmasked so "not connected" stays distinct from any alarm code.
		if (flag1 == -1) {
			return flag1;
		} else {
			return flag1 & flag2;
		}
	}

	/**
	 * <p>判断当前是否正在打印</p>
	 *
	 * @param pageFlag 打印机状态
	 * @param target   按位判断是否缺纸开盖等等
	 *
	 * @return 如果当前正在打印返回1
	 *         打印机状态正常未打印返回0
	 *         打印机出现异常返回-1
	 */
	private int isPrinting(final int pageFlag, final int target) {
		// Any bit shared by pageFlag and target counts as still printing.
		if (pageFlag != -1) {
			return (pageFlag & target) != 0 ? 1 : 0;
		}
		return -1;
	}

}
