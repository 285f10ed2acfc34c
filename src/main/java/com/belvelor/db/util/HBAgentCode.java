package com.belvelor.db.util;

/**
 * 代理数据
 * 
 */
public class HBAgentCode {
	
	/**
	 * 终端代码
	 */
	public static final String fValue = "00005513";

}
