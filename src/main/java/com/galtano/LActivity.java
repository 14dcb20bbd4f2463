/*
 * Base Cocos2d-x activity that connects the game script to Android services through static methods
 * that act on the instance held in mActivity. Calls flow from those statics into instance hooks
 * (showRecharge, showMoreGamesDialog) that subclasses override, and results go back to script by
 * queuing evalString calls on the GL thread. Network state is watched by a NetState receiver whose
 * onReceive calls netStateChange, which forwards the state to the script function
 * changeNetWorkState. Device and login details are returned as semicolon-joined strings. mActivity
 * must be set, by onCreateView or onCreate, before any static method runs.
 */
package com.galtano;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tendcloud.tenddata.TalkingDataGA;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class LActivity extends Cocos2dxActivity{
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// LLANDGame should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		// Set here as well as in onCreate, since every static method reads mActivity.
		mActivity = this;
		return glSurfaceView;
	}

	/**
	 * The single instance that every static method acts through; a newer activity instance
	 * overwrites it.
	 */
	static LActivity mActivity;
	public String auth = null;
	/**
	 * An empty userId makes getUserLoginInfo return an empty string.
	 */
	public String userId = "";
	/** The receiver that registerNetworkFilter registered last, unregistered at destroy. */
	NetState reconnectReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// The channel id comes from the manifest meta-data key "channelid" through LApplication.
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID",
				getChannelId());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so analytics sees each foreground session.
		TalkingDataGA.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver exists only if registerNetworkFilter has been called at least once.
		if (reconnectReceiver != null) {
			unregisterReceiver(reconnectReceiver);
		}
	}

	/**
	 * 注册网络状态监听,如果网络状态有变化，会调用netStateChange(int state)
	 * 
	 * 该方法不能重写
	 * 
	 * @return 返回当前网络状态
	 */
	public static int registerNetworkFilter() {
		// Each call replaces the receiver of the call before, so every change reaches script once.
		if (mActivity.reconnectReceiver != null) {
			mActivity.unregisterReceiver(mActivity.reconnectReceiver);
		}
		NetState reconnectReceiver = new NetState();
		mActivity.reconnectReceiver = reconnectReceiver;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mActivity.registerReceiver(reconnectReceiver, filter);
		// NetState never reads the intent, so calling it with null pushes the current state to
		// script at once.
		reconnectReceiver.onReceive(mActivity, null);

		// The return value comes from the active network, while NetState checks wifi then mobile;
		// an active network of any other type returns NETTYPE_NO (0).
		int netType = NetState.NETTYPE_NO;
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null) {
			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				netType = NetState.NETTYPE_MOBILE;
			} else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = NetState.NETTYPE_WIFI;
			} else {
				netType = NetState.NETTYPE_NO;
			}
		}
		return netType;
	}

	/**
	 * 当网络状态有变化时该方法会回调 该方法不能重写
	 */
	public static void netStateChange(final int state) {
		// evalString runs queued on the GL thread; for example state 1 evaluates
		// "changeNetWorkState(1)".
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("changeNetWorkState("
						+ state + ")");
			}
		});
	}

	/**
	 * Returning false tells recharge's caller that no payment was started; subclasses override
	 * this.
	 */
	public boolean showRecharge(int price, String orderId) {
		return false;
	}

	public static boolean recharge(int price, String orderId) {
		return mActivity.showRecharge(price, orderId);
	}

	public static void rechargeResult(final int result)// 1 成功 2 失败 3 取消
	{
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString("rechargeResult("
						+ result + ")");
			}
		});
	}

	/**
	 * Five fields each end with ';', e.g. "ch;imei;mac;ip;1.0;"; a null field becomes the text
	 * "null" through concatenation.
	 */
	public static String getDeviceInfo() {
		String str = "";
		String channelid = getChannelId();
		str += channelid + ";";
		String imei = getIMEI();
		str += imei + ";";
		String mac = getLocalMacAddress();
		str += mac + ";";
		String ip = getLocalIpAddress();
		str += ip + ";";
		String version = getVersionName();
		str += version + ";";
		return str;
	}

	public static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		// When the telephony id is null, the ANDROID_ID setting is returned instead.
		if (imei == null) {
			imei = Settings.Secure.getString(mActivity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	public static String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) mActivity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	/**
	 * Returns the first non-loopback address found, or "" when none qualifies or listing
	 * interfaces throws SocketException.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String str = inetAddress.getHostAddress();
						// A dot after the first character keeps dotted IPv4 text and skips IPv6
						// text, which uses colons.
						if (str.indexOf(".") > 0)
							return str;
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}
		return "";
	}

	public static String getVersionName() {
		PackageManager packageManager = mActivity.getPackageManager();

		PackageInfo packInfo;
		// "1.0" is returned when the package lookup throws NameNotFoundException.
		String version = "1.0";
		try {
			packInfo = packageManager.getPackageInfo(
					mActivity.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public static boolean isMusicEnabled() {
		return true;
	}

	public static String getChannelId() {
		return LApplication.getMetaData("channelid");
	}

	public static String getUserLoginInfo() {
		String uinfo = "";
		// The channel id and userId are joined with no separator, e.g. "c1", "42", auth "x" give
		// "c142;x".
		if(!"".equals(mActivity.userId)) {
			uinfo = getChannelId() + mActivity.userId + ";" + mActivity.auth;
		}
		return uinfo;
	}

	public static void loginCallback(String uid,String auth) throws InterruptedException {
		// info is put into the script call in double quotes, with its backslashes and quotes
		// escaped, so script receives it as one string.
		final String info = (getChannelId() + uid+";"+auth).replace("\\", "\\\\")
				.replace("\"", "\\\"");
		// Blocks the calling thread for one second before the callback is queued.
		Thread.sleep(1000);
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxJavascriptJavaBridge
						.evalString("userLoginCallback(\"" + info + "\")");
			}
		});

	}
	
	/**
	 * Empty in the base class; subclasses override it to show their own dialog.
	 */
	public void showMoreGamesDialog() {
		
	}
	
	public static void moreGames() {
		mActivity.showMoreGamesDialog();
	}


}
