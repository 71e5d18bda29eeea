/*
 * Formats the current time as a 14-digit string, year through seconds with no separators, in the
 * default time zone, using one shared formatter.
 */
package com.veltefen.idocr.sdk.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TimestampFormatter {

	private static String PATTERN = "yyyyMMddHHmmss";

	private final static DateFormat FORMATTER = new SimpleDateFormat(PATTERN);

	/**
	 * SimpleDateFormat keeps internal state while formatting, so the shared instance is used only
	 * inside this synchronized method.
	 */
	public static synchronized String currentTimestamp() {
		return FORMATTER.format(new Date());
	}
}
