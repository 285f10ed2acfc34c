/*
 * Routes call-related navigation through one Handler: the public methods post a Message whose what
 * code picks the target, and handleMessage then opens account settings, registration, wireless
 * settings or the call screen on the handler's thread. The constructor sets phone and name once,
 * and the call cases copy them into the call screen's bundle. netErro hands the same handler to a
 * dialog helper, so that dialog can post codes back into the same switch.
 */
package com.belvelor.app.call;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.belvelor.app.R;
import com.belvelor.app.acc.HBAccSettingApp;
import com.belvelor.app.acc.HBRegeditApp;
import com.belvelor.app.tools.HBCheckPhone;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;

public class HBCallManage {
  private String phone = "";
  private String name = "";
  private Context context;
  /**
   * Only the SET_ACCOUNT case writes this field; the SET_REGEDIT case declares a local of the same
   * name that hides it.
   */
  private Bundle bundle;
  private Message msg;

  public HBCallManage(Context context) {
    this.context = context;
  }

  public HBCallManage(Context context, String phone, String name) {
    this.context = context;
    // With the one-argument constructor, phone and name stay empty strings, so the CALL_TYPE_VOIP
    // and CALL_TYPE_COM cases then pass empty values.
    this.phone = HBCheckPhone.checkPhone(phone);
    this.name = name;
  }

  /**
   * open the call screen without voip
   */
  public void choiceCallType() {
    // A new Message is built on every call because a Message already sitting in the queue must not
    // be filled again.
    msg = new Message();
    msg.what = HBDefine.CALL_TYPE_COM;
    handler.sendMessage(msg);
  }

  /**
   * go to registration or account settings when account or password is missing
   */
  public void setAccOrRegedit() {
    try {
      HBDialogApp.destoryDialog();

      // 判断是否注册帐号
      if (HBSystemInfo.getAccount().equals("")) {
        try {
          Message msg = new Message();
          msg.what = HBDefine.SET_REGEDIT;
          handler.sendMessage(msg);
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        // check password
        if (HBSystemInfo.getPassWord().equals("")) {
          try {
            Message msg = new Message();
            msg.what = HBDefine.SET_ACCOUNT;
            handler.sendMessage(msg);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void addIsErro(String name) {
    try {
      String sendMsg = "您选择的联系人在通讯录中的手机号码为空！";
      // The parameter hides the name field. An empty name gives the generic text, and any other
      // name is put into the message.
      if (!name.equals("")) {
        sendMsg = "您选择的联系人" + name + "在通讯录中得手机号码为空！";
      }
      HBDialogApp.notifyDialog(context, R.string.button_ok, R.string.dialog_title,
          sendMsg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void netErro() {
    try {
      // The handler is passed so that the dialog's buttons can post a what code that handleMessage
      // acts on.
      HBDialogApp.notifyCallManage(context, handler, R.string.dialog_title,
          R.string.net_is_null, R.string.button_ok, R.string.button_cancel, 2);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * which activity is show;
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case HBDefine.SET_ACCOUNT:
        // to acc
        bundle = new Bundle();
        // The account screen gets a boolean under "key", while the registration case below puts a
        // string under the same key.
        bundle.putBoolean("key", false);
        HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
        break;
      case HBDefine.SET_REGEDIT:
        // to regedit
        Bundle bundle = new Bundle();
        bundle.putString("key", "finish");
        HBScreenSwitch.switchActivity(context, HBRegeditApp.class, bundle);
        break;
      // The wireless settings screen is started, or the settings app's own screen where no
      // screen takes that action; the first cast needs context to be an Activity.
      case HBDefine.SET_NETWORK:
        // to setting net
        try {
          ((Activity) context).startActivityForResult(new Intent(
              Settings.ACTION_WIRELESS_SETTINGS), 0);
        } catch (ActivityNotFoundException e) {
          ComponentName comName = new ComponentName("com.android.settings",
              "com.android.settings.WirelessSettings");
          Intent intent = new Intent();
          intent.setComponent(comName);
          context.startActivity(intent);
        }
        break;
      // The VOIP and COM cases build the same bundle and differ only in CALL_FLAGE, which is
      // "voip" here and empty there.
      case HBDefine.CALL_TYPE_VOIP:
        // voip call
        Bundle b = new Bundle();
        b.putString("CALL_PHONE", phone);
        b.putString("CALL_NAME", name);
        b.putString("CALL_FLAGE", "voip");

        HBScreenSwitch.switchActivity(context, HBRingCallApp.class, b);
        break;
      case HBDefine.CALL_TYPE_COM:
        // call without voip
        Bundle vb = new Bundle();
        vb.putString("CALL_PHONE", phone);
        vb.putString("CALL_NAME", name);
        vb.putString("CALL_FLAGE", "");

        HBScreenSwitch.switchActivity(context, HBRingCallApp.class, vb);
        break;

      }
      // A what code that no case matches reaches only this call.
      super.handleMessage(msg);
    };
  };

}
