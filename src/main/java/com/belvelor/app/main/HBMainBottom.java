/*
 * A bottom tab bar for the main screen with five tabs: contacts, call, multichat, fill and more.
 * Each tab is a button inside a layout, and each layout carries a string tag. A touch on either
 * part is mapped to the layout; revertImage then clears the old highlight and changeSelImage
 * highlights the new tab and loads its screen. Inside HBMainScreen, the tab's activity runs in the
 * group's local activity manager and its decor view replaces the content of the shared static
 * frame. Elsewhere, HBMainScreen is restarted with a "key" extra. bindLinearLayout must run before
 * any touch, since it inflates the views and stores the frame.
 */
package com.belvelor.app.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.belvelor.app.R;
import com.belvelor.app.call.HBCallApp;
import com.belvelor.app.call.HBContactApp;
import com.belvelor.app.call.HBMultChatApp;
import com.belvelor.app.fill.HBMainFillApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class HBMainBottom extends LinearLayout implements View.OnTouchListener{
    private Context context;
    /**
     * Content frame shared by every instance; set by bindLinearLayout and emptied before each new
     * tab screen is added.
     */
    private static FrameLayout middlemodel;
    /**
     * Last constructed instance, assigned in both constructors.
     */
    public static HBMainBottom bottom;
    public boolean isMain;
    public Button my_friends, phone_call, mult_call, more_function, fill;
    private LinearLayout friend_layout, call_layout, more_layout, mult_layout, fill_layout;
    /**
     * lastFocusView is the highlighted layout; currFocusView is the layout whose screen is loaded,
     * and stays null when the bar starts on the "more" tab.
     */
    private View lastFocusView, currFocusView, load_view,bottomView;

    private PopupWindow pw;
    private GridView gridview;
    private int bottom_h;
    /**
     * True only while the contacts tab is active; the host's back key reads it to choose between
     * the exit dialog and reMain.
     */
    private boolean isExit;
    private String tag = "";

    /**
     * Restores the highlight when the more-popup closes. If a tab screen is recorded, that tab is
     * highlighted again and "more" is unhighlighted; if none is recorded, "more" stays selected.
     */
    private PopupWindow.OnDismissListener pwListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            more_function.setBackgroundResource(R.drawable.fun_mor);
            if (currFocusView != null) {
                revertImage(lastFocusView);
                changeSelImage(currFocusView);
                lastFocusView = currFocusView;
            } else {
                more_function.setBackgroundResource(R.drawable.fun_mor_sel);
                more_layout.setBackgroundResource(R.drawable.bottom_sel);
            }
        }
    };

    /**
     * The popup is dismissed first, so pwListener restores the tab highlight before the item's
     * action runs; exceptions from the action are ignored.
     */
    private AdapterView.OnItemClickListener girdListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            pw.dismiss();
            try {
                MoreFunc_op(position);
            } catch (Exception e) {
            }
        }
    };

	public HBMainBottom(Context c) {
		super(c);
		this.context = c;
		bottom = this;
	}

	public HBMainBottom(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
		bottom = this;
	}
	
	public static FrameLayout getMiddlemodel() {
		return middlemodel;
	}
	
	/**
	 * Stores the host context, the shared frame and the starting tab tag, then builds the bar.
	 */
	public void bindLinearLayout(Context c, FrameLayout flayout, String tag) {
		this.context = c;
		HBMainBottom.middlemodel = flayout;
		this.tag = tag;
		initLinearLayout();
	}

	private void initLinearLayout() {
		try {
			bottomView = LayoutInflater.from(context).inflate(
					R.layout.function_module, null);
			this.addView(bottomView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			my_friends = (Button) findViewById(R.id.bottom_myfriends);
			phone_call = (Button) findViewById(R.id.bottom_call);
			mult_call = (Button) findViewById(R.id.bottom_mult_chat);
			fill = (Button) findViewById(R.id.bottom_fill);
			more_function = (Button) findViewById(R.id.bottom_more);
			my_friends.setOnTouchListener(this);
			phone_call.setOnTouchListener(this);
			mult_call.setOnTouchListener(this);
			fill.setOnTouchListener(this);
			more_function.setOnTouchListener(this);

			friend_layout = (LinearLayout) findViewById(R.id.myfriend_layout);
			call_layout = (LinearLayout) findViewById(R.id.call_layout);
			mult_layout = (LinearLayout) findViewById(R.id.mult_layout);
			fill_layout = (LinearLayout) findViewById(R.id.fill_layout);
			more_layout = (LinearLayout) findViewById(R.id.more_layout);
			friend_layout.setOnTouchListener(this);
			call_layout.setOnTouchListener(this);
			mult_layout.setOnTouchListener(this);
			fill_layout.setOnTouchListener(this);
			more_layout.setOnTouchListener(this);

			// The tag picks the starting tab. Setting both focus fields means a later touch on the
			// same tab finds a matching currTag and does not reload. For example, with tag "call",
			// touching call again skips addBottomView. Any other tag highlights only "more" and
			// leaves currFocusView null.
			if (tag.equals("contact")) {
				isExit = true;
				lastFocusView = friend_layout;
				currFocusView = friend_layout;
				my_friends.setBackgroundResource(R.drawable.fun_contact_sel);
			} else if (tag.equals("call")) {
				lastFocusView = call_layout;
				currFocusView = call_layout;
				phone_call.setBackgroundResource(R.drawable.fun_call_sel);
			} else if (tag.equals("multchat")) {
				lastFocusView = mult_layout;
				currFocusView = mult_layout;
				mult_call.setBackgroundResource(R.drawable.fun_mulcall_sel);
			} else if (tag.equals("fill")) {
				lastFocusView = fill_layout;
				currFocusView = fill_layout;
				fill.setBackgroundResource(R.drawable.fun_fill_sel);
			} else {
				lastFocusView = more_layout;
				more_function.setBackgroundResource(R.drawable.fun_mor_sel);
			}
			
			// The layout highlight is applied once, for whichever layout the branch above chose.
			lastFocusView.setBackgroundResource(R.drawable.bottom_sel);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {

		// Only the press is handled. Returning false lets the views go on with their normal press
		// and click handling.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			
			// Buttons map to their surrounding layout; layouts stay as they are
			View v_new = v;
			if (v.equals(my_friends)) {
				v_new = friend_layout;
			} 
			else if (v.equals(phone_call)) {
				v_new = call_layout;
			}
			else if (v.equals(mult_call)) {
				v_new = mult_layout;
			} 
			else if (v.equals(fill)) {
				v_new = fill_layout;
			}
			else if (v.equals(more_function)) {
				v_new = more_layout;
			} 
	
			// The old tab is unhighlighted before the new one is highlighted, so touching the
			// already selected tab ends with it still highlighted.
			revertImage(lastFocusView);
			changeSelImage(v_new);
			lastFocusView = v_new;
		}

		return false;
	}

	private void changeSelImage(View v) {
		try {
			// Clears the "isDetail" marker that HBMainScreen's back key checks, since the frame
			// content is about to change.
			middlemodel.setTag("");
			String tag = v.getTag().toString();
			String currTag = "";
			
			// The tag of the loaded screen is read here, so a tab whose screen is already shown is
			// highlighted but not reloaded.
			if (currFocusView != null) 
			    currTag = currFocusView.getTag().toString();
			
			// The bar's height is kept as the vertical offset for the more-popup.
			bottom_h = this.findViewById(R.id.bottom_layout).getHeight();
			if ("contact".equals(tag)) {
				my_friends.setBackgroundResource(R.drawable.fun_contact_sel);
				v.setBackgroundResource(R.drawable.bottom_sel);
				isExit = true;
				if (!"contact".equals(currTag)) {
					// The runtime class name of the context decides the route. Inside HBMainScreen
					// the tab's activity is embedded in place; from any other activity,
					// HBMainScreen is restarted on that tab.
					if (!context.getClass().toString().equals("class com.belvelor.app.main.HBMainScreen")) {
						skipFunction("contact", friend_layout);
					} else {
						addBottomView(HBContactApp.class, "contact", friend_layout);
					}
				}
			} else if ("call".equals(tag)) {
				phone_call.setBackgroundResource(R.drawable.fun_call_sel);
				v.setBackgroundResource(R.drawable.bottom_sel);
				isExit = false;
				if (!"call".equals(currTag)) {
					if (!context.getClass().toString().equals("class com.belvelor.app.main.HBMainScreen")) {
						skipFunction("call", call_layout);
					} else {
						addBottomView(HBCallApp.class, "call", call_layout);
					}
				}
			} else if ("multchat".equals(tag)) {
				mult_call.setBackgroundResource(R.drawable.fun_mulcall_sel);
				v.setBackgroundResource(R.drawable.bottom_sel);
				isExit = false;
				if (!"multchat".equals(currTag)) {
					if (!context.getClass().toString().equals("class com.belvelor.app.main.HBMainScreen")) {
						skipFunction("multchat", mult_layout);
					} else {
						addBottomView(HBMultChatApp.class, "multchat", mult_layout);
					}
				}
			} else if ("fill".equals(tag)) {
				fill.setBackgroundResource(R.drawable.fun_fill_sel);
				v.setBackgroundResource(R.drawable.bottom_sel);
				isExit = false;
				if (!"fill".equals(currTag)) {
					if (!context.getClass().toString().equals("class com.belvelor.app.main.HBMainScreen")) {
						skipFunction("fill", fill_layout);
					} else {
						addBottomView(HBMainFillApp.class, "fill",  fill_layout);
					}
				}
			} else if ("more".equals(tag)) {
				// "More" loads no screen and leaves currFocusView as it was, so dismissing the
				// popup can restore the previous tab.
				more_function.setBackgroundResource(R.drawable.fun_mor_sel);
				v.setBackgroundResource(R.drawable.bottom_sel);
				bottom_h = this.findViewById(R.id.bottom_layout).getHeight();
				showOtherFunction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the tab key to HBMainScreen, whose onCreate maps it to a child activity. The frame is
	 * emptied and the current activity is finished after the new one is started.
	 */
	private void skipFunction(String function, View v_new){

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("key", function);
		intent.putExtras(bundle);
		intent.setClass((Activity) context, HBMainScreen.class);
		middlemodel.removeAllViews();
		((Activity) context).startActivity(intent);
		((Activity) context).finish();
		// Records the chosen tab as loaded, matching what the restarted screen will show.
		currFocusView = v_new;
	}
	
	/**
	 * Switches to the call tab from code, using the same revert, highlight and record order as a
	 * touch.
	 */
	public void addBottomCallView(){
		revertImage(lastFocusView);
		changeSelImage(call_layout);
		lastFocusView = call_layout;
	}
	
	/**
	 * Requires the context to be an ActivityGroup. The key is the id under which the local
	 * activity manager tracks the child. The child's window decor view is animated and becomes the
	 * only content of the shared frame.
	 */
	public void addBottomView(Class<?> clazz, String key, View v_new) {
		Intent view_intent = new Intent();
		view_intent.setClass((Activity) context, clazz);
		Bundle bund = new Bundle();
		view_intent.putExtras(bund);
		view_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityGroup group = (ActivityGroup) context;
		Window w = group.getLocalActivityManager().startActivity(key, view_intent);
		load_view = w.getDecorView();
		
		load_view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.mid_animation));
		middlemodel.removeAllViews();
		middlemodel.addView(load_view);
	    currFocusView = v_new;
	}


	/**
	 * Restores the normal icon and clears the layout background; a tag that matches no tab changes
	 * nothing.
	 */
	private void revertImage(View v) {
		String tag = v.getTag().toString();
		if ("contact".equals(tag)) {
			my_friends.setBackgroundResource(R.drawable.fun_contact);
			v.setBackgroundResource(0);
		} else if ("call".equals(tag)) {
			phone_call.setBackgroundResource(R.drawable.fun_call);
			v.setBackgroundResource(0);
		} else if ("multchat".equals(tag)) {
			mult_call.setBackgroundResource(R.drawable.fun_mulcall);
			v.setBackgroundResource(0);
		} else if ("fill".equals(tag)) {
			fill.setBackgroundResource(R.drawable.fun_fill);
			v.setBackgroundResource(0);
		} else if ("more".equals(tag)) {
			more_function.setBackgroundResource(R.drawable.fun_mor);
			v.setBackgroundResource(0);
		}
	}

	/**
	 * The popup is built on the first call and reused afterwards.
	 */
	private void showOtherFunction() {
		if (pw == null) {
			// The string array must hold at least six entries; their order must match the
			// positions handled in MoreFunc_op.
			String[] menus = context.getResources().getStringArray(
					R.array.more_function);
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

			Map<String, Object> item1 = new HashMap<String, Object>();
			item1.put("imageItem", R.drawable.more_sms);
			item1.put("textItem", menus[0]);
			items.add(item1);
			Map<String, Object> item2 = new HashMap<String, Object>();
			item2.put("imageItem", R.drawable.more_record);
			item2.put("textItem", menus[1]);
			items.add(item2);
			Map<String, Object> item3 = new HashMap<String, Object>();
			item3.put("imageItem", R.drawable.more_account);
			item3.put("textItem", menus[2]);
			items.add(item3);
			Map<String, Object> item4 = new HashMap<String, Object>();
			item4.put("imageItem", R.drawable.more_system);
			item4.put("textItem", menus[3]);
			items.add(item4);
			Map<String, Object> item5 = new HashMap<String, Object>();
			item5.put("imageItem", R.drawable.more_back);
			item5.put("textItem", menus[4]);
			items.add(item5);
			Map<String, Object> item6 = new HashMap<String, Object>();
			item6.put("imageItem", R.drawable.exit);
			item6.put("textItem", menus[5]);
			items.add(item6);

			SimpleAdapter adapter = new SimpleAdapter(context, items,
					R.layout.grid_item, new String[] { "imageItem", "textItem" },
					new int[] { R.id.image_item, R.id.text_item });
			gridview = new GridView(context);
			gridview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT));
			// Three columns place the six items in two rows.
			gridview.setNumColumns(3);
			gridview.setGravity(Gravity.CENTER);
			gridview.setAdapter(adapter);
			gridview.setSelector(getResources().getDrawable(R.drawable.bottom_fun_selector));

			gridview.setOnItemClickListener(girdListener);
			// The popup is created focusable, so it takes touches and keys until it is dismissed.
			pw = new PopupWindow(gridview,
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
			pw.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.more_function_back));
			pw.setAnimationStyle(R.style.PopupAnimation);
			pw.setOnDismissListener(pwListener);
		}
		// Shown at the bottom, raised by the bar height measured in changeSelImage so it sits
		// above the bar.
		pw.showAtLocation(this.gridview, Gravity.BOTTOM, 0, bottom_h);
	}

	private void MoreFunc_op(int position) {
		// Positions 0 to 3 open another screen and finish this one; 4 returns to contacts; 5 asks
		// for confirmation before exiting. Any other position does nothing.
		switch (position) {
			case 0:
				HBScreenSwitch.switchActivity(context, HBSMSScreen.class, null);
				((Activity) context).finish();
				break;
			case 1:
				HBScreenSwitch.switchActivity(context, HBRecordScreen.class, null);
				((Activity) context).finish();
				break;
			case 2:
				HBScreenSwitch.switchActivity(context, HBAccountScreen.class, null);
				((Activity) context).finish();
				break;
			case 3:
				HBScreenSwitch.switchActivity(context, HBSystemScreen.class, null);
				((Activity) context).finish();
				break;
			case 4:
				reMain();
				break;
			case 5:
				HBDialogApp.exitDialog(context, handler,
						R.string.exit_app, R.string.exit_msg, R.string.button_ok,
						R.string.button_cancel);
				break;
		}
	}

	/**
	 * Runs once exit is confirmed. It empties the frame, finishes the group stored in
	 * HBDefine.context and then kills the process.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			middlemodel.removeAllViews();
			try {
				((ActivityGroup) HBDefine.context).finish();
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	};

	/**
	 * Returns to the contacts tab by restarting HBMainScreen with "contact". It shows the bar
	 * again if it was hidden and sets isExit, so the next back press offers exit.
	 */
	public void reMain() {
		try {
			if (bottomView.getVisibility() == View.GONE) 
				bottomView.setVisibility(View.VISIBLE);
			isExit = true;
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("key", "contact");
			intent.putExtras(bundle);
			intent.setClass((Activity) context, HBMainScreen.class);
			middlemodel.removeAllViews();
			((Activity) context).startActivity(intent);
			((Activity) context).finish();
			currFocusView = friend_layout;
		} catch (Exception e) {
		}
	}

	public boolean isExit() {
		return isExit;
	}
	
	public View getBottomView() {
		return this.bottomView;
	}

	public void finishMain() {
		try{
			((Activity) context).finish();
		}catch(Exception e){
		}
	}
}
