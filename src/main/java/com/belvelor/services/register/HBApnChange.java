package com.belvelor.services.register;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Telephony.Carriers;
import android.telephony.TelephonyManager;

import com.belvelor.db.conf.HBSystemInfo;

/**
 * 自动注册用的接入点：在移动网络上新增并选中 WAP 接入点，让网关带出本机号码；
 * 注册结束后删除新增的接入点，恢复原来选中的接入点和 WIFI
 */
public class HBApnChange {
	private static final Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
	private long insertId = -1;// 新增的接入点
	private long oldApnId = -1;// 原来选中的接入点

	/**
	 * 本机有可用的移动网络（WIFI 连着时也算）
	 */
	public boolean isMobile(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return info != null && info.isAvailable();
	}

	/**
	 * 新增并选中 WAP 接入点，代理取设置里的移动或电信代理域名
	 */
	public void setAPNSetting(Context context) {
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor cur = cr.query(PREFERRED_APN_URI, new String[] { Carriers._ID }, null, null, null);
			if (cur != null) {
				if (cur.moveToFirst()) {
					oldApnId = cur.getLong(0);
				}
				cur.close();
			}
			String numeric = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
			boolean telecom = "46003".equals(numeric) || "46005".equals(numeric) || "46011".equals(numeric);
			Uri proxy = Uri.parse(telecom ? HBSystemInfo.getTelecomProxydomain() : HBSystemInfo.getProxydomain());
			ContentValues values = new ContentValues();
			values.put(Carriers.NAME, telecom ? "ctwap" : "cmwap");
			values.put(Carriers.APN, telecom ? "ctwap" : "cmwap");
			values.put(Carriers.PROXY, proxy.getHost());
			values.put(Carriers.PORT, String.valueOf(proxy.getPort() == -1 ? 80 : proxy.getPort()));
			values.put(Carriers.NUMERIC, numeric);
			if (numeric != null && numeric.length() > 3) {
				values.put(Carriers.MCC, numeric.substring(0, 3));
				values.put(Carriers.MNC, numeric.substring(3));
			}
			values.put(Carriers.TYPE, "default");
			insertId = ContentUris.parseId(cr.insert(Carriers.CONTENT_URI, values));
			selectApn(cr, insertId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void selectApn(ContentResolver cr, long id) {
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		cr.update(PREFERRED_APN_URI, values, null, null);
	}

	/**
	 * 关闭 WIFI，让请求走移动网络
	 */
	public void closeWIFI(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi != null && wifi.isWifiEnabled()) {
			wifi.setWifiEnabled(false);
		}
	}

	/**
	 * 删除新增的接入点，恢复原来选中的接入点；原来连着 WIFI 时重新打开
	 */
	public void delInsertAPN(Context context, boolean wasWifi) {
		try {
			ContentResolver cr = context.getContentResolver();
			if (insertId != -1) {
				cr.delete(Carriers.CONTENT_URI, Carriers._ID + " = ?", new String[] { String.valueOf(insertId) });
				insertId = -1;
				if (oldApnId != -1) {
					selectApn(cr, oldApnId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (wasWifi) {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifi.setWifiEnabled(true);
		}
	}
}
