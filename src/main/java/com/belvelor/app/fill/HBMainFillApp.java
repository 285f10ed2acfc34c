/*
 * The top-up menu screen shows three fixed entries built from a string array and drawables. Each
 * entry carries a car_type code that the click listener uses to pick the next screen: the card
 * list for oneself (0), the card list for someone else (1), or a help page (2). The first two open
 * HBFillListApp with a CHARGE_SELF flag, and the third opens HBShowTipsApp with a help string
 * resource and a title.
 */
package com.belvelor.app.fill;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvelor.app.R;
import com.belvelor.app.adapter.HBMenuListAdapter;
import com.belvelor.app.tools.HBScreenSwitch;
import com.belvelor.app.util.HBShowTipsApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 充值主页面
 */
public class HBMainFillApp extends Activity {
    private ArrayList<HashMap<String, Object>> group;
    private ListView fill_list;
    private HBMenuListAdapter adapter;
    private Context context;
    /**
     * This key and fillfun_img are shared by getChargeList, which writes the maps, and the
     * adapter, which reads them to bind the text and image views.
     */
    private String fillfun_name = "fillfun_name";
    private String fillfun_img = "fillfun_img";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fillmenu_main);
        context = this;
        group = getChargeList();
        adapter = new HBMenuListAdapter(context, group,
                R.layout.menu_list_item, new String[]{fillfun_name,
                fillfun_img}, new int[]{R.id.menu_list_txt,
                R.id.menu_list_img});

        fill_list = (ListView) findViewById(R.id.fill_listview);
        fill_list.setAdapter(adapter);

        fill_list.setOnItemClickListener(fill_itemlistener);
    }

    private AdapterView.OnItemClickListener fill_itemlistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // car_type is set in getChargeList, and the list position matches the order the maps
            // were added. Codes other than 0 to 2 do nothing.
            int type = (Integer) group.get(position).get("car_type");
            switch (type) {
                case 0:
                    Bundle bundle_self = new Bundle();
                    // The target screen reads this flag to tell a top-up for oneself from one for
                    // someone else.
                    bundle_self.putBoolean("CHARGE_SELF", true);
                    HBScreenSwitch
                            .switchActivity(
                                    context,
                                    HBFillListApp.class,
                                    bundle_self);
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("CHARGE_SELF", false);
                    HBScreenSwitch
                            .switchActivity(
                                    context,
                                    HBFillListApp.class,
                                    bundle);
                    break;
                case 2:

                    // The help screen receives its text under "key" and its heading under "title".
                    Bundle help_info = new Bundle();
                    help_info.putString(
                            "key",
                            context.getResources().getString(
                                    R.string.fill_help));
                    help_info.putString("title", "充值帮助");
                    HBScreenSwitch
                            .switchActivity(
                                    context,
                                    HBShowTipsApp.class,
                                    help_info);
                    break;

            }
        }
    };

    /**
     * 充值菜单数据
     */
    private ArrayList<HashMap<String, Object>> getChargeList() {
        // The array needs at least three items, because indexes 0 to 2 are read directly.
        final String[] menus = getResources().getStringArray(
                R.array.fill_menu);
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(fillfun_name, menus[0]);
        map.put(fillfun_img,
                getResources().getDrawable(R.drawable.fill_owner));
        map.put("car_type", 0);
        data.add(map);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put(fillfun_name, menus[1]);
        map1.put(fillfun_img,
                getResources().getDrawable(R.drawable.fill_other));
        map1.put("car_type", 1);
        data.add(map1);

        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put(fillfun_name, menus[2]);
        map2.put(fillfun_img,
                getResources().getDrawable(R.drawable.help_img));
        map2.put("car_type", 2);
        data.add(map2);

        return data;
    }

    /**
     * Returns false for every key without calling the superclass, so this screen consumes no key
     * events itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
