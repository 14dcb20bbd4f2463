/*
 * Stand-in for the Cocos2d-x Java-to-script bridge: there is no script engine here, so each line
 * that Java sends to script is logged under this class's name and nothing runs.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static void evalString(String value) {
		Log.i("Cocos2dxJavascriptJavaBridge", value);
	}
}
