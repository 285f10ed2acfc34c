package com.belvelor.app.util;

/**
 * 通用工具
 */
public class HBTools {

	/**
	 * 是否全部由数字组成（可有前导0），空串不算
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}
}
