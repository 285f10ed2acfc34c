package com.belvelor.app.sys;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvelor.app.R;
import com.belvelor.db.util.HBSysInitData;
import com.belvelor.stubs.OperatorServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HBSysSoftUpdateAppTest {

	@Test
	public void updateDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
		OperatorServer.start();
		new HBSysInitData();
		String url = "http://127.0.0.1:" + OperatorServer.PORT + "/update.apk";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HBSysSoftUpdateApp.class)
				.putExtra("key", "新版本说明").putExtra("new_version", "999999999").putExtra("url", url)
				.putExtra("remain", false);
		HBSysSoftUpdateApp app = Robolectric.buildActivity(HBSysSoftUpdateApp.class, start).setup().get();
		View update = app.findViewById(R.id.right_but);
		assertEquals(View.VISIBLE, update.getVisibility());
		update.performClick();

		Intent installer = null;
		for (int i = 0; i < 500 && installer == null; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
			installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
	}
}
