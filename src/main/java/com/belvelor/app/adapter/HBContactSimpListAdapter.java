package com.belvelor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.contacts.HBCurContactList;

import java.util.ArrayList;

public class HBContactSimpListAdapter extends BaseAdapter
{
    
    private Context context;
    private ArrayList<HBCurContactList> group;
    private int resource;
    private LayoutInflater layoutInflater;
    /**
     * Points at the holder of whichever row was bound last; it is reset on each getView call.
     */
    private ViewHolder viewholder;
    
    public HBContactSimpListAdapter(Context c, ArrayList<HBCurContactList> items, int res)
    {
        context = c;
        resource = res;
        group = items;
    }
    
    public int getCount()
    {
        return group.size();
    }
    
    public Object getItem(int position)
    {
        return group.get(position);
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View view, ViewGroup parent)
    {
        
        // Only a new row is inflated and tagged; a recycled row reuses its tag holder, and in both
        // cases the name is rewritten below.
        if (view == null)
        {
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(resource, null, false);
            viewholder = new ViewHolder();
            viewholder.name = (TextView)view.findViewById(R.id.sim_name);
            view.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        
        // Every call overwrites the name, so a recycled row never keeps the previous contact's
        // text.
        viewholder.name.setText(group.get(position).getName());
        
        return view;
    }
    
    public class ViewHolder
    {
        public TextView name;
    }
    
}
