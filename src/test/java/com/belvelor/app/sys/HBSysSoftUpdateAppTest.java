/*
 * Covers the update download. The first case clicks update on HBSysSoftUpdateApp and checks that
 * the installer intent points at a file holding the same bytes OperatorServer serves. The second
 * drives DownloadRequester directly against a local server that echoes each request's path and
 * query back as the body, so the saved file shows what was asked for. With no length in that
 * reply, no progress message may arrive, and the final message must be 0.
 */
package com.belvelor.app.sys;

import static org.junit.Assert.assertArrayEquals;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.services.request.DownloadRequester;
import com.belvelor.stubs.OperatorServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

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
		// The installer is started from the application rather than the activity, so the
		// application's shadow is the one polled.
		TestHost.idleUntil(() -> (installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		byte[] served;
		try (InputStream in = new URL(url).openStream()) {
			served = in.readAllBytes();
		}
		// The file the installer views must match a second download of the same URL byte for byte.
		assertArrayEquals(served, Files.readAllBytes(new File(installer[0].getData().getPath()).toPath()));
	}

	@Test
	public void downloadAsksForItsOwnQueryAndShowsNoPercentageWithoutALength() throws Exception {
		TestHost.freshInstall();
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		echo.createContext("/", ex -> {
			byte[] uri = ex.getRequestURI().toString().getBytes();
			ex.sendResponseHeaders(200, 0); // no length: the reply is chunked
			ex.getResponseBody().write(uri);
			ex.close();
		});
		echo.start();
		String host = "http://127.0.0.1:" + echo.getAddress().getPort();
		// The query reaches the server unchanged, and a URL without a query gets none added.
		assertEquals("/update.apk?v=2", download(host + "/update.apk?v=2"));
		assertEquals("/update.apk", download(host + "/update.apk"));
		echo.stop(0);
	}

	private static String download(String url) throws Exception {
		// Both calls write the same file, and each read sees only its own download, so the file
		// does not keep the earlier bytes.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "update.apk");
		List<Object> progress = new ArrayList<Object>();
		Integer[] done = new Integer[1];
		DownloadRequester down = new DownloadRequester();
		down.setParameter(RuntimeEnvironment.getApplication(), new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Messages with what 28 are collected as progress, and any other what ends the
				// wait as the result.
				if (msg.what == 28) progress.add(msg.obj);
				else done[0] = msg.what;
			}
		}, url, file);
		new Thread(down).start();
		TestHost.idleUntil(() -> done[0] != null);
		assertEquals(Integer.valueOf(0), done[0]);
		assertEquals(new ArrayList<Object>(), progress);
		return new String(Files.readAllBytes(file.toPath()));
	}
}
