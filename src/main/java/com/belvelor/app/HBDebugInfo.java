package com.belvelor.app;

import android.util.Log;

public class HBDebugInfo {
	private static final String LogTag = "WaLiao_android_V1.5.0_Release=";
	private static boolean isDebug = false; // 是否输出调试信息

	public static void setDebug(boolean flag) {
		isDebug = flag;
	}

	/**
	 * 打印调试信息
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void showDebugMsg(String tag, String msg) {
		if (isDebug) {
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
		if (isDebug) {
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
		if (isDebug) {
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
		if (isDebug) {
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
		if (isDebug) {
			Log.w(LogTag, tag + msg);
		}
	}

}
