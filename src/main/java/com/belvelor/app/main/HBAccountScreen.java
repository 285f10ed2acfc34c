/*
 * Hosts the account menu inside the containerBody frame, above a bottom bar bound to that same
 * frame. initView rebuilds the menu on create and on restart, so the register entry appears only
 * while HBSystemInfo has no account. A click is resolved by comparing the item's text with string
 * resources. Balance query and password recovery go through HBServiceApp with acc_handler.
 * acc_handler's cases open the balance screen or dialogs, and the password dialog reports its
 * result back into the same handler.
 */
package com.belvelor.app.main;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.acc.HBAccUpdatePwdApp;
import com.belvelor.app.acc.HBGetPasswordApp;
import com.belvelor.app.acc.HBQueryBalanceApp;
import com.belvelor.app.acc.HBRegeditApp;
import com.belvelor.app.adapter.HBMenuListAdapter;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.AccountResponser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 类说明:
 * 对应账户的五大功能：账户充值、查询余额、账户设置、密码修改、密码找回
 */

public class HBAccountScreen extends ActivityGroup {
	/**
	 * QUERY_BALANCE, GET_PSW and FAIL are handed to HBServiceApp. The two AFFIRM codes are handed
	 * to findPwdDialog instead.
	 */
	private static final int QUERY_BALANCE = 100;
	private static final int GET_PSW = 102;
	private static final int AFFIRM_GETPSW = 103;
	private static final int AFFIRM_GETPSW_FAIL = 104;
	private static final int FAIL = 108;
	private HBMainBottom bottom;
	private Context context;
	private HBServiceApp service;
	private AccountResponser response;
	private FrameLayout middlemodel;
	private View load_view;
	private ListView account_list;
	private HBMenuListAdapter adapter;
	/**
	 * curTitle, bundle and response are overwritten on each click or message and hold no state
	 * between them.
	 */
	private String curTitle;
	private Bundle bundle;
	/**
	 * Must be the same list the adapter shows, because acc_menuOperate indexes it by click
	 * position. initView assigns both together.
	 */
	private ArrayList<HashMap<String, Object>> group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_module_layout);
		context = this;
		middlemodel = (FrameLayout) findViewById(R.id.containerBody);
		bottom = (HBMainBottom) findViewById(R.id.bottom_btn_layout);
		bottom.bindLinearLayout(context, middlemodel, "");
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilding here lets the register entry disappear once an account was set on another
		// screen.
		initView();
	};

	/** 列表数据填充 **/
	private ArrayList<HashMap<String, Object>> getAccountList() {
		// Builds four or five entries. With an empty account the list is menu[0] to menu[4], five
		// items. Otherwise it is menu[1] to menu[4], four items. R.array.acc_menu must therefore
		// have at least five strings.
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		String[] menu = getResources().getStringArray(R.array.acc_menu);
		// 表示没有注册的账户
		if (HBSystemInfo.getAccount().equals("")) {
			map.put("accfun_name", menu[0]);
			map.put("accfun_img", getResources()
					.getDrawable(R.drawable.register_img));
			data.add(map);
			// A fresh map is needed so that menu[1] does not overwrite the register entry already
			// added. When there is no register entry, the first map is simply reused.
			map = new HashMap<String, Object>();
		}
		map.put("accfun_name", menu[1]);
		map.put("accfun_img", getResources().getDrawable(
				R.drawable.querybalance_img));
		data.add(map);

		HashMap<String, Object> settingMap = new HashMap<String, Object>();
		settingMap.put("accfun_name", menu[2]);
		settingMap.put("accfun_img", getResources().getDrawable(
				R.drawable.accountset_img));
		data.add(settingMap);

		HashMap<String, Object> updatePwdMap = new HashMap<String, Object>();
		updatePwdMap.put("accfun_name", menu[3]);
		updatePwdMap.put("accfun_img", getResources().getDrawable(
				R.drawable.updatepassword_img));
		data.add(updatePwdMap);

		HashMap<String, Object> findPwdMap = new HashMap<String, Object>();
		findPwdMap.put("accfun_name", menu[4]);
		findPwdMap.put("accfun_img", getResources().getDrawable(
				R.drawable.findpassword_img));
		data.add(findPwdMap);
		return data;
	}

	public void initView() {
		// Inflates a new view on every call, so each onRestart replaces the whole menu and replays
		// its animation.
		load_view = LayoutInflater.from(context).inflate(
				R.layout.accmenu_main, null);
		account_list = (ListView) load_view.findViewById(R.id.acc_listview);
		group = getAccountList();
		adapter = new HBMenuListAdapter(context, group,
				R.layout.menu_list_item, new String[] { "accfun_name",
						"accfun_img" }, new int[] { R.id.menu_list_txt,
						R.id.menu_list_img });
		account_list.setAdapter(adapter);
		account_list.requestFocus();
		account_list.setOnItemClickListener(acc_itemlistener);
		load_view.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.mid_animation));
		// Clearing first keeps repeated initView calls from stacking copies of the menu in the
		// frame.
		middlemodel.removeAllViews();
		middlemodel.addView(load_view);
		middlemodel.requestFocus();
	}
	/**选择菜单项**/	
	private AdapterView.OnItemClickListener acc_itemlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			acc_menuOperate(position);
		}
	};

	
	/** 菜单操作 **/
	private void acc_menuOperate(int position) {
		// Matching is by displayed text, so acc_menu strings must equal the compared string
		// resources. A text that matches none does nothing.
		curTitle = group.get(position).get("accfun_name").toString();
		// 账户充值
		if (curTitle.equals(getResources().getString(R.string.get_charge_rate))) {
			bundle = new Bundle();
			// HBRegeditApp is opened with key "reAccount".
			bundle.putString("key", "reAccount");
			HBScreenSwitch.switchActivity(context, HBRegeditApp.class, bundle);
		} else if (curTitle.equals(getResources().getString(
				R.string.query_balance))) {
			service = new HBServiceApp(acc_handler, context);
			service.acc_mennage("0007", "", "", QUERY_BALANCE, FAIL);
		} else if (curTitle.equals(getResources().getString(R.string.set_account))) {
			bundle = new Bundle();
			bundle.putBoolean("key", false);
			HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
		} else if (curTitle.equals(getResources().getString(R.string.updata_psw))) {
			HBScreenSwitch.switchActivity(context, HBAccUpdatePwdApp.class, null);
		} else if (curTitle.equals(getResources().getString(R.string.find_psw))) {
			// 对是否注册用户进行判断
			if (HBSystemInfo.getUserPhone().equals("")) {
				HBScreenSwitch.switchActivity(context, HBGetPasswordApp.class, null);
			} else {
				service = new HBServiceApp(acc_handler, context, true, false);
				service.acc_mennage("0009", "", "", GET_PSW, FAIL);
			}
		}
	}

	// ///////////////////////处理消息
	private Handler acc_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				String description = "";
				switch (msg.what) {
				case HBDefine.ERRO_PASSWORD:
				case HBDefine.ERRO_ACCOUNT:
					description = ((AccountResponser) msg.obj).getDescription();
					HBDialogApp
							.simpleDialog(context, acc_handler,
									R.string.dialog_title, description, 0,
									R.string.button_ok);
					break;
				case HBDefine.PRELL_RIGHT:
					HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);
					break;
				case QUERY_BALANCE:// 查询余额
					bundle = new Bundle();
					response = (AccountResponser) msg.obj;
					// The user level is saved only when the reply carries a non-empty one.
					if (!response.getUserLevel().equals("")) {
						HBSystemInfo.setUserLevel(response.getUserLevel());
					}
					// Six slots, of which only the first five are filled, and only when the update
					// URL is non-empty. Concatenating with "" turns a null field into the text
					// "null".
					String updata[] = { "", "", "", "", "", "" };
					if (response.getUpdateUrl() != null
							&& !"".equals(response.getUpdateUrl())) {
						updata[0] = response.getUpdateInfo() + "";
						updata[1] = response.getUpdateVersion() + "";
						updata[2] = response.getPinfo() + "";
						updata[3] = response.getUpdateUrl() + "";
						updata[4] = response.getDescription() + "";
					}
					// A null news value becomes "" so the extra is always a string.
					String news = response.getNews() == null ? "" : response
							.getNews();
					bundle.putStringArray("updata", updata);
					bundle.putString("NEWS", news);
					// 查询余额
					bundle.putString("TITLE", "查询余额");
					bundle.putString("CONTENT", response.getLeaveMoneyInfo());
					HBScreenSwitch.switchActivity(context,
							HBQueryBalanceApp.class, bundle);
					break;
				case GET_PSW:// 找回密码
					response = (AccountResponser) msg.obj;
					// Passing acc_handler and the AFFIRM codes makes the dialog's answer arrive
					// back here as AFFIRM_GETPSW or AFFIRM_GETPSW_FAIL.
					HBDialogApp.findPwdDialog(context, acc_handler,
							"找回密码", response.getDescription(),
							R.string.button_ok, R.string.button_cancel,
							AFFIRM_GETPSW, AFFIRM_GETPSW_FAIL);
					break;
				case AFFIRM_GETPSW:// 回复确认
					response = (AccountResponser) msg.obj;
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, 
							response.getDescription(), 0, R.string.button_ok);
					break;
				case AFFIRM_GETPSW_FAIL:
				case FAIL:// 失败处理
					response = (AccountResponser) msg.obj;
					HBDialogApp
							.simpleDialog(context, null, R.string.dialog_title,
									response.getDescription(), 0,
									R.string.button_ok);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			HBDialogApp.destoryDialog();
			if (!Thread.currentThread().isInterrupted()) {
				Thread.currentThread().interrupt();
			}
		};
	};

	/**
	 * Back returns to HBMainScreen, empties the container and finishes this group.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		try {
			if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
				HBScreenSwitch.switchActivity(context, HBMainScreen.class, null);
				middlemodel.removeAllViews();
				finish();
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
