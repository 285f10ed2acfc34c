/*
 * Stores and reads call records in the HBRecord table through one shared HBSQL helper. Saves build
 * a ContentValues row, and deletes bind their values to "?" placeholders. Every read goes through
 * select, which returns rows sorted by date descending, and then through getRecordInfo, which
 * turns the cursor into HBRecordInfo objects and closes it.
 */
package com.belvelor.db.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.belvelor.db.HBRecord;
import com.belvelor.db.HBSQL;
import com.belvelor.db.conf.HBRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录工具类
 * 
 */
public class HBRecordUtil {
	
	private static HBSQL helper = new HBSQL();
	
	public static long saveRecord(HBRecordInfo hbInfo){
		ContentValues cv = new ContentValues();
		cv.put("name", hbInfo.name());
		cv.put("phone", hbInfo.phone());
		cv.put("address", hbInfo.address());
		cv.put("date", hbInfo.date());
		cv.put("status", hbInfo.status());
		// The five spare columns get empty strings rather than being left out of the insert.
		cv.put("field1", "");
		cv.put("field2", "");
		cv.put("field3", "");
		cv.put("field4", "");
		cv.put("field5", "");
		return helper.insert("HBRecord", cv);
	} 
	
	/**
	 * 删除指定记录
	 * @return
	 */
	public static int deleteRecord(String[] args, String[] values){
		int row = 0;
		// Names and values pair up by index, so null or mismatched arrays delete nothing and
		// return 0.
		if(args == null || values == null || args.length != values.length){
			return row;
		}
		try {
			String whereClause = "";
			// Joins all but the last name with "=? and ", then appends the last; args
			// {"name","phone"} gives "name=? and phone=?".
			for (int i = 0; i < args.length - 1; i++) {
				whereClause += args[i];
				whereClause += "=? and ";
			}
			// With two empty arrays the length check passes but this index is -1, and the
			// resulting exception is caught, so 0 is returned.
			whereClause += args[args.length - 1];
			whereClause += "=?";
			
			row = helper.delete("HBRecord", whereClause, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}
	
	/**
	 * 删除所有记录
	 * @return
	 */
	public static boolean deleteRecord(){
		return helper.execSQL("delete from HBRecord");
	}
	
	
	/**
	 * 查询已接电话号码
	 * @return
	 */
	public static List<HBRecordInfo> getReceiver(){
		return getRecordInfo(select("status=?", new String[]{"0"}));
	}
	
	/**
	 * 查询未接电话号码
	 * @return
	 */
	public static List<HBRecordInfo> getUnReceiver(){
		return getRecordInfo(select("status=?", new String[]{"1"}));
	}
	
	/**
	 * 查询呼出电话号码
	 * @return
	 */
	public static List<HBRecordInfo> getCallRecords(){
		return getRecordInfo(select("status=?", new String[]{"2"}));
	}
	
	/**
	 * 查询全部号码
	 * @return
	 */
	public static List<HBRecordInfo> getAllRecords(){
		return getRecordInfo(select(null, null));
	}
	
	/**
	 * Reads columns by position 0 to 5, so it depends on the column order that select requests
	 * through HBRecord.FIELD_NAMES; the cursor is closed after the last row.
	 */
	private static List<HBRecordInfo> getRecordInfo(Cursor c){
		List<HBRecordInfo> hbInfoList = new ArrayList<HBRecordInfo>();
		while(c.moveToNext()){
			HBRecordInfo hbInfo = new HBRecordInfo();
			hbInfo.id(c.getLong(0));
			hbInfo.name(c.getString(1));
			hbInfo.phone(c.getString(2));
			hbInfo.address(c.getString(3));
			hbInfo.date(c.getString(4));
			hbInfo.status(c.getString(5));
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
	private static Cursor select(String whereClause, String[] whereArgs){
		return helper.select("HBRecord", HBRecord.FIELD_NAMES, whereClause, whereArgs, null, null, "date desc");
	}
	
}
