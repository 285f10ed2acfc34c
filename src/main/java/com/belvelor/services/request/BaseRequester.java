/*
 * Shared HTTP plumbing for the request classes: it builds the query, joins parameters and sends by
 * GET or POST with one domain failover. Subclasses fill getRequestParams or postRequestParams,
 * join them with paramsAppend after the mainParamsAppend prefix, then call a send method. Each
 * send uses the master domain of the group chosen by si and cd and parses a non-empty reply with
 * XmlParser. It then passes the responser's domain fields to DomainManager.replaceDomain.
 */
package com.belvelor.services.request;

import com.belvelor.app.HBDebugInfo;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.http.DomainManager;
import com.belvelor.services.http.HBServerConn;
import com.belvelor.services.response.BaseResponser;
import com.belvelor.services.response.XmlParser;

import java.util.Map;
import java.util.Set;

public class BaseRequester implements IRequesterTools{
	
	public Map<String,String> getRequestParams;
	
	public Map<String,String> postRequestParams;
	
	/**
	 * Shared by the recursive retries and never reset, so an instance gets one failover in all: a
	 * failure at 0 retries, and the next one returns null.
	 */
	public int counter = 0;
	
	public BaseRequester(){
		
	}
	
	@Override
	public BaseResponser sendGetRequest(String getParams, int si, String cd){

		BaseResponser baseRes = null;
		String domainGroupFlag = DomainManager.getGroupFlag(si,cd);
		String host = DomainManager.getMastDomainByGroup(domainGroupFlag);
		String web =  HBSystemInfo.getDomainpage();
		if(!"".equals(host) && !"".equals(web)){
			HBServerConn bsc = new HBServerConn("GET", host, web, getParams);
			int status = bsc.send();
			switch(status){
			case RequestParams.CONNECT_TIMEOUT:
				counter++;
				if(counter > 1){
					return baseRes;
				}else{
					// The retry runs after the group's domain is switched and reads the master
					// domain again. It tags the failed host as fh, with "&" when the query has
					// text and "?" otherwise, so "si=1&cd=0001" becomes "si=1&cd=0001&fh=" plus
					// the host.
					DomainManager.changeDomain(domainGroupFlag);
					baseRes = this.sendGetRequest(getParams + ((getParams != null&&!"".equals(getParams)) ? "&fh=" + host : "?fh=" + host), si, cd);
				}
				break;
			case 0:
				String response_str = bsc.getResponseMsg();
				HBDebugInfo.showDebugMsg("tag------------------content=>" , response_str+"");
				if(response_str != null && !response_str.equals("")){
					XmlParser xml_parser = new XmlParser(si , response_str);
					xml_parser.build();
					baseRes = xml_parser.getResponser();
				}else{
					// 空响应时切换域名重试
					counter++;
					if(counter > 1){
						return baseRes;
					}else{
						DomainManager.changeDomain(domainGroupFlag);
						baseRes = this.sendGetRequest(getParams + ((getParams != null&&!"".equals(getParams)) ? "&fh=" + host : "?fh=" + host), si, cd);
					}
				}
			}
			// Statuses other than 0 and CONNECT_TIMEOUT leave baseRes null. replaceDomain runs at
			// each recursion level that holds a responser, so a retried result reaches it twice.
			if(baseRes != null){
				DomainManager.replaceDomain(baseRes.getInvalidateDomain(),
						baseRes.getUpdateDomain(),baseRes.getDomainGroup(),baseRes.getDomainZBFlag());
			}
		}
		return baseRes;
	}
	
	@Override
	public BaseResponser sendPostRequest(String getParams,String postParams,int si,String cd){
		BaseResponser baseRes = null;
		String domainGroupFlag = DomainManager.getGroupFlag(si,cd);
		String host = DomainManager.getMastDomainByGroup(domainGroupFlag);
		String web = HBSystemInfo.getDomainpage();
		if(!"".equals(host) && !"".equals(web)){
			HBServerConn bsc = new HBServerConn("POST",host,web,getParams, postParams);
			int status = bsc.send();
			switch(status){
			// A read timeout returns null with no domain switch or retry. On retries fh goes only
			// into the query, and the body is resent unchanged.
			case RequestParams.READ_IO_TIMEOUT :
				return baseRes;
			case RequestParams.CONNECT_TIMEOUT:
				counter++;
				if(counter > 1){
					return null;
				}else{
					DomainManager.changeDomain(domainGroupFlag);
					baseRes = this.sendPostRequest(getParams + ((getParams != null&&!"".equals(getParams)) ? "&fh=" + host : "?fh=" + host), 
							postParams, si, cd);
				}
				break;
			case 0:
				String response_str = bsc.getResponseMsg();
				HBDebugInfo.showDebugMsg("tag------------------content=>" , response_str+"");
				if(null!=response_str && !response_str.equals("")){
					XmlParser xml_parser = new XmlParser(si , response_str);
					xml_parser.build();
					baseRes = xml_parser.getResponser();
				}else{
					// 空响应时切换域名重试
					counter++;
					if(counter > 1){
						return null;
					}else{
						DomainManager.changeDomain(domainGroupFlag);
						baseRes = this.sendPostRequest(getParams + ((getParams != null&&!"".equals(getParams)) ? "&fh=" + host : "?fh=" + host), 
								postParams, si, cd);
					}
				}
			}
			if(baseRes != null)
			DomainManager.replaceDomain(baseRes.getInvalidateDomain(),
					baseRes.getUpdateDomain(),baseRes.getDomainGroup(),baseRes.getDomainZBFlag());
		}
		return baseRes;
	}
	
	public StringBuilder mainParamsAppend(int si,String cd,String userPhone,String ver){
		StringBuilder builder = null;
		// Returns null when si is not positive or cd is empty. Example: si 1, cd "0001" and an
		// empty phone give "si=1&cd=0001&vi=" plus HBSystemInfo.getVersion().
		if(si > 0 && cd != null && (!cd.equals(""))){
			builder = new StringBuilder();
			
			builder.append("si").append("=").append(si);
			builder.append("&").append("cd").append("=").append(cd);
			if(!userPhone.equals("")){
				builder.append("&").append("pn").append("=").append(userPhone);
			}
			builder.append("&").append("vi").append("=").append(HBSystemInfo.getVersion());
		}
		return builder;
	}
	
	@Override
	public String paramsAppend(Map<String, String> requestParams){
		// Each non-empty value becomes "&key=value", so the result fits straight after the
		// mainParamsAppend prefix. Empty values are skipped, and order follows the map's key
		// iteration: {ap="X", pc=""} gives "&ap=X".
		if(requestParams == null || requestParams.size() == 0){
			return "";
		}
		StringBuilder builder = new StringBuilder();
		Set<String> keys = requestParams.keySet();
		for(String key : keys){
			String value = requestParams.get(key);
			if(value.equals("")){
				continue;
			}else{
				builder.append("&").append(key).append("=").append(value);
			}
		}
		return builder.toString();
	}
}
