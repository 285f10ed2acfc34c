/*
 * Lists a contact's phone numbers or email addresses, one per row, numbered from 1 by position.
 * Each row caches a label view (ids[0]), a value view (ids[1]) and an icon (ids[2]) in a
 * ViewHolder tag. isEmail, fixed at construction, picks the label word and icon for every row.
 * Only keys[1] is read from each map, and its value must be non-null.
 */
package com.belvelor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HBContact_detail_Adapter extends BaseAdapter
{
    /*定义Adapter使用的基本变量*/
    private Context context;
    private ArrayList<HashMap<String, Object>> group;
    /**
     * Only keys[1], the value shown in phone_tv, is read; keys[0] is unused.
     */
    private String[] keys; // arrayList中map集合的key的数组
    private int[] ids; // key数组对应显示的各个组件；
    private int resource; // 行布局文件
    private LayoutInflater layoutInflater;
    private ViewHolder viewholder;
    /**
     * Set only by the constructor, so one adapter shows either all email rows or all phone rows.
     */
    private boolean isEmail;
    
    /*采用有参构造方法，将所需要内容都以参数形式传递*/
    public HBContact_detail_Adapter(Context context, ArrayList<HashMap<String, Object>> group, int resource,
            String[] keys, int[] ids, boolean isEmail)
    {
        this.context = context;
        this.group = group;
        this.resource = resource;
        this.keys = keys;
        this.ids = ids;
        this.isEmail = isEmail;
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
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // in its tag.
        if (convertView == null)
        {
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(resource, null, false);
            viewholder = new ViewHolder();
            viewholder.tv = (TextView)convertView.findViewById(ids[0]);
            viewholder.phone_tv = (TextView)convertView.findViewById(ids[1]);
            viewholder.call_img = (ImageView)convertView.findViewById(ids[2]);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder)convertView.getTag();
        }
        // The label adds 1 to the zero-based position: position 2 reads "邮箱3: " in email mode and
        // "电话3: " otherwise.
        if (isEmail)
        {
            viewholder.tv.setText("邮箱" + (position + 1) + ": ");
            viewholder.phone_tv.setText(group.get(position).get(keys[1]).toString());
            viewholder.call_img.setImageResource(R.drawable.email);
        }
        else
        {
            viewholder.tv.setText("电话" + (position + 1) + ": ");
            viewholder.phone_tv.setText(group.get(position).get(keys[1]).toString());
            viewholder.call_img.setImageResource(R.drawable.contact_call);
        }
        
        return convertView;
    }
    
    /**
     * Tag object kept on each row so rebinding skips findViewById.
     */
    public class ViewHolder
    {
        public TextView tv, phone_tv;
        public ImageView call_img;
    }
    
}
