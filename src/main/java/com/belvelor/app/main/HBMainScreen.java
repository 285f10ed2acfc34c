/*
 * An activity group that hosts the main screen: an HBMainBottom bar over a frame that shows one
 * embedded child activity. onCreate reads the "key" extra to choose the child class and the bar's
 * starting tab, binds the bar to the frame, then adds the child's decor view. The back key closes
 * a detail view, asks to exit on the contacts tab, or returns to contacts. Confirming exit sets
 * exitApp, so onDestroy kills the process.
 */
package com.belvelor.app.main;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.belvelor.app.HBDebugInfo;
import com.belvelor.app.R;
import com.belvelor.app.call.HBCallApp;
import com.belvelor.app.call.HBContactApp;
import com.belvelor.app.call.HBMultChatApp;
import com.belvelor.app.fill.HBMainFillApp;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;

@SuppressWarnings("deprecation")
public class HBMainScreen extends ActivityGroup {
    private Context context;
    private boolean exitApp;
    private FrameLayout middlemodel;
    private HBMainBottom bottom;
    private View load_view;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_module_layout);
		HBDebugInfo.showDebugMsg("tag----------->","creat MainView");
		
		context = this;
		// Records this group for HBMainBottom's exit handler, which finishes it.
		HBDefine.context = this;
		middlemodel = (FrameLayout) findViewById(R.id.containerBody);

		Intent intent = getIntent();
		Class<?> clazz = HBContactApp.class;
		Bundle bundle = intent.getExtras();
		String key = "";
		// Contacts is the default. For example, key "fill" selects HBMainFillApp with tag "fill";
		// key "more" keeps HBContactApp but highlights the more tab.
		String tag = "contact";
		if (bundle != null) {
		    key = bundle.getString("key");
		    if (key != null) {
		        tag = key;
		        if (key.equals("contact")) {
		            clazz = HBContactApp.class;
		        } else if (key.equals("call")) {
		            clazz = HBCallApp.class;
		        } else if (key.equals("multchat")) {
		            clazz = HBMultChatApp.class;
		        } else if (key.equals("fill")) {
		            clazz = HBMainFillApp.class;
		        }
		    }
		}
		
		bottom = (HBMainBottom) findViewById(R.id.bottom_btn_layout);
		// Binding must come first so the bar's shared frame and tab match the child loaded below.
		bottom.bindLinearLayout(context, middlemodel, tag);
	
		try {
		    middlemodel.removeAllViews();
		    if (load_view != null) {
		        load_view = null;
		    }
		    Intent view_intent = new Intent();
		    view_intent.setClass(this, clazz);
		    Bundle bund = new Bundle();
		    view_intent.putExtras(bund);
		    view_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // The key is the local activity id; with no extras it stays "".
		    Window w = getLocalActivityManager().startActivity(key, view_intent);
		    load_view = w.getDecorView();
		    
		    load_view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.mid_animation));
		    middlemodel.addView(load_view);
		    middlemodel.requestFocus();
		} catch (Exception e) {}
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if (exitApp) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			// "isDetail" marks a second view stacked over the child at index 1; back removes that
			// view before doing anything else.
			if ("isDetail".equals(middlemodel.getTag())) {
				middlemodel.removeViewAt(1);
				middlemodel.setTag("");
			} else
				if (bottom.isExit())
					HBDialogApp.exitDialog(context, handle, R.string.exit_app,
										R.string.exit_msg, R.string.button_ok,
										R.string.button_cancel);
				else
				    bottom.reMain();
			// Every first press of back is consumed, so the activity never closes through the
			// default back handling.
			return true;
		}
		return false;
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Runs after exit is confirmed; setting exitApp before finish makes onDestroy kill the
	 * process.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			exitApp = true;
			finish();
			super.handleMessage(msg);
		}
	};
}
