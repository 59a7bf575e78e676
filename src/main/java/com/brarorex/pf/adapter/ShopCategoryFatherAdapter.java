/*
 * Shows outer categories as a list of titles with one of them marked as selected. The selected
 * position is held in index, which starts at 0. setIndex changes it and asks the list to redraw,
 * so getView restyles every visible row. The selected row gets the fenlei_item_false_bg background
 * with yellow text, and the others get fenlei_item_bg with shenhui text.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.mall.bean.OutCategory;

import java.util.List;

public class ShopCategoryFatherAdapter extends BaseAdapter {

	private Context context;
	private List<OutCategory> categories;
	private LayoutInflater inflater;
	private int index = 0;
	private BrarorexApplication mApplication;

	public ShopCategoryFatherAdapter(Context context,
			List<OutCategory> categories) {
		super();
		this.context = context;
		this.categories = categories;
		inflater = LayoutInflater.from(context);
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {

		return categories.size();
	}

	@Override
	public Object getItem(int position) {

		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.classify_wlf_item, null);
			item.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		if (categories.size() > 0) {
			item.title.setText(categories.get(position).getOuterName());
		}
		// Both branches set the background and the text color, because a recycled row may still
		// carry the other style.
		if (index == position) {
			item.title.setBackgroundResource(R.drawable.fenlei_item_false_bg);
			item.title.setTextColor(context.getResources().getColor(R.color.yellow));
		} else {
			item.title.setBackgroundResource(R.drawable.fenlei_item_bg);
			item.title.setTextColor(context.getResources().getColor(R.color.shenhui));
		}
		return convertView;

	}

	/**
	 * Any int is accepted, and a value outside 0..getCount()-1 leaves no row highlighted.
	 * notifyDataSetChanged makes the list rebind its visible rows so the new style shows at once.
	 */
	public void setIndex(int indexs) {
		index = indexs;
		notifyDataSetChanged();
	}

	public class Item {
		ImageView images;
		TextView title;
	}

}
