package com.belvelor.app.tools;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.services.response.bean.ComponentInfo;

/**
 * 按服务器下发的输入项创建一行：标签 + 输入框
 */
public class HBCreatCompEdit {
	private editUtil edit_util;

	public LinearLayout creatEdit(Context context, ComponentInfo comp) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		TextView lable = new TextView(context);
		lable.setText(comp.getLabel());
		lable.setTextColor(context.getResources().getColor(R.color.fill_input_lable));
		EditText edit = new EditText(context);
		edit.setSingleLine(true);
		layout.addView(lable);
		layout.addView(edit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		edit_util = new editUtil(edit, comp.getLabel(), comp.getMinLen(), comp.getIndex());
		return layout;
	}

	public editUtil getEdit_util() {
		return edit_util;
	}

	/**
	 * 一个输入框及其标签、最短长度和提交时的编号
	 */
	public class editUtil {
		private EditText edit;
		private String lable;
		private int minLen;
		private String index;

		public editUtil(EditText edit, String lable, int minLen, String index) {
			this.edit = edit;
			this.lable = lable;
			this.minLen = minLen;
			this.index = index;
		}

		public EditText getEdit() {
			return edit;
		}

		public String getLable() {
			return lable;
		}

		public int getMinLen() {
			return minLen;
		}

		public String getIndex() {
			return index;
		}
	}
}
