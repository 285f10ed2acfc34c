/*
 * Shows a list of string-keyed maps as rows of one layout resource, reusing a row view when the
 * list offers one. Each row gets three text views, found by ids[0..2], and each is filled with the
 * value stored under the matching keys[0..2] entry. So keys[i] pairs with ids[i], both arrays need
 * at least three entries, and every row map must hold all three keys with non-null values. A row's
 * position is also its item id.
 */
package com.belvelor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class HBBankInfoAdapter extends BaseAdapter
{
    /*定义Adapter使用的基本变量*/
    private Context context;
    /**
     * One map per row; getCount and getItem read this list directly, so its size is the row count.
     */
    private ArrayList<HashMap<String, Object>> group;
    private String[] keys; // arrayList中map集合的key的数组
    private int[] ids; // key数组对应显示的各个组件；
    private int resource; // 行布局文件
    private LayoutInflater layoutInflater;
    
    /*只有Context的构造方法*/
    public HBBankInfoAdapter(Context context)
    {
        this.context = context;
        this.group = new ArrayList<HashMap<String, Object>>();
    }
    
    /*采用有参构造方法，将所需要内容都以参数形式传递*/
    public HBBankInfoAdapter(Context context, ArrayList<HashMap<String, Object>> group, int resource, String[] keys,
    		int[] ids)
    {
        this.context = context;
        this.group = group;
        this.resource = resource;
        this.keys = keys;
        this.ids = ids;
    }
    
    @Override
    public int getCount()
    {
        return group.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return group.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        
        View view = convertView;
        
        // A new row is inflated only when no recycled view is passed in; a recycled view already
        // has the layout, so only its three texts are overwritten below.
        if (view == null)
        {
            // The inflater is fetched again for each new row and kept in the field, but nothing
            // else reads it.
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(resource, null, false);
        }
        
        ((TextView)view.findViewById(ids[0])).setText(group.get(position).get(keys[0]).toString());
        ((TextView)view.findViewById(ids[1])).setText(group.get(position).get(keys[1]).toString());
        ((TextView)view.findViewById(ids[2])).setText(group.get(position).get(keys[2]).toString());
        
        return view;
    }
    
}
