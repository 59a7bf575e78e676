/*
 * Lists the dishes of one order with date headers, the dish name, the quantity and a line total.
 * Rows use the package-level ViewHolder2, the variant that has a price view. The total is computed
 * with BigDecimal from the price and the quantity, then formatted with two decimals.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.order.OrderFood;
import com.brarorex.pf.wm.overall.util.DateUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderDetailFoodAdapter extends BaseAdapter {
	private ArrayList<OrderFood> foods;
	private Context context;

	public OrderDetailFoodAdapter(ArrayList<OrderFood> foodList, Context context) {
		foods = foodList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		ViewHolder2 holder;
		// A new row is inflated and its views are cached in the tag only once; recycled rows reuse
		// that holder.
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
		OrderFood item = foods.get(position);
		String stamp = item.getSku_date();
		String dateS = DateUtils.formatDate(DateUtils.stampToDate(stamp),
				10);
		holder.tv_food_data.setText(dateS + "午餐");
		// Consecutive dishes with the same sku date share one header: only the first row and rows
		// whose date differs from the previous row show it.
		if (position == 0) {
			holder.tv_food_data.setVisibility(View.VISIBLE);
		}else if(item.getSku_date().equals(foods.get(position - 1).getSku_date())){
			holder.tv_food_data.setVisibility(View.GONE);
		}else{
			holder.tv_food_data.setVisibility(View.VISIBLE);
		}
		holder.tv_food_name.setText(item.getSku_name());
		holder.tv_food_count.setText("x"+item.getNum());
		// Multiplying as BigDecimal before converting to double avoids float error in the product.
		// Example: price 12.5 and quantity 3 give 37.5, which the pattern renders as "37.50",
		// shown as "￥37.50".
		BigDecimal money = new BigDecimal(item.getPrice());
		BigDecimal count = new BigDecimal(item.getNum());
		double res = money.multiply(count).doubleValue();
		DecimalFormat df = new DecimalFormat("######0.00");
		holder.tv_food_price.setText("￥"+df.format(res));
		return convertView;
	}

}
