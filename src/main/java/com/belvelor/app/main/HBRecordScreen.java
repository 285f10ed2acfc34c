/*
 * Shows the call log inside this activity group's middle frame, opens a call's detail screen on
 * tap, and offers an edit mode and a clear-all action. onCreate binds the bottom bar and calls
 * initView, which loads rows through getRecordData into the list field. The inner adapter, the
 * click listeners and both deletion paths all read that field and remove entries from it. The
 * isback flag and the savePhone selection track edit mode, and the Edit/Cancel button and the Back
 * key reset them together while swapping in a new adapter.
 */
package com.belvelor.app.main;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.call.HBRecordDetailApp;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBCurContactInfo;
import com.belvelor.app.contacts.HBPhone;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.db.conf.HBRecordInfo;
import com.belvelor.db.util.HBRecordUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通话记录
 */
public class HBRecordScreen extends ActivityGroup {
	private Context context;
	private Button record_edit,record_flush;//编辑清空
	private FrameLayout middlemodel;
	private HBMainBottom bottom;
	
	/**
	 * Replaced with a new instance whenever edit mode is entered or left.
	 */
	private HBBaseAdapter_callrecord adapter;
	private ListView lv;
	/**
	 * Rows of the call log, each a map with nickname, time and phone keys.
	 */
	private ArrayList<HashMap<String, Object>> list;	
	/**
	 * Rows tapped in edit mode; null outside edit mode and created on the first tap.
	 */
	public ArrayList<HashMap<String, Object>> savePhone = null;   
	private View load_view;
	/**
	 * True while edit mode is on; it makes row taps toggle selection instead of opening the detail
	 * screen.
	 */
	private boolean isback;
	/**
	 * Kept in a field so the popup's own buttons can dismiss it.
	 */
	private PopupWindow pw = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.main_module_layout);
		this.context = this;
		middlemodel = (FrameLayout) findViewById(R.id.containerBody);	
		bottom = (HBMainBottom) findViewById(R.id.bottom_btn_layout);	
		bottom.bindLinearLayout(context, middlemodel, "");		
		initView();
	}
	
	/**
	 * 初始化通话记录
	 */
	public void initView(){
		load_view = LayoutInflater.from(context).inflate(R.layout.callrecord_main, null);
		record_edit = (Button)load_view.findViewById(R.id.left_noback_but);
		record_edit.setOnClickListener(clicklistener);
		record_flush = (Button)load_view.findViewById(R.id.right_noback_but);
		record_flush.setOnClickListener(clicklistener);
		((TextView)load_view.findViewById(R.id.center_noback_text)).setText("通话记录");
		record_edit.setText("编辑");
		record_flush.setText("清空");
		list = getRecordData();
		// Edit stays disabled when loading returned null or only the blank placeholder row that
		// getRecordData adds for an empty log.
		if(list == null || list.isEmpty() || list.get(0).get("nickname").equals("")){			
			record_edit.setEnabled(false);
		}
		// A null list means the record query returned null; then no adapter or item listener is
		// installed.
		if(list != null){
			adapter = new HBBaseAdapter_callrecord(false);
			lv = (ListView) load_view.findViewById(R.id.callrecord_listview);
			lv.setAdapter(adapter);
			lv.requestFocus();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
						// Taps on the blank placeholder row do nothing.
						if(!(list.get(position).get("nickname")).equals("")){								
							if(isback){
								if(savePhone == null){
									savePhone =new ArrayList<HashMap<String, Object>>();
								}
								HashMap<String, Object> row = list.get(position);
								// Tapping toggles the row; contains and remove use HashMap
								// equality, so two rows with identical nickname, time and phone
								// count as one entry.
								if(savePhone.contains(row)){
									savePhone.remove(row);
								}else{
									savePhone.add(row);
								}
								// Redraw so getView shows this row's selected icon and confirm
								// button.
								adapter.notifyDataSetChanged();
							}else{
							String call_name = list.get(position).get("nickname").toString();
							String call_phone = list.get(position).get("phone").toString();							
    						//跳到记录明细
							Bundle bundle = new Bundle();
							HBCurContactInfo contactInfo=new HBCurContactInfo();
							HBContact	curContact = new HBContact();
							// A non-empty id means the number matched a saved contact, which is
							// then fully loaded by manageContact; otherwise a contact holding only
							// this number is built, named by the number when the row says 未知
							// (unknown).
							contactInfo=HBContactManage.getContactNameFromPhoneNum(call_phone);
							if(!contactInfo.getId().equals(""))
							{
							   curContact.setId(contactInfo.getId());
		                       curContact.setDisplayName(contactInfo.getName());	                       	
		                   	   curContact = HBContactManage.manageContact(context,curContact);
							}
							else
							{
							ArrayList<HBPhone> recodephone = new ArrayList<HBPhone>();
							HBPhone addphone = new HBPhone(call_phone,"1");
				            recodephone.add(addphone);
				            curContact.setPhone(recodephone);
							curContact.setDisplayName(call_name.equals("未知") ? call_phone : call_name);
							}
							bundle.putSerializable("key", curContact);
							bundle.putString("time", list.get(position).get("time").toString());
						
							HBScreenSwitch.switchActivity(context, HBRecordDetailApp.class, bundle);
							}
						}
				}
				
			});
			
		}
		// The panel replaces whatever the middle frame held, entering with the mid animation.
		load_view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.mid_animation));
		middlemodel.removeAllViews();
		middlemodel.addView(load_view);
		middlemodel.requestFocus();
	}
	
	private View.OnClickListener clicklistener = new View.OnClickListener(){
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.left_noback_but:
				// The button label doubles as the mode state: Edit enters edit mode, any other
				// label leaves it. A new adapter is needed each time because delete icon
				// visibility is fixed when the adapter is constructed.
				if (record_edit.getText().equals("编辑")) {
					isback = true;
					record_edit.setText("取消");
					adapter = new HBBaseAdapter_callrecord(true);
					lv.setAdapter(adapter);
				}else {
					isback = false;
					record_edit.setText("编辑");
					adapter = new HBBaseAdapter_callrecord(false);
					lv.setAdapter(adapter);
					// Dropping the selection makes getView stop drawing selection state.
					savePhone = null;
				}break;
			case R.id.right_noback_but:
				dellRecodeNotify();break;
			}
		}		
	};
	/**  
	*为通话记录进行数据组装		 
	* @return  
	*/
	private ArrayList<HashMap<String, Object>> getRecordData(){
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();		
		try{
		    // A null result gives a null list; an empty store gives one placeholder row with blank
		    // fields. A record whose name equals its number is shown as 未知 (unknown), e.g. name
		    // "12345" with phone "12345".
		    List<HBRecordInfo> allList = HBRecordUtil.getAllRecords();
		    if (allList == null) {
				list = null;
			} else if (allList.size() == 0) {//通话记录为空
				HashMap<String, Object> maplist = new HashMap<String, Object>();
				maplist.put("nickname", "");
				maplist.put("time", "");
				maplist.put("phone", "");
				list.add(maplist);
			}else{
				for (int i = 0; i < allList.size(); i++) {
					HashMap<String, Object> maplist = new HashMap<String, Object>();
					String name = allList.get(i).name();
					String phone =allList.get(i).phone()	;
					if(name.equals(phone)){
						name="未知";
					}
					maplist.put("nickname", name);
					maplist.put("time", allList.get(i).date());
					maplist.put("phone", phone);
					list.add(maplist);
				}				
			}
		} catch (Exception e){
		}
		// If anything above throws, the rows added before the failure are returned, possibly none.
		return list;
	}


	/**
	 * 删除通话记录提示
	 */
	private void dellRecodeNotify() {
		// Builds a bottom popup that asks before clearing the whole log.
		View v = LayoutInflater.from(context).inflate(R.layout.callrecord_flush_dialog, null);
		Button flush_ok_btn = (Button) v.findViewById(R.id.callrecord_flush_ok);
		Button flush_cancel_btn = (Button) v.findViewById(R.id.callrecord_flush_cancel);
		flush_ok_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] whereArgs ={"phone"};
				// Repeatedly deletes the first row's records from the store by phone number and
				// drops that row, until the list is empty.
				while (list.size() > 0) {
					String[] whereValues = {(String) list.get(0).get("phone")};
					HBRecordUtil.deleteRecord(whereArgs, whereValues);
					list.remove(0);
				}
				pw.dismiss();
				adapter.notifyDataSetChanged();
				// The loop only ends on an empty list, so this always resets and disables Edit.
				if (list.size() == 0) {
					record_edit.setText("编辑");	
					record_edit.setEnabled(false);
				}				
			}
		});
		flush_cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pw.dismiss();				
			}
		});
		// Focusable popup spanning the screen width, anchored at the bottom.
		pw = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event ){
		// Only the first Back press is handled: in edit mode it leaves edit mode the same way the
		// Cancel button does, otherwise it returns to the main screen and finishes. Repeats and
		// other keys are not consumed.
		boolean consumed=true;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(event.getRepeatCount()==0 ){
				if (isback) {
					adapter = new HBBaseAdapter_callrecord(false);
					lv.setAdapter(adapter);
					isback = false;
					record_edit.setText("编辑");
					savePhone = null;
				} else {
					HBScreenSwitch.switchActivity(context, HBMainScreen.class, null);
					 finish();
				}
			}else{
			  consumed=false;
			}
		  break;
		default:
			consumed=false;
			break;
		}
        return consumed;
	}
		
	
	
	/**
	 * Adapter over the outer list field; isDisplay decides at construction whether each row's
	 * delete icon is made visible.
	 */
	public class HBBaseAdapter_callrecord extends BaseAdapter{		
		private LayoutInflater layoutInflater;	
		private boolean isDisplay;
		public HBBaseAdapter_callrecord(boolean isDisplay){
			this.isDisplay = isDisplay;
		}
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A row view is inflated only when no recycled view is supplied.
				layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = layoutInflater.inflate(R.layout.callrecord_list,
				null, false);
			}
			if ((list.get(position).get("nickname")).toString().equals(""))
			{

			}
			((TextView) convertView.findViewById(R.id.callrecord_nickname))
			.setText(list.get(position).get("nickname").toString());
			((TextView) convertView.findViewById(R.id.callrecord_phonenum))
			.setText(list.get(position).get("phone").toString());
			((TextView) convertView.findViewById(R.id.callrecord_time))
			.setText(list.get(position).get("time").toString());
			if (isDisplay) {
				((ImageView) convertView.findViewById(R.id.record_del_img)).setVisibility(View.VISIBLE);
			}
			// Selection state is drawn only after the first tap in edit mode: a selected row gets
			// the selected icon and a visible confirm button bound to this position, any other row
			// the unselected icon with the button gone.
			if (savePhone != null) {
				HashMap<String, Object> curView = list.get(position);
				ImageView del_img = ((ImageView) convertView.findViewById(R.id.record_del_img));
				Button del_ok_btn = ((Button)convertView.findViewById(R.id.record_del_okbtn));
				if (savePhone.contains(curView)) {
					del_img.setImageResource(R.drawable.sms_del_sel);
					del_ok_btn.setVisibility(View.VISIBLE);//显示确定
					del_ok_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							delMsg(position);
						}
					});
					
				} else {
					del_img.setImageResource(R.drawable.sms_selected);
					del_ok_btn.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		/**
		 * Deletes this row's own record, matched by its number and date, and removes the row from
		 * the list.
		 */
		private void delMsg(int position) {
			// Columns and values pair by index, so the date column is matched against the row's
			// time value.
			String[] whereArgs ={"phone","date"};			
			String[] whereValues = {(String) list.get(position).get("phone"),(String) list.get(position).get("time")};
			HBRecordUtil.deleteRecord(whereArgs, whereValues);
			list.remove(position);
			// Later rows shift down one position; the redraw rebinds their confirm buttons to the
			// new positions.
			notifyDataSetChanged();
			if (list.size() == 0) {
				record_edit.setText("编辑");
				record_edit.setEnabled(false);
			}
		}

	}
}
