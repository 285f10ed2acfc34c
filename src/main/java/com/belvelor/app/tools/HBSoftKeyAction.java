/*
 * Hides the soft keyboard when Enter reaches a view that uses keyListen; the context must be an
 * Activity with a focused view.
 */
package com.belvelor.app.tools;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘回车键处理
 */
public class HBSoftKeyAction {
	private Context context;
	
	public HBSoftKeyAction(Context c) {
		context = c;
	}
	
	//软键盘 收缩
	public View.OnKeyListener keyListen = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// 得到InputMethodManager的实例imm
				imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// 隐藏软键盘
			}
			// Returning false lets the Enter event continue to the view's normal handling.
			return false;
		}
	};

}
