/*
 * Shows a message screen built from the launching intent's extras: optional TITLE, CONTENT and
 * NEWS text, plus an "updata" string array that may prepare an update offer. onCreate keeps
 * updateBundle only when the array names a version higher than HBSystemInfo.getVersion(). The
 * on-screen back button then opens HBSysSoftUpdateApp with that bundle before finishing, while the
 * hardware BACK key only finishes.
 */
package com.belvelor.app.acc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.sys.HBSysSoftUpdateApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.db.conf.HBSystemInfo;

/**
 * 余额查询
 * 
 */
public class HBQueryBalanceApp extends Activity {
	private TextView content;// 消息正文

	private TextView textView;// 消息主题
	
	private TextView title;//标题栏

	private Context context;
	
	private Button cancel;
	
	private Bundle updateBundle;//用来接收软件版本升级是传过来的数据
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.acc_query);
		context = this;
		title = (TextView) findViewById(R.id.back_center_text);
		textView = (TextView) findViewById(R.id.acc_query_activity);
		content = (TextView) findViewById(R.id.acc_query_content);
		cancel = (Button) findViewById(R.id.back_but);
		cancel.setOnClickListener(cancel_listen);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			String newTitle = bundle.getString("TITLE");
			if (null != newTitle && !newTitle.equals("")) {
				title.setText(newTitle);
			}
			//软件版本升级数据接收
			String [] update = bundle.getStringArray("updata");
			if(!"".equals(update[0])){
				updateBundle = new Bundle();
				updateBundle.putString("key", update[0]);
				String version = update[1];
				if(version.equals("")){
					// An empty version discards the bundle, so the back button then only finishes.
					updateBundle = null;
				}else{
					// Both strings are parsed as decimal integers. For example, "12" against an
					// installed "11" keeps the bundle, while "11" against "11" drops it. Text that
					// is not a number throws NumberFormatException.
					if(Integer.valueOf(version) > Integer.valueOf(HBSystemInfo.getVersion())){
						updateBundle.putString("new_version", version);
						updateBundle.putString("pinfo",update[2]);
						updateBundle.putString("url",update[3]);
						updateBundle.putString("describ", update[4]);
						updateBundle.putBoolean("remain", false);
					}else{
						
						updateBundle = null;
					}
					
				}
			}
			String newContent = bundle
					.getString("CONTENT");
			// CONTENT is applied even when it is empty, unlike TITLE and NEWS, which need
			// non-empty text.
			if (null != newContent) {
				content.setText(newContent);
			}
			String newText = bundle.getString("NEWS");
			if (null != newText && !newText.equals("")) {

				textView.setText(newText);
				textView.setVisibility(View.VISIBLE);
			}else{
				// Without NEWS, both the topic text and the activity_layout around it are hidden.
				textView.setVisibility(View.GONE);
				LinearLayout layout = (LinearLayout)findViewById(R.id.activity_layout);
				layout.setVisibility(View.GONE);
				
			}
		}
	}
	/**
	 * 取消按钮
	 */
	private View.OnClickListener cancel_listen=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//软件版本升级(传过来的数据updateBundle不为空)
			if(updateBundle != null){
				HBScreenSwitch.switchActivity(context, HBSysSoftUpdateApp.class, updateBundle);
			}
			finish();
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Unlike the on-screen back button, BACK never opens the update screen, even when
			// updateBundle is set.
			finish();

			handle = true;
		} else {
			handle = false;
		}
		return handle;
	}

}
