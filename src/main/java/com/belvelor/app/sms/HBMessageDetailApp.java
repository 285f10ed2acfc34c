/*
 * Shows the messages of one conversation, chosen by the PHONE and NAME extras of the launching
 * Intent, and lets the user send a reply, open a related message list, or select messages to
 * delete or forward. onCreate loads the rows into cGroupData, and the inner adapter reads that
 * list directly, so any removal from it shows after notifyDataSetChanged. The edit button toggles
 * a selection mode by installing a new adapter whose flag shows the selection icons. Selected rows
 * gather in savePhone, which getView reads to draw check marks and the delete/forward counters,
 * and which the menu listener consumes. Edit mode depends on layout() having set listview and
 * adapter, and on menu_Op() having bound the menu views that getView updates.
 */
package com.belvelor.app.sms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.tools.HBShowDialogInfo;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.HBGetMessageByPhone;
import com.belvelor.db.util.HBSMSUtil;
import com.belvelor.services.app.HBServiceApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HBMessageDetailApp extends Activity {
	/**
	 * Shared row list: the adapter, the tap handler and the delete handler all work on this one
	 * instance, which onCreate replaces with the loaded data.
	 */
	private List<HashMap<String, Object>> cGroupData=new ArrayList<HashMap<String, Object>>();
	private Intent intent;
	private Bundle bundle;
	private String phone,name;
	private Context context;
	private Button sms_main;
	private TextView title;
	private Button send;
	private Button edit_btn;
	private LinearLayout sms_bottom_layout,sms_menu_layout;
	private LinearLayout dellayout,forwardlayout;
	private ImageView delimg,forwardimg;
	private TextView deltxt,forwardtxt;
	private HBBaseAdapter_detailmsg adapter;
	/**
	 * True while selection mode is on; both the item tap handler and the back key branch on it.
	 */
	private boolean isback;
	private EditText msgContent;
	private Button rainbtn;
	private HBGetMessageByPhone getDataByPhone;
	private ListView listview=null;
	/**
	 * Null outside selection mode and until the first tap in it. Rows are matched with equals, so
	 * two rows with equal maps count as the same selection.
	 */
	private ArrayList<HashMap<String, Object>> savePhone=null;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_details);
        context=this;
        getDataByPhone=new HBGetMessageByPhone();
        title=(TextView)findViewById(R.id.center_text);
        sms_main=(Button)findViewById(R.id.left_but);
        sms_main.setText("返回");
        sms_main.setOnClickListener(senListent);
        edit_btn=(Button)findViewById(R.id.right_but);
        edit_btn.setText("编辑");
        edit_btn.setOnClickListener(senListent);
        send=(Button)findViewById(R.id.detail_message_send);
        send.setOnClickListener(senListent);
        msgContent=(EditText)findViewById(R.id.detail_message_content);
        HBSoftKeyAction sofyKey=new HBSoftKeyAction(context);
        msgContent.setOnKeyListener(sofyKey.keyListen);
        intent=this.getIntent();
        bundle=intent.getExtras();
        // The Intent must carry extras; if it has none, getExtras returns null and this line
        // throws.
        phone=bundle.getString("PHONE");
        name=bundle.getString("NAME");
        title.setText(name);
        rainbtn=(Button)findViewById(R.id.detail_rainmsg_btn);
        rainbtn.setOnClickListener(senListent);
        // Must load before layout(), which decides from the row count whether a list and adapter
        // are set up at all.
        cGroupData=getDataByPhone.getDataByPhone(phone);
        layout();
        HBDialogApp.destoryDialog();
        sms_bottom_layout=(LinearLayout)findViewById(R.id.sms_detail_bottom_layout);
        sms_menu_layout=(LinearLayout)findViewById(R.id.sms_detail_menu_layout);
        
    }
    private void layout(){
    	int len=cGroupData.size();
    	// listview and adapter are only assigned when the conversation has at least one message;
    	// without one there is nothing to edit.
    	if(len!=0){
    		for(int i=0;i<len;i++){
    			listview=(ListView)findViewById(R.id.msg_detail_listview);
    			 // Built with false, so rows show no selection icon until edit mode swaps in
    			 // another adapter.
    			 adapter=new HBBaseAdapter_detailmsg(false);
    			listview.setAdapter(adapter);
    			listview.setSelector(R.drawable.selector_sms);
    			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    				@Override
    				public void onItemClick(AdapterView<?> parent, View view, int position,
    						long id) {
    					// in edit mode a tap toggles the message's selection
    					if(isback){
    						// Created lazily, so a non-null savePhone also tells getView to draw
    						// selection state and counters.
    						if(savePhone==null){
    							savePhone=new ArrayList<HashMap<String,Object>>();
    						}
    						HashMap<String, Object> row=cGroupData.get(position);
    						if(savePhone.contains(row)){
    							savePhone.remove(row);
    						}
    						else{
    							savePhone.add(row);
    						}
    						// Redraws the rows so getView refreshes the check icons and the counts
    						// in the menu.
    						adapter.notifyDataSetChanged();
    					}
    				}
    			});
    		}
    	}
    	else{
    		// With no rows the edit button is disabled, so the edit branch that uses listview and
    		// adapter cannot run.
    		edit_btn.setEnabled(false);
    	}
    }
    private View.OnClickListener senListent=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.detail_message_send:
			{
				// Only an exactly empty text is rejected; whitespace-only text is sent.
				if (msgContent.getText().toString().equals("")) {
					HBDialogApp.notifyUser(context, "请输入短信内容！");
				}
				else {
					try {
						HBServiceApp service;
						HBShowDialogInfo diaInfo = new HBShowDialogInfo(context,
								true);
						// The service reports progress and results through the handler of the
						// dialog helper built above.
						service = new HBServiceApp(diaInfo.handler, context);
						service.sms_Community("0008", msgContent.getText()
								.toString(), phone, name, "1", "1", 0,
								1);
					} catch (Exception e) {
					}
				}
			}
				break;
			case R.id.detail_rainmsg_btn:
			{
				Bundle bundle=new Bundle();
				bundle.putString("NAME", name);
				bundle.putString("PHONE", phone);
				HBScreenSwitch.switchActivity(context, HBRainMessageListApp.class, bundle);
				HBScreenSwitch.setContext(context);
			}
				break;
			case R.id.left_but:
			{
				finish();
			}
				break;
			case R.id.right_but:
			{
				// The current mode is read from the button label, which must stay in step with
				// isback.
				if(edit_btn.getText().equals("编辑")){
					isback=true;
					edit_btn.setText("取消");
					// A new adapter is needed because isDisplay is fixed at construction.
					adapter=new HBBaseAdapter_detailmsg(true);
					listview.setAdapter(adapter);
					listview.setSelector(R.drawable.selector);
					
					// Binds the menu views and resets both counters to zero before any row redraw
					// touches them.
					menu_Op();
					sms_bottom_layout.setVisibility(View.GONE);
					sms_menu_layout.setVisibility(View.VISIBLE);
				}
				else{
					
					isback=false;
					edit_btn.setText("编辑");
					
					adapter=new HBBaseAdapter_detailmsg(false);
					listview.setAdapter(adapter);
					listview.setSelector(R.drawable.selector_sms);
					
					sms_bottom_layout.setVisibility(View.VISIBLE);
					sms_menu_layout.setVisibility(View.GONE);
					// Dropping the selection makes getView stop drawing check marks and counters.
					savePhone=null;
				}
				
			}
				break;
			default:
				break;
			}
			
		}
	};
    private View.OnClickListener clicklis=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.del_layout:
			{
				// Each message is deleted by matching address, body and date against phone, the
				// row's content and the row's time. The loop always takes index 0 until the list
				// is empty; with two rows selected, deleteSMS runs twice and both rows leave
				// cGroupData.
				String[] whereArgs={"address","body","date"};
				if(savePhone!=null && savePhone.size()>0){
					while(savePhone.size()>0){
						String[] whereValues={phone,savePhone.get(0).get(getDataByPhone.CONTENT).toString(),savePhone.get(0).get(getDataByPhone.TIME).toString()};
						HBSMSUtil.deleteSMS(whereArgs, whereValues);
						cGroupData.remove(savePhone.get(0));
						savePhone.remove(0);
					}
					adapter.notifyDataSetChanged();
					// A message with what set to 0 goes to whatever handler HBScreenSwitch holds,
					// and only when one is set.
					if(HBScreenSwitch.getHandler()!=null){
						try{
							
							Message message=new Message();  
							message.what = 0;
							HBScreenSwitch.getHandler().sendMessage(message);
			            }catch(Exception e){
			            	e.printStackTrace();
			            }  
					}
					// Deleting the last message closes the screen, since nothing is left to show.
					if(cGroupData.size()==0){
						finish();
					}
				}
			}
				break;
			case R.id.forward_layout:	
			{
					Bundle bundle=new Bundle();
					// Selected bodies are joined in selection order, each preceded by four spaces:
					// "a" then "b" gives "    a    b". With nothing selected no screen opens.
					String forward_content="";
					if(savePhone!=null && savePhone.size()>0){
						for(int i=0;i<savePhone.size();i++){
							String content = savePhone.get(i).get(getDataByPhone.CONTENT).toString();
							forward_content =forward_content+"    "+content;
						}
						bundle.putString("content",forward_content);
						bundle.putSerializable("SHARE", "");
						bundle.putString("iscomOrrain", "isCom");
						bundle.putString("NAME", name);
						bundle.putString("PHONE", phone);
						HBScreenSwitch.switchActivity(context, HBCreateComMessageApp.class,
								bundle);
						HBScreenSwitch.setContext(context);
					}
			}
				break;
			default:
				break;
			}
			
		}
	};
    private void menu_Op(){
    	dellayout=(LinearLayout)findViewById(R.id.del_layout);
    	forwardlayout=(LinearLayout)findViewById(R.id.forward_layout);
    	deltxt=(TextView)findViewById(R.id.sms_menu_deltxt);
    	forwardtxt=(TextView)findViewById(R.id.sms_menu_forwardtxt);
    	deltxt.setText("删除(0)");
    	forwardtxt.setText("转发(0)");
    	delimg=(ImageView)findViewById(R.id.sms_menu_del);
    	dellayout.setOnClickListener(clicklis);
    	// Saves the original text colors so they can be restored when the press ends.
    	final ColorStateList txtColor=forwardtxt.getTextColors();
    	forwardimg=(ImageView)findViewById(R.id.sms_menu_forward);
		forwardlayout.setOnClickListener(clicklis);
    	forwardlayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					forwardtxt.setTextColor(0xFFFFFFFF);
					forwardimg.setImageResource(R.drawable.sms_forward_sel);
				}
				else if(event.getAction() == MotionEvent.ACTION_UP){
					forwardtxt.setTextColor(txtColor);
					forwardimg.setImageResource(R.drawable.sms_forward);
				}
				// Returning false leaves the event unconsumed, so the click listener still
				// receives the tap.
				return false;
			}
		});
    }
    /**
     * In selection mode Back undoes the same state that the cancel button does; otherwise it
     * closes the screen. Other keys, and repeated Back events, return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean flag=true;
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
    		if(isback){
    			isback=false;
    			adapter=new HBBaseAdapter_detailmsg(false);
    			listview.setAdapter(adapter);
    			sms_menu_layout.setVisibility(View.GONE);
    			sms_bottom_layout.setVisibility(View.VISIBLE);
    			edit_btn.setText("编辑");
    			listview.setSelector(R.drawable.selector_sms);
    			savePhone=null;
    		}
    		else{
    			finish();
    		}
    	}
    	else{
    		flag=false;
    	}
    	return flag;
    }
    /**
     * Reads cGroupData and savePhone from the enclosing activity instead of holding its own copy.
     */
    public class HBBaseAdapter_detailmsg extends BaseAdapter{
    	private LayoutInflater  	layoutInflater;
    	private boolean isDisplay;
		public HBBaseAdapter_detailmsg(boolean display){
			isDisplay=display;
		}

		@Override
		public int getCount() {
			return cGroupData.size();
		}

		@Override
		public Object getItem(int position) {
			return cGroupData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id; rows have no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view to reuse.
			if(convertView==null){
				layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView=layoutInflater.inflate(R.layout.msg_detail_list, null, false);
			}
			TextView time=(TextView)convertView.findViewById(R.id.msg_detail_time);
			time.setText(cGroupData.get(position).get(getDataByPhone.TIME).toString());
			TextView content=(TextView)convertView.findViewById(R.id.msg_detail_content);
			content.setText(cGroupData.get(position).get(getDataByPhone.CONTENT).toString());
			// Only makes the icon visible; which image it shows is chosen below from savePhone.
			if(isDisplay){
				ImageView sel_img=(ImageView)convertView.findViewById(R.id.msg_detail_selimg);
				sel_img.setVisibility(View.VISIBLE);
			}
			// This also refreshes the menu from inside row drawing: with three rows selected both
			// menu images switch to their selected form and the labels read 删除(3) and 转发(3).
			if(savePhone!=null){
				HashMap<String, Object> curView=cGroupData.get(position);
				ImageView sel_img=(ImageView)convertView.findViewById(R.id.msg_detail_selimg);
				if(savePhone.contains(curView)){
					sel_img.setImageResource(R.drawable.sms_selected_sel);
				}
				else{
					sel_img.setImageResource(R.drawable.sms_selected);
				}
				if(savePhone.size()>0){
					delimg.setImageResource(R.drawable.sms_menu_del_sel);
					forwardimg.setImageResource(R.drawable.sms_forward_sel);
				}
				else{
					delimg.setImageResource(R.drawable.sms_menu_del);
					forwardimg.setImageResource(R.drawable.sms_forward);
				}
				deltxt.setText("删除("+savePhone.size()+")");
				forwardtxt.setText("转发("+savePhone.size()+")");
			}
			return convertView;
		}
    	
    }
}
