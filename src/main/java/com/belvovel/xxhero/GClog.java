/*
 * Writes debug messages to the Android log under the fixed tag GClog.
 */
package com.belvovel.xxhero;

import android.util.Log;

public class GClog {
	public static void LogD(String msg) {
		Log.d("GClog", msg);
	}
}
