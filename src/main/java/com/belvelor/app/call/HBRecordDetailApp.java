/*
 * Shows the detail screen for one call record. onCreate reads an HBContact and a time string from
 * the intent extras, fills in the name and the date/time, and then calls initContactDetail and
 * initBottomBut. initContactDetail builds one row per phone, address, note, organization, IM and
 * email entry, with drawLine dividers between rows. Tapping a phone row hands the number to
 * HBCallManage, and tapping an email row opens HBSendEmailApp. The bottom SMS, favorite and share
 * buttons act on the same contact, and SMS goes through the sel_mult_phone dialog when there are
 * several numbers. The fields must be set before the builders run, because the builders and the
 * listeners read them.
 */
package com.belvelor.app.call;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBOrganization;
import com.belvelor.app.contacts.HBPhone;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.contacts.manage.HBContactTypeToName;
import com.belvelor.app.sms.HBCreateComMessageApp;
import com.belvelor.app.sms.HBSendEmailApp;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDialogApp;

import java.util.ArrayList;

public class HBRecordDetailApp extends Activity{
	
	/**
	 * Set from the "key" extra in onCreate. Every builder and every bottom-button listener reads
	 * it, so it must be set before initContactDetail and initBottomBut run.
	 */
	private HBContact contact = null;
	private LinearLayout phone_layout;
	private LinearLayout profile_layout;
	private LinearLayout contact_layout;
	private LinearLayout email_layout;
	private Button cancel;
	private Context context;
	/**
	 * Replaced on each sel_mult_phone call. The row listeners and the cancel listener of that
	 * dialog dismiss whatever this field holds when they fire.
	 */
	private Dialog mult_phone_dialog;
	private HBContactTypeToName typeToName;
	private LinearLayout sms_layout, favorite_layout, share_layout;
	private TextView year_tv, data_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.callrecord_detail);
		
		// Assigned before any builder runs, since they inflate and create views with this context.
		context = this;
		typeToName = new HBContactTypeToName();
		
		phone_layout = (LinearLayout)findViewById(R.id.contact_phone_list);
		profile_layout = (LinearLayout)findViewById(R.id.contact_self_list);
		contact_layout = (LinearLayout)findViewById(R.id.contact_address_list);
		email_layout = (LinearLayout)findViewById(R.id.contact_email_list);
		cancel = (Button)findViewById(R.id.back_but);
		cancel.setOnClickListener(listen);
		sms_layout = (LinearLayout)findViewById(R.id.sms_layout);
		favorite_layout = (LinearLayout)findViewById(R.id.collection_layout);
		share_layout = (LinearLayout)findViewById(R.id.share_layout);
		year_tv = (TextView)findViewById(R.id.detail_year);
		data_tv = (TextView)findViewById(R.id.detail_data);
		
		TextView title = (TextView)findViewById(R.id.back_center_text);
		title.setText("详细信息");
		
		// The title above is set outside this block, so it always shows. If anything in here
		// throws, such as a missing extra, a null contact or a null time, the remaining steps are
		// skipped and the screen keeps only what was already filled.
		try{
			contact = (HBContact)this.getIntent().getExtras().get("key");
			TextView name = (TextView)this.findViewById(R.id.sel_nickname);
			name.setText(contact.getDisplayName());
			
			String time = this.getIntent().getExtras().getString("time");
			initTime(time);
			
			initContactDetail();
			initBottomBut();
		}catch(Exception e){}
		
	}
	
	/**
	 * Splits the string by position, not by parsing. Characters 0–9 go to year_tv, character 10 is
	 * dropped, and the rest goes to data_tv. For example, a 16-character string gives 10
	 * characters to year_tv and characters 11–15 to data_tv. A string shorter than 11 characters
	 * goes whole into year_tv, and data_tv is set empty.
	 */
	private void initTime(String time){
		String times = "";
		String year;
		if(time.length()<11){
			year = time;
		}else{
			year = time.substring(0, 10);
			times = time.substring(11, time.length());
		}
		year_tv.setText(year);
		data_tv.setText(times);
	}
	
	/**
	 * Every section follows the same pattern. It inflates contact_detail_list, wraps it in a
	 * full-width LinearLayout, sets a type label and a value, adds the wrapper to the section's
	 * layout and calls drawLine. The phone, profile, IM and email sections are made visible here
	 * only when they get rows.
	 */
	public void initContactDetail(){
		LayoutInflater mInflater = LayoutInflater.from(context);
		final String cur_name = contact.getDisplayName();
		
		int plen = contact.getPhone().size();//获取电话号码长度
		if(plen>0){
			// The section stays as the layout file sets it when there are no numbers.
			phone_layout.setVisibility(View.VISIBLE);
			for(int i=0;i<plen;i++){
				  View childView = mInflater.inflate(R.layout.contact_detail_list, null);
				  // The wrapper, not the inflated row, carries the background selector and the
				  // click listener, so a tap anywhere on the row reaches onClick.
				  LinearLayout child = new LinearLayout(context);
				  ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				  child.setLayoutParams(params);
				  child.addView(childView);
				  
				  TextView title = (TextView)childView.findViewById(R.id.contact_detail_tv);
				  TextView content = (TextView)childView.findViewById(R.id.contact_detail_phone);
				  ImageView callImage = (ImageView)childView.findViewById(R.id.contact_detail_img);
				  
				  title.setText(typeToName.getPhone_name(contact.getPhone().get(i).getType()) + ": ");
				  content.setText(contact.getPhone().get(i).getNumber());
				  callImage.setImageResource(R.drawable.contact_call);
				  
				  // A final copy for each iteration, so each row's listener dials its own number
				  // rather than the last one in the loop.
				  final String callphone = contact.getPhone().get(i).getNumber(); 
				  child.setBackgroundResource(R.drawable.phone_tv_selector);
				  child.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(v.getId()!=R.id.contact_detail_img){
								// Passes the row's number and the contact name to HBCallManage
								// through showCallDialog.
								showCallDialog(callphone, cur_name);
							}								
						}
				  });
				  phone_layout.addView(child);
				  drawLine(i, plen, phone_layout);
			}		
		}
				
		int a_len = contact.getAddresses().size();
		int n_len = contact.getNotes().size();
		int o_len = contact.getOrganization().size();
		// Addresses, notes and organizations share the profile section. It is shown if any one of
		// the three lists is non-empty.
		if(a_len>0 || n_len>0 || o_len>0){
			for(int i=0;i<a_len;i++){
				View childView = mInflater.inflate(R.layout.contact_detail_list, null);
				LinearLayout child = new LinearLayout(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 
				    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				  child.setLayoutParams(params);
				  child.addView(childView);
				  
				  String address = contact.getAddresses().get(i).getCity();
				  TextView title = (TextView)childView.findViewById(R.id.contact_detail_tv);
				  TextView content = (TextView)childView.findViewById(R.id.contact_detail_phone);
				  
				  title.setText(typeToName.getSelf_type(contact.getAddresses().get(i).getType()) + ": ");
				  content.setText(address);
				    
				  profile_layout.addView(child);	
				  // Dividers are drawn within each list only. With 2 addresses and 1 note, a line
				  // follows address 0, but none goes between address 1 and the note.
				  drawLine(i, a_len, profile_layout);
			}
			
			for(int i=0;i<n_len;i++){
				View childView = mInflater.inflate(R.layout.contact_detail_list, null);
				LinearLayout child = new LinearLayout(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 
				    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				  child.setLayoutParams(params);
				  child.addView(childView);
				  
				  String note = contact.getNotes().get(i).getNotes();
				  TextView title = (TextView)childView.findViewById(R.id.contact_detail_tv);
				  TextView content = (TextView)childView.findViewById(R.id.contact_detail_phone);
				  
				  // Notes take their label from a fixed code passed to getSelf_type, not from the
				  // entry's own type.
				  title.setText(typeToName.getSelf_type("997") + ": ");
				  content.setText(note);
				    
				  profile_layout.addView(child);
				  drawLine(i, n_len, profile_layout);	
			}
			
			for(int i=0;i<o_len;i++){
				HBOrganization org = contact.getOrganization().get(i);
				// The organization name and the job title each get their own row, and only when
				// that string is non-empty. Both rows pass i and o_len to drawLine. With o_len 2
				// and both strings set at i=0, a divider follows each of the two rows.
				if(!org.getOrganization().equals("")){
					View childView = mInflater.inflate(R.layout.contact_detail_list, null);
					LinearLayout child = new LinearLayout(context);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					  child.setLayoutParams(params);
					  child.addView(childView);
					  
					  TextView title = (TextView)childView.findViewById(R.id.contact_detail_tv);
					  TextView content = (TextView)childView.findViewById(R.id.contact_detail_phone);
					  
					  title.setText(typeToName.getSelf_type("998") + ": ");
					  content.setText(org.getOrganization());
					    
					  profile_layout.addView(child);	
					  drawLine(i, o_len, profile_layout);
				}	
				
				if(!org.getTitle().equals("")){
					View childView = mInflater.inflate(R.layout.contact_detail_list, null);
					LinearLayout child = new LinearLayout(context);
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					  child.setLayoutParams(params);
					  child.addView(childView);
					  
					  TextView title = (TextView)childView.findViewById(R.id.contact_detail_tv);
					  TextView content = (TextView)childView.findViewById(R.id.contact_detail_phone);
					  
					  title.setText(typeToName.getSelf_type("999") + ": ");
					  content.setText(org.getTitle());
					    
					  profile_layout.addView(child);	
					  drawLine(i, o_len, profile_layout);	
				}
			}
			profile_layout.setVisibility(View.VISIBLE);
		}
		
		int i_len = contact.getImAddresses().size();
		if(i_len>0){
			for(int i=0;i<i_len;i++){
				View childView = mInflater.inflate(R.layout.contact_detail_list, null);
				LinearLayout child = new LinearLayout(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 
				    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				  child.setLayoutParams(params);
				  child.addView(childView);
				  
				  
				  String im_address = contact.getImAddresses().get(i).getName();
				  TextView title = (TextView)childView.findViewById(R.id.contact_detail_tv);
				  TextView content = (TextView)childView.findViewById(R.id.contact_detail_phone);
				  
				  // IM rows are labelled through getMethod_type, whereas addresses use
				  // getSelf_type.
				  title.setText(typeToName.getMethod_type(contact.getImAddresses().get(i).getType()) + ": ");
				  content.setText(im_address);
				  contact_layout.addView(child);
				  drawLine(i, i_len, contact_layout);
			}			
			contact_layout.setVisibility(View.VISIBLE);
		}
		
		int elen = contact.getEmail().size();//获取电子邮件长度
		if(elen>0){
			for(int i=0;i<elen;i++){
				View childView = mInflater.inflate(R.layout.contact_detail_list, null);
				LinearLayout child = new LinearLayout(context);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( 
				    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				  child.setLayoutParams(params);
				  child.addView(childView);
				  
				  final String email_address = contact.getEmail().get(i).getAddress();
				  TextView title = (TextView)childView.findViewById(R.id.contact_detail_tv);
				  TextView content = (TextView)childView.findViewById(R.id.contact_detail_phone);
				  ImageView emailImage = (ImageView)childView.findViewById(R.id.contact_detail_img);
				  
				  // Email labels are numbered by position and start at 1, so the first address
				  // reads as entry 1.
				  title.setText("邮箱" + (i+1) + ": ");
				  content.setText(email_address);
				  emailImage.setImageResource(R.drawable.email);
				  // Opens HBSendEmailApp with the tapped address under the "email_address" key.
				  child.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(v.getId()!=R.id.contact_detail_img){
								Bundle bundle = new Bundle();
								bundle.putString("email_address", email_address);
								HBScreenSwitch.switchActivity(context,HBSendEmailApp.class, bundle);
							}
						}
					});
					  
					  // ACTION_DOWN sets the selected drawable, and any other action clears it to
					  // transparent. Returning false leaves the event unconsumed, so the click
					  // listener above still fires.
					  child.setOnTouchListener(new OnTouchListener() {
							
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if(event.getAction() == MotionEvent.ACTION_DOWN){
									child.setBackgroundResource(R.drawable.contact_list_selected);
								}else{
									child.setBackgroundColor(Color.TRANSPARENT);
								}
								return false;
							}
				    });
					  
				  email_layout.addView(child);
				  drawLine(i, elen, email_layout);
			}			
			email_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Listeners are attached only when the contact has at least one phone or email. Otherwise the
	 * three buttons get none. Each listener checks the phone count again at click time, and with
	 * emails but no phones, the first click disables that button.
	 */
	private void initBottomBut(){
			if(contact.getPhone().size()>0 || contact.getEmail().size()>0){
				
				sms_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(contact.getPhone().size()>0){
							// More than one number opens the picker dialog. Exactly one number
							// goes straight to HBCreateComMessageApp with the name and the number.
							if(contact.getPhone().size()>1){
								sel_mult_phone(contact);
							}else{
								Bundle bundle = new Bundle();
								bundle.putString("NAME", contact.getDisplayName());
								bundle.putString("PHONE", contact.getPhone().get(0).getNumber());
								// These extras match the ones sel_mult_phone sends: "isCom", an
								// empty content string and an empty string under SHARE.
								bundle.putString("iscomOrrain", "isCom");
								bundle.putString("content", "");
								bundle.putSerializable("SHARE","");
								HBScreenSwitch.switchActivity(context, HBCreateComMessageApp.class,bundle);
							}
						}else{
							sms_layout.setEnabled(false);
						}
					}
				});
				
				favorite_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(contact.getPhone().size()>0){
							int result = 1;
							// An empty id goes to addRecodeToPavotites. Its return value is not
							// stored, so result stays 1 and the success notice shows. Otherwise,
							// result comes from addPeopleTOPavotites, where 1 means success and
							// any other value shows the failure notice.
							if(contact.getId().equals("")){
								HBContactManage.addRecodeToPavotites(context, contact);//添加通话记录到收藏夹
							}else{
								result = HBContactManage.addPeopleTOPavotites(context, contact.getId());//添加联系人到收藏夹
							}
							if(result == 1){
								HBDialogApp.notifyUser(context, "联系人添加到收藏夹");
							}else{
								HBDialogApp.notifyUser(context, "添加失败");
							}
						}else{
							favorite_layout.setEnabled(false);
						}
					}
				});
				
				share_layout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(contact.getPhone().size()>0){
							Bundle bundle = new Bundle();
							// Share sends the whole contact as a Serializable under SHARE, with
							// NAME and PHONE left empty. This is the reverse of the SMS path,
							// which fills NAME and PHONE and leaves SHARE empty.
							bundle.putSerializable("SHARE",contact);
							bundle.putString("iscomOrrain", "isCom");
							bundle.putString("NAME", "");
							bundle.putString("PHONE", "");
							bundle.putString("content", "");
							HBScreenSwitch.switchActivity(context, HBCreateComMessageApp.class,bundle);
						}else{
							share_layout.setEnabled(false);
						}
					}
				});				
			}
	}
	
	/**
	 * Bound to the back button, and it only closes this screen.
	 */
	private OnClickListener listen = new OnClickListener(){
		public void onClick(View v) {
			HBRecordDetailApp.this.finish();
		}
	};
	
	/*
	 * 
	 * 画线
	 * 
	 * */
	private void drawLine(int cur_position, int len, LinearLayout layout){
		// Adds a divider only between rows. With len 3, lines follow positions 0 and 1 but not 2,
		// and with len 1 no line is added. Each divider is two full-width views of height 1: one
		// with the line drawable, then one in white.
		if(cur_position<len-1){
			TextView line = new TextView(context);
			line.setBackgroundDrawable(getResources().getDrawable(R.drawable.line));
			ViewGroup.LayoutParams lineparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
			line.setLayoutParams(lineparams);
			line.setPadding(0, 5, 0, 0);
			TextView wline = new TextView(context);
			wline.setLayoutParams(lineparams);
			wline.setBackgroundColor(Color.WHITE);
			layout.addView(line);
			layout.addView(wline);
		}
	}
	
	
	/**
	 * 多个电话号码选择列表
	 * 
	 */
    public void sel_mult_phone(HBContact curContact) {
        // Inflates contact_mult_phone, adds one tappable row per number into its phone_layout and
        // shows the result in a new translucent Dialog. The Dialog is stored in mult_phone_dialog
        // so the row and cancel listeners can dismiss it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.contact_mult_phone, null);
        final LinearLayout title = (LinearLayout) view.findViewById(R.id.pop_title);
        title.setVisibility(View.VISIBLE);
        TextView line = (TextView)view.findViewById(R.id.pop_line);
        line.setVisibility(View.VISIBLE);
        TextView sel_nickname = (TextView)view.findViewById(R.id.sel_nickname);
        sel_nickname.setText(curContact.getDisplayName());
        ArrayList<HBPhone> sms_phone = curContact.getPhone();
        
        final int len = sms_phone.size();
        for (int i=0;i<len;i++){
        	final LinearLayout layout = new LinearLayout(context);
        	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
        			ViewGroup.LayoutParams.FILL_PARENT,
        			ViewGroup.LayoutParams.WRAP_CONTENT);
        	layout.setLayoutParams(params);
        	layout.setPadding(0, 6, 0, 0);
        	layout.setGravity(Gravity.CENTER_HORIZONTAL);
        	layout.setBackgroundResource(R.drawable.phonebg);

        	
        	// This looks up the same container on every pass, so all the rows go into one list in
        	// number order.
        	LinearLayout phonelayout = (LinearLayout)view.findViewById(R.id.phone_layout);
        	final String name = curContact.getDisplayName();
        	final TextView phone_tv = new TextView(context);
        	ViewGroup.LayoutParams num_params = new ViewGroup.LayoutParams(
        			ViewGroup.LayoutParams.WRAP_CONTENT,
        			ViewGroup.LayoutParams.WRAP_CONTENT);
        	phone_tv.setLayoutParams(num_params);
        	final String number = sms_phone.get(i).getNumber();
        	phone_tv.setText(number);
        	phone_tv.requestFocus();
        	phone_tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        	// The listener returns true, so it consumes every touch and this row's behaviour is
        	// driven only by touch events.
        	layout.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// ACTION_DOWN shows the pressed background. ACTION_UP restores it, starts
					// HBCreateComMessageApp with the same extras as the single-number path and
					// dismisses the dialog. Other actions leave the background as it is.
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						layout.setBackgroundResource(R.drawable.phonebg_sel);
					}else if(event.getAction() == MotionEvent.ACTION_UP){
						layout.setBackgroundResource(R.drawable.phonebg);
						
						Intent intent = new Intent();
						intent.setClass(HBRecordDetailApp.this.context,HBCreateComMessageApp.class);
						Bundle bundle = new Bundle();
						bundle.putString("NAME", name);
						bundle.putString("PHONE", number);
						bundle.putString("iscomOrrain", "isCom");
						bundle.putString("content", "");
						bundle.putSerializable("SHARE","");
						intent.putExtras(bundle);
						
						HBRecordDetailApp.this.context.startActivity(intent);
						mult_phone_dialog.dismiss();
					}
					return true;
				}
			});
        	
        	
        		layout.addView(phone_tv);
        		phonelayout.addView(layout);
        }

        Button cancel_btn = (Button) view.findViewById(R.id.cancel_call);
        cancel_btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                mult_phone_dialog.dismiss();
            }
        });
        // The dialog is created after the listeners but is shown before any of them can fire, so
        // the field is set by the time they run.
        mult_phone_dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        mult_phone_dialog.setContentView(view);
        mult_phone_dialog.show();
    }
    
    
    /**
     * Builds an HBCallManage for this number and name and lets choiceCallType handle it. Any
     * exception is caught and ignored, so a failure leaves the screen as it is.
     */
    private void showCallDialog(String phone, String call_name){
		try{
			HBCallManage manage = new HBCallManage(HBRecordDetailApp.this.context, phone, call_name);
			manage.choiceCallType();
		}catch(Exception e){}
	}
	
}
