package com.belvelor.db;

import com.belvelor.db.util.HBSysInitData;

/**
 * 系统设置表：只有一行，由FIELD_VALUES初始化
 */
public class HBSystem
{
	// 字段名
	public static final String[] FIELD_NAMES =
	{ "id", "VERSION", "f", "userPhone", "account", "password", "userlevel", "usersetinfo",
			"nickname", "userhead", "proxy", "voipAddress", "voipFlag", "vMastDomain",
			"vSlaveDomain", "dMastDomain", "dSlaveDomain", "cMastDomain", "cSlaveDomain",
			"proxyDomain", "domainPage", "field1", "field2", "field3", "field4", "field5",
			"field6", "field7", "field8", "field9", "field10" };
	// 字段类型
	public static final String[] FIELD_TYPES =
	{ "INTEGER PRIMARY KEY", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
			"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
			"TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT",
			"TEXT", "TEXT" };
	// 初始值（id列除外），空值存为""
	public static final String[] FIELD_VALUES =
	{ v(HBSysInitData.VERSION), v(HBSysInitData.F), v(HBSysInitData.USERPHONE),
			v(HBSysInitData.ACCOUNT), v(HBSysInitData.PASSWORD), v(HBSysInitData.USERLEVEL),
			v(HBSysInitData.USERSETINFO), v(HBSysInitData.NICKNAME), v(HBSysInitData.USERHEAD),
			v(HBSysInitData.PROXY), v(HBSysInitData.VOIPADDRESS), v(HBSysInitData.VOIPFLAG),
			v(HBSysInitData.VMASTDOMAIN), v(HBSysInitData.VSLAVEDOMAIN),
			v(HBSysInitData.DMASTDOMAIN), v(HBSysInitData.DSLAVEDOMAIN),
			v(HBSysInitData.CMASTDOMAIN), v(HBSysInitData.CSLAVEDOMAIN),
			v(HBSysInitData.PROXYDOMAIN), v(HBSysInitData.DOMAINPAGE), v(HBSysInitData.FIELD1),
			v(HBSysInitData.FIELD2), v(HBSysInitData.FIELD3), v(HBSysInitData.FIELD4),
			v(HBSysInitData.FIELD5), v(HBSysInitData.FIELD6), v(HBSysInitData.FIELD7),
			v(HBSysInitData.FIELD8), v(HBSysInitData.FIELD9), v(HBSysInitData.FIELD10) };

	private static String v(String value)
	{
		return value == null ? "" : value;
	}
}
