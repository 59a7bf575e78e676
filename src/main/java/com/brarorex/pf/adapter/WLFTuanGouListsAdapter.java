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
import com.brarorex.pf.vo.TuanGouWlfActivitysItem;

import java.util.List;

/**
 * 团购产品列表
 */
public class WLFTuanGouListsAdapter extends BaseAdapter {

	private Context mContext;
	private List<TuanGouWlfActivitysItem> list;
	private BrarorexApplication mApplication;

	public WLFTuanGouListsAdapter(Context context,
			List<TuanGouWlfActivitysItem> lists) {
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
					R.layout.tuangou_wlf_lists_item, null);
			item.image = (ImageView) convertView.findViewById(R.id.image);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.oldPrice = (TextView) convertView.findViewById(R.id.oldPrice);
			// Replacing the paint flags with anti-aliasing plus strike-through draws the market
			// price crossed out on each row built here.
			item.oldPrice.getPaint().setFlags(
					Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			item.lingfu = (TextView) convertView.findViewById(R.id.lingfu);
			item.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		mApplication.imageLoader.displayImage("", item.image);
		// Text fields are cleared before binding so a recycled row carries no text from its
		// previous item.
		item.name.setText("");
		item.price.setText("");
		item.oldPrice.setText("");
		item.lingfu.setText("");
		item.time.setText("");
		mApplication.imageLoader
				.displayImage(list.get(position).getPic(), item.image);
		item.name.setText(list.get(position).getTitle());
		// Both prices are strings that must parse as floats. A value equal to zero, such as "0.0",
		// shows as "￥ 0", and "8.8" shows as "￥8.8".
		if (Float.parseFloat(list.get(position).getPurchaseprice()) == 0) {
			item.price.setText("￥ 0");
		} else {
			item.price.setText("￥" + list.get(position).getPurchaseprice());
		}
		if (Float.parseFloat(list.get(position).getMarketprice()) == 0) {
			item.oldPrice.setText("￥ 0");
		} else {
			item.oldPrice.setText("￥" + list.get(position).getMarketprice());
		}
		// Ptype "1", in any letter case, shows the market price and hides the surcharge line. Any
		// other ptype hides the market price and shows it again as an in-store surcharge per
		// coupon. A null ptype leaves both visibilities as the row's view last had them.
		if (list.get(position).getPtype() != null) {
			if (list.get(position).getPtype().equalsIgnoreCase("1")) {
				item.oldPrice.setVisibility(View.VISIBLE);
				item.lingfu.setVisibility(View.GONE);
			} else {
				item.oldPrice.setVisibility(View.GONE);
				item.lingfu.setVisibility(View.VISIBLE);
				if (Float.parseFloat(list.get(position).getMarketprice()) == 0) {
					item.lingfu.setText("到店另付：￥ 0/券");
				} else {
					item.lingfu.setText("到店另付：￥"
							+ list.get(position).getMarketprice() + "/券");
				}
			}
		}

		// The gap in days fills the countdown text, so a value of 5 shows as "剩余时间5天".
		item.time.setText("剩余时间" + list.get(position).getGapday() + "天");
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
