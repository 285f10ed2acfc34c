/*
 * Runs a phone dialpad screen. Digit keys append to a number field and play a DTMF tone, a delete
 * key trims the field, and a call key checks the length and hands the number and any contact name
 * to HBCallManage. Picking from the contacts dialog fills the field as the name, a newline and the
 * phone, and marks it as a pick, so the next digit starts a new number. If contacts are not loaded
 * yet, a background thread loads them, waits, then posts to the handler to open the dialog. The
 * last called number and shown text live in static fields, so a new instance restores them.
 */
package com.belvelor.app.call;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBCurContactInfo;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.HBGetContactApp;

import java.util.List;
import java.util.Map;

public class HBCallApp extends Activity {

	private static final int SHOW_CONTACTS = 100;

	private Context context;
	private TextView phonenum;
	private HBGetContactApp getContact;

	private String call_phoneNum = "";
	private String call_name = "";

	/**
	 * Static, so they outlive this Activity; each call sets them, delete clears them and onCreate
	 * restores them.
	 */
	private static String oldPhone;
	private static String oldCallInfo;
	private ToneGenerator generator;

	/**
	 * True while the field shows a picked contact; the next digit press clears the field first.
	 */
	private boolean sel_contact;
	private int maxAudio = 0;
	private int curAudio = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call);
		context = this;
		maxAudio = getMaxAudio();
		phonenum = (TextView) findViewById(R.id.call_phonenum);
		// Screens under 320 pixels high get a 50-pixel field with smaller text.
		if (this.getWindowManager().getDefaultDisplay().getHeight() < 320) {
			phonenum.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 50));
			phonenum.setTextSize(20f);
		}

		if (oldPhone != null) {
			phonenum.setText(oldCallInfo);
			call_phoneNum = oldPhone;
			// Restored text of the form name, newline, phone yields the name from its first line.
			if (oldCallInfo.indexOf("\n") != -1) {
				String[] temp = oldCallInfo.split("\n");
				if (temp.length > 1) {
					call_name = temp[0];
				}
			}
		}

		findViewById(R.id.one).setOnClickListener(clickHandler);
		findViewById(R.id.two).setOnClickListener(clickHandler);
		findViewById(R.id.three).setOnClickListener(clickHandler);
		findViewById(R.id.four).setOnClickListener(clickHandler);
		findViewById(R.id.five).setOnClickListener(clickHandler);
		findViewById(R.id.six).setOnClickListener(clickHandler);
		findViewById(R.id.seven).setOnClickListener(clickHandler);
		findViewById(R.id.eight).setOnClickListener(clickHandler);
		findViewById(R.id.nine).setOnClickListener(clickHandler);
		findViewById(R.id.zero).setOnClickListener(clickHandler);
		findViewById(R.id.mi).setOnClickListener(clickHandler);
		findViewById(R.id.jing).setOnClickListener(clickHandler);

		findViewById(R.id.addresslist).setOnClickListener(opListener);
		findViewById(R.id.call).setOnClickListener(opListener);
		findViewById(R.id.del).setOnClickListener(opListener);

		findViewById(R.id.del).setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (phonenum.getText().length() > 0) {
					phonenum.setText("");
					call_phoneNum = "";
					call_name = "";
				}
				return true;
			}
		});
		phonenum.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					phonenum.setBackgroundResource(R.drawable.call_edit_back_sel);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					phonenum.setBackgroundResource(R.drawable.call_inputbg);
				}
				return true;
			}
		});
	}

	private int getCurVolume() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		return audioManager
				.getStreamVolume(AudioManager.STREAM_RING);
	}

	private int getMaxAudio() {
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		return audioManager
				.getStreamMaxVolume(AudioManager.STREAM_RING);
	}

	// 数字键点击
	private View.OnClickListener clickHandler = new View.OnClickListener() {
		public void onClick(View v) {
			if (sel_contact) {
				phonenum.setText("");
				call_phoneNum = "";
				call_name = "";
				sel_contact = false;
			}
			// Input stops at 16 characters.
			if (phonenum.getText().length() < 16) {
				switch (v.getId()) {
				case R.id.one:
					phonenum.append("1");
					// The ints 0 to 9 passed for digits equal ToneGenerator's TONE_DTMF_0 to
					// TONE_DTMF_9 constants.
					startSing(1);
					break;
				case R.id.two:
					phonenum.append("2");
					startSing(2);
					break;
				case R.id.three:
					phonenum.append("3");
					startSing(3);
					break;
				case R.id.four:
					phonenum.append("4");
					startSing(4);
					break;
				case R.id.five:
					phonenum.append("5");
					startSing(5);
					break;
				case R.id.six:
					phonenum.append("6");
					startSing(6);
					break;
				case R.id.seven:
					phonenum.append("7");
					startSing(7);
					break;
				case R.id.eight:
					phonenum.append("8");
					startSing(8);
					break;
				case R.id.nine:
					phonenum.append("9");
					startSing(9);
					break;
				case R.id.mi:
					phonenum.append("*");
					startSing(ToneGenerator.TONE_DTMF_S);
					break;
				case R.id.zero:
					phonenum.append("0");
					startSing(0);
					break;
				case R.id.jing:
					phonenum.append("#");
					startSing(ToneGenerator.TONE_DTMF_P);
					break;
				}
			}
		}
	};

	/**
	 * Plays a 300 ms tone at a volume scaled from the ring stream, and builds a new generator only
	 * when the ring volume has changed since the last press. The maths is integer: with a max of 7
	 * and a current volume of 3, 100 / 7 = 14 and 14 * 3 = 42; at max volume it is set to 100.
	 * Since curAudio starts at 0, a ring volume of 0 on the first press leaves generator null and
	 * plays nothing. A maxAudio of 0 makes the division throw, and the catch plays through any
	 * existing generator.
	 */
	private void startSing(int style) {
		try {
			int cur = getCurVolume();
			if (curAudio != cur) {
				curAudio = cur;
				int audio = 100 / maxAudio * curAudio;
				if (maxAudio == curAudio) {
					audio = 100;
				}
				generator = new ToneGenerator(
						AudioManager.STREAM_MUSIC, audio);
				generator.startTone(style, 300);
			} else if (generator != null) {
				generator.startTone(style, 300);
			}
		} catch (Exception e) {

			if (generator != null) {
				generator.startTone(style, 300);
			}

		}
	}

	// 操作点击
	private View.OnClickListener opListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				switch (v.getId()) {
				case R.id.addresslist:
					// While contacts are not loaded, show a wait dialog and let WaitForContacts
					// load them and open the dialog later through the handler.
					if (isContactsEmpty()) {
						HBDialogApp.responsionDialog(context,
								R.string.dialog_title,
								"正在加载联系人信息，请稍候...");
						new Thread(new WaitForContacts()).start();
					} else {
						// The contacts dialog helper is created once and reused; it is given the
						// handler, whose SEL_CONTACT case fills the field.
						if (getContact == null) {
							getContact = new HBGetContactApp(
									context, handler);
						}
						getContact.getDialog().show();
					}
					break;
				case R.id.call: // 拨打
					try {
						// A typed number leaves call_phoneNum empty, so it is taken from the field
						// here; a picked contact has already set it.
						if (call_phoneNum.equals("") && !sel_contact) {
							call_phoneNum = phonenum.getText().toString();
						}
						if (phonenum.getText().toString().equals("")) {
							HBDialogApp.notifyUser(context, "请输入手机号码！");
						} else if (phonenum.getText().toString().length() < 11) {
							HBDialogApp.notifyUser(context, "输入的手机号码不规范！ ");
							phonenum.setText("");
							call_phoneNum = "";
						} else {
							// A stored number shorter than 11 characters is replaced by the field
							// text.
							if (call_phoneNum.length() < 11) {
								call_phoneNum = phonenum.getText().toString();
							}
							HBCallManage manage = new HBCallManage(context, call_phoneNum, call_name);
							manage.choiceCallType();
							// Remembered in static fields so the dialpad reopens with this entry.
							oldPhone = call_phoneNum;
							oldCallInfo = phonenum.getText().toString();

							sel_contact = false;

						}
					} catch (Exception e) {
					}

					break;
				case R.id.del:
					if (phonenum.getText().length() > 0) {
						// After a call or a restore, delete clears the whole entry and forgets the
						// remembered number.
						if (oldPhone != null) {
							oldPhone = null;
							oldCallInfo = null;
							phonenum.setText("");
							call_phoneNum = "";
							call_name = "";
						} else {

							// For a picked contact, the name line is dropped before trimming, so
							// "name\n12345" becomes "12345" and then "1234".
							if (phonenum.getText().toString().indexOf("\n") != -1) {
								int start = phonenum.getText().toString()
										.indexOf("\n");
								int end = phonenum.getText().length();
								String p = phonenum.getText().toString()
										.substring(start + 1, end);
								phonenum.setText(p);
								call_name = "";
							}
							String s = phonenum.getText().toString()
									.substring(0,
											phonenum.getText().length() - 1);
							phonenum.setText(s);
							// The shown digits are the number again, taken when call is pressed.
							call_phoneNum = "";
						}
						sel_contact = false;
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Expects an HBCurContactInfo in msg.obj; any exception is swallowed.
			case HBDefine.SEL_CONTACT:
				try {
					HBCurContactInfo selContact = (HBCurContactInfo) msg.obj;
					phonenum.setText("");
					String name = selContact.getName();
					String phone = selContact.getPhone();
					phonenum.setText(name + "\n" + phone);
					call_phoneNum = phone;
					call_name = name;

					sel_contact = true;
				} catch (Exception e) {
				}

				break;
			// Posted by WaitForContacts after loading, so the dialog is shown from the handler's
			// thread, not the loader thread.
			case SHOW_CONTACTS:
				if (getContact == null) {
					getContact = new HBGetContactApp(context,
							handler);
				}
				getContact.getDialog().show();
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass, so the Activity's default
		// key handling is skipped.
		return false;
	}

	/**
	 * Contacts count as not loaded when the first entry of any group has type "1" and no phone
	 * numbers; an exception keeps the result found so far.
	 */
	private boolean isContactsEmpty() {
		boolean isempty = false;
		Map<String, List<HBContact>> cont_list = HBContactManage
				.getContect_group();
		try {

			for (Map.Entry<String, List<HBContact>> entry : cont_list
					.entrySet()) {
				HBContact contact = entry.getValue().get(0);
				if (contact.getContype().equals("1")
						&& contact.getPhone().size() == 0) {
					isempty = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isempty;
	}

	/**
	 * Numbers each contact by its position in its group and passes every type "1" contact with no
	 * phone numbers to HBContactManage.manageContact; it runs on the WaitForContacts thread.
	 */
	private void getContactsDetail() {
		Map<String, List<HBContact>> contect_group = HBContactManage
				.getContect_group();
		try {
			for (Map.Entry<String, List<HBContact>> entry : contect_group
					.entrySet()) {
				int loaded = 0;
				List<HBContact> val = entry.getValue();
				for (int i = 0; i < val.size(); i++) {
					HBContact contact = val.get(i);
					contact.setIndex(String.valueOf(i));
					if (contact.getContype().equals("1")
							&& contact.getPhone().size() == 0 && loaded == 0) {
						HBContactManage.manageContact(context,
								contact);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the contacts, waits three seconds, closes the wait dialog, then posts SHOW_CONTACTS.
	 */
	class WaitForContacts implements Runnable {
		public void run() {
			getContactsDetail();
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			HBDialogApp.destoryDialog();
			try {
				Message message = new Message();
				message.what = HBCallApp.SHOW_CONTACTS;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
