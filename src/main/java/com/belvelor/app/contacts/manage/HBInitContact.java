package com.belvelor.app.contacts.manage;

import android.content.Context;

import com.belvelor.app.contacts.HBContactAPISdk7;

/**
 * @Description: 启动时读取联系人并按拼音首字母分组，供HBContactManage.getContect_group()使用。
 * 读取失败时也会结束，启动界面才能继续。
 */
public class HBInitContact implements Runnable {
	private HBContactAPISdk7 contactAPI;
	private volatile boolean isFinish = false;

	public HBInitContact(Context context) {
		contactAPI = new HBContactAPISdk7();
		contactAPI.setCr(context.getContentResolver());
	}

	public void run() {
		try {
			HBContactManage.setContect_group(contactAPI.sort(contactAPI
					.simpContactList().getContacts()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		isFinish = true;
	}

	// 分组发布后才算完成
	public boolean isFinish() {
		return isFinish;
	}

	public int getTotleNum() {
		return contactAPI.getTotleNum();
	}

	public int getCurNum() {
		return contactAPI.getCurNum();
	}
}
