/*
 * Collects a recharge card's number, password and face value, plus a target account when topping
 * up someone else, and sends them as a "0004" service request. onCreate reads CHARGE_TYPE, TITLE
 * and CHARGE_SELF from the intent and shows the account fields only when not charging for oneself.
 * initFillInfo then sets input length limits and the note for the card type. The submit button
 * checks the fields in a fixed order and packs them into one delimited string for
 * acc_fill_mennage.
 */
package com.belvelor.app.fill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.tools.HBShowDialogInfo;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.services.app.HBServiceApp;

public class HBHandFillApp extends Activity {
	private Button cancel_btn;
	private Button fill_btn;
	private EditText cardnum;
	private EditText password;
	private EditText money;
	private EditText account;
	private EditText confir_acc;
	private TextView note;
	private TextView title;
	/**
	 * Stays "" when there are no extras, which falls through to the default 20/20 limits. A bundle
	 * without CHARGE_TYPE makes this null, so initFillInfo throws; the try in onCreate catches it,
	 * and the fields are left without length filters.
	 */
	private String chatge_type = "";
	private HBHandFillApp context;
	private boolean isSelf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_view);
		context = this;
		
		cardnum = (EditText) findViewById(R.id.fill_cardnum);
		password = (EditText) findViewById(R.id.fill_password);
		money = (EditText) findViewById(R.id.fill_money);
		note = (TextView) findViewById(R.id.fill_note);
		title = (TextView) findViewById(R.id.center_text);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if(bundle != null){
			chatge_type = bundle.getString("CHARGE_TYPE");
			title.setText(bundle.getString("TITLE"));
			isSelf = bundle.getBoolean("CHARGE_SELF");
		}
		// Without a bundle, isSelf stays false and the account fields are shown. account and
		// confir_acc are assigned only here, and the submit checks test account for null before
		// using them.
		if(!isSelf){
			((LinearLayout) findViewById(R.id.linear_fill)).setVisibility(View.VISIBLE);
			account = (EditText) findViewById(R.id.fill_account);
			confir_acc = (EditText) findViewById(R.id.fill_confir_account);
		}
		
		try {
			initFillInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		HBSoftKeyAction s_k = new HBSoftKeyAction(context);
		money.setOnKeyListener(s_k.keyListen);
		
		fill_btn = (Button) findViewById(R.id.right_but);
		cancel_btn = (Button) findViewById(R.id.left_but);
		fill_btn.setOnClickListener(clicklistener);
		cancel_btn.setOnClickListener(clicklistener);
	}
	
	private void initFillInfo(){
		// These defaults apply when the card type is none of "1", "2" or "3". The face value is
		// capped at 4 characters for every type.
		int num_len = 20;
		int psd_len = 20;
		int money_len = 4;
		String note_txt = "";//放注释
		if(chatge_type.equals("1")){
			num_len = 17;
			psd_len = 18;
			note_txt = "此卡为移动公司发行，卡号17位，密码18位。所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。";
		}else if(chatge_type.equals("2")){
			num_len = 15;
			psd_len = 19;
			note_txt = "此卡为联通公司发行，卡号15位，密码19位。所填金额必须与充值卡面额一致，否则由此带来的损失，本公司概不负责。";
		}else if(chatge_type.equals("3")){
			num_len = 19;
			psd_len = 18;
			note_txt = "支持卡号19位，密码18位，卡号的第四位为1，面额50、100的全国卡。";
		}
		cardnum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(num_len)});
		password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(psd_len)});
		money.setFilters(new InputFilter[]{new InputFilter.LengthFilter(money_len)});
		note.setText(note_txt);
	}
	
	private OnClickListener clicklistener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.left_but:
					HBHandFillApp.this.finish();
					break;
				case R.id.right_but:
					// The checks run in order: all three card fields empty, then each field on its
					// own, then, for another's account, an empty account and then a mismatch with
					// the confirmation. Only the first failing check shows a message.
					if(cardnum.getText().toString().equals("") && password.getText().toString().equals("") &&
						   money.getText().toString().equals("")){
								HBDialogApp.notifyUser(context, "您输入的内容为空，请输入内容。");
					}else if(cardnum.getText().toString().equals(""))
						HBDialogApp.notifyUser(context, "您输入的充值卡为空，请输入充值卡卡号。");
					   else if(password.getText().toString().equals(""))
						   HBDialogApp.notifyUser(context, "您输入的充值卡密码为空，请输入充值卡密码。");
					   else if(money.getText().toString().equals(""))
						   HBDialogApp.notifyUser(context, "您输入的充值金额为空，请输入您的充值卡面额。");
					   else if(!isSelf && account!=null && account.getText().toString().equals(""))
						   HBDialogApp.notifyUser(context, "您输入的充值账号或电话号码为空，请输入您需要充值的蛙聊账号或电话号码。");
					   else if(!isSelf && account!=null && !account.getText().toString().equals(confir_acc.getText().toString()))
						   HBDialogApp.notifyUser(context, "您两次输入的充值账号或电话号码不一致，请核对后再输入。");
					   else{
						   HBServiceApp fillservice = new HBServiceApp(new HBShowDialogInfo(
         								context,true).handler,context);
						   // For another's account the payload is account,card*money,password; for
						   // oneself it is card*money,password. E.g. account "abc", card "123",
						   // money "50", password "999" gives "abc,123*50,999".
						   StringBuffer strbuff = new StringBuffer();
						   String content = "1";//表示替别人充值
						   if(!isSelf){
							   strbuff.append(account.getText().toString()).append(","); 
						   }else
							   content = "0";//选定为替自己充值
						   strbuff.append(cardnum.getText().toString()).append("*");
						   strbuff.append(money.getText().toString()).append(",");
						   strbuff.append(password.getText().toString());
						   // The reply goes to a new HBShowDialogInfo handler with 0 and 1 as the
						   // success and failure codes, and chatge_type tells the service which
						   // card type was entered.
						   fillservice.acc_fill_mennage("0004",strbuff.toString(),
								   chatge_type, content, 0, 1);
					   }
					break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resule = false;
		// Only the first back-press event closes the form; repeats and other keys return false
		// without calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			this.finish();
			resule = true;
		}
		return resule;
	}
	
}
