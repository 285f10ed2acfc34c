/*
 * Resolves which server domain a request should use, and fails over between a master and a slave
 * domain. Each of four group letters selects one master/slave pair, which is held as static state
 * in HBSystemInfo and shared by every caller. getGroupFlag maps a system code and command to a
 * group letter. getMastDomainByGroup reads the current master for that group, while changeDomain
 * and replaceDomain rewrite the stored pair so that later lookups return the new master.
 */
package com.belvelor.services.http;

import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.servers.constant.RequestParams;

public class DomainManager
{
	/**
	 * Groups are compared with equals against these constants, so any other string, including
	 * null, matches no group.
	 */
	public static final String DGROUP = "d";
	public static final String VGROUP = "v";
	public static final String CGROUP = "c";
	public static final String RGROUP = "r";

	/**
	 * 根据群组标示，取得对应当前主域
	 * @param group 
	 * @return
	 */
	public static String getMastDomainByGroup(String group)
	{
		// The constant is the receiver of equals, so a null group does not throw; null or unknown
		// groups fall through to the D master below.
		if (DGROUP.equals(group)){
			return HBSystemInfo.getDmastdomain();
		}
		else if (VGROUP.equals(group)){
			return HBSystemInfo.getVmastdomain();
		}
		else if (CGROUP.equals(group)){
			return HBSystemInfo.getCmastdomain();
		}
		else if (RGROUP.equals(group)){
			return HBSystemInfo.getRmastdomain();
		}
		else{
			return HBSystemInfo.getDmastdomain();
		}
	}

	/**
	 * 改变域信息 ，即改成备域为当前主域
	 * @param group
	 */
	public static void changeDomain(String group)
	{
		// Swaps master and slave for the group, so calling it twice restores the first state; an
		// unknown or null group changes nothing.
		if (DGROUP.equals(group)){
			String tmp = HBSystemInfo.getDmastdomain();
			String slave = HBSystemInfo.getDslavedomain();
			HBSystemInfo.setDmastdomain(slave);
			HBSystemInfo.setDslavedomain(tmp);
		}
		else if (VGROUP.equals(group)){
			String tmp = HBSystemInfo.getVmastdomain();
			String slave = HBSystemInfo.getVslavedomain();
			HBSystemInfo.setVmastdomain(slave);
			HBSystemInfo.setVslavedomain(tmp);
		}
		else if (CGROUP.equals(group)){
			String tmp = HBSystemInfo.getCmastdomain();
			String slave = HBSystemInfo.getCslavedomain();
			HBSystemInfo.setCmastdomain(slave);
			HBSystemInfo.setCslavedomain(tmp);
		}
		else if (RGROUP.equals(group)){
			String tmp = HBSystemInfo.getRmastdomain();
			String slave = HBSystemInfo.getRslavedomain();
			HBSystemInfo.setRmastdomain(slave);
			HBSystemInfo.setRslavedomain(tmp);
		}
	}

	/**
	 * 根据消息操作类型， 返回群组标志
	 * @param systemcode
	 * @return
	 */
	public static String getGroupFlag(int systemcode,String command)
	{
		// V is the default; only ACCOUNT_SI with command 0004 or 0005 yields C, and
		// REGEDIT_CALL_SI yields R, so no code path returns D.
		String type = VGROUP;
		switch (systemcode) {
		case RequestParams.ACCOUNT_SI:
			// command must be non-null for ACCOUNT_SI and CALL_SI, since equals is called on it.
			if(command.equals("0004") || command.equals("0005")){
				type = CGROUP;
			}
			else{
			   type = VGROUP;
			}			
			break;
		case RequestParams.BUSINESS_SI:
		case RequestParams.COMMUNITY_SI:
			type = VGROUP;
			break;
		case RequestParams.CALL_SI:
			if(command.equals("0001")
					|| command.equals("0002")){
			    type = VGROUP;
			}
			else{
			   type = VGROUP;
			}
			break;
		case RequestParams.REGEDIT_CALL_SI:
			type = RGROUP;
			break;
		case RequestParams.SYSTEM_SI:
		case RequestParams.ADDRESS_LIST_SI:
		case RequestParams.MENU_INFO_SI:
		case RequestParams.MENU_CONTENT_SI:
		case RequestParams.WEATHER_SI:
		case RequestParams.HELP_SI:
			type = VGROUP;
			break;
		default:
			type = VGROUP;
			break;
		}
		return type;
	}

	/**
	 * 根据群组标示，修改成对应域
	 */
	public static boolean replaceDomain(String maindomain, String slavedomain,
			String group,String where)
	{
		// True only when exactly one stored domain of the chosen group was overwritten with
		// slavedomain.
		boolean replaced = false;
		if (maindomain == null || "".equals(maindomain)
				|| slavedomain == null || "".equals(slavedomain)
				|| group == null || "".equals(group)) {
			return replaced;
		}
		if (DGROUP.equals(group)) {
			// The master is checked before the slave, so if both equal maindomain only the master
			// changes; e.g. D master "a", slave "b", replaceDomain("b","x","d",...) sets slave to
			// "x" and keeps "a".
			if (HBSystemInfo.getDmastdomain().equals(maindomain) && slavedomain != null
					&& !slavedomain.equals("")) {
				HBSystemInfo.setDmastdomain(slavedomain);
				replaced = true;
			} else if (HBSystemInfo.getDslavedomain().equals(maindomain) && slavedomain != null
					&& !slavedomain.equals("")) {
				HBSystemInfo.setDslavedomain(slavedomain);
				replaced = true;
			} else {
				replaced = false;
			}
		} else if (VGROUP.equals(group)) {
			if (HBSystemInfo.getVmastdomain().equals(maindomain) && slavedomain != null
					&& !slavedomain.equals("")) {
				HBSystemInfo.setVmastdomain(slavedomain);
				replaced = true;
			} else if (HBSystemInfo.getVslavedomain().equals(maindomain) && slavedomain != null
					&& !slavedomain.equals("")) {
				HBSystemInfo.setVslavedomain(slavedomain);
				replaced = true;
			} else {
				replaced = false;
			}
		} else if (CGROUP.equals(group)) {
			if (HBSystemInfo.getCmastdomain().equals(maindomain) && slavedomain != null
					&& !slavedomain.equals("")) {
				HBSystemInfo.setCmastdomain(slavedomain);
				replaced = true;
			} else if (HBSystemInfo.getCslavedomain().equals(maindomain) && slavedomain != null
					&& !slavedomain.equals("")) {
				HBSystemInfo.setCslavedomain(slavedomain);
				replaced = true;
			} else {
				replaced = false;
			}
		} else if (RGROUP.equals(group)) {
			if (HBSystemInfo.getRmastdomain().equals(maindomain) && slavedomain != null
					&& !slavedomain.equals("")) {
				HBSystemInfo.setRmastdomain(slavedomain);
				replaced = true;
			} else if (HBSystemInfo.getRslavedomain().equals(maindomain) && slavedomain != null
					&& !slavedomain.equals("")) {
				HBSystemInfo.setRslavedomain(slavedomain);
				replaced = true;
			} else {
				replaced = false;
			}
		}
		return replaced;
	}

}
