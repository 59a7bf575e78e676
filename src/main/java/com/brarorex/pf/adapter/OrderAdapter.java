/*
 * Renders the order list. Each getView call first sorts the shared order list, newest first, and
 * then binds one of two layouts. An order with direct products gets a thumbnail strip with delete
 * and buy-again buttons. An order without products but with a pic list gets one inflated sub-panel
 * per sub-order, with pay and cancel buttons. Taps are forwarded to the BtnListener given to
 * setClickListener, and the button's current text decides which callback fires.
 * setPaySucessPosition marks one row to be drawn as paid on its next bind.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.PayMode;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.OrderProducts;
import com.brarorex.pf.vo.Orders;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Shared by every thumbnail ImageView. It is a 90dp square whose right margin of 10 is in raw
	 * pixels, not dp.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private Context context;
	private BrarorexApplication mApplication;
	private List<Orders> list;
	private BtnListener btnListener;
	/**
	 * Row index to draw as paid on its next bind; -1 means none. getView sets it back to -1 after
	 * using it, so the override applies only once.
	 */
	private int paySucessPosition = -1;

	public int getPaySucessPosition() {
		return paySucessPosition;
	}

	public void setPaySucessPosition(int paySucessPosition) {
		this.paySucessPosition = paySucessPosition;
	}

	public void setClickListener(BtnListener btnListener) {
		this.btnListener = btnListener;
	}

	public OrderAdapter(Context context, List<Orders> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);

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
		final ViewHold holder;
		if (convertView == null) {
			holder = new ViewHold();
			convertView = inflater.inflate(R.layout.order_item_new, null);
			holder.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
			holder.orderOriginal = (TextView) convertView
					.findViewById(R.id.txt_order_origin);
			holder.orderPayway = (TextView) convertView
					.findViewById(R.id.orderPayway);
			holder.orderStatus = (TextView) convertView
					.findViewById(R.id.orderStatus);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.orderTime);
			holder.totalPrice = (TextView) convertView
					.findViewById(R.id.totalPrice);
			holder.multiLayout = (RelativeLayout) convertView
					.findViewById(R.id.multiLayout);
			holder.picLayout = (LinearLayout) convertView
					.findViewById(R.id.picLayout);
			holder.order_call = (TextView) convertView
					.findViewById(R.id.order_call);

			holder.delBtn = (Button) convertView.findViewById(R.id.delOrderBtn);
			holder.reBuyBtn = (Button) convertView
					.findViewById(R.id.reBuyBtn);
			holder.arrowBtn = (ImageView) convertView
					.findViewById(R.id.showPicBtn);

			holder.listView = (LinearLayout) convertView
					.findViewById(R.id.piclist);

			holder.payed = (RelativeLayout) convertView.findViewById(R.id.payed);
			holder.outLine = convertView.findViewById(R.id.outLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();

		}
		// Sorts the caller's list in place on every bind, comparing b2's getTime to b1's so that
		// later times come first. Every list.get(position) below uses this sorted order, including
		// the reads inside click listeners that run later.
		Collections.sort(list, new Comparator<Orders>() {

			@Override
			public int compare(Orders b1, Orders b2) {
				return b2.getTime().compareTo(b1.getTime());
			}
		});

		// Set back to visible because a recycled row may have had it hidden by the pay-mode branch
		// below.
		holder.reBuyBtn.setVisibility(View.VISIBLE);
		// A non-empty orderproducts list selects the single-order layout; otherwise the pic list
		// of sub-orders is tried.
		if (list.get(position).getOrderproducts().size() > 0) {
			holder.multiLayout.setVisibility(View.GONE);
			holder.payed.setVisibility(View.VISIBLE);
			holder.listView.setVisibility(View.GONE);
			holder.outLine.setVisibility(View.VISIBLE);
			// Cleared first because a recycled row still holds the previous order's thumbnails.
			holder.picLayout.removeAllViews();
			for (OrderProducts op : list.get(position).getOrderproducts()) {
				ImageView iv = new ImageView(context);
				iv.setBackgroundColor(Color.parseColor("#eaeaea"));
				iv.setLayoutParams(layoutParams);
				mApplication.imageLoader.displayImage(op.getPic(), iv);
				holder.picLayout.addView(iv);
			}
			holder.orderNo.setText(list.get(position).getShowid());
			holder.orderOriginal.setText(list.get(position).getShopname());
			// These labels are also state. The click listeners below compare them to choose
			// delOrder over cancelOrder and reBuy over payOrder, so changing a label means
			// changing those comparisons too.
			holder.delBtn.setText("删除订单");
			holder.delBtn.setVisibility(View.VISIBLE);
			holder.reBuyBtn.setText("再次购买");
			holder.reBuyBtn.setBackgroundResource(R.drawable.btn_hover);
			holder.reBuyBtn.setClickable(true);

		} else {
			if (list.get(position).getPicList().size() > 0) {
				holder.reBuyBtn.setVisibility(View.VISIBLE);
				holder.payed.setVisibility(View.GONE);
				holder.multiLayout.setVisibility(View.GONE);
				holder.listView.setVisibility(View.VISIBLE);
				// Emptied before adding panels, so a recycled row doesn't stack new sub-orders on
				// top of old ones.
				holder.listView.removeAllViews();
				// Each sub-order gets its own order_item_int_new view with its number, shop name
				// and thumbnails. For example, a pic list of 3 entries adds 3 panels to listView.
				for (int k = 0; k < list.get(position).getPicList().size(); k++) {
					holder.outLine.setVisibility(View.GONE);
					View view = LayoutInflater.from(context).inflate(
							R.layout.order_item_int_new, null);
					final RelativeLayout multiLayout = (RelativeLayout) view
							.findViewById(R.id.multiLayout);
					TextView textView = (TextView) view
							.findViewById(R.id.orderNo);
					textView.setText(list.get(position).getPicList().get(k)
							.getShowid());
					TextView txt_order_origin = (TextView) view
							.findViewById(R.id.txt_order_origin);
					txt_order_origin.setText(list.get(position).getPicList()
							.get(k).getShopname());
					final LinearLayout picLayout = (LinearLayout) view
							.findViewById(R.id.picLayout);
					picLayout.removeAllViews();
					for (String op : list.get(position).getPicList().get(k)
							.getPics()) {
						ImageView iv = new ImageView(context);
						iv.setBackgroundColor(Color.parseColor("#eaeaea"));
						iv.setLayoutParams(layoutParams);
						mApplication.imageLoader.displayImage(op, iv);
						picLayout.addView(iv);
					}
					// 没有图片时放一个白色占位
					if (list.get(position).getPicList().get(k).getPics().isEmpty()) {
						ImageView iv = new ImageView(context);
						iv.setBackgroundColor(Color.parseColor("#ffffff"));
						iv.setLayoutParams(layoutParams);
						mApplication.imageLoader.displayImage("", iv);
						picLayout.addView(iv);
					}

					final ImageView imageButton = (ImageView) view
							.findViewById(R.id.showPicBtn);
					// This toggle acts only on its own panel. A tap while the panel is hidden
					// shows it and sets the down arrow; the next tap hides it and sets the up
					// arrow.
					imageButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (multiLayout.getVisibility() == View.GONE) {
								picLayout.setVisibility(View.VISIBLE);
								multiLayout.setVisibility(View.VISIBLE);
								imageButton
										.setImageDrawable(context
												.getResources()
												.getDrawable(
														R.drawable.down_arrow));
							} else {
								multiLayout.setVisibility(View.GONE);
								imageButton
										.setImageDrawable(context
												.getResources()
												.getDrawable(
														R.drawable.up_arrow));
							}

						}
					});
					holder.listView.addView(view);
				}
				// For the two offline pay modes, the pay button shows only when getOrderState() is
				// 4 and is hidden otherwise. Every other pay mode shows it whatever the state. The
				// pay label is set in all cases, so any tap goes to payOrder.
				if(list.get(position).getPayModeid().equals(PayMode.OFFLINE_WECHAT) || list.get(position).getPayModeid().equals(PayMode.OFFLINE_ALI)){
					if(4==list.get(position).getOrderState()){
						holder.reBuyBtn.setText("去支付");
						holder.reBuyBtn.setBackgroundResource(R.drawable.btn_hover);
						holder.reBuyBtn.setClickable(true);
					}else{
						holder.reBuyBtn.setText("去支付");
						holder.reBuyBtn.setVisibility(View.GONE);						
					}
				}else{
					holder.reBuyBtn.setText("去支付");
					holder.reBuyBtn.setBackgroundResource(R.drawable.btn_hover);
					holder.reBuyBtn.setClickable(true);
				}
				
				// State 0 is the only state that offers cancelling; any other state hides the
				// button.
				if(list.get(position).getOrderState()==0){
					holder.delBtn.setText("取消订单");
					holder.delBtn.setVisibility(View.VISIBLE);
				}else{
					holder.delBtn.setVisibility(View.GONE);
				}
			}
		}

		holder.orderPayway.setText(list.get(position).getPayMode());
		holder.orderStatus.setText(list.get(position).getStatus());
		holder.orderTime.setText(list.get(position).getTime());
		holder.totalPrice.setText(list.get(position).getPrice());

		// Every bind resets this order's checked flag to false.
		list.get(position).setChecked(false);
		
		// getFalg values 1 and 2 each show their own status label; any other value hides it.
		if (list.get(position).getFalg()==1) {
			holder.order_call.setVisibility(View.VISIBLE);
			holder.order_call.setText("已回复");
		}else if (list.get(position).getFalg()==2) {
			holder.order_call.setVisibility(View.VISIBLE);		
			holder.order_call.setText("已查看");
		}else {
			holder.order_call.setVisibility(View.GONE);
		}

		

		final ViewHold holdTmp = holder;
		
		// Listeners are attached again on each bind so a recycled row acts on the current
		// position. Taps do nothing until setClickListener has supplied a listener.
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnListener != null) {
					if(holdTmp.delBtn.getText().equals("删除订单")){
						btnListener.delOrder(list.get(position).getOrderId());
					}else{
						// Cancelling goes by getParentid, while deleting and rebuying go by
						// getOrderId.
						btnListener.cancelOrder(list.get(position).getParentid());
					}
				}
			}
		});

		holder.reBuyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnListener != null) {
					if(holdTmp.reBuyBtn.getText().equals("再次购买")){
						btnListener.reBuy(list.get(position).getOrderId());	
					}else{
						// The row position is passed on with the parent id, price, pay mode and
						// pay flag. Passing it back through setPaySucessPosition makes this row
						// render as paid on its next bind.
						btnListener.payOrder(list.get(position).getParentid(), list.get(position).getPrice(),list.get(position).getPayModeid(),list.get(position).getPayFlag(), position);
					}					
				}

			}
		});

		// Toggles the row-level multiLayout in the same way as the sub-order arrows do.
		holder.arrowBtn.setOnClickListener(new View.OnClickListener() {

			@Override	
			public void onClick(View v) {

				if (holdTmp.multiLayout.getVisibility() == View.GONE) {
					holdTmp.multiLayout.setVisibility(View.VISIBLE);
					holdTmp.arrowBtn.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.down_arrow));
				} else {
					holdTmp.multiLayout.setVisibility(View.GONE);
					holdTmp.arrowBtn.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.up_arrow));
				}

			}
		});

		// Applied last so it overrides the buttons and status set above. Because the marker is
		// cleared here, a later rebind of this row draws it from the order data again.
		if (position == paySucessPosition) {
			holder.reBuyBtn.setVisibility(View.GONE);
			holder.orderStatus.setText("已支付");
			holder.delBtn.setVisibility(View.GONE);
			paySucessPosition = -1;
		}
		return convertView;
	}

	/**
	 * View holder kept in the row tag, so recycled rows skip the findViewById lookups.
	 */
	public class ViewHold {
		TextView orderNo, orderPayway, orderStatus, orderTime, totalPrice,
				goodsName,order_call,orderOriginal;
		LinearLayout signalLayout, picLayout,listView;
		ImageView goodsPic,arrowBtn;
		RelativeLayout payed,multiLayout;
		View outLine;
		Button delBtn, reBuyBtn;
	}

	/**
	 * Callbacks supplied by the hosting screen. The adapter only forwards ids and values, and the
	 * implementation carries out delete, rebuy, pay and cancel.
	 */
	public interface BtnListener {
		public void delOrder(String type);
		public void reBuy(String type);
		public void payOrder(String parentid,String price,String payid,int payFlag,int position);
		public void cancelOrder(String parentid);
	}
}
