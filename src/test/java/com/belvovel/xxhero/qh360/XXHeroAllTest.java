/*
 * Robolectric tests drive XXHeroAll through its lifecycle with ActivityController and check the
 * results through shadows: captured log output, the ActivityManager's faked process list, and
 * WebView state. JUnit builds a new test object for each test, so every test gets a fresh activity
 * from the field initializers. Checks on SDK and analytics calls rely on the stubs logging each
 * call under their own class tag, which logs(tag) turns into an ordered list of call names.
 */
package com.belvovel.xxhero.qh360;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XXHeroAllTest {
	/**
	 * setup() takes the activity through create, start and resume, so every test begins with a
	 * running activity.
	 */
	ActivityController<XXHeroAll> controller = Robolectric.buildActivity(XXHeroAll.class).setup();
	XXHeroAll activity = controller.get();
	/**
	 * Shadow of the real ActivityManager service, which setProcess uses to fake the running
	 * processes that isAppOnForeground reads.
	 */
	ShadowActivityManager activityManager = shadowOf(activity.getApplicationContext().getSystemService(ActivityManager.class));

	/**
	 * Returns the messages logged under the tag, in order; because the stubs log each call's name,
	 * this is the call sequence.
	 */
	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList();
	}

	/**
	 * Replaces the whole running-process list with a single entry of the given name and
	 * importance.
	 */
	void setProcess(String name, int importance) {
		RunningAppProcessInfo process = new RunningAppProcessInfo(name, 1, null);
		process.importance = importance;
		activityManager.setProcesses(List.of(process));
	}

	@Test
	public void start() {
		assertSame(activity, XXHeroAll.getInstance());
		// Passes only if the last GL view constructed is a LuaGLSurfaceView, since the stub's
		// getInstance returns the most recent one.
		assertTrue(Cocos2dxGLSurfaceView.getInstance() instanceof LuaGLSurfaceView);
		assertNotNull(activity.m_webLayout.getParent());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("com.belvovel.xxhero.qh360", activity.getPackageName());
	}

	WebView showWebView() {
		// Fractional sizes are passed so that conversion to integer layout values can be checked.
		activity.makeWebView("http://localhost/notice", 320.7f, 240.2f, 10.9f, 20f);
		// Runs tasks queued on the main looper so the web view is in place before it is inspected.
		ShadowLooper.idleMainLooper();
		assertSame(activity.topLayout, activity.m_webLayout.getChildAt(0));
		return (WebView) activity.topLayout.getChildAt(0);
	}

	@Test
	public void makeWebView() {
		WebView webView = showWebView();
		assertEquals("http://localhost/notice", shadowOf(webView).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) webView.getLayoutParams();
		// Fractions are truncated toward zero: 320.7, 240.2, 10.9 and 20.0 give 320, 240, 10 and
		// 20.
		assertArrayEquals(new int[] {320, 240, 10, 20}, new int[] {param.width, param.height, param.leftMargin, param.topMargin});
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.m_webLayout.getBackground()).getColor());
	}

	@Test
	public void removeWebView() {
		// Removing before any web view exists covers the empty case and must not throw.
		activity.removeWebView();
		WebView webView = showWebView();
		activity.removeWebView();
		// Runs queued main-looper work, then checks that the layout is emptied, topLayout is
		// cleared and the WebView is destroyed.
		ShadowLooper.idleMainLooper();
		assertEquals(0, activity.m_webLayout.getChildCount());
		assertNull(activity.topLayout);
		assertTrue(shadowOf(webView).wasDestroyCalled());
	}

	@Test
	public void addUMeng() {
		// This cycle happens before registration, so it must add no UMGameAgent calls; the
		// expected list starts with setDebugMode.
		controller.pause().resume();
		activity.addUMeng();
		// A second registration must not initialize again, because each setup call appears only
		// once in the expected list.
		activity.addUMeng();
		// After registration, one pause and resume cycle forwards exactly one onPause and one
		// onResume.
		controller.pause().resume();
		assertEquals(List.of("setDebugMode", "updateOnlineConfig", "openActivityDurationTrack", "setAutoLocation", "init",
				"onPause", "onResume"), logs("UMGameAgent"));
	}

	@Test
	public void returnFromBackground() {
		controller.pause().stop().restart().resume();
		// With only another package running, the app is not reported as being in the foreground.
		setProcess("com.other", IMPORTANCE_FOREGROUND);
		assertFalse(activity.isAppOnForeground());
		// Lists the app's own package, but with cached rather than foreground importance, for the
		// stop and restart that follow.
		setProcess(activity.getPackageName(), IMPORTANCE_CACHED);
		controller.pause().stop();
		controller.restart().resume().pause().resume();
		// Across every pause in this test, SDKAllControl.onPause is logged exactly once.
		assertEquals(1, logs("SDKAllControl").stream().filter("onPause"::equals).count());
	}

	@Test
	public void backKey() {
		// A key other than back is not consumed and leaves the activity running.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(activity.isFinishing());
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shutdown() {
		controller.pause().stop();
		// Drops earlier log output so that only the calls made during destroy are compared.
		ShadowLog.clear();
		controller.destroy();
		// Order matters: the toolbar must be removed before the SDK's onDestroy.
		assertEquals(List.of("removeToolBar", "onDestroy"), logs("SDKAllControl"));
	}
}
