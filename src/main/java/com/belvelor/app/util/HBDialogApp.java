/*
 * Builds and shows the app's pop-ups from static helpers: two-button prompt dialogs made from the
 * prompt_dialog layout, a separate non-cancelable waiting dialog, a bottom toast and a
 * phone-number picker. Every prompt method first creates a fresh dialog through getDialog or
 * getLeadDialog, then fills title, message and buttons through the set helpers, which look up
 * views in that dialog, so that order must hold. Button clicks dismiss the dialog, and several of
 * them post a Message with a command code to the handler saved in a static field. All state is
 * static and shared, so each new prompt replaces the dialog, buttons and handler the previous one
 * used.
 */
package com.belvelor.app.util;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belvelor.app.R;
import com.belvelor.app.adapter.HBContactSimpleAdapter;
import com.belvelor.app.contacts.HBCurContactInfo;
import com.belvelor.app.contacts.HBPhone;
import com.belvelor.services.app.HBServiceApp;

import java.util.ArrayList;

public class HBDialogApp {
	/**
	 * Context of the latest prompt dialog; exitDialog's finish step, findPwdDialog's service and
	 * setExperienceMsg's text style all read it.
	 */
	private static Context context;
	/**
	 * Waiting dialog, kept apart from the prompt dialog; null before the first responsionDialog
	 * and after destoryDialog.
	 */
	private static Dialog m_pDialog;
	/**
	 * The current prompt or list dialog; click listeners read this field when clicked, not the
	 * dialog they were attached to.
	 */
	private static Dialog dialog;
	/**
	 * Entries shown by choicePhoneDialog; itemClickListener maps the clicked position back into
	 * this list.
	 */
	private static ArrayList<HBCurContactInfo> list;

	private static Button left_btn;
	private static Button right_btn;
	private static TextView progress_tv;

	/**
	 * Receiver of button commands, replaced by each method that takes a handler.
	 */
	private static Handler handler;

	/* 电话列表选择监听 */
	private static AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			try {
				Message msg = new Message();
				msg.what = HBDefine.SEL_CONTACT;
				msg.obj = list.get(position);
				handler.sendMessage(msg);

				dialog.dismiss();
			} catch (Exception e) {
				dialog.dismiss();
			}
		}
	};

	/* 退出提示框 */
	public static void exitDialog(Context contxt, Handler handle,
			int title, int msg, int leftbtn, int rightbtn) {
		// The left button closes, posts what=0, then finishes the context when it is an
		// ActivityGroup; any other context fails the cast and the error is swallowed. The right
		// button only closes.
		try {
			handler = handle;
			getDialog(contxt);
			setTitle(title);
			setMsg(msg);
			setLeftBtn(leftbtn);
			setRightBtn(rightbtn);
			left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (handler != null) {
						try {
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					try {
						((ActivityGroup) context).finish();
					} catch (Exception e) {
					}
					dialog.dismiss();
				}
			});
			right_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 引导用户的提示框，不可取消 */
	public static void leadUser(Context contxt, Handler handle,
			String title, String msg, String leftbtn, final int leftCmd,
			String rightbtn, final int rightCmd) {
		// Same layout, but not cancelable, so only the two buttons close it; each posts its own
		// command code (leftCmd or rightCmd) before dismissing.
		try {
			handler = handle;
			getLeadDialog(contxt);
			setTitle(title);
			// The message is left-aligned in medium text, unlike the plain setMsg.
			setExperienceMsg(msg);
			setLeftBtn(leftbtn);
			setRightBtn(rightbtn);
			left_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null) {
						try {
							Message message = new Message();
							message.what = leftCmd;
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					dialog.dismiss();
				}
			});
			right_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (handler != null) {
						try {
							Message msg = new Message();
							msg.what = rightCmd;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 设置title */
	private static void setTitle(String title) {
		// An empty string keeps the layout's own title; the int overloads use 0 the same way,
		// meaning no resource.
		if (!"".equals(title)) {
			TextView title_tv = (TextView) dialog.findViewById(R.id.title_id);
			title_tv.setText(title);
		}
	}

	private static void setTitle(int title) {
		if (title != 0) {
			TextView title_tv = (TextView) dialog.findViewById(R.id.title_id);
			title_tv.setText(title);
		}
	}

	private static void setExperienceMsg(String msg) {
		if (!"".equals(msg)) {
			TextView msg_tv = (TextView) dialog.findViewById(R.id.prompt_msg);
			msg_tv.setGravity(Gravity.LEFT);
			msg_tv.setTextAppearance(context,
					android.R.style.TextAppearance_Medium);
			msg_tv.setText(msg);
		}
	}

	private static void setMsg(String msg) {
		if (!"".equals(msg)) {
			TextView msg_tv = (TextView) dialog.findViewById(R.id.prompt_msg);
			msg_tv.setText(msg);
		}
	}

	private static void setMsg(int msg) {
		if (msg != 0) {
			TextView msg_tv = (TextView) dialog.findViewById(R.id.prompt_msg);
			msg_tv.setText(msg);
		}
	}

	/* 设置左侧按钮 以及 右侧按钮 */
	private static void setLeftBtn(String leftbtn) {
		// A button is looked up, labelled and made visible only when text or an id is given, which
		// is why callers attach a listener only after the same non-empty or non-zero check.
		if (!"".equals(leftbtn)) {
			left_btn = (Button) dialog.findViewById(R.id.okbtn);
			left_btn.setText(leftbtn);
			left_btn.setVisibility(View.VISIBLE);
		}
	}

	private static void setLeftBtn(int leftbtn) {
		if (leftbtn != 0) {
			left_btn = (Button) dialog.findViewById(R.id.okbtn);
			left_btn.setText(leftbtn);
			left_btn.setVisibility(View.VISIBLE);
		}
	}

	private static void setRightBtn(String rightbtn) {
		if (!"".equals(rightbtn)) {
			right_btn = (Button) dialog.findViewById(R.id.cancelbtn);
			right_btn.setText(rightbtn);
			right_btn.setVisibility(View.VISIBLE);
		}
	}

	private static void setRightBtn(int rightbtn) {
		if (rightbtn != 0) {
			right_btn = (Button) dialog.findViewById(R.id.cancelbtn);
			right_btn.setText(rightbtn);
			right_btn.setVisibility(View.VISIBLE);
		}
	}

	/* 弹框初始化 */
	private static void getDialog(Context contxt) {
		try {
			context = contxt;
			// A new Dialog is built on every call; it is shown here once already, and callers show
			// it again after filling it.
			dialog = new Dialog(context, R.style.promptdialog);
			dialog.setContentView(R.layout.prompt_dialog);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 弹框初始化 */
	private static void getLeadDialog(Context contxt) {
		try {
			context = contxt;
			dialog = new Dialog(context, R.style.promptdialog);
			dialog.setContentView(R.layout.prompt_dialog);
			dialog.show();
			// Only a missing resource is caught here; other failures reach leadUser's catch.
			dialog.setCancelable(false);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/* 单按钮提示框 */
	public static void notifyDialog(Context contxt, String butName,
			String title, String notifyMsg) {
		// Single button that only closes; no handler is involved, so the static handler keeps its
		// earlier value.
		try {
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(butName);
			setMsg(notifyMsg);
			if (!"".equals(butName)) {
				left_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void notifyDialog(Context contxt, int butName, int title,
			int notifyMsg) {
		// Resource-id variant; a butName of 0 leaves no button and no listener.
		try {
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(butName);
			setMsg(notifyMsg);
			if (0 != butName) {
				left_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void notifyDialog(Context contxt, int butName, int title,
			String notifyMsg) {
		try {
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(butName);
			setMsg(notifyMsg);
			if (0 != butName) {
				left_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void simpleDialog(Context contxt, Handler handle, int title,
			String diaMsg, int posBtId, int negBtId) {
		// The left button posts PRESS_LEFT and the right one PRELL_RIGHT, each after dismissing;
		// an id of 0 skips both the button and its listener.
		try {
			handler = handle;
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(posBtId);
			setRightBtn(negBtId);
			setMsg(diaMsg);
			if (0 != posBtId) {
				left_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (handler != null) {
							try {
								Message message = new Message();
								message.what = HBDefine.PRESS_LEFT;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			if (0 != negBtId) {
				right_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (handler != null) {
							try {
								Message message = new Message();
								message.what = HBDefine.PRELL_RIGHT;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void findPwdDialog(Context contxt, Handler handle, String title,
			String diaMsg, int posBtId, int negBtId, final int cmd,
			final int erro_cmd) {
		// The left button hands off to HBServiceApp with the saved handler and context, passing
		// cmd and erro_cmd on. The right button closes and clears the shared handler, so callbacks
		// here that check it for null post nothing until another method sets it.
		try {
			handler = handle;
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(posBtId);
			setRightBtn(negBtId);
			setMsg(diaMsg);
			if (0 != posBtId) {
				left_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						HBServiceApp service = new HBServiceApp(handler, context, true, false);
						service.acc_mennage("0010", "", "", cmd, erro_cmd);
					}
				});
			}
			if (0 != negBtId) {
				right_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						handler = null;
					}
				});
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 等待框 */
	public static void responsionDialog(Context context, int title, String diaMsg) {
		// Any waiting dialog still showing is dismissed first; a null context then shows nothing.
		// The new dialog cannot be cancelled, so it stays until destoryDialog or the next
		// responsionDialog call.
		try {
			if (m_pDialog != null && m_pDialog.isShowing()) {
				m_pDialog.dismiss();
			}
			if (null != context) {
				m_pDialog = new Dialog(context, R.style.promptdialog);
				m_pDialog.setContentView(R.layout.progress_layout);
				progress_tv = (TextView) m_pDialog
						.findViewById(R.id.progress_content_id);
				progress_tv.setText(diaMsg);
				m_pDialog.setCancelable(false);
				m_pDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the half-built dialog is dismissed and the field cleared.
			destoryDialog();
		}
	}

	/* 设置等待框文字 */
	public static void setProgressMsg(String msg) {
		try {
			// progress_tv belongs to the latest waiting dialog; nothing changes once destoryDialog
			// has cleared m_pDialog.
			if (m_pDialog != null)
				progress_tv.setText(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* 销毁进度条 */
	public static void destoryDialog() {
		// Clearing the field makes setProgressMsg do nothing until the next responsionDialog.
		if (m_pDialog != null) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}

	// 底部提示
	public static void notifyUser(Context context, String msg) {
		// Long toast using the prompt_layout view, placed 30 pixels up from the bottom; the
		// context argument hides the static field and is not stored.
		Toast t = new Toast(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.prompt_layout, null);
		TextView desc = (TextView) view.findViewById(R.id.prompt_id);
		desc.setText(msg);
		t.setView(view);
		t.setDuration(Toast.LENGTH_LONG);
		t.setGravity(Gravity.BOTTOM, 0, 30);
		t.show();
	}

	/* 设置和添加账号设置弹框 */
	public static void notifyCallManage(Context contxt, Handler handle,
			int title, int diaMsg, int leftBut, int rightBut,
			final int set_account) {
		// set_account picks the commands: 1 sends SET_REGEDIT on the left and SET_ACCOUNT on the
		// right, 2 sends SET_NETWORK on the left and nothing on the right, and other values only
		// close. The handler is not null-checked here; a null one fails inside the try and is only
		// printed.
		try {
			handler = handle;
			getDialog(contxt);
			setTitle(title);
			setMsg(diaMsg);
			setLeftBtn(leftBut);
			setRightBtn(rightBut);
			if (0 != leftBut) {
				left_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if (set_account == 1) {
							try {
								Message message = new Message();
								message.what = HBDefine.SET_REGEDIT;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (set_account == 2) {
							try {
								Message message = new Message();
								message.what = HBDefine.SET_NETWORK;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			if (0 != rightBut) {
				right_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (set_account == 1) {
							try {
								Message message = new Message();
								message.what = HBDefine.SET_ACCOUNT;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}
				});
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 电话列表选择框 */
	public static void choicePhoneDialog(Context context, Handler hand,
			String _id, String name, ArrayList<HBPhone> phones) {
		// The entries go into the static list before the adapter gets them, because
		// itemClickListener reads that list; the HBShowDialog result replaces the shared dialog so
		// the listener dismisses it.
		try {
			handler = hand;
			list = initData(_id, name, phones);
			HBContactSimpleAdapter adapter = new HBContactSimpleAdapter(context,
					list, R.layout.sim_list);
			HBShowDialog show_dialog = new HBShowDialog(context, adapter,
					itemClickListener, false, null, null);
			dialog = show_dialog.getDialog();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ArrayList<HBCurContactInfo> initData(String _id, String name,
			ArrayList<HBPhone> phones) {
		// One entry per phone, each repeating the same id and name with that phone's number, so
		// three phones give three entries. If anything fails, such as a null phones list, the
		// entries made so far are returned.
		ArrayList<HBCurContactInfo> contact = new ArrayList<HBCurContactInfo>();
		try {
			for (int i = 0; i < phones.size(); i++) {
				HBCurContactInfo curContact = new HBCurContactInfo();
				curContact.setName(name);
				curContact.setId(_id);
				curContact.setPhone(phones.get(i).getNumber());
				contact.add(curContact);
			}

			return contact;
		} catch (Exception e) {
			return contact;
		}
	}
}
