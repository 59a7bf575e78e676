/*
 * Binds a list of CartFood to item_confirm_food rows, reusing rows through a ViewHolder2 kept in
 * the view's tag. Each row compares its seconds stamp with the previous item's, so the list must
 * already be sorted or grouped by date. Otherwise the same date header appears more than once.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.overall.util.DateUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Dishes of the order being confirmed, under a header per delivery date, with the line total of
 * price times count.
 */
public class ConfirmFoodAdapter extends BaseAdapter {
	private List<CartFood> foods;
	private Context context;

	public ConfirmFoodAdapter(Context context, List<CartFood> foodList) {
		this.context = context;
		foods = foodList;
	}

	@Override
	public int getCount() {
		return foods == null ? 0 : foods.size();
	}

	@Override
	public Object getItem(int position) {
		return foods == null ? null : foods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The child views are looked up once per inflated row; a recycled row takes its holder
		// back from the tag.
		ViewHolder2 holder;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_confirm_food, null);
			holder.tv_food_data = (TextView) convertView
					.findViewById(R.id.tv_food_date);
			holder.tv_food_name = (TextView) convertView
					.findViewById(R.id.tv_food_name);
			holder.tv_food_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.tv_food_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		CartFood item = foods.get(position);
		String dateS = DateUtils.formatDate(DateUtils.stampToDate(item.getDate()), 10);
		holder.tv_food_data.setText(dateS + "午餐");
		// 同一天的菜品只在第一行显示日期
		if (position == 0 || !item.getDate().equals(foods.get(position - 1).getDate())) {
			// Visibility is set in both branches because a recycled row may still carry the other
			// state.
			holder.tv_food_data.setVisibility(View.VISIBLE);
		} else {
			holder.tv_food_data.setVisibility(View.GONE);
		}
		holder.tv_food_name.setText(item.getSku_name());
		holder.tv_food_count.setText("x" + item.getCount());
		BigDecimal money = new BigDecimal(item.getSku_money());
		// Example: a unit price of "12.5" and a count of 3 give 37.5, shown as "￥37.50".
		// BigDecimal keeps the product exact until the final conversion to double.
		double res = money.multiply(new BigDecimal(item.getCount())).doubleValue();
		// At least one integer digit and exactly two decimals, so 0.5 prints as 0.50.
		DecimalFormat df = new DecimalFormat("######0.00");
		holder.tv_food_price.setText("￥" + df.format(res));
		return convertView;
	}
}
