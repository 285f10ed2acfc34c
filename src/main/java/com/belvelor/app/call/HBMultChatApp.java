/*
 * Lets the user pick up to five contacts from a letter-indexed contact list and place one
 * multi-party call to them. onCreate loads the contacts, wires the list adapter, a search header
 * and a drawn A–Z strip whose touches jump the list while a floating window shows the touched
 * letter. Row taps toggle a contact in two parallel selections: savePhone (contacts the adapter
 * highlights) and choicePhone (id, name and number used for the call), counted by phone_size.
 * While the count is above zero a menu replaces the shared bottom bar and opens a dialog to remove
 * entries or call; handleer carries dialog results, removals and service responses back into these
 * lists.
 */
package com.belvelor.app.call;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.adapter.HBBaseAdapaer_multchat_dialog;
import com.belvelor.app.adapter.HBMultChatAdapter;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.contacts.HBCurContactInfo;
import com.belvelor.app.contacts.HBPhone;
import com.belvelor.app.contacts.manage.HBContactManage;
import com.belvelor.app.main.HBMainBottom;
import com.belvelor.app.tools.HBCheckPhone;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.HBFastFindContact;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.CallResponser;

import java.util.ArrayList;
import java.util.List;

	public class HBMultChatApp extends Activity {
		/**
		 * Cap on selected numbers, checked against phone_size, so a sixth pick shows a notice
		 * instead of being added.
		 */
		private static final int MAX_COUNT = 5;
		/**
		 * Contact of the most recently tapped row; the SEL_CONTACT branch reads it after the
		 * number-choice dialog returns, so it must be set before that dialog opens.
		 */
		private HBContact needSaveView;
		private Context context;
		private HBFastFindContact fastfind_contact;	//查找联系人信息
		private List<HBContact> tong_Group;	//通讯录分组信息
		private HBMultChatAdapter adapter;	//通讯录适配器
		private LinearLayout tongxunlu_but,tongxunlu,multcall_menu,keyword_layout; 		//通讯录展现按钮
		private ListView tong_list;	//通讯录列表
		private FrameLayout middle_view;
		private ImageView tongxunlu_img;
		private TextView mDialogText;
		private WindowManager mWindowManager;

		/**
		 * Height of one letter row in the index strip, set in onDraw and read by the touch
		 * listener; before the first draw it is 0 and no touch matches a row.
		 */
		private float font_h;
		/**
		 * Height of the shared middle area, read once here; onDraw derives the letter row height
		 * from it.
		 */
		private int middel_h;

		private AutoCompleteTextView tong_search;
		public ArrayList<HBContact> savePhone = new ArrayList<HBContact>();	//菜单号码信息
		public ArrayList<HBCurContactInfo> choicePhone = new ArrayList<HBCurContactInfo>(); //选择对话框里面的手机号

		private boolean tong_isDispaly = true;	//通讯录是否隐藏

		private int phone_size;				//保存手机号码个数
		private View bottom_view = null;	//保存底部view对象

		private Dialog dialog = null;
		/**
		 * While true the strip draws and reacts to touches; onDraw turns it off for good once rows
		 * would be shorter than 8 px.
		 */
		private boolean drawKeyWord;

		/**
		 * Index labels, 27 in all; row i of the strip draws and matches keywords[i].
		 */
		private String[] keywords = {"#","A","B","C","D","E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", 
			    "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

		private HBBaseAdapaer_multchat_dialog multchat_dialog_adapter; 

		/**
		 * Horizontal centre, in pixels, on which each strip letter is drawn.
		 */
		private int start_x = 25;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.multcall_main);
			
			// Must be true before the strip's first draw, otherwise onDraw never computes font_h.
			drawKeyWord = true;
			
			context = this;
			//************** 获取通讯录 *******//
			fastfind_contact = new HBFastFindContact();
			tong_Group = fastfind_contact.getContact_Phone();

			initwindowDialog();

			middle_view = HBMainBottom.getMiddlemodel();
			// If the middle view has not been laid out yet this is 0, so onDraw computes a
			// negative row height and switches the strip off.
			middel_h = middle_view.getHeight();

			tongxunlu = (LinearLayout)findViewById(R.id.tongxunlu);
			multcall_menu =  (LinearLayout)findViewById(R.id.multcall_menu_logolayout);

			//搜索布局
			tongxunlu_but = (LinearLayout)findViewById(R.id.tongxunlu_id);
			tongxunlu_but.setOnClickListener(tongListen);

			View search_view = LayoutInflater.from(context).inflate(R.layout.search_layout, null);
			tong_search = (AutoCompleteTextView)search_view.findViewById(R.id.phone_search);
			//******************************显示通讯录*****************************//
			tong_list = (ListView)findViewById(R.id.tongxunlu_list);
			tong_list.setOnItemClickListener(listListen);
			tongxunlu_img = (ImageView)findViewById(R.id.tongxunlu_img);
			// The search header takes list position 0, so each contact row sits one position after
			// its index in tong_Group; the click listener and the letter jump both correct for
			// that.
			tong_list.addHeaderView(search_view);
			
			// The adapter is given savePhone to mark selected rows; whenever savePhone is replaced
			// by a new list, setSavePhone must be called again.
			adapter = new HBMultChatAdapter(context,handleer,tong_Group,savePhone);
			tong_list.setAdapter(adapter);
			tong_list.requestFocus();
			//***** 搜索事件 *****//
			tong_search.setAdapter(adapter);
			// The same adapter backs the search box, and a drop-down height of 0 hides the
			// suggestion popup so typed text only drives the adapter.
			tong_search.setDropDownHeight(0);
			HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
			tong_search.setOnKeyListener(sofyKey.keyListen);
			keyword_layout = (LinearLayout)findViewById(R.id.keyword_layout);
			keyword_layout.addView(new HBContactLetter(context));
			// Touches on the layout holding the strip are handled by touchlis_letter.
			keyword_layout.setOnTouchListener(touchlis_letter);
			
		}
		
		/**
		 * Adds the big-letter popup as its own window. It is not focusable or touchable, so
		 * touches still reach the letter strip. Failures are swallowed and can leave mDialogText
		 * null; the touch listener catches the resulting exceptions. onPause removes the window
		 * again, and onResume adds it back.
		 */
		private void initwindowDialog(){
			
			if(mWindowManager != null){
				mWindowManager = null;
			}
			
			if(mDialogText != null){
				mDialogText = null;
			}
			
			try
			{
				WindowManager.LayoutParams lp = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						LayoutParams.TYPE_APPLICATION,
						LayoutParams.FLAG_NOT_FOCUSABLE
								| LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
				mWindowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);

				mDialogText = (TextView) LayoutInflater.from(context).inflate(R.layout.letter_position, null);
				mDialogText.setVisibility(View.INVISIBLE);
				mWindowManager.addView(mDialogText, lp);
			}
			catch(Exception e)
			{

			}
		} 
		private OnTouchListener touchlis_letter = new OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(drawKeyWord){
					try{
					float x = event.getX();
					float y = event.getY();

					if(event.getAction() == MotionEvent.ACTION_DOWN)
					{
						for(int i = 0; i < keywords.length; i++) {
							// A hit needs x inside the 40 px left band and y inside row i; for
							// example, with font_h 15 a touch at y 40 falls in row 2, "B".
							if(x >= 0 && x < 40 && y >= font_h * i && y < font_h * (i+1))
							{
								mDialogText.setText(keywords[i]);
								mDialogText.setVisibility(View.VISIBLE);
								int index;
								// Position of the first contact under that letter; -1 means none,
								// and the list stays where it is.
								index = fastfind_contact.getSelIndex_Phone(keywords[i]);
								if(index != -1)
								{
									// +1 skips the search header row
									if(index < tong_Group.size())
										tong_list.setSelection(index + 1);
								}
								// Only ACTION_DOWN looks a letter up, so dragging along the strip
								// does not move the list.
								return true;
							}
						}
					}
					else if(event.getAction() == MotionEvent.ACTION_UP)
					{
						// Lifting the finger hides the popup letter again.
						mDialogText.setVisibility(View.GONE);
					}
					}catch(Exception e){
						
				}
			}	
				// Every touch is consumed, even while the strip is disabled, so views beneath it
				// never receive it.
				return true;
			}
		};
		
		public class HBContactLetter extends View{
			
			public HBContactLetter(Context context) {
				super(context);
			}

			public HBContactLetter(Context context, AttributeSet attrs) {
				super(context, attrs);
			}
			
			
			@Override	
			protected void onDraw(Canvas canvas)
			{
				if(drawKeyWord){
				
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setColor(Color.GRAY);
					// Strip height is the middle area less the search button and a 14 px margin,
					// split into 27 equal rows: e.g. 500 − 60 − 14 = 426 gives font_h ≈ 15.8.
					float middle_h = middel_h - tongxunlu_but.getHeight() - 14;

					font_h = middle_h / keywords.length;

					// Below 8 px the strip switches itself off and the adapter gets setFix(false)
					// plus a refresh; the letters are still drawn in this one pass.
					if(font_h < 8){
						drawKeyWord = false;
						adapter.setFix(false);
						adapter.notifyDataSetChanged();
					}
					paint.setTextSize(font_h);
					paint.setColor(Color.rgb(128, 141, 167));

					for (int i = 0; i < keywords.length; i++) {
						float font_w = paint.measureText(keywords[i]);
						// Each letter is centred on start_x, with its baseline at the bottom edge
						// of its row.
						canvas.drawText(keywords[i], start_x - font_w / 2, font_h * (i+1), paint);
					}
				}
			}
		}

		
		//***************************** listner事件 **********************************//
		private OnItemClickListener listListen = new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemIndex, long id) 
			{
				// Subtracts the search header row so the position indexes tong_Group.
				int position = itemIndex - 1;
				needSaveView = tong_Group.get(position);
				ArrayList<HBPhone> phonelist = tong_Group.get(position).getPhone();
				int size = phonelist.size();
				// A contact's numbers may not be loaded yet; when the list is empty, numbers and
				// email are fetched through HBContactManage and stored on the list entry, so later
				// taps skip the lookup.
				if(size == 0){
					HBContact temp = HBContactManage.manageContactPhone(context, needSaveView);
					tong_Group.get(position).setPhone(temp.getPhone());
					tong_Group.get(position).setEmail(temp.getEmail());
					needSaveView = tong_Group.get(position);
					phonelist = tong_Group.get(position).getPhone();
					size = phonelist.size();
				}
				
				// A second tap on a selected contact removes it from both selections and refreshes
				// the highlight.
				if(savePhone.contains(needSaveView)){
					savePhone.remove(needSaveView);
					removeFromChoiceContact(needSaveView);
					adapter.setSavePhone(savePhone);
					adapter.notifyDataSetChanged();
				}
				else
				{
						// phone_size counts choicePhone entries, so this stops a sixth selection.
						if(phone_size == MAX_COUNT)
						{
							HBDialogApp.notifyUser(context, "最多只能选择5个被叫号码！");
						}
						else
						{
							// A single number is added at once; with several, choicePhoneDialog
							// asks which one and reports back through handleer as SEL_CONTACT.
							if(size == 1){
								savePhone.add(needSaveView);
								addToChoiceContact(needSaveView);
								adapter.setSavePhone(savePhone);
								adapter.notifyDataSetChanged();
							} else {
								HBDialogApp.choicePhoneDialog(context, handleer, needSaveView.getId(),
										needSaveView.getDisplayName(), phonelist);
							}
						}
				}
			}
		};
		private OnClickListener tongListen = new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Toggles the list and its arrow icon; when shown again an empty contact list
				// stays hidden.
				if(!tong_isDispaly)
				{	//显示
					tong_isDispaly = true;
					tongxunlu_img.setImageResource(R.drawable.arrow_down);

					if(tong_Group.size() > 0) {
						tong_list.setVisibility(ListView.VISIBLE);
					}
					// Weight 1 lets the contacts block take the remaining height.
					tongxunlu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT,1.0f));
				}
				else
				{	//隐藏
					tong_isDispaly = false;
					tongxunlu_img.setImageResource(R.drawable.arrow_up);
					tong_list.setVisibility(LinearLayout.GONE);
				}
			}
		};
		private android.view.View.OnClickListener menucall_click = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				// Back and add only close the dialog; the selection stays as it is.
				case R.id.contact_detail_out_back:
				case R.id.addbtn:
					if(dialog !=null)
						dialog.dismiss();
					break;
				case R.id.callbtn:
					int len = choicePhone.size();
					if(len > 0){
						
						HBServiceApp server = new HBServiceApp(handleer, context,true,true);
						
						// The array has one slot per chosen entry; an entry with a null or empty
						// number leaves its slot null and adds no name.
						String[] multchat_phone = new String[len];
						StringBuffer names = new StringBuffer();
						for(int i = 0; i < len; i++)
						{	
							if(choicePhone.get(i).getPhone() != null && !"".equals(choicePhone.get(i).getPhone())) { 
								// Each number passes through HBCheckPhone.checkPhone before
								// dialling, and names are joined with a trailing comma, e.g.
								// "Ann,Bo,".
								multchat_phone[i] = HBCheckPhone.checkPhone(choicePhone.get(i).getPhone());
								
								names.append(choicePhone.get(i).getName()).append(",");
							}
						}
						server.phone_call("0001", multchat_phone, "", names.toString(),
								false, 0, 1);
						// Once the call is handed to the service, menu_Diss clears the whole
						// selection.
						menu_Diss(); 
					}else{
						HBDialogApp.notifyDialog(context,"确定","提示", "请选择号码！");
					}
					break;
				}
			}
		};
		
		//*************************选取电话号码菜单*********************************//
		private void addToChoiceContact(HBContact curView)
		{
			if(choicePhone == null) 
				choicePhone = new ArrayList<HBCurContactInfo>();

			// Duplicates are found by contact id, so a contact already chosen keeps its first
			// entry and the count is unchanged.
			boolean isAdd = true;
			int size = choicePhone.size();

			for(int i = 0; i < size; i++)
			{
				if(choicePhone.get(i).getId().equals(curView.getId()))
				{
					isAdd = false;
					break;
				}
			}
			if(isAdd)
			{
				HBCurContactInfo curCont = new HBCurContactInfo();
				curCont.setId(curView.getId());
				curCont.setName(curView.getDisplayName());
				// Only the first number is stored; the SEL_CONTACT branch passes a contact that
				// holds just the chosen number.
				curCont.setPhone(curView.getPhone().get(0).getNumber());
				choicePhone.add(curCont);
				this.phone_size++;
				showMenu(this.phone_size);
			}  
		}
		
		private void removeFromChoiceContact(HBContact curView)
		{
			if(choicePhone != null)
			{
				int size = choicePhone.size();
				for(int i = 0; i < size; i++)
				{	
					// Removes the first entry with a matching id; if none matches, phone_size is
					// unchanged but the menu is still refreshed.
					if(choicePhone.get(i).getId().equals(curView.getId()))
					{
						choicePhone.remove(i);
						this.phone_size--;
						break; 
					}
				}
				showMenu(this.phone_size);
				
			}  
		}
		
		//显示电话本底部按钮
		private void showMenu(int phonesize) {
		
			// The bottom bar is shared through HBMainBottom.bottom; its height is reused so the
			// call menu takes exactly its place.
			bottom_view = HBMainBottom.bottom.getBottomView();
			int height = bottom_view.getHeight();
			if(phonesize >= 1){
				bottom_view.setVisibility(View.GONE);
				multcall_menu.setVisibility(LinearLayout.VISIBLE);
				multcall_menu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height));
				RelativeLayout tv = (RelativeLayout)findViewById(R.id.menu_layout);
				// Set again on each call with a count of one or more; tapping the menu opens the
				// selection dialog via menuCall.
				tv.setOnClickListener (new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						menuCall();
					}
				});
			
			}else if(phonesize == 0 ){
				// At zero both selection lists are replaced with empty ones and any open dialog is
				// closed, so no stale entries remain.
				bottom_view.setVisibility(View.VISIBLE);
				multcall_menu.setVisibility(LinearLayout.GONE);
				savePhone = new ArrayList<HBContact>();
				adapter.setSavePhone(savePhone);
				adapter.notifyDataSetChanged();
				
				choicePhone = new ArrayList<HBCurContactInfo>();
				
				if(dialog != null) 
					dialog.dismiss();
			}
		}
		
		public void menuCall(){
			
			if(choicePhone.size() == 0){
				HBDialogApp.notifyDialog(context,"确定","提示", "您还选择号码，请先选择号码！");
			}else{
				// The dialog lists choicePhone directly, so removals made in handleer show up
				// after its adapter refresh.
				dialog = new Dialog(context,R.style.promptdialog);
				dialog.setContentView(R.layout.multcall_dialog_main);
				dialog.show();
				
				ListView myListView = (ListView) dialog.findViewById(R.id.multcall_dialog_listview);
				multchat_dialog_adapter = new HBBaseAdapaer_multchat_dialog(context,choicePhone,R.layout.multchat_dialog_list);
				myListView.setAdapter(multchat_dialog_adapter);
				myListView.requestFocus();
				myListView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(
							AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped row's delete icon switches to its selected image; the removal
						// itself happens in handleer's DELL_CONTACT branch.
						ImageView del_btn = (ImageView)view.findViewById(R.id.multchat_dialog_list_delbtn);
						del_btn.setImageResource(R.drawable.multcall_del_sel);
						
						Message msg = new Message();
						msg.what = HBDefine.DELL_CONTACT;
						msg.obj = choicePhone.get(position);
						handleer.sendMessage(msg);
						multchat_dialog_adapter.notifyDataSetChanged();
					}
				});
				
				Button call_btn = (Button)dialog.findViewById(R.id.callbtn);
				// Call and add buttons share menucall_click, which tells them apart by view id.
				call_btn.setOnClickListener(menucall_click);
				Button add_btn = (Button)dialog.findViewById(R.id.addbtn);
				add_btn.setOnClickListener(menucall_click);
				
			}
			
		}

		
		
		/**
		 * Clears both selections and sets the count straight to 0 without going through showMenu,
		 * then hands the adapter the new empty savePhone.
		 */
		private void menu_Diss() {
			multcall_menu.setVisibility(LinearLayout.GONE);
			bottom_view.setVisibility(View.VISIBLE);
			this.savePhone = new ArrayList<HBContact>();
			this.choicePhone = new ArrayList<HBCurContactInfo>();
			this.phone_size = 0;
			adapter.setSavePhone(this.savePhone);
			adapter.notifyDataSetChanged();
			if(dialog != null)
				dialog.dismiss();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back first clears a non-empty search, otherwise closes an open call menu; in any
			// other case it returns false so default back handling runs.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
				if(!tong_search.getText().toString().equals("")){
					tong_search.setText("");
					// 加载适配器
		    		adapter.notifyDataSetChanged();
		    		return true;
				}else{
					if(multcall_menu.getVisibility() == View.VISIBLE) {
						menu_Diss();
						return true;
					}
				}
			}
			return false;
		}

		//**************************** event handler ******************************//
		private Handler handleer = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HBDefine.PRELL_RIGHT: 
					HBScreenSwitch.switchActivity(context,HBAccSettingApp.class,null);
					break;
				case 0:
				case 1:
					// Cases 0 and 1 show the service response description in a dialog with an OK
					// button.
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, 
							((CallResponser) msg.obj).getDescription(), R.string.button_ok, 0);
					HBDialogApp.destoryDialog();
					if (Thread.currentThread().isInterrupted()) {
						Thread.currentThread().interrupt();
					}
					break;
				case HBDefine.ERRO_ACCOUNT:
				case HBDefine.ERRO_PASSWORD:
					// Account and password errors pass handleer to the dialog and put the OK label
					// in the other button slot.
					HBDialogApp.simpleDialog(context, handleer, R.string.dialog_title, 
							((CallResponser) msg.obj).getDescription(), 0, R.string.button_ok);
					HBDialogApp.destoryDialog();
					if (Thread.currentThread().isInterrupted()) {
						Thread.currentThread().interrupt();
					}
					break;
				case HBDefine.DELL_CONTACT://多方通话菜单删除
					HBCurContactInfo del_cont = (HBCurContactInfo)msg.obj;
					
					// The count drops once, when the contact is found in savePhone; the matching
					// removal from choicePhone leaves it alone.
					int len = savePhone.size();
					for(int j = 0; j < len; j++){
						if(savePhone.get(j).getId().equals(del_cont.getId())){
							savePhone.remove(j);
							phone_size--;
							break;
						}
					}
					 
					int size = choicePhone.size();
					for(int i = 0; i < size; i++){
						if(choicePhone.get(i).getId().equals(del_cont.getId())){
							choicePhone.remove(i);
							break;
						}
					}
					
					multchat_dialog_adapter.notifyDataSetChanged();
					adapter.setSavePhone(savePhone);
					adapter.notifyDataSetChanged();
					
					//刷新
					tong_list.invalidateViews();
					// If the count has reached 0, showMenu restores the bottom bar and closes the
					// dialog.
					showMenu(phone_size);
					break;
				case HBDefine.SEL_CONTACT://多方通话进入选方框  选择完后处理自定义contact
					try{
					HBCurContactInfo selphone = (HBCurContactInfo)msg.obj;
					// The highlighted entry is the tapped contact needSaveView, while the call
					// list gets a one-number copy built from the chosen number; any exception here
					// is swallowed.
					savePhone.add(needSaveView);
					HBContact contact = new HBContact();
					contact.setId(selphone.getId());
					contact.setDisplayName(selphone.getName());
					ArrayList<HBPhone> p = new ArrayList<HBPhone>();
					HBPhone phone = new HBPhone(selphone.getPhone(),"0");
					p.add(phone);
					contact.setPhone(p);
					
					addToChoiceContact(contact);
					
					adapter.setSavePhone(savePhone);
					adapter.notifyDataSetChanged();
					}catch(Exception e){}
					break;
				case HBDefine.UPDATA_ADAPTER_LIST://完成后到这里处理，只留着界面处理
					// Replaces the list that row clicks and letter jumps read, then refreshes the
					// adapter.
					tong_Group = ((List<HBContact>) msg.obj);
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		@Override
		public void onResume(){
			super.onResume();
			// The letter popup removed in onPause is added again.
			if(mDialogText == null || mDialogText.getParent() == null){
				initwindowDialog();
			}
		}

		@Override
		public void onPause(){
			super.onPause();
			try
			{
				if(mWindowManager != null && mDialogText != null){
					// Any exception while removing the popup window is ignored.
					mWindowManager.removeView(mDialogText);
				}}catch(Exception e){
					
				}
		}
	}
