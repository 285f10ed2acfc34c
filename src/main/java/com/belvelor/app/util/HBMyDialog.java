/*
 * Thin AlertDialog subclass; both constructors only pass context and optional theme upward.
 */
package com.belvelor.app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 自定义Dialog对话框
 *
 */
public class HBMyDialog extends AlertDialog {
	public HBMyDialog(Context context) {
		super(context);
	}
	
	public HBMyDialog(Context context, int theme) {
		super(context, theme);
	}
}
