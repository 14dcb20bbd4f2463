/*
 * Stand-in for the Cocos2d-x engine's activity, which this project does not ship. It shows the
 * view that onCreateView() makes and runs "GL thread" work on the main looper; no engine, renderer
 * or script runs here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		setContentView(onCreateView());
	}

	public void runOnGLThread(Runnable runnable) {
		// Not Cocos2d-x's GL thread: this waits for main-looper idle.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
