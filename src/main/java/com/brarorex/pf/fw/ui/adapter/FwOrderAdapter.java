/*
 * Renders order rows showing name, price, phone, order number, status, address and order date.
 * Each row also has cancel, refund, pay, confirm and comment controls whose visibility follows
 * string flags on the object returned by getCan(). A visible control forwards its order to the
 * matching FwOrderListener method when a listener is set. Rows are recycled through a ViewHolder
 * in the view tag, and each bind sets every control's visibility again.
 */
package com.brarorex.pf.fw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.order.FwOrder;

import java.util.List;

public class FwOrderAdapter extends BaseAdapter {
	private Context context;
	private List<FwOrder> orders;
	private FwOrderListener mlistener;

	public FwOrderAdapter(Context context, List<FwOrder> orders,
			FwOrderListener fwOrderLisener) {
		this.context = context;
		this.orders = orders;
		this.mlistener = fwOrderLisener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fw_item_order, null);
			holder.tv_order_name = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			holder.tv_order_price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			holder.tv_order_phone = (TextView) convertView
					.findViewById(R.id.tv_order_phone);
			holder.tv_order_no = (TextView) convertView
					.findViewById(R.id.tv_order_no);
			holder.tv_status = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.tv_order_address = (TextView) convertView
					.findViewById(R.id.tv_order_address);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.tv_refund = (TextView)convertView.findViewById(R.id.tv_refund);
			holder.tv_cancel = (TextView)convertView.findViewById(R.id.tv_cancel);
			holder.btn_pay = (Button) convertView.findViewById(R.id.btn_pay);
			holder.btn_confirm = (Button) convertView
					.findViewById(R.id.btn_confirm);
			holder.btn_comment = (Button) convertView
					.findViewById(R.id.btn_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The order is final, so each click listener reports the order bound to this position.
		final FwOrder order = orders.get(position);
		holder.tv_order_name.setText(order.getService_name());
		// The amount is appended after the yuan sign as returned, with no number formatting.
		holder.tv_order_price.setText("￥" + order.getOrder_amount());
		holder.tv_order_phone.setText(order.getTel());
		holder.tv_order_no.setText("订单号：" + order.getOrder_sn());
		holder.tv_status.setText(order.getOrder_status_info());
		holder.tv_order_address.setText(order.getDistrict() + " "
				+ order.getAddress());
		// Values of at least 10 characters keep only their first 10; for example, a 19-character
		// value becomes its first 10 characters. Shorter values are shown whole, and null shows as
		// the text "null".
		String addDate = order.getAdd_time();
		if(addDate != null && addDate.length() >= 10) {
			addDate = addDate.substring(0,10);
		}
		holder.tv_order_time.setText("下单日期：" + addDate);
		
		//是否可以撤销订单
		if("true".equals(order.getCan().getCancel())){
			holder.tv_cancel.setVisibility(View.VISIBLE);
			// With a null listener the control is still shown but gets no click handler here.
			if(mlistener != null){
				holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//撤销订单
						mlistener.cancel(order);
					}
				});
			}
		}else{
			holder.tv_cancel.setVisibility(View.GONE);
		}
		
		// Refund follows the same show-and-bind pattern, driven by getRefund().
		if("true".equals(order.getCan().getRefund())){
			holder.tv_refund.setVisibility(View.VISIBLE);
			if(mlistener != null){
				holder.tv_refund.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mlistener.refund(order);
					}
				});
			}
		}else{
			holder.tv_refund.setVisibility(View.GONE);
		}
		
		// Pay is driven by getPay() and calls pay on tap.
		if ("true".equals(order.getCan().getPay())) {
			holder.btn_pay.setVisibility(View.VISIBLE);
			if (mlistener != null) {
				holder.btn_pay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mlistener.pay(order);
					}
				});
			}
		} else {
			holder.btn_pay.setVisibility(View.GONE);
		}
		// Confirm is driven by getConfirm() and calls confirm on tap.
		if ("true".equals(order.getCan().getConfirm())) {
			holder.btn_confirm.setVisibility(View.VISIBLE);
			if (mlistener != null) {
				holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mlistener.confirm(order);
					}
				});
			}
		} else {
			holder.btn_confirm.setVisibility(View.GONE);
		}
		if ("true".equals(order.getCan().getComment())) {
			holder.btn_comment.setVisibility(View.GONE);
			if (mlistener != null) {
				holder.btn_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mlistener.comment(order);
					}
				});
			}
		} else {
			holder.btn_comment.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches a row's looked-up views so that findViewById runs only when the row is first
	 * inflated.
	 */
	class ViewHolder {
		TextView tv_order_name;
		TextView tv_order_price;
		TextView tv_order_phone;
		TextView tv_order_no;
		TextView tv_status;
		TextView tv_order_address;
		TextView tv_order_time;
		Button btn_pay;
		Button btn_confirm;
		Button btn_comment;
		TextView tv_refund;
		TextView tv_cancel;
	}

	/**
	 * Receives the row actions; each method gets the order of the row whose control was tapped.
	 */
	public interface FwOrderListener {
		public void pay(FwOrder order);

		public void confirm(FwOrder order);

		public void comment(FwOrder order);
		
		public void refund(FwOrder order);
		
		//撤销订单
		public void cancel(FwOrder order);
	}
}
