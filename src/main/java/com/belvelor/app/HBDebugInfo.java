package com.belvelor.app;

import android.util.Log;

public class HBDebugInfo {
	private static final String LogTag = "WaLiao_android_V1.5.0_Release=";
	private static boolean isGone = false; // 是否输出调试信息

	public static void setGone(boolean flag) {
		isGone = flag;
	}

	/**
	 * 打印调试信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void showDebugMsg(String tag, String msg) {
		if (isGone) {
			Log.d(LogTag, tag + msg);
		}
	}

	/**
	 * 打印错误信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void showErroMsg(String tag, String msg) {
		if (isGone) {
			Log.e(LogTag, tag + msg);
		}
	}

	/**
	 * 打印有用信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void showInfoMsg(String tag, String msg) {
		if (isGone) {
			Log.i(LogTag, tag + msg);
		}
	}

	/**
	 * 打印详细信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void showViewMsg(String tag, String msg) {
		if (isGone) {
			Log.v(LogTag, tag + msg);
		}
	}

	/**
	 * 打印警告信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void showWarnMsg(String tag, String msg) {
		if (isGone) {
			Log.w(LogTag, tag + msg);
		}
	}

}
