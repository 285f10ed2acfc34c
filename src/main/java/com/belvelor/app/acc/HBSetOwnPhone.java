/*
 * Asks for the device's own phone number before placing a call to the number passed in the "phone"
 * extra. Once a number of at least 11 characters is saved, operation picks a path from the stored
 * account and password. If both are set, phone_call places the call and replies arrive on
 * callHandler. If there is an account but no password, account settings opens. If there is no
 * account, guide_regedit runs and replies arrive on handler, which saves the returned credentials
 * and then routes on to registration, account settings or a dialog. PRESS_LEFT and the back key
 * both apply the one-time toMainScreen rule before closing the screen.
 */
package com.belvelor.app.acc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belvelor.app.R;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.AccountResponser;
import com.belvelor.services.response.CallResponser;

public class HBSetOwnPhone extends Activity {
    /**
     * Message codes handed to HBServiceApp, so that replies can be told apart. REQUEST_CALL and
     * REQUEST_FAIL go with guide_regedit to handler, and CALL and CALL_FAIL go with phone_call to
     * callHandler.
     */
    private static final int REQUEST_CALL = 100;
    private static final int REQUEST_FAIL = 101;
    private static final int CALL = 102;
    private static final int CALL_FAIL = 103;

    private Context context;
    private EditText own_phone;
    private Button commit;
    /**
     * Target number from the "phone" extra. It stays null when the intent has no extras.
     */
    private String call_phone;
    private AccountResponser response; // 用户账号响应
    private CallResponser c_responser; // 拨打电话响应
    private HBServiceApp service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhuce);
        context = HBSetOwnPhone.this;
        commit = (Button) findViewById(R.id.zcok_but);
        own_phone = (EditText) findViewById(R.id.regedit_phone);
        // The phone field is prefilled with the stored user phone.
        own_phone.setText(HBSystemInfo.getUserPhone() + "");
        commit.setOnClickListener(listen);
        // Clicks on the field reach the same listener but match no case, so they do nothing.
        own_phone.setOnClickListener(listen);
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            call_phone = bundle.getString("phone");
        }
    }

    private View.OnClickListener listen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.zcok_but:
                    String phone = own_phone.getText().toString();
                    if (phone == null || phone.equals("")) {
                        HBDialogApp.notifyUser(context, "请输入您的本机号码");
                    } else if (phone.length() >= 11) {
                        HBSystemInfo.setUserPhone(phone);
                        operation();
                    } else {
                        HBDialogApp.notifyUser(context, "您输入的手机号码不规范，请重新输入");
                    }
                    break;
            }
        }
    };

    private void operation() {
        // The checks run in order: account and password both set, then account without password,
        // then everything else. An empty account always ends in guide_regedit, whatever the
        // password is.
        if (!HBSystemInfo.getAccount().equals("") && !HBSystemInfo.getPassWord().equals("")) {
            service = new HBServiceApp(callHandler, context, true, true);
            // call_phone is sent as a one-element array, together with the CALL and CALL_FAIL
            // codes that callHandler switches on.
            service.phone_call("0001", new String[]{call_phone}, "", "",
                    false, CALL, CALL_FAIL);
        } else if (!HBSystemInfo.getAccount().equals("") && HBSystemInfo.getPassWord().equals("")) {
            // 跳转到账号设置页面
            Bundle bundle = new Bundle();
            bundle.putBoolean("key", false);
            HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
            finish();
        } else {
            service = new HBServiceApp(handler, context, true, false);
            // Both REQUEST_CALL and REQUEST_FAIL are handled by one shared branch in handler.
            service.guide_regedit("0001", call_phone, REQUEST_CALL, REQUEST_FAIL);
        }
    }

    private Handler callHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CALL:
                    c_responser = (CallResponser) msg.obj;
                    // This dialog is given handler, the one with the PRESS_LEFT case, rather than
                    // callHandler.
                    HBDialogApp.simpleDialog(context, handler, R.string.dialog_title,
                            c_responser.getDescription(), R.string.button_ok, 0);
                    break;
                case CALL_FAIL:
                    // 如果拨打电话失败，提示用户
                    c_responser = (CallResponser) msg.obj;
                    HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
                            c_responser.getDescription(), R.string.button_back, 0);
                    break;
                case HBDefine.ERRO_PASSWORD:
                    c_responser = (CallResponser) msg.obj;
                    // The returned account is saved before moving to account settings with key
                    // false.
                    HBSystemInfo.setAccount(c_responser.getAccount() + "");

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key", false);
                    HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
                    finish();
                    break;
            }
            // Runs after every message, including codes that match no case.
            HBDialogApp.destoryDialog();
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_FAIL:
                // REQUEST_FAIL falls through to the same branch, so a failed guide registration is
                // still routed by the account and password it returns.
                case REQUEST_CALL:
                    response = (AccountResponser) msg.obj;
                    String account = response.getAccount();
                    String psw = response.getPassword();
                    HBSystemInfo.setAccount(account + "");
                    HBSystemInfo.setPassWord(psw + "");
                    // Account is checked first: a missing account opens registration even if a
                    // password came back. Only when both are present is the description shown.
                    if (account == null || account.equals("")) {
                        // 没有帐户，进入注册界面
                        HBScreenSwitch.switchActivity(context, HBRegeditApp.class, null);
                        finish();
                    } else if (psw == null || psw.equals("")) {
                        // 已有帐户但没有密码，进入帐户设置界面
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("key", false);
                        HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
                        finish();
                    } else {
                        HBDialogApp.simpleDialog(context, handler, R.string.dialog_title,
                                response.getDescription(), R.string.button_ok, 0);
                    }
                    break;
                case HBDefine.ERRO_PASSWORD:
                    response = (AccountResponser) msg.obj;
                    HBSystemInfo.setAccount(response.getAccount() + "");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key", false);
                    HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
                    finish();
                    break;
                case HBDefine.PRESS_LEFT:
                    // The flag is reset when used, so only the first PRESS_LEFT after it is set
                    // leads to the main screen. finish runs in either case.
                    if (HBDefine.toMainScreen) {
                        HBDefine.toMainScreen = false;
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("key", "contact");
                        HBScreenSwitch.switchActivity(context, HBMainScreen.class, bundle1);
                        if (!Thread.currentThread().isInterrupted()) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    finish();
                    break;
                default:
                    // Any other code is treated as an AccountResponser and shown with a back
                    // button.
                    response = (AccountResponser) msg.obj;
                    HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
                            response.getDescription(), R.string.button_back, 0);
                    break;
            }
            HBDialogApp.destoryDialog();
        }
    };

    /**
     * 监听物理按键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            handle = true;
            // Unlike HBRegeditApp, finish runs whether or not toMainScreen was set. No tag or
            // account check is done here.
            if (HBDefine.toMainScreen) {
                HBDefine.toMainScreen = false;
                Bundle bundle = new Bundle();
                bundle.putString("key", "contact");
                HBScreenSwitch.switchActivity(context, HBMainScreen.class, bundle);
                if (!Thread.currentThread().isInterrupted()) {
                    Thread.currentThread().interrupt();
                }
            }
            finish();
        }
        return handle;
    }
}
