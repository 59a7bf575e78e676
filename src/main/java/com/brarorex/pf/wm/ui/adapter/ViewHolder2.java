/*
 * Caches a food row's name, count, date and price views for OrderDetailFoodAdapter.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.widget.TextView;

class ViewHolder2 {
	// 菜品名称，数量，日期(精确到天)，价格
	TextView tv_food_name, tv_food_count, tv_food_data,tv_food_price;
}
