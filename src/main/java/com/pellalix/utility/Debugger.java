/*
 * Sends messages to android.util.Log at debug, error, warning or info level, always under one
 * shared tag.
 */
package com.pellalix.utility;

import android.util.Log;

public final class Debugger {
	private static final String LogTag = "NirvanaNative";
	public static void LogD(String msg){
		Log.d(LogTag, msg);
	}
	public static void LogE(String msg){
		Log.e(LogTag, msg);
	}
	public static void LogW(String msg){
		Log.w(LogTag, msg);
	}
	public static void LogI(String msg){
		Log.i(LogTag, msg);
	}
}
