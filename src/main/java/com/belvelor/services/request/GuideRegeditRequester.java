/*
 * Sends one registration guide request and reports the result to a Handler. After setParameter,
 * run checks the command code and calls sendRequest, which sends a GET under REGEDIT_CALL_SI with
 * the vc value from HBSystemInfo and the given password. The server error code is then mapped to
 * the caller's success or failure value, and the password error is passed on as is.
 */
package com.belvelor.services.request;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.response.AccountResponser;

import java.util.HashMap;

public class GuideRegeditRequester extends BaseRequester implements Runnable{

	private AccountResponser response;
	private Handler handler;
	private String commandCode;
	private String accountPsw;
	private int cmd_ok;
	private int cmd_erro;//用于区分不同错误类型的 值

	/**
	 * 设置请求参数
	 */
	public void setParameter(Handler handler,String acc_cd,String acc_ap,int cmd,int cmd_erro) {
		this.handler = handler;
		this.commandCode = acc_cd;
		this.accountPsw = acc_ap;
		this.cmd_ok = cmd;
		this.cmd_erro = cmd_erro;
	}

	public void run() {
		try {
			// A null or empty command code is reported as cmd_erro with the generic note, without
			// contacting the server.
			if (commandCode == null || commandCode.equals("")) { 
				response = new AccountResponser();
				response.setDescription(HBDefine.ERRO_NOTE);
				Message msg = new Message();
				msg.what = cmd_erro;
				msg.obj = response;				
				handler.sendMessage(msg);
				return;
			} else {
				response = sendRequest();
			}
			// A null result becomes an empty responser whose error string is parsed like any
			// other; a non-numeric value lands in the catch block as cmd_erro.
			if(response == null){
				response = new AccountResponser();
			}
			int cmd = Integer.parseInt(response.getError());
			
			Message msg = new Message();
			if (cmd == 0) { //请求数据成功			
				msg.what = cmd_ok;
			} else if(cmd == HBDefine.ERRO_PASSWORD) {
				msg.what = HBDefine.ERRO_PASSWORD;
			} else{
				msg.what = cmd_erro;
			}
			msg.obj = response;
			handler.sendMessage(msg);
		} catch (Exception e) {
			response = new AccountResponser();
			response.setDescription(HBDefine.ERRO_NOTE);
			Message msg = new Message();
			msg.what = cmd_erro;
			msg.obj = response;			
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}

	/*********************************************功能代码区*****************************/

	private AccountResponser sendRequest() {
			getRequestParams = new HashMap<String, String>();
			getRequestParams.put("vc", HBSystemInfo.getF());
			getRequestParams.put("ap", accountPsw);			
			StringBuilder mainParams = mainParamsAppend(RequestParams.REGEDIT_CALL_SI,
											commandCode,HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
			StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));	
			return (AccountResponser) sendGetRequest(getParams.toString(),RequestParams.REGEDIT_CALL_SI,commandCode);
			}
	}
