/*
 * Draws each SubCategory title in a classify_wlf_item row and styles the row at index apart from
 * the others. setData swaps in a new list and setIndex moves the highlight. Only setIndex calls
 * notifyDataSetChanged, so after setData the caller must trigger the redraw itself.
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

import java.util.ArrayList;
import java.util.List;

//物流附属 一级分类适配器
/**
 * Left-hand list of first-level categories in which the row at index is drawn highlighted, as in
 * ShopCategoryFatherAdapter.
 */
public class ClassifyWlfAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount is 0 before setData runs; setData puts the caller's list in its
	 * place, and that list must not be null.
	 */
	private List<SubCategory> categories = new ArrayList<SubCategory>();
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row; starts at the first row, whose children the right list shows
	 * first.
	 */
	private int index = 0;

	public ClassifyWlfAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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

	public void setData(List<SubCategory> list) {
		categories = list;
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
		item.title.setText(categories.get(position).getTitle());
		// Both background and text colour are set on every bind, because a recycled row may still
		// carry the highlight of the row it showed before.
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
	 * Moves the highlight and redraws the rows.
	 */
	public void setIndex(int indexs) {
		// Example: index is 0 and row 2 is tapped, so setIndex(2) runs; row 2 is redrawn with
		// yellow text on fenlei_item_false_bg, and row 0 goes back to shenhui on fenlei_item_bg.
		index = indexs;
		notifyDataSetChanged();
	}

	public class Item {
		TextView title;
	}
}
