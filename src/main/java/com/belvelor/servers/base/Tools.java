package com.belvelor.servers.base;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * ap/pc 参数的编码: escape 为 UTF-8 的 URL 编码, base64 为 UTF-8 字节的 URL 安全 Base64(无填充),
 * 输出只含 A-Z a-z 0-9 - _ , 可不经编码放入请求串。服务器先解 base64, 再解 escape。
 */
public class Tools {

	public static String escape(String text) {
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static String base64(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"),
					Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
