/*
 * Lists one row per conversation, each showing the contact name and the latest message body, then
 * adds a final row with an empty phone that stands for writing a new message. getData rebuilds
 * pGroup, and the adapter reads that field directly. The handler is passed to HBScreenSwitch
 * whenever another screen is opened, and when it receives a message it reloads the list. The edit
 * button, isback and savePhone together drive an edit mode: tapping rows toggles them in
 * savePhone, each selected row shows a confirm button that calls delMsg, and Back or a second edit
 * tap leaves the mode and clears savePhone.
 */
package com.belvelor.app.sms;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.db.conf.HBSMSInfo;
import com.belvelor.db.util.HBSMSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * function: show all message
 * */
public class HBComMessageApp extends Activity {

	private Context context;
	private Button new_sms_btn;
	private Button edit_btn;
	private ListView listview;
	/**
	 * phone, content and name are the map keys used in every row of pGroup.
	 */
	private String phone = "TITLE";
	private String content = "CONTENT";
	private String name = "NAME";
	/**
	 * getData replaces this list on each call, and the adapter always reads it through this field.
	 */
	private ArrayList<HashMap<String, Object>> pGroup;
	private HBBaseAdapter_msg adapter;
	/**
	 * True while in edit mode. Row taps then toggle selection instead of opening a conversation.
	 */
	private boolean isback;
	/**
	 * Holds the rows chosen for deletion. It is null outside edit mode, and getView then skips the
	 * selection icons.
	 */
	public ArrayList<HashMap<String, Object>> savePhone = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_main);
		context = this;

		new_sms_btn = (Button) findViewById(R.id.sms_new);
		new_sms_btn.setOnClickListener(clickListener);
		edit_btn = (Button) findViewById(R.id.sms_edit);
		edit_btn.setOnClickListener(clickListener);
		listview = (ListView) findViewById(R.id.msg_main_listview);
		getData();
		// No rows, or an empty phone in row 0 (only the new-message row exists), means there is
		// nothing to edit.
		if (pGroup.size() == 0 || pGroup.get(0).get(phone).equals("")) {
			edit_btn.setEnabled(false);
		}
		// With no rows at all (getNewSMS returned null, or getData threw before adding anything),
		// no adapter or item listener is set.
		if (pGroup.size() != 0) {
			adapter = new HBBaseAdapter_msg(false);
			listview.setAdapter(adapter);
			listview.requestFocus();
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					// The empty-phone row is the new-message entry, so tapping it opens the
					// compose screen.
					if (pGroup.get(position).get(phone).equals("")) {
						HBScreenSwitch.switchActivity(context, HBCreateComMessageApp.class, null);
						HBScreenSwitch.setHandler(handler);
					} else {
						if (isback) {
							if (savePhone == null) {
								savePhone = new ArrayList<HashMap<String, Object>>();
							}
							HashMap<String, Object> row = pGroup.get(position);
							// contains and remove use HashMap equality, so rows match by their
							// keys and values. A second tap on a row deselects it.
							if (savePhone.contains(row)) {
								savePhone.remove(row);
							} else {
								savePhone.add(row);
							}
							adapter.notifyDataSetChanged();
						} else {
							// Passes the row's phone and name to the detail screen under "PHONE"
							// and "NAME".
							Bundle bundle = new Bundle();
							bundle.putString("PHONE", pGroup.get(position).get(phone).toString());
							bundle.putString("NAME", pGroup.get(position).get(name).toString());
							HBScreenSwitch.switchActivity(context, HBMessageDetailApp.class, bundle);
							HBScreenSwitch.setHandler(handler);
						}
					}
				}
			});
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case R.id.sms_new:

					HBScreenSwitch.switchActivity(context, HBCreateComMessageApp.class, null);
					HBScreenSwitch.setHandler(handler);
					break;
				case R.id.sms_edit:

					// The button's label holds the mode. The first label enters edit mode with an
					// adapter that shows delete icons; the other label leaves edit mode and drops
					// the selection.
					if (edit_btn.getText().equals("编辑")) {
						isback = true;
						adapter = new HBBaseAdapter_msg(true);
						listview.setAdapter(adapter);
						edit_btn.setText("取消");

					} else {
						isback = false;
						adapter = new HBBaseAdapter_msg(false);
						listview.setAdapter(adapter);
						edit_btn.setText("编辑");
						savePhone = null;
					}
					break;
			}
		}
	};

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			// adapter may still be null here if onCreate saw no rows, so notify is guarded before
			// the adapter is set again.
			getData();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			listview.setAdapter(adapter);
			// Edit is enabled only when row 0 is a real conversation, which means at least one
			// message exists.
			if (pGroup.size() == 0 || pGroup.get(0).get(phone).equals("")) {
				edit_btn.setEnabled(false);
			} else {
				edit_btn.setEnabled(true);
			}
			super.handleMessage(msg);
		}
	};

	private void getData() {

		try {
			// A fresh list is built on each call. Any exception is swallowed, which keeps whatever
			// rows were added before it was thrown.
			pGroup = new ArrayList<HashMap<String, Object>>();
			List<HBSMSInfo> allSMS = HBSMSUtil.getNewSMS();
			if (allSMS != null) {
				int len = allSMS.size();
				if (len != 0) {
					for (int i = 0; i < len; i++) {
						HashMap<String, Object> parent = new HashMap<String, Object>();

						parent.put(phone, allSMS.get(i).address());
						// getNewSMS's row for a number need not be its last message; getSMS orders
						// by date desc, so its first row is.
						parent.put(content, HBSMSUtil.getSMS(new String[] {"address"},
								new String[] {allSMS.get(i).address()}).get(0).body());
						parent.put(name,allSMS.get(i).person());
						pGroup.add(parent);
					}
					// The new-message row goes after the conversations. For example, 3
					// conversations give 4 rows, and 0 give 1 through the else branch.
					HashMap<String, Object> parent = new HashMap<String, Object>();
					parent.put(phone, "");
					parent.put(content, "");
					parent.put(name, "");
					pGroup.add(parent);
				} else {
					HashMap<String, Object> parent = new HashMap<String, Object>();
					parent.put(phone, "");
					parent.put(content, "");
					parent.put(name, "");
					pGroup.add(parent);
				}
			}
		} catch (Exception ex) {
		}
	}

	public class HBBaseAdapter_msg extends BaseAdapter {

		/**
		 * When true, each conversation row shows its delete icon.
		 */
		private boolean isDisplay;
		private LayoutInflater layoutInflater;

		public HBBaseAdapter_msg(boolean isDisplay) {

			this.isDisplay = isDisplay;
		}

		@Override
		public int getCount() {

			return pGroup.size();
		}

		@Override
		public Object getItem(int position) {

			return pGroup.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The view is inflated only when none is recycled. Recycled views keep their earlier
			// visibility, so the content and new-message views are reset on every call.
			if (convertView == null) {
				layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.msg_list, null,
						false);
			}
			TextView tv_phone = (TextView) convertView
					.findViewById(R.id.msg_list_phone);
			// The view with the phone id shows the row's name value.
			tv_phone.setText(pGroup.get(position).get(name)
					.toString());
			TextView tv_content = (TextView) convertView
					.findViewById(R.id.msg_list_content);
			tv_content.setText(pGroup.get(position)
					.get(content).toString());
			convertView.findViewById(R.id.phone_content_layout).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.msg_list_newsms).setVisibility(View.GONE);
			if (isDisplay) {
				((ImageView) convertView.findViewById(R.id.msg_list_delimg)).setVisibility(View.VISIBLE);
			}
			// The new-message row hides the delete icon and the content, and shows only the
			// new-message view.
			if (pGroup.get(position).get(phone).equals("")) {
				((ImageView) convertView.findViewById(R.id.msg_list_delimg)).setVisibility(View.GONE);
				convertView.findViewById(R.id.phone_content_layout).setVisibility(View.GONE);
				convertView.findViewById(R.id.msg_list_newsms).setVisibility(View.VISIBLE);
			}
			// Selection icons are updated only while savePhone exists, which is after the first
			// row tap in edit mode.
			if (savePhone != null) {
				HashMap<String, Object> curView = pGroup.get(position);
				ImageView del_img = (ImageView)convertView.findViewById(R.id.msg_list_delimg);
				Button del_ok_btn = (Button)convertView.findViewById(R.id.msg_list_okbtn);
				ImageView arrawimg = (ImageView)convertView.findViewById(R.id.msg_listimg);
				if (savePhone.contains(curView)) {
					del_img.setImageResource(R.drawable.sms_del_sel);
					// A selected row swaps its arrow for the confirm button.
					arrawimg.setVisibility(View.GONE);
					del_ok_btn.setVisibility(View.VISIBLE);
					del_ok_btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// position is the row index at the time the view was bound. delMsg
							// deletes by that row's phone.
							delMsg(position);
						}
					});
				} else {
					del_img.setImageResource(R.drawable.sms_selected);
					arrawimg.setVisibility(View.VISIBLE);
					del_ok_btn.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// In edit mode, Back only leaves edit mode, the same as a second edit tap. Outside
			// edit mode it returns to HBMainScreen.
			if (isback) {
				adapter = new HBBaseAdapter_msg(false);
				listview.setAdapter(adapter);
				isback = false;
				edit_btn.setText("编辑");
				savePhone = null;
			} else {
				HBScreenSwitch.switchActivity(context, HBMainScreen.class, null);
				finish();
			}
			handled = true;
		}
		return handled;
	}

	/**
	 * Asks HBSMSUtil.deleteSMS to delete messages whose address equals the row's phone, then
	 * removes the row locally without reloading.
	 */
	private void delMsg(int position) {

		String[] whereArgs = {"address"};
		String[] whereValues = {(String) pGroup.get(position).get(phone)};
		HBSMSUtil.deleteSMS(whereArgs, whereValues);
		pGroup.remove(position);
		adapter.notifyDataSetChanged();
		// Once the last conversation is removed, only the new-message row remains at index 0, so
		// edit mode ends and the edit button is disabled.
		if (pGroup.size() == 0 || pGroup.get(0).get(phone).equals("")) {
			edit_btn.setEnabled(false);
			adapter = new HBBaseAdapter_msg(false);
			listview.setAdapter(adapter);
			isback = false;
			edit_btn.setText("编辑");
			savePhone = null;
		}
	}
}
