/*
 * Turns raw photo bytes into an Android Bitmap. Input of exactly 1024 bytes is written to a WLT
 * file in the JVM temp directory, converted to a PNG by WltConverter, and then read back through a
 * file stream. Any other length is decoded in memory. Failures are printed and give a null bitmap
 * rather than an exception.
 */
package card;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;


import com.renletro.reader.DebugPrinter;
import com.renletro.wlt.WltConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapDecoder {

	public BitmapDecoder() {
	}

	public static Bitmap decodeBitmap(byte[] pucHeadImg) {
		Bitmap bitmap = null;
		// a 1024-byte photo is WLT data and goes through a PNG file first
		if (pucHeadImg.length == 1024) {
			// The stream is null when the PNG could not be opened, so the close below is guarded.
			FileInputStream stream = openPngStream(pucHeadImg);
			bitmap = BitmapFactory.decodeStream(stream);
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				bitmap = BitmapFactory.decodeByteArray(pucHeadImg, 0,
						pucHeadImg.length);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return bitmap;
	}

	private static String photoDir() {
		return new File(System.getProperty("java.io.tmpdir")).getAbsolutePath();
	}

	private static void writeAndConvert(byte[] pucHeadImg) {
		String path = photoDir();
		String wlt = path + "/123.wlt";
		String png = path + "/123.png";
		// Deleting the old PNG first keeps a previous photo from being read back if this
		// conversion fails.
		new File(png).delete();
		// The outer Throwable catch also traps Errors raised by the converter, so they are logged
		// with a failure message instead of escaping.
		try {
			try {
				FileOutputStream fos = new FileOutputStream(new File(wlt));
				try {
					fos.write(pucHeadImg);
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				new WltConverter().convert(wlt, png);
			} catch (FileNotFoundException e) {
				DebugPrinter.log("解码头像失败");
				System.out.println("解码头像失败");
				e.printStackTrace();
			}
		}
		catch (Throwable t)
		{
			DebugPrinter.log("解码头像失败，不支持64位处理器");
			System.out.println("解码头像失败，不支持64位处理器");
			t.printStackTrace();
		}
	}

	private static FileInputStream openPngStream(byte[] pucHeadImg) {
		writeAndConvert(pucHeadImg);
		FileInputStream fi;
		fi = null;
		String path = photoDir();
		String png_absolute_path = path + "/123.png";
		try {
			fi = new FileInputStream(png_absolute_path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fi;
	}


}
