/*
 * Runs automatic account registration at landing and then chooses the next screen. The constructor
 * reads the network type and, when no account or password is stored and apnChange reports a mobile
 * network, applies an APN setting and sets isMobile. proxyMsg reacts to the auto-registration
 * service: it pulls a phone number out of the reply and starts a registration request through
 * HBServiceApp, whose outcome is delivered to registerMsg. registerMsg stores the returned
 * credentials and, from dialog buttons, leads to account settings, the main screen or the
 * registration screen. Each skip method removes the inserted APN before switching activity, and
 * the context is cast to Activity, so it must be one.
 */
package com.belvelor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.acc.HBRegeditApp;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.tools.HBBase64;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.http.Net;
import com.belvelor.services.register.HBApnChange;
import com.belvelor.services.register.HBAutoRegeditService;
import com.belvelor.services.response.AccountResponser;

/**
 * 登陆界面
 */

public class HBLanding {

	/**
	 * Cast to Activity in the PRESS_LEFT case and in every skip method, so a non-Activity context
	 * fails there with ClassCastException.
	 */
	private Context context;

	private Bundle bundle = null;
	private Class<?> descClass = null;

	private HBApnChange apnChange;// declare apnchange
	/**
	 * True only when the network type was 3 at construction; passed to delInsertAPN by cleanApn.
	 */
	private boolean isWifi; // wifi网络
	/**
	 * Set only when credentials were missing and apnChange reported a mobile network;
	 * AUTO_REGISTER starts registration only when it is true.
	 */
	private boolean isMobile;// this is mobile net
	private static final int REGEDIT_SUCCESS = 100;
	private static final int REGEDIT_FAIL = 101;

	/**
	 * Counts ERRO results: the first error gives count 1, which is below 2, so one retry runs; the
	 * second gives 2 and ends on the registration screen.
	 */
	private int count;

	// 注册消息处理
	@SuppressLint("HandlerLeak")
	public Handler proxyMsg = new Handler() {
		// Message codes come from HBAutoRegeditService (SUCCESS, ERRO), from the no-network dialog
		// (PRESS_LEFT) and AUTO_REGISTER to begin.
		public void handleMessage(Message a_msg) {
			try {
				switch (a_msg.what) {
				case HBDefine.SUCCESS: // 获取网页注册信息
					String msg = ((AccountResponser) a_msg.obj).getDescription();
					HBDebugInfo.showDebugMsg("tag------------------phone>", msg);
					if (!Thread.currentThread().isInterrupted()) {
						Thread.currentThread().interrupt();
					}
					// The text after the 16-character marker is Base64 decoded as the phone
					// number; for a marker found at index 5, decoding starts at index 21 and runs
					// to the end of the description.
					if (msg.indexOf("Q2Fpc2hvdyVeJiFB") != -1) {
						int index = msg.indexOf("Q2Fpc2hvdyVeJiFB");
						byte[] b2 = HBBase64.decode(msg.substring(index + 16, msg.length()));
						System.out.println(new String(b2));
						String phone = new String(b2);
						// A leading "86" is dropped, so "86123" becomes "123" before it is stored.
						if (phone.startsWith("86")) {
							phone = phone.substring(2);
						}
						HBSystemInfo.setUserPhone(phone);
						// REGEDIT_SUCCESS and REGEDIT_FAIL are passed as the result codes, so the
						// outcome of request "0017" arrives in registerMsg rather than here.
						HBServiceApp service = new HBServiceApp(registerMsg,context, true, false);
						service.setProgTitle("正在为您获注册，请稍后...");
						String url = context.getResources().getString(R.string.auto_regedit_url);
						String name = context.getResources().getString(R.string.auto_regedit_web);
						service.acc_mennage("0017", "", url + name, REGEDIT_SUCCESS, REGEDIT_FAIL);
					} else {
						// A description without the marker sends the user to the registration
						// screen.
						skipTORegedit();
					}
					break;

				case HBDefine.ERRO:
					count++;
					// The single retry closes Wi-Fi through apnChange and starts a fresh
					// auto-registration thread that reports back to this same handler.
					if (count < 2) {
						if (!Thread.currentThread().isInterrupted()) {
							Thread.currentThread().interrupt();
						}
						apnChange.closeWIFI(context);
						HBAutoRegeditService service = new HBAutoRegeditService(proxyMsg, context);
						service.regedit(context.getResources().getString(R.string.auto_regedit_url), context
								.getResources().getString(R.string.auto_regedit_web));
						new Thread(service).start(); // 自动注册
					} else {
						skipTORegedit();
						HBDialogApp.destoryDialog();
					}
					break;

				// Two activities are launched here: the wireless settings screen for result, then
				// the WirelessSettings component of com.android.settings started directly.
				case HBDefine.PRESS_LEFT:// 设置网络
					((Activity) context).startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
					// 直接进入手机中的wifi网络设置界面
					ComponentName comp = new ComponentName("com.android.settings",
							"com.android.settings.WirelessSettings");
					Intent intent = new Intent();
					intent.setComponent(comp);
					context.startActivity(intent);
					break;

				case HBDefine.AUTO_REGISTER:
					Net.currentNetType = Net.getNetType(context);
					// A type of 0 shows the no_set_net dialog with proxyMsg as its handler, so its
					// button presses are delivered back to this handler.
					if (Net.currentNetType == 0) {
						HBDialogApp.simpleDialog(context, proxyMsg, R.string.dialog_title, context.getResources()
								.getString(R.string.no_set_net), R.string.button_ok, R.string.button_cancel);
					} else {
						if (isMobile) {
							// 关闭wifi
							apnChange.closeWIFI(context);
							HBAutoRegeditService service = new HBAutoRegeditService(proxyMsg, context);
							service.regedit(context.getResources().getString(R.string.auto_regedit_url),
									context.getResources().getString(R.string.auto_regedit_web));
							new Thread(service).start(); // 自动注册
						} else {
							// Off a mobile network a dialog with no handler is shown, so nothing
							// follows from its button.
							HBDialogApp.simpleDialog(context, null, R.string.dialog_title, context.getResources()
									.getString(R.string.not_mobile_net), R.string.button_ok, 0);
						}
					}
					break;
				}
			} catch (Exception e) {
				HBDialogApp.destoryDialog();
			}
			super.handleMessage(a_msg);
		}
	};

	// 注册消息处理
	@SuppressLint("HandlerLeak")
	public Handler registerMsg = new Handler() {
		// Receives the REGEDIT_SUCCESS and REGEDIT_FAIL results of the registration request and
		// the button codes of the dialogs it opens with itself as handler.
		public void handleMessage(Message a_msg) {
			try {
				switch (a_msg.what) {
				case HBDefine.PRESS_LEFT: // 进入帐号设置界面
					// An empty stored password means registration gave no usable credentials, so
					// account settings open instead of the main screen.
					if (HBSystemInfo.getPassWord().equals("")) {
						skipTOAccSet();
					} else {
						skipTOMainScreen();
					}
					break;

				case HBDefine.PRELL_RIGHT: // 注册失败，再次尝试注册
					skipTORegedit();
					break;

				case REGEDIT_SUCCESS: // 注册成功
					// String concatenation turns a null account or password into the text "null",
					// so only an empty string counts as empty below.
					HBSystemInfo.setAccount(((AccountResponser) a_msg.obj).getAccount() + "");
					HBSystemInfo.setPassWord(((AccountResponser) a_msg.obj).getPassword() + "");
					int diaTitle = R.string.regedit_success;
					String diaMsg = ((AccountResponser) a_msg.obj).getDescription();
					// With an empty password the generic dialog title replaces the success title.
					if (HBSystemInfo.getPassWord().equals("")) {
						diaTitle = R.string.dialog_title;
					}

					HBDialogApp.simpleDialog(context, registerMsg, diaTitle, diaMsg, R.string.button_ok, 0);
					if (!Thread.currentThread().isInterrupted()) {
						Thread.currentThread().interrupt();
					}
					HBDialogApp.destoryDialog();

					break;

				case REGEDIT_FAIL: // 注册失败，再次尝试注册
					String failMsg = ((AccountResponser) a_msg.obj).getDescription();
					// The ok label is given as the second button with 0 for the first.
					HBDialogApp.simpleDialog(context, registerMsg, R.string.dialog_title, failMsg, 0, R.string.button_ok);
					if (!Thread.currentThread().isInterrupted()) {
						Thread.currentThread().interrupt();
					}
					HBDialogApp.destoryDialog();
					break;
				}
			} catch (Exception e) {
				HBDialogApp.destoryDialog();
			}
			super.handleMessage(a_msg);
		}
	};

	public HBLanding(Context ctx) {
		Net.currentNetType = Net.getNetType(ctx);
		// Network type 3 marks Wi-Fi; the flag is kept for cleanApn.
		if (Net.currentNetType == 3) {
			isWifi = true;
		}
		context = ctx;
		apnChange = new HBApnChange(); // construct apnchange
		// The APN is changed only when either credential is empty and the network is mobile;
		// otherwise isMobile stays false.
		if (HBSystemInfo.getAccount().equals("") || HBSystemInfo.getPassWord().equals("")) {
			if (apnChange.isMobile(context)) {
				apnChange.setAPNSetting(ctx);
				isMobile = true;
			}
		}
	}

	public boolean isMobile() {
		return isMobile;
	}

	// 转向注册
	private void skipTORegedit() {
		// The inserted APN is removed before the switch; the order then is switch activity, finish
		// this Activity, interrupt the current thread, destroy the dialog.
		cleanApn();
		bundle = new Bundle();
		bundle.putString("key", "reMain");
		descClass = HBRegeditApp.class;
		HBScreenSwitch.switchActivity(context, descClass, bundle);
		((Activity) context).finish();
		if (!Thread.currentThread().isInterrupted()) {
			Thread.currentThread().interrupt();
		}
		HBDialogApp.destoryDialog();
	}

	// 转向通讯录
	private void skipTOMainScreen() {
		cleanApn();
		descClass = HBMainScreen.class;
		bundle = new Bundle();
		bundle.putString("key", "contact");
		HBScreenSwitch.switchActivity(context, descClass, bundle);
		((Activity) context).finish();
		if (!Thread.currentThread().isInterrupted()) {
			Thread.currentThread().interrupt();
		}
		HBDialogApp.destoryDialog();
	}

	// 转向帐号设置
	private void skipTOAccSet() {
		// Unlike the other skip methods, "key" is put as a boolean true rather than a string.
		bundle = new Bundle();
		descClass = HBAccSettingApp.class;
		bundle.putBoolean("key", true);
		cleanApn();
		HBScreenSwitch.switchActivity(context, descClass, bundle);
		((Activity) context).finish();
		if (!Thread.currentThread().isInterrupted()) {
			Thread.currentThread().interrupt();
		}
		HBDialogApp.destoryDialog();
	}

	/**
	 * 清除成功的APN设置
	 */
	public void cleanApn() {
		// Failures are printed and swallowed so the screen switch that follows still happens.
		try {
			apnChange.delInsertAPN(context, isWifi);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
