/*
 * Lists CartFood entries with a plus and a minus button per row, and shows a date header only on
 * the first row of each run of equal dates. Plus raises the count in place. Minus lowers it, or at
 * a count of 1 deletes the entry through ShopCartDao by id and drops it from the list. Both
 * buttons then pass the whole list to the CartListener, if one is set. The adapter does not call
 * notifyDataSetChanged itself.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.dao.cart.ShopCartDao;
import com.brarorex.pf.wm.model.vo.cart.CartFood;
import com.brarorex.pf.wm.overall.interfaces.CartListener;
import com.brarorex.pf.wm.overall.util.DateUtils;

import java.util.List;

public class DalyCartAdapter extends BaseAdapter {

	private Context context;
	private List<CartFood> foods;
	private ShopCartDao dao;
	private CartListener listener = null;

	public DalyCartAdapter(Context context, List<CartFood> foods) {
		this.context = context;
		this.foods = foods;
		dao = new ShopCartDao(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getCount returns 0 and getView is never reached for it.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_shop_cart_child, null);
			holder.tv_food_name = (TextView) convertView
					.findViewById(R.id.tv_food_name);
			holder.tv_food_single_price = (TextView) convertView
					.findViewById(R.id.tv_food_single_price);
			holder.tv_food_count = (TextView) convertView
					.findViewById(R.id.tv_food_count);

			holder.minus = (ImageView) convertView
					.findViewById(R.id.img_cart_minus);
			holder.add = (ImageView) convertView.findViewById(R.id.img_cart_add);
			holder.tv_date =  (TextView) convertView.findViewById(R.id.tv_date);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CartFood food = foods.get(position);


		String stamp =  food.getDate();
		// The raw stamp string is converted to a date, formatted, and then shown followed by a
		// fixed meal label.
		String dateS = DateUtils.formatDate(DateUtils.stampToDate(stamp),10);
		holder.tv_date.setText(dateS+"午餐");
		if (position == 0) {
			holder.tv_date.setVisibility(View.VISIBLE);
		}
		else {
			// Raw stamp strings are compared, so the list must keep equal dates next to each
			// other. For stamps A, A, B the header shows on rows 0 and 2. Two different stamps on
			// the same day each show a header.
			if(food.getDate().equals(foods.get(position-1).getDate()))
				holder.tv_date.setVisibility(View.GONE);
			else
				holder.tv_date.setVisibility(View.VISIBLE);
		}
		holder.tv_food_name.setText(food.getSku_name());
		holder.tv_food_single_price.setText("\uffe5" + food.getSku_money());
		holder.tv_food_count.setText(food.getCount() + "");

		holder.add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// foodTemp is the same object as food, so setCount changes the entry already in
				// the list, and set only stores it back at its position.
				CartFood foodTemp = food;
				foodTemp.setCount(food.getCount() + 1);
				foods.set(position, foodTemp);
				// refresh price
				if (listener != null)
					listener.cartCountChange(foods);
			}
		});

		holder.minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CartFood foodTemp = food;
				if (food.getCount() > 1) {
					foodTemp.setCount(food.getCount() - 1);
					foods.set(position, foodTemp);
				} else {
					// The row is deleted from storage by id before it leaves the in-memory list;
					// the size check skips the removal when position is past the end of the list.
					dao.delete(foodTemp.getId());
					if (foods.size() > position)
						foods.remove(position);

				}
				// refresh price
				if (listener != null)
					listener.cartCountChange(foods);
			}
		});

		return convertView;
	}

	public CartListener getListener() {
		return listener;
	}

	public void setListener(CartListener listener) {
		this.listener = listener;
	}

	class ViewHolder {
		TextView tv_food_name;
		TextView tv_food_single_price;
		TextView tv_food_count;
		ImageView minus;
		ImageView add;
		TextView tv_date;
	}

}
