/*
 * Backs a list for picking several contacts at once. Each row shows either a contact name with a
 * check mark or, for an entry whose display name is empty, a section letter taken from the first
 * character of its pinyin. The check mark depends on whether the contact is in the selection list
 * passed in, and the fix flag picks which of two checkbox views shows it. Filtering runs over a
 * snapshot of the contacts, then swaps in the shown list, reports it to the given handler and
 * refreshes the view.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.belvelor.app.R;
import com.belvelor.app.contacts.HBContact;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBFastFindContact;

import java.util.ArrayList;
import java.util.List;

public class HBMultChatAdapter extends BaseAdapter implements Filterable {

	/**
	 * Rows currently shown; each filter result replaces this list, so positions refer to the
	 * filtered rows.
	 */
	private List<HBContact> dataGroup;
	private Context context;
	private SimpleFilter mFilter;
	private Handler handler;
	/**
	 * Contacts currently checked; it is only read here with contains, so changes made by its owner
	 * show on the next getView.
	 */
	private ArrayList<HBContact> savePhone;
	
	private boolean isFix;
	
	public void setFix(boolean isFix){
		this.isFix = isFix;
	}
	
	public void setSavePhone(ArrayList<HBContact> savePhone) {
		this.savePhone = savePhone;
	}

	public HBMultChatAdapter(Context context,Handler handler, List<HBContact> group,ArrayList<HBContact> savePhone) {
		
		
		this.dataGroup = group;
		this.context = context;
		this.handler = handler;
		this.savePhone = savePhone;
	}

	public int getCount() {
		return dataGroup.size();
	}

	public Object getItem(int position) {
		return dataGroup.get(position);
	}
	
	/**
	 * Rows with an empty display name are letter headers and cannot be clicked or selected.
	 */
	public boolean isEnabled(int position) { 
	    if (!dataGroup.get(position).getDisplayName().equals(""))
	    return true;
	    else
	    return false;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.multchat_child_list,
					null, false);
		}
		
		HBContact contact = dataGroup.get(position);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.multchat_childimg);
		imageView.setImageDrawable(context.getResources().getDrawable(
				R.drawable.contact_head));

		ImageView fix_img = (ImageView) convertView.findViewById(R.id.multchat_select_nofix);
		ImageView sel_img = (ImageView) convertView.findViewById(R.id.multchat_select);
		
		ImageView selectImage = sel_img;
		// If isFix is false, the "nofix" checkbox is shown and gets the check state instead of the
		// regular one; otherwise the regular one is shown again on a recycled row.
		if(!isFix){
			sel_img.setVisibility(View.GONE);
			fix_img.setVisibility(View.VISIBLE);
			selectImage = fix_img; 
			
		}else{
			sel_img.setVisibility(View.VISIBLE);
			fix_img.setVisibility(View.GONE);
		}
		// Membership uses contains, so the check follows the contact's equals rather than the row
		// position.
		if(savePhone.contains(contact)){
			selectImage.setImageDrawable(context
					.getResources().getDrawable(
							R.drawable.checkbox_sel));
		}else{
			selectImage.setImageDrawable(context
					.getResources().getDrawable(
							R.drawable.checkbox_unsel));
		}
		
		
		// A recycled row may have been a header before, so both parts are reset before the header
		// or name branch sets them.
		convertView.setBackgroundResource(0);
		convertView.findViewById(R.id.letter_tv_phone).setVisibility(
				View.GONE);
		convertView.findViewById(R.id.multchat_layout)
				.setVisibility(View.VISIBLE);
		if (dataGroup.get(position).getDisplayName().equals("")) {
			convertView.findViewById(R.id.multchat_layout).setVisibility(
					View.GONE);
			
			
			convertView.findViewById(R.id.letter_tv_phone).setVisibility(
					View.VISIBLE);
			((TextView) convertView.findViewById(R.id.letter_tv_phone))
					.setText(dataGroup.get(position).getPinYing().substring(0, 1));
			// The header letter is the first character of the pinyin, so "zhang" gives "z"; its
			// background is faded to alpha 30 out of 255.
			Drawable letter_bg = context.getResources().getDrawable(R.drawable.contact_letter_bg);
			letter_bg.setAlpha(30);
			((TextView) convertView.findViewById(R.id.letter_tv_phone))
			.setBackgroundDrawable(letter_bg);
		} else {
			convertView.findViewById(R.id.letter_tv_phone).setVisibility(
					View.GONE);
			((TextView) convertView.findViewById(R.id.multchat_child_phone))
					.setText(contact.getDisplayName());
		}
		return convertView;
	}

	public Filter getFilter() {
		if (mFilter == null)
			mFilter = new SimpleFilter();
		return mFilter;
	}

	private class SimpleFilter extends Filter {
		private ArrayList<HBContact> mUnfilteredData;

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// The snapshot is taken once, at the first filtering, and every later filter works on
			// it, so later changes to the adapter's list are not seen here.
			if (mUnfilteredData == null) {
				mUnfilteredData = new ArrayList<HBContact>(dataGroup);
			}
			// An empty or null prefix restores the full snapshot.
			if (prefix == null || prefix.length() == 0) {
				ArrayList<HBContact> list = mUnfilteredData;
				results.values = list;
				results.count = list.size();
			} else {
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<HBContact> unfilteredValues = mUnfilteredData;
				int count = unfilteredValues.size();

				ArrayList<HBContact> newValues = new ArrayList<HBContact>(
						count);

				for (int i = 0; i < count; i++) {
					HBContact h = unfilteredValues.get(i);
					// A display name that starts with the prefix, ignoring case, matches first;
					// otherwise the pinyin is tested against the prefix as converted by
					// HBFastFindContact. Because the checks are if and else, a contact is added at
					// most once.
					if (h != null) {
						if ((h.getDisplayName().toLowerCase()
								.startsWith(prefixString))) {
							newValues.add(h);
						} else if ((h.getPinYing().startsWith(HBFastFindContact
								.convert(prefixString)))) {
							newValues.add(h);
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// The handler message carries the new list so the owner can track the rows now shown;
			// an empty result invalidates the list instead of refreshing it.
			dataGroup = (ArrayList<HBContact>) results.values;
			Message msg = new Message();
			msg.what = HBDefine.UPDATA_ADAPTER_LIST;
			msg.obj = dataGroup;
			handler.sendMessage(msg);
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
