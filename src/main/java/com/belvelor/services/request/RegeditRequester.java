/*
 * Requests automatic registration for the current phone and reports the result to a UI Handler.
 * setParameter captures the user phone from HBSystemInfo, and regist sends it with the vc value as
 * a GET under ACCOUNT_SI. run turns the server's answer into SUCCESS, REGEDIT_FAIL, ERRO or
 * OLD_REGEDIT and makes sure the responser carries text for the user.
 */
package com.belvelor.services.request;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.response.AccountResponser;

import java.util.HashMap;

public class RegeditRequester extends BaseRequester implements Runnable{

	private AccountResponser a_responser;
	private Handler ui_handler;
	private String commandCode = "";
	private String userPhone = "";

	public void setParameter(Handler handler,String acc_cd){
		this.ui_handler = handler;
		this.commandCode = acc_cd;
		this.userPhone = HBSystemInfo.getUserPhone();
	}
	
	public void run() {
		try {
			if (commandCode.equals("0001")) { // 申请自动注册
				a_responser = regist();
				int cmd = -1;
				// A missing response, or one with an empty description, is treated as a
				// busy-server failure; a null description throws here and reaches the catch block.
				if(a_responser == null || a_responser.getDescription().equals("")){
					a_responser = new AccountResponser();
					a_responser.setDescription("现在申请免费话费的人数过多，稍后再试一试申请免费话费。");
					cmd = HBDefine.REGEDIT_FAIL;
				}else{
					cmd = Integer.parseInt(a_responser.getError());
					if(cmd == 0){
						cmd = HBDefine.SUCCESS;
					}else if(cmd == HBDefine.REGEDIT_FAIL){
						cmd = HBDefine.REGEDIT_FAIL;
						a_responser.setDescription("现在申请免费话费的人数过多，稍后再试一试申请免费话费。");
					}else if(cmd != HBDefine.OLD_REGEDIT){
						cmd = HBDefine.ERRO;
						String note;
						if(a_responser.getDescription() != null)
							note = a_responser.getDescription();
						else
							note = "现在申请免费话费的人数过多，稍后再试一试申请免费话费。";
						a_responser.setDescription(note + "");
					}
				}
				Message msg = new Message();
				msg.what = cmd;
				msg.obj = a_responser;
				ui_handler.sendMessage(msg);
			}
		} catch (Exception e) {
			String note;
			// On an exception the existing description is kept when there is one; otherwise a
			// fresh responser carries the busy message. Either way the code is REGEDIT_FAIL.
			if(a_responser == null || a_responser.getDescription() == null){
				a_responser = new AccountResponser();
				note = "现在申请免费话费的人数过多，稍后再试一试申请免费话费。";
			}else
				note = a_responser.getDescription();
				
			a_responser.setDescription(note);			
			Message msg = new Message();
			msg.what = HBDefine.REGEDIT_FAIL;
			msg.obj = a_responser;
			ui_handler.sendMessage(msg);
		}
	}
	
	/**
	 * 申请自动注册
	**/
	public AccountResponser regist() {
		getRequestParams = new HashMap<String, String>();
		getRequestParams.put("vc", HBSystemInfo.getF());
		StringBuilder mainParams = mainParamsAppend(
				RequestParams.ACCOUNT_SI, commandCode, userPhone, HBSystemInfo.getVersion());
		StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));
	
        return (AccountResponser) sendGetRequest(getParams.toString(), RequestParams.ACCOUNT_SI, 
        										commandCode);
	 }
}
