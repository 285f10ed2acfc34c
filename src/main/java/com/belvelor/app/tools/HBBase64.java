package com.belvelor.app.tools;

import android.util.Base64;

public class HBBase64 {

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.DEFAULT);
	}
}
