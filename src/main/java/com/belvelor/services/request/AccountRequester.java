/*
 * Builds an account request named by the cd code, sends it on a worker thread and posts the result
 * to a UI Handler. A caller fills the fields with setParameter or setFillParameter, then run
 * encodes ap, calls accountRequest and maps the server error code to a message code.
 * accountRequest puts si, cd, phone, version, ap and sometimes vc in the query and pc, ct and pm
 * in a body. It sends by GET when the body is empty and by POST otherwise, through BaseRequester.
 */
package com.belvelor.services.request;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.base.Tools;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.response.AccountResponser;

import java.util.HashMap;

/**
 * 账户请求
 *
 */
public class AccountRequester extends BaseRequester implements Runnable{

	private Handler ui_handler;
	
	private AccountResponser a_responser;
	
	private String cd = "";
	
	private String ap = "";
	
	private String pc = "";
	
	private String ct = "";
	
	private int cmd_ok;
	
	private int cmd_erro;
	
	public AccountRequester(){
		
	}
	
	public void setParameter(Handler handler,String acc_cd,String acc_ap,String acc_pc,int cmd,int cmd_erro){
		this.ui_handler = handler;
		this.cd = acc_cd;
		this.ap = acc_ap;
		this.pc = acc_pc;
		this.cmd_ok = cmd;
		this.cmd_erro = cmd_erro;
	}
	
	public void setFillParameter(Handler handler,String acc_cd,String acc_ap,String acc_pc,String acc_ct,int cmd,int cmd_erro){
		this.ui_handler = handler;
		this.cd = acc_cd;
		this.ap = acc_ap;
		this.pc = acc_pc;
		this.ct = acc_ct;
		this.cmd_ok = cmd;
		this.cmd_erro = cmd_erro;
	}
	
	@Override
	public void run() {
		try{
			String account = Tools.escape(HBScreenSwitch.getAccountPsw());
			// ap is replaced in place by Base64 of "account,ap". account is the escaped stored
			// password, except for cd "0004", which uses HBSystemInfo.getAccount unescaped. With
			// no ap, only the escaped password is encoded.
			if(ap != null && (!ap.equals(""))){
				if(cd.equals("0004")){
					ap = Tools.base64(HBSystemInfo.getAccount()+","+ap);
				}
				else{
					ap = Tools.base64(account+","+ap);
				}
			}else{
				ap = Tools.base64(account);
			}
			if(cd != null && (!cd.equals(""))){
				a_responser = accountRequest();
				if(a_responser == null)
					a_responser = new AccountResponser();
				// A non-numeric or null error makes parseInt throw, and the catch sends cmd_erro
				// with ERRO_NOTE. Code 0 maps to cmd_ok, ERRO_PASSWORD and ERRO_ACCOUNT pass
				// through unchanged as msg.what, and any other code becomes cmd_erro.
				int resultCode = Integer.parseInt(a_responser.getError());
				switch(resultCode){
				case 0:
					resultCode = cmd_ok;
					break;
				case HBDefine.ERRO_PASSWORD:
				case HBDefine.ERRO_ACCOUNT:
					
					break;
				default:
					resultCode = cmd_erro;
				}
				
				Message msg = new Message();
				msg.what = resultCode;
				
				// These cd values, and "0006" with a pc, receive only the description string as
				// obj; all other codes receive the whole responser.
				if(cd.equals("0004") || cd.equals("0005") || cd.equals("0011") || (cd.equals("0006") && !pc.equals(""))){
					msg.obj = a_responser.getDescription();
				}else{
					msg.obj = a_responser;
				}
				ui_handler.sendMessage(msg);
			}else{
				a_responser = new AccountResponser();
				a_responser.setDescription("参数错误，请稍候再试！");
				
				Message msg = new Message();
				msg.what = cmd_erro;
				msg.obj = a_responser;				
				ui_handler.sendMessage(msg);
			}		
		}catch(Exception ex){
			a_responser = new AccountResponser();
			a_responser.setDescription(HBDefine.ERRO_NOTE);
			
			Message msg = new Message();
			msg.what = cmd_erro;
			msg.obj = a_responser;			
			ui_handler.sendMessage(msg);
		}
	}
	
	public AccountResponser accountRequest() {
		StringBuilder getParams = mainParamsAppend(RequestParams.ACCOUNT_SI,cd,HBSystemInfo.getUserPhone(),HBSystemInfo.getVersion());
		getRequestParams = new HashMap<String, String>();
		if(ap != null && !ap.equals("")){
			getRequestParams.put("ap", ap);
		}
		if(cd.equals("0001") || cd.equals("0017")){
			getRequestParams.put("vc", HBSystemInfo.getF());
		}
		getParams.append(paramsAppend(getRequestParams));
		String postParamets = getPostParamets();
		// Example: cd "0002" puts pm in the body, so it goes by POST unless phone_model is empty;
		// cd "0001" with no pc or ct has an empty body and goes by GET.
		if(postParamets == null || "".equals(postParamets)){
			return (AccountResponser)sendGetRequest(getParams.toString(),RequestParams.ACCOUNT_SI,cd);
		}else{
			return (AccountResponser)sendPostRequest(getParams.toString(),postParamets,RequestParams.ACCOUNT_SI,cd);
		}
	}
	
	private String getPostParamets(){
		postRequestParams = new HashMap<String, String>();
		if(pc != null && !pc.equals("")){
			postRequestParams.put("pc", pc);
		}
		if(ct != null && !ct.equals("")){
			postRequestParams.put("ct", ct);
		}
		if(cd.equals("0017") || cd.equals("0002")){
			postRequestParams.put("pm", HBSystemInfo.phone_model);
		}
		return paramsAppend(postRequestParams);
	}
	
}
