/*
 * Stand-in for the Cocos2d-x engine's GL view: a plain GLSurfaceView with no renderer, so the
 * caller may still choose its EGL config after constructing it.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
