package com.belvelor.app.sys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.bean.ComponentInfo;

import java.util.List;

/**
 * 好友推荐：显示服务器下发的表单说明，把好友号码作为推荐人提交（SystemRequester 0002）
 */
public class HBRecommendFriendsApp extends Activity {
	private final static int RECOMMEND = 100;
	private final static int RECOMMEND_FAIL = 101;
	private Context context;
	private EditText input;
	private String type;// 表单的提交动作(smt)

	private View.OnClickListener listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_but:
				String phone = input.getText().toString().trim();
				if (phone.equals("")) {
					HBDialogApp.notifyUser(context, "请输入好友的手机号码。");
					return;
				}
				new HBServiceApp(handler, context).sys_manage(type, phone, RECOMMEND, RECOMMEND_FAIL);
				break;
			case R.id.back:
				finish();
				break;
			}
		}
	};

	/**
	 * 0002 的结果是服务器的描述文字
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RECOMMEND:
			case RECOMMEND_FAIL:
				HBDialogApp.notifyDialog(context, R.string.button_ok, R.string.dialog_title, (String) msg.obj);
				break;
			case HBDefine.ERRO_ACCOUNT:
			case HBDefine.ERRO_PASSWORD:
				HBDialogApp.simpleDialog(context, handler, R.string.dialog_title, (String) msg.obj, 0, R.string.button_ok);
				break;
			case HBDefine.PRELL_RIGHT:
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);// 登陆页面
				break;
			}
			HBDialogApp.destoryDialog();
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recommend_friends);
		context = this;
		input = (EditText) findViewById(R.id.recommend_friends_input);
		Bundle bundle = getIntent().getExtras();
		type = bundle.getString("type");
		String note = "";
		for (ComponentInfo comp : (List<ComponentInfo>) bundle.getSerializable("LIST")) {
			if (comp.getType() == 1) {// 说明文字
				note += comp.getLabel();
			} else if (comp.getType() == 2) {// 输入框
				input.setHint(comp.getLabel());
			}
		}
		((TextView) findViewById(R.id.recommend_note)).setText(note);
		findViewById(R.id.right_but).setOnClickListener(listen);
		findViewById(R.id.back).setOnClickListener(listen);
	}
}
