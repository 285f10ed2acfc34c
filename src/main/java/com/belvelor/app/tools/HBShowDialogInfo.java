/*
 * Shows result dialogs for messages posted to the public handler and handles the button codes that
 * come back to that same handler. isReturn decides whether a success dialog is given this handler
 * or null. Every message ends by dismissing the shared dialog and setting the interrupt flag on
 * the handling thread.
 */
package com.belvelor.app.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;

/**
 * 动态展现数据信息 
 */
public class HBShowDialogInfo {
	private Context context;
	private boolean isReturn;
	public HBShowDialogInfo(Context c,boolean isReturn){
		context = c;
		this.isReturn = isReturn;
	}
	
	public Handler handler = new Handler(){
		public void handleMessage(Message msg){
			try {
				switch (msg.what) {
				case HBDefine.SUCCESS: // 成功
					// With isReturn true the success dialog gets this handler, so a button press
					// can arrive here as PRESS_LEFT or PRELL_RIGHT.
					if(isReturn){
						HBDialogApp.simpleDialog(context, handler,R.string.dialog_title,(String)msg.obj,R.string.button_ok,0);
					}else{
						HBDialogApp.simpleDialog(context, null,R.string.dialog_title,(String)msg.obj,R.string.button_ok,0);
					}
					break;
				case HBDefine.ERRO: // 失败
					HBDialogApp.simpleDialog(context, null,R.string.dialog_title,(String)msg.obj,0,R.string.button_back);
					break;
				case HBDefine.ERRO_PASSWORD: // 账号密码不匹配
				case HBDefine.ERRO_ACCOUNT: // 账户不存在
					HBDialogApp.simpleDialog(context,handler,R.string.dialog_title,(String)msg.obj,0,R.string.button_ok);
					break;
				case HBDefine.PRESS_LEFT: // 销毁
					((Activity)context).finish();
					break;
				case HBDefine.PRELL_RIGHT:
					// Opens the account settings screen and then finishes the current one; context
					// must be an Activity.
					HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);
					((Activity)context).finish();
					break;
				}
				// Runs after every case, including unmatched codes, and the catch block repeats it
				// so an exception still closes the dialog.
				HBDialogApp.destoryDialog();
				if(!Thread.currentThread().isInterrupted())
					Thread.currentThread().interrupt();
			} catch (Exception e) {
				HBDialogApp.destoryDialog();
				if(!Thread.currentThread().isInterrupted())
					Thread.currentThread().interrupt();
				e.printStackTrace();
			}
		}
	};
}
