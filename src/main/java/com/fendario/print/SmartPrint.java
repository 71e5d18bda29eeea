/*
 * Drives a receipt or label printer over USB, Bluetooth or Wi-Fi. The print calls build command
 * bytes or text and pass them to one of three send helpers, which route on the device type chosen
 * in the constructor. Print_Send is the main path and, after the second constructor, sends FS &
 * once ahead of the first data. _print_Send also copies bytes into a file opened by initFile, and
 * dp581Print_Send only routes. Images are thresholded to 1-bit rows, packed eight dots per byte
 * with the leftmost dot in bit 7, and sent as raster blocks or as encoded label graphics. A
 * separate DSDrawBegin to DSDrawEnd session composes text, lines, barcodes and images on an
 * off-screen bitmap for later printing.
 */
package com.fendario.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.Hashtable;

public class SmartPrint {

	public static final int MESSAGE_STATE_CHANGE = 1;

	public static final int MESSAGE_READ = 2;

	public static final int MESSAGE_WRITE = 3;

	/**
	 * Only the transport chosen by the constructor is created and the other two stay null. The USB
	 * wrappers check cdevice first, but the Bluetooth and Wi-Fi wrappers call their transport
	 * directly and need the matching device type.
	 */
	private DasPrint mUsb;
	private BluetoothService bt;
	private WifiAdmin mWifiAdmin;
	// When set, FS & is sent once before the next data
	private boolean kanzi=false;


	/**
	 * Transport selector read by every send and read helper: 0 is USB, 1 Bluetooth, 2 Wi-Fi. Any
	 * other value makes sends return false and reads return null.
	 */
	private int cdevice;

	/**
	 * Gray cut-off for the image paths: a pixel whose computed gray is below it prints as a dot,
	 * so raising it prints more dots. DSSetThreshold changes it.
	 */
	private int picThreshold = 175;


	/**
	 * Quarter turns from 0 to 3, set by DSSetDirection or DSZPLSetDirection. DSPrintDrawImage and
	 * DSZPLPrintTextLine rotate their bitmaps by direction × 90 degrees before packing.
	 */
	private int direction = 0;

	/**
	 * Copy-file streams opened by initFile and closed by closeFile. While bos is non-null,
	 * _print_Send writes every chunk it sends into it.
	 */
	OutputStream os = null;
	BufferedOutputStream bos = null;
	/**
	 * State of one drawing session. DSDrawBegin creates bitmap, canvas and paint, the DSDraw*
	 * calls return false while any of them is null, and DSDrawEnd hands the bitmap out and clears
	 * them.
	 */
	Bitmap bitmap = null;
	Canvas canvas = null;
	Paint paint = null;
	Typeface font = null;
	/**
	 * Set by DSSetDPZplPrint and read only by PrintText to choose between its command layouts.
	 */
	boolean totalDpPrint = false;
	/**
	 * Every command string built by PrintText is appended here. The field only grows, so the
	 * caller must reset it to start a new record.
	 */
	public String returnData = "";


	/**
	 * Packs a bitmap into 1-bit rows and sends it in three pieces: a header with the total byte
	 * count and bytes per row, the body encoded by Z64coder, and a trailer with the dot position.
	 * Positions are in units of 203 dots, so xpos 0.5 becomes dot 101. Returns true only if all
	 * three sends report success.
	 */
	private boolean _ZPLPrintImage(double xpos, double WidthCell, Bitmap mbitmap,double paperWidthCell) {
		double WidthDot = 203;
		double HeightDot = 203;
		int width;
		int height;
		int size;
		int widthDsize;
		int heightDsize;
		Bitmap bm = mbitmap;
		// The second argument, WidthCell, supplies the vertical position here.
		int xPos = (int) (WidthDot * xpos);
		int yPos = (int) (HeightDot * WidthCell);
		width = bm.getWidth();
		height = bm.getHeight();
		double paperW=paperWidthCell*WidthDot;
		// An image wider than the paper is scaled down uniformly to the paper width, keeping its
		// aspect ratio. For example, 1000 dots on 2.8 units (568.4 dots) gives scale 0.5684.
		// Narrower images are never enlarged.
		if(width>paperW){
			float scale = (float) (paperW/width);
			System.out.println("width=" +  width + ";paperW=" + paperW+";scale="+scale );
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			bm = Bitmap.createBitmap(mbitmap, 0, 0, width, height, matrix,
					true);
			width = bm.getWidth();
			height = bm.getHeight();
		}
		// Rows are padded up to whole bytes: width 203 becomes 208, or 26 bytes per row, and size
		// is then 208 × height / 8. Height needs no padding because rows are sent whole.
		if (width % 8 != 0) {
			int a = width / 8;
			widthDsize = (a + 1) * 8;
		} else {
			widthDsize = width;
		}
		heightDsize = height;
		size = widthDsize * heightDsize / 8;
		byte[] dataDraw = new byte[size];
		int index = 0;
		int x;
		int y;
		int gray;
		int red;
		int green;
		int blue;
		// A pixel becomes a dot when its weighted gray 0.3R + 0.59G + 0.11B is below picThreshold.
		// Alpha is ignored, so transparent pixels print by their stored color. DSZPLPrintImage
		// flattens the image onto white first so that transparent areas come out white.
		for (y = 0; y < heightDsize; y++) {
			for (x = 0; x < widthDsize; x = x + 8) {
				int p0 = 0;
				int p1 = 0;
				int p2 = 0;
				int p3 = 0;
				int p4 = 0;
				int p5 = 0;
				int p6 = 0;
				int p7 = 0;
				// Only the last byte of a row can reach into the padding, so only it tests x + k <
				// width. Pixel x itself is always inside because padding adds at most seven
				// columns. With width 203 the last byte starts at 200 and reads 200 to 202,
				// leaving its five low bits zero.
				if (x == widthDsize - 8) {

					if (x + 1 < width) {
						int pixel1 = bm.getPixel(x + 1, y);
						red = (pixel1 & 0x00FF0000) >> 16;
						green = (pixel1 & 0x0000FF00) >> 8;
						blue = pixel1 & 0x000000FF;
						gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
						if (gray < picThreshold) {
							p1 = 1;
						}
					}

					if (x + 2 < width) {
						int pixel2 = bm.getPixel(x + 2, y);
						red = (pixel2 & 0x00FF0000) >> 16;
						green = (pixel2 & 0x0000FF00) >> 8;
						blue = pixel2 & 0x000000FF;
						gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
						if (gray < picThreshold) {
							p2 = 1;
						}
					}

					if (x + 3 < width) {
						int pixel3 = bm.getPixel(x + 3, y);
						red = (pixel3 & 0x00FF0000) >> 16;
						green = (pixel3 & 0x0000FF00) >> 8;
						blue = pixel3 & 0x000000FF;
						gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
						if (gray < picThreshold) {
							p3 = 1;
						}
					}

					if (x + 4 < width) {
						int pixel4 = bm.getPixel(x + 4, y);
						red = (pixel4 & 0x00FF0000) >> 16;
						green = (pixel4 & 0x0000FF00) >> 8;
						blue = pixel4 & 0x000000FF;
						gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
						if (gray < picThreshold) {
							p4 = 1;
						}
					}

					if (x + 5 < width) {
						int pixel5 = bm.getPixel(x + 5, y);
						red = (pixel5 & 0x00FF0000) >> 16;
						green = (pixel5 & 0x0000FF00) >> 8;
						blue = pixel5 & 0x000000FF;
						gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
						if (gray < picThreshold) {
							p5 = 1;
						}
					}

					if (x + 6 < width) {
						int pixel6 = bm.getPixel(x + 6, y);
						red = (pixel6 & 0x00FF0000) >> 16;
						green = (pixel6 & 0x0000FF00) >> 8;
						blue = pixel6 & 0x000000FF;
						gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
						if (gray < picThreshold) {
							p6 = 1;
						}
					}

					if (x + 7 < width) {
						int pixel7 = bm.getPixel(x + 7, y);
						red = (pixel7 & 0x00FF0000) >> 16;
						green = (pixel7 & 0x0000FF00) >> 8;
						blue = pixel7 & 0x000000FF;
						gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
						if (gray < picThreshold) {
							p7 = 1;
						}
					}

					int pixel0 = bm.getPixel(x, y);
					red = (pixel0 & 0x00FF0000) >> 16;
					green = (pixel0 & 0x0000FF00) >> 8;
					blue = pixel0 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p0 = 1;
					}

					// The leftmost of the eight pixels goes into bit 7.
					dataDraw[index++] = (byte) (p0 << 7 | p1 << 6 | p2 << 5
							| p3 << 4 | p4 << 3 | p5 << 2 | p6 << 1 | p7);

				} else {
					// Full byte: all eight columns lie inside the bitmap, so none needs a bounds
					// test.
					int pixel0 = bm.getPixel(x, y);
					red = (pixel0 & 0x00FF0000) >> 16;
					green = (pixel0 & 0x0000FF00) >> 8;
					blue = pixel0 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p0 = 1;
					}

					int pixel1 = bm.getPixel(x + 1, y);
					red = (pixel1 & 0x00FF0000) >> 16;
					green = (pixel1 & 0x0000FF00) >> 8;
					blue = pixel1 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p1 = 1;
					}

					int pixel2 = bm.getPixel(x + 2, y);
					red = (pixel2 & 0x00FF0000) >> 16;
					green = (pixel2 & 0x0000FF00) >> 8;
					blue = pixel2 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p2 = 1;
					}

					int pixel3 = bm.getPixel(x + 3, y);
					red = (pixel3 & 0x00FF0000) >> 16;
					green = (pixel3 & 0x0000FF00) >> 8;
					blue = pixel3 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p3 = 1;
					}

					int pixel4 = bm.getPixel(x + 4, y);
					red = (pixel4 & 0x00FF0000) >> 16;
					green = (pixel4 & 0x0000FF00) >> 8;
					blue = pixel4 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p4 = 1;
					}

					int pixel5 = bm.getPixel(x + 5, y);
					red = (pixel5 & 0x00FF0000) >> 16;
					green = (pixel5 & 0x0000FF00) >> 8;
					blue = pixel5 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p5 = 1;
					}

					int pixel6 = bm.getPixel(x + 6, y);
					red = (pixel6 & 0x00FF0000) >> 16;
					green = (pixel6 & 0x0000FF00) >> 8;
					blue = pixel6 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p6 = 1;
					}

					int pixel7 = bm.getPixel(x + 7, y);
					red = (pixel7 & 0x00FF0000) >> 16;
					green = (pixel7 & 0x0000FF00) >> 8;
					blue = pixel7 & 0x000000FF;
					gray = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
					if (gray < picThreshold) {
						p7 = 1;
					}

					dataDraw[index++] = (byte) (p0 << 7 | p1 << 6 | p2
							<< 5 | p3 << 4 | p4 << 3 | p5 << 2 | p6 << 1
							| p7);
				}
			}
		}
		// d1 carries the total byte count and bytes per row, and d2 the dot position. They go out
		// in the order header, encoded body, position.
		String d1 = "" + size + "," + widthDsize / 8 + ",";
		String d2 = "" + xPos + "," + yPos + "";

		boolean resh = _print_Send(d1.getBytes());

		boolean resb;
		try {
			// If encoding throws, the body counts as failed, but the position is still sent.
			byte[] decode = Z64coder.encode(dataDraw, 0, dataDraw.length);
			resb = _print_Send(decode);
		} catch (IOException e) {
			e.printStackTrace();
			resb = false;
		}

		boolean rest = _print_Send(d2.getBytes());

		return resh && resb && rest;
	}

	/**
	 * Flattens the bitmap onto opaque white before packing. The copy is filled white and the
	 * original drawn over it, so transparent pixels read as white rather than their stored color.
	 */
	public boolean DSZPLPrintImage(double xpos, double WidthCell,
			Bitmap mbitmap, double paperWidthCell) {
		Bitmap bitmap2 = mbitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas cv = new Canvas(bitmap2);
		cv.drawColor(0XFFFFFFFF);
		cv.drawBitmap(mbitmap, 0, 0, null);
		return _ZPLPrintImage(xpos, WidthCell, bitmap2, paperWidthCell);
	}

	/**
	 * Pads both width and height to multiples of eight, packs the rows through loadcolor, and
	 * sends through Print_Send instead of _print_Send. It may therefore carry the one-time FS &
	 * prefix, and it is not copied to the file. A pixel prints only when red, green and blue are
	 * all below picThreshold.
	 */
	public boolean DSZPLPrintImageWhite(double xpos, double WidthCell,
			Bitmap mbitmap, double paperWidthCell) {
		double WidthDot = 203;
		double HeightDot = 203;

		Bitmap bm = mbitmap;
		int xPos = (int) (WidthDot * xpos);
		int yPos = (int) (HeightDot * WidthCell);
		int width = bm.getWidth();
		int height = bm.getHeight();
		double paperW = paperWidthCell * WidthDot;
		if (width > paperW) {
			float scale = (float) (paperW / width);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			bm = Bitmap.createBitmap(mbitmap, 0, 0, width, height, matrix, true);
			width = bm.getWidth();
			height = bm.getHeight();
		}
		int widthDsize;
		int heightDsize;
		if (width % 8 != 0) {
			int a = width / 8;
			widthDsize = (a + 1) * 8;
		} else {
			widthDsize = width;
		}
		// Height 50 is padded to 56. The extra rows come out white because loadcolor draws onto a
		// white canvas of the padded size.
		if (height % 8 != 0) {
			int a = height / 8;
			heightDsize = (a + 1) * 8;
		} else {
			heightDsize = height;
		}
		System.out.println("");
		byte[] dataDraw = loadcolor(heightDsize, widthDsize, bm);
		System.out.println("");
		String d1 = "" + heightDsize * widthDsize / 8 + "," + widthDsize / 8 + ",";
		String d2 = "" + xPos + "," + yPos + "";
		boolean resh = Print_Send(d1.getBytes());

		boolean resb;
		try {
			byte[] decode = Z64coder.encode(dataDraw, 0, dataDraw.length);
			resb = Print_Send(decode);
		} catch (IOException e) {
			System.out.println("" + e.toString());
			resb = false;
		}
		boolean rest = Print_Send(d2.getBytes());

		return resh && resb && rest;
	}

	/**
	 * Draws the bitmap onto a white canvas width wide and datacount tall, which fills any padding
	 * with white. It then packs each row's 0/1 values eight at a time, first column into bit 7. A
	 * byte is emitted after every eighth column or at the row's last column. Its only caller
	 * passes a width that is a multiple of eight, so every byte is complete.
	 */
	private byte[] loadcolor(int datacount, int width, Bitmap mBitmap) {
		Bitmap bmp = Bitmap.createBitmap(width, datacount,
				Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bmp);
		cv.drawColor(0XFFFFFFFF);
		cv.drawBitmap(mBitmap, 0, 0, null);

		byte[] data = new byte[width * datacount / 8];
		byte[] value = new byte[8];
		int gray[][] = getImageGray(bmp, bmp.getWidth(), datacount);

		int t = 0;
		int k = 0;
		for (int i = 0; i < datacount; i++) {
			for (int j = 0; j < bmp.getWidth(); j++) {
				value[t] = (byte) (gray[i][j]);
				t++;

				// Keep collecting until eight columns are buffered or the row ends.
				if ((j + 1) % 8 != 0 && j + 1 != bmp.getWidth()) {
					continue;
				} else {
					byte fata = 0;
					for (int m = 0; m < 8; m++) {
						if (value[m] == 1) {
							fata += ((1 << (7 - m)) & 0xFF);
						}
					}
					data[k++] = fata;
					t = 0;
				}
			}
		}
		return data;
	}

	/**
	 * Returns a [row][column] grid holding 1 where red, green and blue are each below
	 * picThreshold, else 0. Unlike the weighted gray used elsewhere, one bright channel is enough
	 * to leave a pixel white: pure red (255, 0, 0) stays white.
	 */
	private int[][] getImageGray(Bitmap bitmap, int w, int h) {
		int[][] gray = new int[h][w];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int col = bitmap.getPixel(x, y);
				int red = (col & 0x00FF0000) >> 16;
				int blue = col & 0x000000FF;
				int green = (col & 0x0000FF00) >> 8;
				gray[y][x] = ((red < picThreshold && blue < picThreshold && green < picThreshold) ? 1
						: 0);
			}
		}
		return gray;
	}

	/**
	 * Bluetooth-only constructor. It sets device type 1 and leaves kanzi false, so no FS & prefix
	 * is sent.
	 */
	public SmartPrint(Context context, Handler handler) {

		this.cdevice = 1;
		bt = new BluetoothService(context, handler);

	}

	/**
	 * Creates only the transport for mis (0 USB, 1 Bluetooth, 2 Wi-Fi) and arms kanzi, so the
	 * first Print_Send emits FS & before its data. Any other mis creates no transport, and every
	 * send then returns false.
	 */
	public SmartPrint(Activity activity, Handler handler, int mis) {
		if (mis == 0) {
			mUsb = new DasPrint(activity);
		} else if (mis == 1) {
			bt = new BluetoothService(activity, handler);
		} else if (mis == 2) {
			mWifiAdmin = new WifiAdmin(activity, handler);
		}
		this.cdevice = mis;
		kanzi=true;

	}

	public static String getJarVersion() {
		return "DsDpPrint1.10";
	}

	/**
	 * These Bluetooth wrappers call bt directly; it exists only when the device type is 1.
	 */
	public boolean DSLinkBT(String ad) {
		return bt.BT_Link(ad);
	}

	public String DSGetBTAddress() {
		return bt.BT_getAd();
	}

	public void DSLinkBT() {
		bt.BT_Link();
	}

	public void DSOpenBT(Context c) {
		bt.BT_Open(c);
	}

	public void DSColseBT() {
		bt.BT_Close();
	}

	public int DSGetState() {
		return bt.getState();
	}

	public int DSIsLinkedBT() {
		return bt.BT_isLinked();
	}

	public void Send_BT(byte[] data) {
		bt.BT_Send(data);
	}

	/**
	 * The USB wrappers check cdevice first and return false, or do nothing, for the other
	 * transports.
	 */
	public boolean DSScanUsb() {
		if (this.cdevice == 0)
			return mUsb.DSScanUsb();
		else
			return false;
	}

	public boolean DSOpenUsb() {
		if (this.cdevice == 0)
			return mUsb.DSOpenUsb();
		else
			return false;
	}

	public void DSCloseUsb() {
		if (this.cdevice == 0)
			mUsb.DSCloseUsb();
	}

	public boolean DSHasPermission() {
		if (this.cdevice == 0) {
			return mUsb.DSHasPermission();
		} else {
			return false;
		}

	}

	/**
	 * These Wi-Fi wrappers call mWifiAdmin directly; it is created only for device type 2.
	 */
	public void DSOpenWifi() {
		mWifiAdmin.WFOpen();

	}

	public void DSCloseWifi() {
		mWifiAdmin.WIFIClose();

	}

	public boolean DSWifiState() {
		return mWifiAdmin.WIFIState();
	}

	public void DSLinkWifi(String ard) {
		mWifiAdmin.WIFILink(ard);
	}

	public void DSCloseWF() {
		mWifiAdmin.WFClose();
	}

	public int DSGetWifiState() {
		return mWifiAdmin.WFStat();
	}

	public String DSReadStat() {
		return mWifiAdmin.ReadStat();
	}

	public int read_MessageLength() {
		return mWifiAdmin.readMessageLength();
	}

	public int getDevice() {
		return cdevice;
	}

	/**
	 * With def true, data is hex text decoded by hexStringToBytes, so "1B40" gives the bytes 0x1B,
	 * 0x40; otherwise it is encoded as GBK. USB passes the string and flag to DasPrint unchanged.
	 * Wi-Fi hex goes straight to WFSend, skipping Print_Send and its prefix, while Wi-Fi text and
	 * all Bluetooth data go through Print_Send.
	 */
	public boolean DSPrintData(String data, boolean def) {
		if (this.cdevice == 0) {
			return mUsb.DSPrintData(data, def);
		} else if (this.cdevice == 1) {
			if (def) {
				return Print_Send(hexStringToBytes(data));
			} else {
				try {
					return Print_Send(data.getBytes("GBK"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return false;
				}
			}
		} else if (this.cdevice == 2) {
			if (def) {
				byte[] w = hexStringToBytes(data);
				return mWifiAdmin.WFSend(w);
			} else {
				try {
					return Print_Send(data.getBytes("GBK"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return false;
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Like DSPrintData, but sends FS & (bytes 28, 38) before every text send, not just once. It
	 * uses dp581Print_Send, which never checks or clears kanzi. On Bluetooth and Wi-Fi, hex data
	 * goes without that prefix, while the USB path always sends it. A failed prefix send is
	 * ignored, and the result reflects the data send.
	 */
	public boolean DSDP380PrintData(String data, boolean def) {
		if (this.cdevice == 0) {
			dp581Print_Send(new byte[] { 28, 38 });
			return mUsb.DSPrintData(data, def);
		} else if (this.cdevice == 1) {
			if (def) {
				return dp581Print_Send(hexStringToBytes(data));
			}
			try {
				dp581Print_Send(new byte[] { 28, 38 });
				return dp581Print_Send(data.getBytes("GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		} else if (this.cdevice == 2) {
			if (def) {
				byte[] w = hexStringToBytes(data);
				return mWifiAdmin.WFSend(w);
			}
			try {
				byte[] bytes = data.getBytes("GBK");
				dp581Print_Send(new byte[] { 28, 38 });
				return dp581Print_Send(bytes);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Scales the image to exactly 1728 dots wide, keeping the aspect ratio, and prints it as
	 * raster with paper width 8.6 units. Since 8.6 × 203 = 1745.8, DSPrintPicture2 does not scale
	 * it again. A null bitmap returns false.
	 */
	public boolean DSDP380PrintImage(Bitmap mbitmap) {
		if (mbitmap == null) {
			return false;
		}
		return DSPrintPicture2(zoomImg(mbitmap, 1728), 8.6);
	}

	public boolean DSDP581PrintData(String data, boolean def) {
		if (this.cdevice == 0) {
			return mUsb.DSPrintData(data, def);
		} else if (this.cdevice == 1) {
			if (!def) {
				try {
					return dp581Print_Send(data.getBytes("GBK"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return false;
				}
			}
			return dp581Print_Send(hexStringToBytes(data));
		} else if (this.cdevice == 2) {
			if (def) {
				byte[] w = hexStringToBytes(data);
				return mWifiAdmin.WFSend(w);
			}
			try {
				return dp581Print_Send(data.getBytes("GBK"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Raw bytes through dp581Print_Send, with no prefix and no file copy.
	 */
	public boolean DSDP581PrintHex(byte[] data) {
		return dp581Print_Send(data);
	}

	/**
	 * Returns false for a null bitmap, and also when paper matches none of the branches, since res
	 * starts false.
	 */
	public boolean DSDP581PrintImage(Bitmap mbitmap, String paper) {
		boolean res = false;
		if (mbitmap == null) {
			return false;
		}
		if ("".equals(paper)) {
			res = DSPrintPicture2(zoomImg(mbitmap, 1725), 8.6);
		} else if ("".equals(paper)) {
			res = DSPrintPicture2(zoomImg(mbitmap, 575), 2.8);
		} else if ("".equals(paper)) {
			res = DSPrintPicture2(zoomImg(mbitmap, 831), 4.0);
		}
		return res;
	}

	/**
	 * Like DSDP581PrintImage, but it stretches to a fixed width and height, so the aspect ratio
	 * may change.
	 */
	public boolean DSDP581PrintPDF(Bitmap mbitmap, String paper) {
		boolean res = false;
		if (mbitmap == null) {
			return false;
		}
		if ("".equals(paper)) {
			res = DSPrintPicture2(zoomImg(mbitmap, 1725, 2221), 8.6);
		} else if ("".equals(paper)) {
			res = DSPrintPicture2(zoomImg(mbitmap, 575, 720), 2.8);
		} else if ("".equals(paper)) {
			res = DSPrintPicture2(zoomImg(mbitmap, 831, 1070), 4.0);
		}
		return res;
	}

	/**
	 * Raw bytes through Print_Send, so the one-time FS & prefix may precede them.
	 */
	public boolean DSPrintHex(byte[] data) {
		return Print_Send(data);
	}

	/**
	 * Passes data to the active transport's read call and returns its reply. Unknown device types
	 * return null.
	 */
	public byte[] DSReadFromPrinter(byte[] data) {
		if (this.cdevice == 0) {
			return mUsb._getFromUsb(data);
		} else if (this.cdevice == 1) {
			return bt._BTRead(data);
		} else if (this.cdevice == 2) {
			return mWifiAdmin.readWifi(data);
		} else {
			return null;
		}
	}

	public boolean DSFeedPaper(double lines) {
		return Print_Send(new byte[] {});
	}

	private boolean DSFeedPaperLines(double lines) {
		return Print_Send(new byte[] {});
	}

	/**
	 * ESC d n prints the buffer and feeds n lines. n is cast to a byte, so 256 wraps to 0.
	 */
	public boolean DSFeedPaperLines(int n) {
		return Print_Send(new byte[] { 27, 100, (byte) n });
	}

	public boolean DSFormFeed() {
		return Print_Send(new byte[] {});
	}

	public boolean DSLineFeed() {
		return Print_Send(new byte[] {});
	}

	public boolean DSCarriageReturn() {
		return Print_Send(new byte[] {});
	}

	public boolean DSReset() {
		return Print_Send(new byte[] {});
	}

	/**
	 * Validates the arguments, then sends GS H (text position n, 0 to 3), GS w (module width m, 2
	 * to 7), GS h (bar height in dots) and GS k 73 with a length byte, followed by the data.
	 * Height r is in units of 203 dots and must land in 1 to 255: r = 0.5 gives 101 dots, and r =
	 * 1.3 gives 263 and is rejected. The length byte counts characters, and the body is
	 * default-charset bytes, so the two agree for ASCII data.
	 */
	public boolean DSPrintCode128(int m, double r, int n, String data) {
		int y = (int) (r * 203);
		if (m > 7 || m < 2) {
			return false;
		}
		if (y > 255 || y < 1) {
			return false;
		}
		if (n < 0 || n > 3) {
			return false;
		}
		// GS H n, GS w m, GS h y, GS k 73 len
		byte[] d0 = new byte[] { 0x1D, 0x48, (byte) n, 0x1D, 0x77, (byte) m,
				0x1D, 0x68, (byte) y, 0x1D, 0x6B, 0x49, (byte) data.length() };

		boolean res1 = Print_Send(d0);
		boolean res2 = Print_Send(data.getBytes());

		return res1 && res2;
	}

	/**
	 * Prints through GS ( L: one header announces the whole raster, then one send follows per dot
	 * row. The size field counts the packed bytes plus the 10 parameter bytes after it. Width 300
	 * pads to 304 dots (38 bytes a row), so height 100 gives 3810, sent as 226 then 14. Width and
	 * height are likewise sent low byte first.
	 */
	public boolean DSPrintPicture(Bitmap mbitmap, double paperwidth) {
		int orgdotline = 8;

		double WidthCell = paperwidth * 203;
		int MultiOfOrgDotLine;

		Bitmap bm = mbitmap;
		int width = bm.getWidth();
		int height = bm.getHeight();
		if(width>WidthCell){
			float scale = (float) (WidthCell/width);
			System.out.println("width=" +  width + ";paperW=" + WidthCell +";scale="+scale);
			Matrix matrix = new Matrix(); 
	        matrix.postScale(scale,scale);   
	        bm = Bitmap.createBitmap(mbitmap, 0, 0, width, height, matrix,true);
	        width = bm.getWidth();
			height = bm.getHeight();
		}
		if (width % orgdotline != 0) {
			int a = width / 8;
			MultiOfOrgDotLine = (a + 1) * 8;
		} else {
			MultiOfOrgDotLine = width;
		}
		int size = height * MultiOfOrgDotLine / orgdotline + 10;

		int size1 = size % 256;
		int size2 = size / 256;

		int width1 = MultiOfOrgDotLine % 256;
		int width2 = MultiOfOrgDotLine / 256;

		int height1 = height % 256;
		int height2 = height / 256;

		byte[] data111 = new byte[15];

		data111[0] = 0x1D;
		data111[1] = 0x28;
		data111[2] = 0x4C;
		data111[3] = (byte) size1;
		data111[4] = (byte) size2;

		data111[5] = 0x30;
		data111[6] = 0x70;
		data111[7] = 0x30;
		data111[8] = 0x01;
		data111[9] = 0x01;
		data111[10] = 0x31;
		data111[11] = (byte) width1;
		data111[12] = (byte) width2;
		data111[13] = (byte) height1;
		data111[14] = (byte) height2;

		boolean res = Print_Send(data111);

		boolean ok = false;
		byte[] btdata = new byte[MultiOfOrgDotLine / orgdotline];
		// ok keeps only the result of the last row's send; earlier failures do not change it.
		for (int y = 0; y < height; y++) {
			int index = 0;
			for (int x = 0; x < MultiOfOrgDotLine; x += 8) {
				// only the last byte of a row may reach past the bitmap width
				boolean lastByte = x == MultiOfOrgDotLine - 8;
				int value = 0;
				for (int k = 0; k < 8; k++) {
					// Pixels past the real width stay 0. k = 0 is always inside, since padding
					// adds at most seven columns.
					if (lastByte && k > 0 && x + k >= width) {
						continue;
					}
					int pixel = bm.getPixel(x + k, y);
					int gray = (int) (((pixel & 0x00FF0000) >> 16) * 0.3
							+ ((pixel & 0x0000FF00) >> 8) * 0.59 + (pixel & 0x000000FF) * 0.11);
					if (gray < picThreshold) {
						value |= 0x80 >> k;
					}
				}
				btdata[index++] = (byte) value;
			}
			ok = Print_Send(btdata);
		}

		boolean ok2 = Print_Send(new byte[] {});

		return res && ok && ok2;
	}

	/**
	 * Prints through GS v 0 in bands of eight rows. Before every eighth row it repeats an 8-byte
	 * header giving bytes per row and a band height of 8, then sends each row's packed bytes.
	 * Height is cut down to a multiple of eight, so up to seven bottom rows are dropped: 1005
	 * becomes 1000. For width 1728 the header carries 216 and 0 bytes per row.
	 */
	public boolean DSPrintPicture2(Bitmap mb, double paperwidth) {
		int orgdotline = 8;
		double WidthCell = paperwidth * 203;
		int MultiOfOrgDotLine;
		Bitmap bm = mb;
		int width = bm.getWidth();
		int height = bm.getHeight();
		if (width > WidthCell) {
			float scale = (float) (WidthCell / width);
			System.out.println("width=" + width + ";paperW=" + WidthCell
					+ ";scale=" + scale);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
			width = bm.getWidth();
			height = bm.getHeight();

		}

		if (width % orgdotline != 0) {
			MultiOfOrgDotLine = ((width / 8) + 1) * 8;
		} else {
			MultiOfOrgDotLine = width;
		}

		if (height % 8 != 0) {
			height = height / 8 * 8;
		}
		System.out.println("" + MultiOfOrgDotLine + "" + height);

		// GS v 0: raster block of 8 rows
		byte[] data111 = new byte[8];
		data111[0] = 0x1D;
		data111[1] = 0x76;
		data111[2] = 48;
		data111[3] = 0;

		int width1 = MultiOfOrgDotLine / 8;
		width1 = width1 % 256;
		int width2 = MultiOfOrgDotLine / 8;
		width2 = width2 / 256;
		data111[4] = (byte) (width1 & 0xFF);
		data111[5] = (byte) (width2 & 0xFF);

		int height1 = 8;
		int height2 = 0;
		data111[6] = (byte) (height1 & 0xFF);
		data111[7] = (byte) (height2 & 0xFF);

		boolean res = false;

		byte[] data = new byte[MultiOfOrgDotLine / orgdotline];

		boolean ok = false;

		// Pixels are read once into an array whose stride is the bitmap width, so pixel (x, y)
		// sits at y × width + x. Here width is still the bitmap width, because only
		// MultiOfOrgDotLine is padded.
		int ia = bm.getWidth() * bm.getHeight();
		int pixels[] = new int[ia];
		bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(),
				bm.getHeight());

		for (int y = 0; y < height; y++) {
			if (y % 8 == 0) {
				Print_Send(data111);
			}

			int index = 0;
			for (int x = 0; x < MultiOfOrgDotLine; x += 8) {
				int p0 = 0;
				int p1 = 0;
				int p2 = 0;
				int p3 = 0;
				int p4 = 0;
				int p5 = 0;
				int p6 = 0;
				int p7 = 0;
				if (x == MultiOfOrgDotLine - 8) {
					if (x + 1 < width) {
						int pixel = pixels[y * width + x + 1];
						int red = (pixel & 0x00FF0000) >> 16;
						int green = (pixel & 0x0000FF00) >> 8;
						int blue = pixel & 0x000000FF;
						// Integer gray is (30R + 59G + 11B) / 100. For example, (200, 200, 200)
						// gives 200, which stays white under the default threshold 175.
						int grey = (red * 30 + green * 59 + blue * 11) / 100;
						if (grey < picThreshold) {
							p1 = 1;
						}
					}
					if (x + 2 < width) {
						int pixel = pixels[y * width + x + 2];
						int red = (pixel & 0x00FF0000) >> 16;
						int green = (pixel & 0x0000FF00) >> 8;
						int blue = pixel & 0x000000FF;
						int grey = (red * 30 + green * 59 + blue * 11) / 100;
						if (grey < picThreshold) {
							p2 = 1;
						}
					}
					if (x + 3 < width) {
						int pixel = pixels[y * width + x + 3];
						int red = (pixel & 0x00FF0000) >> 16;
						int green = (pixel & 0x0000FF00) >> 8;
						int blue = pixel & 0x000000FF;
						int grey = (red * 30 + green * 59 + blue * 11) / 100;
						if (grey < picThreshold) {
							p3 = 1;
						}
					}
					if (x + 4 < width) {
						int pixel = pixels[y * width + x + 4];
						int red = (pixel & 0x00FF0000) >> 16;
						int green = (pixel & 0x0000FF00) >> 8;
						int blue = pixel & 0x000000FF;
						int grey = (red * 30 + green * 59 + blue * 11) / 100;
						if (grey < picThreshold) {
							p4 = 1;
						}
					}
					if (x + 5 < width) {
						int pixel = pixels[y * width + x + 5];
						int red = (pixel & 0x00FF0000) >> 16;
						int green = (pixel & 0x0000FF00) >> 8;
						int blue = pixel & 0x000000FF;
						int grey = (red * 30 + green * 59 + blue * 11) / 100;
						if (grey < picThreshold) {
							p5 = 1;
						}
					}
					if (x + 6 < width) {
						int pixel = pixels[y * width + x + 6];
						int red = (pixel & 0x00FF0000) >> 16;
						int green = (pixel & 0x0000FF00) >> 8;
						int blue = pixel & 0x000000FF;
						int grey = (red * 30 + green * 59 + blue * 11) / 100;
						if (grey < picThreshold) {
							p6 = 1;
						}
					}
					if (x + 7 < width) {
						int pixel = pixels[y * width + x + 7];
						int red = (pixel & 0x00FF0000) >> 16;
						int green = (pixel & 0x0000FF00) >> 8;
						int blue = pixel & 0x000000FF;
						int grey = (red * 30 + green * 59 + blue * 11) / 100;
						if (grey < picThreshold) {
							p7 = 1;
						}
					}
					int pixel = pixels[y * width + x];
					int red = (pixel & 0x00FF0000) >> 16;
					int green = (pixel & 0x0000FF00) >> 8;
					int blue = pixel & 0x000000FF;
					int grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p0 = 1;
					}
					data[index++] = (byte) (p0 << 7 | p1 << 6 | p2 << 5 | p3
							<< 4 | p4 << 3 | p5 << 2 | p6 << 1 | p7);
				} else {
					int pixel = pixels[y * width + x];
					int red = (pixel & 0x00FF0000) >> 16;
					int green = (pixel & 0x0000FF00) >> 8;
					int blue = pixel & 0x000000FF;
					int grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p0 = 1;
					}
					pixel = pixels[y * width + x + 1];
					red = (pixel & 0x00FF0000) >> 16;
					green = (pixel & 0x0000FF00) >> 8;
					blue = pixel & 0x000000FF;
					grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p1 = 1;
					}
					pixel = pixels[y * width + x + 2];
					red = (pixel & 0x00FF0000) >> 16;
					green = (pixel & 0x0000FF00) >> 8;
					blue = pixel & 0x000000FF;
					grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p2 = 1;
					}
					pixel = pixels[y * width + x + 3];
					red = (pixel & 0x00FF0000) >> 16;
					green = (pixel & 0x0000FF00) >> 8;
					blue = pixel & 0x000000FF;
					grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p3 = 1;
					}
					pixel = pixels[y * width + x + 4];
					red = (pixel & 0x00FF0000) >> 16;
					green = (pixel & 0x0000FF00) >> 8;
					blue = pixel & 0x000000FF;
					grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p4 = 1;
					}
					pixel = pixels[y * width + x + 5];
					red = (pixel & 0x00FF0000) >> 16;
					green = (pixel & 0x0000FF00) >> 8;
					blue = pixel & 0x000000FF;
					grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p5 = 1;
					}
					pixel = pixels[y * width + x + 6];
					red = (pixel & 0x00FF0000) >> 16;
					green = (pixel & 0x0000FF00) >> 8;
					blue = pixel & 0x000000FF;
					grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p6 = 1;
					}
					pixel = pixels[y * width + x + 7];
					red = (pixel & 0x00FF0000) >> 16;
					green = (pixel & 0x0000FF00) >> 8;
					blue = pixel & 0x000000FF;
					grey = (red * 30 + green * 59 + blue * 11) / 100;
					if (grey < picThreshold) {
						p7 = 1;
					}
					data[index++] = (byte) (p0 << 7 | p1 << 6 | p2 << 5 | p3
							<< 4 | p4 << 3 | p5 << 2 | p6 << 1 | p7);
				}
			}

			// res keeps only the last row's result.
			res = Print_Send(data);
		}

		ok = Print_Send(new byte[] {});

		return res && ok;
	}

	/**
	 * Raster print for bitmaps from the drawing session. Only pixels that are exactly opaque black
	 * (0xFF000000) become dots, which matches what DSDrawImage and DSDrawBarCode write. It clears
	 * kanzi so no FS & prefix is sent, scales an oversized image down, and saves the scaled copy.
	 * Like DSPrintPicture2, it sends GS v 0 headers every eight rows and trims the height to a
	 * multiple of eight.
	 */
	public boolean DSPrintDraw1(Bitmap mbitmap, double paperwidth) {
		kanzi = false;
		Bitmap bm = mbitmap;
		int width = bm.getWidth();
		int height = bm.getHeight();
		double paperW = 203 * paperwidth;
		if (width > paperW) {
			float scale = (float) (paperW / width);
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			bm = Bitmap.createBitmap(mbitmap, 0, 0, width, height, matrix, true);
			width = bm.getWidth();
			height = bm.getHeight();
			saveBitmap(bm);
		}
		int widthDsize;
		if (width % 8 != 0) {
			widthDsize = (width / 8 + 1) * 8;
		} else {
			widthDsize = width;
		}
		if (height % 8 != 0) {
			height = height / 8 * 8;
		}
		// rowBytes is split into low and high bytes: 300 becomes 44 and 1.
		int rowBytes = widthDsize / 8;
		byte[] head = new byte[] { 0x1D, 0x76, 48, 0, (byte) (rowBytes % 256 & 0xFF),
				(byte) (rowBytes / 256 & 0xFF), 8, 0 };
		byte[] data = new byte[rowBytes];
		boolean res = false;
		for (int y = 0; y < height; y++) {
			int line = y % 8;
			if (line == 0) {
				Print_Send(head);
			}
			int index = 0;
			for (int x = 0; x < widthDsize; x += 8) {
				boolean lastByte = x == widthDsize - 8;
				int value = 0;
				for (int k = 0; k < 8; k++) {
					if (lastByte && k > 0 && x + k >= width) {
						continue;
					}
					// only pure opaque black is printed
					if (bm.getPixel(x + k, y) == 0xFF000000) {
						value |= 0x80 >> k;
					}
				}
				data[index++] = (byte) value;
			}
			res = Print_Send(data);
			if (line == 7) {
				Print_Send(new byte[] {});
			}
		}
		boolean ok = Print_Send(new byte[] {});
		return res && ok;
	}

	/**
	 * Prints a bitmap in bands 24 dots high, after rotating it by direction quarter turns and
	 * feeding 10 × feed times. Each non-blank band sends a start position, a horizontal skip over
	 * its leading blank columns, then the columns from the first to the last non-blank one, three
	 * bytes per column. Empty margins therefore cost no data. Returns false as soon as a feed, a
	 * multi-column band or a band end fails to send.
	 */
	public boolean DSPrintDrawImage(double xpos, double feed, Bitmap mbitmap) {
		Bitmap bm = createMatrixImage(mbitmap, direction * 90);
		byte[] feedCmd = new byte[] {};
		for (int i = 0; i < (int) (10.0 * feed); i++) {
			if (!Print_Send(feedCmd)) {
				return false;
			}
		}
		int width = bm.getWidth();
		int height = bm.getHeight();
		// the image is sent in bands of 24 dot rows
		if (height % 24 != 0) {
			height += 24;
			height = height / 24 * 24;
		}
		int bands = height / 24;
		int bandSize = width * 3;
		byte[] band = new byte[bandSize];
		int[] pixels = new int[height * width];
		bm.getPixels(pixels, 0, width, 0, 0, width, bm.getHeight());
		byte[] bandEnd = new byte[] {};
		// xpos is in units of 60 positions. The start command is CR then ESC $ with the position
		// low byte first, so xpos 2 gives 120 and 0.
		int pos = (int) (xpos * 60.0);
		byte[] startCmd = new byte[] { 0x0D, 0x1B, 0x24, (byte) (pos % 256), (byte) (pos / 256) };
		byte[] skipCmd = new byte[4];
		skipCmd[0] = 0x1B;
		skipCmd[1] = 0x5C;
		for (int b = 0; b < bands; b++) {
			boolean found = false;
			int index = 0;
			int first = 0;
			int base = b * 24 * width;
			for (int x = 0; x < width; x++) {
				for (int k = 0; k < 3; k++) {
					int value = 0;
					// dot bits are taken from the alpha channel
					for (int bit = 0; bit < 8; bit++) {
						// Row k × 8 + bit of the band goes to bit 7 − bit of byte k. A fully
						// opaque pixel (alpha 0xFF) sets the bit and a fully transparent one
						// clears it; color is ignored.
						value |= pixels[base + width * (k * 8 + bit) + x] >> 24 & (0x80 >> bit);
					}
					band[index++] = (byte) value;
				}
				// first records the index just past the first non-blank column's three bytes, so
				// first / 3 is that column counted from 1. Column 10 counted from 0 gives first 33
				// and startCol 11.
				if (!found && (band[index - 1] != 0 || band[index - 2] != 0 || band[index - 3] != 0)) {
					if (first == 0) {
						first = index;
					}
					found = true;
				}
			}
			if (found) {
				Print_Send(startCmd);
				int startCol = first / 3;
				// skip is the number of blank columns before startCol. The relative move is split
				// when it exceeds 900: bytes 0x84 and 3 encode 900, then the remainder follows. A
				// skip of 1000 sends 900 then 100.
				int skip = startCol - 1;
				if (skip > 900) {
					skipCmd[2] = (byte) 0x84;
					skipCmd[3] = 3;
					Print_Send(skipCmd);
					skip -= 900;
					skipCmd[2] = (byte) (skip % 256);
					skipCmd[3] = (byte) (skip / 256);
					Print_Send(skipCmd);
				} else {
					skipCmd[2] = (byte) (skip % 256);
					skipCmd[3] = (byte) (skip / 256);
					Print_Send(skipCmd);
				}
				// Scans back for the last non-zero byte; endCol is its column counted from 1. For
				// columns 10 to 19, endCol is 20, count is 10, and 30 bytes are copied from index
				// 30.
				int last = bandSize - 1;
				while (true) {
					if (last <= 0) {
						last = 0;
						break;
					}
					if (band[last] != 0) {
						break;
					}
					last--;
				}
				int endCol = last / 3 + 1;
				// A single-column band sends a count of 1 with that column's three bytes.
				if (endCol == startCol) {
					byte[] cmd = new byte[] { 0x1B, 0x2A, 39, 1, 0, band[first - 3],
							band[first - 2], band[first - 1] };
					Print_Send(cmd);
				} else {
					int count = endCol - startCol + 1;
					int len = count * 3;
					byte[] cmd = new byte[len + 5];
					cmd[0] = 0x1B;
					cmd[1] = 0x2A;
					cmd[2] = 39;
					cmd[3] = (byte) (count % 256);
					cmd[4] = (byte) (count / 256);
					System.arraycopy(band, first - 3, cmd, 5, len);
					if (!Print_Send(cmd)) {
						return false;
					}
				}
			}
			// The band end is sent after every band, blank or not.
			if (!Print_Send(bandEnd)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the whole file into memory and sends it to the printer in 16 KiB blocks, also writing
	 * each block into pdfdata.txt on external storage. A 40000-byte file goes as two 16384-byte
	 * blocks, then a 7232-byte remainder. Stops with false at the first failed block send; the
	 * final result is the remainder's send. A file that is missing, larger than Integer.MAX_VALUE,
	 * or shorter than its reported length yields false.
	 */
	public boolean DSPrintPdf(String Filename) {
		OutputStream outp = null;
		BufferedOutputStream boutp = null;
		File pdf = new File(Environment.getExternalStorageDirectory()
				+ "/pdfdata.txt");
		// Any previous copy is deleted, so the copy holds only this job.
		if (pdf.exists()) {
			pdf.delete();
		}
		try {
			pdf.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			outp = new FileOutputStream(pdf);
			boutp = new BufferedOutputStream(outp);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		File file = new File(Filename);
		if (!file.exists()) {
			System.out.println("");
			return false;
		}

		long fileSize = file.length();
		if (fileSize > Integer.MAX_VALUE) {
			System.out.println("file too big...");
			return false;
		}
		FileInputStream fi;
		try {
			fi = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		byte[] cmd1 = new byte[(int) fileSize];
		int offset = 0;
		try {
			int numRead;
			// read may return fewer bytes than asked for, so the loop continues until the buffer
			// is full or the stream ends.
			while (offset < cmd1.length
					&& (numRead = fi.read(cmd1, offset, cmd1.length - offset)) >= 0) {
				offset += numRead;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.toString());
			try {
				fi.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		boolean res;
		// Only a fully read file is sent.
		if (offset == cmd1.length) {
			Print_Send(new byte[] {});
			try {
				if (boutp != null) {
					boutp.write(new byte[] {});
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			// sent in blocks of 16 KiB
			int step1 = 0x4000;

			// step full blocks are sent, then a remainder of yu bytes. A file smaller than 16 KiB
			// sends only the remainder.
			int step = cmd1.length / step1;

			int yu = cmd1.length % step1;

			byte[] dati = new byte[step1];

			byte[] dati2 = new byte[yu];

			int s0 = 0;
			for (int i = 0; i < step; i++) {

				System.arraycopy(cmd1, s0, dati, 0, step1);
				s0 += step1;

				boolean sent = Print_Send(dati);
				try {
					if (boutp != null) {
						boutp.write(dati);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (!sent) {
					System.out.println("***res2=false***");
					try {
						fi.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return false;
				}
			}

			System.arraycopy(cmd1, s0, dati2, 0, yu);
			res = Print_Send(dati2);
			Print_Send(new byte[] {});
			try {
				if (boutp != null) {
					boutp.write(dati2);
					boutp.write(new byte[] {});
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			System.out.println("");
			res = false;
		}
		try {
			fi.close();
			if (boutp != null) {
				boutp.close();
				outp.close();
			}
			return res;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Main send path, routed by cdevice. If kanzi is set, it first sends FS & (28, 38) and clears
	 * the flag, so only the first send after the second constructor carries it. The prefix's own
	 * result is ignored. Bluetooth sends are followed by BT_done. It does not write to the copy
	 * file.
	 */
	boolean Print_Send(byte[] data) {
		byte[] datao = { 28, 38 };
		if (this.cdevice == 0) {
			if (kanzi) {
				mUsb.DSPrint(datao, datao.length);
				kanzi = false;
			}
			return mUsb.DSPrint(data, data.length);
		} else if (this.cdevice == 1) {
			if (kanzi) {
				bt.BT_Send(datao);
				kanzi = false;
			}
			boolean k = bt.BT_Send(data);
			BT_done();
			return k;
		} else if (this.cdevice == 2) {
			if (kanzi) {
				mWifiAdmin.WFSend(datao);
				kanzi = false;
			}
			return mWifiAdmin.WFSend(data);
		} else {
			return false;
		}
	}

	/**
	 * Send path for the label commands. It routes like Print_Send but never sends the FS & prefix
	 * and never clears kanzi, so a later Print_Send may still emit it.
	 */
	private boolean _print_Send(byte[] data) {
		// copy to the print data file when one is open
		try {
			// With no file open, bos is null; the write throws and the exception is swallowed, so
			// sending goes on either way.
			bos.write(data);
		} catch (Exception e1) {
		}
		if (this.cdevice == 0) {
			return mUsb.DSPrint(data, data.length);
		} else if (this.cdevice == 1) {
			boolean k=bt.BT_Send(data);
			BT_done();
			return k;
		} else if (this.cdevice == 2) {
			return mWifiAdmin.WFSend(data);
		} else {
			return false;
		}
	}

	/**
	 * Routes only, with neither the prefix nor a file copy.
	 */
	private boolean dp581Print_Send(byte[] data) {
		if (this.cdevice == 0) {
			return mUsb.DSPrint(data, data.length);
		} else if (this.cdevice == 1) {
			boolean k = bt.BT_Send(data);
			BT_done();
			return k;
		} else if (this.cdevice == 2) {
			return mWifiAdmin.WFSend(data);
		} else {
			return false;
		}
	}

	public void BT_done() {
		bt.BTdone();
	}

	/**
	 * Opens printdata.txt on external storage as the copy target for _print_Send, replacing any
	 * existing file. If opening fails, os and bos keep their previous values.
	 */
	public void initFile() {
		File file = new File(Environment.getExternalStorageDirectory() + "/printdata.txt");
		if (file.exists()) {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			os = new FileOutputStream(file);
			bos = new BufferedOutputStream(os);
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Closes both streams and nulls them so _print_Send stops copying. Does nothing if no file is
	 * open; if close throws, the fields keep their old values.
	 */
	public void closeFile() {
		if (bos == null) {
			return;
		}
		try {
			bos.close();
			os.close();
			bos = null;
			os = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Version must be 1 to 16. The data is encoded as UTF-8 and sent between two other sends, and
	 * all three must succeed.
	 */
	public boolean DSPrintQRCode(int Version, String Data) {
		boolean res = false;
		boolean res1 = false;
		boolean res2 = false;
		if (Version > 16 || Version < 1) {
			return false;
		}

		try {
			byte[] data = Data.getBytes("UTF-8");
			byte[] datae = new byte[] {};
			byte[] datas = new byte[] {};
			res1 = Print_Send(datas);
			res2 = Print_Send(data);
			res = Print_Send(datae);
		} catch (Exception e) {
			System.out.println(e.toString());
			return false;
		}

		if (res1 && res && res2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Row size must be 3 to 90 and the error level 0 to 30. Any exception while encoding or
	 * sending returns false.
	 */
	public boolean DSPrintPDF417(int ECCLevel, int MaxRowSize, String Data) {
		boolean res1 = false;
		boolean res2 = false;
		boolean res3 = false;
		if (MaxRowSize > 90 || MaxRowSize < 3) {
			return false;
		}
		if (ECCLevel > 30 || ECCLevel < 0) {
			return false;
		}
		try {

			byte[] data = Data.getBytes("");
			byte[] datae = new byte[] {};
			byte[] datas = new byte[] {};
			res1 = Print_Send(datas);
			res2 = Print_Send(data);
			res3 = Print_Send(datae);
		} catch (Exception e) {
			System.out.println(e.toString());
			return false;
		}

		if (res1 && res2 && res3) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 0 selects page mode and 1 standard mode; any other value is rejected without sending.
	 */
	public boolean DSSetPrintMode(int m) {
		if (m == 0) {
			return _setPageMode();
		} else if (m == 1) {
			return _setStandardMode();
		}
		return false;
	}

	private boolean _setPageMode() {
		return Print_Send(new byte[] {});

	}

	private boolean _setStandardMode() {
		return Print_Send(new byte[] {});

	}

	/**
	 * Width and height indexes must each be 0 to 7.
	 */
	public boolean setCharacterSize(int w, int h) {
		if (w > 7 || h > 7 | w < 0 | h < 0) {
			return false;
		}
		return Print_Send(new byte[] {});

	}



	/**
	 * ESC SP n sets right-side character spacing; n is cast to a byte.
	 */
	private boolean setCharSpace(int n) {
		byte[] data = new byte[3];
		data[0] = 0x1B;
		data[1] = 0x20;
		data[2] = (byte) n;
		return Print_Send(data);

	}


	private boolean _setCharacterMode(boolean b, boolean h, boolean w) {
		int a = 0;
		if (b) {
			a = a + 16;
		}
		if (h) {
			a = a + 32;
		}

		return Print_Send(new byte[] {});

	}

	private boolean _setPrintModeForKanji(boolean b, boolean h, boolean w) {
		int a = 0;
		if (b) {
			a = a + 8;
		}
		if (h) {
			a = a + 4;
		}

		return Print_Send(new byte[] {});

	}

	private boolean setKanjiSpacing(double n1, double n2) {
		byte[] data = new byte[] {};
		return Print_Send(data);

	}

	private boolean _setKanjiMode() {
		byte[] data = new byte[] {};
		return Print_Send(data);

	}

	private boolean _setKanjiModeCancel() {
		byte[] data = new byte[] {};
		return Print_Send(data);

	}

	/**
	 * FS - n sets underline for Kanji characters.
	 */
	private boolean _setKanjiModeUnderLine(int mode) {

		byte[] data = new byte[3];
		data[0] = 0x1C;
		data[1] = 0x2D;
		data[2] = (byte) mode;
		return Print_Send(data);

	}

	/**
	 * ESC - n sets underline for ordinary characters.
	 */
	private boolean _setUnderLineMode(int mode) {

		byte[] data = new byte[3];
		data[0] = 0x1B;
		data[1] = 0x2D;
		data[2] = (byte) mode;
		return Print_Send(data);

	}


	private boolean _setKanjiQuadruple(boolean b) {
		byte[] data = new byte[] {};
		return Print_Send(data);

	}

	/**
	 * ESC M m selects the character font.
	 */
	public boolean _setCharacterFont(int m) {

		byte[] data = new byte[3];
		data[0] = 0x1B;
		data[1] = 0x4D;
		data[2] = (byte) m;
		return Print_Send(data);

	}

	private boolean _reachHorizontalTabPos() {
		return Print_Send(new byte[] {});
	}

	/**
	 * ESC t n selects the character code table.
	 */
	private boolean DSSetCharacterTable(int n) {
		return Print_Send(new byte[] { 27, 116, (byte) n });
	}

	private boolean DSSetDoubleStrikePrint(boolean b) {
		if (b) {
			return Print_Send(new byte[] {});
		}
		return Print_Send(new byte[] {});
	}

	/**
	 * GS W sets the printable width in dots, low byte first. 2.8 units is 568 dots, sent as 56 and
	 * 2.
	 */
	private boolean DSSetPrintWidth(double width) {
		int a = (int) (width * 203.0);
		return Print_Send(new byte[] { 29, 87, (byte) (a % 256), (byte) (a / 256) });
	}

	/**
	 * Both settings are sent in order. && stops after the first failure, so the Kanji setting is
	 * then skipped.
	 */
	public boolean DSSetFontMode(boolean a, boolean b, boolean c) {
		return _setCharacterMode(a, b, c) && _setPrintModeForKanji(a, b, c);
	}

	/**
	 * The Kanji underline is sent only if the ordinary underline send succeeds.
	 */
	public boolean DSSetUnderLine(int line) {
		return _setUnderLineMode(line) && _setKanjiModeUnderLine(line);
	}

	/**
	 * Stores the quarter-turn count used later by DSPrintDrawImage and DSZPLPrintTextLine; values
	 * outside 0 to 3 reset it to 0. The stored direction does not depend on whether the send
	 * succeeds.
	 */
	public boolean DSSetDirection(int d) {
		String s = "";
		switch (d) {
		case 0:
			direction = 0;
			break;
		case 1:
			direction = 1;
			s = "";
			break;
		case 2:
			direction = 2;
			s = "";
			break;
		case 3:
			direction = 3;
			s = "";
			break;
		default:
			direction = 0;
			break;
		}

		try {
			return Print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 0 is normal, 1 is rotated 90 degrees, and 2 is upside down. Each case also switches the
	 * other option off, in the order shown, and stops at the first failed send. Other values
	 * return false without sending.
	 */
	public boolean DSSetRotation(int d) {
		if (d == 0) {
			if (_setRotation90Print(0)) {
				if (_setUpsidedownPrint(false)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}

		} else if (d == 1) {
			if (_setUpsidedownPrint(false)) {
				if (_setRotation90Print(1)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else if (d == 2) {
			if (_setRotation90Print(0)) {
				if (_setUpsidedownPrint(true)) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}

		} else {
			return false;
		}

	}

	/**
	 * ESC V n turns 90-degree rotation on for 1 and off for 0.
	 */
	private boolean _setRotation90Print(int b) {
		byte[] data = new byte[3];
		data[0] = 0x1B;
		data[1] = 0x56;
		data[2] = (byte) b;
		return Print_Send(data);
	}

	private boolean _setUpsidedownPrint(boolean b) {
		if (b) {
			byte[] data = new byte[] {};
			return Print_Send(data);
		} else {
			byte[] data = new byte[] {};
			return Print_Send(data);
		}
	}

	/**
	 * Width 1 to 8 and height 1 to 96 are accepted; others return false without sending.
	 */
	public boolean DSSetTextSize(int wi, int he) {
		if (wi <= 0 || wi > 8)
			return false;
		if (he <= 0 || he > 96)
			return false;
		byte[] cmd = new byte[] {};
		return Print_Send(cmd);
	}

	public boolean DSSetBold(boolean b) {
		if (b) {
			byte[] cmd = new byte[] {};
			return Print_Send(cmd);
		} else {
			byte[] cmd = new byte[] {};
			return Print_Send(cmd);
		}

	}

	/**
	 * ESC a n sets justification; in ESC/POS, 0 is left, 1 centre and 2 right.
	 */
	public boolean DSSetJustification(int n) {
		return Print_Send(new byte[] { 27, 97, (byte) n });
	}

	/**
	 * GS L sets the left margin in dots, low byte first. 0.5 units is 101 dots, sent as 101 and 0.
	 */
	public boolean DSSetLeftMargin(double margin) {
		int a = (int) (margin * 203.0);
		int low = a % 256;
		int high = a / 256;
		System.out.println(low + "$$$$" + high);
		return Print_Send(new byte[] { 29, 76, (byte) low, (byte) high });
	}

	/**
	 * Rejects spacings above 255 dots, that is, more than about 1.256 units.
	 */
	public boolean DSSetLineSpace(double space) {
		int a = (int) (space * 203.0);
		if (a > 255) {
			return false;
		}
		return Print_Send(new byte[] {});
	}

	public boolean DSSetDefaultLineSpacing() {
		return Print_Send(new byte[] {});
	}

	/**
	 * ESC $ sets the absolute horizontal position in dots. 1.5 units is 304, sent as 48 and 1.
	 */
	public boolean DSSetAbsoluteHposition(double pos) {
		int a = (int) (pos * 203.0);
		return Print_Send(new byte[] { 27, 36, (byte) (a % 256), (byte) (a / 256) });
	}

	/**
	 * GS $ sets the absolute vertical position, which ESC/POS applies in page mode.
	 */
	public boolean DSSetAbsoluteVPos(double pos) {
		int a = (int) (pos * 203.0);
		return Print_Send(new byte[] { 29, 36, (byte) (a % 256), (byte) (a / 256) });
	}

	/**
	 * GS \ makes a relative vertical move in page mode. The high byte is taken by shifting, as in
	 * DSSetRelativePosition.
	 */
	public boolean DSSetPrintVpos(double pos) {
		int a = (int) (pos * 203.0);
		return Print_Send(new byte[] { 29, 92, (byte) (a % 256), (byte) (a >> 8) });
	}

	/**
	 * ESC \ makes a relative horizontal move. Shifting keeps negative moves in two's complement:
	 * −10 dots gives 0xF6, 0xFF.
	 */
	public boolean DSSetRelativePosition(double pos) {
		int a = (int) (pos * 203.0);
		int high = a >> 8;
		return Print_Send(new byte[] { 27, 92, (byte) (a % 256), (byte) high });
	}

	/**
	 * No range check. At 0 no pixel becomes a dot in the weighted-gray paths; at 256 or more every
	 * pixel does. DSPrintDraw1, DSPrintDrawImage and DSZPLPrintTextLine do not use this value.
	 */
	public void DSSetThreshold(int picThreshold) {
		this.picThreshold = picThreshold;
	}

	public void DSSetDPZplPrint(boolean b) {
		totalDpPrint = true;
	}

	/**
	 * The ratio is formatted with the pattern #.0, which keeps one decimal and drops a leading
	 * zero. 3 gives 3.0, 0.5 gives .5, and 2.25 rounds half-even to 2.2.
	 */
	public boolean DSSetBarcodeDefaults(int width, double ratio) {
		String s = "" + width + "," + new DecimalFormat("#.0").format(ratio) + ",10";
		try {
			return Print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * For n 0 or 1, builds a barcode command from the font index m (0 to 30, written as two
	 * digits, so 5 becomes 05), a position, two text sizes from 10 to 32000, and the bar height.
	 * Any value out of range returns false without sending. n 2 or 3 sends a fixed command
	 * instead; other n return false.
	 */
	public boolean PrintCode128(int n, int m, double WdetectionCell,
			double HeightdetectionCell, double codeHeight, int LeftLength,
			int RightLength, boolean TextUp, boolean Text3DMode, String data) {
		if (n == 0 || n == 1) {
			String e;
			if (m >= 0 && m <= 9) {
				e = "0" + m;
			} else if (m >= 10 && m <= 30) {
				e = String.valueOf(m);
			} else {
				return false;
			}

			// Positions here scale by 300 per unit, not the 203 used elsewhere, so 1.0 unit is 300
			// dots. Negative inputs give negative dots and are rejected.
			int x = (int) (WdetectionCell * 300.0);
			if (x < 0 || x > 32000) {
				return false;
			}
			int y = (int) (HeightdetectionCell * 300.0);
			if (y < 0 || y > 32000) {
				return false;
			}
			String x1 = String.valueOf(x);
			String y1 = String.valueOf(y);

			if (LeftLength < 10 || LeftLength > 32000 || RightLength < 10 || RightLength > 32000) {
				return false;
			}
			String r = String.valueOf(LeftLength);
			String ss = String.valueOf(RightLength);

			int c = (int) (codeHeight * 300.0);
			if (c < 1 || c > 32000) {
				return false;
			}
			String c1 = String.valueOf(c);

			String u;
			if (TextUp) {
				u = "";
			} else if (!TextUp) {
				u = "";
			} else {
				return false;
			}
			String m1 = "";
			if (!Text3DMode) {
				m1 = "";
			}

			String data1 = "" + e + "" + x1 + "," + y1 + "" + r + "," + ss
					+ "" + c1 + "," + u + "," + m1 + "" + data + "";

			try {
				return Print_Send(data1.getBytes(""));
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}

		} else if (n == 2 || n == 3) {
			try {
				return Print_Send("".getBytes(""));
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}

		} else {
			return false;
		}

	}

	/**
	 * Builds a text command from the font index m as two digits, x and y in dots at 203 per unit
	 * (0 to 32000), and sizes x3 and x4 from 1 to 10 mapped to (n − 1) × 24 + 12 dots. Because the
	 * sizes are doubles, size 2 is written as 36.0. The command is appended to returnData before
	 * sending. For n 1, range failures print a marker number to standard output.
	 */
	public boolean PrintText(int n, int m, double x, double y, double x3,
			double x4, String data) {
		if (n == 0 || n == 1) {
			String e;
			if (m >= 0 && m <= 9) {
				e = "0" + m;
			} else if (m >= 10 && m <= 30) {
				e = "" + m;
			} else {
				if (n == 1) {
					System.out.println(1);
				}
				return false;
			}

			int x1 = (int) (x * 203.0);
			int x2 = (int) (y * 203.0);
			if (x1 < 0 || x1 > 32000 || x2 < 0 || x2 > 32000) {
				if (n == 1) {
					System.out.println(2);
				}
				return false;
			}

			String xx1 = "" + x1;
			String xx2 = "" + x2;
			if (x3 < 1.0 || x3 > 10.0 || x4 < 1.0 || x4 > 10.0) {
				return false;
			}
			String w = "" + ((x3 - 1.0) * 24.0 + 12.0);
			String h = "" + ((x4 - 1.0) * 24.0 + 12.0);

			String data1;
			if (totalDpPrint) {
				data1 = "" + e + "" + xx1 + "," + xx2 + "" + w + "," + h + "" + data + "";
			} else {
				data1 = "" + e + "" + xx1 + "," + xx2 + "" + w + "," + h + "" + data + "";
			}
			returnData = returnData + data1;

			try {
				return Print_Send(data1.getBytes(""));
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}

		} else if (n == 2 || n == 3) {
			try {
				boolean res = Print_Send("".getBytes(""));
				returnData = returnData + "";
				return res;
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * Sends data through DSZPLPrintText with font 30 and size 1, placed 5 / 101.5 units (about 10
	 * dots) right of and below the position. It then sends a second command at the position
	 * itself. Both are sent before the results are combined, so a failure of one does not skip the
	 * other.
	 */
	public boolean PrintBelle(double xpos, double WidthCell, String data) {
		double WidthDot = 203;
		double HeightDot = 203;
		int x, y;

		x = (int) (WidthDot * xpos);
		y = (int) (HeightDot * WidthCell);
		String x1 = x + "";
		String y1 = y + "";
		String data1 = "" + x1 + ",";
		data1 = data1 + y1 + "";

		double d8 = xpos + 5 / 101.5;
		double d9 = WidthCell + 5 / 101.5;

		boolean res1 = false;
		boolean res2 = false;
		try {
			res1 = DSZPLPrintText(30, d8, d9, 1, 1, data);
			res2 = Print_Send(data1.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return res2 & res1;

	}

	/**
	 * Centres data in a square box of side boxWidth, taking each character as ((textSize − 1) × 24
	 * + 12) / 203 units wide and tall. With textSize 1, a 1.0 box and 4 characters, charSize is
	 * about 0.059, offsetX about 0.382 and offsetY about 0.470. Text that does not fit returns
	 * false without sending. The non-short-circuit & sends the box command even if the text fails.
	 * textSize is truncated to a whole number for PrintText.
	 */
	public boolean PrintBelle(double xpos, double ypos, double boxWidth, int thickness, double textSize, String data) {
		String data1 = "" + (int) (xpos * 203.0) + "," + (int) (ypos * 203.0) + ""
				+ (int) (boxWidth * 203.0) + "," + thickness + "";
		double charSize = ((textSize - 1.0) * 24.0 + 12.0) / 203.0;
		try {
			double offsetX = (boxWidth - data.length() * charSize) / 2.0;
			double offsetY = (boxWidth - charSize) / 2.0;
			if (!(offsetX < 0.0) && !(offsetY < 0.0)) {
				double size = (int) textSize;
				return PrintText(0, 30, xpos + offsetX, ypos + offsetY, size, size, data)
						& Print_Send(data1.getBytes(""));
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Centres Data horizontally in a cell. Its encoded byte count times 1.5 is divided by 25.4 to
	 * get a length in units, and half the spare width is added to the cell start. 10 bytes give
	 * about 0.59 units, so in a 2.0-wide cell starting at 1.0 the text starts at about 1.71. If
	 * encoding throws, the length counts as 0. Coordinates use 300 dots per unit, and sizes 1 to
	 * 10 map to (n − 1) × 24 + 12.
	 */
	public boolean PrintCenterTextInCell(int n, int m, double WidthCell,
			double HeightCell, double CellWidth, int LeftLength,
			int RightLength, String Data) {
		if (n == 0 || n == 1) {
			double len;
			try {
				len = Data.getBytes("").length * 1.5 / 25.4;
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				len = 0.0;
			}
			double left = WidthCell + (CellWidth - len) / 2.0;
			String e;
			if (m >= 0 && m <= 9) {
				e = "0" + m;
			} else if (m >= 10 && m <= 30) {
				e = String.valueOf(m);
			} else {
				if (n == 1) {
					System.out.println(1);
				}
				return false;
			}
			int x = (int) (left * 300.0);
			int y = (int) (HeightCell * 300.0);
			if (x < 0 || x > 32000 || y < 0 || y > 32000) {
				if (n == 1) {
					System.out.println(2);
				}
				return false;
			}

			String x1 = String.valueOf(x);
			String y1 = String.valueOf(y);
			if (LeftLength < 1 || LeftLength > 10 || RightLength < 1 || RightLength > 10) {
				return false;
			}

			String data1 = "" + e + "" + x1 + "," + y1 + ""
					+ String.valueOf((LeftLength - 1) * 24 + 12) + ","
					+ String.valueOf((RightLength - 1) * 24 + 12) + "" + Data + "";

			try {
				return Print_Send(data1.getBytes(""));
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}

		} else if (n == 2 || n == 3) {

			try {
				return Print_Send("".getBytes(""));
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}

		} else {
			return false;
		}
	}

	/**
	 * All values are converted to dots at 203 per unit and must stay within 0 to 32000, with
	 * length and thickness at least 1 dot. A thickness of 0.004 units truncates to 0 dots and is
	 * rejected. n 2 or 3 sends a fixed command instead.
	 */
	public boolean Print_HLine(int n, double xpos, double ypos, double length, double thickness) {
		int x = (int) (xpos * 203.0);
		int y = (int) (ypos * 203.0);
		int l = (int) (length * 203.0);
		int t = (int) (thickness * 203.0);
		if (n == 0 || n == 1) {
			if (x >= 0 && x <= 32000 && y >= 0 && y <= 32000 && l >= 1 && l <= 32000 && t >= 1 && t <= 32000) {
				String s = "" + x + "," + y + "" + l + ",0," + t + "";
				try {
					return Print_Send(s.getBytes(""));
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return false;
		} else if (n == 2 || n == 3) {
			try {
				return Print_Send("".getBytes(""));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Same checks as Print_HLine, with thickness before length in both the arguments and the
	 * command.
	 */
	public boolean Print_VLine(int n, double xpos, double ypos, double thickness, double length) {
		int x = (int) (xpos * 203.0);
		int y = (int) (ypos * 203.0);
		int t = (int) (thickness * 203.0);
		int l = (int) (length * 203.0);
		if (n == 0 || n == 1) {
			if (x >= 0 && x <= 32000 && y >= 0 && y <= 32000 && t >= 1 && t <= 32000 && l >= 1 && l <= 32000) {
				String s = "" + x + "," + y + "" + t + "," + l + "";
				try {
					return Print_Send(s.getBytes(""));
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return false;
		} else if (n == 2 || n == 3) {
			try {
				return Print_Send("".getBytes(""));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * The length in dots must be 1 to 4466, so at 203 per unit the longest page is 22 units.
	 */
	public boolean SetPageLength(double length) {
		int a = (int) (length * 203.0);
		if (a <= 4466 && a >= 1) {
			String s = "" + a + "";
			try {
				return Print_Send(s.getBytes(""));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Sends the bars through Print_Send, then draws the text underneath itself. Each character
	 * gets its own DSZPLPrintTextLine call at a fixed horizontal pitch, 0.02 units below the bar
	 * height. res2 holds only the last character's result and stays false for empty data, so empty
	 * data returns false.
	 */
	public boolean DSPrintCode128Dispersion(int n, int m, double xpos, double ypos, double codeHeight,
			int textSize, Typeface typeface, boolean bold, String data) {
		if (n == 0 || n == 1) {
			String e;
			if (m >= 0 && m <= 9) {
				e = "0" + m;
			} else if (m >= 10 && m <= 30) {
				e = "" + m;
			} else {
				return false;
			}
			int x = (int) (xpos * 203.0);
			int y = (int) (ypos * 203.0);
			int h = (int) (203.0 * codeHeight);
			if (x < 0 || x > 32000 || y < 0 || y > 32000 || h < 1 || h > 32000) {
				return false;
			}
			String data1 = "" + e + "" + x + "," + y + "" + h + "" + data + "";
			boolean res1;
			boolean res2;
			try {
				res1 = Print_Send(data1.getBytes(""));
				res2 = false;
				// the human-readable text is drawn one character at a time below the bars
				for (int i = 0; i < data.length(); i++) {
					res2 = DSZPLPrintTextLine(xpos + i * 0.1317952755905512, ypos + codeHeight + 0.02,
							typeface, bold, textSize, "" + data.charAt(i));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
			return res1 && res2;
		} else if (n == 2 || n == 3) {
			try {
				return Print_Send("".getBytes(""));
			} catch (Exception e1) {
				e1.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Validates the position (0 to 32000 dots), the module value (0 to 30) and the error level (H,
	 * Q, M or L). It strips ^ and ~ from the payload, so the payload carries neither character,
	 * then sends through _print_Send. Any exception while encoding or sending returns false.
	 */
	public boolean DSZPLPrintQRCode(int NumModule, double WidthCell,
			double HeightCell, char EClevel, String data) {
		double WidthDot = 203;
		double HeightDot = 203;
		int x, y;
		x = (int) (WidthDot * WidthCell);
		if (x < 0 || x > 32000) {
			return false;
		}
		y = (int) (HeightDot * HeightCell);
		if (y < 0 || y > 32000) {
			return false;
		}
		if (NumModule < 0 || NumModule > 30) {
			return false;
		}
		if (EClevel != 'H' && EClevel != 'Q' && EClevel != 'M'
				&& EClevel != 'L') {
			return false;
		}
		data = data.replace("^", "");
		data = data.replace("~", "");

		String x1 = x + "";
		String y1 = y + "";
		String data1 = "" + NumModule + "";
		data1 = data1 + x1 + ",";
		data1 = data1 + y1 + "";
		data1 = data1 + EClevel + "";
		data1 = data1 + data + "";
		try {

			byte[] cmd = data1.getBytes("");

			return _print_Send(cmd);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Adds a size from 1 to 10; the other checks and the removal of ^ and ~ are the same.
	 */
	public boolean DSZPLPrintQRCode(int NumModule, double WidthCell,
			double HeightCell, int size, char EClevel, String data) {
		int x = (int) (WidthCell * 203.0);
		int y = (int) (HeightCell * 203.0);
		if (x < 0 || x > 32000 || y < 0 || y > 32000 || NumModule < 0 || NumModule > 30) {
			return false;
		}
		if (EClevel != 'H' && EClevel != 'Q' && EClevel != 'M'
				&& EClevel != 'L') {
			return false;
		}
		if (size > 10 || size < 1) {
			return false;
		}
		String data1 = "" + NumModule + "" + x + "," + y + "" + size + "" + EClevel + ""
				+ data.replace("^", "").replace("~", "") + "";
		try {
			return _print_Send(data1.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * The label start and end go through _print_Send, so they are copied when a file is open.
	 */
	public boolean DSZPLLabelStart() {
		return _print_Send("".getBytes());
	}

	public boolean DSZPLLabelEnd() {
		return _print_Send("".getBytes());
	}

	/**
	 * Builds a barcode command with the font index as two digits and a position in dots at 203 per
	 * unit. Text sizes are included only when both are above 0, each mapped to (n − 1) × 24 + 12,
	 * so 2 gives 36; otherwise the shorter form without sizes is sent. Accepted ranges are 0 to 9
	 * for LeftLength and 0 to 10 for RightLength.
	 */
	public boolean DSZPLPrintCode128(int m, double xpos, double ypos, double codeHeight, int LeftLength,
			int RightLength, boolean TextUp, boolean Text3DMode, String data) {
		String e;
		if (m >= 0 && m <= 9) {
			e = "0" + m;
		} else if (m >= 10 && m <= 30) {
			e = "" + m;
		} else {
			return false;
		}
		int x = (int) (xpos * 203.0);
		if (x < 0 || x > 32000) {
			return false;
		}
		int y = (int) (ypos * 203.0);
		if (y < 0 || y > 32000) {
			return false;
		}
		String x1 = "" + x;
		String y1 = "" + y;
		if (LeftLength < 0 || LeftLength >= 10 || RightLength < 0 || RightLength > 10) {
			return false;
		}
		String a1 = "" + ((LeftLength - 1) * 24 + 12);
		String a2 = "" + ((RightLength - 1) * 24 + 12);
		int c = (int) (203.0 * codeHeight);
		if (c < 1 || c > 32000) {
			return false;
		}
		String c1 = "" + c;
		String m1 = "";
		String u;
		if (TextUp) {
			u = "";
		} else if (!TextUp) {
			u = "";
		} else {
			return false;
		}
		if (Text3DMode) {
			m1 = "";
		}
		String data1;
		if (LeftLength > 0 && RightLength > 0) {
			data1 = "" + e + "" + x1 + "," + y1 + "" + a1 + "," + a2 + "" + c1
					+ "," + u + "," + m1 + "" + data + "";
		} else {
			data1 = "" + e + "" + x1 + "," + y1 + "" + c1 + "," + u + "," + m1
					+ "" + data + "";
		}
		try {
			return _print_Send(data1.getBytes(""));
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * w and h from 1 to 20 become (w − 1) × 12 + 12 = 12w dots, written with a decimal point
	 * because they are doubles: w 3 gives 36.0. ^ and ~ are removed from the text before it goes
	 * through _print_Send.
	 */
	public boolean DSZPLPrintText(int m, double xpos, double ypos, double w, double h, String data) {
		String e;
		if (m >= 0 && m <= 9) {
			e = "0" + m;
		} else if (m >= 10 && m <= 30) {
			e = "" + m;
		} else {
			return false;
		}
		int x = (int) (xpos * 203.0);
		int y = (int) (ypos * 203.0);
		if (x < 0 || x > 32000 || y < 0 || y > 32000) {
			return false;
		}
		if (w < 1.0 || w > 20.0 || h < 1.0 || h > 20.0) {
			return false;
		}
		String w1 = "" + ((w - 1.0) * 12.0 + 12.0);
		String h1 = "" + ((h - 1.0) * 12.0 + 12.0);
		String data1 = "" + e + "" + x + "," + y + "" + w1 + "," + h1 + ""
				+ data.replace("^", "").replace("~", "") + "";
		try {
			return _print_Send(data1.getBytes(""));
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
	}

	/**
	 * Renders text into a bitmap text.length() × textSize wide and textSize + 5 tall, rotates it
	 * by direction, then packs and sends it like _ZPLPrintImage: header, Z64coder body, position.
	 * Any non-zero pixel, even a partly transparent one, becomes a dot; picThreshold is not used.
	 * "AB" at size 24 gives 48 by 29; turned 90 degrees it is 29 by 48, padded to 32 columns, so 4
	 * bytes a row and 192 bytes in all.
	 */
	public boolean DSZPLPrintTextLine(double xpos, double ypos, Typeface typeface, boolean bold, int textSize,
			String text) {
		int x = (int) (xpos * 203.0);
		int y = (int) (203.0 * ypos);
		if (x < 0 || x > 32000 || y < 0 || y > 32000) {
			return false;
		}
		int textWidth = text.length() * textSize;
		int limit = textSize + 5;
		Bitmap textBitmap = Bitmap.createBitmap(textWidth, limit, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(textBitmap);
		Paint textPaint = new Paint();
		float size = textSize;
		textPaint.setTextSize(size);
		Typeface face = typeface == null ? Typeface.DEFAULT : typeface;
		textPaint.setTypeface(bold ? Typeface.create(face, Typeface.BOLD) : Typeface.create(face, Typeface.NORMAL));
		// drawText positions by baseline, so y = size leaves five rows below the baseline.
		cv.drawText(text, 0, size, textPaint);
		cv.save();
		cv.restore();
		Bitmap bm = createMatrixImage(textBitmap, direction * 90);
		int width = bm.getWidth();
		int height = bm.getHeight();
		if (width % 8 != 0) {
			width = (width / 8 + 1) * 8;
		}
		int dataSize = width * height / 8;
		byte[] dataDraw = new byte[dataSize];
		// unrotated text is as wide as the text itself
		if (direction == 0 || direction == 2) {
			limit = text.length() * textSize;
		}
		int index = 0;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col += 8) {
				boolean lastByte = col == width - 8;
				int value = 0;
				for (int k = 0; k < 8; k++) {
					if (lastByte && k > 0 && col + k >= limit) {
						continue;
					}
					if (bm.getPixel(col + k, row) != 0) {
						value |= 0x80 >> k;
					}
				}
				dataDraw[index++] = (byte) value;
			}
		}
		String d1 = "" + dataSize + "," + width / 8 + ",";
		String d2 = "" + x + "," + y + "";
		boolean resh = _print_Send(d1.getBytes());
		boolean resb;
		try {
			resb = _print_Send(Z64coder.encode(dataDraw, 0, dataDraw.length));
		} catch (IOException e) {
			System.out.println(e.toString());
			resb = false;
		}
		boolean rest = _print_Send(d2.getBytes());
		return resh && resb && rest;
	}

	/**
	 * Same limits as Print_HLine, but sent through _print_Send, so the command reaches the copy
	 * file.
	 */
	public boolean DSZPLPrintHLine(double xpos, double ypos, double length, double thickness) {
		int x = (int) (xpos * 203.0);
		int y = (int) (ypos * 203.0);
		int l = (int) (length * 203.0);
		int t = (int) (thickness * 203.0);
		if (x >= 0 && x <= 32000 && y >= 0 && y <= 32000 && l >= 1 && l <= 32000 && t >= 1 && t <= 32000) {
			String s = "" + x + "," + y + "" + l + ",0," + t + "";
			try {
				return _print_Send(s.getBytes(""));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public boolean DSZPLPrintVLine(double xpos, double ypos, double thickness, double length) {
		int x = (int) (xpos * 203.0);
		int y = (int) (ypos * 203.0);
		int t = (int) (thickness * 203.0);
		int l = (int) (length * 203.0);
		if (x >= 0 && x <= 32000 && y >= 0 && y <= 32000 && t >= 1 && t <= 32000 && l >= 1 && l <= 32000) {
			String s = "" + x + "," + y + "" + t + "," + l + "";
			try {
				return _print_Send(s.getBytes(""));
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	/**
	 * Same formatting as DSSetBarcodeDefaults, sent through _print_Send.
	 */
	public boolean DSZPLSetBarcodeDefaults(int width, double ratio) {
		String s = "" + width + "," + new DecimalFormat("#.0").format(ratio) + ",10";
		try {
			return _print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * count must be positive; b chooses between two command forms that carry the count.
	 */
	public boolean DSZPLSetCutter(int count, boolean b) {
		if (count <= 0) {
			return false;
		}
		return Print_Send((b ? "" + count + "" : "" + count + "").getBytes());
	}

	/**
	 * Same direction handling as DSSetDirection, but sent through _print_Send.
	 */
	public boolean DSZPLSetDirection(int d) {
		String s = "";
		switch (d) {
		case 0:
			direction = 0;
			break;
		case 1:
			direction = 1;
			s = "";
			break;
		case 2:
			direction = 2;
			s = "";
			break;
		case 3:
			direction = 3;
			s = "";
			break;
		default:
			direction = 0;
			break;
		}
		try {
			return _print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same 1 to 4466 dot limit as SetPageLength.
	 */
	public boolean DSZPLSetPageLength(double length) {
		int a = (int) (length * 203.0);
		if (a <= 4466 && a >= 1) {
			return _print_Send(("" + a).getBytes());
		}
		return false;
	}

	/**
	 * No range check: the offset is truncated to whole dots and may be negative, so −0.1 gives
	 * −20.
	 */
	public boolean DSZPLSetPaperOffset(double offset) {
		return _print_Send(("" + (int) (offset * 203.0)).getBytes());
	}

	public boolean DSZPLSetUpsideDown(boolean b) {
		try {
			if (b) {
				return _print_Send("".getBytes(""));
			}
			return _print_Send("".getBytes(""));
		} catch (UnsupportedEncodingException e) {
			System.out.println(e.toString());
			return false;
		}
	}

	/**
	 * Builds one command string from dot values kept as doubles, so they print with a decimal
	 * point: xpos 1 gives 203.0. It holds a position, a box of side boxSize with a border
	 * thickness, then text placed (box − text) / 2 below the top to centre it vertically, at 1.1
	 * times the text height. The string goes through DSPrintData as GBK text, not hex.
	 */
	public boolean DSZPLprintWhite(double xpos, double ypos, double textSize, String data, double border,
			double boxSize) {
		double x = xpos * 203.0;
		double y = ypos * 203.0;
		double box = boxSize * 203.0;
		double text = 203.0 * textSize;
		String s1 = "" + x + "," + y;
		String s2 = "" + border * 203.0 + "," + box + "," + box + "";
		String s3 = "" + x + "," + ((box - text) / 2.0 + y);
		double font = text * 1.1;
		String s4 = "" + font + "," + font;
		String s5 = "" + data + "";
		return DSPrintData(s1 + s2 + s3 + s4 + s5, false);
	}

	/**
	 * Starts a label with the given height and quantity. Each line of this command set ends in CR
	 * LF, as in the builders below.
	 */
	public boolean DSCPCLLabelBegin(int height, int count) {
		String s = "" + height + " " + count + "\r\n";
		try {
			return Print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Ends the label with FORM and then PRINT, each on its own line.
	 */
	public boolean DSCPCLLabelEnd() {
		try {
			return Print_Send("FORM\r\nPRINT\r\n".getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * rotate 0 uses BARCODE and any other value VBARCODE. Fields are separated by single spaces,
	 * and the data ends the line.
	 */
	public boolean DSCPCLPrintCode128(int width, int ratio, int height, int x, int y, int rotate, String data) {
		String s = (rotate == 0 ? "BARCODE 128 " + width + " " + ratio + " " + height + " " + x + " " + y + " "
				: "VBARCODE 128 " + width + " " + ratio + " " + height + " " + x + " " + y + " ") + data + "\r\n";
		try {
			return Print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean DSCPCLPrintLine(int x0, int y0, int x1, int y1, int width) {
		String s = "LINE " + x0 + " " + y0 + " " + x1 + " " + y1 + " " + width + "\r\n";
		try {
			return Print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * rotate 0 to 3 selects TEXT, TEXT90, TEXT180 or TEXT270; other values return false without
	 * sending.
	 */
	public boolean DSCPCLPrintText(int font, int size, int x, int y, int rotate, String data) {
		String s;
		if (rotate == 0) {
			s = "TEXT " + font + " " + size + " " + x + " " + y + " ";
		} else if (rotate == 1) {
			s = "TEXT90 " + font + " " + size + " " + x + " " + y + " ";
		} else if (rotate == 2) {
			s = "TEXT180 " + font + " " + size + " " + x + " " + y + " ";
		} else if (rotate == 3) {
			s = "TEXT270 " + font + " " + size + " " + x + " " + y + " ";
		} else {
			return false;
		}
		String s2 = s + data + "\r\n";
		try {
			return Print_Send(s2.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * rotate 0 uses B PDF-417 and any other value VB PDF-417. The data follows on the line after
	 * the header.
	 */
	public boolean DSCPCLPrintpdf417(int x, int y, int a, int b, int c, int d, int rotate, String data) {
		String s = (rotate == 0
				? "B PDF-417 " + x + " " + y + "" + a + "" + b + "" + c + "" + d + "\r\n"
				: "VB PDF-417 " + x + " " + y + "" + a + "" + b + "" + c + "" + d + "\r\n") + data
				+ "";
		try {
			return Print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Turns on readable text under the following barcodes with the given font and size.
	 * DSCPCLSetCode128AnnotationEnd turns it off with BARCODE-TEXT OFF.
	 */
	public boolean DSCPCLSetCode128AnnotationBegin(int font, int size) {
		String s = "BARCODE-TEXT " + font + " " + size + " 5\r\n";
		try {
			return Print_Send(s.getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean DSCPCLSetCode128AnnotationEnd() {
		try {
			return Print_Send("BARCODE-TEXT OFF\r\n".getBytes(""));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * ny is treated as the top of the text. drawText places the baseline, so the text size is
	 * added to move it down.
	 */
	public boolean DSDrawText(int nx, int ny, String txt) {
		if (bitmap == null || canvas == null || paint == null) {
			return false;
		}

		canvas.drawText(txt, nx, (ny + paint.getTextSize()), paint);

		return true;
	}

	/**
	 * Rebuilds the typeface from the default family for the bold and italic combination. Size and
	 * typeface stay on the shared paint for later text.
	 */
	public boolean DSSetDrawTextStyle(int size, boolean bold, boolean italic) {
		if (bitmap == null || canvas == null || paint == null) {
			return false;
		}
		if (!bold && !italic) {
			font = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
		} else if (bold && !italic) {
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		} else if (!bold && italic) {
			font = Typeface.create(Typeface.DEFAULT, Typeface.ITALIC);
		} else {
			font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		}
		paint.setTextSize(size);
		paint.setTypeface(font);
		return true;
	}

	/**
	 * Encodes with ZXing at the requested size and zero margin: type 1 to 8 picks the format, and
	 * any other value gives Code 128. Set modules become opaque black (0xff000000) and the rest
	 * are left as 0, so DSPrintDraw1 prints exactly the bars. Any exception from encoding, such as
	 * content the format rejects, returns false.
	 */
	public boolean DSDrawBarCode(int nx, int ny, int type, int width, int height, String CodeString) {
		if (bitmap == null || canvas == null || paint == null) {
			return false;
		}
		Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		hints.put(EncodeHintType.MARGIN, 0);
		try {
			BarcodeFormat format;
			switch (type) {
			case 1:
				format = BarcodeFormat.CODE_39;
				break;
			case 2:
				format = BarcodeFormat.CODE_93;
				break;
			case 3:
				format = BarcodeFormat.QR_CODE;
				break;
			case 4:
				format = BarcodeFormat.DATA_MATRIX;
				break;
			case 5:
				format = BarcodeFormat.EAN_13;
				break;
			case 6:
				format = BarcodeFormat.EAN_8;
				break;
			case 7:
				format = BarcodeFormat.MAXICODE;
				break;
			case 8:
				format = BarcodeFormat.PDF_417;
				break;
			default:
				format = BarcodeFormat.CODE_128;
				break;
			}
			BitMatrix matrix = new MultiFormatWriter().encode(CodeString, format, width, height, hints);
			// The matrix size can differ from the requested one, so the matrix's own width and
			// height are used.
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					if (matrix.get(x, y)) {
						pixels[y * w + x] = 0xff000000;
					}
				}
			}
			Bitmap mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			canvas.drawBitmap(mBitmap, nx, ny, paint);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The stroke width stays on the shared paint and also affects later draws.
	 */
	public boolean DSDrawLine(int sx, int sy, int ex, int ey, int size) {
		if (bitmap == null || canvas == null || paint == null) {
			return false;
		}
		paint.setStrokeWidth(size);
		canvas.drawLine(sx, sy, ex, ey, paint);
		return true;
	}

	/**
	 * A rough estimate, not a measurement: 3 characters at size 20 give 70.
	 */
	public int DSGetDrawTextWidth(int txsize, String str) {
		int w = str.length() * txsize + 10;
		return w;
	}

	/**
	 * Starts a new session, replacing the bitmap, canvas and paint of any unfinished one.
	 */
	public boolean DSDrawBegin(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		canvas = new Canvas(bitmap);
		paint = new Paint();


		return true;
	}

	/**
	 * Returns the composed bitmap and clears the session, so later DSDraw* calls return false
	 * until DSDrawBegin runs again. Returns null if no session is open.
	 */
	public Bitmap DSDrawEnd() {
		if (bitmap == null || canvas == null || paint == null) {
			return null;
		}
		canvas.save();
		canvas.restore();
		Bitmap b = bitmap;
		bitmap = null;
		canvas = null;
		paint = null;
		return b;

	}

	/**
	 * Thresholds a mutable copy of nb at gray 150, not picThreshold: gray 150 or below becomes
	 * opaque black, and lighter pixels become 0. nb itself is left unchanged, and the result fits
	 * DSPrintDraw1's rule that only opaque black prints.
	 */
	public boolean DSDrawImage(int nx, int ny, Bitmap nb) {
		if (bitmap == null || canvas == null || paint == null) {
			return false;
		}

		int w = nb.getWidth();
		int h = nb.getHeight();
		Bitmap nt = nb.copy(Bitmap.Config.ARGB_8888, true);

		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int col = nt.getPixel(i, j);
				int sum = (int) (((col & 0xFF0000) >> 16) * 0.3 + ((col & 0xFF00) >> 8) * 0.59
						+ (col & 0xFF) * 0.11);
				nt.setPixel(i, j, sum <= 150 ? 0xff000000 : 0);
			}
		}

		canvas.drawBitmap(nt, nx, ny, paint);
		return true;
	}

	/**
	 * decodeFile returns null for a file it cannot decode; the catch covers anything thrown.
	 */
	public Bitmap DSGetBitmap(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null path returns null without decoding.
	 */
	public Bitmap DSGetPicture(String path) {
		if (path != null) {
			return BitmapFactory.decodeFile(path);
		}
		return null;
	}

	/**
	 * Same whole-file read and 16 KiB block sending as DSPrintPdf, through Print_Send, but without
	 * the file copy or the extra sends around the data.
	 */
	public boolean DSPrintHex(String filename) {

		File file = new File(filename);
		if (!file.exists()) {
			System.out.println("");
			return false;
		}

		long fileSize = file.length();
		if (fileSize > Integer.MAX_VALUE) {
			System.out.println("file too big...");
			return false;
		}
		FileInputStream fi;
		try {
			fi = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		byte[] cmd1 = new byte[(int) fileSize];
		int offset = 0;
		try {
			int numRead = 0;
			while (offset < cmd1.length
					&& (numRead = fi.read(cmd1, offset, cmd1.length - offset)) >= 0) {
				offset += numRead;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println(e.toString());
			try {
				fi.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return false;
		}
		boolean res;
		if (offset == cmd1.length) {
			// sent in blocks of 16 KiB
			int step1 = 0x4000;

			int step = cmd1.length / step1;

			int yu = cmd1.length % step1;

			byte[] dati = new byte[step1];

			byte[] dati2 = new byte[yu];

			int s0 = 0;
			for (int i = 0; i < step; i++) {

				System.arraycopy(cmd1, s0, dati, 0, step1);
				s0 += step1;

				if (!Print_Send(dati)) {
					System.out.println("***res2=false***");
					try {
						fi.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return false;
				}
			}

			System.arraycopy(cmd1, s0, dati2, 0, yu);
			res = Print_Send(dati2);
		} else {
			System.out.println("");
			res = false;
		}

		try {
			fi.close();
			return res;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Queries the printer through DSReadFromPrinter and maps the first reply byte: 0x02 gives 0,
	 * 0x04 gives 1, and anything else its signed value. So 0xFF gives −1, the same as no reply
	 * (null).
	 */
	public int DSGetPaperType() {
		byte[] a = new byte[] {};
		byte[] b = DSReadFromPrinter(a);
		if (b == null) {
			return -1;
		} else {
			if (b[0] == 0x02) {
				return 0;
			} else if (b[0] == 0x04) {
				return 1;
			} else {
				return b[0];
			}
		}

	}

	/**
	 * Returns the character's index in the uppercase hex digits, or −1 for any other character.
	 */
	private byte charToByte(char c) {
		return (byte) "0123456789ABCDEF".indexOf(c);
	}

	/**
	 * Uppercases the string and turns each pair of characters into one byte, high digit first, so
	 * "1b40" gives 0x1B, 0x40. An odd trailing character is dropped; null or empty input returns
	 * null.
	 */
	private byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		String upper = hexString.toUpperCase();
		int length = upper.length() / 2;
		char[] chars = upper.toCharArray();
		byte[] result = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			int high = charToByte(chars[pos]) << 4;
			result[i] = (byte) (charToByte(chars[pos + 1]) | high);
		}
		return result;
	}

	/**
	 * Rotates by degrees without filtering; 90 or 270 swaps width and height.
	 */
	private Bitmap createMatrixImage(Bitmap bm, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
	}

	/**
	 * Writes the bitmap as PNG, replacing any existing file. PNG is lossless, so the quality value
	 * 90 has no effect. Errors are only printed.
	 */
	private void saveBitmap(Bitmap bm) {
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/", "");
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales both axes by newWidth / width, keeping the aspect ratio: 864 × 500 scaled to 1728
	 * gives 1728 × 1000.
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scale = (float) newWidth / width;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}

	/**
	 * Scales each axis separately, so the aspect ratio may change.
	 */
	public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
	}


}
