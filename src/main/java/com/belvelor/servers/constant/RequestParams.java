package com.belvelor.servers.constant;

import com.belvelor.db.conf.HBSystemInfo;

/* Params 参数说明
 * si     服务类别
 *   ct               ： 会话ID
 *   Z                ： 分组
 *   cd                ：功能代码
 *   AP(account,password)         ：请求者信息 0,用户名   1，密码
 *   pc              ： 被请求者的信息或短信内容或软件版本或检测次号
 *   g             ： 即时短信标题&通话参数&软件更新标题
 *   pa             ： 全体通讯录或原用户通讯录或软件更新地址
 *   fh   服务器标志
 */
public class RequestParams {
	/**
	 * These three are the URL query-string delimiters: the start, the separator between pairs, and
	 * the separator between a name and its value, as in "?cd=1&pn=2".
	 */
	public static final String PARAMS_START = "?";// 参数开始标记
	public static final String PARAMS_SPLIT = "&";// 请求参数分割
	public static final String AMOUNT = "=";// 请求数量
	
	public static final String CT = "ct";//会话ID
	public static final String PN = "pn";//分组
	public static final String CD = "cd";//命令
	public static final String AP = "ap";//请求者信息 
	public static final String PC = "pc";//请求者的信息或短信内容或软件版本或检测次号
	public static final String G = "g";//即时短信标题&通话参数&软件更新标题
	public static final String PA = "pa";//全体通讯录或原用户通讯录或软件更新地址
	public static final String PM = "pm";// 特殊短信接收者ID
    public static final String FH = "fh";//服务器标志
	public static final String SI = "si";//服务类别
	public static final String IM = "im";//manifest的进入程序标记
	public static final String VC = "vc";//版本类别
	public static final String VI = "vi";//版本号
	public static final String Z  = "z"; //短信过滤
	/**
	 * Read once, when this class is initialized. Unlike the string literals above it is not a
	 * compile-time constant, so later values of HBSystemInfo.getVersion() are not seen.
	 */
	public static final String SOFT_VERSION = HBSystemInfo.getVersion();//版本号
	public static final int OK = 0;// 服务器回的命令正常
	
	//服务类别
    public static final int DOWNLOAD_SOFT_SI =15;//升级   
	/**
	 * The service-type numbers are neither in name order nor contiguous; keep each one distinct.
	 */
	public static final int LOGING_SI      = 16; //登陆信息项
	public static final int CALL_SI        = 5; // 呼叫
	public static final int REGEDIT_CALL_SI = 30; // 无号码注册后的呼叫
	public static final int ACCOUNT_SI     = 6; // 账户
	public static final int SYSTEM_SI      = 7; // 系统
	public static final int UPDATE_SOFT_SI = 20; // 系统升级
	public static final int BUSINESS_SI    = 8; // 业务
	public static final int COMMUNITY_SI   = 9; // 社区
	public static final int ADDRESS_LIST_SI = 10; // 通讯录
	public static final int MENU_INFO_SI = 11; // 版面菜单信息
	public static final int MENU_CONTENT_SI = 12; // 版面信息
	public static final int WEATHER_SI = 13; // 天气信息
	public static final int HELP_SI = 14; // 帮助信息

	//网络异常状态
	public static final int NO_NETWORK       = -1;  //没网
	/**
	 * These error codes, NO_NETWORK above included, are negative, so they never equal OK (0) or
	 * any service-type number.
	 */
	public static final int CONNECT_TIMEOUT  = -2;  //网络连接超时
	public static final int READ_IO_TIMEOUT   = -3;  //网络读取超时
	public static final int INVALID_HTTPMETHOD       = -4;  //无优的 HTTP方法
	public static final int INVALID_HTTPURL           = -5;  //无效的URL
	
	
}
