/*
 * Shows the recharge menu and sends each choice either to another screen or to a service request.
 * onCreate reads CHARGE_SELF from the intent extras; it sets the header text and is passed on to
 * each card screen and to the "0003" request. getChargeList builds four rows whose car_type (0 to
 * 3) drives the switch in the item listener. The reply to the "0003" request comes back through
 * handler as MORECARDS or FAIL, and either opens the multi-card screen with the returned card list
 * or shows an error dialog.
 */
package com.belvelor.app.fill;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.adapter.HBMenuListAdapter;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.AccountResponser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class HBFillListApp extends Activity {
	private Context context;
	private ListView fill_list;
	private Button back;
	private HBMenuListAdapter adapter;
	private ArrayList<HashMap<String,Object>> group;
	/**
	 * MORECARDS and FAIL are given to acc_fill_mennage as the success and failure message codes,
	 * so the handler's switch must use the same values.
	 */
	private final static int MORECARDS = 100;
	private final static int FAIL = 102;
	private boolean isSelf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_list_menu);
		context = this;
		group = getChargeList();
		// The launching intent must carry extras or this line throws. A missing CHARGE_SELF key
		// reads as false, which selects the "charge for someone else" header and flows.
		isSelf = getIntent().getExtras().getBoolean("CHARGE_SELF");
		String grade = "我要充值";
		if(!isSelf)
			grade = "替人充值";
		((TextView) findViewById(R.id.back_center_text)).setText(grade);
		back = (Button) findViewById(R.id.back_but);
		// The keys fillfun_name and fillfun_img bind each row map to the text and image views of
		// menu_list_item. car_type is not bound and is read only on click.
		adapter = new HBMenuListAdapter(
				context,group,
				R.layout.menu_list_item,
				new String[] { "fillfun_name","fillfun_img" },
				new int[] { R.id.menu_list_txt, R.id.menu_list_img });
		fill_list = (ListView) findViewById(R.id.fill_listview);
		fill_list.setAdapter(adapter);
		fill_list.setOnItemClickListener(fill_itemlistener);
		back.setOnClickListener(back_listen);
	}
	
	private OnClickListener back_listen = new OnClickListener(){

		@Override
		public void onClick(View v) {
			HBFillListApp.this.finish();
		}
	};
	
	private OnItemClickListener fill_itemlistener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// position indexes group, the same list given to the adapter, so the clicked row's
			// car_type picks the branch.
			int type = (Integer) group.get(position).get("car_type");
			switch(type){
				case 0:
					Bundle bundle = new Bundle();
					// CHARGE_TYPE "1" and "2" select the card number and password lengths and the
					// note text in HBHandFillApp.initFillInfo.
					bundle.putString("CHARGE_TYPE", "1");
					bundle.putString("TITLE", "移动充值卡");
					bundle.putBoolean("CHARGE_SELF", isSelf);
					HBScreenSwitch.switchActivity(context,
							HBHandFillApp.class,bundle);
					break;
				case 1:
					Bundle bundle1 = new Bundle();
					bundle1.putString("CHARGE_TYPE", "2");
					bundle1.putString("TITLE", "联通充值卡");
					bundle1.putBoolean("CHARGE_SELF", isSelf);
					HBScreenSwitch.switchActivity(context,
							HBHandFillApp.class,bundle1);
					break;
				case 2:
					// The service gets this activity's handler, so its reply arrives in
					// handleMessage below as MORECARDS on success or FAIL on failure.
					HBServiceApp service_fill = new HBServiceApp(handler,context);
					String content = "0";//自己申请帐号的充值
					if(!isSelf)
						content = "1";//代申请帐号充值
					service_fill.acc_fill_mennage("0003", "","",
							content, MORECARDS, FAIL);
					break;
				case 3:
					HBScreenSwitch.switchActivity(context,
							HBTransAccApp.class,null);
					break;
			}
		}
	};
	
	//服务返回消息的处理
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
			// Codes 1 and FAIL share the error dialog with a back button. The password and account
			// error codes show a dialog tied to handler instead.
			switch(msg.what){
				case HBDefine.ERRO_PASSWORD:
				case HBDefine.ERRO_ACCOUNT:    
					HBDialogApp.simpleDialog(context, handler, R.string.dialog_title,
							((AccountResponser) msg.obj).getDescription(), 0,
							R.string.button_ok);
					break;
				case 1:
				case FAIL:
					HBDialogApp.simpleDialog(context, null, R.string.login_erro,
							((AccountResponser) msg.obj).getDescription(), 0,
							R.string.button_back);
					break;
				case HBDefine.PRELL_RIGHT:
					HBScreenSwitch.switchActivity(context,HBAccSettingApp.class,null);
					break;
				case MORECARDS:
					Bundle bundle = new Bundle();
					// The response's card list is cast to Serializable to go into the bundle. If
					// getCardInfos returns a list that is not serializable, this cast throws and
					// the catch below runs.
					bundle.putSerializable("list_cards",(Serializable)((AccountResponser)msg.obj).getCardInfos());
					bundle.putBoolean("CHARGE_SELF", isSelf);
					HBScreenSwitch.switchActivity(context,
							HBOtherFillApp.class,bundle);
					break;
			}
            // After every message, the thread running the handler is flagged as interrupted if it
            // is not already, and the shared HBDialogApp dialog is dismissed. The catch repeats
            // both steps, so an exception such as msg.obj not being an AccountResponser still
            // closes the dialog.
            if(!Thread.currentThread().isInterrupted()){
				//中断当前线程 
            	Thread.currentThread().interrupt();
            }
            HBDialogApp.destoryDialog();
			super.handleMessage(msg);
			}catch(Exception e){
				if(!Thread.currentThread().isInterrupted()){
					//中断当前线程 
	            	Thread.currentThread().interrupt();
	            }
	            HBDialogApp.destoryDialog();
				e.printStackTrace();
			}
		}
	};
	
	private ArrayList<HashMap<String, Object>> getChargeList(){
		// The string array must hold at least four items. Rows appear in array order, with
		// car_type 0 to 3 matching indexes 0 to 3.
		String[] menus = getResources().getStringArray(R.array.fill_menu_list);
		ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> map = new HashMap<String,Object>();
		map.put("fillfun_name", menus[0]);
		map.put("fillfun_img", this.getResources().getDrawable(R.drawable.fill_motion));
		map.put("car_type", 0);
		data.add(map);
		HashMap<String,Object> map1 = new HashMap<String,Object>();
		map1.put("fillfun_name", menus[1]);
		map1.put("fillfun_img", this.getResources().getDrawable(R.drawable.fill_unicom));
		map1.put("car_type", 1);
		data.add(map1);
		HashMap<String,Object> map2 = new HashMap<String,Object>();
		map2.put("fillfun_name", menus[2]);
		map2.put("fillfun_img", this.getResources().getDrawable(R.drawable.fill_morecard));
		map2.put("car_type", 2);
		data.add(map2);
		HashMap<String,Object> map3 = new HashMap<String,Object>();
		map3.put("fillfun_name", menus[3]);
		map3.put("fillfun_img", this.getResources().getDrawable(R.drawable.fill_trans_acc));
		map3.put("car_type", 3);
		data.add(map3);
		
		return data;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean  resule = false;
		// Only the first back-press event finishes the activity; repeats and all other keys return
		// false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			this.finish();
			resule = true;
		}
		return resule;
	}
}
