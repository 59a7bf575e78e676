/*
 * Binds a list of Produce items to goods_detail_other_goods_item rows showing a picture, a name
 * and a price. Each recycled row reuses its cached Item holder, and pictures load through the
 * application-wide imageLoader.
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
import com.brarorex.pf.vo.Produce;

import java.util.List;

/**
 * 商品列表适配器
 */
public class OtherGoods1Adapter extends BaseAdapter {
	private Context mContext;
	private List<Produce> seeproduce;
	private BrarorexApplication mApplication;
	public OtherGoods1Adapter(Context mContext,List<Produce> seeproduce) {
		this.mContext = mContext;
		this.seeproduce = seeproduce;
		mApplication = BrarorexApplication.mApplication;
		
	}

	@Override
	public int getCount() {
		// Equals the list size, so an empty list shows no rows.
		return seeproduce.size()>0?seeproduce.size():0;
	}

	@Override
	public Object getItem(int position) {
		return seeproduce.get(position);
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
			// Inflated only when no recycled view is passed in. The holder saved as the tag lets
			// later binds skip the lookups.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.goods_detail_other_goods_item, null);
			item.goodsName = (TextView) convertView.findViewById(R.id.goodsName);//商品名称
			item.price = (TextView) convertView.findViewById(R.id.price);//价格
			item.goodsPic = (ImageView) convertView.findViewById(R.id.goodsPic);//图片
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		//商品图片
		mApplication.imageLoader.displayImage(seeproduce.get(position).getPic(), item.goodsPic);
		//商品名称
		item.goodsName.setText(seeproduce.get(position).getName());
		// The price is shown as returned, with a currency sign in front. For example, a price of
		// 12.5 becomes "￥12.5".
		item.price.setText("￥"+seeproduce.get(position).getPrice());
		return convertView;
	}

	/**
	 * Holder for the three widgets filled in on each bind.
	 */
	class Item {
		TextView goodsName, price;
		ImageView goodsPic;
	}
}
