/*
 * Binds Product1 items to rows that show a picture, a name, a current price, a struck-through
 * earlier price and a sold-out button. Rows are inflated once and their views are cached in an
 * Item tag. Each binding sets every field it shows again, so a recycled row carries no values from
 * its previous product.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.vo.Product1;

import java.util.List;

public class SpecialAdapter extends BaseAdapter {

	private Context mContext;
	private List<Product1> list;
	private LayoutParams layoutParams;
	private BrarorexApplication mApplication;

	public SpecialAdapter(Context context, List<Product1> list) {
		mContext = context;
		this.list = list;
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 10, 0);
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
					R.layout.special_item, null);
			item.goods = (ImageView) convertView.findViewById(R.id.good);
			item.manzeng = (TextView) convertView.findViewById(R.id.manzeng);
			item.goodName = (TextView) convertView.findViewById(R.id.goodName);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.oldPrice = (TextView) convertView.findViewById(R.id.oldprice);
			// The strike-through is set once at inflation and stays with the TextView while it is
			// recycled. setFlags replaces the paint's flags, so anti-aliasing is named again
			// alongside strike-through.
			item.oldPrice.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			item.shouqing = (Button) convertView.findViewById(R.id.shouqing);
			item.active = (LinearLayout) convertView.findViewById(R.id.active);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		mApplication.imageLoader.displayImage(list.get(position).getPic(), item.goods);
		item.goodName.setText(list.get(position).getName());
		// The current-price text uses the seckill price, and it is blanked when getPrice() returns
		// null.
		if (list.get(position).getPrice() != null) {
			item.price.setText("￥" + list.get(position).getSeckillPrice());
		} else {
			item.price.setText("");
		}

		// The old-price text uses the regular price, and it is blanked when getSeckillPrice()
		// returns null.
		if (list.get(position).getSeckillPrice() != null) {

			item.oldPrice.setText("￥" + list.get(position).getPrice());
		} else {
			item.oldPrice.setText("");
		}

		// Only a stock of exactly 0 shows the sold-out button; a negative stock does not.
		// INVISIBLE keeps the button's space in the layout.
		int stock = list.get(position).getStock();

		if (stock == 0) {
			item.shouqing.setVisibility(View.VISIBLE);
		} else {
			item.shouqing.setVisibility(View.INVISIBLE);
		}

		return convertView;

	}

	class Item {
		ImageView goods;
		TextView manzeng;
		TextView goodName;
		TextView price;
		TextView oldPrice;
		Button shouqing;
		LinearLayout active;

	}
}
