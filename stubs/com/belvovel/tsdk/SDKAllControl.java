/* Stand-in for the 360 channel SDK layer (sign-in, payment, toolbar, exit dialog): each call is logged under the tag SDKAllControl; onExit, as if the exit dialog were confirmed, finishes the game. */
package com.belvovel.tsdk;

import android.app.Activity;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class SDKAllControl {
	private static Activity mActivity;

	private static void log(String call) {
		Log.d("SDKAllControl", call);
	}

	public static void init(Activity activity) {
		mActivity = activity;
		log("init");
	}

	public static void setGLSurfaceView(Cocos2dxGLSurfaceView view) {
		log("setGLSurfaceView " + view);
	}

	public static void onPause() {
		log("onPause");
	}

	public static void removeToolBar() {
		log("removeToolBar");
	}

	public static void onDestroy() {
		log("onDestroy");
	}

	public static void onExit() {
		log("onExit");
		mActivity.finish();
	}
}
