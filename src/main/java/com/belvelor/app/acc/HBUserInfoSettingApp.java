/*
 * Activity screen for editing the user's profile: it fills account, nickname, gender, birthday,
 * city and self-description fields from the "content" string list in the launching intent, and
 * keeps the head image, the gender radio buttons and saveImg in step, whether the choice comes
 * from the buttons or from a two-item popup grid. Birthday is chosen in an AlertDialog wrapping a
 * DatePicker whose date lives in mYear, mMonth and mDay. The right button joins all fields into
 * one comma-separated string and sends it through HBServiceApp with handler attached. handler
 * reacts to the reply; on what 0 it stores nickname, head choice and self-description in
 * HBSystemInfo and pings HBScreenSwitch's handler.
 */
package com.belvelor.app.acc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.CommunityResponser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：修改用户的详细信息
 */
public class HBUserInfoSettingApp extends Activity{
	private Context context;
	private TextView acc;
	private TextView nickname;
	private RadioButton boy;
	private RadioButton girl;
	private ImageButton headimg;
	private EditText birthday;
	private EditText city;
	private TextView selfwrite_tv;
	private EditText selfwrite;
	private EditText nick;
	private ArrayList<String> content;
	/**
	 * Year, month and day parts of the incoming birthday; stays null when none was given, and the
	 * date dialog then starts from today.
	 */
	private String[] birthday_s=null;
	
	/**
	 * Index 0 is the boy image and index 1 the girl image, matching saveImg values "0" and "1" and
	 * the popup grid positions.
	 */
	private int [] images ={R.drawable.useinfo_boy_headimg
			  ,R.drawable.useinfo_girl_headimg };//头像图片

	//popwindow start
	private PopupWindow pw =null;
    private GridView gridview =null;
    //popwindow end
    
    //更改头像
    private String saveImg = "";//更新的头像："0"男，"1"女
    
	/**DatePickDialog**/
	private View opview;//最外层View
	private DatePicker datepicker;
	/**
	 * Date shown and picked in the dialog; mMonth is zero-based as in Calendar and DatePicker, so
	 * May is 4.
	 */
	private int mYear ;
	private int mMonth;
	private int mDay;
	private Button setOk;// 右边确定按钮
	private Button setCancel;// 左边取消按钮	
	private Calendar c;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.userinfosetting);
		context = this;
		Intent intent = getIntent();
		// Positions read from the list are 0 account, 1 nickname, 3 birthday, 4 city and 5
		// self-description.
		content = intent.getExtras().getStringArrayList("content");
		String nick_name="";
	
		headimg = (ImageButton)findViewById(R.id.userinfo_headimg);	
	    headimg.setOnClickListener(listener);
	    
		acc=(TextView)findViewById(R.id.acc_tv);
		acc.setText(content.get(0));
		//昵称
		nickname = (TextView)findViewById(R.id.nickname_tv);
		//个性写字
		selfwrite_tv = (TextView)findViewById(R.id.selfwrite_tv);
		//头像
		saveImg = HBSystemInfo.getUserhead();
		if(content.get(1)!=null)
		{
			nick_name = content.get(1).toString();
			nickname.setText(nick_name);
			HBSystemInfo.setNickname(nick_name);
		}
		
		girl = (RadioButton)findViewById(R.id.girl);
		boy = (RadioButton)findViewById(R.id.boy);
		// Any stored head value other than "0" shows the girl image and checks girl.
		if(saveImg.equals("0"))
		{
			headimg.setImageResource(images[0]);
			boy.setChecked(true);
		}
		else
		{
			headimg.setImageResource(images[1]);
			girl.setChecked(true);
		}
		boy.setOnCheckedChangeListener(checkListen);
		girl.setOnCheckedChangeListener(checkListen);
		
		birthday=(EditText)findViewById(R.id.accset_birthday);
		birthday.setInputType(InputType.TYPE_NULL);//屏幕不自动弹出输入法
		birthday.setOnClickListener(listener);
	    
		if(content.get(3)!=null){
			birthday.setText(content.get(3));
			if(!birthday.getText().toString().equals(""))
			{
				// Expects year-month-day, so "1990-05-07" gives parts "1990", "05" and "07".
				birthday_s=birthday.getText().toString().split("-");
			}
			
		}
		
		city = (EditText)findViewById(R.id.accset_city);
		if(content.get(4)!=null)
		{
			city.setText(content.get(4));
		}	
		selfwrite = (EditText)findViewById(R.id.accset_selfwrite);
		
		nick = (EditText)findViewById(R.id.accset_nickName);
		// nick_name starts as "" and is only replaced from position 1, so the nickname editor
		// shows empty text when none was passed.
		if(nick_name!=null)
		{
			nick.setText(nick_name);
		}
		
		if(content.get(5)!=null)
		{
			selfwrite.setText(content.get(5));
			selfwrite_tv.setText(content.get(5));
			HBSystemInfo.setUserSetInfo(content.get(5));
		}
		
		/**DatePickerDialog**/
		c = Calendar.getInstance();
		if (birthday_s != null) {
			 mYear = Integer.valueOf(birthday_s[0]);
			 // Subtracts one to match DatePicker's zero-based months: "05" becomes 4.
			 mMonth = Integer.valueOf(birthday_s[1])-1;
			 mDay = Integer.valueOf(birthday_s[2]);
		} else {
			 mYear = c.get(Calendar.YEAR);
			 mMonth = c.get(Calendar.MONTH);
			 mDay = c.get(Calendar.DAY_OF_MONTH);
		}
		// This view is inflated once and handed to the date dialog. showDialog keeps the dialog
		// built for id 0, so buildDateDialog and datepicker.init run only on the first open.
		opview = LayoutInflater.from(this).inflate(R.layout.datedialog, null);//加载页面布局
		// 跟时间有关的为控件：
		datepicker = (DatePicker) opview.findViewById(R.id.datepicker);
		// Looked up in the activity layout rather than in opview, so these are the screen's own
		// right and left buttons, routed through listener.
		setOk = (Button) findViewById(R.id.right_but);
		setCancel = (Button) findViewById(R.id.left_but);	
		/** 设置标题内容 **/
		TextView title = (TextView) findViewById(R.id.center_text);
		title.setText("个性设置");

		setOk.setOnClickListener(listener);
		setCancel.setOnClickListener(listener);
		
		//键盘监听
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		selfwrite.setOnKeyListener(sofyKey.keyListen);
	}
	
    /**
	 * @Title：根据所选性别更改头像
	 */
	private OnCheckedChangeListener checkListen=new OnCheckedChangeListener() {		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the button that becomes checked sets the image; the callback for the one being
			// unchecked is ignored. saveImg is not touched here but is set from girl.isChecked()
			// when the right button is pressed.
			if (buttonView.getId()==R.id.boy) {
				if (isChecked) {
					headimg.setImageResource(images[0]);
				}
					
			}
			else {
				if (isChecked) {
					headimg.setImageResource(images[1]);
					}
			}
		}
	};
	
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.right_but:
				
				// The fields are sent as one comma-joined string in a fixed order: account,
				// nickname, gender, birthday, city, self-description. Empty fields still add their
				// separator so that later fields keep their positions, and a comma typed in the
				// nickname, city or self-description is sent as a full-width comma for the same reason.
				StringBuffer buffer = new StringBuffer();
				// Worked example: account "a1", empty nickname, boy, birthday "1990-05-07", city
				// "X,Y", empty self-description gives "a1,,男,1990-05-07,X，Y,".
				if(!acc.getText().toString().equals(""))
				{
					buffer.append(acc.getText().toString());
				}else
				{
					buffer.append("");
				}
				if(!nick.getText().toString().equals(""))
				{
					buffer.append(",").append(nick.getText().toString().replace(",", "，"));
				}else
				{
					buffer.append(",").append("");
				}
				// saveImg is set here so a successful reply stores the gender actually submitted,
				// even if it was changed only through the radio buttons.
				if(girl.isChecked())
				{
					buffer.append(",").append("女");
					saveImg = "1";
				}else
				{
					buffer.append(",").append("男");
					saveImg = "0";
				}
				
				if(!birthday.getText().toString().equals(""))
				{
					buffer.append(",").append(birthday.getText().toString());
				}else
				{
					buffer.append(",").append("");
				}
				if(!city.getText().toString().equals(""))
				{
					buffer.append(",").append(city.getText().toString().replace(",", "，"));
				}else
				{
					buffer.append(",").append("");
				}
				if(!selfwrite.getText().toString().equals(""))
				{
					buffer.append(",").append(selfwrite.getText().toString().replace(",", "，"));
				}else
				{
					buffer.append(",").append("");
				}
				// handler is passed so the service can report back; the reply is handled in
				// handleMessage below.
				HBServiceApp service = new HBServiceApp(handler,context);
				service.sms_Community("0002",buffer.toString(),"","","","",0,1);
				break;
			case R.id.left_but:
				finish();
				break;
			case R.id.userinfo_headimg:
				updateHeadimg();
				break;
			case R.id.accset_birthday:
				// Leads to onCreateDialog with id 0, which builds the date dialog.
				showDialog(0);
				break;
			default:
				break;
			}
		}
	};
	
	  /**
		 * @Title：弹出popwindow界面选择头像
		 */
		private void updateHeadimg() {
			// Item order matters: position 0 is boy and 1 is girl, so girdListener can use the
			// clicked position directly as an index into images.
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("imageItem", images[0]);
			item.put("textItem", "男");
			items.add(item);
			
			Map<String, Object> item1 = new HashMap<String, Object>();
			item1.put("imageItem", images[1]);
			item1.put("textItem", "女");
			items.add(item1);
	
			SimpleAdapter adapter = new SimpleAdapter(context,
					items, R.layout.grid_item, new String[] { "imageItem",
							"textItem" }, new int[] { R.id.image_item,
							R.id.text_item });
	
			gridview = new GridView(context);
			gridview.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, GridView.LayoutParams.WRAP_CONTENT));
			gridview.setNumColumns(2);
			gridview.setGravity(Gravity.CENTER);
			gridview.setAdapter(adapter);
			gridview.setSelector(getResources().getDrawable(R.drawable.bottom_fun_selector));
			gridview.setOnItemClickListener(girdListener);
			// Preselects the grid cell for the current head choice.
			if(saveImg.equals("0"))
			{
				gridview.setSelection(0);
				gridview.requestFocus();
			}
			else
			{
				gridview.setSelection(1);
				gridview.requestFocus();
			}
			// A popup 200 pixels wide, created focusable so the grid takes input while it is
			// shown.
			pw = new PopupWindow(gridview,200, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			Drawable drawable = getResources().getDrawable(R.drawable.update_headimg_back);
			drawable.setAlpha(235);
			pw.setBackgroundDrawable(drawable);
			pw.setAnimationStyle(R.style.PopupAnimation);
			pw.showAtLocation(gridview, Gravity.CENTER, 0, 0); //显示一个窗口
		}
		
		private OnItemClickListener girdListener= new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Sets saveImg and checks the matching radio button, which fires checkListen and
				// sets the same image again.
				headimg.setImageResource(images[position]);
				if(position==0)
				{
					saveImg = "0";
					boy.setChecked(true);
				}
				else
				{
					saveImg = "1";
					girl.setChecked(true);
				}
				// pw always refers to the popup from the latest updateHeadimg call, so this closes
				// the one that was clicked.
				pw.dismiss();
			}
		};

	    
    //以下是弹出datepickerdialog;	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called by showDialog only the first time an id is shown; later calls reuse the dialog
		// built here.
		Dialog dialog;
		switch (id) {
		case 0:
			dialog = buildDateDialog(HBUserInfoSettingApp.this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * @Title：显示生日日期选择对话框
	 * @param accountSet 当前界面
	 * @return 日期对话框
	 */
	private Dialog buildDateDialog(HBUserInfoSettingApp accountSet) {
		// The change listener copies every scroll of the picker into mYear, mMonth and mDay, so
		// the OK button reads the values already shown.
		datepicker.init(mYear, mMonth, mDay,
				new DatePicker.OnDateChangedListener() {

					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						 mYear = year;
						 mMonth= monthOfYear;
						 mDay = dayOfMonth;
				}
			});

		Builder dialog_date = new AlertDialog.Builder(this);
		dialog_date.setTitle("设置日期");
		dialog_date.setIcon(R.drawable.date);

		dialog_date.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							mYear = year;
							mMonth = monthOfYear;
							mDay = dayOfMonth;
						}
					};

					public void onClick(DialogInterface dialog, int which) {
						// With mYear 1990, mMonth 4 and mDay 7 this writes "1990-05-07", the same
						// format onCreate splits on "-".
						birthday.setText(new StringBuilder().append(mYear)
													  .append("-")
													  .append(pad(mMonth + 1))
													  .append("-")
													  .append(pad(mDay)));
					}
				});

		// Cancel leaves mYear, mMonth and mDay at the last scrolled date, so the reused dialog
		// opens there and a later OK writes it.
		dialog_date.setNegativeButton("取消",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dialog_date.setView(opview);
		return dialog_date.create();
	}

	/**
	 * @Title：填充小于10的日期
	 * @param c
	 * @return
	 */
	private static String pad(int c) {
		// Zero-pads single-digit values: 5 gives "05", 12 gives "12".
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}
	//结束日期Dialog
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	int repeatCount = event.getRepeatCount();
		boolean back = false;
		// Only the first back event of a press closes the screen; repeats and all other keys
		// return false and fall through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && repeatCount == 0) {
	        finish();
			back = true;
		}
		return back;
    }
	
	/**
	 * Dispatches on msg.what; the reply cases cast msg.obj to CommunityResponser to show its
	 * description.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				HBDialogApp.simpleDialog(context, handler,R.string.dialog_title,
						((CommunityResponser) msg.obj).getDescription(),R.string.button_ok,0);
				//保存本地信息
				
				HBSystemInfo.setUserSetInfo(selfwrite.getText().toString());
				// saveImg holds the value set by the last submit or grid pick, "0" for boy or "1"
				// for girl.
				HBSystemInfo.setUserhead(saveImg);
				HBSystemInfo.setNickname(nick.getText().toString());
				// HBScreenSwitch may have no handler registered, so the notice with what 0 is sent
				// only when one exists.
				if (HBScreenSwitch.getHandler() != null) {
					try {
						Message ms = new Message();
						ms.what = 0;
						HBScreenSwitch.getHandler().sendMessage(ms);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 1:
				HBDialogApp.simpleDialog(context, null,R.string.dialog_title,
						((CommunityResponser) msg.obj).getDescription(),0, R.string.button_back);
				break;
			case HBDefine.ERRO_PASSWORD:
				HBDialogApp.simpleDialog(context, handler,R.string.dialog_title,
						((CommunityResponser) msg.obj).getDescription(),0, R.string.button_ok);
				break;
			case HBDefine.ERRO_ACCOUNT:
				HBDialogApp.simpleDialog(context, handler,R.string.dialog_title,
						((CommunityResponser) msg.obj).getDescription(),0, R.string.button_ok);
				break;
			case HBDefine.PRESS_LEFT:
				finish();
				break;
			case HBDefine.PRELL_RIGHT:
				// Moves to HBAccSettingApp through HBScreenSwitch.
				HBScreenSwitch.switchActivity(HBUserInfoSettingApp.this, HBAccSettingApp.class, null);
				break;
			default:
				break;
			}
			// Runs after every message, whatever its what value.
			HBDialogApp.destoryDialog();
			if((!Thread.currentThread().isInterrupted()))
				Thread.currentThread().interrupt();
		}
	};

}
