/*
 * Shows one row per order with its number and a horizontal strip of product thumbnails, loaded
 * through the application's imageLoader. getView reuses a cached ViewHold from the row tag and
 * rebuilds the strip from scratch on every bind. It then wires the arrow to show or hide the row's
 * multiLayout. The expanded state is tracked in a single adapter field, not per row.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.OrderProducts;
import com.brarorex.pf.vo.Orders;

import java.util.List;

/**
 * 订单商品图片适配器
 */
public class OrderInAdapter extends BaseAdapter {
	private OrderInAdapter inadapter;
	private LayoutInflater inflater;
	private LinearLayout.LayoutParams layoutParams;
	private Context context;
	private BrarorexApplication mApplication;
	private List<Orders> list;
	/**
	 * One expand flag for the whole adapter. Every row's arrow reads and flips it, so a tap on any
	 * row starts from whatever state the previous tap, on any row, left behind.
	 */
	private boolean flag;
	public OrderInAdapter(Context context, List<Orders> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

		// A 90dp square with a 10-pixel right margin, shared by every thumbnail in every row.
		layoutParams = new LinearLayout.LayoutParams(
				Util.convertDpToPx(context, 90), Util.convertDpToPx(context, 90));
		layoutParams.rightMargin = 10;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = inflater.inflate(R.layout.order_item_int_new, null);
			holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
			holder.arrowBtn=(ImageView) convertView.findViewById(R.id.showPicBtn);//下拉
			holder.multiLayout=(RelativeLayout) convertView.findViewById(R.id.multiLayout);//对控件显示隐藏的控制
			holder.picLayout = (LinearLayout) convertView.findViewById(R.id.picLayout);
			holder.arrowBtn=(ImageView) convertView.findViewById(R.id.showPicBtn);//下拉
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// Cleared first because a recycled view still holds the previous order's images.
		holder.picLayout.removeAllViews();
		for (OrderProducts op : list.get(position).getOrderproducts()) {
			ImageView iv = new ImageView(context);
			iv.setBackgroundColor(Color.parseColor("#eaeaea"));
			iv.setLayoutParams(layoutParams);
			mApplication.imageLoader.displayImage(op.getPic(), iv);
			holder.picLayout.addView(iv);
		}
		
	
		// Final copy captured by the click listener below.
		final ViewHold hold = holder;
		//控制填充的空白
		for(int i = 0;i<10;i++){
			// Ten placeholders are added on every bind whatever the product count, so an order
			// with 2 products shows 12 images in its strip.
			ImageView iv = new ImageView(context);
			iv.setBackgroundColor(Color.parseColor("#eaeaea"));
			iv.setLayoutParams(layoutParams);
			iv.setImageResource(R.drawable.icon_pf);
			holder.picLayout.addView(iv);
			
		}
		holder.orderNo.setText(list.get(position).getShowid());
		holder.arrowBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the flag is true, the tap collapses the layout and sets the up arrow; when
				// it is false, the tap expands it and sets the down arrow. The flag is then
				// flipped.
				if (flag) {
					hold.arrowBtn.setImageResource(R.drawable.up_arrow);
					hold.multiLayout.setVisibility(View.GONE);
					flag = false;
				} else {
					hold.arrowBtn.setImageResource(R.drawable.down_arrow);
					hold.multiLayout.setVisibility(View.VISIBLE);
					flag = true;
				}
				
			}
		});
		return convertView;
	}

	/**
	 * View holder stored as the row tag, so recycled rows skip the lookups.
	 */
	public class ViewHold {
		TextView orderNo,goodsName;
		LinearLayout signalLayout, picLayout;
		ImageView goodsPic,arrowBtn;
		RelativeLayout multiLayout;
	}

	
}
