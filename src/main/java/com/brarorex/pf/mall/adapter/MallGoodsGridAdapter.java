/*
 * Adapter that fills a goods grid from a list of MallGoods, showing each item's title and a
 * yen-prefixed price. getView recycles cells through a ViewHolder stored as the view tag, so the
 * findViewById lookups run once per inflated cell.
 */
package com.brarorex.pf.mall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.mall.bean.MallGoods;

import java.util.List;

public class MallGoodsGridAdapter extends BaseAdapter {

	private List<MallGoods> list;
	private Context c;
	LayoutInflater inflater;

	public MallGoodsGridAdapter(List<MallGoods> l, Context c) {

		// The list is held by reference, so later edits to it appear after notifyDataSetChanged.
		list = l;
		this.c = c;
		inflater = LayoutInflater.from(c);

	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int arg0, View convertview, ViewGroup arg2) {
		ViewHolder holder;

		if (convertview == null) {

			convertview = inflater.inflate(R.layout.item_goodsgrid, null);

			holder = new ViewHolder();

			holder.shoppic = (ImageView) convertview
					.findViewById(R.id.goodsGridImg);

			holder.shoptitle = (TextView) convertview
					.findViewById(R.id.goodsGridTitle);

			holder.shopprice = (TextView) convertview
					.findViewById(R.id.goodsGridPrice);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// Text is rebound on each call because a recycled cell still holds another item's values.
		holder.shoptitle.setText(list.get(arg0).getTitle());
		holder.shopprice.setText("¥"+list.get(arg0).getPrice());

		return convertview;
	}

	class ViewHolder {

		ImageView shoppic;
		TextView shoptitle;// 名字
		TextView shopprice;// 价格
		LinearLayout linear;// 线性布局

	}
}
