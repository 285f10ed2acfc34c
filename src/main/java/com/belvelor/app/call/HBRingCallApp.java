/*
 * Shows a screen while an outgoing call is placed. onCreate reads CALL_PHONE and CALL_NAME,
 * registers callHandler with HBPhoneListener, then starts a single call through HBServiceApp with
 * the same handler. The service and the phone listener report back as messages to callHandler,
 * which updates the status text and the cancel button. On ringing, cancel or an account error, it
 * unregisters the listener, and on ringing or cancel it also closes the screen. The back key, the
 * cancel button and the TimeClock all post CANCLE_CALL rather than finishing directly, so every
 * exit passes through the handler.
 */
package com.belvelor.app.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.CallResponser;

/**
 * 电话拨号中
 *
 */
public class HBRingCallApp extends Activity{
	private String call_phoneNum = "";       //拨打的电话号码
	private String call_name = ""; //拨打的联系人姓名
	private TextView call_phone;
	private TextView text;
	/**
	 * A local message code posted by the back key, the cancel button and TimeClock. It shares the
	 * handler's switch with the codes from the service.
	 */
	private static final int CANCLE_CALL = 999; 
	private Context context;
	private Button call_cancel;
	private int maxAudio = 0;
	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calling);
		
		maxAudio = getMaxAudio();
		context = this;
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		call_phoneNum = bundle.getString("CALL_PHONE");
		call_name = bundle.getString("CALL_NAME");
		
		call_phone = (TextView)this.findViewById(R.id.call_phonenum);//显示拨号的电话号码
		// With an empty name, the number is shown instead.
		if(call_name.equals("")){
			call_phone.setText(call_phoneNum);
		}else{
			call_phone.setText(call_name);
		}
		
		
		text = (TextView)this.findViewById(R.id.msg);//显示拨号状态信息
		call_cancel = (Button)this.findViewById(R.id.cancel_call);
		call_cancel.setOnClickListener(cancelListen);
		
		text.setText("正在为您拨号，请稍候...");
		
		// The value is computed with integer arithmetic, left to right. For a maximum ring volume
		// of 7 and a current volume of 5, 100/7 is 14, and 14×5 gives 70.
		HBPhoneListener.getPhoneListener().registerListener(callHandler, 100/maxAudio * getCurVolume());
		
		//这里仅仅只支持单个呼叫
		HBServiceApp server = new HBServiceApp(callHandler, context ,false,true);
		// A one-element array, matching the single-call note above.
		String[] phones = new String[1];
		phones[0] = call_phoneNum;
		server.phone_call("0001", phones, "", call_name, true, 0, 1);
		
	}
    
    private int getCurVolume(){
    	return ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_RING);
    }
    
    private int getMaxAudio(){
    	return ((AudioManager)this.getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_RING);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, posts a cancel. Returning true consumes
		// the key, so the activity is not closed here.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Message message = new Message();
			message.what = CANCLE_CALL;
			callHandler.sendMessage(message);
			return true;
		} else {
			return false;
		}
	}
    
	private OnClickListener cancelListen = new OnClickListener(){
		public void onClick(View v) {
			Message message = new Message();
			message.what = CANCLE_CALL;
			callHandler.sendMessage(message);
		}
	};
	
	private Handler callHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				// Shows the description from the CallResponser in msg.obj and unregisters the
				// listener, but leaves the screen open.
				case HBDefine.ERRO_ACCOUNT:
				case HBDefine.ERRO_PASSWORD:
					HBDialogApp.simpleDialog(
							context,
							callHandler,
							R.string.dialog_title,
							((CallResponser)msg.obj).getDescription(),
							0,
							R.string.button_ok);
					HBPhoneListener.getPhoneListener().unregisterListener();
					break;
				// Code 29 disables the cancel button while its status text shows, and code 30
				// restores the dialing text and re-enables the button.
				case 29:
					text.setText("正在为您获取免费话费...");
					call_cancel.setEnabled(false);
					break;
				case 30:
					text.setText("正在为您拨号，请稍候...");
					call_cancel.setEnabled(true);
					break;
				case HBDefine.PRELL_RIGHT:
					HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);
					HBRingCallApp.this.finish();
					break;
				// Each message with code 0 starts another TimeClock thread, which later posts
				// CANCLE_CALL unless the screen is already finishing.
				case 0:
					text.setText(((CallResponser)msg.obj).getDescription());
					call_cancel.setVisibility(View.VISIBLE);
					
					//开始计时
					new Thread(new TimeClock()).start();
					
					break;
				case 1:
					text.setText(((CallResponser)msg.obj).getDescription());
					HBPhoneListener.getPhoneListener().unregisterListener();
					break;
				// Ringing and cancel share one exit: the listener is unregistered before the
				// screen finishes.
				case HBDefine.NOTIFY_CALL_RINGING:
				case CANCLE_CALL:
					HBPhoneListener.getPhoneListener().unregisterListener();
					HBRingCallApp.this.finish();
					break;
				default:
					break;
				}
				if(Thread.currentThread().isInterrupted()){
					Thread.currentThread().interrupt();
				}
				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sends CANCLE_CALL after MAXCOUNT ticks of SLEEPTIME ms, which is about 30 s. An interrupt
	 * ends the wait early but still sends the message. Once the screen is finishing, the timer
	 * ends at its next tick and sends nothing, so it cannot unregister the listener of a newer call.
	 */
	public class TimeClock implements Runnable{
		private static final int MAXCOUNT = 30;
		private static final int SLEEPTIME = 1000;
		private boolean isTimeOut = false;
		private int counter = 0;
		@Override
		public void run() {
			while(!isTimeOut && !isFinishing()){
				counter ++;
				try {
					Thread.sleep(SLEEPTIME);
				} catch (InterruptedException e) {
					isTimeOut = true;
					e.printStackTrace();
				}
				if(counter >= MAXCOUNT){
					isTimeOut = true;
					break;
				}
			}
			if(isFinishing()) return;
			Message message = new Message();
			message.what = CANCLE_CALL;
			callHandler.sendMessage(message);
		}
	}
}
