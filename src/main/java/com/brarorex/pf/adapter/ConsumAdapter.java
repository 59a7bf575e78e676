/*
 * Shows each String of the list, unchanged, as the text of one consum_item row. The list is read
 * live, so the caller refills it and calls notifyDataSetChanged.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;

import java.util.List;

/**
 * 卡券消费明细: each row shows one line of the coupon's "detail" list as the server wrote it.
 */
public class ConsumAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public ConsumAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated with a Holder in its tag; a recycled row reuses that Holder, so
		// findViewById runs once per row view.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.consum_item, null);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The string appears exactly as stored, with no label or formatting added.
		holder.content.setText(list.get(position));
		return convertView;
	}

	class Holder {
		TextView content;
	}
}
