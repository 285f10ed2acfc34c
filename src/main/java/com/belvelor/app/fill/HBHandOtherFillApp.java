/*
 * A manual top-up form whose input fields are built at run time from the component list passed in
 * the launching intent. onCreate reads the charge type, title, component list and self/other flag
 * from the extras, then initFillInfo turns each component into a note label or an edit field, plus
 * a confirmation field where a component asks for one. Pressing the right button first checks that
 * each confirmation pair matches. It then checks every field for emptiness and minimum length, and
 * sends one comma-joined string through HBServiceApp.
 */
package com.belvelor.app.fill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.tools.HBCreatCompEdit;
import com.belvelor.app.tools.HBShowDialogInfo;
import com.belvelor.app.tools.HBSoftKeyAction;
import com.belvelor.app.util.HBDialogApp;
import com.belvelor.services.app.HBServiceApp;
import com.belvelor.services.response.bean.ComponentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 人工充值页面，动态创建填写信息控件
 */
public class HBHandOtherFillApp extends Activity {
    private Button fill_btn, cancel_btn;

    private Context context;

    /**
     * Sent as the first element of the request string; it stays "" when the activity starts
     * without extras.
     */
    private String chatge_type = "";

    private LinearLayout fill_layout;

    private TextView note_view, title;

    private List<ComponentInfo> fill_list;

    /**
     * Holds one entry per type-2 component, in list order. Only these fields are validated and
     * included in the request.
     */
    private List<HBCreatCompEdit.editUtil> editutil;

    /**
     * Entries are stored in pairs: the original field at an even index and its confirmation at the
     * next odd index.
     */
    private List<HBCreatCompEdit.editUtil> authen;

    private boolean isSelf;

    private View.OnClickListener clicklistener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_but:
                    finish();
                    break;
                case R.id.right_but:
                    int len = editutil.size();
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(chatge_type).append(",");
                    // "0" marks a top-up for one's own account and "1" a top-up for someone else,
                    // taken from the CHARGE_SELF extra.
                    String ct = "0";
                    if (!isSelf) {
                        ct = "1";
                    }
                    // This is the number of pairs. For example, four entries give two pairs, so
                    // entry 0 is compared with 1 and entry 2 with 3.
                    int ax_len = authen.size() / 2;
                    for (int i = 0; i < ax_len; i++) {                            //验证两次输入是否一致（成对保存）
                        if (!authen.get(2 * i).getEdit().getText().toString()
                                .equals(authen.get(2 * i + 1).getEdit().getText()
                                        .toString())) {
                            HBDialogApp.notifyUser(context, "两次的输"
                                    + authen.get(2 * i).getLable() + "不一致，请重新输入。");
                            return;
                        }
                    }
                    // Checking stops at the first field that fails, in display order, so the user
                    // sees only one message per press and nothing is sent.
                    for (int i = 0; i < len; i++) {
                        HBCreatCompEdit.editUtil util = editutil.get(i);
                        String text = util.getEdit().getText().toString();
                        if (text.equals("")) {
                            HBDialogApp.notifyUser(context, "您输入的"
                                    + util.getLable() + "为空，请重新输入。");
                            return;
                        } else if (text.length() < util.getMinLen()) {
                            HBDialogApp.notifyUser(context, "您输入的"
                                    + util.getLable() + "不正确，请核对后再输入。");
                            return;
                        }
                        // Each field becomes index*text. For example, charge type "A" with fields
                        // (3, "123") and (5, "x") produces "A,3*123,5*x".
                        buffer.append(util.getIndex()).append("*").append(text);
                        // The comma is skipped after the last field, so the string has no trailing
                        // separator.
                        if (i < len - 1) {
                            buffer.append(",");
                        }
                    }
                    // The service result is delivered to this dialog helper's handler, which is
                    // passed to HBServiceApp.
                    HBShowDialogInfo showInfo = new HBShowDialogInfo(context,
                            true);
                    HBServiceApp service = new HBServiceApp(showInfo.handler,
                            context);
                    service.acc_fill_mennage("0005",
                            "", buffer.toString(), ct, 0, 1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_other_view);
        context = this;
        // Both lists must exist before initFillInfo runs, because it fills them.
        editutil = new ArrayList<HBCreatCompEdit.editUtil>();
        authen = new ArrayList<HBCreatCompEdit.editUtil>();

        title = (TextView) findViewById(R.id.center_text);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            chatge_type = bundle.getString("CHARGE_TYPE");
            title.setText(bundle.getString("TITLE"));
            fill_list = (List<ComponentInfo>) bundle.getSerializable(
                    "LIST");
            isSelf = bundle.getBoolean("CHARGE_SELF");
        }
        note_view = (TextView) findViewById(R.id.fill_note);
        fill_layout = (LinearLayout) findViewById(R.id.linear_fill);
        // This must run after fill_layout and note_view are looked up, since it adds views to the
        // first and sets text on the second.
        initFillInfo();
        fill_btn = (Button) findViewById(R.id.right_but);
        cancel_btn = (Button) findViewById(R.id.left_but);
        fill_btn.setOnClickListener(clicklistener);
        cancel_btn.setOnClickListener(clicklistener);
    }

    /**
     * 初始化人工充值填写信息
     */
    private void initFillInfo() {
        try {
            if (fill_list != null) {
                int len = fill_list.size();
                String notify = "";
                HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
                // Tracks the index in editutil of the most recent type-2 field and is -1 until the
                // first one is added.
                int editLen = -1;
                for (int i = 0; i < len; i++) {
                    ComponentInfo component = fill_list.get(i);
                    if (component.getType() == 1) {
                        // Type-1 labels are joined with no separator and shown together in the
                        // note view.
                        notify += component.getLabel();
                    } else if (component.getType() == 2) {
                        editLen++;
                        HBCreatCompEdit compEdit = new HBCreatCompEdit();
                        LinearLayout lineart = compEdit.creatEdit(context, component);
                        editutil.add(compEdit.getEdit_util());
                        fill_layout.addView(lineart);
                    }
                    // A confirmation field is built from the same component and paired with the
                    // most recent type-2 field. It is never added to editutil, so its text is
                    // compared but not sent.
                    if (component.getAuthentication().equals("1")) {
                        HBCreatCompEdit compEdit = new HBCreatCompEdit();
                        LinearLayout lineart = compEdit.creatEdit(context, component);
                        authen.add(editutil.get(editLen));
                        authen.add(compEdit.getEdit_util());
                        fill_layout.addView(lineart);
                    }
                }
                // Only the last field gets the soft-key listener; with no type-2 components there is
                // none, and the note text is still set.
                if (editLen >= 0) {
                    editutil.get(editLen).getEdit().setOnKeyListener(
                            sofyKey.keyListen);
                }
                note_view.setText(notify);
                fill_layout.setOrientation(LinearLayout.VERTICAL);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Back without auto-repeat closes the form. Every other key returns false, so it is not
     * consumed here.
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
