/*
 * Finds the device's phone number and registers an account with it, with one handler driving every
 * step. The constructor acts only when the account or password is empty: it posts REGEDIT_ACCOUNT
 * if a phone is already known or readable, or else turns on an APN on mobile data and sets
 * isMobile. Only then does startAutoRegedit run a number lookup on a worker thread, whose
 * GET_PHONENUM reply leads to an AccountRequester and whose SUCCESS stores the credentials. Each
 * ending path calls delApn.
 */
package com.belvelor.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.belvelor.app.HBApplication;
import com.belvelor.app.HBDebugInfo;
import com.belvelor.app.R;
import com.belvelor.app.tools.HBBase64;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.base.Tools;
import com.belvelor.services.http.Net;
import com.belvelor.services.register.HBApnChange;
import com.belvelor.services.register.HBAutoRegeditService;
import com.belvelor.services.request.AccountRequester;
import com.belvelor.services.response.AccountResponser;

public class HBAutoRegeditThread {
	/**
	 * Private codes 100 to 102 stay apart from HBDefine.SUCCESS (0) and ERRO (1), which share this
	 * handler.
	 */
	private final static int GET_PHONENUM = 100;
	private final static int GET_PHONENUM_FAIL = 101;
	private final static int REGEDIT_ACCOUNT = 102;
	/**
	 * Static, so once set it stays true across instances; it is passed to delInsertAPN.
	 */
	public static boolean isWifi;
	
	private boolean isMobile;	
	private HBAutoRegeditService service;
	private HBApnChange apnChange;        // APN检测处理
	private String localPhone;           //获取本地手机号码
	private Context context;         //获取上下文资源
	/**
	 * Counts lookup attempts: startAutoRegedit makes it 1, the first failure sees 1 and retries
	 * (2), the second sees 2 and gives up, so there are at most two lookups.
	 */
	private int getPhoneCout;         //获取手机号码的次数
	
	public HBAutoRegeditThread(){
		context = HBApplication.getInstance();
		apnChange = new HBApnChange();
		
		// The stored account and password are compared with equals, so they must be non-null here.
		if(HBSystemInfo.getAccount().equals("") || HBSystemInfo.getPassWord().equals("")){
			// A known phone with an account but no password posts nothing.
			if(!HBSystemInfo.getUserPhone().equals("")){
				if(HBSystemInfo.getAccount().equals("")){
					localPhone = HBSystemInfo.getUserPhone();
					Message msg = new Message();
					msg.what = REGEDIT_ACCOUNT;
					// handler is a field initializer, so it exists before this constructor body
					// runs; the message is handled later on the looper.
					handler.sendMessage(msg);
				}
			}else{
				localPhone = getLocalPhone();
				
				if(localPhone != null && !localPhone.equals("")){
					Message msg = new Message();
					msg.what = REGEDIT_ACCOUNT;
					handler.sendMessage(msg);
				}else{
					if (apnChange.isMobile(context)) {
						// 开启apn
						apnChange.setAPNSetting(context);
						isMobile = true;
					} 
				}
			}
		}
	}
	
	//获取本地手机号码
	private String getLocalPhone(){
		String userNumberPhone = "";
		TelephonyManager telephonyManager = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
		if(telephonyManager != null)
		try {
			userNumberPhone = telephonyManager.getLine1Number();
			// A blank number becomes empty while null stays null, and the constructor checks both.
			if(userNumberPhone != null && "".equals(userNumberPhone.trim())){
				userNumberPhone = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userNumberPhone;
	}
	
	/**                 开启自动注册账号线程        */
	public void startAutoRegedit(){
		if(isMobile)
		{
			Net.currentNetType = Net.getNetType(context);
			
			// A net type of 3 sets the static isWifi flag and a type of 0 ends the attempt through
			// delApn.
			if (Net.currentNetType == 3 && !isWifi) {
				isWifi = true;
			}
			
			if(Net.currentNetType != 0){
				getPhoneCout ++;
				apnChange.closeWIFI(context);
				service = new HBAutoRegeditService(handler,context,GET_PHONENUM,GET_PHONENUM_FAIL);
				service.regedit(context.getResources().getString(R.string.auto_regedit_url)
						,context.getResources().getString(R.string.auto_regedit_web));
				Thread t = new Thread(service);
				t.start();
			}else{
				delApn();
			}
		}
	}
	
	// 销毁添加的APN
	private void delApn() {
		// Sets the interrupt flag on the calling thread, which on the handler paths is the
		// handler's thread, before removing the inserted APN.
		if(!Thread.currentThread().isInterrupted())
			Thread.currentThread().interrupt();
		apnChange.delInsertAPN(context,isWifi);
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HBDefine.SUCCESS: //注册成功
					String account = ((AccountResponser)msg.obj).getAccount();
					String psw = ((AccountResponser)msg.obj).getPassword();
					if(account != null && !account.equals("")){
						HBSystemInfo.setAccount(account);
					}
					if(psw != null && !psw.equals("")){
						HBSystemInfo.setPassWord(psw);
					}
					delApn();
					HBDebugInfo.showDebugMsg("tag---------SUCCESS--------->", "acc="+HBSystemInfo.getAccount());
					break;
				case HBDefine.ERRO: //注册失败
					delApn();
					HBDebugInfo.showDebugMsg("tag-------ERRO----------->", "注册失败");
					break;
					
				case GET_PHONENUM:
					String getphone = ((AccountResponser)msg.obj).getDescription();
					HBDebugInfo.showDebugMsg("tag--------GET_PHONENUM----------getphone>", getphone);
					if(!Thread.currentThread().isInterrupted())
						Thread.currentThread().interrupt();
					// The reply must contain this fixed 16-character marker; the text after it is
					// Base64-decoded into the number, so for marker+"ABC" only "ABC" is decoded.
					if(getphone.indexOf("Q2Fpc2hvdyVeJiFB") != -1){
						int start = getphone.indexOf("Q2Fpc2hvdyVeJiFB");
						byte[] result = HBBase64.decode(getphone.substring(start+16, getphone.length()));  //截取前面一串字符串
				    	System.out.println(new String(result));
				    	String userPhone = new String(result);
				    	
				    	// 去掉开头的国家码86
				    	if(userPhone.startsWith("86"))
				    		userPhone = userPhone.substring(2);
				    	HBSystemInfo.setUserPhone(userPhone);
				    	
				    	Net.currentNetType = Net.getNetType(context);
						if(Net.currentNetType != 0){
							HBDebugInfo.showDebugMsg("tag-------------GET_PHONENUM----->", "启动自动注册账号");
							String host = context.getResources().getString(R.string.auto_regedit_url);
							String web = context.getResources().getString(R.string.auto_regedit_web);
							AccountRequester requester = new AccountRequester();
							// The registration request replies with SUCCESS or ERRO to this same
							// handler.
							requester.setParameter(handler,"0017","",Tools.base64(Tools.escape(host+web)), HBDefine.SUCCESS, HBDefine.ERRO);
							Thread t1 = new Thread(requester);
							t1.start();
						}else{
							delApn();
						}
					}else{
						HBDebugInfo.showDebugMsg("tag--------GET_PHONENUM---------->", "获取手机号码失败");
						delApn();
					}
					break;
				case GET_PHONENUM_FAIL:
					HBDebugInfo.showDebugMsg("tag---------GET_PHONENUM_FAIL--------->", "获取手机号码失败");
					// Uses the same counter that startAutoRegedit increments, which is how the
					// retry limit holds.
					if(getPhoneCout <= 1){
						getPhoneCout ++;
						apnChange.closeWIFI(context);
						service = new HBAutoRegeditService(handler,context,GET_PHONENUM,GET_PHONENUM_FAIL);
						service.regedit(context.getResources().getString(R.string.auto_regedit_url)
								,context.getResources().getString(R.string.auto_regedit_web));
						Thread t = new Thread(service);
						t.start();
					}else{
						delApn();
					}
					break;
					
				case REGEDIT_ACCOUNT:
					HBDebugInfo.showDebugMsg("tag-------------REGEDIT_ACCOUNT----->", "启动自动注册账号");
					// Stores the number found by the constructor before requesting registration.
					HBSystemInfo.setUserPhone(localPhone);
					Net.currentNetType = Net.getNetType(context);
					if(Net.currentNetType != 0){
						String host = context.getResources().getString(R.string.auto_regedit_url);
						String web = context.getResources().getString(R.string.auto_regedit_web);
						AccountRequester requester = new AccountRequester();
						requester.setParameter(handler,"0017","",Tools.base64(Tools.escape(host+web)), HBDefine.SUCCESS, HBDefine.ERRO);
						Thread t1 = new Thread(requester);
						t1.start();
					}else{
						delApn();
					}
					break;
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
