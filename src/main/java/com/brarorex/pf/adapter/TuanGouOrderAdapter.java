package com.brarorex.pf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.vo.TGOrder;

import java.util.List;

/**
 * 团购订单列表
 */
public class TuanGouOrderAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Must be non-null; getCount and getView read it directly by position.
	 */
	private List<TGOrder> list;
	private LayoutInflater inflater;
	private BrarorexApplication mApplication;

	public TuanGouOrderAdapter(Context context, List<TGOrder> list) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = null;
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.tuangou_order_item, null);
			item.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
			item.totalPrice = (TextView) convertView
					.findViewById(R.id.totalPrice);
			item.count = (TextView) convertView.findViewById(R.id.count);
			item.orderState = (TextView) convertView
					.findViewById(R.id.orderState);
			item.orderCreatetime = (TextView) convertView
					.findViewById(R.id.orderCreatetime);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.price = (TextView) convertView.findViewById(R.id.price);
			item.pic = (ImageView) convertView.findViewById(R.id.pic);
			item.zonge = (TextView) convertView.findViewById(R.id.zonge);
			item.danjiatv = (TextView) convertView.findViewById(R.id.danjiatv);
			item.tuan_order_call=(TextView)convertView.findViewById(R.id.tuan_order_call);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		
		// Each text field is set on every bind, so a recycled row shows only this order's values.
		item.orderNo.setText(list.get(position).getId());
		item.totalPrice.setText("￥" + list.get(position).getTotalprice());
		item.count.setText(list.get(position).getCount() + "件");
		item.orderState.setText(list.get(position).getPayState());
		item.orderCreatetime.setText(list.get(position).getCreatetime());
		item.name.setText(list.get(position).getName());
		// Flag 1 shows "已回复", flag 2 shows "已查看", and any other value hides the label. Because
		// every case sets the visibility, a recycled row cannot keep a label from an earlier
		// order.
		if(list.get(position).getFalg()==1){
			item.tuan_order_call.setVisibility(View.VISIBLE);
			item.tuan_order_call.setText("已回复");
		}else if(list.get(position).getFalg() ==2){
			item.tuan_order_call.setVisibility(View.VISIBLE);
			item.tuan_order_call.setText("已查看");
		}else{
			item.tuan_order_call.setVisibility(View.GONE);
		}
		mApplication.imageLoader
				.displayImage(list.get(position).getPic(), item.pic);
		// The virtual-product value is a string compared with "true" ignoring case, and it must be
		// non-null. A virtual product relabels the total and unit price as in-store amounts and
		// adds a per-coupon suffix, so a price of 30 shows as "￥30/券"; otherwise it shows as
		// "￥30".
		if (list.get(position).getVirtualProduct().equalsIgnoreCase("true")) {
			item.zonge.setText("到店总额：");
			item.danjiatv.setText("到店价：");
			item.price.setText("￥" + list.get(position).getPrice() + "/券");
		} else {
			item.zonge.setText("总       额：");
			item.danjiatv.setText("单价：");
			item.price.setText("￥" + list.get(position).getPrice());
		}
		return convertView;
	}

	public class Item {
		TextView orderNo;
		TextView totalPrice;
		TextView count;
		TextView orderState;
		TextView orderCreatetime;
		TextView name;
		TextView price;
		TextView zonge;
		TextView tuan_order_call;
		ImageView pic;
		TextView danjiatv;
	}
}
