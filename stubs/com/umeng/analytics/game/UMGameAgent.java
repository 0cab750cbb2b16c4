/* Stand-in for Umeng game analytics: no server; each call is logged under the tag UMGameAgent, starting with the member's name. */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
	private static void log(String call) {
		Log.d("UMGameAgent", call);
	}

	public static void setDebugMode(boolean debug) {
		log("setDebugMode");
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig");
	}

	public static void openActivityDurationTrack(boolean track) {
		log("openActivityDurationTrack");
	}

	public static void setAutoLocation(boolean auto) {
		log("setAutoLocation");
	}

	public static void init(Context context) {
		log("init");
	}

	public static void onResume(Context context) {
		log("onResume");
	}

	public static void onPause(Context context) {
		log("onPause");
	}
}
