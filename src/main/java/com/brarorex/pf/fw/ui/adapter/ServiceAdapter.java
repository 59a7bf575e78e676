/*
 * Binds a list of Service records to list rows, each showing a title, price, short description and
 * image. getView inflates a row only when no recycled view is given, and caches its child views in
 * a ViewHolder stored as the view's tag so reused rows skip the lookups.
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
import com.brarorex.pf.fw.model.vo.main.Service;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ServiceAdapter extends BaseAdapter{

	private Context context;
	private List<Service> recommands;
	
	public ServiceAdapter(Context context,List<Service> recommands){
		this.context = context;
		this.recommands = recommands;
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows.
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// A new row is inflated only when the list offers no recycled view; otherwise the
			// cached holder is read back from the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.fw_item_service, null);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_fw_title);
			holder.tv_fw_price = (TextView)convertView.findViewById(R.id.tv_fw_price);
			holder.tv_fw_content = (TextView)convertView.findViewById(R.id.tv_fw_content);
			holder.img = (ImageView) convertView.findViewById(R.id.img_fw_service);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(recommands.get(position).getTitle());
		holder.tv_fw_price.setText(recommands.get(position).getPrice());
		holder.tv_fw_content.setText(recommands.get(position).getSdescription());
		// The record's image address goes to FinalBitmap, which loads it into this row's
		// ImageView.
		FinalBitmap.create(context).display(holder.img, recommands.get(position).getImage());
		return convertView;
	}
	class ViewHolder{
		TextView tv_title;
		TextView tv_fw_price;
		TextView tv_fw_content;
		ImageView img;
	}
}
