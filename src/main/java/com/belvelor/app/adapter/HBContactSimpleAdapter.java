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

public class HBContactSimpleAdapter extends BaseAdapter
{
    
    private Context context;
    private ArrayList<HBCurContactInfo> group;
    private int resource;
    private LayoutInflater layoutInflater;
    /**
     * Holds the holder of the row being bound; getView sets it fresh each time, so it shares
     * nothing between rows.
     */
    private ViewHolder viewholder;
    
    public HBContactSimpleAdapter(Context c, ArrayList<HBCurContactInfo> items, int res)
    {
        context = c;
        resource = res;
        group = items;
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
        
        // A new row is inflated and given a holder as its tag; a recycled row gets its existing
        // holder back through getTag.
        if (view == null)
        {
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(resource, null, false);
            viewholder = new ViewHolder();
            viewholder.phone = (TextView)view.findViewById(R.id.sim_name);
            view.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        
        // The row shows getPhone of the item at this position, not a name.
        viewholder.phone.setText(group.get(position).getPhone());
        
        return view;
    }
    
    public class ViewHolder
    {
        public TextView phone;
    }
    
}
