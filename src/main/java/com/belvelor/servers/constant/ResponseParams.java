/*
 * Holds only public static string constants that other classes read. Most are field keys such as
 * nickName, sign and updateUrl. GZIP and CONTENT_ENCODING pair the standard HTTP header name with
 * one of its values.
 */
package com.belvelor.servers.constant;

public class ResponseParams {
	public static final String ROLLMSG  = "rollMsg";
	public static final String POPMSG  = "popMsg";
	public static final String ERROR = "error";
	public static final String USERLEVEL = "userLevel";
	public static final String NICKNAME = "nickName";
	public static final String SIGN = "sign";
	public static final String SEX ="sex";
	public static final String UPDATEVERSION = "updateVersion";
	public static final String UPDATEINFO = "updateInfo";
	public static final String UPDATEURL = "updateUrl";
	/**
	 * The key text differs from the constant name, so lookups must use the constant;
	 * recommentdedAccount has to match character for character.
	 */
	public static final String CONNECTUSER = "recommentdedAccount";
	public static final String ACCOUNT ="account";
	public static final String PASW = "pwd";
	public static final String SUT = "sut";
	//头信息内容格式压缩
	public static final String GZIP = "gzip";
	public static final String CONTENT_ENCODING ="Content-Encoding";
	public static final String PINFO = "pinfo";
	public static final String DESCRIPTION = "description";
	
	public static final String DOMAINZBFLAG = "domainZBFlag";
	public static final String DOMAINGROUP = "domainGroup";
	public static final String INVALIDATEDOMAIN ="invalidateDomain";
	public static final String UPDATEDOMAIN = "updateDomain";
}
