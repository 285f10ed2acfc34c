/*
 * Sends one request to the server on a background thread and reports the outcome to a UI Handler
 * as a Message. setParameter stores the handler, command code, credentials and the two result
 * codes, and must run before run. run fills ap if it is empty, then picks a builder method by cd.
 * Each builder puts its values in getRequestParams, prefixes the common parameters and calls
 * sendGetRequest, which yields the SystemResponser. The error field of that response chooses
 * m.what, and m.obj carries either the response or, for 0002, only its description.
 */
package com.belvelor.services.request;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.base.Tools;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.response.SystemResponser;

import java.util.HashMap;

/**
 * 
 *          系统请求类
 */
public class SystemRequester extends BaseRequester implements Runnable {
	/**
	 * Command code that run switches on; only the codes listed in run lead to a request.
	 */
	private String cd = "";
	private String ap = "";
	private String pc = "";
	private String pm = "";
	private Handler ui_handler;
	/**
	 * Value used as m.what when the server error is 0.
	 */
	private int cmd_ok;
	/**
	 * Value used as m.what for a null response, an exception, or any error that is neither 0 nor
	 * an account or password error.
	 */
	private int cmd_erro;
	/**
	 * Last response received, kept after run returns.
	 */
	private SystemResponser s_responser;

	@Override
	public void run() {
		try {
			// A non-empty ap from setParameter is used as is. Otherwise it is built from
			// HBScreenSwitch.getAccountPsw, escaped first and then passed to Tools.base64, and the
			// result stays in the field for later runs.
			if (ap == null || ap.equals("")) {
				ap = HBScreenSwitch.getAccountPsw();
				ap = Tools.escape(ap);
				ap = Tools.base64(ap);
			}
			// 0005 and 0099 both go to softUpdate; any other code returns at once, and then the
			// handler gets no Message at all.
			if (cd.equals("0001"))
				s_responser = getReferee();
			else if (cd.equals("0002"))
				s_responser = setReferee();
			else if (cd.equals("0003"))
				s_responser = getRefereeInfo();
			else if (cd.equals("0004"))
				s_responser = getLastDynamicMsg();
			else if (cd.equals("0005"))
				s_responser = softUpdate();
			else if (cd.equals("0006"))
				s_responser = getUserInfos();
			else if (cd.equals("0099"))
				s_responser = softUpdate();
			else
				return;

			Message m;
			int icmd;
			if (s_responser != null) {
				// getError turns null or empty into "-1", so the parse fails only on non-numeric
				// text, which the catch below reports as cmd_erro; for example "0" gives cmd_ok
				// and "-1" gives cmd_erro.
				int error = Integer.parseInt(s_responser.getError());
				if (error == 0) {
					icmd = cmd_ok;
				} else if (error == HBDefine.ERRO_ACCOUNT || error == HBDefine.ERRO_PASSWORD) {
					// these server codes are passed through to the handler unchanged
					icmd = error;
				} else {
					icmd = cmd_erro;
				}
			} else {
				// A null response is reported as an error with the generic error note, so the
				// handler still receives an object.
				s_responser = new SystemResponser();
				s_responser.setDescription(HBDefine.ERRO_NOTE);
				icmd = this.cmd_erro;
			}
			m = new Message();
			m.what = icmd;
			if (cd.equals("0002"))// 只取描述
				m.obj = s_responser.getDescription();
			else
				m.obj = s_responser;

			// The Message is handled on the Handler's thread, which must expect a String in obj
			// for 0002 and a SystemResponser otherwise.
			ui_handler.sendMessage(m);

		} catch (Exception ex) {
			// Any exception on the way, in the request or in parsing the error code, ends here as
			// cmd_erro, with obj shaped the same way as in the normal path.
			s_responser = new SystemResponser();
			s_responser.setDescription(HBDefine.ERRO_NOTE);
			Message m = new Message();
			m.what = cmd_erro;
			if (cd.equals("0002"))
				m.obj = s_responser.getDescription();
			else
				m.obj = s_responser;
			ui_handler.sendMessage(m);
		}
	}

	/**
	 * Call before run; passing a null or empty ap makes run build it from the stored account and
	 * password.
	 */
	public void setParameter(Handler ui_handler, String cd, String ap,
			String pc, int cmd_ok, int cmd_erro) {
		this.ui_handler = ui_handler;
		this.ap = ap;
		this.cd = cd;
		this.pc = pc;
		this.cmd_ok = cmd_ok;
		this.cmd_erro = cmd_erro;
	}

	// 0001 获取推荐人
	public SystemResponser getReferee() {
		// getRequestParams belongs to BaseRequester and is replaced on every call, so values from
		// an earlier request are not resent.
		getRequestParams = new HashMap<String,String>();
		getRequestParams.put("ap", ap);
		// mainParamsAppend adds the service id, command code, phone and version; paramsAppend then
		// appends the map entries.
		StringBuilder buffer = this.mainParamsAppend(RequestParams.SYSTEM_SI, cd, HBSystemInfo.getUserPhone(),
				HBSystemInfo.getVersion());
		buffer.append(paramsAppend(getRequestParams));

		return (SystemResponser) sendGetRequest(buffer.toString(),
				RequestParams.SYSTEM_SI, cd);
	}

	// 0002 设置推荐人
	public SystemResponser setReferee() {
		getRequestParams = new HashMap<String,String>();
		getRequestParams.put("ap", ap);
		getRequestParams.put("pc", pc);
		StringBuilder buffer = this.mainParamsAppend(RequestParams.SYSTEM_SI, cd, HBSystemInfo.getUserPhone(),
				HBSystemInfo.getVersion());
		buffer.append(paramsAppend(getRequestParams));
		return (SystemResponser) sendGetRequest(buffer.toString(),
				RequestParams.SYSTEM_SI, cd);
	}

	// 0003 获取被推荐用户信息
	public SystemResponser getRefereeInfo() {
		getRequestParams = new HashMap<String,String>();
		getRequestParams.put("ap", ap);
		StringBuilder buffer = this.mainParamsAppend(RequestParams.SYSTEM_SI, cd, HBSystemInfo.getUserPhone(),
				HBSystemInfo.getVersion());
		buffer.append(paramsAppend(getRequestParams));
		return (SystemResponser) sendGetRequest(buffer.toString(),
				RequestParams.SYSTEM_SI, cd);
	}

	/**
	 * Command 0004; sends only ap besides the common parameters.
	 */
	public SystemResponser getLastDynamicMsg() {
		getRequestParams = new HashMap<String,String>();
		getRequestParams.put("ap", ap);
		StringBuilder buffer = this.mainParamsAppend(RequestParams.SYSTEM_SI, cd, HBSystemInfo.getUserPhone(),
				HBSystemInfo.getVersion());
		buffer.append(paramsAppend(getRequestParams));
		return (SystemResponser) sendGetRequest(buffer.toString(),
				RequestParams.SYSTEM_SI, cd);
	}

	/**
	 * Command 0006; sends only ap besides the common parameters.
	 */
	public SystemResponser getUserInfos() {
		getRequestParams = new HashMap<String,String>();
		getRequestParams.put("ap", ap);
		StringBuilder buffer = this.mainParamsAppend(RequestParams.SYSTEM_SI, cd, HBSystemInfo.getUserPhone(),
				HBSystemInfo.getVersion());
		buffer.append(paramsAppend(getRequestParams));
		return (SystemResponser) sendGetRequest(buffer.toString(),
				RequestParams.SYSTEM_SI, cd);
	}

	// 软件更新
	public SystemResponser softUpdate() {
		getRequestParams = new HashMap<String,String>();
		getRequestParams.put("ap", ap);
		getRequestParams.put("pm", pm);
		// The command in the URL is the fixed "0002" of the update service, while the cd passed to
		// sendGetRequest stays 0005 or 0099.
		StringBuilder buffer = this.mainParamsAppend(RequestParams.UPDATE_SOFT_SI, "0002",
				HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
		buffer.append(paramsAppend(getRequestParams));
		return (SystemResponser) sendGetRequest(buffer.toString(),
				RequestParams.UPDATE_SOFT_SI, cd);
	}

}
