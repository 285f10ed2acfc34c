/*
 * Lists HBContact entries as two kinds of row in one layout: contacts with an empty display name
 * act as letter headers, and the rest show their name. A header shows the first character of its
 * pinyin field on a faint letter background, and isEnabled makes it unclickable. getFilter returns
 * one lazily built filter. It matches the typed prefix against names and pinyin, swaps the matches
 * into group, posts them to the handler under UPDATA_ADAPTER_LIST with arg1 1, and then notifies
 * the list view.
 */
package com.belvelor.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.belvelor.app.HBDebugInfo;
import com.belvelor.app.R;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBFastFindContact;

import java.util.ArrayList;

public class HBContact_Phone_Adapter extends BaseAdapter implements Filterable
{
    /*定义Adapter使用的基本变量*/
    private Context context;
    /**
     * The rows on screen; setGroup and every published filter result replace this list, so after
     * filtering it holds only the matches.
     */
    private ArrayList<HBContact> group;
    /**
     * Only ids[0], the name text view, is read.
     */
    private int[] ids; // key数组对应显示的各个组件；
    private int resource; // 行布局文件
    private LayoutInflater layoutInflater;
    /**
     * Receives each filtered list so the owner can learn which contacts are now shown.
     */
    private Handler handler;
    /**
     * Built on the first getFilter call and reused afterwards, so its snapshot of the full list
     * lasts as long as the adapter.
     */
    private SimpleFilter mFilter;
    private ViewHolder viewholder;
    
    /*采用有参构造方法，将所需要内容都以参数形式传递*/
    public HBContact_Phone_Adapter(Context context, Handler handler, ArrayList<HBContact> group, int resource,
            int[] ids)
    {
        this.context = context;
        this.handler = handler;
        this.group = group;
        this.resource = resource;
        this.ids = ids;
    }
    
    @Override
    public int getCount()
    {
        return group.size();
    }
    
    /**
     * Swaps the list without calling notifyDataSetChanged, so the caller must notify. A snapshot
     * already taken by the filter is not refreshed by this call.
     */
    public void setGroup(ArrayList<HBContact> items)
    {
        group = items;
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
        if (convertView == null)
        {
            layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(resource, null, false);
            viewholder = new ViewHolder();
            viewholder.sel_nick_name = (TextView)convertView.findViewById(ids[0]);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder)convertView.getTag();
        }
        
        // Each row first resets its background and both sections, because a recycled view may last
        // have been a header or a name row; without this a reused header would keep its letter
        // visible over a name.
        convertView.setBackgroundResource(0);
        convertView.findViewById(R.id.letter_tv_phone).setVisibility(View.GONE);
        convertView.findViewById(R.id.contact_list_layout).setVisibility(View.VISIBLE);
        // an empty display name marks a letter header row
        if (group.get(position).getDisplayName().equals(""))
        {
            convertView.findViewById(R.id.contact_list_layout).setVisibility(View.GONE);
            convertView.findViewById(R.id.letter_tv_phone).setVisibility(View.VISIBLE);
            // A header whose pinyin is null or empty skips the letter text and background update.
            if (group.get(position).getPinYing() != null && group.get(position).getPinYing().length() > 0)
            {
                // For example, pinyin "zhang" shows "z".
                String s = group.get(position).getPinYing().substring(0, 1);
                ((TextView)convertView.findViewById(R.id.letter_tv_phone)).setText(s);
                Drawable letter_bg = context.getResources().getDrawable(R.drawable.contact_letter_bg);
                // Alpha 30 out of 255 makes the letter background about 12% opaque.
                letter_bg.setAlpha(30);
                ((TextView)convertView.findViewById(R.id.letter_tv_phone)).setBackgroundDrawable(letter_bg);
            }
        }
        else
        {
            convertView.findViewById(R.id.letter_tv_phone).setVisibility(View.GONE);
            viewholder.sel_nick_name.setText(group.get(position).getDisplayName());
        }
        
        return convertView;
    }
    
    @Override
    public boolean isEnabled(int position)
    {
        // Header rows, which have empty names, return false, so taps on letter rows are ignored;
        // every other row can be clicked.
        return !group.get(position).getDisplayName().equals("") ? true : false;
    }
    
    public Filter getFilter()
    {
        if (mFilter == null)
        {
            mFilter = new SimpleFilter();
        }
        return mFilter;
        
    }
    
    private class SimpleFilter extends Filter
    {
        /**
         * A copy of group taken on the first filtering. Later filters search this copy, not the
         * already filtered group, so deleting typed characters widens the result again.
         */
        private ArrayList<HBContact> mUnfilteredData;
        
        protected Filter.FilterResults performFiltering(CharSequence prefix)
        {
            Filter.FilterResults results = new Filter.FilterResults();
            
            if (mUnfilteredData == null)
            {
                mUnfilteredData = new ArrayList<HBContact>(group);
            }
            
            // A null or empty prefix gives back the whole snapshot, headers included.
            if (prefix == null || prefix.length() == 0)
            {
                results.values = mUnfilteredData;
                results.count = mUnfilteredData.size();
            }
            else
            {
                // The prefix is lowercased once and then used for both the name match and the
                // pinyin conversion.
                String prefixString = prefix.toString().toLowerCase();
                HBDebugInfo.showDebugMsg("tag*********************>", "prefixString= " + prefixString);
                ArrayList<HBContact> unfilteredValues = mUnfilteredData;
                
                int count = unfilteredValues.size();
                
                // Sized to the full count because the matches can never outnumber it.
                ArrayList<HBContact> newValues = new ArrayList<HBContact>(count);
                
                for (int i = 0; i < count; i++)
                {
                    HBContact h = unfilteredValues.get(i);
                    if (h != null)
                    {
                        // A contact matches if its lowercased name starts with the prefix, or else
                        // if its pinyin starts with HBFastFindContact.convert(prefix); the else-if
                        // adds each contact at most once. Headers have empty names, so they can
                        // only match through their pinyin.
                        if (h.getDisplayName().toLowerCase().startsWith(prefixString))
                        {
                            newValues.add(h);
                        }
                        else if (h.getPinYing().startsWith(HBFastFindContact.convert(prefixString)))
                        {
                            newValues.add(h);
                        }
                    }
                }
                
                results.values = newValues;
                results.count = newValues.size();
            }
            
            return results;
        }
        
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, Filter.FilterResults results)
        {
            
            // group becomes the very list sent in msg.obj, so the handler and the adapter share
            // one list object.
            if (results.values != null)
            {
                group = (ArrayList<HBContact>)results.values;
                
                // hand the filtered list to the handler
                Message msg = new Message();
                msg.what = HBDefine.UPDATA_ADAPTER_LIST;
                // arg1 1 marks the list as this adapter's; the email adapter sends 2 under the
                // same what code.
                msg.arg1 = 1;
                msg.obj = group;
                handler.sendMessage(msg);
            }
            
            // Zero matches invalidates the data instead of reporting a change.
            if (results.count > 0)
            {
                notifyDataSetChanged();
            }
            else
            {
                notifyDataSetInvalidated();
            }
        }
    }
    
    /**
     * Row tag holding the name view, found once when the row is inflated.
     */
    public class ViewHolder
    {
        public TextView sel_nick_name;
    }
}
