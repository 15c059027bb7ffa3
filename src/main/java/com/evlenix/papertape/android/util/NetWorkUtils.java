/*
 * Reports network connectivity from Android's ConnectivityManager and caches the last state in a
 * static field that callers can overwrite through setNetworkState. getIsNetworkConnected queries
 * the system only while the cached state is UNKNOWN or NONE, so a cached WIFI or MOBILE is kept
 * until something sets the state again. turnOnInet tries to enable mobile data through a
 * ConnectivityManager method looked up by reflection.
 */
package com.evlenix.papertape.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlenix.papertape.android.BaseApplication;

import java.lang.reflect.Method;

public class NetWorkUtils {

	/**
	 * 当前网络状态
	 */
	public static enum NetWorkState {
		WIFI,
		MOBILE,
		NONE,
		UNKNOWN;
	}

	/**
	 * 当前的网络状态
	 */
	private static NetWorkState NetState = NetWorkState.UNKNOWN;

	/**
	 * 当前网络是否已连接
	 */
	private static boolean IsNetworkConnected = false;

	/**
	 * 获取当前网络
	 */
	public static NetWorkState getConnectState() {
		NetWorkState stateCode = NetWorkState.NONE;
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		// Wi-Fi wins: mobile is checked only when Wi-Fi is not CONNECTED, and a missing
		// NetworkInfo counts as not connected.
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
		if (wifiState != null && wifiState == NetworkInfo.State.CONNECTED) {
			stateCode = NetWorkState.WIFI;
		} else {
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobileSate = mobileInfo != null ? mobileInfo.getState() : null;
			if (mobileSate != null && mobileSate == NetworkInfo.State.CONNECTED) {
				stateCode = NetWorkState.MOBILE;
			}
		}
		return stateCode;
	}

	/**
	 * 获取当前的网络是否可用
	 */
	public static boolean getIsNetworkConnected() {
		// Example: a cached NONE triggers a fresh query; if that returns MOBILE, the result is
		// true and later calls skip the query.
		if (NetState == NetWorkState.UNKNOWN || NetState == NetWorkState.NONE) {
			NetState = getConnectState();
		}
		if (NetState != NetWorkState.UNKNOWN && NetState != NetWorkState.NONE) {
			IsNetworkConnected = true;
		} else {
			IsNetworkConnected = false;
		}
		return IsNetworkConnected;
	}

	/**
	 * 设置当前的网络状态
	 */
	public static void setNetworkState(NetWorkState iState) {
		NetState = iState;
	}

	/**
	 * 打开移动网络
	 */
	public static boolean turnOnInet() {
		boolean isSuccess = false;
		ConnectivityManager cMgr = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cMgr != null) {
			try {
				// getDeclaredMethod throws instead of returning null when the method is absent, so
				// that case, like a failed invoke, ends in the catch and returns false.
				Method method = cMgr.getClass().getDeclaredMethod("setMobileDataEnabled", boolean.class);
				if (method != null) {
					method.invoke(cMgr, true);
					isSuccess = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}
}
