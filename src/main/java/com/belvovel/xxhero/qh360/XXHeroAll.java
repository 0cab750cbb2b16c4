/*
 * Runs a Cocos2d-x Lua game activity that ties lifecycle events to SDKAllControl and Umeng
 * analytics, and can lay a positioned web view over the game. onCreate stores the instance, adds a
 * full-screen FrameLayout on top of the game view and initialises the SDK. makeWebView and
 * removeWebView both run on the UI thread and share m_webView and topLayout. onStop marks when the
 * app has left the foreground so the next onResume can notify the SDK once.
 */
package com.belvovel.xxhero.qh360;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.belvovel.tsdk.SDKAllControl;
import com.belvovel.xxhero.GClog;
import com.umeng.analytics.game.UMGameAgent;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class XXHeroAll extends Cocos2dxActivity {
	static {
		// Loaded in the static block so the native library is present before any activity instance
		// exists.
		System.loadLibrary("cocos2dlua");

	}

	/**
	 * Set in onCreate, so getInstance returns null before that.
	 */
	static XXHeroAll mInstance = null;
	private WebView m_webView = null;
	FrameLayout m_webLayout = null;
	LinearLayout topLayout = null;
	public boolean isInitUmeng = false;
	/**
	 * Starts true so the first onResume does not notify the SDK.
	 */
	private boolean isAppForeground = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		// This FrameLayout is only a container for web view overlays and covers the whole content
		// area.
		m_webLayout = new FrameLayout(mInstance);
		addContentView(m_webLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 设置不息屏
		XXHeroAll.this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		SDKAllControl.init(this);
		SDKAllControl.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
	}

	// 友盟统计
	public void addUMeng() {
		// The flag makes repeated calls no-ops and also gates the Umeng calls in onResume and
		// onPause.
		if (!isInitUmeng) {
			UMGameAgent.setDebugMode(false);// 关闭运行时日志输出
			UMGameAgent.updateOnlineConfig(this);
			UMGameAgent.openActivityDurationTrack(false);// 禁止默认的页面统计方式
			// 自动获取地理位置
			UMGameAgent.setAutoLocation(true);
			UMGameAgent.init(this);
			isInitUmeng = true;
			Log.d("test", "start someThing");
		}

	}

	public static XXHeroAll getInstance() {
		return mInstance;
	}

	public void makeWebView(final String url, final float width,
			final float height, final float wp, final float hp) {
		// A web view that is still shown is removed and destroyed first.
		removeWebView();
		// removeWebView also goes through runOnUiThread, so its removal is queued or run before
		// this creation and never destroys the new view.
		XXHeroAll.this.runOnUiThread(new Runnable() {
			@SuppressLint("NewApi")
			public void run() {
				m_webView = new WebView(mInstance);
				m_webView.loadUrl(url);
				m_webView.requestFocus();
				m_webView.getSettings().setCacheMode(
						WebSettings.LOAD_NO_CACHE);
				topLayout = new LinearLayout(mInstance);
				// 获取画面尺寸
				int frameWidth = Cocos2dxGLSurfaceView.getInstance().getWidth();
				int frameHeight = Cocos2dxGLSurfaceView.getInstance()
						.getHeight();
				GClog.LogD("frameWidth :" + frameWidth + "frameHeight :"
						+ frameHeight);
				GClog.LogD("height :" + height + "height :" + height);
				// The float sizes are cut to whole pixels, e.g. width 320.9 gives 320.
				topLayout.addView(m_webView, new ViewGroup.LayoutParams(
						(int) width, (int) height));
				// 生成布局
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						(int) width, // 布局宽度
						(int) height // 布局高度
		);

				// 位置
				int x = (int) wp;
				int y = (int) hp;
				param.setMargins(x, y, 0, 0);

				// Replaces the params given in addView so the margins offset the view, e.g. wp
				// 10.7 and hp 40.2 put it 10 pixels from the left and 40 from the top.
				m_webView.setLayoutParams(param);
				// 把LinearLayout 添加到FrameLayout
				m_webLayout.addView(topLayout);
				// Color.alpha(0) is 0, so the container background is fully transparent.
				m_webLayout.setBackgroundColor(Color.alpha(0));
			}
		});

	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new LuaGLSurfaceView(this);
	}

	public void removeWebView() {
		XXHeroAll.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GClog.LogD("remove");
				if (topLayout != null) {
					m_webLayout.removeView(topLayout);
					topLayout.destroyDrawingCache();
					// Both references are cleared only here, so a topLayout without a web view
					// stays referenced.
					if (m_webView != null) {
						m_webView.stopLoading();
						topLayout.removeView(m_webView);
						m_webView.destroy();
						m_webView = null;
						topLayout = null;
					}
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		GClog.LogD("onResume");
		if (isInitUmeng) {
			UMGameAgent.onResume(this);
		}
		// Only true after onStop saw the app leave the foreground.
		if (!isAppForeground) {
			SDKAllControl.onPause();
			isAppForeground = true;
		}
	}

	protected void onPause() {
		super.onPause();
		GClog.LogD("onPause");
		if (isInitUmeng) {
			UMGameAgent.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping because another activity of this app opened keeps the flag true.
		if (!isAppOnForeground()) {
			isAppForeground = false;
		}
	}

	@Override
	protected void onDestroy() {
		// The toolbar is removed before the activity's own teardown and SDK teardown.
		SDKAllControl.removeToolBar();
		super.onDestroy();
		SDKAllControl.onDestroy();

	}

	// 判断程序是否在前台运行
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		boolean isForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return isForeground;

		// Returns true on the first process whose name equals the package and is foreground; an
		// empty list gives false.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				isForeground = true;
				break;
			}
		}
		return isForeground;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and exit is left to the SDK.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SDKAllControl.onExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
