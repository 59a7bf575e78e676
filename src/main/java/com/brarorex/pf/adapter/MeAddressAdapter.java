/*
 * Shows a list of delivery addresses, one row per Address, and opens EditorAddressActivity for the
 * tapped row. getView inflates me_address_item only when no recycled view is passed in, and keeps
 * that row's widgets in an Item tag. It then fills in the name, the phone and a single joined
 * address string. The edit button's listener captures the row position and reads the list again
 * when tapped, copying the address names and their ids into intent extras.
 */
package com.brarorex.pf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.EditorAddressActivity;
import com.brarorex.pf.vo.Address;

import java.util.List;

public class MeAddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Address> list;

	public MeAddressAdapter(Context context, List<Address> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);		
	}

	@Override
	public int getCount() {
		// Equals list.size(), so an empty list shows no rows.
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
		Item item;
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.me_address_item, null);
			item.editBtn = (Button) convertView.findViewById(R.id.editBtn);
			item.name = (TextView) convertView.findViewById(R.id.name);
			item.phone = (TextView) convertView.findViewById(R.id.phone);
			item.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		// Every field is read fresh from the list on each bind, because a recycled row still shows
		// the previous address.
		item.name.setText(list.get(position).getName());
		item.phone.setText(list.get(position).getMobilephone());
		// The town is optional. StringBuilder.append(null) writes the text "null", so when the
		// town is null the second branch leaves it out. The parts are joined with no separator:
		// province, city, area, town and detail run together as one string.
		String town = list.get(position).getTown();
		if (town!=null) {
			item.address.setText(
					new StringBuilder()
					.append(list.get(position).getProvince())
					.append(list.get(position).getCity())
					.append(list.get(position).getArea())
					.append(list.get(position).getTown())
					.append(list.get(position).getDetail())
					.toString());
		}else {
			item.address.setText(
					new StringBuilder()
					.append(list.get(position).getProvince())
					.append(list.get(position).getCity())
					.append(list.get(position).getArea())
					.append(list.get(position).getDetail())					
					.toString());
		}		
		// The listener is set again on each bind so a recycled button acts on the current
		// position. The Address values are read at tap time, not at bind time.
		item.editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,EditorAddressActivity.class);
				intent.putExtra("shouhuoren", list.get(position).getName() );
				intent.putExtra("shoujihao", list.get(position).getMobilephone());
				intent.putExtra("dizhi", list.get(position).getDetail() );
				intent.putExtra("city", list.get(position).getCity() );
				intent.putExtra("area", list.get(position).getArea() );
				intent.putExtra("street", list.get(position).getArea());
				intent.putExtra("addressId", list.get(position).getId());
				intent.putExtra("province", list.get(position).getProvince());
				intent.putExtra("townStr", list.get(position).getTown());
				
				// Region ids are sent under their own keys alongside the region names above.
				intent.putExtra("provinceid", list.get(position).getProvinceid());
				intent.putExtra("cityid", list.get(position).getCityid());
				intent.putExtra("areaid", list.get(position).getAreaid());
				intent.putExtra("townid", list.get(position).getTownid());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * View holder stored as the row's tag, so recycled rows skip the findViewById lookups.
	 */
	public class Item {
		TextView name,phone,address;
		Button editBtn;		
	}
}
