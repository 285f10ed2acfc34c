/*
 * Lets the user edit the phone number, account and password held in HBSystemInfo, and can also
 * start password retrieval. onCreate copies the stored values into both the old* fields and the
 * edit boxes, and reads the boolean extra "key" into isRegedit. Saving checks the input, writes it
 * to HBSystemInfo and sends a request through HBServiceApp. Its reply arrives in handler: success
 * stores the profile fields, failure puts the old* values back in the boxes and in storage.
 * Leaving goes to HBMainScreen with "key"="contact" when isRegedit is set, otherwise through
 * back().
 */
package com.belvelor.app.acc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.AccountResponser;

/** 账户设置界面 */
public class HBAccSettingApp extends Activity {
	/**
	 * These are the success and failure what-codes given to HBServiceApp and
	 * HBDialogApp.findPwdDialog; handler switches on them when the replies come back.
	 */
	private static final int GET_PWS=100;
	private static final int GET_PWS_FIAL=101;
	private static final int AFFIRM_GETPSW=102;
	private static final int AFFIRM_GETPSW_FAIL=103;
	private static final int SET_ACCOUNT=104;
	private static final int SET_ACCOUNT_FAIL=105;
	/**
	 * Set once back() has shown its clear-account confirmation, so the next call to back() skips
	 * the dialog and exits.
	 */
	private boolean back;
	private Button okbtn , cancelbtn ,get_psw ;
	private EditText phone , acc ,pwd;
	/**
	 * Captured from HBSystemInfo in onCreate; used to roll back both the edit boxes and storage
	 * when the account request fails.
	 */
	private String oldphone,oldaccount,oldpsw;
	private HBAccSettingApp context;
	/**
	 * Receives the buttons of the reminder dialog opened at the end of onCreate; the left button
	 * runs the same retrieval path as the get_psw button.
	 */
	private Handler nhandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case HBDefine.PRESS_LEFT:	//找回密码按键
				// With no stored phone number no request is sent; the separate HBGetPasswordApp
				// screen is opened instead.
				if(HBSystemInfo.getUserPhone().equals("")){
					HBScreenSwitch.switchActivity(context, HBGetPasswordApp.class, null);
					return;
				}
				HBServiceApp service = new HBServiceApp(handler , context,true,false);
				service.acc_mennage("0009", "", "",GET_PWS,GET_PWS_FIAL );
				break;
			}
		}
		
	};
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.right_but: //保存并退出
				// All three boxes empty means clearing the account: every stored user field is
				// wiped, the level is set to "-1", and the screen exits without a server call.
				if(phone.getText().toString().equals("")&&acc.getText().toString().equals("")&&pwd.getText().toString().equals("")){
					HBSystemInfo.setUserPhone("");
					HBSystemInfo.setAccount("");
					HBSystemInfo.setPassWord("");
					HBSystemInfo.setNickname("");
					HBSystemInfo.setUserLevel("-1");
					HBSystemInfo.setUserSetInfo("");
					if(isRegedit){
						Bundle sb = new Bundle();
						sb.putString("key", "contact");
						//返回列表界面
						HBScreenSwitch.switchActivity(context, HBMainScreen.class,  sb);
						HBAccSettingApp.this.finish();
					}else{
						// The global flag is reset before switching, so only the first exit after
						// it was set jumps to HBMainScreen.
						if(HBDefine.toMainScreen){
							HBDefine.toMainScreen = false;
							Bundle sb= new Bundle();
							sb.putString("key", "contact");
							HBScreenSwitch.switchActivity(context, HBMainScreen.class,  sb);
						}
						HBAccSettingApp.this.finish();
					}
				}else{
					//验证信息是否完整
					if(phone.getText().toString().equals("")){
						HBDialogApp.notifyUser(context, "电话号码为空，请重新输入");
						return;
					}else{
						// Lengths 11 to 16 inclusive pass; for example an input of 10 digits is
						// rejected.
						if(phone.getText().toString().length()<11 ||phone.getText().toString().length()>16){
							HBDialogApp.notifyUser(context, "您输入的电话号码不正确，请重新输入");
							return;
						}
					}
					if(acc.getText().toString().equals("")){
						HBDialogApp.notifyUser(context, "账号为空，请重新输入");
						return;
					}else{
						if(acc.getText().toString().length()>10){
							HBDialogApp.notifyUser(context, "账号不能超过10位");
							return;
						}
					}
					
					if(pwd.getText().toString().equals("")){
						HBDialogApp.notifyUser(context, "密码为空，请重新输入");
						return;
					}else{
						if(pwd.getText().toString().length()>8){
							HBDialogApp.notifyUser(context, "密码不能超过8位");
							return;
						}
					}
					//保存信息 修改服务器和数据库中的数据
					HBSystemInfo.setUserPhone(phone.getText().toString());
					HBSystemInfo.setAccount(acc.getText().toString());
					HBSystemInfo.setPassWord(pwd.getText().toString());

					HBServiceApp service = new HBServiceApp(handler , context);
					service.acc_mennage("0002", "", "",SET_ACCOUNT,SET_ACCOUNT_FAIL );
				}
				break;
			case R.id.left_but:	//取消按钮 退出当前界面
				if(isRegedit){
					Bundle sb = new Bundle();
					sb.putString("key", "contact");
					//返回列表界面
					HBScreenSwitch.switchActivity(context, HBMainScreen.class,  sb);
					HBAccSettingApp.this.finish();
				}else{
					back();
				}
				break;
			case R.id.get_psw:
				if(HBSystemInfo.getUserPhone().equals("")){
					HBScreenSwitch.switchActivity(context, HBGetPasswordApp.class, null);
					return;
				}
				HBServiceApp service = new HBServiceApp(handler , context,true,false);
				service.acc_mennage("0009", "", "",GET_PWS,GET_PWS_FIAL );
				break;
			}
		}
	};
	/**
	 * Becomes true when the starting intent carries the boolean extra "key"=true; every exit path
	 * then goes to HBMainScreen instead of back().
	 */
	private boolean isRegedit = false;
	/**
	 * Handles the confirmation dialog opened by back(); because back is already true there,
	 * calling back() here finishes the screen.
	 */
	private Handler notify = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Confirming clears the stored credentials and profile before leaving.
			case HBDefine.PRESS_LEFT:
				//确定
					//不保存退出
					HBSystemInfo.setUserPhone("");
					HBSystemInfo.setAccount("");
					HBSystemInfo.setPassWord("");
					
					//清除其他用户数据
					HBSystemInfo.setNickname("");
					HBSystemInfo.setUserLevel("-1");
					HBSystemInfo.setUserSetInfo("");
					back();
				break;
			case HBDefine.PRELL_RIGHT:
					//取消
				back();
				break;
				
			}
		}
	};

	/**
	 * Receives HBServiceApp replies, whose msg.obj is cast to AccountResponser, plus button
	 * presses from dialogs that were given this handler.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				case GET_PWS://获取密码
					// The retrieval dialog reports its own buttons back here as AFFIRM_GETPSW or
					// AFFIRM_GETPSW_FAIL.
					getPasswordInfo(((AccountResponser)msg.obj).getDescription());
					break;
				case GET_PWS_FIAL://获取密码失败
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), 0, R.string.button_ok);
					break;
				case AFFIRM_GETPSW: //确定获取密码
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), 0, R.string.button_ok);
					break;
				case AFFIRM_GETPSW_FAIL:
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), 0, R.string.button_ok);
					break;
					
				// On success the box contents are stored again, and level, nickname and signature
				// are taken from the reply.
				case SET_ACCOUNT: //设置账户信息
					HBSystemInfo.setAccount(acc.getText().toString());
					HBSystemInfo.setUserPhone(phone.getText().toString());
					HBSystemInfo.setPassWord(pwd.getText().toString());
					
					//更新用户信息
					HBSystemInfo.setUserLevel(((AccountResponser)msg.obj).getUserLevel());
					HBSystemInfo.setNickname(((AccountResponser)msg.obj).getNickname());
					HBSystemInfo.setUserSetInfo(((AccountResponser)msg.obj).getSign());
				
					String sex = ((AccountResponser)msg.obj).getSex();//首页头像Tag  0男 1女
					// Head tag "1" for the female value and "0" for anything else.
					if(sex.equals("女")){
						HBSystemInfo.setUserhead("1");
					}else{
						HBSystemInfo.setUserhead("0");
					}
					// This dialog is given handler, so its button press comes back as PRESS_LEFT
					// or PRELL_RIGHT below and leaves the screen.
					HBDialogApp.simpleDialog(context, handler, R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), R.string.button_ok, 0);
					break;
				// An account or password error is rolled back the same way as SET_ACCOUNT_FAIL.
				case HBDefine.ERRO_ACCOUNT:
				case HBDefine.ERRO_PASSWORD:
					phone.setText(oldphone);
					acc.setText(oldaccount);	//用户账号
					pwd.setText(oldpsw);	//用户密码
					
					HBSystemInfo.setAccount(oldaccount);
					HBSystemInfo.setUserPhone(oldphone);
					HBSystemInfo.setPassWord(oldpsw);
					
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), 0, R.string.button_ok);
					break;
				case SET_ACCOUNT_FAIL://'0002'设置失败
					phone.setText(oldphone);
					acc.setText(oldaccount);	//用户账号
					pwd.setText(oldpsw);	//用户密码
					
					
					HBSystemInfo.setAccount(oldaccount);
					HBSystemInfo.setUserPhone(oldphone);
					HBSystemInfo.setPassWord(oldpsw);
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser)msg.obj).getDescription(), 0, R.string.button_back);
					break;
				case HBDefine.PRESS_LEFT:	//对话框按键事件
				case HBDefine.PRELL_RIGHT:
					if(isRegedit){
						Bundle sb= new Bundle();
						sb.putString("key", "contact");
						HBScreenSwitch.switchActivity(context, HBMainScreen.class,  sb);
						HBAccSettingApp.this.finish();
					}else{
						back();
					}
					break;
				}
				// Runs after every case, including the dialog-button cases, and dismisses the
				// current dialog.
				HBDialogApp.destoryDialog();
				if (!Thread.currentThread().isInterrupted())
				{
					Thread.currentThread().interrupt();
				}
			} catch (Exception e) {
				e.printStackTrace();
				HBDialogApp.destoryDialog();
				if (!Thread.currentThread().isInterrupted())
				{
					Thread.currentThread().interrupt();
				}
			}

		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accsetting);
		context = this;
		//获取id资源
		phone = (EditText) findViewById(R.id.accset_phone);
		acc = (EditText) findViewById(R.id.accset_account);
		pwd = (EditText) findViewById(R.id.accset_password);
		// Read before the boxes are filled, so they hold the values as they were when the screen
		// opened.
		oldphone = HBSystemInfo.getUserPhone();
		oldaccount = HBSystemInfo.getAccount();
		oldpsw = HBSystemInfo.getPassWord();

		phone.setText(oldphone);
		acc.setText(oldaccount);
		pwd.setText(oldpsw);
		// Focus goes to the phone box when all three are empty, to the account box when only the
		// phone is set, and otherwise to the password box.
		if(oldphone.equals("") && oldaccount.equals("") && oldpsw.equals("")){
			phone.requestFocus();
		}else{
			if(!oldphone.equals("") && oldaccount.equals("")){
				acc.requestFocus();
			}else{
				pwd.requestFocus();
			}
		}
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		pwd.setOnKeyListener(sofyKey.keyListen);
		//获取按键
		okbtn = (Button)findViewById(R.id.right_but);
		cancelbtn = (Button)findViewById(R.id.left_but);
		get_psw = (Button) findViewById(R.id.get_psw);
		TextView name = (TextView) findViewById(R.id.center_text);
		name.setText("账户设置");
		//绑定监听
		okbtn.setOnClickListener(clicklistener);
		get_psw.setOnClickListener(clicklistener);
		cancelbtn.setOnClickListener(clicklistener);
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// Bundle.getBoolean returns false when the key is absent, so isRegedit stays
				// false.
				if(bundle.getBoolean("key")){
					isRegedit = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//已有电话和账号但未设置密码时 提示密码找回
		if(!oldphone.equals("") && !oldaccount.equals("") && oldpsw.equals("")){
			String note = "尊敬的用户" + HBSystemInfo.getAccount() + "，请设置您的密码再继续使用，如果您忘记密码请使用\"找回密码\"功能。";
			HBDialogApp.simpleDialog(context, nhandler, R.string.cozy_note,note , R.string.getBack_psw, R.string.I_know);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Only the first BACK event is handled and consumed (repeat count 0); other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK	//返回按键
				&& event.getRepeatCount() == 0) {	
			if(isRegedit){
				Bundle sb = new Bundle();
				sb.putString("key", "contact");
				//返回列表界面
				HBScreenSwitch.switchActivity(context, HBMainScreen.class,  sb);
				HBAccSettingApp.this.finish();
			}else{
				back();
			}
			flag= true;
		}
		return flag;
	}
	/**
	 * 用于显示找回密码发送成功或失败的对话框
	 * @param diaMsg：显示的内容
	 */
	private void getPasswordInfo(String diaMsg){
		HBDialogApp.findPwdDialog(context,handler,"找回密码",diaMsg,R.string.button_ok,
				R.string.button_cancel,AFFIRM_GETPSW,AFFIRM_GETPSW_FAIL);
	}
	
	//退出界面
	private void back(){
		// If all boxes are empty and an account was stored, the first call shows a confirmation
		// through notify and returns; once back is set the screen exits.
		if(phone.getText().toString().equals("")&&acc.getText().toString().equals("")&&pwd.getText().toString().equals("")){
			if(!back){
				if(!oldaccount.equals("")){
					HBDialogApp.simpleDialog(context, notify, R.string.dialog_title, "您确定要清除您的账号信息吗？", 
						R.string.button_ok, R.string.button_cancel);
					back = true;
					return;
				}
			}
		}
		if(HBDefine.toMainScreen){
			HBDefine.toMainScreen = false;
			Bundle sb= new Bundle();
			sb.putString("key", "contact");
			HBScreenSwitch.switchActivity(context, HBMainScreen.class,  sb);
		}
		HBAccSettingApp.this.finish();
	}

}
