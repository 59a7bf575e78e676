/*
 * Shows a list of addresses, each row with its phone number, its city followed by the detail
 * address, and edit and delete areas. Those areas hand the row's FwAddress to the
 * FwAddressListener. Rows reuse inflated views through a ViewHolder kept in the view tag. The list
 * reference given to the constructor is read on every call, so changes to it show after the
 * adapter is refreshed.
 */
package com.brarorex.pf.fw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.order.FwAddress;

import java.util.List;

public class AddressEditAdapter extends BaseAdapter {
	private Context context;
	private List<FwAddress> addressList;
	private FwAddressListener myListener;

	public AddressEditAdapter(Context context, List<FwAddress> addressList,
			FwAddressListener linstener) {
		this.context = context;
		this.addressList = addressList;
		this.myListener = linstener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem returns null for it.
		return addressList == null ? 0 : addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList == null ? null : addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Only a new row is inflated and its views looked up. A recycled row gets its holder back
		// from the tag set just below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fw_item_address, null);
			holder.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_orderadd_phone);
			holder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_orderadd_detail);
			holder.lly_edit = (LinearLayout) convertView
					.findViewById(R.id.add_edt);
			holder.lly_del = (LinearLayout) convertView
					.findViewById(R.id.add_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_phone.setText(addressList.get(position).getPhone());
		holder.tv_address.setText(addressList.get(position).getCity_name()
				+ "  " + addressList.get(position).getAddress());

		// Listeners are set on every bind, replacing those from the row's previous position.
		// Because position is final, a tap reads the list entry at that index when the click
		// happens.
		holder.lly_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null listener, taps do nothing.
				if (myListener != null) {
					myListener.edit(addressList.get(position));
				}
			}
		});

		holder.lly_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (myListener != null) {
					myListener.delete(addressList.get(position));
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_phone;
		TextView tv_address;
		LinearLayout lly_edit;
		LinearLayout lly_del;
	}

	public interface FwAddressListener {
		public void edit(FwAddress address);

		public void delete(FwAddress address);
	}

}
