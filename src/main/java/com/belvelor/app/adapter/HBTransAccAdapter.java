/*
 * Binds a list of maps to rows of a given layout. In each row, the value under the first key is
 * shown as text in the view with the first id. The value under the second key is cast to a
 * Drawable and becomes the background of the image view with the second id.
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

public class HBTransAccAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> group;
	private int resource;
	private String[] keys;
	private int[] ids;
	private LayoutInflater layoutInflater;
	
	/**
	 * Sets only the context; the list, layout, keys and ids stay unset.
	 */
	public HBTransAccAdapter(Context context) {
		this.context = context;
	}

	public HBTransAccAdapter(Context context,
			ArrayList<HashMap<String, Object>> group, int resource,
			String[] keys, int[] ids) {
		this.context = context;
		this.group = group;
		this.resource = resource;
		this.keys = keys;
		this.ids = ids;
	}

	public int getCount() {
		return group.size();
	}

	public Object getItem(int position) {
		return group.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			layoutInflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(resource,
					null, false);
		}
		((TextView)convertView.findViewById(ids[0])).setText(group.get(position).get(keys[0]).toString());
		((ImageView)convertView.findViewById(ids[1]))
		    .setBackgroundDrawable((Drawable)group.get(position).get(keys[1]));
		return convertView;
	}

}
