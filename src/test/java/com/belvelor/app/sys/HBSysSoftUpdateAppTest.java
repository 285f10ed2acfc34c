package com.belvelor.app.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.belvelor.TestHost;
import com.belvelor.app.R;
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
		TestHost.freshInstall();
		String url = "http://127.0.0.1:" + OperatorServer.PORT + "/update.apk";
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HBSysSoftUpdateApp.class)
				.putExtra("key", "新版本说明").putExtra("new_version", "999999999").putExtra("url", url)
				.putExtra("remain", false);
		HBSysSoftUpdateApp app = Robolectric.buildActivity(HBSysSoftUpdateApp.class, start).setup().get();
		View update = app.findViewById(R.id.right_but);
		assertEquals(View.VISIBLE, update.getVisibility());
		update.performClick();

		final Intent[] installer = new Intent[1];
		TestHost.idleUntil(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()));
	}
}
