/*
 * Shows menu rows from a list of maps, reusing recycled row views without a holder, so views are
 * looked up on every bind. Each row's text comes from keys[0] into text view ids[0]. If ids has a
 * second entry, the row also gets an image: the value under keys[1] is cast to a Drawable and set
 * on image view ids[1].
 */
package com.belvelor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class HBMenuListAdapter extends BaseAdapter
{
    /*定义Adapter使用的基本变量*/
    private Context context;
    /**
     * One map per row; the Context-only constructor leaves this list unset, so getCount needs the
     * full constructor or a list to be assigned.
     */
    private ArrayList<HashMap<String, Object>> group;
    private String[] keys; // arrayList中map集合的key的数组
    private int[] ids; // key数组对应显示的各个组件；
    private int resource; // 行布局文件
    private LayoutInflater layoutInflater;
    
    /*只有Context的构造方法*/
    public HBMenuListAdapter(Context context)
    {
        this.context = context;
    }
    
    /*采用有参构造方法，将所需要内容都以参数形式传递*/
    public HBMenuListAdapter(Context context, ArrayList<HashMap<String, Object>> group, int resource, String[] keys,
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
        
        // Inflates only when no recycled view is given; otherwise the text, and the image if any,
        // are overwritten on the existing row.
        if (view == null)
        {
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(resource, null, false);
        }
        
        ((TextView)view.findViewById(ids[0])).setText(group.get(position).get(keys[0]).toString());
        // Any exception in the image step, such as a value that is not a Drawable, is swallowed.
        // The row keeps its new text and whatever image it already showed.
        try
        {
            // With a single id the rows show text only and keys[1] is never read.
            if (ids.length > 1)
            {
                ((ImageView)view.findViewById(ids[1])).setImageDrawable((Drawable)group.get(position).get(keys[1]));
            }
        }
        catch (Exception e)
        {
        }
        
        return view;
    }
    
}
