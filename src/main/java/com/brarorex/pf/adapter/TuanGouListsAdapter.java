package com.brarorex.pf.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.vo.TGProduct;

import java.util.List;

/**
 * 团购产品列表
 */
public class TuanGouListsAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Must be non-null; getCount calls size on it and getView indexes it by position.
	 */
	private List<TGProduct> list;
	private BrarorexApplication mApplication;

	public TuanGouListsAdapter(Context context, List<TGProduct> lists) {
		this.mContext = context;
		this.list = lists;
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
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
		Item item = null;
		if (convertView == null) {
			item = new Item();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tuangou_lists_item, null);
			item.image = (ImageView) convertView.findViewById(R.id.image);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.oldPrice = (TextView) convertView.findViewById(R.id.oldPrice);
			// setFlags replaces every flag on the paint with anti-aliasing plus strike-through, so
			// the original price is drawn crossed out on each row built here.
			item.oldPrice.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			item.lingfu = (TextView) convertView.findViewById(R.id.lingfu);
			item.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		mApplication.imageLoader.displayImage("", item.image);
		// Text fields are cleared before binding so a recycled row shows no text left from its
		// previous product.
		item.name.setText("");
		item.price.setText("");
		item.oldPrice.setText("");
		item.lingfu.setText("");
		item.time.setText("");
		mApplication.imageLoader
				.displayImage(list.get(position).getPic(), item.image);
		item.name.setText(list.get(position).getName());
		// Prices arrive as strings and must parse as floats, or Float.parseFloat throws. Any value
		// equal to zero, such as "0.00", shows as "￥ 0", while "12.5" shows as "￥12.5".
		if (Float.parseFloat(list.get(position).getSales_price()) == 0) {
			item.price.setText("￥ 0");
		} else {
			item.price.setText("￥" + list.get(position).getSales_price());
		}
		if (Float.parseFloat(list.get(position).getPrice()) == 0) {
			item.oldPrice.setText("￥ 0");
		} else {
			item.oldPrice.setText("￥" + list.get(position).getPrice());
		}
		// Type "1", in any letter case, shows the original price and hides the surcharge line. Any
		// other type hides the original price and shows the same price as an in-store surcharge
		// per coupon. With a null type neither visibility is touched, so the row keeps what its
		// view last had.
		if(list.get(position).getProduct_type()!=null){
		if (list.get(position).getProduct_type().equalsIgnoreCase("1")) {
			item.oldPrice.setVisibility(View.VISIBLE);
			item.lingfu.setVisibility(View.GONE);
		} else {
			item.oldPrice.setVisibility(View.GONE);
			item.lingfu.setVisibility(View.VISIBLE);
			if (Float.parseFloat(list.get(position).getPrice()) == 0) {
				item.lingfu.setText("到店另付：￥ 0/券");
			} else {
				item.lingfu.setText("到店另付：￥" + list.get(position).getPrice()
						+ "/券");
			}
		}
		}
		
		// Days left come from the count-down field, so a value of 3 shows as "剩余时间3天".
		item.time.setText("剩余时间" + list.get(position).getCount_down() + "天");
		return convertView;
	}

	class Item {
		ImageView image;
		TextView name;
		TextView price;
		TextView oldPrice;
		TextView lingfu;
		TextView time;
	}
}
