/*
 * Shows order categories as filter items. The item at the selected position is drawn with a
 * white-border background and white text, and every other item with a blue background and
 * title-coloured text. A tap passes the category's service_catid and position to the listener. The
 * highlight changes only through setSelectedPosition, so the caller decides what is highlighted
 * and must redraw the list.
 */
package com.brarorex.pf.fw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.order.OrderCategory;

import java.util.List;

public class OrderFilterAdapter extends BaseAdapter {
	private Context context;
	private List<OrderCategory> categories;
	private OrderFilterListener listener;
	/**
	 * A value of -1 means nothing is selected, since no row has that position.
	 */
	private int position = -1;

	public OrderFilterAdapter(Context context, List<OrderCategory> categories,
			OrderFilterListener listener) {
		this.context = context;
		this.categories = categories;
		this.listener = listener;
	}

	/**
	 * The new selection takes effect on the next getView, so the list must be redrawn for it to
	 * show.
	 */
	public void setSelectedPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories == null ? null : categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fw_item_filter, null);
			holder.tv_item = (TextView) convertView
					.findViewById(R.id.fw_tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_item.setText(categories.get(position).getCatname());

		// Read at bind time so that the click listener reports this row's category id.
		final String catid = categories.get(position).getService_catid();
		// Both branches set the background and text colour, so a recycled row never keeps an
		// earlier highlight.
		if (position == this.position) {
			holder.tv_item.setBackgroundResource(R.drawable.fw_blue_border_white);
			holder.tv_item
					.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			holder.tv_item.setBackgroundResource(R.drawable.fw_blue_boder_blue);
			holder.tv_item
					.setTextColor(context.getResources().getColor(R.color.fw_title));
		}
		

		holder.tv_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// A tap does not move the highlight here; the listener can do that through
					// setSelectedPosition.
					listener.filterOnClick(catid, position);
				}
			}
		});

		return convertView;

	}

	class ViewHolder {
		TextView tv_item;
	}

	public interface OrderFilterListener {
		public void filterOnClick(String catId, int position);
	}

}
