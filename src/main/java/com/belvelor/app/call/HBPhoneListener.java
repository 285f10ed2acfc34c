/*
 * Answers incoming calls automatically while registered and stops listening once a call goes
 * off-hook. A single shared instance is created lazily; registerListener starts call-state
 * callbacks and stores the Handler that gets NOTIFY_CALL_RINGING after an answer. Answering and
 * hanging up both go through ITelephony, obtained by reflection from TelephonyManager.
 */
package com.belvelor.app.call;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.belvelor.app.HBApplication;
import com.belvelor.app.util.HBDefine;

import java.lang.reflect.Method;

/*
 * 
 * 为接听与挂断来电，获取系统接口
 * 以及处理来电消息
 * 
 */
public class HBPhoneListener extends PhoneStateListener {

	/**
	 * The single shared instance; register and unregister pass this field, not this, to
	 * TelephonyManager.
	 */
	private static HBPhoneListener listener;

	private Handler handler;

	private TelephonyManager telMgr;

	private ITelephony iTelephony;

	private HBPhoneListener() {
		telMgr =  (TelephonyManager)HBApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static HBPhoneListener getPhoneListener() {
		if (listener == null) {
			listener = new HBPhoneListener();
		}
		return listener;
	}

	/**
	 * The stored handler receives the ringing notice, so register before a call arrives.
	 */
	public void registerListener(Handler handler, int volume) {
		telMgr.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		this.handler = handler;
	}

	public void unregisterListener() {
		telMgr.listen(listener, PhoneStateListener.LISTEN_NONE);
		// Clearing the cached interface makes the next use fetch it again.
		iTelephony = null;
	}

	/**
	 * Fetches the interface again, since unregisterListener clears it once the answered call goes
	 * off-hook; does nothing if the reflection fails.
	 */
	public void handUpPhone() {
		try {
			iTelephony = telephony();
			if (iTelephony != null) {
				ITelephony.class.getMethod("endCall").invoke(iTelephony);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Fetched anew on every state change; if reflection fails it is null and the answer call
		// below throws and is caught.
		iTelephony = telephony(); 
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			try {
				//接听来电
				ITelephony.class.getMethod("answerRingingCall").invoke(iTelephony);
				
				// The ringing message goes out only after answerRingingCall returned without
				// error.
				try {
					Message message = new Message();
					message.what = HBDefine.NOTIFY_CALL_RINGING;
					handler.sendMessage(message);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Off-hook means the answered call is live, so the listener unregisters itself;
			// another call needs registerListener again.
			unregisterListener();
			break;
		}
		super.onCallStateChanged(state, incomingNumber);
	}

	// Hidden TelephonyManager API, reached through reflection
	private ITelephony telephony() {
		ITelephony tel = null;
		@SuppressWarnings("rawtypes")
		Class telMgrClass = TelephonyManager.class;
		try {
			@SuppressWarnings("unchecked")
			Method getITelephonyMethod = telMgrClass.getDeclaredMethod("getITelephony", (Class[]) null);
			// Lets the non-public getITelephony method be invoked.
			getITelephonyMethod.setAccessible(true);
			
			tel = (ITelephony) getITelephonyMethod.invoke(telMgr, (Object[]) null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		// Null whenever any step of the reflection failed.
		return tel;
	}

}
