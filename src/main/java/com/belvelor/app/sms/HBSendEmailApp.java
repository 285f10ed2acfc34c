/*
 * Collects a subject and body for the address passed in the email_address extra. On send it checks
 * that both fields are non-empty and that the address passes isEmail, then hands the message to a
 * plain-text ACTION_SEND chooser and closes. Cancel and Back just close.
 */
package com.belvelor.app.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.util.HBDialogApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发送邮件界面
 */
public class HBSendEmailApp extends Activity {

	private TextView toFriend;
	private EditText email_subject;
	private EditText content;
	private Button sendbtn, cancel_btn;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.send_email);

		context = this;

		toFriend = (TextView) findViewById(R.id.email_address);
		email_subject = (EditText) findViewById(R.id.email_theme);
		content = (EditText) findViewById(R.id.email_content);
		sendbtn = (Button) findViewById(R.id.com_email_send);
		cancel_btn = (Button) findViewById(R.id.com_email_cancel);
		sendbtn.setOnClickListener(clickListener);
		cancel_btn.setOnClickListener(clickListener);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The email_address extra must be present; an empty value leaves the address view as laid
		// out.
		if (!bundle.get("email_address").toString().equals(""))
			toFriend.setText(bundle.get("email_address").toString());

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.com_email_send:// 发送
				// Both-empty, subject-empty and body-empty each get their own message, checked in
				// that order.
				if (email_subject.getText().toString().equals("")
						&& content.getText().toString().equals("")) {
					HBDialogApp.notifyUser(context, "邮件的主题和内容为空。");
					return;
				}else if(email_subject.getText().toString().equals("")){
					HBDialogApp.notifyUser(context, "邮件的主题为空。");
					return;
				}else if(content.getText().toString().equals("")){
					HBDialogApp.notifyUser(context, "邮件的内容为空。");
					return;
				}
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				final String email_add=toFriend.getText().toString();
				// The address is checked only after the fields, so field messages come first.
				if(!isEmail(email_add)){
					HBDialogApp.notifyDialog(context, "确定", "提示", "您的GMail邮箱地址不规范");
					return;
				}
				try{
					sendIntent.setType("text/plain");
					sendIntent.putExtra(
							Intent.EXTRA_EMAIL,
							new String[] {email_add});
					sendIntent
							.putExtra(Intent.EXTRA_SUBJECT, email_subject.getText().toString());
					sendIntent.putExtra(Intent.EXTRA_TEXT, content.getText().toString());
					// The chooser lets the user pick a mail app; the activity finishes right after
					// launching it, and an exception from startActivity shows the failure dialog
					// instead.
					startActivity(Intent.createChooser(sendIntent, "请选择邮件"));
					finish();
				}catch (Exception e) {
					HBDialogApp.notifyDialog(context, "确定", "提示", "发送失败，请检查您的GMail邮箱是否登陆！");
				}
				break;
			case R.id.com_email_cancel:
				finish();
				break;
			}
		}
	};


	public static boolean isEmail(String strEmail) {
		String strPattern = "^[a-zA-Z][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		//正则表达式的模式
		Pattern p = Pattern.compile(strPattern);
		//正则表达式的匹配器
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	/**
	 * A first press of Back closes the screen; repeats and other keys return false, so the system
	 * handles them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		} else {
			return false;
		}
	}
}
