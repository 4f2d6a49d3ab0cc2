/*
 * Static device queries that read build constants, telephony, connectivity and display metrics.
 * Everything except the Build getters takes its system service or resources from
 * EgoosApplication.getMyContext().
 */
package com.dramedor.egoos.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dramedor.egoos.application.EgoosApplication;

public class PhoneUtils {

	/**----------------------------------------手机信息类----------------------------------*/
	/**
	 * 描述：获取手机型号.
	 * @return
	 */
	public static String getPhoneType(){
		return Build.MODEL;
	}
	/**
	 * 描述：获取手机系统版本号.
	 * @return the os type
	 */
	public static String getOsType(){
		return Build.VERSION.RELEASE;
	}
	/**
	 * 描述：获取当前系统版本号的SDK
	 * @return int 返回数字
	 */
	public static int getPhoneVersion(){
		return Build.VERSION.SDK_INT;
	}
	/**
	 * 描述：获取IMSI.
	 * @return imsi
	 */
	public static String getPhoneIMSI() {
		TelephonyManager telephonyManager = (TelephonyManager) EgoosApplication.getMyContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing TelephonyManager or a null subscriber ID, as when no SIM is readable, falls
		// back to a fixed placeholder string, so callers never receive null.
		if (telephonyManager != null&&telephonyManager.getSubscriberId() != null) {		//如果sim不能获取IMSI，flightMode手机暂时这样解决
			return telephonyManager.getSubscriberId(); 
		}else {
			return "0000000000000000";
		}
	}
	/**
	 *  判断当前是否有可用网络
	 */
	public static boolean isNetConnected(Context ctx) {
		boolean isNet = false;
		ConnectivityManager mConnectivityManager = (ConnectivityManager) EgoosApplication.getMyContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			// With no active network, getActiveNetworkInfo() returns null and the result stays
			// false; otherwise the active network's availability decides.
			isNet = mConnectivityManager.getActiveNetworkInfo().isAvailable();
		}
		return isNet;
	}
	/**
	 * 获取SIM卡状态
	 */
	public static boolean isSimState() {
		TelephonyManager tlephonyManager = (TelephonyManager) EgoosApplication.getMyContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tlephonyManager == null) {
			// Without a TelephonyManager the SIM counts as ready; only a manager reporting a state
			// other than 5 gives false.
			return true;
		}
		if (5 == tlephonyManager.getSimState()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取IMEI号
	 */
	public static String getImei() {

		String s = "";
		TelephonyManager mTelephonyMgr = (TelephonyManager) EgoosApplication.getMyContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Any exception, such as a SecurityException when the phone-state permission is missing,
		// is swallowed and the empty string is returned; a null from getDeviceId() passes through
		// unchanged.
		try {
			s = mTelephonyMgr.getDeviceId();
		} catch (Exception ex) {

		}
		return s;
	}

	/**
	 * 获取屏幕信息
	 */

	public static int getWidth() {
		DisplayMetrics dm;
		dm = EgoosApplication.getMyContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	public static float getscreen_density(){
		DisplayMetrics dm;
		dm = EgoosApplication.getMyContext().getResources().getDisplayMetrics();
		// density converts dp to pixels; at 2.0, a 48dp size is 96 pixels.
		return dm.density;
	}

	public static int getHeight() {
		DisplayMetrics dm;
		dm = EgoosApplication.getMyContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

}
