package com.belvelor.app.sys;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.belvelor.app.HBApplication;

/**
 * 服务器下发的书签，写入系统浏览器的书签
 */
public class HBBookmark {
	private static final Uri BOOKMARKS_URI = Uri.parse("content://browser/bookmarks");

	/**
	 * 新增或修改书签：同名或同地址的书签被改写，没有时新增
	 */
	public static void saveBookmark(String[] names, String[] urls) {
		try {
			ContentResolver cr = HBApplication.getInstance().getContentResolver();
			for (int i = 0; i < names.length; i++) {
				ContentValues values = new ContentValues();
				values.put("title", names[i]);
				values.put("url", urls[i]);
				values.put("bookmark", 1);
				if (cr.update(BOOKMARKS_URI, values, "bookmark = 1 AND (title = ? OR url = ?)",
						new String[] { names[i], urls[i] }) == 0) {
					cr.insert(BOOKMARKS_URI, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除书签
	 */
	public static void delBookMark(String name, String url) {
		try {
			HBApplication.getInstance().getContentResolver().delete(BOOKMARKS_URI,
					"bookmark = 1 AND title = ? AND url = ?", new String[] { name, url });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
