/*
 * Runs the contacts screen: it loads phone and email contacts from HBFastFindContact into two
 * collapsible ListViews, each with a search box header, and fills a header with the user's
 * nickname, info, head image and level. An alphabet strip beside each list scrolls the open list
 * to a touched letter. A floating letter popup is added to the window in onCreate or onResume and
 * removed in onPause. phone_isDispaly and email_isDispaly mark the open list for both the section
 * toggles and the strip. The handler field is given to the adapters, service request and detail
 * view, and turns their messages into list refreshes, settings screens or dialogs.
 */
package com.belvelor.app.call;

import android.app.Activity;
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
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.belvelor.app.acc.HBUserInfoSettingApp;
import com.belvelor.app.adapter.HBContact_Phone_Adapter;
import com.belvelor.app.adapter.HBContact_email_Adapter;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.main.HBMainBottom;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.HBFastFindContact;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.CommunityResponser;
import com.belvelor.services.response.bean.ComponentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 通讯录主页面
 * 
 * 
 */
public class HBContactApp extends Activity {

	/**
	 * Set true in onCreate and turned false in onDraw when letters would be too small; while false
	 * the strip draws nothing and its touch listener ignores touches.
	 */
	private boolean drawKeyWord;
	private Context context;
	private LinearLayout logolayout;
	private LinearLayout contact_phone;
	private RelativeLayout phone_but;
	private ImageView phone_img;
	private ListView phone_listview;
	private FrameLayout phone_layout;
	private AutoCompleteTextView phone_textView;

	private ListView email_listview;
	private RelativeLayout email_but;
	private ImageView email_img;
	private FrameLayout email_layout;
	private AutoCompleteTextView email_textView;

	private TextView nickName;
	private TextView userInfo;
	public ImageView headImage;
	public Button callImage;
	public TextView head_nick_text;
	private LinearLayout keyword_phone_layout;
	private LinearLayout keyword_email_layout;

	/**
	 * Phone contacts shown by phone_adapter; handler messages can replace this list, and only
	 * REFRESH_CONTACTS also passes the new list to the adapter through setGroup.
	 */
	private ArrayList<HBContact> group = new ArrayList<HBContact>();
	/**
	 * Email contacts; its size decides whether the email section is hidden in onCreate and how
	 * many section headers onDraw subtracts.
	 */
	private ArrayList<HBContact> group_email = new ArrayList<HBContact>();

	private HBContact_Phone_Adapter phone_adapter;
	private HBContact_email_Adapter email_adapter;

	/**
	 * The toggles only set one flag true while setting the other false, so at most one is true;
	 * both are false when every section is collapsed.
	 */
	private boolean phone_isDispaly = true; // 判断电话列表是否显示
	private boolean email_isDispaly = false; // 判断email列表是否显示
	private ImageView user_btn;
	private LinearLayout logo_title;
	private TextView level_textview;
	private ImageView level_imageview;
	private HBFastFindContact fastfind_contact;
	/**
	 * Index 0 is used when HBSystemInfo.getUserhead() is "0", index 1 for any other value.
	 */
	private int[] images = { R.drawable.useinfo_boy_headimg,
			R.drawable.useinfo_girl_headimg };
	/**
	 * Highlighted row, so the next selection can clear its background.
	 */
	private View view; // 记录上一个被点击的view

	private FrameLayout middle_view = null;
	private WindowManager mWindowManager;
	private TextView mDialogText;

	/**
	 * Height of one letter band in the strip; onDraw sets it and the touch listener uses it to map
	 * a y position to a letter.
	 */
	private float font_h;
	/**
	 * Cached on the first draw that yields a positive value; stays 0 or below until then, so it is
	 * computed again.
	 */
	private float middle_h;

	/**
	 * Parallel to level_tv: the same index picks the icon and the label for one level.
	 */
	private int[] level_img = { R.drawable.experience_user,
			R.drawable.general_user, R.drawable.gold_user,
			R.drawable.platinum_user, R.drawable.diamond_user,
			R.drawable.imperial_crown };
	private String[] level_tv = { "体验用户", "普通用户", "黄金用户", "白金用户", "钻石用户", "皇冠用户" };

	/**
	 * 27 entries, "#" then A to Z, drawn top to bottom in this order.
	 */
	private String[] keywords = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * Horizontal centre of each letter in pixels; touches count only with x from 0 up to but not
	 * including 40.
	 */
	private int start_x = 25;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main);
		drawKeyWord = true;
		logolayout = (LinearLayout) findViewById(R.id.logolayout);
		fastfind_contact = new HBFastFindContact();
		// Both lists are read once here; later changes arrive through handler.
		group = fastfind_contact.getContact_Phone();
		group_email = fastfind_contact.getContact_Email();
		// 设置昵称
		nickName = (TextView) findViewById(R.id.user_acc);
		String nick = HBSystemInfo.getAccount();
		// A non-empty nickname replaces the account name; an empty one keeps the account name.
		if (!HBSystemInfo.getNickname().equals("")) {
			nick = HBSystemInfo.getNickname();
		}
		nickName.setText(nick);
		context = this;
		// Shared container used to size the letter strip and to host the contact detail view.
		middle_view = HBMainBottom.getMiddlemodel();
		// 用户信息
		userInfo = (TextView) findViewById(R.id.user_info);
		userInfo.setText(HBSystemInfo.getUserSetInfo());

		user_btn = (ImageView) findViewById(R.id.userImage);
		logo_title = (LinearLayout) findViewById(R.id.logo_title);
		logo_title.setOnClickListener(logoListen);
		user_btn.setOnClickListener(logoListen);

		headImage = (ImageView) findViewById(R.id.contact_head);

		if (HBSystemInfo.getUserhead().equals("0")) {
			user_btn.setImageResource(images[0]);
		} else {
			user_btn.setImageResource(images[1]);
		}

		// 初始化字母提示框
		initwindowDialog();

		// 电话
		contact_phone = (LinearLayout) findViewById(R.id.contact_phone);
		phone_but = (RelativeLayout) findViewById(R.id.phone_id);
		phone_but.setOnClickListener(phoneListen);

		phone_img = (ImageView) findViewById(R.id.phone_img);
		phone_layout = (FrameLayout) findViewById(R.id.phone_layout);
		phone_adapter = new HBContact_Phone_Adapter(this, handler, group,
				R.layout.contact_list, new int[] { R.id.nick_name });

		phone_listview = (ListView) findViewById(R.id.phone_list);
		View search_view = LayoutInflater.from(context).inflate(
				R.layout.search_layout, null);
		phone_textView = (AutoCompleteTextView) search_view
				.findViewById(R.id.phone_search);

		// Typing filters through the same adapter the list shows, and the zero drop-down height
		// keeps the suggestion popup from taking space.
		phone_textView.setDropDownHeight(0);
		// The header is added before setAdapter, which older ListView versions require.
		phone_listview.addHeaderView(search_view);

		phone_listview.setAdapter(phone_adapter);
		phone_textView.setAdapter(phone_adapter);
		phone_listview.setOnItemClickListener(phone_listen);
		phone_listview.setOnItemSelectedListener(selListen);
		phone_listview.requestFocus(0);
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		phone_textView.setOnKeyListener(sofyKey.keyListen);

		// email
		email_but = (RelativeLayout) findViewById(R.id.email_id);
		email_but.setOnClickListener(emailListen);
		email_listview = (ListView) findViewById(R.id.email_list);
		email_img = (ImageView) findViewById(R.id.email_img);
		email_layout = (FrameLayout) findViewById(R.id.email_layout);
		email_adapter = new HBContact_email_Adapter(this, handler, group_email,
				R.layout.contact_email_list, new int[] { R.id.nick_name });

		email_listview = (ListView) findViewById(R.id.email_list);

		View search_emial_view = LayoutInflater.from(context).inflate(
				R.layout.search_layout, null);
		email_textView = (AutoCompleteTextView) search_emial_view
				.findViewById(R.id.phone_search);

		email_textView.setDropDownHeight(0);
		email_listview.addHeaderView(search_emial_view);

		email_listview.setAdapter(email_adapter);
		email_textView.setAdapter(email_adapter);
		email_listview.setOnItemClickListener(email_listen);
		email_listview.setOnItemSelectedListener(selListen);
		HBSoftKeyAction sofyKeys = new HBSoftKeyAction(context);
		email_textView.setOnKeyListener(sofyKeys.keyListen);

		// With no email contacts the whole email section is hidden, and onDraw then subtracts one
		// section header instead of two.
		if (group_email.size() == 0) {
			// This local shadows the email_layout field, so the field still holds the FrameLayout.
			LinearLayout email_layout = (LinearLayout) findViewById(R.id.contact_email);
			email_layout.setVisibility(LinearLayout.GONE);
		}
		// 用户等级
		level_textview = (TextView) findViewById(R.id.level_tv);
		level_imageview = (ImageView) findViewById(R.id.level_img);
		initUlerLevel();

		keyword_phone_layout = (LinearLayout) findViewById(R.id.keyword_phone_layout);
		// Each list gets its own letter view, but both share touchlis_letter, and the display
		// flags decide which list reacts.
		keyword_phone_layout.addView(new HBContactLetter(context));
		keyword_phone_layout.setOnTouchListener(touchlis_letter);

		keyword_email_layout = (LinearLayout) findViewById(R.id.keyword_email_layout);
		keyword_email_layout.addView(new HBContactLetter(context));
		keyword_email_layout.setOnTouchListener(touchlis_letter);

	}

	/**
	 * Draws the alphabet as a vertical column sized to the free height of the contacts area,
	 * reading the outer activity's fields.
	 */
	public class HBContactLetter extends View {
		public HBContactLetter(Context context) {
			super(context);
		}

		public HBContactLetter(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (!drawKeyWord) {
				return;
			}
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.GRAY);

			// 通讯录中间部分显示的高度
			if (middle_h <= 0) {
				// Free height is middle_view minus the logo header, one or two section headers and
				// 14 px; e.g. 700 - 100 - 2 × 50 - 14 = 486 gives font_h = 486 / 27 = 18.
				if (group_email.size() == 0) {
					middle_h = middle_view.getHeight() - logolayout.getHeight()
							- phone_but.getHeight() - 14;
				} else {
					middle_h = middle_view.getHeight() - logolayout.getHeight()
							- phone_but.getHeight() * 2 - 14;
				}
			}

			font_h = middle_h / keywords.length; // 中间部分的高度除以要显示的数量，算出每个文字的高度

			// With 27 letters any middle_h below 216 (27 × 8) gives font_h under 8, and since only
			// onCreate sets drawKeyWord true again the strip then stays blank and inert.
			if (font_h < 8) { // 判断每个文字的高度，如太小的话，就不显示了
				drawKeyWord = false;
			}
			if (drawKeyWord) {
				paint.setTextSize(font_h);
				paint.setColor(Color.rgb(128, 141, 167));
				for (int i = 0; i < keywords.length; i++) {
					float font_w = paint.measureText(keywords[i]);
					// Letter i sits on the baseline font_h × (i + 1), so it fills the band from
					// font_h × i to font_h × (i + 1), the same band the touch listener tests.
					canvas.drawText(keywords[i], (start_x - font_w / 2), font_h
							* (i + 1), paint);
				}
			}
		}
	}

	/**
	 * Turns a touch on the strip into a letter: shows it in the popup on press, scrolls the open
	 * list to that letter's first contact, and hides the popup on release.
	 */
	private OnTouchListener touchlis_letter = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			try {
				if (drawKeyWord) {
					float x = event.getX();
					float y = event.getY();
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						for (int i = 0; i < keywords.length; i++) {
							// With font_h 18, y = 40 falls in band 2 (36 to 54), which is "B".
							if (x >= 0 && x < 40 && y >= (font_h * i)
									&& y < (font_h * (i + 1))) {
								mDialogText.setText(keywords[i]);
								mDialogText.setVisibility(View.VISIBLE);
								// The phone list is used when open, else the email list; with both
								// closed only the popup changes.
								if (phone_isDispaly) {
									int index = fastfind_contact
											.getSelIndex_Phone(keywords[i]);
									// The search box is added as list header at position 0, so a
									// contact index maps to list position index + 1. A jump
									// happens only when the index is a contact's, the last one
									// included; -1 means no contact for the letter.
									if (index != -1) {
										if (index < group.size()) {
											phone_listview
													.setSelection(index + 1);
										}
									}
									return true;
								} else if (email_isDispaly) {
									int index = fastfind_contact
											.getSelIndex_Email(keywords[i]);
									if (index != -1) {
										if (index < group_email.size()) {
											email_listview
													.setSelection(index + 1);
										}
									}
									return true;
								}
								return true;
							}
						}
						// Every press is consumed even outside all bands, and any exception is
						// swallowed so the strip never throws.
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						// ACTION_MOVE is not handled, so dragging does not change the shown
						// letter.
						mDialogText.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
			return true;
		}
	};

	// 页面停止后再次打开时刷新昵称和用户信息
	protected void onRestart() {
		try {
			String nick = HBSystemInfo.getAccount();
			if (!HBSystemInfo.getNickname().equals("")) {
				nick = HBSystemInfo.getNickname();
			}
			nickName.setText(nick);
			// Concatenating with "" shows a null value as the text "null" instead of failing.
			userInfo.setText(HBSystemInfo.getUserSetInfo() + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onRestart();
	}

	/**
	 * Runs after onCreate and after each onRestart, so the header text is set again here.
	 */
	protected void onResume() {
		super.onResume();
		try {
			String nick = HBSystemInfo.getAccount();
			if (!HBSystemInfo.getNickname().equals("")) {
				nick = HBSystemInfo.getNickname();
			}
			nickName.setText(nick);
			userInfo.setText(HBSystemInfo.getUserSetInfo() + "");
			// The letter popup removed in onPause is added again.
			if (mDialogText == null || mDialogText.getParent() == null) {
				initwindowDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private OnClickListener logoListen = new OnClickListener() {
		public void onClick(View arg0) {
			// Answers come back on handler; the request arguments are passed as they stand.
			HBServiceApp serviceApp = new HBServiceApp(handler, context);
			serviceApp.sms_Community("0011", "", "", "", "", "", 0, 1);
		}
	};

	/**
	 * Toggles the phone section; either way both search boxes are cleared first so no filter
	 * carries over.
	 */
	private OnClickListener phoneListen = new OnClickListener() {
		public void onClick(View v) {
			if (email_textView != null) {
				email_textView.setText("");
			}
			phone_textView.setText("");

			if (!phone_isDispaly) {
				phone_isDispaly = true;
				email_isDispaly = false;
				phone_img.setImageResource(R.drawable.arrow_down);
				if (email_img != null) {
					email_img.setImageResource(R.drawable.arrow_up);
				}
				// The list is only made visible when it has contacts; the arrow still flips.
				if (group.size() > 0)
					phone_layout.setVisibility(LinearLayout.VISIBLE);
				if (email_layout != null) {
					email_layout.setVisibility(LinearLayout.GONE);
				}
				// Weight 1.0 lets the open phone section take the remaining height.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, (float) 1.0);
				contact_phone.setLayoutParams(params);
			} else {
				phone_isDispaly = false;
				phone_img.setImageResource(R.drawable.arrow_up);
				phone_layout.setVisibility(LinearLayout.GONE);
				if (email_isDispaly) {
					if (group_email != null && group_email.size() > 0) {
						email_img.setImageResource(R.drawable.arrow_down);
						email_layout.setVisibility(LinearLayout.VISIBLE);
					}
				}
				// Weight 0 shrinks the collapsed phone section to its content.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0);
				contact_phone.setLayoutParams(params);
			}
		}
	};

	/**
	 * Toggles the email section; opening it closes the phone section and gives it weight 0 so
	 * email gets the space.
	 */
	private OnClickListener emailListen = new OnClickListener() {
		public void onClick(View v) {
			email_textView.setText("");
			phone_textView.setText("");
			if (!email_isDispaly) {
				email_isDispaly = true;
				phone_isDispaly = false;
				phone_img.setImageResource(R.drawable.arrow_up);
				email_img.setImageResource(R.drawable.arrow_down);
				if (group_email.size() > 0)
					email_layout.setVisibility(LinearLayout.VISIBLE);
				phone_layout.setVisibility(LinearLayout.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, (float) 0.0);
				contact_phone.setLayoutParams(params);
			} else {
				email_isDispaly = false;
				email_img.setImageResource(R.drawable.arrow_up);
				email_layout.setVisibility(LinearLayout.GONE);
				if (phone_isDispaly) {
					if (group.size() > 0) {
						phone_img.setImageResource(R.drawable.arrow_down);
						phone_layout.setVisibility(LinearLayout.VISIBLE);
					}
				}
			}
		}
	};

	// 根据点击位置显示通讯录中相应的一条记录信息
	private OnItemClickListener phone_listen = new OnItemClickListener() {
		// arg2 is the ListView position, which counts the search header; it is passed to
		// showContactDetail unchanged.
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
			setSelectItem(v, arg2);
			showContactDetail(arg2, false);
		}
	};

	private OnItemClickListener email_listen = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
			setSelectItem(v, arg2);
			showContactDetail(arg2, true);
		}
	};

	/**
	 * Keeps the highlight following keyboard or trackball selection in both lists.
	 */
	private OnItemSelectedListener selListen = new OnItemSelectedListener() {
		public void onItemSelected(AdapterView<?> arg0, android.view.View arg1,
				int arg2, long arg3) {
			setSelectItem(arg1, arg2);
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	};

	// 设置被点击条目的背景
	private void setSelectItem(View v, int index) {
		v.setBackgroundResource(R.drawable.contact_list_selected);
		if (view != null) {
			// Reselecting the same view must not clear the background just set.
			if (view != v)
				view.setBackgroundResource(0);
		}
		view = v;
	}

	// 显示点中的通讯录记录的详细信息
	public void showContactDetail(int i, boolean flag) {
		HBContactDatial contDetail = new HBContactDatial(context, handler,
				middle_view, group, group_email);
		contDetail.showContactDetail(i, flag);
	}

	/**
	 * Adds a floating letter window that cannot be touched or focused, so touches still reach the
	 * strip below it; it starts invisible and any failure leaves the popup unshown.
	 */
	private void initwindowDialog() {
		if (mWindowManager != null) {
			mWindowManager = null;
		}
		if (mDialogText != null) {
			mDialogText = null;
		}
		try {
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
					LayoutParams.FLAG_NOT_TOUCHABLE
							| LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

			mDialogText = (TextView) LayoutInflater.from(context).inflate(
					R.layout.letter_position, null);
			mDialogText.setVisibility(View.INVISIBLE);
			mWindowManager.addView(mDialogText, lp);
		} catch (Exception e) {
		}
	}

	// 初始化用户等级
	private void initUlerLevel() {
		// An empty or non-numeric level makes parseInt throw, leaving userLevel at -1, which shows
		// the first level.
		String level = HBSystemInfo.getUserLevel();
		int userLevel = -1;
		try {
			userLevel = Integer.parseInt(level);
		} catch (Exception e) {
		}
		// Levels 0 and 1 both show index 1; levels 2 to 5 map to the same index.
		switch (userLevel) {
		case -1:
			level_imageview.setImageResource(level_img[0]);
			level_textview.setText(level_tv[0]);
			break;
		case 0:
		case 1:
			level_imageview.setImageResource(level_img[1]);
			level_textview.setText(level_tv[1]);
			break;
		case 2:
			level_imageview.setImageResource(level_img[2]);
			level_textview.setText(level_tv[2]);
			break;
		case 3:
			level_imageview.setImageResource(level_img[3]);
			level_textview.setText(level_tv[3]);
			break;
		case 4:
			level_imageview.setImageResource(level_img[4]);
			level_textview.setText(level_tv[4]);
			break;
		case 5:
			level_imageview.setImageResource(level_img[5]);
			level_textview.setText(level_tv[5]);
			break;

		default:
			break;
		}

		// 其他不存在的等级的界面显示
		if (userLevel < -1) {
			level_imageview.setImageResource(level_img[0]);
			level_textview.setText(level_tv[0]);
		} else if (userLevel > 5) {
			level_imageview.setImageResource(level_img[5]);
			level_textview.setText(level_tv[5]);
		}
	}

	public void onPause() {
		super.onPause();
		try {
			// Removes the popup window added in initwindowDialog; onResume adds it again.
			if (mWindowManager != null) {
				if (mDialogText != null) {
					// removeView throws when the popup is not attached; the catch swallows that.
					mWindowManager.removeView(mDialogText);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			int repeatCount = event.getRepeatCount();
			try {
				// Only the first press counts, so a held key does not clear several steps at once.
				if (repeatCount == 0) {
					if (phone_textView != null) {
						if (!phone_textView.getText().toString().equals("")) {
							phone_textView.setText("");
							// Invalidating makes the list redraw from the unfiltered data after
							// the search text is cleared.
							phone_adapter.notifyDataSetInvalidated();
							return true;
						}
					}
					if (email_textView != null) {
						if (!email_textView.getText().toString().equals("")) {
							email_textView.setText("");
							email_adapter.notifyDataSetInvalidated();
							return true;
						}
					}

					// 显示详细信息时按回退键关闭详细信息
					if ("isDetail".equals(middle_view.getTag())) {
						// Removes the second child of middle_view, resets the tag so the next back
						// press falls through, and attaches logoListen to logo_title again.
						middle_view.removeViewAt(1);
						middle_view.setTag("");
						logo_title.setOnClickListener(logoListen);
						return true;
					}
				}
			} catch (Exception e) {
			}
		}
		// Returns false instead of calling super, leaving the key to the rest of the dispatch
		// chain.
		return false;
	}

	/**
	 * Registered with HBScreenSwitch when user info settings open; on any message it refreshes the
	 * header and unregisters itself, so it fires once per registration.
	 */
	private Handler handler_userinfo = new Handler() {
		public void handleMessage(Message msg) {

			// 通讯录页面需要进行的处理
			if (HBSystemInfo.getUserhead().equals("0")) {
				user_btn.setImageResource(images[0]);
			} else {
				user_btn.setImageResource(images[1]);
			}
			userInfo.setText(HBSystemInfo.getUserSetInfo() + "");
			// Unlike onCreate, this shows the nickname with no fallback to the account name.
			nickName.setText(HBSystemInfo.getNickname() + "");

			HBScreenSwitch.setHandler(null);
		}
	};

	/**
	 * Shared by the adapters, service request, dialogs and detail view; every message ends by
	 * dismissing any open dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HBDefine.UPDATA_ADAPTER_LIST:
				if (msg.obj != null) {
					// A non-null obj replaces one list field: arg1 1 means the phone list,
					// anything else the email list.
					if (msg.arg1 == 1) {
						group = (ArrayList<HBContact>) msg.obj;
						phone_adapter.notifyDataSetChanged();
					} else {
						if (group_email != null) {
							group_email = (ArrayList<HBContact>) msg.obj;
							email_adapter.notifyDataSetChanged();
						}
					}
				} else {
					phone_adapter.notifyDataSetChanged();
					email_adapter.notifyDataSetChanged();
				}
				break;
			case HBDefine.REFRESH_CONTACTS:
				// A rebuild needs arg1 to equal REFRESH_CONTACTS too; arg2 0 reloads phone
				// contacts, any other value email contacts.
				if (msg.arg1 == HBDefine.REFRESH_CONTACTS) {
					// A fresh finder also feeds new letter indexes to the strip's touch listener.
					fastfind_contact = new HBFastFindContact();
					if (msg.arg2 == 0) {
						group = fastfind_contact.getContact_Phone();
						phone_adapter.setGroup(group);
						phone_adapter.notifyDataSetChanged();
					} else {
						group_email = fastfind_contact.getContact_Email();
						email_adapter.setGroup(group_email);
						email_adapter.notifyDataSetChanged();
					}
					break;
				} else {
					phone_adapter.notifyDataSetChanged();
					email_adapter.notifyDataSetChanged();
					break;
				}
			case 0:
				// obj must be a CommunityResponser; each component's input type and content are
				// copied into two parallel lists in the same order.
				List<ComponentInfo> list = ((CommunityResponser) msg.obj)
						.getComponents();
				int len = list.size();

				ArrayList<Integer> intTypes = new ArrayList<Integer>();
				ArrayList<String> contents = new ArrayList<String>();

				for (int i = 0; i < len; i++) {
					ComponentInfo componentInfo = list.get(i);
					intTypes.add(componentInfo.getInputType());
					contents.add(componentInfo.getComponentContent());
				}

				Bundle bundle = new Bundle();
				bundle.putIntegerArrayList("inputType", intTypes);
				bundle.putStringArrayList("content", contents);
				// 跳转到用户信息设置页面
				HBScreenSwitch.switchActivity(context,
						HBUserInfoSettingApp.class, bundle);
				// 监听handler
				HBScreenSwitch.setHandler(handler_userinfo);

				break;
			// Opens account settings with no extras.
			case HBDefine.PRELL_RIGHT:
				// 跳转到账号设置页面
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class,
						null);
				break;
			case HBDefine.ERRO_ACCOUNT:
			case HBDefine.ERRO_PASSWORD:
				// Both error codes show the response description in a one-button dialog that
				// reports back to this handler.
				HBDialogApp.simpleDialog(context, handler, R.string.dialog_title, ((CommunityResponser) msg.obj).getDescription(), 0, R.string.button_ok);
				break;
			case 1:
				// Shows the response description as a notice.
				HBDialogApp.notifyUser(context, ((CommunityResponser) msg.obj)
						.getDescription());
				break;
			default:
				break;
			}
			HBDialogApp.destoryDialog();
			if (!Thread.currentThread().isInterrupted()) {
				Thread.currentThread().interrupt();
			}
		}
	};

}
