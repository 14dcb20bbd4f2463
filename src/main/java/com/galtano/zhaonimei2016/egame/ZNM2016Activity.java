/*
 * Game activity that wires LActivity's hooks to the EgamePay SDK: it initializes the SDK on
 * create, keeps the screen bright with a wake lock held only while resumed, sends the back key to
 * the SDK exit dialog, and turns recharge prices into SDK tool aliases whose pay outcomes are
 * reported through rechargeResult.
 */
package com.galtano.zhaonimei2016.egame;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.galtano.LActivity;

import java.util.HashMap;
import java.util.Map;

public class ZNM2016Activity extends LActivity {
	/**
	 * Hides LActivity.mActivity; super.onCreate sets that one and this line sets this one.
	 */
	static ZNM2016Activity mActivity = null;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	int GameId;
	int ChannelId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ZNM");
		EgamePay.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Acquire here and release in onPause stay paired, since a wake lock counts its acquires
		// by default.
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dispatch = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Only the key-up reaches the default handling; any other back action opens the exit
			// dialog and is consumed.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				dispatch = super.dispatchKeyEvent(event);
				break;
			}
			exitGame();
			break;
		default:
			dispatch = super.dispatchKeyEvent(event);
		}
		return dispatch;
	}

	private void exitGame() {
		EgamePay.exit(mActivity, new EgameExitListener() {
			@Override
			public void exit() {
				// Ends the process once the SDK's exit is confirmed; cancel leaves the game
				// running.
				System.exit(0);
			}

			@Override
			public void cancel() {
				
			}
		});
	}

	@Override
	public boolean showRecharge(int price, String orderId) {
		HashMap<String, String> payParams = new HashMap<String, String>();
		// Only 100, 600 and 1800 map to tools, e.g. 600 gives TOOL2; other prices start no
		// payment.
		if (price == 100) {
			payParams.put("toolsAlias", "TOOL1");
		} else if (price == 600) {
			payParams.put("toolsAlias", "TOOL2");
		} else if (price == 1800){
			payParams.put("toolsAlias", "TOOL3");
		} else {
			return false;
		}
		payParams.put("priority",  "sms");
		Pay(payParams);
		return true;
	}
	
	private void Pay(HashMap<String, String> payParams) {
		EgamePay.pay(mActivity, payParams, new EgamePayListener() {

			@Override
			public void paySuccess(Map<String, String> params) {
				// Reports 1 success, 2 failure and 3 cancel back to script.
				rechargeResult(1);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				rechargeResult(2);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				rechargeResult(3);
			}
		});
	}

	@Override
	public void showMoreGamesDialog() {
		EgamePay.moreGame(mActivity);

	}

}
