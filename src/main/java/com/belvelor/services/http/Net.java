package com.belvelor.services.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型: 0 无网络, 1 直连的移动网络, 2 WAP 接入点(经代理), 3 WIFI
 */
public class Net {
	public static int currentNetType;

	// WAP 代理: 0 移动网关(proxyDomain), 其它 电信网关(field1)
	public static int MOBILE_TYPE;

	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 3;
		}
		String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase();
		if (apn.contains("wap")) {
			MOBILE_TYPE = apn.contains("ctwap") ? 1 : 0;
			return 2;
		}
		return 1;
	}
}
