/*
 * Lets the user recover a password by phone number: the OK listener rejects an empty field, saves
 * the number through HBSystemInfo and starts an HBServiceApp request that is given acc_handler and
 * the GET_PWS and GET_PWS_FIAL codes. acc_handler closes the current dialog and opens the next one
 * for each code. The GET_PWS step opens a dialog that is given acc_handler again, with
 * AFFIRM_GETPSW and AFFIRM_GETPSW_FAIL, so the confirm step comes back through the same switch.
 * Cancel and the BACK key only finish the activity.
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
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.AccountResponser;

/**
 * 找回密码
 */
public class HBGetPasswordApp extends Activity {

	// 相关对象定义
	private Button okbtn;

	private Button cancelbtn;

	private Context context;

	private EditText phone;

	// 绑定常量定义
	private final static int GET_PWS = 100;

	private final static int GET_PWS_FIAL = 101;

	private static final int AFFIRM_GETPSW = 102;

	private static final int AFFIRM_GETPSW_FAIL = 103;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_setrecommend);
		context = this;
		phone = (EditText) findViewById(R.id.recommend_acc);
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		phone.setOnKeyListener(sofyKey.keyListen);
		okbtn = (Button) findViewById(R.id.right_but);
		cancelbtn = (Button) findViewById(R.id.left_but);

		TextView center_title = (TextView) this.findViewById(R.id.center_text);
		center_title.setText("找回密码");
		TextView recom_lable = (TextView) this.findViewById(R.id.recom_lable);
		recom_lable.setText("请输入您的手机号码");
		okbtn.setText("确定");
		cancelbtn.setText("取消");
		okbtn.setOnClickListener(setListener);
		cancelbtn.setOnClickListener(cancleListener);
	}

	/**
	 * 点击确定按钮
	 */
	private View.OnClickListener setListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Empty input stops here with a notice and no request is sent. Only the empty string
			// is rejected, so a field holding only spaces goes through.
			if (phone.getText().toString() != null
					&& !phone.getText().toString().equals("")) {
				// The number is stored before the request object is built, and it stays stored
				// even if the lookup later fails.
				HBSystemInfo.setUserPhone(phone.getText().toString());
				HBServiceApp service = new HBServiceApp(acc_handler, context,
						true, false);
				// This passes acc_handler with the GET_PWS/GET_PWS_FIAL pair, and acc_handler has
				// cases for both codes below.
				service.acc_mennage("0009", "", "", GET_PWS, GET_PWS_FIAL);
			} else {
				HBDialogApp.notifyUser(context, "请输入您的手机号码。");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		// Only the first BACK event finishes the activity. Repeats from a held key and all other
		// keys return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			finish();
			handle = true;
		}
		return handle;
	}

	/**
	 * 点击取消按钮
	 */
	private View.OnClickListener cancleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Every case except PRESS_LEFT and PRELL_RIGHT casts msg.obj to AccountResponser. Any exception thrown here, such
	 * as a bad cast or a null obj, is caught below: the dialog is destroyed and the trace printed,
	 * so the activity stays open.
	 */
	private Handler acc_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case HBDefine.PRESS_LEFT:
					finish();
					break;
				// Unlike PRESS_LEFT, this opens HBAccSettingApp without calling finish(), so this
				// screen stays on the back stack.
				case HBDefine.PRELL_RIGHT:
					HBScreenSwitch.switchActivity(context,
							HBAccSettingApp.class, null);
					break;
				case GET_PWS:
					// Each step closes the dialog that is showing before it opens the next one. It
					// also sets the interrupt flag of the running thread, but only if that flag is
					// not already set.
					HBDialogApp.destoryDialog();
					if (!Thread.currentThread().isInterrupted())
						Thread.currentThread().interrupt();
					// The dialog is given acc_handler and the AFFIRM_GETPSW pair, which are
					// handled in the next two cases. The text comes from the AccountResponser in
					// msg.obj.
					HBDialogApp.findPwdDialog(context, acc_handler, "找回密码",
							((AccountResponser) msg.obj).getDescription(),
							R.string.button_ok, R.string.button_cancel,
							AFFIRM_GETPSW, AFFIRM_GETPSW_FAIL);
					break;
				case GET_PWS_FIAL:
					HBDialogApp.destoryDialog();
					if (!Thread.currentThread().isInterrupted())
						Thread.currentThread().interrupt();
					HBDialogApp.simpleDialog(context, null,
							R.string.dialog_title,
							((AccountResponser) msg.obj).getDescription(), 0,
							R.string.button_back);
					break;
				case AFFIRM_GETPSW:

					HBDialogApp.destoryDialog();
					if (!Thread.currentThread().isInterrupted())
						Thread.currentThread().interrupt();
					HBDialogApp.simpleDialog(context, null,
							R.string.dialog_title,
							((AccountResponser) msg.obj).getDescription(),
							R.string.button_back, 0);
					
					
					break;
				case AFFIRM_GETPSW_FAIL:
					HBDialogApp.destoryDialog();
					if (!Thread.currentThread().isInterrupted())
						Thread.currentThread().interrupt();

					HBDialogApp.simpleDialog(context, null,
							R.string.dialog_title,
							((AccountResponser) msg.obj).getDescription(), 0,
							R.string.button_back);
					break;
				case HBDefine.ERRO_ACCOUNT:
				case HBDefine.ERRO_PASSWORD:
					HBDialogApp.destoryDialog();
					if (!Thread.currentThread().isInterrupted())
						Thread.currentThread().interrupt();

					// Unlike the other dialogs here, this one is given acc_handler, with
					// button_ok. ERRO_ACCOUNT and ERRO_PASSWORD fall into the same code.
					HBDialogApp.simpleDialog(context, acc_handler,
							R.string.dialog_title,
							((AccountResponser) msg.obj).getDescription(), 0,
							R.string.button_ok);

					break;
				default:
					break;
				}
			} catch (Exception ex) {
				HBDialogApp.destoryDialog();
				ex.printStackTrace();
			}
		}
	};
}
