package com.brarorex.pf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.ShakeGoods;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 摇奖记录item
 * 
 */
public class YaojiangRecordAdapter extends BaseAdapter {

	/**
	 * Must be non-null for getCount; getView indexes it directly by position.
	 */
	private List<ShakeGoods> list;
	private LayoutInflater inflater;

	public YaojiangRecordAdapter(Context context, List<ShakeGoods> lists) {
		this.list = lists;
		inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.shake_record_item, null);
			item.goodsDetail = (TextView) convertView
					.findViewById(R.id.goodsdetail);
			item.goodsTime = (TextView) convertView.findViewById(R.id.goodstime);
			item.goodsNum = (TextView) convertView.findViewById(R.id.goodsnums);
			item.goodsType = (TextView) convertView.findViewById(R.id.goodstype);
			item.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// The arrow is made visible on every bind because only an unknown send state hides it;
		// without this reset, a recycled row could keep a hidden arrow.
		item.arrow.setVisibility(View.VISIBLE);
		// A send state of "0" labels the row "未领取" and "1" labels it "已领取". Any other non-empty
		// value clears the label and hides the arrow. A null or empty state leaves the label
		// unchanged.
		if (list != null && !TextUtils.isEmpty(list.get(position).getIssend())) {
			if (list.get(position).getIssend().equals("0")) {
				item.goodsType.setText("未领取");
			} else if (list.get(position).getIssend().equals("1")) {
				item.goodsType.setText("已领取");
			} else {
				item.goodsType.setText("");
				item.arrow.setVisibility(View.GONE);
			}
		}
		// The title is written only when it is non-null.
		if (list != null && list.get(position).getTitle() != null) {
			if (list != null && (list.get(position).getType() == 0 || list.get(position).getType() == 1)) {
				item.goodsDetail.setText(list.get(position).getTitle());
			} else {
				item.goodsDetail.setText(list.get(position).getTitle());
			}			
		}
		// The creation time is formatted as year-month-day, then two spaces, then a 24-hour hour
		// and minute. A new formatter is built on each bind.
		if (list != null && list.get(position).getCreatetime() != null) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd  HH:mm");
			item.goodsTime.setText(dateFormat.format(list.get(position)
					.getCreatetime()));
		}

		return convertView;
	}

	private class Item {
		TextView goodsType;
		TextView goodsNum;
		TextView goodsDetail;
		TextView goodsTime;
		ImageView arrow;
	}
}
