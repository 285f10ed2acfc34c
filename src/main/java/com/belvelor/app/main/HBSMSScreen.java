/*
 * Hosts the messaging screen inside this activity group: onCreate binds the bottom bar to the
 * middle frame, then embeds the decor view of an HBComMessageApp activity started by the local
 * activity manager under the id "msg".
 */
package com.belvelor.app.main;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.FrameLayout;

import com.belvelor.app.R;
import com.belvelor.app.sms.HBComMessageApp;
import com.belvelor.app.tools.HBScreenSwitch;

/**
 * 短信邮箱 二级界面
 *
 */
public class HBSMSScreen extends ActivityGroup {
	private Context context;	
	private FrameLayout middlemodel;
	private HBMainBottom bottom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.main_module_layout);
		this.context = this;
		middlemodel = (FrameLayout) findViewById(R.id.containerBody);	
		bottom = (HBMainBottom) findViewById(R.id.bottom_btn_layout);	
		bottom.bindLinearLayout(context, middlemodel, "");	
		middlemodel.removeAllViews();
		middlemodel.addView(getLocalActivityManager()
				.startActivity("msg", new Intent(this, HBComMessageApp.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
		middlemodel.requestFocus();		
	}	
	 /**
	  * A first Back press returns to the main screen and finishes this group; repeated presses and
	  * other keys are not consumed.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event ){    	
	    	boolean consumed=true;
    		switch(keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    			if(event.getRepeatCount()==0 ){
    				HBScreenSwitch.switchActivity(context, HBMainScreen.class, null);
    				finish();
    			}else{
    			  consumed=false;
    			}
    			break;
    		default:
    			consumed=false;
    			break;
    		}
            return consumed;
	 }
}
