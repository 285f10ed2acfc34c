/*
 * Registers the user's phone number and sends the user to another screen depending on the result.
 * onCreate reads an optional "key" string into tag. It then fills the phone field from the stored
 * user phone, or from the SIM line number if none is stored. The register button saves the typed
 * number and starts a "0001" registration through HBServiceApp, whose replies arrive on
 * regeditHandler. oldPhone is the shared value that failure cases put back, and tag decides where
 * the settings button and the back key lead.
 */
package com.belvelor.app.acc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvelor.app.R;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.app.util.HBShowTipsApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.AccountResponser;

/**
 * Description:用户注册页面
 */
public class HBRegeditApp extends Activity {
    /**
     * @param regedit 注册按钮
     * @param phone 手机号码
     * @param set_account 设置账号按钮
     */
    private Button regedit;
    private EditText phone;
    private Button set_account;

    /**
     * Number shown when the screen opened. The REGEDIT_FAIL, OLD_REGEDIT and ERRO cases write it
     * back into the field, so a rejected number does not stay on screen.
     */
    private String oldPhone;
    /**
     * Starts empty, so when the intent has no extras none of the "reAccount", "finish" or "reMain"
     * branches match.
     */
    private String tag = "";
    private Context context;
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        context = HBRegeditApp.this;

        try {
            bundle = this.getIntent().getExtras();
            // Any exception while reading extras is swallowed, which leaves tag at its initial "".
            if (bundle != null) tag = bundle.getString("key");
        } catch (Exception exception) {
        }

        regedit = (Button) findViewById(R.id.register_but);
        set_account = (Button) findViewById(R.id.right_but);
        regedit.setOnClickListener(regedit_listener);
        set_account.setOnClickListener(set_listener);
        phone = (EditText) findViewById(R.id.regedit_phone);
        // The stored phone takes priority. The SIM line number is tried only when the stored value
        // is null or empty, and a null from that lookup becomes "" so the field does not show
        // "null".
        oldPhone = HBSystemInfo.getUserPhone();
        if (oldPhone == null || oldPhone.equals("")) {
            oldPhone = getLocalPhone();
            if (oldPhone == null) oldPhone = "";
        }
        phone.setText(oldPhone + "");

        HBSoftKeyAction sofyKey = new HBSoftKeyAction(this.context);
        phone.setOnKeyListener(sofyKey.keyListen);
    }

    /**
     * 点击注册按钮监听器
     */
    private View.OnClickListener regedit_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String edit_phone = phone.getText().toString();
            // Only the length is checked, not the characters. For example, "13800000000" (11
            // characters) passes, while "1380000000" (10) and any text longer than 16 characters
            // are rejected.
            if (edit_phone.equals("")) {
                // 如果输入的手机号为空，则提示用户重新输入
                HBDialogApp.notifyUser(context, "您输入的号码为空，请重新输入。");
            } else if (edit_phone.length() >= 11 && edit_phone.length() <= 16) {
                // 如果手机号码符合规范，进行注册操作
                HBSystemInfo.setUserPhone(edit_phone);
                // The number is saved before the request is sent. The REGEDIT_FAIL and ERRO
                // replies later overwrite it with oldPhone, while OLD_REGEDIT restores only the
                // field.
                new HBServiceApp(regeditHandler, context, true, false).regedit_manage("0001");
            } else {
                // 如果手机号不符合规范，则提示用户重新输入
                HBDialogApp.notifyUser(context, "您输入的号码不规范，请重新输入。");
            }
        }
    };

    /**
     * 点击设置账号按钮监听器
     */
    private View.OnClickListener set_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A fresh Bundle replaces the one taken from the intent. If tag matches none of the
            // three values, no "key" is added and HBAccSettingApp receives an empty bundle.
            bundle = new Bundle();
            // 如果tag为“reAccount”或“finish”，key为false
            if (tag.equals("reAccount") || tag.equals("finish")) {
                bundle.putBoolean("key", false);
            }

            // 如果tag为“reMain”，key为true
            if (tag.equals("reMain")) {
                bundle.putBoolean("key", true);
            }

            // 如果账号为“ ”，清空手机号
            if (HBSystemInfo.getAccount().equals(" ")) {
                HBSystemInfo.setUserPhone("");
            }
            HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
            finish();
        }
    };

    /**
     * 用户注册handler
     */
    private Handler regeditHandler = new Handler() {
        // Every path, including a failed cast of msg.obj, ends in HBDialogApp.destoryDialog: the
        // normal path calls it after the switch, and the catch block calls it after an exception.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case HBDefine.REGEDIT_FAIL:
                        phone.setText(oldPhone + "");
                        HBSystemInfo.setUserPhone(oldPhone);
                        HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser) msg.obj).getDescription(), 0, R.string.button_ok);
                        break;
                    case HBDefine.OLD_REGEDIT:
                        // Unlike REGEDIT_FAIL and ERRO, this case restores only the field. It also keeps any
                        // non-empty account the server returned.
                        phone.setText(oldPhone + "");
                        String account = ((AccountResponser) msg.obj).getAccount();
                        if (account != null && !account.equals("")) {
                            HBSystemInfo.setAccount(account);
                        }
                        // Unlike the other dialogs in this handler, this one is given
                        // regeditHandler instead of null.
                        HBDialogApp.simpleDialog(context, regeditHandler, R.string.dialog_title, ((AccountResponser) msg.obj).getDescription(), 0, R.string.button_ok);
                        break;
                    case HBDefine.SUCCESS:
                        /**
                         * 账号，密码，等级
                         */
                        HBSystemInfo.setAccount(((AccountResponser) msg.obj).getAccount());
                        HBSystemInfo.setPassWord(((AccountResponser) msg.obj).getPassword());
                        // An empty level from the server leaves the stored level as it was.
                        if (!((AccountResponser) msg.obj).getUserLevel().equals("")) {
                            HBSystemInfo.setUserLevel(((AccountResponser) msg.obj).getUserLevel());
                        }

                        // Each "*" in the description becomes two line breaks, so "A*B" is shown
                        // as "A", a blank line, then "B".
                        String notifyInfo = ((AccountResponser) msg.obj).getDescription().replace("*", "\n\n");
                        bundle = new Bundle();
                        bundle.putString("key", notifyInfo);
                        bundle.putString("title", "注册成功");
                        // tag is passed on, so the tips screen receives the same routing value
                        // this screen was opened with.
                        bundle.putString("tag", tag);
                        HBScreenSwitch.switchActivity(context, HBShowTipsApp.class, bundle);
                        finish();
                        break;
                    case HBDefine.ERRO:
                        HBSystemInfo.setUserPhone(oldPhone);
                        phone.setText(oldPhone + "");
                        HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser) msg.obj).getDescription(), 0, R.string.button_ok);
                        break;
                    // Opens account settings with key false, the same value set_listener uses for
                    // "reAccount" and "finish".
                    case HBDefine.PRELL_RIGHT:
                        bundle = new Bundle();
                        bundle.putBoolean("key", false);
                        HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
                        finish();
                        break;
                    default:
                        break;
                }
                HBDialogApp.destoryDialog();
            } catch (Exception e) {
                HBDialogApp.destoryDialog();
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns "" when there is no telephony service, when the lookup throws, or when the number is
     * blank after trimming. It can return null if getLine1Number gives null, which onCreate
     * handles.
     */
    private String getLocalPhone() {
        String phone = "";
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                phone = tm.getLine1Number();
                if (phone != null && "".equals(phone.trim())) phone = "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return phone;
    }

    /**
     * If tag is none of the three known values, this method does nothing and the screen stays
     * open.
     */
    private void finishActivity() {
        // 如果账号为“ ”，清空手机号
        if (HBSystemInfo.getAccount().equals(" ")) {
            HBSystemInfo.setUserPhone("");
        }
        // 如果tag为“reAccount”或“finish”，直接关闭
        if (tag.equals("reAccount") || tag.equals("finish")) {
            finish();
        }

        // 如果tag为“reMain”跳转到Main界面
        if (tag.equals("reMain")) {
            HBScreenSwitch.switchActivity(context, HBMainScreen.class, null);
            finish();
        }
    }

    /**
     * 监听物理按键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // Only the first, non-repeated BACK press is consumed. Other keys and held-key repeats
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            handle = true;
            if (HBSystemInfo.getAccount().equals(" ")) {
                HBSystemInfo.setUserPhone("");
            }
            // The shared toMainScreen flag is reset before switching, so only one back press is
            // sent to the main screen with "contact".
            if (HBDefine.toMainScreen) {
                HBDefine.toMainScreen = false;
                Bundle bundle = new Bundle();
                bundle.putString("key", "contact");
                HBScreenSwitch.switchActivity(context, HBMainScreen.class, bundle);
                finish();
            } else {
                finishActivity();
            }
        }
        return handle;
    }
}
