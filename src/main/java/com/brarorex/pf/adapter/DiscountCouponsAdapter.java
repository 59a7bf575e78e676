/*
 * Shows a list of CCItem coupons in dialog_discount_coupons_item rows, each with an amount, a
 * usage line and a checkbox. The constructor fills the static map hm with each position's first
 * checked state, where flag 1 means true. getView takes the checkbox state and text colors from
 * the item's flag, not from the map.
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
public class DiscountCouponsAdapter extends BaseAdapter {

	Context mContext;
	private List<CCItem> lists;
	/**
	 * Being static, this one map is shared by every instance of this class and outlives any single
	 * adapter; its keys are list positions. Entries are overwritten and never cleared, so a
	 * shorter list leaves earlier keys at or above its size in place.
	 */
	public static HashMap<Integer, Boolean> hm = new HashMap<Integer, Boolean>();

	public DiscountCouponsAdapter(Context mContext, List<CCItem> lists) {
		this.mContext = mContext;
		this.lists = lists;
		for (int i = 0; i < lists.size(); i++) {
			if (lists.get(i).getFlag() == 1) {
				hm.put(i, true);
			} else {
				hm.put(i, false);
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
		final ViewHold hold;
		if (null == convertView) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_discount_coupons_item, null);
			hold.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			hold.couponsNo = (TextView) convertView
					.findViewById(R.id.couponsNo);
			hold.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.amount.setText("金额:￥" + lists.get(position).getAmount());

		// Card type "4" shows a fixed label instead of the coupon id. A null card type would throw
		// here.
		if (lists.get(position).getCardType().equals("4")) {
			hold.couponsNo.setText("使用说明:折扣券");
		} else {
            hold.couponsNo.setText("使用说明:" + lists.get(position).getId());
		}

		// Flag 2 turns both texts to the yahui color, and any other flag resets them to #202020.
		// The reset is what clears a recycled row of the previous coupon's color.
		if (lists.get(position).getFlag() == 2) {
			hold.amount.setTextColor(mContext.getResources().getColor(
					R.color.yahui));
			hold.couponsNo.setTextColor(mContext.getResources().getColor(
					R.color.yahui));
		} else {
			hold.amount.setTextColor(Color.parseColor("#202020"));
			hold.couponsNo.setTextColor(Color.parseColor("#202020"));
		}
		// The checkbox is ticked only for flag 1, which matches the first value the constructor
		// put in hm.
		if (lists.get(position).getFlag() == 1) {
			hold.checkbox.setChecked(true);
		} else {
			hold.checkbox.setChecked(false);
		}

		return convertView;
	}

	public class ViewHold {
		TextView couponsNo;
		TextView amount;
		public CheckBox checkbox;
	}

}
