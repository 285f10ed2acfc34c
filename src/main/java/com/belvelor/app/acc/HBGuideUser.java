/*
 * Guides a new user to a first call: the call button checks the typed number, then operation()
 * reads the saved phone, account and password from HBSystemInfo to pick the next screen or service
 * request. A call request reports to callHandler with CALL and CALL_FAIL. A guest registration
 * reports to handler with REQUEST_CALL and REQUEST_FAIL, and handler saves the returned account
 * and password before routing again. Both handlers close the current dialog after every message.
 * The fields phone and bundle are shared by the listener, operation() and the handlers, and the
 * static HBDefine.toMainScreen decides whether BACK reopens HBMainScreen.
 */
package com.belvelor.app.acc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvelor.app.R;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.AccountResponser;
import com.belvelor.services.response.CallResponser;

/**
 * 提供新用户设置帐号
 */
public class HBGuideUser extends Activity {
	private EditText call_phone;

	private Button call;

	private Button setAcc;

	private AccountResponser response;// 定义登陆对象

	private CallResponser c_responser;// 定义呼叫对象

	private Context context;

	private Bundle bundle = null;

	private String phone;

	private final static int REQUEST_CALL = 100;// 登陆成功

	private final static int REQUEST_FAIL = 101;// 登陆失败

	private final static int CALL = 102;// 呼叫成功

	private final static int CALL_FAIL = 103;// 呼叫失败

	private HBServiceApp service;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_experience);
		context = this;
		call_phone = (EditText) findViewById(R.id.call_phone);
		call = (Button) findViewById(R.id.immediately_call_but);
		setAcc = (Button) findViewById(R.id.olduser_call_but);
		call.setOnClickListener(listen);
		setAcc.setOnClickListener(listen);
	}

	private View.OnClickListener listen = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 快速呼叫按钮
			case R.id.immediately_call_but:
				phone = call_phone.getText().toString();

				// Input is refused only when it is empty or shorter than 11 characters. For
				// example, "12345" (5 characters) is refused, while any text of 11 or more
				// characters goes on with no digit check.
				if (phone == null || phone.equals("")) {
					HBDialogApp.notifyUser(context, "请输入您想呼叫的手机号码");
					return;
				} else if (phone.length() < 11) {
					HBDialogApp.notifyUser(context, "您输入的手机号码不规范，请重新输入");
					return;
				}
				// 检查手机号码，用户帐号和密码逻辑
				operation();
				break;
			// 已有帐号
			case R.id.olduser_call_but:
				bundle = new Bundle();
				bundle.putBoolean("key", false);
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class,
						bundle);
				finish();
				break;
			}
		}
	};

	/*
	 * 根据已保存的手机号码、帐号和密码决定下一步操作
	 */
	private void operation() {
		String user = HBSystemInfo.getUserPhone();

		// The four routes are tested in this order. With no saved phone, HBSetOwnPhone opens with
		// the typed number. With both account and password saved, a call is made. With an account
		// but no password, HBAccSettingApp opens with key false. Otherwise a guest registration is
		// made.
		if (user.equals("")) {
			// 当系统没有设置过呼出电话，就去设置呼出电话
			bundle = new Bundle();
			bundle.putString("phone", phone);
			HBScreenSwitch.switchActivity(context, HBSetOwnPhone.class, bundle);
			finish();
		}

		else if (!HBSystemInfo.getAccount().equals("")
				&& !HBSystemInfo.getPassWord().equals("")) {
			// Replies for this request go to callHandler, not to handler, so they use the CALL and
			// CALL_FAIL codes.
			service = new HBServiceApp(callHandler, context, true, true);
			service.phone_call("0001", new String[] { phone }, "", "", false,
					CALL, CALL_FAIL);

		}

		else if (!HBSystemInfo.getAccount().equals("")
				&& HBSystemInfo.getPassWord().equals("")) {
			bundle = new Bundle();
			bundle.putBoolean("key", false);
			HBScreenSwitch.switchActivity(context, HBAccSettingApp.class,
					bundle);
			finish();
		}

		else {
			service = new HBServiceApp(handler, context, true, false);
			// 游客登陆
			service.guide_regedit("0001", phone, REQUEST_CALL, REQUEST_FAIL);
		}
	}

	/**
	 * 处理消息
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_CALL:

			case REQUEST_FAIL:

				// REQUEST_CALL and REQUEST_FAIL share this code, so both must carry an
				// AccountResponser in msg.obj.
				response = (AccountResponser) msg.obj;
				String account = response.getAccount();
				String pass = response.getPassword();
				// Appending "" turns a null value into the text "null" before it is stored, while
				// the checks below still test the original local variables.
				HBSystemInfo.setAccount(account + "");
				HBSystemInfo.setPassWord(pass + "");
				// 判断当前帐户和密码，或是游客登陆
				if (account == null || account.equals("")) {
					HBScreenSwitch.switchActivity(context,
							HBRegeditApp.class, null);
					finish();
					break;
				}

				if (pass == null || pass.equals("")) {
					bundle = new Bundle();
					bundle.putBoolean("key", false);
					HBScreenSwitch.switchActivity(context,
							HBAccSettingApp.class, bundle);
					finish();
					break;
				} else {
					HBDialogApp.simpleDialog(context, handler,
							R.string.dialog_title, response.getDescription(),
							R.string.button_ok, 0);
				}
				break;
			case HBDefine.ERRO_PASSWORD:
				response = (AccountResponser) msg.obj;
				HBSystemInfo.setAccount(response.getAccount() + "");
				bundle = new Bundle();
				bundle.putBoolean("key", false);
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class,
						bundle);
				finish();
				break;
			// This code does nothing beyond the dialog close that follows the switch.
			case HBDefine.ERRO_ACCOUNT:

				break;
			// Placing default before PRESS_LEFT does not change matching. Any code not listed here
			// still casts msg.obj to AccountResponser.
			default:
				response = (AccountResponser) msg.obj;
				HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
						response.getDescription(), R.string.button_back, 0);
				break;
			// This takes the same route as BACK when toMainScreen is set, but it clears the flag
			// in every case and also sets the running thread's interrupt flag.
			case HBDefine.PRESS_LEFT:
				HBDefine.toMainScreen = false;
				bundle = new Bundle();
				bundle.putString("key", "contact");
				HBScreenSwitch.switchActivity(context, HBMainScreen.class,
						bundle);
				if (!Thread.currentThread().isInterrupted())
					Thread.currentThread().interrupt();
				finish();
				break;

			}

			// A break only leaves the switch, so every message, including one that finishes the
			// activity, ends by closing the current dialog.
			HBDialogApp.destoryDialog();

		}
	};

	/**
	 * 处理消息(呼叫)
	 */
	private Handler callHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Here the payload is a CallResponser, while the same code in handler is cast to
			// AccountResponser.
			case HBDefine.ERRO_PASSWORD:
				c_responser = (CallResponser) msg.obj;
				HBSystemInfo.setAccount(c_responser.getAccount() + "");
				bundle = new Bundle();
				bundle.putBoolean("key", false);
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class,
						bundle);
				finish();
				break;
			case CALL:

				c_responser = (CallResponser) msg.obj;
				// This dialog is given handler rather than callHandler, in the same way as the
				// dialog shown after a successful registration.
				HBDialogApp.simpleDialog(context, handler,
						R.string.dialog_title, c_responser.getDescription(),
						R.string.button_ok, 0);
				break;

			case CALL_FAIL:

				c_responser = (CallResponser) msg.obj;
				HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
						c_responser.getDescription(), R.string.button_back, 0);
				break;
			default:
				break;
			}

			HBDialogApp.destoryDialog();

		}
	};

	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			// The static flag is cleared before the switch, so a later BACK press does not reopen
			// the main screen again.
			if (HBDefine.toMainScreen) {
				HBDefine.toMainScreen = false;
				bundle = new Bundle();
				bundle.putString("key", "contact");
				HBScreenSwitch.switchActivity(context, HBMainScreen.class,
						bundle);

			}
			finish();
			handle = true;
		} else {
			handle = false;
		}

		return handle;
	}

}
