/*
 * Shows a cart whose items are grouped into lists, one row per group. Each row shows a date label
 * and hosts a nested list backed by a new DalyCartAdapter over that group. The label comes from
 * the date of the group's first item, formatted by DateUtils.getShowDate.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.overall.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopCartAdapter extends BaseAdapter {

	/**
	 * Each inner list is one group of cart items; its first entry supplies the row's date label.
	 */
	private List<ArrayList<CartFood>> foodlist;

	private Context context;

	public ShopCartAdapter(Context context, List<ArrayList<CartFood>> foodlist) {
		this.context = context;
		this.foodlist = foodlist;
	}

	@Override
	public int getCount() {
		return foodlist == null ? 0 : foodlist.size();
	}

	@Override
	public Object getItem(int position) {
		return foodlist == null ? null : foodlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_shop_cart, null);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.list_cart_child = (ListView) convertView
					.findViewById(R.id.mylist_cart);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ArrayList<CartFood> foods = foodlist.get(position);
		// A new child adapter on every bind keeps a recycled row from showing the previous group's
		// items.
		DalyCartAdapter dalyCartAdapter = new DalyCartAdapter(context, foods);
		holder.list_cart_child.setAdapter(dalyCartAdapter);
		// An empty group leaves the label blank instead of reading a missing first item, and the
		// blank text also clears the old label from a recycled row.
		String date = "";
		if (foods.size() > 0) {
			String stamp = foods.get(0).getDate();
			date = DateUtils.getShowDate(stamp);
		}
		holder.tv_date.setText(date);
		return convertView;
	}

	
	class ViewHolder {
		TextView tv_date;
		ListView list_cart_child;
	}
}
