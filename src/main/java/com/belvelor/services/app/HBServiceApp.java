/*
 * Starts network requests for account, call, messaging, system, help, registration and download
 * work. Each request is wrapped in a requester Runnable that receives the UI Handler and the ok
 * and error message codes. Construction runs checState, which reads the network type, can show a
 * progress dialog, and sets checkState from the stored account and password. Every request method
 * except login_manage then goes through startOperation. It runs the requester on a new thread only
 * when checkState is 0; otherwise it dismisses the dialog and opens registration, account setup or
 * the network error handler. Several pc and ap values pass through encrypt first.
 */
package com.belvelor.services.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.acc.HBRegeditApp;
import com.belvelor.app.call.HBCallManage;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.base.Tools;
import com.belvelor.services.http.Net;
import com.belvelor.services.request.AccountRequester;
import com.belvelor.services.request.CallRequester;
import com.belvelor.services.request.CommunityRequester;
import com.belvelor.services.request.DownloadRequester;
import com.belvelor.services.request.GuideRegeditRequester;
import com.belvelor.services.request.HelpRequester;
import com.belvelor.services.request.LoginRequester;
import com.belvelor.services.request.RegeditRequester;
import com.belvelor.services.request.SystemRequester;

import java.io.File;

public class HBServiceApp {
	/**
	 * When true, each redirect branch of startOperation also finishes the Activity, so context
	 * must then be an Activity; only phone_call sets it, and the value stays for later calls on
	 * this instance.
	 */
	private boolean isCall;
	private Context context;
	private HBCallManage manage;
	private Bundle bundle;
	private String progTitle = "正在获取数据，请稍候...";
    /**
     * 0 means run the request, 1 no account and no password, 2 an account without a password, 3 no
     * network; the field starts at 0.
     */
    private int checkState;
    private Handler ui_handler;
	public HBServiceApp(Handler handler, Context context) {
		this.ui_handler = handler;
		this.context = context;
		// The dialog appears here using the default progTitle, so setProgTitle only affects later
		// direct calls to checState.
		checState(true, true);
	}
	
	public HBServiceApp(Handler handler, Context context, boolean responsion, boolean isCheckAcc) {
	    this.ui_handler = handler;
	    this.context = context;
	    checState(responsion, isCheckAcc);
	}
	
	public void setProgTitle(String progTitle) {
		this.progTitle = progTitle;
	}
	
	public void checState(boolean responsion, boolean isCheckAcc) {
	    // Writes the shared static Net.currentNetType, so every caller of Net sees the new value.
	    Net.currentNetType = Net.getNetType(context);
        // 0: 无网络
        if (Net.currentNetType == 0) {
            checkState = 3;
        }
        if (responsion) {
            HBDialogApp.responsionDialog(context, R.string.respon_title,progTitle);
        } 
        // With network, both values empty gives 1, an account with an empty password gives 2, and
        // every other case, including a password without an account, gives 0. When isCheckAcc is
        // false, the earlier state is kept.
        if (isCheckAcc && checkState != 3) {
            if((HBSystemInfo.getAccount() == null || HBSystemInfo.getAccount().equals("")) 
                    && (HBSystemInfo.getPassWord() == null || HBSystemInfo.getPassWord().equals(""))) {
                checkState = 1;
            } else if (HBSystemInfo.getAccount() != null && !HBSystemInfo.getAccount().equals("")
                    && (HBSystemInfo.getPassWord() == null || HBSystemInfo.getPassWord().equals(""))){
                checkState = 2;
            } else {
                checkState = 0;
            }
        }
	}
	
	private void startOperation(Runnable runnable) {
	    // Every branch except 0 dismisses the dialog before leaving; case 0 leaves it open while
	    // the requester thread runs.
	    switch (checkState) {
        case 0:
            Thread t = new Thread(runnable);
            t.start();
            break;
            
        case 1:
            HBDialogApp.destoryDialog();
            bundle = new Bundle();
            // The registration screen receives key set to the string finish, while the account
            // settings screen below receives key set to the boolean false.
            bundle.putString("key", "finish");
            HBScreenSwitch.switchActivity(context,HBRegeditApp.class, bundle);
            if(isCall) {
                ((Activity)context).finish();
            }
            break;
            
        case 2:
            HBDialogApp.destoryDialog();
            bundle = new Bundle();
            bundle.putBoolean("key", false);
            HBScreenSwitch.switchActivity(context,HBAccSettingApp.class, bundle);
            if(isCall) {
                ((Activity)context).finish();
            }
            break;
        case 3:
            HBDialogApp.destoryDialog();
            manage = new HBCallManage(context);
            manage.netErro();
            if(isCall) {
                ((Activity)context).finish();
            }
            break;
        default:
            HBDialogApp.destoryDialog();
            if(isCall) {
                ((Activity)context).finish();
            }
            break;
        }
	}
	
	
	private String encrypt(String parameter) {
	    // Null and empty input both yield "" without calling Tools. Otherwise the text is escaped
	    // before Tools.base64.
	    if(parameter != null && !parameter.equals("")) {
	        return Tools.base64(Tools.escape(parameter));
	    } else {
	        return "";
	    }
	}
	/**
	 * 账户业务(登陆,注册,设置,初始化)
	 * @param acc_cd
	 * @param acc_ap
	 * @param acc_pc
	 * @param cmd_ok
	 * @param cmd_erro
	 */
	public void acc_mennage(String acc_cd, String acc_ap, String acc_pc, int cmd_ok, int cmd_erro) {
		AccountRequester account = new AccountRequester();
		account.setParameter(ui_handler, acc_cd, acc_ap, encrypt(acc_pc), cmd_ok, cmd_erro);
		startOperation(account);
	}
	
	public void acc_fill_mennage(String acc_cd, String acc_ap, String acc_pc, String acc_ct, int cmd_ok, int cmd_erro) {
		AccountRequester account = new AccountRequester();
		account.setFillParameter(ui_handler, acc_cd, acc_ap, encrypt(acc_pc), acc_ct, cmd_ok, cmd_erro);
		startOperation(account);
	}
	
	/**
	 * 注册号码后调用的信息
	 * @param acc_cd
	 */
	public void regedit_manage(String acc_cd) {
	    RegeditRequester regedit = new RegeditRequester();
	    regedit.setParameter(ui_handler, acc_cd);
	    startOperation(regedit);

	}
	
	/**
	 * 呼叫
	 * @param call_cd
	 * @param phones
	 * @param call_pc
	 * @param call_name
	 * @param normalcall
	 * @param cmd_ok
	 * @param cmd_erro
	 */
	public void phone_call(String call_cd, String[] phones, String call_pc, String call_name, boolean normalcall, int cmd_ok, int cmd_erro) {
		String call_ap = "";
		// Joins the numbers with commas: {"111","222"} gives "111,222", and an empty array gives
		// an empty ap.
		for(int i = 0; i < phones.length; i++) {
		    call_ap += phones[i];
		    if(i != phones.length -1) {
		        call_ap +=",";
		    }
		}
		// Set before startOperation, so that a redirect during a normal call also finishes the
		// calling Activity.
		isCall = normalcall;
		CallRequester call = new CallRequester();
		call.setParameter(ui_handler, call_cd, call_ap, encrypt(call_pc),call_name,phones, cmd_ok, cmd_erro);
		startOperation(call);
	}
	
	/**
	 * 发送短信服务
	 * @param sms_cd
	 * @param sms_pc
	 * @param sms_pa
	 * @param sms_name
	 * @param sms_g
	 * @param sms_z
	 * @param cmd_ok
	 * @param cmd_erro
	 */
	public void sms_Community (String sms_cd, String sms_pc, String sms_pa, String sms_name, String sms_g ,String sms_z,int cmd_ok, int cmd_erro) {
	    CommunityRequester community = new CommunityRequester();
	    // ap is account,password, or empty when either part is missing, and encrypt keeps empty as
	    // empty.
	    String sms_ap = getAP();
	    // Code 0008 uses setMsgParameter and passes sms_pc again in the place where the other
	    // branch passes sms_g, so sms_g is ignored for that code.
	    if (sms_cd.equals("0008")) {
	        community.setMsgParameter(ui_handler, sms_cd, encrypt(sms_ap), encrypt(sms_pc), sms_pa, sms_name, sms_pc, sms_z, cmd_ok, cmd_erro);
	    } else {
	        community.setParameter(ui_handler, sms_cd, encrypt(sms_ap), encrypt(sms_pc), sms_pa, sms_name, sms_g, sms_z, cmd_ok, cmd_erro);
	    }
	    startOperation(community);
	}
	
	/**
	 * 系统服务
	 * @param sys_cd
	 * @param Sys_pc
	 * @param cmd_ok
	 * @param cmd_erro
	 */
	public void sys_manage (String sys_cd, String Sys_pc, int cmd_ok, int cmd_erro) {
		SystemRequester sys = new SystemRequester();
		String sys_ap = getAP();
		sys.setParameter(ui_handler, sys_cd, encrypt(sys_ap), encrypt(Sys_pc), cmd_ok, cmd_erro);
		startOperation(sys);
	}
	
	/**
	 * 帮助
	 * @param help_cd
	 * @param help_id
	 * @param cmd_ok
	 * @param cmd_erro
	 */
	public void help_manage(String help_cd, String help_id, int cmd_ok, int cmd_erro) {
		HelpRequester help = new HelpRequester();
		String help_ap = getAP();
		help.setParameter(ui_handler, help_cd, encrypt(help_ap), help_id, cmd_ok, cmd_erro);
		startOperation(help);
	}
	
	public void login_manage(String log_cd,String pm,  int cmd, int cmd_erro) {
		LoginRequester login = new LoginRequester();
		login.setParameter(ui_handler, log_cd, pm, cmd, cmd_erro);
		// Starts its thread directly and ignores checkState, so the login request runs even with
		// no network or no stored account.
		Thread thread = new Thread(login);
		thread.start();
	}
	
	public void guide_regedit(String commandCode , String otherPhone , int cmd, int cmd_erro) {
	    GuideRegeditRequester guide = new GuideRegeditRequester();
	    // Sends this user's phone and otherPhone as one comma-joined pair, then encoded by
	    // encrypt.
	    String phonePair = HBSystemInfo.getUserPhone() + "," + otherPhone;
	    guide.setParameter(ui_handler, commandCode, encrypt(phonePair), cmd, cmd_erro);
	    startOperation(guide);
	}
	
	public void downloadFile(Context context, Handler handler, String url, File file) {
		DownloadRequester download = new DownloadRequester();
		// The requester gets the context and handler passed in rather than the fields, but
		// startOperation still gates it on this instance's checkState.
		download.setParameter(context, handler, url, file);
		startOperation(download);
	}
	 /**取得操作者的信息内容
     * @return
     */
    private String getAP() {
        // Filled only when both account and password are non-empty, as account then a comma then
        // password; otherwise it stays empty.
        String ap = "";
        if(HBSystemInfo.getAccount() != null && !HBSystemInfo.getAccount().equals("")
              && HBSystemInfo.getPassWord() != null && !HBSystemInfo.getPassWord().equals("")) {
          ap = HBSystemInfo.getAccount() + "," + HBSystemInfo.getPassWord();
        }
        return ap;
    }
}
