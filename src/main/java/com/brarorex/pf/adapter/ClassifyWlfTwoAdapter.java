/*
 * Shows a single row that holds an MGridView, whose cells come from a ClassifyWlfThreeAdapter.
 * setData rebuilds the list with a leading entry for the parent category. Each getView creates a
 * new inner adapter over that same list.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.SubCategory;
import com.brarorex.pf.widget.MGridView;

import java.util.ArrayList;
import java.util.List;

//物流附属 分类适配器
public class ClassifyWlfTwoAdapter extends BaseAdapter {
	private List<SubCategory> categories = new ArrayList<SubCategory>();
	private Context context;
	private String parentId ="";
	private LayoutInflater inflater;

	public ClassifyWlfTwoAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// There is always exactly one row, and the sub-categories are laid out inside that row's
		// grid.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<SubCategory> list,String id) {
		parentId = id;
		// For parent id "12" and list [a, b], the result is [entry with id "12" and the fixed
		// title, a, b], so the first cell opens goods for the parent itself. The list must not be
		// null, because addAll would throw.
		categories.clear();
		SubCategory category = new SubCategory();
		category.setId(id);
		category.setTitle("全部");
		categories.add(category);
		categories.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item = null;
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.classify_wlftwo_item, null);
			item.gridview = (MGridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		
		// A new inner adapter is created on every bind, so a recycled row never shows old cells.
		ClassifyWlfThreeAdapter adapter = new ClassifyWlfThreeAdapter(context);
		item.gridview.setAdapter(adapter);
		if(categories != null) {
			adapter.setData(categories);
		}
		

		return convertView;
	}

	public class Item {
		MGridView gridview;
	}
}
