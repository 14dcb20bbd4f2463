/*
 * Stand-in for the egame pay SDK (billing). No payment is ever made: pay answers unpaid (payFailed)
 * unless a test's own call to answerNextPay set another answer for the next pay. exit shows a plain
 * confirm dialog; moreGame only logs the call.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	private static final String TAG = "EgamePay";
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;
	public static final int PAY_CANCEL = 3;
	/** Error code given to payFailed when nothing was paid. */
	private static final int ERROR_UNPAID = -1;
	private static int nextAnswer = PAY_FAILED;

	/** For tests only: the answer of the next pay call, after which pay answers unpaid again. */
	public static void answerNextPay(int answer) {
		nextAnswer = answer;
	}

	public static void init(Activity activity) {
		Log.i(TAG, "init");
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i(TAG, "pay " + params);
		int answer = nextAnswer;
		nextAnswer = PAY_FAILED;
		if (answer == PAY_SUCCESS) {
			listener.paySuccess(params);
		} else if (answer == PAY_CANCEL) {
			listener.payCancel(params);
		} else {
			listener.payFailed(params, ERROR_UNPAID);
		}
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Exit", (dialog, which) -> listener.exit())
				.setNegativeButton("Cancel", (dialog, which) -> listener.cancel())
				.show();
	}

	public static void moreGame(Activity activity) {
		Log.i(TAG, "moreGame " + activity.getClass().getSimpleName());
	}
}
