/*
 * Binds each MemberRecordDetailItem to a membercard_recorddetailitem row of five text views: goods
 * name, count, amount, discount and points, each labelled in the text. The list is read live
 * through getCount and getView, so it must not be null and changes need notifyDataSetChanged.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.MemberRecordDetailItem;

import java.util.List;

/**
 * 消费详情: one row per goods line of a bill with name, count, amount, discount and points.
 */
public class MemberCardRecordDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<MemberRecordDetailItem> list;

	public MemberCardRecordDetailAdapter(Context context, List<MemberRecordDetailItem> list) {
		this.mContext = context;
		this.list = list;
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
		Holder holder;
		// The five views are looked up only when a row is inflated; recycled rows get them back
		// from the Holder tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.membercard_recorddetailitem, null);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.goodsCount = (TextView) convertView.findViewById(R.id.goodsCount);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.discount = (TextView) convertView.findViewById(R.id.discount);
			holder.points = (TextView) convertView.findViewById(R.id.points);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MemberRecordDetailItem item = list.get(position);
		holder.goodsName.setText(item.getGoods_name());
		// The count gets an x in front, e.g. 3 shows as x3.
		holder.goodsCount.setText("x" + item.getGoods_count());
		// Amount, discount and points are joined after their labels as returned, with no
		// formatting; e.g. a discount of 5 shows as 折扣金额：5.
		holder.amount.setText("消费金额：" + item.getCust_xfje());
		holder.discount.setText("折扣金额：" + item.getCust_zkje());
		holder.points.setText("当前积分：" + item.getCust_curjf());
		return convertView;
	}

	class Holder {
		TextView goodsName, goodsCount, amount, discount, points;
	}
}
