/*
 * Fetches, through HBSMSUtil, the SMS records whose "address" equals the given phone. It turns
 * each HBSMSInfo into a map keyed by the four public key strings and returns one map per record,
 * so no match gives an empty list.
 */
package com.belvelor.app.util;

import com.belvelor.db.conf.HBSMSInfo;
import com.belvelor.db.util.HBSMSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HBGetMessageByPhone {
	public String CONTENT = "CONTENT";
	public String TIME = "TIME";
	public String ID = "ID";
	public String NAME = "NAME";

	/**
	 * 按号码获取短信列表
	 * @param phone
	 */
	public List<HashMap<String, Object>> getDataByPhone(String phone) {
		List<HashMap<String, Object>> cGroupData = new ArrayList<HashMap<String, Object>>();
		// The column-name and value arrays are parallel, with one filter here: address = phone.
		String[] whereArgs = {"address"};
		String[] whereValues = {phone};
		List<HBSMSInfo> smsList = HBSMSUtil.getSMS(whereArgs, whereValues);
		int len = smsList.size();
		for (int i = 0; i < len; i++) {
			HashMap<String, Object> groupItem = new HashMap<String, Object>();
			// The ID key holds the record's type() value.
			groupItem.put(ID, smsList.get(i).type());
			groupItem.put(CONTENT, smsList.get(i).body());
			groupItem.put(TIME, smsList.get(i).date());
			groupItem.put(NAME, smsList.get(i).person());
			cGroupData.add(groupItem);
		}
		return cGroupData;
	}
}
