/*
 * Reads the device's connectivity and telephony state through ConnectivityManager and
 * TelephonyManager and turns it into short lowercase labels or a LivePublisherSdk.NetWorkType
 * value. All methods are static and keep no state beyond the package-level label strings they
 * return. getNetWorkStatus is the combined path: it inspects the active connection, labels Wi-Fi
 * directly and, for mobile, defers to getNetWorkClass. getNetWorkClass first asks checkPermission
 * whether READ_PHONE_STATE is granted, then classifies the radio type as 2G, 3G or 4G.
 */
package com.jd.jdrtc.livesdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;

public class NetCheckUtils {

	/**
	 * Labels returned by getNetWorkStatus, one per NetWorkType outcome plus the unknown fallback.
	 */
	static String net_3g_desc = "3g";
	static String net_2g_desc = "2g";
	static String net_4g_desc = "4g";
	static String net_wifi_desc = "wifi";
	static String net_unknown_desc = "unknown";

	/**
	 * getConnectedType maps ten ConnectivityManager types to these labels; any other type yields
	 * net_conn_type_none.
	 */
	static String net_conn_type_none = "none";
	static String net_conn_type_bluetooth = "bluetooth";
	static String net_conn_type_dummy = "dummy";
	static String net_conn_type_ethernet = "ethernet";
	static String net_conn_type_mobile = "mobile";
	static String net_conn_type_mobile_cbs = "mobile cbs";
	static String net_conn_type_mobile_dun = "mobile dun";
	static String net_conn_type_mobile_emergency = "mobile emergency";
	static String net_conn_type_mobile_float = "mobile float";
	static String net_conn_type_mobile_hipri = "mobile hipri";
	static String net_conn_type_mobile_ia = "mobile ia";
	static String net_conn_type_mobile_ims = "mobile ims";
	static String net_conn_type_mobile_mms = "mobile mms";
	static String net_conn_type_mobile_supl = "mobile supl";
	static String net_conn_type_proxy = "proxy";
	static String net_conn_type_test = "test";
	static String net_conn_type_vpn = "vpn";
	static String net_conn_type_wifi = "wifi";
	static String net_conn_type_wifi_p2p = "wifi p2p";
	static String net_conn_type_wimax = "wimax";

	static String phone_type_sip = "sip";
	static String phone_type_cdma = "cdma";
	static String phone_type_gsm = "gsm";
	static String phone_type_none = "none";


	// 检测网络是否可用
	public static boolean checkNetwork(Context context){
		// Context is not null-checked here, so a null context throws NullPointerException; the
		// result is true only when an active network exists and reports itself connected.
		ConnectivityManager conn = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conn.getActiveNetworkInfo();
		if(netInfo != null && netInfo.isConnected()){
			return true;
		}
		else {
			return false;
		}
	}

	// 获取wifi是否链接
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			// Queries the Wi-Fi network by type rather than the active network and returns its
			// isAvailable() value; a null context or missing Wi-Fi info gives false.
			NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	// 获取移动网络是否链接
	public static boolean isMobileConnected(Context context) {
		if (context != null) {
			NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	// 获取链接网络类型
	public static String getConnectedType(Context context) {
		if (context != null) {
			// Returns net_conn_type_none both when no usable active network exists and when its
			// type has no case below, so callers cannot tell these apart; for example an active
			// TYPE_VPN network gives "none".
			NetworkInfo mNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				switch (mNetworkInfo.getType()) {
					case ConnectivityManager.TYPE_BLUETOOTH:
						return net_conn_type_bluetooth;
					case ConnectivityManager.TYPE_DUMMY:
						return net_conn_type_dummy;
					case ConnectivityManager.TYPE_ETHERNET:
						return net_conn_type_ethernet;
					case ConnectivityManager.TYPE_MOBILE:
						return net_conn_type_mobile;
					case ConnectivityManager.TYPE_MOBILE_DUN:
						return net_conn_type_mobile_dun;
					case ConnectivityManager.TYPE_MOBILE_HIPRI:
						return net_conn_type_mobile_hipri;
					case ConnectivityManager.TYPE_MOBILE_MMS:
						return net_conn_type_mobile_mms;
					case ConnectivityManager.TYPE_MOBILE_SUPL:
						return net_conn_type_mobile_supl;
					case ConnectivityManager.TYPE_WIFI:
						return net_conn_type_wifi;
					case ConnectivityManager.TYPE_WIMAX:
						return net_conn_type_wimax;
					default:
						break;
				}
				return net_conn_type_none;
			}
		}
		return net_conn_type_none;
	}

	// 获取电话类型
	public static String getPhoneType(Context context) {
		// Context is not null-checked; any phone type other than GSM, SIP or CDMA, for example
		// PHONE_TYPE_NONE, maps to "none".
		switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType()) {
			case TelephonyManager.PHONE_TYPE_GSM:
				return phone_type_gsm;
			case TelephonyManager.PHONE_TYPE_SIP:
				return phone_type_sip;
			case TelephonyManager.PHONE_TYPE_CDMA:
				return phone_type_cdma;
			default:
				return phone_type_none;
		}
	}

	// 获取电话网络类型
	public static LivePublisherSdk.NetWorkType getNetWorkClass(Context context) {
		TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		// PackageManager reports a granted permission as 0, so any other value means
		// READ_PHONE_STATE is missing; the radio type is then never read and the result is
		// NETWORK_UNKNOWN.
		if (checkPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
			LogUtils.d("Current have no permission read phone state");
			return LivePublisherSdk.NetWorkType.NETWORK_UNKNOWN;
		}
		// Groups radio technologies by generation, for example NETWORK_TYPE_HSPA falls in the 3G
		// group; LTE alone counts as 4G, and any code not listed lands on NETWORK_UNKNOWN.
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return LivePublisherSdk.NetWorkType.NETWORK_2G;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return LivePublisherSdk.NetWorkType.NETWORK_3G;
			case TelephonyManager.NETWORK_TYPE_LTE: // 4g 网络
				return LivePublisherSdk.NetWorkType.NETWORK_4G;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			default:
				return LivePublisherSdk.NetWorkType.NETWORK_UNKNOWN;
		}
	}

	// 权限检测
	static int checkPermission(Context paramContext, String permission) {
		// Rejects a null permission up front; otherwise asks the Context about this process's own
		// pid and uid and returns the PackageManager result unchanged.
		if (permission == null)
			throw new IllegalArgumentException("permission is null");
		return paramContext.checkPermission(permission, Process.myPid(), Process.myUid());
	}

	// 获取网络连接状态
	public static String getNetWorkStatus(Context context) {
		// Starts as NETWORK_UNKNOWN so that no connection, or a connected type other than Wi-Fi or
		// mobile such as ethernet, ends as "unknown".
		LivePublisherSdk.NetWorkType netWorkType = LivePublisherSdk.NetWorkType.NETWORK_UNKNOWN;
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			int connectType = networkInfo.getType();
			// Only mobile connections reach getNetWorkClass, so the READ_PHONE_STATE check runs
			// only then; Wi-Fi is labelled without it.
			if (connectType == ConnectivityManager.TYPE_WIFI)
				netWorkType = LivePublisherSdk.NetWorkType.NETWORK_WIFI;
			else if (connectType == ConnectivityManager.TYPE_MOBILE)
				netWorkType = getNetWorkClass(context);
		}
		// Worked example: an active mobile connection on NETWORK_TYPE_LTE with the permission
		// granted gives NETWORK_4G and returns "4g"; the same connection without the permission
		// gives NETWORK_UNKNOWN and returns "unknown".
		switch (netWorkType) {
			case NETWORK_2G:
				return net_2g_desc;
			case NETWORK_3G:
				return net_3g_desc;
			case NETWORK_4G:
				return net_4g_desc;
			case NETWORK_WIFI:
				return net_wifi_desc;
			default:
				break;
		}
		return net_unknown_desc;
	}
}
