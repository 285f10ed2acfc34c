/*
 * Activity that shows a tip screen over a translucent background. Its title and body come from the
 * "title" and "key" extras. The optional "qq" and "bottom" lines appear only when they are
 * non-empty. The back button and the hardware back key both go through finishActivity. That method
 * reads the global HBDefine.toMainScreen flag and the "tag" extra to decide whether to just close
 * or to open the main screen first.
 */
package com.belvelor.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.tools.HBScreenSwitch;

/**
 * 显示程序界面弹出提示框，加载后背景为半透明
 */
public class HBShowTipsApp extends Activity{
	/**
	 * Starts out empty, but becomes null when the extras lack the key, so the later checks test
	 * for both cases.
	 */
	private String qq = "";
	private String bottom = "";
	private Context context;
	private TextView qqView;
	private TextView bottomView;
	private TextView titleView;
	private TextView textView;
	private Button cancel;
	/**
	 * A null or empty tag means the screen just closes.
	 */
	private String tag ="";

	/**
	 * 初始化界面
	 *
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_descrip_info);
		context = this;
		this.cancel = (Button) this.findViewById(R.id.back_but);
		this.cancel.setOnClickListener(this.cancel_listen);
		LinearLayout layout = (LinearLayout) this.findViewById(R.id.activity_layout);
		// The alpha range is 0 to 255, so 85 makes the background about one third opaque.
		layout.getBackground().setAlpha(85);
		qqView = (TextView) this.findViewById(R.id.qq_content);
		bottomView = (TextView) this.findViewById(R.id.bottom_content);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Without extras the title and body keep the layout's defaults, and the qq and bottom
		// lines stay hidden.
		if (bundle != null) {
			titleView = (TextView) this.findViewById(R.id.back_center_text);
			textView = (TextView) this.findViewById(R.id.description_content);
			textView.setText(bundle.getString("key"));
			titleView.setText(bundle.getString("title"));
			try{
				qq = bundle.getString("qq");
				bottom = bundle.getString("bottom");
			}catch (Exception e){

			}
			try {
				tag = bundle.getString("tag");
			} catch (Exception e) {
				tag = "";
			}
		}
		if(qq!=null&&!qq.equals("")){
			qqView.setText(qq);
			qqView.setVisibility(View.VISIBLE);
		}
		if(bottom!=null&&!bottom.equals("")){
			bottomView.setText(bottom);
			bottomView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 返回按钮监听
	 */
	private View.OnClickListener cancel_listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			HBShowTipsApp.this.finishActivity();
		}
	};

	private void finishActivity(){
		// The flag is cleared before switching, so only one exit is sent to the main screen, with
		// key "contact".
		if (HBDefine.toMainScreen) {
			HBDefine.toMainScreen = false;
			Bundle bundle = new Bundle();
			bundle.putString("key", "contact");
			HBScreenSwitch.switchActivity(context, HBMainScreen.class, bundle);
			finish();
		}else {
			// "reAccount" and "finish" only close the screen, and "reMain" opens the main screen
			// without extras before closing. Any other non-empty tag leaves the activity open.
			if (tag!=null&&!tag.equals("")) {
				if (tag.equals("reAccount")
						||tag.equals("finish")) {
					finish();
				}
				if (tag.equals("reMain")) {
					HBScreenSwitch.switchActivity(context, HBMainScreen.class, null);
					finish();
				}
			}else{
				finish();
			}
		}
	}
	/**
	 * 返回键处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean reVal = false;
		// A repeat count of zero ignores auto-repeated presses. Back is consumed with true, and
		// other keys return false without calling the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			finishActivity();
			reVal = true;
		}
		return reVal;
	}
}
