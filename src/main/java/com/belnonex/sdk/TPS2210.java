package com.belnonex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.io.UnsupportedEncodingException;

public class TPS2210 extends Printer {
	private static final String TAG = "";
	/** -3 is returned when there is replaced data by default data of parameters is out of range */
	private static final int ER_COMMRANGE = -3;
	/** -4 is returned when there is a problem with the NFCP_Wake */
	private static final int ER_INTERRUPT = -4;

	public TPS2210(Context context, Handler mHandler) {
		super(context, mHandler);
	}

	/**
	 * Feeds the paper by the given number of rows.
	 * 
	 * @param dots
	 *            amount of rows
	 * @return result
	 */
	public int NFCP_feedRow(int dots) {
		byte[] tempCommand = new byte[] { 0x1B, 0x64, (byte) dots };
		return sendCommand(tempCommand);
	}

	/**
	 * Set the font style.
	 * 
	 * @param flags
	 *            valid values: 0, 1, 48, 49
	 * @return status code
	 */
	public int NFCP_chooseFont(int flags) {
		if (flags == 1 || flags == 0 || flags == 48 || flags == 49) {
			byte[] tempCommand = new byte[] { 0x1b, 0x4d, (byte) flags };
			return sendCommand(tempCommand);
		}
		return ER_COMMRANGE;
	}

	/**
	 * This method lets you print 1D barcode with natural string.
	 * 
	 * @param code
	 *            natural string
	 * @param type
	 *            0-8: 0 = EAN-13, 1 = Code 128 (Auto), 2 = UPC-A, 3 = UPC-E, 4
	 *            = 2-5 Interleaved, 5 = EAN-8, 6 = Code 39, 7 = NW7, 8 = JAN
	 *            ISSN
	 * @param length
	 *            barcode height
	 * @param position
	 *            0-3, otherwise 2 is used
	 * @throws UnsupportedEncodingException
	 */
	public void NFCP_drawBarCode(String code, int type,int length, int position) throws UnsupportedEncodingException {
		if(position>3 || position<0){
			position = 2;
		}
		byte temp = (byte) position; // position
		int barcode_type;
		switch (type) {
		case 0:
			barcode_type = 0x45; // EAN-13
			break;
		case 1:
			barcode_type = 0x49; // Code 128 INT
			break;
		case 2:
			barcode_type = 0x48; // UPC-A
			break;
		case 3:
			barcode_type = 0x47; // UPC-E
			break;
		case 4:
			barcode_type = 0x44; // 2-5 Interleaved
			break;
		case 5:
			barcode_type = 0x43; // EAN-8
			break;
		case 6:
			barcode_type = 0x41; // Code 39
			break;
		case 7:
			barcode_type = 0x42; // NW7
			break;
		case 8:
			barcode_type = 0x46; // JAN ISSN
			break;
		default:
			barcode_type = 0x49; // Code 128 INT
			break;
		}
		byte[] command = { 0x1D, 0x68, (byte) length };
		sendCommand(command);
		command = new byte[] { 0x1D, 0x48, temp };
		sendCommand(command);
		command = new byte[] { 0x1D, 0x6B, (byte) barcode_type };
		sendCommand(command);
		byte[] sBarData = new byte[257 + 256];
		byte[] bytes = code.getBytes("GBK");
		int sLen = bytes.length;
		/*
		 * Code 128 is encoded with code set switches: {A Str , {C digit pairs
		 */
		if (type == 1) {
			byte[] tByte = new byte[256];
			byte code_pos = 0;
			int sData_len = 0;
			if (sLen <= 4) {
				tByte[code_pos++] = (byte) ('{');
				tByte[code_pos++] = (byte) ('A');
				for (int i = 0; i < sLen; i++) {
					tByte[code_pos++] = bytes[i];
				}
			} else {
				int current_type = 0;
				int current_pos = 0;
				if (isnum(bytes[0]) && isnum(bytes[1]) && isnum(bytes[2]) && isnum(bytes[3])) {
					tByte[code_pos++] = (byte) ('{');
					tByte[code_pos++] = (byte) ('C');
					tByte[code_pos++] = seta2c(bytes[0], bytes[1]);
					tByte[code_pos++] = seta2c(bytes[2], bytes[3]);
					current_type = 0;
					current_pos = 4;
				} else {
					tByte[code_pos++] = (byte) ('{');
					tByte[code_pos++] = (byte) ('A');
					tByte[code_pos++] = bytes[current_pos++];
					current_type = 1;
				}
				int count = current_pos;

				// current_type 0 = code set C (digit pairs), 1 = code set A
				while (count < sLen) {
					if (sLen - count == 1) {
						// Add last character

						if (current_type == 0) {
							tByte[code_pos++] = (byte) ('{');
							tByte[code_pos++] = (byte) ('A');
							tByte[code_pos++] = bytes[current_pos++];
							current_type = 1;
						} else {
							tByte[code_pos++] = bytes[current_pos++];
						}
					} else {
						if (sLen - count == 2) {
							// Check if last character(s) are number(s)
							if (current_type == 0) {
								if (isnum(bytes[current_pos]) && isnum(bytes[current_pos + 1])) {
									tByte[code_pos++] = seta2c(bytes[current_pos++], bytes[current_pos++]);
								} else {
									tByte[code_pos++] = (byte) ('{');
									tByte[code_pos++] = (byte) ('A');
									tByte[code_pos++] = bytes[current_pos++];
									current_type = 1;
									tByte[code_pos++] = bytes[current_pos++];
								}
							} else {
								tByte[code_pos++] = bytes[current_pos++];
								tByte[code_pos++] = bytes[current_pos++];
							}
						} else {
							if (sLen - count == 3) {
								// Check if the next characters are numbers
								if (current_type == 0) {
									if (isnum(bytes[current_pos]) && isnum(bytes[current_pos + 1])) {
										tByte[code_pos++] = seta2c(bytes[current_pos++], bytes[current_pos++]);
									} else {
										tByte[code_pos++] = (byte) ('{');
										tByte[code_pos++] = (byte) ('A');
										tByte[code_pos++] = bytes[current_pos++];
										current_type = 1;
									}
								} else {
									tByte[code_pos++] = bytes[current_pos++];
									tByte[code_pos++] = bytes[current_pos++];
								}
							} else {
								if (current_type == 0) {
									if (isnum(bytes[current_pos]) && isnum(bytes[current_pos + 1])) {
										tByte[code_pos++] = seta2c(bytes[current_pos++], bytes[current_pos++]);
									} else {
										tByte[code_pos++] = (byte) ('{');
										tByte[code_pos++] = (byte) ('A');
										tByte[code_pos++] = bytes[current_pos++];
										current_type = 1;
									}
								} else {
									if (isnum(bytes[current_pos]) && isnum(bytes[current_pos + 1])
											&& isnum(bytes[current_pos + 2]) && isnum(bytes[current_pos + 3])) {
										tByte[code_pos++] = '{';
										tByte[code_pos++] = 'C';
										tByte[code_pos++] = seta2c(bytes[current_pos++], bytes[current_pos++]);
										tByte[code_pos++] = seta2c(bytes[current_pos++], bytes[current_pos++]);
										current_type = 0;
									} else {
										tByte[code_pos++] = bytes[current_pos++];
									}
								}
							}
						}

					}
					count = current_pos;
				}
			}
			sData_len = code_pos;
			sBarData[0] = (byte) sData_len;
			for (int i = 0; i < sData_len; i++) {
				sBarData[i + 1] = tByte[i];
			}
			sendCommand(sBarData);
		} else {
			sBarData[0] = (byte) sLen;
			for (int i = 0; i < sLen; i++) {
				sBarData[i + 1] = bytes[i];
			}
			sendCommand(sBarData);
		}
	}

	/**
	 * Sends the font size command.
	 * 
	 * @param x_size
	 *            font multiple of x, range:0,1,2
	 * @param y_size
	 *            font multiple of y, range:0,1,2
	 * @return status
	 */
	public int NFCP_fontSize(int x_size, int y_size) {
		if (x_size > 2 || y_size > 2) {
			return ER_COMMRANGE;
		}
		byte tempCommand[] = new byte[] {};
		return sendCommand(tempCommand);
	}

	/**
	 * Converts the bitmap to a 1 bit per pixel byte map and sends it to the
	 * printer using the method {@link #sendCommand(byte[])}. Every pixel that
	 * is not white is printed.
	 * 
	 * @param bb
	 *            bitmap to print
	 * @param fineMode
	 *            density mode 0-3, otherwise 0 is used
	 */
	public void NFCP_printBitmap(Bitmap bb, int fineMode) {
		byte byDensity = (byte) fineMode;
		if (byDensity < 0 || byDensity > 3) {
			byDensity = 0;
		}
		int width = bb.getWidth();
		int yl = bb.getHeight();
		int xl;
		if (0 != (width % 8)) {
			xl = width / 8 + 1;
		} else {
			xl = width / 8;
		}
		byte[] bytes = new byte[] { 0x1D, 0x76, 0x30, byDensity, (byte) (xl % 256), (byte) (xl / 256),
				(byte) (yl % 256), (byte) (yl / 256) };
		sendCommand(bytes);
		bytes = new byte[xl * yl];
		int xpos = 0;
		int ypos = 0;
		int counter = 0;
		int mask = 0;
		for (ypos = 0; ypos < yl; ypos++) {
			for (xpos = 0; xpos < xl; xpos++) {
				byte imageValue = 0;
				for (counter = 0; counter < 8; counter++) {
					if ((xpos * 8 + counter) < width && bb.getPixel((xpos * 8 + counter), ypos) != 0xFFFFFFFF) {
						mask = 0x80 >> counter;
						imageValue |= mask;
					}
				}
				counter = imageValue;
				bytes[xl * ypos + xpos] = ((byte) counter);
			}
		}
		sendCommand(bytes);
	}

	static boolean isnum(byte a) {
		if (a >= 48 && a <= 57) {
			return true;
		}
		return false;
	}

	static byte seta2c(byte a, byte b) {
		int high = (a - 0x30) * 10;
		int low = b - 0x30;
		int num = high + low;
		return (byte) num;
	}

	static byte indexCode;

	/**
	 * Prints out a picture stored in the printer's flash memory.
	 * 
	 * @param pictureID
	 *            1 - 5 (from Flash)
	 * @param scale
	 *            scale value
	 * @return status
	 */
	public int NFCP_printPicInflash(int pictureID, int scale) {
		if (pictureID > 5 || pictureID < 1) {
			return ER_COMMRANGE;
		}
		byte[] tempCommand = new byte[4];
		tempCommand[0] = 0x1C;
		tempCommand[1] = 0x70;
		tempCommand[2] = (byte) pictureID;
		tempCommand[3] = (byte) scale;
		if (scale < 0 || scale > 4) {
			tempCommand[3] = (byte) scale;
		}
		return sendCommand(tempCommand);
	}

	/**
	 * @param moduleSize
	 *            The value scope: up to 20.
	 * @param fault
	 *            0：L， 1：M， 2：Q， 3：H
	 * @param code
	 *            Barcode data
	 */
	public void NFCP_printQRcode(int moduleSize, int fault, String code) {
		if (moduleSize > 20) {
			return;
		}
		if (fault > 3) {
			return;
		}
		try {
			byte[] bytes = code.getBytes("GBK");
			int dataLength = bytes.length;
			byte[] data = new byte[] { 0x1D, 0x6C, (byte) moduleSize, (byte) fault, (byte) (dataLength % 256),
					(byte) (dataLength / 256) };
			sendCommand(data);
			sendCommand(bytes);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
