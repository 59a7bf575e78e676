/*
 * Binds each MemberRecordItem to a membercard_recorditem row of four text views: shop name,
 * operation time, the amount after 消费金额 and the points after 当前积分. getItem returns the list
 * element at the position, and the list is read live, so any change to it needs
 * notifyDataSetChanged.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.MemberRecordItem;

import java.util.List;

/**
 * 会员卡消费记录: one row per bill with shop, time, amount and the points after it. The activity
 * opens the bill detail from the row position.
 */
public class MemberCardRecordAdapter extends BaseAdapter {
	private Context mContext;
	private List<MemberRecordItem> list;

	public MemberCardRecordAdapter(Context context, List<MemberRecordItem> list) {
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
		// The four views are looked up once per new row and kept in the Holder tag, which recycled
		// rows reuse.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.membercard_recorditem, null);
			holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.points = (TextView) convertView.findViewById(R.id.points);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MemberRecordItem item = list.get(position);
		holder.shopName.setText(item.getShop_name());
		holder.time.setText(item.getOper_time());
		// Values are joined as the getters return them, with no rounding or unit; e.g. 12.5 shows
		// as 消费金额：12.5.
		holder.amount.setText("消费金额：" + item.getCust_xfje());
		holder.points.setText("当前积分：" + item.getCust_curjf());
		return convertView;
	}

	class Holder {
		TextView shopName, time, amount, points;
	}
}
