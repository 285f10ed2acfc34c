/*
 * Builds a styled list dialog from a caller's adapter and click listener. Multi mode reveals a
 * selection bar whose OK button sends SEL_CONTACT with the caller's choiceContact list to the
 * handler and closes the dialog. Its cancel button closes the dialog without sending anything.
 * Callers receive null when wiring the list or buttons throws, and in that case the dialog is
 * never shown. The click listener and the choice list belong to the caller, so tap handling and
 * selection state live there.
 */
package com.belvelor.app.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.belvelor.app.R;
import com.belvelor.app.contacts.HBCurContactInfo;

import java.util.ArrayList;

/**
 * 联系人选择显示窗口
 *
 */
public class HBShowDialog {
	private Context context;
	private BaseAdapter adapter;
	/**
	 * Replaced on every getDialog call, and the button listeners dismiss whatever dialog this
	 * field holds when they fire.
	 */
	private Dialog dialog = null;
	private AdapterView.OnItemClickListener itemClickLis = null;
	private Handler handler;
	private boolean isMult;
	private ArrayList<HBCurContactInfo> choiceContact;

	public HBShowDialog(Context context, BaseAdapter adapter, AdapterView.OnItemClickListener listener, boolean isMult,
						ArrayList<HBCurContactInfo> choiceContact, Handler handler) {
		this.context = context;
		this.adapter = adapter;
		this.itemClickLis = listener;
		this.isMult = isMult;
		this.choiceContact = choiceContact;
		this.handler = handler;
	}

	public Dialog getDialog() {
		dialog = new Dialog(context, R.style.promptdialog);
		dialog.setContentView(R.layout.sim_main);
		ListView lv = (ListView) dialog.findViewById(R.id.sim_listview);
		// 初始化失败时返回 null
		Dialog result = null;
		try {
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(itemClickLis);
			// In single mode choiceContact and handler are never touched, so callers may pass null
			// for both.
			if(isMult) {
				dialog.findViewById(R.id.sms_sel_cotact_layout).setVisibility(View.VISIBLE);
				Button ok_btn = (Button)dialog.findViewById(R.id.okbtn);
				Button cancel_btn = (Button)dialog.findViewById(R.id.cancelbtn);
				ok_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = HBDefine.SEL_CONTACT;
						// The message carries the list reference itself, so the receiver sees the
						// owner's current selections.
						msg.obj = choiceContact;
						handler.sendMessage(msg);
						dialog.dismiss();
					}
				});
				cancel_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			// The dialog is assigned to the result only after every wiring step has succeeded.
			result = dialog;
		} catch (Exception e) {
		}
		return result;
	}
}
