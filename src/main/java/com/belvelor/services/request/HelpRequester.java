/*
 * Fetches the help list or one help item's content and hands the result to a UI Handler. Callers
 * set the handler, command code, password, item id and result codes, then run it. run picks
 * getHelpList or getHelpContent, each sending a GET under HELP_SI. Server codes map to cmd_ok or
 * cmd_erro, except the account and password errors, which pass through unchanged.
 */
package com.belvelor.services.request;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.base.Tools;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.response.HelpResponser;

import java.util.HashMap;

public class HelpRequester extends BaseRequester implements Runnable {
	private Handler ui_handler;
	private String commandCode = "";
	private String accountPsw = "";
	private String id = "";
	private int cmd_ok;
	private int cmd_erro;
	private HelpResponser h_respones;

	public void setParameter(Handler handler, String help_cd, String help_ap,
			String help_id, int cmd, int cmd_erro) {
		this.ui_handler = handler;
		this.commandCode = help_cd;
		this.accountPsw = help_ap;
		this.id = help_id;
		this.cmd_ok = cmd;
		this.cmd_erro = cmd_erro;
	}

	public void run() {
		try {
			// Same fallback as in CommunityRequester: an empty password is rebuilt from
			// HBScreenSwitch through Tools.escape and Tools.base64.
			if (accountPsw == null || accountPsw.equals("")) {
				accountPsw = Tools.base64(Tools.escape(HBScreenSwitch.getAccountPsw()));
			}
			// Any other command code returns silently without notifying the handler.
			if (commandCode.equals("0001")) // 获取帮助列表
				h_respones = getHelpList();
			else if (commandCode.equals("0005")) // 获取帮助内容
				h_respones = getHelpContent();
			else
				return;
			int cmd = -1;
			if (h_respones != null) {
				cmd = Integer.parseInt(h_respones.getError());
				if (cmd == 0) {
					cmd = cmd_ok;
				} else if (cmd != HBDefine.ERRO_ACCOUNT && cmd != HBDefine.ERRO_PASSWORD)
					// -10003 和 -1001 原样传给界面
					cmd = cmd_erro;
			} else {
				h_respones = new HelpResponser();
				h_respones.setDescription(HBDefine.ERRO_NOTE);
				cmd = cmd_erro;
			}
			// An empty description is replaced by the generic note even on success, so the UI
			// always has text. A null description throws here instead and is reported as cmd_erro.
			if (h_respones.getDescription().equals(""))
				h_respones.setDescription(HBDefine.ERRO_NOTE);
			Message msg = new Message();
			msg.what = cmd;
			msg.obj = h_respones;
			ui_handler.sendMessage(msg);
		} catch (Exception e) {
			h_respones = new HelpResponser();
			h_respones.setDescription(HBDefine.ERRO_NOTE);
			Message msg = new Message();
			msg.what = cmd_erro;
			msg.obj = h_respones;
			ui_handler.sendMessage(msg);
		}
	}

	/**
	 * 获取帮助列表
	 */
	public HelpResponser getHelpList() {
		getRequestParams = new HashMap<String, String>();
		getRequestParams.put("ap", accountPsw);
		StringBuilder mainParams = mainParamsAppend(
				RequestParams.HELP_SI, commandCode, HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
		StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));
		return (HelpResponser) sendGetRequest(getParams.toString(),
				RequestParams.HELP_SI, commandCode);
	}

	/**
	 * 获取帮助内容
	 */
	public HelpResponser getHelpContent() {
		getRequestParams = new HashMap<String, String>();
		getRequestParams.put("ap", accountPsw);
		// Only the content request sends the id; the list request ignores it.
		getRequestParams.put("id", id);
		StringBuilder mainParams = mainParamsAppend(
				RequestParams.HELP_SI, commandCode, HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
		StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));
		return (HelpResponser) sendGetRequest(getParams.toString(),
				RequestParams.HELP_SI, commandCode);
	}
}
