package com.belvelor.app.sys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.main.WelcomeNewUser;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;

/**
 * 软件更新：显示新版本信息，"立即更新"下载安装，"以后再说"或返回键离开。
 * remain 为 true 时由启动页打开（启动页已关闭），离开时进入主页面或新用户欢迎页
 */
public class HBSysSoftUpdateApp extends Activity {
	private Context context;
	private Bundle bundle;

	private View.OnClickListener listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_but:// 立即更新
				new HBDownNewSoftUtil(context, handler).downFile(bundle.getString("url"));
				break;
			case R.id.back:// 以后再说
				leave();
				break;
			}
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HBDefine.REFRESH_PERCENT:// 下载进度
				HBDialogApp.setProgressMsg("正在下载最新版本:" + msg.obj + "%");
				break;
			case HBDefine.UPDATE_ERRO:// 下载失败
				HBDialogApp.notifyDialog(context, R.string.button_ok, R.string.dialog_title, (String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sys_softupdate);
		context = this;
		bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.updateinfo)).setText(bundle.getString("key"));
		TextView newInfo = (TextView) findViewById(R.id.new_info);
		Button update = (Button) findViewById(R.id.right_but);
		String version = bundle.getString("new_version");
		boolean newer = false;
		try {
			newer = Integer.valueOf(version) > Integer.valueOf(HBSystemInfo.getVersion());
		} catch (Exception e) {
		}
		if (newer) {
			newInfo.setText("最新版本：" + version);
		} else {// 已是最新版本
			newInfo.setText(R.string.update_note);
			update.setVisibility(View.GONE);
		}
		update.setOnClickListener(listen);
		findViewById(R.id.back).setOnClickListener(listen);
	}

	/**
	 * 离开：启动时打开的继续进入主页面（没有账号时进入新用户欢迎页）
	 */
	private void leave() {
		if (bundle.getBoolean("remain")) {
			if (HBSystemInfo.getAccount().length() == 0) {
				HBDefine.toMainScreen = true;
				HBScreenSwitch.switchActivity(context, WelcomeNewUser.class, null);
			} else {
				Bundle main = new Bundle();
				main.putString("key", "contact");
				HBScreenSwitch.switchActivity(context, HBMainScreen.class, main);
			}
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
