package com.galtano.zhaonimei2016.egame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import com.galtano.LActivity;
import com.galtano.LApplication;
import com.galtano.NetState;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The jobs of the game shell, run as the script runs them: through LActivity's static methods. */
@RunWith(RobolectricTestRunner.class)
public class ZNM2016ActivityTest {
	/**
	 * Kept so one test can pause and resume the same activity it launched.
	 */
	private ActivityController<ZNM2016Activity> controller;
	private ZNM2016Activity activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(ZNM2016Activity.class).setup();
		activity = controller.get();
	}

	/** The messages logged under tag, after the queued GL-thread work has run. */
	private static List<String> logs(String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static List<String> scriptLines() {
		return logs("Cocos2dxJavascriptJavaBridge");
	}

	private static String lastPay() {
		List<String> pays = logs("EgamePay");
		// Throws IndexOutOfBoundsException when nothing was logged under EgamePay, so callers use
		// this only after a pay or moreGame call.
		return pays.get(pays.size() - 1);
	}

	@Test
	public void launchShowsGlViewStartsAnalyticsAndHoldsWakeLockOnlyWhileResumed() {
		assertSame(RuntimeEnvironment.getApplication(), LApplication.mApplication);
		assertTrue(LApplication.mApplication instanceof ZNM2016Application);
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertEquals(List.of("init YOUR_TALKINGDATA_APP_ID egame", "onResume"), logs("TalkingDataGA"));
		assertEquals(List.of("init"), logs("EgamePay"));
		assertTrue(activity.wakeLock.isHeld());

		controller.pause();
		// Index 2 is the third TalkingData line, after init and onResume.
		assertEquals("onPause", logs("TalkingDataGA").get(2));
		assertFalse(activity.wakeLock.isHeld());
		controller.resume();
		assertTrue(activity.wakeLock.isHeld());
		controller.pause();
		assertFalse(activity.wakeLock.isHeld());
	}

	@Test
	public void channelIdIsTheManifestMetaData() {
		assertEquals("egame", LActivity.getChannelId());
	}

	@Test
	public void deviceInfoJoinsChannelImeiMacIpAndVersion() {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		// The limit of -1 keeps trailing empty fields, so the empty sixth field still counts and
		// the length is 6 rather than 5.
		String[] fields = LActivity.getDeviceInfo().split(";", -1);
		assertEquals(6, fields.length);
		assertEquals("egame", fields[0]);
		assertEquals("860000000000001", fields[1]);
		assertEquals(LActivity.getLocalMacAddress(), fields[2]);
		// The MAC is checked only for its form: six lowercase hex pairs joined by colons. Field 3
		// is not checked.
		assertTrue(fields[2].matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
		assertEquals("1.0.0", fields[4]);
		assertEquals("", fields[5]);
	}

	@Test
	public void imeiFallsBackToAndroidIdWithoutDeviceId() {
		// No device id is set in this test, so getIMEI is expected to return this ANDROID_ID.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", LActivity.getIMEI());
	}

	@Test
	public void registerNetworkFilterReturnsAndPushesTheActiveNetwork() {
		// With no network set up by the test, the active network is expected to be mobile, and the
		// same value 2 is pushed to script.
		assertEquals(NetState.NETTYPE_MOBILE, LActivity.registerNetworkFilter());
		assertEquals(List.of("changeNetWorkState(2)"), scriptLines());
	}

	private void connect(boolean wifi, boolean mobile) {
		NetworkInfo wifiInfo = network(ConnectivityManager.TYPE_WIFI, wifi);
		NetworkInfo mobileInfo = network(ConnectivityManager.TYPE_MOBILE, mobile);
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is wifi when it is connected, otherwise mobile when that is
		// connected, otherwise null. Both per-type infos are also set, so any lookup by type sees
		// the same state.
		shadowOf(manager).setActiveNetworkInfo(wifi ? wifiInfo : mobile ? mobileInfo : null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiInfo);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileInfo);
	}

	private static NetworkInfo network(int type, boolean connected) {
		// Subtype 0 and isAvailable true. The detailed state and the state always agree with the
		// connected flag.
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/** The script lines that one connectivity broadcast sends, after earlier queued work has run. */
	private List<String> broadcastConnectivityChange() {
		shadowOf(Looper.getMainLooper()).idle();
		// The earlier idle runs work posted before this point, so clearing leaves only the lines
		// that this broadcast causes.
		ShadowLog.clear();
		activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		return scriptLines();
	}

	@Test
	public void networkChangesReachScriptAndWifiWinsOverMobile() {
		LActivity.registerNetworkFilter();
		// Each row is {wifi, mobile}. Both connected gives wifi, only mobile gives mobile, and
		// neither gives no network. registerNetworkFilter must then return that same state.
		boolean[][] networks = { { true, true }, { false, true }, { false, false } };
		int[] states = { NetState.NETTYPE_WIFI, NetState.NETTYPE_MOBILE, NetState.NETTYPE_NO };
		for (int i = 0; i < states.length; i++) {
			connect(networks[i][0], networks[i][1]);
			assertEquals(List.of("changeNetWorkState(" + states[i] + ")"),
					broadcastConnectivityChange());
			assertEquals(states[i], LActivity.registerNetworkFilter());
		}
		// A device without mobile telephony has no mobile network info.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// A null mobile info must still yield state 0 and not an exception.
		assertEquals(List.of("changeNetWorkState(0)"), broadcastConnectivityChange());
	}

	@Test
	public void rechargeOfKnownPricePaysBySmsAndScriptGetsUnpaid() {
		assertTrue(LActivity.recharge(600, "A1"));
		String pay = lastPay();
		assertTrue(pay, pay.contains("toolsAlias=TOOL2") && pay.contains("priority=sms"));
		assertEquals(List.of("rechargeResult(2)"), scriptLines());
	}

	@Test
	public void rechargeMapsPricesToToolsAndPaysNothingForOthers() {
		assertTrue(LActivity.recharge(100, "A1"));
		assertTrue(lastPay().contains("toolsAlias=TOOL1"));
		assertTrue(LActivity.recharge(1800, "A2"));
		assertTrue(lastPay().contains("toolsAlias=TOOL3"));
		// Cleared so that the pays of 100 and 1800 do not count in the checks for the unknown
		// price.
		ShadowLog.clear();
		// No tool matches 7, so recharge returns false, logs no pay and sends nothing to script.
		assertFalse(LActivity.recharge(7, "A3"));
		assertEquals(List.of(), logs("EgamePay"));
		assertEquals(List.of(), scriptLines());
	}

	@Test
	public void paySuccessAndCancelReachScript() {
		EgamePay.answerNextPay(EgamePay.PAY_SUCCESS);
		LActivity.recharge(100, "A1");
		// answerNextPay covers only one pay, so each recharge needs its own call. Success maps to
		// 1 and cancel to 3.
		EgamePay.answerNextPay(EgamePay.PAY_CANCEL);
		LActivity.recharge(100, "A2");
		assertEquals(List.of("rechargeResult(1)", "rechargeResult(3)"), scriptLines());
	}

	@Test
	public void musicIsEnabled() {
		assertTrue(LActivity.isMusicEnabled());
	}

	@Test
	public void loginCallbackWaitsThenSendsOneString() throws InterruptedException {
		long start = System.nanoTime();
		LActivity.loginCallback("u1", "t1");
		// loginCallback blocks for at least one second before sending.
		assertTrue(System.nanoTime() - start >= 1000000000L);
		// The quoted argument is "egame" followed by userId and auth, joined by ';'.
		assertEquals(List.of("userLoginCallback(\"egameu1;t1\")"), scriptLines());
	}

	@Test
	public void userLoginInfoIsEmptyUntilUserIdIsSet() {
		assertEquals("", LActivity.getUserLoginInfo());
		activity.userId = "u1";
		activity.auth = "t1";
		assertEquals("egameu1;t1", LActivity.getUserLoginInfo());
	}

	@Test
	public void moreGamesOpensEgameMoreGames() {
		LActivity.moreGames();
		assertEquals("moreGame ZNM2016Activity", lastPay());
	}

	@Test
	public void backDownOpensExitDialogWhoseCancelKeepsTheGame() {
		// Only ACTION_DOWN of the back key opens the exit dialog, and ACTION_UP is ignored.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}
}
