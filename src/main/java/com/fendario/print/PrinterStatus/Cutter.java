/*
 * Reads the printer's status bytes through the USB pipe and packs selected bits into one integer
 * describing the cutter.
 */
package com.fendario.print.PrinterStatus;

import com.fendario.print.Transmission.UsbPipe;

/**
 * 切刀类，可通过Cutter对象获取切刀状态
 *
 */
public final class Cutter extends PrinterStatus {

	public Cutter(UsbPipe pipe) {
		super(pipe);
	}

	public int getCutterStatus(){
		byte[] status = obtainStatus();
		if(status != null){
			int bitStatus =0;
			
			// Bits 0x02 through 0x80 of the first byte add 1 through 64, and bit 0x08 of the
			// second byte adds 128. For example, a first byte of 0x06 yields 1 + 2 = 3. The method
			// returns -1 when no status could be read.
			if((status[0] & 0x02) == 0x02){
				bitStatus+=1;
			}
			if((status[0] & 0x04) == 0x04){
				bitStatus+=2;
			}
			if((status[0] & 0x08) == 0x08){
				bitStatus+=4;
			}
			if((status[0] & 0x10) == 0x10){
				bitStatus+=8;
			}
			if((status[0] & 0x20) == 0x20){
				bitStatus+=16;
			}
			if((status[0] & 0x40) == 0x40){
				bitStatus+=32;
			}
			if((status[0] & 0x80) == 0x80){
				bitStatus+=64;
			}

			if((status[1] & 0x08) == 0x08){
				bitStatus+=128;
			}

			return bitStatus;
		}
		return -1;
	}
	
}
