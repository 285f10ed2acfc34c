/*
 * Turns the bank list passed in the "BANKLIST" extra into a ListView of transfer accounts.
 * getBankInfo converts each BankInfo into a map with the keys bank_name, acc_name and bank_acc.
 * HBBankInfoAdapter then binds these keys to the row views with the same names, in the same order.
 * An adapter is set only when at least one bank was read.
 */
package com.belvelor.app.fill;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.adapter.HBBankInfoAdapter;
import com.belvelor.services.response.bean.BankInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类说明:转账信息 得到银行列表信息,实现属性适配器进行显示
 */
public class HBTransAcckInfoApp extends Activity {
	private Button cancel;
	private TextView title_tv;
	private HBTransAcckInfoApp context;
	private ListView bankinfo_lv;
	/**
	 * Holds one map per bank. Its keys must match the from-array given to the adapter in onCreate.
	 */
	private ArrayList<HashMap<String, Object>> bankinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_transacc_info_main);
		context = this;
		// Must run before the size check below. getBankInfo assigns an empty list first, so
		// bankinfo is non-null even when reading the extra fails.
		getBankInfo();

		bankinfo_lv = (ListView) findViewById(R.id.transacc_info_listview);

		cancel = (Button) findViewById(R.id.back_but);
		cancel.setOnClickListener(cancel_listen);
		title_tv = (TextView) findViewById(R.id.back_center_text);
		title_tv.setText("转入账号信息");

		// With an empty or missing list no adapter is set, and the ListView stays blank.
		if (bankinfo.size() > 0) {
			HBBankInfoAdapter adapter = new HBBankInfoAdapter(context, bankinfo,
					R.layout.fill_transacc_info_list, new String[] { "bank_name",
							"acc_name", "bank_acc" }, new int[] {
							R.id.bank_name, R.id.acc_name, R.id.bank_acc });
			bankinfo_lv.setAdapter(adapter);
			bankinfo_lv.requestFocus();
		}
	}

	
	@SuppressWarnings("unchecked")
	private void getBankInfo() {
		// Any exception here is swallowed. For example, getExtras() returns null when the intent
		// has no extras, which ends the method with the list left empty. A failure partway through
		// the loop keeps the rows already added.
		try {
			bankinfo = new ArrayList<HashMap<String, Object>>();
			List<BankInfo> banks = (List<BankInfo>) getIntent().getExtras().get(
					"BANKLIST");
			if (banks != null) {
				HashMap<String, Object> map;
				int len = banks.size();
				for (int i = 0; i < len; i++) {
					map = new HashMap<String, Object>();
					map.put("bank_name", banks.get(i).getBankName());
					map.put("acc_name", banks.get(i).getUserName());
					map.put("bank_acc", banks.get(i).getCardNum());
					bankinfo.add(map);
				}
			}
		} catch (Exception e) {

		}
	}

	private View.OnClickListener cancel_listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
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
