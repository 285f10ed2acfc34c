/*
 * Shared constants, mainly Handler message codes compared against msg.what across the app, plus
 * account error codes, a text scale, a data directory path and a few mutable statics. Codes
 * handled by the same handler must stay distinct; HBShowDialogInfo, for example, switches on
 * SUCCESS, ERRO, ERRO_PASSWORD, ERRO_ACCOUNT, PRESS_LEFT and PRELL_RIGHT together.
 */
package com.belvelor.app.util;

import android.content.Context;

/**
 * 定义变量
 */
public class HBDefine {
	/** 定义 文字缩放比例 */
	public static final float textSize = 8.0f;
	/**
	 * SUCCESS and ERRO are the reply codes that request threads post back, as in the registration
	 * flow.
	 */
	public static final int SUCCESS = 0x00;
	public static final int ERRO = 0x01;
	public static final int MENU_OK = 0x02;
	public static final int PRESS_LEFT = 0x03;
	public static final int PRELL_RIGHT = 0x04;
	public static final int START_HTTP_THREAD = 0x05;
	public static final int END_HTTP_THREAD = 0x06;
	public static final int DELL_CONTACT = 0x07;
	public static final int SEL_CONTACT = 0x08;
	public static final int SET_ACCOUNT = 0x09;
	public static final int SET_REGEDIT = 10;
	public static final int SET_NETWORK = 11;
	public static final int CALL_TYPE_VOIP = 12;
	public static final int CALL_TYPE_COM = 13;
	public static final int UPDATA_ADAPTER_LIST = 14;
	
	/**
	 * RINGING is 15 and COMING is 16, so values do not follow declaration order; match codes by
	 * name, not by order.
	 */
	public static final int NOTIFY_CALL_COMING = 16;
	public static final int NOTIFY_CALL_RINGING = 15;
	public static final int NOTIFY_CALL_TALKING = 17;
	public static final int NOTIFY_CALL_IDLE = 18;
	public static final int NOTIFY_CALL_OUTGOING = 19;
	public static final int NOTIFY_CALL_ONLINE = 20;
	public static final int NOTIFY_CALL_OFFLINE = 21;
	
	/**   软件更新      */
	public static final int UPDATE_SUCCESS = 22;  // 软件更新成功
	public static final int UPDATE_ERRO = 23;  // 软件更新失败
	public static final int SOFT_UPDATE = 26;  // 软件更新
	public static final int UPDATE_DELFILE = 27;  // 删除文件
	
	public static final int AUTO_REGISTER = 24;  //  自动注册
	
	public static final int REFRESH_PROGRESS = 25;  // 刷新下载进度
	public static final int REFRESH_VIEW = 29;  // 刷新界面
	public static final int REFRESH_PERCENT = 28;  // 刷新下载进度（百分数）
	public static final int REFRESH_CONTACTS = 31;  // 刷新联系人信息
	public static final int AUTO_FINISH = 30;  // 程序退出
	
	/**
	 * Registration and login failures are negative, which keeps them apart from the positive
	 * message codes.
	 */
	public static final int OLD_REGEDIT = -2;  // 该账号已经注册
	public static final int REGEDIT_FAIL = -3;  // 账号注册失败
	public static final int ERRO_PASSWORD = -1001;   // 密码错误
	public static final int ERRO_ACCOUNT = -10003;   // 账号错误
	public static boolean toMainScreen;
	
	/**
	 * Private data directory of the com.belvelor.app package.
	 */
	public static final String DATA_PATH = "/data/data/com.belvelor.app/";

	/**
	 * Not final and not set here, so it stays null until some caller assigns it.
	 */
	public static Context context;
	/** 通用出错提示 */
	public static String ERRO_NOTE ="好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容。";
}
