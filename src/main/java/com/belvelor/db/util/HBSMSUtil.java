/*
 * Stores, updates, deletes and reads SMS rows in the HBSMS table through one shared HBSQL helper.
 * Writes are built as ContentValues, and delete and update join column names into an "and" of "=?"
 * conditions, with the values bound in the same order. Reads go either through select, which
 * fetches HBSMS.FIELD_NAMES sorted by date descending, or through a raw grouped query. Every read
 * ends in getSMSInfo, which maps columns by position into HBSMSInfo objects and closes the cursor.
 */
package com.belvelor.db.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.belvelor.db.HBSMS;
import com.belvelor.db.HBSQL;
import com.belvelor.db.conf.HBSMSInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 短信数据表
 * 
 */
public class HBSMSUtil {
	
	private static HBSQL helper = new HBSQL();
	
	/**
	 * 保存短信
	 * @param hbInfo
	 * @return
	 */
	public static long saveSMS(HBSMSInfo hbInfo){
		ContentValues cv = new ContentValues();
		cv.put("thread_id", hbInfo.threadID());
		cv.put("address", hbInfo.address());
		cv.put("person", hbInfo.person());
		cv.put("date", hbInfo.date());
		cv.put("protocol", hbInfo.protocol());
		cv.put("read", hbInfo.read());
		cv.put("status", hbInfo.status());
		cv.put("type", hbInfo.type());
		cv.put("reply_path_present", hbInfo.reply_path_present());
		cv.put("subject", hbInfo.subject());
		cv.put("body", hbInfo.body());
		cv.put("service_center", hbInfo.service_center());
		cv.put("msg_type", hbInfo.msg_type());
		// Spare columns are written as empty strings on every insert.
		cv.put("field1", "");
		cv.put("field2", "");
		cv.put("field3", "");
		cv.put("field4", "");
		cv.put("field5", "");
		return helper.insert("HBSMS", cv);
	}
	
	/**
	 * 根据条件删除短信
	 * @param args
	 * @param values
	 * @return
	 */
	public static int deleteSMS(String[] args, String[] values){
		int row = 0;
		// Names and values pair up by index; null or mismatched arrays return 0 without touching
		// the table.
		if(args == null || values == null || args.length != values.length){
			return row;
		}
		try {
			String whereClause = "";
			// For {"address","read"} the loop adds "address=? and " and the code below appends
			// "read=?".
			for (int i = 0; i < args.length - 1; i++) {
				whereClause += args[i];
				whereClause += "=? and ";
			}
			whereClause += args[args.length - 1];
			whereClause += "=?";
			
			row = helper.delete("HBSMS", whereClause, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}
	
	/**
	 * 删除全部短信
	 * @return
	 */
	public static boolean deleteAll(){
		return helper.execSQL("delete from HBSMS");
	}
	
	/**
	 * 修改短信信息
	 * @param hbInfo
	 * @param args
	 * @param values
	 * @return
	 */
	public static int updateSMS(HBSMSInfo hbInfo, String[] args, String[] values){
		int row = 0;
		if(args == null || values == null || args.length != values.length){
			return row;
		}
		try {
			String whereClause = "";
			for (int i = 0; i < args.length - 1; i++) {
				whereClause += args[i];
				whereClause += "=? and ";
			}
			// With empty arrays this index is -1; the exception is caught and 0 is returned, as in
			// deleteSMS.
			whereClause += args[args.length - 1];
			whereClause += "=?";
			row = update(hbInfo, whereClause, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}
	
	/**
	 * 根据条件查询短信
	 * @param args
	 * @param values
	 * @return
	 */
	public static List<HBSMSInfo> getSMS(String[] args, String[] values){
		List<HBSMSInfo> hbInfoList = new ArrayList<HBSMSInfo>();
		if(args == null || values == null || args.length != values.length){
			return hbInfoList;
		}
		try {
			// Only the first name/value pair is used as a filter and any further pairs are
			// ignored; empty arrays make this index throw, so the empty list is returned.
			Cursor c = select(args[0] + "=?", new String[]{values[0]}, null);
			hbInfoList = getSMSInfo(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hbInfoList;
	}
	
	/**
	 * 查询未读短信
	 * @return
	 */
	public static List<HBSMSInfo> getUnReadSMS(){
		// Filters on the read column holding the string "0"; getReadSMS below uses "1".
		return getSMSInfo(select("read=?", new String[]{"0"}, null));
	}
	
	/**
	 * 查询已读短信
	 * @return
	 */
	public static List<HBSMSInfo> getReadSMS(){
		return getSMSInfo(select("read=?", new String[]{"1"}, null));
	}
	
	/**
	 * 查询全部短信
	 * @return
	 */
	public static List<HBSMSInfo> getAllSMS(){
		return getSMSInfo(select(null, null, null));
	}
	
	/**
	 * 重新查询短信 按电话号码分组  分组后按时间降序排列
	 * @return
	 */
	public static List<HBSMSInfo> getNewSMS(){
		// Builds SELECT *, COUNT(DISTINCT address) FROM HBSMS GROUP BY address ORDER BY date DESC,
		// which gives one row per address with the groups ordered by date. The count column comes
		// after the table's own columns, and getSMSInfo reads only positions 0 to 13, so the count
		// is ignored. Here those positions follow the table's stored column order, not the
		// FIELD_NAMES projection.
		String sql = "";
		sql += "SELECT *, COUNT(DISTINCT ";
		sql += "address"; 
		sql += ")";
		sql += " FROM ";
		sql += "HBSMS";
		sql += " GROUP BY ";
		sql += "address";
		sql += " ORDER BY ";
		sql += "date";
		sql += " DESC";
		Cursor c = helper.rawQuery(sql, null);
		return getSMSInfo(c);
	}
	
	/**
	 * Positions 0 to 13 are read as id, thread_id, address and so on through msg_type; a change to
	 * the projected or stored column order shifts every field.
	 */
	private static List<HBSMSInfo> getSMSInfo(Cursor c){
		List<HBSMSInfo> hbInfoList = new ArrayList<HBSMSInfo>();
		while(c.moveToNext()){
			HBSMSInfo hbInfo = new HBSMSInfo();
			hbInfo.id(c.getLong(0));
			hbInfo.threadID(c.getString(1));
			hbInfo.address(c.getString(2));
			hbInfo.person(c.getString(3));
			hbInfo.date(c.getString(4));
			hbInfo.protocol(c.getString(5));
			hbInfo.read(c.getString(6));
			hbInfo.status(c.getString(7));
			hbInfo.type(c.getString(8));
			hbInfo.reply_path_present(c.getString(9));
			hbInfo.subject(c.getString(10));
			hbInfo.body(c.getString(11));
			hbInfo.service_center(c.getString(12));
			hbInfo.msg_type(c.getString(13));
			hbInfoList.add(hbInfo);
		}
		c.close();
		return hbInfoList;
	}
	
	/**
	 * 查询
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	private static Cursor select(String whereClause, String[] whereArgs, String groupBy){
		return helper.select("HBSMS", HBSMS.FIELD_NAMES, whereClause, whereArgs, groupBy, null, "date desc");
	}
	
	/**
	 * 修改
	 * @param hbInfo
	 * @param whereClause
	 * @return
	 */
	private static int update(HBSMSInfo hbInfo,String whereClause, String[] whereArgs){
		// Only non-null fields are put, so a null field leaves its column unchanged; an HBSMSInfo
		// with only read set to "1" updates just the read column of the matching rows.
		ContentValues cv = new ContentValues();
		if(hbInfo.threadID()!=null)
			cv.put("thread_id", hbInfo.threadID());
		if(hbInfo.address()!=null)
			cv.put("address", hbInfo.address());
		if(hbInfo.person()!=null)
			cv.put("person", hbInfo.person());
		if(hbInfo.date()!=null)
			cv.put("date", hbInfo.date());
		if(hbInfo.protocol()!=null)
			cv.put("protocol", hbInfo.protocol());
		if(hbInfo.read()!=null)
			cv.put("read", hbInfo.read());
		if(hbInfo.status()!=null)
			cv.put("status", hbInfo.status());
		if(hbInfo.type()!=null)
			cv.put("type", hbInfo.type());
		if(hbInfo.reply_path_present()!=null)
			cv.put("reply_path_present", hbInfo.reply_path_present());
		if(hbInfo.subject()!=null)
			cv.put("subject", hbInfo.subject());
		if(hbInfo.body()!=null)
			cv.put("body", hbInfo.body());
		if(hbInfo.service_center()!=null)
			cv.put("service_center", hbInfo.service_center());
		if(hbInfo.msg_type()!=null)
			cv.put("msg_type", hbInfo.msg_type());
		return helper.update("HBSMS", cv, whereClause, whereArgs);
	}
	
}
