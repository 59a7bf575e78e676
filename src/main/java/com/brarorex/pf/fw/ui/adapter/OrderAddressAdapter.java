/*
 * Adapts a caller-owned list of addresses for a list view, one row per entry in list order. Rows
 * are inflated once and then reused through a ViewHolder kept in the row's tag, so findViewById
 * runs only for new rows. The list is held, not copied, so changes to it show after
 * notifyDataSetChanged.
 */
package com.brarorex.pf.fw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.order.FwAddress;

import java.util.List;

/**
 * Lists the user's addresses to choose one for an order (phone, then district and address).
 */
public class OrderAddressAdapter extends BaseAdapter {
	private Context context;
	private List<FwAddress> addressList;

	public OrderAddressAdapter(Context context, List<FwAddress> addressList) {
		this.context = context;
		this.addressList = addressList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows in that case.
		return addressList == null ? 0 : addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList == null ? null : addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids do not stay with an address when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fw_item_order_address, null);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_orderadd_phone);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_orderadd_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_phone.setText(addressList.get(position).getPhone());
		// City and address are joined with two spaces, as in the address list.
		holder.tv_address.setText(addressList.get(position).getCity_name()
				+ "  " + addressList.get(position).getAddress());
		return convertView;
	}

	class ViewHolder {
		TextView tv_phone;
		TextView tv_address;
	}

}
