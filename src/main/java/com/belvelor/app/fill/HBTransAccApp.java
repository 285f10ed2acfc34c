/*
 * Shows five bank-transfer rows, each tagged with a string, and sends every row click through one
 * listener to lv_downOperate. That method either opens the send-transfer-message screen at once or
 * calls HBServiceApp.help_manage with a help id, this activity's handler and a success and failure
 * code. The handler then branches on the code: TRANCE forwards a bank list to HBTransAcckInfoApp,
 * and GERHELP shows help text in HBShowTipsApp. The title field is shared state: it is written
 * when a row is clicked and read later when the GERHELP reply arrives.
 */
package com.belvelor.app.fill;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TableRow;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.HBShowTipsApp;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.HelpResponser;
import com.belvelor.services.response.bean.BankInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 类说明:转账管理
 */
public class HBTransAccApp extends Activity {
	/**
	 * Message codes given to help_manage and matched in the handler. TRANCE is used only for the
	 * account-info row, and GERHELP is shared by the phone, ATM and internet rows.
	 */
	private static final int TRANCE = 100;
	private static final int FAIL = 101;
	private static final int GERHELP = 102;
	private Button cancel;
	public TextView title_tv;
	private HBTransAccApp context;
	/**
	 * Set in lv_downOperate before a request and read by the GERHELP case, so it names the tips
	 * screen. The send-message branch leaves it unchanged.
	 */
	private String title="";
	private TableRow transaccinfo, sendtransaccmsg, phonetranc, atmtranc,internettranc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_transacc_main);
		context = this;
		
		cancel = (Button) findViewById(R.id.back_but);
		cancel.setOnClickListener(cancel_listen);
		title_tv = (TextView) findViewById(R.id.back_center_text);
		title_tv.setText("银行转账");
		
		// Each tag must match a string compared in lv_downOperate, because the click listener
		// forwards the tag, not the view id.
		transaccinfo = (TableRow) findViewById(R.id.tranaccinfo_id);
		transaccinfo.setTag("transaccinfo");
		sendtransaccmsg = (TableRow) findViewById(R.id.sendtranaccmsg_id);
		sendtransaccmsg.setTag("sendtransaccmsg");
		phonetranc = (TableRow) findViewById(R.id.phone_bank_tranc_id);
		phonetranc.setTag("phonetranc");
		atmtranc = (TableRow) findViewById(R.id.atm_tranc_id);
		atmtranc.setTag("atmtranc");
		internettranc = (TableRow) findViewById(R.id.internet_tranc_id);
		internettranc.setTag("internettranc");
		
		transaccinfo.setOnClickListener(listen);
		sendtransaccmsg.setOnClickListener(listen);
		phonetranc.setOnClickListener(listen);
		atmtranc.setOnClickListener(listen);
		internettranc.setOnClickListener(listen);
	}

	private View.OnClickListener listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tranaccinfo_id:
			case R.id.sendtranaccmsg_id:
			case R.id.phone_bank_tranc_id:
			case R.id.atm_tranc_id:
			case R.id.internet_tranc_id:
				// getTag() must not be null here, which holds only because onCreate tags all five
				// rows before attaching the listener.
				lv_downOperate(v.getTag().toString());
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Routes on the tag text. Only the account-info row uses TRANCE, so only its reply leads to
	 * the bank-list screen. The three help rows differ only in id and title, so the single GERHELP
	 * case can serve them all. The send-message row makes no service call and passes an empty "ID"
	 * to the next screen.
	 */
	protected void lv_downOperate(final String tag) {
		String id = "";
		if (tag.equals("transaccinfo")) {
			title = "转账账户信息";
			id = "17261";
			new HBServiceApp(handler, context).help_manage("0005", id, TRANCE,
					FAIL);
		} else if (tag.equals("sendtransaccmsg")) {
			id = "";
			Bundle bundle = new Bundle();
			bundle.putString("ID", id);
			HBScreenSwitch.switchActivity(context,
					HBSendTransMessageApp.class, bundle);
		} else if (tag.equals("phonetranc")) {
			title = "电话银行转账";
			id = "17259";
			new HBServiceApp(handler, context).help_manage("0005", id,
					GERHELP, FAIL);
		} else if (tag.equals("atmtranc")) {
			title = "柜台/ATM转账";
			id = "17260";
			new HBServiceApp(handler, context).help_manage("0005", id,
					GERHELP, FAIL);
		} else if (tag.equals("internettranc")) {
			title = "网上银行转账";
			id = "17258";
			new HBServiceApp(handler, context).help_manage("0005", id,
					GERHELP, FAIL);
		}
	}

	private View.OnClickListener cancel_listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	// /////////////////////////处理消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HBDefine.ERRO_PASSWORD:
			case HBDefine.ERRO_ACCOUNT:
				HBDialogApp.simpleDialog(context, handler, R.string.dialog_title,
						((HelpResponser) msg.obj).getDescription(), 0,
						R.string.button_ok);
				break;
			case 1:
			case FAIL:
				HBDialogApp.notifyDialog(context, "返回", "提示",
						((HelpResponser) msg.obj).getDescription());
				break;
			case TRANCE:
				List<BankInfo> banks = ((HelpResponser) msg.obj).getBanks();
				if (banks != null && !"".equals(banks)) {
					Bundle bun = new Bundle();
					// The list is stored under "BANKLIST", the key HBTransAcckInfoApp reads back.
					// The cast needs the returned List object to be Serializable.
					bun.putSerializable("BANKLIST", (Serializable) banks);
					HBScreenSwitch.switchActivity(context,
							HBTransAcckInfoApp.class, bun);
				}
				break;
				// 电话银行转账,柜台/ATM转账,网上银行转账
			case GERHELP:
				// The tips screen receives the title stored at click time, so the title comes from
				// the most recently clicked help row.
				String content = ((HelpResponser) msg.obj).getHelpContent();
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("key", content);
				HBScreenSwitch.switchActivity(context, HBShowTipsApp.class,
						bundle);
				break;
			case HBDefine.PRELL_RIGHT:
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);
				break;
			}
			if (!Thread.currentThread().isInterrupted()) {
				Thread.currentThread().interrupt();
			}
			// Runs after every message, including codes that match no case.
			HBDialogApp.destoryDialog();
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// 处理回退事件
		if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)) {
			finish();
			ret = true;
		}
		return ret;
	}
}
