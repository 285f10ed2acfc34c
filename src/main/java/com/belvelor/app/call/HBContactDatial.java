/*
 * Builds a contact detail panel and inserts it at child index 1 of a shared FrameLayout, listing
 * the contact's non-empty phone numbers and email addresses with tap actions for calling, texting,
 * emailing, adding to favorites and sharing. showContactDetail takes a 1-based id, picks the
 * contact from either the contacts list or the email list, enriches it through HBContactManage on
 * first display and writes it back into that list. The private handler is registered with
 * HBScreenSwitch before the edit screen opens. On UPDATA_ADAPTER_LIST it stores the contact
 * carried in the message, redraws the panel and forwards REFRESH_CONTACTS to the caller's
 * ui_handler. The static selIndex and isEmail carry the selection between these calls.
 */
package com.belvelor.app.call;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.app.HBDebugInfo;
import com.belvelor.app.R;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBEmail;
import com.belvelor.app.contacts.HBPhone;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.sms.HBCreateComMessageApp;
import com.belvelor.app.sms.HBSendEmailApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;

import java.util.ArrayList;

/**
 * 联系人详细信息界面
 *
 */
public class HBContactDatial {
	/**
	 * Container shared with the caller: the detail view sits at child index 1, and the tag
	 * "isDetail" marks it as shown; closing the panel resets the tag to "".
	 */
	private FrameLayout middle_view = null; 
	private View editView;
	private Context context;
	private Dialog mult_phone_dialog;
	/**
	 * Zero-based index into group or group_email. It is static and reset only by the constructor,
	 * so once it is nonzero, later ids passed to showContactDetail are ignored until a new
	 * instance is created.
	 */
	private static int selIndex;
	/**
	 * Chooses which list selIndex refers to: true means group_email, false means group.
	 */
	private static boolean isEmail;
    private Handler ui_handler;
	/**
	 * Null until the first showContactDetail call on this instance, which selects the
	 * manageContact path; after that the entry is re-read from the list.
	 */
	private HBContact curContact;
	private ArrayList<HBContact> group;
	private ArrayList<HBContact> group_email;
	
	/**
	 * Keeps references to the caller's lists; the entry at selIndex is replaced in place, so the
	 * caller sees enriched or edited contacts.
	 */
	public HBContactDatial(Context context,Handler handler,FrameLayout middle_view,ArrayList<HBContact> group, ArrayList<HBContact> group_email){
		this.context = context;
        ui_handler=handler;
		this.middle_view = middle_view;
		this.group = group;
		this.group_email = group_email;
		selIndex = 0;
	}
	
	/**
	 * 该方法是联系人的整详细信息,具备展示，编辑，分享
	 * id,是选中后的数组中的序列号
	 * isemail是判断，就是点的邮箱，还是联系人
	 */
	public void showContactDetail(int id,boolean isemail){
		try {
			// The id is only taken while selIndex is 0. When the handler redraws, it passes
			// selIndex + 1 back in, which is the same entry's id.
			if(selIndex==0){
			// For example, id 3 gives selIndex 2; an id of 0 gives -1, and the check below then
			// skips drawing entirely.
			selIndex = id-1;//数组下标从0开始	
			isEmail = isemail;
			}
			if(selIndex>=0){
			LayoutInflater inflater = LayoutInflater.from(context);
			editView = inflater.inflate(R.layout.contact_detail, null);
			LinearLayout phoneLinear = (LinearLayout)editView.findViewById(R.id.contact_detail_list);
			LinearLayout emailLinear = (LinearLayout)editView.findViewById(R.id.email_detail_list);
			TextView nick_name = (TextView)editView.findViewById(R.id.sel_nickname);			
			//短信发送
			LinearLayout sms = (LinearLayout)editView.findViewById(R.id.sms_layout);
			//收藏
			LinearLayout collection = (LinearLayout)editView.findViewById(R.id.collection_layout);
			//分享
			LinearLayout share = (LinearLayout)editView.findViewById(R.id.share_layout);
			((TextView)editView.findViewById(R.id.center_text)).setText("详细信息");
			//取消
			Button re_contact = (Button)editView.findViewById(R.id.left_but);
			
			// Only on first display is the contact run through manageContact, and the result
			// replaces the list entry so later redraws read the enriched object.
			if(curContact==null){
				//整理出此人的详细信息
				if(isEmail){
				HBContact tempContact = group_email.get(selIndex);
				curContact = HBContactManage.manageContact(context, tempContact);
				group_email.set(selIndex, curContact);
				}else{
				HBContact tempContact = group.get(selIndex);
				curContact = HBContactManage.manageContact(context, tempContact);
				group.set(selIndex, curContact);
				}
			}else{
				if(isEmail){
				curContact = group_email.get(selIndex);	
				}else{
				curContact = group.get(selIndex);	
				}
			}
			final String cur_name = curContact.getDisplayName();
			
			// Back removes the panel, then sends UPDATA_ADAPTER_LIST to the caller's handler so
			// its list refreshes; any send failure is only printed.
			re_contact.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					middle_view.removeViewAt(1);
					middle_view.setTag("");
					try {
					Message message  = new Message();
					message.what = HBDefine.UPDATA_ADAPTER_LIST;
					ui_handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			//編輯联系人信息
			Button edit_contact = (Button)editView.findViewById(R.id.right_but);
			edit_contact.setText("编辑");
			// Serializes the current contact into the bundle and registers this class's private
			// handler before opening HBContactEditApp, so edit results can return as
			// UPDATA_ADAPTER_LIST; the panel is removed but editView is kept for showCurView.
			edit_contact.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("sel_contact", curContact);
					HBScreenSwitch.setHandler(handler);
					HBScreenSwitch.switchActivity(context,HBContactEditApp.class,bundle );					
					middle_view.removeViewAt(1);
					middle_view.setTag("");
				}
			});
			
			nick_name.setText(cur_name);
			/***********************开始展示联系信息，具备点击事件*********************************/
			//电话展示
			if(curContact.getContype().equals("1")&&!isEmail){
			// plen is captured when the listener is built: more than one number opens the picker
			// dialog, exactly one goes straight to the compose screen, zero does nothing.
			final int plen = curContact.getPhone().size();
			sms.setVisibility(View.VISIBLE);
			sms.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					//短信方法放入
					if(plen>1){
						sel_mult_phone(curContact);
					}else if(plen==1){
						HBDebugInfo.showDebugMsg("tag-------------------name=>", cur_name);	
						HBDebugInfo.showDebugMsg("tag-------------------phone=>", curContact.getPhone().get(0).getNumber());	
						Bundle bundle=new Bundle();
						bundle.putString("NAME", cur_name);
						bundle.putString("PHONE", curContact.getPhone().get(0).getNumber());
						bundle.putString("iscomOrrain", "isCom");
						bundle.putString("content", "");
						bundle.putSerializable("SHARE", "");
						HBScreenSwitch.switchActivity(context, HBCreateComMessageApp.class, bundle);
					}
				}
			});
			int pcount = 0;
			for(int i=0;i<plen;i++){
				// Blank numbers are skipped, but labels still use i + 1, so with phones ["",
				// "555"] the only row is labelled number 2.
				if(curContact.getPhone().get(i).getNumber()==null||
						curContact.getPhone().get(i).getNumber().equals("")) continue;
				pcount++;
				View childView = inflater.inflate(R.layout.contact_detail_list, null);
				LinearLayout child = new LinearLayout(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				child.setLayoutParams(params);						
				child.addView(childView);
				TextView title = (TextView) childView
						.findViewById(R.id.contact_detail_tv);
				TextView content = (TextView) childView
						.findViewById(R.id.contact_detail_phone);
				ImageView callImage = (ImageView)childView.findViewById(R.id.contact_detail_img);
				title.setText("电话" + (i + 1) + ": ");				
				content.setText(curContact.getPhone().get(i).getNumber());	
				callImage.setImageResource(R.drawable.contact_call);
				final String callphone = curContact.getPhone().get(i).getNumber();
				child.setBackgroundResource(R.drawable.phone_tv_selector);
				child.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if(v.getId()!=R.id.contact_detail_img){	
							showCallDialog(callphone,cur_name);
						}
					}
				});
				phoneLinear.addView(child);
				// Separator placement follows the raw index against plen, blanks included: with
				// plen 2, row 0 gets a line even when entry 1 is blank.
				drawLine(i,plen,phoneLinear);
			}
			
			// pcount counts only rows actually added, so a list of only blank numbers hides the
			// section.
			if(pcount==0){
				phoneLinear.setVisibility(View.GONE);
			}
			}else{
				phoneLinear.setVisibility(View.GONE);
			}
			//邮件展示
			int elen = curContact.getEmail().size();
			// Emails are listed in both modes, with the same blank-skipping and numbering as
			// phones.
			if(elen>0){
				int ecount = 0;
				for(int i=0;i<elen;i++){
					final String email_address = curContact.getEmail().get(i).getAddress();
					if(email_address==null||email_address.equals("")) continue;
					ecount++;
					View childView = inflater.inflate(R.layout.contact_detail_list, null);
					LinearLayout child = new LinearLayout(context);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					child.setLayoutParams(params);						
					child.addView(childView);
					TextView title = (TextView) childView
							.findViewById(R.id.contact_detail_tv);
					TextView content = (TextView) childView
							.findViewById(R.id.contact_detail_phone);
					ImageView emailImage = (ImageView)childView.findViewById(R.id.contact_detail_img);
					title.setText("邮箱" + (i + 1) + ": ");				
					content.setText(email_address);	
					emailImage.setImageResource(R.drawable.email);
					child.setBackgroundResource(R.drawable.phone_tv_selector);
					child.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							if(v.getId()!=R.id.contact_detail_img){	
								Bundle bundle = new Bundle();
								bundle.putString("email_address", email_address);
								HBScreenSwitch.switchActivity(context, HBSendEmailApp.class, bundle);
							}
						}
					});
					emailLinear.addView(child);
					drawLine(i,elen,emailLinear);
				}
				
				if(ecount==0){
					emailLinear.setVisibility(View.GONE);
				}
				}else{
					emailLinear.setVisibility(View.GONE);
				}
			
			// The favorite and share listeners are attached only when the raw phone or email lists
			// are non-empty; blank entries still count here.
			if(curContact.getPhone().size()>0||curContact.getEmail().size()>0){
			//收藏展示
			collection.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					//1为成功
					if(HBContactManage.addPeopleTOPavotites(context, curContact.getId())==1){
					HBDialogApp.notifyUser(context, "添加成功");
					}else{
					HBDialogApp.notifyUser(context,"添加失败");	
					}
				}
			});
			
			//分享展示
			share.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Bundle bundle=new Bundle();
					bundle.putSerializable("SHARE", curContact);
					bundle.putString("iscomOrrain", "isCom");
					bundle.putString("NAME", "");
					bundle.putString("PHONE", "");
					bundle.putString("content", "");
					HBScreenSwitch.switchActivity(context, HBCreateComMessageApp.class, bundle);
				}
			});
			}
			// Inserting at index 1 needs middle_view to already hold at least one child.
			middle_view.addView(editView,1);
			middle_view.setTag("isDetail");
			middle_view.requestFocus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*画分隔线*/
	private void drawLine(int cur_position, int len, LinearLayout layout){
		//画线，最后一项下没有线
		if(cur_position<(len-1)){
			TextView line = new TextView(context);
			line.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.line));
			LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
	                 LinearLayout.LayoutParams.FILL_PARENT,
	                 2);
			line.setLayoutParams(lineparams);
			line.setPadding(0, 5, 0, 0);
			layout.addView(line);
		}
	}
	/**
	 * 在此联系人有多个号码的时候，选择显示当前选择框，显示号码
	 * @param curContact联系人实体
	 * 
	 */
   public void  sel_mult_phone(final HBContact curContact) {
		// A new dialog is created on each call and replaces the field; it closes through Cancel or
		// through picking a number.
		mult_phone_dialog=new Dialog(context,R.style.promptdialog);		
    	mult_phone_dialog.setContentView(R.layout.contact_mult_phone);
    	mult_phone_dialog.show();
    	((LinearLayout)mult_phone_dialog.findViewById(R.id.pop_title)).setVisibility(View.VISIBLE);
    	((TextView) mult_phone_dialog.findViewById(R.id.pop_line)).setVisibility(View.VISIBLE);
    	TextView sel_nickname = (TextView)mult_phone_dialog.findViewById(R.id.sel_nickname);   	
    	sel_nickname.setText(curContact.getDisplayName());
    	ArrayList<HBPhone> sms_phone = curContact.getPhone();
    	int len = sms_phone.size();
    	// Unlike the detail list, this loop does not skip blank numbers, so each entry gets a row.
    	for(int i=0;i<len;i++){
    		final LinearLayout layout = new LinearLayout(context);
        	LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
    		 layout.setLayoutParams(params1);
    		 layout.setPadding(0, 6, 0, 0);
    		 layout.setGravity(Gravity.CENTER_HORIZONTAL);
    		 layout.setBackgroundResource(R.drawable.phonebg);
    		 LinearLayout phonelayout = (LinearLayout) mult_phone_dialog
     				.findViewById(R.id.phone_layout);
    		 final   String name = curContact.getDisplayName();
    		 final TextView phone_tv = new TextView(context);
    		 params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);
    		 phone_tv.setLayoutParams(params1);
    		 final String number = sms_phone.get(i).getNumber();
    		 phone_tv.setText(number);
    		 phone_tv.requestFocus();
    		 phone_tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
    			 // ACTION_DOWN highlights the row; ACTION_UP restores it, opens the compose screen
    			 // for that number and closes the dialog. Returning true consumes every event.
    			 layout.setOnTouchListener(new View.OnTouchListener() {
     				@Override
     				public boolean onTouch(View v, MotionEvent event) {
     					if(event.getAction()==MotionEvent.ACTION_DOWN){
     						layout.setBackgroundResource(R.drawable.phonebg_sel);
	     				}else if(event.getAction()==MotionEvent.ACTION_UP){
	     					HBDebugInfo.showDebugMsg("tag-------------------name=>", name);	
	     					HBDebugInfo.showDebugMsg("tag-------------------phone=>", number);	
	     					layout.setBackgroundResource(R.drawable.phonebg);
	    	    			Intent intent = new Intent();
    						intent.setClass(context, HBCreateComMessageApp.class);
    						Bundle bundle=new Bundle();
    						bundle.putString("NAME", name);
    						bundle.putString("PHONE", number);
    						bundle.putString("iscomOrrain", "isCom");
    						bundle.putString("content", "");
    						bundle.putSerializable("SHARE", "");
    						intent.putExtras(bundle);
    						context.startActivity(intent);
    						mult_phone_dialog.dismiss();
	     				}
     					return true;
     				}
     			 });
    			 
    		 layout.addView(phone_tv);
    		 phonelayout.addView(layout);
    		 
    	}
    	Button cancel_btn = (Button)mult_phone_dialog.findViewById(R.id.cancel_call);
    	cancel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mult_phone_dialog.dismiss();
			}
		});    				
    }
	/**
	 * 拨打电话的封装
	 * @param phone联系人电话号码
	 * @param call_name 联系人姓名
	 */
	private void showCallDialog(String phone,String call_name){
		// Any exception from building or choosing the call type is ignored, so a failed call shows
		// nothing.
		try{
			HBCallManage manage = new HBCallManage(context,phone,call_name);
			manage.choiceCallType();
		}catch(Exception ex){
			
		}
	}
	
	/**
	 * Created with no explicit Looper, so it is bound to the thread that constructs this object.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {		
				case HBDefine.REFRESH_VIEW:
					showCurView();
					break;
				case HBDefine.UPDATA_ADAPTER_LIST:
					// The incoming contact replaces the current one but keeps the old contype and
					// index, because contype decides whether phones are shown.
					String contype = curContact.getContype();
					String index = curContact.getIndex();
					curContact = (HBContact)msg.obj;
					curContact.setContype(contype);
					curContact.setIndex(index);
					Message messsage=new Message();
					// arg2 tells the caller's handler which list changed: 1 for the email list, 0
					// for contacts.
					if(isEmail){
					messsage.arg2 = 1;
					group_email.set(selIndex, curContact);
					}else{
					messsage.arg2 = 0;
					group.set(selIndex, curContact);
					}
					// Passing selIndex + 1 converts back to the 1-based id; because curContact is
					// non-null, the redraw reads the entry just stored.
					showContactDetail(selIndex + 1,isEmail);
					messsage.what=HBDefine.REFRESH_CONTACTS;
					// arg1 is forwarded only when the incoming message carried REFRESH_CONTACTS in
					// arg1.
					if(msg.arg1 == HBDefine.REFRESH_CONTACTS){
					messsage.arg1 = HBDefine.REFRESH_CONTACTS;
					}
					ui_handler.sendMessage(messsage);
					break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * Re-adds the previously built editView without rebuilding it, which requires that it was
	 * removed first, as the edit button does.
	 */
	private void showCurView(){
		middle_view.addView(editView,1);
		middle_view.setTag("isDetail");
		middle_view.requestFocus();
	}
	
}
