/*
 * Sends the login request and reports the result to a UI Handler. setParameter reads the account
 * password from HBScreenSwitch at that moment, passes it through Tools.escape and Tools.base64,
 * and stores it with the phone model. run then sends both as a GET under LOGING_SI.
 */
package com.belvelor.services.request;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.base.Tools;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.response.LoginResponser;

import java.util.HashMap;

public class LoginRequester extends BaseRequester implements Runnable{

	private Handler ui_handler;
	private String accountPsw = "";
	private String commandCode = "";
	private String phoneModel = "";
	private int cmd_ok;
	private int cmd_erro;
	private LoginResponser l_responser;

	public void setParameter(Handler handler,String log_cd,String log_pm,int ok,int erro){
		this.ui_handler = handler;
		this.commandCode = log_cd;
		// Unlike the other requesters, the caller cannot pass a password here; it always comes
		// from HBScreenSwitch.
		this.accountPsw = Tools.base64(Tools.escape(HBScreenSwitch.getAccountPsw()));
		this.phoneModel = log_pm;
		this.cmd_ok = ok;
		this.cmd_erro = erro;
	}
	
	public void run() {
		try {
			// Only command code 0001 is handled; any other code returns without a message.
			if (commandCode.equals("0001")) { // 登陆
				l_responser = login();
				int cmd = -1;
				if(l_responser != null){
					cmd = Integer.parseInt(l_responser.getError());
					// Every non-zero server code, including account or password errors, becomes
					// cmd_erro here.
					if(cmd == 0){
						cmd = cmd_ok;
					} else 
						cmd = cmd_erro;
				} else{
					// A null response gets the generic note, so the handler still receives a
					// LoginResponser.
					l_responser = new LoginResponser();
					l_responser.setDescription(HBDefine.ERRO_NOTE);
					cmd = cmd_erro;
				}
				Message msg = new Message();
				msg.what = cmd;
				msg.obj = l_responser;
				ui_handler.sendMessage(msg);
			}
		} catch (Exception e) {
			l_responser = new LoginResponser();
			l_responser.setDescription(HBDefine.ERRO_NOTE);
			Message msg = new Message();
			msg.what = cmd_erro;
			msg.obj = l_responser;
			ui_handler.sendMessage(msg);
		}
	}
	
	/**
	 * 登陆处理
	**/
	public LoginResponser login() {
		getRequestParams = new HashMap<String, String>();
		getRequestParams.put("ap", accountPsw);
		getRequestParams.put("pm", phoneModel);
		
		StringBuilder mainParams = mainParamsAppend(
				RequestParams.LOGING_SI, commandCode, HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
		StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));
		
        return (LoginResponser) sendGetRequest(getParams.toString(), RequestParams.LOGING_SI, 
        										commandCode);
	 }
}
