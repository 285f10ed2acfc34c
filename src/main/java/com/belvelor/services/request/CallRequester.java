/*
 * Sends a call request for cd on a worker thread, always by POST, and posts the CallResponser to a
 * Handler. setParameter stores the inputs. run prefixes ap with the stored password and phone,
 * escapes and Base64-encodes it, and sends it in the body with pc. The server error code then maps
 * to cmd_ok, to cmd_erro, or passes through as a password or account code. A successful cd "0001"
 * also saves one call record per non-empty phone before the message is sent.
 */
package com.belvelor.services.request;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBRecordInfo;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.db.util.HBRecordUtil;
import com.belvelor.servers.base.Tools;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.response.CallResponser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * 呼叫数据请求器
 *
 */
public class CallRequester extends BaseRequester implements Runnable{

	private Handler handler;				//与线程交互消息
	
	private CallResponser c_responser;		//呼叫请求响应对象
	
	private String cd = "";
	
	private String ap = "";
	
	/**
	 * Holds the plain ap, so run can check for and add the "password,phone," prefix without adding
	 * it twice on a later run; ap holds the encoded form.
	 */
	private String save_ap;
	
	private String pc = "";
	
	private String call_name;
	
	private String phones[];
	
	private int cmd_ok;						//线程返回成功消息值
	
	private int cmd_erro;					//线程返回错误消息值
	
	public CallRequester(){
		
	}
	
	public void setParameter(Handler handler,String call_cd,String call_ap,String call_pc,String call_name,String[] phones,int cmd,int cmd_erro){
		this.handler = handler;
		this.cd = call_cd;
		this.ap = call_ap;
		this.save_ap = call_ap;
		this.pc = call_pc;
		this.cmd_ok = cmd;
		this.cmd_erro = cmd_erro;
		this.call_name = call_name;
		this.phones = phones;
	}
	
	@Override
	public void run() {
		try{
			String acc_psw=HBScreenSwitch.getAccountPsw()+","+HBSystemInfo.getUserPhone()+",";
			if(!save_ap.startsWith(acc_psw)){
				save_ap=acc_psw+save_ap;
			}
			ap = save_ap;
			// The whole "password,phone,ap" string is escaped before Base64; AccountRequester
			// escapes only the password.
			ap = Tools.base64(Tools.escape(ap));
			if(cd != null && (!cd.equals(""))){
				c_responser = GetCallRequest();
				// GetCallRequest returns null when sendPostRequest gives up, and getError then
				// throws, so the catch sends cmd_erro with ERRO_NOTE.
				int resultCode = Integer.parseInt(c_responser.getError());
				switch(resultCode){
				case 0:
					resultCode = cmd_ok;
					if(cd.equals("0001"))
						saveRecodeInfo();
					break;
				case HBDefine.ERRO_PASSWORD:
				case HBDefine.ERRO_ACCOUNT:
					
					break;
				default:
					resultCode = cmd_erro;
				}
				Message msg = new Message();
				msg.what = resultCode;
				msg.obj = c_responser;
				handler.sendMessage(msg);
			}else{
				c_responser = new CallResponser();
				c_responser.setDescription("参数错误，请稍候再试！");
				Message msg = new Message();
				msg.what = cmd_erro;
				msg.obj = c_responser;				
				handler.sendMessage(msg);
			}
		}catch(Exception ex){
			c_responser = new CallResponser();
			c_responser.setDescription(HBDefine.ERRO_NOTE);
			Message msg = new Message();
			msg.what = cmd_erro;
			msg.obj = c_responser;			
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * 呼叫请求
	 */
	public CallResponser GetCallRequest(){
		StringBuilder getParams = this.mainParamsAppend(RequestParams.CALL_SI, cd, HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
		String postParamets = this.getPostParamets();
		
		// Sent by POST even when the body is empty; there is no GET path here.
		return (CallResponser)sendPostRequest(getParams.toString(), postParamets,RequestParams.CALL_SI,cd);
	}
	
	private String getPostParamets(){
		postRequestParams = new HashMap<String, String>();
		if(ap != null && (!ap.equals(""))){
			postRequestParams.put("ap", ap);				//请求标签
		}
		if(pc != null && (!pc.equals(""))){
			postRequestParams.put("pc", pc);				//请求标签
		}
		return this.paramsAppend(postRequestParams);
	}
	
	private void saveRecodeInfo(){
		// Exceptions are swallowed, so a failure while saving records cannot turn the successful
		// call into an error message from run.
		try{
			SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date=sDateFormat.format(new Date());
		    int len = phones.length;
		    String[] names = new String[len];
		    if(this.call_name != null && !this.call_name.equals(""))
		    	names = this.call_name.split(",");
		    for(int i = 0;i < len;i++){
		    	if(!phones[i].equals("")){
		    		HBRecordInfo record = new HBRecordInfo();
		    		record.date(date);
		    		record.status("2");
		    		// Names pair with phones by index. Example: call_name "A," splits to ["A"], so
		    		// phone 0 is saved as "A", and phone 1, past the end, takes its contact name
		    		// or, if that is empty, the number itself.
		    		if((i >= names.length || names[i] == null || names[i].equals(""))){
		    			String c_name = HBContactManage.getContactNameFromPhoneNum(phones[i]).getName();
		    			if(!c_name.equals("")){
		    				record.name(c_name);
		    			}else{
		    				record.name(phones[i]);
		    			}
		    		}else{
		    			record.name(names[i]);
		    		}
		    		record.phone(phones[i]);
		    		HBRecordUtil.saveRecord(record);
		    	}
		    } 
		}catch(Exception e){
			
		}	    
	}
}
