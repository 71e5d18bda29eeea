/*
 * Logging hooks gated by debugEnabled; both methods read the flag and produce no output.
 */
package com.renletro.reader;

public class ReaderLog {
	public static boolean debugEnabled;

	public static void log(String tag, String msg) {
		boolean enabled = debugEnabled;
	}

	public static void logError(String tag, String msg, Exception e) {
		boolean enabled = debugEnabled;
	}
}
