/*
 * Binds each Provider to a merchant row: its photo through FinalBitmap, its name, its shipping-fee
 * text and its end-time text. Rows reuse inflated views by keeping a Holder of the found child
 * views in the view's tag. The list must be non-null, because getCount and getItem use it
 * directly.
 */
package com.brarorex.pf.wm.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.vo.main.Provider;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MerchantAdapter extends BaseAdapter {
	private Context context;
	private List<Provider> list;

	public MerchantAdapter(Context context, List<Provider> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.merchantitem, null);
			holder.imgvHead = (ImageView) convertView.findViewById(R.id.imgv_head_merchantitem);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_merchantitem);
			holder.tvActive = (TextView) convertView.findViewById(R.id.tv_active_merchantitem);
			holder.tvDeadline = (TextView) convertView.findViewById(R.id.tv_deadline_merchantitem);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A FinalBitmap instance is obtained for every bind and given the row's image view and the
		// provider's photo value.
		FinalBitmap.create(context).display(holder.imgvHead, list.get(position).getProvider_photo());
		holder.tvName.setText(list.get(position).getProvider_name());
		holder.tvActive.setText(list.get(position).getShippingFeeStr());
		holder.tvDeadline.setText(list.get(position).getEndTimeStr());
		return convertView;
	}

	class Holder {
		ImageView imgvHead;
		TextView tvName;
		TextView tvActive;
		TextView tvDeadline;

	}

}
