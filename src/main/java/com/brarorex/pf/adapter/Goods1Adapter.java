/*
 * Lists each ProductProperty as a goods1_item row of style name and value, and looks the value up
 * in the property's styleMap under selectPid. setSelectPositoin changes whose values appear but
 * does not redraw, so the caller calls notifyDataSetChanged after it.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.ProductProperty;

import java.util.List;

/**
 * Collapsed style summary of the goods detail: one row per style (e.g. 颜色) with the value the
 * selected product has. styleMap maps product id to value, so the selection is a product id.
 */
public class Goods1Adapter extends BaseAdapter {
	private Context mContext;
	private List<ProductProperty> list;
	/** id of the product whose values are shown */
	private String selectPid;

	public Goods1Adapter(Context context, List<ProductProperty> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setSelectPositoin(String pid) {
		this.selectPid = pid;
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
		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.goods1_item, null);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.value = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		ProductProperty property = list.get(position);
		item.name.setText(property.getStyleName() + "：");
		// Example: with styleMap {"12": "红"} and selectPid "12" the row shows 红. A missing map, a
		// selectPid not yet set or no entry for it all give null, and the row then shows an empty
		// string.
		String value = property.getStyleMap() == null ? null : property.getStyleMap().get(selectPid);
		item.value.setText(value == null ? "" : value);
		return convertView;
	}

	class Item {
		TextView name, value;
	}
}
