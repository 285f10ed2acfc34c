package com.belvelor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.belvelor.TestHost;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.stubs.OperatorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The gateway registration with its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HBLandingTest {

	@Test
	public void gatewayRegistrationShowsItsDialogs() throws Exception {
		TestHost.freshInstall();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
		shadowOf(cm.getActiveNetworkInfo()).setExtraInfo("cmwap");
		HBLanding landing = new HBLanding(screen);
		landing.proxyMsg.sendEmptyMessage(24);
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& "注册成功".equals(TestHost.text(ShadowDialog.getLatestDialog(), R.id.title_id)));
		assertEquals("注册成功", TestHost.text(ShadowDialog.getLatestDialog(), R.id.title_id));
		assertEquals(OperatorServer.account(OperatorServer.subscriber).password, HBSystemInfo.getPassWord());
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
		TestHost.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(HBMainScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// signed in, the landing no longer takes the mobile network; without one it offers the settings
		new HBLanding(screen).proxyMsg.sendEmptyMessage(24);
		TestHost.idleUntil(() -> true);
		assertEquals("当前连接不是移动网络，无法自动注册，请使用移动网络后重试。", TestHost.text(ShadowDialog.getLatestDialog(), R.id.prompt_msg));
		shadowOf(cm).setActiveNetworkInfo(null);
		landing.proxyMsg.sendEmptyMessage(24);
		TestHost.idleUntil(() -> true);
		assertEquals("您还没有设置网络连接，是否现在设置网络？", TestHost.text(ShadowDialog.getLatestDialog(), R.id.prompt_msg));
	}
}
