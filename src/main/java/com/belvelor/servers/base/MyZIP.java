package com.belvelor.servers.base;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

public class MyZIP {

	/**
	 * 解压 GZIP 数据, 按 UTF-8 转为文本
	 */
	public static String readCompressObject_java(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int i;
		while ((i = in.read(buffer)) != -1) {
			out.write(buffer, 0, i);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
