/*
 * Sends a registration GET to a given host and page and turns a non-empty reply into a
 * BaseResponser whose description is the raw body and whose error is "0". Failed or empty replies
 * are retried by recursion that shares the counter field.
 */
package com.belvelor.services.register;

import com.belvelor.app.HBDebugInfo;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.http.HBServerConn;
import com.belvelor.services.response.BaseResponser;

public class RegisterRequester {
	
	private String host;
	
	private String web;
		
	public int counter = 0;
	
	public RegisterRequester(){
		
	}
	
	public BaseResponser sendRegedit(String host,String web) {
		this.host = host;
		this.web = web;
		if(!"".equals(host) && !"".equals(web)){
			
			BaseResponser baseRes = null;
			HBServerConn bsc = new HBServerConn("GET", this.host, this.web, "");
			int status = bsc.get(true);
			// Every non-zero status is handled as a connect timeout.
			if(status != 0){
				status = RequestParams.CONNECT_TIMEOUT;
			}
			switch(status){
			case RequestParams.CONNECT_TIMEOUT:
				// counter lives on the instance and is not reset, so the first try plus two
				// retries run: the third failure makes counter 3 and returns null.
				counter++;
				if(counter > 2){
					
				}else{
					baseRes = this.sendRegedit(this.host, this.web);
				}
				break;
			case 0:
				String resMsg = bsc.getResponseMsg();
				HBDebugInfo.showDebugMsg("resMsg*********************>", resMsg);
				if("".equals(resMsg)){
					counter++;
					if(counter > 2){
						
					}else{
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						baseRes = this.sendRegedit(this.host, this.web);
					}
				}else{
					baseRes = new BaseResponser();
					baseRes.setDescription(resMsg);
					baseRes.setError("0");
				}
			}
			
			return baseRes;
		}else{
			return null;			//服务器地址错误
		}
	}
}
