/*
 * Binds a list of orders to rows that show the shop name, the order date, the order code, the
 * amount, the status text, a nested list of the ordered dishes and up to two action buttons.
 * getView reads each OrderItem and picks the button labels from the order status, the payment id
 * and the share flag. It then wires click handlers that either open PayAliActivity directly or
 * pass the order identifier and row position to the OrderListener set through setListener. Every
 * listener callback is skipped while no listener is set.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.order.OrderItem;
import com.brarorex.pf.wm.model.vo.order.OrderItemFoodItem;
import com.brarorex.pf.wm.overall.util.DateUtils;
import com.brarorex.pf.wm.overall.util.OrderStatusUtil;
import com.brarorex.pf.wm.ui.pay.PayAliActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
	// 数据集 - 订单
	private List<OrderItem> orders;
	private Context context;
	/**
	 * Null until setListener is called; until then every button click is ignored except the one
	 * that opens PayAliActivity directly.
	 */
	private OrderListener listener;

	public OrderAdapter(Context context, List<OrderItem> orders) {
		this.context = context;
		this.orders = orders;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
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
		// Copied into a final local so the anonymous click handlers below can capture the row
		// position.
		final int pos = position;
		ViewHolder holder;
		// Rows are recycled: a new row is inflated and its child views are looked up only once,
		// then cached in the tag; later binds reuse the cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_order, null);
			holder.tv_pay_status = (TextView) convertView
					.findViewById(R.id.tv_pay_status);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_order_price);
			holder.tv_order_num = (TextView) convertView
					.findViewById(R.id.tv_order_no);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			// The holder names are swapped relative to the layout ids: holder.tv_btn is the view
			// tv_btn2 and holder.tv_btn2 is the view tv_btn1.
			holder.tv_btn = (TextView) convertView.findViewById(R.id.tv_btn2);
			holder.tv_btn2 = (TextView) convertView.findViewById(R.id.tv_btn1);
			holder.lv_food = (ListView) convertView
					.findViewById(R.id.lv_order_food);
			holder.tv_provider = (TextView) convertView
					.findViewById(R.id.tv_order_shop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrderItem order = orders.get(position);
		String orderDate = order.getCreate_date();
		String dateS = DateUtils.formatDate(DateUtils.stampToDate(orderDate),
				16);
		holder.tv_date.setText("下单时间：" + dateS);
		holder.tv_order_num.setText("订单编号：" + order.getOrder_code());
		holder.tv_price.setText("￥" + order.getNeed_pay());
		// A new nested adapter is created on every bind, so a recycled row always shows the
		// current order's dishes rather than the previous order's.
		MyAdapter adapter = new MyAdapter(order.getSku_order());
		holder.lv_food.setAdapter(adapter);
		// Hidden first so a recycled row never keeps a button from the previous order; the status
		// checks below show it again only when needed.
		holder.tv_btn.setVisibility(View.GONE);
		
		// The first sku decides the shop label: group id "4" shows that sku's provider name, and
		// anything else shows a fixed name.
		if (order.getSku_order().get(0) != null && order.getSku_order().get(0).getGroup_id().equals("4")) {
			holder.tv_provider
					.setText(order.getSku_order().get(0).getProvider_name());
		}else{
			holder.tv_provider.setText("速购私厨");
		}
		// With the nested list neither focusable nor enabled, it does not take focus or touches
		// away from the outer row.
		holder.lv_food.setFocusable(false);
		holder.lv_food.setEnabled(false);
		
		// 订单状态 0：支付方式为1或4时显示"去支付"；订单状态 20：未晒单时显示"去晒单"
		final int order_pay_status = order.getOrder_status_id();
		final int order_pay_id = order.getOrder_pay_id();
		String payStatus = OrderStatusUtil.getOrderStatusFrontName(order_pay_status);
		holder.tv_pay_status.setText(payStatus);
		// Example: status 0 with payment id 4 shows the pay button, status 0 with payment id 2
		// hides it, status 20 with share flag 0 shows the share button, and any other status hides
		// it.
		if (order_pay_status == 0) {
			if (order_pay_id == 1 || order_pay_id == 4) {
				holder.tv_btn.setText(" 去支付 ");
				holder.tv_btn.setVisibility(View.VISIBLE);
			}else{
				holder.tv_btn.setVisibility(View.GONE);
			}
			
		} else if(order_pay_status == 20) {
			int status =order.getIs_share(); 
			if(status == 0){
				holder.tv_btn.setText(" 去晒单 ");
				holder.tv_btn.setVisibility(View.VISIBLE);
			}else{
				holder.tv_btn.setVisibility(View.GONE);
			}
		}else {
			holder.tv_btn.setVisibility(View.GONE);
		}
		
		final String orderId = order.getOrder_id();
		
		// The label is read once at bind time and captured, so the click handler acts on the text
		// chosen above, not on whatever the view shows at click time.
		final String btnString = holder.tv_btn.getText().toString().trim();
		holder.tv_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pay label: payment id 1 starts PayAliActivity with the order id as the "orderId"
				// extra, and payment id 4 goes to listener.uppay. Any other label falls through to
				// showOrder.
				if ("去支付".equals(btnString)) {
					if (order_pay_id == 1) {
						Intent i = new Intent();
						i.putExtra("orderId", orderId);
						i.setClass(context, PayAliActivity.class);
						context.startActivity(i);
					}else if(order_pay_id == 4){
						if (listener != null) {
							listener.uppay(orderId, pos);
						}
					}

				} else {
					if (listener != null) {
						listener.showOrder(orderId, pos);
					}
				}
			}
		});

		// Second button: status 0 or 10 offers cancel, status 20, 30, 60 or 80 offers delete, and
		// any other status hides the button.
		if (order_pay_status == 0 || order_pay_status == 10) {
			holder.tv_btn2.setText("取消订单");
			holder.tv_btn2.setVisibility(View.VISIBLE);
		} else if(order_pay_status == 20 || order_pay_status == 60 || order_pay_status == 80 || order_pay_status == 30){
			holder.tv_btn2.setText("删除订单");
			holder.tv_btn2.setVisibility(View.VISIBLE);
		} else {
			holder.tv_btn2.setVisibility(View.GONE);
		}
		
		final String btn2String = holder.tv_btn2.getText().toString().trim();
		holder.tv_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if ("取消订单".equals(btn2String)) {
						// Cancel passes the order code, while delete passes the order id; both
						// also pass the row position.
						listener.cancelOrder(order.getOrder_code(), pos);
					} else {
						listener.delete(orderId, pos);
					}
				}
			}
		});

		return convertView;
	} 

	/**
	 * Nested adapter over one order's dishes; it inflates its rows with the outer adapter's
	 * context.
	 */
	class MyAdapter extends BaseAdapter {

		private ArrayList<OrderItemFoodItem> foods;

		public MyAdapter(ArrayList<OrderItemFoodItem> foodList) {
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
			ViewHolder2 holder;
			if (convertView == null) {
				holder = new ViewHolder2();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_order_food, null);
				holder.tv_food_data = (TextView) convertView
						.findViewById(R.id.tv_food_date);
				holder.tv_food_name = (TextView) convertView
						.findViewById(R.id.tv_food_name);
				holder.tv_food_count = (TextView) convertView
						.findViewById(R.id.tv_food_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder2) convertView.getTag();
			}
			OrderItemFoodItem item = foods.get(position);
			String stamp = item.getSku_date();
			String dateS = DateUtils.formatDate(DateUtils.stampToDate(stamp),
					10);
			holder.tv_food_data.setText(dateS + "午餐");
			// A date header shows on the first row and on any row whose sku date differs from the
			// row before it, so dishes on the same date share one header. Example: dates A, A, B
			// show headers on rows 0 and 2 only.
			if (position == 0) {
				holder.tv_food_data.setVisibility(View.VISIBLE);
			}else if(item.getSku_date().equals(foods.get(position - 1).getSku_date())){
				holder.tv_food_data.setVisibility(View.GONE);
			}else{
				holder.tv_food_data.setVisibility(View.VISIBLE);
			}
			holder.tv_food_name.setText(item.getSku_name());
			holder.tv_food_count.setText("x" + item.getNum());
			return convertView;
		}
	}

	class ViewHolder {
		// 订单金额，订单时间，订单编号，订单状态
		TextView tv_price, tv_date, tv_order_num, tv_pay_status, tv_btn, tv_btn2,tv_provider;
		ListView lv_food;
	}

	/**
	 * Inside OrderAdapter this nested class hides the package-level ViewHolder2, so MyAdapter uses
	 * this three-field holder, which has no price view.
	 */
	class ViewHolder2 {
		// 菜品名称，数量，日期(精确到天)
		TextView tv_food_name, tv_food_count, tv_food_data;
	}

	/**
	 * Row action callbacks; each one receives an order identifier and the row's position in this
	 * adapter.
	 */
	public interface OrderListener {
		void showOrder(String order_id, int position);

		void cancelOrder(String order_id, int position);

		void uppay(String order_id, int position);
		
		void delete(String orderId,int position);
	}

	public OrderListener getListener() {
		return listener;
	}

	public void setListener(OrderListener listener) {
		this.listener = listener;
	}
}
