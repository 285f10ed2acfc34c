/*
 * Runs a compose-SMS screen: recipients come from intent extras or from a contact-picker dialog
 * that posts HBDefine.SEL_CONTACT to the handler, and the message text comes from extras, a shared
 * contact card or typing. Each edit of the recipient field posts message 999, so the handler can
 * tell a picked selection from free typing. The fields sendSMS, sel_contact, contact_selInfo,
 * sel_name and sel_phone carry that state between the listeners and the handler. On send, the
 * recipients are joined into comma lists and passed to HBServiceApp.sms_Community together with
 * this screen's handler.
 */
package com.belvelor.app.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBCurContactInfo;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.HBGetContactSMSApp;
import com.belvelor.services.app.HBServiceApp;

import java.util.ArrayList;

public class HBCreateComMessageApp extends Activity{
	
	
	/**
	 * Recipients for sending; it is replaced by a new list on each picker selection and whenever a
	 * picked selection is edited, and send fills it from the field text only when it is empty.
	 */
	private ArrayList<HBCurContactInfo> sendSMS; // 收件人
	
	private Context context;
	private TextView commsg_title;
	private EditText tofriend,content; //收件人文本框，短信内容
	private Button sendbtn,contact_btn,cancelbtn,rainbtn;
	/**
	 * contact_selInfo holds the exact text the last picker selection wrote into the field, which
	 * case 999 compares against to detect edits; sel_name and sel_phone are comma-joined values
	 * forwarded to the popular-message list.
	 */
	private String contact_selInfo = "",sel_name = "",sel_phone = "";
	/**
	 * True while the recipient field shows selected or prefilled contacts rather than free typing.
	 */
	private boolean sel_contact;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.com_message);
			context = this;
		// Any exception here is swallowed, so the steps after the failing one are skipped without
		// notice.
		try{
			sendSMS = new  ArrayList<HBCurContactInfo>();
			tofriend = (EditText)findViewById(R.id.com_message_toFriend);
			
			content = (EditText)findViewById(R.id.com_message_content);
			commsg_title =  (TextView)findViewById(R.id.back_center_text);
			commsg_title.setText("新建短信");
			sendbtn = (Button)findViewById(R.id.com_message_send);//发送按钮
			sendbtn.setOnClickListener(clickListener);
			cancelbtn = (Button)findViewById(R.id.back_but);
			cancelbtn.setOnClickListener(clickListener);
			rainbtn = (Button)findViewById(R.id.rainmsg_btn);
			rainbtn.setOnClickListener(clickListener);
			contact_btn = (Button)findViewById(R.id.com_message_contact_btn);//添加收件人按钮
			contact_btn.setOnClickListener(clickListener);
			
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				if(bundle.getString("content") != null){
					content.setText(bundle.getString("content"));
				}
				String name = null,phone = null,recive = "";
				if(bundle.getString("NAME") != null){
					name = bundle.getString("NAME").toString();
					recive = name;
					sel_name = name;
				}
				if(bundle.getString("PHONE") != null){
					phone = bundle.getString("PHONE");
					sel_phone = phone;
					if(recive.equals("")){
						recive = phone;
					}
				}
				// Builds a card text from the serialized contact, with one line per phone and one
				// per email, and it replaces any text set from the content extra.
				if(!"".equals(bundle.getSerializable("SHARE"))){
					HBContact conta = (HBContact) bundle.getSerializable("SHARE");
					StringBuffer s =  new StringBuffer();
					s.append("您的好友通过蛙聊软件送来了"+"[ "+conta.getDisplayName()+" ]"+"的个人名片:\n");
					int p_len = conta.getPhone().size();
					if(p_len>0){
						for(int i=0;i<p_len;i++){
							s.append("手机："+conta.getPhone().get(i).getNumber()+"\n");
						}
					}
					int e_len = conta.getEmail().size();
					if(e_len>0){
						for(int i=0;i<e_len;i++){
							s.append("邮箱："+conta.getEmail().get(i).getAddress()+"\n");
						}
					}
					content.setText(s.toString());
				}
				
				// Only the value isRain changes the title; any other value keeps the default
				// title.
				if(bundle.getString("iscomOrrain").equals("isRain") ){
					commsg_title.setText("新建流行短信");
				}
				// contact_selInfo is still empty at this point, so the user's first edit of a
				// prefilled field makes case 999 collapse the field to the last typed character
				// and empty the recipient list.
				sel_contact = true;
				tofriend.setText(recive);//短信接收人的联系人
				if(name != null || phone != null){
					if(name == null){
						name = " ";
					}
					if(phone == null){
						phone = " ";
					}
					// If the two comma lists differ in length, the names array is replaced by one
					// of the phone count; for example, NAME "A,B" with PHONE "1,2,3" gives three
					// slots. Each name is then overwritten by a lookup on its phone number, so the
					// stored names always come from HBContactManage.
					String name_arry[] = name.split(",");
					String phone_arry[] = phone.split(",");
					int p_len = phone_arry.length;
					if(name_arry.length != p_len){
						name_arry = new String[p_len];
					}
					for (int i = 0; i < p_len; i++) {
						HBCurContactInfo curCon = new HBCurContactInfo();
						if(name_arry[i]== null){
							name_arry[i]="";
						}
						name_arry[i] = HBContactManage.getContactNameFromPhoneNum(phone_arry[i]).getName();
						curCon.setName(name_arry[i]);
						curCon.setPhone(phone_arry[i]);
						sendSMS.add(curCon);
					}
				}
				
				
			}
			
			HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);//softkey代理
			tofriend.setOnKeyListener(sofyKey.keyListen);
			content.setOnKeyListener(sofyKey.keyListen);
			
			// Puts the cursor in the message body once recipients are known, otherwise in the
			// recipient field.
			if(!tofriend.getText().toString().equals("")){
				content.requestFocus();
			}else{
				tofriend.requestFocus();//收件人文本框获取焦点
			}
			
		}catch(Exception e){}
		
		// Registered after the prefill, so the setText calls above do not post message 999.
		tofriend.addTextChangedListener(editListen);//监听收件人输入事件
		
	}
	
	@Override
	protected void onRestart() {
		// Repeats the focus choice from onCreate when the screen comes back.
		super.onRestart();
		if(!tofriend.getText().toString().equals("")){//收件人不为空
			content.requestFocus();//内容文本框获取焦点
		}else{
			tofriend.requestFocus();//收件人文本框获取焦点
		}
	}
	
	private TextWatcher editListen = new TextWatcher(){//输入监听事件

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try{
			
				// The change is handled by posting message 999 to the handler instead of inline,
				// so the handler may set the text again itself.
				Message message = new Message(); 
				message.what=999;
				handler.sendMessage(message);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 999:// 收件人输入变化
				
				String friend = tofriend.getText().toString();
				// Example: a picker wrote "Ann,Bob" and the user types x, giving "Ann,Bobx"; this
				// differs from contact_selInfo, so the field becomes "x", the list is emptied and
				// sel_phone becomes "x". Clearing the field entirely changes nothing here.
				if(sel_contact && (!contact_selInfo.equals(friend) && !friend.equals(""))){ //判断选定的联系人Title是否被修改
					 sendSMS = new  ArrayList<HBCurContactInfo>();
					// This setText fires the watcher again; the second 999 finds sel_contact false
					// and only refreshes sel_phone.
					tofriend.setText(friend.substring(friend.length()-1, friend.length()));
					Editable etext = tofriend.getText();
					sel_phone = etext.toString();
					sel_name = "";
					int position = etext.length();
					// Moves the cursor to the end of the shortened text.
					Selection.setSelection(etext, position);
					contact_selInfo = "";
					sel_contact = false;
				}else{
					// During free typing, sel_phone mirrors the raw field text.
					if(!sel_contact){
						sel_phone = tofriend.getText().toString();
					}
				}
				break;
			case HBDefine.SEL_CONTACT: 
				try { 
					// The list is replaced before the cast, so a failure leaves it empty.
					sendSMS = new  ArrayList<HBCurContactInfo>();
					@SuppressWarnings("unchecked")
					ArrayList<HBCurContactInfo> selContact = (ArrayList<HBCurContactInfo>)msg.obj;
					int len = selContact.size();
					if(len>0){
						StringBuffer buffer = new StringBuffer();
						StringBuffer buffer_phone = new StringBuffer();
						buffer.append(selContact.get(0).getName());
						buffer_phone.append(selContact.get(0).getPhone());
						// The first contact is always kept; later ones are skipped when contains
						// reports them already present, which depends on HBCurContactInfo's
						// equals. For example, [A, B, A] yields "A,B".
						sendSMS.add(selContact.get(0));
						for(int i=1;i<len;i++){
							if(!sendSMS.contains(selContact.get(i))){
								buffer.append(",").append(selContact.get(i).getName());
								buffer_phone.append(",").append(selContact.get(i).getPhone());
								sendSMS.add(selContact.get(i));
							}
						}
						sel_name = buffer.toString();
						sel_phone = buffer_phone.toString();
						tofriend.setText(buffer.toString());
						// Matches the text just written, so the 999 posted by that setText sees no
						// edit and keeps the selection.
						contact_selInfo = buffer.toString();
						Editable etext = tofriend.getText();
						int position = etext.length();
						Selection.setSelection(etext, position);
						sel_contact = true;
					}
				}catch(Exception e){
					
				}
				break;
			// Cases 0 and 1 show a dialog, the first with this handler and an OK button, the
			// second with no handler and a Back button; both then call destoryDialog and set the
			// interrupt flag of the current thread if it is not set.
			case 0:
				HBDialogApp.simpleDialog(context,handler,R.string.dialog_title,(String) msg.obj,R.string.button_ok,0);
				HBDialogApp.destoryDialog();
				if (!Thread.currentThread().isInterrupted()) {													
					Thread.currentThread().interrupt();							
				}	
				break;
			case 1: 
					HBDialogApp.simpleDialog(context,null,R.string.dialog_title,(String) msg.obj,0,R.string.button_back);
					HBDialogApp.destoryDialog();
					if (!Thread.currentThread().isInterrupted()) {													
						Thread.currentThread().interrupt();							
					}
				break;
			case HBDefine.ERRO_PASSWORD:
				HBDialogApp.simpleDialog(context,handler,R.string.dialog_title,(String) msg.obj,0,R.string.button_ok);
				break;
			// Posts what=0 to the handler held by HBScreenSwitch when there is one, then calls
			// dismissContext and closes this screen.
			case HBDefine.PRESS_LEFT://发送短信通知
				if(HBScreenSwitch.getHandler()!=null){
					try {
						Message message = new Message(); 
						message.what=0;
						HBScreenSwitch.getHandler().sendMessage(message);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				HBScreenSwitch.dismissContext();//销毁最近一级的Activity
				finish();
				break;
			case HBDefine.PRELL_RIGHT:
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);
				break;
			case  HBDefine.ERRO_ACCOUNT:
				HBDialogApp.simpleDialog(context,handler,R.string.dialog_title,(String) msg.obj,0,R.string.button_ok);
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	
	private View.OnClickListener clickListener = new View.OnClickListener(){//按钮点击事件
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.com_message_contact_btn://添加收件人
						HBGetContactSMSApp getContact = new HBGetContactSMSApp(context,handler);
						getContact.getDialog().show();
					break;
					case R.id.com_message_send://发送
						try{
							String friends = tofriend.getText().toString();
							// When nothing was picked, the whole field text becomes one recipient
							// with an empty name, even if it holds several comma-separated
							// numbers.
							if(!tofriend.getText().toString().equals("") && sendSMS.size() == 0 ){
								HBCurContactInfo recipient = new HBCurContactInfo();
								recipient.setName("");
								recipient.setPhone(tofriend.getText().toString());
								if(!sendSMS.contains(recipient)){
									sendSMS.add(recipient);
								}
							}
							
							if(!friends.equals("") && sendSMS.size() == 0){
								HBCurContactInfo recipient;
								HBCurContactInfo curInfo = new HBCurContactInfo();
								// Splits comma-separated numbers, looks up the name and id for
								// each, and adds each recipient not already in the list.
								if (friends.contains(",")) {
									String[] phone = friends.split(",");
									int len = phone.length;
									for (int i = 0; i < len; i++) {
										recipient = new HBCurContactInfo();
										curInfo = HBContactManage.getContactNameFromPhoneNum(phone[i]);
										recipient.setName(curInfo.getName());
										recipient.setPhone(phone[i]);
										recipient.setId(curInfo.getId());
										if (!sendSMS.contains(recipient)) {
												sendSMS.add(recipient);
										}
									}
								} else {
									curInfo = HBContactManage.getContactNameFromPhoneNum(friends);
									recipient = new HBCurContactInfo();
									recipient.setName(curInfo.getName());
									recipient.setPhone(friends);
									recipient.setId(curInfo.getId());
									if (!sendSMS.contains(recipient)) {
											sendSMS.add(recipient);
									}
								}
							}
							
							// Recipients are checked before content, and each failure shows a
							// notice and returns without sending.
							int len = sendSMS.size();
							if(len == 0){
								HBDialogApp.notifyUser(context,"收件人为空，请重新输入。");
								return;
							}else if(content.getText().toString().equals("")){
								HBDialogApp.notifyUser(context,"短信内容为空，请输入短信内容再发送。");
								return;
							}
							// Phones and names are joined in the same order into parallel comma
							// lists; for example, recipients (A,1) and (B,2) give "1,2" and "A,B".
							String recive_phone = sendSMS.get(0).getPhone();
							String recive_name =   sendSMS.get(0).getName();
							for(int i=1;i<len;i++){
								recive_phone = recive_phone + "," + sendSMS.get(i).getPhone();
								recive_name = recive_name + "," + sendSMS.get(i).getName();
							}
							HBServiceApp service = new HBServiceApp(handler,context);
							// Passes this screen's handler to the service along with the body and
							// both joined lists.
							service.sms_Community("0008", content.getText().toString(), recive_phone, recive_name, "1", "1", 0, 1);
						} catch(Exception e){
						}
						
					break;
					case R.id.rainmsg_btn://流行短信
						Bundle bundle = new Bundle();
						// Forwards the current selection to the popular-message list, then stores
						// this activity with HBScreenSwitch.setContext.
						bundle.putString("NAME",sel_name);
						bundle.putString("PHONE",sel_phone);
						HBScreenSwitch.switchActivity(context,HBRainMessageListApp.class,bundle);
						HBScreenSwitch.setContext(context);
					break;
					case R.id.back_but:	// 关闭
						finish();//结束当前Activity
						break;
					default:
					}
			}
		};
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 返回键结束当前Activity
			// Only the first back-key event closes the screen; repeats and all other keys return
			// false without calling the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				finish();
				return true;
			}
			return false;
		}
	
}
