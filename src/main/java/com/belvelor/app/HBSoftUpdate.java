/*
 * Checks for a new app version over the network and later chooses the next screen. run posts
 * SOFT_UPDATE to update_hand once and then spins until isFinish is set. The handler sends request
 * "0001" with the phone model; a success is kept as a pending SUCCESS message, a failure is
 * retried once and then kept as JUMP_MAIN, and either way isFinish is set. The caller waits for
 * isFinish and then calls sendMessage, which posts the pending message or goes straight to the
 * main screen. Handling SUCCESS applies bookmark changes and either goes on, shows a forced update
 * dialog, or opens the update screen.
 */
package com.belvelor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.main.WelcomeNewUser;
import com.belvelor.app.sys.HBBookmark;
import com.belvelor.app.sys.HBDownNewSoftUtil;
import com.belvelor.app.sys.HBSysSoftUpdateApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.http.Net;
import com.belvelor.services.response.LoginResponser;
import com.belvelor.services.response.bean.bookMarkerInfo;

import java.util.List;

public class HBSoftUpdate implements Runnable{
	private HBServiceApp service;
	private Context context;
	private static final int SOFT_UPDATE = 100;
	private static final int SUCCESS = 103;
	private static final int JUMP_MAIN = 102;
	private static final int UPDATA = 104;
	private static final int UPDATA_FAIL = 105;

	/**
	 * Volatile because the run loop and the caller's polling thread read it while the handler
	 * thread writes it.
	 */
	private volatile boolean isFinish;
	public boolean isFinish() {
		return isFinish;
	}

	/**
	 * Failed checks so far; with a limit of 2 the request runs at most twice.
	 */
	private int count;//检查更新的失败次数
	private String updateUrl = "";
	private String updateVersion = "";
	private Bundle bundle = null;
	private Class<?> descClass = null;
	
	/**
	 * Built here but posted only from sendMessage; stays null when there was no network.
	 */
	private Message message;//用作记录软件检查的消息
	private HBDownNewSoftUtil softUtil;
	
	public HBSoftUpdate(Context ctx){
		context = ctx;
	}
	public Handler update_hand = new Handler(){
		public void handleMessage(Message a_msg) {
			try {
				switch (a_msg.what) {
				case SOFT_UPDATE: // 检查软件更新
					Net.currentNetType = Net.getNetType(context);//获取网络类型
					// A network type of 0 finishes at once with no pending message, so sendMessage
					// goes to the main screen.
					if (Net.currentNetType != 0) {
						service = new HBServiceApp(update_hand, context, false, false);
						service.login_manage("0001", HBSystemInfo.phone_model, UPDATA,UPDATA_FAIL);
					}else{
						isFinish = true;
					}
					break;
					
				case UPDATA://检查成功，记录结果
					message = new Message();//记录检查完毕的信息
					message.what = SUCCESS;
					message.obj = a_msg.obj;
					isFinish = true;
					break;
					
				case UPDATA_FAIL:
					count++;
					// First failure gives count 1 and repeats the request; the second records
					// JUMP_MAIN.
					if (count < 2) {
						service = new HBServiceApp(update_hand, context, false, false);
						service.login_manage("0001", HBSystemInfo.phone_model, UPDATA,UPDATA_FAIL);
					}else{
						message = new Message();
						message.what = JUMP_MAIN;//升级失败进入主页面
						isFinish = true;
					}
					break;

				// Both dialog buttons start the download from updateUrl; progress comes back as
				// REFRESH_PERCENT.
				case HBDefine.PRESS_LEFT://下载新版本APK
				case HBDefine.PRELL_RIGHT:
					softUtil = new HBDownNewSoftUtil(context, update_hand);
					softUtil.downFile(updateUrl);
					break;
					
				case HBDefine.REFRESH_PERCENT://显示下载进度
					HBDialogApp.setProgressMsg("正在下载最新版本:"+a_msg.obj+"%");
					break;

				case HBDefine.UPDATE_ERRO:
					skipTOMainScreen();
					break;

				case JUMP_MAIN://跳转到主页面
					skipTOMainScreen();
					break;

				case SUCCESS://登录成功后获取的书签等信息，
					if (((LoginResponser)a_msg.obj).getBookmark() != null) {
						
						List<bookMarkerInfo> bookMark = ((LoginResponser)a_msg.obj).getBookmark();
						int len = bookMark.size();
						for (int i = 0; i < len; i++) {
							bookMarkerInfo mark = bookMark.get(i);
							// Type "0" or "1" saves the bookmark, "-1" deletes it, and any other
							// type is skipped.
							if (mark.getType().equals("0") || bookMark.get(i).getType().equals("1")) {//修改或新增
								String[] name = {mark.getName()};
								String[] url = {mark.getUrl()};
								HBBookmark.saveBookmark(name, url);
							}else if(bookMark.get(i).getType().equals("-1")){//删除
								HBBookmark.delBookMark(mark.getName(), mark.getUrl());
							}
						}
					}
									
					// An empty sut goes to the main screen, "1" shows a dialog with this handler
					// whose buttons start the download, and any other value opens the update
					// screen with the details in a bundle.
					if (((LoginResponser) a_msg.obj).getSut().equals("")) {
						skipTOMainScreen();//主页面
					} else {
						updateUrl = ((LoginResponser) a_msg.obj).getUpdateUrl();
						updateVersion = ((LoginResponser) a_msg.obj).getUpdateVersion();
						
						if (((LoginResponser) a_msg.obj).getSut().equals("1")) {//sur: 强制更新
							HBDialogApp.simpleDialog(context, update_hand, R.string.dialog_title,
									((LoginResponser) a_msg.obj).getDescription(),
									R.string.button_ok,0);
						} else {// 非强制更新
							bundle = new Bundle();
							descClass = HBSysSoftUpdateApp.class;
							bundle.putString("key",((LoginResponser) a_msg.obj).getUpdateInfo()+"");
							bundle.putString("new_version", updateVersion);
							bundle.putString("pinfo", ((LoginResponser) a_msg.obj).getPinfo()+"");
							bundle.putString("url", updateUrl);
							bundle.putString("describ", ((LoginResponser) a_msg.obj).getDescription()+"");
							bundle.putBoolean("remain", true);
							HBScreenSwitch.switchActivity(context, descClass, bundle);
							((Activity)context).finish();
							if (!Thread.currentThread().isInterrupted()) {
								Thread.currentThread().interrupt();
							}
							HBDialogApp.destoryDialog();
						}

						if (!Thread.currentThread().isInterrupted()) {
							Thread.currentThread().interrupt();
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				HBDialogApp.destoryDialog();
			}
		}
	};

	/**
	 * Busy-waits without sleeping until isFinish; the flag ensures SOFT_UPDATE is posted only on
	 * the first pass.
	 */
	public void run() {
		boolean isFrist = false;//记录是否是第一次进入
		while (!isFinish) {
			if (!isFrist) {//第一次执行
				try {
					Message msg = new Message();
					msg.what = SOFT_UPDATE;
					update_hand.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				isFrist = true;
			}
		}
	}
	/**
	 * 跳转主页面处理
	 */
	private  void skipTOMainScreen(){
		try {
			// An empty account marks a new user: toMainScreen is set and WelcomeNewUser opens
			// without a bundle.
			if (HBSystemInfo.getAccount().length() == 0) {
				HBDefine.toMainScreen = true;
				HBScreenSwitch.switchActivity(context, WelcomeNewUser.class, null);
				((Activity)context).finish();
			}else {
				descClass = HBMainScreen.class;
				bundle = new Bundle();
				bundle.putString("key", "contact");
				HBScreenSwitch.switchActivity(context, descClass, bundle);
				((Activity)context).finish();
				
				if (!Thread.currentThread().isInterrupted()) {
					Thread.currentThread().interrupt();
				}
			}

			HBDialogApp.destoryDialog();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送检查结果，没有结果时直接进入主页面
	 */
	public void sendMessage(){
		try {
			// A null message means no result was recorded, so the main screen opens directly; an
			// exception while posting does the same.
			if (message != null) {
				update_hand.sendMessage(message);
			}else {
				skipTOMainScreen();
			}
		} catch (Exception e) {
			e.printStackTrace();
			skipTOMainScreen();
		}
	};
}
