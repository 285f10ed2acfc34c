/*
 * Runs an automatic registration on a worker thread and reports the result to a UI Handler as one
 * Message. A caller builds the service, calls regedit to store the host and page, then runs it.
 * run waits for the network, calls RegisterRequester.sendRegedit once and copies its result into
 * an AccountResponser. The message code is ok_cmd or erro_cmd when these are non-zero, otherwise
 * HBDefine.SUCCESS or HBDefine.ERRO.
 */
package com.belvelor.services.register;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvelor.app.R;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.services.http.Net;
import com.belvelor.services.response.AccountResponser;
import com.belvelor.services.response.BaseResponser;

/**
 * 自动注册类
 *
 */
public class HBAutoRegeditService implements Runnable{

	private Context context;
	
	private Handler ui_handler;
	
	private AccountResponser a_responser ;
	
	private long sleepTime = 500;//等待时间
	
	private int counter = 20;//等待次数
	
	private String host;
	private String web;
	
	int erro_cmd;
	private int ok_cmd;

	/**
	 * Leaves ok_cmd and erro_cmd at zero, so run uses the HBDefine codes; only this constructor
	 * shows the progress dialog.
	 */
	public HBAutoRegeditService(Handler handler,Context context){
		this.ui_handler = handler;
		this.context = context;
		Net.currentNetType = 2;
		HBDialogApp.responsionDialog(context, R.string.respon_title, "正在为您注册，请稍后...");
	}
	
	public HBAutoRegeditService(Handler handler,Context context,int ok_cmd,int erro_cmd){
		this.ui_handler = handler;
		this.context = context;
		Net.currentNetType = 2;
		this.ok_cmd = ok_cmd;
		this.erro_cmd = erro_cmd;
	}
	
	/**
	 * Must be called before run, which reads host and web only from these fields.
	 */
	public void regedit(String host,String web){
		this.host = host;
		this.web = web;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		try{
			// Polls at most 20 times with 500 ms sleeps, about 10 seconds, and stops early once
			// the network type reads 2.
			for(int i = 0;i < counter;i ++){
				Net.currentNetType = Net.getNetType(context);
				if(Net.currentNetType == 2){
					break;
				}else{
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			Net.currentNetType = Net.getNetType(context);
			if(Net.currentNetType == 0){
				msg.what = HBDefine.ERRO;
				if(erro_cmd != 0)
					msg.what = erro_cmd;
				a_responser = new AccountResponser();
				msg.obj=a_responser;
				ui_handler.sendMessage(msg);
				return;
			}else{
				a_responser = new AccountResponser();
				// autoRegist returns null when host or web is empty or every retry fails;
				// base.getDescription then throws, and the catch sends the error code with an
				// empty string as obj.
				BaseResponser base = autoRegist(host, web);
				a_responser.setDescription(base.getDescription());
				a_responser.setError(base.getError());
				
				if(a_responser.getError().equals("0")){
					msg.what = HBDefine.SUCCESS;
					if(ok_cmd != 0)
						msg.what = ok_cmd;
				}else{
					msg.what = HBDefine.ERRO;
					if(erro_cmd != 0)
						msg.what = erro_cmd;
				}
				msg.obj = a_responser;
			}
			ui_handler.sendMessage(msg);
		}catch(Exception ex){
			ex.printStackTrace();
			msg.what = HBDefine.ERRO;
			if(erro_cmd != 0)
				msg.what = erro_cmd;
			msg.obj = "";
			try{
				ui_handler.sendMessage(msg);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	private BaseResponser autoRegist(String host,String web) {

		RegisterRequester request = new RegisterRequester();
		return request.sendRegedit(host,web);
	}
	
}
