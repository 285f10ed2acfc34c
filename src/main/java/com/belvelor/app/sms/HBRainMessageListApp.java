/*
 * Shows a list of seven message categories and, when one is tapped, asks HBServiceApp for page
 * sms_group of that category. The handler receives the reply, stores the messages in datilMsg and
 * opens a paged dialog built by showSMSInfo. Paging buttons in the dialog change sms_group before
 * each new request, and a failure reply moves it back. Picking a message forwards it to
 * HBCreateComMessageApp, along with the NAME and PHONE extras received at launch, and closes this
 * screen.
 */
package com.belvelor.app.sms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.adapter.HBMenuListAdapter;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.CommunityResponser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流行短信列表
 */
public class HBRainMessageListApp extends Activity {

	private Context context;
	private ListView lv;
	private Button cancel;
	/**
	 * Zero-based row of the tapped category; requests send postion+1, so the first row is sent as
	 * category 1.
	 */
	private int postion;
	private Button next;
	private Button last;
	/**
	 * Zero-based page index of the dialog's message list; showSMSInfo treats 0 as the first page
	 * and totle_group-1 (9) as the last.
	 */
	private int sms_group;
	private int totle_group=10;
	private HBMenuListAdapter adapter;
	private ArrayList<HashMap<String, Object>> group;
	private List<String> datilMsg;
	private Dialog dialog;
	//传递的参数
	private String name;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rainsms_main);
		lv=(ListView) findViewById(R.id.rainsms_listview);
		cancel = (Button) findViewById(R.id.back_but);
		cancel.setOnClickListener(cancel_listen);
		TextView back_center_text = (TextView) findViewById(R.id.back_center_text);
		back_center_text.setText("流行短信");
		context=this;
		sms_group=0;
		getMsgListData();
		adapter=new HBMenuListAdapter(context, group, 
				R.layout.rainmsg_list, new String[] { "rainmsg_name" }, new int[] { R.id.rainmsg_list_name });
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				postion=position;
				isNext=false;
				// Each newly tapped category starts from page 0.
				sms_group=0;
				HBServiceApp service = new HBServiceApp(handler, HBRainMessageListApp.this.context);
				service.sms_Community("0001", "", "", "", String.valueOf(sms_group), String.valueOf(postion+1), 0, 1);
			}
		});

		// The extras are kept only to be passed on when a message is picked; absent keys leave
		// name and phone null.
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		if(bundle!=null){
			if(bundle.getString("NAME")!=null){
				name=bundle.getString("NAME");
			}
			if(bundle.getString("PHONE")!=null){
				phone=bundle.getString("PHONE");
			}
		}
	}

	private View.OnClickListener cancel_listen = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Direction of the last page request: true after the next button (which lowers sms_group),
	 * false after the last button or a category tap. The handler reads it to undo the page change
	 * when a request fails.
	 */
	private boolean isNext;

	/**
	 * Receives the results of HBServiceApp requests: what 0 carries a CommunityResponser with the
	 * page's messages, and 1 restores the page index and shows the response's description.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				// The previous page's dialog is closed before a new one is built, so dialogs do
				// not stack up.
				if (dialog != null) {
					dialog.dismiss();
				}
				CommunityResponser response = (CommunityResponser) msg.obj;
				datilMsg = response.getSmses();
				showSMSInfo();
				break;

			case HBDefine.ERRO_ACCOUNT:
			case HBDefine.ERRO_PASSWORD:

				HBDialogApp.simpleDialog(HBRainMessageListApp.this.context, handler,
						R.string.dialog_title, ((CommunityResponser) msg.obj).getDescription(), 0,
						R.string.button_ok);
				break;
			case 1:
				// Undoes the button's change: next lowered sms_group, so it is raised back; last
				// raised it, so it is lowered. Example: on index 2, pressing next requests index
				// 1, and a failure returns it to 2.
				if (isNext) {
					sms_group ++;
				}else {
					sms_group --;
				}
				//恢复页码并弹出提示对话框
				HBDialogApp.simpleDialog(HBRainMessageListApp.this.context, null,
						R.string.dialog_title, ((CommunityResponser)msg.obj).getDescription(), 0,
						R.string.button_back);
				break;
			case HBDefine.PRELL_RIGHT:
				HBScreenSwitch.switchActivity(HBRainMessageListApp.this.context, HBAccSettingApp.class, null);
				break;
			}
			// 释放资源
			HBDialogApp.destoryDialog();
			if (!Thread.currentThread().isInterrupted()) {
				Thread.currentThread().interrupt();
			}
		}
	};

	private void showSMSInfo() {
		dialog = new Dialog(HBRainMessageListApp.this.context, R.style.promptdialog);
		dialog.setContentView(R.layout.new_rainmsg_list);
		dialog.show();
		ListView listview=(ListView) dialog.findViewById(R.id.raim_dilog_listview);
		TextView list_title=(TextView) dialog.findViewById(R.id.raim_list_title);
		next=(Button) dialog.findViewById(R.id.raim_but_next);
		last=(Button) dialog.findViewById(R.id.raim_but_last);
		// Title and button states follow sms_group: index 0 disables next, index 9 disables last,
		// and any other index shows sms_group+1, so index 4 is titled page 5.
		if (sms_group == 0) {
			list_title.setText("第一页");
			next.setEnabled(false);
			last.setEnabled(true);
		} else if (sms_group == (totle_group-1)) {
			list_title.setText("最后一页");
			next.setEnabled(true);
			last.setEnabled(false);
		} else {
			list_title.setText("当前页码："+(sms_group+1));
			next.setEnabled(true);
			last.setEnabled(true);
		}
		SimpleAdapter simpleAdapter=new SimpleAdapter(HBRainMessageListApp.this.context, 
				getDataByID(), R.layout.rainmsg_update_list, new String[] { "rainmsg_name" }, new int[] { R.id.rainmsg_update_list_name });
		listview.setAdapter(simpleAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				Bundle bundle=new Bundle();
				bundle.putString("NAME", name);
				bundle.putString("PHONE", phone);
				// position indexes datilMsg directly because getDataByID builds the rows in the
				// same order.
				bundle.putString("content", datilMsg.get(position).toString());
				bundle.putString("iscomOrrain", "isRain");
				bundle.putSerializable("SHARE", "");
				HBScreenSwitch.dismissContext();
				HBScreenSwitch.switchActivity(HBRainMessageListApp.this.context, HBCreateComMessageApp.class, bundle);
				HBRainMessageListApp.this.finish();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// next lowers the page index before the check and requests only while it stays at
				// 0 or above.
				sms_group --;
				if (sms_group >= 0) {
					isNext=true;
					HBServiceApp service = new HBServiceApp(handler, HBRainMessageListApp.this.context);
					service.sms_Community("0001", "", "", "", String.valueOf(sms_group), String.valueOf(postion+1), 0, 1);
				}
			}
		});

		last.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// last raises the page index before the check and requests only while it stays
				// below totle_group.
				sms_group ++;
				if (sms_group < totle_group) {
					isNext=false;
					HBServiceApp service = new HBServiceApp(handler, HBRainMessageListApp.this.context);
					service.sms_Community("0001", "", "", "", String.valueOf(sms_group), String.valueOf(postion+1), 0, 1);
				}
			}
		});

		dialog.setOnDismissListener(new  DialogInterface.OnDismissListener(){

			public void onDismiss(DialogInterface dialog) {
				dialog.dismiss();
			}
		});		
	}

	/**
	 * Numbers each message from 1 for display, so the third entry becomes "3." followed by its
	 * text; an empty datilMsg gives an empty list.
	 */
	private ArrayList<HashMap<String, Object>> getDataByID() {
		ArrayList<HashMap<String, Object>> group = new ArrayList<HashMap<String, Object>>();
		for(int i=0,len=datilMsg.size();i<len;i++){
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("rainmsg_name",(i+1)+"."+datilMsg.get(i).toString());
			group.add(data);
		}
		return group;

	}

	/**
	 * Builds the category rows from the first seven entries of R.array.raim_sms_list, one map per
	 * row under the key the adapter binds. The array must hold at least seven entries or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private void getMsgListData(){
		group = new ArrayList<HashMap<String, Object>>();
		String[] menus= getResources().getStringArray(R.array.raim_sms_list);
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("rainmsg_name", menus[0]);
		group.add(data);
		HashMap<String, Object> data1 = new HashMap<String, Object>();
		data1.put("rainmsg_name", menus[1]);
		group.add(data1);
		HashMap<String, Object> data2 = new HashMap<String, Object>();
		data2.put("rainmsg_name", menus[2]);
		group.add(data2);
		HashMap<String, Object> data3 = new HashMap<String, Object>();
		data3.put("rainmsg_name", menus[3]);
		group.add(data3);
		HashMap<String, Object> data4= new HashMap<String, Object>();
		data4.put("rainmsg_name",menus[4]);
		group.add(data4);
		HashMap<String, Object> data5= new HashMap<String, Object>();
		data5.put("rainmsg_name",menus[5]);
		group.add(data5);
		HashMap<String, Object> data6= new HashMap<String, Object>();
		data6.put("rainmsg_name",menus[6]);
		group.add(data6);
	}
	/**
	 * A first press of Back closes the screen; repeated key events and other keys return false, so
	 * the system handles them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		} else {
			return false;
		}
	}
}
