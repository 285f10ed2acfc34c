/*
 * Reads and writes single settings in the HBSystem table through one shared HBSQL helper, treating
 * the table as one row of named columns. Each public getter passes its column name to system,
 * which reads that column from the first row. Each setter passes a column and value to save, which
 * updates every row. updataSystemTable copies the version, the f value and the domain values from
 * HBSysInitData in one update.
 */
package com.belvelor.db.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.belvelor.db.HBSQL;
import com.belvelor.db.HBSystem;

public class HBSystemUtil {

	private static HBSQL helper = new HBSQL();
	
	/**
	 * 获取本地版本
	 * 
	 * @return String
	 */
	public static String version(){
		// Column names are matched by getColumnIndexOrThrow against the HBSystem.FIELD_NAMES
		// projection, so each getter's string must equal its setter's string and a real column
		// name.
		return system("VERSION");
	}
	
	/**
	 * 获取代理商标志
	 * @return
	 */
	public static String f() {
		return system("f");
	}
	
	/**
	 * 手机号码
	 * @return
	 */
	public static String userPhone(){
		return system("userPhone");
	}
	
	public static String account(){
		return system("account");
	}
	
	public static String password(){
		return system("password");
	}
	
	public static String userlevel(){
		return system("userlevel");
	}
	
	public static String usersetInfo(){
		return system("usersetinfo");
	}
	
	public static String nickname(){
		return system("nickname");
	}
	
	public static String userhead(){
		return system("userhead");
	}
	
	public static String proxy(){
		return system("proxy");
	}
	
	public static String voipAddress(){
		return system("voipAddress");
	}
	
	public static String voipFlag(){
		return system("voipFlag");
	}
	
	public static String vMastDomain(){
		return system("vMastDomain");
	}
	
	public static String vSlaveDomain(){
		return system("vSlaveDomain");
	}
	
	public static String dMastDomain(){
		return system("dMastDomain");
	}
	
	public static String dSlaveDomain(){
		return system("dSlaveDomain");
	}
	
	public static String cMastDomain(){
		return system("cMastDomain");
	}
	
	public static String cSlaveDomain(){
		return system("cSlaveDomain");
	}
	
	public static String proxyDomain(){
		return system("proxyDomain");
	}
	
	/**
	 * The telecom proxy and the Rmast and Rslave domains are kept in the generic field1 to field3
	 * columns.
	 */
	public static String proxyTelecomDomain(){
		return system("field1");
	}
	
	public static String getRmastdomain(){
		return system("field2");
	}
	
	public static String getRslavedomain(){
		return system("field3");
	}
	
	public static String domainPage(){
		return system("domainPage");
	}
	
	/**
	 * 保存本地版本
	 * 
	 * @return 是否保存成功
	 */
	public static boolean version(String version) {
		return save("VERSION", version);
	}
	
	/**
	 * 保存代理商标志
	 * 
	 * @return 是否保存成功
	 */
	public static boolean f(String f) {
		return save("f", f);
	}
	
	/**
	 * 手机号码
	 * @param userPhone
	 * @return
	 */
	public static boolean userPhone(String userPhone){
		return save("userPhone", userPhone);
	}
	
	public static boolean account(String account) {
		return save("account", account);
	}
	
	public static boolean password(String password){
		return save("password", password);
	}
	
	public static boolean userlevel(String userlevel){
		return save("userlevel", userlevel);
	}
	
	public static boolean usersetInfo(String userinfo){
		return save("usersetinfo", userinfo);
	}
	
	public static boolean nickname(String nickname){
		return save("nickname", nickname);
	}
	
	public static boolean userhead(String userhead){
		return save("userhead", userhead);
	}
	
	public static boolean proxy(String proxy){
		return save("proxy", proxy);
	}
	
	public static boolean voipAddress(String voipAddress){
		return save("voipAddress", voipAddress);
	}
	
	public static boolean voipFlag(String voipFlag){
		return save("voipFlag", voipFlag);
	}
	
	public static boolean vMastDomain(String vMastDomain){
		return save("vMastDomain", vMastDomain);
	}
	
	public static boolean vSlaveDomain(String vSlaveDomain){
		return save("vSlaveDomain", vSlaveDomain);
	}
	
	public static boolean dMastDomain(String dMastDomain){
		return save("dMastDomain", dMastDomain);
	}
	
	public static boolean dSlaveDomain(String dSlaveDomain){
		return save("dSlaveDomain", dSlaveDomain);
	}
	
	public static boolean cMastDomain(String cMastDomain){
		return save("cMastDomain", cMastDomain);
	}
	
	public static boolean cSlaveDomain(String cSlaveDomain){
		return save("cSlaveDomain", cSlaveDomain);
	}
	
	public static boolean proxyDomain(String proxyDomain){
		return save("proxyDomain", proxyDomain);
	}
	
	public static boolean domainPage(String domainPage){
		return save("domainPage", domainPage);
	}
	
	public static boolean proxyTelecomDomain(String proxyDomain){
		return save("field1", proxyDomain);	
	}
	
	public static boolean setRmastdomain(String domain){
		return save("field2", domain);	
	}
	
	public static boolean setRslavedomain(String domain){
		return save("field3", domain);	
	}
	
	/**
	 * 查询
	 * 
	 * @return
	 */
	private static String system(String field) {
		// Stays "" when the table has no rows or the lookup fails, so an empty result does not
		// tell a missing row from an error.
		String value = "";
		try{
			Cursor c = helper.select("HBSystem", HBSystem.FIELD_NAMES, null,null, null, null, null);
			// Runs at most once because of the break, so only the first row is read.
			while (c.moveToFirst()) {
				// A column name absent from the projection throws IllegalArgumentException here,
				// and the catch below turns it into the "" result.
				value = c.getString(c.getColumnIndexOrThrow(field));
				break;
			}
			c.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 更改
	 * 
	 * @param value
	 * @return
	 */
	private static boolean save(String field,String value) {
		boolean bool = false;
		// A null value is rejected before any database call and returns false.
		if (value != null) {
			ContentValues cv = new ContentValues();
			cv.put(field, value);
			// With no where clause every row of HBSystem gets the new value; with an empty table
			// no row changes, nothing is inserted and false is returned.
			int row = helper.update("HBSystem", cv, null,null);
			if (row > 0) {
				bool = true;
			}
		}
		return bool;
	}
	
	/**
	 * 更新数据库
	 */
	public static boolean updataSystemTable(){
		// Overwrites nine columns in one update and leaves account, password and the other user
		// columns as they are.
		ContentValues cv = new ContentValues();
		// Version and f go through the HBSysInitData getters rather than the raw fields; getF
		// always yields the HBAgentCode constant.
		cv.put("VERSION", HBSysInitData.getVERSION());//本地版本
		cv.put("f", HBSysInitData.getF());//终端标识
		cv.put("vMastDomain", HBSysInitData.VMASTDOMAIN);//视频主域
		cv.put("vSlaveDomain", HBSysInitData.VSLAVEDOMAIN);//视频从域
		cv.put("cMastDomain", HBSysInitData.CMASTDOMAIN);//呼叫主域
		cv.put("cSlaveDomain", HBSysInitData.CSLAVEDOMAIN);//呼叫从域
		cv.put("domainPage", HBSysInitData.DOMAINPAGE);//域名测试页
		cv.put("field2", HBSysInitData.FIELD2);//电信主域
		cv.put("field3", HBSysInitData.FIELD3);//电信从域
		boolean bool = false;
		// The result is true when at least one row was changed, which needs the table to hold a
		// row already.
		int i = helper.update("HBSystem", cv, null, null);
		if(i>0){
			bool = true;
		}
		return bool;
	}
	
}
