/*
 * Shows Category items as filter items, reporting each item's catid on tap. The item at pos is
 * highlighted with a white-border background and white text, and the others use a blue background
 * and title-coloured text. A tap also records the tapped position as selected, and
 * setSelectedPosition sets it directly. In both cases the list must be redrawn before the
 * highlight moves.
 */
package com.brarorex.pf.fw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.main.Category;

import java.util.List;

public class RecommendFilterAdapter extends BaseAdapter {
	private Context context;
	private List<Category> categories;
	private RecommendFilterListener listener;
	/**
	 * A value of -1 means nothing is selected, since no row has that position.
	 */
	private int pos = -1;

	public RecommendFilterAdapter(Context context, List<Category> categories,
			RecommendFilterListener listener) {
		this.context = context;
		this.categories = categories;
		this.listener = listener;
	}

	public void setSelectedPosition(int position) {
		pos = position;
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

		final String catid = categories.get(position).getCatid();
		// Every bind sets both the background and the text colour, so a recycled row drops an
		// earlier highlight.
		if (position == pos) {
			holder.tv_item.setBackgroundResource(R.drawable.fw_blue_border_white);
			holder.tv_item.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			holder.tv_item.setBackgroundResource(R.drawable.fw_blue_boder_blue);
			holder.tv_item.setTextColor(context.getResources().getColor(
					R.color.fw_title));
		}

		holder.tv_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// pos is updated after the listener call, and only when a listener is set.
					// getView must run again before the new highlight is drawn.
					listener.RecommendFilterOnClick(catid, position);
					pos = position;
				}
			}
		});

		return convertView;

	}

	class ViewHolder {
		TextView tv_item;
	}

	public interface RecommendFilterListener {
		/**
		 * Receives the tapped category's catid and its position in the list.
		 */
		public void RecommendFilterOnClick(String catId, int position);
	}

}
