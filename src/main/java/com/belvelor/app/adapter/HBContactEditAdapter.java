package com.belvelor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvelor.app.R;

public class HBContactEditAdapter extends BaseAdapter
{
    
    private Context context;
    private String[] group;
    private int resource;
    private LayoutInflater layoutInflater;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries no
     * state from one row to the next.
     */
    private ViewHolder viewholder;
    
    public HBContactEditAdapter(Context c, String[] items, int res)
    {
        context = c;
        resource = res;
        group = items;
    }
    
    public int getCount()
    {
        return group.length;
    }
    
    public Object getItem(int position)
    {
        return group[position];
    }
    
    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View view, ViewGroup parent)
    {
        
        // A freshly inflated row gets a new holder stored as its tag; a recycled row hands back
        // the holder set when it was first inflated, which saves the view lookup.
        if (view == null)
        {
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(resource, null, false);
            viewholder = new ViewHolder();
            viewholder.content = (TextView)view.findViewById(R.id.sim_name);
            view.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder)view.getTag();
        }
        viewholder.content.setText(group[position]);
        
        return view;
    }
    
    /**
     * Tag object cached on each row view, holding its one text view.
     */
    public class ViewHolder
    {
        public TextView content;
    }
    
}
