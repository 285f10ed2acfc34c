/*
 * Checks HBBookmark against the browser bookmarks provider. Saving a title again replaces its URL,
 * and deleting by title and URL removes only that entry.
 */
package com.belvelor.app.sys;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import com.belvelor.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HBBookmarkTest {

	@Test
	public void pushedBookmarksAreAddedChangedInPlaceAndDeleted() throws Exception {
		TestHost.freshInstall();
		HBBookmark.saveBookmark(new String[] { "话费服务首页", "帮助" }, new String[] { "http://a/", "http://a/help" });
		// Same title with a new URL: the entry changes in place, so no second row for that title
		// appears.
		HBBookmark.saveBookmark(new String[] { "话费服务首页" }, new String[] { "http://b/" });
		assertEquals("帮助 http://a/help,话费服务首页 http://b/", bookmarks());
		HBBookmark.delBookMark("帮助", "http://a/help");
		assertEquals("话费服务首页 http://b/", bookmarks());
	}

	private static String bookmarks() {
		// Only rows marked as bookmarks are read, sorted by title, so the expected string has a
		// fixed order.
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse("content://browser/bookmarks"),
				new String[] { "title", "url" }, "bookmark = 1", null, "title");
		StringBuilder s = new StringBuilder();
		while (c.moveToNext()) {
			// Each row becomes its title and URL joined by a space, and the rows are separated by
			// commas.
			s.append(s.length() == 0 ? "" : ",").append(c.getString(0)).append(" ").append(c.getString(1));
		}
		c.close();
		return s.toString();
	}
}
