/*
 * Runs one community request on a worker thread and reports the outcome to a UI Handler. A caller
 * fills the fields through setParameter or setMsgParameter and then runs the object. run picks
 * updateSms, setUserInfo, sendSms or getUserInfo by command code; each builds its parameters with
 * the inherited helpers and sends them under COMMUNITY_SI. The server error code is mapped to the
 * caller's result codes, and a successful send also writes an outgoing record for each listed
 * phone into local SMS storage.
 */
package com.belvelor.services.request;

import android.os.Handler;
import android.os.Message;

import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSMSInfo;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.db.util.HBSMSUtil;
import com.belvelor.servers.base.Tools;
import com.belvelor.servers.constant.RequestParams;
import com.belvelor.services.response.CommunityResponser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class CommunityRequester extends BaseRequester implements Runnable{

	private Handler ui_handler;
	private String commandCode = "";
	private String accountPsw = "";
	private String profileContent = "";
	private String phoneNumber = "";
	private String recive_name = "";
	private String recive_phone = "";
	private String recive_content = "";
	private String groupId = "";
	private String zoneId = "";
	private int cmd_ok;
	private int cmd_erro;
	private CommunityResponser com_responser;

	/**
	 * Fields for the update, profile and read commands; recive_phone and recive_content are not
	 * touched, so if only this setter was used, saveSmsInfo finds an empty phone list and stores
	 * nothing.
	 */
	public void setParameter(Handler handler, String sms_cd, String sms_ap,
			String sms_pc, String sms_pa, String sms_name, String sms_g,
			String sms_z, int cmd, int cmd_erro) {
		this.ui_handler = handler;
		this.commandCode = sms_cd;
		this.accountPsw = sms_ap;
		this.profileContent = sms_pc;
		this.phoneNumber = sms_pa;
		this.recive_name = sms_name;
		this.groupId = sms_g;
		this.zoneId = sms_z;
		this.cmd_ok = cmd;
		this.cmd_erro = cmd_erro;
	}

	/**
	 * sms_pa serves both as the pa request parameter and as the comma-separated recipient list
	 * that saveSmsInfo splits later.
	 */
	public void setMsgParameter(Handler handler, String sms_cd, String sms_ap,
			String sms_pc, String sms_pa, String sms_name, String sms_content,
			String sms_z, int cmd, int cmd_erro) {
		this.ui_handler = handler;
		this.commandCode = sms_cd;
		this.accountPsw = sms_ap;
		this.profileContent = sms_pc;
		this.phoneNumber = sms_pa;
		this.recive_name = sms_name;
		this.recive_phone = sms_pa;
		this.recive_content = sms_content;
		this.zoneId = sms_z;
		this.cmd_ok = cmd;
		this.cmd_erro = cmd_erro;
	}

	public void run() {
		try {
			// A null or empty password is rebuilt from HBScreenSwitch through Tools.escape and
			// then Tools.base64.
			if (accountPsw == null || accountPsw.equals("")) {
				accountPsw = Tools.base64(Tools.escape(HBScreenSwitch.getAccountPsw()));
			}
			// An unknown command code returns without sending any message, so the handler hears
			// nothing.
			if (commandCode.equals("0001"))// 更新短信
				com_responser = updateSms();
			else if (commandCode.equals("0002"))// 设置个人信息
				com_responser = setUserInfo();
			else if (commandCode.equals("0008"))// 发送短信
				com_responser = sendSms();
			else if (commandCode.equals("0011"))// 获取个人信息
				com_responser = getUserInfo();
			else
				return;
			int cmd = -1;
			if (com_responser != null) {
				// A non-numeric error string throws here and is reported as cmd_erro by the catch
				// block. Zero becomes cmd_ok, the account and password errors keep their own
				// values, and any other value becomes cmd_erro.
				cmd = Integer.parseInt(com_responser.getError());
				if (cmd == 0) {
					cmd = cmd_ok;
					if (commandCode.equals("0008"))//发送短信成功
						saveSmsInfo();
				} else if (cmd != HBDefine.ERRO_ACCOUNT && cmd != HBDefine.ERRO_PASSWORD)
					// -10003 和 -1001 原样传给界面
					cmd = cmd_erro;
			} else {
				// A null response is replaced by an empty responser carrying the generic note, so
				// the handler still gets an object.
				com_responser = new CommunityResponser();
				com_responser.setDescription(HBDefine.ERRO_NOTE);
				cmd = cmd_erro;
			}
			Message msg = new Message();
			msg.what = cmd;
			// For the send command the handler receives only the description string, and for the
			// other commands the whole responser, so receivers must cast msg.obj by command.
			if (commandCode.equals("0008")) {
				msg.obj = com_responser.getDescription();
			} else {
				msg.obj = com_responser;
			}
			ui_handler.sendMessage(msg);
		} catch (Exception e) {
			// Any failure keeps the same object shape per command as the normal path, under
			// cmd_erro.
			com_responser = new CommunityResponser();
			com_responser.setDescription(HBDefine.ERRO_NOTE);
			Message msg = new Message();
			msg.what = cmd_erro;
			if (commandCode.equals("0008")) {
				msg.obj = com_responser.getDescription();
			} else {
				msg.obj = com_responser;
			}
			ui_handler.sendMessage(msg);
		}
	}

	/**
	 * 更新短信
	 */
	public CommunityResponser updateSms() {
		// If the base class returns another responser type, the cast throws and run reports
		// cmd_erro.
		getRequestParams = new HashMap<String, String>();
		getRequestParams.put("ap", accountPsw);
		getRequestParams.put("g", groupId);
		getRequestParams.put("z", zoneId);

		StringBuilder mainParams = mainParamsAppend(
				RequestParams.COMMUNITY_SI, commandCode, HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());

		StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));
		return (CommunityResponser) sendGetRequest(getParams.toString(), RequestParams.COMMUNITY_SI, commandCode);
	}

	/**
	 * 发送短信
	 */
	public CommunityResponser sendSms() {
		// Phone list and zone go in the query string, while the content and password go in the
		// POST body.
		getRequestParams = new HashMap<String, String>();
		getRequestParams.put("pa", phoneNumber);
		getRequestParams.put("z", zoneId);
		StringBuilder mainParams = mainParamsAppend(
				RequestParams.COMMUNITY_SI, commandCode, HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
		StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));

		postRequestParams = new HashMap<String, String>();
		postRequestParams.put("pc", profileContent);

		postRequestParams.put("ap", accountPsw);
		String postParams = paramsAppend(postRequestParams);

		return (CommunityResponser) sendPostRequest(getParams.toString(), postParams,
				RequestParams.COMMUNITY_SI, commandCode);
	}

	/**
	 * 设置个人信息
	 */
	public CommunityResponser setUserInfo() {
		// Here the password goes in the query string and only the profile content in the POST
		// body.
		getRequestParams = new HashMap<String, String>();
		getRequestParams.put("ap", accountPsw);

		StringBuilder mainParams = mainParamsAppend(
				RequestParams.COMMUNITY_SI, commandCode, HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
		StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));

		postRequestParams = new HashMap<String, String>();
		postRequestParams.put("pc", profileContent);

		String postParams = paramsAppend(postRequestParams);
		return (CommunityResponser) sendPostRequest(getParams.toString(), postParams,
				RequestParams.COMMUNITY_SI, commandCode);
	}


	/**
	 * 获取个人信息
	 */
	public CommunityResponser getUserInfo() {
		getRequestParams = new HashMap<String, String>();
		getRequestParams.put("ap", accountPsw);
		StringBuilder mainParams = mainParamsAppend(
				RequestParams.COMMUNITY_SI, commandCode, HBSystemInfo.getUserPhone(), HBSystemInfo.getVersion());
		StringBuilder getParams = mainParams.append(paramsAppend(getRequestParams));
		return (CommunityResponser) sendGetRequest(getParams.toString(), RequestParams.COMMUNITY_SI,
										commandCode);
	}
	/**
	 * Names are matched to phones by position. With phones "111,222" and names "Ann", 111 gets
	 * Ann, while index 1 is past the names array, so 222 gets its contact name, or the number if
	 * that name is empty. An empty recive_name leaves an array of nulls, which sends every phone
	 * to the lookup.
	 */
	private void saveSmsInfo(){
		String[] phones = recive_phone.split(",");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");   
        String date = sDateFormat.format(new Date());        
        int len = phones.length;
		String[] names = new String[len];
		if(!recive_name.equals(""))
			names = recive_name.split(",");
		for(int i = 0; i < len; i++){
		if(!phones[i].equals("")){
			HBSMSInfo sms = new HBSMSInfo();
			sms.address(phones[i]);
			if(i >= names.length || names[i] == null || names[i].equals("") || names[i].equals(" ")){
//				名字为空时从联系人中查找
				String call_name = HBContactManage.getContactNameFromPhoneNum(phones[i]).getName();
				if(!call_name.equals(""))
					sms.person(call_name);
				else
					sms.person(phones[i]);
			}else
				sms.person(names[i]);
			sms.date(date);
			sms.type("2");
			sms.body(recive_content);
			HBSMSUtil.saveSMS(sms);
		}
	  }
	}
}
