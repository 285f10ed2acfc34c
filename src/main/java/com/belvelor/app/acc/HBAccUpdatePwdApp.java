/*
 * Changes the stored password. The new password must be non-empty, at most 8 characters and typed
 * the same twice. It is then sent through HBServiceApp, and only a success reply stores it in
 * HBSystemInfo. Dialogs given handler send their button presses back to it: PRESS_LEFT finishes
 * the screen and PRELL_RIGHT opens HBAccSettingApp.
 */
package com.belvelor.app.acc;

import android.app.Activity;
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

/** 密码修改界面 */
public class HBAccUpdatePwdApp extends Activity {
	private static final int UPDATAPSW=100;
	private static final int UPDATAPSW_FAIL=101;
	private EditText newpwd , re_newpwd;
	private Button okbtn,cancelbtn;
	private HBAccUpdatePwdApp context;

	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HBAccUpdatePwdApp.this.finish();
		}
	};
	private View.OnClickListener requeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Empty input and input longer than 8 characters are rejected before the two boxes are
			// compared; for example 9 characters stops here.
			if(newpwd.getText().toString().equals("")){
				HBDialogApp.notifyUser(context, "输入的新密码为空，请重新输入。");
				return;
			}else{
				if(newpwd.getText().toString().length()>8){
					HBDialogApp.notifyUser(context, "输入的密码不能超过八位。");
					return;
				}
			}
			if(!newpwd.getText().toString().equals(re_newpwd.getText().toString())){
				HBDialogApp.notifyUser(context, "您输入的修改密码不一致，请核对后再修改。");
				return;
			}
			//发送网络请求
			HBServiceApp service = new HBServiceApp(handler , context);
			// The new password is the second argument; the reply comes back to handler as
			// UPDATAPSW or UPDATAPSW_FAIL.
			service.acc_mennage("0008", newpwd.getText().toString(), "",UPDATAPSW, UPDATAPSW_FAIL);
		}
	};
	private Handler handler = new Handler(){
	    @Override
	    public void handleMessage(Message msg)
	    {
	      switch(msg.what){
	      case  UPDATAPSW://修改密码
				// The new value is stored only after the server reports success.
				HBSystemInfo.setPassWord(newpwd.getText().toString());
				HBDialogApp.simpleDialog(context, handler , R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), R.string.button_ok, 0);
	    	  break;
	      case UPDATAPSW_FAIL://修改密码失败
				// A null handler means pressing this dialog's button sends nothing back here.
				HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), 0, R.string.button_back);
	    	  break;
	      case HBDefine.ERRO_ACCOUNT:
	      case HBDefine.ERRO_PASSWORD:
				HBDialogApp.simpleDialog(context, handler , R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), 0, R.string.button_ok);
	    	  break;
	      case HBDefine.PRESS_LEFT : 	//确定 退出当前界面
  				HBAccUpdatePwdApp.this.finish();
	      	break;
	      case HBDefine.PRELL_RIGHT:	//返回账户设置界面
				// Opens the settings screen without finishing this one.
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);
			  break;
	      }
	      // Dismisses the current dialog after every message, including the button cases.
	      HBDialogApp.destoryDialog();
	  	  if (!Thread.currentThread().isInterrupted()){
	  			Thread.currentThread().interrupt();
	  		}
	      super.handleMessage(msg);
	    }
	  };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_updatepwd);
		context = this;
		
		EditText oldpwd =(EditText) findViewById(R.id.old_pwd);
		// The old password box is filled from storage and is not read again by this class.
		oldpwd.setText(HBSystemInfo.getPassWord());
		newpwd  = (EditText) findViewById(R.id.new_pwd);
		re_newpwd =(EditText) findViewById(R.id.renew_pwd);
		okbtn = (Button)findViewById(R.id.right_but);
		cancelbtn = (Button)findViewById(R.id.left_but);
		TextView name = (TextView) findViewById(R.id.center_text);
		name.setText("修改密码");
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		re_newpwd.setOnKeyListener(sofyKey.keyListen);
		okbtn.setOnClickListener(requeListener);
		cancelbtn.setOnClickListener(cancelListener);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK	//返回按键
				&& event.getRepeatCount() == 0) {	
			HBAccUpdatePwdApp.this.finish();
			flag = true;
		}
		return flag;
	}
}
