/*
 * Static helpers for moving between screens. Two methods start a child activity through an
 * ActivityGroup's local activity manager and show its decor view inside a given FrameLayout;
 * switchActivity starts a separate activity instead, and getAccountPsw joins the stored
 * credentials. The static context and handler fields are shared setters and getters, so
 * dismissContext only finishes whatever was last passed to setContext, and does nothing before
 * that. load_view is overwritten on every embed call.
 */
package com.belvelor.app.tools;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.db.conf.HBSystemInfo;

/**
 * 类屏幕跳转处理
 */
public class HBScreenSwitch {
	private static Context context;
	private static Handler handler;
	private static View load_view;

	//获取账号密码
	public static String getAccountPsw(){
		// Returns "account,password" only when both stored values are non-null and non-empty, for
		// example "a1" and "p" give "a1,p"; otherwise the empty string.
		String ap = "";
		if(HBSystemInfo.getAccount() != null && !HBSystemInfo.getAccount().equals("")
				&& HBSystemInfo.getPassWord() != null && !HBSystemInfo.getPassWord().equals("")){
			ap = HBSystemInfo.getAccount()+","+HBSystemInfo.getPassWord();
		}
		return ap;
	}
	
	/**
	 * 跳转到制定的页面
	 */
	public static void showScreen(
			Context context,
			Class<?> descClass,
			FrameLayout middlemodel,
			String activityId,
			String title) {

		// context must be an ActivityGroup; activityId is the id the local activity manager keeps the
		// child screen under.
		load_view = ((ActivityGroup) context).getLocalActivityManager()
				.startActivity(
						activityId,
						new Intent(context, descClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		// title must be non-null; an empty title leaves the embedded screen's center_text view
		// untouched, and any other value needs that view to exist in the child layout.
		if(!title.equals("")){
			/** 设置中间标题栏文字 */
			TextView tv = (TextView) load_view.findViewById(R.id.center_text);
			tv.setText(title);
		}
		Animation scale = AnimationUtils.loadAnimation(context,
				R.anim.mid_animation);
		load_view.setAnimation(scale);
		// Clears the frame first so the newly started screen is its only child, then takes focus.
		middlemodel.removeAllViews();
		middlemodel.addView(load_view);
		middlemodel.requestFocus();

	}
	
	/**
	 * 跳转到制定的页面
	 */
	public static void showSpecifyScreen(
			Context context,
			Class<?> descClass,
			FrameLayout middlemodel,
			String activityId,
			String title,
			Bundle bundle) {

		Intent intent = new Intent();
		intent.setClass(context, descClass);
		// Unlike switchActivity, the bundle is passed on without a null check.
		intent.putExtras(bundle);
		load_view = ((ActivityGroup) context).getLocalActivityManager()
				.startActivity(
						activityId,
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();

		if(!title.equals("")){
			/** 设置中间标题栏文字 */
			TextView tv = (TextView) load_view.findViewById(R.id.center_text);
			tv.setText(title);
		}
		Animation scale = AnimationUtils.loadAnimation(context,
				R.anim.mid_animation);
		load_view.setAnimation(scale);
		middlemodel.removeAllViews();
		middlemodel.addView(load_view);
		middlemodel.requestFocus();

	}
	
	/**
	 * 类跳转
	 * 
	 * @param context
	 *            当前类的Context
	 * @param descClass
	 *            当前类的跳转类
	 */
	public static void switchActivity(Context context,
			Class<?> descClass,Bundle bundle) {
		// A null context makes the call a no-op, while a null bundle just starts the activity
		// without extras.
		if (null != context) {
			Intent intent = new Intent();
			intent.setClass(context, descClass);
			if(bundle!=null)
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	/*
	 * 关闭上下文类
	 */
	public static void dismissContext(){
		// Casts the stored context to Activity, so setContext must have been given an Activity.
		if(null != context)
			((Activity)context).finish();
	}
	
	/*
	 * 设置上下文类
	 */
	public static void setContext(Context c){
		context = c;
	}
	
	/*
	 * 获取handler
	 */
	public static Handler getHandler(){
		return handler;
	}
	/*
	 * 设置handler
	 */
	public static void setHandler(Handler h){
		handler = h;
	}
}
