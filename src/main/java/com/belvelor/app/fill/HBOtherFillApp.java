/*
 * A list screen shows one row per card passed in the list_cards extra and titles itself by the
 * CHARGE_SELF flag. Tapping a row opens HBHandOtherFillApp. It passes that card's component list,
 * index and name as LIST, CHARGE_TYPE and TITLE, and forwards the same self/other flag.
 */
package com.belvelor.app.fill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.adapter.HBMenuListAdapter;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.services.response.bean.CardObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 充值页面
 */
public class HBOtherFillApp extends Activity {
    private ListView fill_list;

    private ArrayList<HashMap<String, Object>> group;

    private HBMenuListAdapter adapter;

    private Context context;

    /**
     * Kept in the same order as group, so a list position indexes both.
     */
    private List<CardObj> array_list;

    private boolean isSelf;

    private Button back;

    /**
     * The map key that the adapter reads to fill menu_list_txt.
     */
    private String lable_name = "lable_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_list_menu);
        context = this;
        initData();

        // With no cards, the list gets no adapter or listener; the back button closes the screen
        // either way.
        if (group != null && group.size() > 0) {
            adapter = new HBMenuListAdapter(context, group,
                    R.layout.menu_list_item,
                    new String[]{lable_name},
                    new int[]{R.id.menu_list_txt});

            fill_list = (ListView) findViewById(R.id.fill_listview);
            fill_list.setAdapter(adapter);
            fill_list.setOnItemClickListener(fill_listener);
        }
        back = (Button) findViewById(R.id.back_but);
        back.setOnClickListener(back_listen);
    }

    private View.OnClickListener back_listen = new View.OnClickListener() {

        public void onClick(View v) {
            finish();
        }
    };

    private AdapterView.OnItemClickListener fill_listener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Bundle bundle = new Bundle();
            // The card's component list is passed as LIST and rebuilt into input fields on the
            // next screen.
            bundle.putSerializable("LIST", (Serializable) array_list.get(position)
                    .getCompones());
            bundle.putBoolean("CHARGE_SELF", isSelf);
            bundle.putString("CHARGE_TYPE", array_list.get(position)
                    .getCardIndex());
            bundle.putString("TITLE", array_list.get(position).getCardName());
            HBScreenSwitch.switchActivity(context,
                    HBHandOtherFillApp.class,
                    bundle);
        }
    };

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // group is created before the extras check, so the size test in onCreate never sees null,
        // even when there are no extras.
        group = new ArrayList<HashMap<String, Object>>();
        if (bundle != null) {
            isSelf = bundle.getBoolean("CHARGE_SELF");
            // The heading defaults to the self top-up text and switches to the other-person text
            // when CHARGE_SELF is false.
            String title = "我要充值";
            if (!isSelf) {
                title = "替人充值";
            }
            ((TextView) findViewById(R.id.back_center_text)).setText(title);
            // When extras are present, this list is read and sized directly, so a launch must
            // always supply list_cards along with the other extras.
            array_list = (List<CardObj>) bundle.getSerializable("list_cards");
            int len = array_list.size();
            for (int i = 0; i < len; i++) {
                CardObj temp = array_list.get(i);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put(lable_name, temp.getCardName());
                group.add(map);
            }
        }

    }

    /**
     * Back without auto-repeat closes the screen. Other keys return false and are not consumed
     * here.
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
