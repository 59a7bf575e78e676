/*
 * Binds a list of Produce items to rows that show a picture, a name and a price. Each row view is
 * inflated once and its child views are cached in an Item stored as the view's tag, so recycled
 * rows are only rebound. Pictures are loaded through the image loader held by the static
 * application instance.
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

public class OtherGoods2Adapter extends BaseAdapter {


	private Context mContext;
	private List<Produce> buyproduce;
	private BrarorexApplication mApplication;

	/**
	 * The list is kept by reference, not copied. BrarorexApplication.mApplication must already be
	 * set before getView runs, because its imageLoader is used on every binding.
	 */
	public OtherGoods2Adapter(Context context, List<Produce> list) {
		mContext = context;
		buyproduce = list;
		mApplication= BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		return buyproduce.size() > 0 ? buyproduce.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return buyproduce.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Item item = null;
		// Child views are inflated and looked up only for a fresh row; a recycled convertView
		// already carries its Item in the tag.
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.goods_detail_other_goods_item, null);
			item.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.goodsPic = (ImageView) convertView
					.findViewById(R.id.goodsPic);
			
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		mApplication.imageLoader.displayImage(buyproduce.get(position)
				.getPic(), item.goodsPic);
		
		item.goodsName.setText(buyproduce.get(position).getName());
		// The price is shown as the yuan sign joined to the price's string form, so a price of
		// 12.5 reads ￥12.5.
		item.price.setText("￥" + buyproduce.get(position).getPrice());
		return convertView;

	}

	class Item {
		TextView goodsName;
		TextView price;
		ImageView goodsPic;

	}

}
