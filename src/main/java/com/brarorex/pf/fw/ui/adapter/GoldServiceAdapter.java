/*
 * Lists services, each row with its title, price, short description and an image that afinal's
 * FinalBitmap loads from the item's image URL. Row views are reused through a ViewHolder kept in
 * the view tag. The adapter sets no click handling.
 */
package com.brarorex.pf.fw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.main.GoldService;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GoldServiceAdapter extends BaseAdapter {
	private Context context;
	private List<GoldService> recommands;

	public GoldServiceAdapter(Context context, List<GoldService> recommands) {
		super();
		this.context = context;
		this.recommands = recommands;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem returns null for it.
		return recommands == null ? 0 : recommands.size();
	}

	@Override
	public Object getItem(int position) {
		return recommands == null ? null : recommands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// New rows are inflated and their views looked up once. Recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fw_item_service, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_fw_title);
			holder.tv_fw_price = (TextView) convertView
					.findViewById(R.id.tv_fw_price);
			holder.tv_fw_content = (TextView) convertView
					.findViewById(R.id.tv_fw_content);
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_fw_service);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_title.setText(recommands.get(position).getTitle());
		holder.tv_fw_price.setText(recommands.get(position).getPrice());
		holder.tv_fw_content.setText(recommands.get(position).getSdescription());
		// FinalBitmap.create runs on every bind with the adapter's context. display is then asked
		// to load this item's image into the row's ImageView, whether the row is new or recycled.
		FinalBitmap.create(context).display(holder.img,
				recommands.get(position).getImage());
		return convertView;
	}

	/**
	 * Holds the four views of one row between binds.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_fw_price;
		TextView tv_fw_content;
		ImageView img;
	}

}
