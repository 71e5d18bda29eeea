/*
 * Renders pages of a PDF file into Android bitmaps at a configurable pixel size and streams a
 * bitmap to a SmartPrint device as one-bit image data. The constructor opens the file and renders
 * page 0 into pdfbmp. The page, zoom and paper-size methods each re-render the current page
 * (vuPage) into that same pdfbmp field, so the last call decides what getBitmap returns. Landscape
 * output is rendered with width and height swapped and then rotated. pdf2print packs a bitmap into
 * 24-row bands and sends positioning, image and feed commands until a send fails or the bitmap
 * ends.
 */
package com.fendario.print;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import n.c.a.b_2;
import n.c.a.d.c_2;

import org.vudroid.pdfdroid.codec.a_2;

public class PdfPrint {
	private Matrix matrix = new Matrix();
	/**
	 * Static, so it holds the result of whichever instance was constructed last; it is false when
	 * page 0 of the opened file came back null.
	 */
	public static boolean isOpen = false;
	/**
	 * Default render size in pixels, portrait; setPaperSize rescales both values while keeping
	 * this 1480:2093 ratio.
	 */
	private double screen_width = 1480, screen_height = 2093;
	private c_2 vuPage;
	private b_2 pdfDocument;
	private Bitmap pdfbmp;
	/**
	 * Unit rectangle (0,0)-(1,1), set up in the constructor and passed unchanged to every page
	 * render call.
	 */
	private RectF rect;

	public PdfPrint(String path) {
		mylog("	Get a PdfPrint instance\r\n");
		screen_width = 1480;
		screen_height = 2093;
		rect = new RectF();
		rect.right = 1;
		rect.bottom = 1;
		pdfDocument = new b_2(new a_2());
		pdfDocument.a(Uri.fromFile(new File(path)));
		vuPage = pdfDocument.a(0);
		// On a null page the constructor returns early, so pdfbmp stays null and later render
		// calls have no page to use.
		if(vuPage == null) { 
			isOpen = false;
			return; 
		} else isOpen = true;
		// For a page wider than tall, the target size is passed as height by width, and
		// setHorizontal then turns the result upright.
		if (vuPage.getWidth() > vuPage.getHeight()) {
			pdfbmp = vuPage.a((int) screen_height, (int) screen_width, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) screen_width, (int) screen_height, rect);
		}
		mylog("	Get a PdfPrint instance over\r\n");
	}

	/**
	 * Clamps each value to 0..255 in place, counts values per bin, then divides each bin by the
	 * number of samples. For example, {0, 0, 10, 300} gives bin 0 = 0.5 and bin 10 = 0.25, with
	 * 300 counted in bin 255.
	 */
	private double[] getHisto(int data[]) {
		double histogram[] = new double[256];
		for (int i = 0; i < histogram.length; i++)
			histogram[i] = 0;

		for (int i = 0; i < data.length; i++) {
			if (data[i] > 255)
				data[i] = 255;
			if (data[i] < 0) {
				data[i] = 0;
			}

			histogram[data[i]]++;
		}
		for (int i = 0; i < histogram.length - 1; i++) {
			histogram[i] /= data.length;
		}
		return histogram;
	}

	/**
	 * Iterative mean threshold. It starts midway between the clamped minimum and maximum, then
	 * averages the mean of the lower part [min, threshold) and the upper part [threshold, max),
	 * repeating until the value stops changing. For example, min 0 and max 200 start the search at
	 * 100.
	 */
	private int iterationGetThreshold(int data[]) {
		int minValue, maxValue;
		minValue = data[0];
		maxValue = data[0];
		for (int i = 0; i < data.length; i++) {
			if (data[i] > 255)
				data[i] = 255;
			if (data[i] < 0) {
				data[i] = 0;
			}
			if (minValue > data[i])
				minValue = data[i];
			if (maxValue < data[i])
				maxValue = data[i];
		}
		System.out.println(minValue + "&&&&&&" + maxValue);
		int threshold = (minValue + maxValue) / 2;
		int lastThreshold = 0;
		double mean1;
		double mean2;
		double sum;
		double count;
		double histogram[] = getHisto(data);
		while (threshold != lastThreshold) {
			lastThreshold = threshold;
			sum = 0;
			count = 0;
			for (int i = minValue; i < threshold; i++) {
				sum += i * histogram[i];
				count += histogram[i];
			}
			mean1 = (int) (sum / count);

			sum = 0;
			count = 0;
			for (int i = threshold; i < maxValue; i++) {
				sum += i * histogram[i];
				count += histogram[i];
			}
			mean2 = (int) (sum / count);

			threshold = (int) ((mean1 + mean2) / 2);
		}

		return threshold;
	}
	/**
	 * Appends the text in GB2312 encoding to logdata.txt in external storage, but only when that
	 * file already exists. It returns false if the file is absent or the write throws.
	 */
	private boolean mylog(String data) {
		File file = new File(Environment.getExternalStorageDirectory() + "/logdata.txt");
		if (!file.exists()) { 
			return false;
		} else {
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			try {
				fos = new FileOutputStream(file, true);
				bos = new BufferedOutputStream(fos);
				bos.write(data.getBytes("GB2312"));// 以指定编码写入数据
				bos.close();
				fos.close();

			} catch (Exception e) {
				System.out.println(e.toString());
				return false;
			}
		}
		return true;
	}
	/**
	 * Returns a column-major bitmap of dark pixels, with t = h/8 bytes per column and the top
	 * pixel of each 8-row group in bit 7. Gray uses the weights 30/59/11 out of 100, and a pixel
	 * is set when gray is below 170. For example, with h = 48 (t = 6), the pixel at column 2, row
	 * 10 sets bit 0x20 of byte 2*6+1 = 13.
	 */
	private byte[] pdfData(Bitmap bm) {
		mylog("	Enter pdfData(Bitmap bm) and the width&height="+bm.getWidth()+","+bm.getHeight()+"\r\n");
		int w = bm.getWidth(), h = bm.getHeight();
		// The height is cut down to a multiple of 24, the band height used by pdf2print, so any
		// rows below that are ignored.
		if (h % 24 != 0)
			h = (h / 24) * 24;
		int t = h / 8;
		int[] pixel = new int[w * h];
		bm.getPixels(pixel, 0, w, 0, 0, w, h);
		int gray;
		int[][] c = new int[h][w];
		int t1 = 0;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {
				c[i][j] = pixel[t1];
				t1++;
			}
		}
		byte[] b = new byte[pixel.length / 8];
		for (int j = 0; j < w; j++) {
			for (int i = 0; i < h; i++) {
				int rgb = c[i][j];
				gray = (((rgb & 0x00FF0000) >> 16) * 30
						+ ((rgb & 0x0000FF00) >> 8) * 59 + (rgb & 0x000000FF) * 11) / 100;
				int l = j * t + i / 8;
				if (gray < 170)
					b[l] = (byte) (b[l] | (0x1 << (7 - (i % 8))));

			}
		}
		mylog("	Out pdfData()\r\n");
		return b;
	}

	/**
	 * Rotates pdfbmp by -90 degrees into a new bitmap and replaces the field, so its width and
	 * height swap.
	 */
	private void setHorizontal() {
		mylog("	Enter setHorizontal()\r\n");
		matrix.reset();
		matrix.setRotate(-90);
		float width = pdfbmp.getWidth(), height=pdfbmp.getHeight();
		pdfbmp = Bitmap.createBitmap(pdfbmp, 0, 0, (int)width, (int)height,matrix, true);
		mylog("	out setHorizontal()\r\n");
	}

	public Bitmap getBitmap() {
		mylog("	Enter getBitmap()\r\n");
		return pdfbmp;
	}

	/**
	 * Makes the given page current for later zoom and paper-size calls, and picks the orientation
	 * from the page's own proportions.
	 */
	public Bitmap getPage(int page) {
		mylog("	Enter getPage() and param="+page+"\r\n");
		vuPage = pdfDocument.a(page);
		if (vuPage.getWidth() > vuPage.getHeight()) {  
			pdfbmp = vuPage.a((int) screen_height, (int) screen_width, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) screen_width, (int) screen_height, rect);
		}
		mylog("	out getPage()\r\n");
		return pdfbmp;
	}

	public int getTotalNum() {
		mylog("	Enter getTotalNum()\r\n");
		int t = pdfDocument.a();
		mylog("		getTotalNum() returned:"+t+"\r\n");
		return t;
	}

	/**
	 * Returns false as soon as any send fails, and true only after the final carriage-return send
	 * succeeds. The width is split into four column ranges, each sent with its own 5-byte header.
	 * For example, w = 1001 gives the ranges [0,250), [250,500), [500,750) and [750,1001).
	 */
	public boolean pdf2print(SmartPrint mSmartPrint, Bitmap bm, float xdata,
			float ydata) {
		mylog("	Enter pdf2print(SmartPrint mSmartPrint, Bitmap bm, float xdata, float ydata) and the width&height&xdata&ydata="
				+bm.getWidth()+","+bm.getHeight()+","+xdata+","+ydata	+"\r\n");
		int w = bm.getWidth(), h = bm.getHeight();
		if (h % 24 != 0)
			h = (h / 24) * 24;
		int w1 = (w / 2) / 2;
		int w2 = w / 2;
		int w3 = ((w - w2) / 2) + w2;

		// Because the loop compares an int with a float, the command logged as Y positioning is
		// sent ceil(10*ydata) times; for example, ydata = 1.25 gives 13 sends.
		float y = 10 * ydata;
		byte[] setposition = { 27, (byte) 0x4a, 18 };
		boolean r = true;
		for (int i = 0; i < y; i++) {
			r = mSmartPrint.Print_Send(setposition);
			mylog("		定位到Y返回："+r+"\r\n");
			if (!r)return false;
		}
		System.out.println("%%%%%%%%%%%%%%%%开始"
				+ System.currentTimeMillis() / 100);
		mylog("		解析成字节数组开始\r\n");
		byte[] data = pdfData(bm);
		mylog("		解析成字节数组完成\r\n");
	   System.out.println("%%%%%%%%%%%%%%%%结束"
          + System.currentTimeMillis() / 100);

		int wh = w1 * 3;
		int wh1 = (w2 - w1) * 3;
		int wh2 = (w3 - w2) * 3;
		int wh3 = (w - w3) * 3;

		int t = h;
		int t1 = t / 8;

		// Each buffer holds a 5-byte header plus 3 data bytes per column. Bytes 3 and 4 of the
		// header are the column count, low byte then high byte.
		byte[] sendtxt1 = new byte[wh + 5];
		byte[] sendtxt2 = new byte[wh1 + 5];
		byte[] sendtxt3 = new byte[wh2 + 5];
		byte[] sendtxt4 = new byte[wh3 + 5];
		sendtxt1[0] = (byte) 27;
		sendtxt1[1] = 42;
		sendtxt1[2] = 39;
		sendtxt1[3] = (byte) (w1 % 256);
		sendtxt1[4] = (byte) (w1 / 256);

		sendtxt2[0] = (byte) 27;
		sendtxt2[1] = 42;
		sendtxt2[2] = 39;
		sendtxt2[3] = (byte) (wh1 / 3 % 256);
		sendtxt2[4] = (byte) (wh1 / 3 / 256);

		sendtxt3[0] = (byte) 27;
		sendtxt3[1] = 42;
		sendtxt3[2] = 39;
		sendtxt3[3] = (byte) (wh2 / 3 % 256);
		sendtxt3[4] = (byte) (wh2 / 3 / 256);

		sendtxt4[0] = (byte) 27;
		sendtxt4[1] = 42;
		sendtxt4[2] = 39;
		sendtxt4[3] = (byte) (wh3 / 3 % 256);
		sendtxt4[4] = (byte) (wh3 / 3 / 256);

		// Sent before every band; it is logged as X positioning, using xdata*6 as its position
		// byte.
		byte[] c1 = { (byte) 13, 27, 36, (byte) (xdata * 6), 0 };
		// Bytes 2 and 3 are filled per segment with that segment's column count. It is sent in
		// place of an all-zero segment and logged as moving the print head.
		byte[] c2 = { 27, (byte) 0x5c, (byte) 0, (byte) 0 };
		byte[] c3 = { 27, 74, 24 };
		System.out.println("@@@@@@@@@@@@@@开始"
				+ System.currentTimeMillis() / 100);
		mylog("		开始发送打印数据，需发送行数:"+t1+"\r\n");
		// Each step handles one 24-row band: 3 bytes per column, taken from offset j inside every
		// column's t1 bytes.
		for (int j = 0; j < t1; j += 3) {
			mylog("		开始发送第"+(j+1)+"行数据\r\n");
			r = mSmartPrint.Print_Send(c1);
			mylog("		定位到X位置返回："+r+"\r\n");
			if (!r) return false;
			// data is column-major: each column holds t1 bytes, a band takes 3 of them
			int xx = 5;
			for (int i1 = 0; i1 < w1; i1++) {
				for (int i2 = 0; i2 < 3; i2++) {
					sendtxt1[xx] = data[j + i2 + t1 * i1];
					xx++;
				}
			}
			xx = 5;
			for (int i1 = w1; i1 < w2; i1++) {
				for (int i2 = 0; i2 < 3; i2++) {
					sendtxt2[xx] = data[j + i2 + t1 * i1];
					xx++;
				}
			}
			xx = 5;
			for (int i1 = w2; i1 < w3; i1++) {
				for (int i2 = 0; i2 < 3; i2++) {
					sendtxt3[xx] = data[j + i2 + t1 * i1];
					xx++;
				}
			}
			xx = 5;
			for (int i1 = w3; i1 < w; i1++) {
				for (int i2 = 0; i2 < 3; i2++) {
					sendtxt4[xx] = data[j + i2 + t1 * i1];
					xx++;
				}
			}

			// Each scan stops at the first nonzero data byte and marks whether its segment has
			// anything to print.
			boolean hasPrint1 = false;
			int s1 = 0, s2 = 5;
			while (s1 < wh) {
				if (sendtxt1[s2++] != 0) {
					hasPrint1 = true;
					break;
				}
				s1++;
			}
			boolean hasPrint2 = false;
			s1 = 0;
			s2 = 5;
			while (s1 < wh1) {
				if (sendtxt2[s2++] != 0) {
					hasPrint2 = true;
					break;
				}
				s1++;
			}
			boolean hasPrint3 = false;
			s1 = 0;
			s2 = 5;
			while (s1 < wh2) {
				if (sendtxt3[s2++] != 0) {
					hasPrint3 = true;
					break;
				}
				s1++;
			}
			boolean hasPrint4 = false;
			s1 = 0;
			s2 = 5;
			while (s1 < wh3) {
				if (sendtxt4[s2++] != 0) {
					hasPrint4 = true;
					break;
				}
				s1++;
			}
			// A band with no dark pixels in any segment sends only the c3 command, which is logged
			// as feeding one line.
			if (hasPrint1 || hasPrint2 || hasPrint3 || hasPrint4) {
				if (hasPrint1)
				{
					r = mSmartPrint.Print_Send(sendtxt1);
					mylog("		打印模块1返回："+r+"\r\n");
					if (!r) return false;
				}
				else
				{
					c2[2] = (byte) (w1 % 256);
					c2[3] = (byte) (w1 / 256);
					r = mSmartPrint.Print_Send(c2);
					
					mylog("		移动打印头1返回："+r+"\r\n");
					if (!r) return false;
				}
				if (hasPrint2)
				{
					r = mSmartPrint.Print_Send(sendtxt2);
					mylog("		打印模块2返回："+r+"\r\n");
					if (!r) return false;
				}
				else {
					c2[2] = (byte) (wh1 / 3 % 256);
					c2[3] = (byte) (wh1 / 3 / 256);
					r = mSmartPrint.Print_Send(c2);
					mylog("		移动打印头2返回："+r+"\r\n");
					if (!r) return false;
				}
				if (hasPrint3)
				{
					r = mSmartPrint.Print_Send(sendtxt3);
					mylog("		打印模块3返回："+r+"\r\n");
					if (!r) return false;
				}
				else {
					c2[2] = (byte) (wh2 / 3 % 256);
					c2[3] = (byte) (wh2 / 3 / 256);
					r = mSmartPrint.Print_Send(c2);
					mylog("		移动打印头3返回："+r+"\r\n");
					if (!r) return false;
				}
				if (hasPrint4)
				{
					r = mSmartPrint.Print_Send(sendtxt4);
					mylog("		打印模块4返回："+r+"\r\n");
					if (!r) return false;
				}
				else {
					c2[2] = (byte) (wh3 / 3 % 256);
					c2[3] = (byte) (wh3 / 3 / 256);
					r = mSmartPrint.Print_Send(c2);
					mylog("		移动打印头4返回："+r+"\r\n");
					if (!r) return false;
				}
			}
			r = mSmartPrint.Print_Send(c3);
			mylog("		走纸一行返回："+r+"\r\n");
			if (!r) return false;
		}
		System.out.println("@@@@@@@@@@@@@@结束"
				+ System.currentTimeMillis() / 100);
		byte[] c = { 13 };
		r = mSmartPrint.Print_Send(c);
		// The BT_done call runs only when getDevice() returns 1, before the result of the
		// carriage-return send is checked.
		if (mSmartPrint.getDevice() == 1) mSmartPrint.BT_done();
		mylog("		数据发送完成，发送回车指令返回："+r+"\r\n");
		if (!r)
			return false;
		mylog("	成功发送完毕，函数返回true\r\n");
		return true;
	}

	/**
	 * Scales the stored size by a across and b down without storing the new size, so repeated
	 * calls do not compound.
	 */
	public Bitmap pdfZoom(double a, double b) {
		mylog("	Enter pdfZoom(double width,double height) and params="+a+","+b+"\r\n");
		double w = screen_width * a;
		double h = screen_height * b;
		if (vuPage.getWidth() > vuPage.getHeight()) {
			pdfbmp = vuPage.a((int) h, (int) w, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) w, (int) h, rect);
		}
		mylog("	out pdfZoom()\r\n");
		return pdfbmp;
	}

	/**
	 * Sets the height to size*2093/297 and derives the width from it. For example, size 148.5
	 * gives 1046.5 by 740, and the current page is then re-rendered.
	 */
	public void setPaperSize(double size) {
		mylog("	Enter setPaperSize() and param="+size+"\r\n");
		screen_height = ((size * 2093) / 297);
		screen_width = screen_height * 1480 / 2093;
		if (vuPage.getWidth() > vuPage.getHeight()) {
			pdfbmp = vuPage.a((int) screen_height, (int) screen_width, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) screen_width, (int) screen_height, rect);
		}
		mylog("	out setPaperSize()\r\n");
	}

	/**
	 * The caller chooses the orientation here instead of relying on the page's proportions.
	 */
	public Bitmap getPage(int num, boolean setRotation) {
		mylog("	Enter getPage() and params="+num+","+setRotation+"\r\n");
		vuPage = pdfDocument.a(num);
		if (setRotation) {
			pdfbmp = vuPage.a((int) screen_height, (int) screen_width, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) screen_width, (int) screen_height, rect);
		}
		mylog("	out getPage()\r\n");
		return pdfbmp;
	}

	/**
	 * The same as setPaperSize(double), except that setRotation, not the page shape, chooses
	 * between portrait and rotated output.
	 */
	public void setPaperSize(double size, boolean setRotation) {
		mylog("	Enter setPaperSize() and params="+size+","+setRotation+"\r\n");
		screen_height = ((size * 2093) / 297);
		screen_width = screen_height * 1480 / 2093;
		if (setRotation) {
			pdfbmp = vuPage.a((int) screen_height, (int) screen_width, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) screen_width, (int) screen_height, rect);
		}
		mylog("	out setPaperSize()\r\n");
	}

	public Bitmap pdfZoom(double a, double b, boolean setRotation) {
		mylog("	Enter pdfZoom(double width,double height,boolean setRotation) and params="+a+","+b+","+setRotation+"\r\n");
		double w = screen_width * a;
		double h = screen_height * b;
		if (setRotation) {
			pdfbmp = vuPage.a((int) h, (int) w, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) w, (int) h, rect);
		}
		mylog("	out pdfZoom()\r\n");
		return pdfbmp;

	}

	/**
	 * Uses one factor for both axes, so the 1480:2093 proportion of the stored size is kept.
	 */
	public Bitmap pdfZoom(double a) {
		mylog("	Enter pdfZoom(double a) and param="+a+"\r\n");
		double w = screen_width * a;
		double h = screen_height * a;
		if (vuPage.getWidth() > vuPage.getHeight()) {
			pdfbmp = vuPage.a((int) h, (int) w, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) w, (int) h, rect);
		}
		mylog("	out pdfZoom()\r\n");
		return pdfbmp;
	}

	/**
	 * Scales both axes by a, with setRotation choosing the orientation.
	 */
	public Bitmap pdfZoom(double a, boolean setRotation) {
		mylog("	Enter pdfZoom(double a,boolean setRotation) and params="+a+","+setRotation+"\r\n");
		double w = screen_width * a;
		double h = screen_height * a;
		if (setRotation) {
			pdfbmp = vuPage.a((int) h, (int) w, rect);
			setHorizontal();
		} else {
			pdfbmp = vuPage.a((int) w, (int) h, rect);
		}
		mylog("	out pdfZoom()\r\n");
		return pdfbmp;
	}

}
