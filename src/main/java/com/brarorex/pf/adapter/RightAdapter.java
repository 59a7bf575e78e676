/*
 * Shows each SubCategory title in a listviewitem row, and getItemId is simply the position. The
 * list is held by reference, so the caller edits it and calls notifyDataSetChanged to show the
 * change.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.SubCategory;

import java.util.List;

/**
 * Right-hand list of CategoryTwoActivity: the children of the category picked on the left, one
 * title per row. getItem returns the SubCategory, which the activity reads on a tap.
 */
public class RightAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Must not be null, since getCount calls size on it directly.
	 */
	private List<SubCategory> subs;

	public RightAdapter(Context context, List<SubCategory> subs) {
		this.mContext = context;
		this.subs = subs;
	}

	@Override
	public int getCount() {
		return subs.size();
	}

	@Override
	public Object getItem(int position) {
		return subs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listviewitem, null);
			item.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// Only the title is bound, so a recycled row shows the new entry's title and nothing from
		// before.
		item.title.setText(subs.get(position).getTitle());
		return convertView;
	}

	class Item {
		TextView title;
	}
}
