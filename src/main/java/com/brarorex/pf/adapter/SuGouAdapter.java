/*
 * Feeds a list widget a fixed run of rows, each inflated from the special_item layout. getView
 * builds a row once and keeps its child views in an Item holder stored as the view tag, so a
 * recycled row is fetched back with getTag instead of new findViewById lookups. No values are
 * written into those views here, so each row shows the layout as inflated.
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

/**
 * 特价专场item
 */
public class SuGouAdapter extends BaseAdapter {

	private Context mContext;

	public SuGouAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// The row count is fixed at ten and does not depend on any data.
		return 10;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
		// A null convertView means the list has no row to recycle, so one is inflated and its
		// holder is attached; otherwise the existing holder is read back.
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.special_item, null);
			item.good = (ImageView) convertView.findViewById(R.id.good);
			item.manzeng = (TextView) convertView.findViewById(R.id.manzeng);
			item.goodName = (TextView) convertView.findViewById(R.id.goodName);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.oldPrice = (TextView) convertView.findViewById(R.id.oldprice);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		return convertView;
	}

	class Item {
		ImageView good;// 商品图片
		TextView manzeng;// 满赠
		TextView goodName;// 商品名称
		TextView price;// 优惠价
		TextView oldPrice;// 原价
	}
}
