/*
 * Lists CCItem coupons in dialog_discount_coupons_item rows, each with an amount, a usage line and
 * a checkbox. Building the adapter records each position's first checked state in the static map
 * hmAll, true where flag is 1. getView works out every row's checkbox and text colors again from
 * the item's flag, and does not read the map.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.CCItem;

import java.util.HashMap;
import java.util.List;

/**
 * 优惠券adapter
 */
public class DiscountCouponsAllAdapter extends BaseAdapter {

	Context mContext;
	private List<CCItem> lists;
	/**
	 * This static map is separate from the maps in the other coupon adapters, and one copy is
	 * shared by all instances of this class. Keys are positions; each construction overwrites keys
	 * 0 to size-1 and keeps any higher keys.
	 */
	public static HashMap<Integer, Boolean> hmAll = new HashMap<Integer, Boolean>();

	public DiscountCouponsAllAdapter(Context mContext, List<CCItem> lists) {
		this.mContext = mContext;
		this.lists = lists;
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getFlag() == 1) {
				hmAll.put(i, true);
			} else {
				hmAll.put(i, false);
			}
		}
	}

	@Override
	public int getCount() {
		return lists.size() > 0 ? lists.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return lists.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHoldAll hold;
		if (null == convertView) {
			hold = new ViewHoldAll();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_discount_coupons_item, null);
			hold.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			hold.couponsNo = (TextView) convertView
					.findViewById(R.id.couponsNo);
			hold.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(hold);
		} else {
			hold = (ViewHoldAll) convertView.getTag();
		}
		hold.amount.setText("金额:￥" + lists.get(position).getAmount());

		// Items with card type "4" show a fixed label in place of their id. Calling equals on a
		// null card type throws.
		if (lists.get(position).getCardType().equals("4")) {
			hold.couponsNo.setText("使用说明:折扣券");
		} else {

            hold.couponsNo.setText("使用说明:" + lists.get(position).getId());
		}

		// Flag 2 uses the yahui color for both texts, and every other flag sets #202020 again so a
		// reused row loses any earlier color.
		if (lists.get(position).getFlag() == 2) {
			hold.amount.setTextColor(mContext.getResources().getColor(
					R.color.yahui));
			hold.couponsNo.setTextColor(mContext.getResources().getColor(
					R.color.yahui));
		} else {
			hold.amount.setTextColor(Color.parseColor("#202020"));
			hold.couponsNo.setTextColor(Color.parseColor("#202020"));
		}
		// Only flag 1 ticks the box, the same rule the constructor uses for hmAll.
		if (lists.get(position).getFlag() == 1) {
			hold.checkbox.setChecked(true);
		} else {
			hold.checkbox.setChecked(false);
		}

		return convertView;
	}

	public class ViewHoldAll {
		TextView couponsNo;
		TextView amount;
		public CheckBox checkbox;
	}

}
