/*
 * Fills dialog_discount_coupons_item rows from a list of CCItem coupons, showing an amount, a
 * usage line and a checkbox. The constructor writes each position's first checked state into the
 * static map hm, true for flag 1. getView sets the checkbox and colors directly from the flag each
 * time a row is bound.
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
public class DiscountCouponsUnionAdapter extends BaseAdapter {

	Context mContext;
	private List<CCItem> lists;
	/**
	 * Static fields belong to their own class, so this hm is a different map from
	 * DiscountCouponsAdapter.hm despite the same name. Keys are positions, and the constructor
	 * overwrites keys 0 to size-1 without removing higher ones.
	 */
	public static HashMap<Integer, Boolean> hm = new HashMap<Integer, Boolean>();

	public DiscountCouponsUnionAdapter(Context mContext, List<CCItem> lists) {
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
		final ViewHoldUnion hold;
		if (null == convertView) {
			hold = new ViewHoldUnion();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_discount_coupons_item, null);
			hold.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			hold.couponsNo = (TextView) convertView
					.findViewById(R.id.couponsNo);
			hold.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(hold);
		} else {
			hold = (ViewHoldUnion) convertView.getTag();
		}
		hold.amount.setText("金额:￥" + lists.get(position).getAmount());

		// Card type "4" gets a fixed label instead of the id; a null card type throws on equals.
		if (lists.get(position).getCardType().equals("4")) {
			hold.couponsNo.setText("使用说明:折扣券");
		} else {

            hold.couponsNo.setText("使用说明:" + lists.get(position).getId());
		}

		// Flag 2 colors both texts with yahui. Any other flag restores #202020, which undoes a
		// color left on a recycled row.
		if (lists.get(position).getFlag() == 2) {
			hold.amount.setTextColor(mContext.getResources().getColor(
					R.color.yahui));
			hold.couponsNo.setTextColor(mContext.getResources().getColor(
					R.color.yahui));
		} else {
			hold.amount.setTextColor(Color.parseColor("#202020"));
			hold.couponsNo.setTextColor(Color.parseColor("#202020"));
		}
		// The checkbox is ticked just for flag 1, the same test that set the item's entry in hm.
		if (lists.get(position).getFlag() == 1) {
			hold.checkbox.setChecked(true);
		} else {
			hold.checkbox.setChecked(false);
		}

		return convertView;
	}

	public class ViewHoldUnion {
		TextView couponsNo;
		TextView amount;
		public CheckBox checkbox;
	}

}
