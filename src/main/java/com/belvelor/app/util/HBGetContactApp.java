/*
 * Builds a dialog that lists phone contacts and lets the user pick one of them. The constructor
 * loads the list first, and a wait dialog from HBDialogApp stays up while it does. It takes every
 * contact of type "1" from HBContactManage's grouped map and fills in the phones of any contact
 * that has none. getDialog then wraps the list in HBContactSimpListAdapter and hands it to
 * HBShowDialog in single mode. When the user taps a row, the listener reports the result to the
 * handler, either directly or through HBDialogApp.choicePhoneDialog, and then closes the list
 * dialog.
 */
package com.belvelor.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.belvelor.app.R;
import com.belvelor.app.adapter.HBContactSimpListAdapter;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBCurContactInfo;
import com.belvelor.app.contacts.HBCurContactList;
import com.belvelor.app.contacts.HBPhone;
import com.belvelor.app.contacts.manage.HBContactManage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 选取单个联系人的对话框
 *
 */
public class HBGetContactApp {
	private Context context;
	/**
	 * Set only by getDialog, and the click listener dismisses it, so getDialog must run before any
	 * row can be tapped.
	 */
	private Dialog dialog;
	private Handler handler;
	/**
	 * Rows are kept in the order the grouped map is iterated, and the list position in onItemClick
	 * indexes straight into this list.
	 */
	private ArrayList<HBCurContactList> contact;
	private HBCurContactInfo selContact;

	/**
	 * 构造方法
	 * @param context
	 * @param handler
	 */
	public HBGetContactApp(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Loading runs in the constructor itself, so the constructor does not return until the
		// whole contact scan has finished.
		this.initData();
	}

	/**
	 * 获取dialog
	 * @return dialog
	 */
	public Dialog getDialog() {
		// If building the adapter or dialog throws, the field keeps its previous value, which is
		// null on a first call, and that value is returned.
		try {
			HBContactSimpListAdapter adapter = new HBContactSimpListAdapter(context, contact, R.layout.sim_list);
			// The false flag selects single mode, so HBShowDialog adds no OK or cancel buttons and
			// needs neither a choice list nor a handler.
			HBShowDialog show_dialog = new HBShowDialog(context, adapter, this.itemClickListener, false, null, null);
			dialog = show_dialog.getDialog();
		} catch (Exception e) {
		}
		return dialog;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		contact = new ArrayList<HBCurContactList>();
		// The wait dialog is removed at the end of the method even when the scan throws, because
		// the catch block is empty and execution falls through to destoryDialog.
		HBDialogApp.responsionDialog(context,R.string.respon_title,"正在获取数据，请稍候...");
		try {
			Map<String, List<HBContact>> data = HBContactManage.getContect_group();
			for (Iterator<Map.Entry<String, List<HBContact>>> it = data.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, List<HBContact>> entry = it.next();
				List<HBContact> val = entry.getValue();
				for (int i = 0; i < val.size(); i++) {
					HBContact info = val.get(i);
					if (info.getContype().equals("1")) {
						// A contact that arrives with no phones is replaced by whatever
						// manageContactPhone returns for it.
						if (info.getPhone().size() == 0) {
							info = HBContactManage.manageContactPhone(this.context, info);
						}
						HBCurContactList curInfo = new HBCurContactList();
						curInfo.setId(info.getId());
						curInfo.setName(info.getDisplayName());
						curInfo.setPhone(info.getPhone());
						contact.add(curInfo);
					}
				}
			}
		} catch (Exception e) {
		}
		HBDialogApp.destoryDialog();
	}

	/** 单联系人时或者单联系人单电话所触发的事件 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ArrayList<HBPhone> phones = contact.get(position).getPhone();
			// A contact with exactly one phone is sent at once. A contact with zero or several
			// phones goes to choicePhoneDialog, which receives the same outer handler.
			if (phones.size() == 1) {
				try {
					selContact = new HBCurContactInfo();
					selContact.setName(contact.get(position).getName());
					selContact.setPhone(phones.get(0).getNumber());
					Message msg = new Message();
					msg.what = HBDefine.SEL_CONTACT;
					msg.obj = selContact;
					handler.sendMessage(msg);
					dialog.dismiss();
				}catch (Exception e){
					// The dialog is closed even when building or sending the message fails.
					dialog.dismiss();
				}
			} else {
				HBDialogApp.choicePhoneDialog(context, handler,contact.get(position).getId(), contact.get(position).getName(), phones);
				dialog.dismiss();
			}
		}
	};
}
