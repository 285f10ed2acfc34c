/*
 * A transfer notice form takes an account number, an amount and one of eight banks, then sends
 * them through HBServiceApp. The eight bank rows and their eight radio buttons are held in two
 * parallel lists. Tapping either a row or its button calls changeChecked, which keeps exactly one
 * button checked and records that row's tag as the selected bank. The right button validates the
 * fields in a fixed order and sends "bank,account,amount".
 */
package com.belvelor.app.fill;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.tools.HBShowDialogInfo;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.services.app.HBServiceApp;

import java.util.ArrayList;

/**
 * 转账前发送通知
 */
public class HBSendTransMessageApp extends Activity {
    private HBSendTransMessageApp context;

    private EditText cardnum, money;

    private RadioButton checkbox, checkbox2, checkbox3, checkbox4, checkbox5, checkbox6, checkbox7, checkbox8;

    /**
     * The button checked last. changeChecked clears it before checking a new one, so the buttons
     * act as a single choice even though they sit in separate layouts.
     */
    private RadioButton lastChecked;

    private RelativeLayout buildbank, trafficbank, mailbank, tradebank, frambank, zsbank, chinabank, xybank;

    /**
     * checklist and layoutlist must be filled in the same order, because changeChecked treats
     * entry i of each as the same bank.
     */
    private ArrayList<RadioButton> checklist = new ArrayList<RadioButton>();

    private ArrayList<RelativeLayout> layoutlist = new ArrayList<RelativeLayout>();

    /**
     * Stays "" until a bank is tapped. The submit check relies on that to detect that no bank has
     * been chosen.
     */
    private String selBank = "";

    private Button ok_btn, cancel_btn;

    private View.OnClickListener click = new View.OnClickListener() {
        public void onClick(View v) {
            changeChecked(lastChecked, v);
        }
    };

    private View.OnClickListener clicklistener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_but:
                    finish();
                    break;
                case R.id.right_but:                                        //充值信息不能为空
                    // The checks run in the order account, amount, amount length, bank, and only
                    // the first failure is shown.
                    if ("".equals(cardnum.getText().toString())) {
                        HBDialogApp.notifyUser(context, "您需要充值的蛙聊账号为空，请输入账号。");
                    } else if ("".equals(money.getText().toString())) {
                        HBDialogApp.notifyUser(context, "请输入您需要转账的金额。");
                    } else if (money.getText().toString().length() > 4) {
                        HBDialogApp.notifyUser(context, "金额不能超过4位，请重新输入。");
                    } else if ("".equals(selBank)) {
                        HBDialogApp.notifyUser(context, "您还没有选择转入的银行，请选择转账的银行。");
                    } else {
                        HBShowDialogInfo info = new HBShowDialogInfo(context,
                                true);
                        HBServiceApp service = new HBServiceApp(info.handler,
                                context);
                        // For example, bank tag "B", account "1001" and amount "50" produce
                        // "B,1001,50".
                        String payload = selBank + "," + cardnum.getText().toString()
                                + "," + money.getText().toString();
                        service.acc_mennage("0011",
                                "", payload, 0, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_transmessage_main);
        context = this;

        cardnum = (EditText) findViewById(R.id.card_number);
        money = (EditText) findViewById(R.id.money);
        // The account field is pre-filled from HBSystemInfo, but the user can still edit it before
        // sending.
        cardnum.setText(HBSystemInfo.getAccount());                             //充值账号自动填入

        buildbank = (RelativeLayout) findViewById(R.id.buildbank);
        trafficbank = (RelativeLayout) findViewById(R.id.trafficbank);
        mailbank = (RelativeLayout) findViewById(R.id.mailbank);
        tradebank = (RelativeLayout) findViewById(R.id.tradebank);
        frambank = (RelativeLayout) findViewById(R.id.frambank);
        zsbank = (RelativeLayout) findViewById(R.id.zhaoshangbank);
        chinabank = (RelativeLayout) findViewById(R.id.chinabank);
        xybank = (RelativeLayout) findViewById(R.id.xingyebank);

        HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
        money.setOnKeyListener(sofyKey.keyListen);

        layoutlist.add(buildbank);
        layoutlist.add(trafficbank);
        layoutlist.add(mailbank);
        layoutlist.add(tradebank);
        layoutlist.add(frambank);
        layoutlist.add(zsbank);
        layoutlist.add(chinabank);
        layoutlist.add(xybank);

        // Each whole bank row is clickable, so tapping anywhere on it selects that bank.
        for (int i = 0; i < layoutlist.size(); i++) {
            layoutlist.get(i).setOnClickListener(click);
        }

        checkbox = (RadioButton) findViewById(R.id.build_bank_check);
        checkbox2 = (RadioButton) findViewById(R.id.traffic_bank_check);
        checkbox3 = (RadioButton) findViewById(R.id.mail_bank_check);
        checkbox4 = (RadioButton) findViewById(R.id.trade_bank_check);
        checkbox5 = (RadioButton) findViewById(R.id.framing_bank_check);
        checkbox6 = (RadioButton) findViewById(R.id.zhaoshang_bank_check);
        checkbox7 = (RadioButton) findViewById(R.id.china_bank_check);
        checkbox8 = (RadioButton) findViewById(R.id.xingye_bank_check);

        checklist.add(checkbox);
        checklist.add(checkbox2);
        checklist.add(checkbox3);
        checklist.add(checkbox4);
        checklist.add(checkbox5);
        checklist.add(checkbox6);
        checklist.add(checkbox7);
        checklist.add(checkbox8);

        // The buttons get the same listener, so tapping a button directly updates lastChecked and
        // selBank just like tapping its row.
        for (int i = 0; i < checklist.size(); i++) {
            checklist.get(i).setOnClickListener(click);
        }
        ok_btn = (Button) findViewById(R.id.right_but);
        cancel_btn = (Button) findViewById(R.id.left_but);
        ((TextView) findViewById(R.id.center_text)).setText("发送转账通知");
        ok_btn.setOnClickListener(clicklistener);
        cancel_btn.setOnClickListener(clicklistener);
    }

    public void changeChecked(RadioButton cb, View v) {
        // Clears the previous selection first, so after a click only the newly matched button is
        // checked.
        if (lastChecked != null) {
            for (int i = 0; i < checklist.size(); i++) {
                if (lastChecked == checklist.get(i)) {
                    lastChecked.setChecked(false);
                    break;
                }
            }
        }

        // The clicked view may be a row or a button. The loop matches either id against the same
        // index in both lists.
        int id = v.getId();                                 //判断点击对象
        for (int i = 0; i < layoutlist.size(); i++) {
            int layoutID = layoutlist.get(i).getId();
            int checkID = checklist.get(i).getId();
            if (id == layoutID || id == checkID) {
                checklist.get(i).setChecked(true);
                lastChecked = checklist.get(i);
                // The bank value sent to the service comes from the row's tag, not from its label,
                // so every row needs a tag.
                selBank = layoutlist.get(i).getTag().toString();
                break;
            }
        }
    }

    /**
     * Back without auto-repeat closes the form. Other keys return false and are not consumed here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            handle = true;
        }
        return handle;
    }
}
