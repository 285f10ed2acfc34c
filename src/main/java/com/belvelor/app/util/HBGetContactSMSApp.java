/*
 * Builds a multi-select contact dialog for group SMS. The contacts are loaded the same way as the
 * single-pick dialog. Each tap toggles a row, and three pieces of state move together: savePhone
 * holds the chosen rows and drives the check marks, choiceContact holds one HBCurContactInfo per
 * choice, and phone_size counts the choices. A contact with several phones first goes through
 * choicePhoneDialog, and its reply arrives at phoneHandler, which records the choice. The OK
 * button that HBShowDialog wires up sends choiceContact to the outer handler.
 */
package com.belvelor.app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.app.R;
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
 * 约定群发短信的对话框
 *
 */
public class HBGetContactSMSApp {
	private Context context;
	private Dialog dialog;
	private Handler handler;
	private Resources resources;
	private ArrayList<HBCurContactList> contact;
	/**
	 * Holds the row of the last tap, and getView also overwrites it with each row it draws.
	 * phoneHandler marks whatever it holds at reply time as chosen.
	 */
	private HBCurContactList selContact;
	/**
	 * Click adds increment this count, removals decrement it, and new additions are refused once
	 * it reaches 10.
	 */
	private int phone_size;
	private View view = null;
	/**
	 * Membership here decides whether a row shows the checked or unchecked box. contains and
	 * remove rely on the equals method of HBCurContactList.
	 */
	private ArrayList<HBCurContactList> savePhone;
	/**
	 * This same list object is passed to HBShowDialog, so the OK button sends whatever it holds at
	 * the moment of the press.
	 */
	private ArrayList<HBCurContactInfo> choiceContact;
	/**
	 * Created in getDialog, and the click paths call notifyDataSetChanged on it, so getDialog must
	 * be called before the user can tap.
	 */
	private HBSmsAdapter adapter;
	private LayoutInflater layoutInflater;
	/** 构造方法 */
	public HBGetContactSMSApp(Context context, Handler handler) {
		// Both lists exist before getDialog passes choiceContact on, so they are never null when
		// the dialog is built.
		this.savePhone = new ArrayList<HBCurContactList>();
		this.choiceContact = new ArrayList<HBCurContactInfo>();
		this.context = context;
		this.handler = handler;
		this.resources = context.getResources();
		this.initData();
	}

	/** 初始化数据 */
	private void initData() {
		contact = new ArrayList<HBCurContactList>();
		HBDialogApp.responsionDialog(context,R.string.respon_title,"正在获取数据，请稍候...");
		try {
			Map<String, List<HBContact>> data = HBContactManage.getContect_group();
			for (Iterator<Map.Entry<String, List<HBContact>>> it = data.entrySet().iterator(); it.hasNext(); ) {
				Map.Entry<String, List<HBContact>> entry = it.next();
				List<HBContact> val = entry.getValue();
				for (int i = 0; i < val.size(); i++) {
					HBContact info = val.get(i);
					if (info.getContype().equals("1")) {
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

	/**
	 * 获取dialog
	 * @return dialog
	 */
	public Dialog getDialog() {
		// Each call creates a new adapter, and taps refresh whichever adapter was created last.
		adapter = new HBSmsAdapter();
		HBShowDialog show_dialog = new HBShowDialog(context, adapter, this.itemClickListener,true, choiceContact, handler);
		dialog = show_dialog.getDialog();
		return dialog;
	}

	/** SMS适配器 */
	public class HBSmsAdapter extends BaseAdapter {
		/** count */
		public int getCount() {
			return contact.size();
		}
		/** Item */
		public Object getItem(int position) {
			return contact.get(position);
		}
		/** Id */
		public long getItemId(int position) {
			return position;
		}
		/** 列表项视图，已选中的联系人显示勾选 */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                // A recycled row view is reused, and the layout is inflated only when there is
                // none to reuse.
                if (convertView == null) {
                    layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = layoutInflater.inflate(R.layout.simsms_list, null, false);
                } else {
                    view = convertView;
                }
                HBCurContactList item = contact.get(position);
                selContact = item;
                TextView name = (TextView) view.findViewById(R.id.sim_name);
                name.setText(item.getName());
                if (savePhone.contains(item)) {
                    ((ImageView) view.findViewById(R.id.sms_isChecked)).setBackgroundResource(R.drawable.checkbox_sel_dialog);
                } else {
                    ((ImageView) view.findViewById(R.id.sms_isChecked)).setBackgroundResource(R.drawable.checkbox_unsel_dialog);
                }
            } catch (Exception e) {
            }
            // If anything above throws, the view field from the previous call is returned
            // unchanged.
            return view;
        }
	}

	/** 单联系人时或者单联系人单电话所触发的事件 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				selContact = contact.get(position);
				int len = selContact.getPhone().size();
				// Tapping a chosen row removes it from savePhone and from choiceContact. This
				// check runs before the cap check, so removal still works when ten are chosen.
				if (savePhone.contains(selContact)) {
					savePhone.remove(selContact);
					removeFromList(selContact);
					adapter.notifyDataSetChanged();
					phone_size--;
				} else if (phone_size == 10) {
					HBDialogApp.notifyUser(context, "最多只能群发十个");
				} else {
					// Only a contact with exactly one phone is added directly. A contact with zero
					// or several phones goes to the phone picker.
					if (len == 1) {
						savePhone.add(selContact);
						adapter.notifyDataSetChanged();
						addToChoiceList(selContact);
						phone_size++;
					} else {
						// phoneHandler is given instead of the outer handler, so the picked number
						// comes back here rather than closing the selection.
						HBDialogApp.choicePhoneDialog(context, phoneHandler,selContact.getId(), selContact.getName(), selContact.getPhone());
					}
				}
			} catch (Exception e) {
			}

		}
	};

	/** Dialog 调用结束的Handler */
	private Handler phoneHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case HBDefine.SEL_CONTACT:
					try {
						// msg.obj is expected to be the HBCurContactInfo holding the single picked
						// number.
						choiceContact.add((HBCurContactInfo) msg.obj);
						savePhone.add(selContact);
						adapter.notifyDataSetChanged();
						phone_size++;
					} catch (Exception e) {
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 将只有一个号码的联系人加入已选列表
	 * @param item
	 */
	private void addToChoiceList(HBCurContactList item) {
		HBCurContactInfo curCont = new HBCurContactInfo();
		try {
			curCont.setId(item.getId());
			curCont.setName(item.getName());
			// Uses the first number, and is reached only from the one-phone path.
			curCont.setPhone(item.getPhone().get(0).getNumber());
			choiceContact.add(curCont);
		} catch (Exception e) {
		}
	}

	/**
	 * 从已选列表中移除该联系人
	 * @param item
	 */
	private void removeFromList(HBCurContactList item) {
		try {
			// Matches entries by id. break stops after the first match, which also avoids reading
			// past the list once an element has been removed.
			String id = item.getId();
			int len = choiceContact.size();
			for (int i = 0; i < len; i++) {
				if (choiceContact.get(i).getId().equals(id)) {
					choiceContact.remove(i);
					break;
				}
			}
		} catch (Exception e) {
		}
	}
}
