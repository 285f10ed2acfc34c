/*
 * Holds process-wide configuration in public static fields, which get built-in defaults at class
 * load. Constructing an instance replaces them with the R.array.db_data string resource.
 * HBSystemUtil.updataSystemTable reads these fields, so the constructor has to run first for
 * resource values, rather than the defaults, to reach the HBSystem table.
 */
package com.belvelor.db.util;

import com.belvelor.app.HBApplication;
import com.belvelor.app.R;

/**
 * 配置初始化数据
 * 
 */
public class HBSysInitData {

	public static String VERSION = "601303010";

	public static String F = "00005513";

	public static String USERPHONE;

	public static String ACCOUNT;// 账号

	public static String PASSWORD;// 密码

	public static String USERLEVEL = "-1";

	public static String USERSETINFO;

	public static String NICKNAME;// 昵称

	public static String USERHEAD = "0";

	public static String PROXY;

	public static String VOIPADDRESS;

	public static String VOIPFLAG;

	public static String VMASTDOMAIN = "http://video-master.example";// 视频主域

	public static String VSLAVEDOMAIN = "http://video-slave.example";// 视频从域

	public static String DMASTDOMAIN;// 短信主域

	public static String DSLAVEDOMAIN;// 短信从域

	public static String CMASTDOMAIN = "http://call-master.example";// 呼叫主域

	public static String CSLAVEDOMAIN = "http://call-slave.example";// 呼叫从域

	public static String FIELD4;

	public static String FIELD5;

	public static String FIELD6;

	public static String FIELD7;

	public static String FIELD8;

	public static String FIELD9;

	public static String FIELD10;

	public static String PROXYDOMAIN = "http://10.0.0.172:80";

	public static String DOMAINPAGE = "/gprs/ma.asp";

	public static String FIELD1 = "http://10.0.0.200:80";

	public static String FIELD2 = "http://video-master.example";

	public static String FIELD3 = "http://video-slave.example";

	/**
	 * Constructing an instance only overwrites the static fields; the object itself holds no
	 * state.
	 */
	public HBSysInitData() {
		String[] sysString = HBApplication.getInstance().getResources()
				.getStringArray(R.array.db_data);
		// Only a 30-entry array is applied; any other length leaves every field at its previous
		// value, including the fields that default to null.
		if (sysString != null && sysString.length == 30) {
			VERSION = sysString[0];//版本
			// Entry 1 of the array is skipped; F always takes the HBAgentCode constant.
			F = HBAgentCode.fValue;// 终端代码
			USERPHONE = sysString[2];// 设备号
			ACCOUNT = sysString[3];// 账号

			PASSWORD = sysString[4];// 密码

			USERLEVEL = sysString[5];// 用户级别

			USERSETINFO = sysString[6];// 用户设置信息

			NICKNAME = sysString[7];// 昵称

			USERHEAD = sysString[8];// 头像

			PROXY = sysString[9];// 代理域名

			VOIPADDRESS = sysString[10];// VoIP地址

			VOIPFLAG = sysString[11];// VoIP标志

			VMASTDOMAIN = sysString[12];// 视频主域名
			VSLAVEDOMAIN = sysString[13];// 视频从域名
			DMASTDOMAIN = sysString[14];// 短信主域名

			DSLAVEDOMAIN = sysString[15];// 短信从域名

			CMASTDOMAIN = sysString[16];// 呼叫主域名
			CSLAVEDOMAIN = sysString[17];// 呼叫从域名

			PROXYDOMAIN = sysString[18];// 发布切换域名

			DOMAINPAGE = sysString[19];// 域名测试页

			FIELD1 = sysString[20];// 电信代理域名

			FIELD2 = sysString[21];// 电信主域名
			FIELD3 = sysString[22];// 电信从域名

			// Entries 23 to 29 fill FIELD4 to FIELD10, which have no default and stay null unless
			// a 30-entry array was loaded.
			FIELD4 = sysString[23];

			FIELD5 = sysString[24];

			FIELD6 = sysString[25];

			FIELD7 = sysString[26];

			FIELD8 = sysString[27];

			FIELD9 = sysString[28];

			FIELD10 = sysString[29];

		}
	}

	public static String getVERSION() {
		if (VERSION != null && !"".equals(VERSION) && !"null".equals(VERSION))
			VERSION = "601303010";
		return VERSION;
	}

	/**
	 * Both branches assign HBAgentCode.fValue, so this returns that constant whatever F held
	 * before.
	 */
	public static String getF() {
		if (F == null || "".equals(F) || "null".equals(F))
			F = HBAgentCode.fValue;
		else
			F = HBAgentCode.fValue;
		return F;
	}
}
