/*
 * Shows the welcome layout with two choices: the now button opens HBGuideUser, while the later
 * button and a single Back press both clear HBDefine.toMainScreen, open HBMainScreen with
 * "contact" under "key", and finish this activity.
 */
package com.belvelor.app.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBGuideUser;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;

/**
 * function: new user welcome screen
 */
public class WelcomeNewUser extends Activity {

	private Context context;
	private Button now_but;
	private Button latter_but;
	private Bundle bundle;
	/**
	 * One listener serves both buttons and tells them apart by view id.
	 */
	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			// This path matches the Back handling in onKeyDown step for step.
			case R.id.later_call_but:
				HBDefine.toMainScreen = false;
				bundle = new Bundle();
				bundle.putString("key", "contact");
				HBScreenSwitch.switchActivity(context, HBMainScreen.class,
						bundle);
				finish();
				break;

			case R.id.now_call_but:
				// This path passes no bundle and leaves HBDefine.toMainScreen unchanged.
				HBScreenSwitch.switchActivity(context, HBGuideUser.class, null);
				finish();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcom_newuser);
		context = this;
		now_but = (Button) findViewById(R.id.now_call_but);
		latter_but = (Button) findViewById(R.id.later_call_but);

		now_but.setOnClickListener(listen);
		latter_but.setOnClickListener(listen);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean return_value = false;
		// A repeat count of 0 makes a held Back key act only once. Other keys return false, so the
		// system still handles them.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			HBDefine.toMainScreen = false;
			bundle = new Bundle();
			bundle.putString("key", "contact");
			HBScreenSwitch.switchActivity(context, HBMainScreen.class,
					bundle);
			finish();
			return_value = true;
		}
		return return_value;
	}
}
