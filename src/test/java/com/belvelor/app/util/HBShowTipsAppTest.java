/*
 * Starts the tips screen with key, title, qq and tag extras and checks the title, description and
 * QQ views. With tag "reMain", the back button must finish the screen and start HBMainScreen.
 */
package com.belvelor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.main.HBMainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HBShowTipsAppTest {

	@Test
	public void tipsShowTheTextAndCloseToTheMainScreenWhenTheTagSaysSo() throws Exception {
		TestHost.freshInstall();
		Intent start = new Intent(RuntimeEnvironment.getApplication(), HBShowTipsApp.class)
				.putExtra("key", "说明").putExtra("title", "标题").putExtra("qq", "QQ: 10000").putExtra("tag", "reMain");
		HBShowTipsApp tips = Robolectric.buildActivity(HBShowTipsApp.class, start).setup().get();
		// The three views are concatenated in the order title, description, QQ, so "标题" + "说明" +
		// "QQ: 10000" must give exactly this string.
		assertEquals("标题说明QQ: 10000", TestHost.text(tips, R.id.back_center_text) + TestHost.text(tips, R.id.description_content) + TestHost.text(tips, R.id.qq_content));
		tips.findViewById(R.id.back_but).performClick();
		assertTrue(tips.isFinishing());
		// The started intent is read from the activity's shadow, so this checks the screen that
		// the back button asked for.
		assertEquals(HBMainScreen.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());
	}
}
