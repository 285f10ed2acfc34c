/*
 * Shows the system menu in the middle frame and runs each entry's action. initView builds the
 * five-entry menu once and attaches itemClick. Entries 0 to 2 start service requests whose replies
 * arrive at handler, while entries 3 and 4 open the tips screen directly with text from string
 * arrays. handler turns each reply code into a dialog or a screen switch, then interrupts the
 * current thread and calls HBDialogApp.destoryDialog.
 */
package com.belvelor.app.main;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.adapter.HBMenuListAdapter;
import com.belvelor.app.sys.HBRecommendFriendsApp;
import com.belvelor.app.sys.HBSysSoftUpdateApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.HBShowTipsApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.LoginResponser;
import com.belvelor.services.response.SystemResponser;
import com.belvelor.services.response.bean.ComponentInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 系统模块首页
 */
public class HBSystemScreen extends ActivityGroup{
	private Context context;
	/**
	 * Menu rows mapping sysfun_name to a label and sysfun_img to an icon; their order must match
	 * the positions handled in itemClick, and handler's YOUHUI case reads row 0's label.
	 */
	private ArrayList<HashMap<String, Object>> group;

	private HBMenuListAdapter adapter;
	private ListView sys_list;
	private View load_view;
	private Bundle bundle;
	
	/**
	 * Message codes handed to the service calls and matched again in handler.
	 */
	private final static int YOUHUI = 100;
    private final static int UPDATA = 101;
    private final static int UPDATA_FAIL = 102;
	private final static int TUIJIAN = 103;

    private final static int FAIL = 104;
	private FrameLayout middlemodel;
	private HBMainBottom bottom;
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
	 * 为系统菜单列表准备数据
	 * @return
	 */
	private ArrayList<HashMap<String,Object>> getSystemList(){
		Resources res = getResources();
		// The system_menu array must hold at least five labels; label i is paired with the i-th
		// icon below.
		String[] menu = res.getStringArray(R.array.system_menu);	
		ArrayList<HashMap<String,Object>> data = new ArrayList<HashMap<String,Object>>();
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("sysfun_name", menu[0]);
		map.put("sysfun_img", getResources().getDrawable(R.drawable.new_favorable));
		data.add(map);
		HashMap<String,Object> map1 = new HashMap<String, Object>();
		map1.put("sysfun_name", menu[1]);
		map1.put("sysfun_img", getResources().getDrawable(R.drawable.recommend_friend));
		data.add(map1);
		HashMap<String,Object> map2 = new HashMap<String, Object>();
		map2.put("sysfun_name", menu[2]);//软件更新
		map2.put("sysfun_img", getResources().getDrawable(R.drawable.softupdate_img));
		data.add(map2);
		HashMap<String,Object> map3= new HashMap<String, Object>();
		map3.put("sysfun_name", menu[3]);//帮助中心
		map3.put("sysfun_img", getResources().getDrawable(R.drawable.help_img));
		data.add(map3);
		HashMap<String,Object> map4= new HashMap<String, Object>();
		map4.put("sysfun_name", menu[4]);//关于软件
		map4.put("sysfun_img", getResources().getDrawable(R.drawable.about_img));
		data.add(map4);
		return data;
	}
	
	public void initView(){
		load_view = LayoutInflater.from(context).inflate(R.layout.sys_main, null);
		sys_list = (ListView) load_view.findViewById(R.id.sys_listview);
		// The menu and adapter are built only on the first call; later calls reuse them on a newly
		// inflated panel.
		if(group == null){
			group = getSystemList();
			adapter = new HBMenuListAdapter(context, group, R.layout.menu_list_item,
		            new String[] { "sysfun_name", "sysfun_img" },
		            new int[] { R.id.menu_list_txt, R.id.menu_list_img });		
		}
		sys_list.setAdapter(adapter);
		sys_list.requestFocus();
		sys_list.setOnItemClickListener(itemClick);
		load_view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.mid_animation));
		middlemodel.removeAllViews();
		middlemodel.addView(load_view);
		middlemodel.requestFocus();		
	}
	
	/**
	 * 系统条目被点击事件监听
	 */
	private OnItemClickListener itemClick = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the row order produced by getSystemList.
			switch(position){
			case 0://本期优惠
				// Each request passes the success and failure message codes that handler switches
				// on.
				new HBServiceApp(handler, context,true, true).sys_manage("0004", "", YOUHUI, FAIL);				
				break;
			case 1://好友推荐
				 new HBServiceApp(handler, context).sys_manage("0003", "", TUIJIAN,FAIL);
				break;
			case 2://软件更新
				// The update check sends the phone model and has its own failure code, since its
				// replies are read as LoginResponser rather than SystemResponser.
				new HBServiceApp(handler, context,true, false).login_manage("0001", HBSystemInfo.phone_model, UPDATA, UPDATA_FAIL);
				break;
			case 3://帮助中心
				bundle = new Bundle();
				// cent_help needs at least three entries: body, title and the "qq" value.
				String[] help = getResources().getStringArray(R.array.cent_help);
				bundle.putString("key", help[0]);
				bundle.putString("title", help[1]);
				bundle.putString("qq", help[2]);
				HBScreenSwitch.switchActivity(context, HBShowTipsApp.class, bundle);
				break;
			case 4://关于软件				
				bundle = new Bundle();
				// soft_about needs at least four entries, the fourth going under "bottom".
				String[] about = getResources().getStringArray(R.array.soft_about);
				bundle.putString("key", about[0]);
				bundle.putString("title", about[1]);
				bundle.putString("qq", about[2]);
				bundle.putString("bottom", about[3]);
				HBScreenSwitch.switchActivity(context, HBShowTipsApp.class, bundle);
				break;
			}			
		}		
	};
	
	
	/**
	 * 网络请求返回结果处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// msg.obj is cast per case to the responser type of the matching request; if a
				// cast or call throws, the catch below still interrupts and clears the dialog.
				switch (msg.what) {		
				case 1:
				case FAIL: {
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
							((SystemResponser) msg.obj).getDescription(),0,R.string.button_back);
					break;
				}
				case HBDefine.ERRO_ACCOUNT:
				case HBDefine.ERRO_PASSWORD: {
					// Account and password errors pass handler to the dialog, whereas the other
					// failure dialogs pass null.
					HBDialogApp.simpleDialog(context, handler, R.string.dialog_title,
							((SystemResponser) msg.obj).getDescription(),0,R.string.button_ok);
					break;
				}
				case HBDefine.PRELL_RIGHT: {
					HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);// 登陆页面
					break;
				}
				case YOUHUI: {
					bundle = new Bundle();
					bundle.putString("key", ((SystemResponser) msg.obj).getDescription());
					// The offer page is titled with menu row 0's label.
					bundle.putString("title", group.get(0).get("sysfun_name").toString());
					HBScreenSwitch.switchActivity(context, HBShowTipsApp.class, bundle);
					//跳转本期优惠
				break;
				}
				case UPDATA: {
					bundle = new Bundle();
					bundle.putString("key", ((LoginResponser)msg.obj).getUpdateInfo());
					String version = ((LoginResponser)msg.obj).getUpdateVersion();
					// An empty update version falls back to the installed version from
					// HBSystemInfo.
					if(version.equals("")){
						version = HBSystemInfo.getVersion();
					}
					bundle.putString("new_version", version);
					bundle.putString("pinfo", ((LoginResponser)msg.obj).getPinfo());
					bundle.putString("url", ((LoginResponser)msg.obj).getUpdateUrl());		
					bundle.putString("describ", ((LoginResponser)msg.obj).getDescription());
					bundle.putBoolean("remain", false);
					HBScreenSwitch.switchActivity(context, HBSysSoftUpdateApp.class, bundle);
					break;
				}
				case UPDATA_FAIL: {
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
							((LoginResponser) msg.obj).getDescription(),0,R.string.button_back);
					break;
				}
				case TUIJIAN: {
					bundle = new Bundle();
					List<ComponentInfo> comp = ((SystemResponser) msg.obj).getComponents();
					// No screen opens when the reply carries no components.
					if(comp != null && comp.size() > 0){
						bundle.putSerializable("LIST",(Serializable) comp);
						bundle.putString("type", ((SystemResponser) msg.obj).getActionType());					
						HBScreenSwitch.switchActivity(context, HBRecommendFriendsApp.class,bundle);
					}
					
					break;
				}
				}
				// Runs after every case, including unmatched codes, so the interrupt and dialog
				// cleanup happen for each message.
				if(!Thread.currentThread().isInterrupted()){
					Thread.currentThread().interrupt();
				}
				HBDialogApp.destoryDialog();
			} catch (Exception ex) {
				ex.printStackTrace();
				if(!Thread.currentThread().isInterrupted()){
					Thread.currentThread().interrupt();
				}
				HBDialogApp.destoryDialog();
			}
		}

	};
	
	 /**
	  * Same Back handling as the other module screens: a first press returns to the main screen
	  * and finishes, repeats and other keys are not consumed.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event ){    	
	    	boolean consumed=true;
    		switch(keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    			if(event.getRepeatCount()==0 ){
    				HBScreenSwitch.switchActivity(context, HBMainScreen.class, null);
    				finish();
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
}
