/*
 * Shows shopping-cart products as list rows, each with a checkbox and plus and minus buttons, and
 * reports the total quantity of the checked rows to a callback. The constructor copies each
 * product's pro_count into pro_count2, which then holds the quantity being edited, and resets the
 * static isSelected map to false for every index. Each click changes pro_count2 or isSelected,
 * redraws the list with notifyDataSetChanged and passes getSelectedCount to GCallback.selectCount.
 * getSelectedItem reads the same map to collect the checked products, so the keys in isSelected
 * must line up with positions in list.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.dao.ShopCarDao;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.ShopcarProduct;

import java.util.ArrayList;
import java.util.HashMap;

public class JiaJiaGouAdapter extends BaseAdapter {

	private Context mContext;
	// 存放界面上用到的控件
	public Item item;
	// 用来控制CheckBox的选中状况
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private BrarorexApplication mApplication;

	private ShopCarDao dao;

	// 商品列表和已选中的商品
	private ArrayList<ShopcarProduct> list;
	/**
	 * Reused by getSelectedItem, so each call returns this same list object with its contents
	 * replaced.
	 */
	private ArrayList<ShopcarProduct> selectedItem = new ArrayList<ShopcarProduct>();
	private GCallback callback;

	/**
	 * Receives the summed quantity of all checked rows, not the number of checked rows.
	 */
	public interface GCallback {
		void selectCount(int total);
	}

	public JiaJiaGouAdapter(Context context, ArrayList<ShopcarProduct> list,
			GCallback callback) {
		mContext = context;
		dao = new ShopCarDao(context);
		this.list = list;
		isSelected.clear();
		// Every position needs an entry, because getView, getSelectedCount and getSelectedItem
		// unbox isSelected.get(i) directly.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setPro_count2(list.get(i).getPro_count());
			isSelected.put(i, false);
		}

		this.callback = callback;
		mApplication = BrarorexApplication.mApplication;
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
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
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		if (convertView == null) {
			item = new Item();
			// 导入布局并赋值给convertview
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.jiajiagou_item, null);

			item.goodsPic = (ImageView) convertView
					.findViewById(R.id.goodsPic);
			item.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);
			item.goodsPrice = (TextView) convertView
					.findViewById(R.id.goodsPrice);
			item.goodsCount = (TextView) convertView
					.findViewById(R.id.goodsCount);
			item.jia = (Button) convertView.findViewById(R.id.jia);
			item.jian = (Button) convertView.findViewById(R.id.jian);
			item.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			item.goodsCountLinear = (LinearLayout) convertView
					.findViewById(R.id.goodsCountLinear);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		// 为每个控件添加内容
		mApplication.imageLoader.displayImage(list.get(position)
				.getPro_pic_url(), item.goodsPic);
		item.goodsName.setText(list.get(position).getPro_name());
		item.goodsPrice.setText("￥" + list.get(position).getPrice1().getValue());
		// pro_count2 is a String, so setText shows it as text rather than treating it as a
		// resource id.
		item.goodsCount.setText(list.get(position).getPro_count2());
		// 根据isSelected设置CheckBox的选中状况
		item.checkbox.setChecked(isSelected.get(position));

		item.jian.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int count = Integer.parseInt(list.get(position).getPro_count2());
				// The quantity never drops below 1; at 1 the click does nothing and the callback
				// is not called.
				if (count > 1) {
					list.get(position).setPro_count2(String.valueOf(count - 1));
					notifyDataSetChanged();
					callback.selectCount(getSelectedCount());
				}
			}
		});
		item.jia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int buyCount = Integer.parseInt(list.get(position).getPro_count2());
				int stockCount = Integer.parseInt(list.get(position).getPro_count());
				// Increments only while the edited quantity is under pro_count. For example, with
				// pro_count "5" and pro_count2 "5" the else branch runs and shows the sell message
				// if it is not empty.
				if (stockCount > buyCount) {
					list.get(position).setPro_count2(
							String.valueOf(buyCount + 1));
					notifyDataSetChanged();
					callback.selectCount(getSelectedCount());
				}else{
					String message = list.get(position).getMap_message().getSell_message();
					if(!TextUtils.isEmpty(message)){
						ToastUtils.show(mContext,message);
					}
				}
			}
		});
		// 给CheckBox加点击事件
		item.checkbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A product whose sell count is "0" cannot be checked. The click has already
				// toggled the CheckBox on screen, so notifyDataSetChanged redraws it from the
				// unchanged isSelected value.
				if (list.get(position).getSellCount().equalsIgnoreCase("0")){
					String message = list.get(position).getMap_message().getStock_message();
					if(!TextUtils.isEmpty(message)){
						ToastUtils.show(mContext,message);
					}

					notifyDataSetChanged();
					return;
				}
				if (JiaJiaGouAdapter.isSelected.get(position)) {
					JiaJiaGouAdapter.isSelected.put(position, false);
				} else {
					JiaJiaGouAdapter.isSelected.put(position, true);
				}
				notifyDataSetChanged();
				callback.selectCount(getSelectedCount());
			}
		});
		return convertView;
	}

	public int getSelectedCount() {
		int count = 0;
		// Sums pro_count2 over the checked rows. For example, rows 0 and 2 checked with "2" and
		// "3" give 5.
		for (int i = 0; i < isSelected.size(); i++) {
			if (isSelected.get(i)) {
				count += Integer.parseInt(list.get(i).getPro_count2());
			}
		}
		return count;
	}

	// 列表项控件
	public class Item {
		ImageView goodsPic;
		TextView goodsName;
		TextView goodsPrice;
		TextView goodsCount;
		Button jia;
		Button jian;
		CheckBox checkbox;
		LinearLayout goodsCountLinear;
	}

	// 根据isSelected的值获得选中的商品
	public ArrayList<ShopcarProduct> getSelectedItem() {
		// Rebuilt from isSelected on every call, in list order.
		selectedItem.clear();
		for (int i = 0; i < isSelected.size(); i++) {
			if (isSelected.get(i)) {
				selectedItem.add(list.get(i));
			}
		}
		return selectedItem;

	}

}
