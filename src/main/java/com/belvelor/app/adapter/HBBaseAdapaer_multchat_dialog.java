package com.belvelor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.contacts.HBCurContactInfo;

import java.util.ArrayList;

/**
 * 多方通话已选号码框：每个 HBCurContactInfo 一行，号码显示在 multchat_dialog_list_phone。
 * 保留调用者的列表，调用者改动后 notifyDataSetChanged
 */
public class HBBaseAdapaer_multchat_dialog extends BaseAdapter
{
    private Context context;
    private ArrayList<HBCurContactInfo> group;
    private int resource;
    
    public HBBaseAdapaer_multchat_dialog(Context c, ArrayList<HBCurContactInfo> items, int res)
    {
        context = c;
        group = items;
        resource = res;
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
    public View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(resource, null, false);
        }
        ((TextView)view.findViewById(R.id.multchat_dialog_list_phone)).setText(group.get(position).getPhone());
        return view;
    }
}
