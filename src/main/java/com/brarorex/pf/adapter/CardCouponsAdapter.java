/*
 * Binds a list of OfflineCardSimpleVO to cardcoupons_item rows, filling one text view with the
 * labelled coupon number and one with the labelled card number. The list is kept by reference, not
 * copied, so the caller changes it and then calls notifyDataSetChanged to redraw.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.OfflineCardSimpleVO;

import java.util.List;

/**
 * 我的线下优惠券列表: one row per coupon with its coupon number and card number. The fragment
 * holds the same list and opens the bar code screen on a tap.
 */
public class CardCouponsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Read live by getCount and getView, so it must not be null; edits to it show only after
	 * notifyDataSetChanged.
	 */
	private List<OfflineCardSimpleVO> list;

	public CardCouponsAdapter(Context context, List<OfflineCardSimpleVO> list) {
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
		// Only a new row is inflated and searched for its two views; a recycled row brings its
		// Holder back through the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cardcoupons_item, null);
			holder.tvQNo = (TextView) convertView.findViewById(R.id.couponsNo);
			holder.tvCardNo = (TextView) convertView.findViewById(R.id.cardDesc);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		OfflineCardSimpleVO card = list.get(position);
		// A null number prints only the label, e.g. 券号：, and never the word null.
		holder.tvQNo.setText("券号：" + (card.getCardQNo() == null ? "" : card.getCardQNo()));
		holder.tvCardNo.setText("卡号：" + (card.getCardNo() == null ? "" : card.getCardNo()));
		return convertView;
	}

	class Holder {
		TextView tvQNo, tvCardNo;
	}
}
