package com.galtano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galtano.zhaonimei2016.egame.ZNM2016Activity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app in Robolectric and plays the script's part. -Dcalls holds script
 * calls split by ';', each a method name and its arguments split by spaces, for example
 * -Dcalls="getChannelId;recharge 600 A1". Each is made to LActivity's public static method of that
 * name and argument count, as the engine does; the call, its returned value and every line the app
 * logs (so each line sent to script) are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		// Routes every app log line, including the script lines from the bridge, to the output.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(ZNM2016Activity.class).setup();
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split("\\s+");
			// An empty -Dcalls, or an empty piece between two ';', splits to a single empty word.
			if (words[0].isEmpty()) {
				continue;
			}
			Method method = find(words[0], words.length - 1);
			Object[] args = new Object[words.length - 1];
			for (int i = 0; i < args.length; i++) {
				// Only int parameters are parsed; any other parameter type gets the raw string.
				boolean isInt = method.getParameterTypes()[i] == int.class;
				args[i] = isInt ? Integer.valueOf(words[i + 1]) : words[i + 1];
			}
			System.out.println("> " + call.trim());
			System.out.println("returned: " + method.invoke(null, args));
			// Runs the work the call posted to the main looper, so its script lines print before
			// the next call.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Method find(String name, int argumentCount) {
		for (Method method : LActivity.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterCount() == argumentCount
					&& Modifier.isStatic(method.getModifiers())) {
				return method;
			}
		}
		throw new IllegalArgumentException("LActivity has no public static " + name + " with "
				+ argumentCount + " arguments");
	}
}
