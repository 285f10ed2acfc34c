/*
 * Splash activity that starts all startup work and shows its progress. startApp loads global
 * parameters, rebuilds the system table when the stored version or domain differs or cannot be
 * read, then starts four threads: the update check, auto-registration, contact import and
 * ProgressRun. ProgressRun polls contact import progress every 100 ms and posts REFRESH_PROGRESS
 * to handler, which resizes the bar and moves the star image. Once both contact import and the
 * update check report finished, ProgressRun calls soft.sendMessage, which leads on to the next
 * screen.
 */
package com.belvelor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvelor.app.contacts.manage.HBInitContact;
import com.belvelor.app.util.HBAutoRegeditThread;
import com.belvelor.app.util.HBDefine;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.db.util.HBSysInitData;
import com.belvelor.db.util.HBSystemUtil;

/**
 * 程序的入口类
 */
public class HBMain extends Activity {
	private Context context;
	private HBSoftUpdate soft;
	
	/**
	 * Static, so the bar width is measured once per process and reused by later instances.
	 */
	private static int PRO_WIDTH = 0;
	
	private ImageView progress_img;
	private ImageView star_img;
	private TextView pro_txt;
	private LinearLayout pro_layout;
	private HBInitContact initContact;
	/**
	 * Written by the ProgressRun thread and read by handler on the UI thread.
	 */
	private int percent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		context = this;
		startApp();
	}
	/**
	 * 软件初始化开始
	 */
	private void startApp(){
		try {
			new HBSysInitData();//初始化全局参数
			try {
				// The null check comes before equals; any exception, such as a null domain, also
				// rebuilds the table.
				if (HBSystemInfo.getVersion() == null
						|| HBSystemInfo.getVersion().equals("")
						|| !HBSystemInfo.getVersion().equals(HBSysInitData.VERSION) 
						|| !HBSystemInfo.getVmastdomain().equals(HBSysInitData.VMASTDOMAIN)) {
					HBSystemUtil.updataSystemTable();// 初始化系统数据
				}
			} catch (Exception e) {
				e.printStackTrace();
				HBSystemUtil.updataSystemTable();// 初始化系统数据
			}
			
			soft = new HBSoftUpdate(this);
			new Thread(soft).start();//软件联网更新检查
			
			HBAutoRegeditThread.isWifi = false;		//wifi标志
			HBDefine.toMainScreen = false;
			new HBAutoRegeditThread().startAutoRegedit();//自动注册线程
			
			initContact = new HBInitContact(context);
			Thread cont = new Thread(initContact);//联系人初始化
			cont.start();
			
			HBSystemInfo.phone_model = android.os.Build.MODEL;// set phone_model
			
			progress_img = (ImageView)findViewById(R.id.progress_img);
			pro_txt = (TextView)findViewById(R.id.pro_txt);
			star_img = (ImageView)findViewById(R.id.pro_star);
			pro_layout = (LinearLayout)findViewById(R.id.progress_layout);
			new Thread(new ProgressRun()).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 进度条处理
	 */
	private class ProgressRun implements Runnable{
		private int totalNum = 0;//联系人的总数
		private int curNum = 0;//当前插到联系人的位置
		
		public void run() {
			// Loops until both contact import and the update check are finished, checking every
			// 100 ms.
			while (!(initContact.isFinish() && soft.isFinish())) {
				//先获取总数
				if (totalNum == 0) {
					// The total is read until it is nonzero, since import may not have counted
					// contacts yet.
					totalNum = initContact.getTotleNum();
				}
				curNum = initContact.getCurNum();
				
				if (totalNum != 0) {
					// For example 30 of 120 contacts gives (int)(0.25 * 100) = 25.
					percent = (int) ((double) curNum / totalNum * 100);
				}else{
					// While the total is unknown the bar shows 99.
					percent = 99;
				}
				try {
					Message message = new Message();
					message.what = HBDefine.REFRESH_PROGRESS;
					handler.sendMessage(message);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Only reached after both tasks finish; the update check's stored result then decides
			// the next screen.
			soft.sendMessage();
		}
		
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HBDefine.REFRESH_PROGRESS:// 刷新进度条
				if (PRO_WIDTH == 0) {//首次获取进度条宽度
					PRO_WIDTH = pro_layout.getWidth();
					// A width of 0 means the layout was not yet measured, so 260 is used.
					if (PRO_WIDTH == 0) {
						PRO_WIDTH = 260;
					}
				}

				// Bar width is percent * PRO_WIDTH / 100 with height 4; at 25 percent and width
				// 260 that is 65.
				LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(percent
						* PRO_WIDTH
						/ (100), 4);
				progress_img.setLayoutParams(progressParams);
				
				// The width is computed before this clamp, so at 100 the bar is full but the text
				// reads 99%.
				if (percent == 100) {
					percent = 99;
				}
				pro_txt.setText(percent + "%");
				
				RelativeLayout.LayoutParams starParams = (RelativeLayout.LayoutParams) star_img.getLayoutParams();
				// The star sits 10 pixels past the end of the bar.
				starParams.leftMargin = progressParams.width + 10;
				star_img.setLayoutParams(starParams);
				break;

			}
			super.handleMessage(msg);
		}
	};
}
