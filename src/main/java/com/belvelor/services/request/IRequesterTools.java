/*
 * Query-string building plus GET and POST sending, each returning a parsed responser for a message
 * and command code.
 */
package com.belvelor.services.request;

import com.belvelor.services.response.BaseResponser;

import java.util.Map;

public interface IRequesterTools {

	/**
	 * 拼接get请求的地址栏参数.
	 */
	public abstract String paramsAppend(Map<String, String> params);

	/**
	 * 调用get方式请求服务器.
	 */
	public abstract BaseResponser sendGetRequest(String requestUrl, int msgCode,
			String commandCode);

	/**
	 * 调用post方式请求服务器.
	 */
	public abstract BaseResponser sendPostRequest(String requestUrl,
			String postContent, int msgCode, String commandCode);

}
